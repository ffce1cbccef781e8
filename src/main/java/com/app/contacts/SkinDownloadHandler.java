/*
 * Turns messages from the skin screen's background tasks into UI work. Codes 110 and 111 end the
 * list load, with a failure toast or a SkinAdapter grid. Code 140 opens a progress dialog and
 * starts SkinDownloadThread; 120 updates the progress and, at 100, finishes the download. Code 121
 * reports a cancel and 150 a network error. The activity's firstLoad flag is shared with the
 * download thread: a cancel clears it and code 121 sets it back to true.
 */
package com.app.contacts;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbenia.contact.adapter.SkinAdapter;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.app.contacts.SkinSettingActivity.SkinPackageEnum;

final class SkinDownloadHandler extends Handler {
    private SkinSettingActivity activity;

    SkinDownloadHandler(SkinSettingActivity activiy) {
        this.activity = activiy;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 110) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.showToast("\u7f51\u7edc\u9519\u8bef,\u65e0\u6cd5\u83b7\u53d6\u6700\u65b0\u76ae\u80a4!", 0);
        } else if (msg.what == 111) {
            this.activity.progressBar.setVisibility(View.GONE);
            // An empty list only produces a toast; downloadAdapter is not created here.
            if (this.activity.skinList.size() > 0) {
                this.activity.downloadAdapter = new SkinAdapter(this.activity, this.activity.skinList);
                this.activity.downloadGrid.setAdapter(this.activity.downloadAdapter);
            } else {
                this.activity.showToast("\u6682\u65e0\u53ef\u4e0b\u8f7d\u76ae\u80a4\uff01", 0);
            }
        } else if (msg.what == 120) {
            this.activity.progressDialog.setProgress(msg.arg1);
            // The download thread's final message carries arg1 100 after the temp file has been
            // renamed.
            if (msg.arg1 == 100) {
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                UserLogEnum enu = null;
                // apkUrl is the second-to-last dot segment of the downloaded file name. It is
                // matched case-insensitively against the skin package values to pick the log
                // event; with no match, enu stays null.
                String ss = msg.getData().getString("apkUrl");
                this.activity.showToast("\u4e0b\u8f7d\u6210\u529f!", 0);
                if (SkinPackageEnum.BLUE.value.equalsIgnoreCase(ss)) {
                    enu = UserLogEnum.LOG119;
                } else if (SkinPackageEnum.PINK.value.equalsIgnoreCase(ss)) {
                    enu = UserLogEnum.LOG120;
                } else if (SkinPackageEnum.SMALL.value.equalsIgnoreCase(ss)) {
                    enu = UserLogEnum.LOG121;
                } else if (SkinPackageEnum.GREEN.value.equalsIgnoreCase(ss)) {
                    enu = UserLogEnum.LOG122;
                }
                UserLog.submitLog(this.activity.getApplicationContext(), enu);
                this.activity.skinAdapter.setItems(this.activity.loadSkinList());
                this.activity.skinAdapter.notifyDataSetChanged();
                String uri = "http://www.skinserver.example/software/skin/result/" + msg.getData().getInt("downloadId") + "/1";
                // position is an int here, so remove treats it as an index into skinList; it is
                // the grid position the download started from.
                this.activity.skinList.remove(msg.getData().getInt("position"));
                this.activity.downloadAdapter.setSkins(this.activity.skinList);
                this.activity.downloadAdapter.notifyDataSetChanged();
                // A finished download is reported by giving a RetryThread the result URL ending in
                // 1; a cancel uses 3.
                new RetryThread(this.activity, uri).start();
            }
        } else if (msg.what == 121) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // Setting firstLoad back to true lets the next download's read loop write data again.
            this.activity.firstLoad = true;
            this.activity.showToast("\u4e0b\u8f7d\u5df2\u53d6\u6d88!", 0);
        } else if (msg.what == 140) {
            String name = msg.getData().getString("name");
            String size = msg.getData().getString("size");
            String url = msg.getData().getString("url");
            int position = msg.getData().getInt("position");
            int downloadId = msg.getData().getInt("downloadId");
            String titleText = new StringBuilder(String.valueOf(name)).append("(").append(size).append(")\n\u6b63\u5728\u4e0b\u8f7d\u76ae\u80a4\u4e2d,\u8bf7\u7a0d\u540e...").toString();
            SkinSettingActivity context = this.activity;
            // The file is written under a fixed sdcard path, so without mounted external storage
            // neither the dialog nor the thread is started.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.activity.showToast("\u8bf7\u63d2\u5165sd\u5361,\u91cd\u8bd5...", 0);
                return;
            }
            context.progressDialog = new ProgressDialog(context);
            // Style 1 is ProgressDialog.STYLE_HORIZONTAL, which shows the 0 to 100 value the
            // thread posts.
            context.progressDialog.setProgressStyle(1);
            context.progressDialog.setTitle("\u76ae\u80a4\u4e0b\u8f7d");
            context.progressDialog.setProgress(0);
            context.position = 0;
            context.progressDialog.setMessage(titleText);
            // The dialog cannot be dismissed with the back key, so its cancel button, which clears
            // firstLoad, is the way to stop the download.
            context.progressDialog.setCancelable(false);
            context.progressDialog.setButton("\u53d6\u6d88\u4e0b\u8f7d", new SkinDownloadCancelListener(context, downloadId));
            context.progressDialog.show();
            new SkinDownloadThread(context, url, position, downloadId).start();
        } else if (msg.what == 150) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.showToast("\u7f51\u7edc\u8fde\u63a5\u8fde\u63a5\u5f02\u5e38!", 0);
        }
    }
}
