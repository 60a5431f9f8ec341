/*
 * Stand-in for the Alipay SDK demo's Rsa under its second obfuscated name com.alipay.c_2: the same
 * as com.alipay.c.
 */
package com.alipay;

public class c_2 extends c {
}
