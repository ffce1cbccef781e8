/*
 * Deletes a row whose remove control is nested one layout deeper: the clicked view's grandparent
 * is the row, whose btn_item ContactsItem, if tagged, is marked deleted before the row leaves the
 * item container.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.contact.model.ContactsItem;

/**
 * @explain:编辑 名片  去掉某个项item 的布局
 */
final class RemoveNestedRowListener implements View.OnClickListener {

	private EditContactsActivity activity;

	RemoveNestedRowListener(EditContactsActivity activity) {
		
		this.activity = activity ;
	}
	
	//点击后，去掉对应的项
	@Override
	public final void onClick(View v) {
		
		LinearLayout allLinearLayout = (LinearLayout)v.getParent();
		LinearLayout linearLayout = (LinearLayout)allLinearLayout.getParent();
		Button button = (Button)linearLayout.findViewById(R.id.btn_item);
		if(button.getTag()!=null){
			//设置为删除
			ContactsItem contactsItem = (ContactsItem)button.getTag();
			contactsItem.setDelete(true);
		}
		//移除
		activity.itemContainer.removeView(linearLayout);
	}
}
