/*
 * Shows a month grid, optional hour, minute and AM/PM spinners, and a footer with a today button
 * (plus an OK button when time is enabled) as the drop-down of a DatePickerComboBox. Three
 * calendars drive it: today marks the highlighted day, selected holds the chosen date, and
 * shownCalendar names the displayed month. refresh rebuilds the six-by-seven CalendarModel cells
 * from shownCalendar, reselects selected in CalendarTable and repacks. Day clicks, the today
 * action and the month arrows change these calendars, then push the chosen date back through
 * setSelectedDate on the combo box. Closing is gated by an enabled flag and by whether a time
 * spinner holds focus.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.layout.PaddingLayout;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.TableHeaderCellRenderer;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.buttons.PanelButton;
import com.nokia.widgets.buttons.PopupBorder;
import com.nokia.widgets.buttons.SizedButton;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.SectionLayout;
import com.nokia.widgets.spinner.Spinner;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DpUtil;
import com.nokia.widgets.util.LocalizedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

	/**
	 * Filled by the static block through decode; entries are used by index as client property
	 * keys, layout constraints, format patterns, UIManager keys and LocalizedText keys.
	 */
	private static final String[] STRINGS;
	private static final String[] RENDERER_STRINGS;
	private static final String WEEKDAY_FORMAT;

	/**
	 * Formats shownCalendar for the month title in refresh; static initialization completes before
	 * any instance field runs, so STRINGS is already filled here.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[12]);

	/**
	 * Looked up once at class load: blankColor fills cells outside the shown month, textColor
	 * colours the title and weekday header, normalBackground backs unselected days of the shown
	 * month.
	 */
	private static final Color blankColor;
	private static final Color textColor;
	private static final Color normalBackground;
	/**
	 * A copy of the calendar given to setCalendar, not the system clock; buildCells compares every
	 * cell with it to mark the current day.
	 */
	private Calendar today;
	/**
	 * Six weeks always cover a month: at most 6 leading cells plus 31 days is 37, below 6 * 7 =
	 * 42.
	 */
	private static int rowCount = 6;
	private LabelFactory dateLabel;
	private CalendarModel dayModel;
	private DayRenderer dayRenderer;
	private CalendarTable table;
	/**
	 * Package-private so MonthStepListener can shift it; selected and calendar are separate
	 * clones, so stepping months never moves the chosen date.
	 */
	Calendar shownCalendar;
	private Calendar selected;
	private Calendar calendar;
	private PanelButton todayButton;
	private PanelButton okButton;

	/**
	 * While false, hide() ignores close requests; dismiss, popupMenuCanceled and
	 * popupMenuWillBecomeVisible set it back to true, and hideIfInTable may clear it.
	 */
	private boolean enabled = true;

	/**
	 * Uses for time fields
	 */
	private Spinner amPmSpinner, hourSpinner, minuteSpinner;

	/**
	 * Same object as comboBox, held with its own type so isTimeEnabled and is24HourFormat can be
	 * called without casts.
	 */
	private DatePickerComboBox picker;

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicComboPopup#BasicComboPopup(javax.swing.JComboBox)
	 */
	public DatePickerPopup(DatePickerComboBox comboBox) {
		super(comboBox);
		putClientProperty(STRINGS[11], true);
		setBorder(new PopupBorder(SwingConstants.RIGHT));
		putClientProperty(STRINGS[10], false);
		putClientProperty(STRINGS[9], true);
		this.comboBox = comboBox;
		picker = comboBox;
		setFocusable(true);
		// Must follow the picker assignment, because building the content reads
		// picker.isTimeEnabled and picker.is24HourFormat.
		setCalendar(comboBox.getCalendar());
		// The popup is made focusable above so this listener receives Escape, which closes through
		// dismiss.
		addKeyListener(new KeyAdapter() {

			/* (non-Javadoc)
			 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
			 */
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					dismiss(true);
			}
		});
	}

	/**
	 * A null calendar is ignored and leaves the current state unchanged. Otherwise every call
	 * builds a new model, table, renderer and content. The model must exist before the table, and
	 * initPopup must run before refresh, because refresh writes into the dateLabel that
	 * buildNavigationBar creates.
	 */
	public void setCalendar(Calendar calendar) {
		if (calendar != null) {
			this.calendar = calendar;
			this.today = (Calendar) calendar.clone();
			this.selected = (Calendar) calendar.clone();
			shownCalendar = (Calendar) calendar.clone();
			dayModel = new CalendarModel();
			table = new CalendarTable(dayModel);
			dayRenderer = new DayRenderer();
			initPopup();
			refresh();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicComboPopup#configurePopup()
	 */
	@Override
	protected void configurePopup() {
		// Does not call the base implementation, so only a BorderLayout with 8-pixel gaps is set
		// up here.
		setLayout(new BorderLayout(8, 8));

	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.ComboPopup#show()
	 */
	@Override
	public void show() {
		// If the displayed month number differs from the selected one, the view jumps back to the
		// selected month. The popup's right edge lines up 2 px past the combo's right edge and
		// overlaps its bottom by 3 px: for a 150x24 combo and a 220 px wide popup, x = 150 - 220 +
		// 2 = -68 and y = 21.
		Point loc = new Point(comboBox.getWidth(), comboBox.getHeight());
		if (selected.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
			shownCalendar = (Calendar) selected.clone();
			refresh();
		}
		pack();
		int x = loc.x - getPreferredSize().width + 2;
		int y = loc.y - 3;
		show(comboBox, x, y);
	}

	/**
	 * The time of day in date is kept in selected, and the view moves to date's month.
	 */
	public void setDate(Date date) {
		selected.setTime(date);
		shownCalendar = (Calendar) selected.clone();
		refresh();
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicComboPopup#hide()
	 */
	@Override
	public void hide() {
		// Uses the permanent focus owner, so the popup stays open while the user works a time
		// spinner and also while the enabled flag is false.
		Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focused == null || !isPickerComponent(focused)) {
			if (isPopupEnabled()) {
				super.hide();
			}
		}
	}

	/**
	 * @param focused
	 * @return true if focused component is a time field.
	 */
	private boolean isPickerComponent(Component focused) {
		return focused == amPmSpinner || focused == hourSpinner || focused == minuteSpinner;
	}

	/**
	 * Dismiss Popup.
	 */
	public void dismiss(boolean timeSet) {
		// Re-enables first, so an earlier hideIfInTable(false) cannot block this close; the
		// spinner focus check in hide still applies.
		setPopupEnabled(true);
		hide();
	}

	/**
	 * Build calendar.
	 */
	void refresh() {

		// Order matters: title, then new cells, then reselection on those cells, then sizing and
		// pack to fit the new rows.
		dateLabel.setText(dateFormat.format(shownCalendar.getTime()));

		dayModel.buildCells();
		table.setSelection();
		table.packColumnsAndRowsDefault();
		pack();
		repaint();
	}

	/**
	 * Select today.
	 */
	final void selectToday() {
		// Uses the system clock, unlike the today field. With time enabled the spinners move to
		// now and the popup waits for OK; otherwise it closes at once.
		selected = Calendar.getInstance();
		if (selected.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
			shownCalendar = (Calendar) selected.clone();
			refresh();
		}
		table.setSelection();
		((DatePickerComboBox) comboBox).setSelectedDate(selected);

		if (picker.isTimeEnabled()) {
			Date now = selected.getTime();
			if (!picker.is24HourFormat()) {
				amPmSpinner.setValue(now);
			}
			hourSpinner.setValue(now);
			minuteSpinner.setValue(now);
		} else {
			dismissPopup();
		}
	}

	/**
	 * Dismiss the popup.
	 */
	final void dismissPopup() {
		dismiss(true);
	}

	/**
	 * Day selected, do appropriate changes and notify model.
	 *
	 * @param day
	 */
	void applyDay(CalendarDay day) {
		// Example: shown 15 May, cell offset -1, day 28 gives 15 April, then 28 April.
		selected = (Calendar) shownCalendar.clone();
		selected.add(Calendar.MONTH, day.getMonthOffset());
		selected.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());

		// Each spinner holds a full Date, but only its own field is read: hour of day in 24-hour
		// mode, otherwise hour plus AM/PM, then minute. Seconds keep the value from the clone.
		if (picker.isTimeEnabled()) {
			Date date = (Date) hourSpinner.getModel().getValue();
			Calendar value = Calendar.getInstance();
			value.setTime(date);

			if (picker.is24HourFormat()) {
				int hour = value.get(Calendar.HOUR_OF_DAY);
				selected.set(Calendar.HOUR_OF_DAY, hour);
			} else {
				int hour = value.get(Calendar.HOUR);
				selected.set(Calendar.HOUR, hour);
				Date amPmDate = (Date) amPmSpinner.getModel().getValue();
				Calendar amPmValue = Calendar.getInstance();
				amPmValue.setTime(amPmDate);
				int amPm = amPmValue.get(Calendar.AM_PM);
				selected.set(Calendar.AM_PM, amPm);
			}

			Date minuteDate = (Date) minuteSpinner.getModel().getValue();
			Calendar minuteValue = Calendar.getInstance();
			minuteValue.setTime(minuteDate);
			int minute = minuteValue.get(Calendar.MINUTE);
			selected.set(Calendar.MINUTE, minute);

		}
		((DatePickerComboBox) comboBox).setSelectedDate(selected);
	}

	private void initPopup() {
		addPopupMenuListener(this);
		// Clears earlier content so a repeated setCalendar does not stack a second panel.
		removeAll();
		add(buildContent());
		pack();
	}

	/**
	 * @return a panel
	 */
	private WidgetPanel buildContent() {
		WidgetPanel content = new WidgetPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		// The grid and its navigation fill the default area; the time fields and the button row
		// share the footer panel.
		buildHeader(content);
		WidgetPanel footerArea = new WidgetPanel(new BorderLayout());
		buildTimeFields(footerArea);
		buildFooter(footerArea);
		content.add(footerArea, STRINGS[8]);

		return content;
	}

	private void buildHeader(WidgetPanel container) {
		WidgetPanel navigation = buildNavigationBar();
		WidgetPanel column = new WidgetPanel(new PaddingLayout(3, 3, 0, 0));
		column.add(navigation);
		table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		// The table sits in no scroll pane, so its header is added by hand above the rows.
		column.add(table.getTableHeader());
		column.add(table);
		container.add(column);
	}

	private void buildFooter(WidgetPanel container) {
		SectionLayout layout;
		WidgetPanel row;
		layout = new SectionLayout(5, 0, 6);
		layout.setUniformSize(false);
		row = new WidgetPanel(layout);
		createTodayButton();
		row.add(todayButton);
		if (picker.isTimeEnabled()) {
			createOkButton();
			row.add(okButton);
		}
		container.add(row, STRINGS[13]);
	}

	private void buildTimeFields(WidgetPanel container) {
		if (picker.isTimeEnabled()) {
			WidgetPanel row = new WidgetPanel();
			// Order is hour, an empty label as spacer, minute, then AM/PM only in 12-hour mode;
			// the outer FlowLayout pushes the row to the right.
			row.setLayout(new ButtonRowLayout(SwingConstants.LEFT, 6, 0, 0));
			row.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			row.add(createHourSpinner());
			JLabel splitter = new JLabel("");
			row.add(splitter);
			row.add(createMinuteSpinner());
			if (!picker.is24HourFormat()) {
				row.add(createAmPmSpinner());
			}
			JPanel rightAligned = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			rightAligned.add(row);
			container.add(rightAligned);
		}
	}

	/**
	 * Create ok button.
	 */
	private void createOkButton() {
		okButton = new PanelButton(LocalizedText.getString(STRINGS[6]));
		OkAction action = new OkAction(this, LocalizedText.getString(STRINGS[7]));
		okButton.setAction(action);
		if (picker.isTimeEnabled())
			okButton.setDefaultButton(true);
	}

	/**
	 * Create the today button; its label depends on whether time fields are shown.
	 */
	private void createTodayButton() {
		todayButton = new PanelButton();
		// The label key differs when time fields are shown.
		TodayAction action = new TodayAction(this, picker.isTimeEnabled() ? LocalizedText.getString(STRINGS[14]) : LocalizedText.getString(STRINGS[15]));
		todayButton.setAction(action);
		todayButton.addMouseListener(new TodayButtonMouseListener(this));
	}

	/**
	 * Set whether the popup may hide, only when the picker is placed in a JTable.
	 */
	private void hideIfInTable(boolean mayHide) {
		// Only a picker whose direct parent is a JTable is affected; elsewhere the flag stays as
		// it was.
		if (picker.getParent() instanceof JTable) {
			setPopupEnabled(mayHide);
		}
	}

	/**
	 * Create navigation panel.
	 *
	 * @return navigation panel
	 */
	private WidgetPanel buildNavigationBar() {
		WidgetPanel navigation = new WidgetPanel();
		navigation.setPreferredSize(new Dimension(table.getWidth(), DpUtil.dpToPx(25)));
		navigation.setLayout(new BorderLayout());
		// Left arrow steps back one month and right arrow steps forward one, through
		// MonthStepListener.
		navigation.add(createArrowButton(true, -1), STRINGS[18]);
		dateLabel = new LabelFactory("", SwingConstants.CENTER);
		dateLabel.setFont(UIManager.getFont(STRINGS[17]));
		dateLabel.setForeground(textColor);
		navigation.add(dateLabel);
		navigation.add(createArrowButton(false, 1), STRINGS[16]);
		return navigation;
	}

	/**
	 * Update selected date.
	 */
	protected void applySelection() {
		// Both indexes are -1 when nothing is selected; days of neighbouring months are never
		// applied.
		if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
			CalendarDay day = getSelectedDay();
			if (day.isInShownMonth()) {
				applyDay(day);
			}
		}

	}

	/**
	 * @return day at selected row, column
	 */
	private CalendarDay getSelectedDay() {
		return (CalendarDay) dayModel.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
	}

	/**
	 * Create AM/PM spinner.
	 */

	private Spinner createAmPmSpinner() {
		amPmSpinner = new Spinner();
		Date date = this.calendar.getTime();
		// Bounds are null, so the value is unbounded; stepping the AM_PM field moves the time by
		// 12 hours.
		SpinnerDateModel model = new SpinnerDateModel(date, null, null, Calendar.AM_PM);
		model.setValue(date);
		model.setCalendarField(Calendar.AM_PM);
		amPmSpinner.setModel(model);
		JSpinner.DateEditor editor = new JSpinner.DateEditor(amPmSpinner, "");
		// Two columns keep the field narrow.
		editor.getTextField().setColumns(2);
		amPmSpinner.setEditor(editor);
		return amPmSpinner;
	}

	/**
	 * Create minute spinner.
	 */
	private Spinner createMinuteSpinner() {
		minuteSpinner = new Spinner();
		Date date = this.calendar.getTime();
		// Arrows step by one minute; the editor shows the pattern in STRINGS[5].
		SpinnerDateModel model = new SpinnerDateModel(date, null, null, Calendar.MINUTE);
		model.setCalendarField(Calendar.MINUTE);
		String format = STRINGS[5];
		minuteSpinner.setModel(model);
		minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, format));
		return minuteSpinner;
	}

	/**
	 * Create hour spinner.
	 */
	private Spinner createHourSpinner() {
		hourSpinner = new Spinner();
		Date date = this.calendar.getTime();

		// The field stepped and the display pattern both follow the 24-hour setting.
		SpinnerDateModel model = picker.is24HourFormat() ? new SpinnerDateModel(date, null, null, Calendar.HOUR_OF_DAY) : new SpinnerDateModel(date, null, null, Calendar.HOUR);
		String format = picker.is24HourFormat() ? STRINGS[3] : STRINGS[2];
		hourSpinner.setModel(model);
		hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, format));
		return hourSpinner;

	}

	/**
	 * Only sets the today button's tooltip from the today field; this needs the content built by
	 * setCalendar.
	 */
	public void setDateFormat(DateFormat format) {
		todayButton.setToolTipText(format.format(today.getTime()));
	}

	private SizedButton createArrowButton(boolean left, int offset) {
		SizedButton button = new SizedButton();
		if (left) {
			button.setToolTipText(LocalizedText.getString(STRINGS[1]));
			button.setIcon(new SizedIcon(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.WEST));
		} else {
			button.setToolTipText(LocalizedText.getString(STRINGS[0]));
			button.setIcon(new SizedIcon(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.EAST));
		}
		button.setPreferredSize(new Dimension(24, 18));
		// The offset passed here is what MonthStepListener adds to shownCalendar.
		button.addActionListener(new MonthStepListener(this, offset));
		return button;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		setPopupEnabled(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Hands focus back to the combo box so keyboard focus is not left in a window that is
		// disappearing.
		if (hasFocusWithin())
			comboBox.requestFocusInWindow();
	}

	/**
	 * @return true if popup or any of its children has focus
	 */
	private boolean hasFocusWithin() {
		// Looks only at direct children and their descendants against the current focus owner.
		if (isFocusOwner()) {
			return true;
		} else {
			for (Component c : getComponents()) {
				if (c.isFocusOwner() || c instanceof Container && ((Container) c).isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())) {
					return true;
				}
			}
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		setPopupEnabled(true);
		// A (-1, -1) point matches no cell, so nothing from the last showing carries over under
		// this table key.
		table.putClientProperty(STRINGS[4], new Point(-1, -1));
	}

	private boolean isPopupEnabled() {
		return enabled;
	}

	private void setPopupEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Gives the today button's mouse listener access to {@link #hideIfInTable(boolean)}.
	 */
	static void applyHideIfInTable(DatePickerPopup popup, boolean mayHide) {
		popup.hideIfInTable(mayHide);
	}

	/**
	 * Decodes a stored string with the given five-value mask.
	 */
	private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = k0;
				break;
			case 1:
				mask = k1;
				break;
			case 2:
				mask = k2;
				break;
			case 3:
				mask = k3;
				break;
			default:
				mask = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * One grid cell: monthOffset is -1 for the previous month, 0 for the shown month and 1 for the
	 * next; current marks the today field's date.
	 */
	private static final class CalendarDay {

		private boolean current = false;
		private int dayOfMonth;
		private int monthOffset;

		CalendarDay(int dayOfMonth, int monthOffset, int firstweek) {
			this.dayOfMonth = dayOfMonth;
			this.monthOffset = monthOffset;
		}

		/**
		 * @return true if the day belongs to the shown month
		 *
		 */
		private boolean isInShownMonth() {
			return getMonthOffset() == 0;
		}

		/**
		 * @param current
		 */
		void setCurrent(boolean current) {
			this.current = current;
		}

		/**
		 * @return the dayOfMonth
		 */
		int getDayOfMonth() {
			return dayOfMonth;
		}

		/**
		 * @return the monthOffset
		 */
		int getMonthOffset() {
			return monthOffset;
		}

		/**
		 * @return the current
		 */
		boolean isCurrent() {
			return current;
		}

		/* (non-Javadoc)
		 *
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return Integer.toString(dayOfMonth);
		}
	}

	private final class CalendarTable extends EnhancedTable {

		public CalendarTable(TableModel model) {
			super(model);
			setTableHeader(new HeaderTable(getColumnModel()));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(ColorPalette.getBorderColor());
			setShowGrid(true);
			addMouseListener(new ClickHandler());
		}

		/* (non-Javadoc)
		 *
		 * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
		 */
		@Override
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			// Cells outside the shown month are refused, so clicks and keys cannot select them;
			// negative indexes, such as from setSelection when nothing is selected, pass to
			// JTable.
			if (rowIndex >= 0 && columnIndex >= 0) {
				CalendarDay day = ((CalendarDay) getValueAt(rowIndex, columnIndex));
				if (!day.isInShownMonth()) {
					return;
				} else {
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
					return;
				}
			}
			super.changeSelection(rowIndex, columnIndex, toggle, extend);
		}

		/* (non-Javadoc)
		 *
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(ColorPalette.getBorderColor());
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		/* (non-Javadoc)
		 *
		 * @see javax.swing.JTable#getCellRenderer(int, int)
		 */
		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return dayRenderer;
		}

		/**
		 * Set table row and column to currently selected date
		 */
		public void setSelection() {
			// Toggling the current cell clears the old selection before the new one is searched.
			// Example: selected Jan 2024, shown Dec 2023 gives 2024*12+0 - (2023*12+11) = 1, so
			// day 1-31 is sought among next-month cells. Any other gap larger than one month
			// leaves nothing selected.
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			int monthDiff = selected.get(Calendar.YEAR) * 12 + selected.get(Calendar.MONTH) - shownCalendar.get(Calendar.YEAR) * 12 - shownCalendar.get(Calendar.MONTH);
			int dayOfMonth = selected.get(Calendar.DAY_OF_MONTH);
			if (monthDiff >= -1 && monthDiff <= 1) {
				for (int row = 0; row < rowCount; row++) {
					for (int col = 0; col < 7; col++) {
						CalendarDay day = (CalendarDay) getValueAt(row, col);
						if (day.getMonthOffset() == monthDiff && day.getDayOfMonth() == dayOfMonth) {
							changeSelection(row, col, false, false);
							return;
						}
					}
				}
			}
		}

		private final class ClickHandler extends MouseAdapter {

			@Override
			public void mouseReleased(MouseEvent e) {
				Point point = e.getPoint();
				// Only in date-only mode does a click commit and close; with time enabled, OK
				// commits.
				if (!picker.isTimeEnabled() && isInside(point)) {
					int row = rowAtPoint(point);
					int col = columnAtPoint(point);
					CalendarDay day = (CalendarDay) getValueAt(row, col);
					if (day.isInShownMonth()) {
						// Reads the selected cell, which changeSelection has already limited to
						// the shown month.
						day = (CalendarDay) getValueAt(getSelectedRow(), getSelectedColumn());
						applyDay(day);
						dismiss(true);
					}
				}

			}

			private boolean isInside(Point point) {
				Rectangle bounds = getParent().getBounds();
				if (bounds.contains(point)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	private final class DayRenderer extends DefaultTableCellRenderer {

		/**
		 * Both outline the today cell; the focus variant adds one left pixel so the outline clears
		 * the table's outer rectangle in column 0.
		 */
		private Border normalBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory
				.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		private Border focusBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1), BorderFactory
				.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		private boolean highlighted = false;
		private boolean firstRow = false;
		private boolean firstColumn = false;

		/* (non-Javadoc)
		 *
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(UIManager.getFont(RENDERER_STRINGS[1]));
			CalendarDay day = (CalendarDay) value;
			// Rollover outline only for shown-month days that are not today, which already has a
			// border.
			highlighted = ComponentUtil.isRolloverCell(table, row, column) && day.isInShownMonth() && !day.isCurrent();

			firstRow = row == 0;
			firstColumn = column == 0;

			// Selected days keep the selection background set by the superclass; days of other
			// months lose their text and get blankColor.
			if (day.isInShownMonth()) {
				if (day.isCurrent()) {
					setBorder(firstColumn ? focusBorder : normalBorder);
				}
				if (isSelected) {
					setForeground(UIManager.getColor(RENDERER_STRINGS[0]));
				} else {
					setForeground(table.getForeground());
					setBackground(normalBackground);
				}
			} else {
				setText("");
				setBackground(blankColor);
			}
			if (LafUtils.toggle) {
				toggle = ! toggle;
			}
			return this;
		}

		/* (non-Javadoc)
		 *
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (highlighted) {
				g.setColor(ColorPalette.getRolloverColor());
				Object state = LafUtils.enableAntialiasing(g);
				int topInset = 0;
				int leftInset = 0;
				if (firstRow)
					topInset = 1;
				if (firstColumn)
					leftInset = 1;
				// Outline is inset 2 px, plus 1 px in the first row or column to stay clear of the
				// table border. Example: a 30x22 cell in column 0 gives x 3, y 2, width 24, height
				// 18.
				LafUtils.paintOutline(g, this, leftInset + 2, topInset + 2, getWidth() - 5 - leftInset, getHeight() - 4 - topInset);
				LafUtils.restoreAntialiasing(g, state);
			}
		}
	}

	private final class HeaderTable extends JTableHeader {

		public HeaderTable(TableColumnModel cm) {
			super(cm);
			TableHeaderCellRenderer renderer = new TableHeaderCellRenderer() {

				/*
				 * (non-Javadoc)
				 *
				 * @see
				 * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
				 * java.lang.Object, boolean, boolean, int, int)
				 */

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					setHorizontalAlignment(SwingConstants.CENTER);
					setForeground(textColor);
					setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
					return this;
				}

			};
			renderer.setContentAreaFilled(false);
			setDefaultRenderer(renderer);
			// Weekday columns cannot be dragged or resized, so column indexes always match the
			// cells' weekdays.
			setReorderingAllowed(false);
			setResizingAllowed(false);

		}

	}

	private final class CalendarModel extends AbstractTableModel {
		final String[] weekdayNames;
		Object[][] cells;

		public CalendarModel() {
			weekdayNames = new String[7];
			SimpleDateFormat weekdayFormat = new SimpleDateFormat(WEEKDAY_FORMAT);

			// Starts at the first weekday of the calendar's week, so header order matches the
			// order buildCells fills each row.
			Calendar weekDays = (Calendar) calendar.clone();
			weekDays.set(Calendar.DAY_OF_WEEK, weekDays.getFirstDayOfWeek());
			for (int i = 0; i < 7; i++) {
				String name = weekdayFormat.format(weekDays.getTime());

				// Names longer than three characters are cut to three; a two-character name stays
				// whole.
				int len = name.length() >= 3 ? 3 : name.length();
				weekdayNames[i] = name.substring(0, len).toUpperCase();
				weekDays.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		/**
		 * Build weeks and days.
		 *
		 * @return this
		 */
		CalendarModel buildCells() {
			// Starts from the 1st of the shown month and steps back to the first day of that week.
			Calendar current = (Calendar) shownCalendar.clone();
			current.set(Calendar.DAY_OF_MONTH, 1);
			int dayOfCurrentMonth = 1;
			// forces the fields to be recomputed before the day of week is set
			current.get(Calendar.DAY_OF_MONTH);

			current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());

			cells = new Object[rowCount][7];
			// Starts at -1 and rises each time a cell shows day 1. Example: May 2024 with
			// Sunday-first weeks starts at 28 April (offset -1), 1 May sets 0, and 1 June sets 1
			// at cell index 34. A month starting on the first weekday has no -1 cells.
			int monthOffset = -1;

			int firstweek = current.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;
			for (int row = 0; row < rowCount; row++) {
				for (int col = 0; col < 7; col++) {
					int day = current.get(Calendar.DAY_OF_MONTH);
					if (day == dayOfCurrentMonth) {
						monthOffset++;
						if (firstweek == -1) {
							firstweek = 0;
						} else if (current.get(Calendar.MONTH) == Calendar.JANUARY && monthOffset == 1) {
							firstweek = 1;
						}
					}
					CalendarDay target = new CalendarDay(day, monthOffset, firstweek);
					// Today is matched by day, month and year, so the same date in another year is
					// not marked.
					target.setCurrent(today.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == current.get(Calendar.MONTH)
							&& today.get(Calendar.YEAR) == current.get(Calendar.YEAR));
					cells[row][col] = target;
					current.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			return this;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return weekdayNames.length;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			return rowCount;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return cells[rowIndex][columnIndex];
		}

		/* (non-Javadoc)
		 *
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */

		@Override
		public String getColumnName(int column) {
			return weekdayNames[column];
		}

	}

	static {
		// Each table entry is decoded with one shared mask set; the colour keys, renderer keys and
		// weekday pattern are decoded separately.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i], 86, 67, 97, 31, 88);
		}
		blankColor = UIManager.getColor(decode("", 86, 67, 97, 31, 88));
		textColor = UIManager.getColor(decode("", 86, 67, 97, 31, 88));
		normalBackground = UIManager.getColor(decode("", 86, 67, 97, 31, 88));
		RENDERER_STRINGS = new String[] { decode("", 56, 71, 32, 103, 112), decode("", 56, 71, 32, 103, 112) };
		WEEKDAY_FORMAT = decode("", 13, 33, 54, 97, 118);
	}

	public static boolean toggle;
}
