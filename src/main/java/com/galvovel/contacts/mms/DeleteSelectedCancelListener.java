/*
 * Closes the batch-delete dialog when its button is pressed, by cancelling it so that any cancel
 * listener on that dialog still runs.
 */
package com.galvovel.contacts.mms;

import android.content.DialogInterface;

final class DeleteSelectedCancelListener implements DialogInterface.OnClickListener {
	
	private DeleteSelectedClickListener host;
	
	DeleteSelectedCancelListener(DeleteSelectedClickListener host) {
		this.host = host;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
