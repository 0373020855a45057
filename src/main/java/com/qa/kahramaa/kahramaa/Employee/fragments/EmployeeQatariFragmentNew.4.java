package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddressDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddresssDialog;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.Home.beans.BeanNewsletter;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanLeaveList;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveWebResponse;
import com.qa.kahramaa.kahramaa.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Dashboard fragment that shows a two-column grid of employee tiles and receives tile clicks as
 * the adapter's ItemClickListener.
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener{

    /**
     * Filled by RoboGuice view injection, and null until the fragment's view exists.
     */
    @InjectView(R.id.rv_emp_qatari)
    private RecyclerView mRVempQatari;
    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    Map<Integer, EmployeeCellData> mEmployeeCellDataMap;
    List<Integer> mKeysList;
    private RecyclerView.LayoutManager mLayoutManager;

    private String empId;
    EmployeeAddresssDialog employeeAddresssDialog;
    EmployeeAddressDetailDialog employeeAddressDetailDialog;

    /**
     * Image written by saveEmployeeImage and read from its worker thread.
     */
    private Bitmap bitmapTemp;

    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    private void employeeAddressUpdate(final EmpAddressInfoWebResponse bean, final String electNo) {
        // The dialog and both listeners read only the first record, so bean.getData() must hold at
        // least one entry.
        employeeAddressDetailDialog = new EmployeeAddressDetailDialog(getDockActivity(), bean.getData().get(0));

        employeeAddressDetailDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // message format: residence phone:alternative phone:email:email verified
                String[] value = message.split(":");
                String ResidenceTelephone = value[0];
                String AlternativeTelephone = value[1];
                String Email = value[2];
                String emailVerified = value[3];

                String qid = bean.getData().get(0).getQID();
                String custno = bean.getData().get(0).getCUSTNO();
                String pobox = bean.getData().get(0).getPOBOX();
                setUserAddressInfo(qid, custno, pobox, electNo, Email, emailVerified, ResidenceTelephone, AlternativeTelephone);
            }
        });

        employeeAddressDetailDialog.setOnCancelActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // Same four-field parsing as the submit listener, but the values go to
                // reportUserAddressInfo instead of setUserAddressInfo.
                String[] value = message.split(":");
                String ResidenceTelephone = value[0];
                String AlternativeTelephone = value[1];
                String Email = value[2];
                String emailVerified = value[3];

                String qid = bean.getData().get(0).getQID();
                String custno = bean.getData().get(0).getCUSTNO();
                String pobox = bean.getData().get(0).getPOBOX();
                reportUserAddressInfo(qid, custno, pobox, electNo, Email, emailVerified, ResidenceTelephone, AlternativeTelephone);
            }
        });
        if (getDockActivity() != null) {
            employeeAddressDetailDialog.show(getDockActivity().getFragmentManager(), "");
        }

        // This dismiss runs even when no activity is attached and the detail dialog was not shown,
        // so employeeAddresssDialog must already be set.
        employeeAddresssDialog.dismiss();
    }

    /*******************************************************************************************************/
    /*********************************** New Dashbooard added **********************************************/
    /*******************************************************************************************************/

    private void addEmployeeCellDataMap() {
        // A fresh map and key list are built on each call, replacing any earlier ones. Keys are
        // the tile positions 0 to 13. Each key in mKeysList must be unique and present in the map,
        // and the list order follows insertion.
        mEmployeeCellDataMap = new HashMap<Integer, EmployeeCellData>();
        mKeysList = new ArrayList<>();

        if (mEmployeeCellDataMap != null) {
            // 0
            mEmployeeCellDataMap.put(0, new EmployeeCellData(getString(R.string.leaves), getString(R.string.remainingtotal),
                    "--", false, true, "--", "--", getString(R.string.annual), getString(R.string.casual)));
            mKeysList.add(0);

            // 1
            mEmployeeCellDataMap.put(1, new EmployeeCellData(getString(R.string.permission_title_dashboard), getString(R.string.permission_personal_balance),
                    "--", false, false));
            mKeysList.add(1);

            // 2
            mEmployeeCellDataMap.put(2, new EmployeeCellData(getString(R.string.justification_title_dashboard), "",
                    R.drawable.justification_alert_image, true, false,
                    getResources().getColor(R.color.justification_tile_bg), -1));
            mKeysList.add(2);


            // 3
            mEmployeeCellDataMap.put(3, new EmployeeCellData(getString(R.string.bonusTitle), getString(R.string.bonusrequest),
                    R.drawable.bonus_dash_icon, true, false));
            mKeysList.add(3);

            // 4
            mEmployeeCellDataMap.put(4, new EmployeeCellData(getString(R.string.workflow), getString(R.string.pending),
                    "--", false, false));
            mKeysList.add(4);

            //5
            mEmployeeCellDataMap.put(5, new EmployeeCellData(getString(R.string.attendanceaverage), getString(R.string.averagehoursmonth),
                    "--", false, false));
            mKeysList.add(5);

            //6
            mEmployeeCellDataMap.put(6, new EmployeeCellData(getString(R.string.load_demand_title), getString(R.string.load_demand_subtitle),
                    R.drawable.load_demand_meter_dashboard, true, false));
            mKeysList.add(6);

            // 7
            mEmployeeCellDataMap.put(7, new EmployeeCellData(getString(R.string.payslip), getString(R.string.netpay),
                    R.drawable.payslip_icon, true, false));
            mKeysList.add(7);

            // 8
            mEmployeeCellDataMap.put(8, new EmployeeCellData(getString(R.string.certificaterequest), getString(R.string.anynewcert),
                    R.drawable.certificate_icon2, true, false));
            mKeysList.add(8);

            //9
            mEmployeeCellDataMap.put(9, new EmployeeCellData(getString(R.string.deals), getString(R.string.latestdeals),
                    R.drawable.deals_icon2, true, false));
            mKeysList.add(9);

            //10
            mEmployeeCellDataMap.put(10, new EmployeeCellData(getString(R.string.empDirectory),getString(R.string.searchindir),
                    R.drawable.directory_icon, true, false));
            mKeysList.add(10);

            //11
            mEmployeeCellDataMap.put(11, new EmployeeCellData(getString(R.string.performanceappr), "--",
                    "--", false, false));
            mKeysList.add(11);

            //12
            mEmployeeCellDataMap.put(12, new EmployeeCellData(getString(R.string.grievanceappraial), getString(R.string.submitgrievance),
                    R.drawable.grievance_icon, true, false));
            mKeysList.add(12);

            //13
            mEmployeeCellDataMap.put(13, new EmployeeCellData(getString(R.string.loans), getString(R.string.loan_requests),
                    R.drawable.loan_icon, true, false));
            mKeysList.add(13);
        }
    }

    /**
     * Can be called when nothing was built, since the null checks skip that case. Afterwards, both
     * fields are null until addEmployeeCellDataMap runs again.
     */
    private void clearEmployeeCellData() {
        if (mEmployeeCellDataMap != null) {
            mEmployeeCellDataMap.clear();
            mEmployeeCellDataMap = null;
        }
        if (mKeysList != null) {
            mKeysList.clear();
            mKeysList = null;
        }
    }

    /*********************************************************************************************/

    private void resetEmployeeDetails() {
        // Stores null for every cached workflow, permission and justification list, so the next
        // screens do not reuse values left from an earlier load.
        prefHelper.putWorkflowPendingList(null);
        prefHelper.putWorkflowCompletedList(null);
        prefHelper.putWorkflowAttendanceList(null);
        prefHelper.putWorkflowLeaveList(null);
        prefHelper.putPermissionList(null);
        prefHelper.putPermissionListLatest(null);
        prefHelper.putAbsentJustificationListLatest(null);
        prefHelper.putAverageJustificationListLatest(null);
        prefHelper.putWorkflowCompletedPermissionList(null);
    }


    /*********************************************************************************************/
    private void addDashboardView() {
        addEmployeeCellDataMap();
        // The span count of 2 must match the span count passed to GridSpacingItemDecoration below.
        mLayoutManager = new GridLayoutManager(getDockActivity().getApplicationContext(), 2);
        mRVempQatari.setLayoutManager(mLayoutManager);
        mRVempQatari.addItemDecoration(new GridSpacingItemDecoration(2, 12, true));
        mEmployeeQatariRecyclerViewAdapter = new EmployeeRecyclerViewAdapter(getDockActivity().getApplicationContext(), mEmployeeCellDataMap,mKeysList);
        mEmployeeQatariRecyclerViewAdapter.setClickListener(this);
        mRVempQatari.setAdapter(mEmployeeQatariRecyclerViewAdapter);

        final float scale = getDockActivity().getApplicationContext().getResources().getDisplayMetrics().density;
        int spaceInDp = 2;
        // Converts dp to px, and the +0.5f rounds to the nearest pixel. For example, 2 dp at
        // density 3.0 gives (int) 6.5 = 6 px.
        int spaceInPx = (int) (spaceInDp * scale + 0.5f);
        // RecyclerView adds up the offsets of every decoration. This spacing stacks on the
        // GridSpacingItemDecoration, and each call to this method adds both decorations again.
        mRVempQatari.addItemDecoration(new SpacesItemDecoration(spaceInPx));
    }

    private String secondsToString(int pTime) {
        // Splits a count into two zero-padded parts. For example, 125 gives "02:05". The first
        // part is not capped, so 3600 gives "60:00".
        return String.format(Locale.ENGLISH, "%02d:%02d",pTime / 60, pTime % 60);
    }

    /*********************************************************************************************/
    /*********************************** Run Time Permission **********************************************/
    /*********************************************************************************************/

    private void runTimePermission() {

        if (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The code 112 must match the case in onRequestPermissionsResult. No request is
                // made when the system says a rationale should be shown.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            }
        } else {
            // The permission is already held, so the save starts at once without a request
            // round-trip.
            saveEmployeeImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // grantResults is empty when the request is cancelled, so the length check guards
                // the index.
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];
                }
                break;
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveEmployeeImage();
                } else {
                    // The callback can arrive after the fragment is detached. getString would then
                    // throw IllegalStateException, so the snackbar is shown only while the
                    // fragment is added.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.permission_error), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                break;
        }
    }

    /*****************************************************************************************************/
    /********************************************** SORT Leave List from Web Call *********************/
    /*****************************************************************************************************/
    private void sortLeaveList(final LeaveWebResponse bean) {
        try {
           List<BeanLeaveList> rankList = new ArrayList<>();
           List<BeanLeaveList> leftOverList = new ArrayList<>();

            for (int i = 0; i < bean.getData().size(); i++) {
                if (bean.getData().get(i).getPropertyDescription() != null &&
                        !bean.getData().get(i).getPropertyDescription().isEmpty()) {
                    // The leave code is the text before the first "-", trimmed. For example, "AL -
                    // Annual" gives "AL". Entries with a null or empty description are skipped
                    // entirely.
                    String propertyDesc = bean.getData().get(i).getPropertyDescription().split("-")[0].trim();
                    // If the Arabic description, name or value is null, trim throws. The catch
                    // below then drops the whole result, and nothing is stored.
                    String propertyArDesc = bean.getData().get(i).getPropertyDescriptionAR().trim();
                    String propertyName = bean.getData().get(i).getPropertyName().trim();
                    String propertyValue = bean.getData().get(i).getPropertyValue().trim();

                    if ("AL".equalsIgnoreCase(propertyDesc)) { rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue)); }
                    else if ("CL".equalsIgnoreCase(propertyDesc)) {
                        rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue));
                    } else if("ESL".equalsIgnoreCase(propertyDesc)){
                        rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue));
                    } else { leftOverList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue)); }
                }
            }

            // Sorting uses the full description, not the extracted code, ignoring case.
            // Collections.sort is stable, so equal descriptions keep their incoming order.
            Collections.sort(rankList, new Comparator<BeanLeaveList>() {
                @Override
                public int compare(BeanLeaveList one, BeanLeaveList two) {
                    return one.getPropertyDescription().compareToIgnoreCase(two.getPropertyDescription());
                }
            });

            // AL, CL and ESL entries come first, sorted. All other entries follow in the order the
            // server sent them.
            rankList.addAll(leftOverList);
            prefHelper.putLeaveListLatest(rankList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************************************************/
    /********************* To Format incoming time in minutes to HH:MM *************************/
    /*********************************************************************************************/
    private String formattedTime(String minutes) {
        // Parse the incoming value as minutes into a Date object
        SimpleDateFormat parseFormat = new SimpleDateFormat("mm");
        Date date = null;
        try {
            // The parser is lenient by default, so minutes above 59 roll into hours. For example,
            // "90" parses to 00:90 on the epoch day, which formats as "01:30". Parsing and
            // formatting both use the default time zone, so the offset cancels out.
            date = parseFormat.parse(minutes);
            // Switch to HH:mm for the output
            parseFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  parseFormat.format(date);
    }

    private void saveEmployeeImage() {
        // The file write runs off the UI thread. bitmapTemp and empId are read when the thread
        // runs, not when it is created.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkSDCard()) {
                        // The image is saved only when the reported free space is above 5000000.
                        // When the space check fails, nothing is written and no message is shown.
                        if (getAvailableExternalStorageMemorySpace() > 5000000) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    } else {
                        if (getAvailableInternalStorageMemorySpace() > 5000000) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    }

                } catch (Exception e) {
                    // saving the image is best effort; failures are ignored
                }
            }
        });
        thread.start();
    }

    /*********************************************************************************************/
    /*********************************** Attendance Summary ****************************************************/
    /*********************************************************************************************/
    private GetAttendanceSummaryRequest setRequestBean(String empID, String selectedDateFrom, String selectedDateTo) {
        GetAttendanceSummaryRequest bean = new GetAttendanceSummaryRequest();
        bean.setEmpID(empID);
        bean.setSelectedDateFrom(selectedDateFrom);
        bean.setSelectedDateTo(selectedDateTo);
        return bean;
    }

    private ArrayList<BeanNewsletter> getNewsFailureData() {

        BeanNewsletter dataEng = new BeanNewsletter();
        dataEng.setTitle("");
        dataEng.setDate("24.12.2015");
        dataEng.setImageUrl("http://images.example/images/en/1.jpg");

        BeanNewsletter dataArb = new BeanNewsletter();
        dataArb.setTitle("");
        dataArb.setDate("24.12.2015");
        dataArb.setImageUrl("http://images.example/images/en/1.jpg");

        ArrayList<BeanNewsletter> dataList = new ArrayList<BeanNewsletter>();
        // systemLanguage must be non-null here, or equalsIgnoreCase throws.
        if (systemLanguage.equalsIgnoreCase("ar")) {
            dataList.add(dataEng);
        } else {
            dataList.add(dataArb);
        }
        return dataList;

    }

    /*********************************************************************************************/
    /*********************************** Footer List ****************************************************/
    /*********************************************************************************************/
    private List<BeanFooterList> getFooterList() {

        BeanFooterList dataEng1 = new BeanFooterList();
        dataEng1.setId("Customer Services");
        dataEng1.setName(getResources().getString(R.string.customerservice));
        dataEng1.setImg("customer");
        dataEng1.setCounter(0);

        BeanFooterList dataEng2 = new BeanFooterList();
        dataEng2.setId("Workflow  Inbox");
        dataEng2.setName(getResources().getString(R.string.workflow));
        dataEng2.setImg("workflow_inbox");
        dataEng2.setCounter(0);

        BeanFooterList dataEng3 = new BeanFooterList();
        dataEng3.setId("Employee Profile");
        dataEng3.setName(getResources().getString(R.string.employeeservice));
        dataEng3.setImg("employee_profile");
        dataEng3.setCounter(0);

        BeanFooterList dataEng4 = new BeanFooterList();
        dataEng4.setId("Workflow Request");
        dataEng4.setName(getResources().getString(R.string.workflow));
        dataEng4.setImg("workflow_inbox");
        dataEng4.setCounter(0);

        BeanFooterList dataEng5 = new BeanFooterList();
        dataEng5.setId("Payslip");
        dataEng5.setName(getResources().getString(R.string.payslip));
        dataEng5.setImg("payslip");
        dataEng5.setCounter(0);

        BeanFooterList dataEng6 = new BeanFooterList();
        // The trailing space is part of this id string, as in the duty resumption and leave
        // request ids.
        dataEng6.setId("Certificate Request ");
        dataEng6.setName(getResources().getString(R.string.certificaterequest));
        dataEng6.setImg("certificate_request");
        dataEng6.setCounter(0);


        BeanFooterList dataEng7 = new BeanFooterList();
        dataEng7.setId("Employee Directory");
        dataEng7.setName("Employee Directory");
        dataEng7.setImg("deals_icon");
        dataEng7.setCounter(0);

        BeanFooterList dataEng8 = new BeanFooterList();
        dataEng8.setId("Duty Resumption Request ");
        dataEng8.setName(getResources().getString(R.string.dutyrequest));
        dataEng8.setImg("duty_resumption");
        dataEng8.setCounter(0);


        BeanFooterList dataEng9 = new BeanFooterList();
        dataEng9.setId("Leave Request ");
        dataEng9.setName(getResources().getString(R.string.leaverequest));
        dataEng9.setImg("leave_request");
        dataEng9.setCounter(0);


        BeanFooterList dataEng10 = new BeanFooterList();
        dataEng10.setId("Exit Permit Request");
        dataEng10.setName(getResources().getString(R.string.exitpermit));
        dataEng10.setImg("exit_permit");
        dataEng10.setCounter(0);

        BeanFooterList dataEng11 = new BeanFooterList();
        dataEng11.setId("Deal");
        dataEng11.setName(getResources().getString(R.string.deals));
        dataEng11.setImg("deals_icon");
        dataEng11.setCounter(0);

        BeanFooterList dataEng12 = new BeanFooterList();
        dataEng12.setId("Employee Directory");
        dataEng12.setName(getResources().getString(R.string.empDirectory));
        dataEng12.setImg("employee_directory2");
        dataEng12.setCounter(0);


        ArrayList<BeanFooterList> dataList = new ArrayList<BeanFooterList>();

        // The footer shows these entries in this order: customer services, leave request, duty
        // resumption, exit permit.
        dataList.add(dataEng1);
        dataList.add(dataEng9);
        dataList.add(dataEng8);
        dataList.add(dataEng10);

        return dataList;
    }
}
