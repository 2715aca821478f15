/*
 * Sorts one spoken or typed sentence into a Constants.Command, then pulls that command's arguments
 * out of the same sentence. The constructor stores the sentence along with its word array, a
 * matching part-of-speech array and a dynamic object. getCommand matches keywords in the
 * lowercased sentence. getCommandParameters takes the command it returned and cuts the sentence
 * into a slot array using splits, regexes and proper-noun tags. The alarm, spell and say-hello
 * branches overwrite the sentence field, so later calls on the same instance see the changed text.
 * getContinuedCommandParameters later fills one slot with a follow-up reply.
 */
package com.pelbelix.aurora.v3interpreter;

import com.pelbelix.aurora.net.WolframAlphaResponse;
import com.pelbelix.aurora.utils.ExtraFeatures;
import com.pelbelix.aurora.utils.Log;

public class CommandAnalyzer {

    String response = Constants.COMMAND_NOT_UNDERSTOOD;
    String sentence = null;
    String[] words = null;
    /**
     * Indexed in step with words: every loop reads partsOfSpeech[i] for each index of words, so
     * this array must be at least as long as words.
     */
    Constants.PartOfSpeech[] partsOfSpeech = null;
    Constants.SentenceObject object = null;
    /**
     * Only read by the LIGHT_ON and LIGHT_OFF branch of getCommandParameters, which passes it
     * through unchanged as the single parameter.
     */
    String dynamicObject = null;

    public CommandAnalyzer(String sentence, String[] words, Constants.PartOfSpeech[] partsOfSpeech, Constants.SentenceObject object, String dynamicObject) {
        this.sentence = sentence;
        this.words = words;
        this.partsOfSpeech = partsOfSpeech;
        this.object = object;
        this.dynamicObject = dynamicObject;
    }

    /**
     * Returns UNKNOWN when no keyword branch matches, and logs synonyms of the first word in that
     * case. All tests are substring tests on the lowercased sentence, so word order and case do
     * not matter.
     */
    public Constants.Command getCommand() {
        Constants.Command command = Constants.Command.UNKNOWN;
        String cmd = sentence.toLowerCase();
        // Only the light branch reads this flag, and it is true whenever the letters "on" or "off"
        // occur anywhere in the sentence, not just as whole words.
        boolean onoroff = (cmd.contains("on") || cmd.contains("off") || cmd.contains("let there be"));
        // This method reads user input and sets command
        // to the most relevant command supported.

        // Checks are made in priority order; the first match wins.

        if (cmd.contains("call me")) {
            command = Constants.Command.CHANGE_USERNAME;
        } else if (cmd.startsWith("say") && !cmd.startsWith("say hello")) {
            // Sentences starting with "say hello" skip this branch, so "say hello to Ann" falls
            // through to SAY_HELLO_TO further down.
            command = Constants.Command.REPEAT_PHRASE;
        } else if (cmd.contains("call")) {
            // Because "call me" is tested first, "call me Sam" becomes CHANGE_USERNAME and only
            // other "call" sentences reach this branch.
            command = Constants.Command.CALL_CONTACT;
        } else if (cmd.contains("message") && cmd.contains("read")) {
            // Both words are needed. "read my last text" has no "message", so it passes this
            // branch and matches TEXT_CONTACT below.
            command = Constants.Command.READ_LAST_SMS;
        } else if (cmd.contains("text")) {
            command = Constants.Command.TEXT_CONTACT;
        } else if (cmd.contains("email")) {
            command = Constants.Command.EMAIL_CONTACT;
        } else if (cmd.contains("tweet")) {
            command = Constants.Command.SEND_TWEET;
        } else if (cmd.contains("ringer") || cmd.contains("vibrate")) {
            command = Constants.Command.CHANGE_SOUND_PROFILE;
        } else if (cmd.contains("launch")) {
            command = Constants.Command.LAUNCH_APPLICATION;
        } else if (cmd.contains("battery")) {
            command = Constants.Command.CHECK_BATTERY;
        } else if (cmd.contains("convert")) {
            command = Constants.Command.CONVERT;
        } else if (cmd.contains("google")) {
            command = Constants.Command.SEARCH_GOOGLE;
        } else if (cmd.contains("youtube")) {
            command = Constants.Command.SEARCH_YOUTUBE;
        } else if (cmd.contains("alarm") || cmd.contains("wake")) {
            command = Constants.Command.SET_ALARM;
        } else if (cmd.contains("timer")) {
            command = Constants.Command.SET_TIMER;
        } else if (cmd.contains("remind")) {
            command = Constants.Command.SET_REMINDER;
        } else if (cmd.contains("where") && cmd.contains("i") && cmd.contains("am")) {
            // The three parts are matched separately, so "where am i" and "where i am" both match.
            command = Constants.Command.GET_CLIENT_LOCATION;
        } else if (cmd.contains("go to") || cmd.contains("directions to")) {
            command = Constants.Command.GO_TO_LOCATION;
        } else if (cmd.contains("weather") || cmd.contains("current temperature") || cmd.contains("wind")) {
            command = Constants.Command.CHECK_WEATHER;
        } else if (cmd.contains("restaurant")) {
            // A word "near" or "around" anywhere picks the location search; getCommandParameters
            // later splits the sentence on one of these words to get the place.
            if (cmd.contains("near") || cmd.contains("around"))
                command = Constants.Command.FIND_RESTAURANT_BY_LOCATION;
            else command = Constants.Command.FIND_RESTAURANT_BY_NAME;
        } else if (cmd.startsWith("meet") || cmd.contains("say hello to")) {
            command = Constants.Command.SAY_HELLO_TO;
        } else if ((cmd.contains("light") || cmd.contains("lamp")) && onoroff) {
            // "off" must be a whole word, so "the office light" is not turned off.
            if (cmd.matches(".*\\boff\\b.*")) {
                command = Constants.Command.LIGHT_OFF;
            } else if (cmd.contains("on") || cmd.contains("let there be")) {
                command = Constants.Command.LIGHT_ON;
            }
        } else if (cmd.contains("spell")) {
            command = Constants.Command.SPELL_WORD;
        } else if (cmd.contains("shazam")) {
            command = Constants.Command.SHAZAM;
        }else {
            // Only reached on the fallback path; words must hold at least one element here.
            Log.info("Synonyms: " +SentenceAnalyzer.getSynonyms(words[0]));
        }
        Log.info("commandType: " + command);
        return command;
    }

    /**
     * Fills a five-slot array by command type and returns the result of
     * ExtraFeatures.removeEmptyArrayIndicies on it. Slots a branch never sets stay null, and a
     * command with no branch gets five nulls. Some branches index into split results and can throw
     * when the expected keyword text is absent.
     */
    public String[] getCommandParameters(Constants.Command commandType) {
        String[] parameters = new String[5];

        if (commandType == Constants.Command.CHANGE_USERNAME) {
            // Case-insensitive and first match only: "Call me Sam" gives "Sam".
            parameters[0] = sentence.replaceFirst("(?i)call me ", "");
        } else if (commandType == Constants.Command.CALL_CONTACT) {
            // The == tests below compare against this same constant object, so they tell whether
            // any name word has been stored yet.
            parameters[0] = parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            for (int i = 0; i < words.length; i++) {
                // Proper nouns, "Mom" and "Dad" are joined in sentence order: "Call John Smith at
                // work" gives "John Smith".
                if (partsOfSpeech[i] == Constants.PartOfSpeech.POS_PROPER_NOUN || words[i].equals("Mom") || words[i].equals("Dad")) {
                    if (parameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED) {
                        parameters[0] = words[i];
                    } else {
                        parameters[0] += " " + words[i];
                    }
                } else if ((Constants.PHONE_TYPE_KEYWORDS.contains("|" + words[i] + "|"))) {
                    // Rewrites the shared words array in place; "office" becomes "work" and "cell"
                    // becomes "mobile". If several phone-type keywords appear, the last one wins.
                    words[i] = words[i].replace("office", "work");
                    words[i] = words[i].replace("cell", "mobile");
                    parameters[1] = words[i];
                }
            }
            parameters[0] = parameters[0].trim();
            parameters[1] = parameters[1].trim();
        } else if (commandType == Constants.Command.TEXT_CONTACT) {
            parameters[0] = parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            for (int i = 0; i < words.length; i++) {
                if (partsOfSpeech[i] == Constants.PartOfSpeech.POS_PROPER_NOUN || words[i].equals("Mom") || words[i].equals("Dad")) {
                    if (parameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED) {
                        parameters[0] = words[i];
                    } else {
                        parameters[0] += " " + words[i];
                    }
                }
            }
            parameters[0] = parameters[0].trim();

            parameters[1] = sentence;
            parameters[1] = parameters[1].replaceAll("(?i)text ", "");
            parameters[1] = parameters[1].replace(parameters[0], "");
            parameters[1] = parameters[1].trim();
            if (parameters[1] == null || parameters[1].equals(""))
                parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;

        } else if (commandType == Constants.Command.EMAIL_CONTACT) {
            // Same name and body extraction as the text branch, with "email " removed instead;
            // slot 2 is left as the placeholder.
            parameters[2] = parameters[1] = parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            for (int i = 0; i < words.length; i++) {
                if (partsOfSpeech[i] == Constants.PartOfSpeech.POS_PROPER_NOUN || words[i].equals("Mom") || words[i].equals("Dad")) {
                    if (parameters[0] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED) {
                        parameters[0] = words[i];
                    } else {
                        parameters[0] += " " + words[i];
                    }
                }
            }
            parameters[0] = parameters[0].trim();
            parameters[1] = sentence;
            parameters[1] = parameters[1].replaceAll("(?i)email ", "");
            parameters[1] = parameters[1].replace(parameters[0], "");
            parameters[1] = parameters[1].trim();
            if (parameters[1] == null || parameters[1].equals(""))
                parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
        } else if (commandType == Constants.Command.SEND_TWEET) {
            // Takes the text after the first "tweet", in any case.
            parameters[0] = sentence.split("(?i)tweet")[1].trim();
            if (parameters[0] == null) {
                parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            }
        } else if (commandType == Constants.Command.CHANGE_SOUND_PROFILE) {
            String cmd = sentence.toLowerCase();
            // This is tested before the "mute" branch because "unmute" contains "mute". The
            // leading space in " on" avoids matching words like "phone", and " on" counts only when
            // no other mode is named, so "set the ringer on vibrate" gives Vibrate.
            if (cmd.contains("normal") || cmd.contains("unmute") || (cmd.contains(" on") && !cmd.matches(".*(vibrate|silen|mute).*"))) {
                parameters[0] = "Normal";
            } else if (cmd.contains("vibrate")) {
                parameters[0] = "Vibrate";
            } else if (cmd.contains("silent") || cmd.contains("silence") || cmd.contains("mute") || cmd.contains("off")) {
                parameters[0] = "Silent";
            } else {
                parameters[0] = "Unknown";
            }
        } else if (commandType == Constants.Command.LAUNCH_APPLICATION) {
            // Takes the text after the first "launch" in any case, so "Launch Maps" gives "Maps".
            parameters[0] = sentence.split("(?i)launch")[1].trim();
            if (parameters[0] == null) {
                parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            }
        } else if (commandType == Constants.Command.READ_LAST_SMS) {
            parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
        } else if (commandType == Constants.Command.CHECK_BATTERY) {
            String cmd = sentence.toLowerCase();
            // The keywords are tested in order and "level" wins: "battery temperature level" gives
            // "level". Level is also the default when no keyword is present.
            if (cmd.contains("level")) {
                parameters[0] = "level";
            } else if (cmd.contains("temp")) {
                parameters[0] = "temperature";
            } else if (cmd.contains("health")) {
                parameters[0] = "health";
            } else if (cmd.contains("status")) {
                parameters[0] = "status";
            } else if (cmd.contains("volt")) {
                parameters[0] = "voltage";
            } else {
                parameters[0] = "level";
            }
        } else if (commandType == Constants.Command.CONVERT) {
            // The split uses the lowercased sentence, so the result is lowercase: the text after
            // the first "convert ", up to any second one.
            parameters[0] = sentence.toLowerCase().split("convert ")[1];
            parameters[0] = parameters[0].replace("convert ", "");
        } else if (commandType == Constants.Command.SEARCH_GOOGLE) {
            // When nothing follows "google", the words before it are the search.
            String[] search = sentence.toLowerCase().split("google ?", 2);
            // "google for cats" splits into "" and "for cats", and the leading "for" is then
            // removed, giving "cats". "cats google" gives "cats " with its trailing space kept.
            // The \b keeps "format" intact, since replaceFirst does not match there even though
            // startsWith("for") is true.
            parameters[0] = search[1].isEmpty() ? search[0] : search[1];
            parameters[0] = parameters[0].replace("google ", "");
            if(parameters[0].trim().startsWith("for"))
                parameters[0] = parameters[0].trim().replaceFirst("^for\\b", "").trim();
        } else if (commandType == Constants.Command.SEARCH_YOUTUBE) {
            // Same rules as the Google search, keyed on "youtube".
            String[] search = sentence.toLowerCase().split("youtube ?", 2);
            parameters[0] = search[1].isEmpty() ? search[0] : search[1];
            parameters[0] = parameters[0].replace("youtube ", "");
            if(parameters[0].trim().startsWith("for"))
                parameters[0] = parameters[0].trim().replaceFirst("^for\\b", "").trim();
        } else if (commandType == Constants.Command.SET_ALARM) {
            // Slot 0 is the hour, 1 the minutes, 2 AM or PM, and 3 the alarm label.
            parameters[3] = parameters[2] = parameters[1] = parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            if (sentence.contains(":")) {
                for (int i = 0; i < words.length; i++) {
                    // The colon must be its own word. "7 : 30" gives "7" and "30", and the last
                    // colon found wins.
                    if (words[i].equals(":")) {
                        parameters[0] = words[i - 1];
                        parameters[1] = words[i + 1];
                    }
                }
            } else {
                if (!sentence.contains(":")) {
                    // The last number word wins and the minutes are set to "00": "wake me at 6"
                    // gives "6" and "00".
                    for (int i = 0; i < partsOfSpeech.length; i++) {
                        if (partsOfSpeech[i] == Constants.PartOfSpeech.POS_NUMBER) {
                            parameters[0] = words[i];
                            parameters[1] = "00";
                        }
                    }
                }
            }
            // PM is tested first, so a sentence that matches both counts as PM.
            if (sentence.toLowerCase().contains("pm") || sentence.toLowerCase().contains("p.m.")) {
                parameters[2] = "PM";
            } else if (sentence.toLowerCase().contains("am") || sentence.toLowerCase().contains("a.m.")) {
                parameters[2] = "AM";
            } else {
                // No time of day specified - we'll assume that if it's past 12 noon, the user meant "PM"
                String time = WolframAlphaResponse.getAnswer("current time", Constants.INTERPRETER_USERNAME);
                // With no AM or PM in the sentence, the half of the day is copied from the answer
                // to a "current time" query, checked for a lowercase "pm".
                if (time.contains("pm")) {
                    parameters[2] = "PM";
                } else {
                    parameters[2] = "AM";
                }
            }
            try {
                // parameters[3] is the alarm label: the text after the last time token found. For
                // example, "alarm for 7 : 30 PM go running" is split on "PM" and gives "go
                // running". split treats its argument as a regex. The time of day as said ("p.m.",
                // "pm") is first written as parameters[2] holds it, so that it is cut out too.
                sentence = sentence.replaceFirst("(?i)(?<![a-z])" + parameters[2].charAt(0) + "\\.?m\\b\\.?", parameters[2]);
                if (!parameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && !parameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && !parameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) {
                    // Each branch splits on the last filled time slot and keeps what follows its
                    // first occurrence.
                    parameters[3] = sentence.split(parameters[2])[1];
                } else if (!parameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && !parameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) {
                    parameters[3] = sentence.split(parameters[1])[1];
                } else if (!parameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && !parameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) {
                    parameters[3] = sentence.split(parameters[2])[1];
                } else if (!parameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) {
                    parameters[3] = sentence.split(parameters[0])[1];
                } else if (parameters[0].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[1].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)
                        && parameters[2].equals(Constants.COMMAND_PARAMETER_NOT_SPECIFIED)) {
                    parameters[3] = sentence.split("alarm")[1];
                }
            } catch (IndexOutOfBoundsException e) {
                for (int i = 0; i <= 1; i++) {
                    try {
                        // This runs when a split leaves nothing after the token. For the hour and
                        // then the minutes, a slot present in the sentence, and not followed by
                        // the next slot, supplies the label text. Another out-of-range split ends
                        // the loop with "Alarm".
                        if (sentence.contains(parameters[i]) && !sentence.contains(parameters[i + 1])) {
                            parameters[3] = sentence.split(parameters[i])[1];
                        }
                    } catch (IndexOutOfBoundsException e1) {
                        parameters[3] = "Alarm";
                        break;
                    }
                }
            }
            // An empty label after trimming falls back to "Alarm".
            parameters[3] = parameters[3].trim();
            if (parameters[3] == null || parameters[3].equals("")) {
                parameters[3] = "Alarm";
            }
        } else if (commandType == Constants.Command.SET_TIMER) {
            parameters[2] = parameters[1] = parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            // Each unit word takes the word before it: "timer for 2 minutes 30 seconds" gives
            // minutes "2" and seconds "30", and hours stay the placeholder. "hour" as a substring
            // also matches "hours".
            for (int i = 0; i < words.length; i++) {
                if (words[i].contains("hour")) {
                    parameters[0] = words[i - 1];
                } else if (words[i].contains("minute")) {
                    parameters[1] = words[i - 1];
                } else if (words[i].contains("second")) {
                    parameters[2] = words[i - 1];
                }
            }
        } else if (commandType == Constants.Command.SET_REMINDER) {
            // The whole sentence, "remind" included, becomes the reminder text.
            parameters[0] = sentence;
        } else if (commandType == Constants.Command.GET_CLIENT_LOCATION) {
            parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
        } else if (commandType == Constants.Command.GO_TO_LOCATION) {
            // Only this split ignores case; the replaceFirst calls after it are case-sensitive.
            // "Please go to Central Park" gives "Central Park".
            parameters[0] = sentence.split("(?i)go to ")[1];
            parameters[0] = parameters[0].replaceFirst("go to ", "");
            parameters[0] = parameters[0].replaceFirst("get directions to ", "");
            parameters[0] = parameters[0].replaceFirst("get to ", "");
            parameters[0] = parameters[0].replaceFirst("directions to ", "");
            parameters[0] = parameters[0].trim();
        } else if (commandType == Constants.Command.CHECK_WEATHER) {
            parameters[0] = parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            int type;
            // These case-sensitive checks are taken in order: 1 temperature, 3 wind, 4 forecast, 2
            // otherwise. The code is stored in slot 0 as a string.
            if (sentence.contains("temperature")) {
                type = 1;
            } else if (sentence.contains("wind")) {
                type = 3;
            } else if (sentence.contains("forecast")) {
                type = 4;
            } else {
                type = 2;
            }
            parameters[0] = "" + type;
            // The city is built from all proper nouns in order.
            for (int i = 0; i < words.length; i++) {
                if (partsOfSpeech[i] == Constants.PartOfSpeech.POS_PROPER_NOUN) {
                    if (parameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED) {
                        parameters[1] = words[i];
                    } else {
                        parameters[1] += " " + words[i];
                    }
                }
            }
            String[] cityNameWords = SentenceAnalyzer.getWords(parameters[1]);
            // The location is rebuilt only from two or more words, so a single proper noun such as
            // "Boston" leaves the placeholder.
            parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            // Two words become city and state: "Austin Texas" gives "Austin, Texas".
            if (cityNameWords.length == 2) {
                cityNameWords[0] += ",";
                parameters[1] = cityNameWords[0] + " " + cityNameWords[1];
            } else if (cityNameWords.length > 2) {
                // For state names made of two words, the comma goes before the state's first word
                if (cityNameWords[cityNameWords.length - 2].equals("North")
                        || cityNameWords[cityNameWords.length - 2].equals("South")
                        || cityNameWords[cityNameWords.length - 2].equals("West")
                        || cityNameWords[cityNameWords.length - 2].equals("Rhode")
                        || cityNameWords[cityNameWords.length - 2].equals("New")
                        ) {
                    // "Raleigh North Carolina" gives "Raleigh, North Carolina". Otherwise the
                    // comma goes before the last word, so "San Antonio Texas" gives "San Antonio,
                    // Texas".
                    cityNameWords[cityNameWords.length - 3] += ",";
                } else {
                    cityNameWords[cityNameWords.length - 2] += ",";
                }

                for (int i = 0; i < cityNameWords.length; i++) {
                    if (parameters[1] == Constants.COMMAND_PARAMETER_NOT_SPECIFIED) {
                        parameters[1] = cityNameWords[i];
                    } else {
                        parameters[1] += " " + cityNameWords[i];
                    }
                }
            }
            // Any location made from the placeholder's own words is reset to the placeholder
            // constant.
            if (parameters[1].contains("Not") && parameters[1].contains("specified")) {
                parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            }
        } else if (commandType == Constants.Command.SPELL_WORD) {
            sentence = sentence.toLowerCase();
            // The sentence field is lowercased for good, and the word is whatever follows the
            // first "spell": "Spell Necessary" gives "necessary".
            parameters[0] = sentence.split("spell")[1].trim();
        }else if(commandType == Constants.Command.FIND_RESTAURANT_BY_NAME){
            // Keeps the last two words before "restaurant". For example, "find italian pizza
            // restaurant" gives "italian pizza".
            // With fewer than two words before it, the whole sentence is cleaned below, so "find
            // restaurants" gives "restaurants".
            String beforeRestaurant = sentence.split("(?i)restaurant")[0];
            parameters[0] = sentence;
            String[] wordsBeforeRestaurant = beforeRestaurant.split(" ");
            if(wordsBeforeRestaurant.length>=2){
                parameters[0] = wordsBeforeRestaurant[wordsBeforeRestaurant.length-2]+" "+wordsBeforeRestaurant[wordsBeforeRestaurant.length-1];
            }

            //TO CLEAN REST PARAMS
            parameters[0] = parameters[0].replaceFirst("(?i)find ", "");
            // The plural is removed first; otherwise " restaurant" would match inside "
            // restaurants" and leave a stray "s".
            parameters[0] = parameters[0].replaceFirst(" restaurants", "");
            parameters[0] = parameters[0].replaceFirst(" restaurant", "");
            parameters[0] = parameters[0].replaceFirst("nearby ", "");
        }else if(commandType == Constants.Command.FIND_RESTAURANT_BY_LOCATION){
            parameters[0] = parameters[1] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
            // Slot 0 keeps the placeholder when fewer than two words come before "restaurant".
            // Here "find " is removed case-sensitively, unlike in the by-name branch.
            String beforeRestaurant = sentence.split("(?i)restaurant")[0];
            String[] wordsBeforeRestaurant = beforeRestaurant.split(" ");
            if(wordsBeforeRestaurant.length>=2){
                parameters[0] = wordsBeforeRestaurant[wordsBeforeRestaurant.length-2]+" "+wordsBeforeRestaurant[wordsBeforeRestaurant.length-1];
            }

            //TO CLEAN REST PARAMS
            parameters[0] = parameters[0].replaceFirst("find ", "");
            parameters[0] = parameters[0].replaceFirst(" restaurants", "");
            parameters[0] = parameters[0].replaceFirst(" restaurant", "");

            // The location is the text after the first word "near" or "around", in any case; a
            // sentence with "nearby" and no such word throws here.
            parameters[1] = sentence.split("(?i)\\b(near|around)\\b")[1].trim();
        }
        else if(commandType == Constants.Command.RECOMMEND_RESTAURANT){
            parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
        }
        else if(commandType == Constants.Command.SHAZAM){
            parameters[0] = Constants.COMMAND_PARAMETER_NOT_SPECIFIED;
        }
        else if(commandType == Constants.Command.SAY_HELLO_TO){
            sentence = sentence.toLowerCase();
            // Lowercases the sentence field and keeps the text after the first "meet" or "say
            // hello to": "Meet Ann" gives "ann".
            parameters[0] = sentence.split("meet|say hello to")[1].trim();
        }
        else if (commandType == Constants.Command.LIGHT_OFF || commandType == Constants.Command.LIGHT_ON ) {
            parameters[0] = this.dynamicObject;
        }
        // Every branch writes into the same five-slot array, and it is passed through as the
        // method's result.
        return ExtraFeatures.removeEmptyArrayIndicies(parameters);
    }


    /**
     * Writes the trimmed reply into slot paramRequired of the caller's own array and returns that
     * same array, so the caller sees the change. paramRequired must be a valid index. This
     * response parameter hides the field of the same name.
     */
    public String[] getContinuedCommandParameters(String[] currentParameters, int paramRequired, String response) {
        String[] parameters = currentParameters;
        parameters[paramRequired] = response.trim();

        return parameters;
    }
}
