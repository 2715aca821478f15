/*
 * Rewrites text for speech and parsing through chains of plain string replacements. It turns
 * digits into spoken words and number words into digits, removes digits, expands street and state
 * abbreviations, and turns state names into codes. Each method feeds the result of one replacement
 * into the next, so the order of the steps decides what later steps see. formatAddressForSpeech
 * chains the state, street and digit methods into one pass over an address. Two more methods map
 * ringer keywords to a mode name and match an app name against a package name.
 */
package com.pelbelix.aurora.formatter;

public class GenericFormatter {

    /**
     * Each digit becomes its word plus a trailing space, and each hyphen becomes "to ", so "12-3"
     * becomes "One Two to Three ". The added words hold no digits or hyphens, so no step rewrites
     * the output of an earlier one, and the order of the replacements does not change the result.
     */
    public static String numberToWord(String number) {
        number = number.replace("0", "Zero ");
        number = number.replace("1", "One ");
        number = number.replace("2", "Two ");
        number = number.replace("3", "Three ");
        number = number.replace("4", "Four ");
        number = number.replace("5", "Five ");
        number = number.replace("6", "Six ");
        number = number.replace("7", "Seven ");
        number = number.replace("8", "Eight ");
        number = number.replace("9", "Nine ");
        number = number.replace("-", "to ");
        return number;
    }

    /**
     * Only lowercase number words are converted, and only one through twelve, each as a whole
     * word. For example, "set a timer for five minutes" becomes "set a timer for 5 minutes", and
     * "phone" and "listen" stay as they are.
     */
    public static String wordToNumber(String word) {
        // Word boundaries include hyphens, so "twenty-one" becomes "twenty-1". Only digits are
        // inserted, so no later pattern can match the output of an earlier one.
        word = word.replaceAll("\\bone\\b", "1");
        word = word.replaceAll("\\btwo\\b", "2");
        word = word.replaceAll("\\bthree\\b", "3");
        word = word.replaceAll("\\bfour\\b", "4");
        word = word.replaceAll("\\bfive\\b", "5");
        word = word.replaceAll("\\bsix\\b", "6");
        word = word.replaceAll("\\bseven\\b", "7");
        word = word.replaceAll("\\beight\\b", "8");
        word = word.replaceAll("\\bnine\\b", "9");
        word = word.replaceAll("\\bten\\b", "10");
        word = word.replaceAll("\\beleven\\b", "11");
        word = word.replaceAll("\\btwelve\\b", "12");
        return word;
    }

    /**
     * Drops every ASCII digit and keeps all other characters, spaces included. For example, "Apt
     * 4B" becomes "Apt B", and "Route 66 Diner" becomes "Route  Diner" with two spaces.
     */
    public static String removeNumbers(String stringWithNumbersToBeRemoved) {
        String finalString = stringWithNumbersToBeRemoved;
        finalString = finalString.replace("0", "");
        finalString = finalString.replace("1", "");
        finalString = finalString.replace("2", "");
        finalString = finalString.replace("3", "");
        finalString = finalString.replace("4", "");
        finalString = finalString.replace("5", "");
        finalString = finalString.replace("6", "");
        finalString = finalString.replace("7", "");
        finalString = finalString.replace("8", "");
        finalString = finalString.replace("9", "");
        return finalString;
    }

    /**
     * Each abbreviation must follow a space and end its word to match, so one at the very start of
     * the string, and a word already spelled out, such as "Drive", are left as is. A trailing space
     * is added after each expansion, so "12 Oak Ln" becomes "12 Oak Lane ".
     */
    public static String abbreviationToStreetName(String abbreviation) {
        // The word boundary stops at punctuation, so "Oak Ln, Boston" becomes "Oak Lane , Boston".
        // " Ct" is tested before " Ctr", but the boundary keeps " Ct" from matching inside "Ctr",
        // so "Ctr" still becomes "Center".
        abbreviation = abbreviation.replaceAll(" Ln\\b", " Lane ");
        abbreviation = abbreviation.replaceAll(" Rd\\b", " Road ");
        abbreviation = abbreviation.replaceAll(" Dr\\b", " Drive ");
        abbreviation = abbreviation.replaceAll(" Ct\\b", " Court ");
        abbreviation = abbreviation.replaceAll(" Aly\\b", " Alley ");
        abbreviation = abbreviation.replaceAll(" Ave\\b", " Avenue ");
        abbreviation = abbreviation.replaceAll(" Bch\\b", " Beach ");
        abbreviation = abbreviation.replaceAll(" Blvd\\b", " Boulevard ");
        abbreviation = abbreviation.replaceAll(" Brg\\b", " Bridge ");
        abbreviation = abbreviation.replaceAll(" Ctr\\b", " Center ");
        abbreviation = abbreviation.replaceAll(" Cir\\b", " Circle ");
        abbreviation = abbreviation.replaceAll(" Est\\b", " Estate ");
        abbreviation = abbreviation.replaceAll(" Fwy\\b", " Freeway ");
        abbreviation = abbreviation.replaceAll(" Hts\\b", " Heights ");
        abbreviation = abbreviation.replaceAll(" Hwy\\b", " Highway ");
        // Any capitalized word "Is" after a space is expanded too, so "Where Is Main" becomes
        // "Where Island  Main".
        abbreviation = abbreviation.replaceAll(" Is\\b", " Island ");
        abbreviation = abbreviation.replaceAll(" Jct\\b", " Junction ");
        abbreviation = abbreviation.replaceAll(" Lk\\b", " Lake ");
        abbreviation = abbreviation.replaceAll(" Ldg\\b", " Lodge ");
        abbreviation = abbreviation.replaceAll(" Mnr\\b", " Manor ");
        abbreviation = abbreviation.replaceAll(" Pkwy\\b", " Parkway ");
        abbreviation = abbreviation.replaceAll(" Plz\\b", " Plaza ");
        abbreviation = abbreviation.replaceAll(" Tpke\\b", " Turnpike ");
        return abbreviation;
    }

    /**
     * Matching is case-sensitive, so only uppercase codes are expanded, and only as whole words.
     * For example, "Springfield IL" becomes "Springfield Illinois", and "NORTH" stays as it is.
     */
    public static String abbreviationToStateName(String abbreviation) {
        // Any standalone uppercase code in the list is expanded wherever it appears, so "CALL ME"
        // becomes "CALL Maine". None of the expanded names contains an uppercase two-letter word,
        // so later patterns never match text produced by an earlier one.
        abbreviation = abbreviation.replaceAll("\\bAL\\b", "Alabama");
        abbreviation = abbreviation.replaceAll("\\bAK\\b", "Alaska");
        abbreviation = abbreviation.replaceAll("\\bAB\\b", "Alberta");
        abbreviation = abbreviation.replaceAll("\\bAZ\\b", "Arizona");
        abbreviation = abbreviation.replaceAll("\\bAR\\b", "Arkansas");
        abbreviation = abbreviation.replaceAll("\\bBC\\b", "British Columbia");
        abbreviation = abbreviation.replaceAll("\\bCA\\b", "California");
        abbreviation = abbreviation.replaceAll("\\bCO\\b", "Colorado");
        abbreviation = abbreviation.replaceAll("\\bCT\\b", "Connecticut");
        abbreviation = abbreviation.replaceAll("\\bDE\\b", "Delaware");
        // The expansion uses a capital O in "Of", which is the spelling StateNameToAbbreviation
        // looks for, so this name maps back to "DC".
        abbreviation = abbreviation.replaceAll("\\bDC\\b", "District Of Columbia");
        abbreviation = abbreviation.replaceAll("\\bFL\\b", "Florida");
        abbreviation = abbreviation.replaceAll("\\bGA\\b", "Georgia");
        abbreviation = abbreviation.replaceAll("\\bGU\\b", "Guam");
        abbreviation = abbreviation.replaceAll("\\bHI\\b", "Hawaii");
        abbreviation = abbreviation.replaceAll("\\bID\\b", "Idaho");
        abbreviation = abbreviation.replaceAll("\\bIL\\b", "Illinois");
        abbreviation = abbreviation.replaceAll("\\bIN\\b", "Indiana");
        abbreviation = abbreviation.replaceAll("\\bIA\\b", "Iowa");
        abbreviation = abbreviation.replaceAll("\\bKS\\b", "Kansas");
        abbreviation = abbreviation.replaceAll("\\bKY\\b", "Kentucky");
        abbreviation = abbreviation.replaceAll("\\bLA\\b", "Louisiana");
        abbreviation = abbreviation.replaceAll("\\bME\\b", "Maine");
        abbreviation = abbreviation.replaceAll("\\bMB\\b", "Manitoba");
        abbreviation = abbreviation.replaceAll("\\bMD\\b", "Maryland");
        abbreviation = abbreviation.replaceAll("\\bMA\\b", "Massachusetts");
        abbreviation = abbreviation.replaceAll("\\bMI\\b", "Michigan");
        abbreviation = abbreviation.replaceAll("\\bMN\\b", "Minnesota");
        abbreviation = abbreviation.replaceAll("\\bMS\\b", "Mississippi");
        abbreviation = abbreviation.replaceAll("\\bMO\\b", "Missouri");
        abbreviation = abbreviation.replaceAll("\\bMT\\b", "Montana");
        abbreviation = abbreviation.replaceAll("\\bNE\\b", "Nebraska");
        abbreviation = abbreviation.replaceAll("\\bNV\\b", "Nevada");
        abbreviation = abbreviation.replaceAll("\\bNB\\b", "New Brunswick");
        abbreviation = abbreviation.replaceAll("\\bNH\\b", "New Hampshire");
        abbreviation = abbreviation.replaceAll("\\bNJ\\b", "New Jersey");
        abbreviation = abbreviation.replaceAll("\\bNM\\b", "New Mexico");
        abbreviation = abbreviation.replaceAll("\\bNY\\b", "New York");
        abbreviation = abbreviation.replaceAll("\\bNF\\b", "Newfoundland");
        abbreviation = abbreviation.replaceAll("\\bNC\\b", "North Carolina");
        abbreviation = abbreviation.replaceAll("\\bND\\b", "North Dakota");
        abbreviation = abbreviation.replaceAll("\\bNT\\b", "Northwest Territories");
        abbreviation = abbreviation.replaceAll("\\bNS\\b", "Nova Scotia");
        abbreviation = abbreviation.replaceAll("\\bNU\\b", "Nunavut");
        abbreviation = abbreviation.replaceAll("\\bOH\\b", "Ohio");
        abbreviation = abbreviation.replaceAll("\\bOK\\b", "Oklahoma");
        abbreviation = abbreviation.replaceAll("\\bON\\b", "Ontario");
        abbreviation = abbreviation.replaceAll("\\bOR\\b", "Oregon");
        abbreviation = abbreviation.replaceAll("\\bPA\\b", "Pennsylvania");
        abbreviation = abbreviation.replaceAll("\\bPE\\b", "Prince Edward Island");
        abbreviation = abbreviation.replaceAll("\\bPR\\b", "Puerto Rico");
        abbreviation = abbreviation.replaceAll("\\bQC\\b", "Quebec");
        abbreviation = abbreviation.replaceAll("\\bRI\\b", "Rhode Island");
        abbreviation = abbreviation.replaceAll("\\bSK\\b", "Saskatchewan");
        abbreviation = abbreviation.replaceAll("\\bSC\\b", "South Carolina");
        abbreviation = abbreviation.replaceAll("\\bSD\\b", "South Dakota");
        abbreviation = abbreviation.replaceAll("\\bTN\\b", "Tennessee");
        abbreviation = abbreviation.replaceAll("\\bTX\\b", "Texas");
        abbreviation = abbreviation.replaceAll("\\bUT\\b", "Utah");
        abbreviation = abbreviation.replaceAll("\\bVT\\b", "Vermont");
        abbreviation = abbreviation.replaceAll("\\bVI\\b", "Virgin Islands");
        abbreviation = abbreviation.replaceAll("\\bVA\\b", "Virginia");
        abbreviation = abbreviation.replaceAll("\\bWA\\b", "Washington");
        abbreviation = abbreviation.replaceAll("\\bWV\\b", "West Virginia");
        abbreviation = abbreviation.replaceAll("\\bWI\\b", "Wisconsin");
        abbreviation = abbreviation.replaceAll("\\bWY\\b", "Wyoming");
        abbreviation = abbreviation.replaceAll("\\bYT\\b", "Yukon Territory");
        return abbreviation;
    }

    public static String StateNameToAbbreviation(String abbreviation) {
        // Full names are found by plain case-sensitive substring search with no word boundaries,
        // so a name inside a longer word is replaced too: "Georgian Bay" becomes "GAn Bay".
        // Multi-word names must match their spacing and capitals exactly.
        abbreviation = abbreviation.replace("Alabama", "AL");
        abbreviation = abbreviation.replace("Alaska", "AK");
        abbreviation = abbreviation.replace("Alberta", "AB");
        abbreviation = abbreviation.replace("American Samoa", "AS");
        abbreviation = abbreviation.replace("Arizona", "AZ");
        abbreviation = abbreviation.replace("Arkansas", "AR");
        // String.replace takes its target literally, not as a regex, so the parentheses here must
        // appear in the input as written.
        abbreviation = abbreviation.replace("Armed Forces (AE)", "AE");
        abbreviation = abbreviation.replace("Armed Forces Americas", "AA");
        abbreviation = abbreviation.replace("Armed Forces Pacific", "AP");
        abbreviation = abbreviation.replace("British Columbia", "BC");
        abbreviation = abbreviation.replace("California", "CA");
        abbreviation = abbreviation.replace("Colorado", "CO");
        abbreviation = abbreviation.replace("Connecticut", "CT");
        abbreviation = abbreviation.replace("Delaware", "DE");
        abbreviation = abbreviation.replace("District Of Columbia", "DC");
        abbreviation = abbreviation.replace("Florida", "FL");
        abbreviation = abbreviation.replace("Georgia", "GA");
        abbreviation = abbreviation.replace("Guam", "GU");
        abbreviation = abbreviation.replace("Hawaii", "HI");
        abbreviation = abbreviation.replace("Idaho", "ID");
        abbreviation = abbreviation.replace("Illinois", "IL");
        abbreviation = abbreviation.replace("Indiana", "IN");
        abbreviation = abbreviation.replace("Iowa", "IA");
        abbreviation = abbreviation.replace("Kansas", "KS");
        abbreviation = abbreviation.replace("Kentucky", "KY");
        abbreviation = abbreviation.replace("Louisiana", "LA");
        abbreviation = abbreviation.replace("Maine", "ME");
        abbreviation = abbreviation.replace("Manitoba", "MB");
        abbreviation = abbreviation.replace("Maryland", "MD");
        abbreviation = abbreviation.replace("Massachusetts", "MA");
        abbreviation = abbreviation.replace("Michigan", "MI");
        abbreviation = abbreviation.replace("Minnesota", "MN");
        abbreviation = abbreviation.replace("Mississippi", "MS");
        abbreviation = abbreviation.replace("Missouri", "MO");
        abbreviation = abbreviation.replace("Montana", "MT");
        abbreviation = abbreviation.replace("Nebraska", "NE");
        abbreviation = abbreviation.replace("Nevada", "NV");
        abbreviation = abbreviation.replace("New Brunswick", "NB");
        abbreviation = abbreviation.replace("New Hampshire", "NH");
        abbreviation = abbreviation.replace("New Jersey", "NJ");
        abbreviation = abbreviation.replace("New Mexico", "NM");
        abbreviation = abbreviation.replace("New York", "NY");
        abbreviation = abbreviation.replace("Newfoundland", "NF");
        abbreviation = abbreviation.replace("North Carolina", "NC");
        abbreviation = abbreviation.replace("North Dakota", "ND");
        abbreviation = abbreviation.replace("Northwest Territories", "NT");
        abbreviation = abbreviation.replace("Nova Scotia", "NS");
        abbreviation = abbreviation.replace("Nunavut", "NU");
        abbreviation = abbreviation.replace("Ohio", "OH");
        abbreviation = abbreviation.replace("Oklahoma", "OK");
        abbreviation = abbreviation.replace("Ontario", "ON");
        abbreviation = abbreviation.replace("Oregon", "OR");
        abbreviation = abbreviation.replace("Pennsylvania", "PA");
        abbreviation = abbreviation.replace("Prince Edward Island", "PE");
        abbreviation = abbreviation.replace("Puerto Rico", "PR");
        abbreviation = abbreviation.replace("Quebec", "PQ");
        abbreviation = abbreviation.replace("Rhode Island", "RI");
        abbreviation = abbreviation.replace("Saskatchewan", "SK");
        abbreviation = abbreviation.replace("South Carolina", "SC");
        abbreviation = abbreviation.replace("South Dakota", "SD");
        abbreviation = abbreviation.replace("Tennessee", "TN");
        abbreviation = abbreviation.replace("Texas", "TX");
        abbreviation = abbreviation.replace("Utah", "UT");
        abbreviation = abbreviation.replace("Vermont", "VT");
        abbreviation = abbreviation.replace("Virgin Islands", "VI");
        abbreviation = abbreviation.replace("Virginia", "VA");
        abbreviation = abbreviation.replace("Washington", "WA");
        abbreviation = abbreviation.replace("West Virginia", "WV");
        abbreviation = abbreviation.replace("Wisconsin", "WI");
        abbreviation = abbreviation.replace("Wyoming", "WY");
        abbreviation = abbreviation.replace("Yukon Territory", "YT");
        return abbreviation;
    }

    public static String formatAddressForSpeech(String address) {
        // State codes are expanded first, then street abbreviations, then digits are spoken. For
        // example, "12 Oak Ln Springfield IL" becomes "12 Oak Ln Springfield Illinois", then "12
        // Oak Lane  Springfield Illinois" with two spaces, then "One Two  Oak Lane  Springfield
        // Illinois". Any hyphen in the address is read as "to".
        return GenericFormatter.numberToWord(GenericFormatter.abbreviationToStreetName(GenericFormatter.abbreviationToStateName(address)));
    }

    /**
     * The order of the checks matters because the first match wins. "unmute" must be tested before
     * "mute", since it contains "mute" and would otherwise map to Silent, so it is tested in any
     * case. The lowercase forms are tried before the capitalized ones. If no keyword is found, the
     * result is "Unknown".
     */
    public static String getRingerMode(String query) {
        String RingerMode = "Unknown";
        // Keywords are found as substrings anywhere in the query, and the earliest check that
        // matches decides. For example, "vibrate and mute" gives Vibrate because vibrate is tested
        // before mute, and "normally" counts as "normal".
        if (query.contains("normal")){ 
            RingerMode = "Normal";
        }else if (query.toLowerCase().contains("unmute")) {
            RingerMode = "Normal";
        }else if (query.contains("vibrate")) {
            RingerMode = "Vibrate";
        }else if (query.contains("mute")) {
            RingerMode = "Silent";
        }else if (query.contains("silent")) {
            RingerMode = "Silent";
        }else if (query.contains("silence")) {
            RingerMode = "Silent";
        }else if (query.contains("Normal")) {
            RingerMode = "Normal";
        }else if (query.contains("Unmute")) {
            RingerMode = "Normal";
        }else if (query.contains("Vibrate")) {
            RingerMode = "Vibrate";
        }else if (query.contains("Mute")) {
            RingerMode = "Silent";
        }else if (query.contains("Silent")) {
            RingerMode = "Silent";
        }
        return RingerMode;
    }

    public static String getPackageName(String name,String packageName){
        // Spaces are removed from the spoken name only, and then both strings are compared in
        // lowercase for containment either way. For example, "Photo Editor" becomes "photoeditor",
        // which lies inside "com.example.photoeditor", so the package name is returned.
        String compareName = name.replace(" ","");
        String finalName = "Not Found";
        if (compareName.toLowerCase().contains(packageName.toLowerCase())||packageName.toLowerCase().contains(compareName.toLowerCase())){//if the name is contained in the package name or vice versa
            finalName = packageName;
        }
        return finalName;
    }
}
