/*
 * Draws a vertical A to Z and "#" strip, with no search slot, for the grouped contacts screen and
 * scrolls that screen's list to the letter being touched. The constructor casts its context to
 * ContactsGroup, and touches show or hide its centerText. On each down or move event, selectLetter
 * rebuilds a letter-to-position map from group.contactGroups through ContactUtils.sortContacts and
 * scrolls groupListView. itemHeight is reset by every onDraw.
 */
package com.app.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talbenia.contact.util.ContactUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人分组显示时，右侧的滑动条
 */
public class SortViewGroup extends View {

	public SortViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		group = (ContactsGroup) context;
		int size = letters.length;
		int height = getHeight();
		// Holds 27 until the first onDraw sets the real slot height, since the view has no size
		// yet.
		itemHeight = size;

		paint = new Paint();
		paint.setColor(Color.rgb(128, 128, 128));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

	}

	private Paint paint = null;

	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private int currentIndex = 0;

	private float itemHeight = 0;

	private boolean pressed = false;

	private float touchX = 0;

	private float touchY = 0;

	private ContactsGroup group = null;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = letters.length;
		int height = getHeight();
		int width = getWidth();
		// 27 equal slots; with height 278, slotHeight = 270 / 27 = 10, and letter i has its
		// baseline at 10 * i + 10.
		float slotHeight = (float) (height - 8) / size;
		itemHeight = slotHeight;
		paint.setTextSize(height / (size));

		for (int i = 0; i < size; i++) {
			canvas.drawText(letters[i], width / 2, (i * slotHeight) + slotHeight, paint);
		}
	}

	// 这个就是用于触摸事件了，因为用了switch判断，所以一个方法就搞定了，都不用监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		touchX = event.getX();
		touchY = event.getY();
		invalidate();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			group.centerText.setVisibility(View.VISIBLE);
			selectLetter(touchY);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			group.centerText.setVisibility(View.GONE);
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			group.centerText.setVisibility(View.VISIBLE);
			selectLetter(touchY);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * 选择对应的字母
	 */
	private void selectLetter(float apptouchY) {

		int index = letters.length - 1;

		// Slot i spans [itemHeight * i, itemHeight * (i + 1)); the loop checks only the 26
		// letters, so a touch below them keeps index at "#".
		for (int i = 0; i < letters.length - 1; i++) {
			if (apptouchY < itemHeight) {
				index = 0;
				break;
			} else {
				float starthigh = itemHeight * i;
				float endHigh = itemHeight * (i + 1);
				if (apptouchY >= starthigh && apptouchY < endHigh) {
					index = i;
					break;
				}

			}
		}
		
		// The overlay always shows the letter, but the list scrolls only when the shown contacts
		// have one under that letter (letter -> position of its first contact).
		group.centerText.setText(letters[index]);

		// Built again on every call, so it reflects the current groups, at the cost of one sort
		// per down or move event.
		Map letterIndex = new HashMap();
		ContactUtils.sortContacts(group.contactGroups, letterIndex, false, false);
		if (letterIndex.get(letters[index]) != null) {
			group.groupListView.setSelection((Integer) letterIndex
					.get(letters[index]));
		}
	}

}
