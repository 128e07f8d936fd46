/*
 * Extends the library main screen: until agreement is saved in private preferences it shows a
 * terms dialog that only its buttons can close, and it separately fetches the Firebase token,
 * stores it on GtmcApplication and starts HomeCompanyApiParser.
 */
package ixvaZa.gtgroup.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.lxj.xpopup.XPopup;

import ixvaZa.gtgroup.Widget.UserTermsDialog;

public class MainActivity extends com.sollerio.gtmccloud.activity.MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        SharedPreferences preferences = getSharedPreferences("ixvaZa", MODE_PRIVATE);
        // The flag stored under isFirstUse becomes true only after agreement, and a missing key
        // reads as false, so a fresh install shows the dialog.
        boolean termsAgreed = preferences.getBoolean("isFirstUse", false);
        if (!termsAgreed) {
            // Dialog height is 90% of the screen height, truncated to an int; a 2000 px display
            // gives 1800 px.
            UserTermsDialog userTermsDialog = new UserTermsDialog(this, (int) (displayHeight * 0.9));
            userTermsDialog.setOnDialogClickListener(new UserTermsDialog.OnDialogClickListener() {
                @Override
                public void onAgreeClick() {
                    SharedPreferences.Editor editor = getSharedPreferences("ixvaZa", MODE_PRIVATE).edit();
                    editor.putBoolean("isFirstUse", true);
                    editor.apply();
                    userTermsDialog.dismiss();
                }

                @Override
                public void onDisagreeClick() {
                    // Declining closes the activity without saving the flag, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            new XPopup.Builder(this).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .maxWidth(displayWidth)
                    .maxHeight((int) (displayHeight * 0.9))
                    .asCustom(userTermsDialog).show();
        }
        // Runs at once, because the dialog does not wait for an answer, so the main view is set up
        // behind it.
        setShowView();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // On failure the stored token is left unchanged and no parser is created.
            if (!task.isSuccessful()) {
                return;
            }
            GtmcApplication.firebaseToken = task.getResult();
            new HomeCompanyApiParser(MainActivity.this);
        });
    }
}
