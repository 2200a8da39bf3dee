/*
 * Runs DownloadImageShareAsync on the main screen against images served by the API server. An
 * image that exists must land byte for byte in the given file and be offered through a chooser.
 * One that does not must leave a service-error dialog and start no activity. Both tests resolve an
 * absolute path against fancyname.api, which keeps the host and port and replaces the whole path.
 */
package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import api.ApiServer;
import ralvabex.fancyname.stylishfonts.Async.DownloadImageShareAsync;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadImageShareAsyncTest {

    @Test
    public void downloadsTheImageIntoTheFileAndOpensTheChooser() throws Exception {
        Activity main = AppHost.launchMain();
        // The parent folder is created here, so the task only has to write the file itself.
        File file = new File(Environment.getExternalStorageDirectory(), "Fancyname/card.png");
        file.getParentFile().mkdirs();
        // A leading slash replaces the base's path, so the result is /bg/1.png on the same host
        // and port.
        URI image = URI.create(System.getProperty("fancyname.api")).resolve("/bg/1.png");

        new DownloadImageShareAsync(main, file, image.toString()).execute();
        Intent[] chooser = new Intent[1];
        // The chooser being started is the sign the task has finished, so the file is compared
        // only after it.
        assertTrue(AppHost.runUntil(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));

        // Fetches the same image directly and compares the whole contents with the written file.
        assertArrayEquals(image.toURL().openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://ralvabex.fancyname.stylishfonts/fancyname/card.png"), send.getData());
        assertEquals(ApiServer.SHARE_MESSAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedDownloadSharesNothingAndShowsTheServiceError() throws Exception {
        Activity main = AppHost.launchMain();
        File file = new File(Environment.getExternalStorageDirectory(), "Fancyname/card.png");
        file.getParentFile().mkdirs();
        // A path the server answers with an error, so the download fails.
        URI missing = URI.create(System.getProperty("fancyname.api")).resolve("/bg/99.png");

        new DownloadImageShareAsync(main, file, missing.toString()).execute();
        // The dialog that is latest right after execute. The answer counts as shown once another
        // dialog replaces it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != progress, 10000));
        assertEquals(AppCommon.msg_Service_Error, AppHost.dialogMessage(ShadowDialog.getLatestDialog()));
        // No chooser or other activity may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
