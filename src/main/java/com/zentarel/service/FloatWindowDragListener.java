package com.zentarel.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动来电归属地浮窗；位置由 hideCallWindow 存入 setting 的 x/y，下次 showCallWindow 读出
 */
final class FloatWindowDragListener implements View.OnTouchListener {
	private CallStateListener listener;
	private int lastX;
	private int lastY;

	FloatWindowDragListener(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				CoreService service = listener.service;
				if (service.view == null)
					break;
				service.layoutParams.x += (int) event.getRawX() - lastX;
				service.layoutParams.y += (int) event.getRawY() - lastY;
				service.windowManager.updateViewLayout(service.view, service.layoutParams);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
		}
		return true;
	}
}
