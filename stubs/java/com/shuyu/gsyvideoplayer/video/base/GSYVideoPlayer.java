/*
 * Stand-in for GSYVideoPlayer's GSYVideoPlayer (see GSYVideoManager and GSYBaseVideoPlayer):
 * resolveNormalVideoShow takes the video back from a full-window copy.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null) vp.removeView(oldF);
        GSYVideoManager.instance().setListener(this);
        GSYVideoManager.instance().setLastListener(null);
        if (mSurface != null) GSYVideoManager.instance().setDisplay(mSurface);
        setState(gsyVideoPlayer == null ? mCurrentState : gsyVideoPlayer.mCurrentState);
    }

    @Override
    public void onBackFullscreen() {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        View full = content.findViewById(FULLSCREEN_ID);
        resolveNormalVideoShow(full, content, (GSYVideoPlayer) full);
    }
}
