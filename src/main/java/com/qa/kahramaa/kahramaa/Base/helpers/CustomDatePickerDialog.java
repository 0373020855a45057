/*
 * A DatePickerDialog that also builds a second DatePickerDialog with the same context, theme,
 * listener and date, and registers itself as that inner picker's date-change listener. getPicker
 * exposes the inner dialog, and updateTitle runs at construction and on each date change with the
 * year and zero-based month.
 */
package com.qa.kahramaa.kahramaa.Base.helpers;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {

    /**
     * A separate dialog from this one; date changes in its DatePicker reach onDateChanged below.
     */
    private DatePickerDialog mDatePicker;

    @SuppressLint("NewApi")
    public CustomDatePickerDialog(Context context, int theme, DatePickerDialog.OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        mDatePicker = new DatePickerDialog(context, theme, listener, year, monthOfYear, dayOfMonth);
        // Sets the inner picker to the date passed in and makes this
        // class its date-change listener. Months are zero-based.
        mDatePicker.getDatePicker().init(year, monthOfYear, dayOfMonth, this);
        updateTitle(year, monthOfYear);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        updateTitle(year, month);
    }

    private void updateTitle(int year, int month) {
        // Starts from the current time and replaces only year and month, so day and time fields
        // keep their current values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
    }

    public DatePickerDialog getPicker() {
        return mDatePicker;
    }

    public SimpleDateFormat getFormat() {
        // Builds a new formatter on each call, in the default locale, giving an abbreviated month
        // name, a comma and a four-digit year.
        return new SimpleDateFormat("MMM, yyyy");
    }
}
