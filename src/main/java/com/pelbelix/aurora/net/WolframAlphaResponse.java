/*
 * Sends a natural-language question to the Wolfram|Alpha API through the WAEngine client and turns
 * the returned pods into plain text. Each static method builds a new engine and query on every
 * call and logs the request URL with the app id masked. It then walks each non-error pod and keeps
 * the plain-text contents of pods whose lowercase titles match fixed keywords. getFragmentedAnswer
 * sorts the matched text into separate buckets by title, while getAnswer gathers it into one
 * comma-separated string.
 */
package com.pelbelix.aurora.net;

import com.pelbelix.aurora.utils.Log;
import com.wolfram.alpha.WAEngine;
import com.wolfram.alpha.WAException;
import com.wolfram.alpha.WAPlainText;
import com.wolfram.alpha.WAPod;
import com.wolfram.alpha.WAQuery;
import com.wolfram.alpha.WAQueryResult;
import com.wolfram.alpha.WASubpod;

import java.util.ArrayList;

public class WolframAlphaResponse {
	String input = null;
	String userName = null;
	/**
	 * Sent as the app id on every query and masked out of the logged URL, so the logged text does
	 * not carry it.
	 */
	final static String appid = "YOUR_WOLFRAM_ALPHA_APP_ID";
	/**
	 * Returns four strings. Index 0 holds text from pods whose title contains "result" or "eclipse
	 * date", or equals "ip address". Index 1 holds basic-info, path and history & forecast pods,
	 * index 2 holds notable-facts, maximum-eclipse, eclipse-sequence and IP-registrant pods, and
	 * index 3 is the picture slot. input must be non-null because it is dereferenced for the first
	 * log line.
	 */
	public static String[] getFragmentedAnswer(String input, String userName){
		String[] fragmentedAnswer = new String[4];
		String results = "";
		String detail_list = "";
		String detail_description = "";
		String picture_url = "";
		ArrayList<String> result = new ArrayList<String>();
        WAEngine engine = new WAEngine();

        // These properties will be set in all the WAQuery objects created from this WAEngine.
        engine.setAppID(appid);
        // With only plaintext requested, the loops below look for WAPlainText elements among each
        // subpod's contents.
        engine.addFormat("plaintext");
        
        // Create the query.
        WAQuery query = engine.createQuery();
        
        // Set properties of the query.
        query.setInput(input);
        
        try {
            // Log the URL we are about to send, with the app id masked:
        	Log.info("http://api.wolframalpha.com/v2/query?"
                        + "appid=xxx"
                        + "&input=" + input.replace(" ", "%20")
                        + "&format=plaintext");
        	// The engine's real URL for this query is logged, with every occurrence of the app id
        	// text replaced by xxx.
        	Log.info(engine.toURL(query).replace(appid, "xxx"));
        	Log.info("");
            
            // This sends the URL to the Wolfram|Alpha server, gets the XML result
            // and parses it into an object hierarchy held by the WAQueryResult object.
            WAQueryResult queryResult = engine.performQuery(query);
            
            // Both failure branches leave every bucket empty, so on a query error or an input that
            // is not understood the caller receives four empty strings.
            if (queryResult.isError()) {
            	Log.info("Query error");
            	Log.info("  error code: " + queryResult.getErrorCode());
            	Log.info("  error message: " + queryResult.getErrorMessage());
            	result.add("I'm sorry, " + userName + ", but I do not know what you mean by: " + input+ ". Would you like me to Google it?");
            } else if (!queryResult.isSuccess()) {
            	Log.info("Query was not understood; no results available.");
            	result.add("I'm sorry, " + userName + ", but I do not know what you mean by: " + input+ ". Would you like me to Google it?");
            	
            } else {
            	// Got a result.
            	Log.info("Successful query. Pods follow:\n");
            	// Pods whose own isError is true are skipped without logging.
            	for (WAPod pod : queryResult.getPods()) {
            	    if (!pod.isError()) {
            	    	Log.info(pod.getTitle());
            	    	Log.info("------------");
            	    	// The branches are tested in order and a pod lands in at most one bucket.
            	    	// A title containing "result" stays in index 0 even if it also names a
            	    	// later keyword. "ip address" must match exactly, so "IP address
            	    	// registrant" falls through to the description branch.
            	    	if(pod.getTitle().toLowerCase().contains("result") || pod.getTitle().toLowerCase().contains("eclipse date") || pod.getTitle().toLowerCase().equals("ip address") == true){
	            	    	for (WASubpod subpod : pod.getSubpods()) {
	            	    		for (Object element : subpod.getContents()) {
	            	                if (element instanceof WAPlainText) {
	            	                	Log.info("WA primary response " + ((WAPlainText)element).getText());
	            	                    // Pieces are joined with no separator, so two subpods with
	            	                    // texts "a" and "b" give "ab".
	            	                    results = results + ((WAPlainText)element).getText();
	            	                }
	            	    		}
	            	    	}
            	    	}else if(pod.getTitle().toLowerCase().contains("basic info") == true || pod.getTitle().toLowerCase().contains("countries in the path") == true || pod.getTitle().toLowerCase().contains("cities in the path") == true || pod.getTitle().toLowerCase().contains("history & forecast") == true 
            	    			){
            	    		for (WASubpod subpod : pod.getSubpods()) {
	            	    		for (Object element : subpod.getContents()) {
	            	                if (element instanceof WAPlainText) {
	            	                	Log.info("WA detail list response " + ((WAPlainText)element).getText());
	            	                	detail_list = detail_list + ((WAPlainText)element).getText();
	            	                }
	            	    		}
            	    		}
            	    	}else if(pod.getTitle().toLowerCase().contains("notable facts") == true || pod.getTitle().toLowerCase().contains("maximum eclipse information") == true || pod.getTitle().toLowerCase().contains("eclipse sequence") == true || pod.getTitle().toLowerCase().contains("ip address registrant") == true){
            	    		for (WASubpod subpod : pod.getSubpods()) {
	            	    		for (Object element : subpod.getContents()) {
	            	                if (element instanceof WAPlainText) {
	            	                	Log.info("WA detail description response " + ((WAPlainText)element).getText());
	            	                	detail_description = detail_description + ((WAPlainText)element).getText();
	            	                }
	            	    		}
            	    		}
            	    	}
            	    	
            	    	Log.info("");
            	    }
            	}
	        }
       	} catch (WAException e) {
				e.printStackTrace();
       	}
        fragmentedAnswer[0] = results;
        fragmentedAnswer[1] = detail_list;
        fragmentedAnswer[2] = detail_description;
        fragmentedAnswer[3] = picture_url;
        // In buckets 0 to 2, brackets are stripped and " |" becomes ":", so a plaintext row
        // "population | 8 million" reads "population: 8 million".
        fragmentedAnswer[0] = fragmentedAnswer[0].replace("[", "");
        fragmentedAnswer[0] = fragmentedAnswer[0].replace("]", "");
        fragmentedAnswer[0] = fragmentedAnswer[0].replace(" |", ":");
        fragmentedAnswer[1] = fragmentedAnswer[1].replace("[", "");
        fragmentedAnswer[1] = fragmentedAnswer[1].replace("]", "");
        fragmentedAnswer[1] = fragmentedAnswer[1].replace(" |", ":");
        fragmentedAnswer[2] = fragmentedAnswer[2].replace("[", "");
        fragmentedAnswer[2] = fragmentedAnswer[2].replace("]", "");
        fragmentedAnswer[2] = fragmentedAnswer[2].replace(" |", ":");
		return fragmentedAnswer;
		
	}
	/**
	 * Returns the plain text of each pod whose lowercase title contains "result", "basic info",
	 * "notable", "eclipse date" or "ip address", in pod and subpod order. On a query error or an
	 * input that is not understood, it returns an apology naming userName and input instead.
	 */
	public static String getAnswer(String input, String userName) {
		ArrayList<String> result = new ArrayList<String>();
        WAEngine engine = new WAEngine();

        // These properties will be set in all the WAQuery objectes created from this WAEngine.
        engine.setAppID(appid);
        engine.addFormat("plaintext");
        
        // Create the query.
        WAQuery query = engine.createQuery();
        
        // Set properties of the query.
        query.setInput(input);
        
        try {
            // Log the URL we are about to send, with the app id masked:
            Log.info("http://api.wolframalpha.com/v2/query?"
                        + "appid=xxx"
                        + "&input=five%20times%20five"
                        + "&format=plaintext");
            Log.info(engine.toURL(query).replace(appid, "xxx"));
            Log.info("");
            
            // This sends the URL to the Wolfram|Alpha server, gets the XML result
            // and parses it into an object hierarchy held by the WAQueryResult object.
            final WAQueryResult queryResult = engine.performQuery(query);
            
            if (queryResult.isError()) {
            	Log.info("Query error");
            	Log.info("  error code: " + queryResult.getErrorCode());
            	Log.info("  error message: " + queryResult.getErrorMessage());
            	result.add("I'm sorry, " + userName + ", but I do not know what you mean by: " + input+ ". Would you like me to Google it?");
            } else if (!queryResult.isSuccess()) {
            	Log.info("Query was not understood; no results available.");
            	result.add("I'm sorry, " + userName + ", but I do not know what you mean by: " + input+ ". Would you like me to Google it?");
            	
            } else {
            	// Got a result.
            	Log.info("Successful query. Pods follow:\n");
            	for (WAPod pod : queryResult.getPods()) {
            	    if (!pod.isError()) {
            	    	Log.info(pod.getTitle());
            	    	Log.info("------------");
            	    	// This is one combined test, unlike the bucketed branches of
            	    	// getFragmentedAnswer, and "ip address" is a contains check here, so
            	    	// registrant pods are included too.
            	    	if(pod.getTitle().toLowerCase().contains("result") || pod.getTitle().toLowerCase().contains("basic info") || pod.getTitle().toLowerCase().contains("notable") || pod.getTitle().toLowerCase().contains("eclipse date") || pod.getTitle().toLowerCase().contains("ip address") == true){
	            	    	for (final WASubpod subpod : pod.getSubpods()) {
	            	    		for (Object element : subpod.getContents()) {
	            	                if (element instanceof WAPlainText) {
	            	                	Log.info("WA response " + ((WAPlainText)element).getText());
	
	            	                	// Each plaintext element becomes its own list entry, which
	            	                	// keeps the pieces apart with ", " in the final string.
	            	                	result.add(((WAPlainText)element).getText());
	            	                	Log.info("");
	            	                }
	            	    		}
	            	    	}
            	    	}
            	    	Log.info("");
            	    }
            	}
	        }
       	} catch (WAException e) {
				e.printStackTrace();
       	}
       	// ArrayList.toString wraps the entries in brackets and joins them with ", ". So ["x | 1",
       	// "y"] becomes "[x | 1, y]" and then "x: 1, y", and an empty list yields the empty string.
       	// Brackets inside the pod text are removed as well.
       	return result.toString().replace("[", "").replace("]", "").replace(" |", ":");
	}

}
