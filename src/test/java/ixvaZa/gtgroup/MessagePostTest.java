/*
 * Walks a new post through the message service on phone and pad layouts. threadList logs user 2
 * in, opens the list from the home screen, registers a Progress subscriber on that activity's
 * scoped bus and taps the new-post button. compose fills the subject and body, then answers the
 * file picker with the given files. On a phone, the composer, the permission screen and the unit
 * and people pickers are stacked fragments found with top. On the xlarge pad configuration they
 * are dialog fragments found by tag. Tests then check the fake server's stored thread, the
 * uploaded bytes, the toasts and the list's first item. The failure tests withdraw the token or
 * the network and confirm nothing is stored.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.message.ui.fragment.PostArticleFragment;
import com.sollerio.gtmccloud.message.ui.fragment.PostArticleSelectContentFragment;
import com.sollerio.gtmccloud.message.ui.fragment.PostArticleSelectFragment;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/** A new post in the message service (phone and pad), from the thread list's new-post button. */
public class MessagePostTest extends AppTest {

    /** The upload progress the thread list hears. */
    public static class Progress {
        /**
         * Holds each reported process value in arrival order. The upload test reads the first
         * entry, the last entry and the count.
         */
        public final List<Integer> values = new ArrayList<>();

        /**
         * EventBus calls this for every UploadFileProcessEvent posted on a bus the instance is
         * registered with, here the list activity's scoped bus.
         */
        @Subscribe
        public void on(UploadFileProcessEvent event) {
            values.add(event.process);
        }
    }

    /**
     * A new subscriber for each test instance. It only hears the activity it is registered on in
     * threadList.
     */
    private final Progress progress = new Progress();

    // The member (user 2) opens the message service from the home screen's thread button.
    private FragmentActivity threadList() {
        // Gives user 2 a token on the fake server and in Hawk before launching, so that the list
        // opened from home view 103 loads as that member.
        termsAgreed();
        server.home.tokens.put("member-token", 2L);
        Hawk.put("userid", "2");
        Hawk.put("token", "member-token");
        runner.launch().findViewById(103).performClick();
        FragmentActivity list = (FragmentActivity) runner.settle();
        // Registered before the new-post tap, so progress from the very first upload step is
        // caught.
        EventBusActivityScope.getDefault(list).register(progress);
        list.findViewById(R.id.fab).performClick();
        runner.settle();
        return list;
    }

    /**
     * Walks the added fragments from the last one back, so with stacked screens the most recently
     * added fragment of the type wins. If none matches it throws, so a screen that never opened
     * fails the test at once.
     */
    private static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--)
            if (type.isInstance(fragments.get(i))) return type.cast(fragments.get(i));
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Fills the file with 0, 1, 2 and so on, and the byte cast wraps 256 back to 0. The contents
     * are therefore fixed and can be compared byte for byte after the upload.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        Files.write(file.toPath(), data);
        return file;
    }

    // Fills the composer and picks the files through the picker's result.
    private void compose(FragmentActivity activity, View composer, String subject, File... files) {
        ((EditText) composer.findViewById(R.id.ed_subject)).setText(subject);
        ((EditText) composer.findViewById(R.id.ed_message)).setText("Body of " + subject);
        // The add-file icon must start an ACTION_GET_CONTENT request for a result. The test
        // answers that request itself in place of a real picker.
        composer.findViewById(R.id.ic_add_file).performClick();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The first file always goes in the result's data URI. When there are several files, a
        // ClipData carries all of them, with the first file repeated as its first item.
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            result.setClipData(clip);
        }
        // Sending the result back with RESULT_OK and then settling lets the composer add the files
        // before the caller reads its pager.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        runner.settle();
    }

    /**
     * Searches the fake server's stored threads by subject. It returns null when a post never
     * reached the server, which the failure tests rely on.
     */
    private JsonObject storedThread(String subject) {
        for (JsonElement e : server.message.data().getAsJsonArray("threads"))
            if (e.getAsJsonObject().get("subject").getAsString().equals(subject)) return e.getAsJsonObject();
        return null;
    }

    /**
     * Converts JSON id arrays to longs so they can be compared with List.of values.
     */
    private static List<Long> ids(JsonArray array) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : array) ids.add(e.getAsLong());
        return ids;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the HomeFragment adapter's data directly, so the top item can be checked without that
     * row being laid out.
     */
    private DataItem firstListed(FragmentActivity activity) {
        RecyclerView list = top(activity, HomeFragment.class).requireView().findViewById(R.id.recyclerview);
        return (DataItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
    }

    @Test
    public void composeTakesSubjectMessageAndPickedFilesAndRemovesOne() throws Exception {
        FragmentActivity activity = threadList();
        View composer = top(activity, PostArticleFragment.class).requireView();
        // Two files of 100 and 200 bytes give the pager two pages.
        compose(activity, composer, "Broken door", file("door.png", 100), file("plan.pdf", 200));
        ViewPager pager = composer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // The delete icon of the shown page removes that file.
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // The delete icon is the last child of the page and must use btn_delet_n. Clicking it on
        // page 0 removes door.png and leaves plan.pdf.
        ImageView delete = (ImageView) page.getChildAt(page.getChildCount() - 1);
        assertEquals(R.drawable.btn_delet_n, shadowOf(delete.getDrawable()).getCreatedFromResId());
        delete.performClick();
        runner.settle();
        assertEquals(1, pager.getAdapter().getCount());

        // Next hands the subject, the message and the remaining paths to PostArticleSelectFragment
        // as arguments. pathArray therefore holds only plan.pdf.
        composer.findViewById(R.id.tv_next).performClick();
        runner.settle();
        PostArticleSelectFragment select = top(activity, PostArticleSelectFragment.class);
        assertEquals("Broken door", select.requireArguments().getString("subject"));
        assertEquals("Body of Broken door", select.requireArguments().getString("message"));
        assertEquals(1, select.requireArguments().getStringArrayList("pathArray").size());
        assertTrue(select.requireArguments().getStringArrayList("pathArray").get(0).endsWith("plan.pdf"));
    }

    @Test
    public void uploadShowsProgressThenTheNewThreadTopsTheList() throws Exception {
        FragmentActivity activity = threadList();
        // A 64 KiB file, large enough for the upload to report more than three progress steps.
        File photo = file("site.png", 64 * 1024);
        compose(activity, top(activity, PostArticleFragment.class).requireView(), "Site photo", photo);
        top(activity, PostArticleFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        // The second next posts with the permission screen's defaults, and the tests below check
        // these as public and owned by user 2.
        top(activity, PostArticleSelectFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();

        // Progress in steps up to 100 (all sent, the server processes it), then the success.
        assertEquals(Integer.valueOf(0), progress.values.get(0));
        assertEquals(Integer.valueOf(100), progress.values.get(progress.values.size() - 1));
        assertTrue(progress.values.size() > 3);
        // upload_state_wait is a static flag on UploadTask, and it has to read false once the
        // upload is over.
        assertFalse(UploadTask.upload_state_wait);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.message_post_success)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.upload_layout).getVisibility());

        DataItem first = firstListed(activity);
        assertEquals("Site photo", first.getSubject());
        JsonObject stored = storedThread("Site photo");
        assertTrue(stored.get("public").getAsBoolean());
        assertEquals(2, stored.get("user_id").getAsLong());
        // The public URL given back for the listed thread is opened and read, and it must return
        // exactly the photo's bytes.
        String url = first.getMessage().getFiles().get(0).getPublicUrl();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(url).openStream().readAllBytes());
    }

    @Test
    public void phonePermissionsKeepOneUnitAndSendTheChosenPeople() throws Exception {
        FragmentActivity activity = threadList();
        compose(activity, top(activity, PostArticleFragment.class).requireView(), "Staff meeting", file("agenda.pdf", 300));
        // Without the groups and people (the login ended meanwhile) the choice says so and goes back.
        server.home.tokens.clear();
        // With the tokens cleared, next cannot fetch the groups and people. It must show the fail
        // toast and never push the permission screen. The token is put back before the retry.
        top(activity, PostArticleFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.message_fail)));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof PostArticleSelectFragment);
        server.home.tokens.put("member-token", 2L);
        top(activity, PostArticleFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        View select = top(activity, PostArticleSelectFragment.class).requireView();
        // Choosing private reveals the group row, which public hides.
        select.findViewById(R.id.layout_private).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.layout_group).getVisibility());

        // Units: all start selected; unticking every one leaves the last one selected.
        select.findViewById(R.id.layout_group).performClick();
        runner.settle();
        RecyclerView units = top(activity, PostArticleSelectContentFragment.class).requireView().findViewById(R.id.recyclerview);
        // Every unit starts selected and each is unticked in turn, but the last one cannot be
        // cleared. The stored groups must therefore be exactly [count], the id of the unit that
        // stayed selected.
        int count = units.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) row(units, i).performClick();
        top(activity, PostArticleSelectContentFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();

        // People: select all, cancel all, then one.
        select.findViewById(R.id.layout_people).performClick();
        runner.settle();
        View people = top(activity, PostArticleSelectContentFragment.class).requireView();
        RecyclerView rows = people.findViewById(R.id.recyclerview);
        // The all-select button toggles. After one tap it reads cancel all, a second tap clears
        // everyone, and then row 0 picks one person, stored as people [1].
        people.findViewById(R.id.tv_all_select).performClick();
        assertEquals(context.getString(R.string.message_post_select_cancel_all), ((TextView) people.findViewById(R.id.tv_all_select)).getText().toString());
        people.findViewById(R.id.tv_all_select).performClick();
        runner.settle();
        row(rows, 0).performClick();
        people.findViewById(R.id.tv_next).performClick();
        runner.settle();

        top(activity, PostArticleSelectFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        JsonObject stored = storedThread("Staff meeting");
        // The private choice is stored as public false.
        assertFalse(stored.get("public").getAsBoolean());
        assertEquals(List.of((long) count), ids(stored.getAsJsonArray("groups")));
        assertEquals(List.of(1L), ids(stored.getAsJsonArray("people")));
        assertEquals("Staff meeting", firstListed(activity).getSubject());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge")
    public void padPermissionsDialogPostsToTheUnitsAndChosenPeople() throws Exception {
        FragmentActivity activity = threadList();
        // On the pad layout the composer is a DialogFragment tagged post_dialog, not a fragment
        // stacked on the list.
        DialogFragment composer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("post_dialog");
        compose(activity, composer.requireView(), "Pad post", file("pad.png", 500));
        composer.requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();

        // Private by default, every unit selected; one person is picked.
        DialogFragment permissions = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("post_permission_dialog");
        View view = permissions.requireView();
        // Private is the default here, so the people row shows without choosing anything.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_people).getVisibility());
        view.findViewById(R.id.layout_people).performClick();
        runner.settle();
        View people = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_people_dialog")).requireView();
        // Picking row 1 stores person id 2. Units are left as they were, so all three ids, 1, 2
        // and 3, are stored.
        row(people.findViewById(R.id.recyclerview), 1).performClick();
        people.findViewById(R.id.tv_finish).performClick();
        runner.settle();
        view.findViewById(R.id.tv_finish).performClick();
        runner.settle();

        // Finishing the permission dialog also dismisses the composer dialog and posts the thread
        // with its one file.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("post_dialog"));
        JsonObject stored = storedThread("Pad post");
        assertEquals(List.of(1L, 2L, 3L), ids(stored.getAsJsonArray("groups")));
        assertEquals(List.of(2L), ids(stored.getAsJsonArray("people")));
        assertEquals(1, stored.getAsJsonObject("message").getAsJsonArray("files").size());
        assertEquals("Pad post", firstListed(activity).getSubject());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge")
    public void padPermissionsDialogOutlivesARotationAndStillPosts() throws Exception {
        FragmentActivity activity = threadList();
        DialogFragment composer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("post_dialog");
        compose(activity, composer.requireView(), "Turned", file("turned.png", 50));
        composer.requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        // recreate rebuilds the activity, and settle hands back the new instance. Its fragment
        // manager must have restored the permission dialog with the composed file still attached,
        // because finishing it still posts that file.
        activity.recreate();
        activity = (FragmentActivity) runner.settle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("post_permission_dialog"))
                .requireView().findViewById(R.id.tv_finish).performClick();
        runner.settle();
        assertEquals(1, storedThread("Turned").getAsJsonObject("message").getAsJsonArray("files").size());
    }

    @Test
    public void withoutConnectionThePostIsRefused() throws Exception {
        FragmentActivity activity = threadList();
        compose(activity, top(activity, PostArticleFragment.class).requireView(), "Offline", file("a.png", 10));
        top(activity, PostArticleFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        // The network is removed only after reaching the permission screen, so the refusal comes
        // from the post step. The screen stays, no progress is reported and nothing is stored.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        top(activity, PostArticleSelectFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.Message_please_connect_to_internet)));
        assertFalse(top(activity, PostArticleSelectFragment.class).isRemoving());
        assertTrue(progress.values.isEmpty());
        assertNull(storedThread("Offline"));
    }

    @Test
    public void uploadRefusedByTheServerFailsWithoutSuccess() throws Exception {
        FragmentActivity activity = threadList();
        compose(activity, top(activity, PostArticleFragment.class).requireView(), "Signed out", file("b.png", 2000));
        top(activity, PostArticleFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        // The login ends on the server before the post is sent.
        server.home.tokens.clear();
        // With the token withdrawn, the server rejects the post. The test expects the fail toast
        // without the success toast, a cleared wait flag and no stored thread.
        top(activity, PostArticleSelectFragment.class).requireView().findViewById(R.id.tv_next).performClick();
        runner.settle();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.message_fail)));
        assertFalse(ShadowToast.showedToast(context.getString(R.string.message_post_success)));
        assertFalse(UploadTask.upload_state_wait);
        assertNull(storedThread("Signed out"));
    }
}
