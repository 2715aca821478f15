/*
 * Robolectric tests for the parts that work around the main screen: the ongoing notification, the
 * floating icon, shake detection, passive "Hey Aurora" listening, the home unit's socket listener
 * and the "where am I" command. Each test either drives a service through a ServiceController or
 * launches MainActivity through Host, then checks what the shadows recorded: started activities,
 * notifications, window views, sensor listeners or spoken text. setUp runs Host.prepare before
 * every test, so a recognizer handler is always installed. nextActivity consumes the
 * started-activity queue, so each call sees only activities started since the previous call.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/** The notification, floating icon and shake; passive recognition; the home unit listener; where am I. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class BackgroundPartsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Host.prepare starts the servers and registers an activity for speech recognition before
		// anything is launched.
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the class name of the next started activity, or null when none is queued; reading
	 * removes it from the queue.
	 */
	private String nextActivity() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void whereAmITellsTheAddressOrAsksForLocationSettings() {
		// The system voice makes the reply go through TextToSpeech, so the spoken text can be read
		// from its shadow below.
		Host.userDB().edit().putBoolean("useSystemVoice", true).commit();
		MainActivity aurora = Host.launchReady();
		Host.say(aurora, "where am I");
		// No provider is enabled yet, so the command fails and offers the location settings
		// dialog.
		assertEquals("Unable to get location", Host.shown(aurora, R.id.responseField));
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enable Location Provider! Go to settings menu?", shadowOf(settings).getMessage());

		// Turns GPS on, gives it a last known fix and sets the address that HostGeocoder returns
		// for these coordinates.
		Host.placeDeviceAt(30.2672, -97.7431, "5 NORTH Shore Drive", "Austin, TX", "USA");
		Host.say(aurora, "where am I");
		assertEquals("You are currently at or near 5 NORTH Shore Drive\nAustin, TX\nUSA\n", Host.shown(aurora, R.id.responseField));
		// The spoken form differs from the shown text ("5" becomes "Five " and "TX" becomes
		// "Texas"), so the screen and the voice are checked separately.
		assertEquals("You are currently at or near Five  NORTH Shore Drive\nAustin, Texas\nUSA\n",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The command must also have asked GPS for updates, not only read the last known fix.
		assertFalse(shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void ongoingNotificationOpensAuroraAndGoesWhenTurnedOff() {
		Host.launchReady();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's PendingIntent may hold several intents; the last one is checked, and
		// it must open MainActivity.
		Intent[] opens = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
		Host.userDB().edit().putBoolean("useNotification", false).commit();
		Host.launch();
		// Launching again with the preference off must cancel notification 1.
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void floatingIconOpensAuroraWhenTappedAndGoesWithTheService() {
		ServiceController<FloatingIconService> service = Robolectric.buildService(FloatingIconService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		// Creating the service alone must add exactly one view to the window manager.
		assertEquals(1, windows.getViews().size());
		windows.getViews().get(0).performClick();
		assertEquals(MainActivity.class.getName(), nextActivity());
		service.destroy();
		// Destroying the service must remove that view again.
		assertTrue(windows.getViews().isEmpty());
	}

	@Test
	public void shakeOpensAurora() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer has to be added before the service is created, so that it can register
		// a listener on it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ServiceController<PhysicalTriggerService> service = Robolectric.buildService(PhysicalTriggerService.class).create();

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[]{0.5f, 0, 9.81f}).build());
		assertNull(nextActivity());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[]{30, 5, 9.81f}).build());
		assertEquals(MainActivity.class.getName(), nextActivity());
		service.destroy();
		// After destroy the service must no longer be registered as a sensor listener.
		assertFalse(shadowOf(sensors).hasListener(service.get()));
	}

	@Test
	public void homeUnitLineWakesAurora() throws Exception {
		ServiceController<BackgroundListenerService> service = Robolectric.buildService(BackgroundListenerService.class).create();
		try (Socket unit = new Socket("localhost", BackgroundListenerService.PORT)) {
			new PrintWriter(unit.getOutputStream(), true).println("wake up");
			String opened = null;
			// The line arrives on another thread, so the test polls for up to 100 rounds of 50 ms
			// (about 5 seconds), idling the main looper each round so queued main-thread work runs
			// before checking.
			for (int i = 0; i < 100 && opened == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				opened = nextActivity();
			}
			assertEquals(MainActivity.class.getName(), opened);
		}
		service.destroy();
		try {
			// Once the service is destroyed the port must refuse connections; only
			// ConnectException counts as success.
			new Socket("localhost", BackgroundListenerService.PORT).close();
			throw new AssertionError("the listener still accepts connections");
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void heyAuroraOpensAurora() {
		ServiceController<VoiceActivationService> service = Robolectric.buildService(VoiceActivationService.class).create();
		// Idling lets the service start listening, so a recognizer intent exists to inspect.
		shadowOf(Looper.getMainLooper()).idle();
		Intent listening = shadowOf(VoiceActivationService.recognizer).getLastRecognizerIntent();
		assertTrue(listening.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
		shadowOf(VoiceActivationService.recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		// After a no-match error the service must start listening again with a new intent.
		assertNotSame(listening, shadowOf(VoiceActivationService.recognizer).getLastRecognizerIntent());
		Bundle partial = new Bundle();
		// The wake phrase is the second candidate, after "ok", so it has to be found beyond the
		// first result.
		partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("ok", "Hey Aurora")));
		shadowOf(VoiceActivationService.recognizer).triggerOnPartialResults(partial);
		assertEquals(MainActivity.class.getName(), nextActivity());

		service.destroy();
		assertTrue(shadowOf(VoiceActivationService.recognizer).isDestroyed());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 2 belongs to passive listening and must be gone after destroy.
		assertNull(shadowOf(notifications).getNotification(2));
	}

	@Test
	public void passiveListeningStartsWhenAuroraGoesAndStopsWhenSheReturns() {
		Host.userDB().edit().putBoolean("usePassiveRecognition", true).commit();
		Host.passStartDialogs();
		ActivityController<MainActivity> aurora = Robolectric.buildActivity(MainActivity.class).setup();
		// startedServices drains the queue, so the second check sees only services started after
		// the first.
		assertFalse(Host.startedServices().contains(VoiceActivationService.class.getName()));
		aurora.pause().stop().destroy();
		assertTrue(Host.startedServices().contains(VoiceActivationService.class.getName()));

		// Robolectric does not run a started service, so it is created by hand to check its
		// recognizer and notification.
		Robolectric.buildService(VoiceActivationService.class).create();
		// Kept in a local so the check after relaunch is on this instance.
		SpeechRecognizer passive = VoiceActivationService.recognizer;
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(2));

		// Bringing MainActivity back must destroy the recognizer, stop the service and remove
		// notification 2.
		Host.launch();
		assertTrue(shadowOf(passive).isDestroyed());
		assertEquals(VoiceActivationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(notifications).getNotification(2));
	}
}
