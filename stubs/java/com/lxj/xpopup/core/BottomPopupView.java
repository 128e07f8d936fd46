/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * a popup shown along the bottom edge of the activity, as wide as the activity's content.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * There is no drag-to-dismiss here, unlike the library.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    int getPopupWidthMode() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
