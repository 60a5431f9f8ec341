/*
 * Builds tutor and chat requests for the signed-in user and sends them. Token and message calls
 * fill a User4Campus or TutorMsg from UserPreference, wrap it in a RequestT and pass it to the
 * ITutorService that JxServiceManager returns for SERVICE_HOST, and the Retrofit callback receives
 * the ResponseT. The private-letter list, download and upload go through AsyncRequest or HttpReq
 * instead, with a RequestHandler or xUtils RequestCallBack receiving the outcome. The FORMAT
 * constants at the end tag each TutorMsg by content kind, and every message carries sendUserType
 * "9", the same literal getUserToken sends as the user type.
 */
package com.ralretec.microcampus.find.tutor.http;

import android.content.Context;

import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.TutorInfo;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.tutor.model.TokenUser;
import com.ralretec.microcampus.ui.tutor.model.TutorMsg;
import com.ralretec.microcampus.ui.tutor.model.User4Campus;
import com.ralretec.microcampus.xmpp.message.model.Image;
import com.ralretec.microcampus.xmpp.message.model.Voice;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

import retrofit.Callback;

public class MicroCampusApi {

    private static final String TAG = MicroCampusApi.class.getSimpleName();

    static {
        new MicroCampusApi();
    }

    /**
     * Appends "?" so callers can add a query string; String.valueOf turns a null srcUrl into
     * "null", so null gives "null?" and "/list" gives "/list?".
     */
    public static String getUrl(String srcUrl) {
        StringBuilder sb = new StringBuilder(String.valueOf(srcUrl));
        sb.append("?");
        return sb.toString();
    }


    public static void getPrivateLetterList(Context context, RequestHandler handler) {
        LogUtil.http(TAG, "getMe request!");

        RequestParameters params = new RequestParameters();
        // The only query parameter is userId, filled from the stored login name rather than the
        // numeric user id.
        params.add("userId", UserPreference.getInstance().getLoginName());

        AsyncRequest.get(context, MicroCampusApi.getUrl(MicroCampusUrl.URL_GET_PRIVATE_LETTER_LIST), params, handler);
    }

    /**
     * Registers the current user as a campus account to obtain a token: the login number is
     * "campus_" plus the stored user id (id 42 gives "campus_42"), and the stored password and
     * name go with fixed status, type and flag values.
     */
    public static void getUserToken(Context  context, final Callback<ResponseT<TokenUser>> callback){
        RequestT<User4Campus> msg_bean = new RequestT<User4Campus>();
        User4Campus user = new User4Campus();
        user.setLoginNumber("campus_" + UserPreference.getInstance().getUserId());
        user.setPassword(UserPreference.getInstance().getUserPassword());
        user.setAccountStatus("1");
        user.setAccountType("1");
        user.setRegisterSource("1");
        user.setUserType("9");
        user.setUserName(UserPreference.getInstance().getUserName());
        user.setIsClassTeacher(1);
        user.setIsRandomPassword(1);
        user.setIsImperfect(1);
        // getPhoneType() is compared with the boxed Integer 0, so the network segment is set only
        // when that value equals Integer 0 and is otherwise left unset.
        if(UserPreference.getInstance().getPhoneType().equals(0))
            user.setNetworkSegment("1");
        msg_bean.setData(user);

        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        itutor.getTokenUser(msg_bean,callback);
    }

    /**
     * 发送提问 的消息
     */
    public static void sendTutorMsg(Context context, final TutorInfo info, final Callback<ResponseT<String>> callback){
        // Sends the question as an empty-bodied, zero-length FORMAT_TUTOR message addressed to the
        // TutorInfo's author (getFromId), with the tutor id and source copied from info.
        RequestT<TutorMsg> msg_bean = new RequestT<TutorMsg>();
        TutorMsg msg = new TutorMsg();
        msg.setBody("");
        msg.setFormat(FORMAT_TUTOR);
        msg.setLength("0");
        msg.setRealUserId(String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        msg.setReceiverId(String.valueOf(info.getFromId()));
        msg.setReceiverType(info.getUserType());
        msg.setSendUserId(UserPreference.getInstance().getLoginName());
        msg.setSendUserType("9");
        msg.setSource(info.getSource());
        msg.setTutorId(info.getId());
        msg_bean.setData(msg);

        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        // Goes to pushToEachOtherForCampus, not to sendTutorMsg like the one-to-one chat methods
        // below.
        itutor.pushToEachOtherForCampus(msg_bean, callback);
    }

    /**
     * Builds the same payload as sendTutorMsg field for field and posts it to the same endpoint,
     * so the two calls produce identical requests.
     */
    public static void sendNewTutorMsg(Context context, final TutorInfo info, final Callback<ResponseT<String>> callback){
        RequestT<TutorMsg> msg_bean = new RequestT<TutorMsg>();
        TutorMsg msg = new TutorMsg();
        msg.setBody("");
        msg.setFormat(FORMAT_TUTOR);
        msg.setLength("0");
        msg.setRealUserId(String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        msg.setReceiverId(String.valueOf(info.getFromId()));
        msg.setReceiverType(info.getUserType());
        msg.setSendUserId(UserPreference.getInstance().getLoginName());
        msg.setSendUserType("9");
        msg.setSource(info.getSource());
        msg.setTutorId(info.getId());
        msg_bean.setData(msg);

        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        itutor.pushToEachOtherForCampus(msg_bean, callback);
    }

    /**
     *  一对一聊天 发送文字消息
     */
    public static void sendPersonalTextMessage(Context context,String sendId,String sendType,String body, final Callback<ResponseT<String>> callback){
        // The text goes into the body unchanged with FORMAT_TEXT and length "0"; sendId and
        // sendType identify the receiver, not the sender.
        RequestT<TutorMsg> msg_bean = new RequestT<TutorMsg>();
        TutorMsg msg = new TutorMsg();
        msg.setBody(body);
        msg.setFormat(FORMAT_TEXT);
        msg.setLength("0");
        msg.setRealUserId(String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        msg.setReceiverId(sendId);
        msg.setReceiverType(sendType);
        msg.setSendUserId(UserPreference.getInstance().getLoginName());
        msg.setSendUserType("9");
        msg_bean.setData(msg);

        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        itutor.sendTutorMsg(msg_bean, callback);
    }

    /**
     * 一对一聊天发送语音消息
     */
    public static void sendPersonalRecordMessage(Context context,String sid,String sendType,int time,String url, final Callback<ResponseT<String>> callback){
        // The duration is sent twice: as seconds inside the JSON-serialized Voice body alongside
        // its url, and as the length field, so time 12 gives length "12".
        RequestT<TutorMsg> msg_bean = new RequestT<TutorMsg>();
        TutorMsg msg = new TutorMsg();
        Voice vi = new Voice();
        vi.setSecond(time);
        vi.setUrl(url);
        msg.setBody(JSON.toJSONString(vi));
        msg.setFormat(FORMAT_RECORD);
        msg.setLength(String.valueOf(time));
        msg.setRealUserId(String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        msg.setReceiverId(sid);
        msg.setReceiverType(sendType);
        msg.setSendUserId(UserPreference.getInstance().getLoginName());
        msg.setSendUserType("9");
        msg_bean.setData(msg);

        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        itutor.sendTutorMsg(msg_bean,callback);
    }

    /**
     * 一对一聊天 发送图片
     */
    public static void sendPersonalImageMessage(Context context,String sid, String sType, String url,Image img, final Callback<ResponseT<String>> callback){
        RequestT<TutorMsg> msg_bean = new RequestT<TutorMsg>();
        TutorMsg msg = new TutorMsg();
        // The Image object itself is serialized to JSON as the body; String.valueOf on sid turns a
        // null id into the text "null".
        msg.setBody(JSON.toJSONString(img));
        msg.setFormat(FORMAT_IMAGE);
        msg.setLength("0");
        msg.setRealUserId(String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        msg.setReceiverId(String.valueOf(sid));
        msg.setReceiverType(sType);
        msg.setSendUserId(UserPreference.getInstance().getLoginName());
        msg.setSendUserType("9");
        msg_bean.setData(msg);
        ITutorService itutor = JxServiceManager.getInstance(MicroCampusUrl.SERVICE_HOST).getFindTutorService();
        itutor.sendTutorMsg(msg_bean,callback);
    }

    /**
     * @see AsyncRequest#downloadFile(Context, String, String, RequestHandler)
     */
    public static void downloadFile(Context context, String downloadUrl, String saveFilePath, RequestHandler handler) {
        // Passes every argument straight through to AsyncRequest.
        AsyncRequest.downloadFile(context, downloadUrl, saveFilePath, handler);
    }


    public static void uploadFile(Context context, String filePath, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        // The file goes in a multipart body part named "file"; the path is not checked here before
        // HttpReq sends it.
        params.addBodyParameter("file", new File(filePath));
        HttpReq.httpUpload(MicroCampusUrl.UP_FILE, params, callBack);
    }


    /**
     * Content-kind codes written into TutorMsg.format: "0" text, "1" image, "2" voice, "3" video,
     * "5" tutor question; each send method picks one by what its body holds.
     */
    public static final String FORMAT_TEXT = "0";
    public static final String FORMAT_IMAGE = "1";
    public static final String FORMAT_RECORD = "2";
    public static final String FORMAT_VEDIO = "3";
    public static final String FORMAT_TUTOR = "5";

}
