/*
 * Shows an employee's permission requests, or justification requests when the isPreviousMonth
 * argument is true, for the current or the previous month. The screen always draws from a
 * PermissionListWebResponse cached in prefHelper. setMonths builds the two month labels,
 * setSelectedMonth updates the label and arrows, and refereshData picks populateCurrentMonthData
 * or populatePreviousMonthData to fill the counters and the RecyclerView. Pulling to refresh calls
 * getPermissionList or getJustificationList, which replace that cache on a zero error code and
 * then rerun setMonths. So the first render after creation shows whatever was cached before, and
 * new server data appears only after a refresh.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qa.kahramaa.kahramaa.Permissions.adapters.PermissionHistoryListAdapter;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionHistoryList;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * prefHelper, the title and footer bars, the loading calls and getDockActivity are not declared
 * here, so they come from BaseFragment.
 */
public class PermissionHistoryFragment extends BaseFragment {
    /**
     * Despite its name, this view receives the official-permission count, and balance_count beside
     * it receives the personal count.
     */
    @InjectView(R.id.balance_hours)
    private AnyTextView balance_hours;
    @InjectView(R.id.balance_count)
    private AnyTextView balance_count;
    @InjectView(R.id.month_year)
    private AnyTextView month_year;
    @InjectView(R.id.previous_selection)
    private ImageView previous_selection;
    @InjectView(R.id.next_selection)
    private ImageView next_selection;
    @InjectView(R.id.item_permission_detail_header)
    private LinearLayout item_permission_detail_header;
    /**
     * Read from the EID argument in onCreate and again in onViewCreated, and sent with every
     * refresh request.
     */
    String employeeId = "";

    @InjectView(R.id.no_data_layout)
    private AnyTextView no_data_layout;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * When true, the screen uses the justification subheading, onboarding and fetch and shows both
     * month tabs. When false, it shows permissions for the current month only, with the arrows
     * hidden.
     */
    private boolean isPreviousMonth;

    PermissionHistoryListAdapter permissionHistoryListAdapter;
    @InjectView(R.id.permission_list)
    RecyclerView permission_list;
    private PermissionListWebResponse permissionListWebResponse;
    private List<BeanPermissionHistoryList> beanPermissionHistoryLists;
    private List<BeanPermissionHistoryList> beanPreviousPermissionHistoryLists;

    private String currentMonth;
    private String previousMonth;
    /**
     * 0 means the previous month and 1 the current month. It picks the label, the arrow state and
     * the data set, and it is passed to the details screen. It starts at 0, so justification mode
     * opens on the previous month.
     */
    private int selectedMonth = 0;

    /**
     * These are the argument keys written by newInstance and read back in onCreate and
     * onViewCreated.
     */
    public static String EID = "eId";
    public static String IS_PREVIOUS_MONTH = "isPreviousMonth";

    /**
     * eId is stored with putSerializable but read with getSerializable in onCreate and with
     * getString in onViewCreated. Both reads work because the value is a String.
     */
    public static PermissionHistoryFragment newInstance(String eId, boolean isPreviousMonth) {
        PermissionHistoryFragment current = new PermissionHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(EID, eId);
        args.putBoolean(IS_PREVIOUS_MONTH, isPreviousMonth);
        current.setArguments(args);
        return current;
    }

    @Override
    protected void setListeners() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_history, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        // The flag is read before the subheading is chosen, because the title depends on it.
        isPreviousMonth = getArguments().getBoolean(IS_PREVIOUS_MONTH);
        if (isPreviousMonth) {
            getTitleBar().setSubHeading(getString(R.string.justification_title_dashboard));
        } else {
            getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
        }
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The info button opens the onboarding dialog for whichever mode is active.
        getTitleBar().showInfoButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnBoarding();
            }
        });
        employeeId = getArguments().getString(EID);
        isPreviousMonth = getArguments().getBoolean(IS_PREVIOUS_MONTH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getDockActivity());
        permission_list.setLayoutManager(linearLayoutManager);
        // Only the first spinner color is the purple theme color; the two zeros are fully
        // transparent ARGB colors.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.employee_purple_text_color), 0, 0);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once. Progress is shown instead by
                // loadingStarted and loadingFinished inside the fetch methods.
                swipeRefresh.setRefreshing(false);
                if (isPreviousMonth) {
                    getJustificationList(employeeId);
                } else {
                    getPermissionList(employeeId);
                }
            }
        });
        // This first render reads only the cache in prefHelper. No network call happens until the
        // user pulls to refresh.
        setMonths();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read here so it is set before any view exists.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics needs the employee id as an int. A non-numeric id makes parseInt throw;
            // the exception is caught and printed, so resuming carries on.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.permi_his), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void showOnBoarding() {
        // The onboarding content follows the mode: justification content when isPreviousMonth is
        // true, permission content otherwise.
        final OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), isPreviousMonth ? OnBoardingScreenCustomized.JUSTIFICATION_ONBOARDING : OnBoardingScreenCustomized.PERMISSION_ONBOARDING, false, null, null);
        if (onBoardingScreenCustomized != null && !onBoardingScreenCustomized.isVisible()) {
            // The dialog is shown only while this fragment is attached to an activity and visible.
            if (getDockActivity() != null && isVisible()) {
                // The submit listener does nothing.
                onBoardingScreenCustomized.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                    }
                });

                if (getDockActivity() != null) {
                    getDockActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any earlier fragment tagged onBrd is removed in the same
                            // transaction, so repeated taps replace the dialog instead of stacking
                            // copies. Adding to the back stack lets Back close it.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            final String dialogTag = "onBrd";
                            Fragment prev = getFragmentManager().findFragmentByTag(dialogTag);
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            onBoardingScreenCustomized.show(ft, dialogTag);
                        }
                    });
                }
            }
        }
    }

    /**
     * Treats the input as a count of minutes and renders it as hours and minutes. The default
     * lenient parser rolls extra minutes into hours from midnight, so "90" becomes "01:30" and "5"
     * becomes "00:05". Parse and format both use the default time zone, so the wall-clock value
     * carries through. Input that cannot be parsed returns "--", the same placeholder used when a
     * duration is null.
     */
    private String formattedTime(String output) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(output);
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
            return "--";
        }
        return simpleDateFormat.format(date);
    }

    /**
     * Fetches the current permission data for empID. Retrofit hands back a generic Object, so it
     * is serialized to JSON and read again as PermissionListWebResponse.
     */
    private void getPermissionList(String empID) {
        loadingStarted();
        Calendar calendar = Calendar.getInstance();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "")
                .getPermissionList(new BeanPermissionWebService(empID), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();

                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            PermissionListWebResponse permissionListWebResponse = gson.fromJson(json, PermissionListWebResponse.class);
                            // The error code is parsed as a double before the int check, so "0"
                            // and "0.0" both count as success and replace the cache. A missing or
                            // non-numeric code throws into the empty catch, leaving cache and
                            // screen as they were.
                            if (Double.valueOf(Double.parseDouble(permissionListWebResponse.getErrorCode())).intValue() == 0) {
                                prefHelper.putPermissionList(permissionListWebResponse);
                            }
                            // setMonths runs even when the error code is not zero, and then
                            // redraws from the old cache. The attached check stops it from
                            // touching views if the callback arrives after the user has left.
                            if (getDockActivity() != null && isAdded()) {
                                setMonths();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only the loading indicator is cleared; the cached data and the screen
                        // stay unchanged.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getPermissionList but calls the justification endpoint. Its
     * response goes into the same putPermissionList slot, so whichever list was fetched last is
     * what both modes read from the cache.
     */
    private void getJustificationList(String empID) {
        loadingStarted();
        Calendar calendar = Calendar.getInstance();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "")
                .getJustificationList(new BeanPermissionWebService(empID), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();

                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            PermissionListWebResponse permissionListWebResponse = gson.fromJson(json, PermissionListWebResponse.class);
                            if (Double.valueOf(Double.parseDouble(permissionListWebResponse.getErrorCode())).intValue() == 0) {
                                prefHelper.putPermissionList(permissionListWebResponse);
                            }
                            if (getDockActivity() != null && isAdded()) {
                                setMonths();
                            }
                        } catch (Exception e) {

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

    private boolean showPreviousMonthTab() {
        return isPreviousMonth;
    }

    /**
     * Builds labels for this month and last month, then shows the right tab for the mode. Both
     * labels are rebuilt on every call from the device clock.
     */
    private void setMonths() {
        String[] months = getResources().getStringArray(R.array.months);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it indexes the months array directly. The array must
        // hold at least 12 entries.
        int iCurrentMonth = calendar.get(Calendar.MONTH);
        currentMonth = months[iCurrentMonth] + " " + currentYear;
        int iPreviousMonth = iCurrentMonth - 1;
        int previousYear = currentYear;

        // In the first month (index 0), the previous month wraps to index 11 of the year before.
        // For example, month 0 of year Y gives months[11] + " " + (Y-1).
        if (iPreviousMonth < 0) {
            iPreviousMonth = 11;
            previousYear--;
        }
        previousMonth = months[iPreviousMonth] + " " + previousYear;

        // Justification mode keeps the existing selectedMonth, so the chosen tab survives a
        // refresh. Permission mode forces the current month and hides both arrows, even though
        // setSelectedMonth still sets their alpha and listeners.
        if (showPreviousMonthTab()) {
            setSelectedMonth();
        } else {
            selectedMonth = 1;
            month_year.setText(currentMonth);
            previous_selection.setVisibility(View.GONE);
            next_selection.setVisibility(View.GONE);
            setSelectedMonth();
        }
    }

    /**
     * Draws the chosen tab. The arrow that cannot move further is faded to alpha 0.1 and has no
     * listener. The other arrow flips selectedMonth and calls this method again. Every call ends
     * with refereshData, so the list always matches the label.
     */
    private void setSelectedMonth() {
        if (selectedMonth == 0) {
            month_year.setText(previousMonth);
            previous_selection.setAlpha(0.1f);
            next_selection.setAlpha(1.0f);
            previous_selection.setOnClickListener(null);
            next_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMonth = 1;
                    setSelectedMonth();
                }
            });
        } else {
            month_year.setText(currentMonth);
            previous_selection.setAlpha(1.0f);
            next_selection.setAlpha(0.1f);
            next_selection.setOnClickListener(null);
            previous_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMonth = 0;
                    setSelectedMonth();
                }
            });
        }
        refereshData();
    }

    /**
     * Routes to the loader for selectedMonth: 0 goes to the previous month, anything else to the
     * current month.
     */
    private void refereshData() {
        if (selectedMonth == 0) {
            populatePreviousMonthData();
        } else {
            populateCurrentMonthData();
        }
    }

    /**
     * Rebuilds the list from the cached response's current-month fields. If getData is null,
     * nothing on screen changes. An empty request list, or any exception such as a null cache or a
     * null nested field, clears the adapter and shows the no-data view.
     */
    private void populateCurrentMonthData() {
        permissionListWebResponse = prefHelper.getPermissionList();
        try {
            if (permissionListWebResponse.getData() != null) {
                balance_hours.setText(String.valueOf(permissionListWebResponse.getData().getAppliedPermissionsOfficialCount()));
                balance_count.setText(String.valueOf(permissionListWebResponse.getData().getAppliedPermissionsPersonalCount()));

                if (permissionListWebResponse.getData().getRequests().size() > 0) {
                    beanPermissionHistoryLists = new ArrayList<BeanPermissionHistoryList>();
                    for (int i = 0; i < permissionListWebResponse.getData().getRequests().size(); i++) {
                        // The "--" placeholder stays when the server sends no duration. Otherwise
                        // the trimmed value goes through formattedTime.
                        String duration = "--";
                        if (permissionListWebResponse.getData().getRequests().get(i).getDuration() != null) {
                            duration = formattedTime(permissionListWebResponse.getData().getRequests().get(i).getDuration().trim());
                        }
                        // The English name is used when the app language is "en", in any letter
                        // case. Any other language uses getNameAR.
                        String permissionName = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? permissionListWebResponse.getData().getRequests().get(i).getPermissionTypesDetails().getName() : permissionListWebResponse.getData().getRequests().get(i).getPermissionTypesDetails().getNameAR();
                        // A status of "Completed", in any letter case, is replaced by the
                        // localized approved string. Other statuses show getStatus or getStatusAr
                        // depending on the language. The raw status is also passed to the bean
                        // separately.
                        String status = (("Completed".equalsIgnoreCase(permissionListWebResponse.getData().getRequests().get(i).getStatus())) ? getString(R.string.permission_approved) : (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? permissionListWebResponse.getData().getRequests().get(i).getStatus() : permissionListWebResponse.getData().getRequests().get(i).getStatusAr());
                        BeanPermissionHistoryList beanPermissionHistoryList = new BeanPermissionHistoryList(permissionListWebResponse.getData().getRequests().get(i).getFrom_date(), duration, permissionName, status, permissionListWebResponse.getData().getRequests().get(i).getStatus(), permissionListWebResponse.getData().getRequests().get(i).getWorkingDay());
                        beanPermissionHistoryLists.add(beanPermissionHistoryList);
                    }
                    // A new adapter is built on each load, so switching months never reuses the
                    // other month's rows.
                    permissionHistoryListAdapter = new PermissionHistoryListAdapter(getDockActivity(), beanPermissionHistoryLists);
                    permission_list.setAdapter(permissionHistoryListAdapter);
                    permissionHistoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position indexes the list just built, and selectedMonth tells the
                            // details screen which month's entries that index refers to.
                            getDockActivity().addDockableFragment(PermissionHistoryDetails.newInstance(position, selectedMonth));
                        }
                    });
                    no_data_layout.setVisibility(View.GONE);
                } else {
                    permission_list.setAdapter(null);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            permission_list.setAdapter(null);
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors populateCurrentMonthData using the previous-month counters and
     * getPreviousPermissionsTransactions. The rows go into a separate list field, so the two
     * months' lists do not overwrite each other. The null-data, empty-list and exception cases
     * behave the same way.
     */
    private void populatePreviousMonthData() {
        permissionListWebResponse = prefHelper.getPermissionList();
        try {
            if (permissionListWebResponse.getData() != null) {
                balance_hours.setText(String.valueOf(permissionListWebResponse.getData().getPreviousAppliedPermissionsOfficialCount()));
                balance_count.setText(String.valueOf(permissionListWebResponse.getData().getPreviousAppliedPermissionsPersonalCount()));

                if (permissionListWebResponse.getData().getPreviousPermissionsTransactions().size() > 0) {
                    beanPreviousPermissionHistoryLists = new ArrayList<BeanPermissionHistoryList>();
                    for (int i = 0; i < permissionListWebResponse.getData().getPreviousPermissionsTransactions().size(); i++) {
                        String duration = "--";
                        if (permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getDuration() != null) {
                            duration = formattedTime(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getDuration().trim());
                        }
                        String permissionName = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getPermissionTypesDetails().getName() : permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getPermissionTypesDetails().getNameAR();
                        // The status is mapped exactly as for the current month: "Completed" shows
                        // the approved string, and other statuses show the text for the app
                        // language.
                        String status = (("Completed".equalsIgnoreCase(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getStatus())) ? getString(R.string.permission_approved) : (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getStatus() : permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getStatusAr());
                        BeanPermissionHistoryList beanPermissionHistoryList = new BeanPermissionHistoryList(permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getFrom_date(), duration, permissionName, status, permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getStatus(), permissionListWebResponse.getData().getPreviousPermissionsTransactions().get(i).getWorkingDay());
                        beanPreviousPermissionHistoryLists.add(beanPermissionHistoryList);
                    }
                    permissionHistoryListAdapter = new PermissionHistoryListAdapter(getDockActivity(), beanPreviousPermissionHistoryLists);
                    permission_list.setAdapter(permissionHistoryListAdapter);
                    permissionHistoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            getDockActivity().addDockableFragment(PermissionHistoryDetails.newInstance(position, selectedMonth));
                        }
                    });
                    no_data_layout.setVisibility(View.GONE);
                } else {
                    permission_list.setAdapter(null);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            permission_list.setAdapter(null);
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }
}
