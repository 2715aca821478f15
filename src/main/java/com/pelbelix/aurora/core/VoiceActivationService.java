/*
 * Runs a background Service that keeps speech recognition going while it listens for the wake
 * phrase. onCreate shows an ongoing notification and starts a SpeechRecognizer. Its listener
 * restarts listening after every final result and after no-match or timeout errors, so the loop
 * lasts until onDestroy destroys the recognizer and cancels the notification. When a partial
 * result contains "hey aurora", the listener opens MainActivity. The recognizer sits in a public
 * static field, so code outside the service can reach the same instance.
 */
package com.pelbelix.aurora.core;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.ArrayList;

public class VoiceActivationService extends Service {

	// Static so that MainActivity can stop it when Aurora opens.
	public static SpeechRecognizer recognizer;

	@Override
	public void onCreate() {
		// Turns Notification On
		buildNotification();
			
		// initialization recognition
		recognizer = SpeechRecognizer.createSpeechRecognizer(this);
		recognizer.setRecognitionListener(new heyAuroraListener());

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				"voice.recognition.test");
		// Up to five candidate transcriptions are requested per utterance, and partial results,
		// in which the listener looks for the phrase.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

		// Listening runs asynchronously; from here on the listener callbacks drive the loop.
		recognizer.startListening(intent);
	}

	@Override
	public void onDestroy() {
		// Stops listening and takes the ongoing notification away with the service.
		recognizer.destroy();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service can only be started.
		return null;
	}
	
	/**
	 * setOngoing stops the user from swiping the notification away. Tapping it opens MainActivity
	 * with its manifest-declared parent stack built beneath it.
	 */
	public void buildNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("Aurora")
			.setContentText("Listening for \"Hey Aurora \"").setOngoing(true);
		Intent resultIntent = new Intent(this, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(MainActivity.class);

			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 2 is the id that onDestroy cancels; changing one without the other leaves the
			// notification on screen.
			mNotificationManager.notify(2, mBuilder.build());
	}

	class heyAuroraListener implements RecognitionListener {
			
		@Override
		public void onReadyForSpeech(Bundle params) {
			Log.d("Aurora", "onReadyForSpeech");
		}

		@Override
		public void onBeginningOfSpeech() {
			Log.d("Aurora", "onBeginningOfSpeech");
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			Log.d("Aurora", "onRmsChanged");
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			Log.d("Aurora", "onBufferReceived");
		}

		@Override
		public void onEndOfSpeech() {
			Log.d("Aurora", "onEndofSpeech");
		}

		@Override
		public void onError(int error) {
			Log.d("Aurora", "error " + error);
			// No match and a speech timeout are common; listening starts again as after a result.
			if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
				// onResults never reads its Bundle, so passing null only restarts listening; other
				// error codes do not restart it.
				onResults(null);
			}
		}

		@Override
		public void onResults(Bundle results) {
			// Final results are not searched for the phrase; this callback only starts the next
			// session with the same options that onCreate uses.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					"voice.recognition.test");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
			recognizer.startListening(intent);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onPartialResults(Bundle partialResults) {
			Log.d("Aurora", "onPartialResults");
				String partialResult = "";
				ArrayList<?> data = partialResults
						.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

				// The candidate strings are joined without separators, so the phrase is found if
				// any single candidate contains it.
				for (int i = 0; i < data.size(); i++) {
					Log.d("Aurora", "result " + data.get(i));
					partialResult += data.get(i);
				}

			// Lower-casing first lets "Hey Aurora" or "HEY AURORA" match as well.
			if (partialResult.toLowerCase().contains("hey aurora")) {
				Intent myIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				// NEW_TASK is required to start an activity from the application context rather
				// than from an Activity.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(myIntent);
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			Log.d("Aurora", "onEvent " + eventType);
		}

	}
}
