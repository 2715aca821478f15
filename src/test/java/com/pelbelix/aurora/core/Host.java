package com.pelbelix.aurora.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.StubServers;

/**
 * The device's and the user's part around MainActivity under Robolectric, shared by the tests and
 * AuroraConsole: a speech recognizer, a player for the remote voice, the stand-in servers, and
 * the user's words delivered as recognition results.
 */
public class Host {

	public static void prepare() throws IOException {
		StubServers.startForThisProcess();
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** MainActivity started as the launcher starts it. */
	public static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static SpeechRecognizer recognizer(MainActivity activity) {
		return ReflectionHelpers.getField(activity, "sr");
	}

	/** Delivers the words as the recognizer's result, then lets the main thread run. */
	public static void say(MainActivity activity, String words) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		shadowOf(recognizer(activity)).triggerOnResults(results);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static android.content.SharedPreferences userDB() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", Context.MODE_PRIVATE);
	}
}
