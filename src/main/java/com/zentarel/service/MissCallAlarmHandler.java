/*
 * Any message, whatever its code, releases the receiver's MediaPlayer. MissCallAlarmReceiver posts
 * one 5 seconds after each playback.
 */
package com.zentarel.service;

import android.os.Handler;
import android.os.Message;

final class MissCallAlarmHandler extends Handler {

	private MissCallAlarmReceiver receiver = null ;
	
	MissCallAlarmHandler(MissCallAlarmReceiver parent) {
		this.receiver = parent ;
	}
	@Override
	public final void handleMessage(Message msg) {
		this.receiver.release();
	}
}
