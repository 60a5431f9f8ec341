package com.ralretec.microcampus.ui.library;

/**
 * 一本超期图书（OverdueBooks 列表的元素）
 */
public class OverdueBook {
}
