/*
 * Shows a list of permissions, each row with a name and a check box, and toggles an entry's
 * selection when its row is tapped. Selection is stored on each Permission object: binding redraws
 * the check box and background from it, and the click handler writes back to it. In group mode the
 * last selected entry cannot be cleared, and the callback listener hears about every tap either
 * way.
 */
package com.sollerio.gtmccloud.message.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;

import java.util.List;

public class SelectPermissionAdapter extends BaseQuickAdapter<Permission, BaseViewHolder> {

    private OnCallBackListener onCallBackListener;

    public void setCallBackListener(OnCallBackListener onCallBackListener){
        this.onCallBackListener = onCallBackListener;
    }

    private boolean isGroup = false;

    public SelectPermissionAdapter(@Nullable List<Permission> data) {
        super(R.layout.module_message_text, data);
    }

    public SelectPermissionAdapter(@Nullable List<Permission> data,boolean isGroup) {
        super(R.layout.module_message_text,data);
        this.isGroup = isGroup;
    }

    @Override
    protected void convert(BaseViewHolder helper, Permission item) {
        helper.setText(R.id.tv_title,item.getName());

        SmoothCheckBox checkBox = helper.itemView.findViewById(R.id.checkbox);
        // The check box takes no clicks itself, so a tap anywhere in the row reaches the row's
        // click listener.
        checkBox.setClickable(false);
        // Rows are recycled, so both the check state and the background are set explicitly on
        // every bind.
        if(!item.isSelect())
        {
            checkBox.setChecked(false,false);
            helper.itemView.setBackgroundColor(0xffffFF);
        }
        else
        {
            checkBox.setChecked(true,false);
            helper.itemView.setBackgroundColor(0x446495ed);
        }
        helper.itemView.setOnClickListener(v -> {
            if(checkBox.isChecked()){

                // In group mode at least one entry must stay selected
                int selectedCount = 0;
                for(Permission permission:getData())
                {
                    if(permission.isSelect())
                    {
                        selectedCount++;
                    }
                }

                // In group mode with two entries selected, tapping one clears it. Tapping the
                // remaining one then finds a count of 1 and leaves it selected.
                if(isGroup){
                    if(selectedCount>1)
                    {
                        checkBox.setChecked(false,false);
                        helper.itemView.setBackgroundColor(0xffffFF);
                        item.setSelect(false);
                    }
                }
                else
                {
                    checkBox.setChecked(false,false);
                    helper.itemView.setBackgroundColor(0xffffFF);
                    item.setSelect(false);
                }

            }
            else {
                checkBox.setChecked(true,false);
                helper.itemView.setBackgroundColor(0x446495ed);
                item.setSelect(true);
            }
            // Called after every tap, including one that changed nothing.
            if(onCallBackListener != null)
                onCallBackListener.onClickCallBack(helper,item);
        });
    }

    public interface OnCallBackListener{
        void onClickCallBack(BaseViewHolder helper, Permission item);
    }
}
