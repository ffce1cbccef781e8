/*
 * Stores the dialed number and the last phone action in GlobalProperties statics, works out
 * whether the current call is outgoing, and starts CoreService with that flag.
 */
package com.zentarel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbenia.contact.util.GlobalProperties;

public class PhoneReceiver extends BroadcastReceiver {
	private boolean outgoingCall = false ;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
			
			GlobalProperties.phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			
		}
		
		// An outgoing action with no earlier action, or any other action right after an outgoing
		// one, gives true. Two non-outgoing actions in a row give false. An outgoing action after
		// an earlier action leaves the value unchanged.
		if(GlobalProperties.lastPhoneAction == null && intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")
				) {
			this.outgoingCall = true ;
		} else if(GlobalProperties.lastPhoneAction != null && GlobalProperties.lastPhoneAction.equals("android.intent.action.NEW_OUTGOING_CALL") 
				&& !intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			this.outgoingCall = true ;
		} else if(GlobalProperties.lastPhoneAction != null && !GlobalProperties.lastPhoneAction.equals("android.intent.action.NEW_OUTGOING_CALL")
				&& !intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			this.outgoingCall = false;
		}
		
		GlobalProperties.lastPhoneAction = intent.getAction() ;
		GlobalProperties.setPhoneEventReceived(true);
		
		// Once coreServiceIntent is set, the service is not started again, so only the first
		// broadcast's flag reaches it.
		if(GlobalProperties.coreServiceIntent == null) {
			GlobalProperties.coreServiceIntent = new Intent(context,CoreService.class);
			GlobalProperties.coreServiceIntent.putExtra("isNeedShowAddress", this.outgoingCall);
			context.startService(GlobalProperties.coreServiceIntent);
		}
	}
}
