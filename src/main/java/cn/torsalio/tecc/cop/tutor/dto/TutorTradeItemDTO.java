/*
 * Pairs a trade item with the commenter's userName. The item starts non-null, and userName stays
 * null until set.
 */
package cn.torsalio.tecc.cop.tutor.dto;

import cn.torsalio.cop.domain.TutorTradeitem;

public class TutorTradeItemDTO {

	private String userName;
	private TutorTradeitem tutorTradeitem=new TutorTradeitem();

	public TutorTradeitem getTutorTradeitem() {
		return tutorTradeitem;
	}

	public void setTutorTradeitem(TutorTradeitem tutorTradeitem) {
		this.tutorTradeitem = tutorTradeitem;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
