/*
 * Fragment that inflates the Wolfram Alpha layout and exposes three setters that write text into
 * its topic view and two detail TextViews. Each setter finds its view through the host activity,
 * so it must be called after the fragment's view is part of that activity.
 */
package com.pelbelix.aurora.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WolframAlphaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wolfram_alpha_fragment, container, false);

		return view;
	}
	
	public void setPrimaryText(String text) {
		TextView primary = (TextView) getActivity().findViewById(R.id.wolframAlphaTopic);
		primary.setText(text);
	}
	
	public void setListText(String text) {
		TextView list = (TextView) getActivity().findViewById(R.id.wolframAlphaDetail1);
		list.setText(text);
	}
	
	public void setDescriptionText(String text) {
		TextView description = (TextView) getActivity().findViewById(R.id.wolframAlphaDetail2);
		description.setText(text);
	}
}
