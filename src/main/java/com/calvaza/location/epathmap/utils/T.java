package com.calvaza.location.epathmap.utils;

import android.widget.Toast;

import com.calvaza.epathmap.EpathMapSDK;

/**
 * Short toasts on the application context the SDK was started with.
 */
public class T {

    public static void showShort(int resId) {
        Toast.makeText(EpathMapSDK.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String message) {
        Toast.makeText(EpathMapSDK.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
