package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One picture of the preview: its address and the bounds of its thumbnail on the calling screen.
 */
public interface IThumbViewInfo extends Parcelable {
    /**
     * Address the preview loads for this picture.
     */
    String getUrl();

    Rect getBounds();
}
