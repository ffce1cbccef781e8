package com.app.contacts;

import android.view.View;

final class EditContactsClickListener implements View.OnClickListener {
	
	private EditContactsActivity activity;
	
	EditContactsClickListener(EditContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showEditDialog(4, null);
	}
	
}
