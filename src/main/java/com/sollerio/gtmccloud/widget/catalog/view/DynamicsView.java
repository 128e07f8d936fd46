/*
 * Lays out the interactive objects of one catalog page over a ConstraintLayout. addNewView looks
 * up the objects stored for the page and scales their page coordinates to this view's width. It
 * creates an image, an auto-scrolling image strip or a rotating 360 image for each object by type.
 * Each child is pinned at its scaled x, y, width and height through a ConstraintSet. Every call
 * first removes the previous page's children.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatlogReaderHelper;

import java.util.List;

public class DynamicsView extends ConstraintLayout {
    private OnEventListener onEventListener;
    private int width,height;

    public DynamicsView(Context context) {
        super(context);
        init();
    }

    public DynamicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Clones the constraints of all current children and re-applies them with this one added, so
     * earlier children keep their positions; e.g. scale 0.5 turns x 200 and w 400 into a 100 px
     * start margin and a 200 px width, truncated by the int casts.
     */
    private void setConstraintSet(int id, InfoBean.ObjectBean objectBean, float scale) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.constrainWidth(id, (int) (objectBean.getW() * scale));
        constraintSet.constrainHeight(id, (int) (objectBean.getH() * scale));
        constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (objectBean.getX() * scale));
        constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (objectBean.getY() * scale));
        constraintSet.applyTo(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addNewView(int index, InfoBean infoBean) {
        // Runs before the early returns, so the old page's children are gone even when nothing new
        // is added.
        removeAllViews();
        // Before the first layout pass the width is 0, so no scale can be computed and the page
        // stays empty.
        if (getWidth()==0){
            return;
        }
        // Page units to pixels, divided by this view's own scaleX; e.g. width 1080, page width
        // 2160 and scaleX 2 give 0.25.
        float scale = (float) getWidth() / infoBean.getWidth() /getScaleX();

        // The map is keyed by 1-based page number while index is 0-based.
        List<InfoBean.ObjectBean> list = CatlogReaderHelper.pageHashMap.get(index + 1);
        if (list == null) {
            return;
        }
        for (int i=0 ; i<list.size() ; i++) {
            InfoBean.ObjectBean obj = list.get(i);
            // Objects filed under this page but tagged with another page number are skipped.
            if ((index + 1) != obj.getPage()) {
                continue;
            }
            // Any type other than the ones checked here produces no child.
            if (obj.getType().equals("page") || obj.getType().equals("pop") || obj.getType().equals("photo")) {
                ImageView imageView = new ImageView(getContext());
                imageView.setId(View.generateViewId());

                // Added before setConstraintSet, because applyTo only affects views that are
                // already children.
                addView(imageView);

                // Exceptions thrown while starting the load are swallowed, leaving the ImageView
                // blank.
                try {
                    Glide.with(getContext())
                            .load(obj.getFile_url().getUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                } catch (Exception e) {

                }
                setConstraintSet(imageView.getId(), obj, scale);

            } else if (obj.getType().equals("collection")) {
                List<InfoBean.ObjectBean.FileUrlBean> list_urls = obj.getFile_array();
                // An empty collection is skipped; the page's later objects are still added.
                if (list_urls == null || list_urls.size() == 0) {
                    continue;
                }
                Object[] urls = new Object[list_urls.size()];
                for (int j = 0; j < list_urls.size(); j++) {
                    urls[j] = list_urls.get(j).getUrl();
                }
                HorizontalAutoScrollView hasv = new HorizontalAutoScrollView(getContext());
                // Size, paths and count must be set before addView, because the strip builds its
                // image children on its first attach.
                hasv.setSize((int) (obj.getW() * scale), (int) (obj.getH() * scale));
                hasv.setImagePaths(urls);
                // getCount becomes the number of images visible at once, each taking width / count
                // pixels.
                hasv.setDivision_num(obj.getCount());
                hasv.setId(View.generateViewId());
                addView(hasv);
                setConstraintSet(hasv.getId(), obj, scale);
            } else if (obj.getType().equals("cycle")) {
                List<InfoBean.ObjectBean.FileUrlBean> list_urls = obj.getFile_array();
                // Skipped as an empty collection is.
                if (list_urls == null || list_urls.size() == 0) {
                    continue;
                }
                Object[] urls = new Object[list_urls.size()];
                for (int j = 0; j < list_urls.size(); j++) {
                    urls[j] = list_urls.get(j).getUrl();
                }
                // The constructor posts its rotation loop to the handler, so setImagePaths below
                // runs first within this same call.
                Surround360View sv360 = new Surround360View(getContext());
                sv360.setSize((int) (obj.getW() * scale), (int) (obj.getH() * scale));
                sv360.setImagePaths(urls);
                sv360.setId(View.generateViewId());
                sv360.setVisibility(VISIBLE);
                this.addView(sv360);
                setConstraintSet(sv360.getId(), obj, scale);
            }
        }

    }

    /**
     * Removes the page's children without loading another page.
     */
    public void clear() {
        removeAllViews();
    }

    public void setOnEventListener(OnEventListener ls) {
        onEventListener = ls;
    }

    public interface OnEventListener {
        void onJumpPage(View v, int page);

        void onPopEvent(View v, String url);
    }

    /**
     * Only writes a top-left pivot and the scale for this view's id into the given set; it does
     * not apply the set.
     */
    public void setScale(ConstraintSet constraintSet, float scale) {
        constraintSet.setTransformPivotX(this.getId(), 0);
        constraintSet.setTransformPivotY(this.getId(), 0);
        constraintSet.setScaleX(this.getId(), scale);
        constraintSet.setScaleY(this.getId(), scale);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
