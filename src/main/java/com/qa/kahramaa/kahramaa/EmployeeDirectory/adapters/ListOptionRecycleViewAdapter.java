/*
 * Shows a list of search-criteria options as one text row per entry, displaying each entry's
 * trimmed description. Taps on an option's text are reported to one shared listener, along with
 * the tapped view and the row position. The list passed to the constructor is read directly by
 * getItemCount and binding, and this class has no method to replace it.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDropDownListResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class ListOptionRecycleViewAdapter extends RecyclerView.Adapter<ListOptionRecycleViewAdapter.ViewHolder> {
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    /**
     * Held by reference and must be non-null, since getItemCount calls size on it.
     */
    private List<EmployeeDropDownListResponse.SearchCriteriaInfo> menuItems;
    /**
     * Shared by all holders; null means option taps are ignored.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private String listType;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    public ListOptionRecycleViewAdapter(FragmentActivity activity, List<EmployeeDropDownListResponse.SearchCriteriaInfo> mDataset, String listType) {
        this.mActivity = activity;
        this.menuItems = mDataset;
        this.listType = listType;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        AnyTextView tv_option;

        public ViewHolder(View v) {
            super(v);

            tv_option=(AnyTextView) v.findViewById(R.id.tv_option);

            // Only the option's text view gets the click handler, so a tap is reported only when
            // it lands on that view.
            tv_option.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips reporting until a listener has been set.
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v,getPosition());
            }
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option_list, parent, false);

        prefHelper=new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry's description is trimmed before display; the ids on the entry are not shown.
        holder.tv_option.setText(getTrimmedText(menuItems.get(position).getDescription()));
    }

    /**
     * Returns null for null input and otherwise the String.trim result, so " Finance " becomes
     * "Finance".
     */
    public String getTrimmedText(String textToTrim){
        if (textToTrim!=null)
            return textToTrim.trim();
        else
            return textToTrim;
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; it takes effect on the next tap without rebinding rows.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
