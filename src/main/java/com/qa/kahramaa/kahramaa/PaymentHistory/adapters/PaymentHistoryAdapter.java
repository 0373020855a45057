/*
 * Turns a list of PaymentHistoryDetails into rows built from the payment_history_list layout,
 * showing date, year, receipt number, parent number and amount in each row. The adapter keeps the
 * caller's list reference rather than a copy, so item count, binding and getReceiptNumber all read
 * that same list. A tap on a row's parentLayout reaches ViewHolder.onClick, which passes the view
 * and layout position to the listener given to setOnItemClickListener. The caller can then map
 * that position back to a receipt with getReceiptNumber. getFilter builds one PaymentHistoryFilter
 * over the same list and this adapter on first use and returns it on every later call.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowOT;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryDetails;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> implements Filterable {

    DockActivity dockActivity;
    /**
     * Shared with the caller. Changes made to it appear on screen only after the adapter is
     * notified, as usual for RecyclerView.
     */
    List<PaymentHistoryDetails> paymentHistoryDetailses;
    /**
     * Null until the first getFilter call, then cached for the adapter's lifetime.
     */
    PaymentHistoryFilter filter;
    ICallbackWorkFlowOT mListener;
    /**
     * The Base interfaces listener, not the nested OnItemClickListener declared below. It stays
     * null until setOnItemClickListener is called, and row taps are ignored while it is null.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public PaymentHistoryAdapter(DockActivity activity, List<PaymentHistoryDetails> paymentHistoryDetailses) {
        this.dockActivity = activity;
        this.paymentHistoryDetailses = paymentHistoryDetailses;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_history_list, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            // The date value goes into the month view. The amount has two spaces and QAR appended,
            // so an amount of "150.5" shows as "150.5  QAR", and a null amount shows as "null
            // QAR".
            holder.month.setText(paymentHistoryDetailses.get(position).getDate());
            holder.year.setText(paymentHistoryDetailses.get(position).getYear());
            holder.tv_receipt_number.setText(paymentHistoryDetailses.get(position).getReceiptNumber());
            holder.tv_parent_number.setText(paymentHistoryDetailses.get(position).getParentNumber());
            holder.tv_amount.setText(paymentHistoryDetailses.get(position).getAmount()+"  QAR");

    }

    @Override
    public Filter getFilter() {
        // Lazy creation means the filter is tied to the list held at first call; a list swapped in
        // later would not reach it.
        if (filter == null) {
            filter = new PaymentHistoryFilter(this.paymentHistoryDetailses, this);
        }
        return filter;
    }

    /**
     * Rounds to the given number of decimal places by scaling, rounding half up with Math.round,
     * then scaling back. For example, round(1.236, 2) gives factor 100 and 123.6, which rounds to
     * 124 and returns 1.24. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowOT mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    @Override
    public int getItemCount() {
        return paymentHistoryDetailses.size();
    }

    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView tv_parent_number,tv_receipt_number,tv_amount,tv_amount_value;
        AnyTextView month,year;
        RelativeLayout parentLayout;
        ImageView forward;

        /**
         * Only parentLayout gets the click listener, so taps outside that layout are not reported.
         */
        public ViewHolder(View view) {
            super(view);
            tv_parent_number=view.findViewById(R.id.tv_parent_number);
            tv_amount=view.findViewById(R.id.tv_amount);
            tv_receipt_number=view.findViewById(R.id.tv_receipt_number);
            month=view.findViewById(R.id.month);
            year=view.findViewById(R.id.year);
            parentLayout= (RelativeLayout) view.findViewById(R.id.parentLayout);
            forward= (ImageView) view.findViewById(R.id.forward);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is the one in the current layout, which the caller can pass to
                // getReceiptNumber.
                onItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * There is no bounds check, so a position outside the list throws IndexOutOfBoundsException
     * from List.get.
     */
    public String getReceiptNumber(int position){
        return paymentHistoryDetailses.get(position).getReceiptNumber();
    }

}
