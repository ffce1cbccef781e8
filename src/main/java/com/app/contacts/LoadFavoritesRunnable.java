/*
 * Loads the favorites and posts the list to the activity's UI handler as message what 1, then
 * clears the activity's refresh flag. The list is applied on the handler's thread.
 */
package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.ContactUtils;

import java.util.List;

final class LoadFavoritesRunnable implements Runnable {
	private CollectActivity activity;

	LoadFavoritesRunnable(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final List<Favorite> favorites = (List<Favorite>) ContactUtils
				.loadFavorites(activity);
		Message message = new Message();
		message.what = 1;
		message.obj = favorites;
		activity.uiHandler.sendMessage(message);
		activity.needsRefresh = false;
	}
}
