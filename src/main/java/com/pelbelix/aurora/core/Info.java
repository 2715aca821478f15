package com.pelbelix.aurora.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The command list: what to say for each command, with a link to the data sources.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}

	public void viewSources(View view) {
		startActivity(new Intent(this, Sources.class));
	}
}
