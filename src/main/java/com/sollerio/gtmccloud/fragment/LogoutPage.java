/*
 * Asks the user to confirm a logout in a blurred-backdrop dialog showing three caller-supplied
 * text rows and OK and close buttons. The constructor stores the row texts. onCreateView places
 * the title, divider, rows and OK button in a vertical chain, fills the rows and wires close.
 * onViewCreated wires OK. OK calls the sent listener and close calls the cancel listener, each
 * only if set, and both then dismiss. The setLogoutItem setters replace row text while the view is
 * showing.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.FragmentLogoutBinding;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurConfig;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurDialogFragment;
import com.sollerio.gtmccloud.widget.blur.etsyblur.SmartAsyncPolicyHolder;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * Logout confirmation dialog with three text rows. The constructor arguments and the listeners
 * are not saved in a Bundle, so a dialog the system recreates closes itself.
 */
@SuppressLint("ValidFragment")
public class LogoutPage extends BlurDialogFragment {
    /**
     * Null until onCreateView runs, which the row setters below depend on.
     */
    FragmentLogoutBinding binding;
    private OnLogoutSentListener onLogoutSentListener;
    private OnLogoutCancelListener onLogoutCancelListener;
    /**
     * Stay null when the no-argument constructor is used, so the rows then show no text.
     */
    private String item1String;
    private String item2String;
    private String item3String;
    public interface OnLogoutSentListener {
        void OnLogoutSent();
    }
    public interface OnLogoutCancelListener {
        void OnLogoutCancel();
    }
    public LogoutPage()
    {
    }

    public LogoutPage(String item1String, String item2String, String item3String)
    {
        // Lets the back key dismiss the dialog.
        setCancelable(true);
        this.item1String = item1String;
        this.item2String = item2String;
        this.item3String = item3String;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE , 0);
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Inflated fresh on each call, so the rows are filled again from the constructor strings,
        // dropping text set earlier through the setters.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_logout,container,false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Consumes taps on the panel so they do not reach the views behind it.
        binding.loginLinear.setOnClickListener(v->{

        });
        binding.LoginTitle.setTextSize(36);
        // Divider of width 220 and height 1 via UtilTool.getDP, 15 below the title. Each row is
        // anchored BELOW the one before, so item1 to item3 and OK follow in that order.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),220), UtilTool.getDP(getContext(),1));
        lineParams.addRule(RelativeLayout.BELOW, binding.LoginTitle.getId());
        lineParams.setMargins(0, UtilTool.getDP(getContext(),15), 0, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.loginLine1.setLayoutParams(lineParams);
        RelativeLayout.LayoutParams item1Params = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        item1Params.addRule(RelativeLayout.BELOW, binding.loginLine1.getId());
        item1Params.setMargins(0, UtilTool.getDP(getContext(),15), 0,  UtilTool.getDP(getContext(),5));
        item1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem1.setLayoutParams(item1Params);
        binding.LogoutItem1.setText(this.item1String);
        RelativeLayout.LayoutParams item2Params = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        item2Params.setMargins(0,  UtilTool.getDP(getContext(),8), 0, UtilTool.getDP(getContext(),5));
        item2Params.addRule(RelativeLayout.BELOW, binding.LogoutItem1.getId());
        item2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem2.setLayoutParams(item2Params);
        binding.LogoutItem2.setText(item2String);
        RelativeLayout.LayoutParams item3Params = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        item3Params.setMargins(0,   UtilTool.getDP(getContext(),8), 0, UtilTool.getDP(getContext(),5));
        item3Params.addRule(RelativeLayout.BELOW, binding.LogoutItem2.getId());
        item3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LogoutItem3.setLayoutParams(item3Params);
        binding.LogoutItem3.setText(item3String);
        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.topMargin=UtilTool.getDP(getContext(),8);
        okParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // OK hangs below the third row, so hiding rows with GONE would move it up.
        okParams.addRule(RelativeLayout.BELOW, binding.LogoutItem3.getId());
        binding.LogoutOk.setLayoutParams(okParams);
        binding.LogoutOk.setTextColor(Color.WHITE);

        // The close button calls the cancel listener and dismisses the dialog.
        binding.LoginClose.setOnClickListener(cancelClick);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here rather than in onCreateView. The button is looked up by id, not through
        // the binding.
        view.findViewById(R.id.Logout_ok).setOnClickListener(okClick);
    }
    private View.OnClickListener okClick = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // The listener is called before dismiss, so a null listener still closes the dialog.
            if(onLogoutSentListener != null)
                onLogoutSentListener.OnLogoutSent();
            dismiss();
        }
    };
    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Reached only from the close button. The back key dismisses without calling this
            // listener.
            if(onLogoutCancelListener != null)
                onLogoutCancelListener.OnLogoutCancel();
            dismiss();
        }
    };

    /**
     * Precondition: call only after onCreateView, since binding is null before that and this would
     * throw NullPointerException.
     */
    public void setLogoutItem1Text(String item1Text)
    {
        binding.LogoutItem1.setText(item1Text);
    }

    public void setLogoutItem2Text(String item2Text)
    {
        binding.LogoutItem2.setText(item2Text);
    }

    public void setLogoutItem3Text(String item3Text)
    {
        binding.LogoutItem3.setText(item3Text);
    }

    public void setOnLogoutCancelListener(OnLogoutCancelListener onLogoutCancelListener)
    {
        this.onLogoutCancelListener = onLogoutCancelListener;
    }
    public void setOnLogoutSentListener(OnLogoutSentListener onLogoutSentListener)
    {
        this.onLogoutSentListener = onLogoutSentListener;
    }

    /**
     * Same blur as the login dialog: white overlay at alpha 10 of 255, blur radius 5.
     */
    @Override
    protected BlurConfig createBlurConfig() {
        return new BlurConfig.Builder()
                .overlayColor(Color.argb(10, 255, 255, 255)) // semi-transparent white
                .asyncPolicy(SmartAsyncPolicyHolder.INSTANCE.smartAsyncPolicy())
                .debug(true)
                .radius(5)
                .build();
    }
}
