/*
 * Shows the signed-in user's profile and lets them pick a grade, an emotional status and a
 * constellation from three paged selectors. On view creation it first shows cached UserInfo,
 * stored in CacheManager under "user_data" plus the user id, or AccountManager fields when there
 * is no cache. It then requests fresh data with action "1" through ProfileService and
 * UserDataCallback. A selector click posts action "4", "5" or "6" with the chosen text. A
 * broadcast receiver registered in onCreate and removed in onDestroy applies single-field updates,
 * and onConfirm of the campus dialog opens RegisterChooseCampusActivity.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.ui.account.CampusRequestTask;
import com.ralretec.microcampus.ui.account.RegisterChooseCampusActivity;
import com.ralretec.microcampus.ui.base.BaseFragment;
import com.ralretec.microcampus.ui.coursetable.CourseTableUtil;
import com.ralretec.microcampus.ui.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料界面
 */
public class ProfileFragment extends BaseFragment implements
		ConfirmDialog.DialogCallback {

	// 加载用户信息的Receiver
	public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Notifies CourseTableUtil first, then applies only the first non-empty extra, in the
		 * order name, gender, signature, photo, school, sign. An intent carrying both name and
		 * gender updates only the name. The school branch also rewrites the cached UserInfo JSON,
		 * so a later showCachedUserInfo shows the new campus. The sign branch reloads silently.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			CourseTableUtil.notifyUserInfoChanged(getActivity());
			if (intent.getStringExtra("name") != null
					&& !intent.getStringExtra("name").equals("")) {
				nameTv.setText(intent.getStringExtra("name"));
			} else if (intent.getStringExtra("gender") != null
					&& !intent.getStringExtra("gender").equals("")) {
				ProfileHelper.getInstance().setGenderImage(
						intent.getStringExtra("gender"), genderIv);
			} else if (intent.getStringExtra("signature") != null
					&& !intent.getStringExtra("signature").equals("")) {
				signatureTv.setText(intent.getStringExtra("signature"));
			} else if (intent.getStringExtra("photo") != null
					&& !intent.getStringExtra("photo").equals("")) {
				imageLoader.displayImage(intent.getStringExtra("photo"),
						headIcon, defaultAvatar);
			} else if (intent.getBooleanExtra("school", false)) {
				schoolName = intent.getStringExtra("schoolName");
				schoolTv.setText(schoolName);
				if (userInfo != null) {
					userInfo.setCampusName(schoolName);
					settings.setExternalInformation("user_data"
							+ userManager.getCurrentUserId(),
							com.alibaba.fastjson.JSON.toJSONString(userInfo));
				}
			} else if (intent.getBooleanExtra("sign", false)) {
				getUserData(true);
			} else if (intent.getStringExtra("gender") != null
					&& !intent.getStringExtra("gender").equals("")) {
				ProfileHelper.getInstance().setGenderImage(
						intent.getStringExtra("gender"), genderIv);
			}
		}
	}

	/**
	 * Null means not registered; registerUserInfoReceiver and onDestroy check it so the receiver
	 * is registered and unregistered at most once.
	 */
	private UserInfoChangedBroadcastReceiver userInfoReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUserInfoReceiver();
	}

	@Override
	public View _onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the layout root's own layout params are not taken from the
		// container.
		View v = inflater.inflate(R.layout.user_data, null);

		headIcon = (RoundImageView) v.findViewById(R.id.user_head_icon);
		nameTv = (TextView) v.findViewById(R.id.user_data_name_tv);
		genderIv = (ImageView) v.findViewById(R.id.user_data_gender_image);
		signCountTv = (TextView) v.findViewById(R.id.user_data_sign_count_tv);
		pointsTv = (TextView) v.findViewById(R.id.user_data_points_tv);
		signatureTv = (TextView) v.findViewById(R.id.user_data_signature_tv);
		schoolTv = (TextView) v.findViewById(R.id.user_data_school_tv);
		campusLayout = (RelativeLayout) v.findViewById(R.id.layout_campus);
		campusLayout.setOnClickListener(new CampusClickListener(this));
		View userDataEditBtn = v.findViewById(R.id.user_data_edit_btn);
		userDataEditBtn.setOnClickListener(new EditClickListener(this));

		// Each selector is built the same way. A ViewPager holds the inflated pages, and
		// ProfileHelper fills the dot array, the TextView list and the text-to-index map.
		// setSelectedView later uses that map, and the SelectionClickListener type (0 grade, 1
		// emotion, 2 constellation) matches setSelectedView's types.
		gradeViewPager = (ViewPager) v.findViewById(R.id.grade_viewpager);
		gradeGuide = (ViewGroup) v
				.findViewById(R.id.grade_viewpager_guide_point);
		View lowerView = inflater.inflate(R.layout.user_data_grade_view_one,
				null);
		View middleView = inflater.inflate(R.layout.user_data_grade_view_two,
				null);
		List<View> gradeViewList = new ArrayList<View>();
		gradeViewList.add(lowerView);
		gradeViewList.add(middleView);
		gradeViewPager.setAdapter(new ViewListPagerAdapter(gradeViewList));
		ProfileHelper.getInstance().initGradeDots(getActivity(), gradeDots,
				gradeGuide);

		ProfileHelper.getInstance().initGradeViews(lowerView,
				middleView, gradeTexts, gradeIndexMap,
				new SelectionClickListener(0));
		gradeViewPager.setOnPageChangeListener(new PageChangeListener(
				gradeDots));

		emotionViewPager = (ViewPager) v.findViewById(R.id.emotion_viewpager);
		emotionGuide = (ViewGroup) v
				.findViewById(R.id.emotion_viewpager_guide_point);
		List<View> emotionViewList = new ArrayList<View>();
		View singleView = inflater.inflate(
				R.layout.user_data_emotion_view_one, null);
		View marriageView = inflater.inflate(
				R.layout.user_data_emotion_view_two, null);
		emotionViewList.add(singleView);
		emotionViewList.add(marriageView);
		emotionViewPager.setAdapter(new ViewListPagerAdapter(emotionViewList));
		ProfileHelper.getInstance().initEmotionDots(getActivity(), emotionDots,
				emotionGuide);
		ProfileHelper.getInstance().initEmotionViews(singleView, marriageView,
				emotionTexts, emotionIndexMap, new SelectionClickListener(1));
		emotionViewPager.setOnPageChangeListener(new PageChangeListener(
				emotionDots));

		constellationViewPager = (ViewPager) v
				.findViewById(R.id.constallation_viewpager);
		constellationGuide = (ViewGroup) v
				.findViewById(R.id.constallation_viewpager_guide_point);
		List<View> constellationViewList = new ArrayList<View>();
		View constellationViewOne = inflater.inflate(
				R.layout.user_data_constellation_view_one, null);
		View constellationViewTwo = inflater.inflate(
				R.layout.user_data_constellation_view_two, null);
		View constellationViewThree = inflater.inflate(
				R.layout.user_data_constellation_view_three, null);
		constellationViewList.add(constellationViewOne);
		constellationViewList.add(constellationViewTwo);
		constellationViewList.add(constellationViewThree);
		constellationViewPager.setAdapter(new ViewListPagerAdapter(
				constellationViewList));
		ProfileHelper.getInstance().initConstellationDots(getActivity(),
				constellationDots, constellationGuide);
		ProfileHelper.getInstance().initConstellationViews(getActivity(),
				constellationViewOne, constellationViewTwo,
				constellationViewThree, constellationTexts,
				constellationIndexMap, new SelectionClickListener(2));
		constellationViewPager.setOnPageChangeListener(new PageChangeListener(
				constellationDots));

		// The order matters. The logo from AccountManager is shown first and may be replaced by
		// the cached UserInfo logo. initImageLoader runs before the network load, and the
		// receiver's photo branch needs imageLoader and defaultAvatar.
		ProfileHelper.getInstance().setUserLogo(
				AccountManager.getInstance().getUserPhotoUrl(), headIcon);
		showCachedUserInfo();
		initImageLoader();
		getUserData(false);

		return v;
	}

	/**
	 * Type 0 stores the tapped text as selectedGrade and posts action "4" under "grade". Type 1
	 * stores selectedEmotion and posts "5" under "emotionStatus". Type 2 stores
	 * selectedConstellation and posts "6" under "constellation". The selection fields are
	 * package-visible.
	 */
	public class SelectionClickListener implements View.OnClickListener {
		private int selectionType;

		public SelectionClickListener(int selectionType) {
			this.selectionType = selectionType;
		}

		@Override
		public void onClick(View v) {
			// Assumes the clicked view is a TextView, as wired by ProfileHelper's init methods;
			// any other view would throw ClassCastException.
			TextView tv = (TextView) v;
			showProgress(getActivity(), "正在更新...", false, true);
			switch (selectionType) {
			case 0:
				selectedGrade = tv.getText().toString();
				postUserAction("4", "grade", selectedGrade);
				break;
			case 1:
				selectedEmotion = tv.getText().toString();
				postUserAction("5", "emotionStatus", selectedEmotion);
				break;
			case 2:
				selectedConstellation = tv.getText().toString();
				postUserAction("6", "constellation", selectedConstellation);
				break;
			}
		}
	}

	private RoundImageView headIcon;
	private TextView nameTv;

	private TextView signCountTv;
	private TextView pointsTv;
	private TextView signatureTv;

	private TextView schoolTv;
	private RelativeLayout campusLayout;

	private ViewPager gradeViewPager;
	private ViewGroup gradeGuide;
	String selectedGrade;

	private ViewPager emotionViewPager;
	private ViewGroup emotionGuide;
	String selectedEmotion;

	private ViewPager constellationViewPager;
	private ViewGroup constellationGuide;
	String selectedConstellation;

	private String schoolName;

	private ImageLoader imageLoader;
	/**
	 * Filled by initImageLoader and passed to displayImage when a "photo" broadcast arrives.
	 */
	DisplayImageOptions defaultAvatar = null;

	/**
	 * Each dot array is sized to its pager's page count: two grade pages, two emotion pages and
	 * three constellation pages.
	 */
	private ImageView[] gradeDots = new ImageView[2];
	private List<TextView> gradeTexts = new ArrayList<TextView>();
	private Map<String, Integer> gradeIndexMap = new HashMap<String, Integer>();

	private ImageView[] emotionDots = new ImageView[2];
	private List<TextView> emotionTexts = new ArrayList<TextView>();
	private Map<String, Integer> emotionIndexMap = new HashMap<String, Integer>();

	private ImageView[] constellationDots = new ImageView[3];
	private List<TextView> constellationTexts = new ArrayList<TextView>();
	private Map<String, Integer> constellationIndexMap = new HashMap<String, Integer>();
	private ImageView genderIv;

	/**
	 * Stays null until a non-empty cache string is parsed; the school broadcast only rewrites the
	 * cache when it is set.
	 */
	UserInfo userInfo = null;
	CacheManager settings = CacheManager.getInstance();
	AccountManager userManager = AccountManager.getInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Passing -1 to highlightSelected matches no index, so every option is reset to the unselected
	 * style before the cached choices are applied. The cached logo is also copied into
	 * AccountManager. An empty cache string leaves userInfo unchanged, so the AccountManager
	 * fallback is used only when no UserInfo was ever parsed.
	 */
	final void showCachedUserInfo() {
		// 重置滚动条和tab颜色
		highlightSelected(gradeTexts, -1);
		highlightSelected(emotionTexts, -1);
		highlightSelected(constellationTexts, -1);

		// 从缓存中读取用户信息
		String userInfoStr = settings
				.getExternalInformation("user_data"
						+ userManager.getCurrentUserId());
		if (!TextUtils.isEmpty(userInfoStr)) {
			userInfo = com.alibaba.fastjson.JSON.parseObject(userInfoStr,
					UserInfo.class);
		}
		if (userInfo != null) {
			ProfileHelper.getInstance().setUserLogo(userInfo.getLogo(),
					headIcon);
			AccountManager.getInstance().setUserPhotoUrl(
					userInfo.getLogo());
			nameTv.setText(userInfo.getName());
			pointsTv.setText(ProfileHelper.getInstance().formatPoints(
					userInfo.getTotalPoints()));
			signCountTv.setText(ProfileHelper.getInstance().formatSignDays(
					userInfo.getSignDays()));
			signatureTv.setText(userInfo.getSignature());
			schoolTv.setText(userInfo.getCampusName());

			// 设置性别
			ProfileHelper.getInstance().setGenderImage(
					userInfo.getGender(), genderIv);

			// 设置滚动条显示
			if (!TextUtils.isEmpty(userInfo.getGrade())) {
				setSelectedView(0, userInfo.getGrade());
			}
			if (!TextUtils.isEmpty(userInfo.getEmotionStatus())) {
				setSelectedView(1, userInfo.getEmotionStatus());
			}
			if (!TextUtils.isEmpty(userInfo.getConstellation())) {
				setSelectedView(2, userInfo.getConstellation());
			}
		} else {
			AccountManager userManager = AccountManager
					.getInstance();
			nameTv.setText(userManager.getUserName());
			schoolTv.setText(userManager.getCampusName());
			ProfileHelper.getInstance().setGenderImage(
					userManager.getUserSex(), genderIv);
		}
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		defaultAvatar = AvatarLoader.getDisplayOptions(defaultAvatar,
				R.drawable.avatar_find_default);
	}

	/**
	 * A selection text not found in the matching index map is ignored, so unknown server values
	 * leave all options unhighlighted.
	 */
	final void setSelectedView(int selectionType, String selection) {
		switch (selectionType) {
		case 0:
			if (gradeIndexMap.get(selection) != null) {
				highlightSelected(gradeTexts,
						gradeIndexMap.get(selection));
			}
			break;
		case 1:
			if (emotionIndexMap.get(selection) != null) {
				highlightSelected(emotionTexts,
						emotionIndexMap.get(selection));
			}
			break;
		case 2:
			if (constellationIndexMap.get(selection) != null) {
				highlightSelected(constellationTexts,
						constellationIndexMap.get(selection));
			}
			break;
		}
	}

	/**
	 * The option at index is drawn with the selected color state at size 20, and all the others
	 * with the unselected state at size 15. An index of -1 resets the whole list.
	 */
	private void highlightSelected(List<TextView> tvList, int index) {
		for (int i = 0; i < tvList.size(); i++) {
			if (i == index) {
				tvList.get(i).setTextColor(
						ProfileHelper.getInstance().getColorState(
								getActivity(), true));
				tvList.get(i).setTextSize(20);
			} else {
				tvList.get(i).setTextColor(
						ProfileHelper.getInstance().getColorState(
								getActivity(), false));
				tvList.get(i).setTextSize(15);
			}
		}
	}

	/**
	 * keepQuite true skips the progress indicator; the "sign" broadcast uses this for a silent
	 * refresh.
	 */
	private void getUserData(boolean keepQuite) {
		if (!keepQuite) {
			showProgress(getActivity(), "正在加载...", false, true);
		}
		postUserAction("1", "", "");
	}

	/**
	 * Sends an extras map of "action" plus jsonKey mapped to value. For the load action "1", an
	 * empty key mapped to an empty value is also added. UserDataCallback receives the action code
	 * so it can tell a load from a selector update.
	 */
	private void postUserAction(String actionCode, String jsonKey,
			String value) {
		ExtraRequest params = new ExtraRequest();
		params.getExtra().put("action",
				actionCode);
		params.getExtra().put(jsonKey, value);
		new ProfileService().sendRequest(params,
				new com.ralretec.microcampus.ui.homepage.me.UserDataCallback(this,
						actionCode));
	}

	/**
	 * Has the same request shape as postUserAction, but is sent through CampusRequestTask and
	 * answered by AccountCallback.
	 */
	final void postAccountAction(String actionCode, String jsonKey,
			String value) {
		ExtraRequest params = new ExtraRequest();
		params.getExtra().put("action",
				actionCode);
		params.getExtra().put(jsonKey, value);
		new CampusRequestTask().sendRequest(params,
				new AccountCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Registered with a required sender permission, so only broadcasts from holders of that
	 * permission are delivered. The action string must match the sender's exactly as written.
	 */
	private void registerUserInfoReceiver() {
		if (userInfoReceiver == null) {
			userInfoReceiver = new UserInfoChangedBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcmapus.userinfoverify");
			getActivity().registerReceiver(userInfoReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	/**
	 * Unregisters through getActivity(), pairing with the registration in onCreate, and clears the
	 * field.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userInfoReceiver != null) {
			getActivity().unregisterReceiver(userInfoReceiver);
			userInfoReceiver = null;
		}
	}

	/**
	 * lastTime is the remaining change count as a string and must not be null. "0" shows a toast
	 * instead of a dialog. Any other value, for example "2", is put into the confirm message, and
	 * this fragment becomes the dialog's callback.
	 */
	private void showChangeCampusDialog(String lastTime) {
		if (lastTime.equals("0")) {
			ToastUtil.getInstance().show(
					getActivity(),
					"\u60a8\u7684\u4fee\u6539\u6b21\u6570\u5df2\u8fbe\u4e0a\u9650\uff0c\u4e0d\u80fd\u4fee\u6539\u5b66\u6821");
		} else {
			String lastMessage = "更换学校会清空数据,您还有" + lastTime + "次更换机会，确定更换？";
			String titlename = "";
			String cancelname = "取消";
			String okname = "确定";
			ConfirmDialog dialog = new ConfirmDialog(getActivity(),
					titlename, lastMessage, cancelname, okname);
			dialog.setMyDialogInterface(this);
			dialog.show();
		}
	}

	/**
	 * come_from is 3. When the phone type is "1", the user id is passed as "phone" and the type as
	 * "1"; otherwise only the phone type is passed as "type". getPhoneType must not return null.
	 */
	@Override
	public void onConfirm() {
		Intent intent = new Intent(getActivity(),
				RegisterChooseCampusActivity.class);
		intent.putExtra("come_from", 3);
		if (AccountManager.getInstance().getPhoneType()
				.equals("1")) {
			intent.putExtra("phone", AccountManager.getInstance().getUserId());
			intent.putExtra(
					"type",
					"1");
			startActivity(intent);
		} else {
			intent.putExtra("type", AccountManager.getInstance()
					.getPhoneType());
			startActivity(intent);
		}
	}

	/**
	 * Cancelling leaves the profile and the campus unchanged.
	 */
	@Override
	public void onCancel() {

	}

}
