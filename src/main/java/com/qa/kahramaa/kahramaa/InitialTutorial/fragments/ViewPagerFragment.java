/*
 * Shows a swipeable tutorial whose pages and starting page depend on the stored application
 * language. onViewCreated builds a two-item bean list for "en" or "ar" and sets isEnglish first,
 * because getFragments reads that flag to pick the page class and the page order. The resulting
 * fragments go into MyPageAdapter on the injected ViewPager, and the pager then starts on the
 * first page for English or the last page for Arabic. The title and footer bars are hidden while
 * this screen shows, and onResume logs an analytics event when a user with data is stored.
 */
package com.qa.kahramaa.kahramaa.InitialTutorial.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.InitialTutorial.adapters.MyPageAdapter;
import com.qa.kahramaa.kahramaa.InitialTutorial.beans.BeanTutorialData;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled by RoboGuice view injection from the inflated layout, so it is only usable from
     * onViewCreated onward, not in onCreate or onCreateView.
     */
    @InjectView(R.id.viewpager)
    ViewPager pager;

    int currentPagePosition;

    /**
     * Stays null when the stored language is neither "en" nor "ar", and onViewCreated then leaves
     * the pager without an adapter.
     */
    List<Fragment> fragments = null;

    /**
     * Cleared in onDestroy.
     */
    MyPageAdapter pageAdapter;

    /**
     * Defaults to false, and getFragments reads it, so it must be assigned before getFragments is
     * called.
     */
    boolean isEnglish;

    public ViewPagerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_tutorial_view_pager, null);

        return mView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar with the sky blue colour as soon as the fragment is created, before
        // its view exists.
        UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tutorial is shown only in portrait while this fragment's view is alive.
        getMainActivity().lockOrientationToPortrait();
        //lets add views according to locale

        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            //if locale is en
            isEnglish = true;
            ArrayList<BeanTutorialData> beanTutorialDataArrayList = new ArrayList<>();

            //add english views
            beanTutorialDataArrayList.add(new BeanTutorialData("cssplashen3", ""));
            beanTutorialDataArrayList.add(new BeanTutorialData("cssplashen4", ""));

            // English example: [cssplashen3, cssplashen4] becomes pages [en3 (flag false), en4
            // (flag true)] in the same order.
            fragments = getFragments(beanTutorialDataArrayList);

        } else if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            //if locale is ar

            isEnglish = false;

            ArrayList<BeanTutorialData> beanTutorialDataArrayList = new ArrayList<>();

            //add arabic views
            beanTutorialDataArrayList.add(new BeanTutorialData("cssplashar3", ""));
            beanTutorialDataArrayList.add(new BeanTutorialData("cssplashar4", ""));

            // Arabic example: [cssplashar3, cssplashar4] becomes pages [ar4 (flag true), ar3 (flag
            // false)], because getFragments walks this list backwards.
            fragments = getFragments(beanTutorialDataArrayList);
        }


        if (fragments != null) {
            //if fragments are available
            pageAdapter = new MyPageAdapter(getChildFragmentManager(), fragments);
            pager.setAdapter(pageAdapter);
            // The start page is chosen so both languages open on the first bean. English starts at
            // index 0 (en3), and Arabic starts at getCount() - 1 = 1 (ar3), so the flagged page is
            // one swipe away in the opposite direction.
            if (isEnglish) {
                //locale is english
                pager.setCurrentItem(0);
            } else if (!isEnglish) {
                //locale is arabic
                pager.setCurrentItem(pageAdapter.getCount() - 1);
            }
        }
    }

    @Override
    protected void setListeners() {

    }



    @Override
    public void onClick(View v) {

    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // Hides the title bar for the tutorial after the base class has configured it.
        titleBar.hideTitleBar();
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
        // Hides the footer bar in the same way.
        footerBar.hideFooterBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when a user with data is stored, because the event carries that user's
            // customer number. Any exception is printed and swallowed, so an analytics failure
            // does not interrupt onResume.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.view_pager_frag), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Wraps each bean in a tutorial page, using TutorialFragment1 for English and
     * TutorialFragment2 otherwise. The second newInstance argument is true only for the bean at
     * the last index of the input list. An empty input list gives an empty page list.
     */
    private List<Fragment> getFragments(ArrayList<BeanTutorialData> theBeanTutorialDataArrayList) {
        List<Fragment> fList = new ArrayList<Fragment>();


        if (isEnglish) {
            for (int i = 0; i < theBeanTutorialDataArrayList.size(); i++) {
                //loop through bean arraylist
                BeanTutorialData data = theBeanTutorialDataArrayList.get(i);

                //check if last page
                if (i == theBeanTutorialDataArrayList.size() - 1) {
                    //yes last page return true
                    fList.add(TutorialFragment1.newInstance(data, true, true));
                } else {
                    fList.add(TutorialFragment1.newInstance(data, false, true));
                }
            }
        } else if (!isEnglish) {
            // The walk runs backwards from the last index, so the flagged bean is added first and
            // ends at position 0 of the returned list.
            for (int i = theBeanTutorialDataArrayList.size() - 1; i >= 0; i--) {
                //loop through bean arraylist
                BeanTutorialData data = theBeanTutorialDataArrayList.get(i);

                //check if last page
                if (i == theBeanTutorialDataArrayList.size() - 1) {
                    //yes last page return true
                    fList.add(TutorialFragment2.newInstance(data, true, true));
                } else {
                    fList.add(TutorialFragment2.newInstance(data, false, true));
                }

            }

        }

        return fList;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference when the fragment is destroyed.
        pageAdapter = null;
    }
}
