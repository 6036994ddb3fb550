/*
 * Implements a drop-down date field: the popup stacks a navigation row of arrows, year and month
 * spinners and a today button over a CalendarPanel, and client handlers in jsFile handle the
 * interaction. setDate checks the bounds, then gives the inherited setSelection a yyyy-MM-dd id
 * and display text; getDate parses the text back, trying the id form before a lenient digit
 * parser. Bounds live on the calendar panel and are mirrored into the year spinner and client
 * data. The bound setters also check the current value, so a date outside new bounds must be
 * changed first.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.custom.CustomInfoGroup;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.CalendarPanel;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Spinner;
import com.cyvonia.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePicker extends AbstractComboPanel {

	/**
	 * Used by setDate when no textFormat is set and the locale is not Chinese; static, so all
	 * pickers share it.
	 */
	private static SimpleDateFormat enFormat = new SimpleDateFormat("MM'/'dd'/'yyyy");
	private static SimpleDateFormat cnFormat = new SimpleDateFormat("yyyy'年'M'月'd'日'");

	/**
	 * Id format: setDate sends this form to setSelection and getDate tries it first.
	 */
	private SimpleDateFormat idFormat = new SimpleDateFormat("yyyy'-'MM'-'dd");

	private SimpleDateFormat textFormat = null;

	/**
	 * Also passes the pattern to setCustomObject under the textFormat key; it overrides the locale
	 * formats from the next setDate call on, not for text already shown.
	 */
	public void setTextFormat(String textFormatStr) {
		this.textFormat = new SimpleDateFormat(textFormatStr);

		JSONObject json = new JSONObject();
		json.put(CUSTOMOBJECT_TEXTFORMAT, textFormatStr);
		this.setCustomObject(CUSTOMOBJECT_TEXTFORMAT, json);
	}

	private static final String CUSTOMOBJECT_TEXTFORMAT = "textFormat";

	private Control thisControl = this;

	private CalendarPanel calendarPanel;
	private Spinner yearList;
	private Spinner monthList;

	public DatePicker(Composite parent) {
		this(parent, 0);
	}
	/**
	 * Filter for setRegExp: one to eight digits, then at most two groups of non-digits with up to
	 * two digits each, then one optional non-digit; 20240315, 2024-3-15 and 3/15 all match.
	 */
	private final String rdate = "^(\\d{1,8}(\\D+\\d{0,2}){0,2}\\D?)$";

	/**
	 * initTopArea must create yearList and monthList before their handlers are added, and it runs
	 * before the calendar panel is built so the one-column grid puts the navigation row on top.
	 */
	public DatePicker(Composite parent, int style) {
		super(parent, style);
		setRegExp(rdate);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.horizontalSpacing = 2;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;

		getComposite().setLayout(gridLayout);
		setPanelHeight(160);
		setPanelWidth(200);

		initTopArea();

		this.calendarPanel = new CalendarPanel(getComposite(), 0);
		calendarPanel.setCssClassName("datepick_body_bg");
		calendarPanel.setLayoutData(GridData.INS_FILL_BOTH);

		yearList.addClientEventHandler("document", jsFile, "handleDatePickerYearSelection");
		yearList.addClientEventHandler("key_up", jsFile, "handleDatePickerKeyUp");

		monthList.addClientEventHandler("document", jsFile, "handleDatePickerMonthSelection");
		monthList.addClientEventHandler("key_up", jsFile, "handleDatePickerKeyUp");

		calendarPanel.addClientEventHandler("selection", jsFile, "handleDatePickerSelection");
		addClientEventHandler("panel_popup", jsFile, "handleDatePickerPanelPopup");
		addClientEventHandler("panel_close", jsFile, "handleDatePickerPanelClose");
		addClientEventHandler("focus_out", jsFile, "handleDatePickerFocusOut");
		addClientEventHandler("document", jsFile, "handleDatePickerDocument");
	}

	/**
	 * Nine columns, one per child in a single row: two left arrows, year spinner and label, month
	 * spinner and label, two right arrows, today button.
	 */
	private void initTopArea() {
		Composite topArea = new Composite(getComposite());
		topArea.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 9;
		gridLayout.horizontalSpacing = 2;
		gridLayout.marginRight = 2;
		gridLayout.marginLeft = 2;
		gridLayout.marginBottom = 1;
		gridLayout.marginTop = 1;
		topArea.setLayout(gridLayout);
		topArea.setCssClassName("datepick_bg");

		GridData labelData = new GridData();
		labelData.widthHint = 15;
		GridData textData0 = new GridData();
		textData0.widthHint = 30;

		GridData textData1 = new GridData();
		textData1.widthHint = 15;

		Label label0 = new Label(topArea);
		label0.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "images/datePicker/arrow_l_02.png"));
		label0.setCursor(Cursor.HAND);
		label0.setLayoutData(labelData);
		// Arrow clicks call named client functions directly, so stepping the year or month happens
		// on the client.
		label0.addClientEventHandler("click", "_datepicker_decrease_year");

		Label label1 = new Label(topArea);
		label1.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "images/datePicker/arrow_l_01.png"));
		label1.setCursor(Cursor.HAND);
		label1.setLayoutData(labelData);
		label1.addClientEventHandler("click", "_datepicker_decrease_month");

		yearList = new Spinner(topArea);
		yearList.setCssClassName("_system_none_border_");
		yearList.setLayoutData(textData0);
		yearList.setMaximum(9999);
		yearList.setButtonVisible(false);

		Label labelY = new Label(topArea);
		labelY.setLayoutData(labelData);
		labelY.setText(getParent().getContext().localize(getParent().getContext().find(CustomInfoGroup.class).Y) + "  ");

		monthList = new Spinner(topArea, 131072);
		monthList.setCssClassName("_system_none_border_");
		monthList.setLayoutData(textData1);
		monthList.setMinimum(1);
		monthList.setMaximum(12);
		monthList.setButtonVisible(false);

		Label labelM = new Label(topArea);
		labelM.setLayoutData(labelData);
		labelM.setText(getParent().getContext().localize(getParent().getContext().find(CustomInfoGroup.class).M) + "  ");

		Label label2 = new Label(topArea);
		label2.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "images/datePicker/arrow_r_01.png"));
		label2.setCursor(Cursor.HAND);
		label2.setLayoutData(labelData);
		label2.addClientEventHandler("click", "_datepicker_increase_month");

		Label label3 = new Label(topArea);
		label3.setImage(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "images/datePicker/arrow_r_02.png"));
		label3.setCursor(Cursor.HAND);
		label3.setLayoutData(labelData);
		label3.addClientEventHandler("click", "_datepicker_increase_year");

		Button todayBtn = new Button(topArea, 8);
		GridData layoutData = new GridData();
		layoutData.heightHint = 24;
		layoutData.horizontalIndent = 6;
		todayBtn.setLayoutData(layoutData);
		todayBtn.setText(getParent().getContext().localize(getParent().getContext().find(CustomInfoGroup.class).TODAY));
		todayBtn.addClientEventHandler("action", jsFile, "handleDatePickerTodayClick");
	}

	/**
	 * Validation runs first, so an out-of-bounds date throws before anything changes; text and
	 * description are cleared so the display comes only from setSelection.
	 */
	public void setDate(Date date) {
		checkSetCurDate(date);
		((TextElement) (Object) getUIElement()).setText(null);
		((TextElement) (Object) getUIElement()).setDescription(null);
		if (date == null) {
			setSelection(null, "");
			cacheDate(null);
			setClientObject("initDate", null);
		} else if (textFormat != null) {
			setSelection(idFormat.format(date), textFormat.format(date));
		} else if (Display.getCurrent().getLocale().equals(Locale.CHINESE) || Display.getCurrent().getLocale().equals(Locale.CHINA)) {
			setSelection(idFormat.format(date), cnFormat.format(date));
		} else {
			setSelection(idFormat.format(date), enFormat.format(date));
		}
	}

	/**
	 * Reads the shown text, or the cached text when getText returns null; empty text yields null
	 * and resets the cache.
	 */
	public Date getDate() {
		String text = getText();
		if (text == null) {
			if (getCacheDate() == null || getCacheDate().trim().length() == 0) {
				return null;
			}
			text = getCacheDate();
		}
		try {
			if (StringUtils.isEmpty(text)) {
				cacheDate(null);
				return null;
			} else {
				return idFormat.parse(text);
			}
		} catch (ParseException e) {
			// Text not in id form goes through the lenient parser, and only this result is
			// bounds-checked; a result past either bound gives null, compared to the millisecond
			// against a local-midnight date.
			Date result = datepickerParseString(text);
			Date max = getMaxDate();
			if (max != null && result.getTime() > max.getTime()) {
				return null;
			}
			Date min = getMinDate();
			if (min != null && result.getTime() < min.getTime()) {
				return null;
			}
			return result;
		}
	}

	/**
	 * Missing or out-of-range parts default to today. Edge non-digits are stripped and inner runs
	 * become '-', so 2024年3月15日 becomes 2024-3-15. The deprecated getters give year minus 1900 and
	 * a 0-based month, hence the shifts below.
	 */
	private static Date datepickerParseString(String dateString) {
		dateString = dateString.replaceAll("^\\D+|\\D+$", "").replaceAll("\\D+", "-");
		Date date = new Date();
		int _year = date.getYear();
		int _month = date.getMonth();
		int _day = date.getDate();

		int year = 0;
		int month = 0;
		int day = 0;

		if (StringUtils.isNotEmpty(dateString)) {
			String[] arr = dateString.split("-");
			switch (arr.length) {
				case 3:
					year = Integer.parseInt(arr[0]);
					month = Integer.parseInt(arr[1]);
					day = Integer.parseInt(arr[2]);
					break;
				// Two parts are year-month when the first has four digits, else month-day: 3-15
				// gives month 3, day 15 and today's year.
				case 2:
					if (arr[0].length() == 4) {
						year = Integer.parseInt(arr[0]);
						month = Integer.parseInt(arr[1]);
					} else {
						month = Integer.parseInt(arr[0]);
						day = Integer.parseInt(arr[1]);
					}
					break;
				// Over four digits: 20240315 gives 2024, 3, 15; in 2024315 the month 31 exceeds
				// 12, so it becomes month 3 and day 15. Five or six digits set only the year,
				// exactly four the year, fewer the day.
				case 1:
					if (arr[0].length() > 4) {
						year = Integer.parseInt(arr[0].substring(0, 4));

						if (arr[0].length() >= 7) {
							month = Integer.parseInt(arr[0].substring(4, 6));
							if (month > 12) {
								month = Integer.parseInt(arr[0].substring(4, 5));
								day = Integer.parseInt(arr[0].substring(5));
							} else {
								day = Integer.parseInt(arr[0].substring(6));
							}
						}
					} else if (arr[0].length() == 4) {
						year = Integer.parseInt(arr[0]);
					} else {
						day = Integer.parseInt(arr[0]);
					}
					break;
			}

			// A day in range but past the month's end, like 31 in a 30-day month, rolls into the
			// next month via the lenient Date constructor.
			if (year > 0 && year < 9999) {
				_year = year - 1900;
			}
			if (month > 0 && month < 13) {
				_month = month - 1;
			}
			if (day > 0 && day < 32) {
				_day = day;
			}
		}

		return new Date(_year, _month, _day);
	}

	/**
	 * Validates, then stores the max on the calendar panel, caps the year spinner at its year
	 * (Integer.MAX_VALUE for null) and writes it in epoch milliseconds to the panel's client data,
	 * reusing that object so a stored minDate survives.
	 */
	public void setMaxDate(Date date) {
		checkSetMaxDate(date);
		calendarPanel.setMaxDate(date);

		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			yearList.setMaximum(c.get(Calendar.YEAR));
		} else {
			yearList.setMaximum(Integer.MAX_VALUE);
		}

		JSONObject json = (JSONObject) calendarPanel.getClientData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			if (date == null) {
				json.remove("maxDate");
			} else {
				json.put("maxDate", date.getTime());
			}
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		calendarPanel.setClientData(json);
	}

	/**
	 * Same as setMaxDate for the lower bound, with Integer.MIN_VALUE as the spinner floor when
	 * null.
	 */
	public void setMinDate(Date date) {
		checkSetMinDate(date);
		calendarPanel.setMinDate(date);

		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			yearList.setMinimum(c.get(Calendar.YEAR));
		} else {
			yearList.setMinimum(Integer.MIN_VALUE);
		}

		JSONObject json = (JSONObject) calendarPanel.getClientData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			if (date == null) {
				json.remove("minDate");
			} else {
				json.put("minDate", date.getTime());
			}
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		calendarPanel.setClientData(json);
	}

	public Date getMaxDate() {
		return calendarPanel.getMaxDate();
	}

	public Date getMinDate() {
		return calendarPanel.getMinDate();
	}

	@Override
	public void clear() {
	}

	/**
	 * Null passes; otherwise the min may not be after the max or the current value. Checks are by
	 * day, so a min on the current day is allowed.
	 */
	private void checkSetMinDate(Date min) {
		if (min == null) {
			return;
		}
		Date max = getMaxDate();
		if (max != null) {
			if (compareDateTo(min, max) == 1) {
				throw new IllegalArgumentException("最小日期不能比最大日期大！");
			}
		}

		Date cur = getDate();
		if (cur != null) {
			if (compareDateTo(min, cur) == 1) {
				throw new IllegalArgumentException("最小日期不能比当前日期大！");
			}
		}
	}

	private void checkSetMaxDate(Date max) {
		if (max == null) {
			return;
		}
		Date min = getMinDate();
		if (min != null) {
			if (compareDateTo(min, max) == 1) {
				throw new IllegalArgumentException("最大日期不能比最小日期小！");
			}
		}

		Date cur = getDate();
		if (cur != null) {
			if (compareDateTo(max, cur) == -1) {
				throw new IllegalArgumentException("最大日期不能比当前日期小！");
			}
		}
	}

	/**
	 * Called by setDate: the date may not fall before the min or after the max; null skips both
	 * checks.
	 */
	private void checkSetCurDate(Date cur) {
		if (cur == null) {
			return;
		}
		Date min = getMinDate();
		if (min != null) {
			if (compareDateTo(min, cur) == 1) {
				throw new IllegalArgumentException("当前日期不能比最小日期小！");
			}
		}

		Date max = getMaxDate();
		if (max != null) {
			if (compareDateTo(max, cur) == -1) {
				throw new IllegalArgumentException("当前日期不能比最大日期大！");
			}
		}
	}

	/**
	 * 忽略时分秒的比较，精度到日
	 */
	private int compareDateTo(Date d1, Date d2) {
		// Compares year, then month, then day in the default zone, returning only -1, 0 or 1,
		// which callers test for exactly.
		Calendar c = Calendar.getInstance();

		c.setTime(d1);
		int year1 = c.get(Calendar.YEAR);
		int month1 = c.get(Calendar.MONTH);
		int day1 = c.get(Calendar.DAY_OF_MONTH);

		c.setTime(d2);
		int year2 = c.get(Calendar.YEAR);
		int month2 = c.get(Calendar.MONTH);
		int day2 = c.get(Calendar.DAY_OF_MONTH);

		if (year1 > year2) {
			return 1;
		} else if (year1 < year2) {
			return -1;
		}

		if (month1 > month2) {
			return 1;
		} else if (month1 < month2) {
			return -1;
		}

		if (day1 > day2) {
			return 1;
		} else if (day1 < day2) {
			return -1;
		}
		return 0;
	}

	/**
	 * Fallback read by getDate when getText returns null; reset to null by setDate(null) and by
	 * empty text.
	 */
	private String cacheDate;

	private void cacheDate(String date) {
		this.cacheDate = date;
	}

	private String getCacheDate() {
		return this.cacheDate;
	}
}
