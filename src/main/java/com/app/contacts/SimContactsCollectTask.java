/*
 * Background task that deletes each SIM contact marked true in selectedSearchItems from the
 * activity's search list. It collects every attempted snapshot and counts failed deletes, then
 * sends what 8 with the list as obj and failCount in the message's data Bundle.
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
 * SIM卡联系人收集任务
 */
final class SimContactsCollectTask implements Runnable {
	/**主机*/
	private DeleteAllListener host;
	
	/**
	 * 构造器
	 * @param deleteAll 主机
	 */
	SimContactsCollectTask(DeleteAllListener deleteAll){
		this.host = deleteAll;
	}
	
	@Override
	public final void run() {
		int failCount = 0;
		int count = 0;
		List<ContactSnapshot> contactList = new ArrayList<ContactSnapshot>();
		for(Map.Entry<Integer, Boolean> seleter : host.owner.activity.selectedSearchItems.entrySet()){
			int key = seleter.getKey();
			Boolean val = seleter.getValue();
			if(val){
				// Keys are 1-based positions, so key 1 maps to displayedContacts index 0.
				ContactSnapshot contact = host.owner.activity.displayedContacts.get(key - 1);
				boolean delFlag = ContactUtils.deleteSimContact(host.owner.activity, contact.getAccountName(), contact.getAccountType()) != 0;
				// A zero return from deleteSimContact counts as a failure.
				if(!delFlag){
					failCount ++;
				}
				// A contact is added to the list even if its delete failed.
				contactList.add(contact);
				// Progress is set before count grows, so with four selected contacts it reports 0
				// to 3.
				host.owner.activity.deleteProgressDialog.setProgress(count);
				count ++;
			}
		}
		Message msg = new Message();
		msg.what = 8;
		msg.obj = contactList;
		// getData creates the Bundle if the message has none, so putInt attaches failCount to this
		// message.
		Bundle data = msg.getData();
		data.putInt("failCount", failCount);
		host.owner.activity.handler.sendMessage(msg);
	}
}
