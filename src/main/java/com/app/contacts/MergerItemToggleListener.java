/*
 * Toggles one contact row in the merge list between selected and unselected, swapping its
 * background and title, then re-enables or disables its group's merge button. The row state lives
 * in the view itself: tag "1" with a visible tv_title means selected. A merge needs at least two
 * rows left unselected.
 */
package com.app.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

import java.util.List;

/**
 * 合并列表监听器(联系人选择)
 */
final class MergerItemToggleListener implements View.OnClickListener {
	private MergerContactList contactList;

	MergerItemToggleListener(MergerContactList contactList) {
		this.contactList = contactList;
	}

	public final void onClick(View v) {
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		// Tag "0" means the row is currently unselected, so this branch selects it.
		if ("0".equals(v.getTag())) {
			// A content description of "0" picks the top-style drawables; any other value picks
			// the bottom style.
			if ("0".equals(v.getContentDescription())) {
				v.setBackgroundDrawable(ContactUtils.getDrawableByName(this.contactList.context, "based_qc_press_down"));
			} else {
				v.setBackgroundDrawable(ContactUtils.getDrawableByName(this.contactList.context, "based_qc_low_press_down"));
			}

			title.setVisibility(View.VISIBLE);
			v.setTag("1");
			v.setSelected(true);
		} else {

			v.setSelected(false);
			title.setVisibility(View.GONE);
			if ("0".equals(v.getContentDescription())) {
				v.setBackgroundDrawable(ContactUtils.getDrawableByName(this.contactList.context, "bgmeger_top_contacts_selector"));
			} else {
				v.setBackgroundDrawable(ContactUtils.getDrawableByName(this.contactList.context, "bgmeger_bottom_contacts_selector"));
			}
			v.setTag("0");
		}

		// Rows of the same group share this id as their content description in rootLayout.
		String gid = "" + ((LinearLayout) v.getParent()).getContentDescription();

		int selectedCount = 0;
		ImageView mergeSelected = null;

		for (int i = 0; i < this.contactList.rootLayout.getChildCount(); ++i) {
			View layout = this.contactList.rootLayout.getChildAt(i);
			if (gid.equals(layout.getContentDescription())) {
				TextView titleItem = (TextView) layout.findViewById(R.id.tv_title);
				ImageView functionView = (ImageView) layout.findViewById(R.id.iv_function);

				// A visible title marks a selected row.
				if (titleItem.getVisibility() == View.VISIBLE) {
					++selectedCount;
				}
				// 记录该组中可见的合并按钮
				if (functionView.getVisibility() == View.VISIBLE) {
					// The last visible iv_function in the group is the one that gets enabled or
					// disabled below.
					mergeSelected = functionView;
				}
			}
		}
		// Group size comes from contactGroups, so it has to match the number of rows drawn for
		// this id.
		int size = ((List) this.contactList.contactGroups.get(gid)).size();
		int unselectedCount = size - selectedCount;
		// Fewer than two unselected rows leaves nothing to merge. For example, a group of 3 with 2
		// selected leaves 1, so the button is disabled.
		if (unselectedCount < 2) {
			mergeSelected.setEnabled(false);
			mergeSelected.setBackgroundResource(R.drawable.meger_icon_enable);
		} else {
			mergeSelected.setEnabled(true);
			mergeSelected.setBackgroundDrawable(ContactUtils.getDrawableByName(this.contactList.context, "meger_contacts_selector"));
		}
	}
}
