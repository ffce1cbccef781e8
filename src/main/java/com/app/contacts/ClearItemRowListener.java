/*
 * Clears one editing row: the ContactsItem tagged on btn_item in the clicked view's parent is
 * marked deleted and updated with empty data fields, then the clicked view's grandparent is
 * removed from the activity's item container.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.contact.model.ContactsItem;

final class ClearItemRowListener implements View.OnClickListener {

	private EditContactsActivity activity;

	ClearItemRowListener(EditContactsActivity activity) {
		
		this.activity = activity ;
	}
	
	//清理对应的项信息
	@Override
	public final void onClick(View v) {
		
		LinearLayout linearLayout = (LinearLayout)v.getParent();
		Button button = (Button)linearLayout.findViewById(R.id.btn_item);
		// Untagged rows have nothing to mark and are only removed from view.
		if(button.getTag()!=null){
			ContactsItem contactsItem = (ContactsItem)button.getTag();
			contactsItem.setDelete(true);
			contactsItem.setUpdate(true);
			contactsItem.setData1("");
			contactsItem.setData2("");
		}
		//移除 点击的item
		LinearLayout linearLayout2 = (LinearLayout)v.getParent().getParent();
		activity.itemContainer.removeView(linearLayout2);
	}
}
