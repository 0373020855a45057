/*
 * Shows the details of one permission request, read from the permission list that prefHelper
 * holds, in a fragment with a title bar and back button but no footer. newInstance stores the list
 * index and a month flag in the arguments, and onViewCreated reads them back to choose between
 * populatePreviousMonthData and populateCurrentMonthData. Both fill the same injected views:
 * working day, sign-out and sign-in times, optional day labels, permission type, status text and
 * colour, and a duration formatted by formattedTime. isSameDate decides whether the day labels are
 * shown. An exception while filling stops the rest of the views from being set; it is printed, not
 * shown to the user.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import roboguice.inject.InjectView;

public class PermissionHistoryDetails extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the index of the entry in the chosen list; newInstance writes it and
     * onViewCreated reads it.
     */
    public static String POSITION ="position";
    /**
     * Argument key for the month flag: 0 selects previous-month transactions, and any other value
     * selects the current requests.
     */
    public static String SELECTED_MONTH ="SELECTED_MONTH";
    /**
     * Copy of the POSITION argument. It is read in onViewCreated, so it is only valid once the
     * view exists.
     */
    private int dataPosition;
    private int selectedMonth;

    /**
     * The injected views are only usable after the view is created, which is why the populate
     * methods run from onViewCreated and not from onCreate.
     */
    @InjectView(R.id.tv_permission_date_value)
    private AnyTextView tv_permission_date_value;

    @InjectView(R.id.tv_permission_type_value)
    private AnyTextView tv_permission_type_value;

    @InjectView(R.id.tv_permission_signin_value)
    private AnyTextView tv_permission_signin_value;

    @InjectView(R.id.tv_permission_signin_date_value)
    private AnyTextView tv_permission_signin_date_value;

    @InjectView(R.id.tv_permission_signout_value)
    private AnyTextView tv_permission_signout_value;

    @InjectView(R.id.tv_permission_signout_date_value)
    private AnyTextView tv_permission_signout_date_value;

    @InjectView(R.id.tv_permission_duration_value)
    private AnyTextView tv_permission_duration_value;

    @InjectView(R.id.tv_permission_status_value)
    private AnyTextView tv_permission_status_value;

    @InjectView(R.id.ll_status)
    private LinearLayout ll_status;

    /**
     * Parses the working day as sent in the list, for example "yyyy-MM-ddTHH:mm:ss". The time part
     * is dropped when it is re-formatted below.
     */
    private SimpleDateFormat dateFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Used both to print the working day and to parse to_date and from_date, so those fields must
     * arrive as day/month/year. The isSameDate comparison depends on both sides using this same
     * pattern.
     */
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Produces the short day-and-month label, such as a weekday abbreviation followed by day and
     * month, shown under the sign-in and sign-out times.
     */
    private SimpleDateFormat dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);

    /**
     * Filled from prefHelper each time a populate method runs; it is not passed in the arguments.
     */
    private PermissionListWebResponse permissionListWebResponse;

    /**
     * The ints are boxed and stored as Serializable, so onViewCreated must cast them back with
     * (int). Unboxing a missing key would throw a NullPointerException.
     */
    public static PermissionHistoryDetails  newInstance(int position, int selectedMonth) {
        PermissionHistoryDetails  fragment = new PermissionHistoryDetails ();
        Bundle bundle = new Bundle();
        bundle.putSerializable(POSITION, position);
        bundle.putSerializable(SELECTED_MONTH, selectedMonth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so layout params from the container
        // are not applied to the root view.
        return inflater.inflate(R.layout.fragment_permission_history_detail, null,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        getTitleBar().setSubHeading(getResources().getString(R.string.permission_title_details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Reads the arguments set by newInstance. A fragment created without newInstance has no
        // arguments and fails here.
        dataPosition = (int) getArguments().getSerializable(POSITION);
        selectedMonth = (int) getArguments().getSerializable(SELECTED_MONTH);
        // Only the exact value 0 selects the previous-month list; for example, both 1 and 2
        // display the current requests.
        if(selectedMonth==0){
            populatePreviousMonthData(dataPosition);
        } else {
            populateCurrentMonthData(dataPosition);
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics is logged only when an employee id is stored. A non-numeric id makes parseInt
        // throw, which is caught and printed so onResume still completes.
        try{
            if (prefHelper.getEmpId()!=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.permission_his_detail), (Integer.parseInt(prefHelper.getEmpId())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Treats the input as a number of minutes and renders it as hours and minutes. For example
     * "90" parses leniently as 90 minutes past midnight and formats as "01:30", and "45" gives
     * "00:45". Both formats use the default time zone, so the offset cancels out.
     */
    private String formattedTime(String time){
        SimpleDateFormat targetFormat;
        Date date;
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("mm");
        try {
            date = simpleDateFormat.parse(time);
            targetFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } catch (ParseException e) {
            date=null;
            targetFormat=null;
            e.printStackTrace();
            return "--";
        }

        return targetFormat.format(date);
    }

    private void populateCurrentMonthData(int dataPosition) {
        // Re-reads the cached list so that dataPosition indexes the same requests list the caller
        // used.
        permissionListWebResponse = prefHelper.getPermissionList();
        try{
            // Empty or missing data leaves every view with its layout default. An index outside
            // the list throws, and the exception is caught below.
            if(permissionListWebResponse.getData()!=null && permissionListWebResponse.getData().getRequests().size()>0){
                Date date = dateFormatInput.parse(permissionListWebResponse.getData().getRequests().get(dataPosition).getWorkingDay().trim());
                String dateFormat = dateFormatOutput.format(date);
                tv_permission_date_value.setText(dateFormat);

                // The sign-out view shows from_time and the sign-in view shows to_time; the two
                // date labels further down follow the same pairing.
                tv_permission_signout_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getFrom_time().trim());
                tv_permission_signin_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getTo_time().trim());

                String toDate =  permissionListWebResponse.getData().getRequests().get(dataPosition).getTo_date();
                String fromDate =  permissionListWebResponse.getData().getRequests().get(dataPosition).getFrom_date();

                // These parses run before the comparison, so a to_date or from_date not in
                // dd/MM/yyyy form throws here. The remaining views are then left unset.
                Date toDate_ = dateFormatOutput.parse(toDate);
                Date fromDate_ = dateFormatOutput.parse(fromDate);
                // The day labels are hidden only when both ends fall on the working day. If either
                // end differs, both labels are shown so the pair stays consistent.
                if(isSameDate(dateFormat,toDate) && isSameDate(dateFormat, fromDate)){
                    tv_permission_signin_date_value.setVisibility(View.GONE);
                    tv_permission_signout_date_value.setVisibility(View.GONE);
                } else {
                    tv_permission_signin_date_value.setVisibility(View.VISIBLE);
                    tv_permission_signin_date_value.setText(dayAndDateFormatterOutput.format(toDate_));
                    tv_permission_signout_date_value.setVisibility(View.VISIBLE);
                    tv_permission_signout_date_value.setText(dayAndDateFormatterOutput.format(fromDate_));
                }
                // A completed request always shows the localized approved string, whatever the
                // language; for other statuses the server text is shown.
                if(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus()!=null && "Completed".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim())){
                    tv_permission_status_value.setText(R.string.permission_approved);
                    // Any language setting other than "en", compared without case, uses the Arabic
                    // name fields.
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getPermissionTypesDetails().getName().trim());
                    } else {
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getPermissionTypesDetails().getNameAR().trim());
                    }
                } else {
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getPermissionTypesDetails().getName().trim());
                        // In English the raw status is set only when non-null; otherwise the
                        // status view keeps its layout text.
                        if(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus()!=null){
                            tv_permission_status_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim());
                        }
                    } else {
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getPermissionTypesDetails().getNameAR().trim());
                        tv_permission_status_value.setText(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatusAr().trim());
                    }
                }

                // A null duration shows "--" without calling formattedTime; otherwise the trimmed
                // value is converted from minutes.
                String duration = permissionListWebResponse.getData().getRequests().get(dataPosition).getDuration()!=null ? formattedTime(permissionListWebResponse.getData().getRequests().get(dataPosition).getDuration().trim()) : "--";
                tv_permission_duration_value.setText(duration);

                // Chooses the status box background and text colour by matching the English status
                // without case. Rejected and To Be Justified share the rejected style, and an
                // unmatched status keeps the layout defaults.
                if(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus()!=null){
                    if("Rejected".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim())) {
                        ll_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_rejected_text_color));
                    } else if("In Progress".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim())){
                        ll_status.setBackgroundResource(R.drawable.box_border_p_in_progress);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_pending_text_color));
                    } else if("Completed".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim())){
                        ll_status.setBackgroundResource(R.drawable.box_border_p_completed);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_approved_text_color));
                    } else if("To Be Justified".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(dataPosition).getStatus().trim())){
                        ll_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_rejected_text_color));
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors populateCurrentMonthData but reads previousPermissionsTransactions. It differs in
     * when it hides the day labels and in not checking status for null before the first status
     * comparison.
     */
    private void populatePreviousMonthData(int dataPosition) {
        permissionListWebResponse = prefHelper.getPermissionList();
        try{
            // An empty previous-month list leaves all views at their layout defaults.
            if(permissionListWebResponse.getData()!=null && permissionListWebResponse.getData().getPreviousPermissionsTransactions().size()>0){
                Date date = dateFormatInput.parse(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getWorkingDay().trim());
                String dateFormat = dateFormatOutput.format(date);
                tv_permission_date_value.setText(dateFormat);
                tv_permission_signout_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getFrom_time().trim());
                tv_permission_signin_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getTo_time().trim());

                String toDate =  permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getTo_date();
                String fromDate =  permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getFrom_date();

                Date toDate_ = dateFormatOutput.parse(toDate);
                Date fromDate_ = dateFormatOutput.parse(fromDate);
                // Only to_date is compared with the working day here, so a from_date on another
                // day still hides both labels when to_date matches.
                if(isSameDate(dateFormat,toDate)){
                    tv_permission_signin_date_value.setVisibility(View.GONE);
                    tv_permission_signout_date_value.setVisibility(View.GONE);
                } else {
                    tv_permission_signin_date_value.setVisibility(View.VISIBLE);
                    tv_permission_signin_date_value.setText(dayAndDateFormatterOutput.format(toDate_));
                    tv_permission_signout_date_value.setVisibility(View.VISIBLE);
                    tv_permission_signout_date_value.setText(dayAndDateFormatterOutput.format(fromDate_));
                }
                // A null status makes this trim throw. The catch below then stops the filling,
                // leaving type, duration and colour unset.
                if("Completed".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim())){
                    tv_permission_status_value.setText(R.string.permission_approved);
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getPermissionTypesDetails().getName().trim());
                    } else {
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getPermissionTypesDetails().getNameAR().trim());
                    }
                } else {
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getPermissionTypesDetails().getName().trim());
                        tv_permission_status_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim());
                    } else {
                        tv_permission_type_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getPermissionTypesDetails().getNameAR().trim());
                        tv_permission_status_value.setText(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatusAr().trim());
                    }
                }
                // The duration falls back to "--" when null, as in the current-month path.
                String duration = permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getDuration()!=null ? formattedTime(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getDuration().trim()) : "--";
                tv_permission_duration_value.setText(duration);
                // The same status-to-style mapping as the current-month path.
                if(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus()!=null){
                    if("Rejected".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim())) {
                        ll_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_rejected_text_color));
                    } else if("In Progress".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim())) {
                        ll_status.setBackgroundResource(R.drawable.box_border_p_in_progress);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_pending_text_color));
                    } else if("Completed".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim())) {
                        ll_status.setBackgroundResource(R.drawable.box_border_p_completed);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_approved_text_color));
                    } else if("To Be Justified".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(dataPosition).getStatus().trim()))  {
                        ll_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        tv_permission_status_value.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.permission_rejected_text_color));
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both strings are parsed as dd/MM/yyyy and compared by year and day of year, so any time of
     * day is ignored. Text after the date that the pattern does not consume is ignored by parse.
     */
    private boolean isSameDate(String date1, String date2){
        try{
            Date date_1 = dateFormatOutput.parse(date1.trim());
            Date date_2 = dateFormatOutput.parse(date2.trim());
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(date_1);
            calendar2.setTime(date_2);
            // Matching day of year alone is not enough; the year must also match, since the same
            // day in different years has the same DAY_OF_YEAR.
            return (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))?true: false;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when parsing fails, for example on a null or malformed string. The dates
        // are then treated as the same, which hides the day labels in the callers.
        return true;
    }

}
