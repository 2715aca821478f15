/*
 * Activity that shows the sources screen on a white window under a translucent action bar. Its
 * menu moves to the main, settings or command-list screens or opens a feedback page in a browser.
 * Three click handlers each open one fixed website. onStop finishes it, so the screen does not
 * stay on the back stack once it is hidden.
 */
package com.pelbelix.aurora.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

public class Sources extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		 // The action-bar feature has to be requested before setContentView; Android throws if a
		 // window feature is requested after content has been added.
		 getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		    getWindow().setBackgroundDrawable(new ColorDrawable(
		    		getResources().getColor(R.color.white)));
			setContentView(R.layout.activity_sources);
		 
		 // getActionBar returns the bar enabled by the feature request above, which is then
		 // recoloured and shown.
		 ActionBar actionBar = getActionBar();

		    actionBar.setBackgroundDrawable(new ColorDrawable(
		    		getResources().getColor(R.color.translucent)));
		    actionBar.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle action bar item clicks here.
		Intent mic, settings;
	    // Each handled item returns true to mark the click as consumed; unknown ids fall through
	    // to the framework default.
	    switch (item.getItemId()) {
	        case R.id.action_mic:
	            mic = new Intent(this, MainActivity.class);
	            startActivity(mic);
	            return true;
	        case R.id.action_settings:
	            settings = new Intent(this, AppSettings.class);
	            startActivity(settings);
	            return true;
	        case R.id.action_command_list:
	            Intent commandList = new Intent(this, Info.class);
	            startActivity(commandList);   
	            return true;
	        case R.id.action_feedback:
	            Uri webpage = Uri.parse("http://feedback.example");

	            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
	            startActivity(webIntent);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}	
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Because the activity finishes when it stops, coming back to it later creates a new
		// instance.
		finish();
	}
	
	/**
	 * These handlers take the clicked View, as click handlers do, and ignore it.
	 */
	public void viewWolframAlpha(View view) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wolframalpha.com"));
			startActivity(myIntent);
	}
	
	public void viewYelp(View view) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.yelp.com"));
		startActivity(myIntent);
	}
	
	public void viewWeatherUnderground(View view) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wunderground.com"));
		startActivity(myIntent);
	}
}
