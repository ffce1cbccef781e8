/*
 * Background runnable that loads merge candidates for list.mergeType into list.contactGroups, then
 * sends what 110, the code MergerListHandler builds rows for.
 */
package com.app.contacts;

import com.talbenia.contact.util.ContactUtils;

/**
 * 合并数据加载器
 */
final class MergerDataLoader implements Runnable {
	/**合并联系人界面*/
	private MergerContactList list;
	/**
	 * 构造器
	 * @param list 合并联系人界面
	 */
	MergerDataLoader(MergerContactList list){
		this.list = list;
	}
	
	@Override
	public final void run() {
		// 获取所有联系人,并转换成指定的数据结构对象
		list.contactGroups = ContactUtils.loadMergeCandidates(list.getApplicationContext(),
				list.mergeType);
		list.handler.sendEmptyMessage(110);
	}
}
