/*
 * Binds a list of media items into an image grid, loading each thumbnail with Glide and showing a
 * colored overlay on items found in the shared selection list. Each bound row gets an
 * ImageClickListener that holds this adapter, its item and its position. That listener reads the
 * adapter's context, adManager and ad fields, and the loader and callback classes in this package
 * write the Google interstitial field back. showAdDialog builds the full-screen image ad dialog,
 * and its two buttons are handled by ImageChromeListener and ImageDialogDismissListener.
 */
package app.status.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder>
{
    /**
     * Every element must be a MediaItem, because onBindViewHolder casts without checking and
     * throws ClassCastException otherwise.
     */
    public ArrayList<Object> items;
    /**
     * The constructor replaces this empty list with the caller's list, so selection changes made
     * through that same list object appear on the next bind.
     */
    public ArrayList<MediaItem> selected = new ArrayList<>();
    public Context context;
    /**
     * Holds the Google interstitial last stored by ImageInterstitialLoader;
     * ImageInterstitialCallback sets it back to null after the ad is dismissed or fails to show.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookAd;
    public SubscriptionPrefs adManager;

    public ImageAdapter(Context context, ArrayList<Object> items, ArrayList<MediaItem> imageSelected)
    {
        this.context = context;
        this.items = items;
        this.selected = imageSelected;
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
        final MediaItem item = (MediaItem) items.get(i);
        // A new SubscriptionPrefs is made on every bind. The click listeners read
        // adapter.adManager, and it is already set when they run because a listener only exists
        // after a bind.
        adManager = new SubscriptionPrefs(context);

        Glide.with(context)
                .load(item.uri)
                .into(viewHolder.image);

        // Both branches set color and visibility because row views are recycled; setting only the
        // selected state would leave the previous item's overlay on a reused holder.
        if (selected.contains(items.get(i)))
        {
            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_selected));
            viewHolder.layout.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_not_selected));
            viewHolder.layout.setVisibility(View.GONE);
        }

        // The listener keeps i as it was at bind time, and the ad schedule in ImageClickListener
        // is keyed on that value.
        viewHolder.image.setOnClickListener(new ImageClickListener(this, item, i));
    }

    public static void showAdDialog(ImageAdapter adapter, int adDrawable)
    {
        Dialog dialog = new Dialog(adapter.context);
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qureka_interstitial);
        // A transparent window background means only the layout's own drawing is visible around
        // the ad image.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView adImage = dialog.findViewById(R.id.ad_img);
        // adDrawable is a drawable resource id picked by the click listener, for example
        // R.drawable.ad_1 for positions 1 and 9.
        adImage.setImageDrawable(adapter.context.getDrawable(adDrawable));

        ImageView close = dialog.findViewById(R.id.close);

        dialog.show();

        adImage.setOnClickListener(new ImageChromeListener(adapter, dialog));

        close.setOnClickListener(new ImageDialogDismissListener(adapter, dialog));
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
