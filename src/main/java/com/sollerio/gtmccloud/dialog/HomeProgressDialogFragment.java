/*
 * Runs the home refresh once per fragment instance, when its view is first created. The parser
 * reports a result string together with units and buttons, and its callback hops to the UI thread.
 * On "isSuccess", the image step starts and reports progress into the bar and the percent text.
 * Any other result shows a toast and dismisses the dialog.
 */
package com.sollerio.gtmccloud.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.HomeUpdateViewRunnable;
import com.sollerio.gtmccloud.widget.T;

/**
 * Refreshes the home screen's data: syncs the units and buttons (HomeGroupApiParser, type "",
 * "login" or "logout"), then downloads their images with progress (HomeUpdateViewRunnable). The
 * home screen redraws and closes this dialog when the download ends; no unit or no connection end
 * it with their message.
 */
public class HomeProgressDialogFragment extends DialogFragment {
    /**
     * Empty by default; the one-argument constructor sets it, and it is passed to
     * HomeGroupApiParser unchanged.
     */
    private String type = "";
    /**
     * Guards onViewCreated so that recreating this instance's view does not start a second sync.
     */
    private boolean started = false;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Needed for the framework to recreate the fragment; type then keeps its default "".
     */
    public HomeProgressDialogFragment() {
    }

    public HomeProgressDialogFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the dialog's title area and keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_progress, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.progress_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (started) return;
        started = true;
        FragmentActivity activity = requireActivity();
        HomeGroupApiParser parser = new HomeGroupApiParser(activity, type);
        // The handling is wrapped in runOnUiThread so the view updates and the toast run on the
        // main thread, whatever thread the parser reports from.
        parser.setCallBackListener((result, units, buttons, unitGone) -> activity.runOnUiThread(() -> {
            if (result.equals("isSuccess")) {
                HomeUpdateViewRunnable runnable = new HomeUpdateViewRunnable(activity, units, buttons);
                runnable.setCallBackListener(this::showProgress);
                runnable.run();
            } else {
                // Any result other than "isSuccess" and "no_unit" shows the connection message.
                // For example, "no_unit" shows Message_No_Unit.
                T.showShort(activity, getString(result.equals("no_unit") ? R.string.Message_No_Unit : R.string.Message_please_connect_to_internet));
                // Allows dismissal even after the activity has saved its state, which a plain
                // dismiss would reject with an exception.
                dismissAllowingStateLoss();
            }
        }));
        // The listener is set before run, so a result reported during run is not missed.
        parser.run();
    }

    private void showProgress(float progress) {
        // The cast truncates and min caps the value. Example: 0.456 gives 45, and 1.2 gives 120,
        // capped to 100.
        int percent = Math.min(100, (int) (progress * 100));
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }
}
