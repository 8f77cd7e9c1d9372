/*
 * Binds a list of class strings, each a category with an optional subcategory after the first
 * newline, to rows that can be toggled as favorites. The adapter keeps the caller's selected list
 * and changes it in place as rows are clicked. After each click it reports the change to a
 * FavoriteClassesListener and, when set, the new selected count to a FavoriteTitleUpdateListener.
 * Row colors come from ListItemColorScheme once, at construction, and selection is matched on the
 * full string, subcategory included.
 */
package com.syterel.com.android.migym.features.favorites.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteClassesListener;
import com.syterel.com.android.migym.features.favorites.interfaces.FavoriteTitleUpdateListener;
import com.syterel.com.android.migym.util.color.schemes.list.ListItemColorScheme;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FavoriteClassesItemRowBinding;

import java.util.ArrayList;
import java.util.List;

public class FavoriteClassesRecyclerAdapter extends RecyclerView.Adapter<FavoriteClassesRecyclerAdapter.MyViewHolder>
{
    private List<String> allClasses;
    /**
     * Holds the caller's list itself, not a copy, so toggles made here change that list; null is
     * replaced with an empty list.
     */
    private List<String> totalSelectedClasses;
    private final int backgroundColor;
    private final int textColor;
    private final int iconColor;
    private final int selectedViewBackgroundColor;
    private final int selectedViewTextColor;
    private final int selectedViewIconColor;
    /**
     * Shown in place of null, empty, "Others" or "Null" (any case) category names.
     */
    private final String unknownActivityLabel;
    private FavoriteClassesListener classesListener;
    private FavoriteTitleUpdateListener favoriteTitleUpdateListener;

    /**
     * classesListener is called on every click without a null check, so it must be set here or
     * through setListener before rows are clicked.
     */
    public FavoriteClassesRecyclerAdapter(List<String> classesList, List<String> selectedClasses, FavoriteClassesListener classesListener, String unknownActivityLabel)
    {
        allClasses = classesList;
        totalSelectedClasses = selectedClasses;
        if(selectedClasses == null)
        {
            totalSelectedClasses = new ArrayList<>();
        }
        backgroundColor = ListItemColorScheme.getBackgroundColor();
        textColor = ListItemColorScheme.getTextColor();
        iconColor = ListItemColorScheme.getIconColor();
        selectedViewBackgroundColor = ListItemColorScheme.getSelectedViewBackgroundColor();
        selectedViewTextColor = ListItemColorScheme.getSelectedViewTextColor();
        selectedViewIconColor = ListItemColorScheme.getSelectedViewIconColor();

        //Label shown for missing or generic categories
        this.unknownActivityLabel = unknownActivityLabel;
        this.classesListener = classesListener;
    }

    private void addOrRemoveClassesToSelectedList(boolean addClicked, String selectedString)
    {
        if(addClicked)
        {
            // The contains check keeps the list free of duplicates, so the single remove below
            // clears the entry.
            if(!totalSelectedClasses.contains(selectedString))
            {
                totalSelectedClasses.add(selectedString);
            }
        }
        else
        {
            totalSelectedClasses.remove(selectedString);
        }
    }

    private String getCategoryName(String categoryName)
    {
        // Example: "others" and "" both return unknownActivityLabel, and "Yoga" comes back as
        // "Yoga". The null check comes first so the string calls never run on null.
        if(categoryName == null || categoryName.equalsIgnoreCase("Others") || categoryName.equalsIgnoreCase("Null") || categoryName.isEmpty())
        {
            return unknownActivityLabel;
        }
        return categoryName;
    }

    private void setupRowViewBackground(boolean addClicked, View view, MyViewHolder myViewHolder)
    {
        if(addClicked)
        {
            setupSelectedRowViewBackground(view, myViewHolder);
        }
        else
        {
            setupUnSelectedRowViewBackground(view, myViewHolder);
        }
    }

    private void setupSelectedRowViewBackground(View view, MyViewHolder myViewHolder)
    {
        myViewHolder.binding.favoriteLocationsStarImage.setImageResource(R.drawable.favorite_star_filled);
        view.setBackgroundColor(selectedViewBackgroundColor);
        myViewHolder.binding.favoriteLocationsStarImage.setColorFilter(selectedViewIconColor);
        myViewHolder.binding.categoryName.setTextColor(selectedViewTextColor);
        myViewHolder.binding.subcategoryName.setTextColor(selectedViewTextColor);
    }

    private void setupUnSelectedRowViewBackground(View view, MyViewHolder myViewHolder)
    {
        view.setBackgroundColor(backgroundColor);
        myViewHolder.binding.favoriteLocationsStarImage.setImageResource(R.drawable.favorite_star_unfilled_depressed);
        myViewHolder.binding.favoriteLocationsStarImage.setColorFilter(iconColor);
        myViewHolder.binding.categoryName.setTextColor(textColor);
        myViewHolder.binding.subcategoryName.setTextColor(textColor);
    }

    /**
     * Rows are recycled, so every bind resets colors, the subcategory's visibility, the stored
     * string, the click listener and the selected styling.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position)
    {
        myViewHolder.binding.categoryName.setTextColor(textColor);
        myViewHolder.binding.subcategoryName.setTextColor(textColor);
        myViewHolder.binding.favoriteLocationsStarImage.setColorFilter(iconColor);
        String categoryAndSubcategory = allClasses.get(position);
        // Splits at the first newline. "Yoga\nHot Yoga" gives "Yoga" and "Hot Yoga", and "Cycle"
        // gives "Cycle" with an empty subcategory.
        String categoryName = categoryAndSubcategory.contains("\n") ?
                categoryAndSubcategory.substring(0, categoryAndSubcategory.indexOf("\n")) : categoryAndSubcategory;
        String subCategoryName = categoryAndSubcategory.contains("\n") ?
                categoryAndSubcategory.substring(categoryAndSubcategory.indexOf("\n") + 1) : "";

        categoryName = getCategoryName(categoryName);

        myViewHolder.binding.categoryName.setText(categoryName);
        // The subcategory is hidden when empty or equal to the shown category. "Yoga\nYoga" shows
        // one line, while "Others\nSpin" shows the unknown label over "Spin".
        if(!subCategoryName.isEmpty() && !categoryName.equals(subCategoryName))
        {
            myViewHolder.binding.subcategoryName.setVisibility(View.VISIBLE);
            myViewHolder.binding.subcategoryName.setText(subCategoryName);
        }
        else
        {
            myViewHolder.binding.subcategoryName.setVisibility(View.GONE);
        }

        // The click listener reads the string from the holder, so after recycling a click acts on
        // the row's current item, not the one bound first.
        myViewHolder.currentString = categoryAndSubcategory;
        setupRowClickListener(myViewHolder);
        setupRowViewBackground(isRowAlreadySelected(categoryAndSubcategory), myViewHolder.binding.mainLayoutview, myViewHolder);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches row views itself.
        FavoriteClassesItemRowBinding favoriteClassesItemRowBinding = FavoriteClassesItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(favoriteClassesItemRowBinding);
    }

    private boolean isRowAlreadySelected(String category)
    {
        return totalSelectedClasses.contains(category);
    }

    private void setupRowClickListener(MyViewHolder myViewHolder)
    {
        myViewHolder.binding.mainLayoutview.setOnClickListener(view ->
        {
            String currentCategory = myViewHolder.currentString;
            // The click flips the current state. Styling, list update, listener callback and count
            // happen in that order, so the reported count already includes this change.
            boolean addClicked = !isRowAlreadySelected(currentCategory);
            setupRowViewBackground(addClicked, myViewHolder.binding.mainLayoutview, myViewHolder);
            addOrRemoveClassesToSelectedList(addClicked, currentCategory);
            classesListener.favoriteClassSelected(addClicked, currentCategory);
            if(favoriteTitleUpdateListener != null)
            {
                favoriteTitleUpdateListener.selectedFavoriteListCount(totalSelectedClasses.size());
            }
        });
    }

    /**
     * Only swaps the reference; no notify call is made here.
     */
    public void addClassesList(List<String> allClasses)
    {
        this.allClasses = allClasses;
    }

    /**
     * Replaces the selection with the given list itself; null becomes an empty list, as in the
     * constructor.
     */
    public void addTotalSelectedClasses(List<String> totalSelectedClasses)
    {
        this.totalSelectedClasses = totalSelectedClasses;
        if(totalSelectedClasses == null)
        {
            this.totalSelectedClasses = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount()
    {
        return allClasses.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private final FavoriteClassesItemRowBinding binding;
        /**
         * Full unsplit item string of the row's last bind, used as the selection key on click.
         */
        private String currentString;

        public MyViewHolder(FavoriteClassesItemRowBinding favoriteClassesItemRowBinding)
        {
            super(favoriteClassesItemRowBinding.getRoot());
            binding = favoriteClassesItemRowBinding;
        }
    }

    public void setFavoriteTitleUpdateListener(FavoriteTitleUpdateListener favoriteTitleUpdateListener)
    {
        this.favoriteTitleUpdateListener = favoriteTitleUpdateListener;
    }

    public void setListener(FavoriteClassesListener classesListener)
    {
        this.classesListener = classesListener;
    }
}
