package com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter for a SwipeMenuExpandableListView. Subclasses build the content of each row in
 * get*ViewAndReUsable, with the content view of the recycled row as convertView; this class puts
 * each content view in a swipe row holding the menu that the list's creator makes for the row's
 * view type, and keeps the row when the same content view comes back reused.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {
    private SwipeMenuExpandableListView listView;

    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    public boolean isGroupSwipable(int groupPosition) {
        return true;
    }

    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SwipeMenuExpandableListView.Row old = convertView instanceof SwipeMenuExpandableListView.Row
                ? (SwipeMenuExpandableListView.Row) convertView : null;
        ContentViewWrapper content = getGroupViewAndReUsable(groupPosition, isExpanded, old == null ? null : old.content, parent);
        return row(old, content, parent, true, getGroupType(groupPosition), groupPosition, -1, isGroupSwipable(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SwipeMenuExpandableListView.Row old = convertView instanceof SwipeMenuExpandableListView.Row
                ? (SwipeMenuExpandableListView.Row) convertView : null;
        ContentViewWrapper content = getChildViewAndReUsable(groupPosition, childPosition, isLastChild, old == null ? null : old.content, parent);
        return row(old, content, parent, false, getChildType(groupPosition, childPosition), groupPosition, childPosition,
                isChildSwipable(groupPosition, childPosition));
    }

    /**
     * Refreshes the rows; with closeMenus an open swipe menu is shut first.
     */
    public void notifyDataSetChanged(boolean closeMenus) {
        if (closeMenus && listView != null) {
            listView.closeMenu();
        }
        notifyDataSetChanged();
    }

    private View row(SwipeMenuExpandableListView.Row old, ContentViewWrapper content, ViewGroup parent, boolean group,
                     int viewType, int groupPosition, int childPosition, boolean swipable) {
        if (old != null && content.isReUsable() && content.getView() == old.content) {
            old.bind(groupPosition, childPosition, swipable);
            return old;
        }
        if (!(parent instanceof SwipeMenuExpandableListView)) {
            return content.getView();
        }
        listView = (SwipeMenuExpandableListView) parent;
        SwipeMenuExpandableListView.Row row = listView.newRow(content.getView(), group, viewType);
        row.bind(groupPosition, childPosition, swipable);
        return row;
    }
}
