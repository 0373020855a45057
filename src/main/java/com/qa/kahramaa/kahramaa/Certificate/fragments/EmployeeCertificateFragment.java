/*
 * Shows a form where an employee requests a certificate, pre-filled from the employee record
 * passed in the arguments bundle, and sends it to the employee web service. newInstance stores the
 * record list under EMP, and onViewCreated reads it back, fills the id and name, fills both
 * spinners and picks the request language from the saved preference or the device locale. A tap on
 * the request button goes through onClick, validateData and a confirmation dialog before
 * certificateRequest builds the request from the form fields, lang, recieveMethod and the English
 * certificate label. The reply callback shows a success dialog that pops this fragment, or a
 * failure message.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanInsertCertificate;
import com.qa.kahramaa.kahramaa.Certificate.beans.EmployeeCertificateRequestWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The injected view fields are read only after super.onViewCreated has returned in onViewCreated,
 * and in the later click and callback paths.
 */
public class EmployeeCertificateFragment extends BaseFragment {

    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    @InjectView(R.id.et_empid)
    private AnyEditTextView et_empid;

    @InjectView(R.id.et_emp_name)
    private EditText et_emp_name;

    @InjectView(R.id.et_submit_to)
    private AnyEditTextView et_submit_to;

    @InjectView(R.id.cert_type_spinner)
    private Spinner cert_type_spinner;

    @InjectView(R.id.recieve_type_spinner)
    private Spinner recieve_type_spinner;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Holds the English labels in the same order as the displayed certificate list. The index of
     * the spinner selection maps to the English text sent to the server whatever the UI language.
     */
    private List<String> certificateTypesEnglish;
    /**
     * Only the first entry of this list is read, for the id and the two name variants.
     */
    private ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfos;
    /**
     * Holds the code "EM" or "RE" chosen by the receive spinner listener. It stays null until
     * position 0 or 1 is selected.
     */
    private String recieveMethod;

    @InjectView(R.id.language_types)
    private CustomTabGroup language_types;
    @InjectView(R.id.tab_arabic)
    private CustomTab tab_arabic;
    @InjectView(R.id.tab_english)
    private CustomTab tab_english;

    private boolean isEnglish;
    /**
     * Either "EN" or "AR". It is sent as the first field of the insert request, set first by
     * setLanguageTab and then changed by the language tab listener.
     */
    private String lang;

    /**
     * Puts the employee list into the arguments bundle under EMP, so onViewCreated can read it
     * back with the same key.
     */
    public static EmployeeCertificateFragment newInstance(ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfo) {
        EmployeeCertificateFragment certificateFragment = new EmployeeCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP, empInfo);
        certificateFragment.setArguments(bundle);
        return certificateFragment;
    }

    /**
     * Bundle key shared by newInstance and onViewCreated.
     */
    public static String EMP = "EMP";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_employee_certificate, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.certificaterequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // Created fresh before getCertificateTypeSpinnerData appends to it. This keeps the English
        // list at exactly the five labels that match the displayed list index for index, and it
        // must exist before that call, or the first append would fail.
        certificateTypesEnglish = new ArrayList<>();

        ItemTypeSpinnerAdapterUpdated certificateTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        certificateTypeSpinnerAdapter.addItems(getCertificateTypeSpinnerData());
        cert_type_spinner.setAdapter(certificateTypeSpinnerAdapter);
        // Selects the position equal to the adapter's reported count. The last entry in each list
        // is the prompt text that validateData treats as "nothing chosen".
        cert_type_spinner.setSelection(cert_type_spinner.getCount());

        ItemTypeSpinnerAdapterUpdated recieveSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        recieveSpinnerAdapter.addItems(getReceiveTypeSpinnerData());
        recieve_type_spinner.setAdapter(recieveSpinnerAdapter);
        recieve_type_spinner.setSelection(recieve_type_spinner.getCount());

        // Positions follow getReceiveTypeSpinnerData(): 0 = by e-mail, 1 = from reception
        recieve_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt entry at position 2 matches neither branch, so recieveMethod keeps
                // its previous value.
                if (position == 1) {
                    recieveMethod = "RE";
                } else if (position == 0) {
                    recieveMethod = "EM";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Unchecked cast of the serialized list stored by newInstance.
        empInfos = (ArrayList<EmpDirInfoWebResponse.EmpInfo>) getArguments().getSerializable(EMP);
        if (empInfos != null) {

            // Strip a trailing ".0" from the numeric employee id
            et_empid.setText(empInfos.get(0).getYAAN8().replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2"));

            // Id and name come only from the passed record and are display-only; just the
            // submit-to field stays editable.
            et_empid.setEnabled(false);
            et_emp_name.setEnabled(false);

            // setLanguageTab reads empInfos.get(0), so it is called only in this non-null branch.
            setLanguageTab();

        } else {
            // Without employee data the form still shows, but an alert is raised and the request
            // button is disabled, so certificateRequest cannot be reached.
            et_empid.setEnabled(false);
            et_emp_name.setEnabled(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.certificaterequest));

            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            changeSubmitButtonStatus(false);
        }

        // A tab tap overrides the language chosen by setLanguageTab. It changes lang and the tab
        // highlight but leaves the name field in the language picked at start.
        language_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab tab, int checkedId) {

                switch (checkedId) {

                    case R.id.tab_arabic:

                        lang = "AR";
                        isEnglish = false;
                        tab_english.setSelected(false);
                        tab_arabic.setSelected(true);

                        break;

                    case R.id.tab_english:

                        lang = "EN";
                        isEnglish = true;
                        tab_english.setSelected(true);
                        tab_arabic.setSelected(false);

                        break;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The stored id is parsed as an int for the analytics call. A non-numeric id throws,
            // is caught below, and the event is simply not logged.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.emp_certificate), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved application language takes precedence: "en" (any case) picks English and any other
     * non-empty value picks Arabic. Only when no language is saved does the device locale decide.
     * Each branch sets lang, fills the matching name from the first record and highlights one tab.
     */
    private void setLanguageTab() {

        if (!prefHelper.getApplicationLanguage().isEmpty()) {

            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                isEnglish = true;
                lang = "EN";
                et_emp_name.setText(empInfos.get(0).getENG_NAME());
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                isEnglish = false;
                lang = "AR";
                et_emp_name.setText(empInfos.get(0).getARABIC_NAME());
                tab_english.setSelected(false);
                tab_arabic.setSelected(true);
            }
        } else {

            // Compares the default locale's language name against "English". Any other locale,
            // such as one whose name reads "Arabic", falls to the Arabic branch.
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                isEnglish = true;
                lang = "EN";
                et_emp_name.setText(empInfos.get(0).getENG_NAME());
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                isEnglish = false;
                lang = "AR";
                et_emp_name.setText(empInfos.get(0).getARABIC_NAME());
                tab_english.setSelected(false);
                tab_arabic.setSelected(true);
            }
        }
    }

    /**
     * Returns the displayed labels and, as a side effect, appends their English versions to
     * certificateTypesEnglish in the same order.
     */
    private List<String> getCertificateTypeSpinnerData() {

        List<String> certificateTypes = new ArrayList<>();

        certificateTypes.add(getResources().getString(R.string.saldetcert));
        certificateTypes.add(getResources().getString(R.string.salcert));
        certificateTypes.add(getResources().getString(R.string.towhomconcern));
        certificateTypes.add(getResources().getString(R.string.educationvoucher));
        // Prompt entry kept last so the initial selection shows it; validateData rejects a
        // submission while it is still selected.
        certificateTypes.add(getResources().getString(R.string.certificatetype));

        certificateTypesEnglish.add(getResources().getString(R.string.saldetcert_en));
        certificateTypesEnglish.add(getResources().getString(R.string.salcert_en));
        certificateTypesEnglish.add(getResources().getString(R.string.towhomconcern_en));
        certificateTypesEnglish.add(getResources().getString(R.string.educationvoucher_en));
        certificateTypesEnglish.add(getResources().getString(R.string.certificatetype_en));

        return certificateTypes;
    }

    /**
     * Order here fixes the positions the receive listener maps: 0 to "EM", 1 to "RE", 2 is the
     * prompt.
     */
    private List<String> getReceiveTypeSpinnerData() {

        List<String> recieveType = new ArrayList<>();
        recieveType.add(getResources().getString(R.string.byemail));
        recieveType.add(getResources().getString(R.string.fromreception));
        // Prompt entry, checked by text in validateData.
        recieveType.add(getResources().getString(R.string.receiptway));


        return recieveType;
    }

    @Override
    protected void setListeners() {
        // Routes taps on the request button to this fragment's onClick.
        tv_btn_request.setOnClickListener(this);
    }

    private void changeSubmitButtonStatus(boolean isChangeActive) {

        if (isChangeActive) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    private boolean validate() {

        // The && short-circuits, so when the submit-to field fails, the employee id field is not
        // tested.
        return (et_submit_to.testValidity() && et_empid.testValidity());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_btn_request:

                validateData();

                break;
        }
    }

    private void validateData() {

        if (validate()) {

            // The selection is compared by its displayed text to the prompt string, so this check
            // depends on the prompt resource matching the last list entry.
            if (cert_type_spinner.getSelectedItem().toString().trim().equals(getResources().getString(R.string.certificatetype))) {

                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
                return;
            }
            // Same prompt check for the receive spinner. Passing it means position 0 or 1 was
            // chosen, so recieveMethod has been set.
            if (recieve_type_spinner.getSelectedItem().toString().trim().equals(getResources().getString(R.string.receiptway))) {

                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
                return;
            }

            // The request is sent only after the user confirms. Cancelling just closes the dialog
            // and leaves the form as it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

            String positiveText = getString(R.string.ok);
            String negativeText = getString(R.string.cancel);

            builder.setTitle(getString(R.string.certificaterequest));

            builder.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));

            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            certificateRequest();
                        }
                    });

            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {

            // Shown when either text field fails its validity test. The isAdded check avoids using
            // resources once the fragment is detached.
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    private void certificateRequest() {

        // Paired with loadingFinished as the first step of both success and failure, so the
        // loading state always ends.
        loadingStarted();

        WebServiceEmployee employeeService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        // Request fields in order: language code, employee id text, the trimmed login username,
        // submit-to text, English certificate label, and receive code.
        employeeService.insertCertificate(new BeanInsertCertificate(lang, et_empid.getText().toString(),
                        prefHelper.getEmpUserCredential().getUsername().trim(), et_submit_to.getText().toString(),
                        certificateTypesEnglish.get(cert_type_spinner.getSelectedItemPosition()),
                        recieveMethod)

                , new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        loadingFinished();

                        Gson gson = new Gson();
                        // Retrofit hands back an untyped object. Serializing it to JSON and
                        // parsing it again converts it into the typed response bean.
                        EmployeeCertificateRequestWebResponse certificateResponse = gson.fromJson(gson.toJson(o), EmployeeCertificateRequestWebResponse.class);

                        try {
                            // Codes arrive as numeric text and are parsed as doubles before
                            // truncating to int. For example, "0.0" becomes 0 and counts as no
                            // error.
                            if (Double.valueOf(Double.parseDouble(certificateResponse.getErrorCode())).intValue() == 0) {

                                // A positive data value means the request was stored. For example,
                                // "57.0" becomes 57 and leads to the success dialog; "0" falls to
                                // the failure dialog, which appends the raw data text.
                                if (Double.valueOf(Double.parseDouble(certificateResponse.getData())).intValue() > 0) {

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                    String positiveText = getString(R.string.dialog_ok);

                                    builder1.setTitle(getString(R.string.certificaterequest));

                                    builder1.setMessage(getString(R.string.requestsuccessfull));

                                    builder1.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();
                                                    // Returns to the previous screen only after the user
                                                    // acknowledges success.
                                                    getDockActivity().popFragment();
                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.setCanceledOnTouchOutside(false);
                                    alert11.show();

                                } else {

                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                    String positiveText = getString(R.string.dialog_ok);

                                    builder1.setTitle(getString(R.string.certificaterequest));
                                    builder1.setMessage(getString(R.string.requestfail) + certificateResponse.getData());
                                    builder1.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.setCanceledOnTouchOutside(false);
                                    alert11.show();
                                }
                            } else {

                                // A non-zero error code shows the failure text followed by the
                                // returned data.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                String positiveText = getString(R.string.dialog_ok);
                                builder1.setTitle(getString(R.string.certificaterequest));

                                builder1.setMessage(getString(R.string.requestfail) + certificateResponse.getData());

                                builder1.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.setCanceledOnTouchOutside(false);
                                alert11.show();
                            }

                        } catch (Exception e) {

                            // Reached when the error code or data is missing or not numeric, since
                            // parseDouble then throws.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Network or conversion failures end the loading state and show the
                        // generic unsuccessful message when the fragment is still attached.
                        loadingFinished();

                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                }
        );

    }
}
