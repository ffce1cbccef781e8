package com.talbenia.contact.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络状态判断及表单方式的 HTTP POST
 */
public final class HttpUtil {

	private HttpUtil() {
	}

	/**
	 * 手机网络或 Wi-Fi 已连接时返回 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected());
	}

	/**
	 * 以 UTF-8 表单提交参数，返回响应内容。连接失败或响应码不是 200 时抛出 RuntimeException。
	 */
	public static String post(String url, NameValuePair... params) {
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (NameValuePair param : params) {
				list.add(param);
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpClient client = new DefaultHttpClient(httpParams);
			try {
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				if (code != HttpStatus.SC_OK) {
					throw new RuntimeException("HTTP " + code + ": " + url);
				}
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
