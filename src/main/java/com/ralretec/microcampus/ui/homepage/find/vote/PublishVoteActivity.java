/*
 * Collects a vote's title, end time, single-choice flag and option texts, then uploads them as one
 * multipart request. Each option row comes from getView, whose text watcher copies non-blank text
 * into map under the row's position, so map.size() equal to the row count means no row is blank.
 * The end time comes back from VoteEndTimeSelectorActivity through onActivityResult, and the
 * publish button runs doPublishVote only after the title, deadline and option checks pass.
 * Deleting a row first shifts map's keys and then lets delete() rebuild every row from map.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.EmojiUtil;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class PublishVoteActivity extends HeaderBaseActivity implements View.OnClickListener,DeleteVoteItem {
	CatchPasteEditText mEditContent;
	private TextView mVoteEndTime;
	CheckBox mIsSingleSelection;
	LinearLayout ll;
	private int index;
	/**
	 * Option text keyed by row position; only rows whose trimmed text is non-blank have an entry,
	 * and the untrimmed text is what gets stored.
	 */
	HashMap<Integer, String> map=new HashMap<Integer, String>();
	private List<String> mlist = new ArrayList<String>();
	private int count = 0;
	Handler handler=new Handler();
	/**
	 * Set only in onActivityResult, so it stays null until an end time has been picked; the
	 * publish check relies on that.
	 */
	Date deadline=null;
	/**
	 * Request code for the time picker; onActivityResult does not check it.
	 */
	private int Result_OK=1;
	/**
	 * Last picked end time with a 1-based month; month stays 0 until a time has been picked, which
	 * onClick uses to decide whether to send them back.
	 */
	private int month=0;
	private int day=0;
	private int hour=0;
	private int minute=0;
	private int year=0;
	private Button mAddVote;
	ScrollView scrollview;
	HashMap<Integer, String> tmpmap = new HashMap<Integer, String>();
	HashMap<Integer, String> tmpMap = new HashMap<Integer, String>();
	/**
	 * Cleared when an upload starts and set again in both upload callbacks, so repeated taps on
	 * the publish button don't start a second upload meanwhile.
	 */
	boolean isCanSend = true;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		InitView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.publish_vote_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发投票");
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "发布",new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and the first failing one shows its toast; the last compares
				// map.size() with the row count, so any blank row blocks publishing.
				if (isCanSend) {
					if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
						ToastManager.getInstance().showToast(PublishVoteActivity.this,"投票活动标题不能为空");
					}else if(deadline==null){
						ToastManager.getInstance().showToast(PublishVoteActivity.this, "投票活动截止时间不能为空");
					}else if(map.size()<2){
						ToastManager.getInstance().showToast(PublishVoteActivity.this, "投票选项不能少于两项");
					}else if(map.size()!=ll.getChildCount()){
						ToastManager.getInstance().showToast(PublishVoteActivity.this, "投票选项内容不能为空");
					}else {
						isCanSend = false;
						doPublishVote();
					}
				}
			}
		});
	}
	
	public void InitView(){
		mEditContent=(CatchPasteEditText) findViewById(R.id.edit);
		EmojiUtil.init(PublishVoteActivity.this, mEditContent, new ViewPager(PublishVoteActivity.this));
		mVoteEndTime=(TextView) findViewById(R.id.textview_vote_end_time);
		mAddVote=(Button) findViewById(R.id.btn_add_vote_item);
		mIsSingleSelection=(CheckBox) findViewById(R.id.iv_icon_single_on);
		ll = (LinearLayout) findViewById(R.id.linerlayout_add_vote_item);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		mAddVote.setOnClickListener(this);
		mVoteEndTime.setOnClickListener(this);
		mIsSingleSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					mIsSingleSelection.setButtonDrawable(R.drawable.icon_single_on);
				}else{
					mIsSingleSelection.setButtonDrawable(R.drawable.icon_single_off);  
				}
			}});
		
		index = 0;
		// The form starts with two rows at positions 0 and 1, the minimum the publish check
		// accepts.
		for (int i = 0; i < 2; i++) {
			ll.addView(getView(i));
		}
		// Taps on the option list area hide the soft keyboard.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtil.hideInputMethodManager(PublishVoteActivity.this);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_vote_item:
				UiUtil.hideInputMethodManager(this);
				// A row count above map's size means at least one row is blank, so no new row is
				// added.
				if (ll.getChildCount()!=map.size()) {
					ToastManager.getInstance().showToast(PublishVoteActivity.this, "亲，投票选项不能为空哦!");
					break;
				}
				
				Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, String> entry = iter.next();
					 String val = entry.getValue();
					 if (TextUtils.isEmpty(val)) {
						 ToastManager.getInstance().showToast(PublishVoteActivity.this,"亲，投票选项不能为空哦!"); 
						 return;
					}
				 }
				
				
				// Ten rows is the limit; every row is filled at this point, so map.size() equals
				// the row count.
				if (map.size()==10) {
					ToastManager.getInstance().showToast(PublishVoteActivity.this,"亲，最多添加10条选项哦!");
					return;
				}
				// The new row's position is the current row count, which is the next unused key in
				// map.
				ll.addView(getView(ll.getChildCount()));
				// Posted so the scroll runs after this click has been handled and the new row is
				// part of the layout, letting the scroll reach the bottom.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			break;
		case R.id.textview_vote_end_time:
			Intent intent=new Intent(this, VoteEndTimeSelectorActivity.class);
			// After a first pick the previous values are sent so the wheels reopen at them; month
			// goes out 0-based because the picker adds 1 on reading it.
			if (month>0) {
				intent.putExtra("month", month-1);
				intent.putExtra("year", year);
				intent.putExtra("day", day);
				intent.putExtra("hour", hour);
				intent.putExtra("minute", minute);
			}
			startActivityForResult(intent, Result_OK);
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the result code is checked, so a cancelled picker leaves the earlier deadline and
		// its text unchanged.
		if (resultCode == RESULT_OK) {
			 month=intent.getIntExtra("month", 0);
			 day=intent.getIntExtra("day", 0);
			 hour=intent.getIntExtra("hour", 0);
			 minute=intent.getIntExtra("minute", 0);
			 year=intent.getIntExtra("year", 0);
			String date=year+"年"+month+"月"+day+"日"+" "+hour+":"+minute+" "+pad3(hour);
			mVoteEndTime.setText(date);
			Calendar calendar = Calendar.getInstance();  
	         // Calendar months are 0-based, so month-1 converts the picker's 1-based month;
	         // seconds and milliseconds keep the current time's values, since this set() only
	         // covers year through minute.
	         calendar.set(year ,month-1, day, hour, minute);  
	         deadline = calendar.getTime(); 
		}
	}
	/**
	 * Picks an AM/PM suffix for a 24-hour value: 0 to 11 give " AM" and 12 to 23 give " PM"; for
	 * example 0 gives AM, while 12 and 14 give PM.
	 */
	private String pad3(int hourOfDay) {
		return hourOfDay == 12 ? " PM" : hourOfDay == 0 ? " AM" : hourOfDay > 12 ? " PM" : " AM";
	}
	@Override
	public void delete() {
		int rows = ll.getChildCount() - 1;
		ll.removeAllViews();
		for (int i = 0; i < rows; i++) {
			ll.addView(getView(i));
		}
	}
	
	public void doPublishVote(){
		showProgress("正在上传...", true, true);
		Map<Integer,String> map=this.map;
		 Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
		 List<String> voteItems=new ArrayList<String>();
		 // Option texts are added in map's iteration order; nothing here sorts them by key.
		 while(iter.hasNext()){
			 Map.Entry<Integer, String> entry = iter.next(); 
			 String val = entry.getValue();
			 voteItems.add(val);
		 }
		SendMessageSession session=new SendMessageSession();
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			mpEntity.addPart("mobileNo", new StringBody(UserPreference.getInstance().getUserId(), Charset.forName("UTF-8")));
			// deadline is non-null here because the publish check required it, and it is sent as
			// epoch milliseconds.
			mpEntity.addPart("voteDeadline", new StringBody(String.valueOf(deadline.getTime()), Charset.forName("UTF-8")));
			mpEntity.addPart("content", new StringBody(String.valueOf(mEditContent.getText().toString().trim()), Charset.forName("UTF-8")));
			// Sent as the string true or false.
			mpEntity.addPart("isVoteOptionSingle", new StringBody(String.valueOf(mIsSingleSelection.isChecked()), Charset.forName("UTF-8")));
			mpEntity.addPart("messageType", new StringBody("vote", Charset.forName("UTF-8")));
			// All options are sent as one JSON array string.
			mpEntity.addPart("voteOptions", new StringBody(JSON.toJSONString(voteItems), Charset.forName("UTF-8")));
			mpEntity.addPart("currentUserId", new StringBody(String.valueOf(UserPreference.getInstance().getCurrentUserId()), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		session.setMultipartEntity(mpEntity);
		session.start(new SendMessageSession.UploadListener() {
			// On success the activity returns result code 1 with messageType set to emotion and
			// closes itself.
			public void onUploadSuccess(String result) {
				isCanSend = true;
				PublishVoteActivity.this.dismissProgressDialog();
				Intent  intent = new Intent();
				intent.putExtra("messageType", "emotion");
				PublishVoteActivity.this.setResult(1, intent);
				PublishVoteActivity.this.finish();
			}
			@Override
			public void onUploadFailed(String result) {
				isCanSend = true;
				PublishVoteActivity.this.dismissProgressDialog();
				// A non-empty failure body is parsed as BaseResult to show its message; an empty
				// one gets a generic server-error toast.
				if (!TextUtils.isEmpty(result)) {
					BaseResult re = JSON.parseObject(result, BaseResult.class);
					ToastManager.getInstance().showToast(PublishVoteActivity.this, re.getMessage());
				}else{
					ToastManager.getInstance().showToast(PublishVoteActivity.this, "服务器异常，请稍后重试");
				}
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Back asks for confirmation only when the title or any option has text; returning true
		// consumes the key so the activity stays open until a dialog button is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK&& (!TextUtils.isEmpty(mEditContent.getText().toString().trim())||map.size()>0)) {
					final MyPromptDialog dialog = new MyPromptDialog(this,
							"提示", "确认取消编辑", "重新编辑", "放弃");
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
						@Override
						public void sureBtnOnClick() {
								finish();
								dialog.dismiss();
						}
						@Override
						public void cancelBtnOnClick() {
								dialog.dismiss();
						}
					});
					dialog.show();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Inflates one option row and fills it from map. It also wires the row's text watcher and
	 * delete icon. position is captured by these listeners, so a row keeps its key until delete()
	 * rebuilds the list.
	 */
	public View getView(final int position) {
		View convertView =LayoutInflater.from(this).inflate(R.layout.vote_item_activity, null);
		final ViewHolder holder = new ViewHolder();
		holder.numTv = (TextView) convertView.findViewById(R.id.tv_item_num);
		holder.iv_deleter=(ImageView) convertView.findViewById(R.id.iv_delete);
		holder.edittext=(EditText) convertView.findViewById(R.id.edittext_vote_item_content);
		// Text is set before the watcher is added, so refilling a row doesn't write back into map.
		holder.edittext.setText("");
		if (!TextUtils.isEmpty(map.get(position))) {
			holder.edittext.setText(map.get(position));
		}
		
		holder.edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Blank or whitespace-only text removes the key, which is what keeps map.size() a
				// count of filled rows.
				if (!TextUtils.isEmpty(arg0.toString().trim())) {
					map.put(position, arg0.toString());
				}else{
					map.remove(position);
				}
			}});
		holder.edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		holder.iv_deleter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row can be removed only while more than two rows exist and only when it is
				// blank; being blank, it has no entry in map.
				if (ll.getChildCount()>2) {
					if (TextUtils.isEmpty(holder.edittext.getText().toString().trim())) {
						if ((ll.getChildCount()-1)>0) {
							// Texts after the deleted row move down by one key, and the rows are
							// then rebuilt from the new map.
							map.remove(position);
							Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
							int indxe=0;
							tmpMap = new HashMap<Integer, String>();
							while (iter.hasNext()) {//遍历容器element
					            Map.Entry entry = (Map.Entry)iter.next();
					            String val = (String) entry.getValue();
					            Integer key = (Integer) entry.getKey();
					            if (!TextUtils.isEmpty(val)) {
					            	// Example: texts at keys 0, 1 and 3 with blank row 2 deleted
					            	// become keys 0, 1 and 2, and delete() then rebuilds three
					            	// rows.
					            	tmpMap.put(key > position ? key - 1 : key, val);
					            	indxe++;
								}
				        	} 
							map.clear();
							map = new HashMap<Integer, String>();
							map = tmpMap;
							delete();
						}
					}else{
						ToastManager.getInstance().showToast(PublishVoteActivity.this, "投票选项内容不为空，不能删除");
					}
				}else{
					ToastManager.getInstance().showToast(PublishVoteActivity.this, "投票选项内容不能少于两条");
				}
			}
		});
		// Labels are 1-based: position 0 shows 1.
		holder.numTv.setText(String.valueOf(position + 1));
		if (position < count && !TextUtils.isEmpty(map.get(position))) {
		holder.edittext.setText(map.get(position));
	}
		
		
		return convertView;
	}
	/**
	 * Holds one row's views; only that row's listeners refer to it.
	 */
	public class ViewHolder{
		TextView numTv;
		EditText edittext;
		ImageView iv_deleter;
	}
	
	/** 发送复制框文字 **/
	public void sendCopyedText(CharSequence spinner,CatchPasteEditText mEditContent) {
		// Appends pasted text to the field while capping it at 140 characters, and does nothing
		// unless the field is focused and already at most 140 long. Example: 130 characters plus a
		// 20-character paste keeps the first 10 pasted characters. The parameter shadows the field
		// of the same name.
		if(mEditContent.getText().toString().length() <= 140 && mEditContent.isFocused()) {
			int number = 140 -mEditContent.getText().toString().length();
			String newMessage;
			if(number < spinner.toString().length()) {
				newMessage = mEditContent.getText().toString()+spinner.toString().substring(0, number);
			} else {
				newMessage = mEditContent.getText().toString()+spinner.toString();
			}

			// The joined text goes through FaceConversionUtil to become a spannable before it is
			// set, and the cursor then moves to the end.
			SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(PublishVoteActivity.this, newMessage, 1);
			mEditContent.setText(spannableString);
			mEditContent.setSelection(mEditContent.getText().toString().length());
		}
	}
}
