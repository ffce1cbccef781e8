/*
 * Installs itself as the process-wide default handler for uncaught exceptions. For each crash it
 * formats the exception and its cause chain, appends the text to the app-private file
 * exceptionInfo.txt, and tries to upload it with the channel, OS release, device model and version
 * code. If there is no network or the upload fails, the record goes to UserLog instead. install
 * must run with a Context before any crash, because saveCrashLog uses it. For any non-null
 * throwable, the handler that was the default before install still runs afterwards.
 */
package com.talbenia.contact.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.talbenia.contact.model.ContactTimestampedName;
import com.talbenia.contact.util.HttpUtil;
import com.talbenia.contact.util.SystemInfoUtil;
import com.talbenia.contact.util.UserLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 说明：将程序所有未捕获的异常记录到应用私有文件中，并上传到服务器，
 * 之后交给缺省的处理器处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The default handler captured by install; it may be null, and the call to it in
	 * uncaughtException is guarded for that case.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private Context context;

	private CrashHandler() {
	}

	/**
	 * Creates the single instance lazily, taking the class lock only while the field is still
	 * null.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void install(Context context) {
		this.context = context;
		// The previous default has to be read before this object replaces it; reading it
		// afterwards would return this handler and make the fallback call recurse into itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Only a null throwable makes saveCrashLog return true. Every other case, including one
		// with no message, still reaches the earlier handler, so the system's usual crash handling
		// follows the logging.
		if (!saveCrashLog(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}

	/**
	 * 发生异常时候，记录一些信息
	 * 
	 * @param t
	 *            抛出异常的对象
	 * @return true:异常对象为空，不需要交给缺省的处理器处理；
	 *         false:将异常交给缺省的处理器处理
	 */
	private boolean saveCrashLog(Throwable t) {
		if (t == null) {
			return true;
		}
		// A throwable with no message is handed on without writing or uploading anything.
		if (t.getMessage() == null) {
			return false;
		}
		FileOutputStream foos = null;
		try {
			// MODE_APPEND makes successive crashes accumulate in the same file instead of
			// overwriting it.
			foos = context.openFileOutput("exceptionInfo.txt", Context.MODE_APPEND);
			StringBuffer sb = new StringBuffer();
			Date mydate = new Date(System.currentTimeMillis());
			sb.append("报错日期:");
			sb.append(mydate.toLocaleString() + "\r\n");
			appendStackTrace(sb, t);
			Context context = this.context;
			String log = sb.toString();
			// The upload record reuses the model's fields as slots: lastName holds the channel,
			// prefix the OS release, middleName the model, firstName the version code, suffix the
			// log text and updatedTime the crash time. postErrorLog reads them back from these
			// same slots.
			ContactTimestampedName noUploadedLog = new ContactTimestampedName();
			noUploadedLog.setUpdatedTime(System.currentTimeMillis());
			noUploadedLog.setLastName(SystemInfoUtil.getChannelCode(context));// 渠道
			noUploadedLog.setPrefix(Build.VERSION.RELEASE);// android系统版本号
			noUploadedLog.setMiddleName(Build.MODEL);// 手机型号
			noUploadedLog.setFirstName(SystemInfoUtil.getVersionCode(context));
			noUploadedLog.setSuffix(log);
			// 无网络或上传失败时保存到本地
			if (!HttpUtil.isNetworkAvailable(context)
					|| !postErrorLog(
							"http://www.crashlog.example/statistics/clientLog/saveClientLog.do",
							noUploadedLog)) {
				UserLog.saveErrorLog(context, noUploadedLog);
			}
			// The local file gets the text whatever the upload outcome was; an I/O failure here is
			// only logged.
			foos.write(sb.toString().getBytes());
			foos.flush();
		} catch (FileNotFoundException e) {
			Log.i("FileNotFoundException ", e.getMessage());
		} catch (IOException e) {
			Log.i("IOException ", e.getMessage());
		} finally {
			if (foos != null) {
				try {
					foos.close();
				} catch (IOException e) {
					Log.i("foos closed is error ", e.getMessage());
				}
			}
		}
		return false;
	}

	/**
	 * 将抛出的异常及其堆栈信息存到StringBuffer里
	 * 
	 * @param sb
	 *            将异常信息保存在StringBuffer中
	 * @param t
	 *            抛出的异常对象
	 */
	private static void appendStackTrace(StringBuffer sb, Throwable t) {
		if (sb == null) {
			sb = new StringBuffer();
		}

		// Writes toString followed by one " at " line per frame, then passes the cause chain to
		// appendCauses with this trace as the parent used for trimming frames.
		StackTraceElement e[] = t.getStackTrace();
		synchronized (sb) {
			sb.append(t.toString() + "\r\n");
			for (int i = 0; i < e.length; i++) {
				sb.append(" at " + e[i] + "\r\n");
			}

			// 打印每层的信息
			t = t.getCause();
			if (t != null) {
				appendCauses(sb, t, e);
			}
		}
	}

	/**
	 * 打印多层的引起异常信息
	 * 
	 * @param sb
	 * @param t
	 * @param parentTrace
	 */
	private static void appendCauses(StringBuffer sb, Throwable t,
			StackTraceElement parentTrace[]) {
		if (sb == null) {
			sb = new StringBuffer();
		}
		StackTraceElement e[] = t.getStackTrace();
		// Walks both traces from the bottom while their frames are equal, so m stops on the last
		// frame unique to the cause. Example: the cause has 5 frames, the parent has 7, and the
		// last 3 match. m ends at 1, so framesInCommon is 5-1-1=3, frames 0..1 are printed and
		// "...3 more" follows.
		int m = e.length - 1, n = parentTrace.length - 1;
		while (m >= 0 && n >= 0 && e[m].equals(parentTrace[n])) {
			m--;
			n--;
		}
		int framesInCommon = e.length - 1 - m;

		sb.append("Caused by: ");
		sb.append(t + "\r\n");
		for (int i = 0; i <= m; i++) {
			sb.append(" at " + e[i] + "\r\n");
		}
		if (framesInCommon != 0) {
			sb.append(" ..." + framesInCommon + " more \r\n");
		}

		t = t.getCause();
		if (t != null) {
			// Each deeper cause is compared against the trace of its direct wrapper, not against
			// the top-level trace.
			appendCauses(sb, t, e);
		}
	}

	/**
	 * 将错误日志上传到服务器
	 * 
	 * @param actionUrl
	 *            服务器地址
	 * @param params
	 *            上传的参数
	 * @return true:上传成功
	 * @return false:上传失败
	 */
	public static boolean postErrorLog(String actionUrl,
			ContactTimestampedName params) {
		// Sends the six record fields as form pairs and returns true only when the reply parses as
		// JSON with an integer code of 200. A RuntimeException from HttpUtil.post, an unparsable
		// reply, a missing code or any other code value all yield false.
		BasicNameValuePair time = new BasicNameValuePair("errorOccuredTime",
				Long.toString(params.getUpdatedTime()));
		BasicNameValuePair softVersion = new BasicNameValuePair(
				"softwareVersion", params.getFirstName());
		BasicNameValuePair channel = new BasicNameValuePair("channel",
				params.getLastName());
		BasicNameValuePair phoneModel = new BasicNameValuePair("phoneModel",
				params.getMiddleName());
		BasicNameValuePair osVersion = new BasicNameValuePair("os",
				params.getPrefix());
		BasicNameValuePair errorLog = new BasicNameValuePair("errorLog",
				params.getSuffix());
		String result;
		try {
			result = HttpUtil.post(actionUrl, time, softVersion, channel,
					phoneModel, osVersion, errorLog);
		} catch (RuntimeException e) {
			return false;
		}
		try {
			JSONObject jo = new JSONObject(result);
			if (jo.getInt("code") == 200) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
