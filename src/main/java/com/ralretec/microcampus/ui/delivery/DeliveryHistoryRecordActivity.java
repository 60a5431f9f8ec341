/*
 * Lists the current user's saved tracking numbers, read from the SharedPreferences JSON that
 * DeliveryActivity writes. mDeliveryRecordList holds the parsed records and mNumberData is a
 * parallel list of name, time and num maps backing the adapter, so row positions match record
 * indices. Tapping a row re-runs a KuaidiApiSession query for that record; the context menu
 * deletes one record and the options menu clears all, each rewriting storage and rebuilding the
 * maps through refreshListView. showContent opens the result screen for code 0 and otherwise shows
 * a toast.
 */
package com.ralretec.microcampus.ui.delivery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递查询记录Activity
 */
public class DeliveryHistoryRecordActivity extends HeaderBaseActivity {
	
	private ListView mDeliveryHistoryList;
	/**
	 * 判断是否为空的记录TextView
	 */
	private TextView mNoDataTip;
	/**
	 * 适配器
	 */
	private SimpleAdapter mAdapter;
	/**
	 * 适配器数据
	 */
	private List<Map<String, Object>> mNumberData;
	/**
	 * 标签
	 */
	private final static int DELIVERYHISTORYRECORDACTIVITY = 2;
	
	/**
	 * preferance 常亮值，用于区别不同用户
	 */
	private final static String DELIVERYHISTORYRECORD_PRE = "deliveryhistoryrecord_pre";
	
	
	/**
	 * Records in stored order; a row position is used directly as an index here.
	 */
	private List<DeliveryRecord> mDeliveryRecordList;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		
		mNoDataTip = (TextView) findViewById(R.id.delivery_null_tip);
		mDeliveryHistoryList = (ListView) findViewById(R.id.delivery_history_list);
		
		// 初始化Adapter
		initAdapter();
		// 判断ListView 是否为空
		initNoDataView();
		// 初始化绑定事件
		setListViewEventsBind();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.delivery_history_record;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("单号记录");
	}
	
	
	/**
	 * 判断ListView 是否为空
	 */
	private void initNoDataView() {
		// The tip is only set when the list is empty and is not cleared here afterwards.
		if (mNumberData.size() == 0) {
			mNoDataTip.setText(R.string.delivery_no_data_tip);
		}
	}
	
	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		// setListData must run first; the adapter is created only when at least one record exists,
		// so with none the list gets no adapter.
		setListData();
		if (mNumberData.size() > 0) {
			mAdapter = new SimpleAdapter(this, mNumberData, R.layout.delivery_history_list_item,
					new String[] {"name", "time", "num"},
					new int[] {R.id.delivery_history_name, R.id.delivery_history_time, R.id.delivery_history_num}
			);
			mDeliveryHistoryList.setAdapter(mAdapter);
		}
	}
	
	/**
	 * 绑定事件
	 */
	private void setListViewEventsBind() {
		// 点击事件，查询快递信息
		mDeliveryHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				KuaidiApiSession KSession = new KuaidiApiSession(DeliveryHistoryRecordActivity.this);
				KSession.setWhich(2);
				// arg2 is the tapped row position, used directly as an index into the records.
				KSession.setmCompany(mDeliveryRecordList.get(arg2).getCode());
				KSession.setmNumber(mDeliveryRecordList.get(arg2).getNum());
				KSession.onStart();
				
			}
		});
		
		// 长按选项
		mDeliveryHistoryList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Item id 1 is the one onContextItemSelected matches.
				menu.add(0, 1, 5, "删除这条记录").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			}
		});
		
	}
	
	/**
	 * 删除点击选项
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			
			// info.position is the long-pressed row; removing it and then rebuilding the maps
			// keeps both lists aligned.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			
			mDeliveryRecordList.remove(info.position);
			refreshListView();
			ToastManager.getInstance().showToast(this, "记录已删除");
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is matched by onOptionsItemSelected, separate from the context menu's id 1.
		menu.add(0, 1, 5, "清空全部记录").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			
			// An already empty list is left alone, with no toast.
			if (mDeliveryRecordList.size() != 0) {
				mDeliveryRecordList.clear();
				refreshListView();
				ToastManager.getInstance().showToast(this, "记录已清空");
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 设置数据
	 */
	private void setListData() {
		// Both lists start empty, so with no stored history the screen shows the empty state.
		mDeliveryRecordList = new ArrayList<DeliveryRecord>();
		mNumberData = new ArrayList<Map<String,Object>>();
		
		SharedPreferences mSharedPreferances = getSharedPreferences(
				DELIVERYHISTORYRECORD_PRE + UserPreference.getInstance().getUserPermit(), MODE_PRIVATE);
		String historyData = mSharedPreferances.getString("historyData", null);
		
		if (historyData != null) {
			DeliveryRecordJson dataj = new DeliveryRecordJson();
			dataj = JSON.parseObject(historyData, DeliveryRecordJson.class);
			
			if (mDeliveryRecordList.size() != 0) {
				mDeliveryRecordList.clear();
			}
			
			mDeliveryRecordList = dataj.getData();
			
			setNumberData();
		}
	}
	
	/**
	 * 设置Adapter数据
	 */
	private void setNumberData() {
		// Appends to mNumberData without clearing it; refreshListView clears it first when
		// rebuilding.
		for (int i = 0; i < mDeliveryRecordList.size(); i++) {
			Map<String, Object> Item = new HashMap<String, Object>();
			Item.put("name", mDeliveryRecordList.get(i).getName());
			Item.put("time", mDeliveryRecordList.get(i).getTime());
			Item.put("num", mDeliveryRecordList.get(i).getNum());
			
			mNumberData.add(Item);
		}
	}
	
	/**
	 * 刷新ListView
	 */
	private void refreshListView() {
		// 重新保存
		DeliveryRecordJson recordjson = new DeliveryRecordJson();
		// Storage is rewritten from the edited list first, then the adapter maps are rebuilt to
		// match.
		recordjson.setData(mDeliveryRecordList);
		String saveData = JSON.toJSONString(recordjson);
		
		SharedPreferences.Editor sharedata = getSharedPreferences(
				DELIVERYHISTORYRECORD_PRE + UserPreference.getInstance().getUserPermit(), MODE_PRIVATE).edit();
		sharedata.putString("historyData", saveData);
		sharedata.commit();
		
		if (mNumberData.size() != 0) {
			mNumberData.clear();
		}
		// mNumberData 重新赋值
		setNumberData();
		// 更新Adapter视图
		mAdapter.notifyDataSetChanged();
		// 无数据时显示 listView 空数据内容提示
		initNoDataView();
	}
	
	/**
	 * 显示查询记录
	 * @param content
	 */
	public void showContent(String content) {
		// Unlike the main screen, any non-zero code shows the server message, or a generic failure
		// toast when there is none; empty content does nothing.
		if (!TextUtils.isEmpty(content)) {
			DeliveryJson json = null;
			json = JSON.parseObject(content, DeliveryJson.class);
			if (json != null && json.getErrCode() == 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("DELIVERY_JSON", json);
				Intent intent = new Intent(this, DeliveryResultActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (json != null && !TextUtils.isEmpty(json.getMessage())) {
				ToastManager.getInstance().showToast(this, json.getMessage());
			} else {
				ToastManager.getInstance().showToast(this, "查询失败");	
			}
			
		}
	}
}
