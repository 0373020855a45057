/*
 * Implements the settings screen: it shows the app version and serial, switches the app language
 * and push notifications, opens social, web, share and help links, and logs a customer or an
 * employee out. The user type passed to newInstance ("con", "emp" or another value) decides which
 * rows and title colour appear, which token update runs, and which logout path runs. onViewCreated
 * first loads isEnglish, isNotification and lang from preferences, then attaches the tab listeners
 * that compare against those fields. Logout confirms, removes the launcher shortcut, clears cached
 * user data, restarts MainActivity, and then sends a configuration update whose callbacks change
 * no state. Calling the help line goes through a runtime CALL_PHONE request and resumes in
 * onRequestPermissionsResult.
 */
package com.qa.kahramaa.kahramaa.Settings.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.ShortcutHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeLoginDialog;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAppEmpConfigUpdate;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.beans.CustomerLogoutWebResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Relies on BaseFragment for prefHelper, the title and footer bars, getDockActivity,
 * getMainActivity and webServiceEmployee. All clickable views send their clicks to this fragment's
 * own onClick once setListeners has registered them.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * RoboGuice fills these view fields by id from the inflated fragment_settings layout, so they
     * are used from onViewCreated onward.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the on and off tabs. Their selected states are kept equal to isNotification by
     * setNotification and by the group listener.
     */
    @InjectView(R.id.notification_switch)
    private CustomTabGroup notification_switch;
    @InjectView(R.id.tab_notification_on)
    private CustomTab tab_notification_on;
    @InjectView(R.id.tab_notification_off)
    private CustomTab tab_notification_off;
    /**
     * The English and Arabic tabs mirror isEnglish. While a confirmation dialog is open, the
     * tapped tab is shown as selected before isEnglish changes.
     */
    @InjectView(R.id.language_types)
    private CustomTabGroup language_types;
    @InjectView(R.id.tab_english)
    private CustomTab tab_english;
    @InjectView(R.id.tab_arabic)
    private CustomTab tab_arabic;
    @InjectView(R.id.tv_version)
    private TextView tv_version;
    @InjectView(R.id.tv_serial)
    private TextView tv_serial;
    @InjectView(R.id.tv_twitter)
    private ImageView tv_twitter;
    @InjectView(R.id.tv_facebook)
    private ImageView tv_facebook;
    @InjectView(R.id.tv_whatsapp)
    private ImageView tv_whatsapp;
    @InjectView(R.id.tv_insta)
    private ImageView tv_insta;
    @InjectView(R.id.ll_logout)
    private RelativeLayout ll_logout;
    @InjectView(R.id.ll_share)
    private LinearLayout ll_share;
    @InjectView(R.id.ll_terms)
    private LinearLayout ll_terms;
    @InjectView(R.id.ll_emp_act)
    private LinearLayout ll_emp_act;
    @InjectView(R.id.tv_web)
    private ImageView tv_web;
    @InjectView(R.id.img_help)
    private ImageView img_help;
    @InjectView(R.id.tv_emp_act)
    private TextView tv_emp_act;
    /**
     * The arrow image is chosen in onViewCreated: it points right for "en" and left for any other
     * stored language.
     */
    @InjectView(R.id.app_lock_arrow)
    private ImageView app_lock_arrow;
    /**
     * This row is shown only to a "con" user on Lollipop or newer. A tap opens
     * FingerPrintSettings.
     */
    @InjectView(R.id.lock_layout)
    private LinearLayout lock_layout;


    /**
     * onRequestPermissionsResult answers this request code by building the contact batch in
     * sendWhatsApp.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_CONTACTS = 100;

    /**
     * sendWhatsApp rebuilds this batch of contact inserts on each call. Every data row points back
     * to the raw-contact insert at index 0.
     */
    ArrayList<ContentProviderOperation> ops;

    /**
     * Bundle key that newInstance writes and onViewCreated reads back.
     */
    public static String USER = "USER";
    /**
     * In-memory copies of the stored preferences. The tab listeners act only when a tapped tab
     * differs from these, so tapping the current tab again does nothing.
     */
    private boolean isNotification, isEnglish;
    /**
     * onRequestPermissionsResult uses this request code to resume a pending call.
     */
    private static final int REQUEST_PHONE_CALL = 112;
    /**
     * Static, so every instance shares it. runTimePermission stores the number here before asking
     * for permission, and the permission result reads it back to place the call.
     */
    private static String phone_number = "911";
    /**
     * The user type taken from the arguments. It is compared with "emp", "con" and " " throughout
     * the fragment.
     */
    String user;
    /**
     * Created only on API 25 (N_MR1) and newer. removeShortCut uses it only behind the same
     * version check.
     */
    private ShortcutHelper mHelper;

    /**
     * Under the external storage root, the two segments form the folder APP_PATH_SD_CARD +
     * APP_THUMBNAIL_PATH_SD_CARD + "/" that deleteEmployeeProfileImages clears.
     */
    private String APP_PATH_SD_CARD = "/exampleco/";
    private String APP_THUMBNAIL_PATH_SD_CARD = "profile";
    /**
     * setLanguage sets this to "en" or "ar". The guest and employee configuration updates send it,
     * while the customer updates read the preference directly.
     */
    private String lang = "";


    /**
     * Stores the user type in the arguments bundle so it survives recreation of the fragment.
     * onViewCreated expects it to be there.
     */
    public static SettingsFragment newInstance(String user) {
        SettingsFragment dialogFragment = new SettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(USER, user);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here. The returned view
        // becomes the fragment's root.
        View view = inflater.inflate(R.layout.fragment_settings, null);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be built through newInstance. A
        // null user value would throw at the first equalsIgnoreCase below.
        user = getArguments().getString(USER);

        // The shortcut helper is created only on API 25 (N_MR1) and newer, the level that
        // removeShortCut also checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mHelper = new ShortcutHelper(getDockActivity());
        }

        tv_version.setText(String.valueOf(prefHelper.getAppVersion()));
        tv_serial.setText(prefHelper.getAppSerial());

        // Lock row visibility: "con" on Lollipop or newer shows it. "emp", and any value that
        // trims to empty, hide it. For example, " " trims to "" and is hidden. Any other value
        // keeps the layout default.
        if (user.equalsIgnoreCase("con")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lock_layout.setVisibility(View.VISIBLE);
            } else {
                lock_layout.setVisibility(View.GONE);
            }
        } else if (user.equalsIgnoreCase("emp")) {
            lock_layout.setVisibility(View.GONE);
        } else if (user.trim().equalsIgnoreCase("")) {
            lock_layout.setVisibility(View.GONE);
        }

        // The logout row and title colour follow the user type. "emp" gets the employee purple,
        // while "con" and exactly " " get blue, and " " also hides logout. Other values leave both
        // unchanged.
        if (user.equalsIgnoreCase("emp")) {
            ll_logout.setVisibility(View.VISIBLE);
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        } else if (user.equalsIgnoreCase("con")) {
            ll_logout.setVisibility(View.VISIBLE);
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        } else if (user.equalsIgnoreCase(" ")) {
            ll_logout.setVisibility(View.GONE);
            getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        }
        // Runs before the listener is attached so that isEnglish and the tab states already match
        // the preference when taps begin.
        setLanguage();

        // Tapping the other language selects its tab at once and asks for confirmation. OK commits
        // the choice through changeLanguage, which restarts the activity. Cancel swaps the tabs
        // back.
        language_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab segRadioButton, int id) {
                final String positiveActionStr = getString(R.string.ok);
                final String negativeActionStr = getString(R.string.cancel);

                switch (id) {
                    case R.id.tab_arabic:
                        AlertDialog.Builder builder;
                        AlertDialog dialog_menu;
                        // Example: isEnglish is true and the user taps Arabic, so the dialog
                        // opens. OK sets isEnglish to false and calls changeLanguage("ar"). Cancel
                        // reselects English.
                        if (isEnglish) {
                            tab_arabic.setSelected(true);
                            tab_english.setSelected(false);
                            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getString(R.string.settings));
                            builder.setMessage(R.string.change_language);
                            builder.setPositiveButton(positiveActionStr,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            // Checked again when the button is pressed, so the
                                            // language changes only if the state still differs at
                                            // that moment.
                                            if (isEnglish) {

                                                isEnglish = false;
                                                tab_arabic.setSelected(true);
                                                tab_english.setSelected(false);
                                                changeLanguage("ar");

                                            }
                                        }
                                    });
                            builder.setNegativeButton(negativeActionStr,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            tab_arabic.setSelected(false);
                                            tab_english.setSelected(true);
                                        }
                                    });
                            dialog_menu = builder.create();
                            // A touch outside the dialog cannot close it. It closes through OK or
                            // Cancel, whose handlers set the tabs.
                            dialog_menu.setCanceledOnTouchOutside(false);
                            dialog_menu.show();

                        }
                        break;

                    case R.id.tab_english:
                        // Mirrors the Arabic case: the dialog appears only when isEnglish is
                        // false.
                        if (!isEnglish) {
                            tab_english.setSelected(true);
                            tab_arabic.setSelected(false);
                            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getString(R.string.settings));
                            builder.setMessage(R.string.change_language);
                            builder.setPositiveButton(positiveActionStr,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            if (!isEnglish) {
                                                isEnglish = true;
                                                tab_english.setSelected(true);
                                                tab_arabic.setSelected(false);

                                                changeLanguage("en");
                                            }
                                        }
                                    });
                            builder.setNegativeButton(negativeActionStr,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            di.dismiss();
                                            tab_english.setSelected(false);
                                            tab_arabic.setSelected(true);
                                        }
                                    });
                            dialog_menu = builder.create();
                            dialog_menu.setCanceledOnTouchOutside(false);
                            dialog_menu.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Loads isNotification and the tab states from preferences before the notification
        // listener is attached.
        setNotification();

        // Acts only on a real change. It updates the tabs and isNotification, saves the
        // preference, and then reports the new state to the server through pushNotificationStatus.
        notification_switch.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab segRadioButton, int id) {
                switch (id) {
                    case R.id.tab_notification_on:
                        if (!isNotification) {
                            tab_notification_on.setSelected(true);
                            tab_notification_off.setSelected(false);
                            isNotification = true;
                            prefHelper.setIsNotificationOn(isNotification);
                            pushNotificationStatus(user, true);
                        }
                        break;

                    case R.id.tab_notification_off:
                        if (isNotification) {
                            tab_notification_on.setSelected(false);
                            tab_notification_off.setSelected(true);
                            isNotification = false;
                            prefHelper.setIsNotificationOn(isNotification);
                            pushNotificationStatus(user, false);
                        }
                        break;

                    default:
                        break;
                }
            }
        });


        // Hides the employee activation row when an employee login is already authenticated.
        employeeStatus();
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.settings));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // An empty or Arabic preference falls into the else branch and shows the left arrow.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            app_lock_arrow.setBackground(getResources().getDrawable(R.drawable.right_arrow));
        } else {
            app_lock_arrow.setBackground(getResources().getDrawable(R.drawable.left_arrow));
        }
    }


    /**
     * The stored preference wins. If it is empty, the device locale's display name decides. Only a
     * display name of "English" selects English; any other name, for example "français", selects
     * Arabic.
     */
    private void setLanguage() {

        if (!prefHelper.getApplicationLanguage().isEmpty()) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                lang = "en";
                isEnglish = true;
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                lang = "ar";
                isEnglish = false;
                tab_english.setSelected(false);
                tab_arabic.setSelected(true);
            }
        } else {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                isEnglish = true;
                lang = "en";
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                lang = "ar";
                isEnglish = false;
                tab_english.setSelected(false);
                tab_arabic.setSelected(true);
            }
        }

    }

    /**
     * Copies the stored notification flag into isNotification and selects the matching tab.
     */
    private void setNotification() {
        if (prefHelper.getIsNotificationOn()) {
            isNotification = true;
            tab_notification_off.setSelected(false);
            tab_notification_on.setSelected(true);
        } else {
            isNotification = false;
            tab_notification_off.setSelected(true);
            tab_notification_on.setSelected(false);
        }
    }

    /**
     * The row and its caption are shown only while no employee login has been authenticated.
     * activateEmployee hides them again after success.
     */
    private void employeeStatus() {
        if (prefHelper.getEmpLoginAuthState()) {
            tv_emp_act.setVisibility(View.GONE);
            ll_emp_act.setVisibility(View.GONE);
        } else {
            tv_emp_act.setVisibility(View.VISIBLE);
            ll_emp_act.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning on sends the current FCM token through the endpoint that matches the user type;
     * other types send nothing. Turning off sends the token "0" through the guest endpoint for
     * every user type. For example, an "emp" user who turns notifications off calls
     * updateGuestFCMToken("0").
     */
    private void pushNotificationStatus(String userType, boolean isNotificationOn) {
        if (isNotificationOn) {
            if (userType.equalsIgnoreCase("emp")) {
                updateEmpFCMToken(prefHelper.getEmpUser(), getMainActivity().getFCMToken());
            } else if (userType.equalsIgnoreCase("con")) {
                updateCusFCMToken(prefHelper.getConUser(), getMainActivity().getFCMToken());
            } else if (userType.equalsIgnoreCase(" ")) {
                updateGuestFCMToken(getMainActivity().getFCMToken());
            }
        } else {
            prefHelper.setIsNotificationOn(false);
            updateGuestFCMToken("0");
        }
    }

    /**
     * Clears every cached customer value by storing null, then replaces the customer/employee flag
     * with a freshly constructed ApplicationFlag.
     */
    private void resetCustomerData() {
        prefHelper.putConUser(null);
        prefHelper.putElecNoList(null);
        prefHelper.putConAreaList(null);
        prefHelper.putWaterNoList(null);
        prefHelper.putUserProperties(null);
        prefHelper.putFollowUpInfoList(null);
        prefHelper.putMoveOutEleList(null);
        prefHelper.putMoveOutPinList(null);
        prefHelper.putMoveOutZoneList(null);
        prefHelper.putMoveOutAllElcList(null);
        prefHelper.putCustomerBankList(null);
        prefHelper.putServiceTrackingWebResponse(null);
        prefHelper.putServiceConnectionWebResponse(null);
        prefHelper.putCustomerUser(null);
        prefHelper.putCurrentTicket(null);
        prefHelper.putPremisesList(null);
        prefHelper.putMeterDetailsList(null);
        prefHelper.putEserviceFollowUpFilter(null);
        prefHelper.putBillsList(null);
        prefHelper.putCurrentTicket(null);

        ApplicationFlag appcustomerflag = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(appcustomerflag);
    }

    /**
     * Clears the cached employee values by storing null, then removes the saved profile images
     * from external storage.
     */
    private void restEmployeeData() {
        prefHelper.putEmpUser(null);
        prefHelper.putEmployeeProfilePicture(null);
        prefHelper.putLoanList(null);
        prefHelper.putEmpDirectory(null);
        prefHelper.putEmpRelList(null);
        prefHelper.putDirectoryList(null);
        prefHelper.putALBalance(null);
        prefHelper.putCLBalance(null);
        prefHelper.putWorkflowPendingList(null);
        prefHelper.putWorkflowCompletedList(null);
        prefHelper.putWorkflowAttendanceList(null);
        prefHelper.putWorkflowLeaveList(null);
        prefHelper.putPermissionList(null);
        prefHelper.putWorkflowPermissionList(null);
        prefHelper.putPermissionListLatest(null);
        prefHelper.putAbsentJustificationListLatest(null);
        prefHelper.putAverageJustificationListLatest(null);
        prefHelper.putWorkflowCompletedPermissionList(null);
        deleteEmployeeProfileImages();
    }

    /**
     * Deletes a file, or a folder's direct children and then the folder itself. File.delete
     * results are not checked, so a child folder that still has contents stays, and so does its
     * parent. Any exception, such as a null child list, is printed and swallowed.
     */
    void deleteRecursive(String path) {
        try {
            File fileOrDirectory = new File(path);
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    new File(fileOrDirectory, children[i]).delete();
                }
            }
            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when WRITE_EXTERNAL_STORAGE is granted. The path passed is the same whichever way
     * checkSDCard answers: the external storage root followed by APP_PATH_SD_CARD and
     * APP_THUMBNAIL_PATH_SD_CARD.
     */
    private void deleteEmployeeProfileImages() {
        boolean canWriteFile = (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (canWriteFile) {
            if (checkSDCard()) {
                deleteRecursive(Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/");
            } else {
                deleteRecursive(Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/");
            }
        }
    }

    /**
     * Returns true only when external storage is both mounted and removable. Emulated or
     * non-removable storage returns false.
     */
    private boolean checkSDCard() {
        Boolean sdCardCheck = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        boolean isExternalStorageRemovable = Environment
                .isExternalStorageRemovable();
        boolean sdCardExist = (isExternalStorageRemovable && sdCardCheck);

        return sdCardExist;
    }

    /**
     * Every clickable row and icon uses this fragment as its listener, so all taps arrive in
     * onClick below.
     */
    @Override
    protected void setListeners() {
        ll_logout.setOnClickListener(this);
        ll_terms.setOnClickListener(this);
        tv_twitter.setOnClickListener(this);
        tv_facebook.setOnClickListener(this);
        tv_whatsapp.setOnClickListener(this);
        img_help.setOnClickListener(this);
        tv_insta.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_web.setOnClickListener(this);
        ll_emp_act.setOnClickListener(this);
        lock_layout.setOnClickListener(this);
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Routes each registered view id to its action. Ids that are not listed are ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                final String appPackageName = getDockActivity().getPackageName(); // getPackageName() from Context or Activity object
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                //Add Text to share
                share_intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.checknew) + " market://details?id=" + appPackageName);
                startActivity(Intent.createChooser(share_intent, "share"));
                break;

            case R.id.ll_terms:
                // A stored language of "ar" opens the Arabic terms page. Any other value,
                // including an empty one, opens the English page.
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                    getDockActivity().addDockableFragment(LinkFragment.newInstance("http://kiosk.exampleco.example/terms/"));
                } else {
                    getDockActivity().addDockableFragment(LinkFragment.newInstance("http://kiosk.exampleco.example/terms/en.html"));
                }
                break;
            case R.id.ll_logout:
                // "emp" maps to logout(2). Every other user type, including a guest, maps to
                // logout(1), which is the customer path.
                if (user.equalsIgnoreCase("emp")) {
                    logout(2);
                } else {
                    logout(1);
                }
                break;
            case R.id.lock_layout:
                getDockActivity().addDockableFragment(FingerPrintSettings.newInstance());
                break;
            case R.id.ll_emp_act:
                // Activity.runOnUiThread runs the runnable immediately when called on the UI
                // thread, as click handlers are.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activateEmployee();
                    }
                });
                break;
            case R.id.tv_facebook:
                openFaceBook();
                break;
            case R.id.tv_twitter:
                // Tries the app deep link first. If no activity can handle it, the exception
                // handler opens the web profile instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleco")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/exampleco")));
                }
                break;
            case R.id.tv_whatsapp:
                openWhatsApp();
                break;
            case R.id.tv_insta:
                // Pinning the intent to the Instagram package throws ActivityNotFoundException
                // when the app is absent. The fallback opens the same URI without a package,
                // usually in a browser.
                Uri uri = Uri.parse("http://instagram.com/_u/exampleco");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/exampleco")));
                }
                break;
            case R.id.tv_web:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.exampleco.example/Pages/default.aspx")));
                break;
            case R.id.img_help:
                if (!"5550100".isEmpty()) {
                    // Opens the call confirmation dialog. Its Call button goes through
                    // runTimePermission before dialling.
                    showAlertCallOptionDialog(getResources().getString(R.string.callkahramaa), getResources().getString(R.string.cancel), getResources().getString(R.string.call), "", getDockActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a single-button notice saying the service is not available. Only OK closes it.
     */
    private void showDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        final String positiveActionStr = getString(R.string.dialog_ok);
        builder.setPositiveButton(positiveActionStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 1 removes the customer's "bills" shortcut and 2 removes the employee's "empl" shortcut. Each
     * runs only while that user is still stored, so callers must run it before the reset methods
     * clear the user. The search stops at the first matching id, and nothing happens below API 25.
     */
    private void removeShortCut(int user) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            boolean isInstalled = false;

            if (user == 1) {
                if ((prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)) {
                    List<ShortcutInfo> lst = mHelper.getShortcuts();
                    List<String> shortCutId = new ArrayList<String>();
                    for (int i = 0; i < lst.size(); i++) {
                        if ("bills".equalsIgnoreCase(lst.get(i).getId())) {
                            isInstalled = true;
                            shortCutId.add(lst.get(i).getId());
                            break;
                        }
                    }
                    if (isInstalled) {
                        mHelper.removeShortcut(shortCutId);
                    }
                }
            } else if (user == 2) {

                if (prefHelper.getEmpUser() != null) {
                    List<ShortcutInfo> lst = mHelper.getShortcuts();
                    List<String> shortCutId = new ArrayList<String>();
                    for (int i = 0; i < lst.size(); i++) {
                        if ("empl".equalsIgnoreCase(lst.get(i).getId())) {
                            isInstalled = true;
                            shortCutId.add(lst.get(i).getId());
                            break;
                        }
                    }
                    if (isInstalled) {
                        mHelper.removeShortcut(shortCutId);
                    }
                }
            }
        }
    }

    /**
     * Sends the employee's id, taken from the first entry of the stored employee data, with the
     * FCM token and lang. The data list must be non-empty. Success and failure callbacks ignore
     * the response.
     */
    private void updateEmpFCMToken(EmpDirInfoWebResponse employeeInfo, String fcmToken) {
        if (prefHelper.getEmpUser() != null) {
            WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            webServiceConsumer.appEmpConfigUpdate(new BeanAppEmpConfigUpdate(getMainActivity().getUUID(), "", String.valueOf(employeeInfo.getData().get(0).getYAAN8()), fcmToken, lang, prefHelper.getAppVersion()),
                    new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }

    /**
     * Opens the employee login dialog and reacts to the text it reports back. On success, it
     * stores the authenticated state and hides the activation row. On any other text, it stores
     * false, shows that text in a dialog and keeps the row visible.
     */
    private void activateEmployee() {
        EmployeeLoginDialog employeeLoginDialog = new EmployeeLoginDialog(getDockActivity(), webServiceEmployee, prefHelper);

        employeeLoginDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // Success is signalled only by this exact marker text, compared without case. Any
                // other text is treated as an error message.
                if (message.equalsIgnoreCase("Auhenticated")) {

                    employeeLoginDialog.dismiss();
                    prefHelper.setEmpLoginAuthState(true);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String positiveActionStr = getString(R.string.dialog_ok);
                    builder.setTitle(getString(R.string.settings));
                    builder.setMessage(getResources().getString(R.string.successfullyenable));
                    builder.setPositiveButton(positiveActionStr,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    ll_emp_act.setVisibility(View.GONE);
                    tv_emp_act.setVisibility(View.GONE);
                } else {
                    prefHelper.setEmpLoginAuthState(false);
                    if (message != null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        final String positiveActionStr = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.settings));
                        builder.setMessage(message);
                        builder.setPositiveButton(positiveActionStr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    ll_emp_act.setVisibility(View.VISIBLE);
                    tv_emp_act.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shown through the activity's framework fragment manager with an empty tag.
        employeeLoginDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Asks for confirmation first. On OK, usr 1 takes the customer path, and any other value
     * deletes the employee profile images and then takes the employee path. Cancel only closes the
     * dialog.
     */
    private void logout(int usr) {
        AlertDialog.Builder builder;
        AlertDialog dialog_menu;
        builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

        final String positiveActionStr = getString(R.string.ok);
        final String negativeActionStr = getString(R.string.cancel);
        builder.setTitle(getString(R.string.settings));
        builder.setMessage(R.string.are_you_sure_want_to_logout_q);


        builder.setPositiveButton(positiveActionStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        if (usr == 1) {
                            customerLogout();
                        } else {
                            deleteEmployeeProfileImages();
                            employeeLogout();
                        }
                    }
                });
        builder.setNegativeButton(negativeActionStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });

        dialog_menu = builder.create();
        dialog_menu.setCanceledOnTouchOutside(false);
        dialog_menu.show();


    }

    /**
     * Saves the language and, if the main activity is present, finishes it and starts a fresh
     * MainActivity so the screens are rebuilt after the save. Without a main activity, only the
     * preference changes.
     */
    private void changeLanguage(String language) {
        prefHelper.setApplicationLanguage(language);
        if (getMainActivity() != null) {
            getMainActivity().finish();
            startActivity(new Intent(getDockActivity(), MainActivity.class));
        }
    }

    /**
     * With the Facebook app installed, the web page is wrapped in the app's facewebmodal scheme.
     * Otherwise the plain web URL is used. If starting either intent throws, the web page is
     * opened instead.
     */
    public void openFaceBook() {
        String facebookUrl = "https://www.facebook.com/exampleco/";

        boolean FbPackageInstallOrNot = appInstalledOrNot("com.facebook.katana");
        if (FbPackageInstallOrNot) {
            facebookUrl = "fb://facewebmodal/f?href=" + "https://www.facebook.com/exampleco/";
        } else {
            facebookUrl = "https://www.facebook.com/exampleco/";
        }

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleco")));
        }
    }

    /**
     * The chat link is opened only when the WhatsApp package is installed. A failed launch or a
     * missing app shows a snackbar, and only while the fragment is still attached.
     */
    private void openWhatsApp() {
        boolean whatsappInstalled = appInstalledOrNot("com.whatsapp");
        if (whatsappInstalled) {
            try {
                String url = "https://api.whatsapp.com/send?phone=+15555550100";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                if ((getDockActivity() != null) && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        } else {
            if ((getDockActivity() != null) && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.openwhatsapp_error), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * PackageManager.getPackageInfo throws NameNotFoundException for a package that is not
     * installed, and that exception is turned into false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * button2String labels the positive button, which sends an smsto: SENDTO intent limited to the
     * WhatsApp package and swallows any launch failure. button1String labels the negative button,
     * which only closes the dialog.
     */
    public void showAlertWhatsappOptionDialog(String message, String button1String, String button2String, CharSequence positiveButtonText, Context mContext) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.cancel();
                        Uri uri = Uri.parse("smsto:+15555550100");
                        Intent waIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.putExtra("sms_body", "");
                        waIntent.putExtra("chat", true);
                        try {
                            getDockActivity().startActivity(waIntent);
                        } catch (Exception e) {
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        new AlertDialog.Builder(getDockActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(button2String, dialogClickListener)
                .setNegativeButton(button1String, dialogClickListener).show();
    }

    /**
     * button2String labels the positive Call button, which starts the permission check for the
     * help number. button1String labels the button that only closes the dialog.
     */
    public void showAlertCallOptionDialog(String message, String button1String, String button2String, CharSequence positiveButtonText, Context mContext) {
        AlertDialog.Builder builder;
        AlertDialog dialog_menu;
        builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);
        builder.setPositiveButton(button2String,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        runTimePermission("5550100");
                        di.dismiss();
                    }
                });
        builder.setNegativeButton(button1String,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });

        dialog_menu = builder.create();
        dialog_menu.setCanceledOnTouchOutside(false);
        dialog_menu.show();
    }

    /**
     * With the permission already granted, the call is placed at once. Otherwise the number is
     * stored and the permission requested, but only when no rationale is due. If a rationale is
     * due, nothing happens.
     */
    private void runTimePermission(String number) {
        if (ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                // remembered so the same number is dialled once the permission is granted
                phone_number = number;
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
            }
        } else {
            callPhone(number);
        }
    }

    /**
     * An empty grantResults array, as when a request is interrupted, counts as a denial. Both
     * request codes show the same snackbar on denial, and only while the fragment is attached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The two request codes must stay distinct.
            case PERMISSIONS_REQUEST_WRITE_CONTACTS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendWhatsApp();
                } else {
                    if ((getDockActivity() != null) && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.unabletoadd), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                return;
            }
            case REQUEST_PHONE_CALL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phone_number);
                } else {
                    if ((getDockActivity() != null) && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.unabletoadd), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                return;
            }
        }
    }

    /**
     * ACTION_CALL dials straight away without showing the dialer, and it needs the CALL_PHONE
     * permission granted first.
     */
    private void callPhone(String phoneNo) {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo)));
    }

    /**
     * Builds one batch that creates a raw contact with no account, adds name, work email, work
     * phone and company rows linked to it, and applies the batch. On success it offers to open the
     * chat. Any failure prints the exception and shows a snackbar.
     */
    private void sendWhatsApp() {
        ops = new ArrayList<ContentProviderOperation>();
        // This insert must stay at index 0, because every following row uses back reference 0 to
        // get its RAW_CONTACT_ID.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        //------------------------------------------------------ Names
        if ("ExampleCo" != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            "ExampleCo").build());
        }

        if ("customercare@exampleco.example" != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA,
                            "customercare@exampleco.example")
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }

        if ("+15555550100" != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            "+15555550100")
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }

        // ------------------------------------------------------ Organization
        if (!"ExampleCo".equals("")) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            "ExampleCo")
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }

        // applyBatch throws RemoteException or OperationApplicationException when the provider
        // rejects the batch, and both are caught below.
        try {
            getDockActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            showAlertWhatsappOptionDialog(getResources().getString(R.string.successfullyadded), getResources().getString(R.string.cancel), getResources().getString(R.string.openwhatsapp), "", getDockActivity());
        } catch (Exception e) {
            e.printStackTrace();
            if ((getDockActivity() != null) && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.unabletoadd), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Registers the device by its stored serial, with empty customer fields, the given token and
     * lang. The version and device name stay "Not found" when OSHelper returns null or throws. The
     * callbacks ignore the outcome.
     */
    private void updateGuestFCMToken( String fcmToken) {
        String version = "Not found";
        String device_name = "Not found";
        try {
            if (OSHelper.getVersionName() != null)
                version = OSHelper.getVersionName();
            if (OSHelper.getDeviceName() != null)
                device_name = OSHelper.getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.appCusConfigUpdate(new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), "", "", fcmToken, lang, prefHelper.getAppVersion(), version, device_name),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Registers a customer by the main activity's UUID, plus the QID and customer number from the
     * stored bean, whose data must be non-null. It sends the stored language preference rather
     * than lang.
     */
    private void updateCusFCMToken(ConUserInfoWebResponse bean, String fcmToken) {
        String version = "Not found";
        String device_name = "Not found";
        try {
            if (OSHelper.getVersionName() != null)
                version = OSHelper.getVersionName();
            if (OSHelper.getDeviceName() != null)
                device_name = OSHelper.getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.appCusConfigUpdate(new BeanAppCusConfigUpdate(getMainActivity().getUUID(), bean.getData().getQID(), String.valueOf(bean.getData().getCustomerNumber()), fcmToken, prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), version, device_name),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Clears local employee state first: it removes the shortcut while the employee is still
     * stored, clears the cache, records "CUSTOMER" as the latest page and restarts MainActivity.
     * It then sends an employee update with "0" as the id argument and the stored FCM token.
     */
    private void employeeLogout() {
        if (getMainActivity() != null) {
            removeShortCut(2);
            restEmployeeData();
            prefHelper.putLatestPage("CUSTOMER");
            getMainActivity().finish();
            startActivity(new Intent(getDockActivity(), MainActivity.class));
        }
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.appEmpConfigUpdate(new BeanAppEmpConfigUpdate(getMainActivity().getUUID(), "0", "", prefHelper.getFcmToken(), lang, prefHelper.getAppVersion()),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Retrofit hands back a Gson tree whose numbers are doubles. After a round
                        // trip, a server code of 0 reaches the bean as the text "0.0", so it is
                        // parsed as a double and then cast to an int. Any failure is swallowed.
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            CustomerLogoutWebResponse webResponse =
                                    gson.fromJson(json, CustomerLogoutWebResponse.class);
                            int error_code = (int) Double.parseDouble(webResponse.getErrorCode());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Clears local customer state: it removes the shortcut, resets the cache, records "EMPLOYEE",
     * pops the back stack to entry 0 and restarts MainActivity. It then registers the device by
     * serial with empty customer fields, in the same form as a guest update.
     */
    private void customerLogout() {
        if (getMainActivity() != null) {
            removeShortCut(1);
            resetCustomerData();
            prefHelper.putLatestPage("EMPLOYEE");
            getDockActivity().popBackStackTillEntry(0);
            getMainActivity().finish();
            startActivity(new Intent(getDockActivity(), MainActivity.class));
        }
        String version = "Not found";
        String device_name = "Not found";
        try {
            if (OSHelper.getVersionName() != null)
                version = OSHelper.getVersionName();
            if (OSHelper.getDeviceName() != null)
                device_name = OSHelper.getDeviceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.appCusConfigUpdate(new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), "", "", prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), version, device_name),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            CustomerLogoutWebResponse webResponse =
                                    gson.fromJson(json, CustomerLogoutWebResponse.class);
                            int error_code = (int) Double.parseDouble(webResponse.getErrorCode());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
