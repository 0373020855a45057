package com.qa.kahramaa.kahramaa.Base.adapter;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;

/**
 * The same prompt-last spinner adapter as ItemTypeSpinnerAdapter, under the name that the newer
 * screens use.
 */
public class ItemTypeSpinnerAdapterUpdated extends ItemTypeSpinnerAdapter {

    public ItemTypeSpinnerAdapterUpdated(DockActivity activity) {
        super(activity);
    }
}
