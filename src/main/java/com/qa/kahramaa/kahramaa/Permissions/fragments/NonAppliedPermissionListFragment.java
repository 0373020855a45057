/*
 * Shows a user's permission entries that have not been applied for, and in previous-month mode a
 * grouped expandable list of items to justify, all rendered from a PermissionListWebResponse
 * cached in prefHelper. onViewCreated reads the arguments, sets up the title bar and
 * pull-to-refresh, and then calls populateDta. populateDta reads the cache, fills the balance
 * labels, builds the bean lists and adapters, builds the expandable list in previous-month mode,
 * and finishes with setMonths. A refresh calls one of two web services, stores a response whose
 * error code is 0 back into the same cache and renders again, so the screen always draws from
 * prefHelper. The month arrows switch selectedMonth and redraw through setSelectedMonth.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.Permissions.adapters.JustificationListAdapter;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionExpandableListAdapter;
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionListAdapter;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanJustificationList;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionList;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class NonAppliedPermissionListFragment extends BaseFragment {


    /**
     * Argument key for the employee id, read in onViewCreated and sent with every refresh request.
     */
    public static String EID = "eId";
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Argument key for the mode flag: true gives the justification (previous month) view, false
     * the current-month permission view.
     */
    public static String IS_PREVIOUS_MONTH = "isPreviousMonth";



    /**
     * Fragments must be created here: onViewCreated reads both keys from getArguments() with no
     * null check, so an instance without arguments fails there with a NullPointerException.
     */
    public static NonAppliedPermissionListFragment newInstance(String eId, boolean isPreviousMonth) {
        NonAppliedPermissionListFragment fragment = new NonAppliedPermissionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, eId);
        bundle.putBoolean(IS_PREVIOUS_MONTH, isPreviousMonth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @InjectView(R.id.permission_list)
    private RecyclerView permission_list;
    /**
     * Adapter for the current-month RecyclerView, recreated on every populateDta call.
     */
    PermissionListAdapter permissionListAdapter;

    @InjectView(R.id.data_layout)
    private LinearLayout data_layout;
    @InjectView(R.id.justification_data_layout)
    private LinearLayout justification_data_layout;
    @InjectView(R.id.current_month_layout)
    private LinearLayout current_month_layout;
    @InjectView(R.id.previous_month_layout)
    private LinearLayout previous_month_layout;
    private boolean isPreviousMonth;

    @InjectView(R.id.tv_permission_waring_text)
    private AnyTextView tv_permission_waring_text;

    @InjectView(R.id.no_data_layout)
    private AnyTextView no_data_layout;

    @InjectView(R.id.item_permission_summary_head)
    private LinearLayout item_permission_summary_head;

    @InjectView(R.id.balance_count)
    private AnyTextView balance_count;

    @InjectView(R.id.justification_balance_hours)
    private AnyTextView justification_balance_hours;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    Snackbar snackbar;
    @InjectView(R.id.item_permission_alert)
    LinearLayout item_permission_alert;
    JustificationListAdapter justificationListAdapter;
    @InjectView(R.id.previous_selection)
    private ImageView previous_selection;
    @InjectView(R.id.next_selection)
    private ImageView next_selection;
    @InjectView(R.id.month_year)
    private AnyTextView month_year;
    @InjectView(R.id.balance_hours)
    private AnyTextView balance_hours;
    @InjectView(R.id.expandableList)
    private ExpandableListView expandableList;
    PermissionExpandableListAdapter expandableListAdapter;
    /**
     * Titles of the expandable groups, by position: 0 is non-applied permissions, 1 is absence
     * justifications, 2 is the optional below-average group. Click and expand handlers depend on
     * these positions.
     */
    List<String> listDataHeader = new ArrayList<>(); // header titles
    // child data in format of header title, child title
    HashMap<String, List<Object>> listDataChild = new HashMap<>();
    RecyclerView.LayoutManager rvLayoutManager;
    private String employeeId = "";
    /**
     * Starts at 0, so previous-month mode opens on the previous month.
     */
    private int selectedMonth = 0;
    private PermissionListWebResponse permissionListWebResponse;
    private String currentMonth;
    private String previousMonth;
    /**
     * Holds -1 while no group has been expanded; otherwise it holds the open group so it can be
     * collapsed when another group opens.
     */
    private int lastExpandedPosition = -1;
    private List<BeanPermissionList> beanPermissionLists;
    /**
     * Filled in step with previousMissingLists, so index i in each list refers to the same
     * justification entry.
     */
    private List<BeanPermissionList> beanPreviousPermissionLists;
    /**
     * The raw response entries, handed to PermissionApplyFragmentNew so it can open the entry at a
     * given index.
     */
    private ArrayList<PermissionListWebResponse.PermissionMissingList> previousMissingLists;
    private ArrayList<BeanJustificationList> selectedJustificationList;
    private List<BeanJustificationList> beanJustificationList;

    /**
     * Set from the response in populateDta; it supplies the absence-justification group in
     * setExpandableList.
     */
    private List<PermissionListWebResponse.AbsenceJustificationList> absenceJustificationList;

    @Override
    protected void setListeners() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_permission_apply, null);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        // The mode must be read before the subheading is chosen and before populateDta, because
        // both branch on it.
        isPreviousMonth = getArguments().getBoolean(IS_PREVIOUS_MONTH);

        if (isPreviousMonth) {
            getTitleBar().setSubHeading(getString(R.string.justification_title_dashboard));

        } else {
            getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
        }

        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // The info button opens the onboarding dialog that matches the current mode.
        getTitleBar().showInfoButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnBoarding();
            }
        });
        employeeId = getArguments().getString(EID);

        LinearLayoutManager manager = new LinearLayoutManager(getDockActivity());
        rvLayoutManager = new LinearLayoutManager(getDockActivity());
        permission_list.setLayoutManager(manager);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.employee_purple_text_color),0,0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The built-in spinner is stopped at once; loadingStarted and loadingFinished show
                // progress for the request instead.
                swipeRefresh.setRefreshing(false);
                // Each mode refreshes from its own endpoint, but both store into the same cached
                // response and call populateDta.
                if (isPreviousMonth) {

                    getJustificationList(employeeId );
                } else {

                    getPermissionList(employeeId);
                }
            }
        });

        // Draws straight from the cache when the view is created; no request is sent until the
        // user pulls to refresh.
        populateDta();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();

        try {
            // getEmpId is parsed as an int, so a non-numeric id throws NumberFormatException; the
            // catch below prints it and onResume continues.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.non_apply_permi), Integer.parseInt(prefHelper.getEmpId()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    private void showOnBoarding() {
        // Chooses the justification or permission onboarding content from isPreviousMonth.
        final OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), isPreviousMonth ? OnBoardingScreenCustomized.JUSTIFICATION_ONBOARDING : OnBoardingScreenCustomized.PERMISSION_ONBOARDING, false, null,null);
        // The dialog is shown only while this fragment is visible and attached to an activity, so
        // no fragment transaction starts from a detached fragment.
        if (onBoardingScreenCustomized != null && !onBoardingScreenCustomized.isVisible() && getDockActivity() != null && isVisible()) {
            // The submit listener does nothing here.
            onBoardingScreenCustomized.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replace any onboarding dialog that is already shown
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Looks up the dialog by the tag "onBrd", the same tag passed to show
                        // below.
                        Fragment prev = getFragmentManager().findFragmentByTag("onBrd");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // The back-stack entry lets the Back key dismiss the dialog.
                        ft.addToBackStack(null);
                        onBoardingScreenCustomized.show(ft, "onBrd");

                    }
                });
            }
        }
    }

    /**
     * Splits pTime into quotient and remainder by 60, zero-padded to two digits each, so 125 gives
     * "02:05" and 0 gives "00:00". Locale.ENGLISH keeps the digits ASCII whatever the app
     * language. A value of 6000 or more widens the first part, so 6000 gives "100:00". Callers
     * guard against negative input, which would give results like "00:-5".
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH,"%02d:%02d", pTime / 60, pTime % 60);
    }


    private String formattedTime(String time) {
        String inputPattern = "mm";
        String outputPattern = "HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = inputFormat;

        Date date = null;

        try {
            date = inputFormat.parse(time);
            outputFormat = new SimpleDateFormat(outputPattern,Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }

    /**
     * Every step sits in one try block: a null cached response, a null data object or a null field
     * throws, the exception is printed, and the views keep whatever was set before the failure.
     */
    private void populateDta() {
        permissionListWebResponse = prefHelper.getPermissionList();


        try {
            if (permissionListWebResponse.getData() != null) {
                // Labels are cleared first so a negative value below leaves them blank instead of
                // keeping an old value.
                balance_hours.setText("");
                balance_count.setText("");

                // The justification header shows the previous month's balance; the other mode
                // shows the plain data layout.
                if (showPreviousMonthTab()) {

                    justification_balance_hours.setText(secondsToString(permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob()));

                    justification_data_layout.setVisibility(View.VISIBLE);
                } else {

                    data_layout.setVisibility(View.VISIBLE);
            }
            // Overwrites the labels cleared above with the balance and count for the chosen mode.
            // A negative field leaves its label blank.
            if (showPreviousMonthTab()) {


                if (permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalance() >= 0) {
                    balance_hours.setText(secondsToString(permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob()));
                }
                if (permissionListWebResponse.getData().getPreviousMonthNonappliedPermissionsCount() >= 0) {
                    balance_count.setText(secondsToString(permissionListWebResponse.getData().getPreviousMonthNonappliedPermissionsCount()));
                }
            } else {

                if (permissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0) {
                    balance_hours.setText(secondsToString(permissionListWebResponse.getData().getPersonalPermisssionBalanceMob()));
                }
                if (permissionListWebResponse.getData().getNonappliedPermissionsCount() >= 0) {
                    balance_count.setText(secondsToString(permissionListWebResponse.getData().getNonappliedPermissionsCount()));
                }
            }

            // New lists on every call, so a refresh replaces the rows instead of adding to them.
            beanPermissionLists = new ArrayList<>();
            beanJustificationList = new ArrayList<>();
            beanPreviousPermissionLists = new ArrayList<>();
            previousMissingLists = new ArrayList<>();
            if (permissionListWebResponse.getData().getMissingList() != null) {
                for (int i = 0; i < permissionListWebResponse.getData().getMissingList().size(); i++) {
                    // "--" stands for a negative minutes value; otherwise the value is formatted,
                    // for example 90 gives "01:30".
                    String secondsToString = "--";
                    if (permissionListWebResponse.getData().getMissingList().get(i).getMinutes() >= 0) {
                        secondsToString = secondsToString(permissionListWebResponse.getData().getMissingList().get(i).getMinutes());
                    }
                    // Times are trimmed before they are stored. A null time field throws here, and
                    // the outer catch then skips everything after it, including the adapter setup.
                    BeanPermissionList beanPermissionList = new BeanPermissionList(permissionListWebResponse.getData().getMissingList().get(i).getDate(),
                            permissionListWebResponse.getData().getMissingList().get(i).getOuttime().trim(),
                            permissionListWebResponse.getData().getMissingList().get(i).getIntime().trim(),
                            secondsToString,
                            permissionListWebResponse.getData().getMissingList().get(i).getShiftStartTime().trim(), permissionListWebResponse.getData().getMissingList().get(i).getShiftEndTime().trim());
                    beanPermissionLists.add(beanPermissionList);
                }

            }
            // An empty or missing list shows the no-data view and hides the summary header.
            if (beanPermissionLists != null && beanPermissionLists.size() > 0) {
                item_permission_summary_head.setVisibility(View.VISIBLE);
                no_data_layout.setVisibility(View.GONE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                item_permission_summary_head.setVisibility(View.GONE);
            }

            // Each justification entry feeds three lists at the same index: the display beans for
            // group 0, the raw entries for the apply screen, and justification beans that start
            // with empty text and unchecked.
            if (permissionListWebResponse.getData().getJustificationList() != null) {
                for (int i = 0; i < permissionListWebResponse.getData().getJustificationList().size(); i++) {
                    String secondsToString = "--";
                    if (permissionListWebResponse.getData().getJustificationList().get(i).getMinutes() >= 0) {
                        secondsToString = secondsToString(permissionListWebResponse.getData().getJustificationList().get(i).getMinutes());
                    }
                    BeanPermissionList beanPermissionList = new BeanPermissionList(permissionListWebResponse.getData().getJustificationList().get(i).getDate(),
                            permissionListWebResponse.getData().getJustificationList().get(i).getOuttime().trim(),
                            permissionListWebResponse.getData().getJustificationList().get(i).getIntime().trim(),
                            secondsToString,
                            permissionListWebResponse.getData().getJustificationList().get(i).getShiftStartTime().trim(), permissionListWebResponse.getData().getJustificationList().get(i).getShiftEndTime().trim());
                    beanPreviousPermissionLists.add(beanPermissionList);
                    previousMissingLists.add(permissionListWebResponse.getData().getJustificationList().get(i));


                    BeanJustificationList beanJustificationList1 = new BeanJustificationList(
                            permissionListWebResponse.getData().getJustificationList().get(i).getDate(),
                            permissionListWebResponse.getData().getJustificationList().get(i).getOuttime().trim(),
                            permissionListWebResponse.getData().getJustificationList().get(i).getIntime().trim(),
                            secondsToString,
                            "", false);
                    beanJustificationList.add(beanJustificationList1);

                }
            }
            tv_permission_waring_text.setText("");
            // Only the language code "en" uses the English message; every other value uses the
            // Arabic field.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_permission_waring_text.setText(permissionListWebResponse.getData().getJustificationMessage());
            } else {
                tv_permission_waring_text.setText(permissionListWebResponse.getData().getJustificationMessageAr());
            }
            // The alert row is shown only when the chosen message has text.
            if (!TextUtils.isEmpty(tv_permission_waring_text.getText())) {
                item_permission_alert.setVisibility(View.VISIBLE);
            } else {
                item_permission_alert.setVisibility(View.GONE);
            }

            absenceJustificationList = permissionListWebResponse.getData().getPreviousAbsenceJustifications();

            permissionListAdapter = new PermissionListAdapter(getDockActivity(), beanPermissionLists);
            permission_list.setAdapter(permissionListAdapter);
            permissionListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens the apply screen for the tapped row in current-month mode (false),
                    // with no list passed.
                    getDockActivity().addDockableFragment(PermissionApplyFragmentNew.newInstance(position, employeeId, false, null));
                }
            });
            // Must run after the lists and absenceJustificationList above are built, because
            // setExpandableList reads them.
            if (showPreviousMonthTab()) {
                setExpandableList();
                previous_month_layout.setVisibility(View.VISIBLE);
                current_month_layout.setVisibility(View.GONE);
            } else {
                previous_month_layout.setVisibility(View.GONE);
                current_month_layout.setVisibility(View.VISIBLE);
            }
            // Runs last; in previous-month mode it calls setSelectedMonth, which sets the balance
            // labels again for the chosen month.
            setMonths();
        }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the employee id. On success the untyped result is turned into JSON and read back as
     * PermissionListWebResponse with Gson, because the callback is typed Object.
     */
    private void getPermissionList(String empId) {

        loadingStarted();
        Calendar c = Calendar.getInstance();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").
                getPermissionList(new BeanPermissionWebService(empId), new Callback<Object>() {
                    @Override
                    public void success(Object response, Response response2) {
                        loadingFinished();
                        Gson gson = new Gson();
                        String json = gson.toJson(response);

                        try {
                            PermissionListWebResponse permissionListWebResponse = gson.fromJson(json, PermissionListWebResponse.class);
                            // The error code string is parsed as a double, so both "0" and "0.0"
                            // count as success. Only then is the response cached; other codes
                            // leave the old cache in place.
                            if (Double.valueOf(Double.parseDouble(permissionListWebResponse.getErrorCode())).intValue() == 0) {
                                prefHelper.putPermissionList(permissionListWebResponse);
                            }
                            // populateDta runs only while the fragment is still attached. It also
                            // runs after a non-zero code, drawing the old cache again. Parse
                            // errors are swallowed.
                            if (getDockActivity() != null && isAdded()) {
                                populateDta();

                            }
                        } catch (Exception ise) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the loading indicator is cleared; the screen keeps its
                        // current content.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {

                        }
                    }
                });
    }

    /**
     * Same flow as getPermissionList, but on the justification endpoint. It writes the same cache
     * slot, so a refresh in either mode replaces the data both modes read.
     */
    private void getJustificationList(String empId) {

        loadingStarted();
        Calendar c = Calendar.getInstance();

        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").
                getJustificationList(new BeanPermissionWebService(empId), new Callback<Object>() {
                    @Override
                    public void success(Object response, Response response2) {
                        loadingFinished();
                        Gson gson = new Gson();
                        String json = gson.toJson(response);

                        try {
                            PermissionListWebResponse permissionListWebResponse = gson.fromJson(json, PermissionListWebResponse.class);
                            if (Double.valueOf(Double.parseDouble(permissionListWebResponse.getErrorCode())).intValue() == 0) {
                                prefHelper.putPermissionList(permissionListWebResponse);
                            }
                            if (getDockActivity() != null && isAdded()) {
                                populateDta();

                            }
                        } catch (Exception ise) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {

                        }
                    }
                });
    }

    /**
     * The view code checks the mode through this method.
     */
    private boolean showPreviousMonthTab() {
        return isPreviousMonth;
    }


    /**
     * Builds the groups by position. When group 0 or 1 has no data, an "empty group" placeholder
     * with an empty list fills its place, so index 2 stays at 2 and the position checks in the
     * listeners below still hold.
     */
    private void setExpandableList() {
        listDataHeader.clear();
        List<Object> listAbsenceJust = new ArrayList<>();
        listAbsenceJust.clear();
        if(absenceJustificationList!=null && absenceJustificationList.size()>0){
            listAbsenceJust.addAll(absenceJustificationList);
        }
        List<Object> listPrevious = new ArrayList<>();
        listPrevious.clear();
        listPrevious.addAll(beanPreviousPermissionLists);
        List<Object> listJustification = new ArrayList<>();
        listJustification.clear();
        listJustification.addAll(beanJustificationList);

        listDataChild.clear();

        // Group 0 needs both the response's show-permission flag and at least one entry.
        if (permissionListWebResponse.getData().isShowPermission() &&  listPrevious.size() > 0) {
            listDataHeader.add(getString(R.string.permission_non_applied));

            listDataChild.put(listDataHeader.get(0), listPrevious);

        }  else{
            listDataHeader.add("empty group");
            listPrevious.clear();
            listDataChild.put(listDataHeader.get(0), listPrevious);
        }

        if (listAbsenceJust.size() > 0) {
            listDataHeader.add(getString(R.string.absence_justify));

            listDataChild.put(listDataHeader.get(1), listAbsenceJust);

        }else{
            listDataHeader.add("empty group");
            listAbsenceJust.clear();
            listDataChild.put(listDataHeader.get(1), listAbsenceJust);
        }

        // The third group is added only when the show-permission flag is set and a justification
        // transaction exists. Its child list is the same object as the absence list; expanding it
        // opens HourJustificationFragment through the expand listener.
        if (permissionListWebResponse.getData().isShowPermission()  && permissionListWebResponse.getData().getJustificationTransaction()!=null) {
            listDataHeader.add(getString(R.string.less_average));
            listDataChild.put(listDataHeader.get(2), listAbsenceJust);

        }
        // These stay "" if a call throws. The count is computed first, so a null transaction keeps
        // the count and leaves only averageReq blank.
        String averageReq = "";
        String permissionCount = "";
        try {
            permissionCount = secondsToString(permissionListWebResponse.getData().getPreviousMonthNonappliedPermissionsCount());
            averageReq = secondsToString(permissionListWebResponse.getData().
                    getJustificationTransaction().getReqAvgHours());
        } catch (Exception e) {
            e.printStackTrace();
        }
        expandableListAdapter = new PermissionExpandableListAdapter(getDockActivity(), listDataHeader, listDataChild, permissionCount, averageReq, false);
        expandableListAdapter.setOnItemClickListener(new PermissionExpandableListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int childPosition, int groupPosition) {
                // A childPosition of 1 opens the absence screen with groupPosition as the index. A
                // childPosition of 0 opens the apply screen in previous-month mode with
                // previousMissingLists. Other values do nothing.
                if (childPosition == 1) {
                    getDockActivity().addDockableFragment(AbsenceJustificationFragment.newInstance(permissionListWebResponse, groupPosition));
                } else if (childPosition == 0) {
                    getDockActivity().addDockableFragment(PermissionApplyFragmentNew.newInstance(groupPosition, employeeId, true,previousMissingLists));
                }

            }

            @Override
            public void onItemCheck(View view, int childPosition, int groupPosition, boolean isChecked) {

            }
        });
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously open group, so at most one group is open at a time.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandableList.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;

                // Expanding group 2 also navigates to the hour-justification screen.
                if (groupPosition == 2) {
                    getDockActivity().addDockableFragment(HourJustificationFragment.newInstance(permissionListWebResponse));
                }

            }
        });
        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

    }

    private void setMonths() {

        // The array is indexed by Calendar.MONTH (0 to 11), so it needs twelve names in calendar
        // order.
        String months[] = getResources().getStringArray(R.array.months);

        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonthNumber = now.get(Calendar.MONTH);
        currentMonth = months[currentMonthNumber] + " " + currentYear;
        // In January, index 0 gives -1, which wraps to 11 (December) and moves the year back by
        // one, so year Y shows as December Y-1.
        int previousMonthNumber = currentMonthNumber - 1;
        if (previousMonthNumber < 0) {
            currentYear = currentYear - 1;
            previousMonthNumber = 11;
        }
        previousMonth = months[previousMonthNumber] + " " + currentYear;
        if (showPreviousMonthTab()) {
            setSelectedMonth();
        } else {
            month_year.setText(currentMonth);
            previous_selection.setVisibility(View.GONE);
            next_selection.setVisibility(View.GONE);
        }
    }

    // selectedMonth: 0 shows the previous month, 1 the current month
    private void setSelectedMonth() {
        balance_hours.setText("");
        balance_count.setText("");
        // Closes any open group before the content switches months.
        expandableList.collapseGroup(lastExpandedPosition);
        if (selectedMonth == 0) {
            month_year.setText(previousMonth);
            // Only two months exist: the arrow at the edge of the range is dimmed and its listener
            // removed, so selectedMonth stays 0 or 1.
            previous_selection.setAlpha(0.1F);
            next_selection.setAlpha(1.0F);
            previous_selection.setOnClickListener(null);
            previous_month_layout.setVisibility(View.VISIBLE);
            current_month_layout.setVisibility(View.GONE);
            if (permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalance() >= 0) {

                balance_hours.setText(secondsToString(permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob()));
            }
            if (permissionListWebResponse.getData().getPreviousMonthNonappliedPermissionsCount() >= 0) {

                balance_count.setText(secondsToString(permissionListWebResponse.getData().getPreviousMonthNonappliedPermissionsCount()));
            }
            // The opposite arrow is bound again on each call, flipping selectedMonth and
            // redrawing.
            next_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMonth = 1;
                    setSelectedMonth();
                }
            });
        } else {
            // Mirrors the branch above for the current month, with the next arrow disabled and the
            // current-month balances shown.
            month_year.setText(currentMonth);
            previous_selection.setAlpha(1.0F);
            next_selection.setAlpha(0.1f);
            next_selection.setOnClickListener(null);
            previous_month_layout.setVisibility(View.GONE);
            current_month_layout.setVisibility(View.VISIBLE);
            if (permissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0) {
                balance_hours.setText(secondsToString(permissionListWebResponse.getData().getPersonalPermisssionBalanceMob()));
            }
            if (permissionListWebResponse.getData().getNonappliedPermissionsCount() >= 0) {
                balance_count.setText(secondsToString(permissionListWebResponse.getData().getNonappliedPermissionsCount()));
            }
            previous_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMonth = 0;
                    setSelectedMonth();
                }
            });
        }
    }

}
