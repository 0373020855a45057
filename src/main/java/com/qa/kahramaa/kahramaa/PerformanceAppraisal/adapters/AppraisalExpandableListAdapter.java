/*
 * Shows the appraisal key elements and their sub-elements in an expandable list. It builds on
 * CategoryExpandableListAdapter, which receives the titles, the map from each title to its
 * sub-elements, and the group row layout. This class adds only the child rows: it reuses or
 * inflates a row, takes the sub-element from the base adapter's getChild, and fills in its name,
 * explanation and score. It picks the _EN or plain text according to english().
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsSubElement;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.AppraisalExpandableListFragment;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The appraisal document: one group per key element (title and "obtained / max" score), whose
 * children are that element's sub-elements with their explanation and score. The scores shown are
 * those the beans carry, so scoreArr is not needed here.
 */
public class AppraisalExpandableListAdapter extends CategoryExpandableListAdapter<DiscussionPointsSubElement> {

    public AppraisalExpandableListAdapter(AppraisalExpandableListFragment fragment, DockActivity dockActivity, ArrayList<CategoryTitleBean> titles,
                                          HashMap<CategoryTitleBean, ArrayList<DiscussionPointsSubElement>> titleWithSubCateg, String[] scoreArr) {
        super(dockActivity, titles, titleWithSubCateg, R.layout.item_appraisal_expandable_list_group);
    }

    /**
     * Returning false makes every child row disabled, so tapping a sub-element neither highlights
     * it nor fires a child-click callback.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A reused convertView still shows its old texts, so all three are set again on every
        // call. Inflating with parent and false gives the row the parent's layout params without
        // attaching it, which the list does itself.
        View view = convertView != null ? convertView : LayoutInflater.from(dockActivity).inflate(R.layout.item_appraisal_expandable_list_child, parent, false);
        DiscussionPointsSubElement child = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_sub_element)).setText(english() ? child.getSUB_ELEMENT_EN() : child.getSUB_ELEMENT());
        ((TextView) view.findViewById(R.id.tv_explanation)).setText(english() ? child.getELEMENT_EXPLANATION_EN() : child.getELEMENT_EXPLANATION());
        ((TextView) view.findViewById(R.id.tv_score)).setText(child.getSUB_ELEMENT_SCORE_OBTAINED() + " / " + child.getSUB_ELEMENT_SCORE_MAX());
        return view;
    }
}
