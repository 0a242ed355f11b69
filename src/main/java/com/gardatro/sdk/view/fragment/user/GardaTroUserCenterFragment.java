/*
 * Builds the account center from the current session in SdkState.sessionManager. The buttons wired
 * to this fragment all go through one onClick that matches view ids. Most entries press back to
 * close the center, then ask DialogManager to open the next dialog on the host context. Logout
 * shows loadingDialog and calls UserApiClient; LogoutCallback posts to handler, and
 * UserCenterHandler ends the session. The auto-login checkbox goes to AutoLoginSwitchListener,
 * which rewrites autoLoginTip, so onCreateView must run before any toggle.
 */
package com.gardatro.sdk.view.fragment.user;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.model.UserInfo;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.util.SpUtils;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

public class GardaTroUserCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView to the same object as SdkState.sessionManager, so both names read one
     * session.
     */
    private UserInfo userInfo;

    /**
     * Main-looper handler that completes logout; package-visible because LogoutCallback posts to
     * it.
     */
    Handler handler = new UserCenterHandler(this, Looper.getMainLooper());

    /**
     * Created on each logout tap and read by UserCenterHandler to dismiss it.
     */
    LoadingDialog loadingDialog;

    private CompoundButton.OnCheckedChangeListener autoLoginListener = new AutoLoginSwitchListener(this);

    /**
     * Package-visible so AutoLoginSwitchListener can rewrite the hint; null until onCreateView
     * runs.
     */
    TextView autoLoginTip;

    @Override
    public void onClick(View v) {
        // Ids come from ResourceUtils lookups by name rather than compile-time constants, so a
        // chain of ifs is used instead of a switch.
        int id = v.getId();
        //返回按钮
        if (id == ResourceUtils.getIdRes("iv_close")) {
            getActivity().onBackPressed();
            return;
        }
        //点击实名认证
        if (id == ResourceUtils.getIdRes("tv_real_name_auth")) {
            // Back is pressed first, and the next dialog is opened on the host context, not on
            // this fragment's activity.
            getActivity().onBackPressed();
            DialogManager.getInstance().showRealNameAuthDialog(GardaTroSdk.getInstance().getHostContext());
            return;
        }
        //绑定手机
        if (id == ResourceUtils.getIdRes("tv_is_bind_phone")) {
            getActivity().onBackPressed();
            // A phone counts as bound when the session has a mobile or its flag equals 1;
            // onCreateView uses the same test to set the label.
            if (SdkState.sessionManager.hasMobile() || SdkState.sessionManager.getFlag() == 1) {
                //已绑定手机
                DialogManager.getInstance().showUnbindPhoneDialog(GardaTroSdk
                        .getInstance().getHostContext());
            } else {
                //未绑定手机
                if (userInfo.isLyAccount()) {
                    DialogManager.getInstance().showBindPhoneDialog(GardaTroSdk
                            .getInstance().getHostContext());
                } else {
                    DialogManager.getInstance().showBindPhoneFinishDialog(GardaTroSdk
                            .getInstance().getHostContext());
                }
            }
            return;
        }
        //注销
        if (id == ResourceUtils.getIdRes("btn_logout")) {
            loadingDialog = new LoadingDialog(getActivity(), "正在注销");
            loadingDialog.show();
            // The callback ignores the result and always posts message 0, so the local logout
            // steps in UserCenterHandler run whatever the request returns.
            UserApiClient.getInstance().requestLogout(new LogoutCallback(this));
            return;
        }
        //礼包
        if (id == ResourceUtils.getIdRes("ll_package")) {
            Toast.makeText(getActivity(), "暂未开启", Toast.LENGTH_SHORT).show();
            return;
        }
        //修改密码
        if (id == ResourceUtils.getIdRes("ll_update_pwd")) {
            // Password change opens only for sessions where isLyAccount is false; otherwise a
            // toast asks the player to bind an account first, and the center stays open.
            if (!SdkState.sessionManager.isLyAccount()) {
                getActivity().onBackPressed();
                DialogManager.getInstance().showUpdatePwdDialog(GardaTroSdk
                        .getInstance().getHostContext());
            } else {
                Toast.makeText(getActivity(), "请先绑定账号", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        //客服中心
        if (id == ResourceUtils.getIdRes("ll_service")) {

            // With hideLogo set, the service entry only shows a toast; otherwise an alert with a
            // single confirm button opens on the activity.
            if (SdkState.hideLogo) {
                Toast.makeText(getActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示")
                    .setMessage("游戏过程中遇到任何问题，请在公众号: sample_service 下留言，谢谢!")
                    .setPositiveButton("确定", new ServiceDialogListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutRes("ly_fragment_user_center_layout"), container, false);

        userInfo = SdkState.sessionManager;

        rootView.findViewById(ResourceUtils.getIdRes("iv_close")).setOnClickListener(this);

        // When logout is not supported, the button is hidden and never gets a listener, so the
        // logout branch in onClick cannot fire.
        if (SdkState.supportLogout) {
            rootView.findViewById(ResourceUtils.getIdRes("btn_logout")).setOnClickListener(this);
        } else {
            rootView.findViewById(ResourceUtils.getIdRes("btn_logout")).setVisibility(View.GONE);
        }

        rootView.findViewById(ResourceUtils.getIdRes("ll_package")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getIdRes("ll_update_pwd")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getIdRes("ll_service")).setOnClickListener(this);

        // Found before the switch is wired, since both the initial hint and the listener write to
        // it.
        autoLoginTip = (TextView) rootView.findViewById(ResourceUtils.getIdRes("tv_auto_login_tip"));

        //设置账户名
        ((TextView) rootView.findViewById(ResourceUtils.getIdRes("tv_name")))
                .setText(userInfo.getUserName());

        //设置实名认证
        TextView realNameAuth = (TextView) rootView.findViewById(ResourceUtils.getIdRes("tv_real_name_auth"));
        // An identify of "0" leaves the real-name button clickable; any other value, including
        // null, shows the done label and background with no listener.
        if ("0".equals(SdkState.sessionManager.getIdentify())) {
            realNameAuth.setOnClickListener(this);
        } else {
            realNameAuth.setText(ResourceUtils.getStringRes("ly_already_real_name"));
            realNameAuth.setBackgroundResource(ResourceUtils.getDrawableRes("ly_auth_already_label_bg"));
        }

        //设置是否绑定手机
        TextView bindPhone = (TextView) rootView.findViewById(ResourceUtils.getIdRes("tv_is_bind_phone"));
        // Otherwise the label keeps its layout text; in both cases it is underlined and clickable.
        if (SdkState.sessionManager.hasMobile() || SdkState.sessionManager.getFlag() == 1) {
            bindPhone.setText(ResourceUtils.getStringRes("ly_bind"));
            bindPhone.setTextColor(getResources().getColor(ResourceUtils.getColorRes("ly_color_main")));
        }
        bindPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindPhone.setOnClickListener(this);

        //自动登录开关按钮
        CheckBox autoLoginSwitch = (CheckBox) rootView.findViewById(ResourceUtils.getIdRes("cb_auto_login_switch"));
        // The saved state is applied before the listener is attached, so this setChecked neither
        // writes preferences nor runs AutoLoginSwitchListener.
        autoLoginSwitch.setChecked(SpUtils.getBoolean("autoLogin"));

        // The same two hints as in AutoLoginSwitchListener, chosen by the restored state.
        if (autoLoginSwitch.isChecked()) {
            autoLoginTip.setText(Html.fromHtml("关闭后每次进入游戏时可<font color='#19c5ae'>重新选择登录方式</font>"));
        } else {
            autoLoginTip.setText(Html.fromHtml("开启后将<font color='#19c5ae'>自动使用最近登录的账号</font>进入游戏"));
        }

        autoLoginSwitch.setOnCheckedChangeListener(autoLoginListener);

        return rootView;
    }
}
