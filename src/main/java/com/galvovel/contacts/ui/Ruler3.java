/*
 * Vertical letter index that draws A to Z and # down its height and, on touch, jumps a contact
 * list in ChoiceContactsActivity to the touched letter's section. On down or move it finds the
 * letter under the finger, shows it in the activity's center text, and looks that letter up in the
 * activity's selection map to set the list position. Up or cancel restores the idle look and
 * removes the center text. The view must be created with a ChoiceContactsActivity as its context,
 * because the constructor casts the context to that type.
 */
package com.galvovel.contacts.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.R;

public class Ruler3 extends View {
	private String letters="ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private Paint paint=null;
	private float letterHeight=0;
	private boolean touching=false;
	private float touchX=0;
	private float touchY=0;
    private Context context = null;
    private ChoiceContactsActivity activity;
	
	public Ruler3(Context context,AttributeSet attrs){
		super(context,attrs);
		activity=(ChoiceContactsActivity) context;
		// Before layout getHeight returns 0, so this text size is only provisional; onDraw
		// recomputes both the text size and letterHeight from the real height.
		int screenHeight=getHeight();
		letterHeight=letters.length();
		paint=new Paint();
		paint.setColor(getContext().getResources().getColor(R.color.call_log_item_count));
		paint.setAntiAlias(true);
		paint.setTextSize(screenHeight/letters.length()  - 1);
		paint.setTextAlign(Paint.Align.CENTER);
		postInvalidate();
	}
	
	public boolean onTouchEvent(MotionEvent event){
		touchX=event.getX();
		touchY=event.getY();
		invalidate();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		    context = ContactUtils.getResourceContext(activity);
		    activity.centerText.setTextColor(context.getResources().getColor(ContactUtils.getResourceId(context, "k_green", 2)));
		    this.setBackgroundDrawable(ContactUtils.getDrawable(context, "bg_sort_view"));
		    this.paint.setColor(getContext().getResources().getColor(R.color.white));
		    // falls through to update the selection for the touched letter
		case MotionEvent.ACTION_MOVE:{
			touching=true;
			float letterSpot=touchY;
			int letterIndex;
			// Finds the first band whose bottom edge lies below the touch; with letterHeight 20, y
			// = 45 gives index 2, which is C. A touch below every band leaves the index at 27, and
			// that is clamped to 26, the # entry.
			for (letterIndex=0; letterIndex<letters.length(); letterIndex++){
				if(letterSpot<(letterIndex+1)*letterHeight){
					break;
				}
			}
			if(letterIndex>26){
                activity.centerText.setText(""+ letters.charAt(26));
				letterIndex=26;
			}else{
                activity.centerText.setText(""+ letters.charAt(letterIndex));
			}
            activity.centerText.setTextSize(65);
			try{
			    // A map value above 1 is moved back one row before setSelection, and 0 or 1 both
			    // select row 0; a letter missing from the map hides the center text, and any
			    // exception here is swallowed.
			    Integer keyValueInteger=(Integer) activity.selectionMap.get((""+letters.charAt(letterIndex)).toUpperCase());
				if(keyValueInteger!=null){
					Integer selectItem=0;
					if(keyValueInteger.intValue()>1){
						selectItem=keyValueInteger.intValue()-1;
					}
                    activity.contactList.setSelection(selectItem);
                    activity.centerText.setVisibility(View.VISIBLE);
				}else{
                    activity.centerText.setVisibility(View.INVISIBLE);
				}
			}catch(Exception e){
			}
		}
		break;
		// Lifting or cancelling clears the background, restores the normal letter color and
		// removes the center text from layout.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching=false;
			this.setBackgroundResource(0);
			this.paint.setColor(getContext().getResources().getColor(R.color.call_log_item_count));
            activity.centerText.setVisibility(View.GONE);
			break;
		}
		return true;
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int screenHeight=getHeight();
		int screenWidth=getWidth();
		// Eight pixels of the height are left out of the bands, and each baseline sits five pixels
		// below its band's bottom; height 278 gives 10 px bands with A drawn at y 15. Touch
		// hit-testing reuses this letterHeight.
		letterHeight=(screenHeight-8)/(float)letters.length();
		paint.setTextSize(screenHeight/letters.length());
		for(int i=0;i<letters.length();i++){
			float letterSpotY=i*letterHeight+letterHeight+5;
			canvas.drawText(""+letters.charAt(i), screenWidth/2, letterSpotY, paint);
		}
	}
}
