/*
 * Shows a missed-call prompt for one call and offers redial, a later reminder, a quick SMS, or
 * turning the prompt off. The number, name and call time arrive as a string list extra. onCreate
 * registers the activity in the application's floatingWindows list, schedules WINDOW_CLOSED,
 * starts listening to call state and fills in the name and an HH:mm time. Timed work goes through
 * handler, an IntelligenceDialHandler built with this activity, as CALL_CLOSED after redial and
 * SHOW_TIME_OUT for the reminder. The SMS choice finishes the activity and puts a WindowManager
 * overlay on screen in its place.
 */
package com.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.SystemSettingObserver;
import com.talbenia.contact.util.UserLog;

import java.util.ArrayList;
import java.util.Date;

public class IntelligenceDialActivity extends BaseActivity implements OnClickListener {
	private TextView nameText = null;
	private TextView timeText = null;
	private TextView redialText = null;
	private TextView remindText = null;
	private TextView sendMessageText = null;
	private TextView closeText = null;
	private ImageView messageCloseImage = null;
	private LinearLayout redialLayout = null;
	private LinearLayout remindLayout = null;
	private LinearLayout sendMessageLayout = null;
	private LinearLayout closeLayout = null;
	private LinearLayout contentLayout = null;
	private FrameLayout topFrame = null;
	/**
	 * Number taken from callInfo index 0 in onCreate; public so other objects holding the activity
	 * can read it.
	 */
	public String phoneNumber;
	/**
	 * The cast requires the application class to be GlobalProperties; any other class makes
	 * onCreate throw ClassCastException.
	 */
	private GlobalProperties appProperties = null;
	/**
	 * windowManager and overlayView are set only in the SMS branch of onClick and stay null
	 * otherwise.
	 */
	WindowManager windowManager = null;
	View overlayView;
	private View flag1View;
	private View flag2View;
	private View flag3View;
	private View flag4View;

	private View flag5View = null;

	private SystemSettingObserver utilHelper;

	private TelephonyManager telephonyManager = null;

	private PhoneCallStateListener phoneStateListener = null;

	/**
	 * Raw list of three strings, in order: number, contact name (may be empty), and call time as
	 * epoch milliseconds in decimal text.
	 */
	private ArrayList callInfo = null;

	/**
	 * Created at field initialisation, before onCreate, so SystemSettingObserver and the delayed
	 * messages all share this one handler.
	 */
	Handler handler = new IntelligenceDialHandler(this);

	// 未接来电提醒
	private static final int SHOW_TIME_OUT = 110;

	/**
	 * The message codes 110, 111 and 112 only need to differ; onDestroy looks up the reminder by
	 * SHOW_TIME_OUT.
	 */
	private static final int CALL_CLOSED = 111;

	private static final int WINDOW_CLOSED = 112;

	public static final String CALL_INFO = "callinfo";

	/**
	 * 600000 ms is 10 minutes, the delay before the reminder message fires.
	 */
	public static final long SHOW_WINDOW_TIME = 600000;

	/**
	 * 5000 ms is 5 seconds, the delay after redial before CALL_CLOSED is delivered.
	 */
	public static final long REMOVE_WINDOW_TIME = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intelligence_dial_activity);
		utilHelper = new SystemSettingObserver(handler, this);
		appProperties = (GlobalProperties) getApplication();
		// The list receives this Activity here and, in the SMS branch, a View, so it holds objects
		// of both kinds.
		appProperties.floatingWindows.add(this);

		flag1View = findViewById(R.id.view_flag1);
		flag2View = findViewById(R.id.view_flag2);
		flag3View = findViewById(R.id.view_flag3);
		flag4View = findViewById(R.id.view_flag4);
		flag5View = findViewById(R.id.view_flag5);

		nameText = (TextView) findViewById(R.id.tv_intelligenceDial_name);
		timeText = (TextView) findViewById(R.id.tv_intelligenceDial_time);
		redialText = (TextView) findViewById(R.id.tv_intelligenceDial_redial);
		remindText = (TextView) findViewById(R.id.tv_intelligenceDial_remind);
		sendMessageText = (TextView) findViewById(R.id.tv_intelligence_redial_send_message);
		closeText = (TextView) findViewById(R.id.tv_intelligence_redial_close);

		redialLayout = (LinearLayout) findViewById(R.id.ll_redail_layout);
		remindLayout = (LinearLayout) findViewById(R.id.ll_remind_layout);
		sendMessageLayout = (LinearLayout) findViewById(R.id.ll_send_message_layout);
		closeLayout = (LinearLayout) findViewById(R.id.ll_close_layout);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		messageCloseImage = (ImageView) findViewById(R.id.iv_message_close);
		topFrame = (FrameLayout) findViewById(R.id.fl_top);

		redialLayout.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		sendMessageLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		messageCloseImage.setOnClickListener(this);

		// 十秒后发送关闭窗口消息
		handler.sendEmptyMessageDelayed(WINDOW_CLOSED, 10000);

		// 监听通话状态
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		// Kept in a field so onDestroy can unregister the same listener instance.
		phoneStateListener = new PhoneCallStateListener(this);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		Intent intent = getIntent();
		// At least three entries are required, since get(0), get(1) and get(2) follow. A missing
		// extra or a shorter list throws here.
		callInfo = intent.getStringArrayListExtra(CALL_INFO);

		phoneNumber = (String) callInfo.get(0);
		String contactsName = (String) callInfo.get(1);
		String strDate = (String) callInfo.get(2);

		// With an empty name the number takes its place; for example, ["5550100", "", ...] shows
		// "5550100".
		if (!TextUtils.isEmpty(contactsName)) {
			nameText.setText(contactsName);
		} else {
			nameText.setText(phoneNumber);
		}

		// Long.valueOf parses the third entry, so non-numeric text throws NumberFormatException.
		// getHours and getMinutes read the time in the default time zone.
		Date callTime = new Date(Long.valueOf(strDate).longValue());

		String hour = "";
		// Zero padding to two digits: 9:05 gives "09" and "05", hence "09:05"; 14:30 needs no
		// padding.
		if (callTime.getHours() < 10) {
			hour = "0" + callTime.getHours();
		} else {
			hour = callTime.getHours() + "";
		}

		String minute = "";
		if (callTime.getMinutes() < 10) {
			minute = "0" + callTime.getMinutes();
		} else {
			minute = callTime.getMinutes() + "";
		}

		timeText.setText(hour + ":" + minute);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Uses the activity itself, not the application context, to build the theme context.
		Context themeContext = ContactUtils.getThemeContext(this);
		topFrame.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "intelligent_desktop_top_s"));
		contentLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "intelligent_desktop_base"));
		redialLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
		remindLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
		sendMessageLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
		closeLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
		messageCloseImage.setImageDrawable(ContactUtils.getThemeDrawable(themeContext, "sms_desktop_close"));
		flag1View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag2View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));
		flag3View.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "list_divider"));

	}

	@Override
	protected void onDestroy() {
		// A pending reminder keeps the listener, which drops the reminder when the caller rings.
		if (!handler.hasMessages(SHOW_TIME_OUT)) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Called by the overlay's listeners right after windowManager.removeView(overlayView): forgets
	 * the overlay and closes the screen if it is still open.
	 */
	final void activityFinishAfterRemoveView() {
		appProperties.floatingWindows.remove(overlayView);
		overlayView = null;
		// finish may already have been requested, as the SMS branch calls it before adding the
		// overlay, so it is called again only when it was not.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == redialLayout) {
			// The call is placed through the application context, and the activity stays open;
			// CALL_CLOSED arrives 5 seconds later.
			ContactUtils.callPhone(getApplication(), phoneNumber);
			handler.sendEmptyMessageDelayed(CALL_CLOSED, REMOVE_WINDOW_TIME);
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG147);
		} else if (v == remindLayout) {
			// Message.obtain takes a pooled message. Its data Bundle carries callInfo so the
			// handler has the call details when the reminder fires 10 minutes later. The activity
			// finishes at once, and onDestroy sees the pending message and keeps the call-state
			// listener.
			Message msg = Message.obtain();
			msg.what = SHOW_TIME_OUT;
			msg.getData().putStringArrayList(CALL_INFO, callInfo);
			handler.sendMessageDelayed(msg, SHOW_WINDOW_TIME);
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG148);
			this.finish();
		} else if (v == sendMessageLayout) {
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG149);
			// Any earlier overlay is removed first, so at most one overlay from this activity is
			// attached at a time.
			if (overlayView != null) {
				windowManager.removeView(overlayView);
				overlayView = null;
			}
			// finish only requests closing and the code below still runs; the overlay is inflated
			// and added through the application context and WindowManager rather than this
			// activity's window.
			this.finish();

			Context themeContext = ContactUtils.getThemeContext(this);
			overlayView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_1, null);
			windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			FrameLayout frameLayout = (FrameLayout) overlayView.findViewById(R.id.fl_root);

			LinearLayout messageLayout = (LinearLayout) overlayView.findViewById(R.id.ll_message1);
			LinearLayout messageLayout2 = (LinearLayout) overlayView.findViewById(R.id.ll_message2);
			LinearLayout messageLayout3 = (LinearLayout) overlayView.findViewById(R.id.ll_message3);
			LinearLayout messageLayout4 = (LinearLayout) overlayView.findViewById(R.id.ll_message4);

			ImageView closeImage = (ImageView) overlayView.findViewById(R.id.iv_message_close);
			messageLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
			messageLayout2.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
			messageLayout3.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
			messageLayout4.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "item_selector"));
			frameLayout.setBackgroundDrawable(ContactUtils.getThemeDrawable(themeContext, "intelligent_desktop_top_s"));

			TextView smsTitleTextView = (TextView) overlayView.findViewById(R.id.tv_title);
			// The title is the phone number followed by a fixed suffix.
			smsTitleTextView.setText(phoneNumber + " 未接听");
			closeImage.setOnClickListener(new IntelligenceDialCloseClickListener(this));
			messageLayout.setOnClickListener(new SmsSendSecondClickListener(this));
			messageLayout2.setOnClickListener(new SmsSendClickListener(this));
			messageLayout3.setOnClickListener(new IntelligenceDialDeleteClickListener(this));
			messageLayout4.setOnClickListener(new SmsSendThirdClickListener(this));

			// The window wraps its content and is centered. FLAG_NOT_TOUCH_MODAL passes touches
			// outside it to windows behind, FLAG_NOT_FOCUSABLE keeps key input away from it, and
			// TRANSLUCENT allows transparent pixels.
			LayoutParams windowParam = new LayoutParams();
			windowParam.height = LayoutParams.WRAP_CONTENT;
			windowParam.width = LayoutParams.WRAP_CONTENT;
			windowParam.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
			windowParam.format = PixelFormat.TRANSLUCENT;
			// An overlay window draws above other apps, which needs the overlay permission.
			windowParam.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
			windowParam.gravity = Gravity.CENTER;
			// Registered before addView; activityFinishAfterRemoveView later removes this view
			// from the list.
			appProperties.floatingWindows.add(overlayView);
			windowManager.addView(overlayView, windowParam);

		} else if (v == closeLayout) {
			// Writes "tocall" false into the same "setting" file InCallSettingActivity reads, so
			// its to-call switch shows unchecked next time. commit writes synchronously before
			// continuing.
			SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
			Editor editor = settings.edit();
			editor.putBoolean("tocall", false);
			editor.commit();
			UserLog.submitLog(this, UserLog.UserLogEnum.LOG150);
			this.finish();
			// The application context is used for the toast because the activity is already
			// finishing.
			Toast.makeText(getApplicationContext(), "可在99通讯录设置中再次开启此提示窗口", Toast.LENGTH_LONG).show();
		} else if (v == messageCloseImage) {
			this.finish();
		}

	}
}
