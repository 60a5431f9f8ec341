/*
 * Sends a string as the body of an HTTP POST to a configured URL and returns the raw response or
 * its body as text. A shared pooled client does the sending, and when the active network is mobile
 * a system default proxy is set on it. The URL must be set, by constructor or setUrl, before
 * execute or requestString runs. Failures are printed and give a null result instead of an
 * exception.
 */
package com.alipay.android.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClient {
	
	private Context context;	
	/**
	 * Filled on the first execute with the process-wide pooled client, so all instances share one
	 * connection pool and one params object.
	 */
	private PooledHttpClient client = null;
	private String url;	
	
	public HttpClient(Context context) {
		this(context, null);
	}
	
	public HttpClient(Context context, String url) {
		this.context = context;	
		this.url = url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Gives null for a null or malformed url; execute then fails on url.getProtocol() and lands in
	 * its NullPointerException branch.
	 */
	public URL getURL() {
		URL url = null;
		try {
			url = new URL(this.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Takes the text between the first two spaces, e.g. "HTTP/1.1 200 OK" gives i=9, j=12 and
	 * returns "200"; null when no second space follows.
	 */
	private String getStatus(String statusLine) {
		int i = statusLine.indexOf(" ");
		i++;
		int j = statusLine.indexOf(" ", i);
		
		if (i != -1 && j != -1)
			return statusLine.substring(i, j);

		return null;
	}
	
	/**
	 * Decodes the body with EntityUtils; a null response or any read error is swallowed and yields
	 * null.
	 */
	public String requestString(String data, ArrayList<BasicHeader> headers) {	
		String responseString = null;
		
		try {
			HttpResponse resp = execute(data, headers);
			HttpEntity entity = resp.getEntity();
			responseString = EntityUtils.toString(entity);
		} catch (Exception e) {
		}
		return responseString;		
	}		
		
	public HttpResponse execute(String data) {
		return execute(data, null);
	}

	private HttpResponse execute(String data, ArrayList<BasicHeader> headers) {
		HttpResponse resp = null;
		URL url = getURL();
		HttpRequest request = null;
		HttpHost httpHost = null;

		try {
			if (client == null) {
				client = PooledHttpClient.getInstance();
			}

			HttpParams params = client.getParams();
			HttpHost proxy = getProxy();
		
			// Written on every call because the params are shared, so each request uses the proxy
			// for the current network rather than one left by an earlier call.
			params.setParameter("http.route.default-proxy", proxy);
		    	
			String protocol = url.getProtocol();
			int port = url.getPort();
			if (port == -1) {
				port = url.getDefaultPort();
			}
		
			httpHost = new HttpHost(url.getHost(), port, protocol);
			
			request = new HttpPost(this.url);

			// getBytes uses the platform default charset; null data throws here and goes to the
			// NullPointerException branch.
			ByteArrayEntity bytearrayentity = new ByteArrayEntity(data.getBytes());
			((HttpPost) request).setEntity(bytearrayentity);
				
			request.addHeader("Content-type", "application/octet-stream");
			if (headers != null) {
				for (BasicHeader header : headers) {
					request.addHeader(header);
				}
			}
				
			resp = client.execute(httpHost, request);
		} catch (NullPointerException e) {
			e.printStackTrace();
				
			try{
				resp = client.execute(httpHost, request);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
				
		}
		return resp;
	}
    
	private HttpHost getProxy() {
    	HttpHost proxy = null;
		NetworkInfo ni = getActiveNetworkInfo();

	    // Type 0 is ConnectivityManager.TYPE_MOBILE; on other network types, or with no active
	    // network, no proxy is returned.
	    if (ni != null && ni.isAvailable() && ni.getType() == 0) {
	        final String host = android.net.Proxy.getDefaultHost();
	        final int port = android.net.Proxy.getDefaultPort();

	        if (host != null) {
	            proxy = new HttpHost(host, port);
	        }
	    }	
    	return proxy;
	}
    
	private NetworkInfo getActiveNetworkInfo() {
	    NetworkInfo ni = null;
	    
	    try {
	        // A null context or missing service is caught here, so getProxy sees null and uses no
	        // proxy.
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        ni = cm.getActiveNetworkInfo();    	
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    return ni;
	}
}
