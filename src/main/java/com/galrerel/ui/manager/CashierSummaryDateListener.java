/*
 * Checks a date picked in the cashier summary's picker and, if it is valid, saves it on the
 * CashierSummary in two string forms and shows it. pickerTarget decides whether the start or the
 * end date is being set. Each branch parses today, the start date and the end date with one
 * MM/dd/yyyy parser and compares them in whole seconds. Instead of saving, it shows a toast when
 * the date is after today or, for an end date, before the start date.
 */
package com.galrerel.ui.manager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.galrerel.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class CashierSummaryDateListener implements DatePickerDialog.OnDateSetListener {

	final CashierSummary summary;
	
	CashierSummaryDateListener(final CashierSummary summary0){
		summary = summary0;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		Date todayDate = null, startDate_ = null, endDate_ = null;

		Calendar today = Calendar.getInstance();

		// If pickerTarget matches neither flag, the picked date is dropped and nothing on the
		// summary changes.
		if (summary.pickerTarget.equals(summary.startDateFlag)) {

			String todayDate_ = DateTimeUtil.getDateInCurrentMonth(today
					.get(Calendar.DAY_OF_MONTH) - 1);

			// The picker's month is zero-based, so monthOfYear 0 becomes month 1; the parts are
			// joined in month/day/year order to suit the parser.
			String startDate_s_ = DateTimeUtil.Tow_Zero(monthOfYear + 1) + "/"
					+ DateTimeUtil.Tow_Zero(dayOfMonth) + "/" + year;

			// endDateDisplay is stored month-day-year with dashes; swapping in slashes lets the
			// same parser read it.
			String endDate_s_ = summary.endDateDisplay.replace("-", "/");

			SimpleDateFormat sdf_d = new SimpleDateFormat("MM/dd/yyyy");

			try {

				todayDate = sdf_d.parse(todayDate_);
				startDate_ = sdf_d.parse(startDate_s_);
				endDate_ = sdf_d.parse(endDate_s_);
				

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Date-only strings parse to midnight of their day, so the same day compares equal
			// here and today itself passes the strict greater-than test.
			long todayDate_f = todayDate.getTime() / 1000;
			long startDate_f = startDate_.getTime() / 1000;
			long endDate_f = endDate_.getTime() / 1000;

			if (startDate_f > todayDate_f) {
				Toast.makeText(summary, "请选择今日及以前的日期!",
						Toast.LENGTH_SHORT)
						.show();

			} else {
				// startDate is year-first with dashes and is what the text view shows;
				// startDateDisplay keeps the month-first form that the end branch turns back into
				// a parseable string.
				summary.startDate = year + "-" + DateTimeUtil.Tow_Zero(monthOfYear + 1)
						+ "-" + DateTimeUtil.Tow_Zero(dayOfMonth);

				summary.startDateDisplay = DateTimeUtil.Tow_Zero(monthOfYear + 1) + "-"
						+ DateTimeUtil.Tow_Zero(dayOfMonth) + "-" + year;

				summary.startDateText.setText(summary.startDate);
			}
		}

		else if (summary.pickerTarget.equals(summary.endDateFlag)) {

			String todayDate_ = DateTimeUtil.getDateInCurrentMonth(today
					.get(Calendar.DAY_OF_MONTH) - 1);

			String startDate_s_ = summary.startDateDisplay.replace("-", "/");

			String endDate_s_ = DateTimeUtil.Tow_Zero(monthOfYear + 1) + "/"
					+ DateTimeUtil.Tow_Zero(dayOfMonth) + "/" + year;

			SimpleDateFormat sdf_d = new SimpleDateFormat("MM/dd/yyyy");

			try {

				todayDate = sdf_d.parse(todayDate_);
				startDate_ = sdf_d.parse(startDate_s_);
				endDate_ = sdf_d.parse(endDate_s_);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			long todayDate_f = todayDate.getTime() / 1000;
			long startDate_f = startDate_.getTime() / 1000;
			long endDate_f = endDate_.getTime() / 1000;

			// The end date is checked against today first, then against the start date; a date
			// equal to either passes both tests.
			if (endDate_f > todayDate_f) {
				Toast.makeText(summary, "请选择今日及以前的日期!",
						Toast.LENGTH_SHORT)
						.show();

			} else if (endDate_f < startDate_f) {

				Toast.makeText(summary, "结束日期不能早于开始日期!",
						Toast.LENGTH_SHORT).show();

			} else {

				summary.endDate = year + "-" + DateTimeUtil.Tow_Zero(monthOfYear + 1)
						+ "-" + DateTimeUtil.Tow_Zero(dayOfMonth);

				summary.endDateDisplay = DateTimeUtil.Tow_Zero(monthOfYear + 1) + "-"
						+ DateTimeUtil.Tow_Zero(dayOfMonth) + "-" + year;

				summary.endDateText.setText(summary.endDate);
			}
		}
	}
}
