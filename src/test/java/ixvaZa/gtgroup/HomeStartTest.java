/*
 * Drives the app from launch to its home screen in Robolectric against the test backend held in
 * server, then checks the local database, the shared preferences and the row of drawn buttons.
 * Most tests call termsAgreed and runner.launch first. They then edit the JSON returned by
 * server.home.data(), call server.home.changed(), and touch the refresh text so the app syncs
 * again, with runner.settle letting that work finish. buttonIds reads the drawn result back, and
 * button finds a button's JSON node so a test can edit it in place.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.RegisterFCMParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ixvaZa.gtgroup.Activity.MainActivity;

/** The start: welcome screen, data sync against the server, home screen with the unit's buttons. */
public class HomeStartTest extends AppTest {

    /**
     * Collects the child view ids in child order, so comparing with List.of checks both which
     * buttons are drawn and their order. An empty layout gives an empty list, which the
     * unreachable-server test expects.
     */
    private static List<Integer> buttonIds(Activity home) {
        ViewGroup buttons = home.findViewById(R.id.activity_layout_main);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) ids.add(buttons.getChildAt(i).getId());
        return ids;
    }

    /**
     * Scans every group's "buttons" array and returns the first object whose button_id matches.
     * Gson hands back the same node that sits in the data, so adding or changing a property here
     * edits server.home.data() directly. An unknown id fails the test with an AssertionError
     * carrying that id.
     */
    private JsonObject button(long id) {
        for (JsonElement g : server.home.data().getAsJsonArray("groups"))
            for (JsonElement b : g.getAsJsonObject().getAsJsonArray("buttons"))
                if (b.getAsJsonObject().get("button_id").getAsLong() == id) return b.getAsJsonObject();
        throw new AssertionError(id);
    }

    @Test
    public void startReachesTheHomeScreenWithTheVisibleButtonsOfTheUnit() {
        termsAgreed();
        Activity home = runner.launch();
        assertTrue(home instanceof MainActivity);
        // Head office (en, the device's language): seven buttons, one of them invisible.
        assertEquals(List.of(101, 102, 103, 104, 105, 106), buttonIds(home));
        // Id 101 is both the view id and the database key used with load(101L) below; a non-null
        // drawable shows the first button got its image.
        assertNotNull(((android.widget.ImageView) home.findViewById(101)).getDrawable());
        // The welcome screen got this install's token, registered it and synced with it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Only the first entry of the backend's device list is read, and its firebase_token must
        // equal this install's token.
        assertEquals(token, server.home.devices.get(0).getAsJsonObject().get("firebase_token").getAsString());
    }

    @Test
    public void refreshFollowsTheServer() throws Exception {
        termsAgreed();
        Activity home = runner.launch();
        Table_Button archive = DBManager.getInstance(context).getButtonDao().load(101L);
        assertTrue(archive.getThumbnail_url().endsWith("btn_archive.png"));

        // Giving button 101 another file is what makes its thumbnail URL end in btn_news.png after
        // the refresh.
        button(101).addProperty("file", "files/btn_news.png");
        button(106).addProperty("visible", false);
        JsonArray buttons = server.home.data().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("buttons");
        // button(105) runs before the removal and returns the node held in group 0's array, so
        // remove drops exactly that object. Calling button(105) again after this would throw.
        buttons.remove(button(105));
        server.home.changed();

        // The refresh is started by dispatching a touch-up event to the update text rather than by
        // performClick; settle then runs the sync and the downloads.
        home.findViewById(R.id.Main_text_update).dispatchTouchEvent(TouchEvents.up());
        runner.settle();

        // A changed image URL is downloaded again; a button gone from the server is deleted; an
        // invisible one is kept but not drawn.
        archive = DBManager.getInstance(context).getButtonDao().load(101L);
        assertTrue(archive.getThumbnail_url().endsWith("btn_news.png"));
        assertFalse(archive.getNeed_download());
        // Compares byte for byte with the backend's own file, so the stored thumbnail path must
        // point at the complete downloaded copy.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/backend/files/btn_news.png").toPath()),
                Files.readAllBytes(new File(archive.getThumbnail_path()).toPath())));
        assertNull(DBManager.getInstance(context).getButtonDao().load(105L));
        assertFalse(DBManager.getInstance(context).getButtonDao().load(106L).getIsVisible());
        // Deleting 105 and hiding 106 leaves four of the six drawn ids, in their old order.
        assertEquals(List.of(101, 102, 103, 104), buttonIds(home));
    }

    @Test
    public void failedDownloadsStayToBeDone() {
        termsAgreed();
        Activity home = runner.launch();
        // Both the unit's "app" file in group 0 and button 101 are pointed at a path the backend
        // cannot serve, so both downloads fail during the refresh.
        server.home.data().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonObject("files")
                .addProperty("app", "files/missing.png");
        button(101).addProperty("file", "files/missing.png");
        server.home.changed();

        home.findViewById(R.id.Main_text_update).dispatchTouchEvent(TouchEvents.up());
        runner.settle();

        // The server has no such file: the next refresh downloads both again.
        assertTrue(DBManager.getInstance(context).getUnitDao().load(1L).getBackground_need_download());
        assertTrue(DBManager.getInstance(context).getButtonDao().load(101L).getNeed_download());
    }

    @Test
    public void tokenRegistrationTellsItsResult() {
        // Sets the static token directly and builds the parser without launching any screen. The
        // results go into a CopyOnWriteArrayList, which is safe to append to from whichever thread
        // runs the callback.
        GtmcApplication.firebaseToken = "token-1";
        List<Boolean> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        new RegisterFCMParser(context).setCallBackListener(results::add);
        runner.settle();
        // Exactly one callback arrived, and it reported success.
        assertEquals(List.of(true), results);
    }

    @Test
    public void unitWithoutItsButtonListAtStartStillGoesHome() {
        termsAgreed();
        // Removing group 1's "buttons" array before the first launch still reaches MainActivity,
        // and the connection toast is shown.
        server.home.data().getAsJsonArray("groups").get(1).getAsJsonObject().remove("buttons");
        assertTrue(runner.launch() instanceof MainActivity);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_please_connect_to_internet)));
    }

    @Test
    public void termsOfUseAgreeStoresItAndDisagreeLeaves() {
        // Without termsAgreed the launch shows the terms. Agreeing hides the agree button and
        // stores isFirstUse as true in the "ixvaZa" preferences.
        Activity home = runner.launch();
        View agree = home.findViewById(ixvaZa.gtgroup.R.id.btn_agree);
        assertTrue(agree.isShown());
        agree.performClick();
        runner.settle();
        assertFalse(agree.isShown());
        assertTrue(context.getSharedPreferences("ixvaZa", 0).getBoolean("isFirstUse", false));

        // Clearing the preferences with commit makes the next start show the terms again.
        // Cancelling there finishes the screen and leaves the flag unset.
        context.getSharedPreferences("ixvaZa", 0).edit().clear().commit();
        Activity again = runner.start(new android.content.Intent(context, MainActivity.class));
        runner.settle();
        again.findViewById(ixvaZa.gtgroup.R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
        assertFalse(context.getSharedPreferences("ixvaZa", 0).getBoolean("isFirstUse", false));
    }

    @Test
    public void serverUnreachableAtStartGoesHomeWithTheConnectionMessage() {
        termsAgreed();
        // The backend is stopped before the first launch, so no sync can ever succeed.
        server.stop();
        Activity home = runner.launch();
        assertTrue(home instanceof MainActivity);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_please_connect_to_internet)));
        // Nothing was ever synced: the home screen says there is no unit.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_No_Unit)));
        assertEquals(0, buttonIds(home).size());
    }
}
