/*
 * Applies the results of background group operations to the ContactsGroup screen. Messages drive
 * the progress dialog. After deletes, adds and removals, the handler reloads the group's contacts
 * with getContactsByGroup, hands them to groupAdapter, may clear checkedStates, and leaves group
 * editing. It also fills list images from the selectionState bitmap cache and can hide the
 * operation bar. Every branch reads and writes views and fields of the shared ContactsGroup, so
 * messages must be handled on the UI thread that owns those views.
 */
package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.lang.ref.SoftReference;

final class ContactsGroupHandler extends Handler {

	/**
	 * 本地分组.
	 */
	private ContactsGroup group;

	/**
	 * 构造.
	 * 
	 * @param contactsGroup
	 *            ContactsGroup
	 */
	ContactsGroupHandler(final ContactsGroup contactsGroup) {
		this.group = contactsGroup;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 更新进度条
		case 110:
			// msg.obj is turned into text and parsed, so it may be an Integer or a numeric String.
			// Anything else throws NumberFormatException.
			String num = msg.obj + "";
			int progress = Integer.valueOf(num);
			group.progressDialog.setProgress(progress);
			break;
		// 删除联系人完成
		case 111:
			group.globalProperties.setGroupEditing(false);
			group.globalProperties.setContactsChanged(true);
			group.operateBar.setVisibility(View.GONE);
			UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG082);
			group.progressDialog.dismiss();
			group.contactGroups = ContactUtils.getContactsByGroup(group,
					group.currentGroupId, group.contactsByGroup);
			group.groupAdapter.setItems(group.contactGroups);
			// checkedStates is cleared only when the global clearSelection flag is set. Otherwise
			// the old checkbox states stay keyed by position against the reloaded list.
			if (group.globalProperties.isClearSelection()) {
				group.checkedStates.clear();
			}
			group.groupAdapter.notifyDataSetChanged();
			group.showToast("成功删除" + msg.obj + "个联系人", Toast.LENGTH_SHORT);
			break;
		// 更新sim联系人
		case 120:
			group.progressDialog.dismiss();
			group.showToast("导入sim成功", Toast.LENGTH_SHORT);
			UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG083);
			break;
		// 取消progressdialog
		case 130:
			// The bar is pushed to its maximum before the list reload and toast, and the dialog is
			// dismissed last.
			group.progressDialog.setProgress(group.progressDialog.getMax());
			group.contactGroups = ContactUtils.getContactsByGroup(group,
					group.currentGroupId, group.contactsByGroup);
			group.groupAdapter.setItems(group.contactGroups);
			if (group.globalProperties.isClearSelection()) {
				group.checkedStates.clear();
			}
			group.groupAdapter.notifyDataSetChanged();
			group.showToast("操作成功!", Toast.LENGTH_SHORT);
			group.operateBar.setVisibility(View.GONE);
			group.globalProperties.setGroupEditing(false);
			UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG081);
			group.progressDialog.dismiss();
			break;
		// 完成将联系人从组中移除
		case 131:
			group.progressDialog.dismiss();
			group.contactGroups = ContactUtils.getContactsByGroup(group,
					group.currentGroupId, group.contactsByGroup);
			group.groupAdapter.setItems(group.contactGroups);
			if (group.globalProperties.isClearSelection()) {
				group.checkedStates.clear();
			}
			group.groupAdapter.notifyDataSetChanged();
			group.showToast("成功移除", Toast.LENGTH_SHORT);
			group.operateBar.setVisibility(View.GONE);
			group.globalProperties.setGroupEditing(false);
			break;
		case 132:
			group.progressDialog.dismiss();
			group.showToast(String.valueOf(msg.obj), Toast.LENGTH_SHORT);
			UserLog.submitLog(group.getApplicationContext(), UserLogEnum.LOG083);
			break;
		// 更新图片
		case 140:
			// msg.obj is the ImageView to fill. Its tag is the ContactDetail it shows, and
			// getStatus() parsed as an int is the key into selectionState; a key of 0 is skipped.
			ImageView imageView = (ImageView) msg.obj;
			if (imageView == null) {
				break;
			}

			ContactDetail detail = (ContactDetail) imageView.getTag();
			if (detail == null) {
				break;
			}

			int picState = Integer.valueOf(detail.getStatus());
			if (picState == 0) {
				break;
			}

			SoftReference<Bitmap> reference = group.selectionState
					.get(picState);
			if (reference != null) {
				Bitmap photo = reference.get();
				// A cleared SoftReference is removed from the cache so dead entries do not pile
				// up. The view keeps whatever image it had.
				if (photo == null) {
					// SoftReference.get()变成null之后remove
					group.selectionState.remove(Integer.valueOf(picState));
					break;
				}

				// 如果cache住了，那么立即使用
				imageView.setImageBitmap(reference.get());

				// The tag is read again under the view's lock in case the row has been rebound to
				// another contact. Only a matching key sets the photo and removes the view from
				// pendingImages.
				synchronized (imageView) {
					int status = Integer.valueOf(((ContactDetail) imageView
							.getTag()).getStatus());
					if (status == picState) {
						imageView.setImageBitmap(photo);
						group.pendingImages.remove(imageView);
					}
				}
			}
			break;
		case 141:
			// INVISIBLE keeps the bar's layout space, unlike the GONE used after the operations
			// above.
			group.operateBar.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
