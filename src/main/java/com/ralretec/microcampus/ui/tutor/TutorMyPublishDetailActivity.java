/*
 * Shows the details of one tutoring post that the current user published. The post is read from
 * the "data" intent extra as JSON, along with the list position and a republish flag. initView
 * fills the header, schedule grid, price, view count and state label, then getSubjectName fills up
 * to three subject labels. The stop button asks for confirmation, then doUnPublishTutorSession
 * calls the remote cancel API; on success it sets status 0 and returns the position to the caller.
 * The republish button passes the same post as JSON to PublishTutorActivity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TutorMyPublishDetailActivity extends HeaderBaseActivity {

	private TextView tutorTitle;
	private TextView scannum;
	private Button stopPublish;
	private TextView subject1;
	private TextView subject2;
	private TextView subject3;
	private TextView edpectMoney;
	private TextView tutorTime;

	private TextView contactText;

	private TextView mNameText;

	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	private ImageView mHeaderIcon;
	private CustomGridView mCustomGridview;
	private TextView otherText;
	private TextView adeptCource;
	private TextView unpublish_text;
	/**
	 * Index of this post in the caller's list, received through the intent and sent back in each
	 * result so the caller can update that row.
	 */
	private int position;
	/**
	 * Status as it was when the screen opened; the back button compares it with the current status
	 * to decide whether to set a result.
	 */
	private int isUpdate = 0;
	private Button replayPublish;
	private TutorDTO tutor = null;
	/**
	 * Set from the "iscanrepublish" extra, default false; it only controls whether the republish
	 * button is shown.
	 */
	private boolean iscanrepublish;

	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor_publish_student;
	}

	@Override
	protected void setTitleName(ActionBar progressBar) {
		progressBar.setTitle("发布详情");
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		// Must run before initView, which uses mImageLoader and mDisplayImageOptions to show the
		// avatar.
		initImageLoader();
		initView();
	}

	@Override
	protected void addTitleBack() {
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Report the position back only when the publish status changed
						if(!String.valueOf(tutor.getTutorInfo().getStatus()).equals(String.valueOf(isUpdate))){
							Intent intent=new Intent();
							intent.putExtra("position", position);
							setResult(TutorMyPublishActivity.result_ok,intent);
						}
						finish();
					}
				});
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions,R.drawable.icon_avatar_default);
	}

	private void initView() {

		mCustomGridview = (CustomGridView) findViewById(R.id.custom_gridview);

		// Everything below reads this object, so the "data" extra must hold a TutorDTO JSON with
		// its tutorInfo set.
		tutor = JSON.parseObject(getIntent().getStringExtra("data"),
				TutorDTO.class);
		
		position=getIntent().getIntExtra("position", 0);
		isUpdate=tutor.getTutorInfo().getStatus();
		iscanrepublish=getIntent().getBooleanExtra("iscanrepublish", false);
		
		mHeaderIcon = (ImageView) findViewById(R.id.user_avater);
		ImageView hasFinnish = (ImageView) findViewById(R.id.iv_has_finnish);
		mNameText = (TextView) findViewById(R.id.user_name);
		scannum = (TextView) findViewById(R.id.read_num_tv);
		tutorTitle = (TextView) findViewById(R.id.text_title);
		tutorTime = (TextView) findViewById(R.id.text_publish_time);
		subject1 = (TextView) findViewById(R.id.subject1);
		subject2 = (TextView) findViewById(R.id.subject2);
		subject3 = (TextView) findViewById(R.id.subject3);
		edpectMoney = (TextView) findViewById(R.id.expect_money_tv);

		otherText = (TextView) findViewById(R.id.text_tutor_other);

		stopPublish = (Button) findViewById(R.id.stop_publish);
		unpublish_text = (TextView) findViewById(R.id.text_state);
		
		// Status 0 is treated as no longer published, so stopping is offered only for other
		// statuses; INVISIBLE keeps the button's space in the layout.
		if(tutor.getTutorInfo().getStatus()==0){
			stopPublish.setVisibility(View.INVISIBLE);
		}else{
			stopPublish.setVisibility(View.VISIBLE);
		}
		
		stopPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyPromptDialog dialog = new MyPromptDialog(
						TutorMyPublishDetailActivity.this, "提示", "确定取消该家教信息的发布吗？",
						getString(R.string.no), getString(R.string.yes));
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

					@Override
					public void sureBtnOnClick() {
						// The progress dialog opens before the request, and both the success and
						// failure callbacks close it.
						showProgress("正在取消发布...", false, true);
						doUnPublishTutorSession();
					}

					@Override
					public void cancelBtnOnClick() {

					}
				});
				dialog.show();
			}
		});

		replayPublish = (Button) findViewById(R.id.replay_publish);
		replayPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TutorMyPublishDetailActivity.this,
						PublishTutorActivity.class);
				// The post is serialized back to JSON for the publish form, and this screen
				// finishes so Back from the form skips it.
				intent.putExtra("data", JSON.toJSONString(tutor));
				startActivity(intent);
				finish();
			}
		});
		
		if (iscanrepublish) {
			replayPublish.setVisibility(View.VISIBLE);
		} else {
			replayPublish.setVisibility(View.GONE);
		}

		TutorInfo tutorInfo = tutor.getTutorInfo();
		
		// The work time is a JSON string holding a list of maps from string keys to string lists,
		// parsed into the form the grid's setEventList takes.
		TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = 
				new TypeReference<List<Map<String, List<String>>>>(){};
		List<Map<String, List<String>>> time = 
		        JSON.parseObject(tutorInfo.getWorktime(), WORKTIME_TR);

		// The avatar comes from the current user's stored photo URL, not from the post.
		mImageLoader.displayImage(UserPreference.getInstance().getUserPhotoUrl(), mHeaderIcon,
				mDisplayImageOptions);
		mNameText.setText(tutor.getUserName());
		mCustomGridview.setEventList(time);
		// The grid only displays the schedule here and is not meant to be edited.
		mCustomGridview.setClickable(false);
		tutorTime.setText(StringUtil.getYYMMDDDate(tutorInfo.getCreateTime()
				.getTime()));
		tutorTitle.setText(tutorInfo.getTitle());

		// Example: price "50" with negotiable 1 gives "50元/小时，可商议"; an empty price falls back to
		// "面议", whatever the negotiable flag is.
		String price = "";
		if (!TextUtils.isEmpty(tutorInfo.getPrice())) {
			price = tutorInfo.getPrice() + "元/小时";
		}
		if (tutorInfo.getNegotiable() == 1 && !TextUtils.isEmpty(price)) {
			price += "，可商议";
		}

		if (TextUtils.isEmpty(price)) {
			price = "面议";
		}
		edpectMoney.setText(price);

		// The count is wrapped in a font tag and rendered through Html.fromHtml, so only the
		// number is shown grey.
		String text = "已被浏览<font  color =#a2a3ab>" + tutorInfo.getScanCount() + "</font>次";
		scannum.setText(Html.fromHtml(text));
		otherText.setText(tutorInfo.getNotes());

		// The state label uses the same status-0 rule as the stop button.
		if (tutorInfo.getStatus()==0) {
			String source = "<font  color =#a2a3ab>已过期</font>";
			unpublish_text.setText(Html.fromHtml(source));
		} else {
			unpublish_text.setText("正在进行");
		}

		getSubjectName();
	}

	private void getSubjectName() {
		
		// One or two subjects fill that many labels. Three or four show only the first three.
		// More than four shows the first three as well. Zero hides all labels.
		switch(Math.min(tutor.getSubjects().size(), 4)){
		case 1:
			subject1.setVisibility(View.VISIBLE);
			subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor
					.getSubjects().get(0).getSubjectName());
			break;
		case 2:
			subject1.setVisibility(View.VISIBLE);
			subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor
					.getSubjects().get(0).getSubjectName());
			subject2.setVisibility(View.VISIBLE);
			subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor
					.getSubjects().get(1).getSubjectName());
			break;
		case 3:
		case 4:
			subject1.setVisibility(View.VISIBLE);
			subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor
					.getSubjects().get(0).getSubjectName());
			subject2.setVisibility(View.VISIBLE);
			subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor
					.getSubjects().get(1).getSubjectName());
			subject3.setVisibility(View.VISIBLE);
			subject3.setText(tutor.getSubjects().get(2).getEduName()+tutor
					.getSubjects().get(2).getSubjectName());
			break;
		default:
			subject1.setVisibility(View.INVISIBLE);
			subject2.setVisibility(View.INVISIBLE);
			subject3.setVisibility(View.INVISIBLE);
			break;
		}		

	}

	private void doUnPublishTutorSession() {
		// The service is fetched from the manager each time a cancel is requested.
		TutorApi tutorService = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		
		// The user id is sent as a string, and the post is identified by its tutorInfo id.
		tutorService.cancelApply(UserPreference.getInstance().getCurrentUserId()+"",
				tutor.getTutorInfo().getId(), new Callback<ResponseT<Object>>() {
					
					@Override
					public void success(ResponseT<Object> t, Response response) {
						dismissProgressDialog();
						String msg = "";
						// Only return code "0000000" counts as success; any other code shows the
						// failure toast and leaves the screen open.
						if (t.getRtnCode().equals("0000000")) {
							msg = "停止发布成功";
							// The local status is set to 0 before finishing with RESULT_OK, so the
							// caller gets the position of the row that stopped.
							tutor.getTutorInfo().setStatus(0);
							Intent intent=new Intent();
							intent.putExtra("position", position);
							setResult(Activity.RESULT_OK,intent);
							finish();
						} else {
							msg = "停止发布失败，请稍后再试";
						}
						// The toast uses this activity as context and is shown even though finish
						// was already called on success.
						ToastManager.getInstance().showToast(TutorMyPublishDetailActivity.this, msg);
					}

					@Override
					public void failure(RetrofitError error) {
						// A failed request closes the progress dialog and shows a failure message.
						dismissProgressDialog();
						ToastManager.getInstance().showToast(TutorMyPublishDetailActivity.this, "停止发布失败，请稍后再试");
					}
				});
	}

}
