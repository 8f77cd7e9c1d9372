/*
 * A listener that receives the package name and class path of the chosen item.
 */
package com.syterel.com.android.migym.util.bottomsheet;

public interface OnBottomSheetItemSelected {
    void onSelectedPackageName(String packageName, String classPath);
}
