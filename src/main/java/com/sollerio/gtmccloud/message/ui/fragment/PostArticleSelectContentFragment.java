/*
 * Shows a checkable list of Permission entries passed in the arguments and returns the edited list
 * to the opening fragment as a fragment result. onCreate copies the incoming "DATA" list and picks
 * GROUP or PEOPLE from the request code. onCreateView binds the views and click handlers, but the
 * adapter is built only once the enter animation ends, in initDelayView. Next puts the adapter's
 * data under "DATA" with RESULT_OK and goes back. Select-all flips every entry's selection, and
 * only in PEOPLE mode.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.SelectPermissionAdapter;
import com.sollerio.gtmccloud.message.api.Parser.GetCreateApiParser;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.view.StateButton;

import java.util.ArrayList;

public class PostArticleSelectContentFragment extends BaseSwipeBackFragment {
    /**
     * GROUP or PEOPLE is decided once in onCreate and changes the heading text, the adapter mode
     * and whether select-all is shown.
     */
    public enum Type {
        GROUP, PEOPLE
    }

    /**
     * onCreate compares REQ_CODE against this value only; any other code, such as 101, yields
     * PEOPLE.
     */
    int groupRequestCode = 100;
    int peopleRequestCode = 101;
    private SelectPermissionAdapter selectPermissionAdapter;
    private GetCreateApiParser getCreateApiParser;
    /**
     * Backs the adapter; on Next it is replaced by the adapter's data list, which carries the
     * checks the user changed.
     */
    private ArrayList<Permission> selectArrayList = new ArrayList<>();
    /**
     * Starts false, so the first select-all tap selects everything and the second clears
     * everything.
     */
    private boolean isAllSelect = false;
    Type permissionType;

    TextView spacingText;
    RecyclerView recyclerView;
    StateButton allSelectButton;
    LinearLayout mainLayout;
    StateButton backButton;
    StateButton nextButton;

    private void initDelayView() {
        // In GROUP mode the select-all button is taken out of the layout, so its handler can never
        // run there.
        if (permissionType == Type.GROUP) {
            mainLayout.removeView(allSelectButton);

            spacingText.setText(getResources().getString(R.string.message_post_permission_private_group));
        } else {
            spacingText.setText(getResources().getString(R.string.message_post_permission_private_people));
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The second argument tells the adapter whether it is listing groups or people.
        selectPermissionAdapter = new SelectPermissionAdapter(selectArrayList, permissionType == Type.GROUP);
        selectPermissionAdapter.openLoadAnimation();
        selectPermissionAdapter.setNotDoAnimationCount(8);
        selectPermissionAdapter.setCallBackListener(new SelectPermissionAdapter.OnCallBackListener() {
            @Override
            public void onClickCallBack(BaseViewHolder holder, Permission model) {
            }
        });
        recyclerView.setAdapter(selectPermissionAdapter);
    }

    public static PostArticleSelectContentFragment newInstance(int requestCode, ArrayList<Permission> data) {
        Bundle args = new Bundle();
        PostArticleSelectContentFragment fragment = new PostArticleSelectContentFragment();
        args.putInt("REQ_CODE", requestCode);
        args.putParcelableArrayList("DATA", data);
        fragment.setArguments(args);
        return fragment;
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
                if (permissionType == Type.GROUP) {
                    // Cast to ArrayList so it can go into the Bundle as a parcelable list.
                    selectArrayList = (ArrayList<Permission>) selectPermissionAdapter.getData();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("DATA", selectArrayList);
                    // The result is set before going back so it is ready when this fragment is
                    // popped and the opener's onFragmentResult runs.
                    setFragmentResult(Activity.RESULT_OK, bundle);

                    _mActivity.onBackPressed();
                } else {
                    selectArrayList = (ArrayList<Permission>) selectPermissionAdapter.getData();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("DATA", selectArrayList);
                    setFragmentResult(Activity.RESULT_OK, bundle);

                    _mActivity.onBackPressed();
                }
            }
        });

        allSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllSelect = !isAllSelect;
                // The flag is toggled in either mode, but the list is only refreshed for PEOPLE.
                if(permissionType == Type.PEOPLE) setRefreshAllSelectView();
            }
        });
    }

    /**
     * Sets every entry's select flag to isAllSelect and resubmits the same list so the rows
     * redraw. For example, with three people and isAllSelect now true, all three become selected
     * and the button label changes to the cancel-all text.
     */
    private void setRefreshAllSelectView() {
        if (isAllSelect) {
            for (Permission permission : selectArrayList) {
                permission.setSelect(true);
            }

            selectPermissionAdapter.setNewData(selectArrayList);
            allSelectButton.setText(getResources().getString(R.string.message_post_select_cancel_all));
        } else {
            for (Permission permission : selectArrayList) {
                permission.setSelect(false);
            }

            selectPermissionAdapter.setNewData(selectArrayList);
            allSelectButton.setText(getResources().getString(R.string.message_post_select_all));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Copies the entries into a fresh list, so adding or removing rows here never changes the
        // caller's list object; the Permission objects themselves are not copied.
        ArrayList<Permission> permissionArrayList = bundle.getParcelableArrayList("DATA");
        selectArrayList = new ArrayList<>();
        selectArrayList.addAll(permissionArrayList);
        // Request code 100 gives GROUP; any other code, such as 101, gives PEOPLE.
        if (bundle.getInt("REQ_CODE") == groupRequestCode) {
            permissionType = Type.GROUP;
        } else {
            permissionType = Type.PEOPLE;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_select_permission_content, container, false);

        spacingText = view.findViewById(R.id.tv_spacing);
        recyclerView = view.findViewById(R.id.recyclerview);
        allSelectButton = view.findViewById(R.id.tv_all_select);
        mainLayout = view.findViewById(R.id.main_layout);
        backButton = view.findViewById(R.id.tv_back);
        nextButton = view.findViewById(R.id.tv_next);

        setOnClick();

        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getCreateApiParser != null) {
            getCreateApiParser.cancel();
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Deferred until the enter transition finishes; this is where the adapter that Next and
        // select-all rely on is created.
        initDelayView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
