/*
 * Builds the home screen shown before a customer session is opened and decides whether a stored
 * user moves on to CustomerFragment. View creation applies a saved or device-derived language,
 * resets and then reloads server flags, requests the ad list, move-in status and device serial,
 * fills a guest footer and sends a device config update, all through asynchronous callbacks that
 * write into prefHelper or fields. When a stored user exists, control passes through fingerprint
 * or device-credential checks, and onActivityResult finishes the credential path. The ad pager
 * advances through one shared handler and runnable: onResume and page scrolls post it, while
 * onPause, onStop and page selection remove it. Icon clicks open a call prompt, contact insertion
 * or external social links.
 */
package com.qa.kahramaa.kahramaa.Home.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.interfaces.IPushNotification;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FingerPrintVerificationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNonLoggedInStatus;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetAllUnReadPushNotificationCount;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanSerialNumberInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Customer.beans.NotificationWebResponse;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Home.adapter.NewLetterFailureAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewsLetterListAdapter;
import com.qa.kahramaa.kahramaa.Home.beans.AdvertisementListWebResponse;
import com.qa.kahramaa.kahramaa.Home.beans.BeanNewsletter;
import com.qa.kahramaa.kahramaa.Login.handler.FingerprintHandler;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.beans.VersionWebResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class HomeFragment extends BaseFragment implements IPushNotification {
    /**
     * Request code whose grant result in onRequestPermissionsResult runs sendWhatsApp; any denial,
     * including an empty result array, shows the unable-to-add toast.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_CONTACTS = 100;

    /**
     * Request code passed to requestPermissions for CALL_PHONE; a grant leads to
     * callPhone(phone_number) in onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 112;

    /**
     * Auto-advance step for newsPager. It stays null until getNewsData receives a non-empty ad
     * list, so posts and removals made before then carry no ad logic. It does not reschedule
     * itself; the next post comes from onPageScrolled.
     */
    Runnable runnable;


    /**
     * Main-thread handler that delays runnable. getNewsData removes pending callbacks from the
     * current instance and then replaces it, so later posts and removals go to the new handler.
     */
    Handler handler = new Handler();
    @InjectView(R.id.newsPager) private ViewPager newsPager;
    /**
     * Adapter built from the ad list plus a repeated last item; the wrap logic in initObj and the
     * runnable both read its count.
     */
    NewsLetterListAdapter newsPagerAdapter;
    NewLetterFailureAdapter newsFailurePagerAdapter;
    @InjectView (R.id.img_help) private ImageView img_help;
    @InjectView (R.id.tv_whatsapp) private ImageView tv_whatsapp;
    @InjectView (R.id.tv_facebook) private ImageView tv_facebook;
    @InjectView (R.id.tv_instagram) private ImageView tv_instagram;
    @InjectView (R.id.tv_twitter) private ImageView tv_twitter;
    /**
     * Batch of contact-provider inserts rebuilt on each sendWhatsApp call; index 0 must stay the
     * raw-contact insert because the other rows point back to it.
     */
    ArrayList<ContentProviderOperation> ops;
    Locale locale;
    public static boolean IS_FOOTER_CLICKED=false;
    /**
     * Unread count copied into the Notification footer entry when getFooterList runs. The int is
     * copied by value, so later updates from showNotificationCount or getNotificationCount do not
     * change a footer list that was already built.
     */
    int notificationCount=0;
    /**
     * Holds the last flag object. setDefaultFlags replaces it with an empty ApplicationFlag and
     * getFlags overwrites it with the parsed server response.
     */
    ApplicationFlag flagData;

    private static int currentPage;
    /**
     * Index of the current ad page. onPageSelected and the runnable write it, and
     * onPageScrollStateChanged compares it with the last adapter index.
     */
    private int position = 0;
   /**
    * Static so the submit listener set in showFingerDialog can dismiss it through the class name;
    * each showFingerDialog call replaces it with a new dialog.
    */
   static FingerPrintVerificationDialog fingerPrintDialog;
    /**
     * Assigned only in the security-settings branch of onActivityResult; other methods use local
     * KeyguardManager instances.
     */
    KeyguardManager keyguardManager;
    /**
     * Number used by the help call flow. The dialog, the permission callback and callPhone all
     * read this one static value.
     */
    private static String phone_number = "911";

    /**
     * Result code for the confirm-credential screen started by authenticateApp; a RESULT_OK with
     * this code opens CustomerFragment.
     */
    private static final int LOCK_REQUEST_CODE = 221;
    /**
     * Result code for the security settings screen opened when the credential intent cannot start;
     * onActivityResult checks the lock state again on return.
     */
    private static final int SECURITY_SETTING_REQUEST_CODE = 233;
    /**
     * Request code for the storage permission asked in runTimePermission(); a grant does nothing
     * further and a denial only shows a toast.
     */
    private static final int REQUEST_WRITE = 113;
    /**
     * Static flag set to true when the fingerprint dialog submits "cancel"; it stays set across
     * instances until other code changes it.
     */
    public static boolean IS_CANCELLED_CLICKED=false;
    /**
     * Argument key for the fingerprint status string. newInstance() stores "" under it, and
     * showFingerDialog treats "" as the case that shows the dialog.
     */
    public static String FINGER_PRINT="finger";
    TextView errorTextView;
    /**
     * Passed to the FingerPrintVerificationDialog constructor; the status stored by newInstance is
     * read separately from getArguments() in showFingerDialog.
     */
    String fingerPrintStatus="";


    /**
     * Stores an empty status so that showFingerDialog, on a device with enrolled fingerprints,
     * shows the verification dialog instead of resuming a pending authentication.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FINGER_PRINT,"");
        homeFragment.setArguments(bundle);
        return homeFragment;
    }


    /**
     * Stores the given status. Any non-empty value makes showFingerDialog either complete
     * fingerprint authentication or stop it, depending on the stored auth status.
     */
    public static HomeFragment newInstance(String fingerPrintStatus) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FINGER_PRINT,fingerPrintStatus);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs after onViewCreated in the fragment lifecycle. It recolours the status and title bars,
     * resets flags, applies the language and asks for server flags. With no saved language, the
     * code comes from the device default: a display name of "English" gives "en" and anything
     * else, such as "Deutsch", gives "ar"; that code is saved. A saved code is applied without
     * being saved again.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));

        // Stores an empty flag object before getFlags is sent, so prefs hold defaults until the
        // response arrives.
        setDefaultFlags();
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            Configuration config = new Configuration();
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                config.locale = locale;
                prefHelper.setApplicationLanguage("en");
            } else {
                locale = new Locale("ar");
                Locale.setDefault(locale);
                config.locale = locale;
                prefHelper.setApplicationLanguage("ar");
            }
            // Sends the flag request while the language is being applied; the response later sets
            // the server switch, may show an update alert and updates the notification count.
            getFlags();
            getDockActivity().getResources().updateConfiguration(config, null);
        } else {
            Configuration config = new Configuration();
            // A saved code other than "en" or "ar" leaves config.locale unset, so
            // updateConfiguration receives a Configuration without a locale.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                config.locale = locale;
            } else if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                locale = new Locale("ar");
                Locale.setDefault(locale);
                config.locale = locale;
            }
            getFlags();
            getDockActivity().getResources().updateConfiguration(config, null);
            // The storage permission is asked only on API 23 and above, where runtime permission
            // requests exist, and only on the saved-language branch.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                runTimePermission();
            }
        }

        getFooterBar().setCusArrows();
        getFooterBar().setScrollingInFooterBar(true);
        // Because this runs after onViewCreated, "Home" replaces the "Guest" value written there.
        prefHelper.setHomeLogin("Home");

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Sets up the screen once the view exists. It repeats the language resolution from
     * onViewStateRestored without requesting flags, then starts the ad, move-in and serial
     * requests, shows the guest footer, routes a stored user and finally sends the config update.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides any keyboard left open by the previous screen before the home content shows.
        UIHelper.hideSoftKeyboard(getDockActivity(), getView());
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            Configuration config = new Configuration();
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                config.locale = locale;
                prefHelper.setApplicationLanguage("en");
            } else {
                locale = new Locale("ar");
                Locale.setDefault(locale);
                config.locale = locale;
                prefHelper.setApplicationLanguage("ar");

            }
            getDockActivity().getResources().updateConfiguration(config, null);
        } else {
            Configuration config = new Configuration();
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                config.locale = locale;
            } else if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                locale = new Locale("ar");
                Locale.setDefault(locale);
                config.locale = locale;
            }
            getDockActivity().getResources().updateConfiguration(config, null);
        }

        // Defaults go into prefs before initObj and the network calls, so anything reading flags
        // meanwhile sees an empty ApplicationFlag.
        setDefaultFlags();
        initObj();
        // getNonLoggedFlags writes "N" before its request, so move-in stays off until the server
        // answers.
        getNonLoggedFlags();//MoveIn status
        // Device key sent to the serial lookup: manufacturer and model joined with all whitespace
        // removed. For example "Acme" and "Phone X 2" give "AcmePhoneX2". The lookup runs only
        // while no serial is stored.
        String serialNumberDetails=Build.MANUFACTURER + Build.MODEL;
        String serial=serialNumberDetails.replaceAll("\\s","");
        if (prefHelper.getAppSerial().isEmpty())
            getSerialNumber(serial);

        // Guest footer mode; isAdded guards the footer call because getFooterList reads resources.
        prefHelper.setHomeLogin("Guest");
        if (isAdded())
        getFooterBar().setFooterListData(getDockActivity(), getFooterList(), FooterBar.FooterMode.GUEST);
        // Routing for a stored user. On API 23 and above the fingerprint flow decides. On API 21
        // and 22 a secure lock screen starts credential confirmation, and otherwise
        // CustomerFragment opens at once. Below 21 CustomerFragment opens directly. Any exception
        // is printed and this screen stays.
        try{
        if(prefHelper.getConUser()!=null)
        {
            if (prefHelper.getConUser() != null &&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               showFingerDialog(getDockActivity());
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                // Local instance that shadows the field; authenticateApp receives this one.
                KeyguardManager keyguardManager = (KeyguardManager) getDockActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if(prefHelper.getConUser()!=null)
                {
                    if (isDeviceSecure(getDockActivity())) {
                        authenticateApp(getDockActivity(),keyguardManager);
                    }
                    else
                    {
                        // Pops back to the first back-stack entry before adding CustomerFragment,
                        // so going back does not return to intermediate screens.
                        getDockActivity().popBackStackTillEntry(0);
                        getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                    }
                }
            } else {
                if(prefHelper.getConUser()!=null)
                {
                    getDockActivity().popBackStackTillEntry(0);
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                }
            }
        }
        }catch(Exception e)
        {
         e.printStackTrace();
        }


        // Runs right after getSerialNumber is sent. If that request has not answered yet, the
        // stored serial is still empty and "" is sent as the serial.
        customerConfigUpdate();
    }



    /**
     * Stops footer scrolling and drops any pending ad advance while the screen is not visible.
     */
    @Override
    public void onStop() {

        super.onStop();
        getFooterBar().setScrollingInFooterBar(false);
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Removes the pending advance; onResume posts it again when a saved language exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Records "HOME" as the latest page and reapplies the language. With no saved language it only
     * saves the derived code and skips both updateConfiguration and the 10-second advance post.
     */
    @Override
    public void onResume() {
        super.onResume();

        prefHelper.putLatestPage("HOME");
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English"))
                prefHelper.setApplicationLanguage("en");
            else
                prefHelper.setApplicationLanguage("ar");
        } else {
            Configuration config = new Configuration();
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                locale = new Locale("en");
                Locale.setDefault(locale);
                config.locale = locale;
            } else if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                locale = new Locale("ar");
                Locale.setDefault(locale);
                config.locale = locale;
            }
            getDockActivity().getResources().updateConfiguration(config, null);


            // First auto-advance 10000 ms after resume. Later steps continue because the animated
            // page change fires onPageScrolled, which posts runnable again.
            handler.postDelayed(runnable, 10000);
        }
    }

    /**
     * Dispatches the five icons by view id. The help icon opens a confirm dialog before any call,
     * and the other icons open external apps or pages.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.img_help:
                // The empty fourth argument fills the unused background-colour parameter; the
                // message, cancel and call labels come from string resources.
                showAlertCallOptionDialog(getResources().getString(R.string.callkahramaa),  getResources().getString(R.string.cancel),getResources().getString(R.string.call), "",getDockActivity());
                break;

            case R.id.tv_whatsapp:
                openWhatsApp();
                break;

            case R.id.tv_facebook:
                openFaceBook();
                break;

            case R.id.tv_instagram:
                openInstagram();
                break;

            case R.id.tv_twitter:
                openTwitter();
                break;

        }
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the listener for all five icons, so onClick must handle each id
        // set here.
        img_help.setOnClickListener(this);
        tv_whatsapp.setOnClickListener(this);
        tv_instagram.setOnClickListener(this);
        tv_twitter.setOnClickListener(this);
        tv_facebook.setOnClickListener(this);

    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
    }


    /**
     * Compares the stored FCM token with the new one, ignoring case, and treats a null or empty
     * stored token as "". For example, a stored "" and a new "abc" differ, so the toast shows and
     * pushNotificationUpdate receives " ", "" and "abc".
     */
    @Override
    public void tokenRefreshed(String token) {
        String tempToken = "";
        if (prefHelper.getFcmToken() != null)
            if (!prefHelper.getFcmToken().isEmpty())
                tempToken = prefHelper.getFcmToken();
        if (!tempToken.equalsIgnoreCase(token)) {
            UIHelper.showLongToastInCenter(getDockActivity(), "Refreshed Token" + token);
            pushNotificationUpdate(" ",tempToken,token);
        }


    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE only when it is not granted and the system asks for no
     * rationale; when a rationale is expected, nothing is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void runTimePermission() {
        // storage

        if (ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE);
            }
        }
    }

    /**
     * Routes a permission result by request code. In each branch an empty grantResults array,
     * which the platform delivers when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_PHONE_CALL:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {


                    // Dials now that CALL_PHONE is granted, completing the flow that
                    // runTimePermission(String) started.
                    callPhone(phone_number);

                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.unabletoadd));

                }
                return;

            case PERMISSIONS_REQUEST_WRITE_CONTACTS:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {


                    // Inserts the contact once the contacts permission is granted.
                    sendWhatsApp();

                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.unabletoadd));

                }


                return;

            // A grant needs no action because the storage request only prepares access; a denial
            // shows a toast.
            case REQUEST_WRITE:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.unabletoadd));

                }
                break;
        }
    }

    /**
     * Builds the footer entries in display order. The id strings identify entries and the names
     * come from resources. With employee login the order is Notification, Customer Services,
     * Employee Services, Due Bills, MoveIn, Service Interruption, then the fixed tail, 13 entries.
     * Without it MoveIn moves after Service Interruption and Employee Services is left out, 12
     * entries.
     */
    private List<BeanFooterList> getFooterList() {

        BeanFooterList myNotifications = new BeanFooterList();
        myNotifications.setId("Notification");
        myNotifications.setName(getResources().getString(R.string.notification));
        myNotifications.setImg("notification");
        // Only the notification entry carries a live count; the others use 0.
        myNotifications.setCounter(notificationCount);

        BeanFooterList customerServiceRequest = new BeanFooterList();
        customerServiceRequest.setId("Customer Services");
        customerServiceRequest.setName(getResources().getString(R.string.customerservice));
        customerServiceRequest.setImg("customer_service_concept");
        customerServiceRequest.setCounter(0);

        BeanFooterList employeeServicesRequest = new BeanFooterList();
        employeeServicesRequest.setId("Employee Services");
        employeeServicesRequest.setName(getResources().getString(R.string.employeeservice));
        employeeServicesRequest.setImg("employee_services");
        employeeServicesRequest.setCounter(0);

        BeanFooterList moveInRequestRequest = new BeanFooterList();
        moveInRequestRequest.setId("MoveIn");
        moveInRequestRequest.setName(toCamelCase(getResources().getString(R.string.moveintonew)));
        moveInRequestRequest.setImg("movein");
        moveInRequestRequest.setCounter(0);

        BeanFooterList due = new BeanFooterList();
        due.setId("Due Bills and Bill Details");
        due.setName(getResources().getString(R.string.myduebills));
        due.setImg("pay_bill");
        due.setCounter(0);

        BeanFooterList ezab = new BeanFooterList();
        ezab.setId("Ezab");
        ezab.setName(toCamelCase(getResources().getString(R.string.ezab)));
        ezab.setImg("ezab_icn_bottom");
        ezab.setCounter(0);

        BeanFooterList serviceInterruption = new BeanFooterList();
        serviceInterruption.setId("Service Interruption");
        serviceInterruption.setName(getResources().getString(R.string.service_interruption));
        serviceInterruption.setImg("report_interruption");
        serviceInterruption.setCounter(0);

        BeanFooterList qatariExemption = new BeanFooterList();
        qatariExemption.setId("Qatari Exemption");
        qatariExemption.setName(toCamelCase(getResources().getString(R.string.qatari_exemption)));
        qatariExemption.setImg("qatari_extension_footer");
        qatariExemption.setCounter(0);

        BeanFooterList meterReading = new BeanFooterList();
        meterReading.setId("Self Meter Reading");
        meterReading.setName(toCamelCase(getResources().getString(R.string.meterreading)));
        meterReading.setImg("meter_reading");
        meterReading.setCounter(0);


        BeanFooterList servicetracking = new BeanFooterList();
        servicetracking.setId("Service Tracking");
        servicetracking.setName(getResources().getString(R.string.servicetracking));
        servicetracking.setImg("service_tracking");
        servicetracking.setCounter(0);

        BeanFooterList CertificateRequest = new BeanFooterList();
        CertificateRequest.setId("Certificate Request");
        CertificateRequest.setName(getResources().getString(R.string.certificaterequest));
        CertificateRequest.setImg("certificate_request_slide");
        CertificateRequest.setCounter(0);

        BeanFooterList ContactDetails = new BeanFooterList();
        ContactDetails.setId("Contact Us");
        ContactDetails.setName(getResources().getString(R.string.ourcenters));
        ContactDetails.setImg("contactus");
        ContactDetails.setCounter(0);

        BeanFooterList updateProfile = new BeanFooterList();
        updateProfile.setId("Update Profile Information");
        updateProfile.setName(getResources().getString(R.string.updateprofile));
        updateProfile.setImg("update_customer_info");
        updateProfile.setCounter(0);

        BeanFooterList feedback = new BeanFooterList();
        feedback.setId("Feedback");
        feedback.setName(getResources().getString(R.string.feedback));
        feedback.setImg("customer_services_support");
        feedback.setCounter(0);

        BeanFooterList settings = new BeanFooterList();
        settings.setId("SettingsHome");
        settings.setName(getResources().getString(R.string.settings));
        settings.setImg("settingsicon");
        settings.setCounter(0);

        ArrayList<BeanFooterList> footerList = new ArrayList<>();
        footerList.add(myNotifications);
        footerList.add(customerServiceRequest);
        // The two opposite checks on getEmpLoginAuthState place MoveIn exactly once, either before
        // or after Service Interruption.
        if (prefHelper.getEmpLoginAuthState())
            footerList.add(employeeServicesRequest);
        footerList.add(due);
        if (prefHelper.getEmpLoginAuthState())
            footerList.add(moveInRequestRequest);
        footerList.add(serviceInterruption);
        if (!prefHelper.getEmpLoginAuthState())
            footerList.add(moveInRequestRequest);

        footerList.add(servicetracking);
        footerList.add(CertificateRequest);
        footerList.add(qatariExemption);

        footerList.add(ContactDetails);
        footerList.add(updateProfile);
        footerList.add(feedback);
        footerList.add(settings);
        return footerList;
    }

    /**
     * Builds a one-item placeholder list with empty title and date and a fixed image URL.
     * systemLanguage chooses which of the two items is added.
     */
    private ArrayList<BeanNewsletter> getNewsFailureData() {
        BeanNewsletter newsItem = new BeanNewsletter();
        newsItem.setTitle("");
        newsItem.setDate("");
        newsItem.setImageUrl("http://mobile.utility.example/CWServices/0");

        BeanNewsletter newsItem1 = new BeanNewsletter();
        newsItem1.setTitle("");
        newsItem1.setDate("");
        newsItem1.setImageUrl("http://mobile.utility.example/CWServices/0");

        ArrayList<BeanNewsletter> newsletterList = new ArrayList<>();
        if (systemLanguage.equalsIgnoreCase("ar")) {
            newsletterList.add(newsItem);
        } else {
            newsletterList.add(newsItem1);
        }
        return newsletterList;
    }

    /**
     * Hides the title bar, shows the footer, starts the ad request and sets the page listener. The
     * listener exists before any adapter, and its wrap check needs newsPagerAdapter to be
     * non-null.
     */
    private void initObj() {
        getTitleBar().hideTitleBar();
       getFooterBar().showFooterBar();

        getNewsData();

        newsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback posts another advance 10 seconds later. A swipe fires many
                // such callbacks, and onPageSelected removes every pending copy at once.
                handler.postDelayed(runnable, 10000);
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the settled page so the next automatic step continues from where the user
                // swiped.
                HomeFragment.this.position = position;
                handler.removeCallbacks(runnable);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wrap around between the first and the duplicated last page
                if (state == ViewPager.SCROLL_STATE_IDLE && newsPagerAdapter != null) {
                    // The ad list carries a copy of its last item at the end (see getNewsData), so
                    // the final index is count - 1. With three ads A, B, C the adapter holds A, B,
                    // C, C and count is 4. Settling on index 3 jumps to index 0 without animation.
                    final int[] newposition = {newsPagerAdapter.getCount() - 1};
                    // Reads the field, not the callback's parameter, because this listener method
                    // receives a scroll state.
                    int pos = HomeFragment.this.position;
                    if (pos == newposition[0]) {
                        handler.removeCallbacks(runnable);
                        // The jump without animation fires onPageSelected(0), which resets
                        // position to 0 and clears pending advances.
                        newsPager.setCurrentItem(0, false);
                    }

                }

            }
        });
    }

    /**
     * Confirm dialog for the help call. The positive button starts the CALL_PHONE check in
     * runTimePermission(String), and the negative button only closes the dialog. The colour and
     * context parameters are not read.
     */
    public void showAlertCallOptionDialog(String message, String negativeButtonText, String positiveButtonText, CharSequence positiveButtonBgColor, final Context aContext) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        dialog.cancel();
                        // Uses the static phone_number, so the number dialed does not depend on
                        // the dialog's message.
                        runTimePermission(phone_number);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();

                        break;
                }
            }
        };

        new AlertDialog.Builder(getDockActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogClickListener)
                .setNegativeButton(negativeButtonText, dialogClickListener).show();
    }

    /**
     * Shown after the contact is saved. The positive button opens a chat intent limited to the
     * messaging package named below, and the negative button only closes the dialog.
     */
    public void showAlertWhatsappOptionDialog(String message, String negativeButtonText, String positiveButtonText, CharSequence positiveButtonBgColor, final Context aContext) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        dialog.cancel();

                        Uri uri = Uri.parse("smsto:+97400000000");
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        // setPackage restricts resolution to that one app; if it cannot handle the
                        // intent, startActivity throws and the catch only prints the error.
                        i.setPackage("com.whatsapp");
                        i.putExtra("sms_body", "");
                        i.putExtra("chat",true);
                        try {
                            getDockActivity().startActivity(i);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();

                        break;
                }
            }
        };

        new AlertDialog.Builder(getDockActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, dialogClickListener)
                .setNegativeButton(negativeButtonText, dialogClickListener).show();
    }

    /**
     * Dials at once when CALL_PHONE is held. Without it the permission is requested, and callPhone
     * then runs from onRequestPermissionsResult. When the system asks for a rationale, the dialer
     * opens without a request.
     */
    private void runTimePermission(String phone_number) {
        if (ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PHONE_CALL);
            } else {
                callPhone(phone_number);
            }
        } else {
            callPhone(phone_number);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from the "tel:" URI; the user still
     * places the call.
     */
    private void callPhone(String phone_number) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
        startActivity(callIntent);
    }
    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. It calls getActivity(), so the fragment must be attached.
     */
    private boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Opens the chat link only when the messaging package is installed. A failure to start the
     * activity shows the request-unsuccessful toast, and a missing package shows a separate error
     * toast.
     */
    private void openWhatsApp() {

   boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
        if (isWhatsappInstalled) {

            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                String phonenumber = "+97400000000";
                String url = "https://api.whatsapp.com/send?phone=" + phonenumber + "";
                whatsappIntent.setData(Uri.parse(url));
                startActivity(whatsappIntent);
            } catch (Exception e) {
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
            }

        }
        else
        {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.openwhatsapp_error));
        }
    }

    /**
     * When the app package is installed, the page URL is wrapped in the app's deep-link scheme,
     * otherwise the plain web URL is used. If starting either one throws, a second web URL opens
     * instead.
     */
    public void openFaceBook() {
        boolean isFacebookInstalled=appInstalledOrNot("com.facebook.katana");
        final String urlFb = "https://www.facebook.com/ExampleUtility/";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(isFacebookInstalled ? ("fb://facewebmodal/f?href=" + urlFb) : urlFb));

        try {
            startActivity(intent);
        } catch (final Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleutility")));
        }
    }

    /**
     * The first intent is restricted to the app package. When that package is absent,
     * startActivity throws ActivityNotFoundException and the same URI opens without a package
     * restriction in any handler.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/exampleutility");
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

            likeIng.setPackage("com.instagram.android");

            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/_u/exampleutility")));
            }
    }

    /**
     * Tries the app URI scheme first. If no activity handles it, startActivity throws and the
     * catch opens the web profile URL.
     */
    private void openTwitter() {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleUtility"));
            startActivity(intent);
        }catch(Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/ExampleUtility"));
            startActivity(intent);
        }
    }

    /**
     * Builds one batch that creates a local raw contact with a null account type and name, then
     * adds name, work email, work phone and organization rows. Each data row uses a back reference
     * to result index 0, which is the raw-contact insert, so that insert must stay first in ops.
     */
    private void sendWhatsApp() {
        ops = new ArrayList<>();

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        if ("ExampleUtility" != null) {
            // The back reference to index 0 fills RAW_CONTACT_ID with the id produced by the first
            // insert.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            "ExampleUtility").build());
        }
        if ("customercare@utility.example" != null) {
            // Email row of type TYPE_WORK.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Email.DATA,
                            "customercare@utility.example")
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }

        if ("00000000" != null) {
            // Phone row of type TYPE_WORK.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            "00000000")
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());

        }
        if (!"ExampleUtility".equals(""))
        {
            // Organization row holding the company name.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.COMPANY, "ExampleUtility" /* company */)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }

        // applyBatch runs the operations in order. On success the dialog offers to open a chat;
        // any exception prints and shows the unable-to-add toast.
        try {
            getDockActivity().getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, ops);
            showAlertWhatsappOptionDialog(getResources().getString(R.string.successfullyadded),getResources().getString(R.string.cancel),getResources().getString(R.string.openwhatsapp),"",getDockActivity());


        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.unabletoadd));

        }

    }

    /**
     * Shows only the second value, so callers must pass at least two; tokenRefreshed passes three,
     * and the second is the old token.
     */
    private void pushNotificationUpdate(String... token)
    {
UIHelper.showLongToastInCenter(getDockActivity(), token[1]);
    }


 /**
  * Stores "N" first and again on failure, so move-in stays off unless the server returns a value.
  * A successful response stores ENABLE_MOVEIN as returned. A missing nested data object throws
  * inside the try and leaves "N".
  */
 private void getNonLoggedFlags() {
     prefHelper.setNonLoggedMovInStatus(
             "N");
     WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getNonLoggedFlags(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The callback receives an untyped object; converting it to JSON and back produces
                // the typed bean.
                BeanCustomerNonLoggedInStatus data=gson.fromJson(gson.toJson(o),BeanCustomerNonLoggedInStatus.class);
                try{
                   if(data!=null)
                   {
                            String status=data.getData().getENABLE_MOVEIN();
                            prefHelper.setNonLoggedMovInStatus(
                                    status);
                   }

                }catch(Exception e)
                {
                   e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                prefHelper.setNonLoggedMovInStatus(
                        "N");
            }
        });
    }

    /**
     * Sends the employee number, ERP flag, registration id and passport or ID, then updates the
     * title-bar bubble. Null, "--" and "0" hide the bubble and set the count to 0. Any other value
     * shows the bubble first and is then parsed, so "3" gives 3; a non-numeric value leaves the
     * bubble shown, throws in parseInt and keeps the previous count.
     */
    private void getNotificationCount(String empKNum, String erpNotification, String gcmRegID, final String passPortOrID) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getAllUnReadPushNotificationCount(new BeanGetAllUnReadPushNotificationCount(empKNum, erpNotification, gcmRegID, passPortOrID), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The response can arrive after the fragment is detached; isAdded skips the
                // title-bar and resource work in that case.
                if (isAdded()) {
                    Gson gson = new Gson();
                    NotificationWebResponse notificationWebResponse = gson.fromJson(gson.toJson(o), NotificationWebResponse.class);
                    if (getMainActivity() != null) {
                        try {
                            if (notificationWebResponse.getData() != null && !notificationWebResponse.getData().equalsIgnoreCase("--") && !notificationWebResponse.getData().equalsIgnoreCase("0")) {
                                getTitleBar().showNotificationBubble(true);
                                if (notificationWebResponse.getData() != null)
                                    getTitleBar().setNotificationCount(notificationWebResponse.getData());
                                notificationCount=Integer.parseInt(notificationWebResponse.getData());
                            }
                            else {
                                getTitleBar().showNotificationBubble(false);
                                notificationCount=0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                //ignore failure
            }
        });
    }


    /**
     * Sends the manufacturer-and-model key and stores the returned data as the app serial; on
     * failure the stored serial is set to null.
     */
    private void getSerialNumber(String empKNum) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getSerialNumber(empKNum,new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                BeanSerialNumberInfo beanSerialNumberInfo=gson.fromJson(gson.toJson(o),BeanSerialNumberInfo.class);
                prefHelper.setAppSerial(beanSerialNumberInfo.getData());
            }

            @Override
            public void failure(RetrofitError error) {
                prefHelper.setAppSerial(null);
            }
        });
    }
    /**
     * Requests ads for the saved language. A non-empty list gets a copy of its last item appended,
     * then becomes the pager adapter, and the handler and runnable are replaced. An empty list, a
     * failure or an exception leaves the pager without a new adapter and runnable unchanged.
     */
    private void getNewsData() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getAdvertismentList(prefHelper.getApplicationLanguage(),new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (isAdded()) {
                    Gson gson = new Gson();
                    AdvertisementListWebResponse advertismentListWebResponse = gson.fromJson(gson.toJson(o), AdvertisementListWebResponse.class);
                    try {
                        if (advertismentListWebResponse.getData().size() > 0) {
                            newsPager.refreshDrawableState();
                            // Repeat the last item so the pager can wrap around
                            AdvertisementListWebResponse.Advertisement lastAdvertisement = advertismentListWebResponse.getData().get(advertismentListWebResponse.getData().size() - 1);
                            ArrayList<AdvertisementListWebResponse.Advertisement> advertismentList = advertismentListWebResponse.getData();
                            // Appends to the response list itself, so the adapter count is the ad
                            // count plus one.
                            advertismentList.add(lastAdvertisement);

                            newsPagerAdapter = new NewsLetterListAdapter(getChildFragmentManager(), advertismentList);
                            newsPager.setAdapter(newsPagerAdapter);
                            // Removes pending posts from the current handler before replacing it,
                            // so no earlier runnable stays queued on an instance that later
                            // removals no longer reach.
                            handler.removeCallbacks(runnable);
                            handler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Wraps at the last index. With three ads the adapter holds
                                    // four pages: position 3 goes to 0, and positions 0 to 2 step
                                    // forward by one. The move is animated.
                                    if (position >= (newsPagerAdapter.getCount() - 1)) {
                                        position = 0;

                                    } else {
                                        position++;
                                    }
                                    newsPager.setCurrentItem(position, true);
                                }
                            };

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
    }




  /**
   * Posts the device UUID from getMainActivity(), so the main activity must be available when this
   * is called. On success it sets the global server switch, shows the update alert when a
   * non-empty Android version is returned, updates the notification count and saves the flags. If
   * any step throws, whatever flagData holds at that point is saved instead.
   */
  private void getFlags() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getFlagDetails( new CustomerData("","", getMainActivity().getUUID(),""),new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try{
                    Gson gson = new Gson();
                    String temp = gson.toJson(o);
                    flagData = gson.fromJson(temp,
                            ApplicationFlag.class);
                    // Static switch shared through WebServiceConstants; it is written on every
                    // successful parse.
                    if (flagData.getData().isEnable_NewServers()){

                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    }
                    else {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }
                    if(flagData.getData().getAndroidVersion() != null && !"".equalsIgnoreCase(flagData.getData().getAndroidVersion())) {
                        showUpdateAlert(flagData.getData().getAndroidVersion());
                    }
                        showNotificationCount(flagData);
                    prefHelper.putCustomerEmployeeFlag(flagData);
                }catch(Exception e)
                {
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Shows a store dialog only when Version reports the server value higher than the stored app
     * version and the fragment is visible. Touching outside does not close it. The button tries
     * the store URI first and, if starting it throws, opens the web store page for the same
     * package name.
     */
    private void showUpdateAlert(String version) {
        if(new Version(version).isHigherThan(prefHelper.getAppVersion()) && getDockActivity()!= null && isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getDockActivity(),
                    R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.update_title));

            builder.setMessage(getString(R.string.appUpdate));
            builder.setPositiveButton(
                    getString(R.string.profileupdate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final String appPackageName = getDockActivity().getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (Exception anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }


    /**
     * Copies the count from the flags. Only a positive value shows the bubble with that number, so
     * 4 becomes "4"; zero or a negative value leaves the bubble in its current state.
     */
    private void showNotificationCount(ApplicationFlag flag)
    {

        notificationCount=flag.getData().getNotificationCount();
     if(notificationCount>0) {

          getTitleBar().showNotificationBubble(true);
                 getTitleBar().setNotificationCount(""+notificationCount);

        }
    }
    /**
     * Compares the server version and the stored app version as Double values. For example "3.2"
     * against "3.1" gives 3.2 > 3.1, so the dialog opens if the fragment is visible. A non-numeric
     * value throws NumberFormatException, which the empty catch absorbs, and no dialog shows.
     */
    private void checkForUpdate() {
            WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCurrentVersion(new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String temp = gson.toJson(o);
                    try{
                        VersionWebResponse versionWebResponse = gson.fromJson(temp,
                                VersionWebResponse.class);
                        if(versionWebResponse.getData() != null) {
                            Double currentVersion = Double.valueOf(versionWebResponse.getData());
                            Double appVersion = Double.valueOf(prefHelper.getAppVersion());
                            if(currentVersion>appVersion ) {
                                if(getDockActivity()!= null && isVisible()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            getDockActivity(),
                                            R.style.CustomDialogTheme);

                                    builder.setTitle(getResources().getString(R.string.update_title));

                                    builder.setMessage(getString(R.string.appUpdate));
                                    builder.setPositiveButton(
                                            getString(R.string.profileupdate),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    final String appPackageName = getDockActivity().getPackageName();
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (Exception anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            }
                        }
                    } catch (Exception e) {}
                }
                @Override
                public void failure(RetrofitError error) {}
            });

    }

    /**
     * Replaces the flags with a new empty ApplicationFlag and persists it, so readers of
     * prefHelper see defaults until getFlags succeeds.
     */
    private void setDefaultFlags() {
        flagData=new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(flagData);
    }


    /**
     * Picks the authentication path for a stored user. The dialog is created before any check, and
     * its submit listener is attached at the end whatever branch ran. With fingerprint hardware
     * and no enrolled prints, the comment below applies. With enrolled prints, an empty argument
     * shows the dialog, a true fingerprint auth status completes authentication, and otherwise
     * authentication stops. Without hardware, a secure device confirms the credential, a stored
     * user opens CustomerFragment, and otherwise a new HomeFragment is added.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showFingerDialog(DockActivity dockActivity ) {


        FingerprintManager fingerprintManager =
                (FingerprintManager) dockActivity.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager =
                (KeyguardManager) dockActivity.getSystemService(
                        Context.KEYGUARD_SERVICE);
        fingerPrintDialog=new FingerPrintVerificationDialog(dockActivity,fingerPrintStatus,fingerprintManager,keyguardManager);

        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                // Hardware without enrolled prints falls back to the device credential. If there
                // is no secure lock, a stored user goes straight to CustomerFragment.
                if(keyguardManager.isDeviceSecure()) {
                    authenticateApp(getDockActivity(), keyguardManager);
                } else if (prefHelper.getConUser()!=null) {
                    dockActivity.popBackStackTillEntry(0);
                    dockActivity.addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                }
            } else {
                //Here show dialog for fingerprint
                if(getArguments().getString(FINGER_PRINT).equalsIgnoreCase(""))
                fingerPrintDialog.show(dockActivity.getFragmentManager(),"");
              else if (dockActivity.prefHelper.getFingerPrintAuthStatus()) {
                fingerPrintDialog.completeFingerAuthentication(getDockActivity(),fingerprintManager,keyguardManager,errorTextView);
            }
                else {
                   if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                       FingerprintHandler.stopFingerAuth();
               }
            }
        } else if(keyguardManager.isDeviceSecure() ) {
            authenticateApp(getDockActivity(), keyguardManager);
        }
        else if (prefHelper.getConUser()!=null)
        {
            dockActivity.popBackStackTillEntry(0);
            dockActivity.addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
        }
        else
        {
            dockActivity.addDockableFragment(HomeFragment.newInstance());
        }


        // A "cancel" message in any case stops fingerprint auth, sets IS_CANCELLED_CLICKED and
        // stores "true" as the employee fingerprint value. Every message, cancel or not, dismisses
        // the static dialog.
        fingerPrintDialog.setOnSubmitActionListener((message) -> {


                        if (message.equalsIgnoreCase("cancel")){
                            FingerprintHandler. stopFingerAuth();
                            HomeFragment.IS_CANCELLED_CLICKED=true;
                            dockActivity.prefHelper.putFingerPrintEmpValue("true");

                        }
                        HomeFragment.fingerPrintDialog.dismiss();
                        });
    }

    /**
     * On API 21 and above, starts the system confirm-credential screen with the unlock title and
     * pattern prompt; its result comes back under LOCK_REQUEST_CODE. If that launch throws,
     * security settings open under SECURITY_SETTING_REQUEST_CODE, and a failure there is ignored.
     */
    public void authenticateApp(DockActivity dockActivity, KeyguardManager keyguardManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Use the use credential method to authenticate the user.
            Intent launchIntent = keyguardManager.createConfirmDeviceCredentialIntent(
                    dockActivity.getResources().getString(R.string.unlock),
                    dockActivity.getResources().getString(R.string.confirm_pattern)
            );
            try {
                startActivityForResult(launchIntent, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                try {
                    startActivityForResult(intent, SECURITY_SETTING_REQUEST_CODE);
                } catch (Exception ignored) {
                }

            }
        } else {
            // Older than API 21, no added security
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
            }
        }
    }
    /**
     * Handles the two codes started by authenticateApp; other request codes only reach the
     * superclass call at the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOCK_REQUEST_CODE:

                // Only a confirmed credential clears the fingerprint auth status and moves to
                // CustomerFragment; any other result leaves this screen in place.
                if (resultCode == Activity.RESULT_OK) {
                    getDockActivity().prefHelper.putFingerPrintAuthStatus(false);
                    getDockActivity().popBackStackTillEntry(0);
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(getDockActivity().prefHelper.getConUser()));
                }
                break;
            case SECURITY_SETTING_REQUEST_CODE:
                // Back from security settings: a lock set up there gets a toast and a new
                // credential prompt, which returns under LOCK_REQUEST_CODE. Without a lock, the
                // fingerprint auth status is set to true instead.
                if (isDeviceSecure(getDockActivity())) {
                    // Now you should be able to use the KeyguardManager to authenticate the user
                    Toast.makeText(getDockActivity(),getResources().getString(R.string.device_is_secure), Toast.LENGTH_SHORT).show();
                    keyguardManager = (KeyguardManager) getDockActivity().getSystemService(Context.KEYGUARD_SERVICE);
                    authenticateApp(getDockActivity(),keyguardManager);

                }
                else {
                    getDockActivity().prefHelper.putFingerPrintAuthStatus(true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Reports whether the keyguard is secured by pattern, PIN or password on API 21 and above, and
     * false below that.
     */
    private boolean isDeviceSecure(DockActivity dockActivity) {
        // Check if lock screen security is enabled or not
        KeyguardManager keyguardManager = (KeyguardManager) dockActivity.getSystemService(Context.KEYGUARD_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            return keyguardManager.isKeyguardSecure();
        }
        return false;
    }

    /**
     * Sends the device configuration and ignores the result. The version name and device name
     * default to "Not found" when OSHelper returns null or throws.
     */
    private void customerConfigUpdate() {
        String appVersion="Not found";
        String deviceName="Not found";
        try {
            if (OSHelper.getVersionName() != null) {
                appVersion = OSHelper.getVersionName();
            }
            if (OSHelper.getDeviceName() != null) {
                deviceName = OSHelper.getDeviceName();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        WebServiceConsumer locationService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "","");
        BeanAppCusConfigUpdate beanLocationDetails = null;
        // Argument order: serial, two empty strings, FCM token, language, stored app version,
        // version name, device name. An empty or null serial or token is sent as "".
        beanLocationDetails = new BeanAppCusConfigUpdate(TextUtils.isEmpty(prefHelper.getAppSerial()) ? "" : prefHelper.getAppSerial(), "", "", TextUtils.isEmpty(prefHelper.getFcmToken()) ? "" : prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), appVersion, deviceName);

        locationService.appCusConfigUpdate(beanLocationDetails, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }





}
