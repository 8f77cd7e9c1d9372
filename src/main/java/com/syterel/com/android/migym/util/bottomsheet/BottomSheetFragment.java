/*
 * Shows a bottom sheet dialog with a four-column grid of items from a BottomSheetData and an
 * optional title, and passes the package name and class path of a tapped item back to the caller's
 * OnBottomSheetItemSelected. The three-argument constructor stores the context, data and callback.
 * onCreateView inflates the binding, and onViewCreated then sets up the grid and title, attaching
 * a BottomSheetGridAdapter only when data is present.
 */
package com.syterel.com.android.migym.util.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syterel.com.migym.memberme.databinding.LayoutBottomSheetBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    private Context mContext;
    private BottomSheetData bottomSheetDataModels;
    private OnBottomSheetItemSelected itemSelected;
    private LayoutBottomSheetBinding binding;


    public BottomSheetFragment() {
    }

    /**
     * These values are held only in fields, not in arguments, so only an instance built with this
     * constructor has them; the no-argument constructor leaves all three null.
     */
    public BottomSheetFragment(Context context, BottomSheetData bottomSheetDataModels, OnBottomSheetItemSelected itemSelected) {
        this.mContext = context;
        this.bottomSheetDataModels = bottomSheetDataModels;
        this.itemSelected = itemSelected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {

        // The grid has four columns. The title is set only when both the data and its title are
        // non-null; otherwise the layout's own text stays.
        binding.bottomSheetRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (bottomSheetDataModels != null && bottomSheetDataModels.getTitle() != null)
            binding.bottomSheetTitleTextView.setText(bottomSheetDataModels.getTitle());
    }

    private void setupViewData() {
        // The adapter forwards each tap to the callback given to this fragment, so that callback
        // must be non-null by the time a cell is tapped.
        BottomSheetGridAdapter adapter = new BottomSheetGridAdapter(bottomSheetDataModels, (packageName, classPath) -> {
            itemSelected.onSelectedPackageName(packageName, classPath);
        });
        binding.bottomSheetRecyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = LayoutBottomSheetBinding.inflate(getLayoutInflater());
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the binding that onCreateView set, so it runs here. It runs even without
        // data, while the adapter is attached only when data exists.
        initViews();
        if (bottomSheetDataModels != null) {
            setupViewData();
        }
    }

}
