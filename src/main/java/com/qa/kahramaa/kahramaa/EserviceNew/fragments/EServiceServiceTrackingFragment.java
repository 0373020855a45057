/*
 * Shows a customer's e-service follow-up requests in a paged RecyclerView, with a filter dialog
 * and a cache in prefHelper so a recreated screen can restore its rows. onViewCreated either loads
 * page 1 or rebuilds the list from the cache, then starts four lookup requests whose callbacks
 * fill the lists the filter dialog gets. Each page comes from getFollowups, whose success callback
 * appends rows to items, hands them to the adapter, saves the cache and attaches the row click
 * handler. Scroll listeners and filter submits share pgNo, doLoadMore and the filter fields. A
 * scroll starts a page only while the static MainActivity.loading flag is false.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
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
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupStatusWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fields hold two sets of lookup lists. parentNoList, requestIdList and requestTypeList are
 * filled by the request callbacks, while parentNos, requestIds and requestTypes are set to point
 * at those same list objects, so rows appended later show through both names.
 */
public class EServiceServiceTrackingFragment extends BaseFragment {
    @InjectView(R.id.followup_list)
    RecyclerView followup_list;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Bundle keys used by newInstance; onViewCreated reads QID, CUSTNO and REQUESTNO back.
     */
    public static String QID = "qid";
    public static String CUSTNO = "custno";
    public static String REQUESTNO = "requestNo";
    /**
     * Rows shown in the list. The adapter is given this same list through setData, so appends in
     * getFollowups reach it; a filter submit replaces it with a new empty list and hands that one
     * over too.
     */
    private ArrayList<FollowUpInfoCustom> items;
    private ArrayList<String> parentNos;
    private ArrayList<String> requestIds = new ArrayList<>();
    /**
     * requestNo starts as the argument value and is overwritten by each filter submit, so paging
     * always sends the current filter's request number.
     */
    private String qID, custNo, requestNo;
    private String parentNo, requestType;
    private ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypes = new ArrayList<>();
    private LinearLayoutManager lLayout;
    FollowUpRecylerViewAdapter rvAdapter;
    private String lang;
    /**
     * Parsed response of the last successful page, passed with a row's position to the detail
     * screen; it stays null until a page has loaded in this instance.
     */
    EserviceFollowupWebResponse eserviceFollowupWebResponse;
    /**
     * Page number for requests. It is raised before each scroll request and, after a failed later
     * page, lowered again by getFollowups so the same page is asked for next.
     */
    private int pgNo = 1;
    /**
     * Cleared when a page comes back empty, which stops every scroll listener from asking for
     * more; a filter submit or a non-empty page sets it again.
     */
    private Boolean doLoadMore = true;
   /**
    * The lookup callbacks append to these lists. onViewCreated creates new ones before each lookup
    * fetch, except requestIdList, which is created once here.
    */
   private ArrayList<FollowUpInfoCustom> followUpInfos;
   private ArrayList<String> parentNoList;
   private ArrayList<String> requestIdList = new ArrayList<>();
    private ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeList;
    /**
     * statusId is what page requests send as the status after the first load; statusType is shown
     * in the filter label.
     */
    private String statusId, statusType;
    private ArrayList<EserviceFollowupStatusWebResponse.StatusType> statusTypeList;
    private List<String> serviceTypeItemsId;
    private ArrayList<String> serviceTypeItems;

    /**
     * Packs every argument as Serializable under the keys declared below. Those static key strings
     * are set when the class loads, so they are ready before this runs.
     */
    public static EServiceServiceTrackingFragment newInstance(ArrayList<FollowUpInfoCustom> followUpInfos, ArrayList<String> parentNoList,
                                                              ArrayList<String> requestIdList, ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestType, String qID, String custNo, String requestNo) {
        EServiceServiceTrackingFragment fragment = new EServiceServiceTrackingFragment();
        Bundle b = new Bundle();
        b.putSerializable(REQUESTNO, requestNo);
        b.putSerializable(QID, qID);
        b.putSerializable(CUSTNO, custNo);
        b.putSerializable(FOLLOWUP, followUpInfos);
        b.putSerializable(PARENTNO, parentNoList);
        b.putSerializable(REQUESTID, requestIdList);
        b.putSerializable(REQUESTTYPE, requestType);
        fragment.setArguments(b);
        return fragment;
    }

    public static String FOLLOWUP = "followup";
    public static String PARENTNO = "parentno";
    public static String REQUESTID = "requestid";
    public static String REQUESTTYPE = "requesttype";
    public static String REQUESTSTATUS = "requeststatus";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_followup, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the title bar with the service tracking heading and a back button, and hides the
        // footer, header image and settings button for this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.servicetracking));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // This one layout manager is set on the list and passed to each scroll listener created
        // below and in onClick.
        lLayout = new LinearLayoutManager(getDockActivity());

        followup_list.setHasFixedSize(true);
        followup_list.setLayoutManager(lLayout);
        qID = getArguments().getString(QID);
        custNo = getArguments().getString(CUSTNO);
        requestNo = getArguments().getString(REQUESTNO);

        // requestNo must not be null, since isEmpty is called on it. A given request number hides
        // the filter row and is sent with every page request; an empty one shows the row so the
        // filter dialog can be opened.
        if (!requestNo.isEmpty()) {
            ll_electricity_number.setVisibility(View.GONE);
            requestNo = getArguments().getString(REQUESTNO);
        } else {
            ll_electricity_number.setVisibility(View.VISIBLE);
            requestNo = "";
        }

        // items starts empty in both branches; the cached branch replaces it with the stored list.
        items = new ArrayList<>();
        // With no cached list, this branch fetches page 1 and the filter lookup lists. Otherwise
        // it rebuilds the adapter from the cache and fetches only the filter lookup lists that
        // this fragment has not loaded yet.
        if (prefHelper.getCacheFollowUpInfoList() == null) {

            parentNoList = new ArrayList<>();
            requestTypeList = new ArrayList<>();
            statusTypeList = new ArrayList<>();

            lang = prefHelper.getApplicationLanguage();
            rvAdapter = new FollowUpRecylerViewAdapter(getDockActivity(), items, requestTypeList);
            // The adapter starts over the empty items list, and getFollowups fills that same list.
            followup_list.setAdapter(rvAdapter);

            // The filter fields are only reset to "" below, so this first call passes literal ""
            // values for parentNo and requestType. It loads page 1, so paging goes on from there,
            // also when a cancelled request dropped the stored rows while the screen was kept.
            pgNo = 1;
            getFollowups(qID, custNo, "", requestNo, "", 1, lang, statusType);

            // The four lookups are asynchronous, so their callbacks may arrive in any order and
            // after the first page.
            getParentNoList(custNo);
            getRequestNoList(custNo);
            getRequestTypeList(custNo);
            getFollowupStatus();


            // These resets run before any callback can fire, since Retrofit delivers callbacks
            // later on the main thread, so scroll requests start with no parent number, request
            // type or status.
            parentNo = "";
            requestType = "";
            statusId = "";
            statusType = "";

            // The next page comes from pgNo rather than the listener's page number, so a page
            // lowered after a failure is asked for again. A request starts only while doLoadMore
            // is true and MainActivity.loading is false.
            followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        getMainActivity();
                        if (!MainActivity.loading) {
                            pgNo = pgNo + 1;
                            getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, statusId);
                        }
                    }
                }
            });
        } else {
            // Restores the list, its last page and the filter label that getFollowups saved, also
            // in a new screen opened while they are stored. Paging then continues after that page,
            // with empty parentNo and requestType.
            et_electricity_number.setText(prefHelper.getEserviceFollowUpFilter());
            if (prefHelper.getCacheFollowUpInfoList() != null) {
                // The cached list becomes items, so new pages append after the restored rows, and
                // pgNo resumes from the last page saved. Example: three cached pages give pgNo 3,
                // so the next scroll asks for page 4.
                items = (ArrayList<FollowUpInfoCustom>) prefHelper.getCacheFollowUpInfoList();
                pgNo = prefHelper.getFollowUpPgNo();
            }
            // parentNoList is null only on a new fragment instance; a view recreated on the same
            // instance keeps the lists already filled and skips the lookups.
            if (parentNoList == null) {
                parentNoList = new ArrayList<>();
                requestTypeList = new ArrayList<>();
                statusTypeList = new ArrayList<>();
                getParentNoList(custNo);
                getRequestNoList(custNo);
                getRequestTypeList(custNo);
                getFollowupStatus();
            }
            // These point at the same list objects, so lookups still running fill what the filter
            // dialog is given.
            parentNos = parentNoList;
            requestIds = requestIdList;
            requestTypes = requestTypeList;
            lang = prefHelper.getApplicationLanguage();
            parentNo = "";
            requestType = "";
            // The adapter is built over the restored items and the request type list, which may
            // still be filling.
            rvAdapter = new FollowUpRecylerViewAdapter(getDockActivity(), items, requestTypes);
            rvAdapter.notifyDataSetChanged();
            followup_list.setAdapter(rvAdapter);

            followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        getMainActivity();
                        if (!MainActivity.loading) {
                            pgNo = pgNo + 1;
                            getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, statusId);
                        }
                    }
                }
            });


            // No getFollowups success callback runs in this branch, so the row click listener must
            // be attached here.
            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // position indexes items, which holds every loaded page. Service type ID 101
                    // opens ServiceConnectionFragment with the request ID; any other type opens
                    // the detail screen with the row, the request types, the last page response
                    // and the position.
                    FollowUpInfoCustom item = items.get(position);
                    if (itemView.getId() == R.id.ll_detail) {
                        if (item.getServiceType_ID().equalsIgnoreCase("101")) {
                            getDockActivity().addDockableFragment(ServiceConnectionFragment.newInstance(item.getRequestID()));
                        }else if (!item.getServiceType_ID().equalsIgnoreCase("101")) {
                            getDockActivity().addDockableFragment(EServiceFollowupDetailFragment.newInstance(item, requestTypes, eserviceFollowupWebResponse, position));
                        }
                    }
                }


            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {
        // Makes this fragment the click handler for the filter row; the tap is handled in onClick.
        ll_electricity_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_electricity_number) {
            // The dialog gets the lookup lists as they stand when the filter row is tapped.
            final EserviceFollowupFilterDialog eserviceFollowupFilterDialog = new EserviceFollowupFilterDialog(getDockActivity(), parentNos, requestIds, requestTypes, statusTypeList);
            eserviceFollowupFilterDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    // A submit starts a fresh list at page 1, so results for the new filter do not
                    // append to the old rows. The adapter is given the empty list at once, so the
                    // shown rows always match items.
                    items = new ArrayList<>();
                    // Handing the empty list over before the request means a failed reload leaves
                    // no old rows on screen.
                    rvAdapter.setData(items);
                    eserviceFollowupFilterDialog.dismiss();
                    pgNo = 1;
                    if (!message.isEmpty()) {
                        doLoadMore = true;
                        // parentNo:requestNo:requestType:statusType:statusId
                        String strings[] = message.split(":");
                        if (strings[0] == null) {
                            parentNo = "";
                        } else {
                            parentNo = strings[0].trim();
                        }

                        if (strings[1] == null) {
                            requestNo = "";
                        } else {
                            requestNo = strings[1].trim();
                        }

                        if (strings[2] == null) {
                            requestType = "";
                        } else {
                            requestType = strings[2].trim();
                        }

                        if (strings[3] == null) {
                            statusType = "";
                            statusId = "";
                        } else {
                            // A chosen status sends its ID with the request and shows its name in
                            // the label.
                            statusId = strings[4].trim();
                            statusType = strings[3].trim();
                        }

                        // The label joins the set fields with " / ". For example, parentNo "P1",
                        // empty requestNo, requestType "T" and statusType "Open" give "P1 / T /
                        // Open"; one set field shows alone, and none gives "".
                        List<String> labelParts = new ArrayList<>();
                        for (String part : new String[]{parentNo, requestNo, requestType, statusType}) {
                            if (!part.isEmpty()) labelParts.add(part);
                        }
                        et_electricity_number.setText(TextUtils.join(" / ", labelParts));

                        // Loads page 1 for the new filter; its success callback saves the label
                        // set above together with the rows.
                        getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, statusId);

                    } else {
                        // An empty message clears every filter field, including a request number
                        // that came from the arguments, and reloads page 1 with no filter.
                        doLoadMore = true;
                        parentNo = "";
                        requestNo = "";
                        requestType = "";
                        statusType = "";
                        statusId = "";
                        getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, statusId);
                        // The label is set after the request starts, but the success callback runs
                        // later on the main thread, so the cache still saves this label.
                        et_electricity_number.setText(getString(R.string.filter));
                    }

                    // Dropping the old listeners before adding one leaves a single listener asking
                    // for pages under the new filter.
                    followup_list.clearOnScrollListeners();
                    followup_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int page) {
                            if (doLoadMore) {
                                getMainActivity();
                                if (!MainActivity.loading) {
                                    pgNo = pgNo + 1;
                                    getFollowups(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, statusId);
                                }
                            }
                        }
                    });
                }

            });

            eserviceFollowupFilterDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }

    /**
     * Appends parent numbers to parentNoList without clearing it, then points parentNos at that
     * same list. If the response has no list, the exception is printed and parentNos is left
     * unchanged. A failed request only points parentNos at that list.
     */
    private void getParentNoList(String custNo) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").followUpParentNoList(new BeanFollowUpParentNoList(custNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The untyped body is turned back into JSON and parsed into the typed response
                // class.
                EserviceFollowupParentNoWebResponse eserviceFollowupParentNoWebResponse = gson.fromJson(gson.toJson(o), EserviceFollowupParentNoWebResponse.class);
                try {
                    if (eserviceFollowupParentNoWebResponse.getFollowUPParentLists().size() > 0) {
                        for (int i = 0; i < eserviceFollowupParentNoWebResponse.getFollowUPParentLists().size(); i++) {
                            parentNoList.add(eserviceFollowupParentNoWebResponse.getFollowUPParentLists().get(i).getParentNo());
                        }
                    }
                    parentNos = parentNoList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                parentNos = parentNoList;
            }
        });
    }

    /**
     * Appends each request number from the response to requestIdList and points requestIds at it
     * for the filter dialog. A response without a list throws inside the try and is only printed;
     * a failed request changes nothing, so requestIds keeps the list it already had.
     */
    private void getRequestNoList(String custNo) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").followUpRequestNumber(new BeanFollowUpParentNoList(custNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                EserviceFollowupRequestNoWebResponse eserviceFollowupRequestNoWebResponse = gson.fromJson(gson.toJson(o), EserviceFollowupRequestNoWebResponse.class);
                try {
                    if (eserviceFollowupRequestNoWebResponse.getFollowUPResquestList().size() > 0) {
                        for (int i = 0; i < eserviceFollowupRequestNoWebResponse.getFollowUPResquestList().size(); i++) {
                            requestIdList.add(eserviceFollowupRequestNoWebResponse.getFollowUPResquestList().get(i).getRequestNumber());
                        }
                    }
                    requestIds = requestIdList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Appends each RequestType object from the response to requestTypeList and points requestTypes
     * at it. Both the filter dialog and the adapter in onViewCreated were given this same list
     * object. A response without a list is only printed, and a failed request leaves the list as
     * it is.
     */
    private void getRequestTypeList(String custNo) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").followUpRequestType(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                EserviceFollowupRequestTypeWebResponse eserviceFollowupRequestTypeWebResponse = gson.fromJson(gson.toJson(o), EserviceFollowupRequestTypeWebResponse.class);
                try {
                    if (eserviceFollowupRequestTypeWebResponse.getRequestTypes().size() > 0) {
                        for (int i = 0; i < eserviceFollowupRequestTypeWebResponse.getRequestTypes().size(); i++) {
                            requestTypeList.add(eserviceFollowupRequestTypeWebResponse.getRequestTypes().get(i));
                        }
                    }
                    requestTypes = requestTypeList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Fetches the request statuses for the filter dialog. Error code 0 appends each status to
     * statusTypeList, which the dialog receives directly; any other code shows a dialog with the
     * EN message when the app language is "en" and the AR message otherwise. A network failure
     * leaves the list as it is.
     */
    private void getFollowupStatus() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").followUpStatus(new BeanFollowUpStatus(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                EserviceFollowupStatusWebResponse eserviceFollowupStatusWebResponse = gson.fromJson(gson.toJson(o), EserviceFollowupStatusWebResponse.class);
                try {
                    switch (eserviceFollowupStatusWebResponse.getErrorCode()) {
                        case 0:
                            if (eserviceFollowupStatusWebResponse.getStatusTypes().size() > 0) {
                                for (int i = 0; i < eserviceFollowupStatusWebResponse.getStatusTypes().size(); i++) {
                                    statusTypeList.add(eserviceFollowupStatusWebResponse.getStatusTypes().get(i));
                                }
                            }
                            break;
                        default:
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String message = null;
                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = eserviceFollowupStatusWebResponse.getENErrorMessage();
                            } else {
                                message = eserviceFollowupStatusWebResponse.getARErrorMessage();
                            }
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }


    /**
     * Requests one page of follow-ups with the given filter and handles the reply. The parameters
     * shadow the fields, so inside the callbacks pgNo is the page this call asked for, not the
     * current field value. The loading indicator is started only when MainActivity.loading is
     * false, and both callbacks finish it.
     */
    private void getFollowups(String qID, final String custNo, String parentNo, String requestNo, String requestType, int pgNo, String lang, String status) {
        getMainActivity();
        if (!MainActivity.loading) {
            loadingStarted();
        }

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").eservicefollowUp(new BeanEservicefollowUp(qID, custNo, parentNo, requestNo, requestType, pgNo, lang, status), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final Gson gson = new Gson();
                // The untyped body is turned back into JSON and then parsed into the typed
                // response class.
                final String json = gson.toJson(o);
                loadingFinished();
                // Kept in the field so row clicks can hand the latest page response to the detail
                // screen.
                eserviceFollowupWebResponse = gson.fromJson(json, EserviceFollowupWebResponse.class);
                try {
                    switch (eserviceFollowupWebResponse.getErrorCode()) {
                        case 0:
                            if (eserviceFollowupWebResponse.getFollowUPList() != null) {
                                followup_list.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                if (eserviceFollowupWebResponse.getFollowUPList().size() > 0) {
                                    // Each returned row is appended, so page 2 follows page 1 in
                                    // the same list.
                                    for (int i = 0; i < eserviceFollowupWebResponse.getFollowUPList().size(); i++) {
                                        EserviceFollowupWebResponse.FollowUPList followuUpDetails = eserviceFollowupWebResponse.getFollowUPList().get(i);
                                        items.add(new FollowUpInfoCustom(followuUpDetails.getInNumber(), followuUpDetails.getServiceType_ID(),
                                                followuUpDetails.getStatusID(), followuUpDetails.getRequestId(), followuUpDetails.getServiceType(),
                                                followuUpDetails.getCreatedDate(), followuUpDetails.getElectricityNo(), followuUpDetails.getStatusDescription(),
                                                followuUpDetails.getStatus(), followuUpDetails.getCustomerName(), followuUpDetails.getCustomerNumber(), followuUpDetails.getBillNo(), followuUpDetails.getWaterNo(), followuUpDetails.getIsPayable(), followuUpDetails.getE_Status_EN(), followuUpDetails.getE_Status_AR(), followuUpDetails.getW_Status_EN(), followuUpDetails.getW_Status_AR(), followuUpDetails.getCancelStatus()));
                                    }
                                    // A non-empty page means more may follow, so scrolling is
                                    // turned back on.
                                    doLoadMore = true;
                                    rvAdapter.setData(items);
                                    // The cache holds every page loaded so far, the last of them,
                                    // and the current filter label. onViewCreated restores them
                                    // when the fragment is recreated.
                                    prefHelper.putFollowUpInfoList(items);
                                    // The saved page is the one this call requested, which
                                    // onViewCreated restores into pgNo.
                                    prefHelper.setFollowUpPgNo(pgNo);
                                    prefHelper.putEserviceFollowUpFilter(et_electricity_number.getText().toString());
                                    rvAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty page means the end was reached, so scrolling stops
                                    // asking for pages. With no rows at all the adapter gets the
                                    // empty list, and the empty view shows only when that was page
                                    // 1; an empty later page keeps the loaded rows on screen.
                                    doLoadMore = false;
                                    if (items.size() == 0) {
                                        rvAdapter.setData(items);
                                        rvAdapter.notifyDataSetChanged();
                                    }

                                    if (pgNo == 1 && items.size() == 0) {
                                        followup_list.setVisibility(View.GONE);
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A missing list shows the empty view and hides the list, even
                                // when earlier pages are loaded.
                                if (items.size() == 0) {
                                    rvAdapter.setData(items);
                                    rvAdapter.notifyDataSetChanged();
                                }
                                followup_list.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            }


                            break;
                        // Any non-zero error code shows the server message in a dialog that closes
                        // only through its button, then shows the empty view in place of the list.
                        default:
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String message = null;
                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = eserviceFollowupWebResponse.getENErrorMessage();
                            } else {
                                message = eserviceFollowupWebResponse.getARErrorMessage();
                            }
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            if (items.size() == 0) {
                                rvAdapter.setData(items);
                                rvAdapter.notifyDataSetChanged();
                            }
                            followup_list.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    // A parse or view error here is only printed, and the click listener below is
                    // still attached.
                    e.printStackTrace();
                }

                // Each successful reply sets a new listener in place of the previous one. It reads
                // the items field at click time, so it follows a new list put in place by a filter
                // submit.
                rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        FollowUpInfoCustom item = items.get(position);
                        if (itemView.getId() == R.id.ll_detail) {
                            if (item.getServiceType_ID().equalsIgnoreCase("101")) {
                                getDockActivity().addDockableFragment(ServiceConnectionFragment.newInstance(item.getRequestID()));
                            } else if (!item.getServiceType_ID().equalsIgnoreCase("101")) {
                                getDockActivity().addDockableFragment(EServiceFollowupDetailFragment.newInstance(item, requestTypes, eserviceFollowupWebResponse, position));
                            }
                        }
                    }


                });


            }


            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                // A network failure shows the empty view only when no rows are loaded, and a
                // failed later page can be requested again.
                if (pgNo > 1 && EServiceServiceTrackingFragment.this.pgNo == pgNo) {
                    EServiceServiceTrackingFragment.this.pgNo = pgNo - 1;
                }
                if (items.size() == 0) {
                    followup_list.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
