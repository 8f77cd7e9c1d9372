/*
 * Builds its screen in code as a vertical column: the title and two messages as text lines in the
 * theme text colour, then an optional continue button. Every string takes a line, empty or not.
 * The click on the button looks up the fragment tagged "ReservationParentFragment" in the parent
 * fragment manager at that moment and calls toScheduleScreen on it.
 */
package com.syterel.com.android.migym.features.schedules.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.button.MiGymPrimaryButton;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.R;

/**
 * The outcome of a booking or wait-list change; continue returns, through the flow's
 * ReservationParentFragment, to the screen the flow started from.
 */
public class ConfirmReservationFragment extends Fragment {
    /**
     * Raw pixels, since setPadding takes pixels, not dp. The same value pads the column's edges
     * and the gap below each text line.
     */
    private static final int PADDING = 32;
    private String title = "";
    private String messageOne = "";
    private String messageTwo = "";
    private boolean showContinueButton = true;

    /**
     * The framework re-creates fragments through a public no-argument constructor. Here every text
     * stays empty and the continue button shows.
     */
    public ConfirmReservationFragment() {
    }

    public ConfirmReservationFragment(String title, String messageOne, String messageTwo, boolean showContinueButton) {
        this.title = title;
        this.messageOne = messageOne;
        this.messageTwo = messageTwo;
        this.showContinueButton = showContinueButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(PADDING, PADDING, PADDING, PADDING);
        layout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        // An empty string still adds a TextView with its bottom padding.
        // MembershipRequiredMessageFragment passes "" for both messages, so two blank, padded
        // lines follow its title.
        for (String text : new String[]{title, messageOne, messageTwo}) {
            TextView textView = new TextView(getActivity());
            textView.setText(text);
            textView.setTextColor(GymConfig.getInstance().getThemeTextColor());
            textView.setPadding(0, 0, 0, PADDING);
            layout.addView(textView);
        }
        if (showContinueButton) {
            MiGymPrimaryButton continueButton = new MiGymPrimaryButton(getActivity());
            continueButton.setText(R.string.continue_text);
            // The tag must match the one the flow used when it added its parent fragment. If no
            // fragment has that tag, or it is not a ReservationParentFragment, the click throws.
            continueButton.setOnClickListener(view -> ((ReservationParentFragment) getParentFragmentManager()
                    .findFragmentByTag("ReservationParentFragment")).toScheduleScreen());
            layout.addView(continueButton);
        }
        return layout;
    }
}
