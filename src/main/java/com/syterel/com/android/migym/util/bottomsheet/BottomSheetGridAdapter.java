/*
 * Feeds a grid RecyclerView from one BottomSheetData whose parallel lists are read at the same
 * index: labels, icons, package names and class names. Each row shows a label and an icon
 * drawable, and a tap on either view reports that row's package name and class name to the
 * OnBottomSheetItemSelected passed in. The item count comes from the label list, so every other
 * list needs at least as many entries.
 */
package com.syterel.com.android.migym.util.bottomsheet;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syterel.com.migym.memberme.databinding.LayoutBottomSheetRowBinding;

public class BottomSheetGridAdapter extends RecyclerView.Adapter<BottomSheetGridAdapter.ViewHolder> {

    private final BottomSheetData mData;
    private final OnBottomSheetItemSelected itemSelected;

    public BottomSheetGridAdapter(BottomSheetData dataModels, OnBottomSheetItemSelected itemSelected) {
        mData = dataModels;
        this.itemSelected = itemSelected;
    }

    /**
     * Keeps the inflated row binding so onBindViewHolder can reach the label and icon views
     * without looking them up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final LayoutBottomSheetRowBinding binding;

        public ViewHolder(LayoutBottomSheetRowBinding binding) {

            super(binding.getRoot());
            this.binding = binding;
        }

        LayoutBottomSheetRowBinding getBinding() {
            return binding;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.getBinding().textViewTitleName.setText(mData.getArrayLabels().get(position));
        holder.getBinding().layoutContainer.setImageDrawable(mData.getIconsList().get(position));

        // The listeners read holder.getAdapterPosition() when tapped rather than the bound
        // position, so a row that has moved reports its current entry.
        holder.getBinding().textViewTitleName.setOnClickListener(view ->
                itemSelected.onSelectedPackageName(mData.getPackageNameList().get(holder.getAdapterPosition()), mData.getClassNameList().get(holder.getAdapterPosition())));

        holder.getBinding().layoutContainer.setOnClickListener(view ->
                itemSelected.onSelectedPackageName(mData.getPackageNameList().get(holder.getAdapterPosition()), mData.getClassNameList().get(holder.getAdapterPosition())));
    }

    @Override
    public BottomSheetGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent with attachToParent false gives the row its layout params
        // and leaves adding the view to the RecyclerView.
        LayoutBottomSheetRowBinding binding = LayoutBottomSheetRowBinding.inflate(inflater, parent, false);
        return new BottomSheetGridAdapter.ViewHolder(binding);
    }

    /**
     * Reads the item-id list at the same index used for the labels and icons.
     */
    public int getItem(int position) {
        return mData.getArrayItemId().get(position);
    }

    @Override
    public int getItemCount() {
        return mData.getArrayLabels().size();
    }
}
