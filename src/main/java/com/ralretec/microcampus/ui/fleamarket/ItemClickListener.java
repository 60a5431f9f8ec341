/*
 * Opens FleaMarketDetailActivity for a tapped grid item. It takes the FleaMarketItem at the
 * clicked adapter position and passes it as a fastjson string under the GOODS extra, starting the
 * activity through the fragment.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.fleamarket.model.FleaMarketItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final FleaMarketFragment fragment;

	ItemClickListener(FleaMarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FleaMarketItem goods = fragment.mAdapter.getItem(position);
		Intent intent = new Intent(fragment.getActivity(),
				FleaMarketDetailActivity.class);
		String item = JSON.toJSONString(goods);
		intent.putExtra(FleaMarketDetailActivity.GOODS, item);
		fragment.startActivity(intent);
	}
}
