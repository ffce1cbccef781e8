/*
 * Background task that runs one bulk operation on the contacts checked in a ContactsGroup, chosen
 * by the "operate" int in its Bundle. Codes 0 to 2 remove from the current group or copy or move
 * to the group in unusedIndexA, 3 writes each checked contact's numbers to the SIM, and 4 passes
 * them to ContactUtils.sendContactCards. Progress and results reach the UI thread through
 * group.handler. GroupDialogDismissListener resets the busy flag that is set here.
 */
package com.app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;

/**
 * 联系人分组任务
 */
final class ContactsGroupTask implements Runnable {
	/**分组类*/
	private ContactsGroup group;
	private final Bundle args;
	/**
	 * 构造器
	 * @param group 分组
	 * @param args  参数对象
	 */
	ContactsGroupTask(ContactsGroup group, Bundle args){
		this.group = group;
		this.args = args;
	}
	
	@Override
	public final void run() {
		// Both flags are set before any work, so the group screen knows an operation is running.
		group.globalProperties.setClearSelection(true);
		group.globalProperties.setBusy(true);
		int operate = args.getInt("operate");
		if (operate == 0) {// 删除
			ContactUtils.removeFromGroup(group, group.contactGroups, 
					group.checkedStates, group.currentGroupId, group.handler);
		} else if (operate == 1) {// 复制
			// Copy and move share one call, and the operate value passed through tells them apart.
			ContactUtils.copyOrMoveToGroup(group, group.contactGroups, 
					group.checkedStates, group.unusedIndexA, operate, 
					group.currentGroupId, group.handler);
		} else if (operate == 2) {// 移动
			ContactUtils.copyOrMoveToGroup(group, group.contactGroups,
					group.checkedStates, group.unusedIndexA, operate, 
					group.currentGroupId, group.handler);
		} else if (operate == 3) {// 添加到SIM卡
			// 获取sim卡序列号,如果不存在sim卡，不再向下执行
			String simSerialNumber = ((TelephonyManager) group
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimSerialNumber();
			// With no SIM serial number, no contact is touched and the task returns after queuing
			// the error text.
			if (TextUtils.isEmpty(simSerialNumber)) {
				// 在界面线程提示并关闭进度框(此处是后台线程，不能直接 Toast)
				group.handler.obtainMessage(132, "sim卡存入错误!").sendToTarget();
				return;
			}
			// sim卡写入
			boolean continueFlag = true;
			int count = 0;
			for (Integer check : group.checkedStates.keySet()) {
				if (group.checkedStates.get(check)) {
					count++;
					// 遍历联系人
					ContactDetail ct = group.contactGroups.get(check);
					// 遍历号码
					for (ItemHigh item : ct.getPhones()) {
						// &= does not short-circuit, so every number is still written after a
						// failure, and one failure makes the final text "导入失败".
						continueFlag &= ContactUtils.addSimContact(group, ct.getPhone(), item.getItem());
					}
					// One what 110 message is sent per checked contact, carrying the running
					// count; the third checked contact sends 3.
					Message msg = new Message();
					msg.obj = count;
					msg.what = 110;
					group.handler.sendMessage(msg);
				}
			}
			String text = (continueFlag ? "导入成功" : "导入失败");
			// After all contacts, what 132 carries the success or failure text.
			Message msg = new Message();
			msg.what = 132;
			msg.obj = text;
			group.handler.sendMessage(msg);
		} else if (operate == 4) {// 从手机中删除
			ContactUtils.sendContactCards(group.getApplicationContext(), group.contactGroups, group.checkedStates,
					group.handler);
		}
	}
}
