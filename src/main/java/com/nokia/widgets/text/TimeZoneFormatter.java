package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class provides methods for formatting time zone offsets.
 */
public final class TimeZoneFormatter {
  private TimeZoneFormatter() {
  }

  private static final String[] strings;
  static {
    String[] encoded = {"", "", ""};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
  }

  /**
   * Format the raw offset of the calendar's time zone.
   * @param calendar
   * @return formatted String with the time zone offset
   */
  public static String formatOffset(Calendar calendar) {
    TimeZone timeZone;
    long timeZoneOffsetMillis;

    if (calendar == null) {
      return "";
    }
    timeZone = calendar.getTimeZone();
    timeZoneOffsetMillis = timeZone.getRawOffset();
    return buildOffset(timeZoneOffsetMillis,
      calendarForOffset(timeZoneOffsetMillis),
      timeZone.inDaylightTime(calendar.getTime()));
  }

  /**
   * Format the raw offset of the given time zone at the given date.
   * @param timeZone
   * @param date
   * @return formatted String with the time zone offset
   */
  public static String formatOffsetAt(TimeZone timeZone, Date date) {
    long timeZoneOffsetMillis;
    Calendar offsetCalendar;

    if(timeZone == null || date == null) {
      return "";
    }
    timeZoneOffsetMillis = timeZone.getRawOffset();
    offsetCalendar = calendarForOffset(timeZoneOffsetMillis);
    return buildOffset(timeZoneOffsetMillis,
        offsetCalendar, timeZone.inDaylightTime(date));
  }

  /**
   * Gets Calendar holding the absolute value of the offset millis.
   * @param timeZoneOffsetMillis
   * @return calendar set to the absolute offset
   */
  private static Calendar calendarForOffset(long timeZoneOffsetMillis) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(strings[0]));
    calendar.setTimeInMillis(Math.abs(timeZoneOffsetMillis));
    return calendar;
  }

  private static String buildOffset(long offsetMillis,
      Calendar offsetCalendar, boolean inDaylight) {
    StringBuilder builder = new StringBuilder(strings[2]);
    builder.append(offsetMillis < 0 ? "" : "");
    builder.append(formatField(offsetCalendar, Calendar.HOUR_OF_DAY));
    builder.append(formatField(offsetCalendar, Calendar.MINUTE));
    builder.append(inDaylight ? strings[1] : "");
    return builder.toString();
  }

  private static String formatField(Calendar cal, int field) {
    String result = String.valueOf(cal.get(field));
    return result.length() == 1 ? new StringBuilder("").append(result).
      toString() : result;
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
          key = 6;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 23;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
