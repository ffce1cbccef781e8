/*
 * A dial-pad activity: twelve key views inject key events into a number box that has no soft
 * keyboard, and each press plays a tone and vibration. Long presses clear the box, insert a plus
 * sign or quick-dial a stored number. Below the pad is a call-log list that can be filtered by
 * call type, plus a contact search list. That search list is fed by background tasks over a shared
 * ContactSearchIndex. The flags t9Initialized and matchQueued keep the index load ahead of any
 * match. onResume reapplies the skin, rereads sound settings, rebuilds the tone generator and
 * refreshes the call log or starts a load.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.adapter.CallLogAdapter;
import com.talbenia.contact.adapter.SearchAdapter;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.search.BaseSearchTask;
import com.talbenia.contact.search.ContactSearchIndex;
import com.talbenia.contact.search.ContactSearchTask;
import com.talbenia.contact.search.ResetSearchTask;
import com.talbenia.contact.search.SearchCallback;
import com.talbenia.contact.search.SearchQuery;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TwelveKeyDialer extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{
	
	/**
	 * Only gates the Log.i calls in runT9Match; it has no effect on behaviour.
	 */
	boolean debugEnabled = false;
	private RelativeLayout rootLayout = null;
	private TableLayout softKeyboard;
	private TextView sendMessageText = null;// 联系人查看的标记：发消息
	private TextView addContactText = null;// 联系人查看的标记：加入联系人
	private LinearLayout threeImgLayout;
	private LinearLayout fiveImgLayout;
	private ImageView keyboardShadow;
	private ImageView key0;
	private ImageView key1;
	private ImageView key2;
	private ImageView key3;
	private ImageView key4;
	private ImageView key5;
	private ImageView key6;
	private ImageView key7;
	private ImageView key8;
	private ImageView key9;
	private ImageView keyStar;
	private ImageView keyHash;
	private ImageView keyboardBackspace;
	private View dialBarView;
	private View dividerView1;
	private View dividerView2;
	private ImageView showT9Img;
	private ImageView keyboardMsg;
	
	private boolean unusedFlag = false;
	/**
	 * Monitor for every read, rebuild or release of toneGenerator in onCreate, onResume,
	 * onDestroy, onKeyDown and playKeyFeedback, so a tone never starts on a released generator.
	 */
	private Object toneLock = new Object();
	/**
	 * ToneGenerator volume on its 0–100 scale, always recomputed as system stream level times 10;
	 * a level of 5 gives 50.
	 */
	private int toneVolume = 50;
	//按键声音 
	private ToneGenerator toneGenerator;//声音发生器
	private boolean dtmfToneEnabled;
	private boolean dialVolumeEnabled;//是否启用按键音
	private boolean dialShakeEnabled;//是否启用震动
	private AudioManager audioManager;
	private Vibrator vibrator;//震动
	private ImageView sendCallImg;// 呼叫
	private ImageView answerCallImg;// 已接
	private ImageView missedCallImg;// 未接
	
	String searchText = null;
	private ContactSearchIndex contactManager;
	SearchAdapter searchAdapter;
	private SearchCallback matchListener;
	private SearchCallback loadListener;
	BaseSearchTask matchTask;
	private BaseSearchTask loadTask;
	/**
	 * Every call-log key, in display order; each key is also a key of allContactMap.
	 */
	List<String> allContacts = new ArrayList<String>();// 所有联系人
	/**
	 * The shown subset, handed by reference to CallLogAdapter together with filteredContactMap, so
	 * both must be cleared and refilled in place rather than reassigned, or the adapter keeps
	 * showing the old objects.
	 */
	List<String> filteredContacts = new ArrayList<String>();// 显示用联系人
	Map<String, ContactSearchEntry> allContactMap = new HashMap<String, ContactSearchEntry>();// 所有联系人MAP
	Map<String, ContactSearchEntry> filteredContactMap = new HashMap<String, ContactSearchEntry>();// 显示用联系人MAP
	/**
	 * Set at the end of onCreate and cleared by the first onResume that starts the background load
	 * thread.
	 */
	private boolean needsInitialLoad = false;// 初始化标记
	private LinearLayout topContentLayout = null;
	
	/**T9输入用的变量, T9输入法*/
	String t9Input = "";//T9输入的字符
	/**
	 * Marks that a match or load was asked for before it could run, because a ContactSearchTask
	 * was still running or the index was not yet built; it pairs with t9Input, the current query
	 * text.
	 */
	boolean matchQueued = false;
	/**
	 * False until the index load finishes; onResume also resets it when contacts changed, so
	 * startContactLoad rebuilds the index.
	 */
	boolean t9Initialized = false;//T9初始化完成标记
	
    EditText phoneEdit;
    ImageView allCallImg;// 全部
    ListView callLogListView;
    CallLogAdapter callLogAdapter;
    ListView searchListView;
    GlobalProperties appProperties;
    ArrayList searchResults;
    LinearLayout noSearchResultLayout;
    private ImageView noResultImg = null;
    private ImageView addContactImg = null;
    private LinearLayout noResultMessageLayout;// 无结果时显示可发送出消息的情况
    private LinearLayout addContactLayout;// 加入联系人
    
	private SharedPreferences settingsPrefs;
	
	double randomValue;
	Handler handler = new DialerMessageHandler(this);
	
	/**
	 * Both switches default to true when the "setting" store lacks the key; called from onCreate
	 * and again from onResume, so changes made on another screen apply on return.
	 */
	private void initSoundSettings() {
		dialVolumeEnabled = settingsPrefs.getBoolean("dial_volume", true);
		dialShakeEnabled = settingsPrefs.getBoolean("dial_shake", true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial);
		
		// 初始化声音
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(TwelveKeyDialer.AUDIO_SERVICE);
		// Example: a system stream level of 7 makes toneVolume 70 for the generator built next.
		toneVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 10;
		// 设置按键声音音量
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, toneVolume);
		// The same private "setting" store is read again in onResume and by dialQuickNumber
		// through ContactUtils.
		settingsPrefs = getSharedPreferences("setting", MODE_PRIVATE);
		initSoundSettings();
		
		appProperties = (GlobalProperties)getApplication();
		noResultImg = (ImageView) this.findViewById(R.id.iv_no_result_message);
		addContactImg = (ImageView) this.findViewById(R.id.iv_add_contact);
		sendMessageText = (TextView) this.findViewById(R.id.tv_send_message);
		addContactText = (TextView) this.findViewById(R.id.tv_add_contact);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
		keyboardBackspace = (ImageView) findViewById(R.id.keyboard_backspace);
		topContentLayout = (LinearLayout) this.findViewById(R.id.ll_content_top);
		softKeyboard = (TableLayout) this.findViewById(R.id.softkeyboard);//键盘显示
		keyboardShadow = (ImageView) this.findViewById(R.id.iv_keyboard);
		key0 = (ImageView)findViewById(R.id.keyboard_0);
		key1 = (ImageView)findViewById(R.id.keyboard_1);
		key2 = (ImageView)findViewById(R.id.keyboard_2);
		key3 = (ImageView)findViewById(R.id.keyboard_3);
		key4 = (ImageView)findViewById(R.id.keyboard_4);
		key5 = (ImageView)findViewById(R.id.keyboard_5);
		key6 = (ImageView)findViewById(R.id.keyboard_6);
		key7 = (ImageView)findViewById(R.id.keyboard_7);
		key8 = (ImageView)findViewById(R.id.keyboard_8);
		key9 = (ImageView)findViewById(R.id.keyboard_9);
		keyStar = (ImageView)this.findViewById(R.id.keyboard_star);
		keyHash = (ImageView)this.findViewById(R.id.keyboard_hash);
		showT9Img = (ImageView) this.findViewById(R.id.show_t9_img);
		threeImgLayout = (LinearLayout) this.findViewById(R.id.three_img_layout);
		fiveImgLayout = (LinearLayout) this.findViewById(R.id.five_img_layout);
		dividerView1 = this.findViewById(R.id.twelveKeyDialer_view1);
        dividerView2 = this.findViewById(R.id.twelveKeyDialer_view2);
        dialBarView = getLayoutInflater().inflate(R.layout.dial_bar, null);
        phoneEdit = (EditText)findViewById(R.id.keyboard_phone_edit);
        // With no input type the system keyboard does not open on focus; digits reach the box only
        // through sendKeyEvent from the on-screen keys.
        phoneEdit.setInputType(InputType.TYPE_NULL);
        keyboardMsg = (ImageView) dialBarView.findViewById(R.id.keyboard_msg);
        callLogListView = (ListView) findViewById(R.id.call_log_listview);
        sendCallImg = (ImageView) findViewById(R.id.send_call_img);
        answerCallImg = (ImageView) findViewById(R.id.answer_call_img);
        missedCallImg = (ImageView) findViewById(R.id.missed_call_img);
        allCallImg = (ImageView) findViewById(R.id.all_call_img);
        searchListView = (ListView) findViewById(R.id.search_listview);
        noSearchResultLayout = (LinearLayout) findViewById(R.id.no_search_result);
        noResultMessageLayout = (LinearLayout) this.findViewById(R.id.ll_no_result_message);
        addContactLayout = (LinearLayout) this.findViewById(R.id.ll_add_contact);
        
        // DialerKeyListener turns the synthetic key events into dialable characters (digits, star,
        // pound, plus), and the formatting watcher then regroups the text as a phone number.
        phoneEdit.setKeyListener(DialerKeyListener.getInstance());
        phoneEdit.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        keyboardBackspace.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyStar.setOnClickListener(this);
        keyHash.setOnClickListener(this);
        keyboardMsg.setOnClickListener(this);
        sendCallImg.setOnClickListener(this);
        answerCallImg.setOnClickListener(this);
        missedCallImg.setOnClickListener(this);
        allCallImg.setOnClickListener(this);
        showT9Img.setOnClickListener(this);
        
        key0.setOnLongClickListener(this);
        key1.setOnLongClickListener(this);
        key2.setOnLongClickListener(this);
        key3.setOnLongClickListener(this);
        key4.setOnLongClickListener(this);
        key5.setOnLongClickListener(this);
        key6.setOnLongClickListener(this);
        key7.setOnLongClickListener(this);
        key8.setOnLongClickListener(this);
        key9.setOnLongClickListener(this);
        keyboardBackspace.setOnLongClickListener(this);
        phoneEdit.setOnClickListener(this);
        noResultMessageLayout.setOnClickListener(this);
        addContactLayout.setOnClickListener(this);
        
		/**锁定音量调节, 音量键调节的是系统音量*/
        synchronized (toneLock) {
            // ToneGenerator construction throws RuntimeException when the native tone resource
            // cannot be created; leaving the field null makes playKeyFeedback skip tones while
            // vibration still works.
            if (toneGenerator == null) {
                try {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, toneVolume);
                    setVolumeControlStream(AudioManager.STREAM_SYSTEM);
                } catch (RuntimeException e) {
                    toneGenerator = null;
                }
            }
        }
        
        /**初始化联系人搜索功能*/
        // T9输入框内容改变监听器
        phoneEdit.addTextChangedListener(new DialerInputWatcher(this));
        // T9列表list监听器
        callLogListView.setOnItemClickListener(new CallLogItemClickListener(this));
        // List item, long-press and touch handlers get the activity itself so they can reach its
        // fields.
        callLogListView.setOnItemLongClickListener(new DialerItemLongClickListener(this));
        callLogListView.setOnTouchListener(new DialerListTouchListener(this));
        searchListView.setOnTouchListener(new DialerKeypadTouchListener(this));
        
        // matchListener receives results of each ContactSearchTask from runT9Match, loadListener
        // those of the ResetSearchTask from startContactLoad.
        matchListener = new T9MatchListener(this);
        loadListener = new ContactLoadListener(this);
        // 搜索list监听器
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        
        // 初始化T9检索
		needsInitialLoad = true;
		// A tel URI prefills the box with everything after the first colon; for example
		// "tel:10086" yields "10086", and the cursor is moved to the end so further keys append.
		if(getIntent().getData() != null) {
			String action = getIntent().getData().toString();
			if(action.startsWith("tel")) {
				phoneEdit.setText(action.substring(action.indexOf(":") + 1));
				phoneEdit.setSelection(phoneEdit.getText().length());
			}
		}
		// The index is also looked up lazily in startContactLoad; both paths use
		// ContactSearchIndex.getInstance with this activity.
		if(contactManager == null) {
			contactManager = ContactSearchIndex.getInstance(TwelveKeyDialer.this);
		}
		/** 初始化模糊联系人检索Adapter*/
        searchAdapter = new SearchAdapter(TwelveKeyDialer.this, new ArrayList());
        // The search adapter starts with an empty list; results are put into it later.
        searchListView.setAdapter(searchAdapter);
	}

	/**
	 * Only an ACTION_DOWN event is sent, straight to the EditText, which is enough for its key
	 * listener to insert the character or, for DEL, remove one before the cursor.
	 */
	private void sendKeyEvent(int keyCode) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		phoneEdit.onKeyDown(keyCode, keyEvent);
	}
	
	/**底部键盘UI*/
	@Override
	public void onClick(View v) {
		// Each branch is chosen by view id; ids not listed, such as the three list views, fall to
		// default and do nothing.
		int vid = v.getId();
		switch (vid) {
		case R.id.ll_no_result_message:// 无T9检索结果时，发送这个输入的号码到短信息
			// Uses t9Input, the last stored query, rather than reading the box text again.
			ContactUtils.sendMessage(TwelveKeyDialer.this, t9Input);
			break;
		case R.id.ll_add_contact:// 无T9检索结果时，按照这个输入的号码建立联系人
			playKeyFeedback(11);
			String t9inputNumber = phoneEdit.getText().toString();
			// Any non-empty text opens the choice dialog, and the listener receives the number
			// typed so far.
			if(!"".equals(t9inputNumber) && t9inputNumber != null) {
				new AlertDialog.Builder(TwelveKeyDialer.this).setTitle("联系人操作").setItems(R.array.add_contacts_choice, new ContactActionDialogListener(TwelveKeyDialer.this, t9inputNumber)).show();
			} else {
				Toast.makeText(TwelveKeyDialer.this, "未输入号码，无法添加联系人", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.keyboard_phone_edit:// 输入号码框
			// Tapping the number box itself places the call; empty text does nothing, and fewer
			// than 3 characters only shows a toast. For example "12" is rejected, while "112" is
			// dialled, the box is cleared and LOG011 is logged.
			playKeyFeedback(10);
			String inputNumber = phoneEdit.getText().toString();
			if(inputNumber!= null&&!inputNumber.equals("")){
				if (inputNumber.length() < 3) {
					Toast.makeText(TwelveKeyDialer.this, "号码不正确", Toast.LENGTH_SHORT).show();
				} else {
					ContactUtils.callNumber(TwelveKeyDialer.this, inputNumber);
					phoneEdit.setText("");
					UserLog.submitLog(TwelveKeyDialer.this, UserLog.UserLogEnum.LOG011);
				}
			}
			break;
		case R.id.keyboard_backspace://退格
			sendKeyEvent(KeyEvent.KEYCODE_DEL);
			playKeyFeedback(11);
			break;
		case R.id.show_t9_img:// 显示T9键盘
			// Reverses showCallLogPanel: the pad and the three-icon bar return and the five-icon
			// filter bar hides.
			softKeyboard.setVisibility(View.VISIBLE);
			threeImgLayout.setVisibility(View.VISIBLE);
			fiveImgLayout.setVisibility(View.GONE);
			break;
		case R.id.send_call_img:// 显示呼叫
			// The codes match updateCallFilterIcons: "2" outgoing, "1" answered, "3" missed, null
			// for all.
			filterCallLog("2");
			break;
		case R.id.answer_call_img:// 已接电话
			filterCallLog("1");
			break;
		case R.id.missed_call_img:// 未接
			filterCallLog("3");
			break;
		case R.id.all_call_img:// 全部
			filterCallLog(null);
			break;
		case R.id.keyboard_1:
			sendKeyEvent(KeyEvent.KEYCODE_1);
			// The int goes straight to ToneGenerator.startTone: 0–9 are the DTMF digit tones, 10
			// the star tone and 11 the pound tone. Star passes 10 and hash passes 11 here.
			playKeyFeedback(1);
			break;
		case R.id.keyboard_2:
			sendKeyEvent(KeyEvent.KEYCODE_2);
			playKeyFeedback(2);
			break;
		case R.id.keyboard_3:
			sendKeyEvent(KeyEvent.KEYCODE_3);
			playKeyFeedback(3);
			break;
		case R.id.keyboard_4:
			sendKeyEvent(KeyEvent.KEYCODE_4);
			playKeyFeedback(4);
			break;
		case R.id.keyboard_5:
			sendKeyEvent(KeyEvent.KEYCODE_5);
			playKeyFeedback(5);
			break;
		case R.id.keyboard_6:
			sendKeyEvent(KeyEvent.KEYCODE_6);
			playKeyFeedback(6);
			break;
		case R.id.keyboard_7:
			sendKeyEvent(KeyEvent.KEYCODE_7);
			playKeyFeedback(7);
			break;
		case R.id.keyboard_8:
			sendKeyEvent(KeyEvent.KEYCODE_8);
			playKeyFeedback(8);
			break;
		case R.id.keyboard_9:
			sendKeyEvent(KeyEvent.KEYCODE_9);
			playKeyFeedback(9);
			break;
		case R.id.keyboard_star:
			sendKeyEvent(KeyEvent.KEYCODE_STAR);
			playKeyFeedback(10);
			break;
		case R.id.keyboard_0:
			sendKeyEvent(KeyEvent.KEYCODE_0);
			playKeyFeedback(0);
			break;
		case R.id.keyboard_hash:
			sendKeyEvent(KeyEvent.KEYCODE_POUND);
			playKeyFeedback(11);
			break;
		case R.id.keyboard_msg:// 发送短信
			String s = phoneEdit.getText().toString();
			// Same length rule as dialling: empty does nothing, 1 or 2 characters show a toast, 3
			// or more open the message screen.
			if(s!= null&&!s.equals("")){
				if (s.length() < 3) {
					Toast.makeText(TwelveKeyDialer.this, "号码不正确", Toast.LENGTH_SHORT).show();
				} else {
					ContactUtils.sendMessage(TwelveKeyDialer.this, s);
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Hides the keypad and shows the five-icon call-type bar; it is public so list touch handlers
	 * outside this class can call it.
	 */
	public final void showCallLogPanel() {
		softKeyboard.setVisibility(View.GONE);
		threeImgLayout.setVisibility(View.GONE);
		fiveImgLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the number saved under "quick_dial_phone_" plus the digit from the "setting" store;
	 * pressing 3 reads "quick_dial_phone_3". A stored number is dialled and LOG012 logged,
	 * otherwise a dialog prefixes the digit to the missing-number message and its confirm button
	 * goes to QuickDialClickListener.
	 */
	private void dialQuickNumber(int i) {
		String number = ContactUtils.getPreferenceString(TwelveKeyDialer.this, "quick_dial_phone_" + i, "setting", null);
		if (!TextUtils.isEmpty(number)) {
			ContactUtils.callNumber(TwelveKeyDialer.this, number);
			UserLog.submitLog(TwelveKeyDialer.this, UserLog.UserLogEnum.LOG012);
		} else {
			new AlertDialog.Builder(TwelveKeyDialer.this).setTitle("提示").setMessage(new StringBuilder(String.valueOf(i)).append(getResources().getString(R.string.no_quick_dial_message)).toString()).setPositiveButton(R.string.confirm, new QuickDialClickListener(TwelveKeyDialer.this)).setNegativeButton(R.string.cancel, new DismissDialogClickListener(TwelveKeyDialer.this)).show();
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Only backspace and the digit keys register for long press; star and hash never reach
		// here.
		int vid = v.getId();
		switch (vid) {
			case R.id.keyboard_backspace:// 长按退格
				// Clears the whole number in one step, unlike the single-character delete of a
				// normal press.
				phoneEdit.setText("");
				break;
			case R.id.keyboard_0:
				// 显示0为"+"
				sendKeyEvent(KeyEvent.KEYCODE_PLUS);
				break;
			case R.id.keyboard_1:
				dialQuickNumber(1);
				break;
			case R.id.keyboard_2:
				dialQuickNumber(2);
				break;
			case R.id.keyboard_3:
				dialQuickNumber(3);
				break;
			case R.id.keyboard_4:
				dialQuickNumber(4);
				break;
			case R.id.keyboard_5:
				dialQuickNumber(5);
				break;
			case R.id.keyboard_6:
				dialQuickNumber(6);
				break;
			case R.id.keyboard_7:
				dialQuickNumber(7);
				break;
			case R.id.keyboard_8:
				dialQuickNumber(8);
				break;
			case R.id.keyboard_9:
				dialQuickNumber(9);
				break;
			default:
				break;
		}
		// Returning true consumes every long press, so the ordinary onClick does not also fire and
		// add a digit.
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releasing under the lock means a tone already started elsewhere finishes first; the
		// field is nulled so no later call uses the released native object.
		synchronized (toneLock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Context pluginContext = ContactUtils.getSkinContext(getApplicationContext());
		// 界面初始化
        rootLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "bg_contact_list_x"));
        fiveImgLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "top_bg"));
        callLogListView.setDivider(ContactUtils.getSkinDrawable(pluginContext, "list_divider"));
		callLogListView.setSelector(ContactUtils.getSkinDrawable(pluginContext, "list_selecter_s"));
		searchListView.setDivider(ContactUtils.getSkinDrawable(pluginContext, "list_divider"));
		searchListView.setSelector(ContactUtils.getSkinDrawable(pluginContext, "list_selecter_s"));
		noSearchResultLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "list_selecter_s"));
        sendMessageText.setTextColor(pluginContext.getResources().getColorStateList(ContactUtils.getSkinResourceId(pluginContext, "black_text_return", 2)));
        addContactText.setTextColor(pluginContext.getResources().getColorStateList(ContactUtils.getSkinResourceId(pluginContext, "black_text_return", 2)));
        phoneEdit.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "dialer_call_bg_selector"));
        keyboardBackspace.setImageDrawable(ContactUtils.getSkinDrawable(pluginContext, "keyboard_backspace_s"));
        answerCallImg.setImageDrawable(ContactUtils.getSkinDrawable(pluginContext, "call_answer"));
        noResultImg.setImageDrawable(ContactUtils.getSkinDrawable(pluginContext, "white_msg_selector"));
        addContactImg.setImageDrawable(ContactUtils.getSkinDrawable(pluginContext, "white_contact_selector"));
        noResultMessageLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "list_selecter_s"));
        addContactLayout.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "list_selecter_s"));
        
		key0.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_0_s"));
		key1.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_1_s"));
		key2.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_2_s"));
		key3.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_3_s"));
		key4.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_4_s"));
		key5.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_5_s"));
		key6.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_6_s"));
		key7.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_7_s"));
		key8.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_8_s"));
		key9.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_9_s"));
		keyStar.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_star_s"));
		keyHash.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "key_hash_s"));
		keyboardShadow.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "keyboard_shadow"));
		showT9Img.setImageDrawable(ContactUtils.getSkinDrawable(pluginContext, "keyboard_show_s"));
		dividerView1.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "list_divider"));
		dividerView2.setBackgroundDrawable(ContactUtils.getSkinDrawable(pluginContext, "list_divider"));
		
		// 初始化
		ContactUtils.initApplication(getApplicationContext());
		ContactUtils.initActivity(this);
		
		if (callLogAdapter != null) {
			callLogAdapter.notifyDataSetChanged();
		}
		
		// The store is reopened and the dial-tone and vibration switches reread, and the system
		// setting for dial pad tones (default 1, meaning on) decides dtmfToneEnabled.
		settingsPrefs = getSharedPreferences("setting", MODE_PRIVATE);
		initSoundSettings();
		// 是否启用拨号按键音
		dtmfToneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		// 获取声音发生器
        synchronized (toneLock) {
            // Only rebuilt when onDestroy or a failed construction left it null; this path uses
            // the DTMF stream, as the volume-key rebuilds do.
            if (toneGenerator == null) {
                try {
					toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF,
					        toneVolume);
					setVolumeControlStream(AudioManager.STREAM_SYSTEM);
				} catch (RuntimeException e) {
					toneGenerator = null;
				}
            }
        }
        
		if ((needsInitialLoad == true) || GlobalProperties.isDirty()) {
			// A fresh random number is stored in randomValue and passed to the load runnable on
			// its own thread, which keeps the UI thread free while the load runs.
			randomValue = Math.random();
			// 执行load操作
			Thread thead = new Thread(new ContactLoadRunnable(this, randomValue));
			thead.start();
			needsInitialLoad = false;
		} else if (GlobalProperties.callLogChanged) {
			// When only call logs changed, they are reloaded and the full collections replaced,
			// while the filtered ones are refilled in place. This drops any active call-type
			// filter. The adapter is created here on first use and otherwise just notified.
			GlobalProperties.setCallLogs(ContactUtils.loadCallLogs(TwelveKeyDialer.this));
			GlobalProperties.callLogChanged = false;
			allContactMap = appProperties.getCallRecords();
			allContacts = appProperties.getCallNumbers();
			filteredContactMap.clear();
			filteredContactMap.putAll(allContactMap);
			filteredContacts.clear();
			filteredContacts.addAll(allContacts);
			if (callLogAdapter == null) {
				callLogAdapter = new CallLogAdapter(TwelveKeyDialer.this, filteredContacts, filteredContactMap);
				// 通话记录列表listview
				callLogListView.setAdapter(callLogAdapter);
			} else {
				callLogAdapter.notifyDataSetChanged();
			}
		}
        
        // 联系人有变化时重新初始化T9检索
        if(GlobalProperties.contactsChanged) {
			// contactsChanged is only read here, not reset; startContactLoad just below then sees
			// t9Initialized as false.
			t9Initialized = false;
        }
        // Runs on every resume but does nothing while the index is built or a load task is still
        // running.
        startContactLoad();
	}
	
	/**
	 * With null every entry is copied back. Otherwise each entry is kept only if one of its
	 * ContactOrganization members has a company equal to the code. The kept copy has firstLetter
	 * set to the code and pinyin set to that member's office, so the map built by onResume is not
	 * changed. For example "3" keeps only entries with a member whose company is "3".
	 */
	private void filterCallLog(String value) {
		UserLog.submitLog(TwelveKeyDialer.this, UserLog.UserLogEnum.LOG010);
		filteredContacts.clear();
		filteredContactMap.clear();
		if (value == null) {
			filteredContacts.addAll(allContacts);
			filteredContactMap.putAll(allContactMap);
		} else {
			String people = null;
			Iterator iterator = allContacts.iterator();
			while (iterator.hasNext()) {
				people = (String) iterator.next();
				ContactSearchEntry allCase = allContactMap.get(people);
				ContactSearchEntry srcCase = new ContactSearchEntry();
				
				srcCase.setEmail(allCase.getEmail());
				srcCase.setMembers(allCase.getMembers());
				srcCase.setCount(allCase.getCount());
				srcCase.setPinyin(allCase.getPinyin());
				srcCase.setFirstLetter(allCase.getFirstLetter());
				srcCase.setPhone(allCase.getPhone());
				srcCase.setSortName(allCase.getSortName());
				srcCase.setSelected(allCase.isSelected());
				
				List organizations = allCase.getMembers();
				if (organizations != null) {
					Iterator organizationsIt = organizations.iterator();
					while (organizationsIt.hasNext()) {
						ContactOrganization co = (ContactOrganization) organizationsIt.next();
						if (value.equals(co.getCompany())) {
							srcCase.setFirstLetter(value);
							srcCase.setPinyin(co.getOffice());
							filteredContacts.add(people);
							filteredContactMap.put(people, srcCase);
							break;
						}
					}
				}
			}
		}
		callLogAdapter.notifyDataSetChanged();
		updateCallFilterIcons(value);
	}
    
	/**
	 * 更新通话类型过滤图标
	 */
	public final void updateCallFilterIcons(String typeCallFIlterKey) {
		// All four icons are first reset to their plain images, then exactly one gets its "_a"
		// variant; null or any code other than "1", "2" or "3" highlights the all-calls icon.
		sendCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "call_send"));
		answerCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "call_answer"));
		missedCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "missed_call"));
		allCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "all_call"));

		if ("1".equals(typeCallFIlterKey)) {// 接入
			answerCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "call_answer_a"));
		} else if ("2".equals(typeCallFIlterKey)) {// 主动
			sendCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "call_send_a"));
		} else if ("3".equals(typeCallFIlterKey)) {// 未接入
			missedCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "missed_call_a"));
		} else {
			allCallImg.setImageDrawable(ContactUtils.getSkinDrawable(ContactUtils.getSkinContext(getApplicationContext()), "all_call_a"));
		}
	}
	
    /**
     * The argument is passed on as the ToneGenerator tone type and played for 150 ms, but only
     * when the ringer is in normal mode. Vibration lasts 30 ms and ignores the ringer mode.
     */
    private void playKeyFeedback(int tone) {
		if (dialVolumeEnabled) {
			// When the system "dial pad tones" setting is off no tone is played, but the vibration
			// below still follows dial_shake. dtmfToneEnabled
			// is only read in onResume and stays false until then.
			synchronized (this.toneLock) {
				if (dtmfToneEnabled && this.toneGenerator != null) {
					AudioManager audioManager = (AudioManager)getSystemService("audio");
					int ringerMode = audioManager.getRingerMode();
					boolean exception = ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE));
					if (!exception) {
						toneGenerator.startTone(tone, 150);
					}
				}
			}
		}
		if (dialShakeEnabled) {
			vibrator.vibrate(30L);
		}
	}
    
    /**菜单项*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated order values decide the actions in onMenuItemSelected.
		getMenuInflater().inflate(R.menu.dial_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/** 菜单处理*/
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Actions are picked by each item's order value, not its id, so reordering the menu
		// resource changes which action a row runs: 0 clears the call log after confirmation, 1
		// opens quick dial setup, 2 opens the blacklist screen.
		switch (item.getOrder()) {
		case 0:// 删除所有通话
			AlertDialog.Builder builder = new AlertDialog.Builder(TwelveKeyDialer.this);
			builder.setTitle(R.string.alerttitle);
			builder.setMessage("确定删除全部通话记录?");
			builder.setPositiveButton(R.string.confirm, new ClearCallLogConfirmListener(TwelveKeyDialer.this));
			builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(TwelveKeyDialer.this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		case 1:// 快速拨号
			Intent quickIntent = new Intent(TwelveKeyDialer.this, QuickDialActivity.class);
			startActivity(quickIntent);
			break;
		case 2:// 黑名单设置
			Intent blackNumberIntent = new Intent(TwelveKeyDialer.this, BlackNumberSettingActivity.class);
			startActivity(blackNumberIntent);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**屏蔽一些按键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down and unlisted handled paths keep this true, so the event counts as consumed;
		// volume up and back return what showCancelDialogIfBlocked decides.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:// 音量加
			// The system stream is stepped with the volume panel shown. The generator is then
			// rebuilt on the DTMF stream at ten times the new level, so the next tone uses it.
			// Level 6 gives 60, and a level above 10 gives more than 100, which skips the rebuild
			// and keeps the old generator.
			audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			toneVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 10;
			if(toneVolume <= 100) {
				synchronized (toneLock) {
					toneGenerator.stopTone();
					toneGenerator.release();
					toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, toneVolume);
				}
			}
			flag = super.showCancelDialogIfBlocked();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减
			// Same rebuild as volume up; the level is never negative, so this branch always
			// rebuilds.
			audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			toneVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 10;
			if(toneVolume >= 0){
				synchronized (toneLock) {
					toneGenerator.stopTone();
					toneGenerator.release();
					toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, toneVolume);
				}
			}
			break;
		case KeyEvent.KEYCODE_BACK:// 返回键
			flag = super.showCancelDialogIfBlocked();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Kickoff loading of contact data
	 */
	private void startContactLoad() {
		// Starts a ResetSearchTask over the shared index only when the index is not built and no
		// earlier load task is running; a second call during a load does nothing. The task gets an
		// empty query array and reports to loadListener.
		if ((!t9Initialized) && ((loadTask == null) || (loadTask.getStatus() != AsyncTask.Status.RUNNING))) {
			loadTask = new ResetSearchTask();
			loadTask.cancel();
			if(contactManager == null) {
				contactManager = ContactSearchIndex.getInstance(TwelveKeyDialer.this);
			}
			loadTask.index = contactManager;
			loadTask.setCallback(loadListener);
			loadTask.execute(new SearchQuery[0]);
		}
	}
	
	/**
	 * Runs a search that will be queued if the
	 * search index has not been initialized.
	 */
	final synchronized void runT9Match() {
		// Synchronized so that the checks and updates of matchTask and matchQueued are not
		// interleaved by two callers.
		if(t9Initialized) {
			if (debugEnabled) {
				Log.i("T9", "isInitied in>>");
			}
			//正在进行二次匹配
			if ((matchTask != null) && (matchTask.getStatus() == AsyncTask.Status.RUNNING)) {
				// No second task is started while one runs; only the flag is set, so this method
				// never has two ContactSearchTask instances running at once.
				matchQueued = true;
				if (debugEnabled) {
					Log.i("T9", "matchQueued set true>>");
				}
			} else {
				if (debugEnabled) {
					Log.i("T9", "doMatch:" + t9Input);
				}
				matchQueued = false;
				// The query copies t9Input as it is now; text typed after this belongs to a later
				// match.
				SearchQuery sq = new SearchQuery();
				sq.text = t9Input;
				matchTask = new ContactSearchTask();
				matchTask.cancel();
				matchTask.index = contactManager;
				matchTask.setCallback(matchListener);
				matchTask.execute(new SearchQuery[]{sq});
			}
		} else {
			//正在加载联系人
			matchQueued = true;
			startContactLoad();
		}
	}
}
