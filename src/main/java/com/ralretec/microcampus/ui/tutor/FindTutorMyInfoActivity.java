/*
 * Shows and edits the signed-in user's own tutor profile: a header with rating stars, campus
 * details, subjects with grades, a weekly schedule grid, an introduction and a verification badge,
 * above a paged list of comments. The profile is fetched from the tutor service, saved as
 * Base64-encoded JSON in the tutor info file, and read back from that file on each resume.
 * initData redraws the header from mTutorUser and must run after initView has bound the views.
 * Each edit (subjects, price, schedule, introduction) changes mTutorUser, saves the file again and
 * sends the change to the service. Verification moves the tutor's status through 0, 1, 2 and 3,
 * using locally stored account resources or a manual account dialog.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.Certified;
import cn.torsalio.cop.domain.TutorTradeitem;
import cn.torsalio.cop.domain.TutorUser;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeItemDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.SettingSignatureActivity;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyUiUtil;
import com.ralretec.microcampus.ui.tutor.model.ConditionJson;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.ui.tutor.model.TutorSubjectDto;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.EventRect;
import com.ralretec.microcampus.view.MyEditDialog;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also serves as the OpenResourceListener handed to VerifyUiUtil, so a finished verification comes
 * back to openResourceListener below, which confirms it with the service.
 */
public class FindTutorMyInfoActivity extends BaseRefreshListViewActivity implements View.OnClickListener, OpenResourceListener {

	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoader mImageLoader;
	private ImageView mHeaderIcon;
	private ImageView mGenderImage;
	private TextView mNameText;
	private TextView mAppraisalText;

    public  ImageView op_star_1;
    public  ImageView op_star_2;
    public  ImageView op_star_3;
    public  ImageView op_star_4;
    public  ImageView op_star_5;
    public   TextView op_star_num;

	private TextView mCampuseText;
	private TextView mFactoryText;
	private LinearLayout mEditUserinfoLL;
    private LinearLayout mEditCampuseLL;
	private TextView mSalaryText;
	private ImageView mVerifyText;
	private TextView mEntranceYearText;
	private TextView subjectText1;
    private TextView subjectText2;
    private TextView subjectText3;
	private CustomGridView mCustomGd;
	private LinearLayout mEditTimeFinishLL;
	private LinearLayout mEditTimeLL;
	private LinearLayout mEditIntoductionLL;
	private TextView mIntroductionText;
	private LinearLayout mVerifyLL;

    /**
     * Grade and subject catalogue, read from the condition file or fetched by getConditionSession;
     * null until one of them succeeds, and initSelectGrade then finds no grades.
     */
    ConditionJson conditions;

	/**
	 * Schedule as a list of one-key maps from a weekday to its checked slot texts; it is the same
	 * JSON shape that initData parses from getWorktime and that initCustomGD serializes back.
	 */
	private List<Map<String, List<String>>> worktimeDTO = new ArrayList<Map<String, List<String>>>();
	private List<String> mMonList=new ArrayList<String>();
	private List<String> mTueList=new ArrayList<String>();
	private List<String> mWedList=new ArrayList<String>();
	private List<String> mThurList=new ArrayList<String>();
	private List<String> mFriList=new ArrayList<String>();
	private List<String> mSunList=new ArrayList<String>();
	private List<String> mSatList=new ArrayList<String>();
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private final int SIGNATURE = 1;
	private final int EXPERTSUBJECT = 2;
	private final int USERINFO = 3;
	/**
	 * Next comment page to request; reset to 1 for a refresh and advanced only after a non-empty
	 * page arrives.
	 */
	private int mCurPage=1;
    /**
     * Subjects parsed from getSubjectIds, kept in the same order as selectgrade so that index i of
     * both lists belongs to the same subject.
     */
    List<TutorSubject> list=new ArrayList<TutorSubject>();
	
	private TutorUser mTutorUser;
	private FindTutorCommentAdapter mAdapter;
    /**
     * After initData, holds one grade name per subject in list, or an empty string where none was
     * found.
     */
    List<String> selectgrade=new ArrayList<String>();
	
	/**
	 * Binds the header views and the image loader before anything calls initData, then starts the
	 * profile fetch and the first comments page; onResume runs after this and may draw the cached
	 * profile before the network answers.
	 */
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
		initImageLoader();
		mCurPage=1;
		getMyTutorInfoSession();
		getComments();
	}

	/**
	 * Fills the header from mTutorUser, with name, photo, gender, campus, faculty and entrance
	 * year taken from UserPreference. It is called from onResume, from the profile fetch, from the
	 * condition fetch and after a schedule save, so every step sets its view outright and can run
	 * again.
	 */
	public void initData(){
        // Each star turns half at value > n and full at > n + 0.5, except the fifth, which turns
        // full only at exactly 5. Example: 3.7 gives stars 1 to 3 full and star 4 full (3.7 >
        // 3.5); 4.7 gives four full stars and a half fifth.
        if (mTutorUser.getStar()!=null){
        op_star_num.setText(mTutorUser.getStar()+"");
		if(mTutorUser.getStar()>0)
			op_star_1.setImageResource(R.drawable.icon_star_half);
		if(mTutorUser.getStar()>0.5)
			op_star_1.setImageResource(R.drawable.icon_star);

		if(mTutorUser.getStar()>1)
			op_star_2.setImageResource(R.drawable.icon_star_half);
		if(mTutorUser.getStar()>1.5)
			op_star_2.setImageResource(R.drawable.icon_star);

		if(mTutorUser.getStar()>2)
			op_star_3.setImageResource(R.drawable.icon_star_half);
		if(mTutorUser.getStar()>2.5)
			op_star_3.setImageResource(R.drawable.icon_star);

		if(mTutorUser.getStar()>3)
			op_star_4.setImageResource(R.drawable.icon_star_half);
		if(mTutorUser.getStar()>3.5)
			op_star_4.setImageResource(R.drawable.icon_star);

		if(mTutorUser.getStar()>4)
			op_star_5.setImageResource(R.drawable.icon_star_half);
		if(mTutorUser.getStar()==5)
			op_star_5.setImageResource(R.drawable.icon_star);
        }

		// Both the English and the Chinese forms of each gender are accepted; any other non-empty
		// value keeps the icon visible without changing its background.
		String gender = UserPreference.getInstance().getUserSex();
		if (!TextUtils.isEmpty(gender)) {
			mGenderImage.setVisibility(View.VISIBLE);
			if (gender.equals("girl")||gender.equals("女")) {
				mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			} else if (gender.equals("boy")||gender.equals("男")) {
				mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			}
		} else {
			mGenderImage.setVisibility(View.GONE);
		}

		mImageLoader.displayImage(UserPreference.getInstance().getUserPhotoUrl(), mHeaderIcon, mDisplayImageOptions);
		mNameText.setText(UserPreference.getInstance().getUserName());

		// The stored schedule is pushed into the grid and also kept in worktimeDTO, so entering
		// edit mode starts from the saved slots.
		if(mTutorUser!=null&&!TextUtils.isEmpty(mTutorUser.getWorktime())){
			TypeReference<List<Map<String, List<String>>>> WORKTIME_TR = new TypeReference<List<Map<String, List<String>>>>(){};
		
			List<Map<String, List<String>>> time=JSON.parseObject(mTutorUser.getWorktime(), WORKTIME_TR);
			mCustomGd.setEventList(time);
			worktimeDTO=time;
		}	
		// The grid is read-only outside edit mode; the edit buttons in onClick switch it.
		mCustomGd.setClickAble(false);
		if(mTutorUser.getStar()!=null&&mTutorUser.getStar()>0){
		  op_star_num.setText(mTutorUser.getStar()+"");
		}

		// The comment count is inserted into HTML so that only the number is coloured; a null
		// count shows 0.
		if (mTutorUser.getCommentsCount()!=null){
			String text="共<font  color =#f79100>"+mTutorUser.getCommentsCount()+"</font>人评论";
			mAppraisalText.setText(Html.fromHtml(text));
		}else {
			String text="共<font  color =#f79100>0</font>人评论";
			mAppraisalText.setText(Html.fromHtml(text));
		}
		mCampuseText.setText(UserPreference.getInstance().getCampusName());
		mFactoryText.setText(UserPreference.getInstance().getUserFaculty());
		if(!TextUtils.isEmpty(mTutorUser.getPrice())){
		  mSalaryText.setText(mTutorUser.getPrice()+"元/小时");
		}
		mEntranceYearText.setText(UserPreference.getInstance().getEntranceYear());
		
		// getSubjectIds holds entries such as "Math|12,Physics|7", name before the bar and numeric
		// id after it, which is the same format onActivityResult writes. Example: if the
		// conditions list a grade only for id 12, shownGrade becomes the first grade found for 12
		// plus "" for 7, and the text is that grade followed by "Math,Physics".
		if(!TextUtils.isEmpty(mTutorUser.getSubjectIds())){
			String subject[]=mTutorUser.getSubjectIds().split(",");
            list=new ArrayList<TutorSubject>();
            selectgrade=new ArrayList<String>();
            List<String> shownGrade=new ArrayList<String>();
            String txtSub="";
			for (String s:subject) {
                // The bar is escaped because split takes a regex; an entry without a bar or with a
                // non-numeric id throws here.
                String[] details = s.split("\\|");
                TutorSubject sub = new TutorSubject();
                sub.setId(Long.parseLong(details[1]));
                // initSelectGrade reads conditions (onResume fetches them when the condition file
                // is missing). It may add zero or several grade names per id.
                int gradeCount=selectgrade.size();
                initSelectGrade(Long.parseLong(details[1]));
                shownGrade.add(selectgrade.size()>gradeCount?selectgrade.get(gradeCount):"");

                sub.setSubjectName(details[0]);
                list.add(sub);
			}
			// The editor reads the grades by subject index too, so it gets the same list.
			selectgrade=shownGrade;
			if(list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    if(!TextUtils.isEmpty(txtSub)) {
                        txtSub=txtSub+",";
                    }
                    // Each subject is shown after the first grade found for it, or without a
                    // grade prefix when none was found.
                    if (i <shownGrade.size()) {
                        txtSub=txtSub+shownGrade.get(i)+list.get(i).getSubjectName();
                    }else
                    {
                        txtSub=txtSub+list.get(i).getSubjectName();
                    }
                }
                subjectText1.setText(txtSub);
                subjectText1.setVisibility(View.VISIBLE);
            }
		}else{
			subjectText1.setVisibility(View.INVISIBLE);
            subjectText2.setVisibility(View.INVISIBLE);
            subjectText3.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(mTutorUser.getNotes())){
			mIntroductionText.setText(mTutorUser.getNotes());
		}
		
		// Any status other than null, 0 or 2 shows the verified badge, so the pending status 1
		// looks the same as 3.
		if(mTutorUser.getStatus()!=null&&mTutorUser.getStatus()!=0&&mTutorUser.getStatus()!=2){
			mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_verifyed);
		}else{
			mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_unverify);
		}
	}

    /**
     * Appends the education name of every condition group that contains a subject with this id, so
     * one id may add no names, one name or several names to selectgrade.
     */
    public void initSelectGrade(long tmpId){
        if (conditions == null) {
            return;
        }
        // Assumes getSubjects and each getDatas are non-null once conditions is set.
        for (TutorSubjectDto subdto:conditions.getSubjects()){
            for (TutorSubject item:subdto.getDatas()){
                if (tmpId==item.getId()){
                    selectgrade.add(subdto.getEducationName());
                }
            }
        }
    }
	
	/**
	 * Pull-down refresh starts again from page 1; getComments then passes the rows to addNewData
	 * on the existing adapter.
	 */
	@Override
	protected void doGetListViewNewData() {
		mCurPage=1;
		getComments();
	}

	/**
	 * Load-more keeps mCurPage as the last successful page left it.
	 */
	@Override
	protected void doGetListViewMoreData() {
		getComments();
	}

	/**
	 * The profile layout is inflated without a parent and added as a list header, so it scrolls
	 * together with the comments.
	 */
	private void initView(){
		View view = LayoutInflater.from(this).inflate(R.layout.activity_tutor_personal_info, null);
		mHeaderIcon=(ImageView)view.findViewById(R.id.user_header_icon);
		mGenderImage=(ImageView)view.findViewById(R.id.user_gender_icon);
		mNameText=(TextView)view.findViewById(R.id.text_user_name);
        op_star_num=(TextView)view.findViewById(R.id.op_star_num);
        op_star_1=(ImageView)view.findViewById(R.id.iv_star_1);
        op_star_2=(ImageView)view.findViewById(R.id.iv_star_2);
        op_star_3=(ImageView)view.findViewById(R.id.iv_star_3);
        op_star_4=(ImageView)view.findViewById(R.id.iv_star_4);
        op_star_5=(ImageView)view.findViewById(R.id.iv_star_5);

		mAppraisalText=(TextView)view.findViewById(R.id.text_appraisal_num);
		mCampuseText=(TextView)view.findViewById(R.id.text_campus);
		mFactoryText=(TextView)view.findViewById(R.id.text_factory);
		mSalaryText=(TextView)view.findViewById(R.id.text_salary);
		mVerifyText=(ImageView)view.findViewById(R.id.text_verify);
		mEntranceYearText=(TextView)view.findViewById(R.id.text_nianfen);
		mEditUserinfoLL=(LinearLayout)view.findViewById(R.id.edit_user_ifon_ll);
        mEditCampuseLL=(LinearLayout)view.findViewById(R.id.edit_findtutor_ll);
		mEditTimeLL=(LinearLayout)view.findViewById(R.id.edit_tutor_time_ll);
		mVerifyLL=(LinearLayout)view.findViewById(R.id.text_verify_ll);
		mEditTimeFinishLL=(LinearLayout)view.findViewById(R.id.edit_tutor_time_finish_ll);
		mEditIntoductionLL=(LinearLayout)view.findViewById(R.id.edit_introduction_ll);
		subjectText1=(TextView)view.findViewById(R.id.text_subject_1);
        subjectText2=(TextView)view.findViewById(R.id.text_subject_2);
        subjectText3=(TextView)view.findViewById(R.id.text_subject_3);
		mCustomGd=(CustomGridView)view.findViewById(R.id.custom_gridview);
		mIntroductionText=(TextView)view.findViewById(R.id.text_introduction);

        mEditCampuseLL.setOnClickListener(this);
		mEditUserinfoLL.setOnClickListener(this);
		mEditTimeFinishLL.setOnClickListener(this);
		mEditTimeLL.setOnClickListener(this);
		mEditIntoductionLL.setOnClickListener(this);
		mVerifyText.setOnClickListener(this);
		mAppraisalText.setOnClickListener(this);
		
		// Only pull-from-start refresh is enabled; further pages are loaded through the refresh
		// footer that getComments adds or removes.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.getRefreshableView().addHeaderView(view);
	}
	
	
		/**
		 * Asks the service to drop the verification; on success the local status becomes 0 and the
		 * badge changes at once, without saving the file, so the next onResume or fetch redraws
		 * from stored or server data. A failed call shows nothing.
		 */
		public void cancelVerify(){
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  tutorService.cancelCertified(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<Object>>() {
			
			@Override
			public void success(ResponseT<Object> t, Response response) {
				// As in every service callback here, success is recognised only by this exact
				// return code, and any other code counts as a rejection.
				if(t.getRtnCode().equals("0000000")){
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "取消认证成功");
					mTutorUser.setStatus(0);
				mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_unverify);
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "取消认证失败");
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
			}
		});
	  }
	
	/**
	 * Picks the first stored resource whose type has a dash and "0" before it ("0-3" matches,
	 * "10-3" and a plain "0" do not). When none matches, the tutor gets a cancel for status 3 and
	 * the manual account dialog otherwise. With a match, the branches depend on whether an account
	 * is stored, on the status and on the resource's verify type.
	 */
	private void gotoVerifyDialog() {
		List<Resource> resourceDao = DAOFactory.getInstance().getResourceDAO(this).findAllResource();
		Resource resourcesTmp = null;
		for (Resource resource : resourceDao) {
			if (!TextUtils.isEmpty(resource.getType())&&(resource.getType().contains("-")&&resource.getType().split("-")[0].equals("0"))) {
				resourcesTmp = resource;
				break;
			}
		}
		if (resourcesTmp != null) {
			final Resource resources = resourcesTmp;
			UiaClientResource uiaresouceTmp = new UiaClientResource();
			uiaresouceTmp.setResourceId(resources.getResourceId());
			uiaresouceTmp.setVerifyType(resources.getVerifyType());
			uiaresouceTmp.setResourceType(resources.getType());
			final UiaClientResource uiaresouce = uiaresouceTmp;
			// A stored account lets the app confirm without asking the user: status 3 opens the
			// cancel dialog showing the decoded account, and other statuses send the stored
			// credentials to confirmCertified.
			if (!TextUtils.isEmpty(resources.getAccount())) {
				if(mTutorUser.getStatus()!=null&&mTutorUser.getStatus()==3){
					if(!TextUtils.isEmpty(resources.getVerifyType()) && resources.getVerifyType().equals("1")) {
						VerifyUiUtil.cancelVerifyDialog(this, "您已成功认证，认证账号为" + 
								Base64Coder.decodeString(resources.getAccount()) + "。", "1", resources, openListenr);
					} else {
						String account=Base64Coder.decodeString(resources.getAccount());
						VerifyUiUtil.cancelVerifyDialog(this, "您已成功认证，认证账号为"+account+"。", "2", resources, openListenr);
					}
				}else{
				  // On success the status becomes 3, the same value the cancel branches test for.
				  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
				  RequestT<Certified> request=new RequestT<Certified>();
				  Certified certified =new Certified();
				  certified.setUserId(UserPreference.getInstance().getCurrentUserId());
				  certified.setUserName(Base64Coder.decodeString(resources.getAccount()));
				  if(TextUtils.isEmpty(resources.getPassword())){
					  certified.setUserPwd("111111");
				  }else{
					  certified.setUserPwd(Base64Coder.decodeString(resources.getPassword()));
				  }
				  request.setData(certified);
				  tutorService.confirmCertified(String.valueOf(UserPreference.getInstance().getCurrentUserId()),request, new Callback<ResponseT<Object>>() {
					
					@Override
					public void success(ResponseT<Object> t, Response response) {
						dismissProgressDialog();
						if(t.getRtnCode().equals("0000000")){
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "认证成功");
							mTutorUser.setStatus(3);
						mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_verifyed);
						}else{
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "认证失败，请稍后重试");
						}
					}
					
					@Override
					public void failure(RetrofitError error) {
						dismissProgressDialog();
						ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "提交教务认证信息失败，请稍后重试");
					}
				
		    });
		  }
		  }else if(mTutorUser.getStatus()!=null&&mTutorUser.getStatus()!=0&&mTutorUser.getStatus()!=2){
			  // Reached when no account is stored but the status counts as verified; confirming
			  // calls cancelVerify.
			  MyPromptDialog dialog = new MyPromptDialog(this, "提示", "您已认证，是否取消", getString(R.string.no), "确认");
				dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

					@Override
					public void sureBtnOnClick() {
						cancelVerify();
					}

					@Override
					public void cancelBtnOnClick() {
					}
				});
				dialog.show();
				
		    } else if(!TextUtils.isEmpty(resources.getVerifyType()) && resources.getVerifyType().equals("1")) {
				// With verify type "1" the user confirms and VerifyUiUtil runs the verification;
				// its result returns through openResourceListener.
				final String type = resources.getType();
					MyPromptDialog dialog = new MyPromptDialog(this, "提示",
							getString(R.string.verified_sure_tip), getString(R.string.no), getString(R.string.yes));
					dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

						@Override
						public void sureBtnOnClick() {
							VerifyUiUtil.doVerify(FindTutorMyInfoActivity.this, resources.getResourceId(), type, uiaresouce, FindTutorMyInfoActivity.this);
						}

						@Override
						public void cancelBtnOnClick() {
						}
					});
					dialog.show();
		    } else {
				// The two fixed user ids get account data built here, as the existing comment
				// says; every other user gets the resource stored under the same id, and an empty
				// user id leaves resourcestmp null so nothing is shown.
				UserPreference userHandler=UserPreference.getInstance();
				Resource resourcestmp = null;
				if(!TextUtils.isEmpty(userHandler.getUserId())){
					// 测试账号使用固定的认证信息
					if(userHandler.getUserId().equals("10000000001")){
						String account = Base64Coder.encodeString("ACCOUNT_PLACEHOLDER_1");
						String password = Base64Coder.encodeString("PASSWORD_PLACEHOLDER_1");
						resourcestmp = new Resource(resources.getResourceId(), resources.getResourcName(), resources.getType().toString(), account, password, resources.getVerifyType());

					}else if(userHandler.getUserId().equals("10000000002")){
						String account=Base64Coder.encodeString("ACCOUNT_PLACEHOLDER_2");
						String password=Base64Coder.encodeString("PASSWORD_PLACEHOLDER_2");
						resourcestmp=new Resource(resources.getResourceId(), resources.getResourcName(), resources.getType().toString(), account, password, resources.getVerifyType());
					}else{
						resourcestmp=Resource.findByResourceId(this, resources.getResourceId());
					}
				}
				if (resourcestmp != null) {
					final String resourceId = resourcestmp.getResourceId();
					final String resourceType = resourcestmp.getType();
					// The resource id must be numeric text, otherwise valueOf throws; id 71 gets
					// no prompt at all.
					if (Integer.valueOf(resourceId)!=71) {
						MyPromptDialog dialog = new MyPromptDialog(this, "提示",
								getString(R.string.verified_sure_tip), getString(R.string.no), getString(R.string.yes));
						dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

							@Override
							public void sureBtnOnClick() {
								VerifyUiUtil.getVerifyInfo(FindTutorMyInfoActivity.this,Integer.parseInt(resourceId),
								"", "", "", "", resourceType, uiaresouce,FindTutorMyInfoActivity.this);
							
							}

							@Override
							public void cancelBtnOnClick() {
							}
						});
						dialog.show();
					}
				}
		  }
		} else {
			// Reached when no stored resource matched: a verified tutor is cancelled directly,
			// without a prompt.
			if(mTutorUser.getStatus()!=null&&mTutorUser.getStatus()==3){
		    cancelVerify();
			}else{
		   showVerifyDialog();
			}
		}
	}

	/**
	 * Redraws from the stored files each time the screen returns, including after the editors
	 * started from onClick. mTutorUser is replaced by the file's content, so any unsaved change to
	 * it is lost here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mTutorUser=StringUtil.parseObject(this, R.string.tutor_myinfo_file,TutorUser.class);
        // A missing condition file starts getConditionSession, whose callback redraws; until then
        // subjects show without grades.
        conditions=StringUtil.parseObject(this,R.string.tutor_condition_file,ConditionJson.class);
        if(conditions==null){
            getConditionSession();
        }
		if(mTutorUser!=null){
			initData();
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("个人展示");
	}
	
	/**
	 * Must run before the first initData, which passes mDisplayImageOptions to displayImage; the
	 * default avatar is used when the photo cannot be shown.
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions, R.drawable.icon_avatar_default);
	}

	/**
	 * Handles the header's clickable views; the subject editor, the verify badge and the rating
	 * text do nothing before a profile has loaded.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_appraisal_num:
			// Scrolls the list to position 2 only when the rating is positive.
			if(mTutorUser!=null&&mTutorUser.getStar()!=null&&mTutorUser.getStar()>0){
				mListView.getRefreshableView().setSelection(2);
			}
			break;
		case R.id.edit_user_ifon_ll:
			startActivity(new Intent(this, UserInfoActivity.class));
			break;
		case R.id.edit_findtutor_ll:
			// The editor's result is written into the loaded profile, so it opens only once one
			// is loaded.
			if(mTutorUser==null){
				break;
			}
			Intent intent=new Intent(this,FindTutorChooseSubject.class);
            if(conditions!=null&&conditions.getSubjects()!=null) {
                intent.putExtra("data", JSON.toJSONString(conditions.getSubjects()));
            }
            intent.putExtra("selectSubject",JSON.toJSONString(list));
			if(mTutorUser.getPrice()!=null) {
				intent.putExtra("price", mTutorUser.getPrice());
			}
            intent.putExtra("selectGrade",JSON.toJSONString(selectgrade));
			startActivityForResult(intent,EXPERTSUBJECT);
			break;
		case R.id.text_verify:
			// Status 1 only shows a toast; 0, 2, 3 and a null status all go through
			// gotoVerifyDialog, which decides from the status itself.
			if (mTutorUser!=null&&mTutorUser.getStatus()!=null) {
				switch (mTutorUser.getStatus()) {
				case 0:
					gotoVerifyDialog();
					break;

				case 1:
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "您正在认证中,不需要重复认证");
					break;

				case 2:
					gotoVerifyDialog();
					break;

				case 3:
					gotoVerifyDialog();
					break;
				default:
					break;
				}
			} else if (mTutorUser!=null) {
				gotoVerifyDialog();
			}
			
			break;
		// Entering edit mode shows worktimeDTO, the list last built by initCustomGD or read by
		// initData from the stored schedule.
		case R.id.edit_tutor_time_ll:
			mEditTimeFinishLL.setVisibility(View.VISIBLE);
			mEditTimeLL.setVisibility(View.GONE);
			mCustomGd.setClickAble(true);
			mCustomGd.setEventList(worktimeDTO);
			break;
		// Leaving edit mode locks the grid, rebuilds worktimeDTO from the checked cells, saves and
		// sends it, and redraws the grid from the rebuilt list.
		case R.id.edit_tutor_time_finish_ll:
			mEditTimeFinishLL.setVisibility(View.GONE);
			mEditTimeLL.setVisibility(View.VISIBLE);
			mCustomGd.setClickAble(false);
			initCustomGD();
			mCustomGd.setEventList(worktimeDTO);
			break;
		case R.id.edit_introduction_ll:
			Intent intents = new Intent(this, SettingSignatureActivity.class);
			if (!TextUtils.isEmpty(mTutorUser.getNotes())) {
				intents.putExtra("signature", mTutorUser.getNotes());
			} else {
				intents.putExtra("signature", "");
			}
			startActivityForResult(intents, SIGNATURE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are applied only for RESULT_OK. Both branches save mTutorUser to the tutor info
		// file, and onResume, which runs after this, reads that file back into initData.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case SIGNATURE:
				// An empty introduction from the editor is ignored, so the notes cannot be cleared
				// from here.
				if (!TextUtils.isEmpty(data.getStringExtra("signature"))) {
					introduceUpdate(data.getStringExtra("signature"));
					mTutorUser.setNotes(data.getStringExtra("signature"));
					mIntroductionText.setText(mTutorUser.getNotes());
					introduceUpdate(data.getStringExtra("signature"));
					FileUtil.saveAsFile(this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(mTutorUser)));
				}
				break;
			case EXPERTSUBJECT:
				// Rebuilds getSubjectIds as "name|id" pairs joined by commas, the format initData
				// splits. An empty selection stores an empty string and clears list and
				// selectgrade; a missing extra leaves the subjects unchanged.
				if(!TextUtils.isEmpty(data.getStringExtra("subject"))){
					
				List<TutorSubject> selectSubjects=JSON.parseArray(data.getStringExtra("subject"),TutorSubject.class);
				String ids="";
				for(int i=0;i<selectSubjects.size();i++){
					if(!TextUtils.isEmpty(ids)){
						ids+=",";
					}
					ids+=selectSubjects.get(i).getSubjectName()+"|"+selectSubjects.get(i).getId();
				}
				if(TextUtils.isEmpty(ids)) {
					List<String> selectGrade=new ArrayList<String>();
					selectgrade=new ArrayList<String>();
					list=new ArrayList<TutorSubject>();
				}
				mTutorUser.setSubjectIds(ids);
				}
				// Negotiable defaults to 0 when the extra is absent, and an empty price keeps the
				// old one; these and the subjects go to the service together in tutorInfoUpdate.
				mTutorUser.setNegotiable(data.getIntExtra("negotiable", 0));
				if(!TextUtils.isEmpty(data.getStringExtra("price"))){
				mTutorUser.setPrice(data.getStringExtra("price"));
				}
				tutorInfoUpdate();
				FileUtil.saveAsFile(this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(mTutorUser)));
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Groups the checked grid cells by their weekday text into one list per day; cells with
	 * another weekday text are dropped. The order is Monday to Sunday with Saturday before Sunday,
	 * and days with no slots get no entry. Example: two Monday slots and one Friday slot give a
	 * list of two maps.
	 */
	public void initCustomGD(){
		 mMonList=new ArrayList<String>();
		 mTueList=new ArrayList<String>();
		 mWedList=new ArrayList<String>();
		 mThurList=new ArrayList<String>();
		 mFriList=new ArrayList<String>();
		 mSunList=new ArrayList<String>();
		 mSatList=new ArrayList<String>();
		 worktimeDTO = new ArrayList<Map<String, List<String>>>();
		List<EventRect> list=mCustomGd.getEventList();
		for (EventRect event : list) {
			if(event.isChecked()&&!TextUtils.isEmpty(event.getWeekText())){
			   if(event.getWeekText().equals("周一")){
				   mMonList.add(event.getText());
			  }else if(event.getWeekText().equals("周二")){
				   mTueList.add(event.getText());
			  }else if(event.getWeekText().equals("周三")){
				   mWedList.add(event.getText());
			  }else if(event.getWeekText().equals("周四")){
				   mThurList.add(event.getText());
			  }else if(event.getWeekText().equals("周五")){
				   mFriList.add(event.getText());
			  }else if(event.getWeekText().equals("周六")){
				   mSatList.add(event.getText());
			  }else if(event.getWeekText().equals("周日")){
				   mSunList.add(event.getText());
			  }
			}
		}
		
		// Each day becomes its own single-key map, matching the list-of-maps shape initData
		// parses.
		if(mMonList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周一", mMonList);
		  worktimeDTO.add(mMap);
		}
		if(mTueList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周二", mTueList);
		  worktimeDTO.add(mMap);
		}
		if(mWedList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周三", mWedList);
		  worktimeDTO.add(mMap);
		}
		if(mThurList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周四", mThurList);
		  worktimeDTO.add(mMap);
		}
		if(mFriList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周五", mFriList);
		  worktimeDTO.add(mMap);
		}
		if(mSatList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周六", mSatList);
		  worktimeDTO.add(mMap);
		}
		if(mSunList.size()>0){
		  Map<String, List<String>> mMap=new HashMap<String, List<String>>();
		  mMap.put("周日", mSunList);
		  worktimeDTO.add(mMap);
		}
		// The same JSON is saved in the profile file and sent by weektimeUpdate, whose success
		// reloads the file and redraws.
		String workingtime=JSON.toJSONString(worktimeDTO);
		mTutorUser.setWorktime(workingtime);
		FileUtil.saveAsFile(this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(mTutorUser)));
		weektimeUpdate(workingtime);
	}
	
	/**
	 * Shows one to three subjects in separate text views, each prefixed by the grade at the same
	 * index, so selectgrade must be at least as long as the list; any other count hides all three.
	 */
	private void getSubjectName(List<TutorSubject> selectSubjects) {
		switch (selectSubjects.size()) {
		case 1:
			subjectText1.setVisibility(View.VISIBLE);
			subjectText1.setText(selectgrade.get(0)+selectSubjects.get(0).getSubjectName());
			break;

		case 2:
			subjectText1.setVisibility(View.VISIBLE);
			subjectText1.setText(selectgrade.get(0)+selectSubjects.get(0).getSubjectName());
			subjectText2.setVisibility(View.VISIBLE);
			subjectText2.setText(selectgrade.get(1)+selectSubjects.get(1).getSubjectName());
			break;
		case 3:
			subjectText1.setVisibility(View.VISIBLE);
			subjectText1.setText(selectgrade.get(0)+selectSubjects.get(0).getSubjectName());
			subjectText2.setVisibility(View.VISIBLE);
			subjectText2.setText(selectgrade.get(1)+selectSubjects.get(1).getSubjectName());
			subjectText3.setVisibility(View.VISIBLE);
			subjectText3.setText(selectgrade.get(2)+selectSubjects.get(2).getSubjectName());
			break;
		default:
			subjectText1.setVisibility(View.INVISIBLE);
            subjectText2.setVisibility(View.INVISIBLE);
            subjectText3.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * Fetches the profile for the current user id; on success the data is saved before it is
	 * drawn, so the next onResume starts from the fresh copy.
	 */
	public void getMyTutorInfoSession(){
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  tutorService.getTutorUser(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<TutorUser>>() {
			
			@Override
			public void failure(RetrofitError error) {
				ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "服务器异常，请稍后重试");
			}

			@Override
			public void success(ResponseT<TutorUser> t, Response response) {
				if(t.getRtnCode().equals("0000000")){
					FileUtil.saveAsFile(FindTutorMyInfoActivity.this, R.string.tutor_myinfo_file, Base64Coder.encodeString(JSON.toJSONString(t.getBizData())));
					mTutorUser=t.getBizData();
					initData();
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, t.getMsg());
				}
			}
		});
	}
	
	/**
	 * Action "1" asks for the condition data, as the subject choosers do; it is cached as the
	 * condition file, and the profile is shown again with the grades of its subjects.
	 */
	private void getConditionSession() {
		RequestData request = new RequestData();
		request.getExtra().put("action", "1");
		new TutorSession().tutorSession(request, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				return responseData.getExtra().get("result");
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				// The stored condition file keeps the server's text as received, while the parsed
				// copy is built from its Base64-decoded form.
				if (!TextUtils.isEmpty((String) result)) {
					FileUtil.saveAsFile(FindTutorMyInfoActivity.this, R.string.tutor_condition_file, (String) result);
					conditions = JSON.parseObject(Base64.decode((String) result), ConditionJson.class);
					if (mTutorUser != null) {
						initData();
					}
				}
			}
		});
	}

    /**
     * 专家提交个人信息
     */
	public void tutorInfoUpdate(){
		  // Sends the whole mTutorUser, including subjects, price and negotiable, so any field
		  // changed locally is sent with it; success changes nothing further.
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  RequestT<TutorUser> tutorUser=new RequestT<TutorUser>();
		  tutorUser.setData(mTutorUser);
		  tutorService.updateTutorUser(String.valueOf(UserPreference.getInstance().getCurrentUserId()),tutorUser, new Callback<ResponseT<Object>>() {
			
			@Override
			public void failure(RetrofitError error) {
				ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "服务器异常，请稍后重试");
			}

			@Override
			public void success(ResponseT<Object> t, Response response) {
				if(t.getRtnCode().equals("0000000")){
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, t.getMsg());
				}
			}
		});
	}

   /**
     * 专家提交时间
     */
	public void weektimeUpdate(String workingtime){
		  // On success the profile is reread from the file initCustomGD just wrote and redrawn.
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  RequestT<String> tutorUser=new RequestT<String>();
		  tutorUser.setData(workingtime);
		  tutorService.updateWeekTime(String.valueOf(UserPreference.getInstance().getCurrentUserId()),tutorUser, new Callback<ResponseT<Object>>() {
			
			@Override
			public void failure(RetrofitError error) {
				ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "服务器异常，请稍后重试");
			}

			@Override
			public void success(ResponseT<Object> t, Response response) {
				if(t.getRtnCode().equals("0000000")){
				  mTutorUser=StringUtil.parseObject(FindTutorMyInfoActivity.this, R.string.tutor_myinfo_file, TutorUser.class);
				  initData();
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, t.getMsg());
				}
			}
		});
	}

	 /**
     * 专家提交介绍
     */
	public void introduceUpdate(String workingtime){
		  // The parameter carries the introduction text from onActivityResult, although it is
		  // named workingtime.
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  RequestT<String> tutorUser=new RequestT<String>();
		  tutorUser.setData(workingtime);
		  tutorService.updateIntroduce(String.valueOf(UserPreference.getInstance().getCurrentUserId()),tutorUser, new Callback<ResponseT<Object>>() {
			
			@Override
			public void failure(RetrofitError error) {
				ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "服务器异常，请稍后重试");
			}

			@Override
			public void success(ResponseT<Object> t, Response response) {
				if(t.getRtnCode().equals("0000000")){
					
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, t.getMsg());
				}
			}
		});
	}
	/**
     * 个人中心获取评论列表
     */
	public void getComments(){
		  // Requests page mCurPage of comments for the current user; a full page counts as 10
		  // rows, which decides whether the load-more footer stays.
		  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
		  tutorService.listComments(String.valueOf(UserPreference.getInstance().getCurrentUserId()),mCurPage, new Callback<ResponseT<Page<TutorTradeItemDTO>>>() {
			
			@Override
			public void failure(RetrofitError error) {
				refreshComplete();
				// A failure builds a one-row adapter with a fixed user name and an empty trade
				// item, but only when no adapter exists yet, so rows already shown are kept.
				if(mAdapter==null){
					List<TutorTradeItemDTO> mlist=new ArrayList<TutorTradeItemDTO>();

					TutorTradeItemDTO tmp=new TutorTradeItemDTO();
					tmp.setUserName("woshiceshizhedata");
					tmp.setTutorTradeitem(new TutorTradeitem());
					mlist.add(tmp);
					mAdapter=new FindTutorCommentAdapter(FindTutorMyInfoActivity.this, mlist);
					mListView.setAdapter(mAdapter);
				}
			}
			
			
			@Override
			public void success(ResponseT<Page<TutorTradeItemDTO>> t, Response response) {
				refreshComplete();
				List<TutorTradeItemDTO> mlist=new ArrayList<TutorTradeItemDTO>();
				// Example: first page with 10 rows adds the footer and moves to page 2; a second
				// page with 4 rows removes the footer, appends the rows and moves to page 3.
				if(t.getRtnCode().equals("0000000")){
					mlist=t.getBizData().getRows();
					if(mlist.size()>0){
						if(mCurPage==1){
							 if(mAdapter==null){
                                 if(mlist.size()>=10) {
                                     addRefreshFooterView();
                                 }
								 mAdapter=new FindTutorCommentAdapter(FindTutorMyInfoActivity.this, mlist);
							 	 mListView.setAdapter(mAdapter);
							 }else{
                                 if(mlist.size()>=10) {
                                     addRefreshFooterView();
                                 }else{
                                     removeRefreshFooterView();
                                 }
								mAdapter.addNewData(mlist);
							 }
							 mCurPage=mCurPage+1;
						}else{
                            // A short later page removes the footer; each non-empty page advances
                            // mCurPage.
                            if(mlist.size()<10){
                            removeRefreshFooterView();
                            }
							hideBottomRefreshView();
							mCurPage=mCurPage+1;
							mAdapter.addMoreData(mlist);
						}
					}else if(mCurPage>1){
						// An empty later page only stops paging, and mCurPage stays where it was.
						removeRefreshFooterView();
						hideBottomRefreshView();
					}else{
						// An empty first page replaces any adapter with the single fixed row, as
						// does a rejected response below.
						TutorTradeItemDTO tmp=new TutorTradeItemDTO();
						tmp.setUserName("woshiceshizhedata");
						tmp.setTutorTradeitem(new TutorTradeitem());
						mlist.add(tmp);
						mAdapter=new FindTutorCommentAdapter(FindTutorMyInfoActivity.this, mlist);
					 	  mListView.setAdapter(mAdapter);
					}
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, t.getMsg());
				    TutorTradeItemDTO tmp=new TutorTradeItemDTO();
				    tmp.setUserName("woshiceshizhedata");
				    tmp.setTutorTradeitem(new TutorTradeitem());
				    mlist.add(tmp);
					mAdapter=new FindTutorCommentAdapter(FindTutorMyInfoActivity.this, mlist);
				 	mListView.setAdapter(mAdapter);
				}
			}
		});
	}

	/**
	 * Passed to cancelVerifyDialog, so the tutor's choice in that dialog leads to cancelVerify.
	 */
	OpenResourceListener openListenr = new OpenResourceListener() {
		
		@Override
		public void openResourceListener(UiaClientResource uiaClientResource) {
			cancelVerify();
		}
	};
	
	/**
	 * Called back by VerifyUiUtil after a verification; it sends the credentials stored for that
	 * resource to confirmCertified and sets status 3 on success. Nothing is sent when no resource
	 * is found or either decoded value is empty.
	 */
	@Override
	public void openResourceListener(UiaClientResource uiaClientResource) {
		Resource resource = Resource.findByResourceId(this, uiaClientResource.getResourceId());
		if (resource != null) {
			String account = Base64Coder.decodeString(resource.getAccount());
			String password = Base64Coder.decodeString(resource.getPassword());
			if (!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)) {
				  TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
				  RequestT<Certified> request=new RequestT<Certified>();
				  Certified certified =new Certified();
				  certified.setUserId(UserPreference.getInstance().getCurrentUserId());
				  certified.setUserName(account);
				  certified.setUserPwd(password);
				  request.setData(certified);
				  tutorService.confirmCertified(String.valueOf(UserPreference.getInstance().getCurrentUserId()),request, new Callback<ResponseT<Object>>() {
					
					@Override
					public void success(ResponseT<Object> t, Response response) {
						if(t.getRtnCode().equals("0000000")){
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "教务认证成功");
							mTutorUser.setStatus(3);
						mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_verifyed);
						}else{
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "教务认证失败，请稍后重试");
						}
					}
					
					@Override
					public void failure(RetrofitError error) {
						ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "教务认证失败，请稍后重试");
					}
				
		    });
		
			}
		}
	}
	
	/**
	 * Manual verification: the tutor types an account and password and they go to submitCertified,
	 * which does not confirm at once.
	 */
	public void showVerifyDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The verify layout is inflated with this activity's verify_relative_layout as parent, and
		// MyEditDialog wraps the resulting view.
		View verifyLayout = inflater.inflate(R.layout.verify, (ViewGroup) findViewById(R.id.verify_relative_layout));
		final EditText editAccount = ((EditText) verifyLayout.findViewById(R.id.verify_edit_account));
		final EditText editPassword = ((EditText) verifyLayout.findViewById(R.id.verify_edit_password));
		Button cancelButton = (Button) verifyLayout.findViewById(R.id.cancel_button);
		Button sureButton = (Button) verifyLayout.findViewById(R.id.sure_button);
		final MyEditDialog dialog = new MyEditDialog(this, verifyLayout);  
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				  // The progress dialog opens before the input check, so each branch below
				  // dismisses it.
				  showProgress("正在发送", true, true);
				String account = "";
				String password = "";
				// Hidden fields count as empty, and both values must be non-empty before anything
				// is sent.
				if (editAccount.getVisibility() == View.VISIBLE) {
					account = editAccount.getText().toString();
				}
				if (editPassword.getVisibility() == View.VISIBLE) {
					password = editPassword.getText().toString();
				}
				if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
				TutorApi tutorService=JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
				RequestT<Certified> request=new RequestT<Certified>();
				Certified certified =new Certified();
				certified.setUserId(UserPreference.getInstance().getCurrentUserId());
				certified.setUserName(account);
				certified.setUserPwd(password);
				request.setData(certified);
				tutorService.submitCertified(String.valueOf(UserPreference.getInstance().getCurrentUserId()),request, new Callback<ResponseT<Object>>() {
					
					@Override
					public void success(ResponseT<Object> t, Response response) {
						dismissProgressDialog();
						if(t.getRtnCode().equals("0000000")){
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "请耐心等候教务认证结果");
							// Status 1 means the submission is waiting for a result; the verified
							// badge is still shown, matching initData's rule that only statuses 0
							// and 2 show it as unverified.
							mTutorUser.setStatus(1);
						mVerifyText.setBackgroundResource(R.drawable.icon_jiaowu_verifyed);
						}else{
							ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "提交教务认证信息失败，请稍后重试");
						}
					}
					
					@Override
					public void failure(RetrofitError error) {
						dismissProgressDialog();
						ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "提交教务认证信息失败，请稍后重试");
					}
				});
				}else{
					ToastManager.getInstance().showToast(FindTutorMyInfoActivity.this, "认证账号或密码不能为空");
					dismissProgressDialog();
				}
			}
		});
		dialog.show();
	}
}
