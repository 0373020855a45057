/*
 * Lets the user pick an area from a spinner and type an electricity number, then passes the string
 * "areaNo:number:areaName" to an IMessage listener. When the view is built, the area list comes
 * from the cache in the activity's prefHelper, or is fetched from the web service and cached
 * first; either way showAreaNo fills the spinner. The spinner's listener writes areaNo and
 * areaName, which the request button reads and the clear button resets. The DockActivity must come
 * through the two-argument constructor, and setOnSubmitActionListener must be called before the
 * request button is tapped.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.CustomerAreaListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class PropertiesElectAreaDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the submitted string; it stays null until setOnSubmitActionListener is called, and
     * the request button calls it without a check.
     */
    IMessage mListener;
    private DockActivity dockActivity;
    private LinearLayout ll_electArea;
    private AnyEditTextView et_elecNum;
    private TextView tv_btn_cancel, tv_btn_clear, tv_btn_request;
    private Spinner area_type_spinner;
    private String electricNo;
    private String waterNo = "";
    private CustomerBeanData cusNo;
    /**
     * Rebuilt by each showAreaNo call; the same index names the same area in both lists, but the
     * names list has one extra trailing placeholder.
     */
    ArrayList<String> areaNoItems, areaNamesItems;
    /**
     * Single-space defaults are what gets submitted when the user never picks an area, or clears
     * it.
     */
    String areaNo = " ", areaName = " ";
    ArrayList<String> elecNoItems;

    public PropertiesElectAreaDialog() {
    }

    @SuppressLint("ValidFragment")
    public PropertiesElectAreaDialog(DockActivity dockActivity, CustomerBeanData cusNo) {
        this.dockActivity = dockActivity;
        this.cusNo = cusNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // Shows the dialog on a transparent background, pinned to the top of the screen, with a
        // vertical margin of 0.1, a tenth of the window height.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.verticalMargin = 0.1f;
        View view = inflater.inflate(R.layout.dialog_properties_elect_area, null);
        ll_electArea = (LinearLayout) view.findViewById(R.id.ll_electArea);
        area_type_spinner = (Spinner) view
                .findViewById(R.id.area_type_spinner);
        et_elecNum = (AnyEditTextView) view.findViewById(R.id.et_elecNum);

        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = (TextView) view.findViewById(R.id.tv_btn_clear);
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);

        // Goes to the network only when nothing is cached. Any language other than "en" is sent as
        // "ar".
        if (dockActivity.prefHelper.getConAreaList() == null) {
            String lang = dockActivity.prefHelper.getApplicationLanguage()
                    .equalsIgnoreCase("en") ? "en" : "ar";
            getAreaList(cusNo, lang);
        } else {
            showAreaNo(dockActivity.prefHelper.getConAreaList());
        }
        return view;
    }

    private void getAreaList(CustomerBeanData cusNo, String lang) {
        // The loading indicator started here is stopped in showAreaNo or in the failure callback.
        dockActivity.onLoadingStarted();
        String cusNoo = cusNo != null ? cusNo.getData().getCustomerNumber() :
                String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        WebServiceConsumer webService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webService.getAreaList(String.valueOf(cusNoo), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                // The reply can arrive after the dialog has been detached; showAreaNo calls
                // getResources, which throws once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                // Retrofit hands back an untyped Object, so it is serialized to JSON and parsed
                // again into the typed response before being cached for later openings.
                final CustomerAreaListWebResponse responseObject = gson.fromJson(gson.toJson(response), CustomerAreaListWebResponse.class);
                dockActivity.prefHelper.putConAreaList(responseObject);

                showAreaNo(dockActivity.prefHelper.getConAreaList());
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                dockActivity.onLoadingFinished();
            }
        });
    }

    private void showAreaNo(final CustomerAreaListWebResponse customerAreaListWebResponse) {
        // Without data the loading indicator stops and the spinner is left as it was.
        if (customerAreaListWebResponse.getData() != null) {
            dockActivity.onLoadingFinished();
            area_type_spinner.setVisibility(View.VISIBLE);
            areaNoItems = new ArrayList<String>();
            areaNamesItems = new ArrayList<String>();

            for (int i = 0; i < customerAreaListWebResponse.getData().size(); i++) {
                // Entries with an empty ID are dropped, so list indices differ from the
                // response's. For example, IDs "1", "", "3" give areaNoItems ["1","3"] and names
                // [first, third, placeholder].
                if (!customerAreaListWebResponse.getData().get(i).getID().isEmpty()) {
                    areaNoItems.add(customerAreaListWebResponse.getData().get(i).getID());
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        areaNamesItems.add(customerAreaListWebResponse.getData().get(i).getAreaNameEN());
                    else
                        areaNamesItems.add(customerAreaListWebResponse.getData().get(i).getAreaNameAR());
                }
            }
            // Trailing placeholder entry, selected initially
            areaNamesItems.add(getResources().getString(R.string.areaname));

            ItemTypeSpinnerAdapter dataAdapter = new ItemTypeSpinnerAdapter(dockActivity);
            dataAdapter.addItems(areaNamesItems);

            area_type_spinner.setAdapter(dataAdapter);
            // Selects the position equal to the spinner's count, which the listener below treats
            // as no choice, so the placeholder shows first.
            area_type_spinner.setSelection(area_type_spinner.getCount());
            area_type_spinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int pos, long id) {
                            // pos indexes areaNoItems and areaNamesItems, built together above
                            // without the entries whose ID is empty; position getCount() means
                            // nothing is chosen and leaves areaNo and areaName as they were.
                            if (pos != area_type_spinner.getCount()){
                                // Both lists hold only non-empty IDs, so the isEmpty test passes
                                // for any valid position.
                                if (customerAreaListWebResponse.getData().size() > 0 && !areaNoItems.get(pos).isEmpty()){
                                    areaNo = areaNoItems.get(pos);
                                    areaName = areaNamesItems.get(pos);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

        } else {
            dockActivity.onLoadingFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The try block keeps analytics failures from crashing the dialog, including the case
        // where dockActivity is null after the framework recreates the fragment.
        try {
            if (dockActivity.prefHelper.getConUser() != null
                    && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity,
                        this.getClass().getName(), getString(R.string.prop_elec_area),
                        dockActivity.prefHelper.getConUser().getData()
                                .getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_btn_request:
                // For area "12", number "3456" and name "Doha", this sends "12:3456:Doha". With no
                // area chosen it sends " :3456: ". The dialog stays open afterwards.
                mListener.messageReceived(areaNo + ":" + et_elecNum.getText().toString() + ":" + areaName);
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_clear:
                et_elecNum.setText("");
                // Restores the single-space defaults, then rebuilds the spinner from the cache so
                // the placeholder is selected again. With nothing cached, the spinner keeps its
                // current selection.
                areaNo = " ";
                areaName = " ";
                if (dockActivity.prefHelper.getConAreaList() != null) {
                    showAreaNo(dockActivity.prefHelper.getConAreaList());
                }
                break;
        }

    }

    public void setOnSubmitActionListener(IMessage listener) {
        // Replaces any earlier listener, since only one is kept.
        mListener = listener;
    }


    @Override
    public void onDetach() {
        // Sets the host activity's theme back to AppTheme when the dialog detaches. The null check
        // covers an activity that is already gone.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does the same theme reset when the dialog is dismissed, which can happen before detach.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

}
