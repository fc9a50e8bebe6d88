// Stand-in for AndPermission (com.yanzhenjie.permission, not served): installs an APK file. When the
// app may not install packages yet, the rationale is shown; going on opens the system's
// "install unknown apps" setting and the request is checked again when the activity comes back.
// The file is handed to the installer through the app's own FileProvider (the provider the
// manifest declares), as a content:// URI.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallRequest implements RequestExecutor {
    private final Context context;
    private File file;
    private Rationale<File> rationale;
    private Action<File> granted, denied;

    InstallRequest(Context context) {
        this.context = context;
    }

    public InstallRequest file(File file) {
        this.file = file;
        return this;
    }

    public InstallRequest rationale(Rationale<File> rationale) {
        this.rationale = rationale;
        return this;
    }

    public InstallRequest onGranted(Action<File> granted) {
        this.granted = granted;
        return this;
    }

    public InstallRequest onDenied(Action<File> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        if (canInstall()) {
            install();
        } else if (rationale != null) {
            rationale.showRationale(context, file, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        final Application app = (Application) context.getApplicationContext();
        // Control comes back only when the Activity passed to with() resumes, so a non-Activity
        // context never goes on to install or cancel. The library instead opens the settings
        // screen from its own bridge activity and checks again when that returns.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != context) return;
                app.unregisterActivityLifecycleCallbacks(this);
                if (canInstall()) install();
                else cancel();
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName())));
    }

    @Override
    public void cancel() {
        if (denied != null) denied.onAction(file);
    }

    private boolean canInstall() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, fileProviderAuthority(), file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        if (granted != null) granted.onAction(file);
    }

    /**
     * This takes the first FileProvider declared in the app's manifest. The library hands the file
     * over through a FileProvider it declares itself.
     */
    private String fileProviderAuthority() {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the manifest declares no FileProvider");
    }
}
