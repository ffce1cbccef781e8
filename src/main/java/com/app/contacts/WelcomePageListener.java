/*
 * Hides the welcome pager and records in preferences that it has been seen once the user reaches
 * page index 4.
 */
package com.app.contacts;

import android.content.SharedPreferences;
import android.view.View;

import com.galvovel.contacts.ui.PageChangeListener;
import com.galvovel.contacts.ui.PagedView;

/**
 * 导航页监听器
 */
final class WelcomePageListener implements PageChangeListener {

	private DialActivity activity;

	WelcomePageListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageChanged(PagedView view, int page) {
		// 翻到第4页时,记录已看过导航并隐藏整个导航页
		if (page == 4) {
			// Setting first_welcome to false keeps the welcome pages from showing again.
			SharedPreferences.Editor editor = this.activity.prefs.edit();
			editor.putBoolean("first_welcome", false);
			// commit writes the preference synchronously before the pager is hidden.
			editor.commit();
			view.setVisibility(View.GONE);
		}
	}
}
