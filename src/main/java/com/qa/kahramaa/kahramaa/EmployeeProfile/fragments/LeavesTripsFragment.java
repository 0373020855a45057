/*
 * Shows an employee's leave records or official trips for one of the last three calendar years in
 * one RecyclerView, with one spinner for the list type and one for the year. The employee record
 * comes serialized in the arguments under EMP. onViewCreated builds both spinner adapters and both
 * list adapters, then loads leaves for the first year in the list. Spinner listeners are attached
 * through post from onViewCreated and onResume and removed in onPause, and each selection calls
 * getLeavesInfo or getOfficialTripsInfo with the employee id and year. Each callback maps the
 * response into a bean with Gson, checks its error code, and then either fills the matching
 * adapter or shows the server's message in the app language.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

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
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.AnnualLeavesAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.OfficialTripsAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseGetLeaveInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseOfficialTripsInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetLeaveInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetLeaveInfoRequest;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetOfficialTripsInfo;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class LeavesTripsFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the employee record and onViewCreated reads it
     * back; it is public, static and not final, so any code can reassign it.
     */
    public static String EMP = "EMP";
    @InjectView(R.id.spin_leaves)
    private Spinner spinnerLeaves;
    @InjectView(R.id.spin_year)
    private Spinner spinnerYear;
    private ItemTypeSpinnerAdapterUpdated yearSpinnerAdapter;
    private ItemTypeSpinnerAdapterUpdated leaveTypeSpinnerAdapter;

    @InjectView(R.id.rv_annual_leaves)
    private RecyclerView rvAnnualLeaves;
    private AnnualLeavesAdapter annualLeavesAdapter;
    private OfficialTripsAdapter officialTripsAdapter;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.item_annual_leaves)
    private LinearLayout annualLeavesHeader;

    @InjectView(R.id.item_official_trips)
    private LinearLayout officialTripsHeader;

    private EmpDirInfoWebResponse empDirInfoWebResponse;
    private boolean isVisibleToUser = false;

    /**
     * Both lists start empty so the adapters built in onViewCreated get a non-null list; the
     * success callbacks replace these fields with each response's list and pass it on through
     * setData.
     */
    private ArrayList<GetLeaveInfo> getLeaveInfoArrayList = new ArrayList<GetLeaveInfo>();
    private ArrayList<GetOfficialTripsInfo> getOfficialTripsInfoArrayList = new ArrayList<GetOfficialTripsInfo>();

    /**
     * Puts the record into the fragment arguments, which Android keeps when it recreates the
     * fragment; a null record is accepted, and then no request is ever sent.
     */
    public static LeavesTripsFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {

        LeavesTripsFragment fragment = new LeavesTripsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without a parent, so layout parameters on the layout's root element are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_leaves_trips, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        // getArguments returns null if the fragment was not built through newInstance, and this
        // line would then throw.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        leaveTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        leaveTypeSpinnerAdapter.addItems(getLeaveTypes());
        leaveTypeSpinnerAdapter.setTextColor(R.color.employee_purple_text_color);
        leaveTypeSpinnerAdapter.returnActualCount(true);
        spinnerLeaves.setAdapter(leaveTypeSpinnerAdapter);
        yearSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        // The years come newest first, so the spinner starts on the current year.
        yearSpinnerAdapter.addItems(setYearRange());
        yearSpinnerAdapter.returnActualCount(true);
        yearSpinnerAdapter.setTextColor(R.color.employee_purple_text_color);
        spinnerYear.setAdapter(yearSpinnerAdapter);
        rvAnnualLeaves.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rvAnnualLeaves.setHasFixedSize(false);
        // Both adapters exist from the start, but only the leaves adapter is attached here; the
        // trips adapter is attached only after a successful trips response.
        annualLeavesAdapter = new AnnualLeavesAdapter(getDockActivity(), getLeaveInfoArrayList);
        officialTripsAdapter = new OfficialTripsAdapter(getDockActivity(), getOfficialTripsInfoArrayList);
        rvAnnualLeaves.setAdapter(annualLeavesAdapter);

        setOnItemSelectedListeners();
        // The first load is always leaves, matching the type spinner's starting position 0, for
        // the year the year spinner shows.
        if (empDirInfoWebResponse != null)
            getLeavesInfo(new GetLeaveInfoRequest(getEmployeeId(), spinnerYear.getSelectedItem().toString()));
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the listeners that onPause removed; because they are attached through post,
        // selections made before the posted runnables run are not handled.
        setOnItemSelectedListeners();

        try {
            // Analytics is sent only when an employee id is stored; a non-numeric id makes
            // parseInt throw, and the catch keeps onResume from failing.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.emp_leave_trip), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed here and set again from onResume, through
        // setOnItemSelectedListeners.
        spinnerLeaves.setOnItemSelectedListener(null);
        spinnerYear.setOnItemSelectedListener(null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The order sets the spinner positions: index 0 is leaves and index 1 is official trips, and
     * both spinner listeners switch on these two positions.
     */
    private ArrayList<String> getLeaveTypes() {
        ArrayList<String> leaveTypeList = new ArrayList<>();
        leaveTypeList.add(getString(R.string.leaves));
        leaveTypeList.add(getString(R.string.official_trips));
        return leaveTypeList;
    }

    /**
     * Shows the column header for leaves and hides the trips header, so only one header row is
     * visible above the shared list.
     */
    private void setAnnualLeavesVisible() {
        annualLeavesHeader.setVisibility(View.VISIBLE);
        officialTripsHeader.setVisibility(View.GONE);

    }

    private void setOfficialTripsVisible() {
        annualLeavesHeader.setVisibility(View.GONE);
        officialTripsHeader.setVisibility(View.VISIBLE);

    }

    /**
     * Builds three year strings in descending order: for current year Y the list is Y, Y-1, Y-2.
     */
    private ArrayList<String> setYearRange() {
        ArrayList<String> yearArrayList = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = year;
        for (int i = startYear; i >= startYear - 2; i--) {
            yearArrayList.add(Integer.toString(i));
        }
        return yearArrayList;
    }

    private String getEmployeeId() {
        // The employee number is taken as the text before the first "." in the first data entry,
        // so "1234.0" gives "1234"; getData must have at least one entry, and a value with no "."
        // makes indexOf return -1 and substring throw.
        int indexofDevider = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, indexofDevider);
    }

    /**
     * Both listeners are set inside posted runnables, so they are attached later on the UI thread
     * rather than at the moment this method runs.
     */
    private void setOnItemSelectedListeners() {
        spinnerLeaves.post(new Runnable() {
            public void run() {
                spinnerLeaves.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The chosen list type picks the request, and the year is read from the
                        // year spinner's current selection.
                        switch (position) {
                            case 0:  /*Annual Leaves*/
                                if (empDirInfoWebResponse != null)
                                    getLeavesInfo(new GetLeaveInfoRequest(getEmployeeId(), spinnerYear.getSelectedItem().toString()));
                                break;
                            case 1: /*Official Trips*/
                                if (empDirInfoWebResponse != null)
                                    getOfficialTripsInfo(new GetLeaveInfoRequest(getEmployeeId(), spinnerYear.getSelectedItem().toString()));
                                break;
                            default:
                                break;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }
        });
        spinnerYear.post(new Runnable() {
            public void run() {
                spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // A year change reloads whichever list the type spinner currently shows,
                        // using the year at the newly chosen position.
                        switch (spinnerLeaves.getSelectedItemPosition()) {
                            case 0: /*Annual Leaves*/
                                if (empDirInfoWebResponse != null)
                                    getLeavesInfo(new GetLeaveInfoRequest(getEmployeeId(), spinnerYear.getItemAtPosition(position).toString()));
                                break;
                            case 1: /*Official Trips*/
                                if (empDirInfoWebResponse != null)
                                    getOfficialTripsInfo(new GetLeaveInfoRequest(getEmployeeId(), spinnerYear.getItemAtPosition(position).toString()));
                                break;
                            default:
                                break;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            }
        });
    }

    private void getLeavesInfo(GetLeaveInfoRequest getLeaveInfoRequest) {

        // Detaching the adapter clears the list while the request runs; it is attached again only
        // on success with non-empty data, so an empty or failed response leaves the list blank.
        rvAnnualLeaves.setAdapter(null);
        loadingStarted();
        setAnnualLeavesVisible();
        // The body arrives as a generic Object, which is why the callback converts it back to JSON
        // and then parses it into the typed bean.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmpLeaveInfo(getLeaveInfoRequest, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                BaseGetLeaveInfo empLeaveInfoWebResponse = gson.fromJson(jsonResponse, BaseGetLeaveInfo.class);

                try {
                    // The error code is a string that is parsed as a double and truncated, so "0"
                    // and "0.0" both mean success; a null or non-numeric code throws and falls
                    // into the catch, which shows the generic failure message.
                    if (Double.valueOf(Double.parseDouble(empLeaveInfoWebResponse.getErrorCode())).intValue() == 0) {
                        // A successful response with null or empty data changes nothing, so the
                        // list stays cleared.
                        if (empLeaveInfoWebResponse.getData() != null && empLeaveInfoWebResponse.getData().size() > 0) {
                            getLeaveInfoArrayList = empLeaveInfoWebResponse.getData();
                            annualLeavesAdapter.setData(getLeaveInfoArrayList);
                            annualLeavesAdapter.notifyDataSetChanged();
                            rvAnnualLeaves.setAdapter(annualLeavesAdapter);
                        }
                    } else {
                        // The callback can arrive after the fragment is detached, and getString or
                        // the snackbar would then fail, so messages are shown only while the
                        // fragment is added.
                        if (getDockActivity() != null && isAdded()) {
                            // An "ar" language setting, in any letter case, selects the Arabic
                            // server message; every other value selects the English one.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, empLeaveInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);

                            } else
                                UIHelper.showSnackBar(coordinatorLayout, empLeaveInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The loading indicator is stopped on both network failure and success, so it is
                // not left running after a request ends.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Unlike getLeavesInfo, this method does not detach the adapter first, so the previous list
     * stays visible until a successful response replaces it.
     */
    private void getOfficialTripsInfo(GetLeaveInfoRequest getLeaveInfoRequest) {
        loadingStarted();
        setOfficialTripsVisible();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getOfficialTripsInfo(getLeaveInfoRequest, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                BaseOfficialTripsInfo baseOfficialTripsInfo = gson.fromJson(jsonResponse, BaseOfficialTripsInfo.class);

                try {
                    if (Double.valueOf(Double.parseDouble(baseOfficialTripsInfo.getErrorCode())).intValue() == 0) {
                        // On success, a null data list shows the server message, while an empty
                        // non-null list is attached and shows nothing.
                        if (baseOfficialTripsInfo.getData() != null) {
                            getOfficialTripsInfoArrayList = baseOfficialTripsInfo.getData();
                            officialTripsAdapter.setData(getOfficialTripsInfoArrayList);
                            officialTripsAdapter.notifyDataSetChanged();
                            rvAnnualLeaves.setAdapter(officialTripsAdapter);
                        } else if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, baseOfficialTripsInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else
                                UIHelper.showSnackBar(coordinatorLayout, baseOfficialTripsInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, baseOfficialTripsInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else
                                UIHelper.showSnackBar(coordinatorLayout, baseOfficialTripsInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Parsing or adapter exceptions get the same generic message as a network
                    // failure, but only while the fragment is still added.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });

    }
}
