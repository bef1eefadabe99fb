/*
 * Plays one video file named in the launching Intent with ExoPlayer, and offers save, share and a
 * share aimed at one fixed package. onCreate shows a banner and a native ad for non-subscribers,
 * sizes the player area to 300dp, and reads the URI, PATH and NAME extras. It wraps PATH in a
 * FileProvider uri for the share intents and starts playback of URI. The fullscreen button and the
 * back key switch between a portrait player of playerHeight and a landscape full-size one, tracked
 * by isFullscreen. layoutId and nativeAdListener are overridable hooks. onPause, onRestart and
 * onDestroy pause, resume and release the player.
 */
package com.mivenix.wbstatusdownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.NativeAdCallback;
import app.listeners.SubscriptionPrefs;

import app.listeners.util.StoragePaths;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class VideoPlayer extends AppCompatActivity {

    /**
     * True while the landscape full-size player is shown; both the button and onBackPressed flip
     * it.
     */
    public boolean isFullscreen = false;
    public PlayerView playerView;
    public RelativeLayout playerLayout;
    /**
     * Intent extras: uriString is what plays, pathString is the file that is copied and shared,
     * and nameString is the name shown and scanned for the saved copy.
     */
    public String uriString, pathString, nameString;
    public Uri fileUri;
    public SimpleExoPlayer exoPlayer;
    public ProgressBar progressBar;
    public ImageView fullscreenButton;
    public AdView adView;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdContainer;
    public LinearLayout bannerContainer;
    public SubscriptionPrefs adHelper;
    /**
     * Portrait player height in pixels, computed once in onCreate and reused each time fullscreen
     * is left.
     */
    public int playerHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId() is called before any field below is set, so an override must not rely on
        // them.
        setContentView(layoutId());

        playerLayout = findViewById(R.id.video_player_layout);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        fullscreenButton = findViewById(R.id.bt_fullscreen);
        adHelper = new SubscriptionPrefs(this);


        bannerContainer = findViewById(R.id.banner_container);

        // For subscribers, adView and nativeAd stay null; onDestroy checks adView for that reason.
        if (!adHelper.isSubscribed()) {

            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();

            nativeAd = new NativeAd(this, getResources().getString(R.string.native_id));


            // The listener comes from the overridable nativeAdListener hook, so a subclass can
            // change the native ad handling without touching onCreate.
            NativeAdListener nativeAdCallback = nativeAdListener();

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdCallback)
                            .build());
        }

        // Converts 300dp to pixels with rounding: at density 2.625, 787.5 + 0.5 truncates to 788.
        playerHeight = (int) (300 * getResources().getDisplayMetrics().density + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                playerHeight
        );
        playerLayout.setLayoutParams(params);


        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Intent intent = getIntent();
        // Both URI and PATH must be present: Uri.parse and new File below throw a
        // NullPointerException on a null string.
        uriString = intent.getStringExtra("URI");
        pathString = intent.getStringExtra("PATH");
        nameString = intent.getStringExtra("NAME");
        String sizeString = intent.getStringExtra("SIZE");
        String dateString = intent.getStringExtra("MODIFIED_DATE");

        Uri mp4VideoUri = Uri.parse(uriString);
        File mp4File = new File(pathString);

        // The share intents send this content uri. Its authority is the package name plus
        // ".provider", which must match a FileProvider declared for the app, and the file must lie
        // in one of its configured paths, or getUriForFile throws IllegalArgumentException.
        fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mp4File);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        // Built with the selector, load control and bandwidth meter above; the player holds
        // resources until release() in onDestroy.
        exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer_video");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


        // Plays the URI extra, not fileUri; DefaultDataSourceFactory reads both file and content
        // schemes.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mp4VideoUri);

        playerView.setPlayer(exoPlayer);
        playerView.setKeepScreenOn(true);
        // prepare() starts loading, and playWhenReady set to true starts playback as soon as
        // enough is buffered.
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);


        // Only state changes are used: the spinner shows while buffering and hides once ready, and
        // the ended or idle states leave it as it was.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPositionDiscontinuity(int error) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean isShuffling) {

            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving fullscreen restores portrait at playerHeight; entering it switches to
                // landscape with a wrap-content height.
                if (isFullscreen) {
                    // set player view to its original size
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            playerHeight
                    );
                    playerLayout.setLayoutParams(params);
                    isFullscreen = false;
                } else {
                    // set player view to fill screen
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    playerLayout.setLayoutParams(params);
                    isFullscreen = true;
                }
            }
        });
    }

    /** The layout this screen shows; SavedVideoPlayer shows its own. */
    public int layoutId() {
        return R.layout.video_player;
    }

    /** Fills the native ad once it loads; SavedVideoPlayer uses its own listener. */
    public NativeAdListener nativeAdListener() {
        return new NativeAdCallback(this);
    }

    @Override
    public void onPause() {
        // Pausing only clears playWhenReady, so the prepared source and position stay for
        // onRestart.
        super.onPause();

        exoPlayer.setPlayWhenReady(false);
        exoPlayer.getPlaybackState();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity has been stopped, not on first start, where
        // onCreate has already set playWhenReady.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.getPlaybackState();
    }

    /**
     * Copies the playing file into StoragePaths.SAVE_DIR. The scanned and displayed path is
     * SAVE_DIR + nameString, so SAVE_DIR is expected to end with a separator.
     */
    public void save_video(View view) {
        String path = StoragePaths.SAVE_DIR;
        File dir = new File(path);
        // mkdir() creates only the last folder level, so the parent of SAVE_DIR must already exist.
        if (dir.exists() || dir.mkdir()) {
            Log.d("Folder", "Already Created");
        }

        File source = new File(pathString);

        try {
            // The copy keeps the source's file name; the scan path and the message below assume
            // that name equals nameString.
            FileUtils.copyFileToDirectory(source, dir);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is scanned, and the method returns after the message.
            Toast.makeText(this, "Could not save " + nameString, Toast.LENGTH_LONG).show();
            return;
        }


        // Asks the media scanner to index the new copy so that other apps' media lists can find
        // it; the callback only logs the path.
        MediaScannerConnection.scanFile(this, new String[]{path + nameString}, new String[]{"*/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("path: ", path);
                    }
                });
        Toast.makeText(this, "Saved to: " + path + nameString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Same restore as the button's exit branch, so back leaves the screen only from the
        // portrait view.
        if (isFullscreen) {
            fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    playerHeight
            );
            playerLayout.setLayoutParams(params);
            isFullscreen = false;
        } else {
            finish();
        }
    }

    /**
     * Sends the same content uri as share_video, but setPackage limits the possible receivers to
     * that one package.
     */
    public void repost_video(View view) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // This flag grants the receiving app read access to fileUri; without it, the receiver
        // cannot open the content uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.whatsapp.w4b");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Image using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    public void share_video(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Only a user without a subscription has a banner to release.
        if (adView != null) {
            adView.destroy();
        }
        // Frees the player's decoders and threads after the banner is released and before
        // super.onDestroy.
        exoPlayer.release();
        super.onDestroy();
    }
}
