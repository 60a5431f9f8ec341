/*
 * Supplies a fixed list of upper-case field names, covering payment, session, account, version and
 * upgrade data. getFields builds a new array on every call, so a caller can change its copy
 * without affecting later callers.
 */
package com.app.update;

public class FieldNames {


    /*
    获取Xml结构体成员
     */
    public static String[] getFields(){
        // 返回需要解析的字段名列表
        return new String[]{
                "AUTHCODE","AUTHCODE","000000",
                "ERRORCODE","ERRORMSG","SIG","PRODUCTNO",
                "LOCATION","SESSIONKEY","KID","PUBLICEKEY",
                "KEYMOD","CREDIT","BALANCE","BANKURL","TXNAMOUNT",
                "AUTHCODE","PARTNERID","ORDERID","PAYTYPE","CARDNO",
                "TXNPASSWD","PAGEID","CREDITPRICE",
                "CURRENTVERSION","SYSTEM","SYSVERSION","PHONE","VERSION",
                "ISOPTIONAL","URL","IMSI","LOGINTOKEN","CLIENTORDERSEQ",
                "PARTNERNAME","RATING","GOODSNAME","GOODSCOUNT",
                "PARTNERORDERID","READY","TIPS","FORCEUPGRADE", "TYPE", "TITLE", "MSG"
        };
    }
}
