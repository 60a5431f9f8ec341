// Stand-in for xUtils 2.x's com.lidroid.xutils.http.RequestParams: the parameters and files of a request, and the
// content type of its body; with files, the body is multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	String contentType;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Sent in the query string of a GET, in the body of a POST. */
	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}
}
