package com.ralretec.microcampus.ui.fleamarket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 跳蚤市场商品
 */
public class FleaMarketGoods implements Serializable {
	private long id;
	private String name;
	private String price;
	private String detailInfo;
	private String contactTel;
	private int scanCount;
	private long createAt;
	private long deadLine;
	private List<String> imageUrl;
	private FleaMarketUser user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public long getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(long deadLine) {
		this.deadLine = deadLine;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	public FleaMarketUser getUser() {
		return user;
	}

	public void setUser(FleaMarketUser user) {
		this.user = user;
	}
}
