/*
 * Static helpers for checking connectivity, storing small preferences and showing styled dialogs.
 * Each preference lives in its own SharedPreferences file named after its key, and commit() writes
 * it synchronously before returning. The three dialog builders share a pattern: no title bar, a
 * transparent window, not cancelable, a width of 93% of the display and height sized to content.
 * Notify and NotifyDownload put their dialog and buttons into static fields that the next call
 * overwrites, while NotifyFinish keeps everything local and closes the activity.
 */
package ralvabex.fancyname.stylishfonts.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralvabex.fancyname.stylishfonts.R;

public class Utility {
     /**
      * Returns false for a null activity.
      */
     public static boolean checkInternetConnection(Activity activity) {
        boolean isConnected = false;
        if (activity != null) {
            ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            // With no manager or no active network the result is false right away.
            if (conMgr == null || conMgr.getActiveNetworkInfo() == null) {
                return false;
            } else {
                // True only when the active network is both available and connected.
                if (conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected())
                    isConnected = true;
            }
        }
        return isConnected;
    }

    public static String getAppShareMessage(Context context) {
        // An unset value reads as an empty string.
        SharedPreferences preferences = context.getSharedPreferences("AppShareMessage", Context.MODE_PRIVATE);
        return preferences.getString("AppShareMessage", "");
    }

    public static void setAppShareMessage(Context context, String message) {
        SharedPreferences preferences = context.getSharedPreferences("AppShareMessage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AppShareMessage", message);
        // commit() blocks until the write is done, and its boolean result is not checked.
        editor.commit();
    }

    public static String getAppMessage(Context context) {
        // Uses a separate file from the share message, so the two values never collide.
        SharedPreferences preferences = context.getSharedPreferences("AppMessage", Context.MODE_PRIVATE);
        return preferences.getString("AppMessage", "");
    }

    public static void setAppMessage(Context context, String message) {
        SharedPreferences preferences = context.getSharedPreferences("AppMessage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AppMessage", message);
        editor.commit();
    }

    public static String getAppShareImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appShareImage", Context.MODE_PRIVATE);
        return preferences.getString("appShareImage", "");
    }

    public static void setAppShareImage(Context context, String shareImage) {
        SharedPreferences preferences = context.getSharedPreferences("appShareImage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("appShareImage", shareImage);
        editor.commit();
    }

    public static int getAppShareCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AppShareCount", Context.MODE_PRIVATE);
        // Defaults to 0 until a count is stored.
        return preferences.getInt("AppShareCount", 0);
    }

    /**
     * Despite its name, message is the count that gets stored.
     */
    public static void setAppShareCount(Context context, int message) {
        SharedPreferences preferences = context.getSharedPreferences("AppShareCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("AppShareCount", message);
        editor.commit();
    }

    public static void setCategory(Context context , String category){
        SharedPreferences preferences = context.getSharedPreferences("Category", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any earlier category, because only one is kept.
        editor.putString("Category",category);

        editor.commit();
    }

    public static String getCategory(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Category", Context.MODE_PRIVATE);
        return preferences.getString("Category", "");
    }

    public static int getClickCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ClickCount", Context.MODE_PRIVATE);
        // Defaults to 0 until setClickCount stores a value.
        return preferences.getInt("ClickCount", 0);
    }

    public static void setClickCount(Context context, int message) {
        SharedPreferences preferences = context.getSharedPreferences("ClickCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ClickCount", message);
        editor.commit();
    }

    /**
     * Holds the dialog built by the latest Notify or NotifyDownload call.
     */
    public static Dialog dialog1;
    public static Button btnOk;
    /**
     * Shows a one-button notice with a fixed icon, and OK only dismisses it.
     */
    public static void Notify(final Activity activity, String title, String message) {
        if (activity != null) {
            // A final local copy is captured by the click listener so it dismisses this dialog
            // even after dialog1 is reassigned.
            final Dialog dialog = dialog1 = new Dialog(activity);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.dialogue_notify_row);
            // The back button and outside taps won't close it, so OK is the only way out.
            dialog1.setCancelable(false);

            btnOk = dialog1.findViewById(R.id.btnSubmit);
            TextView txtTitle = dialog1.findViewById(R.id.txtTitle);
            ImageView imgicone = dialog1.findViewById(R.id.imgicone);
            txtTitle.setText(title);
            imgicone.setImageResource(R.drawable.icon_diloage_notify);
            TextView txtMessage = dialog1.findViewById(R.id.txtMessage);
            txtMessage.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal is skipped once the activity is finishing.
                    if (dialog != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }

                }
            });

            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog1.getWindow().getAttributes());

            // The dialog is 93% of the display width, cast down to an int: 1080 - 75.6 = 1004.4,
            // which gives 1004.
            layoutParams.width = (int) (width - (width * 0.07));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog1.getWindow().setAttributes(layoutParams);
            // The dialog is only shown while the activity is not finishing.
            if (!activity.isFinishing()) {
                dialog1.show();
            }
        }
    }

    /**
     * btnshare gets no listener here, and its static field keeps it reachable after the dialog is
     * built.
     */
    public static TextView btnshare , btncancel;
    public static void NotifyDownload(final Activity activity, String title, String message) {
        if (activity != null) {
            // This also overwrites dialog1, so a later Notify replaces it.
            final Dialog dialog = dialog1 = new Dialog(activity);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.dialog_share_row);
            dialog1.setCancelable(false);

            // Only cancel is wired here, and it dismisses without further action.
            btncancel = dialog1.findViewById(R.id.btncancel);
            btnshare = dialog1.findViewById(R.id.btnshare);
            TextView txtTitle = dialog1.findViewById(R.id.txtTitledownload);
            ImageView imgicone = dialog1.findViewById(R.id.imgiconedownload);
            txtTitle.setText(title);
            imgicone.setImageResource(R.drawable.icon_success);
            TextView txtMessage = dialog1.findViewById(R.id.txtMessagedownload);
            txtMessage.setText(message);

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }

                }
            });

            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog1.getWindow().getAttributes());

            // The width rule is the same as in Notify: for example, 720 - 50.4 = 669.6, which
            // gives 669.
            layoutParams.width = (int) (width - (width * 0.07));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog1.getWindow().setAttributes(layoutParams);
            if (!activity.isFinishing()) {
                dialog1.show();
            }
        }
    }

    /**
     * This is like Notify, except OK also finishes the activity and nothing is stored in the
     * static fields.
     */
    public static void NotifyFinish(final Activity activity, String title, String message) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogue_notify_row);
            dialog.setCancelable(false);

            Button btnOk = dialog.findViewById(R.id.btnSubmit);
            TextView txtTitle = dialog.findViewById(R.id.txtTitle);
            ImageView imgicone = dialog.findViewById(R.id.imgicone);
            txtTitle.setText(title);
            imgicone.setImageResource(R.drawable.icon_diloage_notify);
            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            txtMessage.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A final local is never null, so in practice this check always passes.
                    if (dialog != null) {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                        // finish() is called even when the activity is already finishing; only the
                        // dismiss is skipped then.
                        activity.finish();
                    }

                }
            });

            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());

            layoutParams.width = (int) (width - (width * 0.07));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(layoutParams);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * uri is a package name, and the result is true only when that package has a launchable
     * activity, so a package without one reads as not installed.
     */
    public static boolean isAppInstalled(Activity activity, String uri) {
        Intent mIntent = activity.getPackageManager().getLaunchIntentForPackage(uri);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }
}
