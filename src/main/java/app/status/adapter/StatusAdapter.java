/*
 * Binds saved status media into a grid, telling videos from images by an .mp4 suffix on the URI
 * string, loading thumbnails with Glide and marking items found in the shared selection list. A
 * click on a row goes to StatusClickListener, which opens the item and then calls back into
 * showAdDialog or showInterstitial depending on the row's position. showInterstitial starts a
 * Google load whose result StatusInterstitialLoader writes into interstitialAd.
 * StatusInterstitialCallback clears that field after the ad is dismissed or fails to show.
 */
package app.status.adapter;

import android.app.Activity;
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SubscriptionPrefs;
import app.status.downloader.model.MediaItem;

import com.bumptech.glide.Glide;
import com.mivenix.wbstatusdownloader.R;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder>
{
    /**
     * Every element must be a MediaItem, because bind casts without checking and throws
     * ClassCastException otherwise.
     */
    public ArrayList<Object> items;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and the
     * caller share one list object.
     */
    public ArrayList<MediaItem> selected = new ArrayList<>();
    public Context context;
    /**
     * Written by StatusInterstitialLoader and cleared by StatusInterstitialCallback; it is null
     * until the first load succeeds.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    public SubscriptionPrefs adManager;


    public StatusAdapter(Context context, ArrayList<Object> items, ArrayList<MediaItem> statusSelected)
    {
        this.context = context;
        this.items = items;
        this.selected = statusSelected;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_view, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i)
    {
        final MediaItem item = (MediaItem) items.get(i);
        // Recreated on every bind. StatusClickListener and showInterstitial read it, and it is
        // already set by then because a listener only exists after a bind.
        adManager = new SubscriptionPrefs(context);

        // The suffix test is case-sensitive and is repeated in StatusClickListener, so the play
        // icon and the chosen viewer always agree for the same URI.
        if (item.uri.toString().endsWith(".mp4"))
        {
            viewHolder.playImage.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.playImage.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(item.uri)
                .into(viewHolder.statusImage);

        // Both branches set color and visibility because holders are recycled; without the else
        // branch a reused row would keep the previous item's overlay.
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

        // The listener is attached to the whole status layout rather than the image, and it keeps
        // i as it was at bind time for the ad schedule.
        viewHolder.statusLayout.setOnClickListener(new StatusClickListener(this, item, i));
    }

    public static void showAdDialog(StatusAdapter adapter, int adDrawable)
    {
        Dialog dialog = new Dialog(adapter.context);
        // The title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qureka_interstitial);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable means the back key also closes the dialog, without using the close image.
        dialog.setCancelable(true);

        ImageView adImage = dialog.findViewById(R.id.ad_img);
        // adDrawable is a drawable resource id chosen by StatusClickListener, for example
        // R.drawable.ad_3 for positions 5 and 13.
        adImage.setImageDrawable(adapter.context.getDrawable(adDrawable));

        ImageView close = dialog.findViewById(R.id.close);

        dialog.show();

        adImage.setOnClickListener(new StatusChromeListener(adapter, dialog));

        close.setOnClickListener(new StatusDialogDismissListener(adapter, dialog));
    }

    /**
     * Re-checks the subscription itself, so callers need not check first. The load completes
     * asynchronously, so show only uses an ad stored by an earlier call's load; on a fresh adapter
     * the first call starts a load and shows nothing.
     */
    public static void showInterstitial(StatusAdapter adapter)
    {
        if (!adapter.adManager.isSubscribed())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(adapter.context, adapter.context.getResources().getString(R.string.interstitial), adRequest, new StatusInterstitialLoader(adapter));

            if (adapter.interstitialAd != null)
            {
                // The cast requires the adapter's context to be an Activity; any other Context
                // throws ClassCastException here.
                adapter.interstitialAd.show((Activity) adapter.context);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView statusImage, playImage;
        public LinearLayout layout;
        public RelativeLayout statusLayout;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            statusImage = itemView.findViewById(R.id.status_image);
            playImage = itemView.findViewById(R.id.play_image);
            statusLayout = itemView.findViewById(R.id.status_layout);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
