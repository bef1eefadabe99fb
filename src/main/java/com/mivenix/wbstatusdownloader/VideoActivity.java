/*
 * Shows status videos from the first existing status folder as a three-column grid with
 * multi-select. onCreate picks the folder, wires the views, the listeners and, for
 * non-subscribers, a banner; loadVideos then fills a fresh adapter with the folder's .mp4 files.
 * The selection lives in selectedItems, which the adapter shares. The listener classes receive
 * this activity, and toggleItemSelection, clearSelection and loadVideos are its public methods for
 * changing the list and the selection. selectionMode and the action and toolbar layouts mark
 * whether a selection is open, and clearing it reloads the folder.
 */
package com.mivenix.wbstatusdownloader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.status.adapter.VideoAdapter;

import app.listeners.OpenChromeTabClickListener;
import app.listeners.SelectAllVideosListener;
import app.listeners.ShareVideosClickListener;
import app.listeners.SubscriptionPrefs;
import app.listeners.VideoReloadClickListener;
import app.listeners.VideoRefreshListener;
import app.listeners.VideoSaveClickListener;
import app.listeners.VideoSelectionListener;

import app.listeners.util.MediaFiles;
import app.listeners.util.RecyclerTouchListener;
import app.listeners.util.StoragePaths;
import app.status.downloader.model.MediaItem;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public String videoPath;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ArrayList<Object> videoItems;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noStatusLayout, shareLayout, saveLayout, selectAllLayout;
    public ImageView crossImage;
    public TextView selectedCountText;
    public RelativeLayout actionLayout;
    public RelativeLayout toolbarLayout;
    public ArrayList<MediaItem> selectedItems;
    public boolean selectionMode = false;
    public SubscriptionPrefs adHelper;
    public LinearLayout qurekaLayout;
    public com.facebook.ads.AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);


        // Folders are tried in order and the first one that exists wins; if none exists, videoPath
        // stays null and is passed as such to MediaFiles.list.
        File folder = new File(StoragePaths.firstStatusPath);
        File folder1 = new File(StoragePaths.secondStatusPath);
        File folder2 = new File(StoragePaths.thirdStatusPath);
        File folder3 = new File(StoragePaths.fourthStatusPath);
        if (folder.exists()) {
            videoPath = StoragePaths.firstStatusPath;
        } else if (folder1.exists()) {
            videoPath = StoragePaths.secondStatusPath;
        } else if (folder2.exists()) {
            videoPath = StoragePaths.thirdStatusPath;
        } else if (folder3.exists()) {
            videoPath = StoragePaths.fourthStatusPath;
        }


        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.swipeRecyclerView);
        crossImage = findViewById(R.id.cross_img);
        selectedCountText = findViewById(R.id.total_items_selected);
        actionLayout = findViewById(R.id.action_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        noStatusLayout = findViewById(R.id.no_status_layout);
        saveLayout = findViewById(R.id.save_layout);
        shareLayout = findViewById(R.id.share_layout);
        selectAllLayout = findViewById(R.id.select_all_layout);

        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        videoItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // The adapter gets the same selectedItems list object, so selection changes made here are
        // visible to it without copying.
        adapter = new VideoAdapter(VideoActivity.this, videoItems, selectedItems);
        adHelper = new SubscriptionPrefs(this);


        LinearLayout adContainer = findViewById(R.id.banner_container);

        qurekaLayout = findViewById(R.id.qureka);
        // Subscribers get neither the qureka layout nor a banner, and adView stays null, which
        // onDestroy relies on.
        if (!adHelper.isSubscribed()) {
            qurekaLayout.setVisibility(View.VISIBLE);
            qurekaLayout.setOnClickListener(new OpenChromeTabClickListener(this));

            // Placement id comes from the banner1_id string resource, at the library's 50dp banner
            // height.
            adView = new AdView(this, getResources().getString(R.string.banner1_id), AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            adContainer = findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        }


        crossImage.setOnClickListener(new VideoReloadClickListener(this));
        selectAllLayout.setOnClickListener(new SelectAllVideosListener(this));
        saveLayout.setOnClickListener(new VideoSaveClickListener(this));
        shareLayout.setOnClickListener(new ShareVideosClickListener(this));
        swipeRefresh.setOnRefreshListener(new VideoRefreshListener(this));
        // Starts with the grid shown; loadVideos switches to the no-status layout when the folder
        // has no .mp4 files.
        noStatusLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        loadVideos();


        // The touch listener is added straight to the RecyclerView's item touch listener list, so
        // selection gestures are handled by RecyclerTouchListener and VideoSelectionListener.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new VideoSelectionListener(this)));

    }

    /**
     * Builds a new adapter on every call, so anything held only by the previous adapter is
     * dropped; selectedItems is passed in again and keeps its contents.
     */
    public final void loadVideos() {

        if (MediaFiles.list(videoPath, ".mp4").isEmpty()) {
            toolbarLayout.setVisibility(View.VISIBLE);
            noStatusLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }
        // The old list is emptied, then the field points to the fresh listing for videoPath.
        videoItems.clear();
        videoItems = MediaFiles.list(videoPath, ".mp4");
        adapter = new VideoAdapter(VideoActivity.this, videoItems, selectedItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode and restores the toolbar; loadVideos then rebuilds the grid, which now
     * has an empty selection to draw.
     */
    public final void clearSelection() {
        selectionMode = false;
        selectedItems.clear();
        actionLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        selectedCountText.setText("0 selected");

        loadVideos();
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open selection, and leaves the screen only when the action layout
        // is hidden or nothing is selected.
        if ((actionLayout.getVisibility() == View.VISIBLE) && selectedItems.size() > 0) {
            clearSelection();
        } else {
            finish();
        }
    }

    public void optionMenu(View view) {

    }

    /**
     * Points the adapter at the current lists before redrawing, since loadVideos may have replaced
     * videoItems with a new list.
     */
    public void refreshAdapter() {
        adapter.selectedItems = selectedItems;
        adapter.items = videoItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * Membership is tested with equals(), so the item at position is removed if present and added
     * otherwise; the cast needs every element of videoItems to be a MediaItem.
     */
    public void toggleItemSelection(int position) {
        if (selectedItems.contains(videoItems.get(position))) {
            selectedItems.remove(videoItems.get(position));
        } else {
            selectedItems.add((MediaItem) videoItems.get(position));
        }

        // Worked case: with 5 videos, selecting the fifth gives 5 == 5, which hides Select All and
        // shows "All items Selected (5)"; removing the last selected item leaves size 0, which
        // closes the action layout and ends selection mode.
        if (selectedItems.size() > 0) {
            if (selectedItems.size() == videoItems.size()) {
                selectAllLayout.setVisibility(View.GONE);
                selectedCountText.setText("All items Selected (" + selectedItems.size() + ")");
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                selectedCountText.setText(selectedItems.size() + " selected");
            }
        } else {
            actionLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            selectionMode = false;
        }
        refreshAdapter();
    }

    @Override
    public void onDestroy() {
        // Only a user without a subscription has a banner to release.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
