/*
 * Adapts the xUtils String callback to two abstract hooks, onSuccess(String) and onFailure(code,
 * message). Transport failures show a toast and are then passed on with the exception code as a
 * string. The resultHandler helpers parse the ResponseDto envelope, check its return code and
 * either report onFailure or return the outcome. An unparsable or empty body is reported with the
 * fixed code "0000001".
 */
package com.ralretec.microcampus.find.tutor.http;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class HttpReqCallBack extends RequestCallBack<String> {

    private static final String TAG = HttpReqCallBack.class.getSimpleName();
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
	
	@Override
    public void onFailure(HttpException exception, String newmessage) {
		// The toast appears before the subclass hook runs, and exception must be non-null.
		ToastManager.getInstance().showToast(MicroCampusApp.getInstance(),
		exception.getMessage(), R.drawable.app_icon);
		// The numeric exception code is turned into a string to share onFailure with the server's
		// string codes.
		onFailure(String.valueOf(exception.getExceptionCode()),exception.getMessage());
    }

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		onSuccess(arg0.result);
	}

	
	public abstract void onSuccess(String result);
	public abstract void onFailure(String failureCode,String failureMsg);
	
	/**
	 * With a success code, bizData is parsed into clazz and returned. If that parse throws,
	 * onFailure gets the envelope's code and the exception message, and the return in finally
	 * yields null. With a failure code, the server's code and message go to onFailure and null is
	 * returned.
	 */
	protected <T> T resultHandler(String result,Class<T> clazz){
		
		ResponseDto responsedata;
		try {		
		    responsedata = JSON.parseObject(result,ResponseDto.class);
		}catch(Exception e){
			onFailure("0000001", "数据获取失败");
			return null;
		}
		if(responsedata==null){
			onFailure("0000001", "数据获取失败");
			return null;
		}

		// isSuccess is given the code explicitly instead of reading it from the object.
		if(responsedata.isSuccess(responsedata.getRtnCode())){
			T model=null;
			try {
				model=JSON.parseObject(responsedata.getBizData(),clazz);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(responsedata.getRtnCode(),e.getMessage());
			}finally{
				return model;			
			}
		}else{
			onFailure(responsedata.getRtnCode(),responsedata.getMsg());
			return null;
		}
	}

	/**
	 * For responses where only the outcome matters: it returns true on a success code, and
	 * otherwise reports onFailure exactly as the generic version does.
	 */
	protected boolean resultHandler(String result){
		
		ResponseDto responsedata;
		try {		
		    responsedata = JSON.parseObject(result,ResponseDto.class);
		}catch(Exception e){
			onFailure("0000001", "数据获取失败");
			return false;
		}
		if(responsedata==null){
			onFailure("0000001", "数据获取失败");
			return false;
		}

		if(responsedata.isSuccess(responsedata.getRtnCode())){
			 return true;	
		}else{
			onFailure(responsedata.getRtnCode(),responsedata.getMsg());
			return false;
		}
	}
	
}
