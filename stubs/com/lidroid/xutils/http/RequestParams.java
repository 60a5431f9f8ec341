// Stand-in for xUtils 2.x's com.lidroid.xutils.http.RequestParams under its real name: the obfuscated
// com.lidroid.xutils.http.b, which is what HttpUtils takes, with files for a multipart body.
package com.lidroid.xutils.http;

import java.io.File;

public class RequestParams extends b {

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}
}
