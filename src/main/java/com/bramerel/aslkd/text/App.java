/*
 * Keeps the running Application in a static field so code without a Context can reach it, and
 * copies plain text to the system clipboard.
 */
package com.bramerel.aslkd.text;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public void copy(String text) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
