/*
 * Chooses the server addresses for the running build from MicroCampusApp.versionFlag. Each
 * construction fills the protected per-instance URLs that subclasses such as MicroCampusSession
 * read. It also overwrites the public static addresses that other code reads directly. Flags 3, 2
 * and 4 select fixed sets of addresses. Any other value derives every address from the local
 * server URL stored in AppPreference.
 */
package com.ralretec.microcampus.http;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreference;

public class MicroCampusUrl {
	private static final String TEST_SERVER_URL = "http://172.16.120.109:8888";
	private static final String RELEASE_SERVER_URL = "http://server.microapp.example:8888";
	
	public static final String TEST_AVATAR_SERVER_URL = "http://172.16.120.108/smileuia/upload";
	public static final String RELEASE_AVATAR_SERVER_URL = "http://t.edu-portal.example/smileuia/upload";
	
	/**
	 * Base address that MicroCampusSession posts to; set only by the constructor.
	 */
	protected String url;
	public static String LOCAL_SERVER_URL = "http://172.16.130.104:8888";
	public static String DEVELOP_SERVER_URL	= "http://172.16.120.103:8888";
	
	public static String LOCAL_AVATAR_SERVER_URL = "http://172.16.130.26:8879/smileuia/upload";
	public static String DEVELOP_AVATAR_SERVER_URL	= "http://172.16.120.102/smileuia/upload";
	
	public static String RELEASE_UPLOAD_SHUOSHUO_URL = "http://t.edu-portal.example/smileuia/uploadFile4Share.do";
	public static String LOCAL_UPLOAD_SHUOSHUO_URL = "http://172.16.120.102/smileuia/uploadFile4Share.do";
	public static String TEST_UPLOAD_SHUOSHUO_URL = "http://172.16.120.108/smileuia/uploadFile4Share.do";
	public static String DEVELOP_UPLOAD_SHUOSHUO_URL = "http://172.16.120.102/smileuia/uploadFile4Share.do";
	
	public static String RELEASE_UPLOAD_AUDIO_URL = "http://info.edu-portal.example/isp/upload.shtml";
	public static String LOCAL_UPLOAD_AUDIO_URL = "http://172.16.130.35:8083/isp/upload.shtml";
	public static String TEST_UPLOAD_AUDIO_URL = "http://172.16.120.110/isp/upload.shtml";
	public static String DEVELOP_UPLOAD_AUDIO_URL = "http://172.16.130.35:8083/isp/upload.shtml";
	
	public static String RELEASE_UPLOAD_REDIO_URL = "http://info.edu-portal.example/isp/uploadBigFile.shtml";
	public static String LOCAL_UPLOAD_REDIO_URL = "http://172.16.130.35:8083/isp/uploadBigFile.shtml";
	public static String TEST_UPLOAD_REDIO_URL = "http://172.16.120.110/isp/uploadBigFile.shtml";
	public static String DEVELOP_UPLOAD_REDIO_URL = "http://172.16.130.35:8083/isp/uploadBigFile.shtml";
	
	/**
	 * Per-instance upload addresses, chosen together with url so that all of them point at the
	 * same environment.
	 */
	protected String avatar_server_url;
	protected String write_server_url;
	protected String upload_audio_url;
	protected String upload_redio_url;
	/**
	 * These statics are shared by the whole process and reassigned by every constructor call, so
	 * they hold the values of the most recently built instance and stay null or 0 until one is
	 * built.
	 */
	public static String URL_RESPONS_JPUSH;
	public static int XMPP_PORT;
	public static String XMPP_HOST;
	public static String XMPP_DOMAIN;
	public static String URL_SOCAIL_SHARE;
	public static String URL_FINDTUTOR;
	public static String SERVICE_HOST;
	public static String URL_GET_PRIVATE_LETTER_LIST;
	public static String MESSAGE_SERVER_HOST;
	public static String URL_GET_USERINFO;
	public static String UP_FILE;

	/**
	 * The branches need not assign the same fields: the flag 3 branch is the only one that leaves
	 * all the *_SERVER_URL style statics unused, while every branch sets the same set of statics.
	 */
	public MicroCampusUrl() {
		// Flag 3 selects the RELEASE_ constants and its own fixed hosts.
		if(MicroCampusApp.versionFlag == 3){
		
			url = RELEASE_SERVER_URL;
			avatar_server_url = RELEASE_AVATAR_SERVER_URL;
			write_server_url = RELEASE_UPLOAD_SHUOSHUO_URL;
			upload_audio_url = RELEASE_UPLOAD_AUDIO_URL;
			upload_redio_url = RELEASE_UPLOAD_REDIO_URL;
			URL_RESPONS_JPUSH = "http://info.edu-portal.example/isp/restful/message/notifyCallback.shtml";
			XMPP_HOST = "203.0.113.72";
			XMPP_PORT = 6080;
			XMPP_DOMAIN = "chat.example";
			
			SERVICE_HOST = "http://pre.opservice.edu-portal.example/v1";
			//获取私信信息接口
			URL_GET_PRIVATE_LETTER_LIST = "http://pre.opservice.edu-portal.example/v1";
		
			MESSAGE_SERVER_HOST = "http://pre.backend.edu-portal.example/v1";
			UP_FILE = "http://pre.file.edu-portal.example/file/upload/savefile.shtml";
			URL_GET_USERINFO = "http://pre.uc.edu-portal.example/v1/user/getUserInfo";
			
			URL_FINDTUTOR = "http://tutor.edu-portal.example";
		
			URL_SOCAIL_SHARE = "http://info.edu-portal.example";			

		}else if(MicroCampusApp.versionFlag == 2){
			url = TEST_SERVER_URL;
			avatar_server_url = TEST_AVATAR_SERVER_URL;
			write_server_url = TEST_UPLOAD_SHUOSHUO_URL;
			upload_audio_url = TEST_UPLOAD_AUDIO_URL;
			upload_redio_url = TEST_UPLOAD_REDIO_URL;
			URL_RESPONS_JPUSH = "http://172.16.130.40:8083/isp/restful/message/notifyCallback.shtml";
			XMPP_HOST = "10.21.67.21";
			XMPP_PORT = 5222;
			XMPP_DOMAIN = "chat.example";	
			URL_FINDTUTOR = "http://10.10.66.16:8080";
			SERVICE_HOST = "http://10.21.67.20:8080/v1";
			URL_GET_PRIVATE_LETTER_LIST = "http://10.21.67.20:8080/v1";
			MESSAGE_SERVER_HOST = "http://10.21.67.13:8080/v1";
			UP_FILE = "http://10.21.67.16:8080/file/upload/savefile.shtml";
			URL_GET_USERINFO = "http://10.21.67.9:8080/v1/user/getUserInfo";
			URL_SOCAIL_SHARE = "http://10.10.66.23:8080";
		}else if(MicroCampusApp.versionFlag == 4){
			url = DEVELOP_SERVER_URL;
			avatar_server_url = DEVELOP_AVATAR_SERVER_URL;
			write_server_url = DEVELOP_UPLOAD_SHUOSHUO_URL;
			upload_audio_url = DEVELOP_UPLOAD_AUDIO_URL;
			upload_redio_url = DEVELOP_UPLOAD_REDIO_URL;
			// Uses url, which is assigned a few lines above, so the order of these assignments
			// matters.
			URL_RESPONS_JPUSH = url + "/restful/message/notifyCallback.shtml";
			XMPP_HOST = "10.21.67.21";
			XMPP_PORT = 5222;
			XMPP_DOMAIN = "chat.example";
			URL_FINDTUTOR = "http://10.10.66.16:8080";
			SERVICE_HOST = "http://10.21.67.20:8080/v1";	
			URL_GET_PRIVATE_LETTER_LIST = "http://10.21.67.20:8080/v1";
			MESSAGE_SERVER_HOST = "http://10.21.67.13:8080/v1";
			UP_FILE = "http://10.21.67.16:8080/file/upload/savefile.shtml";
			URL_GET_USERINFO = "http://10.21.67.9:8080/v1/user/getUserInfo";
			URL_SOCAIL_SHARE = "http://10.10.66.23:8080";
		}else{
			AppPreference appPreference = AppPreference.getInstance();
			
			// Every address below is derived from this value, so a null here makes the replace
			// calls throw.
			url =  appPreference.getLocalServerUrl();
		
			// replace swaps every occurrence of 8888 for a port plus path; for example, a base
			// whose port is 8888 becomes the same host with port 8899 followed by
			// /smileuia/upload, and a base without 8888 comes back unchanged with no path added.
			avatar_server_url = url.replace("8888", "8899/smileuia/upload");
			write_server_url = url.replace("8888", "8879/smileuia/uploadFile4Share.do");
			upload_audio_url = url.replace("8888", "8083/isp/upload.shtml");
			upload_redio_url = url.replace("8888", "8083/isp/uploadBigFile.shtml");
			URL_RESPONS_JPUSH = url + "/restful/message/notifyCallback.shtml";
			// The local server also stands for the other hosts, each under its own path.
			XMPP_HOST = android.net.Uri.parse(url).getHost();
			// Keeps the chat port at the same offset from the stored port: 8888 gives 5222 and
			// 9888 gives 6222; with no explicit port, getPort returns -1, giving -3667.
			XMPP_PORT = android.net.Uri.parse(url).getPort() - 8888 + 5222;
			XMPP_DOMAIN = "chat.example";
			URL_FINDTUTOR = url + "/tutor";
			SERVICE_HOST = url + "/service/v1";
			URL_GET_PRIVATE_LETTER_LIST = url + "/service/v1";
			MESSAGE_SERVER_HOST = url + "/message/v1";
			UP_FILE = url + "/file/upload/savefile.shtml";
			URL_GET_USERINFO = url + "/uc/v1/user/getUserInfo";
			URL_SOCAIL_SHARE = url + "/share";

		}
	}
}
