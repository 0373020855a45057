/*
 * Lists the employee's past loans in a vertical RecyclerView. The rows come from the loan
 * eligibility reply cached in prefHelper, not from a request made on open. onCreate reads the
 * employee id from the serializable argument. onViewCreated sets up the list, then calls
 * populateDta, which copies each cached history entry into a BeanLoanHistory and hands the list to
 * LoanHistoryAdapter. loanEligibility can refresh that cache from the service and rebuild the list
 * afterwards. The fragment registers no click listeners of its own.
 */
package com.qa.kahramaa.kahramaa.Loan.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Loan.adapters.LoanHistoryAdapter;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanEligibility;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanHistory;
import com.qa.kahramaa.kahramaa.Loan.beans.LoanEligibilityWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class LoanHistoryFragment extends BaseFragment {


    public static String EID = "eId";
    @InjectView(R.id.loan_list)
    RecyclerView loan_list;
    String employeeId;
    /**
     * Rebuilt from scratch on every populateDta call, so repopulating never appends duplicate
     * rows.
     */
    private List<BeanLoanHistory> loanHistoriesList;
    LoanHistoryAdapter loanHistoryAdapter;
  private LoanEligibilityWebResponse loanEligibilityWebResponse;
    public LoanHistoryFragment(){
        employeeId = "";
    }


    public static LoanHistoryFragment newInstance(String employeeId) {
        LoanHistoryFragment fragment = new LoanHistoryFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable; onCreate reads it back with getSerializable and a cast to
        // String.
        bundle.putSerializable(EID, employeeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan_history, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // A RecyclerView draws nothing without a layout manager, so this is set before populateDta
        // attaches the adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDockActivity());
        loan_list.setLayoutManager(mLayoutManager);
        loan_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        loan_list.setItemAnimator(new DefaultItemAnimator());
        // Reads from the cache synchronously, so rows appear without waiting for the network.
        populateDta();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have come from newInstance, since getArguments() would be null
        // otherwise and this line would throw.
        employeeId = (String) getArguments().getSerializable(EID);
    }



    @Override
    public void onResume(){
        super.onResume();

        try{if (prefHelper.getEmpId() != null) {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.loan_his), Integer.parseInt(prefHelper.getEmpId()));
        }} catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // setListeners registers nothing, so no view of this screen reaches this method.
        switch (v.getId()){
            default:
                break;
        }
    }

    private void populateDta() {
      // Reads whatever was last cached. If nothing was cached, no adapter is set and the list
      // stays empty.
      loanEligibilityWebResponse = prefHelper.getLoanList();
        // A null Data or null history list throws inside the loop and is only printed. The
        // previous adapter, if any, stays in place.
        try{
            if (loanEligibilityWebResponse != null) {
                loanHistoriesList = new ArrayList<>();
                // Example: three cached histories give three BeanLoanHistory rows in the same
                // order.
                for (int pos=0;pos < loanEligibilityWebResponse.getData().getLoanHistories().size();pos++)
                {
                    // Copies month, year, type, remaining amount and loan amount, in the argument
                    // order the BeanLoanHistory constructor takes.
                    BeanLoanHistory beanLoanHistory = new BeanLoanHistory(loanEligibilityWebResponse.getData().getLoanHistories().get(pos).getLoanMonth(),loanEligibilityWebResponse.getData().getLoanHistories().get(pos).getLoanYear(),loanEligibilityWebResponse.getData().getLoanHistories().get(pos).getLOAN_TYPE(),loanEligibilityWebResponse.getData().getLoanHistories().get(pos).getREMAINING_AMOUNT(),loanEligibilityWebResponse.getData().getLoanHistories().get(pos).getLOAN_AMOUNT());
                    loanHistoriesList.add(beanLoanHistory);
                }

                // A new adapter replaces the old one on each call; the existing one is not
                // updated.
                loanHistoryAdapter = new LoanHistoryAdapter(getDockActivity(), loanHistoriesList);
                loan_list.setAdapter(loanHistoryAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the shared cache and rebuilds the list in every outcome. On success it uses the
     * new data. On a caching error or a failed request it uses whatever the cache already held.
     */
    private void loanEligibility(String empId) {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webService.loanEligibility(new BeanLoanEligibility(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // The untyped result is written back to JSON and parsed into the typed response,
                // the same way LoanFragment does it.
                Gson gson = new Gson();
                String jsonEmpCredResponse = gson.toJson(o);
                LoanEligibilityWebResponse loanEligibilityWebResponse = gson.fromJson(jsonEmpCredResponse,LoanEligibilityWebResponse.class);
                try {
                    prefHelper.putLoanList(loanEligibilityWebResponse);
                    populateDta();
                }catch (Exception e){
                    populateDta();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                populateDta();

            }
        });
    }

    @Override
    protected void setListeners() {

    }
}
