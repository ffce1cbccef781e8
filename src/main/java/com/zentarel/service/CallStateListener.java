/*
 * Drives each call's lifecycle from telephony state changes, sharing state through CoreService
 * fields and the static GlobalProperties.phoneNumber. Ringing marks an incoming call, looks the
 * number up and may silence and end it when it is on the block list; off-hook either records that
 * the ringing call was answered or starts an outgoing call's lookup. Idle reads incomingRinging,
 * incomingAnswered and outgoingCall to tell how the call ended, arms the CallLogObserver flags or
 * shows the reply window, hides the caller window and schedules message 122 to reset the flags.
 * lookupNumber tries contacts, then a local cache with an operator prefix, then a background
 * CallSearchTask. callLogObserver must be assigned before a call ends, since idle handling uses it
 * without a null check.
 */
package com.zentarel.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.app.contacts.NumberAddressSearchActivity;
import com.app.contacts.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话状态监听器，监听来电
 */
final class CallStateListener extends PhoneStateListener {

	/**
	 * Assigned from outside this class; onCallStateChanged sets its flags directly when a call
	 * ends.
	 */
	public CallLogObserver callLogObserver = null;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs this listener.
	 */
	public Handler handler = new CallMessageHandler(this);

	final CoreService service;

	CallStateListener(CoreService service) {
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// A non-empty number replaces the remembered one; events with no number reuse it, and
		// events are ignored until a number is known, including after hideCallWindow has cleared
		// it.
		if (!TextUtils.isEmpty(incomingNumber))
			GlobalProperties.phoneNumber = incomingNumber;
		if (TextUtils.isEmpty(GlobalProperties.phoneNumber))
			return;
		service.lastAction=GlobalProperties.phoneNumber;

		switch (state) {

			case TelephonyManager.CALL_STATE_IDLE:
				// Idle handling happens only with the SIM ready.
				if (service.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
					// The flags pick how the call ended: answered sets pendingInCall; rang but not
					// answered sets checkMissedCall and may show the reply window now; outgoing
					// only sets pendingDial.
					if (service.outgoingCall || service.incomingRinging) {
						if (service.incomingAnswered) {
							service.simState = 1;
							// answered call ended: message 7 offers the reply window once the call log is written
							service.lastPhone = GlobalProperties.phoneNumber;
							callLogObserver.pendingInCall = true;
						} else if (service.incomingRinging && !service.incomingAnswered) {// incoming call ended without being answered
							callLogObserver.checkMissedCall = true;

							service.lastPhone = GlobalProperties.phoneNumber;

							Pattern p;
							String search = "^((13[0-9])|(15[0-3,5-9])|(18[5-9,0,2]))\\d{8}$";
							p = Pattern.compile(search);
							Matcher m = p.matcher(ContactUtils.normalizeNumber(service.lastPhone));
							// Only numbers matching the mobile pattern get the reply window; the
							// contact name, when known, comes first and becomes the title.
							if (m.matches()) {
								if (TextUtils.isEmpty(service.activeCall)) {
									String[] phones = new String[1];
									phones[0] = GlobalProperties.phoneNumber;
									showMessageWindow(2, phones);
								} else {
									String[] phones = new String[2];
									phones[0] = service.activeCall;
									phones[1] = GlobalProperties.phoneNumber;
									showMessageWindow(2, phones);
								}
							}

						} else if (!service.incomingRinging && service.outgoingCall) {// outgoing call ended
							callLogObserver.pendingDial = true;
							service.simState = 2;
							if (service.dialCall) {
								// dialCall turns on a 50 ms vibration when an outgoing call ends.
								service.vi.vibrate(50);
							}
						}

						// Flags are reset two seconds later, after the observer has had time to
						// read them; the window is hidden at once, which also clears the
						// remembered number.
						handler.sendEmptyMessageDelayed(122, 2000);
						hideCallWindow();
					} else if (service.view == null && service.showAddress) {
						lookupNumber(GlobalProperties.phoneNumber, 2);
					} else if (service.view != null && !service.showAddress) {
						GlobalProperties.callInfo = null;
						hideCallWindow();
					}
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// The screen-off receiver is registered once and kept in resetReceiver; later
				// calls reuse it.
				if (service.resetReceiver == null) {
					service.resetReceiver = new MasterResetReceiver(service.globalProperties);
					service.registerReceiver(service.resetReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
				}
				// 0: incoming call, 1: outgoing call
				service.popupId = 0;

				// The ringer mode is saved before any silencing so it can be put back below.
				service.ringerMode = service.audioManager.getRingerMode();

				lookupNumber(GlobalProperties.phoneNumber, 1);

				service.blackOn = service.preferences.getBoolean("black_on", true);
				service.incomingRinging = true;
				if (service.blackOn) {
					// A block-list match on the normalized number silences the ringer, ends the
					// call through TelecomManager and hides the window; if ending fails the error
					// is printed and the window stays.
					if (service.contactHelper.contains(ContactUtils.normalizeNumber
							(GlobalProperties.phoneNumber))) {
						service.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						try {
							((TelecomManager) service.getSystemService(Context.TELECOM_SERVICE)).endCall();
							hideCallWindow();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The saved mode is restored right after, so silencing lasts only while endCall
				// runs; -1 is skipped.
				if (service.ringerMode != -1) {
					service.audioManager.setRingerMode(service.ringerMode);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				service.searchAllowed = true;
				// Off-hook without a prior ringing state is treated as an outgoing call.
				if (!service.incomingRinging) {
					if (service.resetReceiver == null) {
						service.resetReceiver = new MasterResetReceiver(service.globalProperties);
						service.registerReceiver(service.resetReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
					}
					service.popupId = 1;
					service.outgoingCall = true;
					lookupNumber(GlobalProperties.phoneNumber, 2);

				} else {
					service.incomingAnswered = true;// the ringing incoming call was answered
				}
				break;

		}
	}

	/**
	 * popFlag goes to the search as its dial type. displayName is set to the number so the handler
	 * can reject results for an earlier call; a known contact name skips both the cache and the
	 * remote search.
	 */
	private void lookupNumber(String phoneNumber, int popFlag) {
		service.lastAction=phoneNumber;
		if (!TextUtils.isEmpty(phoneNumber)) {
			service.displayName = phoneNumber;
			boolean isSearch = service.preferences.getBoolean("isSearch", true);
			String normalizePhoneNumber = ContactUtils.normalizeNumber(phoneNumber);
			service.activeCall = ContactUtils.queryContactName(service.getApplicationContext(),
					normalizePhoneNumber);

			String imei = "";
			String address = "";
			service.pendingNumber = service.activeCall;
			if (!TextUtils.isEmpty(service.activeCall)) {
				showCallWindow(phoneNumber, service.activeCall, 1);

			} else {
				// The local cache is consulted only for all-digit numbers, so a number with "+" or
				// spaces goes straight to the plain number window.
				Pattern pattern = Pattern.compile("\\d+");
				boolean isD = pattern.matcher(phoneNumber).matches();
				if (isD) {
					address = service.contactCacheSecond.lookup(phoneNumber);
				}
				if (TextUtils.isEmpty(address)) {
					showCallWindow(phoneNumber, "", 1);
				} else {
					// With a cache hit the operator comes from the normalized number's first three
					// digits; codes "0", "1" and "2" map to three carrier labels and anything else
					// to empty. A normalized number under three characters shows no window here.
					if (normalizePhoneNumber.length() >= 3) {
						String prefix = normalizePhoneNumber.substring(0, 3);
						String operator = (String) NumberAddressSearchActivity.prefixOperators.
								get(prefix);
						if ("0".equals(operator)) operator = "移动";
						else if ("1".equals(operator)) operator = "联通";
						else if ("2".equals(operator)) operator = "电信";
						else operator = "";
						showCallWindow(phoneNumber , address + " " + operator , 1);
					}

				}
				// The stored encryImei config value (empty if unset) is passed to the search
				// unchanged.
				imei = ContactUtils.getConfigString(
						service.getApplicationContext(), "encryImei", "useroperalog", "");
				// isSearch defaults to true; each lookup starts a new thread, and CallSearchTask's
				// gate lets only one search proceed at a time.
				if (isSearch) {
					Thread callSearch = new Thread(new CallSearchTask( this, phoneNumber, normalizePhoneNumber, popFlag, imei));
					callSearch.start();
				}
			}

		}
	}

	// type 1 shows the name above the number, otherwise the number above the name
	public final void showCallWindow(String incomingNumber, String name, int type)
	{
		// Fresh parameters each time, so y becomes 20 and is then overwritten by a saved position
		// when one exists.
		service.layoutParams = new LayoutParams();
		service.layoutParams.height = LayoutParams.WRAP_CONTENT;
		service.layoutParams.width = LayoutParams.WRAP_CONTENT;

		service.layoutParams.y += 20;
		service.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		service.layoutParams.format = PixelFormat.TRANSLUCENT;

		service.layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		service.preferences = service.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// With call_show on, message 111 builds the call-show overlay instead and the small window
		// is never created.
		if (service.preferences.getBoolean("call_show", false)) {
			// 来电秀代替归属地浮窗：号码和名称(或归属地)交给消息 111
			android.os.Message show = handler.obtainMessage(111);
			show.getData().putString("incomingNumber", incomingNumber);
			show.getData().putString("name", name);
			handler.sendMessage(show);
			return;
		}
		int x = service.preferences.getInt("x", 0);
		int y = service.preferences.getInt("y", 0);
		// A saved x and y of both 0 means no stored position; gravity is the same either way.
		if (x == 0 && y == 0)
			service.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		else {
			try {
				service.layoutParams.x = x;
				service.layoutParams.y = y;
			} catch (Exception e) {
			}
			service.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
		// The window is inflated and added once per call; later calls reuse it and only update
		// text. The drag listener moves it, and hideCallWindow stores layoutParams.x and y as the
		// next saved position.
		if (service.view == null) {
			service.view = service.layoutInflater.inflate(R.layout.income_call, null);
			RelativeLayout rl_root = (RelativeLayout) service.view.
					findViewById(R.id.rl_root);
			Context context = ContactUtils.getThemeContext(service.getApplicationContext());
			rl_root.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "bg_incall"));
			service.view.setVisibility(View.VISIBLE);

			service.windowManager.addView(service.view, service.layoutParams);
			final FloatWindowDragListener listener = new FloatWindowDragListener(this);
			service.view.setOnTouchListener(listener);
		}
		TextView mytext = (TextView) service.view.findViewById(R.id.mytext);
		TextView tv_phone = (TextView) service.view.findViewById(R.id.tv_phone);
		Button cloud_num_close = (Button) service.view.findViewById(R.id.cloud_num_close);
		cloud_num_close.setOnClickListener(new ClosePanelListener(this));
		Context context = ContactUtils.getThemeContext(service.getApplicationContext());
		mytext.setTextColor(context.getResources().getColor(ContactUtils.getColorResId(context, "location_color", 2)));
		tv_phone.setTextColor(context.getResources().getColor(ContactUtils.getColorResId(context, "location_color", 2)));
		tv_phone.setVisibility(View.VISIBLE);
		mytext.setVisibility(View.VISIBLE);
		if(type == 1 ){
			if (!TextUtils.isEmpty(name)) {
				mytext.setText(name);
				tv_phone.setText(incomingNumber);
			}
			else{
				// With no name, a name already shown stays visible; only an empty name view is
				// hidden and the number is centred.
				if(TextUtils.isEmpty(mytext.getText())){
					mytext.setText("");
					mytext.setVisibility(View.GONE);
				}
				tv_phone.setText(incomingNumber);
				tv_phone.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams tvPhoneLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tvPhoneLayoutParams.gravity = Gravity.CENTER;
				tv_phone.setLayoutParams(tvPhoneLayoutParams);
			}
		}else{
			// Type 2 puts the number on top and the name below, hiding the lower line when the
			// name is empty.
			mytext.setText(incomingNumber);
			if(!TextUtils.isEmpty(name)){
				tv_phone.setText(name);
			}else{
				tv_phone.setVisibility(View.GONE);
			}
		}
	}

	public final void showMessageWindow(int msgType, String[] items)
	{
		// Any earlier overlay is removed first, so at most one message window is up.
		SendSmsListener.removeOverlay(service);
		Context context = ContactUtils.getThemeContext(service.getApplicationContext());
		if (msgType == 1) {
			service.overlayView = service.layoutInflater.inflate(R.layout.message_1, null);
		} else if (msgType == 2) {
			service.overlayView = service.layoutInflater.inflate(R.layout.message, null);
		}
		FrameLayout fl_root = (FrameLayout) service.overlayView.findViewById(R.id.fl_root);
		LinearLayout ll_message1 = (LinearLayout) service.overlayView.findViewById(R.id.ll_message1);
		LinearLayout ll_message2 = (LinearLayout) service.overlayView.findViewById(R.id.ll_message2);
		LinearLayout ll_message3 = (LinearLayout) service.overlayView.findViewById(R.id.ll_message3);
		ImageView iv_message_close = (ImageView) service.overlayView.
				findViewById(R.id.iv_message_close);
		ll_message1.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "item_selector"));
		ll_message2.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "item_selector"));
		ll_message3.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "item_selector"));
		fl_root.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "intelligent_desktop_top_s"));
		TextView tv_title = (TextView) service.overlayView.
				findViewById(R.id.tv_title);
		service.overlayView.setFocusable(true);
		service.overlayView.setFocusableInTouchMode(true);
		service.overlayView.requestFocus();
		iv_message_close.setOnClickListener(new CloseClickListener(this));
		if (msgType == 1) {
			// items[0] is the contact name when known, else the number; type 1 adds a fourth row
			// that also sends a message.
			tv_title.setText(items[0] + " 未接听");
			LinearLayout callMessages = (LinearLayout) service.overlayView.
					findViewById(R.id.ll_message4);
			callMessages.setBackgroundDrawable(ContactUtils.getDrawableByName(context, "item_selector"));
			callMessages.setOnClickListener(new SendSmsListener(this, items, msgType));

		} else {
			tv_title.setText("回复 " + items[0] + " 短信");
		}
		// Rows 1 and 2 send an SMS and row 3 dials; each gets the full items array and msgType.
		ll_message1.setOnClickListener(new SendSmsListener(this, items, msgType));
		ll_message2.setOnClickListener(new SendSmsListener(this, items, msgType));
		ll_message3.setOnClickListener(new DialNumberListener(this, items, msgType));
		LayoutParams layoutParams = new LayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //将悬浮窗控件不设置为可获取焦点状态,这样,悬浮窗控件不会获得焦点,但却可以触发touch事件
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		layoutParams.gravity = Gravity.CENTER;
		service.windowManager.addView(service.overlayView, layoutParams);
		// The overlay is also recorded in floatingWindows.
		service.globalProperties.floatingWindows.add(service.overlayView);

		// Message 6 removes the overlay ten seconds later if it is still up.
		handler.sendEmptyMessageDelayed(6, 10000);
	}


	/**
	 * Always clears the remembered number; with a window open it saves the window position for the
	 * next showCallWindow, removes the view and resets showAddress, the call-timer flag and
	 * statusText.
	 */
	final void hideCallWindow() {
		GlobalProperties.phoneNumber = null;
		if (service.view != null) {
			SharedPreferences.Editor editor = service.preferences.edit();
			editor.putInt("x", service.layoutParams.x);
			editor.putInt("y", service.layoutParams.y);
			editor.commit();
			service.windowManager.removeView(service.view);
			service.showAddress = false;
			service.view = null;
			service.callTimerRunning = false;
			service.statusText = null;
		}
	}

	/**
	 * Broadcasts the current wired-headset state, then a HEADSETHOOK press and release as
	 * media-button intents, each ordered and limited to receivers holding CALL_PRIVILEGED;
	 * synchronized so two callers' sequences do not interleave.
	 */
	final synchronized void sendHeadsetEvents() {
		try {
			if (service.audioManager.isWiredHeadsetOn()) {
				Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				// 0 for unplugged 1 for plugged.
				intent.putExtra("state", 1);
				// 0 for a headset with only speaker and no microphone support
				// 1 for a headset with microphone support
				intent.putExtra("microphone", 1);
				intent.putExtra("name", "Headset");
				service.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
			} else {
				Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				// 0 for unplugged 1 for plugged.
				intent.putExtra("state", 0);
				// 0 for a headset with only speaker and no microphone support
				// 1 for a headset with microphone support
				intent.putExtra("microphone", 1);
				intent.putExtra("name", "Headset");
				service.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

			}
			// The press (ACTION_DOWN) is sent before the release (ACTION_UP), as a real button
			// would deliver them.
			KeyEvent upEvent =
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
			Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			downIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
			service.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");
			KeyEvent downEvent =
					new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
			Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			upIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
			service.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * callTimerRunning stops a second CallTimerTask thread from starting; hideCallWindow clears it
	 * when the window closes.
	 */
	final void startDelayedCheck() {
		if (!service.callTimerRunning) {
			service.callTimerRunning = true;
			Thread dialWindow = new Thread(new CallTimerTask(this));
			dialWindow.start();
		}
	}
}
