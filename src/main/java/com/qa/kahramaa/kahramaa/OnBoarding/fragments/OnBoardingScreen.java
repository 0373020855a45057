/*
 * Shows a swipeable series of full-screen onboarding images in either customer or employee mode,
 * chosen by a boolean passed through newInstance. onViewCreated stores the mode in preferences,
 * loadData builds the page list for the saved language, the pager adapter is set on that list, and
 * setUiPageViewController adds one indicator dot per page. The page-change listener then moves the
 * highlighted dot, fading the close button in on the last page and out on the others. Tapping
 * close records that this mode's onboarding has been seen and starts a new MainActivity. loadData
 * must run before setUiPageViewController, because the dot count is read from the adapter.
 */
package com.qa.kahramaa.kahramaa.OnBoarding.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.OnBoarding.adapters.OnBoardingPagerAdapter;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.OnBoardItem;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.ZoomOutPageTransformer;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * ============================================================================
 * Class Name: OnBoardingScreen Used in Customer and Employee Screen
 * <p>
 * Onboarding have Customer Mode and Employee Mode(For both the Screens(Arabic and English))
 * <p>
 * ============================================================================
 */

public class OnBoardingScreen extends BaseFragment {
    // Mode to Open the OnBoarding Screen
    public static String USER_TYPE = "user_type";
    /**
     * Marked for roboguice view injection; this class touches these views only after
     * super.onViewCreated has run.
     */
    @InjectView(R.id.pager_introduction)
    private ViewPager pager_introduction;
    @InjectView(R.id.viewPagerCountDots)
    private LinearLayout pager_indicator;
    @InjectView(R.id.im_close)
    private ImageView im_close;
    /**
     * One indicator dot per page, created in setUiPageViewController; index i matches pager
     * position i.
     */
    private ImageView[] dots;
    private OnBoardingPagerAdapter onBoardingPagerAdapter;
    // Set the Pager Adapter Items
    ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();
    // Mode of Fragment - Employee or Customer
    boolean typeOfUser=false;
    // Previous Position Holder
    int previous_pos = 0;
    // Dots Count
    private int dotsCount;

    /**
     * The mode travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment; true selects customer pages, false employee pages.
     */
    public static OnBoardingScreen newInstance(boolean typeOfUser) {
        OnBoardingScreen onBoardingScreen = new OnBoardingScreen();
        Bundle bundle = new Bundle();
        bundle.putBoolean(USER_TYPE,typeOfUser);
        onBoardingScreen.setArguments(bundle);
        return onBoardingScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent ViewGroup, so the layout_ attributes on the layout's root have
        // no parent to be resolved against.
        return inflater.inflate(R.layout.activity_on_boarding, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMainActivity().lockOrientationToPortrait();
        // getArguments() must be non-null, so the fragment has to be created through newInstance;
        // a missing key reads as false, which is employee mode.
        typeOfUser = getArguments().getBoolean(USER_TYPE);
        if(typeOfUser)
            prefHelper.putLatestPage("CUSTOMER");
        else
            prefHelper.putLatestPage("EMPLOYEE");
        // Must run before the adapter is built, because the adapter keeps this same list and
        // getCount reads its size.
        loadData();
        // Animation
        pager_introduction.setPageTransformer(true, new ZoomOutPageTransformer());
        // Adapter Set
        onBoardingPagerAdapter = new OnBoardingPagerAdapter(getDockActivity(), onBoardItems);
        pager_introduction.setAdapter(onBoardingPagerAdapter);
        // Starts on the first page, which setUiPageViewController also marks as the selected dot.
        pager_introduction.setCurrentItem(0);
        pager_introduction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Resets every dot, then highlights only the selected one. With three pages and
                // position 2, dots 0 and 1 get the non-selected drawable and dot 2 the selected
                // one.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getDockActivity(),R.drawable.non_selected_item_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.selected_item_dot));
                // pos is the 1-based page number. With three employee pages, position 2 gives pos
                // 3, which equals getCount(), so the close button fades in; positions 0 and 1 fade
                // it out.
                int pos = position + 1;
                // Last Page
                if (pos == onBoardingPagerAdapter.getCount())
                    show_animation();
                else
                    hide_animation();
                previous_pos = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the adapter is set, so dotsCount equals the number of pages.
        setUiPageViewController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics errors are caught and printed so that they cannot stop the screen from
        // resuming.
        try{
            KMAnalytics.getInstance().logEvent(getDockActivity(),this.getClass().getName(), getString(R.string.boarding_screen), 0);

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void setListeners() {
        // The fragment itself receives the click, and onClick dispatches on the view id.
        im_close.setOnClickListener(this);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // The onboarding pages fill the screen, so the shared title bar is hidden here and the
        // footer bar in setFooterBar.
        titleBar.hideTitleBar();
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
        footerBar.hideFooterBar();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_close:
                // Customer mode stores both the first-run flag and the customer-first flag;
                // employee mode stores only the employee first-run flag.
                if(typeOfUser) {
                    prefHelper.putFirstCusRun();
                    prefHelper.putisCustomerFirst(true);
                }
                else
                    prefHelper.putFirstEmpRun();

                // Guarded because getMainActivity may return null; finishing it means Back does
                // not lead back to the onboarding screen.
                if(getMainActivity()!=null)
                    getMainActivity().finish();
                // startActivity still works after finish(), because finishing only schedules the
                // activity's destruction.
                Intent intent = new Intent(getDockActivity(),MainActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void hideSystemUI()
    {
        // Lay out the content behind the status and navigation bars
        getDockActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * Load Data Based on the User Modes(Customer or Employee),Based on the Language Selected
     * Set Images,TitlE,Description to to List
     * Onboard Item is a POJO(Model Class)
     */
    public void loadData() {
        // Start empty, so a language other than en or ar leaves the list empty and the loop below
        // adds nothing.
        int[] titles = new int[] {};
        int[] description = new int[] {};
        int[] imageID = new int[] {};
        // English
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            // Customer mode has two pages and employee mode three. The three arrays in each branch
            // must stay the same length, because the loop indexes titles and description by the
            // image index.
            if (typeOfUser) {
                titles=new int[]{
                        R.string.sample_header,
                        R.string.sample_header
                };
                description=new int[]{
                        R.string.sample_body,
                        R.string.sample_body
                };
                imageID=new int[]{
                        R.drawable.customer_en_1,
                        R.drawable.customer_en_2
                };
            } else {

                titles=new int[]{
                        R.string.sample_header,
                        R.string.sample_header,
                        R.string.sample_header
                };
                description=new int[]{
                        R.string.sample_body,
                        R.string.sample_body,
                        R.string.sample_body
                };
                imageID=new int[]{
                        R.drawable.employee_en_1,
                        R.drawable.employee_en_2,
                        R.drawable.employee_en_3
                };
            }
        }
        // Arabic
        else if(prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")){
            // Same page counts as English; only the drawable images differ.
            if (typeOfUser) {

                titles=new int[]{
                        R.string.sample_header,
                        R.string.sample_header
                };
                description=new int[]{
                        R.string.sample_body,
                        R.string.sample_body
                };
                imageID=new int[]{
                        R.drawable.customer_ar_1,
                        R.drawable.customer_ar_2
                };
            } else {

                titles=new int[]{
                        R.string.sample_header,
                        R.string.sample_header,
                        R.string.sample_header
                };
                description=new int[]{
                        R.string.sample_body,
                        R.string.sample_body,
                        R.string.sample_body
                };
                imageID=new int[]{
                        R.drawable.employee_ar_1,
                        R.drawable.employee_ar_2,
                        R.drawable.employee_ar_3
                };
            }
        }
        // Load All the Images and Text to List
        onBoardItems.clear();
        // The bound comes from imageID, so a shorter titles or description array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i=0;i<imageID.length;i++) {
            OnBoardItem onBoardItem = new OnBoardItem();
            onBoardItem.setImageID(imageID[i]);
            onBoardItem.setTitle(getResources().getString(titles[i]));
            onBoardItem.setDescription(getResources().getString(description[i]));
            // The list is cleared before the loop, so a second call to loadData on the same
            // instance replaces the pages instead of adding a second set.
            onBoardItems.add(onBoardItem);
        }
    }

    /**
     * Set the Dots and view the ViewPager
     */
    private void setUiPageViewController() {
        // The count comes from the adapter, which is the size of onBoardItems after loadData.
        dotsCount = onBoardingPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getDockActivity());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels (6 left and 6 right), so the visible spacing varies with
            // screen density.
            params.setMargins(6, 0, 6, 0);

            pager_indicator.addView(dots[i], params);
        }

        // Matches setCurrentItem(0) and requires at least one page; onPageSelected takes over once
        // the user swipes.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.selected_item_dot));
    }

    public void show_animation()
    {
        // Visibility turns VISIBLE when the fade-in starts, and the animation is cleared when it
        // ends.
        Animation fadein = AnimationUtils.loadAnimation(getDockActivity(), R.anim.fade_in_animation);
        im_close.startAnimation(fadein);
        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                im_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_close.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hide_animation()
    {
        // The button stays visible while it fades and becomes GONE only at the end, after which it
        // takes no space and no clicks.
        Animation fadeout = AnimationUtils.loadAnimation(getDockActivity(), R.anim.fade_out_animation);
        im_close.startAnimation(fadeout);
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_close.clearAnimation();
                im_close.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
