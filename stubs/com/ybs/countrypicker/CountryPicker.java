// Stand-in for the country picker library's CountryPicker (not served by the registry): a dialog
// listing the JDK's ISO countries by name (default locale, sorted); a tap hands the listener the
// name and ISO code. The JDK knows no dialling codes or flags, so those come back as "" and 0.
package com.ybs.countrypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("title", title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString("title"));
        }
        final TreeMap<String, String> codesByName = new TreeMap<>();
        for (String code : Locale.getISOCountries()) {
            codesByName.put(new Locale("", code).getDisplayCountry(), code);
        }
        final List<String> names = new ArrayList<>(codesByName.keySet());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    String name = names.get(position);
                    listener.onSelectCountry(name, codesByName.get(name), "", 0);
                }
            }
        });
        return list;
    }
}
