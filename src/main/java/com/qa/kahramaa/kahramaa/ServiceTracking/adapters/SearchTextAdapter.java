/*
 * Supplies name suggestions for a text field that filters as the user types. The constructor keeps
 * a clone of the starting list in itemsAll as a fixed source. nameFilter matches names against
 * that clone by case-insensitive prefix, and publishResults swaps the matches into the displayed
 * list. getView shows each name and forwards clicks on the label to the registered
 * OnItemClickListener.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.Search;

import java.util.ArrayList;

public class SearchTextAdapter extends ArrayAdapter<Search> implements View.OnClickListener {
    /**
     * items is the list handed to the ArrayAdapter superclass, so clear and add in publishResults
     * change it. itemsAll is a shallow clone that filtering only reads.
     */
    private ArrayList<Search> items, itemsAll;
    private int viewResourceId;
    OnItemClickListener onItemClickListener;

    public SearchTextAdapter(Context context, int viewResourceId, ArrayList<Search> items) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Search>) items.clone();
        this.viewResourceId = viewResourceId;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View customerView = convertView;
        if (customerView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customerView = vi.inflate(viewResourceId, null);
        }
        Search search = items.get(position);
        if (search != null) {
            TextView customerNameLabel = (TextView) customerView.findViewById(R.id.searchNameLabel);
            if (customerNameLabel != null) {
                customerNameLabel.setCompoundDrawablePadding(10);
                customerNameLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                customerNameLabel.setText(search.getName());
                // Clicks reach onClick, which receives only the view and not the row position.
                customerNameLabel.setOnClickListener(this);
            }
        }
        return customerView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            // Supplies the chosen item's name as the text placed in the field.
            return ((Search) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {


            if (constraint != null) {
                // Each pass builds its own suggestions list, which is itself the result value.
                ArrayList<Search> suggestions = new ArrayList<Search>();
                for (Search customer : itemsAll) {
                    // Both sides are lower-cased before the prefix test. For example, "ab" matches
                    // "Abc" but not "Cab".
                    if (customer.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(customer);

                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results, which publishResults ignores, so the
                // shown list stays as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Search> filterList = (ArrayList<Search>) results.values;

            // When nothing matches, the previous suggestions stay on screen instead of being
            // cleared.
            if (results != null && results.count > 0) {

                clear();
                for (Search c : filterList) {
                    add(c);
                }

                notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The position passed on is always 0; a listener can tell rows apart only by the clicked
        // view.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
