/*
 * Lists the three kinds of chat content: text, voice and image.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.io.Serializable;

public enum ChatContextType implements Serializable{
	TXT,VOICE,IMG
}
