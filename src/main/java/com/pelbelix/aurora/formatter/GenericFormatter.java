package com.pelbelix.aurora.formatter;

public class GenericFormatter {

    /**
     * Each digit becomes its own word, so numbers are read digit by digit. For example, "9-5"
     * becomes "Nine to Five " and "12" becomes "One Two ". No replacement word contains a digit,
     * so the order of the digit passes does not matter.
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
        // This runs after the digits so that a range like "9-5" is read as "Nine to Five ".
        number = number.replace("-", "to ");
        return number;
    }

    /**
     * Only lowercase number words are converted, and only one through twelve. For example, "set a
     * timer for five minutes" becomes "set a timer for 5 minutes".
     */
    public static String wordToNumber(String word) {
        word = word.replace("one", "1");
        word = word.replace("two", "2");
        word = word.replace("three", "3");
        word = word.replace("four", "4");
        word = word.replace("five", "5");
        word = word.replace("six", "6");
        word = word.replace("seven", "7");
        word = word.replace("eight", "8");
        word = word.replace("nine", "9");
        word = word.replace("ten", "10");
        word = word.replace("eleven", "11");
        word = word.replace("twelve", "12");
        return word;
    }

    /**
     * Removes only the ASCII digits 0-9 and keeps everything else, spaces included. For example,
     * "Apt 12B" becomes "Apt B".
     */
    public static String removeNumbers(String stringWithNumbersToBeRemoved) {String finalString=stringWithNumbersToBeRemoved;finalString=finalString.replace(
            "0","");finalString=finalString.replace("1","");finalString=finalString.replace("2","");finalString=
            finalString.replace("3","");finalString=finalString.replace("4","");finalString=finalString.replace(
            "5","");finalString=finalString.replace("6","");finalString=finalString.replace("7","");finalString=
            finalString.replace("8","");finalString=finalString.replace("9","");return finalString;}

    /**
     * Each abbreviation must follow a space to match, so one at the very start of the string is
     * left as is. A trailing space is added after each expansion, so "12 Oak Ln" becomes "12 Oak
     * Lane ".
     */
    public static String abbreviationToStreetName(String abbreviation) {
        abbreviation = abbreviation.replace(" Ln", " Lane ");
        abbreviation = abbreviation.replace(" Rd", " Road ");
        abbreviation = abbreviation.replace(" Dr", " Drive ");
        abbreviation = abbreviation.replace(" Ct", " Court ");
        abbreviation = abbreviation.replace(" Aly", " Alley ");
        abbreviation = abbreviation.replace(" Ave", " Avenue ");
        abbreviation = abbreviation.replace(" Bch", " Beach ");
        abbreviation = abbreviation.replace(" Blvd", " Boulevard ");
        abbreviation = abbreviation.replace(" Brg", " Bridge ");
        abbreviation = abbreviation.replace(" Ctr", " Center ");
        abbreviation = abbreviation.replace(" Cir", " Circle ");
        abbreviation = abbreviation.replace(" Est", " Estate ");
        abbreviation = abbreviation.replace(" Fwy", " Freeway ");
        abbreviation = abbreviation.replace(" Hts", " Heights ");
        abbreviation = abbreviation.replace(" Hwy", " Highway ");
        abbreviation = abbreviation.replace(" Is", " Island ");
        abbreviation = abbreviation.replace(" Jct", " Junction ");
        abbreviation = abbreviation.replace(" Lk", " Lake ");
        abbreviation = abbreviation.replace(" Ldg", " Lodge ");
        abbreviation = abbreviation.replace(" Mnr", " Manor ");
        abbreviation = abbreviation.replace(" Pkwy", " Parkway ");
        abbreviation = abbreviation.replace(" Plz", " Plaza ");
        abbreviation = abbreviation.replace(" Tpke", " Turnpike ");
        return abbreviation;
    }

    /**
     * Matching is case-sensitive, so only uppercase codes are expanded. For example, "Springfield
     * IL" becomes "Springfield Illinois".
     */
    public static String abbreviationToStateName(String abbreviation) {
        abbreviation = abbreviation.replace("AL", "Alabama");
        abbreviation = abbreviation.replace("AK", "Alaska");
        abbreviation = abbreviation.replace("AB", "Alberta");
        abbreviation = abbreviation.replace("AZ", "Arizona");
        abbreviation = abbreviation.replace("AR", "Arkansas");
        abbreviation = abbreviation.replace("BC", "British Columbia");
        abbreviation = abbreviation.replace("CA", "California");
        abbreviation = abbreviation.replace("CO", "Colorado");
        abbreviation = abbreviation.replace("CT", "Connecticut");
        abbreviation = abbreviation.replace("DE", "Delaware");
        abbreviation = abbreviation.replace("DC", "District Of Columbia");
        abbreviation = abbreviation.replace("FL", "Florida");
        abbreviation = abbreviation.replace("GA", "Georgia");
        abbreviation = abbreviation.replace("GU", "Guam");
        abbreviation = abbreviation.replace("HI", "Hawaii");
        abbreviation = abbreviation.replace("ID", "Idaho");
        abbreviation = abbreviation.replace("IL", "Illinois");
        abbreviation = abbreviation.replace("IN", "Indiana");
        abbreviation = abbreviation.replace("IA", "Iowa");
        abbreviation = abbreviation.replace("KS", "Kansas");
        abbreviation = abbreviation.replace("KY", "Kentucky");
        abbreviation = abbreviation.replace("LA", "Louisiana");
        abbreviation = abbreviation.replace("ME", "Maine");
        abbreviation = abbreviation.replace("MB", "Manitoba");
        abbreviation = abbreviation.replace("MD", "Maryland");
        abbreviation = abbreviation.replace("MA", "Massachusetts");
        abbreviation = abbreviation.replace("MI", "Michigan");
        abbreviation = abbreviation.replace("MN", "Minnesota");
        abbreviation = abbreviation.replace("MS", "Mississippi");
        abbreviation = abbreviation.replace("MO", "Missouri");
        abbreviation = abbreviation.replace("MT", "Montana");
        abbreviation = abbreviation.replace("NE", "Nebraska");
        abbreviation = abbreviation.replace("NV", "Nevada");
        abbreviation = abbreviation.replace("NB", "New Brunswick");
        abbreviation = abbreviation.replace("NH", "New Hampshire");
        abbreviation = abbreviation.replace("NJ", "New Jersey");
        abbreviation = abbreviation.replace("NM", "New Mexico");
        abbreviation = abbreviation.replace("NY", "New York");
        abbreviation = abbreviation.replace("NF", "Newfoundland");
        abbreviation = abbreviation.replace("NC", "North Carolina");
        abbreviation = abbreviation.replace("ND", "North Dakota");
        abbreviation = abbreviation.replace("NT", "Northwest Territories");
        abbreviation = abbreviation.replace("NS", "Nova Scotia");
        abbreviation = abbreviation.replace("NU", "Nunavut");
        abbreviation = abbreviation.replace("OH", "Ohio");
        abbreviation = abbreviation.replace("OK", "Oklahoma");
        abbreviation = abbreviation.replace("ON", "Ontario");
        abbreviation = abbreviation.replace("OR", "Oregon");
        abbreviation = abbreviation.replace("PA", "Pennsylvania");
        abbreviation = abbreviation.replace("PE", "Prince Edward Island");
        abbreviation = abbreviation.replace("PR", "Puerto Rico");
        abbreviation = abbreviation.replace("QC", "Quebec");
        abbreviation = abbreviation.replace("RI", "Rhode Island");
        abbreviation = abbreviation.replace("SK", "Saskatchewan");
        abbreviation = abbreviation.replace("SC", "South Carolina");
        abbreviation = abbreviation.replace("SD", "South Dakota");
        abbreviation = abbreviation.replace("TN", "Tennessee");
        abbreviation = abbreviation.replace("TX", "Texas");
        abbreviation = abbreviation.replace("UT", "Utah");
        abbreviation = abbreviation.replace("VT", "Vermont");
        abbreviation = abbreviation.replace("VI", "Virgin Islands");
        abbreviation = abbreviation.replace("VA", "Virginia");
        abbreviation = abbreviation.replace("WA", "Washington");
        abbreviation = abbreviation.replace("WV", "West Virginia");
        abbreviation = abbreviation.replace("WI", "Wisconsin");
        abbreviation = abbreviation.replace("WY", "Wyoming");
        abbreviation = abbreviation.replace("YT", "Yukon Territory");
        return abbreviation;
    }

    public static String StateNameToAbbreviation(String abbreviation) {
        abbreviation = abbreviation.replace("Alabama", "AL");
        abbreviation = abbreviation.replace("Alaska", "AK");
        abbreviation = abbreviation.replace("Alberta", "AB");
        abbreviation = abbreviation.replace("American Samoa", "AS");
        abbreviation = abbreviation.replace("Arizona", "AZ");
        abbreviation = abbreviation.replace("Arkansas", "AR");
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

    /**
     * Runs innermost first: state codes, then street abbreviations, then digits. For example, "12
     * Oak Ln" becomes "12 Oak Lane " and then "One Two  Oak Lane ".
     */
    public static String formatAddressForSpeech(String address) {
        return GenericFormatter.numberToWord(GenericFormatter.abbreviationToStreetName(GenericFormatter.abbreviationToStateName(address)));
    }

    /**
     * The order of the checks matters because the first match wins. "unmute" must be tested before
     * "mute", since it contains "mute" and would otherwise map to Silent. The lowercase forms are
     * tried before the capitalized ones. If no keyword is found, the result is "Unknown".
     */
    public static String getRingerMode(String query) {
        String RingerMode = "Unknown";
        if (query.contains("normal")){ 
            RingerMode = "Normal";
        }else if (query.contains("unmute")) {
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

    /**
     * Spaces are removed from the name before comparing, so "Foo Bar" matches
     * "com.example.foobar". The match is case-insensitive and works in either direction. A name
     * made only of spaces reduces to an empty string, which matches every package. No match
     * returns "Not Found".
     */
    public static String getPackageName(String name,String packageName){
        String compareName = name.replace(" ","");
        String finalName = "Not Found";
        if (compareName.toLowerCase().contains(packageName.toLowerCase())||packageName.toLowerCase().contains(compareName.toLowerCase())){//if the name is contained in the package name or vice versa
            finalName = packageName;
        }
        return finalName;
    }
}
