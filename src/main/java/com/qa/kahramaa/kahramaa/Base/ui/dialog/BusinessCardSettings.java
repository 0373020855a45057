/*
 * Lets the user choose which contact fields (mobile, office phone, fax) go on a business card,
 * using a list of string tags shared with its caller. The constructor keeps the caller's list by
 * reference. onCreateView ticks a checkbox for each tag already present, and each checkbox click
 * adds or removes its tag in that same list. Submit and back both hand the current list to a new
 * BusinessCardDialog and close this dialog, while skip only closes it.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ValidFragment")
public class BusinessCardSettings extends DialogFragment implements View.OnClickListener {

	private AnyTextView btnSubmit;
	private DockActivity dockActivity;
	IMessage mListener;
	CheckBox checkBoxMobile;
	CheckBox checkBoxOfficePhone;
	CheckBox checkBoxFax;

	ArrayList<String> list;
	private ImageView skip;
	private ImageView back;
	byte[] qrImage;
	BusinessCardDialog businessCardDialog;

	public BusinessCardSettings() {
	}

	@SuppressLint("ValidFragment")
	public BusinessCardSettings(DockActivity dockActivity,ArrayList<String> list,byte[] qrImage) {
		this.dockActivity = dockActivity;
		this.list = new ArrayList<>();
		this.list=list;
		this.qrImage=qrImage;

	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the framework without what its caller passed, so close it.
		if (dockActivity == null) {
			setShowsDialog(false);
			dismiss();
			return null;
		}

		// A transparent window background means only the inflated layout's own drawables are
		// visible.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View contentView = inflater.inflate(R.layout.dialog_business_card_settings, null);
		btnSubmit = (AnyTextView) contentView.findViewById(R.id.tv_btn_request);
		checkBoxMobile = (CheckBox) contentView.findViewById(R.id.checkBoxMobile);
		checkBoxOfficePhone = (CheckBox) contentView.findViewById(R.id.checkBoxOfficePhone);
		checkBoxFax = (CheckBox) contentView.findViewById(R.id.checkBoxFax);
		skip= (ImageView) contentView.findViewById(R.id.skip);
		back= (ImageView) contentView.findViewById(R.id.back);

		btnSubmit.setOnClickListener(this);
		skip.setOnClickListener(this);
		back.setOnClickListener(this);

		checkBoxMobile.setOnClickListener(this);
		checkBoxOfficePhone.setOnClickListener(this);
		checkBoxFax.setOnClickListener(this);



		// Ticks the box for each known tag in the list. Other strings are ignored, and a repeated
		// tag just ticks the same box again.
		for (int i = 0; i < list.size(); i++) {
			String settings = list.get(i);

			if("mobile".equals(settings)){
				checkBoxMobile.setChecked(true);
			}
			else if("office".equals(settings)){
				checkBoxOfficePhone.setChecked(true);
			}
			else if("fax".equals(settings)){
				checkBoxFax.setChecked(true);
			}

		}

		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Submit and back take the same steps: a new BusinessCardDialog receives the edited
			// list and is shown under the tag "bCardDialog", then this dialog is dismissed.
			case R.id.tv_btn_request:
					businessCardDialog = new BusinessCardDialog(dockActivity,list);
					if (businessCardDialog != null && !businessCardDialog.isVisible()) {
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						businessCardDialog.show(fragmentTransaction, "bCardDialog");
					}
					dismiss();
				break;
			case R.id.skip:
				dismiss();
				break;
			case R.id.back:
				businessCardDialog = new BusinessCardDialog(dockActivity,list);
				if (businessCardDialog != null && !businessCardDialog.isVisible()) {
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					businessCardDialog.show(fragmentTransaction, "bCardDialog");
				}
				dismiss();
				break;

			// The click arrives after the box has toggled, so isChecked() is the new state.
			// Checking adds the tag only when checkForDuplicate reports it absent; unchecking
			// removes it.
			case R.id.checkBoxMobile:
				if(((CheckBox) v).isChecked()){
					if(!(checkForDuplicate("mobile")==1)) {
						list.add("mobile");
					}
				}else{
					// Removing through the iterator avoids a ConcurrentModificationException. The
					// break stops after the first match, so a tag the caller supplied twice keeps
					// one copy.
					for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
						String str = iterator.next();

						if("mobile".equals(str)){
							iterator.remove();
							break;
						}
					}
				}
				break;
			case R.id.checkBoxOfficePhone:
				if(((CheckBox) v).isChecked()){
					if(!(checkForDuplicate("office")==1)) {
						list.add("office");
					}
				}else{
					for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
						String str = iterator.next();

						if("office".equals(str)){
							iterator.remove();
							break;
						}
					}
				}
				break;
			case R.id.checkBoxFax:
				if(((CheckBox) v).isChecked()){
					if(!(checkForDuplicate("fax")==1)) {
						list.add("fax");
					}
				}else{
					for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
						String str = iterator.next();

						if("fax".equals(str)){
							iterator.remove();
							break;
						}
					}
				}
				break;

		}

	}

	@Override
	public void onStart() {
		// Without a dialog there is no window to animate, so the method returns before touching
		// it.
		if (getDialog() == null){
			return;
		}
		getDialog().getWindow().setWindowAnimations(
				R.style.dialog_animation_new);
		super.onStart();
	}

	public void setOnSubmitActionListener(IMessage listener) {
		mListener = listener;
	}

	/**
	 * Returns 1 when the list already holds check, else 0. For the list [mobile, fax], check "fax"
	 * gives 1 and "office" gives 0. A null element never matches, because equals is called on
	 * check.
	 */
	private int checkForDuplicate(String check) {
		int i = 0;
		for (String s : list) {
			if (check.equals(s)) {
				i = 1;
				break;
			}
		}
		return i;
	}
	/**
	 * Puts the host activity back on AppTheme. onDismiss does the same, so the theme is reset
	 * whichever callback comes first.
	 */
	@Override
	public void onDetach() {
		if (getActivity() !=  null){
			getActivity().setTheme(R.style.AppTheme);
		}
		super.onDetach();
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (getActivity() !=  null){
			getActivity().setTheme(R.style.AppTheme);
		}
		super.onDismiss(dialog);
	}
}
