/*
 * Runs the logged-in customer dashboard: the header and a 13-card grid are first filled from
 * cached data, then refreshed by a chain of web calls. onResume fetches feature flags, sends
 * device details and calls authenticateCustomer. A successful check leads to getCustomerData,
 * which calls getMeterNumber and getPremiseType, and getPremiseType then calls getUserSmsInfo.
 * State is shared through prefHelper, mainly the cached login response and the ApplicationFlag
 * that gated cards read when tapped. Each response arrives as a plain Object, is written out as
 * JSON and is parsed again with Gson into its bean.
 */
package com.qa.kahramaa.kahramaa.Customer.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.QIDVerificationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ServiceInterruptionDialogNew;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.SmsLanguageAlertDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.UpdateInfoDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillHistoryFragment;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Customer.adapters.CustomCustomerAdapter;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanPremisesType;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanUserSmsLangWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerView;
import com.qa.kahramaa.kahramaa.Customer.beans.PostMeterReadingInfo;
import com.qa.kahramaa.kahramaa.CustomerProfile.fragments.CustomerProfileFragmentNew;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServicesFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveOutHomeFragment;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPIN;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPINWebResponse;
import com.qa.kahramaa.kahramaa.Ezab.fragments.EzabRequestFragment;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.Home.adapter.NewLetterFailureAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewsLetterListAdapter;
import com.qa.kahramaa.kahramaa.Home.beans.BeanNewsletter;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.beans.BeanConsumerUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.ConInfo;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConValidateWebResponse;
import com.qa.kahramaa.kahramaa.Login.fragments.AES;
import com.qa.kahramaa.kahramaa.Notification.fragments.PushNotificationFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.PaymentHistory.fragments.PaymentHistoryFragment;
import com.qa.kahramaa.kahramaa.PropertiesNew.fragments.PropertiesFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterReadingFragment;
import com.qa.kahramaa.kahramaa.Settings.beans.VersionWebResponse;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffMainFragment;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/*
* Customer dashboard
* This fragment is used for generate the dashboard of customer
*
* */
public class CustomerFragment extends BaseFragment {

    /**
     * RoboGuice's InjectView binds these views from the customer_fragment layout, so they can be
     * used from onViewCreated onward. The header views show name, QID, mobile and email.
     * updateCustomerDetailsLocally fills them from cache, and getCustomerData later overwrites
     * them with server values.
     */
    @InjectView(R.id.profile_layout)
    LinearLayout profile_layout;
    @InjectView(R.id.img_profile)
    ImageView img_profile;
    @InjectView(R.id.tv_profile_name)
    AnyTextView tv_profile_name;
    @InjectView(R.id.text_qid_value)
    AnyTextView text_qid_value;
    @InjectView(R.id.text_mobile_value)
    AnyTextView text_mobile_value;
    @InjectView(R.id.text_email_value)
    AnyTextView text_email_value;

    /**
     * Anchor for the snackbars shown when an SMS-language update fails and when a service
     * interruption request is rejected.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Retry strip. showNetworkAlert shows and hides it after calls, and a tap on it goes through
     * onClick to rerun getCustomerData.
     */
    @InjectView(R.id.rl_refresh)
    private RelativeLayout rl_refresh;

    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Banner that getFlags shows when the server's outstanding-bill alert value is one of two
     * recognised codes. Tapping it opens OutstandingBill.
     */
    @InjectView(R.id.rl_outStanding_banner)
    private RelativeLayout rl_outStanding_banner;

    /**
     * Arrow inside the banner, which showOutStandingAlert rotates for Arabic.
     */
    @InjectView(R.id.forward_icon)
    ImageView forward_icon;



    /**
     * QID from the latest getCustomerData response, passed on to getMeterNumber.
     */
    String qId;
    /**
     * Argument key under which newInstance stores the login response.
     */
    public static String OBJECT = "object";
    /**
     * Upper-cased when the class loads, so the constant holds EN.
     */
    public static String COM_LAN = "en".toUpperCase();
    private String id;
    /**
     * Two-letter code chosen by setLanguage in onCreate and passed to PropertiesFragment when the
     * properties card is tapped.
     */
    private String lang = "";
    private int position = 0;
    /**
     * These four lists are created empty in onViewCreated and handed as they are to
     * EServiceServiceTrackingFragment when the service tracking card is tapped.
     */
    private ArrayList<FollowUpInfoCustom> followUpInfoCustoms;
    private ArrayList<String> parentNoItem;
    private ArrayList<String> requestNoItem;
    private ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItem;

    @InjectView(R.id.customer_layout_view)
    RecyclerView customer_layout_view;
    /**
     * Adapter for the dashboard grid. It is created in setListValues, and both setListener and the
     * card-value updates in getCustomerData need it to exist.
     */
    CustomCustomerAdapter customerAdapter;
    List<CustomerView> customerViewList;

    NewsLetterListAdapter newsPagerAdapter;
    NewLetterFailureAdapter newsFailurePagerAdapter;
    /**
     * Handler and runnable whose pending posts are removed in onPause and onStop.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Set to true when the last validation attempt was rejected or its reply could not be handled,
     * and back to false after a successful one.
     */
    private boolean authError = false;
    /**
     * Flags last fetched by getFlags or reset by setDefaultFlags. The copy that the grid handlers
     * read is the one stored in prefHelper.
     */
    ApplicationFlag flagData;
    /**
     * Encrypted login payload that authenticateCustomer builds or reuses, then saves back with the
     * username after a successful check.
     */
    String payload = null;
    /**
     * Creates the fragment with the login response stored as a Serializable argument under OBJECT.
     */
    public static CustomerFragment newInstance(ConUserInfoWebResponse conUserInfoWebResponse)
    {
        CustomerFragment fragmentInstance = new CustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OBJECT,conUserInfoWebResponse);
        fragmentInstance.setArguments(bundle);
        return fragmentInstance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    /**
     * Sends taps on the retry strip and the outstanding banner to onClick. The profile area gets
     * its own listener in onResume.
     */
    @Override
    protected void setListeners() {
        rl_refresh.setOnClickListener(this);
        rl_outStanding_banner.setOnClickListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // lang is decided once at creation, before the grid listener can need it for
        // PropertiesFragment.
        setLanguage();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_fragment, null);
    }

    /**
     * Runs each time the view is created. It sets up the bars, clears the follow-up caches,
     * replaces the flags with a blank ApplicationFlag, then fills the screen from cached data
     * before any server call returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIHelper.darkenStatusBar(getDockActivity(),R.color.sky_blue);
        getTitleBar().showTitleBar();
        getFooterBar().showFooterBar();
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showHeaderImage();
        getTitleBar().hideLogoutButton();
        getTitleBar().showSettingBtn();
        getTitleBar().hideBackButton();
        getFooterBar().setCusArrows();
        // Footer entries come from getFooterList, whose contents depend on the employee login
        // state.
        getFooterBar().setFooterListData(getDockActivity(),getFooterList(), FooterBar.FooterMode.CUSTOMER);


        followUpInfoCustoms = new ArrayList<>();
        parentNoItem = new ArrayList<>();
        requestNoItem = new ArrayList<>();
        requestTypeItem = new ArrayList<>();
        // Clearing the cached follow-up list and filter means the service screens open without the
        // previous session's filter.
        prefHelper.putFollowUpInfoList(null);
        prefHelper.putEserviceFollowUpFilter(null);
        UIHelper.hideSoftKeyboard(getDockActivity(), getView());

        // Registration status is cleared and the first-visit flag is turned off each time the
        // dashboard view is built.
        prefHelper.setRegisterationStatus(null);
        prefHelper.putisCustomerFirst(false);
        // The blank flags must be stored before getCustomerDetails attaches the grid listener,
        // because every gated card reads prefHelper's flag object when tapped. Until getFlags
        // succeeds, that object is this blank one.
        setDefaultFlags();
        getCustomerDetails();

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.customer_blue), 0, 0);
        // A pull gesture reruns the full validation chain. The spinner is stopped right away
        // instead of when the request finishes, so it shows only during the gesture.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                authenticateCustomer();
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    /**
     * Removing callbacks on both pause and stop keeps any queued runnable from firing while the
     * fragment is off screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * On every resume it refetches flags and sends device details when a customer is cached,
     * records CUSTOMER as the latest page and validates again. Coming back from any sub-screen
     * therefore refreshes the dashboard.
     */
    @Override
    public void onResume() {
        super.onResume();

        // getFlags and customerConfigUpdate both read the cached customer's data, which is why
        // they sit behind this check.
        if (prefHelper.getConUser() !=null) {
            getFlags();
            customerConfigUpdate();
        }

        prefHelper.putLatestPage("CUSTOMER");

        authenticateCustomer();
        // The listener is set again on every resume. It logs an analytics event when customer data
        // exists, then opens the profile screen with the cached customer bean.
        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.customerProfileClicked), prefHelper.getConUser().getData().getCustomerNumber());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                getDockActivity().addDockableFragment(CustomerProfileFragmentNew.newInstance(prefHelper.getCustomerUser()));
            }
        });

    }

    /**
     * Shared click handler for the views registered in setListeners. rl_refresh retries only the
     * customer-data fetch, not the credential check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_refresh:
                getCustomerData();
                break;
            case R.id.ll_profile:
                try {
                    if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.customerProfileClicked), prefHelper.getConUser().getData().getCustomerNumber());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                getDockActivity().addDockableFragment(CustomerProfileFragmentNew.newInstance(prefHelper.getCustomerUser()));
                break;
            case R.id.rl_outStanding_banner:
                getDockActivity().addDockableFragment(OutstandingBill.newInstance());
                break;
        }
    }

    /**
     * Wires the title-bar actions each time the base class hands over the bar: logout,
     * notifications and settings.
     */
    @Override
    public void setTitleBar(final TitleBar titleBar) {

        super.setTitleBar(titleBar);
        titleBar.showTitleBar();
        titleBar.hideLogoutButton();
        // Logout pops the back stack to its first entry and clears the cached customer and
        // electricity list, then shows HomeFragment. Unlike resetCustomerDetails, it leaves the
        // other cached customer data in place.
        titleBar.showClickLogoutButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDockActivity().popBackStackTillEntry(0);
                prefHelper.putCustomerUser(null);
                prefHelper.putElecNoList(null);
                getDockActivity().addDockableFragment(new HomeFragment());
            }
        });
        // Notifications and settings both open with the con argument. A click is logged only when
        // customer data exists, and logging errors are swallowed so they never block the
        // navigation.
        titleBar.showNotificationClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDockActivity().addDockableFragment(PushNotificationFragment.newInstance("con"));
                try {
                    if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.customerNotificationBellClicked), prefHelper.getConUser().getData().getCustomerNumber());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        titleBar.showbtnRighSettingtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDockActivity().addDockableFragment(SettingsFragment.newInstance("con"));
                try {
                    if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.customerSettingsClicked), prefHelper.getConUser().getData().getCustomerNumber());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



    }



    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);



    }

    /**
     * Picks en or ar. With no stored app language, it compares the device locale's
     * display-language name with English, so any other device language, Arabic or not, gives ar. A
     * stored value other than en also gives ar.
     */
    private void setLanguage()
    {
        if (prefHelper.getApplicationLanguage().isEmpty())
        {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English"))
            {
                lang= "en";
            }else
            {
                lang = "ar";
            }
        }else
        {
            if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            {
                lang = "en";
            }else
            {
                lang = "ar";
            }
        }
    }


    /**
     * true shows the retry strip, skipping the call when checkVisibility says it is already on
     * screen. false always hides it with GONE.
     */
    private void showNetworkAlert(boolean value)
    {
        if(value)
        {
            if(!checkVisibility(rl_refresh))
            {
                rl_refresh.setVisibility(View.VISIBLE);
            }

        }else
        {
            rl_refresh.setVisibility(View.GONE);
        }

    }

    /**
     * true makes the banner visible and fades it in with R.anim.fade_in_animation. false hides it
     * with GONE and no animation.
     */
    private void showOutStandingAlert(boolean value)
    {
        if(value)
        {
            rl_outStanding_banner.setVisibility(View.VISIBLE);
            // For Arabic the arrow is turned 180 degrees so it points the other way.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                forward_icon.setRotation(180f);
            }
            Animation fade_in = AnimationUtils.loadAnimation(getDockActivity(), R.anim.fade_in_animation);

            rl_outStanding_banner.startAnimation(fade_in);

            // Visibility is set again when the animation starts, and clearAnimation at the end
            // leaves the banner plainly visible with no animation attached.
            fade_in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    rl_outStanding_banner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    rl_outStanding_banner.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }else
        {
            rl_outStanding_banner.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only if the view exists, isShown is true (the view and all its ancestors are
     * visible and attached), and its global visible rectangle overlaps the full-screen rectangle.
     * For example, a view whose visible area starts at y 2000 on a screen 1920 pixels tall does
     * not overlap and counts as not visible.
     */
    private boolean checkVisibility(View v)
    {
        if(v==null)
        {
            return  false;

        }

        if(!v.isShown())
        {
            return false;
        }

        final Rect actualPosition = new Rect();
        v.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, getScreenWidth(), getScreenHeight());
        return actualPosition.intersect(screen);
    }

    /**
     * Height in pixels of the default display, read through the activity's WindowManager.
     * getScreenWidth below does the same for the width.
     */
    int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        return height;

    }

    int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        return width;

    }



    /*
 Used to update the customer details with email or mobile number
  */
    private UpdateInfoDialog updateInfoDialog;

    /**
     * Prompts for missing contact details when the cached customer's email or mobile equals Not
     * Found or is empty. For example, an email of Not Found with a filled mobile gives hasEmail
     * false and hasMobile true. A null email or mobile counts as present, because only those two
     * values are tested.
     */
    private void customerUpdate() {
        /*
       Check if customer mobile number or email is empty
         */
        CustomerBeanData customerBeanData = prefHelper.getCustomerUser();
        if (customerBeanData != null && customerBeanData.getData() != null) {
            if ("Not Found".equals(customerBeanData.getData().getEmail()) || "Not Found".equals(customerBeanData.getData().getMobile()) ||
                    "".equals(customerBeanData.getData().getEmail()) || "".equals(customerBeanData.getData().getMobile())) {

                boolean hasEmail = false;
                boolean hasMobile = false;

                if ("Not Found".equals(customerBeanData.getData().getEmail()) || "".equals(customerBeanData.getData().getEmail())) {
                    hasEmail = false;
                } else {
                    hasEmail = true;
                }

                if ("Not Found".equals(customerBeanData.getData().getMobile()) || "".equals(customerBeanData.getData().getMobile())) {
                    hasMobile = false;
                } else {
                    hasMobile = true;
                }


                // The dialog is built whenever a value is missing, but it is shown only while the
                // activity exists and this fragment is visible.
                updateInfoDialog = new UpdateInfoDialog(getDockActivity(), hasEmail, hasMobile);
                if (getDockActivity() != null && isVisible()) {
                    // On submit the dialog closes, a success alert appears and getCustomerData
                    // reloads the bean. That reload calls customerUpdate again, so the prompt
                    // comes back only if the server still lacks a value.
                    updateInfoDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            try {
                                updateInfoDialog.dismiss();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String yesBtnTitle = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.app_name));
                                alertDialogBuilder.setMessage(getString(R.string.updateprofile_success_msg));


                                alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = alertDialogBuilder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();


                                String customerNumber = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
                                getCustomerData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Any earlier dialog with the same tag is removed and dismissed first, so
                    // repeated refreshes never stack two update prompts. The transaction is added
                    // to the back stack before show commits it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("customerUpdateDialog");
                    if (prev != null) {
                        ft.remove(prev);
                        ((DialogFragment) prev).dismiss();
                    }
                    ft.addToBackStack(null);
                    updateInfoDialog.show(ft, "customerUpdateDialog");
                }
            }
        }

    }


    /**
     * Builds the 13 cards with ids 0 to 12. setListener switches on adapter position, so this
     * order must match its cases. Cards 0 to 2 start with no icon and an empty value, which
     * getCustomerData later replaces through updateItem. The other cards carry a fixed icon and
     * the value 0.
     */
    private List<CustomerView> getCustomerView()
    {
        customerViewList = new ArrayList<>();
        customerViewList.add(new CustomerView(0,getString(R.string.duebills),0,"",getString(R.string.due_bills)));
        customerViewList.add(new CustomerView(1,getString(R.string.outstandingbills),0,"",getString(R.string.totaloutstanding)));
        customerViewList.add(new CustomerView(2,getString(R.string.myproperties),0,"",getString(R.string.registredproperties)));
        customerViewList.add(new CustomerView(3,getString(R.string.service_interruption),R.drawable.interruption_icn,"0",getString(R.string.requestserviceinterruption)));
        customerViewList.add(new CustomerView(4,getString(R.string.movein),R.drawable.move_in_icon_dashboard,"0",getString(R.string.submitMoveIn)));
        customerViewList.add(new CustomerView(5,getString(R.string.moveout),R.drawable.move_out_icn,"0",getString(R.string.moveoutsettle)));
        customerViewList.add(new CustomerView(6,getString(R.string.servicetracking),R.drawable.servicetracking_icn,"0",getString(R.string.trackservicestatus)));
        customerViewList.add(new CustomerView(7,getString(R.string.tarrif),R.drawable.tarrff_dashboard_icon,"0",getString(R.string.calculateTarrif)));
        customerViewList.add(new CustomerView(8,getString(R.string.eservice),R.drawable.eervices_icn,"0",getString(R.string.eservicesrequest)));
        customerViewList.add(new CustomerView(9,getString(R.string.ezab),R.drawable.ezab_icn,"0",getString(R.string.ezabservice)));
        customerViewList.add(new CustomerView(10,getString(R.string.meterreading),R.drawable.selfmeter_icn,"0",getString(R.string.submitmeterreading)));
        customerViewList.add(new CustomerView(11,getString(R.string.customercertificate),R.drawable.certificate_icon2,"0",getString(R.string.getcert)));
        customerViewList.add(new CustomerView(12,getString(R.string.payhistory),R.drawable.payslip_icon_new,"0",getString(R.string.payhistory)));

        return customerViewList;



    }


    /**
     * Builds a one-item placeholder newsletter list with a blank title and date. It picks the
     * Arabic or the English bean based on systemLanguage, and both beans point to the same image
     * address.
     */
    private ArrayList<BeanNewsletter> getNewsFailureData()
    {
        BeanNewsletter beanNewsletter = new BeanNewsletter();
        beanNewsletter.setTitle("");
        beanNewsletter.setDate("");
        beanNewsletter.setImageUrl("http://mobile.utility.example/CWServices/"+"0");

        BeanNewsletter beanNewsletter_eng = new BeanNewsletter();
        beanNewsletter_eng.setTitle("");
        beanNewsletter_eng.setDate("");
        beanNewsletter_eng.setImageUrl("http://mobile.utility.example/CWServices/"+"0");

        ArrayList<BeanNewsletter> beanNewsletterArrayList = new ArrayList<>();
        if (systemLanguage.equalsIgnoreCase("ar"))
        {
            beanNewsletterArrayList.add(beanNewsletter);
        }else
        {
            beanNewsletterArrayList.add(beanNewsletter_eng);
        }

        return beanNewsletterArrayList;
    }

    /**
     * Returns the footer entries: feedback and contact us, with the employee-services entry placed
     * first only when getEmpLoginAuthState is true. Each entry's image is given as a drawable name
     * and its counter starts at 0.
     */
    private List<BeanFooterList> getFooterList()
    {
        BeanFooterList employeeList = new BeanFooterList();
        employeeList.setId("Employee Services");
        employeeList.setName(getResources().getString(R.string.employeeservice));
        employeeList.setImg("employee_services");
        employeeList.setCounter(0);



        BeanFooterList dueBill = new BeanFooterList();
        dueBill.setId("Due Bills and Bill Details");
        dueBill.setName(getResources().getString(R.string.duebills));
        dueBill.setImg("pay_bill");
        dueBill.setCounter(0);

        BeanFooterList serviceTracking = new BeanFooterList();
        serviceTracking.setId("Service Tracking");
        serviceTracking.setName(getResources().getString(R.string.servicetracking));
        serviceTracking.setImg("service_tracking");
        serviceTracking.setCounter(0);

        BeanFooterList meterReading = new BeanFooterList();
        meterReading.setId("Self Meter Reading");
        meterReading.setName(toCamelCase(getResources().getString(R.string.meterreading)));
        meterReading.setCounter(0);
        meterReading.setImg("meter_reading");

        BeanFooterList certiticate = new BeanFooterList();
        certiticate.setId("Certificate Request");
        certiticate.setName(getResources().getString(R.string.customercertificate));
        certiticate.setImg("certificate_request_slide");
        certiticate.setCounter(0);

        BeanFooterList ezabRequest = new BeanFooterList();
        ezabRequest.setId("Ezab");
        ezabRequest.setName(getResources().getString(R.string.ezab));
        ezabRequest.setImg("ezab_icn_bottom");
        ezabRequest.setCounter(0);

        BeanFooterList feedback = new BeanFooterList();
        feedback.setId("Feedback");
        feedback.setName(getResources().getString(R.string.feedback));
        feedback.setImg("customer_services_support");
        feedback.setCounter(0);

        BeanFooterList contactUs = new BeanFooterList();
        contactUs.setId("Contact Us");
        contactUs.setName(getResources().getString(R.string.ourcenters));
        contactUs.setImg("contactus");
        contactUs.setCounter(0);


        ArrayList<BeanFooterList> beanFooterLists = new ArrayList<>();
        if(prefHelper.getEmpLoginAuthState()) {
            beanFooterLists.add(employeeList);
        }
        beanFooterLists.add(feedback);
        beanFooterLists.add(contactUs);
        return beanFooterLists;
    }


    /**
     * Opens the interruption request dialog for the cached customer. A reply that is non-empty and
     * not -1 or False (ignoring case) closes the dialog and is shown as the reference in an alert;
     * for example, a reply of 4711 is shown after the requestreferencenumber text and a space. Any
     * other reply leaves the dialog open and shows the mismatch snackbar if the fragment is still
     * attached.
     */
    private void serviceInterruptionDialog() {
        final ServiceInterruptionDialogNew alertDialogListDept = new ServiceInterruptionDialogNew(getDockActivity(),
                getString(R.string.service_interruption), prefHelper.getCustomerUser());
        alertDialogListDept.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                if (!message.isEmpty() && !message.equalsIgnoreCase("-1") && !message.equalsIgnoreCase("False")) {
                    alertDialogListDept.dismiss();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String yesBtnTitle = getString(R.string.dialog_ok);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.requestreferencenumber) + " " + message);


                    alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else {

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.qidelectricnotmatch), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });

        // Shown through the activity's platform FragmentManager with an empty tag, unlike the
        // update and SMS dialogs, which use the support manager with named tags.
        alertDialogListDept.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Opens the move-in flow. Any exception from adding the fragment is swallowed, so the tap then
     * does nothing.
     */
    private void moveInDialog() {

        try {
            getDockActivity().addDockableFragment(MoveInPersonalDetails.newInstance());
        } catch (Exception e) {

        }
    }


    /**
     * Opens MoveOutHomeFragment with true, swallowing failures in the same way as moveInDialog.
     */
    private void moveOutDialog() {
        try {
            getDockActivity().addDockableFragment(MoveOutHomeFragment.newInstance(true));

        } catch (Exception e) {

        }
    }

    /**
     * Clears every cached customer item in prefHelper so the next login starts fresh. Here it is
     * called only after validation is rejected and the user confirms the alert.
     */
    private void resetCustomerDetails()
    {
        prefHelper.putConUser(null);
        prefHelper.putCustomerUser(null);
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
        prefHelper.putBuildVersion(true);
        prefHelper.putCustomerUser(null);
        prefHelper.putCurrentTicket(null);
        prefHelper.putPremisesList(null);
        prefHelper.putMeterDetailsList(null);
        prefHelper.putEserviceFollowUpFilter(null);
        prefHelper.putBillsList(null);
        /*
        Reset the flag values to default so the next login does not use the previous customer's flags
         */
        ApplicationFlag data = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(data);



    }


    /**
     * The order of calls matters. setListener attaches to customerAdapter, which setListValues
     * creates, so calling setListener first would hit a null adapter.
     */
    private void getCustomerDetails()
    {
        prefHelper.putBuildVersion(true);
        updateCustomerDetailsLocally();
        setListValues();
        setListener();
    }

    /**
     * Rounds to the given number of decimal places by scaling with a power of ten; Math.round
     * sends ties toward positive infinity. For 1234.5678 with 3 places, the factor is 1000 and
     * 1234567.8 rounds to 1234568, giving 1234.568. Negative places throw
     * IllegalArgumentException, and a scaled value beyond the long range is clamped by Math.round.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    /**
     * Fills the header from the cached login response so the screen shows data before the network
     * replies. The name is English when the app language is en and Arabic otherwise. It assumes
     * getData is non-null whenever the cached user is.
     */
    private void updateCustomerDetailsLocally()
    {
        if (prefHelper.getConUser() != null)
        {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            {
                tv_profile_name.setText(prefHelper.getConUser().getData().getNameEn());
            }else
            {
                tv_profile_name.setText(prefHelper.getConUser().getData().getNameAr());
            }

            text_qid_value.setText(String.valueOf(prefHelper.getConUser().getData().getQID()));
            text_mobile_value.setText(prefHelper.getConUser().getData().getMobile());
            text_email_value.setText(prefHelper.getConUser().getData().getEmail());
        }
    }


    /**
     * Sets up a two-column grid with fixed size and nested scrolling turned off. The spacing
     * decoration is given the same column count of 2.
     */
    private void setListValues()
    {
        customerViewList = getCustomerView();

        GridLayoutManager gridlayoutManager = new GridLayoutManager(getDockActivity(),2);
        customer_layout_view.setHasFixedSize(true);
        customer_layout_view.setLayoutManager(gridlayoutManager);

        customer_layout_view.addItemDecoration(new GridSpacingItemDecoration(2, 12, true));
        customerAdapter = new CustomCustomerAdapter(getDockActivity(),customerViewList);
        customer_layout_view.setAdapter(customerAdapter);
        customer_layout_view.setNestedScrollingEnabled(false);
    }

    /**
     * Maps each card position to its screen. Cards 0, 1, 3, 4, 5, 9, 10, 11 and 12 first check
     * their Enable flag in prefHelper's ApplicationFlag and call showDisabledDialog when it is
     * false. Cards 2, 6, 7 and 8 open without a flag check. Every analytics call has its own
     * try/catch, so a logging error never stops the navigation.
     */
    private  void setListener()
    {
        customerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                switch (position)
                {
                    case 0: // due bills
                    {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableDuebillC()) {
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.dueBillServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Bill history gets the customer number as a string and the QID, with
                            // the last two arguments empty.
                            getDockActivity().addDockableFragment(BillHistoryFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID(), "", ""));
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                    case 1: // outstanding bills
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableOtherbillC())
                        {
                            // Unlike the due-bills card, this card navigates first and logs the
                            // event afterwards.
                            getDockActivity().addDockableFragment(OutstandingBillsPagerFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID(), "", "","",""));
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.otherBillServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                        else
                        {
                            showDisabledDialog();
                        }

                        break;
                    }
                    case 2: // my registered properties
                    {
                        getDockActivity().addDockableFragment(PropertiesFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID(), lang));
                        try {
                            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.myPropertyServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case 3: // service interruption
                    {
                        // Only this card posts its work through runOnUiThread. The whole flag
                        // check sits in an outer try/catch, so any exception from the check or the
                        // dialog is printed instead of thrown.
                        getDockActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (prefHelper.getCustomerEmployeeFlag().getData().getEnableServintrpC()) {
                                        serviceInterruptionDialog();
                                        try {
                                            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.serviceInterruptionServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                            }
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }else
                                    {
                                        showDisabledDialog();
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });


                        break;
                    }

                    case 4: // move in
                    {
                        if( prefHelper.getCustomerEmployeeFlag().getData().getEnableMovein()) {
                            moveInDialog();
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.moveInServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                    case 5: // move out
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableMoveout())
                        {
                            moveOutDialog();
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.moveOutServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                   case 6: // service tracking
                    {
                        // Passes the four lists created in onViewCreated, plus the QID and
                        // customer number, with an empty final argument.
                        getDockActivity().addDockableFragment(EServiceServiceTrackingFragment.newInstance(followUpInfoCustoms, parentNoItem, requestNoItem, requestTypeItem,prefHelper.getConUser().getData().getQID(),String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),""));
                       try {
                           if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                               KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.serviceTrackingClicked), prefHelper.getConUser().getData().getCustomerNumber());
                           }
                       }catch (Exception e)
                       {
                           e.printStackTrace();
                       }
                        break;
                    }

                    case 7: // calculate tarrif
                    {
                        getDockActivity().addDockableFragment(TariffMainFragment.newInstance());
                        try {
                            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.tariffServiceClicked), prefHelper.getConUser().getData().getCustomerNumber());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    }


                   case 8: // e-services
                    {
                        getDockActivity().addDockableFragment(EServicesFragment.newInstance(null));
                        try {
                            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.eServiceMenuClicked), prefHelper.getConUser().getData().getCustomerNumber());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    }


                    case 9: // e-zab
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableEzabC()) {
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.ezabClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // The event is logged before the E-ZAB lookup starts, because
                            // requestEzab navigates only later, from its callback.
                            requestEzab(prefHelper.getConUser().getData().getQID());
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                    case 10: // self meter reading
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableMeterreadC())
                        {
                            getDockActivity().addDockableFragment(SelfMeterReadingFragment.newInstance(true, "-1"));
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.selfMeterReadingClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                    case 11: // certificate request
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableCertC())
                        {
                            getDockActivity().addDockableFragment(
                                    CustomerCertificateFragmentNew.newInstance(prefHelper.getConUser().getData().getQID(), prefHelper.getCacheElecNoList(), "", prefHelper.getConUser().getData().getEmail(), "L"));
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.certificateRequestClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                    case 12: // payment history
                    {
                        if(  prefHelper.getCustomerEmployeeFlag().getData().getEnableHistoryC())
                        {
                            getDockActivity().addDockableFragment(PaymentHistoryFragment.newInstance(prefHelper.getConUser().getData().getCustomerNumber(), prefHelper.getConUser().getData().getQID()));
                            try {
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.paymentHistoryClicked), prefHelper.getConUser().getData().getCustomerNumber());
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else
                        {
                            showDisabledDialog();
                        }
                        break;
                    }

                }
            }
        });

    }


    /**
     * Validates the stored credential again on every resume and every pull to refresh. The QID
     * dialog appears only while prefHelper says it has not yet been shown, and showQIDDialog sets
     * that flag itself.
     */
    private void authenticateCustomer()
    {
        if (!prefHelper.getQIDDialogDisplayed())
        {
            showQIDDialog();
        }
        try
        {
            // A stored password means a fresh login: UserName and Password are trimmed and
            // encrypted into a payload with AES.getPayloadString. Otherwise the payload saved by
            // an earlier success is reused. If this block throws, payload keeps its previous value
            // and the request is still sent.
            if(!TextUtils.isEmpty(prefHelper.getConUserCredential().getPassword()))
            {
                 payload = AES.getPayloadString(
                        new ArrayList<>(Arrays.asList("UserName", "Password")),
                        new ArrayList<>(Arrays.asList(prefHelper.getConUserCredential().getUsername().trim(),
                                prefHelper.getConUserCredential().getPassword().trim())), getDockActivity());
            }else
            {
                payload = prefHelper.getConUserCredential().getPayload();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // The request pairs the payload with the app serial. Inside success, the result is judged
        // from the response body.
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        consumer.validateCustomer(new BeanConsumerUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                ConValidateWebResponse conValidateWebResponse = gson.fromJson(json, ConValidateWebResponse.class);
                try {
                    showNetworkAlert(false);
                    String data = String.valueOf(conValidateWebResponse.getData());
                    // Both fields are compared as strings. Error code 0 with data 1 authenticates,
                    // error code 0 with data 0 shows the failure alert, and any other error code
                    // shows the same alert.
                    if (String.valueOf(conValidateWebResponse.getErrorCode()).equalsIgnoreCase("0"))
                    {
                        if (!data.equalsIgnoreCase("0"))
                        {
                            authError = false;
                            /*
                            * Authenticated: store the credential payload and load the customer data
                            * */

                            prefHelper.putConUserCredential(new ConUserCredential(prefHelper.getConUserCredential().getUsername().trim(), payload));
                            // The dashboard fetches fresh customer data only after a successful
                            // check. Just before that, the credential is saved again with the
                            // trimmed username and this payload, so later calls find the payload
                            // in the stored credential.
                            getCustomerData();
                        }else
                        {
                            /*
                            * Error code is 0 but data is 0: authentication failed
                            * */
                            authError = true;
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yesBtnTitle = getString(R.string.dialog_ok);
                            String message = getString(R.string.unabletoauthenticate);
                            String title = getString(R.string.unableauthenticate);
                            alertDialogBuilder.setTitle(title);
                            alertDialogBuilder.setMessage(message);
                            // Confirming the alert wipes the cached customer data, pops to the
                            // first back-stack entry, finishes MainActivity and starts a new one.
                            // Touching outside the alert does not close it.
                            alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    resetCustomerDetails();
                                    getDockActivity().popBackStackTillEntry(0);
                                    getMainActivity().finish();
                                    Intent intent = new Intent(getDockActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            });
                            AlertDialog dialog = alertDialogBuilder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                    }else
                    {
                        /*
                           * Error code is not 0: authentication failed
                           * */
                        authError = true;
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yesBtnTitle = getString(R.string.dialog_ok);
                        String message = getString(R.string.unabletoauthenticate);
                        String title = getString(R.string.unableauthenticate);
                        alertDialogBuilder.setTitle(title);
                        alertDialogBuilder.setMessage(message);
                        // Same reset-and-restart path as the data-0 case above.
                        alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                resetCustomerDetails();
                                getDockActivity().popBackStackTillEntry(0);
                                getMainActivity().finish();
                                Intent intent = new Intent(getDockActivity(), MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }catch (Exception e)
                {
                    // An error while handling the body is treated like a network failure: the
                    // retry strip appears and authError is set.
                    showNetworkAlert(true);
                    authError = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP errors show the retry strip. Tapping it reruns getCustomerData
                // without a new validation.
                showNetworkAlert(true);
                authError = true;
            }
        });
    }

    /**
     * Latest customer-details response, written by the getCustomerData callback.
     */
    CustomerBeanData customerBeanData = null;
    /**
     * Fetches the customer's details by customer number and updates the header, the card values
     * and the caches. It reads the cached login user, so it relies on a customer being logged in.
     */
    private  void getCustomerData()
    {
        showNetworkAlert(false);
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String customerNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        consumer.getCustomerDeatils(new CustomerData(customerNo,"",""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(o);
                customerBeanData =  gson.fromJson(json, CustomerBeanData.class);

                // The bean is cached and both service caches are cleared before the error code is
                // checked, so even an error response replaces the cached customer bean.
                prefHelper.putCustomerUser(customerBeanData);
                prefHelper.putServiceConnectionWebResponse(null);
                prefHelper.putServiceTrackingWebResponse(null);

                try{
                    // The code is parsed as a double and then truncated, so 0 and 0.0 both count
                    // as success. A non-numeric code throws into the catch below, which shows the
                    // retry strip.
                    double err = Double.valueOf(Double.parseDouble(customerBeanData.getErrorCode())).intValue();
                    int errorCode = Double.valueOf(err).intValue();

                    if (errorCode == 0)
                    {
                        if (customerBeanData.getData() != null)
                        {

                            /*
                           Update the customer details into the prepopulated UI
                             */
                            showNetworkAlert(false);
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            {
                                tv_profile_name.setText(customerBeanData.getData().getNameEn());
                            }else
                            {
                                tv_profile_name.setText(customerBeanData.getData().getNameAr());
                            }

                            text_qid_value.setText(String.valueOf(customerBeanData.getData().getQID()));
                            text_mobile_value.setText(customerBeanData.getData().getMobile());
                            text_email_value.setText(customerBeanData.getData().getEmail());

                            qId = customerBeanData.getData().getQID();

                            String outstndingAmnt = "0";
                            String propertyCount = "0";
                            String dueBillCount = "0";
                            String qrText = getString(R.string.qr);

                            // Amounts are rounded to three places and formatted with US grouping,
                            // which by default also keeps at most three fraction digits. For
                            // example, an other-bill amount of 1234.5678 becomes 1,234.568 and is
                            // shown followed by the qr string. A null amount keeps the default 0,
                            // while an unparsable one throws into the outer catch.
                            if (customerBeanData.getData().getOtherBillAmount() != null)
                            {
                                double otherBill = Double.parseDouble(customerBeanData.getData().getOtherBillAmount());
                                otherBill = round(otherBill,3);

                                outstndingAmnt = NumberFormat.getNumberInstance(Locale.US).format(otherBill);

                            }

                            if (customerBeanData.getData().getPropertyCount() != null)
                            {
                                double propCount = Double.parseDouble(customerBeanData.getData().getPropertyCount());
                                propCount = round(propCount,3);

                                propertyCount = NumberFormat.getNumberInstance(Locale.US).format(propCount);

                            }


                            // The due-bill count has its own try/catch, so a null or unparsable
                            // value shows -- instead of stopping the refresh.
                            try {
                                if (customerBeanData.getData().getDueBillCount() != null) {
                                    double dueBill = Double.parseDouble(customerBeanData.getData().getDueBillCount());
                                    dueBill = round(dueBill, 3);
                                    dueBillCount = NumberFormat.getNumberInstance(Locale.US).format(dueBill);
                                } else {
                                    dueBillCount = "--";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dueBillCount = "--";
                            }

                            // These replace the first three cards, which getCustomerView created
                            // with empty values.
                            customerAdapter.updateItem(new CustomerView(0, getString(R.string.duebills), 0, dueBillCount, getString(R.string.due_bills)));
                            customerAdapter.updateItem(new CustomerView(1, getString(R.string.outstandingbills), 0, outstndingAmnt+" "+qrText, getString(R.string.totaloutstanding)));
                            customerAdapter.updateItem(new CustomerView(2, getString(R.string.myproperties), 0, propertyCount, getString(R.string.registredproperties)));


                            // customerUpdate is posted to the UI thread because it may build and
                            // show a dialog. Its errors are printed, not thrown.
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        customerUpdate();
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            // Starts two more independent requests. getPremiseType then triggers
                            // the SMS-language check.
                            getMeterNumber(qId);
                            getPremiseType();

                            // Copies the fresh mobile and email into the cached login response, so
                            // screens that read getConUser see the updated contact details.
                            ConUserInfoWebResponse conUserInfoWebResponse = prefHelper.getConUser();
                            ConInfo conData = prefHelper.getConUser().getData();
                            conData.setMobile(customerBeanData.getData().getMobile());
                            conData.setEmail(customerBeanData.getData().getEmail());
                            conUserInfoWebResponse.setData(conData);
                            prefHelper.putConUser(conUserInfoWebResponse);

                            // The preferred language from the server is stored as the
                            // communication language.
                            prefHelper.setCommunicationLanguage(customerBeanData.getData().getPreferedLanguage());
                        }


                    }else
                    {
                        // A non-zero code shows the retry strip. Code 0 with null data leaves the
                        // screen as it was.
                        showNetworkAlert(true);
                    }


                }catch (Exception e)
                {
                    showNetworkAlert(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showNetworkAlert(true);
            }
        });
    }

    /*
      Get the user notification sms sent language

       */

    private void getUserSmsInfo(final String conNumber, final String userType) {
        // Asks the server whether an SMS language is set for this number and user type. The
        // chooser opens only when the code is 0, the fragment is visible and data is false, and
        // the choice is passed to setUserSmsInfo. Failures and other results are ignored.
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.getUserSMSLanguage(new BeanGetUserSMSLanguage(conNumber, userType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                BeanUserSmsLangWebResponse webResponse = gson.fromJson(json, BeanUserSmsLangWebResponse.class);
                try {
                    int errorCode = Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        /*
                        * Show the dialog only when the response data is false
                        *
                        * */
                        if (getDockActivity() != null && isVisible() && webResponse.getData() == false) {

                            final SmsLanguageAlertDialog alertDialogListDept = new SmsLanguageAlertDialog(getDockActivity(),
                                    getString(R.string.smschooselang), userType);
                            alertDialogListDept.setOnSubmitActionListener(new IMessage() {
                                @Override
                                public void messageReceived(String message) {
                                    setUserSmsInfo(conNumber, userType, message);

                                }
                            });

                            if(getDockActivity() != null) {
                                getDockActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As with the update prompt, an earlier SMS dialog under
                                        // the same tag is removed before this one is shown, so
                                        // only one is open at a time.
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        Fragment prev = getFragmentManager().findFragmentByTag("customerSMSDialog");
                                        if (prev != null) {
                                            ft.remove(prev);
                                            ((DialogFragment) prev).dismiss();
                                        }
                                        ft.addToBackStack(null);
                                        alertDialogListDept.show(ft, "customerSMSDialog");
                                    }
                                });
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /*
     Set the user sms language

    */

    private void setUserSmsInfo(String conNumber, String userType, String message)
    {
        // Saves the chosen SMS language with the app serial, showing loading until a reply
        // arrives. Code 0 with data true gives the success alert, while data false or any other
        // code gives the unsuccessful alert. A handling error or transport failure gives a
        // snackbar if the fragment is still attached.
        loadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.insertUserSMSLanguage(new BeanInsertUserSMSLanguage(conNumber, userType, message, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                // Loading is ended before the body is parsed into the bean, so it stops even if
                // that parse fails.
                loadingFinished();
                BeanUserSmsLangWebResponse webResponse = gson.fromJson(json, BeanUserSmsLangWebResponse.class);
                try {
                    int errorCode = Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        if (webResponse.getData() == true)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yesBtnTitle = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder.setMessage(getString(R.string.requestsuccessfull));


                            alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = alertDialogBuilder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }else
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yesBtnTitle = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));


                            alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = alertDialogBuilder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yesBtnTitle = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.app_name));
                        alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));


                        alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertDialogBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception e) {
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


    /*
   Get the meter reading info details
    */

    private void getMeterNumber(String qId)
    {
        // Loads meter info for the QID and caches three parallel lists built from the same records
        // in the same order. Index i in the electricity, last-reading-date and water lists
        // therefore describes one record. Null data leaves the old lists cached, an empty array
        // stores three empty lists, and failures are ignored.
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.meterReadingGetInfo(new PostMeterReadingInfo("-1", qId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final Gson gson = new Gson();
                String json = gson.toJson(o);
                BeanMeterReadingInfo beanMeterReadingInfo = gson.fromJson(json, BeanMeterReadingInfo.class);

                try
                {
                    ArrayList<String> elecNo = new ArrayList<>();
                    if (beanMeterReadingInfo.getData() != null)
                    {
                        for (int i = 0; i<beanMeterReadingInfo.getData().size();i++)
                        {
                            elecNo.add(beanMeterReadingInfo.getData().get(i).getElecMeterNumber());
                        }

                        prefHelper.putElecNoList(elecNo);

                        /*
                       Last meter reading date value list
                         */

                        ArrayList<String> lastReadingDateList = new ArrayList<>();

                        for (int i = 0; i<beanMeterReadingInfo.getData().size();i++)
                        {
                            lastReadingDateList.add(beanMeterReadingInfo.getData().get(i).getElecLastDateReading());
                        }
                        prefHelper.putLastMeterDatesList(lastReadingDateList);



                        ArrayList<String> waterNo = new ArrayList<>();
                        for (int i = 0; i<beanMeterReadingInfo.getData().size();i++)
                        {
                            waterNo.add(beanMeterReadingInfo.getData().get(i).getWatMeterNumber());
                        }
                        prefHelper.putWaterNoList(waterNo);

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Fetches premises types in the app language through the new-service factory and caches them.
     * Both success and failure then call getUserSmsInfo with user type C, so the SMS check runs
     * whether or not this call works.
     */
    private void getPremiseType()
    {
        WebServiceConsumer consumer = WebServiceFactory.createNewService(WebServiceConsumer.class, "", "");
        consumer.getPremisType(prefHelper.getApplicationLanguage(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonElement = gson.toJson(o);
                BeanPremisesType beanPremisesType = gson.fromJson(jsonElement, BeanPremisesType.class);
                try {
                    prefHelper.putPremisesList(beanPremisesType);
                    if (prefHelper.getConUser() != null) {
                        String val = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
                        getUserSmsInfo(val, "C");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    String val = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
                    getUserSmsInfo(val, "C");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    E-ZAB
     */


    public void requestEzab(String qid) {

        // Looks up the customer's E-ZAB PIN by QID. Loading starts here and ends in showPinNo on
        // success, or directly in failure.
        loadingStarted();


        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.verificationQIDWithPIN(new BeanVerificationQIDWithPIN(qid),new Callback<Object>() {
            @Override
            public void success(Object s, Response response) {

                Gson gson = new Gson();
                String jsonElement = gson.toJson(s);
                BeanVerificationQIDWithPINWebResponse beanVerificationQIDWithPINWebResponse = gson.fromJson(jsonElement,BeanVerificationQIDWithPINWebResponse.class);

                try{
                    showPinNo(beanVerificationQIDWithPINWebResponse);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }


    /**
     * When the reply has data and a non-null PIN, it opens EzabRequestFragment with the login
     * response and the whole verification reply. Otherwise an alert says no E-ZAB was found.
     */
    private void showPinNo(BeanVerificationQIDWithPINWebResponse beanVerificationQIDWithPINWebResponse)
    {
        loadingFinished();
        if (beanVerificationQIDWithPINWebResponse.getData() != null && beanVerificationQIDWithPINWebResponse.getData().getPin() != null) {
            getDockActivity().addDockableFragment(EzabRequestFragment.newInstance(prefHelper.getConUser(), beanVerificationQIDWithPINWebResponse, true));
        }else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String yesBtnTitle = getString(R.string.dialog_ok);
            alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
            alertDialogBuilder.setMessage(getResources().getString(R.string.noezabfound));
            alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Fetches per-customer feature flags using the customer number, device UUID and QID. On
     * success it sets IS_NEW_CUSTOMER_SERVER, may prompt for an update, shows the notification
     * count and stores the flags that the grid handlers read.
     */
    private void getFlags()
    {
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String customerNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        consumer.getFlagDetails(new CustomerData(customerNo,"", getMainActivity().getUUID(), prefHelper.getConUser().getData().getQID()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try
                {
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    flagData =  gson.fromJson(json, ApplicationFlag.class);

                    // A static field, so the value lasts for the rest of the process until another
                    // getFlags reply changes it.
                    if (flagData.getData().isEnable_NewServers())
                    {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    }else
                    {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }

                    // The update check runs only when the server sends a non-empty Android
                    // version.
                    if(flagData.getData().getAndroidVersion() != null && !"".equalsIgnoreCase(flagData.getData().getAndroidVersion())) {

                        showUpdateAlert(flagData.getData().getAndroidVersion());
                    }

                    showNotificationCount(flagData);

                    prefHelper.putCustomerEmployeeFlag(flagData);


                } catch (Exception e)
                {
                    // Even when handling fails part way, flagData is stored as it stands: the new
                    // parse, or the previous object if parsing itself threw.
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    e.printStackTrace();
                }



                // The banner logic sits outside the try, so it runs after either branch. It needs
                // the fragment attached and a non-null flag payload. Trimmed values OB and DB both
                // show the banner, and any other value or null hides it.
                if(getActivity() != null && isAdded() && prefHelper.getCustomerEmployeeFlag().getData() != null)
                {
                    if(prefHelper.getCustomerEmployeeFlag().getData().getOutStandingBillAlert() != null)
                    {
                        switch (prefHelper.getCustomerEmployeeFlag().getData().getOutStandingBillAlert().trim())
                        {
                            case "OB":
                            {
                                showOutStandingAlert(true);
                                break;
                            }

                            case "DB":
                            {
                                showOutStandingAlert(true);
                                break;
                            }

                            default:
                                showOutStandingAlert(false);
                        }
                    }else
                    {
                        showOutStandingAlert(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Shared message for cards whose feature flag is off, shown only while the fragment is
     * attached.
     */
    private void showDisabledDialog()
    {
        if (getDockActivity() != null && isAdded()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String yesBtnTitle = getString(R.string.dialog_ok);
            alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
            alertDialogBuilder.setMessage(getResources().getString(R.string.service_not_available));
            alertDialogBuilder.setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows the bubble with the count when the count is above 0. A count of 0 leaves the bubble as
     * it was instead of hiding it.
     */
    private void showNotificationCount(ApplicationFlag flagData)
    {
        if (flagData.getData().getNotificationCount()>0) {
            getTitleBar().showNotificationBubble(true);
            getTitleBar().setNotificationCount(flagData.getData().getNotificationCount() + "");
        }
    }

    /**
     * Prompts only when Version reports the server version as higher than the stored app version
     * and the fragment is visible. The button first tries the store app's market URI. If starting
     * it throws, for example because no activity can handle it, the web store page opens instead.
     * Touching outside the dialog does not close it.
     */
    private void showUpdateAlert(String version) {
        Version latestVersion = new Version(version);
        if (latestVersion.isHigherThan(prefHelper.getAppVersion())) {
            if (getDockActivity() != null && isVisible()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(getResources().getString(R.string.update_title));
                builder.setMessage(getString(R.string.appUpdate));
                builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        String appPackageName = getDockActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    }

    /*
       Send the app configuration and device details of the customer.
         */

    private void customerConfigUpdate() {
        // Sends the app serial, QID, customer number, FCM token, language, app version, OS version
        // and device name to the server. OS and device fall back to Not found when OSHelper
        // returns null or throws. Both the reply and any failure are ignored.
        String os = "Not found";
        String device_name = "Not found";

        try {
            if (OSHelper.getVersionName() != null) {
                os = OSHelper.getVersionName();
            }

            if (OSHelper.getDeviceName() != null) {
                device_name = OSHelper.getDeviceName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.appCusConfigUpdate(new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), prefHelper.getConUser().getData().getQID(),
                String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), os, device_name), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Reads the latest version string and compares it with the app version as doubles, so 2.5
     * against 2.4 gives a prompt that uses the same store-then-web button as showUpdateAlert. Any
     * parse error is swallowed and then no prompt appears.
     */
    private void checkForUpdate() {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getCurrentVersion(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String JSON = gson.toJson(o);

                try {
                    VersionWebResponse versionResponse = gson.fromJson(JSON, VersionWebResponse.class);
                    if (versionResponse.getData() != null) {
                        Double latestVersion = Double.valueOf(versionResponse.getData());

                        Double appVersion = Double.valueOf(prefHelper.getAppVersion());

                        if (latestVersion > appVersion) {
                            if (getDockActivity() != null && isVisible()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.update_title));
                                builder.setMessage(getString(R.string.appUpdate));
                                builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        String appPackageName = getDockActivity().getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (Exception e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }

                        }


                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Stores a blank ApplicationFlag, so no flags from an earlier customer remain while getFlags
     * is pending.
     */
    private void setDefaultFlags()
    {
        flagData = new ApplicationFlag();

        prefHelper.putCustomerEmployeeFlag(flagData);

    }


    /**
     * Shows the QID verification dialog and marks it as shown straight away, so
     * authenticateCustomer does not show it again even if it is closed without submitting.
     * Submitting only dismisses it.
     */
    private void showQIDDialog()
    {
        final QIDVerificationDialog qidVerificationDialog = new QIDVerificationDialog(getDockActivity());
        qidVerificationDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                qidVerificationDialog.dismiss();
            }
        });

        qidVerificationDialog.show(getDockActivity().getFragmentManager(),"");
        prefHelper.putQIDDialogDisplayed(true);
    }


}
