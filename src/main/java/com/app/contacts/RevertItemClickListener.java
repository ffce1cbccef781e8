/*
 * When a backup entry is tapped, shows a dialog that offers cover or incremental restore for that
 * backup. Each option is a layout whose click listener gets the dialog and the backup name.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talbenia.contact.model.BackupFileInfo;

/**
 * 恢复上传备份监听器(备份历史记录 点击)
 */
final class RevertItemClickListener implements AdapterView.OnItemClickListener {

	final RevertActivity activity;

	RevertItemClickListener(RevertActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// position indexes revertList directly, so the list has to match the adapter's rows.
		String backupName = ((BackupFileInfo) this.activity.revertList.get(position)).getBackupName();
		LinearLayout linearLayout = (LinearLayout) this.activity.getLayoutInflater().inflate(R.layout.revert_model_dialog, null);

		final LinearLayout coverRevert = (LinearLayout) linearLayout.findViewById(R.id.conver_revert_layout);
		LinearLayout increRevert = (LinearLayout) linearLayout.findViewById(R.id.increment_revert_layout);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("选择恢复方式");
		builder.setInverseBackgroundForced(true);
		builder.setView(linearLayout);

		// The dialog is created before the listeners are attached, so each option can close this
		// same dialog.
		AlertDialog resultDialog = builder.create();

		// The cover option gets ContactDialogConfirmClickListener and the incremental option gets
		// ContactDialogDismissClickListener.
		coverRevert.setOnClickListener(new ContactDialogConfirmClickListener(this, resultDialog, backupName));
		increRevert.setOnClickListener(new ContactDialogDismissClickListener(this, resultDialog, backupName));

		resultDialog.show();
	}
}
