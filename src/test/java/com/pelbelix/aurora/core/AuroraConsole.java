/*
 * The console runs as the single Robolectric test session, driven from standard input. A daemon
 * thread queues trimmed lines, and the test thread takes them one at a time and hands each to
 * step, which runs the action and then follow. follow advances the main looper to real elapsed
 * time and keeps closing finished screens, stopping and starting services and launching activities
 * until nothing changes. It then prints what is new on Aurora's screen. The screens list and the
 * stopped set model the back stack, and reported holds the last printed value of each watched
 * view, so only changes are printed.
 */
package com.pelbelix.aurora.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.SpeechRecognizer;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Aurora's start: the phone around her under Robolectric, and its user at the keyboard. The
 * phone's data comes from stubs/phone.txt (or the file that -Daurora.phone names): contacts,
 * received messages, its place and the places that its geocoder finds, the battery and the
 * installed apps. A typed line answers the dialog on screen with one of its buttons, or else is
 * what the user says to Aurora; while she is closed, it is what her passive listener hears.
 * "/open", "/close", "/back", "/menu TITLE", "/tap TEXT", "/notification", "/icon" and "/shake"
 * are the user's hands. The services that she starts run until she stops them. Each screen that
 * opens becomes the screen on top and its text is printed; so is what Aurora shows, each activity
 * that she opens elsewhere, each SMS that she sends, the ringer mode that she sets and each toast
 * that she shows. An exception inside her is printed as a phone shows a crash, and the session goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostGeocoder.class, AuroraConsole.PrintedToast.class})
public class AuroraConsole {

	// Runs the test through JUnitCore so the console can start as a program. The exit code is 0
	// only when session ends without a failure, and each failure's trace goes to stderr.
	public static void main(String[] args) {
		Result result = new JUnitCore().run(AuroraConsole.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	// new String makes a distinct object, so the identity check in session matches only this
	// sentinel and never a user who types "end of input".
	private static final String END_OF_INPUT = new String("end of input");
	// Indexed by AudioManager's ringer mode constants: silent 0, vibrate 1, normal 2.
	private static final String[] RINGER_MODES = {"silent", "vibrate", "normal"};
	// Maps the type word before a contact's number in the phone file to a ContactsContract phone
	// type. An unknown word maps to null.
	private static final Map<String, Integer> PHONE_TYPES = Map.of("mobile", Phone.TYPE_MOBILE, "home", Phone.TYPE_HOME,
			"work", Phone.TYPE_WORK, "other", Phone.TYPE_OTHER);
	// The order in which dialog buttons are matched in answer and listed in report.
	private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
			DialogInterface.BUTTON_NEUTRAL};

	private Application app;
	/** Aurora's screens, the one on top last; those in `stopped` are covered. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final Set<ActivityController<? extends Activity>> stopped = new HashSet<ActivityController<? extends Activity>>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	// Raised before each startCommand, so every start of a service gets a new id.
	private int startId;
	// The nanoTime that the main looper was last advanced to. follow idles the looper by the real
	// time since then.
	private long clock = System.nanoTime();
	private Sensor accelerometer;
	private int ringerMode;
	private AlertDialog reportedDialog;
	// Last text or URL printed for each watched view id. The Yelp list stores its whole printed
	// block, or null while hidden.
	private final Map<Integer, String> reported = new HashMap<Integer, String>();

	@Test
	public void session() throws Exception {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
		loadPhone(System.getProperty("aurora.phone", "stubs/phone.txt"));
		// Read after the phone file loads, so only ringer changes made later are printed.
		ringerMode = audio().getRingerMode();
		BlockingQueue<String> typed = new LinkedBlockingQueue<String>();
		Thread keyboard = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					typed.add(line.trim());
				}
			} catch (IOException e) {
				System.err.println(e);
			}
			typed.add(END_OF_INPUT);
		}, "keyboard");
		// As a daemon, a keyboard thread still blocked in readLine does not keep the JVM alive
		// once session returns.
		keyboard.setDaemon(true);
		keyboard.start();
		// Aurora opens once before any input arrives, as a launcher would open her with
		// ACTION_MAIN.
		step(() -> bringAurora(new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)));
		while (true) {
			// After 200 ms with nothing typed, poll gives null, and step still runs follow. This
			// lets the clock advance and delayed work such as posted runnables fire while the user
			// is idle.
			String line = typed.poll(200, TimeUnit.MILLISECONDS);
			if (line == END_OF_INPUT) {
				return;
			}
			step(() -> {
				if (line != null && !line.isEmpty()) {
					handle(line);
				}
			});
		}
	}

	/** A toast, printed as it shows. */
	@Implements(Toast.class)
	public static class PrintedToast extends ShadowToast {
		@Override
		@Implementation
		protected void show() {
			// super.show records this toast as the latest, so the next line reads its own text.
			super.show();
			say("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void say(String text) {
		System.out.println(">> " + text);
	}

	/** One step of the user or of the phone, then all that follows from it. */
	private void step(Runnable action) {
		// A RuntimeException from the action or from follow is caught here. It is reported like a
		// crash, and the session continues.
		try {
			action.run();
			follow();
		} catch (RuntimeException e) {
			say("(Aurora has stopped) " + e);
			// Prints only the first frame inside the app's own packages, skipping the harness
			// classes Host and AuroraConsole, so the line points at Aurora's code.
			for (StackTraceElement frame : e.getStackTrace()) {
				String where = frame.getClassName();
				if (where.startsWith("com.pelbelix.aurora.") && !where.startsWith(Host.class.getName())
						&& !where.startsWith(AuroraConsole.class.getName())) {
					say("(at) " + frame);
					break;
				}
			}
			for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
				say("(caused by) " + cause);
			}
			// After a crash all screens are forgotten without lifecycle calls and any dialog is
			// dismissed. Services already running stay in services.
			screens.clear();
			stopped.clear();
			AlertDialog dialog = shownDialog();
			if (dialog != null) {
				dialog.dismiss();
			}
			say("(Type /open to open her again.)");
		}
	}

	private void handle(String line) {
		// The text after the command word and its spaces, so "/tap Settings" gives "Settings". A
		// line without a leading slash does not match the pattern and stays whole.
		String argument = line.replaceFirst("^/\\w+\\s*", "");
		if (line.equals("/open")) {
			bringAurora(new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class));
		} else if (line.equals("/close")) {
			while (!screens.isEmpty()) {
				closeTop();
			}
			say("(Type /open to open her.)");
		} else if (line.equals("/back")) {
			back();
		} else if (line.startsWith("/menu")) {
			menu(argument);
		} else if (line.startsWith("/tap")) {
			tap(argument);
		} else if (line.equals("/notification")) {
			tapNotification();
		} else if (line.equals("/icon")) {
			tapIcon();
		} else if (line.equals("/shake")) {
			say("(The phone is shaken.)");
			// (30, 5, 9.81) m/s² is about 3.26 g, above PhysicalTriggerService's 2.5 g threshold,
			// so one /shake opens Aurora when that service is listening.
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[]{30, 5, 9.81f}).build());
		} else if (line.startsWith("/")) {
			say("(Commands: /open /close /back /menu TITLE /tap TEXT /notification /icon /shake)");
		} else if (shownDialog() != null) {
			answer(shownDialog(), line);
		} else if (aurora() != null && top().get() == aurora()) {
			Host.say(aurora(), line);
		} else if (aurora() == null && services.containsKey(VoiceActivationService.class.getName())) {
			hearPassively(line);
		} else if (aurora() == null) {
			say("(Aurora is closed. Type /open to open her.)");
		} else {
			say("(Aurora is not on the screen. Type /back to go back to her.)");
		}
	}

	/** The phone file: one entry a line, "kind: field | field ...". */
	private void loadPhone(String file) throws IOException {
		HostProvider.install();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			// The limit of 2 splits only at the first colon, so a message text such as "at 10:30"
			// keeps its colon. Blank lines, lines starting with # and lines with no colon are
			// skipped.
			String[] entry = line.split(":", 2);
			if (line.trim().isEmpty() || line.trim().startsWith("#") || entry.length < 2) {
				continue;
			}
			// Fields are split on "|" with the spaces around it removed.
			String[] fields = entry[1].trim().split("\\s*\\|\\s*");
			switch (entry[0].trim()) {
				case "contact":
					List<Object> phones = new ArrayList<Object>();
					// The second field lists phones separated by commas, each a type word and a
					// number split at the first whitespace, so the number may contain spaces. For
					// example, "mobile 555 1234" gives the type mobile and the number "555 1234".
					for (String phone : fields[1].split("\\s*,\\s*")) {
						String[] typeAndNumber = phone.split("\\s+", 2);
						phones.add(PHONE_TYPES.get(typeAndNumber[0]));
						phones.add(typeAndNumber[1]);
					}
					// Phones go in as alternating type and number. Every field after the second is
					// passed on as an extra value.
					HostProvider.addContact(fields[0], phones.toArray(), (Object[]) Arrays.copyOfRange(fields, 2, fields.length));
					break;
				case "message":
					HostProvider.receiveSms(fields[0], fields[1]);
					break;
				case "place":
					double[] here = coordinates(fields[0]);
					// A place entry is "latitude, longitude", then any further fields for
					// Host.placeDeviceAt.
					Host.placeDeviceAt(here[0], here[1], Arrays.copyOfRange(fields, 1, fields.length));
					break;
				case "found":
					double[] place = coordinates(fields[1]);
					// A found entry is "query | latitude, longitude", stored so that
					// HostGeocoder.places maps the query to that address.
					HostGeocoder.places.put(fields[0], HostGeocoder.address(place[0], place[1]));
					break;
				case "battery":
					// Five integers, in the order Host.battery takes them. A field that is not a
					// number throws NumberFormatException, which stops the test.
					Host.battery(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
							Integer.parseInt(fields[3]), Integer.parseInt(fields[4]));
					break;
				case "app":
					Host.installApp(fields[0], fields[1]);
					// Each field after the first two is registered by Host.installHandler against
					// the second field.
					for (int i = 2; i < fields.length; i++) {
						Host.installHandler(fields[i], fields[1]);
					}
					break;
				default:
					// An unknown kind is reported and skipped, and loading goes on.
					say("(" + file + ": no such entry: " + line + ")");
			}
		}
	}

	private static double[] coordinates(String latitudeAndLongitude) {
		// "48.85, 2.35" gives {48.85, 2.35}. A value with no comma fails at both[1].
		String[] both = latitudeAndLongitude.split("\\s*,\\s*");
		return new double[]{Double.parseDouble(both[0]), Double.parseDouble(both[1])};
	}

	private SensorManager sensors() {
		return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	private ActivityController<? extends Activity> top() {
		// The last element is on top. With no screens this is null, so callers check top() or
		// aurora() first.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	// The first MainActivity on the stack. bringAurora builds a new one only when this is null, so
	// at most one exists.
	private MainActivity aurora() {
		for (ActivityController<? extends Activity> screen : screens) {
			if (screen.get() instanceof MainActivity) {
				return (MainActivity) screen.get();
			}
		}
		return null;
	}

	/**
	 * Runs what the phone does next: its clock keeps up with real time, then the screens that
	 * finish, the services and the activities follow, until all is still.
	 */
	private void follow() {
		// Advancing by the real elapsed time lets delayed messages fire on schedule, as if the
		// phone had been running meanwhile.
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
		clock = now;
		boolean changed = true;
		// Repeats until a full round changes nothing, because a screen or service started in one
		// round can finish, start or stop others in the next.
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			// Iterates a copy because close removes from screens.
			for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
				if (screen.get().isFinishing()) {
					close(screen);
					changed = true;
				}
			}
			Intent intent;
			// A stop request destroys the service and drops it from the map. A stop for a service
			// that is not running still counts as a change.
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
				if (service != null) {
					service.destroy();
				}
				changed = true;
			}
			// Each started service runs through startService, and each started activity runs
			// through startActivity, which may push a screen.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startService(intent);
				changed = true;
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				startActivity(intent);
				changed = true;
			}
		}
		// The last sent SMS is printed and then cleared, so a later follow prints only a newer
		// one.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		if (sms.getLastSentTextMessageParams() != null) {
			say("[SMS to " + sms.getLastSentTextMessageParams().getDestinationAddress() + "] "
					+ sms.getLastSentTextMessageParams().getText());
			sms.clearLastSentTextMessageParams();
		}
		// Compared with the last mode printed, so each change prints once.
		if (audio().getRingerMode() != ringerMode) {
			ringerMode = audio().getRingerMode();
			say("[ringer] " + RINGER_MODES[ringerMode]);
		}
		// report runs only while Aurora is open, because it reads views from her activity.
		if (aurora() != null) {
			report(aurora());
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> classOf(ComponentName component) {
		try {
			// An unknown class name becomes an IllegalStateException, which step reports as a
			// crash.
			return (Class<? extends T>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void startService(Intent intent) {
		// A running service gets another startCommand without a second create, as Android does.
		ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
		if (service == null) {
			service = Robolectric.buildService(AuroraConsole.<Service>classOf(intent.getComponent()), intent).create();
			services.put(intent.getComponent().getClassName(), service);
		}
		service.startCommand(0, ++startId);
	}

	private void startActivity(Intent intent) {
		ComponentName component = intent.getComponent();
		// Intents for other apps, or with no component, are printed as their URI instead of
		// launched. MainActivity goes through bringAurora, so she stays a single instance, and any
		// other screen of the app is pushed on top.
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			say("[opens] " + intent.toUri(0));
		} else if (component.getClassName().equals(MainActivity.class.getName())) {
			bringAurora(intent);
		} else {
			cover();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(AuroraConsole.<Activity>classOf(component), intent);
			screens.add(screen);
			// setup takes the activity through create, start and resume. idle then runs its posted
			// work before its text is printed.
			screen.setup();
			shadowOf(Looper.getMainLooper()).idle();
			showScreen(screen.get());
		}
	}

	/** Aurora comes to the screen: the screens above her close, or she opens. */
	private void bringAurora(Intent intent) {
		if (aurora() == null) {
			cover();
			// A new MainActivity has fresh views, so what was printed for the last one must not
			// hide its first output.
			reported.clear();
			reportedDialog = null;
			ActivityController<MainActivity> aurora = Robolectric.buildActivity(MainActivity.class, intent);
			screens.add(aurora);
			aurora.setup();
			say("(Aurora is open. Type what you say to her.)");
		} else {
			// Closes each screen above her until she is on top, then resumes her if she had been
			// covered.
			while (top().get() != aurora()) {
				closeTop();
			}
			uncover();
			say("(Aurora comes to the screen.)");
		}
	}

	/** The screen on top is covered by the next one. */
	private void cover() {
		ActivityController<? extends Activity> top = top();
		// add returns false for a screen that is already covered, so a screen is never paused and
		// stopped twice.
		if (top != null && stopped.add(top)) {
			top.pause().stop();
		}
	}

	private void uncover() {
		ActivityController<? extends Activity> top = top();
		// Only a screen that was covered is restarted. A screen left running gets no extra
		// lifecycle calls.
		if (top != null && stopped.remove(top)) {
			top.restart().start().resume();
		}
	}

	private void close(ActivityController<? extends Activity> screen) {
		// A covered screen is already stopped, so only a running one is paused and stopped before
		// destroy, keeping the lifecycle in order.
		if (!stopped.remove(screen)) {
			screen.pause().stop();
		}
		screens.remove(screen);
		screen.destroy();
		if (screen.get() instanceof MainActivity) {
			say("(Aurora closed.)");
		}
		// Whichever screen is now on top resumes if it was covered.
		uncover();
	}

	private void closeTop() {
		close(top());
	}

	private void back() {
		if (top() == null) {
			say("(Nothing of Aurora's is on the screen.)");
			return;
		}
		closeTop();
		if (top() == null) {
			say("(Aurora is closed. Type /open to open her.)");
		} else if (top().get() == aurora()) {
			say("(Back to Aurora.)");
		} else {
			showScreen(top().get());
		}
	}

	/** Chooses the item with this title in the options menu of the screen on top. */
	private void menu(String title) {
		if (top() == null) {
			say("(Nothing of Aurora's is on the screen.)");
			return;
		}
		Activity screen = top().get();
		// The menu is built by calling the screen's own onCreateOptionsMenu, and titles match
		// ignoring case. When no title matches, every title is listed.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equalsIgnoreCase(title)) {
				screen.onOptionsItemSelected(item);
				return;
			}
			titles.add(item.getTitle().toString());
		}
		say("(The menu has: " + String.join(", ", titles) + ")");
	}

	/** Taps the row, switch or button on the screen on top whose text begins with the words. */
	private void tap(String words) {
		if (top() == null) {
			say("(Nothing of Aurora's is on the screen.)");
			return;
		}
		String wanted = words.toLowerCase();
		List<View> views = new ArrayList<View>();
		// List rows are searched first through their adapters, because shownViews does not descend
		// into ListViews. Only then are TextViews searched.
		shownViews(top().get().getWindow().getDecorView(), views);
		for (View view : views) {
			if (view instanceof ListView) {
				ListView list = (ListView) view;
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					Object item = adapter.getItem(i);
					if (rowText(item).toLowerCase().startsWith(wanted)) {
						// getView with no convert view builds the row view that performItemClick
						// expects.
						list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
						// The click has already toggled the switch, so rowText prints its new
						// state.
						if (item instanceof TwoStatePreference) {
							say("[switch] " + rowText(item));
						}
						return;
					}
				}
			}
		}
		for (View view : views) {
			if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().startsWith(wanted)) {
				// Climbs from the matching text to the nearest clickable ancestor, since a label
				// is often inside the clickable row or button.
				for (View tapped = view; tapped != null; tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null) {
					if (tapped.isClickable()) {
						tapped.performClick();
						return;
					}
				}
			}
		}
		say("(Nothing on the screen shows \"" + words + "\".)");
	}

	private static void shownViews(View view, List<View> views) {
		// A view that is not VISIBLE hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		views.add(view);
		// ListView children are not walked, because their rows are read from the adapter instead.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shownViews(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	private static String rowText(Object item) {
		if (item instanceof TwoStatePreference) {
			// A switch reads as its title and state, for example "Shake to open: on".
			return ((Preference) item).getTitle() + ": " + (((TwoStatePreference) item).isChecked() ? "on" : "off");
		}
		return item instanceof Preference ? String.valueOf(((Preference) item).getTitle()) : String.valueOf(item);
	}

	/** Prints the text of one of Aurora's screens other than MainActivity. */
	private static void showScreen(Activity screen) {
		say("[screen] " + screen.getClass().getSimpleName());
		List<View> views = new ArrayList<View>();
		shownViews(screen.getWindow().getDecorView(), views);
		for (View view : views) {
			if (view instanceof TextView && ((TextView) view).length() > 0) {
				say((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
			} else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
				ListAdapter rows = ((ListView) view).getAdapter();
				for (int i = 0; i < rows.getCount(); i++) {
					say("[row] " + rowText(rows.getItem(i)));
				}
			}
		}
	}

	private void tapNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> showing = shadowOf(manager).getAllNotifications();
		if (showing.isEmpty()) {
			say("(No notification of Aurora's is showing.)");
			return;
		}
		try {
			// The last notification in the list is tapped. Sending its contentIntent starts what
			// it holds, and follow then picks that up.
			showing.get(showing.size() - 1).contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			say("(" + e + ")");
		}
	}

	private void tapIcon() {
		ServiceController<? extends Service> icon = services.get(FloatingIconService.class.getName());
		// The floating icon is the first view added to the window manager seen from
		// FloatingIconService's context. With no such service there is no window to look in.
		ShadowWindowManagerImpl windows = icon == null ? null : Shadow.extract(icon.get().getSystemService(Context.WINDOW_SERVICE));
		if (windows == null || windows.getViews().isEmpty()) {
			say("(No floating icon is showing.)");
			return;
		}
		windows.getViews().get(0).performClick();
	}

	/** The passive listener hears the words: partial results, then the result. */
	private static void hearPassively(String words) {
		Bundle heard = new Bundle();
		// The same phrase is given to the service's recognizer as partial results and then as
		// final results.
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		shadowOf(VoiceActivationService.recognizer).triggerOnPartialResults(heard);
		shadowOf(VoiceActivationService.recognizer).triggerOnResults(heard);
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog counts only while it still shows, so a dismissed one no longer takes
		// typed lines.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void answer(AlertDialog dialog, String line) {
		// Ignores "!", "." and case, so typing "yes." presses a button labelled "Yes!".
		String wanted = line.replaceAll("[!.]", "").toLowerCase();
		for (int which : BUTTONS) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE
					&& button.getText().toString().replaceAll("[!.]", "").toLowerCase().equals(wanted)) {
				button.performClick();
				return;
			}
		}
		say("(Please answer the dialog with one of its buttons.)");
		// Forgetting the reported dialog makes report print it and its buttons again as a
		// reminder.
		reportedDialog = null;
	}

	/** Prints what is new on Aurora's screen: a dialog, her reply, her fragments and the Yelp list. */
	private void report(MainActivity activity) {
		AlertDialog dialog = shownDialog();
		if (dialog != null && dialog != reportedDialog) {
			// Messages longer than 300 characters are cut to 300, followed by "...".
			String message = String.valueOf(shadowOf(dialog).getMessage());
			say("[dialog] " + shadowOf(dialog).getTitle() + ": "
					+ (message.length() > 300 ? message.substring(0, 300) + "..." : message));
			StringBuilder buttons = new StringBuilder();
			for (int which : BUTTONS) {
				Button button = dialog.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					buttons.append(" [").append(button.getText()).append("]");
				}
			}
			say("[buttons]" + buttons);
		}
		// Set even when no dialog shows, so a dialog that closes and later shows again is printed
		// again.
		reportedDialog = dialog;
		reportText(activity, R.id.responseField, "");
		reportText(activity, R.id.wolframAlphaTopic, "[Wolfram|Alpha] ");
		reportText(activity, R.id.wolframAlphaDetail1, "[Wolfram|Alpha] ");
		reportText(activity, R.id.wolframAlphaDetail2, "[Wolfram|Alpha] ");
		reportPage(activity, R.id.googleWebView, "[Google] ");
		reportPage(activity, R.id.wundergroundWebView, "[Weather Underground] ");
		ListView yelp = (ListView) activity.findViewById(R.id.yelpListings);
		ListAdapter results = yelp.getAdapter();
		// null when the list is hidden or has no adapter. Otherwise each row adds one line, and
		// the block prints only when it differs from the last one printed.
		String listed = yelp.getVisibility() == View.VISIBLE && results != null ? "" : null;
		for (int i = 0; listed != null && i < results.getCount(); i++) {
			listed += ">> [Yelp] " + results.getItem(i) + "\n";
		}
		if (listed != null && !listed.equals(reported.get(R.id.yelpListings))) {
			// Each line already carries ">> " and a newline, so print is used instead of say.
			System.out.print(listed);
		}
		reported.put(R.id.yelpListings, listed);
	}

	private void reportText(Activity activity, int id, String label) {
		TextView view = (TextView) activity.findViewById(id);
		// Hidden text counts as empty. Text that is hidden and then shown again with the same
		// words is therefore printed again.
		String text = view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
		if (!text.isEmpty() && !text.equals(reported.get(id))) {
			say(label + text);
		}
		reported.put(id, text);
	}

	private void reportPage(Activity activity, int id, String label) {
		WebView view = (WebView) activity.findViewById(id);
		// Hidden pages count as null, so reloading the same URL after it was hidden prints it
		// again.
		String url = view.getVisibility() == View.VISIBLE ? shadowOf(view).getLastLoadedUrl() : null;
		if (url != null && !url.equals(reported.get(id))) {
			say(label + url);
		}
		reported.put(id, url);
	}
}
