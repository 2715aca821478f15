package com.pelbelix.aurora.core;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The switches that MainActivity reads from the "UserDB" preferences when it starts.
 */
public class AppSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("UserDB");
		addPreferencesFromResource(R.xml.settings);
	}
}
