/*
 * Shows one message thread and composes, forwards, resends and drafts SMS and MMS for it. The
 * header switches between a recipient editor, a single-recipient card and a multi-recipient
 * summary. handleIntent picks the thread or the recipients from the launching intent, and
 * loadConversation fills recipients and starts loadMessagesAsync. onResume reapplies skin
 * drawables to whichever header views have been looked up. Recipients are kept in three shared
 * forms: recipients for the shown thread, pendingRecipients for numbers typed or picked in the
 * editor, and recipientArray, which the send and draft paths pass to the sender. sendMessage turns
 * pending numbers into a thread before sending, and onStop saves a draft only when the activity is
 * finishing.
 */
package com.galvovel.contacts.mms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.contacts.BaseActivity;
import com.app.contacts.R;
import com.galvovel.contacts.mms.transcation.MmsSender;
import com.galvovel.contacts.mms.transcation.TransactionHelper;
import com.galvovel.contacts.ui.SlideAnimations;
import com.talbenia.contact.mms.data.MessageSender;
import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.mms.data.RecipientIdCache.Entry;
import com.talbenia.contact.mms.messageview.MessageListAdapter;
import com.talbenia.contact.mms.model.Conversation;
import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.talbenia.contact.mms.model.Part;
import com.talbenia.contact.mms.pdu.GenericPdu;
import com.talbenia.contact.mms.pdu.MessageRequest;
import com.talbenia.contact.mms.pdu.MmsPart;
import com.talbenia.contact.mms.pdu.PduAddress;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.pdu.SendReqPdu;
import com.talbenia.contact.mms.util.AsyncLoader;
import com.talbenia.contact.mms.util.ImageResizeListener;
import com.talbenia.contact.mms.util.MmsException;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.util.BlacklistDao;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import telephony.ThreadIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComposeMessageActivity extends BaseActivity {
	
	
	ProgressDialog progressDialog;
	
	private LinearLayout recipientEditorBar;
	
	private LinearLayout recipientShowBar;
	
	private ViewStub recipientEditorStub;
	
	private ViewStub singleRecipientStub;
	
	private ViewStub moreRecipientStub;
	
	private ImageView confirmImage;
	
	private ImageView addRecipientsImage;
	
	
	private boolean isBlacklisted;
	
	private BlacklistDao blacklistDao;
	
	Button forwardButton;
	
	Button deleteButton;
	
	EditText recipientInput;
	
	private MessageChangeObserver messageObserver;
	
	/**
	 * Numbers of the thread being shown. loadConversation rebuilds this list from the
	 * conversation's recipient entries, and sendMessage refills it from pendingRecipients once the
	 * editor's numbers are used.
	 */
	public List recipients;
	
	/**
	 * Array form of a recipient list, filled only by setRecipientArray. The MMS path, sendInThread
	 * and draft saving read it, so it has to be refreshed whenever the recipients change.
	 */
	String[] recipientArray;
	
	LinearLayout recipientsLayout;
	
	/**
	 * Numbers chosen in the recipient editor, kept in step with the chip views by
	 * addRecipientView. showRecipientEditor clears it, and sendMessage sets it to null after
	 * moving its numbers into recipients.
	 */
	List pendingRecipients;
	
	List itemList;
	
	/**
	 * Positions into messages chosen for forwarding or batch actions. showMessageOptions narrows
	 * it to one position, and forwardMessages sorts it before use.
	 */
	public List selectedPositions;
	
	public int messageCount;
	
	/**
	 * MMS parts to send. loadMmsParts fills it when forwarding, and sendMessage persists each part
	 * when it first creates the MMS.
	 */
	List attachments;
	
	SmsUtil smsUtil;
	
	/**
	 * Thread the screen is bound to. 0 means none yet; forwardMessages sets that state so that a
	 * new thread is resolved when sending.
	 */
	long threadId;
	
	MessageListAdapter messageAdapter;
	
	MessageSender messageSender;
	
	MmsSender mmsSender;
	
	private ConversationQueryHandler queryHandler;
	
	/**
	 * While true, updateBatchMode shows the forward and delete buttons in place of the editor, and
	 * onPrepareOptionsMenu shows the quit-batch menu.
	 */
	public boolean selectionMode = false;
	
	/**
	 * onPrepareOptionsMenu sets this to the opposite of the current state. The select-all item
	 * (order 3) then selects every message when it is true and clears the selection when it is
	 * false.
	 */
	private boolean allSelected = false;
	
	private HorizontalScrollView recipientScroll = null;
	
	/**
	 * Static, so one pool is shared by every instance. loadThumbnail creates it lazily and
	 * stopThumbnailLoading shuts it down and drops it; both do so while holding the activity's
	 * monitor.
	 */
	private static ExecutorService executor;
	
	private Button sendButton;
	
	private LinearLayout smsEditorLayout;
	
	Button attachButton;
	
	//已加载对话标志
	boolean isLoadFinished=false;
	
	//界面是否在前台, 信息变化时只在前台刷新
	boolean active = false;
	
	//后台线程读出的信息, 由messageHandler放入messages
	List loadedMessages;
	
	//列表滚动状态及是否正在滚动
	public int scrollState = 0;
	boolean scrolling = false;
	
	//正在重发短信
	boolean resending = false;
	
	//是否是彩信
	boolean isMms = false;
	
	//接受者编辑状态标志
	private boolean recipientEditorVisible = false;
	
	private View attachmentPopLayout;
	
	private static String[] queryColumns = {
		    "transport_type",
		    BaseColumns._ID,
		    "thread_id",
		    "address",
		    "body",
		    "date",
		    "read",
		    "type",
		    "status",
		    "locked",
		    "error_code",
		    "sub",
		    "sub_cs",
		    "date",
		    "read",
		    "m_type",
		    "msg_box",
		    "d_rpt",
		    "rr",
		    "address",
		    "ct_l",
		    "ct",
		    "text",
		    "mid",
		    BaseColumns._ID,
		    "exp",
		    "ct_l",
		    "m_size",
		    "m_id",
		    "resp_st",
		    "err_type",
		    "locked"
		};
	
	private Button takePicButton;
	
	private Button fromPicBaseButton;
	
	private Button insertCardButton;
	
	private Button delAttachButton;
	
	static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	/**
	 * Target of a camera capture. onActivityResult loads it for request code 1 and skips loading
	 * when it is null.
	 */
	File photoFile;
	
	private UserLogEnum logEnum = null;
	private RelativeLayout moreRootLayout = null;
	
	@SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Helpers are built and all three header stubs are inflated up front, so that later
        // findViewById calls for the editor, single and multi views succeed. handleIntent runs
        // last because it needs messageInput and both header bars already found.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mms_compose_message);
        if(logEnabled)
        	Log.v("messageInfo", "ComposeMessageActivity onCreate....");
        queryHandler = new ConversationQueryHandler(this,getContentResolver());
        smsUtil = new SmsUtil(ComposeMessageActivity.this);
        blacklistDao = new BlacklistDao(ComposeMessageActivity.this);
        messageSender = new MessageSender(ComposeMessageActivity.this);
    	messageObserver = new MessageChangeObserver(ComposeMessageActivity.this, new Handler()); 
    	refreshReceiver = new ComposeRefreshReceiver(ComposeMessageActivity.this);
    	SlideAnimations.initAnimations();
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		recipientEditorStub = ((ViewStub) findViewById(R.id.mms_recipient_editor_viewstub));
		// Because each stub is inflated at creation, the later setVisibility calls on the stubs
		// only toggle them. Their inflated child ids are looked up in the show methods.
		recipientEditorStub.inflate();
		singleRecipientStub = ((ViewStub) findViewById(R.id.mms_recipient_single_viewstub));
		singleRecipientStub.inflate();
		moreRecipientStub = ((ViewStub) findViewById(R.id.mms_recipient_more_viewstub));
		moreRecipientStub.inflate();
		attachmentPopLayout = findViewById(R.id.mms_attachment_pop_layout);
		takePicButton = (Button) findViewById(R.id.mms_take_pic_btn);
		fromPicBaseButton = (Button) findViewById(R.id.mms_from_picbase_btn);
		insertCardButton = (Button) findViewById(R.id.mms_insert_card_btn);
		delAttachButton = (Button) findViewById(R.id.mms_del_attach_btn);
		takePicButton.setOnClickListener(new CaptureImageListener(this));
		fromPicBaseButton.setOnClickListener(new AttachImageListener(this));
		insertCardButton.setOnClickListener(new ChooseContactsListener(this));
		delAttachButton.setOnClickListener(new ClearSendStateListener(this));
		smsEditorLayout = (LinearLayout) findViewById(R.id.sms_editor_layout);
		attachButton = (Button) findViewById(R.id.add_mms_attachment_btn);
		sendButton = (Button) findViewById(R.id.send_sms_btn);
		messageInput = (EditText) findViewById(R.id.msg_edittext);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		forwardButton = (Button) findViewById(R.id.sms_forward_btn);
		deleteButton = (Button) findViewById(R.id.delete_sms_btn);
		messageListView = (ListView) findViewById(R.id.message_info_listview);
		recipientEditorBar = (LinearLayout)findViewById(R.id.mms_recipient_editor_bar);
		recipientShowBar =  (LinearLayout)findViewById(R.id.mms_recipient_show_bar);
		getContentResolver().registerContentObserver(Uri.parse("content://sms"),true, messageObserver);
		messageListView.setOnItemClickListener(new MessageItemClickListener(this));
		messageListView.setOnItemLongClickListener(new MessageLongClickListener(this));
		deleteButton.setOnClickListener(new BatchStartListener(this));
		forwardButton.setOnClickListener(new InsertClickListener(this));
		attachButton.setOnClickListener(new SubmitClickListener(this));
		sendButton.setOnClickListener(new SendButtonListener(this));
		messageListView.setOnScrollListener(new ComposeScrollListener(this));
		handleIntent(getIntent());
		UserLog.submitLog(this, UserLogEnum.LOG143);
	}
	/**
	 * 接收新意图
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleIntent reads the conversation extra and sms_body through getIntent(), so the
		// stored intent is replaced first. Otherwise the extras of the previous intent would be
		// read.
		setIntent(intent);
		if(logEnabled)
			Log.v("messageInfo", "ComposeMessageActivity onNewIntent....");
		handleIntent(intent);
	}
	/**
	 * 处理发送短信意图
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	private void handleIntent(Intent intent) {
		// The source is chosen in a fixed order: a serialized conversation extra, a positive
		// threadId extra, the intent's data URI, a semicolon-separated recipients extra, a single
		// address extra, and finally an empty editor holding any sms_body text. Only the first
		// source that matches is used.
		if(logEnabled)
			Log.v("messageInfo", "ComposeMessageActivity initActivitystate....");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Conversation conv = (Conversation)extras.getSerializable("conversation");
			if (conv != null) { 
				// A conversation with no recipients is handled as a draft without addresses: its
				// snippet goes into the input and the editor is opened.
				if(conv.getRecipientList().size()==0){
					messageInput.setText(conv.getSnippet());
					showRecipientEditor();
				}else{
					loadConversation(conv);
				}
				return;
			}
		}
		// This local shadows the threadId field; the field is set inside loadConversation, or
		// below when no stored conversation exists.
		long threadId = intent.getLongExtra("threadId", 0);
		if(logEnabled)
			Log.v("messageInfo", "ComposeMessageActivity threadId...."+threadId);
		// If the thread id is known but no conversation is stored for it, the threadId field and
		// the number from the address extra are set here. loadConversation(null) then works from
		// those recipients.
		if (threadId > 0) {
			Conversation conversation = smsUtil.getConversation(threadId);
			if (conversation == null) {
				this.threadId = threadId;
				String number = intent.getStringExtra("address");
				recipients = new ArrayList();
				recipients.add(number);
				setRecipientArray(recipients);
			}
			loadConversation(conversation);
		} else {
			Uri uri = intent.getData();
			if (uri != null) {
				String schemaString = uri.toString();
				String smsText = getIntent().getStringExtra("sms_body");
				// Everything after the first colon is split on semicolons. For example,
				// smsto:123;456 yields the numbers 123 and 456.
				String[] recipiesArr = schemaString.substring(schemaString.indexOf(":")+1).split(";");
				recipients = new ArrayList();
				for(int i=0;i<recipiesArr.length;i++){
					recipients.add(recipiesArr[i]);
				}
				initWithRecipients(recipients, smsText);
			} else {
				String recipientStr = intent.getStringExtra("recipients");
				if(!TextUtils.isEmpty(recipientStr)){
					String smsText = getIntent().getStringExtra("sms_body");
					String[] recipiesArr = recipientStr.split(";");
					recipients = new ArrayList();
					for(int i=0;i<recipiesArr.length;i++){
						recipients.add(recipiesArr[i]);
					}
					initWithRecipients(recipients, smsText);
				}else{
					String number = intent.getStringExtra("address");
					String smsText = getIntent().getStringExtra("sms_body");
					if(!TextUtils.isEmpty(number)){
						recipients = new ArrayList();
						recipients.add(number);
						initWithRecipients(recipients, smsText);
					}else{
						if(!TextUtils.isEmpty(smsText)){
							messageInput.setText(smsText);
						}
						showRecipientEditor();
					}
					
				}
			}
		}
	}
	/**
	 * 校验接受者是否纯在会话中
	 * @param recipienList
	 * @param smsText
	 */
	@SuppressWarnings("unchecked")
	private void initWithRecipients(List recipienList,String smsText){
		// A thread id of 0 from getThreadIdForRecipients means no thread matches, so the editor is
		// shown with one chip per distinct number. Otherwise the thread is loaded, and when
		// sms_body text is present the thread's stored message is replaced by one holding that
		// text.
		long threadId = smsUtil.getThreadIdForRecipients(recipienList);
		if(threadId == 0){
			// showRecipientEditor clears pendingRecipients and the chip layout, so it must run
			// before the chips are added.
			showRecipientEditor();
			if(pendingRecipients == null)
				pendingRecipients = new ArrayList();
			Iterator it = recipienList.iterator();
			while(it.hasNext()){
				String number = (String) it.next();
				// addRecipientView adds each number to pendingRecipients itself, so this check
				// drops repeats. For the numbers 123, 123 and 456, two chips result.
				if(!pendingRecipients.contains(number))
				   addRecipientView(number, false);
			}
			// Empties the list that was passed in; both callers in this class pass the recipients
			// field.
			recipienList.clear();
			messageInput.setText(smsText);
		}else{
			loadConversation(smsUtil.getConversation(threadId));
			if(!TextUtils.isEmpty(smsText)){
				messageInput.setText(smsText);
				// Uses the threadId field, which loadConversation has just set. The old stored
				// message is deleted and the cached snippet removed before the new SMS with the
				// given text is inserted under the first recipient.
				messageSender.deleteMessage(this.threadId);
				SmsUtil.threadSnippets.remove(this.threadId);
				messageSender.insertSms(this.threadId, (String)recipienList.get(0), smsText);
			}
		}
	}
	/**
	 * 加载会话
	 */
	@SuppressWarnings("unchecked")
	private void loadConversation(Conversation conversation) {
		// With a conversation, its thread id and each entry's number are taken. With null, the
		// current threadId and recipients are kept, so callers must have set them first.
		if (conversation != null) {
			threadId = conversation.getThreadId();
			recipients = new ArrayList();
			List entries = conversation.getRecipientList();
			Iterator it = entries.iterator();
			while(it.hasNext()){
				Entry entry = (Entry) it.next();
				recipients.add(entry.number);
			}
			setRecipientArray(recipients);
		}
		// Exactly one recipient gets the single card and is recorded in
		// GlobalProperties.currentRecipient; any other count gets the summary view.
		if (recipients.size()==1) {
			GlobalProperties.currentRecipient = (String) recipients.get(0);
			initSingleRecipient();
		} else
			initMultiRecipients();
		TransactionHelper.init(ComposeMessageActivity.this); 
		// The thread is marked read before the background load starts, so that the load reads the
		// updated state.
		smsUtil.markThreadRead(threadId);
		loadMessagesAsync();
	}
	
	
	@Override
	protected void onResume() {
		// Skin colours and drawables are reapplied on every resume. Each group of header views is
		// touched only once its views have been looked up, which is what the null checks on
		// addRecipientsImage, singleRecipientCall and moreRecipientHead test.
		super.onResume();
		active = true;
		messageHandler.post(new RecipientCacheRunnable(this));
		Context skinContext = ContactUtils.getSkinContext(getApplicationContext());
		messageInput.setTextColor(skinContext.getResources().getColor(ContactUtils.getColorId(skinContext, "mms_edit", 0x02)));
		rootLayout.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "bg_contact_list_x"));
		smsEditorLayout.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "sms_iputbase_0"));
		attachButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "sms_acce_s"));
		messageInput.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "sms_input"));
		sendButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "sms_send_s"));
		takePicButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_take_pic_s"));
		fromPicBaseButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_from_picbase_s"));
		insertCardButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_insert_card_s"));
		delAttachButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_del_attach_s"));
		forwardButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_forward_s"));
		deleteButton.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "group_delete_selector"));
		if (addRecipientsImage != null) {
			addRecipientsImage.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_add_recipients_selector"));
			editorLayout.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipient_editor_layout_bg"));
			recipientInput.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_number_input_bg"));
			confirmImage.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipient_editor_done_selector"));
			recipientScroll.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipients_show_layout_bg"));
		}
		if (singleRecipientCall != null) {
			singleRecipientCall.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipient_call_s"));
			singleRootLayout.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipient_single_bg"));
		}
		if (moreRecipientHead != null) {
			moreRootLayout.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipient_single_bg"));
			moreRecipientHead.setBackgroundDrawable(ContactUtils.getDrawable(skinContext, "mms_recipients"));
		}
		IntentFilter intentFilter = new IntentFilter("android.intent.action.TRANSACTION_COMPLETED_ACTION");
		// The transaction-completed receiver registered here is unregistered in onPause. The two
		// calls must stay paired, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		registerReceiver(refreshReceiver, intentFilter);
	}
	
	EditText messageInput;
	
	ListView messageListView;
	

	private RelativeLayout rootLayout = null;
	
	TextView recipientNameText;
	private TextView recipientNumberText;
	private ImageView singleRecipientHead;
	private ImageView singleRecipientCall;
	private RelativeLayout singleRootLayout = null;
	
	TextView singleMsgCount;
	
	private LinearLayout editorLayout;
	
	private ImageView moreRecipientHead = null;
	
	
	public List pendingImageViews = new ArrayList();
	
	public Map viewTagMap = new HashMap();
	
	//发送按钮是否可用
	boolean isInputReady = true;
	
	//是否有彩信附件
	boolean hasMmsAttachment = false;
	
	/**
	 * 显示接受者编辑view
	 */
	@SuppressWarnings("unchecked")
	private void showRecipientEditor() {
		// Switches the header to the editor and empties the message list by giving the list view a
		// new adapter over the cleared messages list. The chips and pendingRecipients are also
		// cleared, so numbers added before this call are dropped.
		recipientEditorVisible = true;
		recipientEditorBar.setVisibility(View.VISIBLE);
		recipientShowBar.setVisibility(View.GONE);
		recipientEditorStub.setVisibility(View.VISIBLE);
		messages.clear();
		messageAdapter = new MessageListAdapter(ComposeMessageActivity.this, messages);
		messageListView.setAdapter(messageAdapter);
		confirmImage = (ImageView) findViewById(R.id.mms_number_confirm_img);
		addRecipientsImage = (ImageView) findViewById(R.id.mms_add_recipients);
		editorLayout = (LinearLayout) findViewById(R.id.ll_new_msg_root);
		recipientsLayout = (LinearLayout)findViewById(R.id.mms_recipients_show_layout);
		recipientInput = (EditText) findViewById(R.id.mms_number_edittext);
		recipientScroll = (HorizontalScrollView) findViewById(R.id.hs_flag);
		recipientsLayout.removeAllViews();
		if(pendingRecipients!=null)
		pendingRecipients.clear();
		editorLayout.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_editor_layout_bg"));
		recipientInput.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_number_input_bg"));
		confirmImage.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_editor_done_selector"));
		recipientScroll.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipients_show_layout_bg"));
		addRecipientsImage.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_add_recipients_selector"));
		// The add-contacts image and the confirm image get their listeners each time the editor is
		// shown, replacing any listener set before.
		addRecipientsImage.setOnClickListener(new ChoiceContactsClickListener(this));
		confirmImage.setOnClickListener(new AddRecipientClickListener(this));
	}
	/**
	 * 单个收件人显示
	 */
	@SuppressWarnings("unchecked")
	public final void initSingleRecipient() {
		// Returns with no change when there are no recipients.
		if(recipients==null||recipients.size()==0)return;
		recipientEditorVisible = false;
		recipientShowBar.setVisibility(View.VISIBLE);
		recipientEditorBar.setVisibility(View.GONE);
		singleRecipientStub.setVisibility(View.VISIBLE);
		moreRecipientStub.setVisibility(View.GONE);
		singleRecipientHead = (ImageView) findViewById(R.id.mms_recipient_single_head);
		singleRecipientCall = (ImageView) findViewById(R.id.mms_recipient_single_call);
		recipientNameText = (TextView) findViewById(R.id.mms_recipient_name_text);
		recipientNumberText = (TextView) findViewById(R.id.mms_recipient_number_text);
		singleMsgCount = (TextView) findViewById(R.id.mms_recipient_single_msgcount);
		singleRootLayout = (RelativeLayout)findViewById(R.id.rl_singal_root);
		singleRecipientCall.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()),"mms_recipient_call_s"));
		singleRootLayout.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_single_bg"));

		String number = null;
		// The cache is looked up by the first number after ContactUtils.formatNumber.
		Entry entry = (Entry)RecipientIdCache.getInstance().entryByNumber.get(ContactUtils.formatNumber((String) recipients.get(0)));
		String name = null;
		if (entry != null) {
			// Avatar order: the contact photo; then, when sex is set, the girl icon for the female
			// value and the boy icon for anything else; then contactType 1 for the shop icon;
			// otherwise the boy icon.
			Bitmap headIcon = null;
			if(entry.photo_id != null)
			headIcon = ContactUtils.getContactPhoto(Integer.parseInt(entry.photo_id),this);
			if (headIcon != null) {
				singleRecipientHead.setImageBitmap(headIcon);
			} else {
				if(entry.sex!=null){
					if ("女".equals(entry.sex)) {
						singleRecipientHead.setImageDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "default_girl_icon"));
					} else {
						singleRecipientHead.setImageDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "default_boy_icon"));
					}
				}else{
					if("1".equals(entry.contactType)){
						singleRecipientHead.setImageDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "shop_icon"));
					}else{
						singleRecipientHead.setImageDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "default_boy_icon"));
					}
				}
			} 
			name = entry.name;
			if (!TextUtils.isEmpty(name)) {
				recipientNameText.setText(name);
				if(!TextUtils.isEmpty(entry.number)){
					recipientNumberText.setText(entry.number);
					number = entry.number;
				}else recipientNumberText.setText("");
				// nameIsNumber records whether the title line shows a number rather than a contact
				// name.
				nameIsNumber = false;
			} else {
				recipientNameText.setText(entry.number);
				name = null;
				nameIsNumber = true;
				number = entry.number;
			}
			// isBlacklisted is refreshed here, and onPrepareOptionsMenu uses it to title the
			// blacklist item.
			isBlacklisted = blacklistDao.contains(ContactUtils.formatNumber(entry.number));
		} else {
			// Without a cache entry, the raw number is used as the title and is checked against
			// the blacklist after formatting.
			singleRecipientHead.setImageDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "default_boy_icon"));
				number = (String) recipients.get(0);
				recipientNameText.setText(number);
				recipientNumberText.setText("");
				isBlacklisted = blacklistDao.contains(ContactUtils.formatNumber(number));
				nameIsNumber = true;
				name = null;
		}
		singleRecipientCall.setOnClickListener(new FirstContactClickListener(this));
		singleRecipientHead.setOnClickListener(new ContactInfoClickListener(this, number, name));
	}
	
	private void initMultiRecipients() {
		recipientEditorVisible = false;
		recipientShowBar.setVisibility(View.VISIBLE);
		recipientEditorBar.setVisibility(View.GONE);
		moreRecipientStub.setVisibility(View.VISIBLE);
		singleRecipientStub.setVisibility(View.GONE);
		TextView recipientNames = (TextView) findViewById(R.id.mms_recipients_names_text);
		TextView recipientCount = (TextView) findViewById(R.id.mms_recipients_count_text);
		moreRecipientHead = (ImageView) findViewById(R.id.mms_recipient_more_head);
		moreRootLayout = (RelativeLayout) findViewById(R.id.rl_more_root);
		moreRecipientHead.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()),"mms_recipients"));
		moreRootLayout.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_single_bg"));
		// One display name is chosen per recipient: the cache entry's name, then the contact map's
		// name, then the number itself. Lookups here use the number as stored, without formatting.
		StringBuilder buffer = new StringBuilder();
		Iterator it = recipients.iterator();
		while(it.hasNext()){
			String number = (String) it.next();
			Entry entry = (Entry) RecipientIdCache.getInstance().entryByNumber.get(number);
			if(entry!=null&&!TextUtils.isEmpty(entry.name))
				buffer.append(",").append(entry.name);
			else{
				ContactBundle bundle = (ContactBundle) ContactUtils.getContactMap(this).get(number);
				if(bundle!=null &&(!TextUtils.isEmpty(bundle.getName())))
					buffer.append(",").append(bundle.getName());
				else buffer.append(",").append(number);
			}
		}
		// Each piece starts with a comma, so the first comma is removed. For 100 named A and an
		// unknown 200, the text becomes A,200 and the count shows 2.
		if(buffer.length()>0)buffer.deleteCharAt(0);
		recipientNames.setText(buffer.toString());
		recipientCount.setText("(共" + recipients.size() + "人)");
	}
		
	public final void showMessageOptions(int position) {
		// The selection is narrowed to the pressed position so that forward and delete act only on
		// that message.
		MmsSmsMessageInfo message = (MmsSmsMessageInfo)messages.get(position);
		String options[] = null;
		final String body = message.getBody();
		final int mmsSms = message.getMmsSms();
		if(selectedPositions==null){
			selectedPositions = new ArrayList();
		}
		selectedPositions.clear();
		selectedPositions.add(position);
		// Messages of type 1 get forward and delete; any other type also gets resend. The listener
		// receives the message, its position and its mmsSms flag.
		if(message.getType()==1){
			options = new String[]{"转发",  "删除信息"};
			new AlertDialog.Builder(ComposeMessageActivity.this).setItems(options, new MessageActionListener(this, mmsSms, message, position)).show();
		}else{
			options = new String[]{"转发",  "删除信息", "重发"};
			new AlertDialog.Builder(ComposeMessageActivity.this)
				.setItems(options, new MessageOptionsListener(this, mmsSms, body, message, position)).show();
		}
	}
	/**
	 * 重发前清除长按时的选择, 重发只针对该条信息
	 */
	final void prepareResend() {
		if (selectedPositions != null)
			selectedPositions.clear();
	}
	/**
	 * 转发信息
	 */
	protected final void forwardMessages() {
		// Builds a new outgoing message from the selection. SMS bodies are joined with no
		// separator, MMS parts go into attachments, and the first image, mp3 or 3gpp part found
		// sets the attach button's background. Resetting mmsSender and threadId makes the next
		// send create a new MMS and resolve a new thread.
		if(selectedPositions==null||selectedPositions.size()==0)return;
		mmsSender = null;
		threadId = 0;
		//按位置排序
		Collections.sort(selectedPositions);
		StringBuilder builder = new StringBuilder();
		boolean hasImage = false;
		if(attachments==null) attachments = new ArrayList();
		attachments.clear();
		for (Iterator iterator = selectedPositions.iterator(); iterator.hasNext();) {
			Integer index = (Integer) iterator.next();
			MmsSmsMessageInfo message = (MmsSmsMessageInfo) messages.get(index);
			// mmsSms 0 marks an SMS. Anything else is handled as MMS and contributes parts only
			// when isDownloaded is true.
			if (message.getMmsSms() == 0) {
				builder.append(message.getBody());
			} else {
				// Marks the attachments as forwarded, which keeps onStop from saving them as an
				// MMS draft.
				hasMmsAttachment = true;
				if(message.isDownloaded()){
					loadMmsParts(message.getId());
					List parts = message.getParts();
					// Once one media part has set the button, later messages skip the part scan,
					// but loadMmsParts still adds their parts.
					if(!hasImage){
						for(int i =0;i<parts.size();i++){
						Part part = (Part) parts.get(i);
						String contentType = part.getPartCt();
						if(contentType.equals("image/jpeg")||contentType.equals("image/bmp")||contentType.equals("image/gif")||contentType.equals("image/jpg")||contentType.equals("image/png")){
							Bitmap bitmap = SmsUtil.readPartBitmap(this, part.getPartId());
							attachButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
							hasImage = true;
							break;
						}else if("audio/mp3".equals(contentType)){
							attachButton.setBackgroundResource(R.drawable.mms_music_select_selector);
							hasImage = true;
							break;
						}else if("video/3gpp".equals(contentType)){
							attachButton.setBackgroundResource(R.drawable.mms_video_select_selector);
							hasImage = true;
							break;
						}
					   }
					}
				}
			}
		}
		String body = builder.toString();
		// Batch mode is left before the editor is opened; opening the editor also clears messages
		// and pendingRecipients.
		selectionMode = false;
		updateBatchMode();
		messageInput.setText(body);
		showRecipientEditor();
		// sendState 2 makes sendMessage skip its usage log for this send.
		sendState = 2;
		UserLog.submitLog(this, UserLogEnum.LOG144);
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drafts are saved only when the activity is finishing, not on every stop.
		if (isFinishing()) {
			GlobalProperties.currentRecipient = null;
			// A number still typed in the recipient field counts as a pending recipient.
			if(recipientInput!=null){
				String recipient = recipientInput.getText().toString();
				if(!TextUtils.isEmpty(recipient)){
					if(pendingRecipients==null){
						pendingRecipients = new ArrayList();
					}
					pendingRecipients.add(recipient);
				}
			}
			String message = messageInput.getText().toString();
			//保存短信草稿
			if(pendingRecipients!=null && pendingRecipients.size()>0 && (!TextUtils.isEmpty(message))){
				Set recipientSet = new HashSet();
				Iterator iterator = pendingRecipients.iterator();
				while(iterator.hasNext()){
					String recipient = (String) iterator.next();
					recipientSet.add(recipient);
				}
				setRecipientArray(pendingRecipients);
				// The set removes repeated numbers before the thread lookup; for example, 123, 123
				// and 456 look up the thread for two numbers.
				threadId = ThreadIds.getOrCreateThreadId(ComposeMessageActivity.this, recipientSet);
			}
			// Non-empty text is stored as an SMS in the thread and its snippet is cached. Empty
			// text deletes the thread's stored message instead.
			if(!TextUtils.isEmpty(message) && threadId != 0){
				// The first recipient, or null when no array exists, is used as the draft's
				// address.
				String recipient = (recipientArray !=null && recipientArray.length>0) ? recipientArray[0] : null;
				messageSender.insertSms(threadId, recipient, message);
				SmsUtil.threadSnippets.put(threadId, message);
				Toast.makeText(ComposeMessageActivity.this, "信息已保存为草稿", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(message) && threadId != 0){
				messageSender.deleteMessage(threadId);
			}		
			//保存彩信草稿
			if(isMms && !hasMmsAttachment && attachments != null && attachments.size()>0 && recipientArray!=null && recipientArray.length>0){
				PduPersister persister = PduPersister.getInstance(this);				
				if (recipientArray !=null && recipientArray.length>0) {
					persister = PduPersister.getInstance(this);				
					// updateMessage receives the current draftUri and its result replaces it. The
					// part is then stored under that message's row id.
					draftUri = messageSender.updateMessage(recipientArray, draftUri, null);
					mmsSender = new MmsSender(ComposeMessageActivity.this, draftUri);
					if(!SmsUtil.threadSnippets.containsKey(threadId)){
						SmsUtil.threadSnippets.put(threadId, "");
					}
				}
				try{
					MmsPart part = (MmsPart) attachments.get(0);
					persister.persistPart(part, ContentUris.parseId(draftUri));
				}catch (MmsException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(messageObserver);
		super.onDestroy();
	}

	/**
	 * 加载草稿
	 */
	@SuppressWarnings("unchecked")
	public final void loadDraft() {
		// Reads the failed message for the current thread through SmsUtil.getFailedMessage.
		MmsSmsMessageInfo m = SmsUtil.getFailedMessage(threadId);
		List draftMessageParts =  m.getParts();
		if(draftMessageParts.size()>0){
			isMms = true;
			Uri mmsDrafts =  Uri.parse("content://mms/drafts/"+m.getId());
			mmsSender = new MmsSender(ComposeMessageActivity.this, mmsDrafts);
		}
		
		for(int i =0;i<draftMessageParts.size();i++){
			Part part = (Part) draftMessageParts.get(i);
			String contentType = part.getPartCt();
			if(contentType.equals("image/jpeg")||contentType.equals("image/bmp")||contentType.equals("image/gif")||contentType.equals("image/jpg")||contentType.equals("image/png")){
				Bitmap bitmap = SmsUtil.readPartBitmap(this, part.getPartId());
				attachButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else if(contentType.equals("text/plain")){
				String body = part.getPartText();
				if(TextUtils.isEmpty(body)){
					body = SmsUtil.readPartText(this, part.getPartId());
				}
				if(!TextUtils.isEmpty(body))
					messageInput.setText(body);
			}
		}	
	}
	/**
	 * 获得彩信数据
	 */
	@SuppressWarnings("unchecked")
	private void loadMmsParts(final long messageId) {
		// Loads the stored PDU for the message and adds each non-null MmsPart from it to
		// attachments, which the caller must already have created. If loading throws MmsException,
		// attachments is left unchanged.
		isMms = true;
		PduPersister persister = PduPersister.getInstance(ComposeMessageActivity.this);
		try {
			GenericPdu pdu = persister.load(Uri.parse("content://mms/"+ messageId));
			PduAddress pduAddress = null;
			try{
				// The cast to MessageRequest is tried first. On any exception the PDU is treated
				// as SendReqPdu instead.
				pduAddress = ((MessageRequest) pdu).getPduAddress();
			}catch (Exception e) {
				pduAddress = ((SendReqPdu)pdu).getPduAddress();
				e.printStackTrace();
			}
			for(int i=0;i<pduAddress.size();i++){
				MmsPart part = pduAddress.get(i);
				if(part!=null)
				attachments.add(part);
			}
		} catch (MmsException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 异步加载数据
	 */
	public final void loadMessagesAsync() {
		// Starts a new thread on every call. Per the loadedMessages note, the results are handed
		// to messageHandler.
		new Thread(new LoadMessagesRunnable(this)).start();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is built only while the editor is hidden; otherwise true is returned and the
		// menu is left unchanged.
		boolean handled = true;
		if(!recipientEditorVisible){
			menu.clear();
			MenuInflater inflater = getMenuInflater();
			if(!selectionMode){
				inflater.inflate(R.menu.mms_messageinfo_batch_menu, menu);
				// The blacklist item is removed for several recipients. For one recipient it is
				// titled add or remove according to isBlacklisted.
				if(recipients.size()>1){
					menu.removeItem(R.id.mms_info_menu_black);
				}else{
					MenuItem item = menu.findItem(R.id.mms_info_menu_black);
					if(isBlacklisted)
						item.setTitle(R.string.mms_remove_blacknumber);
					else item.setTitle(R.string.mms_add_blacknumber);
				}
			}else{
				inflater.inflate(R.menu.mms_conversation_quit_batch_menu, menu);
				MenuItem item = menu.findItem(R.id.selected_all);
				// With 5 messages and 5 selected, the item offers unselect and allSelected becomes
				// false. With fewer than 5 selected, it offers select all and allSelected becomes
				// true.
				if (selectedPositions.size() == messages.size()){
					allSelected = false;
					item.setIcon(R.drawable.menu_unselect);
					item.setTitle(R.string.btn_unselect_all);
				}else {
					allSelected = true;
					item.setIcon(R.drawable.menu_all);
					item.setTitle(R.string.btn_select_all);
				}
			}
			handled = super.onPrepareOptionsMenu(menu);
		}
		return handled;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Dispatches on the item's order value, not its id: 1 enters selection mode with an empty
		// selection, 2 toggles the blacklist for the first recipient, 3 selects or clears all
		// according to allSelected, and 4 leaves selection mode. The adapter is notified after
		// every item.
		switch (item.getOrder()) {
		case 1:
			selectionMode = true;
			selectedPositions = new ArrayList();
			selectedPositions.clear();
			updateBatchMode();
			break;
		case 2:
			String number = (String) recipients.get(0);
			if (!isBlacklisted) {
				Entry entry = (Entry) RecipientIdCache.getInstance().entryByNumber.get(number);
				String name = null;
				if(entry!=null)
					name = entry.name;
				// Adding uses the unformatted number together with the cached name, while removal
				// formats the number first. isBlacklisted changes only when the DAO call returns
				// true.
				if(blacklistDao.addNumber(number,name)){
					isBlacklisted = true;
				}
			} else {
				if(blacklistDao.removeNumber(ContactUtils.formatNumber(number)))
					isBlacklisted = false;
			}
			break; 
		case 3:
			if (allSelected) {
				selectedPositions.clear();
				for (int i = 0; i < messages.size(); i++) {
					if (!selectedPositions.contains(i))
						selectedPositions.add(i);
				}
			} else {
				selectedPositions.clear();
			}
			break;
		case 4:
			selectionMode = false;
			if(selectedPositions!=null)  selectedPositions.clear();
			updateBatchMode();
			break;
		default:
			break;
		}
		messageAdapter.notifyDataSetChanged();
		return super.onMenuItemSelected(featureId, item);
	}
	
	public final void updateBatchMode() {
		// Selection mode hides the editor with INVISIBLE, so its space is kept. Leaving selection
		// mode clears any running animation on the batch buttons before hiding them.
		if (selectionMode) {
			forwardButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			smsEditorLayout.setVisibility(View.INVISIBLE);
		} else {
			forwardButton.clearAnimation();
			deleteButton.clearAnimation();
			forwardButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			smsEditorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public final void toggleAttachPopup() {
		// Only GONE counts as hidden; any other visibility hides the popup.
		if (attachmentPopLayout.getVisibility() == View.GONE) {
			attachmentPopLayout.setVisibility(View.VISIBLE);
		} else {
			hideAttachPopup();
		}
	}
	
	public final void hideAttachPopup(){
		attachmentPopLayout.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request 20 adds picked numbers as chips at the front,
		// skipping numbers already pending. Request 21 appends each picked number and a trailing
		// semicolon to the message, so 123 and 456 add the text 123;456; with its final semicolon.
		// Request 1 loads the camera photo and request 0 loads the picked content URI.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 20:
				ArrayList recipientList = data.getStringArrayListExtra("recipientsList");
				if(pendingRecipients==null){
					pendingRecipients = new ArrayList();
				}
				Iterator it = recipientList.iterator();
				while(it.hasNext()){
					String recipient = (String) it.next();
					if(!pendingRecipients.contains(recipient)){
						addRecipientView(recipient, true);
					}
				}
				break;
			case 21:
				ArrayList recipientArr = data.getStringArrayListExtra("recipientsList");
				StringBuilder buffer = new StringBuilder();
				Iterator iterator = recipientArr.iterator();
				while(iterator.hasNext()){
					buffer.append((String)iterator.next()).append(";");
				}
				messageInput.getSelectionStart();
				buffer.length();
				messageInput.append(buffer.toString());
				break;
			case 1:
				if(photoFile!=null)
				loadAttachmentFromUri( Uri.fromFile(photoFile));
				break;
			case 0:
				Uri uri = data.getData();
	            loadAttachmentFromUri(uri);
				break;
			}
		}
		
	}
	
	boolean logEnabled = true;
	
	@SuppressWarnings("unchecked")
	private void loadAttachmentFromUri( Uri uri) {
		// The new Handler is bound to the calling thread, and imageResizeListener receives the
		// loaded result.
		AsyncLoader.load(ComposeMessageActivity.this, uri, new Handler() , imageResizeListener);
	}
	
	private void setRecipientArray(List toArray){
		// The list is copied into a new array of the same size, so later changes to the list do
		// not change recipientArray.
		recipientArray = new String[toArray.size()];
		for(int i = 0; i < toArray.size(); i++){
			recipientArray[i] = (String)toArray.get(i);
		}
	}
	
	/**
	 * 发送消息
	 * @param body
	 */
	@SuppressWarnings("unchecked")
	public final void sendMessage(String body) {
		// In editor mode, a typed number joins the pending list, which must end up non-empty. The
		// pending numbers then resolve the thread and replace recipients, and the header switches
		// to the single or multi view.
		if(recipientEditorVisible){
			String text = recipientInput.getText().toString();
			if(!TextUtils.isEmpty(text)){
				if(pendingRecipients==null){
					pendingRecipients = new ArrayList();
				}
				pendingRecipients.add(text);
			}
			if(pendingRecipients ==null || pendingRecipients.size()==0){
				Toast.makeText(this, "请添加收信人", Toast.LENGTH_SHORT).show();
				return;
			}
			Set<String> set1=new HashSet<String>();
			for(Iterator<String> it=pendingRecipients.iterator();it.hasNext();){
				String number = it.next();
				set1.add(number);
			}
			Conversation conversation=(Conversation)getIntent().getSerializableExtra("conversation");
			// A conversation extra without recipients is an address-less draft: its thread is
			// deleted and its id reused. Otherwise the thread comes from the distinct numbers in
			// set1.
			if(conversation!=null&&(conversation.getRecipientList()==null||conversation.getRecipientList().size()==0)){
				threadId=conversation.getThreadId();
				smsUtil.deleteThread(threadId);
			}else threadId = (int) ThreadIds.getOrCreateThreadId(ComposeMessageActivity.this, set1);
			setRecipientArray(pendingRecipients);
			if(recipients==null){
				recipients = new ArrayList();
			}else recipients.clear();
			recipients.addAll(pendingRecipients);
			// Because pending is cleared here, the multi-recipient check further down relies on
			// recipientArray.
			pendingRecipients = null;
			if (recipients.size()==1)
				initSingleRecipient();
			else
				initMultiRecipients();
		}
		isInputReady = true;
		if(isMms){
			int size = 0;
			PduPersister persister = PduPersister.getInstance(ComposeMessageActivity.this);
			// mmsSender is null unless loadDraft or an earlier draft step set it. In that case a
			// new message is created for recipientArray and every attachment is stored under its
			// row id. If any part fails, the thread's messages are deleted and mmsSender is reset
			// so the next attempt starts over.
			if(mmsSender == null){
				Uri msgUri = messageSender.updateMessage(recipientArray, null, null); 
				mmsSender = new MmsSender(ComposeMessageActivity.this,msgUri);
				long rowId = ContentUris.parseId(msgUri);
				Iterator it = attachments.iterator();
				while(it.hasNext()){
					MmsPart part = (MmsPart) it.next();
					try {
						persister.persistPart(part, rowId);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "彩信附件保存失败", Toast.LENGTH_SHORT).show();
						messageSender.deleteThreadMessages(threadId);
						mmsSender = null;
						return;
					}
				}
			}
			// The body becomes a text/plain part stored under the sender's message. If storing it
			// fails, the send stops before the size check.
			if(!TextUtils.isEmpty(body)){
				MmsPart part = new MmsPart();
				part.setCharset(106);
				part.setName("text".getBytes());
				part.setContentType("text/plain".getBytes());
				part.setData(body.getBytes());
				try {
					persister.persistPart(part, ContentUris.parseId(mmsSender.getUri()));
				}catch (MmsException e) {
					e.printStackTrace();
					Toast.makeText(this, "彩信发送失败", Toast.LENGTH_SHORT).show();
					return;
				}
				size+=part.getData().length;
			}
			
			// size grows only by the text part's bytes in this method. For example, a 1,000-byte
			// body gives 1000, which is below 300 * 1024 = 307200, so the send goes ahead.
			if(size>300*1024){
				Toast.makeText(this, "彩信大小超过限制", Toast.LENGTH_SHORT).show();
				messageSender.deleteThreadMessagesAsync(threadId);
				return;
			}
			
			try{
				// After a successful send, isMms is cleared, the thread's cached snippet and MMS
				// entry are removed, deleteThreadMessagesAsync runs for the thread, and the list
				// is reloaded.
				mmsSender.send(threadId);
				isMms = false;
				SmsUtil.threadSnippets.remove(threadId);
				messageSender.deleteThreadMessagesAsync(threadId);
				SmsUtil.mmsByThread.remove(threadId);
				loadMessagesAsync();
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "彩信发送失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// sendState 2 and 3 are kept so that their own log entries are used; otherwise an MMS
			// send records state 1.
			if(sendState!=2 && sendState!=3)sendState = 1;
			
		}else{
			messageSender.sendInThread(threadId, body, recipientArray);
		}
		// Several recipients override any earlier state with 4.
		if((recipientArray!=null&&(recipientArray.length>1))||(pendingRecipients!=null&&pendingRecipients.size()>1)){
			sendState = 4;
		}
		// The input and the attach button are reset before the log entry is chosen.
		messageInput.setText("");
		attachButton.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "sms_acce_s"));
		// States 0 and 1 log SMS and MMS sends, 2 logs nothing, and 3 and 4 have their own
		// entries. Any other value leaves logEnum null.
		switch(sendState){
			case 0: logEnum = UserLogEnum.LOG141;break;
			case 1: logEnum = UserLogEnum.LOG142;break;
			case 2: logEnum = null;break;
			case 3: logEnum = UserLogEnum.LOG146;break;
			case 4: logEnum = UserLogEnum.LOG145;break;
		}
		if(logEnum!=null)
			UserLog.submitLog(this, logEnum);
		logEnum = null;
		sendState = 0;
	}
	
	/**
	 * The chip currently highlighted; resetHighlight returns it to the normal look.
	 */
	TextView highlightedView;
	/**
	 * 重置选中状态
	 */
	public final void resetHighlight(){
		// Restores the normal background and the nomal content description, the same marker
		// addRecipientView gives new chips. highlightedView itself is not cleared.
		if(highlightedView!=null){
			highlightedView.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_bg_nomal"));
			highlightedView.setContentDescription("nomal");
		}
	}
	
	/**
	 * Kind of the current send, used for usage logging: forwardMessages sets 2, an MMS send sets 1
	 * and several recipients set 4. sendMessage resets it to 0 after logging.
	 */
	int sendState = 0;
	
   /**
    * 添加收件人视图
    * @param number
    * @param focus 为true时添加到最前
    */
	public final void addRecipientView(String number,boolean focus){
		// Requires pendingRecipients to be non-null. The number is appended to it whether the chip
		// goes first or last.
		pendingRecipients.add(number);
		TextView recipientView = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 5, 0);
		recipientView.setLayoutParams(lp);
		recipientView.setTextColor(getResources().getColor(R.color.k_white));
		recipientView.setTextSize(14);
		
		recipientView.setBackgroundDrawable(ContactUtils.getDrawable(ContactUtils.getSkinContext(getApplicationContext()), "mms_recipient_bg_nomal"));
		recipientView.setContentDescription("nomal");
		recipientView.setOnClickListener(new RecipientClickListener(this));
		// The recipient cache is initialised here if it has not been created yet.
		if(RecipientIdCache.getInstance() ==null)
			RecipientIdCache.init(this);
		String name = null;
		// The chip shows the cached name for the normalized number, or the raw number when there
		// is no name. The raw number is kept as the chip's tag.
		Entry entry = (Entry) RecipientIdCache.getInstance().entryByNumber.get(SmsUtil.normalizeNumber(number));
		if(entry!=null)
		name = entry.name;
		recipientView.setText(TextUtils.isEmpty(name)?number:name);
		recipientView.setTag(number);
		if(focus){
			recipientsLayout.addView(recipientView,0);
		}else{
			recipientsLayout.addView(recipientView);
		}
	}
	

	/**
	 * Rows shown by messageAdapter. Positions in selectedPositions, and the position passed to
	 * showMessageOptions, index into this list.
	 */
	List messages = new ArrayList();
	
	/**
	 * True when the single card's title shows a number instead of a contact name.
	 */
	boolean nameIsNumber;
	
	Handler messageHandler = new MessageHandler(this);
	
	/**
	 * URI of the MMS draft message. onStop passes it to updateMessage and stores the URI that
	 * comes back.
	 */
	Uri draftUri = null;
	
	
	/**
	 * Receives attachments loaded by AsyncLoader in loadAttachmentFromUri.
	 */
	private final ImageResizeListener imageResizeListener = new AttachmentLoadCallback(this);
	
	Handler imageLoadHandler = new ImageLoadHandler(this);
	
	/**
	 * Registered in onResume and unregistered in onPause for the transaction-completed broadcast.
	 */
	private ComposeRefreshReceiver refreshReceiver;
	
	public final void loadThumbnails(){
		// Queues a load for every waiting image view; the list itself is not cleared here.
		Iterator it = pendingImageViews.iterator();
		while(it.hasNext()){
			ImageView imageView = (ImageView) it.next();
			loadThumbnail(imageView);
		}
	}
	

	public final void loadThumbnail(final ImageView imageView){
		// The view's tag must be an Integer, and 0 means there is nothing to load. Tasks go to a
		// lazily created pool of three threads, so at most three run at once.
		int tag = (Integer) imageView.getTag();
		if (tag != 0) {
			Runnable thumbnailTask = new ComposeThumbnailTask(ComposeMessageActivity.this,tag,imageView);
			
			synchronized (ComposeMessageActivity.this) {
				//创建线程池
				if (executor == null)
					executor = Executors.newFixedThreadPool(3);
				executor.execute(thumbnailTask);
			}
		}
	}
	
	
	public final void stopThumbnailLoading(){
		synchronized (ComposeMessageActivity.this) {
			if (executor != null) {
				// shutdownNow interrupts running tasks and drops queued ones. Setting the field to
				// null lets the next loadThumbnail create a new pool.
				executor.shutdownNow();
				executor = null;
			}
		}
		// Also removes pending messages with what value 110 from imageLoadHandler.
		imageLoadHandler.removeMessages(110);
	}
	
}
