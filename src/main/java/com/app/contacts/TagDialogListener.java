/*
 * Opens edit dialog 2 for the tapped button: it becomes the activity's anniversaryButton, its
 * tagged ContactsItem if any is marked for update, and extras is reset to hold only its content
 * description under "tag".
 */
package com.app.contacts;

import android.view.View;
import android.widget.Button;

import com.talbenia.contact.model.ContactsItem;

/**
	 * @Explain 词条 编辑功能
	 * */
	final class TagDialogListener implements View.OnClickListener{

		private EditContactsActivity activity ;
		
		TagDialogListener(EditContactsActivity activity) {
			
			this.activity = activity ;	
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public final void onClick(View arg0) {
			
			activity.anniversaryButton = (Button) arg0;
			// With no tag nothing is flagged and the dialog still opens.
			if(activity.anniversaryButton.getTag()!=null){
				//为更新操作
				ContactsItem contactsItem = (ContactsItem)activity.anniversaryButton.getTag();
				contactsItem.setUpdate(true);
			}
			activity.extras.clear();
			//标签
			activity.extras.putString("tag", activity.anniversaryButton.getContentDescription().toString());
			activity.showEditDialog(2, activity.extras) ;
		}
	}
