/*
 * Drives the app against the loopback API under Robolectric and checks how failures reach the
 * user. Each case notes the latest dialog, waits through AppHost.runUntil for a different one,
 * then reads its message. One API server serves every test in the JVM. A test that stops it or
 * adds a handler therefore restores it in a finally block, or later tests would find no API or the
 * error handler still in place.
 */
package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import api.ApiServer;
import ralvabex.fancyname.stylishfonts.Async.SetChacterAsync;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The answers the jobs rest on going wrong: an error status from the API, an HTTP error, and no
 * API at all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiErrorTest {

    @Test
    public void anErrorStatusShowsTheServersMessage() throws Exception {
        Activity main = AppHost.launchMain();
        // The only sign that the answer has been shown is that the latest dialog reference changes
        // from this one.
        Dialog before = ShadowDialog.getLatestDialog();
        // The server has no background for category 99, so it answers with an error status and the
        // message checked below.
        Tab_Fragment.getbackgroundlist(main, "99");
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != before, 10000));
        assertEquals("No background for category 99.", AppHost.dialogMessage(ShadowDialog.getLatestDialog()));

        // A one-space name is sent as it is, so the API itself, not the screen, rejects it.
        RequestModel blank = new RequestModel();
        blank.setName(" ");
        Dialog second = ShadowDialog.getLatestDialog();
        new SetChacterAsync(main, blank);
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != second, 10000));
        assertEquals("Please enter a name.", AppHost.dialogMessage(ShadowDialog.getLatestDialog()));
        // Tapping the first dialog's button closes only that dialog. The later one must stay up.
        second.findViewById(R.id.btnSubmit).performClick();
        assertFalse(second.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCallShowsTheServiceError() throws Exception {
        Activity main = AppHost.launchMain();
        // Waits for category 0's background before stopping the server, so that load has already
        // finished and cannot be the call that fails.
        assertTrue(AppHost.runUntil(() -> MainActivityTest.shows(Tab_Fragment.cardimage1, 0), 10000));
        HttpServer server = AppHost.api();
        int port = server.getAddress().getPort();
        // Keeps the port before stopping, so the finally block can start a new server at the same
        // address that fancyname.api still names.
        server.stop(0);
        try {
            ((EditText) main.findViewById(R.id.edt_name)).setText("ab");
            main.findViewById(R.id.button).performClick();
            assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && AppCommon.msg_Service_Error.equals(AppHost.dialogMessage(ShadowDialog.getLatestDialog())), 10000));
            // The progress bar must be hidden again after the failure.
            assertEquals(View.GONE, main.findViewById(R.id.probr).getVisibility());

            Dialog nameError = ShadowDialog.getLatestDialog();
            // A fresh launch registers again and, with no server, gets the same error. Confirming
            // that dialog must finish the launcher activity.
            Activity splash = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != nameError, 10000));
            Dialog registerError = ShadowDialog.getLatestDialog();
            assertEquals(AppCommon.msg_Service_Error, AppHost.dialogMessage(registerError));
            registerError.findViewById(R.id.btnSubmit).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            // Replaces the stopped server in the system properties, so AppHost.api hands later
            // tests this one instead of the dead one.
            System.getProperties().put(HttpServer.class, ApiServer.start(port));
        }
    }

    @Test
    public void anHttpErrorToTheRegistrationShowsTheServiceError() throws Exception {
        HttpServer server = AppHost.api();
        // Resolves the registration script against the base URL, for example
        // /admin/fancy_name_app/api/ gives /admin/fancy_name_app/api/fancy_name_app_api.php, so
        // the handler sits on the exact path the app calls.
        String php = URI.create(System.getProperty("fancyname.api")).resolve("fancy_name_app_api.php").getPath();
        // HttpServer routes a request to the context with the longest matching path, so this
        // handler wins over any broader one.
        server.createContext(php, exchange -> {
            // Sends status 500, and a length of -1 means no body is sent.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            Activity splash = AppHost.launch();
            assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
            Dialog registerError = ShadowDialog.getLatestDialog();
            assertEquals(AppCommon.msg_Service_Error, AppHost.dialogMessage(registerError));
            registerError.findViewById(R.id.btnSubmit).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            // Removes the handler so other tests get the normal registration answer again.
            server.removeContext(php);
        }
    }
}
