/*
 * Wraps a picked item's Uri and turns it into a readable file path for recognition.
 */
package com.bramerel.aslkd.text.entity;

import android.content.ContentResolver;
import android.net.Uri;

import com.bramerel.aslkd.text.App;
import com.bramerel.aslkd.text.util.translate.Translator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaModel {
    private final Uri uri;

    public MediaModel(Uri uri) {
        this.uri = uri;
    }

    /** A file path the app can read: a content:// item is first copied into the app's cache. */
    public String getPath() {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Each call copies into the same cache file "picked", replacing the previous content.
        File file = new File(App.getContext().getCacheDir(), "picked");
        try {
            Translator.copy(App.getContext().getContentResolver().openInputStream(uri), new FileOutputStream(file));
        } catch (IOException e) {
            // On failure the partial file is removed; the path is returned either way.
            file.delete();
        }
        return file.getPath();
    }
}
