/*
 * Screen for searching the employee directory with free-text fields (English name, Arabic name,
 * staff number, telephone) and four pickers (directorate, department, section, status). On view
 * creation getSearchCriteria fetches the picker lists once, and each picker dialog filters them by
 * the ids already chosen. searchDetails collects the fields and ids into a page-1 request through
 * searchEmployee, and the endless scroll listener asks for later pages with the same criteria.
 * Non-empty pages are appended to items and cached through prefHelper, so a rebuilt view on the
 * same instance can show them again. Tapping a result row opens EmployeeDirectoryDetailFragment
 * with the row and the response's context id.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDialogListPurple;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.adapters.EmpDirRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmpDirectoryList;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmployeeDropDownList;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDirectoryResponse;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDropDownListResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee Directory Fragment contains functions and logic for search and filter lists.
 * It pass data to EmployeeDirectoryDetailFragment
 */
public class EmployeeDirectoryFragment extends BaseFragment {

    public static String EMPID = "EMPID";
    public static String LANG = "lang";
    public static String QID = "QID";
    /**
     * Bundle key under which newInstance stores the serialized response item.
     */
    public static String OBJECT = "object";
    /**
     * Tracks whether the filter ScrollView is shown. filterData flips it, and searchDetails clears
     * it when a search starts.
     */
    boolean searchPanelVisible = true;

    private String empID;
    private String lang;
    private String qID;
    @InjectView(R.id.et_en_name)
    EditText et_en_name;
    @InjectView(R.id.et_ar_name)
    EditText et_ar_name;
    @InjectView(R.id.et_staff)
    EditText et_staff;
    @InjectView(R.id.et_tel)
    EditText et_tel;

    /**
     * These pickers are labels, not inputs. A tap opens a list dialog, and the chosen label is
     * written back into the view.
     */
    @InjectView(R.id.et_depart)
    AnyTextView et_depart;
    @InjectView(R.id.et_director)
    AnyTextView et_director;
    @InjectView(R.id.et_section)
    AnyTextView et_section;
    @InjectView(R.id.et_status)
    AnyTextView et_status;
    @InjectView(R.id.sv_lst_filter)
    ScrollView sv_lst_filter;

    @InjectView(R.id.rv_emp_dir)
    RecyclerView rv_emp_dir;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.ll_btn_filter)
    LinearLayout ll_btn_filter;
    @InjectView(R.id.tv_btn_search)
    TextView tv_btn_search;
    @InjectView(R.id.tv_btn_clear)
    TextView tv_btn_clear;
    @InjectView(R.id.img_search)
    ImageView img_search;

    private LinearLayoutManager lLayout;

    EmpDirRecycleViewAdapter adapter;

    /**
     * Rows shown in the fresh-search path. searchDetails replaces this with a new list, and each
     * non-empty page is appended to it.
     */
    ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> items;

    // put data to list to be same in adapter
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> departmentListService, departmentList;
    /**
     * Each *ListService list holds the server's items as received. Each list without the suffix
     * holds the same items behind an "All ..." entry with code 0 at index 0, and the dialogs use
     * that second list.
     */
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> directorateListService, directorateList;
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> sectionListService, sectionList;
    /**
     * Rebuilt on every status dialog, so it always holds the same three fixed entries.
     */
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> statusList;

    /**
     * Rebuilt each time a department or section dialog opens while a parent filter is chosen.
     */
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> deptFiltered;
    ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> secFiltered;

    private String departName = "";

    private String director = "";
    private String section = "";
    /**
     * Page number of the last request. It is 0 before any search, set to 1 by searchDetails, and
     * incremented by the fresh-path scroll listener.
     */
    private int pageNo = 0;

    /**
     * Status sent to the server. The empty string means no status filter, and getStatus maps the
     * "All" choice to it.
     */
    private String status = "";
    /**
     * Set only after a page with data arrives. onViewCreated reads it on the same instance to pick
     * between restoring the cached list and starting empty.
     */
    boolean searched = false;
    /**
     * Turned off when a page comes back empty, which stops both scroll listeners from asking for
     * more. searchDetails turns it back on.
     */
    private boolean doLoadMore = true;
    /**
     * Picker ids. "0" is the "All" choice in the dialogs, and searchDetails rewrites "0" to ""
     * before sending, so the pickers treat "0" and "" alike as unset.
     */
    String departId = "0";
    String directId = "0";
    String sectID = "0";

    /**
     * Text criteria, reread from the EditTexts before every request.
     */
    String nameEn = "";
    String nameAr = "";
    String staff = "";
    String tel = "";
    /**
     * Context id from the latest non-empty response, forwarded to the detail screen on a row tap.
     */
    int contextId;


    /**
     * Builds the fragment with the given response item serialized into its arguments under OBJECT.
     */
    public static EmployeeDirectoryFragment newInstance(EmpDirInfoWebResponse item) {
        EmployeeDirectoryFragment f = new EmployeeDirectoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(OBJECT, item);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent view. The fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_employee_directory, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same layout manager drives the list and is handed to the scroll listener, which uses
        // it to see when the end of the list is reached.
        lLayout = new LinearLayoutManager(getDockActivity());
        rv_emp_dir.setHasFixedSize(true);
        rv_emp_dir.setLayoutManager(lLayout);


        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.empDirectory));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // The lists are created empty before the asynchronous fetch so its callback can fill them.
        // A dialog opened before the response arrives shows an empty list.
        departmentList = new ArrayList<>();
        directorateList = new ArrayList<>();
        sectionList = new ArrayList<>();

        departmentListService = new ArrayList<>();
        directorateListService = new ArrayList<>();
        sectionListService = new ArrayList<>();

        getSearchCriteria();

        et_depart.setOnClickListener(this);
        et_director.setOnClickListener(this);
        et_section.setOnClickListener(this);
        et_status.setOnClickListener(this);

        // Runs when the view is rebuilt on an instance that already has results. It hides the
        // filter panel and shows the cached pages instead of an empty list.
        if (searched) {
            searchPanelVisible = false;
            UIHelper.animateLayoutSlideDown(sv_lst_filter);
            sv_lst_filter.setVisibility(View.GONE);
            // items points at the cached list, so later pages in searchEmployee are appended after
            // the restored rows.
            items = prefHelper.getCacheDirectoryList();
            adapter = new EmpDirRecycleViewAdapter(getDockActivity(), prefHelper.getCacheDirectoryList());
            rv_emp_dir.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The clicked row is read from the cache again on each tap, so the position
                    // indexes the cached list.
                    EmployeeDirectoryResponse.EmployeeDirectory item = prefHelper.getCacheDirectoryList().get(position);
                    switch (view.getId()) {
                        case R.id.ll_email:
                            break;
                        case R.id.ll_emp_dir:

                            getDockActivity().addDockableFragment(EmployeeDirectoryDetailFragment.newInstance(item, contextId));
                            break;
                    }
                }
            });

            // In the restore path the next page is taken from the page number stored in
            // searchEmployee, not from the field. For example, after pages 1 and 2 have loaded,
            // the stored value is 2 and the next request asks for page 3.
            rv_emp_dir.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        pageNo = prefHelper.getEmpDirPgNo() + 1;


                        // The criteria are reread from the fields. The ids keep the values
                        // searchDetails last normalized, so a page continues the same search
                        // unless the user edits the fields in between.
                        nameEn = et_en_name.getText().toString();
                        nameAr = et_ar_name.getText().toString();
                        staff = et_staff.getText().toString();
                        tel = et_tel.getText().toString();
                        String empId = prefHelper.getEmpId();
                        // The employee's English name is taken from the first entry of the stored
                        // user data.
                        String empName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
                        searchEmployee(nameEn, nameAr, staff, tel, departId, directId, sectID, status, pageNo, empId, empName);
                    }
                }
            });
        } else {
            // On first creation the flag is true, so the panel opens visible. Otherwise the panel
            // keeps its last state.
            if (searchPanelVisible) {
                searchPanelVisible = true;
                sv_lst_filter.setVisibility(View.VISIBLE);
            } else {
                searchPanelVisible = false;
                UIHelper.animateLayoutSlideDown(sv_lst_filter);
                sv_lst_filter.setVisibility(View.GONE);
            }
            // Starts with an empty list. The adapter is handed the real list again in
            // searchEmployee through setData.
            items = new ArrayList<>();
            adapter = new EmpDirRecycleViewAdapter(getDockActivity(), items);
            rv_emp_dir.setAdapter(adapter);
            rv_emp_dir.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        // After searchDetails sets page 1, the first scroll load asks for page 2,
                        // then page 3, and so on. If the scroll fires before any search, pageNo
                        // goes from 0 to 1.
                        pageNo = pageNo + 1;


                        nameEn = et_en_name.getText().toString();
                        nameAr = et_ar_name.getText().toString();
                        staff = et_staff.getText().toString();
                        tel = et_tel.getText().toString();
                        String empId = prefHelper.getEmpId();
                        String empName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
                        searchEmployee(nameEn, nameAr, staff, tel, departId, directId, sectID, status, pageNo, empId, empName);
                    }
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Reads the items field at tap time, so the row is taken from whichever list
                    // searchEmployee last appended to.
                    EmployeeDirectoryResponse.EmployeeDirectory item = items.get(position);
                    switch (view.getId()) {
                        case R.id.ll_email:
                            break;
                        case R.id.ll_emp_dir:
                            getDockActivity().addDockableFragment(EmployeeDirectoryDetailFragment.newInstance(item, contextId));
                            break;
                    }
                }
            });
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            img_search.setImageResource(R.drawable.search_icon2);
        } else {
            img_search.setImageResource(R.drawable.search_icon2);

        }

    }
    /**
     * Logs a screen view with the employee id parsed as an int. A non-numeric id throws inside the
     * try, and the exception is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.emp_directory), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void setListeners() {
        // Sends taps on the filter toggle, clear, search and the four pickers to onClick. The
        // picker listeners were already set in onViewCreated, and setting them again replaces them
        // with the same handler.
        ll_btn_filter.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);
        tv_btn_search.setOnClickListener(this);
        et_depart.setOnClickListener(this);
        et_director.setOnClickListener(this);
        et_section.setOnClickListener(this);
        et_status.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The picker cases go through runOnUiThread, which runs the
        // Runnable at once when already on the UI thread. Any exception while building a dialog is
        // caught and printed, so the screen stays up.
        switch (v.getId()) {
            case R.id.ll_btn_filter:
                filterData();
                break;
            case R.id.tv_btn_clear:
                resetSearch();
                break;
            case R.id.tv_btn_search:
                searchDetails();
                break;
            case R.id.et_depart:
                getDockActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            getDepartments();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.et_director:
                getDockActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            getDirectorate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.et_section:
                getDockActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            getSections();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.et_status:
                getDockActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            getStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Clears the stored directory, the text fields and the picker labels, and returns the ids to
     * their "All" values. It does not touch the shown results, pageNo or doLoadMore.
     */
    private void resetSearch() {
        prefHelper.putEmpDirectory(null);
        et_en_name.setText("");
        et_ar_name.setText("");
        et_staff.setText("");
        et_tel.setText("");
        et_director.setText(getString(R.string.alldirectorate));
        et_depart.setText(getString(R.string.alldepartment));
        et_section.setText(getString(R.string.allsection));
        et_status.setText(getString(R.string.allstatus));
        directId = "0";
        departId = "0";
        sectID = "0";
        status = "";
    }

    /**
     * Toggles the filter panel. Hiding starts the slide animation and then sets the panel to GONE.
     * Showing makes it visible first, then animates.
     */
    private void filterData() {
        if (searchPanelVisible) {
            searchPanelVisible = false;
            UIHelper.animateLayoutSlideDown(sv_lst_filter);
            sv_lst_filter.setVisibility(View.GONE);
        } else {
            searchPanelVisible = true;
            sv_lst_filter.setVisibility(View.VISIBLE);
            UIHelper.animateLayoutSlideDown(sv_lst_filter);
        }
    }





    /*Popups and Searches*/
    private void getDirectorate() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < directorateList.size(); i++) {
            names.add(directorateList.get(i).getDescription());
        }
        // Shows the full directorate list, including its "All" entry. The callback receives "code
        // - label", which is split on " - ". For example, "12 - Name" gives code "12" and label
        // "Name". A label that itself contains " - " is cut at that separator.
        final AlertDialogListPurple alertDialogListDirec = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectdirectorate), directorateList, "Dir");
        alertDialogListDirec.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String msg) {
                String[] stringArray = msg.split(" - ");
                String code = stringArray[0];
                // Both branches reset the department and the section to "All". Those lists are
                // filtered by directorate, so an earlier choice could no longer match.
                if (code != null && code.equalsIgnoreCase("0")) {
                    directId = "0";
                    et_depart.setText(getString(R.string.alldepartment));
                    et_section.setText(getString(R.string.allsection));
                    departId = "0";
                    sectID = "0";
                } else {
                    directId = code;
                    et_depart.setText(getString(R.string.alldepartment));
                    et_section.setText(getString(R.string.allsection));
                    departId = "0";
                    sectID = "0";
                }
                et_director.setText(stringArray[1]);
                alertDialogListDirec.dismiss();
            }
        });

        alertDialogListDirec.show(getDockActivity().getFragmentManager(), "");
    }

    private void getDepartments() {
        EmployeeDropDownListResponse resp = new EmployeeDropDownListResponse();
        // Extra "All" row with code 0, placed at the top of the filtered list. The "All" row
        // already in departmentList has directorate 0 and is dropped by the filter below.
        EmployeeDropDownListResponse.SearchCriteriaInfo allDepartments = resp.new SearchCriteriaInfo(0, getString(R.string.alldepartment), 0, 0);
        // With a directorate chosen, only departments whose directorate id equals directId as a
        // string are offered. For example, directId "5" keeps departments with directorate 5,
        // under a single "All" row.
        if (directId != null && !directId.equalsIgnoreCase("0") && !directId.isEmpty()) {
            // if directorate selected
            deptFiltered = new ArrayList<>();
            deptFiltered.add(0, allDepartments);

            for (int i = 0; i < departmentList.size(); i++) {

                if (directId.equalsIgnoreCase(String.valueOf(departmentList.get(i).getDirID()))) {
                    deptFiltered.add(departmentList.get(i));
                }
            }
            final AlertDialogListPurple alertDialogListDept = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectdepart), deptFiltered, "Dep");
            alertDialogListDept.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {

                    String[] stringArray = msg.split(" - ");
                    String code = stringArray[0];
                    if (code == null && code.equalsIgnoreCase("0")) {
                        departId = "";
                        et_section.setText(getString(R.string.allsection));
                        sectID = "";
                    } else {
                        // A department pick also resets the section to "All" with an empty id,
                        // since sections are filtered by department.
                        departId = code;
                        et_section.setText(getString(R.string.allsection));
                        sectID = "";
                    }

                    et_depart.setText(stringArray[1]);
                    alertDialogListDept.dismiss();
                }
            });
            alertDialogListDept.show(getDockActivity().getFragmentManager(), "");

        } else {
            // With no directorate chosen, the full department list is offered as it is. Picking
            // its "All" entry sets departId to "0", and the section is left unchanged here.
            final AlertDialogListPurple alertDialogListDept = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectdepart), departmentList, "Dep");
            alertDialogListDept.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {
                    String[] stringArray = msg.split(" - ");
                    departId = stringArray[0];
                    et_depart.setText(stringArray[1]);
                    alertDialogListDept.dismiss();
                }
            });

            alertDialogListDept.show(getDockActivity().getFragmentManager(), "");
        }

    }

    private void getSections() {
        EmployeeDropDownListResponse resp = new EmployeeDropDownListResponse();
        EmployeeDropDownListResponse.SearchCriteriaInfo allSections = resp.new SearchCriteriaInfo(0, getString(R.string.allsection), 0, 0);

        // The section list depends on which of directorate and department are chosen, where "0"
        // or "" means none. Both set: sections must match both ids. Only one set: sections must match
        // that id. Neither set: the full list is shown.
        boolean dirSet = !directId.equalsIgnoreCase("0") && !directId.isEmpty();
        boolean deptSet = !departId.equalsIgnoreCase("0") && !departId.isEmpty();
        // Keeps sections that match both ids. For example, departId "7" with directId "5" keeps
        // only sections whose department is 7 and whose directorate is 5.
        if (dirSet && deptSet) {
            secFiltered = new ArrayList<>();

            // both selected
            secFiltered.add(allSections);
            for (int i = 0; i < sectionList.size(); i++) {

                if (departId.equalsIgnoreCase(String.valueOf(sectionList.get(i).getDeptID())) && directId.equalsIgnoreCase(String.valueOf(sectionList.get(i).getDirID()))) {

                    secFiltered.add(sectionList.get(i));
                }
            }
            final AlertDialogListPurple alertDialogListSection = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectsection), secFiltered, "Sec");
            alertDialogListSection.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {

                    String[] stringArray = msg.split(" - ");
                    String code = stringArray[0];
                    if (code == null && code.equalsIgnoreCase("0")) {
                        sectID = "";
                    } else
                        sectID = code;
                    // The label part of the "code - label" message becomes the section text.
                    et_section.setText(stringArray[1]);
                    alertDialogListSection.dismiss();
                }
            });

            alertDialogListSection.show(getDockActivity().getFragmentManager(), "");

        } else if (dirSet && !deptSet) {
            // only direct selected
            secFiltered = new ArrayList<>();
            secFiltered.add(allSections);
            for (int i = 0; i < sectionList.size(); i++) {

                // Filters on the directorate id alone.
                if (directId.equalsIgnoreCase(String.valueOf(sectionList.get(i).getDirID()))) {

                    secFiltered.add(sectionList.get(i));
                }
            }
            final AlertDialogListPurple alertDialogListSection = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectsection), secFiltered, "Sec");
            alertDialogListSection.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {
                    String[] stringArray = msg.split(" - ");
                    String code = stringArray[0];

                    if (code == null && code.equalsIgnoreCase("0")) {
                        sectID = "";
                    } else
                        sectID = code;
                    et_section.setText(stringArray[1]);
                    alertDialogListSection.dismiss();
                }
            });

            alertDialogListSection.show(getDockActivity().getFragmentManager(), "");
        } else if (deptSet && !dirSet) {
            // only dept selected
            secFiltered = new ArrayList<>();
            secFiltered.add(allSections);
            for (int i = 0; i < sectionList.size(); i++) {

                // Filters on the department id alone.
                if (departId.equalsIgnoreCase(String.valueOf(sectionList.get(i).getDeptID()))) {

                    secFiltered.add(sectionList.get(i));
                }
            }
            final AlertDialogListPurple alertDialogListSection = new AlertDialogListPurple(getDockActivity(),
                    getString(R.string.selectsection), secFiltered, "Sec");
            alertDialogListSection.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {
                    String[] stringArray = msg.split(" - ");
                    String code = stringArray[0];

                    if (code == null && code.equalsIgnoreCase("0")) {
                        sectID = "";
                    } else {
                        sectID = code;
                    }
                    et_section.setText(stringArray[1]);
                    alertDialogListSection.dismiss();
                }
            });

            alertDialogListSection.show(getDockActivity().getFragmentManager(), "");
        } else {
            // With neither parent chosen, the full section list is offered. Its "All" entry yields
            // "0", which searchDetails turns into "".
            final AlertDialogListPurple alertDialogListSection = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectsection), sectionList, "Sec");
            alertDialogListSection.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String msg) {
                    String[] stringArray = msg.split(" - ");
                    sectID = stringArray[0];
                    et_section.setText(stringArray[1]);
                    alertDialogListSection.dismiss();
                }
            });

            alertDialogListSection.show(getDockActivity().getFragmentManager(), "");
        }

    }

    /**
     * Builds three fixed status entries: code 3 for all, 0 for available and 1 for on leave. The
     * callback maps code 3 to "" (no filter) and sends any other code as it is, so the server sees
     * "0", "1" or "".
     */
    private void getStatus() {
        statusList = new ArrayList<>();
        EmployeeDropDownListResponse resp = new EmployeeDropDownListResponse();
        EmployeeDropDownListResponse.SearchCriteriaInfo allStatuses = resp.new SearchCriteriaInfo(3, (getString(R.string.allstatus)), 0, 0);
        EmployeeDropDownListResponse.SearchCriteriaInfo available = resp.new SearchCriteriaInfo(0, (getString(R.string.currentavailable)), 0, 0);
        EmployeeDropDownListResponse.SearchCriteriaInfo onLeave = resp.new SearchCriteriaInfo(1, (getString(R.string.onleave)), 0, 0);
        statusList.add(allStatuses);
        statusList.add(available);
        statusList.add(onLeave);
        final AlertDialogListPurple alertDialogListStatus = new AlertDialogListPurple(getDockActivity(), getString(R.string.selectstatus), statusList, "Sta");
        alertDialogListStatus.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String msg) {
                String[] stringArray = msg.split(" - ");
                String code = stringArray[0];
                if (code != null && !code.equalsIgnoreCase("3")) {
                    status = code;
                } else
                    status = "";
                et_status.setText(stringArray[1]);
                alertDialogListStatus.dismiss();
            }
        });
        alertDialogListStatus.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Starts a new search. Paging is turned back on and items gets a fresh list, although the
     * adapter keeps showing the old rows until a page succeeds. The panel is hidden, and the "0"
     * ids become "" so the request carries an empty value for "no filter".
     */
    private void searchDetails() {
        doLoadMore = true;
        items = new ArrayList<>();
        searchPanelVisible = false;
        UIHelper.animateLayoutSlideDown(sv_lst_filter);
        sv_lst_filter.setVisibility(View.GONE);

        if (directId.equalsIgnoreCase("0"))
            directId = "";
        if (departId.equalsIgnoreCase("0"))
            departId = "";
        if (sectID.equalsIgnoreCase("0"))
            sectID = "";

        // A new search always begins at page 1, which searchEmployee uses to tell "no results"
        // from "no more results".
        pageNo = 1;
        nameEn = et_en_name.getText().toString();
        nameAr = et_ar_name.getText().toString();
        staff = et_staff.getText().toString();
        tel = et_tel.getText().toString();


        // Employee id and English name come from stored user data. getData().get(0) needs at least
        // one entry.
        String empId = prefHelper.getEmpId();
        String empName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        searchEmployee(nameEn, nameAr, staff, tel, departId, directId, sectID, status, pageNo, empId, empName);

    }

    // get search criteria
    private void getSearchCriteria() {
        // Fetches the picker lists once. The service is created with two empty strings as its
        // extra arguments, and the loading indicator is cleared in both callbacks.
        loadingStarted();
        final WebServiceConsumer service = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        service.getEmployeeDropDownList(new BeanEmployeeDropDownList(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Converts the untyped result into the typed response by writing it to JSON and
                // reading it back with Gson.
                EmployeeDropDownListResponse item = gson.fromJson(gson.toJson(o), EmployeeDropDownListResponse.class);
                try {
                    EmployeeDropDownListResponse resp = new EmployeeDropDownListResponse();
                    EmployeeDropDownListResponse.SearchCriteriaInfo allDirectorates = resp.new SearchCriteriaInfo(0, getString(R.string.alldirectorate), 0, 0);
                    EmployeeDropDownListResponse.SearchCriteriaInfo allDepartments = resp.new SearchCriteriaInfo(0, getString(R.string.alldepartment), 0, 0);
                    EmployeeDropDownListResponse.SearchCriteriaInfo allSections = resp.new SearchCriteriaInfo(0, getString(R.string.allsection), 0, 0);


                    // If any of the three lists is missing from the response, addAll throws. The
                    // catch then leaves that list and any later ones without entries.
                    directorateListService.addAll(item.getDirectorates());
                    departmentListService.addAll(item.getDepartment());
                    sectionListService.addAll(item.getSection());
                    // Inserting each item at k + 1 after the "All" row at index 0 is the same as
                    // appending. For example, three directorates from the server give a list of
                    // four, with "All" first.
                    int k = 0;
                    directorateList.add(0, allDirectorates);
                    for (k = 0; k < directorateListService.size(); k++)
                        directorateList.add(k + 1, directorateListService.get(k));

                    departmentList.add(0, allDepartments);
                    for (k = 0; k < departmentListService.size(); k++)
                        departmentList.add(k + 1, departmentListService.get(k));

                    sectionList.add(0, allSections);
                    for (k = 0; k < sectionListService.size(); k++)
                        sectionList.add(k + 1, sectionListService.get(k));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the loading indicator is cleared. The picker lists stay empty,
                // but the status dialog still works because it needs no server data.
                loadingFinished();
            }
        });
    }

    // search employees
    private void searchEmployee(String nameEn, String nameAr, String staff, String tel, String departId, String directId, String sectID, String status, final int pageNo, final String empId, final String empName) {
        // Sends one page request. The app serial is added from prefHelper, and the page number is
        // sent as a string.
        loadingStarted();

        String appSerial = prefHelper.getAppSerial();

        final WebServiceConsumer service = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        service.getEmpDirectoryList(new BeanEmpDirectoryList(nameEn, nameAr, staff, tel, departId,
                directId, sectID, status, String.valueOf(pageNo), empId, empName, appSerial), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Same JSON round trip as in getSearchCriteria to get a typed response.
                EmployeeDirectoryResponse item = gson.fromJson(gson.toJson(o), EmployeeDirectoryResponse.class);
                try {
                    // A page with rows is appended, and the page number and accumulated list are
                    // stored. This is what the restore path in onViewCreated reads back. A missing
                    // data list throws here and is caught.
                    if (item.getData().size() > 0) {
                        doLoadMore = true;
                        searched = true;
                        // The restore-path scroll listener reads this stored value to compute the
                        // next page.
                        prefHelper.setEmpDirPgNo(pageNo);

                        items.addAll(item.getData());
                        contextId = item.getContextID();
                        prefHelper.putDirectoryList(items);
                        empty.setVisibility(View.GONE);
                        sv_lst_filter.setVisibility(View.GONE);
                        rv_emp_dir.setVisibility(View.VISIBLE);
                        // The adapter is handed the current items list, because searchDetails
                        // replaced it with a new one.
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging. On page 1 the empty view replaces the list,
                        // and on later pages the rows already loaded stay visible.
                        doLoadMore = false;
                        if (pageNo == 1) {
                            empty.setVisibility(View.VISIBLE);
                            sv_lst_filter.setVisibility(View.GONE);
                            rv_emp_dir.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            sv_lst_filter.setVisibility(View.GONE);
                            rv_emp_dir.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the loading indicator is cleared. The list, the page number and
                // doLoadMore keep their values.
                loadingFinished();

            }
        });
    }


    private int callLoadMore(int page) {

        if (page == 1) {

            for (int k = 0; k < 10; k++) {
                items.add(items.get(0));
            }

        }
        adapter.notifyDataSetChanged();
        return page == 0 ? page : items.size();

    }
}
