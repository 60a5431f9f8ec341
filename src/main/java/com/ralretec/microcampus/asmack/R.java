package com.ralretec.microcampus.asmack;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02028a;
	}

	public static final class string {
		public static final int app_name = 0x7f07000d;
	}

	public static final class style {
		/**
		 * 应用的基础主题
		 */
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}
}
