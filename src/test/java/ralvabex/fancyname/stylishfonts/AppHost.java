/*
 * Tests call launch or launchMain to start the app, then runUntil to let it work. On first use the
 * API server is started and its base URL is published in fancyname.api, before any activity runs.
 * Each launch then wipes storage and creates any missing content providers. Time moves only inside
 * runUntil, which sleeps and then idles the main looper by the same step, so real network threads
 * and looper tasks both progress. Robolectric only records the activities the app starts, so
 * follow picks up that intent and builds the activity itself.
 */
package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import api.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Does under Robolectric what Android and the app's web API do around the app: the API stand-in
 * on loopback with the fancyname.api setting pointing at it, the manifest's content providers, a
 * main looper whose clock runs with real time, and each activity that the app starts brought up.
 */
final class AppHost {
    /**
     * The polling step of runUntil: a 10000 ms timeout means at most 1000 polls.
     */
    static final long STEP_MILLIS = 10;
    /** The device's external storage: one folder, as a device has one, emptied at each launch. */
    static final Path STORAGE = Paths.get("target", "sdcard").toAbsolutePath();

    private AppHost() {
    }

    /** The stand-in API, started once a JVM; its server is kept in the system properties. */
    static HttpServer api() throws Exception {
        // Kept in the system properties, keyed by the HttpServer class object, so every test in
        // the JVM finds the same server.
        HttpServer server = (HttpServer) System.getProperties().get(HttpServer.class);
        if (server == null) {
            // Port 0 lets the system pick a free port, which then goes into the base URL.
            server = ApiServer.start(0);
            System.getProperties().put(HttpServer.class, server);
            // Set only here, together with the server, so the base URL always names the port of
            // the first server started.
            System.setProperty("fancyname.api",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/fancy_name_app/api/");
        }
        return server;
    }

    /** Creates the manifest's content providers that Robolectric has not, as Android would at start. */
    @SuppressWarnings("unchecked")
    static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Acquiring a client shows whether the authority already has a provider. One that is
            // found is only probed and closed at once.
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
            if (client == null) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            } else {
                client.close();
            }
        }
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    static Activity launch() throws Exception {
        api();
        // Deletes depth-first: reverse order puts children before their folders, so each folder is
        // empty by the time it is deleted.
        if (Files.exists(STORAGE)) {
            Files.walk(STORAGE).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Points external storage at the fresh, empty folder before the activity starts.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(STORAGE));
        installProviders();
        Context app = RuntimeEnvironment.getApplication();
        return bringUp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Brings up the activity that an intent names, through its whole start. */
    static Activity bringUp(Intent intent) throws Exception {
        // The intent must name its component. For an implicit intent getComponent is null and this
        // line throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app until `from` starts another activity, then brings that one up; null if none. */
    static Activity follow(Activity from, long timeoutMillis) throws Exception {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll sees only intents
        // started since the last one.
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        return next[0] == null ? null : bringUp(next[0]);
    }

    /** The launcher activity, then the main screen that it opens once registered. */
    static Activity launchMain() throws Exception {
        // Allows 20 s for the launcher activity to register with the API and start the main
        // screen.
        return follow(launch(), 20000);
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
    static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Checks before each step and once more after the loop, so a condition already true costs
        // no time and one that turns true on the last step still counts.
        for (long waited = 0; waited < timeoutMillis; waited += STEP_MILLIS) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** The message of a notice dialog (layout dialogue_notify_row). */
    static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    static void run(long millis) throws InterruptedException {
        // A condition that never holds makes this simply pass the given time, step by step.
        runUntil(() -> false, millis);
    }

    static void step() throws InterruptedException {
        // Sleeps in real time first so background threads, such as API calls, can progress. Then
        // it advances the looper clock by the same amount, running what those threads posted and
        // any delayed task now due.
        Thread.sleep(STEP_MILLIS);
        shadowMainLooper().idleFor(Duration.ofMillis(STEP_MILLIS));
    }
}
