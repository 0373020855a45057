/*
 * Lets an employee file a permission request against one missing-attendance entry, taken by index
 * from the permission list cached in prefHelper. When the view is created it fills the summary
 * fields and asks the server to validate the entry. The radio group then sets permissionType to
 * personal (0), official (1) or both (2), and only "both" builds an editable list of split rows.
 * Split rows are start/end time ranges for most employees and hour/minute amounts for shift
 * employees, as isShiftEmployee decides, and the code keeps each kind adding up to the entry's
 * full duration. An optional picture is compressed, Base64-encoded on a background task and
 * uploaded, and the path the server returns is kept in imgStringLeave. The continue button turns
 * the rows or the whole entry into process details, asks for confirmation and submits them; on
 * success it clears the cached list and pops the fragment.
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
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTimePickerDialog;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionApplyEntryAdapter;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionShiftApplyEntryAdapter;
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

import roboguice.inject.InjectView;

/**
 * Lookups into the missing list use dataPosition, which reaches populateDta and showDynamicLayouts
 * as their position argument, together with the list prefHelper caches. Both must describe the
 * same entry for the whole life of the fragment. The fragment is also the click listener for the
 * views wired in setListeners.
 */
public class PermissionApplyFragment extends BaseFragment {

    @InjectView(R.id.tv_permission_item_date_value)
    private AnyTextView tv_permission_item_date_value;

    @InjectView(R.id.tv_permission_sign_in_value)
    private AnyTextView tv_permission_sign_in_value;

    @InjectView(R.id.tv_permission_sign_out_value)
    private AnyTextView tv_permission_sign_out_value;

    /**
     * Shows the entry's minute count as HH:MM, or "--" when the count is negative.
     */
    @InjectView(R.id.tv_permission_duration_value)
    private AnyTextView tv_permission_duration_value;

    /**
     * Shows the personal permission balance as HH:MM, or "--" when the balance the server sent is
     * negative.
     */
    @InjectView(R.id.personal_hour_balance)
    private AnyTextView personal_hour_balance;

    @InjectView(R.id.item_permission_summary)
    private LinearLayout item_permission_summary;

    /**
     * Shown only when the official option is picked and the validation response carries a non-zero
     * error code; picking personal or both hides it again.
     */
    @InjectView(R.id.item_permission_alert)
    LinearLayout item_permission_alert;

    /**
     * Holds either the time-range rows or the shift rows, depending on which adapter
     * showDynamicLayouts attaches; hideDynamicLayouts clears it and detaches the adapter.
     */
    @InjectView(R.id.permission_entry_item_list)
    private RecyclerView permission_entry_item_list;

    /**
     * Anchor for every snackbar the fragment shows.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;


    /**
     * Reason text, trimmed and copied into each process detail at submission.
     */
    @InjectView(R.id.tv_permission_reason_value)
    private AnyEditTextView tv_permission_reason_value;


    /**
     * Starts submission; the shift or non-shift path is chosen at the moment it is pressed.
     */
    @InjectView(R.id.continue_button)
    private AnyTextView continue_button;


    /**
     * Receives the server's validation message, the English one when the app language is "en" and
     * the AR one otherwise.
     */
    @InjectView(R.id.tv_permission_waring_text)
    private AnyTextView tv_permission_waring_text;


    /**
     * Opens the camera/gallery dialog. It is hidden while a picture preview is shown and appears
     * again when the preview is removed or an upload fails.
     */
    @InjectView(R.id.tv_permission_attachment_button)
    private AnyTextView tv_permission_attachment_button;

    /**
     * Delete control for the attached picture; a confirmation dialog runs before the picture is
     * dropped.
     */
    @InjectView(R.id.rl_delete)
    RelativeLayout rl_delete;


    /**
     * Preview container. Its visibility also tells whether the user still wants the picture, and
     * uploadImage checks it when an upload succeeds.
     */
    @InjectView(R.id.rl_images)
    private RelativeLayout rl_images;


    /**
     * Switches permissionType and either rebuilds or hides the split rows.
     */
    @InjectView(R.id.permission_radiogroup)
    private RadioGroup permission_radiogroup;

    /**
     * Preview target that Glide loads from the picked file.
     */
    @InjectView(R.id.im_image)
    private ImageView im_image;

    /**
     * Recreated on each attachment tap so that its listener captures the current type.
     */
    private CameraGalleryActionDialog2 cameraGalleryActionDialog;

    /**
     * Reloaded and reapplied before each row refresh so that the fall-down animation plays again.
     */
    private LayoutAnimationController controller;

    /**
     * Time-range rows for non-shift employees. The picker and delete logic keep them chained: each
     * row starts where the previous one ends, running from the entry's in time to its out time.
     */
    private ArrayList<PermissionEntryItem> permissionItemList = new ArrayList<>();
    /**
     * Hour/minute rows for shift employees; refreshShiftEntryLayout and deleteShiftRow keep their
     * total equal to the entry's minute count.
     */
    private ArrayList<PermissionEntryItemShift> permissionItemListShift = new ArrayList<>();

    private PermissionApplyEntryAdapter permissionApplyEntryAdapter;
    private PermissionShiftApplyEntryAdapter permissionShiftApplyEntryAdapter;

    /**
     * populateDta, showDynamicLayouts and isShiftEmployee each reassign it from prefHelper, so
     * later reads see the latest cached list.
     */
    private PermissionListWebResponse permissionListWebResponse;

    /**
     * Argument key for the entry index. It is stored as a Serializable Integer and cast back in
     * onViewCreated.
     */
    public static String POSITION = "position";

    /**
     * Argument key for the employee id that is sent with the validation request.
     */
    public static String EID = "eId";

    private String employeeId = "";

    /**
     * Index of the entry in the cached missing list, read once from the arguments.
     */
    int dataPosition;

    private Calendar openTimeCalendar, closeTimeCalendar;

    private long currentTimeMillis;

    private boolean displayAlert;
    /**
     * Server path of the uploaded picture. It is null while nothing is attached, while an upload
     * is running and after any failure.
     */
    String imgStringLeave=null;


    int totalDuration,splitCount;
    String notificationAlert;

    int perDayMaxPersonalHours,perDayMaxPersonalMins;
    int perMonthmaxPersonalHoursMob,perMonthmaxPersonalMinsMob;

    int perMonthmaxPersonalMins,perMonthmaxPersonalHours;

    int perRequestMaxPersonalHours,perRequestMaxPersonalMins;


    /**
     * 0 personal, which matches the list being hidden at start, 1 official and 2 both; this value
     * picks the submission branch.
     */
    int permissionType=0;

    /**
     * The caller must pass an index that is valid in the list prefHelper currently caches, because
     * every lookup in this fragment uses it.
     */
    public static PermissionApplyFragment newInstance(int position, String eId) {

        PermissionApplyFragment permissionApplyFragment = new PermissionApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(POSITION, position);
        bundle.putString(EID, eId);
        permissionApplyFragment.setArguments(bundle);

        return permissionApplyFragment;
    }

    /**
     * validatePermission sets this asynchronously, so it is null until the response arrives; the
     * official-option handler checks for that.
     */
    BeanValidatePermissionWebResponse beanValidatePermissionWebResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission_apply_screen, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the shared title bar and hides the footer for this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.permission_request_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        //get current index
        dataPosition = (Integer) getArguments().getSerializable(POSITION);

        // Only forwarded to the validation request.
        employeeId = getArguments().getString(EID);

        // The layout manager is set once here; showDynamicLayouts later swaps adapters on top of
        // it.
        permission_entry_item_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));

        //populate dynamic data
        populateDta(dataPosition);

        // Starts with no split rows, matching the personal default of permissionType.
        hideDynamicLayouts();


        // Each selection resets the rows. Personal and official discard them, and both rebuilds a
        // single full-length row, so edits made before switching are lost.
        permission_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup,int id)
            {
                switch (id)
                {
                    case R.id.rb_official:
                        permissionType=1;
                        // No alert appears while the validation response is still pending. The
                        // error code goes through Double, so a value such as 1.0 counts as 1.
                        if(beanValidatePermissionWebResponse != null && Double.valueOf(beanValidatePermissionWebResponse.getErrorCode()).intValue()!=0)
                        {
                            item_permission_alert.setVisibility(View.VISIBLE);
                        }
                        hideDynamicLayouts();
                        break;
                    case R.id.rb_personal:
                        permissionType=0;
                        hideDynamicLayouts();
                        item_permission_alert.setVisibility(View.GONE);
                        break;
                    case R.id.rb_both:
                        permissionType=2;
                        item_permission_alert.setVisibility(View.GONE);
                        // showDynamicLayouts uses isShiftEmployee to choose the row type.
                        showDynamicLayouts(dataPosition);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            if (null != prefHelper.getEmpId()) {
                // Logs a screen event with the numeric employee id. A non-numeric id makes
                // parseInt throw; the exception is caught and only printed.
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.permi_apply), Integer.parseInt(prefHelper.getEmpId()));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners()
    {
        // The fragment itself receives these clicks and dispatches them by view id in onClick.
        permission_entry_item_list.setOnClickListener(this);
        tv_permission_attachment_button.setOnClickListener(this);
        continue_button.setOnClickListener(this);

        rl_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_permission_attachment_button:
                // Type 1 is the only attachment type the picture callbacks act on.
                showPictureDialog(1);
                break;

            case R.id.rl_delete:
                // Confirming hides the preview, which also clears imgStringLeave through
                // changeVisibilityImage, and brings back the attach button. Cancelling keeps the
                // picture.
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                        builder.setMessage(R.string.deleteimage);
                        String positiveText = getString(R.string.dialog_ok);
                        String negativeText = getString(R.string.cancel);
                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeVisibilityImage(false);
                                        changeVisibilityCameraLayout(true);
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(negativeText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        // Touching outside does not dismiss the dialog; one of its two buttons
                        // must be used.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                });
                break;

            case R.id.continue_button:

                // Reads the cached list again to pick the path: shift employees submit their
                // hour/minute rows and the others their time-range rows.
                if(isShiftEmployee())
                {
                    startSubmitProcessForShift();
                }else {
                    startSubmitProcess();
                }

                break;
        }
    }

    /**
     * Detaches the adapter as well as clearing both lists, so the hidden view keeps no rows.
     */
    private void hideDynamicLayouts()
    {
        permissionItemList.clear();
        permissionItemListShift.clear();
        permission_entry_item_list.setAdapter(null);
        permission_entry_item_list.setVisibility(View.GONE);
    }

    /**
     * Starts both lists empty and builds one row covering the whole entry. For example, in time
     * 07:30, out time 09:15 and 105 minutes give either the range row 07:30 to 09:15 or the shift
     * row 1 h 45 min.
     */
    private void showDynamicLayouts(final int position)
    {
        permissionItemList.clear();
        permissionItemListShift.clear();
        permission_entry_item_list.setAdapter(null);
        permission_entry_item_list.setVisibility(View.VISIBLE);

        //draw ui dynamically
        permissionListWebResponse = prefHelper.getPermissionList();

        // A failure while reading the entry, such as a bad index or a time without a colon, is
        // caught and leaves the list visible but empty.
        try
        {
            if (permissionListWebResponse.getData() != null)
            {
                // Splitting on ":" and keeping only the first two parts drops any seconds; for
                // example "07:30:00" gives "07" and "30".
                String[] splittedInTime = permissionListWebResponse.getData().getMissingList().get(position).getIntime().trim().split(":");
                String intHour = splittedInTime[0].trim();
                String intMins = splittedInTime[1].trim();

                String[] splittedOutTime = permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim().split(":");
                String outHour = splittedOutTime[0].trim();
                String outMins = splittedOutTime[1].trim();

                // secondsToString turns the entry's minute count into "HH:MM", for example 105
                // into "01:45", which is then split back into 1 and 45.
                String[] splittedDuration = secondsToString(permissionListWebResponse.getData().getMissingList().get(position).getMinutes()).split(":");
                String durationHour = splittedDuration[0].trim();
                String durationMin = splittedDuration[1].trim();


                if(isShiftEmployee()) {

                    // The first shift row takes the full duration. Its hours and minutes are each
                    // passed twice and the last argument is 0.
                    permissionItemListShift.add(new PermissionEntryItemShift(Integer.parseInt(durationHour), Integer.parseInt(durationMin), Integer.parseInt(durationHour), Integer.parseInt(durationMin), 0));


                    permissionShiftApplyEntryAdapter = new PermissionShiftApplyEntryAdapter(getDockActivity(), permissionItemListShift);

                    permission_entry_item_list.setAdapter(permissionShiftApplyEntryAdapter);

                    // The adapter hands back the edited row, which is written into the list before
                    // any rebalancing.
                    permissionShiftApplyEntryAdapter.setOnItemClickListener(new PermissionShiftApplyEntryAdapter.PermissionShiftItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, PermissionEntryItemShift beanPermissionEntryItemShift) {

                            switch (view.getId()) {

                                case R.id.permission_row_delete:

                                    // The first row is kept so that deleteShiftRow always has a
                                    // row before the one it removes.
                                    if (position != 0)
                                    {
                                        deleteShiftRow(position);
                                    }
                                    break;

                                case R.id.tv_permission_item_type_value:


                                    // A type change leaves the total unchanged, so no rebalancing
                                    // follows.
                                    permissionItemListShift.set(position, beanPermissionEntryItemShift);

                                    break;

                                case R.id.permission_hours_spinner:


                                    // A changed amount breaks the total, so
                                    // refreshShiftEntryLayout rebalances the rows that follow.
                                    permissionItemListShift.set(position, beanPermissionEntryItemShift);

                                    refreshShiftEntryLayout(position);

                                    break;

                                case R.id.permission_minutes_spinner:

                                    // Handled the same way as the hours spinner.
                                    permissionItemListShift.set(position, beanPermissionEntryItemShift);

                                    refreshShiftEntryLayout(position);
                                    break;
                            }

                        }
                    });


                }else
                {
                    // The first range row spans from the entry's in time to its out time, with "0"
                    // and row index 0 as its last two arguments.
                    permissionItemList.add(new PermissionEntryItem(intHour+":"+intMins, outHour+":"+outMins, "0",0));

                    //populate the list
                    permissionApplyEntryAdapter = new PermissionApplyEntryAdapter(getDockActivity(), permissionItemList);

                    permission_entry_item_list.setAdapter(permissionApplyEntryAdapter);

                    permissionApplyEntryAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int itemPosition) {

                            switch (view.getId()) {
                                // Tapping a row's end time opens the picker. The row start bounds
                                // it from below and the entry's out time from above. Here position
                                // is the entry index and itemPosition the row index.
                                case R.id.tv_permission_item_to_value:
                                    try {
                                        ShowTimePickerEdited(permissionItemList.get(itemPosition).getFromTime(), permissionItemList.get(itemPosition).getToTime().trim(),permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim(), itemPosition);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case R.id.permission_row_delete:

                                    // The first row cannot be deleted, so deleteRow only receives
                                    // index 1 or later.
                                    if (itemPosition != 0)
                                    {
                                        deleteRow(itemPosition);
                                    }
                                    break;
                            }
                        }
                    });
                }



                // Both branches above attach an adapter, so getAdapter below returns one on this
                // path.
                controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

                permission_entry_item_list.setLayoutAnimation(controller);

                permission_entry_item_list.getAdapter().notifyDataSetChanged();
                permission_entry_item_list.scheduleLayoutAnimation();
                permission_entry_item_list.setNestedScrollingEnabled(false);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Validation is started first and runs asynchronously; the summary fields are then filled from
     * the same entry. Any failure is caught and printed, which leaves the remaining fields empty.
     */
    private void populateDta(int position)
    {
        permissionListWebResponse = prefHelper.getPermissionList();
        try {
            if (permissionListWebResponse.getData() != null) {
                // The entry's minute count goes to the server as a string, for example "105".
                validatePermission(permissionListWebResponse.getData().getMissingList().get(position).getDate().trim(),employeeId,String.valueOf(permissionListWebResponse.getData().getMissingList().get(position).getMinutes()));
                //personal hour balance
                String perMinWebData = permissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0 ? formattedTimeNew(String.valueOf(permissionListWebResponse.getData().getPersonalPermisssionBalanceMob() )) : "--";
                // The shown value comes from the Mob balance formatted by formattedTimeNew, for
                // example 90 shows "01:30". The negative check above uses the other balance field.
                personal_hour_balance.setText(perMinWebData);
                //item date
                tv_permission_item_date_value.setText(permissionListWebResponse.getData().getMissingList().get(position).getDate().trim());
                //sign in field shows the out time
                String[] splitTimeOut = permissionListWebResponse.getData().getMissingList().get(position).getOuttime().trim().split(":");
                String fOuttimeHour = splitTimeOut[0].trim();
                String fOuttimeMins = splitTimeOut[1].trim();
                tv_permission_sign_in_value.setText(fOuttimeHour+":"+fOuttimeMins);
                //sign out field shows the in time
                String[] splitTimeIn = permissionListWebResponse.getData().getMissingList().get(position).getIntime().trim().split(":");
                String fIntimeHour = splitTimeIn[0].trim();
                String fIntimeMins = splitTimeIn[1].trim();
                tv_permission_sign_out_value.setText(fIntimeHour+":"+fIntimeMins);

                // A negative count shows "--"; otherwise, for example, 105 shows "01:45".
                String minutes = permissionListWebResponse.getData().getMissingList().get(position).getMinutes() >=0 ?
                        secondsToString(permissionListWebResponse.getData().getMissingList().get(position).getMinutes()) : "--";
                tv_permission_duration_value.setText(minutes);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Show time picker dialog to update
     */
    public void ShowTimePickerEdited(final String fromTime, String toTime, final String upperLimitTime, final int position) {

        int outHour = 0, outMinute = 0, fromHour = 0, fromMinute = 0, upperHour = 0, upperMinute = 0;

        // values parsed before a failure are kept, the rest stay 0
        try
        {
            String[] sTime = toTime.split(":");

            outHour = Integer.parseInt(sTime[0].trim());
            outMinute = Integer.parseInt(sTime[1].trim());

            String[] fTime = fromTime.split(":");

            fromHour = Integer.parseInt(fTime[0].trim());
            fromMinute = Integer.parseInt(fTime[1].trim());

            String[] upperRange = upperLimitTime.split(":");

            upperHour = Integer.parseInt(upperRange[0].trim());
            upperMinute = Integer.parseInt(upperRange[1].trim());
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        // One-element arrays let the anonymous listener write the picked values.
        final int[] hourSelected = new int[1];
        final int[] minuteSelected = new int[1];

        // The listener can only capture final variables, so the parsed values are copied into
        // finals once parsing is done.
        final int finalOutHour = outHour;
        final int finalOutMinute = outMinute;

        final int finalUpperInHour = upperHour;
        final int finalUpperInMinute = upperMinute;

            CustomTimePickerDialog dialog = new CustomTimePickerDialog(getDockActivity(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {

                            // From API 23 the picker has getHour and getMinute; older versions
                            // only offer the deprecated getCurrentHour and getCurrentMinute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                hourSelected[0] = view.getHour();
                                minuteSelected[0] = view.getMinute();
                            } else {
                                hourSelected[0] = view.getCurrentHour();
                                minuteSelected[0] = view.getCurrentMinute();
                            }

                            // formattedTime zero-pads the picked values, for example 8 and 5
                            // become "08:05", so all compared strings share the HH:mm form.
                            String sTime = formattedTime(Integer.toString(hourSelected[0]) + ":" + Integer.toString(minuteSelected[0]));

                            String sTimeOutTime = formattedTime(Integer.toString(finalOutHour) + ":" + Integer.toString(finalOutMinute));

                            String sTimeUpperInTime = formattedTime(Integer.toString(finalUpperInHour) + ":" + Integer.toString(finalUpperInMinute));

                            // Another row follows, so the choice is measured against where that
                            // next row ends.
                            if (permissionItemList.size() > (position + 1)) {
                                long difference;

                                // The result is positive when the chosen time comes before the
                                // next row's end. For example, 08:20 against a next row ending
                                // 09:15 gives 55 minutes in milliseconds.
                                difference = findTimeDifference(sTime, permissionItemList.get(position + 1).getToTime());

                                // Moves the shared boundary. For example, [07:30-08:00,
                                // 08:00-09:15] with 08:20 picked on row 0 becomes [07:30-08:20,
                                // 08:20-09:15].
                                if (difference > 0) {
                                    updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                    updateRow(sTime, permissionItemList.get(position + 1).getToTime(), "0", position + 1);
                                } else if (difference < 0) {

                                    // The choice lies past the next row's end, so the later rows
                                    // are dropped and the gap up to the upper limit is filled
                                    // again.
                                    long upperDifference = findTimeDifference(sTime,upperLimitTime);

                                    if (upperDifference>0)
                                    {
                                        // subList(...).clear() removes every row after position
                                        // from the backing list in place.
                                        permissionItemList.subList(position + 1, permissionItemList.size()).clear();
                                        updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                        // Adds a new last row from the chosen time up to the upper
                                        // limit, for example from 08:50 to 09:15.
                                        addRow(sTime, sTimeUpperInTime, "", position);
                                    }else if(upperDifference==0)
                                    {
                                        permissionItemList.subList(position + 1, permissionItemList.size()).clear();
                                        updateRow(permissionItemList.get(position).getFromTime(), sTimeUpperInTime, "0", position);
                                    }

                                } else if (difference == 0) {

                                    // Picking the next row's end merges the rows: later rows go
                                    // and the current row runs to the upper limit.
                                    permissionItemList.subList(position + 1, permissionItemList.size()).clear();
                                    updateRow(permissionItemList.get(position).getFromTime(), sTimeUpperInTime, "0", position);
                                }
                            } else {
                                // No later row exists, so the choice is compared with the row's
                                // own end.
                                long difference;
                                difference = findTimeDifference(sTime, permissionItemList.get(position).getToTime());

                                // Splits the row. For example, 07:30-09:15 with 08:00 picked
                                // becomes 07:30-08:00 followed by 08:00-09:15.
                                if (difference > 0) {
                                    updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                    addRow(sTime, sTimeOutTime, "", position);
                                } else if (difference < 0) {

                                    // Only a time still before the upper limit changes anything;
                                    // an equal time leaves the rows as they were.
                                    long upperDifference = findTimeDifference(sTime,upperLimitTime);

                                    if (upperDifference>0)
                                    {
                                        updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);

                                        addRow(sTime, sTimeOutTime, "", position);
                                    }

                                }
                            }
                        }

                    }, finalOutHour, finalOutMinute, true);
            // The bounds go to CustomTimePickerDialog. The minimum is one minute past the row
            // start, so the row's end is set to a later minute than its start.
            dialog.setMax(finalUpperInHour,finalUpperInMinute);
            dialog.setMin(fromHour,(fromMinute+1));
            // The dialog can only be dismissed through its own buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
    }

    /**
     * Same picker and row reshaping as ShowTimePickerEdited, with two differences. When the chosen
     * time equals the next row's end, the current row is updated before the later rows are
     * dropped. A choice past the next row's end that equals the upper limit changes nothing.
     */
    public void ShowTimePicker(final String fromTime, String toTime, final String upperLimitTime, final int position) {

        int outHour = 0, outMinute = 0, fromHour = 0, fromMinute = 0, upperHour = 0, upperMinute = 0;

        // values parsed before a failure are kept, the rest stay 0
        try
        {
            String[] sTime = toTime.split(":");

            outHour = Integer.parseInt(sTime[0].trim());
            outMinute = Integer.parseInt(sTime[1].trim());

            String[] fTime = fromTime.split(":");

            fromHour = Integer.parseInt(fTime[0].trim());
            fromMinute = Integer.parseInt(fTime[1].trim());

            String[] upperRange = upperLimitTime.split(":");

            upperHour = Integer.parseInt(upperRange[0].trim());
            upperMinute = Integer.parseInt(upperRange[1].trim());
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        final int[] hourSelected = new int[1];
        final int[] minuteSelected = new int[1];

        final int finalOutHour = outHour;
        final int finalOutMinute = outMinute;

        final int finalUpperInHour = upperHour;
        final int finalUpperInMinute = upperMinute;

        // The picker opens at the row's current end time, in 24-hour mode.
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(getDockActivity(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            hourSelected[0] = view.getHour();
                            minuteSelected[0] = view.getMinute();
                        } else {
                            hourSelected[0] = view.getCurrentHour();
                            minuteSelected[0] = view.getCurrentMinute();
                        }


                        String sTime = formattedTime(Integer.toString(hourSelected[0]) + ":" + Integer.toString(minuteSelected[0]));

                        String sTimeOutTime = formattedTime(Integer.toString(finalOutHour) + ":" + Integer.toString(finalOutMinute));

                        String sTimeUpperInTime = formattedTime(Integer.toString(finalUpperInHour) + ":" + Integer.toString(finalUpperInMinute));

                        // Another row follows, so the choice is checked against that row's end, as
                        // in ShowTimePickerEdited.
                        if (permissionItemList.size() > (position + 1))
                        {
                            long difference;
                            difference = findTimeDifference(sTime, permissionItemList.get(position + 1).getToTime());

                            if (difference > 0)
                            {
                                updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                updateRow(sTime, permissionItemList.get(position + 1).getToTime(), "0", position + 1);

                            } else if (difference < 0)
                            {
                                long upperDifference = findTimeDifference(sTime,upperLimitTime);

                                if (upperDifference>0)
                                {
                                    permissionItemList.subList(position + 1, permissionItemList.size()).clear();
                                    updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                    addRow(sTime, sTimeUpperInTime,"", position);
                                }

                            } else if (difference==0)
                            {
                                // The steps run in the reverse order to ShowTimePickerEdited, but
                                // the outcome is the same: the current row ends at the upper limit
                                // and every later row is removed.
                                updateRow(permissionItemList.get(position).getFromTime(), sTimeUpperInTime, "0", position);
                                permissionItemList.subList(position + 1, permissionItemList.size()).clear();
                            }
                        } else
                        {
                            long difference;
                            difference = findTimeDifference(sTime, permissionItemList.get(position).getToTime());

                            if (difference > 0) {
                                updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                addRow(sTime, sTimeOutTime, "",  position);
                            }
                            else if (difference < 0)
                            {
                                long upperDifference = findTimeDifference(sTime,upperLimitTime);

                                if (upperDifference>0)
                                {
                                    updateRow(permissionItemList.get(position).getFromTime(), sTime, "0", position);
                                    addRow(sTime, sTimeOutTime, "", position);
                                }
                            }
                        }
                    }

                }, finalOutHour, finalOutMinute,true);
        dialog.setMax(finalUpperInHour,finalUpperInMinute);
        dialog.setMin(fromHour,(fromMinute+1));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Formats a count as two numbers joined by a colon: the count divided by 60 and the remainder.
     * The ENGLISH locale keeps the digits ASCII. Callers pass minutes, so 105 gives "01:45" and
     * 6000 gives "100:00".
     */
    private String secondsToString(int secs)
    {
        return String.format(Locale.ENGLISH,"%02d:%02d", secs/60, secs%60);
    }


    /**
     * Reads the input as a minute count using the default lenient "mm" pattern, so 90 rolls over
     * to 01:30, then prints it as HH:mm. Counts of a day or more wrap around, for example 1500
     * gives "01:00".
     */
    private String formattedTimeNew(String dateStr)
    {
        SimpleDateFormat format = new SimpleDateFormat("mm");

        Date date = null;

        try {
            date = format.parse(dateStr);

            format = new SimpleDateFormat("HH:mm",Locale.ENGLISH);

            System.out.println(format.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format.format(date);
    }

    /**
     * Turns "H:m" text into zero-padded "HH:mm", for example "9:5" becomes "09:05", so
     * findTimeDifference compares strings of one form.
     */
    private String formattedTime(String dateStr) {

        SimpleDateFormat input = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date date = null;
        try {
            date = input.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return input.format(date);
    }

    /**
     * Appends the row at the end of the list whatever position is; position is only stored inside
     * the new item. The adapter then receives the whole list again.
     */
    private void addRow(String fromTime, String toTime, String mins, int position) {

        try {
            permissionItemList.add(new PermissionEntryItem(fromTime, toTime, "0", position));

            // addNewCell hands the updated list to the adapter before the full refresh and the
            // animation.
            permissionApplyEntryAdapter.addNewCell(permissionItemList);

            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

            permission_entry_item_list.setLayoutAnimation(controller);

            permission_entry_item_list.getAdapter().notifyDataSetChanged();
            permission_entry_item_list.scheduleLayoutAnimation();

            permissionApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemList.size());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the row at position in place, then refreshes the adapter the same way addRow does.
     */
    private void updateRow(String fromTime, String toTime, String mins, int position)
    {
        try
        {
            permissionItemList.set(position, new PermissionEntryItem(fromTime, toTime, "0", position));

            permissionApplyEntryAdapter.addNewCell(permissionItemList);

            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

            permission_entry_item_list.setLayoutAnimation(controller);

            permission_entry_item_list.getAdapter().notifyDataSetChanged();
            permission_entry_item_list.scheduleLayoutAnimation();

            permissionApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemList.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes a time-range row without breaking the chain. With two rows it rebuilds the single
     * full-length row from the entry; with more rows a neighbour takes over the removed row's
     * span.
     */
    private void deleteRow(int position)
    {
        try {

            // Deleting one of two rows leaves one, which is rebuilt from the entry's in and out
            // times rather than from the row that remains.
            if (permissionItemList.size() == 2)
            {
                permissionItemList.clear();
                String[] splittedInTime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim().split(":");

                String intHour = splittedInTime[0].trim();
                String intMins = splittedInTime[1].trim();

                String[] splittedOutTime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim().split(":");
                String outHour = splittedOutTime[0].trim();
                String outMins = splittedOutTime[1].trim();

                permissionItemList.add(new PermissionEntryItem(intHour +":"+intMins, outHour+":"+outMins, "0", 0));

                permissionApplyEntryAdapter.addNewCell(permissionItemList);

                controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

                permission_entry_item_list.setLayoutAnimation(controller);

                permission_entry_item_list.getAdapter().notifyDataSetChanged();
                permission_entry_item_list.scheduleLayoutAnimation();

                permissionApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemList.size());

            }else if(permissionItemList.size()>2)
            {
                // Read before the removal, because the new last row must take this end time.
                String sTimeOutTime = permissionItemList.get(position).getToTime();

                // Deleting the last row extends the row before it to that row's end. For example,
                // [07:30-08:00, 08:00-08:40, 08:40-09:15] without index 2 becomes [07:30-08:00,
                // 08:00-09:15].
                if (permissionItemList.size() == position + 1)
                {

                    permissionItemList.remove(position);

                    permissionItemList.set(permissionItemList.size() - 1, new PermissionEntryItem(permissionItemList.get(permissionItemList.size() - 1).getFromTime(), sTimeOutTime, "0", permissionItemList.size() - 1));

                    permissionApplyEntryAdapter.addNewCell(permissionItemList);

                    controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

                    permission_entry_item_list.setLayoutAnimation(controller);

                    permission_entry_item_list.getAdapter().notifyDataSetChanged();

                    permission_entry_item_list.scheduleLayoutAnimation();


                    permissionApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemList.size());

                }else
                {

                    // For a middle row, the next row takes the deleted row's start. For example,
                    // deleting index 1 from the list above gives [07:30-08:00, 08:00-09:15].
                    String sTimeInTime = permissionItemList.get(position).getFromTime();


                    // The set must run before the remove, because remove shifts position + 1 down
                    // to position.
                    permissionItemList.set(position + 1, new PermissionEntryItem(sTimeInTime, permissionItemList.get(position + 1).getToTime(), "0", 0));

                    permissionItemList.remove(position);

                    permissionApplyEntryAdapter.addNewCell(permissionItemList);

                    controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);

                    permission_entry_item_list.setLayoutAnimation(controller);

                    permission_entry_item_list.getAdapter().notifyDataSetChanged();
                    permission_entry_item_list.scheduleLayoutAnimation();

                    permissionApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemList.size());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when fromTime is strictly after currentTime and strictly before toTime,
     * all read as HH:mm. For example, 08:00, 08:30 and 09:00 give true. A parse failure gives
     * false.
     */
    public boolean validateTime(String currentTime, String fromTime, String toTime) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date startDate;
        Date endDate;
        Date curDate;
        try {
            curDate = df.parse(currentTime);
            startDate = df.parse(fromTime);
            endDate = df.parse(toTime);
            return (startDate.after(curDate) && startDate.before(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns toTime minus fromTime in milliseconds, both read as HH:mm on the same day, so a
     * later toTime gives a positive result; "08:00" to "09:15" gives 4,500,000. A parse failure
     * returns 0, which the callers handle the same as equal times.
     */
    private long findTimeDifference(String fromTime, String toTime) {
        long difference = 0;
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date d1 = null;
            Date d2 = null;

            d1 = simpleDateFormat.parse(fromTime);
            d2 = simpleDateFormat.parse(toTime);

            // Calculate time difference
            difference = d2.getTime() - d1.getTime();

            long differenceDates = difference / (24 * 60 * 60 * 1000);

            //Find out how many hours are difference
            long differenceHours = difference / (60 * 60 * 1000) % 24;

            //Find out remaining minutes
            long differenceMinutes = (difference / (60 * 1000)) % 60;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return difference;
    }


    /**
     * Shows the camera/gallery dialog. Both callbacks show the preview first, then build a bitmap
     * and start HandleImageUploadTask. A null bitmap, an exception or an out-of-memory error
     * undoes the preview and shows a snackbar.
     */
    private void showPictureDialog(final int type) {
        cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File output) {
                // A null file runs the same undo steps as a failed decode.
                if (output != null) {

                    if (type == 1)
                    {
                        try {
                            // Clears any earlier path, so a submission made while this upload runs
                            // sends no attachment rather than the old one.
                            imgStringLeave = null;

                            String cameraFile = Uri.fromFile(output).toString();
                            changeVisibilityImage(true);
                            changeVisibilityCameraLayout(false);
                            Glide.with(getDockActivity()).load(cameraFile).into(im_image);

                            // ImageZipper scales the capture down within the limits shown here
                            // before encoding.
                            Bitmap b = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(output);
                            if (b != null) {

                                new HandleImageUploadTask(type).execute(b);

                            } else {
                                resetImageData(type);
                                // The UI is only touched while the fragment is still attached to
                                // its activity.
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(false);
                                    changeVisibilityCameraLayout(true);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(false);
                                changeVisibilityCameraLayout(true);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                        } catch (OutOfMemoryError e) {
                            // OutOfMemoryError is an Error, not an Exception, so it needs a catch
                            // of its own; the same undo steps follow.
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(false);
                                changeVisibilityCameraLayout(true);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                } else {
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }

                }
            }

            @Override
            public void browsePic(String fileName, File output) {
                if (output != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = null;

                    if (type == 1)
                    {
                        try {
                            imgStringLeave = null;
                            changeVisibilityImage(true);
                            changeVisibilityCameraLayout(false);
                            // Glide loads the picked path as a file URI for the preview.
                            Glide.with(getDockActivity()).load("file://" + fileName).into(im_image);

                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            // The gallery picture is decoded at full size through fileToBitmap,
                            // whereas the camera path goes through ImageZipper.
                            bitmap = fileToBitmap(fileName);
                            if (bitmap != null) {
                                new HandleImageUploadTask(type).execute(bitmap);
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(false);
                                    changeVisibilityCameraLayout(true);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(false);
                                changeVisibilityCameraLayout(true);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                        }
                    }

                }
            }

            @Override
            public void closeClick() {
                // Closing the dialog clears the stored path without changing what is shown.
                resetImageData(type);
            }
        });
        // The dialog is shown through the activity's platform fragment manager with an empty tag.
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Stores the server path for type 1. A null path is handled like a failed upload and clears
     * the stored value.
     */
    private void setImageData(int type, String fileName) {
        if (type == 1) {
            if (fileName != null) {
                imgStringLeave = fileName;
            } else {
                resetImageData(type);
            }
        }
    }

    /**
     * Only type 1 has a stored path; other types change nothing.
     */
    private void resetImageData(int type) {
        if (type == 1) {
            imgStringLeave = null;

        }
    }


    /**
     * Hiding the preview also drops the stored path, so removing the picture also removes it from
     * the next submission.
     */
    private void changeVisibilityImage(boolean isVisible) {
        if (isVisible) {
            rl_images.setVisibility(View.VISIBLE);
        } else {
            resetImageData(1);
            rl_images.setVisibility(View.GONE);
        }
    }

    private void changeVisibilityCameraLayout(boolean isVisible) {
        if (isVisible) {
            tv_permission_attachment_button.setVisibility(View.VISIBLE);
        } else {
            tv_permission_attachment_button.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the file into memory and decodes it. On any exception or out-of-memory error the
     * bitmap stays null, which the callers handle as a failure. Both streams are closed quietly in
     * every case.
     */
    public Bitmap fileToBitmap(String filePath) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);
            byte[] byteArray = new byte[bis.available()];
            bis.read(byteArray);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(bis);
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns Base64 text with the DEFAULT flags,
     * which wrap lines. An empty string signals failure to onPostExecute.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String bitmapStr = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bitmapStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return bitmapStr;
    }

    /**
     * Moves the Base64 encoding off the UI thread. The loading indicator started in onPreExecute
     * is stopped in onPostExecute when encoding fails, or by the upload callbacks otherwise.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String>
    {
        /**
         * Attachment type passed on to uploadImage and to the reset calls.
         */
        int aType;

        public HandleImageUploadTask(int type) {
            aType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();

        }

        @Override
        protected String doInBackground(Bitmap... bitmap) {
            // Only the first bitmap given to execute is encoded.
            return bitmapToBase64String(bitmap[0]);
        }

        @Override
        protected void onPostExecute(String encodedStr)
        {
            // An empty string means the encoding failed, so the attachment is undone as for a
            // failed pick.
            if ("".equals(encodedStr))
            {
                loadingFinished();
                resetImageData(aType);
                if (getDockActivity() != null && isAdded())
                {
                    changeVisibilityImage(false);
                    changeVisibilityCameraLayout(true);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            } else
            {
                // The encoded text is uploaded under a fixed file name.
                uploadImage(aType, encodedStr, "permission.png");
            }
        }

    }


    /**
     * Builds the process details for a non-shift employee and hands them to the confirmation
     * dialog. For both, each time-range row becomes one detail; for personal or official, the
     * whole entry becomes a single detail with its in time, out time and minute count. Any
     * exception stops before the dialog and is only printed.
     */
    private void startSubmitProcess() {
        try {
            // Name and department come from the first record of the cached employee user.
            String name = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
            String empId = prefHelper.getEmpId();
            String userName = prefHelper.getEmpUserCredential().getUsername();
            String departmentName = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();
            String type;
            String prefTime;
            String prefHours;
            String beanPermId;

            String permDate = permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim();

            String reason = tv_permission_reason_value.getText().toString().trim();
            String balanceTime = "";
            String intime = "";
            String outtime = "";
            String personJustification="";
            String submitMessage = "";


            // An empty path is sent as null.
            String aImgStringLeave = imgStringLeave != null && !"".equals(imgStringLeave) ? imgStringLeave : null;

            ArrayList<PermissionAttachments> arrPermissionsAtt = new ArrayList<>();

            // The list holds one attachment even when no picture is attached, and every detail
            // built below shares this same list.
            arrPermissionsAtt.add(new PermissionAttachments(aImgStringLeave));


            // A split request produces one detail per row.
            if(permissionType==2)
            {

                String perDayWebData = String.valueOf(permissionListWebResponse.getData().getPersonalPermisssionBalance());

                ArrayList<PermissionProcessDetails> arrProcessList = new ArrayList<>();

                if (permissionItemList != null) {
                    for (int i = 0; i < permissionItemList.size(); i++) {

                        // Only a row type of "1" is sent as "1"; any other value is sent as "2".
                        if ("1".equalsIgnoreCase(permissionItemList.get(i).getPermissionType())) {
                            type = "1";
                        } else {
                            //Personal
                            type = "2";
                        }
                        prefTime = "0";
                        prefHours = "0";

                        beanPermId = "";

                        // The row's length in minutes. For example, 07:30 to 08:00 gives 1,800,000
                        // ms, which is 30 minutes and is sent as "30".
                        long diff = findTimeDifference(permissionItemList.get(i).getFromTime(), permissionItemList.get(i).getToTime());
                        long timeDifference = TimeUnit.MILLISECONDS.toMinutes(diff);

                        float balance = Float.valueOf(permissionListWebResponse.getData().getPersonalPermisssionBalance()) - (timeDifference);

                        balanceTime = String.valueOf(timeDifference);

                        // Each detail carries its own row's start and end, and the entry's date in
                        // both date positions.
                        intime = permissionItemList.get(i).getFromTime();
                        outtime = permissionItemList.get(i).getToTime();

                        arrProcessList.add(new PermissionProcessDetails(name, empId, userName, departmentName, type, permDate, permDate, balanceTime, prefTime, prefHours, intime, outtime, reason, "false", "MOBILE", arrPermissionsAtt, personJustification, beanPermId, submitMessage, null));
                    }

                    PermissionProcessListBulkBean permissionProcessListBulkBean = new PermissionProcessListBulkBean(arrProcessList);

                    prepareProcessList(permissionProcessListBulkBean);
                }

            }else
            {

                beanPermId = "";

                // For a whole-entry request the entry's minute count is sent as the balance, for
                // example 105 as "105".
                String balance = String.valueOf(permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes());

                intime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim();

                outtime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim();


                // Official maps to "1" and personal to "2", the same codes used for split rows.
                if(permissionType==1)
                   {
                        type = "1";

                        prefTime = "0";
                        prefHours = "0";

                   }else if(permissionType==0)
                   {
                       type = "2";

                       prefTime = "0";
                       prefHours = "0";

                   }else
                    {
                        type = null;

                        prefTime = null;
                        prefHours = null;

                   }


                ArrayList<PermissionProcessDetails> arrProcessList = new ArrayList<>();

                arrProcessList.add(new PermissionProcessDetails(name, empId, userName, departmentName, type, permDate, permDate, balance, prefTime, prefHours, intime, outtime, reason, "false", "MOBILE", arrPermissionsAtt, personJustification, beanPermId, submitMessage, null));

                PermissionProcessListBulkBean permissionProcessListBulkBean = new PermissionProcessListBulkBean(arrProcessList);

                prepareProcessList(permissionProcessListBulkBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as startSubmitProcess, except that split rows are hour/minute amounts, so each
     * detail carries the minutes the user chose and empty in and out times.
     */
    private void startSubmitProcessForShift()
    {
        try {
            String name = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
            String empId = prefHelper.getEmpId();
            String userName = prefHelper.getEmpUserCredential().getUsername();
            String departmentName = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();
            String type;
            String prefTime;
            String prefHours;
            String beanPermId;

            String permDate = permissionListWebResponse.getData().getMissingList().get(dataPosition).getDate().trim();

            String reason = tv_permission_reason_value.getText().toString().trim();
            String balanceTime = "";
            String intime = "";
            String outtime = "";
            String personJustification="";
            String submitMessage = "";


            String aImgStringLeave = imgStringLeave != null && !"".equals(imgStringLeave) ? imgStringLeave : null;

            ArrayList<PermissionAttachments> arrPermissionsAtt = new ArrayList<>();

            arrPermissionsAtt.add(new PermissionAttachments(aImgStringLeave));


            if(permissionType==2) {


                String perDayWebData = String.valueOf(permissionListWebResponse.getData().getPersonalPermisssionBalance());


                ArrayList<PermissionProcessDetails> arrProcessList = new ArrayList<>();

                if (permissionItemListShift != null) {
                    for (int i = 0; i < permissionItemListShift.size(); i++) {

                        int aType = permissionItemListShift.get(i).getPermissionType();

                        // Row type 1 is sent as "1"; any other value is sent as "2".
                        if (1 == aType) {
                            type = "1";
                        } else {
                            //Personal
                            type = "2";
                        }

                        beanPermId = "";


                        //total minutes selected by the user
                        long timeDifference = (permissionItemListShift.get(i).getHours() * 60) + permissionItemListShift.get(i).getMinutes();

                        float balance = Float.valueOf(permissionListWebResponse.getData().getPersonalPermisssionBalance()) - (timeDifference);

                        balanceTime = String.valueOf(timeDifference);

                        prefTime = "0";
                        prefHours = "0";

                        // Shift rows have no time of day, so empty strings are sent.
                        intime = "";
                        outtime = "";


                        arrProcessList.add(new PermissionProcessDetails(name, empId, userName, departmentName, type, permDate, permDate, balanceTime, prefTime, prefHours, intime, outtime, reason, "false", "MOBILE", arrPermissionsAtt, personJustification, beanPermId, submitMessage, null));
                    }

                    PermissionProcessListBulkBean permissionProcessListBulkBean = new PermissionProcessListBulkBean(arrProcessList);

                    prepareProcessList(permissionProcessListBulkBean);
                }

            }else
            {
                // A whole-entry shift request is built like the non-shift one, including the
                // entry's in and out times.
                beanPermId = "";

                String balance = String.valueOf(permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes());

                intime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getIntime().trim();

                outtime = permissionListWebResponse.getData().getMissingList().get(dataPosition).getOuttime().trim();

                if (permissionType == 1) {
                    type = "1";

                    prefTime = "0";
                    prefHours = "0";

                } else if (permissionType == 0) {
                    type = "2";

                    prefTime = "0";
                    prefHours = "0";

                } else {
                    type = null;

                    prefTime = null;
                    prefHours = null;

                }

                ArrayList<PermissionProcessDetails> arrProcessList = new ArrayList<>();

                arrProcessList.add(new PermissionProcessDetails(name, empId, userName, departmentName, type, permDate, permDate, balance, prefTime, prefHours, intime, outtime, reason, "false", "MOBILE", arrPermissionsAtt, personJustification, beanPermId, submitMessage, null));

                PermissionProcessListBulkBean permissionProcessListBulkBean = new PermissionProcessListBulkBean(arrProcessList);

                prepareProcessList(permissionProcessListBulkBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Asks for confirmation; only OK submits, passing on the bean captured here.
     */
    private void prepareProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
        builder.setMessage(R.string.are_you_sure_want_to_proceed_q);
        String positiveText = getString(R.string.ok);
        String negativeText = getString(R.string.cancel);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitProcessList(permissionProcessListBulkBean);
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Uploads the Base64 picture. On success with error code 0 and a true execution result, the
     * returned path is kept, but only while the preview is still visible, so a picture deleted
     * during the upload is not attached. Any other outcome undoes the preview and clears the path;
     * a network failure does so without a snackbar.
     */
    private void uploadImage(final int aType, String encordedStr, String fileName) {

        // Uses the employee service factory, whereas the validation and submission calls use
        // createNewService.
        final WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","");
        // The encoded picture and the file name go in the last two fields of BeanUploadImage.
        webServiceEmployee.upoloadAttachment(new BeanUploadImage("6","", encordedStr, fileName), new Callback<Object>() {
            @Override
            public void success(Object o, retrofit.client.Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The untyped response body is serialised again with Gson and read back as
                // UploadImageWebResponse.
                String json = gson.toJson(o);
                try {
                    UploadImageWebResponse uploadImageWebResponse = gson.fromJson(json, UploadImageWebResponse.class);
                    if (Double.valueOf(uploadImageWebResponse.getErrorCode()).intValue() == 0) {
                        // equals(true) compares against a boxed Boolean, so a null result throws
                        // and lands in the catch below.
                        if (uploadImageWebResponse.getData().getExecutionResult().equals(true)) {
                            if (rl_images.getVisibility() == View.VISIBLE) {
                                setImageData(aType, uploadImageWebResponse.getData().getUploadedPath());
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(false);
                                changeVisibilityCameraLayout(true);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            resetImageData(aType);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            changeVisibilityImage(false);
                            changeVisibilityCameraLayout(true);
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                        resetImageData(aType);
                    }
                } catch (Exception ex) {
                    loadingFinished();
                    resetImageData(aType);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                resetImageData(aType);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(false);
                    changeVisibilityCameraLayout(true);
                }
            }
        });

    }

    /**
     * Sends the entry's date, the employee id and the minute count for validation, and keeps the
     * response for the official-option check. A non-zero error code puts the server's message into
     * the warning text. A parse error or a network failure only stops the loading indicator.
     */
    private void validatePermission(String permissionDate,String employeeId, String duration)
    {
        loadingStarted();
        Calendar c = Calendar.getInstance();
                final WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class,"","");
                webServiceEmployee.validatePermissionRequest(new BeanValidatePermissionWebService(permissionDate,employeeId,duration), new Callback<Object>() {
                    @Override
                    public void success(Object o, retrofit.client.Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            // Stored even when the code is 0, in which case the official alert
                            // stays hidden.
                            beanValidatePermissionWebResponse = gson.fromJson(json, BeanValidatePermissionWebResponse.class);
                            if (Double.valueOf(beanValidatePermissionWebResponse.getErrorCode()).intValue() != 0)
                            {
                                if (getDockActivity() != null && isAdded()) {

                                    // Any language other than "en" uses the AR message.
                                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        tv_permission_waring_text.setText(beanValidatePermissionWebResponse.getENErrorMessage());
                                    }else{
                                        tv_permission_waring_text.setText(beanValidatePermissionWebResponse.getARErrorMessage());
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        loadingFinished();
                    }
                });

    }

    /**
     * Sends the confirmed details. Error code 0 shows the server's message and, on OK, clears the
     * cached list and leaves the screen. A non-zero code shows the message and keeps the form
     * open. A parse error or a network failure shows a snackbar.
     */
    private void submitProcessList(PermissionProcessListBulkBean permissionProcessListBulkBean) {

        loadingStarted();

        // A new bean is built around the same details before sending.
        permissionProcessListBulkBean = new PermissionProcessListBulkBean(permissionProcessListBulkBean.getProcessDetails());

        final WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class,"","");
        webServiceEmployee.initiatePermissionRequest(permissionProcessListBulkBean, new Callback<Object>() {
            @Override
            public void success(Object o, retrofit.client.Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {

                    BeanPermissionSubmitWebResponse beanPermissionSubmitWebResponse = gson.fromJson(json, BeanPermissionSubmitWebResponse.class);

                    // The code goes through Double, so a value such as 0.0 counts as success.
                    if (Double.valueOf(beanPermissionSubmitWebResponse.getErrorCode()).intValue() == 0) {

                        loadingFinished();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.permission_title_dashboard));

                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        {
                            builder.setMessage(beanPermissionSubmitWebResponse.getENErrorMessage());
                        }else
                        {
                            builder.setMessage(beanPermissionSubmitWebResponse.getARErrorMessage());
                        }

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Drops the cached list, which still holds the submitted
                                        // entry, before returning to the previous fragment.
                                        prefHelper.putPermissionList(null);
                                        getDockActivity().popFragment();

                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    } else {
                        loadingFinished();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.permission_title_dashboard));

                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        {
                            builder.setMessage(beanPermissionSubmitWebResponse.getENErrorMessage());
                        }else
                        {
                            builder.setMessage(beanPermissionSubmitWebResponse.getARErrorMessage());
                        }

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception ex) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Reloads the cached list and reports a shift employee when the entry's shift code is neither
     * "A" nor "X", ignoring case. Missing data or a null code raises an exception, which is
     * caught, and the method returns false.
     */
    private boolean isShiftEmployee()
    {
        boolean isShiftEmployee = false;
        permissionListWebResponse = prefHelper.getPermissionList();

        try
        {
            if (permissionListWebResponse.getData() != null)
            {
                String employeeShiftCode = permissionListWebResponse.getData().getMissingList().get(dataPosition).getEmployeeShiftCode();

                if(!employeeShiftCode.equalsIgnoreCase("A") && !employeeShiftCode.equalsIgnoreCase("X"))
                {
                    isShiftEmployee = true;
                }
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShiftEmployee;
    }


    /**
     * Rebalances the shift rows after the row at position changed, so that their total matches the
     * entry's minute count again. A shortfall inserts a row holding the remainder right after
     * position. An excess is taken from the rows after position, starting with the last, and
     * whatever is still left comes off the changed row itself.
     */
    private void refreshShiftEntryLayout(int position)
    {
        //calculate total mins
        int totalMins = permissionListWebResponse.getData().getMissingList().get(dataPosition).getMinutes();

        // Sum of all rows in minutes, the changed row included.
        int tempTotalMins = 0;

        for (PermissionEntryItemShift shiftEntry: permissionItemListShift)
        {
            tempTotalMins = tempTotalMins + (shiftEntry.getHours()*60)+shiftEntry.getMinutes() ;
        }


        // Shortfall case. For example, a total of 105 with the only row lowered to 1 h 00 sums to
        // 60, so a row of 0 h 45 is inserted at index 1.
        if (tempTotalMins < totalMins)
        {
            //create a new row with the remaining minutes
            int splitMin = totalMins - tempTotalMins;


            String[] splittedDuration = secondsToString(splitMin).split(":");

            String hour = splittedDuration[0].trim();
            String min = splittedDuration[1].trim();


            // Inserted directly after the changed row, not at the end, so rows further down keep
            // their values.
            permissionItemListShift.add(position+1,new PermissionEntryItemShift(Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(hour), Integer.parseInt(min),0));



            // When the remainder is an hour or more, for example 75 minutes shown as 1 h 15, the
            // changed row's minute limit is set to 59.
            if((Integer.parseInt(hour)>=1))
            {
                permissionItemListShift.get(position).setMaxMinutes(59);
            }


            // Refreshes the adapter after the insert.
            addShiftRow();



        }else if(tempTotalMins > totalMins)
        {
            // Excess case. For example, a total of 105 with rows [1 h 00, 0 h 45] and the first
            // raised to 1 h 30 gives 30 minutes too many.
            int negativeDiff = tempTotalMins - totalMins;

            //reduce the rows after the current one, starting from the last

            for(int i=permissionItemListShift.size()-1;i>position;i--)
            {
                int selectedHour = permissionItemListShift.get(i).getHours();
                int selectedMins = permissionItemListShift.get(i).getMinutes();

                int totalSelectedMins = (selectedHour*60)+selectedMins;

                // A row no larger than the excess is removed and its minutes come off the excess;
                // for example, a 45-minute row against 60 leaves 15.
                if (totalSelectedMins <= negativeDiff)
                {
                    permissionItemListShift.remove(i);

                    negativeDiff = negativeDiff - totalSelectedMins;

                }else if(totalSelectedMins > negativeDiff)
                {
                    //modify the values

                    int updatedValues = totalSelectedMins - negativeDiff;

                    String[] splittedDuration = secondsToString(updatedValues).split(":");

                    String hour = splittedDuration[0].trim();
                    String min = splittedDuration[1].trim();

                    // A larger row is cut by the excess, for example 45 minutes against 30 becomes
                    // 0 h 15, and the excess is then used up.
                    permissionItemListShift.set(i,new PermissionEntryItemShift(Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(hour), Integer.parseInt(min),0));

                    negativeDiff = 0;
                }
            }


            // Excess left after every later row is gone comes off the changed row. For example,
            // with rows [1 h 00, 0 h 45] and the first set to 2 h 00, the excess is 60; the
            // 45-minute row is removed and 2 h 00 less 15 gives 1 h 45.
            if(negativeDiff >=1)
            {
                int positiveNegativeValues = (permissionItemListShift.get(position).getHours()*60) + permissionItemListShift.get(position).getMinutes() - negativeDiff;

                String[] splittedDuration = secondsToString(positiveNegativeValues).split(":");

                String hour = splittedDuration[0].trim();
                String min = splittedDuration[1].trim();


                //set the hour to current location
                permissionItemListShift.set(position,new PermissionEntryItemShift(Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(hour), Integer.parseInt(min),0));

            }
            addShiftRow();
        }
    }

    /**
     * Pushes the current shift list to the adapter and plays the animation again;
     * refreshShiftEntryLayout calls it after both adding and trimming rows.
     */
    private void addShiftRow()
    {
        try {


            //update the ui
            permissionShiftApplyEntryAdapter.addNewCell(permissionItemListShift);

            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            permission_entry_item_list.setLayoutAnimation(controller);
            permission_entry_item_list.getAdapter().notifyDataSetChanged();
            permission_entry_item_list.scheduleLayoutAnimation();
            permissionShiftApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemListShift.size());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a shift row and adds its minutes to the row before it, so the total stays the same.
     * For example, 1 h 00 plus 0 h 45 becomes one row of 1 h 45 whose limits are also set to 1 h
     * 45. The only caller skips index 0, so position - 1 is a valid index.
     */
    private void deleteShiftRow(int position)
    {
        try {
            //merge the deleted row's minutes into the previous row
            int totalSelectedMins = (permissionItemListShift.get(position).getHours()*60)+permissionItemListShift.get(position).getMinutes() ;

            int prevTotalSelectedMins = (permissionItemListShift.get(position-1).getHours()*60)+permissionItemListShift.get(position-1).getMinutes() ;

            int updatedValue = totalSelectedMins + prevTotalSelectedMins;


            String[] splittedDuration = secondsToString(updatedValue).split(":");

            String hour = splittedDuration[0].trim();
            String min = splittedDuration[1].trim();

            permissionItemListShift.get(position-1).setHours(Integer.parseInt(hour));
            permissionItemListShift.get(position-1).setMaxHours(Integer.parseInt(hour));

            permissionItemListShift.get(position-1).setMinutes(Integer.parseInt(min));
            permissionItemListShift.get(position-1).setMaxMinutes(Integer.parseInt(min));


            // The removal comes after the merge so that position - 1 still points at the row that
            // receives the minutes.
            permissionItemListShift.remove(position);

            permissionShiftApplyEntryAdapter.addNewCell(permissionItemListShift);

            controller = AnimationUtils.loadLayoutAnimation(getDockActivity(), R.anim.layout_animation_fall_down);
            permission_entry_item_list.setLayoutAnimation(controller);
            permission_entry_item_list.getAdapter().notifyDataSetChanged();
            permission_entry_item_list.scheduleLayoutAnimation();
            permissionShiftApplyEntryAdapter.notifyItemRangeChanged(0, permissionItemListShift.size());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void  populateSplitData(int position)
    {

    }

}
