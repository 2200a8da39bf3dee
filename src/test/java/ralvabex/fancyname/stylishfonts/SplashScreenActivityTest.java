package ralvabex.fancyname.stylishfonts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import api.ApiServer;
import ralvabex.fancyname.stylishfonts.Activity.MainActivity;
import ralvabex.fancyname.stylishfonts.Model.ResponseModel;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashScreenActivityTest {

    @Test
    public void launchRegistersStoresTheAnswerAndOpensTheMainScreenAfterADelay() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(AppHost.runUntil(() -> !Utility.getCategory(splash).isEmpty(), 20000));

        ResponseModel stored = new Gson().fromJson(Utility.getCategory(splash), ResponseModel.class);
        assertEquals(ApiServer.CATEGORIES.length, stored.getCategory().size());
        assertEquals(ApiServer.CATEGORIES[1][1], stored.getCategory().get(1).getTitle());
        assertEquals(ApiServer.SHARE_MESSAGE, Utility.getAppShareMessage(splash));
        assertEquals(ApiServer.APP_MESSAGE, Utility.getAppMessage(splash));
        assertEquals(Integer.parseInt(ApiServer.SHARE_COUNT), Utility.getAppShareCount(splash));

        AppHost.run(1100);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AppHost.run(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAConnectionRetryWaitsForOneThenRegisters() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(AppCommon.msgINTERNET, AppHost.dialogMessage(dialog));
        Button retry = dialog.findViewById(R.id.btnSubmit);
        assertEquals("Retry", retry.getText().toString());
        AppHost.run(300);
        assertTrue(Utility.getCategory(splash).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.runUntil(() -> !Utility.getCategory(splash).isEmpty(), 20000));
    }
}
