/*
 * One layout serves four modes chosen by dialogType: register (optionally with a generated random
 * account), bind, set new password, and, for any other value, plain password login. initViews
 * adjusts titles, visibility and prefilled values per mode, and onClick routes every tap by view
 * id, validating the password first for the submit button. Each request shows loadingDialog and
 * hands UserApiClient a callback that receives this dialog together with the entered values.
 * enableRandomAccount, setBindAccount and setBindToken only store values, so they must be called
 * before the dialog's views are set up or before submit and back are used.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.widget.ToastUtil;
import com.qihoo360.replugin.RePlugin;

/**
 * @des 账户登录 or 注册
 */
public final class AccountLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Compared with ActionType.REGISTER, BIND and SET_NEW_PASSWORD; any other value gets the login
     * layout and the login request.
     */
    private int dialogType;

    private EditText accountInput;
    EditText passwordInput;
    /**
     * Looked up only in register mode, and read by the submit path only in that mode.
     */
    private CheckBox agreementCheckBox;
    LoadingDialog loadingDialog;
    /**
     * Sent with bind requests and passed along by back navigation from bind or set-new-password
     * mode; it is null unless setBindToken was called.
     */
    private String bindToken;
    String bindAccount;
    /**
     * Read only in initViews, so it must be set before the views are initialised.
     */
    private boolean randomAccountMode;
    /**
     * Handles its messages on the main looper.
     */
    Handler handler=new AccountDialogHandler(AccountLoginDialog.this,Looper.getMainLooper());

    public AccountLoginDialog(Context context, int dialogType) {
        super(context, R.layout.ly_dialog_account_login_reg);
        this.dialogType = dialogType;
    }

    public final void setBindAccount(String bindAccount) {
        this.bindAccount=bindAccount;
    }

    public final void setBindToken(String bindToken) {
        this.bindToken=bindToken;
    }

    @Override
    protected final void initViews() {

        accountInput = (EditText) this.findViewById(R.id.et_account);
        passwordInput = (EditText) this.findViewById(R.id.et_pwd);
        // The hints show the session's pattern text when present, and fall back to fixed prompts
        // when it is empty.
        accountInput.setHint(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getUsernamePattern()) ? "请输入用户名/邮箱" : SdkState.sessionManager.getUserLimit().getUsernamePattern());
        passwordInput.setHint(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getPasswordPattern()) ? "密码长度6到20位" : SdkState.sessionManager.getUserLimit().getPasswordPattern());
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SdkState.sessionManager.getUserLimit().getMaxUsernameLength())});
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SdkState.sessionManager.getUserLimit().getMaxPasswordLength())});

        findViewById(R.id.iv_back).setOnClickListener(this);
        //查看密码
        ((CheckBox) this.findViewById(R.id.cb_switch)).setOnCheckedChangeListener(switchListener);
        Button submitButton = (Button) findViewById(R.id.btn_login_reg);

        // Register mode shows the agreement row, hides rl_layout and the show-password switch, and
        // keeps the password visible as plain text.
        if (dialogType == ActionType.REGISTER) {
            findViewById(ResourceUtils.getIdRes("ll_agreement")).setVisibility(View.VISIBLE);
            // The agreement text is clickable only when the logo is shown.
            if (!SdkState.hideLogo) {
                findViewById(ResourceUtils.getIdRes("tv_agreement")).setOnClickListener(this);
            }
            agreementCheckBox = (CheckBox) findViewById(ResourceUtils.getIdRes("cb_agreement"));
            findViewById(ResourceUtils.getIdRes("rl_layout")).setVisibility(View.GONE);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            findViewById(R.id.cb_switch).setVisibility(View.GONE);
            if (randomAccountMode) {
                ((TextView) this.findViewById(R.id.tv_title)).setText(ResourceUtils.getStringRes("ly_key_play"));
                submitButton.setText(ResourceUtils.getStringRes("ly_key_play"));

                // Random mode fills in a generated name and uses the last six characters of a
                // second generated name as the password. For example, "abc12345678" gives
                // "345678". The generated string must be at least six characters long, or
                // substring throws.
                String temp = CommonUtils.generateRandomName();
                accountInput.setText(temp);
                String password = CommonUtils.generateRandomName();
                passwordInput.setText(password.substring(password.length() - 6));
                passwordInput.requestFocus();
                // iv_tip leads to the fast-game dialog, and iv_random regenerates both values;
                // onClick handles both.
                ImageView addView = (ImageView) findViewById(R.id.iv_tip);
                addView.setVisibility(View.VISIBLE);
                addView.setOnClickListener(this);
                ImageView generateRandom = (ImageView) findViewById(R.id.iv_random);
                generateRandom.setVisibility(View.VISIBLE);
                generateRandom.setOnClickListener(this);
            } else {
                ((TextView) this.findViewById(R.id.tv_title)).setText(ResourceUtils.getStringRes("ly_reg"));
                submitButton.setText(ResourceUtils.getStringRes("ly_reg"));
            }
        } else if (dialogType == ActionType.BIND) {
            ((TextView) this.findViewById(ResourceUtils.getIdRes("tv_title"))).setText(
                    ResourceUtils.getStringRes("ly_bind_set_name_pwd"));
            findViewById(ResourceUtils.getIdRes("rl_layout")).setVisibility(View.GONE);
            submitButton.setText(ResourceUtils.getStringRes("ly_finish"));
            accountInput.setText(CommonUtils.generateRandomName());
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.requestFocus();

            findViewById(R.id.cb_switch).setVisibility(View.GONE);
        } else if (dialogType == ActionType.SET_NEW_PASSWORD) {
            ((TextView) this.findViewById(ResourceUtils.getIdRes("tv_title"))).setText(
                    ResourceUtils.getStringRes("ly_sign_set_new_pwd"));
            findViewById(ResourceUtils.getIdRes("rl")).setVisibility(View.GONE);
            findViewById(ResourceUtils.getIdRes("view_line")).setVisibility(View.GONE);
            findViewById(ResourceUtils.getIdRes("rl_layout")).setVisibility(View.GONE);
            submitButton.setText(ResourceUtils.getStringRes("ly_settings"));
        } else {
            findViewById(ResourceUtils.getIdRes("tv_fast_game")).setOnClickListener(
                    AccountLoginDialog.this);
            findViewById(ResourceUtils.getIdRes("tv_forget_pwd")).setOnClickListener(
                    AccountLoginDialog.this);

            String userName = SpUtils.getString("uname", "");
            if (!TextUtils.isEmpty(userName) && !CommonUtils.hasLyPrefix(userName)) {
                accountInput.setText(userName);
                passwordInput.requestFocus();
            }
        }
        submitButton.setOnClickListener(this);
    }


    @Override
    public final void onClick(final View target) {

        final int targetId = target.getId();

        // Back closes this dialog and opens the one that matches the mode: phone binding for bind,
        // the forgot-password step for set-new-password (both receive the stored account and
        // token), and the login dialog otherwise.
        if (targetId == ResourceUtils.getIdRes("iv_back")) {

            DialogManager.getInstance().dismissDialog(this);
            if (dialogType == ActionType.BIND) {
                DialogManager.getInstance().showBindPhoneDialog(context, bindAccount, bindToken);
            } else if (dialogType == ActionType.SET_NEW_PASSWORD) {
                DialogManager.getInstance().showForgetPwdDialog(
                        context,
                        bindAccount,
                        bindToken);
            } else {
                DialogManager.getInstance().showLoginDialog(context);
            }

        } else if (targetId == ResourceUtils.getIdRes("btn_login_reg")) {

            String pwd = passwordInput.getText().toString();
            // The password must be non-empty and within the inclusive user-limit range. With min 6
            // and max 20, a 5-character password fails and a 20-character one passes.
            boolean pwdValid = !CommonUtils.isEmpty(pwd) && pwd.length() >= SdkState.sessionManager.getUserLimit().getMinPasswordLength() && pwd.length() <= SdkState.sessionManager.getUserLimit().getMaxPasswordLength();
            if (pwdValid) {
                // Setting a new password needs only the password, so the account field is not read
                // or checked.
                if (dialogType == ActionType.SET_NEW_PASSWORD) {
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    UserApiClient.getInstance().requestResetPassword(pwd,
                            new AccountNewPasswordCallback(AccountLoginDialog.this, pwd)
                    );
                } else {
                    final String account = accountInput.getText().toString();

                    if (CommonUtils.isEmpty(account)) {
                        ToastUtil.showToast(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getUsernamePattern()) ? "请输入用户名/手机号" : SdkState.sessionManager.getUserLimit().getUsernamePattern());
                        return;
                    }
                    if (dialogType == ActionType.REGISTER) {
                        // Registration stops with a toast until the agreement box is ticked;
                        // agreementCheckBox is set in initViews for register mode.
                        boolean isChecked = agreementCheckBox.isChecked();
                        if (!isChecked) {
                            ToastUtil.showToastRes(R.string.ly_sign_uncheck_agreement);
                            return;
                        }
                        loadingDialog = new LoadingDialog(context, "正在注册");
                        loadingDialog.show();
                        UserApiClient.getInstance().requestRegister(account, pwd,
                                new AccountRegisterCallback(AccountLoginDialog.this,account, pwd));
                    } else if (dialogType == ActionType.BIND) {
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        // Binding sends the token stored through setBindToken together with the
                        // chosen account and password.
                        UserApiClient.getInstance().requestBindAccount(account, bindToken, pwd,
                                new AccountBindCallback(AccountLoginDialog.this, account, pwd)
                        );

                    } else {
                        // Any other mode falls through to a normal password login.
                        loadingDialog = new LoadingDialog(context, "正在登录");
                        loadingDialog.show();
                        UserApiClient.getInstance().requestLoginByPassword(account, pwd,
                                new AccountLoginCallback(AccountLoginDialog.this, account, pwd));
                    }
                }
            } else {
                ToastUtil.showToast(TextUtils.isEmpty(SdkState.sessionManager.getUserLimit().getPasswordPattern()) ? "密码长度6到20位" : SdkState.sessionManager.getUserLimit().getPasswordPattern());
            }

        } else if (targetId == ResourceUtils.getIdRes("tv_agreement")) {
            // The agreement link opens the main activity with action 1; FLAG_ACTIVITY_NEW_TASK is
            // required when starting an activity from a non-activity context.
            Intent intent = new Intent(RePlugin.getPluginContext(), GardaTroMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action", 1);
            RePlugin.getPluginContext().startActivity(intent);
        } else if (targetId == ResourceUtils.getIdRes("tv_fast_game")) {
            loadingDialog = new LoadingDialog(context, "正在登录");
            loadingDialog.show();
            // The fast-game link starts a device login, whose callback receives this dialog.
            UserApiClient.getInstance().requestDeviceLogin(null, new AccountGuestLoginCallback(
                    AccountLoginDialog.this));
        } else if (targetId == ResourceUtils.getIdRes("tv_forget_pwd")) {
            DialogManager.getInstance().dismissDialog(this);
            DialogManager.getInstance().showForgetPwdDialog(context);
        } else if (targetId == ResourceUtils.getIdRes("iv_random")) {
            // Regenerates the name and password the same way random mode does in initViews, then
            // puts the caret at the end of the new password.
            final String randomAccount = CommonUtils.generateRandomName();
            accountInput.setText(randomAccount);
            final String randomPassword = CommonUtils.generateRandomName();
            passwordInput.setText(randomPassword.substring(randomPassword.length() - 6));
            passwordInput.setSelection(passwordInput.getText().length());
        } else if (targetId == ResourceUtils.getIdRes("iv_tip")) {
            DialogManager.getInstance().dismissDialog(this);
            DialogManager.getInstance().showFastGameDialog(context);
        }
    }

    /**
     * Has effect only if called before initViews, which is the only place the flag is read.
     */
    public final void enableRandomAccount() {
        randomAccountMode = true;
    }


    /**
     * Same toggle as in the list-login dialog: switches between plain and masked display, redraws,
     * and restores the caret to the end.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordInput.postInvalidate();
            CharSequence charSequence = passwordInput.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }
    };
}
