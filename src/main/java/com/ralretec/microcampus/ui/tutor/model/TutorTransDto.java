/*
 * Groups a list of TutorTrans items under one named type with a numeric id. The list starts empty
 * rather than null, but setDatas replaces it with whatever is passed, null included.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

public class TutorTransDto {
	private String transName;  //作业类型
	private long transId;//类型id
	private List<TutorTrans> datas = new ArrayList<TutorTrans>();//作业子元素
	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public long getTransId() {
		return transId;
	}
	public void setTransId(long transId) {
		this.transId = transId;
	}
	public List<TutorTrans> getDatas() {
		return datas;
	}
	public void setDatas(List<TutorTrans> datas) {
		this.datas = datas;
	}
	
	
}
