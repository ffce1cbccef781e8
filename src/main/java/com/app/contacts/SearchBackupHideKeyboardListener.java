package com.app.contacts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchBackupHideKeyboardListener implements View.OnTouchListener {

	private SearchBackupActivity activity;

	SearchBackupHideKeyboardListener(SearchBackupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.keywordEdit.getWindowToken(), 0);
		return false;
	}

}
