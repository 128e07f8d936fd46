/*
 * Drives the settings drawer of the archive screen: the star and download tabs, the grid/list mode
 * buttons and the file-type filter switches. Clicks and switch changes write into the boolean
 * arrays the caller passed in, persist switch states through Hawk, and then ask the hosting
 * ArchiveActivity to reload its list through onSettingViewCallback. When the search button is
 * selected, the reload passes the typed keyword, and otherwise an empty string. setSettingDialog
 * must run before any listener is attached, and setFreshStar/setFreshDownload re-enable or disable
 * the two tabs based on database counts.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveActivity;
import com.orhanobut.hawk.Hawk;

public class SettingController {
    public onRefreshCallback onRefreshCallback;
    private Context context;
    private OnCallBackListener onCallBackListener;
    private SettingView settingView;
    /**
     * The caller's own array, changed in place: index 0 marks the star tab and index 1 marks the
     * download tab, and the click handlers set exactly one of them.
     */
    boolean[] tabFlags;
    /**
     * The caller's own array, changed in place. Index 0 is catalog, 1 image, 2 video, 3 office, 4
     * pdf and 5 folder, so it needs at least six slots.
     */
    boolean[] filterFlags;
    private EditText searchContent;
    private ImageView searchButton;
    private boolean isModeEnable;
    DrawerLayout drawerLayout;
    RelativeLayout drawerView;
    public SettingController(Context context, SettingView settingView,boolean[]tabFlags,boolean[] filterFlags, ImageView searchButton,EditText searchContent, DrawerLayout drawerLayout, RelativeLayout drawerView, boolean mode){
        this.context=context;
        this.settingView=settingView;
        this.tabFlags=tabFlags;
        this.filterFlags=filterFlags;
        this.searchContent=searchContent;
        this.searchButton=searchButton;
        this.isModeEnable=mode;
        this.drawerLayout=drawerLayout;
        this.drawerView=drawerView;
        // The context must be an ArchiveActivity, or this cast throws ClassCastException.
        // setFreshStar and setFreshDownload also cast it to read button_id.
        this.onRefreshCallback=(ArchiveActivity)context;
    }

    public interface OnCallBackListener{
        void onCallBack(boolean isList);
    }

    public void setCallBackListener( OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }
    private View.OnClickListener starOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFlags[0]=true;
                tabFlags[1]=false;
                if(!searchButton.isSelected()) {
                    onRefreshCallback.onSettingViewCallback(true,"");
                }else {
                    onRefreshCallback.onSettingViewCallback(true, searchContent.getText().toString());
                }
                searchContent.setText("");
                drawerLayout.closeDrawer(drawerView);
            }
        };
    private View.OnClickListener downloadOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tabFlags[0]=false;
            tabFlags[1]=true;
            if(!searchButton.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true,"");
            }else {
                onRefreshCallback.onSettingViewCallback(true, searchContent.getText().toString());
            }
            searchContent.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };
    /**
     * Grid mode reports false and list mode reports true to the listener. If no listener is set,
     * only the search box is cleared and the drawer closes.
     */
    private View.OnClickListener gridOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(false);
            }
            searchContent.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };

    private View.OnClickListener listOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCallBackListener != null) {
                onCallBackListener.onCallBack(true);
            }
            searchContent.setText("");
            drawerLayout.closeDrawer(drawerView);
        }
    };
    private CompoundButton.OnCheckedChangeListener switchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The folder-count and marquee switches are only persisted and have no slot in
            // filterFlags. The second chain below handles the other six switches.
            if (buttonView.getId() == settingView.switch_folderView.getId()) {
                Hawk.put("FILTER_FolderCount", isChecked);
            } else if (buttonView.getId() == settingView.switch_marqueeView.getId()) {
                Hawk.put("FILTER_MARQUEE", isChecked);
            }
            if (buttonView.getId() == settingView.switch_imageView.getId()) {
                filterFlags[1] = isChecked;
                Hawk.put("FILTER_IMAGE", isChecked);
            } else if (buttonView.getId() == settingView.switch_videoView.getId()) {
                filterFlags[2] = isChecked;
                Hawk.put("FILTER_VIDEO", isChecked);
            } else if (buttonView.getId() == settingView.switch_pdfView.getId()) {
                filterFlags[4] = isChecked;
                Hawk.put("FILTER_PDF", isChecked);
            } else if (buttonView.getId() == settingView.switch_fileView.getId()) {
                filterFlags[3] = isChecked;
                Hawk.put("FILTER_OFFICE", isChecked);
            } else if (buttonView.getId() == settingView.switch_bookView.getId()) {
                filterFlags[0] = isChecked;
                Hawk.put("FILTER_CATALOG", isChecked);
            } else if (buttonView.getId() == settingView.switch_folder2View.getId()) {
                filterFlags[5] = isChecked;
                Hawk.put("FILTER_Folder", isChecked);
            }
            //界面刷新
            if (!searchButton.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true,"");
            } else {
                onRefreshCallback.onSettingViewCallback(true, searchContent.getText().toString());
            }
        }
    };

    public void setFreshDownload(Table_FileDao fileDao){
        // Counts the file rows for the activity's current button_id that are not marked as needing
        // download and are not folders. greenDAO combines the two where calls with AND.
        int downloadCount = (int) fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(((ArchiveActivity) context).button_id))
                .where(Table_FileDao.Properties.File_needDownload.eq(false), Table_FileDao.Properties.Type.notEq("folder"))
                .count();
        // With no downloaded files, the click listener is removed and the label turns gray, so the
        // download tab cannot be chosen.
        if(downloadCount!=0){
            settingView.image_downloadView.setBackgroundResource(R.drawable.archive_download_icon_click);
            settingView.layout_download.setOnClickListener(downloadOnclick);
            settingView.text_downloadView.setTextColor(Color.BLACK);
        }else {
            settingView.image_downloadView.setBackgroundResource(R.drawable.archive_download_icon);
            settingView.text_downloadView.setTextColor(Color.GRAY);
            settingView.layout_download.setOnClickListener(null);
        }
    }
    public void setFreshStar(Table_FileDao fileDao){
        // Counts the liked rows for the current button_id. A count of zero disables the star tab
        // in the same way as the download tab.
        int starCount = (int) fileDao.queryBuilder()
                .where(Table_FileDao.Properties.Button_id.eq(((ArchiveActivity) context).button_id))
                .where(Table_FileDao.Properties.IsLike.eq(true))
                .count();
        if(starCount!=0){
            settingView.image_starView.setBackgroundResource(R.drawable.archive_star_icon_click);
            settingView.layout_star.setOnClickListener(starOnclick);
            settingView.text_starView.setTextColor(Color.BLACK);
        }else {
            settingView.image_starView.setBackgroundResource(R.drawable.archive_star_icon);
            settingView.text_starView.setTextColor(Color.GRAY);
            settingView.layout_star.setOnClickListener(null);
        }
    }
    public void setSettingDialog(boolean isRefresh, DrawerLayout drawerLayout, Table_FileDao fileDao) {
        // This closes the drawer passed as a parameter, from the right edge, and not the
        // drawerLayout field stored by the constructor.
        settingView.titleBarTextView.setOnClickListener( v -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        setFreshStar(fileDao);
        setFreshDownload(fileDao);
        // When mode is disabled, no listeners are attached to the grid/list controls here.
        if (isModeEnable) {
            settingView.image_mode_grid.setOnClickListener(gridOnclick);
            settingView.image_mode_list.setOnClickListener(listOnclick);
            settingView.text_mode_grid.setOnClickListener(gridOnclick);
            settingView.text_mode_list.setOnClickListener(listOnclick);
        }
        // Each listener is attached before setChecked, so restoring a saved state that differs
        // from the current one fires a refresh. Saved folder-count defaults to off, and every
        // other switch defaults to on.
        settingView.switch_folderView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_folderView.setChecked(Hawk.get("FILTER_FolderCount",false));
        settingView.switch_imageView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_imageView.setChecked(Hawk.get("FILTER_IMAGE",true));
        settingView.switch_videoView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_videoView.setChecked(Hawk.get("FILTER_VIDEO",true));
        settingView.switch_pdfView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_pdfView.setChecked(Hawk.get("FILTER_PDF",true));
        settingView.switch_fileView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_fileView.setChecked(Hawk.get("FILTER_OFFICE",true));
        settingView.switch_bookView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_bookView.setChecked(Hawk.get("FILTER_CATALOG",true));
        settingView.switch_folder2View.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_folder2View.setChecked(Hawk.get("FILTER_Folder",true));
        settingView.switch_marqueeView.setOnCheckedChangeListener(switchChangeListener);
        settingView.switch_marqueeView.setChecked(Hawk.get("FILTER_MARQUEE",true));
        // When isRefresh is set, one more refresh runs after any refreshes fired while the
        // switches were restored.
        if (isRefresh) {
            //界面刷新
            if (!searchButton.isSelected()) {
                onRefreshCallback.onSettingViewCallback(true,"");
            } else {
                onRefreshCallback.onSettingViewCallback(true, searchContent.getText().toString());
            }
        }
    }

    /**
     * Implemented by ArchiveActivity. isRefresh is passed as true at every call site shown, and
     * KeyWords is either empty or the current search text.
     */
    public interface onRefreshCallback{
        void onSettingViewCallback(boolean isRefresh, String KeyWords);
    }
}
