/*
 * A centered popup asks for a name using the version-name edit layout, with the title, prefilled
 * text and hint supplied by the caller. OK rejects empty input by flagging the field and keeping
 * the dialog open. Otherwise OK passes the text to the listener and dismisses. Cancel dismisses
 * without calling the listener.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogSaveDataDialog extends CenterPopupView {
    EditText nameEdit;
    String defaultName, hintText;
    TextView titleView;
    int titleResId;
    private Listener mListener;

    public CatalogSaveDataDialog(@NonNull Context context, int titleResId, String defaultName, String hintText) {
        super(context);
        this.titleResId = titleResId;
        this.defaultName = defaultName;
        this.hintText = hintText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_edit_version_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.title);
        nameEdit = findViewById(R.id.name_et);
        titleView.setText(titleResId);
        nameEdit.setText(defaultName);
        nameEdit.setHint(hintText);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            String name = nameEdit.getText().toString();
            // Only zero-length text is rejected; a name of spaces passes.
            if(TextUtils.isEmpty(name)) {
                // Sets an error with no message text and returns before dismiss, so the user can
                // correct the name.
                nameEdit.setError("");
                return;
            }

            if(mListener != null) {
                mListener.onOk(name);
            }
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    public interface Listener {
        void onOk(String name);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
