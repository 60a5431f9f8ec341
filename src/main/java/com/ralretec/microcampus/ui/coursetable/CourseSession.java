/*
 * Sends course-table requests and turns their responses into stored course data, broadcasts and
 * verification steps. startRequestData records the request, tags it with the scene set by setScene
 * and sends it with requestHandler. onHandleResponse passes the response to onProcessResponse;
 * onSuccess then closes the progress dialog and calls onRequestOk, while onFailure closes it, lets
 * the exception handle itself and broadcasts a progress cancel. The request's "action" extra
 * steers each step: "3" saves the returned table and deletes entries, and "2" saves search results
 * and runs verification handling. Values stored during processing are read later by onRequestOk
 * and the getters.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyHandler;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程表网络请求与解析
 */
public class CourseSession extends MicroCampusSession implements VerifyHandler.verifyDialogRespone{

	/** TAG */
	private static final String TAG = "CourseSession";
	/** 上下文 */
	private Context mContext;
	/** 图片加载器 */
	private ImageLoader mImageLoader;
	/** 图片显示选项 */
	private DisplayImageOptions mOptions;
	/** 请求数据 */
	RequestData mRequestData;
	/** 加载提示框 */
	CustomProgressDialog mCustomProgressDialog;
	/** 返回数据 */
	private String mResult; 
	/** 交互场景 */
	private String scene;
	String hasSecricode;
	private String mResourceType;
	/**
	 * Response callbacks: the response goes through onProcessResponse first, then success or
	 * failure is reported, and the progress dialog is closed on both paths.
	 */
	public RequestHandler requestHandler = new RequestHandler(){

		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			onProcessResponse(responseData);
			return null;
		}

		@Override
		protected void onSuccess(Object result) {
			closeProgressBar();
			onRequestOk();			
		}

		@Override
		protected void onFailure(MicroCampusException microCampusException) {	
			closeProgressBar();
			microCampusException.handlException();
			CourseDataHandler.sendCancelProgressBarBroadcast(mContext);
		}		
	};
	
	public CourseSession(Activity context,ImageLoader imageLoader, DisplayImageOptions options) {
		mContext = context;
		mImageLoader = imageLoader;
		mOptions = options;
	}
	
	public void setScene(String scene){
		this.scene = scene;		
	}
	
	/**
	 * setScene must be called first, since scene is dereferenced here. mRequestData is assigned
	 * before openProgressBar because getProgressMessage reads its action extra. Only scene "1"
	 * shows a blocking dialog.
	 */
	public void startRequestData(RequestData requestData) {
		mRequestData = requestData;
		requestData.getExtra().put("scene", scene);
		if(scene.equals("1")){
			openProgressBar();
		}
		JSON.toJSONString(requestData);
		request(requestData, requestHandler);
	}	
	/**
	 * 设置资源类型
	 * @param resourceType
	 */
	public void setResourceType(String resourceType){
		this.mResourceType = resourceType;
	}
		
	private String mMessage;
	public String getMessage() {
		return mMessage;
	}
	private String mVerifyResult;
	/**
	 * Broadcasts a progress cancel and shows the stored server message, if there is one.
	 */
	protected void onBackgroundRequestFailed() {
		CourseDataHandler.sendCancelProgressBarBroadcast(mContext);
		if (!TextUtils.isEmpty(mMessage)) {
			ToastManager.getInstance().showToast(mContext, mMessage);
		}
	}

	public void openProgressBar(){
		mCustomProgressDialog = CustomProgressDialog.createDialog(mContext);
		mCustomProgressDialog.setMessage(getProgressMessage());
		mCustomProgressDialog.setCanceledOnTouchOutside(false);

		mCustomProgressDialog.show();
	}

	public void closeProgressBar(){
		// Covers requests whose scene was not "1", where no dialog was created.
		if (mCustomProgressDialog != null){
			mCustomProgressDialog.dismiss();
		}
	}

	protected String getProgressTitle() {
		return mContext.getString(R.string.course_jiaowu_search_title);
	}
	
	protected String getProgressMessage(){
		// Action "1" picks a query message when no login account was given and a submit message
		// otherwise; any other action uses the generic in-progress text.
		if(mRequestData.getExtra().get("action").equals("1")){
			if(TextUtils.isEmpty(mRequestData.getExtra().get("loginAccount"))){
				return mContext.getString(R.string.verify_progress_tip_query);
			}else{
				return mContext.getString(R.string.verify_progress_tip_submit);
			}
		}else{
			return mContext.getString(R.string.query_status_doing);
		}
	}

	/**
	 * 处理返回的信息
	 */
	protected void onRequestOk(){
		//需要对验证结果进行处理
		if(mRequestData.getExtra().get("action").equals("2")){	
			// The action "2" path requires the session to have been built with a
			// CourseListActivity.
			CourseListActivity activity = (CourseListActivity)mContext;
			//处理验证结果
				verfityHandle(activity);
				if(!TextUtils.isEmpty(mMessage)){
					ToastManager.getInstance().showToast(mContext, mMessage);
				}			
		}		
	}

	/**
	 * 处理验证信息
	 * @param activity 当前界面
	 */
	private void verfityHandle(Activity activity){
		//根据VerifyResult做重处理
		if(!TextUtils.isEmpty(mVerifyResult)){
			// verifyResult "1" reopens the verification dialog with the decoded verify data and
			// command 45; this session receives the user's answer through positiveResponse.
			if("1".equals(mVerifyResult)){
				//需要重新验证，弹出对话框
				VerifyHandler verifyHandler = new VerifyHandler(activity,this);
				verifyHandler.showVerifyDialog(mVerifyData, 45, mResourceType, mImageLoader, mOptions,null);
			}else if("0".equals(mVerifyResult)){
				//验证成功，更新Resouce表
				Resource resource = Resource.findByResourceType(mResourceType, "", mContext);
				// Non-empty account and password are stored Base64 encoded; empty or missing ones
				// are stored as empty strings.
				String loginAccount = mRequestData.getExtra().get("loginAccount");
				if(loginAccount != null && !TextUtils.isEmpty(loginAccount)){
					loginAccount = Base64Coder.encodeString(loginAccount);
				}else{
					loginAccount = "";
				}
				String loginPassword = mRequestData.getExtra().get("loginPassword");
				if(loginPassword != null && !TextUtils.isEmpty(loginPassword)){
					loginPassword = Base64Coder.encodeString(loginPassword);
				}else{
					loginPassword = "";
				}
				String securityCode = mRequestData.getExtra().get("securityCode");
				// hasSecurityCode is set to "1" when the request carried no security code and to
				// "0" when it did.
				if(TextUtils.isEmpty(securityCode)){
					resource.setHasSecurityCode("1");
				}else{
					resource.setHasSecurityCode("0");
				}
				// The request command becomes the resource id, so command 45 is stored as "45".
				resource.setResourceId(mRequestData.getCommand()+"");
				resource.setAccount(loginAccount);
				resource.setPassword(loginPassword);
				resource.setType(mResourceType);	
				resource.updateExistingResource(mContext);
			}
		}
	}

	/**
	 * 重新填写验证信息
	 */
	@Override
	public void positiveResponse(Context context, int command, String account,
	        String password, String securityCode, String sessionId, String resourceType,
	        int role) {
		// Resubmits with the original command and action and the newly entered values; any other
		// context ignores the answer.
		if(mContext instanceof CourseListActivity){
			CourseListActivity courseListActivity = (CourseListActivity)mContext;	
			//重新提交
			courseListActivity.submitVerifyInfo(mRequestData.getCommand(),mRequestData.getExtra().get("action"),account,password, securityCode, sessionId, resourceType);
			
		}
	}

	private String mVerifyData;
	protected void onProcessResponse(ResponseData responseData) {
		switch (responseData.getCommand()) {
		// Command 0 carries only a message, kept for getMessage and the toasts.
		case 0:
			mMessage = responseData.getMessage();
			break;
		case 1:
		case 21:
		case 45: {
			// mResult is replaced only when the response carries a non-empty result; the decoded
			// text is what getResult returns.
			if(!TextUtils.isEmpty((String)responseData.getExtra().get("result"))){
				mResult =Base64Coder.decodeString((String)responseData.getExtra().get("result"));
			}
			//标识位
			mVerifyResult = (String)responseData.getExtra().get("verifyResult");
			String verifyData = (String)responseData.getExtra().get("verifyData");
			if(!TextUtils.isEmpty(verifyData)){
				mVerifyData = Base64Coder.decodeString(verifyData);
			}
			mMessage = responseData.getMessage();
			
			// With no result there is nothing to store, so only the progress cancel is broadcast.
			if(TextUtils.isEmpty(mResult)) {
				CourseDataHandler.sendCancelProgressBarBroadcast(mContext);
				
			}else {
				// Only scene 2 responses are parsed and stored; for other scenes the refresh and
				// cancel broadcasts are sent directly.
				if(responseData.getScene() == 2) {
					// A result that does not start with "{" is not parsed as a table: the cancel
					// is broadcast and break leaves the switch, which skips the refresh broadcast.
					if (mResult != null && !mResult.equals("") && mResult.startsWith("{")) {				
						CoursesTable coursesTable = JSON.parseObject(mResult, CoursesTable.class);
						if(mRequestData.getExtra().get("action").equals("3")){
							// Action "3" saves the table and then removes entries through
							// deleteRealyFormSearchServer, in that order.
							CourseDataHandler.save(mContext, coursesTable);
							CourseDataHandler.deleteRealyFormSearchServer(mContext, coursesTable);
						}else if(mRequestData.getExtra().get("action").equals("2")){
							//后台查询到的数据
							if(coursesTable != null){
								// Search results are saved only when parsing produced a table, but
								// the sync flag for the current user id is set to true either way.
								CourseDataHandler.saveForSearchServer(mContext, coursesTable);
							}
							//修改同步状态
							AppPreference.getInstance().setExternalBooleanStatus(
									"course_sync_search_server" + UserPreference.getInstance().getUserId(), true);
						}				
					} else {
						CourseDataHandler.sendCancelProgressBarBroadcast(mContext);
						break;
					}				
				}
				//发送课程表刷新广播
				CourseDataHandler.sendCourseViewRefreshBroadcast(mContext);
				//发送取消进度提示框广播
				CourseDataHandler.sendCancelProgressBarBroadcast(mContext);
			}
		}break;		
		default:
			break;
		}
	}
	public String getResult(){
		return mResult;
	}

}
