/*
 * Keeps per-day counts of user operations in the operalog table (date, code, times) and error
 * records in error_log, both through LogDatabaseHelper, and sends them to a remote statistics
 * service. recordOperation inserts or increments the row for today and a code. syncUserBehaviour
 * registers the device through the Hessian StatisticsService, then uploads operation rows and
 * prunes old ones. uploadErrorLogs posts stored errors and deletes each one once posted. submitLog
 * hands queued UserLogEnum values to OperationLogThread one at a time. Every database method
 * retries while the database reports a lock.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.talbenia.backstage.statistics.bean.PhoneInfo;
import com.talbenia.backstage.statistics.bean.UserBehaviour;
import com.talbenia.backstage.statistics.service.StatisticsService;
import com.talbenia.contact.crash.CrashHandler;
import com.talbenia.contact.model.ContactTimestampedName;
import com.talbenia.contact.model.RawContactRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:日志记录及上传管理
 */
public final class UserLog {
	private static boolean running = false;
	/**
	 * FIFO queue of UserLogEnum values not yet given to a thread, shared by every caller of
	 * submitLog.
	 */
	private static List pendingLogs = new ArrayList();
	/**
	 * The most recently started thread. A new one starts only when this is null or no longer
	 * alive, so submitLog runs at most one at a time.
	 */
	private static OperationLogThread logThread;

	/**
	 * 提交一条日志。logEnum：日志类型。
	 */
	public static void submitLog(Context context, UserLogEnum logEnum) {
		try {
			pendingLogs.add(logEnum);
			// 依次启动上传线程，前一个线程结束后才启动下一个
			while (pendingLogs.size() > 0) {
				if (logThread == null || !logThread.isAlive()) {
					logEnum = (UserLogEnum) pendingLogs.get(0);
					logThread = new OperationLogThread(logEnum, context);
					logThread.start();
					pendingLogs.remove(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param currentContext
	 * @return	当前是否已被注册，如果没有被注册，调用此方法会注册
	 */
	public static boolean registerPhoneInfo(Context currentContext) {
		// Any stored encryImei other than "0" counts as already registered, so no network call is
		// made.
		if (!ContactUtils.getPreference(currentContext, "encryImei", "useroperalog", "0")
				.equals("0")) {
			
			return true;
		}
		
		String resolution = SystemInfoUtil
				.getScreenResolution(currentContext);
		// Without a screen resolution nothing is sent and false is returned, so the next sync
		// tries again.
		if (resolution == null) {
			return false;
		}
		else
		{
		String imei = SystemInfoUtil.getImei(currentContext);
		String osVersion = Build.VERSION.RELEASE;
		String softwareVersion = SystemInfoUtil
				.getVersionName(currentContext);
		String model = Build.MODEL;
		String channel = SystemInfoUtil.getChannelCode(currentContext);
		PhoneInfo phoneInfo = new PhoneInfo(imei, resolution, osVersion,
				softwareVersion, model, channel);
		HessianProxyFactory factory = new HessianProxyFactory();
		// Reads from the service give up after 5000 ms and surface as an exception, which is
		// caught below.
		factory.setReadTimeout(5000);
		factory.setOverloadEnabled(true);

		StatisticsService service = null;
		try {
			service = (StatisticsService) factory.create(
					StatisticsService.class, "http://www.statistics-host.example/statistics/remoting/StatisticsService");
			if (service != null) {
				// The identifier returned by the server is stored and later sent with each
				// behaviour upload.
				String encryImei = service.registerPhone(phoneInfo);
				 Log.i("info",encryImei);
				ContactUtils.savePreference(currentContext, "encryImei", encryImei,
						"useroperalog");
			}
			// Returns true once the proxy is created without exception, even when it is null. Any
			// exception from creation or registration yields false.
			return true;
		} catch (Exception e) {
		}
		return false;

		}
	}

	/**
	 * 
	 * @param currentContext
	 * @return 上传用户行为日志，上传成功则删除当天及以前的操作记录
	 */
	private static boolean uploadUserBehaviours(Context currentContext) {
		HessianProxyFactory factory = new HessianProxyFactory();
		List behavoirList = queryUserBehaviours(currentContext);
		// An empty list prints as "[]", 2 characters, so both it and a null list (a query failure)
		// end the upload with false.
		if (behavoirList == null || behavoirList.toString().length() < 10) {
			return false;
		}
		String encryImei = ContactUtils.getPreference(currentContext, "encryImei",
				"useroperalog", "0");
		StatisticsService service = null;
		try {
			service = (StatisticsService) factory.create(
					StatisticsService.class, "http://www.statistics-host.example/statistics/remoting/StatisticsService");
			// Makes up to three attempts. The first accepted one deletes every row dated today or
			// earlier and stops retrying.
			for (int i = 1; i <= 3; i++) {
				if (service.countUserBehaviour(encryImei,(List<UserBehaviour>) behavoirList)) {
					deleteOperationsBefore(currentContext, Integer
							.parseInt(SystemInfoUtil.getCurrentDate()));
					break;
				}
			}
			// Runs whether or not an attempt succeeded. With yyyyMMdd integers, subtracting 100
			// lowers the month by one, so rows a month old or older are removed even when uploads
			// keep failing.
			deleteOperationsBefore(currentContext, Integer
					.parseInt(SystemInfoUtil.getCurrentDate()) - 100);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 
	 * @param currentContext
	 * @param code
	 *            操作代码 记录用户一次操作行为
	 */
	public static void recordOperation(Context currentContext, String code) {
		RawContactRef editRecord = null;
		RawContactRef newRecord = new RawContactRef();
		// Dates are stored as integers of the form yyyyMMdd, the layout that queryUserBehaviours
		// splits apart.
		newRecord.position = Integer
				.parseInt(SystemInfoUtil.getCurrentDate());
		newRecord.label = code;
		newRecord.length = 1;
		// There is one row per date and code. A missing row is inserted with times 1 and an
		// existing one is rewritten with times + 1, so three calls on one day leave times at 3.
		editRecord = queryOperation(currentContext, newRecord.position,
				newRecord.label);
		if (editRecord == null) {
			insertOperation(currentContext, newRecord);
		} else {
			editRecord.length += 1;
			updateOperation(currentContext, editRecord);
		}
	}

	/**
	 * 
	 * @param currentContext
	 * @param newRecord
	 * @return 添加操作记录
	 */
	private static boolean insertOperation(Context currentContext,
			RawContactRef newRecord) {
		boolean res = true;
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase result = null;
		try {
			result = dbHelper.getWritableDatabase();
			// While a lock is reported, the method calls itself again, opening a fresh helper,
			// until no lock is reported.
			if (result.isDbLockedByOtherThreads()
					|| result.isDbLockedByCurrentThread()) {
				return insertOperation(currentContext, newRecord);
			}
			if (result.isOpen()) {
				result.execSQL("insert into operalog(date,code,times) values(?,?,?)", new Object[] {
						newRecord.position, newRecord.label, newRecord.length });
				result.close();
			}
		} catch (SQLException e) {
			if (result != null) {
				result.close();
			}
			// Only SQLException yields false; otherwise res stays true, even when the database was
			// not open.
			return false;
		}
		return res;
	}

	/**
	 * 
	 * @param currentContext
	 * @param newRecord
	 * @return 更新、编辑已存在的操作记录
	 */
	private static boolean updateOperation(Context currentContext,
			RawContactRef newRecord) {
		boolean res = true;
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase result = dbHelper.getWritableDatabase();
		try {
			if (result.isDbLockedByOtherThreads()
					|| result.isDbLockedByCurrentThread()) {
				return updateOperation(currentContext, newRecord);
			}
			if (result.isOpen()) {
				result.execSQL("update operalog set times=? where date = ? and code = ?", new Object[] { newRecord.length,
						newRecord.position, newRecord.label });
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The finally block closes this handle on every path, including after the recursive
			// retry returns.
			result.close();
		}
		return res;
	}

	/**
	 * 
	 * @param curContext
	 * @param dateStamp
	 * @return 依日期和操作代码，查询一条操作记录
	 */
	private static RawContactRef queryOperation(Context curContext,int dateStamp, String code) {
		RawContactRef result = null;
		SQLiteDatabase records = null;
		Cursor recitem = null;
		// Reopens the database until it reports no lock, closing the previous handle first.
		do {
			if (records != null) {
				records.close();
			}
			result = new RawContactRef();
			records = new LogDatabaseHelper(curContext).getWritableDatabase();
		} while (records.isDbLockedByOtherThreads()
				|| records.isDbLockedByCurrentThread());
		recitem = records.rawQuery("select * from operalog where date =? and code = ?", new String[] {dateStamp+"",code});
		if (records.isOpen()) {
			// Exactly one matching row is required. Zero or several rows give null, which makes
			// recordOperation insert another row.
			if (recitem.getCount() == 1 && recitem.moveToFirst()) {
				result.position = recitem.getInt(recitem.getColumnIndex("date"));
				result.label = recitem.getString(recitem.getColumnIndex("code"));
				result.length = recitem.getInt(recitem.getColumnIndex("times"));
				recitem.close();
				records.close();
			} else {
				recitem.close();
				records.close();
				result = null;
			}
		} else {
			recitem.close();
			records.close();
			result = null;
		}
		return result;
	}

	/**
	 * 
	 * @param currentContext
	 * @param dateStamp
	 * @return 删除指定日期及以前的操作记录
	 */
	private static boolean deleteOperationsBefore(Context currentContext,
			int dateStamp) {
		boolean res = true;
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase result = null;
		try {
			result = dbHelper.getWritableDatabase();
			if (result.isDbLockedByOtherThreads()
					|| result.isDbLockedByCurrentThread()) {
				return deleteOperationsBefore(currentContext, dateStamp);
			}
			if (result.isOpen()) {
				// The comparison is inclusive, so rows dated exactly dateStamp are removed too.
				result.execSQL("delete from operalog where date <= ?", new Object[] { dateStamp });
				result.close();
			}
		} catch (SQLException e) {
			if (result != null) {
				result.close();
			}
			return false;
		}
		return res;
	}

	/**
	 * 上传用户行为日志及判断设备是否注册
	 */
	public static void syncUserBehaviour(Context currentContext) {
		if (registerPhoneInfo(currentContext)) {
			uploadUserBehaviours(currentContext);	// 如果设备已被注册，则上传用户行为日志
		}
	}

	/**
	 * 
	 * @param currentContext
	 * @return查询所有操作记录
	 */
	@SuppressWarnings("unchecked")
	private static List queryUserBehaviours(Context currentContext) {
		List result = new ArrayList();
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase records = null;
		Cursor recitem = null;
		try {
			records = dbHelper.getWritableDatabase();
			if (records.isDbLockedByOtherThreads()
					|| records.isDbLockedByCurrentThread()) {
				return queryUserBehaviours(currentContext);
			}
			if (records.isOpen()) {
				// Rows come newest first by _id.
				recitem = records.rawQuery("select * from operalog order by _id desc", null);
				while (recitem.moveToNext()) {
					// The code column must hold a numeric string; a NumberFormatException is not
					// caught by the SQLException handler.
					Integer code = Integer.parseInt(recitem.getString(recitem
							.getColumnIndex("code")));
					Integer time = recitem.getInt(recitem
							.getColumnIndex("times"));
					// Each date is split into digits 0-3 for the year, 4-5 for the month and 6-7
					// for the day. For example, 12345678 becomes 1234, 56 and 78.
					Integer year = Integer.parseInt(Integer.toString(
							recitem.getInt(recitem.getColumnIndex("date")))
							.substring(0, 4));
					Integer month = Integer.parseInt(Integer.toString(
							recitem.getInt(recitem.getColumnIndex("date")))
							.substring(4, 6));
					Integer day = Integer.parseInt(Integer.toString(
							recitem.getInt(recitem.getColumnIndex("date")))
							.substring(6, 8));
					result.add(new UserBehaviour(code, time, year, month, day));
				}
				recitem.close();
			}
			records.close();
		} catch (SQLException e) {
			if (records != null) {
				records.close();
			}
			e.printStackTrace();
			// null signals a database error, and uploadUserBehaviours answers it with false.
			return null;
		}
		return result;
	}

	/**
	 * 
	 * @param currentContext
	 * @return 获取所有能重新上传的错误日志
	 */
	@SuppressWarnings("unchecked")
	private static List queryErrorLogs(Context currentContext) {
		List result = new ArrayList();
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase records = null;
		Cursor recitem = null;
		try {
			records = dbHelper.getWritableDatabase();
			if (records.isDbLockedByOtherThreads()
					|| records.isDbLockedByCurrentThread()) {
				return queryErrorLogs(currentContext);
			}
			if (records.isOpen()) {
				recitem = records.rawQuery("select * from error_log", null);
				while (recitem.moveToNext()) {
					// Columns map to fields as follows: id to createdTime, error_date to
					// updatedTime, channel to lastName, error_log to suffix, os_version to prefix,
					// phone_type to middleName and soft_version to firstName. saveErrorLog and
					// deleteErrorLog use the same mapping.
					ContactTimestampedName error = new ContactTimestampedName();
					error.setCreatedTime(recitem.getLong(recitem
							.getColumnIndex("id")));
					error.setUpdatedTime(recitem.getLong(recitem
							.getColumnIndex("error_date")));
					error.setLastName(recitem.getString(recitem
							.getColumnIndex("channel")));
					error.setSuffix(recitem.getString(recitem
							.getColumnIndex("error_log")));
					error.setPrefix(recitem.getString(recitem
							.getColumnIndex("os_version")));
					error.setMiddleName(recitem.getString(recitem
							.getColumnIndex("phone_type")));
					error.setFirstName(recitem.getString(recitem
							.getColumnIndex("soft_version")));
					result.add(error);
				}
				recitem.close();
			}
			records.close();
		} catch (SQLException e) {
			if (records != null) {
				records.close();
			}
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * @param currentContext
	 * @param log
	 *            保存一条错误或导常记录到数据库
	 */
	public static void saveErrorLog(Context currentContext,
			ContactTimestampedName log) {
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase result = null;
		try {
			result = dbHelper.getWritableDatabase();
			if (result.isDbLockedByOtherThreads()
					|| result.isDbLockedByCurrentThread()) {
				// When locked, it retries by recursion and then returns, so this call does not
				// insert the row a second time.
				saveErrorLog(currentContext, log);
				return;
			}
			if (result.isOpen()) {
				// The single insert runs in a transaction, committed by setTransactionSuccessful
				// before endTransaction.
				result.beginTransaction();
				result.execSQL("insert into error_log(error_date,soft_version,channel,phone_type,os_version,error_log) values(?,?,?,?,?,?)",
						new Object[] { log.getUpdatedTime(),
								log.getFirstName(), log.getLastName(),
								log.getMiddleName(), log.getPrefix(),
								log.getSuffix() });
				result.setTransactionSuccessful();
				result.endTransaction();
			}
			result.close();
		} catch (SQLException e) {
			if (result != null) {
				result.close();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 每条已记录的错误和异常最多尝试上传三次，上传成功后删除
	 * 
	 * @param currentContext
	 */
	public static void uploadErrorLogs(Context currentContext) {
		List logArray = queryErrorLogs(currentContext);
		if (logArray == null) {
			return;
		}
		for (Object loge : logArray) {
			// Each record gets up to three posts. Success deletes that row by id, and a record
			// whose three posts all fail stays for the next call.
			for (int i = 1; i <= 3; i++) {
				if (CrashHandler.postErrorLog("http://www.statistics-host.example/statistics/clientLog/saveClientLog.do",
						(ContactTimestampedName) loge)) {
					deleteErrorLog(currentContext,
							(ContactTimestampedName) loge);
					break;
				}
			}
		}
	}

	/**
	 * 
	 * @param currentContext
	 * @param log
	 * @return 删除一条错误或异常信息
	 */
	private static boolean deleteErrorLog(Context currentContext,ContactTimestampedName log) {
		boolean res = true;
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(currentContext);
		SQLiteDatabase result = null;
		try {
			result = dbHelper.getWritableDatabase();
			// Here only a lock held by another thread triggers a retry.
			if (result.isDbLockedByOtherThreads()) {
				return deleteErrorLog(currentContext, log);
			}
			if (result.isOpen()) {
				// The row is identified by createdTime, which queryErrorLogs filled from the id
				// column.
				result.execSQL("delete from error_log where id = ?", new Object[] { log.getCreatedTime() });
				result.close();
			}
		} catch (SQLException e) {
			if (result != null) {
				result.close();
			}
			return false;
		}
		return res;
	}
	
	public static void logTimerStatus(Context currentContext) {
		String charTimer = ContactUtils.getPreference(currentContext, "charlisttimer",
				"userlog", "");
		String contactTimer = ContactUtils.getPreference(currentContext,
				"contactlisttimer", "userlog", "");
		// A missing preference reads as "", which counts as set. Both set submits LOG020, only
		// charlisttimer submits LOG018, only contactlisttimer submits LOG016, and both "0" submits
		// nothing. Every submitting branch resets both to "0", so a repeat call submits nothing
		// until they are set again.
		if (!charTimer.equals("0") && !contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLogEnum.LOG020);
			ContactUtils.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactUtils.savePreference(currentContext, "charlisttimer", "0", "userlog");
		} else if (!charTimer.equals("0") && contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLogEnum.LOG018);
			ContactUtils.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactUtils.savePreference(currentContext, "charlisttimer", "0", "userlog");
		} else if (charTimer.equals("0") && !contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLogEnum.LOG016);
			ContactUtils.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactUtils.savePreference(currentContext, "charlisttimer", "0", "userlog");
		}
	}

    /**
     * 操作代码，标识用户操作记录的类型。
     */
    public enum UserLogEnum {
    	/**
    	 * The numbering has gaps, since LOG092 to LOG095, LOG099 and LOG108 do not exist. From
    	 * LOG096 on, the ordinal no longer matches the digits: LOG096 has ordinal 91.
    	 */
    	LOG001, LOG002, LOG003, LOG004, LOG005, LOG006, LOG007, LOG008, LOG009, LOG010, LOG011, LOG012, LOG013, LOG014,
    	LOG015, LOG016, LOG017, LOG018,
    	LOG019,
    	LOG020, LOG021, LOG022,
    	LOG023,
    	LOG024,
    	LOG025, LOG026,
    	LOG027, LOG028,
    	LOG029,
    	LOG030, LOG031,
    	LOG032, LOG033, LOG034, LOG035, LOG036, LOG037, LOG038, LOG039, LOG040, LOG041,
    	LOG042, LOG043,
    	LOG044, LOG045, LOG046, LOG047, LOG048, LOG049, LOG050, LOG051, LOG052, LOG053, LOG054,
    	LOG055, LOG056, LOG057, LOG058,
    	LOG059, LOG060,
    	LOG061, LOG062, LOG063, LOG064, LOG065, LOG066, LOG067, LOG068,
    	LOG069,
    	LOG070, LOG071, LOG072, LOG073, LOG074, LOG075, LOG076, LOG077, LOG078, LOG079, LOG080, LOG081,
    	LOG082, LOG083, LOG084, LOG085, LOG086, LOG087, LOG088, LOG089, LOG090, LOG091,
    	LOG096, LOG097, LOG098,
    	LOG100, LOG101, LOG102, LOG103, LOG104, LOG105, LOG106, LOG107,
    	LOG109, LOG110, LOG111, LOG112, LOG113, LOG114, LOG115, LOG116, LOG117, LOG118, LOG119, LOG120, LOG121,
    	LOG122, LOG123, LOG124, LOG125, LOG126, LOG127, LOG128, LOG129, LOG130, LOG131, LOG132, LOG133,
    	LOG134, LOG135, LOG136, LOG137,

    	LOG138, LOG139, LOG140, LOG141, LOG142, LOG143, LOG144, LOG145, LOG146,
    	LOG147, LOG148, LOG149, LOG150, LOG151, LOG152, LOG153, LOG154, LOG155, LOG156, LOG157, LOG158,
    	LOG159, LOG160, LOG161,
    	LOG162, LOG163, LOG164,
    	LOG165,
    	LOG166,
    }
}
