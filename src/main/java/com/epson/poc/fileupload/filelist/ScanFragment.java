/*
 * Drives a scan screen: the host activity passes a scanner to showPrinterInfo, which fills the
 * header and enables the scan button when the device reports status 0 or less. The scan button
 * gathers name, colour, resolution and file type into a FileInfo and shows a full-screen popup
 * with a looping GIF. Confirming the popup runs ScanTask, which creates the scan and print tasks
 * through PrintApi and polls their status every 3 seconds. Each successful scan appends its task
 * id to a dash-joined list, which the finish button or a payment message hands to UpdateStateTask;
 * on success that task resets the form. The flags and id strings are shared between the UI
 * callbacks and both tasks, and resetScanState or a successful update restores their defaults.
 */
package com.epson.poc.fileupload.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.activity.ScannedFileListActivity;
import com.epson.poc.fileupload.adapter.PagerSizeAdapter;
import com.epson.poc.fileupload.api.GifDecoder;
import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.util.gif.GifFrame;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PagerSizeInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This Class contains all the different function that is required by scan
 * module of app.
 */
public class ScanFragment extends Fragment implements OnClickListener {

	private View rootView; 
	private ImageView scannedButton;
	private TextView printNameView;
	private TextView addressView;
	private TextView stateView;
	private TextView printerErrorView;
	private ImageView scanningGifView;
	private RadioGroup colourGroup;
	private RadioButton colourRadio;
	private EditText fileNameEdit;
	private Spinner fileTypeSpinner;
	private Spinner resolutionSpinner;
	private Button scanButton;
	private Button finishScanButton;
	private Button changePrintButton;
	private LinearLayout clickScanLayout; 
	private LinearLayout scannedLayout;
	private RelativeLayout scannedLayout01;	
	/**
	 * Follows the colour radio group: true for multicolour and false for black and white. The scan
	 * button copies it into FileInfo.
	 */
	private boolean colourMode = true ;
	private LayoutInflater layoutInflater;
	private MainFragment mainFragment = null;
	private PagerSizeAdapter pagerAdapter;
	private ScanTask scanTask;
	private ArrayList<PagerSizeInfo> resolutionList = null;
	private ArrayList<PagerSizeInfo> fileTypeList = null;
	/**
	 * Parallel to fileTypeSuffixes. Index i gives both the label shown in the file type spinner
	 * and the suffix appended to the file name, so both arrays must keep the same length and
	 * order.
	 */
	private String[] fileTypeNames = {"JPG", "PDF"};
	private String[] fileTypeSuffixes = {".JPG", ".PDF"};
	/**
	 * fileSuffix and fileTypeName are written only by the file type spinner listener. They stay
	 * null until an item is first selected.
	 */
	private String fileSuffix;
	private String fileTypeName;
	/**
	 * resolutionNames, qualityNames and resolutionDpis are read together by index in
	 * onActivityCreated, so all three must keep the same length. Index 1 pairs "300dpi" and the
	 * second quality label with 300, which is the default selection.
	 */
	private String[] resolutionNames = {"150dpi", "300dpi", "600dpi"};
	private String[] qualityNames = {" (低质量) " , " (中质量) " , " (高质量) "};
	private int[] resolutionDpis = {150,300, 600};
	/**
	 * Written by the resolution spinner listener from the value of the selected item.
	 */
	private int dpi;
	/**
	 * Id of the current scanner. showPrinterInfo sets it when the device is networked, and
	 * ScanTask sends it with the print task it creates.
	 */
	private int printerId = 0;
	private View popupView; 
	private FileInfo fileInfo = null;
	private PopupWindow popupWindow = null;
	private InputStream gifStream;
	private GifFrame[] gifFrames;
	private FrameAnimator frameAnimator;
	private String alipaySdk = "alipay-sdk" ;
	/**
	 * Public and static, so it is shared by every instance of this fragment. It becomes true after
	 * a successful scan and is cleared by reset, by a successful update or by the leave button of
	 * the alert.
	 */
	public static boolean scanSaved	= false;
	private ProgressDialog progressDialog;	
	/**
	 * Decides whether showPrinterInfo enables the finish button for an online device. A successful
	 * scan sets it; a failed scan, a reset or an update clears it.
	 */
	private boolean hasScanned = false;
	/**
	 * copyCount and totalPrice grow with each successful scan at 0.01 per count. From the start
	 * value 1, one scan gives copyCount 2 and totalPrice 0.02.
	 */
	private int copyCount = 1;
	private double totalPrice = 0.00;
	/**
	 * Id returned by PrintApi.createScanning. It is written on the background thread of ScanTask
	 * and read in onScanFinished to extend scanTaskIds.
	 */
	private int taskId = 0;
	// ids of scan tasks passed to the update task.
	private String pendingTaskIds = ""; 
	private String payOrderId = "";
	// ids of finished scan tasks, joined by "-".
	private String scanTaskIds = "";
	/**
	 * Default file names are "KPrint_" plus this stamp, which stops at seconds, so two names made
	 * in the same second are equal.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	@Override
	public void onAttach(Activity myActivity) {
		super.onAttach(myActivity);
		// The host must be a MainFragment activity, or this cast fails. The reference is used for
		// dialogs, toasts and starting activities.
		mainFragment=(MainFragment) myActivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		layoutInflater = inflater;
		rootView = inflater.inflate(ResourceIds.getKprint_layout_scan_file_upload(), container, false);
		// initViews needs rootView inflated first, because every lookup goes through it.
		initViews();	
		return rootView;
	}

	private void initViews() {
		// A single progress dialog is shared by ScanTask and UpdateStateTask. Each of their finish
		// handlers acts only while it is showing.
		progressDialog  = new ProgressDialog(mainFragment);
		progressDialog.setCanceledOnTouchOutside(false);
		
		scannedButton = (ImageView) rootView.findViewById(ResourceIds.getKprint_scanFragment_scanned_btn());
		printNameView = (TextView)rootView.findViewById(ResourceIds.getKprint_scanFragment_print_name());
		addressView = (TextView)rootView.findViewById(ResourceIds.getKprint_scanFragment_address());
		stateView = (TextView)rootView.findViewById(ResourceIds.getKprint_scanFragment_state());
		printerErrorView = (TextView)rootView.findViewById(ResourceIds.getKprint_scanFragment_printer_error());
		
		colourGroup = (RadioGroup) rootView.findViewById(ResourceIds.getKprint_scanFragment_gendergroup());
		colourRadio = (RadioButton) rootView.findViewById(ResourceIds.getKprint_scanFragment_multicolour());
		fileTypeSpinner = (Spinner) rootView.findViewById(ResourceIds.getKprint_scanFragment_fileType());
		resolutionSpinner = (Spinner) rootView.findViewById(ResourceIds.getKprint_scanFragment_file_resolution());
		scanButton = (Button)rootView.findViewById(ResourceIds.getKprint_scanFragment_scan_btn());
		finishScanButton = (Button)rootView.findViewById(ResourceIds.getKprint_scanFragment_finish_scan_btn());
		changePrintButton=(Button)rootView.findViewById(ResourceIds.getKprint_scanFragment_change_print());
		clickScanLayout=(LinearLayout) rootView.findViewById(ResourceIds.getKprint_scanFragment_click_scan_layout());
		
		scannedLayout = (LinearLayout)rootView.findViewById(ResourceIds.getKprint_scanFragment_scaned_layout());
		scannedLayout01 = (RelativeLayout)rootView.findViewById(ResourceIds.getKprint_scanFragment_scaned_layout_01());		
		fileNameEdit = (EditText) rootView.findViewById(ResourceIds.getKprint_scanFragment_sacn_file_name());
		// Both action buttons start disabled. showPrinterInfo enables scan once an online device
		// is reported.
		scanButton.setEnabled(false);
		finishScanButton.setEnabled(false);
		
		// Defaults are applied 350 ms later. The spinner selections made here let the listeners
		// fill fileSuffix, fileTypeName and dpi.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// 设置默认选项
				colourRadio.setChecked(true);
				// Hint and text both get a stamped default. The scan button falls back to the hint
				// when the text is empty.
				fileNameEdit.setHint("KPrint_"
						+ dateFormat.format(new java.util.Date()));
						fileNameEdit.setText("KPrint_"
								+ dateFormat.format(new java.util.Date()));
				resolutionSpinner.setSelection(1);
				fileTypeSpinner.setSelection(0);
				
			}
		}, 350);
		// Listeners are registered here, before the delayed defaults run, so those selections
		// reach them.
		setListeners();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		// fill fileTypes spinner with data.
		fileTypeList = new ArrayList<PagerSizeInfo>();	
		// Each item shows the type name and carries its suffix in name, which the spinner listener
		// later reads back.
		for(int i = 0; i < fileTypeNames.length; i++){
			PagerSizeInfo fileTypeInfos = new PagerSizeInfo();
			fileTypeInfos.setItemName(fileTypeNames[i]);
			fileTypeInfos.setName(fileTypeSuffixes[i]);
			fileTypeList.add(fileTypeInfos);
		}		
		pagerAdapter = new PagerSizeAdapter(fileTypeList,mainFragment);
		fileTypeSpinner.setAdapter(pagerAdapter);
		
		// fill resolution spinner with data.
		resolutionList = new ArrayList<PagerSizeInfo>();		
		// Resolution items join the dpi label with the quality label for display and store the dpi
		// as value. Index 1 (300 dpi) is preselected.
		for(int i = 0;i<resolutionNames.length;i++){
			PagerSizeInfo fileResolutionInfos = new PagerSizeInfo();
			fileResolutionInfos.setItemName(resolutionNames[i] + qualityNames[i]);
			fileResolutionInfos.setValue(resolutionDpis[i]);
			resolutionList.add(fileResolutionInfos);
		}
		pagerAdapter = new PagerSizeAdapter(resolutionList,mainFragment);
		resolutionSpinner.setAdapter(pagerAdapter);
		resolutionSpinner.setSelection(1);
		
	}
	/**
	 * This function is used to set Listeners to variaous controls.
	 */
	private void setListeners() {
		scanButton.setOnClickListener(this);
		finishScanButton.setOnClickListener(this);
		clickScanLayout.setOnClickListener(this);
		changePrintButton.setOnClickListener(this);
		scannedButton.setOnClickListener(this);
		
		colourGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known radio ids change the mode; any other id leaves colourMode as
				// it was.
				if(checkedId == ResourceIds.getKprint_scanFragment_whiteBlack()){
					colourMode = false;
				}
				if(checkedId == ResourceIds.getKprint_scanFragment_multicolour()){
					colourMode = true;
				}
			}
		});
		
		// get selected fileType item.
		fileTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter was built from, so it maps straight
				// to the chosen item.
				PagerSizeInfo pagerSizeInfo = fileTypeList.get(position);		
				fileSuffix = pagerSizeInfo.getName();	
				fileTypeName = pagerSizeInfo.getItemName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			} });
		
		// get selected resolution item.
		resolutionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {		
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// dpi takes the stored value; for example, position 2 gives 600.
				PagerSizeInfo pagerSizeInfo = resolutionList.get(position);		
				dpi = pagerSizeInfo.getValue();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {} });
	}

	/**
	 * This function is used to display the printer information.
	 * @param printMachineInfo
	 * @param context
	 */
	public void showPrinterInfo(PrintMachineInfo printMachineInfo, Context context){
		
		String printerInfo;
		// With no device, the error text replaces the printer details, both buttons are disabled
		// and the method returns.
		if(printMachineInfo == null || "".equals(printMachineInfo)){ 	
        	
        	printerInfo = "扫描设备不存在!";
        	clickScanLayout.setVisibility(View.GONE);
        	scannedLayout01.setVisibility(View.GONE);
        	printerErrorView.setVisibility(View.VISIBLE);
			scannedLayout.setVisibility(View.VISIBLE); 
			scanButton.setEnabled(false);
			finishScanButton.setEnabled(false);
        	printerErrorView.setText(printerInfo);        	
        	return;
		}else
		{
			// A device that is not networked only gets a toast. The layouts, buttons and printerId
			// keep their previous state.
			if(!printMachineInfo.isNetWork()){
				UiUtils.showToast(ResourceIds.getKprint_string_login_text_02(),context);
			}else
			{	
				                             
				printerId = printMachineInfo.getId();
				clickScanLayout.setVisibility(View.GONE);
				printerErrorView.setVisibility(View.GONE);
				scannedLayout.setVisibility(View.VISIBLE);
				scannedLayout01.setVisibility(View.VISIBLE);
				String statusInfo;
				int printerStatus = printMachineInfo.getStatus();
				// A status above 0 is shown as offline in grey with both buttons off. A status of
				// 0 or less is online in green, with scan enabled and finish enabled only after a
				// successful scan.
				if(printerStatus > 0){
					stateView.setTextColor(Color.parseColor("#ababab")); 
					statusInfo = "脱机";  
					scanButton.setEnabled(false);
					finishScanButton.setEnabled(false);
				}
				else {
					stateView.setTextColor(Color.parseColor("#69e52d"));
					statusInfo = "联机";
					scanButton.setEnabled(true);
					if(hasScanned){ // 如果已经执行过一次扫描操作，那么使能“完成扫描”按钮
						finishScanButton.setEnabled(true);
					}
					else
					{
						finishScanButton.setEnabled(false);
					} 
									
				}
				
				printerInfo = "打印机名字：" + printMachineInfo.getName();
				printNameView.setText(printerInfo);
				printerInfo = "打印机位置：" + printMachineInfo.getAddress();		
				addressView.setText(printerInfo);
				stateView.setText(statusInfo);				
			}
		}
	}
	
	/**
	 * This function is used to show PopupWindow
	 * 1. user can start scanning, or cancel the popupwindow.
	 */
	private void showScanningPopup(LayoutInflater inflater,View mainView,FileInfo scanFileInfo) {
	
		// The popup layout is inflated anew on each call, and scanningGifView is refreshed from it
		// before the animation starts.
		popupView = inflater.inflate(ResourceIds.getKprint_layout_scanning_popupwindow(), null, false);
		ImageView cancle = (ImageView) popupView.findViewById(ResourceIds.getKprint_scanFragment_cancle()); 
		ImageView scanning = (ImageView) popupView.findViewById(ResourceIds.getKprint_scanFragment_scanning());
		scanningGifView = (ImageView) popupView.findViewById(ResourceIds.getKprint_scanFragment_scanning_gif());
		// Cancel closes the popup without scanning. dismiss also triggers the dismiss listener,
		// and whichever stop runs first leaves frameAnimator null, so the null check makes the
		// second one do nothing.
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				if (frameAnimator != null) {
					frameAnimator.stop();
				}
				frameAnimator = null;
			}
		});
		// Confirming closes the popup and starts a new ScanTask, which reads the FileInfo the scan
		// button stored in the fileInfo field.
		scanning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (frameAnimator != null) {
					frameAnimator.stop();
				}
				frameAnimator = null;
				// start scan task.
				scanTask = new ScanTask();
				scanTask.execute();
			} 
		});
		// The popup is full screen and focusable, with outside touches turned off.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
		LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true); 
		popupWindow.setOutsideTouchable(false);
		// Covers every way the popup closes, including onDestroy, so the animation is stopped
		// whenever the popup goes away.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (frameAnimator != null) {
					frameAnimator.stop();
				}
				frameAnimator = null;
			}
		});
		popupWindow.update();
		// The animation starts only after the popup is shown, since it draws into scanningGifView
		// inside the popup.
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		startScanAnimation();
	}
	
	/**
	 * This function starts scanning GIF animation.
	 */
	private void startScanAnimation() {		
		//开始扫描动画
		gifStream = getResources().openRawResource(ResourceIds.getKprint_drawable_scanning());
		// The GIF is decoded on every call. A new FrameAnimator is built when none exists, which
		// holds after each stop path here because each one sets frameAnimator to null.
		gifFrames = GifDecoder.getGif(gifStream);
		if(frameAnimator == null){   
			frameAnimator = new FrameAnimator(scanningGifView, gifFrames);
		}   
		frameAnimator.start();
	}	
	 
	/**
	 * This function resets configuration parameter to there default values
	 *
	 */
	private void resetScanState() {
		
		colourRadio.setChecked(true);
		fileNameEdit.setHint("KPrint_"+dateFormat.format(new java.util.Date()));
		fileNameEdit.setText("KPrint_"+dateFormat.format(new java.util.Date()));
		resolutionSpinner.setSelection(1);
		fileTypeSpinner.setSelection(0);		
		scanButton.setEnabled(false);
		finishScanButton.setEnabled(false);
		// Returns to the start panel. The scan layout stays hidden until showPrinterInfo shows it
		// again.
		clickScanLayout.setVisibility(View.VISIBLE);
		scannedLayout.setVisibility(View.GONE);
		// Clearing the id strings means tasks from earlier scans are no longer sent by the finish
		// button.
		scanSaved = false;
		hasScanned = false;
		copyCount = 1 ;
		totalPrice = 0.00 ;
		taskId = 0;
		pendingTaskIds = "";
		payOrderId = "";
		scanTaskIds = "";
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		final int id = v.getId();
		// Opens the capture activity through the host with request code 2 and scanPrint set to 1,
		// so the result goes to the host activity. The change-printer button does the same.
		if(id == ResourceIds.getKprint_scanFragment_click_scan_layout()){	//点击扫描整个面板
        	 intent.setClass(mainFragment, MipcaCaptureActivity.class);
             bundle.putInt("scanPrint",1);
             intent.putExtras(bundle);
             mainFragment.startActivityForResult(intent,2);
		} else if (id == ResourceIds.getKprint_scanFragment_scan_btn()) {	// 点击开始扫描按钮
			// hide keyboard.
			UiUtils.hideKeyboard(mainFragment);			
			fileInfo = new FileInfo();
			String fileName = fileNameEdit.getText().toString();
			// An empty name falls back to the stamped hint. Names flagged by UiUtils.isSpecial are
			// refused with a toast, and no popup opens.
			if(fileName == null || "".equals(fileName)){
				fileName = fileNameEdit.getHint().toString();
			}
			if(UiUtils.isSpecial(fileName)){
				UiUtils.showToast(ResourceIds.getKprint_string_special_string(), mainFragment);
			}else
			{	
				// The suffix comes from the file type spinner, so "report" with PDF selected
				// becomes "report.PDF". Paper size is fixed at 1, and scanning is single-sided.
				fileInfo.setName(fileName + fileSuffix); 		//设置文件名
				fileInfo.setDpi(dpi);           				//设置分辨率
				fileInfo.setColor(colourMode);  				//设置是否为彩色
				fileInfo.setFileType(fileTypeName);  			//设置文件类型
				fileInfo.setPaperSize(1);       				//设置文件尺寸
				fileInfo.setDoubleSide(false);
				// 弹出扫描对话框，需传入layoutinfalter, 和扫描文件的参数。
				showScanningPopup(layoutInflater, rootView, fileInfo);
			}
		} else if (id == ResourceIds.getKprint_scanFragment_finish_scan_btn()) {	//点击完成扫描	
			// hide keyboard.
			UiUtils.hideKeyboard(mainFragment);
			// Sends every scan task id collected since the last reset; for example, "12-15" after
			// two scans.
			UpdateStateTask updateScanStateTask = new UpdateStateTask();
			updateScanStateTask.execute(pendingTaskIds);
		} 
		else if(id == ResourceIds.getKprint_scanFragment_change_print()){	//点击更改打印机
			 intent.setClass(mainFragment, MipcaCaptureActivity.class);
		     bundle.putInt("scanPrint",1);
		     intent.putExtras(bundle);
		     mainFragment.startActivityForResult(intent,2);
		} else if(id == ResourceIds.getKprint_scanFragment_scanned_btn()){ 	//点击已完成扫描
			// scanSaved is true when a scan has succeeded since the last update, and the user is
			// then warned before leaving. Otherwise the form is reset and the file list opens
			// without finishing the host.
			if(scanSaved){
					showAlert(ResourceIds.getKprint_string_scanning_desdroy(), mainFragment);
			}else
			{
				resetScanState(); 
				intent.setClass(mainFragment, ScannedFileListActivity.class); 
			    mainFragment.startActivity(intent); 
			}
		} 
	}

	private void showAlert(int meg, Context context) {
		
		AlertDialog alerdDialog;
		// The dialog is not cancelable, so only its two buttons close it. Leaving clears
		// scanSaved, opens the scanned file list and finishes the host activity; cancel keeps the
		// user on this screen.
		alerdDialog = new AlertDialog.Builder(context)  
        .setMessage(meg)
        .setCancelable(false) 
        .setPositiveButton(ResourceIds.getKprint_string_goaway(), new DialogInterface.OnClickListener() {
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	
            	scanSaved = false;
				Intent intent = new Intent();
				intent.setClass(mainFragment, ScannedFileListActivity.class); 
			    mainFragment.startActivity(intent); 
			    mainFragment.finish();
            }  
        })  
        .setNegativeButton(ResourceIds.getKprint_string_cancel(), new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            }  
        }).create();  
		alerdDialog.show();    
	
   }
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// Dismissing first lets the dismiss listener stop the animator. The check below covers an
		// animator that runs without a shown popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		if (frameAnimator != null) {
		
			frameAnimator.stop();
			frameAnimator = null;
		}
	}
	
	 Handler paymentHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
       
              // msg.obj is cast to String for every message, including the ones the switch
              // ignores.
              com.alipay.b result = new com.alipay.b((String) msg.obj);
         	 switch (msg.what) {
         	  
              // what 1 copies scanTaskIds into pendingTaskIds and falls through into case 2. Both
              // cases then log and toast the result and, when its state equals "9000", run
              // UpdateStateTask with payOrderId.
              case 1:
                 pendingTaskIds = scanTaskIds;
             case 2:
                   	  
              	  Log.d("result.getResult()====", result.getResult());
                  Log.d("result.getResultState====", result.getResultState());
              	  
                  	Toast.makeText(mainFragment, result.getResult(),Toast.LENGTH_SHORT).show();
                  
                	if(result.getResultState().equals("9000")){
		                  	UpdateStateTask updateScanStateTask = new UpdateStateTask();
		                  	updateScanStateTask.execute(payOrderId);	
                  	}
                  	          
                 break;

             default:
                 break;
             }
         };
     };
	
 	private class ScanTask extends AsyncTask<String, String, Integer> {
 		
 		/**
 		 * Reuses the shared dialog and skips show if the dialog is already up.
 		 */
 		protected void onPreExecute() {
 			progressDialog.setMessage("正在扫描文件...");
 			if (!progressDialog.isShowing()) { 
 				progressDialog.show();
 				}
 		}
 		@Override
 		protected Integer doInBackground(String... params) {
 			// 1. create scanning task
 		 
 			// 2. if failed, return error code
 			int errorCode = 0;
 	    	boolean repeat = true;
 	    	String dateTime = "";
 	    	int i=0;
	    	FileInfo fileInfo = null;
	    	// 需要两个值 ：调用createscanning方法返回的taskId，和printerId
	    	taskId = PrintApi.createScanning(ScanFragment.this.fileInfo);
	    	// A return of -999 or 0 from createScanning ends the task at once. onScanFinished maps
	    	// -999 to the network message and -998 to the server error toast.
	    	if(taskId == -999){
	    		errorCode = -999;
    			return errorCode;
	    	}else if (taskId == 0){
 	    		// 服务器异常
 	    		errorCode = -998;
 	    		return errorCode;
 	    	}else
 	    	{	
 	    		// A print task id below 1 is returned as the result itself. It reaches the generic
 	    		// failure toast unless it equals -999 or -998.
 	    		int taskId01 = PrintApi.createPrintTask(taskId,2,printerId,"1",5);
 	    		if(taskId01 < 1){
	    			return taskId01;
	    		}
 	    		
 	 			// 3. else get scan status; the last status is the task's result
 	    		while (repeat && i<4) {
 	    			fileInfo = PrintApi.getPrintStatus(taskId01);	    		 			
 	    			if(fileInfo == null || "".equals(fileInfo)){
 	    				errorCode = -998;
 	    				break;
 	    			}else if(!fileInfo.isNetWork()){
 	    				errorCode = -999;
 						break;
 	    			}else
 	    			{
 	    				String tmp = fileInfo.getDateTime();
 	    				errorCode = fileInfo.getFileStatus();
 	    				if (dateTime.equals(tmp)) {
 	    					i++;
 	    				}else{
 	    					dateTime = tmp;
 	    					i=0;
 	    					// Status 9 is the success code checked in onScanFinished. Statuses 5
 	    					// to 8 keep polling and publish a progress message; any other status
 	    					// stops the loop and becomes the result.
 	    					if(errorCode == 9){
 	    						repeat = false;
 							}else if(errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 8){
								if(errorCode == 5){
 	    							publishProgress("扫描任务创建成功！");
							    }
 								else if(errorCode == 6 || errorCode == 7 || errorCode == 8){
 									publishProgress("正在扫描..."); 	    									 
 								}
							}else
							{
								repeat = false;
							}
 	    				}
 	    			}
 	    			// The sleep also runs after a stop decision, so the task returns about 3
 	    			// seconds after the last poll. The break paths skip it.
 	    			try {
 	    				Thread.sleep(3000);
 	    			} catch (InterruptedException e) {
 	    				e.printStackTrace();
 	    			}
 	    		}
 	    	} 			
 	    	// errorCode is 0 here only when a polled reply reported status 0, so fileInfo is not
 	    	// null. That task is marked with status -6 and updated, and a return of -1 turns the
 	    	// result into -999.
 	    	if (errorCode == 0) {
 	    		fileInfo.setTaskStatus(-6);
 	    		int ret = PrintApi.updatePrintTask(fileInfo);
 	    		if(ret == -1){
 	    			errorCode = -999;
 	    		}
 			}
 	    	return errorCode; 
 		}

 		protected void onScanProgress(String... progress) {
 		}
 		
 		@Override
 		protected void onPostExecute(Integer result) {
 			onScanFinished(result);
 		}

 		@Override
 		protected void onProgressUpdate(String... values) {
 			onScanProgress(values);
 		}

 		protected void onScanFinished(Integer result) {
 			// Results are handled only while the dialog is showing.
 			if (progressDialog != null && progressDialog.isShowing()) {
 				progressDialog.dismiss();
 				if(result == 9){
 					// Ids are joined with "-": taskId 12 and then 15 give "12" and then "12-15".
 					// The joined string also becomes the pending list for the finish button.
 					if(scanTaskIds.equals("")){
 						scanTaskIds = String.valueOf(taskId);
 					}else
 					{
 						scanTaskIds = scanTaskIds + "-" + String.valueOf(taskId);
 					}
 					pendingTaskIds = scanTaskIds;
 					scanSaved = true;
 					UiUtils.showToast("扫描成功,请取走原稿！", mainFragment);	
 					hasScanned = true;
 					finishScanButton.setEnabled(true);
 					double priceSingle = 0.01;
 					copyCount += 1;
 					totalPrice = priceSingle * copyCount;
 					fileNameEdit.setHint("KPrint_"+dateFormat.format(new java.util.Date()));
 					fileNameEdit.setText("KPrint_"+dateFormat.format(new java.util.Date()));
 					
 				} else if(result == -999){
 					UiUtils.showToast(ResourceIds.getKprint_string_login_text_02(),mainFragment);
 				} else if(result == -998){
 					UiUtils.showToast("服务器异常，请稍后再试！", mainFragment);
 				} else
 				{
 					// Any other code, including a final status other than 9 or a rejected print
 					// task id, ends here and clears hasScanned.
 					UiUtils.showToast("扫描失败!", mainFragment);	
 					hasScanned = false; 					
 				}
 			}
 		}
 		@Override
 		protected void onCancelled() {
 		}
 	}
		
	/**
	 * Static, so it holds no reference to the fragment. It loops through the decoded frames by
	 * reposting itself on the image view.
	 */
	private static class FrameAnimator implements Runnable {

		GifFrame[] frames;
		int frameIndex = 0;
		ImageView imageView;

		public FrameAnimator(ImageView iv, GifFrame[] frames) {
			this.imageView = iv;
			this.frames = frames;
		}

		@Override
		public void run() {
			// After stop, frames is null, so a run still queued does nothing. Each pass shows the
			// current frame if its bitmap is not recycled, posts itself again after that frame's
			// delay and wraps the index. With 3 frames, index 2 is shown, becomes 3, and 3 % 3
			// gives 0.
			if (frames != null) { 
				if(!frames[frameIndex].image.isRecycled()){
				    imageView.setImageBitmap(frames[frameIndex].image); 
				}
				imageView.postDelayed(this, frames[frameIndex++].delay);
				frameIndex = frameIndex % frames.length;
			}
	
		}

		public void start() {
			imageView.post(this);
		}

		/**
		 * Stopping is final: the view reference and frames are dropped and the bitmaps recycled. A
		 * stopped animator must not be started again, so callers replace it.
		 */
		public void stop() {
			if (imageView != null) {
				imageView.removeCallbacks(this);
			}
			imageView = null;
			if (frames != null) {
				for (GifFrame frame : frames) {
					if (frame.image != null && !frame.image.isRecycled()) {
						frame.image.recycle();
						frame.image = null;
					}
				}
				frames = null;
			}
		}
	}

	@Override
    public void onResume() {
		
       super.onResume();
       UiUtils.hideKeyboard(mainFragment);
    }
	
	private class UpdateStateTask extends AsyncTask<String, String, Integer> {
		
		protected void onPreExecute() {
			progressDialog.setMessage("正在更新状态...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			try {
				// params[0] is the dash-joined id string. On UnsupportedEncodingException the
				// result stays 0 and is reported as an update failure.
				result = PrintApi.deleteScanningFiles(params[0]);
			} catch (UnsupportedEncodingException e1) {	
				e1.printStackTrace();
			}
			return result;
		}
		
		protected void onUpdateProgress(String... progress) {
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			onUpdateFinished(result);
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			onUpdateProgress(values);
		}

		protected void onUpdateFinished(Integer result) {
			// The counters, hasScanned and the finish button are reset whatever the result. Only a
			// result of 1 also restores the form and clears both id strings.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				copyCount = 0;
				totalPrice = 0.00;
				hasScanned = false;
				finishScanButton.setEnabled(false); 
				if(result == 1){
					clickScanLayout.setVisibility(View.VISIBLE);
					scannedLayout.setVisibility(View.GONE);
					fileNameEdit.setText("");
				    resolutionSpinner.setSelection(1);
					fileTypeSpinner.setSelection(0);		
					scanButton.setEnabled(false);
					finishScanButton.setEnabled(false);
					colourRadio.setChecked(true);
					scanSaved = false;
					scanTaskIds = "";
					pendingTaskIds = "";
					
					MainFragment.bottomVodButton.setChecked(true);	// 调回扫描页面
				}else if(result == -1)
				{
					UiUtils.showToast("网络异常，请重试！", mainFragment);
				}else
				{
					UiUtils.showToast("更新失败!", mainFragment);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
		}
	}	
 }
