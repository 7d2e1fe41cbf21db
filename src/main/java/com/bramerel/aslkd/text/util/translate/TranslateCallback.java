/*
 * Receives a service answer; errors default to a toast of the message.
 */
package com.bramerel.aslkd.text.util.translate;

public interface TranslateCallback {
    void onSuccess(String resultText);

    default void onError(String message) {
        TranslateCallbacks.onError(this, message);
    }
}
