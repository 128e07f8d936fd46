package com.sollerio.gtmccloud.widget.gsy_video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveSelectDialog;
import com.sollerio.gtmccloud.archive.ArchiveSelectShareDialog;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.gsy_video.view.LoadingDialog;
import com.sollerio.gtmccloud.widget.gsy_video.view.SwitchVideoTypeDialog;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SmartPickVideo extends StandardGSYVideoPlayer {
    private boolean isChanging = false; //切换清晰度
    private GSYVideoManager mTmpManager;
    ImageView thumbImageView;
    public ImageView btnBack,btnShare,btnDownload,btnInfo;
    public BottomSheetBehavior mBottomSheetBehavior;
    public View bottomSheet;
    private TextView tvDescription;
    private ExpandIconView arrowIV;
    String coverUrl;
    int coverIndex;
    private int newState = 0;
    public boolean isDownload = false;
    public int download_file_id = 0;
    public boolean isMessageMode;
    public String url;
    public void setMessageMode(boolean isMessageMode){ this.isMessageMode = isMessageMode; }
    public void setUrl(String url){
        this.url=url;
    }
    public void setDownload_file_id(int download_file_id){
        this.download_file_id = download_file_id;
    }
    public void setIsDownload(boolean isDownload){ this.isDownload = isDownload; }
    /**
     * Stores the download state and URL first, because the four-argument overload reads them when
     * choosing the download icon.
     */
    public void setView(boolean isShare,boolean bottomSheet_show,String tvDescription_str,String toolbarTitle,boolean isDownload,int download_file_id,String url) {
        this.isDownload = isDownload;
        this.download_file_id = download_file_id;
        this.url = url;
        setView(isShare, bottomSheet_show, tvDescription_str, toolbarTitle);
    }
    /**
     * Must run after initView has found the views. Back sits on the left and share is pinned to
     * the right edge. Info sits left of share, or takes the right edge when share is hidden.
     * Download is always anchored left of share. When bottomSheet_show is false, the sheet and
     * info stay invisible and the sheet's peek height is 0.
     */
    public void setView(boolean isShare,boolean bottomSheet_show,String tvDescription_str,String toolbarTitle) {
        if(bottomSheet_show){
            bottomSheet.setVisibility(VISIBLE);
            tvDescription.setText(tvDescription_str);
        }

        int btn_padding = UtilTool.getDP(getContext(),10);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),40), UtilTool.getDP(getContext(),40));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.rightMargin = UtilTool.getDP(getContext(),6);
        btnBack.setLayoutParams(params1);
        btnBack.setPadding(btn_padding,btn_padding,btn_padding,btn_padding);


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),40), UtilTool.getDP(getContext(),40));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.rightMargin = UtilTool.getDP(getContext(),6);
        btnShare.setLayoutParams(params2);
        btnShare.setPadding(btn_padding,btn_padding,btn_padding,btn_padding);
        if(isShare){
            btnShare.setVisibility(VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps share's slot in the layout, so the views anchored
            // LEFT_OF it stay in place.
            btnShare.setVisibility(INVISIBLE);
        }

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),40), UtilTool.getDP(getContext(),40));
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        if(isShare){
            params3.addRule(RelativeLayout.LEFT_OF,btnShare.getId());
        }else {
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        btnInfo.setLayoutParams(params3);
        btnInfo.setPadding(btn_padding,btn_padding,btn_padding,btn_padding);
        btnInfo.setOnClickListener(onClickListener);
        if(bottomSheet_show){btnInfo.setVisibility(VISIBLE);}else{btnInfo.setVisibility(INVISIBLE);}

        arrowIV.setOnClickListener(onClickListener);



        if(isMessageMode){
            btnDownload.setVisibility(VISIBLE);
        }else {
            btnDownload.setVisibility(INVISIBLE);
        }

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),40), UtilTool.getDP(getContext(),40));
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.LEFT_OF,btnShare.getId());
        btnDownload.setLayoutParams(params4);
        btnDownload.setPadding(btn_padding,btn_padding,btn_padding,btn_padding);
        if(!isDownload){
            btnDownload.setImageResource(R.drawable.ic_download);
        }else {
            btnDownload.setImageResource(R.drawable.btn_delet_n);
        }

        // When nothing is downloaded, this downloads through the progress dialog and switches the
        // icon to delete once the callback fires. When a file is downloaded, it deletes the first
        // stored file whose FileId matches, along with its database row, then resets the icon.
        // Both paths cast the context to PlayPickActivity, and any exception is caught and
        // ignored.
        btnDownload.setOnClickListener(v->{
            try {
                if(!isDownload){
                    FragmentTransaction ft = ((PlayPickActivity)getContext()).getSupportFragmentManager().beginTransaction();
                    // Removing any existing "progress_dialog" fragment in the same transaction
                    // keeps only one dialog under that tag.
                    Fragment prev = ((PlayPickActivity)getContext()).getSupportFragmentManager().findFragmentByTag("progress_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Create and show the dialog.
                    ProgressDialogFragment newFragment = new ProgressDialogFragment(url,download_file_id,"mp4", isMessageMode);
                    newFragment.show(ft, "progress_dialog");
                    newFragment.setCallBackListener(path -> {
                        isDownload = true;
                        btnDownload.setImageResource(R.drawable.btn_delet_n);
                    });
                }else {
                    AbstractDao fileDao =
                            DBManager.getInstance(getContext().getApplicationContext()).getMessageFileDao();
                    List<Table_Message_File> table_message_fileList = fileDao.queryBuilder().limit(1).
                            where(Table_Message_FileDao.Properties.FileId.eq(download_file_id)).list();
                    // With no matching row, nothing is deleted, but the flag and icon still reset
                    // to the not-downloaded state.
                    if(table_message_fileList.size()> 0){
                        Table_Message_File table_message_file = table_message_fileList.get(0);
                        String path = table_message_file.getPath();
                        File file = new File(path);
                        file.delete();
                        fileDao.deleteInTx(table_message_fileList);
                    }
                    isDownload = false;
                    btnDownload.setImageResource(R.drawable.ic_download);
                }
            }catch (Exception e){}
        });

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.RIGHT_OF,btnBack.getId());
        // With share and info both on the right, the 40dp left margin balances the extra
        // right-hand button so the centered title stays mid-bar.
        if(bottomSheet_show){
            params5.addRule(RelativeLayout.LEFT_OF,btnInfo.getId());
            if(isShare){
                params5.leftMargin = UtilTool.getDP(getContext(),40);
            }
        }else {
            params5.addRule(RelativeLayout.LEFT_OF,btnShare.getId());
        }
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        getTitleTextView().setLayoutParams(params5);
        getTitleTextView().setMaxLines(1);
        getTitleTextView().setTextSize(18);
        // Same as TextUtils.TruncateAt.MIDDLE: a long single-line title keeps its start and end.
        getTitleTextView().setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        getTitleTextView().setGravity(Gravity.CENTER);
        getTitleTextView().setTextColor(Color.WHITE);
        getTitleTextView().setText(toolbarTitle);

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                SmartPickVideo.this.newState = newState;
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset can arrive as NaN, and NaN would corrupt the arrow's fraction. The
                // mapping is abs(offset - 1): expanded (1) gives 0 and collapsed (0) gives 1,
                // matching the initial setFraction(1) below.
                if((""+slideOffset).equals("NaN")){
                    return;
                }
                arrowIV.setFraction(Math.abs(slideOffset-1), true);
            }
        });

        if(bottomSheet_show){
            closeSheetBehavior();
        }else {
            mBottomSheetBehavior.setPeekHeight(0);
        }
        arrowIV.setFraction(1, false);
    }
    public SmartPickVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SmartPickVideo(Context context) {
        super(context);
    }

    public SmartPickVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video_pick;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    private void initView() {
        thumbImageView = findViewById(R.id.thumbImage);
        btnBack = findViewById(R.id.back);
        btnShare = findViewById(R.id.share);
        btnDownload = findViewById(R.id.download);
        btnInfo = findViewById(R.id.info);
        bottomSheet = findViewById(R.id.bottom_sheet);
        tvDescription = (TextView)findViewById(R.id.tvDescription);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        arrowIV = (ExpandIconView)findViewById(R.id.expand_icon);
        arrowIV.setAnimationDuration(400);

        bottomSheet.setVisibility(INVISIBLE);
        btnInfo.setVisibility(INVISIBLE);
        btnShare.setVisibility(INVISIBLE);
    }

    /**
     * A peek height of 0 means the collapsed sheet is fully off screen. newState is set directly
     * because the callback does not fire when the sheet is already collapsed, and the click toggle
     * reads newState.
     */
    public void closeSheetBehavior() {
        mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 0));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        newState = BottomSheetBehavior.STATE_COLLAPSED;
    }
    public void loadCoverImage(String url, int errorImg) {
        coverUrl = url;
        coverIndex = errorImg;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(thumbImageView);
    }
    public void loadCoverImage(String url, int errorImg,int groupId, HashMap<Integer, ArrayList<Target<Drawable>>> targetMap) {
        coverUrl = url;
        coverIndex = errorImg;
        ViewTarget target = Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .timeout(5)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("onLoadFailed","onLoadFailed");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("onResourceReady","onResourceReady");
                        return false;
                    }
                })
                .into(thumbImageView);
        // When a map is given, it must already hold a list for groupId. The new target is added to
        // that list.
        if(targetMap!=null){
            targetMap.get(groupId).add(target);
        }
    }
    /**
     * Toggles the description sheet. Any state other than collapsed or expanded, such as dragging
     * or settling, falls back to collapsed. newState is updated at once so a quick second tap
     * toggles back without waiting for the callback.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                newState = BottomSheetBehavior.STATE_EXPANDED;
            }else if(newState == BottomSheetBehavior.STATE_EXPANDED){
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            }else{
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        }
    };

    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    private int mType = 0;  //屏幕大小切换的record
    private int mSourcePosition = 0; //要切换的清晰度位置
    private int mPreSourcePosition = 0; //错误恢复，记录错误前的

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        // Uses mSourcePosition, which starts at 0 and is carried across fullscreen, so the list
        // must hold that index.
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Drops any pending temporary player so a half-finished switch does not outlive playback.
        releaseTmpManager();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        releaseTmpManager();

    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen copy gets the same list, source position and mType, so it plays the same
        // selection.
        SmartPickVideo gsyVideoPlayer = (SmartPickVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.mSourcePosition = mSourcePosition;
        gsyVideoPlayer.mType = mType;
        gsyVideoPlayer.mUrlList = mUrlList;
        return gsyVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Copies the source position and mType back from the player passed in, then sets up again
        // from the current list.
        if (gsyVideoPlayer != null) {
            SmartPickVideo sampleVideo = (SmartPickVideo) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mType = sampleVideo.mType;
            setUp(mUrlList, mCache,mCachePath,  mTitle);
        }
    }

    private void releaseTmpManager() {
        if (mTmpManager != null) {
            mTmpManager.releaseMediaPlayer();
            mTmpManager = null;
        }
    }

    /**
     * 根据改变后的url重新设置url
     *
     * @param cache
     * @param cachePath
     * @param url
     */
    private void resolveChangeUrl(boolean cache, File cachePath, String url) {
        // Only has an effect while a switch is in progress, that is, while mTmpManager is set.
        if (mTmpManager != null) {
            mCache = cache;
            mCachePath = cachePath;
            mOriginUrl = url;
            mUrl = url;
        }
    }

    /**
     * 处理成功
     */
    private void resolveChangedResult() {
        // Ends a switch, whether it succeeded or failed, and closes the loading dialog.
        isChanging = false;
        String name = mUrlList.get(mSourcePosition).getName();
        String url = mUrlList.get(mSourcePosition).getUrl();
        resolveChangeUrl(mCache, mCachePath, url);
        mTmpManager = null;
        hideLoading();
    }

    /**
     * 往切换链接处理的Video填充参数，填充成功后替换process状态
     */
    private void resolveStartChange(int position) {
        String name = mUrlList.get(position).getName();
        if (mSourcePosition != position) {
            // 2：播放中，5：暂停
            if ((mCurrentState == 2
                    || mCurrentState == 5)) {
                showLoading();
                final String url = mUrlList.get(position).getUrl();
                cancelProgressTimer();
                hideAllWidget();
                if (mTitle != null && mTitleTextView != null) {
                    mTitleTextView.setText(mTitle);
                }
                // Save the old position before overwriting it, because onError restores from
                // mPreSourcePosition.
                mPreSourcePosition = mSourcePosition;
                isChanging = true;
                mSourcePosition = position;
                mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener);
                mTmpManager.initContext(getContext().getApplicationContext());
                resolveChangeUrl(mCache, mCachePath, url);
                mTmpManager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath);
                changeUiToPlayingBufferingShow();
            }
        } else {
            Toast toast = Toast.makeText(getContext(), "已经是 " + name, Toast.LENGTH_LONG);
            toast.show();
        }
    }
    /**
     * 处理播放error和完成后的branch
     */
    private GSYMediaPlayerListener gsyMediaPlayerListener = new GSYMediaPlayerListener() {

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onError(int what, int extra) {
            //播放错误，恢复之前的正常播放
            mSourcePosition = mPreSourcePosition;
            if (mTmpManager != null) {
                mTmpManager.releaseMediaPlayer();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    resolveChangedResult();
                    Toast toast = Toast.makeText(mContext, "change Fail", Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }

        @Override
        public void onAutoCompletion() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        // Runs once the temporary player has seeked to the old position. The order matters:
        // release the current global player first, then make the temporary manager global, rebind
        // the listeners and display to this view, and only then clear the switch state. The null
        // check ignores late callbacks after a switch has already been resolved or released.
        @Override
        public void onSeekComplete() {

            if (mTmpManager != null) {
                GSYVideoManager.instance().releaseMediaPlayer();
                GSYVideoManager.changeManager(mTmpManager);
                mTmpManager.setLastListener(SmartPickVideo.this);
                mTmpManager.setListener(SmartPickVideo.this);
                mTmpManager.setDisplay(mSurface);
                changeUiToPlayingClear();
                resolveChangedResult();
            }
        }

        @Override
        public void onPrepared() {

            // The new source starts and then seeks to where the old player is now, so playback
            // continues from the same point. The seek's completion is what triggers the swap.
            if (mTmpManager != null) {
                mTmpManager.start();
                //从当前播放进度继续播放
                mTmpManager.seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onVideoSizeChanged() {

        }

        @Override
        public void onBackFullscreen() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoResume(boolean seek) {

        }

        @Override
        public void onVideoPause() {

        }
    };

    private LoadingDialog mLoadingDialog;
    private void showLoading() {
        // Closes any previous dialog first, so at most one loading dialog exists.
        hideLoading();
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
        switchVideoTypeDialog.initList(mUrlList, new SwitchVideoTypeDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                resolveStartChange(position);
            }
        });
        switchVideoTypeDialog.show();
    }
    public void setShareOnclick(String path_s,String url,String title_name){
        // A null or empty path_s makes the click do nothing. Each share branch first lets the user
        // choose between sharing a link and sharing the file.
        btnShare.setOnClickListener(v -> {
            if(path_s==null){return;}
            if(path_s.equals("")){return;}
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            if(path_s.contains("http")){
                new ArchiveSelectDialog(getActivityContext(),false,true,true, type -> {
                    if(type == 0){
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, this.url);
                        getContext().startActivity(Intent.createChooser(intent, "Share"));
                    }else {
                        // Downloads the video as mp4 through the progress dialog. The share sheet
                        // opens only after the callback returns a non-empty path.
                        FragmentTransaction ft = ((PlayPickActivity)getContext()).getSupportFragmentManager().beginTransaction();
                        Fragment prev = ((PlayPickActivity)getContext()).getSupportFragmentManager().findFragmentByTag("progress_dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // Create and show the dialog.
                        ProgressDialogFragment newFragment = new ProgressDialogFragment(this.url, download_file_id,"mp4",isMessageMode);
                        newFragment.show(ft, "progress_dialog");
                        newFragment.setCallBackListener((path)-> {
                            this.path = path;
                            isDownload = true;
                            if (path == null) {
                                return;
                            }
                            if (path.equals("")) {
                                return;
                            }
                            File file = createShareFile(path,fileName,".mp4");
                            // The FileProvider authority is the package name, so the manifest's
                            // provider must declare exactly that authority.
                            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);
                            intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                            intent.putExtra(Intent.EXTRA_STREAM,uri);
                            intent.setType("video/*");
                            getContext().startActivity(Intent.createChooser(intent, "Share"));
                        });
                    }
                }).show();



            }else {
                new ArchiveSelectShareDialog(getActivityContext(),type -> {
                    if(type.equals("link")){
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("text/plain");
                        getContext().startActivity(Intent.createChooser(intent, "Share"));
                    }else if(type.equals("file")) {
                        File file = createShareFile(path_s,fileName,".mp4");
                        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);
                        intent.putExtra(Intent.EXTRA_SUBJECT, title_name);
                        intent.putExtra(Intent.EXTRA_STREAM,uri);
                        intent.setType("video/*");
                        getContext().startActivity(Intent.createChooser(intent, "Share"));
                    }
                }).show();
            }

        });
    }

    private String path = "";
    public String fileName;
    public void setFileName(String fileName){ this.fileName = fileName; }

    /**
     * Copies the file into the same directory under fileName plus type. For example, "/a/b/x.tmp"
     * with "clip" and ".mp4" gives "/a/b/clip.mp4". A path without "/" gives a name relative to
     * the working directory. On IOException, the File is still returned even though it may be
     * missing or partial.
     */
    private File createShareFile(String path,String fileName,String type){
        String[] pathRray = path.split("/");
        StringBuilder url_f = new StringBuilder();
        for (int j = 0; j < pathRray.length - 1; j++) {
            url_f.append(pathRray[j]).append("/");
        }
        String path_f = url_f.toString()+fileName+type;
        File copy_file = new File(path_f);
        try {
            FileInputStream fosfrom = new FileInputStream(path);
            FileOutputStream fosto = new FileOutputStream(copy_file);
            byte[] bt = new byte[1024];
            int c;
            // read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass until
            // then.
            while( (c = fosfrom.read(bt)) > 0 ) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
        }catch (IOException e){ e.printStackTrace(); }
        return copy_file;
    }

}
