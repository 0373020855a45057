/*
 * Drives a feedback and complaint form. The user's entries, an optional picked map location and
 * optional attachments are posted to a web service, which answers with a reference number. When
 * the id given to newInstance is not -1, the name and mobile come from the stored user profile,
 * and a Retrofit call loads the user's premises so the electricity number is picked from a spinner
 * that also fixes the matching water number; with -1, the name, mobile and electricity number are
 * typed in. Picker results and callbacks write into shared fields (electricNo, waterNo, latitude,
 * longitude, imageStringPhoto, mreferenceId), and sendRequest reads them at submit time, so it
 * sends whatever arrived last. cusId is set in onViewCreated, which must run before sendRequest.
 */
package com.qa.kahramaa.kahramaa.Contact.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImageViewerDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Contact.beans.BeanInsertContactUs;
import com.qa.kahramaa.kahramaa.Contact.beans.ContactUsPostWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class ContactUsFragmentNew extends BaseFragment
{

    /**
     * imageUrl holds the URI string of the image last shown in image_taken and is handed to the
     * viewer dialog. latitude starts null, is filled from the place picker and is sent with the
     * request.
     */
    String imageUrl, latitude;

    /**
     * Reference returned by the attachment dialog for the files uploaded so far. It starts empty,
     * is passed back into the dialog on each opening and is sent as the last field of the
     * submitted request.
     */
    private String mreferenceId= "";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.et_cust_name)
    private AnyEditTextView et_cust_name;
    @InjectView(R.id.et_cont_num)
    private AnyEditTextView et_cont_num;
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;
    @InjectView(R.id.et_elecNum)
    private AnyEditTextView et_elecNum;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;
    @InjectView(R.id.btn_location)
    private ImageButton btn_location;
    @InjectView(R.id.btn_take_picture)
    private ImageButton btn_take_picture;
    @InjectView(R.id.btn_delete_picture)
    private ImageButton btn_delete_picture;
    @InjectView(R.id.image_taken)
    private ImageView image_taken;
    @InjectView(R.id.rl_photo)
    private RelativeLayout rl_photo;
    @InjectView(R.id.rl_location)
    private RelativeLayout rl_location;


    /**
     * Electricity and water numbers sent with the request. In the spinner case the selection
     * listener sets both; waterNo is assigned only inside that listener, so without the spinner it
     * keeps this empty default.
     */
    String electricNo = "";
    String waterNo = "";
    /**
     * Picture payload sent with the request. Null or empty means no picture, and sendRequest turns
     * both into an empty string. It is set to empty while a picked image is being encoded, then
     * replaced by the encoded or server-returned string.
     */
    String imageStringPhoto = null;
    String imgString;
    String longitude = "";
    /**
     * Passed as the first argument of the attachment upload bean in uploadImage.
     */
    String serviceType = "EService";
    /**
     * Request code that onActivityResult matches to recognise the place picker's result.
     */
    int PLACE_PICKER_REQUEST = 1;



    private String cusId;
    /**
     * Argument key under which newInstance stores the id that onViewCreated reads back.
     */
    public static String CUSQID = "CUSTQID";

    /**
     * Spinner items: the electricity numbers of the loaded premises followed by a trailing prompt
     * string, built so positions line up with the water numbers collected in the same loop.
     */
    private ArrayList<String> elecNoItems;
    private ArrayList<String> waterNoItems;

    /**
     * Files reported by the attachment dialog. It is null until the first dataUploaded callback
     * and is handed back to the dialog each time it opens.
     */
    private HashMap<String, FileAndUri> mfilesHashMap;
    /**
     * get instance of Contact Us screen
     *
     * @return instance of ContactUsFragmentNew
     */
    public static ContactUsFragmentNew newInstance(int id) {
        ContactUsFragmentNew frag = new ContactUsFragmentNew();
        Bundle args = new Bundle();
        // The id is stored as an int; -1 selects the free-entry form in onViewCreated and
        // sendRequest.
        args.putInt(CUSQID, id);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contactus_latest, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title bar shows the back button and the feedback subheading, and the footer is
        // hidden on this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.feedback));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // The int becomes a string so later checks compare against "-1". A missing argument would
        // read as 0 and take the profile path.
        cusId  = String.valueOf(getArguments().getInt(CUSQID));

        // Any id other than -1 uses the stored profile. The premises list is requested, name and
        // mobile are filled from the profile and locked, and the spinner replaces the free
        // electricity field.
        if (!cusId.equalsIgnoreCase("-1")) {
            getTenantElectric();
            // Language "en" picks getNameEn and any other setting picks getNameAr; sendRequest
            // uses the same rule.
            String customerName = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? prefHelper.getConUser().getData().getNameEn() : prefHelper.getConUser().getData().getNameAr();
            String mobileNumber = String.valueOf(prefHelper.getConUser().getData().getMobile());
            et_cust_name.setText(customerName);
            et_cont_num.setText(mobileNumber);

            elec_type_spinner.setVisibility(View.VISIBLE);
            et_elecNum.setVisibility(View.GONE);
            et_cust_name.setEnabled(false);
            et_cont_num.setEnabled(false);
        } else {
            // With -1 the electricity number is typed in, and sendRequest checks it separately.
            elec_type_spinner.setVisibility(View.GONE);
            et_elecNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // cusId is null until onViewCreated runs. A parseInt failure or any logging exception
            // is caught, so analytics cannot stop the screen from resuming.
            if (cusId != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.contact_us), Integer.parseInt(cusId));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // All five views route to onClick below, which dispatches on the view id.
        tv_btn_request.setOnClickListener(this);
        btn_take_picture.setOnClickListener(this);
        image_taken.setOnClickListener(this);
        btn_delete_picture.setOnClickListener(this);
        btn_location.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the place picker result is handled. Any other request code, or a cancelled picker,
        // leaves the stored coordinates unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == getDockActivity().RESULT_OK) {

                final Place place = PlacePicker.getPlace(data, getDockActivity());
                // Coordinates are kept as decimal strings; a latitude of 25.28 becomes "25.28" and
                // is sent as such.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);

                // Turns the location box green to show that a location is set.
                setLocation(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_btn_request:
                sendRequest();
                break;

            case R.id.btn_location:
                try {
                    // Building the picker intent can throw when Google Play services are missing
                    // or need repair. Any Throwable is caught, so the tap only shows the failure
                    // snackbar.
                    Intent builder = new PlacePicker.IntentBuilder().build(getDockActivity());
                    startActivityForResult(builder, PLACE_PICKER_REQUEST);
                } catch (Throwable e) {
                    // The snackbar is shown only while the fragment is attached. Every snackbar in
                    // this class has the same guard because callbacks can arrive after the screen
                    // is gone.
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                break;

            case R.id.btn_take_picture:
                showPictureDialogueGeneric();
                break;

            case R.id.image_taken:
                // Opens a viewer on the current imageUrl. A "delete" message from the viewer
                // clears the picture the same way the delete button does.
                ImageViewerDialog fdl = new ImageViewerDialog(getDockActivity(), imageUrl);
                fdl.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        if (!(message == null || message == "")) {
                            if ("delete".equals(message)) {
                                resetImageData(1);
                            }
                        }
                    }
                });
                fdl.show(getDockActivity().getFragmentManager(), "");
                break;

            case R.id.btn_delete_picture:
                // Deletion asks for confirmation first. Only the positive button clears the
                // picture, the negative one just closes the dialog, and an outside tap does not
                // dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(getResources().getString(R.string.contactus));
                builder.setMessage(getString(R.string.leave_accept_msg));
                String positiveText = getString(R.string.delete);
                String negativeText = getString(R.string.cancel);
                builder.setPositiveButton(positiveText,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resetImageData(1);
                            }
                        });
                builder.setNegativeButton(negativeText,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    /**
     * Switches the photo box to the picture-present state: the image is shown and the camera and
     * delete buttons are hidden.
     */
    private void setImage () {

        rl_photo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.location_bg_green));
        image_taken.setVisibility(View.VISIBLE);
        btn_take_picture.setVisibility(View.GONE);
        btn_delete_picture.setVisibility(View.GONE);
    }

    /**
     * true marks a set location with a green box. false shows the failure snackbar, greys the box
     * while attached, and always clears both coordinates so sendRequest sends empty strings.
     */
    private void setLocation (boolean flag) {

        if (flag)
        {
            rl_location.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.location_bg_green));
        }
        else
        {
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                rl_location.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.photo_bg_gray));
            }
            latitude = "";
            longitude = "";
        }
    }

    /**
     * Called with true only after the premises list loads with error code 0, and with false after
     * a non-zero code or a parse exception.
     */
    private void changeStatusSubmitButton(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Fetches the premises for the stored customer number. Error code 0 enables submit and builds
     * the spinner; a non-zero code or an exception disables submit; a network failure only shows
     * the snackbar and leaves the button as it was.
     */
    private void getTenantElectric() {
        loadingStarted();
        WebServiceConsumer serviceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanCustomerNumber beanCustomerNumber = new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()));
        serviceConsumer.tenantElecNumList(beanCustomerNumber, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                // Retrofit returns an untyped object here, so Gson serialises it back to JSON and
                // parses it again into the typed response class.
                Gson gson = new Gson();
                String json = gson.toJson(result);
                CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse = gson.fromJson(json,
                        CustomerElecWaterPremiseWebResponse.class);
                try {
                    // A null parsed response throws on this call, and the catch block below
                    // handles it as a failure.
                    if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {
                        changeStatusSubmitButton(true);
                        showElectricWaterNo(customerElecWaterPremiseWebResponse);
                    } else {
                        loadingFinished();
                        changeStatusSubmitButton(false);
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a null response, end here and disable submit just as
                    // a non-zero code does.
                    loadingFinished();
                    changeStatusSubmitButton(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Builds the electricity spinner from the response and installs a listener that keeps
     * electricNo and waterNo in step with the selection. If the data list is null or empty,
     * nothing is set up and both numbers keep their previous values.
     */
    private void showElectricWaterNo(final CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
        elec_type_spinner.setVisibility(View.VISIBLE);
        if (customerElecWaterPremiseWebResponse != null) {
            elecNoItems = new ArrayList<>();
            final ArrayList<String> premiseWaterNos = new ArrayList<>();
            if (customerElecWaterPremiseWebResponse.getData() != null && customerElecWaterPremiseWebResponse.getData().size() > 0) {
                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                    // Entries with an empty electricity number are skipped, and water numbers are
                    // added only for kept entries, so index i in elecNoItems and premiseWaterNos
                    // refers to the same premise. Example: entries (E1,W1), ("",W2), (E3,"") give
                    // elecNoItems [E1, E3, prompt] and premiseWaterNos [W1, ""].
                    if (!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                        premiseWaterNos.add(customerElecWaterPremiseWebResponse.getData().get(i).getWaterNumber());
                    }
                }
                // The prompt is appended last, so it sits at index elecNoItems.size()-1, after
                // every real number.
                elecNoItems.add(getResources().getString(R.string.electno));
                ItemTypeSpinnerAdapter adapterElec = new ItemTypeSpinnerAdapter(getDockActivity());
                adapterElec.addItems(elecNoItems);
                elec_type_spinner.setAdapter(null);
                elec_type_spinner.setAdapter(adapterElec);
                // The initial selection is set to the position equal to getCount(), the same value
                // the listener below treats as no choice.
                elec_type_spinner.setSelection(elec_type_spinner.getCount());
                elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Any position other than getCount() is taken as a choice, and electricNo
                        // is read from elecNoItems at that index.
                        if (position != elec_type_spinner.getCount()) {
                            electricNo = elecNoItems.get(position);
                            waterNoItems = new ArrayList<>();
                            ItemTypeSpinnerAdapter adapterWater = new ItemTypeSpinnerAdapter(getDockActivity());
                            adapterWater.addItems(waterNoItems);
                            if (position != elec_type_spinner.getCount()) {
                                // waterNo is read from the same response entry as the chosen
                                // electricity number; premiseWaterNos runs parallel to elecNoItems.
                                if (position < premiseWaterNos.size()) {
                                    // An index past the end of premiseWaterNos, such as the
                                    // prompt's, gives an empty waterNo. With the example above,
                                    // position 1 gives electricNo E3 and waterNo "".
                                    waterNo = premiseWaterNos.get(position);
                                    if (waterNo.isEmpty()) {
                                        waterNo = "";
                                    }
                                } else {
                                    waterNo = "";
                                }
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }

    /**
     * The three fields are checked in order with short-circuit ||, so once one fails the later
     * fields are not tested. The electricity field is checked separately in sendRequest.
     */
    private boolean validate() {
        boolean flag = true;
        if (!et_cust_name.testValidity()
                || !et_cont_num.testValidity()
                || !et_desc.testValidity()) {
            flag = false;
        }
        return flag;
    }

    /**
     * Gathers the values for the current form mode and posts them through insertContactUs. When
     * validation fails nothing is sent and the fill-all snackbar is shown.
     */
    private void sendRequest() {

        // fall back to empty strings for missing values
        String sendPic = imageStringPhoto != null && !"".equals(imageStringPhoto) ? imageStringPhoto : "";
        // latitude starts null and longitude starts empty; both are sent as empty strings until
        // the picker sets them.
        String lat = latitude != null && !"".equals(latitude) ? latitude : "";
        String lng = longitude != null && !"".equals(longitude) ? longitude : "";

        // if tenant
        if (!cusId.equalsIgnoreCase("-1"))
        {

            // In profile mode, the customer number, getQID value, name, email and mobile come from
            // the stored user; only the description is read from the form.
            String customerNumber = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
            String qid = prefHelper.getConUser().getData().getQID();
            String customerName = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? prefHelper.getConUser().getData().getNameEn() : prefHelper.getConUser().getData().getNameAr();
            String emailAddress = prefHelper.getConUser().getData().getEmail();
            String description = et_desc.getText().toString();
            String mobileNumber = String.valueOf(prefHelper.getConUser().getData().getMobile());
            String strDeviceType = "Mobile Application";
            String orderCategory = "Complain";

            // electricNo and waterNo are whatever the spinner listener last stored; with no
            // selection they keep their empty defaults.
            if (validate())
            {
                // The water number chosen through the spinner goes into the waterNumber position,
                // right after the electricity number.
                insertContactUs(customerNumber, qid, customerName, emailAddress, description, orderCategory, strDeviceType, mobileNumber, sendPic,
                        this.electricNo , waterNo, lat, lng);
            }
            else {
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            }
        }

        // if user not tenant
        else
        {

            // In free-entry mode electricNo is overwritten from the text field on every submit.
            // waterNo stays empty because the spinner listener is installed only in profile mode.
            this.electricNo = et_elecNum.getText().toString();
            String customerName = et_cust_name.getText().toString();
            String description = et_desc.getText().toString();
            String mobileNumber = et_cont_num.getText().toString();
            if (validate())
            {
                // Customer number, getQID value and email are sent as empty strings in this mode.
                if (et_elecNum.testValidity())
                {
                    insertContactUs("", "", customerName, "", description, "Complain", "Mobile Application", mobileNumber, sendPic,
                            this.electricNo , waterNo, lat, lng);
                }
                else {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }
            else {
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            }
        }
    }

    /**
     * Posts one request and reports the outcome in a dialog. On success it shows the reference
     * number, and OK closes the screen; otherwise it shows the server's message for the current
     * language.
     */
    private void insertContactUs(final String customerNumber, final String qid, final String customerName, final String emailAddress, final String description,
                                 final String orderCategory, final String deviceType, final String mobileNumber, final String imageResult, final String electricNumber, final String waterNumber,
                                 final String lat, final String lng)
    {

        loadingStarted();
        WebServiceConsumer serviceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanInsertContactUs beanInsertContactUs;
        // Arguments follow the bean constructor's order, not this method's: qid first, then the
        // fixed name "Img.jpeg", the image string, name, mobile, electricity, water, description,
        // customer number, both coordinates, the app serial and the attachment reference.
        beanInsertContactUs = new BeanInsertContactUs(qid,
                "Img.jpeg",
                imageResult,
                customerName,
                mobileNumber,
                electricNumber,
                waterNumber,
                description,
                customerNumber,
                lat,
                lng, prefHelper.getAppSerial(), mreferenceId);

        serviceConsumer.insertContactUs(beanInsertContactUs, new Callback<Object>() {


            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(result);
                ContactUsPostWebResponse contactUsPostWebResponse = gson.fromJson(json,
                        ContactUsPostWebResponse.class);
                // A response without data ends with only the failure snackbar, whatever its error
                // code.
                if (contactUsPostWebResponse.getData() != null) {
                    try {
                        if (contactUsPostWebResponse.getErrorCode() == 0) {
                            // Error code 0 with data "0" counts as a rejection and shows the
                            // server message under the contactus title; any other data is treated
                            // as the reference number.
                            if (!contactUsPostWebResponse.getData().equalsIgnoreCase("0")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.feedback));
                                // The reference is shown bold and enlarged. The regex strips one
                                // leading and one trailing double quote, so a value arriving as
                                // "A1" in quotes displays as A1.
                                builder.setMessage(Html.fromHtml(getResources().getString(R.string.requestreferencenumber) + " <font><big><b> " + contactUsPostWebResponse.getData().replaceAll("^\"|\"$", "") + "</b></big></font>"));
                                String positiveText = getString(R.string.dialog_ok);

                                builder.setPositiveButton(positiveText,
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // OK on the success dialog leaves the screen, and
                                                // setCanceledOnTouchOutside(false) stops an outside
                                                // tap from dismissing the dialog.
                                                getDockActivity().popFragment();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } else {
                                loadingFinished();
                                // The message follows the same language rule as the name: "en"
                                // reads getENErrorMessage, and anything else reads
                                // getARErrorMessage.
                                String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? contactUsPostWebResponse.getENErrorMessage() : contactUsPostWebResponse.getARErrorMessage();

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.contactus));
                                builder.setMessage(errorMsg);

                                String positiveText = getString(R.string.dialog_ok);

                                builder.setPositiveButton(positiveText,
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            // A non-zero error code shows the same localized message, but under
                            // the feedback title.
                            loadingFinished();
                            String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? contactUsPostWebResponse.getENErrorMessage() : contactUsPostWebResponse.getARErrorMessage();

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.feedback));
                            builder.setMessage(errorMsg);

                            String positiveText = getString(R.string.dialog_ok);

                            builder.setPositiveButton(positiveText,
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response or building a dialog ends in
                        // the generic failure snackbar.
                        loadingFinished();
                        if(getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } else {
                    loadingFinished();
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Only fileType 1 is handled; other values do nothing. The picture payload and URI are
     * cleared, the camera button returns with its default icon, and the photo box turns grey.
     */
    private void resetImageData(int fileType) {
        if(fileType==1){
            imageStringPhoto = null;
            imageUrl = null;
            image_taken.setVisibility(View.GONE);
            btn_take_picture.setVisibility(View.VISIBLE);
            image_taken.setImageDrawable(null);
            btn_delete_picture.setVisibility(View.GONE);
            rl_photo.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.photo_bg_gray));
            Glide.with(getDockActivity()).load(R.drawable.photo_cam_icon).thumbnail(0.5f).crossFade().into(btn_take_picture);
        }
    }

    /**
     * A non-null result becomes the payload sent with the request; a null one clears the picture
     * instead.
     */
    private void setImageData(int fileType, String imagePath){
        if(fileType==1){
            if (imagePath != null) {
                imageStringPhoto = imagePath;
            }else {
                resetImageData(fileType);
            }
        }
    }

    /**
     * Camera and gallery flow for one picture. The chosen image is shown at once, then turned into
     * a bitmap and Base64-encoded off the main thread by UploadImageFilesTask, whose result lands
     * in imageStringPhoto. A null file or closing the dialog clears the picture.
     */
    private void showPictureDialogue(final int type) {
        CameraGalleryActionDialog2 photo = new CameraGalleryActionDialog2();
        photo.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File image) {
                if (image != null) {
                    Uri imageUri;
                    if(type==1){
                        // The payload is empty while encoding runs, so a submit in that window
                        // sends no picture.
                        imageStringPhoto = "";
                        imageUri = Uri.fromFile(image);
                        String imageUrl = imageUri.toString();
                        setImage();
                        Glide.with(getDockActivity()).load(imageUrl).thumbnail(0.5f).crossFade().into(image_taken);
                        ContactUsFragmentNew.this.imageUrl = imageUrl;

                        //decode bitmap
                        Bitmap bitmap = null;
                        try {
                            // The camera file is compressed to fit within 500 by 500 at quality
                            // 100. An IOException leaves bitmap null, which clears the picture and
                            // shows the snackbar.
                            bitmap = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(image);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if(bitmap != null) {
                            try{
                                new UploadImageFilesTask(type).execute(bitmap);
                            }
                            catch (Exception e){
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        }
                        else {
                            resetImageData(type);
                            if(getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                } else {
                    resetImageData(type);

                }
            }

            @Override
            public void browsePic(String path, File image) {
                if (image != null) {

                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    if(type==1){
                        imageStringPhoto = "";
                        setImage();
                        Glide.with(getDockActivity()).load("file://" + path).into(image_taken);
                        imageUrl = "file://" + path;

                        options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        //decode bitmap
                        Bitmap bitmap = fileToBitmap(path);
                        // fileToBitmap returns null for unreadable or undecodable files, which
                        // leads to the same reset as a camera failure.
                        if(bitmap != null) {
                            try{
                                new UploadImageFilesTask(type).execute(bitmap);
                            }
                            catch (Exception e){
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        }
                        else {
                            resetImageData(type);
                            if(getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }




                } else {
                    resetImageData(type);
                }
            }

            // Closing the picker without a choice also clears any current picture.
            @Override
            public void closeClick() {
                resetImageData(type);
            }
        });

        photo.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Scales the bitmap so its longer side equals threshold, keeping the aspect ratio. If the
     * longer side is already at or below threshold, the same bitmap is returned unchanged. Example
     * with threshold 500: 1000x500 gives 500x250, 400x800 gives 250x500, 600x600 gives 500x500.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        if (width > height && width > threshold) {
            //landscape
            newWidth = threshold;
            // The cast truncates, so 1000x333 with threshold 500 becomes 500x166.
            newHeight = (int) ((float) height * threshold / width);
        } else if (width > height && width <= threshold) {
            //nothing
            return bitmap;
        } else if (width < height && height > threshold) {
            //portrait
            newHeight = threshold;
            newWidth = (int) ((float) width * threshold / height);
        } else if (width < height && height <= threshold) {
            //nothing
            return bitmap;
        } else if (width == height && width > threshold) {
            //square
            newWidth = threshold;
            newHeight = newWidth;
        } else if (width == height && width <= threshold) {
            //nothing
            return bitmap;
        }

        // Reached only when a downscale is needed, since the six branches cover every width and
        // height combination and each in-threshold case returns earlier.
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Creates a scaled copy through a Matrix using separate x and y factors. When
     * isNecessaryToKeepOrig is false the source is recycled, so callers must not use it
     * afterwards.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CALCULATE THE SCALE
        float scaleWidth = ((float) newWidth) / width;
        // For 1000x500 resized to 500x250, both factors are 0.5.
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * converts bitmap to base 64 string
     *
     * @param bitmap
     * @return base64 string
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        // Compresses to JPEG at quality 50 and encodes with Base64.DEFAULT, which inserts line
        // breaks. Any exception, such as a null bitmap, yields the empty string, which
        // UploadImageFilesTask treats as failure.
        String encodedString = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
             encodedString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }catch (Exception ignored){ }
        return encodedString;
    }

    /**
     * Reads the file into a buffer sized by available() and decodes it. It returns null when the
     * file cannot be read or the bytes are not a decodable image; the error is only logged.
     */
    public Bitmap fileToBitmap(String path){
        Bitmap bitmap = null;
        try{
            FileInputStream fis = null;
            fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] byteArray = new byte[bis.available()];
            bis.read(byteArray);
            bitmap =BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length); //Convert bytes into bitmap
            if(fis != null)
                fis.close();
            if(bis != null)
                bis.close();
        }catch(Exception e){
            Log.e("Error reading file",e.toString());
        }
        return bitmap;
    }

    /**
     * Sends one Base64 image as an attachment. When the response carries data, that data replaces
     * the picture payload; missing data or a parse exception clears the picture, and a network
     * failure only shows the snackbar.
     */
    private void uploadImage(final int fileType, String fileName, String base64Image)
    {
        WebServiceConsumer serviceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // The field serviceType ("EService") goes first and the file name second.
        BeanSaveRequestAttachment attachRequest = new BeanSaveRequestAttachment(this.serviceType, fileName, base64Image,prefHelper.getAppSerial());

        serviceConsumer.saveRequestAttachment(attachRequest, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(result);

                // loadingFinished runs before parsing, so the indicator is cleared even when the
                // response is unusable.
                loadingFinished();
                BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(json,
                        BeanUploadImageWebResponse.class);
                try {
                    if(beanUploadImageWebResponse.getData() != null){
                        setImageData(fileType,beanUploadImageWebResponse.getData());
                    } else {
                        resetImageData(fileType);
                    }
                } catch (Exception e) {
                    loadingFinished();
                    resetImageData(fileType);
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });

    }

    /**
     * Encodes a bitmap off the main thread and applies the result on the main thread. fileType is
     * carried through to setImageData or resetImageData.
     */
    private class UploadImageFilesTask extends AsyncTask<Bitmap, Void, String> {

        int fileType;

        public UploadImageFilesTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only the first bitmap passed to execute is encoded.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            return bitmapToBase64String(params[0]);
        }

        @Override
        protected void onPostExecute(String string) {
            // The empty string is bitmapToBase64String's failure value, so it clears the picture
            // and shows the snackbar instead of being stored.
            if ("".equals(string)){
                resetImageData(fileType);
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }else {
                setImageData(fileType,string);
            }
        }
    }

    /**
     * Opens the multi-file attachment dialog with the current reference and files, and keeps what
     * it reports back for the next opening and for sendRequest.
     */
    private void showPictureDialogueGeneric() {
        ImagePickerDialogGeneric photo = new ImagePickerDialogGeneric();
        photo.setData(mreferenceId,mfilesHashMap);
        photo.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String referenceId,HashMap<String, FileAndUri> filesHashMap) {

                mreferenceId = referenceId;
                mfilesHashMap = filesHashMap;

                // An empty reference means nothing is attached, so the camera icon is shown;
                // otherwise the file icon marks the attached files.
                if(TextUtils.isEmpty(referenceId)) {
                    btn_take_picture.setBackgroundResource(R.drawable.photo_cam_icon);
                }else {
                    btn_take_picture.setBackgroundResource(R.drawable.file_icon);
                }
            }
        });


        photo.show(getDockActivity().getSupportFragmentManager(), "");
    }
}
