/*
 * Shows a blocking update prompt that sends the user to the app's store page.
 */
package com.sollerio.gtmccloud.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.sollerio.gtmccloud.R;

public class DialogFactory {

    // The installed app is too old to use: the only way on is the store.
    public static void openUpdateAppDialog(Activity activity) {
        // Not cancellable, so back and outside taps don't close it; only the button does.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.update_button), (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    // When no app handles the market scheme, the same package id is opened as a
                    // web store page instead.
                    if (intent.resolveActivity(activity.getPackageManager()) == null)
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                })
                .show();
    }
}
