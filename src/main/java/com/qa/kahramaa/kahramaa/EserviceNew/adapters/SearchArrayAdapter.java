/*
 * Backs a name search list with an ArrayAdapter of Search items and a prefix filter. The
 * constructor keeps the given list as items, which ArrayAdapter also uses as its backing list, and
 * a shallow clone as itemsAll. Filtering always matches against itemsAll and refills the adapter
 * through clear and add, so getView reads the filtered rows from items. Taps on a row's name label
 * go to one listener.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.EserviceNew.beans.Search;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class SearchArrayAdapter extends ArrayAdapter<Search> implements View.OnClickListener {

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            Search search = (Search) resultValue;
            return search.getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches against itemsAll, the full list. Each call builds its own suggestions
            // list.
            if (constraint != null) {
                ArrayList<Search> suggestions = new ArrayList<Search>();
                for (Search search : itemsAll) {
                    // Case-insensitive prefix match: "ab" matches "Abc" but not "Cab".
                    if (search.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(search);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields count 0, which publishResults treats as leaving the
                // rows as they are.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Search> filteredList = (ArrayList<Search>) results.values;
            // Only a non-empty match list replaces the rows, so a constraint with no matches keeps
            // the previous rows shown.
            if (results != null && results.count > 0) {
                clear();
                for (Search c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
    OnItemClickListener onItemClickListener;
    private ArrayList<Search> items, itemsAll;
    private int viewResourceId;

    public SearchArrayAdapter(Context context, int viewResourceId, ArrayList<Search> items) {
        super(context, viewResourceId, items);
        this.items = items;
        // The clone shares the Search objects, but clearing and refilling items during filtering
        // leaves itemsAll whole.
        this.itemsAll = (ArrayList<Search>) items.clone();
        this.viewResourceId = viewResourceId;
    }

    /**
     * setTextAlignment needs API 17, and the annotation silences lint's API-level check for it.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled convertView is reused; otherwise the row is inflated from viewResourceId
        // without a parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }
        Search search = items.get(position);
        if (search != null) {
            TextView nameLabel = (TextView) v.findViewById(R.id.searchNameLabel);
            if (nameLabel != null) {
                nameLabel.setCompoundDrawablePadding(10);
                nameLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                nameLabel.setText(search.getName());
                nameLabel.setOnClickListener(this);

            }

        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public void onClick(View v) {
        if (SearchArrayAdapter.this.onItemClickListener != null) {
            // Every tap reports position 0, so only the passed view tells which name was tapped.
            SearchArrayAdapter.this.onItemClickListener.onItemClick(v, 0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
