package com.sollerio.gtmccloud.activity;

import android.content.pm.ActivityInfo;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.gsy_video.PlayPickActivity;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;

/**
 * The video player screen: plays the "FilePath" video with its name, description, share and
 * download (PlayPickActivity). Back first turns a full-screen (landscape) player back, as its
 * full-screen button does, then leaves.
 */
public class MediaPlayerActivity extends PlayPickActivity {

    @Override
    public void onBackPressed() {
        // Landscape is the full-screen state; clicking its full-screen button returns to the
        // normal player instead of leaving the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((SmartPickVideo) findViewById(R.id.video_player)).getFullscreenButton().performClick();
            return;
        }
        super.onBackPressed();
    }
}
