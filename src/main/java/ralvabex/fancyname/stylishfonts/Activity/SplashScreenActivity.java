/*
 * Shows a full-screen splash, records a screen view, and then either starts device registration
 * or, when offline, shows a retry dialog. getFCMData builds a RequestModel from device and package
 * data and hands it to DeviceRegisterAsync, which starts the request as soon as it is constructed.
 * The retry dialog checks connectivity again on each press and either registers or opens a fresh
 * dialog. The static activity field is set in onCreate and is what getFCMData passes on, so
 * registration targets the latest splash instance whatever Context getFCMData receives.
 */
package ralvabex.fancyname.stylishfonts.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ralvabex.fancyname.stylishfonts.Analytic.MyApplication;
import ralvabex.fancyname.stylishfonts.Async.DeviceRegisterAsync;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.R;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Holds the most recently created splash instance. getFCMData passes this value to
     * DeviceRegisterAsync instead of its own Context argument.
     */
    public static Activity activity;
    /**
     * Replaced with a new model on every getFCMData call.
     */
    static RequestModel requestModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        // Must be set before getFCMData runs below, or DeviceRegisterAsync would receive an
        // earlier instance or null.
        activity = this;
        MyApplication.getInstance().trackScreenView("SplashScreen");
        if (Utility.checkInternetConnection(SplashScreenActivity.this)) {
            getFCMData(SplashScreenActivity.this);
        } else {
            NotifyAndRetry(SplashScreenActivity.this, AppCommon.app_name, AppCommon.msgINTERNET);
        }
    }

    /**
     * A null activity shows nothing. The dialog cannot be cancelled, so the user leaves it only
     * through Retry, which can repeat for as long as there is no connection.
     */
    public static void NotifyAndRetry(final Activity activity, String title, String msg) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialogue_notify_row);
            dialog.setCancelable(false);
            Button btn = dialog.findViewById(R.id.btnSubmit);
            btn.setText("Retry");
            TextView txtTitle = dialog.findViewById(R.id.txtTitle);
            txtTitle.setText(title);
            TextView txtMsg = dialog.findViewById(R.id.txtMessage);
            txtMsg.setText(msg);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing a dialog whose activity is finishing is skipped.
                    if (dialog != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    // Connectivity is checked again on every press. A failed check opens a new
                    // dialog rather than reusing this one.
                    if (Utility.checkInternetConnection(activity)) {
                        getFCMData(activity);
                    } else {
                        NotifyAndRetry(activity, AppCommon.app_name, AppCommon.msgINTERNET);
                    }

                }
            });

            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The dialog takes 93% of the display width. For example, 1080 px gives 1080 - 75.6 =
            // 1004.4, which the cast truncates to 1004.
            layoutParams.width = (int) (width - (width * 0.07));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            // Showing a dialog for a finishing activity can throw a window token error, so it is
            // skipped in that case.
            if (!activity.isFinishing()) {
                dialog.show();
            }

        }
    }

    /**
     * Collects ANDROID_ID, the OS release, the device model and the app versionName. If the
     * package lookup fails, the app version is left unset and the error is only logged.
     * Registration still proceeds.
     */
    public static void getFCMData(Context activity) {
        requestModel = new RequestModel();
        requestModel.setDevice_id(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        requestModel.setDevice_version(Build.VERSION.RELEASE);
        requestModel.setDevice_name(Build.MODEL);
        requestModel.setDevice_token("");

        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (pInfo != null) {
                String version = pInfo.versionName;
                requestModel.setApp_version(version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The constructor sends the request itself, so no reference is kept.
        new DeviceRegisterAsync(SplashScreenActivity.activity, requestModel);
    }


}
