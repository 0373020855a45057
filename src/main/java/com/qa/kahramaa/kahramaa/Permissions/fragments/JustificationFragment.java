/*
 * Hosts a two-tab screen of justification entries for one employee, whose id arrives in the
 * arguments under EID. On view creation it sets up the title bar, offers the onboarding dialog
 * once, and then either opens a tab straight away from a list already cached in prefHelper or
 * fetches the list from the web service. A successful fetch caches the response, may show a
 * one-time launch alert, and then opens the first tab. Failures raise an error dialog whose OK
 * closes the screen. Every tab change goes through setSelection, which toggles the indicator lines
 * and replaces the child fragment in fragment_container.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class JustificationFragment extends BaseFragment {
    @InjectView(R.id.fragment_container)
    private FrameLayout fragContainer;

    @InjectView(R.id.permission_apply_info_line)
    private View permission_apply_info_line;

    @InjectView(R.id.permission_history_info_line)
    private View permission_history_info_line;

    @InjectView(R.id.permission_apply_layout)
    private LinearLayout permission_apply_layout;

    @InjectView(R.id.permission_history_layout)
    private LinearLayout permission_history_layout;

    /**
     * Bundle key written by newInstance and read back in onViewCreated.
     */
    public static String EID = "eId";
    private String employeeId = "";
    /**
     * Guards displayLaunchAlert so the launch alert appears at most once per fragment instance; it
     * is not persisted, so a new instance shows it again.
     */
    private boolean isPreviousMonthAlertDisplayed;
    /**
     * Filled from the prefHelper cache inside displayLaunchAlert just before its fields are read.
     */
    private PermissionListWebResponse permissionListWebResponse;
    /**
     * Index of the open tab, 0 for the apply list and 1 for history. It outlives the view, so when
     * the view is rebuilt with a cached list, onViewCreated reopens the same tab.
     */
    private int selectedTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission, null);
    }

    /**
     * Use this factory rather than the bare constructor: onViewCreated reads the id through
     * getArguments(), which would be null without this Bundle.
     */
    public static JustificationFragment newInstance(String eid) {
        JustificationFragment fragment = new JustificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, eid);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar gets the justification heading and a back button, with no header image or
        // settings button; the footer is hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.justification_title_dashboard));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        employeeId = getArguments().getString(EID);
        // The onboarding flag is cleared even when showOnBoarding returns without showing
        // anything. So the onboarding gets only this one chance.
        if (prefHelper.getJustificationOnboarding() == true && getDockActivity() != null && isAdded()) {
            showOnBoarding();
            prefHelper.putJustificationOnboarding(false);
        }

        // A cached list skips the network entirely. The cache slot is the same one
        // PermissionFragment uses through getPermissionList and putPermissionList, so a list
        // stored by either screen satisfies this check.
        if (prefHelper.getPermissionList() != null) {
            if (getDockActivity() != null && isAdded()) {
                setSelection(selectedTab);
            }
        } else {
            // No cache, so fetch and let the callbacks pick the tab.
            permissionList(employeeId);
        }

    }

    /**
     * Builds the justification onboarding dialog and shows it on the UI thread through a
     * transaction on the fragment manager that holds this fragment.
     */
    private void showOnBoarding() {
        final OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.JUSTIFICATION_ONBOARDING, true, null, null);
        if (onBoardingScreenCustomized != null && !onBoardingScreenCustomized.isVisible() && getDockActivity() != null && isAdded()) {
            // The submit listener ignores every message, so submitting has no effect here.
            onBoardingScreenCustomized.setOnSubmitActionListener(new IMessage() {
                public void messageReceived(String message) {
                }
            });

            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Any earlier dialog under the "onBrd" tag is removed in the same
                        // transaction, keeping a single onboarding dialog on screen.
                        Fragment prev = getFragmentManager().findFragmentByTag("onBrd");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // The back stack entry lets the back button dismiss the dialog by popping
                        // it.
                        ft.addToBackStack(null);


                        onBoardingScreenCustomized.show(ft, "onBrd");


                    }
                });
            }
        }
    }

    /**
     * Swaps the tab content through the child fragment manager, so the tab fragments belong to
     * this fragment and go away with it. commitAllowingStateLoss lets the swap run even when a
     * network callback arrives after the state has been saved, where commit would throw; the
     * change may then be lost on restore.
     */
    private void setFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (prefHelper.getEmpId() != null) {
                // Logs a screen view keyed by the runtime class name. Integer.parseInt throws on a
                // non-numeric id such as "E123"; the catch swallows that, so the screen still
                // resumes.
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.permission_frag), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Taps on both tabs are routed to onClick below.
        permission_apply_layout.setOnClickListener(this);
        permission_history_layout.setOnClickListener(this);
    }


    /**
     * n is 0 for the apply tab; any other value, not just 1, opens history. Each call builds a
     * fresh child fragment, so re-selecting the open tab reloads it.
     */
    private void setSelection(int n) {
        selectedTab = n;


        if (n == 0) {
            permission_apply_info_line.setVisibility(View.VISIBLE);
            permission_history_info_line.setVisibility(View.GONE);
            // This true, against the false that PermissionFragment passes, is the only difference
            // in how the two hosts create their tab fragments.
            setFragment(NonAppliedPermissionListFragment.newInstance(employeeId, true));

        } else {
            permission_apply_info_line.setVisibility(View.GONE);
            permission_history_info_line.setVisibility(View.VISIBLE);
            setFragment(PermissionHistoryFragment.newInstance(employeeId, true));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_apply_layout:
                setSelection(0);
                break;
            case R.id.permission_history_layout:
                setSelection(1);
                break;
            // Taps on any other view are ignored.
            default:
                break;
        }
    }


    /**
     * Fetches the justification list for employeeId asynchronously. loadingStarted is paired with
     * loadingFinished as the first step of both callbacks, so the progress indicator clears on
     * every outcome.
     */
    private void permissionList(String employeeId) {
        loadingStarted();
        Calendar calendar = Calendar.getInstance();

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getJustificationList(new BeanPermissionWebService(employeeId), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The callback is typed Object, so the body is turned back into JSON and reparsed
                // as PermissionListWebResponse.
                String jsonString = gson.toJson(object);

                PermissionListWebResponse data;
                try {
                    data = gson.fromJson(jsonString, PermissionListWebResponse.class);


                    // The code arrives as a string that is parsed as a double and then truncated.
                    // "0", "0.0" and even "0.7" count as success, while "1.0" is an error. A null
                    // or non-numeric code throws and lands in the catch below.
                    if (Double.valueOf(Double.parseDouble(data.getErrorCode())).intValue() == 0) {

                        // Only a zero code updates the cache, so an error response leaves the
                        // cache as it was.
                        prefHelper.putPermissionList(data);
                    } else {
                        // Any language other than "ar" gets the English message.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            displayErrorMessage(data.getARErrorMessage());
                        } else {
                            displayErrorMessage(data.getENErrorMessage());
                        }
                    }
                    if (getDockActivity() != null && isAdded()) {
                        // The launch alert runs only when the data carries isShowPermission and a
                        // non-empty justification list; otherwise the first tab opens directly. On
                        // an error code this still runs after the error dialog was raised.
                        if (data.getData() != null && data.getData().isShowPermission() && data.getData().getJustificationList()!=null && data.getData().getJustificationList().size() > 0) {
                            displayLaunchAlert();
                        } else {
                            setSelection(0);
                        }
                    } else {
                        setSelection(0);
                    }
                } catch (Exception ex) {
                    // A parse or handling failure opens the first tab and raises the generic
                    // failure dialog, whose OK closes the screen.
                    if (getDockActivity() != null && isAdded()) {
                        setSelection(0);
                        displayErrorMessage(getString(R.string.requestunsuccess));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    setSelection(0);
                    displayErrorMessage(getString(R.string.requestunsuccess));
                }
            }
        });
    }

    /**
     * Shows the launch alert once per instance and opens the first tab only when the user taps OK;
     * later calls open the first tab straight away.
     */
    private void displayLaunchAlert() {

        if (isPreviousMonthAlertDisplayed == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle("" + getResources().getString(R.string.justification_title_dashboard));
            String alert = "";
            try {
                // The text comes from the cached copy, not the fresh response. When nothing is
                // cached, the null access throws and the catch falls back to the general message.
                permissionListWebResponse = prefHelper.getPermissionList();

                // A present justification message leads the alert, followed by a blank line. "en"
                // selects the English text and every other language the Arabic one.
                if (!TextUtils.isEmpty(permissionListWebResponse.getData().getJustificationMessage()))
                 {
                      if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        alert = permissionListWebResponse.getData().getJustificationMessage()+"<br/> <br/>";
                      else
                          alert = permissionListWebResponse.getData().getJustificationMessageAr()+"<br/> <br/>";
                }

                // A positive previous-month balance is set in bold colour inside the
                // justification_open_alert format; zero or a negative balance uses the general
                // text. For a balance of 125 the inserted part reads 02:05.
                if (permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob() > 0) {

                    String varianceMessageFormat = "<b><font color='#9c0058'>" + secondsToString(permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob()) + "</font></b> ";
                    alert = alert + String.format(getResources().getString(R.string.justification_open_alert), varianceMessageFormat);

                } else {
                    alert = alert + getResources().getString(R.string.justification_open_alert_general);
                }
            } catch (Exception ex) {
                // Any failure discards the partial text, including the justification message, and
                // shows only the general text.
                alert = getResources().getString(R.string.justification_open_alert_general);
            }
            //Converting into HTML-formatting text to display as styled text in display
            builder.setMessage(Html.fromHtml(alert));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The tab opens only from this button.
                    setSelection(0);
                }
            });
            final AlertDialog dialog = builder.create();

            // Taps outside the dialog don't dismiss it, so OK is the way on to the tab.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            isPreviousMonthAlertDisplayed = true;
        } else {
            setSelection(0);
        }
    }

    /**
     * Shows alert in a dialog titled with the justification heading. OK dismisses it and pops this
     * fragment off the dock activity, so every error ends by leaving the screen.
     */
    private void displayErrorMessage(String alert) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle("" + getResources().getString(R.string.justification_title_dashboard));
        builder.setMessage(alert);


        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getDockActivity().popFragment();
            }
        });
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * Splits pTime into whole sixties and a remainder, each padded to two digits. 125 gives
     * "02:05", 59 gives "00:59", and 6000 gives "100:00", because %02d only sets a minimum width.
     * Locale.ENGLISH keeps Western digits whatever the app language.
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH, "%02d:%02d", pTime / 60, pTime % 60);
    }
}
