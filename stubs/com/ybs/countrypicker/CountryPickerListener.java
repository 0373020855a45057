// Stand-in for the country picker library's CountryPickerListener (not served by the registry).
package com.ybs.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
