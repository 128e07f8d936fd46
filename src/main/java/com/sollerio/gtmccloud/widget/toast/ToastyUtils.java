/*
 * Static helpers for toast backgrounds: they load a drawable, set a view's background, and tint
 * the toast frame resource with a colour filter.
 */
package com.sollerio.gtmccloud.widget.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.sollerio.gtmccloud.R;

/**
 * 工具類
 */
final class ToastyUtils {

	private ToastyUtils () {
		// 不實例化
	}

	/**
	 * 獲取 Drawable
	 */
	static Drawable loadDrawable (Context context, int id) {
		return context.getDrawable(id);
	}

	/**
	 * 設置 View 背景
	 */
	static void setViewBackground (View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/**
	 * 創建 Toast 背景框架
	 */
	static Drawable createToastFrame (Context context, int tintColor) {
		Drawable background = loadDrawable(context, R.drawable.toast_frame);
		// The cast requires R.drawable.toast_frame to load as a nine-patch; any other drawable
		// type throws ClassCastException.
		background = applyColorFilter((NinePatchDrawable)background, tintColor);
		return background;
	}

	/**
	 * 給 Drawable 添加顏色過濾器
	 */
	static Drawable applyColorFilter (Drawable drawable, int tintColor) {
		// SRC_IN keeps the drawable's alpha shape and replaces its colours with tintColor; the
		// drawable is changed in place and then returned.
		drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
		return drawable;
	}
}
