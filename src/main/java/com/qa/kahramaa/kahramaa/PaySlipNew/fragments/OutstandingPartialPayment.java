/*
 * Shows the payment screen for a chosen set of outstanding bills and starts the payment request.
 * newInstance packs the bills and their total due into the arguments. onViewCreated fills the
 * amount field with that total and locks it, while an asynchronous payment-method lookup decides
 * whether the credit/debit tabs show and may switch cardValue to Debit. onResume attaches the
 * amount and tab listeners, which keep paymentAmount, isValidated and the pay buttons in step with
 * the amount, the minimum and the meter status. Either pay button revalidates and, for a positive
 * amount, posts the request, then passes the returned data to BillsWebViewFragment or shows the
 * server's localized message.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutStandingResponse;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.OutStandingPartialPaymentBean;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PartialPaymentBeanWebResponse;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaymentMethodBeans;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaymentMethodWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class OutstandingPartialPayment extends BaseFragment implements View.OnClickListener {

    /**
     * Last amount read from the field. getPartialPaymentAmount updates it, afterTextChanged resets
     * it to 0 when the field empties, and onClick pays only when it is above zero.
     */
    private int paymentAmount = 0;
    /**
     * Gate for paying, set by setConnectionLogic and by enablePayButton and disablePayButton, and
     * checked together with paymentAmount in onClick.
     */
    private boolean isValidated = false;

    /**
     * Sent as-is as the card type. It stays "Credit" until a tab is picked, or becomes "Debit"
     * when the server enables only debit cards.
     */
    private String cardValue = "Credit";
    List<String> billList = new ArrayList<>();
    /**
     * Bills handed over through newInstance; they go unchanged into the payment request body.
     */
    ArrayList<BeanOutStandingResponse.Data> selectedItemPosList = new ArrayList<>();

    /**
     * Total due read from the arguments and shown as the fixed payment amount.
     */
    int totalDueBill;
    public static String APP_SERIAL = "app_serial";
    public static String CUSTID = "custNo";
    public static String QID = "qid";
    public static String PAGE = "page";
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static String BILL_LIST = "SELECTED_BILL";
    public static String DUE_BILL_AMOUNT = "bill_amount";

    /**
     * Builds the fragment with the chosen bills, stored as a Serializable ArrayList, and their
     * total due; both are read back only once the view exists.
     */
    public static OutstandingPartialPayment newInstance(ArrayList<BeanOutStandingResponse.Data> items, int totalDueBill) {
        OutstandingPartialPayment f = new OutstandingPartialPayment();
        Bundle b = new Bundle();
        b.putInt(DUE_BILL_AMOUNT, totalDueBill);
        b.putInt(DUE_BILL_AMOUNT, totalDueBill);
        b.putSerializable(BILL_LIST, items);
        f.setArguments(b);
        return f;
    }


    @Override
    protected void setListeners() {
    }

    @InjectView(R.id.btn_pay_amount)
    AnyTextView btn_pay_amount;

    @InjectView(R.id.pay_btn_top)
    AnyTextView pay_btn_top;

    @InjectView(R.id.pay_amount_text)
    AnyEditTextView pay_amount_text;

    @InjectView(R.id.debit_card)
    CustomTab debit_card;

    @InjectView(R.id.credit_card)
    CustomTab credit_card;

    @InjectView(R.id.mainLayout)
    ConstraintLayout mainLayout;

    @InjectView(R.id.card_tabs)
    CustomTabGroup card_tabs;

    @InjectView(R.id.payment_method)
    AnyTextView payment_method;

    @InjectView(R.id.error_message)
    AnyTextView error_message;

    @InjectView(R.id.back_image)
    ImageView back_image;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partial_payment, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.pay_bill));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        setBackImage();
        // Starts the payment-method lookup. Its callback can arrive after the argument handling
        // below and changes only the tab visibility and cardValue.
        getPaymentMethods();

        // Any failure here, such as absent arguments, is only logged, leaving the empty bill list,
        // a total of 0 and the field as inflated.
        try {
            selectedItemPosList = (ArrayList<BeanOutStandingResponse.Data>) getArguments().getSerializable(BILL_LIST);
            totalDueBill = getArguments().getInt(DUE_BILL_AMOUNT);
            // The amount is fixed to the full due total and the field is disabled. This text is
            // set before onResume adds the text watcher, so it does not run the validation there.
            pay_amount_text.setText(String.valueOf(totalDueBill));
            pay_amount_text.setCursorVisible(false);
            pay_amount_text.setEnabled(false);
        } catch (Exception exp) {
            exp.printStackTrace();
        }


        pay_btn_top.setOnClickListener(this);
        btn_pay_amount.setOnClickListener(this);
        back_image.setOnClickListener(this);
    }

    private void getPaymentMethods() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getPaymentMethods(new PaymentMethodBeans(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // The untyped callback body is turned back into JSON and parsed into the
                        // typed response.
                        PaymentMethodWebResponse paymentMethodResponse = gson.fromJson(gson.toJson(o), PaymentMethodWebResponse.class);
                        if ((int) paymentMethodResponse.getErrorCode() == 0) {
                            try {
                                // Both off hides the tabs and their label; both on shows them;
                                // debit only forces Debit. Credit only leaves the layout's
                                // visibility and the Credit default as they are.
                                if (!paymentMethodResponse.getData().isEnableDebitCard() && !paymentMethodResponse.getData().isEnableCreditCard()) {
                                    card_tabs.setVisibility(View.GONE);
                                    payment_method.setVisibility(View.GONE);
                                } else if (paymentMethodResponse.getData().isEnableDebitCard() && paymentMethodResponse.getData().isEnableCreditCard()) {
                                    card_tabs.setVisibility(View.VISIBLE);
                                    payment_method.setVisibility(View.VISIBLE);
                                } else if (paymentMethodResponse.getData().isEnableDebitCard()) {
                                    cardValue = "Debit";
                                }
                            } catch (Exception ex) {
                                // Reached when the data block is absent or a call fails. The
                                // snackbar needs the fragment attached, because getResources fails
                                // on a detached fragment.
                                if (getDockActivity() != null && isAdded())
                                    UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        } else {
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getDockActivity() != null && isAdded()) {

                        }
                    }
                });
    }

    private void setBackImage() {
        // Arabic gets the forward arrow, any other language the back arrow.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            back_image.setBackground(getResources().getDrawable(R.drawable.forward_arrow));
        } else {
            back_image.setBackground(getResources().getDrawable(R.drawable.back_arrows));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The amount listeners are attached only on detail pages; the tab listener below is
        // attached in every case.
        if (isDetailPage) {
            pay_amount_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The Done action hides the top button and the keyboard, and consumes the
                    // event.
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        pay_btn_top.setVisibility(View.GONE);
                        UIHelper.hideSoftKeyboard(getDockActivity(), pay_amount_text);
                        return true;
                    }
                    return false;
                }
            });

            pay_amount_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        // matches needs the whole text to match, so this clears only a field
                        // holding exactly "0"; "05" is left as it is.
                        if(pay_amount_text.getText().toString().matches("^0")) {
                            pay_amount_text.getText().delete(0, 1);
                        }
                        // Refreshes paymentAmount and the status message before the minimum check.
                        // A null or non-numeric minimumAmount makes parseInt throw; the exception
                        // is caught and the buttons stay as they were.
                        setDisConnectionLogic();
                        if (paymentAmount < Integer.parseInt(minimumAmount)) {
                            disablePayButton();
                        } else {
                            enablePayButton();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after onTextChanged, where getPartialPaymentAmount kept the previous
                    // value for empty text, so an emptied field ends at 0 here.
                    if (editable.toString().isEmpty()) {
                        paymentAmount = 0;
                    }
                }
            });
        }

        // Only the two known tab ids change cardValue; any other id leaves it as it is.
        card_tabs.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab v, int checkedId) {
                switch (checkedId) {
                    case R.id.credit_card:
                        cardValue = "Credit";
                        break;
                    case R.id.debit_card:
                        cardValue = "Debit";
                        break;
                }
            }
        });
    }


    /**
     * Meter status, minimum amount and page mode used by the validation below. The status is
     * compared as a string and the minimum is parsed with Integer.parseInt on each use.
     */
    String isDisconnectedMeter;
    String minimumAmount;
    String qid;
    String appSerial;
    String cusId;
    String outStandingAmount;
    String resultAmount;
    boolean isDetailPage;
    private DueBillsDetailsWebResponse dueBillsDetailsWebResponse;

    /**
     * Shows the minimum-amount message for the entered amount. Nothing happens when the status is
     * null or blank. For a disconnected meter only the message changes; otherwise the pay buttons
     * follow the minimum too. Example: minimum "100", amount 50 and disconnected shows
     * disconnected_text with the outstanding and minimum amounts, while amount 150 hides the
     * message.
     */
    private void setDisConnectionLogic() {
        paymentAmount = getPartialPaymentAmount();

        try {
            if (null != isDisconnectedMeter && !isDisconnectedMeter.trim().equalsIgnoreCase("")) {
                if (isDisconnectedMeter.equalsIgnoreCase(getString(R.string.disconnected))) {
                    if (paymentAmount < Integer.parseInt(minimumAmount)) {
                        error_message.setVisibility(View.VISIBLE);
                        resultAmount = String.format(getString(R.string.disconnected_text), outStandingAmount, minimumAmount);
                        error_message.setText(resultAmount);
                        error_message.setTextColor(getResources().getColor(R.color.white));
                    } else if (Integer.parseInt(minimumAmount) == 0) {
                        error_message.setVisibility(View.VISIBLE);
                        resultAmount = String.format(getString(R.string.disconnected_text_reconnect), outStandingAmount);
                        error_message.setText(resultAmount);
                        error_message.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        error_message.setVisibility(View.GONE);
                    }
                } else {
                    // Connected meter: below the minimum the buttons are disabled and the
                    // min_amount text is shown; otherwise the buttons are enabled and the message
                    // is hidden.
                    if (paymentAmount < Integer.parseInt(minimumAmount)) {
                        disablePayButton();
                        error_message.setVisibility(View.VISIBLE);
                        resultAmount = String.format(getString(R.string.min_amount), minimumAmount);
                        error_message.setText(resultAmount);
                        error_message.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        enablePayButton();
                        error_message.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both pay buttons share one path: revalidate, then pay only if validated and the
            // amount is above zero. Example: a field holding 0 makes getPartialPaymentAmount
            // return 0, and the paymentAmount > 0 check blocks the request even where isValidated
            // ends up true.
            case R.id.pay_btn_top:
                setConnectionLogic();
                if (isValidated && paymentAmount > 0) {
                    paymentPageRedirection(paymentAmount);
                }
                break;
            case R.id.btn_pay_amount:
                setConnectionLogic();
                if (isValidated && paymentAmount > 0) {
                    paymentPageRedirection(paymentAmount);
                }
                break;
            case R.id.pay_amount_text:
                // Shows the top pay button again after the Done action hid it.
                setVisibilityTopButton();
                break;

            case R.id.back_image:
                getFragmentManager().popBackStack();
                break;

        }
    }

    private void setVisibilityTopButton() {
        pay_btn_top.setVisibility(View.VISIBLE);
    }

    /**
     * Decides isValidated at click time. Outside detail pages, with a blank status or with a
     * disconnected meter it is true whatever the amount; only a connected meter on a detail page
     * is compared against the minimum. This overwrites the false that getPartialPaymentAmount may
     * set through disablePayButton. A parse failure is logged and keeps the last isValidated.
     */
    private void setConnectionLogic() {

        try {
            paymentAmount = getPartialPaymentAmount();

            if (isDetailPage) {
                if (null != isDisconnectedMeter && !isDisconnectedMeter.trim().equalsIgnoreCase("")) {
                    if (isDisconnectedMeter.equalsIgnoreCase(getString(R.string.disconnected))) {
                        isValidated = true;
                    } else if (paymentAmount < Integer.parseInt(minimumAmount)) {
                        disablePayButton();
                        isValidated = false;
                    } else {
                        enablePayButton();
                        isValidated = true;
                    }
                } else {
                    isValidated = true;
                }
            } else {
                isValidated = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the field. Non-empty numeric text is stored in paymentAmount and returned; 0 also
     * shows a snackbar and disables the buttons. Empty text shows the snackbar and returns the
     * unchanged previous paymentAmount. Text that parseInt rejects, such as a value above
     * Integer.MAX_VALUE, also returns the previous value. Example: "150" returns 150.
     */
    private int getPartialPaymentAmount() {
        try {
            if (!pay_amount_text.getText().toString().equalsIgnoreCase("")) {
                paymentAmount = Integer.parseInt(pay_amount_text.getText().toString());
                if (paymentAmount == 0) {
                    UIHelper.showSnackBar(mainLayout, getString(R.string.valid_amount), Snackbar.LENGTH_LONG, null, null);
                    disablePayButton();
                    return 0;
                } else {
                    return paymentAmount;
                }
            } else {
                UIHelper.showSnackBar(mainLayout, getString(R.string.valid_amount), Snackbar.LENGTH_LONG, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentAmount;
    }

    @SuppressLint("StringFormatInvalid")
    private void disablePayButton() {
        isValidated = false;
        btn_pay_amount.setClickable(false);
        btn_pay_amount.setAlpha(0.4f);
        pay_btn_top.setClickable(false);
        pay_btn_top.setAlpha(0.4f);
    }

    private void enablePayButton() {
        isValidated = true;
        btn_pay_amount.setAlpha(1f);
        btn_pay_amount.setClickable(true);
        // Also sets the bottom button's white background and blue text, which disablePayButton
        // leaves in place.
        btn_pay_amount.setBackgroundColor(getResources().getColor(R.color.white));
        btn_pay_amount.setTextColor(getResources().getColor(R.color.backgound_blue_color));
        pay_btn_top.setClickable(true);
        pay_btn_top.setAlpha(1f);
    }

    /**
     * Sends the amount as a string with the bills, the stored user's customer number and QID, the
     * app serial and cardValue. The loading indicator started here is stopped in both callbacks.
     */
    private void paymentPageRedirection(int paymentAmount) {

        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .startOutStandingPartialPayment(new OutStandingPartialPaymentBean(String.valueOf(paymentAmount), selectedItemPosList, String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID(),
                        prefHelper.getAppSerial(), cardValue, "", "")
                        , new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                loadingFinished();
                                Gson gson = new Gson();
                                PartialPaymentBeanWebResponse partialPaymentResponse = gson.fromJson(gson.toJson(o), PartialPaymentBeanWebResponse.class);

                                try {
                                    if (partialPaymentResponse.getErrorCode() == 0) {
                                        // Success with non-empty data passes that data to
                                        // BillsWebViewFragment; success without data falls through
                                        // to the same message dialog as an error code.
                                        if (null != partialPaymentResponse.getData() && !partialPaymentResponse.getData().isEmpty()) {
                                            getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(partialPaymentResponse.getData()));
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                            String ok = getString(R.string.dialog_ok);
                                            builder.setTitle(getString(R.string.pay_bill_title));
                                            // English text when the app language is "en", Arabic
                                            // text for any other language.
                                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? partialPaymentResponse.getENErrorMessage() : partialPaymentResponse.getARErrorMessage());
                                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            AlertDialog dialog = builder.create();
                                            // Touching outside does not close the dialog; its OK
                                            // button dismisses it.
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String ok = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.pay_bill_title));
                                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? partialPaymentResponse.getENErrorMessage() : partialPaymentResponse.getARErrorMessage());
                                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } catch (Exception e) {
                                    // A parse or dialog error shows the generic failure snackbar,
                                    // but only while the fragment is still attached.
                                    if (getDockActivity() != null && isAdded()) {
                                        loadingFinished();
                                        UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (this != null) {
                                    loadingFinished();
                                }
                                // A transport failure shows only the generic snackbar, and only
                                // while the fragment is attached.
                                if (getDockActivity() != null && isAdded())
                                    UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        });
    }
}
