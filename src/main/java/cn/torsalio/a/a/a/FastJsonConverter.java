/*
 * Converts Retrofit request and response bodies to objects and back with fastjson, using UTF-8
 * both ways. fromBody drains the whole input stream into memory before parsing, and toBody
 * serializes an object into a byte array tagged with the JSON MIME type. The class keeps no
 * mutable state, so the one shared instance can serve every caller.
 */
package cn.torsalio.a.a.a;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter that reads and writes the service bodies as UTF-8 JSON with fastjson.
 */
public class FastJsonConverter implements Converter {
	private static final String MIME_TYPE = "application/json; charset=UTF-8";

	private static final FastJsonConverter instance = new FastJsonConverter();

	public static FastJsonConverter getInstance() {
		return instance;
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		InputStream in = null;
		try {
			in = body.in();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks; a 10,000-byte body may come in as 4096, 4096 and 1808
			// bytes.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding only after all chunks are joined keeps a multibyte UTF-8 character that
			// spans two chunks intact.
			return JSON.parseObject(new String(out.toByteArray(), "UTF-8"), type);
		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (RuntimeException e) {
			throw new ConversionException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			return new TypedByteArray(MIME_TYPE, JSON.toJSONString(object).getBytes("UTF-8"));
		} catch (IOException e) {
			// UTF-8 is always supported, so this is not expected to run.
			throw new AssertionError(e);
		}
	}
}
