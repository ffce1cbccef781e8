package com.app.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Handles codes 101 to 105 from UpdateCheckThread and the download on the handler's own thread.
 */
final class UpdateHandler extends Handler {

    private UpdateChecker2 downloader;

    UpdateHandler(UpdateChecker2 downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 101:
                // 101 and 102 act only while the wait dialog exists.
                if (UpdateChecker2.waitDialog != null) {
                    UpdateChecker2.waitDialog.dismiss();
                    UpdateChecker2.showMessage("产品更新失败:网络错误!");
                }
                break;
            case 102:
                if (UpdateChecker2.waitDialog != null) {
                    UpdateChecker2.waitDialog.dismiss();
                    downloader.showUpdateNotice();
                }
                break;
            case 103:
                // The forced update shows even without a wait dialog.
                downloader.showForcedUpdate();
                break;
            case 104:
                if (UpdateChecker2.waitDialog != null) {
                    UpdateChecker2.waitDialog.dismiss();
                }
                break;
            case 105:
                // Download finished
                if (UpdateChecker2.progressDialog != null) {
                    // Progress is pushed to 100 before the dialog closes and the install starts.
                    UpdateChecker2.progress = 100;
                    UpdateChecker2.progressDialog.setProgress(UpdateChecker2.progress);
                    UpdateChecker2.progressDialog.cancel();
                    UpdateChecker2.installApk();
                }
                break;
        }
    }
}
