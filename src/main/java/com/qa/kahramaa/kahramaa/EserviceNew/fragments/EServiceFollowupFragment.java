/*
 * Shows a customer's service follow-up requests as a paged list and lets the user filter it. When
 * the view is created, setData either restores rows cached in prefHelper, or runs a chain of calls
 * that loads the filter options one after another (parent numbers, request numbers, request types,
 * statuses) and then asks getFollowups for page 1. getFollowups adds each returned page to the
 * shared items list, hands it to the adapter and caches the rows, the page number and the filter
 * label. Endless-scroll listeners raise pgNo and call getFollowups again while doLoadMore is true
 * and the main activity is not loading. A filter choice comes back from the dialog as a
 * colon-separated string, which clears items, resets pgNo and restarts paging with the new
 * criteria.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EserviceFollowupFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.FollowUpRecylerViewAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEservicefollowUp;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFollowUpParentNoList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFollowUpStatus;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupParentNoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestNoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse.RequestType;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupStatusWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EServiceFollowupFragment extends BaseFragment{

    @InjectView(R.id.followup_list)
    RecyclerView followup_list;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    /**
     * Bundle keys that newInstance writes the arguments under; onViewCreated reads back QID,
     * CUSTNO and REQUESTNO.
     */
    public  static  String QID="qid";
    public  static  String CUSTNO="custno";
    private String parentNo;
    public  static  String REQUESTNO="requestNo";
    /**
     * Current filter criteria, sent with every page request; an empty string means the criterion
     * is not applied.
     */
    private String requestNo, requestType,statusType,statusId;
    /**
     * parentNoList and requestIdList are filled by the option calls, and parentNos and requestIds
     * are pointed at them once each call returns, so the filter dialog receives the filled lists.
     */
    private ArrayList<String> parentNos, parentNoList, requestIdList;
    /**
     * Starts as an empty list so showFilter has a list to pass even if the request-number call
     * fails, because that failure path does not reassign requestIds.
     */
    private ArrayList<String> requestIds = new ArrayList<String>();
    /**
     * Only requestTypes gets an initial empty list; requestTypeList is created in setData, and a
     * failed type call leaves requestTypes as this empty list.
     */
    private ArrayList<RequestType> requestTypeList, requestTypes = new ArrayList<RequestType>();
    private ArrayList<EserviceFollowupStatusWebResponse.StatusType> statusTypeList;
    /**
     * Rows from every page loaded for the current filter, in load order. The adapter, the row
     * click handlers and the prefHelper cache all use this list, and it is replaced with a new
     * empty list whenever a filter is submitted.
     */
    private  ArrayList<FollowUpInfoCustom> items;
    private  ArrayList<FollowUpInfoCustom> followUpInfos;
    private ArrayList<String> serviceTypeItems;
    private List<String> serviceTypeItemsId;
    private  String lang;
    private  LinearLayoutManager lLayout;
    FollowUpRecylerViewAdapter rvAdapter;
    public  static  String REQUESTID="requestid";
    public  static  String REQUESTTYPE="requesttype";
    public  static  String REQUESTSTATUS="requeststatus";
    public  static  String FOLLOWUP="followup";
    public  static  String PARENTNO="parentno";
    private  String qID, custNo;
    /**
     * Packs the arguments into a Bundle under the static keys. A non-empty requestNo limits the
     * screen to one request: onViewCreated hides the filter row and setData skips the cache.
     */
    public static EServiceFollowupFragment newInstance(
            ArrayList<FollowUpInfoCustom> followUpInfos,
            ArrayList<String> parentNoList,
            ArrayList<String> requestIds,
            ArrayList<RequestType> requestTypes, String qId, String custNo,String  requestNo) {

        EServiceFollowupFragment frag = new EServiceFollowupFragment ();
        Bundle args = new Bundle();
        args.putSerializable(REQUESTNO,requestNo);
        args.putSerializable(QID,qId);
        args.putSerializable(CUSTNO,custNo);
        args.putSerializable(FOLLOWUP, followUpInfos);
        args.putSerializable(PARENTNO,parentNoList );
        args.putSerializable(REQUESTID,requestIds );
        args.putSerializable(REQUESTTYPE, requestTypes);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Logs a screen event with the customer number only when a user with data is stored; any
     * exception from logging is caught and printed, so the screen still resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.e_service_follow),
                        prefHelper.getConUser().getData().getCustomerNumber());
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sets up the title bar and the list, reads the arguments, and then fills the list through
     * setData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.servicetracking));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The same layout manager is given to every EndlessRecyclerViewScrollListener added later,
        // so they all watch the same list.
        lLayout = new LinearLayoutManager(getDockActivity());
        followup_list.setHasFixedSize(true);
        followup_list.setLayoutManager(lLayout);
        qID = getArguments().getString(QID);
        custNo = getArguments().getString(CUSTNO);
        requestNo=getArguments().getString(REQUESTNO);
        // With a request number, the filter row is hidden and the list stays fixed to that
        // request; otherwise the row is shown and requestNo is set to empty so later page requests
        // send no request number.
        if(!requestNo.isEmpty()){
            ll_electricity_number.setVisibility(View.GONE);
            requestNo=getArguments().getString(REQUESTNO);
        }else {
            ll_electricity_number.setVisibility(View.VISIBLE);
            requestNo="";
        }

        // items must exist before setData, because the fresh branch hands it to the adapter and
        // the page callbacks add to it; the cache branch replaces it.
        items = new ArrayList<FollowUpInfoCustom>();
        setData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Routes clicks on the filter row to onClick.
     */
    @Override
    protected void setListeners() {
        ll_electricity_number.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followup_request, null);
    }

    /**
     * Only the filter row is handled; it opens the filter dialog, posted to the UI thread, and any
     * exception from posting is printed instead of thrown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_electricity_number:
                try {
                    getDockActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFilter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Number of the last page requested, starting at 1. Each load-more raises it before the
     * request, and a failed later page lowers it again in getFollowups.
     */
    private int pgNo = 1;
    /**
     * Set to false when a page comes back empty, which stops further load-more requests until a
     * non-empty page or a submitted filter sets it back to true.
     */
    private Boolean doLoadMore = true;
    /**
     * Chooses between a fresh load and the cached rows, and wires the adapter and the scroll
     * listener for whichever is used.
     */
    private void setData() {
        try {
            // A fresh load runs when nothing is cached or a request number was passed, so a
            // single-request screen never shows rows cached from the general list.
            if (prefHelper.getCacheFollowUpInfoList() == null || !requestNo.isEmpty()){
                parentNoList = new ArrayList<String>();
                requestIdList = new ArrayList<String>();
                requestTypeList = new ArrayList<RequestType>();
                statusTypeList = new ArrayList<EserviceFollowupStatusWebResponse.StatusType>();
                lang = prefHelper.getApplicationLanguage();
                // The adapter is given items and requestTypeList while they are still empty; each
                // getFollowups response later passes items to it again through setData.
                rvAdapter = new FollowUpRecylerViewAdapter(getDockActivity(), items, requestTypeList);
                followup_list.setAdapter(rvAdapter);
                // Starts the asynchronous option chain, which ends by requesting page 1; the
                // criteria below are reset for the later load-more requests.
                getParentNoList(custNo);
                requestType="";
                parentNo="";
                statusId="";
                statusType="";
                // Load-more is skipped while doLoadMore is false or the main activity is loading.
                // Otherwise pgNo is raised first, so after page 1 the next request asks for page 2
                // with the current criteria.
                followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                    @Override
                    public void onLoadMore(int page) {
                        if(doLoadMore){
                            if(!getMainActivity().loading) {
                                pgNo++;
                                getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang,statusId);
                            }
                        }
                    }
                });
            }else {
                // With a cached list, the previous rows, their last page and the filter label are
                // restored and no option or page request is made; paging goes on after that page.
                et_electricity_number.setText(prefHelper.getEserviceFollowUpFilter());
                if (prefHelper.getCacheFollowUpInfoList() != null) {
                    items = (ArrayList<FollowUpInfoCustom>)prefHelper.getCacheFollowUpInfoList();
                    pgNo = prefHelper.getFollowUpPgNo();
                }
                // No option calls run in this branch, so on a new view these lists are created
                // empty and the filter dialog opens with no parent numbers, request numbers,
                // request types or statuses to choose from.
                if (parentNoList == null) parentNoList = new ArrayList<String>();
                if (requestIdList == null) requestIdList = new ArrayList<String>();
                if (requestTypeList == null) requestTypeList = new ArrayList<RequestType>();
                if (statusTypeList == null) statusTypeList = new ArrayList<EserviceFollowupStatusWebResponse.StatusType>();
                parentNos = parentNoList;
                requestIds = requestIdList;
                requestTypes = requestTypeList;
                lang = prefHelper.getApplicationLanguage();
                // Pages after the cached ones are requested with an empty parent number and
                // request type.
                requestType="";
                parentNo="";
                rvAdapter = new FollowUpRecylerViewAdapter(getDockActivity(), items, requestTypes);
                rvAdapter.notifyDataSetChanged();
                followup_list.setAdapter(rvAdapter);
                followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                    @Override
                    public void onLoadMore(int page) {
                        if(doLoadMore){
                            if(!getMainActivity().loading) {
                                // Continues from the cached page: if the cache holds page 3, the
                                // next scroll requests page 4.
                                pgNo = pgNo+1;
                                getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang,statusId);
                            }
                        }
                    }
                });
                // Rows are clickable here without a page request, because the cached rows are
                // never passed through getFollowups in this branch.
                rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        FollowUpInfoCustom item = items.get(position);
                        switch (view.getId()) {

                            case R.id.ll_detail:
                                // A ServiceType_ID equal to "101", ignoring case, opens
                                // ServiceConnectionFragment with the request ID. Any other value
                                // opens EServiceFollowupDetailFragment with the row, the request
                                // types, the last page response and the row position.
                                if(item.getServiceType_ID().equalsIgnoreCase("101")){
                                    getDockActivity().addDockableFragment(ServiceConnectionFragment.newInstance(item.getRequestID()));
                                }else if(!item.getServiceType_ID().equalsIgnoreCase("101")){
                                    getDockActivity().addDockableFragment(EServiceFollowupDetailFragment.newInstance(item,
                                            requestTypes, eserviceFollowupWebResponse,position));
                                }
                                break;
                        }
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Parsed response of the most recent successful page request, replaced on every success; the
     * detail fragment receives this one response, not the pages loaded before it.
     */
    EserviceFollowupWebResponse eserviceFollowupWebResponse;
    // Loads the filter options in sequence (parent numbers, request numbers, request types, statuses), then the first page
    private void getParentNoList(String custno) {
        // Starts the loading indicator for the whole chain; none of the option calls finish it,
        // and getFollowups skips a second start while loading is set, so it stays on until the
        // first page's callback calls loadingFinished.
        loadingStarted();
        BeanFollowUpParentNoList beanFollowUpParentNoList = new BeanFollowUpParentNoList(custno);
        // The response arrives as a plain Object, so it is written back to JSON and parsed into
        // the typed response class with Gson; each callback below does the same.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .followUpParentNoList(beanFollowUpParentNoList, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        EserviceFollowupParentNoWebResponse parentNoWebResponse=gson.fromJson(json, EserviceFollowupParentNoWebResponse.class);
                        if(parentNoWebResponse.getFollowUPParentLists().size()>0) {
                            for (int i = 0; i < parentNoWebResponse.getFollowUPParentLists().size(); i++) {
                                // Parent numbers are added in the order the server returns them.
                                parentNoList.add( parentNoWebResponse.getFollowUPParentLists().get(i).getParentNo());
                            }
                        }
                        parentNos=parentNoList;
                       getRequetNoList(custno);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed call still moves on to the next call, so one failed option call
                        // does not keep the first page from being requested.
                        parentNos=parentNoList;
                        getRequetNoList(custno);
                    }
                });

    }

    private void getRequetNoList(String custno) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .followUpRequestNumber(new BeanFollowUpParentNoList(custno), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        EserviceFollowupRequestNoWebResponse requestNoWebResponse=gson.fromJson(json, EserviceFollowupRequestNoWebResponse.class);
                        if(requestNoWebResponse.getFollowUPResquestList().size()>0) {
                            for (int i = 0; i < requestNoWebResponse.getFollowUPResquestList().size(); i++) {
                                // Request numbers are added to the list created in setData, in
                                // server order.
                                requestIdList.add( requestNoWebResponse.getFollowUPResquestList().get(i).getRequestNumber());
                            }
                        }
                        requestIds = requestIdList;
                         getRequetTypeList(custno);
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // On failure requestIds keeps its earlier value and the chain continues
                        // with the request types.
                        getRequetTypeList(custno);
                    }
                });

    }

    private void getRequetTypeList(String custno) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .followUpRequestType( new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        EserviceFollowupRequestTypeWebResponse requestTypeWebResponse=gson.fromJson(json, EserviceFollowupRequestTypeWebResponse.class);
                        if(requestTypeWebResponse.getRequestTypes().size()>0) {
                            for (int i = 0; i < requestTypeWebResponse.getRequestTypes().size(); i++) {
                                // Each RequestType object is kept whole, because the adapter, the
                                // filter dialog and the detail fragment all receive the list.
                                requestTypeList.add( requestTypeWebResponse.getRequestTypes().get(i));
                            }
                        }
                        requestTypes = requestTypeList;
                      getFollowupStatus();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                       getFollowupStatus();
                    }
                });

    }

    /**
     * Last option call of the chain. Parsing of the status response is wrapped in try, so an
     * unexpected response body is printed and page 1 is still requested.
     */
    private void getFollowupStatus() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .followUpStatus(new BeanFollowUpStatus() , new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        try {
                            EserviceFollowupStatusWebResponse statusTypeWebResponse=gson.fromJson(json, EserviceFollowupStatusWebResponse.class);
                            if(statusTypeWebResponse.getStatusTypes().size()>0) {
                                for (int i = 0; i < statusTypeWebResponse.getStatusTypes().size(); i++) {
                                    statusTypeList.add( statusTypeWebResponse.getStatusTypes().get(i));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Page 1 is requested with an empty parent number and request type, the
                        // current requestNo, and statusType in the last argument.
                        getFollowups(qID, custNo, "", requestNo, "",1, lang,statusType);
                    }
                    @Override
                    public void failure(RetrofitError error) {
                  getFollowups(qID, custNo, "", requestNo, "",1, lang,statusType);
                    }
                });

    }

    /**
     * Opens the filter dialog with the current option lists; the user's choice comes back as one
     * string through messageReceived.
     */
    private void showFilter() {
        final EserviceFollowupFilterDialog eserviceFollowupFilterDialog = new EserviceFollowupFilterDialog(getDockActivity(), parentNos,requestIds,requestTypes,statusTypeList);
        eserviceFollowupFilterDialog.setOnSubmitActionListener(new IMessage() {

            @Override
            public void messageReceived(String msg) {

                // A new filter starts from an empty list at page 1. The adapter is given the empty
                // list at once so the shown rows always match items.
                items = new ArrayList<FollowUpInfoCustom>();
                rvAdapter.setData(items);
                rvAdapter.notifyDataSetChanged();
                eserviceFollowupFilterDialog.dismiss();
                // A submitted filter always starts again from page 1.
                pgNo = 1;
                // An empty message clears every criterion; any other message is split into fields.
                if (!msg.isEmpty()) {
                    doLoadMore = true;
                    // Message format: parentNo:requestNo:requestType:statusType:statusId
                    String[] parts = msg.split(":");
                    if (parts[0] == null) {
                        parentNo = "";
                    } else parentNo = parts[0].trim();
                    if (parts[1] == null) {
                        requestNo = "";
                    } else requestNo = parts[1].trim();
                    if (parts[2] == null) {
                        requestType = "";
                    } else requestType = parts[2].trim();
                    if (parts[3] == null) {
                        statusId = "";
                        statusType="";
                    } else {
                        statusId = parts[4].trim();
                        statusType = parts[3].trim();
                    }

                    // The label lists only the criteria that are set: parentNo "P1" and statusType
                    // "Open" with the rest empty gives "P1 / Open".
                    List<String> labelParts = new ArrayList<>();
                    for (String part : new String[]{parentNo, requestNo, requestType, statusType}) {
                        if (!part.isEmpty()) labelParts.add(part);
                    }
                    et_electricity_number.setText(TextUtils.join(" / ", labelParts));
                    getFollowups(qID, custNo, parentNo, requestNo, requestType,pgNo, lang,statusId);
                } else {
                    // Clearing resets all five criteria, requests page 1 with none of them, and
                    // shows the filter string as the label.
                    doLoadMore = true;
                    parentNo ="";
                    requestNo ="";
                    requestType ="";
                    statusType ="";
                    statusId ="";
                    getFollowups(qID, custNo, parentNo, requestNo,requestType, pgNo, lang,statusId);
                    et_electricity_number.setText(getString(R.string.filter));
                }
                // Removing the earlier listeners leaves one listener, so each load-more raises
                // pgNo once and sends the new criteria.
                followup_list.clearOnScrollListeners();
                followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                    @Override
                    public void onLoadMore(int page) {
                        if (doLoadMore) {
                            if (!getMainActivity().loading) {
                                pgNo++;
                                getFollowups(qID, custNo, parentNo,requestNo, requestType, pgNo, lang,statusId);
                            }
                        }
                    }
                });
            }
        });
        eserviceFollowupFilterDialog.show(getDockActivity().getFragmentManager(), "");
    }
    /**
     * The parameters shadow the fields of the same names; the page number is final so the failure
     * callback can compare the page it asked for with the current field.
     */
    private void getFollowups(String qId, String custNo,  final String parentNo, final String requestNo, final String requestType,final int pgNo, String lang, final String statusId) {
        // The indicator is started only when it is not already on, for example when the option
        // chain started it for the first page.
        if(!getMainActivity().loading) {
            loadingStarted();
        }
        BeanEservicefollowUp beanEservicefollowUp=new BeanEservicefollowUp(qId, custNo,parentNo,requestNo,requestType,pgNo,lang,statusId);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .eservicefollowUp(beanEservicefollowUp, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        // Stored in the field before the rows are read, so the click handler
                        // passes the detail fragment the response that was just loaded.
                        eserviceFollowupWebResponse=gson.fromJson(json, EserviceFollowupWebResponse.class);
                        try {
                             // A non-null list, even an empty one, shows the list and hides the
                             // empty view before the rows are handled.
                             if (eserviceFollowupWebResponse.getFollowUPList() != null) {
                                 followup_list.setVisibility(View.VISIBLE);
                                 empty.setVisibility(View.GONE);
                                 if(eserviceFollowupWebResponse.getFollowUPList().size()>0) {
                                     for (int i = 0; i < eserviceFollowupWebResponse.getFollowUPList().size(); i++) {
                                         EserviceFollowupWebResponse.FollowUPList followUPList;
                                         followUPList = eserviceFollowupWebResponse.getFollowUPList().get(i);
                                         // Each server entry is copied into a FollowUpInfoCustom
                                         // and added to the end of items, so page 2 rows follow
                                         // page 1 rows.
                                         FollowUpInfoCustom followUpInfoCustom = new FollowUpInfoCustom(followUPList.getInNumber(), followUPList.getServiceType_ID(), followUPList.getStatusID(), followUPList.getRequestId(),
                                                 followUPList.getServiceType(), followUPList.getCreatedDate(), followUPList.getElectricityNo(), followUPList.getStatusDescription(), followUPList.getStatus(),
                                                 followUPList.getCustomerName(), followUPList.getCustomerNumber(), followUPList.getBillNo(), followUPList.getWaterNo(), followUPList.getIsPayable(),
                                                 followUPList.getE_Status_EN(), followUPList.getE_Status_AR(), followUPList.getW_Status_EN(), followUPList.getW_Status_AR(),followUPList.getCancelStatus());
                                         items.add(followUpInfoCustom);
                                     }
                                     // Only a non-empty page re-enables paging and writes the
                                     // accumulated rows, their last page and the current label to
                                     // prefHelper. The cache branch of setData restores from
                                     // exactly these values.
                                     doLoadMore = true;
                                     rvAdapter.setData(items);
                                     prefHelper.putFollowUpInfoList(items);
                                     prefHelper.setFollowUpPgNo(pgNo);
                                     prefHelper.putEserviceFollowUpFilter(et_electricity_number.getText().toString());
                                     rvAdapter.notifyDataSetChanged();
                                 }else{
                                     // An empty page stops paging. The empty view appears only
                                     // when page 1 is empty and nothing is loaded, so an empty
                                     // later page leaves the loaded rows on screen.
                                     doLoadMore = false;
                                     if (items.size()==0){
                                         rvAdapter.setData(items);
                                         rvAdapter.notifyDataSetChanged();
                                     }
                                     if(pgNo == 1 && items.size()==0){
                                         followup_list.setVisibility(View.GONE);
                                         empty.setVisibility(View.VISIBLE);
                                     }
                                 }
                             }else{
                                 // With no list in the response, the adapter is cleared only when
                                 // items is already empty, and the list is hidden and the empty
                                 // view shown whatever the page.
                                 if (items.size()==0){
                                     rvAdapter.setData(items);
                                     rvAdapter.notifyDataSetChanged();
                                 }
                                 followup_list.setVisibility(View.GONE);
                                 empty.setVisibility(View.VISIBLE);
                             }
                            // Set again after every response, replacing the earlier listener; it
                            // reads items at click time, so positions match the rows shown, and
                            // the type ID "101" choice works as in setData.
                            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    FollowUpInfoCustom item = items.get(position);
                                    switch (view.getId()) {
                                        case R.id.ll_detail:
                                            if(item.getServiceType_ID().equalsIgnoreCase("101")){
                                                getDockActivity().addDockableFragment(ServiceConnectionFragment.newInstance(item.getRequestID()));
                                             }else if(!item.getServiceType_ID().equalsIgnoreCase("101")){
                                            getDockActivity().addDockableFragment(EServiceFollowupDetailFragment.newInstance(item,
                                                    requestTypes, eserviceFollowupWebResponse,position));
                                            }
                                            break;
                                    }
                                }
                            });
                            // Both the normal path and the exception path end the loading
                            // indicator, so a parsing error does not leave it on.
                            loadingFinished();
                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request shows the empty view only when no rows are loaded, and
                        // a failed later page can be requested again.
                        loadingFinished();
                        // For example, if the field is 3 and the request for page 3 fails, the
                        // field goes back to 2 and the next scroll asks for page 3 again. Page 1
                        // is never lowered, and the field is left alone if a newer request has
                        // already changed it.
                        if (pgNo > 1 && EServiceFollowupFragment.this.pgNo == pgNo) {
                            EServiceFollowupFragment.this.pgNo = pgNo - 1;
                        }
                        if (items.size() == 0) {
                            followup_list.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * Filter row that opens the dialog; it is hidden when the fragment was opened for a single
     * request number.
     */
    @InjectView(R.id.ll_electricity_number)
    LinearLayout  ll_electricity_number;

}
