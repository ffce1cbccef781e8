/*
 * Binds one number string, fixed at construction, to a click handler that passes it to the owning
 * BlackNumberAdapter's deleteNumber.
 */
package com.talbenia.contact.adapter;

import android.view.View;

/**
 * Deletes the item's number when clicked.
 */
final class ItemClickListener implements View.OnClickListener {
	private final String itemTag;
	
	ItemClickListener(BlackNumberAdapter blackNumberAdapter, String string) {
		this.owner = blackNumberAdapter;
		itemTag = string;
	}

	private BlackNumberAdapter owner;
	
	@Override
	public final void onClick(View view) {
		owner.deleteNumber(itemTag);
	}
}
