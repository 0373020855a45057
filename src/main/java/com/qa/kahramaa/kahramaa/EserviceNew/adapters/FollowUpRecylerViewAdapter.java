/*
 * Lists a user's follow-up service requests, one row per FollowUpInfoCustom item, with its request
 * ID, service type, an electricity or IN number, the creation day and month name, the year, and a
 * coloured status badge. The app language from BasePreferenceHelper picks both the arrow drawable
 * and the month-name list used by getMonthName. Row clicks go to the listener given to
 * setOnItemClickListener, and setData replaces the whole list and redraws it.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

public class FollowUpRecylerViewAdapter extends RecyclerView.Adapter<FollowUpRecylerViewAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    private List<FollowUpInfoCustom> menuItems;
    private List<EserviceFollowupRequestTypeWebResponse.RequestType> reqTypeItem;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private BasePreferenceHelper prefHelper;
    /**
     * Loaded once in the constructor; img is used when the language is "en" and img2 otherwise.
     */
    Drawable img,img2;

    public FollowUpRecylerViewAdapter(FragmentActivity activity, List<FollowUpInfoCustom> menuItems, ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> reqTypeItem) {
        mActivity = activity;
        this.menuItems = menuItems;
        this.reqTypeItem = reqTypeItem;
        img = activity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = activity.getResources().getDrawable(R.drawable.arrow_bills2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the follow-up request layout xml
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup_request, parent, false);
        // prefHelper is only assigned here, and both onBindViewHolder and getMonthName read it, so
        // they depend on a holder having been created first, which RecyclerView does before
        // binding.
        prefHelper=new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // service types 21 and 101 are identified by IN number instead of electricity number
        if(!menuItems.get(position).getServiceType_ID().equalsIgnoreCase("21") && !menuItems.get(position).getServiceType_ID().equalsIgnoreCase("101")) {
            holder.elect_text.setText(mActivity.getString(R.string.electno));
            holder.tv_electric.setText(menuItems.get(position).getElectricityNo());
        }
        else{
            holder.elect_text.setText(mActivity.getString(R.string.innumber));
            holder.tv_electric.setText(menuItems.get(position).getInNumber());
        }
        holder.tv_requestno.setText(menuItems.get(position).getRequestID());
        // createdDate is read as month/day/year with the time after a space, so parts 1, 0 and 2
        // give day, month and year; a string with fewer than three slash-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String[] date= menuItems.get(position).getCreatedDate().split("/");
        String day=date[1];
        String month=date[0];
        // Only the text before the first space in the third part is kept, dropping the time.
        String year=date[2].split(" ")[0];
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
        {
            holder.arrow.setImageDrawable(img);
        }
        else{
            holder.arrow.setImageDrawable(img2);
        }
        holder.tv_month.setText(day+" "+getMonthName(month));
        holder.tv_year.setText(year);
        holder.tv_followup_text.setText(menuItems.get(position).getServiceType());

        // The payable flag sets the default badge: paynow_button for "Y" in any case, other_button
        // with white text otherwise, including when the flag is null.
        if(menuItems.get(position).getIsPayable()!=null && menuItems.get(position).getIsPayable().equalsIgnoreCase("Y")){
            holder.tv_followupstaus.setBackground(mActivity.getResources().getDrawable(R.drawable.paynow_button));
        }
        else{
            holder.tv_followupstaus.setBackground(mActivity.getResources().getDrawable(R.drawable.other_button));
            holder.tv_followupstaus.setTextColor(Color.WHITE);

        }
        if(menuItems.get(position).getStatus()!=null && !menuItems.get(position).getStatus().trim().isEmpty()){
            holder.tv_followupstaus.setText(menuItems.get(position).getStatus().trim());

            // A known status ID overrides that default with white text: 3 uses complete_button, 4
            // or 5 rejected_button, 6 paynow_button; any other ID keeps the payable-based badge.
            if(menuItems.get(position).getStatus_ID().equalsIgnoreCase("3")) {
                holder.tv_followupstaus.setTextColor(Color.WHITE);
                holder.tv_followupstaus.setBackground(mActivity.getResources().getDrawable(R.drawable.complete_button));
            }
            else if(menuItems.get(position).getStatus_ID().equalsIgnoreCase("5")||menuItems.get(position).getStatus_ID().equalsIgnoreCase("4")){
                holder.tv_followupstaus.setTextColor(Color.WHITE);
                holder.tv_followupstaus.setBackground(mActivity.getResources().getDrawable(R.drawable.rejected_button));
            }
            else if (menuItems.get(position).getStatus_ID().equalsIgnoreCase("6"))
            {
                holder.tv_followupstaus.setTextColor(Color.WHITE);
                holder.tv_followupstaus.setBackground(mActivity.getResources().getDrawable(R.drawable.paynow_button));
            }
        }
        else{
            // A null or blank status clears the text so a recycled row shows no earlier status,
            // while the background chosen above stays.
            holder.tv_followupstaus.setText("");
        }

    }

    /**
     * Maps a 1-based month number to a short label: "07" parses to 7 and returns monthLabel[6],
     * "Jul" in English; null or blank input returns "--". Input must be numeric and within 1 to
     * 12, or parsing or indexing throws.
     */
    private String getMonthName(String monthNo) {
        if(monthNo!=null && !monthNo.trim().isEmpty()) {
            int month = Integer.parseInt(monthNo);

            String[] monthLabel;
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                monthLabel = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            else
                monthLabel = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};

            return monthLabel[month - 1];
        }
        return "--";
    }


    public void setData(List<FollowUpInfoCustom> data) {
        // The incoming list must be an ArrayList, since the cast throws ClassCastException for any
        // other List type.
        menuItems = (ArrayList<FollowUpInfoCustom>) data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_followup_text, tv_month, elect_text ,tv_year, tv_electric,tv_requestno,tv_followupstaus;
        ImageView arrow;
        LinearLayout ll_detail;

        public ViewHolder(View view) {
            super(view);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            elect_text = (TextView) view.findViewById(R.id.elect_text);
            tv_followup_text = (TextView) view.findViewById(R.id.tv_followuptxt);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_electric = (TextView) view.findViewById(R.id.tv_electric_no);
            tv_requestno = (TextView) view.findViewById(R.id.tv_request_no);
            tv_followupstaus = (TextView) view.findViewById(R.id.tv_status);
            arrow = (ImageView) view.findViewById(R.id.arrow);

            ll_detail.setOnClickListener(this);
        }

        // Handles the row being clicked
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Ignored until a listener is set; reports the holder's position at click time.
                onItemClickListener.onItemClick(view, getPosition());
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
