package com.qa.kahramaa.kahramaa.Base.interfaces;

import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenu;

/**
 * Fills the swipe menu of a group row and of a child row of a swipeable expandable list.
 */
public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
