/*
 * Collects build switches and service base URLs. The SERVER value chooses between live and
 * development endpoints for the SOA and new customer services, while the other server, upload and
 * flag values are set directly. Everything is read statically, so changing a target means editing
 * these initializers and rebuilding.
 */
package com.qa.kahramaa.kahramaa.Base.constants;

public class WebServiceConstants {

    public static final String SERVER_DEV = "development";
    public static final String SERVER_TEST = "test";
    public static final String SERVER_LIVE = "production";
    /**
     * Switching this to SERVER_DEV or SERVER_TEST flips the three conditional URLs below to their
     * development values. Test and dev both get the dev URL because each check only compares
     * against SERVER_LIVE.
     */
    public static final String SERVER = SERVER_LIVE;
    public static final boolean enableAnalytics = true;
    public static final boolean IS_TEST = false;
    public static final boolean IS_PRODUCTION = true;
    public static final boolean ENABLE_LOGS = false;
    public static final boolean SHOW_ON_BOARDING_CUSTOMER = false;
    public static final boolean SHOW_ON_BOARDING_EMPLOYEE = false;

    /**
     * The == test holds because both operands refer to the same interned string literal. The live
     * and dev URLs are written with the class prefix because a bare forward reference here would
     * not compile. As constant strings, they resolve to their values rather than null.
     */
    public static final String CON_SERVER_SOA = (SERVER == SERVER_LIVE) ? WebServiceConstants.CON_LIVE_SERVER_SOA : WebServiceConstants.CON_DEV_SERVER_SOA;
    public static final String CON_LIVE_SERVER_SOA = "https://mobile.example/soamobile";
    public static final String CON_DEV_SERVER_SOA = "https://mtest.example/soamobile";

    public static final String EMP_SERVER_SOA = (SERVER == SERVER_LIVE) ? WebServiceConstants.EMP_LIVE_SERVER_SOA : WebServiceConstants.EMP_DEV_SERVER_SOA;
    public static final String EMP_LIVE_SERVER_SOA = "https://mobile.example/soamobile";
    public static final String EMP_DEV_SERVER_SOA = "https://mtest.example/soamobile";

    /**
     * Unlike the SOA and new service URLs, this, EMP_SERVER and UPLOAD_SERVER ignore SERVER and
     * are fixed to the live or production value.
     */
    public static final String CON_SERVER = WebServiceConstants.CON_LIVE_SERVER;
    public static final String CON_LIVE_SERVER = "https://mobile.example/XCServices";
    public static final String CON_DEV_SERVER = "https://mtest.example/XCServices";
    public static final String CON_TEST_SERVER = "https://172.30.103.78:8888/XCServices";
    public static final String EMP_SERVER = WebServiceConstants.EMP_LIVE_SERVER;
    public static final String EMP_LIVE_SERVER = "https://mobile.example/EWServices";
    public static final String EMP_DEV_SERVER = "https://mtest.example/WcfService3";
    public static final String EMP_TEST_SERVER = "https://172.30.103.78:8888/WcfService3";
    public static final String EMP_DEV_SERVER_MSTG = "https://mstg.example/PTServices";

    public static final String EMP_LIVE_SERVER_MPRD = "https://mprd.example/PTServices";
    public static final String MOBILE_SERVER = "https://172.20.6.25/CMSRestService/CMSTransactions.svc";
    public static final String NEW_SERVER_MSTG_MPRD = "https://mprd.example/PTServices";

    public static final String APP_VERSION = "14.27.3";

    public static final String UPLOAD_METHOD_NAME = "Files/UploadFiles";
    public static final String UPLOAD_SERVER = WebServiceConstants.UPLOAD_PROD_SERVER;
    public static final String UPLOAD_PROD_SERVER = "https://mprd.example/FileHandlerServices/";
    public static final String UPLOAD_DEV_SERVER = "https://mstg.example/FileHandlerServices/";

    public static final String CON_SERVER_NEW = (SERVER == SERVER_LIVE) ? WebServiceConstants.CON_LIVE_SERVER_NEW : WebServiceConstants.CON_DEV_SERVER_NEW;
    public static final String CON_LIVE_SERVER_NEW = "https://mprd.example/CSTServices/Service.svc/";
    public static final String CON_DEV_SERVER_NEW = "https://mstg.example/CSTServices";
    /**
     * Not final, so other code can change it at run time.
     */
    public static boolean IS_NEW_CUSTOMER_SERVER = true;

}
