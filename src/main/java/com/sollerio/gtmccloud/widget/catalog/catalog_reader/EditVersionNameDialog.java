package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.FitDialog;

/**
 * Asks for a version's new name (layout catalog_dialog_edit_version_name, as the save dialog):
 * a title, the name field with its text and hint, cancel and ok. Ok with an empty name keeps the
 * dialog open; otherwise it reports the name and closes.
 */
public class EditVersionNameDialog extends FitDialog {

    public interface Listener {
        void onOk(String name);
    }

    private Listener mListener;
    private final EditText nameEdit;

    public EditVersionNameDialog(Context context, @StringRes int titleResId, String defaultName, String hintText) {
        super(context, R.layout.catalog_dialog_edit_version_name);
        ((TextView) findViewById(R.id.title)).setText(titleResId);
        nameEdit = (EditText) findViewById(R.id.name_et);
        nameEdit.setText(defaultName);
        nameEdit.setHint(hintText);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            String name = nameEdit.getText().toString();
            // Only an empty name is refused; a name of spaces is accepted.
            if (TextUtils.isEmpty(name)) {
                // The field is marked with an error and the dialog stays open.
                nameEdit.setError("");
                return;
            }
            // The listener is optional, and the dialog closes either way.
            if (mListener != null) {
                mListener.onOk(name);
            }
            dismiss();
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
