/*
 * Robolectric tests that check rules the app's shared code relies on. They check that each listed
 * layout inflates with every view its code looks up, of the expected class, and that dialogs
 * showing when the main activity is recreated are gone afterwards while the dashboard shows its
 * SMS language dialog again. They also pin how Version compares dotted numbers, how the dock's
 * back stack pops, how the server URL property rewrites addresses, what unset preferences read as,
 * and when the endless scroll listener asks for a page. Tests that need a screen start
 * MainActivity and use the inherited waitFor to let asynchronous work settle before asserting.
 */
package com.qa.kahramaa.kahramaa;

import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BarCodeReader;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EasyMoutDialogFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EasyMoveOutAlertDialog;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.QatariTermsDialog;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.TermsConditionDialogFragment;
import com.qa.kahramaa.kahramaa.Gallery.ui.ImageGalleryDialog;
import com.qa.kahramaa.kahramaa.Gallery.ui.SlideshowDialogFragment;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenBillQR;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPermissionFilterDialog;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Settings.fragments.LinkFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The layouts hold the views their code looks up; the rules of the Base classes. */
public class BaseTest extends ServerTest {

    /** One layout a module folder: the layout, then id:class of each view its code looks up. */
    private static final String[] LAYOUTS = {
            "fragment_attendance_detail coordinatorLayout:CoordinatorLayout tv_detail_date:TextView "
                    + "attendance_detail_list:RecyclerView",
            "dialog_outstanding_parent_sctype ll_parentSCtype:LinearLayout service_type_spinner:Spinner "
                    + "et_elecNum:AnyEditTextView et_inNum:AnyEditTextView tv_btn_cancel:TextView "
                    + "tv_btn_request:TextView tv_btn_clear:TextView",
            "barcode_reader alert_message:AnyTextView cameraFocusQR:ImageView scan_success:ImageView "
                    + "surfaceView:SurfaceView scan_again:AnyTextView alert_bar_code:AnyTextView "
                    + "scan_fail_layout:LinearLayout",
            "service_connection_input service_connection_text:AnyTextView payment_proceed:AnyTextView "
                    + "payment_proceed_cancel:AnyTextView comment_no_date:FormEditText comment_submit:AnyTextView "
                    + "comment_cancel:AnyTextView comment_btn_layout:LinearLayout",
            "fragment_contactus_latest coordinatorLayout:CoordinatorLayout et_cust_name:AnyEditTextView "
                    + "et_cont_num:AnyEditTextView et_desc:AnyEditTextView et_elecNum:AnyEditTextView "
                    + "tv_btn_request:AnyTextView elec_type_spinner:Spinner btn_location:ImageButton "
                    + "btn_take_picture:ImageButton btn_delete_picture:ImageButton image_taken:ImageView "
                    + "rl_photo:RelativeLayout rl_location:RelativeLayout",
            "dialog_month_picker title:TextView text_year:TextView btn_next:Button btn_previous:Button btn_p:Button "
                    + "btn_n:Button recycler_view:RecyclerView linear_toolbar:LinearLayout",
            "customer_fragment profile_layout:LinearLayout img_profile:ImageView tv_profile_name:AnyTextView "
                    + "text_qid_value:AnyTextView text_mobile_value:AnyTextView text_email_value:AnyTextView "
                    + "coordinatorLayout:CoordinatorLayout rl_refresh:RelativeLayout swipeRefresh:SwipeRefreshLayout "
                    + "rl_outStanding_banner:RelativeLayout forward_icon:ImageView customer_layout_view:RecyclerView",
            "fragment_password_update coordinatorLayout:CoordinatorLayout et_title_old_password:AnyEditTextView "
                    + "et_title_new_password:AnyEditTextView et_title_confirm:AnyEditTextView "
                    + "tv_btn_request:AnyTextView",
            "fragment_deals_mini_category deal_list:RecyclerView deal_mini_cat_list:RecyclerView tv_title:AnyTextView "
                    + "coordinatorLayout:CoordinatorLayout",
            "fragment_duty_resume coordinatorLayout:CoordinatorLayout leave_type_spinner:Spinner "
                    + "tv_btn_calculate:TextView et_emp_id:AnyEditTextView et_leave_type:AnyEditTextView "
                    + "et_start_date:AnyEditTextView et_end_date:AnyEditTextView et_act_end_date:AnyEditTextView "
                    + "et_day_count:AnyEditTextView et_emp_name:AnyEditTextView c19_layout:LinearLayout "
                    + "c19_radiogroup:RadioGroup",
            "employee_dash_board_item rl_detail:ConstraintLayout iv_item_icon:ImageView tv_item_name:AnyTextView "
                    + "tv_item_val:AnyTextView tv_item_des:AnyTextView",
            "fragment_employee_directory et_en_name:EditText et_ar_name:EditText et_staff:EditText et_tel:EditText "
                    + "et_depart:AnyTextView et_director:AnyTextView et_section:AnyTextView et_status:AnyTextView "
                    + "sv_lst_filter:ScrollView rv_emp_dir:RecyclerView empty:TextView ll_btn_filter:LinearLayout "
                    + "tv_btn_search:TextView tv_btn_clear:TextView img_search:ImageView",
            "fragment_leaves_trips spin_leaves:Spinner spin_year:Spinner rv_annual_leaves:RecyclerView "
                    + "coordinatorLayout:CoordinatorLayout item_annual_leaves:LinearLayout "
                    + "item_official_trips:LinearLayout",
            "fragment_followup followup_list:RecyclerView et_electricity_number:AnyTextView "
                    + "ll_electricity_number:LinearLayout empty:TextView coordinatorLayout:CoordinatorLayout",
            "fragment_exit_request tv_btn_request:TextView et_emp_name:EditText et_depart_date:AnyEditTextView "
                    + "et_dest:AnyEditTextView et_mobile:AnyEditTextView et_address:AnyEditTextView "
                    + "et_exit_port:AnyEditTextView et_passport_number:AnyEditTextView "
                    + "et_passport_expiry:AnyEditTextView et_qid:AnyEditTextView et_qid_expiry:AnyEditTextView "
                    + "exit_type_spinner:Spinner et_start_date:AnyEditTextView et_end_date:AnyEditTextView "
                    + "coordinatorLayout:CoordinatorLayout",
            "fragment_ezab_request coordinatorLayout:CoordinatorLayout ll_followup:LinearLayout "
                    + "tv_followup_title:AnyTextView tv_att_head:AnyTextView et_cust_qid:AnyEditTextView "
                    + "et_cust_name:AnyEditTextView et_cust_contract_start_date:AnyEditTextView "
                    + "et_cust_contract_end_date:AnyEditTextView et_cust_comment:AnyEditTextView "
                    + "pin_type_spinner:Spinner ll_attach_water_meter:LinearLayout ll_attach_water_tank:LinearLayout "
                    + "ll_attach_template:LinearLayout tv_attachment_water_meter:AnyTextView "
                    + "tv_attachment_water_tank:AnyTextView img_att_water_meter:ImageView "
                    + "img_att_water_tank:ImageView area_spinner:Spinner tv_btn_request:AnyTextView "
                    + "notification_water_meter:AnyTextView notification_water_tank:AnyTextView",
            "dialog_image_gallery rv_images:RecyclerView coordinatorLayout:CoordinatorLayout title:AnyTextView "
                    + "tv_btn_close:ImageView tv_btn_apply:AnyTextView tv_btn_clear:AnyTextView",
            "fragment_grievance_document elv_appraisal_doc:ExpandableListView coordinatorLayout:CoordinatorLayout "
                    + "tv_btn_submit:AnyTextView",
            "fragment_home newsPager:ViewPager img_help:ImageView tv_whatsapp:ImageView tv_facebook:ImageView "
                    + "tv_instagram:ImageView tv_twitter:ImageView",
            "fragment_tutorial iv_tutorial:ImageView tv_tutorial:TextView btn_tutorial_close:Button",
            "fragment_leave_request_new coordinatorLayout:CoordinatorLayout leave_type_spinner:Spinner "
                    + "tv_start_date:TextView tv_end_date:TextView tv_days_count:TextView tv_delegate:TextView "
                    + "tv_attachment:TextView tv_btn_request:TextView",
            "fragment_loaddemand coordinatorLayout:CoordinatorLayout electricity_title_layout:LinearLayout "
                    + "water_title_layout:LinearLayout electricity_line:View water_line:View "
                    + "electricity_layout:LinearLayout water_layout:LinearLayout "
                    + "electricity_system_demand_value:AnyTextView electricity_plant_value:AnyTextView "
                    + "water_system_demand_value:AnyTextView water_plant_value:AnyTextView "
                    + "electricity_spinning_value:AnyTextView electricity_max_demand_value:AnyTextView "
                    + "electricity_max_demand_today:AnyTextView electricity_frequency_value:AnyTextView "
                    + "water_max_demand_value:AnyTextView water_max_yesterday:AnyTextView "
                    + "water_min_yesterday:AnyTextView historic_demand_date:AnyTextView today_demand_time:AnyTextView "
                    + "max_load_time:AnyTextView min_load_time:AnyTextView",
            "fragment_loan loan_history_info_line:View loan_apply_info_line:View loan_history_tab:AnyTextView "
                    + "loan_apply_tab:AnyTextView fragment_container:FrameLayout",
            "fragment_forget_password imgskip:ImageButton et_qid:AnyEditTextView et_email:AnyEditTextView "
                    + "et_phone:AnyEditTextView tv_btn_request:AnyTextView coordinatorLayout:CoordinatorLayout "
                    + "reset_types:CustomTabGroup",
            "fragment_push_notification rv_notif_list:RecyclerView empty:TextView",
            "activity_on_boarding_customized pager_introduction:ViewPager viewPagerCountDots:LinearLayout "
                    + "im_close:ImageView skip:TextView dont_show_checkBox:CheckBox tv_title:TextView "
                    + "tv_description:TextView",
            "fragment_outstanding_service_connction bill_list:RecyclerView et_electricity_number:AnyTextView "
                    + "tv_amount:AnyTextView coordinatorLayout:CoordinatorLayout empty:TextView "
                    + "ll_electricity_number:LinearLayout ll_pay:LinearLayout",
            "fragment_pay_details_updated vp_pay_details:ViewPager tv_netpay:TextView "
                    + "tv_value_total_entitlement:TextView tv_value_deduction:TextView tabs:TabLayout "
                    + "tv_month:TextView tv_year:TextView",
            "dialog_payment_details month:AnyTextView year:AnyTextView tv_amount:AnyTextView tv_btn_view:AnyTextView "
                    + "payment_list:RecyclerView btnClose:ImageView",
            "fragment_performance_appraisal_legends coordinatorLayout:CoordinatorLayout tv_view:TextView "
                    + "tv_discuss:TextView tv_accept:TextView ll_appraisal:LinearLayout tv_appraisal_score:TextView "
                    + "tv_appraisal_remarks:TextView",
            "fragment_permission fragment_container:FrameLayout permission_apply_info_line:View "
                    + "permission_history_info_line:View permission_apply_layout:LinearLayout "
                    + "permission_history_layout:LinearLayout",
            "fragment_properties prop_list:RecyclerView empty:TextView ll_electricity_number:LinearLayout "
                    + "et_electricity_number:AnyTextView footer_progress_image_bar:ImageView "
                    + "footer_frame_layout:FrameLayout",
            "dialog_self_meter_reading tv_btn_cancel:AnyTextView tv_btn_request:AnyTextView desc:AnyTextView",
            "fragment_sc_host tabs:TabLayout vp_sc_details:ViewPager tab_reservation:LinearLayout "
                    + "iv_thumb:ImageButton",
            "fragment_service_tracking_new service_type_spinner:Spinner et_qid:AnyEditTextView et_cid:AnyEditTextView "
                    + "et_appId:AnyEditTextView tv_btn_request:AnyTextView",
            "finger_print_settings checkbox_one_day:CheckBox checkbox_hour_1:CheckBox checkbox_immediate:CheckBox "
                    + "lock_switch:Switch check_box_layout:LinearLayout",
            "activity_splash img:ImageView loader:ImageView",
            "survey_welcome_fragment survey_welcome_btn:AnyTextView close_button:ImageView",
            "fragment_tarrif_main tarrif_cat_list:RecyclerView tarrif_main_list:RecyclerView "
                    + "tarrifCalculator:ImageButton img_indicator_right:ImageView img_indicator_left:ImageView",
            "fragment_update_profile_detail et_name:AnyEditTextView et_email:AnyEditTextView "
                    + "et_mobile:AnyEditTextView et_pobox:AnyEditTextView tv_btn_request:TextView "
                    + "coordinatorLayout:CoordinatorLayout",
            "fragment_workflow_permission attendance_list:RecyclerView empty:TextView "
                    + "coordinatorLayout:CoordinatorLayout permission_exceed_info_layout:LinearLayout "
                    + "ll_workflow:RelativeLayout tv_approve:TextView tv_reject:TextView",
    };

    /**
     * Package prefixes, tried in order, that turn the short class names in LAYOUTS into classes.
     * The first prefix under which the class loads wins, so "TextView" resolves to
     * android.widget.TextView and "View" falls through to android.view.View.
     */
    private static final String[] PACKAGES = {"android.widget.", "android.view.", "android.support.v7.widget.",
            "android.support.v4.view.", "android.support.v4.widget.", "android.support.design.widget.", "android.support.constraint.",
            "com.qa.kahramaa.kahramaa.Base.ui.views.", "com.qa.kahramaa.kahramaa.Base.helpers.", "com.andreabaccega.widget."};

    /**
     * Loads the short name under each prefix in turn; a ClassNotFoundException just moves on to
     * the next prefix.
     */
    private static Class<?> type(String name) {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        // No prefix matched, so the test fails with the name instead of treating an unknown class
        // as a mismatch.
        throw new AssertionError("no class " + name);
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until the
     * home fragment is on top and the static loading flag is clear, so later steps don't race
     * startup work.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        return main;
    }

    @Test
    public void layoutsHoldTheViewsTheirCodeLooksUp() throws Exception {
        // The running activity serves as the context for inflating every layout in the table.
        MainActivity main = home();
        List<String> bad = new ArrayList<>();
        for (String row : LAYOUTS) {
            // The first token is the layout's resource name, and each later token is an id:class
            // pair.
            String[] p = row.split(" ");
            // The layout id is read from R.layout by reflection, so a misspelt name throws and
            // fails the test. Passing a throwaway FrameLayout as parent with attachToRoot false
            // gives the root its layout params without attaching it.
            View root = LayoutInflater.from(main).inflate(R.layout.class.getField(p[0]).getInt(null), new FrameLayout(main), false);
            for (int i = 1; i < p.length; i++) {
                String[] v = p[i].split(":");
                // findViewById yields null for an absent id and isInstance(null) is false, so a
                // missing view and a view of the wrong class both land in the list.
                View found = root.findViewById(R.id.class.getField(v[0]).getInt(null));
                if (!type(v[1]).isInstance(found)) bad.add(p[0] + " " + p[i] + " is " + found);
            }
        }
        // Comparing against an empty list, rather than asserting view by view, reports every
        // mismatch in all layouts in one failure message.
        assertEquals(new ArrayList<String>(), bad);
    }

    @Test
    public void aDialogUpWhenTheScreenIsRecreatedClosesAndTheScreenAsksAgain() {
        // The controller is kept rather than just the activity, because recreate() replaces the
        // instance and screen.get() then returns the new one.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> screen.get().getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        Logins.customer(this, screen.get());
        // Looks the dialog up afresh on each call through screen.get(), so after a recreate it
        // searches the new activity's manager. It yields null until the fragment exists and has a
        // view.
        Supplier<View> sms = () -> {
            Fragment f = screen.get().getSupportFragmentManager().findFragmentByTag("customerSMSDialog");
            return f == null ? null : f.getView();
        };
        waitFor(() -> sms.get() != null); // the dashboard asks for the SMS language
        screen.recreate(); // the phone is turned: the dialog comes back without its caller's values, and closes
        waitFor(() -> screen.get().getLastAddedFragment() instanceof CustomerFragment && sms.get() != null);
        // The re-shown dialog carries the language-choice text in its detail view, which shows it
        // was built anew by the dashboard.
        assertEquals(screen.get().getString(R.string.smschooselang), ((TextView) sms.get().findViewById(R.id.detail)).getText().toString());
        MainActivity main = screen.get(); // the dialogs of screens outside Base/ui/dialog, with what their callers pass
        // Ten dialogs, built with the activity and sample values of the kinds their callers pass.
        // Some extend the platform DialogFragment and others the support one, which decides the
        // manager each one is shown on.
        List<Object> dialogs = Arrays.asList(new EasyMoveOutAlertDialog(main, "120", "8", "410", 1, "300", "110", "410"),
                new EasyMoutDialogFragment(main, new ArrayList<>(), Arrays.asList(new BeanEMoveElectricityList("0", "10020030", "120", "8", "410", true, "Villa", "Al Sadd", "300", "110", "410")), main.prefHelper),
                new TermsConditionDialogFragment(main, "about:blank", false), new ImageGalleryDialog(main, new ArrayList<>(), "Photos"),
                new SlideshowDialogFragment(main, Arrays.asList("about:blank"), 0), new WorkflowPermissionFilterDialog(main, new ArrayList<>(), null, 0),
                new QatariTermsDialog(main), new BarCodeReader(main), new OnBoardingScreenBillQR(main, 0, true, null, null),
                new OnBoardingScreenCustomized(main, OnBoardingScreenCustomized.DASHBOARD_CHECKIN_ONBOARDING, true, null, null));
        // Each one is tagged twin0 to twin9 by its list index, so the tags can be looked up again
        // after the recreate.
        for (int i = 0; i < dialogs.size(); i++)
            if (dialogs.get(i) instanceof DialogFragment) ((DialogFragment) dialogs.get(i)).show(main.getFragmentManager(), "twin" + i);
            else ((android.support.v4.app.DialogFragment) dialogs.get(i)).show(main.getSupportFragmentManager(), "twin" + i);
        // Waits on the first and last only. It relies on index 0 being a platform dialog and index
        // 9 a support one, since each is looked up in that manager alone. If the list is reordered
        // so that either moves to the other kind, findFragmentByTag returns null and getView
        // throws.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("twin0").getView() != null && main.getSupportFragmentManager().findFragmentByTag("twin9").getView() != null);
        // Recreating while ten dialogs are up checks that none of them comes back, whichever
        // fragment manager held it.
        screen.recreate(); // they close too, and the dashboard asks again
        waitFor(() -> screen.get().getLastAddedFragment() instanceof CustomerFragment && sms.get() != null);
        // Each tag must be absent from both managers, because the new activity could restore a
        // fragment into either one.
        for (int i = 0; i < dialogs.size(); i++) {
            assertNull(screen.get().getFragmentManager().findFragmentByTag("twin" + i));
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("twin" + i));
        }
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 10 beats 3 even though "10" sorts before "3" as text.
        assertTrue(new Version("14.27.10").isHigherThan("14.27.3"));
        assertFalse(new Version("14.27.3").isHigherThan("14.27.10"));
        assertFalse(new Version("14.27.3").isHigherThan("14.27.3"));
        // The first differing part decides: 28 beats 27 even though the other version has more
        // parts.
        assertTrue(new Version("14.28").isHigherThan("14.27.9"));
        // A version equal in value but written with fewer parts is not higher, while at 254 a
        // trailing extra part makes it higher.
        assertFalse(new Version("14.27").isHigherThan("14.27.0"));
        assertTrue(new Version("14.27.3.1").isHigherThan("14.27.3"));
        // Any real version counts as higher than an empty string.
        assertTrue(new Version("14.27.3").isHigherThan(""));
    }

    @Test
    public void dockKeepsTheScreensOnABackStack() {
        MainActivity main = home();
        FragmentManager fm = main.getSupportFragmentManager();
        // Two screens are docked above home, giving home, tariffs and link from bottom to top.
        main.addDockableFragment(TariffMainFragment.newInstance());
        main.addDockableFragment(LinkFragment.newInstance("about:blank"));
        waitFor(() -> main.getLastAddedFragment() instanceof LinkFragment);
        // popFragment removes only the top screen, leaving the tariffs on top.
        main.popFragment();
        waitFor(() -> main.getLastAddedFragment() instanceof TariffMainFragment);
        main.popBackStackTillEntry(2); // two entries: nothing to pop
        main.popBackStackTillEntry(1); // the tariffs and above
        // Popping until entry 1 leaves a single entry with home on top, so home itself sits on the
        // back stack as entry 0.
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && fm.getBackStackEntryCount() == 1);
        main.popBackStackTillEntry(0); // all: the next screen becomes the first
        main.addDockableFragment(LinkFragment.newInstance("about:blank"));
        waitFor(() -> main.getLastAddedFragment() instanceof LinkFragment);
        // After popping everything, the link screen is the only entry. The back press then has
        // nothing to pop and finishes the activity.
        assertEquals(1, fm.getBackStackEntryCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverSettingSwapsOnlySchemeHostAndPort() {
        // The system property overrides the scheme, host and port of any server URL passed to
        // serverUrl.
        System.setProperty(WebServiceFactory.SERVER_URL_PROPERTY, "http://127.0.0.1:8089");
        // The live and test base URLs both map to the same address, because only their scheme,
        // host and port are replaced and the /XCServices path is kept.
        assertEquals("http://127.0.0.1:8089/XCServices", WebServiceFactory.serverUrl(WebServiceConstants.CON_LIVE_SERVER));
        assertEquals("http://127.0.0.1:8089/XCServices", WebServiceFactory.serverUrl(WebServiceConstants.CON_TEST_SERVER));
        // The upload server's path plus the method name survive the rewrite unchanged.
        assertEquals("http://127.0.0.1:8089/FileHandlerServices/Files/UploadFiles",
                WebServiceFactory.serverUrl(WebServiceConstants.UPLOAD_SERVER + WebServiceConstants.UPLOAD_METHOD_NAME));
        // Once the property is cleared, serverUrl returns its input as given. Clearing it also
        // keeps later tests in the same JVM on the real addresses.
        System.clearProperty(WebServiceFactory.SERVER_URL_PROPERTY);
        assertEquals(WebServiceConstants.CON_LIVE_SERVER, WebServiceFactory.serverUrl(WebServiceConstants.CON_LIVE_SERVER));
    }

    @Test
    public void unsetPreferencesReadAsTheirCallersExpect() {
        // The helper is built on the Robolectric application, whose preferences start empty in
        // each test.
        BasePreferenceHelper p = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
        // Unset string values differ by key. The serial and the language read as an empty string,
        // while the FCM token and the device id read as null.
        assertEquals("", p.getAppSerial());
        assertEquals("", p.getApplicationLanguage());
        assertNull(p.getFcmToken());
        assertNull(p.getDeviceId());
        // An unset group position reads -1, and the permission onboarding flag reads true.
        assertEquals(-1, p.getGroupPosition());
        assertTrue(p.getPermissionOnboarding());
        // Values set through the setters read back through the getters on the same helper.
        p.setAppSerial("SN000001");
        p.setFcmToken("token");
        assertEquals(Arrays.asList("SN000001", "token"), Arrays.asList(p.getAppSerial(), p.getFcmToken()));
    }

    @Test
    public void endlessListAsksForEachNextPageOnce() {
        // A two-slot array, so the anonymous layout manager reads values the test changes between
        // scrolls.
        int[] list = {10, 2}; // items, last visible position
        // Overrides the item count and the last visible position, the two values this test feeds
        // the listener through. No real RecyclerView is needed, which is why onScrolled gets null.
        LinearLayoutManager lm = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getItemCount() {
                return list[0];
            }

            @Override
            public int findLastVisibleItemPosition() {
                return list[1];
            }
        };
        List<Integer> pages = new ArrayList<>();
        // Records each page number the listener asks for, in order.
        EndlessRecyclerViewScrollListener l = new EndlessRecyclerViewScrollListener(lm) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        // With position 2 visible out of 10 items, the end is too far away to ask for more.
        l.onScrolled(null, 0, 10); // far from the end
        list[1] = 5;
        l.onScrolled(null, 0, 10); // within 5 rows of the end: page 2
        // The item count is still 10, so the listener is still waiting for the page it asked for
        // and asks again for nothing.
        l.onScrolled(null, 0, 10); // still waiting for it
        list[0] = 20;
        list[1] = 15;
        // The count grew from 10 to 20, ending the wait. Position 15 is within 5 rows of item 20,
        // so the next page, 3, is requested.
        l.onScrolled(null, 0, 10); // it came: page 3
        // A new drag begins while the count is still 20. This lets the listener retry a load that
        // returned no items.
        l.onScrollStateChanged(null, RecyclerView.SCROLL_STATE_DRAGGING);
        l.onScrolled(null, 0, 10); // declined, a new drag asks again: page 3
        // Page 2 once, page 3 once, then page 3 again only after the drag: no scroll asked twice
        // while a request was pending.
        assertEquals(Arrays.asList(2, 3, 3), pages);
    }
}
