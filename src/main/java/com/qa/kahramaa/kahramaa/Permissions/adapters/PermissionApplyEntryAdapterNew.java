/*
 * Backs a RecyclerView of editable permission entries, one row per PermissionEntryItem in
 * menuItems, each with from/to times, a type spinner, a reason field, an attachment preview and
 * optional day labels. onBindViewHolder reads the bound item, sums personal-type durations to flag
 * rows over the limit, and decides through isNextdate, isSameDate and findTimeDifference whether
 * each time is on the working date or the next day. User actions go out through
 * OnItemClickListener. The host pushes edits back with updateCellData, updateCell, addNewCell and
 * deleteCell. setOnItemClickListener has to be called before rows are bound or edited, because the
 * spinner and comment callbacks call the listener without a null check.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItem;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PermissionApplyEntryAdapterNew extends RecyclerView.Adapter<PermissionApplyEntryAdapterNew.ViewHolder> {
    /**
     * Type codes for updateCellData: FROM_ITEM, TO_ITEM and TYPE_ITEM choose which field is
     * overwritten. Any other code, DELETE_ITEM included, changes no field but still rebinds the
     * row.
     */
    public static final int FROM_ITEM = 1,
            TO_ITEM = 2,
            TYPE_ITEM = 3,
            DELETE_ITEM = 4;
    OnItemClickListener onItemClickListener;
    private final FragmentActivity mActivity;
    /**
     * Parses workingDate and outDate, which are expected as dd/MM/yyyy, before they are
     * reformatted for the day labels.
     */
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);
    private ArrayList<PermissionEntryItem> menuItems;
    /**
     * Compared against the running sum of getDuration over type "0" rows, so it is in the same
     * unit as those durations.
     */
    private int maxPersonalHours;
    private boolean showdates = false;
    /**
     * workingDate and outDate are dd/MM/yyyy strings. parentPermissionStartTime is an HH:mm time;
     * isNextdate treats an entry time earlier than it as falling on the next day.
     */
    String workingDate, outDate, parentPermissionStartTime;
    /**
     * Only chooses the hint text of the reason field; nothing in this class enforces it.
     */
    private boolean isCommentRequired;
    /**
     * Set by highlightComment and never cleared here. While true, empty reason fields get a red
     * border.
     */
    private boolean isHighlightEmptyComment;


    /**
     * Keeps the caller's list by reference, so later changes the caller makes show up at the next
     * notify.
     */
    public PermissionApplyEntryAdapterNew(FragmentActivity activity, ArrayList<PermissionEntryItem> menuItems, int maxPersonalHours, boolean showdates, String workingDate, String outDate, String parentPermissionStartTime, boolean isCommentRequired) {
        this.mActivity = activity;
        this.menuItems = menuItems;
        this.maxPersonalHours = maxPersonalHours;
        this.showdates = showdates;
        this.workingDate = workingDate;
        this.outDate = outDate;
        this.parentPermissionStartTime = parentPermissionStartTime;
        this.isCommentRequired = isCommentRequired;

    }

    /**
     * Swaps the list without notifying, so the caller has to trigger a refresh itself.
     */
    public void setData(ArrayList<PermissionEntryItem> menuData) {
        this.menuItems = menuData;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.permission_dynamic_entry_box_new, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.fromTime.setText(menuItems.get(position).getFromTime());
        viewHolder.toTime.setText(menuItems.get(position).getToTime());

        // Running total of personal permission hours up to this row
        int totalPersonalHours = 0;
        // Summing from row 0 through this position gives each row the total of itself and every
        // personal row above it.
        for (int index = 0; index <= position; index++) {
            if (menuItems.get(index).getPermissionType().equals("0")) {
                totalPersonalHours += menuItems.get(index).getDuration();
            }
        }
        // Only personal rows turn red. For example, with a limit of 3 and two personal rows of 2
        // each, the first stays normal (total 2) and the second turns red (total 4).
        if (totalPersonalHours > maxPersonalHours && menuItems.get(position).getPermissionType().equals("0")) {
            viewHolder.toTime.setBackgroundResource(R.drawable.box_border_red);
        } else {
            viewHolder.toTime.setBackgroundResource(R.drawable.box_border);
        }


        // The first row's delete icon is tinted with SRC_ATOP over its opaque pixels. PorterDuff
        // DST keeps the drawable's own pixels, so every other row shows the icon untinted.
        if (position != 0) {
            viewHolder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.employee_purple_text_color), PorterDuff.Mode.DST);
        } else {
            viewHolder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.notification_cell_date), PorterDuff.Mode.SRC_ATOP);
        }

        // A new listener is set on every bind so that it reports the position of the item now in
        // this recycled holder, together with the chosen spinner index.
        viewHolder.type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                onItemClickListener.onTypeChanged(position, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (isCommentRequired) {
            viewHolder.commentTextView.setHint(mActivity.getString(R.string.permission_rb_reason_text_mandatory));
        } else {
            viewHolder.commentTextView.setHint(mActivity.getString(R.string.permission_rb_reason_text));
        }

        // The stored type string is used as the spinner index, so a non-numeric type makes
        // parseInt throw.
        viewHolder.type.setSelection(Integer.parseInt(menuItems.get(position).getPermissionType()));
        // The old watcher is removed before setText. Otherwise, loading this item's reason into a
        // recycled view would fire a watcher still holding the previous item's position and write
        // the text onto that item.
        if (viewHolder.commentWatcher != null) {
            viewHolder.commentTextView.removeTextChangedListener(viewHolder.commentWatcher);
        }
        viewHolder.commentTextView.setText(menuItems.get(position).getReason());
        // Each edit is sent to the listener with the bound position. While highlight mode is on,
        // the border switches between red for empty text and normal for non-empty text.
        viewHolder.commentWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onItemClickListener.onTextChanged(position, s.toString());
                if (isHighlightEmptyComment && TextUtils.isEmpty(s.toString())) {
                    viewHolder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_red_bg_white));
                } else if (isHighlightEmptyComment && !TextUtils.isEmpty(s.toString())) {
                    viewHolder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border));
                }
            }
        };
        viewHolder.commentTextView.addTextChangedListener(viewHolder.commentWatcher);

        // Covers a reason that is already empty when bound, since setText ran before the watcher
        // was attached and did not set the red border.
        if (isHighlightEmptyComment && TextUtils.isEmpty(viewHolder.commentTextView.getText().toString())) {
            viewHolder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_red_bg_white));
        }

        // A non-empty local file path replaces the attach button with a Glide preview of that
        // file.
        if (!TextUtils.isEmpty(menuItems.get(position).getLocalFileUrl())) {
            viewHolder.attachButton.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(menuItems.get(position).getLocalFileUrl()).into(viewHolder.image);
        } else {
            viewHolder.attachButton.setVisibility(View.VISIBLE);
            viewHolder.imagelayout.setVisibility(View.GONE);
        }


        // Shown if the first date step throws. If a later step throws, the label can keep the
        // unconverted dd/MM/yyyy string instead.
        String fromDateFormatted = "--:--";
        String toDateFormatted = "--:--";

        try {
            // Each time gets the working date or the day after. For example, with a parent start
            // of 22:00, a from time of 23:00 keeps the working date and a to time of 01:30 moves
            // to the next day.
            fromDateFormatted = isNextdate(parentPermissionStartTime, menuItems.get(position).getFromTime()) ? getNextDate(workingDate) : workingDate;
            toDateFormatted = isNextdate(parentPermissionStartTime, menuItems.get(position).getToTime()) ? getNextDate(workingDate) : workingDate;

            fromDateFormatted = dayAndDateFormatterOutput.format(dateFormatOutput.parse(fromDateFormatted));
            toDateFormatted = dayAndDateFormatterOutput.format(dateFormatOutput.parse(toDateFormatted));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (showdates) {
            viewHolder.item_summary_permission_date_value.setVisibility(View.VISIBLE);

            viewHolder.tv_permission_item_from_date_value.setText(fromDateFormatted);
            viewHolder.tv_permission_item_to_date_value.setText(toDateFormatted);
        } else {
            viewHolder.item_summary_permission_date_value.setVisibility(View.GONE);


        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Appends an entry and rebinds every row.
     */
    public void addNewCell(String fromTime, String toTime, String spinnerValue, int duration) {
        menuItems.add(new PermissionEntryItem(fromTime, toTime, spinnerValue, duration));
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and, unlike setData, also refreshes the view.
     */
    public void addNewCell(ArrayList<PermissionEntryItem> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    /**
     * Removing an item shifts every later row up by one. The full rebind refreshes the positions
     * captured in their listeners and their running personal-hours totals. An index outside the
     * list throws IndexOutOfBoundsException.
     */
    public void deleteCell(int position) {
        menuItems.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Edits the item in place. The remove and add at the same index put the same object back, and
     * notifyItemChanged rebinds only this row.
     */
    public void updateCellData(String data, int position, int type) {
        if (menuItems != null) {
            PermissionEntryItem datum = menuItems.get(position);
            if (menuItems != null) {
                switch (type) {
                    case FROM_ITEM:
                        datum.setFromTime(data);
                        break;
                    case TO_ITEM:
                        datum.setToTime(data);
                        break;
                    case TYPE_ITEM:
                        datum.setPermissionType(data);
                        break;
                    default:
                        break;
                }
                menuItems.remove(position);
                menuItems.add(position, datum);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Changes only the model's type for TYPE_ITEM and notifies nothing. The row is not rebound, so
     * its red-border check waits for the next bind.
     */
    public void updateCell(String data, int position, int type) {

        if (menuItems != null) {
            PermissionEntryItem datum = menuItems.get(position);
            if (menuItems != null && type == TYPE_ITEM) {
                menuItems.get(position).setPermissionType(data);
            }
        }
    }

    /**
     * Holds each inflated row's views, looked up once, plus the current comment watcher so that
     * onBindViewHolder can detach it when the holder is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView fromTime;
        AnyTextView toTime;
        Spinner type;
        RelativeLayout deleteAttachments;
        ImageView deleteImage;
        AnyTextView attachButton;
        ImageView image;
        RelativeLayout imagelayout;
        AnyEditTextView commentTextView;
        AnyTextView tv_permission_item_from_date_value;
        AnyTextView tv_permission_item_to_date_value;
        LinearLayout item_summary_permission_date_value;
        TextWatcher commentWatcher;


        public ViewHolder(View itemView) {
            super(itemView);
            this.fromTime = (AnyTextView) itemView.findViewById(R.id.tv_permission_item_from_value);
            this.toTime = (AnyTextView) itemView.findViewById(R.id.tv_permission_item_to_value);
            this.type = (Spinner) itemView.findViewById(R.id.tv_permission_item_type_value);
            this.deleteAttachments = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            this.deleteImage = (ImageView) itemView.findViewById(R.id.permission_row_delete);
            this.attachButton = (AnyTextView) itemView.findViewById(R.id.tv_permission_attachment_button);
            this.image = (ImageView) itemView.findViewById(R.id.im_image);
            this.imagelayout = (RelativeLayout) itemView.findViewById(R.id.rl_images);
            this.commentTextView = (AnyEditTextView) itemView.findViewById(R.id.tv_permission_reason_value);
            this.tv_permission_item_from_date_value = (AnyTextView) itemView.findViewById(R.id.tv_permission_item_from_date_value);
            this.tv_permission_item_to_date_value = (AnyTextView) itemView.findViewById(R.id.tv_permission_item_to_date_value);
            this.item_summary_permission_date_value = (LinearLayout) itemView.findViewById(R.id.item_summary_permission_date_value);

            // The five views share this holder's onClick, so the listener tells them apart by the
            // View it receives.
            this.fromTime.setOnClickListener(this);
            this.toTime.setOnClickListener(this);
            this.attachButton.setOnClickListener(this);
            this.deleteImage.setOnClickListener(this);
            this.deleteAttachments.setOnClickListener(this);

        }

        /**
         * getPosition is read at click time, so it follows any list changes made since the row was
         * bound.
         */
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, getPosition());
        }
    }

    /**
     * onItemClick covers taps on the time, attachment and delete views. onTypeChanged receives the
     * row and spinner index. onTextChanged receives the row and the full current reason text.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onTypeChanged(int dayPosition, int typePosition);
        public void onTextChanged(int dayPosition, String message);
    }



    /**
     * Parses with a default-locale dd/MM/yyyy format, adds one day through Calendar (which carries
     * into the month and year) and formats the result the same way. Throws ParseException on bad
     * input.
     */
    private String getNextDate(String curDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = format.parse(curDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        return format.format(calendar.getTime());
    }

    // True when the time falls on the day after the working date
    private boolean isNextdate(String parentStart, String endDate) {
        // If the working and out dates are different days, every time counts as next-day.
        // Otherwise a negative HH:mm difference from parentStart means next day: 22:00 to 01:30
        // gives -1230 minutes and returns true, and 22:00 to 23:15 gives 75 and returns false. An
        // unparseable time gives 0 and so returns false.
        if (!isSameDate(workingDate, outDate))
            return true;

        long diff = findTimeDifference(parentStart, endDate);
        long diffInMins = TimeUnit.MILLISECONDS.toMinutes(diff);
        return diffInMins < 0;
    }

    /**
     * Compares the day of year and the year of two dd/MM/yyyy strings. A null or unparseable input
     * is caught and leaves the result true.
     */
    private boolean isSameDate(String fromDate, String toDate) {


        boolean flag = true;
        try {

            Date d1 = dateFormatOutput.parse(fromDate.trim());
            Date d2 = dateFormatOutput.parse(toDate.trim());


            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(d1);
            cal2.setTime(d2);

            if ((cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) &&
                    (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))) {
                flag = true;

            } else {
                flag = false;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Parses both values as HH:mm on the same base day and returns date2 minus date1 in
     * milliseconds, which is negative when date2 is earlier. Returns 0 if parsing fails.
     */
    private long findTimeDifference(String date1, String date2) {
        long diff = 0;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date d1 = formatter.parse(date1);
            Date d2 = formatter.parse(date2);
            diff = d2.getTime() - d1.getTime();

            int difference = (int) (diff);

            int days = difference / (1000 * 60 * 60 * 24);
            int hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
            int min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            hours = (hours < 0 ? -hours : hours);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diff;
    }


    /**
     * Turns on empty-reason highlighting and rebinds all rows, so existing empty fields turn red
     * at once.
     */
    public void highlightComment() {
        isHighlightEmptyComment = true;
        PermissionApplyEntryAdapterNew.this.notifyDataSetChanged();
    }
}
