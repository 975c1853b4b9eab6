/*
 * Takes the launcher from the package manager's launch intent rather than from a class name, so
 * the snapshot follows whatever screen the manifest marks to launch.
 */
package com.lorvoria.mmdpdvthisntha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the manifest's launcher screen in Robolectric and writes target/home.png of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View home = Robolectric.buildActivity(screen, launch).setup().get().getWindow().getDecorView();
        // Sized from the decor view after setup; createBitmap throws if it has zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
