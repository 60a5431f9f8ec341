/*
 * Shows the current user's tutor screen: a header with a banner gallery and four entry rows sits
 * above a pull-to-refresh list of tutors. initView inflates the header, wires the clicks and sets
 * up a two-step hint overlay from stored preference flags, then initData requests banners and
 * tutors; a pull-down refresh repeats both requests, and onResume reloads tutors once an adapter
 * exists. doGetFindTutorData builds its query from the locally cached tutor profile. When no
 * profile is cached, it also requests the profile, which is saved and then triggers
 * doGetFindTutorData again. Tutor results are sorted newest first by ComparatorValues and handed
 * to the shared mAdapter.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.torsalio.common.domain.Order;
import cn.torsalio.common.domain.QueryCondition;
import cn.torsalio.common.domain.SearchField;
import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.Banner;
import cn.torsalio.cop.domain.TutorUser;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FindTutorMyTutorActivity extends BaseRefreshListViewActivity implements View.OnClickListener{

	
	private LinearLayout mIndicatorLayout;
	
	private LinearLayout mFeatureLayout, mActivityLayout;
	private RelativeLayout mPersonalInfoRl, mJiajiaoRecordRl, mMypublishRl, mMyTradeRl;

	public static String ACTION_FEIYOUNG_UNREAD = "com.ralretec.microcmapus.feiyoung.unread";
	FindTutorAdapter mAdapter;

	private ImageLoader mImageload;
	DisplayImageOptions mOptions = null;
	private MyGallery gallery;
	private List<Banner> mShownBanners;
	
	private ImageView indictor_tutor_3,indictor_tutor_4;
	private LinearLayout shadowll;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		initImageLoader();
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.activity_mytutor_main, null);

		gallery = (MyGallery) view1.findViewById(R.id.tutor_banner_gallery);
		mIndicatorLayout = (LinearLayout) view1
				.findViewById(R.id.tutor_point_layout);
		mFeatureLayout = (LinearLayout) view1
				.findViewById(R.id.layout_feature);
		mActivityLayout = (LinearLayout) view1
				.findViewById(R.id.layout_activity);
		mPersonalInfoRl = (RelativeLayout)view1.findViewById(R.id.person_info_rl);
		mJiajiaoRecordRl = (RelativeLayout)view1.findViewById(R.id.jiajiao_record_rl);
		mMypublishRl = (RelativeLayout)view1.findViewById(R.id.my_publish_rl);
		mMyTradeRl = (RelativeLayout)view1.findViewById(R.id.my_trade_rl);
		
		mPersonalInfoRl.setOnClickListener(this);
		mJiajiaoRecordRl.setOnClickListener(this);
		mMypublishRl.setOnClickListener(this);
		mMyTradeRl.setOnClickListener(this);

		// ListView positions count header rows, so 2 is subtracted to reach the adapter's data
		// index; position 2 maps to the first tutor.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int position, final long arg3) {
				
				Intent mIntent = new Intent(FindTutorMyTutorActivity.this,
						FindTutorDetailActivity.class);
				Object mDetail = mAdapter.getDatas().get(
						position - 2);
				
				// The selected row object is passed to the detail screen serialized as JSON under
				// the "data" extra.
				mIntent.putExtra("data", JSON.toJSONString(mDetail));
				startActivity(mIntent);
				
			}
		});
		mListView.getRefreshableView().addHeaderView(view1);
		// These hint views are looked up on the activity's own layout, not on the inflated header.
		indictor_tutor_3 = (ImageView)findViewById(R.id.indictor_tutor_3);
		indictor_tutor_4 = (ImageView)findViewById(R.id.indictor_tutor_4);
		shadowll = (LinearLayout)findViewById(R.id.shadow_ll_2);
		indictor_tutor_3.setVisibility(View.GONE);
		indictor_tutor_4.setVisibility(View.GONE);
		shadowll.setVisibility(View.GONE);
		// 初始化数据
		initData();
		
			// The shadow overlay stays visible while either hint flag is still unset; onClick
			// stores each flag when the user taps the matching row.
			if(TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_3"))||TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_4"))){
				shadowll.setVisibility(View.VISIBLE);
			}
			// The hints run in order: hint 3 shows first, and hint 4 shows only once hint 3's flag
			// has been stored.
			if(TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_3"))){
				indictor_tutor_3.setVisibility(View.VISIBLE);
				indictor_tutor_4.setVisibility(View.GONE);
			}else if(TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_4"))){
				indictor_tutor_3.setVisibility(View.GONE);
				indictor_tutor_4.setVisibility(View.VISIBLE);
			}else{
				mListView.setAdapter(null);
			}
	}
	


	/**
	 * A pull-down refresh reloads both the banners and the tutor list, the same two requests that
	 * initData makes.
	 */
	protected void doGetListViewNewData() {
		super.doGetListViewNewData();
		getLiveBanner();
		doGetFindTutorData();
	}

	protected void doGetListViewMoreData() {
		super.doGetListViewMoreData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actvity_my_tutor;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的家教");
	}

	/**
	 * @Description: 初始化图片加载器
	 */
	private void initImageLoader() {
		mImageload = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions,
				R.drawable.icon_avatar_default);
	}

	/**
	 * @Description: 初始化数据
	 */
	private void initData() {
		// The progress dialog is dismissed in both callbacks of doGetFindTutorData, not by the
		// banner request.
		showProgress("正在加载", false, true);
		// Only pulling from the start is enabled, so the refresh gesture reloads from the first
		// page instead of loading more.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		getLiveBanner();
		doGetFindTutorData();
	}

	/**
	 * @Description: 获得Banner
	 */
	public void getLiveBanner() {
		
		TutorApi mTutorApi = JxServiceManager
				.getInstance(MicroCampusUrl.URL_FINDTUTOR)
				.getITutorService4Supply();
		
		// Both callbacks end the refresh animation. On success the gallery is updated only when
		// isHandlerResult is set and the return code matches, and a null or empty banner list
		// clears the gallery images.
		mTutorApi.getBanners(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<List<Banner>>>(){

			@Override
			public void success(ResponseT<List<Banner>> listWrapperResponseT,
					Response response) {
				
				// 取消刷新
				refreshComplete();
				if (listWrapperResponseT.getRtnCode().equals("0000000")) {
					if(isHandlerResult){
						List<Banner> mBanners = listWrapperResponseT.getBizData();
						if (mBanners != null && mBanners.size() > 0) {
							setBannerViewShow(mBanners);
						} else {
							gallery.setRefreshImages(new ArrayList<String>());
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				
				// 取消刷新
				refreshComplete();
			}
			
		});
		
	}

	/**
	 * @Description: 设置banner
	 */
	private void setBannerViewShow(List<Banner> mBanners) {
		// Picture URLs are collected in banner order, so gallery index i matches index i in
		// mBanners and in mShownBanners.
		List<String> banners = new ArrayList<String>();
		for (int i = 0; i < mBanners.size(); i++) {
			banners.add(mBanners.get(i).getPic());
		}
		mShownBanners = mBanners;
		// A running gallery gets only the new images. The click listener is attached once, on
		// first start, and reads the most recently shown banner list.
		if (gallery.isRunning()) {
			gallery.setImages(banners);
		} else {
			gallery.start(this, banners, null, 3000, mIndicatorLayout,
					R.drawable.indicator_campus_banner_focused,
					R.drawable.indicator_campus_banner_normal, mImageload,
					mOptions);
			gallery.setGalleryItemClickListener(new MyGallery.GalleyItemClickListener() {

				public void onItemClick(int curIndex) {
					// curIndex indexes the most recently shown banner list.
					Banner lifeBanner = mShownBanners.get(curIndex);
					// Banners without a link do nothing when tapped. The others open the web view,
					// with title, picture and link as extras plus a share text built from the
					// title.
					if (!TextUtils.isEmpty(lifeBanner.getLink())) {
						Intent intent = new Intent(
								FindTutorMyTutorActivity.this,
								WebViewBaseActivity.class);
						intent.putExtra(
								"com.ralretec.microcampus.webkit.WebViewActivity_Title",
								lifeBanner.getTitle());
						intent.putExtra(
								"com.ralretec.microcampus.webkit.WebViewActivity_Icon_url",
								lifeBanner.getPic());
						intent.putExtra(
								"com.ralretec.microcampus.webkit.WebViewActivity_Url",
								lifeBanner.getLink());
						intent.putExtra(
								"minititle",
								"我在校园云里使用了["+lifeBanner.getTitle()+"]功能，推荐你使用，下载地址：http://download.example");
						startActivity(intent);
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tutors are not reloaded until a tutor response has created the adapter, so the request
		// made by initData is not repeated on the first resume.
		if (mAdapter != null) { // 说明已经初始化了
			doGetFindTutorData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The first tap on this row only hides hint 3, shows hint 4 and stores hint 3's flag.
		// Later taps open the profile screen.
		case R.id.person_info_rl:
			if(TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_3"))){
				indictor_tutor_3.setVisibility(View.GONE);
				indictor_tutor_4.setVisibility(View.VISIBLE);
				AppPreference.getInstance().setExternalInformation("indictor_tutor_3", "indictor_tutor_3");
			}else{
				intent = new Intent(this,FindTutorMyInfoActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.my_publish_rl:
			intent = new Intent(this,TutorMyPublishActivity.class);
			startActivity(intent);
			break;
		case R.id.jiajiao_record_rl:
			// The first tap here hides hint 4 and the shadow and stores hint 4's flag. Later taps
			// open the record screen.
			if(TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_4"))){
				indictor_tutor_4.setVisibility(View.GONE);
				shadowll.setVisibility(View.GONE);
				AppPreference.getInstance().setExternalInformation("indictor_tutor_4", "indictor_tutor_4");
			}else{
				intent = new Intent(this,FindTutorMyRecordActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.my_trade_rl:
			intent = new Intent(this,FindTutorMyTApplyRecordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fetches the current user's tutor info from the network and saves it to the local file.
	 */
	public void getMyTutorInfoSession() {
		
		TutorApi mTutorApi = JxServiceManager
				.getInstance(MicroCampusUrl.URL_FINDTUTOR)
				.getITutorService4Supply();
		mTutorApi.getTutorUser(String.valueOf(UserPreference.getInstance().getCurrentUserId()), new Callback<ResponseT<TutorUser>>(){
			
			@Override
			public void failure(
					RetrofitError error) {
			}

			@Override
			public void success(
					ResponseT<TutorUser> listWrapperResponseT,
					Response response) {
				
				if (listWrapperResponseT.getRtnCode().equals("0000000")) {
					// The profile is stored as Base64 of its JSON in the file named by
					// R.string.tutor_myinfo_file, which doGetFindTutorData reads back; the rerun
					// then adds the subject and price filters. A failed request leaves the cache
					// empty and is not retried here.
					FileUtil.saveAsFile(FindTutorMyTutorActivity.this, R.string.tutor_myinfo_file,
							Base64Coder.encodeString(JSON.toJSONString(listWrapperResponseT.getBizData())));
					doGetFindTutorData();
				}
			}
		});
		
	}
	
	/**
	 * @Description: 获得发现家教数据
	 */
	public void doGetFindTutorData() {

		// When no profile is cached, the profile request starts and the search below still runs
		// now without filters. It runs again with filters after the profile is saved.
		TutorUser mTutorUser = StringUtil.parseObject(FindTutorMyTutorActivity.this,
				R.string.tutor_myinfo_file, TutorUser.class);
		
		if(mTutorUser == null){
			getMyTutorInfoSession();
		}
		
		QueryCondition mFilterDTO = new QueryCondition();
		List<SearchField> searchFieldList = new ArrayList<SearchField>();
		// Each comma-separated entry of subjectIds is split on "|" and its second part kept. For
		// example, "x|12,y|34" gives subs "12,34".
		if(mTutorUser!=null&&!TextUtils.isEmpty(mTutorUser.getSubjectIds())){
			String subs = "";
			String[] subject = mTutorUser.getSubjectIds().split(",");
			for (String string : subject) {
				String[] details = string.split("\\|");
				if(!TextUtils.isEmpty(subs)){
					subs = new StringBuilder(subs).append(",").toString();
				}
				subs = new StringBuilder(subs).append(details[1]).toString();
			}
			SearchField searchField = new SearchField();
			searchField.setField("subjectId");
			searchField.setData(subs);
			searchFieldList.add(searchField);
		}
		if(mTutorUser!=null&&!TextUtils.isEmpty(mTutorUser.getPrice())){
			SearchField searchField = new SearchField();
			searchField.setField("priceId");
			searchField.setData(mTutorUser.getPrice());
			searchFieldList.add(searchField);
		}
		// The server is asked for page 1 with 5 rows ordered by "trans" descending. There is no
		// paging, and the rows are re-sorted locally on success.
		Order order = new Order();
		order.setField("trans");
		order.setOp("desc");
		List<Order> orderFieldList = new ArrayList<Order>();
		orderFieldList.add(order);
		mFilterDTO.setOrders(orderFieldList);
		mFilterDTO.setRules(searchFieldList);
		mFilterDTO.setNum(5);
		mFilterDTO.setCurPage(1);
		RequestT<QueryCondition> requestT = new RequestT<QueryCondition>();
		requestT.setData(mFilterDTO);
		TutorApi mTutorApi = JxServiceManager
				.getInstance(MicroCampusUrl.URL_FINDTUTOR)
				.getITutorService4Supply();
		mTutorApi.searchTutors(String.valueOf(UserPreference.getInstance().getCurrentUserId()), requestT, new Callback<ResponseT<Page<TutorDTO>>>(){

			@Override
			public void failure(RetrofitError error) {
				
				// On failure the adapter is rebuilt holding a single TutorDTO with only a user
				// name set, replacing any existing adapter.
				TutorDTO mDTO = new TutorDTO();
				mDTO.setUserName("woshiceshizhedata");
				List<TutorDTO> tmp = new ArrayList<TutorDTO>();
				tmp.add(mDTO);
				
				mAdapter = new FindTutorAdapter(FindTutorMyTutorActivity.this, mImageload,
						mOptions);
				mAdapter.addNewDatas(tmp);
				mListView.setAdapter(mAdapter);
				
				dismissProgressDialog();
			}

			@Override
			public void success(
					ResponseT<Page<TutorDTO>> listWrapperResponseT,
					Response response) {
				dismissProgressDialog();
				String message = listWrapperResponseT.getMsg();
				
				if (listWrapperResponseT.getRtnCode().equals("0000000")) {
					Page<TutorDTO> data = listWrapperResponseT.getBizData();
					// Sorting by creation time, newest first, replaces the server's "trans" order
					// for display. An existing adapter gets the rows through addNewDatas instead
					// of being rebuilt.
					Collections.sort(data.getRows(), new ComparatorValues());
					if (data.getRows().size() > 0) {
						if (mAdapter == null) {
							mAdapter = new FindTutorAdapter(FindTutorMyTutorActivity.this, mImageload,
									mOptions);
							mAdapter.addNewDatas(data.getRows());
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.addNewDatas(data.getRows());
						}
					} else {
						// An empty result gets the same single-row adapter as a failure, plus a
						// toast of the server message when one is present.
						TutorDTO mDTO = new TutorDTO();
						mDTO.setUserName("woshiceshizhedata");
						List<TutorDTO> tmp = new ArrayList<TutorDTO>();
						tmp.add(mDTO);
						
						mAdapter = new FindTutorAdapter(FindTutorMyTutorActivity.this, mImageload,
								mOptions);
						mAdapter.addNewDatas(tmp);
						mListView.setAdapter(mAdapter);
						
						if (!TextUtils.isEmpty(message)) {
							ToastManager.getInstance().showToast(
									FindTutorMyTutorActivity.this, message);
						}
					}
				} else {
					if (!TextUtils.isEmpty(message)) {
						ToastManager.getInstance().showToast(
								FindTutorMyTutorActivity.this, message);
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Orders tutors by their tutor info createTime, descending. Times 2000 and 1000 give -1, so
	 * the newer tutor sorts first. If either time is null, the pair compares as equal (0).
	 */
	public static final class ComparatorValues implements Comparator<TutorDTO> {
		@Override
		public int compare(
				TutorDTO object1, TutorDTO object2) {
			int flag = 0;
			if(object1.getTutorInfo().getCreateTime()!=null&&object2.getTutorInfo().getCreateTime()!=null){
				long m1 =object1.getTutorInfo().getCreateTime().getTime();
				long m2 = object2.getTutorInfo().getCreateTime().getTime();
				//createTime
				if(m1>m2){
					flag =-1;
				}
				if(m1<m2){
					flag =1;
				}
			}
			
			return flag;
		}
	}
	
	
	
}
