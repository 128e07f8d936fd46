/*
 * Collects the pictures, the start index, the fling mode and the indicator type as extras of one
 * Intent, then starts the activity named by ActivityTag.ImagePreviewActivityName with it. Setters
 * may be chained in any order. start must come last, because it sets the target class and launches
 * with only the extras set before it.
 */
package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture preview (ActivityTag.ImagePreviewActivityName, a GPreviewActivity) over a list
 * of pictures, at one of them.
 */
public final class GPreviewBuilder {
    private final Activity activity;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        // Copies the list into an ArrayList, the type putParcelableArrayListExtra takes; each
        // element is Parcelable through IThumbViewInfo.
        intent.putParcelableArrayListExtra(GPreviewActivity.DATA, new ArrayList<>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.POSITION, index);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.TYPE, type);
        return this;
    }

    public void start() {
        intent.setClassName(activity, ActivityTag.ImagePreviewActivityName);
        activity.startActivity(intent);
        // Zero for both animations suppresses the window transition, so the preview appears at
        // once.
        activity.overridePendingTransition(0, 0);
    }

    public enum IndicatorType {
        Dot, Number
    }
}
