/*
 * Shows the tracking steps of a successful query, taken from the DELIVERY_JSON extra that both
 * delivery screens set. setListData turns each DeliveryDataJson entry into a map of time and
 * context, and showData binds those maps to a two-field list row.
 */
package com.ralretec.microcampus.ui.delivery;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递查询结果Activity
 */
public class DeliveryResultActivity extends HeaderBaseActivity {

	/**
	 * 显示列表数据
	 */
	private ListView mResultList;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mResultList = (ListView) findViewById(R.id.delivery_result_list);

		// 显示查询记录
		showData();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.delivery_result;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("快递查询");
	}
	
	
	private void showData() {
		mResultList.setAdapter(new SimpleAdapter(this, setListData(),
				R.layout.delivery_result_item, new String[] { "time",
						"context" }, new int[] { R.id.delivery_result_time,
						R.id.delivery_result_context }));
	}

	private List<Map<String, Object>> setListData() {
		// The extra must be present and hold a data list; neither is checked for null here.
		DeliveryJson data = (DeliveryJson) getIntent().getSerializableExtra("DELIVERY_JSON");
		List<DeliveryDataJson> dataList = data.getData();
		List<Map<String, Object>> mNumberData = new ArrayList<Map<String, Object>>();
		// Steps appear in the order the response lists them.
		for (int i = 0; i < dataList.size(); i++) {
			Map<String, Object> Item = new HashMap<String, Object>();
			Item.put("time", dataList.get(i).getTime());
			Item.put("context", dataList.get(i).getContext());
			mNumberData.add(Item);
		}
		return mNumberData;
	}

}
