package com.ralretec.microcampus.storage;

/**
 * 数据库常量
 */
public interface DatabaseConstants {

	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "weixiao.db";

	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 33;

}
