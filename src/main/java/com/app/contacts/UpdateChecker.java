package com.app.contacts;

import android.os.AsyncTask;
import android.os.Bundle;

import com.talbenia.contact.util.WebdataUtil;

/**
 * 启动时在后台检查新版本；有可选更新时弹出升级提示（强制更新由 UpdateManager 提示）。
 */
final class UpdateChecker extends AsyncTask<String, Void, Bundle> {

	private DialActivity activity;

	UpdateChecker(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Bundle doInBackground(String... params) {
		UpdateManager.UpdateInfo info = UpdateManager.parseUpdateInfo(WebdataUtil
				.fetchLatestVersion(activity));
		if (info == null || "1".equals(info.updateType)) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", info.url);
		String fileName = info.url.substring(info.url.lastIndexOf('/') + 1);
		bundle.putString("fileName", fileName.length() > 0 ? fileName : "99Contact.apk");
		return bundle;
	}

	@Override
	protected final void onPostExecute(Bundle bundle) {
		if (bundle != null && !activity.isFinishing()) {
			activity.showUpdateDialog(110, bundle);
		}
	}
}
