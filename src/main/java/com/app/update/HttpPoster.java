/*
 * Sends form parameters as a POST with Apache HttpClient and returns the response body as text.
 * Each call creates a fresh client and shuts it down afterwards.
 */
package com.app.update;

import android.content.Context;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreference;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 以表单（UTF-8）POST 参数，返回应答正文；应答不是 200 时返回 null。Against the app's local server
 * (server version ALPHA) the wallet host is that server's /bestpay, the path kept.
 */
class HttpPoster {
	/**
	 * Thirty seconds, used both for connecting and for waiting on socket data.
	 */
	private static final int TIME_OUT = 30 * 1000;

	static String post(String url, List<NameValuePair> params, Context context)
			throws ClientProtocolException, IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIME_OUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIME_OUT);
		try {
			if (MicroCampusApp.versionFlag == MicroCampusApp.ALPHA) {
				url = AppPreference.getInstance().getLocalServerUrl() + "/bestpay" + new java.net.URL(url).getPath();
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// Only status 200 counts. Any other code, including other 2xx codes, returns null
			// without reading the entity.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Shutting down in finally releases the connections even when execute throws; the
			// exception still propagates to the caller.
			client.getConnectionManager().shutdown();
		}
	}
}
