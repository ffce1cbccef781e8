/*
 * Runs RevertActivity's UI updates for messages from BackupListLoader and RestoreTask. Codes 0 and
 * 1 end the backup-list load. Code 5 shows the restore summary, 6 moves the progress bar, and 7
 * and 8 close the progress dialog with an error.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.UserLog;

/**
 * 恢复上传备份处理器
 */
final class RevertHandler extends Handler {
	private RevertActivity activity;

	RevertHandler(RevertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		// 加载历史记录成功
		case 0:
			// The list view is swapped in on success even when there are no backups, so an empty
			// result area shows with the toast.
			this.activity.progressBar.setVisibility(View.GONE);
			this.activity.resultLayout.setVisibility(View.VISIBLE);
			// An empty or null list shows a toast instead of setting an adapter.
			if (this.activity.revertList != null && this.activity.revertList.size() != 0) {
				this.activity.listView.setAdapter(new RevertListAdapter(this.activity));
			} else {
				Toast.makeText(this.activity, "您还没有备份历史记录", Toast.LENGTH_SHORT).show();
			}
			break;
		// 加载历史记录失败
		case 1:
			this.activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(this.activity, "网络连接异常,请稍后再试", Toast.LENGTH_LONG).show();
			break;
		// 恢复成功
		case 5:
			this.activity.progressDialog.dismiss();

			// Every value is read from the Bundle that RestoreTask fills in for code 5.
			StringBuilder sb = (new StringBuilder()).append("恢复备份名:").append(msg.getData().getString("backupName")).append("\n备份时间:").append(msg.getData().getString("backupTime")).append("\n目前手机联系人总个数:").append(msg.getData().getInt("allContacts")).append("\n恢复联系人增量个数:").append(msg.getData().getInt("addContacts"));

			(new AlertDialog.Builder(this.activity)).setTitle("联系人恢复成功").setMessage(sb.toString()).setPositiveButton("确定", new RevertResultDismissListener(this)).show();

			// 日志统计
			UserLog.submitLog(this.activity, UserLog.UserLogEnum.LOG062);
			break;
		// 恢复进度
		case 6:
			// 如果已取消,直接返回
			if (this.activity.isCancelled) {
				// RestoreTask sends 6 both for progress and after a cancel; the cancel flag tells
				// the two apart.
				this.activity.progressDialog.dismiss();
				return;
			}
			// process is a whole percentage from 0 to 100, computed in RestoreTask.
			int progress = msg.getData().getInt("process");
			this.activity.dialogProgressBar.setProgress(progress);
			this.activity.dialogProgressText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
			break;
		// 恢复联系人出错
		case 7:
			// Code 7 can come more than once from a single restore, one per failed batch.
			this.activity.progressDialog.dismiss();
			Toast.makeText(this.activity, "恢复失败,请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		// 连接服务器出错
		case 8:
			// Sent only when fetching the backup failed twice.
			this.activity.progressDialog.dismiss();
			Toast.makeText(this.activity, "连接服务器错误，请稍候重试!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
