/*
 * Plain holder for a named group of CardItem entries with its sn, sort and campusCode strings, all
 * stored through setters without checks.
 */
package com.ralretec.microcampus.ui.yixuncard;

import java.util.ArrayList;
import java.util.List;

public class CardGroup {

	private String name;
	private String sn;
	private String sort;
	private String campusCode;
	private List<CardItem> cards;
	
	/**
	 * The list starts empty, so getCards is non-null until setCards is given null. getCards
	 * returns the live list, so a caller's edits change the group.
	 */
	public CardGroup() {
		cards = new ArrayList<CardItem>();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSn() {
		return sn;
	}
	
	public void setSn(String sn) {
		this.sn = sn;
	}
	
	public String getSort() {
		return sort;
	}
	
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public String getCampusCode() {
		return campusCode;
	}
	
	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}
	
	public List<CardItem> getCards() {
		return cards;
	}
	
	public void setCards(List<CardItem> cards) {
		this.cards = cards;
	}
}
