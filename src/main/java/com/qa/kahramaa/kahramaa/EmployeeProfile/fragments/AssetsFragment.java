/*
 * Loads and lists the assets of one employee. newInstance puts the employee response into the
 * argument bundle, and onViewCreated reads it back, binds an AssetsListAdapter to the RecyclerView
 * and calls callGetAssets, which cuts an id from the first record's YAAN8 and sends the request.
 * The callback rebuilds a BaseGetAssetsInfo from the untyped response. Error code 0 with data
 * refreshes the adapter, other codes show the server message in Arabic or English, and failures
 * show a generic message. onResume logs an analytics event with the stored employee id.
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

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.AssetsListAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.BaseGetAssetsInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetAssetsInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetAssetsInfoRequest;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class AssetsFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the employee response and onViewCreated reads it
     * back; both must use the same key.
     */
    public static String EMP = "EMP";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.rv_assets)
    private RecyclerView rv_assets;
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    private boolean isVisibleToUser = false;

    /**
     * Starts empty so the adapter built in onViewCreated has a list before any response arrives; a
     * successful response replaces it with the returned list.
     */
    private ArrayList<GetAssetsInfo> getAssetsInfoArrayList = new ArrayList<>();
    AssetsListAdapter assetsListAdapter;

    /**
     * Instantiates a new instance of this fragment
     * @param empDirInfoWebResponse the employee directory response passed as argument
     * @return the assets fragment
     */
    public static AssetsFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        final AssetsFragment fragment = new AssetsFragment();
        final Bundle args = new Bundle();
        args.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Instantiate the layout view associated with the fragment
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_assets, null, false);
        return view;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        // Read before callGetAssets, which sends no request when the argument is missing.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);

        rv_assets.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rv_assets.setHasFixedSize(false);
        // The adapter is built once here; the success callback only swaps its data and notifies
        // it, so it must exist before the request runs.
        assetsListAdapter = new AssetsListAdapter(getDockActivity(), getAssetsInfoArrayList);
        rv_assets.setAdapter(assetsListAdapter);
        callGetAssets();
    }
    /**
     * Set all the listeners to the instantiated ui elements
     */
    @Override
    protected void setListeners() {

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // parseInt throws on a non-numeric stored id; the catch below prints it so onResume
            // still finishes.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.asset_frag), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (isVisibleToUser) {


        }

    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onClick(final View view) {
    }

    private void callGetAssets() {
        if (empDirInfoWebResponse != null) {
            // Takes the text before the first dot of YAAN8 as the id: "12345.0" gives index 5 and
            // aan8 "12345". A value without a dot gives index -1 and substring throws, and an
            // empty data list makes get(0) throw; neither is caught here.
            int index = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
            String aan8 = empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, index);
            getAssetsInfo(new GetAssetsInfoRequest(aan8));
        }
    }


    private void getAssetsInfo(GetAssetsInfoRequest request)
    {
        // Loading starts before the call; both callbacks end it first, before any parsing.
        loadingStarted();
        final WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        service.getEmpAssetsInfo(request, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();

                // The response arrives as an untyped Object; writing it back to JSON and reading
                // it as BaseGetAssetsInfo gives typed access to its fields.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                BaseGetAssetsInfo baseGetAssetsInfo = gson.fromJson(json, BaseGetAssetsInfo.class);
                try {
                    // The error code is a string read as a double and truncated, so "0" and "0.0"
                    // both mean success; a null or non-numeric code throws and lands in the catch,
                    // which shows the generic message.
                    if (Double.valueOf(Double.parseDouble(baseGetAssetsInfo.getErrorCode())).intValue() == 0) {
                        // success
                        if ((baseGetAssetsInfo.getData() != null) && (baseGetAssetsInfo.getData().size() > 0)) {
                            getAssetsInfoArrayList = baseGetAssetsInfo.getData();
                            assetsListAdapter.setData(getAssetsInfoArrayList);
                            assetsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The callback can arrive after the fragment has left its activity; this
                        // check keeps the snackbar and getString from running then.
                        if ((getDockActivity() != null) && (isAdded())) {

                            // Any language other than "ar", compared ignoring case, falls back to
                            // the English message.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, baseGetAssetsInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, baseGetAssetsInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception ex) {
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

}
