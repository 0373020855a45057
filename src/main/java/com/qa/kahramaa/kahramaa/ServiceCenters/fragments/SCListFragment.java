/*
 * Shows the service centers passed in the arguments as a vertical list and routes row clicks. The
 * book-visit control opens a booking dialog for that center. The directions control hands the
 * center's coordinates to the map listener and asks the parent pager to switch to its map tab.
 * newInstance serializes the response into the arguments, and onViewCreated reads it back before
 * setList builds the adapter, so the list depends on that order.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BookNowDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.ViewMapCoOrdinatesListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.adapters.ServiceCentersRecylerViewAdapter;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BasePostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class SCListFragment extends BaseFragment implements OnItemClickListener {

    @InjectView(R.id.rv_sc_list)
    private RecyclerView scList;
    private BasePostServiceCentersResponse basePostServiceCentersResponse;
    private ServiceCentersRecylerViewAdapter serviceCentersRecylerViewAdapter;
    private LinearLayoutManager lLayout;
    private SetReservationOnListener setReservationOnListener;
    private ViewMapCoOrdinatesListener viewMapCoOrdinatesListener;

    /**
     * The map listener is kept only as a field, not in the bundle, so only instances built by this
     * factory have it; the response itself travels under the "Data" key.
     */
    public static SCListFragment newInstance(BasePostServiceCentersResponse basePostServiceCentersResponse, ViewMapCoOrdinatesListener viewMapCoOrdinatesListener) {
        SCListFragment scListFragment = new SCListFragment();
        scListFragment.viewMapCoOrdinatesListener = viewMapCoOrdinatesListener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", basePostServiceCentersResponse);
        scListFragment.setArguments(bundle);
        return scListFragment;
    }

    /**
     * Passed on to every BookNowDialog opened from this list; if it is never set, the dialogs get
     * null.
     */
    public void setOnReservationListener(SetReservationOnListener setReservationOnListener) {
        this.setReservationOnListener = setReservationOnListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sc_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        lLayout = new LinearLayoutManager(getDockActivity());

        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        scList.setHasFixedSize(true);
        scList.setLayoutManager(lLayout);
        scList.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        scList.setItemAnimator(new DefaultItemAnimator());
        // Must run before setList, which reads the list from this field to build the adapter.
        basePostServiceCentersResponse = (BasePostServiceCentersResponse) getArguments().getSerializable("Data");
        setList();

    }

    @Override
    protected void setListeners() {

    }

    /**
     * The fragment registers itself as the click listener, so the adapter's row clicks arrive in
     * onItemClick with the row position.
     */
    private void setList() {
        serviceCentersRecylerViewAdapter = new ServiceCentersRecylerViewAdapter(getDockActivity(), basePostServiceCentersResponse.getData());
        serviceCentersRecylerViewAdapter.setOnItemClickListener(this);
        scList.setAdapter(serviceCentersRecylerViewAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics are logged only for a logged-in user with data; any exception from the
            // preference or analytics calls is caught and printed so onResume still completes.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sc_list), getDockActivity().prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View view, final int position) {
        // The id of the tapped child view decides the action; ids other than these two are
        // ignored.
        switch (view.getId()) {
            case R.id.ll_book_visit:
                // The dialog is shown through a Runnable posted with runOnUiThread, so it is
                // created on the main thread.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBookNow(position);
                    }
                });
                break;
            case R.id.ll_directions:
                showMap(position);
                break;
        }
    }

    private void showBookNow(final int position) {
        // The position indexes the same list the adapter was built from, so it selects the tapped
        // center.
        new BookNowDialog(getDockActivity(), basePostServiceCentersResponse.getData().get(position), setReservationOnListener).show(getDockActivity().getFragmentManager(), "");
    }


    private void showMap(int position) {
        // The coordinates are passed on as the raw latitude and longitude strings. The cast below
        // requires the parent fragment to be an SCPagerFragment; any other parent throws
        // ClassCastException.
        if (viewMapCoOrdinatesListener != null)
            viewMapCoOrdinatesListener.setCoOrdinates(basePostServiceCentersResponse.getData().get(position).getLatitude(), basePostServiceCentersResponse.getData().get(position).getLongitude());
        ((SCPagerFragment) getParentFragment()).setMapTab();
    }
}
