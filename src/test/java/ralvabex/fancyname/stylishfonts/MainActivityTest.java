/*
 * Exercises the main screen reached through AppHost.launchMain against the fixed data in
 * ApiServer. It covers the category tabs and their backgrounds, a name turned into character
 * images, dragging and pinch-zooming the name picture, saving and sharing the card with storage
 * permission granted or refused, and the suggested-apps list filtered by what is installed. The
 * helpers at the end are shared with other tests. They check a background by one pixel, type a
 * name and wait for its images, build multi-pointer MotionEvents, read a file's first bytes, and
 * register a package as installed.
 */
package ralvabex.fancyname.stylishfonts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import api.ApiServer;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment_two;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Both storage permissions, in the order the app requests them.
     * saveWithRefusedPermissionsSaysSo compares whole arrays, so the order matters.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void tabsAreTheCategoriesAndATabPutsItsBackgroundOnTheCard() throws Exception {
        Activity main = AppHost.launchMain();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // One tab per entry of ApiServer.CATEGORIES, titled with element 1 of that entry.
        assertTrue(AppHost.runUntil(() -> tabs.getTabCount() == ApiServer.CATEGORIES.length, 5000));
        for (int i = 0; i < ApiServer.CATEGORIES.length; i++) {
            assertEquals(ApiServer.CATEGORIES[i][1], tabs.getTabAt(i).getText().toString());
        }
        // The first tab's fragment must show category 0's background. Selecting tab 1 must show
        // category 1's in the second fragment.
        assertTrue(AppHost.runUntil(() -> shows(Tab_Fragment.cardimage1, 0), 10000));

        tabs.getTabAt(1).select();
        assertTrue(AppHost.runUntil(() -> shows(Tab_Fragment_two.cardimage1, 1), 10000));
    }

    @Test
    public void aNameBecomesOneImagePerCharacterLowercasedWithoutSpaces() throws Exception {
        Activity main = AppHost.launchMain();
        // "A b" must give two images, because the space is dropped. Comparing them with the images
        // for "ab" shows that "A" is drawn as "a".
        List<Bitmap> typed = name(main, "A b");
        assertEquals(2, typed.size());
        List<Bitmap> lower = name(main, "ab");
        for (int i = 0; i < 2; i++) {
            assertTrue(typed.get(i).sameAs(lower.get(i)));
        }
        // Different characters must give different images, so the comparison above cannot pass on
        // blank bitmaps.
        assertFalse(typed.get(0).sameAs(typed.get(1)));

        ((EditText) main.findViewById(R.id.edt_name)).setText("   ");
        // A name of spaces only sends no request: no images appear and the progress bar stays
        // hidden.
        main.findViewById(R.id.button).performClick();
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layoutcharcter)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.probr).getVisibility());
    }

    @Test
    public void aTouchMakesTheNameAPictureThatDragsAndZooms() throws Exception {
        Activity main = AppHost.launchMain();
        name(main, "ab");
        LinearLayout row = main.findViewById(R.id.layoutcharcter);
        // Waits for layout, because a row of width 0 would give a picture of size 0.
        assertTrue(AppHost.runUntil(() -> row.getWidth() > 0, 5000));
        FrameLayout card = main.findViewById(R.id.relativemain);
        int children = card.getChildCount();

        // A single touch on the row hides the row and adds an ImageView to the card, holding a
        // bitmap exactly as wide as the row.
        row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(children + 1, card.getChildCount());
        ImageView picture = (ImageView) card.getChildAt(children);
        assertEquals(row.getWidth(), ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // Drag: pressing at (100,100) and moving to (150,130) must set the left and top margins to
        // the deltas, 50 and 30.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) picture.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(30, params.topMargin);

        // Second pointer down: its index, 1, goes in the bits above ACTION_POINTER_INDEX_SHIFT.
        // The two fingers start 100 apart, at x 100 and 200.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Moving the fingers to x 50 and 250 makes them 200 apart, twice the start, so the scale
        // becomes 2 on both axes.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, picture.getScaleX(), 0.01f);
        assertEquals(2f, picture.getScaleY(), 0.01f);
    }

    @Test
    public void saveWritesAJpegAndShowsTheDownloadDialogThenAtTheShareCountTheShareDialog() throws Exception {
        Activity main = AppHost.launchMain();
        // Granted before the tap, so the save runs at once instead of asking for permissions.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        main.findViewById(R.id.iv_download).performClick();

        // Nothing waits here, so the save must have finished within performClick.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Fancyname").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(saved[0], 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ApiServer.APP_MESSAGE, ((TextView) dialog.findViewById(R.id.txtMessagedownload)).getText().toString());
        // Each save adds one to the stored click count.
        assertEquals(1, Utility.getClickCount(main));

        // Setting the count to the API's share count makes the next save show the share dialog.
        // Sharing then resets the count to 0.
        Utility.setClickCount(main, Utility.getAppShareCount(main));
        main.findViewById(R.id.iv_download).performClick();
        Button share = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit);
        assertEquals("SHARE", share.getText().toString());
        share.performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        // The share button sends to one fixed package, with the API's share text.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(ApiServer.SHARE_MESSAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, Utility.getClickCount(main));
    }

    @Test
    public void saveWithRefusedPermissionsSaysSo() throws Exception {
        Activity main = AppHost.launchMain();
        // Without granted permissions, the tap only requests them.
        main.findViewById(R.id.iv_download).performClick();
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // Answers the recorded request, reusing its code, as if the user refused both permissions.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(AppCommon.permission_msg, AppHost.dialogMessage(ShadowDialog.getLatestDialog()));
        // Nothing may be written: not even the Fancyname folder may be created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Fancyname").exists());
    }

    @Test
    public void shareWritesShareJpgAndOpensTheChooserWithItsContentUri() throws Exception {
        Activity main = AppHost.launchMain();
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        // Share writes the card to Share.jpg and opens a chooser straight away. Here the URI
        // travels in EXTRA_STREAM, not as the intent's data.
        main.findViewById(R.id.iv_share).performClick();

        File file = new File(Environment.getExternalStorageDirectory(), "Fancyname/Share.jpg");
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(file, 2));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://ralvabex.fancyname.stylishfonts/fancyname/Share.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(ApiServer.SHARE_MESSAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void suggestedAppsListOnlyThoseNotInstalled() throws Exception {
        // Registered before launch, since the list is filtered when the main screen starts.
        install(ApiServer.SUGGESTED_APPS[0][1]);
        Activity main = AppHost.launchMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.applayout).getVisibility());
        RecyclerView list = main.findViewById(R.id.rcSuggestappList);
        // Only the second suggested app is left. Its title is element 0 of that entry.
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter count is known at once, but rows exist only after layout, so this waits for
        // them.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals(ApiServer.SUGGESTED_APPS[1][0],
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_title)).getText().toString());
    }

    @Test
    public void noSuggestedAppLeftHidesTheSection() throws Exception {
        for (String[] app : ApiServer.SUGGESTED_APPS) {
            install(app[1]);
        }
        Activity main = AppHost.launchMain();
        // With every suggested app installed, the whole section is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.applayout).getVisibility());
    }

    /** Whether the image shows the background of the category at this index. */
    static boolean shows(ImageView image, int category) {
        // Returns false until a bitmap is set, so runUntil can poll it before the image has
        // loaded.
        if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Compares pixel (1,1) with the category's colour, element 2 of its entry, made opaque by
        // setting the alpha to 0xFF.
        return bitmap != null && bitmap.getPixel(1, 1) == (0xFF000000 | (Integer) ApiServer.CATEGORIES[category][2]);
    }

    /** Types a name, taps the button and waits for its character images. */
    static List<Bitmap> name(Activity main, String name) throws Exception {
        LinearLayout row = main.findViewById(R.id.layoutcharcter);
        // The current first row child, so the new set of images can be told apart from the old
        // one.
        View first = row.getChildCount() > 0 ? row.getChildAt(0) : null;
        ((EditText) main.findViewById(R.id.edt_name)).setText(name);
        main.findViewById(R.id.button).performClick();
        List<Bitmap> images = new ArrayList<>();
        // Polled: rebuilds the list on each call, and fails while any image has no bitmap or the
        // row still holds the old first child.
        assertTrue(AppHost.runUntil(() -> {
            images.clear();
            for (int i = 0; i < row.getChildCount(); i++) {
                ImageView image = row.getChildAt(i).findViewById(R.id.iv_name);
                if (!(image.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                images.add(((BitmapDrawable) image.getDrawable()).getBitmap());
            }
            return row.getChildCount() > 0 && row.getChildAt(0) != first;
        }, 10000));
        return images;
    }

    static MotionEvent touch(int action, float... xy) {
        // The arguments are x,y pairs, one per pointer. Pointer ids equal their indexes.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Both down time and event time are now, precision is 1 on both axes, and meta state,
        // buttons, device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static byte[] head(File file, int length) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[length];
            // A single read must return every requested byte, so a file shorter than length fails
            // here.
            assertEquals(length, in.read(bytes));
            return bytes;
        }
    }

    /** Installs a package with a launcher activity. */
    static void install(String packageName) {
        // Registers a match for a launcher intent limited to this package, so a query for that
        // package's launch activity finds it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
    }
}
