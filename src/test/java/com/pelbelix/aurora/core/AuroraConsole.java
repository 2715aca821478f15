package com.pelbelix.aurora.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Aurora's start: MainActivity under Robolectric, with the host's part done (Host) and the user
 * at the keyboard. A typed line answers the dialog on screen with one of its buttons, or else is
 * spoken to Aurora. "/close" closes Aurora and "/open" opens it again. What Aurora shows, and
 * each screen or activity it opens, is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AuroraConsole {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AuroraConsole.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private ActivityController<MainActivity> aurora;
	private AlertDialog reportedDialog;
	private final Map<Integer, String> reported = new HashMap<Integer, String>();

	@Test
	public void session() throws IOException {
		Host.prepare();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		open();
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("/open")) {
				open();
			} else if (line.equals("/close")) {
				if (aurora != null) {
					aurora.pause().stop().destroy();
					aurora = null;
				}
				say("(Aurora is closed. Type /open to open her.)");
			} else if (aurora == null) {
				say("(Aurora is closed. Type /open to open her.)");
			} else if (!line.isEmpty()) {
				AlertDialog dialog = shownDialog();
				if (dialog != null) {
					answer(dialog, line);
				} else {
					Host.say(aurora.get(), line);
				}
				report();
			}
		}
	}

	private static void say(String text) {
		System.out.println(">> " + text);
	}

	private void open() {
		aurora = Robolectric.buildActivity(MainActivity.class).setup();
		reported.clear();
		say("(Aurora is open. Type what you say to her.)");
		report();
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
			DialogInterface.BUTTON_NEUTRAL};

	private void answer(AlertDialog dialog, String line) {
		String wanted = line.replaceAll("[!.]", "").toLowerCase();
		for (int which : BUTTONS) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE
					&& button.getText().toString().replaceAll("[!.]", "").toLowerCase().equals(wanted)) {
				button.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		say("(Please answer the dialog with one of its buttons.)");
		reportedDialog = null;
	}

	private void report() {
		MainActivity activity = aurora.get();
		AlertDialog dialog = shownDialog();
		if (dialog != null && dialog != reportedDialog) {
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
		reportedDialog = dialog;
		reportText(activity, R.id.responseField, "");
		reportText(activity, R.id.wolframAlphaTopic, "[Wolfram|Alpha] ");
		reportText(activity, R.id.wolframAlphaDetail1, "[Wolfram|Alpha] ");
		reportText(activity, R.id.wolframAlphaDetail2, "[Wolfram|Alpha] ");
		reportPage(activity, R.id.googleWebView, "[Google] ");
		reportPage(activity, R.id.wundergroundWebView, "[Weather Underground] ");
		ListView yelp = (ListView) activity.findViewById(R.id.yelpListings);
		ListAdapter results = yelp.getAdapter();
		if (yelp.getVisibility() == View.VISIBLE && results != null) {
			for (int i = 0; i < results.getCount(); i++) {
				say("[Yelp] " + results.getItem(i));
			}
		}
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			say("[opens] " + started.toUri(0));
			if (started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())
					&& !started.getComponent().getClassName().equals(MainActivity.class.getName())) {
				showScreen(started);
			}
		}
		if (activity.isFinishing()) {
			aurora = null;
			say("(Aurora closed. Type /open to open her again.)");
		}
	}

	private void reportText(Activity activity, int id, String label) {
		TextView view = (TextView) activity.findViewById(id);
		String text = view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
		if (!text.isEmpty() && !text.equals(reported.get(id))) {
			say(label + text);
		}
		reported.put(id, text);
	}

	private void reportPage(Activity activity, int id, String label) {
		WebView view = (WebView) activity.findViewById(id);
		String url = view.getVisibility() == View.VISIBLE ? shadowOf(view).getLastLoadedUrl() : null;
		if (url != null && !url.equals(reported.get(id))) {
			say(label + url);
		}
		reported.put(id, url);
	}

	/** Prints the text of another of Aurora's screens. */
	@SuppressWarnings("unchecked")
	private static void showScreen(Intent intent) {
		try {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			printTexts(activity.getWindow().getDecorView());
		} catch (ClassNotFoundException e) {
			say("(" + e + ")");
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			say((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
