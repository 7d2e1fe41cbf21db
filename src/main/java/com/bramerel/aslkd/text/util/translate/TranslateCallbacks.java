/*
 * Default error handling for TranslateCallback: shows the message as a short toast with the
 * application context.
 */
package com.bramerel.aslkd.text.util.translate;

import android.widget.Toast;

import com.bramerel.aslkd.text.App;

public final class TranslateCallbacks {
    public static void onError(TranslateCallback callback, String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
