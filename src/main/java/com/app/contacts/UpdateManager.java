package com.app.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.talbenia.contact.util.WebdataUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * 程序升级：检查新版本（UpdateCheckThread），提示更新或强制更新，下载 APK（ApkDownloader）并安装。
 * 服务器回复为 JSON：code "200" 表示有新版本，url 为 APK 地址，updateType "1" 为强制更新。
 */
final class UpdateManager {

	/** 服务器返回的新版本信息 */
	static final class UpdateInfo {
		String versionName;
		String url;
		/** "1" 为强制更新，其它为可选更新 */
		String updateType;
	}

	static Context context;
	static UpdateInfo updateInfo;
	/** 检查更新时的等待框 */
	static Dialog waitDialog;
	/** 下载进度框 */
	static ProgressDialog progressDialog;
	static int progress;
	static int fileLength;
	/** 检查进行中；按返回键取消检查时清除 */
	static boolean checkActive;
	/** 下载进行中；按返回键取消下载时清除 */
	static boolean isDownloading;
	/** 上次检查时服务器回复了，但没有新版本 */
	static boolean upToDate;

	final Handler handler;

	UpdateManager(Context context) {
		UpdateManager.context = context;
		this.handler = new UpdateHandler(this);
	}

	/**
	 * 检查更新。showWait 为 true 时（关于界面手动检查）显示等待框，无新版本或网络错误时也给出提示；
	 * 为 false 时（启动时）静默检查，只有强制更新才会提示。
	 */
	final void checkUpdate(boolean showWait, String versionName) {
		waitDialog = null;
		if (showWait) {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage("正在检查更新,请稍候...");
			dialog.setOnKeyListener(new DownloadKeyListener(this));
			dialog.show();
			waitDialog = dialog;
		}
		new UpdateCheckThread(this).start();
	}

	/**
	 * 向服务器查询新版本，有新版本时返回 true 并保存到 updateInfo。
	 */
	static boolean fetchUpdateInfo() {
		UpdateInfo info = parseUpdateInfo(WebdataUtil.fetchLatestVersion(context));
		if (info == null) {
			return false;
		}
		updateInfo = info;
		return true;
	}

	/**
	 * 解析服务器回复；没有新版本或回复无法解析时返回 null。
	 */
	static UpdateInfo parseUpdateInfo(String response) {
		upToDate = false;
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(response);
			if (!"200".equals(obj.optString("code"))) {
				upToDate = true;
				return null;
			}
			UpdateInfo info = new UpdateInfo();
			info.versionName = obj.optString("versionName");
			info.url = obj.getString("url");
			info.updateType = obj.optString("updateType", "0");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 可选更新提示 */
	final void showUpdateNotice() {
		new AlertDialog.Builder(context)
				.setTitle("产品更新")
				.setMessage("发现新版本 " + updateInfo.versionName + ",是否立即更新?")
				.setPositiveButton("更新", new DownloadConfirmListener(this, updateInfo.url))
				.setNegativeButton("以后再说", new CancelDownloadListener(this))
				.show();
	}

	/** 强制更新提示 */
	final void showForcedUpdate() {
		new AlertDialog.Builder(context)
				.setTitle("产品更新")
				.setMessage("当前版本已停止使用,请更新到新版本 " + updateInfo.versionName)
				.setCancelable(false)
				.setPositiveButton("更新", new DownloadConfirmListener(this, updateInfo.url))
				.setNegativeButton("取消", new DismissDialogListener(this))
				.show();
	}

	/** 下载目录，不存在时创建 */
	static File getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.talbenia.contact");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 打开下载好的 APK 进行安装 */
	static void installApk() {
		isDownloading = false;
		File apk = new File(getDownloadDir(), "99Contact.apk");
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	static void showMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
