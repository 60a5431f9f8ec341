package com.epson.poc.fileupload.util;

import com.epson.poc.fileupload.api.HttpConnectUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The HTTP client of the print API under the names {@link PrintApi} calls; the requests are the
 * ones of {@link HttpConnectUtil}, with the token of {@link UploadConfig}.
 */
public class HttpUtil extends HttpConnectUtil {

	private static HttpUtil instance;

	public static synchronized HttpUtil getHttpConnectUtil() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public String sendRequest(String url, Map<String, String> headers, Map<String, String> params, int method)
			throws UnsupportedEncodingException {
		return request(url, headers, params, method);
	}

	public String uploadFile(String url, String fileName, byte[] bytes) {
		return postFile(url, "Bearer " + UploadConfig.accessToken, fileName, bytes);
	}
}
