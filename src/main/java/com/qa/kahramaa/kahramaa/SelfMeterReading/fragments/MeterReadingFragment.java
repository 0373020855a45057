/*
 * Screen for sending a self meter reading: it loads the customer's meters, lets the user choose a
 * meter type and number, type a reading, attach a photo, and submit. When the view is created, the
 * stored customer data supplies the QID for the meter-info call. That response is cached in
 * prefHelper, and only then is the type spinner built; choosing a type rebuilds the number spinner
 * from the cache. A camera or gallery pick yields a bitmap, which HandleImageUploadTask turns into
 * Base64 off the main thread and stores in imageStringMeterReading. The submit button checks type,
 * number, reading and photo in that order, asks for confirmation, then posts the reading with
 * meterType, meterNumber, the photo string and the date captured at view creation.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.SelectImageDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.PostMeterReadingInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanMeterReadingInsert;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.MeterReadingWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Uses BaseFragment for prefHelper, the title and footer bars and the loading indicator. Clicks on
 * the two buttons registered in setListeners arrive at this fragment's onClick.
 */
public class MeterReadingFragment extends BaseFragment {

    /**
     * Every snackbar in this screen, success or failure, is anchored to this layout.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.btn_pic)
    ImageButton btn_pic;
    @InjectView(R.id.captured_image)
    ImageView captured_image;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    /**
     * Holds the reading the user types. It is checked by validate and sent as the reading value on
     * submit.
     */
    @InjectView(R.id.et_meter)
    AnyEditTextView et_meter;
    /**
     * Shows the last reading date of the chosen meter, filled by the number spinner listener and
     * cleared by resetData. The submitted date comes from currentDate, not from this field.
     */
    @InjectView(R.id.et_date)
    AnyEditTextView et_date;
    @InjectView(R.id.img1)
    ImageView img1;
    /**
     * Made visible only when the type spinner reports that nothing is selected; the number spinner
     * is hidden at the same moment.
     */
    @InjectView(R.id.et_meter_no)
    private AnyEditTextView et_meter_no;
    /**
     * Bundle key under which newInstance stores the status flag and onViewCreated reads it back.
     */
    public static String LSTATUS = "STATUS";
    /**
     * Null means no photo, the literal "" means a new pick is being processed, and any other value
     * is the Base64 photo sent on submit.
     */
    private String imageStringMeterReading = null;
    private List<String> meterTypeItems;
    private List<String> meterNoItems;
    /**
     * Set to "EL" or "WA" by the type spinner and sent as the meter type on submit. It stays empty
     * until a real type is chosen.
     */
    private String meterType = "";
    /**
     * Customer number and mobile number are read from the stored user in onViewCreated and sent
     * with the reading.
     */
    private String custNo = "";
    /**
     * Set only when a number is chosen in the number spinner, and cleared to "" by resetData.
     * Submission is blocked while it is null or empty.
     */
    private String meterNumber;
    /**
     * Fixed once when the view is created, so a screen left open past midnight still sends the
     * earlier day.
     */
    private String currentDate;
    public static String WATERNO = "WATERNO";
    public static String ELECNO = "ELECNO";
    private boolean loggedIn;
    private String mobileNo = "";
    private String MeterReading = "MeterReading";

    @InjectView(R.id.meter_type_spinner)
    private Spinner meter_type_spinner;

    @InjectView(R.id.meter_no_spinner)
    private Spinner meter_no_spinner;

    /**
     * Packs the status flag into the arguments bundle, so it survives fragment re-creation and is
     * read in onViewCreated.
     */
    public static MeterReadingFragment newInstance(boolean status) {
        MeterReadingFragment fragment = new MeterReadingFragment();
        Bundle args = new Bundle();
        args.putBoolean(LSTATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meter_reading,
                null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the title bar, reads the stored user, starts the meter-info request and records
     * today's date. The spinners are built later, from that request's callback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().setSubHeading(getResources().getString(R.string.meterreading));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        loggedIn = getArguments().getBoolean(LSTATUS);

        meterTypeItems = new ArrayList<>();

        // These calls assume prefHelper holds a user with data; a missing user would throw here
        // before any request starts.
        custNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        ConUserInfoWebResponse conUserInfoWebResponse = prefHelper.getConUser();
        mobileNo = prefHelper.getConUser().getData().getMobile();
        loggedIn = false;

        // The QID goes through String.valueOf, so a null QID is sent as the text "null" rather
        // than failing here.
        getMeterNumber(String.valueOf(conUserInfoWebResponse.getData().getQID()));

        Calendar calendar = Calendar.getInstance(); // Get Current Time
        // The format is day, three-letter month and four-digit year, in English.
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // The date is formatted once here, for example as a two-digit day, an English month
        // abbreviation and a four-digit year joined by hyphens, and reused at submit.
        currentDate = format1.format(calendar.getTime());
    }

    /**
     * Called only after meter info has been cached, so populateList can read it. Each call appends
     * three more entries to meterTypeItems, so the list holds exactly three items only when this
     * runs once.
     */
    private void setMeterType() {
        /* the last item is the hint shown before a selection is made */
        meterTypeItems.add(getResources().getString(R.string.electricity));
        meterTypeItems.add(getResources().getString(R.string.water));
        meterTypeItems.add(getResources().getString(R.string.metertype));

        ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        adapter.addItems(meterTypeItems);

        meter_type_spinner.setAdapter(adapter);
        // Selects the position equal to the spinner's count, where the hint entry is expected, so
        // no real type is chosen on first display.
        meter_type_spinner.setSelection(meter_type_spinner.getCount());
        meter_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, int position, long id) {
                // Position 0 is electricity and 1 is water, matching the order of the adds above;
                // the hint position changes nothing. For example, choosing water sets "WA" and
                // rebuilds the numbers from the water fields.
                if(position==0){
                    meterType="EL";
                    populateList(1);
                }else if(position==1){
                    meterType="WA";
                    populateList(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Falls back to the free-text meter number field when the spinner has no
                // selection.
                et_meter_no.setVisibility(View.VISIBLE);
                meter_no_spinner.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Copies the given numbers into meterNoItems and appends the meter-number hint last, the same
     * layout populateList builds for its adapter. An empty input yields a list holding only the
     * hint.
     */
    private void getMeterNumSpinnerData(ArrayList<String> alMeterNum) {
        meterNoItems = new ArrayList<>();
        for(int i=0;i<alMeterNum.size();i++){
            meterNoItems.add(alMeterNum.get(i));
        }
        meterNoItems.add(getResources().getString(R.string.meternumber));
    }

    /**
     * Routes both button clicks to onClick below.
     */
    @Override
    protected void setListeners() {
        btn_pic.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs the screen view with the customer number only when a user with data is stored.
            // Any analytics exception is printed and swallowed, so onResume always completes.
            if (prefHelper.getConUser() != null &&
                    prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(),
                        getClass().getName(),
                        getString(R.string.meter_reading_screen),
                        (prefHelper.getConUser().getData()).getCustomerNumber());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pic:
                // Request code 1 is the only file type that setImageData and resetImageData act
                // on.
                showPictureDialogue(1);
                break;
            case R.id.tv_btn_request:
                validateData();
                break;

        }
    }

    /**
     * Delegates to the reading field's own validity test; the result feeds the third check in
     * validateData.
     */
    private boolean validate() {
        if (et_meter.testValidity()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 50 and returns the bytes as Base64. Base64.DEFAULT
     * inserts line breaks into the output. Any exception leaves the result as "", which
     * onPostExecute treats as a failed encode.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String imageString = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception ex) {

        }

        return imageString;

    }

    //get bitmap from local file
    public Bitmap fileToBitmap(String photoPath) {

        // Reads the file, decodes it, and returns null if reading or decoding fails, including on
        // OutOfMemoryError.
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(photoPath);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);

            // The buffer size comes from available() on the buffered stream, and a single read
            // call fills it before decoding.
            byte[] bMapArray = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(bMapArray);
            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            // Runs on every path, so the file handle is released even when decoding throws.
            IOUtils.closeQuietly(fileInputStream);
        }
        return bitmap;
    }


    /**
     * Only file type 1 is handled. A null string clears both the photo state and the preview
     * instead of storing null directly.
     */
    private void setImageData(int fileType, String imageString) {
        if (fileType == 1) {
            if (imageString != null) {
                imageStringMeterReading = imageString;
            } else {
                resetImageData(fileType);
            }
        }
    }

    /**
     * Clears both the stored Base64 and the preview image, so validateData will ask for a new
     * attachment.
     */
    private void resetImageData(int fileType) {
        if (fileType == 1) {
            imageStringMeterReading = null;
            captured_image.setImageBitmap(null);
        }
    }

    /**
     * Called each time a meter type is chosen, so switching type throws away the typed reading,
     * the selected number, the last-reading date and any photo.
     */
    private void resetData() {
        et_meter.setText("");
        et_date.setText("");
        meterNumber = "";
        resetImageData(1);
    }

    /**
     * Builds the meter-number spinner for type 1 (electricity) or 2 (water) from the info cached
     * by getMeterNumber. Any exception, such as a missing cache, is printed and leaves the spinner
     * as it was.
     */
    private void populateList(int meterType) {
        try {
            // Reads the list cached by getMeterNumber's success callback, so it reflects the
            // latest fetched meter info.
            final BeanMeterReadingInfo beanMeterReadingInfo = prefHelper.getMeterDetailsList();

            switch (meterType) {
                case 1:
                    if (beanMeterReadingInfo.getData() != null) {
                        resetData();
                        ArrayList<String> alMeterNum =new ArrayList<>();
                        // Keeps only entries with a non-null, non-empty electricity number. For
                        // example, three entries where one has an empty number give two numbers
                        // plus the hint, a list of three.
                        for(int i=0;i<beanMeterReadingInfo.getData().size();i++){
                            if(beanMeterReadingInfo.getData().get(i).getElecMeterNumber()!=null
                                    && !beanMeterReadingInfo.getData().get(i).getElecMeterNumber().isEmpty()){
                                alMeterNum.add(beanMeterReadingInfo.getData().get(i).getElecMeterNumber());
                            }
                        }
                        // The hint goes last, so real numbers occupy positions 0 to n-1.
                        alMeterNum.add(getResources().getString(R.string.meternumber));

                        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
                        adapter.addItems(alMeterNum);

                        meter_no_spinner.setAdapter(adapter);
                        // Starts on the hint position, so meterNumber stays empty until the user
                        // picks a real number.
                        meter_no_spinner.setSelection(meter_no_spinner.getCount());
                        meter_no_spinner.setVisibility(View.VISIBLE);
                        meter_no_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, int position, long id) {

                                // Does nothing on the hint position. Otherwise it scans every
                                // cached entry, and the last entry whose number equals the
                                // selected text sets the date field and meterNumber.
                                if(meter_no_spinner.getSelectedItemPosition()==meter_no_spinner.getCount()){
                                }else{
                                    /** Get information on electric meter */
                                    for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                                        // Compared by exact text, so the number shown must equal
                                        // the stored electricity number character for character.
                                        if(meter_no_spinner.getSelectedItem().toString().equals(beanMeterReadingInfo.getData().get(i).getElecMeterNumber())){
                                            et_date.setText(beanMeterReadingInfo.getData().get(i).getElecLastDateReading());
                                            meterNumber = meter_no_spinner.getSelectedItem().toString();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }

                        });

                    }
                    break;
                case 2:
                    if (beanMeterReadingInfo.getData() != null) {
                        resetData();
                        ArrayList<String> alMeterNum =new ArrayList<>();
                        for(int i=0;i<beanMeterReadingInfo.getData().size();i++){
                            // Unlike the electricity branch, water numbers are trimmed before the
                            // emptiness check, so whitespace-only numbers are left out.
                            if(beanMeterReadingInfo.getData().get(i).getWatMeterNumber()!=null
                                    && !beanMeterReadingInfo.getData().get(i).getWatMeterNumber().trim().isEmpty()){
                                alMeterNum.add(beanMeterReadingInfo.getData().get(i).getWatMeterNumber());
                            }
                        }
                        alMeterNum.add(getResources().getString(R.string.meternumber));

                        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
                        adapter.addItems(alMeterNum);

                        meter_no_spinner.setAdapter(adapter);
                        meter_no_spinner.setSelection(meter_no_spinner.getCount());
                        meter_no_spinner.setVisibility(View.VISIBLE);
                        meter_no_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, int position, long id) {

                                // Same hint guard and last-match rule as the electricity listener,
                                // but it reads the water number and water last-reading date.
                                if(meter_no_spinner.getSelectedItemPosition()==meter_no_spinner.getCount()){
                                }else {
                                    /** Get information on water meter */
                                    for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                                        if (meter_no_spinner.getSelectedItem().toString().equals(beanMeterReadingInfo.getData().get(i).getWatMeterNumber())) {
                                            et_date.setText(beanMeterReadingInfo.getData().get(i).getWatLastDateReading());
                                            meterNumber = meter_no_spinner.getSelectedItem().toString();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }
                        });



                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Opens the camera/gallery chooser. Each path shows the picked image in the preview at once,
     * turns it into a bitmap, and hands that bitmap to HandleImageUploadTask. Cancel, a null file
     * or a failed decode clears the photo state.
     */
    private void showPictureDialogue(final int requestCode) {
        SelectImageDialog selectImageDialog = new SelectImageDialog();
        selectImageDialog
                .setOnCamGalleryActionListener(new SelectImageDialog.CamGalleryActionListener() {
                    @Override
                    public void setCameraOpen(File outputMediaFile) {

                        Uri picUri;
                        if (outputMediaFile != null) {
                            Bitmap bitmap = null;
                            if (requestCode == 1) {
                                // Blanks the stored photo while the new one is processed, so a
                                // submit attempt in the meantime is rejected by validateData.
                                imageStringMeterReading = "";
                                picUri = Uri.fromFile(outputMediaFile);

                                String imagurl = picUri.toString();
                                // The preview is loaded from the file URI independently of the
                                // encoding, so it can appear even if the compression below fails.
                                Glide.with(getDockActivity())
                                        .load(imagurl)
                                        .into(captured_image);
                                try {
                                    // Scales the captured file to at most 500 by 500 before
                                    // encoding. An IOException leaves bitmap null, which leads to
                                    // the reset and the error snackbar below.
                                    bitmap = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500)
                                            .compressToBitmap(outputMediaFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    // Encoding runs in the background task, and its result is
                                    // stored through setImageData.
                                    new HandleImageUploadTask(requestCode).execute(bitmap);
                                } else {
                                    resetImageData(requestCode);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } else {
                            resetImageData(requestCode);
                        }
                    }

                    @Override
                    public void browsePic(String picPath, File fileGallary) {

                        if (fileGallary != null) {

                            Bitmap bitmap = null;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            if (requestCode == 1) {
                                imageStringMeterReading = "";
                                /*display the image in the ImageView template*/
                                Glide.with(getDockActivity())
                                        .load("file://" + picPath)
                                        .into(captured_image);
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                // Gallery images are decoded at full size, without the 500 by 500
                                // scaling used for camera shots.
                                bitmap = fileToBitmap(picPath);
                                if (bitmap != null) {
                                    new HandleImageUploadTask(requestCode).execute( bitmap);
                                } else {
                                    resetImageData(requestCode);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } else {
                            resetImageData(requestCode);
                        }
                    }

                    @Override
                    public void closeClick() {
                        // Closing the chooser discards any photo already attached, not just the
                        // pending pick.
                        resetImageData(requestCode);
                    }
                });

        selectImageDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. The hint type and an
     * empty number show the same fill-all message, an invalid reading shows it too, and a missing
     * photo shows the attachment message. Only after all checks pass does the confirmation dialog
     * appear, and its OK button submits.
     */
    public void validateData() {
        // The type spinner still on its hint entry means no type was chosen. The comparison is by
        // the hint's text, ignoring case.
        if (getResources().getString(R.string.metertype).equalsIgnoreCase(meter_type_spinner.getSelectedItem().toString())) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (meterNumber ==null || "".equals(meterNumber)) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (!validate()) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (imageStringMeterReading == null || imageStringMeterReading == "") {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.meterreading));
            builder.setMessage(getString(R.string.allowKM));
            String positiveText = getString(R.string.dialog_ok);
            String negativeText = getString(R.string.dialog_cancel);
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // positive button logic
                            dialog.dismiss();
                            submitMeterReadingRequest(meterNumber);

                        }
                    });

            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // negative button logic
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            // Taps outside the dialog don't dismiss it, so only OK or Cancel closes it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Sends a Base64 file to the attachment service under the MeterReading label with the app
     * serial. On success, the returned data string replaces imageStringMeterReading. Null data, a
     * parse error or a network failure clears the photo.
     */
    private void uploadImage(final int requestCode, final String fileName, final String fileBase64) {
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        consumer.saveRequestAttachment(new BeanSaveRequestAttachment(MeterReading, fileName, fileBase64, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                // The untyped response object is turned back into JSON and parsed into the typed
                // bean, since the callback is declared for Object.
                String response_string = gson.toJson(o);
                loadingFinished();

                BeanUploadImageWebResponse webResponse = gson.fromJson(response_string, BeanUploadImageWebResponse.class);
                try {

                    // A null webResponse throws here and is handled by the catch block, which
                    // resets the photo and shows the error.
                    if (webResponse.getData() != null) {
                        setImageData(requestCode, webResponse.getData());
                    } else {
                        resetImageData(requestCode);

                    }
                } catch (Exception e) {
                    loadingFinished();
                    resetImageData(requestCode);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                resetImageData(requestCode);
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Encodes a picked bitmap to Base64 off the main thread. The loading indicator is shown in
     * onPreExecute and hidden in onPostExecute.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is encoded.
            Bitmap bitmap = params[0];
            String imageString = bitmapToBase64String(bitmap);
            return imageString;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingFinished();
            // An empty result means encoding failed, so the photo is cleared and an error is
            // shown. Any other result is stored as the meter-reading photo, whatever fileType the
            // task was created with.
            if ("".equals(result)) {
                resetImageData(fileType);
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            } else {
                setImageData(1, result);
            }
        }
    }


    /**
     * Fetches the meter info for the given QID, caches it in prefHelper, and then builds the type
     * spinner. Either failure path hides the loading indicator and shows the error snackbar.
     */
    private void getMeterNumber(String userQID) {
        try {

            // Started before the call and finished in both callbacks, as well as in the outer
            // catch for errors raised while issuing the call.
            loadingStarted();

            WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            // The parent number and QID are sent to the info service as they are.
            String parentNumber = "-1";
            consumer.meterReadingGetInfo(new PostMeterReadingInfo(parentNumber, userQID), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {

                    Gson gson = new Gson();
                    String response_string = gson.toJson(o);
                    loadingFinished();
                    try {
                        BeanMeterReadingInfo beanMeterReadingInfo = gson.fromJson(response_string, BeanMeterReadingInfo.class);
                        // Cached so populateList can later rebuild the number spinner without
                        // another request.
                        prefHelper.putMeterDetailsList(beanMeterReadingInfo);

                        // Runs only after a successful parse. If parsing throws, the exception is
                        // printed and the type spinner is never set up.
                        setMeterType();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {

                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            });
        } catch (Exception e) {
            loadingFinished();
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Posts the reading and then shows a dialog based on the response. A zero error code with a
     * true data flag confirms success and closes the screen on OK; any other result shows the
     * server's localized error message.
     */
    private void submitMeterReadingRequest(String meterNumber){
        loadingStarted();

        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Arguments are customer number, mobile, typed reading, the date from view creation,
        // chosen meter number, "EL" or "WA", an empty string, the Base64 photo, and the fixed file
        // name meter.jpg.
        consumer.sendMeterReading(
                new BeanMeterReadingInsert(custNo, mobileNo, et_meter.getText().toString(), currentDate, meterNumber, meterType,
                        "", imageStringMeterReading, "meter.jpg"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String response_string = gson.toJson(o);
                // Loading is finished before parsing, so the catch block below only needs to show
                // the snackbar.
                loadingFinished();

                MeterReadingWebResponse webResponse = gson.fromJson(response_string, MeterReadingWebResponse.class);
                try {

                    // The error code text is parsed as a double, then truncated to an int. For
                    // example, "0" and "0.0" both give 0 and count as success, while "1" goes to
                    // the error dialog. Non-numeric or null codes throw and end in the catch
                    // block.
                    if (Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue() == 0) {

                        // A zero error code alone is not success; the data flag must also be true.
                        // A false flag shows the server message.
                        if (webResponse.getData()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.meterreading));
                            builder.setMessage(getString(R.string.meterReadingServiceCenter));
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // positive button logic
                                            dialog.dismiss();
                                            // The screen closes only after the user confirms the
                                            // success dialog.
                                            getDockActivity().popFragment();

                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();

                        } else {

                            String errorMessage = "";
                            // The EN message is shown when the app language is "en", otherwise the
                            // AR message. The same choice is repeated for the nonzero error code
                            // branch.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMessage = webResponse.getENErrorMessage();
                            } else {
                                errorMessage = webResponse.getARErrorMessage();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.meterreading));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // positive button logic
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }


                    } else {
                        String errorMessage = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = webResponse.getENErrorMessage();
                        } else {
                            errorMessage = webResponse.getARErrorMessage();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.meterreading));
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // positive button logic
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }


                } catch (Exception e) {
                    // Reached on a null response, an unparseable error code, or any dialog error;
                    // only a generic failure snackbar is shown.
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }
}
