/*
 * Builds the checklist from one of two sources and turns the user's choice into a callback.
 * onCreateView wires the views. Then displaySortedList copies the caller's rows, or
 * validateEasyMoveOut posts the numbers and, on success, showData keeps the allowed entries. Both
 * paths fill the shared eMoveElectricityLists, hand it to an EasyMoveOutAdapter and attach a
 * search filter. The request button runs validateRequest, which totals the checked rows and opens
 * EasyMoveOutAlertDialog; its confirmation passes the list and pinNumber to mListener.
 * setOnSubmitActionListener has to be called before the request button or back key is used,
 * because mListener is called without a null check.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackEasyMoveOut;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.EasyMoveOutAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultipleEMoveOutValidationWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateEasyMoveOut;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Full-screen dialog that lists electricity numbers for easy move-out and lets the user check
 * which to request. It is filled from a list prepared by the caller or, when that list is null or
 * empty, from the validation service. The framework recreates it through the no-argument
 * constructor, which leaves its fields unset; its state comes only through the other constructor,
 * so the lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class EasyMoutDialogFragment extends DialogFragment implements View.OnClickListener {



    /**
     * Context for views, animations, the loading indicator, the service call and the confirmation
     * dialog. It is null after framework recreation, which onCreateView uses as its signal to
     * close.
     */
    private DockActivity dockActivity;
    /**
     * Read only for the application language that picks the header arrow. showData reads the
     * language through dockActivity.prefHelper instead.
     */
    private BasePreferenceHelper preferenceHelper;
    private ImageButton header_btn_left;
    RecyclerView meter_list;
    AnyEditTextView et_search;
    TextView empty;
    TextView message;
    AnyTextView tv_btn_request;
    AnyTextView termsText;
    Animation slideUp, slideDown;
    View line;
    /**
     * PIN from the first entry of a successful validation response, handed to mListener on
     * confirmation. It stays empty when the rows come from the caller's list.
     */
    String pinNumber = "";

    /**
     * Rows the adapter shows and whose check flags validateRequest counts and resetData clears.
     * displaySortedList or showData replaces it with a new list each time either runs.
     */
    List<BeanEMoveElectricityList> eMoveElectricityLists;
    /**
     * Electricity numbers sent to the validation service when no prepared list is given.
     */
    ArrayList<BeanElectricityNo> data;


    EasyMoveOutAdapter easyMoveOutAdapter;
    /**
     * Rows prepared by the caller. They are only read; displaySortedList builds new beans from
     * them, so checking rows in this dialog leaves these objects' flags as they were.
     */
    List<BeanEMoveElectricityList> easyMoveOutEnabledNumbers;
    /**
     * Receives the outcome: the row list with the PIN on confirmation, or null with an empty PIN
     * when nothing is checked or the back key is pressed.
     */
    ICallbackEasyMoveOut mListener;

    public EasyMoutDialogFragment() {
    }

    @SuppressLint("ValidFragment")
   public EasyMoutDialogFragment(DockActivity dockActivity, ArrayList<BeanElectricityNo> data, List<BeanEMoveElectricityList> easyMoveOutEnabledNumbers, BasePreferenceHelper preferenceHelper) {
       this.dockActivity = dockActivity;
       this.data = data;
       this.easyMoveOutEnabledNumbers = easyMoveOutEnabledNumbers;
       this.preferenceHelper = preferenceHelper;

    }


    /**
     * Uses a plain Dialog with the fragment's theme. The back key is redirected to resetData and
     * does not call the default handler, so pressing back does not cancel the dialog by itself; it
     * only clears checks and notifies the listener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                resetData();

            }
        };
        return  dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Window features have to be requested before content is added. The fragment sets the
        // returned view on the dialog only after onCreateView, so this call comes in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied;
        // onStart sizes the window to the full screen instead.
        View dialogView = inflater.inflate(R.layout.easy_m_out, null);
        header_btn_left = (ImageButton) dialogView.findViewById(R.id.header_btn_left);
        meter_list = (RecyclerView) dialogView.findViewById(R.id.meter_list);
        et_search = (AnyEditTextView) dialogView.findViewById(R.id.et_search);
        termsText = (AnyTextView) dialogView.findViewById(R.id.termsText);
        empty = (TextView) dialogView.findViewById(R.id.empty);
        message = (TextView) dialogView.findViewById(R.id.message);
        line = dialogView.findViewById(R.id.line);
        tv_btn_request = (AnyTextView) dialogView.findViewById(R.id.tv_btn_request);


        slideUp = AnimationUtils.loadAnimation(dockActivity, R.anim.modal_in);
        slideDown = AnimationUtils.loadAnimation(dockActivity, R.anim.modal_out);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(dockActivity);
        meter_list.setLayoutManager(mLayoutManager);
        meter_list.addItemDecoration(new DividerItemDecoration(dockActivity, LinearLayoutManager.VERTICAL));
        meter_list.setItemAnimator(new DefaultItemAnimator());

        // English gets the back arrow; any other language gets the forward arrow, so the icon
        // points the right way in a right-to-left layout.
        if (preferenceHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            header_btn_left.setImageResource(R.drawable.back_arrows);
        } else {
            header_btn_left.setImageResource(R.drawable.forward_arrow);
        }

        header_btn_left.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);

        // A non-empty prepared list is shown at once without a network call. Otherwise the service
        // is asked which of the numbers in data allow easy move-out.
        if (easyMoveOutEnabledNumbers != null && easyMoveOutEnabledNumbers.size() > 0) {
            displaySortedList();
        } else{
            validateEasyMoveOut(data);
        }

        return dialogView;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_btn_left:
                dismiss();
                break;
            case R.id.tv_btn_request:
                validateRequest();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * DialogFragment shows the dialog in super.onStart, so the window exists by now. Setting
     * match-parent size and a white background here makes it fill the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * Puts the host activity back on AppTheme when the dialog goes away. The null check covers a
     * dismiss after the fragment is detached.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(getActivity()!= null){
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

    /**
     * Has to be called before the user can press the request button or the back key, as both paths
     * call the listener directly.
     */
    public void setOnSubmitActionListener(ICallbackEasyMoveOut emoveout) {
        mListener = emoveout;
    }

    /**
     * Does nothing when no rows are loaded yet. The click already arrives on the UI thread, so
     * runOnUiThread runs the block at once, and an exception thrown inside it reaches the catch
     * below, which logs it and closes the dialog.
     */
    private void validateRequest(){

        if (eMoveElectricityLists != null && eMoveElectricityLists.size() > 0) {
            try {
                dockActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        int count = 0;
                        double consumptionElDouble = 0;
                        double consumptionWtDouble = 0;
                        double estimatedFinalBillDouble = 0;
                        double estimatedElBillDouble = 0;
                        double estimatedWaterBillDouble = 0;
                        double estimatedTotalBillDouble = 0;

                        // Each checked row adds its six figures, parsed from strings; a null
                        // figure is skipped. For example, two checked rows with electricity bills
                        // "120.5" and "79.5" give estimatedElBillDouble 200.0, passed on as
                        // "200.0". A non-numeric string throws here and ends in the catch.
                        for (int i = 0; i < eMoveElectricityLists.size(); i++) {
                            if (eMoveElectricityLists.get(i).isCheck()) {
                                count++;
                                if (eMoveElectricityLists.get(i).getEstimatedConsumptionEl() != null) {
                                    consumptionElDouble = consumptionElDouble + Double.parseDouble(eMoveElectricityLists.get(i).getEstimatedConsumptionEl());
                                }

                                if (eMoveElectricityLists.get(i).getElectricityBill() != null) {
                                    estimatedElBillDouble = estimatedElBillDouble + Double.parseDouble(eMoveElectricityLists.get(i).getElectricityBill());
                                }

                                if (eMoveElectricityLists.get(i).getEstimatedConsumptionWt() != null) {
                                    consumptionWtDouble = consumptionWtDouble + Double.parseDouble(eMoveElectricityLists.get(i).getEstimatedConsumptionWt());
                                }

                                if (eMoveElectricityLists.get(i).getEstimatedFinalBill() != null) {
                                    estimatedFinalBillDouble = estimatedFinalBillDouble + Double.parseDouble(eMoveElectricityLists.get(i).getEstimatedFinalBill());
                                }

                                if (eMoveElectricityLists.get(i).getWaterBill() != null) {
                                    estimatedWaterBillDouble = estimatedWaterBillDouble + Double.parseDouble(eMoveElectricityLists.get(i).getWaterBill());
                                }

                                if (eMoveElectricityLists.get(i).getTotalBillAmount() != null) {
                                    estimatedTotalBillDouble = estimatedTotalBillDouble + Double.parseDouble(eMoveElectricityLists.get(i).getTotalBillAmount());
                                }

                            }
                        }

                        // With no checked rows the listener gets null and an empty PIN right away,
                        // and no confirmation dialog is shown.
                        if (count > 0) {

                            final EasyMoveOutAlertDialog alertEasyMove = new EasyMoveOutAlertDialog(dockActivity, String.valueOf(consumptionElDouble), String.valueOf(consumptionWtDouble), String.valueOf(estimatedFinalBillDouble), 1, String.valueOf(estimatedElBillDouble), String.valueOf(estimatedWaterBillDouble), String.valueOf(estimatedTotalBillDouble));
                            // Any non-null reply from the confirmation dialog hands over the whole
                            // list, unchecked rows included, so the listener has to read each
                            // row's check flag itself.
                            alertEasyMove.setOnSubmitActionListener(new IMessage() {
                                @Override
                                public void messageReceived(String string) {
                                    if (string != null) {
                                        mListener.messageReceived(eMoveElectricityLists, pinNumber);
                                        alertEasyMove.dismiss();
                                    }

                                }
                            });

                            alertEasyMove.show(dockActivity.getFragmentManager(), "");
                        } else {
                            mListener.messageReceived(null, "");

                        }

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                dismiss();
            }

        }
    }


    /**
     * Tells the listener first, with the same null list and empty PIN that validateRequest sends
     * when nothing is checked. It then clears every row's check flag, so rows show unchecked if
     * the list is displayed again.
     */
    private void resetData() {
        mListener.messageReceived(null, "");
        try{
            if (eMoveElectricityLists != null && eMoveElectricityLists.size() > 0) {

                for (int i = 0; i < eMoveElectricityLists.size(); i++) {
                    eMoveElectricityLists.get(i).setCheck(false);
                }

            }}catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Copies each caller row into a new bean whose id is its index as a string, keeping the row's
     * check flag. For example, three caller rows with only the second checked give ids "0", "1"
     * and "2", with only "1" starting checked.
     */
    private void displaySortedList() {
        eMoveElectricityLists = new ArrayList<BeanEMoveElectricityList>();

        for(int i=0;i< easyMoveOutEnabledNumbers.size(); i++){
            if(easyMoveOutEnabledNumbers.get(i).isCheck()){


                BeanEMoveElectricityList beanEMoveElectricityList = new BeanEMoveElectricityList(Integer.toString(i),
                        easyMoveOutEnabledNumbers.get(i).getElectricityNo(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedConsumptionEl(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedConsumptionWt(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedFinalBill(), true, easyMoveOutEnabledNumbers.get(i).getPremiseType(), easyMoveOutEnabledNumbers.get(i).getArea(), easyMoveOutEnabledNumbers.get(i).getElectricityBill(), easyMoveOutEnabledNumbers.get(i).getWaterBill(), easyMoveOutEnabledNumbers.get(i).getTotalBillAmount());
                eMoveElectricityLists.add(beanEMoveElectricityList);

            }else{

                BeanEMoveElectricityList beanEMoveElectricityList = new BeanEMoveElectricityList(Integer.toString(i),easyMoveOutEnabledNumbers.get(i).getElectricityNo(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedConsumptionEl(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedConsumptionWt(),
                        easyMoveOutEnabledNumbers.get(i).getEstimatedFinalBill(), false, easyMoveOutEnabledNumbers.get(i).getPremiseType(), easyMoveOutEnabledNumbers.get(i).getArea(), easyMoveOutEnabledNumbers.get(i).getElectricityBill(), easyMoveOutEnabledNumbers.get(i).getWaterBill(), easyMoveOutEnabledNumbers.get(i).getTotalBillAmount());

                eMoveElectricityLists.add(beanEMoveElectricityList);
            }

        }



        easyMoveOutAdapter = new EasyMoveOutAdapter(dockActivity, eMoveElectricityLists);
        meter_list.setAdapter(easyMoveOutAdapter);
        // Any check change shows and enables the request button, even when the last check was just
        // removed. validateRequest then handles a zero count by sending null to the listener.
        easyMoveOutAdapter.setOnItemClickListener(new EasyMoveOutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {

                int count = 0;
                for (int i = 0; i < eMoveElectricityLists.size(); i++) {
                    if (eMoveElectricityLists.get(i).isCheck()) {
                        count++;
                    }

                }

                tv_btn_request.setVisibility(View.VISIBLE);
                tv_btn_request.setEnabled(true);

            }
        });


        // Every edit of the search text refilters the adapter with the full current text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                easyMoveOutAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Keeps only entries whose easy move-out flag is set, and every new row starts unchecked. The
     * id is the entry's index in the response, so ids can have gaps: with three entries where the
     * second is not allowed, the ids are "0" and "2".
     */
    private void showData(BeanMultipleEMoveOutValidationWebResponse response) {


        eMoveElectricityLists = new ArrayList<BeanEMoveElectricityList>();

        if (response.getData() != null && response.getData().size() > 0) {

            for (int i = 0; i < response.getData().size(); i++) {
                if (response.getData().get(i).getIsEasyMoveOutAllowed()) {
                    BeanEMoveElectricityList beanEMoveElectricityList;
                    // Premise type and area come from the English fields for "en" and from the
                    // Arabic fields otherwise. The electricity bill amount fills both the
                    // estimated final bill and the electricity bill positions of the bean.
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        beanEMoveElectricityList = new BeanEMoveElectricityList(Integer.toString(i), response.getData().get(i).getParentNumber(), response.getData().get(i).getConsumptionEL(), response.getData().get(i).getConsumptionWT(), response.getData().get(i).getELBillAmount(), false, response.getData().get(i).getPremiseTypeEN(), response.getData().get(i).getAreaEN(), response.getData().get(i).getELBillAmount(), String.valueOf(response.getData().get(i).getWTBillAmount()), response.getData().get(i).getTotalDueAmount());
                    } else {
                        beanEMoveElectricityList = new BeanEMoveElectricityList(Integer.toString(i), response.getData().get(i).getParentNumber(), response.getData().get(i).getConsumptionEL(), response.getData().get(i).getConsumptionWT(), response.getData().get(i).getELBillAmount(), false, response.getData().get(i).getPremiseTypeAR(), response.getData().get(i).getAreaAR(), response.getData().get(i).getELBillAmount(), String.valueOf(response.getData().get(i).getWTBillAmount()), response.getData().get(i).getTotalDueAmount());
                    }

                    eMoveElectricityLists.add(beanEMoveElectricityList);
                }

            }
        }

        // When no entry is allowed, the list stays empty and the empty view shows the description
        // text instead.
        if (eMoveElectricityLists.size() > 0) {
            empty.setVisibility(View.GONE);

        } else {
            empty.setVisibility(View.VISIBLE);
            empty.setText(getString(R.string.emoveout_description_2));
        }

        easyMoveOutAdapter = new EasyMoveOutAdapter(dockActivity, eMoveElectricityLists);
        meter_list.setAdapter(easyMoveOutAdapter);
        // Unlike the caller-list path, the request button here is hidden and disabled again once
        // no row is checked. For example, checking one row shows it, and unchecking that row hides
        // it.
        easyMoveOutAdapter.setOnItemClickListener(new EasyMoveOutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {

                int count = 0;
                for (int i = 0; i < eMoveElectricityLists.size(); i++) {
                    if (eMoveElectricityLists.get(i).isCheck()) {
                        count++;
                    }

                }

                if (count == 0) {
                    tv_btn_request.setVisibility(View.GONE);
                    tv_btn_request.setEnabled(false);
                } else {
                    tv_btn_request.setVisibility(View.VISIBLE);
                    tv_btn_request.setEnabled(true);
                }
            }
        });


        // Every edit of the search text refilters the adapter with the full current text.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                easyMoveOutAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }



    /**
     * Collects the electricity numbers as strings and posts them with the app serial. When data is
     * null or empty, no request is made and nothing is added to the list or the empty view.
     */
    public void validateEasyMoveOut(ArrayList<BeanElectricityNo> data) {

        try {
            List<String> selectedList = new ArrayList<String>();

            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    selectedList.add(data.get(i).getElectricityNo());
                }

                Callback<Object> callback = new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        // Retrofit delivers an untyped object here, so it is written back to JSON
                        // and read into the typed response bean. The loading indicator is ended
                        // before parsing, so it stops even if parsing fails.
                        Gson gson=new Gson();
                        String s= gson.toJson(object);
                        dockActivity.onLoadingFinished();
                        BeanMultipleEMoveOutValidationWebResponse multipleEMoveOutValidation = gson.fromJson(s, BeanMultipleEMoveOutValidationWebResponse.class);

                        try{
                            // The error code is parsed as a double and truncated, so "0" and "0.0"
                            // both count as success. A null or non-numeric code throws and is only
                            // logged, with no alert shown.
                            if ((Double.valueOf(Double.parseDouble(multipleEMoveOutValidation.getErrorCode()))).intValue() == 0) {
                                // On success with data, the PIN is taken from the first entry
                                // before showData builds the rows. A null data list instead shows
                                // an alert with the survey_no_question text, and the list stays
                                // empty.
                                if(multipleEMoveOutValidation.getData()!= null) {
                                    if (multipleEMoveOutValidation.getData().size() > 0) {
                                        pinNumber = multipleEMoveOutValidation.getData().get(0).getPIN();
                                    }

                                    showData(multipleEMoveOutValidation);
                                }else{
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                    final String alertPositive = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.moveout));
                                    alertDialogBuilder.setMessage(getString(R.string.survey_no_question));
                                    alertDialogBuilder.setPositiveButton(alertPositive, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });

                                    final AlertDialog dialog = alertDialogBuilder.create();
                                    // Touching outside does not close the alert, so the user has
                                    // to press OK to close it.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }

                            } else {

                                // A non-zero error code shows the generic request-failed alert and
                                // leaves the list empty.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                final String alertPositive = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.moveout));
                                alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));
                                alertDialogBuilder.setPositiveButton(alertPositive, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });

                                final AlertDialog dialog = alertDialogBuilder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dockActivity.onLoadingFinished();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        final String alertPositive = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.moveout));
                        alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));
                        alertDialogBuilder.setPositiveButton(alertPositive, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });

                        final AlertDialog dialog = alertDialogBuilder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                };

                // The loading indicator starts before the call; each branch of the callback ends
                // it before doing anything else.
                dockActivity.onLoadingStarted();
                WebServiceConsumer restService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
                restService.validateEasyMoveOut(new BeanValidateEasyMoveOut(dockActivity.prefHelper.getAppSerial(), selectedList), callback);
            }
        }catch (Exception e){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
            final String alertPositive = getString(R.string.dialog_ok);
            alertDialogBuilder.setTitle(getString(R.string.moveout));
            alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));
            alertDialogBuilder.setPositiveButton(alertPositive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

    }




}
