/*
 * Tints a progress bar's indeterminate animation in the brand colour and returns the same bar, so
 * the call can be chained.
 */
package com.syterel.com.android.migym.util.progressbar;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;

public class ProgressBarController {

    /** Tints the progress bar in the brand colour. */
    public static ProgressBar progressBarWithBrandColorAsBackground(ProgressBar progressBar) {
        // Only the indeterminate tint changes.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(MiGymColorUtil.brandColor()));
        return progressBar;
    }
}
