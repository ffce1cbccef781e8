/*
 * Deletes the row holding the clicked control: the grandparent layout's btn_item ContactsItem,
 * when tagged, is only marked deleted, keeping its data, and that layout is removed from the
 * activity's item container.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.contact.model.ContactsItem;

/**
 * @explain:编辑 名片  去掉某个项item 的布局
 */
final class RemoveRowListener implements View.OnClickListener {

	private EditContactsActivity activity;

	RemoveRowListener(EditContactsActivity activity) {

		this.activity = activity ;
	}
	
	//点击后，去掉对应的项
	@Override
	public final void onClick(View v) {
		
		LinearLayout linearLayout = (LinearLayout)v.getParent().getParent();
		Button button = (Button)linearLayout.findViewById(R.id.btn_item);
		// Untagged rows are just removed from view.
		if(button.getTag()!=null){
			//设置为删除
			ContactsItem contactsItem = (ContactsItem)button.getTag();
			contactsItem.setDelete(true);
		}
		//移除
		activity.itemContainer.removeView(linearLayout);
	}
}
