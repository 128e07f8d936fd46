/*
 * Shows a paged, filterable list of message threads for the host activity, with pull-to-refresh,
 * load-more, upload progress and an optional thread opened at start. onCreateView binds the views,
 * registers on the activity-scoped event bus and starts the first request. Every reload goes
 * through runListingAPI(url, isInit), whose success callback fills or replaces the HomeAdapter and
 * stores the next page URL for the load-more listener. Six search fields are shared by the search
 * dialog callback, the chip row built by setmScroll and the URL builder in runListingAPI().
 * Closing a chip clears its field, so the next rebuild of the URL drops it. onDestroyView cancels
 * the latest request and unregisters from the bus, pairing with the registration in onCreateView.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Parser.GetListingApiParser;
import com.sollerio.gtmccloud.message.base.BaseMainFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.CommentArticleDialogFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.PostPageDialogFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.SearchDialogFragment;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.orhanobut.hawk.Hawk;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * hostActivity and start() are inherited, since they are not declared here; the activity is cast
 * to MessageServiceActivity in several places, so hosting this fragment elsewhere throws
 * ClassCastException.
 */
public class HomeFragment extends BaseMainFragment {
    private static final String TAG = "Fragmentation";

    /**
     * Leaves threadId null, so onCreateView opens no thread.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The id travels as a string and is parsed with Integer.parseInt in onCreateView; a
     * non-numeric value is swallowed there and no thread opens.
     */
    public static HomeFragment newInstance(String thread_id) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("thread_id", thread_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These view fields are null until onCreateView binds them, so nothing that touches them may
     * run earlier.
     */
    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    FloatingActionButton floatingButton;

    LinearLayout bottomLayout;

    RelativeLayout mainLayout;

    NumberProgressBar progressBar;

    RelativeLayout uploadLayout;

    TextView progressText;

    ImageView backButton;

    ImageView searchButton;

    TextView no_data_text;

    /**
     * Its background comes from the activity's title_res in onCreateView.
     */
    public RelativeLayout topLayout;
    private boolean isUpload = false;
    /**
     * Created only on the first successful response, so it stays null until then; the bus handlers
     * wrap their work in try/catch partly for this case.
     */
    HomeAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds only the most recent request; each call to runListingAPI(url, isInit) replaces it, so
     * onDestroyView cancels just that one.
     */
    GetListingApiParser listingParser;
    /**
     * Null means the server reported no further page; the load-more listener then ends paging
     * instead of requesting.
     */
    String nextPageUrl;

    String threadId;

    // Search
    String searchKeyword;
    /**
     * The selected flag on each Permission is the filter itself: setmScroll, runListingAPI() and
     * the chip close buttons all read or change that same flag.
     */
    ArrayList<Permission> groupPermissions;
    ArrayList<Permission> peoplePermissions;
    /**
     * 0 means no status filter; any other value is sent as status= and used 1-based into
     * R.array.message_status, so 2 shows the second entry.
     */
    int statusFilter = 0;
    /**
     * Null or empty means the date bound is not set; both dates are appended to the URL as they
     * stand.
     */
    String startDate;
    String endDate;
    /**
     * Recreated on every search, so it only ever points at the current chip row.
     */
    HorizontalScrollView m_scroll;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets get centred side padding; phones keep the layout's own padding.
        if(StaticMethodPack.isPad(getActivity())){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The narrow side of the screen fixes one content width for both orientations: for
            // 1000x1600, minWidth is 1000, padding 100 and contentWidth 800.
            int minWidth = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
            int minPaddingWidth = minWidth/10;
            int contentWidth = minWidth-(minPaddingWidth*2);

            // In landscape at 1600x1000 each side gets (1600-800)/2 = 400, keeping the list 800
            // wide and centred.
            if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
                //横屏
                recyclerView.setPadding((displayMetrics.widthPixels-contentWidth)/2,0,(displayMetrics.widthPixels-contentWidth)/2,0);
            }else{
                // In portrait the width is the narrow side, so minPaddingWidth equals
                // (width-contentWidth)/2 and the result matches the landscape branch.
                recyclerView.setPadding(minPaddingWidth,0,minPaddingWidth,0);
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null) {
            // Stored for onCreateView, which opens this thread once the list view exists.
            threadId = args.getString("thread_id");
        }

        String userId = Hawk.get("userid", "");
        // With no stored user id the fragment shows the no-permissions message and closes the host
        // activity.
        if (userId.equals("")){
            T.showLong(
                    hostActivity,
                    getString(R.string.message_no_permissions)
            );

            hostActivity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_home, container, false);

        // Must pair with the unregister in onDestroyView; a view created twice without it would
        // register the same subscriber twice.
        EventBusActivityScope.getDefault(hostActivity).register(this);
        ((MessageServiceActivity) hostActivity).setFragmentAnimator(new DefaultHorizontalAnimator());

        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        floatingButton = view.findViewById(R.id.fab);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        topLayout = view.findViewById(R.id.title_layout);
        mainLayout = view.findViewById(R.id.main_layout);
        progressBar = view.findViewById(R.id.progress);
        uploadLayout = view.findViewById(R.id.upload_layout);
        progressText = view.findViewById(R.id.progress_text);
        backButton = view.findViewById(R.id.bt_back);
        searchButton = view.findViewById(R.id.ic_search);
        no_data_text = view.findViewById(R.id.no_data_text);

        // Binding has to finish before this line and before setupRecyclerView and the first
        // request, because their callbacks touch these views.
        topLayout.setBackgroundResource(((MessageServiceActivity)getActivity()).title_res);

        setupRecyclerView();
        String lang = "";

        String now_unit_lang = Hawk.get("now_unit_lang", "");

        // Any value other than "tw", including the empty default, selects "en", the same rule
        // runListingAPI() uses.
        if (!now_unit_lang.equals("tw")) {
            lang="en";
        }else {
            lang="tw";
        }

        String data_url = lang+"/threads?token="+Hawk.get("token");


        // The first load carries no filters, since the search fields are all unset at this point;
        // isInit is true so the result fills the list.
        runListingAPI(data_url, true);

        if(StaticMethodPack.isPad(getActivity())){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int minWidth = Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels);
            int minPaddingWidth = minWidth/10;
            int contentWidth = minWidth-(minPaddingWidth*2);
            // Uses the current width, so in portrait this equals minPaddingWidth and in landscape
            // it centres the content as onConfigurationChanged does.
            recyclerView.setPadding((displayMetrics.widthPixels-contentWidth)/2,0,(displayMetrics.widthPixels-contentWidth)/2,0);
        }

        // Opens the thread passed to newInstance(String) straight away, over the list that is
        // still loading.
        if (threadId!=null){
            try {
                if(StaticMethodPack.isPad(getActivity())){
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Removing any earlier "dialog" fragment keeps just one open, and the back
                    // stack entry lets Back dismiss the new one.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null)
                        ft.remove(prev);
                    ft.addToBackStack(null);

                    CommentArticleDialogFragment commentArticleDialogFragment = new CommentArticleDialogFragment(Integer.parseInt(threadId));
                    commentArticleDialogFragment.show(ft, "dialog");
                }
                else {
                    // Phones push a full fragment instead of a dialog.
                    start(CommentArticleFragment.newInstance(Integer.parseInt(threadId)));
                }
            } catch (Exception e) { }
        }

        // Runs last so the listeners only ever see bound views.
        setOnclick();
        return view;
    }
    /**
     * Adds one removable chip for a filter value. Closing it clears that filter, drops the chip
     * and reloads the listing. type must be one of "subject", "group", "status", "people",
     * "startDate" or "endDate". Any other type builds a chip whose close button does nothing.
     */
    private void setSearchItem(LinearLayout layout,String item,String type){
        CardView cardView = new CardView(getActivity());

        // The chip is 160x50 dp with a 100 dp minimum width; margins and padding in this method
        // are raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UtilTool.getDP(getActivity(),160),UtilTool.getDP(getActivity(),50));
        cardView.setMinimumWidth(UtilTool.getDP(getActivity(),100));
        layoutParams.setMargins(8,4,8,4);

        cardView.setLayoutParams(layoutParams);
        cardView.setCardElevation(12);
        cardView.setUseCompatPadding(true);
        cardView.setRadius(10);
        layout.addView(cardView);

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        cardView.addView(relativeLayout);
        relativeLayout.setPadding(4,4,4,4);
        relativeLayout.setBackgroundColor(Color.WHITE);

        ImageView closeView = new ImageView(getActivity());
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getActivity(),30),UtilTool.getDP(getActivity(),30));
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeView.setLayoutParams(imageViewParams);
        closeView.setImageResource(R.drawable.ic_message_close2);
        closeView.setPadding(14,14,14,14);
        relativeLayout.addView(closeView);

        TextView textView = new TextView(getActivity());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.LEFT_OF,closeView.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(textParams);
        textView.setText(item);
        textView.setTextSize(14);
        textView.setTextColor(0xff2b2b2b);
        textView.setGravity(Gravity.CENTER);
        // The 34 dp right padding keeps centred text clear of the 30 dp close icon pinned to the
        // right edge.
        textView.setPadding(0,0,UtilTool.getDP(getActivity(),34),0);
        relativeLayout.addView(textView);

        // Each branch clears its own field before reloading, because runListingAPI() rebuilds the
        // whole URL from those fields.
        closeView.setOnClickListener(v->{
            if(type.equals("subject")){
                searchKeyword="";
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            } else if(type.equals("group")){
                if(groupPermissions!=null){
                    for(Permission permission:groupPermissions){
                        // Matching is by displayed name, so every permission sharing this chip's
                        // name is deselected.
                        if(permission.getName().equals(textView.getText().toString())){
                            permission.setSelect(false);
                        }
                    }
                }
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            } else if(type.equals("people")){
                if(peoplePermissions!=null){
                    for(Permission permission:peoplePermissions){
                        if(permission.getName().equals(textView.getText().toString())){
                            permission.setSelect(false);
                        }
                    }
                }
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            } else if(type.equals("status")){
                // Resetting to 0 removes the status parameter from the next URL.
                statusFilter=0;
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            } else if(type.equals("startDate")){
                startDate="";
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            } else if(type.equals("endDate")){
                endDate="";
                layout.removeView(cardView);
                refreshLayout.setRefreshing(true);
                runListingAPI();
            }
        });

    }

    /**
     * Rebuilds the chip row from the current filter fields, in the order subject, groups, status,
     * people, start date, end date.
     */
    private void setmScroll(){
        m_scroll = new HorizontalScrollView(getActivity());
        // Index 0 holds the chip row added by an earlier search; it is removed only when the
        // layout has more than one child, then the new row takes index 0.
        if(bottomLayout.getChildCount()>1) {
            bottomLayout.removeViewAt(0);
        }
        bottomLayout.addView(m_scroll,0);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        m_scroll.addView(linearLayout);


        if(searchKeyword!=null&& !searchKeyword.equals("")){
            setSearchItem(linearLayout,searchKeyword,"subject");
        }
        if(groupPermissions!=null){
            for(Permission permission:groupPermissions){
                if(permission.isSelect()){
                    setSearchItem(linearLayout,permission.getName(),"group");
                }
            }

        }
        if(statusFilter !=0){
            // statusFilter is 1-based, so subtracting 1 gives the array index; 3 shows the third
            // status name.
            setSearchItem(linearLayout,
                    getActivity().getResources().getStringArray(R.array.message_status)[statusFilter-1]
                    ,"status");
        }
        if(peoplePermissions!=null){
            for(Permission permission:peoplePermissions){
                if(permission.isSelect()){
                    setSearchItem(linearLayout,permission.getName(),"people");
                }
            }
        }

        if(startDate!=null && !startDate.equals("")){
            setSearchItem(linearLayout,startDate,"startDate");
        }
        if(endDate!=null && !endDate.equals("")){
            setSearchItem(linearLayout,endDate,"endDate");
        }
    }

    private void setOnclick(){
        // Tablets show the post screen as a dialog tagged "post_dialog", removing any earlier one
        // first; phones push PostArticleFragment with an empty argument.
        floatingButton.setOnClickListener(v->{
            if(StaticMethodPack.isPad(getActivity())){
                androidx.fragment.app.FragmentTransaction ft =hostActivity.getSupportFragmentManager().beginTransaction();
                androidx.fragment.app.Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("post_dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                PostPageDialogFragment postPageDialogFragment = new PostPageDialogFragment();
                postPageDialogFragment.show(ft,"post_dialog");
            }
            else {
                start(PostArticleFragment.newInstance(""));
            }
        });

        searchButton.setOnClickListener(v->{
            androidx.fragment.app.FragmentTransaction ft =hostActivity.getSupportFragmentManager().beginTransaction();
            androidx.fragment.app.Fragment prev = hostActivity.getSupportFragmentManager().findFragmentByTag("search_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            // The dialog starts from the current filters, so reopening it shows what is already
            // applied.
            SearchDialogFragment searchDialogFragment = new SearchDialogFragment(searchKeyword,groupPermissions,peoplePermissions,startDate,endDate,statusFilter);
            searchDialogFragment.setCancelable(true);
            searchDialogFragment.show(ft,"search_dialog");
            // The callback's parameters shadow the fields, hence the this. prefix; all six are
            // replaced together, then the list reloads and the chips are rebuilt to match.
            searchDialogFragment.setCallBackListener((searchKeyword, groupPermissions, peoplePermissions, startDate, endDate, statusFilter) -> {
                this.searchKeyword=searchKeyword;
                this.groupPermissions=groupPermissions;
                this.peoplePermissions=peoplePermissions;
                this.statusFilter = statusFilter;
                this.startDate=startDate;
                this.endDate=endDate;
                refreshLayout.setRefreshing(true);
                runListingAPI();
                setmScroll();
            });
        });

        backButton.setOnClickListener(v->{
            // Goes through the activity's back handling, which can reach onBackPressedSupport and
            // close a full-screen video first.
            hostActivity.onBackPressed();
        });
    }

    private void setupRecyclerView(){
        layoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Recomputed on every scroll event from the layout manager, so they always describe
            // the rows visible now.
            int    firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // A negative play position means no row is playing, so the release check is
                // skipped.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();

                    // Release the playing video once its item scrolls out of view
                    if (GSYVideoManager.instance().getPlayTag().equals("FileViewPagerAdapter")) {
                        // The video is released only if its row is outside the visible range and
                        // the player is not full screen.
                        if ((position < firstVisibleItem || position > lastVisibleItem)){
                            if(!GSYVideoManager.isFullState(getActivity())) {
                                GSYVideoManager.releaseAllVideos();
                                // Rebinds all rows after the release.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });


        refreshLayout.setColorSchemeColors(Color.rgb(47,223,189));

        // Shows the spinner for the first load started in onCreateView; the success and fail
        // callbacks turn it off.
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(()->{
            // Pull-to-refresh reloads from page one with the current filters.
            runListingAPI();
        });
    }

    /**
     * Rebuilds the listing URL from the current search filters and reloads from the first page.
     * The language prefix is "tw" or "en", picked as in onCreateView. Each
     * selected group or author adds its own repeated parameter, for example
     * "tw/threads?token=T&group=3&group=7&status=2". Values are appended as they stand, without
     * encoding.
     */
    public void runListingAPI(){
        String data_url = (Hawk.get("now_unit_lang", "").equals("tw") ? "tw" : "en")+"/threads?token="+Hawk.get("token");
        if(searchKeyword!=null&&!searchKeyword.equals(""))
            data_url+="&search="+searchKeyword;
        if(groupPermissions!=null)
            for(Permission permission:groupPermissions){
                if(permission.isSelect()){
                    data_url+="&group="+permission.getId();
                }
            }
        if(peoplePermissions!=null)
            for(Permission permission:peoplePermissions){
                if(permission.isSelect()){
                    data_url+="&author="+permission.getId();
                }
            }
        if(statusFilter !=0){
            data_url+="&status="+statusFilter;
        }
        if(startDate!=null&&!startDate.equals("")){
            data_url+="&start="+startDate;
        }

        if(endDate!=null&& !endDate.equals("")){
            data_url+="&end="+endDate;
        }

        // isInit true replaces the list instead of appending a page.
        runListingAPI(data_url, true);
    }

    @Override
    public boolean onBackPressedSupport() {
        // A full-screen video consumes Back by leaving full screen; only otherwise does the normal
        // back handling run.
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so its callback does not update views that no longer exist.
        listingParser.cancel();
        EventBusActivityScope.getDefault(hostActivity).unregister(this);
    }

    /**
     * Runs on the main thread despite its name; on a finished post it brings back the add button,
     * hides the upload bar and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PostDataSuccessEvent event) {
        isUpload = false;
        floatingButton.show();
        uploadLayout.setVisibility(View.INVISIBLE);
        T.showShort(getActivity(), getResources().getString(R.string.message_post_success));
        runListingAPI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(UploadFileProcessEvent event) {
        floatingButton.hide();
        isUpload = true;
        uploadLayout.setVisibility(View.VISIBLE);
        // 100 means the transfer is done and the server is processing, so the bar hides and
        // processing text shows; 40 would show the bar at 40 with upload text.
        if (event.process == 100) {
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setText(getResources().getString(R.string.message_post_process));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(event.process);
            progressText.setText(getResources().getString(R.string.message_post_upload));
        }
    }

    /**
     * Removes the first row whose id matches; the catch also covers adapter being null before the
     * first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeDeletePostEvent event) {
        try {
            List<DataItem> datas = adapter.getData();

            for (int i=0; i<datas.size(); i++) {
                DataItem data = datas.get(i);

                // Ids are compared with ==, which compares values only if both are primitive
                // numbers.
                if (data.getId()==event.thread_id) {
                    adapter.remove(i);
                    break;
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Updates the row's status in place and rebinds just that row instead of reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeChangeStatusEvent event) {
        try {
            List<DataItem> datas = adapter.getData();

            for (int i=0; i<datas.size(); i++) {
                DataItem data = datas.get(i);

                if (data.getId()==event.thread_id) {
                    data.setStatusId(event.status_id);
                    adapter.setData(i, data);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static upload_state_wait flag restores the processing state when the user returns
        // while an upload is still being handled.
        if(UploadTask.upload_state_wait){
            isUpload = true;
            floatingButton.hide();
            uploadLayout.setVisibility(View.VISIBLE);
            progressText.setText(getResources().getString(R.string.message_post_process));
            progressBar.setVisibility(View.INVISIBLE);
        }else {
            uploadLayout.setVisibility(View.INVISIBLE);
            floatingButton.show();
        }
    }

    /**
     * With isInit true the result replaces the list; false appends it as a load-more page and
     * updates the load-more state.
     */
    private void runListingAPI(String url, boolean isInit){
        listingParser = new GetListingApiParser(getActivity(), url, new GetListingApiParser.RequestCallBack() {
            @Override
            public void success(Threads bean) {

                // Ends early if the fragment has left its activity before the response arrives.
                if (getActivity()==null) return;

                // Every page replaces the stored next URL, so load-more never loads a page again
                // and a new search never loads an old next page.
                nextPageUrl = bean.getNextPageUrl();

                if (refreshLayout != null) refreshLayout.setRefreshing(false);

                // An empty or missing page shows the no-data text; on load-more this runs again
                // below with the same outcome.
                if (bean.getData()!=null && bean.getData().size()!=0) {
                    no_data_text.setVisibility(View.INVISIBLE);
                } else {
                    no_data_text.setVisibility(View.VISIBLE);
                }

                // The first success creates the adapter and load-more listener once; later calls
                // only change its data.
                if (adapter==null) {
                    adapter = new HomeAdapter(bean.getData(), HomeFragment.this, layoutManager);
                    if (recyclerView!=null) {
                        recyclerView.setAdapter(adapter);
                    }

                    // The listener reads nextPageUrl at the moment it fires, so it always requests
                    // the page after the most recent response.
                    adapter.setOnLoadMoreListener(() -> {

                        if (nextPageUrl!=null) {
                            runListingOnFragment(HomeFragment.this, nextPageUrl, false);
                        } else {
                            // Posted to the view so the adapter updates after the current layout
                            // pass rather than inside the scroll callback.
                            recyclerView.post(() -> adapter.loadMoreEnd());
                        }
                    });
                } else {
                    // Only the load-more listener passes false; refreshes, searches and chip
                    // removals all pass true.
                    if (isInit) {
                        adapter.setNewData(bean.getData());
                    } else {
                        // 加载更多的处理
                        if (bean.getData()!=null && bean.getData().size()!=0) {
                            no_data_text.setVisibility(View.INVISIBLE);
                        } else {
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        adapter.addData(bean.getData());
                        // A null next URL marks the last page, so load-more stops; otherwise it is
                        // re-armed for the next page.
                        if (bean.getNextPageUrl()==null) {
                            recyclerView.post(() -> adapter.loadMoreEnd());
                        } else {
                            recyclerView.post(() -> adapter.loadMoreComplete());
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // Any failure turns off the spinner, shows the no-permissions message and closes
                // the host activity.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);

                try {
                    T.showLong(
                            hostActivity,
                            getString(R.string.message_no_permissions)
                    );

                    hostActivity.finish();
                } catch (Exception e) {}

            }
        });

        // Starts the request; the callbacks above fire when it completes.
        listingParser.run();
    }

    /**
     * Forwards to the private runListingAPI(url, isInit); the load-more listener calls it with
     * isInit false.
     */
    static void runListingOnFragment(HomeFragment fragment, String url, boolean isInit) {
        fragment.runListingAPI(url, isInit);
    }
}
