package com.app.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask extends AsyncTask {
	
	private DialActivity activity;
	
	ApkDownloadTask(DialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return downloadFile((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String fileName = (String) result;
		this.activity.progressDialog.setProgress(100);
		Toast.makeText(this.activity, "下载成功!", Toast.LENGTH_SHORT).show();
		Intent intent2 = new Intent("android.intent.action.VIEW");
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.setDataAndType(Uri.fromFile(new File(
			"/sdcard/Android/data/com.talbenia.contact/" + fileName)), "application/vnd.android.package-archive");
		this.activity.startActivity(intent2);
		this.activity.progressDialog.cancel();
		super.onPostExecute(fileName);
	}
	
	private String downloadFile(String... params) {
		try {
			int chunks = 0;
			URL url = new URL(params[0]);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			int total = 0;
			if (connection.getResponseCode() == 200) {
				total = connection.getContentLength();
			}
			InputStream stream = connection.getInputStream();
			if (null == stream) {
				throw new RuntimeException("stream is null");
			}
			File file = new File("/sdcard/Android/data/com.talbenia.contact/");
			if (!file.exists()) {
				file.mkdirs();
			}
			File file4 = new File("/sdcard/Android/data/com.talbenia.contact/", params[1]);
			if (!file4.exists()) {
				file4.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file4);
			byte[] buf = new byte[1024];
			int loaded = 0;
			int progress = 0;
			while (((progress = stream.read(buf)) != (-1))) {
				fos.write(buf, 0, progress);
				if (loaded < 99) {
					loaded = buf.length * chunks * 100 / total;
					this.activity.progressDialog.setProgress(loaded);
					chunks++;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params[1];
	}

}
