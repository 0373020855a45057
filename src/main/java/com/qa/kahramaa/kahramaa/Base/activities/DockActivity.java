package com.qa.kahramaa.kahramaa.Base.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.inject.Inject;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;

import roboguice.RoboGuice;
import roboguice.activity.RoboFragmentActivity;

/**
 * Hosts every screen as a fragment in R.id.main_container. Each docked fragment replaces the one
 * below it and goes on the back stack, so entry 0 is the first screen and popping one entry
 * rebuilds the view of the screen under it.
 */
public abstract class DockActivity extends RoboFragmentActivity {

    static {
        // No annotation database is generated for this app, so RoboGuice must find injection
        // points by reflection. This has to happen before the first injector is built.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    /**
     * Injected in super.onCreate, so it is null until then.
     */
    @Inject
    public BasePreferenceHelper prefHelper;

    public abstract void onLoadingStarted();

    public abstract void onLoadingFinished();

    public void addDockableFragment(BaseFragment frag) {
        addDockableFragment(frag, false);
    }

    /**
     * With isAnimate the new screen fades in and the old one fades out, in both directions.
     * The transaction is committed, not executed at once, so calls made in a row (pop, then add)
     * run in order.
     */
    public void addDockableFragment(BaseFragment frag, boolean isAnimate) {
        String tag = frag.getClass().getSimpleName();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isAnimate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.main_container, frag, tag).addToBackStack(tag).commit();
    }

    /**
     * Removes the top screen and shows the one below it.
     */
    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Pops entry entryIndex and every entry above it, keeping entries below it. With 0 the stack is
     * emptied, so the screen every caller adds next becomes the new first screen (the screen under
     * it is not rebuilt, e.g. the home's unlock gate). Nothing happens when the stack holds
     * entryIndex entries or fewer.
     */
    public void popBackStackTillEntry(int entryIndex) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() <= entryIndex) {
            return;
        }
        manager.popBackStack(manager.getBackStackEntryAt(entryIndex).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The screen now shown in the container, or null before the first one is docked.
     */
    public Fragment getLastAddedFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Back on the first screen closes the activity instead of leaving the container empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
