/*
 * Drives multi-turn dialogues through the say() and opened() helpers that WithContacts provides.
 * Each say() sends one utterance and returns the response field, and opened() takes the next
 * started activity intent, or null if there is none. Most tests rely on a dialogue's state
 * carrying from one say() to the next. The profanity test relies on the block surviving a fresh
 * launch. The battery tests post a sticky broadcast and run the main looper before asking.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the commands rest on: the profanity gate, the call, text, email and alarm
 * dialogues, the timer's seconds, the battery temperature bands and the older conversions.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends WithContacts {

	@Test
	public void profanityGateOutlivesARestartAndOpensOnAnApology() {
		// The refusal later quotes these exact words back.
		say("shut up");
		// The activity is replaced; the refusal that follows shows the block outlives the activity
		// instance.
		aurora = Host.launch();
		assertEquals("Unknown User, I will not help you until you say sorry for what you said to me-  \n\"shut up\"",
				say("hello"));
		say("Sorry");
		assertEquals("Unknown User, I will not help you until you say sorry for what you said to me-  \n\"shut up\"",
				say("goodbye"));
		assertEquals("Thank you. Now I will serve you again.", say("I apologize"));
	}

	@Test
	public void callWithoutATypeListsTheNumbersAndAsks() {
		// With no type named, both numbers are listed in the order they were added, and no call
		// starts.
		assertEquals("Which number for John Smith do you want to call?\nWork: 555-0201\nMobile: 555-0202", say("call John"));
		assertNull(opened());
		// "office" selects the work number.
		say("his office");
		assertEquals("tel:" + JOHN_WORK, opened().getDataString());

		say("call John");
		// An answer that names no type ends the dialogue without a call.
		assertEquals("I do not know which number that is.", say("the blue one"));
		assertNull(opened());
	}

	@Test
	public void textAndEmailAreNotSentWhenDeclined() {
		// The text dialogue takes the recipient, then the message, then a confirmation; a "no" at
		// the last step sends nothing.
		say("text Mom");
		say("running late");
		assertEquals("Ok, I will not send your message.", say("no"));
		assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());

		// Email takes two answers before its confirmation, and a refusal opens no mail activity.
		say("email Mom");
		say("hello");
		say("see you soon");
		assertEquals("Ok. I will not send it.", say("no thanks"));
		assertNull(opened());
	}

	/**
	 * Answers the time and then the next prompt, and returns the alarm intent that the dialogue
	 * starts.
	 */
	private Intent alarmFor(String time) {
		say("set an alarm for " + time);
		say("get up");
		return opened();
	}

	@Test
	public void alarmHours() {
		Intent morning = alarmFor("7 a.m.");
		assertEquals(7, morning.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(0, morning.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		// 12 a.m. maps to hour 0, and p.m. adds 12, so 9 p.m. gives 21.
		assertEquals(0, alarmFor("12:15 a.m.").getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(21, alarmFor("9 p.m.").getIntExtra(AlarmClock.EXTRA_HOUR, -1));
	}

	@Test
	public void timerLengthInSeconds() {
		say("set a timer for 2 hours");
		// 2 hours × 3600 gives 7200 seconds.
		assertEquals(7200, opened().getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
		say("set a timer for 45 seconds");
		assertEquals(45, opened().getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
	}

	@Test
	public void deprecatedConversionsTakeTheFirstNumber() {
		// Only the first number, 40, is converted: 40 × 9 / 5 + 32 = 104.
		assertEquals("40 degrees Celsius is equal to 104 degrees Fahrenheit.", ResponseGeneratorDeprecated.getResponse(
				"TemperatureConversion", "CelsiusToFahrenheit", "Sam", "convert 40 degrees celsius into Fahrenheit."));
	}

	private String temperatureAt(int tenthsCelsius) {
		// The extra is in tenths of a degree, so 450 gives 45 °C and 113 °F. The idle delivers the
		// sticky broadcast before the question is asked.
		app.sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenthsCelsius));
		shadowOf(Looper.getMainLooper()).idle();
		return say("battery temperature");
	}

	@Test
	public void batteryTemperatureBands() {
		assertEquals("Wow, I am HOT. My current battery temperature is 45 degrees Celsius and 113 degrees Fahrenheit.",
				temperatureAt(450));
		// -50 gives -5 °C and 23 °F, which falls in the cold band; 0 falls in neither band and
		// gets the plain sentence.
		assertEquals("Unknown User, could you please warm me up? I am freezing! My current battery temperature is -5"
				+ " degrees Celsius and 23 degrees Fahrenheit.", temperatureAt(-50));
		assertEquals("Unknown User, the current battery temperature is 0 degrees Celsius and 32 degrees Fahrenheit.",
				temperatureAt(0));
	}
}
