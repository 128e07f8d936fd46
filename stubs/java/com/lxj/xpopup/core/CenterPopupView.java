/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * a popup shown in the middle of the activity. Unless the caller sets maxWidth, it is at most
 * 85% as wide as the activity's content.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    @Override
    int getDefaultMaxWidth(int availableWidth) {
        return (int) (availableWidth * 0.85f);
    }
}
