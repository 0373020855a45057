/*
 * Supplies the child rows of an expandable list whose titles, title-to-children map and group
 * layout are held by CategoryExpandableListAdapter. Each row shows a sub-element's name in the app
 * language, its score and an optional comment, and becomes clickable. The scores, header comments
 * and category are kept only to be passed, together with the parent's titles and map, to the
 * discussion screen opened on a tap.
 */
package com.qa.kahramaa.kahramaa.Grievance.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Grievance.beans.SubCategGrievanceAppraisalDoc;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceDisussionFragment;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceExpandableListFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters.CategoryExpandableListAdapter;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The appraisal as the grievance list: one group per key element (title and "obtained / max"),
 * whose children are its sub-elements with their score and the employee's comment, if any. Tapping
 * a sub-element opens GrievanceDisussionFragment on it, carrying the whole list so that the edited
 * comment can come back.
 */
public class GrievanceExpandableListAdapter extends CategoryExpandableListAdapter<SubCategGrievanceAppraisalDoc> {
    /**
     * Passed through unchanged to the discussion screen; not read here.
     */
    private final String[] scoreArr;
    /**
     * Indexed by group position to find that group's discussion text. It may be null or shorter
     * than the group list, and either case yields an empty string.
     */
    private final ArrayList<CategoryTitleBean> headerComments;
    private final String category;

    public GrievanceExpandableListAdapter(GrievanceExpandableListFragment fragment, DockActivity dockActivity, ArrayList<CategoryTitleBean> titles,
                                          HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCateg, String[] scoreArr,
                                          ArrayList<CategoryTitleBean> headerComments, String category) {
        super(dockActivity, titles, titleWithSubCateg, R.layout.item_grievance_expandable_list_group);
        this.scoreArr = scoreArr;
        this.headerComments = headerComments;
        this.category = category;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat taps on sub-element rows as selections.
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, so every field below must be set again
        // for the new child.
        View view = convertView != null ? convertView : LayoutInflater.from(dockActivity).inflate(R.layout.item_grievance_expandable_list_child, parent, false);
        SubCategGrievanceAppraisalDoc child = getChild(groupPosition, childPosition);
        final String name = english() ? child.getSUBELEMENTEN() : child.getSUBELEMENT();
        final String detail = english() ? child.getELEMENTEXPLANATIONEN() : child.getELEMENTEXPLANATION();
        // Example: 3 obtained out of 5 reads "3 / 5"; the same string is sent to the discussion
        // screen.
        final String score = child.getElement_Obtain_SCORE() + " / " + child.getMAXSCORE();
        ((TextView) view.findViewById(R.id.tv_sub_element)).setText(name);
        ((TextView) view.findViewById(R.id.tv_score)).setText(score);
        TextView comment = (TextView) view.findViewById(R.id.tv_comment);
        comment.setText(child.geteLEMENTCOMMENTS());
        // Hidden when the comment is null or empty, so a reused row never shows an earlier child's
        // text.
        comment.setVisibility(TextUtils.isEmpty(child.geteLEMENTCOMMENTS()) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: for group 2 with only two header comments, the index is out of range
                // and the remarks are empty.
                String remarks = headerComments != null && groupPosition < headerComments.size() ? headerComments.get(groupPosition).getDiscussion() : "";
                dockActivity.addDockableFragment(new GrievanceDisussionFragment().newInstance(category, dockActivity.prefHelper.getEmpId(), score, remarks,
                        titles, titleWithSubCateg, scoreArr, headerComments, getGroup(groupPosition).getTitle(), childPosition, name, detail));
            }
        });
        return view;
    }
}
