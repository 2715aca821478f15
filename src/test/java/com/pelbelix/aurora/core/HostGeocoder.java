/*
 * Robolectric shadow that stands in for Geocoder in tests that list it in their config. Reverse
 * lookups return the static here address, and name lookups return the places entry for an exactly
 * matching name. Each lookup returns a list of at most one address, whatever maxResults asks for.
 * Tests fill these statics before launching, and reset() empties them between tests so that one
 * test's places never reach the next.
 */
package com.pelbelix.aurora.core;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The device's geocoder for the tests: the address of the device's place, and named places. */
@Implements(Geocoder.class)
public class HostGeocoder {

	/**
	 * Returned for every reverse lookup; null makes every reverse lookup come back empty.
	 */
	static Address here;
	static final Map<String, Address> places = new HashMap<String, Address>();

	/**
	 * Builds a US-locale address whose lines are numbered from 0 in the order given; with no
	 * lines, only the coordinates are set.
	 */
	static Address address(double latitude, double longitude, String... lines) {
		Address address = new Address(Locale.US);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		for (int i = 0; i < lines.length; i++) {
			address.setAddressLine(i, lines[i]);
		}
		return address;
	}

	@Resetter
	public static void reset() {
		here = null;
		places.clear();
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		if (here != null) {
			found.add(here);
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		// The name must equal a key exactly, commas and case included.
		if (places.containsKey(name)) {
			found.add(places.get(name));
		}
		return found;
	}
}
