/*
 * Opens BlackNumberSettingActivity when the bound view is clicked, using the stored
 * BlackNumberSettingActivity2 both as the intent's context and as the launcher.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;

final class BlackNumberOpenListener implements View.OnClickListener
{
  private BlackNumberSettingActivity2 activity;
  
  BlackNumberOpenListener(BlackNumberSettingActivity2 context)
  {
    this.activity = context;
  }
  
  public final void onClick(View v)
  {
    Intent intent = new Intent(this.activity, BlackNumberSettingActivity.class);
    this.activity.startActivity(intent);
  }
}
