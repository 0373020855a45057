/*
 * Feeds an expandable list from a list of title beans (the groups) and a map from each title bean
 * to its children. The group count and group items come straight from titles, and each group row
 * is drawn here. Child counts and items go through one lookup that turns a missing map or missing
 * entry into an empty list. Subclasses supply the child rows and their selectability, and can use
 * english() to pick the text language.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The appraisal's key elements as groups (title and "obtained / max" score, in the given group
 * layout), whose children are looked up in the map by the group's title bean, which compares by
 * title; a title with no entry has no children. Subclasses draw the children.
 */
public abstract class CategoryExpandableListAdapter<C> extends BaseExpandableListAdapter {
    protected final DockActivity dockActivity;
    protected final ArrayList<CategoryTitleBean> titles;
    /**
     * May be null. children() then reports every group as having no children instead of failing.
     */
    protected final HashMap<CategoryTitleBean, ArrayList<C>> titleWithSubCateg;
    private final int groupLayout;

    protected CategoryExpandableListAdapter(DockActivity dockActivity, ArrayList<CategoryTitleBean> titles,
                                            HashMap<CategoryTitleBean, ArrayList<C>> titleWithSubCateg, int groupLayout) {
        this.dockActivity = dockActivity;
        this.titles = titles;
        this.titleWithSubCateg = titleWithSubCateg;
        this.groupLayout = groupLayout;
    }

    /**
     * Returns a new, unstored empty list when there is nothing to look up, so adding to the result
     * never changes the adapter. A groupPosition outside titles still throws from titles.get.
     */
    private ArrayList<C> children(int groupPosition) {
        ArrayList<C> list = titleWithSubCateg == null ? null : titleWithSubCateg.get(titles.get(groupPosition));
        return list == null ? new ArrayList<C>() : list;
    }

    /**
     * True only for "en" in any letter case. Every other language value takes the subclass's
     * non-English branch.
     */
    protected boolean english() {
        return dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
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
    public C getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. A child id is unique only within its group, which is acceptable
        // because hasStableIds reports false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused as is, so groupLayout must contain both tv_title and
        // tv_score; otherwise the casts below fail on null.
        View view = convertView != null ? convertView : LayoutInflater.from(dockActivity).inflate(groupLayout, parent, false);
        // Every bind rewrites both texts from the bean. The score is built by string
        // concatenation, so obtained 7 and max 10 show "7 / 10".
        CategoryTitleBean title = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title.getTitle());
        ((TextView) view.findViewById(R.id.tv_score)).setText(title.getObtainedScore() + " / " + title.getMaxScore());
        return view;
    }
}
