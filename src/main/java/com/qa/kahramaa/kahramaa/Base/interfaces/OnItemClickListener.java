package com.qa.kahramaa.kahramaa.Base.interfaces;

import android.view.View;

/**
 * A tap on a list row: the tapped view and the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
