/*
 * Loads fonts/<name>.ttf from the app's assets the first time a name is requested, keeps the
 * typeface in a static map keyed by that name for later calls, and applies it to the view.
 */
package com.amazon.afe.app.databinding;

import android.databinding.BindingAdapter;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Binding adapter that sets a text view's typeface from the fonts in assets/fonts.
 */
public class FontAdapter {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    @BindingAdapter("font")
    public static void setFont(TextView view, String fontName) {
        Typeface typeface = TYPEFACES.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName + ".ttf");
            TYPEFACES.put(fontName, typeface);
        }
        view.setTypeface(typeface);
    }
}
