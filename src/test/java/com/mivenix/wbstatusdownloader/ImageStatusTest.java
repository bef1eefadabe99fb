/*
 * Drives the image status screen and its viewer under Robolectric, with pictures written into the
 * second status folder through Host helpers. Each test starts from reset storage and opens
 * ImageActivity. It then taps or long-presses grid tiles and reads the outcome from view
 * visibility, toasts, started intents or log entries. The helper bars reduces the top bars to one
 * string, so selection states compare as text. adsByPosition reduces eighteen taps to one
 * character per tile.
 */
package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.util.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageStatusTest {
    /**
     * Every picture the tests write goes here. The screen lists jpg files from this folder, but
     * not once the first status folder exists (see noStatusViewWithoutFolderOrPictures).
     */
    static final String DIR = StoragePaths.secondStatusPath;
    /**
     * Expected provider URI prefix, to which a file name is appended. Share, Repost and the
     * viewer's picture tap all hand out this form rather than a file URI.
     */
    static final String PROVIDED = "content://com.mivenix.wbstatusdownloader.provider/external/WhatsApp%20Business/Media/.Statuses/";

    @Before
    public void setUp() {
        Host.resetStorage();
    }

    /**
     * Writes 0.jpg up to (jpgs - 1).jpg with times of 9000000 minus the index, so 0.jpg is newest
     * and the newest-first grid order matches the file numbers. For jpgs 3 the times are 9000000,
     * 8999999 and 8999998. Files from earlier calls in the same test stay in place.
     */
    static ImageActivity open(int jpgs) throws Exception {
        for (int i = 0; i < jpgs; i++) {
            Host.file(DIR, i + ".jpg", 9000000 - i);
        }
        return Host.open(ImageActivity.class, new Intent());
    }

    static void tap(ImageActivity a, int i) {
        // Clicks the media_image child of tile i. Outside selection mode this starts the viewer,
        // whose intent Host.next then returns.
        Host.tile(a.recyclerView, i).findViewById(R.id.media_image).performClick();
    }

    /** Touches the grid at tile i (a long press, or a tap) and gives what the bars then show. */
    static String touch(ImageActivity a, int i, boolean longPress) {
        Host.touch(a.recyclerView, i, longPress);
        return bars(a);
    }

    static String bars(ImageActivity a) {
        // Gives "toolbar" when the plain toolbar shows, otherwise the count text, with " +all"
        // while select-all is still offered. For example, one of three selected reads "1 selected
        // +all" and three of three reads "All items Selected (3)". Both parts are concatenated, so
        // a state with both bars visible would also show in the string.
        return (a.toolbarLayout.getVisibility() == View.VISIBLE ? "toolbar" : "") + (a.actionLayout.getVisibility() != View.VISIBLE ? ""
                : a.totalItemsSelected.getText() + (a.selectAllLayout.getVisibility() == View.VISIBLE ? " +all" : ""));
    }

    @Test
    public void listsNewestJpgsOfFirstFolderAndTapOpensViewer() throws Exception {
        // Only the two jpgs in DIR count: the mp4 and the jpg in the third status folder are left
        // out, which gives the item count of 2.
        Host.file(DIR, "old.jpg", 1000000);
        File newest = Host.file(DIR, "new.jpg", 3000000);
        Host.file(DIR, "clip.mp4", 4000000);
        Host.file(StoragePaths.thirdStatusPath, "other.jpg", 5000000);
        ImageActivity a = Host.open(ImageActivity.class, new Intent());
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        // Tile 0 is new.jpg, the file with the later time, so the list runs newest first.
        tap(a, 0);
        Intent viewer = Host.next();
        assertEquals(ViewImage.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives string extras for the URI, the name, the size and the modified time
        // as passed to Host.file.
        assertEquals(Uri.fromFile(newest) + " new.jpg 7 3000000", viewer.getStringExtra("URI") + " " + viewer.getStringExtra("NAME")
                + " " + viewer.getStringExtra("SIZE") + " " + viewer.getStringExtra("MODIFIED_DATE"));
    }

    @Test
    public void viewerSavesSharesRepostsAndOpensThePicture() throws Exception {
        tap(open(1), 0);
        ViewImage v = Host.open(ViewImage.class, Host.next());
        // The copy keeps the source name inside SAVE_DIR, and the toast names that full path.
        Host.press(v, "Save");
        assertTrue(new File(StoragePaths.SAVE_DIR, "0.jpg").isFile());
        assertEquals("Saved to: " + StoragePaths.SAVE_DIR + "0.jpg", ShadowToast.getTextOfLatestToast());
        // With both the source and the earlier copy gone, the second save has nothing to copy and
        // must report failure.
        new File(DIR, "0.jpg").delete();
        new File(StoragePaths.SAVE_DIR, "0.jpg").delete();
        Host.press(v, "Save");
        assertEquals("Could not save 0.jpg", ShadowToast.getTextOfLatestToast());
        Uri uri = Uri.parse(PROVIDED + "0.jpg");
        // Both buttons wrap a send intent in a chooser. Share leaves the target package open,
        // while Repost pins it to one package.
        for (String button : new String[]{"Share", "Repost"}) {
            Host.press(v, button);
            Intent sent = Host.next().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(button.equals("Share") ? null : "com.whatsapp.w4b", sent.getPackage());
        }
        // Tapping the picture starts an intent whose data is the same provider URI.
        v.imageView.performClick();
        assertEquals(uri, Host.next().getData());
    }

    @Test
    public void selectionCountsTogglesAndSelectsAll() throws Exception {
        ImageActivity a = open(3);
        // Trace over three tiles: a tap outside selection leaves the toolbar, and a long press on
        // 0 starts selection. Taps then toggle tiles, and selecting the third shows the
        // all-selected text without select-all. Emptying the selection brings the toolbar back,
        // and a further tap does not start selecting again.
        assertEquals("toolbar", touch(a, 1, false));
        assertEquals("1 selected +all", touch(a, 0, true));
        Host.assertTile(a.recyclerView, 0, true);
        Host.assertTile(a.recyclerView, 1, false);
        assertEquals("2 selected +all", touch(a, 1, false));
        assertEquals("All items Selected (3)", touch(a, 2, false));
        assertEquals("2 selected +all", touch(a, 1, false));
        // Select-all from two selected jumps straight to all three.
        a.selectAllLayout.performClick();
        assertEquals("All items Selected (3)", bars(a));
        assertEquals("2 selected +all", touch(a, 0, false));
        assertEquals("1 selected +all", touch(a, 1, false));
        assertEquals("toolbar", touch(a, 2, false));
        assertEquals("toolbar", touch(a, 2, false));
    }

    @Test
    public void saveShareRefreshCrossAndBackEndTheSelection() throws Exception {
        ImageActivity a = open(3);
        // Long press on 0 and a tap on 2 select tiles 0 and 2, so the share stream lists 0.jpg
        // then 2.jpg in grid order.
        touch(a, 0, true);
        touch(a, 2, false);
        a.shareLayout.performClick();
        Intent send = Host.next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.parse(PROVIDED + "0.jpg"), Uri.parse(PROVIDED + "2.jpg")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        a.saveLayout.performClick();
        // Saving the same two files ends the selection, and SAVE_DIR then holds exactly those two.
        assertEquals("Saved 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(StoragePaths.SAVE_DIR).list().length);
        assertTrue(new File(StoragePaths.SAVE_DIR, "2.jpg").isFile());
        assertEquals("toolbar", bars(a));

        SwipeRefreshLayout.OnRefreshListener swipe = Host.refresher(a.swipeRefreshLayout);
        // Both ending actions run the same way: select tile 0, add a new oldest file named after
        // the current item count (3.jpg the first time), then end. The final count of 5 shows both
        // added files are listed by the end.
        for (Runnable end : new Runnable[]{swipe::onRefresh, a.crossImg::performClick}) {
            touch(a, 0, true);
            Host.file(DIR, a.items.size() + ".jpg", 1000);
            end.run();
            assertEquals("toolbar", bars(a));
            assertEquals(0, a.selectedItems.size());
        }
        assertEquals(5, a.recyclerView.getAdapter().getItemCount());
        touch(a, 0, true);
        // The first back press only ends the selection; only the second closes the screen.
        a.onBackPressed();
        assertEquals("toolbar", bars(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noStatusViewWithoutFolderOrPictures() throws Exception {
        ImageActivity a = open(0);
        // With no pictures at all, the empty view shows and the refreshable grid is hidden.
        assertEquals(View.VISIBLE, a.noStatusLayout.getVisibility());
        assertEquals(View.GONE, a.swipeRefreshLayout.getVisibility());
        // An mp4 alone still counts as empty, since only jpgs are listed.
        Host.file(DIR, "clip.mp4", 1000);
        assertEquals(View.VISIBLE, open(0).noStatusLayout.getVisibility());
        // Once the first status folder exists, even a jpg in DIR leaves the screen empty, so the
        // first folder is the one read when present.
        new File(StoragePaths.firstStatusPath).mkdirs();
        assertEquals(View.VISIBLE, open(1).noStatusLayout.getVisibility());
    }

    /** Taps tiles 0..17: F Audience Network interstitial shown, G Google one loaded, 1/2/4 dialog of ad_1/2/4. */
    static String adsByPosition(ImageActivity a) {
        StringBuilder seen = new StringBuilder();
        for (int p = 0; p < 18; p++) {
            // The log count and the ad object are taken before the tap, so only changes made by
            // this tap register.
            int logs = ShadowLog.getLogsForTag("Interstitial Ads").size();
            Object google = a.adapter.interstitialAd;
            tap(a, p);
            Host.idle();
            // Each tile starts at '-' and becomes 'G' if the adapter now holds a different
            // interstitial object. A new log entry under the tag overrides this with 'F', and a
            // matching dialog picture overrides both with a digit.
            char c = a.adapter.interstitialAd != google ? 'G' : '-';
            c = ShadowLog.getLogsForTag("Interstitial Ads").size() > logs ? 'F' : c;
            Dialog d = Host.dialog();
            // Only a dialog that is showing counts, and it is closed so the next tap starts
            // without one.
            if (d != null && d.isShowing()) {
                Object picture = ((ImageView) d.findViewById(R.id.ad_img)).getDrawable().getConstantState();
                for (int ad : new int[]{R.drawable.ad_1, R.drawable.ad_2, R.drawable.ad_4}) {
                    // Drawables from one resource share a constant state, so reference equality
                    // tells which ad picture shows. The digit is character 3 of the entry name;
                    // for example, ad_4 gives '4'.
                    c = a.getDrawable(ad).getConstantState() == picture ? a.getResources().getResourceEntryName(ad).charAt(3) : c;
                }
                d.findViewById(R.id.close).performClick();
                assertFalse(d.isShowing());
            }
            seen.append(c);
        }
        return seen.toString();
    }

    @Test
    public void adsFollowTilePositionOnlyWhileNotSubscribed() throws Exception {
        ImageActivity a = open(18);
        assertEquals(1, a.bannerContainer.getChildCount());
        assertEquals(View.VISIBLE, a.qurekaLayout.getVisibility());
        // Read by index: tile 0 gives G, tile 1 shows ad_1, tile 11 brings nothing and tile 13
        // shows ad_2.
        assertEquals("G1FGFGF4F1F-F2F4F2", adsByPosition(a));
        // Tile 13 maps to '2' above, so it shows the ad dialog again; tapping its picture opens
        // the ad link and closes the dialog.
        tap(a, 13);
        Dialog d = Host.dialog();
        d.findViewById(R.id.ad_img).performClick();
        assertEquals(Uri.parse("http://ads.partner.example"), Host.next().getData());
        assertFalse(d.isShowing());

        // open(0) adds no files, but the eighteen from before stay, so the same taps now bring no
        // ad of any kind.
        Host.subscribe(true);
        a = open(0);
        assertEquals(0, a.bannerContainer.getChildCount());
        assertEquals(View.GONE, a.qurekaLayout.getVisibility());
        assertEquals("------------------", adsByPosition(a));
    }
}
