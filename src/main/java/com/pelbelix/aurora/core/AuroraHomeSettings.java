package com.pelbelix.aurora.core;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The "UserDB" switch that makes MainActivity start BackgroundListenerService for the Aurora
 * Home Unit.
 */
public class AuroraHomeSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("UserDB");
		addPreferencesFromResource(R.xml.home_settings);
	}
}
