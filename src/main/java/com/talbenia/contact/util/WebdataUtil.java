/*
 * Fetches text from web servers over two HTTP stacks: a URL connection for plain fetches, and the
 * Apache client for bodyless POST requests whose response lines are joined without separators. A
 * non-OK status gives null or an empty string rather than an error. Transport failures either
 * propagate, as checked exceptions thrown unwrapped, or are logged and turned into an empty
 * result. fetchUrl drains its response body through readStream.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class WebdataUtil {
    public static String fetchUrl(final String path) throws IOException {
        String content = null;
        final HttpURLConnection conn = (HttpURLConnection) new URL(path)
                .openConnection();
        // Allows 5 seconds to connect. getResponseCode below opens the connection, sends the
        // request, and may throw IOException.
        conn.setConnectTimeout(5 * 1000);
        final int code = conn.getResponseCode();
        // Any status other than 200 returns null without reading the body.
        if (code == HttpURLConnection.HTTP_OK) {
            final InputStream is = conn.getInputStream();
            final byte[] data = WebdataUtil.readStream(is);
            content = new String(data, "UTF-8");
        }
        return content;
    }

    /**
     * 读取输入流的全部内容，读完后关闭输入流
     *
     * @param inputStream
     * @return 读取到的字节
     * @throws IOException
     */
    public static byte[] readStream(final InputStream inputStream)
            throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int len = 0;
        // Reads in 1 KB chunks until end of stream, so it blocks until the sender finishes. The
        // stream is closed here, so callers cannot reuse it.
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        final byte[] data = outputStream.toByteArray();
        final String s = new String(data, "UTF-8");
        outputStream.close();
        inputStream.close();
        return data;

    }

    public static String postRequest(final String url) {
        BasicHttpParams params = null;
        try {
            final StringBuffer sbBuffer = new StringBuffer();
            HttpClient client = null;
            final HttpPost post = new HttpPost(url);
            params = new BasicHttpParams();
            // 注册接口使用较长的超时时间
            if (url.startsWith("http://www.server.example/software/user/register/")) {
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
            } else {
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 5000);
            }
            client = new DefaultHttpClient(params);
            try {
            // The POST carries no body, so anything to send must already be in the URL.
            final HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream tmpInputStream = null;
                BufferedReader reader = null;
                tmpInputStream = response.getEntity().getContent();
                reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(tmpInputStream));
                String tmpStr = "";
                try {
                    // readLine drops line breaks, so a multi-line body comes back joined with no
                    // separator. The reader uses the default charset.
                    while ((tmpStr = reader.readLine()) != null) {
                        sbBuffer.append(tmpStr);
                    }
                } finally {
                    reader.close();
                }
            }
            } finally {
                // Each call builds its own client, and shutting down its connection manager in
                // finally releases the connections whether or not execute succeeded.
                client.getConnectionManager().shutdown();
            }
            // A non-200 status returns an empty string, not null.
            return sbBuffer.toString();
        } catch (final Throwable throwable) {
            // Checked exceptions such as IOException escape unwrapped even though the signature
            // declares none, so callers that catch only RuntimeException will not catch them.
            throw rethrow(throwable);
        }
    }

    public static String fetchLatestVersion(final Context context) {
        final StringBuffer strBuffer = new StringBuffer();
        // Built with default parameters, without the timeouts that postRequest sets.
        final HttpClient client = new DefaultHttpClient();
        // The path ends with the current version name, which is empty when the package cannot be
        // found.
        final String httpurl = "http://www.server.example/software/softwareVersion/Android/"
                + SystemInfoUtil.getVersionName(context);
        final HttpPost post = new HttpPost(httpurl);
        try {
            final HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream tmpInputStream = null;
                BufferedReader reader = null;
                tmpInputStream = response.getEntity().getContent();
                reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(tmpInputStream));
                String tmpStr = "";
                try {
                    while ((tmpStr = reader.readLine()) != null) {
                        strBuffer.append(tmpStr);
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (final ClientProtocolException clientProtocolException) {
            Log.e("WebdataUtil", "ClientProtocolException");
            clientProtocolException.printStackTrace();
        } catch (final IOException ioException) {
            Log.e("WebdataUtil", "IOException");
        }
        return strBuffer.toString();
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // declared RuntimeException return is never produced; it only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
