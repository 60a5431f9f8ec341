/*
 * Lists the consumption records of a card that arrives as a JSON string, ten at a time. The RESULT
 * extra is parsed into a Card, and the header shows the record count and the total of all record
 * sums. The adapter starts with the first ten records, and the scroll listener appends the next
 * batch whenever the last visible row is the adapter's last row.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.os.Bundle;
import android.text.Html;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CampusCardRecordNewActivity extends HeaderBaseActivity {

	private ListView mCampusCardDetailList;
	private TextView mRecordCount;
	private TextView mMoneyCount;
	/**
	 * Index one past the last visible row, updated on every scroll callback.
	 */
	private int visibleLastIndex = 0;
	private Card card;
	private CampusCardDetailAdapter adapter;
	private String result;
	List<CardRecord> mCardRecordItems;
	CardRecord mCardRecord;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mCardRecordItems = new ArrayList<CardRecord>();
		init();
		bindListviewListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.campus_card_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(getString(R.string.campus_card_detail));
	}

	private void init() {
		result = getIntent().getStringExtra("RESULT");
		// Parsed once here; the header, moneyCount, initAdapter and loadData all read this same
		// Card, and a null record list counts as zero records.
		card = JSON.parseObject(result, Card.class);
		mCampusCardDetailList = (ListView) findViewById(R.id.campus_card_detail_list);
		mMoneyCount = (TextView) findViewById(R.id.campus_card_detail_count2);
		mRecordCount = (TextView) findViewById(R.id.campus_card_detail_count);
		mRecordCount.setText(Html.fromHtml("<font color=#97d053>"
						 + (card.getCardRecord() == null ? 0 : card.getCardRecord().size())
						 + "</font><font color=#717171>条记录</font>"));
		mMoneyCount.setText(moneyCount() + "");
		// 给listview延时加载条目，解决滑动阻塞问题
		initAdapter();
		mCampusCardDetailList.setAdapter(adapter);
	}

	/**
	 * 对ListView滑动状态进行监听
	 */
	private void bindListviewListener() {
		mCampusCardDetailList
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// 滚动事件
						visibleLastIndex = firstVisibleItem + visibleItemCount;

						// 滚动到已加载条目的末尾时继续加载
						int itemsLastIndex = adapter.getCount();
						// Scrolling to the last loaded row appends the next batch; with 23 records
						// the adapter grows to 10, 20, then 23, and then stays at 23.
						if (visibleLastIndex == itemsLastIndex) {

							loadData();
							adapter.notifyDataSetChanged();
						}

					}
				});

	}

	// 统计
	private String moneyCount() {
		// Sums every record, not only the loaded ones, as a float and formats with at most two
		// decimals, so 12.5 and 3.25 give 15.75 and a total of 15.0 shows as 15.
		float sum = 0;
		if (card != null && card.getCardRecord() != null) {
			for (int i = 0; i < card.getCardRecord().size(); i++) {
				sum = sum + (card.getCardRecord().get(i).getSum());// 进行累加
			}
		}
		DecimalFormat df = new DecimalFormat("#.##");// 设置显示格式
		return df.format(sum);

	}

	private void initAdapter() {// 初始化数据
		List<CardRecord> list = card.getCardRecord();
		List<CardRecord> items = new ArrayList<CardRecord>();
		if (list != null) {
			// Seeds the adapter with at most the first ten records; a null list gives an empty
			// adapter.
			if (list.size() >= 10) {
				for (int i = 0; i < 10; i++) {
					items.add(list.get(i));
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					items.add(list.get(i));
				}
			}
		}

		adapter = new CampusCardDetailAdapter(this, items);

	}

	private void loadData() {

		if (card.getCardRecord() == null) {
			return;
		}
		int count = adapter.getCount();
		// Appends ten more when at least ten remain past the adapter's count, otherwise the
		// remainder; nothing is added once the count equals the list size.
		if (card.getCardRecord().size() > count
				&& card.getCardRecord().size() - count >= 10) {
			for (int i = count; i < count + 10; i++) {
				adapter.addItem(card.getCardRecord().get(i));
			}
		} else if (card.getCardRecord().size() > count) {
			for (int i = count; i < card.getCardRecord().size(); i++) {
				adapter.addItem(card.getCardRecord().get(i));
			}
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
