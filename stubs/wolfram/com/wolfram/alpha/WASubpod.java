/* Stand-in for the Wolfram|Alpha binding's subpod (see WAEngine). */
package com.wolfram.alpha;

public class WASubpod {

	private final Object[] contents;

	WASubpod(Object... contents) {
		this.contents = contents;
	}

	public Object[] getContents() {
		return contents;
	}
}
