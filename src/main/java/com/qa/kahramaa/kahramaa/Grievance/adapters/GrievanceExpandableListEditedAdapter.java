package com.qa.kahramaa.kahramaa.Grievance.adapters;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Grievance.beans.SubCategGrievanceAppraisalDoc;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceExpandableListFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The grievance list once comments have been edited on the discussion screen: the same rows as
 * GrievanceExpandableListAdapter, over the edited map that screen hands back, so the new comments
 * show and can be edited again.
 */
public class GrievanceExpandableListEditedAdapter extends GrievanceExpandableListAdapter {

    public GrievanceExpandableListEditedAdapter(GrievanceExpandableListFragment fragment, DockActivity dockActivity, ArrayList<CategoryTitleBean> titles,
                                                HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCategEdited, String[] scoreArr,
                                                ArrayList<CategoryTitleBean> headerComments, String category) {
        super(fragment, dockActivity, titles, titleWithSubCategEdited, scoreArr, headerComments, category);
    }
}
