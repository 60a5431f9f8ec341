/*
 * Gates an order on an external payment app. The app is updated or installed first when a server
 * says so; otherwise its payment activity is launched for a result. checkVersion reads the
 * installed version, shows a wait dialog and starts UpdateCheckTask on a thread. That task and
 * ApkDownloadTask report through updateHandler, whose cases drive the dialogs, the download
 * retries, the install intent and launchPayment. updateHandler is created without a Looper, so it
 * binds to the constructing thread. The context must be an Activity, because launchPayment casts
 * it.
 */
package com.app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class PaymentAppUpdater {
	/**
	 * Holds the installed version, or "1.0.0" when the app is missing. It is sent to
	 * UpdateCheckTask and compared against the server's VERSION.
	 */
	private String versionName;
	/**
	 * Filled from ISOPTIONAL, and forced to "0" on a forced upgrade. "0" selects the must-upgrade
	 * wording and makes Cancel just close. It starts as "" so the equals checks work before any
	 * result arrives.
	 */
	private String optionalFlag = "";
	private String downloadUrl = "";

	private ProgressDialog progressDialog;
	private int requestCode;
	private Context context;
	/**
	 * Becomes true only if getPackageInfo succeeds. False switches the dialog to the not-installed
	 * wording and stops Cancel from launching the payment.
	 */
	private boolean installed = false;
	/**
	 * Counts download attempts. On failures 1 and 2 the values 1 and 2 are below 3, so the
	 * download restarts. On failure 3 the value 3 shows the failure dialog, giving three attempts
	 * in total.
	 */
	private int retryCount = 1;

	private String partnerId;
	/**
	 * 渠道名称
	 */
	private String partnerName;
	/**
	 * 供货商编码
	 */
	private String supplyOrgCode1;
	private String supplyOrgCode2;
	private String supplyOrgCode3;
	private String supplyOrgCode4;
	/**
	 * 产品编号
	 */
	private String productNo = "";
	private String partnerOrderId;
	private String orderId;
	private String txnAmount;
	/**
	 * 评分
	 */
	private String rating;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 商品数量
	 */
	private String goodsCount;
	/**
	 * 验证串
	 */
	private String sig;

	private int type;

    /**
     * Only stores the arguments. The order fields are used solely as extras in launchPayment, and
     * ctx, requestcode and type also steer the dialogs and the result.
     */
    public PaymentAppUpdater(String partnerid, String partnername,
                             String supplyorgcode1, String supplyorgcode2,
                             String supplyorgcode3, String supplyorgcode4,
                             String productno, String partnerorderid,
                             String orderid, String txnamount, String rating,
                             String goodsName, String goodsCount, String sig,
                             Context ctx, int requestcode, int type) {
        this.partnerId = partnerid;
        this.partnerName = partnername;
        this.supplyOrgCode1 = supplyorgcode1;
        this.supplyOrgCode2 = supplyorgcode2;
        this.supplyOrgCode3 = supplyorgcode3;
        this.supplyOrgCode4 = supplyorgcode4;
        this.productNo = productno;
        this.partnerOrderId = partnerorderid;
        this.orderId = orderid;
        this.txnAmount = txnamount;
        this.rating = rating;
        this.goodsName = goodsName;
        this.goodsCount = goodsCount;
        this.sig = sig;
        this.context = ctx;
        this.requestCode = requestcode;
        this.type = type;
    }

	public void checkVersion() {
		
		try {
			versionName = context.getPackageManager().getPackageInfo("com.chinatelecom.bestpayclientlite", PackageManager.GET_CONFIGURATIONS).versionName.toString();
			installed = true;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			// The fallback version lets the check still run for a missing app, while installed
			// stays false.
			versionName = "1.0.0";
		}
		showProgressDialog(false, "");
		// Runs the network check off the calling thread, with the answer arriving as a handler
		// message.
		Thread checkUpdate = new Thread(new UpdateCheckTask(context, updateHandler, versionName));
		checkUpdate.start();
	}
	
	/**
	 * Builds a new dialog on each call and keeps it in progressDialog so the handler cases can
	 * dismiss it. Only non-download dialogs get the wait text.
	 */
	private void showProgressDialog(boolean isDownLoad, String msg){
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("");
		if(!isDownLoad){
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	private void showUpdateDialog(){
		String msg;
		if(optionalFlag.equals("0"))
			msg = "翼支付专业版有新版本，您需要升级后才能正常使用。";
		else
			msg = "检测到新版本，是否升级?";

		// A missing app overrides both upgrade messages, because there is nothing to launch.
		if(!installed)
			msg = "检测到您的手机尚未安装翼支付专业版，您需要下载安装后才能正常使用。";

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升級").setMessage(msg)
			   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
					   // In must-upgrade mode Cancel only closes the dialog. Otherwise an
					   // installed app is launched, so an optional upgrade can be skipped.
					   if(optionalFlag.equals("0")){
						   dialog.dismiss();
					   }else{
						   dialog.dismiss();
						   if(installed)
							    launchPayment();
					   }
					   dialog.dismiss();
				   }
			   }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
					   download(downloadUrl,"bestpay");
					   dialog.dismiss();
				   }
			   });
		builder.create().show();
	}

	/**
	 * Without an SD card it shows a notice and starts no task, so no handler message follows and
	 * the flow stops there.
	 */
	public void download(String url,String fileName) {
		if (SdCardUtil.isSdCardExist()) {
			final Thread updateClientThread = new Thread(new ApkDownloadTask(context, updateHandler, url, fileName));
			updateClientThread.start();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("未检测到sd卡，更新取消").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
			builder.create().show();
		}
	}

	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Result of the version check. The bundle must hold ERRORCODE, and on "000000" it
				// must also hold FORCEUPGRADE, ISOPTIONAL, URL and VERSION.
				case 11026:
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
					Bundle bundle = msg.getData();
					if (bundle.getString("ERRORCODE").equals("000000")) {
						String newversion;
						String forceupdate = bundle.getString("FORCEUPGRADE");
						optionalFlag = bundle.getString("ISOPTIONAL");
						downloadUrl = bundle.getString("URL");
						newversion = bundle.getString("VERSION");
						boolean isUpdate = PaymentUtils.isVersionUpgrade(context, newversion, versionName);
						// A forced upgrade wins over ISOPTIONAL and the version comparison. The
						// app launches directly only when the upgrade is neither forced nor newer.
						if (forceupdate.equals("1")) {
							optionalFlag = "0";
							showUpdateDialog();
						} else if (isUpdate) {
							if (optionalFlag.equals("0")) {
								showUpdateDialog();
							} else {
								showUpdateDialog();
							}
						} else {
							System.out.println("没有新版本更新！");
							launchPayment();
						}

					} else {
						// Any other ERRORCODE shows "ERRORMSG(ERRORCODE)" with only a close
						// button, and the payment is not launched.
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示")
							   .setMessage(msg.getData().getString("ERRORMSG") + "(" + msg.getData().getString("ERRORCODE") + ")")
							   .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       dialog.dismiss();
                                   }
                               });
						builder.create().show();
					}
					break;
				case 11027:
				case 11028:
				// These check failures offer a retry, which repeats the same check with the stored
				// versionName. The retry sits on the negative button and Cancel on the positive
				// one.
				case 11029: {
					if ((progressDialog != null) && (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示")
						   .setMessage(msg.getData().getString("ERRORMSG") + "(" + msg.getData().getString("ERRORCODE") + ")")
						   .setNegativeButton("重试", new DialogInterface.OnClickListener() {

                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                                   showProgressDialog(false,"");
                                   Thread checkUpdate = new Thread(new UpdateCheckTask(context, updateHandler, versionName));
                                   checkUpdate.start();
                               }
                           })
						   .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });
					builder.create().show();
					break;
				}
				// Download progress. msg.obj carries the text, and a new dialog is shown if none
				// is visible.
				case 901001:					
					if(!progressDialog.isShowing()){
						showProgressDialog(true, (String)msg.obj);
					}else{
				    	progressDialog.setMessage((String)msg.obj);
				    }
					System.out.println("downloading....");
					break;
				// msg.obj carries the path of the downloaded APK to install.
				case 901002:
					System.out.println("download end");
					if ((progressDialog != null) && (progressDialog.isShowing()))
						progressDialog.dismiss();
					installApk((String) msg.obj);
					break;
				case 901003:
					if (retryCount < 3) {
						download(downloadUrl, "bestpay");
						retryCount++;
					} else {
						if ((progressDialog != null) && (progressDialog.isShowing()))
							progressDialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示").setMessage("下载失败！").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
						builder.create().show();
					}
			}
		}

	};

	/**
	 * Hands the file to the system installer through ACTION_VIEW with the APK MIME type. NEW_TASK
	 * allows the start from a non-Activity context.
	 */
	private void installApk(String apkPath) {
		File myTempFile = new File(apkPath);
		Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(myTempFile), type);
		context.startActivity(intent);
	}

	/**
	 * Copies every constructor value into extras under upper-case keys, with type as an int, and
	 * targets the fixed component explicitly. The result comes back to the caller's
	 * onActivityResult with requestCode.
	 */
	private void launchPayment(){
			Bundle bundle = new Bundle();
			bundle.putString("PARTNERID", this.partnerId);
			bundle.putString("PARTNERNAME", this.partnerName);
			bundle.putString("SUPPLYORGCODE1", this.supplyOrgCode1);
			bundle.putString("SUPPLYORGCODE2", this.supplyOrgCode2);
			bundle.putString("SUPPLYORGCODE3", this.supplyOrgCode3);
			bundle.putString("SUPPLYORGCODE4", this.supplyOrgCode4);
			bundle.putString("PRODUCTNO", this.productNo);
			bundle.putString("PARTNERORDERID", this.partnerOrderId);
			bundle.putString("ORDERID", this.orderId);
			bundle.putString("TXNAMOUNT", this.txnAmount);
			bundle.putString("RATING", this.rating);
			bundle.putString("GOODSNAME", this.goodsName);
			bundle.putString("GOODSCOUNT", this.goodsCount);
			bundle.putString("SIG", this.sig);
			bundle.putInt("TYPE", this.type);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName componentName = new ComponentName("com.chinatelecom.bestpayclientlite", "com.chinatelecom.bestpayclientlite.PaymentActivity");
			intent.setComponent(componentName);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, requestCode);
		
	}
}
