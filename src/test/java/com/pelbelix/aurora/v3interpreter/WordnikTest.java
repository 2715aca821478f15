/*
 * Checks SentenceAnalyzer's Wordnik part-of-speech and definition lookups with StubServers
 * answering them. It then points the proxy at a port where nothing listens and checks that a
 * lookup which cannot connect gives POS_UNKNOWN. definitionsPrinted captures System.out around
 * getDefinition and restores it in finally.
 */
package com.pelbelix.aurora.v3interpreter;

import static org.junit.Assert.assertEquals;

import com.pelbelix.aurora.v3interpreter.Constants.PartOfSpeech;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.StubServers;

/** SentenceAnalyzer's part of speech and definitions from Wordnik, through the stand-in. */
public class WordnikTest {

	/** The numbered definitions that getDefinition prints, without its log lines. */
	private static String definitionsPrinted(String word) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SentenceAnalyzer.getDefinition(word);
		} finally {
			System.setOut(console);
		}
		// Drops carriage returns and whole [INFO] lines, so only the numbered definitions remain,
		// each ending in "\n".
		return printed.toString().replace("\r", "").replaceAll("\\[INFO\\][^\n]*\n", "");
	}

	@Test
	public void partOfSpeechAndDefinitions() throws Exception {
		StubServers.startForThisProcess();
		assertEquals(PartOfSpeech.POS_NOUN, SentenceAnalyzer.getPartOfSpeech("Cat"));
		assertEquals(PartOfSpeech.POS_VERB, SentenceAnalyzer.getPartOfSpeech("run"));
		// An unknown word gets POS_UNKNOWN and, below, prints no definitions.
		assertEquals(PartOfSpeech.POS_UNKNOWN, SentenceAnalyzer.getPartOfSpeech("blorft"));
		assertEquals("1) verb: To move on foot faster than walking, with both feet off the ground at each stride.\n"
				+ "2) verb: To operate or to be in operation, as an engine or a program does.\n"
				+ "3) noun: A spell of running, as for exercise.\n", definitionsPrinted("run"));
		assertEquals("", definitionsPrinted("blorft"));

		String proxyPort = System.getProperty("http.proxyPort");
		// Binding port 0 gets a free port, which closes at the end of the try, so connections to
		// it are refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		}
		try {
			assertEquals(PartOfSpeech.POS_UNKNOWN, SentenceAnalyzer.getPartOfSpeech("cat"));
		} finally {
			// Both proxy ports are restored to the earlier http value, so later tests in the same
			// process reach the servers again.
			System.setProperty("http.proxyPort", proxyPort);
			System.setProperty("https.proxyPort", proxyPort);
		}
	}
}
