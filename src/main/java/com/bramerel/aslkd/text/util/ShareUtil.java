/*
 * Opens the system chooser titled "分享到" to send plain text to any app that accepts ACTION_SEND.
 */
package com.bramerel.aslkd.text.util;

import android.content.Context;
import android.content.Intent;

public final class ShareUtil {
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
