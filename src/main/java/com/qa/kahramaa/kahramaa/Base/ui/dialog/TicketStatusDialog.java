/*
 * Shows one service-centre ticket (branch, service, ticket number, weekday and date, time) in a
 * borderless dialog, and lets the user close it, save the receipt area as a gallery image, or
 * cancel the booking on the server. The hosting activity, ticket data and reservation listener
 * come in through the constructor. onCreateView binds the views and onViewCreated fills them from
 * that ticket data. Saving asks for storage permission first on API 23 and later, and the
 * permission result replays the save click. Cancelling needs a confirmation. On server success it
 * clears the stored current ticket, tells the listener the reservation is off and closes the
 * dialog.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BoolResponseBean;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentRequest;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class TicketStatusDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Passed through the constructor rather than fragment arguments, so it is null when the
     * framework recreates the fragment itself; onCreateView checks this before any other method
     * can use it.
     */
    private final DockActivity dockActivity;
    private AnyTextView tv_btn_close, tv_branch_name, tv_ticket_no, tv_service_name, tv_approx_day, tv_approx_time, tv_btn_cancel, tv_btn_save;
    private TakeAppointmentData takeAppointmentData;
    private LinearLayout ll_receipt;
    private SetReservationOnListener setReservationOnListener;

    /**
     * Must match the format of the appointment day string, because setData parses that string with
     * it to find the weekday.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final int REQUEST_CODE_STORAGE = 7867244;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; every field
     * it sets is null, which onCreateView treats as a signal to close.
     */
    public TicketStatusDialog() {
        this(null, null, null);
    }

    @SuppressLint("ValidFragment")
    public TicketStatusDialog(DockActivity dockActivity, TakeAppointmentData takeAppointmentData, SetReservationOnListener setReservationOnListener) {
        this.dockActivity = dockActivity;
        this.takeAppointmentData = takeAppointmentData;
        this.setReservationOnListener = setReservationOnListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Clearing the window background lets the rounded or shaped background of the inflated
        // layout show instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with a null parent means the root's layout parameters are not applied from a
        // container; the dialog window sizes the view itself.
        View view = inflater.inflate(R.layout.dialog_ticket_status, null);
        tv_branch_name = (AnyTextView) view.findViewById(R.id.tv_branch_name);
        tv_ticket_no = (AnyTextView) view.findViewById(R.id.tv_ticket_no);
        tv_service_name = (AnyTextView) view.findViewById(R.id.tv_service_name);
        tv_approx_day = (AnyTextView) view.findViewById(R.id.tv_approx_day);
        tv_approx_time = (AnyTextView) view.findViewById(R.id.tv_approx_time);
        tv_btn_close = (AnyTextView) view.findViewById(R.id.tv_btn_close);
        tv_btn_cancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_save = (AnyTextView) view.findViewById(R.id.tv_btn_save);
        ll_receipt = (LinearLayout) view.findViewById(R.id.ll_receipt);
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        tv_btn_close.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_save.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every text view, so setData can write into them.
        setData(takeAppointmentData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // Handles only the request that saveTicket makes, where the first permission is
                // the write or the read storage permission.
                if (permissions.length > 0 && (permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    // Both permissions are requested together, so the save goes ahead only when
                    // exactly two results came back and both are granted.
                    if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // Replays the save button click, which runs saveTicket again; with
                        // permission now held, it writes the image.
                        tv_btn_save.callOnClick();
                    } else {
                        UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.permission_needed));
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fills each label from the ticket data and uses "--" for any value that is null, so missing
     * fields never show as empty or as "null".
     */
    private void setData(TakeAppointmentData takeAppointmentData) {
        if (takeAppointmentData.getAppointmentDay() != null) {
            Calendar cal = Calendar.getInstance();
            try {
                // If parsing fails, the calendar keeps the current time and the weekday shown
                // below is today's rather than the appointment's.
                cal.setTime(simpleDateFormat.parse(takeAppointmentData.getAppointmentDay()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The weekday name is always English because of Locale.US. For example, a day that
            // parses as a Monday shows as "Monday " followed by the raw dd/MM/yyyy string.
            tv_approx_day.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US) + " " + takeAppointmentData.getAppointmentDay());

        } else {
            tv_approx_day.setText("--");
        }

        tv_branch_name.setText(takeAppointmentData.getBranchName() != null ? takeAppointmentData.getBranchName() : "--");
        tv_service_name.setText(takeAppointmentData.getServiceName() != null ? takeAppointmentData.getServiceName() : "--");
        tv_ticket_no.setText(takeAppointmentData.getTicketNumber() != null ? takeAppointmentData.getTicketNumber() : "--");
        tv_approx_time.setText(takeAppointmentData.getAppointmentTime() != null ? takeAppointmentData.getAppointmentTime() : "--");


    }

    /**
     * Builds the cancel request from the same branch, service, day, time and customer id as the
     * booking, plus the app language and the app serial from preferences.
     */
    private TakeAppointmentRequest getDeleteRequest() {
        TakeAppointmentRequest takeAppointmentRequest = new TakeAppointmentRequest();
        takeAppointmentRequest.setBranchId(takeAppointmentData.getBranchId());
        takeAppointmentRequest.setLanguage(dockActivity.prefHelper.getApplicationLanguage());
        takeAppointmentRequest.setServiceId(takeAppointmentData.getServiceId());
        takeAppointmentRequest.setAppointmentDay(takeAppointmentData.getAppointmentDay());
        takeAppointmentRequest.setAppointmentTime(takeAppointmentData.getAppointmentTime());
        takeAppointmentRequest.setCustomerInfo(new CustomerInfo(takeAppointmentData.getCustomerId()));
        takeAppointmentRequest.setSerialNumber(dockActivity.prefHelper.getAppSerial());
        return takeAppointmentRequest;
    }

    /**
     * Copies the view's drawing cache into a new bitmap before the cache is turned off, so the
     * result stays valid after the cache is released. It uses the view's current laid-out size.
     */
    public Bitmap getScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Unlike getScreenShot, it re-measures the view to exactly the screen width and height and
     * then draws it onto a fresh ARGB_8888 canvas, so the bitmap is full-screen sized whatever the
     * view's laid-out size.
     */
    public Bitmap getScreenShot2(View view) {
        DisplayMetrics dm = dockActivity.getResources().getDisplayMetrics();
        view.setDrawingCacheEnabled(true);
        // The view is measured but not laid out again, so draw uses its existing layout positions
        // inside the new measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes a screenshot of the receipt area under the name tkt_ + branch id + service id + day
     * without slashes + time without colons + .png; for example branch 12, service 3 and time
     * "10:30" give tkt_123, then the eight day digits, then 1030.png.
     */
    private void saveTicket() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the read permission is checked here. If it is missing, both storage permissions
            // are requested and onRequestPermissionsResult repeats the save once they are granted.
            if (checkForPermission(dockActivity, Manifest.permission.READ_EXTERNAL_STORAGE))
                store(getScreenShot(ll_receipt), "tkt_" + takeAppointmentData.getBranchId() + takeAppointmentData.getServiceId() + takeAppointmentData.getAppointmentDay().replace("/", "") + takeAppointmentData.getAppointmentTime().replace(":", "") + ".png");
            else
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        } else {
            // Below API 23, storage permissions are granted at install time, so the image is
            // written directly.
            store(getScreenShot(ll_receipt), "tkt_" + takeAppointmentData.getBranchId() + takeAppointmentData.getServiceId() + takeAppointmentData.getAppointmentDay().replace("/", "") + takeAppointmentData.getAppointmentTime().replace(":", "") + ".png");
        }
    }

    /**
     * Writes the bitmap as a PNG into Pictures/Kahramaa on external storage, creating the folder
     * if needed. It then registers the file with MediaStore so gallery apps list it. Any exception
     * along the way shows the generic failure toast instead of the saved toast.
     */
    public void store(Bitmap bm, String fileName) {
        // The target folder is fixed, so saving the same ticket again produces the same file name
        // and overwrites the earlier image.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Kahramaa";
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // PNG is lossless, so Android ignores the quality value of 85 for this format.
                bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

            // These values describe the file already written to disk; DATA carries its absolute
            // path so the MediaStore row points at it.
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.TITLE, file.getName());
            image.put(MediaStore.Images.Media.DESCRIPTION, "");
            image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            // build the image bucket_id
            image.put(MediaStore.Images.Media.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());

            image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
            image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

            // The success toast is shown only after this insert returns without throwing.
            dockActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.ticket_saved));
        } catch (Exception e) {
            // Failures in writing the file or in the MediaStore insert both end here.
            e.printStackTrace();
            UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
        }
    }

    /**
     * Returns true only when the permission is currently granted to the app, checked against the
     * hosting activity.
     */
    private boolean checkForPermission(DockActivity context, String permission) {
        final int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs a screen-view event only when a logged-in user with data is stored; any
            // exception from preferences or analytics is printed and ignored so the dialog still
            // resumes.
            if(dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.ticket_status), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_close:
                dismiss();
                break;
            case R.id.tv_btn_save:
                saveTicket();
                break;
            case R.id.tv_btn_cancel:
                // Cancelling the ticket needs a yes/no confirmation first; only yes sends the
                // delete request.
                AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity);
                builder.setMessage(R.string.sure_ticket_delete);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelReservation();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no closes the ticket dialog as well as the confirmation.
                        dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Shows the activity's loading indicator, and both callbacks hide it before doing anything
     * else.
     */
    private void cancelReservation() {
        dockActivity.onLoadingStarted();
        // The delete call is asynchronous; the callbacks run later and use the activity and
        // resources from that later moment.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").postDeleteAppointment(getDeleteRequest(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                dockActivity.onLoadingFinished();
                Gson gson = new Gson();
                // The untyped response is turned back into JSON and parsed as BoolResponseBean,
                // whose data field carries the result as a string.
                BoolResponseBean deleteResponseBean = gson.fromJson(gson.toJson(o), BoolResponseBean.class);
                try {
                    // Only a data value equal to "true", ignoring case, counts as cancelled; a
                    // null bean, null data or any other value shows the failure toast.
                    if (deleteResponseBean != null && deleteResponseBean.getData() != null && deleteResponseBean.getData().equalsIgnoreCase("true")) {
                        UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.delete_ticket_successful));
                        // Clears the stored current ticket before notifying the listener, so code
                        // reacting to the listener finds no ticket saved.
                        dockActivity.prefHelper.putCurrentTicket(null);
                        setReservationOnListener.onReservationOn(false);
                        dismiss();
                    } else {
                        UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure leaves the ticket and the dialog unchanged and only
                // shows the generic failure toast.
                dockActivity.onLoadingFinished();
                UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
            }
        });
    }
}
