package com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
 * children are that element's sub-elements with their explanation and score. Children are looked
 * up in the map by the group's title bean, which compares by title; a title with no entry has no
 * children. The scores shown are those the beans carry, so scoreArr is not needed here.
 */
public class AppraisalExpandableListAdapter extends BaseExpandableListAdapter {
    private final DockActivity dockActivity;
    private final ArrayList<CategoryTitleBean> titles;
    private final HashMap<CategoryTitleBean, ArrayList<DiscussionPointsSubElement>> titleWithSubCateg;

    public AppraisalExpandableListAdapter(AppraisalExpandableListFragment fragment, DockActivity dockActivity, ArrayList<CategoryTitleBean> titles,
                                          HashMap<CategoryTitleBean, ArrayList<DiscussionPointsSubElement>> titleWithSubCateg, String[] scoreArr) {
        this.dockActivity = dockActivity;
        this.titles = titles;
        this.titleWithSubCateg = titleWithSubCateg;
    }

    private ArrayList<DiscussionPointsSubElement> children(int groupPosition) {
        ArrayList<DiscussionPointsSubElement> list = titleWithSubCateg.get(titles.get(groupPosition));
        return list == null ? new ArrayList<DiscussionPointsSubElement>() : list;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public CategoryTitleBean getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public DiscussionPointsSubElement getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(dockActivity).inflate(R.layout.item_appraisal_expandable_list_group, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getTitle());
        ((TextView) view.findViewById(R.id.tv_score)).setText(getGroup(groupPosition).getObtainedScore() + " / " + getGroup(groupPosition).getMaxScore());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(dockActivity).inflate(R.layout.item_appraisal_expandable_list_child, parent, false);
        DiscussionPointsSubElement child = getChild(groupPosition, childPosition);
        boolean english = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        ((TextView) view.findViewById(R.id.tv_sub_element)).setText(english ? child.getSUB_ELEMENT_EN() : child.getSUB_ELEMENT());
        ((TextView) view.findViewById(R.id.tv_explanation)).setText(english ? child.getELEMENT_EXPLANATION_EN() : child.getELEMENT_EXPLANATION());
        ((TextView) view.findViewById(R.id.tv_score)).setText(child.getSUB_ELEMENT_SCORE_OBTAINED() + " / " + child.getSUB_ELEMENT_SCORE_MAX());
        return view;
    }
}
