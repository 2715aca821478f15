/*
 * Pulls the hour, the minute and the a.m. or p.m. marker out of an alarm query. Each time method
 * strips "set an alarm for", both markers and all spaces, and turns "o'clock" or "o clock" into
 * ":00" before parsing. For example, "set an alarm for 7:30 p.m." gives hour 7, minute 30 and
 * "p.m.".
 */
package com.pelbelix.aurora.formatter;

import com.pelbelix.aurora.utils.Log;

public class TimeFormatter {

    public static Integer getHour(String query) {
        String unformattedHour = query.replace("set an alarm for", "").replace("p.m.", "").replace("a.m.", "").replace("o'clock", ":00").replace("o clock", ":00").replace(" ", "");
        String[] time = unformattedHour.split(":");
        // Text left after stripping that is not a whole number, such as "seven", makes parseInt
        // throw NumberFormatException.
        Integer hour = Integer.parseInt(time[0]);
        Log.info("TimeFormatter Hour: " + hour);
        if (hour == 12) {
            hour = 0; //needs to be set to 0 since 12 is really just 0 in 24hr time
        }
        return hour;
    }

    /**
     * Used for queries with no minutes, such as "7 p.m."; any colon left in the text makes the
     * parse fail.
     */
    public static Integer getHourNoColon(String query) {
        String unformattedHour = query.replace("set an alarm for", "").replace("p.m.", "").replace("a.m.", "").replace("o'clock", ":00").replace("o clock", ":00").replace(" ", "");
        Integer hour = Integer.parseInt(unformattedHour);
        Log.info("TimeFormatter Hour: " + hour);
        if (hour == 12) {
            hour = 0; //needs to be set to 0 since 12 is really just 0 in 24hr time
        }
        return hour;
    }

    public static Integer getMinute(String query) {
        String unminute = query.replace("set an alarm for", "").replace("p.m.", "").replace("a.m.", "").replace("o'clock", ":00").replace("o clock", ":00").replace(" ", "");
        String[] time = unminute.split(":");
        // The query needs a colon or "o'clock" to supply a second part, so "7 o'clock" gives
        // minute 0.
        Integer minute = Integer.parseInt(time[1]);
        Log.info("TimeFormatter Minute: " + minute);
        return minute;
    }

    public static String getMeridiem(String query) {
        String meridiem;
        if (query.contains("p.m.")) {
            meridiem = "p.m.";
        }else {
            meridiem = "a.m.";
        }
        return meridiem;
    }
}
