/*
 * Builds a dialog where the user picks who can see a post, either public or private, before the
 * upload starts. onCreate reads the post content from the arguments, preselects every locally
 * stored unit as a group, and starts the parser request that fills the people list. onCreateView
 * binds the rows, wires the click handlers and puts the dialog in its private default. The group
 * and people pickers replace the shared selection lists through their callbacks. The finish button
 * posts an UploadFileEvent on the EventBus with both lists and the public flag, then closes the
 * dialog.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class PostPermissionDialogFragment extends DialogFragment {

    /**
     * Set only in the parser's onSuccess callback; the public and private row handlers read it to
     * choose between toggling the group/people rows and toggling the loading spinner.
     */
    private boolean isCreateApiSuccess = false;

    private TextView tv_title_public, tv_title_private, tv_content_public, tv_content_private;

    private RelativeLayout layout_public, layout_private, layout_group, layout_people;
    private SmoothCheckBox checkBox_public, checkBox_private;

    private TextView tv_title_group, tv_title_people, tv_content_group, tv_content_people;
    private ImageView ic_group, ic_people;

    /**
     * Holds every stored unit, not only the chosen ones; each Permission's select flag marks
     * whether it is chosen. The group picker's callback replaces this list, and it is sent whole
     * in the upload event.
     */
    ArrayList<Permission> selectedGroups = new ArrayList<>();
    /**
     * Empty until the parser succeeds, then filled with one unselected entry per distinct user.
     * The people picker's callback replaces it.
     */
    ArrayList<Permission> selectedPeople = new ArrayList<>();

    /* UI */
    SpinKitView loadingView;
    RelativeLayout mainLayout;
    StateButton backButton, finishButton;

    /* Values */
    private GetCreateApiParser getCreateApiParser;
    /**
     * Optional; the finish button notifies it only when it is set, just before the upload event is
     * posted.
     */
    private OnCallBackListener onCallBackListener;
    private String subject, message;
    /**
     * File paths passed through unchanged to the upload event.
     */
    private ArrayList<String> pathArray;


    public PostPermissionDialogFragment() {
    }

    /**
     * The post content is kept in the fragment arguments, so a fragment rebuilt by the system after
     * a configuration change still has subject, message and pathArray; onCreate reads them.
     */
    public PostPermissionDialogFragment(String subject, String message, ArrayList<String> pathArray){
        Bundle args = new Bundle();
        args.putString("subject", subject);
        args.putString("message", message);
        args.putStringArrayList("pathArray", pathArray);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
        // getArguments() is non-null only when the argument constructor was used; the no-argument
        // constructor sets no arguments.
        subject = getArguments().getString("subject");
        message = getArguments().getString("message");
        pathArray = getArguments().getStringArrayList("pathArray");

        // Every stored unit becomes a group entry that starts selected, so a private post defaults
        // to all groups. For example, three stored units give three entries with select true.
        List<Table_Unit> dbUnits = DBManager.getInstance(getActivity().getApplicationContext()).getUnitDao().loadAll();
        for (Table_Unit unit : dbUnits) {

            // The flag passed to the constructor is false, and setSelect(true) then overrides it.
            Permission permission = new Permission(unit.getId(), unit.getTw_name(), false);
            permission.setSelect(true);
            selectedGroups.add(permission);
        }

        // Started from onCreate, before onCreateView has bound any views; the callback's null
        // checks cover a reply that arrives before that.
        runCreateApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog_select_permission, container, false);

        loadingView = view.findViewById(R.id.iv_loading);
        mainLayout = view.findViewById(R.id.main_layout);
        backButton = view.findViewById(R.id.tv_back);
        finishButton = view.findViewById(R.id.tv_finish);

        // Color int 0 has zero alpha, so the window behind the rounded main layout is transparent.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));   //set background transparent

        //manually set width from the shorter screen side
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Picks the smaller screen side so the width is the same in portrait and landscape.
        int shortSide = displayMetrics.widthPixels;
        if(shortSide > displayMetrics.heightPixels){
            shortSide = displayMetrics.heightPixels;
        }
        // Subtracting the truncated half gives roughly half the short side. For 1080×1920,
        // shortSide is 1080 and the width is 1080 − 540 = 540; for a short side of 1081, the half
        // truncates to 540 and the width is 541.
        int dialogWidth = shortSide - (int) (shortSide * 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);

        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Only ACTION_UP dismisses, so one back press closes the dialog once; ACTION_DOWN
            // returns false and passes through.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                dismiss();
                return true;
            }else
                return false;
        });

        //initial
        layout_public = view.findViewById(R.id.layout_public);
        layout_private = view.findViewById(R.id.layout_private);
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

        // Must run after all row views above are bound, because it dereferences every one of them.
        initDelayView();


        setOnClick();


        //default to private
        checkBox_private.setChecked(true, true);
        checkBox_public.setChecked(false);
        // The selected row is made unclickable so tapping it again does nothing; only the other
        // row can switch the choice.
        layout_private.setClickable(false);
        layout_public.setClickable(true);
        // 0xffffff has a zero alpha byte, so the unselected row gets a transparent background,
        // while 0x446495ED is a translucent blue highlight.
        layout_public.setBackgroundColor(0xffffff);
        layout_private.setBackgroundColor(0x446495ED);
        // The checkboxes are only indicators; taps go to the enclosing rows.
        checkBox_public.setClickable(false);
        checkBox_private.setClickable(false);


        return view;
    }


    /**
     * Sets the row labels and icons and installs the row listeners. It is called from onCreateView
     * and depends on the views bound there.
     */
    private void initDelayView(){

        /* TextView */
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



        // Makes the two rows act like radio buttons: checking one unchecks the other and swaps
        // clickability and highlight.
        layout_public.setOnClickListener(v -> {

            checkBox_public.setChecked(true, true);
            checkBox_private.setChecked(false);

            layout_public.setClickable(false);
            layout_private.setClickable(true);

            layout_public.setBackgroundColor(0x446495ED);
            layout_private.setBackgroundColor(0xffffff);

            // Before the parser has finished, the group/people rows are not shown yet and the
            // spinner stands in for them, so the spinner is what gets hidden.
            if(isCreateApiSuccess){ //if api has done, hide the private options
                layout_group.setVisibility(View.INVISIBLE);
                layout_people.setVisibility(View.INVISIBLE);
            }else{  //if not, hide the loading spinner
                loadingView.setVisibility(View.INVISIBLE);
            }


            checkBox_public.setClickable(false);
            checkBox_private.setClickable(false);

        });
        layout_private.setOnClickListener(v -> {

            checkBox_private.setChecked(true, true);
            checkBox_public.setChecked(false);

            layout_private.setClickable(false);
            layout_public.setClickable(true);

            layout_public.setBackgroundColor(0xffffff);
            layout_private.setBackgroundColor(0x446495ED);


            // Mirrors the public handler. Once the parser has finished the private options
            // reappear; otherwise the spinner comes back until onSuccess hides it.
            if(isCreateApiSuccess){
                layout_group.setVisibility(View.VISIBLE);
                layout_people.setVisibility(View.VISIBLE);
            }else{
                loadingView.setVisibility(View.VISIBLE);
            }

            checkBox_public.setClickable(false);
            checkBox_private.setClickable(false);
        });

        checkBox_public.setChecked(true);


        layout_group.setOnClickListener(v -> {

            // The removal of an earlier picker and the show of the new one share one transaction,
            // which show() commits, so at most one picker with this tag is present.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            //check if has last fragment, if so, remove it
            Fragment last_fragment = getActivity().getSupportFragmentManager().findFragmentByTag("select_group_dialog");
            if(last_fragment != null)
                transaction.remove(last_fragment);

            // The picker receives the current list, and its callback stores a fresh copy of the
            // returned data, so later changes the picker makes to its own list do not reach this
            // field.
            SelectGroupDialogFragment dialogFragment = new SelectGroupDialogFragment(selectedGroups);
            dialogFragment.show(transaction, "select_group_dialog");
            dialogFragment.setCallBackListener(data -> {
                selectedGroups = new ArrayList<>();
                selectedGroups.addAll(data);
                refreshGroupText();
            });
        });

        layout_people.setOnClickListener(v -> {

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            //check if has last fragment, if so, remove it
            Fragment last_fragment = getActivity().getSupportFragmentManager().findFragmentByTag("select_people_dialog");
            if(last_fragment != null)
                transaction.remove(last_fragment);

            // Same pattern as the group picker, using the people list and its own tag.
            SelectPeopleDialogFragment dialogFragment = new SelectPeopleDialogFragment(selectedPeople);
            dialogFragment.show(transaction, "select_people_dialog");
            dialogFragment.setCallBackListener(data -> {
                selectedPeople = new ArrayList<>();
                selectedPeople.addAll(data);
                refreshPeopleText();
            });
        });


        // Only the group text is refreshed here, because groups are already filled in onCreate.
        // The people list is still empty at this point, and the people row keeps the no-selection
        // text set above.
        refreshGroupText();
    }


    /**
     * Shows the first selected name and a count of the rest. With A, B and C selected, the text
     * becomes "A", then the "and" string, then " 2 ", then the "thing" string. With no entry
     * selected, the no-selection text stays.
     */
    private void refreshGroupText(){

        int count = 0;
        String groupText = getResources().getString(R.string.message_post_permission_private_no_select);

        for(int i = 0; i < selectedGroups.size(); i++){

            if(selectedGroups.get(i).isSelect()){

                count++;
                // The no-selection string doubles as a marker that no name has been taken yet, so
                // only the first selected entry's name is kept.
                if(groupText.equals(getResources().getString(R.string.message_post_permission_private_no_select)))
                    groupText = selectedGroups.get(i).getName();
            }
        }

        if(count > 1){
            groupText = groupText + getResources().getString(R.string.message_post_permission_private_and) +
                    " " + (count - 1)+ " " + getResources().getString(R.string.message_post_permission_private_thing);
        }

        tv_content_group.setText(groupText);
    }


    /**
     * Same text rule as refreshGroupText, applied to the people list and its row.
     */
    private void refreshPeopleText(){

        int count = 0;
        String peopleText = getResources().getString(R.string.message_post_permission_private_no_select);

        for(int i = 0; i < selectedPeople.size(); i++){

            if(selectedPeople.get(i).isSelect()){
                count++;
                if(peopleText.equals(getResources().getString(R.string.message_post_permission_private_no_select)))
                    peopleText = selectedPeople.get(i).getName();
            }
        }

        if(count > 1){
            peopleText = peopleText + getResources().getString(R.string.message_post_permission_private_and) +
                    " " + (count - 1)+ " " + getResources().getString(R.string.message_post_permission_private_thing);
        }

        tv_content_people.setText(peopleText);
    }


    private void runCreateApi(){

        getCreateApiParser = new GetCreateApiParser();
        getCreateApiParser.setCallBackListener(new GetCreateApiParser.OnCallBackListener() {
            @Override
            public void onSuccess(List<GroupsItem> rootGroup, List<UsersItem> rootUser) {

                // The TreeMap keyed by user id drops users that appear in more than one group,
                // keeping the last name seen for each id, and yields them in ascending id order.
                Map<Integer, String> peopleMap = new TreeMap<>();

                for(GroupsItem groupsItem : rootGroup){

                    // Users are collected only from groups whose getAppPublic() returns 0; members
                    // of other groups are never added to the people list.
                    if(groupsItem.getAppPublic() == 0){

                        List<UsersItem> groupUsers = groupsItem.getUsers();
                        for(UsersItem user : groupUsers){
                            peopleMap.put(user.getId(), user.getName());
                        }
                    }
                }

                for(Map.Entry<Integer, String> entry : peopleMap.entrySet()){
                    // People start unselected, unlike groups, so a private post reaches no
                    // individual until the user picks some.
                    selectedPeople.add(new Permission(entry.getKey(), entry.getValue(), false));
                }

                isCreateApiSuccess = true;
                // The group/people rows are shown only if the private option is currently checked;
                // the null check covers a callback that arrives before the views exist.
                if(checkBox_private != null && checkBox_private.isChecked()){
                    layout_group.setVisibility(View.VISIBLE);
                    layout_people.setVisibility(View.VISIBLE);
                }

                if(loadingView != null)
                    loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void failure() {
                // After the fragment has detached there is no activity to show the message or
                // anchor the dismissal, so nothing is done.
                if (getActivity() == null)
                    return;
                T.showShort(getActivity(), getActivity().getResources().getString(R.string.message_fail));
                dismiss();
            }
        });
        getCreateApiParser.run();
    }


    private void setOnClick(){

        backButton.setOnClickListener(v -> dismiss());
        finishButton.setOnClickListener(v -> {

            // Without a connection the dialog stays open and nothing is posted, so the user can
            // retry.
            if (!StaticMethodPack.isNetworkConnecting(getActivity())) {
                T.showShort(getActivity().getApplicationContext(), getActivity().getText(R.string.Message_please_connect_to_internet));
                return;
            }

            if(onCallBackListener != null)
                onCallBackListener.onApiCallBack();

            // dismiss() runs after the event is posted, so the upload does not depend on this
            // dialog staying alive.
            uploadFile(subject, message, pathArray, selectedGroups, selectedPeople);
            dismiss();
        });
    }


    private void uploadFile(String subject, String message, ArrayList<String> pathArray,
                            ArrayList<Permission> selectedGroups, ArrayList<Permission> selectedPeople){

        // Both lists go out whole, with each entry's select flag. The last argument records
        // whether the public option was chosen, so a receiver has to check that flag before using
        // the lists.
        EventBus.getDefault().post(new UploadFileEvent(subject, message, pathArray,
                selectedGroups, selectedPeople, checkBox_public.isChecked()));
    }


    /**
     * Should be set before the finish button is pressed; otherwise the null check in the finish
     * handler skips the notification.
     */
    public void setCallBackListener(OnCallBackListener onCallBackListener){

        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Implemented by the caller to learn that the user confirmed the dialog, just before the
     * upload event is posted.
     */
    public interface OnCallBackListener{

        void onApiCallBack();
    }
}
