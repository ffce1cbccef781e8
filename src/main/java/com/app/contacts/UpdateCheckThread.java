package com.app.contacts;

import android.os.Message;

/**
 * Fetches update info off the main thread and reports the outcome as a message code.
 */
final class UpdateCheckThread extends Thread {

    private UpdateManager downloader;

    UpdateCheckThread(UpdateManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        UpdateManager.checkActive = true;
        Message message = new Message();
        // The fetch blocks. A back press meanwhile clears checkActive.
        boolean hasUpdate = UpdateManager.fetchUpdateInfo();
        // The check may have been cancelled with the back key meanwhile
        if (!UpdateManager.checkActive) {
            message.what = 104;
            downloader.handler.sendMessage(message);
        } else if (hasUpdate) {
            // updateType "1" means a forced update (103). Any other value means an optional one
            // (102).
            if (UpdateManager.updateInfo.updateType.equals("1")) {
                message.what = 103;
                downloader.handler.sendMessage(message);
            } else {
                message.what = 102;
                downloader.handler.sendMessage(message);
            }
        } else {
            // A failed fetch and "no update" both end here as 101; the handler tells them apart
            // by UpdateManager.upToDate.
            message.what = 101;
            downloader.handler.sendMessage(message);
        }
    }
}
