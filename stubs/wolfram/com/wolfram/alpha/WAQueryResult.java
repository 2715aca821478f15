/* Stand-in for the Wolfram|Alpha binding's query result (see WAEngine). */
package com.wolfram.alpha;

public class WAQueryResult {

	private final WAPod[] pods;

	/**
	 * pods is null when the question was not understood.
	 */
	WAQueryResult(WAPod[] pods) {
		this.pods = pods;
	}

	public boolean isError() {
		return false;
	}

	public int getErrorCode() {
		return 0;
	}

	public String getErrorMessage() {
		return null;
	}

	public boolean isSuccess() {
		return pods != null;
	}

	public WAPod[] getPods() {
		return pods == null ? new WAPod[0] : pods;
	}
}
