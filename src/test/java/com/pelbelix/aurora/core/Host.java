package com.pelbelix.aurora.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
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
		installHandler(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, "com.example.recognizer");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Installs an app with an activity that handles the action. */
	public static void installHandler(String action, String packageName) {
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = packageName;
		handler.activityInfo.name = packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(action), handler);
	}

	/** Installs an app, with this label, whose activity the launcher lists. */
	public static void installApp(String label, String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		app.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(app);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	/** The battery as the device broadcasts it: level in percent, tenths of a degree, codes, mV. */
	public static void battery(int level, int temperature, int health, int status, int voltage) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("temperature", temperature).putExtra("health", health)
				.putExtra("status", status).putExtra("voltage", voltage));
		shadowOf(Looper.getMainLooper()).idle();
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

	/** MainActivity past the first run, the licence and the welcome note. */
	public static MainActivity launchReady() {
		passStartDialogs();
		return launch();
	}

	public static void passStartDialogs() {
		userDB().edit().putBoolean("firstRun", false).putBoolean("showEULA", false)
				.putBoolean("welcomeAlert", false).commit();
	}

	/**
	 * Puts the device at a place: GPS on with this fix, and the address lines that the geocoder
	 * (HostGeocoder) gives for it.
	 */
	public static void placeDeviceAt(double latitude, double longitude, String... addressLines) {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		HostGeocoder.here = HostGeocoder.address(latitude, longitude, addressLines);
	}

	/** The class names of the services started since the last call. */
	public static java.util.List<String> startedServices() {
		java.util.List<String> started = new ArrayList<String>();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			started.add(service.getComponent().getClassName());
		}
		return started;
	}

	public static String shown(android.app.Activity activity, int textViewId) {
		return ((android.widget.TextView) activity.findViewById(textViewId)).getText().toString();
	}

	public static android.content.SharedPreferences userDB() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", Context.MODE_PRIVATE);
	}
}
