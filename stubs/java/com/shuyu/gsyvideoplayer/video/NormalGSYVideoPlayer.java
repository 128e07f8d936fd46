/*
 * Stand-in for GSYVideoPlayer's NormalGSYVideoPlayer (see GSYVideoManager).
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;

public class NormalGSYVideoPlayer extends StandardGSYVideoPlayer {

    public NormalGSYVideoPlayer(Context context) {
        super(context);
    }

    public NormalGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
