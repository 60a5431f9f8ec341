/*
 * Shows a print-confirmation popup for an uploaded file on a chosen printer, loads the user's
 * balance and a price quote in a background task, and recomputes the cost whenever the copies
 * field changes. Once the quote arrives, paperInfo is set and drives every on-screen total. The
 * free-print button prints at once or, when the balance is short, first starts a payment that
 * PayHandler confirms before calling executePrint. Printing submits a task and polls its status in
 * a second background task, then reports the outcome in a dialog or toast. The window and its view
 * are static and shared with PopupTouchListener2.
 */
package com.epson.poc.fileupload.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.c_2;
import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.PrintedFileListActivity;
import com.epson.poc.fileupload.model2.PriceSummary;
import com.epson.poc.fileupload.model2.PrintPriceRule;
import com.epson.poc.fileupload.model2.PrinterInfo;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.model2.UserAccount;
import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.util.KprintApi;
import com.epson.poc.resourceids.ResourceIds;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class PrintPopup implements TextWatcher, View.OnClickListener {
	/**
	 * Static so PopupTouchListener2 can dismiss and null it; each showPopup call replaces it with
	 * a new window.
	 */
	static PopupWindow popupWindow = null;
	private static View popupView;
	
	private RelativeLayout adLayout;
	private LinearLayout insufficientLayout;
	private TextView payPriceText;
	private TextView freePrintText;
	private TextView priceText;
	private EditText copiesEdit;
	private TextView totalAdText, usedAdText, leftAdText;
	private Button freePrintButton, adPrintButton;

	private UploadTask printFile;
	private PrinterInfo printer;
	
	private ProgressDialog progressDialog;
	PrintedFileListActivity listActivity;

	// 弹出框所在的Activity
	Activity hostActivity;
	FileListFragment printOption;
	private UserAccount paperInfo; // 用户的纸币信息
	private ArrayList<PrintPriceRule> unitPrices;

	/**
	 * Filled from paperInfo.getPayPages() when the quote loads, then compared with printCost to
	 * get balance.
	 */
	private float totalMoney = 0f;// 总的金额
	float printCost= 0f;// 当前打印需要的金额
	/**
	 * A negative value shows insufficientLayout, and that visibility is what sends onClick and
	 * printAndPoll down the payment path.
	 */
	float balance= 0f;// 还剩下的金额
	/**
	 * Ten percent of the absolute balance; it is shown in priceText, whose text is the amount the
	 * free-print button passes to startPay.
	 */
	float discountAmount = 0f;// 折扣
	/**
	 * One decimal place with US symbols, so the decimal separator is always a dot regardless of
	 * device locale; payPrice and payPriceText are parsed back with Float.valueOf and
	 * Float.parseFloat, which need the dot.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
	
	String logTag = "alipay-sdk";
	/**
	 * Written by PayHandler after a successful payment and sent with chargePoints in printAndPoll.
	 */
	String tradeNo = null;// 打印的交易号
	/**
	 * Remaining advertising pages from the quote; the ad button is disabled whenever the pages to
	 * print exceed it.
	 */
	private int advertisingPages = 0;// 需要打印广告的张数
	/**
	 * Set by onClick; when true, printAndPoll skips the charge even if the balance is short.
	 */
	private boolean isAdPrint = false;

	public PrintPopup() {
	}

	/**
	 * Stores the collaborators, binds the views of the inflated layout, shows the window centred
	 * over parent and then starts LoadPriceTask. On a fresh instance paperInfo is null until that
	 * task finishes, so edits to the copies field do nothing before the quote is shown.
	 */
	public void showPopup(final Activity activity, LayoutInflater inflater, View parent, final UploadTask printFile,
			FileListFragment printOption, final PrinterInfo printer,
			PrintedFileListActivity printedFileListActivity) {
		this.hostActivity = activity;
		this.printFile = printFile;
		this.printOption = printOption;
		this.printer = printer;
		this.listActivity = printedFileListActivity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);

		popupView = inflater.inflate(ResourceIds.getKprint_print_file(), null, false);

		adLayout = (RelativeLayout) popupView.findViewById(ResourceIds.getKprint_popu_ad_layout());
		
		insufficientLayout = (LinearLayout) popupView.findViewById(ResourceIds.getKprint_popu_layout4());

		freePrintText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_print_text_free());
		priceText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_price());
		payPriceText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_pay_price());

		totalAdText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_total());
		usedAdText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_used());
		leftAdText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_ad_print_text_lave());

		remindText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_remind_text());
		couponPriceValue = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_curton_price());
		couponPriceText = (TextView) popupView.findViewById(ResourceIds.getKprint_popu_curtton_price_text());

		freePrintButton = (Button) popupView.findViewById(ResourceIds.getKprint_popu_free_print_btn());
		adPrintButton = (Button) popupView.findViewById(ResourceIds.getKprint_popu_ad_print_btn());
		copiesEdit = (EditText) popupView.findViewById(ResourceIds.getKprint_popu_print_number());
		// Attached before the quote loads; the null check on paperInfo in afterTextChanged covers
		// the gap.
		copiesEdit.addTextChangedListener(this);

		freePrintButton.setOnClickListener(this);
		adPrintButton.setOnClickListener(this);

		// Focusable so the copies EditText can receive keyboard input inside the window.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Content width is the screen width less a margin of 50 converted by AppUtils.getCalculate
		// for this activity.
		para.width = MainFragment.screenWidth - AppUtils.getCalculate(50, activity);
		LinearLayout content = (LinearLayout) popupView.findViewById(ResourceIds.getKprint_popu_content_layout());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setLayoutParams(para);
		popupWindow.getContentView().setOnTouchListener(new PopupTouchListener2(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// AsyncTask.execute must be called on the UI thread, which showPopup runs on as it also
		// builds views.
		loadTask = new LoadPriceTask();
		loadTask.execute();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// 报价未显示时无可重算
		if (paperInfo == null) {
			return;
		}
		String copies = copiesEdit.getText().toString().trim();
		// An empty field counts as one copy.
		if (copies == null || "".equals(copies)) {
			copies = "1";
		}
		if (!AppUtils.isPositiveNumber(copies)) {
			AppUtils.showToast(ResourceIds.getKprint_string_text_sure(), hostActivity);
			// Setting the text fires afterTextChanged again with "1", which then passes the check.
			copiesEdit.setText("1");
		} else {
			int pages = Integer.parseInt(printFile.getPages() + "") * Integer.parseInt(copies);
			// Paper size 2 is limited by printer.getPhotos() and size 1 by printer.getA4(); any
			// other size gives a limit of 0, so any positive page count disables both buttons.
			int limitPages = printFile.getPaperSize() == 2 ? printer.getPhotos() : 0;
			limitPages = printFile.getPaperSize() == 1 ? printer.getA4() : limitPages;
			if (pages > limitPages) {
				AppUtils.showToast("对不起，打印机纸张不够！", hostActivity);
				freePrintButton.setEnabled(false);
				adPrintButton.setEnabled(false);
			} else {
				freePrintButton.setEnabled(true);
				adPrintButton.setEnabled(true);
			}

			// Unit price and rebate are written back unchanged; only the stored total is
			// recomputed for the new page count.
			float singleMoney = paperInfo.getPrintSigleMoney();
			float discountValue = paperInfo.getRebate();
			paperInfo.setPrintSigleMoney(singleMoney);
			paperInfo.setPrintTotalMoney(pages * singleMoney * discountValue);
			paperInfo.setRebate(discountValue);
			// The ad button also needs the pages to fit within the remaining advertising pages,
			// overriding the enable just above.
			if (pages > advertisingPages || pages > limitPages) {
				adPrintButton.setEnabled(false);
			} else {
				adPrintButton.setEnabled(true);
			}
			printCost = paperInfo.getPrintSigleMoney() * pages * paperInfo.getRebate();
			balance = totalMoney - printCost;
			if (balance < 0) {
				insufficientLayout.setVisibility(View.VISIBLE);
			} else {
				insufficientLayout.setVisibility(View.GONE);
			}
			String couponPrice = moneyFormat.format(printCost);
			String payPrice = moneyFormat.format(balance);
			couponPriceValue.setText("" + paperInfo.getPrintSigleMoney() + "" + pages + "" + paperInfo.getRebate()
					+ "=" + couponPrice + "");
			couponPriceText.setText(couponPrice);
			freePrintText.setText(moneyFormat.format(totalMoney));
			// The absolute value shows a shortfall or a surplus as a positive amount.
			payPriceText.setText(moneyFormat.format(Math.abs(Float.valueOf(payPrice))));
			discountAmount = Math.abs(balance) * 0.1f;
			priceText.setText(moneyFormat.format(discountAmount));
			// Shows the pages this print needs, copies included.
			leftAdText.setText(pages + "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	private LoadPriceTask loadTask;
	private TextView remindText, couponPriceValue, couponPriceText;

	/* 付款开始 */
	private void startPay(String price) {
		try {
			String info = AppUtils.getNewOrderInfo(price);
			String sign = c_2.a(info, "");
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + AppUtils.getSignType();
			Log.i("ExternalPartner", "start pay");
			Log.i(logTag, "info = " + info);
			// start the pay.
			new PaymentThread(this, info).start();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(hostActivity, ResourceIds.getKprint_string_remote_call_failed(), Toast.LENGTH_SHORT).show();
		}
	}

	/* the handler use to receive the pay result. */
	Handler payHandler = new PayHandler(this);

	@Override
	public void onClick(View view) {
		AppUtils.hideKeyboardFrom(hostActivity, copiesEdit);
		int id = view.getId();
		if (id == ResourceIds.getKprint_popu_free_print_btn()) {
			isAdPrint = false;
			if (insufficientLayout.getVisibility() == View.VISIBLE) {
				printMode = 1;
				startPay(priceText.getText().toString());
			} else {
				printMode = 1;
				executePrint();
			}
		} else if (id == ResourceIds.getKprint_popu_ad_print_btn()) {
			isAdPrint = true;
			printMode = 0;
			executePrint();
		}
	}

	/**
	 * 1 for the free-print button, 0 for the ad button; passed to submitPrintTask.
	 */
	private int printMode;

	/**
	 * Reached from onClick and from PayHandler. The window is dismissed before PrintTask runs, but
	 * the task still reads copiesEdit, insufficientLayout and payPriceText from the dismissed
	 * view.
	 */
	final void executePrint() {
		popupWindow.dismiss();
		new PrintTask().execute();
	}

	/**
	 * Not cancelable, so the user must press the button handled by DismissListener.
	 */
	private void showMessage(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(ResourceIds.getKprint_string_aboutSure(), new DismissListener(this)).create().show();
	}

	// 显示打印报价
	private class LoadPriceTask extends AsyncTask<String, String, UserAccount> {
		@Override
		protected UserAccount doInBackground(String... arg0) {
			return loadPaperInfo(arg0);
		}

		@Override
		protected void onPostExecute(UserAccount result) {
			showPrintQuote(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在获取数据...");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		/**
		 * Returns null when there is no account or no price summary, and the account with its
		 * network flag false when any of the three calls reports no network. A null or empty
		 * unit-price list returns the account with the flag true but without the report prices.
		 * The server quote is copied into the account only when all three calls succeed.
		 */
		protected UserAccount loadPaperInfo(String... args) {
			UserAccount paperInfo=KprintApi.getUserPaperInfo();
			if (paperInfo == null || "".equals(paperInfo)) {
				return null;
			} else if (!paperInfo.isNetWork()) {
				paperInfo.setNetWork(false);
				return paperInfo;
			} else {
				unitPrices = KprintApi.getUnitPriceList();
				paperInfo.setNetWork(true);
				if (unitPrices == null || "".equals(unitPrices) || unitPrices.size() < 1) {
					return paperInfo;
				}
				// A single entry whose network flag is false is treated as a failed fetch.
				if (unitPrices.size() == 1 && !unitPrices.get(0).isNetWork()) {
					paperInfo.setNetWork(false);
					return paperInfo;
				} else {
					paperInfo.setNetWork(true);
					// The server quote is asked for the current copies, with an empty field
					// meaning one.
					String copies = copiesEdit.getText().toString().trim();
					PriceSummary report = KprintApi.getPrintMoney(
							Integer.parseInt("".equals(copies) ? "1" : copies), printFile.getId(), printer.getId());
					if (report == null || "".equals(report)) {
						paperInfo = null;
						return paperInfo;
					} else if (!report.isNetWork()) {
						paperInfo.setNetWork(false);
						return paperInfo;
					} else {
						paperInfo.setNetWork(true);
						paperInfo.setColor(printFile.isColor());
						paperInfo.setDouble(printFile.isDoubleSide());
						paperInfo.setPagerSize(printFile.getPaperSize());
	
						// These server values feed printCost in showPrintQuote.
						paperInfo.setPrintSigleMoney(report.getUnitPrice());
						paperInfo.setPrintTotalMoney(report.getTotalPrice());
						paperInfo.setRebate(report.getDiscount());
	
						return paperInfo;
					}
				}
			}
		}

		protected void updateProgress(String... values) {

		}

		/**
		 * Acts only while the progress dialog is still showing, so a result after onCancelled is
		 * ignored. A null or offline result closes the popup with a toast; otherwise the account
		 * is stored, which enables afterTextChanged, and the totals are drawn for one copy of the
		 * file.
		 */
		protected void showPrintQuote(UserAccount paperInfo) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (paperInfo == null) {
					popupWindow.dismiss();
					AppUtils.showToast("", hostActivity);
				} else if (!paperInfo.isNetWork()) {
					popupWindow.dismiss();
					AppUtils.showToast("", hostActivity);
				} else {
					PrintPopup.this.paperInfo = paperInfo;
					// The page count here has no copies multiplier, unlike afterTextChanged.
					int pages = Integer.parseInt(printFile.getPages() + "");
					int limitPages = printFile.getPaperSize() == 2 ? printer.getPhotos() : 0;
					limitPages = printFile.getPaperSize() == 1 ? printer.getA4() : limitPages;
					if (pages > limitPages) {
						AppUtils.showToast("对不起，打印机纸张不够！", hostActivity);
						freePrintButton.setEnabled(false);
						adPrintButton.setEnabled(false);
					} else {
						freePrintButton.setEnabled(true);
						adPrintButton.setEnabled(true);
					}
					int totalAdPages = 0;
					float singleMoney = 0f;
					float discountValue = 0f;
					if (paperInfo != null) {
						totalMoney = paperInfo.getPayPages();
						advertisingPages = paperInfo.getAdvertisingPages();
						totalAdPages = paperInfo.getTotalAdvertisingPages();
						singleMoney = paperInfo.getPrintSigleMoney();
						discountValue = paperInfo.getRebate();
					}
					// Ad printing needs positive remaining ad pages, enough of them for the file,
					// and a positive total.
					if (advertisingPages <= 0 || advertisingPages < pages || totalAdPages <= 0) {
						adPrintButton.setEnabled(false);
					}
					StringBuffer remindBuffer = new StringBuffer();
					remindBuffer.append("该打印机不支持");
					// 当前打印机不支持
					Integer notSupportPaperSize = Integer.valueOf(Integer.toBinaryString(printer.getPagerSize()));
					Integer fileSupportPaperSize = Integer.valueOf(Integer.toBinaryString(printFile.getPaperSize()));

					if ((notSupportPaperSize & fileSupportPaperSize) == 0) {
						if (printFile.getPaperSize() == 2) {
							remindBuffer.append("");
							remindText.setVisibility(View.VISIBLE);
						}
						if (printFile.getPaperSize() == 1) {
							remindBuffer.append("");
							remindText.setVisibility(View.VISIBLE);
						}
					}
					// Colour and duplex checks apply only to paper size 1.
					if (printFile.getPaperSize() == 1) {
						if (!printer.isColor() && printFile.isColor()) {
							remindBuffer.append("");
							remindText.setVisibility(View.VISIBLE);
						}
						if (!printer.isDouble() && printFile.isDoubleSide()) {
							remindBuffer.append("");
							remindText.setVisibility(View.VISIBLE);
						}
					}
					remindBuffer.append("");
					remindText.setText(remindBuffer);
					//照片 无广告
					if(printFile.getPaperSize()==2){
						adLayout.setVisibility(View.GONE);
					}else{
						adLayout.setVisibility(View.VISIBLE);
					}
					// Same cost formula as afterTextChanged, for a single copy.
					printCost = pages * singleMoney * discountValue;
					balance = totalMoney - printCost;
					if (balance < 0) {
						insufficientLayout.setVisibility(View.VISIBLE);
					} else {
						insufficientLayout.setVisibility(View.GONE);
					}
					String couponPrice = moneyFormat.format(printCost);
					String payPrice = moneyFormat.format(balance);
					couponPriceValue.setText("" + singleMoney + "" + pages + "" + discountValue + "=" + couponPrice
							+ "");
					couponPriceText.setText(couponPrice);
					freePrintText.setText(moneyFormat.format(totalMoney));
					payPriceText.setText(moneyFormat.format(Math.abs(Float.valueOf(payPrice))));
					discountAmount = Math.abs(balance) * 0.1f;
					priceText.setText(moneyFormat.format(discountAmount));
					totalAdText.setText(totalAdPages + "");
					// Used pages are the total less the remaining pages.
					usedAdText.setText((totalAdPages - advertisingPages) + "");
					// Multiplies the file pages by the current text of the copies field.
					leftAdText.setText((Math.abs(pages) * Integer.parseInt(copiesEdit.getText().toString())) + "");
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	// 执行打印
	private class PrintTask extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... arg0) {
			return printAndPoll(arg0);
		}

		@Override
		protected void onPostExecute(Integer code) {
			handlePrintResult(code);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		/**
		 * The code starts at -999. When the balance is short and this is not an ad print, the
		 * account is charged first with tradeNo and the absolute balance shown in payPriceText.
		 */
		protected Integer printAndPoll(String... args) {
			Integer code = -999;
			if (insufficientLayout.getVisibility() == View.VISIBLE && !isAdPrint) {
				float pay = Float.parseFloat(payPriceText.getText().toString());
				KprintApi.chargePoints(0, tradeNo, pay);
			}

			final boolean sync = false;// 同步或异步打印
			int printId = printer.getId();// 打印机
			int fileId = printFile.getId();// file ID.
			// 提交打印文件
			String copies = copiesEdit.getText().toString().trim();
			// A task id below 1 is returned as the result code itself.
			int taskId = KprintApi.submitPrintTask(fileId, printMode, printId, "".equals(copies) ? "1" : copies, sync ? 1 : 0);
			if (taskId < 1) {
				code = taskId;
				return code;
			} else {
				String dateTiemStore = "";
				UploadTask status = null;
				// The retry budget drops only when a status repeats the previous dateTime and
				// resets to 3 on any new one. Example: dateTime A, A, A, A stores A, then counts
				// 2, 1, 0 and exits after four fetches, each followed by a 3-second sleep.
				int times1 = 3;// 容错重试次数
				boolean poll = true;// 是否继续轮训
				while (poll && times1 > 0) {
					status = KprintApi.getPrintStatus(taskId);
					if (status == null || "".equals(status)) {
						code = -998;
						poll = false;
						// Continue skips the sleep, and poll false ends the loop at once.
						continue;
					} else if (!status.isNetWork()) {
						code = -999;
						poll = false;
						continue;
					}
					String dateTime = status.getDateTime();
					code = status.getFileStatus();

					// A repeated dateTime is checked before the code, so even a repeated status 4
					// only counts down.
					if (dateTiemStore.equals(dateTime)) {// 重复上一次的请求
						times1--;
					} else if (code == 4) { // 打印完成，结束轮询
						dateTiemStore = dateTime;
						poll = false;
						times1 = 3;
					} else if (code == 0 || code == 1
							|| code == 2 || code == 3) {
						if (code == 0) {
							dateTiemStore = dateTime;
							publishProgress("");
							times1 = 3;
						} else if (code == 1 || code == 2) {
							dateTiemStore = dateTime;
							publishProgress("");
							times1 = 3;
						} else if (code == 3) {
							dateTiemStore = dateTime;
							publishProgress("");
							times1 = 3;
						} else {
							dateTiemStore = dateTime;
							times1 = 3;
						}
					} else {
						dateTiemStore = dateTime;
						poll = false;
						times1 = 3;
					}
					// The sleep runs after every fetch that reaches it, including the one that
					// reports status 4.
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				// A code still at 0 means the task never moved on; it is marked -6, and a -1 from
				// updatePrintTask turns the result into -999. Status is non-null here because code
				// 0 can only come from a fetched status.
				if (code == 0) {
					status.setTaskStatus(-6);
					if (KprintApi.updatePrintTask(status) == -1) {
						code = -999;
					}
				}
			}
			return code;
		}

		/**
		 * Sets the dialog text to the value passed to publishProgress.
		 */
		protected void updateProgress(String... values) {
			progressDialog.setMessage(values[0]);
		}

		/**
		 * Acts only while the progress dialog is showing. Code 4 shows the success dialog; any
		 * code other than 4, -999 and -998, including failed task ids, also reloads the file list
		 * when a list activity was given.
		 */
		protected void handlePrintResult(Integer code) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (code == 4) {// 打印完成
					showMessage("打印成功,请取件!", hostActivity);
				} else if (code == -999) {
					AppUtils.showToast("", hostActivity);
				} else if (code == -998) {
					AppUtils.showToast("", hostActivity);
				} else {
					AppUtils.showToast("", hostActivity);
					if (listActivity != null) {
						listActivity.loadFiles();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

}
