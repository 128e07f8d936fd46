/*
 * Wraps an Android Dialog built from a layout resource with no title bar, a transparent window
 * background and pan-style soft input. Its show and dismiss callbacks are forwarded to the onShown
 * and onDismissed hooks for subclasses, and callers reach views through findViewById and control
 * visibility with show, dismiss or dismissDelay.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;
import androidx.appcompat.R;

public class FitDialog {

	protected Dialog dialog;

	public Context mContext;

	/**
	 * R here is the AppCompat library's, so the default theme is its light dialog base style.
	 */
	@SuppressLint("PrivateResource")
	public FitDialog(Context context, int layout) {
		mContext = context;

		dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Light_Dialog);
		init(layout);
	}

	public FitDialog(Context context, int layout, @StyleRes int style) {
        mContext = context;

        dialog = new Dialog(context, style);
        init(layout);
    }

	/**
	 * The no-title feature must be requested before setContentView, since Android rejects it once
	 * content is added, so this order is fixed.
	 */
	private void init(int layout) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		dialog.setContentView(layout);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		dialog.onBackPressed();

		// Setting either listener again through getDialog() replaces these, and the hooks stop
		// firing.
		setDismissListener();
		setOnShowListener();
	}
	
	private void setDismissListener() {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissed();
			}
		});
	}
	
	private void setOnShowListener() {
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				onShown();
			}
		});
	}
	
	/**
	 * Empty by default; runs from the dialog's dismiss listener.
	 */
	protected void onDismissed() {

	}
	
	protected void onShown() {
		
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a thread that
	 * has one, such as the UI thread, and the dismiss runs there 300 ms later.
	 */
	public void dismissDelay() {
		// dismiss after a 300 ms delay
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	dialog.dismiss();
		    }
		}, 300);
	}
	
	/**
	 * Searches the dialog's content, so it finds views of the layout set in init.
	 */
	public View findViewById(int id) {
		return dialog.findViewById(id);
	}
	
	public Dialog getDialog() {
		return dialog;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

}
