/*
 * Robolectric tests that drive a message thread's page the way a user reaches it. logIn writes a
 * token into both the stub server's token table and Hawk storage. The helpers then open the
 * message list, scroll it until the row with a given subject appears, and tap that row. Tests act
 * on the page's rows, dialogs and input, then check both the views and the stub server's stored
 * JSON. Every test logs in before it opens the list. runner.settle follows each action so pending
 * work is done before assertions. The last test calls the parsers directly and collects their
 * callback outcomes as strings in a sorted set.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentMessageApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangePermissionApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangeStatusParser;
import com.sollerio.gtmccloud.message.api.Parser.PostCommentApiParser;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment;
import com.sollerio.gtmccloud.widget.gsy_video.SmartPickVideo;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewActivity;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ixvaZa.gtgroup.Activity.ImagePreviewActivity;
import ixvaZa.gtgroup.Activity.MediaPlayActivity;
import ixvaZa.gtgroup.Activity.MessageServiceActivity;
import ixvaZa.gtgroup.Activity.PdfActivity;

/** A thread's page, opened from the thread list as the app opens it. */
public class MessageThreadTest extends AppTest {

    /**
     * Maps "token-<id>" to the user in the stub server and stores the same token, the id as a
     * string and the role in Hawk. For example, logIn(2, "一般會員") stores token "token-2" and userid
     * "2". Calling it again overwrites all three Hawk values, which is how a test switches user
     * part-way through.
     */
    private void logIn(long userId, String role) {
        server.home.tokens.put("token-" + userId, userId);
        Hawk.put("token", "token-" + userId);
        Hawk.put("userid", "" + userId);
        Hawk.put("role", role);
    }

    private FragmentActivity openList() {
        // Each call starts a fresh list activity with English text; the cast on return assumes it
        // is a FragmentActivity.
        runner.start(new Intent(context, MessageServiceActivity.class).putExtra("lang", "en").putExtra("title", "Messages"));
        return (FragmentActivity) runner.settle();
    }

    // Opens the list and taps the row of the thread with this subject; returns the page's view.
    private View open(String subject) {
        // Returns null when the tapped thread shows neither a visible comment fragment nor a
        // "dialog" fragment.
        return tap(openList(), subject);
    }

    private View tap(FragmentActivity service, String subject) {
        // The row scan below assumes the adapter is already filled, which the settle in openList
        // provides.
        RecyclerView list = service.findViewById(R.id.recyclerview);
        // Scrolling to the end loads the next page, if any.
        found:
        for (int shown = 0; shown < list.getAdapter().getItemCount(); runner.settle()) {
            // Each pass rescans from row 0. A pass without a match leaves shown equal to the
            // count; the outer step then settles, and the outer test repeats only if that settle
            // grew the adapter. For example, 10 rows scanned plus a second page of 10 gives a
            // count of 20 and another pass; with no growth the search ends and nothing is clicked.
            for (shown = 0; shown < list.getAdapter().getItemCount(); shown++) {
                list.scrollToPosition(shown);
                // Idling after the scroll lets the row be laid out, so
                // findViewHolderForAdapterPosition has a holder for this position.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View row = list.findViewHolderForAdapterPosition(shown).itemView;
                if (text(row, R.id.tv_title).equals(subject)) {
                    row.performClick();
                    break found;
                }
            }
        }
        // Lets the click's fragment transaction and thread request finish before the page is
        // looked up.
        runner.settle();
        // On a phone-sized screen the page is a visible CommentArticleFragment; on a large screen
        // it is the fragment tagged "dialog" (see the xlarge test).
        for (Fragment fragment : service.getSupportFragmentManager().getFragments())
            if (fragment instanceof CommentArticleFragment && fragment.isVisible()) return fragment.getView();
        Fragment dialog = service.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog == null ? null : dialog.getView();
    }

    private JsonObject stored(int threadId) {
        // Returns the live element of the stub's array, so edits to it change the server's data
        // and remove(stored(n)) removes it by reference.
        for (JsonElement e : server.message.data().getAsJsonArray("threads"))
            if (e.getAsJsonObject().get("id").getAsInt() == threadId) return e.getAsJsonObject();
        // Null when no thread has this id, for example after a deletion.
        return null;
    }

    // Picks an entry of the list dialog in front.
    private void pick(int which) {
        // Assumes the newest dialog is an AlertDialog with a list; performItemClick passes no view
        // and uses which as both position and id.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
        runner.settle();
    }

    /**
     * Types the text, taps send and settles, so the reply request and the list refresh have both
     * run on return.
     */
    private void send(View page, String comment) {
        ((EditText) page.findViewById(R.id.messageInput)).setText(comment);
        page.findViewById(R.id.messageSendButton).performClick();
        runner.settle();
    }

    private static String text(View view, int id) {
        // Assumes the view under this id is a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView comments(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    // A row of the page's list (0 is the header), scrolled into view.
    private View row(View page, int position) {
        // The settle after scrolling lays the row out; without it the holder lookup below can
        // return null.
        comments(page).scrollToPosition(position);
        runner.settle();
        return comments(page).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void threadOpensWithItsHeaderAttachmentsAndComments() {
        logIn(2, "一般會員");
        View page = open("Roof leak in the warehouse");
        RecyclerView comments = comments(page);
        View header = row(page, 0);
        assertEquals("Max Member", text(header, R.id.tv_name));
        assertEquals("Roof leak in the warehouse", text(header, R.id.tv_title));
        // The header shows the status name in the state view.
        assertEquals("Processing", text(header, R.id.state));
        assertEquals("Water comes through the roof above shelf 4 when it rains. Photo attached.", text(header, R.id.tv_content));
        assertEquals("2 comments", text(header, R.id.tv_viewer));
        // The header plus the two comments counted in tv_viewer.
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("A roofer comes on Monday.", text(row(page, 1), R.id.tv_content));
        assertEquals("Sam Staff", text(row(page, 1), R.id.tv_name));
        // The loading indicator is hidden once the thread has loaded.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheThreadOpensAsADialogAndTakesAReply() {
        logIn(1, "系統管理者");
        View page = open("Holiday opening hours");
        // The xlarge qualifier makes the page show as a dialog fragment tagged "dialog" rather
        // than as an embedded fragment.
        assertTrue(((DialogFragment) ((FragmentActivity) runner.front()).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog().isShowing());
        assertEquals("The shop closes at 15:00 on 24 and 31 December.", text(row(page, 0), R.id.tv_content));
        // The header plus one comment; the sent reply becomes row 2.
        assertEquals(2, comments(page).getAdapter().getItemCount());
        send(page, "Yes, Taipei too.");
        assertEquals(3, comments(page).getAdapter().getItemCount());
        assertEquals("Yes, Taipei too.", text(row(page, 2), R.id.tv_content));
        assertEquals("Ada Admin", text(row(page, 2), R.id.tv_name));
    }

    @Test
    public void aReplyIsSentAndShownAndACommentOrTheThreadIsDeleted() {
        logIn(2, "一般會員");
        View page = open("Roof leak in the warehouse");
        send(page, "Fixed now.");
        // The toast text confirms the post before the list is checked.
        assertTrue(ShadowToast.showedToast("Comment sent"));
        // The header plus three comments, matching the three now stored on the server.
        assertEquals(4, comments(page).getAdapter().getItemCount());
        assertEquals("Fixed now.", text(row(page, 3), R.id.tv_content));
        JsonArray stored = stored(2).getAsJsonArray("comments");
        assertEquals(3, stored.size());
        // Sent to the thread's groups and people.
        assertEquals("[1]", stored.get(2).getAsJsonObject().get("groups").toString());

        // Long-pressing the writer's own comment opens a list dialog whose second entry deletes
        // it, both on the page and on the server.
        row(page, 3).performLongClick();
        pick(1);
        assertEquals(3, comments(page).getAdapter().getItemCount());
        assertEquals(2, stored(2).getAsJsonArray("comments").size());

        // The writer may delete the thread; it leaves the list.
        page.findViewById(R.id.iv_more).performClick();
        // Entry 1 of the more menu asks for deletion, and the positive button of the following
        // dialog confirms it.
        pick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertNull(stored(2));
        // After the deletion the list activity is in front again; the loop checks only the rows
        // currently attached as children.
        RecyclerView list = runner.front().findViewById(R.id.recyclerview);
        assertTrue(list.isShown());
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse(text(list.getChildAt(i), R.id.tv_title).equals("Roof leak in the warehouse"));
    }

    @Test
    public void aThreadDeletedMeanwhileSaysSoAndThePageCloses() {
        logIn(1, "系統管理者");
        FragmentActivity service = openList();
        // The thread is removed after the list has loaded, so its row is still shown and tapping
        // it finds the thread gone.
        server.message.data().getAsJsonArray("threads").remove(stored(9));
        tap(service, "Holiday opening hours");
        assertTrue(ShadowToast.showedToast("This thread has been deleted"));
        // No comment fragment is left behind after the deleted-thread answer.
        for (Fragment fragment : service.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof CommentArticleFragment);
    }

    @Test
    public void theWriterChangesTheStatusAndTheListFollows() {
        logIn(2, "一般會員");
        View page = open("Roof leak in the warehouse");
        row(page, 0).findViewById(R.id.state).performClick();
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The writer is offered two statuses, the second being "Closed", which the server stores
        // as status_id 6.
        assertEquals(2, offered.getAdapter().getCount());
        assertEquals("Closed", offered.getAdapter().getItem(1));
        pick(1);
        assertEquals(6, stored(2).get("status_id").getAsInt());
        assertEquals("Closed", text(row(page, 0), R.id.state));
        // Going back shows the list again with the changed thread as its first row, already
        // showing the new status.
        runner.front().onBackPressed();
        runner.settle();
        RecyclerView list = runner.front().findViewById(R.id.recyclerview);
        assertEquals("Roof leak in the warehouse", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("Closed", text(list.getChildAt(0), R.id.state));
    }

    @Test
    public void staffAndMembersChangeOnlyTheirOwnThreadsOtherRolesAny() {
        logIn(2, "一般會員");
        View page = open("Holiday opening hours");
        // User 2 opens a thread written by someone else, so both the status control and the more
        // menu are hidden.
        assertEquals(View.INVISIBLE, row(page, 0).findViewById(R.id.state).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_more).getVisibility());

        logIn(1, "系統管理者");
        page = open("Roof leak in the warehouse");
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_more).getVisibility());
        row(page, 0).findViewById(R.id.state).performClick();
        // The administrator may change another user's thread and is offered six statuses, against
        // two for the writer.
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void moreThanFiveCommentsShowTheLatestUntilExpandedAndATapOpensACommentsText() {
        JsonArray stored = stored(9).getAsJsonArray("comments");
        // Adds six comments, ids 902 to 907, by user 1, each with a four-line body and created_at
        // values from 10:02 to 10:07. They are added before the page opens, so the thread loads
        // with seven comments in all.
        for (int i = 2; i <= 7; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", 900 + i);
            comment.addProperty("user_id", 1);
            comment.addProperty("body", "Note " + i + "\nline 2\nline 3\nline 4");
            comment.add("files", new JsonArray());
            comment.addProperty("created_at", "2026-12-07 10:0" + i + ":00");
            stored.add(comment);
        }
        logIn(1, "系統管理者");
        View page = open("Holiday opening hours");
        // The opening message and 7 comments: the latest 5 until all are shown.
        assertEquals(6, comments(page).getAdapter().getItemCount());
        assertEquals("7 comments", text(row(page, 0), R.id.tv_viewer));
        assertEquals("Show all comments", text(row(page, 0), R.id.tv_write));
        // Tapping layout_write in the header toggles between the latest five comments and all of
        // them, and updates tv_write to match.
        row(page, 0).findViewById(R.id.layout_write).performClick();
        runner.settle();
        assertEquals(8, comments(page).getAdapter().getItemCount());
        assertEquals("Collapse comments", text(row(page, 0), R.id.tv_write));
        row(page, 0).findViewById(R.id.layout_write).performClick();
        runner.settle();
        assertEquals(6, comments(page).getAdapter().getItemCount());

        // Row 5 is the last comment shown. Its body has four lines, so it starts clipped to three;
        // each tap toggles it between unlimited lines and three.
        AppCompatTextView body = row(page, 5).findViewById(R.id.tv_content);
        assertEquals(3, body.getMaxLines());
        body.performClick();
        assertEquals(Integer.MAX_VALUE, body.getMaxLines());
        body.performClick();
        assertEquals(3, body.getMaxLines());

        // A server that sends all the messages as latest, none as old: all are shown too.
        server.messageThread.latestCount = 100;
        page = open("Holiday opening hours");
        // With every comment sent as latest, all seven show at once, and expanding adds nothing.
        assertEquals(8, comments(page).getAdapter().getItemCount());
        row(page, 0).findViewById(R.id.layout_write).performClick();
        runner.settle();
        assertEquals(8, comments(page).getAdapter().getItemCount());
    }

    @Test
    public void permissionsShowWhoMayReadAndSendTheChange() {
        logIn(1, "系統管理者");
        // Agreeing to the terms and launching the app puts the home screen under the list.
        termsAgreed();
        runner.launch();
        View page = open("Broken shelf in the showroom");
        // Closed before its lists arrive, on a thread deleted meanwhile: nothing more happens.
        page.findViewById(R.id.iv_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        FragmentManager manager = ((FragmentActivity) runner.front()).getSupportFragmentManager();
        // Runs the pending transaction so the permission dialog is attached and can be found by
        // its tag before it is dismissed.
        manager.executePendingTransactions();
        ((DialogFragment) manager.findFragmentByTag("permission_dialog")).dismiss();
        manager.executePendingTransactions();
        JsonObject thread = stored(5);
        // The thread is missing while the settle runs the requests the closed dialog started, then
        // the same object is put back for the rest of the test.
        server.message.data().getAsJsonArray("threads").remove(thread);
        runner.settle();
        server.message.data().getAsJsonArray("threads").add(thread);

        page.findViewById(R.id.iv_more).performClick();
        // Entry 0 of the more menu opens the permission dialog.
        pick(0);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) runner.front()).getSupportFragmentManager()
                .findFragmentByTag("permission_dialog");
        View view = dialog.getView();
        // Shared with Ada Admin only, no group.
        assertEquals("Groups", text(view.findViewById(R.id.layout_group), R.id.tv_content));
        assertEquals("Ada Admin", text(view.findViewById(R.id.layout_people), R.id.tv_content));
        // Choosing public and finishing sends the change; the asserts below read the server's
        // stored thread 5.
        view.findViewById(R.id.layout_public).performClick();
        view.findViewById(R.id.tv_finish).performClick();
        runner.settle();
        // Public sends every unit and every person of the groups.
        assertEquals(DBManager.getInstance(context).getUnitDao().loadAll().size(), stored(5).getAsJsonArray("groups").size());
        assertEquals("[1,2,4,5]", stored(5).get("people").toString());
        // The stored public flag stays false; only the groups and people lists change.
        assertFalse(stored(5).get("public").getAsBoolean());
        // The dialog is gone once the change succeeds.
        assertNull(dialog.getDialog());

        // With the server unreachable the change fails, and the prompt says so.
        page.findViewById(R.id.iv_more).performClick();
        pick(0);
        dialog = (DialogFragment) ((FragmentActivity) runner.front()).getSupportFragmentManager().findFragmentByTag("permission_dialog");
        // The server stops after the dialog has loaded its lists, so only the finish request
        // fails.
        server.stop();
        dialog.getView().findViewById(R.id.tv_finish).performClick();
        ViewGroup content = runner.front().findViewById(android.R.id.content);
        String failed = context.getString(R.string.message_fail);
        // The failure prompt is a TextView added as the last child of the activity's content view,
        // showing the message_fail string.
        java.util.function.BooleanSupplier told = () -> content.getChildAt(content.getChildCount() - 1) instanceof TextView
                && ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString().equals(failed);
        // Settles until the prompt appears, since the failed request may take several loop turns.
        runner.settle(told);
        assertTrue(told.getAsBoolean());
        // The dialog shows again for another try.
        assertEquals(View.VISIBLE, dialog.getDialog().getWindow().getDecorView().getVisibility());
        // Closed here so the next attempt opens a new dialog.
        dialog.dismiss();

        // Without the server the lists can't load: the dialog says so and closes.
        page.findViewById(R.id.iv_more).performClick();
        pick(0);
        // With the server stopped the dialog's lists fail to load, so a toast appears and no
        // dialog tagged "permission_dialog" is left.
        assertTrue(ShadowToast.showedToast(failed));
        assertNull(((FragmentActivity) runner.front()).getSupportFragmentManager().findFragmentByTag("permission_dialog"));
    }

    @Test
    public void thePermissionDialogOutlivesARotation() {
        logIn(1, "系統管理者");
        View page = open("Broken shelf in the showroom");
        page.findViewById(R.id.iv_more).performClick();
        pick(0);
        // Recreating the activity simulates a configuration change such as a rotation. The dialog
        // is then looked up again in the new activity's fragment manager.
        runner.front().recreate();
        runner.settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) runner.front()).getSupportFragmentManager()
                .findFragmentByTag("permission_dialog");
        // The people list is still filled after the recreate, showing the one person the thread is
        // shared with.
        assertEquals("Ada Admin", text(dialog.requireView().findViewById(R.id.layout_people), R.id.tv_content));
    }

    @Test
    public void attachmentsPlayAVideoDownloadADocumentAndPreviewAPicture() throws Exception {
        // Every source reports a 60 000 ms duration, so playback can report a non-zero length
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        logIn(2, "一般會員");
        ViewPager pager = row(open("Fire inspection report"), 0).findViewById(R.id.view_pager);
        SmartPickVideo video = pager.findViewById(R.id.video_player);
        video.findViewById(R.id.start).performClick();
        // Settles until the player has prepared and reports a duration.
        runner.settle(() -> GSYVideoManager.instance().getDuration() > 0);
        assertEquals("FileViewPagerAdapter", GSYVideoManager.instance().getPlayTag());
        assertEquals(60_000, GSYVideoManager.instance().getDuration());
        // Going full screen starts MediaPlayActivity with the attachment's full URL as the "url"
        // extra.
        video.getFullscreenButton().performClick();
        Activity play = runner.settle(() -> runner.front() instanceof MediaPlayActivity);
        assertEquals(server.origin() + "/files/message/walkthrough.mp4", play.getIntent().getStringExtra("url"));
        // Finishing the player and settling brings the thread page back before the next attachment
        // is tapped.
        play.finish();
        runner.settle();

        // The PDF page: downloaded with progress, kept for later, then shown.
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Activity pdf = runner.settle(() -> runner.front() instanceof PdfActivity);
        // The downloaded file is recorded under FileId 301. Its bytes must equal the stub
        // backend's PDF, and its path is what PdfActivity receives as "pdfpath".
        Table_Message_File saved = DBManager.getInstance(context).getMessageFileDao().queryBuilder()
                .where(Table_Message_FileDao.Properties.FileId.eq(301)).unique();
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/message/inspection.pdf").toPath()),
                Files.readAllBytes(new File(saved.getPath()).toPath()));
        assertEquals(saved.getPath(), pdf.getIntent().getStringExtra("pdfpath"));

        pager = row(open("Roof leak in the warehouse"), 0).findViewById(R.id.view_pager);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Activity preview = runner.settle();
        assertTrue(preview instanceof ImagePreviewActivity);
        // The preview activity gets the picture list under GPreviewActivity.DATA, with the first
        // entry pointing at the stub server's file.
        List<UserViewInfo> shown = preview.getIntent().getParcelableArrayListExtra(GPreviewActivity.DATA);
        assertEquals(server.origin() + "/files/message/leak_photo.png", shown.get(0).getUrl());
    }

    // Reads a thread; heard gets the name, with " failed" or " deleted" after it on those answers.
    private void read(Activity service, String id, String name, TreeSet<String> heard) {
        // run only starts the request; the callback fires later, so the caller must settle before
        // reading heard.
        GetCommentApiParser read = new GetCommentApiParser(service, id);
        read.setCallBackListener(new GetCommentApiParser.OnCallBackListener() {
            public void onSuccess(CommentBean bean, List<Integer> groups, List<Integer> people) { heard.add(name); }
            public void failure() { heard.add(name + " failed"); }
            public void delete() { heard.add(name + " deleted"); }
        });
        read.run();
    }

    // Sets a thread's status to 6; heard gets the name, with " failed" after it on a failure.
    private void changeStatus(Activity service, String id, String name, TreeSet<String> heard) {
        // "6" is the status id that the earlier test reads back as "Closed".
        PostChangeStatusParser status = new PostChangeStatusParser(service, id, "6");
        status.setCallBackListener(new PostChangeStatusParser.OnCallBackListener() {
            public void onSuccess() { heard.add(name); }
            public void failure() { heard.add(name + " failed"); }
        });
        status.run();
    }

    // Changes thread 5's permissions and comments on thread 2, as the server answers now.
    private void changeAndComment(Activity service, String when, TreeSet<String> heard) {
        // One group, no people and public set to false; both requests are only started here, and
        // the settle at the end delivers their answers.
        ArrayList<Permission> groups = new ArrayList<>(Arrays.asList(new Permission(1, "Head office", true)));
        new PostChangePermissionApiParser("5", groups, new ArrayList<>(), false, new PostChangePermissionApiParser.RequestCallBack() {
            public void success() { heard.add("permissions " + when); }
            public void fail() { heard.add("permissions " + when + " failed"); }
        }).run();
        PostCommentApiParser comment = new PostCommentApiParser(service, "2", "Fixed now.", null, null);
        // The callback's result string is appended, giving entries such as "comment refused
        // isFail".
        comment.setCallBackListener(result -> heard.add("comment " + when + " " + result));
        comment.run();
        runner.settle();
    }

    @Test
    public void parsersReportRefusalsMissingThreadsAndFailures() {
        logIn(2, "一般會員");
        Activity service = openList();
        // A TreeSet makes the final comparison independent of the order in which the callbacks
        // arrive.
        TreeSet<String> heard = new TreeSet<>();
        // Thread 8 is refused to user 2, while thread 99 does not exist and is reported as
        // deleted.
        for (String id : new String[]{"8", "99"}) read(service, id, "read " + id, heard);
        changeStatus(service, "9", "status", heard);
        for (int id : new int[]{9, 99}) {
            new DeleteCommentApiParser(service, id, new DeleteCommentApiParser.RequestCallBack() {
                public void success() { heard.add("delete " + id); }
                public void fail() { heard.add("delete " + id + " failed"); }
            }).run();
        }
        for (int id : new int[]{21, 22}) {
            new DeleteCommentMessageApiParser(service, id, new DeleteCommentMessageApiParser.RequestCallBack() {
                public void success() { heard.add("delete comment " + id); }
                public void fail() { heard.add("delete comment " + id + " failed"); }
            }).run();
        }
        runner.settle();
        // A token the stub server does not know makes the create, permission and comment requests
        // that follow refused.
        Hawk.put("token", "unknown");
        GetCreateApiParser create = new GetCreateApiParser();
        create.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            public void onSuccess(List<com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem> groups,
                                  List<com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem> users) { heard.add("create"); }
            public void failure() { heard.add("create failed"); }
        });
        create.run();
        changeAndComment(service, "refused", heard);
        // With the server stopped, the same calls fail as unreachable instead.
        server.stop();
        changeAndComment(service, "unreachable", heard);
        read(service, "2", "read unreachable", heard);
        changeStatus(service, "2", "status unreachable", heard);
        runner.settle();
        assertEquals(new TreeSet<>(Arrays.asList("read 8 failed", "read 99 deleted", "status failed", "delete 9 failed",
                "delete 99 failed", "delete comment 21 failed", "delete comment 22", "create failed",
                "permissions refused failed", "comment refused isFail", "permissions unreachable failed",
                "comment unreachable isFail", "read unreachable failed", "status unreachable failed")), heard);
        // The refused status change left thread 9 at status 2.
        assertEquals(2, stored(9).get("status_id").getAsInt());
        // Thread 2 goes from the two comments seen in the first test down to one: both posts
        // failed, and deleting comment 22 was the only deletion that succeeded.
        assertEquals(1, stored(2).getAsJsonArray("comments").size());
    }
}
