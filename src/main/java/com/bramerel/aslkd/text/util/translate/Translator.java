/*
 * Sends translation and text-recognition requests over HTTP to the configured server on one
 * background thread and runs each answer's callback on the main thread. translate and recognize
 * only build a path and, for recognition, a body file; request performs the call, and copy moves
 * the bytes.
 */
package com.bramerel.aslkd.text.util.translate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bramerel.aslkd.text.App;
import com.bramerel.aslkd.text.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The client of the translation service at the setting "server_url". */
public final class Translator {
    /** One thread, so that answers come back in the order asked. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void translate(LifecycleOwner owner, String text, String from, String to, TranslateCallback callback) {
        // Only the text is URL-encoded, so "Hola mundo" becomes "q=Hola%20mundo"; from and to are
        // appended as given.
        request(owner, "/translate?from=" + from + "&to=" + to + "&q=" + Uri.encode(text), null, callback);
    }

    /** 识别图片中的文字 */
    public static void recognize(LifecycleOwner owner, File picture, TranslateCallback callback) {
        request(owner, "/ocr", picture, callback);
    }

    /** Answers on the main thread, unless the owner is destroyed by then. */
    private static void request(LifecycleOwner owner, String path, File body, TranslateCallback callback) {
        Context context = App.getContext();
        // Read on every request, so a changed setting applies to the next call; the string
        // resource is the default.
        String server = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Runnable answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                // Asking for output turns the request into a POST carrying the file; without a
                // body it stays a GET.
                if (body != null) {
                    connection.setDoOutput(true);
                    copy(new FileInputStream(body), connection.getOutputStream());
                }
                // Only 200 counts as success; any other status passes the error stream's text to
                // onError.
                boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(ok ? connection.getInputStream() : connection.getErrorStream(), out);
                String text = out.toString("UTF-8");
                answer = ok ? () -> callback.onSuccess(text) : () -> callback.onError(text);
            } catch (IOException e) {
                // Connection failures report a message prefixed with "请求失败：", shown by the default
                // onError as a toast.
                answer = () -> callback.onError("请求失败：" + e.getMessage());
            }
            // A final copy, since the lambda below cannot capture the reassigned local.
            Runnable result = answer;
            main.post(() -> {
                // DESTROYED ranks below CREATED, so the answer is dropped for a destroyed owner.
                if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    result.run();
                }
            });
        });
    }

    /** Copies in to out and closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            for (int count; (count = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, count);
            }
        }
    }
}
