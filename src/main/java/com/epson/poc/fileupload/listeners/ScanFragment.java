/*
 * Scan screen that shows the chosen printer, collects file name, colour, resolution and type into
 * an UploadTask, and drives scanning through KprintApi on background threads. ScanTask submits the
 * job, creates a print task and polls its status every three seconds; each successful scan appends
 * its id to scannedIdsJoined and enables the finish button. StatusUpdateTask then sends the joined
 * ids to the server and, on success, resets the form. Fields shared by both tasks and the listener
 * classes hold the session, and the static scanFinished flag decides whether leaving needs
 * confirmation. initViews must run before either task starts, because both use progressDialog.
 */
package com.epson.poc.fileupload.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.activity.ScannedFileListActivity;
import com.epson.poc.fileupload.adapter.ItemSpinnerAdapter;
import com.epson.poc.fileupload.model2.PriceItem;
import com.epson.poc.fileupload.model2.PrinterInfo;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.util.GifUtils;
import com.epson.poc.fileupload.util.KprintApi;
import com.epson.poc.fileupload.utils.gif.GifFrame;
import com.epson.poc.res.KprintResources;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScanFragment extends Fragment implements View.OnClickListener {
	// 扫描任务
	class ScanTask extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Runs on a worker thread; the integer it returns reaches onScanDone through
			// onPostExecute.
			return doScan(params);
		}

		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Integer result) {
			onScanDone(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			onScanUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			// progressDialog is built in initViews, so this task must not start before
			// onCreateView.
			progressDialog.setMessage("正在扫描文件...");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		protected void onScanUpdate(String... values) {

		}

		/**
		 * Results are handled only while the progress dialog is still showing, so a dialog
		 * dismissed or cancelled earlier makes the result ignored. 9 means the scan finished; -999
		 * and -998 are the network and server codes from doScan; any other value, including a
		 * non-positive task id, counts as a failure.
		 */
		protected void onScanDone(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result == 9) {
					// Joins scan ids with "-": starting empty, ids 12 then 15 give "12" and then
					// "12-15".
					if (scannedIdsJoined.equals("")) {
						scannedIdsJoined = String.valueOf(scanStatus);
					} else {
						scannedIdsJoined += "-" + String.valueOf(scanStatus);
					}
					scannedIds = scannedIdsJoined;

					scanFinished = true;
					AppUtils.showConfirmMessage("扫描成功,请取走原稿！",
							activity);
					scanDone = true;
					finishScanButton.setEnabled(true);
					// scanCount starts at 1 on a fresh fragment, so the first success makes it 2
					// and scanProgress 0.02; after a StatusUpdateTask reset to 0 the next success
					// gives 1 and 0.01.
					scanCount++;

					scanProgress = 0.01 * scanCount;
					// A fresh timestamped default name is set so the next scan does not reuse the
					// previous file name.
					fileNameInput.setHint("KPrint_"
							+ dateFormat.format(new Date()));
					fileNameInput.setText("KPrint_"
							+ dateFormat.format(new Date()));

				}  else if (result == -999) {
					AppUtils
							.showConfirmDialog(
									KprintResources.getKprint_string_login_text_02(),
									activity);
				} else if (result == -998) {
					AppUtils.showConfirmMessage("服务器异常，请稍后再试！", activity);
				} else {
					AppUtils.showConfirmMessage("扫描失败!", activity);
					scanDone = false;
				}
			}
		}

		/**
		 * Returns -999 for a network failure, -998 for a server failure, a non-positive task id
		 * from submitPrintTask unchanged, or the last file status seen while polling.
		 */
		protected Integer doScan(String... params) {
			boolean scanning = true;
			int taskStatus = -999;
			int querySpin = 0;
			String dateTimeOld = "";
			UploadTask uploadTaskStatus = null;
			// The value is kept in a field because onScanDone appends it to scannedIdsJoined; 0 is
			// treated as a server error.
			scanStatus = KprintApi.submitScanning(printJob);
			if(scanStatus==-999){
				return -999;
			}
			if (scanStatus == 0) {
				return -998;
			}
			// The submit value becomes the first argument of the new print task, together with the
			// current printerId; the remaining arguments are fixed constants.
			int taskId = KprintApi.submitPrintTask(scanStatus, 2, printerId,
					"1", 5);

			if (taskId < 1) {
				return taskId;
			}

			// Polling ends on a terminal status, on a server or network error, or after four polls
			// in a row report an unchanged dateTime.
			while (scanning && querySpin < 4) {

				uploadTaskStatus = KprintApi.getPrintStatus(taskId);
				// Both error paths use continue, which skips the sleep and the dateTimeOld update;
				// with scanning now false the loop exits at once.
				if (uploadTaskStatus == null
						|| "".equals(uploadTaskStatus)) {
					// 服务器异常
					scanning = false;
					taskStatus = -998;

					continue;
				}
				if (!uploadTaskStatus.isNetWork()) {
					// 网络异常
					scanning = false;
					taskStatus = -999;

					continue;
				}
				String dateTimeNew = uploadTaskStatus.getDateTime();
				int fileStatus = uploadTaskStatus.getFileStatus();
				taskStatus = fileStatus;
				// 状态时间未变化时累计空转次数
				if (!dateTimeOld.equals(dateTimeNew)) {
					querySpin = 0;
					// 9 ends polling as success; 5 to 8 keep polling and publish a progress text;
					// any other status ends polling with that status as the result.
					if (fileStatus == 9) {
						scanning = false;
					} else if (fileStatus == 5 || fileStatus == 6 || fileStatus == 7
							|| fileStatus == 8) {
						if (fileStatus == 5) {
							publishProgress(new String[] { "扫描任务创建成功！" });
						} else if (fileStatus == 6 || fileStatus == 7
								|| fileStatus == 8) {
							publishProgress(new String[] { "正在扫描..." });
						}

					} else {
						scanning = false;
					}
				} else {
					querySpin++;
				}
				dateTimeOld = dateTimeNew;
				// The 3 s sleep also runs on the poll that set scanning false, so a finished scan
				// still waits once before returning.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A final status of 0 is written back as task status -6, and an update result of -1
			// turns the result into the network code -999. uploadTaskStatus is non-null here
			// because taskStatus starts at -999 and only becomes 0 from a received status.
			if (taskStatus == 0) {
				uploadTaskStatus.setTaskStatus(-6);
				int excRtn = KprintApi.updatePrintTask(uploadTaskStatus);
				if (excRtn == -1) {
					taskStatus = -999;
				}

			}
			return taskStatus;
		}
	}

	/**
	 * Sends joined scan ids to the server through checkScanningStatus on a worker thread and
	 * resets the session by the result; the finish button starts it with scannedIds and
	 * PayResultHandler with scannedIdsBackup.
	 */
	class StatusUpdateTask extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return queryStatus(params);
		}

		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(Integer result) {
			onStatusQueried(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			onStatusUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在更新状态...");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		protected void onStatusUpdate(String... values) {

		}

		/**
		 * Counters and the finish button are reset for every result, success or not, but only
		 * while the progress dialog is still showing; the full form reset happens only for result
		 * 1.
		 */
		protected void onStatusQueried(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				scanDone = false;
				finishScanButton.setEnabled(false);
				scanCount = 0;
				scanProgress = 0;

				if (result == 1) {
					clickScanLayout.setVisibility(View.VISIBLE);
					scannedLayout.setVisibility(View.GONE);
					fileNameInput.setText("");
					resolutionSpinner.setSelection(1);
					fileTypeSpinner.setSelection(0);
					scanButton.setEnabled(false);
					finishScanButton.setEnabled(false);
					multicolourButton.setChecked(true);
					scanFinished = false;
					scannedIds = "";
					scannedIdsBackup = "";
					scannedIdsJoined = "";
					MainFragment.myDocumentationButton.setChecked(true);

				} else if (result == -1) {
					AppUtils.showConfirmMessage("网络异常，请重试！",
							activity);
				} else {
					AppUtils.showConfirmMessage("更新失败!", activity);
				}
			}
		}

		/**
		 * params[0] must be present. An UnsupportedEncodingException leaves the result at 0, which
		 * onStatusQueried reports as an update failure.
		 */
		protected Integer queryStatus(String... params) {
			int queryStatusResult = 0;

			try {
				queryStatusResult = KprintApi.checkScanningStatus(params[0]);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return queryStatusResult;
		}

	}

	
	/**
	 * Static, so one value is shared by every ScanFragment instance; a successful scan sets it,
	 * while ExitClickListener, a successful status update and resetScanState clear it.
	 */
	public static boolean scanFinished = false;
	private View rootView;
	private Button scanButton, finishScanButton, changePrintButton;

	private LinearLayout clickScanLayout, scannedLayout;
	private RelativeLayout scannedLayout01;
	private RadioGroup colourGroup;
	/**
	 * Package-private fields such as this one are read and written directly by the listener
	 * classes in this package, for example ResetRunnable and PayResultHandler.
	 */
	RadioButton multicolourButton;
	boolean colour = true;

	/**
	 * Holds the host Activity cast to MainFragment in onAttach; it serves as the Context for
	 * dialogs, toasts and intents.
	 */
	MainFragment activity = null;
	EditText fileNameInput;
	ArrayList<PriceItem> resolutionItems = null;
	ArrayList<PriceItem> fileTypeItems = null;
	Spinner fileTypeSpinner, resolutionSpinner;
	private ItemSpinnerAdapter spinnerAdapter;
	// 打印机名称、地址、状态
	private TextView printNameView, addressView, stateView, errorView;
	private ImageView scannedButton;

	private ProgressDialog progressDialog;
	private LayoutInflater inflater;
	
	private ImageView scanningGif;
	

	private GifFrame[] gifFrames;

	private View popupView;
	/**
	 * This class never assigns fileTypeName, fileSuffix or dpi, so they keep null, null and 0
	 * unless code outside it sets them.
	 */
	String fileTypeName, fileSuffix;
	int dpi;
	private InputStream gifStream;
	/**
	 * Parallel arrays: index i of names and values forms one spinner entry, so both must keep the
	 * same length; index 1 gives "PDF" with ".PDF".
	 */
	private String[] fileTypeItemNames = { "JPG", "PDF"};
	private String[] fileTypeItemValues = { ".JPG", ".PDF" };
	/**
	 * Three parallel arrays; index 1 builds the entry "300dpi (中质量) " with value 300, the default
	 * selection.
	 */
	private String[] resolutionItemNames = { "150dpi", "300dpi", "600dpi" };
	private String[] resolutionItemNames2 = { " (低质量) ", " (中质量) ", " (高质量) " };
	private int[] resolutionItemValues = { 150, 300, 600 };
	/**
	 * Set by updatePrinterStatus and passed with each print task; stays 0 until a printer is
	 * reported.
	 */
	private int printerId = 0;
	/**
	 * Rebuilt on each scan button press and read by ScanTask.doScan when it submits the scan.
	 */
	private UploadTask printJob = null;
	PopupWindow scanPopup = null;

	
	private String paySdkName="alipay-sdk";
	private boolean scanDone = false;
	/**
	 * Starts at 1 here and after resetScanState, but StatusUpdateTask resets it to 0.
	 */
	private int scanCount = 1;
	private double scanProgress = 0;
	private int scanStatus = 0;
	/**
	 * scannedIdsJoined accumulates every successful scan id, scannedIds is the copy the finish
	 * button sends, and scannedIdsBackup is what PayResultHandler sends on payment success.
	 */
	String scannedIds = "";
	String scannedIdsBackup = "";
	String scannedIdsJoined = "";
	ScanTask scanTask;
	GifAnimator gifAnimator;
	/**
	 * Produces names such as KPrint_ followed by an eight-digit date, an underscore and a
	 * six-digit time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the fragment.
	 */
	Handler handler=new PayResultHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		this.activity = (MainFragment) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		rootView = inflater.inflate(KprintResources.getKprint_layout_scan_file_upload(),
				container, false);
		// initViews looks everything up in rootView, so it must run after inflation.
		initViews();
		return rootView;
	}

	private void initViews() {

		// Touches outside do not cancel the dialog, but the back key still can, and a cancelled
		// dialog makes onScanDone and onStatusQueried skip their result.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		// 扫描返回
		scannedButton = (ImageView) rootView
				.findViewById(KprintResources.getKprint_scanFragment_scanned_btn());
		// 打印机名称、地址、状态
		printNameView = (TextView) rootView
				.findViewById(KprintResources.getKprint_scanFragment_print_name());
		addressView = (TextView) rootView
				.findViewById(KprintResources.getKprint_scanFragment_address());
		stateView = (TextView) rootView
				.findViewById(KprintResources.getKprint_scanFragment_state());
		errorView = (TextView) rootView
				.findViewById(KprintResources.getKprint_scanFragment_printer_error());
		colourGroup = (RadioGroup) rootView
				.findViewById(KprintResources.getKprint_scanFragment_gendergroup());
		multicolourButton = (RadioButton) rootView
				.findViewById(KprintResources.getKprint_scanFragment_multicolour());
		// 文件类型
		fileTypeSpinner = (Spinner) rootView
				.findViewById(KprintResources.getKprint_scanFragment_fileType());
		// 扫描精度
		resolutionSpinner = (Spinner) rootView
				.findViewById(KprintResources.getKprint_scanFragment_file_resolution());

		scanButton = (Button) rootView
				.findViewById(KprintResources.getKprint_scanFragment_scan_btn());
		finishScanButton = (Button) rootView
				.findViewById(KprintResources.getKprint_scanFragment_finish_scan_btn());
		changePrintButton = (Button) rootView
				.findViewById(KprintResources.getKprint_scanFragment_change_print());
		clickScanLayout = (LinearLayout) rootView
				.findViewById(KprintResources.getKprint_scanFragment_click_scan_layout());
		scannedLayout = (LinearLayout) rootView
				.findViewById(KprintResources.getKprint_scanFragment_scaned_layout());
		scannedLayout01 = (RelativeLayout) rootView
				.findViewById(KprintResources.getKprint_scanFragment_scaned_layout_01());
		fileNameInput = (EditText) rootView
				.findViewById(KprintResources.getKprint_scanFragment_sacn_file_name());
		// Both buttons start disabled; updatePrinterStatus enables scanning once an online printer
		// is known.
		scanButton.setEnabled(false);

		finishScanButton.setEnabled(false);

		// Defaults are applied 350 ms later through the view's message queue; the spinner adapters
		// are only installed afterwards, in onActivityCreated.
		rootView.postDelayed(new ResetRunnable(this), 350);
		setListeners();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 填充数据
		fileTypeItems = new ArrayList<PriceItem>();
		for (int i = 0; i < fileTypeItemNames.length; i++) {
			PriceItem priceItem = new PriceItem();
			priceItem.setItemName(fileTypeItemNames[i]);
			priceItem.setName(fileTypeItemValues[i]);
			fileTypeItems.add(priceItem);
		}
		spinnerAdapter = new ItemSpinnerAdapter(fileTypeItems, activity);
		fileTypeSpinner.setAdapter(spinnerAdapter);
		resolutionItems = new ArrayList<PriceItem>();
		for (int i = 0; i < resolutionItemNames.length; i++) {
			PriceItem priceItem = new PriceItem();
			priceItem.setItemName(resolutionItemNames[i] + resolutionItemNames2[i]);
			priceItem.setValue(resolutionItemValues[i]);
			resolutionItems.add(priceItem);
		}
		spinnerAdapter = new ItemSpinnerAdapter(resolutionItems, activity);
		resolutionSpinner.setAdapter(spinnerAdapter);
		// Index 1 selects the 300 dpi entry.
		resolutionSpinner.setSelection(1);
	}

	private void setListeners() {

		scanButton.setOnClickListener(this);
		finishScanButton.setOnClickListener(this);
		clickScanLayout.setOnClickListener(this);
		changePrintButton.setOnClickListener(this);
		scannedButton.setOnClickListener(this);
		colourGroup.setOnCheckedChangeListener(new ColourModeListener(this));
		
		fileTypeSpinner.setOnItemSelectedListener(new ItemNameSelectListener(this));
		resolutionSpinner.setOnItemSelectedListener(new ItemValueSelectListener(this));
	}

	/**
	 * Null input shows the no-device error and disables both buttons; a printer whose isNetWork()
	 * is false only shows a dialog and leaves the view unchanged.
	 */
	public void updatePrinterStatus(PrinterInfo printerInfo, Context context) {
		if (printerInfo == null || "".equals(printerInfo)) {
			clickScanLayout.setVisibility(View.GONE);
			scannedLayout01.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			scannedLayout.setVisibility(View.VISIBLE);
			scanButton.setEnabled(false);
			finishScanButton.setEnabled(false);
			errorView.setText("扫描设备不存在!");
			return;
		}
		if (!printerInfo.isNetWork()) {
			AppUtils.showConfirmDialog(KprintResources.getKprint_string_login_text_02(),
					context);
			return;
		}
		printerId = printerInfo.getId();
		clickScanLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		scannedLayout.setVisibility(View.VISIBLE);
		scannedLayout01.setVisibility(View.VISIBLE);
		String statusText = "";
		// A status above 0 shows offline in grey with both buttons disabled; 0 or below shows
		// online, enables scanning, and enables finishing only after a successful scan.
		if (printerInfo.getStatus() > 0) {
			stateView.setTextColor(Color.parseColor("#ababab"));
			statusText = "脱机";
			scanButton.setEnabled(false);

			finishScanButton.setEnabled(false);
		} else {
			stateView.setTextColor(Color.parseColor("#69e52d"));
			statusText = "联机";

			scanButton.setEnabled(true);

			if (scanDone) {
				finishScanButton.setEnabled(true);
			} else {
				finishScanButton.setEnabled(false);
			}
		}

		printNameView.setText("打印机名字：" + printerInfo.getName());
		addressView.setText("打印机位置：" + printerInfo.getAddress());

		stateView.setText(statusText);

	}

	/**
	 * Shows a full-screen focusable popup over view, hands its cancel and scan controls to
	 * listener classes, then starts the scanning animation.
	 */
	private void showScanPopup(LayoutInflater inflater, View view,
			UploadTask uploadTask) {

		popupView = inflater.inflate(KprintResources.getKprint_layout_scanning_popupwindow(),
				null, false);
		ImageView cancelScanView = (ImageView) popupView
				.findViewById(KprintResources.getKprint_scanFragment_cancle());
		ImageView scanningButton = (ImageView) popupView
				.findViewById(KprintResources.getKprint_scanFragment_scanning());
		
		scanningGif=(ImageView) popupView
				.findViewById(KprintResources.getKprint_scanFragment_scanning_gif());
		cancelScanView.setOnClickListener(new DismissDialogListener(this));
		scanningButton.setOnClickListener(new RetryClickListener(this));
		scanPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		scanPopup.setFocusable(true);
		scanPopup.setOutsideTouchable(false);
		scanPopup.update();
		scanPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		showScanGif();

	}

	/**
	 * Decodes the GIF resource into frames on each call, but only the first call creates the
	 * GifAnimator; later calls restart that existing animator.
	 */
	private void showScanGif() {
		gifStream = getResources().openRawResource(KprintResources.getKprint_drawable_scanning());
		gifFrames = GifUtils.getGif(gifStream);
		if(gifAnimator==null){
			gifAnimator=new GifAnimator(scanningGif, gifFrames);
		}
		gifAnimator.start();
	}
	
	/**
	 * Besides what ResetRunnable restores, this disables both buttons, switches back to the
	 * click-to-scan layout and clears every scan counter and id.
	 */
	private void resetScanState(){
		multicolourButton.setChecked(true);
		fileNameInput.setHint("KPrint_"
				+ dateFormat.format(new Date()));
		fileNameInput.setText("KPrint_"
				+ dateFormat.format(new Date()));
		resolutionSpinner.setSelection(1);
		fileTypeSpinner.setSelection(0);
		
		scanButton.setEnabled(false);
		finishScanButton.setEnabled(false);

		clickScanLayout.setVisibility(View.VISIBLE);
		scannedLayout.setVisibility(View.GONE);
		scanFinished = false;
		
		scanDone = false;
		scanCount = 1;
		scanProgress = 0;
		scanStatus = 0;
		scannedIds = "";
		scannedIdsBackup = "";
		scannedIdsJoined = "";
	}
	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built on every click, whichever view was tapped.
		Intent intent3 = new Intent();
		Bundle bundle = new Bundle();
		int id = v.getId();
		// This and the change-printer button both open MipcaCaptureActivity with scanPrint = 1 and
		// request code 2; the result goes to the host activity's onActivityResult, since the
		// activity starts it.
		if (id == KprintResources.getKprint_scanFragment_click_scan_layout()) {
			intent3.setClass(activity, MipcaCaptureActivity.class);
			bundle.putInt("scanPrint", 1);
			intent3.putExtras(bundle);
			activity.startActivityForResult(intent3, 2);
		} else if (id == KprintResources.getKprint_scanFragment_scan_btn()) {
			AppUtils.hideKeyboard(activity);
			printJob = new UploadTask();
			String fileName = fileNameInput.getText().toString();
			// An empty name falls back to the timestamped hint set by ResetRunnable or onScanDone.
			if (fileName == null || "".equals(fileName)) {
				fileName = fileNameInput.getHint().toString();
			}
			if (AppUtils.isSpecial(fileName)) {
				AppUtils.showConfirmDialog(KprintResources.getKprint_string_special_string(), activity);
				return;
			}
			// fileSuffix is appended directly, so "KPrint_x" with ".JPG" becomes "KPrint_x.JPG".
			printJob.setName(fileName + fileSuffix);

			printJob.setDpi(dpi);
			printJob.setColor(colour);
			printJob.setFileType(fileTypeName);
			printJob.setPaperSize(1);
			printJob.setDoubleSide(false);
			showScanPopup(inflater, rootView, printJob);

		} else if (id == KprintResources.getKprint_scanFragment_finish_scan_btn()) {
			AppUtils.hideKeyboard(activity);
			// Sends the ids joined from every successful scan so far.
			new StatusUpdateTask().execute(scannedIds);
		} else if (id == KprintResources.getKprint_scanFragment_change_print()) {
			intent3.setClass(activity, MipcaCaptureActivity.class);
			bundle.putInt("scanPrint", 1);
			intent3.putExtras(bundle);
			activity.startActivityForResult(intent3, 2);
		} else if (id == KprintResources.getKprint_scanFragment_scanned_btn()) {
			// While a scan session is unfinished, leaving needs confirmation; ExitClickListener
			// then clears scanFinished and finishes the activity.
			if(scanFinished){
				showMessageDialog(KprintResources.getKprint_string_scanning_desdroy(), activity);
			}else{
				resetScanState();
				intent3.setClass(activity, ScannedFileListActivity.class);
				activity.startActivity(intent3);
			}
		}
	}
	/**
	 * Not cancelable, so the user must pick a button; the negative button's listener does nothing,
	 * leaving the screen as it was.
	 */
	private void showMessageDialog(int msg,Context context){
		new AlertDialog.Builder(context)
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(KprintResources.getKprint_string_goaway(), new ExitClickListener(this))
		.setNegativeButton(KprintResources.getKprint_string_cancel(), new CancelClickListener(this))
		.create()
		.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(gifAnimator!=null){
			gifAnimator.stop();
			gifAnimator=null;
		}
	}
	
	/**
	 * Cycles GIF frames on an ImageView by reposting itself with each frame's delay; it has no
	 * thread of its own, and all work runs on the view's message queue.
	 */
	static class GifAnimator implements Runnable{

		ImageView frameView;

		GifFrame[] frames;
		int frameIndex = 0;

		public GifAnimator(ImageView image,GifFrame[] gifFrames) {
			frameView = image;
			frames = gifFrames;
		}

		public void run() {
			// A recycled bitmap is skipped, but the next frame is still scheduled.
			if (frames != null) {
				if(!frames[frameIndex].bitmap.isRecycled()){
					frameView.setImageBitmap(frames[frameIndex].bitmap);
				}
				// The index advances after use and then wraps: with 3 frames, index 2 schedules
				// with frame 2's delay, becomes 3 and wraps to 0.
				frameView.postDelayed(this, frames[frameIndex++].delay);
				frameIndex %= frames.length;
			}
		}
		public void start() {
			frameView.post(this);
		}
		/**
		 * Removes pending posts before recycling, so run cannot draw from released frames;
		 * ScanFragment drops its reference after this, so a later showScanGif builds a new
		 * animator.
		 */
		public void stop(){
			if(frameView!=null){
				frameView.removeCallbacks(this);
			}
			
			frameView=null;
			if(frames!=null){
				for (GifFrame gifFrame : frames) {
					if(gifFrame.bitmap!=null && !gifFrame.bitmap.isRecycled()){
						gifFrame.bitmap.recycle();
						gifFrame.bitmap=null;
					}
					
				}
				frames=null;
			}
			
		}
	}
	@Override
	public void onResume() {
		// Hides the soft keyboard each time the fragment returns to the foreground.
		super.onResume();
		AppUtils.hideKeyboard(activity);
	}

}
