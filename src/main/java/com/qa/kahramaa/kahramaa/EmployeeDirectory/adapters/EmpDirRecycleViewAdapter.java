/*
 * Binds a list of employee directory records into RecyclerView rows, one row per record, showing
 * English and Arabic names, job title, staff number, a coloured availability status and contact
 * fields. The adapter keeps the list reference it is given, and setData swaps that reference and
 * redraws every row. Each ViewHolder sends taps on the whole row and on the phone, email, fax and
 * location blocks to one shared listener field, passing the tapped view and the row position so
 * the listener can tell which block and which record were hit. Taps are ignored until
 * setOnItemClickListener has supplied a listener.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.adapters;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDirectoryResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

public class EmpDirRecycleViewAdapter extends RecyclerView.Adapter<EmpDirRecycleViewAdapter.ViewHolder> {
    /**
     * Used during binding to read strings, colours and drawables, and in onCreateViewHolder for
     * the application context.
     */
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    /**
     * The list is held by reference, so getItemCount and onBindViewHolder read whatever it holds
     * when they run; it must be non-null because getItemCount calls size on it.
     */
    private List<EmployeeDirectoryResponse.EmployeeDirectory> menuItems;
    /**
     * Shared by every holder of this adapter; while it is null, onClick does nothing.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public EmpDirRecycleViewAdapter(FragmentActivity activity, List<EmployeeDirectoryResponse.EmployeeDirectory> mDataset) {
        this.mActivity = activity;
        this.menuItems = mDataset;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Clickable blocks of the row; each is given this holder as its click handler in the
         * constructor.
         */
        LinearLayout ll_phone,ll_email,ll_fax,ll_loc,ll_emp_dir;
        /**
         * Text fields filled on every bind; the holder only looks them up once, when the row view
         * is created.
         */
        AnyTextView tv_emp_en_name,tv_emp_ar_name,tv_emp_desig,tv_emp_staff,
                tv_status,tv_phone,tv_email,tv_fax,tv_loc;

        public ViewHolder(View v) {
            super(v);
            ll_phone=(LinearLayout)v.findViewById(R.id.ll_phone);
            ll_email=(LinearLayout)v.findViewById(R.id.ll_email);
            ll_fax=(LinearLayout)v.findViewById(R.id.ll_fax);
            ll_loc=(LinearLayout)v.findViewById(R.id.ll_loc);
            ll_emp_dir=(LinearLayout)v.findViewById(R.id.ll_emp_dir);

            tv_emp_en_name=(AnyTextView) v.findViewById(R.id.tv_emp_en_name);
            tv_emp_ar_name=(AnyTextView) v.findViewById(R.id.tv_emp_ar_name);
            tv_emp_desig=(AnyTextView) v.findViewById(R.id.tv_emp_desig);
            tv_emp_staff=(AnyTextView) v.findViewById(R.id.tv_emp_staff);
            tv_status=(AnyTextView) v.findViewById(R.id.tv_status);
            tv_phone=(AnyTextView) v.findViewById(R.id.tv_phone);
            tv_email=(AnyTextView) v.findViewById(R.id.tv_email);
            tv_fax=(AnyTextView) v.findViewById(R.id.tv_fax);
            tv_loc=(AnyTextView) v.findViewById(R.id.tv_loc);

            // All five blocks share one handler, so the listener must tell them apart by the view
            // it receives.
            ll_emp_dir.setOnClickListener(this);
            ll_phone.setOnClickListener(this);
            ll_email.setOnClickListener(this);
            ll_fax.setOnClickListener(this);
            ll_loc.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards against taps that arrive before a listener is set.
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(v,getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emp_dir, parent, false);

        prefHelper=new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name, title, staff number and status fields are trimmed before display, but the
        // phone, email, fax and location fields are shown as received.
        holder.tv_emp_en_name.setText(getTrimmedText(menuItems.get(position).getName_EN()));
        holder.tv_emp_ar_name.setText(getTrimmedText(menuItems.get(position).getName_AR()));
        holder.tv_emp_desig.setText(getTrimmedText(menuItems.get(position).getJobTitle()));
        // The staff line is the label string, a space, then the trimmed number. For example, a
        // label "Staff No" and a value " 42 " give "Staff No 42". A null number is appended as the
        // text "null" by string concatenation.
        holder.tv_emp_staff.setText(mActivity.getString(R.string.staffNo) +" "+getTrimmedText(menuItems.get(position).getStaffNo()));
        holder.tv_status.setText(getTrimmedText(menuItems.get(position).getStatus()));
        // The status is matched after trimming and ignoring case, so " AVAILABLE " counts as
        // available. A null status fails equalsIgnoreCase and takes the else branch.
        if ("Available".equalsIgnoreCase(getTrimmedText(menuItems.get(position).getStatus()))){
            // Both branches set the text colour and background because holders are reused, and a
            // row would otherwise keep the look of the record last bound to it.
            holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.material_deep_teal_50));
            holder.tv_status.setBackground(mActivity.getResources().getDrawable(R.drawable.amount_bg));
        }else {
            holder.tv_status.setTextColor(mActivity.getResources().getColor(R.color.red));
            holder.tv_status.setBackgroundColor(mActivity.getResources().getColor(R.color.red_bg_emp_dir));
        }
        holder.tv_phone.setText(menuItems.get(position).getMobileNo());
        holder.tv_email.setText(menuItems.get(position).getEmail());
        holder.tv_fax.setText(menuItems.get(position).getFax());
        holder.tv_loc.setText(menuItems.get(position).getOfficeLocation());



    }

    /**
     * Replaces the backing list and redraws all rows at once, with no per-item change notices.
     */
    public void setData(ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> data){
        this.menuItems=data;
        notifyDataSetChanged();
    }

    /**
     * Passes null through unchanged. Otherwise String.trim strips leading and trailing whitespace,
     * so "  Ali " becomes "Ali".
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
     * Stores the listener that every holder's onClick reports to. A later call replaces the
     * earlier listener.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
