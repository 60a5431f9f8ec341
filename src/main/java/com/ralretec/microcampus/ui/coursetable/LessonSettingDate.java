/*
 * Serializable holder that carries a lesson, its course id and whether it is new; by default it
 * marks a new lesson with course id 0 and no lesson item.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;

/**
 * 传输对象
 */
public class LessonSettingDate implements Serializable {
	private static final long serialVersionUID = -4545582258038478913L;
	/**
	 * A boxed Boolean, so a caller can set it to null, unlike the primitive courseId.
	 */
	private Boolean isNewLesson = true;
	private long courseId = 0;
	private LessonItem lessonItem = null;

	public Boolean getIsNewLesson() {
		return isNewLesson;
	}

	public void setIsNewLesson(Boolean newLesson) {
		isNewLesson = newLesson;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public LessonItem getLessonItem() {
		return lessonItem;
	}

	public void setLessonItem(LessonItem lessonItem) {
		this.lessonItem = lessonItem;
	}
}
