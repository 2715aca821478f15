package com.pelbelix.aurora.interpreter;

import com.pelbelix.aurora.utils.Log;

/**
 * Keyword matcher that turns a spoken request into a yes/no command decision, a command type and a
 * parameter string. Every check is a plain substring test on the request.
 */
public class CommandAnalyzer {

	/**
	 * Returns true when the lowercased request contains any command keyword. A null request throws
	 * on toLowerCase. RequestContext is not read here.
	 */
	public static boolean getCommandValidity(String request, String RequestContext) {
		// Preparing for the if statements
		
		String s = request.toLowerCase(); // Eliminates casing as an issue
		
		boolean isCommand = false;
		
		// "on" is also found inside other words, so this is true for any request containing those
		// two letters.
		boolean onoroff = (s.contains("on") || s.contains("off") || s.contains("let there be"));
		
		// Profanity or a "*" always wins: the request is rejected before any keyword is tested.
		if(s.contains("fuck") || s.contains("shit") || s.contains("*")){
			isCommand = false; // If profanity or the censoring *, it probably isn't a valid command.
		}else{
			if(s.contains("call me")){isCommand = true;} // Change username
			else if(s.contains("call")){isCommand = true;}	// Call someone
			else if(s.contains("text")){isCommand = true;} // Send a text message
			else if(s.contains("email")){isCommand = true;} // Send an email
			else if(s.contains("tweet")){isCommand = true;} // Send a tweet
			else if(s.contains("ringer")){isCommand = true;} // Changes ringer
			else if(s.contains("vibrate")){isCommand = true;} // Changes ringer
			else if(s.contains("launch")){isCommand = true;} // Launch an app
			else if(s.contains("message")){isCommand = true;} // Read the last SMS
			else if(s.contains("battery")){isCommand = true;} // Retrieve battery information
			else if(s.contains("convert")){isCommand = true;} // Convert measurements
			else if(s.contains("google")){isCommand = true;} // Google something
			else if(s.contains("youtube")){isCommand = true;} // Search something on youtube
			else if(s.contains("alarm")){isCommand = true;} // Set an alarm
			else if(s.contains("timer")){isCommand = true;} // Set a timer
			else if(s.contains("remind")){isCommand = true;} // Set a reminder
			else if(s.contains("where") && s.contains("am") && s.contains("i")){isCommand = true;} // Get the client's location
			else if(s.contains("go to") || s.contains("directions to")){isCommand = true;}
			else if(s.contains("weather") || s.contains("current temperature") || s.contains("wind")){isCommand = true;} // Check the weather
			else if(s.contains("spell")){isCommand = true;} // Spell a word.
			else if(s.contains("shazam")){isCommand = true;} // Listen to music, then match it to a track.
			else if(s.contains("restaurant")){isCommand = true;} //Find a restaurant.
			else if((s.contains("find") && s.contains("food"))){isCommand = true;} //Find a restaurant.
			else if(s.startsWith("meet") || s.contains("say hello to")){isCommand = true;} // Say hello to someone.
			else if((s.contains("light") && onoroff)){isCommand = true;} // Turn a light on or off
			else if(s.startsWith("say")){isCommand = true;} // Repeat a given phrase.
		}
		Log.info("isCommand: "+ isCommand);
		
		return isCommand;
	}
	
	/**
	 * Returns one CommandConstants value, or null when nothing matches. The first branch that
	 * matches decides, so the order of checks is significant.
	 */
	public static String getCommandType(String request) {
		// Preparing for the if statements
		String commandType = null;
		
		String s = request.toLowerCase(); // Eliminates casing as an issue
		
		// Same loose test as in getCommandValidity; only the light branch uses it.
		boolean onoroff = (s.contains("on") || s.contains("off") || s.contains("let there be"));
		
		// "call me" must come before "call", and "say" before "call", or a username change or a
		// phrase containing "call" would be read as a phone call. "message" plus "read" is checked
		// before "text" for the same reason.
		if(s.contains("call me")){commandType = CommandConstants.CHANGE_USERNAME;} // Change username
		else if(s.startsWith("say")){commandType = CommandConstants.REPEAT_PHRASE;} // Repeat a given phrase.
		else if(s.contains("call")){commandType = CommandConstants.CALL_CONTACT;}	// Call someone
		else if(s.contains("message") && s.contains("read")){commandType = CommandConstants.READ_LAST_SMS;} // Read last sms
		else if(s.contains("text")){commandType = CommandConstants.TEXT_CONTACT;} // Send a text message
		else if(s.contains("email")){commandType = CommandConstants.EMAIL_CONTACT;} // Send an email
		else if(s.contains("tweet")){commandType = CommandConstants.SEND_TWEET;} // Send a tweet
		else if(s.contains("ringer")){commandType = CommandConstants.CHANGE_SOUND_PROFILE;} // Changes ringer
		else if(s.contains("vibrate")){commandType = CommandConstants.CHANGE_SOUND_PROFILE;} // Changes ringer
		else if(s.contains("launch")){commandType = CommandConstants.LAUNCH_APPLICATION;} // Launch an app
		else if(s.contains("battery")){commandType = CommandConstants.CHECK_BATTERY;} // Retrieve battery information
		else if(s.contains("convert")){commandType = CommandConstants.CONVERT;}
		else if(s.contains("google")){commandType = CommandConstants.SEARCH_GOOGLE;}
		else if(s.contains("youtube")){commandType = CommandConstants.SEARCH_YOUTUBE;}
		else if(s.contains("alarm") || s.contains("wake")){commandType = CommandConstants.SET_ALARM;}
		else if(s.contains("timer")){commandType = CommandConstants.SET_TIMER;}
		else if(s.contains("remind")){commandType = CommandConstants.SET_REMINDER;}
		else if(s.contains("where") && s.contains("i") && s.contains("am")){commandType = CommandConstants.GET_CLIENT_LOCATION;}
		else if(s.contains("go to") || s.contains("directions to")){commandType = CommandConstants.GO_TO_LOCATION;}
		else if(s.contains("weather") || s.contains("current temperature") || s.contains("wind")){commandType = CommandConstants.CHECK_WEATHER;}
		else if(s.contains("restaurant")){
			// The trailing space means "near" must be followed by a word. Synonyms.formatQuery has
			// already rewritten "around" to "near".
			if(s.contains("near ")){
				commandType = CommandConstants.FIND_RESTAURANT_BY_LOCATION;
			}else{
				commandType = CommandConstants.FIND_RESTAURANT_BY_NAME;
			}
		}else if(s.startsWith("meet") || s.contains("say hello to")){commandType = CommandConstants.SAY_HELLO_TO;} // Say hello to someone.
		else if((s.contains("light") && onoroff)){
			// "off" is tested first because "on" is a substring of many words. "Turn off the
			// light" therefore gives LIGHT_OFF. "off" must be a whole word, so "the office light" is
			// not turned off.
			if(s.matches(".*\\boff\\b.*")){
				commandType = CommandConstants.LIGHT_OFF;
			}else if(s.contains("on") || s.contains("let there be")){
				commandType = CommandConstants.LIGHT_ON;
			}
		} // Turn a light on or off
		else if(s.contains("spell")){commandType = CommandConstants.SPELL_WORD;} // Spell a word.
		else if(s.contains("shazam")){commandType = CommandConstants.SHAZAM;} // Listen to music, then match it to a track.
		
		Log.info("commandType: "+ commandType);
		return commandType;
	}

	/**
	 * Strips the command words and returns what the handler needs. CommandType must be non-null.
	 * Splits on a command word ignore its case, as getCommandType does. A split followed by
	 * [1] requires the delimiter to be present; otherwise the array has one element and the index
	 * throws.
	 */
	public static String getCommandParameters(String request, String RequestContext, String CommandType) {
		String CommandParameters = request;
		
		/**
		 * The following (if statements) take several synonyms to match similar commands
		 */
		if(CommandType.equals(CommandConstants.CALL_CONTACT)){
			String[] cmdSplit;
			// Splitting on every "call " keeps only the text between the first and the second
			// occurrence.
			cmdSplit = CommandParameters.split("(?i)call ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replaceFirst("call ", "");
		} else if(CommandType.equals(CommandConstants.REPEAT_PHRASE)){
			CommandParameters = CommandParameters.replace("say ", "").replace("Say ", "");
		} else if(CommandType.equals(CommandConstants.CHANGE_USERNAME)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)call me ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replaceFirst("call me ", "");
		} else if(CommandType.equals(CommandConstants.TEXT_CONTACT)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)text ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replace("text ", "");
		} else if(CommandType.equals(CommandConstants.EMAIL_CONTACT)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)email ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replace("email ", "");
		} else if(CommandType.equals(CommandConstants.SEND_TWEET)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)tweet ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replace("tweet ", "");
		} else if(CommandType.equals(CommandConstants.CHANGE_SOUND_PROFILE)){
			String s = request.toLowerCase();
			// "unmute" and " on" are checked before "mute" and "off", since "unmute" contains
			// "mute". "Unmute ringer" therefore gives Normal. " on" counts only when no other mode
			// is named, so "put the ringer on vibrate" gives Vibrate.
			if(s.contains("normal") || s.contains("unmute") || (s.contains(" on") && !s.matches(".*(vibrate|silen|mute).*"))){
				CommandParameters = "Normal";
			}
			else if(s.contains("vibrate")){
				CommandParameters = "Vibrate";
			}
			else if(s.contains("silent") || s.contains("silence") || s.contains("mute") || s.contains("off")){
				CommandParameters = "Silent";
			}
			else{CommandParameters = "Unknown";}
		} else if(CommandType.equals(CommandConstants.LAUNCH_APPLICATION)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)launch ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replace("launch ", "");
		} else if(CommandType.equals(CommandConstants.READ_LAST_SMS)){
			CommandParameters = "";
		} else if(CommandType.equals(CommandConstants.CHECK_BATTERY)){
			// The returned values begin with a space. A request with no recognised keyword gets "
			// level".
			if(request.contains("level")){
				CommandParameters = " level";
			} else if(request.contains("temp")){
				CommandParameters = " temperature";
			} else if(request.contains("health")){
				CommandParameters = " health";
			} else if(request.contains("status")){
				CommandParameters = " status";
			} else if(request.contains("volt")){
				CommandParameters = " voltage";
			} else {
				CommandParameters = " level";
			}
		} else if(CommandType.equals(CommandConstants.CONVERT)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)convert ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replace("convert ", "");
		} else if(CommandType.equals(CommandConstants.SEARCH_GOOGLE)){
			// The request is lowercased before splitting, so "Google cats" gives "cats". When
			// nothing follows "google", as in "search cats on google", the words before it are used.
			String[] splitCommand = CommandParameters.toLowerCase().split("google ?", 2);
			String query = splitCommand[1].isEmpty() ? splitCommand[0] : splitCommand[1].replace("google", "");
			CommandParameters = query;
		} else if(CommandType.equals(CommandConstants.SEARCH_YOUTUBE)){
			// The split is on "youtube" with no space, so "youtube cats" gives " cats" with a
			// leading space. When nothing follows, the words before it are used.
			String[] splitCommand = CommandParameters.toLowerCase().split("youtube", 2);
			String query = splitCommand[1].isEmpty() ? splitCommand[0] : splitCommand[1].replace("youtube", "");
			CommandParameters = query;
		} else if(CommandType.equals(CommandConstants.SET_ALARM)){
			// "set an alarm for " is removed before "set an alarm ", so the "for" goes too. "Set
			// an alarm for 7 am" gives "7 am".
			CommandParameters = CommandParameters.toLowerCase().replaceFirst("set an alarm for ", "")
					.replaceFirst("set alarm for ", "")
					.replaceFirst("set an alarm ", "");
		} else if(CommandType.equals(CommandConstants.SET_TIMER)){
			// The prefixes are removed in any case.
			CommandParameters = CommandParameters
					.replaceFirst("(?i)set a timer ", "")
					.replaceFirst("(?i)set timer for ", "")
					.replaceFirst("(?i)set timer ", "");
		} else if(CommandType.equals(CommandConstants.SET_REMINDER)){
			CommandParameters = request;
		} else if(CommandType.equals(CommandConstants.GET_CLIENT_LOCATION)){
			CommandParameters = "";
		} else if(CommandType.equals(CommandConstants.GO_TO_LOCATION)){
			String[] cmdSplit;
			// The request must contain "go to ". Synonyms.formatQuery rewrites "directions to" and
			// "get directions to" into it.
			cmdSplit = CommandParameters.split("(?i)go to ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters
					.replaceFirst("go to ", "")
					.replaceFirst("get directions to ", "")
					.replaceFirst("get to ", "")
					.replaceFirst("directions to ", "");
		} else if(CommandType.equals(CommandConstants.CHECK_WEATHER)){
			// Codes: 1 temperature, 2 general, 3 wind, 4 forecast. The first match wins, so
			// "temperature and wind" gives "1".
			int type;
			String s = request.toLowerCase();
			if(s.contains("temperature")){
				type = 1;
			} else if(s.contains("wind")){
				type = 3;
			} else if(s.contains("forecast")){
				type = 4;
			} else {
				type = 2;
			}
			CommandParameters = type+"";
		} else if(CommandType.equals(CommandConstants.SPELL_WORD)){
			String[] cmdSplit;
			cmdSplit = CommandParameters.split("(?i)spell ");
			CommandParameters = cmdSplit[1];
			CommandParameters = CommandParameters.replaceFirst("spell ", "");
		} else if(CommandType.equals(CommandConstants.FIND_RESTAURANT_BY_NAME)){
			String[] cmdSplit;
			// Keeps the last two words before "restaurant". "find me a good italian restaurant"
			// gives "good italian", and "find italian restaurants" gives "italian".
			cmdSplit = CommandParameters.split("restaurant");
			cmdSplit = cmdSplit[0].split(" ");
			if(cmdSplit.length >= 2){
				CommandParameters = cmdSplit[cmdSplit.length - 2]+ " " + cmdSplit[cmdSplit.length-1];
			}
			CommandParameters = CommandParameters.replaceFirst("find ", "").replaceFirst(" restaurants", "").replaceFirst(" restaurant", "").replaceFirst("nearby ", "");
		} else if(CommandType.equals(CommandConstants.FIND_RESTAURANT_BY_LOCATION)){
			// Text after the first "near" keeps its leading space: "restaurants near Chicago"
			// gives " Chicago".
			String[] location = CommandParameters.split("near");
			location[1] = location[1].replace("near", "");
			CommandParameters = location[1];
		} else if(CommandType.equals(CommandConstants.RECOMMEND_RESTAURANT)){
			CommandParameters = "";
		} else if(CommandType.equals(CommandConstants.SHAZAM)){
			CommandParameters = "";
		} else if(CommandType.equals(CommandConstants.SAY_HELLO_TO)){
			CommandParameters = CommandParameters.toLowerCase()
					.replace("meet ", "")
					.replace("say hello to ", "");
		} else if(CommandType.equals(CommandConstants.LIGHT_ON) || CommandType.equals(CommandConstants.LIGHT_OFF)){
			// Removes filler words, then every space, leaving one run of letters. "Turn on the
			// kitchen light" gives "thekitchen". "on" is also removed inside names.
			CommandParameters = CommandParameters.toLowerCase()
					.replace("light", "")
					.replace("turn", "")
					.replace("on", "")
					.replace("off", "")
					.replace("aurora", "")
					.replace(" my ", "")
					.replace("hey", "")
					.replace("you", "")
					.replace("could", "")
					.replace("?", "")
					.replace(",", "")
					.replace(" ", "");
		}
		
		Log.info("CommandParameters: " + CommandParameters);
		return CommandParameters;
	}
}
