package com.pelbelix.aurora.v3interpreter;

public class Constants
{
	public static String INTERPRETER_USERNAME = "INTERPRETER"; // Username of Aurora in conversations
	
	/**
	 * The pipes on both ends put every entry, the first and last included, between two '|'
	 * characters.
	 */
	public static String OPEN_QUESTION_KEYWORDS = "|what|when|why|where|who|how|which|whom|whose|";
	public static String YES_NO_QUESTION_KEYWORDS = "|is|are|am|was|were|will|do|does|did|have|had|has|can|could|should|shall|may|might|would|";
	public static String STATEMENT_KEYWORDS = "|i|you|"; // Words that may indicate a statement
	public static String OPINION_PREDICATE_KEYWORDS = "|think|believe|"; // Words that may indiacte an opinion
	public static String DESIRE_PREDICATE_KEYWORDS = "|want|desire|need|"; // Words that may indicate a personal desire
	
	public static String COMMAND_KEYWORDS = "|call me|call|text|email|tweet|ringer|vibrate|launch|message|battery|convert|google|search|alarm|timer|remind|go to|directions|weather|temperature|wind|spell|shazam|restaurant|meet|say hello to|turn|light|say|"; // Words that may indicate a command
	public static String PHONE_TYPE_KEYWORDS = "|home|work|office|cell|mobile|other|"; // Works that may indicate a phone type
	
	/**
	 * Callers compare parameter slots against this constant with ==, so a missing value must be
	 * this very String object; an equal string built elsewhere counts as a given value.
	 */
	public static String COMMAND_PARAMETER_NOT_SPECIFIED = "Not specified"; // This is used if a parameter necessary to complete the specified action is not clearly communicated in the request and should be overwritten if possible
	public static String COMMAND_NOT_UNDERSTOOD = "I'm sorry, but I did not understand your request."; // Default response if none other are provided
	/**
	 * Sent back joined with '|' and the index of the first missing parameter, e.g.
	 * "CONTINUATION_REQUIRED|1" asks the client for parameter 1.
	 */
	public static String CONTINUATION_REQUIRED = "CONTINUATION_REQUIRED";
	/**
	 * Returned as-is for commands ResponseGenerator does not carry out itself, such as reading the
	 * last SMS or checking the battery.
	 */
	public static String MUST_BE_OVERRIDDEN = "Due to the way that this command operates on different platforms, this response must be overridden in the client specific version of Aurora.";
	
	public enum SentenceType  // Different general sentence types
	{
		UNKNOWN, // Used as default and when the string does not match any specific format (e.g.: Are goodbye I.)
		STATEMEMT, // (e.g.: You are cool.)
		QUESTION_YESNO, // (Are you cool?)
		QUESTION_OPEN, // (e.g.: Who is nice?)
		IMPERATIVE; // (e.g.: Tell me yours meow)
	}
	
	public enum SimplePredicate // Used as an indication of simple predicates in the sentence.
	{
		OPINION, // (e.g.: I think you are cool)
		DESIRE // (e.g.: I want your two episodes of <anything>)
	}
	
	public enum SentenceSubject
	{
		OTHER, // If no other categories work
		AURORA, // If the subject of the sentence is Aurora
		USER; // Regular user
	}
	
	public enum SentenceObject // Used as an indication of the way that the sentence "ends" after a simple predicate or direct statement is given
	{
		OTHER, // Used for more complex
		AURORA, // If the object of the sentence is Aurora
		USER; // If the object of the sentence is the user
	}
	
	/**
	 * Inside Constants, the simple name Locale refers to this enum, not java.util.Locale.
	 */
	public enum Locale // English locale
	{
		US,
		UK,
		AU,
		CA;
	}
	
	public enum Languages
	{
		EN, // English
		ES, // Spanish
		DE, // German
		FR; // French
	}
	
	public enum PartOfSpeech // Custom POS Tags
	{	
		POS_UNKNOWN,
		POS_NOUN,
		POS_PROPER_NOUN,
		POS_PRONOUN,
		POS_WH_PRONOUN,
		POS_VERB,
		POS_VERB_TRANSITIVE,
		POS_VERB_AUXILIARY,
		POS_VERB_PAST,
		POS_ADJECTIVE,
		POS_ADVERB,
		POS_PREPOSITION,
		POS_COORDINATING_CONJUNCTION,
		POS_NUMBER,
		POS_DETERMINER,
		POS_PRE_DETERMINER,
		POS_INTERJECTION,
		
		SYM_DOLLAR,
		SYM_PARENTHESIS_OPEN,
		SYM_PARENTHESIS_CLOSE,
		SYM_COMMA,
		SYM_DASH,
		SYM_PERIOD,
		SYM_COLON;
	}
	
	public static enum Command
	{
		CHANGE_USERNAME,
		CALL_CONTACT,
		TEXT_CONTACT,
		EMAIL_CONTACT,
		SEND_TWEET,
		CHANGE_SOUND_PROFILE,
		LAUNCH_APPLICATION,
		READ_LAST_SMS,
		CHECK_BATTERY,
		CONVERT,
		SEARCH_GOOGLE,
		SEARCH_YOUTUBE,
		SET_ALARM,
		SET_TIMER,
		SET_REMINDER,
		GET_CLIENT_LOCATION,
		GO_TO_LOCATION,
		CHECK_WEATHER,
		SPELL_WORD,
		FIND_RESTAURANT_BY_NAME,
		FIND_RESTAURANT_BY_LOCATION,
		RECOMMEND_RESTAURANT,
		SHAZAM,
		REPEAT_PHRASE,
		SAY_HELLO_TO,
		LIGHT_ON,
		LIGHT_OFF,
		/**
		 * getResponse has no branch for UNKNOWN, so it keeps the default COMMAND_NOT_UNDERSTOOD
		 * reply.
		 */
		UNKNOWN;
	}
	
	public enum DeviceType
	{
		ANDROID,
		HOME,
		DESKTOP;
	}
}
