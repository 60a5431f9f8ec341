package com.ralretec.microcampus.ui.account.modle;

/**
 * The "userDetail" part of the login answer (UiaUserInfo). No screen reads a field of it, so it
 * holds none.
 */
public class UiaUserDetail {

}
