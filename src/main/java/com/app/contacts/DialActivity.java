/*
 * Hosts the main screen as five tabs, each an embedded activity: dialer (index 0), life numbers
 * (1), contacts list (2), conversations (3) and settings (4). onCreate picks the start tab from
 * the launch intent: DIAL or tel: data gives 0, a "currentTab" extra overrides, and the default is
 * 2. It shows a welcome pager on first use, and on the first-ever launch it installs a home
 * shortcut and schedules a daily alarm. onNewIntent repeats the tab and number handling for
 * intents that arrive while it runs. An SMS content observer lives from onCreate to onDestroy,
 * onResume reskins the tab indicators, and Back needs two presses to exit.
 */
package com.app.contacts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenia.contact.mms.util.SmsInserter;
import com.talbenia.contact.util.AlarmReceivers;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.galvovel.contacts.mms.ConversationListActivity;
import com.galvovel.contacts.ui.PageChangeListener;
import com.galvovel.contacts.ui.PagedView;

import java.util.Date;

public class DialActivity extends TabActivity implements OnTabChangeListener{
	
	static String TAG = "DialActivity";
	
	public  TabHost tabHost;
	
	private GlobalProperties globalProps;
	
	/**
	 * 2 is the contacts list, by the order the tabs are added in onCreate.
	 */
	private int currentTab = 2;
	
	/**
	 * Static, so the flag is shared by every instance and outlives a recreated activity. onKeyDown
	 * sets it on the first Back press.
	 */
	static Boolean exitPrompted=false;
	
	private Intent intent;
	private Bundle extras;
	
	private LinearLayout settingTab;
	private LinearLayout lifeNumTab;
	private LinearLayout contactsTab;
	private LinearLayout dialTab;
	private LinearLayout messageTab;
	private TextView 	 titleText = null;
	
	ProgressDialog progressDialog = null;
	
	private LayoutInflater			inflater;
	private RelativeLayout welcomeLayout;
	private PagedView pagedView;
	SharedPreferences prefs;
	private ContentObserver smsAuthObserver;
	private PageChangeListener pageListener = new WelcomePageListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//判断是否是打开拨号盘面
        if(Intent.ACTION_DIAL.equals(getIntent().getAction())){
            currentTab = 0;
        }

        setContentView(R.layout.dial_activity);
        welcomeLayout = (RelativeLayout)findViewById(R.id.welcome_layout);

		titleText = (TextView)this.findViewById(R.id.tv_title);
    	
		if(getIntent().getData()!=null && 
				getIntent().getData().toString().startsWith("tel")){
			currentTab = 0;
		}
		
    	// The application object must be a GlobalProperties; any other Application class throws
    	// ClassCastException here.
    	globalProps = (GlobalProperties) getApplicationContext();
    	
    	intent = getIntent();
    	extras = intent.getExtras();

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		Display display = getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		globalProps.setScreenWidth(width);

		inflater = LayoutInflater.from(this);
		smsAuthObserver = new SmsAuthObserver(new Handler(), this.getApplicationContext());
		this.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsAuthObserver);

		Intent contactsIntent = new Intent();
		// The launch data, such as a tel: URI, is passed on to the embedded dialer.
		contactsIntent.setData(getIntent().getData());
		contactsIntent.setClass(this, TwelveKeyDialer.class);
		dialTab = (LinearLayout)inflater
				.inflate(R.layout.dial_tab_indicator, null);
		// The order of addTab fixes the indices used by every "currentTab" value. Dial is added
		// first, so it is index 0 and the tab TabHost shows until another is chosen.
		tabHost.addTab(tabHost.newTabSpec("dial")
				.setIndicator(dialTab)
				.setContent(contactsIntent));
		
		Intent lifeNumIntent = new Intent();
		lifeNumIntent.setClass(this, LifeNumberActivity.class);
		lifeNumTab = (LinearLayout)inflater
				.inflate(R.layout.lifenum_tab_indicator, null);
		tabHost.addTab(tabHost.newTabSpec("lifenum")
				.setIndicator(lifeNumTab)
				.setContent(lifeNumIntent));
	
		Intent contactsListIntent = new Intent();
		contactsListIntent.setClass(this, ContactsListActivity.class);
		// The contacts tab receives the same extras this activity was launched with.
		if(extras != null){
			contactsListIntent.putExtras(extras);
		}
		contactsTab = (LinearLayout)inflater
				.inflate(R.layout.contacts_tab_indicator, null);
		tabHost.addTab(tabHost.newTabSpec("contacts")
				.setIndicator(contactsTab)
				.setContent(contactsListIntent));
		
		Intent conversationIntent = new Intent();
		conversationIntent.setClass(this, ConversationListActivity.class);
		messageTab = (LinearLayout)inflater
				.inflate(R.layout.message_tab_indicator, null);
		// The tag is "favorite" although the content is the conversation list. onTabChanged looks
		// tab activities up by tag.
		tabHost.addTab(tabHost.newTabSpec("favorite")
				.setIndicator(messageTab)
				.setContent(conversationIntent));
		
		Intent settingsIntent = new Intent();
		settingsIntent.setClass(this, SettingActivity.class);
		settingTab = (LinearLayout)this.getLayoutInflater()
				.inflate(R.layout.setting_tab_indicator, null);
		tabHost.addTab(tabHost.newTabSpec("setting")
				.setIndicator(settingTab)
				.setContent(settingsIntent));
		
		if(extras != null){
			// Without a "currentTab" key the tab chosen above is kept.
			currentTab = extras.getInt("currentTab", currentTab);
			String comeFrom = extras.getString("comefrom");
			String shadowcut = getIntent().getStringExtra("shortcut");
			if(shadowcut!=null && shadowcut.equals("shortcut")){
				UserLog.submitLog(this, UserLogEnum.LOG042);
			}
			
			String contactShadowcut = getIntent().getStringExtra("contact_shortcut");
			if(contactShadowcut!=null && contactShadowcut.equals("contact_shortcut")){
				UserLog.submitLog(this, UserLogEnum.LOG041);
			}
			// Widget launches are logged per target tab. Index 3 has no case and logs nothing.
			if(comeFrom != null && comeFrom.equals("widget")){
				switch (currentTab) {
				case 0:
					UserLog.submitLog(this, UserLogEnum.LOG037);
					break;
				case 1:
					UserLog.submitLog(this, UserLogEnum.LOG117);
					break;
				case 2:
					UserLog.submitLog(this, UserLogEnum.LOG039);
					break;
				case 4:
					UserLog.submitLog(this, UserLogEnum.LOG118);
					break;
				default:
					break;
				}
			}
		}
		
		/**
		 *  联系人快捷方式,直接打开联系人详情
		 */
		if("contact_shortcut_info".equals(getIntent().getStringExtra("contact_shortcut_info"))){
			// Opens contact details on top of the tabs, passing the "uid" extra as "id". The
			// intent field is overwritten here, while extras still holds the launch extras.
			intent = new Intent(this, ContactsInfoActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("uid"));
			startActivity(intent);
		} else if("quick_contact".equals(getIntent().getStringExtra("quick_contact"))){
			
		}

		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		
		// 判断是否是第一次打开
		if(prefs.getBoolean("first_welcome", true)){
			// While "first_welcome" is true, the pager covers the screen and the tab switch in the
			// else branch is skipped, so the default tab stays current.
			welcomeLayout.setVisibility(View.VISIBLE);
			pagedView = (PagedView)findViewById(R.id.paged_view);
	        pagedView.addPageChangeListener(pageListener);
			WelcomePagerAdapter welAd = new WelcomePagerAdapter(this);
	        pagedView.setAdapter(welAd);
			// Inserted only on a fresh start, not when the activity is recreated with saved state,
			// so a rotation does not add the inbox message again.
			if(savedInstanceState == null){
				SmsInserter smsInserter = SmsInserter.getInstance(this);
				smsInserter.insertInbox("02100000000","99通讯录正进行有奖体验活动，9月30日前加QQ群100000000，使用后提意见就给10元奖励哦！\r\n短信发件人：99通讯录");
			}
		}else{
			// Tab 0 is already current after the first addTab, so only other indices need
			// setCurrentTab. The fade/hold transition goes with that switch.
			if(currentTab!=0){
				tabHost.setCurrentTab(currentTab);
	    		overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			welcomeLayout.setVisibility(View.GONE);
		}
		
		//判断是否为第一次启动
		String isFirst = ContactUtils.readPreference(this, "firstopen", "setting",
				"0");
		// "0" is both the default and the never-opened value. Writing "1" at the end of this block
		// makes it run once until the preference is cleared.
		if ("0".equals(isFirst)) {
			// The check is by app label, and the "duplicate" extra set to false asks the launcher
			// not to add a second copy.
			if(!ContactUtils.hasShortcut(this, getString(R.string.app_name))){
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// 不允许重复创建
				shortcutIntent.putExtra("duplicate", false);
				
				// 快捷方式名称
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
						getString(R.string.app_name));
				Parcelable icon = Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.drawable.icon);
				
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						icon);
				
				// This local shadows the intent field. Its "shortcut" extra is what onCreate logs
				// as LOG042 when the shortcut is used.
				Intent intent = new Intent(this, DialActivity.class);
				intent.putExtra("shortcut", "shortcut");
				shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
				sendBroadcast(shortcutIntent);
			}
			//添加定时开启的广播
			intent = new Intent(this, AlarmReceivers.class);
			PendingIntent pi = PendingIntent.getBroadcast(
					this, 0, intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
			// cancel(pi) removes alarms registered with a matching AlarmReceivers broadcast,
			// including the one just set, before the daily alarm below is added.
			am.cancel(pi);
			
			intent = new Intent(this,
					AlarmReceivers.class);
			AlarmManager am2 = (AlarmManager) getSystemService(ALARM_SERVICE);
			PendingIntent pi2 = PendingIntent.getBroadcast(
					this, 0, intent, 100);
			// The start time is today at 09:00:00 local time. If that has already passed,
			// AlarmManager fires the first broadcast right away, then repeats every 86400000 ms
			// (24 h).
			Date date = new Date();
			date.setHours(9);
			date.setMinutes(0);
			date.setSeconds(0);
			//调用AlarmManager的setRepeating(int type, long triggerAtTime, long interval, PendingIntent operation)方法,指定时间类型等参数

			//triggerAtTime：开始时间，从什么时间开始执行
			//interval：间隔时间，每次执行之间的间隔时间
			//operation：执行动作，到时执行什么动作
			am2.setRepeating(AlarmManager.RTC_WAKEUP,
					date.getTime(), 86400000, pi2);
			
			ContactUtils.writePreference(this, "firstopen",
					"1", "setting");
		}
		// Runs on every onCreate, after the first-open block.
		checkUpdate();
		UserLog.registerPhoneInfo(this);
		
		new UpdateChecker(this).execute(new String[]{""});
	}
	
	/**
	 * The manifest makes this activity singleTask, so while it runs a widget button, a shortcut or a
	 * DIAL / tel: intent comes here instead of to onCreate, and opens its tab, number or contact as
	 * onCreate does.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean tel = intent.getData()!=null && intent.getData().toString().startsWith("tel");
		if(tel){
			// The dial tab's activity is found by its tag "dial". A URI such as tel:12345 puts
			// "12345" in the field, and the cursor moves to its end.
			EditText phoneEdit = ((TwelveKeyDialer)getLocalActivityManager().getActivity("dial")).phoneEdit;
			phoneEdit.setText(intent.getData().getSchemeSpecificPart());
			phoneEdit.setSelection(phoneEdit.length());
		}
		// A "currentTab" extra wins. Without one, tel: data or DIAL gives 0, and any other intent
		// with extras keeps the current tab. For example, a widget intent with currentTab=3 opens
		// conversations.
		if(tel || intent.getExtras()!=null || Intent.ACTION_DIAL.equals(intent.getAction())){
			tabHost.setCurrentTab(intent.getIntExtra("currentTab",
					(tel || Intent.ACTION_DIAL.equals(intent.getAction())) ? 0 : tabHost.getCurrentTab()));
		}
		if("contact_shortcut_info".equals(intent.getStringExtra("contact_shortcut_info"))){
			startActivity(new Intent(this, ContactsInfoActivity.class).putExtra("id", intent.getStringExtra("uid")));
		}
	}
	
	/**
	 * Reads this package's versionName and passes it to UpdateManager.checkUpdate with false.
	 * NameNotFoundException is only printed.
	 */
	public final void checkUpdate(){
		UpdateManager checker2 = new UpdateManager(this);
		PackageManager packageManager = this.getApplication().getPackageManager();
		PackageInfo packInfo;

		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			checker2.checkUpdate(false,packInfo.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTabChanged(String tabName) {
		// getActivity returns the embedded activity for that tag, or null if it has not been
		// started. Calling onWindowFocusChanged(true) lets it react as if it had just gained
		// focus.
		Activity activity = this.getLocalActivityManager().getActivity(tabName);
        if(activity != null) {
            activity.onWindowFocusChanged(true);
        }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The first Back only shows a toast and posts message 0 to exitHandler after 2000 ms.
			// While exitPrompted is true, the next Back finishes the activity. Returning true
			// stops the default Back handling in both cases.
			if (!exitPrompted) {
				exitPrompted = true;
				Toast toast = Toast.makeText(this, "请再按一次返回键,退出程序", Toast.LENGTH_SHORT);
				toast.show();
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			}else{
				DialActivity.this.finish();
			}
			return true;
		}
		// Only Back is consumed; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created with this activity. It receives the delayed message posted on the first Back press.
	 */
	private Handler exitHandler = new DialActivityHandler(this);
	
	@Override
	protected void onDestroy() {
		if(smsAuthObserver != null){
			// Releases the observer registered in onCreate so the content resolver no longer holds
			// it once the activity is gone.
			getContentResolver().unregisterContentObserver(smsAuthObserver);
		}
		super.onDestroy();
	}
	
	
	@Override
    protected void onResume() {
		super.onResume();
		// Skin drawables are looked up by name on every resume, so a skin chosen while the
		// activity was in the background shows when it returns.
		Context cxContext = ContactUtils.getSkinContext(this);
		 
		WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);  
        int w_screen = metrics.widthPixels;
        int h_screen = metrics.heightPixels;
        
        ImageView dialIcon = (ImageView) dialTab.findViewById(R.id.tab_icon);
        ImageView lifeIcon = (ImageView) lifeNumTab.findViewById(R.id.tab_icon);
        ImageView contactsIcon = (ImageView) contactsTab.findViewById(R.id.tab_icon);
        ImageView settingIcon = (ImageView) settingTab.findViewById(R.id.tab_icon);
        ImageView messageIcon = (ImageView) messageTab.findViewById(R.id.tab_icon);
        settingTab.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
        messageTab.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
        contactsTab.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
        lifeNumTab.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
        dialTab.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "bg_contact_list_x"));
        // Only an exact 540x960 pixel screen uses the "_540" names, e.g. "tab_dial_s_540". Any
        // other size, including 960x540, uses "tab_dial_s".
        if(w_screen==540&&h_screen==960){
        	 dialIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_dial_s_540"));
             lifeIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_lifenum_s_540"));
             contactsIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_contacts_s_540"));
             settingIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_setting_s_540"));
             messageIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_message_s_540"));
        }else {
        	 dialIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_dial_s"));
             lifeIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_lifenum_s"));
             contactsIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_contacts_s"));
             settingIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_setting_s"));
             messageIcon.setBackgroundDrawable(ContactUtils.getSkinDrawable(cxContext, "tab_message_s"));
        }
	}
	
	/**
	 * Type 110 shows a non-cancelable upgrade prompt: OK goes to DownloadClickListener with agrs,
	 * Cancel to DialActivityFinishListener. Type 120 opens a horizontal progress dialog at 0. Any
	 * other type does nothing.
	 */
	public final void showUpdateDialog(int type, Bundle agrs) { 
		switch(type){
		case 110:
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle("应用更新");
			build.setMessage("为了您能够更好的体验本产品的新特性,建议您升级应用");
			build.setPositiveButton("确定", new DownloadClickListener(this, agrs));
			build.setNegativeButton("取消",new DialActivityFinishListener(this));
			build.setCancelable(false);
			AlertDialog d = build.create();
			d.show();
			break;
		case 120:
			// Kept in the field, not a local, so it stays reachable after this method returns.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在下载");
			progressDialog.setProgress(0);
			progressDialog.show();
			break;
		}
	}
}
