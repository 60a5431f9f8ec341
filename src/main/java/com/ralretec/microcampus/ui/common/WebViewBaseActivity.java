/*
 * Hosts a web page in a WebView and bridges it to native screens. A WebViewClient catches every
 * link: it turns URLs carrying the client upload markers into native audio or image pickers and
 * routes all other links back through loadView. A WebChromeClient answers the page's file-input
 * requests. Picker results come back through onActivityResult, which either passes a chosen file
 * to the pending mUploadMessage callback or starts an upload. Audio goes up in chunks:
 * uploadViedio sends the block at nStart and calls itself for the next one until the server
 * replies with a URL, which is appended to uploadAudioUrl and loaded.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.ui.homepage.me.invitefriend.InvitedActivity;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.ui.homepage.more.UploadVedioSession;
import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

import java.io.IOException;
import java.util.UUID;

public class WebViewBaseActivity extends BaseWebViewActivity {
	/**
	 * Callback the page is waiting on for a picked file. Non-null means a chooser request is
	 * outstanding, and each path that answers it sets it back to null so a later request is
	 * accepted.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the image
	 * pick uses the literal 1 and the recorded-audio result uses 3.
	 */
	public final static int FILECHOOSER_RESULTCODE = 5;
	public final static int UPLOAD_AUDIO_RESULTCODE = 6;
	public final static int  SCAN = 7;
	/**
	 * Page URL with the upload marker removed, set when a marked link is intercepted. After an
	 * audio upload succeeds, "audiourl=" and the server's reply are appended to it and the result
	 * is loaded.
	 */
	String uploadAudioUrl;

	@Override
	protected void _onCreateView(Bundle savedInstanceState) {
		// Reads the extra before super._onCreateView, so iconUrl is already set while the base
		// class builds the view.
		getIntentValue();
		super._onCreateView(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_detail;
	}

	@Override
	public void dismissPopWindows() {
		mShadow.setVisibility(View.GONE);
		mShadow.setAnimation(mShadowExit);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Injects the bundled script after each finished page, since a new page load does not
			// keep scripts run in the previous one.
			addWapClickListener();
		}

		@Override
		public void onLoadResource(WebView view, String url) {				
			super.onLoadResource(view, url);				
		}	

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("type=uploadaudio&from=client")){
				uploadAudioUrl = url.replace("type=uploadaudio&from=client", "");
				uploadAudio();
			}else if(url.contains("type=uploadimage&from=client")){
				uploadAudioUrl = url.replace("type=uploadimage&from=client", "");
				Intent picIntent = new Intent(
						Intent.ACTION_PICK, null);
				picIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				picIntent.setType("image/*");
				// Request code 1 is handled in onActivityResult by opening the crop screen for the
				// picked image.
				startActivityForResult(
						picIntent,
						1);
			}else{
				String Url = StringUtil.getSplicingUrl(url);
				loadView(Url);
			}
			return true;
		}

	}

	private void getIntentValue() {
		iconUrl = getIntent().getStringExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Icon_url");
	}

	@Override
	protected void setWebView() {
		addJavascriptInterface();
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.addJavascriptInterface(new Object() {
			public void gotoInviteFriends() {
				startActivity(new Intent(WebViewBaseActivity.this, InvitedActivity.class));
			}
		}, "JsToJava");
		
		//支持js
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.addJavascriptInterface(new Object(){
			public void getContacts(){
				Intent intent = new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
				startActivityForResult(intent,10);
			}
		}, "window.xxxxxxxx");			
	}

	private void addJavascriptInterface() {
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "microcampusListener");
	}

	private void addWapClickListener() {
		// The asset text is passed straight to loadUrl, so it runs in the current page when it is
		// a javascript: URL; empty text is skipped.
		String microcampusJS = StringUtil.getFromAssets(this, "microcampus.js");
		if(!TextUtils.isEmpty(microcampusJS)){
			mWebView.loadUrl(microcampusJS);
		}
	}

	/**
	 * Exposed to page scripts as "microcampusListener".
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String object, int position) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", object);
			intent.putExtra("position", position);
			intent.putExtra("type", "others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}

		public void clearCache() {
			mWebView.clearCache(false);
		}
		public void openShareDialog(String content1,String content,String content2){
			// Joins the three pieces into mContent, fills the share popup from the page title,
			// icon and details URL, and then posts message 2 to mHandler.
			mContent = content1+content+content2;
			popup.setTitle(mTitle);
			popup.setImageUrl(iconUrl);
			popup.setShareUrl(detailsUrl);
			mHandler.sendEmptyMessage(2);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * The one- and three-argument overloads below both funnel into this method.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// A second request while one is pending returns at once, and the new callback is never
			// answered.
			if (mUploadMessage != null) return;
			mUploadMessage = uploadMsg;
			
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (TextUtils.isEmpty(acceptType)) {
				intent.setType("*/*");
				startActivityForResult(intent, FILECHOOSER_RESULTCODE);
			} else {
				if (acceptType.equals("image/*")) {
					intent.setType(acceptType);
					startActivityForResult(intent, 1);
				} else if (acceptType.equals("audio/*")) {
					try {
						intent.setType(acceptType);
						startActivityForResult(intent,FILECHOOSER_RESULTCODE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						ToastManager.getInstance().showToast(WebViewBaseActivity.this, "请安装文件管理器");
					}
				}else if(acceptType.equals("scan/*")){
					startActivityForResult(new Intent(WebViewBaseActivity.this,MipcaActivityCapture.class), SCAN);
					// The scanner's result does not feed the file input, so the page's request is
					// answered with null right away.
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				} else {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		}



		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 percent, posts message 0 to mHandler.
			if (100 == newProgress) {
				mHandler.sendEmptyMessage(0);
			}			
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Reader for the audio file being uploaded in chunks. nStart is the byte offset of the next
	 * chunk and is reset to 0 after the upload succeeds or fails.
	 */
	FileAccessI fileAccessI;
	long nStart = 0;

	private void uploadAudio() {
		
		Intent intent  = new Intent(this,AudioChooseActivity.class);			
		startActivityForResult(intent, UPLOAD_AUDIO_RESULTCODE);
	}

	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are read here; all other results go to the second switch.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1: {
				// The picture's rotation angle and file path are both passed to the crop screen.
				Uri originalUri = data.getData();
				int angle = UiUtil.getgetPicAngleByUriData(this, originalUri);
				String srcPath = UiUtil.getPicPathByUriData(this, originalUri);
				UiUtil.startCropImageForUserHeaderIcon(this, srcPath, angle, 0, false);
				break;
			}
			case 3: {
				//获取音频文件路径
				String path = data.getStringExtra("output_file_path");
				int slashIndex = path.lastIndexOf('/');
				String filename = path.substring(slashIndex+1);
				// Uploads the recorded file named by "output_file_path" under the part after the
				// last '/', e.g. "/sdcard/a/b.amr" gives "b.amr". On success the server reply is
				// passed to the page's uploadCallback function.
				UploadAudioSession session = new UploadAudioSession(path, filename, new SendMessageSession.UploadListener() {

					@Override
					public void onUploadSuccess(String result) {
						dismissProgressDialog();
						mWebView.loadUrl("javascript:uploadCallback('"+result+"')");
						if (mUploadMessage != null) {
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}		
						mWebView.clearCache(false);
					}

					@Override
					public void onUploadFailed(String result) {
						dismissProgressDialog();
						if (mUploadMessage != null) {
							mUploadMessage.onReceiveValue(null);
							mUploadMessage = null;
						}
						ToastManager.getInstance().showToast(WebViewBaseActivity.this, "歌曲上传失败，请重试");
					}
				});
				break;
			}
			case UPLOAD_AUDIO_RESULTCODE:{
				Bundle bundle = data.getBundleExtra("bundle");
				String audioPath = bundle.getString("data");
				String audioName = bundle.getString("title");
				if (TextUtils.isEmpty(audioPath)) {
					ToastManager.getInstance().showToast(this, "所选歌曲有误");
					return;
				}	
				// Replaces the name with a random UUID plus the original extension, e.g.
				// "song.mp3" becomes "<uuid>.mp3".
				audioName = UUID.randomUUID().toString() + audioName.substring(audioName.lastIndexOf("."));				
				showProgress("正在上传歌曲", false, true);
				try {
					// fileAccessI must be set before uploadViedio runs, because each chunk is read
					// through it.
					fileAccessI = new FileAccessI(audioPath, 0);
					Long length = fileAccessI.getFileLength();
					int mBufferSize = 1024*1024;
					byte[] bs = new byte[mBufferSize];
					Long nStartPos = 0l;
					String  sequenceid = audioName+System.currentTimeMillis();
					long nRead = nStartPos;
					
					// Starts from nStart, which the previous upload left at 0.
					uploadViedio(audioPath, audioName, length);
				} catch (IOException e) {
					e.printStackTrace();
					dismissProgressDialog();
					ToastManager.getInstance().showToast(this, "歌曲上传失败，请重试");
				}
				
			}
				break;
			case FILECHOOSER_RESULTCODE: {
				// A result that arrives with no pending callback is dropped.
				if (null == mUploadMessage)
					return;
				Uri result = data.getData();
				if (result==null) {
					// Without a data Uri the page gets an empty Uri instead of null.
					result = Uri.parse("");
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;	
					mWebView.clearCache(false);
				}else {
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}						
				break;				
			}
			}
		} else {
			// A cancelled audio chooser is ignored. SCAN falls through to default, which answers
			// any pending file request with an empty Uri so the page can ask again.
			switch (requestCode) {
			
			case UPLOAD_AUDIO_RESULTCODE:
				break;
				
			case SCAN:{
				
			}
			default:
				if (null != mUploadMessage) {
					Uri result = Uri.parse("");
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;	
					mWebView.clearCache(false);
				}
				break;
			}
		}

	}
	// 分块上传：每次上传一块，返回结果为空时继续上传下一块
	public void uploadViedio(final String audioPath,final String audioName,final long length){
		int mBufferSize = 1024*1024;
		byte[] bs = new byte[mBufferSize];
		// Reads the chunk at nStart; detail.length is the count of bytes read, and nStart is
		// advanced by it below.
		FileAccessI.Detail detail = fileAccessI.getContent(nStart);
		long nRead =  detail.length;
		bs = detail.bytes;
		UploadVedioSession session = new UploadVedioSession(audioPath, String.valueOf(nStart),
				length, false, audioName, bs,
				new SendMessageSession.UploadListener() {

					@Override
					public void onUploadSuccess(String result) {
						
						// A non-empty reply is the uploaded file's address. An empty reply asks
						// for the next chunk, so the method calls itself and reads from the
						// already advanced offset.
						if (result != null && !TextUtils.isEmpty(result)) {
							dismissProgressDialog();
							loadView(uploadAudioUrl + "audiourl=" + result);
							nStart = 0l;
						} else {
							uploadViedio(audioPath, audioName, length);
						}
					}

					@Override
					public void onUploadFailed(String result) {
						nStart = 0l;
						dismissProgressDialog();
						ToastManager.getInstance().showToast(WebViewBaseActivity.this, "歌曲上传失败，请重试");
					}
				});
		// Moves the offset past the bytes just read, so the recursive call from onUploadSuccess
		// sends the following block.
		nStart+=nRead;
	}
	private String getFilePath(){
		String path = FileUtil.getHeadDir() + "html/";
		return path;
	}
	
	private String getImagePath(){
		// Builds a time-stamped .jpg path under the html/ folder of FileUtil.getHeadDir().
		return getFilePath() + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Starts the same contact pick, with request code 10, as the object registered under
	 * "window.xxxxxxxx".
	 */
	public class jsObject {
		@android.webkit.JavascriptInterface
		public void getContacts(){
			Intent intent = new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
			startActivityForResult(intent,10);
		} 
	}
}
