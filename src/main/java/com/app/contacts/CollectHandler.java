/*
 * Applies a loaded favorites list on the UI thread when a message with what 1 arrives. It rebuilds
 * the activity's id list and favorites list, creates the grid adapter on the first load, refreshes
 * it afterwards, and then clears the global refresh flag.
 */
package com.app.contacts;

import android.os.Handler;
import android.os.Message;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.GlobalProperties;

import java.util.List;

final class CollectHandler extends Handler {
	private CollectActivity activity;
	
	CollectHandler(CollectActivity activity) {
		this.activity = activity;
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 : {
				final List<Favorite> datas = (List<Favorite>) msg.obj;
				// The id list is cleared before it is refilled, so it holds exactly one raw
				// contact id per favorite in the new data and nothing from an earlier load.
				activity.pendingList.clear();
				for (Favorite favorites : datas) {
					activity.pendingList.add((favorites.getRawContactsId()));
				}
				activity.favorites.clear();
				activity.favorites.addAll(datas);
				if (activity.listAdapter == null) {
					activity.listAdapter = new FavoriteAdapter(activity,
							activity.favorites);
					activity.favoriteGrid.setAdapter(activity.listAdapter);
				} else {
					activity.listAdapter.notifyDataSetChanged();
				}
				// 判断是否需要刷新.
				GlobalProperties.favoritesNeedRefresh = false;
			}
		}
	}
}
