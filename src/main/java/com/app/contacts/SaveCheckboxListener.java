/*
 * Dialog button listener that stores the given key and value through ContactUtils.saveChoice, but
 * only if the paired CheckBox is ticked when the button it is attached to is pressed; the which
 * argument is not read.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.talbenia.contact.util.ContactUtils;

/**
 * @Explain 对话选择监听器
 * */
final class SaveCheckboxListener implements DialogInterface.OnClickListener{
	
	/**选项checkBox*/
	private final CheckBox checkBox ;
	private final String key ;
	private final String value ;
	
	private CollectActivity activity ;

	SaveCheckboxListener(CollectActivity activity,CheckBox checkBox,String key,String value) {
		
		this.activity = activity ;	
		this.checkBox = checkBox ;	
		this.key = key ;	
		this.value = value ;	
	}

	//保存状态
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The home-screen shortcut is added only when the box is checked.
		if(checkBox.isChecked()){
			
			ContactUtils.saveChoice(activity, key, value);
		}
	}
}
