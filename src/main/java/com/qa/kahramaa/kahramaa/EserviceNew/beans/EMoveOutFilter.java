package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import android.widget.Filter;

import com.qa.kahramaa.kahramaa.EserviceNew.adapters.EasyMoveOutAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search of the easy move-out list: keeps the rows whose electricity number contains the typed
 * text (ignoring case); empty text brings back every row. It filters the full list it was made
 * with and hands the result to the adapter, so the rows keep their checked state.
 */
public class EMoveOutFilter extends Filter {
    private final List<BeanEMoveElectricityList> allItems;
    private final EasyMoveOutAdapter adapter;

    public EMoveOutFilter(List<BeanEMoveElectricityList> items, EasyMoveOutAdapter adapter) {
        this.allItems = new ArrayList<>(items);
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
        List<BeanEMoveElectricityList> matches = new ArrayList<>();
        for (BeanEMoveElectricityList item : allItems) {
            String number = item.getElectricityNo();
            if (query.isEmpty() || (number != null && number.toLowerCase(Locale.US).contains(query))) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.beanEMoveElectricityLists = (List<BeanEMoveElectricityList>) results.values;
        adapter.notifyDataSetChanged();
    }
}
