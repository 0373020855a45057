package com.qa.kahramaa.kahramaa.Base.helpers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A TimePickerDialog that keeps the chosen time between a minimum and a maximum (setMin,
 * setMax): a time turned below the minimum snaps back to it, one above the maximum to the
 * maximum. A minute of 60 or more carries into the hour, so setMin(10, 60) means 11:00.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private int minMinutes = 0;
    private int maxMinutes = 24 * 60 - 1;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        minMinutes = hour * 60 + minute;
    }

    public void setMax(int hour, int minute) {
        maxMinutes = hour * 60 + minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        int chosen = hourOfDay * 60 + minute;
        int allowed = Math.max(minMinutes, Math.min(maxMinutes, chosen));
        if (allowed != chosen) {
            updateTime(allowed / 60, allowed % 60);
        }
    }
}
