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

import b.b.c.j;

import app.listeners.NativeAdCallback;
import app.listeners.SubscriptionPrefs;

import app.status.main.util.StoragePaths;
import c.e.b.b.d0;
import c.e.b.b.e0;
import c.e.b.b.g_2;
import c.e.b.b.h_2;
import c.e.b.b.l0.d_2;
import c.e.b.b.l0.s;
import c.e.b.b.p0.k;
import c.e.b.b.p0.m;
import c.e.b.b.w;
import c.e.b.b.y;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.IOException;

/**
 * Plays one local video passed in by intent extras and offers save, repost and share, with banner
 * and native ads unless the user is subscribed.
 */
public class VideoPlayer extends j {

    public boolean isFullscreen = false;
    public PlayerView playerView;
    public RelativeLayout playerLayout;
    public String uriString, pathString, nameString;
    public Uri fileUri;
    public d0 exoPlayer;
    public ProgressBar progressBar;
    public ImageView fullscreenButton;
    public AdView adView;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdContainer;
    public LinearLayout bannerContainer;
    public SubscriptionPrefs adHelper;
    public int fullscreenHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        playerLayout = findViewById(R.id.video_player_layout);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        fullscreenButton = findViewById(R.id.bt_fullscreen);
        adHelper = new SubscriptionPrefs(this);


        bannerContainer = findViewById(R.id.banner_container);

        if (!adHelper.isSubscribed()) {

            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer1 = (LinearLayout) findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer1.addView(adView);

            // Request an ad
            adView.loadAd();

            nativeAd = new NativeAd(this, getResources().getString(R.string.native_id));


            NativeAdCallback nativeAdCallback = new NativeAdCallback(this);

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdCallback)
                            .build());
        }

        // 300 dp turned into pixels and rounded; at density 2.0 this gives (int)(600.5) = 600 px.
        // The same height is used again when leaving fullscreen.
        fullscreenHeight = (int) (300 * getResources().getDisplayMetrics().density + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                fullscreenHeight
        );
        playerLayout.setLayoutParams(params);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Intent intent = getIntent();
        uriString = intent.getStringExtra("URI");
        pathString = intent.getStringExtra("PATH");
        nameString = intent.getStringExtra("NAME");
        String sizeString = intent.getStringExtra("SIZE");
        String dateString = intent.getStringExtra("MODIFIED_DATE");

        // "URI" and "PATH" extras must both be present: parsing a null URI string or building a
        // File from a null path throws here.
        Uri mp4VideoUri = Uri.parse(uriString);
        File mp4File = new File(pathString);

        // The content URI from the ".provider" authority is what the share intents send, together
        // with a read grant, instead of a raw file path.
        fileUri = FileProvider.b(this, getApplicationContext().getPackageName() + ".provider", mp4File);

        c.e.b.b.e_2 loadControl = new c.e.b.b.e_2();
        k bandwidthMeter = new k();
        c.e.b.b.n0.c_2 trackSelector = new c.e.b.b.n0.c_2(new c.e.b.b.n0.a_2.a_3(bandwidthMeter));
        g_2 renderersFactory = new g_2(this);

        exoPlayer = new d0(renderersFactory, trackSelector, loadControl);

        m dataSourceFactory = new m(this, "exoplayer_video");
        c.e.b.b.i0.c_2 extractorsFactory = new c.e.b.b.i0.c_2();


        d_2 mediaSource = new d_2(mp4VideoUri, dataSourceFactory, extractorsFactory, null, null);

        playerView.setPlayer(exoPlayer);
        playerView.setKeepScreenOn(true);
        exoPlayer.b.a(mediaSource);
        // Playback starts as soon as the media is prepared.
        exoPlayer.b.e(true);


        exoPlayer.b.q(new y.b_2() {
            @Override
            public void b(boolean playWhenReady, int playbackState) {
                // 2: buffering, 3: ready
                if (playbackState == 2) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState == 3) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void x(w playbackParameters) {

            }

            @Override
            public void d(int repeatMode) {

            }

            @Override
            public void j(int error) {

            }

            @Override
            public void v(s trackGroups, c.e.b.b.n0.g_2 trackSelections) {

            }

            @Override
            public void c(boolean isLoading) {

            }

            @Override
            public void m(h_2 error) {

            }

            @Override
            public void q() {

            }

            @Override
            public void g(e0 timeline, Object manifest, int reason) {

            }

            @Override
            public void w(boolean isShuffling) {

            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullscreen) {
                    // set player view to its original size
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            fullscreenHeight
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

    @Override
    public void onPause() {
        super.onPause();

        // Playback is paused in onPause and resumed only in onRestart, so it resumes after the
        // activity was stopped but not after a pause alone.
        exoPlayer.b.e(false);
        exoPlayer.n();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        exoPlayer.b.e(true);
        exoPlayer.n();
    }

    /**
     * Copies the playing file into StoragePaths.savePath. The scanned and displayed path is
     * savePath + nameString, so savePath is expected to end with a separator.
     */
    public void save_video(View view) {
        String path = StoragePaths.savePath;
        File dir = new File(path);
        boolean res = dir.exists();
        if (res) {
            res = true;
        } else {
            // mkdir() creates only the last folder level, so the parent of savePath must already
            // exist.
            res = dir.mkdir();
        }
        if (res) {
            Log.d("Folder", "Already Created");
        }

        File source = new File(pathString);

        File dest = new File(path);

        try {
            d.c.y.a_2.b(source, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }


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
        // Back first leaves fullscreen and restores portrait with the fixed height; a second back
        // closes the player.
        if (isFullscreen) {
            fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    fullscreenHeight
            );
            playerLayout.setLayoutParams(params);
            isFullscreen = false;
        } else {
            finish();
        }
    }

    public void repost_video(View view) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Limited to one package, so if that app is not installed the chooser has nothing to
        // offer.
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

}
