/*
 * Switches the contact being edited to the shop type when its dialog option is clicked. It sets
 * the activity's gender to shop, swaps the photo to the shop drawable unless a custom image is
 * set, and marks the shop button selected and the boy and girl buttons unselected. It then removes
 * the birthday, organization and jiguan rows from itemContainer, flagging their ContactsItem tags
 * and the stored gender item as deleted.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

final class ShopSelectListener implements DialogInterface.OnClickListener {

    private EditContactsActivity activity;

    ShopSelectListener(EditContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gender = "shop";
        if (!activity.photoView.hasCustomImage()) activity.photoView.setImageDrawable(ContactUtils.getSkinDrawable(activity.appContext, "info_shop"));
        activity.boyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContactUtils.getSkinDrawable(activity.appContext, "info_boy"), null);
        activity.girlButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContactUtils.getSkinDrawable(activity.appContext, "info_girl"), null);
        activity.shopButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContactUtils.getSkinDrawable(activity.appContext, "neutral_select"), null);
        // Shops have no birthday, organization or native place: drop those rows
        List<View> arrayList = new ArrayList<>();
        for (int index = 0; index < activity.itemContainer.getChildCount(); index++) {
            View contactItem = activity.itemContainer.getChildAt(index);
            Button button = (Button) contactItem
                    .findViewById(R.id.btn_item);
            // Rows are recognised by the content description on their btn_item button, not by
            // position.
            if ("birthday".equals(button.getContentDescription())
                    || "organization".equals(button
                    .getContentDescription())
                    || "jiguan".equals(button
                    .getContentDescription())) {
                // A null tag means there is no ContactsItem to flag, and the row is only removed
                // from the screen.
                if (button.getTag() != null) {
                    ((ContactsItem) button.getTag()).setDelete(true);
                }
                // Runs once per matching row, so the same flags are set again for each match, with
                // the same effect as setting them once.
                if (activity.contactsInfo != null && activity.contactsInfo.getGenderItem() != null) {
                    // A shop has no gender either: the stored gender is flagged deleted and changed.
                    activity.contactsInfo.getGenderItem().setDelete(true);
                    activity.contactsInfo.getGenderItem().setUpdate(true);
                }
                arrayList.add(contactItem);
            }
        }
        // Removal happens after the scan because removing inside it would shift getChildAt
        // indexes: removing child 2 moves child 3 to index 2 while the loop goes on to 3 and skips
        // it.
        for (View item : arrayList) {
            activity.itemContainer.removeView(item);
        }
        arrayList.clear();
    }
}
