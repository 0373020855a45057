/*
 * Shows one employee's education or experience records in a single RecyclerView, and a two-entry
 * spinner picks which one. newInstance puts the employee record into the arguments, and
 * onViewCreated reads it back. The first data row's YAAN8 value, cut at its first dot, becomes the
 * id sent in each GetCompensationInfoRequest. Education is loaded once when the view is created.
 * After that, a spinner listener fetches education or experience on each selection; it is attached
 * in onViewCreated and onResume and removed in onPause. Each response is turned from an untyped
 * Object into a bean through Gson. A zero error code with data installs a new adapter, and other
 * outcomes show a snackbar.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.EducationAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.ExperienceAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseEducationInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseGetExpInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetCompensationInfoRequest;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EducationExpFragment extends BaseFragment {
    /**
     * Bundle key for the serialized employee record; newInstance writes it and onViewCreated reads
     * it.
     */
    public static String EMP = "EMP";


    /**
     * The injected views are nullable and are filled from the inflated layout, so they can only be
     * used from onViewCreated onward.
     */
    @Nullable
    @InjectView(R.id.spin_education)
    private Spinner spinnerEducation;


    @Nullable
    @InjectView(R.id.item_education)
    private LinearLayout educationHeader;

    @Nullable
    @InjectView(R.id.item_experience)
    private LinearLayout experienceHeader;

    @Nullable
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @Nullable
    @InjectView(R.id.rv_education)
    private RecyclerView rvEducation;


    private ItemTypeSpinnerAdapterUpdated educationSpinnerAdapter;
    private boolean isVisibleToUser = false;
    /**
     * Employee record taken from the arguments; while it is null, no education or experience
     * request is ever sent.
     */
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    /**
     * Most recently parsed education response, replaced on each successful callback.
     */
    private BaseEducationInfo baseEducationInfo;
    /**
     * Most recently parsed experience response, replaced on each successful callback.
     */
    private BaseGetExpInfo baseGetExpInfo;
    private EducationAdapter educationAdapter;
    private ExperienceAdapter experienceAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_exp, null, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        // Expects the arguments that newInstance sets; a fragment built without them has no bundle
        // here and fails.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        educationSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        educationSpinnerAdapter.addItems(getEducationTypes());
        educationSpinnerAdapter.setTextColor(R.color.employee_purple_text_color);
        educationSpinnerAdapter.returnActualCount(true);
        spinnerEducation.setAdapter(educationSpinnerAdapter);
        rvEducation.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rvEducation.setHasFixedSize(false);
        // Attached after the adapter is set, so the deferred listener sees the final list of
        // entries.
        setOnItemSelectedListeners();
        if (empDirInfoWebResponse != null) {
            getEducationInfo(new GetCompensationInfoRequest(getEmployeeId()));
        }

    }

    /**
     * Takes the first row of the response and drops everything from the first dot, so "12345.0"
     * gives index 5 and returns "12345". An id with no dot gives index -1, and substring throws.
     * An empty data list throws before that.
     */
    private String getEmployeeId() {
        String EmpId = empDirInfoWebResponse.getData().get(0).getYAAN8();
        int i = EmpId.indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached because onPause cleared the listener.
        setOnItemSelectedListeners();
        try {
            // Logs the screen with the stored id; a non-numeric id makes parseInt throw, and the
            // catch keeps onResume from failing.
            if (prefHelper.getEmpId()!=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName() ,getString(R.string.emp_edu_frag),Integer.parseInt(prefHelper.getEmpId()));
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no listener, selection changes while paused cannot start requests against a view
        // that is not showing.
        spinnerEducation.setOnItemSelectedListener(null);
    }


    /**
     * The order of these entries fixes the spinner positions that the listener's switch relies on.
     */
    private ArrayList<String> getEducationTypes() {
        ArrayList<String> educationTypes = new ArrayList<>();
        educationTypes.add(getString(R.string.education));
        educationTypes.add(getString(R.string.experience));

        return educationTypes;

    }

    /**
     * Only one of the two headers is shown at a time; the list below is shared by both modes.
     */
    private void setEducationVisible() {
        educationHeader.setVisibility(View.VISIBLE);
        experienceHeader.setVisibility(View.GONE);
    }

    private void setExperienceVisible() {
        educationHeader.setVisibility(View.GONE);
        experienceHeader.setVisibility(View.VISIBLE);
    }


    private void setOnItemSelectedListeners() {

        // Deferring through post installs the listener only after work already queued on the
        // spinner's message queue has run.
        spinnerEducation.post(new Runnable() {
            public void run() {
                spinnerEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                        // Positions follow the order of getEducationTypes: 0 is education, 1 is
                        // experience.
                        switch (position) {
                            case 0:
                                setEducationVisible();
                                if (empDirInfoWebResponse != null) {
                                    getEducationInfo(new GetCompensationInfoRequest(getEmployeeId()));
                                }

                                break;
                            case 1:
                                if (empDirInfoWebResponse != null) {
                                    // getExperienceInfo itself switches to the education header,
                                    // so setExperienceVisible must run after this call to leave
                                    // the experience header showing.
                                    getExperienceInfo(new GetCompensationInfoRequest(getEmployeeId()));
                                }
                                setExperienceVisible();
                                break;
                            default:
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
    protected void setListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * Shows the loading state and the education header, then sends the request; the callback fills
     * rvEducation or reports an error.
     */
    private void getEducationInfo(GetCompensationInfoRequest compensationInfoRequest) {
        loadingStarted();
        setEducationVisible();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEducationInfo(compensationInfoRequest, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                // Retrofit delivers an untyped Object, so it is written back to JSON and parsed
                // again to get the typed bean.
                Gson gson = new Gson();
                String json = gson.toJson(result);
                baseEducationInfo = gson.fromJson(json, BaseEducationInfo.class);

                try {
                    // The error code string is parsed as a double and truncated, so both "0" and
                    // "0.0" count as success. A null or non-numeric code throws and goes to the
                    // catch below.
                    if (Double.valueOf(Double.parseDouble(baseEducationInfo.getErrorCode())).intValue() == 0) {
                        // Success with no data shows the server's message instead of an empty
                        // list.
                        if (baseEducationInfo.getData() != null) {
                            educationAdapter = new EducationAdapter(getDockActivity(), baseEducationInfo.getData());
                            rvEducation.setAdapter(educationAdapter);
                        } else {
                            // The callback can arrive after the fragment has left the screen, so
                            // the message is shown only while it is still attached to an activity.
                            if (getDockActivity() != null && isAdded()) {
                                // systemLanguage chooses between the Arabic and English server
                                // messages; any value other than "ar" gets English.
                                if (systemLanguage.equalsIgnoreCase("ar"))
                                    UIHelper.showSnackBar(coordinatorLayout, baseEducationInfo.getARErrorMessage(), Toast.LENGTH_SHORT, null, null);
                                else
                                    UIHelper.showSnackBar(coordinatorLayout, baseEducationInfo.getENErrorMessage(), Toast.LENGTH_SHORT, null, null);

                            }
                        }

                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            if (systemLanguage.equalsIgnoreCase("ar"))
                                UIHelper.showSnackBar(coordinatorLayout, baseEducationInfo.getARErrorMessage(), Toast.LENGTH_SHORT, null, null);
                            else
                                UIHelper.showSnackBar(coordinatorLayout, baseEducationInfo.getENErrorMessage(), Toast.LENGTH_SHORT, null, null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The loading state is ended on both the success and failure paths before anything
                // else runs.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
            }
        });
    }


    private void getExperienceInfo(GetCompensationInfoRequest compensationInfoRequest) {
        // Clears the list first, so education rows do not stay visible while experience loads or
        // if the request fails.
        rvEducation.setAdapter(null);
        loadingStarted();
        setEducationVisible();
        // Unlike the education request, this one uses createEmployeeService to build the service.
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getExpInfo(compensationInfoRequest, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(result);
                baseGetExpInfo = gson.fromJson(json, BaseGetExpInfo.class);

                try {
                    if (Double.valueOf(Double.parseDouble(baseGetExpInfo.getErrorCode())).intValue() == 0) {
                        // There is no else branch, so a success with no data leaves the list empty
                        // and shows no message.
                        if (baseGetExpInfo.getData() != null) {
                            experienceAdapter = new ExperienceAdapter(getDockActivity(), baseGetExpInfo.getData());
                            rvEducation.setAdapter(experienceAdapter);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            if (systemLanguage.equalsIgnoreCase("ar"))
                                UIHelper.showSnackBar(coordinatorLayout,baseGetExpInfo.getARErrorMessage(), Toast.LENGTH_SHORT, null, null);
                            else
                                UIHelper.showSnackBar(coordinatorLayout, baseGetExpInfo.getENErrorMessage(), Toast.LENGTH_SHORT, null, null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same attachment check as in the other callbacks, so no snackbar is shown
                    // once the fragment is detached.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
            }
        });
    }


    /**
     * Stores the employee record under EMP in the arguments, so onViewCreated can read it after
     * the fragment is recreated.
     */
    public static EducationExpFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        EducationExpFragment fragment = new EducationExpFragment();
        Bundle args = new Bundle();
        args.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(args);

        return fragment;
    }

}
