/*
 * Builds and sends an ownership-transfer request for one of the logged-in customer's meters. When
 * the view is created it fills mobile and email from the stored user and then makes two
 * independent calls. One call loads the owned meters into the spinner and enables or disables
 * submit; the other checks for outstanding bills and may block the screen with a dialog. Picking a
 * meter sets electricNo and waterNum, and the two attachment dialogs set the file names and maps.
 * The submit click checks these values in order and only then builds the insert request. Most
 * message paths go through helpers that do nothing once the fragment is detached.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Form of the "register new owner" e-service: the owner picks one of the meters they own, gives
 * the new owner's ID and QID, attaches the ownership document and the new owner's ID copy, and
 * the request goes to /EService/Insert (new owner ID in VAL1, QID in VAL2, the two uploads in
 * attachment slots 1 and 2).
 */
public class EServiceRegisterNewOwnerFragment extends BaseFragment {

    /**
     * Argument keys: the first carries the service id that is sent with the request, the second
     * the heading shown above the form.
     */
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;
    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;
    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_new_owner_id)
    private AnyEditTextView et_new_owner_id;
    @InjectView(R.id.et_new_owner_qid)
    private AnyEditTextView et_new_owner_qid;
    @InjectView(R.id.ll_attach_ownership)
    private LinearLayout ll_attach_ownership;
    @InjectView(R.id.img_att_ownership)
    private ImageView img_att_ownership;
    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;
    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    /**
     * Read from the arguments in onViewCreated and passed unchanged into the insert request.
     */
    String serviceId;
    /**
     * Null until a meter is picked in the spinner. The submit check uses TextUtils.isEmpty, which
     * treats null and empty alike, so no request goes out without a meter.
     */
    private String electricNo;
    /**
     * Water number of the picked meter, or "-1" when that meter has none; stays empty if no meter
     * was ever picked.
     */
    private String waterNum = "";
    /**
     * Names the upload dialog returned for the two attachments; empty until each is uploaded.
     */
    private String ownershipCopy = "", idCopy = "";
    /**
     * File maps returned with each upload and handed back to the picker when it reopens, so the
     * dialog starts from the earlier choice; null before the first upload.
     */
    private HashMap<String, FileAndUri> ownershipCopyHM, idCopyHM;

    /**
     * Puts both values in the fragment's arguments, which Android keeps when the fragment is
     * re-created, rather than in fields.
     */
    public static EServiceRegisterNewOwnerFragment newInstance(String services, String title) {
        EServiceRegisterNewOwnerFragment fragment = new EServiceRegisterNewOwnerFragment();
        Bundle args = new Bundle();
        args.putString(ESERVICES, services);
        args.putString(ESERVICESTITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eservice_register_new_owner, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        serviceId = getArguments().getString(ESERVICES);
        tv_followup_title.setText(getArguments().getString(ESERVICESTITLE));

        // Without a logged-in customer there is no meter to choose, so submit stays disabled.
        if (prefHelper.getConUser() != null) {
            et_mob.setText(prefHelper.getConUser().getData().getMobile());
            et_email.setText(prefHelper.getConUser().getData().getEmail());
            // The two calls run side by side with no set order, so the bills dialog may appear
            // before or after the meter list loads.
            getElectricityNumbers();
            checkOutStandingBill();
        } else {
            showMessage(getString(R.string.requestunsuccess), false);
            tv_btn_request.setEnabled(false);
        }
    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_ownership.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_attach_ownership:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_id_copy:
                showPictureDialogueGeneric(2);
                break;
            case R.id.tv_btn_request:
                // Only the first missing or wrong item is reported.
                String newOwnerId = et_new_owner_id.getText().toString().trim();
                String newOwnerQid = et_new_owner_qid.getText().toString().trim();
                // The checks form one chain. With an empty QID the user sees the "fill all"
                // message rather than the QID-length error. Email and mobile must also pass their
                // own validity tests.
                if (TextUtils.isEmpty(electricNo) || !(et_email.testValidity() && et_mob.testValidity())
                        || newOwnerId.isEmpty() || newOwnerQid.isEmpty()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                } else if (newOwnerQid.length() != 11) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                } else if (TextUtils.isEmpty(ownershipCopy) || TextUtils.isEmpty(idCopy)) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                } else {
                    insertEService(newOwnerId, newOwnerQid);
                }
                break;
        }
    }

    /**
     * With outstanding bills the request cannot go on: OK leaves the screen, "view details" opens
     * the bills. A failed check lets the user continue.
     */
    private void checkOutStandingBill() {
        // A null reply makes the getters throw, the catch swallows it, and the form stays usable.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").checkOutStandingBill(
                new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // Retrofit hands back a generic Object; serializing it to JSON and parsing
                        // it again maps it onto the typed bean.
                        BeanOutStandingWebResponse outStanding = gson.fromJson(gson.toJson(o), BeanOutStandingWebResponse.class);
                        try {
                            // Example: error code 1 with Data true shows the dialog; error code 0,
                            // or Data false, shows nothing.
                            if (!String.valueOf(outStanding.getErrorCode()).equalsIgnoreCase("0") && outStanding.getData()) {
                                // The dialog cannot be dismissed without a choice. OK pops this
                                // form; "view details" pushes the bills screen on top of it.
                                new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                                        .setTitle(getString(R.string.eservice))
                                        .setMessage(isEnglish() ? outStanding.getENErrorMessage() : outStanding.getARErrorMessage())
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                getDockActivity().popFragment();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.viewdetails), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                getDockActivity().addDockableFragment(OutstandingBill.newInstance());
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Loads the meters the customer owns into the spinner; with none, the screen closes.
     */
    private void getElectricityNumbers() {
        // Each of the two callbacks calls loadingFinished first, so the loading state ends
        // whatever the reply.
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").ownerElecNumbers(
                new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        CustomerElecWaterPremiseWebResponse meters = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                        try {
                            // A server error shows its message but leaves the screen open and the
                            // submit button in the state it already had.
                            if (meters.getErrorCode() != 0) {
                                showMessage(isEnglish() ? meters.getENErrorMessage() : meters.getARErrorMessage(), false);
                            } else if (meters.getData().size() > 0) {
                                tv_btn_request.setEnabled(true);
                                showElectricityList(meters);
                            } else {
                                tv_btn_request.setEnabled(false);
                                showMessage(getString(R.string.no_meter_data), true);
                            }
                        } catch (Exception e) {
                            tv_btn_request.setEnabled(false);
                            showSnackIfAttached(R.string.requestunsuccess);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        tv_btn_request.setEnabled(false);
                        showSnackIfAttached(R.string.requestunsuccess);
                    }
                });
    }

    /**
     * The hint is the last spinner entry and stays selected until a meter is picked; a meter with
     * no water number sends "-1".
     */
    private void showElectricityList(final CustomerElecWaterPremiseWebResponse meters) {
        // Entries keep the reply's order, so spinner position i maps to meters.getData().get(i) in
        // the listener below.
        final List<String> elecNoItems = new ArrayList<>();
        for (int i = 0; i < meters.getData().size(); i++) {
            elecNoItems.add(meters.getData().get(i).getElectricNumber());
        }
        // Example: with three meters the list has four entries and the hint sits at index 3.
        elecNoItems.add(getString(R.string.hint_elnum));
        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
        adapter.addItems(elecNoItems);
        elec_type_spinner.setAdapter(adapter);
        // Selects the position equal to the spinner's count; the listener treats any position at
        // or beyond the meter count as no meter.
        elec_type_spinner.setSelection(elec_type_spinner.getCount());
        elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The hint's index equals the meter count, so pos < size rules it out, and an
                // empty meter number is rejected too. Choosing the hint again hides the water
                // field but keeps electricNo and waterNum from any earlier pick.
                if (pos < meters.getData().size() && !TextUtils.isEmpty(elecNoItems.get(pos))) {
                    electricNo = elecNoItems.get(pos);
                    waterNum = meters.getData().get(pos).getWaterNumber();
                    et_waterNum.setVisibility(View.VISIBLE);
                    // An empty water number is still sent, as "-1", while the field shows a "not
                    // available" text instead.
                    if (TextUtils.isEmpty(waterNum)) {
                        waterNum = "-1";
                        et_waterNum.setText(getString(R.string.waternotavailable));
                    } else {
                        et_waterNum.setText(waterNum);
                    }
                } else {
                    et_waterNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void insertEService(String newOwnerId, String newOwnerQid) {
        // Skips loadingStarted while MainActivity's static loading flag is set, so a second start
        // is not stacked on the first.
        if (!MainActivity.loading) {
            loadingStarted();
        }
        // Only language "ar" takes the Arabic name; every other value takes the English one.
        // Messages work the other way: Arabic for anything that is not "en".
        String name = prefHelper.getApplicationLanguage().equalsIgnoreCase("ar") ? prefHelper.getConUser().getData().getNameAr() : prefHelper.getConUser().getData().getNameEn();
        String qid = prefHelper.getConUser().getData().getQID();
        // The customer's own QID fills two parameters; the empty strings are slots this service
        // leaves blank.
        BeanInsertEService request = new BeanInsertEService(name, qid, prefHelper.getConUser().getData().getCustomerNumber(), qid,
                et_mob.getText().toString(), electricNo, serviceId, waterNum, "", et_email.getText().toString(),
                newOwnerId, newOwnerQid, ownershipCopy, idCopy, "", "", "");
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").eServiceInsert(request, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                BeanEserviceWebResponse result = gson.fromJson(gson.toJson(o), BeanEserviceWebResponse.class);
                try {
                    // Code 0 with a request number is success; the number is shown in bold and OK
                    // leaves the screen. Anything else shows the server's message.
                    if (Double.valueOf(result.getErrorCode()).intValue() == 0 && result.getData() != 0) {
                        new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                                .setTitle(getString(R.string.eservice))
                                .setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + result.getData() + "</b> "))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                })
                                .show();
                    } else {
                        showMessage(isEnglish() ? result.getENErrorMessage() : result.getARErrorMessage(), false);
                    }
                } catch (Exception e) {
                    showSnackIfAttached(R.string.requestunsuccess);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                showSnackIfAttached(R.string.requestunsuccess);
            }
        });
    }

    /**
     * Type 1 is the ownership document, type 2 the new owner's ID copy. An empty name from the
     * dialog clears that attachment.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialog = new ImagePickerDialogGeneric();
        // The picker opens with this slot's last file name and map, so an earlier upload can be
        // seen or replaced.
        if (type == 1) {
            imagePickerDialog.setData(ownershipCopy, ownershipCopyHM);
        } else {
            imagePickerDialog.setData(idCopy, idCopyHM);
        }
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String fileName, HashMap<String, FileAndUri> fileMap) {
                // The attach icon shows when the slot is empty, the file icon once it holds a
                // name.
                int icon = TextUtils.isEmpty(fileName) ? R.drawable.attach_icon : R.drawable.file_icon;
                if (type == 1) {
                    ownershipCopy = fileName;
                    ownershipCopyHM = fileMap;
                    img_att_ownership.setBackgroundResource(icon);
                } else {
                    idCopy = fileName;
                    idCopyHM = fileMap;
                    img_att_id_copy.setBackgroundResource(icon);
                }
            }
        });
        // Shown with an empty tag; nothing in this class looks the dialog up by tag later.
        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
    }

    private boolean isEnglish() {
        // Only "en", in any case, counts as English; every other language takes the Arabic
        // messages.
        return prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
    }

    /**
     * An OK-only dialog; with leave set, OK also closes the screen.
     */
    private void showMessage(String message, final boolean leave) {
        // Replies can arrive after the user has left. With no host activity, or while detached,
        // getString and the dialog cannot run, so the message is dropped.
        if (getDockActivity() == null || !isAdded()) return;
        new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                .setTitle(getString(R.string.eservice))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // In this class leave is true only when there is no meter, so that OK
                        // closes the form.
                        if (leave) getDockActivity().popFragment();
                    }
                })
                .show();
    }

    private void showSnackIfAttached(int message) {
        // Same detachment guard as showMessage; a snackbar for a late reply is dropped.
        if (getDockActivity() != null && isAdded()) {
            UIHelper.showSnackBar(coordinatorLayout, getString(message), Snackbar.LENGTH_LONG, null, null);
        }
    }
}
