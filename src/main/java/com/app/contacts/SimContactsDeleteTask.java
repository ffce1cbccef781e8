/*
 * Background task that deletes from the SIM each contact marked true in selectedItems and removes
 * it from the static SIMContactsActivity.contacts list. It then sends what 9 with the number of
 * failed deletes under "failCount" and no obj.
 */
package com.app.contacts;

import android.os.Bundle;
import android.os.Message;

import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SIM卡联系人删除任务
 */
final class SimContactsDeleteTask implements Runnable {
	/**主机*/
	private DeleteAllListener host;
	
	/**
	 * 构造器
	 * @param deleteAll 主机
	 */
	SimContactsDeleteTask(DeleteAllListener deleteAll){
		this.host = deleteAll;
	}
	
	@Override
	public final void run() {
		int failCount = 0;
		int count = 0;
		List<ContactSnapshot> toDelContactList = new ArrayList<ContactSnapshot>();
		// The copy keeps the 1-based keys pointing at the original positions while entries are
		// removed from the static list.
		toDelContactList.addAll(SIMContactsActivity.contacts);
		//选中的
		for(Map.Entry<Integer, Boolean> deleter : host.owner.activity.selectedItems.entrySet()){
			int key = deleter.getKey();
			Boolean val = deleter.getValue();
			if(val){
				//到要删除的联系人集合中
				ContactSnapshot contact = toDelContactList.get(key - 1);
				boolean delFlag = ContactUtils.deleteSimContact(host.owner.activity, contact.getAccountName(), contact.getAccountType()) != 0;
				//有一个删除失败，设置标志
				if(!delFlag){
					failCount ++;
				}
				// The contact is removed from the static list whether or not the SIM delete
				// succeeded.
				SIMContactsActivity.contacts.remove(contact);
				// Progress is set before count grows, so it runs from 0 to the number selected
				// minus one.
				host.owner.activity.deleteProgressDialog.setProgress(count);
				count ++;
			}
		}
		Message msg = new Message();
		msg.what = 9;
		Bundle data = msg.getData();
		data.putInt("failCount", failCount);
		host.owner.activity.handler.sendMessage(msg);
	}
}
