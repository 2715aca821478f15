/* Stand-in for the Wolfram|Alpha binding's pod: a title and one plain-text subpod (see WAEngine). */
package com.wolfram.alpha;

public class WAPod {

	private final String title;
	private final WASubpod[] subpods;

	WAPod(String title, String text) {
		this.title = title;
		this.subpods = new WASubpod[]{new WASubpod(new WAPlainText(text))};
	}

	public boolean isError() {
		return false;
	}

	public String getTitle() {
		return title;
	}

	public WASubpod[] getSubpods() {
		return subpods;
	}
}
