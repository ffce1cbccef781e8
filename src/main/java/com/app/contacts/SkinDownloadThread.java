/*
 * Downloads a skin file on a background thread and reports to the activity's handler. While the
 * activity's firstLoad stays true, bytes go to a .temp file named by the current millisecond under
 * the app's sdcard data folder, with code 120 progress messages. The file is then renamed to the
 * URL's last path segment, and a final 120 message with arg1 100 carries the name-derived apkUrl,
 * the position and the downloadId. Clearing firstLoad mid-download deletes the temp file and sends
 * 121; any exception deletes it and sends 150.
 */
package com.app.contacts;

import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class SkinDownloadThread extends Thread {
    private final int downloadId;
    private SkinSettingActivity activity;
    private final int position;
    private final String url;

    SkinDownloadThread(SkinSettingActivity activiy, String url, int position, int downloadId) {
        this.activity = activiy;
        this.url = url;
        this.position = position;
        this.downloadId = downloadId;
    }

    public final void run() {
        File file = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            int readlength = 0;
            String fileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).append(".temp").toString();
            String destFileName = this.url.substring(this.url.lastIndexOf("/") + 1);
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.setReadTimeout(5000);
            conn.connect();
            int length = 0;
            // Only a 200 response sets length; otherwise it stays 0.
            if (conn.getResponseCode() == 200) {
                length = conn.getContentLength();
            }
            is = conn.getInputStream();
            file = new File("/sdcard/Android/data/com.talbenia.contact/", fileName);
            File dir = new File("/sdcard/Android/data/com.talbenia.contact/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            int readTmplength = 1;
            byte[] data = new byte[1024];
            while (true) {
                int len = is.read(data);
                if (len == -1) {
                    break;
                } else if (this.activity.firstLoad) {
                    fos.write(data, 0, len);
                    if (readTmplength < 99) {
                        // readlength counts earlier reads, not bytes, and each read is counted as
                        // a full 1024-byte buffer. With length 51200, after 10 reads this gives
                        // 1024*10*100/51200 = 20. A length of 0 makes the division throw, and the
                        // catch turns that into code 150. Once the value reaches 99, no more
                        // progress messages are sent from the loop.
                        readTmplength = (data.length * readlength) * 100 / length;
                        Message msg = Message.obtain();
                        msg.what = 120;
                        msg.arg1 = readTmplength;
                        this.activity.handler.sendMessage(msg);
                        readlength++;
                    }
                } else {
                    Message message = Message.obtain();
                    message.arg1 = readTmplength;
                    file.delete();
                    message.what = 121;
                    this.activity.handler.sendMessage(message);
                    return;
                }
            }
            dir = new File("/sdcard/Android/data/com.talbenia.contact/", destFileName);
            if (dir.exists()) {
                dir.mkdirs();
            }
            if (file.renameTo(dir)) {
                file.delete();
            }
            Message msg2 = Message.obtain();
            msg2.arg1 = 100;
            msg2.getData().putString("msg", this.url);
            msg2.getData().putInt("position", this.position);
            // For a name like a.b.c.apk the split gives four parts and apkUrl becomes c; a name
            // with fewer than three dot parts leaves it empty.
            String[] pkgname = destFileName.split("\\.");
            String string = "";
            if (pkgname.length > 2) {
                string = pkgname[pkgname.length - 2];
            }
            msg2.getData().putString("apkUrl", string);
            msg2.getData().putInt("downloadId", this.downloadId);
            msg2.what = 120;
            this.activity.handler.sendMessage(msg2);
            // The stream is flushed and closed only after the final message is posted; the finally
            // block closes it again quietly.
            fos.flush();
            fos.close();
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            this.activity.handler.sendEmptyMessage(150);
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Closes the stream and swallows any IOException, so cleanup in finally cannot throw one.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
