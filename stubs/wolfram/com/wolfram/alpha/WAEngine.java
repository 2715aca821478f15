/*
 * Stand-in for the Wolfram|Alpha Java binding and its engine, which no registry serves. It keeps
 * only the members that Aurora calls. The engine is not rebuilt: answers come from answers.txt
 * beside this file, the current-time question is answered from the clock, and anything else is
 * "not understood".
 */
package com.wolfram.alpha;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WAEngine {

	private String appID;
	private final List<String> formats = new ArrayList<String>();

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void addFormat(String format) {
		formats.add(format);
	}

	public WAQuery createQuery() {
		return new WAQuery();
	}

	public String toURL(WAQuery query) {
		return "http://api.wolframalpha.com/v2/query?appid=" + appID + "&input="
				+ URLEncoder.encode(query.getInput(), StandardCharsets.UTF_8) + "&format=" + String.join(",", formats);
	}

	public WAQueryResult performQuery(WAQuery query) throws WAException {
		String question = normalize(query.getInput());
		if (question.equals("what time is it") || question.equals("current time")) {
			Date now = new Date();
			String time = new SimpleDateFormat("h:mm:ss a z", Locale.US).format(now).replace("AM", "am").replace("PM", "pm");
			String day = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(now);
			return new WAQueryResult(new WAPod[]{new WAPod("Result", time + " | " + day)});
		}
		Map<String, List<WAPod>> answers = loadAnswers();
		List<WAPod> pods = answers.get(question);
		return new WAQueryResult(pods == null ? null : pods.toArray(new WAPod[0]));
	}

	/**
	 * Lower case, no question mark or full stop at the end, single spaces.
	 */
	private static String normalize(String input) {
		return input.toLowerCase(Locale.US).replaceAll("[?.!]+$", "").replaceAll("\\s+", " ").trim();
	}

	/**
	 * Each line of answers.txt is "question TAB pod title TAB plain text"; lines with the same
	 * question are its pods, in order.
	 */
	private static Map<String, List<WAPod>> loadAnswers() throws WAException {
		Map<String, List<WAPod>> answers = new LinkedHashMap<String, List<WAPod>>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				WAEngine.class.getResourceAsStream("answers.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (line.startsWith("#") || fields.length < 3) {
					continue;
				}
				answers.computeIfAbsent(normalize(fields[0]), k -> new ArrayList<WAPod>())
						.add(new WAPod(fields[1], fields[2].replace("\\n", "\n")));
			}
		} catch (IOException | NullPointerException e) {
			throw new WAException("answers.txt could not be read: " + e);
		}
		return answers;
	}
}
