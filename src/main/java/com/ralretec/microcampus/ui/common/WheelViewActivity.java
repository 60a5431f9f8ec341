/*
 * Shows a wheel picker filled with one of several fixed or intent-supplied lists, chosen by the
 * "type" extra, and returns the choice to the caller. getIntents builds source for that type and
 * calls setWheelView, which opens the wheel on the "valua" entry or in the middle of the list. The
 * wheel's change listener keeps mCurIndex current. The confirm button puts an index into the
 * result for types 5 and 6 and the selected text for all other types. Cancel or a touch on the
 * outer layout closes the screen without setting a result.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.yixuncard.CardItem;
import com.ralretec.microcampus.ui.yixunvoucher.IntegralValue;
import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;
import com.ralretec.microcampus.view.WheelViewNewData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelViewActivity extends Activity{
	WheelView mDateWheel=null;
	/**
	 * Index of the selected entry in source. It follows the wheel and is what the confirm button
	 * reports.
	 */
	int  mCurIndex=0;
	List<String> source=new ArrayList<String>();
	private List<SpannableString> sourceSpannableString=new ArrayList<SpannableString>();
	private Button mBtnSure;
	/**
	 * List kind from the "type" extra; when the extra is absent it defaults to 3, the education
	 * levels.
	 */
	int type;
	/**
	 * Parsed JSON lists for types 5 and 6, whose entries line up by index with source.
	 */
	List<CardItem> card;
	List<IntegralValue> integra;
	TextView mTvRemind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date);		
		// Stretches the window to full width while its height wraps the content.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		mDateWheel=(WheelView)findViewById(R.id.wheel_date);
		mBtnSure=(Button)findViewById(R.id.button_sure);
		mTvRemind=(TextView) findViewById(R.id.remind_num);
		
		findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch reaching the outer layout closes the screen, and returning true
				// consumes it.
				finish();
				
				return true;
			}
		});
		getIntents();
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Type 6 returns "no" for the "不抵扣" entry. If the chosen option's integral exceeds
				// "totalpoint" it shows a toast and closes without a result; both values are
				// parsed as integers, e.g. 500 against 300 refuses.
				if(type==5)
				{
					intent.putExtra("key", mCurIndex);
				}else if(type==6){
					if(source.get(mCurIndex).equals("不抵扣"))
					{
						intent.putExtra("no", "no");
						setResult(RESULT_OK, intent);
						finish();
						// Returns early so no index is put into this result.
						return;
					}else if(Integer.parseInt(integra.get(mCurIndex).getIntegral())>Integer.parseInt(getIntent().getStringExtra("totalpoint")))
					{
						ToastManager.getInstance().showToast(WheelViewActivity.this, "您的积分不够，请多多使用校园云积累积分吧！");
						finish();
						return;
					}
						intent.putExtra("key", mCurIndex);
				}else 
				{	
					intent.putExtra("key", source.get(mCurIndex));
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		
		
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		
		mDateWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurIndex=newValue;
				if(type==5)
				{
					// Updates the remaining-count line for the newly selected card.
					mTvRemind.setText("剩余"+card.get(mCurIndex).getRemaiNum()+"张");
				}
			}
		});
	}
	
	public void getIntents() {
		Intent intent = this.getIntent();
		type = intent.getIntExtra("type", 3);
		if(intent!=null)
		{
			switch (type) {
			case 0:
				this.source.clear();
				// Lists eleven years, from ten years ago through the current year, oldest first.
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int startYear = year - 10;
				int endYear = year;
				for (int i = startYear; i <= endYear; i++) {
					source.add(String.valueOf(i));
				}
				setWheelView();
				break;
			case 1:
				source.clear();
				source.add("单身");
				source.add("分手");
				source.add("暗恋");
				source.add("恋爱");
				source.add("已婚");
				source.add("离异");
				source.add("保密");
				source.add("校友");
				setWheelView();
				break;
			case 2:
				source.clear();
				source.add("处女");
				source.add("摩羯");
				source.add("天秤");
				source.add("天蝎");
				source.add("射手");
				source.add("水瓶");
				source.add("双子");
				source.add("双鱼");
				source.add("白羊");
				source.add("金牛");
				source.add("巨蟹");
				source.add("狮子");
				setWheelView();
				break;
			case 3:
				source.clear();
				source.add("专科");
				source.add("本科");
				source.add("研究生");
				setWheelView();
				break;
			case 4:
				source.clear();
				source.add("3天");
				source.add("7天");
				source.add("15天");
				source.add("30天");
				setWheelView();
				break;
			case 5:
				source.clear();
				// Each card is shown by its face value plus "元", so index i in source is card i.
				card=JSON.parseArray(getIntent().getStringExtra("card"), CardItem.class);
				for(CardItem item:card)
				{
					source.add(item.getParValue()+"元");
				}
				setWheelView();
				break;
			case 6:
				source.clear();
				integra=JSON.parseArray(getIntent().getStringExtra("integra"), IntegralValue.class);
				for(IntegralValue item:integra)
				{
					source.add(item.getDetail());
				}
				// The opt-out entry is appended after every option, so indices below
				// integra.size() map straight to integra.
				source.add("不抵扣");
				setWheelView();
			default:
				break;
			}
		}
	}
	public void setWheelView()
	{
		//滚动时是否显示当前的背景
		mDateWheel.setIsShowCenterRect(false);
		// When "valua" matches an entry the wheel opens on it, and the last match wins if it
		// appears twice. Otherwise the wheel opens on index size/2, e.g. 4 entries give index 2.
		String valua=getIntent().getStringExtra("valua");
		if(!TextUtils.isEmpty(valua))
		{
			for(int i=0;i<source.size();i++)
			{
				if(valua.equals(source.get(i)))
				{
					mCurIndex=i;
				}
			}
			WheelViewNewData  mDateWheelData = new WheelViewNewData(WheelViewActivity.this, mDateWheel,source,mCurIndex);
		
		}else{
			WheelViewNewData  mDateWheelData = new WheelViewNewData(WheelViewActivity.this, mDateWheel,source,source.size()/2);
			mCurIndex=source.size()/2;
			// The card count is filled in and shown here only when no "valua" was passed.
			if(type==5)
			{
				mTvRemind.setText("剩余"+card.get(mCurIndex).getRemaiNum()+"张");
				mTvRemind.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
