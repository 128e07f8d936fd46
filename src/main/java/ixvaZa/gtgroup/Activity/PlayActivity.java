/*
 * Media player subclass with no behaviour of its own; MyApplication registers MediaPlayActivity,
 * not this class, as the play screen.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import com.sollerio.gtmccloud.activity.MediaPlayerActivity;

public class PlayActivity extends MediaPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
