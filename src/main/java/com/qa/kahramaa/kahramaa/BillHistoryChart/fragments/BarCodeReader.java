/*
 * A bottom-sheet dialog that shows a camera preview, passes its frames to a barcode detector, and
 * acts on the first code it reads. If the payload has the bill layout, it asks the customer web
 * service for due-bill details and opens a bill pager in the hosting activity. onResume builds a
 * fresh detector and camera source, and the surface callback starts the camera once the preview
 * surface exists. onPause or the surface being destroyed releases the camera. Detections are
 * handed to the UI thread, where the shared stop flag lets one result through until the scan-again
 * button clears it.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessageQr;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Needs the hosting DockActivity from the second constructor, because that activity is the context
 * for the detector, camera, animations, permission request, loader and navigation.
 */
@SuppressLint("ValidFragment")
public class BarCodeReader extends BottomSheetDialogFragment implements View.OnClickListener {
    SurfaceView surfaceView;
    AnyTextView scan_again, alert, alert_bar_code;
    LinearLayout scan_fail_layout;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Request code sent with the camera permission request from surfaceCreated.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * 0 means the next detection is handled and 1 means a result is already being handled; it is
     * read and written only inside UI-thread runnables and reset to 0 by scan again.
     */
    int stop = 0;
    ImageView scan_success, cameraFocusQR;
    private DockActivity dockActivity;

    /**
     * Used when the framework recreates the fragment; such an instance has a null dockActivity and
     * closes itself in onCreateView.
     */
    public BarCodeReader() {
    }

    @SuppressLint("ValidFragment")
    public BarCodeReader(DockActivity dockActivity){
        this.dockActivity = dockActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame around the content, so the sheet takes its look from the app's bottom-sheet
        // style.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.BaseBottomSheetDialog);
    }
    IMessageQr mListener;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Forces the sheet fully expanded when shown so the whole preview is visible, rather than
        // stopping at the collapsed height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Inflated without a parent because the dialog supplies the window the view is placed in.
        View view = inflater.inflate(R.layout.barcode_reader, null);
        alert = (AnyTextView) view.findViewById(R.id.alert_message);
        cameraFocusQR = (ImageView) view.findViewById(R.id.cameraFocusQR);
        scan_success = (ImageView) view.findViewById(R.id.scan_success);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
        scan_again = (AnyTextView) view.findViewById(R.id.scan_again);
        alert_bar_code = (AnyTextView) view.findViewById(R.id.alert_bar_code);
        scan_fail_layout = (LinearLayout) view.findViewById(R.id.scan_fail_layout);
        scan_again.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Returns before touching the window, and before super.onStart, when there is no dialog to
        // set an animation on.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow()
                .setWindowAnimations(R.style.DialogAnimation);

        super.onStart();
    }

    public void setOnSubmitActionListener(IMessageQr listener) {
        mListener = listener;
    }

    /**
     * Only the fade-in is started; its listener makes the success image visible as it begins and
     * clears the animation when it ends, which leaves the image shown.
     */
    public void show_animation() {
        // Load the fade-in animation
        Animation animFadein = AnimationUtils.loadAnimation(dockActivity,
                R.anim.fade_in_animation);

        // Load the fade-out animation
        Animation animFadeout = AnimationUtils.loadAnimation(dockActivity,
                R.anim.fade_out_animation);

        // start the animation
        scan_success.startAnimation(animFadein);
        // set animation listener
        animFadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // make the success image visible when the animation starts
                scan_success.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // remove all current Animations set on the View
                scan_success.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The alert text and the focus frame always show or hide together, marking that the scanner is
     * waiting for a code.
     */
    private void showFocus(boolean isShow) {
        if (isShow) {
            alert.setVisibility(View.VISIBLE);
            cameraFocusQR.setVisibility(View.VISIBLE);
        } else {
            alert.setVisibility(View.GONE);
            cameraFocusQR.setVisibility(View.GONE);
        }
    }

    private void showSuccess(boolean isShow) {
        if (isShow) {
            scan_success.setVisibility(View.VISIBLE);
        } else {
            scan_success.setVisibility(View.GONE);
        }
    }

    /**
     * An empty message leaves whatever text the failure layout already had, so
     * showFailedLayout(false, "") only hides it.
     */
    private void showFailedLayout(boolean isShow, String message) {
        if (isShow) {
            scan_fail_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message))
                alert_bar_code.setText(message);
        } else {
            scan_fail_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the camera when the sheet leaves the foreground; onResume builds a new source, so the
     * old one is not reused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the views to the waiting state and creates a new detector and camera
        // source.
        initialiseDetectorsAndSources();
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_again) {
            // Clears the flag so the next code the new detector sees is handled again.
            stop = 0;
            // Frees the camera of the scan before, and with it its detector, as onPause does, so
            // the new ones do not leave it open.
            if (cameraSource != null) {
                cameraSource.release();
            }
            initialiseDetectorsAndSources();
            // The preview surface is already there, so no surfaceCreated comes to start the new
            // camera source: it starts here.
            try {
                //noinspection MissingPermission
                cameraSource.start(surfaceView.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the views to the waiting state, then builds a detector for all barcode formats. It
     * wraps that detector in an autofocus camera source that asks for a 1024x768 preview at 30
     * fps, and the camera picks the closest sizes it supports. It also registers the surface
     * callback that starts and frees the camera, and the processor that reads the results.
     */
    private void initialiseDetectorsAndSources() {
        showFocus(true);
        showSuccess(false);
        showFailedLayout(false, "");
        barcodeDetector = new BarcodeDetector.Builder(
                dockActivity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        cameraSource = new CameraSource.Builder(dockActivity, barcodeDetector)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1024, 768)
                .setRequestedFps(30.0f)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    //noinspection MissingPermission
                    if (ActivityCompat.checkSelfPermission(dockActivity,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(dockActivity, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // Do nothing
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // The source may already have been freed by onPause or scan again, so a
                // NullPointerException from release is ignored; nulling the field stops onPause
                // and scan again from freeing it again.
                if (cameraSource != null) {
                    try {
                        cameraSource.release();
                    } catch (NullPointerException e) {
                        // camera source already released
                    }
                    cameraSource = null;
                }
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no code are ignored, so scanning keeps running until something is
                // read.
                if (barcodes.size() != 0) {
                    // Type; bill number; QR code version
                    dockActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Several frames can carry the same code before the result is shown;
                            // the flag lets only the first of them through.
                            if (stop == 0) {
                                stop = 1;
                                // Payload is split on ';' and each part on '_', with element [1]
                                // kept. Case is ignored for the type. Example:
                                // "TYPE_CBD;BN_12345;V_2" gives bill number "12345" and version
                                // "2". A code lacking either part shows the failure layout.
                                String[] barCode = barcodes.valueAt(0).displayValue.split(";");
                                if (barCode != null) {
                                    // barCode[0] is always present after split, so the type is
                                    // tested before the length; parts 1 and 2 must each hold an
                                    // underscore-separated value, or the code counts as invalid.
                                    if ("type_cbd".equalsIgnoreCase(barCode[0]) && barCode.length > 2
                                            && barCode[1].split("_").length > 1 && barCode[2].split("_").length > 1) {
                                        release();
                                        showFocus(false);
                                        show_animation();
                                        showSuccess(true);
                                        final String[] BillNumber = barCode[1].split("_");
                                        final String[] qRCodeVersion = barCode[2].split("_");
                                        // One-second delay lets the success animation play before
                                        // the lookup starts. The timer thread hands the call back
                                        // to the UI thread, where a sheet closed by then looks
                                        // nothing up.
                                        final Timer t = new Timer();
                                        t.schedule(new TimerTask() {
                                            public void run() {
                                                dockActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isAdded()) {
                                                            // Passes the version before the bill number,
                                                            // matching the parameter order of
                                                            // postBillDetails_V2; the example payload gives
                                                            // ("2", "12345").
                                                            postBillDetails_V2(qRCodeVersion[1], BillNumber[1]);
                                                        }
                                                    }
                                                });

                                            }
                                        }, 1000);

                                    } else {
                                        // A payload without the bill type or with too few parts
                                        // shows the generic barcode error and leaves the flag at
                                        // 1, so only scan again resumes handling.
                                        showFocus(false);
                                        showSuccess(false);
                                        showFailedLayout(true, getString(R.string.error_barcode));
                                        release();
                                    }
                                } else {
                                    showFocus(false);
                                    showSuccess(false);
                                    showFailedLayout(true, getString(R.string.error_barcode));
                                    release();
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Shows the activity loader and posts a request that carries only the QR version and bill
     * number, with the other fields blank or "0". A zero error code closes the sheet and opens the
     * bill pager with the parsed response; any other outcome shows the failure layout.
     */
    private void postBillDetails_V2(final String qRCodeVersion, final String billNumber) {
        dockActivity.onLoadingStarted();
        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        apiService.postDueBillsDetails(new BeanPostBillDetails("", "", "0", "", "", "", "", qRCodeVersion, billNumber), new Callback<Object>() {
            @Override
            public void success(Object beanBillPayment, Response response) {
                Gson gson = new Gson();
                // The body arrives as an untyped Object, so it is written back to JSON and parsed
                // again as the typed response bean.
                String covert = gson.toJson(beanBillPayment);
                dockActivity.onLoadingFinished();
                DueBillsDetailsWebResponse dueBillsDetailsWebResponse = gson.fromJson(covert, DueBillsDetailsWebResponse.class);
                try {
                    // The code is parsed as a double and truncated, so "0" and "0.0" both mean
                    // success; a null or non-numeric code throws and falls to the catch below.
                    if (Double.valueOf(Double.parseDouble(dueBillsDetailsWebResponse.getErrorCode())).intValue() == 0) {
                        // The sheet is dismissed before the pager is added, so the pager is not
                        // left under the dialog.
                        dismiss();
                        dockActivity.addDockableFragment(BillPagerFragment.newInstance("", "", "", "", "", "", dueBillsDetailsWebResponse));
                    } else {
                        showFocus(false);
                        showSuccess(false);
                        showFailedLayout(false, "");
                        String errorMsg;
                        // Uses the English message when the stored language is "en", otherwise the
                        // Arabic one.
                        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMsg = dueBillsDetailsWebResponse.getENErrorMessage();
                        } else {
                            errorMsg = dueBillsDetailsWebResponse.getARErrorMessage();
                        }
                        showFailedLayout(true, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showFocus(false);
                    showSuccess(false);
                    showFailedLayout(true, getString(R.string.error_barcode));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP error hides the loader and shows the generic barcode error
                // with no server detail.
                dockActivity.onLoadingFinished();
                showFocus(false);
                showSuccess(false);
                showFailedLayout(true, getString(R.string.error_barcode));
            }
        });
    }

}
