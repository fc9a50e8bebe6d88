// Stand-in for MultiType-FilePicker (com.vincent.filepicker) Util: whether some activity answers an intent.
package com.vincent.filepicker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Util {

    public static boolean detectIntent(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
