/*
 * Carries out dial-screen actions chosen by message code. It starts a new IntelligenceDialActivity
 * carrying the "callinfo" list, toggles the speakerphone, or finishes the activity.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class IntelligenceDialHandler extends Handler {

	private IntelligenceDialActivity activity;

	IntelligenceDialHandler(IntelligenceDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 110) {
			Intent intent = new Intent(activity, IntelligenceDialActivity.class);
			Bundle bundle = msg.getData();
			List<String> list = bundle.getStringArrayList("callinfo");
			intent.putStringArrayListExtra("callinfo",
					(ArrayList<String>) list);
			activity.startActivity(intent);
		} else if (msg.what == 111) {// 切换免提
			// The toggle reads the current speaker state and writes its opposite, so two such
			// messages restore the original setting.
			boolean speakerOn = !((AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
			((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
					.setSpeakerphoneOn(speakerOn);
		} else if (msg.what == 112) {
			// The isFinishing check skips the call when the activity is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

}
