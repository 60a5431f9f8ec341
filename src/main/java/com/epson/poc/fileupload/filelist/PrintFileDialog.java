/*
 * Shows a full-screen popup for printing one file on one machine and works out what the job costs.
 * It then either starts the print directly or first takes a payment through the payment SDK. show2
 * inflates the views and starts LoadPaperInfoTask, which fetches the user's balance, ad-page quota
 * and server price. afterTextChanged recalculates the same figures whenever the copy count
 * changes. A button click, or a payment result reaching payHandler, leads to startPrint, which
 * closes the popup and runs PrintFileTask; that task creates the print task and polls its status
 * until it ends. State such as payPages, adPages2, userPaperInfo and tradeNo is shared across
 * these steps through instance fields.
 */
package com.epson.poc.fileupload.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.PrintedFileListActivity;
import com.epson.poc.fileupload.activity.WebViewActivity;
import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.fileupload.vo.PrintMoneyInfo;
import com.epson.poc.fileupload.vo.UnitPriceInfo;
import com.epson.poc.fileupload.vo.UserPaperInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Each instance handles one popup session; show2 must run first, because every other member relies
 * on the views and info objects it stores.
 */
public class PrintFileDialog implements TextWatcher,View.OnClickListener{
	private Activity activity;
	/**
	 * Static, so a second show2 replaces the window reference held for the first; the touch
	 * listener sets it to null when it dismisses.
	 */
	private static PopupWindow popupWindow=null;
	private static View popupView;
	private PrintMachineInfo printMachineInfo;
	private int printType;
	private ProgressDialog progressDialog;
	private FileInfo fileInfo;
	private UserPaperInfo userPaperInfo;
	private ArrayList<UnitPriceInfo> unitPriceList;
	private Button freePrintButton,adPrintButton;
	private FileListFragment fileListFragment;
	private PrintedFileListActivity printedFileListActivity;
	private LinearLayout freeLayout;
	private TextView freeText, payPriceView, adTotalView, adUsedView, adLeftView, 
					 remindView, curtonPriceTextView, curtonPriceView, priceView;
	private EditText numberEdit;
	/**
	 * Stays 0 until showPaperInfo copies the user's pay-page balance into it, and both price
	 * calculations subtract the job total from it.
	 */
	private float payPages=0f;
	float totalPrice=0f, balance = 0f, deductAmount = 0f;
	/**
	 * Uses US symbols so the output always has a dot decimal separator and at least one fraction
	 * digit; for example, 2.44 becomes "2.4" and 12 becomes "12.0".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
	private RelativeLayout adLayout;
	private LoadPaperInfoTask loadPaperTask;
	
	/* 支付宝相关*/
	/** 日志输出tag*/
	private String logTag="alipay-sdk";
	/** 订单号*/
	private String tradeNo=null;
	/** 可用广告页数*/
	private int adPages2=0;
	/** 是否广告打印方式*/
	private boolean adMode = false;
	
	/**
	 * Finds every view before showing the window and starting the loader, because the watcher, the
	 * click handler and both tasks read these fields.
	 */
	public void show2(Activity _activity, LayoutInflater inflater, View mainView, FileInfo fileInfo, FileListFragment fileListFragment,
			PrintMachineInfo printMachineInfo, PrintedFileListActivity printedFileListActivity){
		this.activity=_activity;
		this.fileInfo = fileInfo;
		this.fileListFragment=fileListFragment;
		this.printMachineInfo=printMachineInfo;
		this.printedFileListActivity=printedFileListActivity;
		progressDialog=new ProgressDialog(this.activity);
		progressDialog.setCanceledOnTouchOutside(false);
		popupView = inflater.inflate(ResourceIds.getKprint_print_file(), null, false);
		
		this.adLayout = (RelativeLayout)popupView.findViewById(ResourceIds.getKprint_popu_ad_layout());
		this.freeLayout = (LinearLayout)popupView.findViewById(ResourceIds.getKprint_popu_layout4());
		this.freeText = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_print_text_free());
		this.priceView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_price());
		this.payPriceView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_pay_price());
		this.adTotalView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_total());
		this.adUsedView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_used());
		this.adLeftView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_lave());
		this.remindView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_remind_text());
		this.curtonPriceView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_curton_price());
		this.curtonPriceTextView = (TextView)popupView.findViewById(ResourceIds.getKprint_popu_curtton_price_text());
		this.freePrintButton = (Button)popupView.findViewById(ResourceIds.getKprint_popu_free_print_btn());
		this.adPrintButton = (Button)popupView.findViewById(ResourceIds.getKprint_popu_ad_print_btn());
		this.numberEdit = (EditText)popupView.findViewById(ResourceIds.getKprint_popu_print_number());
		// Registered as soon as the view exists, but afterTextChanged returns at once until
		// LoadPaperInfoTask has set userPaperInfo.
		this.numberEdit.addTextChangedListener(this);
		this.freePrintButton.setOnClickListener(this);
		this.adPrintButton.setOnClickListener(this);

		popupWindow=new PopupWindow(popupView,FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT, true);    
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Makes the content panel 50 units narrower than the screen width saved by MainFragment;
		// UiUtils.getCalculate converts that 50 for this activity.
		lParams.width = MainFragment.screenWidth - UiUtils.getCalculate(50, this.activity);
		
		LinearLayout content_layout = (LinearLayout)popupView.findViewById(ResourceIds.getKprint_popu_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		
        // A touch that reaches the popup's root view, and is not consumed by a child, dismisses
        // the popup and clears the static reference.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if (popupWindow != null) {
		        	popupWindow.setFocusable(false);
		            popupWindow.dismiss();
		            popupWindow = null;
		        }
		        return true;
		    }
		});
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.update();
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		// Loads prices in the background; the progress dialog it shows is dismissed again in
		// showPaperInfo.
		loadPaperTask = new LoadPaperInfoTask();
		loadPaperTask.execute();
	}
	
	/**
	 * The keyboard is hidden first so the copy count being committed is the one used. printType 1
	 * is sent for normal printing and 0 for ad printing.
	 */
	public void onClick(View v) {
		UiUtils.hideKeyboard(activity, numberEdit);
		int id = v.getId();
		if(id == ResourceIds.getKprint_popu_free_print_btn()){
			// 普通打印
			adMode = false;
			// A visible freeLayout means the balance is short, so payment must succeed before
			// printing; otherwise the job starts at once.
			if(freeLayout.getVisibility()==View.VISIBLE){
				printType=1;
				String priceString = priceView.getText().toString();
				
				startAlipay(priceString);
			}else{
				printType=1;
				startPrint();
			}
		}else if(id == ResourceIds.getKprint_popu_ad_print_btn()){
			// 广告打印
			adMode = true;
			printType=0;
			startPrint();
		}
	}
	
	/** 启动支付宝支付*/
	private void startAlipay(String price){
		// The order string comes from the price text. The value returned for it is URL-encoded and
		// appended as the sign field, followed by the sign-type parameter.
		try {
			// 构造PayInfo对象
			String info = UiUtils.getNewOrderInfo(price);
			String sign = com.alipay.c.a(info,"");
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + UiUtils.getSignType();
			Log.i("ExternalPartner", "start pay");
			Log.i(logTag, "info = " + info);
				
			// start the pay.
			final String orderInfo = info;
			// The payment call runs on a worker thread, and its result string is handed back to
			// the UI thread through payHandler with what = 1.
			new Thread() {
				public void run() {
					com.alipay.android.app.sdk.a_2 alipay = new com.alipay.android.app.sdk.a_2(activity, payHandler);
					String result = alipay.a(orderInfo);
					Log.i(logTag, "result = " + result);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					payHandler.sendMessage(msg);
				}
			}.start();
	 
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(activity, ResourceIds.getKprint_string_remote_call_failed(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 消息处理handler*/
	Handler payHandler = new Handler() {
		// Created when the field initialises, so it runs on the thread that built this dialog,
		// normally the UI thread. It handles messages with what 1 or 2.
		public void handleMessage(Message msg) {
			com.alipay.b payResult = new com.alipay.b((String) msg.obj);
			switch (msg.what) {
			case 1:
			case 2:
				// An empty first result field shows the SDK's result text as a toast and prints
				// nothing.
				if (payResult.getResult1() == null || "".equals(payResult.getResult1())) {
					Toast.makeText(activity, payResult.getResult(), Toast.LENGTH_SHORT).show();
				}else{
					String success = payResult.b((String) msg.obj);
					success = success.replaceAll("\"", "");
					
					// Printing starts only when the state is "9000" and the quote-stripped success
					// flag reads "true". The trade number is kept without quotes and later passed
					// to PrintApi.charge.
					if(payResult.getResultState().equals("9000") && success.equalsIgnoreCase("true")){
						tradeNo = payResult.a((String) msg.obj);
						tradeNo = tradeNo.replaceAll("\"", "");
						startPrint();
					}
				}

				break;
			}
		}
	};
	
	/**
	 * Closes the popup before the task starts, so the progress dialog stands alone while printing.
	 */
	private void startPrint(){
		popupWindow.dismiss();
		PrintFileTask printFileTask = new PrintFileTask();
		printFileTask.execute();
	}
	
	/**
	 * Runs the print job off the UI thread and reports its final status code back on the UI
	 * thread.
	 */
	private class PrintFileTask extends AsyncTask<String,String,Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			return printAndPoll(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onPrintResult(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			// An empty message is shown while the job is submitted, and each status poll sets it
			// again through publishProgress.
			progressDialog.setMessage("");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		/**
		 * Returns either the error code from createPrintTask (below 1) or the last task status
		 * seen while polling.
		 */
		protected Integer printAndPoll(String... params) {
			FileInfo fileStatus = null;
			
			// 支付宝业务
			if(freeLayout.getVisibility()==View.VISIBLE && !adMode){
				/** 扣费*/
				float poinCount = Float.parseFloat(payPriceView.getText().toString());
				// Runs only in paid mode, when the balance is short and ad mode is off. It charges
				// the amount shown in payPriceView under the tradeNo kept from the payment result.
				PrintApi.charge(0, tradeNo, poinCount);
			}
			
			String copies = numberEdit.getText().toString().trim();
			// An empty copy field is sent as "1". A positive result is the id of the new task and
			// is used for polling.
			int printResult = PrintApi.createPrintTask(fileInfo.getId(), printType, printMachineInfo.getId(), "".equals(copies) ? "1" : copies, 0);
			if(printResult < 1){
				return printResult;
			}
			// Starts empty so that the first status that carries a timestamp counts as a change
			// and resets retryNum.
			String oldDateTime = "";
			boolean continuePoll = true;
			int retryNum = 0;
			int taskStatus = 0;
			// Stops after three polls in a row with an unchanged timestamp, about 9 seconds given
			// the 3-second sleep, or when a status ends polling.
			while(continuePoll && retryNum < 3){
				fileStatus= PrintApi.getPrintStatus(printResult);
				// 打印服务异常
				if(fileStatus == null || "".equals(fileStatus)){
					continuePoll = false;
					taskStatus = -998;
					continue;
				}
				// 网络异常
				if(!fileStatus.isNetWork()){
					continuePoll = false;
					taskStatus = -999;
					continue;
				}
				
				String newDateTime = fileStatus.getDateTime();
				taskStatus = fileStatus.getFileStatus();
				// A repeated timestamp means the server has not updated the task, so only the
				// retry counter moves.
				if(oldDateTime.equals(newDateTime)){
					retryNum++;
				}else{
					oldDateTime = newDateTime;
					retryNum = 0;
					// 任务状态
					if(taskStatus == 4){
						// Status 4 ends polling; onPrintResult treats 4 as success.
						continuePoll = false;
					}else if(taskStatus == 0 || 
							taskStatus == 1 ||
							taskStatus == 2 || 
							taskStatus == 3){
						// Statuses 0 to 3 keep the loop going, and each one refreshes the progress
						// message.
						continuePoll = true;
						if(taskStatus == 0){
							publishProgress("");
						}else if(taskStatus == 1){
							publishProgress("");
							
						}else if(taskStatus == 2){
							publishProgress("");
							
						}else if(taskStatus == 3){
							publishProgress("");
						}
					}
					else{
						// Any other status ends polling, and that value is returned as it is.
						continuePoll = false;
					}
				}
				// Waits 3 seconds between polls; an interrupt only logs the exception and the loop
				// continues.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// If the task was still at status 0 when polling stopped, it is written back with
			// status -6. A -1 result from that update is reported as the network error -999.
			if(taskStatus == 0){
				fileStatus.setTaskStatus(-6);
				if(PrintApi.updatePrintTask(fileStatus) == -1){
					// 网络中断
					taskStatus = -999;
				}
			}
			return taskStatus;
		}
				
		
		protected void updateProgress(String... progress){
			progressDialog.setMessage(progress[0]);
		}
		
		/**
		 * Acts only while the progress dialog is still showing, so a result that arrives after the
		 * dialog was closed elsewhere changes nothing.
		 */
		protected void onPrintResult(Integer result){
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
				if(result == 4){
					// 打印完成
					showAlert("打印成功,请取件!", activity);
				}else if(result == -999){
					// 网络异常
					UiUtils.showToast("", activity);
				}else if(result == -998){
					// 打印服务异常
					UiUtils.showToast("", activity);
				}else{
					// Any other code, including createPrintTask errors below 1, shows a toast and
					// reloads the printed-file list when that activity was supplied.
					UiUtils.showToast("", activity);
					if(printedFileListActivity != null){
						printedFileListActivity.loadFiles();
					}
				}
				
			}
		}
		@Override
		protected void onCancelled() {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Not cancelable, so the user must press the button, which reloads whichever list this dialog
	 * was opened from.
	 */
	private void showAlert(String msg,Context context){
		AlertDialog alerdDialog = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false).setPositiveButton(ResourceIds.getKprint_string_aboutSure(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						if(fileListFragment!=null){
							fileListFragment.loadFileList();
						}else{
							printedFileListActivity.loadFiles();
						}
						// The web page opens only while the "isOpen" flag in the "cloudPrint"
						// preferences is false or not set.
						SharedPreferences sp_silent = activity.getSharedPreferences("cloudPrint", Context.MODE_PRIVATE);
						boolean isOpen = sp_silent.getBoolean("isOpen", false);
						if (!isOpen) {
							Intent intent = new Intent();
							intent.setClass(activity, WebViewActivity.class);
							intent.putExtra("url","");
							intent.putExtra("title", activity.getString(ResourceIds.getKprint_string_question()));
							activity.startActivity(intent);
						}
					}
				}).create();
		alerdDialog.show();	
	}
	
	/**
	 * Recalculates the price for the new copy count. For example, 3 pages × 2 copies = 6 pages; at
	 * 0.5 per page with rebate 0.8 the total is 2.4, and a balance of 1.0 leaves −1.4.
	 */
	public void afterTextChanged(Editable s) {
		// 报价未显示时无可重算
		if(userPaperInfo == null){
			return;
		}
		// 判断是否为空
		String numberString = numberEdit.getText().toString().trim();
		// An empty field is treated as one copy but is not written back to the view.
		if(numberString == null || "".equals(numberString)){
			numberString="1";
		}
		// 判断是否为整数
		if(!UiUtils.isPositiveNumber(numberString)){
			// Any input that UiUtils.isPositiveNumber rejects shows a toast and resets the field
			// to "1". That reset triggers this watcher again, this time with valid input.
			UiUtils.showToast(ResourceIds.getKprint_string_text_sure(), activity);
			numberEdit.setText("1");
			return ;
		}
		
		// The total is pages multiplied by copies, compared with the paper stock of the matching
		// type.
		int allPagers = Integer.parseInt(fileInfo.getPages()+"") * Integer.parseInt(numberString);
		// 可打印的总页数
		int machinePagers = 0;
		// Paper size 2 reads the machine's photo-paper count and size 1 reads its A4 count; any
		// other size leaves 0, which disables both buttons below.
		if(fileInfo.getPaperSize() == 2){
			machinePagers = printMachineInfo.getPhotos();
		}
		if(fileInfo.getPaperSize() == 1){
			machinePagers = printMachineInfo.getA4();
		}
		// Too little paper disables both buttons; enough paper enables both, before the ad-quota
		// check below.
		if(allPagers > machinePagers){
			UiUtils.showToast("对不起，打印机纸张不够！", activity);
			freePrintButton.setEnabled(false);
			adPrintButton.setEnabled(false);
		}else{
			freePrintButton.setEnabled(true);
			adPrintButton.setEnabled(true);
		}
		// 处理单价
		float price = userPaperInfo.getPrintSigleMoney();
		float rule = userPaperInfo.getRebate();
		float allPrice = allPagers * price * rule;
		userPaperInfo.setPrintSigleMoney(price);
		userPaperInfo.setPrintTotalMoney(allPrice);
		userPaperInfo.setRebate(rule);
		

		
		// Ad printing also needs the remaining ad pages to cover the whole job.
		if (allPagers > adPages2 || allPagers > machinePagers){
			adPrintButton.setEnabled(false);
		}else{
			adPrintButton.setEnabled(true);
		}

		// Follows the example above: 0.5 × 6 × 0.8 = 2.4 and balance = 1.0 − 2.4 = −1.4, so
		// freeLayout is shown.
		totalPrice = (userPaperInfo.getPrintSigleMoney() * allPagers * userPaperInfo.getRebate());
		balance = payPages - totalPrice;
		// 显示部分
		if(balance < 0){
			freeLayout.setVisibility(View.VISIBLE);
		}else{
			freeLayout.setVisibility(View.GONE);
		}
		String currtonFormat = priceFormat.format(totalPrice);
		String currton_free_format = priceFormat.format(balance);
		curtonPriceView.setText(""+userPaperInfo.getPrintSigleMoney()+""+allPagers+""+userPaperInfo.getRebate()+"="+currtonFormat+"") ;
		curtonPriceTextView.setText(currtonFormat);
		
		freeText.setText(priceFormat.format(payPages));
		// Shows the shortfall without its sign, so −1.4 appears as "1.4"; PrintFileTask later
		// charges this amount.
		payPriceView.setText(priceFormat.format(Math.abs(Float.valueOf(currton_free_format))));
		
		// A tenth of the shortfall, 0.14 in the example, which appears as "0.1". This is the
		// amount sent to startAlipay.
		deductAmount = Math.abs(balance)*0.1f;
		priceView.setText(priceFormat.format(deductAmount));
		adLeftView.setText(allPagers+"");
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/** 异步执行提取界面使用数据获取*/
	private class LoadPaperInfoTask extends AsyncTask<String,String,UserPaperInfo>{
		@Override
		protected UserPaperInfo doInBackground(String... params) {
			return loadPaperInfo(params);
		}

		@Override
		protected void onPostExecute(UserPaperInfo result) {
			showPaperInfo(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在获取数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		protected void updateProgress(String... values) {
			
		}
		
		/** 提取页面显示需要的信息*/
		protected UserPaperInfo loadPaperInfo(String... params) {
			// A missing result returns null, which showPaperInfo treats as a data error; a result
			// flagged as offline is returned as it is.
			UserPaperInfo userPaperInfo=PrintApi.getUserPaperInfo();
			
			// 判断网络
			if(userPaperInfo == null || "".equals(userPaperInfo)){
				return userPaperInfo;
			}else if(!userPaperInfo.isNetWork()){
				userPaperInfo.setNetWork(false);
				return userPaperInfo;
			}
			
			// Stored on the dialog. An empty list still returns the user info, flagged as online,
			// without a job price.
			unitPriceList=PrintApi.getUnitPriceList();
			userPaperInfo.setNetWork(true);
			if(unitPriceList == null || "".equals(unitPriceList) || unitPriceList.size() <= 0){
				return userPaperInfo;
			}else if(unitPriceList.size()==1 && !unitPriceList.get(0).isNetWork()){	
				userPaperInfo.setNetWork(false);
				return userPaperInfo;
			}
			userPaperInfo.setNetWork(true);
			
			String copies = numberEdit.getText().toString().trim();
			// Uses the copy count currently typed, "1" when empty, to ask the server for this
			// file's price on this machine.
			PrintMoneyInfo printMoneyInfo=PrintApi.getPrintMoney(Integer.parseInt("".equals(copies) ? "1" : copies), fileInfo.getId(), printMachineInfo.getId());
			
			// 判断网络
			if(printMoneyInfo == null || "".equals(printMoneyInfo)){
				// A missing price makes the whole result null, so the popup closes with the
				// data-error toast.
				userPaperInfo = null;
				return userPaperInfo;
			}else if(!printMoneyInfo.isNetWork()){

				userPaperInfo.setNetWork(false);
				return userPaperInfo;
			}else{
				userPaperInfo.setNetWork(true);
			}
			// Copies the file's options and the server's unit price, total and discount into the
			// result that showPaperInfo displays.
			userPaperInfo.setColor(fileInfo.isColor());
			userPaperInfo.setDouble(fileInfo.isDoubleSide());
			userPaperInfo.setPagerSize(fileInfo.getPaperSize());
			userPaperInfo.setPrintSigleMoney(printMoneyInfo.getUnitPrice());
			userPaperInfo.setPrintTotalMoney(printMoneyInfo.getTotalPrice());
			userPaperInfo.setRebate(printMoneyInfo.getDiscount());
			
			return userPaperInfo;
		}
		
		/** 显示界面使用数据*/
		protected void showPaperInfo(UserPaperInfo result) {
			// Acts only while the loading dialog is still showing. On null or offline results it
			// closes the popup and shows a toast.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
				if(result == null){
					// 数据异常
					popupWindow.dismiss();
					UiUtils.showToast("", activity);
				}else if(!result.isNetWork()){
					// 网络异常
					popupWindow.dismiss();
					UiUtils.showToast("", activity);
				}else{
					// Saving the result here lets afterTextChanged start recalculating.
					userPaperInfo = result;
					int adTotal = 0;
					float unitPrice = 0f, rule = 0f;
					
					// The first calculation uses the page count of a single copy, no matter what
					// the copy field holds.
					int allPagers = Integer.parseInt(fileInfo.getPages()+"");
					// 可打印的总页数
					int machinePagers = 0;
					if(fileInfo.getPaperSize() == 2){
						machinePagers = printMachineInfo.getPhotos();
					}
					if(fileInfo.getPaperSize() == 1){
						machinePagers = printMachineInfo.getA4();
					}
					if(allPagers > machinePagers){
						UiUtils.showToast("对不起，打印机纸张不够！", activity);
						freePrintButton.setEnabled(false);
						adPrintButton.setEnabled(false);
					}else{
						freePrintButton.setEnabled(true);
						adPrintButton.setEnabled(true);
					}
					if(result != null){
						payPages = result.getPayPages();
						adPages2 = result.getAdvertisingPages();
						adTotal = result.getTotalAdvertisingPages();
						unitPrice = result.getPrintSigleMoney();
						rule = result.getRebate();
					}

					
					// Ad printing needs a positive remaining ad quota that covers the pages and a
					// positive ad total.
					if (adPages2 <= 0 || adPages2 < allPagers || adTotal <= 0) {
						adPrintButton.setEnabled(false);
					}

					StringBuffer remindString = new StringBuffer("该打印机不支持");
					// Each size becomes its binary digit string read back as a decimal number, and
					// a zero bitwise AND shows the remind view. For example, 2 becomes 10 and 1
					// stays 1; 10 & 1 = 0.
					Integer machinePaperInt = Integer.valueOf(Integer.toBinaryString(printMachineInfo.getPagerSize()));
					Integer filePaperInt = Integer.valueOf(Integer.toBinaryString(fileInfo.getPaperSize()));
					if((machinePaperInt & filePaperInt) == 0){
						if(fileInfo.getPaperSize() == 2){
							remindString.append("");
							remindView.setVisibility(View.VISIBLE);
						}
						if(fileInfo.getPaperSize() == 1){
							remindString.append("");
							remindView.setVisibility(View.VISIBLE);
						}
					}
					// For A4 files, the colour and duplex checks add a reminder when the machine
					// lacks a feature the file asks for.
					if(fileInfo.getPaperSize() == 1){
						if(!printMachineInfo.isColor() && fileInfo.isColor()){
							remindString.append("");
							remindView.setVisibility(View.VISIBLE);
						}
						if(!printMachineInfo.isDouble() && fileInfo.isDoubleSide()){
							remindString.append("");
							remindView.setVisibility(View.VISIBLE);
						}
					}
					remindString.append("");
					remindView.setText(remindString);
					// The ad section is hidden for photo-size files and shown for every other
					// size.
					if(fileInfo.getPaperSize() == 2){
						adLayout.setVisibility(View.GONE);
					}else{
						adLayout.setVisibility(View.VISIBLE);
					}
					// 处理单价
						totalPrice = (allPagers * unitPrice * rule);
						// Same formula as afterTextChanged: a negative balance shows the payment
						// section with the rounded shortfall.
						balance = (payPages - totalPrice);
						if(balance<0){
							freeLayout.setVisibility(View.VISIBLE);
						}else{
							freeLayout.setVisibility(View.GONE);
						}
						

						String currtonFormat = priceFormat.format(totalPrice);
						String currton_free_format = priceFormat.format(balance);
						curtonPriceView.setText(""+unitPrice+""+allPagers+""+rule+"="+currtonFormat+"") ;
						curtonPriceTextView.setText(currtonFormat);
						
						freeText.setText(priceFormat.format(payPages));
						payPriceView.setText(priceFormat.format(Math.abs(Float.valueOf(currton_free_format))));
						// A tenth of the shortfall is shown in priceView; it is the amount the
						// free button later pays.
						deductAmount = Math.abs(balance)*0.1f;
						priceView.setText(priceFormat.format(deductAmount)+"");
						adTotalView.setText(adTotal+"");
						// Used ad pages are the ad total minus the remaining ad pages; for
						// example, a total of 20 with 15 left shows 5.
						adUsedView.setText((adTotal-adPages2)+"");
						adLeftView.setText(Math.abs(allPagers)*Integer.parseInt((numberEdit.getText().toString()))+"");
				}
			}
		}
		
		/**
		 * Closes the loading dialog if the task is cancelled, so it does not stay on screen.
		 */
		protected void onCancelled() {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
		
	}
	
}
