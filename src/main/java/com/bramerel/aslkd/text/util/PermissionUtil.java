/*
 * Runs an action once the given runtime permissions are held, asking the user only for those still
 * missing.
 */
package com.bramerel.aslkd.text.util;

import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {
    public interface PermissionCallback {
        void onGranted();
    }

    /** Asks for the missing permissions; runs onGranted once all of them are granted. */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing: the callback runs at once, synchronously, with no prompt.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // One key: a later request replaces the earlier callback.
        fragment.requireActivity().getActivityResultRegistry().register("permissions",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Any denial, or an empty result from a cancelled request, skips the callback
                    // with no further notice.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    }
                }).launch(missing.toArray(new String[0]));
    }
}
