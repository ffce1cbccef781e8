package com.zentarel.service;

import android.widget.TextView;

/**
 * 通话计时：每秒把已通话时长(分:秒)写入来电秀的 call_duration_text，hideCallWindow 清除
 * callTimerRunning 后结束
 */
final class CallTimerTask implements Runnable {
	private CallStateListener listener;
	private int seconds = 0;

	CallTimerTask(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		while (listener.service.callTimerRunning) {
			final TextView statusText = listener.service.statusText;
			if (statusText == null)
				break;
			final String text = String.format("%02d:%02d", seconds / 60, seconds % 60);
			listener.handler.post(new Runnable() {
				public void run() {
					statusText.setText(text);
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			seconds++;
		}
		listener.service.callTimerRunning = false;
	}
}
