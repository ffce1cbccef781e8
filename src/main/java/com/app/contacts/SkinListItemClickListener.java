/*
 * Applies a tapped skin from the local skin list, or opens the system installer on its downloaded
 * apk when the package is not installed. Each entry in skinPackages is either a ContactAvatar,
 * whose subtitle is the package name, or a PackageInfo. Applying a skin saves the name as the
 * theme preference, logs the switch, broadcasts a widget update, and refreshes the activity's
 * background and adapter.
 */
package com.app.contacts;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactAvatar;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.io.File;

final class SkinListItemClickListener implements AdapterView.OnItemClickListener {
    private SkinSettingActivity activity;

    SkinListItemClickListener(SkinSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Null entries are ignored.
        if (this.activity.skinPackages.get(position) != null) {
            Object pgk = this.activity.skinPackages.get(position);
            String packageName = null;
            if (pgk instanceof ContactAvatar) {
                packageName = ((ContactAvatar) pgk).getSubtitle();
            } else if (pgk instanceof PackageInfo) {
                packageName = ((PackageInfo) pgk).packageName;
            }
            // An empty package name is applied without the install check.
            if (this.activity.isPackageInstalled(packageName) || "".equals(packageName)) {
                // The toast and log event appear only when the choice differs from the saved
                // skin_name, so tapping the current skin re-saves and refreshes silently.
                if (!packageName.equals(ContactUtils.getPreference(this.activity.getApplicationContext(), "skin_name", "theme", ""))) {
                    this.activity.showToast("\u4e3b\u9898\u5207\u6362\u6210\u529f!", 0);
                    if ("com.talbenia.skin.source.v3.blue".equalsIgnoreCase(packageName)) {
                        UserLog.submitLog(this.activity.getApplicationContext(), UserLogEnum.LOG126);
                    } else if ("com.talbenia.skin.source.v3.pink".equalsIgnoreCase(packageName)) {
                        UserLog.submitLog(this.activity.getApplicationContext(), UserLogEnum.LOG127);
                    } else if ("com.talbenia.skin.source.v3.small".equalsIgnoreCase(packageName)) {
                        UserLog.submitLog(this.activity.getApplicationContext(), UserLogEnum.LOG128);
                    } else if ("com.talbenia.skin.source.v3.green".equalsIgnoreCase(packageName)) {
                        UserLog.submitLog(this.activity.getApplicationContext(), UserLogEnum.LOG129);
                    } else {
                        UserLog.submitLog(this.activity.getApplicationContext(), UserLogEnum.LOG128);
                    }
                }
                ContactUtils.savePreference(this.activity.getApplicationContext(), "skin_name", packageName, "theme");

                // Every branch sends the same APPWIDGET_UPDATE broadcast with no component or
                // extras, so widgets get the same signal whichever skin was chosen.
                if (packageName.equals("com.talbenia.skin.source.v3.green")) {
                    Intent i = new Intent();
                    i.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    this.activity.sendBroadcast(i);
                } else if (packageName.equals("com.talbenia.skin.source.v3.blue")) {
                    Intent j = new Intent();
                    j.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    this.activity.sendBroadcast(j);
                } else if (packageName.equals("com.talbenia.skin.source.v3.pink")) {
                    Intent k = new Intent();
                    k.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    this.activity.sendBroadcast(k);
                } else {
                    Intent l = new Intent();
                    l.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    this.activity.sendBroadcast(l);
                }
                this.activity.refreshBackground();
                this.activity.skinAdapter.notifyDataSetChanged();
                return;
            }
            // Skin not installed yet: hand the downloaded apk to the package installer
            SkinSettingActivity activity = this.activity;
            String apkName = String.valueOf(packageName) + ".apk";
            // The apk path is the package name plus .apk, in the folder where SkinDownloadThread
            // renames its files, so the installer finds the file only if the downloaded name
            // equals the package name plus .apk.
            activity.intent = new Intent("android.intent.action.VIEW");
            activity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.intent.setDataAndType(Uri.fromFile(new File("/sdcard/Android/data/com.talbenia.contact/", apkName)),
                    "application/vnd.android.package-archive");
            activity.startActivity(activity.intent);
        }
    }
}
