/*
 * Opens FleaMarketDetailActivity for a tapped search result. It takes the FleaMarketItem at the
 * clicked adapter position and passes it as a fastjson string under the GOODS extra, the same
 * hand-off the flea-market list uses.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final FleaMarketSearchActivity activity;
	SearchItemClickListener(FleaMarketSearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FleaMarketItem goods = activity.mAdapter.getItem(position);
		Intent intent = new Intent(activity, FleaMarketDetailActivity.class);
		String item = JSON.toJSONString(goods);
		intent.putExtra(FleaMarketDetailActivity.GOODS, item);
		activity.startActivity(intent);
	}
}
