/*
 * After the library onCreate, fills static ActivityTag fields with fully qualified screen class
 * names, icon and colour resource ids and a version key, and sets the inherited baseurl.
 */
package ixvaZa.gtgroup;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.widget.ActivityTag;

public class MyApplication extends GtmcApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Names are built from the runtime package name, so ixvaZa.gtgroup gives
        // ixvaZa.gtgroup.Activity.MainActivity; each suffix must match the class name exactly,
        // including WeclomeActivity.
        ActivityTag.MainActivityName = getPackageName() + ".Activity.MainActivity";
        ActivityTag.WelcomeActivityName = getPackageName() + ".Activity.WeclomeActivity";
        ActivityTag.WebActivityName = getPackageName() + ".Activity.WebActivity";
        ActivityTag.ArchiveActivityName = getPackageName() + ".Activity.ArchiveActivity";
        ActivityTag.PdfActivityName = getPackageName() + ".Activity.PdfActivity";
        // The play slot points at MediaPlayActivity, not PlayActivity.
        ActivityTag.PlayActivityName = getPackageName() + ".Activity.MediaPlayActivity";
        ActivityTag.ImagePreviewActivityName = getPackageName() + ".Activity.ImagePreviewActivity";
        ActivityTag.MessageServiceActivityName = getPackageName() + ".Activity.MessageServiceActivity";
        ActivityTag.NewsActivityName = getPackageName() + ".Activity.NewsActivity";
        ActivityTag.NewsContentActivityName = getPackageName() + ".Activity.NewsContentActivity";
        baseurl = "https://cloud.example/api/app/";
        ActivityTag.ic_icon = R.drawable.ic_icon;
        ActivityTag.small_icon = R.drawable.small_icon;
        ActivityTag.small_icon_color = R.color.small_icon_color;
        ActivityTag.version_name = "android_tanjia_version";
    }
}
