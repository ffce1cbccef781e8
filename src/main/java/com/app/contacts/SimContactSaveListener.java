/*
 * Save button listener for the SIM contact screen. In edit mode it updates the SIM entry matched
 * by originalName and originalPhone and, on success, returns the new name and phone in the result
 * Intent. Otherwise it adds a new entry once both fields are filled. Any path that gets past the
 * empty-field checks sets a result, finishes the activity and submits LOG004.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

/**
 * SIM卡联系人保存监听器
 */
final class SimContactSaveListener implements View.OnClickListener {
	private NewSimCardContactsActivity activity;
	/**构造器*/
	SimContactSaveListener(NewSimCardContactsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String phoneNumber = activity.phoneEdit.getText().toString();
		String name = activity.nameEdit.getText().toString();
		if(activity.isEditMode){
			// If nothing changed, the SIM is not touched and the result is RESULT_CANCELED.
			if(name.equals(activity.originalName) && phoneNumber.equals(activity.originalPhone)){
				activity.setResult(Activity.RESULT_CANCELED);
			}else{
				// A nonzero return from updateSimContact counts as success, and 0 as failure.
				boolean iscontinue = ContactUtils.updateSimContact(
						activity, activity.originalName, activity.originalPhone,name, phoneNumber) != 0;
				if(iscontinue){
					Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					i.putExtra("name", name);
					i.putExtra("phone", phoneNumber);
					activity.setResult(Activity.RESULT_OK, i);
				}else{
					Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
					activity.setResult(Activity.RESULT_CANCELED);
				}
			}
		}else{
			// Empty fields are checked only when adding. Returning here keeps the screen open with
			// no result and no log.
			if(TextUtils.isEmpty(name)){
				Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(phoneNumber)){
				Toast.makeText(activity, "请输入号码", Toast.LENGTH_SHORT).show();
				return;
			}else{
				Boolean continueFlag = ContactUtils.addSimContact(activity, name, phoneNumber);
				if(continueFlag){
					Toast.makeText(activity, "Sim卡联系人已保存", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "Sim卡联系人保存失败", Toast.LENGTH_SHORT).show();
				}
				// The result follows the add outcome: RESULT_OK when saved, RESULT_CANCELED when
				// not.
				activity.setResult(continueFlag ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			}
		}
		// The log is submitted after finish, using the activity as its context.
		activity.finish();
		UserLog.submitLog(activity, UserLogEnum.LOG004);
	}
}
