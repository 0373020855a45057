/*
 * Base fragment for screens hosted by MainActivity. On creation it stores the app language in a
 * static field shared by every fragment and builds the two web-service clients. Once the view
 * exists, it hands the activity's title and footer bars to overridable hooks, hides the soft
 * keyboard and calls the subclass's setListeners. Loading indicators and bar access go through the
 * host activity, so these helpers need the fragment attached to a MainActivity. On detach, the
 * support library's child fragment manager field is cleared by reflection.
 */
package com.qa.kahramaa.kahramaa.Base.fragments.abstracts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.google.inject.Inject;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;

import java.lang.reflect.Field;

import roboguice.fragment.RoboFragment;

public abstract class BaseFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Static and public, so all fragments read one value; each fragment's onCreate overwrites it
     * with the current preference.
     */
    public static String systemLanguage;

    protected final String TAG = "Fragment";

    protected WebServiceConsumer   webServiceConsumer;
    protected WebServiceEmployee   webServiceEmployee;

    @Inject
    protected BasePreferenceHelper prefHelper;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only after super.onCreate, where the RoboGuice fragment base injects members, so
        // prefHelper is set by this point.
        systemLanguage = prefHelper.getApplicationLanguage();

        // Runs during onCreate so both clients exist before the view is built and setListeners
        // runs.
        createClient();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both casts require the host to be MainActivity; any other DockActivity throws
        // ClassCastException here.
        setTitleBar(((MainActivity) getDockActivity()).titleBar);
        setFooterBar(((MainActivity) getDockActivity()).footerBar);

        getDockActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Called last so a subclass's listeners can rely on the title and footer hooks having
        // already run.
        setListeners();
    }

    /**
     * Empty default; subclasses override it to set up the shared title bar for their screen.
     */
    public void setTitleBar(TitleBar titleBar){

    }

    /**
     * Default shows the footer, so a subclass that wants it hidden must override without calling
     * super.
     */
    public void setFooterBar(FooterBar footerBar){
        footerBar.showFooterBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This method is used to define any required listeners for this fragment
     * depending on the views you are using.
     */
    protected abstract void setListeners();

    protected void createClient() {
        webServiceEmployee = WebServiceFactory.getInstanceWithBasicGsonConversionEmp();
        webServiceConsumer = WebServiceFactory.getInstanceWithBasicGsonConversionCons();
    }

    /**
     * Upper-cases the first character and every character after a space, lower-cases the rest and
     * keeps spaces; for example "hello WORLD" becomes "Hello World". An empty string returns "",
     * and null throws NullPointerException at length().
     */
    public static String toCamelCase(String init) {
        if (init.length() == 0)
            return "";

        String ret = "" + Character.toUpperCase(init.charAt(0));

        for (int i = 1; i < init.length(); ++i) {
            char _char = init.charAt(i);
            if (init.charAt(i - 1) == ' ')
                ret += Character.toUpperCase(_char);
            else
                ret += Character.toLowerCase(_char);
        }

        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // Start loading
    @SuppressLint("NewApi")
    protected void loadingStarted() {
        // getActivity returns null while detached, so the call is skipped then instead of
        // throwing.
        if (getDockActivity() != null && getMainActivity() != null) {
            getDockActivity().onLoadingStarted();
        } else if (getDockActivity() != null && getMainActivity() != null) {
            getDockActivity().onLoadingStarted();
        }
    }

    // Stop loading
    protected void loadingFinished() {
        if (getDockActivity() != null && getMainActivity() != null) {
            getDockActivity().onLoadingFinished();
        } else if (getDockActivity() != null && getMainActivity() != null) {
            getDockActivity().onLoadingFinished();
        }
    }

    /**
     * Get DockActivty as context
     */
    protected DockActivity getDockActivity() {
        // Returns null while detached, and throws ClassCastException if the host does not extend
        // DockActivity.
        return ((DockActivity) getActivity());
    }

    public String getTrimmedText(String text) {
        // Null passes through unchanged rather than becoming an empty string.
        return text != null ? text.trim() : text;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Finds the support Fragment's private child-manager field by name and sets it to null
            // on this fragment. If no field has that name, the exception is rethrown unchecked and
            // detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected MainActivity getMainActivity(){
        return ((MainActivity) getActivity());
    }

    protected TitleBar getTitleBar(){
        // Needs an attached MainActivity; with no activity this throws NullPointerException.
        return getMainActivity().titleBar;
    }

    protected FooterBar getFooterBar(){
        return getMainActivity().footerBar;
    }

}
