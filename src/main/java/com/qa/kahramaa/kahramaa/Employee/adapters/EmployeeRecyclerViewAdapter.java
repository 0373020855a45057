/*
 * Binds dashboard tiles from a map of EmployeeCellData keyed by cell id, and mKeysList sets their
 * display order: row i shows the map entry under mKeysList.get(i). A tile shows one of three
 * bodies (an image, a split left/right pair, or a single data text) plus a header, footer,
 * background and colours from its cell data, and its footer colour may pulse. The update methods
 * change cell objects by key and then notify the RecyclerView. updateDashboardView shows or hides
 * a tile by adding or removing its key in the list and the map together. Both collections are held
 * by reference.
 */
package com.qa.kahramaa.kahramaa.Employee.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmployeeRecyclerViewAdapter extends RecyclerView.Adapter<EmployeeRecyclerViewAdapter.EmployeeViewHolder> {

    /**
     * Field selectors for the update methods. Only CELL_DATA_ID and CELL_FOOTER_ID are matched by
     * a switch in this class.
     */
    public static final int CELL_HEADER_ID = 0;
    public static final int CELL_DATA_ID = 1;
    public static final int CELL_IMAGE_DATA_ID = 2;
    public static final int CELL_FOOTER_ID = 3;

    /**
     * accessId values for updateDashboardView, to show or hide a tile.
     */
    public static final int CELL_VISIBLE = 0;
    public static final int CELL_INVISIBLE = 1;
    private List<Integer> mKeysList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    /**
     * Keyed by cell id, not by row. Once a tile is hidden, a key and its row index can differ.
     */
    private Map<Integer, EmployeeCellData> mEmployeeCellDataMap;

    public EmployeeRecyclerViewAdapter(Context context, Map<Integer, EmployeeCellData> employeeCellDataMap, List<Integer> keysList) {
        mInflater = LayoutInflater.from(context);
        mEmployeeCellDataMap = employeeCellDataMap;
        mKeysList = keysList;
        mContext = context;
    }

    @Override
    @NonNull
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Every tile uses the same layout, and onBindViewHolder picks the variant by changing
        // visibility.
        View view = mInflater.inflate(R.layout.employee_qatari_cell, parent, false);
        return new EmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeViewHolder employeeViewHolder, int i) {
        // A null or empty map, or a key with no entry, blanks only the header and footer text.
        // Other views keep what the recycled holder last showed.
        if (mEmployeeCellDataMap != null && mEmployeeCellDataMap.size() > 0) {
            // Example: with keys [0, 2, 5], row 1 shows the entry under key 2.
            EmployeeCellData data = mEmployeeCellDataMap.get(mKeysList.get(i));
            if (data != null) {
                employeeViewHolder.mTVCellHeader.setText(data.getmCellHeader());
                employeeViewHolder.mTVCellFooter.setText(data.getmCellFooter());

                // 0 means no tile colour, so white is applied. Setting it every time matters
                // because a recycled holder may still carry another tile's background.
                if (data.getTileBackgroundColor() != 0) {
                    employeeViewHolder.tile_parent_layout.setBackgroundColor(data.getTileBackgroundColor());
                } else {
                    employeeViewHolder.tile_parent_layout.setBackgroundColor(Color.WHITE);
                }

                // Image takes priority over the split view, which takes priority over plain data.
                // Each branch sets the visibility of every body view, so a recycled holder never
                // shows two bodies at once.
                if (data.isImageData()) {
                    employeeViewHolder.mIVCellImageData.setImageResource(data.getmCellImageData());
                    employeeViewHolder.mIVCellImageData.setVisibility(View.VISIBLE);
                    employeeViewHolder.mTVCellData.setVisibility(View.GONE);
                    showSplitView(false, employeeViewHolder);
                } else if (data.isAdditionalDataReq()) {
                    employeeViewHolder.mIVCellImageData.setVisibility(View.GONE);
                    employeeViewHolder.mTVCellData.setVisibility(View.GONE);
                    showSplitView(true, employeeViewHolder);

                    employeeViewHolder.mTvCellLeftCellData.setText(data.getmCellLeftData());
                    employeeViewHolder.mTvCellLeftText.setText(data.getmCellLeftDataText());

                    employeeViewHolder.mTvCellRightCellData.setText(data.getmCellRightData());
                    employeeViewHolder.mTvCellRightText.setText(data.getmCellRightDataText());

                } else {
                    employeeViewHolder.mTVCellData.setText(data.getmCellData());
                    employeeViewHolder.mIVCellImageData.setVisibility(View.GONE);
                    employeeViewHolder.mTVCellData.setVisibility(View.VISIBLE);
                    showSplitView(false, employeeViewHolder);
                }

                // Reset to black on each bind; a tile text colour below may override it.
                employeeViewHolder.mTVCellHeader.setTextColor(mContext.getResources().getColor(R.color.black));

                // The holder's animator targets the footer and is created once per holder.
                // Starting it on each bind of an animated tile pulses the footer between the red
                // resource and the ARGB literal, reversing every 1000 ms forever.
                if (data.isFooterAnimationRequired()) {
                    employeeViewHolder.textColorAnim.setDuration(1000);
                    employeeViewHolder.textColorAnim.setEvaluator(new ArgbEvaluator());
                    employeeViewHolder.textColorAnim.setRepeatCount(Animation.INFINITE);
                    employeeViewHolder.textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
                    employeeViewHolder.textColorAnim.start();
                } else {
                    // end() stops any pulse left by a previous tile bound to this holder, and the
                    // static colours set afterwards replace whatever colour it leaves. Order of
                    // precedence: the tile text colour (for header and footer), then the footer
                    // colour, then gray, where 0 means unset.
                    employeeViewHolder.textColorAnim.end();
                    if (data.getTileTextColor() != 0) {
                        employeeViewHolder.mTVCellHeader.setTextColor(data.getTileTextColor());
                        employeeViewHolder.mTVCellFooter.setTextColor(data.getTileTextColor());
                    } else {
                        if (data.getmCellFooterColor() != 0)
                            employeeViewHolder.mTVCellFooter.setTextColor(data.getmCellFooterColor());
                        else
                            employeeViewHolder.mTVCellFooter.setTextColor(mContext.getResources().getColor(R.color.gray));
                    }
                }
            } else {
                employeeViewHolder.mTVCellHeader.setText("");
                employeeViewHolder.mTVCellFooter.setText("");
            }
        } else {
            employeeViewHolder.mTVCellHeader.setText("");
            employeeViewHolder.mTVCellFooter.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mKeysList.size();
    }

    /**
     * Toggles the divider and the left/right views together and the footer the opposite way, so
     * the footer and the split pair are never visible at the same time.
     */
    private void showSplitView(boolean showData, EmployeeViewHolder employeeViewHolder) {
        if (showData) {
            employeeViewHolder.cell_divider.setVisibility(View.VISIBLE);
            employeeViewHolder.mTvCellLeftCellData.setVisibility(View.VISIBLE);
            employeeViewHolder.mTvCellLeftText.setVisibility(View.VISIBLE);

            employeeViewHolder.mTvCellRightCellData.setVisibility(View.VISIBLE);
            employeeViewHolder.mTvCellRightText.setVisibility(View.VISIBLE);

            employeeViewHolder.mTVCellFooter.setVisibility(View.GONE);
        } else {
            employeeViewHolder.cell_divider.setVisibility(View.GONE);
            employeeViewHolder.mTvCellLeftCellData.setVisibility(View.GONE);
            employeeViewHolder.mTvCellLeftText.setVisibility(View.GONE);

            employeeViewHolder.mTvCellRightCellData.setVisibility(View.GONE);
            employeeViewHolder.mTvCellRightText.setVisibility(View.GONE);

            employeeViewHolder.mTVCellFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up by cell key, not by row index.
     */
    EmployeeCellData getItem(int id) {
        return mEmployeeCellDataMap.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * position is a map key; a missing key or null entry does nothing. A key other than
     * CELL_DATA_ID or CELL_FOOTER_ID changes no field but still triggers the refresh, and
     * notifyDataSetChanged rebinds every row.
     */
    public void updateCellData(String data, int position, int key) {
        if (mEmployeeCellDataMap != null && mEmployeeCellDataMap.containsKey(position)) {
            EmployeeCellData employeeCellData = mEmployeeCellDataMap.get(position);
            if (employeeCellData != null) {
                switch (key) {
                    case CELL_DATA_ID:
                        employeeCellData.setmCellData(data);
                        break;
                    case CELL_FOOTER_ID:
                        employeeCellData.setmCellFooter(data);
                        break;
                }
                // The same object, changed in place, is put back under the same key, so the map
                // entry ends up as before.
                mEmployeeCellDataMap.remove(position);
                mEmployeeCellDataMap.put(position, employeeCellData);
                notifyItemChanged(position);
                notifyDataSetChanged();
            }
        }
    }

    public void updateCellDataExtra(String leftData, String rightData, int position, int key) {
        if (mEmployeeCellDataMap != null && mEmployeeCellDataMap.containsKey(position)) {
            EmployeeCellData employeeCellData = mEmployeeCellDataMap.get(position);
            if (employeeCellData != null) {
                switch (key) {
                    case CELL_DATA_ID:
                        employeeCellData.setmCellLeftData(leftData);
                        employeeCellData.setmCellRightData(rightData);
                        break;
                }
                mEmployeeCellDataMap.remove(position);
                mEmployeeCellDataMap.put(position, employeeCellData);
                // The key is turned into its row through mKeysList. A hidden tile's key has no
                // row, so its data changes without anything being rebound.
                int row = mKeysList.indexOf(position);
                if (row >= 0) notifyItemChanged(row);
            }
        }
    }

    /**
     * Shows or hides tile id in both collections at once. Nothing happens if either collection is
     * null or empty, or if the tile is already in the requested state.
     */
    public void updateDashboardView(int id, int accessId, EmployeeCellData employeeCellData) {
        if (mKeysList != null && mEmployeeCellDataMap != null && !mKeysList.isEmpty() && !mEmployeeCellDataMap.isEmpty())
            switch (accessId) {
                case CELL_VISIBLE:
                    if (employeeCellData != null && !mKeysList.contains(id) && !mEmployeeCellDataMap.containsKey(id)) {
                        // The insert index only has to be in range, because the sort then restores
                        // key order. Example: with keys [0, 1, 3], id 2 is inserted at index 2,
                        // giving [0, 1, 2, 3]; id 7 exceeds the size 3, so it is appended, giving
                        // [0, 1, 3, 7].
                        if (id > getItemCount()) {
                            mKeysList.add(getItemCount(), id);
                        } else {
                            mKeysList.add(id, id);
                        }
                        Collections.sort(mKeysList);
                        mEmployeeCellDataMap.put(id, employeeCellData);
                        notifyDataSetChanged();
                    }
                    break;
                case CELL_INVISIBLE:
                    if (mKeysList.contains(id) && mEmployeeCellDataMap.containsKey(id)) {
                        // Boxed so that the key value is removed rather than the element at index
                        // id.
                        mKeysList.remove(Integer.valueOf(id));
                        Collections.sort(mKeysList);
                        mEmployeeCellDataMap.remove(id);
                        notifyDataSetChanged();
                    }
                    break;
            }
    }

    /**
     * Only CELL_FOOTER_ID sets a colour. onBindViewHolder uses the footer colour only when the
     * tile has no tile text colour and no pulse.
     */
    public void updateCellDataTextColor(int color, int position, int key) {
        if (mEmployeeCellDataMap != null && mEmployeeCellDataMap.containsKey(position)) {
            EmployeeCellData employeeCellData = mEmployeeCellDataMap.get(position);
            if (employeeCellData != null) {
                switch (key) {
                    case CELL_FOOTER_ID:
                        employeeCellData.setmCellFooterColor(color);
                        break;
                }
                mEmployeeCellDataMap.remove(position);
                mEmployeeCellDataMap.put(position, employeeCellData);
                int row = mKeysList.indexOf(position);
                if (row >= 0) notifyItemChanged(row);
            }
        }
    }

    /**
     * The flag is never cleared in this class, so the tile pulses on every later bind.
     */
    public void setCellDataTextAnimation(int position) {
        if (mEmployeeCellDataMap != null && mEmployeeCellDataMap.containsKey(position)) {
            EmployeeCellData employeeCellData = mEmployeeCellDataMap.get(position);
            if (employeeCellData != null) {
                employeeCellData.setFooterAnimationRequired(true);
                mEmployeeCellDataMap.remove(position);
                mEmployeeCellDataMap.put(position, employeeCellData);
                int row = mKeysList.indexOf(position);
                if (row >= 0) notifyItemChanged(row);
            }
        }
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AnyTextView mTVCellHeader, mTVCellData, mTvCellLeftCellData, mTvCellLeftText, mTvCellRightCellData, mTvCellRightText, mTVCellFooter;
        private ImageView mIVCellImageData;
        private View cell_divider;
        private ConstraintLayout tile_parent_layout;
        private ObjectAnimator textColorAnim;

        EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVCellHeader = (AnyTextView) itemView.findViewById(R.id.tv_cell_header);
            mTVCellData = (AnyTextView) itemView.findViewById(R.id.tv_cell_data);

            mTvCellLeftCellData = (AnyTextView) itemView.findViewById(R.id.tv_cell_left_text_val);
            mTvCellLeftText = (AnyTextView) itemView.findViewById(R.id.tv_cell_left_text);
            mTvCellRightCellData = (AnyTextView) itemView.findViewById(R.id.tv_cell_right_text_val);
            mTvCellRightText = (AnyTextView) itemView.findViewById(R.id.tv_cell_right_text);

            mIVCellImageData = (ImageView) itemView.findViewById(R.id.iv_cell_image_data);
            mTVCellFooter = (AnyTextView) itemView.findViewById(R.id.tv_cell_footer);
            cell_divider = itemView.findViewById(R.id.cell_divider);
            // Built once per holder against the footer view; onBindViewHolder sets the duration,
            // evaluator and repeat before each start.
            textColorAnim = ObjectAnimator.ofInt(mTVCellFooter, "textColor", mContext.getResources().getColor(R.color.red), 0xFFFF0000);
            tile_parent_layout = (ConstraintLayout) itemView.findViewById(R.id.tile_parent_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the row index, not the cell key; the key for it is
            // mKeysList.get(index). The view passed is itemView, because that is where the
            // listener is set.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
