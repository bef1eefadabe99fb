/*
 * Opens a tapped status in SavedVideoPlayer when its URI string ends in .mp4, and in
 * ViewSavedImage otherwise, passing the same five extras. It then applies an ad schedule that is
 * the same in both branches, and subscribers get no ad. Odd positions 1 to 15 open the
 * StatusAdapter ad dialog with one of four drawables, paired as 1 and 9, 3 and 11, 5 and 13, and 7
 * and 15. Every even position from 2 up calls showInterstitial, while position 0 and odd positions
 * above 15 get nothing.
 */
package app.status.adapter;

import android.content.Intent;
import android.view.View;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.SavedVideoPlayer;
import com.mivenix.wbstatusdownloader.ViewSavedImage;

import app.status.downloader.model.MediaItem;

public class StatusClickListener implements View.OnClickListener
{
    public final StatusAdapter adapter;
    public final MediaItem item;
    public final int position;


    public StatusClickListener(StatusAdapter adapter, MediaItem item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        if(item.uri.toString().endsWith(".mp4"))
        {
            Intent intent = new Intent(adapter.context, SavedVideoPlayer.class);
            intent.putExtra("URI", item.uri.toString());
            intent.putExtra("PATH", item.path);
            intent.putExtra("NAME", item.name);
            intent.putExtra("SIZE", item.size);
            intent.putExtra("MODIFIED_DATE", item.modifiedDate);
            adapter.context.startActivity(intent);

            // The viewer activity has already been started at this point, so subscribers still see
            // the item and only the ads are skipped.
            if (adapter.adManager.isSubscribed())
            {
                return;
            }

            if (position == 1 || position == 9)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_1);
            }

            if (position == 3 || position == 11)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_2);
            }

            if (position == 5 || position == 13)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_3);
            }

            if (position == 7 || position == 15)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_4);
            }

            // Only even positions from 2 up pass this test. For example, 6 reaches
            // showInterstitial, while 7 returns here after its ad_4 dialog.
            if (position == 0 || position % 2 != 0 )
            {
                return;
            }

            StatusAdapter.showInterstitial(adapter);
        }
        else
        {
            // This branch repeats the video branch's schedule step for step, so any change to the
            // ad positions has to be made in both branches.
            Intent intent = new Intent(adapter.context, ViewSavedImage.class);
            intent.putExtra("URI", item.uri.toString());
            intent.putExtra("PATH", item.path);
            intent.putExtra("NAME", item.name);
            intent.putExtra("SIZE", item.size);
            intent.putExtra("MODIFIED_DATE", item.modifiedDate);
            adapter.context.startActivity(intent);

            if (adapter.adManager.isSubscribed())
            {
                return;
            }

            if (position == 1 || position == 9)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_1);
            }

            if (position == 3 || position == 11)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_2);
            }

            if (position == 5 || position == 13)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_3);
            }

            if (position == 7 || position == 15)
            {
                StatusAdapter.showAdDialog(adapter, R.drawable.ad_4);
            }

            // Same filter as in the video branch: 0 and all odd positions stop here, so a dialog
            // and an interstitial never follow the same click.
            if (position == 0 || position % 2 != 0 )
            {
                return;
            }

            StatusAdapter.showInterstitial(adapter);
        }
    }
}
