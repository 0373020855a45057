/*
 * Callback for closing the book-now view from outside it.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters;

public interface OnBookNowDismissListener {
    void dismissFromOutside();
}
