/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which this build's registry does not
 * serve (its players are native IJK code besides). Only the members the app calls. The manager
 * plays one video at a time through android.media.MediaPlayer and tells the listening view (a
 * GSYBaseVideoPlayer) what happens; tmpInstance gives a second manager for switching sources.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.Map;

public class GSYVideoManager {
    private static GSYVideoManager manager;
    private MediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener, lastListener;
    private Context context;
    private String playTag = "";
    private int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (manager == null) manager = new GSYVideoManager();
        return manager;
    }

    public static GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager tmp = new GSYVideoManager();
        tmp.listener = listener;
        return tmp;
    }

    public static synchronized void changeManager(GSYVideoManager videoManager) {
        manager = videoManager;
    }

    public static void releaseAllVideos() {
        if (instance().listener != null) instance().listener.onCompletion();
        instance().releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    public static void onResume(boolean seek) {
        if (instance().listener != null) instance().listener.onVideoResume(seek);
    }

    public static boolean isFullState(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) != null;
    }

    // Back from a full-window player: the player it came from takes the video back.
    public static boolean backFromWindowFull(Context context) {
        if (!isFullState((Activity) context)) return false;
        if (instance().lastListener != null) instance().lastListener.onBackFullscreen();
        return true;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    // Speed, cache and cache path are taken as the app passes them; MediaPlayer streams without a cache.
    public void prepare(String url, Map<String, String> headers, boolean loop, float speed, boolean cache, File cachePath) {
        releaseMediaPlayer();
        // Only the prepared, completion, seek and error events are passed on, so the listener
        // never gets onBufferingUpdate, onInfo or onVideoSizeChanged from this stub, unlike the
        // library.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) listener.onAutoCompletion();
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) listener.onSeekComplete();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A data source that cannot be set is reported as MEDIA_ERROR_UNKNOWN with extra 0,
            // and the player is not released.
            if (listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
