/*
 * Tests that say a phrase to MainActivity and check its reply, the intents it starts and the
 * device state it changes, first with the default V2 interpreter and then with the V3 interpreter.
 * say and opened come from WithContacts together with the contacts Mom and John; opened returns
 * the next started intent or null, so a null result proves that nothing more was started.
 * Multi-turn commands (text, email, alarm) keep their state between say calls, so each test says
 * its turns in order. The user is "Unknown User" until a "Call me" command renames them.
 */
package com.pelbelix.aurora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** The voice commands through MainActivity, in V2 and in V3, and the profanity gate. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest extends WithContacts {

	@Test
	public void profanityIsRefusedUntilTheUserSaysSorry() {
		// After a swear word every command is refused with a quote of the word, until an apology.
		say("shit");
		assertEquals("Unknown User, I will not help you until you say sorry for what you said to me-  \n\"shit\"",
				say("goodbye"));
		assertEquals("Thank you. Now I will serve you again.", say("I am sorry"));
		assertEquals("Goodbye, Unknown User", say("goodbye"));
	}

	@Test
	public void conversation() {
		assertTrue(say("what is your name").contains("Aurora"));
		assertEquals("Goodbye, Unknown User", say("goodbye"));
		assertEquals("Energizing.", say("beam me up"));
		assertEquals("I have a deep regard for you as well, Unknown User", say("I like you"));
		// The expected reply keeps the spacing left over in the phrase, so a change in trimming
		// alters this string.
		assertEquals("I cannot really say that I have an opinion on   skiing.", say("do you like skiing"));
		// Only checks that the phrase is not taken as a battery question.
		assertFalse(say("are you in the photo").contains("battery"));
	}

	@Test
	public void callMeChangesTheUserName() {
		assertEquals("From now on, I will refer to you as Sam", say("Call me Sam"));
		assertEquals("Goodbye, Sam", say("goodbye"));
	}

	@Test
	public void callsTheContactsNumberOfTheGivenType() {
		// "mobile" chooses which of Mom's numbers is dialled.
		assertEquals("I am now calling Mom", say("Call Mom mobile"));
		Intent call = opened();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + MOM_MOBILE, call.getDataString());
	}

	@Test
	public void textsAContactAfterConfirmation() {
		// Texting takes three turns: the contact, the message, then a yes that sends through
		// SmsManager.
		assertEquals("Unknown User, what would you like the message to say?", say("Text Mom"));
		assertEquals("Your message to Mom says-  running late. Would you like to send it?", say("running late"));
		say("yes");
		ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(MOM_MOBILE, sent.getDestinationAddress());
		assertEquals("running late", sent.getText());
	}

	@Test
	public void emailsAContactWithSubjectAndBody() {
		assertEquals("What do you want the subject to say?", say("email John"));
		assertEquals("What do you want the body to say?", say("lunch"));
		assertEquals("Ok. Your email to John Smith with the subject lunch says see you at noon. Would you like to send it?",
				say("see you at noon"));
		// The yes opens a chooser, so the email intent is read from its EXTRA_INTENT.
		assertEquals("Select an application to send your message with.", say("yes"));
		Intent email = opened().getParcelableExtra(Intent.EXTRA_INTENT);
		// A mailto URI's scheme-specific part is the bare address.
		assertEquals("john@example.com", email.getData().getSchemeSpecificPart());
		assertEquals("lunch", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("see you at noon", email.getStringExtra(Intent.EXTRA_TEXT));
		// Only the chooser may be started, with nothing after it.
		assertNull(opened());
	}

	@Test
	public void tweetOpensTheTweetPage() {
		assertEquals("Unknown User, please proofread your tweet.", say("Tweet I love Aurora"));
		// The text after "Tweet" goes into the URL as said, spaces and all.
		assertEquals("https://twitter.com/intent/tweet?text=I love Aurora", opened().getDataString());
	}

	@Test
	public void ringerModes() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals("Unknown User, I have set your ringer to Vibrate mode.", say("set ringer to vibrate"));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		say("set ringer to silent");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		say("set ringer to normal");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// A second wording for the same command must also set silent mode.
		say("put the ringer on silent");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void launchesAnApp() {
		// installApp registers a launcher activity under this label, which is what the command
		// looks up by name.
		Host.installApp("Calculator", "com.example.calculator");
		assertEquals("Unknown User, I am now launching Calculator", say("Launch Calculator"));
		assertEquals("com.example.calculator", opened().getComponent().getPackageName());
	}

	@Test
	public void readsTheLastMessage() {
		assertEquals("You have no messages.", say("read my last message"));
		// After an SMS arrives from Mom's number, the reply names the contact for that number.
		HostProvider.receiveSms(MOM_MOBILE, "see you soon");
		assertEquals("Your last message was from Mom and it said-  see you soon", say("read my last message"));
	}

	@Test
	public void batteryInformation() {
		// Level 80 percent, 315 tenths of a degree, health 2 and status 2 (BatteryManager's Good
		// and Charging), 4150 mV.
		Host.battery(80, 315, 2, 2, 4150);
		assertEquals("Unknown User, the current battery level is 80 percent", say("what is my battery level"));
		// 315 tenths is 31.5 °C but the reply says 31, and 87 °F is what 31 gives (31 × 9 / 5 + 32
		// = 87.8), while 31.5 would give 88.7.
		assertEquals("Unknown User, the current battery temperature is 31 degrees Celsius and 87 degrees Fahrenheit.",
				say("what is my battery temperature"));
		assertEquals("Unknown User, the current battery health is Good", say("how is my battery health"));
		assertEquals("Unknown User, currently, the battery status is Charging", say("what is my battery status"));
		// 4150 mV is reported as 4 volts, so the fraction is dropped.
		assertEquals("Unknown User, the current battery voltage is 4 volts.", say("what is my battery voltage"));
	}

	@Test
	public void youTubeSearchOpensTheResults() {
		say("youtube cooking videos");
		// The query is the phrase with "youtube" removed, so a leading space stays in the first
		// case and a trailing space in the second.
		assertEquals("https://www.youtube.com/results?search_query= cooking videos", opened().getDataString());
		say("search cats on youtube");
		assertEquals("https://www.youtube.com/results?search_query=search cats on ", opened().getDataString());
	}

	@Test
	public void alarmTakesTimeThenMessage() {
		// V2 asks for the message after the time and starts the alarm only after the second turn.
		assertEquals("What would you like the alarm to say?", say("Set an alarm for 7:30 p.m."));
		assertEquals("I have set an alarm for 7- 30 P M with the message wake up", say("wake up"));
		Intent alarm = opened();
		assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
		// 7:30 p.m. must become hour 19 on the 24-hour clock.
		assertEquals(19, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		assertEquals("wake up", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
	}

	@Test
	public void timerInSeconds() {
		assertEquals("I have set a timer for  5 minutes", say("Set a timer for 5 minutes"));
		// EXTRA_LENGTH is in seconds: 5 minutes is 300.
		assertEquals(300, opened().getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
	}

	@Test
	public void reminderOpensASearchForIt() {
		assertEquals("OK, Unknown User. I have created a new reminder. Here it is.", say("remind me to buy milk"));
		Intent reminder = opened();
		assertEquals(Intent.ACTION_WEB_SEARCH, reminder.getAction());
		// The whole phrase, "remind me to" included, becomes the search query.
		assertEquals("remind me to buy milk", reminder.getStringExtra("query"));
	}

	@Test
	public void goToOpensTheMap() {
		assertEquals("Here is Central Park", say("Go to Central Park"));
		// Spaces in the place name become "+" in the geo query.
		assertEquals("geo:0,0?q=Central+Park", opened().getDataString());
	}

	@Test
	public void spellsLetterByLetter() {
		Host.userDB().edit().putBoolean("useSystemVoice", true).commit();
		// The preference is committed before launching again, and the new activity replaces the
		// inherited aurora field.
		aurora = Host.launch();
		assertEquals("cat", say("Spell cat"));
		ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Each letter must be spoken as its own utterance.
		assertEquals(List.of("c", "a", "t"), voice.getSpokenTextList());
	}

	@Test
	public void saysAPhrase() {
		assertEquals("hello world", say("say hello world"));
	}

	@Test
	public void shazamListensOrOpensItsStorePage() {
		assertEquals("Shazam was not found on this device. Please install Shazam to use this feature.", say("shazam"));
		// Without Shazam the reply points to its store page and opens it.
		assertEquals("https://play.google.com/store/apps/details?id=com.shazam.android", opened().getDataString());

		// Once an activity handles the tagging action, the same phrase starts that action instead.
		Host.installHandler("com.shazam.android.intent.actions.START_TAGGING", "com.shazam.android");
		assertEquals("I am listening", say("shazam"));
		assertEquals("com.shazam.android.intent.actions.START_TAGGING", opened().getAction());
	}

	@Test
	public void v3InterpreterRunsCommandsAsksForWhatIsMissingAndFallsBackToV2() {
		Host.userDB().edit().putBoolean("useV3Interpreter", true).commit();
		// The V3 preference is read at launch, so MainActivity is launched again after setting it.
		aurora = Host.launch();
		assertEquals("I am now calling Mom at mobile", say("Call Mom mobile"));
		assertEquals("tel:" + MOM_MOBILE, opened().getDataString());

		// With no number type given, V3 asks which one and starts nothing until the answer.
		assertEquals("Which number for John would you like to call?", say("Call John"));
		assertNull(opened());
		assertEquals("I am now calling the work number for John", say("work"));
		assertEquals("tel:" + JOHN_WORK, opened().getDataString());
		say("Call John");
		say("Mobile");
		// The answer "Mobile" must dial John's mobile number, not the work number from before.
		assertEquals("tel:555-0202", opened().getDataString());

		assertEquals("Unknown User, I have set an alarm for 5- 39 PM with the label go running",
				say("set an alarm for 5:39 p.m. go running"));
		Intent alarm = opened();
		// 5:39 p.m. must become hour 17, and the words after the time become the label.
		assertEquals(17, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(39, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		assertEquals("go running", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
		say("Wake me up at 7:30 a.m.");
		// An alarm said with no label must carry no message extra at all.
		assertNull(opened().getStringExtra(AlarmClock.EXTRA_MESSAGE));

		say("Text Mom");
		// Unlike V2, V3 sends the text as soon as the message is given, with no confirmation turn.
		assertEquals("I am sending your message.", say("running late"));
		assertEquals("running late", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		say("email John");
		say("lunch");
		// V3 also skips the confirmation for email and opens the chooser right after the body.
		assertEquals("Please select an application to send your message with.", say("see you at noon"));
		assertEquals("mailto", ((Intent) opened().getParcelableExtra(Intent.EXTRA_INTENT)).getScheme());

		assertEquals("Unknown User, I have set your ringer to Vibrate mode.", say("Set the ringer on vibrate"));
		assertTrue(say("hello").contains("Unknown User"));
		assertEquals("Unknown User, I am now searching Google for forests for kids", say("Google forests for kids"));
		// The reply is trimmed because the query keeps a trailing space where "Google" was
		// removed.
		assertEquals("Unknown User, I am now searching Google for search cats on", say("Search cats on Google").trim());
		assertEquals("Unknown User, I have turned on your light.", say("Turn on the office light"));

		say("Set an alarm");
		// An alarm with no time must not start an activity.
		assertNull(opened());
	}
}
