/*
 * Checks the home screen's behaviour through MainActivity, run against the stub backend. home()
 * records that the terms were agreed and launches the app. Tests then tap views with single
 * synthetic events, find dialogs by their fragment tags, and change the server's home data or the
 * Hawk-stored user before or after launch. Results are read from toasts, dialogs, started or
 * stopped services, captured intents and the server's logs. When a test stops the server,
 * restartServer must point the app's base URL at the new instance before further requests.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.CheckAppVersionUtil;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import ixvaZa.gtgroup.Activity.MainActivity;

/** The home screen's jobs, through MainActivity as the app starts it. */
public class HomeScreenTest extends AppTest {

    private MainActivity home() {
        // The terms must be marked agreed before launch, so the home screen appears at once.
        termsAgreed();
        return (MainActivity) runner.launch();
    }

    private static void tap(View view) {
        // Dispatches the event from TouchEvents.up() straight to the view, where the screen's
        // touch handling reacts to it, instead of a click.
        view.dispatchTouchEvent(TouchEvents.up());
    }

    private DialogFragment dialog(Activity activity, String tag) {
        // Returns null when no fragment is under that tag, which the tests use to check that a
        // dialog closed.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void logIn(String account, String password) {
        // The login dialog of whichever screen is in front; requireView fails if it has no view.
        View page = dialog(runner.front(), "login_dialog").requireView();
        ((EditText) page.findViewById(R.id.Login_Account)).setText(account);
        ((EditText) page.findViewById(R.id.Login_Password)).setText(password);
        page.findViewById(R.id.Login_ok).performClick();
        // Settling lets the login request and its answer run.
        runner.settle();
    }

    @Test
    public void drawerSwitchesUnitAndNotifications() {
        MainActivity home = home();
        tap(home.findViewById(R.id.Main_text_unit));
        // The drawer object is private, so it is read by reflection.
        assertTrue(((SlidingRootNav) ReflectionHelpers.getField(home, "slidingRootNav")).isMenuOpened());
        runner.settle();
        RecyclerView list = home.findViewById(R.id.list);
        // Rows: "Units", Head office, Taipei branch, "Settings", notifications.
        assertEquals("Taipei branch", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title)).getText());
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        runner.settle();
        // Picking row 2 makes the Taipei branch, id 2, the current unit.
        assertEquals(2L, (long) home.currentUnit.getId());
        assertEquals(201, ((ViewGroup) home.findViewById(R.id.activity_layout_main)).getChildAt(0).getId());
        // Choosing a unit also closes the drawer.
        assertFalse(((SlidingRootNav) ReflectionHelpers.getField(home, "slidingRootNav")).isMenuOpened());

        // Row 4 is the notifications switch.
        Switch notifications = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.switch_button);
        notifications.setChecked(false);
        // Turning notifications off stops the messaging service; turning them on starts it again.
        assertEquals(FirebaseMessagingService.class.getName(),
                shadowOf((Application) context).getNextStoppedService().getComponent().getClassName());
        notifications.setChecked(true);
        assertEquals(FirebaseMessagingService.class.getName(),
                shadowOf((Application) context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginFailuresReopenThePageAndSuccessStoresTheUser() {
        MainActivity home = home();
        tap(home.findViewById(R.id.Main_text_account));
        runner.settle();
        logIn("admin", "wrong");
        // A wrong password shows the checking message and reopens the page with the account kept.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_Login_Checking)));
        assertEquals("admin", ((EditText) dialog(home, "login_dialog").requireView().findViewById(R.id.Login_Account)).getText().toString());
        logIn("former", "former123");
        // A disabled account gets its own message.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_Login_Disable)));
        server.stop();
        logIn("admin", "admin123");
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_please_connect_to_internet)));
        // With the server down no user is stored, and "userid" stays at its "-1" default.
        assertEquals("-1", Hawk.get("userid", "-1"));

        restartServer();
        logIn("admin", "admin123");
        assertEquals("1", Hawk.get("userid"));
        // The server logs the login as its first action entry.
        assertEquals("login", server.home.log.get(0).getAsJsonObject().get("action").getAsString());
        // The data reloads for the member: the staff-only unit comes in.
        assertEquals("Staff only", ((TextView) ((RecyclerView) home.findViewById(R.id.list))
                .findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title)).getText());
        assertEquals("Ada Admin", ((TextView) home.findViewById(R.id.menu_member_name)).getText());
    }

    private void restartServer() {
        try {
            // A new server may listen on another port, so the app's base URL is updated below.
            server = backend.BackendServer.start();
        } catch (java.io.IOException e) {
            // A failed start fails the test instead of leaving the old address in use.
            throw new AssertionError(e);
        }
        com.sollerio.gtmccloud.GtmcApplication.baseurl = server.baseUrl();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge")
    public void padRegisterAndPrivacyLinksOpenTheirScreens() {
        // Company and app names are set for this test, and cleared at the end so later tests are
        // unaffected.
        ActivityTag.company = "Example";
        ActivityTag.appname = "App";
        MainActivity home = home();
        tap(home.findViewById(R.id.Main_text_account));
        runner.settle();
        View page = dialog(home, "login_dialog").requireView();
        page.findViewById(R.id.Login_private_policy).performClick();
        assertEquals(PrivatePolicyActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.Login_register).performClick();
        // Registration opens in a web view inside a dialog, found by searching the dialog's
        // window.
        android.webkit.WebView register = AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.webkit.WebView.class);
        // Only the end of the loaded address is checked.
        assertTrue(shadowOf(register).getLastLoadedUrl().endsWith("/app/en/register"));
        ActivityTag.company = "";
        ActivityTag.appname = "";
    }

    @Test
    public void logoutShowsTheUserAndReloadsAsVisitor() {
        Hawk.put("userid", "1");
        Hawk.put("name", "Ada Admin");
        Hawk.put("email", "ada@example.com");
        // The stored role is shown in the dialog as the text asserted below.
        Hawk.put("role", "系統管理者");
        MainActivity home = home();
        tap(home.findViewById(R.id.Main_text_account));
        runner.settle();
        View page = dialog(home, "logout_dialog").requireView();
        assertEquals("Ada Admin", ((TextView) page.findViewById(R.id.Logout_item1)).getText());
        assertEquals("System administrator", ((TextView) page.findViewById(R.id.Logout_item3)).getText());

        // With no active network the logout is refused with a toast and the user is kept.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        page.findViewById(R.id.Logout_ok).performClick();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_please_connect_to_internet)));
        assertEquals("1", Hawk.get("userid"));

        // A connected Wi-Fi network lets the logout go through.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        page.findViewById(R.id.Logout_ok).performClick();
        runner.settle();
        // Logging out removes the stored user id.
        assertNull(Hawk.get("userid"));
        assertEquals("logout", server.home.log.get(0).getAsJsonObject().get("action").getAsString());
        // As a visitor the drawer shows its login entry.
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_member_login).getVisibility());
    }

    @Test
    public void loginAndLogoutPagesCloseWhenTheScreenIsRecreated() {
        home();
        accountPageClosesWhenRecreated("login_dialog");
        Hawk.put("userid", "1");
        Hawk.put("role", "系統管理者");
        // A user is stored before the screen is recreated, so the account tap opens the logout
        // dialog.
        runner.front().recreate();
        runner.settle();
        accountPageClosesWhenRecreated("logout_dialog");
        assertEquals("1", Hawk.get("userid"));
    }

    // The pages' users and their actions were not kept: the new screen closes them.
    private void accountPageClosesWhenRecreated(String tag) {
        Activity home = runner.front();
        tap(home.findViewById(R.id.Main_text_account));
        runner.settle();
        assertNotNull(dialog(home, tag));
        home.recreate();
        runner.settle();
        // After recreation the front activity is a new instance, and the dialog must not be
        // carried over to it.
        assertNull(dialog(runner.front(), tag));
    }

    @Test
    public void refreshEndsWithNoUnitMessage() {
        MainActivity home = home();
        // Groups are removed from the highest index down, so the earlier indices do not shift.
        server.home.data().getAsJsonArray("groups").remove(2);
        server.home.data().getAsJsonArray("groups").remove(1);
        server.home.data().getAsJsonArray("groups").remove(0);
        tap(home.findViewById(R.id.Main_text_update));
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_No_Unit)));
        // The refresh's progress dialog is gone when the no-unit message shows.
        assertNull(dialog(home, "progress_dialog"));
    }

    @Test
    public void companyCheckFromTheServer() {
        // A company not allowed to use the app gets a dialog, and its positive button finishes the
        // home screen.
        server.home.data().getAsJsonObject("company").addProperty("app_allowable", false);
        MainActivity home = home();
        AlertDialog unused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.Title_App_unused), text(unused, androidx.appcompat.R.id.alertTitle));
        unused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        server.home.data().getAsJsonObject("company").addProperty("app_allowable", true);
        // A minimum version of 7.0.0 is above the app's 6.0.0, as versionComparison checks, so the
        // update message shows.
        server.home.data().getAsJsonObject("company").addProperty("min_version", "7.0.0");
        runner.start(new Intent(context, MainActivity.class));
        runner.settle();
        assertEquals(context.getString(R.string.update_message), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void companyEventPrecedence() {
        MainActivity home = home();
        server.home.data().getAsJsonArray("groups").get(0).getAsJsonObject().addProperty("en_name", "Head office (new)");
        // Required app update wins over a forced and an optional refresh.
        EventBus.getDefault().post(new HomeCompanyApiFinshEvent(true, "2", 1, 1));
        runner.settle();
        assertEquals(context.getString(R.string.update_message), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // While the update is required the changed unit name is not loaded.
        assertEquals("Head office", home.currentUnit.getEn_name());
        // A forced refresh wins over the optional one: the data reloads at once.
        EventBus.getDefault().post(new HomeCompanyApiFinshEvent(true, "0", 1, 1));
        runner.settle();
        assertEquals("Head office (new)", home.currentUnit.getEn_name());
        // The optional refresh asks first.
        EventBus.getDefault().post(new HomeCompanyApiFinshEvent(true, "0", 1, 0));
        // Idling without settling leaves the question dialog open to be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.Message_ask_for_update), text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void storePromptOnlyForANewerVersion() {
        MainActivity home = home();
        // The update button is absent until remote config publishes a newer version.
        assertNull(findText(home.getWindow().getDecorView(), context.getString(R.string.update_button)));
        // 6.0.1 is above the app's 6.0.0, so the button appears on the next start.
        FirebaseRemoteConfig.publish(Map.of("android_tanjia_version", "6.0.1"));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.example";
        storeApp.activityInfo.name = "Store";
        // A resolving store activity is registered so the store intent can be started and
        // captured.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        home = (MainActivity) runner.start(new Intent(context, MainActivity.class));
        runner.settle();
        View button = findText(home.getWindow().getDecorView(), context.getString(R.string.update_button));
        button.performClick();
        runner.settle();
        // The last captured outside intent must carry the store address built above.
        assertEquals(store.getData(), runner.otherIntents.get(runner.otherIntents.size() - 1).getData());
    }

    private static String text(android.app.Dialog dialog, int id) {
        // Reads the text of a dialog view by id; the view must be a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // Depth-first search in child order; it returns the first match or null.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void pushedAdShowsAndIsReportedRead() {
        termsAgreed();
        runner.launch();
        // A second start carries the pushed ad's extras: type, image URL and schedule id.
        MainActivity home = (MainActivity) runner.start(new Intent(context, MainActivity.class)
                .putExtra("type", "ad").putExtra("url", server.fileUrl("files/ad.png")).putExtra("ad_schedule_id", "7"));
        runner.settle();
        View close = home.findViewById(R.id.close);
        assertTrue(close.isShown());
        // Showing the ad reports it read to the server once.
        assertEquals(1, server.home.adReads.size());
        // Back closes the ad while the screen stays.
        home.onBackPressed();
        assertFalse(close.isShown());
    }

    @Test
    public void homeButtons() {
        com.google.gson.JsonArray buttons = server.home.data().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("buttons");
        // A store web link set as button content must be opened in its market: form.
        buttons.get(3).getAsJsonObject().addProperty("content", "https://play.google.com/store/apps/details?id=com.example.app");
        buttons.get(6).getAsJsonObject().addProperty("visible", true);
        MainActivity home = home();
        home.findViewById(104).performClick();
        runner.settle();
        assertEquals("market://details?id=com.example.app", runner.otherIntents.get(0).getDataString());
        home.findViewById(107).performClick();
        runner.settle();
        // The button made visible has content the screen rejects with "url error".
        assertTrue(ShadowToast.showedToast("url error"));

        home.findViewById(105).performClick();
        runner.settle();
        Intent dial = runner.otherIntents.get(runner.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone button dials the number instead of calling.
        assertEquals("tel:+15550100", dial.getDataString());

        home.findViewById(102).performClick();
        runner.settle();
        assertTrue(runner.front() instanceof com.sollerio.gtmccloud.activity.NewsActivity);
        // The news screen receives the button's name.
        assertEquals("News", runner.front().getIntent().getStringExtra("name"));

        // A members-only button asks a visitor to log in.
        home.findViewById(103).performClick();
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_private_app_need_login)));
        assertNotNull(dialog(home, "login_dialog"));
    }

    @Test
    public void memberWithoutTheRoleIsTold() {
        Hawk.put("userid", "2");
        // A logged-in member whose role the unit's button does not allow.
        Hawk.put("role", "一般會員");
        Hawk.put("current_unit_id", 3L);
        MainActivity home = home();
        home.findViewById(301).performClick();
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_private_no_permission)));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        MainActivity home = home();
        home.onBackPressed();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Title_ask_for_again)));
        try {
            // Real time passes beyond the two-second window.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A back press after the window only asks again; the next one within the window finishes.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionComparison() {
        CheckAppVersionUtil util = new CheckAppVersionUtil(context);
        assertEquals("6.0.0", util.getNowVersion());
        // A higher patch number counts as newer.
        assertTrue(util.isGreaterVersion(6, 0, 0, 6, 0, 1));
        // The major number decides, even when the minor and patch numbers are lower.
        assertTrue(util.isGreaterVersion(6, 9, 9, 7, 0, 0));
        assertFalse(util.isGreaterVersion(6, 1, 0, 6, 0, 9));
        // Equal versions are not newer.
        assertFalse(util.isGreaterVersion(6, 0, 0, 6, 0, 0));
    }
}
