package com.sollerio.gtmccloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.AdsReadedParser;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the library's screens: EventBus registration, analytics, the loading dialog and the
 * advertisement that a push of type "ad" leaves in Hawk.
 */
public class BaseActivity extends SupportActivity {
    //region==========變數==========
    // The advertisement on screen, null when none is showing.
    protected BasePopupView advertisingDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    //endregion==========變數==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // EventBus refuses to register a class with no @Subscribe method; the empty handler at the
        // bottom guarantees every subclass has one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a second resume, for example after the screen returns from the
        // background, from stacking another advertisement over the one showing.
        if (Hawk.get("notification_ad", false) && advertisingDialog == null)
            showAdvertising();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Shows the stored advertisement once and reports it as read.
    private void showAdvertising() {
        // The flag is cleared before showing, so the advertisement appears only once even if this
        // screen or another resumes later.
        Hawk.put("notification_ad", false);
        String url = Hawk.get("notification_url", null);
        advertisingDialog = new XPopup.Builder(this).asCustom(new AdvertisingView(this, url)).show();
        // Sent with "-1" as the user when no "userid" is stored. The parser is created only for
        // the request it sends; the instance is not kept.
        new AdsReadedParser("android", Hawk.get("userid", "-1"));
    }

    private class AdvertisingView extends CenterPopupView {
        private final String url;

        AdvertisingView(@NonNull Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_advertising;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ImageView image = findViewById(R.id.image);
            if (url != null)
                Glide.with(getContext()).load(url).into(image);
            findViewById(R.id.close).setOnClickListener(v -> {
                dismiss();
                // Clearing the field lets a later pushed advertisement show again.
                advertisingDialog = null;
            });
        }
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    // Closes the loading (progress) dialog if one is up.
    public void dismissLoading() {
        Fragment loading = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        // Also false when no fragment has that tag, so calling this with no dialog open does
        // nothing.
        if (loading instanceof DialogFragment)
            ((DialogFragment) loading).dismissAllowingStateLoss();
    }

    // The company check's answer; the home screen acts on it, other screens ignore it.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeCompanyApiFinshEvent event) {
    }
}
