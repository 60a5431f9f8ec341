package com.ralretec.microcampus.ui.welcome;

/**
 * The welcome image that command 61 announces: its file name, type ("0" is the campus image),
 * download URL, and the dates ("yyyy-MM-dd") between which it is shown.
 */
public class WelcomeImage {

	private String imageName;
	private String imageType;
	private String imageUrl;
	private String showDate;
	private String deadline;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
}
