/*
 * Shows a screen with save and cancel buttons and, while the screen is resumed, a draggable
 * overlay window placed at a position read from the "setting" preferences under keys x and y.
 * onResume builds fresh window parameters, inflates the overlay, schedules four arrow frame
 * animations on a Timer and adds the view to the WindowManager. onPause cancels the Timer and
 * removes the view, so each add is paired with one removal. The save, close and drag listeners are
 * each given this activity.
 */
package com.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

import java.util.Timer;

/**
 * @类描述: 首先呈现一个弹出窗口提供用户编辑来电归属地。
 */
public class AddressLocationActivity extends BaseActivity{
	
	private Button confirmButton;
	
	private Button cancelButton;
	
	private String hintText = "拖拽移动";
	
	WindowManager windowManager;
	/**
	 * 保存悬浮窗位置
	 */
	SharedPreferences preferences;
	
	/**
	 * 显示地调整
	 */
	View floatView;
	
	/**
	 * Static, so every instance shares one set of parameters and other code can reach them without
	 * a reference to the activity; onResume replaces the object each time, so values set before a
	 * resume are lost.
	 */
	public static WindowManager.LayoutParams layoutParams = new LayoutParams();
	
	int startX;
	
	int startY;
	
	private ImageView leftImage;
	
	private ImageView rightImage;
	
	private ImageView topImage;
	
	private ImageView bottomImage = null;
	
	private static int textOffset = 25; 
	
	private boolean dragging = false;
	
	private RelativeLayout rootLayout = null;
	
	private TextView titleText = null;
	
	private Timer animationTimer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_loaction);
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		
		confirmButton = (Button)findViewById(R.id.confirm_btn);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
		titleText = (TextView)findViewById(R.id.title_text);
		// Each listener receives this activity instead of a view.
		confirmButton.setOnClickListener(new AddressLocationSaveListener(AddressLocationActivity.this));
		cancelButton.setOnClickListener(new AddressLocationCloseListener(AddressLocationActivity.this));
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skin drawables are looked up on every resume instead of once in onCreate, so a skin
		// changed while the screen was hidden is applied on return.
		Context context = ContactUtils.getSkinContext(getApplicationContext());
		rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_contact_list_x"));
		titleText.setBackgroundDrawable(ContactUtils.getSkinDrawable(context , "bg_top_bar"));
		confirmButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "edit_left_selector"));
		cancelButton.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "edit_right_selector"));
		
		Context newContext = ContactUtils.getSkinContext(getApplicationContext());
		Rect frame = new Rect ();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Kept in a field because onPause must remove the overlay through the same manager that
		// added it.
		windowManager = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
		layoutParams = new LayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.y += 20;
		// FLAG_NOT_FOCUSABLE leaves key input with the activity beneath, and FLAG_NOT_TOUCH_MODAL
		// passes touches outside the overlay to the windows behind it, so the save and cancel
		// buttons stay usable while the overlay is up.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE  //窗口外边的事件处理
					       | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; without it, addView
		// at the end throws.
		layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY; 
		// With this gravity, x is an offset from the horizontal centre and y an offset from the
		// top, so the default 0,0 puts the overlay at top centre.
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		layoutParams.x = preferences.getInt("x", 0);
		layoutParams.y = preferences.getInt("y", 0);
		
		// 显示视图
		floatView = getLayoutInflater().inflate(R.layout.income_call_ui, null);
		leftImage = (ImageView)floatView.findViewById(R.id.iv_left);
		rightImage = (ImageView)floatView.findViewById(R.id.iv_right);
		topImage = (ImageView)floatView.findViewById(R.id.iv_top);
		bottomImage = (ImageView)floatView.findViewById(R.id.iv_bottom);
		TextView myText = (TextView)floatView.findViewById(R.id.mytext);
		FrameLayout rl_show = (FrameLayout)floatView.findViewById(R.id.rl_show);
		
		// 资源类型：2 颜色，3 图片
		myText.setTextColor(newContext.getResources().getColor(ContactUtils.getResourceId(newContext, "location_color", 2)));
		rl_show.setBackgroundDrawable(ContactUtils.getSkinDrawable(newContext, "bg_incall"));
		
		bottomImage.setBackgroundDrawable(newContext.getResources().getDrawable(ContactUtils.getResourceId(newContext, "to_bottom", 3)));
		// The cast requires the to_bottom resource to be a frame animation; any other drawable
		// type throws ClassCastException here.
		AnimationDrawable animationDrawable =	(AnimationDrawable)bottomImage.getBackground();
		// Started after 500 ms so the view is already attached to the added window; calling
		// start() before that shows no animation. One Timer per resume, cancelled in onPause.
		animationTimer = new Timer();
		animationTimer.schedule(new AnimationStartTask(animationDrawable), 500);
		bottomImage.setVisibility(View.VISIBLE);
		
		leftImage.setBackgroundDrawable(newContext.getResources().getDrawable(ContactUtils.getResourceId(newContext, "to_left", 3)));
		animationDrawable =	(AnimationDrawable)leftImage.getBackground();
		// All four tasks share one Timer, whose single thread runs them one after another once 500
		// ms have passed.
		animationTimer.schedule(new AnimationStartTask(animationDrawable), 500);
		leftImage.setVisibility(View.VISIBLE);
		
		rightImage.setBackgroundDrawable(newContext.getResources().getDrawable(ContactUtils.getResourceId(newContext, "to_right", 3)));
		animationDrawable =	(AnimationDrawable)rightImage.getBackground();
		animationTimer.schedule(new AnimationStartTask(animationDrawable), 500);
		rightImage.setVisibility(View.VISIBLE);
		
		topImage.setBackgroundDrawable(newContext.getResources().getDrawable(ContactUtils.getResourceId(newContext, "to_top", 3)));
		animationDrawable =	(AnimationDrawable)topImage.getBackground();
		animationTimer.schedule(new AnimationStartTask(animationDrawable), 500);
		topImage.setVisibility(View.VISIBLE);
		
		/**
		 * 本试图绝对要响应滑动动作，所以不能设置成readonly. */
		TextView numberDisplay = (TextView) floatView.findViewById(R.id.mytext);
		numberDisplay.setText(hintText);
		floatView.setOnTouchListener(new AddressLocationDragListener(AddressLocationActivity.this));
		// Added only after every child is configured; the overlay stays on screen until onPause
		// removes it.
		windowManager.addView(floatView, layoutParams);
	}
	
	 
	@Override
	protected void onPause() {
		super.onPause();
		// 暂停时移除悬浮窗
		if(animationTimer != null){
			// Cancelling drops any animation-start task still pending, so none fires after the
			// overlay is gone.
			animationTimer.cancel();
			animationTimer = null;
		}
		// floatView stays non-null after removal, but onResume reassigns it before adding again,
		// so each pause removes only the view the last resume added.
		if(windowManager != null && floatView != null){
			windowManager.removeView(floatView);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
