package com.sollerio.gtmccloud.widget.overscroll.adapters;

import android.view.View;

/**
 * Common supertype for overscroll adapters: tells whether the wrapped view is at the start or the
 * end of its content.
 */
public abstract class BaseOverscrollAdapter {

    public abstract View getView();

    public abstract boolean isInAbsoluteStart();

    public abstract boolean isInAbsoluteEnd();
}
