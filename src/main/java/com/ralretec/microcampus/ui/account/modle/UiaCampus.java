/*
 * A bean of campus fields with a getter and setter each; unset text fields read as null and unset
 * ids read as 0.
 */
package com.ralretec.microcampus.ui.account.modle;

/**
 * The campus of the signed-in user, as the login answers it.
 */
public class UiaCampus {

	private String code;
	private String name;
	private String city;
	/**
	 * cityId and provinceId are primitive longs, so an id missing from the answer reads as 0,
	 * never null; compare with 0 to detect it.
	 */
	private long cityId;
	private long provinceId;
	private String csbUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public String getCsbUrl() {
		return csbUrl;
	}

	public void setCsbUrl(String csbUrl) {
		this.csbUrl = csbUrl;
	}
}
