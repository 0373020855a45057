/*
 * Shows the loan screen. When the view is created it fetches the employee's loan eligibility once
 * and caches the parsed reply through prefHelper.putLoanList. It then hosts one of two child
 * screens in fragment_container. The apply tab (position 0) opens when the request ends, whether
 * it succeeded or failed. Tapping a tab swaps in a new LoanApplyFragment or LoanHistoryFragment
 * for the same employee id. The history screen reads its rows from that cache and not from this
 * class, so the cache write has to happen before position 1 is shown.
 */
package com.qa.kahramaa.kahramaa.Loan.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanEligibility;
import com.qa.kahramaa.kahramaa.Loan.beans.LoanEligibilityWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class LoanFragment extends BaseFragment {

    @InjectView(R.id.loan_history_info_line)
    private View loan_history_info_line;
    @InjectView(R.id.loan_apply_info_line)
    private View loan_apply_info_line;
    @InjectView(R.id.loan_history_tab)
    private AnyTextView loan_history_tab;
    @InjectView(R.id.loan_apply_tab)
    private AnyTextView loan_apply_tab;



    /**
     * Bundle keys that onViewCreated reads back; newInstance puts the employee id under EID.
     */
    public static String DETAILTYPE = "detailType";
    public static String EID = "eId";
    @InjectView(R.id.fragment_container)
    private FrameLayout fragContainer;
    private String detailType;
    private String employeeId;
    private WorkflowProcessListWebResponse workFlowPendingList,workFlowCompletedList;

    /**
     * Empty defaults so the two strings are not null before onViewCreated reads the arguments.
     */
    public LoanFragment(){
        detailType = "";
        employeeId = "";
    }


    /**
     * Use this factory and not the bare constructor, because onViewCreated reads the employee id
     * from the arguments it sets.
     */
    public static LoanFragment newInstance(String employeeId) {
        LoanFragment fragment = new LoanFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, employeeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.loan));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Needs the fragment to have come from newInstance, since getArguments() is null otherwise
        // and this line would throw.
        employeeId= getArguments().getString(EID);
        detailType = getArguments().getString(DETAILTYPE);
        // Starts the network call; no child screen is shown until it calls back.
        loanEligibility(employeeId);

    }




    /**
     * Replaces whatever child is in fragment_container with a fade. commitAllowingStateLoss lets
     * the swap go through even after the host has saved its state, at the cost of that change not
     * being restored.
     */
    private void setFragment(Fragment fragment){
        getChildFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out).replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }


    @Override
    protected void setListeners() {
        // The fragment itself is the listener, and onClick routes by view id.
        loan_history_tab.setOnClickListener(this);
        loan_apply_tab.setOnClickListener(this);
    }


    /**
     * Position 0 shows the apply tab and its underline, and any other value shows the history tab.
     * Each call builds a new child instance, so nothing from the previously shown tab carries
     * over.
     */
    private void setSelection(int pos) {

        if (pos ==0){
            loan_apply_info_line.setVisibility(View.VISIBLE);
            loan_history_info_line.setVisibility(View.GONE);
            setFragment(LoanApplyFragment.newInstance(employeeId));
        }else{
            loan_apply_info_line.setVisibility(View.GONE);
            loan_history_info_line.setVisibility(View.VISIBLE);
            setFragment(LoanHistoryFragment.newInstance(employeeId));
        }
    }




    @Override
    public void onResume(){
        super.onResume();

        // Integer.parseInt throws on a non-numeric id. The catch then prints it, and the analytics
        // event is skipped without affecting the screen.
        try{if (prefHelper.getEmpId() != null) {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.loan_frag), Integer.parseInt(prefHelper.getEmpId()));
        }} catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The apply tab maps to position 0 and the history tab to position 1; other ids do
        // nothing.
        switch (v.getId()){
            case R.id.loan_apply_tab:
                setSelection(0);
                break;
            case R.id.loan_history_tab:
                setSelection(1);
                break;
            default:
                break;
        }
    }

    private void loanEligibility(String empId) {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webService.loanEligibility(new BeanLoanEligibility(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // The callback gets an untyped Object, so it is written back to JSON and parsed
                // again into the typed response.
                Gson gson = new Gson();
                String jsonEmpCredResponse = gson.toJson(o);
                LoanEligibilityWebResponse loanEligibilityWebResponse = gson.fromJson(jsonEmpCredResponse,LoanEligibilityWebResponse.class);
                // Even if caching throws, the catch still opens the apply tab so the container is
                // not left empty.
                try {
                    prefHelper.putLoanList(loanEligibilityWebResponse);
                    // The reply can arrive after the user has left. The check avoids touching the
                    // child fragment manager of a fragment that is no longer attached.
                    if (getDockActivity() != null && isAdded()) {
                        setSelection(0);
                    }
                }catch (Exception e){
                    if (getDockActivity() != null && isAdded()) {
                        setSelection(0);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request leaves whatever prefHelper already held in the cache, and the
                // apply tab is still shown.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    setSelection(0);
                }
            }
        });
    }
}
