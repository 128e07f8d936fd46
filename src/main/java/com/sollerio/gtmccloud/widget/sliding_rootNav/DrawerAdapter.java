/*
 * Feeds the sliding navigation drawer's list: a header row, one row per string in items, a
 * settings header, a notification row with a switch and, when logged in, a logout row. Row kinds
 * are chosen by position alone, so getItemCount, getItemViewType, onBindViewHolder and the touch
 * listener all count offsets from items.size(). Each holder stores its bound position, and the
 * shared touch listener reads that position through the view's tag. On press it fades item rows,
 * and on release it reports item or logout taps to the registered OnEnterCallBackListener. The
 * notification switch starts or stops the Firebase messaging service.
 */
package com.sollerio.gtmccloud.widget.sliding_rootNav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    /**
     * Labels of the selectable rows; item i appears at adapter position i + 1 because position 0
     * is the header.
     */
    ArrayList<String> items;
    Activity activity;
    /**
     * Shared by every row; it fades from 30% to full opacity over 500 ms when an item row is
     * pressed.
     */
    AlphaAnimation fadeAnimation;

    private int title_type = 0;
    private int content_type = 1;
    private int content_notification_type = 2;
    /**
     * Position of the highlighted row, fixed when the adapter is constructed.
     */
    private int selectedPosition;
    /**
     * Decides whether the logout row exists and so also changes the row count.
     */
    private boolean isLogin;
    private OnEnterCallBackListener onEnterCallBackListener;


    public DrawerAdapter(Activity activity, ArrayList<String> items, boolean isLogin, int selectedPosition) {
        this.items = items;
        this.activity = activity;
        this.isLogin = isLogin;
        this.selectedPosition = selectedPosition;
        fadeAnimation = new AlphaAnimation(0.3f, 1);
        fadeAnimation.setDuration(500);
    }

    @Override
    public int getItemCount() {
        // Adds the two headers and the notification row to the items, plus the logout row when
        // logged in. With 3 items that is 7 rows when logged in (positions 0 to 6) and 6 when
        // logged out.
        if (isLogin)
            return items.size() + 4;
        else
            return items.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 and position items.size() + 1 are headers; with 3 items those are 0 and 4.
        if (position == 0 || position == items.size() + 1) {
            return title_type;
        }
        // The row right after the settings header, position 5 with 3 items, gets the switch
        // layout; every other row, logout included, uses the plain content layout.
        if (position == items.size() + 2)
            return content_notification_type;
        return content_type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView textView;
        public ImageView imageView;
        public Switch switchButton;
        /**
         * Set on every bind so the touch listener, which receives only the view, can tell which
         * row was touched.
         */
        int position;

        public ViewHolder(ViewGroup container, View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.icon);
            switchButton = itemView.findViewById(R.id.switch_button);
            // One listener instance serves every row and finds the holder through the tag set in
            // onCreateViewHolder.
            itemView.setOnTouchListener(onEnterClick);
            // The switch may be absent from a layout, hence the null check; when present it starts
            // checked each time a holder is created.
            if (switchButton != null)
                switchButton.setChecked(true);
        }

    }

    public interface OnEnterCallBackListener {
        /**
         * position is the adapter position, size is the item count, and isLogout is true only for
         * the logout row.
         */
        void onEnterCallBack(int position, int size, boolean isLogout);
    }

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == title_type) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        } else if (viewType == content_type) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_content, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_content_notification, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(parent, view);
        // The tag is the link that onEnterClick uses to get from the touched view back to its
        // holder and position.
        view.setTag(viewHolder);
        return viewHolder;
    }

    public void setEnterCallBackListener(OnEnterCallBackListener onEnterCallBackListener) {
        this.onEnterCallBackListener = onEnterCallBackListener;
    }

    private View.OnTouchListener onEnterClick = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ViewHolder holder = (ViewHolder) view.getTag();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only item rows, positions 1 through items.size(), get the fade.
                    if (holder.position > 0 && holder.position < items.size() + 1)
                        view.startAnimation(fadeAnimation);
                    break;
                case MotionEvent.ACTION_UP:
                    // Item rows report with isLogout false; the headers and the notification row
                    // report nothing.
                    if (holder.position > 0 && holder.position < items.size() + 1 && onEnterCallBackListener != null)
                        onEnterCallBackListener.onEnterCallBack(holder.position, items.size(), false);
                    // The logout row sits at items.size() + 3, for example 6 with 3 items, and
                    // reports with isLogout true.
                    if (holder.position == items.size() + 3)
                        onEnterCallBackListener.onEnterCallBack(holder.position, items.size(), true);
                    break;
            }
            // Returning true consumes the whole gesture, so the view's own touch handling,
            // including click listeners, never runs for these rows.
            return true;
        }
    };

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.position = position;
        // The selected row is matched before position 0, so selectedPosition must be an item
        // position (1..items.size()); 0 would read index -1.
        if (position == selectedPosition) {
            holder.textView.setText(items.get(position - 1));
            if (holder.imageView != null)
                holder.imageView.setImageResource(R.drawable.item_option_circle_click);
        } else if (position == 0) {
            holder.textView.setText(activity.getString(R.string.Message_Unit));
        } else if (position < items.size() + 1) {
            holder.textView.setText(items.get(position - 1));
            holder.imageView.setImageResource(R.drawable.item_option_circle);
        } else if (position < items.size() + 2) {
            holder.textView.setText(activity.getString(R.string.Message_Setting));
        } else if (position == items.size() + 2) {
            holder.textView.setText(activity.getString(R.string.Message_Notification));
            holder.imageView.setImageResource(R.drawable.icon_remind_top_bell);
            // Unchecking stops the messaging service and checking starts it; the listener is
            // attached again on each bind of this row.
            holder.switchButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (!checked) {
                    Intent intent = new Intent(activity, FirebaseMessagingService.class);
                    activity.stopService(intent);
                } else {
                    Intent intent = new Intent(activity, FirebaseMessagingService.class);
                    activity.startService(intent);
                }
            });
        } else if (position == items.size() + 3) {
            holder.textView.setText(activity.getString(R.string.Text_Account_Logout));
            // The logout icon gets new layout params built from UtilTool.getDP values for 28 by
            // 28, and the value for 20 is used only as the left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilTool.getDP(activity, 28), UtilTool.getDP(activity, 28));
            params.setMargins(UtilTool.getDP(activity, 20), 0, 0, 0);
            holder.imageView.setImageResource(R.drawable.ic_logout);
            holder.imageView.setLayoutParams(params);
        }
    }
}
