/*
 * Shows one RecyclerView row per BeanLoanHistory in the list passed to the constructor, so that
 * list decides how many rows there are. onCreateViewHolder inflates the loan_history_list layout,
 * and the ViewHolder looks up its five text views once. onBindViewHolder then copies the trimmed
 * month, year, type, amount and remaining strings of the item at the bound position into those
 * views. A static round helper sits beside them.
 */
package com.qa.kahramaa.kahramaa.Loan.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanHistory;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class LoanHistoryAdapter extends RecyclerView.Adapter<LoanHistoryAdapter.ViewHolder> {

    private List<BeanLoanHistory> loanHistoriesList;
    DockActivity dockActivity;
    /**
     * Stays null unless assigned, and onClick tests it for null before each call, so clicks are
     * ignored until a listener is set.
     */
    OnItemClickListener onItemClickListener;

    public LoanHistoryAdapter(DockActivity dockActivity, List<BeanLoanHistory> loanHistoriesList) {
        this.dockActivity = dockActivity;
        this.loanHistoriesList = loanHistoriesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_history_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // trim() is called on every getter result, so each of the five fields must be non-null or
        // binding throws a NullPointerException.
        viewHolder.month.setText(loanHistoriesList.get(i).getMonth().trim());
        viewHolder.year.setText(loanHistoriesList.get(i).getYear().trim());
        viewHolder.tv_loan_type.setText(loanHistoriesList.get(i).getType().trim());

        viewHolder.tv_amount_value.setText(loanHistoriesList.get(i).getAmount().trim());
        viewHolder.tv_remaining_value.setText(loanHistoriesList.get(i).getRemaining().trim());


    }

    /**
     * Scales by 10^places, rounds half up to a long and scales back. For round(3.14159, 2): factor
     * 100, 314.159 rounds to 314, result 3.14. Negative places throw. Above 18 places the cast
     * clamps factor to Long.MAX_VALUE.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public int getItemCount() {
        return loanHistoriesList.size();
    }

    /**
     * View holder to display loan history row in list
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView month, year, tv_loan_type, tv_amount_value, tv_remaining_value;

        public ViewHolder(View view) {
            super(view);

            tv_amount_value = (AnyTextView) view.findViewById(R.id.tv_amount_value);
            tv_remaining_value = (AnyTextView) view.findViewById(R.id.tv_remaining_value);

            tv_loan_type = (AnyTextView) view.findViewById(R.id.tv_loan_type);
            month = (AnyTextView) view.findViewById(R.id.month);
            year = (AnyTextView) view.findViewById(R.id.year);
        }

        @Override
        public void onClick(View v) {
            // Sends the clicked view and this holder's position to the listener.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, getPosition());
        }
    }
}
