/*
 * Runs one interpreter request from the command line and speaks the response.
 */
package com.pelbelix.aurora.v3interpreter;

import com.pelbelix.aurora.utils.Log;

public class V3InterpreterTest {
	public static void main(String[] args) {
		String request = "Set an alarm for 5:39";
		String userName = "User";
		// With only one argument, the request is replaced but the user name keeps its default.
		try {
			request = args[0];
			userName = args[1];
		} catch (IndexOutOfBoundsException e) {
			Log.error("Test request not specified. Using default test phrase.");
		}
		Log.speak(ResponseGenerator.getResponse(request, userName));
	}
}
