/*
 * Holds one borrowed-book row, passed between screens as Serializable. The overdue flag and the
 * day count both come from the signed integer text in overDay: a value above zero means overdue,
 * and otherwise its negation is the number of days left.
 */
package com.ralretec.microcampus.ui.library;

import java.io.Serializable;

/**
 *对应借阅列表的每一项的信息类
 *
 */
class BorrowBookInfo implements Serializable {
	
	private static final long serialVersionUID = -2162164661743942259L;
	String bookName;           //借阅书的名字
	String borrowTime;         //借阅时间
	String overDay;            //超期天数
	String overdueFine;		   //超期罚款
	Boolean isOverdueFineShow=false;	//超期罚款是否显示
	
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getBorrowTime() {
		return borrowTime;
	}
	public void setBorrowTime(String borrowTime) {
		this.borrowTime = borrowTime;
	}
	public String getOverDay() {
		return overDay;
	}
	public void setOverDay(String overDay) {
		this.overDay = overDay;
	}
	public String getOverdueFine() {
		return overdueFine;
	}
	public void setOverdueFine(String overdueFine) {
		this.overdueFine = overdueFine;
	}
	public Boolean getIsOverdueFineShow() {
		return isOverdueFineShow;
	}
	public void setIsOverdueFineShow(Boolean isOverdueFineShow) {
		this.isOverdueFineShow = isOverdueFineShow;
	}
	
	/**
	 * 获取超额天数或剩余天数
	 * @return
	 */
	public String getOverDueOrRemainDay(){
		String remainDay="";
		// Example: overDay "3" returns "3". "-5" is not overdue and returns "5", and "0" also
		// counts as not overdue and returns "0".
		if(isOverDue()){
			remainDay=overDay;
		}else{
			int day=Integer.parseInt(overDay);
			remainDay=String.valueOf(-day);
		}
		return remainDay;
	}
	/**
	 * 是否过期
	 * @return
	 */
	public boolean isOverDue(){
		// Throws NumberFormatException when overDay is null or not an integer, so overDay must be
		// set before this or getOverDueOrRemainDay is called.
		int day=Integer.parseInt(overDay);
		return day>0;
	}
}
