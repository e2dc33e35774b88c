/*
 * Sends one JSON body by POST and returns the response text. The single method joins the address
 * from its two string parts and blocks on the network. It logs every failure and returns null, so
 * callers can recognise success only by a non-null result.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Log;

import com.my.student_for_androidhd.content.service.DataService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 智能教辅的请求：把一道题的 JSON 直接作为请求正文 POST 出去。
 */
public class HttpQuery {

	private static final String TAG = "HttpQuery";

	/**
	 * 把 json POST 到 html + htmlend(经 DataService.address 换成设置的服务器)。
	 * 返回应答正文；网络错误或非 200 时返回 null。在工作线程里调用。
	 */
	public static String httpPostQuestinfo(String html, String htmlend, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(DataService.address(html + htmlend)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// setDoOutput must come before getOutputStream; the request is actually sent when
			// getResponseCode is called.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "HTTP " + conn.getResponseCode() + " " + htmlend);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read returns 0 only for a zero-length buffer, so > 0 ends the loop at end of stream
			// just as != -1 would.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "httpPostQuestinfo " + htmlend + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
