/*
 * Restores one named backup into the phone's contacts, reporting to the activity's handler. Code 6
 * carries progress or a cancel, 7 a write failure, 8 a failed fetch and 5 success with contact
 * counts. In cover mode all local contacts are cleared and every backup contact is inserted.
 * Otherwise contacts are matched by name: unmatched ones are inserted and matched ones merged and
 * updated. Writes go in batches of 20, and activity.isCancelled is checked before each step.
 */
package com.app.contacts;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.ContactsBackupUtil;
import com.talbenia.contacts.model.ContactsBackBean;
import com.talbenia.contacts.model.ContactsBackUtilBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 恢复备份任务
 */
final class RestoreTask implements Runnable {

	private RevertActivity activity;
	private final String backupName;
	private final boolean coverRevert;

	/**
	 * coverRevert true selects the clear-and-insert mode; false selects the merge-by-name mode.
	 */
	RestoreTask(RevertActivity activity, String backupName, boolean coverRevert) {
		this.activity = activity;
		this.backupName = backupName;
		this.coverRevert = coverRevert;
	}

	public final void run() {

		RevertActivity activity = this.activity;
		String backupName = this.backupName;
		boolean isOverride = this.coverRevert;

		ContactsBackUtilBean backupBean;
		int total = 0;
		float progress1 = 0.0F;
		// 记录恢复前联系人数
		int backupBeforeCount = ContactsBackupUtil.countRawContacts(activity);
		// The count taken before restoring is used at the end to work out how many contacts were
		// added.
		try {
			// 如果已取消，发送消息并返回
			if (activity.isCancelled) {
				// A cancel before the fetch reports through code 6, which RevertHandler treats as
				// a dismiss when isCancelled is set.
				activity.handler.sendEmptyMessage(6);
				return;
			}
			// 获取用于恢复的联系人信息
			backupBean = ContactsBackupUtil.fetchBackupInfo(activity.userInfo, backupName);
		} catch (Throwable e) {
			// 如果此时获取异常，重试一次
			try {
				// The fetch is tried exactly twice; if the second attempt fails too, code 8 is
				// sent.
				backupBean = ContactsBackupUtil.fetchBackupInfo(activity.userInfo, backupName);
			} catch (Throwable chk) {
				// 连接服务器错误
				activity.handler.sendEmptyMessage(8);
				e.printStackTrace();
				return;
			}
		}

		// 恢复联系人
		// 如果没有联系人信息
		if (backupBean == null || backupBean.getContacts() == null || backupBean.getContacts().size() <= 0) {
			// An empty or missing backup ends the task without sending any message.
			return;
		}
		List backupContacts = backupBean.getContacts();

		// This stays null in cover mode, where no local lookup is needed.
		Map localContacts = null;

		// 非覆盖式恢复
		if (!isOverride) {
			// 检查是否取消
			if (activity.isCancelled) {
				activity.handler.sendEmptyMessage(6);
				return;
			}
			// Builds a comma-separated list of quoted names. Names Ann and Bo give "Ann","Bo", and
			// blank names are skipped.
			StringBuilder nameBuilder = new StringBuilder();
			for (int i = 0; i < backupContacts.size(); ++i) {
				String name = ((ContactsBackBean) backupContacts.get(i)).getName();
				if (!TextUtils.isEmpty(name)) {
					// 记录所有联系人姓名
					nameBuilder.append(new StringBuilder(String.valueOf('\"')).append(name).append('\"').toString()).append(",");
				}
			}
			StringBuilder selection = nameBuilder;
			if (selection.toString().endsWith(",")) {
				// 去除最后多余的","
				selection = selection.deleteCharAt(selection.length() - 1);
			}

			// 获取本地对应联系人
			localContacts = ContactsBackupUtil.loadLocalContacts(activity, selection.toString(), true, false);
		} else {

			// 直接删除手机上的联系人
			if (activity.isCancelled) {
				activity.handler.sendEmptyMessage(6);
				return;
			}
			// Cover mode removes every local contact before anything is written.
			ContactUtils.clearContacts(activity);
		}
		// 合并结果为false的联系人
		List<ContactsBackBean> nameContacts = new ArrayList<ContactsBackBean>();
		// 合并结果为true的联系人
		List<ContactsBackBean> attrContacts = new ArrayList<ContactsBackBean>();

		for (int i = 0; i < backupContacts.size(); ++i) {

			if (activity.isCancelled) {
				activity.handler.sendEmptyMessage(6);
				return;
			}

			ContactsBackBean backupContact = (ContactsBackBean) backupContacts.get(i);
			Map setResult = new HashMap();
			// 如果是非覆盖
			if (!isOverride) {
				// 用备份中联系人和本地同姓名的进行合并
				List localContact = ContactsBackupUtil.getContactsByName(localContacts, backupContact.getName());

				// A named backup contact with no local match is inserted as is. An unnamed one
				// still goes through mergeContacts.
				if ((localContact.size() == 0) && (!TextUtils.isEmpty(backupContact.getName()))) {
					setResult.put(backupContact, false);
				} else {
					// 合并联系人
					setResult = ContactsBackupUtil.mergeContacts(activity, localContact, backupContact);
				}
			} else {
				// 如果是覆盖恢复
				setResult.put(backupContact, false);
			}

			if ((setResult != null) && (setResult.size() > 0)) {
				// Only the first map entry is read. True means its key is a merged local contact
				// to update, false means the backup contact is to be inserted.
				boolean attrs = ((Boolean) setResult.values().iterator().next()).booleanValue();
				if (attrs) {
					// 合并后的本地联系人（带本地的 id）
					attrContacts.add((ContactsBackBean) setResult.keySet().iterator().next());
				} else {
					nameContacts.add(backupContact);
				}
			}
		}
		// total counts every contact to be written and is the denominator for all progress values.
		total = nameContacts.size() + attrContacts.size();

		if (nameContacts.size() > 0) {
			ArrayList insertList = new ArrayList();
			int i;
			// Counting from 1 makes i % 20 == 0 flush on every 20th contact; any rest is written
			// after the loop.
			for (i = 1; i <= nameContacts.size(); ++i) {
				if (activity.isCancelled) {
					activity.handler.sendEmptyMessage(6);
					return;
				}
				insertList.add(nameContacts.get(i - 1));
				// 每20个写入一次
				if (i % 20 != 0) {
					continue;
				}
				try {
					ContactsBackupUtil.applyContacts(activity, insertList, false);
					progress1 += 20.0F;
					insertList.clear();
					Message message = new Message();
					message.what = 6;
					// With total 50, the first batch gives 20/50*100 = 40.
					int process = (int) (progress1 / total * 100.0F);
					Bundle bundle = message.getData();

					bundle.putInt("process", process);
					activity.handler.sendMessage(message);
				} catch (Throwable e) {
					insertList.clear();
					e.printStackTrace();
					// Breaking leaves i at or below the list size, which the check below uses to
					// detect the failure.
					break;
				}
			}
			// 如果中途写入失败，发送消息
			if (i <= nameContacts.size()) {
				activity.handler.sendEmptyMessage(7);
			}
			if (activity.isCancelled) {
				activity.handler.sendEmptyMessage(6);
				return;
			}

			// The remaining contacts, fewer than 20, are written. After a failed batch this list
			// is already empty, so it is skipped.
			if (insertList.size() > 0) {

				try {
					ContactsBackupUtil.applyContacts(activity, insertList, false);
					// Adds the actual batch size so that a full run brings progress1 exactly to
					// total.
					progress1 += insertList.size();
					insertList.clear();
					Message message = new Message();
					message.what = 6;
					Bundle bundle2 = message.getData();
					int process2 = (int) (progress1 / total * 100.0F);
					bundle2.putInt("process", process2);
					activity.handler.sendMessage(message);
					insertList.clear();
				} catch (Throwable e) {
					e.printStackTrace();
					activity.handler.sendEmptyMessage(7);
				}
			}
		}

		if (attrContacts.size() > 0) {
			List updateList = new ArrayList();

			for (int i = 1; i <= attrContacts.size(); ++i) {

				if (activity.isCancelled) {
					activity.handler.sendEmptyMessage(6);
					return;
				}
				updateList.add(attrContacts.get(i - 1));
				// 每20个写入一次
				if (i % 20 != 0) {
					continue;
				}
				try {
					// Merged contacts are written with the update flag set. A failed batch here
					// sends 7 but the loop carries on with later batches.
					ContactsBackupUtil.applyContacts(activity, updateList, true);
					progress1 += 20.0F;

					updateList.clear();
					Message message = new Message();
					message.what = 6;
					int process3 = (int) (progress1 / total * 100.0F);
					message.getData().putInt("process", process3);
					activity.handler.sendMessage(message);
				} catch (Throwable e) {
					updateList.clear();
					e.printStackTrace();
					activity.handler.sendEmptyMessage(7);
				}
			}
			if (activity.isCancelled) {
				activity.handler.sendEmptyMessage(6);
				return;
			}
			if (updateList.size() > 0) {
				try {
					ContactsBackupUtil.applyContacts(activity, updateList, true);
					progress1 += updateList.size();
					updateList.clear();
					Message message = new Message();
					message.what = 6;
					int process4 = (int) (progress1 / total * 100.0F);
					Bundle bundle = message.getData();

					bundle.putInt("process", process4);
					activity.handler.sendMessage(message);
				} catch (Throwable e) {
					e.printStackTrace();
					activity.handler.sendEmptyMessage(7);
				}
			}
		}

		if (activity.isCancelled) {
			activity.handler.sendEmptyMessage(6);
			return;
		}

		// 如果所有联系人都已写入
		if ((int) progress1 == total) {
			int backupAfterCount = ContactsBackupUtil.countRawContacts(activity);
			Message message = new Message();
			message.what = 5;
			Bundle bundle = message.getData();

			bundle.putString("backupName", backupBean.getBackupName());
			bundle.putString("backupTime", backupBean.getBackupTime());
			bundle.putInt("allContacts", backupAfterCount);
			int addCount = backupAfterCount - backupBeforeCount;
			// In cover mode the phone can end up with fewer contacts than before, so a negative
			// difference is shown as 0.
			if (addCount < 0) {
				addCount = 0;
			}
			bundle.putInt("addContacts", addCount);
			activity.handler.sendMessage(message);

		}
	}
}
