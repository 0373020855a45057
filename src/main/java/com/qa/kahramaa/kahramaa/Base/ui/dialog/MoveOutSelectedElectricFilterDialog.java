/*
 * Shows a dialog anchored near the top of the screen that lists the caller's electricity numbers
 * in a two-column grid, with every number starting out selected. Taps and a text filter change the
 * selection, and the result goes to an IMessage listener. onCreateView fills selectedItem with
 * each trimmed number and gives that list to the adapter. shownList records which list the grid
 * currently shows, so a tap's position finds the right item after filtering. Request sends the
 * selection joined by colons, delete clears it and sends null, and cancel only closes the dialog.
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
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.MoveOutSelectedFilterRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes arguments; when the framework recreates
 * the fragment through the empty constructor, dockActivity is null and onCreateView closes the
 * dialog.
 */
@SuppressLint("ValidFragment")
public class MoveOutSelectedElectricFilterDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_btn_cancel, tv_btn_request, tv_btn_delete;
    private GridLayoutManager gLayout;
    /**
     * Trimmed electricity numbers currently selected; the same list object is given to the
     * adapter's constructor and to updateView.
     */
    protected ArrayList<String> selectedItem;
    IMessage mListener;
    private DockActivity dockActivity;
    private RecyclerView rv_elect_list;
    MoveOutSelectedFilterRecycleViewAdapter rvAdapter;
    private AnyEditTextView et_elecNum;
    /**
     * The caller's full list. Filtering always starts from it, so a shorter query brings items
     * back.
     */
    protected ArrayList<BeanElectricityNo> elcNoList;
    ArrayList<BeanElectricityNo> selectedItemsList;
    ArrayList<String> sortedItemsList;

    protected ArrayList<BeanElectricityNo> unFilteredPinNoList;
    /**
     * The list the grid currently shows: elcNoList at first, then each filter result. Tap
     * positions index into this list, so it must be replaced whenever the adapter is given a new
     * list.
     */
    private List<BeanElectricityNo> shownList;

    public MoveOutSelectedElectricFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public MoveOutSelectedElectricFilterDialog(DockActivity dockActivity, ArrayList<BeanElectricityNo> elcNoList)   {
        this.dockActivity = dockActivity;
        this.elcNoList = elcNoList;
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
        gLayout = new GridLayoutManager(dockActivity, 2,
                GridLayoutManager.VERTICAL, false);

        View view = inflater.inflate(R.layout.dialog_moveout_selected, null);

        et_elecNum = (AnyEditTextView) view.findViewById(R.id.et_elecNum);
        rv_elect_list = (RecyclerView) view.findViewById(R.id.rv_elect_list);
        rv_elect_list.setHasFixedSize(true);
        rv_elect_list.setLayoutManager(gLayout);
        rv_elect_list.addItemDecoration(new MarginDecorator(dockActivity, 0, 20, 20));
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_delete = (TextView) view.findViewById(R.id.tv_btn_delete);
        selectedItemsList = new ArrayList<>();
        unFilteredPinNoList = new ArrayList<>();
        sortedItemsList = new ArrayList<>();
        selectedItem = new ArrayList<>();
        // every passed-in number starts out selected
        for (int i = 0; i < elcNoList.size(); i++) {
            // Trimmed to match the trimmed strings used in the tap handler's contains, add and
            // remove calls.
            selectedItem.add(elcNoList.get(i).getElectricityNo().trim());

        }


        rvAdapter = new MoveOutSelectedFilterRecycleViewAdapter(dockActivity, elcNoList, selectedItem);
        // Starts as the same list the adapter was built with, so grid position p is
        // shownList.get(p).
        shownList = elcNoList;
        rv_elect_list.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(View view, int position)
            {
                // Only taps on the whole cell are handled; taps on any other view id do nothing.
                switch (view.getId()) {
                    case R.id.item_cell: {
                        final ImageView isOption = (ImageView)view.findViewById(R.id.checkBox);
                        // If the checkbox flag was off, it is turned on and the number is removed
                        // from selectedItem. If it was on, it is turned off and the number is
                        // added back. Both paths set the checked drawable.
                        if (!Boolean.valueOf(isOption.isSelected())) {
                            isOption.setSelected(true);
                            isOption.setBackgroundResource(R.drawable.checked_box);

                            if (selectedItem.contains(shownList.get(position).getElectricityNo().trim()) ) {
                                selectedItem.remove(shownList.get(position).getElectricityNo().trim());
                            }
                        } else{
                            isOption.setSelected(false);
                            isOption.setBackgroundResource(R.drawable.checked_box);
                            // The contains check keeps the same number from being added twice.
                            if (!selectedItem.contains(shownList.get(position).getElectricityNo().trim()) ) {
                                selectedItem.add(shownList.get(position).getElectricityNo().trim());
                            }
                        }
                        // After either path, the adapter redraws from the updated selectedItem.
                        rvAdapter.updateView(selectedItem);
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
                // Filters the full list each time. shownList is set before filterList so that
                // later tap positions match what the adapter shows. For example, typing "9" on
                // [123, 190, 299] makes shownList [190, 299], so position 0 now means 190.
                List<BeanElectricityNo> filteredList = filter(elcNoList,s.toString());
                shownList = filteredList;
                rvAdapter.filterList(filteredList);
            }
        });


        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_delete.setOnClickListener(this);


        return view;
    }

    /**
     * Case-insensitive substring match on each electricity number, keeping input order. An empty
     * query returns every item.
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
     * Multiplies by 10^places, rounds half up to a long, then divides back. For example,
     * round(1.25, 1) gives 12.5, then 13, then 1.3. A negative places value throws
     * IllegalArgumentException.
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
        // is printed, and resuming continues.
        try {
            if (dockActivity.prefHelper.getConUser() != null
                    && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.move_out_select_elec), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_cancel:
                // Cancel closes the dialog without calling the listener, unlike delete and
                // request.
                dismiss();
                break;
            case R.id.tv_btn_delete:
                // Empties the selection and redraws the grid. The listener then receives null,
                // which differs from the empty string request sends when nothing is selected.
                selectedItem.clear();
                rvAdapter.updateView(selectedItem);
                mListener.messageReceived(null);
                break;
            case R.id.tv_btn_request:
                // Joins each selected number with a trailing colon: [A, B] gives "A:B:". This
                // branch leaves the dialog open.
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
     * Must be set before delete or request is tapped, because both call mListener without checking
     * it.
     */
    public void setOnSubmitActionListener(IMessage mListener){
        this.mListener=mListener;
    }

    @Override
    public void onDetach() {
        // Resets the host activity's theme on both detach and dismiss. The null check skips the
        // reset once the fragment has no activity.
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
