package com.qa.kahramaa.kahramaa.Employee.fragments;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponse;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddressDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceTutorialDialog;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanUserSmsLangWebResponse;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.AverageAttendanceWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAvgAttInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanInsertEmpAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeangetEmployeeAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInsertInfoWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirIdInfo;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee Module Fragment for Qatari National Employee
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener{

    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    EmployeeAddressDetailDialog employeeAddressDetailDialog;

    GrievanceTutorialDialog grievanceTutorialDialog;

    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;


    /**
     * Sent as the employee id by both address insert calls. It must be set before either of them
     * runs.
     */
    private String empId;

    /**
     * Fetches the employee's relation list and caches it in preferences. On failure nothing is
     * written.
     */
    private void getEmpLevRelInfo(String empDirId){
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").getEmpRelation(new BeanEmpDirIdInfo(empDirId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The service returns an untyped object, so it is serialized back to JSON and
                // parsed into the typed response class.
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                LeaveInfoWebResponse leaveInfoWebResponse;
                try{
                    leaveInfoWebResponse = gson.fromJson(jsonInString,LeaveInfoWebResponse.class);
                    prefHelper.putEmpRelList(leaveInfoWebResponse);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void getAttendanceInfo(String attenEmpId){
        try{
            // Each DateTime holds the current time in the default zone. The range runs from the
            // first of this month to today.
            DateTime dt = new DateTime();
            DateTime dt1 = new DateTime();
            // Month and day are not zero-padded here, for example "5/3/" plus the year for day 5
            // of month 3. The parse and print below turn this into "05/03/" plus the year, and the
            // month start into "01/03/" plus the year.
            String dateFirstDay= "01/"+dt.getMonthOfYear()+"/"+dt.getYear();
            String dateToDay = dt1.getDayOfMonth()+"/"+dt1.getMonthOfYear()+"/"+dt1.getYear();

            DateTimeFormatter parser = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime parsedDateToDay = parser.parseDateTime(dateToDay);
            DateTime parsedDateFirstDay = parser.parseDateTime(dateFirstDay);
            DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd/MM/yyyy");

            String dateFD = dtfOut.print(parsedDateFirstDay);
            String dateTD = dtfOut.print(parsedDateToDay);


            WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getAttendanceSummary(setRequestBean(attenEmpId,dateFD,dateTD), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(o);
                    // A null data object leaves the cell unchanged. A malformed body throws out of
                    // this callback, since the parse sits outside the try.
                    AttendanceSummaryWebResponse attendanceSummaryWebResponse = gson.fromJson(jsonInString,AttendanceBaseWebResponse.class).getData();
                    if (attendanceSummaryWebResponse!=null){
                        try{
                            String updateCell;
                            if (attendanceSummaryWebResponse.getAverage()!=null && !"".equalsIgnoreCase(attendanceSummaryWebResponse.getAverage())){
                                // Average is read as whole seconds. A decimal value such as "12.5"
                                // fails Integer.parseInt, and the cell keeps its old text.
                                updateCell = secondsToString(Integer.parseInt(attendanceSummaryWebResponse.getAverage()));
                            }else {
                                // Any language other than "en" uses the Arabic status text.
                                updateCell = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?attendanceSummaryWebResponse.getAttendanceStatusEn():attendanceSummaryWebResponse.getAttendanceStatusAr();
                            }
                            // Cell (5,1) is also written by getEmployeeAvgAttendanceInformation,
                            // so when both run, the last response to arrive wins.
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(updateCell,5,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the same cell as getAttendanceInfo with the server's preformatted average for the
     * month so far.
     */
    private void getEmployeeAvgAttendanceInformation(String employeeId){
        try {
            DateTime dt = new DateTime();
            DateTime dt1 = new DateTime();
            String dateFirstDay= "01/"+dt.getMonthOfYear()+"/"+dt.getYear();
            String dateToDay = dt1.getDayOfMonth()+"/"+dt1.getMonthOfYear()+"/"+dt1.getYear();

            DateTimeFormatter parser = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime parsedDateToDay = parser.parseDateTime(dateToDay);
            DateTime parsedDateFirstDay = parser.parseDateTime(dateFirstDay);
            DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd/MM/yyyy");

            String dateFD = dtfOut.print(parsedDateFirstDay);
            String dateTD = dtfOut.print(parsedDateToDay);


            WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").getEmployeeAverageAttendanceMobile(new BeanAvgAttInfo(employeeId,dateFD,dateTD), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(o);
                    AverageAttendanceWebResponse avgwebres = gson.fromJson(jsonInString, AverageAttendanceWebResponse.class);
                    try {
                        // Untyped JSON numbers come back from Gson as doubles, so an error code of
                        // 0 can arrive as "0.0"; parsing as double and truncating accepts both "0"
                        // and "0.0". A null or non-numeric code throws and the cell is left as it
                        // was.
                        Double errorCode = Double.valueOf(Double.parseDouble(avgwebres.getErrorCode()));
                        if (errorCode.intValue() == 0){
                            // Only a zero error code with non-null data updates the cell. Every
                            // other case, and network failure, leaves it unchanged.
                            if (avgwebres.getData()!=null){
                                String updateCell = avgwebres.getData();
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(updateCell,5,1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored address for electNo and, when rows exist, hands it to employeeAddressUpdate
     * on the UI thread.
     */
    private void getUserAddressInfo(final String electNo){
        loadingStarted();
        WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getEmployeeAddressInfo(new BeangetEmployeeAddressInfo(electNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                // The spinner stops before parsing, so a parse failure below cannot leave it
                // running.
                loadingFinished();
                final EmpAddressInfoWebResponse empAddressInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0){
                        // getHasRows() is unboxed here, so a missing value throws and is caught,
                        // and then no dialog is shown.
                        if (empAddressInfoWebResponse.getHasRows()){
                            if (empAddressInfoWebResponse.getData()!=null){
                                // getDockActivity() returning null here throws and is caught by
                                // the outer handler.
                                getDockActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            employeeAddressUpdate(empAddressInfoWebResponse,electNo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }

    /**
     * Same request as setUserAddressInfo except for the final flag, "Y" here and "N" there.
     */
    private void reportUserAddressInfo(String districtNo, String stCode, String stName, String bldgNo,
                                       String floorNo, String unitNo, String landMark, String rowContent){

        // Requires a logged-in employee whose data list has at least one entry. Otherwise this
        // throws before the loading indicator starts and is not caught here.
        String insertBy = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();

        String insertContactNo = prefHelper.getEmpUser().getData().get(0).getMOBILE();

        String insertPrsnName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        }else {
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }

        loadingStarted();

        // Arguments are positional, and unitNo is passed before floorNo, unlike this method's
        // parameter order. Keep this in line with the bean constructor when editing.
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").insertEmpAddressInfo(new BeanInsertEmpAddressInfo(districtNo, stCode, stName, empId, insertPrsnName, insertBy, insertContactNo,
                bldgNo, unitNo, floorNo, landMark, rowContent, "Y"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                loadingFinished();
                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInsertInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        if (empAddressInsertInfoWebResponse.getData()) {
                            // employeeAddressDetailDialog must be non-null here. If this throws,
                            // the catch below shows the failure message even though the insert
                            // succeeded.
                            employeeAddressDetailDialog.dismiss();
                            // Snackbars are shown only while the fragment is attached, because
                            // getResources() and the view need an attached fragment.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                // A zero error code with false data means the server rejected the
                                // address, so its own message is shown in the app language.
                                String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                                UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                            UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Same request as reportUserAddressInfo except for the final "N" flag. The same ordering and
     * precondition notes apply.
     */
    private void setUserAddressInfo(String districtNo, String stCode, String stName, String bldgNo,
                                    String floorNo, String unitNo, String landMark, String rowContent){

        String insertBy = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();

        String insertContactNo = prefHelper.getEmpUser().getData().get(0).getMOBILE();

        String insertPrsnName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        }else {
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }

        loadingStarted();

        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").insertEmpAddressInfo(new BeanInsertEmpAddressInfo(districtNo, stCode, stName, empId, insertPrsnName, insertBy, insertContactNo,
                bldgNo, unitNo, floorNo, landMark, rowContent, "N"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                loadingFinished();
                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInsertInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        if (empAddressInsertInfoWebResponse.getData()) {
                            employeeAddressDetailDialog.dismiss();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                                UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                            UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Shows the pending count in cell (4,1). The count is parsed as a double and truncated, so
     * "3.0" is shown as "3".
     */
    private void getWorkflowData(String process,String deptId,boolean isPendingsOnly){
        WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getEmployeeProcessList(new BeanWorkflowEmployeeProcess(process,deptId,isPendingsOnly), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                WorkflowProcessListWebResponse workflowProcessListWebResponse = gson.fromJson(jsonInString,WorkflowProcessListWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(workflowProcessListWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0){
                        // getData() being null throws and is caught, and the cell keeps its
                        // previous value.
                        if (workflowProcessListWebResponse.getData().getCount()!=null){
                            Double countPendings = Double.parseDouble(workflowProcessListWebResponse.getData().getCount());
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(String.valueOf(countPendings.intValue()),4,1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    /**
     * Prompts for a communication language only when the server returns false for this user.
     * Nothing is asked while the tutorial dialog is missing or on screen.
     */
    private void getUserSmsInformation(final String userId, final String userType){
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getUserSMSLanguage(new BeanGetUserSMSLanguage(userId,userType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                try{

                    if (grievanceTutorialDialog == null || grievanceTutorialDialog.isVisible()){
                        return;
                    }

                    // isVisible() is stricter than isAdded(). A fragment that is attached but
                    // hidden also skips the prompt.
                    if (getDockActivity()==null || !isVisible()){
                        return;
                    }

                    BeanUserSmsLangWebResponse beanUserSmsLangWebResponse = gson.fromJson(jsonInString,BeanUserSmsLangWebResponse.class);
                    Double errorCode = Double.valueOf(Double.parseDouble(beanUserSmsLangWebResponse.getErrorCode()));
                    if (errorCode.intValue()==0){
                        // Unboxing a null data value throws and is caught, so no prompt is shown.
                        if (!beanUserSmsLangWebResponse.getData()){
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setUserCommunicationLanguage(userId,userType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Stores the chosen language together with the app serial, and reports the result by snackbar
     * only while attached.
     */
    private void setUserSmsInformation(String userId, String userType, String selectedLanguage){
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").insertUserSMSLanguage(new BeanInsertUserSMSLanguage(userId,userType,selectedLanguage,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                BeanUserSmsLangWebResponse beanUserSmsLangWebResponse = gson.fromJson(jsonInString,BeanUserSmsLangWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(beanUserSmsLangWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        if (getDockActivity() != null && isAdded()) {
                            // A zero error code with false data is reported as an unsuccessful
                            // request, the same as a non-zero code.
                            if (beanUserSmsLangWebResponse.getData()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

}
