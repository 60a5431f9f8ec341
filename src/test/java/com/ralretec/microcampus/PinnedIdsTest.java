package com.ralretec.microcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/** The given R classes keep their numbers: the generated R gives each of their names the same id. */
public class PinnedIdsTest {

	private static int check(Class<?> given) throws Exception {
		int checked = 0;
		for (Class<?> type : given.getDeclaredClasses()) {
			Class<?> generated = Class.forName("com.ralretec.microcampus.R$" + type.getSimpleName());
			for (Field field : type.getDeclaredFields()) {
				assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null),
						generated.getField(field.getName()).getInt(null));
				checked++;
			}
		}
		return checked;
	}

	@Test
	public void givenIdsAgreeWithGeneratedR() throws Exception {
		assertTrue(check(com.epson.poc.fileupload.R.class) > 500);
		assertEquals(4, check(com.ralretec.microcampus.asmack.R.class));
	}
}
