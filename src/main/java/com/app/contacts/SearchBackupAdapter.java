/*
 * Shows SearchBackupActivity's resultRecords, one row per record, with the contact's name and the
 * name of the backup it came from. Rows reuse their views through a GroupViewHolder stored in the
 * tag. getItem returns the position itself and getItemId returns the same value as a long.
 */
package com.app.contacts;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenia.contact.model.SearchContactItem;

final class SearchBackupAdapter extends BaseAdapter {
    private SearchBackupActivity activity;

    SearchBackupAdapter(SearchBackupActivity context) {
        this.activity = context;
    }

    public final int getCount() {
        // resultRecords must not be null, because the count is read straight from it.
        return this.activity.resultRecords.size();
    }

    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = this.activity.layoutInflater.inflate(R.layout.back_up_search_item, null);
            holder = new GroupViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_result);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.search_back_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SearchContactItem searchBackupContact = this.activity.resultRecords.get(position);
        if (searchBackupContact != null) {
            String name = searchBackupContact.getName();
            // A null or empty name is shown as 未知. A null record skips both setText calls, so a
            // recycled row keeps its previous text.
            if (TextUtils.isEmpty(name)) {
                name = "未知";
            }
            holder.titleView.setText(name);
            holder.subtitleView.setText(searchBackupContact.getBackupName());
        }
        return convertView;
    }
}
