/*
 * A button that takes its background and text colours from the gym's branding config when built,
 * and shows a darker shade of that background while disabled. Every constructor sets the font and
 * then applies the branded colours, which must come first because setEnabled reads the stored
 * background colour to restore or darken it.
 */
package com.syterel.com.android.migym.util.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.color.schemes.button.SecondaryButtonColorScheme;
import com.syterel.com.migym.memberme.R;

public class MiGymSecondaryButton extends AppCompatButton {
    /**
     * Factor applied to the HSV value (brightness) channel: 0.8 keeps 80% of it, so a value of 1.0
     * becomes 0.8.
     */
    private static final float DARKENED_PERCENT = 0.8f;

    private int backgroundColor;

    public MiGymSecondaryButton(Context context) {
        super(context);
        setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    public MiGymSecondaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    public MiGymSecondaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.migym_font));
        setBrandedBackgroundAndTextColors();
    }

    /**
     * Converts to HSV, scales only the value channel and converts back, so hue and saturation stay
     * the same and only brightness drops.
     */
    private int getDarkenedBackgroundColor() {
        float[] hsvColor = new float[3];
        Color.colorToHSV(backgroundColor, hsvColor);
        hsvColor[2] = hsvColor[2] * DARKENED_PERCENT;
        return Color.HSVToColor(hsvColor);
    }

    private void setBrandedBackgroundAndTextColors() {
        GymConfig gymConfig = GymConfig.getInstance();

        // Kept in a field so setEnabled can restore it or derive the darker shade from it later.
        this.backgroundColor = SecondaryButtonColorScheme.getSecondaryButtonBackgroundColor(gymConfig);
        int textColor = SecondaryButtonColorScheme.getSecondaryButtonForegroundColor(gymConfig);

        setBackgroundColor(this.backgroundColor);
        setTextColor(textColor);
        setAllCaps(false);
    }

    public void disable() {
        this.setEnabled(false);
    }

    public void enable() {
        this.setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The darker shade is always computed from the stored branded colour, not the current one,
        // so disabling twice does not darken twice.
        setBackgroundColor(enabled ? backgroundColor : getDarkenedBackgroundColor());
    }

}
