/*
 * Plays two roles: a checked exception whose type, code and message are set by static factories
 * for server and network failures, and the process-wide uncaught-exception handler through the
 * eagerly built INSTANCE. UI code calls handlException on a caught instance. Codes -1, 4 and 400
 * trigger a re-login dialog, a data wipe with a forced update, or a full logout; otherwise a toast
 * shows the message or a text chosen by type. For uncaught errors it reports to analytics, shows a
 * toast on a Looper thread, waits three seconds and kills the process.
 */
package com.ralretec.microcampus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDAO;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.xmpp.ServiceManager;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

/**
 * 应用系统全局异常处理
 *
 */
public class MicroCampusException extends Exception implements Thread.UncaughtExceptionHandler{

	private static final long serialVersionUID = 1L;

	public static final String TAG = MicroCampusException.class.getSimpleName();
	
	private static final boolean debug = false;
	
	/**
	 * 校园云自定义错误
	 */
	public static final byte TYPE_MICROCAMPUS        = 0x01;
	/**
	 * 网络不可用异常
	 */
	public static final byte TYPE_NETWORK_UNAVAILABLE = 0x02;
	
	/**
	 * 程序运行异常
	 */
	public static final byte TYPE_RUN                = 0x03;
	
	/**
	 * 网络异常（需排除其它异常）
	 */
	public static final byte TYPE_NETWORK            = 0x04;
	
	/**
	 * HTTP错误码异常
	 */
	public static final byte TYPE_HTTP_CODE          = 0x05;
	
	/**
	 * HTTP请求错误异常
	 */
	public static final byte TYPE_HTTP_ERROR         = 0x06;

	 /**
     * 请求超时错误
     */
    public static final byte TYPE_TIME_OUT         = 0x07;
    
	/**
	 * Read again in init just before this object replaces it, so it holds whatever default handler
	 * was installed before.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Built at class load; this is the only instance used as the crash handler.
	 */
	private static MicroCampusException INSTANCE = new MicroCampusException();
	/**
	 * Set only by init, so instances made by the static factories keep it null.
	 */
	private Context mContext;

	private MicroCampusException(){
		/* 获取系统默认的UncaughtException处理器 */
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/** 获取实例 ,单例模式 */
	public static MicroCampusException getInstance(){
		return INSTANCE;
	}

	public void init(Context context){
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * The message is kept in its own field because getMessage is overridden; super gets the same
	 * message and the cause.
	 */
	private MicroCampusException(byte type, int code, String message, Exception excp){
		super(message, excp);
		this.type = type;
		this.code = code;
		this.message = message;
	}

	/**
	 * 异常类型
	 */
	private byte type;
	/**
	 * 错误代码,状态码
	 */
	private int code;
	/**
	 * 错误信息
	 */
	private String message;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Returns the field, so setMessage changes the text that handlException shows.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static MicroCampusException microcampus(int code, String message){
		return new MicroCampusException(TYPE_MICROCAMPUS, code, message, null);
	}

	public static MicroCampusException networkUnavailable() {
		return new MicroCampusException(TYPE_NETWORK_UNAVAILABLE, 0, "请检查网络是否可用。", null);
	}

	/**
	 * No message is set, so handlException falls back to the default text for TYPE_HTTP_CODE.
	 */
	public static MicroCampusException http(int code){
		return new MicroCampusException(TYPE_HTTP_CODE, code, null, null);
	}

	public static MicroCampusException http(Exception e) {
		return new MicroCampusException(TYPE_HTTP_ERROR, 0, null , e);
	}
	public static MicroCampusException timeOut(Exception e) {
		return new MicroCampusException(TYPE_TIME_OUT, 0, "校园云君太忙啦，刷新试试!", e);
	}
	/**
	 * Sorts a low-level failure by class: SocketTimeoutException gives TYPE_TIME_OUT with the busy
	 * text, and UnknownHostException or ConnectException give TYPE_NETWORK. Anything else,
	 * including HttpException, gives TYPE_HTTP_ERROR; for example an IOException becomes type 0x06
	 * with a null message.
	 */
	public static MicroCampusException network(Exception e) {
		if(e instanceof SocketTimeoutException) {
		    return timeOut(e);
		} else if(e instanceof UnknownHostException || e instanceof ConnectException) {
			return new MicroCampusException(TYPE_NETWORK, 0, null , e);
		} else if(e instanceof HttpException){
			return http(e);
		} else {
			return http(e);
		}
	}
	/**
	 * 供UI层调用,Toast提示
	 */
	public synchronized void handlException() {
	    // Runs synchronized on this instance, prints the stack and then chooses a reaction by
	    // code.
	    printStackTrace(); // 打印异常堆栈信息
	    // 获取当前正在运行的Activity
	    Activity activity = AppManager.getAppManager().currentActivity();
	   // Code -1 shows a non-cancelable dialog whose confirm button calls
	   // UiHelper.handleUnauthorized, then returns without a toast. When the splash or login
	   // screen is current, it falls through to the toast.
	   if(code==-1){
		   if(!(activity instanceof SaplshActivity) && !(activity instanceof LoginActivity)){
			    MyPromptDialog myPromptDialog = new MyPromptDialog(activity != null ? activity : MicroCampusApp.getAppContext(), "提示","账号身份已过期,请重新登录.", "", "确定");
				myPromptDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
					
					@Override
					public void sureBtnOnClick() {
						UiHelper.handleUnauthorized(mContext);
					}
					
					@Override
					public void cancelBtnOnClick() {}
				});
				
				myPromptDialog.setCancelable(false);
				if(activity == null){
				    // With no current activity the dialog is built on the application context, and
				    // it is raised as a system alert window.
				    myPromptDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			    } 
				myPromptDialog.show();
				return;
		   }
	   }else if(code == 4){
		   
		    // Code 4 acts only when the current activity's class name starts with the app package;
		    // otherwise it returns with no toast.
		    String packageName = MicroCampusApp.getInstance().getPackageName();
		    if(activity == null || TextUtils.isEmpty(packageName) || !activity.getComponentName().getClassName().startsWith(packageName)) {
		    	return;
		    }
	    	
	    	UserPreference.getInstance().setLastMessageCount("");//清空最后一次推送消息数
	    	MessageRecordDAO.getInstance(activity).deleteAll();//清空聊天消息记录表
	    	RecentMessageDAO.getInstance(activity).deletAll();//清空最近消息表
	    	FileUtil.clearCache(activity);//清空应用缓存数据
	    	// After the push count, chat tables and cache are cleared, the forced-update dialog
	    	// shows this exception's message; it returns before the toast.
	    	AppUpdateManager.getInstance().doForcedUpdatingDialog(activity, this.message);
	    	// Code 400 acts only when a login is recorded. It wipes session data, logs out of the
	    	// chat SDK, closes the database and stops the XMPP service, then opens LoginActivity
	    	// and finishes all activities. Unlike the other branches it still goes on to the toast
	    	// below.
	    	return;
		}else if(code == 400 && UserPreference.getInstance().getLoginSuccess()) {
		    // 清空登录数据,重新登录
            Context context = activity != null ? activity : MicroCampusApp.getAppContext();
            FileUtil.clearCache(context);//清空应用缓存数据
            UserPreference.getInstance().saveLoginName("");
            UserPreference.getInstance().setLastMessageCount("");//清空最后一次推送消息数
            MessageRecordDAO.getInstance(context).deleteAll();//清空聊天消息记录表
            RecentMessageDAO.getInstance(context).deletAll();//清空最近消息表
            UserPreference.getInstance().saveAccessToken("");
            UserPreference.getInstance().clearCache();
            EMChatManager.getInstance().logout();//环信退出登录
            DAOFactory.getInstance().close();
            
            
            //停止数据接收和发送
         	ServiceManager serviceManager = ServiceManager.getInstance(context);
         	serviceManager.stopService();
         	
            Intent intent = new Intent();
     		intent.setClass(context, LoginActivity.class);
     		if(activity == null){
     		    // Starting an activity from the application context rather than an Activity
     		    // requires a new task.
     		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		}
            context.startActivity(intent);
            AppManager.  getAppManager().finishAllActivity();
            
	    }
        // A non-empty message wins; for example the timeOut factory already carries its text, so
        // defaultToast is skipped.
        if(!TextUtils.isEmpty(message)){
            ToastManager.getInstance().showToast(MicroCampusApp.getAppContext(), message);
        } else {
            defaultToast();
        }
	}
	/**
	 * Only TYPE_TIME_OUT gets the busy text; every other type, including TYPE_MICROCAMPUS with a
	 * null message, gets the generic failure text.
	 */
	private void defaultToast(){
		switch(type){
			case TYPE_NETWORK:
			case TYPE_HTTP_CODE:
			case TYPE_HTTP_ERROR:
			    ToastManager.getInstance().showToast(MicroCampusApp.getAppContext(), "请求失败，请稍后再试。");
			    break;
			case TYPE_TIME_OUT:
			    ToastManager.getInstance().showToast(MicroCampusApp.getAppContext(), "校园云君太忙啦，刷新试试!");
			    break;
			default:
			    ToastManager.getInstance().showToast(MicroCampusApp.getAppContext(), "请求失败，请稍后再试。");
			    break;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		/**
		 * 友盟的错误统计
		 */
		MobclickAgent.reportError(mContext, ex);
		// handleUncaughtException returns false only for a null throwable, so the previous handler
		// runs only then and only if one exists. Every other case sleeps and kills the process.
		if (!handleUncaughtException(ex) && mDefaultHandler != null){
			// 如果用户没有处理则让系统默认的异常处理器来处理
		    mDefaultHandler.uncaughtException(thread, ex);
		}else {
			try {
				// Gives the toast thread time to show its message.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// killProcess ends the process; System.exit(1) follows in case execution continues.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	
	/**
	 * Returns true for any non-null throwable after starting the toast thread and printing the
	 * stack.
	 */
	private boolean handleUncaughtException(final Throwable ex) {
		boolean isHandler;
		if (ex == null) {
			isHandler = false;
		} else {
			// A toast needs a Looper, so it is shown from a new thread with its own; this method
			// returns at once and the caller waits before it kills the process.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					ToastManager.getInstance().showToast(mContext,"很抱歉，程序出现异常，即将退出。");
					Looper.loop();
				}
			}.start();
			isHandler = true;
			ex.printStackTrace();
		}
		
		return isHandler;
	}

}
