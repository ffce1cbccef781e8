package com.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.talbenia.contact.model.ContactBundle;

/**
 * 快速拨号界面的确定按钮：把 1-9 号键的号码和姓名存入 "setting"，再关闭界面。
 * ContactBundle 里 getName() 是号码，getAddress() 是姓名（与 onCreate 读取时相同）。
 */
final class SaveQuickDialListener implements View.OnClickListener {

	private QuickDialActivity activity;

	SaveQuickDialListener(QuickDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("setting",
				Context.MODE_PRIVATE).edit();
		for (int i = 1; i < 10; i++) {
			ContactBundle bundle = (ContactBundle) activity.quickDialItems.get(i);
			editor.putString("quick_dial_phone_" + i, bundle.getName());
			editor.putString("quick_dial_name_" + i, bundle.getAddress());
		}
		editor.commit();
		activity.finish();
	}
}
