/* Stand-in for the Wolfram|Alpha binding's exception (see WAEngine). */
package com.wolfram.alpha;

public class WAException extends Exception {

	public WAException(String message) {
		super(message);
	}
}
