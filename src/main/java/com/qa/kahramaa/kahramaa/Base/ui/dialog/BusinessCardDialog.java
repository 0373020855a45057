/*
 * Shows the signed-in employee's business card as a dialog. It fills the name, title, phone
 * numbers and email from stored preferences in the app's language. It then builds a vCard from the
 * same data and renders it as a QR image. The list of chosen keys passed in at construction
 * decides which phone rows appear and which numbers go into the vCard. The PNG bytes of the QR
 * image are kept in a field and handed to the settings dialog and to the enlarged QR pop-up.
 * Sharing asks for storage write permission where needed, saves the laid-out card as a JPEG on
 * external storage and offers it through the system share chooser.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BusinessCardDialog extends DialogFragment implements View.OnClickListener {
    private AnyEditTextView et_elec_num;
    private AnyTextView empName, empPosition, empMobile, empTelephone, empFax, empAddress1, empAddress3, empEmail, empWebsite;
    /**
     * Padding put on both sides of each phone line and between the country code and the number.
     */
    private String emptySpace = " ";
    /**
     * Chosen field keys. updateQRCode acts only on "mobile", "office" and "fax" and ignores any
     * other entry.
     */
    ArrayList<String> list;
    private ImageView imageViewQR;
    View view;
    private LinearLayout empMobileLayout,empTelephoneLayout,empFaxLayout;
    RelativeLayout bottomView ;
    private ImageView skip;
    private ImageView settings;
    private ImageView share;
    /**
     * Request code that onRequestPermissionsResult matches to pick out the result of this storage
     * request.
     */
    private final static int REQUEST_WRITE = 112;
    IMessage mListener;
    private DockActivity dockActivity;
    /**
     * PNG bytes of the current QR image, set by updateQRCode. It stays null if building the code
     * failed on the first run.
     */
    byte[] qr;
    private CoordinatorLayout coordinatorLayout;
    QRPopUpDialog qrPopUpDialog;
    BusinessCardSettings businessCardSettings;
    Uri uri;

    public BusinessCardDialog() {
    }

    /**
     * Takes the host activity and the chosen keys directly, so this state is lost when the
     * framework re-creates the fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public BusinessCardDialog(DockActivity dockActivity, ArrayList<String> list) {
        this.dockActivity = dockActivity;
        this.list = new ArrayList<>();
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent, so the root's layout parameters from XML are not applied. The
        // view is measured by hand below instead.
        view = inflater.inflate(R.layout.dialog_business_card, null);

        et_elec_num = (AnyEditTextView) view.findViewById(R.id.et_elec_num);


        empName = (AnyTextView) view.findViewById(R.id.empName);
        empPosition = (AnyTextView) view.findViewById(R.id.empPosition);
        empMobile = (AnyTextView) view.findViewById(R.id.empMobileValue);
        empTelephone = (AnyTextView) view.findViewById(R.id.empTelephoneValue);
        empFax = (AnyTextView) view.findViewById(R.id.empFaxValue);

        empMobileLayout = (LinearLayout) view.findViewById(R.id.empMobileLayout);
        empTelephoneLayout = (LinearLayout) view.findViewById(R.id.empTelephoneLayout);
        empFaxLayout = (LinearLayout) view.findViewById(R.id.empFaxLayout);


        empAddress1 = (AnyTextView) view.findViewById(R.id.empAddress1);
        empAddress3 = (AnyTextView) view.findViewById(R.id.empAddress3);
        empEmail = (AnyTextView) view.findViewById(R.id.empEmail);
        empWebsite = (AnyTextView) view.findViewById(R.id.empWebsite);
        bottomView = (RelativeLayout) view.findViewById(R.id.bottomView);
        skip = (ImageView) view.findViewById(R.id.skip);
        settings = (ImageView) view.findViewById(R.id.settings);
        imageViewQR = (ImageView) view.findViewById(R.id.imageViewQR);
        share = (ImageView) view.findViewById(R.id.share);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        skip.setOnClickListener(this);
        settings.setOnClickListener(this);
        share.setOnClickListener(this);
        imageViewQR.setOnClickListener(this);

        // Lay the card out up front so its drawing cache can later be saved as an image
        view.setDrawingCacheEnabled(true);
        // With both specs UNSPECIFIED the view takes its natural size, and layout uses that size
        // as its bounds. This gives the drawing cache a real size before the dialog is on screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache(true);

        // setData needs the views found above, and it fills qr through updateQRCode before any
        // click can read it.
        setData();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.skip:
                dismiss();
                break;
            case R.id.settings:
                // This dialog closes first. The settings dialog is then posted to the UI thread
                // with the same list and qr bytes.
                dismiss();
                dockActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        showSettings();
                    }
                });
                break;
            case R.id.share:
                shareQR();
                break;
            // Tapping the QR image opens it enlarged in a pop-up.
            case R.id.imageViewQR:
                dockActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        showImage();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Logs only when an employee ID is stored and not empty. A non-numeric ID makes
            // parseInt throw; that is caught and printed so resuming carries on.
            if(dockActivity.prefHelper.getEmpId() != null && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase(""))
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.business_dialog), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSettings(){
        businessCardSettings = new BusinessCardSettings(dockActivity, list, qr);

        dockActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Any earlier settings dialog under the same tag is removed and dismissed in this
                // transaction, so at most one is shown. addToBackStack lets Back undo the
                // transaction.
                final FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("bCardSettingsDialog");
                if (prev != null) {
                    ft.remove(prev);
                    ((DialogFragment) prev).dismiss();
                }
                ft.addToBackStack(null);

            businessCardSettings.show(ft,"bCardSettingsDialog");
            }
        });
    }

    private void shareQR(){
        dockActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Wrapped so that a failure while checking, requesting or saving is printed
                    // instead of ending the click handler with an exception.
                    runTimePermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE: {
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and shows the error toast.
                if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
                    SaveImage();

                }
                else {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.permission_error));
                }
                break;
            }
        }
    }

    private void showImage(){
        // Passes the qr bytes and the uri field to the pop-up, which is shown through the
        // activity's fragment manager with an empty tag.
        qrPopUpDialog =  new QRPopUpDialog(dockActivity,qr, uri);
        if (qrPopUpDialog != null) {
            if (!qrPopUpDialog.isVisible()) {
                qrPopUpDialog.show(dockActivity.getFragmentManager(), "");
            }
        }
    }

    protected boolean shouldAskPermissions() {
        // True from API 23 on, the first level above LOLLIPOP_MR1 (22), where runtime permissions
        // apply.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private void runTimePermission(){
        // Below API 23 the storage permission is granted at install, so the image is saved
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(dockActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // When a rationale is due, a message is shown before the request. The result
                // comes back to onRequestPermissionsResult below.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE);
                } else {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.permission_error));
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE);
                }

            }
            else
            SaveImage();

        }
        else
            SaveImage();
    }

    public void SaveImage(){
        // The close, settings and share controls are hidden before the card bitmap is taken.
        skip.setVisibility(View.INVISIBLE);
        settings.setVisibility(View.INVISIBLE);
        share.setVisibility(View.INVISIBLE);

        // Copies the cached card into a new bitmap, then turns the drawing cache off.
        Bitmap bitmap = Bitmap.createBitmap(
                view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // The folder is created on first use under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(),
                "kahramaa/business_cards" );
        if (!folder.exists())
            folder.mkdirs();
        // One file per user name. Any existing file is deleted first, so each share replaces the
        // last image.
        String imageName = "bcard_"+dockActivity.prefHelper.getEmpUserCredential().getUsername()+".jpg";
        File file = new File(folder, imageName);
        if(file.exists())
            file.delete();

        try{
            FileOutputStream ostream = new FileOutputStream(file);
            // JPEG at quality 100, the highest setting. The stream is flushed and closed before
            // its Uri is shared, so the receiving app reads a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();
            // A plain file Uri is passed as EXTRA_STREAM, and the chooser lets the user pick the
            // receiving app.
            Uri uri = Uri.fromFile(file);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            startActivity(Intent.createChooser(share, "Share business card"));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Runs whether or not saving succeeded, so the card closes after every share attempt that
        // reaches this point.
        dismiss();
    }

 private byte[] getByteArray(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the bytes keep the QR image
        // exact.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        return baos.toByteArray();

    }
    public void setOnSubmitActionListener(IMessage mListener)

    {

        this.mListener = mListener;

    }

    @Override
    public void onStart() {

        // getDialog is null when showsDialog was turned off in onCreateView. In that case there is
        // no window to animate.
        if (getDialog() == null) {

            return;

        }

        // Set before super.onStart, which shows the dialog, so the animation applies to its
        // entrance.
        getDialog().getWindow().setWindowAnimations(

                R.style.dialog_animation_new);

        super.onStart();
    }
    @Override
    public void onDetach() {

        if (getActivity() != null) {

            // Resets the host activity's theme to AppTheme on detach. The same reset runs on
            // dismiss, so either path restores it.
            getActivity().setTheme(R.style.AppTheme);

        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (getActivity() != null) {

            getActivity().setTheme(R.style.AppTheme);

        }
        super.onDismiss(dialog);
    }

    private void setData() {
        try {


            // Any language other than "en" takes the second branch. That branch also swaps the
            // bottom logo background and uses the Arabic name and title. Phones and email are
            // filled the same way in both branches.
            if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                empName.setText(dockActivity.prefHelper.getEmpUser().getData().get(0).getENG_NAME());
                empPosition.setText(dockActivity.prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE());
                // Each phone is shown as space, country code, space, number, space. For example,
                // mobile "12345678" becomes " <code> 12345678 ". A null or all-blank value shows
                // the blank string, padded the same way.
                if (dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE().trim().isEmpty()) {
                    empMobile.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE() + emptySpace);
                } else {
                    empMobile.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                if (dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE().trim().isEmpty()) {
                    empTelephone.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE() + emptySpace);
                } else {
                    empTelephone.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                if(dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX().trim().isEmpty()) {
                    empFax.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX() + emptySpace);
                } else {
                    empFax.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                // The email is the login user name with a fixed domain appended.
                empEmail.setText(dockActivity.prefHelper.getEmpUserCredential().getUsername() + "@km.qa");


            } else {

                bottomView.setBackgroundResource(R.drawable.bcard_tarsheed_logo_ar);

                empName.setText(dockActivity.prefHelper.getEmpUser().getData().get(0).getARABIC_NAME());
                empPosition.setText(dockActivity.prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE_AR());

                if (dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE().trim().isEmpty()) {
                    empMobile.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE() + emptySpace);
                } else {
                    empMobile.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                if (dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE().trim().isEmpty()) {
                    empTelephone.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE() + emptySpace);
                } else {
                    empTelephone.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                if (dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX() != null && !dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX().trim().isEmpty()) {
                    empFax.setText(emptySpace + getString(R.string.qatar_country_code) + emptySpace + dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX() + emptySpace);
                } else {
                    empFax.setText(emptySpace + getString(R.string.blank) + emptySpace);
                }
                empEmail.setText(dockActivity.prefHelper.getEmpUserCredential().getUsername() + "@km.qa");

            }
        } catch (Exception e) {
            // Any failure, such as an empty employee data list making get(0) throw, is printed,
            // and the remaining fields keep their layout text.
            e.printStackTrace();
        }


        // Runs outside the try, so the QR code is still attempted when filling the text views
        // failed.
        updateQRCode(list);

    }

    public void updateQRCode(ArrayList<String> list) {

        try {

            // Each recognised key makes its row visible. Nothing here hides a row, so when a key
            // is absent the row keeps the visibility the layout gave it.
            if(list.size() > 0){
                for(int i=0;i<list.size();i++){
                    if("mobile".equals(list.get(i))){

                        empMobileLayout.setVisibility(View.VISIBLE);
                    }else if("office".equals(list.get(i))){
                        empTelephoneLayout.setVisibility(View.VISIBLE);
                    }else if("fax".equals(list.get(i))) {
                        empFaxLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The same keys decide which numbers go into the vCard, so the QR content matches the
            // rows shown.
            boolean mobileVisible = list.contains("mobile");
            boolean officeVisible = list.contains("office");
            boolean faxVisible = list.contains("fax");

            // vCard 2.1 text that uses the English name and title in either language. A left-out
            // mobile leaves a single space after TEL;CELL:, while left-out office and fax lines
            // stay empty. Included numbers get a fixed country prefix.
            String text = "BEGIN:VCARD\n" +
                    "VERSION:2.1\n" +
                    "N:" + dockActivity.prefHelper.getEmpUser().getData().get(0).getENG_NAME() + ";\n" +
                    "LANG;PREF=1:en\n" +
                    "LANG;PREF=2:ar\n" +
                    "TITLE:" + dockActivity.prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE() + "\n" +
                    "ORG;type=WORK:Kahramaa\n" +
                    "ADR;type=WORK:P.O. Box 41;Doha;State of Qatar\n" +
                    "GEO;type=WORK:geo:25.3206411,51.5306293\n" +
                    "TEL;CELL:" + (mobileVisible ? " +974 " + dockActivity.prefHelper.getEmpUser().getData().get(0).getMOBILE() : " ") + "\n" +
                    "TEL;WORK:" + (officeVisible ? " +974 " + dockActivity.prefHelper.getEmpUser().getData().get(0).getWORKPHONE() : "") + "\n" +
                    "TEL;FAX:" + (faxVisible ? " +974 " + dockActivity.prefHelper.getEmpUser().getData().get(0).getFAX() : "") + "\n" +
                    "EMAIL;type=WORK:" + dockActivity.prefHelper.getEmpUserCredential().getUsername() + "@km.qa\n" +
                    "URL;type=WORK:www.km.qa\n" +
                    "END:VCARD";
            // Error correction level Q lets a reader recover about a quarter of damaged codewords.
            Bitmap bitmap = QRCodeHelper
                    .newInstance(dockActivity)
                    .setContent(text)
                    .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
                    .getQRCOde();
            imageViewQR.setImageBitmap(bitmap);
            // Keeps the PNG bytes for the settings dialog and the pop-up.
            qr = getByteArray(bitmap);
        } catch (Exception e) {

            // A null list or a failed QR build lands here. qr then keeps its previous value, which
            // is null on the first run.
            e.printStackTrace();
        }


    }

}
