package com.ralretec.microcampus.ui.zhongxuesheng;

/**
 * One city of the city list (assets city.txt): id, name and its pinyin for the letter index.
 */
public class CityInfoDto {

	private long cityId;
	private String cityName;
	private String pinyin;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
