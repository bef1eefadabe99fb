/*
 * loadItems uses MediaFiles to list the .jpg and .mp4 files in SAVE_DIR, newest first, builds a
 * new StatusAdapter over them and the shared selectedItems list, and switches between the grid and
 * the empty view. The grid's touches go through RecyclerTouchListener to SavedItemSelectListener.
 * toggleSelection updates selectedItems, the counter text and the bars, then refreshAdapter
 * rebinds the tiles. clearSelection ends the mode and reloads from disk.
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

import app.listeners.DeleteStatusClickListener;
import app.listeners.SavedActionClickListener;
import app.listeners.SavedItemSelectListener;
import app.listeners.SavedRefreshListener;
import app.listeners.SelectAllClickListener;
import app.listeners.ShareSavedClickListener;
import app.listeners.util.MediaFiles;
import app.listeners.util.RecyclerTouchListener;
import app.listeners.util.StoragePaths;
import app.status.adapter.StatusAdapter;
import app.status.downloader.model.MediaItem;

import java.util.ArrayList;

/**
 * Grid of the saved pictures and videos, newest first, with multi-select for share, delete and
 * select-all.
 */
public class SavedActivity extends AppCompatActivity {
    public StatusAdapter adapter;
    /**
     * Set back to false whenever the selection empties or is cleared.
     */
    public boolean selectionMode = false;
    /**
     * Every adapter built in loadItems gets this same list, so changes to it show on the next
     * bind.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public ArrayList<Object> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView totalItemsSelected;
    public RelativeLayout actionLayout, toolbarLayout;
    public LinearLayout selectAllLayout, noStatusLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeRecyclerView);
        totalItemsSelected = findViewById(R.id.total_items_selected);
        actionLayout = findViewById(R.id.action_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        noStatusLayout = findViewById(R.id.no_status_layout);
        selectAllLayout = findViewById(R.id.select_all_layout);
        ImageView crossImg = findViewById(R.id.cross_img);

        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        crossImg.setOnClickListener(new SavedActionClickListener(this));
        selectAllLayout.setOnClickListener(new SelectAllClickListener(this));
        findViewById(R.id.share_layout).setOnClickListener(new ShareSavedClickListener(this));
        findViewById(R.id.delete_layout).setOnClickListener(new DeleteStatusClickListener(this));
        swipeRefreshLayout.setOnRefreshListener(new SavedRefreshListener(this));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new SavedItemSelectListener(this)));
        // Called last, after every view that loadItems touches has been looked up.
        loadItems();
    }

    public final void loadItems() {
        // Replaces items with a new list, so an adapter built earlier still holds the old one;
        // that is why a new adapter is built below.
        items = MediaFiles.list(StoragePaths.SAVE_DIR, ".jpg", ".mp4");
        // A missing or empty folder gives an empty list, which shows the no-status view and hides
        // the grid together with its refresh gesture.
        noStatusLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        adapter = new StatusAdapter(this, items, selectedItems);
        recyclerView.setAdapter(adapter);
    }

    public void refreshAdapter() {
        // Both lists are assigned again so the adapter holds the current ones even if items was
        // replaced after it was built.
        adapter.selected = selectedItems;
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds or removes one item; with everything selected select-all hides, and with nothing
     * selected the selection ends.
     */
    public void toggleSelection(int position) {
        // remove returns false when the item was not selected, so that one call decides between
        // removing and adding. With 3 items all selected, the text reads "All items Selected (3)"
        // and select-all hides; unselecting one gives "2 selected" and select-all shows again.
        MediaItem item = (MediaItem) items.get(position);
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        // An empty selection brings back the toolbar and ends the mode, but leaves the counter
        // text as it was.
        if (selectedItems.isEmpty()) {
            actionLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            selectionMode = false;
        } else if (selectedItems.size() == items.size()) {
            selectAllLayout.setVisibility(View.GONE);
            totalItemsSelected.setText("All items Selected (" + selectedItems.size() + ")");
        } else {
            selectAllLayout.setVisibility(View.VISIBLE);
            totalItemsSelected.setText(selectedItems.size() + " selected");
        }
        refreshAdapter();
    }

    /**
     * Ends the selection and reloads from disk, so deleted files leave the grid.
     */
    public final void clearSelection() {
        selectionMode = false;
        // The list is cleared in place rather than replaced, because the adapters hold this same
        // list.
        selectedItems.clear();
        actionLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        totalItemsSelected.setText("0 selected");
        // The reload picks up files deleted or added during the selection and binds a new adapter.
        loadItems();
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends an open selection first; pressing back again closes the screen.
        if (actionLayout.getVisibility() == View.VISIBLE && selectedItems.size() > 0) {
            clearSelection();
        } else {
            finish();
        }
    }
}
