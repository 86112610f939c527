/*
 * Binds three parallel string lists by position: the name list sets the item count, the icon list
 * gives an image URL for the Universal Image Loader, and the URL list gives the link that a tap
 * opens with a VIEW intent. The shared ImageLoader must be set up before displayImage, so the
 * constructor sets it up when nothing else has. Each holder finds its two views once, and later
 * binds reuse them.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

/**
 * The promoted apps: each item shows the icon loaded from its URL and the name; a tap opens the
 * app's link.
 */
public class AppList_Adapter_splash extends RecyclerView.Adapter<AppList_Adapter_splash.MyViewHolder> {
    private final Context context;
    /**
     * Parallel lists: index i in each belongs to the same app, and listUrl and listIcon must be at
     * least as long as listName.
     */
    private final ArrayList<String> listUrl, listIcon, listName;

    public AppList_Adapter_splash(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.context = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
        // Only when no configuration exists yet, so one set up elsewhere is kept. The application
        // context keeps this activity out of the long-lived loader.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The listener captures this binding's position, and a rebind replaces it, so a tap on
        // item 1 opens listUrl.get(1).
        holder.name.setText(listName.get(position));
        ImageLoader.getInstance().displayImage(listIcon.get(position), holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no app to handle the URL, the exception is only logged and the tap does
                    // nothing visible.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows listName alone.
        return listName.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
