/*
 * Holds the string labels for request types, each equal to its own name.
 */
package com.pelbelix.aurora.interpreter;

public class TypeConstants {
	
	/**
	 * Request Types
	 */
	public static final String EASTER_EGG = "EASTER_EGG", PROFANITY = "PROFANITY", QUESTION = "QUESTION", STATEMENT = "STATEMENT", OTHER = "OTHER";

}
