/*
 * Holds a bottom sheet's title and its items as parallel lists: entry i of each list gives the
 * label, icon, package name, class name and id of one item, so all lists need the same length and
 * order. The lists are stored and returned as given, so later changes made through any reference
 * show through.
 */
package com.syterel.com.android.migym.util.bottomsheet;

import android.graphics.drawable.Drawable;

import java.util.List;

/** The bottom sheet's title and its items as parallel lists, one entry per item. */
public class BottomSheetData {
    private final String title;
    private final List<String> arrayLabels;
    private final List<Drawable> iconsList;
    private final List<String> packageNameList;
    private final List<String> classNameList;
    private final List<Integer> arrayItemId;

    public BottomSheetData(String title, List<String> arrayLabels, List<Drawable> iconsList, List<String> packageNameList,
                           List<String> classNameList, List<Integer> arrayItemId) {
        this.title = title;
        this.arrayLabels = arrayLabels;
        this.iconsList = iconsList;
        this.packageNameList = packageNameList;
        this.classNameList = classNameList;
        this.arrayItemId = arrayItemId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getArrayLabels() {
        return arrayLabels;
    }

    public List<Drawable> getIconsList() {
        return iconsList;
    }

    public List<String> getPackageNameList() {
        return packageNameList;
    }

    public List<String> getClassNameList() {
        return classNameList;
    }

    public List<Integer> getArrayItemId() {
        return arrayItemId;
    }
}
