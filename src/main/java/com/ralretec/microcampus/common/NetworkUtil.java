/*
 * Inspects the device's active connection and telephony state through the system
 * ConnectivityManager and TelephonyManager, and reads HTTP response headers from a URLConnection.
 * Methods without a Context argument get services from MicroCampusApp.getAppContext(), while the
 * Context overloads use the caller's context. checkApn relies on checkNetworkType, which sorts the
 * active network into one of the TYPE_ constants by reading the preferred APN row and then the
 * network's extra info. The check methods throw an exception when a test fails instead of
 * returning a boolean. The header helpers walk a connection's header fields by index until they
 * reach a null value.
 */
package com.ralretec.microcampus.common;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;

import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络连接状况检查
 */
public class NetworkUtil {

	private final static String TAG = NetworkUtil.class.getSimpleName();

	/**
	 * Throws MicroCampusException.networkUnavailable() whenever isNetworkAvailable() reports
	 * false, so callers can stop before starting a request.
	 */
	public static void checkNetworkAvailable() throws MicroCampusException {
		if (!isNetworkAvailable()) {
			throw MicroCampusException.networkUnavailable();
		}
	}


	/**
	 * 是否为CMWAP网络
	 * 
	 * @return
	 */
	public static boolean isCMWAP() {
		ConnectivityManager cm = (ConnectivityManager) MicroCampusApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active network the answer is false rather than an exception.
		if (networkInfo == null)
			return false;
		Log.d(TAG, "isCMWAP: " + networkInfo.getTypeName() + "+" + networkInfo.getExtraInfo());
		String wap = networkInfo.getExtraInfo();

		boolean result = false;
		// 判断 Wap 是否为空
		if (!TextUtils.isEmpty(wap)) {

			// Both the type name "mobile" and the extra info "cmwap" must match, ignoring case;
			// for example "MOBILE" with "CMWAP" gives true, while "mobile" with "cmnet" gives
			// false.
			if (networkInfo.getTypeName().equalsIgnoreCase("mobile") && networkInfo.getExtraInfo().equalsIgnoreCase("cmwap")) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * 网络是否可用（可能有网络，但不能访问网络服务）
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MicroCampusApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// A network that exists but is not connected counts as unavailable; as the Javadoc
			// says, being connected does not prove a server can be reached.
			if (networkInfo != null && networkInfo.isConnected())
				result = true;
		}
		return result;
	}

	/**
	 * WiFi网络是否可用
	 * 
	 * @return
	 */
	public static boolean isWiFiActive() {
		ConnectivityManager connManager = (ConnectivityManager) MicroCampusApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		// The type name is compared case-sensitively with "WIFI", and the network must also be
		// connected.
		return (activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI") && activeNetInfo.isConnected());
	}


	/**
	 * 取得SIM卡提供商信息
	 * 
	 * @return
	 */
	public static String getOperator() {
		String name = "";
		TelephonyManager mTelephonyManager = (TelephonyManager) MicroCampusApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		String providersName = mTelephonyManager.getSimOperator();
		if (mTelephonyManager != null) {
			if (providersName != null) {
				// These operator codes map to fixed display names; any other code, or a null code,
				// falls back to the name the SIM reports.
				if (providersName.equals("46000") || providersName.equals("46002") || providersName.equals("46007")) {
					name = "中国移动";
				} else if (providersName.equals("46001")) {
					name = "中国联通";
				} else if (providersName.equals("46003")) {
					name = "中国电信";
				} else {
					name = mTelephonyManager.getSimOperatorName();
				}
			} else {
				name = mTelephonyManager.getSimOperatorName();
			}
		}
		return name;
	}


	/**
	 * APN names compared by checkNetworkType and isCtwapNet; PREFERRED_APN_URI is the content URI
	 * queried for the preferred APN row.
	 */
	public static final String CTWAP = "ctwap";
	public static final String WAP_3G = "3gwap";
	public static final String CMWAP = "cmwap";
	public static final String UNIWAP = "uniwap";
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Result codes returned by checkNetworkType and switched on in checkApn.
	 */
	public static final int TYPE_CM_CU_WAP = 4;
	public static final int TYPE_CT_WAP = 5;
	public static final int TYPE_OTHER_NET = 6;

	/**
	 * 网络类型名称
	 */
	private static final String NETWORK_GPRS = "GPRS (2.5G)";
	private static final String NETWORK_EDGE = "EDGE (2.75G)";
	private static final String NETWORK_UMTS = "UMTS (3G)";
	private static final String NETWORK_CDMA = "CDMA: Either IS95A or IS95B (2G)";
	private static final String NETWORK_EVDO_0 = "EVDO revision 0 (3G)";
	private static final String NETWORK_EVDO_A = "EVDO revision A (3G - Transitional)";
	private static final String NETWORK_HSDPA = "HSDPA (3G - Transitional)";
	private static final String NETWORK_HSUPA = "HSUPA (3G - Transitional)";
	private static final String NETWORK_HSPA = "HSPA (3G - Transitional)";
	private static final String NETWORK_1X_RTT = "1xRTT  (2G - Transitional)";
	private static final String NETWORK_UNKOWN = "Unknown";

	/**
	 * Maps TelephonyManager.getNetworkType() to a readable label through the switch below.
	 */
	public static String networkType() {
		TelephonyManager tm = (TelephonyManager) MicroCampusApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		String NetworkTypeName = NETWORK_UNKOWN;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			NetworkTypeName = NETWORK_GPRS;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			NetworkTypeName = NETWORK_EDGE;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			NetworkTypeName = NETWORK_UMTS;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			NetworkTypeName = NETWORK_CDMA;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			NetworkTypeName = NETWORK_EVDO_0;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			NetworkTypeName = NETWORK_EVDO_A;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			NetworkTypeName = NETWORK_HSDPA;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			NetworkTypeName = NETWORK_HSUPA;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			NetworkTypeName = NETWORK_HSPA;
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			NetworkTypeName = NETWORK_1X_RTT;
			break;
		default:
			// Any network type not listed above is reported as NETWORK_UNKOWN.
			NetworkTypeName = NETWORK_UNKOWN;
		}
		return NetworkTypeName;
	}

	/**
	 * 打印Http头字段
	 * 
	 * @param con
	 */
	public static void printResponseHeader(URLConnection con) {
		// Logs each header as key:value; an entry whose key is null, such as the status line of an
		// HttpURLConnection, is logged as the value alone.
		Map<String, String> header = getResponseHeader(con);
		for (Map.Entry<String, String> entry : header.entrySet()) {
			String key = entry.getKey() != null ? entry.getKey() + ":" : "";
			print(key + entry.getValue());
		}
	}

	/**
	 * 获取Http响应头字段
	 * 
	 * @param con
	 * @return
	 */
	public static Map<String, String> getResponseHeader(URLConnection con) {
		Map<String, String> header = new LinkedHashMap<String, String>();
		// The index loop ends at the first null value; because put overwrites an existing key, a
		// repeated header keeps only its last value, and LinkedHashMap leaves it at its first
		// position.
		for (int i = 0;; i++) {
			String mine = con.getHeaderField(i);
			if (mine == null)
				break;
			header.put(con.getHeaderFieldKey(i), mine);
		}
		return header;
	}

	private static void print(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 获取指定Key的响应头字段(Key不区分大小写，如果相同Key存在多个值时，只能获取最后一个)
	 * 
	 * @param con
	 * @param key
	 * @return
	 */
	public static String getHeaderField(URLConnection con, String key) {
		String value = null;
		// Scans every field instead of stopping at the first match, so the last matching value
		// wins; equalsIgnoreCase on a null header key returns false, so keyless entries never
		// match, and key itself must not be null.
		for (int i = 0;; i++) {
			String mine = con.getHeaderField(i);
			if (mine == null)
				break;
			if (key.equalsIgnoreCase(con.getHeaderFieldKey(i)))
				value = mine;
		}
		return value;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @throws MicroCampusFindTutorException
	 */
	public static void checkNetworkAvailable(Context context) throws MicroCampusFindTutorException {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		// Unlike isNetworkAvailable, this also requires isAvailable(), and it throws
		// MicroCampusFindTutorException.nonetwork() instead of returning false.
		boolean result = (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
		if (!result)
			throw MicroCampusFindTutorException.nonetwork();
	}

	/**
	 * 判断Apn是否可用
	 * 
	 * @param context
	 * @throws MicroCampusFindTutorException
	 */
	public static void checkApn(Context context) throws MicroCampusFindTutorException {
		// Only the two WAP types raise an apn exception asking the user to switch access point;
		// TYPE_OTHER_NET, which covers wifi and no network, returns without error.
		int type = checkNetworkType(context);
		switch (type) {
		case NetworkUtil.TYPE_CM_CU_WAP:
			throw MicroCampusFindTutorException.apn("请将网络接入点由Wap切换为Net");
		case NetworkUtil.TYPE_CT_WAP:
			throw MicroCampusFindTutorException.apn("请将网络接入点切换为CTNET");
		default:
		}
	}

	/**
	 * 是否CTWAP网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCtwapNet(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = conn.getActiveNetworkInfo();
		// Exact, case-sensitive match against "mobile" and CTWAP, unlike checkNetworkType, which
		// lowercases the extra info first.
		return (netWrokInfo != null && netWrokInfo.isAvailable() && netWrokInfo.getTypeName().equals("mobile") && CTWAP.equals(netWrokInfo.getExtraInfo()));
	}

	/**
	 * 获取Apn类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getApnType(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = conn.getActiveNetworkInfo();
		// Gives the mobile network's extra info, or null when there is no active network or it is
		// not mobile.
		return netWrokInfo != null && netWrokInfo.getTypeName().equals("mobile") ? netWrokInfo.getExtraInfo() : null;
	}

	/**
	 * 
	 * 检查网络状态
	 * 
	 * @param context
	 *            上下文对象
	 * @return 网络状态
	 */
	public static int checkNetworkType(Context context) {
		// Starts as TYPE_OTHER_NET, and that value is also returned if any step throws, since the
		// catch only prints the stack trace.
		int netType = TYPE_OTHER_NET;

		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfoActivity = connectivityManager.getActiveNetworkInfo();

			if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {

				netType = TYPE_OTHER_NET;

			} else {

				int netMode = mobNetInfoActivity.getType();

				// WIFI
				if (netMode == ConnectivityManager.TYPE_WIFI) {

					// Wifi is never classed as a WAP access point, and network types other than
					// wifi and mobile keep the default.
					netType = TYPE_OTHER_NET;

				} else if (netMode == ConnectivityManager.TYPE_MOBILE) {

					// The preferred APN's user column is checked first; a user starting with
					// "ctwap" returns TYPE_CT_WAP at once, and the finally block still closes the
					// cursor.
					Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
					if (c != null) {
						try {
						c.moveToFirst();
						String user = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user)) {

							if (user.startsWith(CTWAP)) {

								netType = TYPE_CT_WAP;
								return netType;
							}

						}
						} finally {
							c.close();
						}
					}

					// 注意二次判断
					String netMode2 = mobNetInfoActivity.getExtraInfo();
					// Otherwise the lowercased extra info decides; for example "CMWAP" becomes
					// "cmwap" and gives TYPE_CM_CU_WAP, while "cmnet" or a null value gives
					// TYPE_OTHER_NET.
					if (netMode2 != null) {
						// 通过apn名称判断是否是联通和移动wap

						netMode2 = netMode2.toLowerCase();
						if (netMode2.equals(CMWAP) || netMode2.equals(WAP_3G) || netMode2.equals(UNIWAP)) {

							netType = TYPE_CM_CU_WAP;

						} else {

							netType = TYPE_OTHER_NET;
						}
					} else {
						netType = TYPE_OTHER_NET;
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return netType;

	}

}
