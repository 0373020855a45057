/*
 * Shows a month-and-year picker dialog. The constructor creates the inner Builder at once, which
 * inflates the layout, finds every button and fills a four-column grid from MonthAdapter, so the
 * outer setters work before show(). The first show() creates and displays the AlertDialog; later
 * calls redisplay the same one. Confirm and cancel listeners live in outer fields that the
 * Builder's click handlers read at click time. Range setters compare against the year held when
 * they are called, so setSelectedYear belongs before setStartRange and setEndRange.
 */
package com.qa.kahramaa.kahramaa.CustomMonthPicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.DateMonthDialogListener;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.OnCancelMonthDialogListener;
import com.qa.kahramaa.kahramaa.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomMonthPicker {
    private Context context;
    private AlertDialog mAlertDialog;
    private boolean isBuild = false;
    private DateMonthDialogListener dateMonthDialogListener;
    private OnCancelMonthDialogListener onCancelMonthDialogListener;

    Button next, previous;


    private Button mPositiveButton;
    private Button mNegativeButton;

    private Builder builder;

    public CustomMonthPicker(Context context) {
        this.context = context;
        builder = new Builder();

    }

    /**
     * The first call builds, and build() itself shows the dialog, so that path needs no separate
     * show().
     */
    public void show() {
        if (isBuild) {
            mAlertDialog.show();
        } else {
            builder.build();
            isBuild = true;
        }
    }

    /**
     * Until this runs the confirm button has no click listener; a null listener is stored as is
     * and makes the click throw a NullPointerException.
     */
    public CustomMonthPicker setPositiveButton(DateMonthDialogListener dateMonthDialogListener) {
        this.dateMonthDialogListener = dateMonthDialogListener;
        mPositiveButton.setOnClickListener(builder.positiveButtonClick());
        return this;
    }

    /**
     * Clicking cancel passes the dialog to the listener but does not dismiss it; closing is left
     * to the listener.
     */
    public CustomMonthPicker setNegativeButton(OnCancelMonthDialogListener onCancelMonthDialogListener) {
        this.onCancelMonthDialogListener = onCancelMonthDialogListener;
        mNegativeButton.setOnClickListener(builder.negativeButtonClick());
        return this;
    }

    public CustomMonthPicker setPositiveText(String text) {
        mPositiveButton.setText(text);

        return this;
    }

    public CustomMonthPicker setNegativeText(String text) {
        mNegativeButton.setText(text);
        return this;
    }

    public CustomMonthPicker setLocale(Locale locale) {
        builder.setLocale(locale);
        return this;
    }

    public CustomMonthPicker setSelectedMonth(int month) {
        builder.setSelectedMonth(month);
        return this;
    }

    public CustomMonthPicker setSelectedYear(int year) {
        builder.setSelectedYear(year);
        return this;
    }

    public CustomMonthPicker setColorTheme(int colourTheme) {
        builder.setColorTheme(colourTheme);
        return this;
    }

    public CustomMonthPicker setStartRange(int startMonth, int startYear) {
        builder.setStartRange(startMonth, startYear);
        return this;
    }

    public CustomMonthPicker setEndRange(int endMonth, int endYear) {
        builder.setEndRange(endMonth, endYear);
        return this;
    }

    /**
     * Requires show() first, because mAlertDialog is only assigned in build().
     */
    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * Holds the picker state and views; as the adapter's OnSelectedListener it is notified through
     * onContentSelected.
     */
    private class Builder implements MonthAdapter.OnSelectedListener {
        private TextView mTitleView;
        private AlertDialog.Builder alertBuilder;
        private View contentView;
        private int year = 2018;
        private MonthAdapter monthAdapter;

        /**
         * Months are indices 0 to 11, the span setCalendarView restores for a full year.
         */
        private int startMonth = 0, startYear = 2000;
        private int endMonth = 11, endYear = 2050;
        private TextView mYear;

        private Builder() {

            alertBuilder = new AlertDialog.Builder(context);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            mTitleView = (TextView) contentView.findViewById(R.id.title);
            mYear = (TextView) contentView.findViewById(R.id.text_year);
            next = (Button) contentView.findViewById(R.id.btn_next);
            next.setOnClickListener(nextButtonClick());

            previous = (Button) contentView.findViewById(R.id.btn_previous);
            previous.setOnClickListener(previousButtonClick());

            mPositiveButton = (Button) contentView.findViewById(R.id.btn_p);
            mNegativeButton = (Button) contentView.findViewById(R.id.btn_n);


            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            year = cal.get(Calendar.YEAR);


            monthAdapter = new MonthAdapter(context, this);
            RecyclerView myList = (RecyclerView) contentView.findViewById(R.id.recycler_view);
            myList.setLayoutManager(new GridLayoutManager(context, 4));
            myList.setHasFixedSize(true);
            myList.setAdapter(monthAdapter);
            mTitleView.setText(monthAdapter.getShortMonth() + "  " + year);
            // year was just read from the current date, so this normally hides next and leaves the
            // year label unwritten until setSelectedYear or a navigation click; setEndRange with a
            // different endYear shows next again.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if (year >= currentYear) {
                next.setVisibility(View.GONE);
            } else {
                mYear.setText("" + year);
            }

        }


        /**
         * The title is not rewritten here, so its month text stays as it was until another setter
         * or a selection updates it.
         */
        public void setLocale(Locale locale) {
            monthAdapter.setLocale(locale);
        }

        public void setSelectedMonth(int month) {
            monthAdapter.setSelectedItem(month);
            // One space here, two elsewhere and a comma in onContentSelected; the confirm listener
            // receives this text, so its format depends on which method wrote it last.
            mTitleView.setText(monthAdapter.getShortMonth() + " " + year);
        }

        /**
         * Only the labels change: button visibility and the adapter's month bounds stay as they
         * were until a range setter or a navigation click.
         */
        public void setSelectedYear(int year) {
            this.year = year;
            mYear.setText("" + year);
            mTitleView.setText(monthAdapter.getShortMonth() + "  " + year);
        }

        /**
         * Acts only when the current year matches. With year 2024, setStartRange(3, 2020) keeps
         * previous visible and leaves the adapter's start month alone; the bound applies once
         * navigation reaches 2020.
         */
        public void setStartRange(int startMonth, int startYear) {
            this.startYear = startYear;
            this.startMonth = startMonth;
            if (year == this.startYear) {
                previous.setVisibility(View.GONE);
                monthAdapter.setStartMonth(this.startMonth);
            } else {
                previous.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Mirrors setStartRange: next is hidden and the adapter gets endMonth only when the
         * current year equals endYear.
         */
        public void setEndRange(int endMonth, int endYear) {
            this.endYear = endYear;
            this.endMonth = endMonth;
            if (year == this.endYear) {
                next.setVisibility(View.GONE);
                monthAdapter.setEndMonth(this.endMonth);
            } else {
                next.setVisibility(View.VISIBLE);
            }
        }

        /**
         * colourTheme is a resource id, applied to both the toolbar background and the adapter's
         * month background.
         */
        public void setColorTheme(int colourTheme) {
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.linear_toolbar);
            layout.setBackgroundResource(colourTheme);
            monthAdapter.setBackgroundMonth(colourTheme);
        }

        public void build() {
            mAlertDialog = alertBuilder.create();
            mAlertDialog.show();
            // Cleared after show() so the custom content can take focus and bring up the soft
            // keyboard.
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            // The inflated view replaces the window content directly, so alertBuilder itself is
            // never given a view or buttons.
            mAlertDialog.getWindow().setContentView(contentView);
        }

        public View.OnClickListener nextButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The range is kept by setCalendarView hiding next at endYear: from 2049 with
                    // endYear 2050, one click gives 2050, hides next and passes endMonth to the
                    // adapter.
                    year += 1;
                    setCalendarView();
                }
            };
        }

        public View.OnClickListener previousButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    year -= 1;
                    setCalendarView();
                }
            };
        }

        /**
         * The start year hides previous and starts months at startMonth, the end year hides next
         * and ends at endMonth, and any other year shows both buttons with the full 0 to 11 range.
         */
        private void setCalendarView() {
            mYear.setText("" + year);
            if (year == startYear) {
                previous.setVisibility(View.GONE);

                next.setVisibility(View.VISIBLE);
                monthAdapter.setStartMonth(startMonth);
                monthAdapter.setEndMonth(11);

            } else if (year == endYear) {
                previous.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
                monthAdapter.setStartMonth(0);
                monthAdapter.setEndMonth(endMonth);

            } else {
                previous.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);

                monthAdapter.setStartMonth(0);
                monthAdapter.setEndMonth(11);
            }
            mTitleView.setText(monthAdapter.getShortMonth() + "  " + year);
        }


        public View.OnClickListener positiveButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the dialog is dismissed and gets the adapter's
                    // month and dates, the picker year and the title text as displayed.
                    dateMonthDialogListener.onDateMonth(monthAdapter.getMonth(), monthAdapter.getStartDate(), monthAdapter.getEndDate(), year, mTitleView.getText().toString());
                    mAlertDialog.dismiss();
                }
            };
        }

        public View.OnClickListener negativeButtonClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelMonthDialogListener.onCancel(mAlertDialog);
                }
            };
        }

        /**
         * Called back by MonthAdapter through OnSelectedListener, so the title follows the
         * adapter's current month.
         */
        @Override
        public void onContentSelected() {
            mTitleView.setText(monthAdapter.getShortMonth() + ", " + year);
        }
    }
}
