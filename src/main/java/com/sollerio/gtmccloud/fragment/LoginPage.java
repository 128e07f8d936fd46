/*
 * Shows a login form in a full-window dialog over a blurred backdrop and passes the typed account
 * and password to a caller-supplied listener. The constructors store the prefill values, the
 * close-button flag and a language code. onCreateView inflates the layout, stacks the rows in a
 * vertical chain and wires close, register and privacy-policy taps. onViewCreated then wires the
 * OK button. OK and close each call their listener, if one is set, before dismissing. Register
 * either opens a tablet RegisterPage or starts a web activity found by class name.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.databinding.FragmentLoginBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurConfig;
import com.sollerio.gtmccloud.widget.blur.etsyblur.BlurDialogFragment;
import com.sollerio.gtmccloud.widget.blur.etsyblur.SmartAsyncPolicyHolder;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * Modal login dialog over a blurred backdrop. The constructors take arguments instead of a Bundle,
 * and the listeners can't be saved in one, so a dialog the system recreates closes itself.
 */
@SuppressLint("ValidFragment")
public class LoginPage extends BlurDialogFragment {
    /**
     * Inflated anew in each onCreateView call; it is null until the first one runs.
     */
    FragmentLoginBinding binding;
    /**
     * Kept only on the tablet register path, where it replaces this dialog.
     */
    RegisterPage registerPage;
    /**
     * Both listeners are optional: when one is null, the matching button only dismisses.
     */
    private OnLoginSentListener onLoginSentListener;
    private OnLoginCancelListener onLoginCancelListener;
    /**
     * Empty defaults keep setText in onCreateView from getting null when a constructor without
     * these arguments is used.
     */
    private String account = "";
    private String password = "";
    /**
     * Used as a path segment of the register URL. The phone register path may rewrite it to "en",
     * and the change stays for later taps.
     */
    private String lang = "";
    /**
     * When true, the close button is made invisible, so the caller's cancel listener is never
     * reached from it.
     */
    boolean hideCloseButton =false;
    public LoginPage()
    {
    }

    @SuppressLint("ValidFragment")
    public LoginPage(boolean hideCloseButton, String lang)
    {
        this.hideCloseButton=hideCloseButton;
        this.lang=lang;
    }

    @SuppressLint("ValidFragment")
    public LoginPage(String lang)
    {
        this.lang=lang;
    }
    /**
     * Prefills both fields, for example to show the last account again after a failed login.
     */
    @SuppressLint("ValidFragment")
    public LoginPage(String account, String password, String lang)
    {
        this.account=account;
        this.password=password;
        this.lang=lang;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, which is why it sits in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE , 0);
        if (savedInstanceState != null)
            dismiss();
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // A fresh binding means the privacy-policy text below starts from the layout's own string,
        // so the "<<" and ">>" wrapping is never doubled.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_login,container,false);
        setFullScreen();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The empty listener makes the form panel clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        binding.loginLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // setTextSize(float) takes scaled pixels, so this is 36sp.
        binding.LoginTitle.setTextSize(36);
        // Divider of width 220 and height 1 via UtilTool.getDP, 15 below the title. Each following
        // row is placed BELOW the one before, so reordering ids breaks the chain.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),220), UtilTool.getDP(getContext(),1));
        lineParams.addRule(RelativeLayout.BELOW, binding.LoginTitle.getId());
        lineParams.setMargins(0, UtilTool.getDP(getContext(),15), 0, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.loginLine1.setLayoutParams(lineParams);
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        accountParams.addRule(RelativeLayout.BELOW, binding.loginLine1.getId());
        accountParams.setMargins(0, UtilTool.getDP(getContext(),15), 0,  UtilTool.getDP(getContext(),5));
        accountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LoginAccount.setLayoutParams(accountParams);
        // Shows the stored account, which is empty unless the three-argument constructor was used.
        binding.LoginAccount.setText(this.account);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordParams.setMargins(0,  UtilTool.getDP(getContext(),8), 0, UtilTool.getDP(getContext(),5));
        passwordParams.addRule(RelativeLayout.BELOW, binding.LoginAccount.getId());
        passwordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        binding.LoginPassword.setLayoutParams(passwordParams);
        binding.LoginPassword.setText(this.password);
        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.topMargin=UtilTool.getDP(getContext(),8);
        okParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        okParams.addRule(RelativeLayout.BELOW, binding.LoginPassword.getId());
        binding.LoginOk.setLayoutParams(okParams);
        binding.LoginOk.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(UtilTool.getDP(getContext(),200), ViewGroup.LayoutParams.WRAP_CONTENT);
        registerParams.topMargin=UtilTool.getDP(getContext(),8);
        registerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        registerParams.addRule(RelativeLayout.BELOW, binding.LoginOk.getId());
        binding.LoginRegister.setLayoutParams(registerParams);
        binding.LoginRegister.setTextColor(Color.WHITE);
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift.
        binding.LoginClose.setOnClickListener(cancelClick);
        if(hideCloseButton) binding.LoginClose.setVisibility(View.INVISIBLE);
        binding.LoginRegister.setOnClickListener(registerClick);
        binding.LoginPrivatePolicy.setOnClickListener(privatePolicyClick);
        String openStr = "<<";
        String closeStr = ">>";
        // For example, a layout string "Privacy Policy" becomes "<<Privacy Policy>>".
        binding.LoginPrivatePolicy.setText(openStr+binding.LoginPrivatePolicy.getText().toString()+closeStr);
        // The policy link is removed when either ActivityTag value is empty.
        if(ActivityTag.company.equals("") || ActivityTag.appname.equals(""))
            binding.LoginPrivatePolicy.setVisibility(View.GONE);
        return binding.getRoot();

    }
    public void setFullScreen(){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setFullScreen();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the OK button has a listener once the view exists.
        view.findViewById(R.id.Login_ok).setOnClickListener(okClick);
    }
    private View.OnClickListener privatePolicyClick = v->{
        // Opens the policy screen on top; this dialog stays open.
        Intent intent = new Intent(getActivity(), PrivatePolicyActivity.class);
        startActivity(intent);
    };
    private View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String[] urlParts = GtmcApplication.baseurl.split("/");
            String baseurl = urlParts[0] + "//" + urlParts[2] + "/" + urlParts[4] + "/";
            // On a tablet, the register page replaces this dialog. On a phone, a separate activity
            // opens while this dialog stays up.
            if(StaticMethodPack.isPad(getActivity()))
            {
                registerPage = new RegisterPage(getActivity() , baseurl+lang+"/register", lang);
                registerPage.Show();
                dismiss();
            }
            else
            {
                // Only the phone path maps "jp" to "en". The tablet path passes the language
                // unchanged.
                if (lang.equals("jp"))
                {
                    lang = "en";
                }
                Intent intent = new Intent();
                try
                {
                    // The activity class is looked up by name at run time. If it is missing, the
                    // catch below only prints the trace and nothing opens.
                    intent.setClass(getActivity(), Class.forName(ActivityTag.WebActivityName));
                    intent.putExtra("url", baseurl+lang+"/register");
                    intent.putExtra("type", "register");
                    getActivity().startActivity(intent);
                }
                catch(ClassNotFoundException e)
                {
                    e.printStackTrace();
                }

            }

        }
    };
    private View.OnClickListener okClick = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Reads the fields through the current view, so this must only run while the view
            // exists, as it does during a click.
            View root = getView();
            EditText userName = root.findViewById(R.id.Login_Account);
            EditText password = root.findViewById(R.id.Login_Password);

            // Sends the raw text with no trimming or check for empty. The dialog closes whether or
            // not a listener is set.
            if(onLoginSentListener != null)
                onLoginSentListener.OnLoginSent(userName.getText().toString() , password.getText().toString());
            dismiss();
        }
    };
    private View.OnClickListener cancelClick = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so it can still act while the dialog is showing.
            if(onLoginCancelListener != null)
                onLoginCancelListener.OnLoginCancel();
            dismiss();
            setFullScreen();
        }
    };
    public interface OnLoginSentListener {
        void OnLoginSent(String account , String password);
    }
    public interface OnLoginCancelListener {
        void OnLoginCancel();
    }
    public void setOnLoginCancelListener(OnLoginCancelListener onLoginCancelListener)
    {
        this.onLoginCancelListener = onLoginCancelListener;
    }
    public void setOnLoginSentListener(OnLoginSentListener onLoginSentListener)
    {
        this.onLoginSentListener = onLoginSentListener;
    }
    /**
     * Overlay alpha 10 of 255 gives about 4% white over a backdrop blurred with radius 5.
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
