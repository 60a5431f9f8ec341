/*
 * Hosts a four-tab screen whose fragments FragmentTabSwitcher swaps against the RadioGroup, and it
 * handles the results of activities started from here or from its fragments. onCreate passes the
 * app_key, app_secret and app_userId intent extras to the first tab's fragment and publishes
 * screen size and two tab buttons through statics. onActivityResult routes by request code: 1 and
 * 2 look up a printer code in the background, 100 validates, possibly recompresses and uploads a
 * picked image, and 200 forwards the picked URI to FileUploadActivity. Each branch creates
 * progressDialog before starting its task, because the tasks show it in onPreExecute and act on
 * their result only while it is still showing.
 */
package com.epson.poc.fileupload.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.epson.poc.fileupload.file.FileUtils;
import com.epson.poc.fileupload.manager.CloudPrintManager;
import com.epson.poc.fileupload.filelist.FileListFragment;
import com.epson.poc.fileupload.filelist.FileListFragment2;
import com.epson.poc.fileupload.filelist.PrintFileDialog;
import com.epson.poc.fileupload.filelist.ScanFragment;
import com.epson.poc.fileupload.listeners.MoreFragment;
import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.util.PrinterService;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainFragment extends FragmentActivity {
	
	private RadioGroup tabGroup;
	
	/**
	 * Read from the launching intent in onCreate, so each is null when its extra is absent, and
	 * forwarded unchanged as arguments of fileListFragment.
	 */
	private String appKey = null;
	private String appSecret = null;
	private String appUserId = null;
	
	/**
	 * These statics are written on every onCreate, so they hold the values of the most recently
	 * created instance; the button statics are cleared when that instance is destroyed.
	 */
	public static int statusBarHeight = 0;
	public  static RadioButton myDocumentationButton ;		//我的文档
	public  static RadioButton bottomVodButton ;				//底部VOD按钮
	public  static int screenWidth;							//当前手机屏幕宽度
	public  static int screenHeight;							//当前手机屏幕高度
	/**
	 * The inflater and the separately inflated contentView are kept only to be passed to
	 * PrintFileDialog.show2 after a successful printer check.
	 */
	private LayoutInflater layoutInflater;
	private View contentView;
	private SharedPreferences preferences;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Set from the result extras for request codes 1 and 2, then read on the worker thread by
	 * whichever printer task is started.
	 */
	private String printerCode;
	/**
	 * Only assigned for request code 1, from the capture result, and handed on to PrintFileDialog.
	 */
	private FileInfo fileInfo;
	/**
	 * Written by both printer tasks from their background threads and read by
	 * PrintPrinterStateTask when it opens the print dialog.
	 */
	private PrintMachineInfo printMachineInfo;
	private FileListFragment fileListFragment;
	private ScanFragment scanFragment;
	private FileListFragment2 uploadFragment;
	private MoreFragment vodFragment;
	/**
	 * Replaced on every handled result; a task whose dialog was dismissed before it finished drops
	 * its result without any message.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Filled in onCreate in the order file list, scan, upload, more, then handed to
	 * FragmentTabSwitcher.
	 */
	public List<Fragment> fragments= new ArrayList<Fragment>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The editor made here is what onBackPressed and onDestroy use to reset isTelephoneLogin.
		preferences = getSharedPreferences("cloudPrint", MODE_PRIVATE);
		prefsEditor = preferences.edit();

		CloudPrintManager.getInstance(this).initialize();

		// onBackPressed asks before leaving whenever this static collection is non-empty, so
		// entries left by an earlier instance are cleared first.
		FileListFragment2.progressBars.clear();
		
		Intent intent = getIntent();
        appKey = intent.getStringExtra("app_key");
        appSecret = intent.getStringExtra("app_secret");
        appUserId = intent.getStringExtra("app_userId");

		// Width and height are measured in pixels.
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		statusBarHeight = AppUtils.getStatusBarHeight(this);

		layoutInflater = LayoutInflater.from(MainFragment.this);
		// This separately inflated tree is only handed to PrintFileDialog; setContentView below
		// builds the visible tree on its own.
		contentView = layoutInflater.inflate(ResourceIds.getKprint_layout_activity_main(), null, false);

		setContentView(ResourceIds.getKprint_layout_activity_main());
		tabGroup = (RadioGroup) findViewById(ResourceIds.getKprint_tab_rg_menu());
		myDocumentationButton = (RadioButton) findViewById(ResourceIds.getKprint_my_documentation());
		bottomVodButton = (RadioButton) findViewById(ResourceIds.getKprint_fragment_bottom_vod());

		
		// Only the file-list fragment gets the intent credentials as arguments; the other three
		// tabs are created without any.
		fileListFragment = new FileListFragment();
		Bundle bundle = new Bundle();
        bundle.putString("app_key", appKey);
        bundle.putString("app_secret", appSecret);
        bundle.putString("app_userId", appUserId);
        fileListFragment.setArguments(bundle);
		fragments.add(fileListFragment);
		scanFragment = new ScanFragment();
		fragments.add(scanFragment);
		uploadFragment = new FileListFragment2();
		fragments.add(uploadFragment);
		vodFragment=new MoreFragment();
		fragments.add(vodFragment);
		
		FragmentTabSwitcher tabAdapter = new FragmentTabSwitcher(this, fragments, ResourceIds.getKprint_realtabcontent(), tabGroup);
		
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabSwitcher.ExtraCheckedChangedListener(){

			@Override
			public void onTabSelected(RadioGroup radioGroup, int checkedId,
					int index) {
				switch (index) {
				case 3:
					break;
				}
				
			}
			
		});

	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        // Request codes 1 and 2 come from the capture screen, which returns printerCode (and
        // fileInfo for 1); 100 and 200 return a picked content URI in getData.
        switch (requestCode)  
        {  
            case 1:  
                if(resultCode == RESULT_OK){
                	progressDialog = new ProgressDialog(MainFragment.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                	Bundle bundle = data.getExtras();
                	fileInfo = (FileInfo)bundle.getSerializable("fileInfo");
                	printerCode = bundle.getString("printerCode");
                	PrintPrinterStateTask printPrinterStateTask = new PrintPrinterStateTask();
                	printPrinterStateTask.execute(new String[0]);
                }
                break;  
            // Only the printer code is used here; ScanPrinterStateTask hands the loaded printer to
            // scanFragment without checking its state.
            case 2:  
                if(resultCode == RESULT_OK){
                	progressDialog = new ProgressDialog(MainFragment.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                	printerCode = data.getExtras().getString("printerCode");
                	ScanPrinterStateTask scanPrinterStateTask = new ScanPrinterStateTask();
                	scanPrinterStateTask.execute(new String[0]);
                }
                break;      
	        // The dialog is created even though setChooseFile may reject the file and return
	        // before UploadFileTask is started.
	        case 100:  
	            if(resultCode == RESULT_OK){
	            	progressDialog = new ProgressDialog(MainFragment.this);
                    progressDialog.setCanceledOnTouchOutside(false);
	            	Uri uri = data.getData();
	            	setChooseFile(uri);
	            }
	            break;   
	        // The URI is passed as a string extra named upload_path, and this activity is
	        // finished, so the user does not come back to it.
	        case 200:  
	            if(resultCode == RESULT_OK){
	            	progressDialog = new ProgressDialog(MainFragment.this);
                    progressDialog.setCanceledOnTouchOutside(false);
	            	Uri uploadUri = data.getData();
	            	Intent intent = new Intent();
					intent.setClass(MainFragment.this, FileUploadActivity.class);
					intent.putExtra("upload_path", String.valueOf(uploadUri));
					startActivity(intent);
					finish();
	            }
	            break; 
        }  
        // Calling super lets FragmentActivity forward results of requests that its fragments
        // started.
        super.onActivityResult(  requestCode, resultCode, data);
    }
	
	
	/**
	 * Resolves the URI to a local path, rejects names whose extension is not a listed image type,
	 * refuses files over 50 MB, re-encodes those over 0.5 MB as JPEG, then uploads in the
	 * background. Exceptions thrown while resolving or parsing the path are only logged.
	 */
	public void setChooseFile(Uri uri){
		// 该uri是上一个Activity返回的
		String path;
		String fileName;
		String extendName;
		
		try {
			// 文件本地路径   
			String filePaths = AppUtils.getPath(MainFragment.this, uri);
			
			// With no slash, lastIndexOf gives -1 and the whole path becomes the name.
			fileName=filePaths.substring(filePaths.lastIndexOf("/")+1);
			
			// Without a dot the whole name is taken as the extension, so "photo" yields "photo"
			// and is rejected below.
			extendName=fileName.substring(fileName.lastIndexOf(".")+1).trim();
			int fileType=-1;
			// The matching index is only used as a found flag; a negative value means unsupported.
			String[] suffix = {"jpg", "tif", "gif", "png", "jpeg", "tiff"};
			for (int i=0;i<suffix.length;i++) {
				if (suffix[i].equalsIgnoreCase(extendName)) {
					fileType=i;
					break;
				}
			}
			if (fileType<0) {
				// Joins the list into "jpg, tif, gif, png, jpeg, tiff" for the notice.
				String supportTypes=suffix[0];
				for (int i=1;i<suffix.length;i++) {
					supportTypes += ", " + suffix[i];
				}
				
				AppUtils.showNotice(MainFragment.this, getString(ResourceIds.getKprint_string_onlyFollowingTypesAreSupported())+" "+supportTypes);
	        	return;
			}
			
			path = filePaths;
			try {
				
				// The limits are 52428800 bytes for refusal and 524288 bytes for re-encoding; a
				// 300 KB file is uploaded from its original path unchanged.
				if (FileUtils.readBytes(filePaths).length > 50*1024*1024){
					AppUtils.showMessage("对不起，上传的文件不能大于50兆！",MainFragment.this);
					return;
				} else if (FileUtils.readBytes(filePaths).length > 0.5*1024*1024) {
					
					// Quality by size: 1 MB keeps 90, 2.5 MB gets 85, 4 MB gets 80, and exactly 2
					// MB stays at 90 because the lower bound is strict.
					int quality = 90;
					int lengthFile = FileUtils.readBytes(filePaths).length;
	        		
	        		// 如果图片大于2M 小于等于3M
	        		if (lengthFile > 2048*1024 && lengthFile <= 3072*1024){
	        			quality = 85;
	        		}
	        		// 如果图片大于3M
	        		if (lengthFile > 3072*1024) {
	        			quality = 80;
	        		}
	        		
	        		// The upload name keeps the base name but always ends in .jpg, since the bytes
	        		// are re-encoded.
	        		String fileNameTemp = fileName.substring(0,fileName.lastIndexOf(".")).trim();
	        		fileName = fileNameTemp + ".jpg";
					// The string returned by getBitmap is used as a prefix that the new file name
					// is appended to, giving the path read by the upload task.
					fileNameTemp = AppUtils.getBitmap(FileUtils.readBytes(filePaths), quality, fileNameTemp);
					path = fileNameTemp + fileName;
					
				}
				
				// The task receives the upload name first and the path of the bytes to send
				// second.
				UploadFileTask upFileTask = new UploadFileTask();
				upFileTask.execute(new String[]{fileName,path});
				
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
		} catch (Exception e) {
			Log.d("onActivityResult", "URISyntaxException: " + e.getMessage());
		}
	}
	
	
	
	/**
	 * The login flag is reset on every press, even when a dialog then keeps the activity open.
	 * Pending progress bars are checked before an unsaved scan, so at most one dialog appears per
	 * press.
	 */
	@Override
	public void onBackPressed(){
		prefsEditor.putBoolean("isTelephoneLogin", false);
		prefsEditor.commit();
		
		if(!FileListFragment2.progressBars.isEmpty()){
        	
        	showFinishDialog(ResourceIds.getKprint_string_dondowding_text(), MainFragment.this);
        	
        	return;
        }
		if(ScanFragment.scanSaved) {
			showScanningDialog(ResourceIds.getKprint_string_scanning_desdroy(), MainFragment.this);
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy(){
		prefsEditor.putBoolean("isTelephoneLogin", false);
		prefsEditor.commit();
		
		// Statics are cleared only if they still refer to this instance's views, so a newer
		// instance that already replaced them keeps its buttons.
		if (myDocumentationButton == findViewById(ResourceIds.getKprint_my_documentation())) {
			myDocumentationButton = null;
		}
		if (bottomVodButton == findViewById(ResourceIds.getKprint_fragment_bottom_vod())) {
			bottomVodButton = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Called after a successful upload so the first tab shows the new file.
	 */
	public void refreshFileList() {
		fileListFragment.loadFileList();
	}
	
	/**
	 * Confirming finishes the activity directly, skipping the scan check in onBackPressed;
	 * cancelling leaves everything as it was.
	 */
	private void showFinishDialog(int message, Context context) {
		final AlertDialog alerdDialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(ResourceIds.getKprint_string_aboutSure(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
					}
				}).setNegativeButton(ResourceIds.getKprint_string_cancel(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alerdDialog.show();
	}

	/**
	 * Confirming clears the scan flag and re-runs onBackPressed, which still shows the other
	 * dialog if progress bars remain, otherwise leaves.
	 */
	private void showScanningDialog(int message, Context context) {
		final AlertDialog alerdDialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(ResourceIds.getKprint_string_goaway(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ScanFragment.scanSaved = false;
						onBackPressed();
					}
				}).setNegativeButton(ResourceIds.getKprint_string_cancel(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alerdDialog.show();
	}
	
	/** 
	 * 上传文件
	 */
	private class UploadFileTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return uploadFile((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onUploadResult((Integer)result);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((String[])values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在上传照片...");
			if(!progressDialog.isShowing())
				progressDialog.show();
		}
		
		/**
		 * Returns 0 when reading fails or createFileInfo returns null, otherwise the value from
		 * uploadFileInfo; 1 is shown as success, -1 as a network error, any other value as
		 * failure.
		 */
		protected Integer uploadFile(String... params){
			int resultInt = 0;
			
			try {
				FileInfo fileInfo = PrinterService.createFileInfo(params[0],FileUtils.readBytes(params[1]));
				if(fileInfo != null) {
					// Every upload is sent with the same fixed settings: one-sided, paper size 2,
					// color on and file status 0.
					fileInfo.setDoubleSide(false);
					fileInfo.setPaperSize(2);
					fileInfo.setColor(true);
					fileInfo.setFileStatus(0);
					resultInt = PrinterService.uploadFileInfo(fileInfo);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			return resultInt;
		}
		
		protected void updateProgress(String... values) {
			
		}
		
		protected void onUploadResult(Integer result) {
			// Results arriving after the dialog was dismissed are dropped, including the list
			// refresh.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				if(result==1){
					Toast.makeText(MainFragment.this, "上传成功!", Toast.LENGTH_SHORT)
				     .show();
					refreshFileList();
				}else{
					
					if(result==-1){
			        	AppUtils.showMessage("网络异常，请重试！", MainFragment.this);
			        	
			        }else{
			        	AppUtils.showMessage("上传失败!", MainFragment.this);
			        }
					
				}
			}
		}
		
		@Override
		protected void onCancelled(){
			
		}
		
	}
	
	/**
	 * 检查打印机状态
	 */
	private class PrintPrinterStateTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return checkPrinterState((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onStateChecked((Integer)result);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((String[])values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if(!progressDialog.isShowing())
				progressDialog.show();
		}
		
		protected Integer checkPrinterState(String... params){
			int resultInt = 0;
			// Runs off the main thread and stores the looked-up printer in the shared field for
			// onStateChecked.
			printMachineInfo = PrinterService.getPrinterId(printerCode);
			if(printMachineInfo==null || "".equals(printMachineInfo)){
				resultInt=-200;
			}else{
				if(!printMachineInfo.isNetWork()){
					resultInt=-300;
				}else{
					// For example, status 0 leaves the result at 0 and opens the dialog, while
					// status 3 gives -100 and the offline message.
					int printerStatus=printMachineInfo.getStatus();
					if(printerStatus>0){
						resultInt=-100;
					}
				}
			}
			return resultInt;
		}
		
		protected void updateProgress(String... values) {
			progressDialog.setMessage(values[0]);
		}
		
		protected void onStateChecked(Integer result) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				if(result==-200){
					AppUtils.showMessage("打印机不存在!", MainFragment.this);
				}else if(result==-100){
					AppUtils.showMessage("打印机处于脱机状态!", MainFragment.this);
				}else if(result==-300){
					AppUtils.showMessageRes(ResourceIds.getKprint_string_login_text_02(), MainFragment.this);
				}else{
					// The dialog gets the separately inflated contentView and fileListFragment
					// together with the checked printer.
					new PrintFileDialog().show2(MainFragment.this,layoutInflater,contentView,fileInfo,fileListFragment,printMachineInfo,null);
				}
			}
			
		}
		
		@Override
		protected void onCancelled(){
			// Cancellation only closes the dialog; no message is shown.
			if(progressDialog != null)
				progressDialog.dismiss();
		}
		
	}
	
	/**
	 * 加载打印机
	 */
	private class ScanPrinterStateTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return loadPrinter((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onPrinterLoaded((PrintMachineInfo)result);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			updateProgress((String[])values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if(!progressDialog.isShowing())
				progressDialog.show();
		}
		
		protected PrintMachineInfo loadPrinter(String... params){
			
			// Also stores the result in the shared field, overwriting any value left by a print
			// check.
			return printMachineInfo = PrinterService.getPrinterId(printerCode);
		}
		
		protected void updateProgress(String... values) {
			progressDialog.setMessage(values[0]);
		}
		
		protected void onPrinterLoaded(PrintMachineInfo result) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				scanFragment.showPrinterInfo(result, MainFragment.this);
			}	
		}
		
		@Override
		protected void onCancelled(){
			if(progressDialog != null)
				progressDialog.dismiss();
		}
		
	}
}
