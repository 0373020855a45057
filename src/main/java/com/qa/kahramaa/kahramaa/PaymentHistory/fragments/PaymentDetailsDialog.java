/*
 * Shows one month's payment (month, year, total in QAR and a list of detail rows) in a dialog and
 * lets the user fetch and open the matching bill as a PDF. The caller supplies every value through
 * the argument constructor, and onCreateView binds them to the layout and routes the close and
 * view buttons to onClick. Tapping view runs downloadPdf, which sends the customer, parent number
 * and invoice to the web service, Base64-decodes a successful reply and passes the bytes to
 * createExternalStoragePrivateFile. That method writes them under the app's external files
 * directory and hands a Uri to viewPdf, which opens a PDF viewer or offers a store page for one.
 * The host activity's loading indicator starts in downloadPdf and is stopped in both web service
 * callbacks.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaymentHistory.adapters.PaymentHistoryDetailsAdapter;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.BeanPaymentHistoryPdf;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryDetails;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryPdfWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class PaymentDetailsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Request code passed with the storage permission request, so the grant result can be matched
     * when it reaches the activity's permission callback.
     */
    private static final int REQUEST = 112;
    /**
     * Filled only by the argument constructor: month, year and amount are displayed, while
     * customerId, parentNumber and invoice make up the PDF request.
     */
    String totalAmount, paidMonth, paidYear, customerId, parentNumber, invoice,QID;
    AnyTextView month, year, tv_amount, tv_btn_view;
    RecyclerView payment_list;
    private ImageView btnClose;
    PaymentHistoryDetailsAdapter paymentHistoryDetailsAdapter;
    List<PaymentHistoryDetails> paymentHistoryList;
    IMessage mListener;
    /**
     * Host activity that supplies the context, preferences and loading indicator; it stays null
     * when the framework rebuilds the fragment through the no-argument constructor.
     */
    private DockActivity dockActivity;

    /**
     * Used when the framework restores the fragment; it sets nothing, so every field stays null
     * and onCreateView closes the dialog.
     */
    public PaymentDetailsDialog() {
    }

    /**
     * Values are kept only in fields, not in an arguments Bundle, which is why they are lost on
     * recreation; the list is stored by reference and given to the adapter as is.
     */
    @SuppressLint("ValidFragment")
    public PaymentDetailsDialog(DockActivity dockActivity, String paidMonth, String paidYear,
                                String totalAmount, String customerId, String parentNumber,
                                String qid,String invoice, List<PaymentHistoryDetails> paymentHistoryList) {
        this.dockActivity = dockActivity;
        this.totalAmount = totalAmount;
        this.paidMonth = paidMonth;
        this.paidYear = paidYear;
        this.customerId = customerId;
        this.parentNumber = parentNumber;
        this.QID=qid;
        this.invoice = invoice;
        this.paymentHistoryList = paymentHistoryList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_payment_details, null);
        month = (AnyTextView) view.findViewById(R.id.month);
        year = (AnyTextView) view.findViewById(R.id.year);
        tv_amount = (AnyTextView) view.findViewById(R.id.tv_amount);
        tv_btn_view = (AnyTextView) view.findViewById(R.id.tv_btn_view);
        payment_list = (RecyclerView) view.findViewById(R.id.payment_list);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(dockActivity);
        payment_list.setLayoutManager(mLayoutManager);
        payment_list.addItemDecoration(new DividerItemDecoration(dockActivity, LinearLayoutManager.VERTICAL));
        payment_list.setItemAnimator(new DefaultItemAnimator());
        month.setText(paidMonth);
        year.setText(paidYear);
        // The amount is shown as received plus two spaces and the currency, so "150.5" appears as
        // "150.5  QAR".
        tv_amount.setText(totalAmount + "  QAR");
        paymentHistoryDetailsAdapter = new PaymentHistoryDetailsAdapter(dockActivity, paymentHistoryList);
        payment_list.setAdapter(paymentHistoryDetailsAdapter);
        btnClose.setOnClickListener(this);
        tv_btn_view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Applies the fade style to the dialog window's enter and exit animations each time the
        // fragment resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        // Guarded so an error from the preferences or analytics never stops the resume; the event
        // is logged only when a connected user with data exists, tagged with that user's customer
        // number.
        try {
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(),
                        this.getString(R.string.payment_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.tv_btn_view:
                downloadPdf(customerId, parentNumber, invoice);
                break;
        }

    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

    @Override
    public void onDetach() {
        // Resets the host to AppTheme; the null check matters because getActivity() returns null
        // once the fragment has left the activity.
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);

        super.onDismiss(dialog);
    }

    /**
     * From API 24 (N) the storage permissions are checked first; if any is missing the loading
     * indicator stops, permission is requested and nothing is written, so the user has to tap view
     * again. With permission, the bytes go into a uniquely named file inside a folder named after
     * invoice; below N they go to invoice.type directly in the external files directory, replacing
     * any earlier copy.
     */
    public void createExternalStoragePrivateFile(String invoice, String type, InputStream inputStream) {
        String pdfPathExternal;
        File destFile;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // hasPermission reports true below API 23, so this branch only asks when runtime
            // permissions apply.
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                dockActivity.onLoadingFinished();
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);
            } else {

                OutputStream fileOutputStream = null;

                File path = dockActivity.getExternalFilesDir(null);
                pdfPathExternal = path.getPath();
                // A folder named after the invoice argument, for example Bills under the app's
                // external files directory.
                File file = new File(pdfPathExternal + File.separator + invoice);
                if (!file.exists()) {
                    file.mkdir();
                }
                destFile = null;
                try {
                    // createTempFile adds random digits between prefix and suffix, so with "Bills"
                    // and "pdf" each download creates a new file such as Bills/Bills1234.pdf and
                    // older copies remain.
                    destFile = File.createTempFile(invoice, "." + type, file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (destFile != null && destFile.exists()) {
                    try {
                        fileOutputStream = new FileOutputStream(destFile);
                        // The buffer is sized by available(); for the ByteArrayInputStream passed
                        // in by downloadPdf that is every remaining byte, so one read copies the
                        // whole decoded PDF.
                        byte[] myByte = new byte[inputStream.available()];
                        inputStream.read(myByte);
                        fileOutputStream.write(myByte);
                        inputStream.close();
                        fileOutputStream.close();
                        Uri pdfURI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            pdfURI = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", destFile);   // PROVIDER AUTHORITY
                        else
                            pdfURI = Uri.fromFile(destFile);
                        viewPdf(pdfURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UIHelper.showLongToastInCenter(dockActivity, dockActivity.getString(R.string.requestunsuccess));
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIHelper.showLongToastInCenter(dockActivity, dockActivity.getString(R.string.requestunsuccess));
                    }
                }
            }
        } else {
            File destinationFile;
            // Below N the fixed name invoice.type is used, e.g. Bills.pdf, and no permission check
            // is made before writing.
            destinationFile = new File(dockActivity.getExternalFilesDir(null), invoice + "." + type);
            OutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(destinationFile);

                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                fileOutputStream.write(data);
                inputStream.close();
                fileOutputStream.close();
                Uri pdfURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    pdfURI = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", destinationFile);   // PROVIDER AUTHORITY
                else
                    pdfURI = Uri.fromFile(destinationFile);
                viewPdf(pdfURI);
            } catch (IOException e) {
                // Stops the loading indicator when the write fails with an IOException, since
                // viewPdf, which normally stops it, is never reached.
                dockActivity.onLoadingFinished();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops the loading indicator, then asks the system for any activity that handles
     * application/pdf; the read-grant flag lets that viewer open a content Uri it does not own.
     */
    private void viewPdf(Uri destinationPath) {
        dockActivity.onLoadingFinished();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(destinationPath, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can show PDFs; the dialog offers to open a store
            // listing, and choosing no just closes it.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
            mBuilder.setTitle(R.string.noappfound);
            mBuilder.setMessage(R.string.downoadapp);
            mBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    startActivity(intent);
                }
            });
            mBuilder.setNegativeButton(R.string.no, null);
            AlertDialog mDialog = mBuilder.create();
            mDialog.show();
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or the array is null; otherwise it checks each permission in turn.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Any single denied permission fails the whole check.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts the loading indicator before the asynchronous call; both success and failure
     * callbacks stop it again once the reply arrives.
     */
    private void downloadPdf(String customerId, String parentNumber, String invoice) {
        dockActivity.onLoadingStarted();
        WebServiceConsumer mWebServiceConsumer;
        mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        mWebServiceConsumer.getPaymentHistoryPDF(new BeanPaymentHistoryPdf(customerId, parentNumber, invoice), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                dockActivity.onLoadingFinished();
                Gson gson = new Gson();
                // The service returns a plain Object, so it is serialized to JSON and parsed back
                // to get the typed response bean.
                PaymentHistoryPdfWebResponse beanPaymentHistoryPdfWebResponse = gson.fromJson(gson.toJson(o), PaymentHistoryPdfWebResponse.class);
                try {
                    // Parsing the code as a double before taking its int value accepts forms such
                    // as "0" and "0.0" as success; a null or non-numeric code throws and ends in
                    // the generic failure toast below.
                    if (Double.valueOf(Double.parseDouble(beanPaymentHistoryPdfWebResponse.getErrorCode())).intValue() == 0) {
                        // An invalid Base64 body throws IllegalArgumentException and a null body
                        // throws NullPointerException; both are caught below and shown as the
                        // generic failure toast.
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(beanPaymentHistoryPdfWebResponse.getData().getBytes(), Base64.DEFAULT));
                        if (inputStream != null) {
                            if (inputStream != null) {
                                // The fixed name "Bills" and type "pdf" are passed here, not the
                                // invoice field, so the file name does not carry the invoice
                                // number.
                                createExternalStoragePrivateFile("Bills", "pdf", inputStream);
                            } else {
                                dockActivity.onLoadingFinished();
                            }
                        } else {
                            dockActivity.onLoadingFinished();
                        }
                    } else {
                        // Picks the EN error message when the stored language is "en" in any
                        // letter case, and the AR message for any other value.
                        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            Toast.makeText(dockActivity, beanPaymentHistoryPdfWebResponse.getENErrorMessage(), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(dockActivity, beanPaymentHistoryPdfWebResponse.getARErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    UIHelper.showLongToastInCenter(dockActivity, PaymentDetailsDialog.this.getResources().getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure shows the generic failure toast and then stops the
                // loading indicator.
                Toast.makeText(dockActivity, dockActivity.getResources().getString(R.string.requestunsuccess), Toast.LENGTH_LONG).show();
                dockActivity.onLoadingFinished();
            }
        });
    }
}
