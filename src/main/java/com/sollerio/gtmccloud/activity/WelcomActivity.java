/*
 * Runs the start screen. It shows the app version, then, when online, fetches the Firebase token
 * and builds a HomeGroupApiParser whose result feeds a HomeUpdateViewRunnable; that runnable
 * reports progress to the bar, and the home screen opens once a finished HomeImageDownEvent
 * arrives. Offline, or after a failed sync, it shows a message and opens the home screen at once.
 * The screen is registered on EventBus from onCreate to onDestroy so that the event can reach it.
 * The getters and the tint setter let other code restyle the splash views.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeUpdateViewRunnable;
import com.sollerio.gtmccloud.api.Parser.RegisterFCMParser;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomActivity extends AppCompatActivity {
    //region==========變數==========
    private RelativeLayout mainLayout;
    private ImageView bottomLogo, topLogo;
    private TextView tvLoading, tvVersion;
    private SpinKitView loadingView;
    private ProgressBar progressBar;
    //endregion==========變數==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mainLayout = findViewById(R.id.main_layout);
        bottomLogo = findViewById(R.id.bottom_logo);
        topLogo = findViewById(R.id.top_logo);
        tvLoading = findViewById(R.id.tv_loading);
        tvVersion = findViewById(R.id.tv_version);
        loadingView = findViewById(R.id.loading_view);
        progressBar = findViewById(R.id.progress_bar);
        try {
            // If the package lookup fails, the label keeps whatever text the layout gave it.
            tvVersion.setText("V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registration comes before syncData, so a HomeImageDownEvent posted during the sync finds
        // this subscriber.
        EventBus.getDefault().register(this);
        syncData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is going
        // away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Syncs the units and buttons, then downloads their images; the home screen opens when the
    // download ends (HomeImageDownEvent). Without a connection the stored data is used.
    private void syncData() {
        if (!StaticMethodPack.isNetworkConnecting(this)) {
            T.showShort(this, getString(R.string.Message_please_connect_to_internet));
            startMainActivity();
            return;
        }
        // The token is registered and sent with the sync; without one the sync goes as it is.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed task leaves GtmcApplication.firebaseToken at its earlier value, and the
            // sync still runs.
            if (task.isSuccessful()) {
                GtmcApplication.firebaseToken = task.getResult();
            }
            syncWithToken();
        });
    }

    private void syncWithToken() {
        // Only the constructor is called; the instance is not kept.
        new RegisterFCMParser(this);
        HomeGroupApiParser parser = new HomeGroupApiParser(this, "");
        // The listener's work is moved to the UI thread, where the progress bar is updated and
        // startActivity is called.
        parser.setCallBackListener((result, units, buttons, unitGone) -> runOnUiThread(() -> {
            // result is compared with equals, so the parser must never pass null here.
            if (result.equals("isSuccess")) {
                HomeUpdateViewRunnable runnable = new HomeUpdateViewRunnable(this, units, buttons);
                // progress is taken as a fraction and scaled to the bar: 0.425 becomes 42.5, and
                // the int cast makes it 42.
                runnable.setCallBackListener(progress -> progressBar.setProgress((int) (progress * 100)));
                // run is called directly on the UI thread, not on a new thread; the home screen
                // opens only when the finished event arrives.
                runnable.run();
            } else {
                // The result "no_unit" gets the no-unit message; any other failing result gets the
                // connect-to-internet message.
                T.showShort(this, getString(result.equals("no_unit") ? R.string.Message_No_Unit : R.string.Message_please_connect_to_internet));
                startMainActivity();
            }
        }));
        parser.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeImageDownEvent event) {
        // Events that are not finished are ignored; the bar is filled to 100 before the screen
        // leaves.
        if (event.isFinished) {
            progressBar.setProgress(100);
            startMainActivity();
        }
    }

    // Hands on to the home screen the app names.
    protected void startMainActivity() {
        try {
            // The home screen class is looked up by name at run time, and finish removes this
            // screen so back does not return to it; if the class is missing, the error is logged
            // and this screen stays open.
            startActivity(new Intent(this, Class.forName(ActivityTag.MainActivityName)));
            finish();
        } catch (ClassNotFoundException e) {
            Log.e("WelcomActivity", "no home screen: " + ActivityTag.MainActivityName);
        }
    }

    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    public ImageView getBottomLogo() {
        return bottomLogo;
    }

    public ImageView getTopLogo() {
        return topLogo;
    }

    public TextView getTvLoading() {
        return tvLoading;
    }

    public TextView getTvVersion() {
        return tvVersion;
    }

    public SpinKitView getLoadingView() {
        return loadingView;
    }

    /**
     * A single colour is used as the bar's tint for every state.
     */
    public void setProgressBarColor(int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }
}
