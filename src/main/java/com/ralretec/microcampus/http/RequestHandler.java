/*
 * Base callback for one request, driven by MicroCampusSession in a fixed order: handleStart, then
 * handleResponse or handlePreFailure, then handleSuccess or handleFailure. Subclasses override the
 * protected on* hooks. The result field carries what handleResponse or handlePreFailure produced
 * to the final callback on another thread.
 */
package com.ralretec.microcampus.http;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.common.LogUtil;

public class RequestHandler {

	private static final String TAG = RequestHandler.class.getSimpleName();
	
	/**
	 * Written on the pool thread and read later on the handler's thread; holds either the parsed
	 * response or the exception.
	 */
	private Object result = null;
	
	public void handleStart() {
		LogUtil.http(TAG, "Start!");
		onStart();
	}

	public void handleResponse(String json) throws MicroCampusException{
		
		LogUtil.http(TAG, "Handle response.");

		ResponseData responseData = JSON.parseObject(json, ResponseData.class);

		// An error command becomes an exception that is both stored and thrown, so
		// handlePreFailure sees a non-null result and keeps it.
		if (responseData.getCommand() == ProtocolElement.CMD_ERROR_T) {
			result = MicroCampusException.microcampus(responseData.getErrorCode(), responseData.getMessage());
			throw (MicroCampusException)result;
		} else if (responseData.getCommand() != ProtocolElement.CMD_ERROR_T) {
			result = onHandleResponse(responseData);
		}
	}

	public void handleSuccess() {
		LogUtil.http(TAG, "Success!");
		onSuccess(result);
	}
	
	public void handlePreFailure(MicroCampusException exception){
		LogUtil.http(TAG, "PreFailure!");
		// Only fills result when nothing was stored yet, such as when the network call itself
		// failed.
		if (result == null) {
			result = exception;
		}
		onPreFailure(exception);
	}

	public void handleFailure() {
		LogUtil.http(TAG, "Failure!");
		// The cast holds when result was set from an exception by handleResponse or
		// handlePreFailure.
		onFailure((MicroCampusException)result);
	}
	
	protected void onStart() {
		LogUtil.http(TAG, "Start!");
	}	

	protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException{
		return responseData;
	}
	
	protected void onPreFailure(MicroCampusException exception){

	}
	
	protected void onSuccess(Object result) {

	}

	protected void onFailure(MicroCampusException exception) {

	}
}
