/*
 * Holds one invitation: its id, the creator's name, logo and campus, the start time and start and
 * stop places as text, notes, the users who take part and a takePart flag. Nothing is checked or
 * derived here; the time is kept as a plain string, so any parsing is left to the screens.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

import java.util.List;

/**
 * 结伴邀请
 */
public class InviteDto {
	private long id;
	private String createUserName;
	private String createUserLogo;
	private String createUserCampus;
	/**
	 * startTime is a String, and this class gives it no format.
	 */
	private String startTime;
	private String startLocation;
	private String stopLocation;
	private String notes;
	/**
	 * takePartUsers is not created here and may be null; nothing in this class ties it to
	 * takePart.
	 */
	private List<TakePartUserDTO> takePartUsers;
	/**
	 * takePart is a primitive boolean and reads false until set.
	 */
	private boolean takePart;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCreateUserLogo() {
		return createUserLogo;
	}

	public void setCreateUserLogo(String createUserLogo) {
		this.createUserLogo = createUserLogo;
	}

	public String getCreateUserCampus() {
		return createUserCampus;
	}

	public void setCreateUserCampus(String createUserCampus) {
		this.createUserCampus = createUserCampus;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public String getStopLocation() {
		return stopLocation;
	}

	public void setStopLocation(String stopLocation) {
		this.stopLocation = stopLocation;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<TakePartUserDTO> getTakePartUsers() {
		return takePartUsers;
	}

	public void setTakePartUsers(List<TakePartUserDTO> takePartUsers) {
		this.takePartUsers = takePartUsers;
	}

	public boolean isTakePart() {
		return takePart;
	}

	public void setTakePart(boolean takePart) {
		this.takePart = takePart;
	}
}
