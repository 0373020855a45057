package com.qa.kahramaa.kahramaa.PaymentHistory.adapters;

import android.widget.Filter;

import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search of the payment history: keeps the payments whose receipt number or electricity number
 * contains the typed text (ignoring case); empty text brings back every payment. It filters the
 * full list it was made with and hands the result to the adapter.
 */
public class PaymentHistoryFilter extends Filter {
    private final List<PaymentHistoryDetails> allPayments;
    private final PaymentHistoryAdapter adapter;

    public PaymentHistoryFilter(List<PaymentHistoryDetails> payments, PaymentHistoryAdapter adapter) {
        this.allPayments = new ArrayList<>(payments);
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
        List<PaymentHistoryDetails> matches = new ArrayList<>();
        for (PaymentHistoryDetails payment : allPayments) {
            if (query.isEmpty() || contains(payment.getReceiptNumber(), query) || contains(payment.getParentNumber(), query)) {
                matches.add(payment);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.US).contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.paymentHistoryDetailses = (List<PaymentHistoryDetails>) results.values;
        adapter.notifyDataSetChanged();
    }
}
