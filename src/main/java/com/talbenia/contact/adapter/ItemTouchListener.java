/*
 * Touch handler for a BlackNumberAdapter row that marks the view selected on press and clears it
 * on cancel or release. The bound number is deleted only on release.
 */
package com.talbenia.contact.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights the item while pressed and deletes its number on release.
 */
final class ItemTouchListener implements View.OnTouchListener {
	private final String itemTag;

	ItemTouchListener(BlackNumberAdapter blackNumberAdapter, String string) {
		this.owner = blackNumberAdapter;
		itemTag = string;
	}

	private BlackNumberAdapter owner;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setSelected(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setSelected(false);
			break;
		case MotionEvent.ACTION_UP:
			view.setSelected(false);
			owner.deleteNumber(itemTag);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling, such as
		// clicks, still runs.
		return false;
	}
}
