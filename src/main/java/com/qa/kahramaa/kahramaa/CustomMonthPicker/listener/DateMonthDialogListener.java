/*
 * Declares one callback that passes a month, year, numMonth, position and tag.
 */
package com.qa.kahramaa.kahramaa.CustomMonthPicker.listener;

public interface DateMonthDialogListener {

    void onDateMonth(int month, int year, int numMonth, int position,String tag);
}
