/*
 * Sets up process-wide state when the app starts: the image loader, analytics settings, a
 * shareable logo file, the version flag, the media folder, the share, push and chat SDKs, the
 * global crash handler and a background load of the emoji lists. Other code reaches the app
 * through the static applicationContext and instance fields, which onCreate assigns. getInstance
 * also creates the app root folder on each call. The class keeps in-memory holders for recent
 * messages and transit route lines, filled on demand by callers.
 */
package com.ralretec.microcampus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.easemob.DemoHXSDKHelper;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园云应用程序类
 */
public class MicroCampusApp extends Application {
	
    
	/**
	 * When true, onCreate keeps the compiled versionFlag and ignores the version stored from the
	 * server.
	 */
	private boolean isForDeveloper=false;
	
	/**
	 * 版本标记：ALPHA、BETA、RELEASE、DEVELOP
	 */
    public static final int ALPHA   = 0x01;
    
    public static final int BETA    = 0x02;
    
    /**
     * 默认版本标记
     */
	public static final int RELEASE = 0x03;
	
	public static final int DEVELOP = 0x04;
    
	/**
	 * Android版本号标记
	 */
	public static     int versionFlag = RELEASE;
	
	
	/**
	 * 是否进行调式
	 */
	public static boolean isDebug = false;
	
	
    /**
     * Assigned first in onCreate so that SDK setup later in onCreate can use it; null before that.
     */
    public static Context     applicationContext;
    /**
     * Assigned in onCreate only after initImagePath, so getAppContext must not run before that
     * point or it dereferences null.
     */
    private static MicroCampusApp instance = null;
    /**
     * Path under the SD or external storage root, shared by the apk, cache and media paths.
     */
    private static final String SD_APP_DIR = "/Android/data/com.ralretec.microcampus";
    

    //环信
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    
    //缓存key-value对
    public static Map<String,String> DOWNLOADPATH = new HashMap<String,String>();
    
    /**
     * Full path of a JPEG copy of the logo in the share SDK cache folder, or null if writing it
     * failed.
     */
    public static String SHARE_IMAGE;
    /**
     * Filled lazily by getRecentMessage through updateRecents.
     */
    private ArrayList<RecentMessage> recentMessages;
   
    /**
     * Stays null until the background load in getEmojiList finishes; getEmojiList uses null to
     * decide whether to load.
     */
    public static  List<List<FaceConversionUtil.ChatEmoji>> emojiLists=null;	
	private List<TransitRouteLine> routeLine;
	
	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		
		/*
		 * 初始化UniversalImageLoader
		 */
		ImageUtil.initImageLoader(this);
		
		/*
		 * 友盟统计设置
		 */
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Runs before instance is set, so it may only use this and not the static accessors.
		initImagePath();
		instance = this;
		
		// A stored server version of -1 means none was saved; any other value replaces the default
		// RELEASE flag.
		if(AppPreference.getInstance().getServerVersion()!=-1 && !this.isForDeveloper){
			versionFlag = AppPreference.getInstance().getServerVersion();
		}
		
		/*
		 * UniversalImageLoader设置不输出日志
		 */
		L.disableLogging();
		/*
		 * 创建Media文件夹
		 */
		FileUtil.checkAndMakeDir(getMediaDir());
		/*
		 * 初始化分享SDK
		 */
		ShareSDK.initSDK(applicationContext);
		// Runs the load on a worker thread; the listener stores the result once the main-thread
		// handler delivers it.
		getEmojiList(new EmojiListener() {
			
			@Override
			public void onGetEmoji(List<List<FaceConversionUtil.ChatEmoji>> emojiLists) {
				MicroCampusApp.emojiLists = emojiLists;
			}
		});
		/**
		 * 注册极光
		 */
		JPushInterface.setDebugMode(true); 	// 设置开启日志
		JPushInterface.init(this);		// 初始化 JPush
		// With no recorded successful login, the push alias is reset to an empty string and
		// setTags is called with true.
		if(!UserPreference.getInstance().getLoginSuccess()){
			JPushUtils.setAlias(getAppContext(), "");
			JPushUtils.setTags(getAppContext(), true);
		}
		// Installed after the SDKs above; init records the handler that was the default before, so
		// crashes can still be passed on.
		MicroCampusException.getInstance().init(this);
		
		//初始化环信
		hxSDKHelper.onInit(applicationContext);
	}
	
	
	
	/**
	 * 获取Application实例
	 * 
	 * @return MicroCampusApp
	 */
	public static MicroCampusApp getInstance() {
		// 检查app文件夹是否存在
		FileUtil.checkAndMakeDir(getAppRootDir());
		return instance;
	}
	
	/**
	 * Throws NullPointerException if called before onCreate has set instance.
	 */
	public static Context getAppContext() {
		
	    return instance.getApplicationContext();
	}
	
	/**
	 * 获取Apk的缓存地址
	 * @return
	 */
	public static String getApkDir() {
		// Returns null when SystemUtil reports no SD path, e.g. SD path /mnt/sdcard gives
		// /mnt/sdcard/Android/data/com.ralretec.microcampus/apk.
		String apkPath = null;
		if (SystemUtil.getSdPath() != null) {
			apkPath = SystemUtil.getSdPath()
					+ SD_APP_DIR + "/apk";
		} else {
			apkPath = null;
		}
		return apkPath;
	}
	
    /**
     * Receives the loaded lists on the thread that called getEmojiList, either at once or later
     * through a Handler.
     */
    public interface EmojiListener {
        public void onGetEmoji(List<List<FaceConversionUtil.ChatEmoji>> emojis);
    }
	
	/**
	 * Closes the shared DAOFactory; later database use depends on how DAOFactory reopens.
	 */
	public void closeDatabase() {
		
		 DAOFactory factory = DAOFactory.getInstance();
		 factory.close();
	}
	
	/**
	 * Unlike getApkDir, this uses the external storage directory without checking whether it is
	 * present.
	 */
	public String getImageDir() {
		return Environment.getExternalStorageDirectory().getPath()
				+ SD_APP_DIR + "/cache/";
	}
	
	/**
	 * 获得当前用户自定义的Media文件目录
	 * 
	 * @return 文件路径
	 */
	public String getMediaDir() {
		// Path depends on the current user id, e.g. id 42 gives
		// <external>/Android/data/com.ralretec.microcampus/cache/42/media/; onCreate only creates
		// the folder for the id stored at startup.
		String accountId = String.valueOf(UserPreference.getInstance().getUserId());
		return Environment.getExternalStorageDirectory().getPath()
				+ SD_APP_DIR + "/cache/" + accountId + "/media/";
	}
	
	/**
	 * The Handler is built without a Looper argument, so it binds to the caller's Looper and the
	 * caller must be a Looper thread such as the main thread. The worker sets the static list and
	 * then posts message 1, whose handling calls the listener.
	 */
	public  synchronized void getEmojiList(final EmojiListener emojiListener) {
		if (emojiLists == null) {
			 final  Handler handler = new Handler(){  
	                public void handleMessage(Message msg) {  
	                    switch(msg.what){  
	                    case 1:  
	                        emojiListener.onGetEmoji(emojiLists);                  
	                        break;  
	                    }
	                }  
	            };  
			ThreadManager.getInstance().start(new Runnable() { 
				
				@Override
				public void run() {
					emojiLists = FaceConversionUtil.getInstace().getFileText(  
	                        getApplicationContext());
					handler.obtainMessage(1).sendToTarget();   
				}
			});
			
			
		}else{
			
			// Lists already loaded: the callback runs synchronously on the calling thread.
			emojiListener.onGetEmoji(emojiLists);
		}
	}
	

	/**
	 * 获取SD卡应用缓存根目录
	 * @return 文件路径
	 */
	public static String getAppRootDir() {
		// A different folder from SD_APP_DIR, directly under the external storage root.
		return Environment.getExternalStorageDirectory().getPath() + "/microcampus";
	}
	
	
	
	/**
	 * Asks only for the top running task and returns true only when its top activity belongs to
	 * this app's package; no tasks gives false.
	 */
	public boolean isTopActivity(){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1); 
		if (taskInfo.size() > 0) {
		    String topActivity = taskInfo.get(0).topActivity.getPackageName();
		    if ("com.ralretec.microcampus".equals(topActivity)) { 
		        return true;
		    } else {
		        return false;
		    }
		}
		return false;
	}
	
	/**
	 * Replaces the cached list with a fresh query from the recent-message table.
	 */
	public void updateRecents(){
		final ArrayList<RecentMessage> recents = RecentMessageDAO
				.getInstance(getInstance().getApplicationContext())
				.findAllMessageForMessageFragment();
		recentMessages = recents;
	}
	
	public ArrayList<RecentMessage> getRecentMessage(){
		// An empty list counts as not loaded, so each call re-queries until at least one message
		// exists.
		if(recentMessages==null||recentMessages.size()==0){
			updateRecents();
		}
		return this.recentMessages;
	}
	
	/**
	 * Keeps the caller's list reference as is, for a later getRouteLine.
	 */
	public void SaveRouteLine(List<TransitRouteLine> routeLine){
		this.routeLine = routeLine;
	}
	
	public List<TransitRouteLine> getRouteLine(){
		return this.routeLine;
	}
	
	private static final String FILE_NAME = "logo.jpg";

  	/**
  	 * Writes the logo only when the file is absent, so later starts reuse the existing file.
  	 */
  	private void initImagePath() {
  		try {
  			String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
  		    MicroCampusApp.SHARE_IMAGE = cachePath + FILE_NAME;
  		    File file = new File(MicroCampusApp.SHARE_IMAGE);
  			if (!file.exists()) {
  				file.createNewFile();
  				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
  				FileOutputStream fos = new FileOutputStream(file);
  				// compress returns false when encoding fails; the stream is still flushed and
  				// closed before the throw, so the catch can delete the partial file.
  				boolean written = pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
  				fos.flush();
  				fos.close();
  				if (!written) {
  					throw new IOException("logo not written");
  				}
  			}
  		} catch(Throwable t) {
  			t.printStackTrace();
  			// On any failure the file is removed and the path cleared, so callers see null instead
  			// of a broken image.
  			if (MicroCampusApp.SHARE_IMAGE != null) {
  				new File(MicroCampusApp.SHARE_IMAGE).delete();
  			}
  			MicroCampusApp.SHARE_IMAGE = null;
  		}
  	}
  	/**
  	 * Returns the current user id as text, taken from getCurrentUserId, not from getUserId as
  	 * getMediaDir does.
  	 */
  	public String getUserName(){
  		return String.valueOf(UserPreference.getInstance().getCurrentUserId());
  	}
}
