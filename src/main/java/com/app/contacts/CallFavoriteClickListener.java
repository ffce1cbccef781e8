/*
 * Acts on the call button of a favorite's popup. Several numbers open a chooser dialog, exactly
 * one is dialed at once, and none shows a short toast.
 */
package com.app.contacts;

import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.List;

final class CallFavoriteClickListener implements View.OnClickListener {
	private CollectActivity activity;
	private final int position;

	CallFavoriteClickListener(CollectActivity activity, int index) {
		this.activity = activity;
		this.position = index;
	}

	public final void onClick(View v) {
		// The position was fixed when the popup was built and is looked up in the activity's
		// current favorites list.
		final List<ItemHigh> phones = ((Favorite) activity.favorites.get(position))
				.getContactsPhone();

		if (null != phones && phones.size() > 1) {

			activity.showNumberDialog(phones, 0);

		} else if (null != phones && phones.size() == 1) {

			ContactUtils.callNumber(activity, phones.get(0)
					.getItem());

		} else {

			activity.showToast("没有号码可供拨打", Toast.LENGTH_SHORT);

		}
		// The popup is dismissed and the tap logged on every path, including the case with no
		// numbers.
		activity.actionPopup.dismiss();
		UserLog.submitLog(activity, UserLogEnum.LOG059);
	}
}
