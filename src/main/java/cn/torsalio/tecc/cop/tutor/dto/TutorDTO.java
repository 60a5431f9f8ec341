/*
 * Combines a TutorInfo post with display data gathered around it: the author's name and logo, the
 * grade, city and area names, its subjects and its working times.
 */
package cn.torsalio.tecc.cop.tutor.dto;

import cn.torsalio.cop.domain.TutorInfo;
import java.util.List;
import java.util.Map;

/**
 * A tutor post with its author and subjects.
 */
public class TutorDTO {
	private TutorInfo tutorInfo;
	private String userName;
	private String userLogo;
	private String gradeName;
	private String cityName;
	private String areaName;
	/**
	 * SubjectDTO4Tutor also has setId, which fills subjectId, so both setId and setSubjectId set
	 * the same value.
	 */
	private List<SubjectDTO4Tutor> subjects;
	/**
	 * Each list entry is a map from a text key to a list of texts. This sits alongside the flat
	 * worktime string inside tutorInfo, and the meaning of the keys is not defined here.
	 */
	private List<Map<String, List<String>>> worktimeDTO;

	public TutorInfo getTutorInfo() {
		return tutorInfo;
	}

	public void setTutorInfo(TutorInfo tutorInfo) {
		this.tutorInfo = tutorInfo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<SubjectDTO4Tutor> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<SubjectDTO4Tutor> subjects) {
		this.subjects = subjects;
	}

	public List<Map<String, List<String>>> getWorktimeDTO() {
		return worktimeDTO;
	}

	public void setWorktimeDTO(List<Map<String, List<String>>> worktimeDTO) {
		this.worktimeDTO = worktimeDTO;
	}
}
