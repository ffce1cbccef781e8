package com.galvovel.contacts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：窗口随软键盘缩放（adjustResize）时，由高度变化判断软键盘弹出或收起，
 * 并通知监听器：-3 = 软键盘弹出，-2 = 软键盘收起。
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_SHOWN = -3;
	public static final int KEYBOARD_HIDDEN = -2;

	/** 高度变化至少这么多 dp 才算软键盘 */
	private static final int MIN_KEYBOARD_DP = 100;

	private PositionListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(PositionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (oldh 0) and width changes such as rotation are not keyboard changes.
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		int min = (int) (MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density);
		if (oldh - h > min) {
			listener.onPositionSelected(KEYBOARD_SHOWN);
		} else if (h - oldh > min) {
			listener.onPositionSelected(KEYBOARD_HIDDEN);
		}
	}
}
