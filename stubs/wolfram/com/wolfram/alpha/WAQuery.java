/* Stand-in for the Wolfram|Alpha binding's query (see WAEngine). */
package com.wolfram.alpha;

public class WAQuery {

	private String input;

	public void setInput(String input) {
		this.input = input;
	}

	String getInput() {
		return input;
	}
}
