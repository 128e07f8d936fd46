/*
 * Second step of posting: keeps the subject, message and file paths, lets the user choose public
 * or private, and for private opens PostArticleSelectContentFragment to edit the group list (code
 * 100) or the people list (code 101). onCreate starts GetCreateApiParser, whose success builds
 * peoplePermissions from users in non-public groups. initDelayView, run after the enter animation,
 * wires the public/private rows and fills groupPermissions from the local unit table with every
 * unit selected. onFragmentResult swaps in the edited list and rewrites its summary line. Next
 * posts an UploadFileEvent on EventBus and pops back to HomeFragment.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class PostArticleSelectFragment extends BaseSwipeBackFragment {

    /**
     * Read from the arguments in onCreate and passed unchanged into UploadFileEvent.
     */
    private String subject;
    private String message;
    private ArrayList<String> pathArray;


    SpinKitView loadingView;

    private GetCreateApiParser getCreateApiParser;

    private RelativeLayout layout_public;
    private RelativeLayout layout_private;
    private TextView tv_title_public;
    private TextView tv_title_private;
    private TextView tv_content_public;
    private TextView tv_content_private;
    private SmoothCheckBox checkBox_public;
    private SmoothCheckBox checkBox_private;

    private RelativeLayout layout_group;
    private RelativeLayout layout_people;
    private TextView tv_title_group;
    private TextView tv_title_people;
    private TextView tv_content_group;
    private TextView tv_content_people;
    private ImageView ic_group;
    private ImageView ic_people;

    private StateButton backButton;
    private StateButton nextButton;

    /**
     * Sent to the content fragment, where 100 selects group mode, and compared in onFragmentResult
     * to know which list came back.
     */
    int groupRequestCode = 100;
    int peopleRequestCode = 101;
    ArrayList pendingList = new ArrayList<>();

    /**
     * Set only in onSuccess; decides whether choosing private shows the group and people rows or
     * the loading spinner.
     */
    private boolean isCreateApiSuccess = false;

    /**
     * Filled from the unit table in initDelayView, replaced by the content fragment's result, and
     * sent with the upload event.
     */
    ArrayList<Permission> groupPermissions = new ArrayList<>();
    /**
     * Filled by the API success callback, replaced by the content fragment's result, and sent with
     * the upload event.
     */
    ArrayList<Permission> peoplePermissions = new ArrayList<>();

    private void initDelayView() {
        tv_title_public.setText(getResources().getString(R.string.message_post_permission_public));
        tv_content_public.setText(getResources().getString(R.string.message_post_permission_public_content));
        tv_title_private.setText(getResources().getString(R.string.message_post_permission_private));
        tv_content_private.setText(getResources().getString(R.string.message_post_permission_private_content));
        // Checkbox taps are disabled so the choice only changes through the row clicks below.
        checkBox_public.setClickable(false);
        checkBox_private.setClickable(false);

        tv_title_group.setText(getResources().getString(R.string.message_post_permission_private_group));
        tv_title_people.setText(getResources().getString(R.string.message_post_permission_private_people));
        tv_content_group.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        tv_content_people.setText(getResources().getString(R.string.message_post_permission_private_no_select));

        ic_group.setImageResource(R.drawable.ic_message_man_user);
        ic_people.setImageResource(R.drawable.ic_message_multiple_users_silhouette);

        layout_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks public, unchecks private, and leaves only the private row clickable, so
                // tapping the already chosen row does nothing.
                checkBox_public.setChecked(true, true);
                checkBox_private.setChecked(false);
                layout_public.setClickable(false);
                layout_private.setClickable(true);
                layout_public.setBackgroundColor(0x446495ED);
                layout_private.setBackgroundColor(0x00FFFFFF);
                // INVISIBLE rather than GONE keeps the layout space; before the data loads there
                // are no rows to hide, only the spinner.
                if (isCreateApiSuccess) {
                    layout_group.setVisibility(View.INVISIBLE);
                    layout_people.setVisibility(View.INVISIBLE);
                } else {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                checkBox_public.setClickable(false);
                checkBox_private.setClickable(false);
            }
        });

        layout_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox_private.setChecked(true, true);
                checkBox_public.setChecked(false);
                layout_private.setClickable(false);
                layout_public.setClickable(true);
                layout_public.setBackgroundColor(0x00FFFFFF);
                layout_private.setBackgroundColor(0x446495ED);

                // If the users have not loaded yet the spinner shows instead, and onSuccess
                // reveals the rows later if private is still checked.
                if (isCreateApiSuccess) {
                    layout_group.setVisibility(View.VISIBLE);
                    layout_people.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
                checkBox_public.setClickable(false);
                checkBox_private.setClickable(false);
            }
        });

        // Public starts checked, so the upload is public unless the private row is tapped.
        checkBox_public.setChecked(true);
        layout_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list; the edited copy that comes back replaces it in
                // onFragmentResult.
                startForResult(PostArticleSelectContentFragment.newInstance(groupRequestCode, groupPermissions), groupRequestCode);
            }
        });
        layout_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(PostArticleSelectContentFragment.newInstance(peopleRequestCode, peoplePermissions), peopleRequestCode);
            }
        });

        // Runs on every initDelayView call and appends to groupPermissions without clearing it
        // first.
        List<Table_Unit> unitList = DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll();
        // Every unit becomes a pre-selected Permission, so by default the group list covers all
        // units.
        for (Table_Unit unit : unitList) {
            Permission permission = new Permission(unit.getId(), unit.getTw_name(), false);
            permission.setSelect(true);
            groupPermissions.add(permission);
        }
        // Builds the summary from the selected entries: zero gives the no-select text, one gives
        // that entry's name, more gives the first name, the "and" text and the remaining count.
        // For example, units A, B and C all selected give count 3 and "A" followed by the "and"
        // text, " 2 " and the "thing" text.
        String summary = getResources().getString(R.string.message_post_permission_private_no_select);
        int count = 0;
        for (int i = 0; i < groupPermissions.size(); i++) {
            if (groupPermissions.get(i).isSelect()) {
                count++;
                if (summary.equals(getResources().getString(R.string.message_post_permission_private_no_select)))
                    summary = groupPermissions.get(i).getName();
            }
        }
        if (count > 1) {
            summary = summary + getResources().getString(R.string.message_post_permission_private_and) + " " + (count - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
        }
        tv_content_group.setText(summary);
    }

    /**
     * The three values go into the arguments and are read back in onCreate.
     */
    public static PostArticleSelectFragment newInstance(String subject, String message, ArrayList<String> pathArray) {
        Bundle args = new Bundle();
        PostArticleSelectFragment fragment = new PostArticleSelectFragment();
        args.putString("subject", subject);
        args.putString("message", message);
        args.putStringArrayList("pathArray", pathArray);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads groups and users once in onCreate; a failure says so and goes back to the post.
     */
    private void runCreateApi() {
        //取得所有群組和成員列表 CallBack
        getCreateApiParser = new GetCreateApiParser();
        getCreateApiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups, List<UsersItem> users) {
                // The callback may arrive after the fragment has left its activity; then the
                // result is dropped.
                if (getActivity() != null) {
                    // Keyed by user id, so a user in several private groups appears once, and
                    // entries come out in ascending id order; for example user 7 in two groups
                    // yields one Permission.
                    TreeMap<Integer, String> userMap = new TreeMap<Integer, String>();
                    for (GroupsItem item : groups) {
                        if (item.getAppPublic() == 0) {//非公開
                            for (UsersItem user : item.getUsers()) {
                                userMap.put(user.getId(), user.getName());
                            }
                        }
                    }

                    for (Map.Entry<Integer, String> entry : userMap.entrySet()) {
                        Permission permission = new Permission(entry.getKey(), entry.getValue(), false);
                        // People start unselected, unlike groups, so the people summary stays at
                        // the no-select text until the user edits it.
                        peoplePermissions.add(permission);
                    }


                    isCreateApiSuccess = true;
                    // The request starts in onCreate, before the views may exist, hence the null
                    // checks; if private is not checked yet, its click handler shows the rows
                    // later.
                    if (checkBox_private != null && checkBox_private.isChecked()) {
                        layout_group.setVisibility(View.VISIBLE);
                        layout_people.setVisibility(View.VISIBLE);
                    }

                    if (loadingView != null) {
                        loadingView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void failure() {
                if (getActivity() != null) {
                    // On failure the user is told and sent back to the previous screen, since the
                    // private lists cannot be offered.
                    com.sollerio.gtmccloud.widget.T.showShort(_mActivity, getResources().getString(R.string.message_fail));
                    _mActivity.onBackPressed();
                }
            }
        });

        getCreateApiParser.run();
    }

    private void setOnClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is posted and the screen stays open.
                if (!StaticMethodPack.isNetworkConnecting(_mActivity)) {
                    com.sollerio.gtmccloud.widget.T.showShort(_mActivity.getApplicationContext(), _mActivity.getText(R.string.Message_please_connect_to_internet));
                    return;
                }

                // This fragment does no uploading itself; it only posts the event and then pops
                // the stack back to HomeFragment.
                uploadFile(subject, message, pathArray, groupPermissions, peoplePermissions);
                popTo(HomeFragment.class, false);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields stay null and no API request is made.
        if (bundle != null) {
            subject = bundle.getString("subject");
            message = bundle.getString("message");
            pathArray = bundle.getStringArrayList("pathArray");
            runCreateApi();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_select_permission, container, false);

        loadingView = view.findViewById(R.id.iv_loading);

        layout_public = view.findViewById(R.id.layout_public);
        layout_private = view.findViewById(R.id.layout_private);
        // Both included rows reuse the same child ids, so each lookup is made inside its own row
        // layout.
        tv_title_public = layout_public.findViewById(R.id.tv_title);
        tv_title_private = layout_private.findViewById(R.id.tv_title);
        tv_content_public = layout_public.findViewById(R.id.tv_content);
        tv_content_private = layout_private.findViewById(R.id.tv_content);
        checkBox_public = layout_public.findViewById(R.id.checkbox);
        checkBox_private = layout_private.findViewById(R.id.checkbox);

        layout_group = view.findViewById(R.id.layout_group);
        layout_people = view.findViewById(R.id.layout_people);
        tv_title_group = layout_group.findViewById(R.id.tv_title);
        tv_title_people = layout_people.findViewById(R.id.tv_title);
        tv_content_group = layout_group.findViewById(R.id.tv_content);
        tv_content_people = layout_people.findViewById(R.id.tv_content);
        ic_group = layout_group.findViewById(R.id.icon);
        ic_people = layout_people.findViewById(R.id.icon);

        backButton = view.findViewById(R.id.tv_back);
        nextButton = view.findViewById(R.id.tv_next);

        setOnClick();

        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Deferred until the enter transition ends; fills the row texts, click handlers and the
        // default group list.
        initDelayView();
    }


    private void uploadFile(String subject, String message, ArrayList<String> array, ArrayList<Permission> groupPermissions, ArrayList<Permission> peoplePermissions) {
        // The public flag is read from the checkbox at tap time; both lists are sent even when the
        // post is public.
        UploadFileEvent uploadFileEvent = new UploadFileEvent(subject, message, array, groupPermissions, peoplePermissions, checkBox_public.isChecked());
        EventBus.getDefault().post(uploadFileEvent);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // The same summary rule as in initDelayView is applied to whichever list came back; a
        // non-OK result leaves both lists and texts unchanged.
        String summary = getResources().getString(R.string.message_post_permission_private_no_select);
        int count = 0;
        if (requestCode == groupRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the list reference, so the next visit to the group screen starts from
                // the edited selection.
                groupPermissions = data.getParcelableArrayList("DATA");
                if (groupPermissions != null) {
                    //計算人數
                    for (int i = 0; i < groupPermissions.size(); i++) {
                        if (groupPermissions.get(i).isSelect()) {
                            count++;
                            if (summary.equals(getResources().getString(R.string.message_post_permission_private_no_select)))
                                summary = groupPermissions.get(i).getName();
                        }
                    }
                    if (count > 1) {
                        summary = summary + getResources().getString(R.string.message_post_permission_private_and) + " " + (count - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
                    }
                    tv_content_group.setText(summary);
                }
            }
        } else if (requestCode == peopleRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the people list with the edited one, which later feeds both the next
                // edit and the upload event.
                peoplePermissions = data.getParcelableArrayList("DATA");
                if (peoplePermissions != null) {
                    //計算人數
                    for (int i = 0; i < peoplePermissions.size(); i++) {
                        if (peoplePermissions.get(i).isSelect()) {
                            count++;
                            if (summary.equals(getResources().getString(R.string.message_post_permission_private_no_select)))
                                summary = peoplePermissions.get(i).getName();
                        }
                    }
                    if (count > 1) {
                        summary = summary + getResources().getString(R.string.message_post_permission_private_and) + " " + (count - 1) + " " + getResources().getString(R.string.message_post_permission_private_thing);
                    }
                    tv_content_people.setText(summary);
                }
            }
        }
    }
}
