package com.qa.kahramaa.kahramaa.Deals.adapters;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;

import java.util.ArrayList;

/**
 * Two-column grid of a category's sub-categories; cells as in DealsAdapter.
 */
public class DealsMiniSubCategoryAdapter extends DealsAdapter {

    public DealsMiniSubCategoryAdapter(DockActivity dockActivity, ArrayList<DealsWebsResponse.Deal> deals) {
        super(dockActivity, deals);
    }
}
