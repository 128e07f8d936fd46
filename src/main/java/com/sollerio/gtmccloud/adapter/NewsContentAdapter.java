/*
 * Shows a list of news content records in a RecyclerView as text, image or video rows.
 * getItemViewType picks a row kind from each record's type and file extension. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by that same
 * kind and fills it. Images load through Glide with request options built once in the constructor
 * from the given pixel width, and that width also sizes the video rows. Tapping a video's
 * fullscreen button starts a playback activity looked up by class name and passes it the file URL.
 */
package com.sollerio.gtmccloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class NewsContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference, not copied, so edits the caller makes to this list show up on the next
     * bind.
     */
    private List<Table_News_Content> list;

    /**
     * Built once in the constructor and reused for every image load.
     */
    private RequestOptions options;
    private Activity activity;
    /**
     * Row width in pixels; it sets the image override width and the video row height.
     */
    private int width;

    /**
     * Row kinds: each value is the int returned by getItemViewType and checked again in
     * onCreateViewHolder and onBindViewHolder, so the three must stay in step.
     */
    private enum ItemType
    {
        TEXT(0), IMAGE(1) ,VIDEO(2);

        private final int value;
        ItemType(int value)
        {
            this.value = value;
        }

        public int getValue(){
            return this.value;
        }
    }

    public NewsContentAdapter(Activity activity, List<Table_News_Content> list, int width) {
        this.activity = activity;
        this.list = list;
        this.width = width;

        // Asks Glide for images sized to the row width, leaves the height at Target.SIZE_ORIGINAL,
        // and gives the load high priority.
        options = new RequestOptions().override(width, Target.SIZE_ORIGINAL).priority(Priority.HIGH);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type of "text" wins before the extension is checked; otherwise the extension decides,
        // e.g. "png" gives IMAGE (1) and "mp4" gives VIDEO (2).
        if(list.get(position).getType().equals("text"))
            return ItemType.TEXT.getValue();

        if(list.get(position).getExtension().equals("jpg") || list.get(position).getExtension().equals("png"))
            return ItemType.IMAGE.getValue();

        if(list.get(position).getExtension().equals("mp4"))
            return ItemType.VIDEO.getValue();

        // Any other extension, such as "gif", falls back to a text row, which shows the record's
        // content string.
        return ItemType.TEXT.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final Table_News_Content entity = list.get(position);

        if (holder.getItemViewType() == ItemType.TEXT.getValue()) {
            ViewHolder_Text holder_text = (ViewHolder_Text) holder;
            // With null content the text is cleared, so a recycled holder shows no old text.
            if(entity.getContent() != null) holder_text.text.setText(entity.getContent());
            else holder_text.text.setText("");

        }else if(holder.getItemViewType() == ItemType.IMAGE.getValue()){
            ViewHolder_Image holder_image = (ViewHolder_Image) holder;

            // On a recycled image row with no URL, the previous image is cleared.
            if(activity != null && entity.getFile_url() != null) {
                // Loads through the application context and shows the loading GIF drawable as a
                // thumbnail until the full image arrives.
                Glide.with(activity.getApplicationContext())
                        .load(entity.getFile_url())
                        .thumbnail(Glide.with(activity.getApplicationContext()).load(R.drawable.gif_image_loading))
                        .apply(options)
                        .into(holder_image.image);
            } else {
                Glide.with(holder_image.image.getContext().getApplicationContext()).clear(holder_image.image);
            }

        }else if(holder.getItemViewType() == ItemType.VIDEO.getValue()){
            //this play the video inside this app
            ViewHolder_Video holder_video = (ViewHolder_Video) holder;

            // These player settings are applied again on every bind, because a holder may come
            // back recycled from another video row.
            holder_video.videoPlayer.getBackButton().setVisibility(View.INVISIBLE);

            holder_video.videoPlayer.setIsTouchWiget(false);
            holder_video.videoPlayer.setNeedShowWifiTip(false);

            // Builds a single-entry source list with an empty name and the record's URL; the title
            // passed to setUp is empty too.
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", entity.getFile_url());

            List<SwitchVideoModel> urlList = new ArrayList<>();
            urlList.add(switchVideoModel);
            holder_video.videoPlayer.setUp(urlList, true, "");

            //新增fullscreen事件
            holder_video.videoPlayer.getFullscreenButton().setOnClickListener(view -> {
                // The URL goes under both "url" and "FilePath" with an empty "FileName";
                // isDescription is set directly on the intent, outside the bundle.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putString("url", entity.getFile_url());
                bundle.putString("FilePath", entity.getFile_url());
                bundle.putString("FileName", "");

                intent.putExtra("isDescription", false);

                try {
                    // The target activity is resolved by name when the button is tapped; if that
                    // class cannot be loaded, the stack trace is printed and no activity starts.
                    intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });

            // The cover is loaded from the same video URL, with the player library's error
            // drawable as the fallback.
            holder_video.videoPlayer.loadCoverImage(entity.getFile_url(), com.shuyu.gsyvideoplayer.R.drawable.video_error_normal);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null; //根据不同的viewType生成不同的ViewHolder，这里我写了3个

        if (viewType == ItemType.IMAGE.getValue()) { //通过下面的onBindViewHolder中if else根据viewType区分的
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_image, parent, false);
            holder = new ViewHolder_Image(parent, view);
            parent.setTag(holder);

        } else if(viewType == ItemType.VIDEO.getValue()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_video, parent, false);
            holder = new ViewHolder_Video(view);
            parent.setTag(holder);

        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_content_text, parent, false);
            holder = new ViewHolder_Text(parent, view);
            parent.setTag(holder);
        }

        return holder;
    }


    /**
     * The holders are inner (non-static) classes, so they can read the adapter's activity and
     * width.
     */
    public class ViewHolder_Text extends RecyclerView.ViewHolder {
        public TextView text;

        private ViewHolder_Text(ViewGroup parent, View v) {
            super(v);
            text = v.findViewById(R.id.text);

            // Sets the text size in sp: 18 when StaticMethodPack.isPad reports a tablet, else 16.
            // It is set once when the holder is created, not on each bind.
            text.setTextSize(StaticMethodPack.isPad(activity) ? 18 : 16);
        }
    }

    public class ViewHolder_Image extends RecyclerView.ViewHolder {
        public ImageView image;

        private ViewHolder_Image(ViewGroup parent, View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }
    }

    public class ViewHolder_Video extends RecyclerView.ViewHolder {
        View rootView;
        SmartPickVideo videoPlayer;

        public ViewHolder_Video(View itemView) {
            super(itemView);

            // 设置视频的宽高
            RelativeLayout.LayoutParams params;

            if(StaticMethodPack.isPad(activity)){
                // On a tablet the row is the given width minus 32dp. The height is width/16*9 in
                // integer steps, so a width of 1080 gives 1080/16 = 67, then 67*9 = 603 px rather
                // than 607.
                params = new RelativeLayout.LayoutParams(width - UtilTool.getDP(activity, 32), width/16*9);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(UtilTool.getDP(activity, 12), UtilTool.getDP(activity, 16), UtilTool.getDP(activity, 16), UtilTool.getDP(activity, 16));
            }else{
                // Phones fill the parent width but use the same width-based 16:9 height.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width/16*9);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(UtilTool.getDP(activity, 6), UtilTool.getDP(activity, 12), UtilTool.getDP(activity, 8), UtilTool.getDP(activity, 12));
            }

            // The params are set once when the holder is created, so every video row keeps the
            // size computed from the adapter's width.
            itemView.setLayoutParams(params);
            rootView = itemView;
            videoPlayer = itemView.findViewById(R.id.video_player);
        }
    }

}
