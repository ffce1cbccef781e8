package com.galvovel.contacts.ui;

import android.view.View;

/**
 * Implementations receive the clicked view together with the item it shows.
 */
public interface ItemClickListener {
	/**
	 * 
	 * @param view View that is clicked
	 * @param item ContactItem which is clicked.
	 * @param extras Any extra object that is associated with the item.
	 */
	public void startDrag(final View view, final ContactItem item, final Object extras);

}
