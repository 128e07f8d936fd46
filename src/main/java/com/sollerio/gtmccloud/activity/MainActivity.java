/*
 * Runs the home screen. It picks a unit row from the local greenDAO database, sets the app locale
 * from that unit, and draws the unit's background and tappable button images at positions scaled
 * from stored fractions. It also fills a sliding side drawer with every unit and the member's
 * account details. Control enters through onCreate, EventBus events, drawer picks and touch
 * listeners, and most of these paths end in showUnitView, which rebuilds the screen on the UI
 * thread. Shared state is split between instance fields (currentUnit, units, member fields) and
 * Hawk keys such as current_unit_id, userid, viewUpdate and home_force, which onResume and the
 * event handlers read and then clear. A Firebase Remote Config check can raise a blocking prompt
 * that sends the user to the Play Store.
 */
package com.sollerio.gtmccloud.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeCompanyApiParser;
import com.sollerio.gtmccloud.api.Parser.LogParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;
import com.sollerio.gtmccloud.databinding.ActivityMainBinding;
import com.sollerio.gtmccloud.dialog.HomeProgressDialogFragment;
import com.sollerio.gtmccloud.event.HomeChangeUnitEvent;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.sollerio.gtmccloud.fragment.LoginPage;
import com.sollerio.gtmccloud.fragment.LogoutPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.CheckAppVersionUtil;
import com.sollerio.gtmccloud.widget.DialogFactory;
import com.sollerio.gtmccloud.widget.GlideTool;
import com.sollerio.gtmccloud.widget.NoDoubleClickListener;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurringView;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.sliding_rootNav.DrawerAdapter;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;
import com.skydoves.elasticviews.ElasticAnimation;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

/**
 * Registered as the drawer adapter's enter callback in showUnitView, so drawer picks arrive in
 * onEnterCallBack.
 */
public class MainActivity extends BaseActivity implements DrawerAdapter.OnEnterCallBackListener {
    //region==========變數==========
    public static boolean isAlive;

    /**
     * Signed-in member fields are loaded from Hawk in initView and overwritten after a successful
     * login; userid uses "-1" to mean that no member is signed in.
     */
    private String name, email, role, userid, file_url;
    //endregion==========變數==========

    AlertDialog.Builder updateDialogBuilder;
    /**
     * Built in initView, with its slide side chosen by locale; the unit touch listener opens it
     * and a unit pick closes it.
     */
    SlidingRootNav slidingRootNav;
    /**
     * Drawer content root; it is hidden after a unit pick and shown again by the drag listener
     * once the menu ends up open.
     */
    ViewGroup mainMenuLayout;
    RecyclerView unitList;
    /**
     * Snapshot of all units taken in showUnitView; drawer position p maps to units.get(p - 1), so
     * this order must match the labels given to the adapter.
     */
    List<Table_Unit> units;
    public GlideTool glideTool;
    /**
     * Unit whose layout is on screen; it stays null until showUnitView first succeeds, and
     * openLoginPage and the button handler read its language, so they expect a unit to be shown.
     */
    public Table_Unit currentUnit;
    ImageView menuBackground, memberIcon;
    DrawerAdapter drawerAdapter;
    RelativeLayout accountLayout;
    TextView memberName, memberStatus, memberLogin;
    /**
     * Optional size and position overrides for the three top icons, set through the setText*Layout
     * methods; while one is null, showUnitView builds a default square layout for that icon.
     */
    RelativeLayout.LayoutParams updateLayoutParams = null;
    RelativeLayout.LayoutParams accountLayoutParams = null;
    RelativeLayout.LayoutParams unitLayoutParams = null;

    //新版更新
    String[] currentVersionParts, remoteVersionParts;
    /**
     * Remote update prompt created in checkUpdate; it is dismissed in onPause and by
     * startPlayStore before leaving the app.
     */
    BasePopupView updateDialog;

    /**
     * Unit language code derived from the device locale in onCreate; showUnitView uses it only
     * when no stored unit id is usable.
     */
    private String defaultLang = "en";

    /**
     * Set after a unit pick so that the next drag start keeps the drawer content hidden; cleared
     * when a drag ends.
     */
    boolean menuHidden = false;

    /**
     * Screen size in pixels, measured at the end of onCreate; showUnitView scales button
     * rectangles, icon sizes and background decoding from these values.
     */
    public int viewHeight, viewWidth;

    private final int REQUEST_CODE_UPDATE = 1991;

    /**
     * Timestamps for the double-press-to-exit rule in onBackPressedSupport.
     */
    long backPressTime = 0L;
    long lastBackPressTime = 0L;

    ActivityMainBinding binding;

    FirebaseRemoteConfig remoteConfig;

    /**
     * Optional hooks: one is called on a unit pick, one on a content button tap, and one at the
     * end of every showUnitView that completes.
     */
    private OnUnitClickListener onUnitClickListener;
    private OnButtonClickListener onButtonClickListener;
    private OnShowViewCallBackListener onShowViewCallBackListener;

    AppUpdateManager appUpdateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets outside mobile mode are locked to landscape; everything else is locked to
        // portrait.
        if (StaticMethodPack.isPad(this) && !GtmcApplication.isMobileMode)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The binding must exist before initView, which attaches touch listeners to its top icons.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Starts the asynchronous Remote Config fetch; the result is handled later in its
        // completion listener, not before onCreate continues.
        checkUpdate();

        // Stays true until onDestroy clears it.
        isAlive = true;
        glideTool = new GlideTool();
        initView(savedInstanceState);

        // Extras come from a tapped push message. An "ad" type saves its url and schedule id in
        // Hawk, while "home" and "update" finish this screen and start the welcome activity, found
        // by class name.
        if (getIntent().getExtras() != null) {
            Bundle extra = getIntent().getExtras();
            String push_type = extra.getString("type");
            if ("ad".equals(push_type)) {
                Hawk.put("notification_ad", true);
                Hawk.put("notification_url", extra.getString("url"));
                Hawk.put("notification_id", extra.getString("ad_schedule_id"));
            } else if ("home".equals(push_type)) {
                finish();
                try {
                    startActivity(new Intent(MainActivity.this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if ("update".equals(push_type)) {
                finish();
                try {
                    startActivity(new Intent(MainActivity.this, Class.forName(ActivityTag.WelcomeActivityName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }

        // Both flags are reset on each creation, so a value left from an earlier session does not
        // trigger a forced refresh or an update prompt in onResume.
        Hawk.put("home_force", false);
        Hawk.put("home_notification", false);

        // Order matters because the display country is tested first, so a match gives "cn" before
        // the generic Chinese check. For example, a zh-TW device fails the first test, contains
        // "zh" and gets "tw"; a Japanese device gets "jp"; anything else gets "en".
        if (Locale.getDefault().getDisplayCountry().equals("中国"))
            defaultLang = "cn";
        else if (Locale.getDefault().getLanguage().contains("zh"))
            defaultLang = "tw";
        else if (Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage()))
            defaultLang = "jp";
        else defaultLang = "en";

        // Measured after initView, which does not use these sizes; showUnitView does use them.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewHeight = displayMetrics.heightPixels;
        viewWidth = displayMetrics.widthPixels;

    }


    /**
     * Builds the sliding drawer, looks up drawer views, loads member fields from Hawk and wires
     * the account and update icons. refreshSlideMenu at the end needs those fields and views set
     * first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Bundle savedInstanceState) {
        // Arabic and Hebrew locale codes put the drawer on the left. The two builder chains differ
        // only in gravity: drag distance 200, root scaled to 0.9, and content not clickable while
        // the menu is open.
        if ((Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) ||
                Locale.getDefault().getLanguage().trim().equals("iw")) {
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withDragDistance(200)
                    .withRootViewScale(0.9f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withGravity(SlideGravity.LEFT)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_right_drawer)
                    .addDragStateListener(new DragStateListener() {
                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            // When a drag ends, the menu layout is shown only if the menu settled
                            // open, and the hidden flag is dropped so later drags show the
                            // content.
                            if (slidingRootNav.isMenuOpened())
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            menuHidden = false;
                        }

                        @Override
                        public void onDragStart() {
                            // During a drag, the content stays hidden only right after a unit
                            // pick, when menuHidden was set.
                            if (menuHidden)
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            else
                                mainMenuLayout.setVisibility(View.VISIBLE);
                        }
                    }).inject();
        } else {
            slidingRootNav = new SlidingRootNavBuilder(this)
                    .withDragDistance(200)
                    .withRootViewScale(0.9f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .withGravity(SlideGravity.RIGHT)
                    .withMenuOpened(false)
                    .withContentClickableWhenMenuOpened(false)
                    .withSavedState(savedInstanceState)
                    .withMenuLayout(R.layout.menu_right_drawer)
                    .addDragStateListener(new DragStateListener() {
                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            // Same visibility rule as in the left-gravity branch.
                            if (slidingRootNav.isMenuOpened())
                                mainMenuLayout.setVisibility(View.VISIBLE);
                            menuHidden = false;
                        }

                        @Override
                        public void onDragStart() {
                            // Same drag-start rule as in the left-gravity branch.
                            if (menuHidden)
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            else
                                mainMenuLayout.setVisibility(View.VISIBLE);
                        }
                    }).inject();
        }


        mainMenuLayout = findViewById(R.id.main_menu_layout);
        menuBackground = findViewById(R.id.menu_imageview_bg);
        // The blur view draws a blurred copy of menuBackground, which showUnitView later loads
        // with the unit's background image.
        BlurringView blurDrawer = findViewById(R.id.blurring_view);
        blurDrawer.blurredView(menuBackground);
        unitList = findViewById(R.id.list);
        accountLayout = findViewById(R.id.account_layout);
        memberIcon = findViewById(R.id.menu_member_icon);
        memberName = findViewById(R.id.menu_member_name);
        memberStatus = findViewById(R.id.menu_member_status);
        memberLogin = findViewById(R.id.menu_member_login);

        // The member name is aligned to the end edge for right-to-left locales.
        if ((Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) ||
                Locale.getDefault().getLanguage().trim().equals("iw"))
            memberName.setGravity(Gravity.END);
        else memberName.setGravity(Gravity.START);

        // The defaults mark a guest: null profile fields and userid "-1", which the account touch
        // listener and showUnitView test.
        name = Hawk.get("name", null);
        email = Hawk.get("email", null);
        userid = Hawk.get("userid", "-1");
        role = Hawk.get("role", null);
        file_url = Hawk.get("file_url", null);

        // The same touch handler serves both the top account icon and the drawer login text.
        binding.MainTextAccount.setOnTouchListener(onAccountTouch);
        binding.MainTextUpdate.setOnTouchListener(onUpdateTouch);
        memberLogin.setOnTouchListener(onAccountTouch);

        refreshSlideMenu();

    }

    /**
     * Fetches Remote Config with a 30 second minimum interval and bundled defaults, then compares
     * the remote version_name value with the installed version. The prompt is raised only inside
     * the completion listener, so it can appear some time after this call returns.
     */
    private void checkUpdate() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30)
                .build();
        remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d("tag", remoteConfig.getString("description"));
                        Log.d("tag", task.getResult().toString());

                        appUpdateManager = AppUpdateManagerFactory.create(this);

                        CheckAppVersionUtil versionUtil = new CheckAppVersionUtil(this);
                        String currentVersion = versionUtil.getNowVersion(), remoteVersion;
                        // Both versions are split on dots and each of the first three parts is
                        // parsed as an int, so both need the form major.minor.patch; for example,
                        // "1.4.2" gives 1, 4 and 2.
                        currentVersionParts = currentVersion.split("\\.");
                        remoteVersion = remoteConfig.getString(ActivityTag.version_name);
                        remoteVersionParts = remoteVersion.split("\\.");

                        // An empty remote value splits into a single empty string, so this test
                        // skips the comparison when no version is configured.
                        if (!remoteVersionParts[0].equals("")) {
                            //偵察上架新版
                            if (new CheckAppVersionUtil(this).isGreaterVersion(Integer.parseInt(currentVersionParts[0]), Integer.parseInt(currentVersionParts[1]), Integer.parseInt(currentVersionParts[2]), Integer.parseInt(remoteVersionParts[0]), Integer.parseInt(remoteVersionParts[1]), Integer.parseInt(remoteVersionParts[2]))) {
                                String title = getResources().getString(R.string.update_title);
                                String content = getResources().getString(R.string.update_message);
                                String button = getResources().getString(R.string.update_button);

                                updateDialog = new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm(title, content, "", button, () -> startPlayStore(), null, true).show();
                            }
                        }
                    }
                });
    }

    /**
     * While an advertising dialog is open, back only closes it. Otherwise two presses within 2000
     * ms are needed to leave: a first press at 10000 ms shows a hint and records the time, and a
     * second press at 11500 ms gives a gap of 1500, which is not above 2000, so the base handler
     * runs.
     */
    @Override
    public void onBackPressedSupport() {
        if (advertisingDialog != null) {
            advertisingDialog.dismiss();
            advertisingDialog=null;
        }
        else {
            backPressTime = System.currentTimeMillis();
            if (backPressTime - lastBackPressTime > 2000L) {
                T.showShort(this, getResources().getString(R.string.Title_ask_for_again));
                lastBackPressTime = backPressTime;
            } else
                super.onBackPressedSupport();
        }
    }

    /**
     * Shows the login dialog, prefilled with the given values, and replaces any earlier dialog
     * with the same tag; it reads currentUnit's language, so a unit must be shown.
     */
    private void openLoginPage(String default_account, String default_password) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        LoginPage loginPage = new LoginPage(default_account, default_password, currentUnit.getLanguage());
        loginPage.setCancelable(true);
        // Each submit starts a LoginParser, whose callback returns a result code and the member
        // fields.
        loginPage.setOnLoginSentListener((account, password) -> new LoginParser(account, password).setCallBackListener((resultCode, message, _email, _name, _userid, _file_url, _role) -> {
            // On success, the fields are kept in memory, analytics receive the role and name, a
            // login-type data refresh starts, and the login is recorded through LogParser.
            if (resultCode.equals("isSuccess")) {
                name = _name;
                email = _email;
                userid = _userid;
                file_url = _file_url;
                role = _role;

                Bundle params = new Bundle();
                params.putString("名稱", name);
                getmFirebaseAnalytics().setUserProperty("角色", role);
                getmFirebaseAnalytics().setUserProperty("姓名", name);
                getmFirebaseAnalytics().logEvent("登入", params);

                startGroupAPI("login");

                new LogParser("login", userid);

            } else if (resultCode.equals("password_error")) {
                // Each failure code reopens the dialog with what the user typed, so a retry keeps
                // the input, and closes any loading indicator.
                Toasty.error(this, this.getText(R.string.Message_Login_Checking), Toast.LENGTH_SHORT, true).show();
                openLoginPage(account, password);
                dismissLoading();
            } else if (resultCode.equals("account_disabled")) {
                Toasty.error(this, this.getText(R.string.Message_Login_Disable), Toast.LENGTH_SHORT, true).show();
                openLoginPage(account, password);
                dismissLoading();
            } else {

                // Any other result code is treated as a connection problem.
                Toasty.error(this, this.getText(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT, true).show();
                openLoginPage(account, password);
                dismissLoading();
            }
        }));
        loginPage.show(ft, "login_dialog");
    }

    /**
     * Shows the logout dialog with the member's name, email and a localized role label.
     */
    private void openLogoutPage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("logout_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // The four fixed role names map by index to the member_status string array, and a role
        // that matches none is shown as stored. equals is called on role, so role must be non-null
        // here.
        String[] memberStatusDefault = new String[]{"系統管理者", "公司管理者", "單位管理者", "一般會員"};
        String member_status = this.role;
        String[] memberStatusArray = getResources().getStringArray(R.array.member_status);
        for (int i = 0; i < memberStatusDefault.length; i++) {
            if (this.role.equals(memberStatusDefault[i]))
                member_status = memberStatusArray[i];
        }

        LogoutPage logout = new LogoutPage(name, email, member_status);
        logout.setCancelable(true);
        // Captured when the dialog opens, so the analytics event records the role held at that
        // moment.
        String finalRole = this.role;
        logout.setOnLogoutSentListener(() -> {
            // Logout needs a network connection. It starts a logout-type refresh, records the
            // logout, and resets the analytics user properties to a fixed guest value.
            if (StaticMethodPack.isNetworkConnecting(this)) {
                startGroupAPI("logout");
                new LogParser("logout", userid);

                Bundle params = new Bundle();
                params.putString("名稱", name);
                params.putString("角色", finalRole);
                getmFirebaseAnalytics().setUserProperty("角色", "訪客");
                getmFirebaseAnalytics().setUserProperty("姓名", "訪客");
                getmFirebaseAnalytics().logEvent("登出", params);
            } else
                T.showShort(this, getString(R.string.Message_please_connect_to_internet));

        });
        logout.show(ft, "logout_dialog");
    }

    /**
     * Handles the company API result on the main thread. A disallowed app gets a dialog whose OK
     * button saves app_disable and closes the screen, and the update checks below still run. Only
     * one update path is taken, in this order: updated equal to "2", then force 1, then update 1,
     * then a saved viewUpdate flag.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeCompanyApiFinshEvent event) {
        boolean app_allowable = event.getApp_allowable();
        String updated = event.getUpdated();
        int update = event.getUpdate();
        int force = event.getForce();
        if (!app_allowable) runOnUiThread(() -> new AlertDialog.Builder(MainActivity.this)
                .setTitle(getText(R.string.Title_App_unused).toString())
                .setPositiveButton(getString(R.string.okay), (dialog, which) -> {
                    Hawk.put("app_disable", true);
                    finish();
                })
                .show());

        if (updated.equals("2")) {
            DialogFactory.openUpdateAppDialog(this);
        } else if (force == 1) {
            // Setting home_force and then calling onResume reuses its first branch, which clears
            // the flag and starts a refresh.
            Hawk.put("home_force", true);
            onResume();
        } else if (update == 1) {
            openUpdateDialog();
        } else if (Hawk.get("viewUpdate", false)) {
            openUpdateDialog();
        }
    }

    /**
     * Asks whether to refresh now. updateDialogBuilder also works as a guard: a new dialog is
     * built only while it is null, and both buttons set it back to null, so repeated calls while
     * the dialog is up add nothing.
     */
    private void openUpdateDialog() {
        boolean checkLater = false;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a unit there are no icon paths to use, so nothing is shown.
        if (currentUnit == null) return;
        if (updateDialogBuilder == null) {
            String refreshText = getString(R.string.now_refresh);
            updateDialogBuilder = new AlertDialog.Builder(this);
            updateDialogBuilder.setTitle(R.string.Title_ask_for_update);
            updateDialogBuilder.setMessage(R.string.Message_ask_for_update);
            updateDialogBuilder.setCancelable(false);
            updateDialogBuilder.setPositiveButton(refreshText,
                    (dialog, which) -> {
                        startGroupAPI();
                        updateDialogBuilder = null;
                    });
            updateDialogBuilder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> {
                        updateDialogBuilder = null;
                    });
            updateDialogBuilder.show();

            // The update icon switches to the unit's active image, or to the default drawable in
            // selected state, so the icon signals that new data is waiting.
            if (currentUnit.getTool_update_active_file_path() != null) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_update_active_file_path()));
                glideTool.Glide(this, binding.MainTextUpdate, photoURI);
            } else {
                glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                checkLater = true;
                binding.MainTextUpdate.setSelected(checkLater);
            }
            // The pending flags are cleared and notification id 0 is cancelled once the prompt is
            // on screen.
            Hawk.put("viewUpdate", false);
            Hawk.put("home_notification", false);
            notificationManager.cancel(0);
        }
    }

    /**
     * Refresh with an empty type, used by the update icon, the update dialog and onResume.
     */
    private void startGroupAPI() {
        startGroupAPI("");
    }

    /**
     * Shows HomeProgressDialogFragment with the given type (empty, "login" or "logout" in this
     * class). Any fragment with the progress_dialog tag is removed in the same transaction first,
     * so only one stays.
     */
    public void startGroupAPI(String type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        final DialogFragment progressDialogFragment = new HomeProgressDialogFragment(type);
        progressDialogFragment.setCancelable(true);
        progressDialogFragment.show(ft, "progress_dialog");

    }

    /**
     * After image downloads finish, the stored unit is redrawn; a missing key defaults to -1 and
     * is passed unchanged to showUnitView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeImageDownEvent event) {
        if (event.isFinished) {
            Long unitId = Hawk.get("current_unit_id", -1L);
            Hawk.put("viewUpdate", false);
            Hawk.put("home_notification", false);
            showUnitView(unitId);

        }
    }

    // Drawer item picked: the account entry opens the logout page, a unit entry (1-based) switches to that unit
    @Override
    public void onEnterCallBack(int position, int unitCount, boolean isAccountItem) {
        if (isAccountItem) {
            openLogoutPage();
        } else if (position > 0 && position <= unitCount) {
            if (onUnitClickListener != null)
                onUnitClickListener.onUnitClick();
            slidingRootNav.closeMenu();
            showUnitView(units.get(position - 1).getId(), true);
            new HomeCompanyApiParser(this);
            // menuHidden makes the next onDragStart keep the content hidden until a drag ends.
            menuHidden = true;
            mainMenuLayout.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new HomeChangeUnitEvent());
        }
    }

    /**
     * Only non-null member fields overwrite drawer views, so the visitor text that showUnitView
     * sets for a guest stays. The role label uses the same index mapping as openLogoutPage and
     * leaves the text unchanged when nothing matches.
     */
    public void refreshSlideMenu() {
        if (name != null) {
            memberName.setText(name);
        }
        if (role != null) {
            String[] memberStatusDefault = new String[]{"系統管理者", "公司管理者", "單位管理者", "一般會員"};
            String[] memberStatusArray = getResources().getStringArray(R.array.member_status);
            for (int i = 0; i < memberStatusDefault.length; i++) {
                if (role.equals(memberStatusDefault[i]))
                    memberStatus.setText(memberStatusArray[i]);
            }

        }

        if (file_url != null) {
            glideTool.Glide(this, memberIcon, file_url);
        }

    }

    public void setShowViewCallBackListener(OnShowViewCallBackListener onShowViewCallBackListener) {
        this.onShowViewCallBackListener = onShowViewCallBackListener;
    }

    public interface OnShowViewCallBackListener {
        void onShowViewCallBack();
    }

    /**
     * Redraws the saved unit. An id of -1, or one whose row has been deleted, becomes null, which
     * lets showUnitView choose a unit by language.
     */
    public void setShowView() {
        AbstractDao<Table_Unit, Long> unit_dao = DBManager.getInstance(getApplicationContext()).getUnitDao();
        Long id = Hawk.get("current_unit_id", -1L);
        if (id == -1)
            id = null;
        if (id != null && unit_dao.load(id) == null)
            id = null;
        showUnitView(id);

    }

    public RelativeLayout getActivityLayoutMain() {
        return binding.activityLayoutMain;
    }

    public void showUnitView(Long id) {
        showUnitView(id, false);
    }

    /**
     * Rebuilds the home screen on the UI thread: it clears the main layout, picks currentUnit,
     * sets the app locale, fills the drawer, loads the background and top icons, places the unit's
     * visible buttons, and saves current_unit_id and lang.
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public void showUnitView(Long id, boolean isUnitSwitch) {

        runOnUiThread(() -> {
            binding.activityLayoutMain.removeAllViews();

            AbstractDao<Table_Unit, Long> unit_dao = DBManager.getInstance(getApplicationContext()).getUnitDao();
            // With no units at all, only a toast is shown, and currentUnit keeps its old value.
            if (unit_dao.count() == 0) {
                Toast.makeText(getApplicationContext(), R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
                return;
            }
            AbstractDao<Table_Button, Long> button_dao = DBManager.getInstance(getApplicationContext()).getButtonDao();

            // Without an id, the unit is chosen by language: first a unit whose language equals
            // defaultLang. For "cn" with none, a "tw" unit is used, replaced by one whose Tw_name
            // is one of the two simplified-Chinese names when such a unit exists. For other
            // languages, an "en" unit is used.
            if (id == null) {
                currentUnit = null;
                if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq(defaultLang)).list().size() > 0)
                    currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq(defaultLang)).list().get(0);
                else if (defaultLang.equals("cn") || defaultLang.contains("zh")) {
                    if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("tw")).list().size() > 0)
                        currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("tw")).list().get(0);
                    if (defaultLang.equals("cn")) {
                        if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.eq("简体中文")).list().size() > 0)
                            currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.like("简体中文")).list().get(0);
                        if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.eq("簡體中文")).list().size() > 0)
                            currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Tw_name.like("簡體中文")).list().get(0);
                    }
                } else {
                    if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0)
                        currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);
                }
            } else
                currentUnit = unit_dao.load(id);
            // Fallbacks follow: an "en" unit if none was found and the default was not English,
            // then the first stored unit. The count was checked above, so loadAll returns at least
            // one row.
            if (currentUnit == null && !defaultLang.equals("en"))
                if (unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().size() > 0)
                    currentUnit = unit_dao.queryBuilder().where(Table_UnitDao.Properties.Language.eq("en")).list().get(0);

            if (currentUnit == null)
                currentUnit = unit_dao.loadAll().get(0);

            if (currentUnit == null) {
                Toast.makeText(getApplicationContext(), R.string.Message_No_Unit, Toast.LENGTH_SHORT).show();
                return;
            }

            // adapterPosition is 1-based to match the drawer, where position 0 is not a unit; with
            // three units and the current one at index 1, it becomes 2.
            units = unit_dao.loadAll();
            int adapterPosition = 0;

            ArrayList<String> arrayList = new ArrayList<>();
            String name = null;
            for (int i = 0; i < units.size(); i++) {
                // Each drawer label comes from the name column for the current unit's language.
                if (currentUnit.getLanguage().equals("tw"))
                    name = units.get(i).getTw_name();
                else if (currentUnit.getLanguage().equals("jp"))
                    name = units.get(i).getJp_name();
                else if (currentUnit.getLanguage().equals("en"))
                    name = units.get(i).getEn_name();
                // Every unit adds exactly one label, possibly null, so list index i stays aligned
                // with units index i.
                arrayList.add(name);
                if (units.get(i).getId() == currentUnit.getId())
                    adapterPosition = i + 1;

            }
            // In this class only onEnterCallBack passes true, so this event marks switches made
            // from the drawer.
            if (isUnitSwitch) {
                Bundle params = new Bundle();
                params.putString("名稱", currentUnit.getTw_name());
                getmFirebaseAnalytics().logEvent("單位切換", params);
            }

            // The resource locale is changed before any text is set, so later getString calls
            // here, such as the visitor label, use the unit's language; now_unit_lang in Hawk gets
            // the matching code.
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            if (currentUnit.getTw_name().equals("简体中文") || currentUnit.getTw_name().equals("簡體中文")) {
                Hawk.put("now_unit_lang", "cn");
                conf.locale = Locale.CHINA;
                res.updateConfiguration(conf, res.getDisplayMetrics());
            } else {
                switch (currentUnit.getLanguage()) {
                    case "tw":
                        Hawk.put("now_unit_lang", "tw");
                        conf.locale = Locale.TRADITIONAL_CHINESE;
                        res.updateConfiguration(conf, res.getDisplayMetrics());
                        break;
                    case "jp":
                        Hawk.put("now_unit_lang", "jp");
                        conf.locale = Locale.JAPANESE;
                        res.updateConfiguration(conf, res.getDisplayMetrics());
                        break;
                    default:
                        Hawk.put("now_unit_lang", "en");
                        conf.locale = Locale.ENGLISH;
                        res.updateConfiguration(conf, res.getDisplayMetrics());
                        break;
                }
            }

            // Login state is re-read from Hawk, so the drawer reflects what is stored and not only
            // the in-memory fields.
            Hawk.put("now_unit", currentUnit.getId());
            userid = Hawk.get("userid", "-1");
            boolean isLogin = !userid.equals("-1");
            drawerAdapter = new DrawerAdapter(this, arrayList, isLogin, adapterPosition);
            drawerAdapter.setEnterCallBackListener(this);
            unitList.setNestedScrollingEnabled(false);
            unitList.setLayoutManager(new LinearLayoutManager(this));
            unitList.setAdapter(drawerAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(unitList, 0);

            binding.MainTextUnit.setOnTouchListener(onUnitTouch);

            // Only buttons of this unit that are flagged visible are placed.
            List<Table_Button> button_list = button_dao.queryBuilder().where(Table_ButtonDao.Properties.Unit_id.eq(currentUnit.getId()), Table_ButtonDao.Properties.IsVisible.eq(true)).list();

            // Cleared first, so a unit without a background does not keep the previous unit's
            // image.
            binding.MainBackground.setImageDrawable(null);

            // Decoded at half the screen size in ARGB_8888 without hardware bitmaps; for a 1080 x
            // 1920 screen the override is 540 x 960. The same options load the drawer background
            // that the blur view reads, and loading is skipped once the activity is finishing.
            if (currentUnit.getBackground_path() != null) {
                RequestOptions options = new RequestOptions();
                options.format(DecodeFormat.PREFER_ARGB_8888);
                options.disallowHardwareConfig();
                options.override(viewWidth / 2, viewHeight / 2);

                // Local paths become content URIs with the package name as the FileProvider
                // authority; the same pattern loads every icon below.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getBackground_path()));
                if (!isFinishing()) {
                    Glide.with(getApplicationContext())
                            .load(photoURI)
                            .apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.MainBackground);

                    glideTool.Glide(this, menuBackground, photoURI, options);
                }
            }

            // 24 dp in pixels: the top margin of each icon and, on most devices, the height taken
            // off before scaling button y values.
            int dp = UtilTool.getDP(this, 24);

            // The update icon has three states. A pending update shows the active image or the
            // selected default; otherwise it shows the unit's normal image or the unselected
            // default.
            if (Hawk.get("viewUpdate", false)) {
                if (currentUnit.getTool_update_active_file_path() != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_update_active_file_path()));
                    glideTool.Glide(this, binding.MainTextUpdate, photoURI);
                } else {
                    glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                    binding.MainTextUpdate.setSelected(true);
                }
            } else if (currentUnit.getTool_update_file_path() != null) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_update_file_path()));
                glideTool.Glide(this, binding.MainTextUpdate, photoURI);
            } else {
                glideTool.Glide(this, binding.MainTextUpdate, R.drawable.button_click_update);
                binding.MainTextUpdate.setSelected(false);
            }
            // The default icon size is a square of viewHeight / 16, which is 120 px on a 1920 px
            // tall screen. Update sits before account, account before unit, and unit at the
            // parent's end, so the three form one row at the top end.
            if (updateLayoutParams != null)
                binding.MainTextUpdate.setLayoutParams(updateLayoutParams);
            else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_account);
                layoutParams.topMargin = dp;
                binding.MainTextUpdate.setLayoutParams(layoutParams);
            }

            // A signed-in member gets the logout-style icon and profile text; a guest gets the
            // login icon, a visitor name, a login prompt and a default avatar.
            if (userid != null && !userid.equals("-1")) {
                if (currentUnit.getTool_member_logout_file_path() != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_member_logout_file_path()));
                    glideTool.Glide(this, binding.MainTextAccount, photoURI);
                } else {
                    glideTool.Glide(this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
                }
                // Only one of memberLogin and memberStatus is visible at a time, depending on
                // login state.
                memberLogin.setVisibility(View.INVISIBLE);
                memberStatus.setVisibility(View.VISIBLE);
                refreshSlideMenu();

            } else {
                if (currentUnit.getTool_member_file_path() != null) {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_member_file_path()));
                    glideTool.Glide(this, binding.MainTextAccount, photoURI);
                } else {
                    glideTool.Glide(this, binding.MainTextAccount, R.drawable.ic_account_circle_black_24dp);
                }
                memberLogin.setVisibility(View.VISIBLE);
                memberStatus.setVisibility(View.INVISIBLE);
                memberName.setText(getString(R.string.Message_Visitor));
                memberLogin.setText(getString(R.string.Text_Account_Login));
                glideTool.Glide(this, memberIcon, R.drawable.ic_user_avatar);
            }

            if (accountLayoutParams != null)
                binding.MainTextAccount.setLayoutParams(accountLayoutParams);
            else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.Main_text_unit);
                layoutParams.topMargin = dp;

                binding.MainTextAccount.setLayoutParams(layoutParams);
            }
            if (currentUnit.getTool_group_file_path() != null) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(currentUnit.getTool_group_file_path()));
                glideTool.Glide(this, binding.MainTextUnit, photoURI);
            } else {
                glideTool.Glide(this, binding.MainTextUnit, R.drawable.ic_public_black_24dp);
            }

            if (unitLayoutParams != null)
                binding.MainTextUnit.setLayoutParams(unitLayoutParams);
            else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHeight / 16, viewHeight / 16);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.topMargin = dp;
                binding.MainTextUnit.setLayoutParams(layoutParams);
            }

            // In customized main mode, no unit buttons are placed.
            if (!GtmcApplication.isCustomizedMainMode) {
                for (Table_Button button_data : button_list) {
                    File file = null;
                    if (button_data.getThumbnail_path() != null)
                        file = new File(button_data.getThumbnail_path());
                    // Buttons without a thumbnail are skipped. Stored coordinates are fractions of
                    // the screen: with old_left_x 0.1, old_right_x 0.4 and a 1080 px width, the
                    // button spans 108 to 432 px, so it is 324 px wide.
                    if (file != null) {
                        int left_x = (int) (button_data.getOld_left_x() * viewWidth);
                        int right_x = (int) (button_data.getOld_right_x() * viewWidth);
                        int left_y = (int) (button_data.getOld_left_y() * viewHeight);
                        int right_y = (int) (button_data.getOld_right_y() * viewHeight);

                        // On screens without a notch, or with a notch on the one brand named here,
                        // y is scaled by the height minus 24 dp. With 1920 px, 72 px for 24 dp and
                        // old_left_y 0.5, the top is 924 instead of 960.
                        if (!ImmersionBar.hasNotchScreen(this) || (ImmersionBar.hasNotchScreen(this) && Build.BRAND.equals("OPPO"))) {
                            left_y = (int) (button_data.getOld_left_y() * (viewHeight - dp));
                            right_y = (int) (button_data.getOld_right_y() * (viewHeight - dp));
                        }

                        ImageView buttonImageview = new ImageView(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right_x - left_x, right_y - left_y);

                        // For right-to-left locales, the same offset is applied from the right
                        // edge.
                        if ((Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) ||
                                Locale.getDefault().getLanguage().trim().equals("iw")) {
                            layoutParams.rightMargin = left_x;
                            layoutParams.topMargin = left_y;
                        } else {
                            layoutParams.leftMargin = left_x;
                            layoutParams.topMargin = left_y;
                        }

                        buttonImageview.setLayoutParams(layoutParams);
                        // The view id comes from button_id, and the tag carries the whole row,
                        // which onButtonClick reads back.
                        buttonImageview.setId(button_data.getButton_id().intValue());

                        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);

                        glideTool.Glide(this, buttonImageview, photoURI);

                        buttonImageview.setTag(button_data);
                        // Buttons of type "image" are drawn but not clickable.
                        if (!button_data.getFunction_type().equals("image"))
                            buttonImageview.setOnClickListener(onButtonClick);
                        binding.activityLayoutMain.addView(buttonImageview);
                    }
                }
            }
            // Saved so that setShowView and the image event redraw this unit; lang records its
            // language.
            Hawk.put("current_unit_id", currentUnit.getId());
            Hawk.put("lang", currentUnit.getLanguage());
            dismissLoading();
            // Called after every redraw that gets this far; the early returns above skip it.
            if (onShowViewCallBackListener != null)
                onShowViewCallBackListener.onShowViewCallBack();
        });
    }

    /**
     * Called from the update popup's confirm button, so updateDialog is set. It tries the store
     * app's market URI first, falls back to the web store page, and does nothing if neither
     * resolves.
     */
    private void startPlayStore() {
        updateDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        Log.d("intent", "market://details?id=" + getPackageName());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivity(intent);
        }
    }

    public RelativeLayout getDrawerAccountLayout() {
        return accountLayout;
    }

    /**
     * These overrides take effect on the next showUnitView.
     */
    public void setTextAccountLayout(RelativeLayout.LayoutParams layoutParams) {
        this.accountLayoutParams = layoutParams;
    }

    public void setTextUnitLayout(RelativeLayout.LayoutParams layoutParams) {
        this.unitLayoutParams = layoutParams;
    }

    public void setTextUpdateLayout(RelativeLayout.LayoutParams layoutParams) {
        this.updateLayoutParams = layoutParams;
    }

    /**
     * remoteVersionParts is set only after a successful fetch, so the check repeats on return only
     * if one has already completed; this can bring back a prompt that onPause closed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (remoteVersionParts != null)
            checkUpdate();
    }

    /**
     * Clears the session flags, so a later instance starts without a pending refresh,
     * notification, settings check or disabled-app state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        dismissLoading();
        Hawk.put("setting_check", false);
        Hawk.put("home_force", false);
        Hawk.put("home_notification", false);
        Hawk.put("app_disable", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * At most one pending flag is handled per resume, in priority order: forced refresh, a
     * changed-file notice, a pending update prompt, then a disabled-account notice with refresh.
     * Each flag is cleared before it acts, so it runs once. Glide requests are resumed every time.
     */
    @Override
    protected void onResume() {
        if (Hawk.get("home_force", false)) {
            Hawk.put("home_force", false);
            //更新資料
            startGroupAPI();
        } else if (Hawk.get("file_force", false)) {
            Hawk.put("file_force", false);
            new XPopup.Builder(this)
                    .asConfirm(getString(R.string.Text_Archive_chage), getString(R.string.Text_Home_chage), "", getString(R.string.okay), null, null, true)
                    .show();
        } else if (Hawk.get("home_notification", false)) {
            Hawk.put("home_notification", false);
            openUpdateDialog();
        } else if (Hawk.get("account_disable", false)) {
            startGroupAPI();
            Hawk.put("account_disable", false);
            new XPopup.Builder(this)
                    .asConfirm(getString(R.string.Message_Update_Now), getString(R.string.Message_Login_Disable), "", getString(R.string.okay), null, null, true)
                    .show();
        }

        Glide.with(getApplicationContext()).resumeRequests();


        super.onResume();
    }

    /**
     * Logs one analytics event per content button tap, with its name and function type.
     */
    private void sendButtonEvent(String name, String type) {
        Bundle params = new Bundle();
        params.putString("名稱", name);
        params.putString("類型", type);
        getmFirebaseAnalytics().logEvent("主畫面按鈕", params);
    }

    public void setUnitClickListener(OnUnitClickListener onUnitClickListener) {
        this.onUnitClickListener = onUnitClickListener;
    }

    public void setButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Opens the drawer when the finger lifts; returning true consumes every event, so the icon
     * gets no click handling.
     */
    private View.OnTouchListener onUnitTouch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                slidingRootNav.openMenu();
            return true;
        }
    };

    public ImageView getMainTextUnit() {
        return binding.MainTextUnit;
    }

    public ImageView getMainTextAccount() {
        return binding.MainTextAccount;
    }

    public ImageView getMainTextUpdate() {
        return binding.MainTextUpdate;
    }

    public ImageView getMainBackground() {
        return binding.MainBackground;
    }

    /**
     * On finger up, a guest (userid "-1") gets an empty login dialog and a member gets the logout
     * page; every event is consumed.
     */
    private View.OnTouchListener onAccountTouch = new View.OnTouchListener() {
        @SuppressLint({"ApplySharedPref", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                if (userid.equals("-1"))
                    openLoginPage("", "");
                else
                    openLogoutPage();
            return true;
        }
    };

    public interface OnUnitClickListener {
        void onUnitClick();
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /**
     * Content button handler. NoDoubleClickListener filters repeated taps, then a 200 ms press
     * animation to 0.87 scale runs, and the action happens when it finishes.
     */
    public NoDoubleClickListener onButtonClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            new ElasticAnimation(view).setScaleX(0.87f).setScaleY(0.87f).setDuration(200).setOnFinishListener(() -> {
                ImageView imageView = (ImageView) view;
                // A view without a drawable stops here; otherwise any color filter on the mutated
                // drawable is cleared.
                if (imageView.getDrawable() == null || imageView.getDrawable().mutate() == null) {
                    return;
                }
                imageView.getDrawable().mutate().clearColorFilter();

                Intent intent = new Intent();
                Table_Button button_data = (Table_Button) view.getTag();
                // Buttons flagged for login never open content here: a guest is sent to the login
                // dialog, and a member is told that access is not permitted.
                if (button_data.getIsLogin()) {
                    if (Hawk.get("userid", "-1").equals("-1")) {
                        openLoginPage("", "");
                        T.showShort(MainActivity.this, getText(R.string.Message_private_app_need_login));
                    } else
                        T.showShort(MainActivity.this, getText(R.string.Message_private_no_permission));
                } else {
                    if (onButtonClickListener != null)
                        onButtonClickListener.onButtonClick();

                    // Every launch carries the unit language, plus the button name as title.
                    intent.putExtra("lang", currentUnit.getLanguage());
                    intent.putExtra("title", button_data.getName());
                    // Target activities are mostly resolved from class name strings, and a missing
                    // class is only printed, so nothing opens. Unknown types do nothing.
                    switch (button_data.getFunction_type()) {
                        case "archive":
                            sendButtonEvent(button_data.getName(), button_data.getFunction_type());
                            // Archive screens also receive the button id, the member id and the
                            // title.
                            intent.putExtra("button_id", button_data.getButton_id());
                            intent.putExtra("userid", userid);
                            intent.putExtra("archive_title", button_data.getName());

                            try {
                                intent.setClass(MainActivity.this, Class.forName(ActivityTag.ArchiveActivityName));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                            break;
                        case "thread":
                            sendButtonEvent(button_data.getName(), button_data.getFunction_type());
                            try {
                                intent.setClass(MainActivity.this, Class.forName(ActivityTag.MessageServiceActivityName));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "news":
                            sendButtonEvent(button_data.getName(), button_data.getFunction_type());
                            // setClassName is used here, so no class lookup happens.
                            intent.setClassName(MainActivity.this, ActivityTag.NewsActivityName);
                            intent.putExtra("lang", currentUnit.getLanguage());
                            intent.putExtra("name", button_data.getName());


                            startActivity(intent);

                            break;
                        case "tel":
                            sendButtonEvent(button_data.getName(), button_data.getFunction_type());
                            // ACTION_DIAL opens the dialer with the number filled in; this code
                            // does not place the call.
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + button_data.getFunction_content()));
                            startActivity(intent);
                            break;
                        case "url":
                            sendButtonEvent(button_data.getName(), button_data.getFunction_type());
                            if (button_data.getFunction_content() != null) {
                                // Store links open in the store app. The package name is
                                // everything after "?id=", which is 4 characters, so a link ending
                                // "?id=com.example.app" gives com.example.app. Other URLs go to
                                // the in-app web activity.
                                if (button_data.getFunction_content().contains("https://play.google.com") && button_data.getFunction_content().contains("?id")) {
                                    String pkName = button_data.getFunction_content().substring(button_data.getFunction_content().indexOf("?id") + 4, button_data.getFunction_content().length());
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + pkName)));
                                } else {
                                    intent.putExtra("url", button_data.getFunction_content());
                                    try {
                                        intent.setClass(MainActivity.this, Class.forName(ActivityTag.WebActivityName));
                                        startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                // A url button with no content only shows a toast.
                                Toasty.success(MainActivity.this, "url error", Toast.LENGTH_SHORT, true).show();
                            }
                            break;
                        default:
                            break;
                    }
                }

            }).doAction();

        }
    };

    /**
     * Manual refresh on finger up, with an analytics event; every event is consumed.
     */
    private View.OnTouchListener onUpdateTouch = (view, motionEvent) -> {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            startGroupAPI();
            Bundle params = new Bundle();
            params.putString("名稱", "主畫面更新");
            getmFirebaseAnalytics().logEvent("主畫面更新", params);

        }
        return true;
    };

}
