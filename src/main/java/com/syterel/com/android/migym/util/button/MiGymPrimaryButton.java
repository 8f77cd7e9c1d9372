/*
 * Draws a primary action button that uses the app's font resource and takes its colors from the
 * gym configuration. Each constructor applies the font and then the branded colors, and stores the
 * background and text colors in fields. setEnabled reads those fields: enabling re-applies them as
 * a colored drawable, and disabling paints a darker background. setBackgroundAndTextColor replaces
 * the stored pair, so a later enable restores the new colors.
 */
package com.syterel.com.android.migym.util.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.color.schemes.button.PrimaryButtonColoScheme;
import com.syterel.com.android.migym.util.factory.MiGymViewFactory;
import com.syterel.com.migym.memberme.R;

public class MiGymPrimaryButton extends AppCompatButton {

    /**
     * Factor applied to the HSV value channel when the button is disabled; 0.8 keeps 80% of the
     * brightness.
     */
    private static final float DARKENED_PERCENT = 0.8f;

    private int backgroundColor;
    private int textColor;

    public MiGymPrimaryButton(Context context) {
        super(context);

        Typeface avenirNextTypeface = ResourcesCompat.getFont(context, R.font.migym_font);

        setTypeface(avenirNextTypeface);

        setBrandedBackgroundAndTextColors();
    }

    public MiGymPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface avenirNextTypeface = ResourcesCompat.getFont(context, R.font.migym_font);

        setTypeface(avenirNextTypeface);

        setBrandedBackgroundAndTextColors();
    }

    public MiGymPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Typeface avenirNextTypeface = ResourcesCompat.getFont(context, R.font.migym_font);

        setTypeface(avenirNextTypeface);

        setBrandedBackgroundAndTextColors();
    }

    public void disable() {

        setEnabled(false);
    }

    public void enable() {

        setEnabled(true);
    }

    /**
     * Works in HSV so only brightness changes while hue and saturation stay the same. For example,
     * a background with value 1.0 becomes 0.8, and one with value 0.5 becomes 0.4.
     */
    private int getDarkenedBackgroundColor() {

        float[] hsvBackgroundColorArray = new float[3];
        Color.colorToHSV(backgroundColor, hsvBackgroundColorArray);

        hsvBackgroundColorArray[2] *= DARKENED_PERCENT;

        return Color.HSVToColor(hsvBackgroundColorArray);
    }

    /**
     * Sets a plain background color rather than the factory drawable that
     * setBackgroundAndTextColor uses. It also turns off all-caps so labels show exactly as
     * written.
     */
    private void setBrandedBackgroundAndTextColors() {

        GymConfig config = GymConfig.getInstance();

        backgroundColor = PrimaryButtonColoScheme.getPrimaryButtonBackgroundColor(config);
        textColor = PrimaryButtonColoScheme.getPrimaryButtonForegroundColor(config);

        setBackgroundColor(backgroundColor);
        setTextColor(textColor);

        setAllCaps(false);
    }

    /**
     * Stores both colors before applying them so that setEnabled(true) can restore them later. The
     * background becomes a colored drawable built by the view factory.
     */
    public void setBackgroundAndTextColor(int backgroundColor, int textColor) {

        this.backgroundColor = backgroundColor;

        setBackground(MiGymViewFactory.createColoredButtonDrawable(backgroundColor));

        if (textColor == Color.WHITE) {

            setTextColor(Color.WHITE);
            this.textColor = Color.WHITE;
        }
        else {

            setTextColor(textColor);
            this.textColor = textColor;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        if (enabled) {

            setBackgroundAndTextColor(backgroundColor, textColor);
        }
        else {

            setBackgroundColor(getDarkenedBackgroundColor());
        }
    }
}
