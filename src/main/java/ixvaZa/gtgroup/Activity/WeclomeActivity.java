/*
 * Splash screen subclass that restyles the library welcome layout each time it starts. It
 * recolours the background and the loading widgets, swaps both logos, locks orientation by device
 * type, and sizes the logos in proportion to the screen. It then hides the system bars. Because
 * initView runs from onStart, coming back to the activity builds these layout params again.
 */
package ixvaZa.gtgroup.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sollerio.gtmccloud.activity.WelcomActivity;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import ixvaZa.gtgroup.R;

public class WeclomeActivity extends WelcomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initView();
    }

    private void initView() {
        ImageView bottomLogo = getBottomLogo();
        ImageView topLogo = getTopLogo();
        getTvLoading();
        SpinKitView spinKitView = getLoadingView();
        getTvVersion();
        getMainLayout().setBackgroundColor(getResources().getColor(R.color.bar_color));
        bottomLogo.setImageResource(R.drawable.pad_ing_cloudicon);
        topLogo.setImageResource(R.drawable.logo);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Tablets are locked to landscape and phones to portrait; width and height were read
        // before this request is made.
        if (StaticMethodPack.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // On a 2000 px wide tablet the bottom logo is 500 x 153 (2000/13f truncated) and the
            // top logo is 1000 x 370 (1000/2.7 truncated).
            RelativeLayout.LayoutParams bottomLogoParams = new RelativeLayout.LayoutParams(width / 4, (int) (width / 13f));
            bottomLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomLogoParams.bottomMargin = height / 12;
            bottomLogo.setLayoutParams(bottomLogoParams);
            RelativeLayout.LayoutParams topLogoParams = new RelativeLayout.LayoutParams(width / 2, (int) ((width / 2) / 2.7));
            topLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topLogoParams.topMargin = height / 10;
            topLogo.setLayoutParams(topLogoParams);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // On a 1080 px phone the bottom logo is 540 x 166 and the top logo is 810 x 300;
            // width/4*3 divides first, so a 1082 px screen also gives 810.
            RelativeLayout.LayoutParams bottomLogoParams = new RelativeLayout.LayoutParams(width / 2, (int) (width / 6.5f));
            bottomLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomLogoParams.bottomMargin = height / 10;
            bottomLogo.setLayoutParams(bottomLogoParams);
            RelativeLayout.LayoutParams topLogoParams = new RelativeLayout.LayoutParams(width / 4 * 3, (int) (((width / 4 * 3)) / 2.7));
            topLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topLogoParams.topMargin = height / 8;
            topLogo.setLayoutParams(topLogoParams);
        }
        // Hides the status and navigation bars; immersive sticky hides them again after a swipe
        // reveals them, and the layout flags let content extend beneath them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The spinner, the loading text and the progress bar all use this one colour value.
        spinKitView.setColor(0xff173f93);
        getTvLoading().setTextColor(0xff173f93);
        setProgressBarColor(0xff173f93);
    }
}
