/*
 * Robolectric tests of the news list, a single news item and the web screen, all run against the
 * stub server. Each test starts a screen through the runner, either from the home screen's buttons
 * or by starting the activity directly. It then checks the views shown and the intents that get
 * started. Empty, offline and failed states are produced by editing the server's news data,
 * clearing the active network or stopping the server.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import ixvaZa.gtgroup.Activity.NewsActivity;
import ixvaZa.gtgroup.Activity.WebActivity;

/** The news list, a news item and the web screen. */
public class NewsWebTest extends AppTest {

    private Activity home() {
        // Agreeing to the terms first makes launch land on the home screen, which is returned.
        termsAgreed();
        return runner.launch();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void newsButtonOpensTheStyledListOfTheUnit() {
        // Clicks the home screen's view with id 102, then reads whichever activity is in front
        // after settling.
        home().findViewById(102).performClick();
        Activity news = runner.settle();
        assertTrue(news instanceof NewsActivity);
        assertEquals("News", text(news.findViewById(R.id.title)));
        // Checks that the title bar's background was inflated from the gradient drawable resource.
        assertEquals(R.drawable.gradient_title_background,
                shadowOf(news.findViewById(R.id.top_layout).getBackground()).getCreatedFromResId());
        RecyclerView list = news.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Opening of the new office", text(first.findViewById(R.id.title)));
        first.performClick();
        // peek leaves the intent in the queue; the target class is compared by name, and the
        // intent carries the item's id and date as extras.
        Intent open = shadowOf(news).peekNextStartedActivity();
        assertEquals("ixvaZa.gtgroup.Activity.NewsContentActivity", open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("id"));
        assertEquals("2026-11-20", open.getStringExtra("date"));
    }

    private Activity openItem(String id, String url) {
        // Title and date get the placeholder values "T" and "D"; url may be null for an item
        // without a link.
        Activity item = runner.start(new Intent(context, ixvaZa.gtgroup.Activity.NewsContentActivity.class)
                .putExtra("id", id).putExtra("title", "T").putExtra("date", "D").putExtra("url", url));
        runner.settle();
        return item;
    }

    @Test
    public void newsItemShowsTextImageAndVideoRowsAndReadsOfflineFromTheDevice() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity item = openItem("11", null);
        assertEquals("Opening of the new office", text(item.findViewById(R.id.tv_title)));
        // The card is drawn behind the title and the rows, not over them.
        assertTrue(item.findViewById(R.id.cardview).getZ() <= item.findViewById(R.id.recycle_layout).getZ());
        RecyclerView rows = item.findViewById(R.id.recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Our new office opens on 1 December.", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)));
        assertTrue(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image) instanceof android.widget.ImageView);
        View video = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_player);
        ((SmartPickVideo) video).getFullscreenButton().performClick();
        // The full-screen button starts an activity whose "FilePath" extra holds the video's file
        // URL on the stub server.
        Intent play = shadowOf(item).getNextStartedActivity();
        assertEquals(server.fileUrl("files/archive/product.mp4"), play.getStringExtra("FilePath"));

        // Offline, the stored blocks of the item are shown.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Reopened with no active network, the item still shows its three rows, read from what the
        // earlier online load stored on the device.
        item = openItem("11", null);
        assertEquals(3, ((RecyclerView) item.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void itemRetriesAFailedRequest() throws Exception {
        // The server is stopped before the item opens, so its first request fails and the retry
        // view appears.
        server.stop();
        Activity item = openItem("11", null);
        // The restarted server may have a new address, so the app's base URL is updated before
        // retrying.
        server = backend.BackendServer.start();
        com.sollerio.gtmccloud.GtmcApplication.baseurl = server.baseUrl();
        item.findViewById(R.id.retry).performClick();
        runner.settle();
        assertEquals(3, ((RecyclerView) item.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void emptyItemUrlItemAndBackThroughTheWelcomeScreen() {
        // Item 13 has no blocks and shows the empty-data text.
        Activity item = openItem("13", null);
        assertEquals(context.getString(R.string.Title_empty_data), text(item.findViewById(R.id.empty_tv)));

        item = openItem("12", server.fileUrl("files/company.html"));
        // For an item with a url, the WebView is the last child of layout_2 and loads that url.
        WebView page = (WebView) ((ViewGroup) item.findViewById(R.id.layout_2)).getChildAt(((ViewGroup) item.findViewById(R.id.layout_2)).getChildCount() - 1);
        assertEquals(server.fileUrl("files/company.html"), shadowOf(page).getLastLoadedUrl());
        // The home screen is gone: back goes through the welcome screen.
        item.onBackPressed();
        assertTrue(item.isFinishing());
        assertEquals("ixvaZa.gtgroup.Activity.WeclomeActivity", shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListAndNoConnectionShowTheirState() {
        home();
        // Removes indices 2, 1 and 0 in that order so that each index is still valid when it is
        // removed.
        server.news.data().getAsJsonArray("news").remove(2);
        server.news.data().getAsJsonArray("news").remove(1);
        server.news.data().getAsJsonArray("news").remove(0);
        Intent open = new Intent(context, NewsActivity.class).putExtra("title", "News");
        Activity news = runner.start(open);
        runner.settle();
        assertEquals(context.getString(R.string.Title_empty_data), text(news.findViewById(R.id.empty_tv)));

        // With no active network the list shows its retry view instead.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        news = runner.start(open);
        runner.settle();
        assertTrue(news.findViewById(R.id.retry).isShown());
    }

    @Test
    public void urlButtonOpensTheWebScreenAndBackLeaves() {
        // Clicks the home screen's view with id 104, which opens WebActivity on the company page.
        home().findViewById(104).performClick();
        Activity web = runner.settle();
        assertTrue(web instanceof WebActivity);
        assertEquals("Website", text(web.findViewById(R.id.title)));
        assertEquals(server.fileUrl("files/company.html"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void registerLinkOpensTheRegisterPage() {
        Activity home = home();
        // The account text reacts to a touch-up event rather than a click, so one is dispatched
        // directly.
        home.findViewById(R.id.Main_text_account).dispatchTouchEvent(TouchEvents.up());
        runner.settle();
        androidx.fragment.app.DialogFragment login = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("login_dialog");
        login.requireView().findViewById(R.id.Login_register).performClick();
        Activity web = runner.settle();
        assertTrue(web instanceof WebActivity);
        assertEquals(context.getString(R.string.Text_Login_register), text(web.findViewById(R.id.title)));
        // The register page's URL is built from the server origin and the "en" language.
        assertEquals(server.origin() + "/app/en/register", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
