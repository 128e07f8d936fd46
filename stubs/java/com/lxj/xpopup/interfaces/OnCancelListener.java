/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * the callback of the cancel button of the popup that XPopup.Builder.asConfirm builds.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
