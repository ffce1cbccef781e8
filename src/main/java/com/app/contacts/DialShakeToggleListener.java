/*
 * Click handler for the dial-shake setting. It logs a change, stores the new value under
 * "dial_shake" with a synchronous commit, and applies it through the activity.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

import com.talbenia.contact.util.UserLog;

final class DialShakeToggleListener implements View.OnClickListener {
  private DialViewSettingActivity activity;

  DialShakeToggleListener(DialViewSettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  public final void onClick(View view) {
    boolean bool;
    // The new value is the inverse of the box's checked state as read here; for example, a checked
    // box gives false.
    if (activity.shakeCheckBox.isChecked()) {
      bool = false;
    } else {
      bool = true;
    }
    // A log is sent only when the stored value (default true) and the box disagree: stored true
    // with the box unchecked gives LOG028, and stored false with the box checked gives LOG027.
    if (activity.prefs.getBoolean("dial_shake", true)) {
      if (!activity.shakeCheckBox.isChecked()) {
        UserLog.submitLog(activity, UserLog.UserLogEnum.LOG028);
      }
    } else if (activity.shakeCheckBox.isChecked()) {
      UserLog.submitLog(activity, UserLog.UserLogEnum.LOG027);
    }
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putBoolean("dial_shake", bool);
    editor.commit();
    activity.setShakeEnabled(bool);
  }
}
