/*
 * A guest screen for asking for due bills without logging in, using an ID field plus either a
 * customer number or an electricity number. A customer number opens bill history at once after
 * validation. With only an electricity number, the customer number is first looked up by the ID
 * through the web service, and the history opens with the returned value or a no-bill dialog
 * appears. The title bar's QR button opens the BarCodeReader sheet, a QR onboarding sheet appears
 * while a preference flag is unset, and each resume logs an analytics event.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessageQr;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails_V2;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenBillQR;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class BasicDueBillReqFragment extends BaseFragment {
    /**
     * User-type value passed to BillHistoryFragment on the customer-number path; the lookup path
     * passes the literal "Guest".
     */
    public static String GUEST = "guest";
    @InjectView(R.id.et_elecNum)
    AnyEditTextView et_elecNum;
    @InjectView(R.id.et_cid)
    AnyEditTextView et_cid;
    @InjectView(R.id.et_qid)
    AnyEditTextView et_qid;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    /**
     * Views are injected from the layout by RoboGuice; this one is the host for the snackbar shown
     * when a lookup response cannot be handled.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the base fragment places the returned view.
        View rootView = inflater.inflate(R.layout.fragment_duebill_req, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the title bar for this screen, with the QR button as the way into the scanner.
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.duebills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showQRBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchQRScanner();
            }
        });
        // The onboarding sheet is offered on each view creation for as long as the non-logged QR
        // flag reads false.
        if (!prefHelper.getNonLoggedQRStatus()) {
            showOnBoarding();
        }
    }


    @Override
    protected void setListeners() {
        this.tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_request){
            submitRequest();
        }
    }

    /**
     * Builds the onboarding sheet and shows it only while this fragment is visible and attached to
     * an activity. Any earlier fragment tagged "onBrd" is removed in the same transaction, so
     * there is at most one, and the transaction is put on the back stack so back closes the sheet.
     */
    private void showOnBoarding() {
        final OnBoardingScreenBillQR onBoardingScreenBillQR = new OnBoardingScreenBillQR(getDockActivity(), 0, true, null, null);
        if (onBoardingScreenBillQR != null && !onBoardingScreenBillQR.isVisible() && (getDockActivity() != null) && isVisible()) {
            onBoardingScreenBillQR.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String messageText) {

                }
            });
            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();

                        Fragment prev = getFragmentManager().findFragmentByTag("onBrd");

                        if (prev != null) {
                            ft.remove(prev);
                            if (onBoardingScreenBillQR.getDialog() != null && onBoardingScreenBillQR.getDialog().isShowing() && !onBoardingScreenBillQR.isRemoving())
                                onBoardingScreenBillQR.dismiss();
                        }
                        ft.addToBackStack(null);
                        onBoardingScreenBillQR.show(ft, "onBrd");
                    }
                });
            }
        }
    }

    /**
     * Opens the scanner sheet with the same single-instance pattern as the onboarding sheet, under
     * the tag "qrDialog". Its listener expects underscore-prefixed values and takes part [1] of
     * each; for example, "BN_12345" and "V_2" give bill number "12345" and version "2" for the
     * pager.
     */
    private void launchQRScanner() {
        final BarCodeReader infoUpdateDialog = new BarCodeReader(getDockActivity());
        infoUpdateDialog.setOnSubmitActionListener(new IMessageQr() {
            @Override
            public void messageReceived(BeanPostBillDetails_V2 messageText) {
                String[] BillNumber = messageText.getBillNumber().split("_");
                String[] qRCodeVersion = messageText.getqRCodeVersion().split("_");
                if (BillNumber != null) {
                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance("", "", "", BillNumber[1],
                            "", qRCodeVersion[1], null));
                }
            }
        });
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    Fragment prev = getFragmentManager().findFragmentByTag("qrDialog");

                    if (prev != null) {
                        ft.remove(prev);
                        if (infoUpdateDialog != null && infoUpdateDialog.getDialog() != null && infoUpdateDialog.getDialog().isShowing() && !infoUpdateDialog.isRemoving())
                            infoUpdateDialog.dismiss();
                    }
                    ft.addToBackStack(null);
                    if (infoUpdateDialog != null) {
                        infoUpdateDialog.show(ft, "qrDialog");
                    }

                }
            });
        }
    }

    /**
     * The electricity number stays null when its field is empty. A filled customer-number field
     * takes priority: the ID and customer number are validated and history opens directly.
     * Otherwise the ID and electricity number are validated and the customer number is looked up
     * by the ID; for example, an empty customer field, an ID and electricity "123" lead to
     * getCustomerNo.
     */
    private void submitRequest(){
        String electricityno = null;
            if (!et_elecNum.getText().toString().isEmpty()) electricityno = et_elecNum.getText().toString();
            if (!et_cid.getText().toString().isEmpty()) {
                if (validateDataCustId()) {
                    getDockActivity().addDockableFragment(BillHistoryFragment.newInstance(et_cid.getText().toString(), et_qid.getText().toString(), electricityno, GUEST));
                }
            } else {
                if(validateDataElect()){
                    getCustomerNo(et_qid.getText().toString());
                }
            }
    }
    private boolean validateDataCustId()
    {
        return( et_qid.testValidity() && et_cid.testValidity());
    }
    private boolean validateDataElect()
    {
        return( et_qid.testValidity() && et_elecNum.testValidity());
    }


    /**
     * Shows the loader and asks the service for the customer number tied to the given ID. The
     * reply's data, if not empty, is taken as that number and opens bill history with the ID and
     * electricity fields' current text.
     */
    public void getCustomerNo(String qId) {
        loadingStarted();
        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        apiService.getCustomerNumber(qId, new Callback<Object>() {
            @Override
            public void success(Object beanBillPayment, Response response) {
                try {
                    // Holds the loader for two seconds before hiding it, and before the reply is
                    // parsed.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingFinished();
                Gson gson = new Gson();
                // The body arrives as an untyped Object, so it is written to JSON and parsed again
                // as BillPaymentWebResponse.
                String covert = gson.toJson(beanBillPayment);
                BillPaymentWebResponse billPaymentWebResponse = gson.fromJson(covert, BillPaymentWebResponse.class);
                try {
                    if (billPaymentWebResponse.getData() != null && !billPaymentWebResponse.getData().isEmpty()) {
                        getDockActivity().addDockableFragment(BillHistoryFragment.newInstance(billPaymentWebResponse.getData(), et_qid.getText().toString(), et_elecNum.getText().toString(), "Guest"));
                    } else {
                        // The dialog is built only while the fragment is still attached, since
                        // getString and the dialog both need the activity.
                        if(getDockActivity() != null && isAdded()) {
                            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String strMessage = getString(R.string.nobillfound);
                            String strAlertTitle = getString(R.string.duebills);

                            String positiveBtnText = getString(R.string.dialog_ok);

                            alertDialog.setTitle(strAlertTitle);
                            alertDialog.setMessage(strMessage);
                            alertDialog.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            android.support.v7.app.AlertDialog dialog = alertDialog.create();
                            // Touching outside does not close the dialog, so the user must press
                            // OK.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
             // Any error while parsing the reply or opening history shows the no-bill message as a
             // snackbar, again only while attached.
             if(getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nobillfound), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed call only hides the loader; no message is shown.
                loadingFinished();
            }
        });
    }
    /**
     * Logs a visit to this screen with the connected user's customer number, or 0 when there is no
     * user data; errors are printed so logging cannot interrupt the resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(prefHelper.getConUser() != null && prefHelper.getConUser().getData() !=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.basic_due_bill), prefHelper.getConUser().getData().getCustomerNumber());
            else KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.basic_due_bill), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
