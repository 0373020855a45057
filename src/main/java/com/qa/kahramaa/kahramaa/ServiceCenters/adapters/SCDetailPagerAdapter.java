/*
 * Supplies a two-page pager, with the map at position 0 and the centers list at 1, plus custom tab
 * views built from parallel title and icon arrays. Both pages get the same service-centers
 * response and the same reservation listener, and the map page also receives the coordinates given
 * to the constructor. The list page is handed whatever map fragment the mapFragment field holds,
 * which links the two pages.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BasePostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.fragments.SCListFragment;
import com.qa.kahramaa.kahramaa.ServiceCenters.fragments.SCMapFragment;

public class SCDetailPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = new String[]{};
    private Context context;
    private DockActivity dockActivity;
    private SCListFragment scListFragment;
    private SCMapFragment mapFragment;

    private BasePostServiceCentersResponse basePostServiceCentersResponse;
    private FragmentManager fragmentManager;
    private String latitude,longitude;
    private SetReservationOnListener setReservationOnListener;

    /**
     * getTabView indexes tabTitles and imageResId together, so both need one entry per page, in
     * page order.
     */
    private int[] tabTitles = {R.string.map, R.string.centers};
    private int[] imageResId = {R.drawable.selector_sc_map, R.drawable.selector_sc_centers_list,
    };

    public SCDetailPagerAdapter(FragmentManager fm, Context context, SetReservationOnListener listener, BasePostServiceCentersResponse basePostServiceCentersResponse,String co_ord_lat,String co_ord_lng) {
        super(fm);
        this.context = context;
        // The context must be a DockActivity, otherwise this cast throws ClassCastException.
        this.dockActivity = ((DockActivity) context);
        this.fragmentManager = fm;
        this.setReservationOnListener = listener;
        this.basePostServiceCentersResponse = basePostServiceCentersResponse;
        this.latitude = co_ord_lat;
        this.longitude = co_ord_lng;
        // Built without coordinates, so mapFragment is non-null even if getItem(1) runs before
        // getItem(0). getItem(0) later replaces it.
        this.mapFragment = SCMapFragment.newInstance(basePostServiceCentersResponse);


    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Each call creates a new fragment and overwrites the field.
                // FragmentStatePagerAdapter can call getItem again after a page was destroyed.
                mapFragment = SCMapFragment.newInstance(basePostServiceCentersResponse, latitude,longitude);
                mapFragment.setOnReservationListener(setReservationOnListener);
                return mapFragment;
            case 1:
                // Takes the map fragment the field holds right now: the one from the latest
                // getItem(0) if it has run, otherwise the constructor's.
                scListFragment = SCListFragment.newInstance(basePostServiceCentersResponse, mapFragment);
                scListFragment.setOnReservationListener(setReservationOnListener);
                return scListFragment;
        }
        // Only reached for positions above 1, which getCount excludes.
        return null;
    }

    public View getTabView(int i) {
        // Inflated without a parent, so the tab layout's root layout params are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tab_sc, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_thumb);
        tv.setText(context.getResources().getString(tabTitles[i]));
        ImageView img = (ImageView) v.findViewById(R.id.iv_thumb);
        img.setImageResource(imageResId[i]);
        return v;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.map);
            case 1:
                return context.getResources().getString(R.string.centers);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        // This fixed count must match the cases in getItem and getPageTitle and the length of both
        // arrays.
        return 2;
    }
}
