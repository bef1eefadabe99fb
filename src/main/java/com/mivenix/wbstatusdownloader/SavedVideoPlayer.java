package com.mivenix.wbstatusdownloader;

import android.view.View;

import app.listeners.SavedVideoAdListener;

import com.facebook.ads.NativeAdListener;

/**
 * Plays a saved video as VideoPlayer does, and offers share, repost and delete instead of save.
 */
public class SavedVideoPlayer extends VideoPlayer {

    /**
     * Only the layout and the ad listener are changed here. Playback is inherited.
     */
    @Override
    public int layoutId() {
        return R.layout.saved_video_player;
    }

    @Override
    public NativeAdListener nativeAdListener() {
        return new SavedVideoAdListener(this);
    }

    public void delete_video(View view) {
        // Deletion uses ViewSavedImage's confirmation with this video's path and player view.
        ViewSavedImage.confirmDelete(this, pathString, playerView);
    }
}
