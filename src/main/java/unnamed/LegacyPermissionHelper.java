package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class LegacyPermissionHelper<T> extends PermissionHelper<T> {

    public LegacyPermissionHelper(T host) {
        super(host);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Always false -- permissions are never requested on API < 23
        return false;
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // An Activity is itself a Context, while a support Fragment's getContext can return null
        // when it is not attached. Any other host type throws.
        if (getHost() instanceof Activity) {
            return (Context) getHost();
        } else if (getHost() instanceof Fragment) {
            return ((Fragment) getHost()).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }

    @Override
    public void showRequestPermissionRationale(String rationale, String positiveButton, String negativeButton, int theme,
           int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
