/*
 * Shows a dialog with three attachment slots and lets the user change the attachment held in each
 * one. The constructor takes the caller's current value for each slot: a string and a map of
 * files. onCreateView shows the attach icon for an empty slot and the file icon for a filled one.
 * Tapping a slot opens ImagePickerDialogGeneric with that slot's values, and its callback writes
 * the result back into the same slot. The apply button passes all six current values to the
 * listener from setOnSubmitActionListener, which must be set before apply is tapped.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallBackImageHashMapNew;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MoveInExnAttachmentsDialogNew extends DialogFragment implements View.OnClickListener {
    IMessage mListener;

    private DockActivity dockActivity;
    private AnyTextView message, message2, message4, messageToHide;
    private AnyTextView tv_btn_apply;
    private ImageView skip;

    ArrayList<String> imageArray;
    private String imageOne;
    private String imageTwo;
    String attachmentImage1, attachmentImage2, attachmentImage3 = null;

    private List<ImageBeans> heirsList;
    private List<ImageBeans> heirsDelList;
    private List<ImageBeans> otherCertificateList;
    private String imageThree = null;

    HashMap<String, List<ImageBeans>> imgHash;
    CoordinatorLayout coordinatorLayout;

    ImageView img_att__new_1, img_att__new_2, img_att__new_3;
    TextView notification_att_new_1, notification_att_new_2, notification_att_new_3;
    ArrayList<String> localImageArray;
    LinearLayout ll_attach_new_1, ll_attach_new_2, ll_attach_new_3;
    ICallBackImageHashMapNew iCallBackImageHashMap;

    AnyTextView tv_attachment_new_1, tv_attachment_new_2, tv_attachment_new_3;

    /**
     * Each slot's string decides its icon: null or empty selects attach_icon, and any other value
     * selects file_icon. The empty defaults apply only to an instance built with the no-argument
     * constructor.
     */
    private String imageViewDialogRental = "", imageViewDialogOwner = "", imageViewDialogTenant = "";
    /**
     * The maps are passed to the picker and returned on apply. They stay null when the no-argument
     * constructor is used.
     */
    private HashMap<String, FileAndUri> imageViewDialogRentalHM, imageViewDialogOwnerHM, imageViewDialogTenantHM;


    /**
     * Used when the framework re-creates the fragment; dockActivity stays null here, so
     * onCreateView closes the dialog at once.
     */
    public MoveInExnAttachmentsDialogNew() {
    }

    /**
     * Stores the caller's map references rather than new maps, so the picker and the apply
     * callback work on those same objects until a picker result replaces a slot's map.
     */
    @SuppressLint("ValidFragment")
    public MoveInExnAttachmentsDialogNew(DockActivity dockActivity, String imageViewDialogRental,
                                         String imageViewDialogOwner, String imageViewDialogTenant,
                                         HashMap<String, FileAndUri> imageViewDialogRentalHM,
                                         HashMap<String, FileAndUri> imageViewDialogOwnerHM,
                                         HashMap<String, FileAndUri> imageViewDialogTenantHM) {
        this.dockActivity = dockActivity;

        this.imageViewDialogRental = imageViewDialogRental;
        this.imageViewDialogOwner = imageViewDialogOwner;
        this.imageViewDialogTenant = imageViewDialogTenant;

        this.imageViewDialogRentalHM = imageViewDialogRentalHM;
        this.imageViewDialogOwnerHM = imageViewDialogOwnerHM;
        this.imageViewDialogTenantHM = imageViewDialogTenantHM;
        imgHash = new HashMap<>();
    }


    @Override
    public void onResume() {
        // Sets the fade animation on the window before super.onResume().
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        // Analytics is logged only when a user exists and has a non-zero customer number, and any
        // exception is swallowed so logging cannot stop the dialog from showing.
        try {
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData().getCustomerNumber() != 0)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.img_gal_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // The transparent window background lets the inflated layout's own shape show. Disabling
        // touch-outside cancel leaves skip and apply as the only on-screen ways to close the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.dialog_movein_attachments, null);
        tv_btn_apply = (AnyTextView) rootView.findViewById(R.id.tv_btn_apply);
        message = (AnyTextView) rootView.findViewById(R.id.message3);
        message4 = (AnyTextView) rootView.findViewById(R.id.message3);
        messageToHide = (AnyTextView) rootView.findViewById(R.id.message4);
        message2 = (AnyTextView) rootView.findViewById(R.id.message2);


        notification_att_new_1 = (TextView) rootView.findViewById(R.id.notification_att_new_1);
        notification_att_new_2 = (TextView) rootView.findViewById(R.id.notification_att_new_2);
        notification_att_new_3 = (TextView) rootView.findViewById(R.id.notification_att_new_3);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // Both lists are created again each time the view is built, so they never outlive one
        // view.
        imageArray = new ArrayList<>();
        localImageArray = new ArrayList<>();

        ll_attach_new_1 = (LinearLayout) rootView.findViewById(R.id.ll_attach_new_1);
        ll_attach_new_2 = (LinearLayout) rootView.findViewById(R.id.ll_attach_new_2);
        ll_attach_new_3 = (LinearLayout) rootView.findViewById(R.id.ll_attach_new_3);

        img_att__new_1 = (ImageView) rootView.findViewById(R.id.img_att__new_1);
        img_att__new_2 = (ImageView) rootView.findViewById(R.id.img_att__new_2);
        img_att__new_3 = (ImageView) rootView.findViewById(R.id.img_att__new_3);


        tv_attachment_new_1 = (AnyTextView) rootView.findViewById(R.id.tv_attachment_new_1);
        tv_attachment_new_2 = (AnyTextView) rootView.findViewById(R.id.tv_attachment_new_2);
        tv_attachment_new_3 = (AnyTextView) rootView.findViewById(R.id.tv_attachment_new_3);


        tv_attachment_new_1.setText(getString(R.string.heirs_listing_1));
        tv_attachment_new_2.setText(getString(R.string.heirs_delegation_1));
        tv_attachment_new_3.setText(getString(R.string.other_attachment));
        skip = (ImageView) rootView.findViewById(R.id.skip);


        // All five clickable views send their clicks to this fragment's onClick, which tells them
        // apart by view id.
        skip.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        ll_attach_new_1.setOnClickListener(this);
        ll_attach_new_2.setOnClickListener(this);
        ll_attach_new_3.setOnClickListener(this);

        // Slots 1, 2 and 3 hold the rental, owner and tenant attachments
        if (TextUtils.isEmpty(imageViewDialogRental))
            img_att__new_1.setBackgroundResource(R.drawable.attach_icon);
        else
            img_att__new_1.setBackgroundResource(R.drawable.file_icon);

        if (TextUtils.isEmpty(imageViewDialogOwner))
            img_att__new_2.setBackgroundResource(R.drawable.attach_icon);
        else
            img_att__new_2.setBackgroundResource(R.drawable.file_icon);

        if (TextUtils.isEmpty(imageViewDialogTenant))
            img_att__new_3.setBackgroundResource(R.drawable.attach_icon);
        else
            img_att__new_3.setBackgroundResource(R.drawable.file_icon);

        return rootView;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                this.dismiss();
                break;

            // Each slot row passes its slot number (1 to 3) to the picker helper, and that number
            // selects which fields are read and later overwritten.
            case R.id.ll_attach_new_1:
                showPictureDialogueGeneric(1);
                break;

            case R.id.ll_attach_new_2:
                showPictureDialogueGeneric(2);
                break;

            case R.id.ll_attach_new_3:
                showPictureDialogueGeneric(3);
                break;

            case R.id.tv_btn_apply:
                // Sends the values as they are at the moment apply is tapped, including any that
                // picker callbacks have replaced since the constructor ran. A slot that was never
                // touched goes back with the caller's own string and map.
                iCallBackImageHashMap.messageReceived(imageViewDialogRental, imageViewDialogOwner, imageViewDialogTenant, imageViewDialogRentalHM, imageViewDialogOwnerHM, imageViewDialogTenantHM);
                this.dismiss();
                break;
        }
    }


    /**
     * An object that execute itself when a task within this dialog is completed
     */
    public void setOnSubmitActionListener(ICallBackImageHashMapNew onSubmitActionListener) {
        iCallBackImageHashMap = onSubmitActionListener;
    }

    @Override
    public void onDetach() {

        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    /**
     * Restores AppTheme on the activity here and also in onDetach, so the theme is reset whichever
     * of the two callbacks runs.
     */
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }


    /**
     * Opens the picker for one slot. Types 1, 2 and 3 map to the rental, owner and tenant fields;
     * any other value opens the picker without calling setData.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        imagePickerDialogGeneric.setMaxCount(1);
        imagePickerDialogGeneric.setMaxImageCount(1);
        imagePickerDialogGeneric.setMaxDocCount(1);

        // Seeds the picker with the slot's current string and map, so it opens showing what is
        // already attached.
        switch (type) {
            case 1:
                imagePickerDialogGeneric.setData(imageViewDialogRental, imageViewDialogRentalHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(imageViewDialogOwner, imageViewDialogOwnerHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(imageViewDialogTenant, imageViewDialogTenantHM);
                break;
        }
        imagePickerDialogGeneric.setMaxCount(3);
        // The callback replaces the slot's string and map entirely with what the picker returns,
        // then repeats onCreateView's icon test. For example, a result of "" for type 2 sets
        // imageViewDialogOwner to "" and switches img_att__new_2 back to attach_icon.
        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String imageString, HashMap<String, FileAndUri> galleryFiles) {
                switch (type) {
                    case 1:
                        imageViewDialogRental = imageString;
                        imageViewDialogRentalHM = galleryFiles;
                        if (TextUtils.isEmpty(imageViewDialogRental))
                            img_att__new_1.setBackgroundResource(R.drawable.attach_icon);
                        else
                            img_att__new_1.setBackgroundResource(R.drawable.file_icon);
                        break;

                    case 2:
                        imageViewDialogOwner = imageString;
                        imageViewDialogOwnerHM = galleryFiles;
                        if (TextUtils.isEmpty(imageViewDialogOwner))
                            img_att__new_2.setBackgroundResource(R.drawable.attach_icon);
                        else
                            img_att__new_2.setBackgroundResource(R.drawable.file_icon);
                        break;
                    case 3:
                        imageViewDialogTenant = imageString;
                        imageViewDialogTenantHM = galleryFiles;
                        if (TextUtils.isEmpty(imageViewDialogTenant))
                            img_att__new_3.setBackgroundResource(R.drawable.attach_icon);
                        else
                            img_att__new_3.setBackgroundResource(R.drawable.file_icon);
                        break;
                }
            }
        });
        // The picker is shown through the activity's support fragment manager with an empty tag.
        imagePickerDialogGeneric.show(dockActivity.getSupportFragmentManager(), "");
    }
}
