/*
 * Closes the favorite's action popup, opens ContactsInfoActivity with the activity's
 * selectedContactId as the id extra, then submits log entry LOG061.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

import com.talbenia.contact.util.UserLog;

final class FavoriteInfoClickListener implements View.OnClickListener {

    private CollectActivity activity;

    FavoriteInfoClickListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.dismiss();
        Intent intent = new Intent(activity, ContactsInfoActivity.class);
        intent.putExtra("id", activity.selectedContactId);
        activity.startActivity(intent);
        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG061);
    }
}
