/*
 * Loads the downloadable skin list on a background thread. It asks the skin server's retrieve
 * endpoint for this app version, builds a ContactRecord per skin, and keeps only skins whose file
 * is not yet downloaded and whose package is not installed. It then posts 111 to the handler, or
 * 110 when the response code is not "200" or anything throws.
 */
package com.app.contacts;

import android.content.pm.PackageManager;
import android.os.Message;

import com.talbenia.contact.model.ContactRecord;
import com.talbenia.contact.util.WebdataUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class SkinListLoadTask implements Runnable {
    private SkinSettingActivity activity;

    SkinListLoadTask(SkinSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void run() {
        // Stays empty if the package lookup fails, so the request then ends with an empty version
        // segment.
        String versionName = "";
        try {
            versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String url = "http://www.skinserver.example/software/skin/retrieveSkin/" + versionName;
        try {
            JSONArray skinArray;
            // skinList is replaced before the request, so a failed load leaves a new list that may
            // be empty or partly filled.
            this.activity.skinList = new ArrayList();
            String response = WebdataUtil.fetchUrl(url);
            JSONObject obj = new JSONObject(response);
            if ("200".equals(obj.getString("code"))) {
                skinArray = obj.getJSONArray("skinList");
                for (int i = 0; i < skinArray.length(); i++) {
                    JSONObject skinObj = skinArray.getJSONObject(i);
                    ContactRecord info = new ContactRecord();
                    info.setRecordId(skinObj.getInt("id"));
                    info.setSummary(skinObj.getString("name"));
                    info.setTitle(skinObj.getString("imageUrl"));
                    String skinName = skinObj.getString("skinName");
                    // The note is skinName without its last extension, so a.b.c.apk gives a.b.c. A
                    // name with no dot makes substring throw, which fails the whole load with 110.
                    info.setNote(skinName.substring(0, skinName.lastIndexOf(".")));
                    if (!new File("/sdcard/Android/data/com.talbenia.contact/" + skinName).exists() && !this.activity.isPackageInstalled(info.getNote())) {
                        this.activity.skinList.add(info);
                    }
                }
                Message message = Message.obtain();
                message.what = 111;
                this.activity.handler.sendMessage(message);
                return;
            }
            this.activity.handler.sendEmptyMessage(110);
        } catch (Exception e2) {
            this.activity.handler.sendEmptyMessage(110);
            e2.printStackTrace();
        }
    }
}
