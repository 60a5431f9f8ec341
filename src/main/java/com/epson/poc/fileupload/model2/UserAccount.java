package com.epson.poc.fileupload.model2;

import com.epson.poc.fileupload.vo.UserPaperInfo;

/**
 * The name some print module files give to {@link UserPaperInfo}; it adds nothing to it.
 */
public class UserAccount extends UserPaperInfo {
}
