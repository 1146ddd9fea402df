/*
 * A thin wrapper that sends error messages to Android's log under the given tag.
 */
package com.calvaza.location.epathmap.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
