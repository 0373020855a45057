/*
 * Shows a list of e-service entries in a RecyclerView, one row per EServicesInfoCustom item. Each
 * row gets an icon looked up by drawable name and loaded through Glide, a description and arrow
 * chosen by the app language read from BasePreferenceHelper, and an optional hint line. Row clicks
 * on the detail layout go to the listener set through setOnItemClickListener. setData swaps the
 * whole list and redraws it.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServicesInfoCustom;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class EServiceRecyclerViewAdapter extends RecyclerView.Adapter<EServiceRecyclerViewAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    private List<EServicesInfoCustom> menuItems;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    private BasePreferenceHelper prefHelper;
    /**
     * Both arrow drawables are loaded once in the constructor and shared by every row; img is used
     * when the language is English and img2 otherwise.
     */
    Drawable img,img2;

    public EServiceRecyclerViewAdapter(FragmentActivity activity, List<EServicesInfoCustom> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
        img = activity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = activity.getResources().getDrawable(R.drawable.arrow_bills2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the e-service item layout xml
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eservice_list, parent, false);
        // prefHelper is only assigned here, so onBindViewHolder depends on a holder having been
        // created first, which RecyclerView does before any bind; each new holder replaces the
        // helper with a fresh one.
        prefHelper=new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // the icon is given by its drawable resource name
        Resources resources=mActivity.getResources();
        // getIdentifier returns 0 when no drawable with that name exists in this package.
        final int  resourceId=resources.getIdentifier(menuItems.get(position).getIcon(),"drawable",mActivity.getPackageName());
        Glide.with(mActivity).load(resourceId) .animate(android.R.anim.fade_in) .into(holder.eservice);
        // Any stored language other than "en" (compared ignoring case) takes the Arabic
        // description and the second arrow.
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            holder.tv_eservice_text.setText(menuItems.get(position).getServiceDescEN());
            holder.arrow.setImageDrawable(img);
        }
        else
        {
            holder.tv_eservice_text.setText(menuItems.get(position).getServiceDescAR());
            holder.arrow.setImageDrawable(img2);
        }
        // Both branches set visibility because holders are recycled; without the GONE branch a
        // hint from an earlier row would stay visible. A non-empty value is shown as the hint text
        // itself.
        if(!menuItems.get(position).getIsqatari().isEmpty()){
            holder.tv_qatari_hint.setVisibility(View.VISIBLE);
            holder.tv_qatari_hint.setText(menuItems.get(position).getIsqatari());

        }
        else{
            holder.tv_qatari_hint.setVisibility(View.GONE );

        }


    }


    public void setData(List<EServicesInfoCustom> data) {
        // Replaces the list reference and redraws every row, since no finer change notifications
        // are sent.
        menuItems = data;
        notifyDataSetChanged();
    }





    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_eservice_text, tv_qatari_hint;
        ImageView eservice,arrow;
        LinearLayout ll_detail;


        public ViewHolder(View view) {
            super(view);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            tv_eservice_text = (TextView) view.findViewById(R.id.tv_eservice_text);
            tv_qatari_hint = (TextView) view.findViewById(R.id.tv_qatari_hint);
            eservice = (ImageView) view.findViewById(R.id.eservice_icon);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            ll_detail.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored; the position passed is the holder's
            // position at click time.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }

        }
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
