/*
 * Receives broadcasts with an empty handler, so every delivered intent is ignored.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
    }
}
