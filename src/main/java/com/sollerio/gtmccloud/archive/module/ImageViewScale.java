/*
 * Builds a square icon tile: a RelativeLayout whose single child ImageView fills it and draws a
 * drawable, fitted inside a padding, over a background chosen by a string key. The
 * drawable-and-style constructor sets the image and background at once, while the XML constructor
 * leaves both empty until setView is called. setView can later swap the image, widen the padding
 * and re-pick the background.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class ImageViewScale extends RelativeLayout {
    /**
     * The only child view. Both constructors create it and add it with MATCH_PARENT size, and
     * setView changes its image and padding in place.
     */
    ImageView imageView;
    /**
     * Inner padding in pixels. It starts at 10, which the drawable constructor applies
     * unconverted, until setPadding replaces it with the UtilTool.getDP result of its argument.
     */
    private int padding=10;

    /**
     * This overloads, and does not override, the four-argument View.setPadding. It only stores the
     * value, so the image's current padding stays as it is until setView next runs.
     */
    public void setPadding(int padding) {
        this.padding = UtilTool.getDP(getContext(),padding);
    }

    /**
     * drawableRes is a drawable resource id. A style key not listed below leaves the default background,
     * and a null style throws NullPointerException at the switch.
     */
    public ImageViewScale(Context context, int drawableRes, String style) {
        super(context);
        imageView = new ImageView(getContext());
        // MATCH_PARENT in both directions, so the image fills the tile and FIT_CENTER
        // scales it inside the padding.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(drawableRes);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        switch (style) {
            case "grid":
                this.setBackgroundResource(R.drawable.archive_grid_icon);
                break;
            case "list":
                this.setBackgroundResource(R.drawable.archive_list_icon);
                break;
            case "folder_count":
                this.setBackgroundResource(R.drawable.archive_folder_count);
                break;
            case "folder":
                this.setBackgroundResource(R.drawable.archive_folder_icon);
                break;
            case "marquee":
                this.setBackgroundResource(R.drawable.archive_marquee_icon);
                break;
            case "video":
                this.setBackgroundResource(R.drawable.archive_video_icon);
                break;
            case "image":
                this.setBackgroundResource(R.drawable.archive_image_icon);
                break;
            case "office":
                this.setBackgroundResource(R.drawable.archive_office_icon);
                break;
            case "pdf":
                this.setBackgroundResource(R.drawable.archive_pdf_icon);
                break;
            case "book":
                this.setBackgroundResource(R.drawable.archive_book_icon);
                break;
            case "download":
                this.setBackgroundResource(R.drawable.archive_download_icon);
                break;
            case "star":
                this.setBackgroundResource(R.drawable.archive_star_icon);
                break;
        }

    }

    public void setView(int drawableRes, String type) {
        // The padding grows to 3/2 of the stored value with integer division: 10 gives 15, and 7
        // gives 21/2 = 10.
        int padding=this.padding*3/2;
        imageView.setImageResource(drawableRes);
        imageView.setPadding(padding, padding, padding, padding);
        // Unlike the constructor, this accepts "word", "ppt" and "execl", and "word" shares the
        // office drawable. A key not listed leaves the previous background in place, and a null
        // type throws NullPointerException.
        switch (type) {
            case "grid":
                this.setBackgroundResource(R.drawable.archive_grid_icon);
                break;
            case "list":
                this.setBackgroundResource(R.drawable.archive_list_icon);
                break;
            case "folder_count":
                this.setBackgroundResource(R.drawable.archive_folder_count);
                break;
            case "folder":
                this.setBackgroundResource(R.drawable.archive_folder_icon);
                break;
            case "marquee":
                this.setBackgroundResource(R.drawable.archive_marquee_icon);
                break;
            case "video":
                this.setBackgroundResource(R.drawable.archive_video_icon);
                break;
            case "image":
                this.setBackgroundResource(R.drawable.archive_image_icon);
                break;
            case "word":
                this.setBackgroundResource(R.drawable.archive_office_icon);
                break;
            case "ppt":
                this.setBackgroundResource(R.drawable.archive_ppt_icon);
                break;
            case "office":
                this.setBackgroundResource(R.drawable.archive_office_icon);
                break;
            case "execl":
                this.setBackgroundResource(R.drawable.archive_execl_icon);
                break;
            case "pdf":
                this.setBackgroundResource(R.drawable.archive_pdf_icon);
                break;
            case "book":
                this.setBackgroundResource(R.drawable.archive_book_icon);
                break;
            case "download":
                this.setBackgroundResource(R.drawable.archive_download_icon);
                break;
            case "star":
                this.setBackgroundResource(R.drawable.archive_star_icon);
                break;
        }
    }

    /**
     * Used when the tile is inflated from XML. No image, padding or background is set here, so the
     * tile stays blank until setView runs.
     */
    public ImageViewScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
    }
}
