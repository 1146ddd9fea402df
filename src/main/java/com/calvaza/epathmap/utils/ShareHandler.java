package com.calvaza.epathmap.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares through the apps of the device.
 */
public class ShareHandler {

    /**
     * Opens the SMS composer with the text as the message body.
     */
    public void shareToMsg(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
