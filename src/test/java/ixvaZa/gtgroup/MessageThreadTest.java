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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixvaZa.gtgroup.Activity.MessageServiceActivity;

/** A thread's page, opened from the thread list as the app opens it. */
public class MessageThreadTest extends AppTest {

    private void logIn(long userId, String role) {
        server.home.tokens.put("token-" + userId, userId);
        Hawk.put("token", "token-" + userId);
        Hawk.put("userid", "" + userId);
        Hawk.put("role", role);
    }

    private FragmentActivity openList() {
        runner.start(new Intent(context, MessageServiceActivity.class).putExtra("lang", "en").putExtra("title", "Messages"));
        return (FragmentActivity) runner.settle();
    }

    // Opens the list and taps the row of the thread with this subject; returns the page's view.
    private View open(String subject) {
        return tap(openList(), subject);
    }

    private View tap(FragmentActivity service, String subject) {
        RecyclerView list = service.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_title).equals(subject)) {
                row.performClick();
                break;
            }
        }
        runner.settle();
        for (Fragment fragment : service.getSupportFragmentManager().getFragments())
            if (fragment instanceof CommentArticleFragment && fragment.isVisible()) return fragment.getView();
        Fragment dialog = service.getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog == null ? null : dialog.getView();
    }

    private JsonObject stored(int threadId) {
        for (JsonElement e : server.message.data().getAsJsonArray("threads"))
            if (e.getAsJsonObject().get("id").getAsInt() == threadId) return e.getAsJsonObject();
        return null;
    }

    // Picks an entry of the list dialog in front.
    private void pick(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
        runner.settle();
    }

    private void send(View page, String comment) {
        ((EditText) page.findViewById(R.id.messageInput)).setText(comment);
        page.findViewById(R.id.messageSendButton).performClick();
        runner.settle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView comments(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    // A row of the page's list (0 is the header), scrolled into view.
    private View row(View page, int position) {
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
        assertEquals("Processing", text(header, R.id.state));
        assertEquals("Water comes through the roof above shelf 4 when it rains. Photo attached.", text(header, R.id.tv_content));
        assertEquals("2 comments", text(header, R.id.tv_viewer));
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("A roofer comes on Monday.", text(row(page, 1), R.id.tv_content));
        assertEquals("Sam Staff", text(row(page, 1), R.id.tv_name));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheThreadOpensAsADialogAndTakesAReply() {
        logIn(1, "系統管理者");
        View page = open("Holiday opening hours");
        assertTrue(((DialogFragment) ((FragmentActivity) runner.front()).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog().isShowing());
        assertEquals("The shop closes at 15:00 on 24 and 31 December.", text(row(page, 0), R.id.tv_content));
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
        assertTrue(ShadowToast.showedToast("Comment sent"));
        assertEquals(4, comments(page).getAdapter().getItemCount());
        assertEquals("Fixed now.", text(row(page, 3), R.id.tv_content));
        JsonArray stored = stored(2).getAsJsonArray("comments");
        assertEquals(3, stored.size());
        // Sent to the thread's groups and people.
        assertEquals("[1]", stored.get(2).getAsJsonObject().get("groups").toString());

        row(page, 3).performLongClick();
        pick(1);
        assertEquals(3, comments(page).getAdapter().getItemCount());
        assertEquals(2, stored(2).getAsJsonArray("comments").size());

        // The writer may delete the thread; it leaves the list.
        page.findViewById(R.id.iv_more).performClick();
        pick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle();
        assertNull(stored(2));
        RecyclerView list = runner.front().findViewById(R.id.recyclerview);
        assertTrue(list.isShown());
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse(text(list.getChildAt(i), R.id.tv_title).equals("Roof leak in the warehouse"));
    }

    @Test
    public void aThreadDeletedMeanwhileSaysSoAndThePageCloses() {
        logIn(1, "系統管理者");
        FragmentActivity service = openList();
        server.message.data().getAsJsonArray("threads").remove(stored(9));
        tap(service, "Holiday opening hours");
        assertTrue(ShadowToast.showedToast("This thread has been deleted"));
        for (Fragment fragment : service.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof CommentArticleFragment);
    }

    @Test
    public void theWriterChangesTheStatusAndTheListFollows() {
        logIn(2, "一般會員");
        View page = open("Roof leak in the warehouse");
        row(page, 0).findViewById(R.id.state).performClick();
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, offered.getAdapter().getCount());
        assertEquals("Closed", offered.getAdapter().getItem(1));
        pick(1);
        assertEquals(6, stored(2).get("status_id").getAsInt());
        assertEquals("Closed", text(row(page, 0), R.id.state));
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
        assertEquals(View.INVISIBLE, row(page, 0).findViewById(R.id.state).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_more).getVisibility());

        logIn(1, "系統管理者");
        page = open("Roof leak in the warehouse");
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_more).getVisibility());
        row(page, 0).findViewById(R.id.state).performClick();
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void moreThanFiveCommentsShowTheLatestUntilExpandedAndATapOpensACommentsText() {
        JsonArray stored = stored(9).getAsJsonArray("comments");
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
        row(page, 0).findViewById(R.id.layout_write).performClick();
        runner.settle();
        assertEquals(8, comments(page).getAdapter().getItemCount());
        assertEquals("Collapse comments", text(row(page, 0), R.id.tv_write));
        row(page, 0).findViewById(R.id.layout_write).performClick();
        runner.settle();
        assertEquals(6, comments(page).getAdapter().getItemCount());

        AppCompatTextView body = row(page, 5).findViewById(R.id.tv_content);
        assertEquals(3, body.getMaxLines());
        body.performClick();
        assertEquals(Integer.MAX_VALUE, body.getMaxLines());
        body.performClick();
        assertEquals(3, body.getMaxLines());
    }
}
