/*
 * Shows asset records as striped rows with item number, serial number and description. Tapping a
 * row opens an AlertDialogPurple with that record's location, floor and install date. Before
 * display, the install date is cut from yyyy-MM-dd'T'HH:mm:ss down to yyyy-MM-dd. The tap handler
 * is attached to the row's parent layout on every bind, so it always carries the values of the
 * record bound there last. setData swaps in a new list without notifying the RecyclerView.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDialogPurple;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetAssetsInfo;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AssetsListAdapter extends RecyclerView.Adapter<AssetsListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    /**
     * The activity is a DockActivity because the dialog is shown through its getFragmentManager.
     */
    private final DockActivity mActivity;
    private ArrayList<GetAssetsInfo> menuItems;
    private BasePreferenceHelper prefHelper;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public AssetsListAdapter(DockActivity activity, ArrayList<GetAssetsInfo> arrayList) {
        this.mActivity = activity;
        this.menuItems = arrayList;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
    /**
     * Replaces the list reference only. The caller must notify the RecyclerView for the rows to
     * refresh.
     */
    public void setData(ArrayList<GetAssetsInfo> menuItems) {
        this.menuItems =menuItems;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assets_detail, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String location =menuItems.get(position).getLOCATION();
        final String floor =menuItems.get(position).getFLOOR();
        // If the install date fails to parse, the raw text is kept and shown in the dialog
        // unchanged. A null date passes through to the dialog as null.
        String formattedDate=menuItems.get(position).getINSTALL_DATE();
        if(formattedDate!=null) {
            try {
                Date d = dateFormatter.parse(formattedDate.trim());
                formattedDate = dateFormatterOutput.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final String final_install_date=formattedDate;
        // A new listener is set on every bind, replacing the one a recycled holder had for its
        // previous record.
        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialogPurple(mActivity, "",location,floor ,final_install_date).show(mActivity.getFragmentManager(), "");

            }
        });

        // Number, serial and description are shown as received, without trimming.
        holder.tv_assets_no.setText(menuItems.get(position).getITEM_NUMBER());
        holder.tv_serial_no.setText(menuItems.get(position).getSERIAL_NUMBER());
        holder.tv_assets_desc.setText(menuItems.get(position).getITEM_DESCRIPTION());
        // Odd positions are striped and even positions are white. Both branches set a background,
        // so recycled rows never keep the wrong stripe.
        if ((position % 2) == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Caches the four views of item_assets_detail once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_assets_no,tv_serial_no,tv_assets_desc;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_assets_no = (TextView) itemView.findViewById(R.id.tv_assets_no);
            tv_serial_no = (TextView) itemView.findViewById(R.id.tv_assets_serial);
            tv_assets_desc = (TextView) itemView.findViewById(R.id.tv_assets_desc);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /*
    Event Interface
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        // Stores the listener that the holder's onClick forwards to when it is non-null.
        this.onItemClickListener = onItemClickListener;
    }

}
