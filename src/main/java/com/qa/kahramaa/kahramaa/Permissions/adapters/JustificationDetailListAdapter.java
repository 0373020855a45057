/*
 * Shows one row per justification entry with its date, sign-out, sign-in and duration, an editable
 * comment, and either an attach button or a preview of an attached local file. Rows read from the
 * list passed to the constructor on each bind, and the adapter never writes back to it. Edits and
 * clicks go to the caller through the OnItemClickListener. Comment text is sent with the row's
 * adapter position. Attach and delete clicks are sent with the clicked view and position, so the
 * caller tells the two buttons apart by the view.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanJustificationList;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class JustificationDetailListAdapter extends RecyclerView.Adapter<JustificationDetailListAdapter.ViewHolder> {
	private List<BeanJustificationList> beanJustificationLists;
	OnItemClickListener onItemClickListener;
	boolean checked = false;
	DockActivity dockActivity;

	public JustificationDetailListAdapter(DockActivity dockActivity, List<BeanJustificationList> beanJustificationLists) {
		this.dockActivity = dockActivity;
		this.beanJustificationLists = beanJustificationLists;

	}


	@Override
	public JustificationDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.permission_justification_detail_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// trim() is called on the date, sign-out, sign-in and duration values, so each of these
		// getters must return non-null; the comment is shown exactly as stored.
		holder.tv_date.setText(beanJustificationLists.get(position).getDate().trim());
		holder.tv_sign_out.setText(beanJustificationLists.get(position).getSign_out().trim());
		holder.tv_sign_in.setText(beanJustificationLists.get(position).getSign_in().trim());
		holder.tv_duration.setText(beanJustificationLists.get(position).getDuration().trim());
		holder.commentTextView.setText(beanJustificationLists.get(position).getComment());
		// Both branches set both visibilities because views are recycled: a row bound to an entry
		// with an attachment would otherwise keep its preview when rebound to an entry without
		// one. A null or empty local URL counts as no attachment.
		if(!TextUtils.isEmpty(beanJustificationLists.get(position).getLocalFileUrl())){
			holder.attachButton.setVisibility(View.GONE);
			holder.rl_images.setVisibility(View.VISIBLE);
			Glide.with(dockActivity)
					.load(beanJustificationLists.get(position).getLocalFileUrl())
					.into(holder.image);
		} else {
			holder.attachButton.setVisibility(View.VISIBLE);
			holder.rl_images.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return beanJustificationLists.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		AnyTextView tv_date, tv_sign_out, tv_sign_in, tv_duration;
		AnyEditTextView commentTextView;
		AnyTextView attachButton;
		RelativeLayout deleteAttachments;
		RelativeLayout rl_images;
		ImageView image;

		public ViewHolder(View view) {
			super(view);
			tv_date = (AnyTextView) view.findViewById(R.id.tv_date);
			tv_sign_out = (AnyTextView) view.findViewById(R.id.tv_sign_out);
			tv_sign_in = (AnyTextView) view.findViewById(R.id.tv_sign_in);
			tv_duration = (AnyTextView) view.findViewById(R.id.tv_duration);
			commentTextView = (AnyEditTextView) view.findViewById(R.id.justification_reason_value);
			// The watcher is added once per holder, not once per bind, and reads the holder's
			// current adapter position on each change, so a recycled view reports the row it shows
			// now. The setText in onBindViewHolder also fires it, so the listener receives each
			// row's stored comment during binding and must be set before the list is shown.
			commentTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					onItemClickListener.onTextChanged(ViewHolder.this.getAdapterPosition(), s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			attachButton = (AnyTextView) view.findViewById(R.id.tv_permission_attachment_button);
			deleteAttachments = (RelativeLayout) view.findViewById(R.id.rl_delete);
			rl_images = (RelativeLayout) view.findViewById(R.id.rl_images);
			image = (ImageView) view.findViewById(R.id.im_image);
			attachButton.setOnClickListener(this);
			deleteAttachments.setOnClickListener(this);
		}

		/**
		 * Shared by the attach button and the delete area; the listener receives the clicked view
		 * to tell them apart.
		 */
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onTextChanged(int position, String s);
	}

	public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
