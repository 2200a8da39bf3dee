/*
 * Follows the app from launch through each activity it starts, printing each one's class. It stops
 * at the first screen that starts nothing within SETTLED_MILLIS, draws that screen's decor view
 * into an ARGB bitmap and saves it as a PNG.
 */
package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, hosted by Robolectric: the API stand-in, then the launcher
 * activity and each activity that the app starts, until the main screen has settled. Prints each
 * screen and draws the last one to target/screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** A screen that starts no other activity in this time has settled. */
    static final long SETTLED_MILLIS = 10000;

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch();
        // follow always watches the latest screen. When it returns null the loop ends, and screen
        // still holds the last activity.
        for (Activity next = screen; next != null; next = AppHost.follow(screen, SETTLED_MILLIS)) {
            screen = next;
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        View root = screen.getWindow().getDecorView();
        // Needs a laid-out decor view: a width or height of 0 would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("settled: " + screen.getClass().getSimpleName() + ", drawn to " + file);
    }
}
