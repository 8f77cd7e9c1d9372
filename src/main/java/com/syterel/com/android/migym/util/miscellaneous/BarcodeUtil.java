package com.syterel.com.android.migym.util.miscellaneous;

public class BarcodeUtil {

    /** Whether the member number holds only letters and digits, as a barcode can show it. */
    public static boolean isAlpha(String memberNumber) {
        return memberNumber.matches("[A-Za-z0-9]+");
    }
}
