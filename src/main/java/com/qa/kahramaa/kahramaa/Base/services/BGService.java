/*
 * Runs as a worker-thread intent service that reads the "foo" string extra from its start intent
 * and replies with a local broadcast carrying an OK result code and a message built from that
 * extra.
 */
package com.qa.kahramaa.kahramaa.Base.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public class BGService extends IntentService {


    /**
     * Also used as the action of the reply intent, so local receivers must filter on this value.
     */
    public static final String ACTION ="com.qa.kahramaa.kahramaa.Base.services.BGService";


    public BGService() {
        super("BGService");
    }

    public BGService(String name) {
        super(name);


    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        String foo =intent.getStringExtra("foo");
        Intent result = new Intent(ACTION);

        result.putExtra("resultCode", Activity.RESULT_OK);
        result.putExtra("resultValue","My Result Value. Passed in: "+ foo);

        LocalBroadcastManager.getInstance(this).sendBroadcast(result);


    }






}
