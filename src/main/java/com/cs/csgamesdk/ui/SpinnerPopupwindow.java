/*
 * A popup that shows a ListView over the caller's account list and edits that list in place.
 * Tapping a name tells the item listener and closes the popup. Tapping the delete icon removes the
 * account from the list and from the saved login file, tells the first-deleted listener when the
 * top entry goes, and closes the popup once nothing is left.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * The saved accounts under the account field: pick one, or delete it from the saved list.
 */
public class SpinnerPopupwindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    public interface onFirstItemDeletedListener {
        void onFirstItemDeleted(Account nextAccount);
    }

    private final Context context;
    /**
     * The caller's own list, not a copy: deletions made here are visible to the caller.
     */
    private final List<Account> accounts;
    private OnItemClickListener itemListener;
    /**
     * Called only when position 0 is deleted, with the new first account or null.
     */
    private onFirstItemDeletedListener firstDeletedListener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and convertView is not reused, so every row binds
            // listeners to its current position.
            View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "item_account_spinner"), parent, false);
            final Account account = getItem(position);
            TextView name = view.findViewById(ResourceUtil.getId(context, "tv_account_name"));
            name.setText(account.getUserName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(account);
                    }
                    // The popup closes even when no item listener is set.
                    dismiss();
                }
            });
            view.findViewById(ResourceUtil.getId(context, "iv_account_delete")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was built; notifyDataSetChanged in
                    // delete rebuilds the rows, so later taps see the new positions.
                    delete(position);
                }
            });
            return view;
        }
    };

    public SpinnerPopupwindow(Context context, int width, List<Account> accounts) {
        super(context);
        this.context = context;
        this.accounts = accounts;
        ListView listView = new ListView(context);
        listView.setId(ResourceUtil.getId(context, "lv_accounts"));
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A tap outside dismisses the popup, and being focusable lets it take key events such as
        // Back.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFirstDeletedListener(onFirstItemDeletedListener listener) {
        this.firstDeletedListener = listener;
    }

    private void delete(int position) {
        // The account is removed before the top entry is read, so get(0) below is the new top:
        // deleting A from [A, B, C] passes B, and deleting the only entry passes null.
        Account removed = accounts.remove(position);
        CommonUtil.deleteAccount(removed.getUserName(), Constant.LOGIN_FILE);
        if (position == 0 && firstDeletedListener != null) {
            firstDeletedListener.onFirstItemDeleted(accounts.isEmpty() ? null : accounts.get(0));
        }
        adapter.notifyDataSetChanged();
        // Nothing is left to pick, so the popup closes.
        if (accounts.isEmpty()) {
            dismiss();
        }
    }
}
