/*
 * Shows a wheel picker filled with one option list, chosen by the launching Intent's "type" extra,
 * and returns the choice as an activity result. onCreate wires the views and calls getIntents,
 * which builds the list in source and passes it to setWheelView with a starting index. The wheel's
 * change listener keeps mCurIndex in step with the selection. On confirm, types 5 and 6 return the
 * index and every other type returns the selected label, both under "key".
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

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
	WheelView mDateWheel = null;
	private Button mBtnSure;
	int mCurIndex = 0;
	List<IntegralValue> integra;
	/**
	 * Labels shown on the wheel; for types 5 and 6 its indices line up with the parsed JSON lists,
	 * so a returned index maps back to the same item.
	 */
	List<String> source = new ArrayList<String>();
	int totalPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wheel_date);
		// The window spans the screen width and its height wraps the wheel.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mDateWheel = (WheelView)findViewById(R.id.wheel_date);
		mBtnSure = (Button)findViewById(R.id.button_sure);
		
		// Any touch that reaches the outer layout finishes without setResult, so the caller
		// receives RESULT_CANCELED.
		findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return true;
			}
		});

		getIntents();
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// This default of 0 differs from the default 3 in getIntents, so with no "type"
				// extra the picker shows the case 3 list and returns the label from the else
				// branch.
				if(getIntent().getIntExtra("type", 0)==5)
				{
					intent.putExtra("key", mCurIndex);
				}else if(getIntent().getIntExtra("type", 0)==6){
					intent.putExtra("key", mCurIndex);
					// If the chosen entry's parsed integral exceeds the balance read in
					// getIntents, a toast appears and the picker stays open with no result set.
					if(Integer.parseInt(integra.get(mCurIndex).getIntegral())>totalPoint){
						ToastManager.getInstance().showToast(WheelViewActivity.this, "当前积分不足支付，请重新选择");
						return;
					}
				}else{
					intent.putExtra("key", source.get(mCurIndex));
				}
				WheelViewActivity.this.setResult(RESULT_OK, intent);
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
				mCurIndex = newValue;
			}
		});
	}
	
	public void getIntents(){
		 Intent i = getIntent();
        if (i != null) {
			// An unrecognised type leaves source empty and never calls setWheelView.
			int type = i.getIntExtra("type", 3);
			switch (type) {
			case 0:
				source.clear();
				// Years from ten before the current one up to it, inclusive, give 11 entries; with
				// no preset, setWheelView starts at index 11/2 = 5, the year five back.
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int begin = year - 10;
				int end = year;
				for (int t = begin; t <= end; t++) {
					source.add(String.valueOf(t));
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
				List<CardItem> card=JSON.parseArray(getIntent().getStringExtra("card"), CardItem.class);
				for(CardItem item:card){source.add(item.getParValue()+"元");}
				setWheelView();
				break;
			case 6:
				source.clear();
				totalPoint=Integer.parseInt(getIntent().getStringExtra("totalpoint"));
				integra=JSON.parseArray(getIntent().getStringExtra("integra"), IntegralValue.class);
				for(IntegralValue item:integra){source.add(item.getDetail());}
				setWheelView();
				break;
			default:
				break;
			}
        }
	}

	public void setWheelView(){

		mDateWheel.setIsShowCenterRect(false);
		// A non-empty "valua" preselects the matching entry; with several matches the last one
		// wins, and with none mCurIndex keeps its value.
		String valua=getIntent().getStringExtra("valua");
		if(!TextUtils.isEmpty(valua)){
			for(int i=0;i<source.size();i++){
				if(valua.equals(source.get(i))){
					mCurIndex=i;
				}
				}
			new WheelViewNewData(this, mDateWheel, source,mCurIndex);
		}else{
			// With 4 entries the wheel opens at index 2, and mCurIndex matches it so an immediate
			// confirm returns that entry.
			new WheelViewNewData(this, mDateWheel, source,source.size()/2);
			mCurIndex=source.size()/2;	
		}

	}
}
