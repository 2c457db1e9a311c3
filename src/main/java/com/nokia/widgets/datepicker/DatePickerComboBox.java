package com.nokia.widgets.datepicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * A combo box that shows a date and opens a {@link DatePickerPopup} to choose it, optionally with
 * the time of day (hours, minutes and, in 12-hour format, AM/PM).
 */
public class DatePickerComboBox extends JComboBox<Object> {
    private Calendar calendar;
    private boolean timeEnabled;
    private boolean twentyFourHour;
    private DateFormat format;

    /**
     * A date picker for the current date, without time fields.
     */
    public DatePickerComboBox() {
        this(false, false);
    }

    /**
     * A date picker for the current date.
     *
     * @param timeEnabled whether the popup also sets the time of day
     * @param twentyFourHour whether the time uses the 24-hour format (no AM/PM field)
     */
    public DatePickerComboBox(boolean timeEnabled, boolean twentyFourHour) {
        this.timeEnabled = timeEnabled;
        this.twentyFourHour = twentyFourHour;
        String pattern = "yyyy-MM-dd";
        if (timeEnabled) {
            pattern += twentyFourHour ? " HH:mm" : " hh:mm a";
        }
        format = new SimpleDateFormat(pattern);
        setSelectedDate(Calendar.getInstance());
        // JComboBox installed the UI before the date and the flags were set: build the popup again
        updateUI();
    }

    /**
     * Installs the combo UI whose popup is a {@link DatePickerPopup}.
     */
    @Override
    public void updateUI() {
        setUI(new DatePickerComboBoxUI());
    }

    /**
     * @return the selected date; the current date until another one is selected
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Makes the given date the selected one and shows it in the combo box.
     */
    public void setSelectedDate(Calendar date) {
        calendar = (Calendar) date.clone();
        removeAllItems();
        addItem(format.format(calendar.getTime()));
    }

    public boolean isTimeEnabled() {
        return timeEnabled;
    }

    public boolean is24HourFormat() {
        return twentyFourHour;
    }

    /** The combo UI of the date picker: its popup is the calendar. */
    private static class DatePickerComboBoxUI extends MetalComboBoxUI {
        @Override
        protected ComboPopup createPopup() {
            return new DatePickerPopup((DatePickerComboBox) comboBox);
        }
    }
}
