// Stand-in for fastjson's com.alibaba.fastjson.JSON under its obfuscated name com.alibaba.fastjson.a_2: hands on
// to the served com.alibaba.fastjson.JSON.
package com.alibaba.fastjson;

import java.util.List;

public class a_2 {

	/** parseObject(text, clazz) */
	public static <T> T a(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	/** parseArray(text, clazz) */
	public static <T> List<T> b(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}

	/** toJSONString(object) */
	public static String a(Object object) {
		return JSON.toJSONString(object);
	}
}
