/*
 * Colors the days of a MaterialCalendarView that belong to one attendance category. shouldDecorate
 * selects days by membership in the set given to the constructor. decorate then picks a text color
 * and background by matching the upper-cased category label against label strings loaded from
 * resources. Each instance serves one label and one set of days.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.qa.kahramaa.kahramaa.R;

import java.util.Collection;
import java.util.HashSet;

public class MyDecorator implements DayViewDecorator {

    private final int color;
    /**
     * Copied into a HashSet, so shouldDecorate is a hash lookup and later changes to the caller's
     * collection don't affect it.
     */
    private final HashSet<CalendarDay> dates;
    private ColorDrawable drawable;
    private Drawable imageDrawable;
    /**
     * Upper-cased in the constructor and compared with exact equals, so a match needs the resource
     * string in the same upper case.
     */
    private String responseLegend;

    /**
     * Defaults only; the constructor overwrites all of these except CURRENT_DAY with resource
     * strings.
     */
    private String WORKING_DAY = "WORKINGDAY";
    private String ABSENT_DAY = "ABSENT";
    private String LEAVE_DAY = "LEAVE";
    private String TRAINING_DAY = "TRAINING";
    private String CURRENT_DAY = "CURRENTDAY";
    private String WEEKEND = "WEEKEND";
    private String LESSHOUR = "LESSHOUR";
    private String WITHPERMISSION = "WITHPERMISSION";

    private Context context;

    public MyDecorator(Context context, int color, Collection<CalendarDay> dates, String resposeLabel) {
        this.context = context;
        this.color = color;
        this.dates = new HashSet<>(dates);
        // A null label throws NullPointerException here.
        this.responseLegend = resposeLabel.toUpperCase();

        // One shared plain-color background, used for weekend days, working days and unmatched
        // labels.
        drawable = new ColorDrawable(this.color);

        WORKING_DAY = context.getResources().getString(R.string.working_day);
        ABSENT_DAY = context.getResources().getString(R.string.absent_day);
        LEAVE_DAY = context.getResources().getString(R.string.leave_day);
        TRAINING_DAY = context.getResources().getString(R.string.training_day);
        WEEKEND = context.getResources().getString(R.string.weekend);
        LESSHOUR = context.getResources().getString(R.string.lesshour);
        WITHPERMISSION = context.getResources().getString(R.string.withpermission);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        // The first match wins. Absent, leave and training days get white text on a filled cell.
        // Weekend and working days get their own text color on the plain color background.
        // Less-hour and with-permission days get colored text on a bordered cell.
        if (ABSENT_DAY.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)));
            imageDrawable = context.getResources().getDrawable(R.drawable.calendar_cell_background_red);
            view.setBackgroundDrawable(imageDrawable);
        } else if (LEAVE_DAY.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)));
            imageDrawable = context.getResources().getDrawable(R.drawable.calendar_cell_background_green);
            view.setBackgroundDrawable(imageDrawable);
        } else if (TRAINING_DAY.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)));
            imageDrawable = context.getResources().getDrawable(R.drawable.calendar_cell_background_violet);
            view.setBackgroundDrawable(imageDrawable);
        } else if (WEEKEND.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.weekend_text_color)));
            view.setBackgroundDrawable(drawable);
        } else if (WORKING_DAY.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.attendance_days_color)));
            view.setBackgroundDrawable(drawable);
        } else if (LESSHOUR.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)));
            imageDrawable = context.getResources().getDrawable(R.drawable.calendar_cell_border_red);
            view.setBackgroundDrawable(imageDrawable);
        } else if (WITHPERMISSION.equals(responseLegend)) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)));
            imageDrawable = context.getResources().getDrawable(R.drawable.calendar_cell_border_green);
            view.setBackgroundDrawable(imageDrawable);
        }else {
            // An unmatched label gets only the plain color background, with no text color span.
            view.setBackgroundDrawable(drawable);
        }
    }
}
