/*
 * Declares the app's HTTP API as a Retrofit 1.x interface: a RestAdapter builds a proxy from it,
 * and each annotated method becomes one request against the endpoint the adapter was built with.
 * Every method returns void and takes a Callback last, so each call runs asynchronously and
 * reports through that callback's success or failure. Arguments marked @Body are serialized by the
 * adapter's converter, while @Path and @EncodedPath arguments fill the URL placeholders. All but
 * four callbacks take Object, which leaves the parsed response untyped for the caller; the four
 * @Streaming downloads take the raw Response instead. Several routes are shared by methods with
 * different body types, and some method names are overloaded.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillDownload;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails_V2;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostDueBillsList;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanStartPayment;
import com.qa.kahramaa.kahramaa.Certificate.beans.AccountStatementRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanDisConnectedMeters;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanPostComment;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanSCCheckPayment;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificateDate;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificateDownload;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificatePayment;
import com.qa.kahramaa.kahramaa.Certificate.beans.GetPaymentURL;
import com.qa.kahramaa.kahramaa.Contact.beans.BeanInsertContactUs;
import com.qa.kahramaa.kahramaa.Contact.beans.BeanInsertPostFeedBack;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanDeleteDeviceConfiguration;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetAllUnReadPushNotificationCount;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertReportServiceInterruption;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanOutstandingTotal;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanUpdateDeviceConfiguration;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerOTP;
import com.qa.kahramaa.kahramaa.Customer.beans.PostMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.ValidateOTP;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanChangePassword;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanCustIBANUpdate;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanUpdateCustomer;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanUpdateCustomerMobileEmail;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanSubCategoryDetailDealsinfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAppEmpConfigUpdate;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmpDirectoryDetailsList;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmpDirectoryList;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmployeeDropDownList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCancelRequest;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBank;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanDepositPayment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEServiceFinalBill;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEasyMoveOutDate;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNumberByPin;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNumberByZone;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEservicefollowUp;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFinalBillValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFollowUpParentNoList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFollowUpStatus;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEServiceExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveIn;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInWithQTR;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveOutDailyCount;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultiMoveOut;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultiMoveOutFinalBill;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultipleElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNLoginPValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNLoginQidValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNRAValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanPinNoList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSingleMOutFinalBill;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUltimusMultiMoveOut;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateEasyMoveOut;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateIBAN;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanZoneList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ExemptionReason;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanInsertEzabRequest;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPIN;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmpPAGrievanceInsert;
import com.qa.kahramaa.kahramaa.Login.beans.BeanConsumerUserLogin;
import com.qa.kahramaa.kahramaa.Login.beans.BeanConsumerUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmployeeUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.BeanRegistrationForgetPassword;
import com.qa.kahramaa.kahramaa.Login.beans.BeanResendActivationCode;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUserActivate;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUsersCreate;
import com.qa.kahramaa.kahramaa.Login.beans.BeanValidateActivationCode;
import com.qa.kahramaa.kahramaa.Notification.beans.DeviceConfigurationBean;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationRequestBean;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationUpdateBean;
import com.qa.kahramaa.kahramaa.Notification.beans.PostAllPushNotifRequest;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.BeanInitiateOnBRequest;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanDepositPostBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanDepositStartPayment;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFeeNFine;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFeesAndFines;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFinalBillGetBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutstanding;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanPostOutstandingBillsList;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionPostFees;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionSendInvoice;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionStartPayment;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.OutStandingPartialPaymentBean;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PartialPaymentBean;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaymentMethodBeans;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.BeanPaymentHistory;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.BeanPaymentHistoryPdf;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.BeanProperties;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.BeanPropertyDescription;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanInsertSelfMeter;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanMeterCheck;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanMeterReadingInsert;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.GetCustomerAppointmentRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentRequest;
import com.qa.kahramaa.kahramaa.Settings.beans.BeanReportSystemProblem;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanGetTariff;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerUpdate;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.UpdateProfileRequest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Streaming;

/**
 * Retrofit reads each method's annotations the first time that method is called. Every method
 * needs exactly one HTTP-method annotation and a path beginning with '/', and each {placeholder}
 * needs an argument bound to the same name, or that first call fails.
 */
public interface WebServiceConsumer
{
    // User Profile
    @POST("/Users/Validate")
    void validate(@Body BeanConsumerUserLogin post,
                  Callback<Object> responseBeanCallback);

    /**
     * Differs from the unprefixed validate call above in two ways: it posts to the /v4.0 copy of
     * the same route, and it sends a BeanConsumerUserLoginAES instead of a BeanConsumerUserLogin.
     */
    @POST("/v4.0/Users/Validate")
    void validateV_4(@Body BeanConsumerUserLoginAES post,
                     Callback<Object> responseBeanCallback);

    /**
     * Takes the same BeanConsumerUserLoginAES as validateV_4 but targets a separate /v4.0 route,
     * so one prepared request object can be sent to either.
     */
    @POST("/v4.0/Users/ValidateCustomer")
    void validateCustomer(@Body BeanConsumerUserLoginAES post,
                          Callback<Object> responseBeanCallback);

    /**
     * Employee login has its own request type and a /v4.0 route outside the Users group; it shares
     * only the untyped callback shape with the customer login calls.
     */
    @POST("/v4.0/AuthenticateUserInAD")
    void validateEmployee_V4(@Body BeanEmployeeUserLoginAES post,
                             Callback<Object> responseBeanCallback);

    /**
     * usersCreate and usersCreateCustomer both serialize a BeanUsersCreate, so the route alone
     * decides which server action handles the request; the caller selects it by choosing the
     * method, not by a field in the body.
     */
    @POST("/Users/Create")
    void usersCreate(@Body BeanUsersCreate post,
                     Callback<Object> responseBeanCallback);

    @POST("/Users/CreateCustomer")
    void usersCreateCustomer(@Body BeanUsersCreate post,
                             Callback<Object> responseBeanCallback);

    @POST("/Users/Activate")
    void userActivate(@Body BeanUserActivate post,
                      Callback<Object> responseBeanCallback);

    @POST("/Users/ChangePassword")
    void changePassword(@Body BeanChangePassword post,
                        Callback<Object> responseBeanCallback);

    @POST("/Registration/ForgetPassword")
    void forgetPassword(@Body BeanRegistrationForgetPassword post,
                        Callback<Object> responseBeanCallback);

    /**
     * Overloaded by the DeviceConfigurationBean version near the end of the interface, which posts
     * to the same route. Java picks the overload from the argument's declared type at compile
     * time, and each sends whatever fields its own bean holds.
     */
    @POST("/UpdateDeviceConfiguration")
    void updateDeviceConfiguration(@Body BeanUpdateDeviceConfiguration post,
                                   Callback<Object> responseBeanCallback);

    /**
     * Same overloading as updateDeviceConfiguration: this version takes
     * BeanDeleteDeviceConfiguration, and the later one takes DeviceConfigurationBean for the same
     * path.
     */
    @POST("/DeleteDeviceConfiguration")
    void deleteDeviceConfiguration(@Body BeanDeleteDeviceConfiguration post,
                                   Callback<Object> responseBeanCallback);

    /**
     * Sends the same BeanValidateQid type that validateQID posts further down; the two calls
     * differ only in route, so one request object can feed both.
     */
    @POST("/GetQID_Details")
    void validateQIDExemption(@Body BeanValidateQid post,
                              Callback<Object> responseBeanCallback);

    /**
     * custIBANUpdate and customerBank, below, each have their own request type; validateIBAN, in
     * the next group, uses a third.
     */
    @POST("/CustIBANUpdate")
    void custIBANUpdate(@Body BeanCustIBANUpdate post,
                        Callback<Object> responseBeanCallback);

    @POST("/CustomerBank")
    void customerBank(@Body BeanCustomerBank post,
                      Callback<Object> responseBeanCallback);

    @POST("/InsertPostFeedBack")
    void insertPostFeedBack(@Body BeanInsertPostFeedBack post,
                            Callback<Object> responseBeanCallback);

    @POST("/InsertOnBoardingData")
    void insertOnBoardingData(@Body BeanInitiateOnBRequest post,
                              Callback<Object> responseBeanCallback);

    // End

    // Startup Page
    @POST("/AbortDisconnectionMobile")
    void cancelRequest(@Body BeanCancelRequest post,
                       Callback<Object> responseBeanCallback);

    @POST("/FollowUpRequestType")
    void followUpRequestType(Callback<Object> responseBeanCallback);

    /**
     * followUpRequestNumber and followUpParentNoList post the same BeanFollowUpParentNoList type
     * to two different routes.
     */
    @POST("/FollowUpRequestNumber")
    void followUpRequestNumber(@Body BeanFollowUpParentNoList post,
                               Callback<Object> responseBeanCallback);

    @POST("/FollowUpParentNoList")
    void followUpParentNoList(@Body BeanFollowUpParentNoList post,
                              Callback<Object> responseBeanCallback);

    @POST("/FollowUpStatus")
    void followUpStatus(@Body BeanFollowUpStatus post,
                        Callback<Object> responseBeanCallback);
    // End

    // Validate QID
    @POST("/ValidateQIDExpiryDateFromMOI")
    void validateQID(@Body BeanValidateQid post,
                     Callback<Object> responseBeanCallback);

    /**
     * Separate route and bean from custIBANUpdate, so an account number can be checked here
     * without submitting the update call.
     */
    @POST("/ValidateIBAN")
    void validateIBAN(@Body BeanValidateIBAN post,
                      Callback<Object> responseBeanCallback);
    //End

    // Customer Info
    @POST("/checkOutStandingPayment")
    void checkOutStandingBill(@Body BeanCheckOutStanding post,
                              Callback<Object> responseBeanCallback);

    /**
     * Reuses the BeanCheckOutStanding body of checkOutStandingBill above; only the route differs.
     */
    @POST("/checkDisabledCustomer")
    void checkDisabledCustomer(@Body BeanCheckOutStanding post,
                               Callback<Object> responseBeanCallback);

    @POST("/GetDisconnectedMeters")
    void getDisconnectedMeters(@Body BeanDisConnectedMeters post,
                               Callback<Object> responseBeanCallback);

    @POST("/GetElecMeterInfo")
    void getElecMeterInfo(@Body BeanElecMeterInfo post,
                          Callback<Object> responseBeanCallback);

    /**
     * Posts the same BeanElecMeterInfo as getElecMeterInfo. The same type also selects one of the
     * depositPayment overloads further down.
     */
    @POST("/GetElecMeterInfoForExemption")
    void getElecMeterInfoForExemption(@Body BeanElecMeterInfo post,
                                      Callback<Object> responseBeanCallback);

    /**
     * sendMeterReading, sendSelfMeterReading and meterReadingGetInfo use three different routes,
     * each with its own bean type.
     */
    @POST("/MeterReading/Insert")
    void sendMeterReading(@Body BeanMeterReadingInsert meterReading,
                          Callback<Object> responseBeanCallback);

    @POST("/FinalBillValidation")
    void finalBillValidation(@Body BeanFinalBillValidation post,
                             Callback<Object> responseBeanCallback);

    /**
     * eServiceFinalBill and moveOutFinalBill share the /FinalBill route but send different body
     * types. The caller chooses one by method name, and the serialized fields are whatever the
     * chosen bean holds.
     */
    @POST("/FinalBill")
    void eServiceFinalBill(@Body BeanEServiceFinalBill post,
                           Callback<Object> responseBeanCallback);

    @POST("/FinalBill")
    void moveOutFinalBill(@Body BeanSingleMOutFinalBill post,
                          Callback<Object> responseBeanCallback);

    /**
     * The date request and the certificate request are separate posts on the same lowercase path
     * family. A caller that needs both sends two requests, each with its own callback.
     */
    @POST("/customer/certificates/service-connection-date-certificate/request-date")
    void getServiceConnectionCertificateDate(@Body BeanServiceConnectionCertificateDate post,
                                             Callback<Object> responseBeanCallback);

    @POST("/customer/certificates/service-connection-date-certificate/request-certificate")
    void downloadCertificate(@Body BeanServiceConnectionCertificateDownload post,
                             Callback<Object> responseBeanCallback);

    @POST("/ServiceConnectionDateCertificate/StartPayment")
    void getServiceConnectionCertificateStartPayment(@Body BeanServiceConnectionCertificatePayment post,
                                                     Callback<Object> responseBeanCallback);

    /**
     * Checks payment under the same /ServiceConnectionDateCertificate prefix as the start-payment
     * call above, each with its own bean type.
     */
    @POST("/ServiceConnectionDateCertificate/CheckPayment")
    void checkPaymentStatus(@Body BeanSCCheckPayment post,
                            Callback<Object> responseBeanCallback);

    /**
     * A start-payment route under /SC that is distinct from
     * getServiceConnectionCertificateStartPayment, with its own GetPaymentURL request type.
     */
    @POST("/SC/StartSCCertPayment")
    void getPaymentURL(@Body GetPaymentURL post,
                       Callback<Object> responseBeanCallback);
    //End

    @POST("/ValidateCustomerInfo")
    void validateCustomerInfo(@Body CustomerUpdate post,
                              Callback<Object> responseBeanCallback);

    /**
     * updateCustomerInfo and updateCustomerMobileEmail post different bean types to separate
     * routes.
     */
    @POST("/UpdateCustomerInfo")
    void updateCustomerInfo(@Body BeanUpdateCustomer post,
                            Callback<Object> responseBeanCallback);

    @POST("/UpdateCustMobileEmail")
    void updateCustomerMobileEmail(@Body BeanUpdateCustomerMobileEmail post,
                                   Callback<Object> responseBeanCallback);

    @POST("/SendServiceConnectionFeesCertificateViaEmail")
    void sendServiceConnectionFeesCertificateViaEmail(@Body BeanServiceConnectionSendInvoice post,
                                                      Callback<Object> responseBeanCallback);

    @POST("/getOutstandingTotal")
    void getOutstandingTotal(@Body BeanOutstandingTotal post,
                             Callback<Object> responseBeanCallback);
    //End

    // Outstanding Starts
    @POST("/FeesORFines/StartFeesOrFinesPayment")
    void feeNFine(@Body BeanFeeNFine post,
                  Callback<Object> responseBeanCallback);

    @GET("/FinalBill/GetBills/{customerNumber}/{pageIndex}")
    void getFinalBillBills(@Path("customerNumber") String customerNumber, @Path("pageIndex") String pageIndex,
                           Callback<Object> responseBeanCallback);

    /**
     * Posts to the same base path as the GET above. The HTTP method, and whether path segments are
     * present, determine which server handler answers.
     */
    @POST("/FinalBill/GetBills")
    void finalBillGetBills(@Body BeanFinalBillGetBills post,
                           Callback<Object> responseBeanCallback);

    /**
     * Single encoded segment; a '/' inside customerNumber becomes %2F, not an extra path level.
     */
    @GET("/ServiceConnection/GetFees/{customerNumber}")
    void getServiceConnectionBills(@Path("customerNumber") String customerNumber,
                                   Callback<Object> responseBeanCallback);

    /**
     * Arguments bind to placeholders by annotation name: qid fills the first segment and
     * customerNumber the second. Swapping the two strings still compiles but requests a different
     * resource.
     */
    @GET("/Deposit/GetBills/{qid}/{customerNumber}")
    void getDepositBills(@Path("qid") String qid, @Path("customerNumber") String customerNumber,
                         Callback<Object> responseBeanCallback);

    /**
     * serviceConnectionPostFees and serviceConnectionStartPayment send different beans to sibling
     * routes under /ServiceConnection.
     */
    @POST("/ServiceConnection/PostFees")
    void serviceConnectionPostFees(@Body BeanServiceConnectionPostFees post,
                                   Callback<Object> responseBeanCallback);

    @POST("/ServiceConnection/StartPayment")
    void serviceConnectionStartPayment(@Body BeanServiceConnectionStartPayment post,
                                       Callback<Object> responseBeanCallback);

    @POST("/Deposit/PostBills")
    void depositpostBills(@Body BeanDepositPostBills post,
                          Callback<Object> responseBeanCallback);

    /**
     * depositstartPayment and finalstartPayment send the same BeanDepositStartPayment type to the
     * Deposit and FinalBill start routes. Only the method called decides the route.
     */
    @POST("/Deposit/StartPayment")
    void depositstartPayment(@Body BeanDepositStartPayment post,
                             Callback<Object> responseBeanCallback);

    @POST("/FinalBill/StartPayment")
    void finalstartPayment(@Body BeanDepositStartPayment post,
                           Callback<Object> responseBeanCallback);

    /**
     * Posts to /GenerateCustomerBillPDF2 and, unlike the streaming generateCustomerBillPDF further
     * down, has its response parsed into an Object by the converter.
     */
    @POST("/GenerateCustomerBillPDF2")
    void generateCustomerBillPDFPost(@Body BeanBillDownload post,
                                     Callback<Object> responseBeanCallback);

    @POST("/GetCustOutStandingAmounts_V1")
    void outstadingAmountsPayment(@Body BeanOutstanding post,
                                  Callback<Object> responseBeanCallback);

    @POST("/PostOutstandingBillsReq")
    void postOutstandingBillsReq(@Body BeanPostOutstandingBillsList post,
                                 Callback<Object> responseBeanCallback);
    //End

    // Service Center
    @POST("/NearestBrancheLists")
    void postServiceCentersList(@Body PostServiceCentersRequest post,
                                Callback<Object> responseBeanCallback);

    /**
     * postServiceCenterInfoList, postTakeAppointment and postDeleteAppointment all take
     * TakeAppointmentRequest, so one request object can be reused across the three routes.
     */
    @POST("/ServiceCenterInfoList")
    void postServiceCenterInfoList(@Body TakeAppointmentRequest post,
                                   Callback<Object> responseBeanCallback);

    @POST("/TakeAppointment")
    void postTakeAppointment(@Body TakeAppointmentRequest post,
                             Callback<Object> responseBeanCallback);

    @POST("/GetCustomerAppointment")
    void postGetCustomerAppointment(@Body GetCustomerAppointmentRequest post,
                                    Callback<Object> responseBeanCallback);

    @POST("/DeleteAppointment")
    void postDeleteAppointment(@Body TakeAppointmentRequest post,
                               Callback<Object> responseBeanCallback);
    // End

    // Update Profile
    @POST("/GetCustInfo")
    void getCustInfo(@Body UpdateProfileRequest post,
                     Callback<Object> responseBeanCallback);

    /**
     * The Java name and the route differ: this sends a CustomerInfo to /GetCustInfoUpdate, and the
     * route string is all the server sees.
     */
    @POST("/GetCustInfoUpdate")
    void updateCustInfo(@Body CustomerInfo post,
                        Callback<Object> responseBeanCallback);
    //End

    // User Profile
    @POST("/UpdateNotification")
    void updateNotification(@Body NotificationUpdateBean post,
                            Callback<Object> responseBeanCallback);

    /**
     * Shares PostAllPushNotifRequest with getUnreadNotificationsCount and getNotificationDetail
     * further down.
     */
    @POST("/GetAllNotifications")
    void getAllNotifications(@Body PostAllPushNotifRequest post,
                             Callback<Object> responseBeanCallback);
    //End

    @POST("/InsertContactUs_V1")
    void insertContactUs(@Body BeanInsertContactUs post,
                         Callback<Object> responseBeanCallback);

    /**
     * The four owner/tenant list calls here and getExemptedPropertyList below all post a
     * BeanCustomerNumber; only the route differs.
     */
    @POST("/OwnerTenantElecNumList")
    void ownerTenantElecNumList(@Body BeanCustomerNumber post,
                                Callback<Object> responseBeanCallback);

    @POST("/OwnerElecNumList")
    void ownerElecNumbers(@Body BeanCustomerNumber post,
                          Callback<Object> responseBeanCallback);

    @POST("/TenantElecNumList")
    void tenantElecNumList(@Body BeanCustomerNumber post,
                           Callback<Object> responseBeanCallback);

    @POST("/TenantElecNumFinalBillList")
    void tenantElecNumFinalBillList(@Body BeanCustomerNumber post,
                                    Callback<Object> responseBeanCallback);

    @POST("/MoveInNonLoginQIDValidation")
    void moveInNonLoginQidValidation(@Body BeanNLoginQidValidation post,
                                     Callback<Object> responseBeanCallback);

    @POST("/MoveInNonLoginParentNumValidation")
    void moveInNonLoginParentNumValidation(@Body BeanNLoginPValidation post,
                                           Callback<Object> responseBeanCallback);

    @POST("/GetElectNumbersByPIN")
    void getElectNumbersByPin(@Body BeanElectricityNumberByPin post,
                              Callback<Object> responseBeanCallback);

    @POST("/GetElectNumbersByZone")
    void getElectNumbersByZone(@Body BeanElectricityNumberByZone post,
                               Callback<Object> responseBeanCallback);

    @POST("/SubmitMoveInWithQTR")
    void submitMoveInWithQTR(@Body BeanMoveInWithQTR post,
                             Callback<Object> responseBeanCallback);

    /**
     * Sends BeanPostBillDetails to the _V1 route, while postBillDetails_V2 sends its own bean type
     * to _V2, so the two versions cannot swap request objects.
     */
    @POST("/PostBillDetails_V1")
    void postDueBillsDetails(@Body BeanPostBillDetails post,
                             Callback<Object> responseBeanCallback);

    @POST("/PostBillDetails_V2")
    void postBillDetails_V2(@Body BeanPostBillDetails_V2 post,
                            Callback<Object> responseBeanCallback);

    @POST("/PostDueBillsList_V1")
    void postDueBillsList(@Body BeanPostDueBillsList post,
                          Callback<Object> responseBeanCallback);

    /**
     * getTariff and getTariffSummary share BeanGetTariff, so one request object serves both
     * routes.
     */
    @POST("/GetTariff")
    void getTariff(@Body BeanGetTariff post,
                   Callback<Object> responseBeanCallback);

    @POST("/GetTariffSummary")
    void getTariffSummary(@Body BeanGetTariff post,
                          Callback<Object> responseBeanCallback);

    /**
     * A fixed URL with no parameters besides the callback.
     */
    @GET("/GetTariffPremisType")
    void getTariffPremisType(Callback<Object> responseBeanCallback);

    // Regsiteration
    @POST("/Registration/ValidateActivationCode")
    void validateActivationCode(@Body BeanValidateActivationCode post,
                                Callback<Object> responseBeanCallback);

    @POST("/Registration/ResendActivationCode")
    void resendActivationCode(@Body BeanResendActivationCode post,
                              Callback<Object> responseBeanCallback);

    @GET("/Registration/GetCustomerNumber/{qid}")
    void getCustomerNumber(@Path("qid") String qid,
                           Callback<Object> responseBeanCallback);
    //End

    // MoveIn

    @GET("/GetMoveInRentalTypes")
    void getMoveInRentalTypes(Callback<Object> responseBeanCallback);

    @POST("/ValidateEasyMoveOut")
    void validateEasyMoveOut(@Body BeanValidateEasyMoveOut post,
                             Callback<Object> responseBeanCallback);

    @POST("/ExemptablePropertyList")
    void getExemptedPropertyList(@Body BeanCustomerNumber post,
                                 Callback<Object> responseBeanCallback);

    /**
     * The only route under /api/Gov. Because the path starts with '/', it is still appended to the
     * adapter's endpoint like every other call.
     */
    @POST("/api/Gov/GetAttestedLeaseContractData")
    void validateNraNo(@Body BeanNRAValidation post,
                       Callback<Object> responseBeanCallback);

    /**
     * /DepositPayment receives three body types: BeanDepositPayment here, BeanElecMeterInfo in the
     * next overload, and BeanMoveIn through moveInDepositPayment. Only the serialized fields tell
     * them apart on the wire.
     */
    @POST("/DepositPayment")
    void depositPayment(@Body BeanDepositPayment post,
                        Callback<Object> responseBeanCallback);

    /**
     * Java chooses this overload when the argument's declared type is BeanElecMeterInfo, the same
     * type getElecMeterInfo takes.
     */
    @POST("/DepositPayment")
    void depositPayment(@Body BeanElecMeterInfo post,
                        Callback<Object> responseBeanCallback);

    @POST("/DepositPayment")
    void moveInDepositPayment(@Body BeanMoveIn post,
                              Callback<Object> responseBeanCallback);

    /**
     * Sends the same BeanMoveIn as moveInDepositPayment, but to the _V2 route.
     */
    @POST("/DepositPayment_V2")
    void moveInDepositPayment_V2(@Body BeanMoveIn post,
                                 Callback<Object> responseBeanCallback);
    //End

    // Employee Drop Down
    @POST("/EmpDirectoryList")
    void getEmpDirectoryList(@Body BeanEmpDirectoryList post,
                             Callback<Object> responseBeanCallback);

    @POST("/EmployeeDropDownList")
    void getEmployeeDropDownList(@Body BeanEmployeeDropDownList post,
                                 Callback<Object> responseBeanCallback);

    @POST("/EmpDirectoryDetail")
    void getEmpDirectoryDetail(@Body BeanEmpDirectoryDetailsList post,
                               Callback<Object> responseBeanCallback);

    @POST("/EmpGrievanceInsert")
    void insertEmployeeGrievance(@Body BeanEmpPAGrievanceInsert post,
                                 Callback<Object> responseBeanCallback);


    @GET("/DownLoadEmpImage/{Img}")
    @Streaming
    void downLoadEmpImage(@EncodedPath("Img") String img,
                          Callback<Response> responseBeanCallback);

    // End

    // Property
    @GET("/Properties/GetMyList/{cid}/{qid}/{locale}/{pageNo}")
    void getMyPropertiesList(@Path("cid") String cId, @Path("qid") String qId, @Path("locale") String locale
            , @Path("pageNo") int pageNo,
                             Callback<Object> responseBeanCallback);

    @GET("/Properties/GetAreaList/{cid}")
    void getAreaList(@Path("cid") String cId,
                     Callback<Object> responseBeanCallback);

    /**
     * Sent as a POST even though the method name starts with get; the BeanProperties body carries
     * the query.
     */
    @POST("/Properties/PostMyList")
    void getPropertiesList(@Body BeanProperties post,
                           Callback<Object> responseBeanCallback);

    /**
     * Builds the same cid/qid/locale path as getMyPropertiesList above, minus the page number. In
     * that call the int pageNo is converted to text, so pageNo 3 ends the URL with /3.
     */
    @GET("/Properties/GetMy/{cid}/{qid}/{locale}")
    void getMyProperties(@Path("cid") String cId, @Path("qid") String qId, @Path("locale") String locale
            ,
                         Callback<Object> responseBeanCallback);

    /**
     * The update, post and delete description calls share BeanPropertyDescription; the route alone
     * selects the action.
     */
    @POST("/Properties/UpdateMyPropertyDescription")
    void updateMyPropertyDescription(@Body BeanPropertyDescription post,
                                     Callback<Object> responseBeanCallback);

    @POST("/Properties/PostMyPropertyDescription")
    void postMyPropertyDescription(@Body BeanPropertyDescription post,
                                   Callback<Object> responseBeanCallback);

    @POST("/Properties/deleteMyPropertyDescription")
    void deleteMyPropertyDescription(@Body BeanPropertyDescription post,
                                     Callback<Object> responseBeanCallback);
    // End

    // Deals

    @GET("/DownLoadDealsImage_V1/{id}")
    @Streaming
    void getDailyDealDetails(@EncodedPath("id") String id, Callback<Response> responseBeanCallback);

    @GET("/DownLoadDealsImage")
    void getDownLoadDealsImage(Callback<Object> responseBeanCallback);

    /**
     * The main and sub category calls share BeanDealsinfo, and the two routes differ only in the
     * category level named.
     */
    @POST("/GETDAILYDEALSMAINCATEGORY_V1")
    void getDailyDealsMainCategory(@Body BeanDealsinfo post,
                                   Callback<Object> responseBeanCallback);

    @POST("/GETDAILYDEALSSUBCATEGORY_V1")
    void getDailyDealsSubCategory(@Body BeanDealsinfo post,
                                  Callback<Object> responseBeanCallback);

    @POST("/GETDAILYDEALSSUBMINICATEGORY_V1")
    void getDailyDealsSubMiniCategory(@Body BeanSubCategoryDealsinfo post,
                                      Callback<Object> responseBeanCallback);

    /**
     * getDailyDealDetails2 and the POST overload of getDailyDealDetails target the same route,
     * with BeanSubCategoryDealsinfo and BeanSubCategoryDetailDealsinfo respectively.
     */
    @POST("/GETDAILYDEALSDETAILS_V1")
    void getDailyDealDetails2(@Body BeanSubCategoryDealsinfo post,
                              Callback<Object> responseBeanCallback);

    /**
     * Shares its name with the streaming GET image call. Java tells them apart by parameter types:
     * a String with Callback<Response> versus a bean with Callback<Object>.
     */
    @POST("/GETDAILYDEALSDETAILS_V1")
    void getDailyDealDetails(@Body BeanSubCategoryDetailDealsinfo post,
                             Callback<Object> responseBeanCallback);
    // End

    // Remaining
    @POST("/AppConfig/Update")
    void appEmpConfigUpdate(@Body BeanAppEmpConfigUpdate post,
                            Callback<Object> responseBeanCallback);

    /**
     * Posts to the same /AppConfig/Update route as appEmpConfigUpdate, using the customer bean
     * instead of the employee one.
     */
    @POST("/AppConfig/Update")
    void appCusConfigUpdate(@Body BeanAppCusConfigUpdate post,
                            Callback<Object> responseBeanCallback);

    @GET("/AppConfig/GetSerialNumber/{devicename}")
    void getSerialNumber(@Path("devicename") String deviceName,
                         Callback<Object> responseBeanCallback);

    @GET("/GetAdvertismentList/{lang}")
    void getAdvertismentList(@Path("lang") String lang,
                             Callback<Object> responseBeanCallback);

    @POST("/ReportSystemProblem")
    void reportSystemProblem(@Body BeanReportSystemProblem post,
                             Callback<Object> responseBeanCallback);

    /**
     * The {qid} placeholder is filled from the parameter named cid. Retrofit binds by the
     * annotation value, not by the Java parameter name.
     */
    @GET("/ServiceTracking/GetInfo/{qid}")
    void serviceTrackingGetInfo(@Path("qid") String cid,
                                Callback<Object> responseBeanCallback);

    /**
     * servicetype fills the first segment after /ServiceTracking/, so it can collide with the
     * fixed routes: serviceTracking("GetInfo", "x") builds /ServiceTracking/GetInfo/x, the same
     * URL as serviceTrackingGetInfo("x").
     */
    @GET("/ServiceTracking/{servicetype}/{qid}")
    void serviceTracking(@Path("servicetype") String servicetype, @Path("qid") String qid,
                         Callback<Object> responseBeanCallback);

    @POST("/InsertReportServiceInterruption")
    void insertReportServiceInterruption(@Body BeanInsertReportServiceInterruption post,
                                         Callback<Object> responseBeanCallback);

    /**
     * The route is /SC/InsertSCCertReqDetails, not a path derived from the method name.
     */
    @POST("/SC/InsertSCCertReqDetails")
    void postCustomerComment(@Body BeanPostComment post,
                             Callback<Object> responseBeanCallback);

    @POST("/EservicefollowUp")
    void eservicefollowUp(@Body BeanEservicefollowUp post,
                          Callback<Object> responseBeanCallback);

    /**
     * A POST with only the callback as argument, so no request object is serialized.
     */
    @POST("/EzabAreaList")
    void ezabAreaList(Callback<Object> responseBeanCallback);

    @GET("/GetCustomerElecNumbers/{id}")
    void getCustomerElecNumbers(@Path("id") String id,
                                Callback<Object> responseBeanCallback);

    @GET("/GetDueBills/{id}")
    void getDueBills(@Path("id") String id,
                     Callback<Object> responseBeanCallback);

    /**
     * Shares the /GetDueBills/{id} prefix with getDueBills and adds a second segment. For id "7"
     * and qid "9" the two calls request /GetDueBills/7 and /GetDueBills/7/9.
     */
    @GET("/GetDueBills/{id}/{qid}")
    void getDueBillsQid(@Path("id") String id, @Path("qid") String qid,
                        Callback<Object> responseBeanCallback);

    /**
     * getCertificatesNonLoggedIn and getCertificates take no arguments and differ only in path.
     */
    @GET("/Certificate/GetListNonCustomer")
    void getCertificatesNonLoggedIn(
            Callback<Object> responseBeanCallback);

    @GET("/Certificate/GetList")
    void getCertificates(Callback<Object> responseBeanCallback);

    /**
     * Sent as a POST even though the method name says get, with PostMeterReadingInfo as the body.
     */
    @POST("/MeterReading/PostMeterReadingInfo")
    void meterReadingGetInfo(@Body PostMeterReadingInfo post,
                             Callback<Object> responseBeanCallback);

    /**
     * Segments fill in declaration order: cId "1", elecNo "2" and billNo "3" give
     * /GetBillDetails/1/2/3, each value URL-encoded.
     */
    @GET("/GetBillDetails/{cId}/{elecNo}/{billNo}")
    void getBillDetails(@Path("cId") String cId, @Path("elecNo") String elecNo, @Path("billNo") String billNo,
                        Callback<Object> responseBeanCallback);

    /**
     * meternumber fills the first segment and metertype the second, under the /SC prefix.
     */
    @GET("/SC/GetSCDetails/{meternumber}/{metertype}")
    void getServiceDate(@Path("meternumber") String meternumber, @Path("metertype") String metertype,
                        Callback<Object> responseBeanCallback);

    @GET("/ServiceTracking/GetServicePointDetails/{id}")
    void getServicePointDetails(@Path("id") String id,
                                Callback<Object> responseBeanCallback);

    @GET("/ServiceTracking/GetServiceConnectionDetails/{id}")
    void serviceConnectionDetails(@Path("id") String id,
                                  Callback<Object> responseBeanCallback);

    @POST("/DownloadPaymentHistoryPdf")
    void getPaymentHistoryPDF(@Body BeanPaymentHistoryPdf post,
                              Callback<Object> responseBeanCallback);

    @POST("/GetPaymentHistory")
    void getPaymentHistory(@Body BeanPaymentHistory post,
                           Callback<Object> responseBeanCallback);

    /**
     * serviceServiceConnection and serviceGetBuildingPermit have the same qid-then-appId shape
     * under /ServiceTracking and differ only in the fixed segment.
     */
    @GET("/ServiceTracking/GetServiceConnectionInfo/{qid}/{appId}")
    void serviceServiceConnection(@Path("qid") String qId, @Path("appId") String appId,
                                  Callback<Object> responseBeanCallback);

    @GET("/ServiceTracking/GetBuildingPermitInfo/{qid}/{appId}")
    void serviceGetBuildingPermit(@Path("qid") String qId, @Path("appId") String appId,
                                  Callback<Object> responseBeanCallback);

    /**
     * Another POST whose only argument is the callback.
     */
    @POST("/GetLoadDemandData")
    void getLoadDemandData(Callback<Object> responseBeanCallback);

    /**
     * The whole path is the caller's unescaped string, so img "folder/pic.png" requests
     * /folder/pic.png on the endpoint. The body arrives as a raw, unbuffered Response that the
     * callback must read and close.
     */
    @GET("/{Img}")
    @Streaming
    void generateImage(@EncodedPath("Img") String img,
                       Callback<Response> responseBeanCallback);

    /**
     * startPayment and startPartialPayment both post to /StartPayment_V1, with BeanStartPayment
     * and PartialPaymentBean respectively.
     */
    @POST("/StartPayment_V1")
    void startPayment(@Body BeanStartPayment post,
                      Callback<Object> responseBeanCallback);

    @POST("/StartPayment_V1")
    void startPartialPayment(@Body PartialPaymentBean post,
                             Callback<Object> responseBeanCallback);

    /**
     * Partial payment of outstanding amounts uses its own route and bean, separate from
     * /StartPayment_V1.
     */
    @POST("/StartOutStandingPayment")
    void startOutStandingPartialPayment(
            @Body OutStandingPartialPaymentBean post,
            Callback<Object> responseBeanCallback);

    @POST("/GetPaymentMethods")
    void getPaymentMethods(@Body PaymentMethodBeans post,
                           Callback<Object> responseBeanCallback);

    // End

    @POST("/GetMoveOutElectNumbers")
    void getMoveOutElectricityNumbers(@Body BeanMultipleElectricityList post,
                                      Callback<Object> responseBeanCallback);

    /**
     * Lowercase /bills route with qid first and cid second; the argument order matches the segment
     * order.
     */
    @GET("/bills/dueBillCount/{qid}/{cid}")
    void getdueBillCount(@Path("qid") String qId, @Path("cid") String cId,
                         Callback<Object> responseBeanCallback);

    @GET("/EServices/GetPremisesType_V1/{language}")
    void getPremisType(@Path("language") String language,
                       Callback<Object> responseBeanCallback);

    /**
     * multiMoveOutFinalBill_V2 sends BeanMultiMoveOut, while multiMoveOutFinalBill further down
     * sends BeanMultiMoveOutFinalBill to the _V1 route.
     */
    @POST("/MultiMoveOutFinalBill_V2")
    void multiMoveOutFinalBill_V2(@Body BeanMultiMoveOut post,
                                  Callback<Object> responseBeanCallback);

    /**
     * insertUserSMSLanguage and getUserSMSLanguage use separate bean types for writing and
     * reading.
     */
    @POST("/InsertUserSMSLanguage")
    void insertUserSMSLanguage(@Body BeanInsertUserSMSLanguage post,
                               Callback<Object> responseBeanCallback);

    @POST("/GetUserSMSLanguage")
    void getUserSMSLanguage(@Body BeanGetUserSMSLanguage post,
                            Callback<Object> responseBeanCallback);

    /**
     * Posts to the same route as getAllUnReadPushNotificationCount near the end, but with
     * PostAllPushNotifRequest instead of BeanGetAllUnReadPushNotificationCount.
     */
    @POST("/GetAllUnReadPushNotificationCount")
    void getUnreadNotificationsCount(@Body PostAllPushNotifRequest post,
                                     Callback<Object> responseBeanCallback);

    /**
     * Reuses PostAllPushNotifRequest, the type getAllNotifications also sends.
     */
    @POST("/GetNotificationDetail")
    void getNotificationDetail(@Body PostAllPushNotifRequest post,
                               Callback<Object> responseBeanCallback);

    @POST("/SaveRequestAttachment")
    void saveRequestAttachment(@Body BeanSaveRequestAttachment post,
                               Callback<Object> responseBeanCallback);

    @GET("/GenerateCustomerBillPDF/{custNum}/{elecNum}/{month}/{year}")
    @Streaming
    void generateCustomerBillPDF(@EncodedPath("custNum") String custNum,
                                 @EncodedPath("elecNum") String elecNum,
                                 @EncodedPath("month") String month,
                                 @EncodedPath("year") String year,
                                 Callback<Response> responseBeanCallback);

    @POST("/GetFeesFines")
    void getFeesAndFines(@Body BeanFeesAndFines post,
                         Callback<Object> responseBeanCallback);

    @POST("/Certificate/GetAccountStatement")
    void getAccountStatement(@Body AccountStatementRequest post,
                             Callback<Object> responseBeanCallback);

    @POST("/SendCertificateViaEmail")
    void sendCertificateViaEmail(@Body BeanCertificateRequest post,
                                 Callback<Object> responseBeanCallback);

    @POST("/VerificationQIDWithPIN")
    void verificationQIDWithPIN(@Body BeanVerificationQIDWithPIN post,
                                Callback<Object> responseBeanCallback);

    @POST("/InsertEzabRequest")
    void insertEzabRequest(@Body BeanInsertEzabRequest post,
                           Callback<Object> responseBeanCallback);

    /**
     * eServiceInsert and eServiceInsertExemption post BeanInsertEService and
     * BeanInsertEServiceExemption to the same /EService/Insert route.
     */
    @POST("/EService/Insert")
    void eServiceInsert(@Body BeanInsertEService post,
                        Callback<Object> responseBeanCallback);

    @POST("/EService/Insert")
    void eServiceInsertExemption(@Body BeanInsertEServiceExemption post,
                                 Callback<Object> responseBeanCallback);

    @GET("/EServices/GetEServices")
    void eServicesGetEServices(
            Callback<Object> responseBeanCallback);

    /**
     * getQatariExemptionCondition and getExemtionReasons share ExemptionReason as their body.
     * getExemptionReason, below, instead fetches by id with a GET.
     */
    @POST("/EServices/GetQatariExemptionCondition")
    void getQatariExemptionCondition(@Body ExemptionReason post,
                                     Callback<Object> responseBeanCallback);

    @POST("/EServices/GetExemtionReasons")
    void getExemtionReasons(@Body ExemptionReason post,
                            Callback<Object> responseBeanCallback);

    @GET("/GetExemptionReasonsList/{id}")
    void getExemptionReason(@Path("id") String id,
                            Callback<Object> responseBeanCallback);

    @POST("/SelfMeterReading/AddSelfMeterReading")
    void sendSelfMeterReading(@Body BeanInsertSelfMeter post,
                              Callback<Object> responseBeanCallback);

    @POST("/SelfMeterReading/CheckMeter")
    void validateElectricityNumber(@Body BeanMeterCheck post,
                                   Callback<Object> responseBeanCallback);

    /**
     * getOTP and validateOTP use separate routes and bean types, and the interface imposes no
     * order between the two calls.
     */
    @POST("/GetOTPViaSMS")
    void getOTP(@Body CustomerOTP post,
                Callback<Object> responseBeanCallback);

    @POST("/ValidateOTP")
    void validateOTP(@Body ValidateOTP post,
                     Callback<Object> responseBeanCallback);

    @POST("/GetNextWorkingDisconnectionDate")
    void getEasyMoveOutDate(@Body BeanEasyMoveOutDate post,
                            Callback<Object> responseBeanCallback);

    /**
     * getNonLoggedFlags and getCurrentVersion are fixed-URL GETs whose only argument is the
     * callback.
     */
    @GET("/EServices/GetEnableDisableNonLoggedInCustomer")
    void getNonLoggedFlags(
            Callback<Object> responseBeanCallback);

    @GET("/GetCurrentVersion")
    void getCurrentVersion(
            Callback<Object> responseBeanCallback);

    /**
     * A POST with no request object; only the callback is passed.
     */
    @POST("/ActiveEservice")
    void activeEservice(
            Callback<Object> responseBeanCallback);

    /**
     * locale is URL-encoded into the single path segment.
     */
    @GET("/GetKahramaaBranchesInfo/{locale}")
    void getKahramaaBranchesInfo(@Path("locale") String locale,
                                 Callback<Object> responseBeanCallback);

    @POST("/GetMoveOutDailyCount")
    void getMoveOutDailyCount(@Body BeanMoveOutDailyCount post,
                              Callback<Object> responseBeanCallback);

    @POST("/GetPINNumbers")
    void getPinNumber(@Body BeanPinNoList post,
                      Callback<Object> responseBeanCallback);

    @POST("/GetZoneNumbers")
    void getZoneNumber(@Body BeanZoneList post,
                       Callback<Object> responseBeanCallback);

    @POST("/MultiMoveOutFinalBill_V1")
    void multiMoveOutFinalBill(@Body BeanMultiMoveOutFinalBill post,
                               Callback<Object> responseBeanCallback);

    @POST("/UltimusMultiMoveOut")
    void ultimusMultiMoveOut(@Body BeanUltimusMultiMoveOut post,
                             Callback<Object> responseBeanCallback);

    /**
     * id is URL-encoded into the path; the response arrives untyped as an Object.
     */
    @GET("/EServices/GetCustomerInformation/{id}")
    void getCustomerInformation(@Path("id") String id,
                                Callback<Object> responseBeanCallback);

    /**
     * getFlagDetails and getCustomerDeatils share CustomerData as their body and differ only in
     * route.
     */
    @POST("/EServices/GetFlags")
    void getFlagDetails(@Body CustomerData post,
                        Callback<Object> responseBeanCallback);

    @POST("/EServices/GetCustomerDashboard")
    void getCustomerDeatils(@Body CustomerData post,
                            Callback<Object> responseBeanCallback);

    @POST("/GetAllUnReadPushNotificationCount")
    void getAllUnReadPushNotificationCount(@Body BeanGetAllUnReadPushNotificationCount post,
                                           Callback<Object> responseBeanCallback);

    /**
     * Uses NotificationRequestBean, unlike the other notification calls, which take
     * PostAllPushNotifRequest.
     */
    @POST("/GetNotificationsList")
    void getNotifications(@Body NotificationRequestBean post,
                          Callback<Object> responseBeanCallback);

    /**
     * The DeviceConfigurationBean overload of deleteDeviceConfiguration. The caller reaches it by
     * passing an argument declared as that type.
     */
    @POST("/DeleteDeviceConfiguration")
    void deleteDeviceConfiguration(@Body DeviceConfigurationBean post,
                                   Callback<Object> responseBeanCallback);

    /**
     * The DeviceConfigurationBean overload of updateDeviceConfiguration, resolved the same way at
     * compile time.
     */
    @POST("/UpdateDeviceConfiguration")
    void updateDeviceConfiguration(@Body DeviceConfigurationBean post,
                                   Callback<Object> responseBeanCallback);
    // End
}
