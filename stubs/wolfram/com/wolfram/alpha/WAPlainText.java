/* Stand-in for the Wolfram|Alpha binding's plain-text content (see WAEngine). */
package com.wolfram.alpha;

public class WAPlainText {

	private final String text;

	WAPlainText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
