/*
 * Shows the details of one property handed in through the fragment arguments, and routes the user
 * from it to other screens. newInstance puts a PropertyInfo into the arguments, onViewCreated
 * reads it back into propertyInfo, and setData fills the views from it. onClick sends each tap to
 * one handler. Five of the handlers open another fragment only when the owner and tenant flags
 * allow it. The other handlers open a maps app, show the exemption tooltip, or open a dialog that
 * adds, edits or deletes the property description. The propertyInfo field is the only state they
 * share, and the description dialog writes the new description back into it.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.tooltip.Tooltip;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PropertyDescDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServicesFragment;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.MyPropertiesWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterReadingFragment;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class PropertiesDetailFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the property, and onViewCreated, which reads
     * it back; both sides must use the same key.
     */
    public static String PROPERTYINFO = "property_info";
    /**
     * Null until onViewCreated reads it from the arguments. The show* handlers and AddDescription
     * use it without a null check, so they rely on onViewCreated having run. AddDescription
     * updates its description in place after the dialog reports a change.
     */
    MyPropertiesWebResponse.PropertyInfo propertyInfo;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.imgProperty)
    ImageView imgProperty;
    @InjectView(R.id.exemptedIcon)
    ImageView exemptedIcon;
    @InjectView(R.id.tv_propertyName)
    AnyTextView tv_propertyName;
    @InjectView(R.id.tv_consum)
    AnyTextView tv_consum;
    @InjectView(R.id.tv_propertyAddress)
    AnyTextView tv_propertyAddress;
    @InjectView(R.id.tv_electric)
    AnyTextView tv_electric;
    @InjectView(R.id.tv_water)
    AnyTextView tv_water;
    @InjectView(R.id.tv_pin)
    AnyTextView tv_pin;
    @InjectView(R.id.tv_ownerName)
    AnyTextView tv_ownerName;
    @InjectView(R.id.tv_tenantName)
    AnyTextView tv_tenantName;
    @InjectView(R.id.tv_exempted)
    AnyTextView tv_exempted;

    @InjectView(R.id.ll_eservice)
    LinearLayout ll_eservice;
    @InjectView(R.id.ll_eservice_icn)
    ImageView ll_eservice_icn;
    @InjectView(R.id.ll_eservice_txt)
    TextView ll_eservice_txt;

    @InjectView(R.id.ll_consumption)
    LinearLayout ll_consumption;
    @InjectView(R.id.ll_consumption_icn)
    ImageView ll_consumption_icn;
    @InjectView(R.id.ll_consumption_txt)
    TextView ll_consumption_txt;


    @InjectView(R.id.ll_meter)
    LinearLayout ll_meter;
    @InjectView(R.id.ll_meter_icn)
    ImageView ll_meter_icn;
    @InjectView(R.id.ll_meter_txt)
    TextView ll_meter_txt;


    @InjectView(R.id.ll_certificate)
    LinearLayout ll_certificate;
    @InjectView(R.id.ll_certificate_icn)
    ImageView ll_certificate_icn;
    @InjectView(R.id.ll_certificate_txt)
    TextView ll_certificate_txt;


    @InjectView(R.id.ll_viewbill)
    LinearLayout ll_viewbill;
    @InjectView(R.id.ll_viewbill_icn)
    ImageView ll_viewbill_icn;
    @InjectView(R.id.ll_viewbill_txt)
    TextView ll_viewbill_txt;


    @InjectView(R.id.ll_location)
    LinearLayout ll_location;
    @InjectView(R.id.ll_location_icn)
    ImageView ll_location_icn;
    @InjectView(R.id.ll_location_txt)
    TextView ll_location_txt;
    @InjectView(R.id.rl_des_lay)
    LinearLayout rl_des_lay;

    public static PropertiesDetailFragment newInstance(MyPropertiesWebResponse.PropertyInfo propertyInfo) {
        PropertiesDetailFragment propFrag = new PropertiesDetailFragment();
        Bundle bundle = new Bundle();
        // The arguments Bundle keeps the property when the fragment is recreated, so PropertyInfo
        // must be Serializable for putSerializable to accept it.
        bundle.putSerializable(PROPERTYINFO, propertyInfo);
        propFrag.setArguments(bundle);
        return propFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Returns the inflated detail layout. All injected views below come from it, and setData,
        // setListeners and the handlers rely on them.
        return inflater.inflate(R.layout.fragment_property_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showBackButton();
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.myproperties));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The fragment must be built through newInstance; otherwise getArguments() returns null
        // and this line throws outside any try block. propertyInfo is assigned here, before
        // setData, because setData reads only this field.
        propertyInfo = (MyPropertiesWebResponse.PropertyInfo) getArguments().getSerializable(PROPERTYINFO);
        setData();
    }

    @Override
    protected void setListeners() {
        // Every view is given this fragment as its listener, so all taps go through onClick, which
        // tells them apart by view id.
        ll_eservice.setOnClickListener(this);
        ll_consumption.setOnClickListener(this);
        ll_meter.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        ll_viewbill.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        rl_des_lay.setOnClickListener(this);
        tv_exempted.setOnClickListener(this);
        exemptedIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // getConUser() is checked at both levels because the customer number sits two calls
            // deep. Any failure in logging the analytics event is caught and printed, so the
            // screen still resumes.
            if (prefHelper.getConUser() != null &&
                    prefHelper.getConUser().getData() != null) {

                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(),
                        getString(R.string.prop_detail),
                        prefHelper.getConUser().getData().getCustomerNumber());

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored. The description row opens the dialog in add mode with
        // empty text. The description text view opens it in edit mode with the text it currently
        // shows.
        switch (v.getId()) {
            case R.id.ll_eservice:
                showEServices();
                break;
            case R.id.ll_consumption:
                showConsumption();
                break;
            case R.id.ll_meter:
                showMeterReading();
                break;
            case R.id.ll_certificate:
                showCertificates();
                break;
            case R.id.ll_viewbill:
                showBills();
                break;
            case R.id.ll_location:
                showLocation();
                break;
            case R.id.exemptedIcon:
                exemptedAlert();
                break;
            case R.id.rl_des_lay:
                AddDescription(true,"");
                break;
            case R.id.tv_exempted:
                AddDescription(false,tv_exempted.getText().toString());
                break;
        }
    }

    /**
     * Fills every view from propertyInfo. The whole body sits in one try block, so an exception
     * part way through only prints a stack trace and leaves the remaining views as the layout
     * defines them. A null propertyInfo leaves the whole screen at layout defaults.
     */
    private void setData() {
        try {
            if (propertyInfo != null) {

                // Each text field is trimmed when present and shows "--" when null. A value of "
                // Villa " is shown as "Villa", and a null owner name as "--".
                tv_propertyName.setText(propertyInfo.getPropertyType() != null ? propertyInfo.getPropertyType().trim() : "--");
                tv_propertyAddress.setText(propertyInfo.getAreaName() != null ? propertyInfo.getAreaName().trim() : "--");
                tv_electric.setText(propertyInfo.getElecNo() != null ? propertyInfo.getElecNo().trim() : "--");
                tv_water.setText(propertyInfo.getWaterNumber() != null ? propertyInfo.getWaterNumber().trim() : "--");
                tv_pin.setText(propertyInfo.getPINNumber() != null ? propertyInfo.getPINNumber().trim() : "--");
                tv_ownerName.setText(propertyInfo.getOwnerName() != null ? propertyInfo.getOwnerName().trim() : "--");
                tv_tenantName.setText(propertyInfo.getTenantName() != null ? propertyInfo.getTenantName().trim() : "--");

                //set property icons
                if (propertyInfo.getPremTypeCode() != null && propertyInfo.getPremTypeCode().equalsIgnoreCase("0")) {
                    // Premise type codes "0" to "3" each pick one icon. A null code, or any other
                    // code such as "4", leaves the image the layout sets.
                    imgProperty.setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.apartment_icon));
                } else if (propertyInfo.getPremTypeCode() != null && propertyInfo.getPremTypeCode().equalsIgnoreCase("1")) {
                    imgProperty.setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.villa_icon));
                } else if (propertyInfo.getPremTypeCode() != null && propertyInfo.getPremTypeCode().equalsIgnoreCase("2")) {
                    imgProperty.setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.shop_icon));
                } else if (propertyInfo.getPremTypeCode() != null && propertyInfo.getPremTypeCode().equalsIgnoreCase("3")) {
                    imgProperty.setImageDrawable(ContextCompat.getDrawable(getDockActivity(), R.drawable.other_icon));
                }

                if (propertyInfo.getIsExempted() != null && propertyInfo.getIsExempted().trim().equalsIgnoreCase("True")) {
                    // The flag is trimmed and compared without case, so " TRUE " counts as
                    // exempted. Any other value, or null, hides the icon.
                    exemptedIcon.setVisibility(View.VISIBLE);
                } else {
                    exemptedIcon.setVisibility(View.GONE);
                }

                if(propertyInfo.getDescription()!=null&&!propertyInfo.getDescription().isEmpty()){
                    // A description that is not empty is shown in tv_exempted, and the add row is
                    // hidden. A null or empty description shows only the add row, so the user
                    // always sees exactly one of the two.
                    rl_des_lay.setVisibility(View.GONE);
                    tv_exempted.setVisibility(View.VISIBLE);
                    tv_exempted.setText(propertyInfo.getDescription());
                }else{
                    rl_des_lay.setVisibility(View.VISIBLE);
                    tv_exempted.setVisibility(View.GONE);
                }
                if (propertyInfo.getIsHighConsumption() != null && propertyInfo.getIsHighConsumption().trim().equalsIgnoreCase("True")) {
                    // The high consumption label follows the same trimmed, case-insensitive "True"
                    // test as the exemption flag.
                    tv_consum.setVisibility(View.VISIBLE);
                    tv_consum.setText(R.string.high_consumption);
                } else {
                    tv_consum.setVisibility(View.GONE);
                }
                // Show the exemption tooltip once, until the user closes it
                if(prefHelper.getPropertiesExemptedState()==false) {
                    // The tooltip shows automatically only while the stored exempted state is
                    // false and the property is exempted. Its close callback sets that state to
                    // true, so later visits to any property skip it.
                    if (propertyInfo.getIsExempted() != null && propertyInfo.getIsExempted().trim().equalsIgnoreCase("True")) {
                        // A touch anywhere closes the tooltip and consumes the touch. The width is
                        // capped at the full screen width, and fitToScreen keeps the tooltip
                        // inside the display.
                        Tooltip.ClosePolicy closePolicy = Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME;

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        Tooltip.make(
                                getDockActivity(),
                                new Tooltip.Builder(101)
                                        .anchor(exemptedIcon, Tooltip.Gravity.BOTTOM)
                                        .closePolicy(closePolicy, 0)
                                        .maxWidth(displayMetrics.widthPixels)
                                        .text(getString(R.string.payment_tooltip))
                                        .fitToScreen(true)
                                        .fadeDuration(500L)
                                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                        .withCallback(new Tooltip.Callback() {
                                            @Override
                                            public void onTooltipShown(Tooltip.TooltipView view) {
                                                // While the tooltip is open the icon swaps to its
                                                // close image, and onTooltipClose swaps it back.
                                                exemptedIcon.setImageResource(R.drawable.exempted_close);
                                            }

                                            @Override
                                            public void onTooltipHidden(Tooltip.TooltipView view) {

                                            }

                                            @Override
                                            public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
                                                exemptedIcon.setImageResource(R.drawable.exempted_icon);
                                                // Recording the state only on close means a tooltip
                                                // that never gets closed will show again the next
                                                // time this screen opens.
                                                prefHelper.setPropertiesExemptedState(true);
                                            }

                                            @Override
                                            public void onTooltipFailed(Tooltip.TooltipView view) {

                                            }
                                        })
                                        .withArrow(true)
                                        .withOverlay(false)
                                        .build()
                        ).show();
                    }
                }
                // Services are enabled for tenants, or when neither owner nor tenant flag is set
                if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                    // Worked cases of the access test: IsOwnerTenant "true" passes. IsOwner
                    // "false" with IsOwnerTenant "false" passes. IsOwner "true" with IsOwnerTenant
                    // "false" fails. If either flag is null, this block is skipped, so the alphas
                    // stay as the layout sets them. The five show* handlers repeat this exact
                    // test, so any change must be made in all six places.
                    if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {

                        // Full opacity marks the five service shortcuts as usable. The location
                        // shortcut is never dimmed, because showLocation does not check access.
                        ll_eservice_icn.setAlpha(1f);
                        ll_eservice_txt.setAlpha(1f);

                        ll_consumption_icn.setAlpha(1f);
                        ll_consumption_txt.setAlpha(1f);

                        ll_meter_icn.setAlpha(1f);
                        ll_meter_txt.setAlpha(1f);

                        ll_certificate_icn.setAlpha(1f);
                        ll_certificate_txt.setAlpha(1f);

                        ll_viewbill_icn.setAlpha(1f);
                        ll_viewbill_txt.setAlpha(1f);
                    } else {

                        // Dimming to 0.3 is only visual and the rows stay clickable. A tap on a
                        // dimmed row reaches its show* handler, which repeats the access test and
                        // shows the not-tenant snackbar.
                        ll_eservice_icn.setAlpha(0.3f);
                        ll_eservice_txt.setAlpha(0.3f);

                        ll_consumption_icn.setAlpha(0.3f);
                        ll_consumption_txt.setAlpha(0.3f);

                        ll_meter_icn.setAlpha(0.3f);
                        ll_meter_txt.setAlpha(0.3f);

                        ll_certificate_icn.setAlpha(0.3f);
                        ll_certificate_txt.setAlpha(0.3f);

                        ll_viewbill_icn.setAlpha(0.3f);
                        ll_viewbill_txt.setAlpha(0.3f);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are only printed, so a partly filled screen raises no message for the user.
            ex.printStackTrace();
        }
    }

    private void showEServices() {
        try {
            // A null flag is treated the same as failing the access test, so both branches show
            // the same not-tenant snackbar.
            if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {
                    getDockActivity().addDockableFragment(new EServicesFragment());
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

            }

        } catch (Exception e) {
            // Any exception, such as one from a null propertyInfo, becomes a generic
            // request-failed snackbar, and no fragment is added.
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void showConsumption() {
        try {
            if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {
                    // The customer number is turned into a String by concatenating it with an
                    // empty string. This call matches the one in showBills except for the
                    // "consumption" argument in fifth place. A missing logged-in user throws here
                    // and reaches the catch below.
                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance(prefHelper.getConUser().getData().getCustomerNumber()+"", propertyInfo.getElecNo(), prefHelper.getConUser().getData().getQID(), propertyInfo.getBillNumber(),"consumption","",null));

                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

            }

        } catch (Exception e) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void showMeterReading() {
        try {
            if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {
                    // Opens self meter reading for this property's parent number. The boolean true
                    // is passed through unchanged.
                    getDockActivity().addDockableFragment(SelfMeterReadingFragment.newInstance(true,
                            propertyInfo.getParentNumber()));
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

            }

        } catch (Exception e) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void showCertificates() {
        try {
            if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {
                    // Unlike the bill screens, this one gets the cached list of electricity
                    // numbers from preferences rather than this property's own number, together
                    // with the user's QID and email.
                    getDockActivity().addDockableFragment(CustomerCertificateFragmentNew
                            .newInstance(prefHelper.getConUser().getData().getQID(), prefHelper.getCacheElecNoList(), "", prefHelper.getConUser().getData().getEmail(), "L"));

                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

            }

        } catch (Exception e) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void showBills() {
        try {
            if (propertyInfo.getIsOwner() != null && propertyInfo.getIsOwnerTenant() != null) {
                if (propertyInfo.getIsOwnerTenant().equalsIgnoreCase("true")||(propertyInfo.getIsOwner().equalsIgnoreCase("false")&&propertyInfo.getIsOwnerTenant().equalsIgnoreCase("false")) ) {
                    // Same arguments as showConsumption, but with an empty fifth argument in place
                    // of "consumption".
                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance(prefHelper.getConUser().getData().getCustomerNumber()+"", propertyInfo.getElecNo(), prefHelper.getConUser().getData().getQID(), propertyInfo.getBillNumber(),"","",null));
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.nottenant), Snackbar.LENGTH_LONG, null, null);

            }

        } catch (Exception e) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void showLocation() {
        try {
            // Both coordinates are parsed before any check. A value that is not a number throws
            // NumberFormatException and leads to the location alert dialog. Other failures, such
            // as a null coordinate, fall to the generic dialog further down.
            Double lat = Double.valueOf(propertyInfo.getLatitude());
            Double longi = Double.valueOf(propertyInfo.getLongitude());
            // The map opens only when both coordinates are non-zero. If either parses to 0, the
            // tap does nothing and shows no message.
            if(lat!=0&longi!=0){
                String mPropertyType = propertyInfo.getPropertyType();
                // Builds a standard geo URI with a labelled query and zoom level 16. With lat
                // 25.3, longi 51.5 and type Villa, Uri.encode gives q=25.3%2C51.5(Villa), and the
                // full URI is geo:25.3,51.5?q=25.3%2C51.5(Villa)&z=16.
                Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + longi + "?q=" + Uri.encode(lat + "," + longi + "(" + mPropertyType + ")") + "&z=" + 16);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // If no installed app can handle the view intent, startActivity throws
                // ActivityNotFoundException, and the generic catch shows the request-failed
                // dialog.
                getDockActivity().startActivity(mapIntent);
            }

        }catch (NumberFormatException e){
            // Unparseable coordinates get a titled alert explaining the location problem. The
            // dialog closes only through its OK button, because touches outside are ignored.
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String dialog_ok = getString(R.string.dialog_ok);
            String dialog_message = getString(R.string.myproperties_location_alert);
            builder.setTitle(R.string.kahramaa);
            builder.setMessage(dialog_message);
            builder.setPositiveButton(dialog_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog box_sent = builder.create();
            box_sent.setCanceledOnTouchOutside(false);
            box_sent.show();
        }catch (Exception e){
            // Any other failure gets an untitled request-failed dialog that closes the same way.
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String dialog_ok = getString(R.string.dialog_ok);
            String dialog_message = getString(R.string.requestunsuccess);
            builder.setMessage(dialog_message);
            builder.setPositiveButton(dialog_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

            AlertDialog box_sent = builder.create();
            box_sent.setCanceledOnTouchOutside(false);
            box_sent.show();

        }

    }

    private void exemptedAlert() {
        // Shows the same tooltip that setData shows on first visit. Its close callback only
        // restores the icon and never writes the exempted state, so tapping the icon shows the
        // tooltip every time.
        Tooltip.ClosePolicy closePolicy = Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        Tooltip.make(
                getDockActivity(),
                new Tooltip.Builder(101)
                        .anchor(exemptedIcon, Tooltip.Gravity.BOTTOM)
                        .closePolicy(closePolicy, 0)
                        .maxWidth(displayMetrics.widthPixels)
                        .text(getString(R.string.payment_tooltip))
                        .fitToScreen(true)
                        .fadeDuration(500L)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .withCallback(new Tooltip.Callback() {
                            @Override
                            public void onTooltipShown(Tooltip.TooltipView view) {
                                exemptedIcon.setImageResource(R.drawable.exempted_close);
                            }

                            @Override
                            public void onTooltipHidden(Tooltip.TooltipView view) {

                            }

                            @Override
                            public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
                                exemptedIcon.setImageResource(R.drawable.exempted_icon);

                            }

                            @Override
                            public void onTooltipFailed(Tooltip.TooltipView view) {

                            }
                        })
                        .withArrow(true)
                        .withOverlay(false)
                        .build()
        ).show();
    }

    /**
     * Opens the description dialog. isAdd is true with empty text for a new description, and false
     * with the current text when editing. The dialog reports its outcome as one string through the
     * IMessage listener.
     */
    private void AddDescription(boolean isAdd,String des){
        final PropertyDescDialog propertyDescDialog = new PropertyDescDialog(getDockActivity(),propertyInfo,isAdd,des);
        // The dialog is shown only while this fragment is visible and attached to an activity. A
        // tap at any other time does nothing.
        if (propertyDescDialog != null && !propertyDescDialog.isVisible() && getDockActivity() != null && isVisible()) {
            propertyDescDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    // A null or empty message is ignored and leaves the dialog open. Otherwise
                    // "false" means failure, "deleted" means the description was removed, and any
                    // other string is the saved description text. Each of the three outcomes
                    // dismisses the dialog.
                    if(message != null && !message.isEmpty()) {
                        if ("false".equalsIgnoreCase(message)) {
                            // On failure the screen switches to the add row and a request-failed
                            // snackbar is shown, but propertyInfo's description is not changed.
                            tv_exempted.setVisibility(View.GONE);
                            rl_des_lay.setVisibility(View.VISIBLE);
                            propertyDescDialog.dismiss();
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        } else if ("deleted".equalsIgnoreCase(message)) {
                            // After a delete, the add row is shown again and the description is
                            // cleared to "". That way a later setData, or the next tap, sees no
                            // description.
                            tv_exempted.setVisibility(View.GONE);
                            rl_des_lay.setVisibility(View.VISIBLE);
                            propertyDescDialog.dismiss();
                            propertyInfo.setDescription("");
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialog_ok = getString(R.string.dialog_ok);
                            String dialog_message = getString(R.string.requestsuccessfull);
                            String dialog_title = getString(R.string.myproperties);
                            builder.setTitle(dialog_title);
                            builder.setMessage(dialog_message);
                            builder.setPositiveButton(dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog box_sent = builder.create();
                            box_sent.setCanceledOnTouchOutside(false);
                            box_sent.show();
                        } else {
                            // Any other message is the saved text. It is shown in place of the add
                            // row and stored in propertyInfo, so the next edit starts from it. For
                            // example, a message of "Rented to family" becomes the visible
                            // description.
                            rl_des_lay.setVisibility(View.GONE);
                            tv_exempted.setVisibility(View.VISIBLE);
                            tv_exempted.setText(message);
                            propertyDescDialog.dismiss();
                            propertyInfo.setDescription(message);
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialog_ok = getString(R.string.dialog_ok);
                            String dialog_message = getString(R.string.requestsuccessfull);
                            String dialog_title = getString(R.string.myproperties);
                            builder.setTitle(dialog_title);
                            builder.setMessage(dialog_message);
                            builder.setPositiveButton(dialog_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog box_sent = builder.create();
                            box_sent.setCanceledOnTouchOutside(false);
                            box_sent.show();
                        }
                    }
                }
            });
            // Checks the activity a second time, because the dialog is shown through the
            // activity's fragment manager.
            if (getDockActivity() != null)
                propertyDescDialog.show(getDockActivity().getFragmentManager(), "");

        }
    }
}
