/*
 * Shows one notification full screen, in one of three layouts picked by a type code. newInstance
 * packs the type, title, date, detail text and image URL into the argument bundle, and
 * onViewCreated reads them back. It then hides the title and footer bars, makes the back arrow pop
 * the fragment and reveals the matching layout. Text fields are filled directly, while images load
 * through Glide, and the shared progress bar is hidden once a load succeeds or fails.
 */
package com.qa.kahramaa.kahramaa.Notification.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import roboguice.inject.InjectView;

public class NotificationDetailFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onViewCreated; each value must be stored
     * and read under the same key.
     */
    public static String NOTIFICATION_TYPE = "notificationType";
    public static String NOTIFICATION_TITLE = "notificationTitle";
    public static String NOTIFICATION_DATE = "notificationDate";
    public static String NOTIFICATION_DETAIL = "notificationDetail";
    public static String NOTIFICATION_IMAGE_URL = "notificationImageUrl";

    private String mnotificationType;
    private String mnotificationTitle;
    private String mnotificationDate;
    private String mnotificationDetail;
    private String mnotificationIamgeUrl;

    @InjectView(R.id.iv_notification_back)
    private ImageView notificationback;
    @InjectView(R.id.text_only)
    private LinearLayout textOnlyLayout;
    @InjectView(R.id.text_and_image)
    private LinearLayout textAndImageLayout;
    @InjectView(R.id.image_only)
    private FrameLayout imageOnlyLayout;

    @InjectView(R.id.notification_title)
    private TextView notificationTitle;
    @InjectView(R.id.notification_date)
    private TextView notificationDate;
    @InjectView(R.id.notification_detail)
    private TextView notificationDetail;
    @InjectView(R.id.notification_image)
    private ImageView notificationImage;
    @InjectView(R.id.progress_bar)
    private ProgressBar progressBar;

    @InjectView(R.id.title_text_only)
    private TextView titleTextOnly;
    @InjectView(R.id.date_text_only)
    private TextView dateTextOnly;
    @InjectView(R.id.detail_text_only)
    private TextView detailTextOnly;

    @InjectView(R.id.image_only_view)
    private ImageView imageOnlyView;

    /**
     * Used both to parse the incoming date and to format it again, so only day/month/year input
     * survives. Parsing is lenient by default, so "32/01/2020" comes out as "01/02/2020".
     * Locale.US keeps the digits ASCII on any device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not applied against the
        // container.
        View rootView = inflater.inflate(R.layout.notification_detail, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both bars are hidden so the detail view fills the screen; the back arrow below is its
        // only way out.
        getFooterBar().hideFooterBar();
        getTitleBar().hideTitleBar();
        notificationback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getDockActivity().popFragment();
            }
        });
        // Requires creation through newInstance; a fragment made without arguments gets null from
        // getArguments() and fails here.
        mnotificationType = getArguments().getString(NOTIFICATION_TYPE);
        mnotificationTitle = getArguments().getString(NOTIFICATION_TITLE);
        mnotificationDate = getArguments().getString(NOTIFICATION_DATE);
        mnotificationDetail = getArguments().getString(NOTIFICATION_DETAIL);
        mnotificationIamgeUrl = getArguments().getString(NOTIFICATION_IMAGE_URL);

        // TO = text only, TAI = text and image, IO = image only
        switch (mnotificationType){
            // A null type throws NullPointerException when the switch runs, and an unknown code
            // matches no case, leaving every layout's visibility as inflated.
            case "TO":
                setTextOnlyNotification();
                break;
            case "TAI":
                setImageAndTextNotification();
                break;
            case "IO":
                setImageOnlyNotification();
                break;
        }

        // Moves the back arrow to the top of its parent's drawing order so the layout made visible
        // above cannot cover it.
        notificationback.bringToFront();
    }

    /**
     * The only place the argument bundle is built here. Pass "TO", "TAI" or "IO" as the type; the
     * image URL is only read for the two image types.
     */
    public static NotificationDetailFragment newInstance(String notificationType, String notificationTitle,
                                                         String notificationDate, String notificationDetail,
                                                         String notificationImageURl){
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        Bundle boundle = new Bundle();
        boundle.putString(NOTIFICATION_TYPE, notificationType);
        boundle.putString(NOTIFICATION_TITLE, notificationTitle);
        boundle.putString(NOTIFICATION_DATE, notificationDate);
        boundle.putString(NOTIFICATION_DETAIL, notificationDetail);
        boundle.putString(NOTIFICATION_IMAGE_URL, notificationImageURl);
        fragment.setArguments(boundle);
        return fragment;
    }

    /**
     * The progress bar stays visible until the Glide listener in loadImage hides it.
     */
    private void setImageOnlyNotification(){
        imageOnlyLayout.setVisibility(View.VISIBLE);
        loadImage(imageOnlyView);
    }

    /**
     * Also swaps the back arrow to its dark drawable, which only this layout does.
     */
    private void setTextOnlyNotification(){
        notificationback.setImageResource(R.drawable.back_arrow_dark);
        textOnlyLayout.setVisibility(View.VISIBLE);
        titleTextOnly.setText(mnotificationTitle);
        dateTextOnly.setText(getDateString());
        detailTextOnly.setText(mnotificationDetail);
        // No image is loaded here, so no Glide listener will run; the progress bar must be hidden
        // directly.
        progressBar.setVisibility(View.GONE);
    }

    private void setImageAndTextNotification(){
        textAndImageLayout.setVisibility(View.VISIBLE);
        notificationTitle.setText(mnotificationTitle);
        notificationDate.setText(getDateString());
        notificationDetail.setText(mnotificationDetail);
        loadImage(notificationImage);
    }

    /**
     * Re-formats the stored date through simpleDateFormat. A null or unparsable date is logged and
     * yields an empty string rather than an exception.
     */
    private String getDateString(){
        String date = "";
        try {
            Date tempDate = simpleDateFormat.parse(mnotificationDate);
            date = simpleDateFormat.format(tempDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return date;
    }

    private void loadImage(ImageView imageView){
        try {
            // Glide.with(activity) ties the request to the activity's lifecycle.
            Glide.with(getDockActivity()).load(mnotificationIamgeUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its default handling of the
                            // failure on the target.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable on the ImageView itself;
                            // true would leave the view empty.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            // If building the request throws, the error is only logged, and the progress bar stays
            // visible because neither listener callback runs.
            e.printStackTrace();
        }
    }
}
