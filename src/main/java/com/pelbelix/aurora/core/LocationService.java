package com.pelbelix.aurora.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's location from LocationManager. While a provider is on, updates are asked for so
 * that its last known location stays current.
 */
public class LocationService implements LocationListener {

	// At most one update a minute, or one every 10 metres.
	private static final long MIN_TIME = 60000;
	private static final float MIN_DISTANCE = 10;

	private final Context context;

	public LocationService(Context context) {
		this.context = context;
	}

	/**
	 * Returns the provider's last known location, or null when the provider is off or has none.
	 */
	public Location getLocation(String provider) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(provider)) {
			return null;
		}
		locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
		return locationManager.getLastKnownLocation(provider);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
