/*
 * Static helpers for an Android app: date and time formatting and parsing with SimpleDateFormat,
 * relative "today / yesterday" labels, half-width and full-width conversion, simple string checks,
 * per-user file storage, and URL query assembly from stored user and app preferences. The per-user
 * file methods build paths the same way: the user_file_dir string resource, then the user id from
 * UserPreference, then "/" and the file name. Because of that, saveAsFile writes what parseObject
 * and parseList read back when the names match. The only shared state is one static formatter,
 * which only getRecentMessageTime uses, so the methods need no call order.
 */
package com.ralretec.microcampus.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Shared formatter whose pattern is reset by getRecentMessageTime on every call, so the last
     * pattern stays set between calls. Every other method shadows this name with its own local
     * SimpleDateFormat.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();
    private static final String TAG = "StringUtil";

    /**
     * Reads the whole stream with the platform default charset and always closes the caller's
     * stream, including when reading throws. readLine strips line terminators, so the lines "a"
     * and "b" come back joined as "ab".
     */
    public static String inputStreamToString(InputStream is) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            is.close();
        }
        return sb.toString();
    }

    /**
     * Reads the current user's file named by the string resource resId and maps its JSON to one
     * object of clazz with fastjson. Any failure, including a missing file, is printed and turned
     * into null, so callers must null-check.
     */
    public static <T> T parseObject(Context context, int resId, Class<T> clazz) {
        try {
            String id = UserPreference.getInstance().getUserId();
            File file = new File(context.getString(R.string.user_file_dir) + id + "/" + context.getString(resId));
            FileInputStream is = new FileInputStream(file);
            return JSON.parseObject(inputStreamToString(is), clazz);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path and error handling as parseObject, but the file must hold a JSON array, and the
     * result is a list of clazz, or null on any failure.
     */
    public static <T> List<T> parseList(Context context, int resId, Class<T> clazz) {
        try {
            String id = UserPreference.getInstance().getUserId();
            File file = new File(context.getString(R.string.user_file_dir) + id + "/" + context.getString(resId));
            FileInputStream is = new FileInputStream(file);
            String data = inputStreamToString(is);
            return JSON.parseArray(data, clazz);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能说明：将String类型日期转换为Date类型日期<br/>
     *
     * @param string String类型日期，输入格式必须为：yyyy/MM/dd或yyyy-MM-dd
     * @return null或Date类型日期
     */
    public static Date stringToDate(String string) {
        // The format is chosen by the first separator found: "/" is tried before "-", so
        // "2020/01-02" is parsed with the slash pattern.
        Date mydate = null;

        Log.d(TAG, "attempt to parse \"" + string + "\"");

        // This value is returned unchanged when the input is null, and also when parsing throws
        // ParseException. In both cases the caller gets the moment of the call, not null.
        mydate = new Date();

        try {
            if (string != null) {
                SimpleDateFormat sdf = null;
                if (string.indexOf("/") != -1) {
                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                } else if (string.indexOf("-") != -1) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                } else if (string.equals("")) {
                    Log.d(TAG, "空字符串!");
                    return null;
                } else {
                    Log.d(TAG, "时间字符串格式错误!");
                    return null;
                }

                // parse reads a leading match and ignores trailing text, so "2021-03-04 10:00"
                // parses to midnight of that day in the default time zone.
                mydate = sdf.parse(string);
            }

            Log.d(TAG, mydate.toString());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "ParseException: " + e.getMessage());
        }
        return mydate;
    }


    /**
     * 将日期类转为字符串 格式yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String dateToString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * 将日期类转为字符串 格式HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String dateToTimeString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = "HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * HH
     *
     * @param date
     * @return
     */
    public static String dateToHHString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = "HH";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * :mm
     *
     * @param date
     * @return
     */
    public static String dateTommString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = ":mm";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * HH:mm
     *
     * @param date
     * @return
     */
    public static String dateToHHmmString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * 时间字符串解析为date
     *
     * @param string HH:mm:ss格式
     */
    public static Date timeStringToDate(String string) {
        Date mydate = null;
        String sdf_format = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
        try {
            mydate = sdf.parse(string);
        } catch (ParseException e) {
            Log.d(TAG, "ParseException");
        }
        return mydate;
    }

    /**
     * 将日期类转为字符串 格式yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getDateToTimeString(Date date) {
        if (date == null) {
            return "";
        } else {
            String sdf_format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
            return sdf.format(date);
        }
    }

    /**
     * 时间字符串解析为date
     *
     * @param string yyyy-MM-dd HH:mm:ss格式
     */
    public static Date getTimeStringToDate(String string) {
        Date mydate = null;
        String sdf_format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(sdf_format);
        try {
            mydate = sdf.parse(string);
        } catch (ParseException e) {
            Log.d(TAG, "ParseException");
        }
        return mydate;
    }

    /**
     * 半角转全角
     *
     * @param input
     * @return
     */
    public static String ToSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177' && c[i] > ' ') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }


    /**
     * 全角转半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * 从date中获取year部分
     *
     * @param date
     * @return
     */
    public static int getYear(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * 从date中获取month部分
     *
     * @param date
     * @return
     */
    public static int getMonth(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        return ++month;
    }

    /**
     * 从date中获取day部分
     *
     * @param date
     * @return
     */
    public static int getDay(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * 获得开始时间和结束时间的天数差
     *
     * @param starttime
     * @param endtime
     * @return
     */
    public static int getDayCount(Date starttime, Date endtime) {
        long start = starttime.getTime();
        long end = endtime.getTime();
        Log.d(TAG, "start millis time=" + start);
        Log.d(TAG, "end millis time=" + end);
        long diff = end - start;
        Log.d(TAG, "interval millis time=" + diff);
        int days = (int) (diff / (1000 * 60 * 60 * 24));
        Log.d(TAG, "days=" + days);
        return days;
    }

    /**
     * 获得开始时间和结束时间的天数差(返回的是String类型)
     *
     * @param starttime
     * @param endtime
     * @return
     */
    public static String getDayCountString(Date starttime, Date endtime) {
        return String.valueOf(getDayCount(starttime, endtime));
    }

    /**
     * 保存文本到配置文件里
     *
     * @param context
     * @param filename
     * @param json
     */
    public static void saveJsonText(Context context, String filename, String json) {
        AppPreference ap = AppPreference.getInstance();
        ap.setExternalInformation(filename, json);
    }

    /**
     * 从配置文件中获取文本
     *
     * @param context
     * @param filename
     * @return
     */
    public static String getJsonText(Context context, String filename) {
        AppPreference ap = AppPreference.getInstance();
        return ap.getExternalInformation(filename);
    }

    /**
     * 判断字符串中是否含有空格和全角空格
     *
     * @param str
     * @return
     */
    public static boolean hasBlank(String str) {
        boolean result = false;
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            String stringText = String.valueOf(c[i]);
            if (stringText.equals("　") || stringText.equals(" ")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isFigure(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串是否为单个中文字符
     */
    public static boolean isChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Creates the per-user directory when it is missing, then overwrites the file with the
     * content's bytes in the platform default charset. Any failure is printed and swallowed, so
     * callers get no signal that the write failed.
     */
    public static void saveAsFile(Context context, String filename, String content) {
        try {
            String id = UserPreference.getInstance().getUserId();
            File destDir = new File(context.getString(R.string.user_file_dir) + id);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File file = new File(context.getString(R.string.user_file_dir) + id + "/" + filename);
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(content.getBytes());
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回拼接好resource、deviceId、permit后的url
     *
     * @param url
     */
    public static String getSplicingUrl(String url) {
        // Builds the permit value used for the permit parameter. For phone type "0" the stored
        // permit is used as is; otherwise a permit containing "@" is wrapped in double quotes.
        String resource = AppPreference.getInstance().getClientResourceContainFeiYoungOrZhangting();
        String permit;
        if (UserPreference.getInstance().getPhoneType().equals("0")) {
            permit = UserPreference.getInstance().getUserPermit();
        } else {
            if (UserPreference.getInstance().getUserPermit().contains("@")) {
                permit = "\"" + UserPreference.getInstance().getUserPermit() + "\"";
            } else {
                permit = UserPreference.getInstance().getUserPermit();
            }
        }
        if (url.indexOf("?") < 1) {
            url = url + "?";
        }
        String urlresult = url + "&deviceId=" + SystemUtil.getMyUUID() + "&latitude=" + AppPreference.getInstance().getLatitude() + "&longitude=" + AppPreference.getInstance().getLongitude();
        // Adds permit only when the URL does not already carry "permit=" after position 0. The
        // other parameters are appended even if they are already present.
        if (url.indexOf("permit=") < 1) {
            urlresult = urlresult + "&permit=" + permit;
        }
        urlresult = urlresult + "&phoneNum=" + UserPreference.getInstance().getUserMobile();
        urlresult = urlresult + "&resource=" + resource;
        // The client version comes from the app_version string resource, read through the
        // application context rather than a caller-supplied one.
        urlresult = urlresult + "&clientVersion=" + MicroCampusApp.getAppContext().getString(R.string.app_version);
        urlresult = urlresult + "&campusCode=" + UserPreference.getInstance().getCampusCode();
        urlresult = urlresult + "&userId=" + UserPreference.getInstance().getCurrentUserId();
        return urlresult;
    }


    /**
     * 返回拼接好app_id、phone、open_id后的url
     *
     * @param url
     */
    public static String getBeeCalSplicingUrl(String url) {
        String permit;
        if (UserPreference.getInstance().getPhoneType().equals("0")) {
            permit = UserPreference.getInstance().getUserPermit();
        } else {
            if (UserPreference.getInstance().getUserPermit().contains("@")) {
                permit = "\"" + UserPreference.getInstance().getUserPermit() + "\"";
            } else {
                permit = UserPreference.getInstance().getUserPermit();
            }
        }
        if (url.indexOf("?") < 1) {
            url = url + "?";
        }
        String urlresult = url + "&app_id=YOUR_APP_ID";
        // The phone parameter carries the permit value built above, and is skipped when the URL
        // already contains "phone=" after position 0.
        if (url.indexOf("phone=") < 1) {
            urlresult = urlresult + "&phone=" + permit;
        }
        urlresult = urlresult + "&open_id=" + UserPreference.getInstance().getCurrentUserId();
        return urlresult;
    }

    /**
     * 获取redTab Last Reply Time
     *
     * @param timeStamp
     * @return 今天 10:00   /   昨天 10:00  /   前天 10:00  /MM-dd
     */
    public static String getFindInfoTime(long timeStamp) {
        String time;
        if (timeStamp == 0) {
            return "";
        }
        String todySDF = "今天 HH:mm";
        String yesterDaySDF = "昨天 HH:mm";
        String bYesterDaySDF = "前天 HH:mm";
        String otherSDF = "MM-dd";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        Date date = new Date();
        // The cutoff is today with the hour and minute set to zero. Seconds and milliseconds keep
        // their current values, so at 15:20:45 the cutoff is 00:00:45 today. Each step back moves
        // the cutoff one day; a time after today's cutoff gets "今天", after yesterday's gets "昨天",
        // after the day before's gets "前天", and otherwise it shows MM-dd.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        if (timeCalendar.after(calendar)) {
            SimpleDateFormat sfd = new SimpleDateFormat(todySDF);
            // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long
            // is boxed and formatted directly.
            time = sfd.format(timeStamp);
        } else {
            calendar.add(Calendar.DATE, -1);
            if (timeCalendar.after(calendar)) {
                SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
                time = sfd.format(timeStamp);
            } else {
                calendar.add(Calendar.DATE, -1);
                if (timeCalendar.after(calendar)) {
                    SimpleDateFormat sfd = new SimpleDateFormat(bYesterDaySDF);
                    time = sfd.format(timeStamp);
                } else {
                    SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
                    time = sfd.format(timeStamp);
                }
            }
        }
        return time;
    }

    /**
     * 获取导师团详情时间
     *
     * @param timeStamp
     * @return MM-dd
     */
    public static String getTutorInfoTime(long timeStamp) {
        String time;
        if (timeStamp == 0) {
            return "";
        }
        String otherSDF = "MM-dd";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
        time = sfd.format(timeStamp);
        return time;
    }

    /**
     * yyyy年MM月dd日 HH:mm
     *
     * @param time
     * @return
     */
    public static String getTutorSpecialDate(long time) {
        Date date = new Date(time);
        String otherSDF = "yyyy年MM月dd日 HH:mm";
        SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
        String dates = sfd.format(date);
        return dates;
    }

    /**
     * yyyy年MM月dd日
     *
     * @param time
     * @return
     */
    public static String getYYMMDDDate(long time) {
        Date date = new Date(time);
        String otherSDF = "yyyy年MM月dd日";
        SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
        String dates = sfd.format(date);
        return dates;
    }

    /**
     * 获取问答详情时间
     *
     * @param timeStamp
     * @return MM-dd HH:mm
     */
    public static String getTutorInfoDetailTime(long timeStamp) {
        String time;
        if (timeStamp == 0) {
            return "";
        }
        String SDF = "MM-dd HH:mm";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        SimpleDateFormat sfd = new SimpleDateFormat(SDF);
        time = sfd.format(timeStamp);
        return time;
    }

    /**
     * 时间戳返回时间
     *
     * @param timeStamp
     * @return yyyy-MM-dd
     */
    public static String dateToString(long timeStamp) {
        String time;
        if (timeStamp == 0) {
            return "";
        }
        String SDF = "yyyy-MM-dd";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        SimpleDateFormat sfd = new SimpleDateFormat(SDF);
        time = sfd.format(timeStamp);
        return time;
    }

    /**
     * 时间戳返回时间
     *
     * @param timeStamp
     * @return yyyy-MM-dd HH:mm
     */
    public static String dateToStr(long timeStamp) {
        String time;
        if (timeStamp == 0) {
            return "";
        }
        String SDF = "yyyy-MM-dd HH:mm";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        SimpleDateFormat sfd = new SimpleDateFormat(SDF);
        time = sfd.format(timeStamp);
        return time;
    }

    /**
     * 获取redTab Last Reply Time
     *
     * @param date
     * @return 今天 10:00   /   昨天 10:00  /   前天 10:00  /MM-dd
     */
    public static String getFindInfoTimeFromDate(Date date) {
        String time;
        if (date == null) {
            return "";
        }
        String todySDF = "今天 HH:mm";
        String yesterDaySDF = "昨天 HH:mm";
        String bYesterDaySDF = "前天 HH:mm";
        String otherSDF = "MM-dd";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        if (timeCalendar.after(calendar)) {
            SimpleDateFormat sfd = new SimpleDateFormat(todySDF);
            time = sfd.format(date);
        } else {
            calendar.add(Calendar.DATE, -1);
            if (timeCalendar.after(calendar)) {
                SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
                time = sfd.format(date);
            } else {
                calendar.add(Calendar.DATE, -1);
                if (timeCalendar.after(calendar)) {
                    SimpleDateFormat sfd = new SimpleDateFormat(bYesterDaySDF);
                    time = sfd.format(date);
                } else {
                    SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
                    time = sfd.format(date);
                }
            }
        }
        return time;
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                String Result = "";
                while ((line = bufReader.readLine()) != null)
                    Result += line;
                return Result;
            } finally {
                bufReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return "";
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Puts the text on the system clipboard as plain text, labeled "microcampus".
     */
    public static void copyText(Context context, String text) {
        ClipboardManager mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClip = ClipData.newPlainText("microcampus", text);
        mClipboard.setPrimaryClip(mClip);
    }

    /**
     * 从字符串中解析出"time"之后、"."之前的时长数值
     *
     * @param src
     * @return
     */
    public static int getDuration(String src) {
        // Takes the text between the first "time" and the next ".", so "voice_time12.amr" gives
        // 12. If "time" is absent, times[1] throws and is caught, and a non-numeric part is caught
        // the same way; both cases return 0.
        int duration = 0;
        try {
            String[] times = src.split("time");
            if (times != null && times.length > 0) {
                String[] timeArray = times[1].split("\\.");
                if (timeArray != null && timeArray.length > 0 && !TextUtils.isEmpty(timeArray[0])) {
                    duration = Integer.valueOf(timeArray[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * 即时聊天(消息列表)时间
     *
     * @param date
     * @return 今天 10:00   /   昨天 10:00  /M月d日 HH:mm
     */
    public static String getMessageTime(Date date) {
        String time;
        if (date == null) {
            return "";
        }
        String todySDF = "今天 HH:mm";
        String yesterDaySDF = "昨天 HH:mm";
        String otherSDF = "M月d日 HH:mm";
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        if (timeCalendar.after(calendar)) {
            SimpleDateFormat sfd = new SimpleDateFormat(todySDF);
            time = sfd.format(date);
        } else {
            calendar.add(Calendar.DATE, -1);
            if (timeCalendar.after(calendar)) {
                SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
                time = sfd.format(date);
            } else {
                SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
                time = sfd.format(date);
            }
        }
        return time;
    }

    /**
     * 获取聊天列表测试时间
     *
     * @param date
     * @return yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getMessageTimeForTest(Date date) {
        String time;
        if (date == null) {
            return "";
        }
        String dateSDF = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sfd = new SimpleDateFormat(dateSDF);
        time = sfd.format(date);
        return time;
    }

    /**
     * 得到出现在最右边的时间
     *
     * @param time
     * @return
     */
    public static String getRecentMessageTime(Date time) {
        String data = "";
        if (time == null) {
            return "";
        }
        // Today's date is compared with the given time by year, month and day. Only a message from
        // today shows HH:mm; anything else, including another year, shows MM-dd.
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);// 得到年
        Calendar compare = Calendar.getInstance();
        compare.setTime(time);
        int compareYear = compare.get(Calendar.YEAR);// 得到年
        if (nowYear == compareYear) {
            int nowMonth = now.get(Calendar.MONTH);// 得到月
            int nowDay = now.get(Calendar.DAY_OF_MONTH);// 得到日
            int compareMonth = compare.get(Calendar.MONTH);// 得到月
            int compareDay = compare.get(Calendar.DAY_OF_MONTH);// 得到日
            if (nowMonth == compareMonth &&
                    nowDay == compareDay) {

                sdf.applyPattern("HH:mm");
            } else {
                sdf.applyPattern("MM-dd");
            }

        } else {
            sdf.applyPattern("MM-dd");
        }
        // Formatting errors are swallowed, leaving the result as "".
        try {
            data = sdf.format(time);

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Builds today's date from Calendar fields without zero padding. The month is shifted by one
     * because Calendar.MONTH starts at 0, so a month index of 2 prints as 3.
     */
    public static String getCurDate() {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);// 得到年
        int nowMonth = now.get(Calendar.MONTH) + 1;// 得到月
        int nowDay = now.get(Calendar.DAY_OF_MONTH);// 得到日
        return nowYear+"年"+nowMonth+"月"+nowDay+"日";
    }


    /**
     * 判断输入的电话号码格式是否符合要求
     *
     * @param mobileNUms
     * @return boolean
     */
    public static boolean isPhoneNumber(String mobileNUms) {
        // An empty string returns false without matching, and a null argument throws at isEmpty.
        boolean isValid = false;
        if (!mobileNUms.isEmpty()) {
            // Requires exactly 11 digits: one of the listed three-character prefixes starting with
            // 13, 14, 15, 17 or 18, then 8 more digits. The anchors reject any extra characters.
            String regex = "^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[6|7|8]|18[0-9])\\d{8}$";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(mobileNUms);
            if (matcher.matches()) {
                isValid = true;
            }
        }
        return isValid;
    }

}
