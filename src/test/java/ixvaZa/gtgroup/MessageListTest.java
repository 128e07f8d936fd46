/*
 * Drives the message service's thread list under Robolectric. Each test first puts login state
 * into the fake server's token map and into Hawk, then opens MessageServiceActivity either
 * directly or through the home screen. It lets the runner settle and checks the rows, paging,
 * refresh, search chips and bus events against the server's canned threads. The login has to be in
 * place before opening: the visitor test shows the service refuses at start when there is none.
 * The last test drives GetListingApiParser by hand to check its success and fail callbacks.
 */
package ixvaZa.gtgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Parser.GetListingApiParser;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixvaZa.gtgroup.Activity.MessageServiceActivity;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/** The message service's thread list, through MessageServiceActivity as the app starts it. */
public class MessageListTest extends AppTest {

    /**
     * Registers the token with the fake server and stores the same token and the user id, as a
     * string, in Hawk, so that client and server agree. For example, logIn(2) gives "token-2",
     * which is the token the parser test later writes into its query by hand.
     */
    private void logIn(long userId) {
        server.home.tokens.put("token-" + userId, userId);
        Hawk.put("token", "token-" + userId);
        Hawk.put("userid", "" + userId);
    }

    /**
     * Skips the home screen and starts the service with language en and a title. It then settles
     * so that pending work, such as the first listing, has run before the caller reads any views.
     */
    private Activity open() {
        Activity service = runner.start(new Intent(context, MessageServiceActivity.class)
                .putExtra("lang", "en").putExtra("title", "Messages"));
        runner.settle();
        return service;
    }

    private static RecyclerView list(Activity service) {
        return service.findViewById(R.id.recyclerview);
    }

    /**
     * Only rows that are laid out have a view holder, so asking for an off-screen position gives
     * null here and the test fails with a NullPointerException.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void threadButtonOpensTheThreadsTheMemberMaySee() {
        // The member route: user 2, terms agreed, then a tap on view 103 of the home activity. The
        // activity that settle returns after the tap must be the message service.
        logIn(2);
        termsAgreed();
        Activity home = runner.launch();
        home.findViewById(103).performClick();
        Activity service = runner.settle();
        assertTrue(service instanceof MessageServiceActivity);
        // The title bar must be drawn from the app module's gradient drawable, so this looks it up
        // in ixvaZa.gtgroup.R and not in the library's R.
        assertEquals(ixvaZa.gtgroup.R.drawable.gradient_title_background,
                shadowOf(service.findViewById(R.id.title_layout).getBackground()).getCreatedFromResId());
        RecyclerView list = list(service);
        // The first page (5) of the 7 threads of the 9 that the member may see, latest first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Roof leak in the warehouse", text(list, 0, R.id.tv_title));
        assertEquals("Max Member", text(list, 0, R.id.tv_name));
        assertEquals("Processing", text(list, 0, R.id.state));
        // The row's attachment pager names its first page after the attached file.
        assertEquals("leak.png", ((ViewPager) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pager))
                .getAdapter().getPageTitle(0));
        // The empty-state text stays hidden while the list has rows.
        assertEquals(View.INVISIBLE, service.findViewById(R.id.no_data_text).getVisibility());
        // A tap on a row opens its thread over the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row keeps the same activity and pushes a CommentArticleFragment into
        // fl_container, so the check is made in this activity's fragment manager.
        runner.settle();
        assertTrue(((FragmentActivity) service).getSupportFragmentManager().findFragmentById(R.id.fl_container)
                instanceof CommentArticleFragment);
    }

    @Test
    public void visitorIsToldAndTheServiceCloses() {
        // No logIn call here, so the service starts without a token. It must show the
        // no-permissions toast and finish itself.
        Activity service = open();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.message_no_permissions)));
        assertTrue(service.isFinishing());
    }

    @Test
    public void pullRefreshesAndScrollingLoadsPagesUntilTheLast() {
        logIn(1);
        // User 1 sees 8 threads. Setting per_page to 3 on the fake server before opening turns
        // them into three pages.
        server.message.data().addProperty("per_page", 3);
        Activity service = open();
        RecyclerView list = list(service);
        assertEquals(3, list.getAdapter().getItemCount());
        // The admin sees 8 threads: pages of 3, 3 and 2, each loaded when the list's end shows.
        for (int expected : new int[]{6, 8, 8}) {
            // Scrolling to the last loaded row asks for the next page: 3 becomes 6, then 6 becomes
            // 8. The third pass stays at 8 because the last page has nothing after it.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            runner.settle();
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        assertEquals("Welcome to the message service", text(list, 7, R.id.tv_title));

        // Giving the first stored thread a later updated_at makes it the newest one. After the
        // refresh it must head the list, which shows the refresh fetched again and did not reuse
        // the rows it held.
        server.message.data().getAsJsonArray("threads").get(0).getAsJsonObject().addProperty("updated_at", "2026-12-12 10:00:00");
        // The refresh listener is read by reflection and called directly, the same handler a pull
        // gesture would reach. The list drops back to a single page of 3.
        SwipeRefreshLayout refresh = service.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        runner.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Welcome to the message service", text(list, 0, R.id.tv_title));
        // The four recorded listing requests are the first page, the two scroll pages and the
        // refresh. The third scroll found no next page, so it made no request.
        assertFalse(refresh.isRefreshing());
        // Each load in the unit's language.
        assertEquals(Arrays.asList("en", "en", "en", "en"), server.message.listingLangs);
    }

    /**
     * Settles first so that a dialog fragment shown just before has been committed and can be
     * found by its tag. The cast is unchecked, so a fragment of the wrong type only fails where
     * the caller uses it.
     */
    private <T extends Fragment> T dialog(Activity activity, String tag) {
        runner.settle();
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Logs in as user 2, agrees to the terms and taps view 103 on the home activity. It returns
     * the activity that settle gives back after the tap.
     */
    private Activity openFromHome() {
        logIn(2);
        termsAgreed();
        runner.launch().findViewById(103).performClick();
        return runner.settle();
    }

    /**
     * Opens the search dialog, lets the caller fill its view, then taps search and settles so the
     * filtered listing is on screen when it returns.
     */
    private void search(Activity service, java.util.function.Consumer<View> fill) {
        service.findViewById(R.id.ic_search).performClick();
        View page = dialog(service, "search_dialog").requireView();
        fill.accept(page);
        page.findViewById(R.id.tv_search).performClick();
        runner.settle();
    }

    /**
     * The chips are the children of the first child of the first child of layout_bottom. This path
     * follows the layout nesting and must change with it.
     */
    private static ViewGroup chips(Activity service) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) service.findViewById(R.id.layout_bottom)).getChildAt(0);
        return (ViewGroup) strip.getChildAt(0);
    }

    /**
     * Inside a chip, the inner group holds the close view at index 0 and the label at index 1.
     */
    private static String chipText(ViewGroup chips, int i) {
        return ((TextView) ((ViewGroup) ((ViewGroup) chips.getChildAt(i)).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static void closeChip(ViewGroup chips, int i) {
        ((ViewGroup) ((ViewGroup) chips.getChildAt(i)).getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void searchFiltersNarrowTheListAndClosingAChipClearsItsFilter() {
        Activity service = openFromHome();
        RecyclerView list = list(service);
        search(service, page -> {
            ((EditText) page.findViewById(R.id.ed_search)).setText("er");
            // Each picker is opened from its field in the search page and confirmed with
            // tv_finish. Here the first group row and the second person row are chosen.
            page.findViewById(R.id.ed_group).performClick();
            View groups = dialog(service, "select_group_dialog").requireView();
            ((RecyclerView) groups.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
            groups.findViewById(R.id.tv_finish).performClick();
            page.findViewById(R.id.ed_people).performClick();
            View people = dialog(service, "select_people_dialog").requireView();
            ((RecyclerView) people.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
            people.findViewById(R.id.tv_finish).performClick();
            page.findViewById(R.id.ed_status).performClick();
            // Status item 4 is the one whose chip later reads Hold.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
            page.findViewById(R.id.ed_start_date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months count from 0, so month 10 is November and the date chip
            // reads 2026-11-15.
            picker.updateDate(2026, 10, 15);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runner.settle();
            // The group field shows the chosen group's name exactly as the fake server spells it.
            assertEquals("英文單位", ((TextView) page.findViewById(R.id.ed_group)).getText().toString());
        });
        // Head office's threads with "er", on hold, since 15 November, by Max: none.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, service.findViewById(R.id.no_data_text).getVisibility());
        ViewGroup chips = chips(service);
        // The five chips are keyword, group, status, person and date. Only the group chip's label
        // goes unchecked.
        assertEquals(5, chips.getChildCount());
        assertEquals("er", chipText(chips, 0));
        assertEquals("Hold", chipText(chips, 2));
        assertEquals("Max Member", chipText(chips, 3));
        assertEquals("2026-11-15", chipText(chips, 4));

        // Without Max: the printer; without the status: the roof leak too; without the group:
        // the holiday hours too; without the day: the welcome thread too.
        int[] rows = {1, 2, 3, 4};
        // Closing a chip shifts the later ones left. Person at index 3 goes first, leaving
        // keyword, group, status, date. Then status at 2, then group at 1, then date, now at 1.
        // Only the keyword chip is left.
        int[] chip = {3, 2, 1, 1};
        for (int i = 0; i < 4; i++) {
            closeChip(chips, chip[i]);
            runner.settle();
            assertEquals(rows[i], list.getAdapter().getItemCount());
        }
        assertEquals(1, chips.getChildCount());
    }

    @Test
    public void aSearchAfterTheLastPageShowsOnlyItsMatches() {
        // User 2 opens the service directly. Scrolling to row 4 loads the second page, 7 rows in
        // all, so the single match below proves the search replaces the loaded pages instead of
        // adding to them.
        logIn(2);
        Activity service = open();
        RecyclerView list = list(service);
        list.scrollToPosition(4);
        runner.settle();
        assertEquals(7, list.getAdapter().getItemCount());
        search(service, page -> ((EditText) page.findViewById(R.id.ed_search)).setText("warehouse"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsFollowThreadsDeletedOrChangedElsewhere() {
        logIn(2);
        Activity service = open();
        RecyclerView list = list(service);
        // Both events are posted on the bus scoped to this activity. After the status event the
        // first row reads Resolved.
        EventBusActivityScope.getDefault(service).post(new HomeChangeStatusEvent(2, 4));
        runner.settle();
        assertEquals("Resolved", text(list, 0, R.id.state));
        // The delete event for id 2 takes out the first row. That leaves 4 of the 5 rows and moves
        // Holiday opening hours to the top.
        EventBusActivityScope.getDefault(service).post(new HomeDeletePostEvent(2));
        runner.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Holiday opening hours", text(list, 0, R.id.tv_title));
    }

    @Test
    public void backLeavesTheService() {
        logIn(2);
        Activity service = open();
        // The back button must finish the service.
        service.findViewById(R.id.bt_back).performClick();
        assertTrue(service.isFinishing());
    }

    @Test
    public void listingParserReportsPagesAndFailures() {
        logIn(2);
        // A bare Activity is enough to host the parser. The request path, with the token in its
        // query, is written by hand and does not go through the service's views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        GetListingApiParser.RequestCallBack callBack = new GetListingApiParser.RequestCallBack() {
            @Override
            public void success(Threads threads) {
                results.add(threads);
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        };
        new GetListingApiParser(activity, "en/threads?token=token-2&status=2", callBack).run();
        runner.settle();
        Threads threads = (Threads) results.get(0);
        // Filtering with status=2 leaves user 2 with 2 threads on one page, so there is no
        // next-page URL.
        assertEquals(2, threads.getData().size());
        assertNull(threads.getNextPageUrl());
        // An unknown token and then a stopped server each call fail instead of throwing. Results
        // keep the order of the calls, as the final list comparison checks.
        new GetListingApiParser(activity, "en/threads?token=unknown", callBack).run();
        runner.settle();
        server.stop();
        new GetListingApiParser(activity, "en/threads?token=token-2", callBack).run();
        runner.settle();
        assertEquals(Arrays.asList(threads, "fail", "fail"), results);
    }
}
