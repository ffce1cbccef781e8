/*
 * Each alarm broadcast plays the default notification sound once and releases the player 5 seconds
 * later. The static missCallAlarmCount counts broadcasts.
 */
package com.zentarel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

public class MissCallAlarmReceiver extends BroadcastReceiver {

	private MediaPlayer mediaPlayer;
	private Handler handler = new MissCallAlarmHandler(this) ;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("miss/alarm", "---------> " + GlobalProperties.missCallAlarmCount);
		
		// Trace: counts 0 and 1 become 1 and 2. The third broadcast sees 2, resets to 0 and
		// cancels the missed-call notification. The sound still plays on that broadcast.
		if(GlobalProperties.missCallAlarmCount >= 2) {
			GlobalProperties.missCallAlarmCount = 0 ;
			ContactUtils.cancelMissCallNotification(context) ;
		} else {
			GlobalProperties.missCallAlarmCount++ ;
		}
		
		// A new player replaces the reference on every broadcast, so release only reaches the most
		// recent one.
		mediaPlayer = new MediaPlayer();
		
		try {
			mediaPlayer.reset();
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  
			mediaPlayer.setDataSource(context, alert);
			
				AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// The notification stream is chosen only when its volume is nonzero.
				if(audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				}
			
			mediaPlayer.prepare();
			mediaPlayer.start();
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Release is scheduled in finally, so it happens even if preparing or starting
			// playback fails.
			this.handler.sendEmptyMessageDelayed(0, 5000);
		}
	}
	
	public final void release() {
		if(this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
	}

}
