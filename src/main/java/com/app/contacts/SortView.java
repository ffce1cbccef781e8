/*
 * Draws a vertical index strip, with a search-icon slot above A to Z and "#", and scrolls the
 * hosting contacts list to the letter being touched. The constructor casts its context to
 * ContactsListActivity. Touch handling then writes that activity's letterOverlay, count and
 * contactsListView and reads its indexMap. onDraw recomputes itemHeight from the current height on
 * every draw, and selectLetter maps a touch Y to a letter with that value, so hits follow the last
 * drawn layout. On press the overlay colour and the strip background come from the current skin;
 * when the charlisttimer preference reads "0", the press also stores the time in milliseconds and
 * starts a DelayedLogTask thread.
 */
package com.app.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talbenia.contact.util.ContactUtils;

import java.util.Calendar;
import java.util.Date;

public class SortView extends View {

	private Bitmap searchFocusBitmap = null;

	private Bitmap searchBitmap = null;

	private Paint paint = null;

	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private int currentIndex = 0;

	private float itemHeight = 0;

	private boolean pressed = false;

	private float touchX = 0;

	private float touchY = 0;

	private Context themeContext = null;

	ContactsListActivity listActivity = null;

	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listActivity = (ContactsListActivity) context;
		int size = letters.length;
		int height = getHeight();
		// Holds 27 until the first onDraw sets the real slot height; getHeight is still 0 before
		// layout, so a touch before any draw would use 27-pixel slots.
		itemHeight = size;

		paint = new Paint();
		paint.setColor(this.getContext().getResources()
				.getColor(R.color.k_gray));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		searchBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sort_view_search);
		searchFocusBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sort_view_search_focus);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The extra slot holds the search icon, so size is 28. With height 288, slotHeight = (288
		// - 8) / 28 = 10, and letter i - 1 is drawn at baseline 10 + 10 * i + 5, so "A" sits at
		// 25.
		int size = letters.length + 1;
		int height = getHeight();
		int width = getWidth();
		float slotHeight = (float) (height - 8) / size;
		itemHeight = slotHeight;
		// Integer division sets the text size, e.g. 288 / 28 - 1 = 9.
		paint.setTextSize(height / (size) - 1);

		if (pressed) {
			canvas.drawBitmap(searchBitmap, (width / 3), slotHeight / 3, paint);
		} else {
			canvas.drawBitmap(searchFocusBitmap, width / 3, slotHeight / 3,
					paint);
		}

		for (int i = 1; i < size; i++) {
			float xPos = width / 2;
			float yPos = slotHeight + (i * slotHeight);
			canvas.drawText(letters[i - 1], xPos, yPos + 5, paint);
		}
	}

	// 这个就是用于触摸事件了，因为用了switch判断，所以一个方法就搞定了，都不用监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		// A redraw is asked for on every event, so the icon swap and paint colour changes below
		// show on the next frame.
		invalidate();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			themeContext = ContactUtils
					.getSkinContext(listActivity);
			listActivity.letterOverlay
					.setTextColor(themeContext
							.getResources()
							.getColor(
									ContactUtils
											.getSkinResourceId(themeContext,
													"k_green", 2)));
			
			
			this.setBackgroundDrawable(ContactUtils.getSkinDrawable(
					themeContext, "bg_sort_view"));
			paint.setColor(this.getContext().getResources()
					.getColor(R.color.white));
			pressed = true;
			listActivity.letterOverlay.setVisibility(View.VISIBLE);
			// The overlay is shown first, and selectLetter hides it again if the touched letter
			// has no contacts.
			selectLetter(touchY);
			listActivity.count = 1;
			// 记录字母列表的使用时间
			Date curDate=Calendar.getInstance().getTime();
			Long longtime=curDate.getTime();
			// The timestamp and logging thread happen only while the stored value is "0"; once the
			// time is written, later presses skip this block.
			if(ContactUtils.getPreference(listActivity, "charlisttimer", "userlog", "").equals("0")){
				ContactUtils.putPreference(listActivity, "charlisttimer",longtime.toString(), "userlog");
				final Message msg=new Message();
				
				Thread thread= new Thread(new DelayedLogTask(this)); 
				thread.start();
			}
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel undo the press state: overlay hidden, text colour restored, skin
			// background removed, count back to 0.
			listActivity.letterOverlay.setVisibility(View.GONE);
			paint.setColor(this.getContext().getResources()
					.getColor(R.color.call_log_item_count));
			this.setBackgroundResource(0);
			listActivity.count = 0;
			pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			listActivity.letterOverlay.setVisibility(View.VISIBLE);
			selectLetter(touchY);
			listActivity.count = 1;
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

		// A touch within the icon's pixel height jumps to the top of the list instead of choosing
		// a letter.
		if (0 <= apptouchY && apptouchY <= searchBitmap.getHeight()) {
			listActivity.contactsListView.setSelection(0);
			return;
		}

		// Starts at "#", so any touch below the 26 letter slots the loop checks selects "#".
		int index = letters.length - 1;

		for (int i = 0; i < letters.length - 1; i++) {
			if (apptouchY < itemHeight) {
				index = 0;
				break;
			} else {
				// Slot i runs from itemHeight*(i+1) to itemHeight*(i+2), because slot 0 belongs to
				// the icon; with itemHeight 10, y 15 falls in [10,20) and selects "A".
				float starthigh = itemHeight * (i + 1);
				float endHigh = itemHeight * (i + 2);
				if (apptouchY >= starthigh && apptouchY < endHigh) {
					index = i;
					break;
				}

			}
		}

		// indexMap maps a letter to the list position of its first contact; letters it lacks leave
		// the list where it is and hide the overlay.
		if (listActivity.indexMap.get(letters[index]) != null) {

			listActivity.letterOverlay.setText(letters[index]);
			int position = (Integer) listActivity.indexMap.get(letters[index]);
			listActivity.contactsListView.setSelection(position);

		} else {
			listActivity.letterOverlay.setVisibility(View.GONE);
		}
	}
}
