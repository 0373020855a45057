/*
 * Supplies the four tabs of an employee profile pager: personal info, leaves and trips,
 * compensation, and assets. Each tab's fragment is built by its newInstance from the same
 * EmpDirInfoWebResponse given to the constructor.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.AssetsFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.CompensationFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.LeavesTripsFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.PersonalInfoFragment;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    EmpDirInfoWebResponse empDirInfoWebResponse;

    public ProfilePagerAdapter(FragmentManager fragmentManager, EmpDirInfoWebResponse empDirInfoWebResponse) {
        super(fragmentManager);
        this.empDirInfoWebResponse = empDirInfoWebResponse;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
     * fragment for the position, so each tab is usually built once.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                new PersonalInfoFragment();
                return PersonalInfoFragment.newInstance( empDirInfoWebResponse);

            case 1:
                new LeavesTripsFragment();
                return LeavesTripsFragment.newInstance( empDirInfoWebResponse);
            case 2:
                new CompensationFragment();
                return CompensationFragment.newInstance( empDirInfoWebResponse);
            case 3:

                new AssetsFragment();
                return AssetsFragment.newInstance( empDirInfoWebResponse);
        }
        // Positions outside 0 to 3 return null, and getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }

}
