/*
 * Plays one video file named in the launch intent in a SmartPickVideo player, with optional share,
 * download and description controls. onCreate copies the intent extras into fields, then init
 * builds a one-entry source list, wires the title, back and rotation controls, and passes those
 * fields to the player. Playback starts at once, or after the shared-element enter transition ends
 * when the TRANSITION extra is true. Pause and resume are forwarded to the player, and back
 * navigation releases every player before the screen closes.
 */
package com.sollerio.gtmccloud.widget.gsy_video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.databinding.ActivityPlayBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayPickActivity extends AppCompatActivity {
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    public static final String TRANSITION = "TRANSITION";
    boolean isDescription;
    String description;
    private boolean isTransition;
    private Transition transition;
    SmartPickVideo videoPlayer;
    private String path;

    private boolean isMessageMode;
    private String url;

    private String originUrl, filename;

    private boolean isShare;
    private boolean isDownload;
    private int download_file_id;

    ActivityPlayBinding binding;

    OrientationUtils orientationUtils;
    /**
     * Returns true only when the window has a shared-element enter transition; the listener then
     * starts playback when it ends and removes itself so it runs once. On false the caller must
     * start playback itself.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    private void init() {
        // The "FilePath" extra is the only source; requireNonNull throws if the intent carries no
        // extras bundle.
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(" ", Objects.requireNonNull(getIntent().getExtras()).getString("FilePath"));
        List<SwitchVideoModel> urlList = new ArrayList<>();
        urlList.add(switchVideoModel);

        videoPlayer.setUp(urlList, true, "");

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);



        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        videoPlayer.setNeedShowWifiTip(false);

        initTransition();


        Log.d("download_file_id", String.valueOf(download_file_id));
        videoPlayer.setDownload_file_id(download_file_id);
        videoPlayer.setMessageMode(isMessageMode);
        videoPlayer.setFileName(filename);
        if(isShare) {
            videoPlayer.btnShare.setVisibility(View.VISIBLE);
            videoPlayer.setShareOnclick(path, originUrl, filename);
        }else {
            videoPlayer.btnShare.setVisibility(View.INVISIBLE);
        }
        videoPlayer.setNeedShowWifiTip(false);

        // This basic view setup always runs; a non-zero download_file_id adds a second call that
        // also passes the download flag, id and url.
        videoPlayer.setView(isShare, isDescription, description, filename);
        if(download_file_id!=0){
            videoPlayer.setView(isShare, isDescription, description, filename, isDownload, download_file_id, url);
        }
    }

    /**
     * The enter transition is postponed so the transition name is set on the player before it
     * runs. If no shared-element transition exists, playback starts at once.
     */
    private void initTransition() {
        if (isTransition) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            if (!addTransitionListener())
                videoPlayer.startPlayLogic();
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    @SuppressLint("PrivateResource")
    @Override
    public void onBackPressed() {
        // Callbacks are cleared before release so the player stops reporting to this activity
        // while it is torn down.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (isTransition) {
            super.onBackPressed();
        } else {
            // Without a transition, closing waits 300 ms and then fades out instead of using the
            // default exit animation.
            new Handler().postDelayed(() -> {
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, com.sollerio.gtmccloud.R.layout.activity_play);
        videoPlayer=binding.videoPlayer;
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);
        path=Objects.requireNonNull(getIntent().getExtras()).getString("FilePath");
        originUrl = Objects.requireNonNull(getIntent().getExtras()).getString("FileUrl");
        filename = getIntent().getExtras().getString("FileName");

        isShare = getIntent().getBooleanExtra("isShare", false);
        isDownload = getIntent().getBooleanExtra("isDownload", false);
        // A value of 0, the default when the extra is absent, means no download entry and skips
        // the extended setView call.
        download_file_id=getIntent().getIntExtra("download_file_id", 0);
        isMessageMode=getIntent().getBooleanExtra("isMessageMode", false);
        url = getIntent().getStringExtra("url");
        isDescription=getIntent().getBooleanExtra("isDescription", false);
        description=getIntent().getExtras().getString("description");
        isTransition = getIntent().getBooleanExtra(TRANSITION, false);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orientationUtils is only assigned in init, so it may be null here if setup did not get
        // that far.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused with the activity so the video does not keep playing in the
        // background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player once the activity is in the foreground again.
        videoPlayer.onVideoResume();
    }

}
