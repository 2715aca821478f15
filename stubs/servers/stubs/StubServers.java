/*
 * Stand-ins, on this machine, for the servers that Aurora talks to and that can't be reached
 * here: the Weather Underground API, Yelp's business search, the online part-of-speech tagger
 * (one HTTP server), the usage-data debug server (a TCP server) and Wordnik (behind an HTTP proxy
 * that takes knicker's fixed api.wordnik.com addresses, https through CONNECT with a certificate
 * made by keytool at the start). JDK only; the weather, the businesses and the definitions come
 * from weather.tsv, yelp.tsv and wordnik.tsv beside this folder.
 *
 * Run: java stubs/servers/stubs/StubServers.java [httpPort] [debugPort] [wordnikProxyPort]
 * (18080, 16912 and 18443; the certificate goes to target/wordnik-stub.p12)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServers {

	/** Every line the debug server has received, in order. */
	public static final List<String> debugLines = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The key segment of the path is matched by any text and never checked, so every key gets
	 * weather, unlike Weather Underground, which answered an unknown key with an error instead of
	 * data.
	 */
	private static final Pattern WEATHER = Pattern.compile("/api/[^/]+/(conditions|forecast)/q/([^/]+)/([^/]+)\\.xml");
	private static final String DATA = System.getProperty("stubs.data", "stubs/servers");
	private static boolean startedHere = false;

	private static final Pattern DEFINITIONS = Pattern.compile("/v4/word\\.xml/([^/]+)/definitions");
	private static final String WORDNIK_HOST = "api.wordnik.com", KEY_STORE_PASSWORD = "stand-in";

	public static void main(String[] args) throws Exception {
		Path keyStore = Paths.get("target", "wordnik-stub.p12");
		Files.createDirectories(keyStore.getParent());
		int[] ports = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				args.length > 1 ? Integer.parseInt(args[1]) : 16912,
				args.length > 2 ? Integer.parseInt(args[2]) : 18443, keyStore);
		System.out.println("Weather Underground, Yelp and the tagger on http://localhost:" + ports[0]
				+ "; the debug server on localhost:" + ports[1] + "; Wordnik behind the proxy localhost:" + ports[2]
				+ ", its certificate in " + keyStore + " (password " + KEY_STORE_PASSWORD + ")");
	}

	/**
	 * Starts the stand-ins once in this process on free ports and points Aurora's settings at
	 * them.
	 */
	public static synchronized void startForThisProcess() throws IOException {
		if (startedHere) {
			return;
		}
		Path keyStore = Files.createTempDirectory("wordnik-stub").resolve("wordnik-stub.p12");
		int[] ports = start(0, 0, 0, keyStore);
		String http = "http://localhost:" + ports[0];
		System.setProperty("aurora.wundergroundUrl", http);
		System.setProperty("aurora.yelpUrl", http);
		System.setProperty("aurora.posTaggerUrl", http);
		System.setProperty("aurora.debugServerHost", "localhost");
		System.setProperty("aurora.debugServerPort", "" + ports[1]);
		for (String scheme : new String[]{"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "localhost");
			System.setProperty(scheme + ".proxyPort", "" + ports[2]);
		}
		System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
		startedHere = true;
	}

	/**
	 * Returns the HTTP, debug and Wordnik proxy ports bound (0 asks for a free one). The Wordnik
	 * certificate is made into keyStore.
	 */
	public static int[] start(int httpPort, int debugPort, int wordnikPort, Path keyStore) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/api/", StubServers::weather);
		http.createContext("/v3/businesses/search", StubServers::yelp);
		http.createContext("/tag", StubServers::tag);
		http.start();
		ServerSocket debug = new ServerSocket(debugPort, 50, InetAddress.getLoopbackAddress());
		Thread debugThread = new Thread(() -> serveDebug(debug), "debug-server");
		debugThread.setDaemon(true);
		debugThread.start();
		ServerSocket wordnik = new ServerSocket(wordnikPort, 50, InetAddress.getLoopbackAddress());
		SSLContext tls = wordnikTls(keyStore);
		Thread wordnikThread = new Thread(() -> {
			while (true) {
				try {
					Socket socket = wordnik.accept();
					Thread connection = new Thread(() -> serveWordnik(socket, tls), "wordnik");
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					System.err.println("[wordnik] " + e);
				}
			}
		}, "wordnik-proxy");
		wordnikThread.setDaemon(true);
		wordnikThread.start();
		return new int[]{http.getAddress().getPort(), debug.getLocalPort(), wordnik.getLocalPort()};
	}

	/** Makes a key and certificate for api.wordnik.com with keytool and serves TLS with it. */
	private static SSLContext wordnikTls(Path keyStore) throws IOException {
		Files.deleteIfExists(keyStore);
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", WORDNIK_HOST, "-keyalg", "RSA",
				"-keysize", "2048", "-dname", "CN=" + WORDNIK_HOST, "-ext", "SAN=dns:" + WORDNIK_HOST, "-validity", "30",
				"-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", KEY_STORE_PASSWORD)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			if (process.waitFor() != 0) {
				throw new IOException("keytool could not make the Wordnik certificate");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStore.toFile())) {
				keys.load(in, KEY_STORE_PASSWORD.toCharArray());
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			return tls;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** One line of an HTTP head, read byte by byte so that nothing after it is taken. */
	private static String headLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	/** The request line, and the headers by their lowercased names. */
	private static String readHead(InputStream in, Map<String, String> headers) throws IOException {
		String requestLine = headLine(in);
		for (String line = headLine(in); !line.isEmpty(); line = headLine(in)) {
			String[] header = line.split(":", 2);
			headers.put(header[0].trim().toLowerCase(Locale.US), header.length > 1 ? header[1].trim() : "");
		}
		return requestLine;
	}

	private static void send(OutputStream out, String status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(bytes);
		out.flush();
	}

	/**
	 * The proxy: a plain request for http://api.wordnik.com is answered here; a CONNECT to
	 * api.wordnik.com:443 is taken, and the request inside it answered over TLS. Other hosts get
	 * 502.
	 */
	private static void serveWordnik(Socket socket, SSLContext tls) {
		try (Socket plain = socket) {
			Map<String, String> headers = new HashMap<String, String>();
			String[] request = readHead(plain.getInputStream(), headers).split(" ");
			if (request[0].equals("CONNECT")) {
				// A CONNECT to any other host or port is refused with 502 rather than tunnelled as
				// a real proxy would, so only the Wordnik address can be reached through this
				// proxy.
				if (!request[1].equals(WORDNIK_HOST + ":443")) {
					send(plain.getOutputStream(), "502 Bad Gateway", "");
					return;
				}
				plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				plain.getOutputStream().flush();
				try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, WORDNIK_HOST, 443, true)) {
					secure.setUseClientMode(false);
					headers.clear();
					String[] inner = readHead(secure.getInputStream(), headers).split(" ");
					answerWordnik(URI.create(inner[1]).getPath(), headers, secure.getOutputStream());
				}
			} else if (WORDNIK_HOST.equals(URI.create(request[1]).getHost())) {
				answerWordnik(URI.create(request[1]).getPath(), headers, plain.getOutputStream());
			} else {
				send(plain.getOutputStream(), "502 Bad Gateway", "");
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("[wordnik] " + e);
		}
	}

	/**
	 * The two calls that SentenceAnalyzer makes, in the XML that knicker reads: the token status
	 * for the api_key given, and a word's definitions from wordnik.tsv (word, part of speech,
	 * text), none for a word that it lacks.
	 */
	private static void answerWordnik(String path, Map<String, String> headers, OutputStream out) throws IOException {
		Matcher definitions = DEFINITIONS.matcher(path);
		// Any non-empty api_key header is reported valid and echoed back, unlike Wordnik, which
		// checks the key against its accounts; only a missing or empty key gives false.
		if (path.equals("/v4/account.xml/apiTokenStatus")) {
			String key = headers.getOrDefault("api_key", "");
			send(out, "200 OK", "<apiTokenStatus><valid>" + !key.isEmpty() + "</valid><token>" + xml(key)
					+ "</token></apiTokenStatus>");
		} else if (definitions.matches()) {
			StringBuilder found = new StringBuilder("<definitions>");
			int sequence = 0;
			for (String[] row : rows("wordnik.tsv")) {
				if (row[0].equalsIgnoreCase(definitions.group(1))) {
					found.append("<definition sequence=\"").append(sequence++).append("\"><word>").append(xml(row[0]))
							.append("</word><partOfSpeech>").append(xml(row[1])).append("</partOfSpeech><text>")
							.append(xml(row[2])).append("</text></definition>");
				}
			}
			send(out, "200 OK", found.append("</definitions>").toString());
		} else {
			send(out, "404 Not Found", "<error><message>not found</message></error>");
		}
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
		// No Authorization header is checked, unlike Yelp's v3 search, which rejects a request
		// without a valid bearer key; parameters other than term and location, such as
		// coordinates, limit or sort order, are ignored.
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
			// The location is not geocoded as Yelp does: a row matches only when the lowercased
			// location text contains its city name, so "Austin, TX" matches a row whose city is
			// Austin, while a nearby suburb does not.
			if (termMatches && location.contains(row[2].toLowerCase(Locale.US))) {
				StringBuilder address = new StringBuilder();
				for (String line : row[3].split(", ", 2)) {
					address.append(address.length() == 0 ? "" : ",").append(json(line));
				}
				// Each business carries only name, url, city and display_address, far fewer fields
				// than Yelp returns (no id, rating or coordinates, for example), and the list is
				// not paged or sorted.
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
