/*
 * Runs one HTTP GET or POST off the main thread and hands the response body to a callback on the
 * main thread. doPost and doGet store the context and callback, replace a null parameter map with
 * an empty one, and start the task with the URL, map and method. doInBackground builds the query
 * string or body and makes up to three attempts until a 200 response arrives, then returns the
 * body text or null. onPostExecute and onCancelled pass the outcome to the callback and then clear
 * it, so it fires at most once. An AsyncTask can execute only once, so each request needs a fresh
 * instance from newInstance.
 */
package com.cs.csgamesdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpAsyncTask extends AsyncTask<Object, Void, String> {

	private static final String TAG = "gsdk:HttpAsyncTask";
	private Context mContext = null;
	private int retryCount;
	/**
	 * Total attempts, not extra retries: retryCount takes the values 0, 1 and 2, which gives three
	 * tries.
	 */
	private static final int MAX_RETRY_TIME = 3;
	private CSMasterHttpCallBack callBack;
	/**
	 * 30,000 ms, applied as the connection timeout of each attempt.
	 */
	private static final int TIME_OUT = 30 * 1000;

	public static HttpAsyncTask newInstance() {
		return new HttpAsyncTask();
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1, closes the input stream and returns
	 * every byte read.
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		inputStream.close();
		bos.close();

		return data;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void doPost(Context context, String url, Map<String, Object> map, String msg, CSMasterHttpCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		if (map == null) {
			map = new HashMap<>();
		}
		// doInBackground reads these by position: args[0] is the URL, args[1] is the map and
		// args[2] is the method.
		this.execute(url, map, "POST");
	}

	public void doGet(Context context, String url, Map<String, Object> map, CSMasterHttpCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		if (map == null) {
			map = new HashMap<>();
		}
		this.execute(url, map, "GET");
	}

	@Override
	protected String doInBackground(Object... args) {
		String successData = null;
		// retryCount is a field, so it counts across the loop's passes. The loop ends on the first
		// non-null body or after the third failed pass.
		while (successData == null && retryCount < MAX_RETRY_TIME) {
			// 如果请求取消
			if (isCancelled()) {
				// Cancellation is checked only between attempts. A connection already in progress
				// still runs to completion.
				return null;
			}
			HttpURLConnection urlConn = null;
			DataOutputStream doutput = null;
			try {

				String httpUrl = (String) args[0];
				String params;
				// login, register and device activation take encrypted JSON bodies
				if (httpUrl.equals("https://api.gamesdk.example/user/login")
						|| httpUrl.equals("https://api.gamesdk.example/user/register")
						|| httpUrl.equals("https://api.gamesdk.example/report/deviceActive")) {
					params = HttpUtil.JSONParams((HashMap) args[1]);
				} else {
					// Every other URL gets form-style parameters. GET uses them as the query
					// string and POST uses them as the body.
					params = HttpUtil.prepareParam((HashMap) args[1]);
				}

				L.d(TAG, "第" + retryCount + "次请求");
				L.d(TAG, "请求URL：" + httpUrl);
				L.d(TAG, "请求参数：" + params);

				String httpMethod = (String) args[2];
				if ("POST".equals(httpMethod)) {
					urlConn = (HttpURLConnection) new URL(httpUrl).openConnection();
					urlConn.setRequestMethod("POST");
					urlConn.setDoOutput(true);
				} else if ("GET".equals(httpMethod)) {
					// With an empty parameter string, no "?" is added to the URL.
					if (TextUtils.isEmpty(params)) {
						urlConn = (HttpURLConnection) new URL(httpUrl).openConnection();
					} else {
						urlConn = (HttpURLConnection) new URL(httpUrl + "?" + params).openConnection();
					}
					urlConn.setRequestMethod("GET");
				}

				urlConn.setConnectTimeout(TIME_OUT);
				urlConn.setUseCaches(false);
				urlConn.setInstanceFollowRedirects(true);
				urlConn.setRequestProperty("Charset", "UTF-8");
				// This list of URLs must match the one above, or the JSON body would go out
				// without its JSON content type and Is-Encrypt header.
				if (httpUrl.equals("https://api.gamesdk.example/user/login") || httpUrl.equals("https://api.gamesdk.example/user/register")
						|| httpUrl.equals("https://api.gamesdk.example/report/deviceActive")) {
					urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					urlConn.setRequestProperty("Is-Encrypt", "1");
				}
				urlConn.connect();

				// The body is written after connect(), as UTF-8 bytes of the prepared parameters.
				if ("POST".equals(httpMethod)) {
					doutput = new DataOutputStream(urlConn.getOutputStream());
					doutput.write(params.getBytes(StandardCharsets.UTF_8));
					doutput.flush();
					doutput.close();
				}

				// Only 200 counts as success. Any other code, such as 204 or 500, leaves null, so
				// another attempt follows if any remain.
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					successData = new String(readStream(urlConn.getInputStream()), StandardCharsets.UTF_8);
					L.i(TAG, "请求成功，返回数据如下：" + successData);
				} else {
					L.e(TAG, "请求失败");
					successData = null;
				}
			} catch (ProtocolException e) {
				L.e(TAG, "CS93GameSDKMasterAsyTask-ProtocolException");
				e.printStackTrace();
				successData = null;
			} catch (IOException e) {
				L.e(TAG, "CS93GameSDKMasterAsyTask-IOException");
				e.printStackTrace();
				successData = null;
			} catch (Exception e) {
				L.e(TAG, "CS93GameSDKMasterAsyTask-Exception" + e.toString());
				successData = null;
				e.printStackTrace();
			}
			// The counter also increases after a success, but the loop condition ends the loop
			// then anyway.
			retryCount++;
		}
		return successData;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result means all three attempts failed, and it is reported through onCancel, just
		// like a cancellation.
		if (callBack != null && !isCancelled()) {
			if (result != null) {
				callBack.onResponse(result);
			} else {
				callBack.onCancel();
			}
			// The callback is cleared so that a later onCancelled cannot report this request a
			// second time.
			callBack = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callBack != null) {
			L.e(TAG, "网络请求:onCancelled()");
			callBack.onCancel();
			callBack = null;
		}
	}

}
