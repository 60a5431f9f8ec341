/*
 * Static helpers for a payment client: timestamp strings, a persisted transaction counter, request
 * parameter lists, regex input checks, code-to-label lookups, amount parsing, version comparison
 * and MD5 hashing. getTimeStamp is the only method that changes stored state. It bumps a counter
 * in the default SharedPreferences and copies it into lastSequence, which getPosSeqno later reads.
 * A POS sequence number therefore reflects the latest getTimeStamp call in this process.
 * getJsonHttpParams calls getTimeStamp, so each parameter list consumes one counter value.
 * isVersionUpgrade relies on splitByDot, and getMD5(String) delegates to getMD5(byte[]).
 */
package com.app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentUtils {
	
	/**
	 * Filled by the instance initializer of an anonymous ArrayList subclass. isTelecomMobile
	 * compares the first three characters of a number against these entries.
	 */
	public static final ArrayList<String> telecomPrefixes=new ArrayList<String>(){
		private static final long serialVersionUID = 2L;

		{
            add("133");
            add("153");
            add("189");
            add("180");
            add("181");
        }
    };

    private static final char[] hexChars = { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
    /**
     * isCityOnly accepts a code only when it equals one of these six-character entries exactly.
     */
    public static final ArrayList<String> cityCodes=new ArrayList<String>(){
		private static final long serialVersionUID = 2L;

		{
            add("999999");
            add("110000");
            add("120000");
            add("310000");
            add("500000");
            add("710000");
            add("810000");
            add("910000");
        }
    };

    /**
     * getAPPFrom concatenates these three values in this order, with no separator between them.
     */
    private static String appHeader = "";
    private static String platformCode = "ANDORID21";
    private static String hostAddress = "127.0.0.1";
    /**
     * Sent as the V parameter by getJsonHttpParams.
     */
    private static String protocolVersion = "000001";
    
	// 最近一次生成的交易序列号
	private static long lastSequence = 0;

	/**
	 * Each call builds its own SimpleDateFormat, so no formatter is shared between calls. The
	 * output is eight digits (year, month, day) in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}
	/**
	 * Twelve characters, using a two-digit year and the time down to seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime2() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyMMddHHmmss");
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}

	/**
	 * matches() requires the whole string to be letters or digits, and "+" requires at least one,
	 * so an empty string returns false.
	 */
	public static boolean isSmsCode(String sms) {
		String regex = "[A-Za-z0-9]+";
		Pattern p = Pattern.compile(regex);
		Matcher m1 = p.matcher(sms);
		return m1.matches();
	}

	// 判断字符串是否为null,是返回true,否则返回false
	public static Boolean isStringNull(String str) {

		// Only the empty string and null count as empty, so a string of spaces returns false.
		if ("".equals(str) || str == null) {

			return true;
		}

		return false;
	}
	
	/**
	 * Fourteen characters, with a four-digit year and the time down to seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime1() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}

	/**
	 * Seventeen characters, the same as getTime1 plus three digits of milliseconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}

	/**
	 * The pattern comes from the caller, and SimpleDateFormat throws IllegalArgumentException for
	 * an invalid pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String pre) {
		SimpleDateFormat format1 = new SimpleDateFormat(pre);
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}

	/**
	 * @return 返回本次交易来源，由 appHeader、platformCode、hostAddress 拼接而成
	 */
	public static String getAPPFrom() {

		return appHeader + platformCode + hostAddress;
	}
	
	/**
	 * 获取交易序列号 000001 000002
	 */
	public static String getTimeStamp(Context ctx) {
        // A missing SEQUENCEID key reads as 0, so the first call on a fresh install returns
        // "000001".
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

		long lastseq = pref.getLong("SEQUENCEID",0);
		
		//递增
		lastseq++;
		// Mirrored here so that getPosSeqno can reuse the value without reading preferences again.
		lastSequence=lastseq;
		
        final SharedPreferences.Editor editor = pref.edit();
        editor.putLong("SEQUENCEID", lastseq);
        // commit() writes synchronously, so a later call reads the incremented value.
        editor.commit();
		
		// %06d pads to at least six digits but never truncates: 42 gives "000042", and 1234567
		// stays "1234567".
		return String.format("%06d", lastseq);
	}

	/**
	 * @param context
	 * @param method
	 *            在 request method中，需要固定的值
	 * @param encrypt
	 *            带入之前生成的加密串
	 * @param sessionkey
	 *            requestdata中的session key
	 * @return 将以上参数添加到一个list集合
	 */
	public static List<NameValuePair> getJsonHttpParams(Context context, String method, String encrypt, String sessionkey) {
		// Parameters are added in a fixed order: method, ENCRYPT, TIMESTAMP, SESSIONKEY, V, then
		// SIG, which is sent with an empty value.
		List<NameValuePair> json_params = new ArrayList<NameValuePair>();
		json_params.add(new BasicNameValuePair("method", method));
		json_params.add(new BasicNameValuePair("ENCRYPT", encrypt));
		// This call advances the persisted counter, so every parameter list built consumes one
		// sequence value.
		json_params.add(new BasicNameValuePair("TIMESTAMP", getTimeStamp(context)));
		json_params.add(new BasicNameValuePair("SESSIONKEY", sessionkey));
		json_params.add(new BasicNameValuePair("V", protocolVersion));
		json_params.add(new BasicNameValuePair("SIG", ""));

		return json_params;
	}
	
	
	
	/**
	 * Builds the last four characters of num, then yyMMddHHmmss, then three counter digits, 19
	 * characters in all. For example, num "13300001234" with lastSequence 1042 gives "1234", the
	 * time, then "042". A num shorter than four characters throws StringIndexOutOfBoundsException.
	 */
	public static String getPosSeqno(String num) {
		String prepxStr = num.substring(num.length() - 4 , num.length());
		String seqNo = getCustomerTime("yyMMddHHmmss");

		// Keeping only the value modulo 1000 limits this to three digits. Before any getTimeStamp
		// call in this process, lastSequence is 0 and gives "000".
		seqNo += String.format("%03d", lastSequence % 1000);
		return prepxStr + seqNo;
	}

	/**
	 * getBytes() uses the platform default charset, so the hash of non-ASCII text depends on that
	 * charset.
	 */
	public static String getMD5(String register) {
		String str = register;
		return getMD5(str.getBytes());
	}

	// 判断号码前三位是否为电信号段
	public static boolean isTelecomMobile(String phone) {
		// subSequence on a String returns a String, so contains compares with equals. A phone
		// shorter than three characters throws.
		return telecomPrefixes.contains(phone.subSequence(0, 3));
	}


	/**
	 * 生成1000以内的随机数
	 */
	public static String getRandom() {
		// 生成随机种子
		Random random = new Random();

		// 生成非负的随机整数（1000以内的），并转换为字符串。
		int ran = Math.abs(random.nextInt()) % 1000;

		// The string is not padded, so 7 becomes "7", not "007".
		return Integer.toString(ran);
	}
	
	/*** 获取支付的价格 * */
	public static float getPayCount(String payCount) {
		// The loop runs from the end toward the start and reparses on each non-zero character. The
		// last parse wins, which strips leading zeros. For "000150", it parses "50" and then
		// "150", giving 1.5. An all-zero or empty input stays 0.
		float pay_count = 0f;
		for (int i = payCount.length() - 1; i >= 0; i--) {
			if (payCount.charAt(i) != '0') {
				pay_count = Float.parseFloat(payCount.substring(i));
				pay_count = pay_count / 100;
			}
		}
		return pay_count;
	}

	/**
	 * 获取支付的价格 并不除100
	 * 
	 * @param payCount
	 * @return
	 */
	public static String getPayCount_fen(String payCount) {
		// Strips leading zeros the same way as getPayCount: "000150" gives "150", and an all-zero
		// or empty input gives "0".
		String c = "0";
		for (int i = payCount.length() - 1; i >= 0; i--) {
			if (payCount.charAt(i) != '0') {
				c = payCount.substring(i);
			}
		}
		return c;
	}

	/*** 获取后台传递过来的错误状态码 ***/
	public static int getErrorCode(String errorCode) {
		// Strips leading zeros as above: "000123" gives 123. A non-digit character after the zeros
		// throws NumberFormatException.
		int errorCode_get = 0;
		for (int i = errorCode.length() - 1; i >= 0; i--) {
			if (errorCode.charAt(i) != '0') {
				errorCode_get = Integer.parseInt(errorCode.substring(i));
			}
		}
		return errorCode_get;
	}

	// 检查是否已经安装
	public static boolean isPackageAlreadyInstalled(Activity context, String desiredPackageName) {
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept. Names are
		// compared ignoring case.
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> installedPackageList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		int installedPackageListSize = installedPackageList.size();
		for (int i = 0; i < installedPackageListSize; i++) {
			PackageInfo tmpPackageInfo = installedPackageList.get(i);
			if (desiredPackageName.equalsIgnoreCase(tmpPackageInfo.packageName))
				return true;
		}
		return false;
	}

	/*** 判断是否小到分 **/
	public static boolean isFen(String money) {
		// The substring keeps the dot, so a length above 3 means more than two decimals: "1.234"
		// gives ".234" and false, while "1.23" passes. Only the first dot is examined, and an
		// input with no dot passes.
		boolean isFen = true;
		if (money.contains(".")) {
			String mm = money.substring(money.indexOf("."));
			if (mm.length() > 3) {
				// 小数点后超过两位的都不是有效的
				isFen = false;
			}
		}
		return isFen;
	}

	// 验证是否是全是数字
	public static boolean isNumeric(String str) {
		// The pattern uses "*", so the empty string counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isHaveSpecialChar(String str) {
		// Returns true only when every character is a letter, digit or underscore, or when the
		// string is empty.
		Pattern pattern = Pattern.compile("[a-zA-Z_0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isNumLengthSix(String str) {
		return (isNumeric(str) && str.length() == 6);
	}

	public static String[] splitByDot(String str) {
		final String regex = "\\.";
		String[] sss = new String[str.split(regex).length];
		// split drops trailing empty strings but keeps leading ones: "1.2." gives ["1","2"], and
		// ".1" gives ["","1"].
		return str.split(regex);
	}

	/**
	 * Accepts exactly 18 characters: 17 digits followed by a digit or a lowercase x. An uppercase
	 * X is rejected.
	 */
	public static boolean isIDCard(String cd) {
		// 身份证验证
		if (cd.length() != 18)
			return false;
		if (!isNumeric(cd.substring(0, 17)))
			return false;
		if (!(isNumeric(cd.substring(17)) || cd.substring(17).equals("x")))
			return false;
		return true;
	}

	// 判断手机号
	public static boolean isMobie(String phone) {
		// Covers 13 followed by any digit, 15 followed by any digit except 4, and 18 followed by
		// 0, 1, 3 or 5 to 9. Eight more digits follow, for 11 in total.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0135-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	public static boolean isCityOnly(String cityCode) {
		return cityCodes.contains(cityCode);
	}

	// 从应用的 meta-data 中读取渠道号，读取失败时返回默认值
	public static String getChanel(Context ctx) {
		// Returned unchanged when lookup fails. That includes an app with no meta-data, whose
		// metaData is null, because the resulting exception is swallowed by the catch below.
		String channelId = "000000";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("");
			if (value != null) {
				channelId = value.toString();
			}
		} catch (Exception e) {
		}
		return channelId;
	}


	/**
	 * Same as getTime(String). getPosSeqno uses it to build the time part.
	 */
	public static String getCustomerTime(String pre) {
		SimpleDateFormat format1 = new SimpleDateFormat(pre);
		Date currentTime = new Date();
		String str = format1.format(currentTime); // 显示当前时间

		return str;
	}
	
	// 检查手机上是否安装了指定的软件
    public static boolean isAppInstalled(String uri,Context ctx) {
        // Unlike isPackageAlreadyInstalled, this compares package names case-sensitively and lists
        // only currently installed packages.
        PackageManager pm = ctx.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for (PackageInfo pi : packs) {
            if (uri.equals(pi.packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }
	
	
	/**
	 * If the URL is malformed or opening it fails, the exception is printed and is stays null
	 * before decoding. Otherwise the stream is closed after decoding.
	 */
	public static Drawable getImageByUrl(String url){
		InputStream is=null;
		try {
			URL u = new URL(url);
			is = (InputStream) u.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(is, "src");
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return d;
	}
	
	/**
	 * A fixed loopback string, independent of the hostAddress field and the device's real address.
	 */
	public static String getIP() {
		return "127.0.0.1";
	}
	public static String getAcceptorgcode() {
		return "201000000110";
	}
	public static String getAcceptseqno() {
		return "201000000110";
	}

	
	/**
	 * Maps "1" to "9" and "A" to ID document names, and anything else to "其他". The match is
	 * case-sensitive, so "a" falls through.
	 */
	public static String getIDType(String id) {
		return id.equals("1") ? "身份证" :
			id.equals("2") ? "护照" :
			id.equals("3") ? "军官证" :
			id.equals("4") ? "士兵证" :
			id.equals("5") ? "回乡证" :
			id.equals("6") ? "临时身份证" :
			id.equals("7") ? "户口簿" :
			id.equals("8") ? "警官证" :
			id.equals("9") ? "台胞证" :
			id.equals("A") ? "营业执照" :"其他";
	}
	/**
	 * Maps two-digit channel codes "01" to "09" to labels, and anything else to "其他". Because the
	 * codes are distinct, testing "09" before "08" does not change the result.
	 */
	public static String getTxchanel(String txchanel) {
		return txchanel.equals("01") ? "POS" :
			txchanel.equals("02") ? "WEB" :
			txchanel.equals("03") ? "短信" :
			txchanel.equals("04") ? "IVR" :
			txchanel.equals("05") ? "OTA" :
			txchanel.equals("06") ? "WAP" :
			txchanel.equals("07") ? "营业厅" :
			txchanel.equals("09") ? "委托代扣" : 
			txchanel.equals("08") ? "客户端" : "其他";
	}
	
	/**
	 * Maps "00" to "05" to transaction labels, and everything else to "其它".
	 */
	public static String getTxntype(String txn) {
		return txn.equals("00") ? "所有交易" :
			txn.equals("01") ? "消费" :
			txn.equals("02") ? "充值" :
			txn.equals("03") ? "支付撤销" :
			txn.equals("04") ? "支付退款" :
			txn.equals("05") ? "充值撤销" : "其它"; 
	}
	
	/**
	 * Only 1 maps to "0201". Every other value, including 0 and negatives, gives "0701".
	 */
	public static String getAccountType(int atype) {
		return atype==1 ? "0201" : "0701";
	}
	
	/**
	 * Codes 0 to 6 have labels, and any other int gives "未知".
	 */
	public static String getCardType(int _cardType) {
		String returnStr;
		switch (_cardType) {
	        case 0:
	        	returnStr = "ICCID号";
	            break;
	        case 1:
	        	returnStr = "磁条卡";
	            break;
	        case 2:
	        	returnStr = "PBOC IC卡";
	            break;
	        case 3:
	        	returnStr = "EMV IC卡";
	            break;
	        case 4:
	        	returnStr = "贴片卡(M1)";
	            break;
	        case 5:
	        	returnStr = "贴片卡(CPU)";
	            break;
	        case 6:
	        	returnStr = "RF UIM卡";
	            break;
	        	
	        default:
	        	returnStr = "未知";
	            break;
		}
		
		return returnStr;
		
	}

	/**
	 * Statuses 0 to 3 have labels, and anything else gives "未知".
	 */
	public static String getAccountState(int _status) {
		String returnStr;
		switch (_status) {
	        case 0:
	        	returnStr = "正常";
	            break;
	        case 1:
	        	returnStr = "冻结";
	            break;
	        case 2:
	        	returnStr = "注销";
	            break;
	        case 3:
	        	returnStr = "未启用";
	            break;
	        	
	        default :
	        	returnStr = "未知";
	        	break;
		}
		
		return returnStr;
		
	}
	
	/**
	 * Only 5 gives a different code: 4 and every other value return "90000000".
	 */
	public static String getTxnType(int _type) {
		String returnStr;
		switch (_type) {
	        case 4:
	        	returnStr = "90000000";
	            break;
	        case 5:
	        	returnStr = "93000000";
	            break;
	        default :
	        	returnStr = "90000000";
	        	break;
		}
		
		return returnStr;
		
	}
	
	public static String getTxnChannel() {
		return "0";
	}
	
	/*** 交易码 131040 为消费，其余为其他 ****/ 
	public static String getTxnType(String text) {
		String txnType ;
		// An overload of the int version that maps a transaction code string to a label instead of
		// a code.
		if (text.equals("131040")) {
			txnType = "消费";
		} else {
			txnType = "其他";
		}
		return txnType;
	}

	public static String getTxnFlag(String text) {
		String flag ;
		// Only the exact string "1" counts as failure, so "01" or "" report success.
		if (text.equals("1")) {
			flag = "交易失败";
		} else {
			flag = "交易成功";
		}
		return flag;
	}
	
	/*** 获取交易的价格 * */
	public static String getTxnAmount(String amount) {
		BigDecimal bd;
		String s = "";
		try {
			// The amount is in hundredths. It is rounded half-up to two decimals, then divided by
			// 100 and rounded up (away from zero) to two decimals. "12345.678" becomes 12345.68,
			// then 123.4568, giving "123.46". Input that does not parse is caught and yields "".
			bd = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
			s = (bd.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_UP).toString());
		} catch (Exception e) {
		}
		return s;
	}


	public static String getFormatDate(String srcStr) {
		// Expects at least eight characters in yyyyMMdd order, as getDate produces. Shorter input
		// throws StringIndexOutOfBoundsException.
		String year = srcStr.substring(0, 4);
		String month = srcStr.substring(4, 6);
		String day = srcStr.substring(6, 8);
		return year + "年" + month + "月" + day + "日";
	}

	public static String getFormatTime(String srcStr) {
		// Expects at least six characters in HHmmss order.
		String hour = srcStr.substring(0, 2);
		String mine = srcStr.substring(2, 4);
		String s = srcStr.substring(4, 6);
		return hour + "点" + mine + "分" + s + "秒";
	}

	/*
	 * 获取手机wifi的Mac地址
	 */
	public static String getWifiMac(Context ctx) {
		// 获取wifi管理器
		WifiManager wifiMag = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMag.getConnectionInfo();
		String macAds = wifiInfo.getMacAddress();
		return macAds;
	}

	/**
	 * 获取蓝牙Mac 地址，当前始终返回空字符串
	 * 
	 * @return
	 */
	public static String getBTMac() {
		String macAds = "";
		return macAds;
	}

	public static boolean isLawfulName(String name) {
		boolean flag = true;
		// find() rejects the name if any single listed ASCII or full-width punctuation mark
		// appears anywhere. Characters outside the set, such as letters, digits, spaces, the ASCII
		// hyphen and the underscore, pass.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(name);
		if (m.find()) {
			flag = false;
		}
		return flag;

	}

	/****
	 * 
	 * 版本号比较，依次比较主版本号、次版本号、修订号
	 * 
	 * @param version2 线上版本号
	 * 
	 * @param curVersion 当前版本号
	 * 
	 * @return true 是比当前版本大
	 */

	public static boolean isVersionUpgrade(Context ctx, String version2, String curVersion) {
		// Only the remote version is checked for null or empty. Parts are compared as integers, so
		// remote "1.10.0" beats current "1.9.0" because 10 > 9. Equal versions return false. When
		// the first two parts match, each version needs a third part or indexing throws, and parts
		// beyond the third are ignored.
		if (version2 == null || "".equals(version2)) {
			return false;
		}

		String[] curVer = PaymentUtils.splitByDot(curVersion);
		String[] ver = PaymentUtils.splitByDot(version2);
		if (Integer.parseInt(curVer[0]) < Integer.parseInt(ver[0])) {
			Log.d("", "version_1:" + ver[0] + "|" + curVer[0]);
			return true;
		} else if (Integer.parseInt(curVer[0]) > Integer.parseInt(ver[0])) {
			return false;
		} else {
			if (Integer.parseInt(curVer[1]) < Integer.parseInt(ver[1])) {
				Log.d("", "version_2:" + ver[1] + "|" + curVer[1]);
				return true;
			} else if (Integer.parseInt(curVer[1]) > Integer.parseInt(ver[1])) {
				return false;
			} else {
				if (Integer.parseInt(curVer[2]) < Integer.parseInt(ver[2])) {

					Log.d("", "version_3:" + ver[2] + "|" + curVer[2]);
					return true;
				} else {
					return false;
				}
			}
		}
	}
	/**
	 * Returns a 32 character string containing a hash of the input.
	 */
	public static String getMD5(final byte[] source) {
		String s = null;
		char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// The MD5 digest is always 16 bytes and becomes 32 lowercase hex characters. If an
			// exception occurs, it is printed and null is returned.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
			// 用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
			// 所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
				// 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				// ">>>" binds tighter than "&". A byte is sign-extended to int, so 0xAB becomes
				// 0xFFFFFFAB, the shift gives 0x0FFFFFFA, and masking with 0xf leaves 0xA, which
				// maps to 'a'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
}
