/*
 * Screen for one course, passed in the intent as a CourseItem, and its list of lesson time and
 * place entries. The "sign" extra picks the mode. "1" shows a read-only header with name, teacher
 * and first character, hides the add button and attaches no list listeners. Any other value gives
 * editable name and teacher fields, a title-bar save action, an add button, tap-to-edit rows and
 * long-press delete. A course ID of -1 marks a course not yet stored, and the add button saves it
 * before any lesson is added. onResume reloads from the database, saves and deletes set the shared
 * update flag through CourseHandler, and a broadcast receiver registered here hides the action-bar
 * progress bar.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MarqueeTextView;

/**
 * 显示课程信息，主要是由课程名称和老师名字组成，以及多个课程区间。 若为第一次添加课程信息，首先要输入姓名和老师，才能设置上课时间和地点 设置完成后，点击保存按钮，相当于点击保存按钮 若修改已有课程信息，若只修改课程和老师，直接点击保存按钮，最终返回前页面
 * 若需要修改时间和地点，则先点击保存，再修改时间和地点，或直接跳过保存，直接修改时间和地点。
 */
public class CourseInfoActivity extends HeaderBaseActivity {

	/** 课程名称 */
	private EditText mCourseNameView;
	/** 老师名字 */
	private EditText mTeacherNameView;
	/** 新增，保存按钮 */
	private Button mSaveButton;
	/** 每条课程信息的时间区间 */
	private ListView mListView;
	/** 绑定数据的适配器 */
	private CourseInfoAdapter mAdapter;
	/** 课程信息 */
	private CourseItem mCourse;
	/** 标识 */
	private String mSign;
	private LinearLayout mCourseSignFalse;
	private LinearLayout mCourseSignTrue;
	private MarqueeTextView mCourseName;
	private TextView mCourseTeacher;
	private TextView mCourseShortName;
	

	@Override
	protected void _onCreate(Bundle savedInstanceState) {

		// mSign and mCourse are read before super._onCreate; setTitleName and addTitleAction
		// dereference mSign, so it must already be set if the base class calls them during setup.
		getIntentValue();
		super._onCreate(savedInstanceState);

		setViewId();

		setAddressTeacherShow();

		setSaveButtonOnClickListener();

		// Needs a "sign" extra; a missing one makes mSign null, and equals then throws.
		if (!mSign.equals("1")) {

			setListViewOnItemClickListener();
			setListViewOnCreateContextMenuListener();

		} else {

			mSaveButton.setVisibility(View.GONE);
			mCourseSignTrue.setVisibility(View.VISIBLE);
			mCourseSignFalse.setVisibility(View.GONE);
			if (mCourse.getName() != null) {
				mCourseName.setText(mCourse.getName());
				mCourseTeacher.setText("老师：" + mCourse.getTeacher());
				// Uses the first character as the short label; only null is checked, so the name
				// must not be empty here.
				mCourseShortName.setText(mCourse.getName().substring(0, 1));
			}
		}

		registerCancelProgressBarReceiver();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_info_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {

		if (!mSign.equals("1")) {

			actionBar.setTitle("课程信息");

		} else {

			actionBar.setTitle("课程表");
		}
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {

		if (!mSign.equals("1")) {
			// 保存按钮
			actionBar.addTitleBigImage(
					0,
					"保存",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The four branches cover every combination of the two emptiness
							// checks, and only when both fields are filled can anything be saved.
							if (isCourseNameNull() && !isTeacherNameNull()) {

								ToastManager.getInstance().showToast(
										CourseInfoActivity.this, "课程名称不能为空");

							} else if (!isCourseNameNull()
									&& isTeacherNameNull()) {

								ToastManager.getInstance().showToast(
										CourseInfoActivity.this, "上课老师不能为空");

							} else if (isCourseNameNull()
									&& isTeacherNameNull()) {

								ToastManager.getInstance().showToast(
										CourseInfoActivity.this,
										"课程名称、上课老师不能为空");

							} else if (!isCourseNameNull()
									&& !isTeacherNameNull()) {

								// For a new course (ID -1), both change checks return true, so it
								// is always saved; an unchanged stored course just closes the
								// screen without writing.
								if (isCourseNameChange()
										|| isTeacherNameChange()) {

									setSaveCourseInfo();

								} else {

									finish();
								}

							}

						}
					});

		}
	}

	/**
	 * 获取意图传值
	 */
	private void getIntentValue() {

		// getExtras() must be non-null, so the intent has to carry at least one extra.
		mSign = getIntent().getExtras().getString("sign");

		// The COURSEITEM extra must hold a serialized CourseItem; the cast fails otherwise.
		mCourse = (CourseItem) getIntent().getSerializableExtra("COURSEITEM");
	}

	/**
	 * 设置各组件ID
	 */
	private void setViewId() {
		mCourseNameView = (EditText) findViewById(R.id.edittext_course_info_course_name);
		mTeacherNameView = (EditText) findViewById(R.id.edittext_course_info_teather_name);
		mSaveButton = (Button) findViewById(R.id.button_course_info_save);
		mListView = (ListView) findViewById(R.id.listview_course_info);
		mCourseSignFalse = (LinearLayout) findViewById(R.id.course_sign_false);
		mCourseSignTrue = (LinearLayout) findViewById(R.id.course_sign_true);
		mCourseName = (MarqueeTextView) findViewById(R.id.course_name);
		mCourseTeacher = (TextView) findViewById(R.id.teacher);
		mCourseShortName = (TextView) findViewById(R.id.course_short_name);
	}

	@Override
	protected void onResume() {

		// Reloading on every resume makes edits made on the lesson settings screen show up when
		// the user returns.
		updateData();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		// Pairs with the registration in _onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unRegisterCancelProgressBarReceiver();
		super.onDestroy();
	}

	/**
	 * 赋值课程名称、教师组件
	 */
	private void setAddressTeacherShow() {

		mCourseNameView.setText(mCourse.getName());
		// 将光标移到输入框的文字末尾
		if (!TextUtils.isEmpty(mCourse.getName())) {
			// Puts the cursor after the last character, which is only done for a non-empty name.
			mCourseNameView.setSelection(mCourse.getName().length());
		}
		mTeacherNameView.setText(mCourse.getTeacher());
	}

	/**
	 * 添加上课时间地点
	 */
	private void addLesson() {

		LessonSettingDate lessonSettingDate = new LessonSettingDate();
		// Only the course ID is set, so the settings screen starts with a blank lesson; for a new
		// course, the save in the add-button listener has already replaced mCourse before this
		// runs.
		lessonSettingDate.setCourseId(mCourse.getCourseId());
		CourseDataHandler.goToCourseLessonSettingActivity(this,
				lessonSettingDate);
	}

	/**
	 * 课程名称是否改动
	 */
	private boolean isCourseNameChange() {

		// True when the course is new (ID -1) or the trimmed text differs from the trimmed stored
		// name; for example, stored "Math " and typed " Math" both trim to "Math" and count as
		// unchanged. For a stored course, getName() must be non-null.
		return !(mCourse.getCourseId() != -1 && mCourseNameView.getText()
				.toString().trim().equals(mCourse.getName().trim()));
	}

	/**
	 * 再保存课程信息后 老师的名字是否改变
	 */
	private boolean isTeacherNameChange() {

		return !(mCourse.getCourseId() != -1 && mTeacherNameView.getText()
				.toString().trim().equals(mCourse.getTeacher().trim()));
	}

	private boolean isCourseNameNull() {

		return TextUtils.isEmpty(mCourseNameView.getText().toString().trim());
	}

	private boolean isTeacherNameNull() {

		return TextUtils.isEmpty(mTeacherNameView.getText().toString().trim());
	}
	
	/**
	 * 保存课程信息
	 */
	private void setSaveCourseInfo() {


		// Saving needs at least one lesson row; otherwise only a toast is shown and the screen
		// stays open.
		if (mAdapter.getCount() != 0) {

			mCourse.setName(mCourseNameView.getText().toString().trim());
			mCourse.setTeacher(mTeacherNameView.getText().toString().trim());
			// "1" marks the course as new and "2" as modified; the saved CourseItem returned by
			// CourseDataHandler replaces mCourse.
			if (mCourse.getCourseId() == -1) {
				mCourse.setUpdateState("1");
			} else {
				mCourse.setUpdateState("2");
			}
			mCourse = CourseDataHandler.save(CourseInfoActivity.this, mCourse);
			CourseHandler.setStatusIsUpDate(this);
			finish();
		} else {
			ToastManager.getInstance().showToast(CourseInfoActivity.this,
					"请添加上课信息");
		}
	}

	/**
	 * 上课信息条目选中事件监听器
	 */
	private void setListViewOnItemClickListener() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				LessonSettingDate lessonSettingDate = new LessonSettingDate();
				// arg2 is the row position, and the adapter was built from mCourse.getList(), so
				// the same index selects the tapped lesson.
				lessonSettingDate.setLessonItem(mCourse.getList().get(arg2));
				lessonSettingDate.setCourseId(mCourse.getCourseId());
				lessonSettingDate.setIsNewLesson(false);
				CourseDataHandler.goToCourseLessonSettingActivity(
						CourseInfoActivity.this, lessonSettingDate);
			}
		});
	}

	/**
	 * 上课信息条目上下文菜单监听器
	 */
	private void setListViewOnCreateContextMenuListener() {

		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {

						menu.setHeaderTitle("菜单");
						// Item ID 1 is the value handled by case 1 in onContextItemSelected.
						menu.add(0, 1, 0, "删除");

					}
				});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {

		case 1:

			// Only a stored course (positive ID) can have lessons deleted; a new course gets a
			// toast instead.
			if (mCourse.getCourseId() > 0) {
				/*
				 * 条目 item properties
				 */
				int pos = (int) mListView.getAdapter().getItemId(
						menuInfo.position);
				LessonItem lessonItem = (LessonItem) mAdapter.getItem(pos);
				mAdapter.remove(pos);
				mAdapter.notifyDataSetChanged();
				// The lesson is saved with state "3" rather than deleted here, and the shared
				// update flag is then set.
				lessonItem.setUpdateState("3");
				CourseDataHandler.save(this, lessonItem);
				CourseHandler.setStatusIsUpDate(this);
				// Reloads the course from the database and rebuilds the adapter, so the list
				// matches what was stored.
				updateData();
			} else {
				ToastManager.getInstance().showToast(this, "您还没有添加该课程");
			}

			break;
		}

		// Returns the superclass result even after handling the delete.
		return super.onContextItemSelected(item);
	}

	/**
	 * 查询数据库，重新绑定数据
	 */
	private void updateData() {
		
		// Only a stored course is reloaded; a new course (ID -1) keeps its in-memory lesson list.
		if (mCourse.getCourseId() > 0) {

			mCourse = CourseDataHandler.getCourseItemShow(this,
					mCourse.getCourseId()); 
		}
		
		// A new adapter is created on every call, replacing the old one.
		mAdapter = new CourseInfoAdapter(this, mCourse.getList());
		mListView.setAdapter(mAdapter);
		// Button text is "add" while there are no lessons and "add more" once at least one exists.
		if (mAdapter.getCount() == 0) {
			mSaveButton.setText(getString(R.string.course_footer_add));
		} else {
			mSaveButton.setText(getString(R.string.course_footer_add_more));
		}
	}  

	/**
	 * 保存新增按钮单击事件监听器
	 */
	private void setSaveButtonOnClickListener() {

		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A stored course goes straight to addLesson. A new one must pass the same checks
				// as the title-bar save and is then saved with state "1", so the lesson gets a
				// real course ID; any empty field returns before addLesson.
				if (mCourse.getCourseId() == -1) {

					if (isCourseNameNull() && !isTeacherNameNull()) {

						ToastManager.getInstance().showToast(
								CourseInfoActivity.this, "课程名称不能为空");

						return;

					} else if (!isCourseNameNull() && isTeacherNameNull()) {

						ToastManager.getInstance().showToast(
								CourseInfoActivity.this, "上课老师不能为空");

						return;

					} else if (isCourseNameNull() && isTeacherNameNull()) {

						ToastManager.getInstance().showToast(
								CourseInfoActivity.this, "课程名称、上课老师不能为空");

						return;

					} else if (!isCourseNameNull() && !isTeacherNameNull()) {

						mCourse.setName(mCourseNameView.getText().toString());
						mCourse.setTeacher(mTeacherNameView.getText()
								.toString());
						mCourse.setUpdateState("1");

						mCourse = CourseDataHandler.save(
								CourseInfoActivity.this, mCourse);
					}

				}

				addLesson();
			}
		});
	}
	
	private void registerCancelProgressBarReceiver() {
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");
		mCancelProgressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context content, Intent intent) {
				
				mActionBar.setProgressBarVisibility(View.INVISIBLE);
			}
		};
		// Registered with the JPUSH_MESSAGE permission, so only senders holding it can deliver the
		// broadcast; the null handler means onReceive runs on the main thread.
		registerReceiver(mCancelProgressReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		
	}

	/** 程序结束，注销接收者 */
	private BroadcastReceiver mCancelProgressReceiver;
	/**
	 * Must only run after registerCancelProgressBarReceiver has run, as it does when _onCreate
	 * completes.
	 */
	private void unRegisterCancelProgressBarReceiver() {
		
		unregisterReceiver(mCancelProgressReceiver);
	}
}
