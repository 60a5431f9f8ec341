/*
 * Stand-in for ShareSDK's Yixin YXMessage: a message the Yixin app sends back.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
