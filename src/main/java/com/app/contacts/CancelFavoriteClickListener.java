/*
 * Asks for confirmation before removing a favorite. The confirm button hands this listener and the
 * saved grid position to RemoveFavoriteListener, and the cancel button gets an
 * EmptyDialogListener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;

final class CancelFavoriteClickListener implements View.OnClickListener {
	final CollectActivity activity;
	private final int position;

	CancelFavoriteClickListener(CollectActivity activity, int index) {
		this.activity = activity;
		this.position = index;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("取消收藏该联系人？")
				.setPositiveButton("确定", new RemoveFavoriteListener(this, position))
				.setNegativeButton("取消", new EmptyDialogListener()).show();
	}

}
