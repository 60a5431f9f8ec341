/*
 * Bundles a TutorUser with display strings for sex, campus, faculty and grade, plus that user's
 * TutorSubject list. It is a plain holder: setters store references without checks or copies.
 */
package cn.torsalio.tecc.cop.tutor.dto;

import cn.torsalio.cop.domain.TutorSubject;
import cn.torsalio.cop.domain.TutorUser;

import java.util.ArrayList;
import java.util.List;

public class TutorUserDTO {
	private TutorUser tutorUser=new TutorUser();
	private String userSex;
	private String userCampus;
	private String userfaculty;
	private String userGrade;
	/**
	 * Starts as an empty list, so callers can add subjects straight away. getSubList returns this
	 * same list, so changes to it alter this object.
	 */
	private List<TutorSubject>  subList=new ArrayList<TutorSubject>();

	public List<TutorSubject> getSubList() {
		return subList;
	}

	public void setSubList(List<TutorSubject> subList) {
		this.subList = subList;
	}

	public TutorUser getTutorUser() {
		return tutorUser;
	}

	public void setTutorUser(TutorUser tutorUser) {
		this.tutorUser = tutorUser;
	}

	public String getUserCampus() {
		return userCampus;
	}

	public void setUserCampus(String userCampus) {
		this.userCampus = userCampus;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}


	public String getUserfaculty() {
		return userfaculty;
	}

	public void setUserfaculty(String userfaculty) {
		this.userfaculty = userfaculty;
	}

	public String getUserGrade() {
		return userGrade;
	}

	public void setUserGrade(String userGrade) {
		this.userGrade = userGrade;
	}
}
