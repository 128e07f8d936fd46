/*
 * A centered popup lets the user pick one of five pen colors and a brush size, and reports the
 * choice to a listener on save. The constructor stores the starting color and size. onCreate binds
 * the five swatch views, loads swatch drawables and color values from CatalogPenColorHelper by
 * index, and marks the swatch whose color equals the starting color. Swatch clicks move
 * mSelectPosition and the seek bar resizes a preview bar. Save sends the selected color and the
 * progress plus one, then dismisses, and the onDismiss override forwards to the listener.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogPenColorHelper;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.LinkedList;
import java.util.List;

public class CatalogColorSettingDialog extends CenterPopupView implements View.OnClickListener {
    private Context context;

    int initialColor;
    int initialBrushSize;
    private OnColorSettingListener mOnColorSettingListener;

    private int[] mSettingColorSrcRes, mColorInt;

    /**
     * Order matters: entry i here is swatch i in both helper arrays and the index that onClick
     * assigns for that view id.
     */
    int[] colorViewIds = {R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5};

    public List<ImageView> mColorViews = new LinkedList<>();
    /**
     * Stays at the first swatch when the initial color matches none of the five values; if several
     * match, the last match wins.
     */
    private int mSelectPosition = 0;

    public SeekBar mBrushBar;
    public View mBrush;

    public CatalogColorSettingDialog(@NonNull Context context,  @ColorInt int initialColor, int initialBrushSize) {
        super(context);
        this.context = context;
        this.initialColor = initialColor;
        this.initialBrushSize = initialBrushSize;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_color_setting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mBrushBar = findViewById(R.id.seek_bar);
        mBrush = findViewById(R.id.brush);

        for (int colorId: colorViewIds) {
            ImageView imageView = findViewById(colorId);
            imageView.setOnClickListener(this);
            mColorViews.add(imageView);
        }

        CatalogPenColorHelper helper = CatalogPenColorHelper.getInstance(context);
        mSettingColorSrcRes = helper.getSettingColorSrcRes();
        mColorInt = helper.getColorInt();

        // Both helper arrays need at least as many entries as there are swatch views, five here,
        // or indexing throws.
        for (int i = 0; i < mColorViews.size(); i ++) {
            ImageView imageView = mColorViews.get(i);
            imageView.setImageResource(mSettingColorSrcRes[i]);
            if (initialColor == mColorInt[i]) {
                imageView.setSelected(true);
                mSelectPosition = i;
            }
        }

        // Progress is stored as size minus one, so a size of 3 shows progress 2; save adds the one
        // back.
        mBrushBar.setProgress(initialBrushSize - 1);
        mBrushBar.setOnSeekBarChangeListener(mSeekBarListener);

        // setBrushHeight adds the one back too, so the preview starts exactly initialBrushSize
        // pixels tall.
        setBrushHeight(initialBrushSize - 1);

        mBrush.setBackgroundColor(mColorInt[mSelectPosition]);

        findViewById(R.id.save).setOnClickListener(v -> {
            if (null != mOnColorSettingListener) {
                int color = mColorInt[mSelectPosition];
                // For example, progress 4 becomes brush size 5.
                int brushSize = mBrushBar.getProgress() + 1;
                mOnColorSettingListener.onSettingChange(color, brushSize);
            }
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // Clears the old swatch first; a click from an id not listed below leaves the index
        // unchanged, so the same swatch is simply reselected.
        mColorViews.get(mSelectPosition).setSelected(false);
        int viewId = v.getId();
        if(viewId == R.id.color_1) {
            mSelectPosition = 0;
        } else if(viewId == R.id.color_2) {
            mSelectPosition = 1;
        } else if(viewId == R.id.color_3) {
            mSelectPosition = 2;
        } else if(viewId == R.id.color_4) {
            mSelectPosition = 3;
        } else if(viewId == R.id.color_5) {
            mSelectPosition = 4;
        }

        Log.e("mSelectPosition", mSelectPosition + "");
        mColorViews.get(mSelectPosition).setSelected(true);

        mBrush.setBackgroundColor(mColorInt[mSelectPosition]);
    }


    /**
     * Only progress changes matter: the preview height tracks the bar live while dragging.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setBrushHeight(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void setBrushHeight(int progress) {
        ViewGroup.LayoutParams layoutParams = mBrush.getLayoutParams();
        // Layout height is in pixels, so progress 0 gives a 1 px bar and progress 9 gives 10 px.
        layoutParams.height = progress + 1;
        mBrush.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        if(mOnColorSettingListener != null) {
            mOnColorSettingListener.onDismiss();
        }
    }

    public interface OnColorSettingListener {
        /**
         *  消失
         */
        void onDismiss();

        /**
         *  设置变化时回调
         * @param color 颜色
         * @param brushSize 画笔大小
         */
        void onSettingChange(@ColorInt int color , int brushSize);
    }

    public void setOnColorSettingListener(OnColorSettingListener l) {
        mOnColorSettingListener = l;
    }


}
