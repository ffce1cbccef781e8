/*
 * Turns update codes into UI actions on UpdateManager's static dialogs and flags. Codes 101, 102
 * and 104 act only if the wait dialog exists; 103 acts unconditionally; 105 and 106 act only when
 * a progress dialog exists. Any other code falls through the switch and is ignored.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Handles codes 101 to 106 from UpdateCheckThread and the download on the handler's own thread.
 */
final class UpdateHandler extends Handler {

    private UpdateManager downloader;

    UpdateHandler(UpdateManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 101:
                if (UpdateManager.waitDialog != null) {
                    UpdateManager.waitDialog.dismiss();
                    // upToDate picks which of the two messages is shown, since UpdateCheckThread
                    // sends 101 both when there is no update and when the fetch failed.
                    UpdateManager.showMessage(UpdateManager.upToDate ? "当前已是最新版本" : "产品更新失败:网络错误!");
                }
                break;
            case 102:
                if (UpdateManager.waitDialog != null) {
                    UpdateManager.waitDialog.dismiss();
                    downloader.showUpdateNotice();
                }
                break;
            case 103:
                // Sent when updateType is "1"; unlike 102 it neither checks nor dismisses the wait
                // dialog.
                downloader.showForcedUpdate();
                break;
            case 104:
                if (UpdateManager.waitDialog != null) {
                    UpdateManager.waitDialog.dismiss();
                }
                break;
            case 105:
                // Download finished
                if (UpdateManager.progressDialog != null) {
                    // Progress is set to 100 before cancel so the bar reads complete, and
                    // installApk runs only after the dialog is closed.
                    UpdateManager.progress = 100;
                    UpdateManager.progressDialog.setProgress(UpdateManager.progress);
                    UpdateManager.progressDialog.cancel();
                    UpdateManager.installApk();
                }
                break;
            case 106:
                // Download failed
                if (UpdateManager.progressDialog != null) {
                    UpdateManager.progressDialog.cancel();
                    UpdateManager.showMessage("产品更新失败:下载出错!");
                }
                break;
        }
    }
}
