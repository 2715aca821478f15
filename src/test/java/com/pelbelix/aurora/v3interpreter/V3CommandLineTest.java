package com.pelbelix.aurora.v3interpreter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.StubServers;

/** J38 the V3 command line, with the tagger stand-in. */
public class V3CommandLineTest {

	@Test
	public void printsTheV3Reply() throws Exception {
		StubServers.startForThisProcess();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			V3InterpreterTest.main(new String[]{"Set an alarm for 5:39 p.m.", "Sam"});
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().trim().endsWith("[AURORA] Sam, I have set an alarm for 5:39 PM"));
	}
}
