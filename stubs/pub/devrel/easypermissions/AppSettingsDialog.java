// Stand-in for easypermissions 1.x/2.x (pub.devrel.easypermissions, support-library flavour): a dialog
// that sends the user to the app's system settings to grant permissions denied for good. The settings
// screen is opened for a result with DEFAULT_SETTINGS_REQ_CODE.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Object host;
    private final Activity activity;

    AppSettingsDialog(Object host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    public void show() {
        // The title, message and buttons are fixed texts, and the Builder cannot change them. The
        // library's Builder can set each of them and otherwise uses its own string resources.
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage("此功能需要的权限已被拒绝，请在设置中打开。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        } else {
                            activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private final Activity activity;

        public Builder(Activity activity) {
            this.host = activity;
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.host = fragment;
            this.activity = fragment.getActivity();
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, activity);
        }
    }
}
