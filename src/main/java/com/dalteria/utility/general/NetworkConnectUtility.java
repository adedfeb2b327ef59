/*
 * Blocking HTTP helpers: connectHttpGet and connectHttpPost both go through connectHttp, which
 * opens the connection on the calling thread, reads the whole reply and then calls
 * checkNetworkStatus on the given interface with the status and body. isNetworkAvailable reads the
 * active network through the context kept by MyApplication, so it works only after the
 * application's onCreate.
 */
package com.dalteria.utility.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalteria.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkConnectUtility {

	/**
	 * Milliseconds, used for both the connect and the read time-out.
	 */
	public static final int TIMEOUT = 15000;

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getCustomAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void connectHttpGet(String targetURL, NetworkConnectInterface networkConnectInterface) {
		connectHttp(targetURL, null, networkConnectInterface);
	}

	public static void connectHttpPost(String targetURL, List<NameValuePair> nameValuePair, NetworkConnectInterface networkConnectInterface) {
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair pair : nameValuePair) {
				if (body.length() > 0) {
					body.append("&");
				}
				// Pairs are joined as name=value with &; from 1 and to 6 give from=1&to=6. If
				// encoding fails, the pairs built so far are still sent, and an empty list still
				// makes a POST with an empty body.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		connectHttp(targetURL, body.toString(), networkConnectInterface);
	}

	/*
	 * GET when postBody is null, else POST it form-encoded.
	 * Hands the status code (408 on a time-out, null when there is no answer) and the body to checkNetworkStatus.
	 */
	private static void connectHttp(String targetURL, String postBody, NetworkConnectInterface networkConnectInterface) {
		String httpStatus = null;
		String responseStr = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(targetURL).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (postBody != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// Set before the body is read, so a failure while reading keeps the status and leaves
			// the body null.
			httpStatus = String.valueOf(status);

			// Codes from 400 up have their body in the error stream, which can be null; then the
			// body stays null.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				responseStr = bytes.toString("UTF-8");
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			httpStatus = "408";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		networkConnectInterface.checkNetworkStatus(httpStatus, responseStr);
	}
}
