/*
 * Base activity that adds a channel check, which shows a confirm/cancel dialog for one channel
 * code, and a toast shortcut.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talbenia.contact.util.SystemInfoUtil;

public abstract class BaseActivity extends Activity {

	public Intent intent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 渠道号为0119时弹出取消对话框。
	 */
	public final boolean showCancelDialogIfBlocked() {
		Context context = getApplicationContext();
		String channel = SystemInfoUtil.getChannelCode(context);
		// Putting the constant first means a null channel code gives false instead of throwing.
		if ("0119".equals(channel)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.alerttitle);
			dialog.setMessage(R.string.cancle_msg);
			// The confirm listener receives this activity; the cancel listener takes no arguments.
			dialog.setPositiveButton(R.string.confirm, new DialActivityFinishListener(this));
			dialog.setNegativeButton(R.string.cancel, new EmptyDialogListener());
			dialog.create().show();
			// Returns true only when the dialog was shown.
			return true;
		}
		return false;
	}
	
	/**
	 * 一个功能来显示Toast
	 * @param content
	 * @param length
	 */
	public void showToast(String content ,int length){
		// length goes straight to Toast, so it should be Toast.LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(this, content, length).show();
	}
}
