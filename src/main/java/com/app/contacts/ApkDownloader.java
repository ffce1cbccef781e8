/*
 * Downloads an APK from the given address into UpdateManager's download directory, sharing state
 * with UpdateManager through static fields: it sets fileLength and progress, drives
 * progressDialog, and stops early once isDownloading turns false. Completion is reported as
 * message 105 and any exception as 106 through owner.downloader.handler. An address that is not a
 * network URL ends the run without any message.
 */
package com.app.contacts;

import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK下载工具
 */
final class ApkDownloader implements Runnable {
	private final String url;
	private DownloadConfirmListener owner;

	ApkDownloader(DownloadConfirmListener owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public final void run() {
		try {
			String execurl = url.startsWith("http:") || url.startsWith("https:") ? this.url : "http://" + this.url;
			URL e = null;

			if (URLUtil.isNetworkUrl(execurl)) {
				e = new URL(execurl);

				final HttpURLConnection url_connection = (HttpURLConnection) e.openConnection();
				url_connection.connect();
				if (url_connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// fileLength is set only on a 200 response, and is -1 when the server sends no
					// length. The check below then skips progress updates, and on other codes the
					// previous static value stays.
					UpdateManager.fileLength = url_connection.getContentLength();
				}
				final InputStream inputStream = url_connection.getInputStream();
				try {
				if (inputStream == null) {
					throw new RuntimeException("stream is null");
				}

				// The file name is fixed, so each download overwrites the one before it.
				File myTmpFile = new File(UpdateManager.getDownloadDir(), "99Contact.apk");

				final FileOutputStream fos = new FileOutputStream(myTmpFile);
				try {

				// 重置下载进度
				UpdateManager.progress = 0;
				byte buf[] = new byte[1024];
				int count = 0;
				while (true) {
					int numread = inputStream.read(buf);
					if (numread == -1) {
						owner.downloader.handler.sendEmptyMessage(105);
						fos.flush();
						fos.close();
						return;
					}
					// 下载已取消
					if (!UpdateManager.isDownloading) {
						// ProgressDialogKeyListener clears isDownloading on the back key; the
						// partly written file is left as is and no message is sent.
						fos.close();
						return;
					}

					fos.write(buf, 0, numread);

					if (UpdateManager.progress < 99 && UpdateManager.fileLength > 0) {
						// count trails the blocks read by one. With fileLength 10240, the sixth
						// block has count 5, giving 5*1024*100/10240 = 50. The long cast keeps the
						// product from overflowing int, and updates stop once progress reaches 99.
						UpdateManager.progress = (int) ((long) count * buf.length * 100 / UpdateManager.fileLength);

						UpdateManager.progressDialog.setProgress(UpdateManager.progress);
						count++;
					}

				}
				} finally {
					fos.close();
				}
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					url_connection.disconnect();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			owner.downloader.handler.sendEmptyMessage(106);
		}
	}
}
