package com.pelbelix.aurora.formatter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The formatters' word rules that no job reaches today: whole words only, and the phone type's place. */
public class FormattersTest {

	@Test
	public void numberWordsAndRingerWordsAreWholeWords() {
		assertEquals("listen to the phone at 5", GenericFormatter.wordToNumber("listen to the phone at five"));
		assertEquals("Normal", GenericFormatter.getRingerMode("Unmute my phone"));
	}

	@Test
	public void thirdWordNamesThePhoneType() {
		ContactNameFormatter formatter = new ContactNameFormatter();
		assertEquals("firstName", formatter.getDisplayNameOrFirstName("call Mom mobile"));
		assertEquals("displayName", formatter.getDisplayNameOrFirstName("call Mom"));
	}
}
