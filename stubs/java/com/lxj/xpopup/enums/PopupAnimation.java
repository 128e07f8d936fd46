/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * the popup animation choice. The stand-in records it but shows popups without animation.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * The library defines many more.
     */
    ScaleAlphaFromCenter
}
