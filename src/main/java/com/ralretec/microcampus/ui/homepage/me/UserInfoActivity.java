/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, signature, campus, entrance
 * year, faculty, class, constellation, emotion status and education background. On creation it
 * registers a broadcast receiver, prepares the image loader, binds each row's click listener and
 * fills the views from a JSON copy cached under "user_data" plus the user id. It fetches from the
 * server only when no cached copy exists. Edited values come back through onActivityResult, whose
 * request code routes each one to updateUserField or postUserField; a new avatar passes through a
 * crop screen before upload. The receiver handles avatar and campus changes by updating views, the
 * local DAO and the cache, then broadcasting the change onward.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.util.ImageOptionsFactory;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.database.FindInfoDao;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.account.AccountApi;
import com.ralretec.microcampus.ui.account.RegisterChooseCampusActivity;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.coursetable.CourseTableHelper;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.GenderSelector;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MessageDialog;

import java.io.File;
import java.io.IOException;

/**
 * Implements the dialog and gender-selector interfaces so the confirm dialog and the gender picker
 * call back into this activity.
 */
public class UserInfoActivity extends HeaderBaseActivity implements MessageDialog.DialogInterface,  GenderSelector.GenderChangeListener{
	ImageCaptureHelper captureHelper;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private UserInfoChangedBroadcastReceiver userInfoReceiver=null;
	//修改头像
	private ImageView photoView;
	/**
	 * photoFile and photoPath are set together, and only after a cropped image decodes
	 * successfully; uploadPhoto sends photoPath.
	 */
	File photoFile=null;
	private String photoPath=null;
	
	//名字
	TextView nameView;
	//性别
	private TextView genderView;
	
	String name;
	String gender;
	
	private TextView schoolView;
	String campusName;
	
	//个性签名
	TextView introductionView;
	String  signature;
	
	//专业
	TextView facultyView;//学院
	TextView gradeView;//年级
	TextView classView;//班级
	String faculty;
	String classes;
	
	//星座
	TextView constellationView;
	String constellation;
	
	//情感状态
	TextView emotionView;
	String emotionStatus;
	
	//教育背景
	TextView educationView;
	String educationBg;
	
	//入学年份
	String entranceYear;
	
	LinearLayout shadowLayout;
	
	/**
	 * Stays null when no cached JSON exists; refreshUserInfo does nothing while it is null.
	 */
	UserInfo userInfo=null;
	
	UserSession userSession=UserSession.getInstance();
	CacheManager localStore=CacheManager.getInstance();
	/**
	 * Set in initViews; the receiver fetches it again if it is still null when a broadcast
	 * arrives.
	 */
	FindInfoDao findInfoDao=null;
	
	/**
	 * The receiver is registered before the layout is built. initImageLoader must run before
	 * initViews, because initViews calls refreshUserInfo, which needs imageLoader and
	 * displayOptions.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		//注册广播接收器
		registerUserInfoReceiver();
		super._onCreate(savedInstanceState);
		initImageLoader();
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_info_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("个人信息");
	}

	final void initViews(){
		findInfoDao=DAOManager.getInstance().getFindInfoDAO(this);
		photoView=(ImageView) findViewById(R.id.imageview_photo);
		shadowLayout=(LinearLayout) findViewById(R.id.shadow);
		
		nameView=(TextView) findViewById(R.id.textview_name);
	
		genderView=(TextView ) findViewById(R.id.textview_gender);
		
		introductionView=(TextView ) findViewById(R.id.textview_introduction);
		
		schoolView=(TextView) findViewById(R.id.textview_school);
		
		facultyView=(TextView ) findViewById(R.id.textview_faculty);
		gradeView=(TextView ) findViewById(R.id.textview_grade);
		classView=(TextView) findViewById(R.id.textview_class);
		
		constellationView=(TextView) findViewById(R.id.textview_constellation);
		
		emotionView=(TextView) findViewById(R.id.textview_emotion);
		
		educationView=(TextView) findViewById(R.id.educationbackground_tv);
		
		// For user id 42 the key is "user_data42"; the receiver writes back under the same key
		// after a campus change.
		String jsonUserInfo=localStore.getExternalInformation("user_data"+userSession.getCurrentUserId());
		if(!TextUtils.isEmpty(jsonUserInfo)){
			userInfo=JSON.parseObject(jsonUserInfo, UserInfo.class);
		}
		
		findViewById(R.id.photo_layout).setOnClickListener(new PhotoLayoutListener(this));
		
		findViewById(R.id.name_layout).setOnClickListener(new NameLayoutListener(this));
		
		findViewById(R.id.gender_layout).setOnClickListener(new GenderLayoutListener(this));
		
		findViewById(R.id.introduction_layout).setOnClickListener(new IntroductionLayoutListener(this));
		
		findViewById(R.id.school_layout).setOnClickListener(new SchoolLayoutListener(this));
		
		findViewById(R.id.grade_layout).setOnClickListener(new GradeLayoutListener(this));
		
		findViewById(R.id.faculty_layout).setOnClickListener(new FacultyLayoutListener(this));
		
		findViewById(R.id.class_layout).setOnClickListener(new ClassLayoutListener(this));
		
		findViewById(R.id.emotion_layout).setOnClickListener(new EmotionLayoutListener(this));
		
		findViewById(R.id.constellation_layout).setOnClickListener(new ConstellationLayoutListener(this));
		
		findViewById(R.id.educationbackground_layout).setOnClickListener(new EducationLayoutListener(this));
		
		refreshUserInfo();
		// Only a missing or empty cache triggers the server fetch, so a cached profile is shown
		// without a network call.
		if(userInfo==null){
			getUserData(false);
		}
		
	}
	
	/**
	 * Each field is written only when non-empty, so an empty field leaves whatever the view
	 * already shows.
	 */
	void refreshUserInfo(){
		if(userInfo!=null){
			// The helper sets the logo first; a non-empty logo URL is then also loaded through
			// imageLoader with the default-avatar options.
			UserDataHelper.getInstance().setUserLogo(userInfo.getLogo(), photoView);
			if(!TextUtils.isEmpty(userInfo.getLogo())){
				imageLoader.displayImage(userInfo.getLogo(), photoView,displayOptions);
			}
			if(!TextUtils.isEmpty(userInfo.getName())){
				nameView.setText(userInfo.getName());
			}
			if(!TextUtils.isEmpty(userInfo.getGender())){
				gender=userInfo.getGender();
				setGender();
			}
			if(!TextUtils.isEmpty(userInfo.getSignature())){
				introductionView.setText(userInfo.getSignature());
			}
			if(!TextUtils.isEmpty(userInfo.getCampusName())){
				schoolView.setText(userInfo.getCampusName());
			}
			if(!TextUtils.isEmpty(userInfo.getEntranceYear())){
				// The entrance year is shown with the suffix 年 appended.
				gradeView.setText(userInfo.getEntranceYear()+"年");
			}
			if(!TextUtils.isEmpty(userInfo.getFaclty())){
				facultyView.setText(userInfo.getFaclty());
			}
			if(!TextUtils.isEmpty(userInfo.getClasses())){
				classView.setText(userInfo.getClasses());
			}
			if(!TextUtils.isEmpty(userInfo.getConstellation())){
				constellationView.setText(userInfo.getConstellation());
			}
			if(!TextUtils.isEmpty(userInfo.getEmotionStatus())){
				emotionView.setText(userInfo.getEmotionStatus());
			}
			if(!TextUtils.isEmpty(userInfo.getEducationBg())){
				educationView.setText(userInfo.getEducationBg());
			}
		}
	}
	
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		// Builds options whose placeholder is the default avatar drawable; displayOptions is still
		// unset when this first runs.
		displayOptions = ImageOptionsFactory.createDisplayOptions(displayOptions,R.drawable.icon_avatar_default);
	}
	
	/**
	 * Accepts English, Chinese and numeric codes: "boy", "男" or "0" show 男, and "girl", "女" or "1"
	 * show 女. Any other value leaves the view unchanged.
	 */
	final void setGender(){
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("boy")||gender.equals("男")||gender.equals("0")){
				genderView.setText("男");
			}else if(gender.equals("girl")||gender.equals("女")||gender.equals("1")){
				genderView.setText("女");
			}
		}
	}
	
	/**
	 * Falls back to the session's photo URL, or to the bundled default avatar when that URL is
	 * empty.
	 */
	final void setDefaultHader(){
		String userphotoUrl=userSession.getUserPhotoUrl();
		if(!TextUtils.isEmpty(userphotoUrl)){
			imageLoader.displayImage(userphotoUrl, photoView, displayOptions);
		}else{
			photoView.setImageResource(R.drawable.icon_avatar_default);
		}
	}
	
	@Override
	public void onGenderChanged(String gender) {
		this.gender=gender;
		updateUserField("3","gender",gender);
		
	}
	
	//上传到账号信息
		final void postAccountField(String action,String field,String value){
			RequestParams params=new RequestParams();
			params.getExtra().put("action", action);
			params.getExtra().put(field, value);
			AccountApi api = new AccountApi();
			api.updateAccountInfo(params, new PostAccountCallback(this));
		}
		
		
	
	/**
	 * Fixed destination for every crop, so each new avatar overwrites the previous temporary file.
	 */
	private String getImagePath(){
		return FileUtil.getHeadDir()+"head_tmp.jpg";
	}
	
	private void setPhotoShow(Bitmap bitmap){
		Drawable drawable = new BitmapDrawable(bitmap);
		photoView.setImageDrawable(drawable);
	}
	
	//上传用户头像
	private void uploadPhoto(){
		// The progress dialog is shown before the asynchronous upload starts; UploadPhotoCallback
		// receives the result.
		showProgress("正在上传头像...",false,false);
		UserInfoApi api=new UserInfoApi();
		api.uploadPhoto(userSession.getUserPermit(), photoPath, new UploadPhotoCallback(this));
	}
	
	/**
	 * Each request carries exactly two extras: the action code and one field/value pair. The
	 * action is also handed to the callback.
	 */
	private void updateUserField(String action,String field,String value){
		showProgress("正在更新...",false,true);
		RequestParams params=new RequestParams();
		params.getExtra().put("action", action);
		params.getExtra().put(field, value);
		UserInfoApi api=new UserInfoApi();
		api.updateUserInfo(params, new UpdateUserCallback(this,action));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, including a cancelled crop or picker.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1: {
					// Request code 1 carries an image URI in the result data.
					Uri selectImageUri = data.getData();
					String picPath = "";
					int digree = 0;
					String scheme = selectImageUri.getScheme();
					picPath = String.valueOf(selectImageUri);
					ContentResolver cr = this.getContentResolver();
					if (cr != null) {
						// Reads the MediaStore orientation column when the provider exposes it; a
						// null or empty value means no rotation.
						Cursor cursor = cr.query(selectImageUri, null, null, null, null);
						cursor.moveToFirst();
						String orientation = "";
						if (cursor.getColumnIndex(Media.ORIENTATION) != -1) {
							orientation = cursor.getString(cursor.getColumnIndex(Media.ORIENTATION));
						}
						cursor.close();
						if (orientation == null || "".equals(orientation)) {
							digree = 0;
						} else {
							// A non-numeric orientation string makes parseInt throw
							// NumberFormatException.
							digree = Integer.parseInt(orientation);
						} 
					} else {
						digree = 0;
					}
					
					// A file URI gives its path directly, and a content URI is resolved to a file
					// path through the DATA column. Any other scheme keeps the URI's string form
					// as the path.
					if ((scheme).equalsIgnoreCase("file")) {
		                picPath = selectImageUri.getPath();
		            } else if ((scheme).equalsIgnoreCase("content")){
		            	CursorLoader loader = new CursorLoader(this ,selectImageUri, null, null, null, null);
		            	// loadInBackground is called directly, so the query runs on the calling
		            	// thread.
		            	Cursor cursor = loader.loadInBackground();
		            	int column_index = cursor.getColumnIndexOrThrow(Media.DATA);  
		            	cursor.moveToFirst();  
		            	picPath = cursor.getString(column_index); 
		            	cursor.close();
		            }
					
					// Every source image is cropped to a long side of 300 into getImagePath(),
					// rotated by the detected angle. Request code 3 brings the crop back here.
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("src_file_path", picPath);
					intent.putExtra("dest_file_path", getImagePath());
					intent.putExtra("long_side_length", 300);
					intent.putExtra("angle", digree);
					startActivityForResult(intent, 3);
					break;
				}
				case 2: {
					String st="";
					// Request code 2 reads a captured image file from the head directory, or from
					// the helper's path once captureHelper is set.
					if(captureHelper==null){
						st=FileUtil.getHeadDir()+"tmp_image.jpg";
					}else{
						st=ImageCaptureHelper.getImagePath();
					}
					int digree = 0;
					ExifInterface exifInterface = null;
					try {
						exifInterface = new ExifInterface(st);
						int o = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				        // Only the three rotation tags give a non-zero angle; for example,
				        // ORIENTATION_ROTATE_90 sends angle 90 to the crop screen. Flip, transpose
				        // and any unlisted tags keep 0.
				        switch (o) {  
				        case ExifInterface.ORIENTATION_UNDEFINED:  
				        	digree = 0;  
				            break;  
				        case ExifInterface.ORIENTATION_NORMAL:  
				        	digree = 0;  
				            break;  
				        case ExifInterface.ORIENTATION_TRANSPOSE:  
				        	digree = 0;  
				            break;  
				        case ExifInterface.ORIENTATION_ROTATE_90:  
				        	digree = 90;  
				            break;  
				        case ExifInterface.ORIENTATION_ROTATE_180:  
				        	digree = 180;  
				            break;  
				        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:  
				        	digree = 0;  
				            break;  
				        case ExifInterface.ORIENTATION_ROTATE_270:  
				        	digree = 270;  
				            break;  
				        }
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Camera crops additionally pass is_camera and quality 100.
					Intent intent=new Intent(this,CropImageActivity.class);
					intent.putExtra("src_file_path",st);
					intent.putExtra("dest_file_path",getImagePath());
					intent.putExtra("is_camera", true);
					intent.putExtra("long_side_length", 300);
					intent.putExtra("quality", 100);
					intent.putExtra("angle", digree);
					startActivityForResult(intent, 3);
					break;
				}
				case 3: {
					// The bitmap is decoded only to check that the crop output is readable; a null
					// result shows a toast and skips the upload.
					String path = data.getStringExtra("output_file_path");
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if(bitmap!=null){
						photoPath=path;
						photoFile=new File(photoPath);
						setPhotoShow(bitmap);
						uploadPhoto();
					}else{
						ToastManager.getInstance().showToast(this, "获取图片失败");
					}
					break;
				}
				// Name, signature, faculty and class results go through updateUserField, each with
				// its own action code.
				case 4:{
					name=data.getStringExtra("name");
					updateUserField("2","name",name);
					break;
				}
				// Entrance year, emotion status, constellation and education background arrive
				// under the extra "key" and go through postUserField.
				case 0:{
					entranceYear=data.getStringExtra("key");
					postUserField("10","entranceYear", data.getStringExtra("key"));
					break;
				}
				case 11:{
					emotionStatus=data.getStringExtra("key");
					postUserField("5","emotionStatus", data.getStringExtra("key"));
					break;
		    	}
				case 12:{
					constellation=data.getStringExtra("key");
					postUserField("6","constellation", data.getStringExtra("key"));
					
					break;
				}
				case 13:{
					educationBg=data.getStringExtra("key");
					postUserField("12","educationBg", data.getStringExtra("key"));
					break;
				}
				
				case 7:
					signature=data.getStringExtra("signature");
					updateUserField("7","signature", signature);
					break;
				case 9:
					faculty=data.getStringExtra("faculty");
					updateUserField("9","faculty", faculty);
					break;
				case 8:
					classes=data.getStringExtra("classes");
					updateUserField("8","classes", classes);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Differs from updateUserField in its callback, PostUserCallback, and in skipping its own
	 * progress dialog for action "1", which getUserData already handled.
	 */
	private void postUserField(String action,String field,String value){
		if(!action.equals("1"))
		showProgress("正在更新...",false,true);
		RequestParams params=new RequestParams();
		params.getExtra().put("action", action);
		params.getExtra().put(field, value);
		UserInfoApi api=new UserInfoApi();
		api.updateUserInfo(params, new PostUserCallback(this,action));
	}
	
	
	/**
	 * Handles only the action registered in registerUserInfoReceiver. A non-empty "photo" extra
	 * takes priority; the "school" branch runs only when no photo is present.
	 */
	public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent data) {
			if(data.getStringExtra("photo")!=null&&!data.getStringExtra("photo").equals("")){
				// The stored avatar URL is updated only when the DAO is already held; otherwise
				// this call just fetches the DAO.
				if(findInfoDao==null){
					findInfoDao=DAOManager.getInstance().getFindInfoDAO(UserInfoActivity.this);
				}else{
					findInfoDao.updateAvatarUrl(userSession.getCurrentUserId(), data.getStringExtra("photo"));
				}
				
				imageLoader.displayImage(data.getStringExtra("photo"), photoView, displayOptions);
				
				// Tells other screens about the new avatar, with the user id and URL packed in a
				// bundle under "userdata".
				Intent broadcastIntent=new Intent();
				broadcastIntent.setAction("com.ralretec.microcampus.find.updateUserAvatar");
				
				Bundle bundle = new Bundle();
				bundle.putLong("userId",userSession.getCurrentUserId());
				bundle.putString("avatarUrl", data.getStringExtra("photo"));
				broadcastIntent.putExtra("userdata", bundle);
				sendBroadcast(broadcastIntent);
			}else if(data.getBooleanExtra("school",false)){
				
				// The course table helper is notified before any view or broadcast update.
				CourseTableHelper.onCampusChanged(UserInfoActivity.this);
				
				//学校信息改变了
				campusName=data.getStringExtra("schoolName");
				schoolView.setText(campusName);
				Intent broadcastIntent=new Intent();
				broadcastIntent.setAction("com.ralretec.microcampus.find.updateUserCampus");
				
				Bundle bundle = new Bundle();
				bundle.putLong("userId",userSession.getCurrentUserId());
				bundle.putString("campusName", campusName);
				broadcastIntent.putExtra("userdata", bundle);
				sendBroadcast(broadcastIntent);
				
				// This intent uses the same action this receiver listens for. It carries neither
				// "photo" nor "school", so when it comes back here neither branch runs.
				Intent broadDataIntent=new Intent("com.ralretec.microcmapus.userinfoverify");
				broadDataIntent.putExtra("changeSchool", true);
				sendBroadcast(broadDataIntent);
				
				if(findInfoDao==null){
					findInfoDao=DAOManager.getInstance().getFindInfoDAO(UserInfoActivity.this);
				}else{
					findInfoDao.updateCampusName(userSession.getCurrentUserId(), campusName);
				}
				
				// Writing the changed campus into the cached JSON means the next initViews shows
				// it without a fetch.
				if(userInfo!=null){
					userInfo.setCampusName(campusName);
					localStore.setExternalInformation("user_data"+userSession.getCurrentUserId(), JSON.toJSONString(userInfo));
				}
			}
		}
	}
	
	/**
	 * The null check keeps the receiver from being registered twice.
	 */
	private void registerUserInfoReceiver(){
		if(userInfoReceiver==null){
			userInfoReceiver=new UserInfoChangedBroadcastReceiver();
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction("com.ralretec.microcmapus.userinfoverify");
			// On API 33 and above the receiver is registered as not exported. On earlier versions
			// it is registered with the JPUSH_MESSAGE permission, which any sender must hold.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
				registerReceiver(userInfoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			}else{
				registerReceiver(userInfoReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters and clears the field, so the receiver is released together with the
		// activity.
		super.onDestroy();
		if(userInfoReceiver!=null){
			unregisterReceiver(userInfoReceiver);
			userInfoReceiver=null;
		}
	}
	
	/**
	 * Requests the whole profile with action "1" and an empty field. With false, this method shows
	 * the progress dialog itself and postUserField skips it.
	 */
	private void getUserData(boolean isHttpSignature){
		if(!isHttpSignature)
			showProgress("正在加载...",false,true);
		postUserField("1", "", "");
	}
	
	/**
	 * count is the number of campus changes left. "0" only shows a toast, 2000 or more opens the
	 * campus chooser at once, and any other number asks for confirmation first. A non-numeric
	 * count makes parseInt throw.
	 */
	final void chooseCampus(String count){
		if(count.equals("0"))
			ToastManager.getInstance().showToast(this, "您的修改次数已达上限，不能修改学校");
		else if(Integer.parseInt(count)>=2000){
			Intent intent=new Intent(this,RegisterChooseCampusActivity.class);
			intent.putExtra("come_from", 3);
			if(UserSession.getInstance().getPhoneType().equals("1")){
				intent.putExtra("phone", UserSession.getInstance().getUserId());
				intent.putExtra("type", "1");
				startActivity(intent);
			}else{
				intent.putExtra("type", UserSession.getInstance().getPhoneType());
				startActivity(intent);
			}
		}else{
			// With count "3" the dialog warns that changing campus clears data and that 3 changes
			// remain.
			String content="更换学校会清空数据"+",您还有"+count+"次更换机会，确定更换？";
			MessageDialog dialog=new MessageDialog(this, "", content, "取消", "确定");
			dialog.setMyDialogInterface(this);
			dialog.show();
		}
		
	}
	
	/**
	 * Invoked through the dialog interface this activity registered in chooseCampus. It opens the
	 * campus chooser the same way the direct branch there does; phone type "1" also passes the
	 * user id as "phone".
	 */
	@Override
	public void openCampusChooser() {
		Intent intent=new Intent(this,RegisterChooseCampusActivity.class);
		intent.putExtra("come_from", 3);
		if(UserSession.getInstance().getPhoneType().equals("1")){
			intent.putExtra("phone", UserSession.getInstance().getUserId());
			intent.putExtra("type", "1");
			startActivity(intent);
		}else{
			intent.putExtra("type", UserSession.getInstance().getPhoneType());
			startActivity(intent);
		}
	}
	/**
	 * Cancelling the dialog needs no action; the campus stays unchanged.
	 */
	@Override
	public void onDialogCancel() {
	}
}
