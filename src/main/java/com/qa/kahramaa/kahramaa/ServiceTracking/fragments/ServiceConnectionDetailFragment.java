/*
 * Shows the detail screen for one service connection passed in through the fragment arguments,
 * then fetches its service points and lists the meters of the matching kind. newInstance stores
 * the connection in the arguments under SERVICEID, and onViewCreated reads it back, sets up the
 * title bar, fills the header views and calls getMeter. getMeter sends the trimmed MOC number to
 * the web service and converts the untyped result through Gson into a
 * ServiceConnectionWebResponse. It then splits the entries into two lists by MOCType and binds one
 * of them to the RecyclerView with a new adapter. onResume separately logs a screen event with the
 * signed-in customer's number.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.adapters.ServiceMeterRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceConnectionWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Holds the selected connection in services and the meter lists built from the latest response;
 * each successful fetch replaces the lists and the adapter.
 */
public class ServiceConnectionDetailFragment extends BaseFragment {

    /**
     * These view fields are bound by RoboGuice from the inflated layout by id, and they are read
     * only from onViewCreated and the fetch callback.
     */
    @InjectView( R.id.imgService )
    ImageView imgService;
    @InjectView( R.id.tv_service_type_number )
    AnyTextView tv_service_type_number;
    @InjectView( R.id.tv_type_status_name )
    AnyTextView tv_type_status_name;
    @InjectView( R.id.service_meter_list )
    RecyclerView service_meter_list;
    /**
     * Set in onViewCreated from the arguments; getMeter reads its MOC number and type, so it is
     * called only after this field is known to be non-null.
     */
    ServiceConnectionWebResponse.ServiceConnection services;

    /**
     * Entries whose MOCType equals "Electricity" ignoring case; every other entry goes to
     * filteredModelListWN, and both lists are rebuilt on each success.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListEN;
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListWN;
    ServiceConnectionWebResponse serviceConnectionWebResponse;
    ServiceMeterRecycleViewAdapter adapterMeter;
    private LinearLayoutManager lLayout;

    /**
     * Puts the connection into a Bundle under SERVICEID so it stays with the fragment's arguments;
     * onViewCreated reads it back with the same key, and a null connection makes it skip the
     * header and the fetch.
     */
    public static ServiceConnectionDetailFragment newInstance( ServiceConnectionWebResponse.ServiceConnection service ) {


        ServiceConnectionDetailFragment fragment = new ServiceConnectionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable( SERVICEID, service );
        fragment.setArguments( args );
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.fragment_servconn_detail, null );

        return view;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The layout manager is attached before any adapter, since the adapter is only set later
        // when the response arrives.
        lLayout = new LinearLayoutManager( getDockActivity() );
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip a full relayout.
        service_meter_list.setHasFixedSize( true );
        service_meter_list.setLayoutManager( lLayout );
        // Requires arguments set through newInstance; getArguments() returning null here would
        // throw.
        services = ( ServiceConnectionWebResponse.ServiceConnection ) getArguments().getSerializable( SERVICEID );
        if( services != null )
            getTitleBar().setSubHeading( getResources().getString( R.string.serviceconno ) +  services.getApplicationNumber());
        getTitleBar().hideImgLogo();


        if( services != null ) {
            // MOCNumber is trimmed only when present; getMeter trims it again without this check.
            if( services.getMOCNumber() != null )
                tv_service_type_number.setText( services.getMOCNumber().trim() );
            // The type is compared ignoring case against "EN " with its trailing space; any other
            // value, for example "WN", shows the water icon. getMeter uses the same test to pick
            // the list.
            if( services.getMOCType().equalsIgnoreCase( "EN " ) ) {
                imgService.setImageDrawable( getResources().getDrawable( R.drawable.electricity_icon_big ) );
            } else {
                imgService.setImageDrawable( getResources().getDrawable( R.drawable.water_icon_big ) );

            }

            tv_type_status_name.setText( services.getMOCStatus() );
            getMeter();
        }

    }

    /**
     * Shows the loading indicator, then requests service point details for the trimmed MOC number;
     * the callback below runs later when the call completes or fails.
     */
    private void getMeter() {

        loadingStarted();
        final WebServiceConsumer customService = WebServiceFactory.createCustomerService( WebServiceConsumer.class, "", "" );
        customService.getServicePointDetails( services.getMOCNumber().trim(), new Callback<Object>() {
            @Override
            @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
            public void success( Object result, Response response ) {

                // Retrofit delivers the body as a plain Object, so it is written back to JSON and
                // parsed again into the typed response.
                Gson gson = new Gson();
                String jsonElement = gson.toJson( result );
                // The indicator is hidden as soon as a response arrives, before parsing.
                loadingFinished();

                serviceConnectionWebResponse = gson.fromJson( jsonElement, ServiceConnectionWebResponse.class );

                try {
                    {

                        filteredModelListEN = new ArrayList<ServiceConnectionWebResponse.ServiceConnection>();
                        filteredModelListWN = new ArrayList<ServiceConnectionWebResponse.ServiceConnection>();

                        // Split the meters into electricity and water lists
                        if( serviceConnectionWebResponse.getData().size() > 0 ) {
                            // Example: data with types "Electricity", "Water", "ELECTRICITY" puts
                            // the first and third in the EN list and the second in the WN list.
                            for( int i = 0; i < serviceConnectionWebResponse.getData().size(); i++ ) {
                                if( serviceConnectionWebResponse.getData().get( i ).getMOCType().equalsIgnoreCase( "Electricity" ) ) {
                                    filteredModelListEN.add( serviceConnectionWebResponse.getData().get( i ) );
                                } else {
                                    filteredModelListWN.add( serviceConnectionWebResponse.getData().get( i ) );
                                }
                            }
                        }
                        // Both lists are built, but only the one matching the selected
                        // connection's type is shown, using the same "EN " test as the icon.
                        if( services.getMOCType().equalsIgnoreCase( "EN " ) ) {
                            adapterMeter = new ServiceMeterRecycleViewAdapter( getDockActivity(), filteredModelListEN );
                            service_meter_list.setAdapter( adapterMeter );
                            // Each success sets a new adapter, so the list is scrolled back to its
                            // first row.
                            service_meter_list.scrollToPosition( 0 );
                        } else {
                            adapterMeter = new ServiceMeterRecycleViewAdapter( getDockActivity(), filteredModelListWN );
                            service_meter_list.setAdapter( adapterMeter );
                            service_meter_list.scrollToPosition( 0 );
                        }
                    }
                } catch( Exception ex ) {
                    // An exception while splitting or binding is only printed, and the list keeps
                    // whatever adapter it had before.
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure( RetrofitError error ) {

                // Loading is ended only when getDockActivity() returns non-null, so a failure
                // arriving with no activity leaves the indicator alone.
                if( getDockActivity() != null ) {
                    loadingFinished();
                }
            }
        } );
    }

    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private static final String SERVICEID = "service";

    @Override
    public void onResume() {

        super.onResume();
        try {
            // The event is logged only when a stored user with data exists; the customer number
            // comes from the activity's prefHelper, and any exception is printed instead of
            // thrown.
            if( prefHelper.getConUser() == null || prefHelper.getConUser().getData() == null ) {
            } else {
                KMAnalytics.getInstance().logEvent( getDockActivity(), this.getClass()
                        .getName(), getString( R.string.ser_conn_detail ), getDockActivity().prefHelper.getConUser().getData().getCustomerNumber() );
            }
        } catch( Exception e ) {
            e.printStackTrace();

        }
    }

    /**
     * No listeners or click handling are needed on this screen.
     */
    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick( View v ) {

    }
}
