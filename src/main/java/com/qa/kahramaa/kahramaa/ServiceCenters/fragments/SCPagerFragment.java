/*
 * Hosts a tabbed pager of service-center pages beside a reservation tab. After the view is created
 * it checks location permission, and setData runs only once permission is held. setData reads the
 * device position from GPSTracker, or uses a fixed coordinate pair, then starts getServiceCenters
 * and validateReservation. getServiceCenters builds the adapter and tabs from the parsed reply, so
 * the pager stays empty until that call succeeds. validateReservation checks the stored ticket
 * with the server and sets the reservation button through onReservationOn, which is also the
 * interface method this fragment supplies as a SetReservationOnListener.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.GPSTracker;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.TicketStatusDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.adapters.SCDetailPagerAdapter;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BasePostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BoolResponseBean;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.GetCustomerAppointmentRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class SCPagerFragment extends BaseFragment implements SetReservationOnListener {
    /**
     * Bundle keys under which newInstance stores its four string arguments.
     */
    public static String CID = "cId", ELECNO = "elecNo", Q_ID = "qId", BILLNO = "billNo";
    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST = 113;
    /**
     * Null until the first successful service-center reply; a new adapter is built on each
     * success.
     */
    private SCDetailPagerAdapter scDetailPagerAdapter;
    /**
     * Coordinates sent in the last service-center request: the GPS fix or the fixed fallback pair.
     */
    private double currlat, currlng;

    @InjectView(R.id.tabs)
    private TabLayout tabLayout;
    @InjectView(R.id.vp_sc_details)
    private ViewPager SCDetailsPager;
    @InjectView(R.id.tab_reservation)
    private LinearLayout ll_reservation;
    @InjectView(R.id.iv_thumb)
    private ImageButton ib_reservation;
    private BasePostServiceCentersResponse basePostServiceCentersResponse;
    /**
     * Created only in setData, so it stays null when permission is denied; onDestroyView checks
     * for that before stopping it.
     */
    private GPSTracker gpsTracker;
    private Calendar currentCalendar;

    public SCPagerFragment() {
        // Required empty public constructor
    }


    /**
     * Each value is stored under its matching key; a null value is stored as null in the Bundle.
     */
    public static SCPagerFragment newInstance(String cid, String elecNo, String qId, String billNo) {
        SCPagerFragment fragment = new SCPagerFragment();
        Bundle args = new Bundle();
        args.putString(CID, cid);
        args.putString(ELECNO, elecNo);
        args.putString(BILLNO, billNo);
        args.putString(Q_ID, qId);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params that would come from the container are not
        // applied to the root view.
        return inflater.inflate(R.layout.fragment_sc_host, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setSubHeading(getResources().getString(R.string.service_centers));
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        currentCalendar = Calendar.getInstance();
        // Either loads at once, when both location permissions are already held, or defers loading
        // to onRequestPermissionsResult.
        runTimePermission();
    }

    private void setData() {
        // The fragment itself is handed to GPSTracker; canGetLocation then picks between a live
        // fix and the fallback pair.
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            currlat = gpsTracker.getLatitude();
            currlng = gpsTracker.getLongitude();
        } else {
            // Same fallback pair as in onRequestPermissionsResult; the two places must be changed
            // together.
            currlat = 25.3200125;
            currlng = 51.531093;
        }
        // Both requests run asynchronously, so their callbacks may finish in either order.
        getServiceCenters(currlat, currlng);
        validateReservation();
    }

    private void runTimePermission() {
        String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

        if (!hasPermission(getActivity(), PERMISSIONS)) {
            // Both permissions are requested together; the result arrives in
            // onRequestPermissionsResult.
            requestPermissions(PERMISSIONS, REQUEST);
        } else {
            setData();
        }
    }

    /**
     * Returns true below Android M, when context or permissions is null, or when every permission
     * is granted; it returns false at the first one that is not. Example: on API 23 with fine
     * location granted and coarse denied, the result is false.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setMapTab() {
        // Before getServiceCenters succeeds the pager has no adapter, so this call has no visible
        // effect.
        SCDetailsPager.setCurrentItem(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST: {
                // Only the first result, fine location, decides; a denied coarse permission alone
                // still reaches setData. An empty result array takes the fallback branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setData();
                } else {
                    // fall back to a default location when permission is denied
                    currlat = 25.3200125;
                    currlng = 51.531093;
                    // This path loads without creating a GPSTracker, so onDestroyView has nothing
                    // to stop.
                    getServiceCenters(currlat, currlng);
                    validateReservation();

                    UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.permission_error));
                }
                break;
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when permission was denied, because setData never ran.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
    }

    @Override
    protected void setListeners() {
        // Only the reservation tab is wired; onClick dispatches on the view id.
        ll_reservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_reservation:
                // Nothing opens when no ticket is stored; otherwise the stored ticket and this
                // fragment are passed to the dialog.
                if (prefHelper.getCurrentTicket() != null)
                    new TicketStatusDialog(getDockActivity(), prefHelper.getCurrentTicket(), this).show(getDockActivity().getFragmentManager(), "");
                break;

        }
    }

    @Override
    public void onReservationOn(boolean isReservationOn) {
        // The thumb button's selected state mirrors whether a reservation is active.
        ib_reservation.setSelected(isReservationOn);
    }

    private void getServiceCenters(final double currlat, final double currlng) {
        // The request takes longitude first, then latitude, both as strings.
        final String latitude = String.valueOf(currlat);
        final String longitude = String.valueOf(currlng);
        // The loading indicator is stopped in both the success and the failure callback.
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.postServiceCentersList(new PostServiceCentersRequest(longitude, latitude), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                if (SCPagerFragment.this != null) {
                    loadingFinished();
                    Gson gson = new Gson();
                    // The untyped reply is serialised back to JSON and parsed again into the typed
                    // response bean.
                    String responseStr = gson.toJson(o);
                    try {
                        // Any parse or view error is caught and printed, leaving the pager as it
                        // was.
                        basePostServiceCentersResponse = gson.fromJson(responseStr, BasePostServiceCentersResponse.class);
                        // The adapter receives the same latitude and longitude strings that were
                        // sent in the request.
                        scDetailPagerAdapter = new SCDetailPagerAdapter(getChildFragmentManager(), getDockActivity(), SCPagerFragment.this, basePostServiceCentersResponse, latitude, longitude);
                        SCDetailsPager.setAdapter(scDetailPagerAdapter);
                        tabLayout.setupWithViewPager(SCDetailsPager);
                        // setupWithViewPager creates the tabs, so custom views can only be set
                        // after it; tab i gets the adapter's view for page i.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            tab.setCustomView(scDetailPagerAdapter.getTabView(i));
                        }
                        SCDetailsPager.setCurrentItem(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (SCPagerFragment.this != null) {
                    loadingFinished();
                }
            }
        });
    }

    private void validateReservation() {
        // With no stored ticket the button is simply deselected and no request is sent.
        if (prefHelper.getCurrentTicket() != null) {
            final TakeAppointmentData ticketData = prefHelper.getCurrentTicket();
            GetCustomerAppointmentRequest getCustomerAppointmentRequest = new GetCustomerAppointmentRequest();
            getCustomerAppointmentRequest.setBranchId(ticketData.getBranchId());
            getCustomerAppointmentRequest.setCustomerId(ticketData.getCustomerId());
            WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            webServiceConsumer.postGetCustomerAppointment(getCustomerAppointmentRequest, new Callback<Object>() {

                @Override
                public void success(Object o, Response response) {
                    if (SCPagerFragment.this != null) {
                        loadingFinished();
                        Gson gson = new Gson();
                        String responseStr = gson.toJson(o);
                        BoolResponseBean boolResponseBean = gson.fromJson(responseStr, BoolResponseBean.class);
                        try {
                            // Only a data string equal to "true", in any case, keeps the
                            // reservation. Any other value, null included, deselects the button
                            // and clears the stored ticket, so later checks skip the request.
                            if (boolResponseBean.getData() != null && boolResponseBean.getData().equalsIgnoreCase("true"))
                                onReservationOn(true);
                            else {
                                onReservationOn(false);
                                prefHelper.putCurrentTicket(null);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (SCPagerFragment.this != null) {
                        loadingFinished();
                    }

                }
            });
        } else
            onReservationOn(false);
    }
}
