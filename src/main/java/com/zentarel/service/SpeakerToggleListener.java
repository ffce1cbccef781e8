package com.zentarel.service;

import android.view.View;
import android.widget.ImageButton;

/**
 * 来电秀“免提”：切换扬声器，打开时按钮底色为绿色
 */
final class SpeakerToggleListener implements View.OnClickListener {
	private CallStateListener listener;
	private ImageButton speaker;

	SpeakerToggleListener(CallStateListener listener, ImageButton speaker) {
		this.listener = listener;
		this.speaker = speaker;
	}

	@Override
	public void onClick(View v) {
		boolean on = !listener.service.audioManager.isSpeakerphoneOn();
		listener.service.audioManager.setSpeakerphoneOn(on);
		speaker.setSelected(on);
		speaker.setBackgroundColor(on ? 0xFF3C9A3C : 0x00000000);
	}
}
