/*
 * Declares the Retrofit 1 calls the app makes for employee self-service: profile and pay lookups,
 * leave, exit permit and duty resumption requests, loans, appraisals, grievances, deals,
 * attendance permissions, workflow approvals and surveys. RestAdapter.create turns the interface
 * into a proxy. Each annotation gives the HTTP verb and a path relative to the adapter's endpoint,
 * and the adapter's converter serializes each @Body bean as JSON. Every method returns void and
 * takes a Callback as its last argument, so calls run asynchronously and report through success or
 * failure. Most callbacks are typed Object, which leaves the caller to interpret whatever the
 * converter produced. The two @Streaming calls instead hand back the raw Response so that file
 * bytes can be read as a stream.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequestOld;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanInsertCertificate;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeantEmployeeEducationInfo;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeantEmployeeexpinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDetailDealsinfo;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanGetLeavesForDutyRes;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanInitiateDutyResumption;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanInitiateDutyResumptionWithAdditionalData;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAvgAttInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanInsertEmpAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanQatariBounceRequest;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanSalary;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanTaskInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeangetEmployeeAddressInfo;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetAssetsInfoRequest;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetCompensationInfoRequest;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetLeaveInfoRequest;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.BeanInitiateExitPermits;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.ExitPermitReasons;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmpPAGrievanceInsert;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmpPAGrievanceList;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanEmpInfoVacation;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanGetEmployeeALCount;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanInitiateLeave;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanEligibility;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanSubmit;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirIdInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUserLogin;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.BeanPay;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPADiscussionPoint;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsert;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertDiscussion;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertNoted;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalScore;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.GetAppraisalDocRequest;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanDashboardInfoWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanValidatePermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionProcessListBulkBean;
import com.qa.kahramaa.kahramaa.Survey.beans.FetchQuestionBean;
import com.qa.kahramaa.kahramaa.Survey.beans.SubmitSurveyBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowSearchEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.GetUltimusAttachment;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListAttendanceBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Streaming;

/**
 * Method names do not always follow server paths. Several pairs of methods post different bean
 * types to one path. The two initiateDutyResumption overloads and the two getDailyDealDetails
 * overloads reach different endpoints depending on the argument type, so the bean the caller
 * passes decides which endpoint is hit.
 */
public interface WebServiceEmployee {
    /**
     * Retrofit calls failure only for network errors, conversion errors and non-2xx statuses. A
     * login the server rejects but reports inside a 2xx body therefore still arrives in success.
     */
    @POST("/AuthenticateUserInAD_V1")
    void validate(@Body BeanUserLogin pojo, Callback<Object> response);

    //====================================  Employee Info ==================================
    @POST("/GETEMPLOYEEDIRECTORYINFO_V1")
    void getEmpDirInfo(@Body BeanEmpDirInfo pojo, Callback<Object> response);

    /**
     * The package, compensation, experience and education lookups all post the same
     * GetCompensationInfoRequest type to different paths, so a field added to that bean is sent to
     * all four services.
     */
    @POST("/GETEMPLOYEEPACKAGEINFO_V1")
    void getPackageInfo(@Body GetCompensationInfoRequest pojo, Callback<Object> response);

    @POST("/GETEMPLOYEECOMPENSATIONINFO_V1")
    void getEmployeeCompenstationInfo(@Body GetCompensationInfoRequest pojo, Callback<Object> response);

    /**
     * This is a separate endpoint from the unversioned GetEmployeeexpinfo path used by
     * getEmployeeexpinfo further down, which posts BeantEmployeeexpinfo rather than
     * GetCompensationInfoRequest.
     */
    @POST("/GetEmployeeexpinfo_V1")
    void getExpInfo(@Body GetCompensationInfoRequest pojo, Callback<Object> response);

    /**
     * This is distinct from getEmployeeEducationInfo, which posts BeantEmployeeEducationInfo to
     * the unversioned GETEMPLOYEEEDUCATIONINFO path.
     */
    @POST("/GETEMPLOYEEEDUCATIONINFO_V1")
    void getEducationInfo(@Body GetCompensationInfoRequest pojo, Callback<Object> response);

    @POST("/GETEMPLOYEEASSETINFO_V1")
    void getEmpAssetsInfo(@Body GetAssetsInfoRequest pojo, Callback<Object> response);

    /**
     * GetLeaveInfoRequest is also the body of getOfficialTripsInfo, so any change to that bean
     * changes both requests.
     */
    @POST("/GETEMPLEAVEINFO_V1")
    void getEmpLeaveInfo(@Body GetLeaveInfoRequest pojo, Callback<Object> response);

    /**
     * This reuses the directory lookup bean BeanEmpDirInfo as its body, the same type
     * getEmpDirInfo sends.
     */
    @POST("/GETEMPLOYEEMAINPA_V1")
    void getEmployeeMainPA(@Body BeanEmpDirInfo pojo, Callback<Object> response);

    /**
     * The payslip call posts BeanPay, while getSalaryInfo and getSalaryInfoDetail further down
     * post BeanSalary. These are separate request shapes.
     */
    @POST("/GETEMPLOYEEPAYSLIPINFO_V1")
    void getEmployeeSalaryInfo(@Body BeanPay pojo, Callback<Object> response);

    @POST("/GETEMPLOYEEATTENDANCEMOBILEAVG_V1")
    void getEmployeeAverageAttendanceMobile(@Body BeanAvgAttInfo pojo, Callback<Object> response);
    //=====================================Employee Info ==================================
    //====================================  Employee Address Info ==================================

    @POST("/INSERTEMPADDRESSINFO_V1")
    void insertEmpAddressInfo(@Body BeanInsertEmpAddressInfo pojo, Callback<Object> response);

    /**
     * This is the read counterpart of insertEmpAddressInfo, but it takes its own bean type. A
     * caller that reloads after an insert must build a BeangetEmployeeAddressInfo separately.
     */
    @POST("/GETEMPLOYEEADDRESSINFO_V1")
    void getEmployeeAddressInfo(@Body BeangetEmployeeAddressInfo pojo, Callback<Object> response);


    //=====================================Employee Address  Info ==================================
    //====================================  Employee  Certificate Info ==================================

    @POST("/InsertCertificate_V1")
    void insertCertificate(@Body BeanInsertCertificate pojo, Callback<Object> response);
    //=====================================Employee  Certificate Info ==================================

    //====================================  Employee Relation Info ==================================

    @POST("/GETLEAVERELATIONGRADES_V1")
    void getEmpRelation(@Body BeanEmpDirIdInfo pojo, Callback<Object> response);
    //=====================================Employee Relation Info ==================================

    //====================================   ExitPermit relation Info ==================================
    @POST("/EXITPERMITGETREASONS_V1")
    void getExitPermitGetReasons(@Body ExitPermitReasons pojo, Callback<Object> response);
    //=====================================ExitPermit relation Info ==================================

    //====================================   leaves vacations relation Info ==================================
    @POST("/GetEmployeeInformationForVacation_V1")
    void getEmployeeInformationForVacation(@Body BeanEmpInfoVacation pojo, Callback<Object> response);
    //=====================================Employee leaves vacations Info ==================================

    //====================================   employee balance Info ==================================
    @POST("/GetALandCLBalance_V1")
    void getEmpAlCl(@Body BeanEmpDirIdInfo pojo, Callback<Object> response);
    //=====================================employee balance Info ==================================

    //====================================   Upload Image Info ==================================
    @POST("/UPLOADATTACHMENT_V1")
    void upoloadAttachment(@Body BeanUploadImage pojo, Callback<Object> response);
    //=====================================Upload Image Info ==================================

    //====================================   Initiate Leave  Info ==================================
    @POST("/InitiateLeave_V1")
    void initiateLeave(@Body BeanInitiateLeave pojo, Callback<Object> response);
    //=====================================Initiate Leave   Info ==================================

    //====================================   Initiate Exit Permit  Info ==================================
    @POST("/InitiateExitPermits_V1")
    void initiateExitPermits(@Body BeanInitiateExitPermits pojo, Callback<Object> response);
    //=====================================Initiate Exit Permit  Info ==================================

    //====================================  get office trip   Info ==================================
    @POST("/GETEMPLOYEEOFFICIALTRIPINFO_V1")
    void getOfficialTripsInfo(@Body GetLeaveInfoRequest pojo, Callback<Object> response);
    //=====================================get office trip    Info ==================================

    //====================================   Leaves For Duty Resumption  Info ==================================
    @POST("/getLeavesForDutyRes_V1")
    void getLeavesForDutyRes(@Body BeanGetLeavesForDutyRes pojo, Callback<Object> response);
    //=====================================Leaves For Duty Resumption   Info ==================================

    //====================================   Initiate Duty Resumption Info ==================================
    @POST("/InitiateDutyResumption_V1")
    void initiateDutyResumption(@Body BeanInitiateDutyResumption pojo, Callback<Object> response);
    //=====================================Initiate Duty Resumption Info ==================================

    @POST("/InitiateDutyResumption_V2")
    void initiateDutyResumption(@Body BeanInitiateDutyResumptionWithAdditionalData pojo, Callback<Object> response);

    //=====================================     Qatari Bounce Request    Info ==================================
    @POST("/QatariBounceRequest_V1")
    void qatariBounceRequest(@Body BeanQatariBounceRequest pojo, Callback<Object> response);
    //=====================================   Qatari Bounce Request  Info ==================================

    //====================================   get Active task pending Info ==================================
    @POST("/GetActivetaskspendingforSupervisorStep")
    void getActivetaskspendingforSupervisorStep(@Body BeanTaskInfo pojo, Callback<Object> response);
    //=====================================get Active task pending Info ==================================

    @POST("/LOANELIGIBILITY_V1")
    void loanEligibility(@Body BeanLoanEligibility pojo, Callback<Object> response);

    //=====================================Save Loan ==================================
    @POST("/SaveLoan_V1")
    void saveLoan(@Body BeanLoanSubmit pojo, Callback<Object> response);
    //=====================================Save Loan ==================================

    @POST("/EmpPerformanceAppraisalViewInsert_V1")
    void getEmpPerformanceAppraisalViewInsert(@Body BeanEmpPerformanceAppraisalInsert pojo, Callback<Object> response);


    //====================================       Employee Performance Appraisal view  Insert  ============================
    @POST("/EmpPerformanceAppraisalInsert_V1")
    void getEmployeePerformanceAppraisalInsert(@Body BeanEmpPerformanceAppraisalInsert pojo,
                                               Callback<Object> response);

    /**
     * The two submit calls below use the same nested performance_appraisal path prefix, and all
     * three resolve against the same adapter endpoint as the flat *_V1 paths. get_data sends
     * BeanEmpPerformanceAppraisalInsertNoted, the same type as the noted submit.
     */
    @POST("/performance_appraisal/get_data")
    void getEmployeePerformanceAppraisalData(@Body BeanEmpPerformanceAppraisalInsertNoted pojo,
                                             Callback<Object> response);


    /**
     * Only the path separates this submit from get_data above, because both send the same bean
     * type.
     */
    @POST("/performance_appraisal/submit/noted")
    void getEmployeePerformanceAppraisalInsertNoted(@Body BeanEmpPerformanceAppraisalInsertNoted pojo,
                                                    Callback<Object> response);

    /**
     * The discussion step has its own bean type, unlike the noted step, which shares its bean with
     * get_data.
     */
    @POST("/performance_appraisal/submit/discussion")
    void getEmployeePerformanceAppraisalInsertDiscussion(@Body BeanEmpPerformanceAppraisalInsertDiscussion pojo,
                                                         Callback<Object> response);
    //=====================================     Employee Performance Appraisal view  Insert  ============================


    //====================================       Employee Performance Appraisal view   ============================
    @POST("/EmpPerformanceAppraisalScore_V1")
    void getEmployeePerformanceAppraisalScore(@Body BeanEmpPerformanceAppraisalScore pojo,
                                              Callback<Object> response);
    //=====================================     Employee Performance Appraisal view   ============================


    //====================================      Employee Discussion View   ============================
    @POST("/EmployeePADiscussionPoint_V1")
    void getEmployeePADiscussionPoint(@Body BeanEmpPADiscussionPoint pojo,
                                      Callback<Object> response);
    //====================================       Employee Discussion View  ============================

    //====================================      Employee Grievance View   ============================
    @POST("/EmpPAGrievanceList_V1")
    void getEmpPAGrievanceList(@Body BeanEmpPAGrievanceList pojo, Callback<Object> response);

    /**
     * This sends the same BeanEmpPAGrievanceList type as getEmpPAGrievanceList but goes to the V2
     * path, so the two methods hit different server versions with identical bodies.
     */
    @POST("/EmpPAGrievanceList_V2")
    void getEmployeeGrievance(@Body BeanEmpPAGrievanceList pojo, Callback<Object> response);
    //====================================      Employee Grievance View   ============================

    //====================================      INSERT Employee Grievance View   ============================
    @POST("/EmpPAGrievanceInsert_V1")
    void empPAGrievanceInsert(@Body BeanEmpPAGrievanceInsert pojo, Callback<Object> response);


    /**
     * This unversioned path and GETEMPLOYEESALARYINFODETAILS_V1 below both take BeanSalary, so one
     * populated bean can serve either call.
     */
    @POST("/GetSalaryInfo")
    void getSalaryInfo(@Body BeanSalary pojo, Callback<Object> response);


    @POST("/GETEMPLOYEESALARYINFODETAILS_V1")
    void getSalaryInfoDetail(@Body BeanSalary pojo, Callback<Object> response);

    //====================================     Daily deals    ============================
    @POST("/GETDAILYDEALSMAINCATEGORY_V1")
    void getDailyDealsMainCategory(@Body BeanDealsinfo pojo, Callback<Object> response);

    /**
     * The main-category and sub-category calls send the same BeanDealsinfo type, so the path alone
     * decides which level the server returns.
     */
    @POST("/GETDAILYDEALSSUBCATEGORY_V1")
    void getDailyDealsSubCategory(@Body BeanDealsinfo pojo, Callback<Object> response);

    //====================================     Daily deals    ============================
    @POST("/GETDAILYDEALSSUBMINICATEGORY_V1")
    void getDailyDealsSubMiniCategory(@Body BeanSubCategoryDealsinfo pojo, Callback<Object> response);
    //====================================     Daily deals    ============================

    @POST("/GETDAILYDEALSDETAILS_V1")
    void getDailyDealDetails(@Body BeanSubCategoryDetailDealsinfo pojo, Callback<Object> response);

    /**
     * This hits the same path as getDailyDealDetails(BeanSubCategoryDetailDealsinfo) but
     * serializes a different bean. The server receives a differently shaped JSON body at one
     * endpoint.
     */
    @POST("/GETDAILYDEALSDETAILS_V1")
    void getDailyDealDetails2(@Body BeanSubCategoryDealsinfo pojo, Callback<Object> response);

    @GET("/DownLoadDealsImage/{id}")
    @Streaming
    public void getDailyDealDetails(@EncodedPath("id") String  pojo, Callback<Response> response);

    //====================================     Deals Image    ============================
    @GET("/DownLoadDealsImage")
    void getDownLoadDealsImage(Callback<Object> response);
    //=====================================Deals Image    ============================

    //=====================================getDashboardInfo================================
    @POST("/GetDashboardInfo")
    void getDashboardInfo(@Body BeanDashboardInfoWebService body, Callback<Object> callback);
    //=====================================getDashboardInfo            ============================

    @POST("/getEmployeeALCount")
    void getEmployeeALCount(@Body BeanGetEmployeeALCount body, Callback<Object> callback);

    /**
     * Despite the Post prefix, this and getEmployeeALCount are both POSTs with the same bean type;
     * only the path differs.
     */
    @POST("/PostEmployeeALCount")
    void postEmployeeALCount(@Body BeanGetEmployeeALCount body, Callback<Object> callback);

    /**
     * This returns all missing timings, whereas getPermissionList below targets the current-month
     * path. The approved-permission, justification and self check-in calls also send
     * BeanPermissionWebService.
     */
    @POST("/GetAttendanceMissingTimings")
    void permissionList(@Body BeanPermissionWebService body, Callback<Object> callback);

    /**
     * The method name getPermissionList differs from permissionList above only by its prefix, yet
     * it calls the CurrentMonth endpoint.
     */
    @POST("/GetAttendanceMissingTimingsCurrentMonth")
    void getPermissionList(@Body BeanPermissionWebService body, Callback<Object> callback);

    /**
     * This uses the same request bean as the missing-timing lists but returns permissions already
     * approved.
     */
    @POST("/GetAttendanceApprovedPermissions")
    void permissionApprovedList(@Body BeanPermissionWebService body, Callback<Object> callback);

    //Absence Justification
    @POST("/GetJustificationMissingTimings")
    void getJustificationList(@Body BeanPermissionWebService body, Callback<Object> callback);

    /**
     * This posts its own validation bean, which differs from the PermissionProcessListBulkBean
     * that the two initiate calls below send.
     */
    @POST("/ValidatePermissionRequest")
    void validatePermissionRequest(@Body BeanValidatePermissionWebService body, Callback<Object> callback);

    /**
     * The attendance permission and absence justification requests send the same bulk bean type;
     * the path decides which process the server starts.
     */
    @POST("/Initiate_AttendancePermissionRequest")
    void initiatePermissionRequest(@Body PermissionProcessListBulkBean body, Callback<Object> callback);

    @POST("/Initiate_AbsentJustificationRequest")
    void initiateAbsenceJustification(@Body PermissionProcessListBulkBean body, Callback<Object> callback);

    /**
     * The V2 summary and V2 detail calls share GetAttendanceSummaryRequest. The V1 variants, named
     * with an Old suffix, share GetAttendanceSummaryRequestOld, so the bean type must match the
     * version called.
     */
    @POST("/GETEMPLOYEEATTENDANCEOVERALLNew_V2")
    void getAttendanceSummary(@Body GetAttendanceSummaryRequest body, Callback<Object> callback);

    /**
     * This is the V1 summary path, which takes the Old request bean.
     */
    @POST("/GETEMPLOYEEATTENDANCEOVERALLNew_V1")
    void getAttendanceSummaryOld(@Body GetAttendanceSummaryRequestOld body, Callback<Object> callback);

    /**
     * This is the daily detail counterpart of getAttendanceSummary and sends the same V2 request
     * bean.
     */
    @POST("/GETEMPLOYEEATTENDANCEDAILYDETAIL_V2")
    void getAttendanceDetail(@Body GetAttendanceSummaryRequest body, Callback<Object> callback);

    /**
     * This is the V1 daily detail call, paired with getAttendanceSummaryOld through the Old
     * request bean.
     */
    @POST("/GETEMPLOYEEATTENDANCEDAILYDETAIL_V1")
    void getAttendanceDetailOld(@Body GetAttendanceSummaryRequestOld body, Callback<Object> callback);

    /**
     * This unversioned path differs from GetEmployeeexpinfo_V1 used by getExpInfo and takes
     * BeantEmployeeexpinfo.
     */
    @POST("/GetEmployeeexpinfo")
    void getEmployeeexpinfo(@Body BeantEmployeeexpinfo body, Callback<Object> callback);

    /**
     * getEmployeeSearchList below posts to this same path with BeanWorkflowSearchEmployeeProcess.
     * The endpoint receives two JSON shapes depending on the method used.
     */
    @POST("/GetEmployeeProcessList_V1")
    void getEmployeeProcessList(@Body BeanWorkflowEmployeeProcess body, Callback<Object> callback);

    /**
     * This is the search variant of getEmployeeProcessList. It has the same path, but the body is
     * serialized from the search bean.
     */
    @POST("/GetEmployeeProcessList_V1")
    void getEmployeeSearchList(@Body BeanWorkflowSearchEmployeeProcess body, Callback<Object> callback);

    /**
     * This sends the same BeanWorkflowEmployeeProcess as getEmployeeProcessList to a separate
     * PermissionsFormatted path.
     */
    @POST("/GetEmployeeProcessList_PermissionsFormatted")
    void getEmployeeProcessListForPermission(@Body BeanWorkflowEmployeeProcess body, Callback<Object> callback);

    /**
     * submitMobileSupervisorApprovalsOther posts to this same path with
     * WorkFlowProcessListAttendanceBean, so the body type is what distinguishes the two
     * submissions.
     */
    @POST("/SubmitMobileSupervisorApprovals_V1")
    void submitMobileSupervisorApprovals(@Body WorkFlowProcessListBulkBean body, Callback<Object> callback);

    /**
     * This is the attendance form of the supervisor approval submission; it has the same path as
     * submitMobileSupervisorApprovals.
     */
    @POST("/SubmitMobileSupervisorApprovals_V1")
    void submitMobileSupervisorApprovalsOther(@Body WorkFlowProcessListAttendanceBean body, Callback<Object> callback);

    @POST("/GetUltimusAttachment_V1")
    @Streaming
    public void getUltimusAttachment(@Body GetUltimusAttachment body, Callback<Response> callback);

    /**
     * This unversioned path is separate from GETEMPLOYEEEDUCATIONINFO_V1 used by getEducationInfo
     * and takes BeantEmployeeEducationInfo.
     */
    @POST("/GETEMPLOYEEEDUCATIONINFO")
    void getEmployeeEducationInfo(@Body BeantEmployeeEducationInfo body, Callback<Object> callback);

    /**
     * This GET sends no body or parameters, so the callback is its only argument.
     */
    @GET("/GetDelegateStatus")
    public void getDelegateStatus(Callback<Object> callback);

    /**
     * The survey questions fetched here and the responses sent by submitEmployeeSurvey use
     * separate bean types and paths.
     */
    @POST("/GetEmpSurveyQuestionNew")
    public void getEmpSurveyQuestions(@Body FetchQuestionBean body, Callback<Object> callback);

    /**
     * Although the method is named getAppraisalDoc, it posts to the appraisal list path
     * EmpPerformanceAppraisalList_V1.
     */
    @POST("/EmpPerformanceAppraisalList_V1")
    public void getAppraisalDoc(@Body GetAppraisalDocRequest body, Callback<Object> callback);

    @POST("/SubmitEmpSurveyResponse")
    public void submitEmployeeSurvey(@Body SubmitSurveyBean body, Callback<Object> callback);

    /**
     * The self check-in reads and writes use a nested path and reuse BeanPermissionWebService as
     * their body.
     */
    @POST("/SelfCheckInAttendanceSystem/StaffCheckedInDetails")
    void getCheckInsDetails(@Body BeanPermissionWebService body, Callback<Object> callback);

    /**
     * This is a POST with the same bean as getCheckInsDetails; only the final path segment
     * differs.
     */
    @POST("/SelfCheckInAttendanceSystem/StaffCheckedInCheckOut")
    void postCheckInsDetails(@Body BeanPermissionWebService body, Callback<Object> callback);
}
