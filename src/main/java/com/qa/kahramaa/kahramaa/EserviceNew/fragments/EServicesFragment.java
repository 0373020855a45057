/*
 * Shows a fixed list of customer e-services and routes each tap to the matching request screen or
 * to a dialog. onViewCreated sets up the title bar and the list layout, then getStaticEServices
 * builds ten EServicesInfoCustom entries, binds them through EServiceRecyclerViewAdapter and
 * registers one click listener. That listener picks a localized description and then dispatches on
 * the entry's ID string. Most IDs open a fragment only when a matching flag from
 * prefHelper.getCustomerEmployeeFlag() is enabled, and otherwise a not-available dialog appears.
 * The entry with an empty ID calls requestEzab instead, and its asynchronous callback hands the
 * parsed response to showPinNo, which opens the Ezab screen or reports that none was found.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.EServiceRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServicesInfoCustom;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPIN;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPINWebResponse;
import com.qa.kahramaa.kahramaa.Ezab.fragments.EzabRequestFragment;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EServicesFragment extends BaseFragment{
    /**
     * Bundle key under which newInstance stores the service list passed to it.
     */
    public static String ESERVICES = "eservices";
    @InjectView(R.id.e_services_list)
    RecyclerView e_services_list;
    /**
     * Built in getStaticEServices over items; the click listener registered on it holds all the
     * routing logic of this fragment.
     */
    EServiceRecyclerViewAdapter rvAdapter;
    private LinearLayoutManager lLayout;
    /**
     * Refers to the same list object as eServiceInfos once getStaticEServices runs; the click
     * handler looks entries up in it by adapter position.
     */
    private ArrayList<EServicesInfoCustom> items;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<EServicesInfoCustom> eServiceInfos;

    /**
     * Creates the fragment and stores the given list in its arguments under ESERVICES with
     * putSerializable, so its elements must be serializable if the arguments are ever saved.
     */
    public static EServicesFragment newInstance(ArrayList<EServicesInfoCustom> mEServices) {
        EServicesFragment frag = new EServicesFragment();
        Bundle args = new Bundle();
        args.putSerializable (EServicesFragment.ESERVICES, mEServices);
        frag.setArguments (args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eservice_list, null);
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars: blue background, the e-service subheading,
        // back button shown, header image and settings button hidden, footer hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // A LinearLayoutManager built from a context defaults to vertical orientation, so the
        // service rows stack top to bottom.
        lLayout = new LinearLayoutManager(getDockActivity());
        // The list built below always has ten entries and never changes size after it is set.
        e_services_list.setHasFixedSize(true);
        e_services_list.setLayoutManager(lLayout);

        // Called last so the list already has its layout manager when the adapter is attached; it
        // runs on every view creation, rebuilding the list and its listener from scratch.
        getStaticEServices();

    }

    /**
     * Row taps do not arrive here; they come through the adapter's OnItemClickListener registered
     * in getStaticEServices.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {

    }

    /**
     * Builds the fixed service entries in display order, attaches them to the list and installs
     * the click routing. The second constructor argument lines up with the IDs the click handler
     * tests, for example the Qatari exemption entry carries "2". The Ezab entry has an empty ID,
     * which matches none of the numbered cases and so falls through to the final else branch.
     */
    private void getStaticEServices()
    {
        eServiceInfos = new ArrayList<>();
        // Read once here and captured by the click listener, so the move-out and move-in branches
        // see the user as it was when the list was built, whereas the Ezab branch reads prefHelper
        // again on each tap.
        ConUserInfoWebResponse user = prefHelper.getConUser();

        eServiceInfos.add(new EServicesInfoCustom("ezab_icon","", getString(R.string.ezab),
                getString(R.string.ezab), ""));
        eServiceInfos.add(new EServicesInfoCustom("move_out_icon","11",getString(R.string.moveoutsettleaccount),getString(R.string.moveoutsettleaccount),getString(R.string.settlehint)));
        eServiceInfos.add(new EServicesInfoCustom("qatari_icon_big","2",getString(R.string.qatari_exemption),getString(R.string.qatari_exemption),getString(R.string.qatari_exemption)));
        eServiceInfos.add(new EServicesInfoCustom("update_premise_icon","5",getString(R.string.updatepremisetype),getString(R.string.updatepremisetype), ""));
        eServiceInfos.add(new EServicesInfoCustom("meter_complains_icon","7",getString(R.string.metercomplains),getString(R.string.metercomplains), ""));
        eServiceInfos.add(new EServicesInfoCustom("remove_meter_icon","9",getString(R.string.requestremovemeter),getString(R.string.requestremovemeter),getString(R.string.ownerhint)));
        eServiceInfos.add(new EServicesInfoCustom("meter_reading","4",getString(R.string.meterreadingcorrection),getString(R.string.meterreadingcorrection), ""));
        eServiceInfos.add(new EServicesInfoCustom("other_icon","10",getString(R.string.otherrequest),getString(R.string.otherrequest), ""));
        eServiceInfos.add(new EServicesInfoCustom("new_owner_icon","12",getString(R.string.registernewowner), getString(R.string.registernewowner), ""));
        eServiceInfos.add(new EServicesInfoCustom("move_in_icon","16",getString(R.string.moveinmovetonewpremises),getString(R.string.moveinmovetonewpremises),getString(R.string.moveinhint)));

        // Adapter positions map straight to the order of the add calls above: position 0 is Ezab,
        // position 2 is the Qatari exemption.
        items = eServiceInfos;
        rvAdapter = new EServiceRecyclerViewAdapter(getDockActivity(), items);
        rvAdapter.notifyDataSetChanged();
        e_services_list.setAdapter(rvAdapter);

        rvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {

                // Looks up the tapped entry by the position the adapter reports.
                EServicesInfoCustom eService = items.get (position);

                // The description follows the app language: "en" in any letter case selects
                // getServiceDescEN, and any other language value selects getServiceDescAR.
                // getIsqatari() must not return null, because isEmpty is called on it directly.
                String mEServiceDescription = "";
                if(!eService.getIsqatari().isEmpty()) {
                    // if case of qatari exemption set based on the language selected
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        mEServiceDescription = eService.getServiceDescEN();
                    } else {
                        mEServiceDescription = eService.getServiceDescAR();
                    }
                } else {
                    if (prefHelper.getApplicationLanguage ().equalsIgnoreCase ("en")) {
                        mEServiceDescription = eService.getServiceDescEN();
                    }else {
                        mEServiceDescription = eService.getServiceDescAR();
                    }
                }

                // Only taps reported with the row's ll_detail view act; a tap with any other view
                // id is ignored.
                if (item.getId() == R.id.ll_detail) {
                    // The flag-gated branches (IDs 2, 4, 5, 7, 9 and 12) share one pattern: read
                    // the matching enable flag from
                    // prefHelper.getCustomerEmployeeFlag().getData(), open the screen through
                    // addDockableFragment if it is set, and otherwise call showDisabledDialog.
                    if (eService.getID().equalsIgnoreCase("2")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_QatariExemption_C()) {
                            // The Qatari exemption screen is opened without the ID or the
                            // description.
                            getDockActivity().addDockableFragment(
                                    QatariExemptionPersonalDetails.newInstance()
                            );
                        } else {
                            showDisabledDialog();
                        }

                    } else if (eService.getID().equalsIgnoreCase("4")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableReadingcorrC()) {
                            getDockActivity().addDockableFragment(
                                    EServiceMeterReadingCorrectionFragment.newInstance(eService.getID(), mEServiceDescription)
                            );
                        } else {
                            showDisabledDialog();
                        }
                    } else if (eService.getID().equalsIgnoreCase("5")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableUpdateprmisC()) {
                            getDockActivity().addDockableFragment(
                                    EServiceUpdatePremiseFragment.newInstance(eService.getID(), mEServiceDescription)
                            );
                        } else {
                            showDisabledDialog();
                        }
                    } else if (eService.getID().equalsIgnoreCase("7")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableMetercompC()) {
                            getDockActivity().addDockableFragment(
                                    EServiceMeterComplaintsFragment.newInstance(eService.getID(), mEServiceDescription)
                            );
                        } else {
                            showDisabledDialog();
                        }
                    } else if (eService.getID().equalsIgnoreCase("9")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableMeterdeomliC()) {
                            getDockActivity().addDockableFragment(
                                    EServiceMeterRemoveFragment.newInstance(eService.getID(), mEServiceDescription)
                            );
                        } else {
                            showDisabledDialog();
                        }
                    } else if (eService.getID().equalsIgnoreCase("10")) {
                        // ID "10" is the only numbered service opened with no flag or user check.
                        getDockActivity().addDockableFragment(
                                EServiceOtherRequestFragment.newInstance(eService.getID(), mEServiceDescription)
                        );
                    } else if (eService.getID().equalsIgnoreCase("11")) {
                        // Move-out needs a stored user with data and an enable flag read through
                        // the dock activity's prefHelper; if either check fails, the not-available
                        // dialog is built inline.
                        if(user != null && user.getData()!= null)
                        {
                            if(getDockActivity().prefHelper.getCustomerEmployeeFlag().getData().getEnableMovein())
                            {
                                getDockActivity().addDockableFragment(
                                        MoveOutHomeFragment.newInstance(false));
                            }else {

                                // Same title, message and button as the dialog in
                                // showDisabledDialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString( R.string.eservice));
                                builder.setMessage(getResources().getString( R.string.service_not_available));
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                // Touching outside does not close the dialog; the OK button
                                // dismisses it.
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        }else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString( R.string.eservice));
                            builder.setMessage(getResources().getString( R.string.service_not_available));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else if (eService.getID().equalsIgnoreCase("12")) {
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableRegnewoC()) {
                            getDockActivity().addDockableFragment(EServiceRegisterNewOwnerFragment.newInstance(eService.getID(), mEServiceDescription));
                        } else {
                            showDisabledDialog();
                        }
                    } else if (eService.getID().equalsIgnoreCase("16")) {
                        // Move-in applies the same two checks as move-out, using the user captured
                        // when the list was built.
                        if(user != null && user.getData() != null)
                        {
                            if(getDockActivity().prefHelper.getCustomerEmployeeFlag().getData().getEnableMovein())
                            {
                                getDockActivity().addDockableFragment(
                                        MoveInPersonalDetails.newInstance ());
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString( R.string.eservice));
                                builder.setMessage(getResources().getString( R.string.service_not_available));
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString( R.string.eservice));
                            builder.setMessage(getResources().getString( R.string.service_not_available));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        // The request starts only for a user with data. Otherwise the failure
                        // dialog is shown.
                        if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                            // Reached by the Ezab entry, whose empty ID matches none of the
                            // branches above.
                            requestEzab(prefHelper.getConUser().getData().getQID());
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString( R.string.eservice));
                            // This dialog uses the request-failed message rather than
                            // not-available, since without a user there is no QID to send.
                            builder.setMessage(getString(R.string.requestunsuccess));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the not-available dialog only while the fragment has an activity and is added, because
     * getResources and getString throw IllegalStateException on a detached fragment.
     */
    private void showDisabledDialog() {
        if(getDockActivity() != null && isAdded())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString( R.string.eservice));
            builder.setMessage(getResources().getString( R.string.service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Starts the loading indicator, then sends the QID asynchronously. Every path through the
     * callbacks ends the indicator, directly on failure and inside showPinNo on success.
     */
    public void requestEzab(String qid)
    {
        loadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "","");
        BeanVerificationQIDWithPIN mBeanVerificationQIDWithPIN = new BeanVerificationQIDWithPIN(qid);

        consumer.verificationQIDWithPIN(mBeanVerificationQIDWithPIN, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The callback is typed Object, so Gson delivers the body as generic JSON
                // structures; writing it back to JSON and parsing it again yields the typed
                // response.
                BeanVerificationQIDWithPINWebResponse webResponse = gson.fromJson(gson.toJson(o),BeanVerificationQIDWithPINWebResponse.class);
                // Any exception while showing the result, including one from a detached fragment,
                // is caught inside showPinNo.
                showPinNo(webResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // The indicator is stopped before the attachment check so it ends even when the
                // fragment has gone; the snackbar needs an attached fragment for getString.
                loadingFinished();
                if(getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Ends loading first, outside the try, so the indicator stops whatever happens below.
     */
    private void showPinNo(BeanVerificationQIDWithPINWebResponse webResponse) {
        loadingFinished();
        try {
            // Success means the response has data with a non-null PIN; null data or a null PIN
            // shows the no-Ezab-found dialog instead. The user passed on is read again from
            // prefHelper.
            if (webResponse.getData() != null && webResponse.getData().getPin() != null) {
                // if success then show EzabRequestFragment
                getDockActivity().addDockableFragment(
                        EzabRequestFragment.newInstance(prefHelper.getConUser(), webResponse, false));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String mDialogButtonLabel = getString(R.string.dialog_ok);
                builder.setTitle(getString(R.string.eservice));
                builder.setMessage(getResources().getString(R.string.noezabfound));
                builder.setPositiveButton(mDialogButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } catch (Exception e) {
            // Any exception from the steps above, for example a null response, ends in the
            // request-failed snackbar, shown only while the fragment is still attached.
            if(getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }
}
