/*
 * Shows a full-screen dialog of swipeable tutorial pages, chosen by a feature type and the app
 * language, and can report to a web service that the user finished them. The constructor with
 * arguments supplies the host activity, the feature type and optional header texts. onCreateView
 * calls loadData to build the page list, hands that list to OnBoardingPagerAdapter, and wires a
 * page listener that swaps the skip and close controls with fades through show_animation and
 * hide_animation. Either control goes through onClick, which may call updateOnBoardingStatus
 * before dismissing. For Arabic the page arrays are stored in reverse and the pager starts at the
 * end.
 */
package com.qa.kahramaa.kahramaa.OnBoarding.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.OnBoarding.adapters.OnBoardingPagerAdapter;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.BeanInitiateOnBRequest;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.BeanOnBRequestWebResponse;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.OnBoardItem;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.ZoomOutPageTransformer;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lint's ValidFragment warning is silenced because state arrives through a constructor with
 * arguments instead of a Bundle. When the framework recreates the fragment through the empty
 * constructor, that state is absent, and onCreateView checks for this.
 */
@SuppressLint("ValidFragment")
public class OnBoardingScreenCustomized extends DialogFragment implements View.OnClickListener {

    public static String ACTION_TYPE = "ac_type";

    /**
     * Values for featureType. Each one selects a page set in loadData, and DASHBOARD_ONBOARDING
     * also changes which controls show and stops the page listener from swapping them.
     */
    public static final int PERMISSION_ONBOARDING = 1;
    public static final int JUSTIFICATION_ONBOARDING = 2;
    public static final int DASHBOARD_ONBOARDING = 3;
    public static final int DASHBOARD_CHECKIN_ONBOARDING = 4;
    /**
     * Status strings sent by updateOnBoardingStatus for the two feature types that report
     * completion.
     */
    public static final String UPDATE_PERMISSION_ONBOARDING = "PERMISSION";
    public static final String UPDATE_JUSTIFICATION_ONBOARDING = "JUSTIFICATION";

    private ImageView[] dots;
    private int dotsCount;
    /**
     * The 1-based number of the last selected page, written by the page listener.
     */
    int previous_pos = 0;
    private ViewPager pager_introduction;
    private LinearLayout viewPagerCountDots;
    private ImageView im_close;
    private TextView skip, tv_title, tv_description;
    private CheckBox dont_show_checkBox;
    private OnBoardingPagerAdapter onBoardingPagerAdapter;
    /**
     * Pages appended by loadData; the adapter is given this same list.
     */
    ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();

    /**
     * Empty by default, so the title and description views keep their layout visibility unless the
     * constructor passes text.
     */
    private String title = "";
    private String description = "";
    private DockActivity dockActivity;
    int featureType;
    boolean updateRequired;
    /**
     * Built in the constructor with arguments. It is null after framework recreation, but
     * onCreateView returns early in that case, before the checkbox listener that uses it is set.
     */
    private BasePreferenceHelper prefHelper;

    IMessage mListener;

    public OnBoardingScreenCustomized() {
    }

    /**
     * Stores the host activity, feature type and optional texts that onCreateView and loadData
     * read later.
     */
    @SuppressLint("ValidFragment")
    public OnBoardingScreenCustomized(DockActivity mActivity, int featureType, boolean isUpdateRequired, String title, String description) {
        this.dockActivity = mActivity;
        this.featureType = featureType;
        this.updateRequired = false;
        this.title = title;
        this.description = description;
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate, so
        // MY_DIALOG applies to it.
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // setFlags(flags, mask) changes only the bits in the mask, so this clears
        // FLAG_NOT_TOUCH_MODAL and leaves the dialog touch-modal; FLAG_DIM_BEHIND lies outside the
        // mask.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // An alpha of 100 out of 255 gives a translucent black backdrop behind the pages.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
        // This changes the theme of the host activity itself, not only the theme of this dialog.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);


        // With a null parent, the layout_ attributes on the root of the XML are not applied.
        View mView = inflater.inflate(R.layout.activity_on_boarding_customized, null);

        pager_introduction = (ViewPager) mView.findViewById(R.id.pager_introduction);
        viewPagerCountDots = (LinearLayout) mView.findViewById(R.id.viewPagerCountDots);
        im_close = (ImageView) mView.findViewById(R.id.im_close);
        skip = (TextView) mView.findViewById(R.id.skip);
        dont_show_checkBox = (CheckBox) mView.findViewById(R.id.dont_show_checkBox);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_description = (TextView) mView.findViewById(R.id.tv_description);

        // Has to run before the adapter is built, because the adapter receives onBoardItems and
        // the start position depends on its size.
        loadData();

        // Dashboard mode shows the checkbox and the close control from the start. The other types
        // start with skip, and close appears only through the fades.
        if (featureType == DASHBOARD_ONBOARDING) {
            dont_show_checkBox.setVisibility(View.VISIBLE);
            im_close.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.VISIBLE);
        }

        pager_introduction.setPageTransformer(true, new ZoomOutPageTransformer());
        onBoardingPagerAdapter = new OnBoardingPagerAdapter(dockActivity, onBoardItems);
        pager_introduction.setAdapter(onBoardingPagerAdapter);

        // English starts on the first page. Other languages ask for index size, one past the end,
        // and ViewPager clamps it to the last page. That page holds the first Arabic image because
        // loadData stores the images in reverse: with three permission pages, index 3 becomes 2,
        // which shows permission_1_ar.
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            pager_introduction.setCurrentItem(0);
        else
            pager_introduction.setCurrentItem(onBoardItems.size());

        // Each header view becomes visible only when a non-empty text was passed.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        }

        pager_introduction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Dashboard pages already show close and hide skip, so no swapping is done.
                if (featureType == DASHBOARD_ONBOARDING)
                    return;

                int page_postion = position;
                page_postion = page_postion + 1;
                // The close button shows on the last page (first page for right-to-left languages)
                if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    // Example with three pages: position 2 gives page_postion 3, which equals the
                    // count, so close fades in. Swiping back to position 1 fades skip back in.
                    if (page_postion == onBoardingPagerAdapter.getCount())
                        show_animation();
                    else
                        hide_animation();
                } else {
                    // Pages run in reverse here, so position 0 is the final page in reading order.
                    if (page_postion == 1)
                        show_animation();
                    else
                        hide_animation();
                }

                previous_pos = page_postion;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        im_close.setOnClickListener(this);
        skip.setOnClickListener(this);
        dont_show_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored inverted: checking "don't show" writes false, and unchecking
                // writes true.
                if (isChecked)
                    prefHelper.putDashboardJustificationOnboarding(false);
                else
                    prefHelper.putDashboardJustificationOnboarding(true);
            }
        });

        return mView;
    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {

        // With no dialog there is no window to animate, so the method returns here.
        if (getDialog() == null) {
            return;
        }
        // Set before super.onStart, which shows the dialog, so the show uses these animations.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_new);


        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Both controls close the dialog in the same way.
        switch (v.getId()) {
            case R.id.im_close:
            case R.id.skip:
                // Only the permission and justification types report completion to the server. The
                // dashboard types, and any close while updateRequired is false, just dismiss.
                if (updateRequired) {
                    if (featureType == OnBoardingScreenCustomized.PERMISSION_ONBOARDING)
                        updateOnBoardingStatus(UPDATE_PERMISSION_ONBOARDING);
                    else if (featureType == OnBoardingScreenCustomized.JUSTIFICATION_ONBOARDING)
                        updateOnBoardingStatus(UPDATE_JUSTIFICATION_ONBOARDING);
                }
                dismiss();
                break;
        }
    }

    private void hideSystemUI() {
        View decorView = dockActivity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // lay out behind the nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // lay out behind the status bar
    }

    /**
     * Picks parallel arrays of header, body and image resources for the language and feature type,
     * then turns each index into an OnBoardItem. Within a branch the three arrays have equal
     * length, and the loop runs over images, so headers and bodies must be at least as long. A
     * language other than "en" or "ar", or an unknown feature type, leaves every array empty and
     * adds no pages.
     */
    public void loadData() {
        int[] header_titles = {};
        int[] body_titles = {};
        int[] images = {};

        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

            if (featureType == PERMISSION_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body};

                images = new int[]{R.drawable.permission_1_en, R.drawable.permission_2_en, R.drawable.permission_3_en};

            } else if (featureType == JUSTIFICATION_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header, R.string.sample_header,
                        R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body, R.string.sample_body,
                        R.string.sample_body, R.string.sample_body};

                images = new int[]{R.drawable.justification_1_en, R.drawable.justification_2_en, R.drawable.justification_3_en,
                        R.drawable.justification_4_en, R.drawable.justification_5_en, R.drawable.justification_6_en};

            } else if (featureType == DASHBOARD_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header};
                body_titles = new int[]{R.string.sample_body};

                images = new int[]{R.drawable.dashboard_1_hide};
            } else if (featureType == DASHBOARD_CHECKIN_ONBOARDING) {
                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body, R.string.sample_body};

                images = new int[]{R.drawable.checkin_tutorial_en_1, R.drawable.checkin_tutorial_en_2, R.drawable.checkin_tutorial_en_3, R.drawable.checkin_tutorial_en_4};
            }
        } else if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {

            if (featureType == PERMISSION_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body};

                // Arabic images are listed from last to first. Because the pager starts at the
                // end, moving toward lower indexes shows them in order.
                images = new int[]{R.drawable.permission_3_ar, R.drawable.permission_2_ar, R.drawable.permission_1_ar};

            } else if (featureType == JUSTIFICATION_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header, R.string.sample_header,
                        R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body, R.string.sample_body,
                        R.string.sample_body, R.string.sample_body};

                images = new int[]{R.drawable.justification_6_ar, R.drawable.justification_5_ar, R.drawable.justification_4_ar,
                        R.drawable.justification_3_ar, R.drawable.justification_2_ar, R.drawable.justification_1_ar};

            } else if (featureType == DASHBOARD_ONBOARDING) {

                header_titles = new int[]{R.string.sample_header};
                body_titles = new int[]{R.string.sample_body};

                images = new int[]{R.drawable.dashboard_1_hide_ar};
            } else if (featureType == DASHBOARD_CHECKIN_ONBOARDING) {
                header_titles = new int[]{R.string.sample_header, R.string.sample_header, R.string.sample_header, R.string.sample_header};
                body_titles = new int[]{R.string.sample_body, R.string.sample_body, R.string.sample_body, R.string.sample_body};

                images = new int[]{R.drawable.checkin_tutorial_ar_4, R.drawable.checkin_tutorial_ar_3, R.drawable.checkin_tutorial_ar_2, R.drawable.checkin_tutorial_ar_1};
            }
        }

        for (int i = 0; i < images.length; i++) {
            OnBoardItem onBoardItem = new OnBoardItem();
            onBoardItem.setImageID(images[i]);
            // getResources needs the fragment to be attached, which holds because this runs from
            // onCreateView.
            onBoardItem.setTitle(getResources().getString(header_titles[i]));
            onBoardItem.setDescription(getResources().getString(body_titles[i]));

            onBoardItems.add(onBoardItem);
        }

    }

    /**
     * Fades close in and skip out at the same time. The listener sits on the fade-in. Close
     * becomes visible when the fade starts, so the fade can be seen. When it ends, both animations
     * are cleared and skip is set GONE, because an animation does not change a view's visibility
     * by itself.
     */
    public void show_animation() {

        Animation fadeIn = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_in_animation);
        Animation fadeOut = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_out_animation);

        im_close.startAnimation(fadeIn);
        skip.startAnimation(fadeOut);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                im_close.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_close.clearAnimation();
                skip.clearAnimation();

                skip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Reverse of show_animation: here fadeIn is the fade-in applied to skip, and
     * fadeOut is the fade-out applied to close. The listener sits on the fade-out.
     */
    public void hide_animation() {

        Animation fadeOut = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_out_animation);
        Animation fadeIn = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_in_animation);

        skip.startAnimation(fadeIn);
        im_close.startAnimation(fadeOut);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                skip.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                skip.clearAnimation();
                im_close.clearAnimation();

                // Once close has faded out it is set GONE, so it no longer takes clicks or space.
                im_close.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Sends the employee id, the given status and the app serial to insertOnBoardingData. The
     * result comes back through a Retrofit callback, so the dismiss in onClick does not wait for
     * it.
     */
    private void updateOnBoardingStatus(String status) {
        WebServiceConsumer responseCallback =
                WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // The employee id is sent as text.
        String reference = String.valueOf(dockActivity.prefHelper.getEmpId());
        BeanInitiateOnBRequest request = new BeanInitiateOnBRequest(reference, status
                , dockActivity.prefHelper.getAppSerial());

        responseCallback.insertOnBoardingData(request, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    Gson gson = new Gson();
                    // The body arrives as an untyped Object, so it is written back to JSON and
                    // read again as BeanOnBRequestWebResponse. Any mapping error is caught and
                    // printed.
                    BeanOnBRequestWebResponse object = gson.fromJson(gson.toJson(o), BeanOnBRequestWebResponse.class);
                    boolean isSuccess = object.isData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
