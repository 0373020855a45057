/*
 * Displays a list of image paths or URLs full screen in a swipeable pager, opening on the page the
 * caller picked and keeping an "n of total" counter in step with the visible page. An inner
 * PagerAdapter builds each page on demand and loads its image with Glide, and a page-change
 * listener updates the counter on every new selection. The close button dismisses the dialog, and
 * onResume logs a screen view when a stored user with data exists.
 */
package com.qa.kahramaa.kahramaa.Gallery.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;

@SuppressLint("ValidFragment")
public class SlideshowDialogFragment extends DialogFragment implements View.OnClickListener{
    private String TAG = SlideshowDialogFragment.class.getSimpleName();
    /**
     * Held by reference, not copied; getCount and displayMetaInfo read it directly, so it must be
     * non-empty and selectedPosition must be a valid index, for example 0 to 2 for three images.
     */
    private List<String> images;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount, delete;
    private AnyTextView  tv_btn_close;
    /**
     * Page index to open on; it stays 0 when the no-argument constructor is used.
     */
    private int selectedPosition = 0;
    private DockActivity dockActivity;
    IMessage mListener;

    public SlideshowDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SlideshowDialogFragment(DockActivity mActivity, List<String> mListImages, int selectedImage) {
        dockActivity = mActivity;
        images = mListImages;
        selectedPosition = selectedImage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        tv_btn_close = (AnyTextView) v.findViewById(R.id.tv_btn_close);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Selecting the start page before the view is returned makes the pager open there without
        // an animated scroll from page 0.
        setCurrentItem(selectedPosition);
        tv_btn_close.setOnClickListener(this);
        return v;
    }

    //  page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }

        @Override
        public void onPageScrollStateChanged(int arg0) { }
    };

    /**
     * sets the current item in view pager
     */
    private void setCurrentItem(int position) {
        // false skips the smooth-scroll animation; the counter is set directly because the
        // listener does not fire for a page that is already current, such as page 0 on first
        // display.
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    /**
     * this will set the image count
     *
     * @param position position of the current image
     */
    private void displayMetaInfo(int position) {
        // Turns the 0-based position into a 1-based label: position 2 of five images reads "3 of
        // 5".
        lblCount.setText((position + 1) + " of " + images.size());
        String label = images.get(position);
    }

    /**
     * pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page inflates its own preview layout and adds it to the container itself, as
            // PagerAdapter requires, then returns the view as that page's key.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            final ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);

            try {
                // Glide first shows a half-resolution thumbnail and uses no_image while loading or
                // on error; DiskCacheStrategy.ALL caches both the source and the resized result,
                // and a thrown exception is printed so the page is still added.
                Glide.with(getActivity())
                        .load(images.get(position))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.no_image)
                        .into(imageViewPreview);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The key returned by instantiateItem is the view itself, so an identity check matches
            // each page to its view.
            return view == ((View) obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Undoes instantiateItem's addView when the pager drops a page outside its offscreen
            // range.
            container.removeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the black full-screen no-title theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_btn_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs the screen view only when a stored user with data exists; any exception is
            // printed so resuming carries on.
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null) {
                // logEvent screen name.
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.img_gal_slide),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
