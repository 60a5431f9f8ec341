/*
 * Lists every course passed in through the intent and lets the user open one or delete all of
 * them. On creation it reads the "sign" extra, sets up the list and a progress dialog, then reads
 * the serialized "COURSEDATA" table in a runnable handed to ProcessManager. That runnable posts
 * INTENT_OK to mHandler, which builds the CourseManageAdapter on the activity's thread. The sign
 * is forwarded to the adapter and to the course detail screen. Deletions mark items with update
 * state "3" and save them through CourseDataHandler, and the back key reports RESULT_OK to the
 * caller.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.List;

public class CourseManageActivity extends HeaderBaseActivity implements AdapterView.OnItemClickListener {

	private CoursesTable mCoursesTable;
	
	private ListView mListView;

	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views. On
	 * INTENT_OK it dismisses the progress dialog, then either shows a no-courses toast for an
	 * empty list or builds the adapter, so mAdapter stays null when there are no courses.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INTENT_OK:
				mProgressDialog.dismiss();
				if(mCoursesTable.getList().size() == 0){
					ToastManager.getInstance().showToast(CourseManageActivity.this, "暂无课程");
				}else{
					mAdapter = new CourseManageAdapter(CourseManageActivity.this,mCoursesTable.getList());
					mAdapter.setSign(mSign);
					mListView.setAdapter(mAdapter);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// Reads mSign from the intent extras before the base class setup runs.
		getIntentValue();
		super._onCreate(savedInstanceState);

		setView();

		setProgressDialog();

		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_manage_activity;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("所有课程");
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		// Clear-all action: an empty course list only shows a toast; otherwise the user must
		// confirm in a dialog before deleteAllCourse runs.
		actionBar.addTitleBigImage(0, "清空", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mCoursesTable.getList().size() == 0){
					ToastManager.getInstance().showToast(CourseManageActivity.this, "暂无课程");
				}else{
					setConfirDialog();
				}
			}
		});
	}

	private static final int INTENT_OK = 2;
	private ProgressDialog mProgressDialog;
	private CourseManageAdapter mAdapter;
	private void setView(){
		mListView = (ListView) findViewById(R.id.listview_course_manage);
		
		mListView.setOnItemClickListener(this);
	}
	private void setProgressDialog(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setMessage("加载中...");
		
	}
	private String mSign;
	private void getIntentValue(){
		mSign = getIntent().getExtras().getString("sign");
	}
	private void initData(){
		mProgressDialog.show();
		// The intent extra is read inside the runnable and handed back through mHandler, so the
		// list is filled only after INTENT_OK arrives.
		ProcessManager.getInstance().start(new Runnable() {

			@Override
			public void run() {
				mCoursesTable = (CoursesTable) getIntent().getSerializableExtra("COURSEDATA");
				
				Message message = new Message();
				message.what = INTENT_OK;
				mHandler.sendMessage(message);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Reports RESULT_OK on back so the calling screen can react to deletions made here.
			setResult(RESULT_OK);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only after the adapter has been set, so here mAdapter is non-null and
		// position indexes its list.
		List<CourseItem> list = mAdapter.getData();
		CourseItem item = list.get(position);
		CourseDataHandler.goToCourseInfoActivity(this, item, mSign);
	}
	private void setConfirDialog(){
		MyPromptDialog builder = new MyPromptDialog(this, "提示", "确认删除所有课程？", "取消", "确认");
		builder.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

			@Override
			public void sureBtnOnClick() {
				deleteAllCourse();
			}

			@Override
			public void cancelBtnOnClick() {

			}
		});
		builder.show();
	}
	private void deleteAllCourse(){
		List<CourseItem> list = mAdapter.getData();
		// Each course is marked with update state "3" and saved. Then the adapter list is emptied,
		// the list view is redrawn and the change status is flagged through CourseHandler.
		for(int i = 0; i < list.size(); i++){
			CourseItem item = list.get(i);
			item.setUpdateState("3");
			CourseDataHandler.save(this, item);
		}
		mAdapter.removeAll();
		mAdapter.notifyDataSetChanged();
		CourseHandler.setStatusIsUpDate(this);
	}
}
