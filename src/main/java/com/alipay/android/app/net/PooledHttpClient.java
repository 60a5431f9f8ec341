/*
 * Builds one process-wide HTTP client on first use and hands it out to every caller. It is set up
 * for HTTP/1.1 with a thread-safe connection pool serving http on 80 and https on 443. getInstance
 * is synchronized, so concurrent first calls still create a single instance. The params object
 * returned by getParams is the live one, so changes made by callers apply to later requests. If
 * scheme setup throws, the client falls back to one built from the params alone.
 */
package com.alipay.android.app.net;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.alipay.android.app.util.Logger;

public final class PooledHttpClient {
	private final DefaultHttpClient httpClient;

	/**
	 * Set once inside the synchronized getInstance and never reset.
	 */
	private static PooledHttpClient instance;
	
	private PooledHttpClient(final HttpParams params){
		httpClient = new DefaultHttpClient(params);
	}
	
	private PooledHttpClient(final ClientConnectionManager manager, final HttpParams params){
		httpClient = new DefaultHttpClient(manager, params);
	}
	
	public static synchronized PooledHttpClient getInstance() {
		if (instance == null) {
	    	HttpParams params = new BasicHttpParams();
	    	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

	    	HttpConnectionParams.setStaleCheckingEnabled(params, true);
	    	params.setBooleanParameter("http.protocol.expect-continue", false);
	    	
	    	// At most 50 pooled connections in all and 30 to any one host route.
	    	ConnManagerParams.setMaxTotalConnections(params, 50);
	    	ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
	    	ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);    	
	    	
	    	// Waits at most 1000 ms for a free pooled connection before failing.
	    	ConnManagerParams.setTimeout(params, 1000);
	    	int socketTimeout = 20 * 1000;
	    	// Both the connect and read timeouts are 20 * 1000 = 20000 ms.
	    	HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
	    	HttpConnectionParams.setSoTimeout(params, socketTimeout);
	    	
	    	// 8192 * 2 = 16384-byte socket buffers.
	    	HttpConnectionParams.setSocketBufferSize(params, 8192 * 2);
	    	
	    	HttpProtocolParams.setUseExpectContinue(params, false);    	
	    	
	    	HttpClientParams.setRedirecting(params, true);
	    	HttpClientParams.setAuthenticating(params, false);
	    	
			HttpProtocolParams.setUserAgent(params, "msp");
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				Scheme httpsScheme;
				httpsScheme = new Scheme("https", sf, 443);
				// Strict checking rejects a certificate whose host name does not match, including
				// wildcard matches deeper than one level.
				sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				
				Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
	
				SchemeRegistry schreg = new SchemeRegistry();
				schreg.register(httpsScheme);
				schreg.register(httpScheme);
			
				ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schreg);
			
				instance = new PooledHttpClient(manager, params);
			} catch (Exception e) {
				Logger.logException(e);
				Logger.log("不应该执行到的地方");
				
				// Without a given manager, DefaultHttpClient builds its own default connection
				// manager from these params.
				instance = new PooledHttpClient(params);
			}
		}
		return instance;
	}

	public HttpParams getParams(){
		return httpClient.getParams();
	}
	
	public ClientConnectionManager getConnectionManager(){
		return httpClient.getConnectionManager();
	}

	public HttpResponse execute(final HttpHost target, final HttpRequest request)
			 throws Exception {

		try{
			HttpResponse response = httpClient.execute(target, request);
			return response;
		} catch (Exception e) {
			// Wraps every failure in a plain Exception with the original as cause, so callers
			// catch only Exception.
			throw new Exception(e);
		}
	}	
}
