/*
 * Starts ChoiceContactsActivity with request code 8 to pick a related contact for the tapped
 * button, which becomes the activity's anniversaryButton. Any item already tagged on that button
 * is marked deleted and its tag removed, and the ids collected from the item container, plus the
 * current contact's id, go out as "aboutList".
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.talbenia.contact.model.ContactsItem;

import java.util.ArrayList;

/**
	 * @Explain 选择相识联系人
	 * */
	final class PickContactsListener implements View.OnClickListener{

		private EditContactsActivity activity ;
		
		PickContactsListener(EditContactsActivity activity) {
			
			this.activity = activity ;	
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public final void onClick(View arg0) {
			
			activity.anniversaryButton = (Button) arg0;
			if(activity.anniversaryButton.getTag()!=null){
				ContactsItem contactsItem = (ContactsItem)activity.anniversaryButton.getTag();
				contactsItem.setDelete(true);
				//将原先的item删除，并清除tag
				activity.anniversaryButton.setTag(null);
			}
			//选择相识联系人
			activity.intent = new Intent(activity,ChoiceContactsActivity.class);
			//flag
			activity.intent.putExtra("come_from", 4);
			
			ArrayList<String> list = com.talbenia.contact.util.ContactUtils.collectRelatedIds(activity.itemContainer);
			// With no contactsInfo only the collected ids are sent.
			if(activity.contactsInfo!=null){
				list.add(activity.contactsInfo.getId());
			}
			activity.intent.putStringArrayListExtra("aboutList", list);
			activity.startActivityForResult(activity.intent, 8);
		}
	}
