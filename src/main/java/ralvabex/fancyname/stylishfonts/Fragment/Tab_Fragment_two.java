/*
 * A second tab page that works the same way as Tab_Fragment: getInstance stores the position,
 * onCreateView inflates the same layout, logs the screen as "Tab_Fragment_two" and binds its own
 * static cardimage1. getbackgroundlist sends the category request tagged "TabFragmenttwo", which
 * differs from the first tab's tag. setbackground then downloads the response's image into
 * cardimage1. Its statics are separate from Tab_Fragment's, but they are shared by every instance
 * of this class.
 */
package ralvabex.fancyname.stylishfonts.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralvabex.fancyname.stylishfonts.Analytic.MyApplication;
import ralvabex.fancyname.stylishfonts.Async.DownloadImageAsync;
import ralvabex.fancyname.stylishfonts.Async.GetBackgroundAsync;
import ralvabex.fancyname.stylishfonts.Model.RequestModel;
import ralvabex.fancyname.stylishfonts.Model.ResponseModel;
import ralvabex.fancyname.stylishfonts.R;

public class Tab_Fragment_two extends Fragment {

    /**
     * Holds the view from the latest onCreateView, and is null until one has run.
     */
    public static ImageView cardimage1;
    static int position;
    static View view;
    static RequestModel requestModel = new RequestModel();

    public static Fragment getInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        Tab_Fragment_two tab = new Tab_Fragment_two();
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab, container, false);
        // This throws if the fragment was created without getInstance, because there are no
        // arguments to read.
        position = getArguments().getInt("pos");
        MyApplication.getInstance().trackScreenView("Tab_Fragment_two");
        setview(view);
        return view;
    }

    public void setview(View view) {
        cardimage1 = view.findViewById(R.id.cardimage1);
    }

    public static void getbackgroundlist(Activity activity, String cat_id) {
        RequestModel requestModel = new RequestModel();
        // String concatenation makes a null cat_id the literal text "null" in the request.
        requestModel.setCat_id(cat_id + "");
        new GetBackgroundAsync(activity, requestModel, "TabFragmenttwo");
    }

    public static void setbackground(Activity activity, ResponseModel responseModel) {
        if (responseModel != null) {
            // A null response is skipped silently, and no error is shown.
            new DownloadImageAsync(activity, cardimage1).execute(responseModel.getBackgroundImage());
        }
    }
}
