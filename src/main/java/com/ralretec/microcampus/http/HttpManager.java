/*
 * Sends a JSON string to a server URL as an HTTP POST and returns the response as a string. post()
 * first has processRequestBody gzip and then encrypt the body. It opens the connection, through a
 * fixed HTTP proxy when NetworkUtil reports CMWAP, and writes the bytes as a fixed-length stream.
 * It then passes the response stream to processResponseBody, which unzips it back into text. Any
 * exception inside the try is rethrown as a network MicroCampusException, and the connection is
 * disconnected on every path.
 */
package com.ralretec.microcampus.http;

import android.os.Build;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.common.EncryptUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.ZipUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpManager {

	private static final String TAG = HttpManager.class.getSimpleName();

	/**
	 * Thirty seconds, applied separately to connecting and to each read, so one call can wait
	 * longer than 30 s in total.
	 */
	private final static int TIMEOUT = 1000*30;

	public static String post(String reqUrl, String jsonString) throws MicroCampusException {

		LogUtil.http(TAG, reqUrl);

		// This is a process-wide system property, so it affects every HttpURLConnection in the
		// app, not only this request.
		System.setProperty("http.keepAlive", "false");

		NetworkUtil.checkNetworkAvailable();

		// The body is built before the connection opens so its exact length is known for the
		// fixed-length mode below; a null json fails here, outside the try, and is not wrapped.
		byte[] bodyBytes = processRequestBody(jsonString);

		HttpURLConnection conn = null;

		try {

			URL url = new URL(reqUrl);

			if (NetworkUtil.isCMWAP()) {
				LogUtil.http(TAG, "It's cmwap");
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				LogUtil.http(TAG, "It's not cmwap");
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setDoOutput(true);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// The declared length must match the bytes written below exactly, which holds because
			// the whole array is written in one call.
			conn.setFixedLengthStreamingMode(bodyBytes.length);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			if(null != Build.VERSION.SDK && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {  
				conn.setRequestProperty("Connection", "close");
			}
			
			OutputStream os = conn.getOutputStream();
			os.write(bodyBytes);
			os.flush();
			os.close();

			// For an error HTTP status getInputStream throws an IOException, which the catch below
			// turns into a network exception.
			return processResponseBody(conn.getInputStream());

		} catch (IOException e) {
			e.printStackTrace();
			throw MicroCampusException.network(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw MicroCampusException.network(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] processRequestBody(String json) {
		byte[] zipBytes = ZipUtil.gZip(json.getBytes());
		return EncryptUtil.encrypt(zipBytes, "ENCRYPT_KEY_PLACEHOLDER");
	}

	private static String processResponseBody(InputStream is) {
		byte[] decryptBytes = EncryptUtil.encrypt(is, "ENCRYPT_KEY_PLACEHOLDER");
		byte[] zipBytes = ZipUtil.unGZip(decryptBytes);
		return new String(zipBytes);
	}
}
