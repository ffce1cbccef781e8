/*
 * Handles a tap on a row's clear control: flags the ContactsItem tagged on that row's btn_item for
 * deletion and update, blanks its two data fields, then removes the enclosing layout from the
 * activity's item container.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.contact.model.ContactsItem;

/**
 * @explain:选择(清除) item 的布局
 */
final class ClearItemListener implements View.OnClickListener {

	private EditContactsActivity activity;

	ClearItemListener(EditContactsActivity activity) {
		
		this.activity = activity ;
	}
	
	//清理对应的项信息
	@Override
	public final void onClick(View v) {
		
		LinearLayout rowLayout = (LinearLayout)v.getParent();
		Button button = (Button)rowLayout.findViewById(R.id.btn_item);
		// With no tag there is no item to mark, and the view is still removed.
		if(button.getTag()!=null){
			ContactsItem contactsItem = (ContactsItem)button.getTag();
			contactsItem.setDelete(true);
			contactsItem.setUpdate(true);
			contactsItem.setData1("");
			contactsItem.setData2("");
		}
		//移除 点击的item
		LinearLayout linearLayout = (LinearLayout)v.getParent().getParent();
		activity.itemContainer.removeView(linearLayout);
	}
}
