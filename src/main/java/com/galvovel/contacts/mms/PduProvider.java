package com.galvovel.contacts.mms;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 信息提示音一栏的点击: 打开系统铃声选择, 结果在MmsSmsSettingActivity.onActivityResult中保存为"mms_ringtone"
 */
final class PduProvider implements View.OnClickListener {

	private MmsSmsSettingActivity activity;

	PduProvider(MmsSmsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		// The saved tone is preselected; without one the default notification sound is.
		Uri current = TextUtils.isEmpty(activity.ringtoneUri)
				? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
				: Uri.parse(activity.ringtoneUri);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
		activity.startActivityForResult(intent, MmsSmsSettingActivity.RINGTONE_REQUEST);
	}
}
