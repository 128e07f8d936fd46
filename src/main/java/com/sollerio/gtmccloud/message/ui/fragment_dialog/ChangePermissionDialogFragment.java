/*
 * Lets the user make a target public or private and, when it is private, choose which groups and
 * people may see it, then posts the change. onCreate builds an unselected group list from the
 * local unit table and starts a request for groups with their users. That request's success fills
 * the people list and then starts the comment request, whose group and user ids mark the current
 * selections and reveal the private rows. Tapping the group or people row opens a child picker
 * whose result replaces that list. Finish hides the dialog and posts both full lists with the
 * public flag, then dismisses on success or shows the dialog again on failure.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangePermissionApiParser;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The constructor taking the target id keeps it in the arguments, and the no-argument one lets the
 * system recreate the fragment; this annotation silences the lint check on the other constructor.
 */
@SuppressLint("ValidFragment")
public class ChangePermissionDialogFragment extends DialogFragment {

    private RelativeLayout layout_public, layout_private;
    private TextView tv_content_public, tv_title_public, tv_title_private, tv_content_private, tv_title_group, tv_title_people, tv_content_group, tv_content_people;
    private SmoothCheckBox checkBox_public, checkBox_private;

    private RelativeLayout layout_group, layout_people;

    /**
     * Spinner shown in place of the group and people rows while private is chosen and the lists
     * are still loading.
     */
    SpinKitView loadingView;
    StateButton backButton,finishButton;

    /**
     * Raw lists of Permission entries, one per known group or person, each with its own select
     * flag. The whole list, not only the selected entries, goes to the pickers and to the post
     * request.
     */
    ArrayList selectedGroups = new ArrayList();
    ArrayList selectedPeople = new ArrayList();
    int targetId;
    private ImageView ic_group, ic_people;

    private GetCommentApiParser commentApiParser;
    private GetCreateApiParser getCreateApiParser;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
        // Relies on the arguments set by the int constructor; if the key is absent, getInt gives
        // 0.
        targetId = getArguments().getInt("target_id");

        // Every unit row becomes one group entry, all unselected; the comment request sets the
        // flags later. An empty table leaves the group list empty.
        List<Table_Unit> groups = DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll();
        for (Table_Unit g: groups) {
            selectedGroups.add(new Permission(g.getId().longValue(), g.getTw_name(), false));
        }

        // Started in onCreate, so the request is under way before any view exists; the comment
        // callback null-checks checkBox_private and loadingView before using them.
        runCreateApi();
    }

    public ChangePermissionDialogFragment() {
    }

    /**
     * The target id is kept in the fragment arguments, and onCreate reads it. It is sent to both
     * the comment API and the change-permission API.
     */
    public ChangePermissionDialogFragment(int target_id){
        Bundle args = new Bundle();
        args.putInt("target_id", target_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog_select_permission, container, false);

        // A fully transparent window background, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only keeps the down event from also dismissing; returning
                // true consumes the back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    dismiss();
                    return true;
                }
                else
                    return false;

            }
        });

        loadingView = view.findViewById(R.id.iv_loading);
        backButton = view.findViewById(R.id.tv_back);
        finishButton = view.findViewById(R.id.tv_finish);


        layout_public = view.findViewById(R.id.layout_public);
        layout_private = view.findViewById(R.id.layout_private);


        // Both rows reuse the same item layout, so each child is looked up inside its own row; a
        // lookup from the root view would return the first match only.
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

        initDelayView();
        setOnClick();

        // Private starts chosen. This runs after initDelayView, so it overrides the
        // checkBox_public.setChecked(true) made there. The chosen row becomes unclickable and gets
        // the partly transparent 0x446495ED highlight, while the other row stays clickable.
        checkBox_private.setChecked(true, true);
        checkBox_public.setChecked(false);
        layout_private.setClickable(false);
        layout_public.setClickable(true);
        layout_public.setBackgroundColor(0xFFFFFF);
        layout_private.setBackgroundColor(0x446495ED);
        // The boxes ignore taps, so only a row tap can change the choice, and that keeps exactly
        // one box checked.
        checkBox_public.setClickable(false);
        checkBox_private.setClickable(false);


        return view;
    }

    /**
     * Set only when the comment request succeeds, after both lists are filled and marked. Until
     * then, choosing private shows the spinner instead of the group and people rows.
     */
    private boolean isCreateApiSuccess = false;

    private void runCreateApi() {
        getCreateApiParser = new GetCreateApiParser();
        getCreateApiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> groups, List<UsersItem> users) {

                // The TreeMap removes users who appear in several groups and orders them by id.
                // For example, group X with users 5 and 2 and group Y with users 2 and 9 give
                // people entries 2, 5, 9. A repeated id keeps the name seen last.
                TreeMap<Integer,String> all_users = new TreeMap<Integer,String>();


                for(GroupsItem group : groups)
                {

                    for(UsersItem user : group.getUsers())
                    {

                        all_users.put(user.getId(), user.getName());
                    }
                }

                for (Map.Entry<Integer, String> entry : all_users.entrySet()) {

                    selectedPeople.add(new Permission(entry.getKey(),entry.getValue(),false));
                }
                // Chained here so the comment ids are matched only after the people list exists.
                invokeGetCommentApi("" + targetId);

            }

            @Override
            public void failure() {
                loadFailed();
            }
        });
        getCreateApiParser.run();
    }

    // A list that can't load is told as failed, and the dialog closes.
    private void loadFailed() {
        // getActivity() is null once the fragment is detached, and the toast and the resources
        // both need it.
        if (getActivity() == null)
            return;
        T.showShort(getActivity(), getActivity().getResources().getString(R.string.message_fail));
        dismiss();
    }

    private void runCommentApi(String target_id) {
        // The parser takes whatever getActivity() returns at this moment.
        commentApiParser = new GetCommentApiParser(getActivity(), target_id);
        commentApiParser.setCallBackListener(new GetCommentApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(CommentBean bean, List<Integer> groupsId, List<Integer> usersId) {
                if (getActivity() == null)
                    return;

                // Each returned id marks every entry with the same id, and ids that match no entry
                // are ignored. For example, ids 3 and 7 against groups 1, 3, 4 select only group
                // 3.
                for (int group_id : groupsId) {
                    for (Permission group: ((ArrayList<Permission>)selectedGroups)) {
                        if (group.getId() == group_id) {
                            group.setSelect(true);
                        }
                    }
                }

                for (int user_id : usersId) {
                    for (Permission user : ((ArrayList<Permission>)selectedPeople)) {
                        if (user.getId() == user_id) {
                            user.setSelect(true);
                        }
                    }
                }

                if (getActivity() == null)
                    return;
                refreshGroupText();
                refreshPeopleText();
                isCreateApiSuccess = true;
                // The rows become visible only if private is chosen when the response arrives;
                // otherwise the private row's click listener shows them later.
                if (checkBox_private != null) {
                    if (checkBox_private.isChecked()) {
                        layout_group.setVisibility(View.VISIBLE);
                        layout_people.setVisibility(View.VISIBLE);
                    }
                }

                if (loadingView != null)
                    loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure() {
                loadFailed();
            }

            @Override
            public void delete() {
                // Called when the target is gone. The toast and dismiss are skipped while the
                // activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    T.showShort(getActivity(), getActivity().getResources().getString(R.string.message_comment_alread_delete));
                    dismiss();
                }

            }
        });
        commentApiParser.run();
    }

    /**
     * Fills the shared row layouts with their titles, summaries and icons, then wires the row taps
     * that switch visibility and open the pickers.
     */
    private void initDelayView() {
        tv_title_public.setText(getResources().getString(R.string.message_post_permission_public));
        tv_content_public.setText(getResources().getString(R.string.message_post_permission_public_content));
        tv_title_private.setText(getResources().getString(R.string.message_post_permission_private));
        tv_content_private.setText(getResources().getString(R.string.message_post_permission_private_content));
        checkBox_public.setClickable(false);
        checkBox_private.setClickable(false);

        tv_title_group.setText(getResources().getString(R.string.message_post_permission_private_group));
        tv_title_people.setText(getResources().getString(R.string.message_post_permission_private_people));
        tv_content_group.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        tv_content_people.setText(getResources().getString(R.string.message_post_permission_private_no_select));
        ic_group.setImageResource(R.drawable.ic_message_man_user);
        ic_people.setImageResource(R.drawable.ic_message_multiple_users_silhouette);

        // Picking public mirrors the private handler. Once loaded, it hides the group and people
        // rows; before that, it hides the spinner, so nothing tied to loading shows under public.
        layout_public.setOnClickListener(view -> {
            checkBox_public.setChecked(true, true);
            checkBox_private.setChecked(false);
            layout_public.setClickable(false);
            layout_private.setClickable(true);
            layout_public.setBackgroundColor(0x446495ED);
            layout_private.setBackgroundColor(0xFFFFFF);
            if (isCreateApiSuccess) {
                layout_group.setVisibility(View.INVISIBLE);
                layout_people.setVisibility(View.INVISIBLE);

            } else {
                loadingView.setVisibility(View.INVISIBLE);
            }

            checkBox_public.setClickable(false);
            checkBox_private.setClickable(false);
        });

        // Before loading is done, the spinner stands in for the rows; after it, the rows
        // themselves are shown.
        layout_private.setOnClickListener(view -> {
            checkBox_private.setChecked(true, true);
            checkBox_public.setChecked(false);
            layout_private.setClickable(false);
            layout_public.setClickable(true);
            layout_public.setBackgroundColor(0xFFFFFF);
            layout_private.setBackgroundColor(0x446495ED);
            if (isCreateApiSuccess) {
                layout_group.setVisibility(View.VISIBLE);
                layout_people.setVisibility(View.VISIBLE);

            } else {
                loadingView.setVisibility(View.VISIBLE);
            }

            checkBox_public.setClickable(false);
            checkBox_private.setClickable(false);
        });

        // Overridden afterwards in onCreateView, which checks private instead.
        checkBox_public.setChecked(true);

        layout_group.setOnClickListener(view -> {
            // Any earlier picker with this tag is removed in the same transaction as the new one
            // is added, so a second tap replaces it rather than stacking another.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_group_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            SelectGroupDialogFragment dialogFragment = new SelectGroupDialogFragment(
                    selectedGroups
            );
            dialogFragment.show(ft, "select_group_dialog");
            // The result replaces selectedGroups with a new ArrayList holding its items, and then
            // the summary is rebuilt.
            dialogFragment.setCallBackListener(result -> {
                selectedGroups = new ArrayList();
                selectedGroups.addAll(result);
                refreshGroupText();
            });
        });

        layout_people.setOnClickListener(view -> {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("select_people_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            SelectPeopleDialogFragment dialogFragment = new SelectPeopleDialogFragment(
                    selectedPeople
            );
            dialogFragment.show(ft, "select_people_dialog");
            dialogFragment.setCallBackListener(result -> {
                selectedPeople = new ArrayList();
                selectedPeople.addAll(result);
                refreshPeopleText();
            });
        });
    }

    /**
     * Builds the group summary as the first selected name plus a count of the rest. With none
     * selected, the group title itself stays as the text.
     */
    private void refreshGroupText() {
        int total_select = 0;
        String show_text = getActivity().getResources().getString(R.string.message_post_permission_private_group);

        for (int i = 0; i < selectedGroups.size(); i++) {
            if (((Permission) selectedGroups.get(i)).isSelect()) {
                total_select++;

                // show_text still equal to the title means no name has been taken yet, so only the
                // first selected entry supplies the name.
                if (show_text.equals(getResources().getString(R.string.message_post_permission_private_group))) {
                    show_text = ((Permission) selectedGroups.get(i)).getName();
                }
            }
        }

        // For example, selected A, B and C give "A", then the "and" string, then " 2 ", then the
        // thing string; with one selection, only "A" shows.
        if (total_select > 1) {
            show_text = show_text +
                    getResources().getString(R.string.message_post_permission_private_and) + " " +
                    (total_select - 1) + " " +
                    getResources().getString(R.string.message_post_permission_private_thing);
        }

        tv_content_group.setText(show_text);
    }

    /**
     * Same rules as refreshGroupText, applied to the people list and the people title.
     */
    private void refreshPeopleText() {
        int total_select = 0;
        String show_text = getActivity().getResources().getString(R.string.message_post_permission_private_people);

        for (int i = 0; i < selectedPeople.size(); i++) {
            if (((Permission) selectedPeople.get(i)).isSelect()) {
                total_select++;

                if (show_text.equals(getResources().getString(R.string.message_post_permission_private_people))) {
                    show_text = ((Permission) selectedPeople.get(i)).getName();
                }
            }
        }

        if (total_select > 1) {
            show_text = show_text +
                    getResources().getString(R.string.message_post_permission_private_and) + " " +
                    (total_select - 1) + " " +
                    getResources().getString(R.string.message_post_permission_private_thing);
        }

        tv_content_people.setText(show_text);
    }

    private void invokeGetCommentApi(String target_id) {
        runCommentApi(target_id);
    }

    private void setOnClick() {
        backButton.setOnClickListener(view->{
            dismiss();
        });

        finishButton.setOnClickListener(view->{
            // Checked before hiding, so without a connection the dialog stays visible and only the
            // toast appears.
            if(!StaticMethodPack.isNetworkConnecting(getActivity()))
            {
                T.showShort(getActivity().getApplicationContext(),
                        getActivity().getText(R.string.Message_please_connect_to_internet));

                return;
            }

            // Hiding the decor view instead of dismissing keeps the fragment attached. The request
            // callbacks can then still reach getActivity() and dismiss it or show it again.
            hide();

            PromptDialog promptDialog = new PromptDialog(getActivity());
            promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
            promptDialog.showLoading(getActivity().getResources().getString(R.string.message_post_permission_change));

            // targetId is sent as a string. Both full lists with their flags go along with whether
            // public is checked, so the selections are sent even when public is chosen.
            PostChangePermissionApiParser parser = new PostChangePermissionApiParser(targetId + "",
                    selectedGroups,
                    selectedPeople,
                    checkBox_public.isChecked(),
                    new PostChangePermissionApiParser.RequestCallBack() {
                        @Override
                        public void success() {
                            if (getActivity() == null)
                                return;

                            if (promptDialog != null) {
                                promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_post_permission_success));
                                // The dialog closes only after success; until then it stays hidden
                                // but attached.
                                dismiss();
                            }
                        }

                        @Override
                        public void fail() {
                            if (getActivity() == null)
                                return;

                            // The dialog shows again, so the change can be sent once more.
                            if (promptDialog != null) {
                                promptDialog.showError(getActivity().getResources().getString(R.string.message_fail));
                                show();
                            }
                        }
                    });

            parser.run();
        });
    }


    //隐藏
    private void hide() {
        // Hides the window's content without dismissing it; getDialog() must be non-null here.
        if (getDialog().getWindow().getDecorView() != null)
            getDialog().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    //显示
    private void show() {
        if (getDialog().getWindow().getDecorView() != null)
            getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the comment request once the views go away, since its success callback updates
        // these views.
        if(commentApiParser != null)
            commentApiParser.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // Phones get a full-screen dialog; on tablets the default dialog size is kept.
            if (!StaticMethodPack.isPad(getActivity())) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    public interface OnCallBackListener {
        public void onApiCallBack(ArrayList<Permission> selectUser);
    }
    private OnCallBackListener onCallBackListener;
    public void setCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }
}
