package com.app.contacts;

import android.content.DialogInterface;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.ContactUtils;

/**
 * "取消收藏该联系人？" 确定：取消该联系人的收藏，从列表中移除并关闭操作弹窗。
 */
final class RemoveFavoriteListener implements DialogInterface.OnClickListener {

	private CancelFavoriteClickListener owner;
	private final int position;

	RemoveFavoriteListener(CancelFavoriteClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CollectActivity activity = owner.activity;
		Favorite favorite = (Favorite) activity.favorites.get(position);
		ContactUtils.removeStarred(activity, favorite.getRawContactsId());
		activity.favorites.remove(position);
		activity.pendingList.remove(favorite.getRawContactsId());
		activity.listAdapter.notifyDataSetChanged();
		activity.actionPopup.dismiss();
	}
}
