/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * the builder that collects a popup's options and hands them to a popup view.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupConfig;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupConfig config = new PopupConfig();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            config.dismissOnBackPressed = dismiss != null && dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            config.dismissOnTouchOutside = dismiss != null && dismiss;
            return this;
        }

        /** In pixels. */
        public Builder maxWidth(int maxWidth) {
            config.maxWidth = maxWidth;
            return this;
        }

        /** In pixels. */
        public Builder maxHeight(int maxHeight) {
            config.maxHeight = maxHeight;
            return this;
        }

        /**
         * The animation is only stored, and this stub's popups open without it, while XPopup plays
         * the chosen animation.
         */
        public Builder popupAnimation(PopupAnimation popupAnimation) {
            config.popupAnimation = popupAnimation;
            return this;
        }

        public Builder autoOpenSoftInput(Boolean autoOpen) {
            config.autoOpenSoftInput = autoOpen != null && autoOpen;
            return this;
        }

        /**
         * Only stored: this stub's BasePopupView never reads it, while XPopup lifts the popup
         * above an open keyboard.
         */
        public Builder moveUpToKeyboard(Boolean moveUp) {
            config.moveUpToKeyboard = moveUp != null && moveUp;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            config.hasShadowBg = hasShadowBg != null && hasShadowBg;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupConfig = copyConfig();
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean hideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, title, content, cancelText,
                    confirmText, confirmListener, cancelListener, hideCancel);
            popupView.popupConfig = copyConfig();
            return popupView;
        }

        private PopupConfig copyConfig() {
            PopupConfig copy = new PopupConfig();
            copy.dismissOnBackPressed = config.dismissOnBackPressed;
            copy.dismissOnTouchOutside = config.dismissOnTouchOutside;
            copy.hasShadowBg = config.hasShadowBg;
            copy.autoOpenSoftInput = config.autoOpenSoftInput;
            copy.moveUpToKeyboard = config.moveUpToKeyboard;
            copy.maxWidth = config.maxWidth;
            copy.maxHeight = config.maxHeight;
            copy.popupAnimation = config.popupAnimation;
            return copy;
        }
    }
}
