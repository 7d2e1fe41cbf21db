/*
 * Asks a picker of openable content for one item of the requested MIME type and wraps the answer
 * in a PickerMediaResult that carries the caller's request code.
 */
package com.bramerel.aslkd.text.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.Collections;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    /**
     * Stored by createIntent and read by parseResult, so one instance serves one request at a
     * time.
     */
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.requestCode;
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input.mimeType);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        // A cancel, a missing Intent or missing data give picker false and an empty list.
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            return new PickerMediaResult(false, requestCode, Collections.emptyList());
        }
        return new PickerMediaResult(true, requestCode, Collections.singletonList(new MediaModel(intent.getData())));
    }
}
