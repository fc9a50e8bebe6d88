// Stand-in for AndPermission (com.yanzhenjie.permission, not served): only the install request the
// app makes, AndPermission.with(context).install().file(..).rationale(..).onGranted(..).onDenied(..).start().
package com.yanzhenjie.permission;

import android.content.Context;

public class AndPermission {
    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public InstallRequest install() {
            return new InstallRequest(context);
        }
    }
}
