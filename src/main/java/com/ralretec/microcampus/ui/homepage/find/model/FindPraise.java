package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * A praise of a find post, as the older find screens name it: the same thing as {@link Praise}.
 */
public class FindPraise extends Praise {
}
