/*
 * Plain data holder for one weekday category in the empty-room options, pairing a code with a
 * display name that getDayData copies into picker items.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

public class JdClassDayTypeJson {
		/**
		 * 星期类别编码
		 */
		private String classDayCode;
		/**
		 * 星期类别名称
		 */
		private String classDayName;
		
		public String getClassDayCode() {
			return classDayCode;
		}
		public void setClassDayCode(String classDayCode) {
			this.classDayCode = classDayCode;
		}
		public String getClassDayName() {
			return classDayName;
		}
		public void setClassDayName(String classDayName) {
			this.classDayName = classDayName;
		}
		
	}
