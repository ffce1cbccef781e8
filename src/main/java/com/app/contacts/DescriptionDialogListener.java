/*
 * Opens edit dialog 2 with a fresh extras Bundle whose only key, "tag", holds the tapped view's
 * content description.
 */
package com.app.contacts;

import android.view.View;

/**
	 * @Explain 词条 增加功能
	 * */
	final class DescriptionDialogListener implements View.OnClickListener{

		private EditContactsActivity activity ;
		
		DescriptionDialogListener(EditContactsActivity activity) {
			
			this.activity = activity ;	
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public final void onClick(View arg0) {
			
			activity.anniversaryButton.setContentDescription("1");
			// Clearing the shared extras drops keys left by earlier dialogs.
			activity.extras.clear();
			//标签
			activity.extras.putString("tag", arg0.getContentDescription().toString());
			activity.showEditDialog(2, activity.extras) ;
		}
	}
