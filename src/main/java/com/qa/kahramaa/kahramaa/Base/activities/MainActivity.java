package com.qa.kahramaa.kahramaa.Base.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.qa.kahramaa.kahramaa.Base.firebaseMessaging.KMFirebaseMessagingService;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.services.ConnectivityReceiver;
import com.qa.kahramaa.kahramaa.Base.services.NetworkSchedulerService;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CustomLoader;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PushNotificationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillHistoryFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Notification.beans.PushNotificationResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;

import java.util.UUID;

/**
 * The one activity behind every screen: title bar on top, the docked screen in the middle, footer
 * menu below. HomeFragment is the first screen.
 */
public class MainActivity extends DockActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * True while the loader is showing. Static, so every screen sees the same flag.
     */
    public static boolean loading = false;

    private static MainActivity instance;

    public TitleBar titleBar;
    public FooterBar footerBar;
    private CustomLoader loader;

    /**
     * The running MainActivity, or null when none exists.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A new activity starts with no loader showing: one that the framework brought back after
        // a restore is closed, since the request behind it answers the activity that showed it.
        loading = false;
        CustomLoader restored = (CustomLoader) getSupportFragmentManager().findFragmentByTag("loader");
        if (restored != null) {
            restored.dismissAllowingStateLoss();
        }
        // The AES key and IV are settings of the app; Login/fragments/AES reads them back from
        // the preferences.
        prefHelper.setSecretKey(getString(R.string.aes_secret_key));
        prefHelper.setIvKey(getString(R.string.aes_iv_key));
        // A language chosen before a restart is applied before any view is inflated.
        if (!TextUtils.isEmpty(prefHelper.getApplicationLanguage())) {
            prefHelper.updateLocalization();
        }
        setContentView(R.layout.activity_main);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        footerBar = (FooterBar) findViewById(R.id.footerBar);
        scheduleNetworkJob();
        // After a restore the fragment manager brings its screens back by itself.
        if (savedInstanceState == null) {
            addDockableFragment(HomeFragment.newInstance());
            showPushNotification();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // The loader goes with this activity, so a request that ends later has none to dismiss.
        loader = null;
        super.onDestroy();
    }

    /**
     * A tapped data notification starts this activity with its payload: the screen its type names
     * opens on top, as the notification list opens it; otherwise its text is shown in a dialog.
     */
    private void showPushNotification() {
        Bundle extras = getIntent().getExtras();
        Object data = extras == null ? null : extras.get(KMFirebaseMessagingService.PUSH_NOTIFICATION_DATA);
        if (data instanceof PushNotificationResponse) {
            final BaseFragment screen = screenOf((PushNotificationResponse) data);
            if (screen != null) {
                // Posted, so it docks after the first screen has moved a stored user on to the dashboard.
                new Handler().post(() -> addDockableFragment(screen));
            } else {
                new PushNotificationDialog(this, ((PushNotificationResponse) data).getSubtitle())
                        .show(getFragmentManager(), "");
            }
        }
    }

    /** The screen of a pushed type (see PushNotificationFragment.openNotification); null without its user. */
    private BaseFragment screenOf(PushNotificationResponse push) {
        ConUserInfoWebResponse con = prefHelper.getConUser();
        String cus = con == null ? null : String.valueOf(con.getData().getCustomerNumber());
        switch (String.valueOf(push.getType())) {
            case "EDR":
                return prefHelper.getEmpUser() == null ? null : DutyResumptionFragment.newInstance(prefHelper.getEmpUser().getData());
            case "EPM":
                prefHelper.putPermissionList(null);
                return PermissionFragment.newInstance(push.getUserNo());
            case "EWP":
                return WorkflowPagerFragmentNew.newInstance(push.getUserNo(), getString(R.string.pendingwf));
            case "CBL":
                return con == null ? null : BillHistoryFragment.newInstance(cus, con.getData().getQID(), "", "");
            case "CBD":
                return con == null ? null : BillPagerFragment.newInstance(cus, push.getElectricityNo(), con.getData().getQID(), "", "", "", null);
            case "COB":
                return con == null ? null : OutstandingBillsPagerFragment.newInstance(cus, con.getData().getQID(), "", "", "", "");
            default:
                return null;
        }
    }

    /**
     * NetworkSchedulerService listens for connectivity changes while its job runs and passes them
     * to onNetworkConnectionChanged.
     */
    private void scheduleNetworkJob() {
        JobInfo job = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Toast.makeText(this, R.string.msg_connection_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the loader unless one is already showing, so a second start does not stack a second
     * loader that nothing would dismiss.
     */
    @Override
    public void onLoadingStarted() {
        if (loading) {
            return;
        }
        loading = true;
        loader = new CustomLoader();
        loader.show(getSupportFragmentManager(), "loader");
    }

    @Override
    public void onLoadingFinished() {
        loading = false;
        if (loader != null) {
            loader.dismissAllowingStateLoss();
            loader = null;
        }
    }

    /**
     * Creates and stores a device id on first use, like FirebaseInstanceIDService, and returns
     * the serial the server issued for this device ("" until HomeFragment has fetched it).
     */
    public String getUUID() {
        if (prefHelper.getDeviceId() == null) {
            prefHelper.putDeviceId(UUID.randomUUID().toString());
        }
        return prefHelper.getAppSerial();
    }

    /**
     * The push token of this install, as the push service reports it now.
     */
    public String getFCMToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public void lockOrientationToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
