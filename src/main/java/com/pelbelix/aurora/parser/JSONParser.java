/*
 * Each public method sends its own search request and walks the returned businesses array in
 * order, taking one value from each entry. The lists line up only while the server answers the
 * same term and location with the same businesses in the same order. A network failure, a missing
 * field or a body that is not the expected JSON all surface as JSONException, so callers catch one
 * checked type.
 */
package com.pelbelix.aurora.parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Yelp business search. The three lists it gives for one term and location line up by index:
 * names, pages and addresses. The server's address is the system property aurora.yelpUrl.
 */
public class JSONParser {

	/**
	 * Sent as a Bearer token in the Authorization header of every search.
	 */
	private static final String API_KEY = "YOUR_YELP_API_KEY";

	public ArrayList<String> getYelpResults(String term, String location) throws JSONException {
		return field(term, location, "name");
	}

	public ArrayList<String> getYelpUrls(String term, String location) throws JSONException {
		return field(term, location, "url");
	}

	/**
	 * Each business's street address, as one line for the geocoder.
	 */
	public ArrayList<String> getYelpCoordinates(String term, String location) throws JSONException {
		ArrayList<String> addresses = new ArrayList<String>();
		JSONArray businesses = search(term, location);
		for (int i = 0; i < businesses.length(); i++) {
			JSONArray lines = businesses.getJSONObject(i).getJSONObject("location").getJSONArray("display_address");
			String address = "";
			for (int j = 0; j < lines.length(); j++) {
				// Joins the address lines with commas: ["1 Main St", "Springfield, IL"] becomes "1
				// Main St, Springfield, IL".
				address += (j == 0 ? "" : ", ") + lines.getString(j);
			}
			addresses.add(address);
		}
		return addresses;
	}

	private ArrayList<String> field(String term, String location, String name) throws JSONException {
		ArrayList<String> values = new ArrayList<String>();
		JSONArray businesses = search(term, location);
		for (int i = 0; i < businesses.length(); i++) {
			values.add(businesses.getJSONObject(i).getString(name));
		}
		return values;
	}

	private JSONArray search(String term, String location) throws JSONException {
		try {
			// Term and location are trimmed and URL-encoded, so a term of "pizza place " is sent
			// as term=pizza+place.
			URL url = new URL(System.getProperty("aurora.yelpUrl", "https://api.yelp.com")
					+ "/v3/businesses/search?term=" + URLEncoder.encode(term.trim(), "UTF-8")
					+ "&location=" + URLEncoder.encode(location.trim(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Authorization", "Bearer " + API_KEY);
			InputStream in = connection.getInputStream();
			// The \A delimiter makes the whole stream a single token. An empty body leaves "",
			// which JSONObject rejects with a JSONException.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return new JSONObject(body).getJSONArray("businesses");
		} catch (IOException e) {
			throw new JSONException("Yelp search failed: " + e);
		}
	}
}
