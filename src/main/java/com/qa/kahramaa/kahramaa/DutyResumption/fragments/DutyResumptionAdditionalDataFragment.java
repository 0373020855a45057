/*
 * Collects travel and symptom details for a duty resumption request and submits them to the
 * employee web service. The request bean given to newInstance is stored in the fragment arguments
 * and read back in onViewCreated. calculateDutyResumption fills it from the chosen countries, the
 * picked arrival date and six symptom check boxes, then asks for confirmation before
 * initiateDutyResumption sends it. Chosen countries exist both as rows in a flow layout and as
 * names in a HashSet, which addCountry and deleteCountry keep in step. The server reply is mapped
 * onto a typed response whose error code and request number decide which dialog or message
 * appears.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanInitiateDutyResumptionWithAdditionalData;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.DutyResSubmitWebResponse;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.SymptomsDetails;
import com.qa.kahramaa.kahramaa.R;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment is itself the click listener for the views registered in setListeners, and helpers
 * it calls without declaring them, such as webServiceEmployee, prefHelper and the loading calls,
 * come from BaseFragment.
 */
public class DutyResumptionAdditionalDataFragment extends BaseFragment
{
    @InjectView(R.id.tv_btn_submit) private TextView tv_btn_submit;
    @InjectView(R.id.checkBox_fever) private CheckBox checkBox_fever;
    @InjectView(R.id.checkBox_cough) private CheckBox checkBox_cough;
    @InjectView(R.id.checkBox_sore) private CheckBox checkBox_sore;
    @InjectView(R.id.checkBox_runny) private CheckBox checkBox_runny;
    @InjectView(R.id.checkBox_difficult) private CheckBox checkBox_difficult;
    @InjectView(R.id.checkBox_short) private CheckBox checkBox_short;
    @InjectView(R.id.et_entry_date) private AnyEditTextView et_entry_date;
    @InjectView(R.id.tv_countries_visited) private AnyTextView tv_countries_visited;
    @InjectView(R.id.country_layout) private FlowLayout country_layout;
    @InjectView(R.id.coordinatorLayout) private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.add_country) private ImageView add_country;

    /**
     * Pinned to Locale.US so the digits in the dd/MM/yyyy text keep the same form whatever the
     * device language.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;

    /**
     * Argument key that newInstance writes and onViewCreated reads, so both must use this same
     * constant.
     */
    public static String DR_DATA = "DR_DATA";
    /**
     * Request bean being built; it is null until onViewCreated runs and is only completed when the
     * form passes validation.
     */
    BeanInitiateDutyResumptionWithAdditionalData data;
    /**
     * Names of the selected countries, mirroring the visible rows; validation and submission read
     * from this set, not from the layout.
     */
    HashSet<String> countries;

    /**
     * Builds the fragment with the bean in its arguments bundle rather than a field, so it is
     * available again after the fragment is re-created by the system.
     */
    public static DutyResumptionAdditionalDataFragment newInstance(BeanInitiateDutyResumptionWithAdditionalData data)
    {
        DutyResumptionAdditionalDataFragment fragment = new DutyResumptionAdditionalDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DR_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_duty_resume_additional_data, null);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.dutyrequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        data = (BeanInitiateDutyResumptionWithAdditionalData) getArguments().getSerializable(DR_DATA);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // With no input type the soft keyboard does not open, so the date can only be entered
        // through the picker opened by a click.
        et_entry_date.setInputType(InputType.TYPE_NULL);
        // A new empty set is made each time the view is created, so selections are rebuilt from
        // nothing along with the fresh layout.
        countries = new HashSet<>();
    }

    @Override
    protected void setListeners()
    {
        tv_btn_submit.setOnClickListener(this);
        et_entry_date.setOnClickListener(this);
        tv_countries_visited.setOnClickListener(this);
        add_country.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Any clicked view whose id has no case here is ignored.
        switch (v.getId())
        {
            case R.id.tv_btn_submit:
                calculateDutyResumption();
                break;

            case R.id.et_entry_date:
                showDates();
                break;

            case R.id.add_country:
                openCountryPicker();
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void showDates()
    {
        // The picker opens preset to today's date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener()
        {

            // monthOfYear is zero-based, as Calendar.set expects, so it is passed on unchanged;
            // choosing the fifth day of the third month gives month index 2 and text starting
            // 05/03/.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                et_entry_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The picker only allows dates from 30 days before to 30 days after today; earlier or
        // later days cannot be chosen.
        Calendar minCalDate = Calendar.getInstance();
        minCalDate.add(Calendar.DATE, -30);
        Calendar maxCalDate = Calendar.getInstance();
        maxCalDate.add(Calendar.DATE, 30);

        fromDatePickerDialog.getDatePicker().setMinDate(minCalDate.getTimeInMillis());
        fromDatePickerDialog.getDatePicker().setMaxDate(maxCalDate.getTimeInMillis());
        fromDatePickerDialog.show();
    }

    private void openCountryPicker()
    {
        final CountryPicker picker = CountryPicker.newInstance("Select Country");

        // listener
        picker.setListener(new CountryPickerListener()
        {
            @Override
            public void onSelectCountry(String name, String code, String dialCode,
                                        int flagDrawableResID)
            {
                // The picker is closed first so the new row is visible as soon as the country is
                // added.
                picker.dismiss();
                addCountry(name);
            }
        });

        picker.show(getDockActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    /**
     * Method add view for selected items
     *
     * @param countryName name of the selected country
     */
    public void addCountry(final String countryName)
    {
        // A name already in the set returns early, so picking the same country twice never adds a
        // second row.
        if (countries != null && countries.contains(countryName)) {
            return;
        }
        LayoutInflater vi = (LayoutInflater) getDockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = vi.inflate(R.layout.country_item_view, null);
        AnyTextView tv_country = (AnyTextView) rowView.findViewById(R.id.tv_country);
        tv_country.setText(countryName);
        ImageView delete = (ImageView) rowView.findViewById(R.id.iv_country_delete);
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteCountry(rowView, countryName);
            }
        });
        // Inserting at childCount - 1 places each new row just before the layout's last child,
        // keeping that last view at the end; on an empty layout the index is -1, which adds the
        // row at the end.
        country_layout.addView(rowView, country_layout.getChildCount() - 1);
        // The placeholder text is hidden once at least one country row exists.
        tv_countries_visited.setVisibility(View.GONE);

        if (countries != null) {
            countries.add(countryName);
        }
    }

    /**
     * Called from a row's delete icon with that row and its country name, so the view and the set
     * entry are dropped together.
     */
    public void deleteCountry(View deletedItemView, String country) {
        // The row is hidden, not removed, so it stays in the layout as an invisible child.
        deletedItemView.setVisibility(View.GONE);
        if (countries != null) {
            // The set keeps each name once, and a country already in it gets no second row.
            countries.remove(country);
            // When the last name is removed the placeholder text is shown again.
            if (countries.size() < 1) {
                tv_countries_visited.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Validates the form, copies its values into the bean and asks for confirmation; nothing is
     * sent until the user presses OK.
     */
    private void calculateDutyResumption()
    {
        // At least one country and a non-empty date are required; the symptom boxes may all be
        // unchecked.
        if(countries != null && countries.size() > 0 && !et_entry_date.getText().toString().isEmpty())
        {
            // The set's toString looks like "[A, B]", so trimming the first and last character
            // leaves "A, B"; the order of names follows the HashSet, not the order they were
            // picked.
            String countriesStr = countries.toString();
            data.setCountryDetails(countriesStr.substring(1,countriesStr.length()-1));
            data.setArrivalDate(et_entry_date.getText().toString());
            // This path only runs with countries chosen, so overseas travel is always set to true
            // here.
            data.setOverseasTravelled(true);
            data.setSymptomsDetails(new SymptomsDetails(
                    checkBox_fever.isChecked(),
                    checkBox_cough.isChecked(),
                    checkBox_sore.isChecked(),
                    checkBox_runny.isChecked(),
                    checkBox_difficult.isChecked(),
                    checkBox_short.isChecked()
            ));

            // Confirmation dialog: OK starts the submission, Cancel just closes it.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String positiveText = getString(R.string.ok);
            String negativeText = getString(R.string.cancel);
            alertDialogBuilder.setTitle(getString(R.string.dutyrequest));
            alertDialogBuilder.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));

            alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    initiateDutyResumption();
                }
            });


            alertDialogBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();

            // Touching outside the dialog does not close it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
        else
        {
            // The snackbar is skipped if the fragment is no longer attached, since getString would
            // need an attached fragment.
            if (getDockActivity() != null && isAdded())
            {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Sends the bean and turns the reply into one of several dialogs, or a snackbar when the call
     * fails or the reply cannot be read.
     */
    private void initiateDutyResumption()
    {
        loadingStarted();
        // A new service instance is created for each submission.
        webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.initiateDutyResumption(data, new Callback<Object>()
        {
            @Override
            public void success(Object o, Response response)
            {
                // The loading indicator is cleared first, in both callbacks, so it stops whatever
                // the outcome.
                loadingFinished();
                // Writing the untyped body back to JSON and parsing it again maps it onto the
                // fields of DutyResSubmitWebResponse.
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                DutyResSubmitWebResponse dutyResumWebResponse = gson.fromJson(jsonResponse, DutyResSubmitWebResponse.class);
                try
                {
                    // Parsing as double then truncating accepts codes such as "0" and "0.0", both
                    // giving 0; a null or non-numeric code throws and ends in the catch block
                    // below.
                    if (Double.valueOf(Double.parseDouble(dutyResumWebResponse.getErrorCode())).intValue() == 0)
                    {
                        // On success the data field holds the request number; text that is not a
                        // plain integer, such as "12.0", throws and ends in the catch block.
                        int requestID = Integer.parseInt(dutyResumWebResponse.getData());
                        // A positive number means the request was created and is shown in the
                        // success message.
                        if(requestID > 0)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.dutyrequest));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.dutresumptionsuccess)+requestID);
                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // OK leaves this screen by popping the activity's back stack
                                    // with popBackStackTillEntry(1).
                                    getDockActivity().popBackStackTillEntry(1);
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        else if(requestID == -10)
                        {
                            // Result -10 shows its own message and keeps the user on this form.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.dutyrequest));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.dutyresumptioncase1));
                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        else if(requestID == -20)
                        {
                            // Result -20 shows its own message and keeps the user on this form.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.dutyrequest));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.dutyresumptioncase2));
                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        else if(requestID == -30)
                        {
                            // Result -30 shows its own message and keeps the user on this form.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.dutyrequest));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.dutyresumptionccase3));
                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        else
                        {
                            // Any other number, including zero and other negatives, shows a
                            // generic failure with that number; OK leaves the screen, Cancel
                            // stays.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getResources().getString(R.string.dutyrequest));
                            alertDialogBuilder.setMessage(getResources().getString(R.string.requestfail )+ " " + requestID);
                            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Checked because the activity may be gone by the time the
                                    // button is pressed.
                                    if (getDockActivity() != null)
                                    {
                                        getDockActivity().popBackStackTillEntry(1);
                                    }
                                }
                            });
                            alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                    //Error occurs from backend side
                    else
                    {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.dutyrequest));

                        // With an application language of "en" the English message is shown; any
                        // other setting uses getARErrorMessage.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        {
                            alertDialogBuilder.setMessage(dutyResumWebResponse.getENErrorMessage());
                        }
                        else
                        {
                            alertDialogBuilder.setMessage(dutyResumWebResponse.getARErrorMessage());
                        }

                        alertDialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
                catch (Exception e)
                {
                    // Parsing failures in the reply end here and show a general unsuccessful
                    // message, only while the fragment is still attached.
                    if (getDockActivity() != null && isAdded())
                    {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // Network or HTTP failures show the same unsuccessful message as an unreadable
                // reply.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
