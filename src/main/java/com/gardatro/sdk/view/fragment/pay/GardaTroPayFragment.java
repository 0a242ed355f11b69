/*
 * Shows the order being paid and fetches the available pay channels from the server. onCreateView
 * fills the order views, shows a loading dialog and posts the pay-init request.
 * ChannelListCallback parses the reply and posts a code to messageHandler, which either fills
 * channelGrid or finishes the activity. The package-private fields are shared with those helpers:
 * ChannelItemClickListener reads channelAdapter and paying, and PayMessageHandler writes
 * payChannels and channelAdapter.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.ApiUrls;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.HttpClient;
import com.gardatro.sdk.adapter.PayChannelAdapter;
import com.gardatro.sdk.util.NetworkUtil;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

import java.util.List;

public class GardaTroPayFragment extends Fragment {

    GridView channelGrid;
    PayChannelAdapter channelAdapter;
    List payChannels;
    GardaTroPayInfo payInfo;
    boolean paying = false;
    LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so the network callback can post from any thread and UI changes
     * still run on the main thread.
     */
    Handler messageHandler = new PayMessageHandler(this, Looper.getMainLooper());

    private View.OnClickListener backListener = new BackClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(ResourceUtils.getLayoutRes("ly_fragment_pay_layout"), container, false);

        //获取数据
        Bundle bundle = getArguments();
        // The arguments must hold a GardaTroPayInfo under "info"; without arguments or that key,
        // the calls below on bundle or payInfo throw.
        payInfo = (GardaTroPayInfo) bundle.getSerializable("info");

        //设置关闭按钮
        v.findViewById(ResourceUtils.getIdRes("iv_close")).setOnClickListener(backListener);

        ((TextView) v.findViewById(ResourceUtils.getIdRes("tv_order_name"))).setText(payInfo.getGoodsName());
        // The amount is divided by 100 as a float, so 1234 shows as "12.34" and 100 shows as
        // "1.0". The same string fills both the order line and the total.
        String money =  String.valueOf(payInfo.getMoney() / 100.0f);
        ((TextView) v.findViewById(ResourceUtils.getIdRes("tv_order_money"))).setText(money + getActivity().getString(ResourceUtils.getStringRes("ly_abs_yuan")));
        ((TextView) v.findViewById(ResourceUtils.getIdRes("tv_total_money"))).setText(money);
        channelGrid = (GridView) v.findViewById(ResourceUtils.getIdRes("ly_pay_cp_list"));

        //向服务器请求获取支付渠道列表
        Bundle params = new Bundle();
        params.putString("game", SdkState.gameId);
        // The type parameter is added only on emulators; other devices send the request without
        // it.
        if(NetworkUtil.isEmulator(getActivity()))
            params.putString("type", "emulator");
        params.putString("token", SdkState.sessionManager.getToken());
        params.putString("sdkVersion", "2.1.2");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        HttpClient client = new HttpClient();
        // The grid gets its adapter and item listener only after the reply is handled, so it
        // accepts no taps before then.
        client.postAsync(ApiUrls.payInitUrl, params, new ChannelListCallback(this));

        return v;
    }
}
