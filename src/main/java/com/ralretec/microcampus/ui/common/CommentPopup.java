package com.ralretec.microcampus.ui.common;

public class CommentPopup {
}
