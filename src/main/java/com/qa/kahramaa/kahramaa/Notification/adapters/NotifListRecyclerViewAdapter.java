/*
 * Shows a list of notification responses as swipeable rows, each with title, date and subtitle,
 * grey when read and white otherwise. Taps on a row or its delete button go to the single
 * item-click listener with the row position. A swipe-open goes to the action listener and marks
 * the holder open. Closing works by rebinding: closeItem asks for the row to be rebound, and
 * onBindViewHolder closes the swipe layout on every bind. setData swaps the list and redraws every
 * row.
 */
package com.qa.kahramaa.kahramaa.Notification.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.PostBillsWebResponse;
import com.qa.kahramaa.kahramaa.Notification.beans.GetNotificationResponse;
import com.qa.kahramaa.kahramaa.Notification.fragments.SwipeRevealLayout;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifListRecyclerViewAdapter extends RecyclerView.Adapter<NotifListRecyclerViewAdapter.ViewHolder> {


    private ArrayList<GetNotificationResponse> menuItems;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat2;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private OnActionListener onActionListener;


    /**
     * Both formats use a US locale, so digits and AM/PM text do not change with the device
     * language.
     */
    public NotifListRecyclerViewAdapter(FragmentActivity activity, ArrayList<GetNotificationResponse> menuItems) {
        this.simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
        this.simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public NotifListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_swipeable_list, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new NotifListRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotifListRecyclerViewAdapter.ViewHolder holder, int position) {
        // A null entry leaves the recycled row showing whatever it last held.
        if (menuItems.get(position) != null) {
            holder.tv_title.setText(menuItems.get(position).getTitle());
            holder.tv_date.setText(menuItems.get(position).getDate());
            holder.tv_description.setText(menuItems.get(position).getSubtitle());

            Date date = null;
            try {
                // Reformatting normalises the text: parse reads only the leading dd/MM/yyyy part
                // and pads single digits, so trailing time text is dropped and a day of 5 shows as
                // 05; if parsing fails, the raw text set above stays.
                date = simpleDateFormat2.parse(menuItems.get(position).getDate());
                holder.tv_date.setText(simpleDateFormat2.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The compare ignores case, so "read" and "Read" also give the grey background.
            if(menuItems.get(position).getStatus().equalsIgnoreCase("READ"))
            {
                holder.ll_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.notification_bg_grey));
            }else {
                holder.ll_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

            }

            // Both branches close the row; the flag only chooses the argument passed to close,
            // true when this holder last reported itself open.
            if (holder.isOpen) {
                holder.notification_swipe_layout.close(true);
            } else {
                holder.notification_swipe_layout.close(false);
            }
        }
    }

    public void setData(List<PostBillsWebResponse.BillDetail> list) {
        this.menuItems = (ArrayList) list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Keeps a reference to the given list, not a copy, so later changes to it show after the next
     * notify call.
     */
    public void setData(ArrayList<GetNotificationResponse> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SwipeRevealLayout.OnActionListener {
        public SwipeRevealLayout notification_swipe_layout;
        LinearLayout ll_notification_delete;
        TextView tv_title;
        TextView tv_date;
        TextView tv_description;
        FrameLayout ll_cell;
        boolean isOpen = false;


        public ViewHolder(View view) {
            super(view);

            ll_cell = (FrameLayout) view.findViewById(R.id.ll_notif_cell);
            tv_title = (AnyTextView) view.findViewById(R.id.tv_push_title);
            tv_date = (AnyTextView) view.findViewById(R.id.tv_push_date);
            tv_description = (AnyTextView) view.findViewById(R.id.tv_push_description);
            ll_notification_delete = view.findViewById(R.id.ll_notification_delete);
            notification_swipe_layout = view.findViewById(R.id.notification_swipe_layout);
            // The delete button and the cell share one click handler, so a listener tells them
            // apart by the view passed in.
            ll_notification_delete.setOnClickListener(this);
            ll_cell.setOnClickListener(this);
            notification_swipe_layout.setOnActionListener(this);
        }

        @Override
        public void onClick(View v) {

            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                // removed or an update is pending.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void onOpen() {
            // isOpen is set only when a listener is registered, so without one the next bind
            // passes false to close.
            if (onActionListener != null) {
                onActionListener.onOpen(getAdapterPosition());
                isOpen = true;
            }
        }

        @Override
        public void onClose() {
            // Not forwarded to the action listener; only the holder's flag changes.
            isOpen = false;
        }
    }

    public void closeItem(int position) {
        // Rebinding runs onBindViewHolder, and that is what closes the swipe layout at this
        // position.
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnActionListener {
        void onOpen(int pos);

        void onClose();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
