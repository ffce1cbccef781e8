/*
 * Texts the favorite at the stored position: several numbers go to the activity's number dialog in
 * mode 1, a single number is texted directly through ContactUtils, and a null or empty list only
 * shows a toast.
 */
package com.app.contacts;

import android.view.View;

import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;

import java.util.List;

final class FavoriteSmsClickListener implements View.OnClickListener {

    private CollectActivity activity;
    private final int position;

    FavoriteSmsClickListener(CollectActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List list = ((Favorite) activity.favorites.get(position)).getContactsPhone();
        if (list != null && list.size() > 1) {
            activity.showNumberDialog(list, 1);
        } else if (list != null && list.size() == 1) {
            ContactUtils.sendSms(activity, ((ItemHigh) list.get(0)).getItem());
        } else {
            activity.showToast("没有号码可供发送短信", 0);
        }
        // The popup closes and LOG060 is submitted on every path, including the no-number toast.
        activity.actionPopup.dismiss();
        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG060);
    }
}
