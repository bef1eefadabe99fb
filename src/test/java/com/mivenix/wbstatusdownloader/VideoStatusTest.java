/*
 * Robolectric tests for the status video list (VideoActivity) and its player (VideoPlayer) that
 * drive the real activities and check views, started intents, toasts, logs and files. Each test
 * creates files in status folders through Host, opens an activity and asserts on listing,
 * selection, saving, playback, fullscreen and ads. The player tests share player(), which writes a
 * short WAV under an .mp4 name, taps the first tile and reuses the intent that tap starts. setUp
 * runs first in every test.
 */
package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;

import app.listeners.util.StoragePaths;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    static final String DIR = StoragePaths.thirdStatusPath;

    @Before
    public void setUp() {
        // Runs before every test; the tests assert exact counts and folder listings, so they rely
        // on the storage state this call sets up.
        Host.resetStorage();
    }

    static VideoActivity open() {
        return Host.open(VideoActivity.class, new Intent());
    }

    static void tap(VideoActivity a, int i) {
        // The click goes to the tile's media_image child, not to the tile view itself.
        Host.tile(a.recyclerView, i).findViewById(R.id.media_image).performClick();
    }

    @Test
    public void listsNewestMp4sOfFirstFolderAndTapOpensPlayer() throws Exception {
        // With no files yet, the empty-state layout is shown.
        assertEquals(View.VISIBLE, open().noStatusLayout.getVisibility());
        // The third argument orders the list: new.mp4 (3000000) comes before old.mp4 (1000000),
        // and it reappears as MODIFIED_DATE.
        Host.file(DIR, "old.mp4", 1000000);
        Host.file(DIR, "new.mp4", 3000000);
        Host.file(DIR, "pic.jpg", 4000000);
        Host.file(StoragePaths.fourthStatusPath, "other.mp4", 5000000);
        VideoActivity a = open();
        assertEquals(View.GONE, a.noStatusLayout.getVisibility());
        // Two items: pic.jpg is not an mp4 and other.mp4 lies in a different status folder.
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        Host.touch(a.recyclerView, 1, true);
        // Only tile 1, the one touched, shows as selected.
        Host.assertTile(a.recyclerView, 1, true);
        Host.assertTile(a.recyclerView, 0, false);
        tap(a, 0);
        Intent player = Host.next();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("new.mp4 7 3000000", player.getStringExtra("NAME") + " " + player.getStringExtra("SIZE") + " " + player.getStringExtra("MODIFIED_DATE"));
        a.qurekaLayout.performClick();
        // The sponsor layout starts an intent whose data is the sponsor URI.
        assertEquals(Uri.parse("http://sponsor.example"), Host.next().getData());
    }

    @Test
    public void savesTheSelectedVideosThatStillExist() throws Exception {
        for (int i = 0; i < 3; i++) {
            // The values fall with i, so positions 0, 1 and 2 hold 0.mp4, 1.mp4 and 2.mp4.
            Host.file(DIR, i + ".mp4", 9000000 - i);
        }
        VideoActivity a = open();
        Host.touch(a.recyclerView, 0, true);
        Host.touch(a.recyclerView, 1, false);
        // 1.mp4 is selected but removed before saving, so the toast counts one video and only
        // 0.mp4 reaches SAVE_DIR.
        new File(DIR, "1.mp4").delete();
        a.saveLayout.performClick();
        assertEquals("Saved 1 Videos", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"0.mp4"}, new File(StoragePaths.SAVE_DIR).list());
        assertTrue(a.selectedItems.isEmpty());
    }

    /** The intent of a tile tap on a short playable file (PCM sound in a WAV container). */
    static Intent player() throws Exception {
        // A 44-byte header plus 800 data bytes gives 844; the RIFF size is 844 - 8 = 836, and mono
        // 16-bit at 8000 Hz gives a byte rate of 16000, so 800 bytes are 400 samples, 50 ms.
        ByteBuffer wav = ByteBuffer.allocate(844).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(836).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(800);
        // The WAV bytes replace the 1000 bytes Host.file wrote.
        Files.write(Host.file(DIR, "a.mp4", 1000).toPath(), wav.array());
        tap(open(), 0);
        return Host.next();
    }

    @Test
    public void playerPlaysTheFileAndSavesSharesAndRepostsIt() throws Exception {
        // Only create has run, so the player is set up but still buffering.
        ActivityController<VideoPlayer> c = Robolectric.buildActivity(VideoPlayer.class, player()).create();
        VideoPlayer p = c.get();
        assertEquals(Uri.fromFile(new File(DIR, "a.mp4")), p.exoPlayer.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(p.exoPlayer.getPlayWhenReady());
        assertEquals(Player.STATE_BUFFERING, p.exoPlayer.getPlaybackState());
        assertEquals(View.VISIBLE, p.progressBar.getVisibility());
        c.start().postCreate(null).resume().visible();
        // Up to 2000 rounds (about 10 s of sleeping): the sleep gives the player's loading thread
        // time, and idleFor runs what it posts to the main looper.
        for (int i = 0; i < 2000 && p.exoPlayer.getPlaybackState() == Player.STATE_BUFFERING; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(View.GONE, p.progressBar.getVisibility());
        // Pausing clears playWhenReady; restart sets it again.
        c.pause();
        assertFalse(p.exoPlayer.getPlayWhenReady());
        c.stop().restart();
        assertTrue(p.exoPlayer.getPlayWhenReady());

        Host.press(p, "Save");
        // 844 bytes means the whole WAV was copied.
        assertEquals(844, new File(StoragePaths.SAVE_DIR, "a.mp4").length());
        Uri uri = Uri.parse("content://" + p.getPackageName() + ".provider/external/GBWhatsApp/Media/.Statuses/a.mp4");
        for (String button : new String[]{"Share", "Repost"}) {
            Host.press(p, button);
            // Share and Repost start an intent that carries the send intent in EXTRA_INTENT.
            Intent sent = Host.next().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // Share leaves the package unset; Repost targets one fixed package.
            assertEquals(button.equals("Share") ? null : "com.whatsapp.w4b", sent.getPackage());
        }
    }

    /** Requested orientation (0 landscape, 1 portrait) and player height (-2 wrap content, 300 = 300dp at mdpi). */
    static String shape(VideoPlayer p) {
        return p.getRequestedOrientation() + "/" + p.playerLayout.getLayoutParams().height + " ";
    }

    @Test
    public void fullscreenTogglesAndBackLeavesItFirst() throws Exception {
        VideoPlayer p = Host.open(VideoPlayer.class, player());
        String seen = p.playerLayout.getLayoutParams().height + " ";
        for (int i = 0; i < 3; i++) {
            p.fullscreenButton.performClick();
            seen += shape(p);
        }
        p.onBackPressed();
        // Trace: the height starts at 300; clicks give 0/-2, 1/300, 0/-2; the first back press
        // then leaves fullscreen (1/300) without finishing.
        assertEquals("300 0/-2 1/300 0/-2 1/300 ", seen + shape(p));
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    /** Taps tiles 0..5: F Audience Network interstitial shown, G Google interstitial loaded. */
    static String adsByPosition(VideoActivity a) {
        String seen = "";
        for (int p = 0; p < 6; p++) {
            // Log entries counted before the tap tell whether this tap added one.
            int logs = ShadowLog.getLogsForTag("Interstitial Ads").size();
            Object google = a.adapter.interstitialAd;
            tap(a, p);
            // Ad loads answer on the main looper, so they must run before the checks below.
            Host.idle();
            seen += ShadowLog.getLogsForTag("Interstitial Ads").size() > logs ? "F" : a.adapter.interstitialAd != google ? "G" : "-";
        }
        return seen;
    }

    @Test
    public void adsOnlyWhileNotSubscribed() throws Exception {
        for (int i = 0; i < 6; i++) {
            Host.file(DIR, i + ".mp4", 9000000 - i);
        }
        VideoActivity a = open();
        // Position 0 gives G, 1 nothing, then F and G alternate.
        assertEquals("G-FGFG", adsByPosition(a));
        tap(a, 0);
        ViewGroup nativeAd = Host.open(VideoPlayer.class, Host.next()).findViewById(R.id.native_ad_container);
        // The native ad container in the player holds an inflated layout with a title view.
        assertNotNull(nativeAd.getChildAt(0).findViewById(R.id.native_ad_title));
        Host.subscribe(true);
        // Once subscribed, a freshly opened list produces no ad at any position.
        assertEquals("------", adsByPosition(open()));
    }
}
