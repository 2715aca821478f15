package com.pelbelix.aurora.utils;

import java.util.ArrayList;
import java.util.Random;

public class ExtraFeatures {

	private static final String[] ANDROID_HINTS = {
			"Try saying \"Call Mom\"",
			"Try saying \"Text John\"",
			"Try saying \"What is my battery level?\"",
			"Try saying \"Set an alarm for 7:30 a.m.\"",
			"Try saying \"Where am I?\"",
			"Try saying \"Find pizza restaurants\"",
			"Try saying \"What is the weather?\"",
			"Try saying \"Set ringer to vibrate\""
	};

	private static final String[] GENERAL_HINTS = {
			"Try saying \"Hello\"",
			"Try saying \"What is the capital of France?\"",
			"Try saying \"Convert 5 miles to kilometers\"",
			"Try saying \"Spell necessary\"",
			"Try saying \"Call me Sam\""
	};

	private static final Random random = new Random();

	/**
	 * A hint of something to say, picked at random from the hints that suit the device type
	 * ("DEVICE_ANDROID" adds the phone commands to the general ones).
	 */
	public static String getHint(String device) {
		ArrayList<String> hints = new ArrayList<String>();
		for (String hint : GENERAL_HINTS) {
			hints.add(hint);
		}
		if ("DEVICE_ANDROID".equals(device)) {
			for (String hint : ANDROID_HINTS) {
				hints.add(hint);
			}
		}
		return hints.get(random.nextInt(hints.size()));
	}

	/**
	 * The array without its null and empty entries, in the same order.
	 */
	public static String[] removeEmptyArrayIndicies(String[] array) {
		ArrayList<String> filled = new ArrayList<String>();
		for (String entry : array) {
			if (entry != null && !entry.isEmpty()) {
				filled.add(entry);
			}
		}
		return filled.toArray(new String[filled.size()]);
	}
}
