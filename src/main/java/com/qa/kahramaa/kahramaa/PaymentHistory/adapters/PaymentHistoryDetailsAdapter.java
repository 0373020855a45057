/*
 * Shows PaymentHistoryDetails entries as label and value rows built from the
 * payment_history_details layout, with the entry's type as the label and its value as the text.
 * The first row gets a translucent background and every other row gets white, which sets it apart
 * from the rest. As in the list adapter, the list is held by reference, and taps on a row's
 * parentLayout go to the listener set through setOnItemClickListener with the clicked view and
 * position.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowOT;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryDetails;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class PaymentHistoryDetailsAdapter extends RecyclerView.Adapter<PaymentHistoryDetailsAdapter.ViewHolder> {

    DockActivity dockActivity;
    List<PaymentHistoryDetails> paymentHistoryDetailses;
    ICallbackWorkFlowOT mListener;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public PaymentHistoryDetailsAdapter(DockActivity activity, List<PaymentHistoryDetails> paymentHistoryDetailses) {
        this.dockActivity = activity;
        this.paymentHistoryDetailses = paymentHistoryDetailses;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_history_details, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both branches set a colour because holders are recycled. Without the else branch, a
        // holder first bound at position 0 would keep its translucent background when reused for a
        // later row.
        if(position==0){
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.translucent));
        }else{
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
        }
            // The type fills the left-hand label and the value fills the text beside it. Both come
            // from the same list entry at this position.
            holder.tv_text_bt.setText(paymentHistoryDetailses.get(position).getType());
            holder.tv_bt.setText(paymentHistoryDetailses.get(position).getValue());

    }

    /**
     * Same half-up decimal rounding as in PaymentHistoryAdapter. For example, round(1.236, 2)
     * gives 1.24, and negative places throw IllegalArgumentException.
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
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return paymentHistoryDetailses.size();
    }

    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView tv_text_bt,tv_bt;
        RelativeLayout parentLayout;

        public ViewHolder(View view) {
            super(view);
            tv_text_bt=view.findViewById(R.id.tv_text_bt);
            tv_bt=view.findViewById(R.id.tv_bt);
            parentLayout= (RelativeLayout) view.findViewById(R.id.parentLayout);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Only forwards when a listener has been set. The position comes from getPosition
                // at the time of the tap.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }


}
