/*
 * Exercises the commands that reach network services, with requests answered by StubServers and
 * geocoding handled by HostGeocoder through @Config. A test prepares the host and may place the
 * device, register named places or set preferences, then launches and speaks. Results are read
 * from the views: the Wolfram|Alpha fields, the Yelp list, the response field and the weather web
 * view. Preferences and geocoder entries are set before launchReady, except where a test moves the
 * device between requests. The usage-data test polls, because the debug lines may arrive after
 * say() returns.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;

/**
 * The jobs that go through the stand-in servers: usage data, Wolfram|Alpha, restaurants,
 * conversions, weather.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class ServersTest {

	/**
	 * Set by each test; response() and yelpList() read from whichever activity it holds.
	 */
	private MainActivity aurora;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private String response() {
		return Host.shown(aurora, R.id.responseField);
	}

	@Test
	public void wolframAlphaAnswersInItsFragmentOrCannotFind() {
		aurora = Host.launchReady();
		Host.say(aurora, "what is the capital of France");
		// A full answer fills the topic, two detail fields and the logo.
		assertEquals("Paris, Ile-de-France, France", Host.shown(aurora, R.id.wolframAlphaTopic));
		assertEquals("population: 2.1 million people\narea: 41 sq mi", Host.shown(aurora, R.id.wolframAlphaDetail1));
		assertEquals("Paris is the most populous city of France.", Host.shown(aurora, R.id.wolframAlphaDetail2));
		assertEquals(View.VISIBLE, aurora.findViewById(R.id.waLogo).getVisibility());

		Host.say(aurora, "what is the measure of a right angle");
		// A one-line answer fills only the topic field.
		assertEquals("90°", Host.shown(aurora, R.id.wolframAlphaTopic));

		Host.say(aurora, "what is the airspeed of a swallow");
		// When nothing is found, the apology appears in the topic field.
		assertEquals("I'm sorry, but I couldn't find that information.", Host.shown(aurora, R.id.wolframAlphaTopic));
	}

	private List<String> yelpList() {
		// Fails if the list is hidden; each row is compared through its toString.
		ListView list = (ListView) aurora.findViewById(R.id.yelpListings);
		assertEquals(View.VISIBLE, list.getVisibility());
		ListAdapter adapter = list.getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(adapter.getItem(i).toString());
		}
		return shown;
	}

	@Test
	public void restaurantsByNameNearTheDeviceWithDistancesOpenOnTap() {
		// The restaurant's street address must equal the key registered below. The two points
		// differ by about 0.152 miles north–south and 0.054 miles east–west, roughly 0.16 miles as
		// shown.
		Host.placeDeviceAt(30.2672, -97.7431, "200 Congress Ave", "Austin, TX", "USA");
		HostGeocoder.places.put("101 Congress Ave, Austin, TX", HostGeocoder.address(30.2650, -97.7440));
		aurora = Host.launchReady();
		Host.say(aurora, "find pizza restaurants");
		assertEquals(List.of("Lone Star Pizza- 0.16 miles from here"), yelpList());

		ListView list = (ListView) aurora.findViewById(R.id.yelpListings);
		// Tapping row 0 opens that business's page with ACTION_VIEW.
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(aurora).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.yelp.com/biz/lone-star-pizza-austin", page.getDataString());
	}

	@Test
	public void restaurantsNearANamedPlace() {
		aurora = Host.launchReady();
		Host.say(aurora, "find restaurants near Austin");
		// With no device place, no distances appear and all three listings are shown.
		assertEquals(List.of("Lone Star Pizza", "Capitol Tacos", "Barton Creek Sushi"), yelpList());
	}

	@Test
	public void restaurantsNearbyThroughTheV3Interpreter() {
		Host.placeDeviceAt(30.2672, -97.7431, "200 Congress Ave", "Austin, TX", "USA");
		HostGeocoder.places.put("101 Congress Ave, Austin, TX", HostGeocoder.address(30.2650, -97.7440));
		// Written before launch so that the V3 setting applies to this run.
		Host.userDB().edit().putBoolean("useV3Interpreter", true).commit();
		aurora = Host.launchReady();
		Host.say(aurora, "Find pizza restaurants nearby");
		assertEquals(List.of("Lone Star Pizza- 0.16 miles from here"), yelpList());
	}

	@Test
	public void conversionIsAnsweredByWolframAlpha() {
		aurora = Host.launchReady();
		Host.say(aurora, "convert 5 miles to kilometers");
		// 5 × 1.609344 = 8.04672.
		assertEquals("8.04672 km (kilometers)", response());
	}

	@Test
	public void weatherForTheDevicesPlaceInEachKind() {
		Host.placeDeviceAt(30.2672, -97.7431, "200 Congress Ave", "Austin, TX 78701", "USA");
		aurora = Host.launchReady();
		String credit = ". Weather information from Weather Underground.";
		Host.say(aurora, "what is the weather");
		// "TX" from the address line becomes "Texas" in the reply, and the page URL is built from
		// the state and city.
		assertEquals("Currently, the weather in Austin, Texas is Partly Cloudy and the temperature is 75.2 degrees fahrenheit."
				+ credit, response());
		WebView page = (WebView) aurora.findViewById(R.id.wundergroundWebView);
		assertEquals("http://www.wunderground.com/us/TX/Austin.html", shadowOf(page).getLastLoadedUrl());
		Host.say(aurora, "what is the current temperature");
		assertEquals("75.2 degrees fahrenheit" + credit, response());
		Host.say(aurora, "Wind");
		assertEquals("Currently in Austin,Texas, the wind is From the South at 10 MPH" + credit, response());
		Host.say(aurora, "what is the weather forecast");
		// The forecast reply begins with a space before the first period name.
		assertEquals(" Thursday-  Sunny, with a high of 80F. Thursday Night-  Clear, with a low of 55F." + credit, response());

		// Moves the device after launch; for this place only the credit suffix is checked.
		Host.placeDeviceAt(37.0, -95.0, "1 Main St", "Smallville, KS 67001", "USA");
		Host.say(aurora, "what is the weather");
		assertTrue(response().endsWith(credit));
	}

	@Test
	public void weatherForASpokenPlaceTaggedByTheV3Interpreter() {
		Host.userDB().edit().putBoolean("useV3Interpreter", true).commit();
		aurora = Host.launchReady();
		Host.say(aurora, "Check the weather in Springfield Illinois");
		// The double period comes from a sentence ending in "." followed by the credit, which
		// itself begins with ".".
		assertEquals("Currently, the weather in Springfield, Illinois is Overcast and the temperature is 41.0 degrees"
				+ " fahrenheit.. Weather information from Weather Underground.", response());
		Host.say(aurora, "Check the weather in Smallville Kansas");
		assertTrue(response().endsWith(". Weather information from Weather Underground."));
	}

	/**
	 * Polls 40 times at 50 ms, about two seconds, and returns false if the line never arrives, so
	 * a negative check always waits the full time.
	 */
	private static boolean debugServerGot(String line) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			if (StubServers.debugLines.contains(line)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void usageDataReachesTheDebugServerOnlyWhenAllowed() throws Exception {
		aurora = Host.launchReady();
		Host.say(aurora, "goodbye");
		assertTrue(debugServerGot("User's query: goodbye"));
		assertTrue(debugServerGot("Aurora's response: Goodbye, Unknown User"));

		// Turned off and then relaunched so the new value is in effect for the next request.
		Host.userDB().edit().putBoolean("sendUsageData", false).commit();
		aurora = Host.launch();
		Host.say(aurora, "see you later");
		assertFalse(debugServerGot("User's query: see you later"));
	}
}
