/*
 * Turns message codes posted by CallStateListener, CallSearchTask and the call-end logic into
 * window changes on CoreService, running on the handler's looper thread. Message 111 builds the
 * full-screen call-show overlay once, rotating through the chosen call-show pictures and wiring
 * its buttons, and fills in number and name on each delivery. The other codes are handled only
 * when the message has no "phone" entry or it equals service.displayName, so a late search result
 * for an earlier number is dropped. In that switch, 4 hides the caller window, 2 and 3 show it, 6
 * removes the message overlay, 5 and 7 may offer the SMS window, 8 may open the dial-info
 * activity, and 122 resets the per-call flags.
 */
package com.zentarel.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.mms.model.ContactRecord;
import com.talbenia.contact.util.CallShowDao;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.app.contacts.IntelligenceDialActivity;
import com.app.contacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CallMessageHandler extends Handler {
	private CallStateListener listener;

	CallMessageHandler(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(final Message m) {

		// 111 is sent by showCallWindow when the call_show setting is on, in place of the small
		// location window.
		if (m.what == 111) {
			String number = m.getData().getString("incomingNumber");
			String name = m.getData().getString("name");
			listener.service.layoutParams = new WindowManager.LayoutParams();
			// The overlay is built only on the first 111 message of a call; later ones reuse it
			// and only refresh the number and name below.
			if (listener.service.view == null) {
				listener.service.view = listener.service.layoutInflater.inflate(R.layout.call_show, null);
				listener.service.view.setVisibility(View.VISIBLE);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (Build.VERSION.SDK_INT >= 14) {
					params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					WindowManager.LayoutParams updateParams = new WindowManager.LayoutParams(131136);
					listener.service.windowManager.addView(listener.service.view, params);
					listener.service.windowManager.updateViewLayout(listener.service.view, updateParams);
				} else {
					WindowManager.LayoutParams updateParams = new WindowManager.LayoutParams(1024);
					listener.service.windowManager.addView(listener.service.view, params);
					listener.service.windowManager.updateViewLayout(listener.service.view, updateParams);
				}
				TextView tv_type = (TextView) listener.service.view.findViewById(R.id.call_show_type_text);
				listener.service.statusText = (TextView) listener.service.view.findViewById(R.id.call_duration_text);
				TextView tv_info = (TextView) listener.service.view.findViewById(R.id.call_show_info_text);
				TextView tv_title = (TextView) listener.service.view.findViewById(R.id.call_show_pic_title_text);
				ImageView iv = (ImageView) listener.service.view.findViewById(R.id.call_show_img);
				Button answerCall = (Button) listener.service.view.findViewById(R.id.answer_btn);
				Button endCall = (Button) listener.service.view.findViewById(R.id.endcall_btn);
				LinearLayout layoutIncome = (LinearLayout) listener.service.view.
						findViewById(R.id.income_call_layout);
				LinearLayout layoutOutcall = (LinearLayout) listener.service.view.findViewById(R.id.outcall_call_or_istalk_layout);
				ImageButton close = (ImageButton) listener.service.view.findViewById(R.id.hide_call_show);
				ImageButton endTwo = (ImageButton) listener.service.view.findViewById(R.id.call_show_end_two);
				ImageButton speaker = (ImageButton) listener.service.view.findViewById(R.id.speaker_call_show);

				// call_show_pos indexes the chosen call shows and advances by one per shown call,
				// wrapping to 0: with three shows, position 2 shows the third and stores 0.
				SharedPreferences pos = listener.service.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int callShowPos = pos.getInt("call_show_pos",0);
				List<ContactRecord> chosenCallShows = new
						CallShowDao(listener.service).getChosenCallShows();


				ContactRecord contactRecord = null;
				if (chosenCallShows.size() > callShowPos) {
					contactRecord = chosenCallShows.get(callShowPos);
				}
				// With no chosen call shows the bundled default picture and a fixed title are used
				// and the stored position is left unchanged.
				if (chosenCallShows.size() == 0) {
					listener.service.bitmap = BitmapFactory.decodeResource(listener.service.getResources(), R.drawable.call_show_default);
					iv.setImageBitmap(listener.service.bitmap);
					tv_title.setText("清凉美女");
				} else {
					if (chosenCallShows.size() > callShowPos) {
						// For call-show records getEmail holds an asset path and getNote the title
						// text.
						String path = contactRecord.getEmail();
						try {
							InputStream in = listener.service.getResources().getAssets().open(path);
							try {
								listener.service.bitmap = BitmapFactory.decodeStream(in);
							} finally {
								in.close();
							}
							iv.setImageBitmap(listener.service.bitmap);
							int SIZE = 0;
							SIZE = callShowPos + 1;
							if(SIZE == chosenCallShows.size()){
								callShowPos = 0;
							}else{
								callShowPos = SIZE;
							}
							// The next position is stored only when the asset opened; an
							// IOException leaves the same position for the next call but still
							// sets the title.
							pos.edit().putInt("call_show_pos",callShowPos).commit();
						} catch (IOException e) {
							e.printStackTrace();
						}
						tv_title.setText(contactRecord.getNote());
					} else {
						// A stored position past the end of the list, for example after shows were
						// removed, is reset to 0, and this call shows neither picture nor title.
						pos.edit().putInt("call_show_pos",0).commit();
					}
				}
				layoutIncome.setVisibility(View.GONE);
				layoutOutcall.setVisibility(View.VISIBLE);
				tv_type.setText("");
				// popupId 0 is set on ringing, so incoming calls get the answer layout; any other
				// value keeps the outgoing or in-talk layout with an empty type label.
				if (listener.service.popupId == 0) {
					tv_type.setText("来电");
					layoutIncome.setVisibility(View.VISIBLE);
					layoutOutcall.setVisibility(View.GONE);
				}

				// For outgoing calls the call timer starts here; startDelayedCheck runs at most
				// one timer thread at a time.
				if (listener.service.outgoingCall) {
					listener.startDelayedCheck();
				}
				answerCall.setOnClickListener(new AnswerCallListener(listener, tv_type, layoutIncome, layoutOutcall));
				endCall.setOnClickListener(new EndCallListener(listener));
				tv_info.setOnClickListener(new SendBitmapMmsListener(listener, contactRecord));
				close.setOnClickListener(new ClosePanelListener(listener));
				endTwo.setOnClickListener(new EndCallListener(listener));
				speaker.setOnClickListener(new SpeakerToggleListener(listener, speaker));
			}

			TextView tv_phone = (TextView) listener.service.view.findViewById(R.id.call_number_text);
			TextView tv_name = (TextView) listener.service.view.findViewById(R.id.call_name_text);
			tv_phone.setText(number);
			// An empty name leaves whatever name text the view already holds.
			if (!TextUtils.isEmpty(name)) {
				tv_name.setText(name);
			}

		}
		// getData never returns null, so a message with no bundle counts as having no "phone" and
		// always passes this check.
		if (m.getData().getString("phone") == null || m.getData().getString("phone").
				equals(listener.service.displayName)) {

			switch (m.what) {
				case 4:
					listener.service.searchAllowed = true;
					listener.hideCallWindow();
					break;

				// Message 2 shows the number alone, with the name-above-number layout.
				case 2:
					listener.service.searchAllowed = true;
					listener.showCallWindow(m.getData().getString("incomingNumber"), "", 1);
					break;
				// Message 3 carries the search result ("city name") and uses the number-above-name
				// layout.
				case 3://显示号码归属地
					listener.service.searchAllowed = true;
					listener.showCallWindow(m.getData().getString("incomingNumber"), m.getData().
							getString("name"), 2);
					break;
				case 6:
					// Errors while removing the overlay are ignored, since it may already be gone.
					if (listener.service.overlayView != null) {
						try {
							SendSmsListener.removeOverlay(listener.service);
						} catch (Exception e) {
						}
					}
					break;
				// Offers the not-answered window (type 1) only if the number has no calls counted,
				// tocall is on (default false here) and the normalized number matches the mobile
				// pattern; the contact name, when known, goes first so it becomes the title.
				case 5:
					SharedPreferences preferences =
							listener.service.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
					boolean tocall = preferences.getBoolean("tocall", false);
					int numberCallCount = ContactUtils.getNumberCallCount(listener.service.getApplicationContext(), GlobalProperties.phoneNumber);
					// Matches 11-character numbers starting 13, 15 or 18, with the third character
					// limited by the character classes, followed by eight digits.
					Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-3,5-9])|(18[5-9,0,2]))\\d{8}$");
					Matcher matcher = pattern.matcher(ContactUtils.normalizeNumber(GlobalProperties.phoneNumber));
					if (numberCallCount == 0 && tocall && matcher.matches()) {
						if (!TextUtils.isEmpty(listener.service.activeCall)) {
							String[] phones = new String[2];
							phones[0] = listener.service.activeCall;
							phones[1] = GlobalProperties.phoneNumber;
							listener.showMessageWindow(1, phones);
						} else {
							String[] phones = new String[1];
							phones[0] = GlobalProperties.phoneNumber;
							listener.showMessageWindow(1, phones);
						}
					}
					break;
				case 8://拨号信息对话框
					// tocall defaults to true in this case, unlike case 5, so the dial-info screen
					// appears when the setting was never stored.
					if (listener.service.preferences.getBoolean("tocall", true)) {
						ArrayList<String> callInfoList = ContactUtils.getCallInfoList(listener.service.getApplicationContext());

						// get(4) needs a list of at least five entries; the activity starts only
						// when that entry is "0".
						if ("0".equals(callInfoList.get(4))) {
							Intent it = new Intent(listener.service, IntelligenceDialActivity.class);

							it.putStringArrayListExtra("callinfo", callInfoList);
							// NEW_TASK is required because the activity is started from a service
							// context, not from an activity.
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							listener.service.startActivity(it);
						}
					}
					break;
				case 7:
					// All three must hold: incall setting (default true), pattern match on
					// lastPhone and shouldShowInCall for that number; the window is the reply type
					// 2.
					boolean incall = listener.service.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("incall", true);
					Pattern p = Pattern.compile("^((13[0-9])|(15[0-3,5-9])|(18[5-9,0,2]))\\d{8}$");
					Matcher mc = p.matcher(ContactUtils.normalizeNumber(listener.service.lastPhone));
					boolean validity = ContactUtils.shouldShowInCall(listener.service.getApplicationContext(), listener.service.lastPhone);
					if (mc.matches() && incall && validity) {
						if (!TextUtils.isEmpty(listener.service.activeCall)) {
							String[] phones = new String[2];
							phones[0] = listener.service.activeCall;
							phones[1] = listener.service.lastPhone;//服务中记录的最后一个号码
							listener.showMessageWindow(2, phones);
						} else {
							String[] phones = new String[1];
							phones[0] = listener.service.lastPhone;
							listener.showMessageWindow(2, phones);
						}
					}
					// Cleared whether or not the window was shown, so the observer does not repeat
					// it.
					listener.callLogObserver.pendingInCall = false;
					break;
				// Sent two seconds after the call goes idle; clearing these flags makes the next
				// state change start a fresh call and reopens searching.
				case 122:
					listener.service.outgoingCall = false;
					listener.service.incomingRinging = false;
					listener.service.searchAllowed = true;
					listener.service.incomingAnswered = false;
					break;
				default:
					break;
			}
		}
	}
}
