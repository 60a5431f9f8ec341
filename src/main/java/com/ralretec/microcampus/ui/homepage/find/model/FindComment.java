package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * A comment on a find post, as the older find screens name it: the same thing as {@link Comment}.
 */
public class FindComment extends Comment {
}
