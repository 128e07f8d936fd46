package com.sollerio.gtmccloud.widget.view_tool;

import android.content.Context;

public class UtilTool {

    // dp to pixels for the screen's density, rounded.
    public static int getDP(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values, e.g. 3 dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
