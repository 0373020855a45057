/*
 * Shows either compensation or package details for one employee, switched by a two-item spinner.
 * onViewCreated reads the employee response from the argument bundle, fills the spinner and loads
 * compensation details. The spinner listener is attached in onViewCreated and onResume and removed
 * in onPause; it loads compensation details for position 0 and package details for position 1.
 * Both loads share one RecyclerView: each clears its adapter, sets the package header's visibility
 * and, on success, installs a new adapter. Server error codes show the server message in Arabic or
 * English, while failed requests and parse errors show a generic message.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.CompensationDetailsAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.PackageDetailsAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseGetCompensationInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BasePackageInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetCompensationInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetCompensationInfoRequest;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.KeyValBean;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CompensationFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    public static String EMP = "EMP";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.spin_compensation)
    private Spinner spinnerCompensation;
    @InjectView(R.id.rv_compensation)
    private RecyclerView rvCompensations;
    /**
     * Header row for package rows, shown only while package details are requested, through
     * setPackageDetailsVisible.
     */
    @InjectView(R.id.item_package_details)
    private LinearLayout packageDetailsHeader;
    private EmpDirInfoWebResponse empDirInfoWebResponse;

    private ItemTypeSpinnerAdapterUpdated compensationSpinnerAdapter;
    private PackageDetailsAdapter packageDetailsAdapter;
    private CompensationDetailsAdapter compensationDetailsAdapter;
    private boolean isVisibleToUser = false;

    /**
     * Each holds the last parsed response of its request and is overwritten by the next success
     * callback; nothing else here reads them.
     */
    private BaseGetCompensationInfo baseGetCompensationInfo;
    private BasePackageInfo basePackageInfo;

    /**
     * Instantiate the layout view associated with the fragment
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_compensation, null, false);
        return view;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        compensationSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        // List order fixes the spinner positions: 0 is compensation details and 1 is package
        // details, matching the switch in the listener.
        compensationSpinnerAdapter.addItems(getCompensations());
        compensationSpinnerAdapter.setTextColor(R.color.employee_purple_text_color);
        compensationSpinnerAdapter.returnActualCount(true);
        spinnerCompensation.setAdapter(compensationSpinnerAdapter);
        rvCompensations.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rvCompensations.setHasFixedSize(false);
        setOnItemSelectedListeners();

        // Loads compensation details at once, matching position 0, the spinner's first item;
        // without an argument nothing loads.
        if (empDirInfoWebResponse != null) {
            getCompensationInfo(new GetCompensationInfoRequest(getEmployeeId()));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener while paused stops selection callbacks from starting requests;
        // onResume attaches a new one.
        spinnerCompensation.setOnItemSelectedListener(null);
    }

    /**
     * Set all the listeners to the instantiated ui elements
     */
    @Override
    protected void setListeners() {

    }

    private ArrayList<String> getCompensations() {
        ArrayList<String> tmpList = new ArrayList<>();
        tmpList.add(getString(R.string.compensation_details));
        tmpList.add(getString(R.string.package_details));
        return tmpList;
    }

    /**
     * YAAN8 "12345.0" gives "12345". Callers check the response for null first, but an empty data
     * list or a value without a dot still throws here.
     */
    private String getEmployeeId() {
        int index = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, index);
    }



    private void setPackageDetailsVisible(boolean isVisible) {
        // GONE also frees the header's space in the layout, so the list moves up when compensation
        // details show.
        packageDetailsHeader.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setOnItemSelectedListeners()
    {
        // The listener is attached from the spinner's message queue, not at once. Each call
        // replaces the earlier listener, so running from both onViewCreated and onResume leaves a
        // single one.
        spinnerCompensation.post(new Runnable() {
            @Override
            public void run()
            {
                spinnerCompensation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Any position other than 0 or 1 is ignored; both branches fetch from the
                        // server on every selection instead of reusing the stored response.
                        switch (position) {
                            case 0:
                                // compensation details
                                if (empDirInfoWebResponse != null) {
                                    getCompensationInfo(new GetCompensationInfoRequest(getEmployeeId()));
                                }
                                break;
                            case 1:
                                // package details
                                if (empDirInfoWebResponse != null) {
                                    // Package details reuse the compensation request type with the
                                    // same employee id.
                                    getPackageInfo(new GetCompensationInfoRequest(getEmployeeId()));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.compen_frag), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Re-attaches the listener that onPause removed.
        setOnItemSelectedListeners();
    }

    @Override
    public void onClick(final View view) {
    }

    /**
     * The employee response travels in the argument bundle as a Serializable and is read back in
     * onViewCreated.
     */
    public static CompensationFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        final CompensationFragment fragment = new CompensationFragment();
        final Bundle args = new Bundle();
        args.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(args);
        return fragment;
    }


    private void getCompensationInfo(GetCompensationInfoRequest request)
    {
        // Clearing the adapter first hides rows from the other view while the request runs; on any
        // failure the list stays empty.
        rvCompensations.setAdapter(null);
        // loadingStarted is skipped while MainActivity's loading flag is already set.
        if (!getMainActivity().loading) {
            loadingStarted();
        }
        // Hides the package header, which belongs only to the package view.
        setPackageDetailsVisible(false);
        final WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        service.getEmployeeCompenstationInfo(request, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The loader is hidden before parsing, so it is cleared even if parsing throws.
                loadingFinished();

                Gson gson = new Gson();
                String strResponse = gson.toJson(o);
                // A round trip through JSON turns the untyped response into
                // BaseGetCompensationInfo.
                baseGetCompensationInfo = gson.fromJson(strResponse, BaseGetCompensationInfo.class);
                try {
                    // Error code "0" or "0.0" counts as success; a missing or non-numeric code
                    // throws and reaches the catch.
                    if (Double.valueOf(Double.parseDouble(baseGetCompensationInfo.getErrorCode())).intValue() == 0) {
                        // success
                        if ((baseGetCompensationInfo.getData() != null) && (baseGetCompensationInfo.getData().size() > 0) ) {
                            ArrayList<KeyValBean> keyValBeanArrayList = new ArrayList<>();
                            // Only the first record is shown, as four label-value rows in this
                            // order: pay grade, next promotion date, bank name, and the account
                            // under the IBAN label.
                            keyValBeanArrayList.add(new KeyValBean(getString(R.string.pay_grade), baseGetCompensationInfo.getData().get(0).getSALARYGRADE()));
                            keyValBeanArrayList.add(new KeyValBean(getString(R.string.next_promotion), baseGetCompensationInfo.getData().get(0).getNEXT_PROMOTION_DATE()));
                            keyValBeanArrayList.add(new KeyValBean(getString(R.string.bank_name), baseGetCompensationInfo.getData().get(0).getBANK_NAME()));
                            keyValBeanArrayList.add(new KeyValBean(getString(R.string.iban_name), baseGetCompensationInfo.getData().get(0).getBANK_ACCOUNT()));
                            // A new adapter is built on every success, so no state carries over
                            // from an earlier load.
                            compensationDetailsAdapter = new CompensationDetailsAdapter(getDockActivity(), keyValBeanArrayList);
                            rvCompensations.setAdapter(compensationDetailsAdapter);
                        }
                    } else {
                        // Skips the message when the fragment is no longer attached to its
                        // activity.
                        if ((getDockActivity() != null) && (isAdded())) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, baseGetCompensationInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, baseGetCompensationInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Unlike the other handlers here, this catch also prints the stack trace
                    // before showing the generic message.
                    ex.printStackTrace();
                    if ((getDockActivity() != null) && (isAdded())) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if ((getDockActivity() != null) && (isAdded())) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    private void getPackageInfo(GetCompensationInfoRequest request)
    {
        rvCompensations.setAdapter(null);
        if (!getMainActivity().loading) {
            loadingStarted();
        }
        // Shows the column header before data arrives; it stays visible even if the request fails.
        setPackageDetailsVisible(true);

        // Package info is fetched through createEmployeeService, while compensation info uses
        // createNewService.
        final WebServiceEmployee service = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        service.getPackageInfo(request, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();

                Gson gson = new Gson();
                String strResponse = gson.toJson(o);
                basePackageInfo = gson.fromJson(strResponse, BasePackageInfo.class);
                try {
                    if (Double.valueOf(Double.parseDouble(basePackageInfo.getErrorCode())).intValue() == 0) {
                        // success
                        if ((basePackageInfo.getData() != null) && (basePackageInfo.getData().size() > 0) ) {
                            // The returned list is handed to the adapter as it is.
                            packageDetailsAdapter = new PackageDetailsAdapter(getDockActivity(), basePackageInfo.getData());
                            rvCompensations.setAdapter(packageDetailsAdapter);
                        } else {
                            if ((getDockActivity() != null) && (isAdded())) {
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                    UIHelper.showSnackBar(coordinatorLayout, basePackageInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    UIHelper.showSnackBar(coordinatorLayout, basePackageInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        }
                    } else {
                        if ((getDockActivity() != null) && (isAdded())) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, basePackageInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, basePackageInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures, including a bad error code, show the generic message without
                    // printing anything.
                    if ((getDockActivity() != null) && (isAdded())) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure hides the loader and shows the generic message; the list stays empty
                // because the adapter was cleared at the start.
                loadingFinished();
                if ((getDockActivity() != null) && (isAdded())) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

}
