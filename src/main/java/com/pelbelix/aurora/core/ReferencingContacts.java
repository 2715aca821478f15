package com.pelbelix.aurora.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tutorial on naming contacts for calls, texts and emails.
 */
public class ReferencingContacts extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referencing_contacts);
	}
}
