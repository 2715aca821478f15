/*
 * Runs the V3 interpreter's command-line entry with StubServers started and checks the last thing
 * it prints. printed() swaps System.out for a buffer during the run and restores it in finally, so
 * a failing run still leaves the console in place.
 */
package com.pelbelix.aurora.v3interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.StubServers;

/** The V3 command line, with the tagger stand-in, and the sentence rules that it rests on. */
public class V3CommandLineTest {

	private static String printed(String request) throws Exception {
		StubServers.startForThisProcess();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The request and the user name "Sam" are passed as arguments, and the reply is
			// printed after "[AURORA] ".
			V3InterpreterTest.main(new String[]{request, "Sam"});
		} finally {
			System.setOut(console);
		}
		return printed.toString().trim();
	}

	@Test
	public void printsTheV3Reply() throws Exception {
		assertTrue(printed("Set an alarm for 5:39 p.m.").endsWith("[AURORA] Sam, I have set an alarm for 5:39 PM"));
	}

	@Test
	public void shortSentences() throws Exception {
		// Short requests get different replies: "Shazam" and "Find restaurants" give
		// MUST_BE_OVERRIDDEN, while "Hello" gives COMMAND_NOT_UNDERSTOOD.
		assertTrue(printed("Shazam").endsWith("[AURORA] " + Constants.MUST_BE_OVERRIDDEN));
		assertTrue(printed("Find restaurants").endsWith("[AURORA] " + Constants.MUST_BE_OVERRIDDEN));
		assertTrue(printed("Hello").endsWith("[AURORA] " + Constants.COMMAND_NOT_UNDERSTOOD));
		// An auxiliary verb followed by a pronoun is classed as a yes/no question, even in a
		// two-word sentence.
		assertEquals(Constants.SentenceType.QUESTION_YESNO, SentenceAnalyzer.getSentenceType(new String[]{"Would", "you"},
				new Constants.PartOfSpeech[]{Constants.PartOfSpeech.POS_VERB_AUXILIARY, Constants.PartOfSpeech.POS_PRONOUN}));
	}
}
