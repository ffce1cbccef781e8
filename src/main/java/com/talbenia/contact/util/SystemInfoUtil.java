/*
 * Static helpers that read device and app facts: the telephony device id, the screen resolution
 * cached in preferences, the package version code and name, today's date, external storage state,
 * and a channel code from a raw properties resource. The resolution, version and channel helpers
 * catch lookup failures and return a fallback value instead of throwing.
 */
package com.talbenia.contact.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.app.contacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

// 系统信息工具类
public final class SystemInfoUtil {

	/**
	 * 获取设备IEMI号
	 * @param context
	 * 		上下文
	 * @return
	 * 		返回IEMI号
	 */
	public static String getImei(final Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform requires the phone-state permission for reading the device id.
		return tm.getDeviceId();
	}

	/**
	 * 获取屏幕分辨率
	 * @param context
	 * 		上下文
	 * @return
	 * 		返回屏幕分辨率
	 */
	public static String getScreenResolution(Context context) {
		// The first successful measurement is stored under screenResolution in the phoneMsg
		// preferences. Later calls return it without measuring, even when given a non-Activity
		// context.
		String screenResolution = ContactUtils.getPreference(context, "screenResolution", "phoneMsg", null);
		if (screenResolution == null) {
			final DisplayMetrics dm = new DisplayMetrics();
			// Only an Activity context reaches a window manager here. Any other context fails the
			// cast, which is logged and returns null without caching anything.
			try {
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			} catch (Exception exception) {
				Log.e("SystemInfoUtil", exception.getMessage());
				return null;
			}
			// Width comes first, so width 1080 and height 1920 give "1080X1920".
			screenResolution = String.valueOf(dm.widthPixels) + "X" + String.valueOf(dm.heightPixels);
			ContactUtils.putPreference(context, "screenResolution", screenResolution, "phoneMsg");
		}
		return screenResolution;
	}

	/**
	 * 获取应用版本号(内部版本号)
	 * @param context
	 * 		上下文
	 * @return
	 * 		返回应用版本号
	 */
	public static String getVersionCode(final Context context) {
		// Returns "-1" when the package cannot be found. PhoneLocator compares this string with
		// the version it stored.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {}
		return Integer.toString(versionCode);
	}

	/**
	 * 应用版本号(正式版本号)
	 * @param context
	 * 		上下文
	 * @return
	 * 		返回应用版本号
	 */
	public static String getVersionName(final Context context) {
		// Falls back to an empty string when the package cannot be found.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {}
		return versionName;
	}

	/**
	 * 获取当前日期
	 * @return
	 * 		当前日期
	 */
	public static String getCurrentDate() {
		// Eight digits, year then month then day, each zero-padded, in the device's default time
		// zone.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		final Date date = new Date(System.currentTimeMillis());
		return dateFormat.format(date);
	}

	/**
	 * 判断SD卡可用状态
	 * @return
	 * 		SD卡可用状态
	 */
	public static Boolean isSdCardMounted() {
		// Only the fully mounted state counts, so read-only media reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
	}

	/**
	 * 获取渠道号
	 * @param context
	 * 		上下文
	 * @return
	 * 		渠道号
	 */
	public static String getChannelCode(Context context) {
		String channelCode = null;
		InputStream inputStream = null;
		try {
			Properties properties = new Properties();
			// Reads the channel_code key from a properties resource. A missing key, a load failure
			// or a read error all give null.
			inputStream = context.getResources().openRawResource(R.raw.nine);
			properties.load(inputStream);
			channelCode = properties.getProperty("channel_code");
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
		return channelCode;
	}
}
