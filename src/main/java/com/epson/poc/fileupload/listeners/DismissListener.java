/*
 * Dialog button handler that reloads the file list of its PrintPopup host, then may open a
 * questionnaire page. It reloads through printOption when that is set, otherwise through
 * listActivity, and then reads the "isOpen" flag from the "cloudPrint" preferences.
 */
package com.epson.poc.fileupload.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.epson.poc.fileupload.activity.WebViewActivity;
import com.epson.poc.res.KprintResources;

class DismissListener implements DialogInterface.OnClickListener {
	final PrintPopup host;

	DismissListener(PrintPopup host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int id) {
		// 取消
		if(host.printOption!=null){
			host.printOption.loadFiles();
		}else{
			host.listActivity.loadFiles();
		}
		boolean isOpen=host.hostActivity.getSharedPreferences("cloudPrint", Context.MODE_PRIVATE).getBoolean("isOpen",false);
		// The web page opens only while isOpen is false or has never been stored, since the
		// default is false.
		if(!isOpen){
			Intent intent3 = new Intent();
			intent3.setClass(host.hostActivity, WebViewActivity.class);
			intent3.putExtra("url", "http://survey.example/s/questionnaire/");
			intent3.putExtra("title", host.hostActivity.getString(KprintResources.getKprint_string_question()));
			host.hostActivity.startActivity(intent3);
		}
		
	}

}
