/*
 * Shows the .jpg files of one status folder in a three-column grid and lets the user select, save,
 * share or refresh them. onCreate picks the first existing folder of four candidate paths, finds
 * the views, attaches listener objects that each receive this activity, then calls loadImages. The
 * activity's fields are public, and items, selectedItems and adapter form the state that selection
 * and reloading work on. Every selection change goes through toggleSelection, which updates the
 * toolbar text and then calls refreshAdapter. Banner ads and the extra clickable layout are set up
 * only when SubscriptionPrefs reports no subscription.
 */
package com.mivenix.wbstatusdownloader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ImageRefreshListener;
import app.listeners.ImageReloadClickListener;
import app.listeners.ImageSaveClickListener;
import app.listeners.ImageSelectionListener;
import app.listeners.OpenChromeClickListener;
import app.listeners.SelectAllImagesListener;
import app.listeners.ShareImagesClickListener;
import app.listeners.SubscriptionPrefs;
import app.status.adapter.ImageAdapter;
import app.listeners.util.MediaFiles;
import app.listeners.util.RecyclerTouchListener;
import app.listeners.util.StoragePaths;
import app.status.downloader.model.MediaItem;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {
    public ImageAdapter adapter;
    public static final int TYPE_IMAGE = 0;
    public boolean selectionMode = false;
    /**
     * Stays null when none of the four candidate folders exists.
     */
    public String statusPath;
    /**
     * The same list object is handed to every adapter built here, so selections survive a reload
     * until clearSelection empties it.
     */
    public ArrayList<MediaItem> selectedItems;
    /**
     * Replaced by a new list on each loadImages call, so any holder of the old reference sees
     * stale data.
     */
    public ArrayList<Object> items;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView crossImg;
    public TextView totalItemsSelected;
    public RelativeLayout actionLayout, toolbarLayout;
    public LinearLayout selectAllLayout, saveLayout, shareLayout, noStatusLayout;
    public SubscriptionPrefs adHelper;
    public LinearLayout bannerContainer, qurekaLayout;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        String wb = StoragePaths.firstStatusPath;
        String wbBusiness = StoragePaths.secondStatusPath;
        String gbWhatsapp = StoragePaths.thirdStatusPath;
        String gbWhatsappBusiness = StoragePaths.fourthStatusPath;

        // Use the first status folder that exists
        File statusPathWb = new File(wb);
        File statusPathWbBusiness = new File(wbBusiness);
        File statusPathGbWhatsapp = new File(gbWhatsapp);
        File statusPathGbWhatsappBusiness = new File(gbWhatsappBusiness);
        // Checked in a fixed order, so if several folders exist the earliest one in this chain is
        // used.
        if (statusPathWb.exists())
            statusPath = wb;
        else if (statusPathWbBusiness.exists())
            statusPath = wbBusiness;
        else if (statusPathGbWhatsapp.exists())
            statusPath = gbWhatsapp;
        else if (statusPathGbWhatsappBusiness.exists())
            statusPath = gbWhatsappBusiness;

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeRecyclerView);
        crossImg = findViewById(R.id.cross_img);
        totalItemsSelected = findViewById(R.id.total_items_selected);
        actionLayout = findViewById(R.id.action_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        noStatusLayout = findViewById(R.id.no_status_layout);
        saveLayout = findViewById(R.id.save_layout);
        shareLayout = findViewById(R.id.share_layout);
        selectAllLayout = findViewById(R.id.select_all_layout);

        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // loadImages builds and attaches a fresh adapter, so this one only fills the field until
        // that call.
        adapter = new ImageAdapter(this, items, selectedItems);

        adHelper = new SubscriptionPrefs(this);
        bannerContainer = findViewById(R.id.banner_container);
        qurekaLayout = findViewById(R.id.qureka);
        // Ad views are created only for users without a subscription.
        if (!adHelper.isSubscribed()) {
            String banner_id = getResources().getString(R.string.banner1_id);
            adView = new com.facebook.ads.AdView(this, banner_id, AdSize.BANNER_HEIGHT_50);
            bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(adView);
            adView.loadAd();

            qurekaLayout.setVisibility(View.VISIBLE);
            qurekaLayout.setOnClickListener(new OpenChromeClickListener(this));
        }

        crossImg.setOnClickListener(new ImageReloadClickListener(this));
        selectAllLayout.setOnClickListener(new SelectAllImagesListener(this));
        saveLayout.setOnClickListener(new ImageSaveClickListener(this));
        shareLayout.setOnClickListener(new ShareImagesClickListener(this));
        swipeRefreshLayout.setOnRefreshListener(new ImageRefreshListener(this));
        // Defaults to showing the list; loadImages switches to the no-status layout if the folder
        // has no .jpg files.
        noStatusLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadImages();
        // Touch handling is added after the first load, and taps reach ImageSelectionListener
        // through RecyclerTouchListener.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ImageSelectionListener(this)));
        // The initialization callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public final void loadImages() {
        // The folder is listed here only to test for emptiness and listed again below for the
        // data. A non-empty result does not restore the list's visibility; onCreate set it.
        if (MediaFiles.list(statusPath, ".jpg").isEmpty()) {
            toolbarLayout.setVisibility(View.VISIBLE);
            noStatusLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        // Empties the previous list, which the old adapter still references, before the field
        // points to the new one.
        items.clear();
        items = MediaFiles.list(statusPath, ".jpg");
        // A new adapter is attached on every load instead of updating the old one.
        adapter = new ImageAdapter(this, items, selectedItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        // Repoints the adapter at the current lists, needed because loadImages swaps items for a
        // new list object, and then redraws.
        adapter.selected = selectedItems;
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses contains and remove, so matching depends on MediaItem equality. With 5 items, selecting
     * the fifth shows "All items Selected (5)" and hides select-all. Removing the last selection
     * hides the action bar and ends selection mode.
     */
    public void toggleSelection(int position) {
        if (selectedItems.contains(items.get(position)))
            selectedItems.remove(items.get(position));
        else
            selectedItems.add((MediaItem) items.get(position));


        if (selectedItems.size() > 0) {
            // When every item is selected, actionLayout keeps its current visibility.
            if (selectedItems.size() == items.size()) {
                selectAllLayout.setVisibility(View.GONE);
                totalItemsSelected.setText("All items Selected (" + selectedItems.size() + ")");
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                totalItemsSelected.setText(selectedItems.size() + " selected");
            }
        } else {
            actionLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            selectionMode = false;
        }
        refreshAdapter();
    }

    /**
     * Resets selection state and the toolbar, then reloads the folder from disk.
     */
    public final void clearSelection() {
        selectionMode = false;
        selectedItems.clear();
        actionLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        totalItemsSelected.setText("0 selected");
        loadImages();
    }

    /**
     * Takes a View so it fits the click-handler signature. It closes the screen without clearing
     * the selection.
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode when the action bar is showing a selection, and only
        // otherwise closes the screen.
        if (actionLayout.getVisibility() == View.VISIBLE && selectedItems.size() > 0)
            clearSelection();
        else
            finish();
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
