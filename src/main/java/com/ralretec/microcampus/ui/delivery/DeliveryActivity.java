/*
 * Lets the user pick a courier company, type or scan a tracking number, and query it. On create it
 * loads the company list through DeliverySession; the reply's companyList extra is Base64-decoded,
 * parsed into CompanyJson objects and bound to the spinner, whose selection keeps mCompanyCode and
 * mPostion in step. The query button checks the number and starts a KuaidiApiSession, and
 * showContent turns a response's error code into the result screen, a toast, or a save dialog.
 * Saved queries go into a per-user JSON history in SharedPreferences, which
 * DeliveryHistoryRecordActivity reads back under the same file name and key.
 */
package com.ralretec.microcampus.ui.delivery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.ralretec.microcampus.zxing.activity.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 快递查询Activity
 */
public class DeliveryActivity extends HeaderBaseActivity {
	
	private static final String TAG = DeliveryActivity.class.getSimpleName();

	/**
	 *  选择快递公司Spinner
	 */
	private Spinner mCompanySpinner;
	/**
	 * 输入订单号输入框
	 */
	private EditText mOrderInput;
	/**
	 * 查询按钮
	 */
	private Button mQuery;
	/**
	 * 二维码获取按钮
	 */
	private Button mBarCode;
	/**
	 * 快递公司Code
	 */
	private String mCompanyCode = "";
	
	/**
	 * Company list in spinner order, indexed by mPostion when a history record is built, so it
	 * must be loaded before any record is saved.
	 */
	private List<CompanyJson> companys;
	
	/**
	 * 标签，区别是哪个类调用的
	 */
	private final static int DELIVERYACTIVITY = 1;
	
	/**
	 * Private Key
	 */
	private String mPrivateKey = "YOUR_PRIVATE_KEY";
	
	/**
	 * 当前选中Item
	 */
	private int mPostion = 0;
	
	/**
	 * preferance 常亮值，用于区别不同用户
	 */
	private final static String DELIVERYHISTORYRECORD_PRE = "deliveryhistoryrecord_pre";
	
	/**
	 * 存储历史查询记录
	 */
	private List<DeliveryRecord> mDeliveryRecordList = new ArrayList<DeliveryRecord>();
	/**
	 * Set by saveDeliveryHistory: true when the number was already in the history, so the save
	 * dialog can pick its toast.
	 */
	boolean isExit;

	/**
	 * Wires the scan and query buttons, then starts loading companies; until that load succeeds
	 * mCompanyCode stays empty and pressing query only shows a toast.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		
		mCompanySpinner = (Spinner) findViewById(R.id.delivery_spinner);
		mOrderInput = (EditText) findViewById(R.id.delivery_order_id);
		
		mBarCode = (Button) findViewById(R.id.delivery_barcode_btn);
		mBarCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliveryActivity.this, MipcaActivityCapture.class);
				// Request code 0 is the one onActivityResult matches to take the scanned number.
				startActivityForResult(intent, 0);
			}
		});
		mQuery = (Button) findViewById(R.id.delivery_query_btn);
		mQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty code means no company list has been loaded yet.
				if (!mCompanyCode.equals("")) {
					if (checkInput()) {
						
						String number = mOrderInput.getText().toString().trim();

						
						// 实例化一个KSession对象
						KuaidiApiSession KSession = new KuaidiApiSession(DeliveryActivity.this);
						// This screen passes 1 and the history screen passes 2.
						KSession.setWhich(1);
						// 为KSession设置信息
						
						KSession.setmCompany(mCompanyCode);
						KSession.setmNumber(number);
						LogUtil.delivery(TAG, "code-------------" + mCompanyCode);
						LogUtil.delivery(TAG, "number-------------" + number);
						// 启动KSession进行异步POST请求
						KSession.onStart();
					}
				} else {
					ToastManager.getInstance().showToast(DeliveryActivity.this, "您还没选择快递公司");
				}
				
			}
		});
		
		queryCompany();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.delivery_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("快递查询");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addAction(new ActionBar.Action() {
			
			@Override
			public void performAction(View view) {
				Intent intent = new Intent(DeliveryActivity.this, DeliveryHistoryRecordActivity.class);
				startActivity(intent);
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.icon_publish_history_selector;
			}
		});
	}

	/**
	 * Cancelling the progress dialog closes the whole screen instead of leaving it without a
	 * company list.
	 */
	@Override
	protected void progressDialogCancelEvent() {
		finish();
	}
	
	/**
	 * 查询快递公司
	 */
	private void queryCompany() {
		showProgress(getResources().getString(R.string.delivery_progress_msg), false, true);
		DeliverySession deliverySession = new DeliverySession();
		
		deliverySession.delivery(new RequestData(), new RequestHandler() {
			
			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				// The reply also carries a privateKey extra, kept in mPrivateKey.
				mPrivateKey = (String) responseData.getExtra().get("privateKey");
				// companyList is Base64 text; an empty or missing value yields null, which
				// onSuccess reports as a failed query.
				return (!TextUtils.isEmpty((CharSequence) responseData.getExtra().get("companyList")) 
						? Base64Coder.decodeString((String) responseData.getExtra().get("companyList")) : null);
			}
			
			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				dismissProgressDialog();
				// Results are applied only while the activity's isHandlerResult flag is set.
				if (DeliveryActivity.this.isHandlerResult) {
					String jsonStr = (String) result;
					if (TextUtils.isEmpty(jsonStr)) {
						ToastManager.getInstance().showToast(DeliveryActivity.this, R.string.delivery_query_failed);
					} else {
						companys = JSON.parseArray(jsonStr, CompanyJson.class);
						
						if (companys != null && companys.size() != 0) {
							// 为Spinner设置Adapter
							setCompanySpinner(companys);
							// Preselects the first company to match the spinner's starting
							// position 0, so a query works without touching the spinner.
							mCompanyCode = companys.get(0).getCode();
						}
					}
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				exception.handlException();
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 设置Spinner
	 * @param companys
	 */
	private void setCompanySpinner(final List<CompanyJson> companys) {
		// Replaces the spinner's adapter with one row per company, each showing the name key.
		mCompanySpinner = (Spinner) findViewById(R.id.delivery_spinner);
		
		SimpleAdapter companyAdapter = new SimpleAdapter(this, getCompanyData(companys), R.layout.delivery_spinner_item, 
				new String[] {"name"}, new int[] { R.id.delivery_spinner_item_text});
		companyAdapter.setDropDownViewResource(R.layout.delivery_spinner_item_drop);
		mCompanySpinner.setAdapter(companyAdapter);
		
		mCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position and code change together: mPostion indexes companys when a record is
				// saved, and mCompanyCode goes into the query.
				mPostion = position;
				mCompanyCode = companys.get(position).getCode(); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 获取公司名称
	 * @param companys
	 * @return
	 */
	private List<HashMap<String, Object>> getCompanyData(List<CompanyJson> companys) {
		
		// One map per company holding only the name, in list order, so spinner positions equal
		// indices into companys.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (CompanyJson company : companys) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", company.getName());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 验证用户输入快递单号是否为空或少于5位
	 * @return
	 */
	private boolean checkInput() {
		// The trimmed number must be non-empty and at least 5 characters; for example "  1234 "
		// trims to 4 characters and is rejected with a toast.
		if (mOrderInput.getText().toString().trim().equals("")) {
			ToastManager.getInstance().showToast(this, R.string.delivery_please_input);
			return false;
		} else if (mOrderInput.getText().toString().trim().length() < 5) {
			ToastManager.getInstance().showToast(this, "快递单号不能小于5位");
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * Parses a query response body as DeliveryJson and branches on its error code. Empty content
	 * does nothing, not even a toast; any exception while parsing or handling ends in a generic
	 * failure toast.
	 */
	public void showContent(String content) {
		// Dismissed before any branch, so the dialog closes even for empty content.
		dismissProgressDialog();
		if (!TextUtils.isEmpty(content)) {
			DeliveryJson json = null;
			try {
				json = JSON.parseObject(content, DeliveryJson.class);
				LogUtil.delivery(TAG, "json" + json);
				String msg = null;
				// If parsing yields null, this call throws and the catch shows the failure toast.
				switch (json.getErrCode()) {
				case 0:
					// 快递查询成功，保存成功记录
					saveDeliveryHistory();
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("DELIVERY_JSON", json);
					Intent intent = new Intent(this, DeliveryResultActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1:
				case 6:
				case 7:
				
					// A server message is used unless it is empty or reads NULL in any letter
					// case; otherwise a fixed text per code is shown.
					if (!TextUtils.isEmpty(json.getMessage()) 
							&& !"NULL".equals(json.getMessage().toUpperCase())) {
						ToastManager.getInstance().showToast(this, json.getMessage());
					} else {
						switch (json.getErrCode()) {
						case 1:
							ToastManager.getInstance().showToast(this, "你所查询的订单号不存在");
							break;
						case 6:
							ToastManager.getInstance().showToast(this, "快递单号格式错误，请重新输入");
							break;
						case 7:
							ToastManager.getInstance().showToast(this, "不支持的快递公司，请重新选择");
							break;
						}
					}
					
					break;
				// 错误时弹出确认是否确认弹出成功时保存列表
				case 2:
					msg = "验证码错误";
					showDialog(json, msg);
					break;
				case 3:
					msg = "链接查询服务器失败";
					showDialog(json, msg);
					break;
				case 4:
					msg = "查询失败";
					showDialog(json, msg);
					break;
				// Codes 4 and 5 share the same fallback text; showDialog replaces it with the
				// server message when there is one.
				case 5:
					msg = "查询失败";
					showDialog(json, msg);
					break;
				// Codes 20 to 22 and 10 only toast; a code not listed here shows nothing.
				case 20:
				case 21:
				case 22:
					ToastManager.getInstance().showToast(this, "查询失败");
					break;
				case 10:
					ToastManager.getInstance().showToast(this, "查询失败");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.getInstance().showToast(this, "查询失败");
			}
			
		}
	}
	
	/**
	 * The dialog shows the server message, or msg when that message is empty or NULL, followed by
	 * a prompt to save the number; only the save button does anything.
	 */
	public void showDialog(final DeliveryJson json ,String msg) {
		if (!TextUtils.isEmpty(json.getMessage()) 
				&& !"NULL".equals(json.getMessage().toUpperCase())) {
			msg = json.getMessage();
		}
		
		final MyPromptDialog dialog = new MyPromptDialog(this, getResources().getString(R.string.title_tip), 
				msg + " 是否保存单号？", "取消", "保存");
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			
			@Override
			public void sureBtnOnClick() {
				// saveDeliveryHistory sets isExit, so it must run before the check below chooses
				// the toast.
				saveDeliveryHistory();
				if (isExit) {
					ToastManager.getInstance().showToast(DeliveryActivity.this, "单号已存在");
				} else {
					ToastManager.getInstance().showToast(DeliveryActivity.this, "保存成功");
				}
			}
			
			@Override
			public void cancelBtnOnClick() {
				
			}
		});
		dialog.show();
	}
	
	
	/**
	 * 保存查询历史记录
	 */
	private void saveDeliveryHistory() {
		
		// 获得存储的历史记录
		SharedPreferences mSharedPreferances = getSharedPreferences(
				DELIVERYHISTORYRECORD_PRE + UserPreference.getInstance().getUserPermit(), MODE_PRIVATE);
		// The file name is the prefix plus the current user's permit, giving each user a separate
		// history under the historyData key.
		String historyData = mSharedPreferances.getString("historyData", null);
		
		if (historyData != null) {
			DeliveryRecordJson dataj = new DeliveryRecordJson();
			dataj = JSON.parseObject(historyData, DeliveryRecordJson.class);
			if (mDeliveryRecordList.size() != 0) {
				mDeliveryRecordList.clear();
			}
			// The stored list replaces the in-memory one, so deletions made in the history screen
			// are seen here.
			mDeliveryRecordList = dataj.getData();
		}
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		// Minute precision in yyyy-MM-dd HH:mm form.
		String date = sDateFormat.format(new Date());
		DeliveryRecord deliveryData = new DeliveryRecord();
		// Company fields come from the spinner position, while the number is read from the input
		// box as it is now.
		deliveryData.setName(companys.get(mPostion).getName());
		deliveryData.setCode(companys.get(mPostion).getCode());
		deliveryData.setVerify(companys.get(mPostion).getVerify());
		deliveryData.setTime(date);
		deliveryData.setNum(mOrderInput.getText().toString().trim());
		isExit = false;
		// 遍历防止重复保存
		for (int i = 0; i < mDeliveryRecordList.size(); i++) {
			// Duplicates are matched by number only, so the same number under another company
			// counts as existing.
			if (deliveryData.getNum().toString().equals(mDeliveryRecordList.get(i).getNum().toString())) {
				isExit = true;
			} else {
				continue;
			}
			break;
		}

		// Only a new number is appended, and the whole list is rewritten as one JSON document; a
		// duplicate leaves storage untouched.
		if (!isExit) {
			mDeliveryRecordList.add(deliveryData);
			DeliveryRecordJson recordjson = new DeliveryRecordJson();
			recordjson.setData(mDeliveryRecordList);
			String saveData = JSON.toJSONString(recordjson);
			SharedPreferences.Editor saveFile = getSharedPreferences(
					DELIVERYHISTORYRECORD_PRE + UserPreference.getInstance().getUserPermit(), MODE_PRIVATE).edit();
			saveFile.putString("historyData", saveData);
			saveFile.commit();
		}
	}
	
	/**
	 * 处理二维码扫描结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				
				// The scanned text fills the number box; the user still has to press query.
				String contents = intent.getStringExtra("SCAN_RESULT");  
				mOrderInput.setText(contents);
			}
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
