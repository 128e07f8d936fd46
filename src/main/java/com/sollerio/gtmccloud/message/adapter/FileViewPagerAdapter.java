/*
 * Builds the swipeable pages of a message's attachments, one page per FilesItem. instantiateItem
 * inflates a page and fills it with one of two things: a video player, which prefers a copy
 * recorded in the local file table, or a tile showing an image preview or a document label. It
 * then lays a position counter and a delete button over the content. Taps go out through
 * OnOpenListener for file tiles, through OnDeleteListener for the delete button, and through an
 * activity launch for the video's fullscreen button. Every page is rebuilt on a data change
 * because getItemPosition reports POSITION_NONE.
 */
package com.sollerio.gtmccloud.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FileViewPagerAdapter extends PagerAdapter {

    public static final String TAG = "FileViewPagerAdapter";
    private Activity activity;
    /**
     * Holds FilesItem objects in a raw list, so each read casts back to FilesItem.
     */
    List files;
    /**
     * Keys are Integer and values are lists of Glide drawable targets, as the third constructor's
     * parameter type states.
     */
    HashMap targetsByPosition;
    int rowPosition;
    /**
     * Read only while a page is built, so a change affects only pages created afterwards; when
     * false the delete button stays invisible.
     */
    private boolean isDeleteView = false;
    /**
     * When true, the fullscreen video intent carries no download extras.
     */
    boolean readOnly = false;

    private OnOpenListener onOpenListener;
    private OnDeleteListener onDeleteListener;
    public void setOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }
    public void setDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
    /**
     * Because getItemPosition returns POSITION_NONE, calling notifyDataSetChanged after this
     * rebuilds every page and applies the new visibility.
     */
    public void setDeleteView(boolean isDeleteView) {
        this.isDeleteView = isDeleteView;
    }
    public FileViewPagerAdapter(Activity activity,List<FilesItem> files) {
        this.activity = activity;
        this.files= files;
    }
    public FileViewPagerAdapter(Activity activity, List<FilesItem> files, boolean readOnly) {
        this.activity = activity;
        this.files= files;
        this.readOnly = readOnly;
    }

    /**
     * Used where video covers are loaded; rowPosition and targetsByPosition stay 0 and null with
     * the other constructors.
     */
    public FileViewPagerAdapter(Activity activity, List<FilesItem> files, HashMap<Integer, ArrayList<Target<Drawable>>> targetsByPosition,int rowPosition) {
        this.activity = activity;
        this.files= files;
        this.targetsByPosition = targetsByPosition;
        this.rowPosition = rowPosition;

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"CheckResult", "SetTextI18n"})
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so the page is added to the container explicitly before it
        // is returned.
        ViewGroup item = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_message_pager, container,false);
        String publicUrl = ((FilesItem)files.get(position)).getPublicUrl();
        String mimeType =  ((FilesItem)files.get(position)).getMimeType();
        RequestOptions options;
        ImageView imageView = null;
        TextView textView = null;
        // A file counts as video if its MIME type says so or its URL contains one of four video
        // extensions. For example, a URL with ".mov" takes this branch even when its MIME type is
        // an image type.
        if(mimeType.contains("video")||publicUrl.contains(".mp4")||publicUrl.contains(".mov")||publicUrl.contains(".3gp")||publicUrl.contains(".rmvb")){
            // Prefer a locally saved copy of the video when one exists
            List<Table_Message_File> savedFiles = DBManager.getInstance(activity.getApplicationContext()).getMessageFileDao()
                        .queryBuilder()
                        .limit(1)
                        .where(Table_Message_FileDao.Properties.FileId.eq(((FilesItem)this.files.get(position)).getId()))
                        .list();
            String localUrl;
            // The query is keyed on the file id and limited to one row; when no row is found, the
            // player streams the public URL instead.
            if(0 < savedFiles.size()){
                localUrl = savedFiles.get(0).getPath();
            }else{
                localUrl = ((FilesItem)this.files.get(position)).getPublicUrl();
            }
            SmartPickVideo smartPickVideo = setVideo(item);
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageView.getParent() != null) {
                ViewGroup vp = (ViewGroup) imageView.getParent();
                vp.removeView(imageView);
            }
            List<SwitchVideoModel> list = new LinkedList<>();
            // The player gets a single source entry with an empty label.
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", localUrl);
            list.add(switchVideoModel);
            smartPickVideo.setUp(list, true, "");
            smartPickVideo.setIsTouchWiget(false);
            smartPickVideo.setNeedShowWifiTip(false);
            smartPickVideo.setRotateViewAuto(true);
            smartPickVideo.setShowFullAnimation(false);
            // The tag and the page position are handed to the player so it can be told apart from
            // players on other pages.
            smartPickVideo.setPlayTag(TAG);
            smartPickVideo.setPlayPosition(position);
            // Fullscreen opens the play activity, resolved by class name. The bundle carries both
            // the public URL and the local path chosen above, and in read-only mode the download
            // extras are left out.
            smartPickVideo.getFullscreenButton().setOnClickListener(v -> {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("url",((FilesItem)files.get(position)).getPublicUrl());
                mBundle.putString("FilePath",localUrl);
                mBundle.putString("FileName","");
                mIntent.putExtra("isShare", true);
                mIntent.putExtra("isDescription", false);
                if(!readOnly){
                    // isDownload is true only when the public URL does not start with "http".
                    mIntent.putExtra("isDownload",!publicUrl.startsWith("http"));
                    mIntent.putExtra("download_file_id",((FilesItem)files.get(position)).getId() );
                    mIntent.putExtra("url",((FilesItem)files.get(position)).getPublicUrl());
                }
                try {
                    // If the class name does not resolve, the exception is printed and nothing
                    // opens.
                    mIntent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
                    mIntent.putExtras(mBundle);
                    activity.startActivity(mIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });

            smartPickVideo.getTitleTextView().setVisibility(View.INVISIBLE);
            smartPickVideo.getBackButton().setVisibility(View.INVISIBLE);


            // The cover is fetched from the public URL even when a local copy plays; rowPosition
            // and targetsByPosition are passed along with it.
            smartPickVideo.loadCoverImage(publicUrl, com.shuyu.gsyvideoplayer.R.drawable.video_error_normal,rowPosition,targetsByPosition);

        }
        else {
            // Non-video pages get a full-size tile holding a full-size image view and a centred
            // label. Tapping the image reports the page position and its FilesItem.
            RelativeLayout relativeLayout = setLayout(item);
            imageView = setImageView(relativeLayout);
            textView = setTextView(relativeLayout);
            imageView.setOnClickListener(view -> {
                if(onOpenListener!=null)
                    onOpenListener.onOpen(position,(FilesItem)files.get(position));
            });
        }

        // Added after the content, so the counter and the delete button draw above it. With three
        // files the second page reads "2/3", and a single file hides the counter.
        TextView textTime = setTextTime(item);
        if(files.size()<=1)
            textTime.setVisibility(View.INVISIBLE);
        else
            textTime.setText((position+1)+"/"+files.size());

        ImageView deleteView = setDeleteView(item);
        if(isDeleteView)
            deleteView.setVisibility(View.VISIBLE);
        // The delete callback gets the page position and the file's public URL. The listener is
        // read at tap time, so it may be set after pages exist.
        deleteView.setOnClickListener(view -> {
            if(onDeleteListener!=null)
                onDeleteListener.onDelete(position,((FilesItem)files.get(position)).getPublicUrl());
        });
        options = new RequestOptions();
        options.optionalCenterCrop();
        // Image-like MIME types load a centre-cropped preview with a cross-fade. Otherwise the URL
        // is matched in order against document extensions by substring, so "report.xlsx" is caught
        // by ".xls" and gets the green label. A URL that matches nothing leaves the label empty.
        if(mimeType.contains("image") || mimeType.contains("jpg")||mimeType.contains("jpeg")||mimeType.contains("png")||mimeType.contains("gif"))
            Glide.with(activity).load(publicUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        else if(publicUrl.contains(".pdf")){
            textView.setTextColor(0xffd64123);
            textView.setText("PDF");
        }
        else if(publicUrl.contains(".doc")||publicUrl.contains(".docx")||publicUrl.contains(".dot")||publicUrl.contains(".dotx")){
            textView.setTextColor(0xff3471cd);
            textView.setText("WORD");
        }

        else if(publicUrl.contains(".ppt")||publicUrl.contains(".pptx")){
            textView.setTextColor(0xfffe7819);
            textView.setText("PPT");
        }

        else if(publicUrl.contains(".xls")||publicUrl.contains(".xlsx") ){
            textView.setTextColor(0xff1e7146);
            textView.setText("EXECL");
        }


        container.addView(item);
        return item;
    }
    private RelativeLayout setLayout(ViewGroup parent){
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        // Ids are generated at runtime so each view built in code has an id unique within the
        // hierarchy.
        relativeLayout.setId(View.generateViewId());
        relativeLayout.setBackgroundResource(R.drawable.radius_message_file);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(relativeLayout);
        return relativeLayout;
    }
    private SmartPickVideo setVideo(ViewGroup parent){
        // Inflated with no root, so the layout's root layout_ attributes are not applied; addView
        // gives it the parent's default layout parameters.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_message_content_video, null);
        parent.addView(inflate);
        return inflate.findViewById(R.id.video_player);
    }
    private ImageView setImageView(RelativeLayout parent){
        ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(imageView);
        return imageView;
    }
    private TextView setTextView(RelativeLayout parent){
        TextView textView = new TextView(activity);
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(childParams);
        // The size 40 is in scaled pixels, the unit setTextSize(float) uses.
        textView.setTextSize(40);
        parent.addView(textView);
        return textView;
    }
    private TextView setTextTime(ViewGroup parent){

        TextView textTime = new TextView(activity);
        textTime.setId(View.generateViewId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Placed top right with 8dp margins on every side. The ALIGN_PARENT_RIGHT rule has effect
        // only if the page root is a RelativeLayout.
        layoutParams.setMargins(UtilTool.getDP(activity,8),UtilTool.getDP(activity,8),UtilTool.getDP(activity,8),UtilTool.getDP(activity,8));

        textTime.setPadding(UtilTool.getDP(activity,10),UtilTool.getDP(activity,4),UtilTool.getDP(activity,10),UtilTool.getDP(activity,4));
        textTime.setBackground(activity.getResources().getDrawable(R.drawable.archive_item_folder_stroke));


        textTime.setTextColor(activity.getResources().getColor(R.color.md_white_1000));

        textTime.setLayoutParams(layoutParams);
        parent.addView(textTime);
        return textTime;
    }
    private ImageView setDeleteView(ViewGroup parent){

        ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());

        // A 32dp square at the bottom left, with 4dp margins and padding, kept invisible until
        // instantiateItem shows it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UtilTool.getDP(activity,32), UtilTool.getDP(activity,32));
        layoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(UtilTool.getDP(activity,4),UtilTool.getDP(activity,4),UtilTool.getDP(activity,4),UtilTool.getDP(activity,4));


        imageView.setPadding(UtilTool.getDP(activity,4),UtilTool.getDP(activity,4),UtilTool.getDP(activity,4),UtilTool.getDP(activity,4));

        imageView.setLayoutParams(layoutParams);
        imageView.setBackground(activity.getResources().getDrawable(R.drawable.archive_item_folder_stroke));
        imageView.setImageResource(R.drawable.btn_delet_n);
        imageView.setVisibility(View.INVISIBLE);
        parent.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so changes to the files or to the delete flag always show.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles are the files' original names.
        return ((FilesItem)files.get(position)).getOriginalName();
    }

    public interface OnOpenListener
    {
        void onOpen(int position, FilesItem item);
    }
    public interface OnDeleteListener
    {
        void onDelete(int position, String url);
    }
}
