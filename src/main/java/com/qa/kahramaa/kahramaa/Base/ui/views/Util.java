package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves and applies a custom typeface for text views from an asset path given in XML, keeping a
 * static path-to-typeface map shared by every view so each successfully loaded font file is
 * created only once per process.
 */
public class Util {

    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public Util(BasePreferenceHelper basePreferenceHelper) {
    }

    public static void setTypeface(AttributeSet attrs, TextView v) {
        Context context = v.getContext();
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.AnyTextView);

        // Index 0 of the AnyTextView styleable holds the font file name, appended to the
        // assets_fonts_folder string to form the asset path.
        String typefaceAssetPath = values.getString(0);

        Typeface typeface;
        if (typefaceCache.containsKey(typefaceAssetPath)) {
            typeface = typefaceCache.get(typefaceAssetPath);
            v.setTypeface(typeface);
        } else {
            try {
                typeface =
                        Typeface.createFromAsset(v.getContext().getAssets(),
                                context.getString(R.string.assets_fonts_folder) + typefaceAssetPath);
            } catch (Exception ex) {
                // A failed load is logged and not cached, so later views with the same path try
                // again; the TypedArray is still recycled before returning.
                Log.v(context.getString(R.string.app), String.format(context.getString(R.string.typeface_not_found), typefaceAssetPath));
                values.recycle();
                return;
            }
            typefaceCache.put(typefaceAssetPath, typeface);
            v.setTypeface(typeface);
        }

        values.recycle();
    }
}
