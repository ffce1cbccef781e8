package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

final class BlackListToggleListener implements View.OnClickListener
{
  private BlackNumberSettingActivity2 activity;
  
  BlackListToggleListener(BlackNumberSettingActivity2 context)
  {
    this.activity = context;
  }
  
  /**
   * The new state is the inverse of the box. It is saved under black_on before updateBlackSwitch runs.
   */
  public final void onClick(View v)
  {
    boolean isChecked = !this.activity.blackSwitchCheckBox.isChecked();
    SharedPreferences.Editor editor = this.activity.settings.edit();
    editor.putBoolean("black_on", isChecked);
    editor.commit();
    this.activity.updateBlackSwitch(isChecked);
  }
}
