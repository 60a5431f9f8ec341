/*
 * Seven-digit string result codes; SUCCESS is passed to onSuccess when downloadFile completes.
 */
package com.ralretec.microcampus.find.tutor.http;

/**
 * 本类中写着我们服务器端返回的各种业务结果。
 */
public class Business_Code {
    public static final String SUCCESS="0000000";

    public static final String ERROR_UC__REGIST="0100001";
}
