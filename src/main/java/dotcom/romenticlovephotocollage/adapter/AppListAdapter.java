/*
 * Binds a shared list of AppList entries to grid rows. Each row shows the app's name, loads its
 * icon URL through Glide and, on tap, sends an ACTION_VIEW intent for the app's link. The list is
 * held by reference, so the row count always follows the caller's list, but changes reach the
 * screen only after a notify call.
 */
package dotcom.romenticlovephotocollage.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.romenticlovephotocollage.R;
import dotcom.romenticlovephotocollage.model.AppList;

import java.util.ArrayList;

/**
 * Shows each app's icon and name; a tap opens the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's list itself, not a copy; the Globals lists are passed in directly.
     */
    private final ArrayList<AppList> appLists;

    // The third argument is the caller's list type; one item layout serves every list.
    public AppListAdapter(Context context, ArrayList<AppList> appLists, int type) {
        this.context = context;
        this.appLists = appLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_applist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppList appList = appLists.get(position);
        holder.tvAppName.setText(appList.getApp_name());
        Glide.with(context).load(appList.getApp_icon()).into(holder.ivAppIcon);
        // A new listener is set on every bind, so a recycled row opens the app it now shows, not
        // the one it was first built for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.getApp_link())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAppIcon;
        final TextView tvAppName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
        }
    }
}
