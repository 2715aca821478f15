package com.pelbelix.aurora.net;

import com.pelbelix.aurora.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Client of the online part-of-speech tagger, whose address is the system property
 * aurora.posTaggerUrl. The tagger answers a sentence with its words tagged as word_TAG, separated
 * by spaces.
 */
public class PartOfSpeechAnalyzer {

	/**
	 * The Penn Treebank tags of the sentence's space-separated words, one per word, in order.
	 */
	public static String[] getPartsOfSpeech(String sentence) {
		try {
			URL url = new URL(System.getProperty("aurora.posTaggerUrl", "http://pos-tagger.aurora.example")
					+ "/tag?sentence=" + URLEncoder.encode(sentence, "UTF-8"));
			InputStream in = url.openStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String[] tagged = (scanner.hasNext() ? scanner.next() : "").trim().split(" ");
			in.close();
			String[] tags = new String[tagged.length];
			for (int i = 0; i < tagged.length; i++) {
				tags[i] = tagged[i].substring(tagged[i].lastIndexOf('_') + 1);
			}
			Log.info("Tagged: " + String.join(" ", tagged));
			return tags;
		} catch (IOException e) {
			throw new IllegalStateException("The part-of-speech tagger could not be reached: " + e, e);
		}
	}
}
