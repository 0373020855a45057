/*
 * Shows one sub-element of a grievance appraisal category and lets the user write, edit or remove
 * a remark on it and attach files to it. Its arguments carry the whole category map, and
 * onViewCreated picks the selected item out of it by category title and index. If that item
 * already has a comment, the screen opens read-only, with the submit button acting as remove. On
 * submit, each category is copied into a new map with the selected item updated, and that map is
 * handed to a new GrievanceExpandableListFragment. Attachment state lives in mreferenceId and
 * mfilesHashMap, which the picker dialog, the delete button and submit all read and write.
 */
package com.qa.kahramaa.kahramaa.Grievance.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.Grievance.beans.SubCategGrievanceAppraisalDoc;
import com.qa.kahramaa.kahramaa.Grievance.beans.UploadImageWebResponseGrievance;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * A dockable fragment that needs its arguments from newInstance before onViewCreated runs. Its
 * click handling depends on setListeners having registered this fragment on the five clickable
 * views.
 */
public class GrievanceDisussionFragment  extends BaseFragment {

    @InjectView(R.id.im_image)
    private ImageView im_image;
    @InjectView(R.id.remarks_box)
    private LinearLayout remarks_box;
    @InjectView(R.id.tv_btn_submit)
    private AnyTextView tv_btn_submit;
    @InjectView(R.id.tv_upload_attachment_button)
    private AnyTextView tv_upload_attachment_button;
    @InjectView(R.id.sub_element)
    private AnyTextView sub_element;
    @InjectView(R.id.sub_element_detail)
    private AnyTextView sub_element_detail;
    @InjectView(R.id.edit)
    private AnyTextView edit;
    @InjectView(R.id.yourcomment)
    private AnyTextView yourcomment;
    @InjectView(R.id.score)
    private AnyTextView score;
    @InjectView(R.id.ed_dicussionBox)
    private AnyEditTextView ed_dicussionBox;
    @InjectView(R.id.attachment_layout)
    LinearLayout attachment_layout;
    @InjectView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @InjectView(R.id.rl_images)
    private RelativeLayout rl_images;

    /**
     * True while the remark can be typed and submit saves it. False in view mode, where submit
     * clears the comment instead. onViewCreated sets it to false when the selected item already
     * has a comment, and the edit link sets it back to true.
     */
    Boolean isEdited = true;

    @InjectView(R.id.ll_writeRemarks)
    private LinearLayout ll_writeRemarks;
    @InjectView(R.id.ll_edit)
    private LinearLayout ll_edit;
    @InjectView(R.id.scrollViewHead)
    private ScrollView scrollViewHead;

    /**
     * Holds the server's data string after an image upload, or the reference id from the picker
     * dialog. It is passed on to the list fragment on submit and reset to null whenever the image
     * is removed or an upload fails.
     */
    String imgStringLeave = null;
    /**
     * Set to the path of the last picture browsed from the gallery.
     */
    String filePathLocal = "";
    /**
     * Reference id of the current attachment set. An empty string means nothing is attached. It is
     * taken from the stored item, replaced by the picker dialog and cleared by the delete
     * confirmation.
     */
    private String mreferenceId = "";
    /**
     * Files of the current attachment set, keyed as the picker dialog returns them. It is null
     * after a delete or when the item had no attachment.
     */
    private HashMap<String, FileAndUri> mfilesHashMap;

    /**
     * Bundle keys shared by newInstance and onViewCreated. Both sides must use the same key for
     * each value.
     */
    private static String EMP_ID = "empId";
    private static String SCORE = "score";
    private static String SUB_ELEMENT_TITLE = "title";
    private static String SUB_ELEMENT_DETAIL = "detail";
    private static String REMARKS = "remarks";
    private static String LIST_TITLE = "category_title";
    private static String LIST_DETAILS = "category_details";
    private static String LIST_SCORE = "category_score";
    private static String LIST_TITLE_DISCUSSION = "category_title_discussion";
    private static String LIST_CATEGORY_ITEM_POSITION = "category_list_item_position";
    private static String LIST_CATEGORY_DETAIL_ITEM_POSITION = "category_list_detail_item_position";
    private static String CATEGORY = "categ";

    /**
     * Dialog used only by showPictureDialog; a new one is built on each call.
     */
    private CameraGalleryActionDialog2 cameraGalleryActionDialog;
    private String[] scoreArr;
    private ArrayList<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean> headerComments;
    private ArrayList<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean> titles;
    private com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean categoryTitleBean;
    /**
     * Every category mapped to its list of sub-elements, as received from the arguments. The list
     * of the selected category is changed in place on submit.
     */
    private HashMap<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCateg;
    /**
     * Rebuilt on each submit with one entry per category of titleWithSubCateg. It is then passed
     * on to the list fragment.
     */
    private HashMap<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCategEdited;
    /**
     * Category title of the selected item, compared case-insensitively with
     * CategoryTitleBean.getTitle().
     */
    private String listTitle;
    /**
     * Index of the selected item inside its category's list. It must be a valid index, since get()
     * on that list throws otherwise.
     */
    private int listCategDetailPos;
    private String cat;




    /**
     * Builds a separate fragment with all state in its arguments bundle; the instance it is called
     * on is not used. listTitle is a category title that is compared against
     * CategoryTitleBean.getTitle().
     */
    public GrievanceDisussionFragment newInstance(
            String category,
            String empId,
            String score,
            String remarks,
            ArrayList<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean> titles,
            HashMap<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCateg,
            String[] scoreArr,
            ArrayList<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean> headerComments,
            String listTitle,
            int listCategDetailPos,
            String subElementDetailTitle,
            String subElementDetail) {
        GrievanceDisussionFragment newFragment = new GrievanceDisussionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP_ID, empId);
        bundle.putSerializable(SCORE, score);
        bundle.putSerializable(REMARKS, remarks);
        bundle.putSerializable(SUB_ELEMENT_TITLE, subElementDetailTitle);
        bundle.putSerializable(SUB_ELEMENT_DETAIL, subElementDetail);
        bundle.putSerializable(LIST_TITLE, titles);
        bundle.putSerializable(LIST_DETAILS, titleWithSubCateg);
        bundle.putSerializable(LIST_SCORE, scoreArr);
        bundle.putSerializable(LIST_TITLE_DISCUSSION, headerComments);
        // The category title is stored under the key named for an item position; onViewCreated
        // reads it back with the same key.
        bundle.putString(LIST_CATEGORY_ITEM_POSITION, listTitle);
        bundle.putInt(LIST_CATEGORY_DETAIL_ITEM_POSITION, listCategDetailPos);
        bundle.putSerializable(CATEGORY, category);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout's own layout parameters are not
        // applied from a container.
        return inflater.inflate(R.layout.fragment_grievance_discussion,
                null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.grievanceappraial));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // All arguments are read back with the keys used by newInstance. The casts assume the same
        // types were stored.
        titles = (ArrayList<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean>) getArguments().getSerializable(LIST_TITLE);
        titleWithSubCateg = (HashMap<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>>) getArguments().getSerializable(LIST_DETAILS);
        headerComments = (ArrayList<CategoryTitleBean>) getArguments().getSerializable(LIST_TITLE_DISCUSSION);
        scoreArr = (String[]) getArguments().getSerializable(LIST_SCORE);
        listTitle = getArguments().getString(LIST_CATEGORY_ITEM_POSITION);
        listCategDetailPos = getArguments().getInt(LIST_CATEGORY_DETAIL_ITEM_POSITION);
        cat = (String) getArguments().get(CATEGORY);

        // Starts empty on each view creation and is filled only when submit is pressed.
        titleWithSubCategEdited = new HashMap<>();

        // Once the grievance is marked submitted ("Y"), the edit link, the submit button and the
        // remark area are hidden, so the screen is read-only.
        if (prefHelper.getGrievancneSubmitted().equalsIgnoreCase("Y")){
            edit.setVisibility(View.GONE);
            tv_btn_submit.setVisibility(View.GONE);
            ll_writeRemarks.setVisibility(View.GONE);
        }
        // toString() is called directly, so score, sub-element title and detail must have been
        // passed as non-null values.
        String scoreStr = getArguments().getSerializable(SCORE).toString();
        String subElementTitleStr = getArguments().getSerializable(SUB_ELEMENT_TITLE).toString();
        String subElementDetailStr = getArguments().getSerializable(SUB_ELEMENT_DETAIL).toString();
        score.setText(scoreStr);
        sub_element.setText(subElementTitleStr);
        sub_element_detail.setText(subElementDetailStr);

            // Only the category whose title equals listTitle is acted on; the others are skipped.
            for(Map.Entry<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCateg.entrySet())
            {
                com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean localTitle = entry.getKey();
                ArrayList<SubCategGrievanceAppraisalDoc> localList = entry.getValue();
                ArrayList<SubCategGrievanceAppraisalDoc> localListEdited = entry.getValue();
                // The category title is matched case-insensitively.
                if(localTitle.getTitle().equalsIgnoreCase(listTitle)){
                    // Takes the selected item by index from the matching category's list.
                    SubCategGrievanceAppraisalDoc tmpSubCae =  entry.getValue().get(listCategDetailPos);
                    // The view-mode setup below runs once for each item in this category when the
                    // selected item, tmpSubCae, has a non-null comment, and it always shows the
                    // comment and attachment of that selected item.
                    for(SubCategGrievanceAppraisalDoc tmpSubCaeMain : localList){
                        if(tmpSubCae.geteLEMENTCOMMENTS() != null) {
                            ed_dicussionBox.setText(tmpSubCae.geteLEMENTCOMMENTS());
                            // An attachment is shown as a generic file icon only when the item has
                            // a non-empty reference id. The stored id and files are then copied
                            // into the fragment so delete and the picker start from them.
                            if (tmpSubCae.getMreferenceId() != null && !tmpSubCae.getMreferenceId().isEmpty()) {
                                im_image.setBackgroundResource(R.drawable.file_icon);
                                attachment_layout.setVisibility(View.GONE);
                                rl_images.setVisibility(View.VISIBLE);
                                mreferenceId = tmpSubCae.getMreferenceId();
                                mfilesHashMap = tmpSubCae.getMfilesHashMap();
                            }
                            // Enters view mode: the submit button is relabelled as remove, the
                            // write area is swapped for the edit row, and the text box is
                            // disabled.
                            tv_btn_submit.setBackground(getResources().getDrawable(R.drawable.remove_button));
                            tv_btn_submit.setText(R.string.remove_grievance);
                            ll_writeRemarks.setVisibility(View.GONE);
                            ll_edit.setVisibility(View.VISIBLE);
                            remarks_box.setBackground(getResources().getDrawable(R.drawable.remark_view_bg));
                            String editLabel = getString(R.string.edit);
                            edit.setText(Html.fromHtml(editLabel));
                            ed_dicussionBox.setEnabled(false);
                            isEdited = false;
                        }

                        }
                    // For a submitted grievance with no comment, the empty box is hidden rather
                    // than shown blank.
                    if(prefHelper.getGrievancneSubmitted().equalsIgnoreCase("Y")) {
                        if (ed_dicussionBox.getText().toString().isEmpty()){
                            ed_dicussionBox.setVisibility(View.GONE);
                        }
                    }
                }
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The employee id must parse as an int for the analytics event. A non-numeric id
            // throws NumberFormatException, which the catch below logs without stopping the
            // resume.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.griv_disc), Integer.parseInt((prefHelper.getEmpId())));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void setListeners() {
        // The fragment is the listener for all five views, and onClick tells them apart by view
        // id.
        tv_btn_submit.setOnClickListener(this);
        edit.setOnClickListener(this);
        tv_upload_attachment_button.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        im_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The upload button and the attachment icon both open the same picker dialog, which is
            // given the current attachments.
            case R.id.tv_upload_attachment_button :
                showPictureDialogueGeneric();
                break;
            case R.id.im_image:
                showPictureDialogueGeneric();
                break;
            // Switches back to edit mode: the text box is enabled and focused, and submit turns
            // into save. The existing text stays in the box.
            case R.id.edit:
                isEdited = true;
                tv_btn_submit.setBackground(getResources().getDrawable(R.drawable.emp_tab_selected_border));
                tv_btn_submit.setText(R.string.savegrievance);
                ed_dicussionBox.setEnabled(true);
                ed_dicussionBox.requestFocus();
                break;
            case R.id.rl_delete:
                // Asks for confirmation before dropping the attachment. Touching outside the
                // dialog does not dismiss it.
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run()
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                        alertDialog.setTitle(getResources().getString(R.string.permission_title_dashboard));
                        alertDialog.setMessage(R.string.deleteimage);

                        String dialogButtonOk = getString(R.string.dialog_ok);
                        String dialogButtonCancel = getString(R.string.cancel);

                        alertDialog.setPositiveButton(dialogButtonOk,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // changeVisibilityImage(false) also nulls imgStringLeave,
                                        // so after this no attachment data of any kind is left.
                                        changeVisibilityImage(false);
                                        changeVisibilityCameraLayout(true);
                                        mreferenceId = "";
                                        mfilesHashMap = null;
                                        dialog.dismiss();

                                    }
                                });

                        alertDialog.setNegativeButton(dialogButtonCancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = alertDialog.create ();
                        alert.setCanceledOnTouchOutside (false);
                        alert.show ();
                    }
                });

                break;
            case R.id.tv_btn_submit:

                // The same button means remove in view mode and save in edit mode. isEdited picks
                // the branch, and the remove branch ends the case with its own break.
                if(!isEdited) {
                    // Not in edit mode: the button removes the existing grievance comment
                    for(Map.Entry<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCateg.entrySet())
                    {
                        com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean localTitle = entry.getKey();
                        ArrayList<SubCategGrievanceAppraisalDoc> localList = entry.getValue();
                        ArrayList<SubCategGrievanceAppraisalDoc> localListEdited = entry.getValue();
                        // Swaps the map key for the bean in titles with the same title. If several
                        // match, the last one wins, so the edited map is keyed by beans from
                        // titles.
                        for(com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean tmpBena : titles){
                            if(localTitle.getTitle().equalsIgnoreCase(tmpBena.getTitle())) {
                                localTitle = tmpBena;
                            }
                        }
                        if(localTitle.getTitle().equalsIgnoreCase(listTitle)){
                            SubCategGrievanceAppraisalDoc tmpSubCae =  entry.getValue().get(listCategDetailPos);
                            // Removing clears only the comment. The item keeps whatever attachment
                            // is current on this screen.
                            tmpSubCae.seteLEMENTCOMMENTS(null);
                            tmpSubCae.setMfilesHashMap(mfilesHashMap);
                            tmpSubCae.setMreferenceId(mreferenceId);
                            // localListEdited is the same list object as the map entry's value, so
                            // this set also changes the list held in titleWithSubCateg.
                            localListEdited.set(listCategDetailPos,tmpSubCae);
                            titleWithSubCategEdited.put(localTitle, localListEdited);
                        }else{
                            titleWithSubCategEdited.put(localTitle, localList);
                        }
                    }
                    // Calls popBackStackTillEntry(1) and then opens the list fragment with the
                    // edited map, imgStringLeave and the fixed name "grievance.jpg".
                    getDockActivity().popBackStackTillEntry(1);
                    getDockActivity().addDockableFragment(new GrievanceExpandableListFragment().newInstance(
                            cat,
                            titleWithSubCategEdited,
                            imgStringLeave,
                            "grievance.jpg"));
                    break;
                }
                    // In edit mode nothing happens unless the remark box passes its validity test.
                    if (validateRemarks()) {

                        for(Map.Entry<com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCateg.entrySet())
                        {
                            com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean localTitle = entry.getKey();
                            ArrayList<SubCategGrievanceAppraisalDoc> localList = entry.getValue();
                            ArrayList<SubCategGrievanceAppraisalDoc> localListEdited = entry.getValue();
                            for(com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean tmpBena : titles){
                                if(localTitle.getTitle().equalsIgnoreCase(tmpBena.getTitle())) {
                                    localTitle = tmpBena;
                                }
                            }
                            if(localTitle.getTitle().equalsIgnoreCase(listTitle)){
                                SubCategGrievanceAppraisalDoc tmpSubCae =  entry.getValue().get(listCategDetailPos);
                                // Saves the typed remark together with the current attachment into
                                // the selected item. The loop then rebuilds the edited map exactly
                                // as the remove branch does.
                                tmpSubCae.seteLEMENTCOMMENTS(ed_dicussionBox.getText().toString());
                                tmpSubCae.setMfilesHashMap(mfilesHashMap);
                                tmpSubCae.setMreferenceId(mreferenceId);
                                localListEdited.set(listCategDetailPos,tmpSubCae);
                                titleWithSubCategEdited.put(localTitle, localListEdited);
                            }else{
                                titleWithSubCategEdited.put(localTitle, localList);
                            }
                        }

                        getDockActivity().popBackStackTillEntry(1);
                        getDockActivity().addDockableFragment(new GrievanceExpandableListFragment().newInstance(
                                cat,
                                titleWithSubCategEdited,
                                imgStringLeave,
                                "grievance.jpg"));
                    }
                break;

        }
    }

    /**
     * Opens the camera/gallery dialog and turns the chosen picture into an upload. type selects
     * which image slot is filled, and only type 1 has a case; any other type does nothing.
     * Failures reset the slot and show the unsuccessful-request snackbar when the fragment is
     * still attached.
     */
    private void showPictureDialog(final int type) {
        cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {
                if (file != null) {
                    switch (type) {
                        case 1:
                            try {
                                imgStringLeave = null;
                                String filePath = Uri.fromFile(file).toString();

                                changeVisibilityImage(true);
                                changeVisibilityCameraLayout(false);

                                // The preview is shown at once from the file, before compression
                                // and upload finish.
                                Glide.with(getDockActivity()).load(filePath)
                                        .into(im_image);
                                // Scales the photo to fit within 500 x 500 at quality 100. The
                                // compressed bitmap is what gets encoded and uploaded.
                                Bitmap bitmap = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(file);
                                if (bitmap != null) {
                                    new HandleImageUploadTask(type).execute(bitmap);
                                } else {
                                    resetImageData(type);
                                    if (getDockActivity() != null && isAdded()) {
                                        UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while previewing or compressing restores the
                                // attach button and hides the preview.
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(false);
                                    changeVisibilityCameraLayout(true);
                                    UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                                }
                            } catch (OutOfMemoryError oe) {
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String filePath, File file) {
                if (file != null) {
                    filePathLocal = filePath;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    switch (type) {
                        case 1:
                            try {
                                imgStringLeave = null;

                                changeVisibilityImage(true);
                                changeVisibilityCameraLayout(false);

                                Glide.with(getDockActivity()).load("file://" + filePath).into(im_image);

                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                // The full file is decoded without scaling, unlike the camera
                                // branch. A null result means the file could not be read or
                                // decoded.
                                Bitmap bitmap = fileToBitmap(filePath);
                                if (bitmap != null) {
                                    new HandleImageUploadTask(type).execute(bitmap);
                                } else {
                                    resetImageData(type);
                                    if (getDockActivity() != null && isAdded()) {
                                        changeVisibilityImage(false);
                                        changeVisibilityCameraLayout(true);
                                        UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                                    }
                                }
                            } catch (Exception e) {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(false);
                                    changeVisibilityCameraLayout(true);
                                    UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void closeClick() {
                // Closing the dialog without choosing clears the stored image string.
                resetImageData(type);
            }
        });
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Encodes the bitmap to Base64 off the UI thread and then starts the upload. The loading
     * indicator started here is stopped in uploadImage's callbacks.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        int type;

        public HandleImageUploadTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute() is used.
            return bitmapToBase64String(params[0]);
        }

        @Override
        protected void onPostExecute(String base64String) {
            // bitmapToBase64String returns "" when encoding fails, so an empty result is treated
            // as failure and no upload is made.
            if ("".equals(base64String)) {
                resetImageData(type);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(false);
                    changeVisibilityCameraLayout(true);
                    UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                }
                return;
            }
            String fileName = "ImageFile.jpg";
            // Every upload is sent under the fixed name "ImageFile.jpg", whatever the source file
            // was called.
            uploadImage(type, fileName, base64String);
        }
    }

    /**
     * Stores the upload result for slot 1. A null value clears the slot instead, so imgStringLeave
     * is never left at an old value after a null answer.
     */
    private void setImageData(int type, String img) {
        switch (type) {
            case 1:
                if (img != null) {
                    imgStringLeave = img;
                } else {
                    resetImageData(type);
                }
                break;
        }
    }

    /**
     * Slot 1 maps to imgStringLeave; other types have no slot and are ignored.
     */
    private void resetImageData(int type) {
        switch (type) {
            case 1:
                imgStringLeave = null;
                break;
        }
    }

    /**
     * Shows or hides the attachment preview. Hiding also clears imgStringLeave, so every path that
     * removes the preview drops the uploaded data.
     */
    private void changeVisibilityImage(boolean visibility) {
        if (visibility) {
            rl_images.setVisibility(View.VISIBLE);
        } else {
            resetImageData(1);
            rl_images.setVisibility(View.GONE);
        }
    }

    /**
     * The attach button layout is shown exactly when there is no attachment preview; callers pair
     * it with changeVisibilityImage using the opposite flag.
     */
    private void changeVisibilityCameraLayout(boolean visibility) {
        if (visibility) {
            attachment_layout.setVisibility(View.VISIBLE);
        } else {
            attachment_layout.setVisibility(View.GONE);
        }
    }



    /**
     * Reads a file and decodes it into a bitmap. It returns null when the file can't be opened or
     * decoded, or when memory runs out.
     */
    public Bitmap fileToBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis);
            // The buffer is sized from available(), and one read() call fills it before decoding.
            byte[] bMapArray = new byte[bis.available()];
            bis.read(bMapArray);
            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
            if (fis != null)
                fis.close();
            if (bis != null)
                bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns false when the remark box's own testValidity() check fails, and true otherwise.
     */
    private boolean validateRemarks(){
        boolean isValid = true;

        if(!ed_dicussionBox.testValidity()) isValid = false;
        return isValid;
    }

    /**
     * Compresses the bitmap as JPEG and Base64-encodes the bytes. Any exception yields "", which
     * the upload task treats as failure.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String encodedImageString = "";
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at its largest size. For a camera image this is applied
            // after ImageZipper has already limited it to 500 x 500.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, result);
            byte[] array = result.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, unlike NO_WRAP.
            encodedImageString = Base64.encodeToString(array, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encodedImageString;
    }

    /**
     * Sends the Base64 image as a "grievance" attachment together with the app serial. On success
     * the server's data string becomes imgStringLeave, and the submit button is switched back to
     * save.
     */
    private void uploadImage(final int type, String fileName, String base64) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").saveRequestAttachment(
                new BeanSaveRequestAttachment("grievance", fileName, base64, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // The untyped response object is serialized back to JSON with Gson and then parsed
                // into the response bean to read its fields.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    UploadImageWebResponseGrievance webResponse = gson.fromJson(json, UploadImageWebResponseGrievance.class);
                    // The error code is parsed as a double and truncated, so "0" and "0.0" both
                    // count as success. A null or non-numeric code throws and ends up in the catch
                    // below.
                    Double errorCode = Double.parseDouble(webResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        tv_btn_submit.setBackground(getResources().getDrawable(R.drawable.emp_tab_selected_border));
                        tv_btn_submit.setText(R.string.savegrievance);
                        tv_btn_submit.setEnabled(true);
                        // A null data value here resets the slot rather than storing null.
                        setImageData(type, webResponse.getData());
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            changeVisibilityImage(false);
                            changeVisibilityCameraLayout(true);
                            UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                        resetImageData(type);
                    }
                }catch (Exception e){
                    // Parse or UI failures undo the attachment preview and show the
                    // unsuccessful-request snackbar.
                    loadingFinished();
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        UIHelper.showSnackBar(scrollViewHead, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure resets the slot and restores the attach button, but shows no
                // snackbar.
                loadingFinished();
                resetImageData(type);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(false);
                    changeVisibilityCameraLayout(true);
                }
            }
        });
    }

    /**
     * Opens the generic picker with the current reference id and files so it can show what is
     * already attached. Its callback replaces both and updates the preview; a failure to show the
     * dialog is only logged.
     */
    private void showPictureDialogueGeneric() {
        try {
            ImagePickerDialogGeneric pickerDialog = new ImagePickerDialogGeneric();
            pickerDialog.setData(mreferenceId, mfilesHashMap);
            pickerDialog.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
                @Override
                public void dataUploaded(String referenceId, HashMap<String, FileAndUri> filesHashMap) {
                    // The dialog's result fully replaces the fragment's attachment state, even
                    // when it returns an empty id.
                    mreferenceId = referenceId;
                    mfilesHashMap = filesHashMap;
                    // imgStringLeave is set to the reference id, so submit passes the picker's id
                    // on to the list fragment.
                    imgStringLeave = mreferenceId;
                    // An empty or null reference id means no attachment, so the attach button
                    // comes back and the file icon is hidden.
                    if (TextUtils.isEmpty(referenceId)) {
                        attachment_layout.setVisibility(View.VISIBLE);
                        rl_images.setVisibility(View.GONE);
                    } else {
                        im_image.setBackgroundResource(R.drawable.file_icon);
                        attachment_layout.setVisibility(View.GONE);
                        rl_images.setVisibility(View.VISIBLE);
                    }
                }
            });
            pickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
