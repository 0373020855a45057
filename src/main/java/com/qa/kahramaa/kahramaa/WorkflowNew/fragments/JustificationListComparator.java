/*
 * Sorts justification entries newest first by parsing each permission date string with one shared
 * formatter and comparing the second date to the first.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class JustificationListComparator implements Comparator<WfJustificationDetails> {

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);


    @Override
    public int compare(WfJustificationDetails lhs, WfJustificationDetails rhs) {
        // A failed parse prints the trace and leaves that side at the time of this call.
        Date date1 = new Date();
        Date date2 = new Date();
        try {

            date1 = simpleDateFormat.parse(lhs.getGetPermissionDate());
            date2 = simpleDateFormat.parse(rhs.getGetPermissionDate());

        } catch (Exception e) {
            e.printStackTrace();
        }
        //descending order
        return date2.compareTo(date1);
    }
}
