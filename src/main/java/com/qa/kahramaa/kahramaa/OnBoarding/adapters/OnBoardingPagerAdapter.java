package com.qa.kahramaa.kahramaa.OnBoarding.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.OnBoardItem;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

/**
 * ============================================================================
 * Class Name: OnBoarding Adapter used in 'The Application OnboardingScreen pager' Class
 * <p>
 * Shows one image page per OnBoardItem.
 * <p>
 * ============================================================================
 */

public class OnBoardingPagerAdapter extends PagerAdapter {

    private Context mContext;

    // Pages to show
    ArrayList<OnBoardItem> onBoardItems;

    /**
     * The adapter keeps the caller's list itself, not a copy, and getCount and instantiateItem
     * read it on every call.
     */
    public OnBoardingPagerAdapter(Context mContext, ArrayList<OnBoardItem> onBoardItems) {
        this.mContext = mContext;
        this.onBoardItems = onBoardItems;
    }

    @Override
    public int getCount() {
        return onBoardItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the page layout
        View layout = inflater.inflate(R.layout.onboard_item, collection, false);
        // Onboarditem Object
        OnBoardItem item = onBoardItems.get(position);
        // Image View Declaration
        ImageView image = (ImageView) layout.findViewById(R.id.iv_onboard);
        // Set Resource Id to Imageview
        Glide.with(mContext).load(Integer.valueOf(item.getImageID())).thumbnail(0.5f)
                .crossFade().into(image);
        // Add Parent view to Viewpager
        collection.addView(layout);
        // The inflated page is also the key object for this position, so isViewFromObject can
        // match the two by identity.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // This removes the view that instantiateItem added, and the cast expects the root of
        // onboard_item to be a FrameLayout.
        container.removeView((FrameLayout)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return (view == object);
    }
}
