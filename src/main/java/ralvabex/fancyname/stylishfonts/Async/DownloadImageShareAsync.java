/*
 * The work runs in three AsyncTask phases. A progress dialog is shown on the main thread. The file
 * is written on a background thread. The dialog is then dismissed and the share chooser is built
 * back on the main thread. The downloaded flag is the only state carried from the background phase
 * to the final one.
 */
package ralvabex.fancyname.stylishfonts.Async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

/**
 * Copies the image at imageUrl into file, then opens a share chooser with that file and the saved
 * share message. A failed download shows the service error and shares nothing. The execute
 * arguments are ignored.
 */
public class DownloadImageShareAsync extends AsyncTask<String, Void, Bitmap> {
    private final String imageUrl;
    private final File file;
    private final Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Set only after both streams close without an exception. It is read in onPostExecute, which
     * runs after doInBackground has returned.
     */
    private boolean downloaded;

    public DownloadImageShareAsync(Activity activity, File file, String str_imageUrl) {
        this.activity = activity;
        this.imageUrl = str_imageUrl;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(AppCommon.app_name);
        progressDialog.setMessage(AppCommon.LABEL_LOADING);
        progressDialog.setCancelable(false);
        // If the activity is finishing, the dialog is not shown, but onPostExecute still dismisses
        // it.
        if(!activity.isFinishing())
        progressDialog.show();
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        URL url;
        InputStream input;
        OutputStream output;
        try {
            url = new URL(imageUrl);
            input = url.openStream();
            output = new FileOutputStream(file);
            // The file is copied in chunks. For example, a 5000-byte image is read as 2048, 2048
            // and 904 bytes, and the next read returns -1.
            byte data[] = new byte[2048];
            int count;
            while ((count = input.read(data)) != -1) {


                output.write(data, 0, count);
            }

            input.close();

            output.close();
            downloaded = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is always null, and onPostExecute does not use it.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (!downloaded) {
            Utility.Notify(activity, AppCommon.app_name, AppCommon.msg_Service_Error);
            return;
        }
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(file);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AppCommon.app_name);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.setDataAndType(FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), file), "image/jpg");
            } else {
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // This replaces the app-name subject set earlier with an empty one.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            // This is the share message saved by DeviceRegisterAsync.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Utility.getAppShareMessage(activity));
            activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
