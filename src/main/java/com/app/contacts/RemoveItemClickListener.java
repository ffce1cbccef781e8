/*
 * Removes one editable entry from the contact edit form. It climbs from the remove button to the
 * entry's layout, flags any contact item linked to that entry's button as deleted, and then
 * detaches the layout from the item container.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talbenia.contact.model.ContactsItem;

final class RemoveItemClickListener implements View.OnClickListener {

	private EditContactsActivity activity;
	RemoveItemClickListener(EditContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// 因为VIEW中的移除按钮的父控件是线性布局
		// 所以要找他的父控件的父控件，即想要移除的线性布局（关系，或地址或其他）
		LinearLayout relation = (LinearLayout) ((LinearLayout) view.getParent())
				.getParent();
		Button button = (Button) relation.findViewById(R.id.btn_item);
		if (null != button.getTag()) {
			((ContactsItem) button.getTag()).setDelete(true);
		}
		activity.itemContainer.removeView(relation);
	}
}
