/*
 * Shows one activity's detail page in a WebView, with a praise toggle, a share popup and, for some
 * statuses, a sign-up button. It also connects the page to native pickers. MyWebViewClient
 * intercepts every link. Links carrying the upload-audio marker open AudioChooseActivity, and any
 * other link is reloaded through loadView after StringUtil.getSplicingUrl. Page file inputs reach
 * MyWebChromeClient.openFileChooser, which parks the page's callback in mUploadMessage.
 * onActivityResult later answers that callback once, with a chosen, cropped or empty Uri, and then
 * clears it so a new chooser can open. Leaving the screen returns the list position and the
 * current praise count to the caller.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.common.AudioChooseActivity;
import com.ralretec.microcampus.ui.common.BaseWebViewActivity;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.common.UploadAudioSession;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动具体内容
 * 
 */
public class ActivityWebViewActivity extends BaseWebViewActivity {
	/**
	 * Request code for the audio picker; its result is uploaded and the server's reply is appended
	 * to uploadAudioUrl before reloading.
	 */
	public static final int UPLOAD_AUDIO_RESULTCODE = 6;
	/** 文件选择结果码 */
	public static final int FILECHOOSER_RESULTCODE = 5;

	private LinearLayout praisLl, shareLl;
	/**
	 * Overwritten by the intent extra in getIntentValue before addTitleAction compares it.
	 */
	private String activityType = "";
	private boolean ispraised;
	private ImageView praisedIv;
	private TextView praiseNum;
	private String praisenum;
	private String articleId;
	private String position;
	/**
	 * Filled by shouldOverrideUrlLoading with the intercepted link minus its marker, and read
	 * later as the reload prefix in onUploadSuccess.
	 */
	private String uploadAudioUrl;// 需要上传歌曲的URL地址
	
	
	/** 文件上传回调 */
	private ValueCallback<Uri> mUploadMessage;

	@Override
	protected void _onCreateView(Bundle savedInstanceState) {
		super._onCreateView(savedInstanceState);
	
		initView();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.webview_new_detail;
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		// initView and the praise handlers read praisenum, ispraised and articleId, and those
		// fields are only filled by getIntentValue.
		getIntentValue();
		
		
		if (!activityType.equals("定制活动"))// 如果活动类型为定制活动不允许报名
		{
			// The status extra arrives as a string and is parsed here; only 1 and 2 get a button,
			// so a status of "3" shows no sign-up action at all.
			int status = Integer.parseInt(getIntent().getStringExtra("status"));
		
			
			if (status == 1 || status == 2) {
				actionBar.addTitleBigImage(R.drawable.actionbar_right, "报名",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (status) {
								case 1://  1代表报名还未开始
									ToastManager.getInstance().showToast(
											ActivityWebViewActivity.this,
											"报名还未开始");
									break;
								case 2://  2代表报名中
									Intent intent = new Intent();
									intent.putExtra("activity_id", articleId);
									intent.setClass(ActivityWebViewActivity.this,
											ActivityApplyActivity.class);
									startActivity(intent);
									break;
								}

							}
						});
			}
		}
		
	}
	/**
	 * Binds the praise and share rows; share passes empty content so showPopWindows falls back to
	 * its default text.
	 */
	private void initView()
	{
		praisLl = (LinearLayout) findViewById(R.id.prais_ll);
		shareLl = (LinearLayout) findViewById(R.id.share_ll);
		praiseNum = (TextView) findViewById(R.id.text_activity_praise_num);
		praisedIv = (ImageView) findViewById(R.id.praise_iv);		
		praisLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doArticle();
			}
		});
		
		shareLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopWindows("");
			}
		});
		
		// 显示的时候是否被赞
		praiseNum.setText(praisenum);
		if (ispraised) {
			praisedIv.setImageResource(R.drawable.icon_find_praise_pressed);
		} else {
			praisedIv.setImageResource(R.drawable.icon_find_praise_normal);
		}
	}
	
	/**
	 * Undoes the shadow overlay that showPopWindows makes visible.
	 */
	@Override
	public  void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}
	/**
	 * 赞文章
	 */
	private void doArticle() {
		// Sends one toggle request for this article. The UI flips only when the server answers
		// result "0", so a failed call leaves the local state unchanged.
		RequestData requestData = new RequestData();
		requestData.getExtra().put("itemType", "2");
		requestData.getExtra().put("action", "3");
		requestData.getExtra().put("operationType", "1");
		requestData.getExtra().put("itemId", articleId);
		new ActivitySession().doRequest(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				String message = responseData.getMessage();
				String result = (String) responseData.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("message", message);
				map.put("result", result);
				return map;
			}

			@Override
			protected void onSuccess(Object result) {
				Map<String, String> map = (Map<String, String>) result;
				String message = map.get("message");
				String result1 = map.get("result");
				// Missing or empty result shows the server-error toast; a non-empty result other
				// than "0" changes nothing and shows nothing.
				if (!TextUtils.isEmpty(result1)) {
					if(result1.equals("0")){
						if (ispraised) {
							ispraised = false;						
							// The count is re-read from the TextView, so it tracks earlier
							// toggles, e.g. shown "12" and not praised becomes "13" with the
							// pressed icon.
							praiseNum.setText(String.valueOf(Integer.valueOf(praiseNum.getText().toString()) - 1));
							praisedIv.setImageResource(R.drawable.icon_find_praise_normal);
							ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "取消赞成功");
						} else {
							ispraised = true;
							praiseNum.setText(String.valueOf(Integer.valueOf(praiseNum.getText().toString()) + 1));
							praisedIv.setImageResource(R.drawable.icon_find_praise_pressed);
							ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "赞成功");
						}
						
					}
				}else{
					ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "服务器异常，请稍后再试");
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				e.handlException();
			}
		});

	}

	@Override
	protected void setWebView() {
		// The injected script calls the methods of JavascriptInterface through the name
		// "microcampusListener".
		mWebView.addJavascriptInterface(new JavascriptInterface(this),// 打开图片点击事件监听
				"microcampusListener");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {		
			praisenum = intent.getStringExtra("praisenum");
			ispraised = intent.getExtras().getBoolean("ispraise");		
			articleId = intent.getStringExtra("articleId");
			position = intent.getStringExtra("position");
			activityType = intent.getStringExtra("activityType");
			
			// detailsUrl is the inherited page address, rewritten through getSplicingUrl before it
			// is loaded.
			detailsUrl = StringUtil.getSplicingUrl(detailsUrl);
		}
	}

	/**
	 * Also called from page script with the text to share; empty text is replaced by the default
	 * invitation, and the title is set only when the "DHC" extra equals "DHC".
	 */
	protected void showPopWindows(String content) {

		mContent = content;

		if (TextUtils.isEmpty(mContent)) {
			mContent= "我正在使用校园云，推荐你使用，快来试试吧，下载地址：http://download.example";
		}
		popup.setContent(mContent);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("DHC"))
				&& getIntent().getStringExtra("DHC").equals("DHC")) {
			popup.setTitle(mTitle);
		}
		popup.show();
		mShadow.setVisibility(View.VISIBLE);
		mShadow.setAnimation(mShadowEnter);
	}

	/**
	 * 监听wap页面上的点击事件
	 */
	private void addWapClickListener() {

		// The asset text is passed to loadUrl unchanged and runs against the current page; an
		// empty or missing asset skips the call.
		String content = StringUtil.getFromAssets(this, "microcampus.js");
		if (!TextUtils.isEmpty(content)) {
			mWebView.loadUrl(content);
		}
	}
	
	/**上传音乐	 */
	private void uploadAudio() {
		Intent intent = new Intent(this, AudioChooseActivity.class);
		startActivityForResult(intent, UPLOAD_AUDIO_RESULTCODE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only with no history left does it return position
		// and praise count and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK ){
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("praisenum", praiseNum.getText().toString());
			setResult(RESULT_CANCELED,intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void addTitleBack() {
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The title back button finishes only when the inherited isBackToFinish() agrees,
				// returning the same extras as the back key.
				if(isBackToFinish()){
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("praisenum", praiseNum.getText().toString());
					setResult(RESULT_CANCELED,intent);
					finish();
					
				}
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 5 answers the page directly, code 1 turns a gallery pick into a crop request, code
		// 3 answers with the cropped file, and code 6 uploads audio.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FILECHOOSER_RESULTCODE:
				if (mUploadMessage != null) {
					Uri result = data.getData();

					// A pick with no Uri is answered with an empty Uri so the page is not left
					// waiting.
					if (result == null) {
						result = Uri.parse("");
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
						mWebView.clearCache(false); // 上传结束之后清除缓存
					} else {
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}


				}
				break;
			// 从相册获取的图片信息
			case 1:
				Uri selectedImage = data.getData();
				String scheme = selectedImage.getScheme();
				String srcFilePath = String.valueOf(selectedImage);

				// File Uris give their path directly. Content Uris are resolved through the
				// MediaStore DATA column, falling back to the Uri string if the query returns no
				// row. Other schemes start no crop.
				if (scheme.equalsIgnoreCase("file")) {
					srcFilePath = selectedImage.getPath();
					Intent originalIntent = new Intent(this, CropImageActivity.class);

					originalIntent.putExtra("src_file_path",srcFilePath);
					originalIntent.putExtra("dest_file_path",getImagePath());
					// Crop output is limited by a long side of 300, written to a fresh file under
					// getFilePath().
					originalIntent.putExtra("long_side_length",300);

					// Request code 3 brings the cropped image back to the case below.
					startActivityForResult(originalIntent,3);
				} else if (scheme.equalsIgnoreCase("content")) {
					Cursor cursor = this.getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								srcFilePath = cursor.getString(0);
							}
						} finally {
							cursor.close();
						}
					}

					Intent originalIntent = new Intent(this, CropImageActivity.class);
					originalIntent.putExtra("src_file_path", srcFilePath);
					originalIntent.putExtra("dest_file_path",getImagePath());
					originalIntent.putExtra("long_side_length",300);
					startActivityForResult(originalIntent,3);
				}
				break;

			// 裁剪后的图片
			case 3:
				if (mUploadMessage != null) {
					String destFilePath = data.getStringExtra("output_file_path");
					Uri result = null;

					// An empty output path is answered as an empty Uri rather than skipped, so
					// mUploadMessage is still cleared.
					if (TextUtils.isEmpty(destFilePath)) {
						result =  Uri.parse("");
					} else {
						result = Uri.parse(destFilePath);
					}

					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
					mWebView.clearCache(false);// 上传结束之后清除缓存
				}
				break;

			case UPLOAD_AUDIO_RESULTCODE:
				// AudioChooseActivity is expected to return a "bundle" extra holding the path
				// under "data" and the title under "title".
				Bundle bundle = data.getBundleExtra("bundle");
				String audioPath = bundle.getString("data");
				String audioName = bundle.getString("title");
				if(TextUtils.isEmpty(audioPath)){
					ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "所选歌曲有误");
					return;
				}else{
					showProgress("正在上传歌曲", false,true);
					new UploadAudioSession(audioPath, audioName, new SendMessageSession.UploadListener() {
						
						@Override
						public void onUploadSuccess(String bodyContent) {
							dismissProgressDialog();
							// Example: an intercepted "page?id=7&type=uploadaudio&from=client"
							// leaves the prefix "page?id=7&", so an upload reply "abc" loads
							// "page?id=7&audiourl=abc".
							if(isHandlerResult){
								loadView(uploadAudioUrl + "audiourl="+bodyContent);
							}
						}
						
						@Override
						public void onUploadFailed(String message) {
							dismissProgressDialog();
							ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "歌曲上传失败，请重试");
							}
					});
				}
				break;
			default:
				break;
			}
		} else {
			switch (requestCode) {
			// A cancelled audio pick leaves mUploadMessage alone, because the audio flow never
			// sets it.
			case UPLOAD_AUDIO_RESULTCODE:
				break;
			default:
				// Any other cancelled request answers a pending page callback with an empty Uri,
				// so a later chooser can open.
				if (mUploadMessage != null) {
					Uri result = Uri.parse("");
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
					mWebView.clearCache(false); // 上传结束之后清除缓存
				}
				break;
			}
		}
	}

	private String getFilePath() {
		// Folder for cropped images; onDestroy deletes it as a whole.
		return FileUtil.getHeadDir() + "html" + "/";
	}

	private String getImagePath() {
		// The millisecond timestamp gives each crop its own file name.
		String path = getFilePath() + System.currentTimeMillis() + ".jpg";
		return path;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.clearCache(false);
		}
		
		// Removes every cropped image made during this screen's life.
		FileUtil.deleteDir(getFilePath());
	}

	/**
	 * wap端js回调的方法
	 *
	 */
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		/**
		 * 打开图片
		 * @param url
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String url,int position) {
			// Called from page script; opens the image viewer at the given index.
			Intent intent = new Intent();
			intent.putExtra("image_urls",url);
			intent.putExtra("position", position);
			intent.setClass(context, ShowWebImageActivity.class);
			intent.putExtra("type", "others");
			context.startActivity(intent);
		}
		
		/**清楚缓存js回调的方法*/
		@android.webkit.JavascriptInterface
		public void clearCache(){
			mWebView.clearCache(false);
		}
		
		/** 分享的点击事件*/
		@android.webkit.JavascriptInterface
		public void openShareDialog(String content){
			showPopWindows(content);
		}
	}

	/**
	 * WebViewClient 页面加载时注入点击监听脚本
	 *
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// JavaScript is switched on at both page start and finish so the injected script can
			// run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// The script is injected after each finished page and again after each loaded
			// resource, so it can run many times on one page.
			addWapClickListener();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			addWapClickListener();
		}
		/**
		 * 拦截上传歌曲
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Links with the upload-audio marker start the native audio picker instead of loading.
			if(url.contains("type=uploadaudio&from=client")){
				uploadAudioUrl = url.replace("type=uploadaudio&from=client", "");
				uploadAudio();
			}else{
				String Url = StringUtil.getSplicingUrl(url);
				loadView(Url);
			}

			// Always true, so the WebView never navigates on its own; every non-marker link goes
			// through loadView.
			return  true;
		}
	}
	/**
	 * WebChromeClient 处理文件选择和网页加载进度
	 */
	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * Not an override of a public WebChromeClient method; the three overloads all funnel into
		 * this two-argument form.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// 上一次选择未结束时不再打开
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// 要上传的文件的类型
				if (TextUtils.isEmpty(acceptType)) {
					i.setType("*/*");
					startActivityForResult(i,FILECHOOSER_RESULTCODE);
				} else if(acceptType.equals("image/*")) {
					i.setType(acceptType);
					startActivityForResult(i, 1);
				}else if(acceptType.equals("audio/*")){
					try {
						i.setType(acceptType);
						startActivityForResult(i, FILECHOOSER_RESULTCODE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						// With no app able to pick audio, the page gets an empty answer at once
						// and the slot is freed.
						mUploadMessage.onReceiveValue(Uri.parse(""));
						mUploadMessage = null;
						ToastManager.getInstance().showToast(ActivityWebViewActivity.this, "请安装文件管理器");
					}
				}else{
					i.setType(acceptType);
					startActivityForResult(i, FILECHOOSER_RESULTCODE);
				}
			}

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				// At full progress, message 0 goes to the inherited mHandler.
				mHandler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
