package com.pelbelix.aurora.utils;

/**
 * Console log shared by the interpreters: each call prints one line, tagged with its kind.
 */
public class Log {

	public static void info(String message) {
		System.out.println("[INFO] " + message);
	}

	public static void error(String message) {
		System.err.println("[ERROR] " + message);
	}

	/**
	 * What Aurora says.
	 */
	public static void speak(String message) {
		System.out.println("[AURORA] " + message);
	}

	/**
	 * What the user asked.
	 */
	public static void input(String message) {
		System.out.println("[USER] " + message);
	}
}
