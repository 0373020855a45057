/*
 * Lists justification entries with date, sign-out, sign-in and duration, plus an optional checkbox
 * per row whose state is kept in each entry bean. One adapter-wide flag, set through setChecked,
 * shows or hides the checkboxes on every row and takes effect when rows are next bound. Checkbox
 * changes are written into the bean and forwarded to the caller's listener. A tap on a row's
 * parent layout reports a click with its position.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanJustificationList;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class JustificationListAdapter extends RecyclerView.Adapter<JustificationListAdapter.ViewHolder> {
	private List<BeanJustificationList> beanJustificationLists;
	OnItemClickListener onItemClickListener;
	boolean checked = false;
	DockActivity dockActivity;

	public JustificationListAdapter(DockActivity dockActivity, List<BeanJustificationList> beanJustificationLists) {
		this.dockActivity = dockActivity;
		this.beanJustificationLists = beanJustificationLists;

	}


	@Override
	public JustificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.permission_justification_missing_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.tv_date.setText(beanJustificationLists.get(position).getDate().trim());

		holder.tv_sign_out.setText(beanJustificationLists.get(position).getSign_out().trim());
		holder.tv_sign_in.setText(beanJustificationLists.get(position).getSign_in().trim());
		holder.tv_duration.setText(beanJustificationLists.get(position).getDuration().trim());
		// The old listener is removed first because the holder may be recycled from another row,
		// and setChecked would otherwise fire that listener and write this row's value into the
		// other row's bean.
		holder.justification_checkbox.setOnCheckedChangeListener(null);
		holder.justification_checkbox.setChecked(beanJustificationLists.get(position).isChecked());
		holder.justification_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The bean is only updated while a listener is set, so without one a toggle shows
				// on screen but is not kept in the entry.
				if (onItemClickListener != null) {
					beanJustificationLists.get(position).setChecked(isChecked);
					onItemClickListener.onItemCheck(buttonView, position, isChecked);
				}
			}
		});
		if (checked) {
			holder.justification_checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.justification_checkbox.setVisibility(View.GONE);
		}
	}

	/**
	 * Scales the value by a power of ten, rounds it to a long with Math.round and scales it back.
	 * For example, round(1.236, 2) scales by 100 to 123.6, rounds to 124 and returns 1.24. A
	 * negative number of places throws IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	@Override
	public int getItemCount() {
		return beanJustificationLists.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		AnyTextView tv_date, tv_sign_out, tv_sign_in, tv_duration;
		LinearLayout ll_parent;
		CheckBox justification_checkbox;

		public ViewHolder(View view) {
			super(view);
			tv_date = (AnyTextView) view.findViewById(R.id.tv_date);
			tv_sign_out = (AnyTextView) view.findViewById(R.id.tv_sign_out);
			tv_sign_in = (AnyTextView) view.findViewById(R.id.tv_sign_in);
			tv_duration = (AnyTextView) view.findViewById(R.id.tv_duration);
			ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
			justification_checkbox = (CheckBox) view.findViewById(R.id.justification_checkbox);
			ll_parent.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

	public interface OnItemClickListener {
		void onItemCheck(View view, int position, boolean checked);

		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Does not notify the adapter, so the caller must refresh the list for the checkboxes to
	 * appear or disappear.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
