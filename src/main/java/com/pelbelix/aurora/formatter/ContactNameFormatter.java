/*
 * Matches spoken contact queries against contact data. One method picks a phone type from keywords
 * in the query, and one checks whether a spoken name and a stored display name overlap. A
 * deprecated method uses the query's third word to choose between a first name and a display name.
 * The methods keep no state and work on their arguments alone.
 */
package com.pelbelix.aurora.formatter;

public class ContactNameFormatter {

    public static String getPhoneType(String query) {
        // The first keyword found wins, and matching is by substring, so "home office" gives
        // "home" and "network" gives "work". Only "mobile" is also checked in capitalized form.
        String phoneType = "unknown";
        if (query.contains("home")) {
            phoneType = "home";
        }else if (query.contains("mobile")) {
            phoneType = "mobile";
        }else if (query.contains("Mobile")) {
            phoneType = "mobile";
        }else if (query.contains("cell")) {
            phoneType = "mobile";
        }else if (query.contains("work")) {
            phoneType = "work";
        }else if (query.contains("office")) {
            phoneType = "work";
        }else if (query.contains("other")) {
            phoneType = "other";
        }
        return phoneType;
    }

    public static String getDisplayName(String name, String displayName){
        // The test runs both ways and ignores case, so "mom" against "Mom Smith" returns "Mom
        // Smith"; with no overlap the result stays "Not Found".
        String finalName = "Not Found";
        if (name.toLowerCase().contains(displayName.toLowerCase())||displayName.toLowerCase().contains(name.toLowerCase())) {//if contact's name is contained or matched
            finalName = displayName;
        }
        return finalName;
    }

    @Deprecated
    public String getDisplayNameOrFirstName(String query) {
        // Each word after the first keeps its leading space, so the third word of "call Mom
        // mobile" is " mobile". A query of fewer than three words names no phone type.
        String[] wordCount = query.split("(?= )");
        String displayNameOrFirstName;
        // Matches are exact and case-sensitive, so " Home" or " Cell" falls through to
        // "displayName".
        if (wordCount.length < 3) {
            displayNameOrFirstName = "displayName";
        }else if (wordCount[2].equals(" home")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" mobile")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" Mobile")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" cell")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" work")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" office")) {
            displayNameOrFirstName = "firstName";
        }else if (wordCount[2].equals(" other")) {
            displayNameOrFirstName = "firstName";
        }else {
            displayNameOrFirstName = "displayName";
        }
        return displayNameOrFirstName;
    }
}
