package com.nokia.widgets.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.plaf.basic.BasicComboBoxUI;

import org.junit.Test;

public class DatePickerComboBoxTest {

    /** A picker with a plain combo UI, to check the combo's own rules without its popup. */
    private static class PlainPicker extends DatePickerComboBox {
        PlainPicker(boolean timeEnabled, boolean twentyFourHour) {
            super(timeEnabled, twentyFourHour);
        }

        @Override
        public void updateUI() {
            setUI(new BasicComboBoxUI());
        }
    }

    /**
     * The combo's UI creates the DatePickerPopup, which builds its calendar table at once. With the
     * hidden strings that stops in the table header renderer's static decoder (DatePickerPopup:791 ->
     * TableHeaderCellRenderer's static block), before the "" layout constraint at DatePickerPopup:380.
     */
    @Test
    public void comboCreatesItsPopupWhichStopsAtHiddenStrings() {
        try {
            new DatePickerComboBox();
            fail();
        } catch (Throwable t) {
            boolean popupBuilt = false;
            boolean fromCreatePopup = false;
            for (StackTraceElement e : t.getStackTrace()) {
                popupBuilt |= e.getClassName().equals(DatePickerPopup.class.getName()) && e.getMethodName().equals("setCalendar");
                fromCreatePopup |= e.getClassName().startsWith(DatePickerComboBox.class.getName()) && e.getMethodName().equals("createPopup");
            }
            assertTrue(t.toString(), popupBuilt && fromCreatePopup);
        }
    }

    @Test
    public void selectedDateIsShownInTheFormatOfTheTimeFields() {
        // a new picker shows the current date
        PlainPicker dateOnly = new PlainPicker(false, false);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), dateOnly.getSelectedItem());

        Calendar date = new GregorianCalendar(2024, Calendar.MARCH, 5, 21, 7);
        dateOnly.setSelectedDate(date);
        assertEquals("2024-03-05", dateOnly.getSelectedItem());
        assertEquals(1, dateOnly.getItemCount());
        PlainPicker twentyFour = new PlainPicker(true, true);
        twentyFour.setSelectedDate(date);
        assertEquals("2024-03-05 21:07", twentyFour.getSelectedItem());
        PlainPicker twelveHour = new PlainPicker(true, false);
        twelveHour.setSelectedDate(date);
        assertTrue(String.valueOf(twelveHour.getSelectedItem()).startsWith("2024-03-05 09:07 "));

        // the picker keeps its own copy of the chosen date
        date.add(Calendar.YEAR, 1);
        assertEquals("2024-03-05", dateOnly.getSelectedItem());
        assertEquals(2024, dateOnly.getCalendar().get(Calendar.YEAR));
    }
}
