package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class provides methods for date and time formatting. For convenience
 * every method accepting a {@link java.util.Date} has a companion accepting
 * a {@link java.util.Calendar} instead.
 */
public class DateFormatter {
    private static final DateFormat primaryFormat;
    private static final DateFormat secondaryFormat;
    private static final DateFormat tertiaryFormat;
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        primaryFormat = new SimpleDateFormat(strings[9]);
        secondaryFormat = new SimpleDateFormat(strings[11]);
        tertiaryFormat = new SimpleDateFormat(strings[10]);
    }

    private DateFormatter() {
    }

    /**
     * Format {@link java.util.Date} with a copy of the shared primary format.
     * @param date The {@link java.util.Date} to format.
     * @return The {@link java.lang.String} containing formatted date.
     */
    public static String formatPrimary(Date date) {
        return (date == null) ? "" : ((DateFormat) primaryFormat.clone()).format(date);
    }

    /**
     * Format {@link java.util.Calendar} with the primary pattern.
     * @param calendar The {@link java.util.Calendar} to format.
     * @return The {@link java.lang.String} containing formatted calendar.
     */
    public static String formatCalendarPrimary(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(strings[8]);
        // format in the calendar's own time zone
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }

    /**
     * Format {@link java.util.Date} with a copy of the shared secondary format.
     * @param date The {@link java.util.Date} to format.
     * @return The {@link java.lang.String} containing formatted date.
     */
    public static String formatSecondary(Date date) {
        return (date == null) ? "" : ((DateFormat) secondaryFormat.clone()).format(date);
    }

    /**
     * Format {@link java.util.Calendar} with the secondary pattern.
     * @param calendar The {@link java.util.Calendar} to format.
     * @return The {@link java.lang.String} containing formatted calendar.
     */
    public static String formatCalendarSecondary(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(strings[4]);
        // format in the calendar's own time zone
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }

    /**
     * Format {@link java.util.Date} with a copy of the shared tertiary format.
     * @param date The {@link java.util.Date} to format.
     * @return The {@link java.lang.String} containing formatted date.
     */
    public static String formatTertiary(Date date) {
        return (date == null) ? "" : ((DateFormat) tertiaryFormat.clone()).format(date);
    }

    /**
     * Format {@link java.util.Calendar} with the tertiary pattern.
     * @param calendar The {@link java.util.Calendar} to format.
     * @return The {@link java.lang.String} containing formatted calendar.
     */
    public static String formatCalendarTertiary(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(strings[5]);
        // format in the calendar's own time zone
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }

    /**
     * Format {@link java.util.Date} with the primary zone pattern in given
     * time zone.
     * @param date The {@link java.util.Date} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted date
     * in given time zone.
     */
    public static String formatPrimaryInZone(Date date, TimeZone dateZone) {
        return formatWithPattern(date, dateZone, strings[0]);
    }

    /**
     * Format {@link java.util.Calendar} with the primary zone pattern in
     * given time zone.
     * @param calendar The {@link java.util.Calendar} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted calendar
     * in given time zone.
     */
    public static String formatCalendarPrimaryInZone(Calendar calendar,
            TimeZone dateZone) {
        if (calendar == null) {
            return "";
        }
        return formatPrimaryInZone(calendar.getTime(), dateZone);
    }

    /**
     * Format {@link java.util.Date} with the secondary zone pattern in given
     * time zone.
     * @param date The {@link java.util.Date} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted date
     * in given time zone.
     */
    public static String formatSecondaryInZone(Date date, TimeZone dateZone) {
        return formatWithPattern(date, dateZone, strings[6]);
    }

    /**
     * Format {@link java.util.Calendar} with the secondary zone pattern in
     * given time zone.
     * @param calendar The {@link java.util.Calendar} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted calendar
     * in given time zone.
     */
    public static String formatCalendarSecondaryInZone(Calendar calendar,
            TimeZone dateZone) {
        if (calendar == null) {
            return "";
        }
        return formatSecondaryInZone(calendar.getTime(), dateZone);
    }

    /**
     * Format {@link java.util.Date} with the tertiary zone pattern in given
     * time zone.
     * @param date The {@link java.util.Date} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted date
     * in given time zone.
     */
    public static String formatTertiaryInZone(Date date, TimeZone dateZone) {
        return formatWithPattern(date, dateZone, strings[3]);
    }

    /**
     * Format {@link java.util.Calendar} with the tertiary zone pattern in
     * given time zone.
     * @param calendar The {@link java.util.Calendar} to format.
     * @param dateZone The {@link java.util.TimeZone} containing
     * the zone value.
     * @return The {@link java.lang.String} containing formatted calendar
     * in given time zone.
     */
    public static String formatCalendarTertiaryInZone(Calendar calendar,
            TimeZone dateZone) {
        if (calendar == null) {
            return "";
        }
        return formatTertiaryInZone(calendar.getTime(), dateZone);
    }

    private static String formatWithPattern(Date date, TimeZone dateZone,
            
        String pattern) {
        if (date == null) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(dateZone);

        return formatter.format(Long.valueOf(date.getTime()));
    }
    
    /**
     * Creates a new {@link java.text.SimpleDateFormat} with the primary
     * pattern.
     * @return The {@link java.text.DateFormat} with the pattern.
     */
    public static DateFormat createPrimaryFormat() {
        return new SimpleDateFormat(strings[7]);
    }
    
    /**
     * Creates a new {@link java.text.SimpleDateFormat} with the secondary
     * pattern.
     * @return The {@link java.text.DateFormat} with the pattern.
     */
    public static DateFormat createSecondaryFormat() {
        return new SimpleDateFormat(strings[2]);
    }
    
    /**
     * Creates a new {@link java.text.SimpleDateFormat} with the tertiary
     * pattern.
     * @return The {@link java.text.DateFormat} with the pattern.
     */
    public static DateFormat createTertiaryFormat() {
        return new SimpleDateFormat(strings[1]);
    }

    /**
     * Decodes an XOR-encoded entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
