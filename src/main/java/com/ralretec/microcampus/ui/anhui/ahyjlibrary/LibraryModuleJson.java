package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

/**
 * 图书馆信息的一个栏目
 */
public class LibraryModuleJson {
	/**
	 * A boxed Long, so a column without an id stays null; MainItemClickListener sends 0 instead.
	 */
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
