/*
 * Stand-ins, on this machine, for the servers that Aurora talks to and that can't be reached
 * here: the Weather Underground API, Yelp's business search, the online part-of-speech tagger
 * (one HTTP server) and the usage-data debug server (a TCP server). JDK only; the weather and the
 * businesses come from weather.tsv and yelp.tsv beside this folder.
 *
 * Run: java stubs/servers/stubs/StubServers.java [httpPort] [debugPort]   (18080 and 16912)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServers {

	/** Every line the debug server has received, in order. */
	public static final List<String> debugLines = Collections.synchronizedList(new ArrayList<String>());

	private static final Pattern WEATHER = Pattern.compile("/api/[^/]+/(conditions|forecast)/q/([^/]+)/([^/]+)\\.xml");
	private static final String DATA = System.getProperty("stubs.data", "stubs/servers");
	private static boolean startedHere = false;

	public static void main(String[] args) throws IOException {
		int[] ports = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				args.length > 1 ? Integer.parseInt(args[1]) : 16912);
		System.out.println("Weather Underground, Yelp and the tagger on http://localhost:" + ports[0]
				+ "; the debug server on localhost:" + ports[1]);
	}

	/**
	 * Starts the stand-ins once in this process on free ports and points Aurora's settings at
	 * them.
	 */
	public static synchronized void startForThisProcess() throws IOException {
		if (startedHere) {
			return;
		}
		int[] ports = start(0, 0);
		String http = "http://localhost:" + ports[0];
		System.setProperty("aurora.wundergroundUrl", http);
		System.setProperty("aurora.yelpUrl", http);
		System.setProperty("aurora.posTaggerUrl", http);
		System.setProperty("aurora.debugServerHost", "localhost");
		System.setProperty("aurora.debugServerPort", "" + ports[1]);
		startedHere = true;
	}

	/** Returns the HTTP port and the debug port bound (0 asks for a free one). */
	public static int[] start(int httpPort, int debugPort) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/api/", StubServers::weather);
		http.createContext("/v3/businesses/search", StubServers::yelp);
		http.createContext("/tag", StubServers::tag);
		http.start();
		ServerSocket debug = new ServerSocket(debugPort, 50, InetAddress.getLoopbackAddress());
		Thread debugThread = new Thread(() -> serveDebug(debug), "debug-server");
		debugThread.setDaemon(true);
		debugThread.start();
		return new int[]{http.getAddress().getPort(), debug.getLocalPort()};
	}

	private static void serveDebug(ServerSocket server) {
		while (true) {
			try (Socket socket = server.accept();
				 BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				 PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
				String line = in.readLine();
				System.out.println("[debug server] " + line);
				debugLines.add(line);
				out.println("Received: " + line);
			} catch (IOException e) {
				System.err.println("[debug server] " + e);
			}
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(DATA, file), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** weather.tsv: state, city, temp_f, weather, wind_string, forecast ("title: text" joined by |). */
	private static void weather(HttpExchange exchange) throws IOException {
		Matcher m = WEATHER.matcher(exchange.getRequestURI().getPath());
		String body = "<response><error><type>querynotfound</type></error></response>";
		if (m.matches()) {
			String city = m.group(3).replace("_", " ");
			for (String[] row : rows("weather.tsv")) {
				if (!row[0].equalsIgnoreCase(m.group(2)) || !row[1].equalsIgnoreCase(city)) {
					continue;
				}
				if (m.group(1).equals("conditions")) {
					body = "<response><current_observation><display_location><full>" + xml(row[1] + ", " + row[0])
							+ "</full></display_location><weather>" + xml(row[3]) + "</weather><temp_f>" + row[2]
							+ "</temp_f><wind_string>" + xml(row[4]) + "</wind_string><forecast_url>http://www.wunderground.com/US/"
							+ row[0] + "/" + m.group(3) + ".html</forecast_url></current_observation></response>";
				} else {
					StringBuilder days = new StringBuilder();
					for (String day : row[5].split("\\|")) {
						String[] parts = day.split(": ", 2);
						days.append("<forecastday><title>").append(xml(parts[0])).append("</title><fcttext>")
								.append(xml(parts[1])).append("</fcttext></forecastday>");
					}
					body = "<response><forecast><txt_forecast><forecastdays>" + days
							+ "</forecastdays></txt_forecast></forecast></response>";
				}
			}
		}
		reply(exchange, "text/xml", body);
	}

	private static final List<String> GENERIC_TERMS = Arrays.asList(
			"find", "me", "a", "an", "the", "some", "good", "best", "food", "restaurant", "restaurants", "nearby");

	/**
	 * yelp.tsv: name, categories, city, address, page. A business matches when the location
	 * names its city and the term, less its generic words, names it or one of its categories.
	 */
	private static void yelp(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		String location = params.getOrDefault("location", "").toLowerCase(Locale.US);
		List<String> terms = new ArrayList<String>();
		for (String word : params.getOrDefault("term", "").toLowerCase(Locale.US).split("\\s+")) {
			if (!word.isEmpty() && !GENERIC_TERMS.contains(word)) {
				terms.add(word);
			}
		}
		StringBuilder businesses = new StringBuilder();
		for (String[] row : rows("yelp.tsv")) {
			String described = (row[0] + " " + row[1]).toLowerCase(Locale.US);
			boolean termMatches = terms.isEmpty();
			for (String term : terms) {
				termMatches |= described.contains(term);
			}
			if (termMatches && location.contains(row[2].toLowerCase(Locale.US))) {
				StringBuilder address = new StringBuilder();
				for (String line : row[3].split(", ", 2)) {
					address.append(address.length() == 0 ? "" : ",").append(json(line));
				}
				businesses.append(businesses.length() == 0 ? "" : ",").append("{\"name\":").append(json(row[0]))
						.append(",\"url\":").append(json(row[4])).append(",\"location\":{\"city\":").append(json(row[2]))
						.append(",\"display_address\":[").append(address).append("]}}");
			}
		}
		reply(exchange, "application/json", "{\"businesses\":[" + businesses + "]}");
	}

	private static final Map<String, String> LEXICON = new HashMap<String, String>();

	static {
		String[][] groups = {
				{"DT", "a", "an", "the", "this", "that", "these", "those", "every", "some", "any"},
				{"IN", "for", "at", "in", "near", "around", "of", "on", "with", "from", "by", "about", "into", "off"},
				{"TO", "to"},
				{"PRP", "i", "you", "me", "he", "she", "it", "we", "they", "him", "her", "us", "them"},
				{"PRP$", "my", "your", "his", "its", "our", "their"},
				{"WP", "what", "who", "whom"},
				{"WP$", "whose"},
				{"WRB", "where", "when", "why", "how"},
				{"MD", "can", "could", "will", "would", "should", "shall", "may", "might", "must"},
				{"VBZ", "is", "does", "has"},
				{"VBP", "are", "am", "do", "have"},
				{"VBD", "was", "were", "did", "had"},
				{"VB", "call", "text", "email", "tweet", "set", "launch", "open", "read", "check", "convert", "google",
						"search", "find", "go", "get", "spell", "say", "turn", "remind", "meet", "tell", "show", "wake",
						"give", "make", "play", "send", "shazam", "like", "hate", "be"},
				{"CC", "and", "or", "but"},
				{"RB", "not", "now", "please", "here", "there", "currently"},
				{"UH", "hello", "hi", "hey", "goodbye", "bye", "thanks", "yes", "no", "sorry"},
				{"NN", "alarm", "timer", "message", "battery", "weather", "ringer", "temperature", "wind", "forecast",
						"level", "health", "status", "voltage", "restaurant", "name", "time", "mode", "number", "phone",
						"home", "work", "office", "cell", "mobile", "other", "light", "lamp", "word", "song", "music"},
				{"NNS", "minutes", "hours", "seconds", "restaurants", "directions", "messages"},
				{"CD", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"},
		};
		for (String[] group : groups) {
			for (int i = 1; i < group.length; i++) {
				LEXICON.put(group[i], group[0]);
			}
		}
	}

	/** The Penn Treebank tag of one word, from the lexicon and plain rules. */
	static String tagOf(String word) {
		String lower = word.toLowerCase(Locale.US);
		if (LEXICON.containsKey(lower)) {
			return LEXICON.get(lower);
		}
		if (word.matches("[0-9]+([.:][0-9]+)?")) {
			return "CD";
		}
		if (word.matches("\\p{Punct}+")) {
			return word.equals(",") || word.equals(":") || word.equals("$") || word.equals("(") || word.equals(")") ? word : ".";
		}
		if (Character.isUpperCase(word.charAt(0))) {
			return "NNP";
		}
		if (lower.endsWith("ing")) {
			return "VBG";
		}
		if (lower.endsWith("ed")) {
			return "VBD";
		}
		if (lower.endsWith("ly")) {
			return "RB";
		}
		return lower.endsWith("s") ? "NNS" : "NN";
	}

	/** Answers the sentence's space-separated words as word_TAG. */
	private static void tag(HttpExchange exchange) throws IOException {
		StringBuilder tagged = new StringBuilder();
		for (String word : query(exchange).getOrDefault("sentence", "").trim().split("\\s+")) {
			if (!word.isEmpty()) {
				tagged.append(tagged.length() == 0 ? "" : " ").append(word).append('_').append(tagOf(word));
			}
		}
		reply(exchange, "text/plain", tagged.toString());
	}
}
