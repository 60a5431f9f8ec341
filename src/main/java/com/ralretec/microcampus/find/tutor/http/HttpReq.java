/*
 * Static wrapper around one shared xUtils HttpUtils instance, so configTimeout applies to every
 * later request. GET, POST and upload store their handler in one static slot, and downloads store
 * theirs in another. Each cancel method therefore reaches only the most recently started request
 * of its kind.
 */
package com.ralretec.microcampus.find.tutor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpReq {

    private static final String TAG = HttpReq.class.getSimpleName();

	private static HttpUtils mHttpUtils=new HttpUtils();
	
	private static HttpHandler<File> mHttpHandlerFile=null;
	
	private static HttpHandler mHttpHandlerNormal=null;


    public static void configTimeout(int time){

        mHttpUtils.configTimeout(time);
    }

    /**
     * 用于创建GET请求
     * **/
	public static <T> HttpHandler<T> httpGET(String url,RequestParams params,RequestCallBack<T> callBack){
		// params must be non-null, because its content type is overwritten with JSON before
		// sending.
		params.setContentType("application/json; charset=utf-8");
		// Replaces the previously stored handler, so an earlier request can no longer be cancelled
		// through cancelHttpHandlerNormal.
		mHttpHandlerNormal=mHttpUtils.send(HttpRequest.HttpMethod.GET, url,params,callBack);
        return mHttpHandlerNormal;
	}
	
	/**
	 * 用于创建POST请求
	 * **/
	public static <T> HttpHandler<T> httpPOST(String url,RequestParams params,RequestCallBack<T> callBack){
		params.setContentType("application/json; charset=utf-8");
		mHttpHandlerNormal=mHttpUtils.send(HttpRequest.HttpMethod.POST, url,params,callBack);
        return mHttpHandlerNormal;
	}

    /** 取消请求 **/

    public static void cancelHttpHandlerNormal(){

        // Skips a null handler and one that is already cancelled.
        if(mHttpHandlerNormal!=null && !mHttpHandlerNormal.isCancelled()){
            mHttpHandlerNormal.cancel();
        }
    }

    /**
     * 上传方法
     * **/
	public static <T> HttpHandler<T> httpUpload(String url,RequestParams params,RequestCallBack<T> callBack){
		// Unlike GET and POST, no JSON content type is forced, so the body type is left to params.
		mHttpHandlerNormal=mHttpUtils.send(HttpRequest.HttpMethod.POST, url,params,callBack);
        return mHttpHandlerNormal;
	}
	
	/**
	 * 下载方法
	 * 
	 * @param url
	 *            下载地址
	 * @param target
	 *            下载文件存储地址
	 * @param params
	 * @param callback
	 *            HttpCallback
	 * @return
	 */
	public static HttpHandler<File> httpDownload(String url,String target,RequestParams params,RequestCallBack<File> callback){

        // In xUtils the two flags turn on auto-resume and auto-rename of the saved file.
        mHttpHandlerFile=mHttpUtils.download(url, target, params,true,true, callback);
        return mHttpHandlerFile;
	}
	
	/**
     * 用于手动的去取消文件的下载动作
     * **/
    public static void cancelmHttpHandlerFile(){
        if(mHttpHandlerFile!=null && !mHttpHandlerFile.isCancelled()){
            mHttpHandlerFile.cancel();
        }
    }

}
