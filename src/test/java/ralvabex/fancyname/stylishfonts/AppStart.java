package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Starts the app as Android would, hosted by Robolectric: the API stand-in, then the launcher
 * activity and each activity that the app starts, until the main screen has settled. Prints each
 * screen and draws the last one to target/screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final long SETTLED_MILLIS = 3000;
    static final long LIMIT_MILLIS = 60000;

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch();
        Activity launcher = screen;
        System.out.println("screen: " + screen.getClass().getSimpleName());
        long quietSince = SystemClock.uptimeMillis();
        for (long started = SystemClock.uptimeMillis(); SystemClock.uptimeMillis() - started < LIMIT_MILLIS; ) {
            Activity next = AppHost.follow(screen, 0);
            if (next != null) {
                screen = next;
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
            long now = SystemClock.uptimeMillis();
            if (next != null || shadowMainLooper().getNextScheduledTaskTime().toMillis() <= now + AppHost.STEP_MILLIS) {
                quietSince = now;
            } else if (screen != launcher && now - quietSince >= SETTLED_MILLIS) {
                break;
            }
            AppHost.step();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("settled: " + screen.getClass().getSimpleName() + ", drawn to " + file);
    }
}
