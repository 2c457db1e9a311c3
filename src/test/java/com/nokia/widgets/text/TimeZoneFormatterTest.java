package com.nokia.widgets.text;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

public class TimeZoneFormatterTest {

    /** The hours and minutes of the text, whatever sign, padding or daylight mark surround them. */
    private static int digits(String text) {
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private static Date july() {
        return new GregorianCalendar(2021, Calendar.JULY, 1, 12, 0).getTime();
    }

    @Test
    public void formatsHoursAndMinutesOfTheRawOffset() {
        assertEquals(530, digits(TimeZoneFormatter.formatOffsetAt(TimeZone.getTimeZone("Asia/Kolkata"), july())));
        assertEquals(545, digits(TimeZoneFormatter.formatOffsetAt(TimeZone.getTimeZone("Asia/Kathmandu"), july())));
        assertEquals(930, digits(TimeZoneFormatter.formatOffsetAt(TimeZone.getTimeZone("Pacific/Marquesas"), july())));

        // St. John's keeps daylight time in July: the raw offset -3:30 is shown, not -2:30
        TimeZone stJohns = TimeZone.getTimeZone("America/St_Johns");
        assertEquals(330, digits(TimeZoneFormatter.formatOffsetAt(stJohns, july())));
        Calendar calendar = Calendar.getInstance(stJohns);
        calendar.setTime(july());
        assertEquals(TimeZoneFormatter.formatOffsetAt(stJohns, july()), TimeZoneFormatter.formatOffset(calendar));

        // Chatham is +12:45 (+13:45 in the southern summer); the hours are two digits
        calendar = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Chatham"));
        calendar.setTime(new GregorianCalendar(2021, Calendar.JANUARY, 1).getTime());
        assertEquals(1245, digits(TimeZoneFormatter.formatOffset(calendar)));
    }

    @Test
    public void missingZoneOrDateGivesEmptyText() {
        assertEquals("", TimeZoneFormatter.formatOffset(null));
        assertEquals("", TimeZoneFormatter.formatOffsetAt(null, new Date()));
        assertEquals("", TimeZoneFormatter.formatOffsetAt(TimeZone.getDefault(), null));
    }
}
