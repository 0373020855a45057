/*
 * Shows a single-choice list of search-criteria entries and reports the tapped entry to an
 * IMessage listener as text. The constructor keeps the title, the list and a list-type code.
 * onCreateView closes the dialog at once if those are missing; otherwise it builds a RecyclerView
 * with dividers and an adapter whose item clicks map the type code to an id. onResume widens the
 * window to the screen width minus 80 pixels. The skip image closes the dialog. The listener must
 * be set before the user taps an option.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.adapters.ListOptionRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDropDownListResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AlertDialogListPurple extends DialogFragment implements View.OnClickListener {


    private RecyclerView rv_list;
    private LinearLayoutManager lLayout;
    private ImageView skip;
    private AnyTextView title_sec;
    private String title, list_type;
    private ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> list;
    ListOptionRecycleViewAdapter adapter;

    /**
     * To create an object for the call back interface to listen for the response of the selection
     * of item from the list
     */
    IMessage mListener;
    private DockActivity dockActivity;

    public AlertDialogListPurple() {
    }

    @SuppressLint("ValidFragment")
    public AlertDialogListPurple(DockActivity dockActivity, String title, ArrayList<EmployeeDropDownListResponse.SearchCriteriaInfo> list, String list_type) {
        this.dockActivity = dockActivity;
        this.title = title;
        this.list = list;
        this.list_type = list_type;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Recreated by the framework without its list and listener, so close it.
        if (list == null || dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        //---------- window --------
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it, so the skip image or an ordinary cancel is
        // the way out.
        getDialog().setCanceledOnTouchOutside(false);
        View mView = inflater.inflate(R.layout.dialog_pupr_service_list1, null);
        rv_list = (RecyclerView) mView.findViewById(R.id.rv_option_list);
        title_sec = (AnyTextView) mView.findViewById(R.id.detail);
        skip = (ImageView) mView.findViewById(R.id.skip);

        lLayout = new LinearLayoutManager(dockActivity);

        rv_list.setHasFixedSize(true);
        rv_list.setLayoutManager(lLayout);
        // A vertical divider is drawn between rows.
        rv_list.addItemDecoration(new DividerItemDecoration(dockActivity, LinearLayoutManager.VERTICAL));
        rv_list.setItemAnimator(new DefaultItemAnimator());

        title_sec.setText(title);


        adapter = new ListOptionRecycleViewAdapter(dockActivity, list, list_type);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // pick the id matching the kind of list shown
                int id = 0;
                // The codes are compared ignoring case. When list_type matches none of the four
                // codes, id stays 0 and is still sent.
                if (list_type.equalsIgnoreCase("Dir"))
                    id = list.get(position).getDirID();
                else if (list_type.equalsIgnoreCase("Dep"))
                    id = list.get(position).getDeptID();
                else if (list_type.equalsIgnoreCase("Sec"))
                    id = list.get(position).getSecID();
                else if (list_type.equalsIgnoreCase("Sta"))
                    id = list.get(position).getDeptID();

                // Only taps on the tv_option view report a choice. Example: a "Dir" entry with
                // DirID 12 and description "Finance" sends "12 - Finance".
                if (view.getId() == R.id.tv_option)
                    mListener.messageReceived(String.valueOf(id) + " - " + list.get(position).getDescription());

            }
        });

        rv_list.setAdapter(adapter);
        skip.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
// Get existing layout params for the window
        Window window = getDialog().getWindow();

// screen width in pixels
        int width = getResources().getDisplayMetrics().widthPixels;

        // The current window attributes are copied first, so height, gravity and flags keep their
        // values and only the width changes.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(window.getAttributes());
        // Example: on a screen 1080 pixels wide, the window becomes 1000 pixels wide. The size is
        // applied in onResume, after the dialog window has been created and shown.
        windowParams.width = width - 80;

// set new layout params
        window.setAttributes(windowParams);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the btnSubmit id and the skip image only dismiss; neither one calls the
            // listener.
            case R.id.btnSubmit:
                dismiss();
                break;
            case R.id.skip:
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
    public void setOnSubmitActionListener(IMessage messageListener) {
        mListener = messageListener;
    }


    @Override
    public void onDetach() {
        // The activity theme is reset only while an activity is still attached.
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
