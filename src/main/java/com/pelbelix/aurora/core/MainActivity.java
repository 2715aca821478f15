/*
 * Voice assistant screen: the speech recognizer's first result passes an apology gate and then
 * goes to one of two interpreters. getV3Response works with enum commands from SentenceAnalyzer
 * and CommandAnalyzer, and getV2Response works with string command names; any V3 exception is
 * retried on V2. Each interpreter speaks a reply through speak or speakNoPrint, which use the
 * system engine or a streamed audio URL, or acts on the device: calls, texts, email, alarms,
 * timers, app launch, maps, restaurant lists and weather. Multi-turn requests keep their progress
 * in activity fields between utterances. Settings, the user name and the apology state live in the
 * UserDB preferences.
 */
package com.pelbelix.aurora.core;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelix.aurora.formatter.ContactNameFormatter;
import com.pelbelix.aurora.formatter.GenericFormatter;
import com.pelbelix.aurora.formatter.TimeFormatter;
import com.pelbelix.aurora.interpreter.ContextAnalyzer;
import com.pelbelix.aurora.interpreter.Synonyms;
import com.pelbelix.aurora.interpreter.TopicAnalyzer;
import com.pelbelix.aurora.net.WundergroundAPI;
import com.pelbelix.aurora.parser.JSONParser;
import com.pelbelix.aurora.utils.ExtraFeatures;
import com.pelbelix.aurora.utils.MathTools;
import com.pelbelix.aurora.v3interpreter.CommandAnalyzer;
import com.pelbelix.aurora.v3interpreter.Constants.Command;
import com.pelbelix.aurora.v3interpreter.Constants.PartOfSpeech;
import com.pelbelix.aurora.v3interpreter.Constants.SentenceObject;
import com.pelbelix.aurora.v3interpreter.Constants.SentenceSubject;
import com.pelbelix.aurora.v3interpreter.Constants.SentenceType;
import com.pelbelix.aurora.v3interpreter.ResponseGenerator;
import com.pelbelix.aurora.v3interpreter.SentenceAnalyzer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import static com.pelbelix.aurora.v3interpreter.Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
import static com.pelbelix.aurora.v3interpreter.Constants.CONTINUATION_REQUIRED;
import static com.pelbelix.aurora.v3interpreter.Constants.MUST_BE_OVERRIDDEN;

/**
 * The lint suppressions cover the default-locale toLowerCase() calls in onResults, getV2Response
 * and callContact, and the platform constants flagged by the InlinedApi check. The class is also
 * its own TextToSpeech init listener, so onInit runs once the engine created in onCreate is ready.
 */
@SuppressLint({"InlinedApi", "DefaultLocale"})
public class MainActivity extends FragmentActivity implements TextToSpeech.OnInitListener
{

	/*** CUSTOM LICENSE TEXT ***/
	String license = "Aurora - Terms and conditions\n" + "\n"
			+ "Preamble: This Agreement, signed on Feb 21, 2016 (hereinafter: Effective Date) governs the relationship between The user, a Business Entity, (hereinafter: Licensee) and Jamie Rivers, a private person (hereinafter: Licensor). This Agreement sets the terms, rights, restrictions and obligations on using Aurora (hereinafter: The Software) created and owned by Licensor, as detailed herein\n"
			+ "License Grant: Licensor hereby grants Licensee a Personal, Non-assignable & non-transferable, Pepetual, Non-commercial, Without the rights to create derivative works, Non-exclusive license, all with accordance with the terms set forth and other legal restrictions set forth in 3rd party software used while running Software.\n"
			+ "Limited: Licensee may use Software for the purpose of:\n" + "Running Software on Licensee’s Website[s] and Server[s];\n"
			+ "Allowing 3rd Parties to run Software on Licensee’s Website[s] and Server[s];\n"
			+ "Publishing Software’s output to Licensee and 3rd Parties;\n"
			+ "Distribute verbatim copies of Software’s output (including compiled binaries);\n"
			+ "Modify Software to suit Licensee’s needs and specifications.\n"
			+ "This license is granted perpetually, as long as you do not materially breach it.\n"
			+ "Binary Restricted: Licensee may sublicense Software as a part of a larger work containing more than Software, distributed solely in Object or Binary form under a personal, non-sublicensable, limited license. Such redistribution shall be limited to unlimited codebases.\n"
			+ "Non Assignable & Non-Transferable: Licensee may not assign or transfer his rights and duties under this license.\n"
			+ "Non-Commercial: Licensee may not use Software for commercial purposes. for the purpose of this license, commercial purposes means that a 3rd party has to pay in order to access Software or that the Website that runs Software is behind a paywall.\n"
			+ "Term & Termination: The Term of this license shall be until terminated. Licensor may terminate this Agreement, including Licensee’s license in the case where Licensee :\n"
			+ "became insolvent or otherwise entered into any liquidation process; or\n"
			+ "exported The Software to any jurisdiction where licensor may not enforce his rights under this agreements in; or\n"
			+ "Licensee was in breach of any of this license's terms and conditions and such breach was not cured, immediately upon notification; or\n"
			+ "Licensee in breach of any of the terms of clause 2 to this license; or\n"
			+ "Licensee otherwise entered into any arrangement which caused Licensor to be unable to enforce his rights under this License.\n"
			+ "Payment: In consideration of the License granted under clause 2, Licensee shall pay Licensor a fee, via Credit-Card, PayPal or any other mean which Licensor may deem adequate. Failure to perform payment shall construe as material breach of this Agreement.\n"
			+ "Upgrades, Updates and Fixes: Licensor may provide Licensee, from time to time, with Upgrades, Updates or Fixes, as detailed herein and according to his sole discretion. Licensee hereby warrants to keep The Software up-to-date and install all relevant updates and fixes, and may, at his sole discretion, purchase upgrades, according to the rates set by Licensor. Licensor shall provide any update or Fix free of charge; however, nothing in this Agreement shall require Licensor to provide Updates or Fixes.\n"
			+ "Upgrades: for the purpose of this license, an Upgrade shall be a material amendment in The Software, which contains new features and or major performance improvements and shall be marked as a new version number. For example, should Licensee purchase The Software under version 1.X.X, an upgrade shall commence under number 2.0.0.\n"
			+ "Updates: for the purpose of this license, an update shall be a minor amendment in The Software, which may contain new features or minor improvements and shall be marked as a new sub-version number. For example, should Licensee purchase The Software under version 1.1.X, an upgrade shall commence under number 1.2.0.\n"
			+ "Fix: for the purpose of this license, a fix shall be a minor amendment in The Software, intended to remove bugs or alter minor features which impair the The Software's functionality. A fix shall be marked as a new sub-sub-version number. For example, should Licensee purchase Software under version 1.1.1, an upgrade shall commence under number 1.1.2.\n"
			+ "Support: Software is provided under an AS-IS basis and without any support, updates or maintenance. Nothing in this Agreement shall require Licensor to provide Licensee with support or fixes to any bug, failure, mis-performance or other defect in The Software.\n"
			+ "Bug Notification: Licensee may provide Licensor of details regarding any bug, defect or failure in The Software promptly and with no delay from such event; Licensee shall comply with Licensor's request for information regarding bugs, defects or failures and furnish him with information, screenshots and try to reproduce such bugs, defects or failures.\n"
			+ "Feature Request: Licensee may request additional features in Software, provided, however, that (i) Licensee shall waive any claim or right in such feature should feature be developed by Licensor; (ii) Licensee shall be prohibited from developing the feature, or disclose such feature request, or feature, to any 3rd party directly competing with Licensor or any 3rd party which may be, following the development of such feature, in direct competition with Licensor; (iii) Licensee warrants that feature does not infringe any 3rd party patent, trademark, trade-secret or any other intellectual property right; and (iv) Licensee developed, envisioned or created the feature solely by himself.\n"
			+ "Liability:  To the extent permitted under Law, The Software is provided under an AS-IS basis. Licensor shall never, and without any limit, be liable for any damage, cost, expense or any other payment incurred by Licensee as a result of Software’s actions, failure, bugs and/or any other interaction between The Software  and Licensee’s end-equipment, computers, other software or any 3rd party, end-equipment, computer or services.  Moreover, Licensor shall never be liable for any defect in source code written by Licensee when relying on The Software or using The Software’s source code.\n"
			+ "Warranty:  \n"
			+ "Intellectual Property: Licensor hereby warrants that The Software does not violate or infringe any 3rd party claims in regards to intellectual property, patents and/or trademarks and that to the best of its knowledge no legal action has been taken against it for any infringement or violation of any 3rd party intellectual property rights.\n"
			+ "No-Warranty: The Software is provided without any warranty; Licensor hereby disclaims any warranty that The Software shall be error free, without defects or code which may cause damage to Licensee’s computers or to Licensee, and that Software shall be functional. Licensee shall be solely liable to any damage, defect or loss incurred as a result of operating software and undertake the risks contained in running The Software on License’s Server[s] and Website[s].\n"
			+ "Prior Inspection: Licensee hereby states that he inspected The Software thoroughly and found it satisfactory and adequate to his needs, that it does not interfere with his regular operation and that it does meet the standards and scope of his computer systems and architecture. Licensee found that The Software interacts with his development, website and server environment and that it does not infringe any of End User License Agreement of any software Licensee may use in performing his services. Licensee hereby waives any claims regarding The Software's incompatibility, performance, results and features, and warrants that he inspected the The Software.\n"
			+ "No Refunds: Licensee warrants that he inspected The Software according to clause 7(c) and that it is adequate to his needs. Accordingly, as The Software is intangible goods, Licensee shall not be, ever, entitled to any refund, rebate, compensation or restitution for any reason whatsoever, even if The Software contains material flaws.\n"
			+ "Indemnification: Licensee hereby warrants to hold Licensor harmless and indemnify Licensor for any lawsuit brought against it in regards to Licensee’s use of The Software in means that violate, breach or otherwise circumvent this license, Licensor's intellectual property rights or Licensor's title in The Software. Licensor shall promptly notify Licensee in case of such legal action and request Licensee’s consent prior to any settlement in relation to such lawsuit or claim.\n"
			+ "Governing Law, Jurisdiction: Licensee hereby agrees not to initiate class-action lawsuits against Licensor in relation to this license and to compensate Licensor for any legal fees, cost or attorney fees should any claim brought by Licensee against Licensor be denied, in part or in full.";

	// Title of the agreement dialog built in initTutorial; the dialog body is the license string
	// declared above.
	String license_title = "End User License Agreement";

	// Field default only: onCreate replaces it with the stored "showEULA" preference before
	// initTutorial reads it. Pressing Agree stores false; pressing Disagree stores true and closes
	// the task.
	private boolean showEULA = true;

	public static Camera cam = null;

	// The three result fragments are found once in onCreate and reused. Both interpreters hide the
	// weather and search fragments and blank the three text areas of the Wolfram|Alpha fragment at
	// the start of every request, so only the branch handling the current request fills or shows
	// one.
	GoogleSearchFragment googleFragment;
	WolframAlphaFragment wolframResponseFragment;
	WeatherUndergroundFragment wundergroundFragment;
	// The three logos start hidden. Each is made visible only by the branches that show
	// restaurant, Wolfram|Alpha or weather results, and touching a logo opens that service's web
	// site.
	ImageView speakButton, yelpLogo, waLogo, wundergroundLogo;
	// inputView echoes what was heard: partial hypotheses while the user speaks, then the final
	// text once an interpreter runs. responseView carries the reply text, and helloView shows a
	// hint from ExtraFeatures.
	TextView inputView, responseView, helloView;
	// Shows restaurant results. Its adapter is rebuilt from yelpResults on each search, and its
	// click handler reads yelpUrls at the same index.
	ListView yelpView;

	// False from onStop until onResume. The delayed task scheduled in onStop reads it to decide
	// whether to finish the activity.
	boolean running = true;
	// V3 continuation state. When a reply carries CONTINUATION_REQUIRED followed by "|0", "|1" or
	// "|2", the command and its parameters are parked here with that digit in
	// CurrentParameterRequired. The next utterance is then handed to getContinuedResponse as the
	// missing parameter instead of being analyzed fresh.
	private String[] CurrentCommandParameters = null;
	private Command CurrentCommand = null;
	private int CurrentParameterRequired = 0;
	// True while the microphone is meant to be listening. The speak button's ACTION_UP toggles it,
	// and onResults and onError reset it to false. The onStop check counts it as activity that
	// keeps the app open.
	boolean userIsSpeaking = true;
	protected String toastText = "";

	// Name used in many replies. It is loaded from the "userName" preference with "Unknown User"
	// as the default, and the CHANGE_USERNAME command in either interpreter rewrites both the
	// field and the preference.
	String userName = null;

	// Battery snapshot written by mBatInfoReceiver and read by the CHECK_BATTERY branches. The
	// numbers stay 0 and the strings stay empty until the receiver has run at least once.
	int level = 0;
	int temp = 0;
	int tempf = 0;
	int health = 0;
	String healthstr = "";
	int status = 0;
	String statusstr = "";
	int voltage = 0;
	// V2 multi-turn flags. getV2Response tests emailActive, then alarmActive, callActive and
	// textActive before normal interpretation. While one is set, the next utterance is taken as
	// the awaited answer (subject or body, alarm label, phone type, message text or yes/no) rather
	// than as a new request.
	boolean callActive = false;
	boolean emailActive = false;
	boolean textActive = false;
	boolean alarmActive = false;
	// Alarm time parsed by the V2 SET_ALARM branch and kept until the following utterance supplies
	// the label. alarmTimeSpoken is the readable form used in the confirmation, for example "7:30
	// P M".
	Integer alarmHour = null;
	Integer alarmMinute = null;
	String alarmTimeSpoken = null;
	// Step marker shared by the V2 email and text flows. For email it moves "email" → "subject" →
	// "body"; for text it becomes "confirm" once the message has been read back, and the text flow
	// resets it to "" when it ends.
	String last = "";
	// Last text passed to speak, after the speech rewriting when the streamed voice is used.
	String LastTTS = null;
	boolean googleIt = false;
	boolean foodPref = false;
	// Contact names and message parts collected across turns of the V2 call, text and email flows.
	// Each is set in the turn that asks for the next piece and read in the turn that completes the
	// action.
	String callContact = null;
	String textContact = null;
	String textMessage = null;
	String emailContact = null;
	String emailSubject = null;
	String emailBody = null;
	// Food preferences loaded in onCreate, each "Empty" when its preference is missing.
	String foodPref1, foodPref2, foodPref3, foodPref4, foodPref5;

	String result = null;
	// Parallel static lists filled by getSmsLogs: index i of lastTextNumber is the sender of the
	// body at index i of lastTextBody. Index 0 is the row the provider returned first, which the
	// READ_LAST_SMS branches report as the last message.
	public static final ArrayList<String> lastTextNumber = new ArrayList<String>();
	public static final ArrayList<String> lastTextBody = new ArrayList<String>();

	// Created in onCreate with this activity. getLocation(GPS_PROVIDER) may return null, and the
	// location branches then show the settings dialog.
	LocationService locationService;

	/**
	 * Declare variables for the speech recognizer, the text-to-speech synth, and
	 * the media player
	 */
	private TextToSpeech tts;
	// Plays the streamed voice. speak and speakNoPrint release the previous player before building
	// a new one, so one stream plays at a time; onDestroy stops and releases the last one.
	private MediaPlayer player;
	// Created once in initSpeechRecognizer with a listener instance; startRecognition and the
	// speak button both work on this same object.
	private SpeechRecognizer sr;

	float density = Resources.getSystem().getDisplayMetrics().density;

	// User settings and data
	SharedPreferences UserDB = null;
	// One editor from UserDB is reused for every preference write in this class, and each write is
	// followed by commit(), which persists synchronously.
	SharedPreferences.Editor editor = null;

	// Parallel lists for the restaurant list: a row's title, its web page and its location text
	// share one index. The click handler depends on yelpResults and yelpUrls staying aligned,
	// which is why distance text is appended to a title in place rather than by adding rows.
	ArrayList<String> yelpResults = new ArrayList<String>();
	ArrayList<String> yelpUrls = new ArrayList<String>();
	ArrayList<String> yelpLocations = new ArrayList<String>();

	// Read from the "firstRun" preference in initTutorial, default true. baseTutorialFirstRun
	// stores false, so later launches go to the agreement, welcome or listening branch.
	boolean firstRun;

	// Apology gate mirrored from the preferences. When a request is classed as profanity its text
	// is stored and userHasApologized becomes false. onResults rereads both values from UserDB on
	// every result, so the gate survives restarts.
	String profaneString = null;
	boolean userHasApologized = true;
	// Feature switches, each loaded from the preference of the same name in onCreate or in an init
	// method; sendUsageData defaults to true and showDebugInfo to false.
	boolean useNotification, useFloatingIcon, usePassiveRecognition, sendUsageData, showDebugInfo,
			welcomeAlert, connectToAuroraHomeUnit, useSystemVoice, useV3Interpreter;

	// Keeps the battery information up to date
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		// Runs for each ACTION_BATTERY_CHANGED broadcast while the receiver is registered
		// (onCreate to onDestroy). Every field is overwritten, and a missing extra reads as 0.
		@Override
		public void onReceive(Context ctxt, Intent intent)
		{
			level = intent.getIntExtra("level", 0);
			// The temperature is reported in tenths of a degree Celsius
			temp = intent.getIntExtra("temperature", 0) / 10;
			// Integer arithmetic throughout. A raw temperature of 315 has already become 31 °C,
			// and 31 * 9 / 5 = 55 (truncated) + 32 = 87 °F. The voltage below likewise turns 4180
			// mV into 4 V.
			tempf = temp * 9 / 5 + 32;
			health = intent.getIntExtra("health", 0);
			// The integer codes are converted to words at once, so CHECK_BATTERY can speak
			// healthstr and statusstr directly.
			healthstr = getHealthString(health);
			status = intent.getIntExtra("status", 0);
			statusstr = getStatusString(status);
			// The voltage is reported in millivolts
			voltage = intent.getIntExtra("voltage", 0) / 1000;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the platform throws. The action bar it
		// enables is then fetched and given the same translucent background as the window.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent)));
		setContentView(R.layout.main_layout);
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent)));
		actionBar.show();
		// The orientation is locked to the current one, so rotating the device does not recreate
		// the activity and discard the multi-turn fields held in memory.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		// Paired with unregisterReceiver in onDestroy; the battery fields are refreshed only while
		// this registration lasts.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		UserDB = getApplicationContext().getSharedPreferences("UserDB",
				MODE_PRIVATE);

		// Find the name fields
		userName = UserDB.getString("userName", "Unknown User");

		editor = UserDB.edit();

		// Find the food preference fields
		foodPref1 = UserDB.getString("foodPref1", "Empty");
		foodPref2 = UserDB.getString("foodPref2", "Empty");
		foodPref3 = UserDB.getString("foodPref3", "Empty");
		foodPref4 = UserDB.getString("foodPref4", "Empty");
		foodPref5 = UserDB.getString("foodPref5", "Empty");

		// The recognizer is created here, before initTutorial runs at the end of onCreate, because
		// initTutorial may call startRecognition, which uses sr.
		initSpeechRecognizer();
		initNotification();
		initFloatingIcon();
		initPhysicalTrigger();
		initAHUListenerService();
		// The passive voice-activation service and its notification are stopped while this
		// activity runs. onDestroy starts the service again through initPassiveService when that
		// setting is on.
		killPassiveService();

		// Find sendUsageData setting
		sendUsageData = UserDB.getBoolean("sendUsageData", true);

		// Find showDebugInfo setting
		showDebugInfo = UserDB.getBoolean("showDebugInfo", false);

		// These values are read before initTutorial and before any reply: welcomeAlert and
		// showEULA steer initTutorial, and useSystemVoice picks the output path in speak.
		userHasApologized = UserDB.getBoolean("userHasApologized", true);
		profaneString = UserDB.getString("profaneString", null);
		welcomeAlert = UserDB.getBoolean("welcomeAlert", true);
		showEULA = UserDB.getBoolean("showEULA", true);
		useSystemVoice = UserDB.getBoolean("useSystemVoice", false);
		useV3Interpreter = UserDB.getBoolean("useV3Interpreter", false);
		// Creating the engine with this activity as listener makes onInit run once the engine has
		// started.
		tts = new TextToSpeech(this, this);

		// permitAll lifts StrictMode's thread checks. Blocking network work done directly on the
		// main thread, such as player.prepare() on the streamed voice URL and the lookups in the
		// interpreter branches, then does not raise NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Get all of the different UI objects and place them in variables
		speakButton = (ImageView) findViewById(R.id.activate);
		inputView = (TextView) findViewById(R.id.inputField);
		responseView = (TextView) findViewById(R.id.responseField);
		helloView = (TextView) findViewById(R.id.helloField);
		// The hint text comes from ExtraFeatures.getHint for the "DEVICE_ANDROID" key.
		helloView.setText(ExtraFeatures.getHint("DEVICE_ANDROID"));
		yelpView = (ListView) findViewById(R.id.yelpListings);

		// Initialize the list that the Yelp results will be posted to
		yelpView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// The row index i is used for both yelpResults and yelpUrls, so the two lists must
			// match the adapter's rows in length and order.
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id)
			{
				// Open the page of the selected Yelp result
				Toast.makeText(getApplicationContext(), "Showing more info for " + yelpResults.get(i), Toast.LENGTH_LONG).show();
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(yelpUrls.get(i)));
				startActivity(myIntent);
			}
		});
		yelpLogo = (ImageView) findViewById(R.id.yelpLogo);
		waLogo = (ImageView) findViewById(R.id.waLogo);
		wundergroundLogo = (ImageView) findViewById(R.id.wundergroundLogo);

		// Looked up once by their layout ids and kept for the interpreters, which toggle and fill
		// them.
		wolframResponseFragment = (WolframAlphaFragment) getFragmentManager()
				.findFragmentById(R.id.wolframAlphaFragment);
		wundergroundFragment = (WeatherUndergroundFragment) getFragmentManager()
				.findFragmentById(R.id.weatherUndergroundFragment);
		googleFragment = (GoogleSearchFragment) getFragmentManager().findFragmentById(R.id.googleSearchFragment);

		// Functionality for the buttons
		speakButton.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true for DOWN, UP and MOVE keeps the gesture's later events coming to
				// this listener; any other action returns false.
				switch (event.getAction())
				{
					// The pressed image depends on state: the active variant while listening, the
					// plain variant otherwise.
					case MotionEvent.ACTION_DOWN:
					{
						// Change the picture of the button to indicate that it is
						// pressed
						if (userIsSpeaking)
						{
							speakButton.setImageResource(R.drawable.speak_button_active_down);
						}
						else
						{
							speakButton.setImageResource(R.drawable.speak_button_down);
						}
						break;
					}

					// UP toggles listening. While listening it stops the recognizer, which then
					// delivers its result through the listener. Otherwise it silences current
					// output and starts a new recognition.
					case MotionEvent.ACTION_UP:
					{
						// Toggle the speech recognition
						if (userIsSpeaking)
						{
							// Change the picture of the button to indicate that
							// the device is done listening
							sr.stopListening();
							speakButton.setImageResource(R.drawable.speak_button);
							userIsSpeaking = false;
						}
						else
						{
							// Stop any speech output and start listening
							speakButton.setImageResource(R.drawable.speak_button);
							userIsSpeaking = true;
							// Both branches end in startRecognition. They differ only in which
							// output is cut off first: the system engine if it is speaking, else
							// the streamed player if one exists.
							if (tts.isSpeaking())
							{
								tts.stop();

								startRecognition();
							}
							else
							{
								if (player != null)
								{
									player.stop();
								}
								startRecognition();
							}
						}
						break;
					}

					// MOVE is consumed without action, so the press stays with this view until UP.
					case MotionEvent.ACTION_MOVE:
					{
						break;
					}

					default:
						return false;
				}

				return true;
			}
		});

		// Each logo opens its service's site on UP only. DOWN and MOVE still return true so that
		// the UP event is delivered to this listener.
		yelpLogo.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
					{
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.yelp.com"));
						startActivity(myIntent);
						break;
					}

					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					{
						break;
					}

					default:
						return false;
				}
				return true;
			}
		});
		// Hidden at start; only the restaurant branches make it visible.
		yelpLogo.setVisibility(View.INVISIBLE);

		waLogo.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
					{
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wolframalpha.com"));
						startActivity(myIntent);
						break;
					}

					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					{
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
		waLogo.setVisibility(View.INVISIBLE);

		wundergroundLogo.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
					{
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wunderground.com"));
						startActivity(myIntent);
						break;
					}

					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					{
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
		wundergroundLogo.setVisibility(View.INVISIBLE);

		locationService = new LocationService(this);
		// Check to see if we can handle speech recognition
		PackageManager pm = getPackageManager();
		// Checks whether any activity answers the speech-recognition intent. If none does, the
		// button is disabled and the missing recognizer is announced, and the rest of onCreate
		// still runs.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0)
		{
			speakButton.setEnabled(false);
			speak("Recognizer not present. Unable to operate.");
		}
		// Runs last because its final branch starts listening and its other branches show dialogs
		// over the finished layout.
		initTutorial();

		Log.d("Aurora", "Application initialized. Ready for user input.");
	}

	/**
	 * Initialize the Inflation of the action bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Initialize the actions in the action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Get the item that the user has selected
		switch (item.getItemId())
		{
			// Each handled item starts an activity or a browser view and returns true; unknown ids
			// go to the superclass.
			case R.id.action_mic:
			{
				// Open the main activity
				Intent mic = new Intent(MainActivity.this,
						MainActivity.class);
				startActivity(mic);
				break;
			}

			case R.id.action_settings:
			{
				// Open the settings menu
				Intent settings = new Intent(MainActivity.this,
						AppSettings.class);
				startActivity(settings);
				break;
			}

			case R.id.action_command_list:
			{
				// Open the command info view
				Intent commandList = new Intent(MainActivity.this,
						Info.class);
				startActivity(commandList);
				break;
			}

			case R.id.action_feedback:
			{
				// Open the feedback form
				Uri webpage = Uri
						.parse("http://feedback.aurora.example");
				Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(webIntent);
				break;
			}

			case R.id.action_home_settings:
			{
				Intent homeSettings = new
						Intent(MainActivity.this,
						AuroraHomeSettings.class);
				startActivity(homeSettings);
				break;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Schedules a check 5 seconds after the activity stops. If it has not resumed and nothing is
	// speaking, playing or listening, the activity finishes. If it has not resumed but output or
	// listening is still going on, onStop is called again, which schedules another check. If it
	// has resumed, nothing happens.
	@Override
	public void onStop()
	{
		try
		{
			super.onStop();
			// Cleared before the delay, so the check sees the stopped state unless onResume runs
			// within the 5 seconds.
			running = false;
			// A fresh Timer per call. The task cancels it first, so the one-shot timer's thread
			// ends after this run; the task itself runs on the timer thread, not the UI thread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					timer.cancel();
					boolean mediaPlayerActive = false;
					if (player != null)
					{
						mediaPlayerActive = player.isPlaying();
					}

					// mediaPlayerActive stays false when no player has been created yet, so in
					// that case only the engine and userIsSpeaking decide.
					if ((!running) && (!tts.isSpeaking() && !mediaPlayerActive && !userIsSpeaking))
					{
						Log.d("Aurora", "Application closed.");
						finish();
					}
					else if ((!running) && (tts.isSpeaking() || mediaPlayerActive || userIsSpeaking))
					{
						Log.d("Aurora", "Application still running in background, re-looping onStop()");
						onStop();
					}
					else if (running)
					{
						Log.d("Aurora", "Application still running, not closed");
					}
				}
			}, 5000);
		}
		catch (IllegalStateException e)
		{
			Log.e("Aurora", "IllegalStateException in OnStop");
			e.printStackTrace();
		}
	}

	// Marks the activity as running again, which makes any pending onStop check log and leave the
	// app open.
	@Override
	public void onResume()
	{
		super.onResume();
		running = true;
	}

	// Takes a View, so it can serve as a layout onClick handler; it only speaks the tutorial text.
	public void baseTutorial(View v)
	{
		speak("Hello. I am Aurora, your new personal assistant."
				+ " I would like to show you some of my features through this tutorial."
				+ " Activating me to use a command is easy."
				+ " Simply tap on the microphone button in my app, my floating icon,"
				+ " or my ongoing notification in the notifications bar."
				+ " If you are unfamiliar with the commands that I know,"
				+ " you can press the info icon in my action bar to view"
				+ " my command list and my tutorials."
				+ " I hope you enjoy having me as an assistant!");
	}

	// Stores firstRun = false before leaving for the Info screen, so the tutorial opens on the
	// first launch only and later launches reach the agreement or welcome branch of initTutorial.
	public void baseTutorialFirstRun()
	{
		editor.putBoolean("firstRun", false);
		editor.commit();
		Intent intent = new Intent(this, Info.class);
		startActivity(intent);
	}

	public void contactsTutorial(View v)
	{
		Intent intent = new Intent(this, ReferencingContacts.class);
		startActivity(intent);
	}

	// The listener is an instance of the inner listener class, which routes recognition results to
	// the interpreters.
	private void initSpeechRecognizer()
	{
		sr = SpeechRecognizer.createSpeechRecognizer(this);
		sr.setRecognitionListener(new listener());
	}

	// Decides what appears on launch, in this order: the tutorial on first run, then the agreement
	// while showEULA is set, then the welcome note while welcomeAlert is set. Listening starts
	// right away only when none of these applies.
	private void initTutorial()
	{
		// Run the tutorial if it is set to be active
		firstRun = UserDB.getBoolean("firstRun", true);
		if (firstRun)
		{
			baseTutorialFirstRun();
		}
		else
		{
			if (showEULA)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(license).setTitle(license_title);
				// Agree stores showEULA = false, so the dialog is skipped from then on. The dialog
				// then closes without starting recognition.
				builder.setPositiveButton("Agree", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						editor.putBoolean("showEULA", false);
						editor.commit();
						dialog.cancel();
					}
				});
				// Disagree keeps showEULA true and calls finishAffinity(), which closes this
				// activity and those below it in the task, so the agreement shows again at the
				// next launch.
				builder.setNegativeButton("Disagree", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						editor.putBoolean("showEULA", true);
						editor.commit();
						finishAffinity();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else if (welcomeAlert)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("Thank you for participating in the open beta of Aurora for Android! You will find that Aurora can perform"
						+ " a wide range of operations on your Android device, and she is also capable of providing a plethora of information on various topics for your convenience."
						+ " I have spent months perfecting Aurora's personality and request handling, but like all software, there are surely going to be bugs."
						+ " I would like to note that Aurora does use her own voice by default - however, if you do not have a device with mobile data, or if Aurora is performing very slowly,"
						+ " I recommend that you select the \"use system voice engine\" option in Aurora's settings menu."
						+ " Please note that Aurora will probably not be able to understand very much outside of the commands listed on the command list page,"
						+ " but she can with the help of beta testers like you. As a beta tester, you are greatly encouraged to provide valuable feedback to help improve Aurora."
						+ " This can be done in multiple ways: First, I encourage you to allow Aurora to send usage data to improve accuracy."
						+ " This simply allows my debugging server to receive requests that you (the users) make. By seeing this,"
						+ " I can quickly see what commands do and do not work on different devices. Enabling this feature will also allow me to see"
						+ " (and potentially add) new comical easter eggs for Aurora to respond to. Also, if you encounter any errors or would just"
						+ " like to suggest an addition, you are strongly encouraged to send feedback by using the form located at http://feedback.aurora.example."
						+ " This can also be accessed through the 'send feedback' button in Aurora's action bar."
						+ " I sincerely hope that Aurora improves the quality of your device, and that you enjoy being a beta tester. "
						+ "\n-Jamie Rivers").setTitle("Welcome to Aurora!");
				builder.setPositiveButton("Ok!", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
				// The welcome note reappears on each launch until this button stores welcomeAlert
				// = false; "Ok!" only closes it.
				builder.setNegativeButton("Don't show again", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						editor.putBoolean("welcomeAlert", false);
						editor.commit();
						dialog.cancel();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else
			{
				// Listening starts on its own only when no tutorial, agreement or welcome dialog
				// is shown.
				startRecognition();
			}
		}
	}

	// The preference defaults to true. Showing and hiding both use notification id 1, so building
	// it again replaces the existing one rather than adding a second.
	private void initNotification()
	{
		useNotification = UserDB.getBoolean("useNotification", true);
		if (useNotification)
		{
			buildNotification();
		}
		else
		{
			destroyNotification();
		}
	}

	// Starts the floating icon service when the setting is on (default true); this method does not
	// stop the service when the setting is off.
	private void initFloatingIcon()
	{
		useFloatingIcon = UserDB.getBoolean("useFloatingIcon", true);
		if (useFloatingIcon)
		{
			Intent intent = new Intent(this, FloatingIconService.class);
			startService(intent);
		}
	}

	// Called only from onDestroy, so the passive voice-activation service is started when this
	// activity goes away; the setting defaults to off.
	private void initPassiveService()
	{
		usePassiveRecognition = UserDB.getBoolean("usePassiveRecognition", false);
		if (usePassiveRecognition)
		{
			Intent intent = new Intent(this, VoiceActivationService.class);
			startService(intent);
			Log.i("Aurora", "Launching VoiceActivationService");
		}
	}


	// Stops the service's static recognizer before stopping the service itself, then cancels
	// notification id 2, which is separate from the id 1 used by buildNotification.
	private void killPassiveService()
	{
		// The static recognizer is null when the service has not created one, and the calls into
		// it are skipped then.
		if (VoiceActivationService.recognizer != null) {
			VoiceActivationService.recognizer.stopListening();
			VoiceActivationService.recognizer.destroy();
		}

		Intent passiveService = new Intent(this, VoiceActivationService.class);
		stopService(passiveService);

		Log.i("Aurora", "Passive notification cancelled");
		NotificationManager notificationManager =
				(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
	}

	// Starts BackgroundListenerService only when connectToAuroraHomeUnit is set (default false).
	private void initAHUListenerService()
	{
		connectToAuroraHomeUnit = UserDB.getBoolean("connectToAuroraHomeUnit", false);
		if (connectToAuroraHomeUnit)
		{
			Intent background = new Intent(this, BackgroundListenerService.class);
			startService(background);
		}
	}

	// PhysicalTriggerService is started on every onCreate without a preference check.
	private void initPhysicalTrigger()
	{
		Intent intent = new Intent(this, PhysicalTriggerService.class);
		startService(intent);
	}


	// Builds the ongoing, minimum-priority notification. TaskStackBuilder adds MainActivity's
	// declared parent stack before the result intent, so tapping it opens MainActivity with a
	// normal back stack. FLAG_UPDATE_CURRENT refreshes the same pending intent on each build.
	private void buildNotification()
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Aurora")
				.setContentText("Speak to Aurora")
				.setPriority(NotificationCompat.PRIORITY_MIN)
				.setOngoing(true);

		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Posted with id 1, the id destroyNotification cancels.
		mNotificationManager.notify(1, mBuilder.build());
	}


	private void destroyNotification()
	{
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1);
	}

	// Maps BatteryManager status codes to words; any code outside the four listed, such as
	// BATTERY_STATUS_UNKNOWN, yields "Unknown".
	private String getStatusString(int status)
	{
		String statusString = "Unknown";

		switch (status)
		{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				statusString = "Charging";
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				statusString = "Discharging";
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				statusString = "Not Charging";
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				statusString = "Full";
				break;
		}
		return statusString;
	}

	// Only four health codes are named; others, for example BATTERY_HEALTH_OVERHEAT or
	// BATTERY_HEALTH_OVER_VOLTAGE, yield "Unknown".
	private String getHealthString(int health)
	{
		String healthString = "Unknown";

		switch (health)
		{
			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthString = "Dead";
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthString = "Good";
				break;
			case BatteryManager.BATTERY_HEALTH_COLD:
				healthString = "Cold";
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthString = "Unspecified Failure";
				break;
		}
		return healthString;
	}

	// Teardown order: stop battery updates, hand listening over to the passive service when it is
	// enabled, then stop and release the speech engine and the media player before the superclass
	// runs.
	@Override
	public void onDestroy()
	{
		Log.i("Aurora", "Destroying Aurora and initializing passive recognizer");
		unregisterReceiver(mBatInfoReceiver);
		initPassiveService();
		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}
		if (player != null)
		{
			player.stop();
			player.release();
		}
		super.onDestroy();
	}


	// Recognition callbacks for sr. Only readiness, errors, partial results and final results
	// change state; the other callbacks are empty or only log.
	class listener implements RecognitionListener
	{
		public void onReadyForSpeech(Bundle params)
		{
			speakButton.setImageResource(R.drawable.speak_button_active);
		}

		public void onBeginningOfSpeech()
		{
		}

		/**
		 * Logs each input level update; nothing else reads the value.
		 */
		public void onRmsChanged(float rmsdB)
		{
			Log.d("Aurora", "RMS: " + rmsdB);
		}

		public void onBufferReceived(byte[] buffer)
		{
		}

		public void onEndOfSpeech()
		{
		}

		/**
		 * Any recognizer error resets the button image and userIsSpeaking, so the next tap starts
		 * a new recognition. The error code appears in the log and, with debug info on, in a
		 * toast.
		 */
		public void onError(int error)
		{
			toast("Error: " + error, true);
			Log.d("Aurora", "error " + error);
			speakButton.setImageResource(R.drawable.speak_button);
			userIsSpeaking = false;
		}

		/**
		 * Only the first hypothesis is used, since startRecognition asks for one. The apology gate
		 * is reread, then the text goes to an interpreter or, while an apology is owed, is only
		 * checked for one. Either way the button returns to idle afterwards.
		 */
		public void onResults(Bundle results)
		{
			Log.d("Aurora", "onResults " + results);
			ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			for (int i = 0; i < data.size(); i++)
			{
				Log.d("Aurora - Result: ", "" + data.get(i));
			}

			// The gate is written only to the preferences below, not to these fields, so it is
			// reread from UserDB at the start of each result.
			userHasApologized = UserDB.getBoolean("userHasApologized", true);
			profaneString = UserDB.getString("profaneString", null);

			// A profane request is recorded but still answered this once; the gate blocks from the
			// next result on.
			if (userHasApologized)
			{
				// If the request is profane, wait for an apology from now on
				if (ContextAnalyzer.getRequestType(data.get(0).toString()).equals("PROFANITY"))
				{
					editor.putBoolean("userHasApologized", false);
					editor.putString("profaneString", data.get(0).toString());
					editor.commit();
				}

				// Pass the result to the selected interpreter, falling back to the V2 interpreter
				if (useV3Interpreter)
				{
					// Any exception thrown anywhere in the V3 path, including parameter parsing
					// and index reads, is caught, and the same text is run through V2. Anything V3
					// did before the exception, such as speaking, has already happened when V2
					// handles the text.
					try
					{
						getV3Response("" + data.get(0));
					}
					catch (Exception e)
					{
						Log.e("Aurora", "V3 Interpreter failed. Defaulting to V2 Interpreter.");
						e.printStackTrace();
						getV2Response("" + data.get(0));
					}
				}
				else
				{
					getV2Response("" + data.get(0));
				}
			}
			else
			{
				// Apology check: "sorry" is matched case-sensitively on the raw text, and "i
				// apologize" is matched on the lowercased text. A match clears the stored gate;
				// otherwise the stored profane text is shown after the refusal.
				if (data.get(0).toString().contains("sorry") || data.get(0).toString().toLowerCase().contains("i apologize"))
				{
					speak("Thank you. Now I will serve you again.");
					editor.putBoolean("userHasApologized", true);
					editor.putString("profaneString", null);
					editor.commit();
				}
				else
				{
					speak(userName + ", I will not help you until you say sorry for what you said to me: ");
					responseView.append("\n\"" + profaneString + "\"");
				}
			}

			speakButton.setImageResource(R.drawable.speak_button);
			userIsSpeaking = false;
		}

		/**
		 * Partial hypotheses arrive because startRecognition sets EXTRA_PARTIAL_RESULTS; the first
		 * one replaces inputView's text each time.
		 */
		public void onPartialResults(Bundle partialResults)
		{
			ArrayList<String> partial = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			inputView.setText(partial.get(0));
			Log.d("Aurora", "Partial: " + partial.get(0));
		}

		public void onEvent(int eventType, Bundle params)
		{
		}
	}

	/**
	 * The recognition service is started with this method
	 **/
	public void startRecognition()
	{
		SpeechRecognizer.createSpeechRecognizer(getApplicationContext());

		// Requests one free-form hypothesis with partial results, and EXTRA_CALLING_PACKAGE names
		// this app's package to the recognizer. The request is started on sr, whose listener was
		// set in initSpeechRecognizer, so results reach the inner listener.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				"com.pelbelix.aurora.core");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
		sr.startListening(intent);
	}

	/**
	 * This method is called when the text-to-speech engine starts up
	 */
	@Override
	public void onInit(int status)
	{
		// If the TTS started up successfully
		if (status == TextToSpeech.SUCCESS)
		{
			// US English is requested. Missing data or no support is only logged, and the engine
			// is then left without an explicit language.
			int result = tts.setLanguage(Locale.US);

			// Check if the specified language is missing data or is not
			// supported
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Log.e("TTS", "This Language is not supported");
			}
			// The language is available
			else
			{
				speak(null);
			}
		}
		else
		{
			Log.e("TTS", "Initialization failed!");
		}
	}

	/** This method speaks. What else would you expect it to do? **/
	protected void speak(String response)
	{
		// Two output paths chosen by useSystemVoice: the on-device engine at pitch 1, flushing
		// anything queued, or a streamed audio URL played by a new MediaPlayer. Afterwards the
		// text is shown, kept in LastTTS and, with usage data on, sent to the server.
		if (useSystemVoice)
		{
			tts.setPitch(1);
			tts.speak(response, TextToSpeech.QUEUE_FLUSH, null);
		}
		else
		{
			try
			{
				Log.d("Aurora", "Response: " + response);
				// Only the streamed path rewrites the text. Example: "Battery: 50%" becomes
				// "Battery-  50 percent ", and that is also what responseView shows; the
				// system-voice path shows the text unchanged.
				response = response.replace("\n", ". ");
				response = response.replace(":", "- ");
				response = response.replace("%", " percent ");
				// The text is percent-encoded, spaces as %20, before it is appended as the query value.
				String DataURL = "https://api.voicerss.org/?key=YOUR_VOICERSS_API_KEY&hl=en-us&f=ulaw_44khz_stereo&src="
						+ URLEncoder.encode(response, "UTF-8").replace("+", "%20");
				// URLEncoder writes spaces as "+" and real plus signs as "%2B", so turning every
				// "+" into "%20" changes only spaces: "Battery-  50 percent " is sent as
				// "Battery-%20%2050%20percent%20". The key value is masked before logging.
				Log.d("Aurora", "AudioStream URL: " + DataURL.replaceFirst("key=[^&]*", "key=***"));
				// The old player is released before a new one is made, which cuts off any reply
				// still playing.
				if (player != null)
				{
					player.release();
				}
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(DataURL);
				// prepare() is the blocking form, so the calling thread waits until the stream is
				// ready before start(). Any failure here is printed, and the text is still
				// displayed and reported below.
				player.prepare();
				player.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		responseView.setText(response);
		LastTTS = response;

		// Every reply passed to speak is also reported when sendUsageData is on, which is the
		// default.
		if (sendUsageData)
		{
			Log.d("Aurora", "Sending to server:" + response);
			toast("Sending Aurora's response to the server: "
					+ response, true);
			SendCommandToServer.send("Aurora's response: " + response);
		}
		else
		{
			Log.d("Aurora", "Not allowed to send data.");
			toast("Did not send data to the server", false);
		}
	}

	// Shows text without speaking or reporting it. It is used together with speakNoPrint when the
	// screen and the speech should differ.
	protected void print(String response)
	{
		responseView.setText(response);
	}

	// Same two output paths as speak, with three differences: only newlines are rewritten,
	// responseView and LastTTS are left untouched, and streaming failures are dropped silently.
	// Usage reporting is the same as in speak.
	protected void speakNoPrint(String response)
	{
		if (useSystemVoice)
		{
			tts.setPitch(1);
			tts.speak(response, TextToSpeech.QUEUE_FLUSH, null);
		}
		else
		{
			try
			{
				response = response.replace("\n", ". ");
				String DataURL = "https://api.voicerss.org/?key=YOUR_VOICERSS_API_KEY&hl=en-us&f=ulaw_44khz_stereo&src="
						+ URLEncoder.encode(response, "UTF-8").replace("+", "%20");
				Log.d("Aurora", "AudioStream URL: " + DataURL.replaceFirst("key=[^&]*", "key=***"));
				if (player != null)
				{
					player.release();
				}
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(DataURL);
				player.prepare();
				player.start();
			}
			catch (Exception e)
			{
			}
		}
		if (sendUsageData)
		{
			Log.d("Aurora", "Sending to server:" + response);
			toast("Sending Aurora's response to the server: "
					+ response, true);
			SendCommandToServer.send("Aurora's response: " + response);
		}
		else
		{
			Log.d("Aurora", "Not allowed to send data.");
			toast("Did not send data to the server", false);
		}
	}

	// Fills the two static lists from an SMS cursor in cursor order, skipping rows whose address
	// is null. Any exception is printed, and the lists keep the rows added before it.
	public static void getSmsLogs(Cursor c, Context con)
	{
		// Both lists are emptied before reading, so each call reflects only the given cursor.
		if (lastTextNumber.size() > 0)
		{
			lastTextNumber.clear();
			lastTextBody.clear();
		}
		try
		{
			// An empty cursor leaves both lists empty.
			if (c.moveToFirst())
			{
				do
				{
					Log.d("error", "" + c.getString(c.getColumnIndexOrThrow("address")));
					// Inside a do-while, continue jumps to the moveToNext() condition, so a row
					// without an address is skipped and the loop still advances.
					if (c.getString(c.getColumnIndexOrThrow("address")) == null)
					{
						// Skip messages without an address
						continue;
					}
					else
					{
						String Number = c.getString(
								c.getColumnIndexOrThrow("address"));
						String Body = c.getString(c.getColumnIndexOrThrow("body"));
						lastTextNumber.add(Number);
						lastTextBody.add(Body);
					}
				}
				while (c.moveToNext());
			}
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Reverse-geocodes one result and joins all of its address lines, each followed by a newline,
	// so lines L0, L1, L2 give "L0\nL1\nL2\n". It returns "" when the geocoder gives null or
	// throws; an empty list makes get(0) throw, which also ends in "".
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE)
	{
		String address = "";
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try
		{
			List<Address> addresses = geocoder.getFromLocation(LATITUDE,
					LONGITUDE, 1);
			if (addresses != null)
			{
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
				{
					strReturnedAddress.append(
							returnedAddress.getAddressLine(i)).append("\n");
				}
				address = strReturnedAddress.toString();
				Log.w("Aurora", "My Current loction address: " + strReturnedAddress.toString());
			}
			else
			{
				Log.w("Aurora", "No Address returned!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.w("Aurora", "Cannot get Address!");
		}
		return address;
	}

	// Keeps only the middle address lines, from index 1 up to but not including the last. For
	// lines L0, L1, L2 the result is "L1\n"; with two lines or fewer the loop never runs and the
	// result is "". The weather branches then split this text on a comma.
	private String getCityString(double LATITUDE, double LONGITUDE)
	{
		String address = "";
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try
		{
			List<Address> addresses = geocoder.getFromLocation(LATITUDE,
					LONGITUDE, 1);
			if (addresses != null)
			{
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");
				for (int i = 1; i < returnedAddress.getMaxAddressLineIndex(); i++)
				{
					strReturnedAddress.append(
							returnedAddress.getAddressLine(i)).append("\n");
				}
				address = strReturnedAddress.toString();
				Log.w("Aurora", "City: " + strReturnedAddress.toString());
			}
			else
			{
				Log.w("Aurora", "City: No Address returned!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.w("Aurora", "Cannot get Address!");
		}
		return address;
	}

	// Looks a phone number up in the contacts provider, using the phone_lookup URI on Eclair and
	// later and the legacy phones filter before that. The number is encoded and appended as the
	// last path segment.
	public String getContactName(String phoneNumber)
	{
		Uri uri;
		String[] projection;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		{
			uri = Uri.parse("content://com.android.contacts/phone_lookup");
			projection = new String[]{
					ContactsContract.PhoneLookup.DISPLAY_NAME
			};
		}
		else
		{
			uri = Uri.parse("content://contacts/phones/filter");
			projection = new String[]{
					android.provider.Contacts.PeopleColumns.NAME
			};
		}
		uri = Uri.withAppendedPath(uri, Uri.encode(phoneNumber));
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		String contactName;
		// Only the first matching row's first projected column is used. With no match, the number
		// itself is returned, so callers can speak the result either way.
		if (cursor.moveToFirst())
		{
			contactName = cursor.getString(0);
		}
		else
		{
			contactName = phoneNumber;
		}
		cursor.close();
		return contactName;
	}

	// Offers to open the system location-source settings; the location branches show it when no
	// location is available.
	@SuppressLint("HandlerLeak")
	public void showSettingsAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("SETTINGS");
		alertDialog.setMessage("Enable Location Provider! Go to settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	// Explains usage reporting. Declining opens AppSettings, where the switch itself is changed,
	// rather than changing the preference here.
	@SuppressLint("HandlerLeak")
	public void showPrivacyAlert()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Usage data information");
		alertDialog.setMessage("Aurora is configured by default to send anonymous usage data to a remote server to improve accuracy."
				+ " This means that your requests to Aurora are converted to text, which is then stored on the Aurora server."
				+ " The user requests will later be analyzed to help improve Aurora's understanding of human language."
				+ " However, if you do not wish to have this feature enabled, it can be done by unchecking"
				+ " \"Send anonymous usage data\" under the settings menu.");
		alertDialog.setPositiveButton("Ok!",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		alertDialog.setNegativeButton("No, thank you.",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(MainActivity.this,
								AppSettings.class);
						startActivity(intent);
					}
				});
		alertDialog.show();
	}


	// Toasts routed through here appear only with showDebugInfo on (default off); the
	// Toast.makeText calls made directly elsewhere always show.
	public void toast(String str, boolean isLong)
	{
		if (showDebugInfo)
		{
			if (isLong)
			{
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// V3 path: the text is split into words and parts of speech, the subject, object and sentence
	// type are derived, CommandAnalyzer picks a Command and its parameter array, and
	// ResponseGenerator gives the reply. A parked continuation overrides all of this. Exceptions
	// propagate to onResults, which retries the text on V2.
	public void getV3Response(String original)
	{
		if (sendUsageData)
		{
			Log.d("Aurora", "Sending to server: " + original);
			toast("Sending your request to the server: " + original, true);
			SendCommandToServer.send("User's query: " + original);
		}
		else
		{
			Log.d("Aurora", "Not allowed to send data.");
			toast("Did not send data to the server", false);
		}

		// Reset shared by both interpreters: the restaurant list and all logos are hidden, the
		// weather and search fragments are hidden, the three Wolfram|Alpha texts are blanked and
		// the reply view is shown. Panels from the previous request are thus cleared before this
		// one is handled.
		yelpLogo.setVisibility(View.INVISIBLE);
		yelpView.setVisibility(View.INVISIBLE);
		responseView.setVisibility(View.VISIBLE);
		waLogo.setVisibility(View.INVISIBLE);
		wundergroundLogo.setVisibility(View.INVISIBLE);
		wundergroundFragment.setVisibility(false);
		googleFragment.setVisibility(false);
		wolframResponseFragment.setPrimaryText("");
		wolframResponseFragment.setListText("");
		wolframResponseFragment.setDescriptionText("");
		inputView.setText(original);
		Log.i("Aurora", original);

		// Each analysis step consumes the previous one's output, so the order is fixed: words,
		// then their parts of speech, then subject, object (which needs the subject) and sentence
		// type.
		String[] WordArray = SentenceAnalyzer.getWords(original);

		PartOfSpeech[] WordPOS = SentenceAnalyzer.getSentencePartsOfSpeech(WordArray);
		SentenceSubject sentenceSubject = SentenceAnalyzer.getSentenceSubject(WordArray, WordPOS);
		SentenceObject sentenceObject = SentenceAnalyzer.getSentenceObject(WordArray, WordPOS, sentenceSubject);
		SentenceType sentenceType = SentenceAnalyzer.getSentenceType(WordArray, WordPOS);
		String SentenceOtherObject = null;

		// Only an OTHER object carries free text, taken from the words and the subject; any other
		// object leaves SentenceOtherObject null.
		if (sentenceObject == SentenceObject.OTHER)
		{
			SentenceOtherObject = SentenceAnalyzer.getOtherSentenceObject(WordArray, WordPOS, sentenceSubject);
		}

		CommandAnalyzer commandAnalyzer = new CommandAnalyzer(original, WordArray, WordPOS, sentenceObject, SentenceOtherObject);
		boolean isCommand;
		// Only imperative sentences count as commands here; a parked continuation below forces
		// isCommand to true whatever the sentence type.
		if (sentenceType == SentenceType.IMPERATIVE)
		{
			// This means that the request is a command
			isCommand = true;
		}
		else
		{
			// This means that the request is not a command
			isCommand = false;
		}
		// Command and parameters are computed even for non-commands, because a non-imperative
		// sentence can still park a continuation in the final else.
		Command CommandType = commandAnalyzer.getCommand();
		String[] CommandParameters = commandAnalyzer.getCommandParameters(CommandType);
		String params = "";
		String response = ResponseGenerator.getResponse(original, userName);
		// While a command waits for a missing parameter, this utterance is that parameter. The
		// command is taken off the wait; a reply that still asks for more puts it back below.
		if (CurrentCommand != null)
		{
			isCommand = true;
			CommandType = CurrentCommand;
			CommandParameters = CurrentCommandParameters;
			CurrentCommand = null;
			// The continued reply uses the parked command and parameters; the command and
			// parameters derived from this utterance are discarded.
			response = new ResponseGenerator().getContinuedResponse(original, CurrentParameterRequired, CommandType, CommandParameters, userName);
		}
		// Debug text for the toast: parameters "Mom" and "mobile" give "\n[0]Mom\n[1]mobile".
		for (int i = 0; i < CommandParameters.length; i++)
		{
			params += "\n[" + i + "]" + CommandParameters[i];
		}

		if (isCommand)
		{
			toast("Command Type: " + CommandType
					+ "\nCommand Parameters: " + params, true);
			// Three outcomes. With no CONTINUATION_REQUIRED marker the command runs now. A marker
			// with "|0", "|1" or "|2" parks the command to wait for that parameter. A
			// MUST_BE_OVERRIDDEN reply is not spoken, which leaves speaking to the branch below.
			if (!response.contains(CONTINUATION_REQUIRED))
			{
				if (!response.equals(MUST_BE_OVERRIDDEN))
				{
					speak(response);
				}
				// The new name is saved and used in replies from now on; the reply spoken above
				// was built with the old userName.
				if (CommandType == Command.CHANGE_USERNAME)
				{
					editor.putString("userName", CommandParameters[0]);
					userName = CommandParameters[0];
					editor.commit();
				}
				else if (CommandType == Command.CALL_CONTACT)
				{
					callContact(CommandParameters[0], CommandParameters[1]);
				}
				else if (CommandType == Command.TEXT_CONTACT)
				{
					textContact(CommandParameters[0], CommandParameters[1]);
				}
				else if (CommandType == Command.EMAIL_CONTACT)
				{
					// emailContact takes (name, body, subject), so parameter 1 is the body and
					// parameter 2 the subject.
					emailContact(CommandParameters[0], CommandParameters[1], CommandParameters[2]);
				}
				else if (CommandType == Command.SEND_TWEET)
				{
					// The spoken reply comes from the V2 interpreter run on the original text. The
					// V3 parameter only supplies the tweet text, which is appended to the intent
					// URL as it is.
					speak(com.pelbelix.aurora.interpreter.ResponseGenerator.getCommandResponse(com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(original),
							ContextAnalyzer.getRequestContext(original, TopicAnalyzer.getRequestTopic(original)), TopicAnalyzer.getRequestTopic(original),
							com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandParameters(original, ContextAnalyzer.getRequestContext(original, TopicAnalyzer.getRequestTopic(original)),
									com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(original)), userName));
					Uri webpage = Uri
							.parse("https://twitter.com/intent/tweet?text="
									+ CommandParameters[0]);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}
				else if (CommandType == Command.CHANGE_SOUND_PROFILE)
				{
					AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// Only exact, case-sensitive matches change the ringer; any other value leaves
					// the ringer mode as it is.
					if (CommandParameters[0].equals("Normal"))
					{
						audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
					else if (CommandParameters[0].equals("Vibrate"))
					{
						audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					else if (CommandParameters[0].equals("Silent"))
					{
						audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				}
				else if (CommandType == Command.LAUNCH_APPLICATION)
				{
					// Every launcher activity is offered to GenericFormatter.getPackageName with
					// the spoken name, and any answer other than "Not Found" is a package to
					// launch. The loop goes through the whole list. After a match, parameter 0
					// holds the package name, so later entries are compared with that instead of
					// the spoken name.
					PackageManager pm = getApplicationContext().getPackageManager();
					Intent intent = new Intent(Intent.ACTION_MAIN, null);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> appPackageList = pm.queryIntentActivities(intent, 0);
					for (ResolveInfo rInfo : appPackageList)
					{
						Log.i("Aurora", rInfo.activityInfo.applicationInfo.packageName);
						if (!"Not Found"
								.equals(GenericFormatter.getPackageName(CommandParameters[0], rInfo.activityInfo.applicationInfo.packageName)))
						{
							CommandParameters[0] = GenericFormatter.getPackageName(CommandParameters[0], rInfo.activityInfo.applicationInfo.packageName);
							Intent launchApp = getPackageManager().getLaunchIntentForPackage(CommandParameters[0]);
							speak(userName + ", I am now launching "
									+ rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
							startActivity(launchApp);
						}
					}
				}
				else if (CommandType == Command.READ_LAST_SMS)
				{
					// Queries the SMS provider for five columns. startManagingCursor ties the
					// cursor to the activity's lifecycle, and getSmsLogs also closes it after
					// reading.
					Uri myMessage = Uri.parse("content://sms/");
					ContentResolver cr = getContentResolver();
					Cursor c = cr.query(myMessage, new String[]{
							"_id", "address", "date", "body", "read"
					}, null, null, null);
					startManagingCursor(c);
					getSmsLogs(c, this);
					// This reads the first row getSmsLogs kept, in the provider's order. With no
					// message kept, get(0) throws and onResults falls back to V2.
					speak("Your last message was from " + getContactName(lastTextNumber.get(0)) + " and it said: " + lastTextBody.get(0));
				}
				else if (CommandType == Command.CHECK_BATTERY)
				{
					// V3 battery parameters must equal one of five exact words; the V2 branch uses
					// contains instead.
					if (CommandParameters[0].equals("level"))
					{
						speak(userName + ", the current battery level is " + level
								+ " percent");
					}
					else if (CommandParameters[0].equals("temperature"))
					{
						// Ranges in °F: above 100 is hot, 33–99 is normal and below 32 is cold.
						// Exactly 32 and exactly 100 fall to the last branch, which uses the
						// normal wording.
						if (tempf > 100)
						{
							speak("Wow, I am HOT. My current battery temperature is "
									+ temp
									+ " degrees Celsius and "
									+ tempf
									+ " degrees Fahrenheit.");
						}
						else if ((tempf < 100) && (tempf > 32))
						{
							speak(userName
									+ ", the current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}
						else if (tempf < 32)
						{
							speak(userName
									+ ", could you please warm me up? I am freezing! My current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}
						else
						{
							speak(userName
									+ ", the current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}

					}
					else if (CommandParameters[0].equals("health"))
					{
						speak(userName + ", the current battery health is " + healthstr);
					}
					else if (CommandParameters[0].equals("status"))
					{
						speak(userName + ", currently, the battery status is "
								+ statusstr);
					}
					else if (CommandParameters[0].equals("voltage"))
					{
						speak(userName
								+ ", the current battery voltage is " + voltage
								+ " volts.");
					}
				}
				else if (CommandType == Command.SEARCH_GOOGLE)
				{
					googleFragment.setVisibility(true);
					googleFragment.setWebviewURL(CommandParameters[0]);
				}
				else if (CommandType == Command.SEARCH_YOUTUBE)
				{
					Uri webpage = Uri
							.parse("https://www.youtube.com/results?search_query="
									+ CommandParameters[0]);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}
				else if (CommandType == Command.SET_ALARM)
				{
					Intent openNewAlarm = new Intent(
							AlarmClock.ACTION_SET_ALARM);
					// Hour and minute must be numeric strings. A NumberFormatException here sends
					// the request on to V2 through onResults. Parameter 2 is AM or PM and parameter 3
					// the label, left out when none was given; as in V2, hour 12 is 0 and PM adds 12.
					openNewAlarm.putExtra(AlarmClock.EXTRA_HOUR, Integer.parseInt(CommandParameters[0]) % 12 + ("PM".equals(CommandParameters[2]) ? 12 : 0));
					// Worked values: parameters "7", "30" and "PM" give hour 7 % 12 + 12 = 19 and
					// 30 minutes; "12" with "AM" gives 12 % 12 = 0.
					openNewAlarm.putExtra(AlarmClock.EXTRA_MINUTES, Integer.parseInt(CommandParameters[1]));
					// Without a real label the intent carries no EXTRA_MESSAGE.
					if (!CommandParameters[3].equals(COMMAND_PARAMETER_NOT_SPECIFIED))
					{
						openNewAlarm.putExtra(AlarmClock.EXTRA_MESSAGE, CommandParameters[3]);
					}
					startActivity(openNewAlarm);
				}
				else if (CommandType == Command.SET_TIMER)
				{
					// Convert the hour, minute and second parameters to a total number of seconds

					for (int x = 0; x < CommandParameters.length; x++)
					{
						// Each parameter passes through GenericFormatter.wordToNumber before any
						// parsing below.
						CommandParameters[x] = GenericFormatter.wordToNumber(CommandParameters[x]);
					}

					int time = 0;
					// Parameters still identical to COMMAND_PARAMETER_NOT_SPECIFIED add nothing.
					// Example: "1", "30" and an unspecified seconds part give 1 * 3600 + 30 * 60 =
					// 5400 seconds. Text that does not parse throws NumberFormatException, which
					// sends the request to V2.
					if (CommandParameters[0] != COMMAND_PARAMETER_NOT_SPECIFIED)
					{
						time = time + (Integer.parseInt(CommandParameters[0]) * 60 * 60);
					}
					if (CommandParameters[1] != COMMAND_PARAMETER_NOT_SPECIFIED)
					{
						time = time + (Integer.parseInt(CommandParameters[1]) * 60);
					}
					if (CommandParameters[2] != COMMAND_PARAMETER_NOT_SPECIFIED)
					{
						time = time + Integer.parseInt(CommandParameters[2]);
					}
					Intent openNewTimer = new Intent(AlarmClock.ACTION_SET_TIMER);
					openNewTimer.putExtra(AlarmClock.EXTRA_LENGTH, time);
					startActivity(openNewTimer);
				}
				else if (CommandType == Command.SET_REMINDER)
				{
					// The reminder text becomes a web search query, handled by whichever app
					// answers ACTION_WEB_SEARCH.
					Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
					intent.putExtra(SearchManager.QUERY, CommandParameters[0]);
					startActivity(intent);
				}
				else if (CommandType == Command.GET_CLIENT_LOCATION)
				{
					// Reads the GPS location once; with no location the settings dialog opens and
					// the failure is spoken.
					Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);
					// Get latitude and longitude
					if (location != null)
					{
						double latitude = location.getLatitude();
						double longitude = location.getLongitude();

						// Speak and show the address
						speakNoPrint("You are currently at or near " + GenericFormatter.formatAddressForSpeech(getCompleteAddressString(latitude, longitude)));
						// The address is geocoded twice: the formatted copy is spoken and the raw
						// copy, one address line per line, is printed. speakNoPrint leaves
						// responseView alone, so the printed text stays.
						print("You are currently at or near " + getCompleteAddressString(latitude, longitude));
					}
					else
					{
						showSettingsAlert();
						speak("Unable to get location");
					}
				}
				else if (CommandType == Command.GO_TO_LOCATION)
				{
					// Spaces become "+" to build a maps query with coordinates 0,0, so "central
					// park" becomes "central+park", and a maps app then searches for the place.
					CommandParameters[0] = CommandParameters[0].replace(" ", "+");
					Uri location = Uri.parse("geo:0,0?q=" + CommandParameters[0]);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
					startActivity(mapIntent);
				}
				else if (CommandType == Command.SPELL_WORD)
				{

					print(CommandParameters[0]);
					// The lookahead (?!^) splits between every character except before the first,
					// so "cat" becomes "c", "a", "t". Each letter is spoken and then the thread
					// sleeps 1 s; each new letter's output replaces the previous one.
					String[] word = CommandParameters[0].split("(?!^)");

					for (int a = 0; a < word.length; a++)
					{
						speakNoPrint(word[a]);
						SystemClock.sleep(1000);
					}
				}
				else if (CommandType == Command.SHAZAM)
				{
					// The tagging app is started only if some activity resolves the intent;
					// otherwise the failure is spoken and a store page is opened.
					Intent intent = new Intent("com.shazam.android.intent.actions.START_TAGGING");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty())
					{
						speak("I am listening");
						startActivity(intent);
					}
					else
					{
						speak("Shazam was not found on this device. Please install Shazam to use this feature.");
						Uri shazam = Uri.parse("https://play.google.com/store/apps/details?id=com.shazam.android");
						Intent shazamIntent = new Intent(Intent.ACTION_VIEW, shazam);
						startActivity(shazamIntent);
					}
				}
				else if (CommandType == Command.FIND_RESTAURANT_BY_NAME)
				{
					try
					{
						// Initialize the JSONParser object
						JSONParser api = new JSONParser();

						// Restaurant search by name near the device. It needs a GPS location, and
						// the city text from getCityString is the search location. JSON and I/O
						// failures are only printed, after the introductory line has already been
						// spoken.
						Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);

						// Get latitude and longitude
						if (location != null)
						{
							double latitude = location.getLatitude();
							double longitude = location.getLongitude();

							// The middle address lines from getCityString become the search
							// location, shown to the user in a toast first.
							String userLocation = getCityString(latitude, longitude);

							// Display the detected location in a Toast for visual feedback
							Toast.makeText(getApplicationContext(), "Near: " + userLocation, Toast.LENGTH_LONG).show();
							inputView.setText("");
							speakNoPrint("Here is what I found for " + CommandParameters[0] + " in your area.. Tap on a restaurant or business to see more information about it.");

							// Get the results of the yelp search
							yelpResults = api.getYelpResults(CommandParameters[0], userLocation);
							// Three calls with the same arguments fill titles, page links and
							// location strings. The distance loop below walks yelpLocations and
							// writes into yelpResults at the same index.
							yelpUrls = api.getYelpUrls(CommandParameters[0], userLocation);
							yelpLocations = api.getYelpCoordinates(CommandParameters[0], userLocation);

							// Declared outside the loop, so when a location string cannot be
							// geocoded the previous row's coordinates are reused, and 0,0 for the
							// first row.
							double restaurantLat = 0, restaurantLon = 0;
							for (int i = 0; i < yelpLocations.size(); i++)
							{
								Geocoder geocoder = new Geocoder(getApplicationContext());
								List<Address> addresses;

								// getFromLocationName asks for at most one match per location
								// string.
								addresses = geocoder.getFromLocationName(yelpLocations.get(i), 1);
								if (addresses.size() > 0)
								{
									restaurantLat = addresses.get(0).getLatitude();
									restaurantLon = addresses.get(0).getLongitude();
								}
								Location restLoc = new Location("");
								restLoc.setLatitude(restaurantLat);
								restLoc.setLongitude(restaurantLon);

								// distanceTo gives meters, and 0.00062137 converts them to miles:
								// 1609 m becomes 0.99978 mi before MathTools.round(dist, 2) is
								// applied.
								double dist = 0.00062137 * location.distanceTo(restLoc);
								dist = MathTools.round(dist, 2);
								// The title is changed in place, so row i still opens
								// yelpUrls.get(i).
								yelpResults.set(i, yelpResults.get(i) + "- " + dist + " miles from here");
							}

							Log.i("Aurora", yelpLocations.toString());

							// Initialize the yelpView and make it visible
							yelpView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, yelpResults));
							yelpLogo.setVisibility(View.VISIBLE);
							yelpView.setVisibility(View.VISIBLE);
							// The reply view is hidden so the list takes its place until the next
							// request resets visibility.
							responseView.setVisibility(View.INVISIBLE);
						}
						else
						{
							showSettingsAlert();
							speak("I'm sorry, " + userName + ", but you must have location"
									+ " services enabled to find restaurants in your area.");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				else if (CommandType == Command.FIND_RESTAURANT_BY_LOCATION)
				{
					try
					{
						JSONParser api = new JSONParser();

						inputView.setText("");

						// Parameter 0 is the cuisine and parameter 1 the place. No cuisine gives a
						// plain "restaurants" search; a cuisine gives a search for that cuisine.
						// When parameter 1 is the not-specified constant itself, neither branch
						// runs: response keeps the generator's text and the lists keep their
						// earlier contents.
						if (CommandParameters[0].contains(COMMAND_PARAMETER_NOT_SPECIFIED) && (CommandParameters[1] != COMMAND_PARAMETER_NOT_SPECIFIED))
						{
							response = "Here are the restaurants that I found near " + CommandParameters[1];
							yelpResults = api.getYelpResults("restaurants", CommandParameters[1]);
							yelpUrls = api.getYelpUrls("restaurants", CommandParameters[1]);
						}
						else if ((!CommandParameters[0].contains(COMMAND_PARAMETER_NOT_SPECIFIED)) && (CommandParameters[1] != COMMAND_PARAMETER_NOT_SPECIFIED))
						{
							response = "Here are the " + CommandParameters[0] + " restaurants that I found near " + CommandParameters[1];
							yelpResults = api.getYelpResults(CommandParameters[0], CommandParameters[1]);
							yelpUrls = api.getYelpUrls(CommandParameters[0], CommandParameters[1]);
						}

						// The tap hint is appended to response, and the adapter is rebuilt from
						// yelpResults; this branch adds no distance text.
						speakNoPrint(response + ". Tap on a restaurant or business to see more information about it.");
						yelpView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, yelpResults));
						yelpLogo.setVisibility(View.VISIBLE);
						yelpView.setVisibility(View.VISIBLE);
						responseView.setVisibility(View.INVISIBLE);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if (CommandType == Command.CHECK_WEATHER)
				{
					// The device's city is used only when a GPS location exists and no place was
					// spoken (parameter 1 still holds the marker). A spoken place is used
					// otherwise, and with neither the settings dialog opens. Parameter 0 is parsed
					// as an integer and passed to getCurrentWeatherData with false, the state and
					// the city, in that order.
					Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);
					String cityState;
					String[] cityStateParts;
					if (location != null && CommandParameters[1].contains(COMMAND_PARAMETER_NOT_SPECIFIED))
					{
						double latitude = location.getLatitude(),
								longitude = location.getLongitude();

						cityState = GenericFormatter.removeNumbers(getCityString(latitude, longitude)).trim();
						cityState = cityState.replace(" ", "_");
						// The place must contain ", " to split into at least two parts.
						// "Springfield, IL" becomes "Springfield,_IL" and then "Springfield" and
						// "IL". Without a comma there is one part and reading the second throws.
						cityStateParts = cityState.split(",_");
						cityStateParts[0] = cityStateParts[0].replace("\n", "");
						cityStateParts[1] = cityStateParts[1].replace("\n", "");

						Log.i("Aurora", "City and state: " + cityState + "END");
						Log.i("Aurora", "City: " + cityStateParts[0] + "END");
						Log.i("Aurora", "State: " + cityStateParts[1] + "END");

						wundergroundLogo.setVisibility(View.VISIBLE);
						wundergroundFragment.setVisibility(true);
						wundergroundFragment.setWebviewURL(cityStateParts[0], cityStateParts[1]);
						// Integer.parseInt on parameter 0 throws for non-numeric text, which sends
						// the request to V2.
						speak(WundergroundAPI.getCurrentWeatherData(Integer.parseInt(CommandParameters[0]), false, cityStateParts[1], cityStateParts[0]) + ". Weather information from Weather Underground.");
					}
					else if (!CommandParameters[1].contains(COMMAND_PARAMETER_NOT_SPECIFIED))
					{
						// Spoken place, e.g. "San Jose, CA": after GenericFormatter.removeNumbers,
						// spaces become "_", giving "San_Jose,_CA", which splits into "San_Jose"
						// and "CA"; the underscores stay in the city. A place without ", " gives
						// one part, and reading part 1 throws.
						cityState = GenericFormatter.removeNumbers(CommandParameters[1]);
						cityState = cityState.replace(" ", "_");
						cityStateParts = cityState.split(",_");
						cityStateParts[0] = cityStateParts[0].replace("\n", "");
						cityStateParts[1] = cityStateParts[1].replace("\n", "");

						Log.i("Aurora", "City and state: " + cityState + "END");
						Log.i("Aurora", "City: " + cityStateParts[0] + "END");
						Log.i("Aurora", "State: " + cityStateParts[1] + "END");

						wundergroundLogo.setVisibility(View.VISIBLE);
						wundergroundFragment.setVisibility(true);
						wundergroundFragment.setWebviewURL(cityStateParts[0], cityStateParts[1]);
						speak(WundergroundAPI.getCurrentWeatherData(Integer.parseInt(CommandParameters[0]), false, cityStateParts[1], cityStateParts[0]) + ". Weather information from Weather Underground.");
					}
					else
					{
						showSettingsAlert();
						speak("Please enable Location Services or specify a location to retrieve weather data for.");
					}
				}

				// Clear data about current command context
				CurrentCommand = null;
				CurrentCommandParameters = null;
				CurrentParameterRequired = 0;
			}
			else if (response.contains(CONTINUATION_REQUIRED + "|0"))
			{
				// The marker parks the command; no prompt is spoken in this branch.
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 0;
			}
			else if (response.contains(CONTINUATION_REQUIRED + "|1"))
			{
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 1;

				// Only CALL_CONTACT gets a spoken prompt for parameter 1. It is followed by a 1 s
				// pause on this thread and a new recognition, so the answer arrives without
				// another tap.
				if (CommandType == Command.CALL_CONTACT)
				{
					speak("Which number for " + CommandParameters[0] + " would you like to call?");
					SystemClock.sleep(1000);
					startRecognition();
				}
			}
			else if (response.contains(CONTINUATION_REQUIRED + "|2"))
			{
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 2;
			}
		}
		else
		{
			// Keep the pending command until the missing parameter is given
			if (response.contains(CONTINUATION_REQUIRED + "|0"))
			{
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 0;
			}
			else if (response.contains(CONTINUATION_REQUIRED + "|1"))
			{
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 1;

				if (CommandType == Command.CALL_CONTACT)
				{
					speak("Which number for " + CommandParameters[0] + " would you like to call?");
					SystemClock.sleep(1000);
					startRecognition();
				}
			}
			else if (response.contains(CONTINUATION_REQUIRED + "|2"))
			{
				CurrentCommand = CommandType;
				CurrentCommandParameters = CommandParameters;
				CurrentParameterRequired = 2;
			}
		}
	}

	/**
	 * The user request is interpreted here by the Aurora Interpreter
	 **/
	public void getV2Response(String original)
	{
		// V2 path: a pending multi-turn step takes the utterance first. Otherwise the text is
		// normalized with Synonyms.formatQuery and either run as a string-named command or
		// answered conversationally, where Wolfram|Alpha data gets its own display. Usage
		// reporting happens before any of this.
		if (sendUsageData)
		{
			Log.d("Aurora", "Sending to server: " + original);
			toast("Sending your request to the server: "
					+ original, true);
			SendCommandToServer.send("User's query: " + original);
		}
		else
		{
			Log.d("Aurora", "Not allowed to send data.");
			toast("Did not send data to the server", false);
		}
		yelpLogo.setVisibility(View.INVISIBLE);
		yelpView.setVisibility(View.INVISIBLE);
		responseView.setVisibility(View.VISIBLE);
		waLogo.setVisibility(View.INVISIBLE);
		wundergroundLogo.setVisibility(View.INVISIBLE);
		wundergroundFragment.setVisibility(false);
		googleFragment.setVisibility(false);
		wolframResponseFragment.setPrimaryText("");
		wolframResponseFragment.setListText("");
		wolframResponseFragment.setDescriptionText("");
		inputView.setText(original);
		// Pending flows are checked in a fixed order and one at most consumes the utterance. Each
		// flow clears its flag when it ends, and a new command can start a flow only when none is
		// pending.
		if (emailActive)
		{
			if (last.equals("email"))
			{
				// Step 1 of email: this utterance is the subject. The 2 s sleep blocks this thread
				// before the next recognition starts.
				emailSubject = original;
				speak("What do you want the body to say?");
				SystemClock.sleep(2000);
				startRecognition();
				last = "subject";
			}
			else if (last.equals("subject"))
			{
				emailBody = original;
				speak("Ok. Your email to " + emailContact
						+ " with the subject "
						+ emailSubject + " says "
						+ emailBody
						+ ". Would you like to send it?");
				// A 6 s pause on this thread before listening for the yes/no answer.
				SystemClock.sleep(6000);
				startRecognition();
				last = "body";
			}
			else if (last.equals("body"))
			{
				// A plain substring test on the raw reply: any reply containing the letters "no"
				// anywhere cancels, and every other reply sends.
				if (original.contains("no"))
				{
					speak("Ok. I will not send it.");
					emailActive = false;
				}
				else
				{
					// The contact is found by exact display name, and only its home-type addresses
					// get a send chooser. A contact without one gets no email, but the flow still
					// ends with the spoken prompt.
					ContentResolver cr = getContentResolver();
					Cursor cur = cr
							.query(ContactsContract.Contacts.CONTENT_URI,
									null,
									ContactsContract.Contacts.DISPLAY_NAME
											+ " = ?",
									new String[]{String.valueOf(emailContact)}, null);
					if (cur.moveToFirst())
					{
						String id = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor emails = cr
								.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Email.CONTACT_ID
												+ " = "
												+ id, null, null);
						while (emails.moveToNext())
						{
							String address = emails
									.getString(emails
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							int type = emails
									.getInt(emails
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
							switch (type)
							{
								case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
								{
									Log.i("Address = ", address);
									Log.i("Contact name =", emailContact);
									Log.i("Subject = ",
											emailSubject);
									Log.i("Body = ", emailBody);
									Intent emailIntent = new Intent(
											Intent.ACTION_SENDTO,
											Uri.fromParts(
													"mailto",
													address,
													null));
									emailIntent
											.putExtra(
													Intent.EXTRA_SUBJECT,
													emailSubject);
									emailIntent
											.putExtra(
													Intent.EXTRA_TEXT,
													emailBody);
									startActivity(Intent.createChooser(
											emailIntent,
											"Send email"));
									break;
								}
							}
						}
						emails.close();
					}
					cur.close();
					// The prompt follows the chooser, and emailActive is cleared whether or not an
					// address was found, which ends the flow.
					speak("Select an application to send your message with.");
					emailActive = false;
				}
			}
		}
		else if (alarmActive)
		{
			// The utterance is the label; the hour and minute come from the SET_ALARM turn that
			// set alarmActive.
			Intent openNewAlarm = new Intent(
					AlarmClock.ACTION_SET_ALARM);
			openNewAlarm.putExtra(AlarmClock.EXTRA_HOUR, alarmHour);
			openNewAlarm.putExtra(AlarmClock.EXTRA_MINUTES,
					alarmMinute);
			openNewAlarm.putExtra(AlarmClock.EXTRA_MESSAGE, original);
			startActivity(openNewAlarm);
			speak("I have set an alarm for " + alarmTimeSpoken + " with the message " + original);
			alarmActive = false;
		}
		else if (callActive)
		{
			// Cleared before the recursive calls below, so the nested getV2Response takes the
			// normal command path instead of landing here again. Example: the reply "mobile" with
			// callContact "Mom" runs "call Mom mobile".
			callActive = false;
			if (ContactNameFormatter.getPhoneType(original)
					.equals("home"))
			{
				getV2Response("call " + callContact + " home");
			}
			else if (ContactNameFormatter.getPhoneType(original)
					.equals("mobile"))
			{
				getV2Response("call " + callContact + " mobile");
			}
			else if (ContactNameFormatter.getPhoneType(original)
					.equals("work"))
			{
				getV2Response("call " + callContact + " work");
			}
			else if (ContactNameFormatter.getPhoneType(original)
					.equals("other"))
			{
				getV2Response("call " + callContact + " other");
			}
			else
			{
				// An unrecognized phone type ends the flow; the call request must then be started
				// again.
				speak("I do not know which number that is.");
			}
		}
		else if (textActive)
		{
			// Two turns: the first utterance is stored as the message and read back with last =
			// "confirm", and the next one is the answer. No recognition is started after the
			// read-back, so the answer needs another tap.
			if (last.equals("confirm"))
			{
				// Synonyms.formatQuery runs before the test, so its mappings decide which replies
				// count as "yes". The message goes to every mobile-type number of the exactly
				// named contact.
				if (Synonyms.formatQuery(original).contains("yes"))
				{

					// Send message here
					ContentResolver cr = getContentResolver();
					Cursor cur = cr
							.query(ContactsContract.Contacts.CONTENT_URI,
									null,
									ContactsContract.Contacts.DISPLAY_NAME
											+ " = ?",
									new String[]{String.valueOf(textContact)}, null);
					if (cur.moveToFirst())
					{
						String id = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor contact = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = "
												+ id, null, null);
						while (contact.moveToNext())
						{
							String number = contact
									.getString(contact
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							int type = contact
									.getInt(contact
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							Log.i("TYPE ", "" + type);
							switch (type)
							{
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								{
									speak("I am sending your message.");
									android.telephony.SmsManager manager = android.telephony.SmsManager
											.getDefault();
									manager.sendTextMessage(number, null,
											textMessage, null, null);
									break;
								}
							}
						}
						contact.close();
					}
					cur.close();
					// The flow ends after the send attempt whether or not a mobile number existed.
					// last is reset, so the next text flow starts at the message step.
					textActive = false;
					last = "";
				}
				else
				{
					textActive = false;
					last = "";
					speak("Ok, I will not send your message.");
				}
			}
			else
			{
				textMessage = original;
				speak("Your message to " + textContact + " says: "
						+ textMessage
						+ ". Would you like to send it?");
				last = "confirm";
			}
		}
		else
		{
			// Normal path: the normalized text c drives command detection and most parameters,
			// while a few branches still read the raw original.
			String c = Synonyms.formatQuery(original);
			String RequestContext = ContextAnalyzer.getRequestContext(c,
					TopicAnalyzer.getRequestTopic(c));
			// The validity check decides between acting on a command and the conversational reply
			// in the final else.
			if (com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandValidity(
					c, RequestContext))
			{
				// Here CommandType is a string name and CommandParameters is one string rather
				// than an array.
				String CommandType = com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c);
				String CommandParameters = com.pelbelix.aurora.interpreter.CommandAnalyzer
						.getCommandParameters(
								c,
								RequestContext,
								com.pelbelix.aurora.interpreter.CommandAnalyzer
										.getCommandType(c));
				toast("Command Type: " + CommandType
						+ "\nCommand Parameters: " + CommandParameters, true);
				if (CommandType.equals("CHANGE_USERNAME"))
				{
					speak("From now on, I will refer to you as "
							+ CommandParameters);
					editor.putString("userName", CommandParameters);
					userName = CommandParameters;
					editor.commit();
				}
				else if (CommandType.equals("CALL_CONTACT"))
				{
					// Strips the verb and the phone-type words to leave the name, e.g. "call mom
					// mobile" → "mom" → "Mom". getDisplayName then maps it to a stored contact
					// name, or null.
					CommandParameters = CommandParameters.replace("call ", "");
					CommandParameters = CommandParameters.replace(" home", "");
					CommandParameters = CommandParameters.replace(" mobile", "");
					CommandParameters = CommandParameters.replace(" Mobile", "");
					CommandParameters = CommandParameters.replace(" work", "");
					CommandParameters = CommandParameters.replace(" office", "");
					CommandParameters = CommandParameters.replace(" cell", "");
					CommandParameters = CommandParameters.replace(" other", "");
					CommandParameters = CommandParameters.replace("mom", "Mom");
					CommandParameters = CommandParameters.replace("dad", "Dad");
					CommandParameters = getDisplayName(CommandParameters);

					// The type comes from the whole query. For home, mobile, other and work the
					// same steps follow: find the contact by exact display name, walk its phone
					// rows, and for each row of that type speak, wait 3.5 s and place the call.
					// "unknown" instead lists the numbers and waits for the type.
					if (ContactNameFormatter.getPhoneType(c)
							.equals("home"))
					{
						ContentResolver cr = getContentResolver();
						Cursor cur = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null,
										ContactsContract.Contacts.DISPLAY_NAME
												+ " = ?",
										new String[]{String.valueOf(CommandParameters)}, null);
						if (cur.moveToFirst())
						{
							String id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor contact = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = "
													+ id, null, null);
							while (contact.moveToNext())
							{
								String number = contact
										.getString(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = contact
										.getInt(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								switch (type)
								{
									case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
									{
										speak("I am now calling "
												+ CommandParameters);
										SystemClock.sleep(3500);
										Uri number1 = Uri.parse("tel:" + number);
										Intent callIntent = new Intent(
												Intent.ACTION_CALL,
												number1);
										startActivity(callIntent);
										break;
									}
								}
							}
							contact.close();
						}
						cur.close();
					}
					else if (ContactNameFormatter
							.getPhoneType(c).equals("mobile"))
					{
						ContentResolver cr = getContentResolver();
						Cursor cur = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null,
										ContactsContract.Contacts.DISPLAY_NAME
												+ " = ?",
										new String[]{String.valueOf(CommandParameters)}, null);
						Log.i("query ", CommandParameters);
						if (cur.moveToFirst())
						{
							String id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor contact = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = "
													+ id, null, null);
							while (contact.moveToNext())
							{
								String number = contact
										.getString(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = contact
										.getInt(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								Log.i("number/type", number + type);
								switch (type)
								{
									case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									{
										speak("I am now calling "
												+ CommandParameters);
										SystemClock.sleep(3500);
										Uri number1 = Uri.parse("tel:" + number);
										Intent callIntent = new Intent(
												Intent.ACTION_CALL,
												number1);
										startActivity(callIntent);
										break;
									}
								}
							}
							contact.close();
						}
						cur.close();
					}
					else if (ContactNameFormatter
							.getPhoneType(c).equals("other"))
					{
						ContentResolver cr = getContentResolver();
						Cursor cur = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null,
										ContactsContract.Contacts.DISPLAY_NAME
												+ " = ?",
										new String[]{String.valueOf(CommandParameters)}, null);
						if (cur.moveToFirst())
						{
							String id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor contact = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = "
													+ id, null, null);
							while (contact.moveToNext())
							{
								String number = contact
										.getString(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = contact
										.getInt(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								switch (type)
								{
									case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
									{
										speak("I am now calling "
												+ CommandParameters);
										SystemClock.sleep(3500);
										Uri number1 = Uri.parse("tel:" + number);
										Intent callIntent = new Intent(
												Intent.ACTION_CALL,
												number1);
										startActivity(callIntent);
										break;
									}
								}
							}
							contact.close();
						}
						cur.close();
					}
					else if (ContactNameFormatter
							.getPhoneType(c).equals("work"))
					{
						ContentResolver cr = getContentResolver();
						Cursor cur = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null,
										ContactsContract.Contacts.DISPLAY_NAME
												+ " = ?",
										new String[]{String.valueOf(CommandParameters)}, null);
						if (cur.moveToFirst())
						{
							String id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor contact = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = "
													+ id, null, null);
							while (contact.moveToNext())
							{
								String number = contact
										.getString(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = contact
										.getInt(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								switch (type)
								{
									case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
									{
										speak("I am now calling "
												+ CommandParameters);
										SystemClock.sleep(3500);
										Uri number1 = Uri.parse("tel:" + number);
										Intent callIntent = new Intent(
												Intent.ACTION_CALL,
												number1);
										startActivity(callIntent);
										break;
									}
								}
							}
							contact.close();
						}

						cur.close();
					}
					else if (ContactNameFormatter
							.getPhoneType(c).equals("unknown"))
					{
						// Starts the two-turn call flow: the contact is kept in callContact, its
						// numbers are appended to the reply by type, and the next utterance names
						// the type.
						callActive = true;
						callContact = CommandParameters;
						speak("Which number for " + CommandParameters +
								" do you want to call?");
						ContentResolver cr = getContentResolver();
						Cursor cur = cr
								.query(ContactsContract.Contacts.CONTENT_URI,
										null,
										ContactsContract.Contacts.DISPLAY_NAME
												+ " = ?",
										new String[]{String.valueOf(CommandParameters)}, null);
						if (cur.moveToFirst())
						{
							String id = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor contact = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = "
													+ id, null, null);
							while (contact.moveToNext())
							{
								String number = contact
										.getString(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = contact
										.getInt(contact
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								// Only the four listed types are shown; numbers of any other type
								// are left out of the list.
								switch (type)
								{
									case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
									{
										responseView.append("\nHome: "
												+ number);
										break;
									}
									case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
									{
										responseView.append("\nMobile: "
												+ number);
										break;
									}
									case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
									{
										responseView.append("\nOther: "
												+ number);
										break;
									}
									case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
									{
										responseView.append("\nWork: "
												+ number);
										break;
									}
								}
							}
							contact.close();
						}
						cur.close();
					}
				}
				else if (CommandType.equals("TEXT_CONTACT"))
				{
					// The contact is resolved now; the message text comes from the next utterance,
					// through the textActive branch.
					CommandParameters = getDisplayName(CommandParameters);
					textActive = true;
					speak(userName + ", what would you like the message to say?");
					textContact = CommandParameters;
				}
				else if (CommandType.equals("EMAIL_CONTACT"))
				{
					CommandParameters = getDisplayName(CommandParameters);
					emailContact = CommandParameters;
					// last = "email" marks the first email step. Unlike the text flow, recognition
					// restarts on its own after 2 s.
					last = "email";
					emailActive = true;
					speak("What do you want the subject to say?");
					SystemClock.sleep(2000);
					startRecognition();
				}
				else if (CommandType.equals("SEND_TWEET"))
				{
					speak(com.pelbelix.aurora.interpreter.ResponseGenerator.getCommandResponse(com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c),
							ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)), TopicAnalyzer.getRequestTopic(c),
							com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandParameters(c, ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)),
									com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c)), userName));
					// The tweet text is the parameter derived from the raw original rather than
					// the normalized c, appended to the URL as it is.
					Uri webpage = Uri
							.parse("https://twitter.com/intent/tweet?text="
									+ com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandParameters(original, RequestContext, CommandType));
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}
				else if (CommandType.equals("CHANGE_SOUND_PROFILE"))
				{
					AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// The spoken reply comes from the V2 generator. The ringer change below needs
					// the parameter to be exactly "Normal", "Vibrate" or "Silent".
					speak(com.pelbelix.aurora.interpreter.ResponseGenerator.getResponse(ContextAnalyzer
									.getRequestType(c), RequestContext,
							TopicAnalyzer
									.getRequestTopic(c),
							com.pelbelix.aurora.interpreter.CommandAnalyzer
									.getCommandValidity(
											c,
											RequestContext),
							c, userName));
					if (CommandParameters.equals("Normal"))
					{
						audiomanager
								.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
					else if (CommandParameters.equals("Vibrate"))
					{
						audiomanager
								.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
					else if (CommandParameters.equals("Silent"))
					{
						audiomanager
								.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				}
				else if (CommandType.equals("LAUNCH_APPLICATION"))
				{
					// Same launch loop as the V3 branch, working on the single parameter string.
					PackageManager pm = getApplicationContext().getPackageManager();
					Intent intent = new Intent(Intent.ACTION_MAIN, null);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> appPackageList = pm.queryIntentActivities(intent, 0);
					for (ResolveInfo rInfo : appPackageList)
					{
						Log.i("Aurora", rInfo.activityInfo.applicationInfo.packageName);
						if (!"Not Found".equals(GenericFormatter.getPackageName(CommandParameters, rInfo.activityInfo.applicationInfo.packageName)))
						{
							CommandParameters = GenericFormatter.getPackageName(CommandParameters, rInfo.activityInfo.applicationInfo.packageName);
							Intent launchApp = getPackageManager().getLaunchIntentForPackage(CommandParameters);
							speak(userName + ", I am now launching "
									+ rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
							startActivity(launchApp);
						}
					}
				}
				else if (CommandType.equals("READ_LAST_SMS"))
				{
					Uri myMessage = Uri.parse("content://sms/");
					ContentResolver cr = getContentResolver();
					Cursor smsCursor = cr.query(myMessage, new String[]{
							"_id", "address", "date", "body", "read"
					}, null, null, null);
					startManagingCursor(smsCursor);
					getSmsLogs(smsCursor, this);
					// Unlike the V3 branch, an empty result is spoken as "no messages" instead of
					// reaching get(0).
					if (lastTextNumber.isEmpty())
					{
						speak("You have no messages.");
					}
					else
					{
						speak("Your last message was from " + getContactName(lastTextNumber.get(0)) + " and it said: " + lastTextBody.get(0));
					}
				}
				else if (CommandType.equals("CHECK_BATTERY"))
				{
					// contains rather than equals, so a parameter such as "battery level" still
					// matches. The tests go in order level, temperature, health, status, voltage,
					// and the first hit wins.
					if (CommandParameters.contains("level"))
					{
						speak(userName + ", the current battery level is " + level
								+ " percent");
					}
					else if (CommandParameters.contains("temperature"))
					{
						if (tempf > 100)
						{
							speak("Wow, I am HOT. My current battery temperature is "
									+ temp
									+ " degrees Celsius and "
									+ tempf
									+ " degrees Fahrenheit.");
						}
						else if ((tempf < 100) && (tempf > 32))
						{
							speak(userName
									+ ", the current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}
						else if (tempf < 32)
						{
							speak(userName
									+ ", could you please warm me up? I am freezing! My current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}
						else
						{
							speak(userName
									+ ", the current battery temperature is "
									+ temp + " degrees Celsius and " + tempf
									+ " degrees Fahrenheit.");
						}

					}
					else if (CommandParameters.contains("health"))
					{
						speak(userName + ", the current battery health is " + healthstr);
					}
					else if (CommandParameters.contains("status"))
					{
						speak(userName + ", currently, the battery status is "
								+ statusstr);
					}
					else if (CommandParameters.contains("voltage"))
					{
						speak(userName
								+ ", the current battery voltage is " + voltage
								+ " volts.");
					}
				}
				else if (CommandType.equals("SEARCH_GOOGLE"))
				{
					speak(userName + ", here is what I found on Google for " + CommandParameters);
					googleFragment.setVisibility(true);
					googleFragment.setWebviewURL(CommandParameters);
				}
				else if (CommandType.equals("SEARCH_YOUTUBE"))
				{
					speak(userName + ", here is what I found on YouTube for " + CommandParameters);
					Uri webpage = Uri
							.parse("https://www.youtube.com/results?search_query="
									+ CommandParameters);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(webIntent);
				}
				else if (CommandType.equals("SET_ALARM"))
				{
					// The time is parsed now and kept in alarmHour, alarmMinute and
					// alarmTimeSpoken, and the next utterance becomes the label through the
					// alarmActive branch.
					alarmActive = true;
					// Convert number words and remove "Aurora" from the spoken time
					String time = GenericFormatter.wordToNumber(c.replaceFirst("(?i)set an alarm", "set an alarm"));
					// The (?i) replaceFirst just above rewrites the phrase in lowercase, so the
					// later replace("set an alarm for ", "") calls match whatever casing the
					// recognizer produced.
					time = time.replace("Aurora", "");
					// With a colon both hour and minute are read; without one only the hour is
					// read and the minute is 0.
					if (time.contains(":"))
					{
						String dayTime = TimeFormatter
								.getMeridiem(time);
						if (dayTime.equals("p.m."))
						{
							Integer h = TimeFormatter.getHour(time);
							Integer m = TimeFormatter.getMinute(time);
							// p.m. adds 12 to the hour TimeFormatter returns, so 7 becomes 19. The
							// text "set an alarm for 7:30 p.m." leaves "7:30 " after the two
							// removals, so alarmTimeSpoken becomes "7:30 P M".
							h = h + 12;
							Log.i("h ", h + "");
							Log.i("m ", m + "");
							time = time.replace("set an alarm for ", "");
							time = time.replace("p.m.", "");
							alarmHour = h;
							alarmMinute = m;
							alarmTimeSpoken = time + "P M";
							speak("What would you like the alarm to say?");
						}
						else
						{
							Integer h = TimeFormatter.getHour(time);
							Integer m = TimeFormatter.getMinute(time);
							Log.i("h ", h + "");
							Log.i("m ", m + "");
							time = time.replace("set an alarm for ", "");
							time = time.replace("a.m.", "");
							alarmHour = h;
							alarmMinute = m;
							alarmTimeSpoken = time + "A M";
							speak("What would you like the alarm to say?");
						}
					}
					else
					{
						String dayTime = TimeFormatter
								.getMeridiem(time);
						if (dayTime.equals("p.m."))
						{
							Integer h = TimeFormatter.getHourNoColon(time);
							h = h + 12;
							Log.i("h ", h + "");
							time = time.replace("set an alarm for ", "");
							time = time.replace("p.m.", "");
							alarmHour = h;
							// Without a colon the minute is fixed at 0, and the hour comes from
							// TimeFormatter.getHourNoColon.
							alarmMinute = 0;
							alarmTimeSpoken = time + "P M";
							speak("What would you like the alarm to say?");
						}
						else
						{
							Integer h = TimeFormatter.getHourNoColon(time);
							Log.i("h ", h + "");
							time = time.replace("set an alarm for ", "");
							time = time.replace("a.m.", "");
							alarmHour = h;
							alarmMinute = 0;
							alarmTimeSpoken = time + "A M";
							speak("What would you like the alarm to say?");
						}
					}
					// Every alarm branch ends with the prompt, a 2 s pause and a new recognition
					// for the label.
					SystemClock.sleep(2000);
					startRecognition();
				}
				else if (CommandType.equals("SET_TIMER"))
				{
					// One unit per request, tested in the order minute, hour, second. Example:
					// "set a timer for 5 minutes" → " 5 minutes" → " 5 " → "5" → 300 seconds.
					// Leftover non-digit text makes parseInt throw NumberFormatException.
					if (c.contains("minute"))
					{
						String time = c.replaceFirst("(?i)set a timer for", "");
						speak("I have set a timer for " + time);
						time = time.replace("minutes", "");
						time = time.replace("minute", "");
						Integer time2 = Integer.parseInt(time.replace(" ", "")) * 60;
						Intent openNewTimer = new Intent(
								AlarmClock.ACTION_SET_TIMER);
						openNewTimer.putExtra(AlarmClock.EXTRA_LENGTH, time2);
						startActivity(openNewTimer);
					}
					else if (c.contains("hour"))
					{
						String time = c.replaceFirst("(?i)set a timer for", "");
						speak("I have set a timer for " + time);
						time = time.replace("hours", "");
						time = time.replace("hour", "");
						Integer time2 = Integer.parseInt(time.replace(" ", "")) * 60 * 60;
						Intent openNewTimer = new Intent(
								AlarmClock.ACTION_SET_TIMER);
						openNewTimer.putExtra(AlarmClock.EXTRA_LENGTH, time2);
						startActivity(openNewTimer);
					}
					else if (c.contains("second"))
					{
						String time = c.replaceFirst("(?i)set a timer for", "");
						speak("I have set a timer for " + time);
						time = time.replace("seconds", "");
						time = time.replace("second", "");
						Integer time2 = Integer.parseInt(time.replace(" ", ""));
						Intent openNewTimer = new Intent(
								AlarmClock.ACTION_SET_TIMER);
						openNewTimer.putExtra(AlarmClock.EXTRA_LENGTH, time2);
						startActivity(openNewTimer);
					}
				}
				else if (CommandType.equals("SET_REMINDER"))
				{
					speak(com.pelbelix.aurora.interpreter.ResponseGenerator.getResponse(ContextAnalyzer
									.getRequestType(c), RequestContext,
							TopicAnalyzer
									.getRequestTopic(c),
							com.pelbelix.aurora.interpreter.CommandAnalyzer
									.getCommandValidity(
											c,
											RequestContext),
							c, userName));
					Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
					intent.putExtra(SearchManager.QUERY, CommandParameters);
					startActivity(intent);
				}
				else if (CommandType.equals("GET_CLIENT_LOCATION"))
				{

					Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);

					// Get latitude and longitude
					if (location != null)
					{
						double latitude = location.getLatitude();
						double longitude = location.getLongitude();
						speakNoPrint("You are currently at or near " + GenericFormatter.formatAddressForSpeech((getCompleteAddressString(latitude, longitude))));
						print("You are currently at or near " + getCompleteAddressString(latitude, longitude));
					}
					else
					{
						showSettingsAlert();
						speak("Unable to get location");
					}
				}
				else if (CommandType.equals("GO_TO_LOCATION"))
				{
					speak("Here is " + CommandParameters);
					CommandParameters = CommandParameters.replace(" ", "+");
					Uri location = Uri.parse("geo:0,0?q=" + CommandParameters);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
					startActivity(mapIntent);
				}
				else if (CommandType.equals("SPELL_WORD"))
				{
					// replaceAll with (?i) removes every "spell " in any casing; the rest is
					// spelled letter by letter as in V3.
					String word = c.replaceAll("(?i)spell ", "");
					print(word);
					String[] word2 = word.split("(?!^)");

					for (int a = 0; a < word2.length; a++)
					{
						speakNoPrint(word2[a]);
						SystemClock.sleep(1000);
					}
				}
				else if (CommandType.equals("REPEAT_PHRASE"))
				{
					speak(CommandParameters);
				}
				else if (CommandType.equals("SHAZAM"))
				{
					Intent intent = new Intent("com.shazam.android.intent.actions.START_TAGGING");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty())
					{
						speak("I am listening");
						startActivity(intent);
					}
					else
					{
						speak("Shazam was not found on this device. Please install Shazam to use this feature.");
						Uri shazam = Uri.parse("https://play.google.com/store/apps/details?id=com.shazam.android");
						Intent shazamIntent = new Intent(Intent.ACTION_VIEW, shazam);
						startActivity(shazamIntent);
					}
				}
				else if (CommandType.equals("FIND_RESTAURANT_BY_NAME"))
				{
					try
					{
						// Initialize the JSONParser object
						JSONParser api = new JSONParser();

						Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);

						// Get latitude and longitude
						if (location != null)
						{
							double latitude = location.getLatitude();
							double longitude = location.getLongitude();

							// Same restaurant flow as the V3 branch, with the whole parameter
							// string as the search term.
							String userLocation = getCityString(latitude, longitude);

							// Display the detected location in a Toast for visual feedback
							Toast.makeText(getApplicationContext(), "Near: " + userLocation, Toast.LENGTH_LONG).show();
							inputView.setText("");
							speakNoPrint("Here is what I found for " + CommandParameters + ". Tap on a restaurant or business to see more information about it.");

							// Get the results of the yelp search
							yelpResults = api.getYelpResults(CommandParameters, userLocation);
							yelpUrls = api.getYelpUrls(CommandParameters, userLocation);
							yelpLocations = api.getYelpCoordinates(CommandParameters, userLocation);

							double restaurantLat = 0, restaurantLon = 0;
							for (int i = 0; i < yelpLocations.size(); i++)
							{
								Geocoder geocoder = new Geocoder(getApplicationContext());
								List<Address> addresses;

								addresses = geocoder.getFromLocationName(yelpLocations.get(i), 1);
								if (addresses.size() > 0)
								{
									restaurantLat = addresses.get(0).getLatitude();
									restaurantLon = addresses.get(0).getLongitude();
								}
								Location restLoc = new Location("");
								restLoc.setLatitude(restaurantLat);
								restLoc.setLongitude(restaurantLon);

								double dist = 0.00062137 * location.distanceTo(restLoc);
								dist = MathTools.round(dist, 2);
								yelpResults.set(i, yelpResults.get(i) + "- " + dist + " miles from here");
							}

							Log.i("Aurora", yelpLocations.toString());

							// Initialize the yelpView and make it visible
							yelpView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, yelpResults));
							yelpLogo.setVisibility(View.VISIBLE);
							yelpView.setVisibility(View.VISIBLE);
							responseView.setVisibility(View.INVISIBLE);
						}
						else
						{
							showSettingsAlert();
							speak("I'm sorry, " + userName + ", but you must have location"
									+ " services enabled to find restaurants in your area.");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				else if (CommandType.equals("FIND_RESTAURANT_BY_LOCATION"))
				{
					try
					{
						JSONParser api = new JSONParser();

						inputView.setText("");

						speakNoPrint("Here are the restaurants that I found near " + CommandParameters + ". Tap on a restaurant or business to see more information about it.");
						// The search term is whatever precedes the first "near": "pizza near
						// springfield" gives "pizza ", while the parameter supplies the place.
						String search = c.split("near")[0].replace("near", "");
						yelpResults = api.getYelpResults(search, CommandParameters);
						yelpUrls = api.getYelpUrls(search, CommandParameters);

						yelpView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, yelpResults));
						yelpLogo.setVisibility(View.VISIBLE);
						yelpView.setVisibility(View.VISIBLE);
						responseView.setVisibility(View.INVISIBLE);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if (CommandType.equals("CONVERT"))
				{
					// CONVERT is answered entirely by the V2 command response; no device action
					// follows.
					speak(com.pelbelix.aurora.interpreter.ResponseGenerator.getCommandResponse(com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c),
							ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)), TopicAnalyzer.getRequestTopic(c),
							com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandParameters(c, ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)),
									com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c)), userName));
				}
				else if (CommandType.equals("CHECK_WEATHER"))
				{
					// Only the device's location is used here; a place named in the request is not
					// read. The three-argument getCurrentWeatherData takes the parsed parameter,
					// the state and the city.
					Location location = locationService.getLocation(LocationManager.GPS_PROVIDER);
					String cityState;
					String[] cityStateParts;
					if (location != null)
					{
						double latitude = location.getLatitude(),
								longitude = location.getLongitude();

						cityState = GenericFormatter.removeNumbers(getCityString(latitude, longitude)).trim();
						cityState = cityState.replace(" ", "_");
						// Same comma split as in V3: the city text must contain ", ", or reading
						// part 1 throws.
						cityStateParts = cityState.split(",_");
						cityStateParts[0] = cityStateParts[0].replace("\n", "");
						cityStateParts[1] = cityStateParts[1].replace("\n", "");

						Log.i("Aurora", "City and state: " + cityState + "END");
						Log.i("Aurora", "City: " + cityStateParts[0] + "END");
						Log.i("Aurora", "State: " + cityStateParts[1] + "END");

						wundergroundLogo.setVisibility(View.VISIBLE);
						wundergroundFragment.setVisibility(true);
						wundergroundFragment.setWebviewURL(cityStateParts[0], cityStateParts[1]);
						speak(WundergroundAPI.getCurrentWeatherData(Integer.parseInt(com.pelbelix.aurora.interpreter.CommandAnalyzer
								.getCommandParameters(c, ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)),
										com.pelbelix.aurora.interpreter.CommandAnalyzer.getCommandType(c))), cityStateParts[1], cityStateParts[0]) + ". Weather information from Weather Underground.");
					}
					else
					{
						showSettingsAlert();

						speak("Currently, location services must be enabled to request weather information.");
					}
				}
			}
			else
			{
				// Conversation path: the request is lowercased and normalized again, then
				// classified by type, context and topic for ResponseGenerator.
				toast("Request Type: " + ContextAnalyzer.getRequestType(c) + "\n" +
						"Request Context: " + ContextAnalyzer.getRequestContext(c, TopicAnalyzer.getRequestTopic(c)) + "\n" +
						"Request Topic: " + TopicAnalyzer.getRequestTopic(c), true);

				String finalQuery = Synonyms.formatQuery(c.toLowerCase());
				RequestContext = ContextAnalyzer.getRequestContext(
						finalQuery,
						TopicAnalyzer.getRequestTopic(finalQuery)
				);
				String response = com.pelbelix.aurora.interpreter.ResponseGenerator
						.getResponse(
								ContextAnalyzer
										.getRequestType(finalQuery),
								RequestContext,
								TopicAnalyzer
										.getRequestTopic(finalQuery),
								com.pelbelix.aurora.interpreter.CommandAnalyzer
										.getCommandValidity(
												finalQuery,
												RequestContext),
								finalQuery, userName);
				// "|~|" marks Wolfram|Alpha data in four fields. Each separator becomes "#-" and
				// the text is split on "#", so "42|~|a, b|~|note|~|x" becomes "42", "-a, b",
				// "-note", "-x". Every field after the first starts with "-", and an empty field
				// is just "-".
				if (response.contains("|~|"))
				{
					waLogo.setVisibility(View.VISIBLE);
					Log.i("Aurora", "Raw Wolfram|Alpha Aurora Interpreter response data: " + response);
					response = response.replace("|~|", "#-");
					Log.i("Aurora", "Raw Wolfram|Alpha Aurora Interpreter response data after delimeter " +
							"replacement: " + response);
					if (sendUsageData)
					{
						Log.d("Aurora", "Sending to server:" + response);
						toast("Sending Aurora's Wolfram|Alpha data to the server: "
								+ response, true);
						SendCommandToServer.send("Aurora's W|A data: " + response);
					}
					else
					{
						Log.d("Aurora", "Not allowed to send data.");
						toast("Did not send data to the server", false);
					}
					String[] wolframAlphaFields = response.split("#");
					Log.i("Aurora", "WA: " + wolframAlphaFields.length);
					// These reads need at least four fields; with fewer, the index reads throw.
					Log.i("Aurora", "WA1: " + wolframAlphaFields[0]);
					Log.i("Aurora", "WA2: " + wolframAlphaFields[1]);
					Log.i("Aurora", "WA3: " + wolframAlphaFields[2]);
					Log.i("Aurora", "WA4: " + wolframAlphaFields[3]);
					String[] wolframAlphaResponse = new String[4];
					wolframAlphaResponse[0] = wolframAlphaFields[0].replace("#", "");
					wolframAlphaResponse[1] = wolframAlphaFields[1].replace("#", "");
					wolframAlphaResponse[2] = wolframAlphaFields[2].replace("#", "");
					wolframAlphaResponse[3] = wolframAlphaFields[3].replace("#", "");
					Log.i("Aurora", "Wolfram|Alpha primaryData: " + wolframAlphaResponse[0]);
					Log.i("Aurora", "Wolfram|Alpha detailList: " + wolframAlphaResponse[1]);
					Log.i("Aurora", "Wolfram|Alpha detailParagraph: " + wolframAlphaResponse[2]);
					// Field 0 is the spoken answer and is used when present. If it and fields 1
					// and 2 are all empty, a not-found line is used; if only field 0 is empty, the
					// topic is announced instead. Fields 1 and 2 lose their leading "-" and fill
					// the list and description; field 3 is not shown.
					for (int WA = 0; WA < wolframAlphaResponse.length; WA++)
					{
						if (WA == 0)
						{
							if (!"".equals(wolframAlphaResponse[0]))
							{
								response = wolframAlphaResponse[0];
								wolframResponseFragment.setPrimaryText(wolframAlphaResponse[0]);
							}
							else if ("".equals(wolframAlphaResponse[0]) && "-".equals(wolframAlphaResponse[1]) && (("-".equals(wolframAlphaResponse[2]))))
							{
								response = "I'm sorry, but I couldn't find that information.";
								wolframResponseFragment.setPrimaryText("I'm sorry, but I couldn't find that information.");
							}
							else
							{
								response = "Here is what I found on Wolfram Alpha for " + TopicAnalyzer.getRequestTopic(finalQuery);
								wolframResponseFragment.setPrimaryText(TopicAnalyzer.getRequestTopic(finalQuery));
							}
						}
						else if (WA == 1)
						{
							wolframResponseFragment.setListText(wolframAlphaResponse[1].replaceFirst("-", ""));
						}
						else if (WA == 2)
						{
							wolframResponseFragment.setDescriptionText(wolframAlphaResponse[2].replaceFirst("-", ""));
						}
					}
					// The answer is spoken, and both text views are cleared so the Wolfram|Alpha
					// fragment holds the result on screen.
					speakNoPrint(response);
					inputView.setText("");
					responseView.setText("");
				}
				else
				{
					speak(response);
				}
			}
		}
	}

	// Scans every contact that has a phone number and asks
	// ContactNameFormatter.getDisplayName(givenInfo, name) for a match, once per phone row. Any
	// answer other than "Not Found" replaces DisplayName, so the last match in provider order
	// wins; with no match the result is null.
	public String getDisplayName(String givenInfo)
	{
		String DisplayName = null;
		ContentResolver nameCr = getContentResolver();
		Cursor cur = nameCr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur.getCount() > 0)
		{
			while (cur.moveToNext())
			{
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				// HAS_PHONE_NUMBER is read as a string and parsed; contacts with 0 are skipped
				// without querying their phone rows.
				if (Integer
						.parseInt(cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
				{
					Cursor pCur = nameCr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[]{id}, null);
					while (pCur.moveToNext())
					{
						if (!"Not Found".equals(ContactNameFormatter
								.getDisplayName(givenInfo, name)))
						{
							Log.i("Aurora", ContactNameFormatter
									.getDisplayName(givenInfo, name));
							DisplayName = ContactNameFormatter
									.getDisplayName(givenInfo, name);
						}
					}
					pCur.close();

				}

			}
		}
		cur.close();

		toast("Param: " + DisplayName, true);
		// The result feeds exact DISPLAY_NAME queries in the callers, and a null result is turned
		// into the string "null" there by String.valueOf.
		return DisplayName;
	}

	// Resolves the spoken name and collects one number per phone type for the first exactly named
	// contact; a later row of the same type replaces an earlier one. It then calls the number of
	// the requested type, and an unrecognized type falls back to the home number.
	public void callContact(String contactName, String phoneType)
	{
		Uri HomeNumber = null;
		Uri MobileNumber = null;
		Uri OtherNumber = null;
		Uri WorkNumber = null;
		// Use contactName to get name of contact from user's list
		String cName = getDisplayName(contactName);
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?",
				new String[]{String.valueOf(cName)}, null);
		if (cur.moveToFirst())
		{
			String id = cur
					.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor contact = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ id, null, null);
			while (contact.moveToNext())
			{
				String number = contact
						.getString(contact
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				int type = contact
						.getInt(contact
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				switch (type)
				{
					case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
					{
						HomeNumber = Uri.parse("tel:" + number);
						break;
					}
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
					{
						MobileNumber = Uri.parse("tel:" + number);
						break;
					}
					case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
					{
						OtherNumber = Uri.parse("tel:" + number);
						break;
					}
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
					{
						WorkNumber = Uri.parse("tel:" + number);
						break;
					}
				}
			}
			contact.close();
		}
		cur.close();

		// Create the intent for the specified phone
		Intent callIntent = new Intent(Intent.ACTION_CALL, HomeNumber);

		Log.i("Aurora", "Phone: " + phoneType);
		// Lowercased so that "Mobile" and "mobile" reach the same branch.
		phoneType = phoneType.toLowerCase();
		if (phoneType.equals("home"))
		{
			callIntent = new Intent(Intent.ACTION_CALL, HomeNumber);
		}
		else if (phoneType.equals("mobile"))
		{
			callIntent = new Intent(Intent.ACTION_CALL, MobileNumber);
		}
		else if (phoneType.equals("work"))
		{
			callIntent = new Intent(Intent.ACTION_CALL, WorkNumber);
		}
		else if (phoneType.equals("other"))
		{
			callIntent = new Intent(Intent.ACTION_CALL, OtherNumber);
		}

		// Any exception from starting the call, such as no activity handling the intent, is only
		// logged.
		try
		{
			startActivity(callIntent);
		}
		catch (Exception e)
		{
			Log.e("Aurora", "ERROR: Activity not found");
		}
	}

	// Sends body as an SMS to every mobile-type number of the first contact whose display name
	// equals the resolved name, announcing each send. Nothing is spoken when no such number
	// exists.
	public void textContact(String contactName, String body)
	{
		// Use contactName to get name of contact from user's list
		String cName = getDisplayName(contactName);
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?",
				new String[]{String.valueOf(cName)}, null);
		if (cur.moveToFirst())
		{
			String id = cur
					.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor contact = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ id, null, null);
			while (contact.moveToNext())
			{
				String number = contact
						.getString(contact
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				int type = contact
						.getInt(contact
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				Log.i("TYPE ", "" + type);
				switch (type)
				{
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
					{
						speak("I am sending your message.");
						android.telephony.SmsManager manager = android.telephony.SmsManager
								.getDefault();
						manager.sendTextMessage(number, null, body, null, null);
						break;
					}
				}
			}
			contact.close();
		}
		cur.close();
	}

	// Opens a send chooser for every home-type address of the resolved contact, with the given
	// subject and body. Other address types are ignored, and nothing happens when there are none.
	public void emailContact(String contactName, String body, String subject)
	{
		// Use contactName to get name of contact from user's list
		String cName = getDisplayName(contactName);
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + " = ?",
				new String[]{String.valueOf(cName)}, null);
		if (cur.moveToFirst())
		{
			String id = cur
					.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor emails = cr
					.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = " + id, null, null);
			while (emails.moveToNext())
			{
				String address = emails
						.getString(emails
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				int type = emails
						.getInt(emails
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
				switch (type)
				{
					case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
					{
						Log.i("Address = ", address);
						Log.i("Contact name =", cName);
						Log.i("Subject = ", subject);
						Log.i("Body = ", body);
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.fromParts("mailto", address, null));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						emailIntent.putExtra(Intent.EXTRA_TEXT, body);
						startActivity(Intent.createChooser(emailIntent,
								"Send email"));
						break;
					}
				}
			}
			emails.close();
		}
		cur.close();
	}
}
