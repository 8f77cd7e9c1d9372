/*
 * Small view helpers: hiding the soft keyboard, a light sans-serif typeface and a drawable lookup
 * by resource id.
 */
package com.syterel.com.android.migym.util.miscellaneous;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public class Utilities {

    /** Hides the soft keyboard that the view's window shows. */
    public static void checkKeyboardVisible(Context context, View view) {
        // getSystemService can return null, in which case nothing is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The window token ties the request to the view's window; flag 0 hides the keyboard in
            // every case.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Typeface getCustomFontsRobotoLight(Context context) {
        // The typeface comes from the system "sans-serif-light" family, not from a font file in
        // the app.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
