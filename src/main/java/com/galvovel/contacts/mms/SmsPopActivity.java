/*
 * Shows incoming messages in a pop-up one at a time, with arrows, a page counter and buttons to
 * call, reply, delete or close. The messages arrive as a parcelable "pops" list in the intent.
 * onCreate and onNewIntent both go through playAlert, which plays the alert sound and shows the
 * current message; onNewIntent puts newly arrived messages after the ones already up and jumps to
 * the newest. Swipes on the body move currentIndex, and showPop renders an index and marks
 * messages past the first as read the first time they appear, while onStop marks the first one.
 */
package com.galvovel.contacts.mms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.contacts.BaseActivity;
import com.app.contacts.R;
import com.talbenia.contact.mms.model.MessagingPopBean;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.PhoneLocator;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsPopActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameText;
	private TextView timeText;
	private TextView pageText;
	private ImageView closeImage;//后台关闭
	private ImageView leftImage;//前箭头
	private ImageView rightImage;// 后箭头
	private ImageView phoneImage;// 跳转dialer
	private ImageView messageImage;// 跳转发信撕面
	private ImageView deleteImage;// 删除
	private SharedPreferences prefs;
	private Uri ringtoneUri;
	private MediaPlayer player;
	private SmsUtil messageHelper;
	/**
	 * Index into pops of the message on screen; SwipeTouchListener and the delete button both move
	 * it and keep it within 0 to pops.size()-1.
	 */
	int currentIndex = 0;
	/**
	 * Messages being paged; replaced from the current intent on each playAlert.
	 */
	ArrayList pops;
	TextView bodyText;
	/**
	 * Touch-down coordinates, written by SwipeTouchListener.
	 */
	float downX;
	float downY;
	/**
	 * Messages showPop has already marked read, so revisiting a page does not mark it again.
	 */
	private ArrayList shownPops = new ArrayList();
	private RelativeLayout topLayout = null;
	private LinearLayout contentLayout = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mms_smspop_layout);

		player = new MediaPlayer();
		messageHelper = new SmsUtil(this);
		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		String uriContent = prefs.getString("mms_ringtone", null);

		// An empty or missing preference leaves ringtoneUri null, and playAlert falls back to the
		// default notification sound.
		if (!TextUtils.isEmpty(uriContent))
			ringtoneUri = Uri.parse(uriContent);
		nameText = (TextView) findViewById(R.id.sms_name_text);
		timeText = (TextView) findViewById(R.id.sms_time_text);
		bodyText = (TextView) findViewById(R.id.body);
		pageText = (TextView) findViewById(R.id.page);
		closeImage = (ImageView) findViewById(R.id.iv_close);
		leftImage = (ImageView) findViewById(R.id.left);
		rightImage = (ImageView) findViewById(R.id.right);
		phoneImage = (ImageView) findViewById(R.id.iv_phone);
		messageImage = (ImageView) findViewById(R.id.iv_message);
		deleteImage = (ImageView) findViewById(R.id.iv_message_delete);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		topLayout = (RelativeLayout) findViewById(R.id.rl_content_top);
		Context context = ContactUtils.getSkinContext(this.getApplicationContext());
		
		topLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_dialog_top"));
		leftImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "ic_screen_sms_left"));
		rightImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "ic_screen_sms_right"));
		pageText.setTextColor(ContactUtils.getSkinResourceId(context, "k_green", 2));
		phoneImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "dialog_phone_selector"));
		messageImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "mms_desk_msg_s"));
		deleteImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "dialog_delete_selector"));
		closeImage.setImageDrawable(ContactUtils.getSkinDrawable(context, "dialog_close"));
		contentLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(context, "bg_dialog_center"));
		
		// Lets long bodies scroll inside the text view while the touch listener handles horizontal
		// swipes.
		bodyText.setMovementMethod(ScrollingMovementMethod.getInstance());
		bodyText.setOnTouchListener(new SwipeTouchListener(this));
		closeImage.setOnClickListener(this);
		phoneImage.setOnClickListener(this);
		messageImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);

		// The first show keeps currentIndex at 0; only onNewIntent moves it, to the newest.
		playAlert(false);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The messages already up stay ahead of the new ones, so the pop-up pages through all.
		ArrayList arrived = intent.getParcelableArrayListExtra("pops");
		if (pops != null && arrived != null) {
			// Example: two messages up and one new gives a list of three, with the new one at
			// index 2, where playAlert(true) lands.
			arrived.addAll(0, pops);
			intent.putParcelableArrayListExtra("pops", arrived);
		}
		// setIntent makes playAlert read the merged list instead of the intent the activity
		// started with.
		setIntent(intent);
		playAlert(true);
	}

	private void playAlert(boolean isReset) {
		if (this.getIntent() == null)
			return;
		Bundle map = this.getIntent().getExtras();
		pops = map.getParcelableArrayList("pops");
		// An empty or missing list closes the pop-up at once.
		if (pops == null || pops.size() <= 0) {
			finish();
			return;
		}
		if (isReset) {
			currentIndex = pops.size() - 1;
		}
		try {
			if (player == null)
				player = new MediaPlayer();
			// Reset lets one player be reused for each new alert; onStop releases it, and the null
			// check above rebuilds it.
			player.reset();
			if (ringtoneUri == null)
				ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			player.setDataSource(this, ringtoneUri);
			// When the notification volume is 0, the stream type is left unset and the sound plays
			// on the player's default stream.
			if (((AudioManager) getSystemService(Context.AUDIO_SERVICE))
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0)
				player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showPop(currentIndex);
	}

	public final void showPop(int index) {
		// No left arrow on the first page, no right arrow on the last, both in between; a single
		// message hides both.
		if (index == 0) {
			leftImage.setVisibility(View.GONE);
			if (pops.size() == 1)
				rightImage.setVisibility(View.GONE);
			else
				rightImage.setVisibility(View.VISIBLE);
		} else if (index == pops.size() - 1) {
			rightImage.setVisibility(View.GONE);
			leftImage.setVisibility(View.VISIBLE);
		} else {
			if (leftImage.getVisibility() == View.GONE)
				leftImage.setVisibility(View.VISIBLE);
			if (rightImage.getVisibility() == View.GONE)
				rightImage.setVisibility(View.VISIBLE);
		}

		MessagingPopBean popBean = (MessagingPopBean) pops.get(index);
		// Index 0 is skipped here; onStop marks the first message read.
		if (index != 0 && !shownPops.contains(popBean)) {
			shownPops.add(popBean);
			markAsRead(popBean);//标记已读
		}
		String addr = popBean.getAddress();
		String displayName = popBean.getName();
		String body = popBean.getBody();
		long time = popBean.getDate();
		// Type 1 is MMS and gets the new-MMS prefix; type 0 is SMS, as markAsRead and the delete
		// button also assume.
		if (popBean.getType() == 1)
			body = "(新彩信)" + body;

		bodyText.setText(body);
		// Falls back to the raw address when the sender has no name, then appends the looked-up
		// location in parentheses.
		if (TextUtils.isEmpty(displayName))
			displayName = addr;

		PhoneLocator phoneLocator = new PhoneLocator(this);
		new SmsUtil(this);
		// The number is normalized before the lookup; an empty result adds nothing.
		String address = SmsUtil.normalizeNumber(addr);
		String local = phoneLocator.lookup(address);
		if (!TextUtils.isEmpty(local)){
			displayName = displayName + "(" + local + ")";
		}
		
		nameText.setText(displayName);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = dateFormat.format(new Date(time));
		String currentDateString = dateFormat.format(new Date());
		// "yyyy-MM-dd" is the first ten characters. A message from today shows " HH:mm" with its
		// leading space, e.g. " 09:05". Any other day shows "MM-dd", e.g. "03-14".
		if (currentDateString.substring(0, 10).equals(dateString.substring(0, 10)))
			dateString = dateString.substring(10);
		else
			dateString = dateString.substring(5, 10);
		timeText.setText(dateString);
		// The counter is one-based: index 1 of 5 shows "2/5".
		pageText.setText(new StringBuilder().append(Integer.valueOf(index + 1)).append("/").append(Integer.valueOf(pops.size())).toString());
	}

	private void markAsRead(MessagingPopBean popBean) {
		int messageType = popBean.getType();
		int msgId = popBean.getId();

		// Any non-zero type is treated as MMS.
		if (messageType == 0)
			messageHelper.markSmsRead(msgId);
		else
			messageHelper.markMmsRead(msgId);
	}

	protected void onStop() {
		super.onStop();
		// Marks the first message read when the pop-up leaves the screen, covering the page
		// showPop skips.
		if (pops != null && pops.size() > 0)
			markAsRead((MessagingPopBean) pops.get(0));
		if (player != null) {
			player.release();
			// Nulled so playAlert creates a new player if the activity is shown again.
			player = null;
		}
	}

	public void onClick(View v) {
		if (v == closeImage) {
			UserLog.submitLog(this, UserLogEnum.LOG159);
			finish();
		} else if (v == phoneImage) {//拨号
			UserLog.submitLog(this, UserLogEnum.LOG160);
			// Acts on the message currently shown; the pop-up closes once the call has started.
			MessagingPopBean popBean = (MessagingPopBean) pops.get(currentIndex);
			String number = popBean.getAddress();
			ContactUtils.callNumber(this, number);
			finish();
		} else if (v == messageImage) {//写信息
			UserLog.submitLog(this, UserLogEnum.LOG159);
			MessagingPopBean popBean = (MessagingPopBean) pops.get(currentIndex);
			long threadId = popBean.getThreadId();
			// Opens the conversation by the message's thread id, passed under the "threadId"
			// extra.
			Intent intent = new Intent(this, ComposeMessageActivity.class);
			intent.putExtra("threadId", threadId);
			startActivity(intent);
			finish();
		} else if (v == deleteImage) {//删除
			UserLog.submitLog(this, UserLogEnum.LOG158);
			List popList = this.pops;
			int index = this.currentIndex;
			if (popList != null && popList.size() > 0) {
				MessagingPopBean bean = (MessagingPopBean) popList.get(index);
				// An entry with id 0 is not deleted from the store but still leaves the list.
				if (bean != null && bean.getId() != 0) {
					if (bean.getType() == 0) {
						this.messageHelper.deleteSms(bean.getId());
					}
					if (bean.getType() == 1) {
						this.messageHelper.deleteMms(bean.getId());
					}
				}

				// After removal the same index holds the next message. Example: with 3 messages,
				// deleting index 2 leaves size 2, so the index moves to 1; deleting index 0 shows
				// the old second message at index 0.
				popList.remove(bean);
				int size = popList.size();

				if (size > 0) {
					if (index < size) {
						//点下一条
						this.showPop(index);
					} else {
						// keep the current index on the item now shown
						this.currentIndex = size - 1;
						this.showPop(size - 1);
					}
					return;
				}
			}
			// Reached when the list was empty or its last message was deleted.
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
	}
}
