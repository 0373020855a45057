/*
 * Lets the user pay due bills in full or in part and sends the payment request. The factories put
 * the inputs into the arguments, and onViewCreated reads them back in one of two modes: an
 * editable amount checked against a minimum, or a fixed total in a disabled field. A
 * payment-methods request runs at the same time and sets the card tabs and cardValue. In the
 * editable mode, onResume adds a text watcher that re-parses paymentAmount and turns the pay
 * buttons on or off. A pay click runs setConnectionLogic to set isValidated, then
 * paymentPageRedirection posts the request and opens the returned data in a web view or shows the
 * server's error message.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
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
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PartialPaymentBean;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PartialPaymentBeanWebResponse;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaymentMethodBeans;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaymentMethodWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PartialPayment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the int total that the second factory stores and that onViewCreated reads
     * only when the page flag is false.
     */
    public static String DUE_BILL_AMOUNT = "bill_amount";
    @InjectView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @InjectView(R.id.card_tabs)
    CustomTabGroup card_tabs;
    @InjectView(R.id.credit_card)
    CustomTab credit_card;
    @InjectView(R.id.debit_card)
    CustomTab debit_card;
    @InjectView(R.id.pay_btn_top)
    AnyTextView pay_btn_top;
    @InjectView(R.id.btn_pay_amount)
    AnyTextView btn_pay_amount;
    @InjectView(R.id.back_image)
    ImageView back_image;
    @InjectView(R.id.pay_amount_text)
    AnyEditTextView pay_amount_text;
    @InjectView(R.id.error_message)
    AnyTextView error_message;
    @InjectView(R.id.payment_method)
    AnyTextView payment_method;

    /**
     * minimumAmount is parsed with Integer.parseInt on every check, so it must hold a whole
     * number; onViewCreated replaces an empty value with "0".
     */
    String qid, cusId, minimumAmount, outStandingAmount, isDisconnectedMeter, appSerial, resultAmount;
    /**
     * True selects the editable amount with minimum-amount and meter-status checks; false shows
     * the fixed total and skips those checks.
     */
    boolean isDetailPage;
    int totalDueBill;
    public static String PAGE = "page";
    public static String CUSTID = "custNo";
    public static String BILL_LIST = "bill_list";
    public static String QID = "qid";
    public static String APP_SERIAL = "app_serial";
    /**
     * Last parsed amount, shared by the watcher, setDisConnectionLogic, setConnectionLogic and
     * onClick; afterTextChanged resets it to 0 when the field is emptied.
     */
    private int paymentAmount = 0;
    /**
     * A pay click sends a request only when this is true; enablePayButton, disablePayButton and
     * setConnectionLogic set it.
     */
    private boolean isValidated = false;
    /**
     * Sent as the card type in the payment request. It starts as "Credit" and changes when a card
     * tab is selected, or to "Debit" when the server enables only debit cards.
     */
    private String cardValue = "Credit";
    /**
     * Kept so onResume can remove the watcher it added before and add a new one, leaving at most
     * one on the field.
     */
    private TextWatcher amountWatcher;
    /**
     * Bill identifiers sent unchanged in the payment request.
     */
    List<String> billList = new ArrayList<>();
    private DueBillsDetailsWebResponse dueBillsDetailsWebResponse;


    /**
     * Factory for the editable mode: the whole due-bills response goes under "Data", and
     * onViewCreated takes the minimum, outstanding amount and meter status from it. billList must
     * be a Serializable List such as ArrayList, or the cast throws ClassCastException.
     */
    public static PartialPayment newInstance(DueBillsDetailsWebResponse dueBillsDetailsWebResponse, boolean page, List<String> billList, String qid, String customerNumber) {
        PartialPayment partialPayment = new PartialPayment();
        Bundle args = new Bundle();
        args.putSerializable("Data", dueBillsDetailsWebResponse);
        args.putBoolean(PAGE, page);
        args.putString(CUSTID, customerNumber);
        args.putSerializable(BILL_LIST, (Serializable) billList);
        args.putString(QID, qid);
        partialPayment.setArguments(args);
        return partialPayment;
    }

    /**
     * Factory for the fixed-total mode. Only the int total is stored, no response, so
     * onViewCreated takes the total from DUE_BILL_AMOUNT when page is false.
     */
    public static PartialPayment newInstance(String custometNumber, int totalDueAmount, boolean page, List<String> billList, String qid) {
        PartialPayment partialPayment = new PartialPayment();
        Bundle args = new Bundle();
        args.putString(CUSTID, custometNumber);
        args.putInt(DUE_BILL_AMOUNT, totalDueAmount);
        args.putBoolean(PAGE, page);
        args.putSerializable(BILL_LIST, (Serializable) billList);
        args.putString(QID, qid);
        partialPayment.setArguments(args);
        return partialPayment;
    }


    @Override
    protected void setListeners() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partial_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.pay_bill));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        setBackImage();
        // Runs asynchronously; its callback later shows the card tabs or sets cardValue, whatever
        // the mode.
        getPaymentMethods();
        isDetailPage = getArguments().getBoolean(PAGE);
        // Any exception here, such as a missing "Data" response, is printed and the rest of the
        // block is skipped, but the click listeners below are still attached.
        try {
            if (isDetailPage) {
                dueBillsDetailsWebResponse = (DueBillsDetailsWebResponse) getArguments().getSerializable("Data");
                billList = (List<String>) getArguments().getSerializable(BILL_LIST);
                qid = getArguments().getString(QID);
                minimumAmount = dueBillsDetailsWebResponse.getData().getMinAmount();
                // An empty minimum becomes "0", so the later parseInt calls do not throw and any
                // positive amount passes the minimum check.
                if (TextUtils.isEmpty(minimumAmount)) {
                    minimumAmount = "0";
                }
                outStandingAmount = dueBillsDetailsWebResponse.getData().getBillAmount();
                isDisconnectedMeter = dueBillsDetailsWebResponse.getData().getDescStatus();
                appSerial = getArguments().getString(APP_SERIAL);
                // The field starts with the full outstanding amount, with the cursor placed after
                // the last character.
                pay_amount_text.setText(outStandingAmount);
                pay_amount_text.setSelection(pay_amount_text.getText().length());
                pay_amount_text.setFocusable(true);
                // Clicking the amount field shows the top pay button again after IME Done hid it.
                pay_amount_text.setOnClickListener(PartialPayment.this);
                cusId = getArguments().getString(CUSTID);
            } else {
                billList = (List<String>) getArguments().getSerializable(BILL_LIST);
                qid = getArguments().getString(QID);
                appSerial = getArguments().getString(APP_SERIAL);
                totalDueBill = getArguments().getInt(DUE_BILL_AMOUNT);
                cusId = getArguments().getString(CUSTID);
                // The total is shown in a disabled field; onResume adds no watcher in this mode,
                // so the amount is parsed only on a pay click.
                pay_amount_text.setText(String.valueOf(totalDueBill));
                pay_amount_text.setCursorVisible(false);
                pay_amount_text.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pay_btn_top.setOnClickListener(PartialPayment.this);
        btn_pay_amount.setOnClickListener(PartialPayment.this);
        back_image.setOnClickListener(PartialPayment.this);
    }

    private void getPaymentMethods() {

        final WebServiceConsumer webService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webService.getPaymentMethods(new PaymentMethodBeans(), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The untyped response is serialized back to JSON and parsed into the typed class.
                PaymentMethodWebResponse paymentMethodWebResponse = gson.fromJson(gson.toJson(o), PaymentMethodWebResponse.class);
                if ((int) paymentMethodWebResponse.getErrorCode() == 0) {
                    try {
                        // Both types enabled shows the tabs and label; only debit sets cardValue
                        // to "Debit" and leaves visibility as it is; only credit keeps the default
                        // "Credit"; neither hides both views.
                        if (paymentMethodWebResponse.getData().isEnableDebitCard() || paymentMethodWebResponse.getData().isEnableCreditCard()) {
                            if (paymentMethodWebResponse.getData().isEnableDebitCard() && paymentMethodWebResponse.getData().isEnableCreditCard()) {
                                card_tabs.setVisibility(View.VISIBLE);
                                payment_method.setVisibility(View.VISIBLE);
                            } else if (paymentMethodWebResponse.getData().isEnableDebitCard()) {
                                cardValue = "Debit";
                            }
                        } else {
                            card_tabs.setVisibility(View.GONE);
                            payment_method.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // The callback can arrive after the fragment leaves its activity, and
                        // getResources() then throws, so the snackbar is shown only while it is
                        // attached.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } else {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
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
        // Language "ar" gets the forward arrow drawable; every other language gets the back arrow.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            back_image.setBackground(getResources().getDrawable(R.drawable.forward_arrow));
        } else {
            back_image.setBackground(getResources().getDrawable(R.drawable.back_arrows));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the editable mode gets the Done handling and the amount watcher.
        if (isDetailPage) {
            pay_amount_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                    boolean handled = false;
                    // Done hides the top pay button and the keyboard; returning true consumes the
                    // action, and any other action is left to default handling.
                    if (action == EditorInfo.IME_ACTION_DONE) {
                        pay_btn_top.setVisibility(View.GONE);
                        UIHelper.hideSoftKeyboard(getDockActivity(), pay_amount_text);
                        handled = true;
                    }
                    return handled;
                }
            });
            // Removes the watcher from an earlier resume before creating a new one, so the same
            // edit is not handled twice.
            pay_amount_text.removeTextChangedListener(amountWatcher);
            amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // a lone "0" is removed from the amount field
                        if (pay_amount_text.getText().toString().matches("^0")) {
                            // Deleting edits the Editable and calls this watcher again with the
                            // now-empty text before the rest of this call runs.
                            pay_amount_text.getText().delete(0, 1);
                        }
                        // Re-parses paymentAmount from the field and updates the error message for
                        // the meter status.
                        setDisConnectionLogic();
                        // Runs after setDisConnectionLogic and overrides its button state,
                        // including for a disconnected meter, where that method leaves the buttons
                        // alone. For example, minimum "50" and input "30" disable the buttons,
                        // while "80" enables them.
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
                    // getPartialPaymentAmount keeps the previous amount for empty text, so the
                    // amount is reset to 0 here once the field is cleared.
                    if (editable.toString().isEmpty()) {
                        paymentAmount = 0;
                    }
                }
            };
            pay_amount_text.addTextChangedListener(amountWatcher);
        }
        // The selected tab sets cardValue, which the next payment request sends.
        card_tabs.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab radioButton, int selectedId) {
                switch (selectedId) {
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
     * Parses the amount, then acts only when a meter status is present. A disconnected status
     * compares the amount with the minimum and sets only the message. Any other status also
     * enables or disables the buttons.
     */
    private void setDisConnectionLogic() {
        paymentAmount = getPartialPaymentAmount();
        try {
            if (isDisconnectedMeter != null && !isDisconnectedMeter.trim().equalsIgnoreCase("")) {
                // The status is compared with the localized "disconnected" string, so the server's
                // value must match the current language's text, ignoring case.
                if (isDisconnectedMeter.equalsIgnoreCase(getString(R.string.disconnected))) {
                    if (paymentAmount < Integer.parseInt(minimumAmount)) {
                        error_message.setVisibility(View.VISIBLE);
                        // The format gets the outstanding amount first and the minimum second.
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
                } else if (paymentAmount < Integer.parseInt(minimumAmount)) {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                getFragmentManager().popBackStack();
                break;
            case R.id.pay_amount_text:
                setVisibilityTopButton();
                break;
            case R.id.pay_btn_top:
                setConnectionLogic();
                // An amount of 0 or an empty field sends nothing; getPartialPaymentAmount has
                // already shown the snackbar.
                if (isValidated) {
                    if (paymentAmount > 0) {
                        paymentPageRedirection(paymentAmount);
                    }
                }
                break;
            case R.id.btn_pay_amount:
                setConnectionLogic();
                if (isValidated) {
                    if (paymentAmount > 0) {
                        paymentPageRedirection(paymentAmount);
                    }
                }
                break;
        }
    }

    private void setVisibilityTopButton() {
        pay_btn_top.setVisibility(View.VISIBLE);
    }

    /**
     * Sets isValidated for a pay click. The fixed-total mode, a missing status and a disconnected
     * meter are always validated, even below the minimum. Only another status checks the minimum.
     * If parsing throws, isValidated keeps its previous value.
     */
    private void setConnectionLogic() {
        try {
            paymentAmount = getPartialPaymentAmount();
            if (isDetailPage) {
                if (isDisconnectedMeter != null && !isDisconnectedMeter.trim().equalsIgnoreCase("")) {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the field as a whole int and returns it. Empty text shows a snackbar and returns the
     * previous amount. "0" shows a snackbar, disables paying and returns 0. Text that does not
     * parse, such as "12.5" or a value above Integer.MAX_VALUE, throws, is caught, and returns 0.
     * Example: "150" returns 150.
     */
    private int getPartialPaymentAmount() {
        try {
            if (!pay_amount_text.getText().toString().equalsIgnoreCase("")) {
                // The parsed value is stored in paymentAmount even when it is 0, so callers that
                // read the field see the same value.
                paymentAmount = Integer.parseInt(pay_amount_text.getText().toString());
                if (paymentAmount == 0) {
                    UIHelper.showSnackBar(mainLayout,getString(R.string.valid_amount),Snackbar.LENGTH_LONG,null,null);
                    disablePayButton();
                    return 0;
                } else {
                    return paymentAmount;
                }
            } else {
                UIHelper.showSnackBar(mainLayout,getString(R.string.valid_amount),Snackbar.LENGTH_LONG,null,null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Resets the shared amount so a failed parse is not followed by a pay click with an
            // earlier value.
            paymentAmount = 0;
        }
        return paymentAmount;
    }

    @SuppressLint("StringFormatInvalid")
    private void disablePayButton() {
        isValidated = false;
        btn_pay_amount.setClickable(false);
        btn_pay_amount.setAlpha(.4f);
        pay_btn_top.setClickable(false);
        pay_btn_top.setAlpha(.4f);
    }

    /**
     * Clears the dimming and also sets btn_pay_amount to a white background with blue text.
     */
    private void enablePayButton() {
        isValidated = true;
        btn_pay_amount.setAlpha(1f);
        btn_pay_amount.setClickable(true);
        btn_pay_amount.setBackgroundColor(getResources().getColor(R.color.white));
        btn_pay_amount.setTextColor(getResources().getColor(R.color.backgound_blue_color));
        pay_btn_top.setClickable(true);
        pay_btn_top.setAlpha(1f);
    }

    /**
     * Shows the loading indicator and posts the amount as a string with cardValue, billList, the
     * customer number, qid and the app serial from preferences. A non-empty data string opens the
     * web view fragment; any other result shows the server's message in a dialog.
     */
    private void paymentPageRedirection(int amount) {
        loadingStarted();
        final WebServiceConsumer webService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webService.startPartialPayment(new PartialPaymentBean(String.valueOf(amount), cardValue, billList, cusId, qid, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object arg0, Response arg1) {
                // The indicator stops before the response is parsed, so it stops even if parsing
                // throws.
                loadingFinished();
                Gson gson = new Gson();
                PartialPaymentBeanWebResponse partialPaymentBeanWebResponse = gson.fromJson(gson.toJson(arg0), PartialPaymentBeanWebResponse.class);
                try {
                    if (partialPaymentBeanWebResponse.getErrorCode() == 0) {
                        if (partialPaymentBeanWebResponse.getData() != null && !partialPaymentBeanWebResponse.getData().isEmpty()) {
                            getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(partialPaymentBeanWebResponse.getData()));
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            String lang = prefHelper.getApplicationLanguage();
                            builder.setTitle(getString(R.string.pay_bill_title));
                            // Language "en" picks the English message; any other language picks
                            // the Arabic one.
                            builder.setMessage(lang.equalsIgnoreCase("en") ? partialPaymentBeanWebResponse.getENErrorMessage() : partialPaymentBeanWebResponse.getARErrorMessage());
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            // The dialog closes only through its OK button, not by tapping outside
                            // it.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        String lang = prefHelper.getApplicationLanguage();
                        builder.setTitle(getString(R.string.pay_bill_title));
                        builder.setMessage(lang.equalsIgnoreCase("en") ? partialPaymentBeanWebResponse.getENErrorMessage() : partialPaymentBeanWebResponse.getARErrorMessage());
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {

                    // The guard keeps getResources() and the snackbar from running after the
                    // fragment has left its activity.
                    if (getDockActivity() != null && isAdded()) {
                        loadingFinished();
                        UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // this is the callback object, so loadingFinished runs on every failure.
                if (this != null)
                    loadingFinished();

                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });
    }
}
