/*
 * Runs the app once as it would start on a device. It brings up the backend, asks the package
 * manager for the launcher intent, builds and sets up that activity, then draws its decor view
 * into a bitmap and writes it out as a PNG. The Config qualifiers fix the screen at 360 by 640 dp
 * at xhdpi, so a decor view filling it measures 720 by 1280 pixels.
 */
package com.chinamobile.qt.partybuidmeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.chinamobile.qt.backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the backend stand-in, launches the app's launcher activity
 * under Robolectric as the host, and saves a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + TestBackend.get().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is resolved by name from the launch intent's component, so the run
        // follows whatever the manifest marks as launcher; setup() drives it through create, start
        // and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // With GraphicsMode NATIVE the bitmap holds real drawn pixels; the decor view must already
        // be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and the target directory
        // must already exist or FileOutputStream fails.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getSimpleName() + " saved to " + file.getAbsolutePath());
    }
}
