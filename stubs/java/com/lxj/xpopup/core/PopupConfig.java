/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * the options that XPopup.Builder collects and hands to the popup it shows.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public final class PopupConfig {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    /**
     * This is unread here; the library avoids the keyboard.
     */
    public boolean moveUpToKeyboard = true;
    /** In pixels; 0 means no limit set by the caller. */
    public int maxWidth = 0;
    /** In pixels; 0 means no limit set by the caller. */
    public int maxHeight = 0;
    public PopupAnimation popupAnimation;
}
