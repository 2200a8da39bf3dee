package ralvabex.fancyname.stylishfonts.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ralvabex.fancyname.stylishfonts.Model.CategoryModel;
import ralvabex.fancyname.stylishfonts.R;

/**
 * Suggested apps that are not installed: image and title, and a tap opens the app's store page.
 */
public class SuggestAppListAdapter extends RecyclerView.Adapter<SuggestAppListAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to start the store intent when a row is tapped.
     */
    Activity activity;
    ArrayList<CategoryModel> appList;

    public SuggestAppListAdapter(Activity activity, ArrayList<CategoryModel> appList) {
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.suggest_app_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture it. Each rebind replaces the listener, so a tap
        // always opens the entry currently bound to that row.
        final CategoryModel app = appList.get(position);
        holder.tv_app_title.setText(app.getTitle());
        Picasso.get().load(app.getImage()).into(holder.iv_app_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package is concatenated as it is, so an entry whose package is null yields a
                // link ending in "null".
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getAppPackage())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks both views up once per inflated row, so binding a recycled row does not search the
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_app_image;
        TextView tv_app_title;

        ViewHolder(View itemView) {
            super(itemView);
            iv_app_image = itemView.findViewById(R.id.iv_app_image);
            tv_app_title = itemView.findViewById(R.id.tv_app_title);
        }
    }
}
