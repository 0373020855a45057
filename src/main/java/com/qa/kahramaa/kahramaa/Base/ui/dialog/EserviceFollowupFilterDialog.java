/*
 * Shows a filter dialog near the top of the screen for e-service follow-up requests: an
 * autocomplete field for the parent number and three spinners for request number, request type and
 * status. The caller passes the four option lists through the constructor, and onCreateView builds
 * each control from them, with labels in English or Arabic according to the stored application
 * language. Each spinner selection is stored in a field, and the request button joins the stored
 * values into one string for the listener registered with setOnSubmitActionListener. Clear empties
 * the stored values and rebuilds the three spinners from the same lists. The activity theme is set
 * back to the app theme when the dialog is dismissed or detached.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupStatusWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EserviceFollowupFilterDialog extends DialogFragment implements View.OnClickListener {

    private LinearLayout ll_electArea;
    private TextView tv_btn_cancel, tv_btn_request,tv_btn_clear;
    private Spinner parent_no_spinner, request_id_spinner,request_type_spinner,request_statustype_spinner;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Host activity from the constructor, needed for preferences, adapters and analytics; a null
     * value means the framework recreated the dialog.
     */
    private DockActivity dockActivity;
    IMessage mListener;
    /**
     * Option lists from the constructor, kept so that Clear can rebuild the spinners from them.
     */
    ArrayList<String>  parentNoItems;
    ArrayList<String> requestIdItems;
    ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItems;
    ArrayList<EserviceFollowupStatusWebResponse.StatusType> statusTypesItems;
    String parentNo;

    /**
     * The current choices stay null until the user picks one or after Clear, and become a single
     * space when the request is sent without a choice.
     */
    String requestId;
    String requestType;
    String statusID;
    String statusType=null;

    /**
     * No-argument constructor for framework recreation; it leaves dockActivity and every list
     * null, so onCreateView closes the dialog straight away.
     */
    public EserviceFollowupFilterDialog() {
    }

    /**
     * Keeps references to the caller's lists, so changes the caller makes later also appear when
     * Clear rebuilds the spinners.
     */
    @SuppressLint("ValidFragment")
    public EserviceFollowupFilterDialog(DockActivity dockActivity,ArrayList<String> parentNoItems,
                                        ArrayList<String> requestIdItems,
                                        ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItems,
                                        ArrayList<EserviceFollowupStatusWebResponse.StatusType> requestStatusTypeItems) {
        this.dockActivity = dockActivity;
        this.parentNoItems=parentNoItems;
        this.requestIdItems=requestIdItems;
        this.requestTypeItems=requestTypeItems;
        this.statusTypesItems=requestStatusTypeItems;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Transparent window background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // The vertical margin is a fraction of the container height, so 0.10 moves the
        // top-anchored window down by ten percent of the screen.
        window.getAttributes().verticalMargin = 0.10F;

        View view = inflater.inflate(R.layout.dialog_eservice_followup_filter, null);

        ll_electArea = (LinearLayout) view.findViewById(R.id.ll_electArea);
        autoCompleteTextView=(AutoCompleteTextView)view.findViewById(R.id.autoCompleteTextView1);
        parent_no_spinner = (Spinner) view.findViewById(R.id.parent_no_spinner);
        request_id_spinner = (Spinner) view.findViewById(R.id.request_id_spinner);
        request_type_spinner = (Spinner) view.findViewById(R.id.request_type_spinner);
        request_statustype_spinner=(Spinner)view.findViewById(R.id.status_type_spinner);

        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = (TextView) view.findViewById(R.id.tv_btn_clear);

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);

        // The language code is passed to each builder, but each builder reads the language
        // preference again when it picks labels.
        boolean isEnglish = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        String Language=(isEnglish)?"en":"ar";

        setParentNoFilterData(parentNoItems);
        setRequestIdFilterData(Language,parentNoItems,requestIdItems,requestTypeItems);
        setRequestTypeFilterData(Language,parentNoItems,requestIdItems,requestTypeItems);
        setRequestStatusTypeFilterData(Language,parentNoItems,requestIdItems,requestTypeItems,statusTypesItems);
        return view;
    }

    /**
     * Sets up the parent-number autocomplete. A threshold of 1 starts suggestions after one typed
     * character, and the click and focus listeners open the whole list with nothing typed.
     */
    private void setParentNoFilterData(ArrayList<String> parentNoItem) {
        ArrayAdapter adapter =new ArrayAdapter(dockActivity,R.layout.list_item_search,parentNoItem);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any error from showing the list is only printed, so a tap never crashes the
                    // dialog.
                    autoCompleteTextView.showDropDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        autoCompleteTextView.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when a stored consumer user with data exists, passing that user's customer
            // number; any exception is printed and ignored.
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.e_ser_follow), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request-number spinner from a copy of requestIdItem with the localized hint added
     * at the end; three IDs give four entries, with the hint at index 3.
     */
    private void setRequestIdFilterData(String language,ArrayList<String> parentNoItem,ArrayList<String> requestIdItem,ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItemFilter) {

        ArrayList requestIdItemFilter = new ArrayList(requestIdItem.size());
        for (int i = 0; i < requestIdItem.size(); i++) {
            requestIdItemFilter.add(requestIdItem.get(i));
        }
        // The hint is appended last and selected initially
        requestIdItemFilter.add(getResources().getString(R.string.requestno));
        final ItemTypeSpinnerAdapterUpdated mAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        mAdapter.addItems(requestIdItemFilter);
        request_id_spinner.setAdapter(mAdapter);
        // The first selection is the position equal to the spinner's count, which the listener
        // below treats as no choice.
        int lastItem = request_id_spinner.getCount();
        request_id_spinner.setSelection(lastItem);
        request_id_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the count position and empty source lists, and an empty ID keeps the
                // earlier value; with ["A","","C"], picking index 1 leaves requestId unchanged.
                if (position != request_id_spinner.getCount() && requestIdItem.size() > 0) {
                    if (!requestIdItem.get(position).isEmpty()) {
                        requestId = requestIdItem.get(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds two parallel lists, localized status names and their status IDs, each ending in the
     * hint or an empty ID so both have the same length.
     */
    private void setRequestStatusTypeFilterData(String language,ArrayList<String> parentNoItem, ArrayList<String> requestIdItem,
                                                ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItemFilter,
                                                ArrayList<EserviceFollowupStatusWebResponse.StatusType> requestStatusTypeItems ) {

        ArrayList statusTypeItemFilter = new ArrayList(statusTypesItems.size());
        ArrayList statusTypeIDItemFilter = new ArrayList(statusTypesItems.size());

        for (int i = 0; i < requestStatusTypeItems.size(); i++) {
            if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                statusTypeItemFilter.add(requestStatusTypeItems.get(i).getStatusName_EN());

            } else {
                statusTypeItemFilter.add(requestStatusTypeItems.get(i).getStatusName_AR());

            }
            statusTypeIDItemFilter.add(requestStatusTypeItems.get(i).getStatusID());
        }
        statusTypeItemFilter.add(getResources().getString(R.string.status));
        statusTypeIDItemFilter.add("");
        final ItemTypeSpinnerAdapterUpdated mAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        mAdapter.addItems(statusTypeItemFilter);
        request_statustype_spinner.setAdapter(mAdapter);
        int lastItem = request_statustype_spinner.getCount();
        request_statustype_spinner.setSelection(lastItem);
        request_statustype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For a real choice, the name and its ID come from the source item at the same
                // position; index 2 sets statusType to that item's name and statusID to that
                // item's ID.
                if (position != request_statustype_spinner.getCount() && requestStatusTypeItems.size() > 0) {
                    if (!((String) statusTypeItemFilter.get(position)).isEmpty()) {
                        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            statusType = requestStatusTypeItems.get(position).getStatusName_EN();
                        } else {
                            statusType = requestStatusTypeItems.get(position).getStatusName_AR();
                        }
                        statusID=requestStatusTypeItems.get(position).getStatusID();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Builds the request-type spinner from localized type names plus the trailing hint; only the
     * chosen name is stored, with no ID.
     */
    private void setRequestTypeFilterData(String language,ArrayList<String> parentNoItem, ArrayList<String> requestIdItem,ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypeItems) {

        ArrayList requestTypeItem = new ArrayList(requestTypeItems.size());
        for (int i = 0; i < requestTypeItems.size(); i++) {
            if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            {
                requestTypeItem.add(requestTypeItems.get(i).getRequestTypeName_EN());
            }
            else
            {
                requestTypeItem.add(requestTypeItems.get(i).getRequestTypeName_AR());
            }
        }
        requestTypeItem.add(getResources().getString(R.string.requesttype));
        final ItemTypeSpinnerAdapterUpdated mAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        mAdapter.addItems(requestTypeItem);
        request_type_spinner.setAdapter(mAdapter);
        int lastItem = request_type_spinner.getCount();
        request_type_spinner.setSelection(lastItem);
        request_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Checks the displayed label for emptiness, then takes the stored name again from
                // the source item at the same position in the current language.
                if (position != request_type_spinner.getCount() && requestTypeItem.size() > 0) {
                    if (!((String) requestTypeItem.get(position)).isEmpty()) {
                        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            requestType = requestTypeItems.get(position).getRequestTypeName_EN();
                        } else {
                            requestType = requestTypeItems.get(position).getRequestTypeName_AR();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Missing choices become a single space so the joined string always has five fields;
            // status name and ID default together. With parent "P1" and only type "Water" chosen,
            // the listener gets "P1: :Water: : ".
            case R.id.tv_btn_request:
                if(requestId==null) {
                    requestId=" ";

                }
                if(requestType==null)
                {
                    requestType=" ";

                }
                if(statusType==null)
                {
                    statusType=" ";
                    statusID=" ";
                }

                // Filter values are passed as one colon-separated string
                mListener.messageReceived(autoCompleteTextView.getText().toString()+":"+requestId+":"+requestType+":"+statusType+":"+statusID);
                break;
            case R.id.tv_btn_clear:
                // Clear sets every stored choice to null and empties the parent text, then
                // rebuilds the spinners so each goes back to its first selection; the autocomplete
                // adapter is kept.
                requestId=null;
                requestType=null;
                statusType=null;
                statusID=null;
                autoCompleteTextView.setText("");
                boolean isEnglish = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
                String Language=(isEnglish)?"en":"ar";
                setRequestIdFilterData(Language,parentNoItems,requestIdItems,requestTypeItems);
                setRequestTypeFilterData(Language,parentNoItems,requestIdItems,requestTypeItems);
                setRequestStatusTypeFilterData(Language,parentNoItems,requestIdItems,requestTypeItems,statusTypesItems);
                break;
            case R.id.tv_btn_cancel:
                // Cancel closes the dialog without calling the listener.
                dismiss();
                break;
        }
    }

    /**
     * Must be set before the request button is used, because onClick calls the listener without a
     * null check.
     */
    public void setOnSubmitActionListener(IMessage listener1) {
        mListener = listener1;
    }

    @Override
    public void onDetach() {
        // getActivity can already be null here, so the theme is only restored when an activity is
        // still attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restoring the theme on dismiss as well as on detach covers whichever of the two ends the
        // dialog first.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }


}
