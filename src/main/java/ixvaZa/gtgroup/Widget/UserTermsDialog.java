/*
 * Shows a centered popup whose root layout takes a caller-given height, with a web view that
 * displays a terms-of-use page or a privacy page. The constructor stores the height, and onCreate
 * applies it to the root layout, loads the first page and wires the two tabs and two buttons. The
 * buttons only forward the user's choice to the listener.
 */
package ixvaZa.gtgroup.Widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.CenterPopupView;

import ixvaZa.gtgroup.R;

public class UserTermsDialog extends CenterPopupView {
    private Button btnCancel, btnAgree;
    private TextView tvTermsOfUse, tvPrivacy;
    private WebView webView;
    private ConstraintLayout constraintLayout;
    /**
     * Assigned straight to the root layout's LayoutParams height, so it is read as pixels or as a
     * LayoutParams constant.
     */
    private int height;

        private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener{
        void onAgreeClick();
        void onDisagreeClick();
    }

    public UserTermsDialog(Context context, int height) {
        super(context);
        this.height = height;
    }

    @Override
        protected int getImplLayoutId() {
            return R.layout.dialog_terms_of_use;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            constraintLayout = findViewById(R.id.layout_dialog_base);
            // Runs in onCreate, after the layout is inflated, so this height overrides what the
            // layout file gives the root.
            ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
            layoutParams.height = height;
            constraintLayout.setLayoutParams(layoutParams);

            tvTermsOfUse = findViewById(R.id.tv_terms_of_use);
            tvPrivacy = findViewById(R.id.tv_privacy);
            webView = findViewById(R.id.webView);
            btnAgree = findViewById(R.id.btn_agree);
            btnCancel = findViewById(R.id.btn_cancel);

            String agreeTermsOfUseURL = "https://www.company.example/app-term-of-use?company=Example%20Company&app=Example%20App";
            String privacyURL = "https://www.company.example/app-privacy?company=Example+Company&app=Example+App";

            // Terms of use are shown first; the two tabs switch the page in the web view
            webView.loadUrl(agreeTermsOfUseURL);

            tvTermsOfUse.setOnClickListener(view -> webView.loadUrl(agreeTermsOfUseURL));

            tvPrivacy.setOnClickListener(view -> webView.loadUrl(privacyURL));


            // Both button handlers call the listener without a null check, so it must be set
            // before either button is tapped. Neither handler dismisses the popup.
            btnAgree.setOnClickListener(view -> {
                onDialogClickListener.onAgreeClick();
            });

            btnCancel.setOnClickListener(view -> onDialogClickListener.onDisagreeClick());
        }

        /**
         * Replaces any earlier listener, so only the last one set gets the clicks.
         */
        public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
            this.onDialogClickListener = onDialogClickListener;
        }
}
