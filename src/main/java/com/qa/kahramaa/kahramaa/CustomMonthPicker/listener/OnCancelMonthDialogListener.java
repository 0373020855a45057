/*
 * Declares one callback, onCancel, which receives an appcompat AlertDialog.
 */
package com.qa.kahramaa.kahramaa.CustomMonthPicker.listener;

import android.support.v7.app.AlertDialog;

public interface OnCancelMonthDialogListener {

    void onCancel(AlertDialog dialog);
}
