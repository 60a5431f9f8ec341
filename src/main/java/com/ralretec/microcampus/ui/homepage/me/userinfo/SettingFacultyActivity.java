/*
 * Lets the user edit a faculty name and suggests matches from a list fetched from the server. On
 * create, the field is filled from the "faculty" extra, and a request fills mlist with names
 * parsed from a Base64-encoded JSON array. Each edit with two or more trimmed characters refills
 * mChoosed with the names that contain the text and shows them in the adapter with the matched
 * part colored. Tapping a suggestion copies it into the field, and the confirm action returns the
 * trimmed text to the caller as the "faculty" extra.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.UserDataSession;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class SettingFacultyActivity extends HeaderBaseActivity{
	/**
	 * Trimmed text of the field, used both as the filter in doSearch and as the part to highlight
	 * in each row.
	 */
	String mKeyword;
	/**
	 * Every faculty name from the server. It stays empty until the request succeeds, so searches
	 * before then find nothing.
	 */
	List<String> mlist = new ArrayList<String>();
	/**
	 * Current matches. The adapter holds this same list object, so clearing it here also empties
	 * the rows the adapter shows.
	 */
	List<String> mChoosed = new ArrayList<String>();

	EditText mEditText;
	ListView mCampusList;
	RelativeLayout mListLayout;
	private ChooseFacultyListAdapter mAdapter;
	ProgressBar mProgressBar;
	String facultyName;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		this.initView();
		// Runs after initView. Results arrive later through the handler and only replace mlist, so
		// the suggestions shown do not change until the next edit.
		doRequest();
	}

	private void initView(){
		mCampusList = (ListView)findViewById(R.id.university_list);
		mEditText = (EditText)findViewById(R.id.search_edit_text);
		mProgressBar = (ProgressBar)findViewById(R.id.search_prog_bar);
		mListLayout=(RelativeLayout)findViewById(R.id.list_layout);
		mCampusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Setting the text fires the watcher again, so the list is refiltered with the
				// full chosen name.
				mEditText.setText(mChoosed.get(position));
				mEditText.setSelection(mEditText.getText().toString().trim().length());
			}
		});
		String faculty = getIntent().getStringExtra("faculty");
		mEditText.setText(faculty);
		// The cursor goes to the trimmed length, which is the end for text without surrounding
		// spaces. A missing extra gives empty text and position 0.
		mEditText.setSelection(mEditText.getText().toString().trim().length());
		// The watcher is added after the initial setText so that the starting value does not
		// trigger a search.
		addSearchTextChangedListener();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.choose_faculty_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("编辑院系信息");
	}
	
	@Override
	protected void addTitleAction(ActionBar actionBar) {
		actionBar.addTitleBigImage(R.drawable.actionbar_right, "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UiHelper.hideSoftInput(SettingFacultyActivity.this, mEditText);
				// The trimmed value is what gets returned. Input of only spaces counts as empty
				// and shows a toast instead of finishing.
				facultyName=mEditText.getText().toString().trim();
				if(!TextUtils.isEmpty(facultyName)){
					Intent intent = getIntent();
					intent.putExtra("faculty",facultyName);
					setResult(RESULT_OK,intent);
					finish();
				}else{
				ToastManager.getInstance().showToast(SettingFacultyActivity.this,"院系信息不能为空！");
				}
			}
		});
	}
	
	private void addSearchTextChangedListener(){
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Hidden at once because mChoosed is about to be cleared, and the adapter shares
				// that list.
				mCampusList.setVisibility(View.INVISIBLE);
				mKeyword = s.toString().trim();
				// Below two characters, for example a single letter, the whole suggestion area is
				// hidden and no search runs.
				if(mKeyword.length() < 2){
					mListLayout.setVisibility(View.GONE);
				}else{
					mListLayout.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					mChoosed.clear();
					doSearch();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Appends to mChoosed every name in mlist that contains mKeyword as a substring; the caller
	 * clears mChoosed first. With no match the list and the spinner are hidden, but the list
	 * layout stays visible.
	 */
	void doSearch(){
		for (String facuty : mlist) {
			if(facuty.contains(mKeyword)){
				mChoosed.add(facuty);
			}
		}
		if(mChoosed.size() > 0){
			setData2List();
		}else{
			mCampusList.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
	}
	public void doRequest(){
		RequestData request = new RequestData();
		request.getExtra().put("action", "14");
		request.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
		UserDataSession usersession = new UserDataSession();
		usersession.userData(request, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData response)
					throws MicroCampusException {
				// The "result" extra is Base64 text. It is decoded here, and the decoded string is
				// what onSuccess receives.
				String result = Base64Coder.decodeString((String) response.getExtra().get("result"));
				return result;
			}
			@Override
			protected void onSuccess(Object result) {
				String res= (String) result;
				// An empty result leaves the previous mlist in place.
				if(!TextUtils.isEmpty(res)){
					mlist = JSON.parseArray(res, String.class);
				}
				super.onSuccess(result);
			}
			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
			}
		});
	}
	
	private synchronized void  setData2List(){
		// The adapter is created once. Later calls only hand it the list and keyword again, which
		// notifies the ListView.
		if(mAdapter == null){
			mAdapter = new ChooseFacultyListAdapter(this, mChoosed, mKeyword);
			mCampusList.setAdapter(mAdapter);
		}else{
			mAdapter.setData(mChoosed, mKeyword);
		}
		mCampusList.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	class ChooseFacultyListAdapter extends BaseAdapter{
		
		/**
		 * Inside this adapter, mlist is the list passed in (the activity's mChoosed), not the
		 * activity's full list of names.
		 */
		List<String> mlist = new ArrayList<String>();
		String keyWord;
		Context mContext;
		LayoutInflater mInflater;
		
		ChooseFacultyListAdapter(Context context, List<String> list, String keyWord){
			this.mlist = list;
			this.keyWord = keyWord;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
		}
		
		public void setData(List<String> list, String keyWord){
			mlist = list;
			this.keyWord = keyWord;
			notifyDataSetChanged();
		}
		
		public void removeAll(){
			mlist.clear();
			notifyDataSetChanged();
		}
		
		public List<String> getData(){
			return mlist;
		}
		
		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.choose_university_item,
						null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.sub_text);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.line = (ImageView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SpannableStringBuilder nameSpannableString = this.spanWithKey(mlist.get(position), keyWord);
			holder.name.setText(nameSpannableString);
			holder.name.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			// The divider is hidden only under the last row. The reset above is needed because a
			// recycled view may arrive with its divider hidden.
			if(position == (mlist.size() -1))
				holder.line.setVisibility(View.GONE);
			return convertView;
		}
		
		/**
		 * Colors only the first occurrence of key. For "计算机学院" with key "计算", start is 0 and end
		 * is 2, so the first two characters are colored. A key that is not found gives -1 and no
		 * span.
		 */
		private SpannableStringBuilder spanWithKey(String campusName, String key){
			int start = campusName.indexOf(key);
			int end = start + key.length();
			SpannableStringBuilder spannable = new SpannableStringBuilder(campusName);
			if(start != -1 && !TextUtils.isEmpty(key)){
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_key_color));
			spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spannable;
		}
		
		class ViewHolder {
			TextView name;
			ImageView image;
			ImageView line;
		}
		
	}
}
