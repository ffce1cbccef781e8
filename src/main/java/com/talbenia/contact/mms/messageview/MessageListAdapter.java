/*
 * Builds the message bubbles of one conversation from MmsSmsMessageInfo items, taking selection
 * mode, selected positions, recipients, thumbnail caches and scroll state from the owning
 * ComposeMessageActivity. getView inflates a fresh left or right layout per row and shows a date
 * header when the day differs from the previous message. It then fills the bubble with SMS text,
 * an MMS download prompt, or one view per MMS part. Links in text are replaced by PhoneLinkSpan,
 * and part views get open listeners only outside selection mode. Outgoing rows end with a
 * send-state label, plus the recipient's name in group chats.
 */
package com.talbenia.contact.mms.messageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.model.Part;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.R;
import com.galvovel.contacts.mms.ComposeMessageActivity;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @describe 消息列表适配器
 */
public final class MessageListAdapter extends BaseAdapter {
	private Context styledContext = null;
	/**
	 * Package-visible so the part listeners can start activities through it and read selection
	 * state from it.
	 */
	ComposeMessageActivity activity;
	/**
	 * Same object as activity; PhoneLinkSpan and PhoneActionListener reach it through this adapter
	 * to start dialogs and intents.
	 */
	Context context;
	private List messages;
	private LayoutInflater inflater;
	private boolean selectionMode = false; 
	private Map cache = new HashMap();

	public MessageListAdapter(Context s, List mms) {
		// Only a ComposeMessageActivity works here; any other Context fails the cast.
		activity = (ComposeMessageActivity) s;
		this.context = s;
		this.messages = mms;
		inflater = (LayoutInflater) s.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public final Object getItem(int pos) {
		return null;
	}

	@Override
	public final long getItemId(int pos) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The skin context is fetched again on each call, so a skin change reaches every row built
		// after it.
		styledContext = ContactUtils.getSkinContext(context);
		MmsSmsMessageInfo message = (MmsSmsMessageInfo) messages.get(position);
		// 1 为收到的消息
		int type = message.getType();

		View view;
		// Type 1 rows use the left layout and every other type the right. A new view is inflated
		// on every call and convertView is ignored, so nothing carries over from a previously
		// shown row.
		if (type == 1) {
			view = inflater.inflate(R.layout.msg_left_entry, null);
		} else {
			view = inflater.inflate(R.layout.msg_right_entry, null);
		}

		TextView smsInfoTextView = (TextView) view.findViewById(R.id.smsinfo_time);
		TextView dateTextView = (TextView) view.findViewById(R.id.date_text);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checked_mms);
		LinearLayout contentLinearLayout = (LinearLayout) view.findViewById(R.id.content_show_layout);
		View spaceView = view.findViewById(R.id.space_view);

		smsInfoTextView.setTextColor(styledContext.getResources().getColor(ContactUtils.getResourceId(styledContext, "k_gray", 2)));
		dateTextView.setTextColor(styledContext.getResources().getColor(ContactUtils.getResourceId(styledContext, "k_gray", 2)));
		checkBox.setButtonDrawable(ContactUtils.getSkinDrawable(styledContext, "checkbox_selector"));

		if (type == 1) {
			contentLinearLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(styledContext, "msg_bg_left_s"));
		} else {
			contentLinearLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(styledContext, "msg_bg_right_s"));
		}

		// In selection mode a stored position stays checked only for an SMS (0) or a downloaded
		// MMS (1). Any other row is unchecked and removed from selectedPositions, so it cannot
		// stay selected.
		if (activity.selectionMode) {
			if (activity.selectedPositions.contains(position)) {
				if (message.getMmsSms() == 1 && message.isDownloaded()) {
					checkBox.setChecked(true);
				} else if (message.getMmsSms() == 0) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
					activity.selectedPositions.remove(Integer.valueOf(position));
				}
			} else {
				checkBox.setChecked(false);
			}

			// The spacer is GONE while the checkbox shows and INVISIBLE otherwise, so it still
			// keeps its width.
			spaceView.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
		} else {
			spaceView.setVisibility(View.INVISIBLE);
			checkBox.setVisibility(View.GONE);
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String time = timeFormat.format(new Date(message.getDate()));

		String dateBefore = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
		// The date header shows only when this message's yy-MM-dd differs from the previous
		// message's; row 0 has nothing before it and always shows the header. With two messages on
		// 24-03-07 in a row, only the first shows it.
		if (position > 0) {
			dateBefore = dateFormat.format(new Date(((MmsSmsMessageInfo) messages.get(position - 1)).getDate()));
		}

		String dateAfter = dateFormat.format(new Date(message.getDate()));
		if (dateBefore != null && dateBefore.equals(dateAfter)) {
			dateTextView.setVisibility(View.GONE);
		} else {
			dateTextView.setText(dateAfter);
			dateTextView.setVisibility(View.VISIBLE);
		}

		contentLinearLayout.removeAllViews();

		// 0 为短信, 1 为彩信
		if (message.getMmsSms() == 0) {
			TextView textView = createTextView();
			contentLinearLayout.addView(textView);
			textView.setText(message.getBody());
			linkifyUrls(textView);
		} else if (type == 1 && !message.isDownloaded()) {
			String size = message.getMmsSize() / 1024L + "kb";
			String endTime = "过期时间:"
					+ new SimpleDateFormat("yy/MM/dd HH:mm").format(new Date(message.getMmsExp() * 1000L));
			TextView textView = createTextView();
			textView.setText("点击下载彩信" + "\r\n" + size + "\r\n" + endTime);
			contentLinearLayout.addView(textView);
		} else {
			// An outgoing MMS, or an incoming one already downloaded, gets one view per part.
			addMessageParts(message, contentLinearLayout, position);
		}

		if (type == 1) {
			smsInfoTextView.setText(time);
		} else {
			String sendState;
			// Outgoing types map to fixed labels: 4 sending, 5 failed, 6 waiting. Type 2 uses
			// status: SMS status 0, 32 and 128 give delivered, sent and failed, and MMS status
			// above 128 gives failed. Anything else gives an empty label.
			switch (type) {
			case 2:
				if (message.getMmsSms() == 0) {
					if (message.getStatus() == 0) {
						sendState = "已送达";
					} else if (message.getStatus() == 32) {
						sendState = "已发送";
					} else if (message.getStatus() == 128) {
						sendState = "发送失败";
					} else {
						sendState = "";
					}
				} else if (message.getStatus() > 128) {
					sendState = "发送失败";
				} else {
					sendState = "";
				}
				break;
			case 4:
				sendState = "正在发送...";
				break;
			case 5:
				sendState = "发送失败";
				break;
			case 6:
				sendState = "等待发送...";
				break;
			default:
				sendState = "";
			}

			// With more than one recipient, the row also names the recipient. The number is
			// normalised and looked up in the shared RecipientIdCache, and the raw number is used
			// when there is no entry or no name.
			if (activity.recipients.size() > 1) {
				String dest = message.getRecipientNumber();
				RecipientIdCache.Entry entry = (RecipientIdCache.Entry) RecipientIdCache.getInstance().entryByNumber
						.get(SmsUtil.normalizeNumber(dest));
				String name = null;
				if (entry != null) {
					name = entry.name;
				}
				if (name == null) {
					name = message.getRecipientNumber();
				}

				if (!TextUtils.isEmpty(sendState)) {
					smsInfoTextView.setText("To：" + (name == null ? "" : name) + "  " + sendState + " " + time);
				} else {
					smsInfoTextView.setText("To：" + (name == null ? "" : name) + "  " + time);
				}
			} else {
				// A single-recipient row keeps the space before the time even when the state label
				// is empty.
				smsInfoTextView.setText(sendState + " " + time);
			}
		}

		return view;
	}

	/**
	 * A non-empty body is shown first as a bracketed subject line. Parts then follow in list
	 * order, one view each for image, plain-text, audio and video types; other content types add
	 * nothing.
	 */
	private void addMessageParts(MmsSmsMessageInfo message, LinearLayout container, int position) {
		List parts = message.getParts();
		if (!TextUtils.isEmpty(message.getBody())) {
			TextView subjectTextView = createTextView();
			subjectTextView.setText("<主题：" + message.getBody() + ">");
			container.addView(subjectTextView);
		}
		for (int i = 0; i < parts.size(); i++) {
			Part part = (Part) parts.get(i);
			String contentType = part.getPartCt();

			if (contentType.startsWith("image/")) {
				int pid = part.getPartId();
				ImageView imageView = createImageView(position);
				imageView.setImageResource(R.drawable.mms_picture_loading);

				// The part id is both the view tag and the key into the activity's soft-reference
				// thumbnail map.
				imageView.setTag(Integer.valueOf(pid));
				SoftReference softReference = (SoftReference) activity.viewTagMap.get(pid);
				Bitmap bitmap = null;

				if (softReference != null) {
					bitmap = (Bitmap) softReference.get();
					if (bitmap == null) {
						// A collected bitmap's entry is removed so the map does not keep cleared
						// references.
						activity.viewTagMap.remove(Integer.valueOf(pid));
					}
				}

				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					// A view without a cached bitmap is always queued; a load starts now only when
					// the list is not flinging, so a fast scroll does not start one load per row.
					activity.pendingImageViews.add(imageView);
					if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						activity.loadThumbnail(imageView);
					}
				}

				// Click listeners are attached only outside selection mode, so tapping a part
				// opens nothing while selecting.
				if (!activity.selectionMode) {
					imageView.setOnClickListener(new ImagePartClickListener(this, part));
				}

				container.addView(imageView);
			} else if (contentType.equals("text/plain")) {
				String text = part.getPartText();
				// An empty text part adds no view.
				if (!TextUtils.isEmpty(text)) {
					TextView textView = createTextView();
					textView.setText(text);
					linkifyUrls(textView);
					container.addView(textView);
				}
			} else if (contentType.startsWith("audio/")) {
				ImageView imageView = createImageView(position);
				imageView.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "sms_music_s"));
				container.addView(imageView);
				if (!activity.selectionMode) {
					imageView.setOnClickListener(new AudioPartClickListener(this, part));
				}
			} else if (contentType.startsWith("video/")) {
				ImageView imageView = createImageView(position);
				imageView.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "sms_video_s"));
				container.addView(imageView);
				if (!activity.selectionMode) {
					imageView.setOnClickListener(new VideoPartClickListener(this, part));
				}
			}
		}
	}

	/**
	 * Images are capped at 250 by 160 pixels with adjusted bounds so they keep their aspect ratio;
	 * the long-click listener passes the row position to the activity's options.
	 */
	private ImageView createImageView(int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imageView.setMaxHeight(160);
		imageView.setMaxWidth(250);
		imageView.setPadding(0, 5, 0, 5);
		imageView.setAdjustViewBounds(true);
		if (!activity.selectionMode) {
			imageView.setOnLongClickListener(new ImageLongClickListener(this, position));
		}
		return imageView;
	}

	/**
	 * Text views auto-link every pattern type, and the links are clickable only outside selection
	 * mode; linkifyUrls later swaps them for PhoneLinkSpan.
	 */
	private TextView createTextView() {
		TextView textView = new TextView(activity);

		int color = ContactUtils.getResourceId(styledContext, "k_black", 2);
		textView.setTextColor(styledContext.getResources().getColor(color));

		textView.setTextSize(17.0F);
		textView.setAutoLinkMask(Linkify.ALL);
		if (activity.selectionMode) {
			textView.setLinksClickable(false);
		} else {
			textView.setLinksClickable(true);
		}
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	/**
	 * Called after setText, so the auto-link mask has already produced URLSpans; text that is not
	 * Spannable is left unchanged.
	 */
	private void linkifyUrls(TextView textView) {
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			Spannable spannable = (Spannable) textView.getText();
			URLSpan[] spans = textView.getUrls();

			// The text is copied with all spans cleared, then each URLSpan's range gets a
			// PhoneLinkSpan holding its URL. Taps then go through this adapter's dialog and
			// intents instead of the default link handling.
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
			stringBuilder.clearSpans();

			URLSpan[] urls = spans;
			for (int i = 0; i < urls.length; i++) {
				URLSpan urlSpan = urls[i];
				stringBuilder.setSpan(new PhoneLinkSpan(this, urlSpan.getURL()),
						spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			textView.setText(stringBuilder);
		}
	}
}
