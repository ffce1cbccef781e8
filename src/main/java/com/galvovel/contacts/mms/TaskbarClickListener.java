/*
 * Sets the display target of the message settings screen from the taskbar checkbox.
 */
package com.galvovel.contacts.mms;

import android.view.View;

/**
 * 短信息设置中点击显示到任务条的监听类
 */
final class TaskbarClickListener implements View.OnClickListener {
    private MmsSmsSettingActivity settingActivity;
    
    TaskbarClickListener(MmsSmsSettingActivity activity){
        settingActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The box's state is inverted first, so setShowWhere runs only when the box reads
        // unchecked at click time.
        boolean checked = settingActivity.taskbarCheckBox.isChecked() ? false : true;
        if (checked) {
        	settingActivity.setShowWhere("taskbar");
        }
    }
}
