/*
 * Handles a tap on the download grid. It reads the tapped skin's record id and name from skinList,
 * shows a preparing toast, and fetches the download URL on a new thread via SkinUrlFetchTask. The
 * grid position travels along so the entry can be removed from skinList once the download
 * finishes.
 */
package com.app.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactRecord;

final class SkinListDownloadClickListener implements AdapterView.OnItemClickListener {
    private SkinSettingActivity activity;

    SkinListDownloadClickListener(SkinSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SkinSettingActivity activity = this.activity;
        int skinId = ((ContactRecord) this.activity.skinList.get(position)).getRecordId();
        String name = ((ContactRecord) this.activity.skinList.get(position)).getSummary();
        activity.showToast("\u6b63\u5728\u51c6\u5907\u4e0b\u8f7d...", 0);
        new Thread(new SkinUrlFetchTask(activity, skinId, name, position)).start();
    }
}
