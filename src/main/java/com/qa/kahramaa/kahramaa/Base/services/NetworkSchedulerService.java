/*
 * While a job runs, listens for connectivity-change broadcasts through a receiver created in
 * onCreate, and forwards each change to the current MainActivity instance when one exists. The
 * receiver is registered when a job starts and unregistered when it stops, so onStartJob must come
 * before onStopJob for the same receiver.
 */
package com.qa.kahramaa.kahramaa.Base.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkSchedulerService extends JobService implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = "NetworkSchedulerService";
    private ConnectivityReceiver mConnectivityReceiver;


    @Override
    public void onCreate() {
        super.onCreate();

        mConnectivityReceiver = new ConnectivityReceiver(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onStartJob(JobParameters params) {

        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Returning true keeps the job running after this method returns, so the receiver stays
        // registered until the job is stopped.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        unregisterReceiver(mConnectivityReceiver);

        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // The activity may not exist while the service runs, so the update is dropped in that
        // case.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().onNetworkConnectionChanged(isConnected);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
          return START_STICKY;
    }

}
