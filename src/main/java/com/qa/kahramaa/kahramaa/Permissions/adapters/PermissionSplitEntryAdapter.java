/*
 * Lists permission splits in a RecyclerView, each row showing from and to times, a disabled type
 * spinner, an editable reason and an optional attachment image, up to maxSplitDisplayLimit rows.
 * Reason edits and attach/delete taps go, with the row position, to the OnItemClickListener, while
 * addNewCell, deleteCell, updateCellData and updateCell change the shared menuItems list. When
 * showdates is set, each row also shows the day of its from and to times: a time falls on the day
 * after workingDate if outDate is a different day or if the time is earlier than
 * parentPermissionStartTime. After highlightComment, empty reasons get a red border.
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

public class PermissionSplitEntryAdapter extends RecyclerView.Adapter<PermissionSplitEntryAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    OnItemClickListener onItemClickListener;
    private ArrayList<PermissionEntryItem> menuItems;
    public static final int FROM_ITEM = 1;
    public static final int TO_ITEM = 2;
    public static final int TYPE_ITEM = 3;
    public static final int DELETE_ITEM = 4;
    public static final int DEFAULT_MAX_SPLIT_DISPLAY_LIMIT = 2;
    /**
     * Stays false until highlightComment; nothing in this class sets it back, so empty reasons
     * keep being marked from then on.
     */
    private boolean isHighlightEmptyComment;
    private boolean showdates;
    /**
     * The two day strings are read as dd/MM/yyyy and parentPermissionStartTime as HH:mm; a value
     * in another form leaves the row with the raw day string or the --:-- placeholder.
     */
    String workingDate, outDate, parentPermissionStartTime;
    private boolean isCommentRequired;
    /**
     * Upper bound for getItemCount; items beyond it stay in menuItems but are never bound.
     */
    private int maxSplitDisplayLimit;

    public PermissionSplitEntryAdapter(FragmentActivity activity, ArrayList<PermissionEntryItem> data, boolean showdates, String workingDate, String outDate, String parentPermissionStartTime, int maxSplitDisplayLimit, boolean isCommentRequired) {
        this.mActivity = activity;
        this.menuItems = data;
        this.showdates = showdates;
        this.workingDate = workingDate;
        this.outDate = outDate;
        this.parentPermissionStartTime = parentPermissionStartTime;
        this.maxSplitDisplayLimit = maxSplitDisplayLimit;
        this.isCommentRequired = isCommentRequired;
    }

    /**
     * dateFormatOutput reads the dd/MM/yyyy day strings and dayAndDateFormatterOutput turns them
     * into short weekday, day and month text; Locale.US keeps the names in English.
     */
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        AnyEditTextView commentTextView;
        RelativeLayout deleteAttachments;
        AnyTextView attachButton;
        AnyTextView fromTime;
        AnyTextView toTime;
        Spinner type;
        ImageView image;
        RelativeLayout rl_images;
        AnyTextView tv_permission_item_from_date_value;
        AnyTextView tv_permission_item_to_date_value;
        LinearLayout item_summary_permission_date_value;
        TextWatcher commentWatcher;

        public ViewHolder(View view) {
            super(view);

            commentTextView = (AnyEditTextView) view.findViewById(R.id.tv_permission_reason_value);
            attachButton = (AnyTextView) view.findViewById(R.id.tv_permission_attachment_button);
            deleteAttachments = (RelativeLayout) view.findViewById(R.id.rl_delete);
            fromTime = (AnyTextView) view.findViewById(R.id.tv_permission_item_from_value);
            toTime = (AnyTextView) view.findViewById(R.id.tv_permission_item_to_value);
            type = (Spinner) view.findViewById(R.id.tv_permission_item_type_value);
            rl_images = (RelativeLayout) view.findViewById(R.id.rl_images);
            image = (ImageView) view.findViewById(R.id.im_image);
            tv_permission_item_from_date_value = (AnyTextView) view.findViewById(R.id.tv_permission_item_from_date_value);
            tv_permission_item_to_date_value = (AnyTextView) view.findViewById(R.id.tv_permission_item_to_date_value);
            item_summary_permission_date_value = (LinearLayout) view.findViewById(R.id.item_summary_permission_date_value);

            attachButton.setOnClickListener(this);
            deleteAttachments.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getPosition() gives the row's current adapter position at tap time.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_split_entry_box, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.fromTime.setText(menuItems.get(position).getFromTime());
        holder.toTime.setText(menuItems.get(position).getToTime());
        // The type is stored as a string and parsed to a spinner position, so a non-numeric value
        // throws NumberFormatException during bind.
        holder.type.setSelection(Integer.parseInt(menuItems.get(position).getPermissionType()));

        holder.type.setClickable(false);
        holder.type.setEnabled(false);

        // The old watcher is removed before setText so filling in this item's reason is not
        // reported under the previous item's position.
        if (holder.commentWatcher != null) {
            holder.commentTextView.removeTextChangedListener(holder.commentWatcher);
        }
        holder.commentTextView.setText(menuItems.get(position).getReason());

        // Only the hint text changes with isCommentRequired; nothing here enforces the
        // requirement.
        if (isCommentRequired) {
            holder.commentTextView.setHint(mActivity.getString(R.string.permission_rb_reason_text_mandatory));
        } else {
            holder.commentTextView.setHint(mActivity.getString(R.string.permission_rb_reason_text));
        }

        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports every change with the bind-time position, then, once highlighting is on,
                // sets a red border while the text is empty and the normal border once it has
                // content.
                onItemClickListener.onTextChanged(position, s.toString());
                if (isHighlightEmptyComment && TextUtils.isEmpty(s.toString())) {
                    holder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_red_bg_white));
                } else if (isHighlightEmptyComment && !TextUtils.isEmpty(s.toString())) {
                    holder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.commentTextView.addTextChangedListener(holder.commentWatcher);

        // Marks an empty reason at bind time too, so it is flagged before the user types anything.
        if (isHighlightEmptyComment && TextUtils.isEmpty(holder.commentTextView.getText().toString())) {
            holder.commentTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_red_bg_white));
        }

        // Both branches set both visibilities because a recycled row may still carry the previous
        // item's attach or image state.
        if (!TextUtils.isEmpty(menuItems.get(position).getLocalFileUrl())) {
            holder.attachButton.setVisibility(View.GONE);
            holder.rl_images.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(menuItems.get(position).getLocalFileUrl()).into(holder.image);
        } else {
            holder.attachButton.setVisibility(View.VISIBLE);
            holder.rl_images.setVisibility(View.GONE);
        }


        // These placeholders remain if date calculation fails before they are first assigned; the
        // catch keeps whatever values were reached.
        String dateStart = "--:--", dateStop = "--:--";
        try {

            // Example with the days equal: parent start 22:00 and from time 01:30 give a negative
            // difference, so the from day is the day after workingDate, while 23:00 stays on
            // workingDate.
            if (isNextdate(parentPermissionStartTime, menuItems.get(position).getFromTime())) {
                dateStart = getNextDate(workingDate);
            } else {
                dateStart = workingDate;
            }

            if (isNextdate(parentPermissionStartTime, menuItems.get(position).getToTime())) {
                dateStop = getNextDate(workingDate);
            } else {
                dateStop = workingDate;
            }

            // Converts each day string to display form; if parsing fails here, both strings keep
            // their raw dd/MM/yyyy form.
            dateStart = dayAndDateFormatterOutput.format(dateFormatOutput.parse(dateStart));
            dateStop = dayAndDateFormatterOutput.format(dateFormatOutput.parse(dateStop));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dates are worked out for every row but shown only when showdates is set.
        if (showdates) {
            holder.item_summary_permission_date_value.setVisibility(View.VISIBLE);

            holder.tv_permission_item_from_date_value.setText(dateStart);
            holder.tv_permission_item_to_date_value.setText(dateStop);
        } else {
            holder.item_summary_permission_date_value.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the list without notifying; the caller must refresh for the change to show.
     */
    public void setData(ArrayList<PermissionEntryItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        if (menuItems != null) {
            // Caps the visible rows: with a limit of 2 and 5 items, only the first 2 are bound; a
            // null list gives 0.
            if (menuItems.size() > maxSplitDisplayLimit) {
                return maxSplitDisplayLimit;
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
     * Appends a new item built from the given values and rebinds every row.
     */
    public void addNewCell(String fromValue, String toValue, String typeValue, int lastId) {

        menuItems.add(new PermissionEntryItem(fromValue, toValue, typeValue, lastId));
        notifyDataSetChanged();
    }

    /**
     * Swaps in items as the whole list rather than adding to the current one, then rebinds every
     * row.
     */
    public void addNewCell(ArrayList<PermissionEntryItem> items) {
        menuItems = items;
        notifyDataSetChanged();
    }

    /**
     * index refers to the backing list; the full rebind updates the positions captured by each
     * row's watcher.
     */
    public void deleteCell(int index) {
        menuItems.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Sets one field of the item at index by type code: FROM_ITEM the from time, TO_ITEM the to
     * time, TYPE_ITEM the type. Any other code changes nothing, yet the item is still put back at
     * the same index and that row rebound. An index outside the list throws from get.
     */
    public void updateCellData(String newData, int index, int type) {
        if (menuItems != null) {
            PermissionEntryItem mMenuItem = menuItems.get(index);
            if (menuItems != null) {
                switch (type) {
                    case FROM_ITEM:
                        mMenuItem.setFromTime(newData);
                        break;

                    case TO_ITEM:
                        mMenuItem.setToTime(newData);
                        break;

                    case TYPE_ITEM:
                        mMenuItem.setPermissionType(newData);
                        break;

                }
                menuItems.remove(index);
                menuItems.add(index, mMenuItem);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Sets only the permission type, in place, and does not notify, so the visible row keeps its
     * old selection until something rebinds it; other type codes do nothing.
     */
    public void updateCell(String newData, int index, int type) {
        if (menuItems != null) {
            PermissionEntryItem mMenuItem = menuItems.get(index);
            if (menuItems != null) {
                switch (type) {
                    case TYPE_ITEM:
                        menuItems.get(index).setPermissionType(newData);
                        break;
                }
            }
        }
    }

    /**
     * Adds one calendar day, so month and year ends roll over, e.g. the last day of a month
     * becomes the first of the next. This formatter uses the default locale, unlike
     * dateFormatOutput.
     */
    private String getNextDate(String curDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = format.parse(curDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String newDate = format.format(calendar.getTime());

        return newDate;
    }

    private boolean isNextdate(String parentStartDate, String startDate) {

        // When workingDate and outDate are different days, every time counts as next day whatever
        // its clock value; only on the same day is the time compared with the parent start.
        if (!isSameDate(workingDate, outDate)) {
            return true;
        } else {
            long diff = findTimeDifference(parentStartDate, startDate);
            // Equal times give 0 minutes and stay on workingDate, as does a parse failure, since
            // findTimeDifference then returns 0.
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (diffMinutes < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares day of year and year after trimming both strings; any failure, including a null
     * input, is caught and reported as the same day.
     */
    private boolean isSameDate(String workingDate, String outDate) {
        try {
            Date date1 = dateFormatOutput.parse(workingDate.trim());
            Date date2 = dateFormatOutput.parse(outDate.trim());
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(date1);
            calendar2.setTime(date2);
            if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Both times are parsed as HH:mm on the same base day, so the result is end minus start in
     * milliseconds and is negative when end is earlier. For example, 22:00 to 01:30 gives
     * -73,800,000 ms, that is -1230 minutes. A parse failure returns 0.
     */
    private long findTimeDifference(String startTime, String endTime) {
        long difference = 0;

        try {

            //HH converts hour in 24 hours format (0-23), day calculation
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(startTime);
            d2 = format.parse(endTime);

            //in milliseconds
            difference = d2.getTime() - d1.getTime();


            long diffDays = difference / (24 * 60 * 60 * 1000);
            long diffHours = difference / (60 * 60 * 1000) % 24;
            long diffMinutes = difference / (60 * 1000) % 60;
            long diffSeconds = difference / 1000 % 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return difference;
    }

    /**
     * Turns on empty-reason highlighting and rebinds every row so reasons that are already empty
     * get the red border at once.
     */
    public void highlightComment() {
        isHighlightEmptyComment = true;
        notifyDataSetChanged();
    }

}
