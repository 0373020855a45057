/*
 * Lets the user tick several discussion key elements in a list dialog and hands back the ids of
 * the ticked ones. The constructor takes the title, the element list and a list-type string, and
 * starts an empty selection. onCreateView sizes the window, switches the host activity to a
 * translucent theme, and wires a RecyclerView adapter. Its item clicks add an element to the
 * selection or remove it, following the element's check box. Tapping the request view calls
 * submitRequest, which turns the selection into id strings and passes them to the IMessageArray
 * listener, then closes the dialog. The listener must be set before that tap.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessageArray;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters.ListOptionCategoryRecyleViewAdapter;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsKeyElement;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AlertDialogListCategoryPurple extends DialogFragment implements View.OnClickListener {


    private RecyclerView rv_list;
    private LinearLayoutManager lLayout;
    private AnyTextView title_sec, tv_btn_request;
    private String title, list_type;
    private ArrayList<DiscussionPointsKeyElement> list;
    ListOptionCategoryRecyleViewAdapter adapter;
    /**
     * Holds the ticked elements in the order they were ticked. The entries are the very objects
     * held in list, so remove on untick finds the matching one.
     */
    ArrayList<DiscussionPointsKeyElement> selectedDiscussionList;
    /**
     * To create an object for the call back interface to listen for the response of the selection
     * of item from the list
     */
    IMessageArray mListener;
    private DockActivity dockActivity;

    public AlertDialogListCategoryPurple() {
    }

    @SuppressLint("ValidFragment")
    public AlertDialogListCategoryPurple(DockActivity dockActivity, String title, ArrayList<DiscussionPointsKeyElement> list, String list_type) {
        this.dockActivity = dockActivity;
        this.title = title;
        this.list = list;
        this.list_type = list_type;
        selectedDiscussionList = new ArrayList<DiscussionPointsKeyElement>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        //---------- window --------
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(20, 0, 0, 0)));

        // Width and height come from the same dimension, which gives a square window.
        int width = getResources().getDimensionPixelSize(R.dimen.x300);//Width size define in dimen
        int height = getResources().getDimensionPixelSize(R.dimen.x300);//Height size define in dimen
        getDialog().getWindow().setLayout(width, height);
        this.getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View mView = inflater.inflate(R.layout.dialog_pupr_service_list, null);
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_option_list);
        title_sec = (AnyTextView) mView.findViewById(R.id.detail);
        tv_btn_request = (AnyTextView) mView.findViewById(R.id.tv_btn_request);

        // The layout manager uses the activity passed in as its context, which is known to be
        // non-null after the check above.
        lLayout = new LinearLayoutManager(dockActivity);

        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(lLayout);

        title_sec.setText(title);
        tv_btn_request.setOnClickListener(this);


        // The adapter gets the same list object, so setCheck calls in the click handler change the
        // objects the adapter reads.
        adapter = new ListOptionCategoryRecyleViewAdapter(dockActivity, list, list_type);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String[] selectedVal = new String[selectedDiscussionList.size()];
                if (list_type.equalsIgnoreCase("Dis")) {
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        for (int i = 0; i < selectedDiscussionList.size(); i++) {
                            selectedVal[i] = list.get(position).getKEY_ELEMENT_EN();
                        }
                    } else {
                        for (int i = 0; i < selectedDiscussionList.size(); i++) {
                            selectedVal[i] = list.get(position).getKEY_ELEMENT_EN();
                        }
                    }
                }

                // keep the selection in sync with the item's check box
                if (view.getId() == R.id.checkBox) {
                    // The clicked view already carries the checkBox id, and findViewById returns a
                    // view that matches its own id, so cbox is that same view.
                    CheckBox cbox = (CheckBox) view.findViewById(R.id.checkBox);

                    if (cbox.isChecked()) {
                        // The element's check flag and its presence in the selection are changed
                        // together, so the two stay in step.
                        list.get(position).setCheck(true);
                        selectedDiscussionList.add(list.get(position));
                    } else {
                        list.get(position).setCheck(false);
                        selectedDiscussionList.remove(list.get(position));
                    }
                }


            }
        });

        rv_list.setAdapter(adapter);
        return mView;
    }

    private void submitRequest() {
        // Example: ticking elements with ids 4 and then 9 gives ["4", "9"]. Both language branches
        // build the same strings. With nothing ticked, a zero-length array is still sent.
        String[] selectedVal = new String[selectedDiscussionList.size()];

        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            for (int i = 0; i < selectedDiscussionList.size(); i++) {
                selectedVal[i] = "" + (selectedDiscussionList.get(i).getKEY_ELEMENT_ID());
            }
        } else {
            for (int i = 0; i < selectedDiscussionList.size(); i++) {
                selectedVal[i] = "" + (selectedDiscussionList.get(i).getKEY_ELEMENT_ID());
            }
        }
        // This throws if setOnSubmitActionListener was never called, because mListener is
        // dereferenced without a check.
        mListener.messageReceived(selectedVal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                dismiss();
                break;
            case R.id.tv_btn_request:
                // The ids are handed to the listener before dismiss, while the fragment is still
                // attached.
                submitRequest();
                dismiss();
                break;
        }
    }

    /**
     * To set the listener (The call back function for the list)
     *
     * @param messageListener : The call back interface for the response of the selection of the
     *                        item from the list
     */
    public void setOnSubmitActionListener(IMessageArray messageListener) {
        mListener = messageListener;
    }


    @Override
    public void onDetach() {
        // The activity theme is reset only while getActivity() is non-null.
        if (getActivity() != null)
            this.getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            this.getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }


}
