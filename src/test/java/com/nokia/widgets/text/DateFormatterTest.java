/*
 * Tests a static date formatter with three styles, each for a Date or a Calendar and each also in
 * a given zone, plus factories that make new DateFormat objects. The test checks that every form
 * returns text, that the Date and Calendar forms agree for the same instant and zone, and that
 * null input gives empty text.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;

/**
 * The patterns are hidden strings (DateFormatter:21-28, 52, 76, 100, 116, 146, 176, 214-232), so the
 * formatted texts cannot be checked; this checks what runs around them.
 */
public class DateFormatterTest {

    @Test
    public void formatsEveryFormOfDateAndCalendar() {
        // The calendar's zone differs from the target zone, so the checks below hold only if the
        // InZone forms use the given zone rather than the calendar's own.
        Date date = new Date(1_600_000_000_000L);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTime(date);
        TimeZone zone = TimeZone.getTimeZone("Europe/Helsinki");
        String[] texts = {
            DateFormatter.formatPrimary(date), DateFormatter.formatSecondary(date),
            DateFormatter.formatTertiary(date), DateFormatter.formatCalendarPrimary(calendar),
            DateFormatter.formatCalendarSecondary(calendar), DateFormatter.formatCalendarTertiary(calendar),
            DateFormatter.formatPrimaryInZone(date, zone), DateFormatter.formatSecondaryInZone(date, zone),
            DateFormatter.formatTertiaryInZone(date, zone),
            DateFormatter.formatCalendarPrimaryInZone(calendar, zone),
            DateFormatter.formatCalendarSecondaryInZone(calendar, zone),
            DateFormatter.formatCalendarTertiaryInZone(calendar, zone)
        };
        for (String text : texts) {
            assertNotNull(text);
        }
        // the same instant in the same zone gives the same text by either form
        assertEquals(texts[6], texts[9]);
        assertEquals(texts[7], texts[10]);
        assertEquals(texts[8], texts[11]);
        // a created format is the caller's own: changing it leaves the next one alone
        DateFormat format = DateFormatter.createPrimaryFormat();
        format.setTimeZone(zone);
        assertNotSame(format, DateFormatter.createPrimaryFormat());
        // Each created format starts in the default zone, untouched by the setTimeZone call on the
        // earlier one.
        assertEquals(TimeZone.getDefault(), DateFormatter.createPrimaryFormat().getTimeZone());
        assertNotSame(DateFormatter.createSecondaryFormat(), DateFormatter.createSecondaryFormat());
        assertNotSame(DateFormatter.createTertiaryFormat(), DateFormatter.createTertiaryFormat());
    }

    @Test
    public void missingDateOrCalendarGivesEmptyText() {
        // Null input, with or without a zone, returns empty text instead of throwing.
        TimeZone zone = TimeZone.getDefault();
        assertEquals("", DateFormatter.formatPrimary(null));
        assertEquals("", DateFormatter.formatSecondary(null));
        assertEquals("", DateFormatter.formatTertiary(null));
        assertEquals("", DateFormatter.formatCalendarPrimary(null));
        assertEquals("", DateFormatter.formatCalendarSecondary(null));
        assertEquals("", DateFormatter.formatCalendarTertiary(null));
        assertEquals("", DateFormatter.formatPrimaryInZone(null, zone));
        assertEquals("", DateFormatter.formatCalendarSecondaryInZone(null, zone));
        assertEquals("", DateFormatter.formatCalendarTertiaryInZone(null, zone));
    }
}
