/*
 * Shows a grid of the cids passed in the "cids" argument list and lets the player pick one to log
 * in with. CidItemClickListener starts the request for the tapped cid. CidBindCallback posts the
 * reply to handler. CidBindHandler then dismisses loadingDialog and either finishes the activity
 * or shows the error in a toast. The close icon instead falls back to auto-login.
 */
package com.gardatro.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gardatro.sdk.adapter.CidListAdapter;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class GardaTroCidBindAccountFragment extends Fragment {

    private GridView cidGrid;
    CidListAdapter cidAdapter;
    LoadingDialog loadingDialog;

    /**
     * Bound to the main looper, so replies that arrive on any thread update views on the UI
     * thread.
     */
    Handler handler = new CidBindHandler(this, Looper.getMainLooper());

    private AdapterView.OnItemClickListener itemClickListener = new CidItemClickListener(this);

    private View.OnClickListener closeListener = new CidCloseListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutRes("ly_fragment_cid_account_layout"), container, false);

        rootView.findViewById(ResourceUtils.getIdRes("iv_close")).setOnClickListener(closeListener);

        cidGrid = (GridView) rootView.findViewById(ResourceUtils.getIdRes("ly_cid_list"));
        // Arguments must be set before the view is created; a null bundle throws here.
        ArrayList<String> cids = this.getArguments().getStringArrayList("cids");
        // With a null or empty list the grid gets no adapter or click listener, and cidAdapter
        // stays null.
        if (cids != null && cids.size() > 0) {
            if (cids.size() <= 0) {
                cidGrid.setNumColumns(1);
            }
            cidAdapter = new CidListAdapter(getActivity(), cids);
            cidGrid.setAdapter(cidAdapter);
            cidGrid.setOnItemClickListener(itemClickListener);
        }

        return rootView;
    }
}
