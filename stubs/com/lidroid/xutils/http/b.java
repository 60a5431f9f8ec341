// Stand-in for xUtils 2.x's com.lidroid.xutils.http.RequestParams under its obfuscated name
// com.lidroid.xutils.http.b: the parameters and files of a request, and the content type of its body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class b {

	final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	String contentType;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** addBodyParameter(name, value): sent in the query string of a GET, in the body of a POST. */
	public void a(String name, String value) {
		bodyParams.put(name, value);
	}
}
