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
	private static List pendingLogs = new ArrayList();
	private static LogUploadThread logThread;

	/**
	 * 提交一条日志。logEnum：日志类型。
	 */
	public static void submitLog(Context context, UserLog$UserLogEnum logEnum) {
		try {
			pendingLogs.add(logEnum);
			// 依次启动上传线程，前一个线程结束后才启动下一个
			while (pendingLogs.size() > 0) {
				if (logThread == null || !logThread.isAlive()) {
					logEnum = (UserLog$UserLogEnum) pendingLogs.get(0);
					logThread = new LogUploadThread(logEnum, context);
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
		if (!ContactActions.getPreference(currentContext, "encryImei", "useroperalog", "0")
				.equals("0")) {
			
			return true;
		}
		
		String resolution = DeviceInfoHelper
				.getScreenResolution(currentContext);
		if (resolution == null) {
			return false;
		}
		else
		{
		String imei = DeviceInfoHelper.getImei(currentContext);
		String osVersion = Build.VERSION.RELEASE;
		String softwareVersion = DeviceInfoHelper
				.getVersionName(currentContext);
		String model = Build.MODEL;
		String channel = DeviceInfoHelper.getChannelCode(currentContext);
		PhoneInfo phoneInfo = new PhoneInfo(imei, resolution, osVersion,
				softwareVersion, model, channel);
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setReadTimeout(5000);
		factory.setOverloadEnabled(true);

		StatisticsService service = null;
		try {
			service = (StatisticsService) factory.create(
					StatisticsService.class, "http://www.statistics-host.example/statistics/remoting/StatisticsService");
			if (service != null) {
				String encryImei = service.registerPhone(phoneInfo);
				 Log.i("info",encryImei);
				ContactActions.savePreference(currentContext, "encryImei", encryImei,
						"useroperalog");
			}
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
		if (behavoirList.toString().length() < 10) {
			return false;
		}
		String encryImei = ContactActions.getPreference(currentContext, "encryImei",
				"useroperalog", "0");
		StatisticsService service = null;
		try {
			service = (StatisticsService) factory.create(
					StatisticsService.class, "http://www.statistics-host.example/statistics/remoting/StatisticsService");
			for (int i = 1; i <= 3; i++) {
				if (service.countUserBehaviour(encryImei,(List<UserBehaviour>) behavoirList)) {
					deleteOperationsBefore(currentContext, Integer
							.parseInt(DeviceInfoHelper.getCurrentDate()));
					break;
				}
			}
			deleteOperationsBefore(currentContext, Integer
					.parseInt(DeviceInfoHelper.getCurrentDate()) - 100);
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
		newRecord.position = Integer
				.parseInt(DeviceInfoHelper.getCurrentDate());
		newRecord.label = code;
		newRecord.length = 1;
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
		do {
			result = new RawContactRef();
			records = new LogDatabaseHelper(curContext).getWritableDatabase();
		} while (records.isDbLockedByOtherThreads()
				|| records.isDbLockedByCurrentThread());
		recitem = records.rawQuery("select * from operalog where date =? and code = ?", new String[] {dateStamp+"",code});
		if (records.isOpen()) {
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
				result.execSQL("delete from operalog where date <= ?", new Object[] { dateStamp });
				result.close();
			}
		} catch (SQLException e) {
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
				recitem = records.rawQuery("select * from operalog order by _id desc", null);
				while (recitem.moveToNext()) {
					Integer code = Integer.parseInt(recitem.getString(recitem
							.getColumnIndex("code")));
					Integer time = recitem.getInt(recitem
							.getColumnIndex("times"));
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
				saveErrorLog(currentContext, log);
			}
			if (result.isOpen()) {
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
		for (Object loge : logArray) {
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
			if (result.isDbLockedByOtherThreads()) {
				return deleteErrorLog(currentContext, log);
			}
			if (result.isOpen()) {
				result.execSQL("delete from error_log where id = ?", new Object[] { log.getCreatedTime() });
				result.close();
			}
		} catch (SQLException e) {
			return false;
		}
		return res;
	}
	
	public static void logTimerStatus(Context currentContext) {
		String charTimer = ContactActions.getPreference(currentContext, "charlisttimer",
				"userlog", "");
		String contactTimer = ContactActions.getPreference(currentContext,
				"contactlisttimer", "userlog", "");
		if (!charTimer.equals("0") && !contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLog$UserLogEnum.LOG020);
			ContactActions.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactActions.savePreference(currentContext, "charlisttimer", "0", "userlog");
		} else if (!charTimer.equals("0") && contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLog$UserLogEnum.LOG018);
			ContactActions.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactActions.savePreference(currentContext, "charlisttimer", "0", "userlog");
		} else if (charTimer.equals("0") && !contactTimer.equals("0")) {
			UserLog.submitLog(currentContext, UserLog$UserLogEnum.LOG016);
			ContactActions.savePreference(currentContext, "contactlisttimer", "0",
					"userlog");
			ContactActions.savePreference(currentContext, "charlisttimer", "0", "userlog");
		}
	}
}
