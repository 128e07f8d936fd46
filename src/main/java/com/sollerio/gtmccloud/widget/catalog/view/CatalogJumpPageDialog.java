/*
 * A centered popup reuses the version-name edit layout to ask for a page number, with a hint
 * running from 1 to the maximum page. OK hands the raw typed text to the listener without parsing
 * it or checking it against the range, then dismisses. Cancel only dismisses. On every dismissal
 * the onDismiss override informs the listener.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogJumpPageDialog extends CenterPopupView {
    EditText pageEdit;
    TextView titleView;
    private Listener mListener;
    private int mMaxPage;

    public CatalogJumpPageDialog(@NonNull Context context, int maxPage) {
        super(context);
        mMaxPage = maxPage;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_edit_version_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.title);
        pageEdit = findViewById(R.id.name_et);
        titleView.setText(R.string.page);
        pageEdit.setHint("1 - " + mMaxPage);
        // The numeric keyboard allows a sign and a decimal point, so the text given to onOk may
        // contain a minus sign or a fraction.
        pageEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            String page = pageEdit.getText().toString();
            if(mListener != null) {
                // The string may also be empty, so the listener must handle blank or out-of-range
                // input itself.
                mListener.onOk(page);
            }
            dismiss();
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        if(mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    public interface Listener {
        void onDismiss();
        void onOk(String page);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
