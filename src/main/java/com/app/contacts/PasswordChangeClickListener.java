/*
 * Validates the old and new passwords typed into the change-password dialog. When both pass, it
 * starts a PasswordChangeTask on a new thread with the same two fields. Checks run in a fixed
 * order, and only the first failure is shown as a toast: empty old password, empty new password,
 * equal passwords, a length outside 4 to 20, then characters other than ASCII letters and digits.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 用户信息界面-"修改用户密码"对话框按钮事件句柄
 * 
 */
final class PasswordChangeClickListener implements DialogInterface.OnClickListener {

	final UserInfoActivity activity;
	private final EditText oldPasswordField;
	private final EditText newPasswordField;
	
	PasswordChangeClickListener(UserInfoActivity activity,  EditText oldPasswordField, EditText newPasswordField) {
		this.activity = activity;
		this.oldPasswordField = oldPasswordField;
		this.newPasswordField = newPasswordField;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserInfoActivity activity = this.activity;
		
		String oldPassword = oldPasswordField.getText().toString().trim();
		String newPassword = newPasswordField.getText().toString().trim();
		
		// Stays true only if none of the branches below reports a problem.
		boolean isNormal = true;
		if (TextUtils.isEmpty(oldPassword)){
			isNormal = false;
			activity.showToast(activity.getString(R.string.oldpwdnotnull), 0);
		} else if (TextUtils.isEmpty(newPassword)){
			isNormal = false;
			activity.showToast(activity.getString(R.string.newpwdnotnull), 0);
		} else if (oldPassword.equals(newPassword)){
			isNormal = false;
			activity.showToast(activity.getString(R.string.neweold), 0);
		} else if ((oldPassword.length() > 20) 
				|| (oldPassword.length() < 4) 
				|| (newPassword.length() > 20) 
				|| (newPassword.length() < 4)) {
			isNormal = false;
			activity.showToast("密码输入不符合要求，密码为4-20个字符，包括字母、数字，区分大小写!", 0);
		} else {
			// The pattern allows only ASCII letters and digits, so "pass_1" fails on the
			// underscore. Because * also matches an empty string, the earlier emptiness and length
			// checks are what enforce at least 4 characters.
			Pattern pattern = Pattern.compile("^[0-9A-Za-z]*$");
			if (!pattern.matcher(oldPassword).matches() 
					|| !pattern.matcher(newPassword).matches()) {
				isNormal = false;
				activity.showToast("密码输入不符合要求，密码为4-20个字符，包括字母、数字，区分大小写!", 0);
			}
		}
		
		if (isNormal) {
			// The task receives the EditTexts themselves, not the trimmed strings checked here.
			new Thread(new PasswordChangeTask(this, oldPasswordField, newPasswordField)).start();
		}
	}

}
