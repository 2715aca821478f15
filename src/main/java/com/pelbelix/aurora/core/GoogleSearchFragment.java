package com.pelbelix.aurora.core;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the Google results page for a spoken query.
 */
public class GoogleSearchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.google_search_fragment, container, false);

		return view;
	}

	/**
	 * Like WeatherUndergroundFragment, call this only while the fragment is attached and its
	 * layout inflated. For example, "cute cats" loads /search?q=cute%20cats.
	 */
	public void setWebviewURL(String query) {
		WebView primary = (WebView) getActivity().findViewById(R.id.googleWebView);
		primary.getSettings().setJavaScriptEnabled(true);
		primary.setWebViewClient(new WebViewClient());
		primary.loadUrl("https://www.google.com/search?q=" + Uri.encode(query.trim()));
	}

	public void setVisibility(boolean visible) {
		WebView primary = (WebView) getActivity().findViewById(R.id.googleWebView);
		if (visible) {
			primary.setVisibility(View.VISIBLE);
		} else {
			primary.setVisibility(View.INVISIBLE);
		}
	}
}
