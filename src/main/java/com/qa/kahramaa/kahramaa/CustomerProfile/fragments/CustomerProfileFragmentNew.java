/*
 * Hosts the customer profile screen: a segmented tab group above a container whose content is
 * swapped among three child fragments. The customer bean arrives in the arguments bundle built by
 * newInstance and is read back in onViewCreated. It is then handed to the personal-details and
 * contact-info children, while the password child gets no data. The personal-details child is
 * placed first, before the tab listener is attached, so it appears without any tab being picked.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

public class CustomerProfileFragmentNew extends BaseFragment {
    @InjectView(R.id.profile_types)
    private CustomTabGroup profile_types ;

    CustomerBeanData conInfo;
    String tag;
    /**
     * Bundle key for the customer bean; newInstance writes under it and onViewCreated reads it
     * back.
     */
    public static String CUS = "CUST";
    public static String COM_LAN = "en".toUpperCase();

    /**
     * Use this rather than the constructor: the bean travels in the arguments bundle, which the
     * system keeps when it recreates the fragment.
     */
    public static CustomerProfileFragmentNew newInstance(CustomerBeanData customerBeanData) {
        CustomerProfileFragmentNew myFragment = new CustomerProfileFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(CUS, customerBeanData);
        myFragment.setArguments(args);
        return myFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_customer_profile_new, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the title bar with the profile subheading and a back button, and hides the footer,
        // header image and settings button.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.profile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Needs the arguments set by newInstance; a null bean stored there is passed on to the
        // children as is.
        conInfo = (CustomerBeanData) getArguments().getSerializable(CUS);
        setFragment(PersonalDetails.newInstance(conInfo));

        // Each tab pick builds a new child fragment instead of reusing one, so text typed in a tab
        // is not kept after switching away. A checked id other than the three listed leaves the
        // container unchanged.
        profile_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab customTab, int checkedTab) {
                switch (checkedTab) {
                    case R.id.personal_details:
                        setFragment(PersonalDetails.newInstance(conInfo));

                        break;
                    case R.id.contact_info:
                        setFragment(ContactInfo.newInstance(conInfo));
                        break;
                    case R.id.forgot_password:
                        setFragment(PasswordUpdate.newInstance());

                        break;
                }
            }
        });

    }

    /**
     * Replaces whatever is in fragment_container, using this screen's child fragment manager.
     * commitAllowingStateLoss avoids the exception when a tab is picked after state was
     * saved, but the swap is then dropped on restore.
     */
    private void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }


    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {

    }
}
