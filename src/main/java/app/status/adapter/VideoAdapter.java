/*
 * Binds each MediaItem in items to a tile inflated from image_view. Glide loads the item's uri
 * into the image, and an overlay with the selected tint is shown only when selectedItems holds the
 * item. The adapter stores the lists it is given rather than copies, so changes the caller makes
 * appear on the next bind. Each bind attaches a VideoClickListener that carries this adapter, the
 * item and its position.
 */
package app.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SubscriptionPrefs;
import app.status.downloader.model.MediaItem;

import com.bumptech.glide.Glide;
import com.mivenix.wbstatusdownloader.R;

import java.util.ArrayList;

/**
 * Grid adapter for status videos. Each tile gets a VideoClickListener with the tile's position,
 * which drives when ads appear.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>
{
    /**
     * Each element is cast to MediaItem when bound, so any other type here throws
     * ClassCastException in onBindViewHolder.
     */
    public ArrayList<Object> items;
    public ArrayList<MediaItem> selectedItems;
    public Context context;
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookAd;
    public SubscriptionPrefs adManager;

    public VideoAdapter(Context context, ArrayList<Object> items, ArrayList<MediaItem> selectedItems)
    {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        adManager = new SubscriptionPrefs(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i)
    {
        MediaItem item = (MediaItem) items.get(i);
        Glide.with(context).load(item.uri).into(viewHolder.image);

        // MediaItem does not override equals, so contains matches by identity: the same object has
        // to be in both lists.
        boolean selected = selectedItems.contains(item);
        viewHolder.layout.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.image_selected : R.color.image_not_selected));
        // Selection is shown by visibility as well as colour: an unselected tile's overlay is
        // GONE.
        viewHolder.layout.setVisibility(selected ? View.VISIBLE : View.GONE);

        // A new listener is made on each bind, so a recycled view always carries the position it
        // is bound to now.
        viewHolder.image.setOnClickListener(new VideoClickListener(this, item, i));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public LinearLayout layout;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.media_image);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
