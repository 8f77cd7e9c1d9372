/*
 * Gives a RecyclerView a vertical linear layout, adds a divider on request, and returns the same
 * view.
 */
package com.syterel.com.android.migym.util.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerviewUtil {

    /** A vertical list, with a divider between rows when asked. */
    public static RecyclerView initializeRecyclerView(RecyclerView recyclerView, Context context, boolean showDivider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (showDivider) {
            // Each call with true adds another decoration rather than replacing one already there.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        return recyclerView;
    }
}
