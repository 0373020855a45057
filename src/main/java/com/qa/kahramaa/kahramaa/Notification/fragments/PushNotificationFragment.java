/*
 * Shows the notifications for an employee, a customer or no signed-in user, fetched from a web
 * service into a RecyclerView. onViewCreated reads the "userType" argument and sets empUser or
 * conUser. It then configures the list and starts getNotifications when nothing is loaded yet, and
 * both the fragment and NotifListRecyclerViewAdapter work from the same pushNotificationResponses
 * list. Tapping a row sends a READ update and opens a screen chosen by the notification's type.
 * Tapping its delete control sends a DELETE update and removes the row at once, while
 * previouslyOpenedPosition tracks which swiped row to close on the next interaction.
 */
package com.qa.kahramaa.kahramaa.Notification.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillHistoryFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment;
import com.qa.kahramaa.kahramaa.Notification.adapters.NotifListRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Notification.beans.AllPushNotifResponse;
import com.qa.kahramaa.kahramaa.Notification.beans.BaseAllPushNotifResponse;
import com.qa.kahramaa.kahramaa.Notification.beans.GetNotificationResponse;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationDataBean;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationRequestBean;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationUpdateBean;
import com.qa.kahramaa.kahramaa.Notification.beans.NotificationUpdateResponseData;
import com.qa.kahramaa.kahramaa.Notification.beans.PostAllPushNotifRequest;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fields live on the fragment object, not the view, so a recreated view can reuse rows already
 * loaded into pushNotificationResponses instead of fetching again.
 */
public class PushNotificationFragment extends BaseFragment{

    @InjectView(R.id.rv_notif_list)
    private RecyclerView rv_notif_list;
    @InjectView(R.id.empty)
    TextView empty;
    private NotifListRecyclerViewAdapter notifListRecyclerViewAdapter;
    private LinearLayoutManager lLayout;
    /**
     * Filled only by createDummyPushNotificationResponse and read only by the empty check inside
     * getAllPushNotifications.
     */
    private ArrayList<AllPushNotifResponse> allPushNotifResponse;
    private BaseAllPushNotifResponse baseAllPushNotifResponse;
    /**
     * Backing list handed to the adapter; additions and removals made here are what the adapter
     * shows once it is notified.
     */
    private ArrayList<GetNotificationResponse> pushNotificationResponses;
    private NotificationUpdateResponseData notificationUpdateResponseData;
    /**
     * Starts at 1 and nothing in this class changes it, so getNotifications always notifies
     * position 10.
     */
    private int pageNo = 1;
    /**
     * Set to false once a response arrives with no data or cannot be parsed.
     */
    private boolean doLoadMore = true;
    /**
     * At most one of empUser and conUser is non-null after setUserIdFromType runs.
     */
    private String userType, empUser;
    private String conUser;
    /**
     * -1 means no row is currently swiped open.
     */
    private int previouslyOpenedPosition = -1;

    /**
     * Status texts sent to the server through NotificationUpdateBean by updateNotification.
     */
    public static final String READ_STATUS="READ";
    public static final String DELETE_STATUS="DELETE";

    /**
     * Number of numbered entries the dummy builder appends after its three fixed ones.
     */
    private int dummyResponseCount = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstaceState)
    {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_push_notification,null);
        return view;
    }

    @Override
    protected void setListeners()
    {

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showBackButton();
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.notification));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // getArguments() must be non-null, so the fragment has to be created through newInstance;
        // a missing key gives a null userType, which leads to the "N" sector request.
        userType = getArguments().getString("userType");
        setUserIdFromType(userType);

        lLayout = new LinearLayoutManager(getDockActivity());
        // Tells RecyclerView its own size does not change with the adapter's content, letting it
        // skip relayout on item changes.
        rv_notif_list.setHasFixedSize(true);
        rv_notif_list.setLayoutManager(lLayout);
        rv_notif_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));

        if(pushNotificationResponses == null || pushNotificationResponses.size() == 0){
            pushNotificationResponses = new ArrayList<>();
            getNotifications();
        }else{
            rv_notif_list.setVisibility(View.VISIBLE);
        }

        notifListRecyclerViewAdapter = new NotifListRecyclerViewAdapter(getDockActivity(), pushNotificationResponses);
        rv_notif_list.setAdapter(notifListRecyclerViewAdapter);

        notifListRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap first closes the swiped-open row and resets the index, so stale swipe
                // state never outlives a click.
                if(previouslyOpenedPosition >= 0){
                    notifListRecyclerViewAdapter.closeItem(previouslyOpenedPosition);
                    previouslyOpenedPosition = -1;
                }
                switch (view.getId()){
                    case R.id.ll_notif_cell:
                        // position indexes the same list the adapter draws from.
                        openNotification(pushNotificationResponses.get(position));

                        break;
                    case R.id.ll_notification_delete:
                        // delete notification on the server, then drop it from the list
                        updateNotification(pushNotificationResponses.get(position).getId(), DELETE_STATUS);
                        // The row is dropped right after the request is sent, not after the server
                        // answers, because updateNotification ignores its result; position is read
                        // before the removal shifts later rows up.
                        pushNotificationResponses.remove(position);
                        notifListRecyclerViewAdapter.notifyDataSetChanged();

                        break;
                }

            }
        });

        notifListRecyclerViewAdapter.setOnActionListener(new NotifListRecyclerViewAdapter.OnActionListener() {
            @Override
            public void onOpen(int position) {
                // Swiping the already open row changes nothing; for example with row 2 open,
                // opening row 5 closes row 2 and stores 5.
                if(previouslyOpenedPosition != position) {
                    if (previouslyOpenedPosition >= 0) {
                        notifListRecyclerViewAdapter.closeItem(previouslyOpenedPosition);
                    }
                    previouslyOpenedPosition = position;
                }
            }

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * "emp" and "con" match case-insensitively; any other non-null text leaves both fields as they
     * were, which on first use is null.
     */
    private void setUserIdFromType(String userType){
        if(userType != null) {
            if (userType.equalsIgnoreCase("emp")) {
                empUser = getEmployeeId();
                conUser = null;

            } else if (userType.equalsIgnoreCase("con")) {
                // The stored numeric customer number is turned into text because the request beans
                // take strings.
                conUser = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
                empUser = null;
            }
        }else{
            conUser = null;
            empUser = null;
        }
    }

    private String getEmployeeId(){
        // Uses the first employee record and keeps the text before the first dot, so a value of
        // "12345.0" gives "12345"; the value is expected to contain a dot.
        String yaan8 = prefHelper.getEmpUser().getData().get(0).getYAAN8();
        int dotIndex = yaan8.indexOf(".");
        String employeeId = yaan8.substring(0, dotIndex);
        return employeeId;
    }


    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends a paged request with the page number as text, so 3 becomes "3". Its success path only
     * updates doLoadMore and the empty/list visibility and does not copy the returned data into
     * any list.
     */
    public void getAllPushNotifications(String UUID, String userNumber, String sectorCode, String appLang, final int currentPageNumber)
    {

        loadingStarted();
        WebServiceConsumer dockService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        dockService.getAllNotifications(new PostAllPushNotifRequest(UUID,userNumber,sectorCode,appLang,""+currentPageNumber), new Callback<Object>()
        {
            @Override
            public void success(Object baseWebResponse, Response response)
            {
                loadingFinished();
                // Retrofit hands back a generic Object, so it is written back to JSON and read
                // again with Gson to get the typed BaseAllPushNotifResponse.
                Gson gson = new Gson();
                String jsonString = gson.toJson(baseWebResponse);
                baseAllPushNotifResponse = gson.fromJson(jsonString, BaseAllPushNotifResponse.class);

                if(baseAllPushNotifResponse != null){
                    if(baseAllPushNotifResponse.getData() == null || baseAllPushNotifResponse.getData().size() <= 0){
                        doLoadMore = false;
                        if (allPushNotifResponse.size() == 0){
                            empty.setVisibility(View.VISIBLE);
                            rv_notif_list.setVisibility(View.GONE);

                        }
                    }
                }else{
                    doLoadMore = false;
                    empty.setVisibility(View.VISIBLE);
                    rv_notif_list.setVisibility(View.GONE);
                }
                // Notifies an insert at position currentPageNumber * 10, so page 2 reports
                // position 20.
                notifListRecyclerViewAdapter.notifyItemInserted(currentPageNumber * 10);
            }

            @Override
            public void failure(RetrofitError error)
            {
                loadingFinished();

            }
        });
    }

    public static PushNotificationFragment newInstance(String userType)
    {
        PushNotificationFragment pushNotificationFragment = new PushNotificationFragment();
        Bundle args = new Bundle();
        args.putString("userType",userType);
        pushNotificationFragment.setArguments(args);
        return pushNotificationFragment;
    }

    /**
     * Builds three fixed entries and then dummyResponseCount numbered ones, 13 in total with the
     * default of 10, replacing any earlier list.
     */
    private void createDummyPushNotificationResponse(){
        allPushNotifResponse = new ArrayList<>();

            AllPushNotifResponse response = new AllPushNotifResponse();
            response.setIsRead("1");
            response.setModuleID("Module Id " );
            response.setNotificationID("Notification id ");
            response.setNotififcationUnixTime("NotififcationUnixTime ");
            response.setRecordIDForRespetiveModule("RecordIDForRespetiveModule ");
            response.setSubTitle("SubTitle ");
            response.setTitle("Certificate Notification");
            response.setDescription("Certificate Notification Description");
            response.setNotificationDate("21/10/2018");
            allPushNotifResponse.add(response);


        AllPushNotifResponse response1 = new AllPushNotifResponse();
        response1.setIsRead("1");
        response1.setModuleID("Module Id " );
        response1.setNotificationID("Notification id ");
        response1.setNotififcationUnixTime("NotififcationUnixTime ");
        response1.setRecordIDForRespetiveModule("RecordIDForRespetiveModule ");
        response1.setSubTitle("SubTitle ");
        response1.setTitle("Banner Image Notification");
        response1.setDescription("Banner Image Notification Description ");
        response1.setNotificationDate("20/10/2018");
        allPushNotifResponse.add(response1);

        AllPushNotifResponse response2 = new AllPushNotifResponse();
        response2.setIsRead("1");
        response2.setModuleID("Module Id " );
        response2.setNotificationID("Notification id ");
        response2.setNotififcationUnixTime("NotififcationUnixTime ");
        response2.setRecordIDForRespetiveModule("RecordIDForRespetiveModule ");
        response2.setSubTitle("SubTitle ");
        response2.setTitle("KAHRAMAA Closes Industrial Area Branch");
        response2.setDescription("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remaining essentially unchanged. \n \n It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum.  \\n \\n It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum.");
        response2.setNotificationDate("22/10/2018");
        allPushNotifResponse.add(response2);


        for (int i =1; i <= dummyResponseCount;i++){
            AllPushNotifResponse response3 = new AllPushNotifResponse();
            response3.setDescription("Notification Description "+i);
            // Only the first numbered entry is marked read ("1"); entries 2 to 10 get "0".
            if(i <= 1){
                response3.setIsRead("1");
            }else {
                response3.setIsRead("0");
            }
            response3.setModuleID("Module Id "+i);
            response3.setNotificationDate(""+i+"/10/2018");
            response3.setNotificationID("Notification id "+i);
            response3.setNotififcationUnixTime("NotififcationUnixTime "+i);
            response3.setRecordIDForRespetiveModule("RecordIDForRespetiveModule "+i);
            response3.setSubTitle("SubTitle "+i);
            response3.setTitle("Notification Title "+i);
            allPushNotifResponse.add(response3);
        }

    }

    /**
     * Builds the request from the current user fields, appends any returned data to
     * pushNotificationResponses and refreshes the adapter; an empty page stops further loading.
     */
    public void getNotifications(){
        loadingStarted();
        WebServiceConsumer dockService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        dockService.getNotifications(getNotificationRequestBean(),new Callback<Object>() {

            @Override
            public void success(Object baseWebResponse, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String jsonString = gson.toJson(baseWebResponse);
                baseAllPushNotifResponse = gson.fromJson(jsonString, BaseAllPushNotifResponse.class);

                // A null parse result counts as no data and shows the empty view even when rows
                // are already listed, unlike the empty-data branch, which checks the list size
                // first.
                if(baseAllPushNotifResponse != null){
                    if(baseAllPushNotifResponse.getData() == null || baseAllPushNotifResponse.getData().size() <= 0){
                        doLoadMore = false;
                        if (pushNotificationResponses.size() == 0){
                            empty.setVisibility(View.VISIBLE);
                            rv_notif_list.setVisibility(View.GONE);
                        }
                    }else{
                        pushNotificationResponses.addAll(baseAllPushNotifResponse.getData());
                    }
                }else{
                    doLoadMore = false;
                    empty.setVisibility(View.VISIBLE);
                    rv_notif_list.setVisibility(View.GONE);
                }
                // Passes the same list the adapter already holds, so the appended rows become
                // visible.
                notifListRecyclerViewAdapter.setData(pushNotificationResponses);
                // With pageNo fixed at 1, this always reports position 10, whatever the number of
                // rows added.
                notifListRecyclerViewAdapter.notifyItemInserted(pageNo * 10);

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // Failure keeps any rows already shown; the empty view appears only when nothing
                // has been loaded.
                if (pushNotificationResponses.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                    rv_notif_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Customer is checked first and sends sector "C", then employee with "E"; with neither set it
     * sends "N" and an empty user number.
     */
    private NotificationRequestBean getNotificationRequestBean(){
        if(conUser != null){
            return new NotificationRequestBean(getMainActivity().getUUID(),conUser,"C",prefHelper.getApplicationLanguage());
        }else if(empUser != null){
            return new NotificationRequestBean(getMainActivity().getUUID(),empUser,"E",prefHelper.getApplicationLanguage());
        }else{
            return new NotificationRequestBean(getMainActivity().getUUID(),"","N",prefHelper.getApplicationLanguage());
        }
    }

    /**
     * Same customer-first order as getNotificationRequestBean, but gives null instead of an empty
     * string when no user is set.
     */
    private String getUserNumber(){
        if(conUser != null){
            return conUser;
        }else if(empUser != null){
            return empUser;
        }else{
            return null;
        }
    }

    /**
     * Gives the same sector letters as the request bean, but null rather than "N" when no user is
     * set.
     */
    private String getSector(){
        if(conUser != null){
            return "C";
        }else if(empUser != null){
            return "E";
        }else{
            return null;
        }
    }

    /**
     * Both callbacks are empty, so a failed update is not reported and the local list is not
     * restored.
     */
    private void updateNotification(String id, String status){
        WebServiceConsumer dockService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        dockService.updateNotification(new NotificationUpdateBean(id,status),new Callback<Object>() {
            @Override
            public void success(Object objects, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    // Marks the notification as read and opens the screen matching its type
    private void openNotification(GetNotificationResponse notification) {
        // The READ update is sent before navigating and for every type, including types the switch
        // below does not handle.
        updateNotification(notification.getId(),READ_STATUS);
        // Switching on a String throws NullPointerException when the type is null; unmatched types
        // fall through without opening any screen.
        switch (notification.getType()) {
            case "EDR":
                // Opens duty resumption with the stored employee data rather than anything carried
                // in the notification.
                getDockActivity().addDockableFragment(DutyResumptionFragment.newInstance(prefHelper.getEmpUser().getData()));
                break;
            case "EPM":
                // Clears the stored permission list before opening PermissionFragment for the
                // notification's user number.
                prefHelper.putPermissionList(null);
                    getDockActivity().addDockableFragment(PermissionFragment.newInstance(notification.getUserNo()));
                break;
            case "EWP":
        // Opens the workflow pager for the notification's user number, with the pending-workflow
        // label as its second argument.
        getDockActivity().addDockableFragment(WorkflowPagerFragmentNew.newInstance(notification.getUserNo(),getString(R.string.pendingwf)));
                break;
            case "CBL":
                // The customer types CBL, CBD and COB read the customer number and QID from stored
                // preferences, so they rely on a stored customer record.
                getDockActivity().addDockableFragment(BillHistoryFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID(), "", ""));
                break;
            case "CBD":
                // The bill detail screen takes its electricity number from the notification's
                // nData, so CBD notifications need that object present.
                NotificationDataBean nData = notification.getnData();
                getDockActivity().addDockableFragment(BillPagerFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),nData.getElectricityNo(),prefHelper.getConUser().getData().getQID(),"","","",null));
                break;
            case "COB":
                getDockActivity().addDockableFragment(OutstandingBillsPagerFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),prefHelper.getConUser().getData().getQID(),"","","",""));
                break;
            // IO, TO and TAI share one detail screen, filled from the notification's own type,
            // title, date, description and image URL.
            case "IO":
            case "TO":
            case "TAI":
                getDockActivity().addDockableFragment(NotificationDetailFragment.newInstance(notification.getType(), notification.getTitle(), notification.getDate(),
                        notification.getDescription(),notification.getImageUrl()));
                break;

        }

    }
}
