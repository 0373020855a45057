/*
 * Shows a list of permission records as rows with times, a duration, a type and status in the
 * chosen language, status colours, a reason and an attachment icon, and lets each row expand or
 * collapse. Tapping the icon downloads the attachment from the employee web service, copies it
 * into a file on a background task and opens it in an outside app, or in an in-app fragment for
 * images. The path runs from the click handler to getFileAttachment, FileFetching,
 * createExternalStoragePrivateFile, viewFileOnUiThread and viewFile. The click handler puts the
 * base name, extension and lower-cased path into the fields name, ext and url, and the later steps
 * read them, so a second tap before the first file opens replaces them. Each bean keeps its own
 * expanded flag.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.GetUltimusAttachment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowImageViewerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceDetailPermissionAdapter extends RecyclerView.Adapter<AttendanceDetailPermissionAdapter.ViewHolder> {

    DockActivity mActivity;
    ArrayList<PermissionsBean> permissionsBeansArrayList;

    /**
     * Three formatters: dateFormatter parses the timestamp-style working date,
     * endDateFormatterOutput parses the day/month/year from and to dates, and
     * dayAndDateFormatterOutput builds the short label. All use Locale.US, so parsing and month or
     * weekday names do not depend on the device language. They are used only from
     * onBindViewHolder.
     */
    private SimpleDateFormat endDateFormatterOutput, dateFormatter, dayAndDateFormatterOutput;

    /**
     * Set to the body stream of the last successful attachment response and passed to
     * FileFetching.
     */
    InputStream inputStream = null;

    Bitmap bitmap;
    /**
     * Request code sent with the storage permission request in createExternalStoragePrivateFile.
     */
    private static final int REQUEST = 112;
    /**
     * Shared state set by the attachment click handler and read later by FileFetching and
     * viewFile. Each starts empty and holds the values of the most recent tap.
     */
    String name = "",ext = "",url="";

    /**
     * Stores the caller's list itself, so any change the caller makes to it shows in the rows
     * after the adapter is notified.
     */
    public AttendanceDetailPermissionAdapter(DockActivity mActivity, ArrayList<PermissionsBean> permissionsBeansArrayList) {
        this.mActivity = mActivity;
        this.permissionsBeansArrayList = permissionsBeansArrayList;
        endDateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM",Locale.US);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_detail_permission_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //region date conversion
        Date workingDate = null,startDate = null,endDate = null;
        // The three parses share one try, so the first failure leaves that date and every date
        // after it null. If the working date fails, all three stay null; if the from date fails,
        // the working date is set and the other two stay null.
        try {
            //workingDate
            workingDate = dateFormatter.parse(permissionsBeansArrayList.get(position).getWorkingDate());
            //startDate
            startDate = endDateFormatterOutput.parse(permissionsBeansArrayList.get(position).getFromDate());
            //endDate
            endDate = endDateFormatterOutput.parse(permissionsBeansArrayList.get(position).getToDate());
        }catch (Exception e){
            e.printStackTrace();
        }
       //endregion
        if (permissionsBeansArrayList != null && permissionsBeansArrayList.size() > 0) {
            holder.start_time_value.setText(permissionsBeansArrayList.get(position).getFromTime());
            holder.end_time_value.setText(permissionsBeansArrayList.get(position).getToTime());
            // The duration must be a whole-number string, because Integer.parseInt throws
            // otherwise and nothing here catches it. secondsToString then splits the value by 60.
            holder.duration_value.setText(secondsToString(Integer.parseInt(permissionsBeansArrayList.get(position).getDuration())));
            // Only the language value "en" (any case) picks the English type name and status; any
            // other value picks the Arabic fields.
            if (mActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                holder.type_value.setText(permissionsBeansArrayList.get(position).getType().getName());
                holder.status_value.setText(permissionsBeansArrayList.get(position).getStatus());
            } else {
                holder.type_value.setText(permissionsBeansArrayList.get(position).getType().getNameAR());
                holder.status_value.setText(permissionsBeansArrayList.get(position).getStatusAr());
            }
            // Colours are chosen from the English status in every language, with case ignored, so
            // the Arabic text still gets the right colour.
            if ("Rejected".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,R.color.permission_rejected_text_color));
                holder.status_value.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.box_border_p_rejected));
            }
            else if ("In Progress".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,R.color.permission_pending_text_color));
                holder.status_value.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.box_border_p_in_progress));

            }
            else if ("Completed".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,R.color.permission_approved_text_color));
                holder.status_value.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.box_border_p_completed));
                // Completed rows replace the status set above with the approved label, so this
                // must stay after the language branch.
                holder.status_value.setText(mActivity.getString(R.string.approvedwf));
            }
            else if ("To Be Justified".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,R.color.permission_rejected_text_color));
                holder.status_value.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.box_border_p_rejected));
            }
        }

        // Odd positions are white and even positions get the row colour, so position 0 is tinted
        // and rows alternate from there.
        if (position %2 == 1)
        {
            holder.item_summary_permission.setBackgroundResource(R.color.white);
        }
        else
        {
            holder.item_summary_permission.setBackgroundResource(R.color.attendance_list_row);
        }

        // TextUtils.isEmpty covers null and the empty string, and the trim check rejects blanks. A
        // reason of "   " therefore shows the no-reason text in italics.
        if (!TextUtils.isEmpty(permissionsBeansArrayList.get(position).getStaffReason()) && permissionsBeansArrayList.get(position).getStaffReason().trim().length() > 0) {
            holder.reason_value.setText(permissionsBeansArrayList.get(position).getStaffReason());
            // Sets the style back to normal, because a recycled row may still carry the italic
            // style from a row that had no reason.
            holder.reason_value.setTypeface(holder.reason_value.getTypeface(), Typeface.NORMAL);
        } else {
            holder.reason_value.setText(mActivity.getString(R.string.attendance_detail_no_reason));
            holder.reason_value.setTypeface(holder.reason_value.getTypeface(), Typeface.ITALIC);
        }

        holder.no_attachment_text.setTypeface(holder.no_attachment_text.getTypeface(), Typeface.ITALIC);

        // Shows the icon only for a path that is not blank, using the same test as the reason
        // above.
        if (!TextUtils.isEmpty(permissionsBeansArrayList.get(position).getAttachmentPathMob()) && permissionsBeansArrayList.get(position).getAttachmentPathMob().trim().length() > 0) {
            holder.attachment_image.setVisibility(View.VISIBLE);
        }
        else{
            holder.attachment_image.setVisibility(View.GONE);
            holder.no_attachment_text.setVisibility(View.VISIBLE);
        }

        holder.attachment_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // split takes a regular expression, so the dot is escaped. Only the first two
                // parts are kept: "report.v2.pdf" gives name "report" and ext "v2". A path with no
                // dot gives one part, and name and ext keep their earlier values.
                String[] imageUrl = permissionsBeansArrayList.get(position).getAttachmentPathMob().split("\\.");

                if (imageUrl.length > 1)
                {
                    name = imageUrl[0];
                    ext = imageUrl[1];

                }
                // Lower-cased so that viewFile can match extensions in any case; "SCAN.PDF"
                // matches ".pdf".
                url = permissionsBeansArrayList.get(position).getAttachmentPathMob().toLowerCase();
                // The service gets the path as stored, not the lower-cased copy.
                getFileAttachment(holder,permissionsBeansArrayList.get(position).getAttachmentPathMob());
            }
        });

        holder.item_summary_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the bean rather than the holder, so each record keeps its own
                // state when views are reused.
                if (permissionsBeansArrayList.get(position).isExpanded()){
                    permissionsBeansArrayList.get(position).setExpanded(false);
                    holder.item_summary_permission_expanded.setVisibility(View.GONE);
                }
                else{
                    permissionsBeansArrayList.get(position).setExpanded(true);
                    holder.item_summary_permission_expanded.setVisibility(View.VISIBLE);
                }
            }
        });
        // Start and end dates are shown only when the permission is not wholly on the working day.
        // INVISIBLE rather than GONE keeps their space, so rows line up. The format gives, for
        // example, "Mon, 05 Mar", and a to-date that did not parse leaves the end date empty.
        if(isSameDate(workingDate,endDate) && isSameDate(workingDate,startDate)){
            holder.tv_end_date.setVisibility(View.INVISIBLE);
            holder.tv_start_date.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_end_date.setVisibility(View.VISIBLE);
            holder.tv_start_date.setVisibility(View.VISIBLE);
            holder.tv_end_date.setText(endDate != null ? dayAndDateFormatterOutput.format(endDate) : "");
            holder.tv_start_date.setText(dayAndDateFormatterOutput.format(startDate));
        }
        // The extra-days counter is hidden in every row.
        holder.tv_additional_days_count.setVisibility(View.INVISIBLE);
    }

    /**
     * Whole division by 60 and its remainder, each padded to two digits; 135 becomes "02:15" and 0
     * becomes "00:00". Locale.ENGLISH keeps the digits Latin.
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH,"%02d:%02d", pTime / 60, pTime % 60);
    }

    @Override
    public int getItemCount() {
        // Reads the same list object that was passed to the constructor.
        return permissionsBeansArrayList.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AnyTextView start_time_value, end_time_value, duration_value, type_value, status_value, reason_value, no_attachment_text, reason_text, attachment_text, tv_end_date, tv_start_date,tv_additional_days_count;
        ImageView attachment_image;
        LinearLayout item_summary_permission,item_summary_permission_base,item_summary_permission_expanded;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time_value = itemView.findViewById(R.id.start_time_value);
            end_time_value = itemView.findViewById(R.id.end_time_value);
            duration_value = itemView.findViewById(R.id.duration_value);
            type_value = itemView.findViewById(R.id.type_value);
            status_value = itemView.findViewById(R.id.status_value);
            reason_value = itemView.findViewById(R.id.reason_value);
            no_attachment_text = itemView.findViewById(R.id.no_attachment_text);
            reason_text = itemView.findViewById(R.id.reason_text);
            attachment_text = itemView.findViewById(R.id.attachment_text);
            attachment_image = itemView.findViewById(R.id.attachment_image);
            item_summary_permission = itemView.findViewById(R.id.item_summary_permission);
            item_summary_permission_base = itemView.findViewById(R.id.item_summary_permission_base);
            item_summary_permission_expanded = itemView.findViewById(R.id.item_summary_permission_expanded);
            tv_start_date = itemView.findViewById(R.id.tv_start_date);
            tv_end_date = itemView.findViewById(R.id.tv_end_date);
            tv_additional_days_count = itemView.findViewById(R.id.tv_additional_days_count);
        }
    }

    /**
     * Shows the activity's loading state, then asks the employee service for the attachment at the
     * given path. The holder is kept so that a failure can swap the icon for the no-attachment
     * text.
     */
    private void getFileAttachment(final ViewHolder holder,String path) {
        mActivity.onLoadingStarted();
        WebServiceEmployee webServiceEmployeeObject = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // The callback takes the raw Response, so the body comes back as a stream and is not
        // parsed into an object.
        webServiceEmployeeObject.getUltimusAttachment(new GetUltimusAttachment(path), new Callback<Response>() {
            @Override
            public void success(Response returnedResponse, Response response) {
                // Loading ends as soon as the response arrives, before the file is written, so the
                // copy and the opening happen after the indicator is gone.
                mActivity.onLoadingFinished();

                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null){
                        // The stream goes to a background task, so the copy to disk runs off the
                        // UI thread.
                        new FileFetching(inputStream).execute();
                    }
                    else{
                        // With no body stream there is nothing to save, so the row shows the
                        // no-attachment text.
                        holder.attachment_image.setVisibility(View.GONE);
                        holder.no_attachment_text.setVisibility(View.VISIBLE);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    holder.attachment_image.setVisibility(View.GONE);
                    holder.no_attachment_text.setVisibility(View.VISIBLE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    holder.attachment_image.setVisibility(View.GONE);
                    holder.no_attachment_text.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On a network or server error the loading state ends and the row shows the
                // no-attachment text.
                mActivity.onLoadingFinished();
                holder.attachment_image.setVisibility(View.GONE);
                holder.no_attachment_text.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on FileFetching's background thread and consumes the stream. From API 24 it writes into
     * the private cache and opens the file through FileProvider; below that it writes to the app's
     * external files directory and opens a file URI.
     */
    public void createExternalStoragePrivateFile(String name, String ext, InputStream inputStream) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // When storage permission is missing, the code only requests it and returns. The
            // downloaded stream is not written, so the user has to tap again after granting.
            if (!hasPermission(mActivity, permissions)){
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST);
            } else {

                // The app's private cache directory, which other apps cannot read.
                File baseDir = mActivity.getCacheDir();
                // A subdirectory is named after the attachment's base name.
                File path_ = new File(baseDir.getPath() + File.separator + name);
                // Checked before mkdir so that a name that climbs out of the cache creates no
                // directory outside it.
                if (!isInsideDirectory(baseDir, path_)) {
                    return;
                }
                if (!path_.exists()) {
                    // mkdir creates only the last level; if it fails, createTempFile below throws
                    // and file stays null.
                    path_.mkdir();
                }

                File file = null;
                try {
                    // createTempFile puts generated characters between the prefix and the suffix,
                    // so opening the same attachment twice gives two files. A prefix shorter than
                    // three characters makes it throw IllegalArgumentException, which the generic
                    // catch takes.
                    file = File.createTempFile(name, "." + ext, path_);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The file is checked again after creation. If createTempFile failed, file is
                    // null and the exception from this line falls to the generic catch, so nothing
                    // opens.
                    if (file.exists() && isInsideDirectory(baseDir, file)) {

                        OutputStream out = new FileOutputStream(file);
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) > 0) {
                            out.write(buff, 0, len);
                        }
                        inputStream.close();
                        out.close();

                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A content URI lets the outside viewer read the private file,
                            // together with the read-grant flag set in viewFile. The authority
                            // must match a provider declared in the manifest that covers the cache
                            // directory.
                            uri = FileProvider.getUriForFile(mActivity, "com.vipera.dynamicengine.provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        // This method runs on a worker thread, so opening is posted to the UI
                        // thread.
                        viewFileOnUiThread(uri);

                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            try {
                // getExternalFilesDir can return null when shared storage is not available; the
                // check then uses a fallback base directory instead.
                File filesDir = mActivity.getExternalFilesDir(null);
                // A fixed name of name plus ext, so a second copy of the same attachment writes
                // over the first.
                File file = new File(filesDir, name + "." + ext);
                if (!isInsideDirectory(filesDir != null ? filesDir : new File("").getAbsoluteFile(), file)) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len;
                while ((len = inputStream.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
                inputStream.close();
                out.close();

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mActivity, "com.vipera.dynamicengine.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                viewFileOnUiThread(uri);

            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A background task that only hands its stream to createExternalStoragePrivateFile; it takes
     * no parameters and returns no result.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {

        InputStream inputStream = null;
        public FileFetching(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        protected String doInBackground(String... params) {

            // name and ext are read from the adapter when the task runs, not when it was created.
            createExternalStoragePrivateFile(name, ext, inputStream);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Starting an activity and adding a fragment have to happen on the main thread.
     */
    private void viewFileOnUiThread(final Uri path) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(path);
            }
        });
    }

    /**
     * Picks the MIME type by substring match on url, checked in the order below, and the first
     * match wins. "scan.pdf" gives application/pdf. Because contains is used, ".doc" also matches
     * a ".docx" path, and a path containing ".doc" anywhere is treated as Word. GIF, JPEG and PNG
     * open in the in-app image viewer, and a path matching none of the cases opens nothing.
     */
    private void viewFile (Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Grants the receiving app read access to the content URI; setFlags replaces any flags
        // already on the intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            intent.setDataAndType(path, "application/msword");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {

                // Shown when no installed app handles the type. Choosing yes opens a store listing
                // through the market scheme, and every type below links to the same listing.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                // A null listener means "no" only closes the dialog.
                adb.setNegativeButton(R.string.no, null);
                adb.create().show();
            }
        }
        else if (url.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(path, "application/pdf");
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // Same dialog as above, shown when no app can open a PDF.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();

            }
        }
        else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {

                // Same dialog, shown when no app can open a presentation.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();

            }
        }
        else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(path, "application/vnd.ms-excel");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {

                // Same dialog, for spreadsheets; ".xlsx" already matches the ".xls" test.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();

            }
        }
        else if (url.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(path, "application/rtf");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {

                // Same dialog, shown when no app can open RTF.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();

            }
        }
        else if (url.contains(".wav")) {
            // WAV audio file
            intent.setDataAndType(path, "audio/x-wav");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                // Same dialog, shown when no audio app accepts WAV.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();
            }
        }
        else if (url.contains(".gif")) {
            // GIF file
            mActivity.addDockableFragment(WorkflowImageViewerFragment.newInstance(path.toString()));

        }
        else if (url.contains(".jpeg") || url.contains(".jpg")) {
            // JPG file
            mActivity.addDockableFragment(WorkflowImageViewerFragment.newInstance(path.toString()));

        }
        else if (url.contains(".png")) {
            // PNG file
            mActivity.addDockableFragment(WorkflowImageViewerFragment.newInstance(path.toString()));
        }
        else if (url.contains(".txt")) {
            // Text file
            intent.setDataAndType(path, "text/plain");
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                // Same dialog, shown when no app can open plain text.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();
            }
        }
        else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            intent.setDataAndType(path, "video/*");
            // The wildcard type lets any video player take the file, whatever its container.
            try {
                mActivity.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                // Same dialog, shown when no video player is installed.
                AlertDialog.Builder adb = new AlertDialog.Builder(mActivity, R.style.CustomDialogTheme);
                adb.setTitle(R.string.noappfound);
                adb.setMessage(R.string.downoadapp);

                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        mActivity.startActivity(marketIntent);

                    }
                });

                adb.setNegativeButton(R.string.no, null);
                adb.create().show();

            }
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * added to the prefix so that a sibling such as "/x/cache2" does not pass for base "/x/cache".
     * "/x/cache/../y" resolves to "/x/y" and returns false. An IOException while resolving also
     * returns false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when the
     * context or the array is null. Otherwise it returns false at the first permission that is not
     * granted.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Compares day of year and year; a missing date counts as the same day.
    private boolean isSameDate(Date firstDate, Date secondDate) {
        // Calendar.setTime on a null date throws, and the catch turns that into true. The
        // comparison uses the default time zone, and two dates in the same year with the same day
        // of year match whatever their times.
        try {
            Calendar firstCalendar = Calendar.getInstance();
            Calendar secondCalendar = Calendar.getInstance();
            firstCalendar.setTime(firstDate);
            secondCalendar.setTime(secondDate);
            return firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR)
                    && firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
