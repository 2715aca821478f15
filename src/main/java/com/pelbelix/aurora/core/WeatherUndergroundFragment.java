/*
 * Fragment that inflates the Weather Underground layout and lets its host point a WebView at a
 * city's page or show and hide that view. Both helpers look the WebView up through the host
 * activity, so they work only once the fragment's view is attached.
 */
package com.pelbelix.aurora.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WeatherUndergroundFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weather_underground_fragment, container, false);

		return view;
	}
	
	public void setWebviewURL(String city, String state) {
		WebView primary = (WebView) getActivity().findViewById(R.id.wundergroundWebView);
		primary.getSettings().setJavaScriptEnabled(true);
		primary.setWebViewClient(new WebViewClient());
		primary.loadUrl("http://www.wunderground.com/us/" + state + "/" + city + ".html");
	}
	
	public void setVisibility(boolean visible) {
		WebView primary = (WebView) getActivity().findViewById(R.id.wundergroundWebView);
		if (visible == true) {
			primary.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE keeps the view's layout space, unlike GONE.
			primary.setVisibility(View.INVISIBLE);
		}
	}
}
