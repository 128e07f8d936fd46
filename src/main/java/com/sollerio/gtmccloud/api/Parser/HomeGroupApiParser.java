/*
 * Fetches the home group list from the server, mirrors it into the local unit and button tables,
 * and reports the outcome to a registered listener. run builds a relative query URL from the
 * device class, screen aspect ratio, push token, user id and locale, then enqueues the request. A
 * successful response with groups is handed to FilesTask. FilesTask marks every stored row as not
 * alive, upserts each returned unit and its buttons, flags changed file URLs for download, and
 * then deletes the rows that were never re-marked. Network or HTTP failures and exceptions during
 * the sync report "disconnect", and an empty group list reports "no_unit". The type passed to the
 * constructor changes the user id sent and the stored login state touched after a success.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.GroupApi.App;
import com.sollerio.gtmccloud.api.Bean.GroupApi.ButtonItem;
import com.sollerio.gtmccloud.api.Bean.GroupApi.GroupsItem;
import com.sollerio.gtmccloud.api.Bean.GroupApi.HomeGroupsBean;
import com.sollerio.gtmccloud.api.Method.HomeGroupAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeGroupApiParser  implements Runnable{
    /**
     * Optional receiver of every outcome; each call site checks it for null, so it has to be set
     * before run for any result to be delivered.
     */
    private OnCallBackListener onCallBackListener;
    private Activity activity;
    /**
     * Defaults to "", which matches neither the "login" nor the "logout" branch, so a plain sync
     * leaves stored login data untouched.
     */
    private String type="";

    /**
     * Leaves type as "", giving a plain refresh that sends the stored user id.
     */
    public HomeGroupApiParser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only builds and enqueues the request; the database work happens later in FilesTask, after
     * the response arrives.
     */
    @Override
    public void run() {
        // Pixel sizes follow the current orientation, so the ratio below differs between portrait
        // and landscape on the same pad.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth  = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        float aspectRatio=screenWidth/screenHeight;

        String url = "";
        // Pads not forced into mobile mode pick a layout by aspect ratio: 2048x1536 gives 1.33 and
        // the pad_ios path, 2560x1600 gives 1.6 and the pad_android path, and any portrait pad
        // (ratio below 1) also gets pad_ios.
        if(StaticMethodPack.isPad(activity.getApplicationContext())&& !GtmcApplication.isMobileMode) {
            if(aspectRatio < 1.5){
                url += "group/pad_ios/info?device=android_pad";
            }
            else{
                url += "group/pad_android/info?device=android_pad";
            }
        }
        else{
            url+="group/phone/info?device=android";
        }
        // The token parameter is appended only when a push token is known; the first query
        // parameter is already in the path, so every later one starts with "&".
        if(!GtmcApplication.firebaseToken.isEmpty()){
            url+="&firebase_token="+GtmcApplication.firebaseToken;
        }
        // A logout sync asks for the anonymous group set with user_id=-1; otherwise the stored
        // user id is sent, or "-1" when none is stored.
        if(type.equals("logout")){
            url+="&user_id=-1";
        }
        else{
            url+="&user_id="+Hawk.get("userid","-1");
        }
        // Any language code containing "zh" is sent as "tw", Japanese as "jp", and every other
        // locale falls back to "en".
        if (Locale.getDefault().getLanguage().contains("zh")){
            url+="&lang="+"tw";
        }
        else if (Locale.getDefault().getLanguage().contains("ja") || Locale.getDefault().getLanguage().contains("JP")){
            url+="&lang="+"jp";
        }
        else{
            url+="&lang="+"en";
        }
        // The path built above is passed as a relative URL to getGroups; results arrive in the
        // callbacks below.
        RRetrofit.create(HomeGroupAPI.class)
                .getGroups(url)
                .enqueue(new Callback<HomeGroupsBean>() {
                    @Override
                    public void onFailure(Call<HomeGroupsBean> call, Throwable t) {
                        if(onCallBackListener!=null) //判斷接口是否實例化，或者為空
                        {
                            onCallBackListener.onApiCallBack("disconnect",null, null,false);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<HomeGroupsBean> call, Response<HomeGroupsBean> response) {
                        // Only a non-null body with exactly status 200 counts; another 2xx code
                        // such as 204 goes to the "disconnect" branch.
                        if(response.body() != null && response.isSuccessful()  && response.code() == 200) {
                            // Stored identity is cleared only after the server accepted the logout
                            // request, so a failed logout keeps the user signed in locally.
                            if(type.equals("logout")) {
                                Log.e("logout","logout");
                                Hawk.delete("name");
                                Hawk.delete("email");
                                Hawk.delete("userid");
                            }
                            // These flags are reset on login, but a non-empty group list
                            // overwrites viewUpdate again at the end of FilesTask.
                            if(type.equals("login")){
                                Hawk.put("viewUpdate", false);
                                Hawk.put("home_notification", false);
                            }

                            // An empty list prints as "[]", so a null or empty groups array skips
                            // the sync entirely and leaves the database as it was.
                            if(response.body().getGroups() != null && !response.body().getGroups().toString().equals("[]")) {
                                new FilesTask(response).execute();
                            }
                            else {
                                if (onCallBackListener != null) //判斷接口是否實例化，或者為空
                                {
                                    onCallBackListener.onApiCallBack("no_unit", null, null,false);
                                }
                            }
                        }
                        else{
                            if(onCallBackListener != null) //判斷接口是否實例化，或者為空
                            {
                                onCallBackListener.onApiCallBack("disconnect",null, null,false);
                            }
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener; call this before run, because the callbacks read the field
     * when they fire.
     */
    public void setCallBackListener(OnCallBackListener onCallBackListener)
    {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * The result argument is "disconnect" (also for a sync that failed), "no_unit" or "isSuccess".
     * The lists are null except for "isSuccess", where they hold the units and buttons that need
     * work.
     */
    public interface OnCallBackListener
    {
        /**
         * currentUnitGone is true only when the unit saved as current no longer exists but at
         * least one unit remains.
         */
        void onApiCallBack(String result, List<Table_Unit> tableUnits, List<Table_Button> tableButtons,boolean currentUnitGone);
    }

    /**
     * type "logout" sends user_id=-1 and removes name, email and userid after a successful reply;
     * "login" resets viewUpdate and home_notification.
     */
    public HomeGroupApiParser(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * The inner class keeps a reference to the parser and through it to the activity. The response
     * comes in through the constructor, so execute is called without parameters and doInBackground
     * ignores params.
     */
    @SuppressLint("StaticFieldLeak")
    private class FilesTask extends AsyncTask<HomeGroupsBean, Integer, String> {
        private Response<HomeGroupsBean> response;
        FilesTask(Response<HomeGroupsBean> response){
            this.response = response;
        }
        @Override
        protected String doInBackground(HomeGroupsBean... params) {
            try {
                List<Table_Unit> updateUnitList = new ArrayList<>();
                List<Table_Button> updateButtonList = new ArrayList<>();
                Table_UnitDao unitDao = DBManager.getInstance(activity.getApplicationContext()).getUnitDao();
                Table_ButtonDao buttonDao = DBManager.getInstance(activity.getApplicationContext()).getButtonDao();
                //把當前所有的資料存活狀態改成false
                boolean needUpdate = false;
                List<Table_Unit>  unitList = unitDao.loadAll();
                List<Table_Unit> deadUnits = new ArrayList<>();
                for (Table_Unit unit : unitList) {
                    unit.setIsAlive(false);
                    deadUnits.add(unit);
                }
                unitDao.updateInTx(deadUnits);
                deadUnits.clear();

                List<Table_Button> buttonList = buttonDao.loadAll();
                List<Table_Button> deadButtons = new ArrayList<>();
                for (Table_Button button : buttonList) {
                    button.setIsAlive(false);
                    deadButtons.add(button);
                }
                // The same button objects that were marked not alive above are written back in one
                // transaction.
                buttonDao.updateInTx(buttonList);

                //進行解析，並比對版本，的確資料庫有沒有即存，沒有就新增，有就更新
                for (GroupsItem groupsItem : response.body().getGroups()) {
                    long unitId = groupsItem.getId();
                    // load returns null for an id not yet stored; a new unit is inserted with only
                    // its id and alive flag and gets the rest of its fields from the update call
                    // further down.
                    Table_Unit tableUnit = unitDao.load(unitId);
                    if (tableUnit == null) {
                        tableUnit = new Table_Unit();
                        tableUnit.setId(unitId);
                        tableUnit.setIsAlive(true);
                        unitDao.insert(tableUnit);
                    } else {
                        tableUnit.setIsAlive(true);
                    }
                    tableUnit.setLanguage(groupsItem.getLangName());
                    tableUnit.setTw_name(groupsItem.getTwName());
                    tableUnit.setEn_name(groupsItem.getEnName());
                    // Only the value 1 means public; 0 or any other number stores false.
                    if (groupsItem.getJsonMemberPublic() == 1) {
                        tableUnit.setIsPublic(true);
                    }
                    else{
                        tableUnit.setIsPublic(false);
                    }
                    App app = groupsItem.getApp();
                    tableUnit.setUpdate_at(app.getAppUpdatedAt());

                    // The background must be downloaded again when no URL is stored yet or the
                    // server sends a different one.
                    if(tableUnit.getBackground_url()==null || !tableUnit.getBackground_url().equals(app.getAppFileUrl())) {
                        tableUnit.setBackground_url(app.getAppFileUrl());
                        needUpdate = true;
                        tableUnit.setBackground_need_download(true);
                    }
                    // With a stored URL, only a change raises the download flag. While the stored
                    // value is null, every sync copies the server value and raises the flag,
                    // whatever the server sends.
                    if(tableUnit.getTool_update_file_url()!=null) {
                        if (tableUnit.getTool_update_file_url() != null && !tableUnit.getTool_update_file_url().equals(app.getToolUpdateFileUrl())) {
                            tableUnit.setTool_update_file_url(app.getToolUpdateFileUrl());
                            needUpdate = true;
                            tableUnit.setTool_update_file_need_download(true);
                        }
                    }
                    else{
                        tableUnit.setTool_update_file_url(app.getToolUpdateFileUrl());
                        needUpdate = true;
                        tableUnit.setTool_update_file_need_download(true);
                    }
                    // Same rule as the tool update file, applied to the active-state file.
                    if(tableUnit.getTool_update_active_file_url()!=null) {
                        if (tableUnit.getTool_update_active_file_url() != null && !tableUnit.getTool_update_active_file_url().equals(app.getToolUpdateActiveFileUrl())) {
                            tableUnit.setTool_update_active_file_url(app.getToolUpdateActiveFileUrl());
                            needUpdate = true;
                            tableUnit.setTool_update_active_need_download(true);
                        }
                    }
                    else{
                        tableUnit.setTool_update_active_file_url(app.getToolUpdateActiveFileUrl());
                        needUpdate = true;
                        tableUnit.setTool_update_active_need_download(true);
                    }
                    // Same rule for the member file.
                    if(tableUnit.getTool_member_file_url()!=null) {
                        if (tableUnit.getTool_member_file_url() != null && !tableUnit.getTool_member_file_url().equals(app.getToolMemberFileUrl())) {
                            tableUnit.setTool_member_file_url(app.getToolMemberFileUrl());
                            tableUnit.setTool_member_file_need_download(true);
                            needUpdate = true;
                        }
                    }
                    else{
                        tableUnit.setTool_member_file_url(app.getToolMemberFileUrl());
                        tableUnit.setTool_member_file_need_download(true);
                        needUpdate = true;
                    }

                    // Same rule for the member logout file.
                    if(tableUnit.getTool_member_logout_file_url()!=null) {
                        if (tableUnit.getTool_member_logout_file_url() != null && !tableUnit.getTool_member_logout_file_url().equals(app.getToolMemberLogoutFileUrl())) {
                            tableUnit.setTool_member_logout_file_url(app.getToolMemberLogoutFileUrl());
                            tableUnit.setTool_member_logout_file_need_download(true);
                            needUpdate = true;
                        }
                    }
                    else{
                        tableUnit.setTool_member_logout_file_url(app.getToolMemberLogoutFileUrl());
                        tableUnit.setTool_member_logout_file_need_download(true);
                        needUpdate = true;
                    }

                    // Same rule for the group file.
                    if(tableUnit.getTool_group_file_url()!=null) {
                        if (tableUnit.getTool_group_file_url() != null && !tableUnit.getTool_group_file_url().equals(app.getToolGroupFileUrl())) {
                            tableUnit.setTool_group_file_url(app.getToolGroupFileUrl());
                            tableUnit.setTool_group_file_need_download(true);
                            needUpdate = true;
                        }
                    }
                    else{
                        tableUnit.setTool_group_file_url(app.getToolGroupFileUrl());
                        tableUnit.setTool_group_file_need_download(true);
                        needUpdate = true;
                    }
                    // The flags are read from the loaded entity, so a flag that was already true
                    // when the row was loaded also puts the unit in the list, even when no URL
                    // changed during this sync.
                    if(tableUnit.getBackground_need_download()||
                            tableUnit.getTool_update_file_need_download()||
                            tableUnit.getTool_update_active_need_download()||
                            tableUnit.getTool_member_file_need_download()||
                            tableUnit.getTool_member_logout_file_need_download()||
                            tableUnit.getTool_group_file_need_download()) {
                        updateUnitList.add(tableUnit);
                        needUpdate = true;
                    }

                    // Saves all fields of the unit, including one that was inserted above with
                    // only its id.
                    unitDao.update(tableUnit);
                    for (ButtonItem buttonItem : app.getButton()) {
                        Long buttonId = buttonItem.getButtonId();
                        // Buttons are keyed by their own id, so a button listed under a different
                        // group is reassigned to the last group that lists it.
                        Table_Button tableButton = buttonDao.load(buttonId);
                        if (tableButton == null) {
                            tableButton = new Table_Button();
                            tableButton.setButton_id(buttonId);
                            tableButton.setIsAlive(true);
                            buttonDao.insert(tableButton);
                        }else{
                            tableButton.setIsAlive(true);
                        }
                        // Only the outer edges are clamped: a left x of -0.05 becomes 0 and a
                        // right x of 1.02 becomes 1, while a left value above 1 or a right value
                        // below 0 is kept as sent.
                        double left_x = buttonItem.getPositionLeftX()<0?0:buttonItem.getPositionLeftX();
                        double left_y = buttonItem.getPositionLeftY()<0?0:buttonItem.getPositionLeftY();
                        double right_x = buttonItem.getPositionRightX()>1?1:buttonItem.getPositionRightX();
                        double right_y = buttonItem.getPositionRightY()>1?1:buttonItem.getPositionRightY();

                        tableButton.setUnit_id(unitId);
                        tableButton.setName(buttonItem.getName());
                        tableButton.setUpdated_at(buttonItem.getButtonUpdatedAt());
                        tableButton.setFunction_type(buttonItem.getButtonFunctionType());
                        tableButton.setFunction_content(buttonItem.getButtonFunctionContent());
                        tableButton.setLeft_x(left_x);
                        tableButton.setLeft_y(left_y);
                        tableButton.setRight_x(right_x);
                        tableButton.setRight_y(right_y);

                        // As with the public flag, only 1 maps to true for the login and
                        // visibility flags.
                        if(buttonItem.getIsLogin()==1){
                            tableButton.setIsLogin(true);
                        }
                        else {
                            tableButton.setIsLogin(false);}

                        if(buttonItem.getIsVisible()==1){
                            tableButton.setIsVisible(true);
                        }
                        else {
                            tableButton.setIsVisible(false);}


                        // The thumbnail is flagged for download when no URL is stored yet or the
                        // server URL changed.
                        if(tableButton.getThumbnail_url()==null|| !tableButton.getThumbnail_url().equals(buttonItem.getButtonFileUrl())) {
                            tableButton.setThumbnail_url(buttonItem.getButtonFileUrl());
                            needUpdate = true;
                            tableButton.setNeed_download(true);
                        }
                        // The old_* fields hold the last geometry seen. A button goes into
                        // updateButtonList when its clamped rectangle differs from them or its
                        // image must be downloaded, and the new values are then saved. A newly
                        // inserted button is compared against the entity's default old_* values.
                        if(left_x != tableButton.getOld_left_x() || left_y != tableButton.getOld_left_y()
                            || right_x!= tableButton.getOld_right_x() || right_y != tableButton.getOld_right_y()
                            || tableButton.getNeed_download()) {
                            tableButton.setOld_left_x(left_x);
                            tableButton.setOld_left_y(left_y);
                            tableButton.setOld_right_x(right_x);
                            tableButton.setOld_right_y(right_y);

                            updateButtonList.add(tableButton);
                            needUpdate = true;
                        }

                        // Written after the old_* values, so the stored geometry is what the next
                        // sync compares against.
                        buttonDao.update(tableButton);
                    }
                }
                // viewUpdate ends true when any unit or button changed or needs a download during
                // this sync, and the home notification flag is cleared.
                Hawk.put("viewUpdate", needUpdate);
                Hawk.put("home_notification", false);

                //刪除不存活狀態的資料
                // These deletes must come after the response loop. Rows the server no longer
                // returns were never re-marked alive, so they are removed here together with their
                // stored URLs.
                QueryBuilder<Table_Unit> deadUnitQuery = unitDao.queryBuilder().where(Table_UnitDao.Properties.IsAlive.eq(false));
                List<Table_Unit> goneUnits = deadUnitQuery.list();
                unitDao.deleteInTx(goneUnits);

                // Buttons of a unit the server dropped were never re-marked either, so they are
                // removed here along with the unit.
                QueryBuilder<Table_Button> deadButtonQuery = buttonDao.queryBuilder().where(Table_ButtonDao.Properties.IsAlive.eq(false));
                List<Table_Button> goneButtons = deadButtonQuery.list();
                buttonDao.deleteInTx(goneButtons);

                // The current unit id defaults to -1 when none is saved. Example: saved unit 7 was
                // deleted and 3 units remain, so the flag is true; if no units remain, the flag is
                // false even though unit 7 is gone.
                Long currentUnitId= Hawk.get("now_unit", -1L);
                int unitCount = unitDao.loadAll().size();
                int  currentUnitGone = unitDao.load(currentUnitId) == null ? 1 :0;
                if(onCallBackListener!=null) {//判斷接口是否實例化，或者為空
                    if (currentUnitGone==1 && unitCount>0)
                        onCallBackListener.onApiCallBack("isSuccess", updateUnitList,updateButtonList, true);
                    else
                        onCallBackListener.onApiCallBack("isSuccess", updateUnitList,updateButtonList, false);
                }
                // Both paths return "ok"; the outcome reaches callers only through the listener.
                return "ok";
            }catch (Exception e){
                e.printStackTrace();
                if(onCallBackListener!=null)
                    onCallBackListener.onApiCallBack("disconnect",null, null,false);
            }
            return "ok";
        }

        /**
         * Nothing here calls publishProgress, so this method is never reached.
         */
        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }
    }
}
