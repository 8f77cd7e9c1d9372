/*
 * Every public builder starts from setupToolbar, which finds the toolbar by its id inside the
 * given AppBarLayout, sets the title and empties the menu. Only when applyThemeColors is true does
 * it also paint the bar background and title. The builders then add a back arrow or drawer icon
 * and zero, one or two always-shown actions through addAction, and return the same toolbar.
 * Navigation icons take the theme text colour whether or not applyThemeColors is set. The
 * two-action builder sets no navigation icon, so one left by an earlier setup of the same toolbar
 * stays.
 */
package com.syterel.com.android.migym.util.toolbar.controller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.R;

/**
 * Sets up the toolbar inside an AppBarLayout: its title, the back arrow or the drawer button, and
 * its action buttons. A null back listener makes the arrow act as the back key.
 */
public class ToolbarController {

    /**
     * Returns the toolbar typed as a View; the back arrow is set before the single action is
     * added.
     */
    public static View createToolbarWithBackArrowAndActionButton(AppBarLayout appBarLayout, String title, String actionText,
                                                                 Drawable actionIcon, View.OnClickListener actionListener,
                                                                 View.OnClickListener backListener, Activity activity,
                                                                 boolean applyThemeColors) {
        Toolbar toolbar = createToolbarWithTitleAndBackButton(appBarLayout, title, backListener, activity, applyThemeColors);
        addAction(toolbar, actionText, actionIcon, actionListener);
        return toolbar;
    }

    public static Toolbar createToolbarWithTitleAndBackButton(AppBarLayout appBarLayout, String title, View.OnClickListener backListener,
                                                              Activity activity, boolean applyThemeColors) {
        Toolbar toolbar = setupToolbar(appBarLayout, title, applyThemeColors);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // The icon is read back right after being set, so the tint lands on the arrow just
        // installed.
        toolbar.getNavigationIcon().setTint(GymConfig.getInstance().getThemeTextColor());
        // With a null listener the arrow calls the activity's onBackPressed.
        toolbar.setNavigationOnClickListener(backListener != null ? backListener : view -> activity.onBackPressed());
        return toolbar;
    }

    public static Toolbar createToolbarWithSingleActionButton(AppBarLayout appBarLayout, String title, String actionText,
                                                              Drawable actionIcon, View.OnClickListener actionListener,
                                                              Activity activity, DrawerLayout drawerLayout, boolean applyThemeColors) {
        Toolbar toolbar = createToolbarWithDrawerButton(appBarLayout, title, activity, drawerLayout, applyThemeColors);
        addAction(toolbar, actionText, actionIcon, actionListener);
        return toolbar;
    }

    public static Toolbar createToolbarWithMultipleActionButtons(AppBarLayout appBarLayout, String title, String firstActionText,
                                                                 View.OnClickListener firstActionListener, String secondActionText,
                                                                 View.OnClickListener secondActionListener, Activity activity,
                                                                 boolean applyThemeColors) {
        Toolbar toolbar = setupToolbar(appBarLayout, title, applyThemeColors);
        // Both actions are text only and go into the menu in argument order.
        addAction(toolbar, firstActionText, null, firstActionListener);
        addAction(toolbar, secondActionText, null, secondActionListener);
        return toolbar;
    }

    /** The title and a button that opens the drawer. */
    public static Toolbar createToolbarWithDrawerButton(AppBarLayout appBarLayout, String title, Activity activity,
                                                        DrawerLayout drawerLayout, boolean applyThemeColors) {
        Toolbar toolbar = setupToolbar(appBarLayout, title, applyThemeColors);
        DrawerArrowDrawable drawerIcon = new DrawerArrowDrawable(activity);
        drawerIcon.setColor(GymConfig.getInstance().getThemeTextColor());
        toolbar.setNavigationIcon(drawerIcon);
        // openDrawer with START needs a drawer view at the start edge of the DrawerLayout; without
        // one, DrawerLayout throws.
        toolbar.setNavigationOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        return toolbar;
    }

    private static Toolbar setupToolbar(AppBarLayout appBarLayout, String title, boolean applyThemeColors) {
        // The AppBarLayout must contain a view with the id toolbar; otherwise this is null and
        // setTitle fails.
        Toolbar toolbar = appBarLayout.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        // Clearing first means calling a builder again on the same toolbar replaces its actions
        // instead of adding to them.
        toolbar.getMenu().clear();
        if (applyThemeColors) {
            appBarLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
            toolbar.setTitleTextColor(GymConfig.getInstance().getThemeTextColor());
        }
        return toolbar;
    }

    private static void addAction(Toolbar toolbar, String text, Drawable icon, View.OnClickListener listener) {
        // The action texts take the chain's text colour, as the title and icons do.
        SpannableString title = new SpannableString(text);
        title.setSpan(new ForegroundColorSpan(GymConfig.getInstance().getThemeTextColor()), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        MenuItem item = toolbar.getMenu().add(title);
        if (icon != null) item.setIcon(icon);
        // ALWAYS keeps each action on the bar itself, never in the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(menuItem -> {
            // The listener receives the toolbar as the clicked view; returning true marks the
            // click as handled.
            listener.onClick(toolbar);
            return true;
        });
    }
}
