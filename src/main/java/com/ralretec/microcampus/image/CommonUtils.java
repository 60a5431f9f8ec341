/*
 * Static helpers for the app's screens. They cover dialing and SMS intents, sizing list and grid
 * views to their content, unit and screen-size lookups, a short-lived status notification,
 * keyboard hiding, WebView setup and sharing through OnekeyShare. The image helpers turn a picked
 * image Uri into a file path, a MIME type or a rotation angle, which callers pass on to
 * startCropImage, startCorpImage or startRotatingImage. Each of those three builds a destination
 * path with getImagePath, launches its screen with request code 3, and casts the Context to
 * Activity, as is640x960 also does. The other-device login dialog hands its confirm action to
 * LogoutDialogListener.
 */
package com.ralretec.microcampus.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.common.CorpImageActivity1;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.OnHomeActionListener;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CommonUtils {
	/**
	 * 打开拨号界面
	 *@param context
	 * @param phoneNum
	 */
	public static void callPhone(Context context,String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call;
		// startActivity throws when no app handles the intent, and the catch turns that into a
		// toast.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNum));
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.getInstance().showToast(context, "Sorry, we couldn't find any app to place a phone call!");
		}
	}
	
	/**
	 * 发送短信
	 * @param context
	 * @param phoneNum
	 * @param messageText
	 */
	public static void sendSms(Context context,String phoneNum, String messageText) {
		SmsManager smsManager = SmsManager.getDefault();
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		
		// The smsto: intent hands the text to the messaging app through the sms_body extra, so the
		// user sends it from there.
		Uri uri = Uri.parse("smsto:" + phoneNum);    
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);    
		sendIntent.putExtra("sms_body", messageText);    
		context.startActivity(sendIntent);
		
		// The message is written to the sent box as soon as the compose screen opens, whether or
		// not the user then sends it.
		saveSentSms(context, phoneNum, messageText);
	}
	
	/**
	 * 存储新发送的短信
	 */
	public static void saveSentSms(Context context,String phoneNumber, String body){
		ContentValues values = new ContentValues();
		values.put("address", phoneNumber);// 手机号码
		values.put("person", "");// 名字
		values.put("protocol", "0");
		values.put("read", "1");
		values.put("status", "-1");
		values.put("body", body);
		// The fixed column values go straight into the sent folder of the system SMS content
		// provider.
		context.getContentResolver().insert(Uri.parse("content://sms/sent"),values);
	}
	
	/** 
     * 重新设置listview的高度，使之与子项的内容高度一致
     */  
    public  static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
    	try{
        // Without an adapter there are no rows to measure, so the current height is kept.
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  
        
        int totalHeight = 0;  
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
            // Each row is inflated fresh, with no recycled view, only so that it can be measured.
            View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View的宽高 
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
          
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Example: 3 rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px. With no rows the
        // divider term makes the height minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params);  
        
    	}catch(Exception e){
    		// Any failure here, for example a view that has no layout params yet, is only logged
    		// and leaves the height unchanged.
    		e.printStackTrace();
    	}
    }  
    /**
     * Assumes three columns. The row count is the item count divided by 3 and rounded up, and
     * every row is given the measured height of item 0.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridview, int k){
  	  // 获取GridView对应的Adapter
  	  ListAdapter gridAdapter = gridview.getAdapter();
  	  if (gridAdapter == null) {
  	      return;
  	  }
  	  int row = gridAdapter.getCount()/3;
  	  int rows;
  	  // Example: 7 items give 7 / 3 = 2 with remainder 1, so 3 rows; 6 items give exactly 2 rows.
  	  if (gridAdapter.getCount() % 3 == 0) {
  	    rows = gridAdapter.getCount() / 3;// 计算行数
  	  } else {
  	    rows =  gridAdapter.getCount() / 3 + 1;
  	  }
  	  
  	  int totalHeight = 0;
  	  for (int i = 0; i < rows; i++) { // 只计算每项高度*行数
  	      View listItem = gridAdapter.getView(0, null, gridview);
  	      // A spec value of 1 is UNSPECIFIED mode with size 1, so item 0 reports its natural
  	      // height.
  	      listItem.measure(1, 1);
  	      totalHeight += listItem.getMeasuredHeight();
  	  }
  	  ViewGroup.LayoutParams params = gridview.getLayoutParams();
  	  // Example: 3 rows of 100 px, a fading-edge length of 10 and 7 items give 300 + 10 × 3 = 330
  	  // px.
  	  params.height = totalHeight + (gridview.getVerticalFadingEdgeLength()) * (gridAdapter.getCount()-4);
  	  gridview.setLayoutParams(params);
  	} 
  /**
	 * dp转化成像素px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(final Context context, final int dp) {
		// A null context gives 0. Otherwise the value is scaled by screen density and rounded,
		// e.g. 16 dp at density 2.0 gives 32 px and 1 dp at 1.5 rounds 1.5 up to 2.
		int px=0;
		if (context != null) {
			final DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			px = Math.round(TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							(float) dp, displayMetrics));
		}
		return px;
	}

	/**
	 * 获取时间刻度文字的大小 getTimeTextSize
	 * 
	 * @return int
	 */
	public static int getTimeTextSize(final Context context) {
		// getDimension returns pixels for the current density; the int cast drops the fraction, so
		// 14.7 px becomes 14.
		final float time = context.getResources().getDimension(
				R.dimen.remindWheelViewSizeTime);
		return (int) time;
	}

	/**
	 * 获取日期刻度文字的大小 getDateTextSize
	 * 
	 * @return int
	 */
	public static int getDateTextSize(final Context context) {
		// Same conversion as getTimeTextSize, read from the date dimension.
		final float date = context.getResources().getDimension(
				R.dimen.remindWheelViewSizeDate);
		return (int) date;
	}
	
	/**
	 * 发送新的消息通知
	 * @param resId 资源ID 
	 */
	public static void showStatusNotification(Context ctx, int notifyId, int resId, String tipStr) {
		NotificationManager noticeManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设定图标，并发送提示。
		final long time = System.currentTimeMillis();
		// tipStr becomes the ticker text and resId the small icon.
		Notification notification = new Notification(resId, tipStr, time);
		// 定义消息
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		// The title and text are empty and the PendingIntent wraps an empty Intent, so tapping the
		// entry opens no screen.
		notification.setLatestEventInfo(ctx, "", "",
				PendingIntent.getActivity(ctx, 0, new Intent(), 0));
		// The notification is posted and then cancelled under the same id right away, so no entry
		// stays in the status bar.
		noticeManager.notify(notifyId, notification);
		// 取消新消息提示
		noticeManager.cancel(notifyId);
	}
	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param editText
	 */
	public static void hideSoftInput(final Context context,
			final EditText editText) {
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 puts no condition on hiding, unlike the HIDE_NOT_ALWAYS used by hideKeyboard.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * 是否为640 * 960分辨率的手机
	 * 
	 * @param context
	 * @return
	 */
	public static boolean is640x960(final Context context) {
		// The context must be an Activity because of the cast. All three values must match
		// exactly, so a 960 × 640 landscape screen returns false.
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		final int densityDpi = dm.densityDpi;

		if (width == 640 && height == 960 && densityDpi == 320) {
			return true;
		}
		return false;
	}


	/**
	 * Set the property of the webview.
	 * 
	 * @param context
	 * @param webView
	 */
	public static void setWebViewProperty(final Context context,
			final WebView webView) {
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); //javascript enable
		webSettings.setSupportZoom(true); //zoom enable
        // Built-in zoom controls exist from API 11. Turning them on with their display off keeps
        // pinch zoom but hides the on-screen buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            //hide zoom controls
            webSettings.setDisplayZoomControls(false);
        }
        
        // A wide viewport together with overview mode loads pages zoomed out to fit their width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        
		webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Downloads started inside the page are handed to a SecretLoader built with the same
		// context.
		webView.setDownloadListener(new SecretLoader(context));
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity mActivity) {
		// The keyboard is hidden only when some view has focus and is attached to a window;
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
		if (mActivity.getCurrentFocus() != null
				&& mActivity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 分享内容
	 * @param context
	 * @param silent
	 * @param platform
	 * @param title
	 * @param text
	 * @param imagePath 图片文件路径
	 * @param imageUrl 图片URL
	 * @param venueName
	 * @param url
	 */
	public static void share(Context context,boolean silent,String platform,String title,String text,
			String imagePath,String imageUrl,String venueName,String url,OnHomeActionListener onHomeActionListener){
		OnekeyShare oks = new OnekeyShare();
		// An empty title or url is replaced by the app's default slogan or landing page. The url
		// then goes through SystemUtils.toUtf8, and a failure there is only logged, so the url is
		// used as it was.
		if(TextUtils.isEmpty(title)){
			title = "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!";
		}
		if(TextUtils.isEmpty(url)){
			 url = "http://share.example/wapIndex.action";
		}
		try {
			url=SystemUtils.toUtf8(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.app_icon, context.getString(R.string.app_name));
		// address是接收短信的手机号
		 oks.setAddress("");
		 oks.setTitle(title);
		 oks.setTitleUrl(url);
		// text是分享文本
		 oks.setText(text);
		 // An empty imagePath falls back to MicroCampusApp.SHARE_IMAGE, so every share carries a
		 // local image path.
		 if(TextUtils.isEmpty(imagePath)){
			 oks.setImagePath(MicroCampusApp.SHARE_IMAGE);
		 }else{
			 oks.setImagePath(imagePath);
		 }
		// 分享链接
		 oks.setUrl(url);
		// comment是我对这条分享的评论
		 oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		 oks.setSite(context.getString(R.string.app_name));
		 oks.setVenueName("校园云");
		 oks.setVenueDescription("这是一个最火的App应用");
		oks.setSilent(silent);
		oks.setPlatform(platform);
	    // Only this overload registers a share callback, so onHomeActionListener hears the outcome
	    // of the share.
	    oks.setShareCallBack(onHomeActionListener);
		oks.show(context);
	}
	
	/**
	 * Follows the same flow as the overload above, except that the image comes from imageUrl and
	 * no share callback is registered.
	 */
	public static void share(Context context,boolean silent,String platform,String title,String text,
			String encodeImage,String imageUrl,String venueName,String url){
		OnekeyShare oks = new OnekeyShare();
		if(TextUtils.isEmpty(title)){
			title = "我正在使用校园云,大学生活,学习,娱乐的小助手,快来体验吧!";
		}
		if(TextUtils.isEmpty(url)){
			 url = "http://share.example/wapIndex.action";
		}
		try {
			url=SystemUtils.toUtf8(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.app_icon, context.getString(R.string.app_name));
		// address是接收短信的手机号
		 oks.setAddress("");
		 oks.setTitle(title);
		 oks.setTitleUrl(url);
		// text是分享文本
		 oks.setText(text);
		 // A non-empty imageUrl is passed as a remote image; otherwise the local SHARE_IMAGE path
		 // is used.
		 if(TextUtils.isEmpty(imageUrl)){
			 oks.setImagePath(MicroCampusApp.SHARE_IMAGE);
		 }else{
			 oks.setImageUrl(imageUrl);
		 }
		// 分享链接
		 oks.setUrl(url);
		 System.out.println("分享链接 "+url);
		// comment是我对这条分享的评论
		 oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		 oks.setSite(context.getString(R.string.app_name));
		 oks.setVenueName("校园云");
		 oks.setVenueDescription("这是一个最火的App应用");
		 
		oks.setSilent(silent);
		oks.setPlatform(platform);
		oks.show(context);
	}
	
	/** 获取屏幕的高度  **/
	@SuppressLint("NewApi")
	public static int getScreenHeight(Activity activity){
		// API 13 and later use Display.getSize; older versions use the deprecated getHeight.
		// Either way the result is in pixels.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int windowHeight;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
			Point point = new Point();
			display.getSize(point);
			windowHeight = point.y;
		}else{
			windowHeight = display.getHeight();
		}
		return windowHeight;
	}
	/** 获取屏幕的宽度  **/
	@SuppressLint("NewApi")
	public static int getScreenWidth(Activity activity){
		// Same version split as getScreenHeight, reading the x size instead.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int windowWidth ;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
			Point point = new Point();
			display.getSize(point);
			windowWidth = point.x;
		}else{
			windowWidth = display.getWidth();
		}
		return windowWidth;
	}
	
	/**
	 * 显示在其他设备登录的提示框
	 * @param activity
	 */
	public static void showOtherDeviceLoginDialog(Activity activity) {
		// The title, message and button label are fixed, and confirming runs the full logout in
		// LogoutDialogListener.
		final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", "您的账号已在另一部手机登录，本机将不会接收任何消息，请确认账号安全。", "", "知道了");
		confirmDialog.setMyDialogInterface(new LogoutDialogListener(activity));
		// Not cancelable, so the back key cannot dismiss the dialog.
		confirmDialog.setCancelable(false);
		if(activity == null){
			confirmDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		confirmDialog.show();
	}
	
	/**
	 * 从Uri中获取图片的绝对路径
	 * @param mContext
	 * @param uri
	 */
	public static String getPicPathByUriData(Context mContext,Uri uri) {
		//content://media/extenral/images/media/1407
		String filePath ="";
		// A file URI gives its path and a content URI gives the DATA column of its first row, or,
		// from a provider without that column, a copy of its content under the head folder. Any
		// other scheme returns the URI string unchanged.
		String scheme = uri.getScheme();
		filePath = String.valueOf(uri);
		if(scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)){
			filePath = uri.getPath();
		}else if(scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)){
			// loadInBackground is called directly, so the query runs synchronously on the calling
			// thread.
			CursorLoader cursorLoader = new CursorLoader(mContext, uri, null, null, null, null);
			Cursor cursor = cursorLoader.loadInBackground();
			int columnIndex = cursor.getColumnIndex(
					MediaStore.Images.ImageColumns.DATA);
			// Only the first row of the cursor is read.
			cursor.moveToFirst();
			if (columnIndex != -1) {
				filePath = cursor.getString(columnIndex);
			} else if (ImageUtils.copyUri(mContext, uri, ImageUtils.getHeadDir() + "pick_tmp.jpg")) {
				// The copy always goes to the fixed name pick_tmp.jpg in the head folder, so each
				// such pick overwrites the previous copy.
				filePath = ImageUtils.getHeadDir() + "pick_tmp.jpg";
			}
			cursor.close();
		}else{
			System.out.println("加载文件出错");
		}
		return filePath;
	}
	
	/**
	 * Reads the provider's orientation column from the first row and parses it, e.g. "90" gives
	 * 90. An empty cursor, a missing column, an empty value or any exception, including a parse
	 * failure, gives 0.
	 */
	@SuppressWarnings("unused")
	/**
	 * 从Uri中获取图片的角度
	 * path中的contentURL:content://com.android.providers.media.documents/document/image%3A5
	 * 这种方法获取不到角度，注意判断时候被执行
	 * @param mContext
	 * @param uri
	 */
	public static int getgetPicAngleByUriData(Context mContext,Uri uri) {
		//content://media/extenral/images/media/1407
		String picAngle = "";
		try{
			ContentResolver cr = mContext.getContentResolver(); 
			if(cr != null){
				Cursor cursor = cr.query(uri, null, null, null, null);
				cursor.moveToFirst();
				if(cursor.getCount() > 0 && cursor.getColumnIndex("orientation")!=-1){
					picAngle = cursor.getString(cursor.getColumnIndex("orientation"));
				}else{
					System.out.println("没有旋转角度");
				}
				cursor.close();
				if(!TextUtils.isEmpty(picAngle)){
					return Integer.parseInt(picAngle);
				}else{
					System.out.println("获取旋转角度出错");
					return 0;
				}
			}else{
				return 0;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 从Exif中获取图片的角度
	 * @param mContext
	 * @param path
	 */
	public static int getgetPicAngleByExif(Context mContext, String path) {
		//exifInterface保存图像EXIF数据的一个类
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			int angle = 0;
			// Only the three pure rotations give a non-zero angle. Flips and the other
			// orientations give 0, a missing tag defaults to NORMAL and so 0, and an unreadable
			// file gives 0 through the IOException path.
			switch (exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
				//水平镜像
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				angle = 0;
				break;
				//顺时针旋转90度
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
				//顺时针旋转180度
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
				//顺时针旋转270度
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			default:
				angle = 0;
				break;
			}
			return angle;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static void startCropImage(Context mContext ,String srcFile,int angle,int quality,boolean isCamera) {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		//原图的路径
		intent.putExtra("src_file_path", srcFile);
		//截取后图片保存的路径
		intent.putExtra("dest_file_path", getImagePath());
		//最长边的长度
		intent.putExtra("long_side_length", 300);
		intent.putExtra("angle", angle);
		intent.putExtra("is_camera", isCamera);
		// The quality extra is left out when quality is zero or negative.
		if (quality > 0) {
			intent.putExtra("quality", quality);
		}
		((Activity) mContext).startActivityForResult(intent,3);
	}
	
	/**
	 * Launches CorpImageActivity1 instead. It passes no quality, camera flag or side length, and
	 * crop_height only when it is positive.
	 */
	public static void startCorpImage(Context mContext ,String srcFile,int crop_height, int angle) {
		Intent intent = new Intent(mContext, CorpImageActivity1.class);
		//原图的路径 
		intent.putExtra("src_file_path", srcFile);
		//截取后图片保存的路径
		intent.putExtra("dest_file_path", getImagePath());
		intent.putExtra("angle", angle);
		if (crop_height > 0) {
			intent.putExtra("crop_height", crop_height);
		}
		((Activity) mContext).startActivityForResult(intent,3);
	}
	
	/**
	 * The image directory string is joined directly, so it must end with a separator; e.g.
	 * "/x/img/" gives "/x/img/moment_image12345.jpg". Two calls in the same millisecond return the
	 * same path.
	 */
	private static String getImagePath() {
		String imgePath = MicroCampusApp.getInstance().getImageDir() + "moment_image";
		return imgePath + System.currentTimeMillis()+".jpg";
	}
	
	/**
	 * 旋转图片（90,180,270）
	 * @param mContext
	 * @param srcFilePath
	 * @param isCamera
	 * @param angle
	 */
	public static void startRotatingImage(Context mContext, String srcFilePath,boolean isCamera,int angle) {
		// Unlike the crop starters, this passes both a separate preview file name and the
		// destination path, with quality fixed at 80.
		String picName = "chat_me_preview" + System.currentTimeMillis()+".jpg";
		Intent rotate_intent = new Intent(mContext, RotatingActivity.class);
		//原图的路径
		rotate_intent.putExtra("src_file_path", srcFilePath);
		//截取后图片名称
		rotate_intent.putExtra("dest_file_name", picName);
		//是否为拍照图片
		rotate_intent.putExtra("is_camera", isCamera);
		//文件存储的路径
		rotate_intent.putExtra("dest_file_path", getImagePath());
		//设置压缩、清晰度
		rotate_intent.putExtra("quality", 80);
		//设置旋转角度
		rotate_intent.putExtra("angle", angle);
		((Activity) mContext).startActivityForResult(rotate_intent,3);
	}
	
	/**
	 * 获取Picture的文件类型
	 * @param mContext
	 * @param uri
	 * @return
	 */
	public static String getPicType(Context mContext,Uri uri) {
		// Returns the provider's mime_type value, e.g. image/jpeg, or an empty string when the
		// column is missing or no ContentResolver is available.
		String fileType = "";
		ContentResolver cr = mContext.getContentResolver(); 
		if(cr!=null){
			Cursor cursor = cr.query(uri, null, null, null, null);
			cursor.moveToFirst();
			if(cursor.getColumnIndex("mime_type")!=-1){
				fileType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
			}else{
				System.out.println("获取文件类型出错");
			}
			cursor.close();
		}
		return fileType;
	}

	
	
}
