/*
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (see GSYVideoManager): the player view. Its
 * layout (getLayoutId) has the standard ids: surface_container (the picture), thumb (the cover
 * before playing), start (play/pause), loading, title, back, fullscreen, and current/progress/total.
 * cancelProgressTimer() stops the running time, hideAllWidget() hides the controls,
 * changeUiToPlayingBufferingShow() shows loading, changeUiToPlayingClear() clears the playing
 * screen.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.sollerio.gtmccloud.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int FULLSCREEN_ID = View.generateViewId();
    // States: 0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error.
    protected int mCurrentState;
    protected boolean mCache, mLooping, mHadPlay;
    protected File mCachePath;
    protected String mOriginUrl, mUrl, mTitle;
    protected TextView mTitleTextView;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected float mSpeed = 1;
    protected Context mContext;
    protected Surface mSurface;
    private String playTag = "";
    private int playPosition = -1;
    private ViewGroup thumb;
    private View loading, top, bottom;
    private ImageView start;
    private TextView current, total;
    private SeekBar progress;
    private final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            long position = GSYVideoManager.instance().getCurrentPosition(), duration = GSYVideoManager.instance().getDuration();
            current.setText(time(position));
            total.setText(time(duration));
            progress.setProgress(duration == 0 ? 0 : (int) (position * 100 / duration));
            postDelayed(this, 500);
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
        if (fullFlag) getBackButton().setOnClickListener(v -> GSYVideoManager.backFromWindowFull(getContext()));
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
        thumb = findViewById(R.id.thumb);
        loading = findViewById(R.id.loading);
        top = findViewById(R.id.layout_top);
        bottom = findViewById(R.id.layout_bottom);
        start = findViewById(R.id.start);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        progress = findViewById(R.id.progress);
        mTitleTextView = findViewById(R.id.title);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (GSYVideoManager.instance().listener() == GSYBaseVideoPlayer.this) GSYVideoManager.instance().setDisplay(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        ((ViewGroup) findViewById(R.id.surface_container)).addView(texture);
        start.setOnClickListener(v -> {
            if (mCurrentState == 2) onVideoPause();
            else if (mCurrentState == 5) onVideoResume();
            else startPlayLogic();
        });
        setState(0);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null && manager.listener() != this) manager.listener().onCompletion();
        manager.setListener(this);
        manager.setPlayTag(playTag);
        manager.setPlayPosition(playPosition);
        manager.initContext(getContext().getApplicationContext());
        setState(1);
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
        if (mSurface != null) manager.setDisplay(mSurface);
    }

    // The screen of each state: the cover until playing, loading while preparing, the
    // play or pause button and the running time while playing.
    protected void setState(int state) {
        mCurrentState = state;
        thumb.setVisibility(state == 2 || state == 5 ? INVISIBLE : VISIBLE);
        loading.setVisibility(state == 1 ? VISIBLE : INVISIBLE);
        start.setImageResource(state == 2 ? R.drawable.video_pause : R.drawable.ic_play_icon);
        cancelProgressTimer();
        if (state == 2) post(progressTimer);
    }

    private static String time(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(progressTimer);
    }

    protected void hideAllWidget() {
        top.setVisibility(INVISIBLE);
        bottom.setVisibility(INVISIBLE);
        start.setVisibility(INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        loading.setVisibility(VISIBLE);
    }

    protected void changeUiToPlayingClear() {
        hideAllWidget();
        loading.setVisibility(INVISIBLE);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return findViewById(R.id.back);
    }

    public ImageView getFullscreenButton() {
        return findViewById(R.id.fullscreen);
    }

    /**
     * Returns the view's context as it is, while the library unwraps a ContextWrapper down to the
     * Activity it wraps.
     */
    public Context getActivityContext() {
        return getContext();
    }

    public int getCurrentPositionWhenPlaying() {
        return mCurrentState == 2 || mCurrentState == 5 ? (int) GSYVideoManager.instance().getCurrentPosition() : 0;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    // The stand-in has no gestures, wifi prompt, auto-rotation, animations, key hiding, progress
    // dialog or callbacks, so these change nothing.
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setHideKey(boolean hideKey) {
    }

    public void setDialogProgressColor(int progressColor, int normalColor) {
    }

    public void setVideoAllCallBack(Object videoAllCallBack) {
    }

    public void onVideoPause() {
        if (mCurrentState != 2) return;
        GSYVideoManager.instance().pause();
        setState(5);
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored here, while the library's onVideoResume(true) seeks back to the
     * position saved when the video was paused.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != 5) return;
        GSYVideoManager.instance().start();
        setState(2);
    }

    // A copy of this player over the whole activity takes the video; back returns it.
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        try {
            // The actionBar and statusBar flags are ignored here, while the library's
            // startWindowFullscreen hides the action bar and status bar as they say.
            GSYBaseVideoPlayer full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
            full.setId(FULLSCREEN_ID);
            full.setUp(mUrl, mCache, mCachePath, mTitle);
            full.mHadPlay = mHadPlay;
            full.setState(mCurrentState);
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GSYVideoManager.instance().setListener(full);
            GSYVideoManager.instance().setLastListener(this);
            return full;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPrepared() {
        GSYVideoManager.instance().start();
        mHadPlay = true;
        setState(2);
    }

    @Override
    public void onAutoCompletion() {
        setState(6);
    }

    @Override
    public void onCompletion() {
        setState(0);
    }

    @Override
    public void onError(int what, int extra) {
        setState(7);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelProgressTimer();
        super.onDetachedFromWindow();
    }
}
