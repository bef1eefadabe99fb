/*
 * Exercises the saved-files screen and its two viewers under Robolectric, using files in SAVE_DIR
 * whose times count from T so their order is known. Tests open SavedActivity through open, which
 * also lets the main looper run past the double-tap timeout. They then touch tiles, answer
 * confirmation dialogs through answer, and check files on disk, started intents, snackbar text and
 * ad dialogs. Taps and long presses drive one selection state whose count and bars the tests read
 * back.
 */
package com.mivenix.wbstatusdownloader;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.util.StoragePaths;
import app.status.downloader.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTest {
    static final String SAVE = StoragePaths.SAVE_DIR;
    /**
     * Base time for file dates; steps of 1_000_000 keep files apart and fix the newest-first
     * order.
     */
    static final long T = 1_600_000_000_000L;

    @Before
    public void setUp() throws Exception {
        Host.resetStorage();
        // The snackbar manager is a static singleton: a test starts, as a new process does, with none shown or queued.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    @Test
    public void listsSavedNewestFirst() throws Exception {
        // Before any file exists the screen shows its empty view. It is opened without settle
        // since no tile is touched.
        assertEquals(VISIBLE, Host.open(SavedActivity.class, null).noStatusLayout.getVisibility());
        Host.file(SAVE, "old.jpg", T);
        Host.file(SAVE, "new.mp4", T + 2_000_000);
        Host.file(SAVE, "mid.jpg", T + 1_000_000);
        SavedActivity a = open();
        assertEquals(GONE, a.noStatusLayout.getVisibility());
        // Written out of order, the files come back sorted newest first, and only the mp4 tile
        // shows the play icon.
        String[] names = {"new.mp4", "mid.jpg", "old.jpg"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((MediaItem) a.items.get(i)).name);
            assertEquals(i == 0 ? VISIBLE : GONE, a.recyclerView.getChildAt(i).findViewById(R.id.play_image).getVisibility());
        }
    }

    @Test
    public void deletesSelectedAfterConfirmation() throws Exception {
        File[] f = {Host.file(SAVE, "a.jpg", T + 2_000_000), Host.file(SAVE, "b.mp4", T + 1_000_000), Host.file(SAVE, "c.jpg", T)};
        SavedActivity a = open();
        Host.touch(a.recyclerView, 0, true);
        Host.touch(a.recyclerView, 1, false);
        a.findViewById(R.id.share_layout).performClick();
        assertEquals("*/*", ((Intent) Host.next().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        a.findViewById(R.id.delete_layout).performClick();
        Host.idle();
        // The confirmation message names the number of selected files.
        assertTrue(((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString().contains("(2)"));
        // Cancelling deletes nothing; the second, confirmed attempt removes only the two selected
        // files.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(f[0].exists() && f[1].exists());
        a.findViewById(R.id.delete_layout).performClick();
        Host.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f[0].exists() || f[1].exists());
        assertTrue(f[2].exists());
        // Afterwards the snackbar gives the count, the list keeps the one unselected file and the
        // selection is empty.
        assertEquals("2 Media Deleted", ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(1, a.items.size());
        assertTrue(a.selectedItems.isEmpty());
    }

    @Test
    public void savedImageSharesRepostsDeletes() throws Exception {
        File f = Host.file(SAVE, "pic.jpg", T);
        Intent i = tapFirst();
        ViewSavedImage v = Host.open(ViewSavedImage.class, i);
        Host.press(v, "Share");
        Intent send = Host.next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A saved file is shared through the provider under its external StatusDownloader path,
        // not as a file URI.
        assertEquals("content://com.mivenix.wbstatusdownloader.provider/external/StatusDownloader/pic.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Host.press(v, "Repost");
        assertEquals("com.whatsapp.w4b", ((Intent) Host.next().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // Delete only asks first; the file goes on confirmation, and the viewer then finishes.
        Host.press(v, "Delete");
        assertTrue(f.exists());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.exists());
        assertTrue(v.isFinishing());
    }

    @Test
    public void savedVideoPlayerOwnLayoutAdAndDelete() throws Exception {
        File f = Host.file(SAVE, "clip.mp4", T);
        Intent i = tapFirst();
        SavedVideoPlayer p = Host.open(SavedVideoPlayer.class, i);
        // The native ad container is the first child of the ad layout, and the ad choices slot
        // holds exactly one view.
        assertSame(p.nativeAdContainer, p.nativeAdLayout.getChildAt(0));
        assertEquals(1, ((android.view.ViewGroup) p.findViewById(R.id.ad_choices_container)).getChildCount());
        Host.press(p, "Share");
        assertEquals(p.fileUri, ((Intent) Host.next().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        Host.press(p, "Repost");
        assertEquals("com.whatsapp.w4b", ((Intent) Host.next().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Host.press(p, "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.exists());
        assertTrue(p.isFinishing());
    }

    @Test
    public void selectionRules() throws Exception {
        // Files 0.jpg to 2.jpg, whose times put them newest first in that order.
        for (int i = 0; i < 3; i++) Host.file(SAVE, i + ".jpg", T - i * 1_000_000);
        SavedActivity a = open();
        RecyclerView rv = a.recyclerView;
        // Trace: a long press on 0 starts selection with only tile 0 marked, and a tap on 1 makes
        // two. Tapping 1 and 0 again empties the selection and leaves selection mode, after which
        // a tap on 1 selects nothing. A long press on 2 plus select-all then gives three and hides
        // select-all.
        Host.touch(rv, 0, true);
        assertTrue(a.selectionMode);
        Host.assertTile(rv, 0, true);
        Host.assertTile(rv, 1, false);
        assertEquals(VISIBLE, a.actionLayout.getVisibility());
        Host.touch(rv, 1, false);
        assertEquals("2 selected", a.totalItemsSelected.getText().toString());
        Host.touch(rv, 1, false);
        Host.touch(rv, 0, false);
        assertFalse(a.selectionMode);
        Host.touch(rv, 1, false);
        assertTrue(a.selectedItems.isEmpty());
        assertEquals(VISIBLE, a.toolbarLayout.getVisibility());
        Host.touch(rv, 2, true);
        a.selectAllLayout.performClick();
        assertEquals("All items Selected (3)", a.totalItemsSelected.getText().toString());
        assertEquals(GONE, a.selectAllLayout.getVisibility());
        a.findViewById(R.id.share_layout).performClick();
        Intent send = Host.next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("image/*", send.getType());
        // Both the cross and a swipe refresh end the selection and hide the action bar.
        a.findViewById(R.id.cross_img).performClick();
        assertFalse(a.selectionMode);
        assertTrue(a.selectedItems.isEmpty());
        assertEquals(GONE, a.actionLayout.getVisibility());
        Host.touch(rv, 0, true);
        Host.refresher(a.swipeRefreshLayout).onRefresh();
        assertTrue(a.selectedItems.isEmpty());
        assertEquals(GONE, a.actionLayout.getVisibility());
    }

    @Test
    public void tapRoutesByExtensionAndShowsAdsByPosition() throws Exception {
        // Expected ad drawable at p mod 8: odd slots 1, 3, 5 and 7 show ad_1 to ad_4, and 0 means
        // no dialog. Position 9 maps to slot 1 and ad_1 again, and 16 maps to slot 0.
        int[] ads = {0, R.drawable.ad_1, 0, R.drawable.ad_2, 0, R.drawable.ad_3, 0, R.drawable.ad_4};
        for (String ext : new String[] {".mp4", ".jpg"}) {
            // Each extension starts over with storage reset and the flag cleared, since the end of
            // the first pass sets it.
            Host.resetStorage();
            Host.subscribe(false);
            for (int p = 0; p <= 16; p++) Host.file(SAVE, p + ext, T - p * 1_000_000);
            SavedActivity a = open();
            Class<?> screen = ext.equals(".mp4") ? SavedVideoPlayer.class : ViewSavedImage.class;
            // An interstitial is expected at even positions other than 0, that is 2, 4 and so on
            // up to 16.
            for (int p = 0; p <= 16; p++) tapTile(a, p, screen, ads[p % 8], p != 0 && p % 2 == 0);
            // Once subscribed, the same positions 1 and 2 bring neither a dialog nor an
            // interstitial.
            Host.subscribe(true);
            tapTile(a, 1, screen, 0, false);
            tapTile(a, 2, screen, 0, false);
        }
    }

    private static void tapTile(SavedActivity a, int p, Class<?> screen, int ad, boolean interstitial) {
        // The dialog and interstitial are captured before the tap. A different dialog object or
        // interstitial reference afterwards is what marks an ad for this tap.
        Object dialog = Host.dialog(), loaded = a.adapter.interstitialAd;
        Host.tile(a.recyclerView, p).performClick();
        Host.idle();
        Intent i = Host.next();
        MediaItem item = (MediaItem) a.items.get(p);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(item.path, i.getStringExtra("PATH"));
        assertEquals(item.uri.toString(), i.getStringExtra("URI"));
        // No new dialog reads as 0; otherwise the value is the resource id the dialog's picture
        // was created from.
        assertEquals("position " + p, ad, Host.dialog() == dialog ? 0
                : shadowOf(((ImageView) Host.dialog().findViewById(R.id.ad_img)).getDrawable()).getCreatedFromResId());
        assertEquals("position " + p, interstitial, a.adapter.interstitialAd != loaded);
    }

    private SavedActivity open() {
        SavedActivity a = Host.open(SavedActivity.class, null);
        settle();
        return a;
    }

    /** Lets the window lay the grid out, and time pass so that two taps are not a double tap. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    private Intent tapFirst() {
        // The first, newest tile is clicked, and the intent it starts is returned for the viewer
        // to be opened with.
        open().recyclerView.getChildAt(0).performClick();
        Host.idle();
        return Host.next();
    }

    private static void answer(int button) {
        ((AlertDialog) Host.dialog()).getButton(button).performClick();
        // Idling lets the dialog's click work run before the test checks files or finishing.
        Host.idle();
    }
}
