/*
 * Shows a dialog anchored near the top of the screen that lists electricity numbers in a
 * two-column grid. The user ticks numbers, can narrow the list by typing, and submits the choice
 * to a listener. The constructor takes the activity and the full list. onCreateView builds the
 * grid and an adapter, passing it the same selectedItem list that the tap handler edits, so taps
 * and filtering work from one selection. Every text change re-filters the full list, and the
 * buttons report through the IMessage set with setOnSubmitActionListener, which must be set before
 * either button is tapped.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.MarginDecorator;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.MoveOutFilterRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes arguments; when the framework recreates
 * the fragment it uses the empty constructor, so dockActivity is null, which onCreateView checks.
 */
@SuppressLint("ValidFragment")
public class MoveOutElectricFilterDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_btn_cancel, tv_btn_request;
    private GridLayoutManager gLayout;
    /**
     * Electricity numbers currently ticked, as returned by the adapter's returnString. The same
     * list object is passed to the adapter and to filterList.
     */
    protected ArrayList<String> selectedItem;
    IMessage mListener;
    private DockActivity dockActivity;
    private RecyclerView rv_elect_list;
    MoveOutFilterRecycleViewAdapter rvAdapter;
    private AnyEditTextView et_elecNum;
    /**
     * The caller's full, unfiltered list. Each search filters this list rather than the last
     * result, so deleting characters widens the grid again.
     */
    protected ArrayList<BeanElectricityNo> eleNoList;

    /**
     * An instance built this way has no activity or list, so it closes itself in onCreateView.
     */
    public MoveOutElectricFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public MoveOutElectricFilterDialog(DockActivity dockActivity, ArrayList<BeanElectricityNo> eleNoList)   {
        this.dockActivity = dockActivity;
        this.eleNoList = eleNoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            // Turns off dialog display and dismisses the fragment; returning null attaches no
            // view.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // Moves the top-anchored window down by a tenth of the available height.
        window.getAttributes().verticalMargin = 0.1f;
        // Two columns, scrolling vertically, not reversed.
        gLayout = new GridLayoutManager(dockActivity, 2,
                GridLayoutManager.VERTICAL, false);

        View view = inflater.inflate(R.layout.dialog_moveout_filter, null);

        rv_elect_list = (RecyclerView) view.findViewById(R.id.rv_elect_list);
        et_elecNum = (AnyEditTextView) view.findViewById(R.id.et_elecNum);
        rv_elect_list.setHasFixedSize(true);
        rv_elect_list.setLayoutManager(gLayout);
        rv_elect_list.addItemDecoration(new MarginDecorator(dockActivity, 0, 20, 20));


        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);


        // A new, empty selection each time the view is created, so nothing starts ticked.
        selectedItem = new ArrayList<>();
        rvAdapter = new MoveOutFilterRecycleViewAdapter(dockActivity, eleNoList, selectedItem);
            rv_elect_list.setAdapter(rvAdapter);

            rvAdapter.setOnItemClickListener(new MoveOutFilterRecycleViewAdapter.OnItemClickListener() {


                @Override
                public void onItemClick(View view, int position,String messageCode)
                {
                    // Only taps on the whole cell are handled; taps on any other view id do
                    // nothing.
                    switch (view.getId()) {
                        case R.id.item_cell: {
                            final ImageView isOption = (ImageView)view.findViewById(R.id.checkBox);
                            // The checkbox view's selected flag stores its ticked state; a tap
                            // flips the flag and swaps the drawable to match.
                            if (!Boolean.valueOf(isOption.isSelected())) {
                                isOption.setSelected(true);
                                isOption.setBackgroundResource(R.drawable.checked_box);

                                // The contains check keeps the same number from being added twice.
                                if (!selectedItem.contains(rvAdapter.returnString(position))) {
                                    // a "Y" item may only be selected on its own
                                    if(messageCode.equalsIgnoreCase("Y")){
                                        // Clearing drops every earlier pick. For example, with A
                                        // and B ticked, ticking C with code "Y" leaves [C]. The
                                        // adapter is then given the list with true, and a toast
                                        // explains the rule.
                                        selectedItem.clear();
                                        selectedItem.add(rvAdapter.returnString(position));
                                        rvAdapter.setSelectedItemList(selectedItem,true);
                                        UIHelper.showLongToastInCenter(
                                                dockActivity,
                                                getString(R.string.pearl_selection_message));

                                    }else {
                                        selectedItem.add(rvAdapter.returnString(position));
                                    }
                                    }

                            } else{
                                // Unticking removes the number. For a "Y" item, the adapter also
                                // receives the smaller list with false.
                                isOption.setSelected(false);
                                isOption.setBackgroundResource(R.drawable.unchecked_box);
                                if (selectedItem.contains(rvAdapter.returnString(position))) {
                                    selectedItem.remove(rvAdapter.returnString(position));
                                    if(messageCode.equalsIgnoreCase("Y")){
                                        rvAdapter.setSelectedItemList(selectedItem,false);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }


                });

        et_elecNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    String strSearch = et_elecNum.getText().toString();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

        et_elecNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the selection along with the filtered list, so ticks are kept while the
                // grid is narrowed.
                List<BeanElectricityNo> filteredList = filter(eleNoList,s.toString());
                rvAdapter.filterList(filteredList,selectedItem);
            }
        });


        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);


        return view;
    }

    /**
     * Keeps items whose electricity number contains the query, ignoring case and preserving input
     * order. An empty query keeps every item. For example, "12" keeps "A1234" and "0125" but not
     * "2103".
     */
    private static List<BeanElectricityNo> filter(List<BeanElectricityNo> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<BeanElectricityNo> filteredModelList = new ArrayList<>();
        for (final BeanElectricityNo model : models) {
            final String text = model.getElectricityNo().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Scales by 10^places, rounds half up to a long, then scales back. For example, round(1.25, 1)
     * gives 12.5, then 13, then 1.3. A negative places value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs only when a user with data is stored. Any exception from the lookup or the logging
        // is printed instead of thrown, so resuming continues.
        try {
            if (dockActivity.prefHelper.getConUser() != null
                    && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.move_out_elect_filter), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


@Override
public void onClick(View view) {
    switch (view.getId()) {
        case R.id.tv_btn_cancel:
            // Cancel sends an empty string to the listener, then closes the dialog.
            mListener.messageReceived("");
            dismiss();
            break;

        case R.id.tv_btn_request:
            // Joins each selected number with a trailing colon: [A, B] gives "A:B:", and an empty
            // selection gives "". This branch does not dismiss the dialog.
            String messageSelected = "";
            if(selectedItem.size()>0) {
                for (int i = 0; i < selectedItem.size(); i++) {
                    messageSelected = messageSelected + selectedItem.get(i) + ":";
                }
            }
            mListener.messageReceived(messageSelected);
            break;
    }
}
    /**
     * Must be called before a button is tapped, because onClick calls mListener without checking
     * it.
     */
    public void setOnSubmitActionListener(IMessage mListener){
        this.mListener=mListener;
    }

    @Override
    public void onDetach() {
        // Resets the host activity's theme on both detach and dismiss. The null check skips the
        // reset when no activity is attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }

        super.onDismiss(dialog);
    }
    }
