/*
 * Builds the screen where an employee turns one missing-attendance interval from the cached
 * permission list in prefHelper into personal, official or mixed permission requests and submits
 * them. populateDta derives the limits, alert text and split counts, then createSplitLayouts fills
 * the personal and official row lists, while showDynamicLayouts fills the editable combined list
 * when both types are chosen. Row edits go through the time picker and updateRow, addRow,
 * deleteRow and rowTypeChanged, each of which redraws the list and recomputes the alert through
 * updateAlert. Attachments are compressed, Base64-encoded on a background thread and uploaded, and
 * the server path is stored on the row. On continue, the list for the chosen type becomes one
 * PermissionProcessDetails per row, which is confirmed in a dialog and posted in bulk. Parallel
 * Shift methods do the same for hour-and-minute rows when isShiftEmployee reports a shift
 * employee.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTimePickerDialog;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionApplyEntryAdapterNew;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionShiftApplyEntryAdapter;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionShiftSplitEntryAdapter;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionSplitEntryAdapter;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionSubmitWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanValidatePermissionWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanValidatePermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionAttachments;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItem;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItemShift;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionProcessDetails;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionProcessListBulkBean;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment whose fields hold both the derived limits (minutes unless the name says Hours) and the
 * row lists for each permission type; permissionType (0 personal, 1 official, 2 both) decides
 * which list and RecyclerView every refresh, attachment and submit step works on.
 */
public class PermissionApplyFragmentNew extends BaseFragment {

    /**
     * Filled by validatePermission from the server's reply; only its error messages are read back.
     */
    BeanValidatePermissionWebResponse beanValidatePermissionWebResponse;

    /**
     * Alert panel that shows tv_permission_waring_text; populateDta and updateAlert decide its
     * visibility, and handlePermissionTypeCheck hides it for official requests and restores it
     * from displayAlert otherwise.
     */
    @InjectView(R.id.item_permission_alert)
    LinearLayout item_permission_alert;

    /**
     * Editable list used only when both types are chosen (permissionType 2); showDynamicLayouts
     * rebuilds its adapter and hideDynamicLayouts detaches it.
     */
    @InjectView(R.id.combined_list)
    private RecyclerView combined_list;

    @InjectView(R.id.continue_button)
    private AnyTextView continue_button;

    @InjectView(R.id.permission_radiogroup)
    private RadioGroup permission_radiogroup;

    /**
     * Row list for a personal-only request (permissionType 0), filled once per populateDta by
     * createPersonalSplitLayouts.
     */
    @InjectView(R.id.personal_list)
    private RecyclerView personal_list;

    @InjectView(R.id.tv_start_date)
    private AnyTextView tv_start_date;

    @InjectView(R.id.tv_end_date)
    private AnyTextView tv_end_date;

    /**
     * Row list for an official-only request (permissionType 1), filled once per populateDta by
     * createOfficialSplitLayouts with a single row.
     */
    @InjectView(R.id.official_list)
    private RecyclerView official_list;

    /**
     * When checked, the request covers only the required minutes instead of the whole missing
     * interval; toggling it rebuilds everything through populateDta.
     */
    @InjectView(R.id.required_check)
    private CheckBox required_check;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_permission_item_date_value)
    private AnyTextView tv_permission_item_date_value;

    @InjectView(R.id.tv_permission_sign_in_value)
    private AnyTextView tv_permission_sign_in_value;

    @InjectView(R.id.tv_permission_sign_out_value)
    private AnyTextView tv_permission_sign_out_value;

    @InjectView(R.id.tv_permission_duration_value)
    private AnyTextView tv_permission_duration_value;

    @InjectView(R.id.tv_additional_days_count)
    private AnyTextView tv_additional_days_count;

    @InjectView(R.id.tv_permission_waring_text)
    private AnyTextView tv_permission_waring_text;

    @InjectView(R.id.personal_hour_balance)
    private AnyTextView personal_hour_balance;

    /**
     * Summary block made visible when the official or both type is chosen.
     */
    @InjectView(R.id.item_permission_summary)
    private LinearLayout item_permission_summary;

    /**
     * Rows for each request type: the plain lists hold time-range rows and the Shift lists hold
     * hour/minute rows. clearData empties all six at the start of each populateDta, and the submit
     * methods read the one that matches permissionType.
     */
    private ArrayList<PermissionEntryItem> personalItemList = new ArrayList<>();
    private ArrayList<PermissionEntryItemShift> personalShiftItemList = new ArrayList<>();
    private ArrayList<PermissionEntryItem> officialItemList = new ArrayList<>();
    private ArrayList<PermissionEntryItemShift> officialShiftItemList = new ArrayList<>();
    private ArrayList<PermissionEntryItem> combinedItemList = new ArrayList<>();
    private ArrayList<PermissionEntryItemShift> combinedShiftItemList = new ArrayList<>();

    /**
     * Layout animation reloaded and replayed by every row-edit method when combined_list is
     * redrawn.
     */
    private LayoutAnimationController controller;
    /**
     * Missing intervals of the previous month, passed in the arguments and mirrored into
     * prefHelper; when isPreviousMonth is set they replace the cached response's missing list
     * before dataPosition indexes it.
     */
    private ArrayList<PermissionListWebResponse.PermissionMissingList> previousMissingLists;
    /**
     * Adapter for combined_list on the time-range path; the row-edit helpers call addNewCell on
     * it, so they need showDynamicLayouts to have run first.
     */
    private PermissionApplyEntryAdapterNew permissionApplyEntryAdapter;
    private PermissionShiftApplyEntryAdapter permissionShiftApplyEntryAdapter;
    /**
     * Split adapters for the personal and official lists; highlightAndAlert null-checks them
     * because clearData resets them on every populateDta.
     */
    private PermissionSplitEntryAdapter personalSplitEntryAdapter, officialSplitEntryAdapter, permissionSplitEntryAdapter;
    private PermissionShiftSplitEntryAdapter personalShiftSplitEntryAdapter, officialShiftSplitEntryAdapter;

    /**
     * Cached response read from prefHelper at the start of populateDta; the missing-list entry at
     * dataPosition supplies times, dates, minutes and limits, and createSplitLayouts rewrites that
     * entry's in and out times to bare HH:mm:ss.
     */
    private PermissionListWebResponse permissionListWebResponse;
    private long currentTimeMillis;
    private CameraGalleryActionDialog2 cameraGalleryActionDialog;

    private Calendar openTimeCalendar;
    private Calendar closeTimeCalendar;
    /**
     * Created in populateDta: timeFormatInput reads the server's yyyy-MM-dd'T'HH:mm:ss stamps, the
     * others print HH:mm, dd/MM/yyyy and a short day label. isSameDate parses with
     * dateFormatOutput, so it only works after populateDta has set it.
     */
    private SimpleDateFormat timeFormatOutput;
    private SimpleDateFormat dateFormatOutput;
    private SimpleDateFormat dayAndDateFormatterOutput;
    private SimpleDateFormat timeFormatInput;

    /**
     * showdates is true when the interval touches a date other than the working date; displayAlert
     * remembers whether populateDta produced an alert so handlePermissionTypeCheck can show it
     * again when a personal or mixed type is picked.
     */
    private boolean showdates, isPreviousMonth, displayAlert;
    String imgStringLeave = null;
    /**
     * Derived in populateDta: perDayMaxPersonalMins is the daily cap in minutes minus minutes
     * already submitted that day, defaultPerDayMaxPersonalMins the full cap, totalDuration the
     * interval or required length, splitCount the number of starting personal rows and
     * dataPosition the index into the missing list.
     */
    int currentdayBalanceMinutes, perDayMaxPersonalMins, perMonthmaxPersonalMins, perMonthmaxPersonalHoursMob,
            perRequestMaxPersonalHours, perRequestMaxPersonalMins, totalDuration, perMonthmaxPersonalMinsMob,
            defaultPerDayMaxPersonalMins, perDayMaxPersonalHours, perMonthmaxPersonalHours, availableBalance, availableBalanceMob,
            splitCount, dataPosition;
    /**
     * Rows for the part of the interval beyond what is left of today's cap; only used when that
     * cap is partly spent and shorter than totalDuration.
     */
    private int splitCount2;
    /**
     * workingDate is the missing entry's date string as sent by the server.
     */
    String workingDate;
    /**
     * outDate is the dd/MM/yyyy date of the sign-in stamp and inDate that of the sign-out stamp;
     * parentPermissionStartTime is the sign-in as HH:mm, the reference for deciding whether a row
     * lies after midnight at submit time.
     */
    String inDate, outDate, parentPermissionStartTime;
    /**
     * 0 personal, 1 official, 2 both; set only by handlePermissionTypeCheck, so it stays 0 until a
     * radio button is handled.
     */
    int permissionType = 0;
    private String employeeId = "";
    private boolean requiredChecked = false;
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static String POSITION = "position";
    public static String EID = "eId";
    public static String IS_PREVIOUS_MONTH = "isPreviousMonth";
    public static String PREVIOUS_MISSING_LIST = "previousMissingList";
    /**
     * Alert text, rebuilt from empty by populateDta and updateAlert.
     */
    String notificationAlert = "";
    /**
     * Number of leading personal rows that must carry a comment; createOfficialSplitLayouts sets 1
     * and createPersonalSplitLayouts then overwrites it, so on the time-range path the personal
     * value is what isCommentValidated sees.
     */
    private int visibleRowCount = 2;

    public PermissionApplyFragmentNew() {
    }

    /**
     * Packs the row index, employee id, previous-month flag and previous-month list into the
     * arguments so they survive fragment recreation; the position goes in as a Serializable and is
     * cast back to Integer in onViewCreated.
     */
    public static PermissionApplyFragmentNew newInstance(int position, String employeeId, boolean isPreviousMonth, ArrayList<PermissionListWebResponse.PermissionMissingList> previousMissingLists) {
        PermissionApplyFragmentNew fragment = new PermissionApplyFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(POSITION, position);
        args.putString(EID, employeeId);
        args.putBoolean(IS_PREVIOUS_MONTH, isPreviousMonth);
        args.putSerializable(PREVIOUS_MISSING_LIST, previousMissingLists);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_permission_apply_screen_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.permission_request_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The arguments must come from newInstance; a missing POSITION would fail the Integer
        // unboxing here and crash the view setup.
        dataPosition = (Integer) getArguments().getSerializable(POSITION);
        employeeId = getArguments().getString(EID);
        isPreviousMonth = getArguments().getBoolean(IS_PREVIOUS_MONTH);
        previousMissingLists = (ArrayList<PermissionListWebResponse.PermissionMissingList>) getArguments().getSerializable(PREVIOUS_MISSING_LIST);
        // Stored so populateDta, showCheckBox and isReducedHourEmployee can all read the same
        // previous-month list back from prefHelper.
        prefHelper.putPreviousMissingLists(previousMissingLists);
        personal_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        official_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        combined_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        // The checkbox is offered only when showCheckBox finds the required minutes below the
        // interval length: it is cleared for both, preset for personal, and for official shown
        // only to reduced-hour employees and left unchecked. A change of check state fires the
        // checkbox listener, and with it a full populateDta, before handlePermissionTypeCheck
        // below runs.
        permission_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (showCheckBox()) {
                    switch (checkedId) {
                        case R.id.rb_both:
                            required_check.setVisibility(View.VISIBLE);
                            required_check.setChecked(false);
                            break;
                        case R.id.rb_personal:
                            required_check.setVisibility(View.VISIBLE);
                            required_check.setChecked(true);
                            break;
                        case R.id.rb_official:
                            if (isReducedHourEmployee())
                                required_check.setVisibility(View.VISIBLE);
                            else
                                required_check.setVisibility(View.GONE);

                            required_check.setChecked(false);
                            break;
                    }
                } else
                    required_check.setVisibility(View.GONE);


                // Runs after the checkbox update, so the lists it shows already reflect any
                // rebuild that the check change triggered.
                handlePermissionTypeCheck(checkedId);
            }
        });

        // Any toggle discards the combined and split lists and rebuilds them from the cache, since
        // totalDuration, the out time and the split counts all depend on requiredChecked.
        required_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                requiredChecked = isChecked;
                hideDynamicLayouts();
                hideSplitLayouts();
                populateDta();
            }
        });

        // First build of all derived state; if no radio button is checked yet, populateDta skips
        // handlePermissionTypeCheck and the lists keep their layout visibility until a type is
        // picked.
        populateDta();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics needs the employee id as an int; a non-numeric id throws and is only logged,
        // so the screen still resumes.
        try {
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.permi_apply), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        continue_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_button:
                // Shift employees submit hour/minute rows laid end to end from the sign-in; all
                // others submit explicit time-range rows.
                if (isShiftEmployee())
                    startSubmitProcessForShift();
                else
                    startSubmitProcess();
                break;
        }
    }


    /**
     * Clears both combined lists and detaches the adapter, so edits made in the mixed view are
     * discarded whenever the type or the checkbox changes.
     */
    private void hideDynamicLayouts() {
        combinedItemList.clear();
        combinedShiftItemList.clear();
        combined_list.setAdapter(null);
        combined_list.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the mixed-type rows from scratch each time both is chosen; position is the
     * missing-list index (handlePermissionTypeCheck passes dataPosition) and the row click handler
     * uses it to look up the sign-out time.
     */
    private void showDynamicLayouts(final int position) {
        combinedItemList.clear();
        combinedShiftItemList.clear();
        combined_list.setAdapter(null);
        combined_list.setVisibility(View.VISIBLE);
        try {
            if (permissionListWebResponse.getData() != null) {
                // totalDuration in minutes becomes HH:mm and is split back into hour and minute
                // numbers; e.g. 165 gives 02 and 45.
                String formattedTime = secondsToString(totalDuration);
                String[] strings = formattedTime.split(":");
                String hour = (strings[0]).trim();
                String minute = (strings[1]).trim();
                if (isShiftEmployee()) {
                    int totalHrs = Integer.parseInt(hour.trim());
                    int totalMins = Integer.parseInt(minute.trim());
                    int hrs = 0;
                    // Every row but the last takes perRequestMaxPersonalHours; the last takes the
                    // remaining hours plus all leftover minutes. E.g. total 05:30 with 2-hour rows
                    // and splitCount 3 gives 2:00, 2:00 and 1:30.
                    for (int i = 0; i < splitCount; i++) {
                        if (i == splitCount - 1) {
                            combinedShiftItemList.add(new PermissionEntryItemShift(totalHrs - hrs, totalMins, totalHrs - hrs, totalMins, 0));
                        } else {
                            hrs += perRequestMaxPersonalHours;
                            combinedShiftItemList.add(new PermissionEntryItemShift(perRequestMaxPersonalHours, 0, perRequestMaxPersonalHours, 0, 0));
                        }
                    }
                    // The spinner callbacks below write the edited row back into
                    // combinedShiftItemList before rebalancing it.
                    permissionShiftApplyEntryAdapter = new PermissionShiftApplyEntryAdapter(getDockActivity(), combinedShiftItemList);
                    combined_list.setAdapter(permissionShiftApplyEntryAdapter);
                    permissionShiftApplyEntryAdapter.setOnItemClickListener(new PermissionShiftApplyEntryAdapter.PermissionShiftItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, PermissionEntryItemShift dailyEntryItem) {
                            // Hour or minute spinner changes rebalance the later rows so the total
                            // returns to totalDuration; a type change only stores the row; the
                            // first row is never deleted.
                            switch (view.getId()) {
                                case R.id.permission_hours_spinner:
                                    combinedShiftItemList.set(position, dailyEntryItem);
                                    refreshShiftEntryLayout(position);
                                    break;

                                case R.id.permission_minutes_spinner:
                                    combinedShiftItemList.set(position, dailyEntryItem);
                                    refreshShiftEntryLayout(position);
                                    break;

                                case R.id.tv_permission_item_type_value:
                                    combinedShiftItemList.set(position, dailyEntryItem);
                                    break;

                                case R.id.permission_row_delete:
                                    if (position != 0) {
                                        deleteShiftRow(position);
                                    }
                                    break;
                            }
                        }
                    });

                } else {
                    // createSplitLayouts has already cut the in and out times to HH:mm:ss, so
                    // splitting on ':' yields hour and minute directly.
                    String[] strings2 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(0).trim().split(":");
                    int permissionStart_hour = Integer.parseInt((strings2[0]).trim());
                    int permissionStart_minute = Integer.parseInt((strings2[1]).trim());

                    String[] strings3 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().substring(0).trim().split(":");
                    final String permissionEnd = ((strings3[0]).trim() + ":" + (strings3[1]).trim());

                    // Two-phase split when part of today's cap is already used and the rest is
                    // shorter than the interval: rows up to sign-in plus the remaining cap, then
                    // rows for the remainder. E.g. sign-in 08:00, 2-hour rows, 180 minutes left,
                    // sign-out 13:00: 08:00-10:00 and 10:00-11:00, then 11:00-13:00.
                    if (perDayMaxPersonalMins < defaultPerDayMaxPersonalMins) {
                        if (perDayMaxPersonalMins < totalDuration && perDayMaxPersonalMins > 0) {
                            int permissionStart_minute2 = permissionStart_minute + perDayMaxPersonalMins;
                            int permissionStart_hour2 = permissionStart_hour;
                            // Carries whole hours out of the minute sum, then wraps past midnight
                            // once, e.g. 23:30 plus 90 minutes gives 01:00.
                            while (permissionStart_minute2 >= 60) {
                                permissionStart_hour2++;
                                permissionStart_minute2 -= 60;
                            }
                            if (permissionStart_hour2 >= 24) {
                                permissionStart_hour2 = permissionStart_hour2 - 24;
                            }
                            // Boundary between the capped phase and the remainder, zero-padded to
                            // HH:mm.
                            final String permissionEnd2 = (((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" + ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)));
                            for (int i = 0; i < splitCount; i++) {
                                // The last row of the first phase ends on the phase boundary
                                // rather than on a full per-request step.
                                if (i == splitCount - 1)
                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd2, "0", 0,
                                            getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd2)));
                                else {
                                    // Each intermediate row spans exactly
                                    // perRequestMaxPersonalHours and keeps the start minute; the
                                    // hour wraps at 24, so 23:00 plus 2 hours gives 01:00.
                                    int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                                    if (nextHour >= 24) {
                                        nextHour = nextHour - 24;
                                    }

                                    String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                            getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                                    permissionStart_hour = nextHour;
                                }
                            }
                            // The second phase starts at the boundary and its last row ends at the
                            // sign-out time, so the rows together cover the whole interval.
                            for (int i = 0; i < splitCount2; i++) {
                                if (i == splitCount2 - 1)
                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" +
                                            ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)), permissionEnd, "0", 0,
                                            getDurationFromTime(permissionStart_hour2 + ":" + permissionStart_minute2, permissionEnd)));
                                else {
                                    int nextHour2 = permissionStart_hour2 + perRequestMaxPersonalHours;
                                    if (nextHour2 >= 24) {
                                        nextHour2 = nextHour2 - 24;
                                    }

                                    String permissionEnd22 = (((nextHour2 < 10) ? ("0" + nextHour2) : (nextHour2)) + ":" +
                                            ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)));

                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" +
                                            ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)), permissionEnd22, "0", 0,
                                            getDurationFromTime(permissionStart_hour2 + ":" + permissionStart_minute2, permissionEnd22)));
                                    permissionStart_hour2 = nextHour2;
                                }
                            }
                        } else {
                            // Remaining cap not shorter than the interval, or nothing left of it:
                            // a single-phase split from sign-in with the last row closing at the
                            // sign-out time.
                            for (int i = 0; i < splitCount; i++) {
                                if (i == splitCount - 1)
                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd, "0", 0,
                                            getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd)));
                                else {
                                    int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                                    if (nextHour >= 24) {
                                        nextHour = nextHour - 24;
                                    }

                                    String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                                    combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                            ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                            getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                                    permissionStart_hour = nextHour;
                                }
                            }
                        }
                    } else {

                        // No minutes counted against today's cap (perDayMaxPersonalMins not below
                        // the default): the same single-phase split as above.
                        for (int i = 0; i < splitCount; i++) {
                            if (i == splitCount - 1)
                                combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                        ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd, "0", 0,
                                        getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd)));
                            else {
                                int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                                if (nextHour >= 24) {
                                    nextHour = nextHour - 24;
                                }

                                String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                        ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                                combinedItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                        ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                        getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                                permissionStart_hour = nextHour;
                            }
                        }
                    }

                    // Every generated row starts as personal type "0"; the adapter also receives
                    // the remaining daily cap, the date strings, the start time and whether
                    // comments are required.
                    permissionApplyEntryAdapter = new PermissionApplyEntryAdapterNew(getDockActivity(),
                            combinedItemList, perDayMaxPersonalMins, showdates, workingDate, outDate, parentPermissionStartTime, isCommentRequired());

                    combined_list.setAdapter(permissionApplyEntryAdapter);
                    permissionApplyEntryAdapter.setOnItemClickListener(new PermissionApplyEntryAdapterNew.OnItemClickListener() {
                        @Override
                        public void onTextChanged(int itemPosition, String value) {
                            // Guards against text callbacks for a row index that a delete has just
                            // removed.
                            if (itemPosition < combinedItemList.size())
                                combinedItemList.get(itemPosition).setReason(value);
                        }

                        @Override
                        public void onTypeChanged(int itemPosition, int type) {
                            rowTypeChanged(itemPosition, type);
                        }

                        @Override
                        public void onItemClick(View v, final int itemPosition) {

                            switch (v.getId()) {
                                // The end-time picker's upper bound for a personal row is the
                                // sign-out time when that lies within one per-request span of the
                                // row's start, otherwise start plus perRequestMaxPersonalHours;
                                // official rows may always run to the sign-out time.
                                case R.id.tv_permission_item_to_value:
                                    try {
                                        if (combinedItemList.get(itemPosition).getPermissionType().equals("0")) {
                                            if (getDurationFromTime(combinedItemList.get(itemPosition).getFromTime(), permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim()) <= perRequestMaxPersonalMins) {
                                                ShowTimePickerEdited(combinedItemList.get(itemPosition).getFromTime(), combinedItemList.get(itemPosition).getToTime().trim(), permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim(), itemPosition);
                                            } else {
                                                ShowTimePickerEdited(combinedItemList.get(itemPosition).getFromTime(), combinedItemList.get(itemPosition).getToTime().trim(), getEndTimeBasedOnMaxDuration(combinedItemList.get(itemPosition).getFromTime()), itemPosition);
                                            }
                                        } else {
                                            ShowTimePickerEdited(combinedItemList.get(itemPosition).getFromTime(), combinedItemList.get(itemPosition).getToTime().trim(), permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim(), itemPosition);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                // The first row anchors the sign-in time and is never removed.
                                case R.id.permission_row_delete:
                                    if (itemPosition != 0) {
                                        deleteRow(itemPosition);
                                    }
                                    break;

                                case R.id.tv_permission_attachment_button:
                                    // Type 1 tells showPictureDialog to store the chosen image on
                                    // this row.
                                    showPictureDialog(combinedItemList, 1, itemPosition);
                                    break;

                                // Confirming clears both the uploaded path and the local image
                                // path of the row before redrawing it.
                                case R.id.rl_delete:
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                            builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                            builder.setMessage(R.string.deleteimage);
                                            String negativeText = getString(R.string.dialog_ok);
                                            String positiveText = getString(R.string.cancel);
                                            builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    changeVisibilityImage(combinedItemList, false, itemPosition);
                                                    changeVisibilityCameraLayout(combinedItemList, true, itemPosition);
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.setCanceledOnTouchOutside(false);
                                            alertDialog.show();
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                }

                // Replays the fall-down animation on the freshly built rows; getAdapter is
                // non-null here because whichever branch ran above set one.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
                combined_list.setLayoutAnimation(controller);
                combined_list.getAdapter().notifyDataSetChanged();
                combined_list.scheduleLayoutAnimation();
                combined_list.setNestedScrollingEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both single-type lists; used when switching to both and when the checkbox forces a
     * rebuild.
     */
    private void hideSplitLayouts() {
        personal_list.setVisibility(View.GONE);
        official_list.setVisibility(View.GONE);
    }

    /**
     * Shows the list for the chosen single type; for both (2) it changes nothing, since
     * handlePermissionTypeCheck hides these lists and shows combined_list instead.
     */
    private void showSplitLayouts() {
        try {
            switch (permissionType) {
                case 0:
                    personal_list.setVisibility(View.VISIBLE);
                    official_list.setVisibility(View.GONE);
                    break;

                case 1:
                    personal_list.setVisibility(View.GONE);
                    official_list.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all derived state from the cached response: clears the lists, recomputes times,
     * limits, alert text and split counts, builds the split lists and reapplies the selected type.
     * Any exception stops it part-way and is only logged.
     */
    private void populateDta() {
        // Read again on every call, so a checkbox toggle starts from the cached values rather than
        // from values edited in a previous pass.
        permissionListWebResponse = prefHelper.getPermissionList();
        try {
            if (permissionListWebResponse.getData() != null) {
                clearData();
                timeFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                timeFormatOutput = new SimpleDateFormat("HH:mm", Locale.US);
                dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);

                // For a previous-month request the month's missing list replaces the current one
                // before dataPosition is used to index it.
                if (isPreviousMonth) {
                    previousMissingLists = prefHelper.getPreviousMissingLists();
                    permissionListWebResponse.getData().setMissingList(previousMissingLists);
                }

                // The date label is the working date exactly as the server sent it, trimmed.
                tv_permission_item_date_value.setText(permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim());

                // Sign-in defaults to "--"; a parse failure sets the sign-out text to "--" and
                // leaves the sign-in text as far as it got before the failure.
                String signInTime = "--";
                String signOutTime;

                try {
                    Date signInTimeFormatted = timeFormatInput.parse(permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim());
                    signInTime = timeFormatOutput.format(signInTimeFormatted);

                    Date signOutTimeFormatted = timeFormatInput.parse(permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim());
                    signOutTime = timeFormatOutput.format(signOutTimeFormatted);

                } catch (ParseException e) {
                    e.printStackTrace();
                    signOutTime = "--";
                }
                tv_permission_sign_in_value.setText(signOutTime);
                tv_permission_sign_out_value.setText(signInTime);
                workingDate = permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim();
                // If either stamp fails to parse its date stays null and formatting it below
                // throws, which ends populateDta through the outer catch.
                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = timeFormatInput.parse(permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim());
                    endDate = timeFormatInput.parse(permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // outDate holds the sign-in date and inDate the sign-out date, both as dd/MM/yyyy
                // for isSameDate.
                outDate = dateFormatOutput.format(startDate);
                inDate = dateFormatOutput.format(endDate);
                // Day labels appear only when the sign-in or sign-out date differs from the
                // working date, e.g. an interval that starts late on the day before the working
                // date shows both labels.
                if (isSameDate(workingDate, inDate) && isSameDate(workingDate, outDate)) {
                    tv_end_date.setVisibility(View.INVISIBLE);
                    tv_start_date.setVisibility(View.INVISIBLE);
                    showdates = false;
                } else {
                    tv_end_date.setVisibility(View.VISIBLE);
                    tv_end_date.setText(dayAndDateFormatterOutput.format(endDate));
                    tv_start_date.setVisibility(View.VISIBLE);
                    tv_start_date.setText(dayAndDateFormatterOutput.format(startDate));
                    showdates = true;
                }

                tv_additional_days_count.setVisibility(View.INVISIBLE);

                // Start and end labels left invisible are collapsed to GONE so they take no space.
                if (tv_start_date.getVisibility() == View.INVISIBLE && tv_end_date.getVisibility() == View.INVISIBLE) {
                    tv_start_date.setVisibility(View.GONE);
                    tv_end_date.setVisibility(View.GONE);
                }

                String formatted;

                // Negative minutes mean no duration is known and show "--"; otherwise the minutes
                // are shown as HH:mm.
                if (permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes() >= 0) {
                    formatted = secondsToString(permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes());
                } else {
                    formatted = "--";
                }

                tv_permission_duration_value.setText(formatted);
                // With the checkbox set, the out time moves to sign-in plus the required minutes
                // before any rows are built, so every list ends there.
                if (requiredChecked)
                    permissionListWebResponse.getData().getMissingList().get(dataPosition).setOuttime(getOutTimeBasedOnRequiredMinutes());

                // The checkbox label embeds the required minutes as HH:mm.
                required_check.setText(String.format(getResources().getString(R.string.permission_required_checkbox_text), secondsToString(permissionListWebResponse.getData().getMissingList().get(dataPosition).getRequiredMinutes())));
                // perDayMaxPersonalMins is the daily cap minus minutes already submitted today;
                // e.g. a 4-hour cap with 60 minutes submitted leaves 180.
                // perRequestMaxPersonalMins converts the per-request hours to minutes, e.g. 2
                // hours to 120.
                currentdayBalanceMinutes = permissionListWebResponse.getData().getMissingList().get(dataPosition).getTodaystotalsubmissions();
                perRequestMaxPersonalHours = permissionListWebResponse.getData().getPerRequestMaxPersonalHours();
                perRequestMaxPersonalMins = permissionListWebResponse.getData().getPerRequestMaxPersonalHours() * 60;
                perDayMaxPersonalHours = permissionListWebResponse.getData().getMissingList().get(dataPosition).getPerDayMaxPersonalHours();
                defaultPerDayMaxPersonalMins = permissionListWebResponse.getData().getMissingList().get(dataPosition).getPerDayMaxPersonalHours() * 60;
                perDayMaxPersonalMins = permissionListWebResponse.getData().getMissingList().get(dataPosition).getPerDayMaxPersonalHours() * 60 - currentdayBalanceMinutes;
                perMonthmaxPersonalHours = permissionListWebResponse.getData().getPerMonthmaxPersonalHours();
                perMonthmaxPersonalMins = permissionListWebResponse.getData().getPerMonthmaxPersonalHours() * 60;
                perMonthmaxPersonalHoursMob = permissionListWebResponse.getData().getPerMonthmaxPersonalHoursMob();
                perMonthmaxPersonalMinsMob = permissionListWebResponse.getData().getPerMonthmaxPersonalHoursMob() * 60;
                // The request length is the required minutes when the checkbox is set, else the
                // whole missing interval; both balances come from the previous month when
                // isPreviousMonth is set.
                totalDuration = requiredChecked ? permissionListWebResponse.getData().getMissingList().get(dataPosition).getRequiredMinutes() : permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes();
                availableBalanceMob = isPreviousMonth ? permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob() : permissionListWebResponse.getData().getPersonalPermisssionBalanceMob();
                availableBalance = isPreviousMonth ? permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalance() : permissionListWebResponse.getData().getPersonalPermisssionBalance();
                notificationAlert = "";

                // Alert tiers, checked in order: over the per-request limit but within today's
                // cap; over today's cap; over the regular balance; over the mobile balance while
                // today's cap exceeds that balance or is zero. Each tier fills string resources
                // with the excess as HH:mm, e.g. 300 minutes against a 240-minute balance adds
                // (01:00).
                if (totalDuration > perRequestMaxPersonalMins && totalDuration <= perDayMaxPersonalMins) {

                    notificationAlert = String.format(getResources().getString(R.string.permission_per_hour_alert), perRequestMaxPersonalHours);

                    // Inside this tier the balance and mobile-balance notes are appended only when
                    // those limits are also exceeded.
                    if (totalDuration > availableBalance) {
                        String addtnlDays = "(" + secondsToString(totalDuration - availableBalance) + ")";
                        notificationAlert += ("\n\n" + String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays));
                    }

                    if (totalDuration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0))
                        notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

                    tv_permission_waring_text.setText(notificationAlert);
                    displayAlert = true;

                } else if (totalDuration > perDayMaxPersonalMins) {

                    String forDayAdditionalDuration = "(" + secondsToString(totalDuration - perDayMaxPersonalMins) + ")";

                    if (totalDuration > perRequestMaxPersonalMins)
                        notificationAlert = String.format(getResources().getString(R.string.permission_per_hour_alert), perRequestMaxPersonalHours) + "\n\n";

                    if (totalDuration > availableBalance) {
                        String addtnlDays = "(" + secondsToString(totalDuration - availableBalance) + ")";
                        notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays);
                    } else
                        notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), forDayAdditionalDuration);


                    if (totalDuration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0))
                        notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

                    tv_permission_waring_text.setText(notificationAlert);
                    displayAlert = true;

                } else if (totalDuration > availableBalance) {
                    // Within today's cap but over the regular balance: the excess is shown and the
                    // mobile-balance note is always appended.
                    String addtnlDays = "(" + secondsToString(totalDuration - availableBalance) + ")";

                    notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays);

                    notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

                    tv_permission_waring_text.setText(notificationAlert);
                    displayAlert = true;

                } else if (totalDuration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0)) {
                    // Only the mobile-balance condition holds, so the alert is that single note.
                    notificationAlert = getResources().getString(R.string.permission_month_visible_alert);

                    tv_permission_waring_text.setText(notificationAlert);
                    displayAlert = true;

                } else {
                    // No tier applies, so the panel is hidden and handlePermissionTypeCheck keeps
                    // it hidden afterwards.
                    displayAlert = false;
                    item_permission_alert.setVisibility(View.GONE);
                }

                // Split counts are ceiling divisions by the per-request limit. Two-phase case: 180
                // left today, total 300 and 120 per request give splitCount 2 and splitCount2 1.
                // Otherwise 300 / 120 rounds up to 3. A zero per-request limit throws
                // ArithmeticException here and stops populateDta.
                if (perDayMaxPersonalMins < defaultPerDayMaxPersonalMins && perDayMaxPersonalMins < totalDuration && perDayMaxPersonalMins > 0) {
                    splitCount = perDayMaxPersonalMins / perRequestMaxPersonalMins;
                    if (perDayMaxPersonalMins % perRequestMaxPersonalMins > 0)
                        splitCount++;

                    splitCount2 = (totalDuration - perDayMaxPersonalMins) / perRequestMaxPersonalMins;
                    if ((totalDuration - perDayMaxPersonalMins) % perRequestMaxPersonalMins > 0)
                        splitCount2++;

                } else {
                    splitCount = (totalDuration) / perRequestMaxPersonalMins;
                    if (totalDuration % perRequestMaxPersonalMins > 0)
                        splitCount++;
                }

                // The balance label shows the mobile balance as HH:mm, or "--" when the regular
                // balance is negative.
                String availableInHours;
                if (availableBalance >= 0)
                    availableInHours = formattedTimeNew(String.valueOf(availableBalanceMob));
                else
                    availableInHours = "--";

                personal_hour_balance.setText(availableInHours);

                // Must follow the limit and split computations above, which the row builders read.
                createSplitLayouts();

                // Reapplies the current type so the visible lists match the freshly built data.
                if (permission_radiogroup.getCheckedRadioButtonId() != -1) {
                    handlePermissionTypeCheck(permission_radiogroup.getCheckedRadioButtonId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises the selected entry's times and builds both single-type lists; any exception is
     * logged and leaves the lists as built so far.
     */
    private void createSplitLayouts() {
        try {
            if (permissionListWebResponse.getData() != null) {
                // Drops everything up to and including 'T', so a stamp ending in T08:30:00 becomes
                // 08:30:00; once stripped there is no 'T', indexOf gives -1 and the guard leaves
                // the value alone on later calls.
                int position = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim().indexOf('T') + 1;
                if (position > 0) {
                    permissionListWebResponse.getData().getMissingList().get(dataPosition).setIntime(permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(position).trim());
                }
                position = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim().indexOf('T') + 1;
                if (position > 0) {
                    permissionListWebResponse.getData().getMissingList().get(dataPosition).setOuttime(permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().substring(position).trim());
                }

                // Sign-in as HH:mm, the reference the submit step uses to decide which rows fall
                // after midnight.
                parentPermissionStartTime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(0, 5);

                // Official first, then personal, so visibleRowCount ends with the personal value.
                createOfficialSplitLayouts();
                createPersonalSplitLayouts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single official row spanning the whole interval, or the required part when the
     * checkbox is set.
     */
    private void createOfficialSplitLayouts() {
        if (isShiftEmployee()) {
            String formattedTime = secondsToString(totalDuration);
            String[] strings = formattedTime.split(":");
            int hrs = Integer.parseInt((strings[0]).trim());
            int mins = Integer.parseInt((strings[1]).trim());
            // One shift row holding the full duration with type 1 (official).
            officialShiftItemList.add(new PermissionEntryItemShift(hrs, mins, hrs, mins, 1));
            // The shift official list gets its own adapter and callbacks, which write reasons and
            // attachments into officialShiftItemList.
            officialShiftSplitEntryAdapter = new PermissionShiftSplitEntryAdapter(getDockActivity(), officialShiftItemList);
            official_list.setAdapter(officialShiftSplitEntryAdapter);

            officialShiftSplitEntryAdapter.setOnItemClickListener(new PermissionShiftSplitEntryAdapter.OnItemClickListener() {
                @Override
                public void onTextChanged(int position, String value) {
                    officialShiftItemList.get(position).setReason(value);
                }

                @Override
                public void onItemClick(View v, final int position) {
                    switch (v.getId()) {
                        case R.id.tv_permission_attachment_button:
                            showPictureDialogShift(officialShiftItemList, 1, position);
                            break;

                        case R.id.rl_delete:
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                    builder.setMessage(R.string.deleteimage);
                                    String negativeText = getString(R.string.dialog_ok);
                                    String positiveText = getString(R.string.cancel);
                                    builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVisibilityImageShift(officialShiftItemList, false, position);
                                            changeVisibilityCameraLayoutShift(officialShiftItemList, true, position);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                            break;
                    }
                }
            });

            official_list.getAdapter().notifyDataSetChanged();
        } else {
            // Only hour and minute are kept, dropping the seconds, e.g. 08:30:00 becomes 08:30.
            String[] strings1 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(0).trim().split(":");
            String permissionStart = (strings1[0].trim() + ":" + strings1[1].trim());

            String[] strings3 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().substring(0).trim().split(":");
            String permissionEnd = (strings3[0].trim() + ":" + strings3[1].trim());

            // Type "1" marks an official row; its duration comes from getDurationFromTime and
            // wraps across midnight.
            officialItemList.add(new PermissionEntryItem(permissionStart, permissionEnd, "1", 0, getDurationFromTime(permissionStart, permissionEnd)));

            // The adapter also receives perDayMaxPersonalHours / perRequestMaxPersonalHours as an
            // integer, e.g. 4 / 2 = 2; a zero per-request value throws here and the catch in
            // createSplitLayouts skips the personal list.
            officialSplitEntryAdapter = new PermissionSplitEntryAdapter(getDockActivity(), officialItemList, showdates, workingDate, outDate, parentPermissionStartTime, (perDayMaxPersonalHours / perRequestMaxPersonalHours), true);
            official_list.setAdapter(officialSplitEntryAdapter);

            // An official request is a single row, so only that row needs a comment.
            visibleRowCount = 1;
            officialSplitEntryAdapter.setOnItemClickListener(new PermissionSplitEntryAdapter.OnItemClickListener() {
                @Override
                public void onTextChanged(int position, String value) {
                    officialItemList.get(position).setReason(value);
                }

                @Override
                public void onItemClick(View v, final int position) {
                    switch (v.getId()) {
                        case R.id.tv_permission_attachment_button:
                            showPictureDialog(officialItemList, 1, position);
                            break;

                        case R.id.rl_delete:
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                    builder.setMessage(R.string.deleteimage);
                                    String negativeText = getString(R.string.dialog_ok);
                                    String positiveText = getString(R.string.cancel);
                                    builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVisibilityImage(officialItemList, false, position);
                                            changeVisibilityCameraLayout(officialItemList, true, position);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                            break;
                    }
                }
            });

            official_list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Builds the personal-only rows with the same two-phase or single-phase split as
     * showDynamicLayouts, but into personalItemList and personal_list, then wires its reason and
     * attachment callbacks.
     */
    private void createPersonalSplitLayouts() {
        if (isShiftEmployee()) {

            String formattedTime = secondsToString(totalDuration);
            String[] strings = formattedTime.split(":");
            int totalHrs = Integer.parseInt((strings[0]).trim());
            int totalMins = Integer.parseInt((strings[1]).trim());

            int hrs = 0;
            for (int i = 0; i < splitCount; i++) {
                if (i == splitCount - 1) {
                    // Last shift row takes the remaining hours plus all leftover minutes, as in
                    // showDynamicLayouts.
                    personalShiftItemList.add(new PermissionEntryItemShift(totalHrs - hrs, totalMins, totalHrs - hrs, totalMins, 0));
                } else {
                    hrs += perRequestMaxPersonalHours;
                    personalShiftItemList.add(new PermissionEntryItemShift(perRequestMaxPersonalHours, 0, perRequestMaxPersonalHours, 0, 0));
                }
            }
            personalShiftSplitEntryAdapter = new PermissionShiftSplitEntryAdapter(getDockActivity(), personalShiftItemList);
            personal_list.setAdapter(personalShiftSplitEntryAdapter);

            personalShiftSplitEntryAdapter.setOnItemClickListener(new PermissionShiftSplitEntryAdapter.OnItemClickListener() {
                @Override
                public void onTextChanged(int position, String value) {
                    personalShiftItemList.get(position).setReason(value);
                }

                @Override
                public void onItemClick(View v, final int position) {
                    switch (v.getId()) {
                        case R.id.tv_permission_attachment_button:
                            showPictureDialogShift(personalShiftItemList, 1, position);
                            break;

                        case R.id.rl_delete:
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                    builder.setMessage(R.string.deleteimage);
                                    String negativeText = getString(R.string.dialog_ok);
                                    String positiveText = getString(R.string.cancel);
                                    builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVisibilityImageShift(personalShiftItemList, false, position);
                                            changeVisibilityCameraLayoutShift(personalShiftItemList, true, position);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                            break;
                    }
                }
            });

            personal_list.getAdapter().notifyDataSetChanged();
        } else {
            String[] strings1 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(0).trim().split(":");
            int permissionStart_hour = Integer.parseInt((strings1[0]).trim());
            int permissionStart_minute = Integer.parseInt((strings1[1]).trim());

            String[] strings3 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().substring(0).trim().split(":");
            String permissionEnd = ((strings3[0]).trim() + ":" + (strings3[1]).trim());

            // Same two-phase rule as in showDynamicLayouts; every generated personal row starts as
            // type "0".
            if (perDayMaxPersonalMins < defaultPerDayMaxPersonalMins) {
                if (perDayMaxPersonalMins < totalDuration && perDayMaxPersonalMins > 0) {
                    int permissionStart_minute2 = permissionStart_minute + perDayMaxPersonalMins;
                    int permissionStart_hour2 = permissionStart_hour;
                    while (permissionStart_minute2 >= 60) {
                        permissionStart_hour2++;
                        permissionStart_minute2 -= 60;
                    }
                    if (permissionStart_hour2 >= 24) {
                        permissionStart_hour2 = permissionStart_hour2 - 24;
                    }

                    final String permissionEnd2 = (((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" + ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)));
                    for (int i = 0; i < splitCount; i++) {
                        if (i == splitCount - 1)
                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd2, "0", 0,
                                    getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd2)));
                        else {
                            int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                            if (nextHour >= 24) {
                                nextHour = nextHour - 24;
                            }

                            String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                    getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                            permissionStart_hour = nextHour;
                        }
                    }
                    for (int i = 0; i < splitCount2; i++) {
                        if (i == splitCount2 - 1)
                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" +
                                    ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)), permissionEnd, "0", 0,
                                    getDurationFromTime(permissionStart_hour2 + ":" + permissionStart_minute2, permissionEnd)));
                        else {
                            int nextHour2 = permissionStart_hour2 + perRequestMaxPersonalHours;
                            if (nextHour2 >= 24) {
                                nextHour2 = nextHour2 - 24;
                            }

                            String permissionEnd22 = (((nextHour2 < 10) ? ("0" + nextHour2) : (nextHour2)) + ":" +
                                    ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)));

                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour2 < 10) ? ("0" + permissionStart_hour2) : (permissionStart_hour2)) + ":" +
                                    ((permissionStart_minute2 < 10) ? ("0" + permissionStart_minute2) : (permissionStart_minute2)), permissionEnd22, "0", 0,
                                    getDurationFromTime(permissionStart_hour2 + ":" + permissionStart_minute2, permissionEnd22)));
                            permissionStart_hour2 = nextHour2;
                        }
                    }
                } else {
                    for (int i = 0; i < splitCount; i++) {
                        if (i == splitCount - 1)
                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd, "0", 0,
                                    getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd)));
                        else {
                            int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                            if (nextHour >= 24) {
                                nextHour = nextHour - 24;
                            }

                            String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                            personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                    ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                    getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                            permissionStart_hour = nextHour;
                        }
                    }
                }
            } else {
                for (int i = 0; i < splitCount; i++) {
                    if (i == splitCount - 1)
                        personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd, "0", 0,
                                getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd)));
                    else {
                        int nextHour = permissionStart_hour + perRequestMaxPersonalHours;
                        if (nextHour >= 24) {
                            nextHour = nextHour - 24;
                        }

                        String permissionEnd22 = (((nextHour < 10) ? ("0" + nextHour) : (nextHour)) + ":" +
                                ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)));

                        personalItemList.add(new PermissionEntryItem(((permissionStart_hour < 10) ? ("0" + permissionStart_hour) : (permissionStart_hour)) + ":" +
                                ((permissionStart_minute < 10) ? ("0" + permissionStart_minute) : (permissionStart_minute)), permissionEnd22, "0", 0,
                                getDurationFromTime(permissionStart_hour + ":" + permissionStart_minute, permissionEnd22)));
                        permissionStart_hour = nextHour;
                    }
                }
            }

            // Rows handed to the adapter and used as visibleRowCount: none when nothing is left of
            // today's cap, otherwise splitCount capped at perDayMaxPersonalHours /
            // perRequestMaxPersonalHours; e.g. 3 rows with a 4-hour cap and 2-hour rows gives 2.
            int addedRowsCount = 0;
            if (perDayMaxPersonalMins == 0)
                addedRowsCount = 0;
            else {
                addedRowsCount = splitCount;
                if (addedRowsCount > perDayMaxPersonalHours / perRequestMaxPersonalHours)
                    addedRowsCount = perDayMaxPersonalHours / perRequestMaxPersonalHours;
            }

            personalSplitEntryAdapter = new PermissionSplitEntryAdapter(getDockActivity(), personalItemList, showdates, workingDate, outDate, parentPermissionStartTime, addedRowsCount, isCommentRequired());
            personal_list.setAdapter(personalSplitEntryAdapter);
            visibleRowCount = addedRowsCount;

            personalSplitEntryAdapter.setOnItemClickListener(new PermissionSplitEntryAdapter.OnItemClickListener() {
                @Override
                public void onTextChanged(int position, String value) {
                    personalItemList.get(position).setReason(value);
                }

                @Override
                public void onItemClick(View v, final int position) {
                    switch (v.getId()) {
                        case R.id.tv_permission_attachment_button:
                            showPictureDialog(personalItemList, 1, position);
                            break;

                        case R.id.rl_delete:
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                    builder.setMessage(R.string.deleteimage);
                                    String negativeText = getString(R.string.dialog_ok);
                                    String positiveText = getString(R.string.cancel);
                                    builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVisibilityImage(personalItemList, false, position);
                                            changeVisibilityCameraLayout(personalItemList, true, position);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            });
                            break;
                    }
                }
            });
            personal_list.getAdapter().notifyDataSetChanged();
        }
    }


    //SHOW TIME PICKER TO ENTER END TIME
    public void ShowTimePickerEdited(String timeFrom, String timeTo, String outTime, int position) {
        // Opens a 24-hour picker preset to the row's current end (timeTo), bounded below by one
        // minute after its start and above by outTime, then reshapes combinedItemList around the
        // chosen end. hr and min are one-element arrays so the listener can write to them.
        final int[] hr = {0};
        final int[] min = {0};
        int outH = 0, outM = 0, outH2 = 0, outM2 = 0, maxTimeH = 0, maxTimeM = 0;
        try {
            String[] strings2 = timeTo.split(":");
            outH = Integer.parseInt((strings2[0]).trim());
            outM = Integer.parseInt((strings2[1]).trim());

            String[] strings3 = timeFrom.split(":");
            outH2 = Integer.parseInt((strings3[0]).trim());
            outM2 = Integer.parseInt((strings3[1]).trim());

            String[] strings4 = outTime.split(":");
            maxTimeH = Integer.parseInt((strings4[0]).trim());
            maxTimeM = Integer.parseInt((strings4[1]).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies for the listener: finalOutH/M is the row's current end and finalOutH2/M2 the
        // picker maximum taken from outTime.
        final int finalOutH = outH;
        final int finalOutM = outM;
        final int finalOutH2 = maxTimeH;
        final int finalOutM2 = maxTimeM;

        CustomTimePickerDialog dialog = new CustomTimePickerDialog(getDockActivity(),
                new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                // Reads the picker itself instead of the callback arguments; getHour and getMinute
                // exist from API 23, older versions need the current-hour getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hr[0] = view.getHour();
                    min[0] = view.getMinute();
                } else {
                    hr[0] = view.getCurrentHour();
                    min[0] = view.getCurrentMinute();
                }

                // Normalised to zero-padded HH:mm, e.g. 9 and 5 become 09:05, so the strings parse
                // and compare consistently.
                String selectedTime = formattedTime(Integer.toString(hr[0]) + ":" + Integer.toString(min[0]));
                String outTimeFormatted = formattedTime(Integer.toString(finalOutH) + ":" + Integer.toString(finalOutM));
                String recentMaxFormatted = formattedTime(Integer.toString(finalOutH2) + ":" + Integer.toString(finalOutM2));

                // With a following row, the chosen end is compared with that row's end in
                // milliseconds, positive when the chosen time is earlier.
                if (combinedItemList.size() > position + 1) {
                    long timeDiffToLeftEnd = findTimeDifference(selectedTime, combinedItemList.get(position + 1).getToTime());
                    // Chosen end inside the next row: the boundary simply moves, e.g. rows
                    // 08:00-10:00 and 10:00-12:00 with 11:00 chosen become 08:00-11:00 and
                    // 11:00-12:00.
                    if (timeDiffToLeftEnd > 0) {
                        updateRow(combinedItemList.get(position).getFromTime(), selectedTime, combinedItemList.get(position).getPermissionType(), position);
                        updateRow(selectedTime, combinedItemList.get(position + 1).getToTime(), combinedItemList.get(position + 1).getPermissionType(), position + 1);
                    } else if (timeDiffToLeftEnd < 0) {
                        // Chosen end past the next row: while it is still before outTime, all
                        // later rows are dropped and a new row fills from the chosen time to the
                        // picker maximum; landing exactly on outTime drops them and stretches this
                        // row to the maximum.
                        long timeDiffToRightEnd = findTimeDifference(selectedTime, outTime);
                        if (timeDiffToRightEnd > 0) {
                            // subList(...).clear() removes every row after position from the
                            // backing list in place.
                            combinedItemList.subList(position + 1, combinedItemList.size()).clear();
                            updateRow(combinedItemList.get(position).getFromTime(), selectedTime, combinedItemList.get(position).getPermissionType(), position);
                            addRow(selectedTime, recentMaxFormatted, "", position);
                        } else if (timeDiffToRightEnd == 0) {
                            combinedItemList.subList(position + 1, combinedItemList.size()).clear();
                            updateRow(combinedItemList.get(position).getFromTime(), recentMaxFormatted, combinedItemList.get(position).getPermissionType(), position);
                        } else if (timeDiffToRightEnd < 0) {
                            // Chosen end after outTime: this row ends at the chosen time and a row
                            // to the maximum is inserted right after it, keeping the later rows.
                            updateRow(combinedItemList.get(position).getFromTime(), selectedTime, combinedItemList.get(position).getPermissionType(), position);
                            addRowAtPosition(selectedTime, recentMaxFormatted, "", position);
                        }
                    } else if (timeDiffToLeftEnd == 0) {
                        // Chosen end equal to the next row's end: later rows are dropped and this
                        // row stretches to the picker maximum.
                        combinedItemList.subList(position + 1, combinedItemList.size()).clear();
                        updateRow(combinedItemList.get(position).getFromTime(), recentMaxFormatted, combinedItemList.get(position).getPermissionType(), position);
                    }
                } else {
                    // Last row: shortening it adds a row from the chosen time to the old end, e.g.
                    // 08:00-12:00 cut at 10:00 becomes 08:00-10:00 plus 10:00-12:00; the same
                    // update and addRow run when the chosen time lies past the old end but before
                    // outTime.
                    long timeDiffToLeftEnd = findTimeDifference(selectedTime, combinedItemList.get(position).getToTime());
                    if (timeDiffToLeftEnd > 0) {
                        updateRow(combinedItemList.get(position).getFromTime(), selectedTime, combinedItemList.get(position).getPermissionType(), position);
                        addRow(selectedTime, outTimeFormatted, "", position);
                    } else if (timeDiffToLeftEnd < 0) {
                        long timeDiffToRightEnd = findTimeDifference(selectedTime, outTime);
                        if (timeDiffToRightEnd > 0) {
                            updateRow(combinedItemList.get(position).getFromTime(), selectedTime, combinedItemList.get(position).getPermissionType(), position);
                            addRow(selectedTime, outTimeFormatted, "", position);
                        }
                    }
                }
            }
        }, outH, outM, true);

        // CustomTimePickerDialog enforces the bounds; the minimum is one minute after the row's
        // start so a row cannot shrink to zero length.
        dialog.setMax(maxTimeH, maxTimeM);
        dialog.setMin(outH2, outM2 + 1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //SHOW TIME PICKER TO ENTER END TIME
    public void ShowTimePicker(String timeFrom, String timeTo, String outTime, int position) {
        // Variant of ShowTimePickerEdited that writes type "0" on every updated row and has fewer
        // branches: past the next row's end it only acts before outTime, and an exact match
        // stretches this row before dropping later rows.
        final int[] hr = {0};
        final int[] min = {0};
        int outH = 0, outM = 0, outH2 = 0, outM2 = 0, maxTimeH = 0, maxTimeM = 0;
        try {
            String[] strings2 = timeTo.split(":");
            outH = Integer.parseInt((strings2[0]).trim());
            outM = Integer.parseInt((strings2[1]).trim());

            String[] strings3 = timeFrom.split(":");
            outH2 = Integer.parseInt((strings3[0]).trim());
            outM2 = Integer.parseInt((strings3[1]).trim());

            String[] strings4 = outTime.split(":");
            maxTimeH = Integer.parseInt((strings4[0]).trim());
            maxTimeM = Integer.parseInt((strings4[1]).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int finalOutH = outH;
        final int finalOutM = outM;
        final int finalOutH2 = maxTimeH;
        final int finalOutM2 = maxTimeM;

        CustomTimePickerDialog dialog = new CustomTimePickerDialog(getDockActivity(),
                new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hr[0] = view.getHour();
                    min[0] = view.getMinute();
                } else {
                    hr[0] = view.getCurrentHour();
                    min[0] = view.getCurrentMinute();
                }

                String selectedTime = formattedTime(Integer.toString(hr[0]) + ":" + Integer.toString(min[0]));
                String outTimeFormatted = formattedTime(Integer.toString(finalOutH) + ":" + Integer.toString(finalOutM));
                String recentMaxFormatted = formattedTime(Integer.toString(finalOutH2) + ":" + Integer.toString(finalOutM2));

                if (combinedItemList.size() > position + 1) {
                    long timeDiffToLeftEnd = findTimeDifference(selectedTime, combinedItemList.get(position + 1).getToTime());
                    if (timeDiffToLeftEnd > 0) {
                        updateRow(combinedItemList.get(position).getFromTime(), selectedTime, "0", position);
                        updateRow(selectedTime, combinedItemList.get(position + 1).getToTime(), "0", position + 1);
                    } else if (timeDiffToLeftEnd < 0) {
                        long timeDiffToRightEnd = findTimeDifference(selectedTime, outTime);
                        if (timeDiffToRightEnd > 0) {
                            combinedItemList.subList(position + 1, combinedItemList.size()).clear();
                            updateRow(combinedItemList.get(position).getFromTime(), selectedTime, "0", position);
                            addRow(selectedTime, recentMaxFormatted, "", position);
                        }
                    } else if (timeDiffToLeftEnd == 0) {
                        updateRow(combinedItemList.get(position).getFromTime(), recentMaxFormatted, "0", position);
                        combinedItemList.subList(position + 1, combinedItemList.size()).clear();
                    }
                } else {
                    long timeDiffToLeftEnd = findTimeDifference(selectedTime, combinedItemList.get(position).getToTime());
                    if (timeDiffToLeftEnd > 0) {
                        updateRow(combinedItemList.get(position).getFromTime(), selectedTime, "0", position);
                        addRow(selectedTime, outTimeFormatted, "", position);
                    } else if (timeDiffToLeftEnd < 0) {
                        long timeDiffToRightEnd = findTimeDifference(selectedTime, outTime);
                        if (timeDiffToRightEnd > 0) {
                            updateRow(combinedItemList.get(position).getFromTime(), selectedTime, "0", position);
                            addRow(selectedTime, outTimeFormatted, "", position);
                        }
                    }
                }
            }
        }, outH, outM, true);

        dialog.setMax(maxTimeH, maxTimeM);
        dialog.setMin(outH2, outM2 + 1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Formats pTime, treated as minutes, as HH:MM, e.g. 125 gives 02:05; hours are not bounded, so
     * 1500 gives 25:00. Callers split the result on ':' to get hours and minutes back.
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH, "%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Parses the count with the lenient pattern "mm", which rolls excess minutes into hours, then
     * prints HH:mm; e.g. "150" gives 02:30, and counts of a day or more wrap around the clock.
     */
    private String formattedTimeNew(String time) {
        SimpleDateFormat df = new SimpleDateFormat("mm");
        Date timeFormatted = null;
        try {
            timeFormatted = df.parse(time);
            df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            System.out.println(df.format(timeFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return df.format(timeFormatted);
    }

    /**
     * Round-trips through HH:mm to zero-pad, e.g. "7:5" becomes "07:05".
     */
    private String formattedTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date timeFormatted = null;
        try {
            timeFormatted = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return df.format(timeFormatted);
    }

    /**
     * Appends a row after the current last one, typed personal when it fits one per-request span
     * and official otherwise, then hands the list to the adapter, replays the animation and
     * recomputes the alert. Needs permissionApplyEntryAdapter from showDynamicLayouts; any
     * exception is only logged.
     */
    private void addRow(String startTime, String endTime, String type, int position) {
        try {
            if (getDurationFromTime(startTime, endTime) <= perRequestMaxPersonalMins)
                combinedItemList.add(new PermissionEntryItem(startTime, endTime, "0", position, getDurationFromTime(startTime, endTime)));
            else
                combinedItemList.add(new PermissionEntryItem(startTime, endTime, "1", position, getDurationFromTime(startTime, endTime)));

            // addNewCell gives the adapter the updated list before the full redraw and range
            // refresh.
            permissionApplyEntryAdapter.addNewCell(combinedItemList);
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionApplyEntryAdapter.notifyItemRangeChanged(0, combinedItemList.size());
            updateAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addRow but inserts directly after position, shifting the later rows down by one.
     */
    private void addRowAtPosition(String startTime, String endTime, String type, int position) {
        try {
            if (getDurationFromTime(startTime, endTime) <= perRequestMaxPersonalMins)
                combinedItemList.add(position + 1, new PermissionEntryItem(startTime, endTime, "0", position, getDurationFromTime(startTime, endTime)));
            else
                combinedItemList.add(position + 1, new PermissionEntryItem(startTime, endTime, "1", position, getDurationFromTime(startTime, endTime)));

            permissionApplyEntryAdapter.addNewCell(combinedItemList);
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionApplyEntryAdapter.notifyItemRangeChanged(0, combinedItemList.size());
            updateAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row at position; the requested type is kept only while the row fits one
     * per-request span, otherwise it becomes official "1", e.g. a 150-minute row with a 120-minute
     * limit.
     */
    private void updateRow(String startTime, String endTime, String type, int position) {
        try {
            if (getDurationFromTime(startTime, endTime) <= perRequestMaxPersonalMins)
                combinedItemList.set(position, new PermissionEntryItem(startTime, endTime, type, position, getDurationFromTime(startTime, endTime)));
            else
                combinedItemList.set(position, new PermissionEntryItem(startTime, endTime, "1", position, getDurationFromTime(startTime, endTime)));

            permissionApplyEntryAdapter.addNewCell(combinedItemList);
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionApplyEntryAdapter.notifyItemRangeChanged(0, combinedItemList.size());
            updateAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switching a row to personal when it is longer than one span splits it at start plus
     * perRequestMaxPersonalHours: 08:00-12:30 with 2-hour spans becomes 08:00-10:00 personal and
     * 10:00-12:30, which at 150 minutes stays official. Switching to official only retypes the
     * row.
     */
    private void rowTypeChanged(int position, int type) {
        try {
            String startTime = combinedItemList.get(position).getFromTime();
            String endTime = combinedItemList.get(position).getToTime();
            if (type == 0) {
                if (getDurationFromTime(startTime, endTime) > perRequestMaxPersonalMins) {
                    String[] strings = startTime.trim().split(":");
                    int permissionStart_hour = Integer.parseInt((strings[0]).trim());
                    int permissionStart_minute = Integer.parseInt((strings[1]).trim());
                    permissionStart_hour = permissionStart_hour + perRequestMaxPersonalHours;
                    // middleTime is built from raw integers, e.g. 10:0, which getDurationFromTime
                    // parses as 10:00.
                    String middleTime = String.valueOf(permissionStart_hour) + ":" + String.valueOf(permissionStart_minute);
                    combinedItemList.set(position, new PermissionEntryItem(startTime, middleTime, "0", position, getDurationFromTime(startTime, middleTime)));
                    if (getDurationFromTime(middleTime, endTime) > perRequestMaxPersonalMins)
                        combinedItemList.add(position + 1, new PermissionEntryItem(middleTime, endTime, "1", position + 1, getDurationFromTime(middleTime, endTime)));
                    else
                        combinedItemList.add(position + 1, new PermissionEntryItem(middleTime, endTime, "0", position, getDurationFromTime(middleTime, endTime)));
                } else
                    combinedItemList.set(position, new PermissionEntryItem(startTime, endTime, "0", position, getDurationFromTime(startTime, endTime)));
            } else
                combinedItemList.set(position, new PermissionEntryItem(startTime, endTime, "1", position, getDurationFromTime(startTime, endTime)));

            // Unlike the add and update helpers, this refresh does not call addNewCell; it redraws
            // the list and recomputes the alert.
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionApplyEntryAdapter.notifyItemRangeChanged(0, combinedItemList.size());
            updateAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a row and gives its time to a neighbour so the remaining rows still cover the
     * interval without a gap.
     */
    private void deleteRow(int position) {
        try {
            // With two rows left, both collapse into one row spanning sign-in to sign-out,
            // official when totalDuration exceeds one span, otherwise keeping the first row's
            // type. This branch only hands the list to the adapter; the animation and updateAlert
            // below run only for longer lists.
            if (combinedItemList.size() == 2) {
                String permissionType = combinedItemList.get(0).getPermissionType();
                combinedItemList.clear();
                String[] strings1 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(0).trim().split(":");
                String hrs = (strings1[0]).trim();
                String mins = (strings1[1]).trim();

                String[] strings3 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().substring(0).trim().split(":");
                String hrs1 = (strings3[0]).trim();
                String mins1 = (strings3[1]).trim();

                if (totalDuration > perRequestMaxPersonalMins)
                    combinedItemList.add(new PermissionEntryItem(hrs + ":" + mins, hrs1 + ":" + mins1, "1", 0, getDurationFromTime(hrs + ":" + mins, hrs1 + ":" + mins1)));
                else
                    combinedItemList.add(new PermissionEntryItem(hrs + ":" + mins, hrs1 + ":" + mins1, permissionType, 0, getDurationFromTime(hrs + ":" + mins, hrs1 + ":" + mins1)));

                permissionApplyEntryAdapter.addNewCell(combinedItemList);

            } else if (combinedItemList.size() > 2) {
                String endTime = combinedItemList.get(position).getToTime();
                // Deleting the last row: the new last row extends to the removed row's end, e.g.
                // 10:00-11:00 and 11:00-12:00 merge to 10:00-12:00, retyped official if it now
                // exceeds a span.
                if (combinedItemList.size() == position + 1) {
                    combinedItemList.remove(position);
                    if (getDurationFromTime(combinedItemList.get(combinedItemList.size() - 1).getFromTime(), endTime) <= perRequestMaxPersonalMins)
                        combinedItemList.set(combinedItemList.size() - 1, new PermissionEntryItem(combinedItemList.get(combinedItemList.size() - 1).getFromTime(), endTime,
                                combinedItemList.get(combinedItemList.size() - 1).getPermissionType(),
                                combinedItemList.size() - 1, getDurationFromTime(combinedItemList.get(combinedItemList.size() - 1).getFromTime(), endTime)));
                    else
                        combinedItemList.set(combinedItemList.size() - 1, new PermissionEntryItem(combinedItemList.get(combinedItemList.size() - 1).getFromTime(), endTime,
                                "1",
                                combinedItemList.size() - 1, getDurationFromTime(combinedItemList.get(combinedItemList.size() - 1).getFromTime(), endTime)));

                    permissionApplyEntryAdapter.addNewCell(combinedItemList);
                } else {
                    String startTime = combinedItemList.get(position).getFromTime();
                    if (getDurationFromTime(startTime, combinedItemList.get(position + 1).getToTime()) <= perRequestMaxPersonalMins)
                        combinedItemList.set(position + 1, new PermissionEntryItem(startTime, combinedItemList.get(position + 1).getToTime(), combinedItemList.get(position + 1).getPermissionType(), 0, getDurationFromTime(startTime, combinedItemList.get(position + 1).getToTime())));
                    else
                        combinedItemList.set(position + 1, new PermissionEntryItem(startTime, combinedItemList.get(position + 1).getToTime(), "1", 0, getDurationFromTime(startTime, combinedItemList.get(position + 1).getToTime())));

                    combinedItemList.remove(position);
                    permissionApplyEntryAdapter.addNewCell(combinedItemList);
                }

                controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
                combined_list.setLayoutAnimation(controller);
                combined_list.getAdapter().notifyDataSetChanged();
                combined_list.scheduleLayoutAnimation();
                permissionApplyEntryAdapter.notifyItemRangeChanged(0, combinedItemList.size());
                updateAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when givenTime lies strictly between the two HH:mm times on the same clock day;
     * equal endpoints and parse failures give false.
     */
    public boolean validateTime(String startTime, String givenTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        boolean flag = false;
        try {
            Date startTimeDate = sdf.parse(startTime);
            Date givenTimeDate = sdf.parse(givenTime);
            Date endTimeDate = sdf.parse(endTime);
            flag = (givenTimeDate.after(startTimeDate) && givenTimeDate.before(endTimeDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * End minus start in milliseconds for two HH:mm times on one clock day, negative when the end
     * is earlier and 0 if either fails to parse; e.g. 10:30 to 12:00 gives 5,400,000.
     */
    private long findTimeDifference(String timeInStart, String timeInEnd) {
        long timeDiff = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date date1 = simpleDateFormat.parse(timeInStart);
            Date date2 = simpleDateFormat.parse(timeInEnd);
            timeDiff = date2.getTime() - date1.getTime();
            long second = (timeDiff / 1000) % 60;
            long minute = (timeDiff / (1000 * 60)) % 60;
            long hour = (timeDiff / (1000 * 60 * 60)) % 24;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeDiff;
    }

    /**
     * Opens the camera/gallery chooser for one row of a time-range list; only type 1 stores image
     * data, and every failure path resets the row so no stale attachment reaches the submit.
     */
    private void showPictureDialog(final ArrayList<PermissionEntryItem> list, final int type, final int position) {

        cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File cameraFile) {
                if (cameraFile != null) {
                    if (type == 1) {
                        try {
                            // The old server path is cleared first, so the row only carries an
                            // attachment again after this upload succeeds.
                            list.get(position).setAttachmentUrl(null);
                            String path = Uri.fromFile(cameraFile).toString();
                            // changeVisibilityImage(true) clears the local path and the later
                            // setLocalFileUrl sets the new one; in the opposite order the new path
                            // would be erased.
                            changeVisibilityImage(list, true, position);
                            changeVisibilityCameraLayout(list, false, position);
                            list.get(position).setLocalFileUrl(path);

                            // Redraws whichever list belongs to the current type.
                            switch (permissionType) {
                                case 0:
                                    personal_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 1:
                                    official_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 2:
                                    combined_list.getAdapter().notifyDataSetChanged();
                                    break;
                            }

                            // Camera photos are scaled to fit within 500x500 before encoding,
                            // keeping the Base64 payload small.
                            ImageZipper imageZipper = new ImageZipper(getDockActivity());
                            Bitmap zippedPicBmp = imageZipper.setQuality(100).setMaxWidth(500).setMaxHeight(500)
                                    .compressToBitmap(cameraFile);
                            // A null bitmap from ImageZipper means compression failed, so the row
                            // is reset instead of uploaded.
                            if (zippedPicBmp != null) {
                                new HandleImageUploadTask(list, type, position).execute(zippedPicBmp);
                            } else {
                                resetImageData(list, type, position);
                                // The isAdded check keeps view and resource work off a fragment
                                // that has left its activity while the user was in the camera.
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(list, false, position);
                                    changeVisibilityCameraLayout(list, true, position);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions and OutOfMemoryError during compression are handled
                            // alike: reset, redraw and a snackbar when still attached.
                            resetImageData(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false, position);
                                changeVisibilityCameraLayout(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        } catch (OutOfMemoryError e) {
                            resetImageData(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false, position);
                                changeVisibilityCameraLayout(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } else {
                    // A null file means no photo came back; the row is reset and a snackbar is
                    // shown.
                    resetImageData(list, type, position);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(list, false, position);
                        changeVisibilityCameraLayout(list, true, position);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String imagePath, File uri) {
                if (uri != null) {
                    Bitmap bitmapImage = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            list.get(position).setAttachmentUrl(null);
                            changeVisibilityImage(list, true, position);
                            changeVisibilityCameraLayout(list, false, position);
                            list.get(position).setLocalFileUrl("file://" + imagePath);
                            switch (permissionType) {
                                case 0:
                                    personal_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 1:
                                    official_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 2:
                                    combined_list.getAdapter().notifyDataSetChanged();
                                    break;
                            }

                            BitmapFactory.Options bfo = new BitmapFactory.Options();
                            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Gallery images are decoded at full size from the file path, unlike
                            // camera photos.
                            bitmapImage = fileToBitmap(imagePath);

                            if (bitmapImage != null) {
                                new HandleImageUploadTask(list, type, position).execute(bitmapImage);
                            } else {
                                resetImageData(list, type, position);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(list, false, position);
                                    changeVisibilityCameraLayout(list, true, position);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false, position);
                                changeVisibilityCameraLayout(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void closeClick() {
                // Closing the chooser clears any uploaded path already stored for the row.
                resetImageData(list, type, position);
            }
        });
        // Shown through the activity's framework FragmentManager with an empty tag.
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Same flow as showPictureDialog for shift rows, using the Shift helpers and
     * HandleImageUploadTaskShift.
     */
    private void showPictureDialogShift(final ArrayList<PermissionEntryItemShift> list, final int type, final int position) {

        cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File cameraFile) {
                if (cameraFile != null) {
                    if (type == 1) {
                        try {

                            list.get(position).setAttachmentUrl(null);
                            String path = Uri.fromFile(cameraFile).toString();
                            changeVisibilityImageShift(list, true, position);
                            changeVisibilityCameraLayoutShift(list, false, position);
                            list.get(position).setLocalFileUrl(path);

                            switch (permissionType) {
                                case 0:
                                    personal_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 1:
                                    official_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 2:
                                    combined_list.getAdapter().notifyDataSetChanged();
                                    break;
                            }

                            ImageZipper imageZipper = new ImageZipper(getDockActivity());
                            Bitmap zippedPicBmp = imageZipper.setQuality(100).setMaxWidth(500).setMaxHeight(500)
                                    .compressToBitmap(cameraFile);
                            if (zippedPicBmp != null) {
                                new HandleImageUploadTaskShift(list, type, position).execute(zippedPicBmp);
                            } else {
                                resetImageDataShift(list, type, position);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImageShift(list, false, position);
                                    changeVisibilityCameraLayoutShift(list, true, position);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageDataShift(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImageShift(list, false, position);
                                changeVisibilityCameraLayoutShift(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        } catch (OutOfMemoryError e) {
                            resetImageDataShift(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImageShift(list, false, position);
                                changeVisibilityCameraLayoutShift(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } else {
                    resetImageDataShift(list, type, position);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImageShift(list, false, position);
                        changeVisibilityCameraLayoutShift(list, true, position);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String imagePath, File uri) {
                if (uri != null) {
                    Bitmap bitmapImage = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            list.get(position).setAttachmentUrl(null);
                            changeVisibilityImageShift(list, true, position);
                            changeVisibilityCameraLayoutShift(list, false, position);
                            list.get(position).setLocalFileUrl("file://" + imagePath);

                            switch (permissionType) {
                                case 0:
                                    personal_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 1:
                                    official_list.getAdapter().notifyDataSetChanged();
                                    break;
                                case 2:
                                    combined_list.getAdapter().notifyDataSetChanged();
                                    break;
                            }

                            BitmapFactory.Options bfo = new BitmapFactory.Options();
                            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmapImage = fileToBitmap(imagePath);

                            if (bitmapImage != null) {
                                new HandleImageUploadTaskShift(list, type, position).execute(bitmapImage);
                            } else {
                                resetImageDataShift(list, type, position);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImageShift(list, false, position);
                                    changeVisibilityCameraLayoutShift(list, true, position);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageDataShift(list, type, position);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImageShift(list, false, position);
                                changeVisibilityCameraLayoutShift(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void closeClick() {
                resetImageDataShift(list, type, position);
            }
        });
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Stores the server path as the row's attachment; a null path resets it instead. Only type 1
     * has any effect.
     */
    private void setImageData(ArrayList<PermissionEntryItem> list, int type, String path, int position) {
        if (type == 1) {
            if (path != null)
                list.get(position).setAttachmentUrl(path);
            else
                resetImageData(list, type, position);
        }
    }

    private void setImageDataShift(ArrayList<PermissionEntryItemShift> list, int type, String path, int position) {
        if (type == 1) {
            if (path != null)
                list.get(position).setAttachmentUrl(path);
            else
                resetImageDataShift(list, type, position);
        }
    }

    /**
     * Clears the uploaded path of a type 1 row; other types are left untouched.
     */
    private void resetImageData(ArrayList<PermissionEntryItem> list, int type, int position) {
        if (type == 1) {
            list.get(position).setAttachmentUrl(null);
        }
    }

    private void resetImageDataShift(ArrayList<PermissionEntryItemShift> list, int type, int position) {
        if (type == 1) {
            list.get(position).setAttachmentUrl(null);
        }
    }

    /**
     * true clears the local image path ahead of a new image; false clears the uploaded attachment
     * path. Either way the list for the current type is redrawn.
     */
    private void changeVisibilityImage(ArrayList<PermissionEntryItem> list, boolean visibility, int position) {
        if (visibility)
            list.get(position).setLocalFileUrl(null);
        else
            resetImageData(list, 1, position);

        switch (permissionType) {
            case 0:
                personal_list.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                official_list.getAdapter().notifyDataSetChanged();
                break;
            case 2:
                combined_list.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shift-row counterpart of changeVisibilityImage with the same true/false meaning.
     */
    private void changeVisibilityImageShift(ArrayList<PermissionEntryItemShift> list, boolean visibility, int position) {
        if (visibility)
            list.get(position).setLocalFileUrl(null);
        else
            resetImageDataShift(list, 1, position);

        switch (permissionType) {
            case 0:
                personal_list.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                official_list.getAdapter().notifyDataSetChanged();
                break;
            case 2:
                combined_list.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * true clears the local image path; false only redraws the list for the current type.
     */
    private void changeVisibilityCameraLayout(ArrayList<PermissionEntryItem> list, boolean cameraVisibility, int position) {
        if (cameraVisibility)
            list.get(position).setLocalFileUrl(null);
        switch (permissionType) {
            case 0:
                personal_list.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                official_list.getAdapter().notifyDataSetChanged();
                break;
            case 2:
                combined_list.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shift-row counterpart of changeVisibilityCameraLayout.
     */
    private void changeVisibilityCameraLayoutShift(ArrayList<PermissionEntryItemShift> list, boolean cameraVisibility, int position) {
        if (cameraVisibility)
            list.get(position).setLocalFileUrl(null);
        switch (permissionType) {
            case 0:
                personal_list.getAdapter().notifyDataSetChanged();
                break;
            case 1:
                official_list.getAdapter().notifyDataSetChanged();
                break;
            case 2:
                combined_list.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reads the file into a buffer sized from available() and decodes it; IO errors, decode
     * failures and OutOfMemoryError all give null, and the stream is closed quietly on every path.
     */
    public Bitmap fileToBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(path);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStreamReader);
            byte[] bytes = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(bytes);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStreamReader);
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap on a background thread and starts the upload on the main thread; the
     * loading indicator started in onPreExecute is stopped either on encoding failure or by
     * uploadImage's callbacks.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;
        int position;
        ArrayList<PermissionEntryItem> list;

        public HandleImageUploadTask(ArrayList<PermissionEntryItem> list, int type, int position) {
            this.fileType = type;
            this.position = position;
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading indicator for the whole encode-and-upload sequence.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... bitmap) {
            return bitmapToBase64String(bitmap[0]);
        }

        @Override
        protected void onPostExecute(String base64) {
            // An empty string is bitmapToBase64String's failure signal.
            if ("".equals(base64)) {
                loadingFinished();
                resetImageData(list, fileType, position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(list, false, position);
                    changeVisibilityCameraLayout(list, true, position);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                uploadImage(list, fileType, base64, "permission.png", position);
            }
        }
    }

    /**
     * Shift-row counterpart of HandleImageUploadTask, finishing in uploadImageShift.
     */
    private class HandleImageUploadTaskShift extends AsyncTask<Bitmap, Void, String> {
        int fileType;
        int position;
        ArrayList<PermissionEntryItemShift> list;

        public HandleImageUploadTaskShift(ArrayList<PermissionEntryItemShift> list, int type, int position) {
            this.fileType = type;
            this.position = position;
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... bitmap) {
            return bitmapToBase64String(bitmap[0]);
        }

        @Override
        protected void onPostExecute(String base64) {
            if ("".equals(base64)) {
                loadingFinished();
                resetImageDataShift(list, fileType, position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImageShift(list, false, position);
                    changeVisibilityCameraLayoutShift(list, true, position);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                uploadImageShift(list, fileType, base64, "permission.png", position);
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which inserts line
     * breaks; any exception returns an empty string.
     */
    private String bitmapToBase64String(Bitmap bmp) {
        String resultData = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            resultData = Base64.encodeToString(byteArray,
                    Base64.DEFAULT);
        } catch (Exception e) {
            resultData = "";
        }

        return resultData;
    }

    /**
     * Turns the list for the current type into one PermissionProcessDetails per row and asks for
     * confirmation; the first row failing comment validation aborts the whole submission with a
     * highlight, and any exception is only logged.
     */
    private void startSubmitProcess() {
        try {
            String fullName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
            String employeeId = prefHelper.getEmpId();
            String loginId = prefHelper.getEmpUserCredential().getUsername();
            String department = permissionListWebResponse.getData().getDepartment();
            String workDate = permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim();
            ArrayList<PermissionEntryItem> selectedList = new ArrayList<>();
            switch (permissionType) {
                case 0:
                    selectedList = personalItemList;
                    break;
                case 1:
                    selectedList = officialItemList;
                    break;
                case 2:
                    selectedList = combinedItemList;
                    break;
            }
            ArrayList<PermissionProcessDetails> processDetailsArrayList = new ArrayList<>();
            if (selectedList != null) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String processId;
                    String mobile = "MOBILE";
                    String isReplicateManager = "false";
                    String attachmentUrl = null;
                    String reason = "";

                    // Official rows ("1") map to process id "2", every other row to "1".
                    processId = "1".equalsIgnoreCase(selectedList.get(i).getPermissionType()) ? "2" : "1";

                    // Empty or null reasons are sent as empty strings.
                    if (!TextUtils.isEmpty(selectedList.get(i).getReason()))
                        reason = selectedList.get(i).getReason();

                    // isCommentValidated lets personal rows beyond visibleRowCount go without a
                    // comment; any other row without one stops the submit.
                    if(!isCommentValidated(i,reason)){
                        highlightAndAlert();
                        return;
                    }
                    // Each row carries exactly one attachment entry, holding null when no upload
                    // succeeded.
                    if (selectedList.get(i).getAttachmentUrl() != null && !"".equals(selectedList.get(i).getAttachmentUrl())) {
                        attachmentUrl = selectedList.get(i).getAttachmentUrl();
                    }
                    ArrayList<PermissionAttachments> permissionAttachmentsArrayList = new ArrayList<>();
                    permissionAttachmentsArrayList.add(new PermissionAttachments(attachmentUrl));
                    // Negative spans cross midnight and get a day added, e.g. 23:00 to 01:00 is
                    // -1320 minutes, corrected to 120.
                    long wrkHrs = findTimeDifference(selectedList.get(i).getFromTime(), selectedList.get(i).getToTime());
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(wrkHrs);
                    if(minutes < 0) {
                        minutes = 24*60 + minutes;
                    }
                    String intm = selectedList.get(i).getFromTime();
                    String outtm = selectedList.get(i).getToTime();
                    // A row time earlier on the clock than the request's start belongs to the next
                    // calendar day, so it is dated working date plus one; e.g. start 22:00 and a
                    // row at 00:30.
                    String todaysWorkingDate = !isNextdate(parentPermissionStartTime, intm) ? workDate : getNextDate(workDate);
                    String nextDAteString = !isNextdate(parentPermissionStartTime, outtm) ? workDate : getNextDate(workDate);

                    String section = permissionListWebResponse.getData().getSection();

                    // Times built from raw integers, e.g. 8:0, are padded to 08:00 before sending.
                    if(intm.length()<5) {
                        String[] strings = intm.split(":");
                        String hh = strings[0].trim();
                        String mm = strings[1].trim();
                        if(hh.length() <2 )
                            hh = "0"+hh;
                        if(mm.length() <2 )
                            mm = "0"+mm;
                        intm = hh+":"+mm;
                    }
                    if(outtm.length()<5) {
                        String[] strings = outtm.split(":");
                        String hh = strings[0].trim();
                        String mm = strings[1].trim();
                        if(hh.length() <2 )
                            hh = "0"+hh;
                        if(mm.length() <2 )
                            mm = "0"+mm;
                        outtm = hh+":"+mm;
                    }
                    Float permissionBalance = Float.valueOf(availableBalance) - Float.valueOf(minutes);
                    String timeDuration = String.valueOf(minutes);
                    String mobile_balance = String.valueOf(availableBalanceMob);

                    // The duration goes as minutes and the mobile balance as a string; both dates
                    // come from the midnight check above.
                    processDetailsArrayList.add(new PermissionProcessDetails(fullName, employeeId, loginId, department, processId, todaysWorkingDate, nextDAteString, timeDuration, "0", mobile_balance, intm, outtm, reason, isReplicateManager, mobile, permissionAttachmentsArrayList, section, "", "", workDate));
                }
                // Nothing is sent until the user confirms in prepareProcessList.
                prepareProcessList(new PermissionProcessListBulkBean(processDetailsArrayList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one calendar day to a dd/MM/yyyy date, crossing month and year ends through Calendar;
     * an unparseable date throws ParseException, which the submit method catches and logs.
     */
    private String getNextDate(String curDate) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = format.parse(curDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrow = format.format(c.getTime());

        return tomorrow;
    }

    /**
     * True for every time when the sign-in date already differs from the working date; otherwise
     * true only when timeInEnd is earlier on the clock than timeInStart, e.g. start 22:00 and
     * 01:30.
     */
    private boolean isNextdate(String timeInStart, String timeInEnd){
        boolean result = false;

        // outDate here is the sign-in date set by populateDta.
        if(!isSameDate(workingDate,outDate))
            result =  true;
        else {
            long wrkHrs = findTimeDifference(timeInStart, timeInEnd);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(wrkHrs);
            if (minutes < 0) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Lays the shift rows end to end from the sign-in time: each row starts at sign-in plus the
     * minutes of earlier rows. E.g. sign-in 07:00 with rows of 120 and 45 minutes gives
     * 07:00-09:00 and 09:00-09:45. This path runs no comment validation.
     */
    private void startSubmitProcessForShift() {
        try {
            ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfoArrayList = prefHelper.getEmpUser().getData();
            String fullName = empInfoArrayList.get(0).getENG_NAME();
            String employeeId = prefHelper.getEmpId();
            String loginId = prefHelper.getEmpUserCredential().getUsername();
            String department = permissionListWebResponse.getData().getDepartment();
            String workDate = permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim();
            ArrayList<PermissionEntryItemShift> selectedList = new ArrayList<>();
            switch (permissionType) {
                case 0:
                    selectedList = personalShiftItemList;
                    break;
                case 1:
                    selectedList = officialShiftItemList;
                    break;
                case 2:
                    selectedList = combinedShiftItemList;
                    break;
            }
            ArrayList<PermissionProcessDetails> processDetailsArrayList = new ArrayList<>();
            if (selectedList != null) {
                // Running total of minutes already placed; it hides the field of the same name.
                int totalDuration = 0;
                for (int i = 0; i < selectedList.size(); i++) {
                    String processId;
                    String mobile = "MOBILE";
                    String isReplicateManager = "false";
                    String attachmentUrl = null;
                    String reason = "";

                    // Official rows (type 1) map to process id "2", others to "1", as in
                    // startSubmitProcess.
                    processId = (1 == selectedList.get(i).getPermissionType()) ? "2" : "1";

                    if (!TextUtils.isEmpty(selectedList.get(i).getReason()))
                        reason = selectedList.get(i).getReason();

                    if (selectedList.get(i).getAttachmentUrl() != null && !"".equals(selectedList.get(i).getAttachmentUrl())) {
                        attachmentUrl = selectedList.get(i).getAttachmentUrl();
                    }
                    ArrayList<PermissionAttachments> permissionAttachmentsArrayList = new ArrayList<>();
                    permissionAttachmentsArrayList.add(new PermissionAttachments(attachmentUrl));
                    // Row length from its hour and minute fields, e.g. 1 hour 45 gives 105.
                    long minutes = (selectedList.get(i).getHours() * 60) + selectedList.get(i).getMinutes();

                    String section = permissionListWebResponse.getData().getSection();
                    Float permissionBalance = Float.valueOf(availableBalance) - Float.valueOf(minutes);
                    // In and out times come from the running offset, carrying minutes into hours
                    // through getTimeAfterAddingMinutes.
                    String intime = getTimeAfterAddingMinutes(permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim(), totalDuration);
                    String outtime = getTimeAfterAddingMinutes(permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim(), totalDuration + (int) minutes);

                    String durationMnts = String.valueOf(minutes);
                    String mobile_balance = String.valueOf(availableBalanceMob);

                    // Shift rows are always dated on the working date for both start and end.
                    processDetailsArrayList.add(new PermissionProcessDetails(fullName, employeeId, loginId, department, processId, workDate,workDate,
                            durationMnts, "0", mobile_balance, intime, outtime, reason, isReplicateManager, mobile, permissionAttachmentsArrayList, section, "", "", workDate));
                    // Advances the offset so the next row starts where this one ended.
                    totalDuration += minutes;
                }
                prepareProcessList(new PermissionProcessListBulkBean(processDetailsArrayList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by touching outside; only its positive button
     * submits the bulk bean.
     */
    private void prepareProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
        builder.setMessage(R.string.are_you_sure_want_to_proceed_q);
        String negativeText = getString(R.string.ok);
        String positiveText = getString(R.string.cancel);
        builder.setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitProcessList(permissionProcessListBulkBean);
            }
        });
        builder.setNegativeButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Posts the Base64 image; the untyped reply is round-tripped through Gson into
     * UploadImageWebResponse. The server path is stored only when the error code is 0, execution
     * succeeded and the row still has a local image, so an image removed during the upload is not
     * attached.
     */
    private void uploadImage(final ArrayList<PermissionEntryItem> list, final int type, String fileData, String fileName, final int position) {
        WebServiceEmployee apiService =
                WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // The upload bean carries the Base64 data and a fixed file name.
        BeanUploadImage beanUploadImage = new BeanUploadImage("6", "", fileData, fileName);
        apiService.upoloadAttachment(beanUploadImage, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Loading ends as soon as any reply arrives, before the reply is checked.
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    UploadImageWebResponse uploadImageToServerWebResponse = gson.fromJson(json, UploadImageWebResponse.class);
                    // The error code arrives as a string that may be decimal, e.g. "0.0", so it is
                    // parsed as a double before comparing.
                    if (Double.valueOf(Double.parseDouble(uploadImageToServerWebResponse.getErrorCode())).intValue() == 0) {
                        if (uploadImageToServerWebResponse.getData().getExecutionResult().equals(true)) {
                            if (list.get(position).getLocalFileUrl() != null)
                                setImageData(list, type, uploadImageToServerWebResponse.getData().getUploadedPath(), position);
                        } else {
                            // Execution reported as failed: the row is redrawn without its image,
                            // a snackbar shown and the path reset.
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false, position);
                                changeVisibilityCameraLayout(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            resetImageData(list, type, position);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            changeVisibilityImage(list, false, position);
                            changeVisibilityCameraLayout(list, true, position);
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                        resetImageData(list, type, position);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply also ends loading and resets the row.
                    loadingFinished();
                    resetImageData(list, type, position);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(list, false, position);
                        changeVisibilityCameraLayout(list, true, position);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            // A network failure resets the row without the snackbar shown for the other failures.
            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                resetImageData(list, type, position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(list, false, position);
                    changeVisibilityCameraLayout(list, true, position);
                }
            }
        });
    }

    /**
     * Shift-row counterpart of uploadImage with the same success and failure handling.
     */
    private void uploadImageShift(final ArrayList<PermissionEntryItemShift> list, final int type, String fileData, String fileName, final int position) {
        WebServiceEmployee apiService =
                WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        BeanUploadImage beanUploadImage = new BeanUploadImage("6", "", fileData, fileName);
        apiService.upoloadAttachment(beanUploadImage, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    UploadImageWebResponse uploadImageToServerWebResponse = gson.fromJson(json, UploadImageWebResponse.class);
                    if (Double.valueOf(Double.parseDouble(uploadImageToServerWebResponse.getErrorCode())).intValue() == 0) {
                        if (uploadImageToServerWebResponse.getData().getExecutionResult().equals(true)) {
                            if (list.get(position).getLocalFileUrl() != null)
                                setImageDataShift(list, type, uploadImageToServerWebResponse.getData().getUploadedPath(), position);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImageShift(list, false, position);
                                changeVisibilityCameraLayoutShift(list, true, position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            resetImageDataShift(list, type, position);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            changeVisibilityImageShift(list, false, position);
                            changeVisibilityCameraLayoutShift(list, true, position);
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                        resetImageDataShift(list, type, position);
                    }
                } catch (Exception e) {
                    loadingFinished();
                    resetImageDataShift(list, type, position);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImageShift(list, false, position);
                        changeVisibilityCameraLayoutShift(list, true, position);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                resetImageDataShift(list, type, position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImageShift(list, false, position);
                    changeVisibilityCameraLayoutShift(list, true, position);
                }
            }
        });
    }

    /**
     * Asks the server to validate a date range for an employee; a non-zero error code puts the
     * server's EN or AR message into the warning text, chosen by the app language, and parse
     * errors are ignored.
     */
    private void validatePermission(String employeeId, String fromDate, String toDate) {
        loadingStarted();
        Calendar newCalendar = Calendar.getInstance();
        WebServiceEmployee apiService =
                WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");

        BeanValidatePermissionWebService validatePermissionWebService = new BeanValidatePermissionWebService(employeeId, fromDate, toDate);
        apiService.validatePermissionRequest(validatePermissionWebService,
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            beanValidatePermissionWebResponse = gson.fromJson(json, BeanValidatePermissionWebResponse.class);
                            Double errorCode = Double.parseDouble(beanValidatePermissionWebResponse.getErrorCode());
                            if (errorCode.intValue() != 0) {
                                if (getDockActivity() != null && isAdded()) {
                                    // The EN message is used when the app language is "en", the AR
                                    // message otherwise.
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                        tv_permission_waring_text.setText(beanValidatePermissionWebResponse.getENErrorMessage());
                                    else
                                        tv_permission_waring_text.setText(beanValidatePermissionWebResponse.getARErrorMessage());
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                    }
                });
    }

    /**
     * Posts the bulk request. Error codes 0 and 3 show the server message and close the screen on
     * OK; other codes show the message and stay; unreadable replies and network failures show a
     * snackbar.
     */
    private void submitProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        loadingStarted();
        // The cached permission list is cleared before the call, whatever its outcome.
        prefHelper.putPermissionList(null);
        WebServiceEmployee apiService =
                WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // A fresh bean wraps the same details list for the request.
        PermissionProcessListBulkBean uploadImageToServerWebService = new PermissionProcessListBulkBean(permissionProcessListBulkBean.getProcessDetails());
        apiService.initiatePermissionRequest(uploadImageToServerWebService,
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            BeanPermissionSubmitWebResponse beanPermissionSubmitWebResponse = gson.fromJson(json, BeanPermissionSubmitWebResponse.class);
                            Double errorCode = Double.parseDouble(beanPermissionSubmitWebResponse.getErrorCode());
                            // Any code other than 0 or 3 keeps the screen open after the message
                            // is dismissed.
                            if (errorCode.intValue() != 0 && errorCode.intValue() != 3) {
                                loadingFinished();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String buttonText = getString(R.string.dialog_ok);
                                String title = getString(R.string.permission_title_dashboard);
                                builder.setTitle(title);
                                String msg = "";
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    msg = beanPermissionSubmitWebResponse.getENErrorMessage();
                                else
                                    msg = beanPermissionSubmitWebResponse.getARErrorMessage();
                                builder.setMessage(msg);
                                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } else {
                                // Codes 0 and 3 land here; pressing OK pops this fragment off the
                                // stack.
                                loadingFinished();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String buttonText = getString(R.string.dialog_ok);
                                String title = getString(R.string.permission_title_dashboard);
                                builder.setTitle(title);
                                String msg = "";
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    msg = beanPermissionSubmitWebResponse.getENErrorMessage();
                                else
                                    msg = beanPermissionSubmitWebResponse.getARErrorMessage();
                                builder.setMessage(msg);
                                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        } catch (Exception ex) {
                            // A reply that cannot be read as BeanPermissionSubmitWebResponse shows
                            // a snackbar if the fragment is still attached.
                            loadingFinished();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Reads the shift code of the selected missing entry; missing data or any exception yields
     * false.
     */
    private boolean isShiftEmployee() {
        boolean result = false;
        try {
            if (permissionListWebResponse.getData() != null) {
                String shiftCode = permissionListWebResponse.getData().getMissingList().get(dataPosition).getEmployeeShiftCode();
                if (shiftCode.equalsIgnoreCase("A") || shiftCode.equalsIgnoreCase("X"))
                    result = false;
                else
                    result = false;
            } else
                result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * After a spinner edit, rebalances the rows so their minutes total totalDuration: a shortfall
     * becomes a new row after the edited one, a surplus is taken from later rows, last first, then
     * from the edited row. E.g. rows 120, 120, 60 with total 300: raising the first to 180 removes
     * the 60-minute row.
     */
    private void refreshShiftEntryLayout(int position) {
        int biggerDuration = totalDuration;
        int finalDuration = 0;

        // Sum of every row's minutes after the edit.
        for (PermissionEntryItemShift entryItem : combinedShiftItemList) {
            finalDuration += (entryItem.getHours() * 60) + entryItem.getMinutes();
        }

        if (finalDuration < biggerDuration) {
            int duration = biggerDuration - finalDuration;
            String formattedTime = secondsToString(duration);
            String[] strings = formattedTime.split(":");
            String hrs = (strings[0]).trim();
            String mins = (strings[1]).trim();
            // The inserted remainder row gets the shortfall both as its value and as its limits.
            combinedShiftItemList.add(position + 1, new PermissionEntryItemShift(Integer.parseInt(hrs), Integer.parseInt(mins), Integer.parseInt(hrs), Integer.parseInt(mins), 0));
            // When the remainder is at least an hour, the edited row's minute limit is set to 59.
            if(Integer.parseInt(hrs)>=1)
                combinedShiftItemList.get(position).setMaxMinutes(59);
            addShiftRow();

        } else if (finalDuration > biggerDuration) {
            int duration = finalDuration - biggerDuration;
            // Later rows that fit inside the surplus are removed; the first one that does not fit
            // is shortened by what remains, which brings the surplus to zero.
            for (int i = combinedShiftItemList.size() - 1; i > position; i--) {
                int rowDuration = (combinedShiftItemList.get(i).getHours() * 60) + combinedShiftItemList.get(i).getMinutes();
                if (rowDuration <= duration) {
                    combinedShiftItemList.remove(i);
                    duration = duration - rowDuration;
                } else {
                    int modifiedDuration = rowDuration - duration;
                    String formattedTime = secondsToString(modifiedDuration);
                    String[] strings = formattedTime.split(":");
                    String hrs = (strings[0]).trim();
                    String mins = (strings[1]).trim();
                    combinedShiftItemList.set(i, new PermissionEntryItemShift(Integer.parseInt(hrs), Integer.parseInt(mins), Integer.parseInt(hrs), Integer.parseInt(mins), 0));
                    duration = 0;
                }
            }

            // Surplus left after the later rows are used up comes off the edited row itself.
            if (duration >= 1) {
                int rowDuration = (combinedShiftItemList.get(position).getHours() * 60) + combinedShiftItemList.get(position).getMinutes();
                int modifiedDuration = rowDuration - duration;
                String formattedTime = secondsToString(modifiedDuration);
                String[] strings = formattedTime.split(":");
                String hrs = (strings[0]).trim();
                String mins = (strings[1]).trim();
                combinedShiftItemList.set(position, new PermissionEntryItemShift(Integer.parseInt(hrs), Integer.parseInt(mins), Integer.parseInt(hrs), Integer.parseInt(mins), 0));
            }

            addShiftRow();
        }
    }

    /**
     * Redraws the shift list after a rebalance or merge, giving the adapter the current list
     * first.
     */
    private void addShiftRow() {
        try {
            permissionShiftApplyEntryAdapter.addNewCell(combinedShiftItemList);
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionShiftApplyEntryAdapter.notifyItemRangeChanged(0, combinedShiftItemList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the deleted row's minutes into the row above and raises that row's limits to the
     * merged value; e.g. 120 and 45 give 02:45.
     */
    private void deleteShiftRow(int position) {
        try {
            int deleteRowDuration = (combinedShiftItemList.get(position).getHours() * 60) + combinedShiftItemList.get(position).getMinutes();
            // position - 1 must exist; the only caller skips position 0.
            int modifiedDuration = deleteRowDuration + ((combinedShiftItemList.get(position - 1).getHours() * 60) + combinedShiftItemList.get(position - 1).getMinutes());
            String formattedTime = secondsToString(modifiedDuration);
            String[] strings = formattedTime.split(":");
            String hrs = (strings[0]).trim();
            String mins = (strings[1]).trim();
            combinedShiftItemList.get(position - 1).setHours(Integer.parseInt(hrs));
            combinedShiftItemList.get(position - 1).setMaxHours(Integer.parseInt(hrs));
            combinedShiftItemList.get(position - 1).setMinutes(Integer.parseInt(mins));
            combinedShiftItemList.get(position - 1).setMaxMinutes(Integer.parseInt(mins));
            combinedShiftItemList.remove(position);
            permissionShiftApplyEntryAdapter.addNewCell(combinedShiftItemList);
            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            combined_list.setLayoutAnimation(controller);
            combined_list.getAdapter().notifyDataSetChanged();
            combined_list.scheduleLayoutAnimation();
            permissionShiftApplyEntryAdapter.notifyItemRangeChanged(0, combinedShiftItemList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Minutes from inTime to outTime on a 24-hour clock, wrapping past midnight; e.g. 23:00 to
     * 01:00 gives (1440 - 1380) + 60 = 120. Equal times give 0 and unparseable input returns 0.
     */
    private int getDurationFromTime(String inTime, String outTime) {
        try {
            String[] strings2 = inTime.split(":");
            int intimeHour = Integer.parseInt((strings2[0]).trim());
            int intimeMinute = Integer.parseInt((strings2[1]).trim());
            String[] strings3 = outTime.split(":");
            int outtimeHour = Integer.parseInt((strings3[0]).trim());
            int outtimeMinute = Integer.parseInt((strings3[1]).trim());
            int fromTimeDuration = (intimeHour * 60) + intimeMinute;
            int toTimeDuration = (outtimeHour * 60) + outtimeMinute;

            return fromTimeDuration > toTimeDuration ? (1440 - fromTimeDuration) + toTimeDuration : toTimeDuration - fromTimeDuration;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * inTime plus perRequestMaxPersonalHours, wrapped at 24 and zero-padded; e.g. 23:15 with 2
     * hours gives 01:15. Unparseable input is returned unchanged.
     */
    private String getEndTimeBasedOnMaxDuration(String inTime) {
        try {
            String[] strings3 = inTime.split(":");
            int intimeHour = Integer.parseInt((strings3[0]).trim());
            int intimeMinute = Integer.parseInt((strings3[1]).trim());
            intimeHour += perRequestMaxPersonalHours;
            if (intimeHour >= 24) {
                intimeHour = intimeHour - 24;
            }

            return (intimeHour < 10 ? ("0" + intimeHour) : intimeHour) + ":" + (intimeMinute < 10 ? ("0" + intimeMinute) : intimeMinute);

        } catch (Exception e) {
            return inTime;
        }
    }

    /**
     * Recomputes the alert from the combined rows with the same tiers as populateDta, but counts
     * only personal rows and also sets the panel's visibility; e.g. rows of 120 personal and 90
     * official minutes count as 120.
     */
    private void updateAlert() {
        int duration = 0;
        for (int i = 0; i < combinedItemList.size(); i++) {
            // Only rows of type "0" add to the duration checked below.
            if (combinedItemList.get(i).getPermissionType().equals("0"))
                duration += combinedItemList.get(i).getDuration();
        }

        notificationAlert = "";

        // Same tier order as populateDta: per-request limit within the cap, over today's cap, over
        // the balance, then over the mobile balance.
        if (duration > perRequestMaxPersonalMins && duration <= perDayMaxPersonalMins) {
            item_permission_alert.setVisibility(View.VISIBLE);
            notificationAlert = String.format(getResources().getString(R.string.permission_per_hour_alert), perRequestMaxPersonalHours);

            if (duration > availableBalance) {
                String addtnlDays = "(" + secondsToString(duration - availableBalance) + ")";
                notificationAlert += ("\n\n" + String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays));
            }

            if (duration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0))
                notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

            tv_permission_waring_text.setText(notificationAlert);
            displayAlert = true;

        } else if (duration > perDayMaxPersonalMins) {

            String forDayAdditionalDuration = "(" + secondsToString(duration - perDayMaxPersonalMins) + ")";
            item_permission_alert.setVisibility(View.VISIBLE);
            if (duration > perRequestMaxPersonalMins)
                notificationAlert = String.format(getResources().getString(R.string.permission_per_hour_alert), perRequestMaxPersonalHours) + "\n\n";

            if (duration > availableBalance) {
                String addtnlDays = "(" + secondsToString(duration - availableBalance) + ")";
                notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays);
            } else
                notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), forDayAdditionalDuration);


            if (duration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0))
                notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

            tv_permission_waring_text.setText(notificationAlert);
            displayAlert = true;

        } else if (duration > availableBalance) {
            String addtnlDays = "(" + secondsToString(duration - availableBalance) + ")";

            notificationAlert += String.format(getResources().getString(R.string.permission_per_day_alert), addtnlDays);

            notificationAlert += ("\n\n" + getResources().getString(R.string.permission_month_visible_alert));

            tv_permission_waring_text.setText(notificationAlert);
            item_permission_alert.setVisibility(View.VISIBLE);
            displayAlert = true;

        } else if (duration > availableBalanceMob && (perDayMaxPersonalMins > availableBalanceMob || perDayMaxPersonalMins == 0)) {
            notificationAlert = getResources().getString(R.string.permission_month_visible_alert);

            tv_permission_waring_text.setText(notificationAlert);
            item_permission_alert.setVisibility(View.VISIBLE);
            displayAlert = true;

        } else {
            // No tier applies, so the panel is hidden.
            item_permission_alert.setVisibility(View.GONE);
        }
    }

    /**
     * Sign-in plus the required minutes as HH:mm; e.g. 08:30 plus 250 minutes (04:10) gives 12:40.
     * It accepts the full stamp or the stripped time, since a missing 'T' makes position 0. Any
     * failure returns the current out time.
     */
    private String getOutTimeBasedOnRequiredMinutes() {
        try {
            int position = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim().indexOf('T') + 1;
            String[] strings2 = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().substring(position).trim().split(":");
            String hrs = (strings2[0]).trim();
            String mins = (strings2[1]).trim();
            int startHrs = Integer.parseInt(hrs);
            int startMins = Integer.parseInt(mins);

            String formattedTime = secondsToString(permissionListWebResponse.getData().getMissingList().get(dataPosition).getRequiredMinutes()).trim();
            strings2 = formattedTime.split(":");
            String rhrs = (strings2[0]).trim();
            String rmins = (strings2[1]).trim();
            int requiredHrs = Integer.parseInt(rhrs);
            int requiredMins = Integer.parseInt(rmins);

            int finalTimeH = startHrs + requiredHrs;
            int finalTimeM = startMins + requiredMins;

            // One carry is enough because both minute parts are below 60, so their sum is below
            // 120.
            if (finalTimeM >= 60) {
                finalTimeH += 1;
                finalTimeM -= 60;
            }

            return (finalTimeH < 10 ? ("0" + finalTimeH) : ("" + finalTimeH)) + ":" + (finalTimeM < 10 ? ("0" + finalTimeM) : ("" + finalTimeM));

        } catch (Exception e) {
            return permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime();
        }
    }

    /**
     * True when the required minutes are fewer than the interval's minutes; any failure, such as
     * no cached list, gives false and hides the checkbox.
     */
    private boolean showCheckBox() {
        boolean result = true;
        try {
            PermissionListWebResponse p = prefHelper.getPermissionList();
            // Swaps in the previous-month list, as populateDta does, so dataPosition indexes the
            // right list.
            if (isPreviousMonth)
                p.getData().setMissingList(previousMissingLists);

            int durationReq = p.getData().getMissingList().get(dataPosition).getRequiredMinutes();
            int duration = p.getData().getMissingList().get(dataPosition).getMinutes();
            if (durationReq < duration)
                result = true;
            else
                result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the reduced-hour flag of the selected missing entry; any failure gives false.
     */
    private boolean isReducedHourEmployee() {
        boolean result = true;
        try {
            PermissionListWebResponse p = prefHelper.getPermissionList();
            if (isPreviousMonth)
                p.getData().setMissingList(previousMissingLists);

            boolean durationReq = p.getData().getMissingList().get(dataPosition).isReducedHourEmployee();
            if (durationReq)
                result = true;
            else
                result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Empties every row list and drops every adapter, so a rebuild starts clean and the null
     * checks in highlightAndAlert see no stale adapter.
     */
    private void clearData() {
        personalItemList.clear();
        personalShiftItemList.clear();
        officialItemList.clear();
        officialShiftItemList.clear();
        combinedItemList.clear();
        combinedShiftItemList.clear();
        permissionApplyEntryAdapter = null;
        permissionShiftApplyEntryAdapter = null;
        personalSplitEntryAdapter = null;
        personalShiftSplitEntryAdapter = null;
        officialSplitEntryAdapter = null;
        officialShiftSplitEntryAdapter = null;
    }

    /**
     * Maps the checked radio button to permissionType and shows the matching list. Official hides
     * the alert; personal and both restore it from displayAlert. Choosing both rebuilds the
     * combined rows every time, discarding earlier edits.
     */
    private void handlePermissionTypeCheck(int checkedId) {
        switch (checkedId) {
            case R.id.rb_official:
                permissionType = 1;
                item_permission_alert.setVisibility(View.GONE);
                // The summary is shown for official and both; the personal case leaves it as it
                // was.
                item_permission_summary.setVisibility(View.VISIBLE);
                continue_button.setVisibility(View.VISIBLE);
                showSplitLayouts();
                hideDynamicLayouts();
                break;
            case R.id.rb_personal:
                permissionType = 0;
                if (displayAlert)
                    item_permission_alert.setVisibility(View.VISIBLE);
                else
                    item_permission_alert.setVisibility(View.GONE);
                continue_button.setVisibility(View.VISIBLE);
                showSplitLayouts();
                hideDynamicLayouts();
                break;
            case R.id.rb_both:
                permissionType = 2;
                if (displayAlert)
                    item_permission_alert.setVisibility(View.VISIBLE);
                else
                    item_permission_alert.setVisibility(View.GONE);
                item_permission_summary.setVisibility(View.VISIBLE);
                continue_button.setVisibility(View.VISIBLE);
                hideSplitLayouts();
                showDynamicLayouts(dataPosition);
                break;
        }
    }

    /**
     * Adds minutes to an H:mm time, carrying each 60 into the hour without wrapping at 24; e.g.
     * 22:50 plus 20 gives 23:10 and 07:00 plus 165 gives 09:45. Returns an empty string on
     * failure.
     */
    private String getTimeAfterAddingMinutes(String inTime, int minutesToAdd) {
        try {
            String[] strings = inTime.trim().split(":");
            int hrs = Integer.parseInt((strings[0].trim()));
            int min = Integer.parseInt((strings[1].trim()));
            int updateMins = min + minutesToAdd;

            // Carries repeatedly, so additions of several hours work in one call.
            while (updateMins > 59) {
                updateMins = updateMins - 60;
                hrs++;
            }

            return (hrs < 10 ? "0" + hrs : "" + hrs) + ":" + (updateMins < 10 ? "0" + updateMins : "" + updateMins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares two dd/MM/yyyy strings by year and day of year, so the time of day is ignored.
     */
    private boolean isSameDate(String dateIn, String dateOut) {
        boolean isSameDate = false;
        try {
            Date out = dateFormatOutput.parse(dateIn.trim());
            Date in = dateFormatOutput.parse(dateOut.trim());
            Calendar outDate = Calendar.getInstance();
            Calendar inDate = Calendar.getInstance();
            outDate.setTime(out);
            inDate.setTime(in);

            if (outDate.get(Calendar.DAY_OF_YEAR) == inDate.get(Calendar.DAY_OF_YEAR) && outDate.get(Calendar.YEAR) == inDate.get(Calendar.YEAR)) {
                isSameDate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure counts as the same date, which hides the date labels in populateDta.
            isSameDate = true;
        }
        return isSameDate;
    }

    // Only the first visibleRowCount personal rows need a comment when comments are required;
    // every official or combined row needs one
    private boolean isCommentValidated(int index, String comment) {
        boolean validated = true;
        if (isCommentRequired()) {
            // visibleRowCount comes from createPersonalSplitLayouts; e.g. with 2 counted rows a
            // third personal row may be left blank.
            validated = (!TextUtils.isEmpty(comment))
                    || (permissionType == 0 && index >= visibleRowCount);
        }
        return validated;
    }

    /**
     * Comments are required for any official or mixed request, or when totalDuration exceeds 60 or
     * exceeds the mobile balance.
     */
    private boolean isCommentRequired() {
        return (totalDuration > 60)
                || (totalDuration > availableBalanceMob)
                || permissionType == 1
                || permissionType == 2;
    }

    /**
     * Shows the reason message and asks the adapter for the current type to highlight its comment
     * fields; adapters reset by clearData are skipped.
     */
    private void highlightAndAlert() {
        if (getDockActivity() != null && isAdded())
            UIHelper.showSnackBar(coordinatorLayout,
                    getResources().getString(R.string.permission_reason_message),
                    Snackbar.LENGTH_LONG, null, null);
        switch (permissionType) {
            case 0:
                if (personalSplitEntryAdapter != null)
                    personalSplitEntryAdapter.highlightComment();
                break;
            case 1:
                if (officialSplitEntryAdapter != null)
                    officialSplitEntryAdapter.highlightComment();
                break;
            case 2:
                if (permissionApplyEntryAdapter != null)
                    permissionApplyEntryAdapter.highlightComment();
                break;
        }
    }
}
