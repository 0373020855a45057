/*
 * Shows service centers as markers on a Google map and lets the user book a visit from a marker's
 * info window or from a book-visit button. It also recenters on coordinates pushed in through
 * ViewMapCoOrdinatesListener. onViewCreated reads the center list and the optional starting
 * coordinates from the arguments, then requests the map asynchronously; onMapReady places the
 * markers, fits the camera around them and wires info-window clicks. The book-visit button checks
 * any saved ticket with the server, then either shows the ticket's status or clears it and opens
 * booking. mapField stays null until onMapReady runs, so recentering moves the camera only once
 * the map exists.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BookNowDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.TicketStatusDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.ViewMapCoOrdinatesListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BasePostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BoolResponseBean;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.GetCustomerAppointmentRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class SCMapFragment extends BaseFragment implements OnMapReadyCallback, ViewMapCoOrdinatesListener {

    @InjectView(R.id.ll_book_visit)
    private LinearLayout ll_book_visit;
    private SupportMapFragment mapFragment;
    private GoogleMap mapField;
    /**
     * lat and lng hold the last center parsed in onMapReady; currlat and currlng are the point to
     * recenter on and stay 0 until coordinates arrive.
     */
    private double lat, lng, currlat, currlng;
    private BasePostServiceCentersResponse basePostServiceCentersResponse;
    private float zoomValue = 10.0f;
    private SetReservationOnListener setReservationOnListener;

    public static SCMapFragment newInstance(BasePostServiceCentersResponse basePostServiceCentersResponse) {
        SCMapFragment scMapFragment = new SCMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", basePostServiceCentersResponse);
        scMapFragment.setArguments(bundle);
        return scMapFragment;
    }

    /**
     * The coordinates are stored as strings and parsed in onViewCreated only when both are
     * non-empty.
     */
    public static SCMapFragment newInstance(BasePostServiceCentersResponse basePostServiceCentersResponse, String currlat, String currlng) {
        SCMapFragment scMapFragment = new SCMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", basePostServiceCentersResponse);
        bundle.putString("lat", currlat);
        bundle.putString("lng", currlng);
        scMapFragment.setArguments(bundle);
        return scMapFragment;
    }


    public void setOnReservationListener(SetReservationOnListener setReservationOnListener) {
        this.setReservationOnListener = setReservationOnListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_centers, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.service_centers));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        basePostServiceCentersResponse = (BasePostServiceCentersResponse) getArguments().getSerializable("Data");
        // An empty default covers the one-argument factory, which stores no "lat" or "lng"; a
        // non-numeric value would make parseDouble throw.
        String argLat = getArguments().getString("lat", "");
        String argLng = getArguments().getString("lng", "");
        // The single-argument factory passes no coordinates
        if (argLat.length() > 0 && argLng.length() > 0) {
            currlat = Double.parseDouble(argLat);
            currlng = Double.parseDouble(argLng);
        }
        zoomValue = 10.0f;
        setupMap();
    }

    private void setupMap() {
        // Looks up the map fragment nested in this fragment's layout under R.id.map; onMapReady is
        // called back once the map is ready.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Stored so that setCoOrdinates can move the camera later; until this runs the field
            // is null.
            mapField = googleMap;
            LatLngBounds.Builder b = new LatLngBounds.Builder();

            // Each center's latitude and longitude strings are parsed and added to the bounds. A
            // value that does not parse throws into the catch below, skipping the camera move and
            // the click listener.
            for (PostServiceCentersResponse postServiceCentersResponse : basePostServiceCentersResponse.getData()) {
                lat = Double.parseDouble(postServiceCentersResponse.getLatitude());
                lng = Double.parseDouble(postServiceCentersResponse.getLongitude());
                b.include(new LatLng(lat, lng));
                // The first center in the list gets the large pin and all others the small one;
                // indexOf finds the first element equal to the current one.
                if (basePostServiceCentersResponse.getData().indexOf(postServiceCentersResponse) == 0) {
                    // The marker title is the English branch name when the app language is "en"
                    // (any case), else the Arabic name; the center object is attached as the
                    // marker tag for the click lookup below.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        mapField.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(postServiceCentersResponse.getBranchNameEN()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_ic_center_big))).setTag(postServiceCentersResponse);
                    else
                        mapField.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(postServiceCentersResponse.getBranchNameAR()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_ic_center_big))).setTag(postServiceCentersResponse);
                } else {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        mapField.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(postServiceCentersResponse.getBranchNameEN()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_ic_center_small))).setTag(postServiceCentersResponse);
                    else
                        mapField.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(postServiceCentersResponse.getBranchNameAR()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_ic_center_small))).setTag(postServiceCentersResponse);
                }

            }
            // Fits all markers in view with 200 pixels of padding. With an empty list the builder
            // has no points and build throws, which the catch absorbs.
            mapField.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 200));
            // The my-location layer needs a location permission: without one (denied in the pager)
            // the call throws, which would skip the info-window listener below.
            if (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                mapField.setMyLocationEnabled(true);
            // Opens booking for the center whose branch id matches, ignoring case, the id of the
            // tapped marker's tagged center; the first match wins.
            mapField.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    for (PostServiceCentersResponse postServiceCentersResponse : basePostServiceCentersResponse.getData()) {
                        if (postServiceCentersResponse.getBranchId().equalsIgnoreCase(((PostServiceCentersResponse) marker.getTag()).getBranchId())) {
                            new BookNowDialog(getDockActivity(), postServiceCentersResponse, setReservationOnListener).show(getDockActivity().getFragmentManager(), "");
                            break;
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlike the list screen, this logs even without a logged-in user, passing 0 as the
        // customer number.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sc_map_frag), prefHelper.getConUser().getData().getCustomerNumber());
            else
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sc_map_frag), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // The fragment itself handles the click, dispatching it through onClick.
        ll_book_visit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_book_visit:
                validateReservation();
                break;
        }
    }

    /**
     * With no saved ticket, booking opens at once; otherwise the server is asked whether the saved
     * appointment for that branch and customer still holds.
     */
    private void validateReservation() {
        if (getDockActivity().prefHelper.getCurrentTicket() != null) {
            final TakeAppointmentData takeAppointmentData = getDockActivity().prefHelper.getCurrentTicket();
            GetCustomerAppointmentRequest getCustomerAppointmentRequest = new GetCustomerAppointmentRequest();
            getCustomerAppointmentRequest.setBranchId(takeAppointmentData.getBranchId());
            getCustomerAppointmentRequest.setCustomerId(takeAppointmentData.getCustomerId());

            // The service is created with two empty strings as its extra arguments.
            WebServiceConsumer customerServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

            customerServiceConsumer.postGetCustomerAppointment(getCustomerAppointmentRequest, new Callback<Object>() {

                @Override
                public void success(Object response, Response response2) {
                    loadingFinished();
                    Gson gson = new Gson();
                    // The untyped response is converted back to JSON and parsed into
                    // BoolResponseBean; its data is treated as a boolean text value.
                    BoolResponseBean boolResponseBean = gson.fromJson(gson.toJson(response), BoolResponseBean.class);
                    try {
                        // A "true" answer, in any case, means the ticket is still active, so its
                        // status dialog is shown; any other value or null clears the saved ticket
                        // and opens booking for all centers.
                        if (boolResponseBean.getData() != null && boolResponseBean.getData().equalsIgnoreCase("true")) {
                            new TicketStatusDialog(getDockActivity(), takeAppointmentData, setReservationOnListener).show(getDockActivity().getFragmentManager(), "");
                        } else {
                            prefHelper.putCurrentTicket(null);
                            new BookNowDialog(getDockActivity(), basePostServiceCentersResponse.getData(), setReservationOnListener).show(getDockActivity().getFragmentManager(), "");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the loading state ends; no dialog is shown and the saved
                    // ticket is kept.
                    loadingFinished();
                }
            });
        } else {
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBookNow();
                }
            });
        }
    }

    @Override
    public void setCoOrdinates(String lat, String lng) {
        // Null or empty coordinates leave the stored point unchanged, so the camera goes back to
        // the last valid point, or to 0,0 if none was ever set.
        if (lat != null && lng != null && lat.length() > 0 && lng.length() > 0) {
            currlat = Double.parseDouble(lat);
            currlng = Double.parseDouble(lng);
            zoomValue = 30.0f;
        }
        if (mapField != null) {
            // The camera jumps without animation at zoom 30; before onMapReady the call is
            // skipped, though the stored point is still updated.
            mapField.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currlat, currlng), 30.0f));
        }
    }


    private void showBookNow() {
        // Unlike the list screen, the dialog receives the whole center list rather than a single
        // center.
        new BookNowDialog(getDockActivity(), basePostServiceCentersResponse.getData(), setReservationOnListener).show(getDockActivity().getFragmentManager(), "");
    }
}
