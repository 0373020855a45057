/*
 * Binds a list of CustomerView rows to a RecyclerView, inflating customer_adapter_view for each
 * row. Each row shows its title and description, plus either a Glide-loaded image or a text value,
 * depending on whether the row's title image resource is nonzero. Clicks go from the view holder
 * to an optional OnItemClickListener, along with the clicked position. updateItem and deleteItem
 * change the shared list in place and use an item's id as its index in that list.
 */
package com.qa.kahramaa.kahramaa.Customer.adapters;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerView;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class CustomCustomerAdapter extends RecyclerView.Adapter<CustomCustomerAdapter.CustomerViewHolder> {

    private DockActivity _activity;
    /**
     * Public and stored without copying, so the caller's list and this adapter share the same
     * rows. Any outside change must be followed by a notify call, or the RecyclerView will
     * disagree with getItemCount.
     */
    public List<CustomerView> _customerView;

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    OnItemClickListener onItemClickListener;

    public CustomCustomerAdapter(DockActivity activity, List<CustomerView> customerView) {
        this._activity = activity;
        this._customerView = customerView;
    }

    @Override
    public CustomCustomerAdapter.CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_adapter_view, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomCustomerAdapter.CustomerViewHolder holder, final int position) {

        // A nonzero resource id selects the image layout. Zero hides the image and shows the text
        // value instead.
        if(_customerView.get(position).getViewTitleImage() !=0){

            holder.title_text.setText(_customerView.get(position).getViewTitle());
            holder.title_text_image.setVisibility(View.VISIBLE);
            holder.title_text_value.setVisibility(View.GONE);
            holder.title_suggest_text.setText(_customerView.get(position).getViewTitleDescription());

            // Glide reports load failures by showing the no_image drawable. Only exceptions thrown
            // while the request is being built reach this catch, and they are printed and skipped,
            // so the row keeps its texts.
            try {
                // Loading the title image resource into imageView
                Glide.with(_activity).load(_customerView.get(position).getViewTitleImage())
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(holder.title_text_image);
            } catch (Exception e) {
                e.printStackTrace();

            }


        }else {
            holder.title_text.setText(_customerView.get(position).getViewTitle());
            holder.title_text_image.setVisibility(View.GONE);
            holder.title_text_value.setVisibility(View.VISIBLE);
            // A null or empty value clears the recycled view's previous text.
            if(_customerView.get(position).getViewTitleValue() !=null && !_customerView.get(position).getViewTitleValue().equals("")){
                holder.title_text_value.setText(_customerView.get(position).getViewTitleValue());
            }else {
                holder.title_text_value.setText("");
            }

            // The title is compared case-insensitively with the localized strings, so only those
            // two rows get blue value text. Other rows get the layout's original value colour.
            if(_customerView.get(position).getViewTitle().equalsIgnoreCase(_activity.getResources().getString(R.string.outstandingbills))){
                holder.title_text_value.setTextColor(_activity.getResources().getColor(R.color.backgound_blue_color));
            }else if(_customerView.get(position).getViewTitle().equalsIgnoreCase(_activity.getResources().getString(R.string.myproperties))){
                holder.title_text_value.setTextColor(_activity.getResources().getColor(R.color.backgound_blue_color));
            }else {
                holder.title_text_value.setTextColor(holder.defaultValueColors);
            }
            holder.title_suggest_text.setText(_customerView.get(position).getViewTitleDescription());
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so its size must match the last change the adapter was
        // notified about.
        return _customerView.size();
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView title_text;
        ImageView title_text_image;
        public AnyTextView title_text_value;
        AnyTextView title_suggest_text;
        ColorStateList defaultValueColors;

        public CustomerViewHolder(View itemView) {
            super(itemView);

            title_text = (AnyTextView) itemView.findViewById(R.id.title_text);
            title_text_image = (ImageView) itemView.findViewById(R.id.title_text_image);
            title_text_value = (AnyTextView) itemView.findViewById(R.id.title_text_value);
            // Taken before any binding can recolour the view. Rows that are not blue can then
            // restore the original colour after a view is recycled from a blue row.
            defaultValueColors = title_text_value.getTextColors();
            title_suggest_text = (AnyTextView) itemView.findViewById(R.id.title_suggest_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position in the current layout. While updates are
            // still pending, this can differ from the adapter position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener=listener;
    }

    /**
     * Replaces the entry at index product.getId() and keeps the list size the same. For example,
     * an id of 2 removes element 2 and inserts product at 2. An id outside 0..size-1 makes remove
     * throw before anything is added.
     */
    public void updateItem(CustomerView product){
        deleteItem(product.getId());
        _customerView.add(product.getId(), product);
        // Refreshes every row, because the removal and insertion were notified only in part.
        notifyDataSetChanged();
    }
    /**
     * Removes by list position and notifies only that one removal. Later rows shift down by one
     * index.
     */
    public void deleteItem(int index){
        _customerView.remove(index);
        notifyItemRemoved(index);
    }
}
