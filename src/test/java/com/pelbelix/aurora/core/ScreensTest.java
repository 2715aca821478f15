/*
 * Checks the app's secondary screens: the options menu, the two preference screens, the command
 * list and sources pages, the tutorials and the Google results view. Each test starts from
 * Host.prepare(). Activities come from Host or from Robolectric.buildActivity, and navigation is
 * checked by taking the next started intent from the activity's shadow. The preference tests flip
 * a setting on one screen and then relaunch, because the change is checked only on the next start.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The menu, settings, home unit settings, command list and tutorials, sources, Google. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/**
	 * The item must report itself handled. The started intent is then taken off the shadow's
	 * queue, so a later call sees only newer intents.
	 */
	private static Intent choose(MainActivity aurora, int item) {
		assertTrue(aurora.onOptionsItemSelected(new RoboMenuItem(item)));
		return shadowOf(aurora).getNextStartedActivity();
	}

	@Test
	public void menuOpensEachScreen() {
		MainActivity aurora = Host.launchReady();
		RoboMenu menu = new RoboMenu(aurora);
		aurora.onCreateOptionsMenu(menu);
		// Five items, one per choose() below; the final null shows that no choice started more
		// than one activity.
		assertEquals(5, menu.size());
		assertEquals(MainActivity.class.getName(), choose(aurora, R.id.action_mic).getComponent().getClassName());
		assertEquals(AppSettings.class.getName(), choose(aurora, R.id.action_settings).getComponent().getClassName());
		assertEquals(Info.class.getName(), choose(aurora, R.id.action_command_list).getComponent().getClassName());
		assertEquals(AuroraHomeSettings.class.getName(), choose(aurora, R.id.action_home_settings).getComponent().getClassName());
		assertEquals("http://feedback.aurora.example", choose(aurora, R.id.action_feedback).getDataString());
		assertNull(shadowOf(aurora).getNextStartedActivity());
	}

	/** Clicks the preference with this key, as the user taps its row. */
	private static void toggle(Class<? extends PreferenceActivity> screenClass, String key) {
		// setup() brings the screen to resumed, and idling the main looper lets the list get its
		// adapter before rows are read.
		PreferenceActivity screen = Robolectric.buildActivity(screenClass).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		// Rows that are not Preference objects are skipped. Only the first row with the key is
		// clicked, and a missing key fails the test.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		fail("no preference " + key);
	}

	@Test
	public void settingsSwitchCountsFromTheNextStart() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.launchReady();
		// Notification id 1 is posted at launch; cancelling it lets the later null check reflect
		// only the relaunch.
		assertNotNull(shadowOf(notifications).getNotification(1));
		notifications.cancelAll();

		toggle(AppSettings.class, "useNotification");
		// Read back with a default of true, so a setting that was never written would fail the
		// check.
		assertFalse(Host.userDB().getBoolean("useNotification", true));
		Host.launch();
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void homeUnitSwitchStartsTheListenerFromTheNextStart() {
		Host.launchReady();
		// Before the switch is turned on, no listener service has been started.
		assertFalse(Host.startedServices().contains(BackgroundListenerService.class.getName()));
		toggle(AuroraHomeSettings.class, "connectToAuroraHomeUnit");
		Host.launch();
		assertTrue(Host.startedServices().contains(BackgroundListenerService.class.getName()));
	}

	private static String opened(Activity from) {
		// Returns the class name for an explicit intent or the data URI for a link, so one helper
		// serves both the Sources screen and the web links.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void commandListLeadsToSourcesWhoseLinksOpenTheSites() {
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertTrue(Host.shown(info, R.id.commandList).contains("Set an alarm for 7:30 a.m."));
		info.findViewById(R.id.viewSources).performClick();
		assertEquals(Sources.class.getName(), opened(info));

		Sources sources = Robolectric.buildActivity(Sources.class).setup().get();
		// The window background is a ColorDrawable whose ARGB value is compared as an int.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) sources.getWindow().getDecorView().getBackground()).getColor());
		sources.findViewById(R.id.viewWolframAlpha).performClick();
		assertEquals("http://www.wolframalpha.com", opened(sources));
		sources.findViewById(R.id.viewYelp).performClick();
		assertEquals("http://www.yelp.com", opened(sources));
		sources.findViewById(R.id.viewWeatherUnderground).performClick();
		assertEquals("http://www.wunderground.com", opened(sources));
	}

	@Test
	public void tutorialSpeaksAndContactsTutorialOpens() {
		MainActivity aurora = Host.launchReady();
		aurora.findViewById(R.id.baseTutorial).performClick();
		assertTrue(Host.shown(aurora, R.id.responseField).startsWith("Hello. I am Aurora"));

		aurora.findViewById(R.id.contactsTutorial).performClick();
		Intent tutorial = shadowOf(aurora).getNextStartedActivity();
		assertEquals(ReferencingContacts.class.getName(), tutorial.getComponent().getClassName());
		// Built with the intent that the main screen started, so the tutorial receives any extras
		// it carries.
		ReferencingContacts screen = Robolectric.buildActivity(ReferencingContacts.class, tutorial).setup().get();
		assertTrue(Host.shown(screen, R.id.contactsTutorialText).contains("\"Call Mom mobile\""));
	}

	@Test
	public void googleRequestShowsTheResultsPage() {
		MainActivity aurora = Host.launchReady();
		// Spaces in the query are encoded as %20 in the results URL.
		Host.say(aurora, "google cute cats");
		WebView page = (WebView) aurora.findViewById(R.id.googleWebView);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("https://www.google.com/search?q=cute%20cats", shadowOf(page).getLastLoadedUrl());
		assertEquals("Unknown User, here is what I found on Google for cute cats", Host.shown(aurora, R.id.responseField));
		// For this phrasing, only the trailing "google" is dropped, and "search" and "on" stay in
		// the query.
		Host.say(aurora, "search cats on google");
		assertEquals("https://www.google.com/search?q=search%20cats%20on", shadowOf(page).getLastLoadedUrl());
	}
}
