package com.qa.kahramaa.kahramaa.CustomMonthPicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The twelve months of the month picker's grid, by short name. Months are 0 to 11 here; only
 * those from the start month to the end month can be picked, and the selection is moved into
 * that range when the range changes. The picked month is drawn on the theme background.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

    public interface OnSelectedListener {
        void onContentSelected();
    }

    private final Context context;
    private final OnSelectedListener listener;
    private String[] months;
    private int selected = Calendar.getInstance().get(Calendar.MONTH);
    private int startMonth = 0;
    private int endMonth = 11;
    private int backgroundMonth;

    public MonthAdapter(Context context, OnSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        setLocale(Locale.getDefault());
    }

    public void setLocale(Locale locale) {
        months = Arrays.copyOf(new DateFormatSymbols(locale).getShortMonths(), 12);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int month) {
        selected = month;
        notifyDataSetChanged();
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
        selected = Math.max(selected, startMonth);
        notifyDataSetChanged();
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
        selected = Math.min(selected, endMonth);
        notifyDataSetChanged();
    }

    /**
     * Background (a drawable or colour resource) of the picked month.
     */
    public void setBackgroundMonth(int backgroundMonth) {
        this.backgroundMonth = backgroundMonth;
        notifyDataSetChanged();
    }

    public String getShortMonth() {
        return months[selected];
    }

    /**
     * The picked month, 1 for January to 12 for December.
     */
    public int getMonth() {
        return selected + 1;
    }

    /**
     * First day of the picked month.
     */
    public int getStartDate() {
        return 1;
    }

    /**
     * Last day of the picked month, in the current year.
     */
    public int getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, selected);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    boolean isEnabled(int month) {
        return month >= startMonth && month <= endMonth;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(months[position]);
        view.setEnabled(isEnabled(position));
        view.setAlpha(isEnabled(position) ? 1f : 0.3f);
        boolean picked = position == selected;
        view.setBackgroundResource(picked ? backgroundMonth : 0);
        view.setTextColor(picked ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    public int getItemCount() {
        return months.length;
    }

    class MonthHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MonthHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && isEnabled(position)) {
                selected = position;
                notifyDataSetChanged();
                listener.onContentSelected();
            }
        }
    }
}
