/*
 * Password login dialog that lets the user pick from previously saved accounts. initViews prefills
 * the fields, hooks each control to its own listener class, and builds a dropdown popup only when
 * saved accounts exist. Those listener classes and AccountLoginHandler read and write the
 * package-private fields directly, so accountInput, passwordInput, accountAdapter, accountPopup,
 * loadingDialog and handler form shared state. Login results arrive through handler, which closes
 * loadingDialog and then either completes the login or shows the error.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.R;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.adapter.AccountListAdapter;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;
import com.qihoo360.replugin.RePlugin;

/**
 * @des 多用户登录
 */

public final class AccountListLoginDialog extends BaseDialog {

    /**
     * Result of CommonUtils.getAccounts(); it may be null or empty, and in that case no dropdown
     * is built, so accountAdapter and accountPopup stay null.
     */
    private String[] savedAccounts;
    AccountListAdapter accountAdapter;
    EditText accountInput;
    EditText passwordInput;
    PopupWindow accountPopup;
    RelativeLayout rootLayout;
    /**
     * LoginClickListener replaces this before each request, and AccountLoginHandler dismisses it
     * when the result arrives.
     */
    LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so results sent to it from any thread are handled on the main
     * thread.
     */
    Handler handler = new AccountLoginHandler(AccountListLoginDialog.this,
            Looper.getMainLooper());

    public AccountListLoginDialog(Context context, IGardaTroListener listener) {
        super(context, R.layout.ly_dialog_account_login);
        this.listener=listener;
    }

    @Override
    protected final void initViews() {

        rootLayout = (RelativeLayout) this.findViewById(R.id.rl_pop);
        // When the logo is hidden, the text title is shown in its place.
        if (SdkState.hideLogo) {
            this.findViewById(R.id.iv_logo).setVisibility(View.GONE);
            this.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        }
        accountInput = (EditText) this.findViewById(R.id.et_account);
        passwordInput = (EditText) this.findViewById(R.id.et_pwd);
        // Both length caps come from the session's user limits, so input beyond the configured
        // maximum is blocked while typing.
        accountInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(SdkState.sessionManager.getUserLimit().getMaxUsernameLength())});
        passwordInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(SdkState.sessionManager.getUserLimit().getMaxPasswordLength())});
        String uname = SpUtils.getString("uname", "");
        savedAccounts = CommonUtils.getAccounts();
        // Prefill rule: the last-used name stored under "uname" wins unless it is empty or has the
        // Ly prefix; otherwise the last saved account is used. For example, saved accounts [a, b,
        // c] with no usable uname fill in c and c's stored password.
        if (!TextUtils.isEmpty(uname) && !CommonUtils.hasLyPrefix(uname)) {
            accountInput.setText(uname);
            passwordInput.setText(SpUtils.getString(uname, ""));
            accountInput.setSelection(uname.length());
        } else {
            if (savedAccounts != null && savedAccounts.length > 0) {
                int length = savedAccounts.length;
                String theLast = savedAccounts[length - 1];
                accountInput.setText(theLast);
                passwordInput.setText(SpUtils.getString(theLast, ""));
                accountInput.setSelection(theLast.length());
            }
        }
        // Each control hands off to its own listener class, which holds this dialog.
        this.findViewById(R.id.btn_into_game).setOnClickListener(loginClickListener);
        this.findViewById(R.id.tv_fast_reg).setOnClickListener(fastRegClickListener);
        this.findViewById(R.id.tv_fast_game).setOnClickListener(fastGameClickListener);
        this.findViewById(R.id.tv_forget_pwd).setOnClickListener(forgetPwdClickListener);
        this.findViewById(R.id.iv_account_list).setOnClickListener(accountListClickListener);
        ((CompoundButton) this.findViewById(R.id.cb_switch)).setOnCheckedChangeListener(switchListener);


        // The dropdown exists only when there is at least one saved account; the adapter receives
        // the prefilled name as its selected account.
        if (savedAccounts != null && savedAccounts.length > 0) {
            View contextView = LayoutInflater.from(RePlugin.getPluginContext()).inflate(
                    R.layout.ly_user_account_list, null);
            ListView userList = (ListView) contextView.findViewById(R.id.lv_user_list);
            accountAdapter = new AccountListAdapter(getContext(), savedAccounts);
            accountAdapter.setSelectedAccount(accountInput.getText().toString().trim());
            userList.setAdapter(accountAdapter);
            accountPopup = new PopupWindow(getContext());
            // The popup is a fixed 250dp wide. Its height is capped at 100dp once there are more
            // than four accounts (for example five); with four or fewer it wraps its rows.
            accountPopup.setWidth(CommonUtils.dip2px(getContext(), 250));
            if (savedAccounts != null && savedAccounts.length > 4) {
                accountPopup.setHeight(CommonUtils.dip2px(getContext(), 100));
            } else {
                accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 设置popwindow的背景
            accountPopup.setBackgroundDrawable(new BitmapDrawable());
            // 设置popwindow显示view
            accountPopup.setContentView(contextView);
            // 设置popwindow可获取焦点
            accountPopup.setFocusable(true);
            // Touches outside the popup close it; this works together with the background drawable
            // set above.
            accountPopup.setOutsideTouchable(true);
            accountAdapter.setPopupWindow(accountPopup);
            // Tapping a row fills both fields and closes the popup through
            // AccountItemClickListener.
            userList.setOnItemClickListener(new AccountItemClickListener(AccountListLoginDialog.this));
        }
    }

    /**
     * Validates the fields and starts a password login; the result comes back through handler.
     */
    private View.OnClickListener loginClickListener = new LoginClickListener(
      AccountListLoginDialog.this);



    /**
     * Switches the password between plain and masked display, queues a redraw, then moves the
     * caret back to the end of the text.
     */
    private CompoundButton.OnCheckedChangeListener switchListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    passwordInput.postInvalidate();
                    CharSequence charSequence = passwordInput.getText();
                    // The instanceof check guards the cast before the selection is reset.
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
            };

    /**
     * Closes this dialog and opens the register dialog.
     */
    private View.OnClickListener fastRegClickListener = new FastRegClickListener(
      AccountListLoginDialog.this);


    /**
     * Closes this dialog and opens the random-account register dialog.
     */
    private View.OnClickListener fastGameClickListener = new FastGameClickListener(
      AccountListLoginDialog.this);



    /**
     * Closes this dialog and opens the forgot-password dialog.
     */
    private View.OnClickListener forgetPwdClickListener = new ForgetPwdClickListener(
      AccountListLoginDialog.this);


    private View.OnClickListener accountListClickListener = new AccountDropdownListener(
      AccountListLoginDialog.this);
}
