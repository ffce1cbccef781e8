/*
 * Asks the skin server for a skin's download details on a background thread. On code "200" it
 * posts message 140 with the size, name, download URL, grid position and downloadId. The handler
 * uses that message to open the progress dialog and start SkinDownloadThread.
 */
package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.util.WebdataUtil;

import org.json.JSONObject;

final class SkinUrlFetchTask implements Runnable {
    private SkinSettingActivity activity;
    private final String name;
    private final int position;
    private final int skinId;

    SkinUrlFetchTask(SkinSettingActivity activiy, int skinId, String name, int position) {
        this.activity = activiy;
        this.skinId = skinId;
        this.name = name;
        this.position = position;
    }

    public final void run() {
        try {
            JSONObject jsonObj = new JSONObject(WebdataUtil.fetchUrl("http://www.skinserver.example/software/skin/download/" + this.skinId));
            if ("200".equals(jsonObj.getString("code"))) {
                String squrl = jsonObj.getString("skinUrl");
                String size = jsonObj.getString("size");
                int downloadId = jsonObj.getInt("downloadId");
                Message message = Message.obtain();
                message.what = 140;
                message.getData().putString("size", size);
                message.getData().putString("name", this.name);
                message.getData().putString("url", squrl);
                message.getData().putInt("position", this.position);
                message.getData().putInt("downloadId", downloadId);
                this.activity.handler.sendMessage(message);
                return;
            }
            // Any other code only shows a toast; no handler message is sent, so no dialog appears.
            this.activity.showToast("\u83b7\u53d6\u76ae\u80a4\u8d44\u6e90\u5730\u5740\u5931\u8d25,\u8bf7\u91cd\u8bd5!", 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Network or JSON errors send 150, which dismisses any progress dialog and shows the
            // network error toast.
            this.activity.handler.sendEmptyMessage(150);
        }
    }
}
