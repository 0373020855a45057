/*
 * Hosts a two-tab permission screen for one employee, with an apply list and a history list
 * swapped inside fragment_container. On view creation it sets up the title bar with the permission
 * heading and offers the permission onboarding once. It then either reopens the remembered tab
 * from a cached list or fetches the permission list. After a fetch the first tab always opens,
 * with no launch alert, and errors raise a dialog whose OK pops the screen. The prefHelper list
 * cache is shared with JustificationFragment, so a response stored by either screen lets the other
 * skip its request.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PermissionFragment extends BaseFragment {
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
     * Bundle key used by newInstance to store the employee id and by onViewCreated to read it
     * back.
     */
    public static String EID = "eId";
    private String employeeId = "";
    private boolean isPreviousMonthAlertDisplayed;
    /**
     * Index of the open tab, 0 for apply and 1 for history. It survives view recreation, so a
     * rebuilt view with a cached list reopens the tab last shown.
     */
    private int selectedTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permission, null);
    }

    /**
     * Use this factory: onViewCreated reads the id through getArguments(), which is null on an
     * instance built with the bare constructor.
     */
    public static PermissionFragment newInstance(String eid) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, eid);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        employeeId = getArguments().getString(EID);
        // The flag is cleared right after the first attempt whether or not the dialog showed, so
        // onboarding is offered only once.
        if (prefHelper.getPermissionOnboarding() == true && getDockActivity() != null && isAdded()) {
            showOnBoarding();
            prefHelper.putPermissionOnboarding(false);
        }

        // A cached list skips the request and restores selectedTab; only a missing cache triggers
        // permissionList.
        if (prefHelper.getPermissionList() != null) {
            if (getDockActivity() != null && isAdded()) {
                setSelection(selectedTab);
            }
        } else {
            permissionList(employeeId);
        }

    }

    /**
     * Shows the permission onboarding dialog from the UI thread, through a transaction on the
     * fragment manager that holds this fragment.
     */
    private void showOnBoarding() {
        final OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.PERMISSION_ONBOARDING, true, null, null);
        if (onBoardingScreenCustomized != null && !onBoardingScreenCustomized.isVisible() && getDockActivity() != null && isAdded()) {
            // The submit listener does nothing with the message.
            onBoardingScreenCustomized.setOnSubmitActionListener(new IMessage() {
                public void messageReceived(String message) {
                }
            });


            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Removing any dialog already tagged "onBrd" in the same transaction keeps
                        // only one on screen. The back stack entry lets back dismiss it.
                        Fragment prev = getFragmentManager().findFragmentByTag("onBrd");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        if (onBoardingScreenCustomized != null) {
                            onBoardingScreenCustomized.show(ft, "onBrd");
                        }

                    }
                });
            }
        }
    }





    /**
     * Replaces the tab content through the child fragment manager with a fade.
     * commitAllowingStateLoss avoids the exception commit would throw if a callback arrives after
     * state is saved, at the cost of the change possibly not being restored.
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
                // The analytics event is named by the runtime class. A non-numeric employee id
                // makes parseInt throw, and the catch only prints it, so resuming continues.
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.permission_frag), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        permission_apply_layout.setOnClickListener(this);
        permission_history_layout.setOnClickListener(this);
    }


    /**
     * Records n and shows the matching indicator line; 0 opens the apply list and any other value
     * the history list. A new child fragment is built on every call.
     */
    private void setSelection(int n) {
        selectedTab = n;


        if (n == 0) {
            permission_apply_info_line.setVisibility(View.VISIBLE);
            permission_history_info_line.setVisibility(View.GONE);
            // Passing false here, where JustificationFragment passes true, is what sets the two
            // screens' tab fragments apart.
            setFragment(NonAppliedPermissionListFragment.newInstance(employeeId, false));

        } else {
            permission_apply_info_line.setVisibility(View.GONE);
            permission_history_info_line.setVisibility(View.VISIBLE);
            setFragment(PermissionHistoryFragment.newInstance(employeeId, false));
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
            default:
                break;
        }
    }


    /**
     * Requests the permission list for employeeId. Each callback starts with loadingFinished, so
     * the indicator started here always ends.
     */
    private void permissionList(String employeeId) {
        loadingStarted();
        Calendar calendar = Calendar.getInstance();

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getPermissionList(new BeanPermissionWebService(employeeId), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The body comes back as a plain Object, so it is written to JSON and parsed again
                // as PermissionListWebResponse.
                String jsonString = gson.toJson(object);

                PermissionListWebResponse data;
                try {
                    data = gson.fromJson(jsonString, PermissionListWebResponse.class);


                    // The code string is parsed as a double and truncated toward zero. "0", "0.0"
                    // and "0.5" all count as success, "2" does not, and text that isn't a number
                    // throws into the catch.
                    if (Double.valueOf(Double.parseDouble(data.getErrorCode())).intValue() == 0) {

                        // Only success updates the shared cache.
                        prefHelper.putPermissionList(data);
                    } else {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            displayErrorMessage(data.getARErrorMessage());
                        } else {
                            displayErrorMessage(data.getENErrorMessage());
                        }
                    }
                    // The first tab opens after both outcomes, so on an error code the list shows
                    // behind the error dialog.
                    if (getDockActivity() != null && isAdded()) {
                        setSelection(0);
                    }
                } catch (Exception ex) {
                    // Bad or unparseable bodies fall back to the first tab plus the generic
                    // failure dialog.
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
     * Error dialog titled with the permission heading. Outside taps are ignored, and OK dismisses
     * it and pops this fragment, leaving the screen.
     */
    private void displayErrorMessage(String alert) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle("" + getResources().getString(R.string.permission_title_dashboard));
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
}
