package cn.torsalio.tecc.cop.tutor.dto;

/**
 * A subject of a tutor post with its school level.
 */
public class SubjectDTO4Tutor {
	private Long subjectId;
	private String subjectName;
	private String eduName;

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getEduName() {
		return eduName;
	}

	public void setEduName(String eduName) {
		this.eduName = eduName;
	}

	/**
	 * 科目ID的另一个名字，与 setSubjectId 相同
	 */
	public void setId(Long id) {
		this.subjectId = id;
	}
}
