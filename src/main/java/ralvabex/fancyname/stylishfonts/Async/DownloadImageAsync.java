/*
 * Loads a bitmap from the URL given as the first execute argument and places it in the given
 * ImageView. MainActivity.progressBar is shown and Tab_Fragment.cardimage1 is hidden while the
 * load runs, and both are restored afterwards. Both static views must already exist before execute
 * is called.
 */
package ralvabex.fancyname.stylishfonts.Async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ralvabex.fancyname.stylishfonts.Activity.MainActivity;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;

public class DownloadImageAsync extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final Activity activity;
    private ProgressDialog progressDialog;

    public DownloadImageAsync(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the activity is finishing, the views are left alone here, but onPostExecute still
        // changes them.
        if (!activity.isFinishing()) {
            MainActivity.progressBar.setVisibility(View.VISIBLE);
            Tab_Fragment.cardimage1.setVisibility(View.GONE);
        }


    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        URL url;
        Bitmap bmp = null;
        try {
            url = new URL(strings[0]);
            // An IOException is logged and null is returned. BitmapFactory also returns null for
            // data it cannot decode.
            InputStream input = (InputStream) url.getContent();
            bmp = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (MainActivity.progressBar != null) {
            MainActivity.progressBar.setVisibility(View.GONE);
        }
        Tab_Fragment.cardimage1.setVisibility(View.VISIBLE);
        // A null result clears the image.
        imageView.setImageBitmap(result);
    }
}
