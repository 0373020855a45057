/*
 * Shows a read-only summary of up to two shift permission splits in a RecyclerView, where hours,
 * minutes and type come from each PermissionEntryItemShift and only the reason text can be edited.
 * Each bind disables the spinners, fills the reason and attaches a fresh TextWatcher that forwards
 * edits, with the row's position, to the registered OnItemClickListener. Taps on the attach and
 * delete views go to the same listener's onItemClick. A row with a local file path shows that
 * image through Glide and hides the delete view; without one, the delete view is shown instead.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItemShift;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class PermissionShiftSplitEntryAdapter extends RecyclerView.Adapter<PermissionShiftSplitEntryAdapter.ViewHolder> {


    private final FragmentActivity mActivity;
    /**
     * Receives both taps and reason edits; taps are dropped while it is null, but the reason
     * watcher calls it without a check, so it must be set before any reason text changes.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Held by reference; setData swaps it and deleteCell removes from it directly.
     */
    private ArrayList<PermissionEntryItemShift> menuItems;
    public static final int FROM_ITEM = 1;
    public static final int TO_ITEM = 2;
    public static final int TYPE_ITEM = 3;
    public static final int DELETE_ITEM = 4;

    public PermissionShiftSplitEntryAdapter(FragmentActivity activity, ArrayList<PermissionEntryItemShift> data) {
        this.mActivity = activity;
        this.menuItems = data;
    }


    /**
     * Looks up the row's views once per inflation; reasonWatcher remembers the listener attached
     * by the last bind so the next bind can detach it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        AnyEditTextView commentTextView;
        RelativeLayout deleteAttachments;
        AnyTextView attachFiles;
        Spinner hours;
        Spinner minutes;
        Spinner type;
        ImageView image;
        RelativeLayout rl_images;
        TextWatcher reasonWatcher;

        public ViewHolder(View view) {
            super(view);

            commentTextView = (AnyEditTextView) view.findViewById(R.id.tv_permission_reason_value);
            attachFiles = (AnyTextView) view.findViewById(R.id.tv_permission_attachment_button);
            deleteAttachments = (RelativeLayout) view.findViewById(R.id.rl_delete);
            hours = (Spinner) view.findViewById(R.id.permission_hours_spinner);
            minutes = (Spinner) view.findViewById(R.id.permission_minutes_spinner);
            type = (Spinner) view.findViewById(R.id.tv_permission_item_type_value);
            rl_images = (RelativeLayout) view.findViewById(R.id.rl_images);
            image = (ImageView) view.findViewById(R.id.im_image);

            attachFiles.setOnClickListener(this);
            deleteAttachments.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getPosition() is read at tap time, so the reported index is the row's current place
            // in the adapter, not the one it had when bound.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public PermissionShiftSplitEntryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_shift_split_entry_box, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PermissionShiftSplitEntryAdapter.ViewHolder holder, final int position) {

        // Each spinner gets a new one-entry adapter holding just the stored value, so selection 0
        // below is always that value.
        ArrayAdapter hours_spinner = new ArrayAdapter(
                mActivity, android.R.layout.simple_spinner_item, android.R.id.text1);
        hours_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.hours.setAdapter(hours_spinner);
        hours_spinner.add(menuItems.get(position).getHours());

        ArrayAdapter minutes_spinner = new ArrayAdapter(
                mActivity, android.R.layout.simple_spinner_item, android.R.id.text1);
        minutes_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.minutes.setAdapter(minutes_spinner);
        minutes_spinner.add(menuItems.get(position).getMinutes());

        holder.hours.setSelection(0);
        holder.minutes.setSelection(0);
        // getPermissionType is used directly as the spinner position, so it has to be a valid
        // index into the type spinner's entries.
        holder.type.setSelection(menuItems.get(position).getPermissionType());

        // All three spinners are disabled, leaving the reason as the only editable field in the
        // row.
        holder.hours.setClickable(false);
        holder.hours.setEnabled(false);

        holder.minutes.setClickable(false);
        holder.minutes.setEnabled(false);

        holder.type.setClickable(false);
        holder.type.setEnabled(false);

        // Detaching the previous watcher before setText stops a recycled row from reporting the
        // new item's reason to the listener under the old item's position.
        if (holder.reasonWatcher != null) {
            holder.commentTextView.removeTextChangedListener(holder.reasonWatcher);
        }
        holder.commentTextView.setText(menuItems.get(position).getReason());

        holder.reasonWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // position is the final bind-time index; it stays correct because deleteCell
                // rebinds every row through notifyDataSetChanged.
                onItemClickListener.onTextChanged(position, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.commentTextView.addTextChangedListener(holder.reasonWatcher);

        if (!TextUtils.isEmpty(menuItems.get(position).getLocalFileUrl())) {
            holder.deleteAttachments.setVisibility(View.GONE);
            holder.rl_images.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(menuItems.get(position).getLocalFileUrl()).into(holder.image);
        } else {
            holder.deleteAttachments.setVisibility(View.VISIBLE);
            holder.rl_images.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the list without notifying, so the caller has to trigger a refresh for the change
     * to appear.
     */
    public void setData(ArrayList<PermissionEntryItemShift> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at 2: a list of 5 items shows only the first 2, and a null list shows
        // none.
        if (menuItems != null) {
            if (menuItems.size() > 2) {
                return 2;
            } else {
                return menuItems.size();
            }
        } else {
            return 0;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onTextChanged(int position, String data);
    }

    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }


    /**
     * index is into the backing list; rebinding every row refreshes the watchers' positions, so
     * deleting index 0 of A, B, C makes B row 0 and brings C into view.
     */
    public void deleteCell(int index) {
        menuItems.remove(index);
        notifyDataSetChanged();
    }
}
