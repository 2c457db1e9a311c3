/*
 * Moves the popup's displayed month by a fixed amount from an arrow button and redraws it;
 * Calendar.add carries into the year, so December plus one gives January of the next year, and
 * selected stays unchanged.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class MonthStepListener implements ActionListener {
	final DatePickerPopup owner;
	private final int amount;

	MonthStepListener(DatePickerPopup owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.shownCalendar.add(Calendar.MONTH, amount);
		owner.refresh();
	}

}
