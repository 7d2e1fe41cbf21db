// Stand-in for Anko's AnkoInternals (Anko is served by no registry reached here): only the member
// that the app calls.
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Pair;

import java.io.Serializable;

public final class AnkoInternals {
    /** Starts the activity with each pair as an extra. */
    public static void internalStartActivity(Context context, Class<?> activity, Pair[] params) {
        Bundle extras = new Bundle();
        for (Pair param : params) {
            extras.putSerializable((String) param.getFirst(), (Serializable) param.getSecond());
        }
        context.startActivity(new Intent(context, activity).putExtras(extras));
    }
}
