/*
 * Displays one attachment image. newInstance puts the image URL into the arguments, and
 * onViewCreated reads it back and asks Glide to load it with a cross-fade into the injected
 * ImageView. The screen sets the attachments heading with a back button and no footer, and each
 * resume logs a screen event for the stored employee.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class WorkflowImageViewerFragment extends BaseFragment {

	@InjectView(R.id.attachment_image)
	private ImageView img;
	String imageUrl = "";

	public static String IMAGE_URL = "image_url";

	/**
	 * Must be used to create the fragment, since onViewCreated reads the URL from the arguments
	 * with no null check.
	 */
	public static WorkflowImageViewerFragment newInstance(String imageUrl) {
		WorkflowImageViewerFragment fragment = new WorkflowImageViewerFragment();
		Bundle bd = new Bundle();
		bd.putString(IMAGE_URL, imageUrl);
		fragment.setArguments(bd);
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_viewer, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTitleBar().showTitleBar();
		getFooterBar().hideFooterBar();
		getTitleBar().setSubHeading(getString(R.string.attachments));
		getTitleBar().hideHeaderImage();
		getTitleBar().hideSettingBtn();
		getTitleBar().showBackButton();
		// An empty or null URL still reaches Glide, and no check is made here.
		imageUrl = getArguments().getString(IMAGE_URL);
		try {
			// The catch only covers exceptions thrown while the request is being set up. They are
			// ignored, so the image view stays as the layout left it.
			Glide.with(getDockActivity())
					.load(imageUrl)
					.crossFade()
					.into(img);
		} catch (Exception e) {

		}

	}


	@Override
	protected void setListeners() {
		// Image taps reach onClick, where the attachment_image case takes no action.
		img.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
				// Skipped when no employee ID is stored. If the ID is not numeric, the catch below
				// absorbs the parse error.
				KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_flow_img_view), Integer.parseInt(prefHelper.getEmpId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.attachment_image:
				break;
		}
	}
}
