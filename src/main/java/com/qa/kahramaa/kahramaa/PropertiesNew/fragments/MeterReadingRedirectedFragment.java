/*
 * Lets a signed-in customer send a self meter reading for one property: it loads the property's
 * electricity and water meter numbers with their last reading dates, then collects a meter type, a
 * number, a reading and a photo, and posts them to the customer web service. onViewCreated starts
 * the info request. Its success callback fills the meter lists and builds the type spinner.
 * Picking a type rebuilds the number spinner, and picking a number sets meterNumber and the date
 * field. The photo is JPEG-encoded to Base64 on a background task. validateData then gates a
 * confirm dialog that calls submitMeterReadingRequest.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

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
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanMeterReadingInsert;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.MeterReadingWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;
import com.squareup.picasso.Picasso;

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
import retrofit.mime.TypedFile;

import roboguice.inject.InjectView;

/**
 * Views are injected by RoboGuice from R.layout.fragment_meter_reading_redirected, so they can
 * only be used from onViewCreated onward, not in the constructor or onCreate.
 */
public class MeterReadingRedirectedFragment extends BaseFragment {
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.meter_type_spinner)
    private Spinner meter_type_spinner;
    @InjectView(R.id.meter_no_spinner)
    private Spinner meter_no_spinner;
    @InjectView(R.id.et_meter_no)
    private AnyEditTextView et_meter_no;
    /**
     * Meter numbers for the chosen type with the meter-number hint string appended last; rebuilt
     * on every type change and read by the number spinner's listener by position.
     */
    private List<String> meterNoItems;
    private List<String> meterTypeItems;
    /**
     * Empty until a type is picked; then "EL" for the electricity entry or "WA" for the water
     * entry, sent as the meter type on submit.
     */
    private String meterType = "";
    @InjectView(R.id.et_date)
    AnyEditTextView et_date;
    @InjectView(R.id.et_meter)
    AnyEditTextView et_meter;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    @InjectView(R.id.img1)
    ImageView img1;
    @InjectView(R.id.btn_pic)
    ImageButton btn_pic;
    @InjectView(R.id.captured_image)
    ImageView captured_image;
    TypedFile typedFile;
    private String MeterReading = "MeterReading";
    /**
     * Null means no photo, "" means a photo was picked and its encoding is still running or
     * failed, and any other value is the Base64 JPEG sent on submit; validateData rejects both
     * null and "".
     */
    private String imageStringMeterReading = null;
    String imgString;
    private String parentNo;
    private String custNo = "";
    private String mobileNo = "";
    /**
     * elecList, waterList and waterDateList hold one entry per row of the info response, in
     * response order, so index i in each refers to the same row.
     */
    ArrayList<String> elecList;
    ArrayList<String> waterList;
    ArrayList<String> waterDateList;
    String meterNumber;
    /**
     * Reading date sent on submit, set only in the info request's success callback; it stays null
     * if that request fails.
     */
    private String currentDate;
    /**
     * Argument key under which newInstance stores the parent number that onViewCreated reads back.
     */
    public static String PARENTNO = "PARENTNO";

    public MeterReadingRedirectedFragment() {

    }

    /**
     * Use this factory rather than the bare constructor: onViewCreated calls
     * getArguments().getString(PARENTNO) and needs the Bundle set here.
     */
    public static MeterReadingRedirectedFragment newInstance(String parentNo) {
        MeterReadingRedirectedFragment f = new MeterReadingRedirectedFragment();
        Bundle args = new Bundle();
        args.putString(PARENTNO, parentNo);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached here and its root
        // layout parameters are not resolved against the container.
        return inflater.inflate(R.layout.fragment_meter_reading_redirected, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars held by the base fragment for this screen:
        // blue title bar with the meter-reading heading and a back button, no footer, header image
        // or settings button.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().setSubHeading(getResources().getString(R.string.meterreading));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // The info request is sent with the stored user's QID and this parent number; custNo and
        // mobileNo are read just after, and they are in place before any submit because submitting
        // needs the spinners that the callback builds.
        parentNo = getArguments().getString(PARENTNO);
        getMeterNumber(String.valueOf(prefHelper.getConUser().getData().getQID()), parentNo);

        custNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        mobileNo = prefHelper.getConUser().getData().getMobile();

    }


    /**
     * Only the request button's enabled flag is changed; clicks still reach onClick through
     * setListeners whenever the button is enabled.
     */
    private void changeSubmitButtonStatus(boolean isEnable) {

        if (isEnable) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Called on every type change so a meter number or date from the other type cannot carry over;
     * the meter-number spinner itself is replaced right after by the caller.
     */
    private void resetFields() {
        meterNumber = "";
        et_date.setText("");
        et_meter.setText("");
    }

    /**
     * The submit button is enabled only after a successful response and disabled on failure.
     */
    private void getMeterNumber(String qid, String parentNo) {

        // The loading indicator is started here and finished in both callbacks before any other
        // work, so a parsing failure later in success still clears it.
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        PostMeterReadingInfo postMeterReadingInfo = new PostMeterReadingInfo(parentNo, qid);
        service.meterReadingGetInfo(postMeterReadingInfo, new Callback<Object>() {
            @Override
            public void success(Object userObj, Response response) {
                final Gson gson = new Gson();
                String stringResponse = gson.toJson(userObj);
                loadingFinished();
                // The Retrofit body arrives as a generic Object (maps and lists), so it is
                // serialised back to JSON and parsed again to get the typed bean.
                BeanMeterReadingInfo meterReadingInfo = gson.fromJson(stringResponse, BeanMeterReadingInfo.class);
                final ArrayList<String> lastReadingDatesItems = new ArrayList<>();
                changeSubmitButtonStatus(true);
                // If getData() or a row throws, the button is disabled, but lists created before
                // the throw remain: for example a null data list leaves elecList empty while
                // waterList keeps its earlier value, null on the first load.
                try {
                    elecList = new ArrayList<>();
                    for (int i = 0; i < meterReadingInfo.getData().size(); i++) {
                        elecList.add(meterReadingInfo.getData().get(i).getElecMeterNumber());
                    }
                    for (int i = 0; i < meterReadingInfo.getData().size(); i++) {
                        lastReadingDatesItems.add(meterReadingInfo.getData().get(i).getElecLastDateReading());
                    }
                    waterList = new ArrayList<>();
                    waterDateList = new ArrayList<>();
                    for (int i = 0; i < meterReadingInfo.getData().size(); i++) {
                        waterList.add(meterReadingInfo.getData().get(i).getWatMeterNumber());
                        waterDateList.add(meterReadingInfo.getData().get(i).getWatLastDateReading());
                    }
                } catch (Exception e) {
                    changeSubmitButtonStatus(false);
                }


                meterTypeItems = new ArrayList<>();
                // currentDate is set only after a successful info load and is sent as the reading
                // date on submit. The pattern gives two-digit day, abbreviated month and
                // four-digit year in English, for example day 5 of the third month gives
                // "05-Mar-" followed by the year.
                Calendar calender = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                currentDate = simpleDateFormat.format(calender.getTime());
                // The type spinner is built whether or not the lists were filled; a null list
                // makes its branch hide the number spinner instead of showing it.
                setMeterType(lastReadingDatesItems);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                changeSubmitButtonStatus(false);

            }
        });

    }

    /**
     * Items are added in the order electricity, water, type hint, so positions 0 and 1 are the two
     * real types that the listener below branches on and the hint sits last.
     */
    private void setMeterType(final ArrayList<String> lastReadingDatesItems) {
        meterTypeItems.add(getResources().getString(R.string.electricity));
        meterTypeItems.add(getResources().getString(R.string.water));
        meterTypeItems.add(getResources().getString(R.string.metertype));

        try {
            ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
            itemTypeSpinnerAdapter.addItems(meterTypeItems);
            meter_type_spinner.setAdapter(itemTypeSpinnerAdapter);
            // Selection is set to getCount(), the same position the nested listeners treat as no
            // choice, so the screen opens on the hint with no type acted on.
            meter_type_spinner.setSelection(meter_type_spinner.getCount());
            meter_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // Each selection of a real type clears the fields, sets meterType, and
                    // replaces the number spinner's adapter and listener, so the number listener
                    // always reads the meterNoItems built for the current type.
                    if (position == 0) {
                        resetFields();
                        meterType = "EL";
                        if (elecList != null) {
                            getMeterNumSpinnerData(elecList);
                            ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
                            itemTypeSpinnerAdapter.addItems(meterNoItems);
                            meter_no_spinner.setAdapter(itemTypeSpinnerAdapter);
                            meter_no_spinner.setSelection(meter_no_spinner.getCount());
                            meter_no_spinner.setVisibility(View.VISIBLE);
                            meter_no_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Positions equal to getCount() are skipped, so the initial
                                    // selection does not set meterNumber; other positions index
                                    // meterNoItems and lastReadingDatesItems alike because both
                                    // were built from the same rows in order, e.g. position 1 is
                                    // the second row's meter number and its date.
                                    if (position != meter_no_spinner.getCount()) {
                                        meterNumber = meterNoItems.get(position);
                                        et_date.setText(lastReadingDatesItems.get(position));
                                    }


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            // With no electricity list the number spinner is hidden, meterNumber
                            // stays empty from resetFields, and validateData will show the
                            // fill-all message.
                            meter_no_spinner.setVisibility(View.GONE);
                        }

                    } else if (position == 1) {
                        resetFields();
                        meterType = "WA";
                        if (waterList != null) {
                            getMeterNumSpinnerData(waterList);
                            ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
                            itemTypeSpinnerAdapter.addItems(meterNoItems);
                            meter_no_spinner.setAdapter(itemTypeSpinnerAdapter);
                            meter_no_spinner.setSelection(meter_no_spinner.getCount());
                            meter_no_spinner.setVisibility(View.VISIBLE);
                            meter_no_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Same hint guard and row-index pairing as the electricity
                                    // branch. The date comes from waterDateList, which
                                    // getMeterNumber fills from getWatLastDateReading.
                                    if (position != meter_no_spinner.getCount()) {
                                        meterNumber = meterNoItems.get(position);
                                        et_date.setText(waterDateList.get(position));

                                    }


                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            meter_no_spinner.setVisibility(View.GONE);
                        }


                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Hiding the number spinner here does not clear meterNumber; only a type
                    // change through onItemSelected resets it.
                    meter_no_spinner.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the list rather than reusing it, then appends the meter-number hint, so for three
     * meters the result has four items with the hint at index 3; the original type list is not
     * changed.
     */
    private List<String> getMeterNumSpinnerData(ArrayList<String> meterNumber_list) {
        meterNoItems = new ArrayList<>();
        for (int i = 0; i < meterNumber_list.size(); i++) {
            meterNoItems.add(meterNumber_list.get(i));
        }
        meterNoItems.add(getResources().getString(R.string.meternumber));

        return meterNoItems;
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the click listener, so onClick dispatches on view id for both
        // buttons.
        btn_pic.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
    }

    /**
     * Only type 1 is handled; any other type leaves the image state unchanged. A null value clears
     * both the stored string and the preview.
     */
    private void setImageData(int type, String imageString64) {
        if (type == 1) {
            if (imageString64 != null) {
                imageStringMeterReading = imageString64;
            } else {
                resetImageData(type);
            }
        }

    }

    /**
     * Clears the preview as well as the data so the screen never shows a photo that will not be
     * submitted.
     */
    private void resetImageData(int type) {
        if (type == 1) {
            imageStringMeterReading = null;
            captured_image.setImageBitmap(null);
        }

    }

    /**
     * Both picker paths first set imageStringMeterReading to "", so a submit during encoding is
     * refused with the attachment message, and then show the preview with Picasso separately from
     * the data that is sent.
     */
    private void showPictureDialogue(final int type) {
        SelectImageDialog selectFileDialog = new SelectImageDialog();
        selectFileDialog.setOnCamGalleryActionListener(new SelectImageDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {
                if (file != null) {


                    if (type == 1) {
                        imageStringMeterReading = "";
                        String imageURI = Uri.fromFile(file).toString();

                        Picasso.with(getDockActivity()).load(imageURI).into(captured_image);

                        Bitmap compressed = null;
                        try {
                            // ImageZipper caps the photo at 500 by 500 before encoding; an
                            // IOException here leaves compressed null, which takes the
                            // reset-and-message branch below.
                            compressed = new ImageZipper(getDockActivity())
                                    .setQuality(100)
                                    .setMaxWidth(500)
                                    .setMaxHeight(500)
                                    .compressToBitmap(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (compressed != null) {
                            try {
                                // Encoding runs on the AsyncTask so the JPEG and Base64 work stays
                                // off the main thread; its result returns through onPostExecute on
                                // the main thread.
                                new HandleImageUploadTask(type).execute(compressed);
                            } catch (Exception e) {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        } else {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }


                } else {
                    resetImageData(type);
                }
            }

            @Override
            public void browsePic(String filePath, File file) {
                if (file != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();


                    if (type == 1) {
                        imageStringMeterReading = "";
                        Picasso.with(getDockActivity()).load("file://" + filePath).into(captured_image);
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = fileToBitmap(filePath);

                        if (bitmap != null) {
                            try {
                                new HandleImageUploadTask(type).execute(bitmap);
                            } catch (Exception e) {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } else {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } else {
                    resetImageData(type);
                }
            }


            @Override
            public void closeClick() {
                // Closing the picker without choosing drops any earlier photo too, not just the
                // pending one.
                resetImageData(type);

            }


        });

        // Shown through the activity's framework FragmentManager, not the support one, with an
        // empty tag.
        selectFileDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Takes one Bitmap and returns its Base64 JPEG string; only bitmaps[0] is used.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return bitmapToBase64String(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String imageString64) {

            // bitmapToBase64String returns "" on any exception, so "" is the failure signal here;
            // any other string is stored through setImageData.
            if ("".equals(imageString64)) {
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {

                // The type is passed as the literal 1, not fileType; every caller in this class
                // creates the task with type 1.
                setImageData(1, imageString64);
            }


        }

    }

    /**
     * Quality 50 JPEG, then Base64.DEFAULT, which wraps lines with newlines; the string is what
     * the web service receives as the image.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String imgString = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArray = baos.toByteArray();
            imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);

        } catch (Exception e) {

        }

        return imgString;
    }

    /**
     * The longer side decides the scale: width 1000 and height 500 with maxSize 500 gives newWidth
     * 500 and newHeight 500*500/1000 = 250, while 400 by 300 is returned unchanged.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxSize, boolean filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = width;
        int newHeight = height;

        if (width > height && width > maxSize) {
            newHeight = (int) ((float) height * maxSize / width);
            newWidth = maxSize;
        }

        if (width > height && width <= maxSize) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width < height && height > maxSize) {
            newWidth = (int) ((float) width * maxSize / height);
            newHeight = maxSize;
        }

        if (width < height && height <= maxSize) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width == height && width > maxSize) {
            //square bitmap, and larger than the required dimension
            newWidth = maxSize;
            newHeight = maxSize;
        }

        if (width == height && width <= maxSize) {
            //square bitmap and smaller than the required dimension
            return bitmap;
        }

        return getResizedBitmap(bitmap, newWidth, newHeight, filter);
    }

    private static Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight, boolean filter) {

        // Scale factors are new over old per axis, e.g. 500/1000 = 0.5 and 250/500 = 0.5 for the
        // example above.
        int width = image.getWidth();
        int height = image.getHeight();

        float scaleX = newWidth / (float) width;
        float scaleY = newHeight / (float) height;

        //create a matrix for the manipulation
        Matrix matrix = new Matrix();

        //resize the bit map
        matrix.postScale(scaleX, scaleY);

        //recreate the new bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        // The filter flag only decides whether the source is recycled; when it is false the caller
        // must not use the bitmap it passed in afterwards.
        if (!filter) {
            image.recycle();
        }


        return resizedBitmap;

    }

    /**
     * Reads the file into a byte array and decodes it, returning null if the file cannot be read
     * or decoded or if memory runs out.
     */
    public Bitmap fileToBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {

            fileInputStream = new FileInputStream(path);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buf = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(buf);
            bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            // Runs on every path, including the null-stream case when opening the file failed,
            // since closeQuietly ignores null.
            IOUtils.closeQuietly(fileInputStream);
        }

        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics is logged only when the stored user and its data exist, and any failure
            // while logging is printed and does not stop resume.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.meter_read), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_pic:
                // The literal 1 is the only image type this screen handles in setImageData and
                // resetImageData.
                showPictureDialogue(1);
                break;
            case R.id.tv_btn_request:
                validateData();
                break;
        }

    }

    /**
     * Only the reading field is checked here, by its own testValidity; type, meter number and
     * photo are checked in validateData.
     */
    private boolean validate() {

        boolean isValid = true;
        if (!et_meter.testValidity()) {
            isValid = false;
        }
        return isValid;
    }


    /**
     * Checks run in a fixed order and stop at the first failure: the hint still selected as type,
     * then an empty meterNumber, then an invalid reading, each showing the fill-all message, and
     * finally a missing or still-encoding photo, which shows the attachment message.
     */
    public void validateData() {
        // The hint is matched by its text, case-insensitively, against the selected item, not by
        // position.
        if (getResources().getString(R.string.metertype).equalsIgnoreCase(meter_type_spinner.getSelectedItem().toString())) {


            if (getDockActivity() != null && isAdded()) {

                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }


        } else if (meterNumber != null && !"".equals(meterNumber)) {

            if (validate()) {


                if (imageStringMeterReading != null && !"".equals(imageStringMeterReading)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                            .setTitle(getResources().getString(R.string.meterreading))
                            .setMessage(getString(R.string.allowKM));

                    alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int idx) {

                            dialogInterface.dismiss();
                            // meterNumber is read when OK is tapped, not when the dialog was
                            // built; the dialog cannot be dismissed by touching outside it.
                            submitMeterReadingRequest(meterNumber);

                        }
                    })
                            .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    final AlertDialog alert = alertDialogBuilder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();

                } else {

                    if (getDockActivity() != null && isAdded()) {

                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    }
                }


            } else {

                if (getDockActivity() != null && isAdded()) {

                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            }

        } else {

            if (getDockActivity() != null && isAdded()) {

                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Posts customer number, mobile, the reading text, currentDate, the meter number, meterType,
     * an empty string, the Base64 photo and the fixed file name "meter.jpg".
     */
    private void submitMeterReadingRequest(String meterNumber) {
        loadingStarted();
        WebServiceConsumer serviceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        serviceConsumer.sendMeterReading(new BeanMeterReadingInsert(custNo, mobileNo, et_meter.getText().toString(), currentDate, meterNumber, meterType, "", imageStringMeterReading, "meter.jpg"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final Gson gson = new Gson();
                String stringResponse = gson.toJson(o);
                loadingFinished();
                MeterReadingWebResponse meterReadingWebResponse = gson.fromJson(stringResponse, MeterReadingWebResponse.class);
                try {
                    // The error code is parsed as a double and truncated to int, so both "0" and
                    // "0.0" count as success; a null or non-numeric code throws and lands in the
                    // catch below, which shows the request-failed message.
                    if (Integer.valueOf((int) Double.parseDouble(meterReadingWebResponse.getErrorCode())) == 0) {
                        // A zero error code alone is not enough: getData() must also be true,
                        // otherwise the server's error text is shown as a failure.
                        if (meterReadingWebResponse.getData()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                                    .setTitle(getResources().getString(R.string.meterreading))
                                    .setMessage(getString(R.string.meterReadingServiceCenter));

                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int idx) {

                                    dialogInterface.dismiss();
                                    // Only on a confirmed success does tapping OK pop this
                                    // fragment and return to the previous screen.
                                    getDockActivity().popFragment();
                                }
                            });


                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            String errorMessage;
                            // The English message is used only when the app language is "en",
                            // compared case-insensitively; any other language gets the Arabic
                            // message.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMessage = meterReadingWebResponse.getENErrorMessage();
                            } else {
                                errorMessage = meterReadingWebResponse.getARErrorMessage();
                            }
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                                    .setTitle(getResources().getString(R.string.meterreading))
                                    .setMessage(errorMessage);

                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int idx) {

                                    dialogInterface.dismiss();

                                }
                            });

                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        String errorMessage;
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = meterReadingWebResponse.getENErrorMessage();
                        } else {
                            errorMessage = meterReadingWebResponse.getARErrorMessage();
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme)
                                .setTitle(getResources().getString(R.string.meterreading))
                                .setMessage(errorMessage);

                        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int idx) {

                                dialogInterface.dismiss();

                            }
                        });

                        final AlertDialog alert = alertDialogBuilder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {

                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();

                if (getDockActivity() != null && isAdded()) {

                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }


            }
        });
    }

    /**
     * Sends the image as an attachment under the MeterReading type with the app serial. A non-null
     * returned data string replaces imageStringMeterReading through setImageData, and a null one
     * or a failure clears the image.
     */
    private void uploadImage(final int type, String fileName, String fileContent) {
        WebServiceConsumer serviceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        serviceConsumer.saveRequestAttachment(new BeanSaveRequestAttachment(MeterReading, fileName, fileContent, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final Gson gson = new Gson();
                String stringResponse = gson.toJson(o);
                // loadingFinished runs in success, catch and failure alike, even though this
                // method does not start the indicator itself.
                loadingFinished();
                BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(stringResponse, BeanUploadImageWebResponse.class);
                try {
                    if (beanUploadImageWebResponse.getData() != null) {
                        setImageData(type, beanUploadImageWebResponse.getData());
                    } else {
                        resetImageData(type);
                    }
                } catch (Exception e) {
                    loadingFinished();
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                resetImageData(type);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }


            }
        });
    }


}
