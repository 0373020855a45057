/*
 * Feeds an ExpandableListView whose groups are fixed by position: group 0 lists permission
 * entries, group 1 lists absence justification entries and group 2 has no children. Each group's
 * children come from _listDataChild under its header title. An extra child 0 shows a column header
 * or a no-data layout, so child n displays list item n-1. getGroupView fills each header with a
 * summary value, and getChildView formats permission times and day labels from the web timestamps.
 * Row taps reach OnItemClickListener with the list index rather than the child position.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionList;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PermissionExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    /**
     * Format of each child's date and of the strings that isSameDate compares.
     */
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Format of the sign-out and sign-in timestamps in the web response.
     */
    private SimpleDateFormat timeFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat timeFormatOutput = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);

    // child data in format of header title, child title
    private HashMap<String, List<Object>> _listDataChild;

    private OnItemClickListener onItemClickListener;

    /**
     * A header title equal to this, ignoring case, gets the empty group layout and no summary.
     */
    public static final String EMPTY_GROUP = "empty group";
    /**
     * Summary value for group 0. requiredAverage is the summary value for group 2.
     */
    private String missingHours = "";
    private String requiredAverage = "";
    /**
     * When true, group 2's header shows the info icon.
     */
    private boolean isReducedHourEmployee = false;

    public PermissionExpandableListAdapter(Context context, List<String> listDataHeader,
                                           HashMap<String, List<Object>> listChildData, String missingHours, String requiredAverage, boolean isReducedHourEmployee) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.missingHours = missingHours;
        this.requiredAverage = requiredAverage;
        this.isReducedHourEmployee = isReducedHourEmployee;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Groups 0 and 1 inflate a new view on every call, with no parent, and ignore convertView. Any
     * other group position just returns convertView.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        final LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        // In group 1, child 0 shows the column header when there is at least one justification
        // entry and the no-data layout when there is none.
        if (groupPosition == 1) {
            if (childPosition == 0) {
                if (_listDataChild.get(this._listDataHeader.get(groupPosition)).size() > 0) {
                    view = infalInflater.inflate(R.layout.absence_apply_list_head, null);
                } else {
                    view = infalInflater.inflate(R.layout.permission_no_data_layout, null);
                }
            } else {
                PermissionListWebResponse.AbsenceJustificationList child = (PermissionListWebResponse.AbsenceJustificationList) getChild(groupPosition, childPosition - 1);
                view = infalInflater.inflate(R.layout.permission_justification_absence_list, null);

                // Odd child positions are white and even ones get the alternate colour. Since data
                // starts at child 1, the first entry is white, the second tinted, and so on.
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
                TextView date = (TextView) view.findViewById(R.id.tv_date);

                //to differentiate the color for row.
                if ((childPosition % 2) == 1) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.white));
                } else {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.attendance_list_row));

                }

                // Passes childPosition - 1 so the listener gets the list index; for example, a tap
                // on child 3 reports item 2.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, groupPosition, childPosition - 1);
                        }
                    }
                });

                date.setText(child.getDate());


            }
        } else if (groupPosition == 0) {
            if (childPosition == 0) {
                if (_listDataChild.get(this._listDataHeader.get(groupPosition)).size() > 0) {
                    view = infalInflater.inflate(R.layout.permission_apply_list_head, null);
                } else {
                    view = infalInflater.inflate(R.layout.permission_no_data_layout, null);
                }
            } else {
                final BeanPermissionList child = (BeanPermissionList) getChild(groupPosition, childPosition - 1);
                view = infalInflater.inflate(R.layout.permission_list, null);


                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
                final TextView date = (TextView) view.findViewById(R.id.tv_date);
                final TextView signOutTextView = (TextView) view.findViewById(R.id.tv_sign_out);
                final TextView signInTextView = (TextView) view.findViewById(R.id.tv_sign_in);
                final TextView durationTextView = (TextView) view.findViewById(R.id.tv_duration);
                final TextView startDateTextView = (TextView) view.findViewById(R.id.tv_start_date);
                final TextView endDateTextView = (TextView) view.findViewById(R.id.tv_end_date);
                final TextView additionalDaysTextView = (TextView) view.findViewById(R.id.tv_additional_days_count);


                //to differentiate the color for row.
                if ((childPosition % 2) == 1) {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.white));
                } else {
                    linearLayout.setBackgroundColor(ContextCompat.getColor(_context, R.color.attendance_list_row));
                }

                // Expected as dd/MM/yyyy, the format isSameDate parses.
                String workingDate = child.getDate().trim();
                Date startTime = null;
                Date endTime = null;
                // Sign-out is the start and sign-in the end of the permission, both parsed from
                // yyyy-MM-dd'T'HH:mm:ss timestamps.
                try {
                    startTime = timeFormatInput.parse(child.getSign_out().trim());
                    endTime = timeFormatInput.parse(child.getSign_in().trim());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outDate = dateFormatOutput.format(startTime);
                String inDatae = dateFormatOutput.format(endTime);

                // Both day labels appear when either end falls on a different day from the working
                // date, such as out at 23:00 and in at 01:00 the next morning. Otherwise they are
                // INVISIBLE, which keeps their space in the layout.
                if (!isSameDate(workingDate, inDatae) || !isSameDate(workingDate, outDate)) {

                    endDateTextView.setVisibility(View.VISIBLE);
                    endDateTextView.setText(dayAndDateFormatterOutput.format(endTime));

                    startDateTextView.setVisibility(View.VISIBLE);
                    startDateTextView.setText(dayAndDateFormatterOutput.format(startTime));

                } else {
                    endDateTextView.setVisibility(View.INVISIBLE);
                    startDateTextView.setVisibility(View.INVISIBLE);


                }

                // The additional-days count is hidden on every row.
                additionalDaysTextView.setVisibility(View.INVISIBLE);


                date.setText(child.getDate());
                // Times are shown as HH:mm, and the duration string is shown as received.
                signOutTextView.setText(timeFormatOutput.format(startTime));
                signInTextView.setText(timeFormatOutput.format(endTime));
                durationTextView.setText(child.getDuration());


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, groupPosition, childPosition - 1);
                        }
                    }
                });


            }

        } else {
            view = convertView;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 2 always reports no children. Other groups report their list size plus one for the
        // header row, so 3 entries give 4 children. A header title with no entry in the map makes
        // this throw NullPointerException.
        if (groupPosition == 2) {
            return 0;
        } else
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A fresh header view is inflated on every call.
        final String headerTitle = (String) getGroup(groupPosition);

        if (headerTitle.equalsIgnoreCase(EMPTY_GROUP)) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.justification_list_group_empty, null);

        } else {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.justification_list_group, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.just_parent_image);
            TextView textView = (TextView) convertView.findViewById(R.id.just_parent_text);
            TextView valueTextView = (TextView) convertView.findViewById(R.id.txt_value);
            TextView labelTextView = (TextView) convertView.findViewById(R.id.txt_label);
            LinearLayout gapLayout = (LinearLayout) convertView.findViewById(R.id.gap_value_layout);
            ImageView infoImage = (ImageView) convertView.findViewById(R.id.info_image);
            if (groupPosition == 0) {
                valueTextView.setText(missingHours);
                labelTextView.setText(_context.getString(R.string.permission_hours));
            } else if (groupPosition == 1) {
                // The child count minus the header row is the number of justification entries; for
                // example, 4 children show 3.
                valueTextView.setText((getChildrenCount(groupPosition) - 1) + "");
                labelTextView.setText(_context.getString(R.string.justification_days));
            } else {
                valueTextView.setText(requiredAverage);
                labelTextView.setText(_context.getString(R.string.permission_hours));
            }

            textView.setText(headerTitle);
            gapLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // Expanded headers get the up arrow and one text colour, and collapsed headers get the
            // down arrow and the other.
            if (isExpanded) {
                imageView.setImageResource(R.drawable.justification_up);
                textView.setTextColor(_context.getResources().getColor(R.color.permission_overall_balance_color));
            } else {
                imageView.setImageResource(R.drawable.justification_down);
                textView.setTextColor(_context.getResources().getColor(R.color.permission_overall_count_color));

            }
            // Group 2 replaces the arrow with a right-pointing one whatever its expanded state.
            if (groupPosition == 2) {
                if (isReducedHourEmployee) {
                    infoImage.setVisibility(View.VISIBLE);
                } else {
                    infoImage.setVisibility(View.GONE);
                }
                imageView.setImageResource(R.drawable.expandable_right);
            }
        }

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int groupPosition, int childPosition);

        public void onItemCheck(View checkBox, int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * Compares the day of year and the year of two dd/MM/yyyy strings. A null or unparseable input
     * is caught and the result stays true, so that row's day labels stay hidden.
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
            flag = (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) &&
                    (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, including the header row at child 0, which has no click
        // listener set here.
        return true;
    }
}
