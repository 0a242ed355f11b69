/*
 * Backs a dropdown of saved account names. accounts keeps the full list and rows the subset on
 * show, and filter rebuilds rows from accounts by prefix. Each row highlights the selected account
 * and carries a delete button. The button removes its account from storage through CommonUtils and
 * from both lists, and it closes the attached popup once no account is left.
 */
package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardatro.sdk.model.ViewHolder;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved accounts of the login dialog's dropdown; each row can delete its account.
 */
public final class AccountListAdapter extends BaseAdapter {
    private Context context;
    private List<String> accounts;
    private List<String> rows;
    private String selectedAccount;
    private PopupWindow popupWindow;

    public AccountListAdapter(Context context, String[] accounts) {
        this.context = context;
        // Copies into ArrayLists because the list from Arrays.asList has a fixed size and remove
        // would throw. A null array fails here.
        this.accounts = new ArrayList<String>(Arrays.asList(accounts));
        this.rows = new ArrayList<String>(this.accounts);
    }

    public final void setSelectedAccount(String account) {
        selectedAccount = account;
    }

    public final void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    // Keeps the rows that start with the typed text
    public final void filter(String text) {
        // Matching is case-sensitive. An empty text keeps every account, and a null text throws
        // from startsWith.
        rows.clear();
        for (String account : accounts) {
            if (account.startsWith(text)) {
                rows.add(account);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, ResourceUtils.getLayoutRes("ly_item_account"));
        // The listener captures the account string, not the position, so a delete still hits the
        // right account after a filter shifts the rows.
        final String account = rows.get(position);
        TextView name = (TextView) holder.findView(ResourceUtils.getIdRes("tv_account"));
        name.setText(account);
        name.setSelected(account.equals(selectedAccount));
        holder.findView(ResourceUtils.getIdRes("iv_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.removeAccount(account);
                // remove(Object) drops only the first equal entry, so a duplicated name stays
                // listed once more.
                accounts.remove(account);
                rows.remove(account);
                notifyDataSetChanged();
                // Checks accounts rather than rows: a filter that shows no rows keeps the popup
                // open while other saved accounts remain.
                if (accounts.isEmpty() && popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        return holder.getItemView();
    }
}
