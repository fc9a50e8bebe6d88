/*
 * Stand-in for Anko's AnkoInternals (org.jetbrains.anko), a Kotlin helper library no registry
 * serves any more: starts an activity with the given extras.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kotlin.Pair;

public class AnkoInternals {

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, Object>[] params) {
        Intent intent = new Intent(ctx, activity);
        // Only String, Integer, Boolean, Long and Bundle keep their types here. Any other value is
        // cast to Serializable, unlike Anko, which stores Parcelables, CharSequences, arrays and
        // more as such.
        for (Pair<String, Object> p : params) {
            Object value = p.getSecond();
            if (value == null) intent.putExtra(p.getFirst(), (Serializable) null);
            else if (value instanceof String) intent.putExtra(p.getFirst(), (String) value);
            else if (value instanceof Integer) intent.putExtra(p.getFirst(), (int) (Integer) value);
            else if (value instanceof Boolean) intent.putExtra(p.getFirst(), (boolean) (Boolean) value);
            else if (value instanceof Long) intent.putExtra(p.getFirst(), (long) (Long) value);
            else if (value instanceof Bundle) intent.putExtra(p.getFirst(), (Bundle) value);
            else intent.putExtra(p.getFirst(), (Serializable) value);
        }
        ctx.startActivity(intent);
    }
}
