/*
 * Checks the main activity's start-up sequence and its speak button. Start-up depends on the
 * stored firstRun and showEULA flags across launches: the first launch opens the command list, the
 * next shows the licence, then the welcome dialog, and after that a launch starts recognition.
 * Dialogs are found as the latest showing AlertDialog and answered by clicking a button and
 * running the main looper. The speech test drives the button with raw touch events and feeds
 * results through the recognizer's shadow.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Start-up and the speak button and recognition, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSpeechTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/**
	 * The latest dialog may be one from an earlier launch that is already dismissed, so only a
	 * showing dialog counts; otherwise null.
	 */
	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Idling runs the button's listener and any posted work before the test checks stored
	 * settings.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunOpensCommandListThenLicenceThenWelcomeThenListens() {
		MainActivity first = Host.launch();
		assertEquals(Info.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertNull(shownDialog());
		// The first launch starts no recognition.
		assertNull(shadowOf(Host.recognizer(first)).getLastRecognizerIntent());

		MainActivity second = Host.launch();
		AlertDialog licence = shownDialog();
		assertEquals("End User License Agreement", shadowOf(licence).getTitle());
		click(licence, DialogInterface.BUTTON_POSITIVE);
		// Agreeing clears showEULA and leaves the activity open.
		assertFalse(Host.userDB().getBoolean("showEULA", true));
		assertFalse(second.isFinishing());

		Host.launch();
		AlertDialog welcome = shownDialog();
		assertEquals("Welcome to Aurora!", shadowOf(welcome).getTitle());
		// Declining the welcome stops it from showing again, so the next launch starts listening
		// at once.
		click(welcome, DialogInterface.BUTTON_NEGATIVE);

		MainActivity listening = Host.launch();
		assertNull(shownDialog());
		assertNotNull(shadowOf(Host.recognizer(listening)).getLastRecognizerIntent());
	}

	@Test
	public void welcomeOkShowsItAgainNextTime() {
		// Skips the command list and licence, so the launch goes straight to the welcome dialog.
		Host.userDB().edit().putBoolean("firstRun", false).putBoolean("showEULA", false).commit();
		Host.launch();
		// The positive button closes the dialog but keeps it for the next launch.
		click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		Host.launch();
		assertEquals("Welcome to Aurora!", shadowOf(shownDialog()).getTitle());
	}

	@Test
	public void disagreeClosesAuroraAndAsksAgain() {
		// showEULA keeps its default, so this launch shows the licence.
		Host.userDB().edit().putBoolean("firstRun", false).commit();
		MainActivity aurora = Host.launch();
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(aurora.isFinishing());

		Host.launch();
		assertEquals("End User License Agreement", shadowOf(shownDialog()).getTitle());
	}

	private static void touch(ImageView button, int action) {
		// Each call builds a fresh event whose down and event times are both now, at coordinates
		// 0,0.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}

	@Test
	public void speakButtonTogglesListeningAndResultsReachTheInterpreter() {
		Host.userDB().edit().putBoolean("firstRun", false).putBoolean("showEULA", false).commit();
		MainActivity aurora = Host.launch();
		SpeechRecognizer recognizer = Host.recognizer(aurora);
		ImageView button = (ImageView) aurora.findViewById(R.id.activate);
		assertNull(shadowOf(recognizer).getLastRecognizerIntent());

		// The first release ends the session that is assumed open; the next press starts one.
		touch(button, MotionEvent.ACTION_DOWN);
		// The button starts as active, so a press shows the active-down image and the release
		// stops a session instead of starting one.
		assertEquals(R.drawable.speak_button_active_down, shadowOf(button.getDrawable()).getCreatedFromResId());
		touch(button, MotionEvent.ACTION_UP);
		assertNull(shadowOf(recognizer).getLastRecognizerIntent());
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.speak_button_down, shadowOf(button.getDrawable()).getCreatedFromResId());
		touch(button, MotionEvent.ACTION_UP);
		// The intent asks for partial results, which is what lets the "hel" result below reach the
		// input field.
		assertTrue(shadowOf(recognizer).getLastRecognizerIntent().getBooleanExtra("android.speech.extra.PARTIAL_RESULTS", false));

		Bundle partial = new Bundle();
		partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("hel")));
		shadowOf(recognizer).triggerOnPartialResults(partial);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hel", ((TextView) aurora.findViewById(R.id.inputField)).getText().toString());

		// A full result replaces the partial text, gets a reply, and returns the button to its
		// idle image.
		Host.say(aurora, "hello");
		assertEquals("hello", ((TextView) aurora.findViewById(R.id.inputField)).getText().toString());
		assertTrue(((TextView) aurora.findViewById(R.id.responseField)).getText().toString().contains("Unknown User"));
		assertEquals(R.drawable.speak_button, shadowOf(button.getDrawable()).getCreatedFromResId());

		// After an error the next press starts a new session instead of stopping one.
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		shadowOf(Looper.getMainLooper()).idle();
		touch(button, MotionEvent.ACTION_DOWN);
		// After an error, a press shows the plain down image, which marks a start and not a stop.
		assertEquals(R.drawable.speak_button_down, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
