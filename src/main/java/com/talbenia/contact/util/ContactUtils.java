package com.talbenia.contact.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.contacts.R;
import com.talbenia.contact.mms.util.SmsUtil;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ContactGroupInfo;
import com.talbenia.contact.model.ContactPayload;
import com.talbenia.contact.model.ContactSearchEntry;
import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.model.ContactsInfo;
import com.talbenia.contacts.model.ContactsBackBean;
import com.talbenia.contact.model.ContactsItem;
import com.talbenia.contact.model.Favorite;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.model.LabelNumberPair;
import com.zentarel.service.CoreService;
import com.zentarel.service.MissCallAlarmReceiver;
import com.zentarel.service.MissCallNotifyCleanReceiver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 通讯录工具类：皮肤资源、配置、系统联系人、分组、黑名单、短信、通话、通话记录、SIM卡、格式化及初始化。
 * 同一件事的多个方法名共用一个实现。
 */
public class ContactUtils {

	/** 自定义数据类型：性别、商家、籍贯、相关联系人 */
	static final String MIME_SEX = "vnd.nine.cursor.item/sex";
	static final String MIME_SHOP = "vnd.nine.cursor.item/shop";
	static final String MIME_HOMETOWN = "vnd.nine.cursor.item/jiguan";
	static final String MIME_ABOUT = "vnd.nine.cursor.item/about_contact";

	private static final Uri SIM_URI = Uri.parse("content://icc/adn");
	private static final Uri CALLS_URI = CallLog.Calls.CONTENT_URI;
	/** 未接来电通知的标签，各通知按号码生成的 id 区分 */
	private static final String MISS_CALL_TAG = "miss_call";

	/** 资源类型码：1 图片，2 颜色，3 动画图片(res/drawable 中的 animation-list)，4 布局，5 id */
	private static final String[] RES_TYPES = { "drawable", "drawable", "color", "drawable", "layout", "id" };

	/** 系统设置观察者的处理器 */
	public static Handler handler;
	/** 号码记录浮框：号码不是联系人时为 true */
	public static boolean sIsSearchMode;
	/** 号码记录浮框：号码已在黑名单时为 true */
	public static boolean sIsSingleMode;

	/** 翻转静音的状态：0 等待恢复响铃，1 等待静音 */
	public int silentState = 0;
	public AudioManager audioManager;

	private static Context skinContext;
	private static String skinContextPackage;
	private static List lifeNumberGroups;

	// ---------------------------------------------------------------- 初始化

	/**
	 * 获取音频管理器，并在加速度传感器上注册翻转静音监听
	 */
	public final void initTelephony(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 从 "等待翻转静音" 开始，先把手机扣下才会改变铃声
		silentState = 1;
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(new SilentModeSensorListener(this, context), sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	/**
	 * 注册通话记录观察者
	 */
	public static void initCallLog(Context context) {
		context.getContentResolver().registerContentObserver(CALLS_URI, true,
				new CallLogObserver(new Handler()));
		GlobalProperties.callLogChanged = true;
	}

	/**
	 * 注册联系人变化观察者
	 */
	public static void initSystemSettings(Context context) {
		context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				new ContactsChangeObserver(new Handler()));
	}

	/**
	 * 启动后台通话服务(只启动一次)
	 */
	public static void initApplication(Context context) {
		if (GlobalProperties.coreServiceIntent == null) {
			GlobalProperties.coreServiceIntent = new Intent(context, CoreService.class);
			context.startService(GlobalProperties.coreServiceIntent);
		}
		GlobalProperties.initialized = true;
	}

	/**
	 * 打开拨号页即视为已看到未接来电：清除通知，把未接来电记为已读
	 */
	public static void initActivity(Context context) {
		cancelMissCallNotification(context);
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NEW, 0);
		try {
			context.getContentResolver().update(CALLS_URI, values,
					CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
					new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 浮框活动：当前活动之外的点击关闭它
	 */
	public static void prepareActivity(Activity activity) {
		activity.setFinishOnTouchOutside(true);
	}

	/**
	 * 翻页时的按键反馈(按拨号盘设置的振动)
	 */
	public static void notifyPageChanged(Context context) {
		if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("dial_shake", false)) {
			android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
				vibrator.vibrate(30);
		}
	}

	// ---------------------------------------------------------------- 皮肤资源

	/**
	 * 当前皮肤的上下文：配置 theme/skin_name 中选中的皮肤包(com.talbenia.skin.source.*)，没有或不可用时为应用自身
	 */
	public static Context getSkinContext(Context context) {
		Context app = appOf(context);
		String pkg = getPreference(app, "skin_name", "theme", "");
		if (TextUtils.isEmpty(pkg) || pkg.equals(app.getPackageName())) {
			return app;
		}
		synchronized (ContactUtils.class) {
			if (skinContext != null && pkg.equals(skinContextPackage)) {
				return skinContext;
			}
			try {
				skinContext = app.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
				skinContextPackage = pkg;
				GlobalProperties.currentSkin = pkg;
				GlobalProperties.hasSkin = true;
				return skinContext;
			} catch (PackageManager.NameNotFoundException e) {
				GlobalProperties.hasSkin = false;
				return app;
			}
		}
	}

	public static Context getThemeContext(Context context) {
		return getSkinContext(context);
	}

	public static Context getPluginContext(Context context) {
		return getSkinContext(context);
	}

	public static Context getResourceContext(Context context) {
		return getSkinContext(context);
	}

	public static Context getAppContext(Context context) {
		return getSkinContext(context);
	}

	/**
	 * 换肤：下次取皮肤上下文时按新的包重新创建
	 */
	public static void applySkin(Context context, String packageName) {
		synchronized (ContactUtils.class) {
			skinContext = null;
			skinContextPackage = null;
		}
		GlobalProperties.currentSkin = TextUtils.isEmpty(packageName) ? null : packageName;
		getSkinContext(context);
	}

	/**
	 * 皮肤包的版本名，未安装时为 null
	 */
	public static String getSkinVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 按名称和类型码取资源 id(在给定上下文的包里)，找不到时为 0
	 */
	public static int getSkinResId(Context context, String name, int type) {
		String typeName = type >= 0 && type < RES_TYPES.length ? RES_TYPES[type] : "drawable";
		int id = context.getResources().getIdentifier(name, typeName, context.getPackageName());
		if (id == 0 && type == 2) {
			// 皮肤包缺少的颜色用应用自己的
			Context app = GlobalProperties.getInstance();
			if (app != null && context.getResources() != app.getResources())
				id = app.getResources().getIdentifier(name, typeName, app.getPackageName());
		}
		return id;
	}

	public static int getResourceId(Context context, String name, int type) {
		return getSkinResId(context, name, type);
	}

	public static int getColorId(Context context, String name, int type) {
		return getSkinResId(context, name, type);
	}

	public static int getSkinResourceId(Context context, String name, int type) {
		return getSkinResId(context, name, type);
	}

	public static int getColorResId(Context context, String name, int type) {
		return getSkinResId(context, name, type);
	}

	public static int getThemeResId(Context context, String name, int type) {
		return getSkinResId(context, name, type);
	}

	/**
	 * 按名称取图片：先在给定上下文(皮肤包)里找，找不到时用应用自己的
	 */
	public static Drawable getSkinDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id != 0) {
			return context.getResources().getDrawable(id);
		}
		Context app = GlobalProperties.getInstance();
		if (app == null)
			app = context.getApplicationContext();
		if (app != null) {
			id = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
			if (id != 0)
				return app.getResources().getDrawable(id);
		}
		return null;
	}

	public static Drawable getDrawable(Context context, String name) {
		return getSkinDrawable(context, name);
	}

	public static Drawable getThemeDrawable(Context context, String name) {
		return getSkinDrawable(context, name);
	}

	public static Drawable getDrawableByName(Context context, String name) {
		return getSkinDrawable(context, name);
	}

	// ---------------------------------------------------------------- 配置

	/**
	 * 读取配置文件 file 中的字符串
	 */
	public static String getPreference(Context context, String key, String file, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static String getPreferenceString(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String readPreference(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String getConfigString(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String readPref(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String getPrefValue(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String getPrefString(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	public static String getSetting(Context context, String key, String file, String defValue) {
		return getPreference(context, key, file, defValue);
	}

	/**
	 * 把字符串写入配置文件 file
	 */
	public static void putPreference(Context context, String key, String value, String file) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void savePreference(Context context, String key, String value, String file) {
		putPreference(context, key, value, file);
	}

	public static void setPreference(Context context, String key, String value, String file) {
		putPreference(context, key, value, file);
	}

	public static void writePreference(Context context, String key, String value, String file) {
		putPreference(context, key, value, file);
	}

	public static void saveString(Context context, String key, String value, String file) {
		putPreference(context, key, value, file);
	}

	/** 收藏后在桌面添加联系人快捷方式：key 为 raw_contact_id，value 为联系人姓名，打开时进入联系人详情 */
	public static void saveChoice(Context context, String key, String value) {
		Intent target = new Intent("com.talbenia.dialActivity", null);
		target.putExtra("contact_shortcut", "contact_shortcut");
		target.putExtra("contact_shortcut_info", "contact_shortcut_info");
		target.putExtra("uid", key);
		installShortcut(context, value, target);
	}

	// ---------------------------------------------------------------- 联系人：读取

	/**
	 * 读取全部联系人。ContactDetail 的字段：name 为 raw_contact_id，phone 为显示名，phones 为号码(ItemHigh)，
	 * email 为性别，pinyin 为 "1" 时是商家，status 为头像数据行 id("0" 无头像)，checked 为今天生日，sortKey 为拼音排序键
	 */
	public static List loadContacts(Context context) {
		return queryContactDetails(context, null);
	}

	public static List queryContacts(Context context) {
		return loadContacts(context);
	}

	public static List queryAllContacts(Context context) {
		return loadContacts(context);
	}

	/** 只读取给定 raw_contact_id 的联系人，ids 为 null 时读取全部 */
	private static List queryContactDetails(Context context, Set ids) {
		Map details = new LinkedHashMap();
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2 },
				Data.MIMETYPE + " IN (?,?,?,?,?,?,?)",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, MIME_SEX, MIME_SHOP,
						Photo.CONTENT_ITEM_TYPE, Event.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE },
				Data.RAW_CONTACT_ID);
		if (cursor == null)
			return new ArrayList();
		String today = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
		try {
			while (cursor.moveToNext()) {
				String rawId = cursor.getString(1);
				if (ids != null && !ids.contains(rawId))
					continue;
				ContactDetail detail = (ContactDetail) details.get(rawId);
				if (detail == null) {
					detail = new ContactDetail();
					detail.setName(rawId);
					detail.setPhone("");
					detail.setSortKey("");
					details.put(rawId, detail);
				}
				String mimetype = cursor.getString(2);
				String data1 = cursor.getString(3);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
					detail.setPhone(data1 == null ? "" : data1);
					detail.setSortKey(getSortKey(data1));
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
					if (!TextUtils.isEmpty(data1))
						detail.getPhones().add(new ItemHigh(data1, cursor.getInt(0)));
				} else if (MIME_SEX.equals(mimetype)) {
					detail.setEmail(data1);
				} else if (MIME_SHOP.equals(mimetype)) {
					detail.setPinyin("1");
				} else if (Photo.CONTENT_ITEM_TYPE.equals(mimetype)) {
					detail.setStatus(cursor.getString(0));
				} else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
					// extras 为所在分组的 id(选择联系人加入分组时跳过已在组中的)
					if (!TextUtils.isEmpty(data1))
						detail.getExtras().add(Integer.valueOf(data1));
				} else if (Event.CONTENT_ITEM_TYPE.equals(mimetype)) {
					// 生日(类型 3)是今天时显示庆祝图标
					if (String.valueOf(Event.TYPE_BIRTHDAY).equals(cursor.getString(4)) && data1 != null
							&& data1.endsWith(today)) {
						detail.setChecked(true);
					}
				}
			}
		} finally {
			cursor.close();
		}
		return new ArrayList(details.values());
	}

	/** 拼音排序键，如 "张三" 为 "zhang 张 san 三 " */
	private static String getSortKey(String name) {
		if (TextUtils.isEmpty(name))
			return "";
		return CharCodeMapper.toPinyinWithCodes(name);
	}

	/** 排序键的索引字母 A-Z，其他为 # */
	private static String indexLetter(String sortKey) {
		if (!TextUtils.isEmpty(sortKey)) {
			char c = Character.toUpperCase(sortKey.trim().length() > 0 ? sortKey.trim().charAt(0) : '#');
			if (c >= 'A' && c <= 'Z')
				return String.valueOf(c);
		}
		return "#";
	}

	/** 按索引字母(A-Z 在前，# 在后)再按排序键比较 */
	private static int compareKeys(String a, String b) {
		a = a == null ? "" : a;
		b = b == null ? "" : b;
		String la = indexLetter(a);
		String lb = indexLetter(b);
		if (!la.equals(lb)) {
			if ("#".equals(la))
				return 1;
			if ("#".equals(lb))
				return -1;
			return la.compareTo(lb);
		}
		return a.compareToIgnoreCase(b);
	}

	/**
	 * 按号码(规范化)索引的联系人：name 为姓名，address 为 raw_contact_id，phone 为原号码，email 为性别，kind 为 1 时是商家
	 */
	public static Map loadContactMap(Context context) {
		Map result = new HashMap();
		List details = loadContacts(context);
		for (int i = 0; i < details.size(); i++) {
			ContactDetail detail = (ContactDetail) details.get(i);
			for (int j = 0; j < detail.getPhones().size(); j++) {
				String number = detail.getPhones().get(j).getItem();
				ContactBundle bundle = new ContactBundle();
				bundle.setName(detail.getPhone());
				bundle.setAddress(detail.getName());
				bundle.setPhone(number);
				bundle.setEmail(detail.getEmail());
				bundle.setKind("1".equals(detail.getPinyin()) ? 1 : 0);
				result.put(normalizeNumber(number), bundle);
			}
		}
		return result;
	}

	/** 全局的号码索引，没有时先加载 */
	public static Map getContactMap(Context context) {
		if (GlobalProperties.contactMap == null) {
			GlobalProperties.contactMap = loadContactMap(context);
		}
		return GlobalProperties.contactMap;
	}

	/**
	 * 按号码(规范化)索引的联系人，供短信收件人使用：first 为姓名，second 为 raw_contact_id
	 */
	public static Map queryContactsByNumber(Context context) {
		Map map = loadContactMap(context);
		for (Iterator it = map.values().iterator(); it.hasNext();) {
			ContactBundle bundle = (ContactBundle) it.next();
			bundle.setFirst(bundle.getName());
			bundle.setSecond(bundle.getAddress());
		}
		return map;
	}

	/**
	 * 联系人的性别与类型：name 为性别("男"/"女")，address 为 "1" 时是商家
	 */
	public static ContactBundle getContactBundle(Context context, String rawContactId) {
		if (TextUtils.isEmpty(rawContactId))
			return null;
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.MIMETYPE, Data.DATA1 },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " IN (?,?)",
				new String[] { rawContactId, MIME_SEX, MIME_SHOP }, null);
		if (cursor == null)
			return null;
		ContactBundle bundle = null;
		try {
			while (cursor.moveToNext()) {
				if (bundle == null)
					bundle = new ContactBundle();
				if (MIME_SEX.equals(cursor.getString(0)))
					bundle.setName(cursor.getString(1));
				else
					bundle.setAddress("1");
			}
		} finally {
			cursor.close();
		}
		return bundle;
	}

	/**
	 * 同名联系人的号码(ContactsItem：data1 号码，data2 类型，primary 主号码)
	 */
	public static List getPhones(Context context, String rawContactIdOrName) {
		List phones = new ArrayList();
		Set ids = new HashSet();
		ids.add(rawContactIdOrName);
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=? AND " + Data.DATA1 + "=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, rawContactIdOrName }, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				ids.add(cursor.getString(0));
			cursor.close();
		}
		cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data._ID, Data.DATA1, Data.DATA2, Data.DATA3, Data.IS_PRIMARY, Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=?", new String[] { Phone.CONTENT_ITEM_TYPE }, null);
		if (cursor == null)
			return phones;
		try {
			while (cursor.moveToNext()) {
				if (!ids.contains(cursor.getString(5)))
					continue;
				ContactsItem item = new ContactsItem(cursor.getString(1));
				item.setId(cursor.getInt(0));
				item.setData2(cursor.getString(2));
				item.setData3(cursor.getString(3));
				item.setPrimary(cursor.getInt(4) != 0);
				phones.add(item);
			}
		} finally {
			cursor.close();
		}
		return phones;
	}

	/** 列表中第一个 name 字段等于 name 的联系人 */
	public static ContactDetail findContactByName(List contacts, String name) {
		if (contacts == null || name == null)
			return null;
		for (int i = 0; i < contacts.size(); i++) {
			ContactDetail detail = (ContactDetail) contacts.get(i);
			if (name.equals(detail.getName()))
				return detail;
		}
		return null;
	}

	/** 号码对应的联系人姓名，不是联系人时为 null(来电服务据此判断陌生号码) */
	public static String queryContactName(Context context, String number) {
		String rawId = getContactIdByNumber(context, number);
		if (rawId == null)
			return null;
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.DATA1 },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { rawId, StructuredName.CONTENT_ITEM_TYPE }, null);
		String name = "";
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null)
				name = cursor.getString(0);
			cursor.close();
		}
		return name;
	}

	/** 号码对应的 raw_contact_id，不是联系人时为 0 */
	public static int getContactId(Context context, String number) {
		String rawId = getContactIdByNumber(context, number);
		return rawId == null ? 0 : Integer.parseInt(rawId);
	}

	/** 联系人(contacts 表)id 对应的第一个 raw_contact_id */
	public static String getContactId(Context context, int contactId) {
		Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID }, RawContacts.CONTACT_ID + "=?",
				new String[] { String.valueOf(contactId) }, null);
		String rawId = String.valueOf(contactId);
		if (cursor != null) {
			if (cursor.moveToFirst())
				rawId = cursor.getString(0);
			cursor.close();
		}
		return rawId;
	}

	/** 号码(按规范化后比较)对应的 raw_contact_id，不是联系人时为 null */
	public static String getContactIdByNumber(Context context, String number) {
		if (TextUtils.isEmpty(number))
			return null;
		String key = normalizeNumber(number);
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID, Data.DATA1 }, Data.MIMETYPE + "=?",
				new String[] { Phone.CONTENT_ITEM_TYPE }, null);
		if (cursor == null)
			return null;
		try {
			while (cursor.moveToNext()) {
				if (key.equals(normalizeNumber(cursor.getString(1))))
					return cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * 联系人完整资料：由 ContactsBackupUtil 读取并转换，再补上 id、铃声、分组、籍贯和相关联系人
	 */
	public static ContactsInfo loadContactsInfo(String rawContactId, Context context) {
		ContactsBackBean bean = (ContactsBackBean) ContactsBackupUtil.loadLocalContacts(context, null, false, true)
				.get(rawContactId);
		ContactsInfo info = bean == null ? new ContactsInfo() : ContactsBackupUtil.toContactsInfo(context, bean);
		if (bean == null)
			return info;
		info.setId(rawContactId);
		if (!TextUtils.isEmpty(bean.getCustomRingtone())) { // data2 铃声 URI，data1 铃声名称(详情与编辑页的铃声项)
			Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(bean.getCustomRingtone()));
			info.getRingItem().setTag(context.getString(R.string.ring));
			info.getRingItem().setData2(bean.getCustomRingtone());
			info.getRingItem().setData1(ringtone == null ? bean.getCustomRingtone() : ringtone.getTitle(context));
		}
		info.setAccountType(info.getContactType() == 1 ? 1 : 0); // 编辑页以 1 显示为商家
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data._ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " IN (?,?,?)",
				new String[] { rawContactId, GroupMembership.CONTENT_ITEM_TYPE, MIME_HOMETOWN, MIME_ABOUT }, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String mimetype = cursor.getString(1);
					ContactsItem item = new ContactsItem(cursor.getString(2));
					item.setId(cursor.getInt(0));
					item.setData2(cursor.getString(3));
					item.setData3(cursor.getString(4));
					if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
						String groupName = getGroupName(context, cursor.getString(2));
						if (!TextUtils.isEmpty(groupName))
							info.getGroups().put(groupName, item);
					} else if (MIME_HOMETOWN.equals(mimetype)) {
						item.setTag(context.getString(R.string.jiguan));
						info.getHometowns().add(item);
					} else {
						item.setTag(context.getString(R.string.item_contacts));
						info.getAboutContacts().add(item);
					}
				}
			} finally {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * 合并几个联系人的资料：以第一个为准，其他联系人的条目(不重复的)追加进来；结果没有 id，保存时新建
	 */
	public static ContactsInfo loadMergedContactsInfo(Context context, ArrayList rawContactIds) {
		ContactsInfo merged = null;
		for (int i = 0; i < rawContactIds.size(); i++) {
			ContactsInfo info = loadContactsInfo((String) rawContactIds.get(i), context);
			if (merged == null) {
				merged = info;
				continue;
			}
			if (TextUtils.isEmpty(merged.getNameItem().getData1()))
				merged.getNameItem().setData1(info.getNameItem().getData1());
			if (TextUtils.isEmpty(merged.getGenderItem().getData1()))
				merged.getGenderItem().setData1(info.getGenderItem().getData1());
			if (TextUtils.isEmpty(merged.getBirthdayItem().getData1()))
				merged.setBirthday(info.getBirthdayItem());
			if (merged.getPhotoItem().getPhoto() == null && info.getPhotoItem().getPhoto() != null)
				merged.getPhotoItem().setPhoto(info.getPhotoItem().getPhoto());
			mergeItems(merged.getPhones(), info.getPhones());
			mergeItems(merged.getEmails(), info.getEmails());
			mergeItems(merged.getInternetAccounts(), info.getInternetAccounts());
			mergeItems(merged.getAddresses(), info.getAddresses());
			mergeItems(merged.getNicknames(), info.getNicknames());
			mergeItems(merged.getHometowns(), info.getHometowns());
			mergeItems(merged.getDescriptions(), info.getDescriptions());
			mergeItems(merged.getWebsites(), info.getWebsites());
			mergeItems(merged.getAnniversaries(), info.getAnniversaries());
			mergeItems(merged.getAboutContacts(), info.getAboutContacts());
			mergeItems(merged.getOrganizations(), info.getOrganizations());
			Map groups = info.getGroups();
			for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (!merged.getGroups().containsKey(name))
					merged.getGroups().put(name, (ContactsItem) groups.get(name));
			}
		}
		if (merged == null)
			merged = new ContactsInfo();
		merged.setId(null);
		return merged;
	}

	private static void mergeItems(List target, List source) {
		for (int i = 0; i < source.size(); i++) {
			ContactsItem item = (ContactsItem) source.get(i);
			boolean found = false;
			for (int j = 0; j < target.size() && !found; j++) {
				found = TextUtils.equals(((ContactsItem) target.get(j)).getData1(), item.getData1());
			}
			if (!found)
				target.add(item);
		}
	}

	/**
	 * 重复联系人分组：类型 1 同名，2 同邮箱，3 同号码。键为相同的值，值为两个以上 ContactGroupInfo 的列表
	 * (accountName 姓名，accountType 与 displayName 为 raw_contact_id，groupId 为性别或商家 "1"，
	 * phones 为号码，members 为邮箱，相同的条目已标记)
	 */
	public static Map loadMergeCandidates(Context context, int mergeType) {
		Map infos = new LinkedHashMap();
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1 },
				Data.MIMETYPE + " IN (?,?,?,?,?)",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
						MIME_SEX, MIME_SHOP },
				Data.RAW_CONTACT_ID);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String rawId = cursor.getString(0);
					ContactGroupInfo info = (ContactGroupInfo) infos.get(rawId);
					if (info == null) {
						info = new ContactGroupInfo();
						info.setAccountName("");
						info.setAccountType(rawId);
						info.setDisplayName(rawId);
						infos.put(rawId, info);
					}
					String mimetype = cursor.getString(1);
					String data1 = cursor.getString(2) == null ? "" : cursor.getString(2);
					if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype))
						info.setAccountName(data1);
					else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype))
						info.getPhones().add(new ItemHigh(data1));
					else if (Email.CONTENT_ITEM_TYPE.equals(mimetype))
						info.getMembers().add(new ItemHigh(data1));
					else if (MIME_SEX.equals(mimetype) && !"1".equals(info.getGroupId()))
						info.setGroupId(data1);
					else if (MIME_SHOP.equals(mimetype))
						info.setGroupId("1");
				}
			} finally {
				cursor.close();
			}
		}
		Map groups = new LinkedHashMap();
		for (Iterator it = infos.values().iterator(); it.hasNext();) {
			ContactGroupInfo info = (ContactGroupInfo) it.next();
			List keys = new ArrayList();
			if (mergeType == 1) {
				if (!TextUtils.isEmpty(info.getAccountName()))
					keys.add(info.getAccountName());
			} else {
				List items = mergeType == 2 ? info.getMembers() : info.getPhones();
				for (int i = 0; i < items.size(); i++) {
					String value = ((ItemHigh) items.get(i)).getItem();
					if (!TextUtils.isEmpty(value))
						keys.add(mergeType == 3 ? normalizeNumber(value) : value);
				}
			}
			for (int i = 0; i < keys.size(); i++) {
				List members = (List) groups.get(keys.get(i));
				if (members == null) {
					members = new ArrayList();
					groups.put(keys.get(i), members);
				}
				if (!members.contains(info))
					members.add(info);
			}
		}
		for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List members = (List) entry.getValue();
			if (members.size() < 2) {
				it.remove();
				continue;
			}
			if (mergeType == 1)
				continue;
			for (int i = 0; i < members.size(); i++) {
				ContactGroupInfo info = (ContactGroupInfo) members.get(i);
				List items = mergeType == 2 ? info.getMembers() : info.getPhones();
				for (int j = 0; j < items.size(); j++) {
					ItemHigh item = (ItemHigh) items.get(j);
					String value = mergeType == 3 ? normalizeNumber(item.getItem()) : item.getItem();
					if (entry.getKey().equals(value) && !item.isHasHigh())
						item.markHigh();
				}
			}
		}
		return groups;
	}

	public static Map loadMergeGroups(Context context, int mergeType) {
		return loadMergeCandidates(context, mergeType);
	}

	/**
	 * 头像数据行(照片 id)的图片
	 */
	public static Bitmap loadContactPhoto(int photoId, Context context) {
		return decodePhoto(context, Data._ID + "=?", new String[] { String.valueOf(photoId) });
	}

	public static Bitmap loadThumbnail(int photoId, Context context) {
		return loadContactPhoto(photoId, context);
	}

	public static Bitmap getThumbnail(int photoId, Context context) {
		return loadContactPhoto(photoId, context);
	}

	public static Bitmap getContactPhoto(int photoId, Context context) {
		return loadContactPhoto(photoId, context);
	}

	/** 联系人(raw_contact_id)的头像 */
	public static Bitmap getContactPhoto(Context context, String rawContactId) {
		if (TextUtils.isEmpty(rawContactId))
			return null;
		return decodePhoto(context, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { rawContactId, Photo.CONTENT_ITEM_TYPE });
	}

	private static Bitmap decodePhoto(Context context, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Photo.PHOTO },
				selection, args, null);
		if (cursor == null)
			return null;
		try {
			if (cursor.moveToFirst()) {
				byte[] bytes = cursor.getBlob(0);
				if (bytes != null)
					return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/** 下载网络图片 */
	public static Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 收藏(星标)的联系人，按拼音排序
	 */
	public static List loadFavorites(Context context) {
		Set starred = new HashSet();
		Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID }, RawContacts.STARRED + "=? AND " + RawContacts.DELETED + "=?",
				new String[] { "1", "0" }, null);
		if (cursor != null) {
			while (cursor.moveToNext())
				starred.add(cursor.getString(0));
			cursor.close();
		}
		List favorites = new ArrayList();
		if (starred.isEmpty())
			return favorites;
		List details = queryContactDetails(context, starred);
		for (int i = 0; i < details.size(); i++) {
			ContactDetail detail = (ContactDetail) details.get(i);
			Favorite favorite = new Favorite();
			favorite.setRawContactsId(detail.getName());
			favorite.setContactsName(detail.getPhone());
			favorite.setContactsHeadImg("0".equals(detail.getStatus()) ? null : detail.getStatus());
			favorite.setContactsPhone(detail.getPhones());
			favorite.setSortKey(detail.getSortKey());
			favorite.setNamePinyin(detail.getSortKey());
			favorite.setSex(detail.getEmail());
			favorite.setContactType("1".equals(detail.getPinyin()) ? "1" : "0");
			favorites.add(favorite);
		}
		return mergeFavorites(favorites);
	}

	/** 去掉重复的收藏(同一 raw_contact_id)，按拼音排序 */
	public static List mergeFavorites(List favorites) {
		Map unique = new LinkedHashMap();
		for (int i = 0; i < favorites.size(); i++) {
			Favorite favorite = (Favorite) favorites.get(i);
			if (favorite.getNamePinyin() == null)
				favorite.setNamePinyin(getSortKey(favorite.getContactsName()));
			unique.put(favorite.getRawContactsId(), favorite);
		}
		List result = new ArrayList(unique.values());
		Collections.sort(result, new FavoriteNameComparator());
		return result;
	}

	/** 把还没有收藏的联系人加入收藏(星标)，已收藏时返回 false */
	public static boolean canAddFavorite(Context context, String rawContactId) {
		Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts.STARRED }, RawContacts._ID + "=?", new String[] { rawContactId }, null);
		boolean starred = false;
		if (cursor != null) {
			starred = cursor.moveToFirst() && cursor.getInt(0) == 1;
			cursor.close();
		}
		if (!starred)
			addStarred(context, rawContactId);
		return !starred;
	}

	/**
	 * 排序并建立字母索引：去掉旧的分类标签，按拼音排序，headers 为 true 时在每个字母前插入分类标签(ContactDetail(字母))，
	 * withPhoneOnly 为 true 时只保留有号码的联系人。index 为字母到列表位置的映射
	 */
	public static List sortContacts(List contacts, Map index, boolean headers, boolean withPhoneOnly) {
		List list = new ArrayList();
		for (int i = 0; i < contacts.size(); i++) {
			ContactDetail detail = (ContactDetail) contacts.get(i);
			if (detail.isCustom())
				continue;
			if (withPhoneOnly && !detail.hasPhones())
				continue;
			list.add(detail);
		}
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return compareKeys(((ContactDetail) a).getSortKey(), ((ContactDetail) b).getSortKey());
			}
		});
		if (index != null)
			index.clear();
		List result = new ArrayList();
		String last = null;
		for (int i = 0; i < list.size(); i++) {
			ContactDetail detail = (ContactDetail) list.get(i);
			String letter = indexLetter(detail.getSortKey());
			if (!letter.equals(last)) {
				if (index != null)
					// 带分类标签的是联系人页的列表，它的第 0 行是搜索框，所以列表位置要加 1
					index.put(letter, Integer.valueOf(result.size() + (headers ? 1 : 0)));
				if (headers)
					result.add(new ContactDetail(letter));
				last = letter;
			}
			result.add(detail);
		}
		return result;
	}

	/** 重新排序，保留原来是否有分类标签 */
	public static List sortContacts(List contacts, Map index) {
		boolean headers = false;
		for (int i = 0; i < contacts.size() && !headers; i++)
			headers = ((ContactDetail) contacts.get(i)).isCustom();
		return sortContacts(contacts, index, headers, false);
	}

	public static List indexContacts(List contacts, Map index, boolean headers, boolean withPhoneOnly) {
		return sortContacts(contacts, index, headers, withPhoneOnly);
	}

	/**
	 * SIM 卡联系人(ContactSnapshot：accountName 姓名，accountType 号码)按拼音就地排序，
	 * 每个字母的第一个联系人标记为分组首项，displayName 为该字母
	 */
	public static void sortContacts(List simContacts) {
		for (int i = 0; i < simContacts.size(); i++) {
			ContactSnapshot contact = (ContactSnapshot) simContacts.get(i);
			if (contact.getSortKey() == null)
				contact.setSortKey(getSortKey(contact.getAccountName()));
		}
		Collections.sort(simContacts, new ChineseNameComparator());
		String last = null;
		for (int i = 0; i < simContacts.size(); i++) {
			ContactSnapshot contact = (ContactSnapshot) simContacts.get(i);
			String letter = indexLetter(contact.getSortKey());
			if (!letter.equals(last)) {
				contact.markSynced();
				contact.setDisplayName(letter);
				last = letter;
			}
		}
	}

	/** SIM 卡联系人的字母索引：字母到第一个联系人位置 */
	public static Map groupContacts(List simContacts) {
		Map index = new HashMap();
		for (int i = 0; i < simContacts.size(); i++) {
			ContactSnapshot contact = (ContactSnapshot) simContacts.get(i);
			String key = contact.getSortKey() == null ? getSortKey(contact.getAccountName()) : contact.getSortKey();
			String letter = indexLetter(key);
			if (!index.containsKey(letter))
				index.put(letter, Integer.valueOf(i));
		}
		return index;
	}

	/**
	 * 生活百宝箱号码：读取 classpath 中的 lifenumber.txt。"[分组名]" 开始一个分组，其后每行一个 "名称:电话:图标文件名" 子项。
	 * 每个分组为一个 ContactPayload，data 为分组名，items 为子项字符串
	 */
	public static synchronized List getLifeNumberGroups() {
		if (lifeNumberGroups != null)
			return lifeNumberGroups;
		List groups = new ArrayList();
		InputStream in = ContactUtils.class.getClassLoader().getResourceAsStream("lifenumber.txt");
		if (in != null) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				ContactPayload group = null;
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#"))
						continue;
					if (line.startsWith("[") && line.endsWith("]")) {
						group = new ContactPayload();
						group.data = line.substring(1, line.length() - 1);
						groups.add(group);
					} else if (group != null) {
						group.items.add(line);
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		lifeNumberGroups = groups;
		return groups;
	}

	// ---------------------------------------------------------------- 联系人：写入

	/** 编辑页管理的数据类型，保存已有联系人时先删除再按编辑结果写入 */
	private static final String[] EDITED_MIMETYPES = { StructuredName.CONTENT_ITEM_TYPE, MIME_SEX, MIME_SHOP,
			Photo.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE,
			StructuredPostal.CONTENT_ITEM_TYPE, Nickname.CONTENT_ITEM_TYPE, MIME_HOMETOWN, Note.CONTENT_ITEM_TYPE,
			Website.CONTENT_ITEM_TYPE, Event.CONTENT_ITEM_TYPE, MIME_ABOUT, Organization.CONTENT_ITEM_TYPE,
			GroupMembership.CONTENT_ITEM_TYPE };

	/** 各标签数组中每一项对应的系统类型码，最后的 "自定义" 为 0(标签写入 data3) */
	private static final int[] PHONE_TYPES = { Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK,
			Phone.TYPE_FAX_HOME, Phone.TYPE_OTHER };
	private static final int[] EMAIL_TYPES = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE,
			Email.TYPE_OTHER };
	private static final int[] WEBSITE_TYPES = { Website.TYPE_HOMEPAGE, Website.TYPE_OTHER };
	private static final int[] IM_PROTOCOLS = { Im.PROTOCOL_QQ, Im.PROTOCOL_MSN, Im.PROTOCOL_YAHOO, Im.PROTOCOL_SKYPE,
			Im.PROTOCOL_GOOGLE_TALK, Im.PROTOCOL_AIM, Im.PROTOCOL_ICQ, Im.PROTOCOL_JABBER };
	private static final int[] ADDRESS_TYPES = { StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK,
			StructuredPostal.TYPE_OTHER };
	private static final int[] ORGANIZATION_TYPES = { Organization.TYPE_WORK, Organization.TYPE_OTHER };

	/** 标签在标签数组中的位置对应的类型码，没有对应时为 custom */
	private static int typeOf(Context context, int arrayId, int[] types, String label, int custom) {
		if (TextUtils.isEmpty(label))
			return types[0];
		String[] labels = context.getResources().getStringArray(arrayId);
		for (int i = 0; i < labels.length && i < types.length; i++) {
			if (labels[i].equals(label))
				return types[i];
		}
		return custom;
	}

	private static void addRow(List ops, String rawId, String mimetype, ContentValues values) {
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mimetype);
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(values).build());
	}

	private static void addTypedRows(Context context, List ops, String rawId, String mimetype, List items,
			int arrayId, int[] types) {
		for (int i = 0; i < items.size(); i++) {
			ContactsItem item = (ContactsItem) items.get(i);
			if (item.isDelete() || TextUtils.isEmpty(item.getData1()))
				continue;
			ContentValues values = new ContentValues();
			values.put(Data.DATA1, item.getData1());
			int type = typeOf(context, arrayId, types, item.getTag(), 0);
			values.put(Data.DATA2, type);
			if (type == 0)
				values.put(Data.DATA3, item.getTag());
			if (item.isPrimary())
				values.put(Data.IS_PRIMARY, 1);
			addRow(ops, rawId, mimetype, values);
		}
	}

	private static void addPlainRows(List ops, String rawId, String mimetype, List items) {
		for (int i = 0; i < items.size(); i++) {
			ContactsItem item = (ContactsItem) items.get(i);
			if (item.isDelete() || TextUtils.isEmpty(item.getData1()))
				continue;
			ContentValues values = new ContentValues();
			values.put(Data.DATA1, item.getData1());
			if (item.getData2() != null)
				values.put(Data.DATA2, item.getData2());
			if (item.getData3() != null)
				values.put(Data.DATA3, item.getData3());
			addRow(ops, rawId, mimetype, values);
		}
	}

	/**
	 * 把联系人资料写入系统联系人：没有 id 时新建，否则替换编辑页管理的数据行。返回 raw_contact_id，失败时为 null
	 */
	private static String writeContactsInfo(Context context, ContactsInfo info) {
		ContentResolver resolver = context.getContentResolver();
		String rawId = info.getId();
		ArrayList ops = new ArrayList();
		try {
			if (TextUtils.isEmpty(rawId)) {
				ContentValues values = new ContentValues();
				values.put(RawContacts.ACCOUNT_NAME, (String) null);
				values.put(RawContacts.ACCOUNT_TYPE, (String) null);
				Uri uri = resolver.insert(RawContacts.CONTENT_URI, values);
				if (uri == null)
					return null;
				rawId = String.valueOf(ContentUris.parseId(uri));
				info.setId(rawId);
			} else {
				StringBuilder in = new StringBuilder();
				String[] args = new String[EDITED_MIMETYPES.length + 1];
				args[0] = rawId;
				for (int i = 0; i < EDITED_MIMETYPES.length; i++) {
					in.append(i == 0 ? "?" : ",?");
					args[i + 1] = EDITED_MIMETYPES[i];
				}
				ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
						.withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " IN (" + in + ")", args)
						.build());
			}
			ContentValues raw = new ContentValues();
			String ringtone = info.getRingItem().getData1();
			raw.put(RawContacts.CUSTOM_RINGTONE, TextUtils.isEmpty(ringtone) ? null : ringtone);
			raw.put(RawContacts.STARRED, info.getStarred());
			resolver.update(RawContacts.CONTENT_URI, raw, RawContacts._ID + "=?", new String[] { rawId });

			ContentValues values = new ContentValues();
			values.put(StructuredName.DISPLAY_NAME, info.getNameItem().getData1());
			addRow(ops, rawId, StructuredName.CONTENT_ITEM_TYPE, values);
			String gender = info.getGenderItem().getData1();
			if (!TextUtils.isEmpty(gender) && !"shop".equals(gender)) {
				values = new ContentValues();
				values.put(Data.DATA1, gender);
				addRow(ops, rawId, MIME_SEX, values);
			}
			boolean shop = info.getAccountType() == 0 ? info.getContactType() == 1 : info.getAccountType() == 2;
			if (shop || "shop".equals(gender)) {
				values = new ContentValues();
				values.put(Data.DATA1, "1");
				addRow(ops, rawId, MIME_SHOP, values);
			}
			Bitmap photo = info.getPhotoItem().getPhoto();
			String chosen = info.getPhotoItem().getTag(); // 编辑页新选的头像(PNG 的 Base64)
			if (!TextUtils.isEmpty(chosen)) {
				byte[] png = android.util.Base64.decode(chosen, android.util.Base64.NO_WRAP);
				photo = BitmapFactory.decodeByteArray(png, 0, png.length);
			}
			if (photo != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				values = new ContentValues();
				values.put(Photo.PHOTO, out.toByteArray());
				addRow(ops, rawId, Photo.CONTENT_ITEM_TYPE, values);
			}
			ContactsItem birthday = info.getBirthdayItem();
			if (!TextUtils.isEmpty(birthday.getData1()) && !birthday.isDelete()) {
				values = new ContentValues();
				values.put(Event.START_DATE, birthday.getData1());
				values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
				if (!TextUtils.isEmpty(birthday.getData3()))
					values.put(Event.LABEL, birthday.getData3());
				addRow(ops, rawId, Event.CONTENT_ITEM_TYPE, values);
			}
			List anniversaries = info.getAnniversaries();
			for (int i = 0; i < anniversaries.size(); i++) {
				ContactsItem item = (ContactsItem) anniversaries.get(i);
				if (item.isDelete() || TextUtils.isEmpty(item.getData1()))
					continue;
				values = new ContentValues();
				values.put(Event.START_DATE, item.getData1());
				values.put(Event.TYPE, Event.TYPE_ANNIVERSARY);
				values.put(Event.LABEL, item.getData3());
				addRow(ops, rawId, Event.CONTENT_ITEM_TYPE, values);
			}
			addTypedRows(context, ops, rawId, Phone.CONTENT_ITEM_TYPE, info.getPhones(), R.array.phone_title_array,
					PHONE_TYPES);
			addTypedRows(context, ops, rawId, Email.CONTENT_ITEM_TYPE, info.getEmails(), R.array.email_title_array,
					EMAIL_TYPES);
			addTypedRows(context, ops, rawId, StructuredPostal.CONTENT_ITEM_TYPE, info.getAddresses(),
					R.array.address_title_array, ADDRESS_TYPES);
			addTypedRows(context, ops, rawId, Website.CONTENT_ITEM_TYPE, info.getWebsites(),
					R.array.website_title_array, WEBSITE_TYPES);
			List ims = info.getInternetAccounts();
			for (int i = 0; i < ims.size(); i++) {
				ContactsItem item = (ContactsItem) ims.get(i);
				if (item.isDelete() || TextUtils.isEmpty(item.getData1()))
					continue;
				values = new ContentValues();
				values.put(Im.DATA, item.getData1());
				int protocol = typeOf(context, R.array.internet_title_array, IM_PROTOCOLS, item.getTag(),
						Im.PROTOCOL_CUSTOM);
				values.put(Im.PROTOCOL, protocol);
				if (protocol == Im.PROTOCOL_CUSTOM)
					values.put(Im.CUSTOM_PROTOCOL, item.getTag());
				addRow(ops, rawId, Im.CONTENT_ITEM_TYPE, values);
			}
			List organizations = info.getOrganizations();
			for (int i = 0; i < organizations.size(); i++) {
				ContactsItem item = (ContactsItem) organizations.get(i);
				if (item.isDelete() || (TextUtils.isEmpty(item.getData1()) && TextUtils.isEmpty(item.getData4())))
					continue;
				values = new ContentValues();
				values.put(Organization.COMPANY, item.getData1());
				values.put(Organization.TITLE, item.getData4());
				int type = typeOf(context, R.array.organization_title_array, ORGANIZATION_TYPES, item.getTag(), 0);
				values.put(Organization.TYPE, type);
				if (type == 0)
					values.put(Organization.LABEL, item.getTag());
				addRow(ops, rawId, Organization.CONTENT_ITEM_TYPE, values);
			}
			addPlainRows(ops, rawId, Nickname.CONTENT_ITEM_TYPE, info.getNicknames());
			addPlainRows(ops, rawId, MIME_HOMETOWN, info.getHometowns());
			addPlainRows(ops, rawId, Note.CONTENT_ITEM_TYPE, info.getDescriptions());
			addPlainRows(ops, rawId, MIME_ABOUT, info.getAboutContacts());
			Map groups = info.getGroups();
			for (Iterator it = groups.values().iterator(); it.hasNext();) {
				ContactsItem item = (ContactsItem) it.next();
				if (item.isDelete() || TextUtils.isEmpty(item.getData1()))
					continue;
				values = new ContentValues();
				values.put(GroupMembership.GROUP_ROW_ID, item.getData1());
				addRow(ops, rawId, GroupMembership.CONTENT_ITEM_TYPE, values);
			}
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			GlobalProperties.contactsChanged = true;
			GlobalProperties.contactMap = null;
			return rawId;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存编辑页的联系人，完成后通知处理器(111)
	 */
	public static void saveContacts(ContactsInfo info, Context context, Handler handler) {
		writeContactsInfo(context, info);
		if (handler != null)
			handler.sendEmptyMessage(111);
	}

	/**
	 * 把备份中的联系人恢复为新联系人，返回新的 raw_contact_id，失败时为 "0"
	 */
	public static String restoreContact(ContactsInfo info, Context context, Handler handler) {
		info.setId(null);
		String rawId = writeContactsInfo(context, info);
		if (handler != null)
			handler.sendEmptyMessage(111);
		return rawId == null ? "0" : rawId;
	}

	/**
	 * 合并：删除被合并的联系人(合并结果随后作为新联系人保存)
	 */
	public static void mergeContacts(Context context, ArrayList rawContactIds) {
		for (int i = 0; i < rawContactIds.size(); i++)
			deleteRawContact(context, (String) rawContactIds.get(i));
	}

	/**
	 * SIM 卡联系人导入手机(accountName 姓名，accountType 号码)
	 */
	public static void saveContact(Context context, ContactSnapshot contact) {
		insertContact(context, contact.getAccountName(), contact.getAccountType());
	}

	/** 新建只有姓名和号码的联系人，返回是否成功 */
	private static boolean insertContact(Context context, String name, String number) {
		ArrayList ops = new ArrayList();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.ACCOUNT_TYPE, null).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		if (!TextUtils.isEmpty(number)) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			GlobalProperties.contactsChanged = true;
			GlobalProperties.contactMap = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把陌生号码存为联系人：新建或添加到已有联系人(两个参数中像号码的一个是号码，另一个是姓名)
	 */
	public static void addContact(Context context, String first, String second) {
		showNumberInfo(context, first, second);
	}

	/**
	 * 删除联系人：参数是 raw_contact_id，或号码，或姓名
	 */
	public static void deleteContact(Context context, String idNumberOrName) {
		if (TextUtils.isEmpty(idNumberOrName))
			return;
		String rawId = null;
		if (idNumberOrName.matches("[0-9]+")) {
			Cursor cursor = context.getContentResolver().query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID }, RawContacts._ID + "=?", new String[] { idNumberOrName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rawId = idNumberOrName;
				cursor.close();
			}
		}
		if (rawId == null)
			rawId = getContactIdByNumber(context, idNumberOrName);
		if (rawId == null) {
			Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
					Data.MIMETYPE + "=? AND " + Data.DATA1 + "=?",
					new String[] { StructuredName.CONTENT_ITEM_TYPE, idNumberOrName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rawId = cursor.getString(0);
				cursor.close();
			}
		}
		if (rawId != null)
			deleteRawContact(context, rawId);
	}

	public static void deleteRawContact(Context context, String rawContactId) {
		if (TextUtils.isEmpty(rawContactId))
			return;
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + "=?", new String[] { rawContactId });
		resolver.delete(RawContacts.CONTENT_URI, RawContacts._ID + "=?", new String[] { rawContactId });
		GlobalProperties.contactsChanged = true;
		GlobalProperties.contactMap = null;
	}

	/** 删除手机上的全部联系人 */
	public static void clearContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(Data.CONTENT_URI, null, null);
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		GlobalProperties.contactsChanged = true;
		GlobalProperties.contactMap = null;
	}

	/**
	 * 删除通话记录：records 为 ContactOrganization(name 为通话记录 id)。全部删除成功时为 true
	 */
	public static boolean deleteContacts(Context context, List records) {
		boolean ok = true;
		for (int i = 0; i < records.size(); i++) {
			String id = ((com.talbenia.contact.model.ContactOrganization) records.get(i)).getName();
			try {
				if (context.getContentResolver().delete(CALLS_URI, CallLog.Calls._ID + "=?",
						new String[] { id }) <= 0)
					ok = false;
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
		}
		GlobalProperties.callLogChanged = true;
		return ok;
	}

	public static boolean syncContacts(Context context, List records) {
		return deleteContacts(context, records);
	}

	/** 删除号码的全部通话记录 */
	public static void deleteContactByPhone(Context context, String number) {
		String[] numbers = numberVariants(number);
		context.getContentResolver().delete(CALLS_URI,
				CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=?",
				numbers);
		GlobalProperties.callLogChanged = true;
	}

	/**
	 * 把联系人资料文本(ContactsInfo.toString)放进短信编辑页，号码为空时由用户选择收件人
	 */
	public static void clearContactData(Context context, String number, String text) {
		sendMessage(context, number, text);
	}

	public static void addStarred(Context context, String rawContactId) {
		setStarred(context, rawContactId, 1);
	}

	public static void removeStarred(Context context, String rawContactId) {
		setStarred(context, rawContactId, 0);
	}

	private static void setStarred(Context context, String rawContactId, int starred) {
		ContentValues values = new ContentValues();
		values.put(RawContacts.STARRED, starred);
		context.getContentResolver().update(RawContacts.CONTENT_URI, values, RawContacts._ID + "=?",
				new String[] { rawContactId });
	}

	// ---------------------------------------------------------------- 分组

	/**
	 * 分组名到分组 id 的映射(去掉 excludeId 的分组)，items 不为 null 时同时填入 LabelNumberPair(名称, id)
	 */
	public static Map getGroupMap(Context context, int excludeId, List items) {
		Map map = new LinkedHashMap();
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + "=?", new String[] { "0" }, Groups._ID);
		if (cursor == null)
			return map;
		try {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String title = cursor.getString(1);
				if (TextUtils.isEmpty(title))
					continue;
				if (items != null)
					items.add(new LabelNumberPair(title, id));
				if (id != excludeId)
					map.put(title, Integer.valueOf(id));
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	public static Map loadGroupList(Context context, int excludeId, List items) {
		return getGroupMap(context, excludeId, items);
	}

	public static Map loadGroups(Context context, int excludeId, List items) {
		return getGroupMap(context, excludeId, items);
	}

	/**
	 * 分组的联系人(0 为全部)。同时按分组 id 填写 membersByGroup：LabelNumberPair(姓名, raw_contact_id)
	 */
	public static List getContactsByGroup(Context context, int groupId, Map membersByGroup) {
		Map members = new HashMap();
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data.RAW_CONTACT_ID, GroupMembership.GROUP_ROW_ID }, Data.MIMETYPE + "=?",
				new String[] { GroupMembership.CONTENT_ITEM_TYPE }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Integer gid = Integer.valueOf(cursor.getInt(1));
				Set set = (Set) members.get(gid);
				if (set == null) {
					set = new HashSet();
					members.put(gid, set);
				}
				set.add(cursor.getString(0));
			}
			cursor.close();
		}
		Set ids = null;
		if (groupId != 0) {
			ids = (Set) members.get(Integer.valueOf(groupId));
			if (ids == null)
				ids = new HashSet();
		}
		List contacts = sortContacts(queryContactDetails(context, ids), null, false, false);
		if (membersByGroup != null) {
			Map names = new HashMap();
			List all = groupId == 0 ? contacts : queryContactDetails(context, null);
			for (int i = 0; i < all.size(); i++) {
				ContactDetail detail = (ContactDetail) all.get(i);
				names.put(detail.getName(), detail.getPhone());
			}
			if (groupId == 0)
				membersByGroup.clear();
			for (Iterator it = members.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (groupId != 0 && !entry.getKey().equals(Integer.valueOf(groupId)))
					continue;
				List pairs = new ArrayList();
				for (Iterator ids2 = ((Set) entry.getValue()).iterator(); ids2.hasNext();) {
					String rawId = (String) ids2.next();
					if (names.containsKey(rawId))
						pairs.add(new LabelNumberPair((String) names.get(rawId), Integer.parseInt(rawId)));
				}
				membersByGroup.put(entry.getKey(), pairs);
			}
		}
		return contacts;
	}

	public static List getContactGroups(Context context, int groupId, Map membersByGroup) {
		return getContactsByGroup(context, groupId, membersByGroup);
	}

	public static List getGroupContacts(Context context, int groupId, Map membersByGroup) {
		return getContactsByGroup(context, groupId, membersByGroup);
	}

	public static List queryContactGroups(Context context, int groupId, Map membersByGroup) {
		return getContactsByGroup(context, groupId, membersByGroup);
	}

	public static List loadGroupContacts(Context context, int groupId, Map membersByGroup) {
		return getContactsByGroup(context, groupId, membersByGroup);
	}

	/** 新建分组，返回分组 id，失败时为 -1 */
	public static long createGroup(String name, Context context) {
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, name);
		values.put(Groups.GROUP_VISIBLE, 1);
		Uri uri = context.getContentResolver().insert(Groups.CONTENT_URI, values);
		return uri == null ? -1 : ContentUris.parseId(uri);
	}

	public static boolean groupExists(String name, Context context) {
		return getGroupId(name, context) != -1;
	}

	/** 分组名对应的 id，没有时为 -1 */
	public static long getGroupId(String name, Context context) {
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI, new String[] { Groups._ID },
				Groups.TITLE + "=? AND " + Groups.DELETED + "=?", new String[] { name, "0" }, null);
		long id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getLong(0);
			cursor.close();
		}
		return id;
	}

	/** 分组 id 对应的名称，没有时为 null */
	public static String getGroupName(Context context, String groupId) {
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI, new String[] { Groups.TITLE },
				Groups._ID + "=? AND " + Groups.DELETED + "=?", new String[] { groupId, "0" }, null);
		String name = null;
		if (cursor != null) {
			if (cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}
		return name;
	}

	public static void renameGroup(Context context, int groupId, String name) {
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, name);
		context.getContentResolver().update(Groups.CONTENT_URI, values, Groups._ID + "=?",
				new String[] { String.valueOf(groupId) });
	}

	/** 删除分组及其成员关系(联系人保留) */
	public static void deleteGroup(Context context, int groupId) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(Data.CONTENT_URI, Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
				new String[] { GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) });
		resolver.delete(Groups.CONTENT_URI, Groups._ID + "=?", new String[] { String.valueOf(groupId) });
	}

	/** 把联系人加入分组(已在组中的跳过) */
	public static void addContactsToGroup(Context context, String groupId, List contacts) {
		for (int i = 0; i < contacts.size(); i++)
			addToGroup(context, ((ContactDetail) contacts.get(i)).getName(), groupId);
	}

	private static boolean addToGroup(Context context, String rawId, String groupId) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data._ID },
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
				new String[] { rawId, GroupMembership.CONTENT_ITEM_TYPE, groupId }, null);
		boolean exists = false;
		if (cursor != null) {
			exists = cursor.moveToFirst();
			cursor.close();
		}
		if (exists)
			return false;
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		resolver.insert(Data.CONTENT_URI, values);
		return true;
	}

	private static void removeFromGroup(Context context, String rawId, int groupId) {
		context.getContentResolver().delete(Data.CONTENT_URI,
				Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
				new String[] { rawId, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) });
	}

	/** 选中的联系人(checked：位置到是否选中) */
	private static List checkedContacts(List contacts, Map checked) {
		List result = new ArrayList();
		for (int i = 0; i < contacts.size(); i++) {
			Object state = checked.get(Integer.valueOf(i));
			if (state != null && ((Boolean) state).booleanValue())
				result.add(contacts.get(i));
		}
		return result;
	}

	private static void sendProgress(Handler handler, int what, Object obj) {
		if (handler == null)
			return;
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 从分组中移除选中的联系人(完成 131)；在 "全部"(0) 中则删除联系人(完成 111，obj 为数量)
	 */
	public static void removeFromGroup(Context context, List contacts, Map checked, int groupId, Handler handler) {
		List selected = checkedContacts(contacts, checked);
		for (int i = 0; i < selected.size(); i++) {
			String rawId = ((ContactDetail) selected.get(i)).getName();
			if (groupId == 0)
				deleteRawContact(context, rawId);
			else
				removeFromGroup(context, rawId, groupId);
			sendProgress(handler, 110, Integer.valueOf(i + 1));
		}
		if (groupId == 0)
			sendProgress(handler, 111, Integer.valueOf(selected.size()));
		else
			sendProgress(handler, 131, null);
	}

	/**
	 * 把选中的联系人复制(operate 1)或移动(operate 2)到 targetGroupId，完成 130
	 */
	public static void copyOrMoveToGroup(Context context, List contacts, Map checked, int targetGroupId,
			int operate, int currentGroupId, Handler handler) {
		List selected = checkedContacts(contacts, checked);
		for (int i = 0; i < selected.size(); i++) {
			String rawId = ((ContactDetail) selected.get(i)).getName();
			addToGroup(context, rawId, String.valueOf(targetGroupId));
			if (operate == 2 && currentGroupId != 0 && currentGroupId != targetGroupId)
				removeFromGroup(context, rawId, currentGroupId);
			sendProgress(handler, 110, Integer.valueOf(i + 1));
		}
		sendProgress(handler, 130, null);
	}

	/**
	 * 从手机中删除选中的联系人(分组界面 "确定从手机中删除选择的联系人吗?")，进度 110，完成 111(obj 为数量)
	 */
	public static void sendContactCards(Context context, List contacts, Map checked, Handler handler) {
		List selected = checkedContacts(contacts, checked);
		for (int i = 0; i < selected.size(); i++) {
			deleteRawContact(context, ((ContactDetail) selected.get(i)).getName());
			sendProgress(handler, 110, Integer.valueOf(i + 1));
		}
		sendProgress(handler, 111, Integer.valueOf(selected.size()));
	}

	// ---------------------------------------------------------------- 黑名单

	/** 把号码(规范化)加入黑名单，name 为备注名 */
	public static void addToBlacklist(Context context, String name, String number) {
		new BlacklistDao(context).addNumber(normalizeNumber(number), name);
	}

	public static void addToBlacklist(Context context, String number) {
		addToBlacklist(context, number, number);
	}

	/** 把联系人的全部号码加入黑名单 */
	public static void addToBlacklist(Context context, List phones, String name) {
		BlacklistDao dao = new BlacklistDao(context);
		for (int i = 0; i < phones.size(); i++)
			dao.addNumber(normalizeNumber(((ContactsItem) phones.get(i)).getData1()), name);
	}

	public static void removeFromBlacklist(Context context, List phones) {
		BlacklistDao dao = new BlacklistDao(context);
		for (int i = 0; i < phones.size(); i++)
			dao.removeNumber(normalizeNumber(((ContactsItem) phones.get(i)).getData1()));
	}

	/** 联系人的号码中有一个在黑名单中即为 true */
	public static boolean isInBlacklist(Context context, List phones) {
		BlacklistDao dao = new BlacklistDao(context);
		for (int i = 0; i < phones.size(); i++) {
			if (dao.contains(normalizeNumber(((ContactsItem) phones.get(i)).getData1())))
				return true;
		}
		return false;
	}

	/** 黑名单选择页缓存的联系人列表 */
	public static List getCacheData(Context context) {
		return sortContacts(loadContacts(context), null, false, true);
	}

	// ---------------------------------------------------------------- 短信、通话

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开本应用的短信编辑页：收件人 number(可为空)，正文 body(可为空) */
	public static void sendMessage(Context context, String number, String body) {
		Intent intent = new Intent(context, com.galvovel.contacts.mms.ComposeMessageActivity.class);
		if (!TextUtils.isEmpty(number))
			intent.putExtra("address", number);
		if (!TextUtils.isEmpty(body))
			intent.putExtra("sms_body", body);
		start(context, intent);
	}

	public static void sendMessage(Context context, String number) {
		sendMessage(context, number, null);
	}

	public static void sendSms(Context context, String number) {
		sendMessage(context, number, null);
	}

	/**
	 * 在桌面添加名为联系人姓名的快捷方式，点击后给该联系人(第一个号码)发短信
	 */
	public static void sendSmsWithName(Context context, String rawContactId, String name) {
		List phones = getPhones(context, rawContactId);
		String number = phones.isEmpty() ? "" : ((ContactsItem) phones.get(0)).getData1();
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		installShortcut(context, name, intent);
	}

	/** 拨打电话 */
	public static void callNumber(Context context, String number) {
		if (TextUtils.isEmpty(number))
			return;
		GlobalProperties.lastNumber = number;
		start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}

	public static void callPhone(Context context, String number) {
		callNumber(context, number);
	}

	public static void dialNumber(Context context, String number) {
		callNumber(context, number);
	}

	public static void dial(Context context, String number) {
		callNumber(context, number);
	}

	/** 把号码放到系统拨号盘上(可编辑后再拨) */
	public static void handlePhoneNumber(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	// ---------------------------------------------------------------- 通话记录

	/** 号码在通话记录中可能的写法：原样、规范化、+86 前缀 */
	private static String[] numberVariants(String number) {
		String normalized = normalizeNumber(number);
		return new String[] { number == null ? "" : number, normalized, "+86" + normalized };
	}

	private static Cursor queryCalls(Context context, String number, String[] projection) {
		return context.getContentResolver().query(CALLS_URI, projection,
				CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=?",
				numberVariants(number), CallLog.Calls.DATE + " DESC");
	}

	/** 与号码的通话次数 */
	public static int getCallCount(Context context, String number) {
		Cursor cursor = queryCalls(context, number, new String[] { CallLog.Calls._ID });
		if (cursor == null)
			return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public static int getNumberCallCount(Context context, String number) {
		return getCallCount(context, number);
	}

	public static boolean hasCallLog(Context context, String number) {
		return getCallCount(context, number) > 0;
	}

	/** 与号码最近一次通话的类型(1 来电，2 去电，3 未接)，没有时为 0 */
	public static int getLastCallType(Context context, String number) {
		Cursor cursor = queryCalls(context, number, new String[] { CallLog.Calls.TYPE });
		if (cursor == null)
			return 0;
		int type = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return type;
	}

	/** 通话记录表(GlobalProperties.getCallRecords)中号码的键 */
	public static String getCallLogKey(String number) {
		return normalizeNumber(number);
	}

	/**
	 * 最近一次通话：0 号码，1 姓名，2 时间(毫秒)，3 类型，4 时长(秒，"0" 为未接通)
	 */
	public static ArrayList getCallInfoList(Context context) {
		ArrayList info = new ArrayList();
		Cursor cursor = context.getContentResolver().query(CALLS_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
						CallLog.Calls.TYPE, CallLog.Calls.DURATION },
				null, null, CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < 5; i++)
					info.add(cursor.getString(i) == null ? "" : cursor.getString(i));
			}
			cursor.close();
		}
		while (info.size() < 5)
			info.add("");
		return info;
	}

	/**
	 * 重新加载通话记录(GlobalProperties.loadCallLog)，返回按最近通话排列的号码键
	 */
	public static List loadCallLogs(Context context) {
		GlobalProperties app = (GlobalProperties) context.getApplicationContext();
		try {
			app.loadCallLog();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return app.getCallNumbers();
	}

	/** 有新的未接来电：通话记录需要重新加载 */
	public static void updateMissedCalls(Context context) {
		GlobalProperties.callLogChanged = true;
		GlobalProperties.needReloadCallLog = true;
	}

	/**
	 * 未接来电通知：点击打开拨号页，清除时通知 MissCallNotifyCleanReceiver
	 */
	public static void notifyMissedCall(Context context, String number, String name, int notificationId) {
		String who = TextUtils.isEmpty(name) ? number : name + " " + number;
		Intent open = new Intent(context, com.app.contacts.DialActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent clean = new Intent(context, MissCallNotifyCleanReceiver.class);
		Notification notification = newNotificationBuilder(context)
				.setSmallIcon(android.R.drawable.stat_notify_missed_call).setContentTitle("未接来电")
				.setContentText(who).setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notificationId, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, clean,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(MISS_CALL_TAG,
				notificationId, notification);
	}

	/** 清除全部未接来电通知，并停止十分钟一次的提醒 */
	public static void cancelMissCallNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		java.util.Collection ids = GlobalProperties.missedCallIds;
		for (Iterator it = ids.iterator(); it.hasNext();)
			manager.cancel(MISS_CALL_TAG, ((Integer) it.next()).intValue());
		ids.clear();
		GlobalProperties.missCallAlarmCount = 0;
		Intent intent = new Intent(context, MissCallAlarmReceiver.class);
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
	}

	private static Notification.Builder newNotificationBuilder(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new android.app.NotificationChannel("contacts", "通讯录",
					NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, "contacts");
		}
		return new Notification.Builder(context);
	}

	/**
	 * 提醒通知(生日、纪念日)：点击打开 intent，ring 为 true 时响铃
	 */
	public static void showNotification(int id, Context context, String title, String text, Intent intent,
			boolean ring) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder = newNotificationBuilder(context)
				.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (ring)
			builder.setDefaults(Notification.DEFAULT_SOUND);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	/** 通话中是否显示该号码的浮框：不在黑名单中的号码才显示 */
	public static boolean shouldShowInCall(Context context, String number) {
		return !TextUtils.isEmpty(number) && !new BlacklistDao(context).contains(normalizeNumber(number));
	}

	/** 与号码最近一次通话的时间文字，没有时为 "" */
	public static String getPhoneTimeText(Context context, String number) {
		Cursor cursor = queryCalls(context, number, new String[] { CallLog.Calls.DATE });
		String text = "";
		if (cursor != null) {
			if (cursor.moveToFirst())
				text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(cursor.getLong(0)));
			cursor.close();
		}
		return text;
	}

	/** 号码的浮框已打开：其未接来电记为已读 */
	public static void loadPhoneInfo(Context context, String number) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NEW, 0);
		String[] variants = numberVariants(number);
		try {
			context.getContentResolver().update(CALLS_URI, values,
					CallLog.Calls.TYPE + "=? AND (" + CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=? OR "
							+ CallLog.Calls.NUMBER + "=?)",
					new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), variants[0], variants[1], variants[2] });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 号码新建为联系人或添加到已有联系人(ContactEditClickListener)；两个参数中像号码的一个是号码
	 */
	public static void showNumberInfo(Context context, String first, String second) {
		String number = first;
		String name = second;
		if (!looksLikeNumber(first) && looksLikeNumber(second)) {
			number = second;
			name = first;
		}
		new AlertDialog.Builder(context).setTitle(TextUtils.isEmpty(name) ? number : name)
				.setItems(new String[] { "新建联系人", "添加到已有联系人" }, new ContactEditClickListener(context, name, number))
				.show();
	}

	private static boolean looksLikeNumber(String s) {
		return s != null && s.matches("[+0-9 ()\\-]+");
	}

	/**
	 * 拨号页号码记录的长按菜单：删除联系人、删除记录、查看资料、加入或移出黑名单
	 */
	public static void showContactMenu(Context context, List keys, Map records, int position, Handler handler) {
		if (position < 0 || position >= keys.size())
			return;
		String key = (String) keys.get(position);
		ContactSearchEntry entry = (ContactSearchEntry) records.get(key);
		if (entry == null)
			return;
		Map contacts = GlobalProperties.contactMap;
		sIsSearchMode = contacts == null || !contacts.containsKey(key);
		sIsSingleMode = new BlacklistDao(context).contains(normalizeNumber(entry.getSortName()));
		String[] items = { "删除联系人", "删除记录", "查看资料", sIsSingleMode ? "移出黑名单" : "加入黑名单" };
		new AlertDialog.Builder(context)
				.setTitle(TextUtils.isEmpty(entry.getPhone()) ? entry.getSortName() : entry.getPhone())
				.setItems(items, new ContactDialogClickListener(context, entry, key, handler, position)).show();
	}

	// ---------------------------------------------------------------- SIM 卡

	/** SIM 卡状态："良好" 为可用 */
	public static String getSimState(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (manager.getSimState()) {
			case TelephonyManager.SIM_STATE_READY:
				return "良好";
			case TelephonyManager.SIM_STATE_ABSENT:
				return "无SIM卡";
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				return "SIM卡已锁定";
			default:
				return "未知状态";
		}
	}

	/** SIM 卡联系人：ContactSnapshot(姓名, 号码)，排序键为拼音 */
	public static List readSimContacts(Context context) {
		List contacts = new ArrayList();
		Cursor cursor = context.getContentResolver().query(SIM_URI, new String[] { "name", "number", "_id" }, null,
				null, null);
		if (cursor == null)
			return contacts;
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0) == null ? "" : cursor.getString(0);
				ContactSnapshot contact = new ContactSnapshot(name, cursor.getString(1));
				contact.setSortKey(getSortKey(name));
				// version 是 SIMContactsActivity / T9Searcher 用来区分联系人的 id
				contact.setVersion(cursor.getInt(2));
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}

	public static List getSimContacts(Context context) {
		return readSimContacts(context);
	}

	/** 在 SIM 卡中新建联系人 */
	public static boolean addSimContact(Context context, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("tag", name);
		values.put("number", number);
		try {
			return context.getContentResolver().insert(SIM_URI, values) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean saveToSim(Context context, String name, String number) {
		return addSimContact(context, name, number);
	}

	/** 修改 SIM 卡联系人，返回修改的条数 */
	public static int updateSimContact(Context context, String oldName, String oldNumber, String name,
			String number) {
		ContentValues values = new ContentValues();
		values.put("tag", oldName);
		values.put("number", oldNumber);
		values.put("newTag", name);
		values.put("newNumber", number);
		try {
			return context.getContentResolver().update(SIM_URI, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 删除 SIM 卡联系人，返回删除的条数 */
	public static int deleteSimContact(Context context, String name, String number) {
		try {
			return context.getContentResolver().delete(SIM_URI, "tag=? AND number=?", new String[] { name, number });
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** SIM 卡联系人导入手机 */
	public static boolean importContact(Context context, String name, String number) {
		return insertContact(context, name, number);
	}

	// ---------------------------------------------------------------- 格式化、校验

	/** 规范化号码(去掉 +86、0086、IP 前缀和分隔符)，由 SmsUtil 完成 */
	public static String normalizeNumber(String number) {
		return SmsUtil.normalizeNumber(number);
	}

	/** 黑名单和收件人比较用的号码形式 */
	public static String formatNumber(String number) {
		return normalizeNumber(number);
	}

	public static String formatPhone(String number) {
		return normalizeNumber(number);
	}

	/** 联系人号码索引(GlobalProperties.contactMap)的键 */
	public static String getNameKey(String number) {
		return normalizeNumber(number);
	}

	/** 日期的保存形式 yyyy-MM-dd(month 从 1 开始) */
	public static String formatDate(int year, int month, int day) {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	/** 保存形式的日期(yyyy-MM-dd、--MM-dd 或毫秒数)显示为 "yyyy年M月d日" 或 "M月d日" */
	public static String formatDate(String date) {
		int[] parts = parseDate(date);
		if (parts == null)
			return date == null ? "" : date;
		return (parts[0] > 0 ? parts[0] + "年" : "") + parts[1] + "月" + parts[2] + "日";
	}

	/** 各种形式的日期转为保存形式 yyyy-MM-dd(没有年份时为 --MM-dd)，无法识别时原样返回 */
	public static String formatBirthday(String date) {
		int[] parts = parseDate(date);
		if (parts == null)
			return date;
		if (parts[0] <= 0)
			return String.format(Locale.CHINA, "--%02d-%02d", parts[1], parts[2]);
		return formatDate(parts[0], parts[1], parts[2]);
	}

	/** 日期是否就是今天(月、日相同)：生日、纪念日提醒用 */
	public static boolean isValidDate(String date) {
		int[] parts = parseDate(date);
		if (parts == null)
			return false;
		Calendar today = Calendar.getInstance();
		return parts[1] == today.get(Calendar.MONTH) + 1 && parts[2] == today.get(Calendar.DAY_OF_MONTH);
	}

	/** 解析为 {年(没有为 0), 月, 日}：yyyy-MM-dd、--MM-dd、yyyyMMdd、yyyy年M月d日、毫秒数 */
	private static int[] parseDate(String date) {
		if (TextUtils.isEmpty(date))
			return null;
		date = date.trim();
		try {
			if (date.matches("\\d{9,}")) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(Long.parseLong(date));
				return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
			}
			if (date.matches("\\d{8}"))
				return checkDate(new int[] { Integer.parseInt(date.substring(0, 4)),
						Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6, 8)) });
			String[] fields = date.replace("--", "0-").split("[^0-9]+");
			List numbers = new ArrayList();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].length() > 0)
					numbers.add(Integer.valueOf(fields[i]));
			}
			if (numbers.size() == 3)
				return checkDate(new int[] { ((Integer) numbers.get(0)).intValue(),
						((Integer) numbers.get(1)).intValue(), ((Integer) numbers.get(2)).intValue() });
			if (numbers.size() == 2)
				return checkDate(new int[] { 0, ((Integer) numbers.get(0)).intValue(),
						((Integer) numbers.get(1)).intValue() });
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	private static int[] checkDate(int[] parts) {
		return parts[1] >= 1 && parts[1] <= 12 && parts[2] >= 1 && parts[2] <= 31 ? parts : null;
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.trim().matches("[\\w.%+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
	}

	/** 备份搜索的关键字：去掉首尾空白和 SQL 通配符、引号 */
	public static String cleanKeyword(String keyword) {
		if (keyword == null)
			return "";
		return keyword.replaceAll("['\"%_\\\\]", "").trim();
	}

	public static String[] toStringArray(Object[] values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = String.valueOf(values[i]);
		return result;
	}

	// ---------------------------------------------------------------- 编辑页的条目

	/** 编辑页条目的键(phone、email…)依次排列的顺序 */
	private static final String[] ITEM_KEYS = { "phone", "email", "website", "internet", "address", "nickname",
			"birthday", "jiguan", "jinianri", "organization", "description", "about_contact", "group", "ring" };

	/** 条目输入框的提示 */
	public static String getItemHint(String key) {
		if ("phone".equals(key))
			return "请输入电话";
		if ("email".equals(key))
			return "请输入邮箱";
		if ("website".equals(key))
			return "请输入网址";
		if ("internet".equals(key))
			return "请输入账号";
		if ("address".equals(key))
			return "请输入地址";
		if ("nickname".equals(key))
			return "请输入昵称";
		if ("jiguan".equals(key))
			return "请输入籍贯";
		if ("organization".equals(key))
			return "请输入公司";
		if ("description".equals(key))
			return "请输入备注";
		if ("about_contact".equals(key))
			return "请选择联系人";
		return "";
	}

	private static String keyOf(android.view.View row) {
		android.view.View tag = row.findViewById(R.id.btn_item);
		if (tag == null || tag.getContentDescription() == null)
			return "";
		return tag.getContentDescription().toString();
	}

	/** 新条目的标签：该类标签数组中第一个还没用过的，固定标签的类为其名称 */
	public static String getItemTitle(String key, LinearLayout container) {
		Context context = container.getContext();
		int arrayId = 0;
		if ("phone".equals(key))
			arrayId = R.array.phone_title_array;
		else if ("email".equals(key))
			arrayId = R.array.email_title_array;
		else if ("website".equals(key))
			arrayId = R.array.website_title_array;
		else if ("internet".equals(key))
			arrayId = R.array.internet_title_array;
		else if ("address".equals(key))
			arrayId = R.array.address_title_array;
		else if ("jinianri".equals(key))
			arrayId = R.array.special_title_array;
		else if ("organization".equals(key))
			arrayId = R.array.organization_title_array;
		if (arrayId == 0) {
			int[] names = { R.string.nickname, R.string.birthday, R.string.jiguan, R.string.description,
					R.string.item_contacts, R.string.group, R.string.ring };
			String[] keys = { "nickname", "birthday", "jiguan", "description", "about_contact", "group", "ring" };
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].equals(key))
					return context.getString(names[i]);
			}
			return "";
		}
		String[] titles = context.getResources().getStringArray(arrayId);
		Set used = new HashSet();
		for (int i = 0; i < container.getChildCount(); i++) {
			android.view.View row = container.getChildAt(i);
			if (key.equals(keyOf(row)))
				used.add(String.valueOf(((Button) row.findViewById(R.id.btn_item)).getText()));
		}
		// 最后一项 "自定义" 不自动选用
		for (int i = 0; i < titles.length - 1; i++) {
			if (!used.contains(titles[i]))
				return titles[i];
		}
		return titles[0];
	}

	/** 新条目插入的位置：同类条目之后、排在后面的类之前 */
	public static int getInsertIndex(LinearLayout container, String key) {
		int order = indexOfKey(key);
		for (int i = 0; i < container.getChildCount(); i++) {
			int rowOrder = indexOfKey(keyOf(container.getChildAt(i)));
			if (rowOrder > order)
				return i;
		}
		return container.getChildCount();
	}

	private static int indexOfKey(String key) {
		for (int i = 0; i < ITEM_KEYS.length; i++) {
			if (ITEM_KEYS[i].equals(key))
				return i;
		}
		return ITEM_KEYS.length;
	}

	/** 可添加的条目名称：只能有一个的条目(生日、籍贯、分组、铃声)已存在时去掉 */
	public static String[] filterItemNames(LinearLayout container, String[] names) {
		Context context = container.getContext();
		Set present = new HashSet();
		for (int i = 0; i < container.getChildCount(); i++)
			present.add(keyOf(container.getChildAt(i)));
		String[] singles = { "birthday", "jiguan", "group", "ring" };
		int[] titles = { R.string.birthday, R.string.jiguan, R.string.group, R.string.ring };
		List result = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			boolean skip = false;
			for (int j = 0; j < singles.length && !skip; j++)
				skip = present.contains(singles[j]) && context.getString(titles[j]).equals(names[i]);
			if (!skip)
				result.add(names[i]);
		}
		return (String[]) result.toArray(new String[result.size()]);
	}

	/** 改为商家时会丢失的个人条目(生日、籍贯、公司)存在时为 true，需要先确认 */
	public static boolean canConvertToShop(LinearLayout container) {
		for (int i = 0; i < container.getChildCount(); i++) {
			android.view.View row = container.getChildAt(i);
			String key = keyOf(row);
			if ("birthday".equals(key) || "jiguan".equals(key) || "organization".equals(key)) {
				EditText value = (EditText) row.findViewById(R.id.et_item_value);
				android.view.View button = row.findViewById(R.id.btn_item_value);
				if ((value != null && !TextUtils.isEmpty(value.getText())) || "birthday".equals(key)
						|| (button instanceof Button && !TextUtils.isEmpty(((Button) button).getText())))
					return true;
			}
		}
		return false;
	}

	/** 相关联系人条目中已选的联系人 id */
	public static ArrayList collectRelatedIds(LinearLayout container) {
		ArrayList ids = new ArrayList();
		for (int i = 0; i < container.getChildCount(); i++) {
			android.view.View row = container.getChildAt(i);
			if (!"about_contact".equals(keyOf(row)))
				continue;
			android.view.View value = row.findViewById(R.id.et_item_value);
			if (value != null && !TextUtils.isEmpty(value.getContentDescription()))
				ids.add(value.getContentDescription().toString());
		}
		return ids;
	}

	public static ArrayList collectIds(LinearLayout container) {
		return collectRelatedIds(container);
	}

	public static List getRelatedContactIds(LinearLayout container) {
		return collectRelatedIds(container);
	}

	// ---------------------------------------------------------------- 其他

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getStatusBarHeight(Activity activity) {
		if (activity == null)
			return 0;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/** SIM 联系人详情的"发短信"图标：把号码带到短信编辑页 */
	public static void copyText(Context context, String text) {
		sendMessage(context, text, null);
	}

	/** 用其他应用分享文本(标题为 subject) */
	public static void shareText(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(intent, "分享"));
	}

	/** 桌面是否已有该名称的快捷方式 */
	public static boolean hasShortcut(Context context, String name) {
		try {
			Cursor cursor = context.getContentResolver().query(
					Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
					new String[] { "title" }, "title=?", new String[] { name }, null);
			if (cursor == null)
				return false;
			boolean found = cursor.getCount() > 0;
			cursor.close();
			return found;
		} catch (Exception e) {
			return false;
		}
	}

	private static Intent shortcutIntent(Context context, String action, String name, Intent target) {
		Intent shortcut = new Intent(action);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		return shortcut;
	}

	private static void installShortcut(Context context, String name, Intent target) {
		context.sendBroadcast(shortcutIntent(context, "com.android.launcher.action.INSTALL_SHORTCUT", name, target));
	}

	/**
	 * 桌面快捷方式：名称为 name，打开 intent(附带 type 和 name)
	 */
	public static void addShortcut(Context context, String type, Intent intent, String name) {
		intent.putExtra("shortcut", type);
		intent.putExtra("name", name);
		// DialActivity 凭 contact_shortcut_info 和 uid(同名联系人的 raw_contact_id)打开联系人详情
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Data.MIMETYPE + "=? AND " + Data.DATA1 + "=?", new String[] { StructuredName.CONTENT_ITEM_TYPE, name }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				intent.putExtra("contact_shortcut_info", "contact_shortcut_info");
				intent.putExtra("uid", cursor.getString(0));
			}
			cursor.close();
		}
		installShortcut(context, name, intent);
	}

	public static void removeShortcut(Context context, String name) {
		Intent target = new Intent("com.talbenia.dialActivity", null);
		context.sendBroadcast(
				shortcutIntent(context, "com.android.launcher.action.UNINSTALL_SHORTCUT", name, target));
	}

	public static String newPhotoFileName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}

	public static String newImageFileName() {
		return newPhotoFileName();
	}

	/** 从相册选取并裁剪头像 */
	public static Intent createPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		putCropExtras(intent);
		return intent;
	}

	/** 拍照，照片写入 file */
	public static Intent createCameraIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** 裁剪照片为头像 */
	public static Intent createCropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent);
		return intent;
	}

	private static void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("return-data", true);
	}

	private static Context appOf(Context context) {
		Context app = context.getApplicationContext();
		return app == null ? context : app;
	}
}
