/*
 * Lets the user turn a typed name into a row of letter images, position that row over a chosen
 * background, and save or share the result as a JPEG. Category tabs are built from cached JSON,
 * and selecting a tab passes its category id to one of two fragment classes. Tapping the letter
 * row snapshots it into a free ImageView that can be dragged, pinch-zoomed and rotated. Download
 * and share both capture cardView into a file under /Fancyname/, after the storage permission
 * check. Several views are static so that the static methods setcharcterdata and
 * shareImageDataimage can reach them, and setsuggestedapp must run before onCreate for suggested
 * apps to show.
 */
package ralvabex.fancyname.stylishfonts.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import ralvabex.fancyname.stylishfonts.Adapter.DynamictabViewPagerAdapter;
import ralvabex.fancyname.stylishfonts.Adapter.SuggestAppListAdapter;
import ralvabex.fancyname.stylishfonts.Analytic.MyApplication;
import ralvabex.fancyname.stylishfonts.Async.SetChacterAsync;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment_two;
import ralvabex.fancyname.stylishfonts.Model.CategoryModel;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.Model.ResponseModel;
import ralvabex.fancyname.stylishfonts.R;
import ralvabex.fancyname.stylishfonts.Utils.AppCommon;
import ralvabex.fancyname.stylishfonts.Utils.Utility;

public class MainActivity extends AppCompatActivity {
    EditText name;
    /**
     * Static views are assigned in onCreate, so they always refer to the most recently created
     * instance of this activity.
     */
    static Button submit;
    ImageView iv_download, iv_share;
    static ImageView iv_main;
    static LinearLayout layoutcharcter;
    /**
     * Only the tab listener writes to this field, storing the selected category id; the submit
     * button builds its own local RequestModel instead.
     */
    RequestModel requestModel = new RequestModel();
    private ImageView imgView;
    ViewGroup relativemain;
    static LinearLayout linearlly;
    static Activity activity;
    ScrollView scrollView;
    TabLayout tabLayout;
    public static ProgressBar progressBar;
    ViewPager viewPager;
    /**
     * Holds the categories behind the tabs, in tab order, so a tab's position indexes straight
     * into this list.
     */
    ArrayList<CategoryModel> data = new ArrayList<>();
    DynamictabViewPagerAdapter viewPagerAdapter;
    /**
     * Set only through setsuggestedapp and read by set() during onCreate.
     */
    static ResponseModel responseModel;
    static CardView cardView;
    LinearLayout applayout;
    ArrayList<CategoryModel> appList;
    RecyclerView rcSuggestappList;
    SuggestAppListAdapter suggestAppListAdapter;
    /**
     * Request codes let onRequestPermissionsResult tell whether a download (1) or a share (2)
     * asked for the permissions.
     */
    int REQUEST_DOWNLOAD = 1;
    int REQUEST_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        name = findViewById(R.id.edt_name);
        submit = findViewById(R.id.button);
        iv_download = findViewById(R.id.iv_download);
        iv_share = findViewById(R.id.iv_share);
        layoutcharcter = findViewById(R.id.layoutcharcter);
        relativemain = findViewById(R.id.relativemain);
        progressBar = findViewById(R.id.probr);
        scrollView = findViewById(R.id.scrollview);
        linearlly = findViewById(R.id.linearly);
        viewPager = findViewById(R.id.viewpager);
        rcSuggestappList = findViewById(R.id.rcSuggestappList);
        applayout = findViewById(R.id.applayout);
        cardView = findViewById(R.id.cardsnap);
        tabLayout = findViewById(R.id.tabs);
        activity = MainActivity.this;
        MyApplication.getInstance().trackScreenView("MainActivity");

        // Tabs are built only if the cached category JSON is non-blank and holds at least one
        // category; otherwise data stays empty and no tabs are added.
        if (Utility.getCategory(MainActivity.this).trim().length() > 0) {
            // This local responseModel shadows the static field, so parsing here leaves the
            // suggested-app data read by set() untouched.
            ResponseModel responseModel = new Gson().fromJson(Utility.getCategory(MainActivity.this), ResponseModel.class);
            if (responseModel.getCategory() != null && responseModel.getCategory().size() > 0) {
                data = responseModel.getCategory();
                setTab();
            }
        }

        viewPager.setCurrentItem(0, true);
        // Page swipes select the matching tab, while the listener below moves the pager when a tab
        // is picked, keeping the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on data having an entry for every tab position, which holds because
                // setTab adds one tab per entry.
                String cat_id = data.get(tab.getPosition()).getId();
                viewPager.setCurrentItem(tab.getPosition());
                requestModel.setCat_id(cat_id);
                // Tab position parity picks the fragment class: positions 0, 2 and 4 go to
                // Tab_Fragment, and 1 and 3 go to Tab_Fragment_two; for example position 3 gives 3
                // % 2 = 1.
                if (tab.getPosition() % 2 == 0) {
                    Tab_Fragment.getbackgroundlist(MainActivity.this, cat_id);
                } else if (tab.getPosition() % 2 == 1) {
                    Tab_Fragment_two.getbackgroundlist(MainActivity.this, cat_id);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        set();
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Removes the floating snapshot from an earlier tap, so a new name starts from the
                // plain letter row again.
                if (imgView != null) {
                    relativemain.removeView(imgView);
                }
                layoutcharcter.setVisibility(View.VISIBLE);
                iv_main =  findViewById(R.id.iv_main);
                progressBar.setVisibility(View.VISIBLE);
                // Lower-cases the text and strips every space, so "Ann Lee" becomes "annlee"; one
                // letter image is later shown for each entry in the returned data.
                String sText = name.getText().toString().toLowerCase().replace(" ", "");
                // An empty name after stripping clears the row and hides the spinner without
                // sending a request.
                if (sText.equals("")) {
                    progressBar.setVisibility(View.GONE);
                    layoutcharcter.removeAllViews();
                } else {
                    // A fresh request carries only the cleaned name; the category id in the field
                    // requestModel is not copied into it.
                    RequestModel requestModel = new RequestModel();
                    requestModel.setName(sText.trim());
                    //async call insert data in charcterlayout
                    SetChacterAsync setChacterAsync = new SetChacterAsync(MainActivity.this, requestModel);
                    Toast.makeText(MainActivity.this, "Touch on name for move", Toast.LENGTH_LONG).show();
                    MainActivity.iv_main.setVisibility(View.GONE);

                }
                // Hides the soft keyboard after every tap, whether or not a request was made.
                InputMethodManager imm = (InputMethodManager)MainActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MainActivity.submit.getWindowToken(), 0);
            }
        });


        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareapp();
            }
        });
        // Centers the letter row inside its FrameLayout parent; takeScreenshot uses the same
        // centering, so the snapshot appears where the row was.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutcharcter.setLayoutParams(params);
        layoutcharcter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the row converts it into a movable snapshot; returning false leaves
                // the event unconsumed.
                takeScreenshot();
                return false;
            }
        });
    }


    /**
     * Rebuilds the tabs from data, clearing the old ones first so repeated calls do not add
     * duplicates.
     */
    public void setTab() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < data.size(); i++) {
            final int finalI = i;
            // Each tab is added in a posted Runnable, so it appears on a later pass of the UI
            // thread, after the adapter below has been set.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.addTab(tabLayout.newTab().setText(data.get(finalI).getTitle()));
                }
            });
        }
        // The adapter gets the same list as the tabs, so page i and tab i always describe the same
        // category.
        viewPagerAdapter = new DynamictabViewPagerAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * Static so it can run without an activity instance; it replaces the letter row with one
     * inflated imagerow per data entry.
     */
    public static void setcharcterdata(Activity mainActivity, ResponseModel responseModel) {
        layoutcharcter.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        for (int i = 0; i < responseModel.getData().size(); i++) {
            View imagerows = inflater.inflate(R.layout.imagerow, null, false);
            ImageView iv_name = imagerows.findViewById(R.id.iv_name);
            // Picasso loads each image asynchronously, so the row can appear before all its
            // pictures have arrived.
            Picasso.get().load(responseModel.getData().get(i).getImage()).into(iv_name);
            layoutcharcter.addView(imagerows);
            // The spinner is hidden inside the loop; when getData() is empty the loop never runs
            // and the spinner keeps its current state.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Freezes the current letter row into a bitmap, hides the row, and floats the bitmap in a new
     * ImageView that the user can move, zoom and rotate.
     */
    public void takeScreenshot() {
        Log.v("AAAAAA", "takeScreenshot");

        // create bitmap screen capture
        layoutcharcter.setDrawingCacheEnabled(true);
        // Reads the row's drawing cache, which holds the row as last drawn, so a row whose images
        // have not loaded yet is captured without them.
        Bitmap bitmap = Bitmap.createBitmap(layoutcharcter.getDrawingCache());
        iv_main.setImageBitmap(bitmap);
        // Both the row and iv_main are hidden, so only the new floating ImageView shows the name.
        layoutcharcter.setVisibility(View.GONE);
        iv_main.setVisibility(View.GONE);
        // Each call adds another ImageView to relativemain, but imgView keeps only the newest,
        // which is the one the submit button removes.
        imgView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        imgView.setLayoutParams(params);
        imgView.setImageBitmap(bitmap);

        relativemain.addView(imgView);
        // The anonymous listener keeps its gesture state in its own fields, so each floating image
        // tracks its own drag and zoom between events.
        imgView.setOnTouchListener(new View.OnTouchListener() {
            // drag, pinch-zoom and rotate state kept across touch events
            FrameLayout.LayoutParams parms;
            int startwidth = 0, startheight = 0;
            float dx = 0, dy = 0, x = 0, y = 0;
            final int NONE = 0;
            final int DRAG = 1;
            final int ZOOM = 2;
            int mode = NONE;
            float oldDist = 1f, angle = 0f, d = 0f, newRot = 0f, scalediff = 0f;

            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MainActivity.submit.getWindowToken(), 0);
                // Stops linearlly and the containers above it from intercepting the gesture, so a
                // scrolling parent does not steal the drag.
                linearlly.requestDisallowInterceptTouchEvent(true);

                ((BitmapDrawable) ((ImageView) view).getDrawable()).setAntiAlias(true);
                // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // Lifting any extra finger ends both zoom and drag; moving resumes only after
                    // a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;

                        break;

                    case MotionEvent.ACTION_DOWN:
                        parms = (FrameLayout.LayoutParams) view.getLayoutParams();
                        startwidth = parms.width;
                        startheight = parms.height;
                        // Stores the finger's offset from the view's margins, for example a raw x
                        // of 300 with a left margin of 100 gives dx = 200.
                        dx = event.getRawX() - parms.leftMargin;
                        dy = event.getRawY() - parms.topMargin;
                        mode = DRAG;

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts zooming only if the two fingers are more than 10
                        // pixels apart, which avoids dividing by a near-zero distance later.
                        oldDist = spacing(event);
                        if (oldDist > 10f)
                            mode = ZOOM;

                        // Records the starting angle between the two fingers, which each ZOOM move
                        // compares against.
                        d = rotation(event);

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {
                            x = event.getRawX();
                            y = event.getRawY();

                            // With dx = 200 and the finger now at raw x 350, the left margin
                            // becomes 150, so the view moves exactly as far as the finger does.
                            parms.leftMargin = (int) (x - dx);

                            parms.topMargin = (int) (y - dy);
                            parms.rightMargin = 0;
                            parms.bottomMargin = 0;

                            view.setLayoutParams(parms);
                        } else if (mode == ZOOM) {
                            // Zoom and rotation need exactly two pointers, because spacing and
                            // rotation read only pointer indices 0 and 1.
                            if (event.getPointerCount() == 2) {

                                newRot = rotation(event);
                                // The angle is measured from the start of the gesture, for example
                                // d = 30 and newRot = 45 gives a rotationBy of 15 degrees.
                                angle = (newRot - d);
                                x = event.getRawX();
                                y = event.getRawY();

                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // Scales relative to the current scale: with oldDist 100,
                                    // newDist 150 and scale 1.0 the result is 1.5, while newDist
                                    // 50 gives 0.5, which the 0.6 floor rejects.
                                    float scale = (newDist / oldDist) * view.getScaleX();
                                    if (scale > 0.6) {
                                        scalediff = scale;
                                        view.setScaleX(scale);
                                        view.setScaleY(scale);
                                    }
                                }
                                // A zero duration applies the rotation at once, so the view
                                // follows the fingers without lag.
                                view.animate().rotationBy(angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                                x = event.getRawX();
                                y = event.getRawY();
                                // The last accepted scale is added to both margins, shifting the
                                // view slightly as it grows.
                                parms.leftMargin = (int) (x - dx + scalediff);

                                parms.topMargin = (int) (y - dy + scalediff);
                                parms.rightMargin = 0;
                                parms.bottomMargin = 0;

                                view.setLayoutParams(parms);
                            }
                        }

                        break;
                }

                // Consuming every event keeps the whole gesture coming to this view after
                // ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Distance between the first two pointers, for example points (0,0) and (30,40) give 50.
     */
    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0; a delta of (-10, 10) gives
     * atan2(10, -10) = 135 degrees.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Captures cardView into a time-stamped JPEG under /Fancyname/ and then shows a share or
     * download dialog, depending on a stored click counter.
     */
    @SuppressLint("NewApi")
    private void getpic() {
        // Removes spaces, commas and colons from the locale's date-time text, so the file name has
        // none of those characters.
        String date = DateFormat.getDateTimeInstance().format(new Date()).trim().replace(" ", "").replace(",", "").replace(":", "");
        try {

            // The cache is turned on only for this capture and off again straight after.
            cardView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
            cardView.setDrawingCacheEnabled(false);
            // Creates the folder on first use; later saves reuse it.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fancyname/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fancyname/" + date + ".jpg";
            // This local imageFile is effectively final, as the click listeners below require in
            // order to capture it; it is separate from the static imageFile field.
            File imageFile = new File(fName);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // With a share threshold of 3 and a count starting at 0, three downloads raise the
            // count to 3, and the fourth, since 3 >= 3, shows the share dialog.
            if (Utility.getClickCount(MainActivity.this) >= Utility.getAppShareCount(MainActivity.this)) {
                //dialog show
                Utility.Notify(this, AppCommon.app_name, Utility.getAppMessage(MainActivity.this));
                // dialog1 and btnOk are read right after Notify, so they refer to whatever that
                // call left in those static fields.
                final Dialog dialog = Utility.dialog1;
                Utility.btnOk.setText("SHARE");
                Utility.btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Uri uri = Uri.fromFile(imageFile);
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // Restricts the intent to one package; if it is not installed,
                        // startActivity throws ActivityNotFoundException and a toast is shown
                        // instead.
                        i.setPackage("com.whatsapp");
                        i.putExtra(Intent.EXTRA_SUBJECT, AppCommon.app_name);
                        i.putExtra(Intent.EXTRA_TEXT, Utility.getAppShareMessage(MainActivity.this));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri photoURI = FileProvider.getUriForFile(MainActivity.this, getPackageName(), imageFile);
                            i.putExtra(Intent.EXTRA_STREAM, photoURI);
                        } else {
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        i.setType("image/*");
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                        // After the dialog is closed the file is passed to the media scanner, so
                        // it shows up in gallery apps.
                        if (dialog != null) {
                            dialog.dismiss();
                            MediaScannerConnection.scanFile(MainActivity.this,
                                    new String[]{imageFile.toString()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        }
                        // Resets the counter, so the next downloads count up toward the threshold
                        // again.
                        Utility.setClickCount(MainActivity.this, 0);
                    }
                });

            } else {
                // Below the threshold each download raises the counter by one before the download
                // dialog opens.
                Utility.setClickCount(MainActivity.this, Utility.getClickCount(MainActivity.this) + 1);
                Utility.NotifyDownload(this, AppCommon.app_name, Utility.getAppMessage(MainActivity.this));
                final Dialog dialog = Utility.dialog1;
                // Cancel still keeps the saved file; it only closes the dialog and scans the file.
                Utility.btncancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        MediaScannerConnection.scanFile(MainActivity.this,
                                new String[]{imageFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }
                });
                Utility.btnshare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Takes the last path segment, for example ".../Fancyname/abc.jpg" gives
                        // "abc.jpg", and rebuilds the same path from dir.
                        String[] splitName = imageFile.toString().trim().split("/");
                        String imgName = splitName[splitName.length - 1];

                        File newFile = new File(dir, imgName);
                        try {
                            Uri uri = Uri.fromFile(newFile);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppCommon.app_name);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getAppShareMessage(MainActivity.this));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri photoURI = FileProvider.getUriForFile(MainActivity.this, getPackageName(), newFile);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }

                            shareIntent.setType("image/*");
                            // A chooser lets the user pick any app that accepts an image and text.
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Throwable e) {
            // Any failure while capturing or writing is only printed, so the user gets no dialog
            // and no message.
            e.printStackTrace();
        }
    }

    /**
     * Stores the response for set(); it must be called before onCreate for the suggestions to
     * appear.
     */
    public static void setsuggestedapp(ResponseModel responseModel) {
        MainActivity.responseModel = responseModel;
    }

    /**
     * Shows a horizontal list of suggested apps that are not installed, and hides the section when
     * there is no response, no list, or nothing left after filtering.
     */
    public void set() {
        if (responseModel != null) {
            if (responseModel.getSuggestedApps() != null && responseModel.getSuggestedApps().size() > 0) {
                appList = new ArrayList<>();
                for (int i = 0; i < responseModel.getSuggestedApps().size(); i++) {
                    // Installed packages are skipped, so with three suggestions of which one is
                    // installed, two are listed.
                    if (!Utility.isAppInstalled(activity, responseModel.getSuggestedApps().get(i).getAppPackage())) {
                        appList.add(responseModel.getSuggestedApps().get(i));
                    }
                }
                if (appList != null && appList.size() > 0) {
                    applayout.setVisibility(View.VISIBLE);
                    rcSuggestappList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    suggestAppListAdapter = new SuggestAppListAdapter(activity, appList);
                    rcSuggestappList.setAdapter(suggestAppListAdapter);
                } else {
                    applayout.setVisibility(View.GONE);
                }
            } else {
                applayout.setVisibility(View.GONE);
            }
        } else {
            applayout.setVisibility(View.GONE);
        }
    }



    /**
     * Resumes the action that asked for permission once the user answers the request dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both results must be granted; a dialog dismissed with no answer gives an empty array,
        // which falls to the message branch.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_DOWNLOAD) {
                getpic();
            } else if (requestCode == REQUEST_SHARE) {
                shareImageDataimage(MainActivity.this);
            }
        } else {
            Utility.Notify(MainActivity.this, AppCommon.app_name, AppCommon.permission_msg);
        }
    }

    /**
     * From Android M storage permissions are checked at runtime; on older versions they are
     * granted at install, so the save runs at once.
     */
    public void download() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                getpic();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
            }
        } else {
            getpic();
        }
    }

    /**
     * Same permission gate as download, but ends in shareImageDataimage and uses REQUEST_SHARE.
     */
    public void shareapp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                shareImageDataimage(MainActivity.this);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_SHARE);
            }
        } else {
            shareImageDataimage(MainActivity.this);
        }
    }


    /**
     * Holds the path of the last shared image, which is always the fixed Share.jpg.
     */
    static File imageFile;

    /**
     * Static so it can be called with any Activity; it captures cardView, writes it to a fixed
     * file, and opens the share chooser.
     */
    public static void shareImageDataimage(Activity activity) {
        try {
            cardView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
            cardView.setDrawingCacheEnabled(false);
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fancyname/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The fixed name means each share overwrites the previous Share.jpg.
            String name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fancyname/Share.jpg";
            imageFile = new File(name);
            // The path is saved through Utility before the file is written, so it is stored even
            // if the write fails.
            Utility.setAppShareImage(activity, String.valueOf(imageFile));
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The spinner is hidden only if onCreate has assigned it.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Points at the same path just written; the share is skipped if the file is not there.
            File newFile = new File(dir, "Share.jpg");
            if (newFile.exists()) {
                try {
                    Uri uri = Uri.fromFile(newFile);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_SUBJECT, AppCommon.app_name);
                    i.putExtra(Intent.EXTRA_TEXT, Utility.getAppShareMessage(activity));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName(), newFile);
                        i.putExtra(Intent.EXTRA_STREAM, photoURI);
                    } else {
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    i.setType("image/*");
                    activity.startActivity(Intent.createChooser(i, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Throwable e) {
            // Failures are only printed, so a failed capture or write leaves the user with no
            // chooser and no message.
            e.printStackTrace();
        }
    }


}
