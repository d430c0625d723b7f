/*
 * Runs the whole app from its launcher entry with native graphics, so each activity reached is
 * drawn into a real bitmap and saved.
 */
package com.dratedor.android.warpometer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dratedor.support.android.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher: writes a PNG of each screen it
 * reaches to target/screens/ and prints the app's log. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        // One second of clock time lets timers and delayed posts run, which may open further
        // screens.
        host.advance(1000);
        File folder = new File("target/screens");
        folder.mkdirs();
        int n = 0;
        for (Activity activity : host.activities) {
            View view = activity.getWindow().getDecorView();
            // Math.max keeps the bitmap at least 1 × 1, since createBitmap rejects a zero width or
            // height from a view that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The running number keeps the files in the order the screens were reached, for
            // example 1-<class>.png, then 2-<class>.png.
            File file = new File(folder, ++n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file);
        }
        System.out.println(AppLog.getLog());
    }
}
