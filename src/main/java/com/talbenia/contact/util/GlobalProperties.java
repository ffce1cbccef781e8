/*
 * Application object that holds process-wide state, with public static flags and caches that are
 * read and replaced through plain setters. onCreate runs the start-up sequence: it drops a skin
 * whose version no longer matches, publishes the instance, starts activity tracking, then runs the
 * call log, settings, SMS, telephony, crash handler and upload alarm setup. loadCallLog reads the
 * system call log newest first and groups it by normalised number into callRecords, with
 * callNumbers keeping the order. Before that, it loads contactMap if it is still null and prepares
 * a PhoneLocator for numbers that have no name.
 */
package com.talbenia.contact.util;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talbenia.contact.crash.CrashHandler;
import com.talbenia.contact.mms.data.RecipientIdCache;
import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactOrganization;
import com.talbenia.contact.model.ContactSearchEntry;
import com.galvovel.contacts.mms.transcation.R_SmsReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The static fields belong to the class, not to an instance, so they exist before onCreate runs
 * and keep their values for the whole process. Instance fields such as callRecords are reached
 * through getInstance.
 */
public class GlobalProperties extends Application {
    /**
     * 是否初始化
     */
    public static boolean initialized = false;
    /**
     * 挂起意图
     */
    public static Intent pendingIntent = null;
    /**
     * 皮肤资源标识
     */
    public static String skinSource = "com.talbenia.skin.source";
    /**
     * 联系人Map
     */
    public static Map contactMap = null;

    /**
     * 通话记录有变化(CallLogObserver)，拨号界面只重新加载通话记录
     */
    public static boolean callLogChanged = false;
    /**
     * 通话记录需要重新加载，加载完成后清除(isDirty/setDirty)
     */
    public static boolean needReloadCallLog = false;
    /**
     * 联系人有变化，拨号界面重建T9索引
     */
    public static boolean contactsChanged = false;
    /**
     * 联系人有变化，联系人列表重新加载
     */
    public static boolean contactListDirty = false;
    /**
     * 短信收件人缓存需要重建
     */
    public static boolean contactsDirty = false;
    /**
     * 号码索引的联系人(contactMap)已加载
     */
    public static boolean contactsReady = false;
    /**
     * 会话列表缓存已过期
     */
    public static boolean conversationsChanged = false;
    /**
     * 系统设置有变化(SystemSettingObserver)
     */
    public static boolean dataChanged = false;
    public static boolean favoritesNeedRefresh = false;
    /**
     * 联系人缓存需要用 setCacheData 重新填充
     */
    public static boolean refreshNeeded = false;
    public static boolean recipientsChanged = false;
    /**
     * 来电或去电的号码
     */
    public static String phoneNumber;
    /**
     * 最近一次收到的电话广播动作
     */
    public static String lastPhoneAction;
    /**
     * 去电号码
     */
    public static String outgoingNumber;
    /**
     * 从号码信息对话框打开编辑联系人时的 come_from 值
     */
    public static String comeFromTag = "number_info";
    /**
     * 正在编辑的短信的收件人
     */
    public static String currentRecipient;
    /**
     * 来电时显示的号码信息
     */
    public static ArrayList<String> callInfo;
    /**
     * 未接来电提醒的次数
     */
    public static int missCallAlarmCount = 0;
    /**
     * 启动CoreService的意图
     */
    public static Intent coreServiceIntent;
    /**
     * 会话列表缓存
     */
    public static List cachedConversations;
    /**
     * 短信收件人用的号码索引:name 为姓名，address 为 raw_contact_id
     */
    public static Map contactsByNumber;
    /**
     * 已提醒过的未接来电通知 id
     */
    public static List missedCallIds = new ArrayList();
    /**
     * 联系人列表缓存
     */
    public static List cachedContacts = new ArrayList();
    private static boolean phoneEventReceived = false;

    /**
     * 是否跟踪
     */
    public static boolean tracking = false;
    /**
     * 是否已加载信息
     */
    public static boolean loaded = false;
    /**
     * 是否已加载皮肤
     */
    private static boolean skinLoaded = false;
    /**
     * 是否检查过皮肤
     */
    private static boolean skinChecked = false;
    /**
     * 是否含有皮肤
     */
    public static boolean hasSkin = false;
    /**
     * 拨号模式
     */
    private static boolean callMode = false;
    /**
     * 拨号器是否激活
     */
    private static boolean dialerActive = false;
    /**
     * 拨号器活动名
     */
    private static String dialerActivityName = "TwelveKeyDialer";
    /**
     * 通话记录列表活动名
     */
    public static String callLogActivityName = "CallLogListActivity";

    /**
     * 待处理列表
     */
    public static List pendingList = new ArrayList();

    /**
     * 重试次数
     */
    public static int retryCount = 0;

    public static String currentSkin = null;
    /**
     * 上次拨号的号码
     */
    public static String lastNumber;
    /**
     * 通话记录列表
     */
    public static List contactList;
    //通话记录是否就绪
    public static boolean callLogReady;
    /**
     * 通话记录是否正在加载
     */
    private static boolean callLogLoading = false;

    /**
     * 联系人Map缓存
     */
    private static Map cachedMap = null;

    private static GlobalProperties instance = null;
    /**
     * 电话管理器
     */
    private TelephonyManager telephonyManager;
    /**
     * 默认城市名称:上海
     */
    private String defaultCity = "上海";

    /**
     * 城市
     */
    public static String cityName;

    private boolean flag = false;

    /**
     * 是否需要同步
     */
    private boolean needsSync = false;

    /**
     * 是否首次启动
     */
    private boolean firstLaunch = true;

    private Map skinMap = null;
    public Thread worker = null;
    /**
     * 加载联系人列表的线程
     */
    public Thread contactsLoadThread = null;
    /**
     * 浮动窗口(View)及需要在锁屏时关闭的 Activity
     */
    public List floatingWindows = new ArrayList();
    private boolean groupEditing = false;
    private boolean busy = false;
    private boolean clearSelection = false;
    private int screenWidth = 0;
    private Activity currentActivity = null;

    public List recentList = new ArrayList();

    /**
     * 呼叫号码队列
     */
    public List callNumbersQueue = new LinkedList();

    /**
     * 临时Map
     */
    private Map tempMap = null;

    /**
     * 是否自动更新
     */
    private boolean autoUpdate = true;

    public static boolean isDirty() {
        return needReloadCallLog;
    }

    public static void setDirty(boolean dirty) {
        needReloadCallLog = dirty;
    }

    public static boolean isDataChanged() {
        return dataChanged;
    }

    public static void setDataChanged(boolean changed) {
        dataChanged = changed;
    }

    public static void setPhoneEventReceived(boolean received) {
        phoneEventReceived = received;
    }

    public static void setCallLogs(List callLogs) {
        contactList = callLogs;
    }

    /**
     * The list reference itself is replaced, not its contents, so a caller holding the old
     * cachedContacts list keeps seeing the old data.
     */
    public static void setCacheData(List contacts) {
        cachedContacts = contacts;
    }

    public static void setContactsByNumber(Map map) {
        contactsByNumber = map;
    }

    /**
     * Setting a non-null map here makes the next loadCallLog use it instead of calling
     * ContactUtils.loadContactMap.
     */
    public static void setContactMap(Map map) {
        contactMap = map;
    }

    public static boolean isDialerActive() {
        return dialerActive;
    }

    public static void setDialerActive(boolean dialerActive) {
        GlobalProperties.dialerActive = dialerActive;
    }

    /**
     * Each loadCallLog run rebuilds both of these. callNumbers lists each normalised number once,
     * in order of its most recent call, and callRecords maps the same numbers to their grouped
     * ContactSearchEntry.
     */
    private List callNumbers = null;
    private Map callRecords = null;
    private int callCount = 0;


    public final int getCallCount() {
        return callCount;

    }

    public final void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public final Map getCallRecords() {
        return callRecords;
    }

    /**
     * After this, getCallRecords returns null until the next loadCallLog, while getCallNumbers
     * still returns the list from the last run.
     */
    public final void clearCallRecords() {
        callRecords = null;
    }

    public final boolean isFirstLaunch() {
        return firstLaunch;
    }

    public final void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public final void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    /**
     * 加载通话记录数据,数据格式为:通话记录Map->key:号码
     */
    public final void loadCallLog() throws IOException {
        // Stays true while the call log is being rebuilt and is set back to false once the
        // loop ends, normally or by an exception.
        callLogLoading = true;
        //地址查询对象
        PhoneLocator locator = new PhoneLocator(this);
        //判断是否需要复制最新数据库
        if (!PhoneLocator.isDatabaseCurrent()) {
            // The database copy is refreshed only when PhoneLocator.isDatabaseCurrent() reports
            // false. It happens before the loop, so every lookup in this run uses the same copy.
            locator.copyDatabase();
        }

        // The map is loaded only once and then kept. Later runs reuse it, so contact edits are
        // reflected here only after contactMap is replaced or set back to null.
        if (contactMap == null) {
            contactMap = ContactUtils.loadContactMap(this);
        }
        // The flag is raised right after the contact map step and before any call log row is read,
        // so it can be true while callRecords is still being filled.
        contactsReady = true;

        //号码列表
        callNumbers = new ArrayList();
        //呼叫Map
        callRecords = new HashMap();
        //系统通话记录内容解析器
        final ContentResolver cr = getContentResolver();
        //开始查询
        Cursor cur = cr.query(Uri.parse("content://call_log/calls"), null, null, null, " date desc ");
        //遍历通话记录
        try {
        // Rows arrive newest first because of the date desc order. The first row seen for a number
        // creates its entry and fixes its date and type, and later rows only add to it. Example:
        // three calls from one number at 300, 200 and 100 ms give one entry with date "300", count
        // 3, and members in that same order.
        while (cur.moveToNext()) {
            //获取ID标识
            String id = cur.getString(cur.getColumnIndex(CallLog.Calls._ID));
            //获取呼叫类型
            String type = cur.getString(cur.getColumnIndex(CallLog.Calls.TYPE));
            //获取号码
            String number = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
            //获取呼叫日期
            long callDate = cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE));
            //获取呼叫时长
            String callDuration = cur.getString(cur.getColumnIndex(CallLog.Calls.DURATION));
            //获取联系人名称
            String name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
            //规范化号码
            String normalizedNumber = ContactUtils.normalizeNumber(number);

            String dateString = callDate + "";
            //如果已经存在相应的呼叫,则累加呼叫次数,将呼叫详细记录压入数组
            if (callRecords.containsKey(normalizedNumber)) {
                // Grouping is by normalised number, so raw numbers that normalise to the same
                // string share one entry. Each member still keeps its own raw number in title.
                ContactSearchEntry csg = (ContactSearchEntry) callRecords.get(normalizedNumber);
                //累加呼叫数目
                int count = csg.getCount();
                count++;
                // The entry's name comes from its newest call. An older call's cached name fills
                // it only when that name is empty, and the contacts map is not consulted on this
                // path.
                if (TextUtils.isEmpty(csg.getPhone()))
                    csg.setPhone(name);
                csg.setCount(count);
                List list = csg.getMembers();

                final ContactOrganization org = new ContactOrganization();
                org.setOffice(dateString);//呼叫日期
                org.setDepartment(callDuration);//呼叫时长
                org.setCompany(type);//呼叫类型
                org.setTitle(number);//完整号码
                org.setName(id);//唯一标识
                list.add(org);
                csg.setMembers(list);
            }
            //如果是新记录,则创建新呼叫记录,并新增到列表中
            else {
                final List members = new ArrayList();
                final ContactSearchEntry csg = new ContactSearchEntry();
                // A name found in contactMap under the same normalised number takes precedence
                // over the name cached in the call log row.
                ContactBundle bundle = (ContactBundle) contactMap.get(normalizedNumber);
                if (bundle != null)
                    name = bundle.getName();
                if (TextUtils.isEmpty(name)) {
                    // The location lookup runs only for numbers with no name that start with 0,
                    // 13, 14 or 15, or that start with 18 and are at least 7 characters long. The
                    // length test binds to the 18 case alone, so a 5-character number starting
                    // with 13 is looked up but one starting with 18 is not.
                    if (normalizedNumber.startsWith("0") ||
                            normalizedNumber.startsWith("13") ||
                            normalizedNumber.startsWith("14") ||
                            normalizedNumber.startsWith("15") ||
                            (normalizedNumber.startsWith("18") && normalizedNumber.length() >= 7)) {
                        //地址
                        csg.setEmail(locator.lookup(normalizedNumber));
                    }
                }
                //姓名
                csg.setPhone(name);
                // sortName, pinyin and firstLetter hold the raw number, date and type of the
                // newest call. They are never updated by older rows.
                csg.setSortName(number);
                //日期
                csg.setPinyin(dateString);
                //类型
                csg.setFirstLetter(type);
                //呼叫次数=1
                csg.setCount(1);
                csg.setSelected(false);
                final ContactOrganization org = new ContactOrganization();
                org.setOffice(dateString);
                org.setDepartment(callDuration);//呼叫时长
                org.setCompany(type);
                org.setTitle(number);//电话号码
                org.setName(id);//id
                members.add(org);
                csg.setMembers(members);
                // The number goes into callRecords and callNumbers in the same step, so after a
                // run both hold exactly the same numbers.
                callRecords.put(normalizedNumber, csg);
                callNumbers.add(normalizedNumber);
            }
        }
        } finally {
            //完成游标操作
            cur.close();
            callLogLoading = false;
        }
    }

    public final List getCallNumbers() {
        // This is null before the first loadCallLog call.
        return callNumbers;
    }

    public final void setGroupEditing(boolean groupEditing) {
        this.groupEditing = groupEditing;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public final void setClearSelection(boolean clearSelection) {
        this.clearSelection = clearSelection;
    }

    public final boolean isClearSelection() {
        return clearSelection;
    }

    public final void setContactsChanged(boolean changed) {
        // This instance method writes the static contactsChanged flag, so calling it through any
        // instance changes the value that every reader sees.
        contactsChanged = changed;
    }

    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 当前显示在前台的 Activity
     */
    public final Activity getCurrentActivity() {
        // This is null before the first activity resumes and again after the stored activity is
        // destroyed.
        return currentActivity;
    }

    /**
     * 应用启动时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //获取皮肤名称
        String name = ContactUtils.getPreference(getApplicationContext(), "skin_name", "theme", "");
        //检查与关联应用版本号,如果不同清除皮肤设置
        if (!"".equals(name)) {
            // A stored skin is kept only when the version reported for it equals this app's
            // version name exactly. An empty skin name skips the check.
            String version = ContactUtils.getSkinVersion(getApplicationContext(), name);
            //获取当前版本号
            String cr = SystemInfoUtil.getVersionName(getApplicationContext());
            if (!cr.equals(version))
                ContactUtils.setPreference(getApplicationContext(), "skin_name", "", "theme");
        }
        // instance is assigned only after the skin check, so getInstance returns null while that
        // check runs.
        instance = this;
        RecipientIdCache.init(this);
        // Application.onCreate runs before any activity is created, so registering here lets the
        // tracker see the first activity's resume.
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        //更新通话记录版本号
        ContactUtils.initCallLog(this);
        //初始化系统设置
        ContactUtils.initSystemSettings(this);

        //注册短信广播接收者
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The largest int priority places this receiver ahead of lower-priority receivers of the
        // ordered SMS_RECEIVED broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver is registered on the application object and no unregister call follows
        // here, so it stays active for the life of the process.
        registerReceiver(new R_SmsReceiver(), filter);

        //初始化电话管理器
        ContactUtils t = new ContactUtils();
        t.initTelephony(this);

        //初始化未捕获异常处理器
        CrashHandler handler = CrashHandler.getInstance();
        handler.install(getApplicationContext());

        //提交用户日志操作闹钟
        AlarmScheduler.scheduleUpdateAlarm(this.getApplicationContext());
    }

    //单例工厂方法
    public static synchronized GlobalProperties getInstance() {
        // Returns the object stored by onCreate, or null if the application has not been created
        // yet.
        return instance;
    }

    /**
     * 获取电话管理器(即时加载)
     * 返回电话管理器
     */
    public final TelephonyManager getTelephonyManager() {
        // The manager is fetched from the system on the first call and the cached field is
        // returned after that.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * 记录前台的 Activity(getCurrentActivity)
     */
    private final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        /**
         * Only the activity currently stored is cleared. Example: A resumes, then B resumes, so
         * currentActivity is B; destroying A afterwards still leaves B.
         */
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
