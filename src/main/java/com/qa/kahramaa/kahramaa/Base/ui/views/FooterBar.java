/*
 * Footer strip whose horizontal menu sends each tapped item to a screen or dialog of the host
 * DockActivity. The constructors inflate footer_main and bind its children. setFooterListData then
 * installs the adapter, a click listener that switches on each item's id string, and a Handler
 * runnable that scrolls the menu back and forth. The actions read login snapshots and feature
 * flags from prefHelper, then add a fragment, show a dialog, or fall back to the shared
 * service-unavailable dialog. Auto-scroll runs while its flag is on, is cancelled on detach,
 * rescheduled on attach, and stops after a large horizontal scroll step.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.FooterListAdapter;
import com.qa.kahramaa.kahramaa.Base.helpers.MarginDecorator;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ServiceInterruptionDialogNew;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BasicDueBillReqFragment;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerNonLoggedInCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Certificate.fragments.EmployeeCertificateFragment;
import com.qa.kahramaa.kahramaa.Contact.fragments.ContactUsFragmentNew;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsFragment;
import com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeFragmentNew;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.QatariExemptionPersonalDetails;
import com.qa.kahramaa.kahramaa.ExitPermit.fragments.ExitPermitFragment;
import com.qa.kahramaa.kahramaa.Ezab.fragments.EzabRequestFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Leave.fragments.LeaveRequestFragmentNew;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.fragments.LoginFragmentNew;
import com.qa.kahramaa.kahramaa.Notification.fragments.PushNotificationFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.MeterReadingFragment;
import com.qa.kahramaa.kahramaa.ServiceCenters.fragments.SCPagerFragment;
import com.qa.kahramaa.kahramaa.ServiceTracking.fragments.GeneralServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;
import com.qa.kahramaa.kahramaa.UpdateProfile.fragments.MainUpdateProfileFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FooterBar extends RelativeLayout {
    /**
     * Filled in by bindViews during construction; they are public, so other classes can reach the
     * inner container, the menu and the arrow buttons directly.
     */
    public RelativeLayout contFooterBar;
    public RecyclerView rvMenu;
    /**
     * Created anew by each setFooterListData call; the auto-scroll runnable reads its item count
     * at every step, so the scroll range follows the current adapter.
     */
    public FooterListAdapter footerListAdapter;
    public ImageButton btn_next, btn_prv;
    private View stubView;
    /**
     * Set by setFooterListData and read only by customerService, where it decides whether Customer
     * Services returns home, opens the customer screen or opens the customer login.
     */
    private FooterMode footerMode;

    /**
     * Delay in milliseconds between two auto-scroll steps once scrolling has begun.
     */
    final int speedScroll = 1500;
    /**
     * Delay in milliseconds before the first auto-scroll step, applied both when setFooterListData
     * schedules the runnable and each time the view is attached to a window.
     */
    final int initialSpeedScroll = 7000;
    /**
     * Auto-scroll switch; it starts off, so the menu stays still unless
     * setScrollingInFooterBar(true) is called, and the scroll listener turns it off again after a
     * large scroll step.
     */
    private boolean scrollRecyclerView = false;
    /**
     * Both stay null until setFooterListData runs, which is why the window attach and detach hooks
     * check them before use.
     */
    private Handler scrollHandler;
    private Runnable scrollRunnable;

    /**
     * Passed in by the caller of setFooterListData; only the Customer Services action branches on
     * it, and GUEST takes the final branch there, which opens the customer login.
     */
    public enum FooterMode {

        CUSTOMER,
        EMPLOYEE,
        GUEST
    }


    /**
     * Inflation has to come before initAttrs and any later setup, because bindViews looks the
     * child views up inside the inflated layout.
     */
    public FooterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
        if (attrs != null)
            initAttrs(context, attrs);
    }

    public FooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        if (attrs != null)
            initAttrs(context, attrs);
    }

    /**
     * Code-only constructor: with no attribute set, only the layout is inflated and bound.
     */
    public FooterBar(Context context) {
        super(context);
        initLayout(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    /**
     * The casts require footer_main to hold a RelativeLayout, a RecyclerView and two ImageButtons
     * under these ids; a wrong view type fails with ClassCastException during construction, and an
     * absent id leaves the field null.
     */
    private void bindViews() {
        contFooterBar = (RelativeLayout) findViewById(R.id.footer_layout);
        rvMenu = (RecyclerView) findViewById(R.id.rv_menu);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        btn_prv = (ImageButton) findViewById(R.id.btn_prv);
    }

    /**
     * Swaps only the arrow drawables; no click handling is attached to these buttons in this
     * class.
     */
    public void setEmpArrows() {
        btn_next.setImageResource(R.drawable.emp_arrow_right);
        btn_prv.setImageResource(R.drawable.emp_arrow_left);
    }

    public void setCusArrows() {
        btn_next.setImageResource(R.drawable.right_arrow);
        btn_prv.setImageResource(R.drawable.left_arrow);
    }

    /**
     * Only flips the flag. If the runnable already ended because the flag was false when it fired,
     * turning it back on takes effect at the next attach to a window, which posts the runnable
     * again; before the first 7000 ms step it takes effect directly.
     */
    public void setScrollingInFooterBar(boolean val){
        scrollRecyclerView=val;
    }

    /**
     * Inflates footer_main with this view as the root, so the inflated children become children of
     * this RelativeLayout and findViewById in bindViews can reach them.
     */
    private void initLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.footer_main, this);
        bindViews();
    }

    /**
     * Call after construction and before the user can tap the menu: it stores footerMode, builds
     * the adapter over footerList, wires item clicks to the private actions below, and schedules
     * the auto-scroll runnable.
     */
    public void setFooterListData(final DockActivity ctx, List<BeanFooterList> footerList, FooterMode footerMode) {
        // Horizontal and not reversed, so item 0 sits at the left edge and the positions the
        // auto-scroll counts up through move to the right.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        rvMenu.setLayoutManager(linearLayoutManager);
        rvMenu.addItemDecoration(new MarginDecorator(ctx, 0,0,0));
        this.footerMode = footerMode;
        footerListAdapter = new FooterListAdapter(ctx, footerList);
        // Both users are read once here and captured by the click listener. Later clicks therefore
        // see these snapshots, while the helper methods that call prefHelper again see whatever is
        // stored at click time.
        EmpDirInfoWebResponse empDirInfoWebResponse = ctx.prefHelper.getEmpUser();
        ConUserInfoWebResponse conUserInfoWebResponse = ctx.prefHelper.getConUser();
        footerListAdapter.setOnItemClickListener(new FooterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Matches the item's id string exactly, including spaces; an id with no case here
                // makes the tap do nothing.
                switch (footerList.get(pos).getId()) {
                    case "Service Interruption":
                        serviceInterruption(ctx);
                        break;
                    case "Employee Services":
                        employeeService(ctx, empDirInfoWebResponse);
                        break;
                    case "Customer Services":
                        try {
                            if (ctx.prefHelper.getEmpId() != null) {
                                // Best-effort analytics: a non-numeric employee id makes parseInt
                                // throw, the exception is printed, and the navigation below still
                                // runs.
                                KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.customerLoginClicked), Integer.parseInt(ctx.prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fingerprint-lock check runs only on Android 6.0 (API 23) and above.
                        // It also needs the employee fingerprint preference to be "true", a stored
                        // customer user, and the fingerprint-enable preference to be "true"; every
                        // other path goes straight to customerService.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ctx.prefHelper.getFingerPrintEmpValue().equalsIgnoreCase("true")) {
                                if (ctx.prefHelper.getConUser() != null && ctx.prefHelper.getFingerPrintEnableValue().equalsIgnoreCase("true")) {
                                    HomeFragment.IS_FOOTER_CLICKED = true;
                                    // Lock options 1, 2 and 3: the fingerprint lock expires after 1 second, 1 hour or 1 day
                                    if (ctx.prefHelper.getFingerLockOption() == 1) {
                                        // Compares whole seconds since the timestamp that
                                        // employeeService stores with putFingerLockTimer. For
                                        // option 2, a value stored 4000 s ago gives 4000 > 3600,
                                        // so HomeFragment opens; one stored exactly 3600 s ago
                                        // opens customer services. Because both values are
                                        // truncated to seconds, option 1 needs a difference of at
                                        // least 2.
                                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toSeconds(ctx.prefHelper.getFingerLockTimer()) > 1) {
                                            ctx.addDockableFragment(HomeFragment.newInstance());
                                        } else {
                                            customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);
                                        }
                                    } else if (ctx.prefHelper.getFingerLockOption() == 2) {
                                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toSeconds(ctx.prefHelper.getFingerLockTimer()) > 3600) {
                                            ctx.addDockableFragment(HomeFragment.newInstance());
                                        } else {
                                            customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);

                                        }
                                    } else if (ctx.prefHelper.getFingerLockOption() == 3) {
                                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toSeconds(ctx.prefHelper.getFingerLockTimer()) > 86400) {
                                            ctx.addDockableFragment(HomeFragment.newInstance());
                                        } else {
                                            customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);

                                        }
                                    }
                                } else {
                                    customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);
                                }
                            } else {

                                customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);
                            }
                        } else {

                            customerService(ctx, conUserInfoWebResponse, empDirInfoWebResponse);
                        }

                        break;
                    case "Due Bills and Bill Details":
                        bills(ctx);
                        break;
                    case "Certificate Request":
                        certificateRequest(1, ctx);
                        break;
                    case "Qatari Exemption":
                        qatariExemption(ctx);
                        break;
                    case "Self Meter Reading":
                        selfMeterReading(ctx);
                        break;
                    case "MoveIn":
                        moveIn(ctx);
                        break;
                    case "Contact Us":
                        contactUs(ctx);
                        break;
                    case "Feedback":
                        feedback(ctx);
                        break;
                    case "Settings":
                        // "Settings" picks its argument from login state (type 1), while
                        // "SettingsHome" uses the fixed argument of type 2.
                        settings(1, ctx);
                        break;
                    case "SettingsHome":
                        settings(2, ctx);
                        break;
                    case "Service Tracking":
                        serviceTracking(ctx);
                        break;

                    // This id has two spaces between its words, and the duty and leave ids below
                    // end with a space; menu data must carry exactly these strings.
                    case "Workflow  Inbox":
                        workFlow(ctx);
                        break;
                    case "Duty Resumption Request ":
                        dutyResumption(ctx);
                        break;
                    case "Leave Request ":
                        leaveRequest(ctx);
                        break;
                    case "Exit Permit Request":
                        exitPermit(ctx);
                        break;

                    // Differs from "Certificate Request" above only by the trailing space, which
                    // selects the employee certificate flow (type 2) instead of the customer one
                    // (type 1).
                    case "Certificate Request ":
                        certificateRequest(2, ctx);
                        break;

                    case "Deal":
                        deals(ctx);
                        break;

                    case "Update Profile Information":
                        updateProfile(ctx);
                        break;

                    case "Ezab":
                        ezab(ctx);
                        break;

                    case "Employee Directory":
                        employeeDirectory(ctx);
                        break;

                    case "Notification":
                        notification(ctx);
                        break;
                }
            }
        });

        rvMenu.setAdapter(footerListAdapter);

        // Auto-scrolls the menu back and forth until the user scrolls it manually
        Handler h = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the UI thread, and every scroll step then runs there too.
        scrollHandler = h;
        scrollRunnable = new Runnable() {
            // Position most recently scrolled to, kept as a field of the runnable so it survives
            // between steps; it starts at 0, the first item.
            int count = 0;

            // Direction of travel: true moves right with count increasing, false moves left.
            boolean flag = true;
            @Override
            public void run() {
                // A step runs only while scrolling is enabled, there are at least two items and
                // count is still a valid position; when any test fails the runnable is not posted
                // again and the loop ends.
                if (scrollRecyclerView && footerListAdapter.getItemCount() > 1 && (count < footerListAdapter.getItemCount())) {
                    // Reverses at either end. With 4 items the positions visited are 1, 2, 3, 2,
                    // 1, 0, 1 and so on, because reaching 3 turns the flag off and reaching 0
                    // turns it back on.
                    if (count == (footerListAdapter.getItemCount() - 1)) {
                        flag = false;
                    } else if (count == 0) {
                        flag = true;
                    }
                    if (flag) {
                        count++;
                    } else {
                        count--;
                    }
                    // Scrolls smoothly to the new position, then schedules the next step
                    // speedScroll (1500 ms) later.
                    rvMenu.smoothScrollToPosition(count);                  h.postDelayed(this, speedScroll);
                }
            }
        };
        // First step is initialSpeedScroll (7000 ms) after the data is set.
        h.postDelayed(scrollRunnable, initialSpeedScroll);

        rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires for scrolls started by code, such as
                // smoothScrollToPosition. A single step beyond 50 pixels in either direction, for
                // example dx = 60 or dx = -60, turns auto-scroll off; dx = 50 leaves it on.
                if(dx > 50 || dx < -50) {
                    scrollRecyclerView = false;
                    // Removes any fling listener set on the recycler view, so flings fall back to
                    // the recycler view's default handling.
                    rvMenu.setOnFlingListener(null);
                }
            }
        });

        // Returning false declines every drag event, so the menu takes no part in drag-and-drop.
        rvMenu.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
    }

    /**
     * Removing before posting leaves at most one pending run and restarts the 7000 ms delay each
     * time the view joins a window; before setFooterListData both references are null and nothing
     * is scheduled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollHandler != null && scrollRunnable != null) {
            scrollHandler.removeCallbacks(scrollRunnable);
            scrollHandler.postDelayed(scrollRunnable, initialSpeedScroll);
        }
    }

    /**
     * Cancels the pending step so the runnable stops scrolling rvMenu while the view is out of the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollHandler != null && scrollRunnable != null) {
            scrollHandler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Applies the drawable resource to the inner footer container, not to this outer view.
     */
    public void setTitleBarBackground(int titlebarableBackground) {
        contFooterBar.setBackgroundResource(titlebarableBackground);
    }

    /**
     * GONE also frees the space the bar took in its parent, unlike INVISIBLE; a bar that is
     * already GONE is left unchanged.
     */
    public void hideFooterBar() {
        if (this.getVisibility() == VISIBLE || this.getVisibility() == INVISIBLE) {
            this.setVisibility(GONE);
        }
    }

    /**
     * Either hidden state becomes VISIBLE; a bar that is already visible is left alone.
     */
    public void showFooterBar() {
        if (this.getVisibility() == GONE || this.getVisibility() == INVISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }


    /**
     * Opens the notification screen with a null argument; no user data is passed here.
     */
    private void notification(DockActivity ctx) {
        ctx.addDockableFragment(PushNotificationFragment.newInstance(null));
    }

    /**
     * Hands the stored employee user over when one exists, otherwise null.
     */
    private void employeeDirectory(DockActivity ctx) {
        if (ctx.prefHelper.getEmpUser() == null) {
            ctx.addDockableFragment(EmployeeDirectoryFragment.newInstance(null));
        } else {
            ctx.addDockableFragment(EmployeeDirectoryFragment.newInstance(ctx.prefHelper.getEmpUser()));
        }
    }

    /**
     * Logged-in customers go straight to the Ezab request screen. Others get a dialog whose
     * positive button opens the customer login ("con") and whose negative button only closes it.
     */
    private void ezab(DockActivity ctx) {
        if (ctx.prefHelper.getConUser() != null) {
            ctx.addDockableFragment(EzabRequestFragment.newInstance(ctx.prefHelper.getConUser(), null, false));
        } else {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
                alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder.setMessage(getResources().getString(R.string.ezabmessage));

                String postive = getContext().getString(R.string.ezablogin);
                String negative = getContext().getString(R.string.ezabcancel);
                alertDialogBuilder.setPositiveButton(postive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ctx.addDockableFragment(LoginFragmentNew.newInstance("con"));
                    }
                });

                alertDialogBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
        }
    }

    /**
     * Gated only by the update-info flag from getCustomerEmployeeFlag; no login check is made
     * here.
     */
    private void updateProfile(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableUpdateinfoN())
            ctx.addDockableFragment(MainUpdateProfileFragment.newInstance());
        else
            showDisabledDialog();
    }

    private void deals(DockActivity ctx) {
        ctx.addDockableFragment(DealsFragment.newInstance());
    }

    /**
     * Without braces, the final else belongs to the feature-flag check, not to the employee null
     * check. With no employee stored, the exit-permit screen opens with null data. Qatari
     * employees (nationality compared case-insensitively) get only an information dialog, and
     * other employees open the screen with their data.
     */
    private void exitPermit(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableExitpreE())
            if (ctx.prefHelper.getEmpUser() == null) {
                try {
                    if (ctx.prefHelper.getEmpId() != null) {
                        KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.exitPermitClicked), Integer.parseInt(ctx.prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ctx.addDockableFragment(ExitPermitFragment.newInstance(null));
            } else {
                // Reads the first entry of the stored employee data list, so a stored employee is
                // expected to have at least one entry.
                if (ctx.prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("qatari")) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.exitqatari));

                    String readingngativeBtn = getContext().getString(R.string.ok);
                    alertDialogBuilder.setNegativeButton(readingngativeBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    try {
                        if (ctx.prefHelper.getEmpId() != null) {
                            KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.exitPermitClicked), Integer.parseInt(ctx.prefHelper.getEmpId()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ctx.addDockableFragment(ExitPermitFragment.newInstance(ctx.prefHelper.getEmpUser().getData()));
                }
            }
        else
            showDisabledDialog();
    }

    /**
     * Behind the leave flag: logs the click, then opens the leave screen with the stored employee
     * data, or with null when no employee is stored.
     */
    private void leaveRequest(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableLeavereqE()) {
            // Same best-effort logging as in exitPermit; a failure here never blocks opening the
            // screen.
            try {
                if (ctx.prefHelper.getEmpId() != null) {
                    KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.leaveRequestClicked), Integer.parseInt(ctx.prefHelper.getEmpId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ctx.prefHelper.getEmpUser() == null) {
                ctx.addDockableFragment(LeaveRequestFragmentNew.newInstance(null));
            } else {
                ctx.addDockableFragment(LeaveRequestFragmentNew.newInstance(ctx.prefHelper.getEmpUser().getData()));
            }

        } else {
            showDisabledDialog();
        }
    }

    /**
     * Same pattern as leaveRequest, behind the duty-resumption flag.
     */
    private void dutyResumption(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableDutyresE()) {
            try {
                if (ctx.prefHelper.getEmpId() != null) {
                    KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.dutyResumptionClicked), Integer.parseInt(ctx.prefHelper.getEmpId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ctx.prefHelper.getEmpUser() == null) {
                ctx.addDockableFragment(DutyResumptionFragment.newInstance(null));
            } else {
                ctx.addDockableFragment(DutyResumptionFragment.newInstance(ctx.prefHelper.getEmpUser().getData()));
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Opens the workflow pager with the stored employee id and the pending label string; no
     * feature flag or login check is made here.
     */
    private void workFlow(DockActivity ctx) {
        ctx.addDockableFragment(WorkflowPagerFragmentNew.newInstance(ctx.prefHelper.getEmpId(), ctx.getString(R.string.pendingwf)));
    }

    /**
     * The four lists are created empty and passed only to the logged-in tracking screen, together
     * with the customer's QID and the customer number turned into text by string concatenation.
     */
    private void serviceTracking(DockActivity ctx) {
        ArrayList<FollowUpInfoCustom> followUpList = new ArrayList<>();
        ArrayList<String> washerPinNumbersList = new ArrayList<>();
        ArrayList<String> electricitList = new ArrayList<>();
        ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> eserviceFollowupTypeList = new ArrayList<>();
        if (ctx.prefHelper.getConUser() == null) {
            ctx.addDockableFragment(GeneralServiceTrackingFragment.newInstance(""));
        } else {
            ctx.addDockableFragment(EServiceServiceTrackingFragment.newInstance(followUpList, washerPinNumbersList, electricitList, eserviceFollowupTypeList, ctx.prefHelper.getConUser().getData().getQID(), ctx.prefHelper.getConUser().getData().getCustomerNumber() + "", ""));
        }
    }

    /**
     * Type 1 passes "con" when no customer is stored, or "emp" when a customer is stored but no
     * employee is; type 2 always passes a single space.
     */
    private void settings(int fragType, DockActivity ctx) {
        if (fragType == 1) {
            if (ctx.prefHelper.getConUser() == null) {
                ctx.addDockableFragment(SettingsFragment.newInstance("con"));
            } else {
                if (ctx.prefHelper.getEmpUser() == null) {
                    ctx.addDockableFragment(SettingsFragment.newInstance("emp"));
                }
            }
        } else if (fragType == 2) {
            ctx.addDockableFragment(SettingsFragment.newInstance(" "));
        }
    }

    /**
     * Passes -1 as the customer number when no customer is stored. The analytics call runs after
     * the screen is added and only for a stored customer that has data.
     */
    private void feedback(DockActivity ctx) {
        if (ctx.prefHelper.getConUser() == null) {
            ctx.addDockableFragment(ContactUsFragmentNew.newInstance(-1));
        } else {
            ctx.addDockableFragment(ContactUsFragmentNew.newInstance(ctx.prefHelper.getConUser().getData().getCustomerNumber()));
        }
        try {
            if (ctx.prefHelper.getConUser() != null && ctx.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.contactUsClicked), ctx.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gated by the centre-booking flag; opens the service-centre pager and then logs the click for
     * a stored customer.
     */
    private void contactUs(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableCenterbook()) {
            ctx.addDockableFragment(new SCPagerFragment());
            try {
                if (ctx.prefHelper.getConUser() != null && ctx.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.serviceCentersClicked), ctx.prefHelper.getConUser().getData().getCustomerNumber());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showDisabledDialog();
        }
    }

    private void moveIn(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableMovein()) {
            // Resets the stored image list to three empty entries
            final List<Object> arr_info = new ArrayList<>();
            arr_info.add(null);
            arr_info.add(null);
            arr_info.add(null);

            // Joining with a comma and a space turns the three nulls into the text "null, null,
            // null", and that text is what resetImageList receives.
            String imgslist = TextUtils.join(", ", arr_info);
            ctx.prefHelper.resetImageList(imgslist);

            ctx.addDockableFragment(MoveInPersonalDetails.newInstance());
        } else {
            showDisabledDialog();
        }
    }

    /**
     * The boolean tells the meter-reading screen whether a customer is stored.
     */
    private void selfMeterReading(DockActivity ctx) {
        if (ctx.prefHelper.getConUser() == null) {
            ctx.addDockableFragment(MeterReadingFragment.newInstance(false));
        } else {
            ctx.addDockableFragment(MeterReadingFragment.newInstance(true));
        }
    }

    /**
     * Acts only when no customer is stored; the Qatari exemption flag is checked inside that case.
     */
    private void qatariExemption(DockActivity ctx) {
        if (ctx.prefHelper.getConUser() == null) {
            if (ctx.prefHelper.getCustomerEmployeeFlag().getData().isEnable_QatariExemption_C()) {
                ctx.addDockableFragment(QatariExemptionPersonalDetails.newInstance());
            } else {
                showDisabledDialog();
            }
        }
    }

    /**
     * Type 1 is the customer flow behind the customer certificate flag, and type 2 the employee
     * flow behind the employee certificate flag.
     */
    private void certificateRequest(int fragType, DockActivity ctx) {
        if (fragType == 1) {
            if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableCertC()) {
                if (ctx.prefHelper.getConUser() == null) {
                    ctx.addDockableFragment(CustomerNonLoggedInCertificateFragmentNew.newInstance(ctx.prefHelper.getCacheElecNoList()));
                } else {
                    // A stored customer's QID and email are passed along with the cached
                    // electricity number list.
                    ctx.addDockableFragment(CustomerCertificateFragmentNew.newInstance(ctx.prefHelper.getConUser().getData().getQID(), ctx.prefHelper.getCacheElecNoList(), "", ctx.prefHelper.getConUser().getData().getEmail(), "L"));
                }
            } else {
                showDisabledDialog();
            }
        } else if (fragType == 2) {

            if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableCertE()) {
                if (ctx.prefHelper.getEmpUser() == null) {
                    ctx.addDockableFragment(EmployeeCertificateFragment.newInstance(null));
                } else {
                    ctx.addDockableFragment(EmployeeCertificateFragment.newInstance(ctx.prefHelper.getEmpUser().getData()));
                }
            } else {
                showDisabledDialog();
            }

        }
    }

    /**
     * Gated only by the due-bill flag, with no login check.
     */
    private void bills(DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableDuebillC()) {
            ctx.addDockableFragment(new BasicDueBillReqFragment());
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Every path first requires the customer-login flag. In EMPLOYEE mode, a guest home login or
     * an employee snapshot with no stored customer clears the back stack and returns home.
     * Otherwise a missing customer snapshot opens the customer login, and a present one clears the
     * back stack and opens the customer screen. CUSTOMER mode makes only that last choice, and
     * GUEST always opens the customer login.
     */
    private void customerService(DockActivity ctx, ConUserInfoWebResponse conUserInfoWebResponse, EmpDirInfoWebResponse empDirInfoWebResponse) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableLoginC()) {
            if (footerMode == FooterMode.EMPLOYEE) {
                if (ctx.prefHelper.getHomeLogin().equalsIgnoreCase("Guest") || (empDirInfoWebResponse != null && ctx.prefHelper.getConUser() == null)) {
                    ctx.popBackStackTillEntry(0);
                    ctx.addDockableFragment(HomeFragment.newInstance());
                } else {
                    if (conUserInfoWebResponse == null) {
                        ctx.addDockableFragment(LoginFragmentNew.newInstance("con"));

                    } else {
                        ctx.popBackStackTillEntry(0);
                        ctx.addDockableFragment(CustomerFragment.newInstance(conUserInfoWebResponse));
                    }
                }
            } else if (footerMode == FooterMode.CUSTOMER) {
                if (conUserInfoWebResponse == null) {

                    ctx.addDockableFragment(LoginFragmentNew.newInstance("con"));
                } else {
                    ctx.popBackStackTillEntry(0);
                    ctx.addDockableFragment(CustomerFragment.newInstance(conUserInfoWebResponse));
                }
            } else {


                ctx.addDockableFragment(LoginFragmentNew.newInstance("con"));
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Records the current time with putFingerLockTimer before navigating; the Customer Services
     * lock check measures elapsed time from this value. With a usable employee snapshot the back
     * stack is cleared and an employee screen opens; otherwise the employee login ("emp") opens.
     */
    private void employeeService(DockActivity ctx, EmpDirInfoWebResponse empDirInfoWebResponse) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableLoginE()) {
            ctx.prefHelper.putFingerLockTimer(System.currentTimeMillis());
            if (empDirInfoWebResponse != null && empDirInfoWebResponse.getData() != null && empDirInfoWebResponse.getData().get(0) != null) {
                Log.d("empId", empDirInfoWebResponse.getData().get(0).getYAAN8());
                ctx.popBackStackTillEntry(0);
                // Any nationality other than QATARI (compared case-insensitively) opens the
                // general employee screen; Qatari employees get their own screen.
                if (!empDirInfoWebResponse.getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                    ctx.addDockableFragment(EmployeeFragmentNew.newInstance(empDirInfoWebResponse));
                } else {
                    ctx.addDockableFragment(EmployeeQatariFragmentNew.newInstance(empDirInfoWebResponse));
                }

            } else {
                ctx.addDockableFragment(LoginFragmentNew.newInstance("emp"));
            }
            // The event carries the customer number, so it is logged only when a customer is also
            // stored.
            try {
                if (ctx.prefHelper.getConUser() != null && ctx.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(ctx, getClass().getName(), ctx.getString(R.string.employeeServicesClicked), ctx.prefHelper.getConUser().getData().getCustomerNumber());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * The whole action is gated by the service-interruption flag, and both login states open the
     * same dialog with the same submit handling.
     */
    private void serviceInterruption(final DockActivity ctx) {
        if (ctx.prefHelper.getCustomerEmployeeFlag().getData().getEnableServintrpC()) {
            if (ctx.prefHelper.getConUser() == null) {

                final ServiceInterruptionDialogNew alertDialogListDept = new ServiceInterruptionDialogNew(ctx, ctx.getString(R.string.service_interruption), null);
                alertDialogListDept.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String retval) {
                        // A reply of "-1" or "False" (in any case) keeps the form open and shows a
                        // mismatch toast so the user can retry. Any other reply is treated as the
                        // reference number: it closes the form and appears in a new dialog.
                        if (retval.equalsIgnoreCase("-1") || retval.equalsIgnoreCase("False")) {
                            UIHelper.showLongToastInCenter(ctx, ctx.getString(R.string.qidelectricnotmatch));
                        } else {
                            alertDialogListDept.dismiss();

                            String msg = ctx.getString(R.string.reportsuccess) + " " + retval;

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.requestreferencenumber) + " " + retval);

                            String negative = getContext().getString(R.string.ezabcancel);
                            alertDialogBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }

                    }
                });
                // Shown through the activity's platform FragmentManager with an empty tag.
                alertDialogListDept.show((ctx).getFragmentManager(), "");
            } else {

                // Same dialog and submit handling as the branch for no stored customer above.
                final ServiceInterruptionDialogNew alertDialogListDept = new ServiceInterruptionDialogNew(ctx, ctx.getString(R.string.service_interruption), null);
                alertDialogListDept.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String retval) {
                        if (retval.equalsIgnoreCase("-1") || retval.equalsIgnoreCase("False")) {
                            UIHelper.showLongToastInCenter(ctx, ctx.getString(R.string.qidelectricnotmatch));
                        } else {
                            alertDialogListDept.dismiss();

                            String msg = ctx.getString(R.string.reportsuccess) + " " + retval;

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.requestreferencenumber) + " " + retval);

                            String negative = getContext().getString(R.string.ezabcancel);
                            alertDialogBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }

                    }

                });
                alertDialogListDept.show((ctx).getFragmentManager(), "");
            }

        } else {
            showDisabledDialog();
        }
    }

    /**
     * Shared response for any action whose feature flag is off: a titled message with an OK
     * button, which a tap outside the dialog does not dismiss.
     */
    private void showDisabledDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder.setMessage(getResources().getString(R.string.service_not_available));

        String readingPositiveBtn = getContext().getString(R.string.dialog_ok);
        alertDialogBuilder.setPositiveButton(readingPositiveBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
