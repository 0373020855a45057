/*
 * Shows one tutorial page from the arguments that the static factory sets: a drawable looked up by
 * its name, a line of text, and a close button shown only on a last page that is allowed to close.
 * withArguments is shared so that TutorialFragment2 builds its instances with the same bundle. The
 * arguments are read in onViewCreated after the superclass call. The footer bar is hidden, and the
 * close button leaves the tutorial through the dock activity's popFragment.
 */
package com.qa.kahramaa.kahramaa.InitialTutorial.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.InitialTutorial.beans.BeanTutorialData;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

/**
 * One page of the English tutorial: the page's picture and text. The last page, when it may
 * close, shows a button that leaves the tutorial.
 */
public class TutorialFragment1 extends BaseFragment {
    /**
     * Bundle keys, package-visible so that the subclass's factory writes the same keys this class
     * reads.
     */
    static final String DATA = "data";
    static final String IS_LAST = "isLast";
    static final String CAN_CLOSE = "canClose";

    @InjectView(R.id.iv_tutorial)
    ImageView iv_tutorial;
    @InjectView(R.id.tv_tutorial)
    TextView tv_tutorial;
    @InjectView(R.id.btn_tutorial_close)
    Button btn_tutorial_close;

    public static TutorialFragment1 newInstance(BeanTutorialData data, boolean isLastPage, boolean canClose) {
        return withArguments(new TutorialFragment1(), data, isLastPage, canClose);
    }

    /**
     * Generic so that a subclass's factory gets its own type back without a cast, as
     * TutorialFragment2.newInstance does.
     */
    static <T extends TutorialFragment1> T withArguments(T fragment, BeanTutorialData data, boolean isLastPage, boolean canClose) {
        Bundle args = new Bundle();
        args.putSerializable(DATA, data);
        args.putBoolean(IS_LAST, isLastPage);
        args.putBoolean(CAN_CLOSE, canClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BeanTutorialData data = (BeanTutorialData) getArguments().getSerializable(DATA);
        // The drawable is resolved by name at run time against the app's package, so a name that
        // matches no drawable is not caught when the app is built.
        iv_tutorial.setImageResource(getResources().getIdentifier(data.getImageName(), "drawable", getDockActivity().getPackageName()));
        tv_tutorial.setText(data.getText());
        // Both flags must be true: a last page that may not close, or a closable page that is not
        // the last one, hides the button.
        boolean closable = getArguments().getBoolean(IS_LAST) && getArguments().getBoolean(CAN_CLOSE);
        btn_tutorial_close.setVisibility(closable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        footerBar.hideFooterBar();
    }

    @Override
    protected void setListeners() {
        // This fragment is the listener; onClick tells the sources apart by view id.
        btn_tutorial_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tutorial_close) {
            // Closing works through the dock activity's fragment stack rather than by finishing an
            // activity.
            getDockActivity().popFragment();
        }
    }
}
