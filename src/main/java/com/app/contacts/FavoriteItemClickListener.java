/*
 * Reacts to taps on the favorites grid. A tap on the cell after the last favorite opens the
 * contact picker to add favorites. A tap on a favorite saves its raw contact id and shows a
 * full-screen popup with its name, avatar and action buttons, which are bound to the tapped
 * position. The popup is stored on the activity, where the call action dismisses it.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.util.ContactUtils;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	private CollectActivity activity;

	FavoriteItemClickListener(CollectActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		// A position equal to the list size is the cell after the last favorite. For example, with
		// 3 favorites, positions 0 to 2 are contacts and position 3 opens the picker.
		if (pos == activity.favorites.size()) {
			final Intent intent = new Intent(activity, ChoiceContactsActivity.class);
			intent.putExtra("come_from", 3);
			// The current raw contact ids go to the picker as "staredList", and its result comes
			// back under request code 1001.
			intent.putStringArrayListExtra("staredList", activity.pendingList);
			activity.startActivityForResult(intent, 1001);
		} else {
			activity.selectedContactId = ((Favorite) activity.favorites.get(pos)).getRawContactsId();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View pop = inflater.inflate(R.layout.pop, null);
			ImageView cancel_fav_img = (ImageView) pop
					.findViewById(R.id.cancel_favorite_img);
			ImageView call_favorite_img = (ImageView) pop
					.findViewById(R.id.call_favorite_img);
			ImageView msg_favorite_img = (ImageView) pop
					.findViewById(R.id.msg_favorite_img);
			View favorite_view = pop.findViewById(R.id.favorite_item);
			ImageView fav_head_img = (ImageView) pop
					.findViewById(R.id.favorite_head_img);
			TextView nameView = (TextView) pop
					.findViewById(R.id.favorite_name);
			LinearLayout horizontallinearLayout = (LinearLayout) pop
					.findViewById(R.id.ll_sub);

			nameView.setFocusable(true);
			nameView.setFocusableInTouchMode(true);
			nameView.requestFocus();

			final Favorite favorite = (Favorite) activity.favorites.get(pos);
			nameView.setText(favorite.getContactsName());

			// The cached avatar is looked up by grid position, not by contact id, so its entries
			// must follow the favorites order. A missing entry gives null and falls back to a
			// default image.
			Bitmap head_img = (Bitmap) activity.shortcutMap.get(pos);
			// Drawables are resolved by name from the plugin context's resources instead of
			// through R.
			Context context = ContactUtils.getPluginContext(activity
					.getApplicationContext());
			favorite_view.setBackgroundDrawable(ContactUtils.getDrawable(
					context, "favorite_item_bg_s"));
			fav_head_img.setBackgroundDrawable(ContactUtils.getDrawable(context,
					"collect_boy_head"));
			horizontallinearLayout.setBackgroundDrawable(ContactUtils
					.getDrawable(context, "collect_operate_bg"));
			call_favorite_img.setImageDrawable(ContactUtils.getDrawable(context,
					"call_favorite_s"));
			msg_favorite_img.setImageDrawable(ContactUtils.getDrawable(context,
					"msg_favorite_s"));
			cancel_fav_img.setImageDrawable(ContactUtils.getDrawable(context,
					"cancel_favorite_s"));

			// A cached bitmap wins first. Sex equal to 女 gets collect_gril_head, then contact type
			// "1" gets collect_shop, and everything else gets collect_boy_head.
			if (null != head_img) {
				fav_head_img.setImageBitmap(head_img);
			} else if ("女".equals(favorite.getSex())) {
				fav_head_img.setImageDrawable(ContactUtils.getDrawable(context,
						"collect_gril_head"));
			} else if ("1".equals(favorite.getContactType())) {
				fav_head_img.setImageDrawable(ContactUtils.getDrawable(context,
						"collect_shop"));
			} else {
				fav_head_img.setImageDrawable(ContactUtils.getDrawable(context,
						"collect_boy_head"));
			}
			// FILL_PARENT in both directions makes the popup cover the window, and it is anchored
			// at the top of the grid's root view.
			activity.actionPopup = new PopupWindow(pop, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			View parent = av.getRootView();
			activity.actionPopup.showAtLocation(parent, Gravity.TOP, 0, 0);

			// Each action listener receives pos, while the info listener only receives the
			// activity.
			cancel_fav_img.setOnClickListener(new CancelFavoriteClickListener(activity, pos));
			call_favorite_img.setOnClickListener(new CallFavoriteClickListener(activity, pos));
			msg_favorite_img.setOnClickListener(new FavoriteSmsClickListener(activity, pos));
			favorite_view.setOnClickListener(new FavoriteInfoClickListener(activity));
		}
	}
}
