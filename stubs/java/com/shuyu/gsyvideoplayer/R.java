/*
 * Stand-in for GSYVideoPlayer's resources (see GSYVideoManager): the one the app names, kept with
 * the stand-in's other resources in stubs/res.
 */
package com.shuyu.gsyvideoplayer;

public final class R {
    public static final class drawable {
        public static int video_error_normal = com.sollerio.gtmccloud.R.drawable.video_error_normal;
    }
}
