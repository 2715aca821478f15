package com.pelbelix.aurora.core;

import com.pelbelix.aurora.v3interpreter.SentenceAnalyzer;

/**
 * Prints, for each word given, its part of speech and then its definitions, as
 * SentenceAnalyzer gets them from Wordnik. Run it with the proxy settings that point knicker's
 * Wordnik addresses at the stand-in (see the README).
 */
public class WordnikLookup {

	public static void main(String[] words) throws Exception {
		for (String word : words) {
			System.out.println(word + ": " + SentenceAnalyzer.getPartOfSpeech(word));
			SentenceAnalyzer.getDefinition(word);
		}
	}
}
