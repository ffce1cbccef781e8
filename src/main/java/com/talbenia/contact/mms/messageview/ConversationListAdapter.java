/*
 * Binds Conversation objects to rows of the conversation list, reading batch-mode selection, photo
 * caches and load state from the owning ConversationListActivity. getView inflates or reuses a row
 * through a ViewHolder, applies skin drawables and colours, then fills the unread count, recipient
 * names, a formatted date, the snippet or saved draft text, and an avatar. Recipient names come
 * from RecipientIdCache, which is rebuilt when the global recipients-changed flag is set. Avatars
 * found in the activity's soft-reference map are drawn at once; others are queued on the activity
 * and loaded now unless its lastIndex is 2.
 */
package com.talbenia.contact.mms.messageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.R;
import com.galvovel.contacts.mms.ConversationListActivity;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * @describe 对话列表适配器
 */
public final class ConversationListAdapter extends BaseAdapter {
	// 主题资源上下文
	private Context styledContext = null;
	// 会话列表
	private List conversations;
	// 当前activity
	private ConversationListActivity activity;
	// 布局生成器
	private LayoutInflater inflater;

	/**
	 * 构造
	 * @param context
	 * @param list
	 */
	public ConversationListAdapter(Context context, List list) {
		// The list is kept by reference, so changes the caller makes to it are seen on the next
		// getView.
		this.conversations = list;
		// Only a ConversationListActivity works here; any other Context fails this cast with
		// ClassCastException.
		activity = (ConversationListActivity)context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取数量
	 */
	@Override
	public final int getCount() {
		// One extra row is reported past the last conversation, and getView draws it invisible. A
		// null or empty list gives 0 rows rather than 1, so the spare row appears only with data:
		// 3 conversations give 4 rows.
		return (conversations != null && conversations.size() > 0) ? (conversations.size() + 1) : 0;
	}

	/**
	 * 获取条目
	 */
	@Override
	public final Object getItem(int pos) {
		// Always null; rows are built in getView straight from the conversations list.
		return null;
	}

	/**
	 * 获取id
	 */
	@Override
	public final long getItemId(int pos) {
		return 0;
	}

	/**
	 * 获取试图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The skin context is fetched again on every bind, so a skin change reaches every row
		// bound after it.
		styledContext = ContactUtils.getSkinContext(activity);
		ViewHolder viewHolder;
		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag; a recycled row takes its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.mms_conversation_list_item, null);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checked_mms);
			viewHolder.photo = (ImageView)convertView.findViewById(R.id.photo_img);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name_text);
			viewHolder.snippet = (TextView)convertView.findViewById(R.id.snippet_text);
			viewHolder.date = (TextView)convertView.findViewById(R.id.date_text);
			viewHolder.unreadCount = (TextView)convertView.findViewById(R.id.unread_count_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A position equal to size is the extra row from getCount; it is hidden but keeps its
		// space. Because rows are recycled, the other branch must make the view visible again.
		if (conversations.size() == position) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			// Skin drawables and colours are set again on every bind, because a recycled row may
			// have been bound under another skin context.
			viewHolder.checkBox.setButtonDrawable(ContactUtils.getSkinDrawable(styledContext, "checkbox_selector"));
			viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "default_boy_icon"));
			viewHolder.date.setTextColor(styledContext.getResources().getColorStateList(
					ContactUtils.getResourceId(styledContext, "green_text_return", 2)));
			viewHolder.snippet.setTextColor(styledContext.getResources().getColorStateList(
					ContactUtils.getResourceId(styledContext, "gray_text_return", 2)));
			viewHolder.unreadCount.setBackgroundDrawable(ContactUtils.getSkinDrawable(styledContext, "sms_unread_bg"));

			// The checkbox is set both ways because a recycled row keeps the previous row's
			// checked state; selectedItems holds row positions.
			if (activity.batchMode) {
				if (activity.selectedItems.contains(position)) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}

			if (position == 0) {
				Log.v("", "");
			}

			Conversation conversation = (Conversation)conversations.get(position);
			if (conversation != null) {
				// 未读
				int messageCount = conversation.getUnreadMsgCount();
				// The count is padded with two spaces on each side to widen the badge, so 3
				// becomes "  3  ".
				if (messageCount > 0) {
					viewHolder.unreadCount.setVisibility(TextView.VISIBLE);
					viewHolder.unreadCount.setText("  " + messageCount + "  ");
				} else {
					viewHolder.unreadCount.setVisibility(View.GONE);
				}
				// 主题
				String subject = conversation.getSnippet();
				// The empty-snippet fallback is applied here and again after the draft lookup,
				// since a draft can be empty as well.
				if (TextUtils.isEmpty(subject)) {
					subject = "无主题";
				}
				StringBuilder stringBuilder = new StringBuilder();
				// 电话
				if (GlobalProperties.recipientsChanged) {
					RecipientIdCache.init(styledContext);
				}

				// The resolved entries are stored on the conversation, so later users of that
				// conversation see the same recipient list.
				List recipientList = RecipientIdCache.getRecipients(conversation.getRecipientIds());
				conversation.setRecipientList(recipientList);

				// Each recipient adds a comma and then its name, or its number when the name is
				// empty. The first comma is removed afterwards, so entries {name "A"} and {number
				// "555"} give "A,555".
				for (Iterator iterator = recipientList.iterator(); iterator.hasNext();) {
					RecipientIdCache.Entry cacheEntry = (RecipientIdCache.Entry)iterator.next();
					if (TextUtils.isEmpty(cacheEntry.name)) {
						stringBuilder.append(",").append(cacheEntry.number);
					} else {
						stringBuilder.append(",").append(cacheEntry.name);
					}
				}

				if (stringBuilder.length() > 0) {
					stringBuilder.deleteCharAt(0);
				}

				// With no recipients the builder stays empty and the fixed unknown-name text is
				// shown.
				if (!TextUtils.isEmpty(stringBuilder.toString())) {
					viewHolder.name.setText(stringBuilder.toString());
				} else {
					viewHolder.name.setText("未知");
				}
				// getDate must be a decimal millisecond string, or Long.parseLong throws. The
				// first ten characters are "yyyy-MM-dd". On today's day only " HH:mm" (with its
				// leading space) is shown, otherwise only the day: "2024-03-07 14:05" becomes
				// " 14:05" or "03-07".
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String fullDate = formatter.format(new Date(Long.parseLong(conversation.getDate())));

				String todayDate = formatter.format(new Date());
				todayDate = todayDate.substring(0, 10);
				String timeString = fullDate.substring(0, 10);

				if (todayDate.equals(timeString)) {
					timeString = fullDate.substring(10);
				} else {
					timeString = fullDate.substring(5, 10);
				}

				viewHolder.date.setText(timeString);
				// An attachment flag of exactly 1 puts the attachment icon left of the snippet;
				// any other value clears an icon a recycled row may still have.
				if (conversation.getHasAttachment() == 1) {
					viewHolder.snippet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sms_attachment, 0, 0, 0);
					viewHolder.snippet.setCompoundDrawablePadding(5);
				} else {
					viewHolder.snippet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				String draft = "";
				// A stored draft for the thread overrides the snippet. threadSnippets is checked
				// first, then mmsByThread, whose entry supplies its body, and either case adds the
				// draft prefix. Both are shared static maps keyed by thread id.
				if (SmsUtil.threadSnippets.containsKey(conversation.getThreadId())) {
					subject = (String) SmsUtil.threadSnippets.get(conversation.getThreadId());
					draft = "[草稿]";
				} else if (SmsUtil.mmsByThread.containsKey(conversation.getThreadId())) {
					subject = ((MmsSmsMessageInfo) SmsUtil.mmsByThread.get(conversation.getThreadId())).getBody();
					draft = "[草稿]";
				}
				if (TextUtils.isEmpty(subject)) {
					subject = "无主题";
				}

				viewHolder.snippet.setText(draft + subject);

				// show_head defaults to "1", so avatars show unless the setting holds another
				// value. The tag is reset to 0 so a recycled view drops an earlier photo id.
				if ("1".equals(ContactUtils.getSetting(activity ,"show_head","setting","1"))) {
					viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "default_boy_icon"));
					viewHolder.photo.setVisibility(View.VISIBLE);
					viewHolder.photo.setTag(0);

					// Several recipients get a group icon and exactly one gets a photo or a
					// default; an empty list keeps the default icon set just above.
					if (recipientList.size() > 1) {
						viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "mms_recipients"));
					} else if (recipientList.size() == 1) {
						RecipientIdCache.Entry cacheEntry = (RecipientIdCache.Entry) recipientList.get(0);
						if (cacheEntry.photo_id != null) {
							// photo_id must be a decimal integer string or parseInt throws; the id
							// is put on the view as its tag before any loading starts.
							int photoId = Integer.parseInt(cacheEntry.photo_id);
							viewHolder.photo.setTag(Integer.valueOf(photoId));
							Bitmap bitmap = null;

							// A cleared soft reference means the bitmap was collected; its map
							// entry is removed and the view falls through to the load queue.
							SoftReference softReference = (SoftReference)activity.conversationMap.get(photoId);
							if (softReference != null) {
								bitmap = (Bitmap)softReference.get();
								if (bitmap == null) {
									activity.conversationMap.remove(Integer.valueOf(photoId));
								}
							}

							if (bitmap != null) {
								viewHolder.photo.setImageBitmap(bitmap);
							} else {
								// The view is always queued on the activity, but a load starts now
								// only when lastIndex is not 2; otherwise it just stays queued.
								activity.selectedIds.add(viewHolder.photo);
								if (activity.lastIndex != 2) {
									activity.loadImage(viewHolder.photo);
								}
							}
						} else if (cacheEntry.sex != null) {
							if ("女".equals(cacheEntry.sex)) {
								viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "default_girl_icon"));
							} else {
								viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "default_boy_icon"));
							}
						} else if ("1".equals(cacheEntry.contactType)) {
							viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "shop_icon"));
						} else {
							viewHolder.photo.setImageDrawable(ContactUtils.getSkinDrawable(styledContext, "default_boy_icon"));
						}
					}
				} else {
					viewHolder.photo.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}
