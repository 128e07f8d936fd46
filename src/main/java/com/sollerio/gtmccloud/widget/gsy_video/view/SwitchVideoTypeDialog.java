/*
 * Shows a list of SwitchVideoModel entries in a dialog and reports which row the user picks.
 * initList must run before the dialog is shown: it inflates the layout, binds the list through an
 * ArrayAdapter and sizes the window. A tap dismisses the dialog first and then passes the row
 * position to the caller's listener.
 */
package com.sollerio.gtmccloud.widget.gsy_video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private Context mContext = null;
    private ListView listView = null;
    private OnListItemClickListener onItemClickListener;
    private List<SwitchVideoModel> data;
    private ArrayAdapter<SwitchVideoModel> adapter = null;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
    }

    /**
     * Stores both arguments in fields; a tap later calls the stored listener without a null check,
     * so a null listener throws on the first tap.
     */
    public void initList(List<SwitchVideoModel> data, OnListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.data = data;
        View layout = LayoutInflater.from(mContext)
                .inflate(R.layout.switch_video_dialog, null);
        listView = layout.findViewById(R.id.switch_dialog_list);
        setContentView(layout);
        // ArrayAdapter puts each model's toString into the item layout, which must therefore be a
        // TextView.
        adapter = new ArrayAdapter<SwitchVideoModel>(mContext,
                R.layout.switch_video_dialog_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width, truncated by the int cast. For example, a
        // 1080-pixel screen gives 1080 * 0.8 = 864 pixels.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private class OnItemClickListener implements
            AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            dismiss();
            // The position is that of the tapped row in the list passed to initList.
            onItemClickListener.onItemClick(position);
        }
    }


    public interface OnListItemClickListener {
        void onItemClick(int position);
    }
}
