package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBasePullToRefreshScrollViewFragment;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungDataJson;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungItemJson;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungSession;
import com.ralretec.microcampus.ui.homepage.apps.AppItem;
import com.ralretec.microcampus.ui.homepage.live.LiveAppAdapter;
import com.ralretec.microcampus.ui.homepage.live.LiveSession;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentLive extends HeaderBasePullToRefreshScrollViewFragment implements OpenResourceListener {
	private LinearLayout mActivityLayout;
	private LinearLayout mFeatureLayout;
	private FixedGridView mFeatureGrid;
	private LiveAppAdapter mActivityAdapter;
	private LiveAppAdapter mFeatureAdapter;
	private FixedGridView mActivityGrid;
	private LinearLayout mIndicatorLayout;
	private MyGallery gallery;
	DisplayImageOptions mOptions = null;
	private ImageLoader mImageload;
	private UserInfoChangedBroadcastReceiver mBroadcastReceiver = null;
	public static String ACTION_FEIYOUNG_UNREAD = "com.ralretec.microcmapus.feiyoung.unread";
	private List<AppItem> mLifeBanners;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		registerReceiver();
	}
	@Override
	protected void onCreateView(View _layoutView) {
		initImageLoader();
		gallery = (MyGallery) _layoutView.findViewById(R.id.live_gallery);
		mIndicatorLayout = (LinearLayout) _layoutView.findViewById(R.id.live_point_layout);
		mFeatureLayout = (LinearLayout) _layoutView.findViewById(R.id.layout_feature);
		mActivityLayout = (LinearLayout) _layoutView.findViewById(R.id.layout_activity);
		
		mFeatureGrid = (FixedGridView) _layoutView.findViewById(R.id.grid_feature);
		mActivityGrid = (FixedGridView) _layoutView.findViewById(R.id.grid_activity);
		mFeatureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				new ResourceHelper(getActivity()).setResourceOnClick(mFeatureAdapter.getData().get(position),FragmentLive.this,null,null,null);
				mFeatureAdapter.notifyDataSetChanged();
			}
			
		});
		mActivityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				new ResourceHelper(getActivity()).setResourceOnClick(mActivityAdapter.getData().get(position),FragmentLive.this,null,null,null);
				mActivityAdapter.notifyDataSetChanged();
			}
			
		});
		mFeatureGrid.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mFeatureAdapter.notifyDataSetChanged();
				return false;
			}
		});
		mActivityGrid.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mActivityAdapter.notifyDataSetChanged();
				return false;
			}
		});
		mActivityGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mActivityAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mActivityAdapter.notifyDataSetChanged();
			}

		});
		mFeatureGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mFeatureAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mFeatureAdapter.notifyDataSetChanged();
			}
		});

		initData();
		getFeiYoungData();
	}
	
	@Override
	protected void doPullScrollViewRefresh() {
		super.doPullScrollViewRefresh();
		getLiveBanner();
		getFeiYoungData();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live;
	}
	@Override
	protected void setTitleName(ActionBar chendoActionBar) {
		chendoActionBar.setTitle("生活");
	}


	private void initImageLoader() {
		mImageload = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions,
				R.drawable.app_center_default_icon);
	}

	private void initData() {

		String featureResourcesStr = AppPreference.getInstance().getExternalInformation("live_feature_resources_data");
		if(!TextUtils.isEmpty(featureResourcesStr)){
			List<UiaClientResource> businessResources = JSON.parseArray(featureResourcesStr, UiaClientResource.class);
			if (businessResources != null && businessResources.size() > 0) {
				mFeatureLayout.setVisibility(View.VISIBLE);
				if (mFeatureAdapter == null) {
					mFeatureAdapter = new LiveAppAdapter(getActivity(),businessResources, mImageload, mOptions,FragmentLive.this);
					mFeatureGrid.setAdapter(mFeatureAdapter);
				} else {
					mFeatureAdapter.setList(businessResources);
				}
			}
		}
		String mActivityStr = AppPreference.getInstance().getExternalInformation("live_activity_resources_data");
		
		if(!TextUtils.isEmpty(mActivityStr)){
			List<UiaClientResource> functionResources = JSON.parseArray(mActivityStr, UiaClientResource.class);
			if (functionResources != null && functionResources.size() > 0) {
				mActivityLayout.setVisibility(View.VISIBLE);
				if (mActivityAdapter == null) {
					mActivityAdapter = new LiveAppAdapter(getActivity(),functionResources, mImageload, mOptions,FragmentLive.this);
					mActivityGrid.setAdapter(mActivityAdapter);
				} else {
					mActivityAdapter.setList(functionResources);
				}
			}
		}
		mLifeBanners=AppPreference.getInstance().getLiveBanners();
		if(mLifeBanners.size()>0){
			setBannerViewShow();
			getLiveBanner();
		}else{
			showProgress(getActivity(), "正在加载", false, true);
			getLiveBanner();
		}
	}


	public void getLiveBanner() {
		RequestData requestData = new RequestData();
		if(!TextUtils.isEmpty(UserPreference.getInstance().getVirtualCampusCode())){
			requestData.getExtra().put("virtualCampusCode", UserPreference.getInstance().getVirtualCampusCode());
		}
		if(!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityName())){
			requestData.getExtra().put("cityName", UserPreference.getInstance().getChooseCityName());
		}
		if(!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())){
			requestData.getExtra().put("cityId", UserPreference.getInstance().getChooseCityCode());
		}
		new LiveSession().getLiveBanner(requestData, new RequestHandler(){

			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				String result=(String) responseData.getExtra().get("result");
				Object list;
				if(TextUtils.isEmpty(result)){
					list="";
				}else{
					list= JSON.parseArray(result, AppItem.class);
					AppPreference.getInstance().saveLiveBanners(result);
				}
				return list;
			}
			
			@Override
			protected void onSuccess(Object object) {
				completePullScrollViewRefresh();
				if (isHandlerResult) {
					// an empty response yields a non-list result
					List<AppItem> list = object instanceof List ? (List<AppItem>) object : null;
					if (list != null && list.size() > 0) {
						mLifeBanners=list;
						setBannerViewShow();
					} else {
						gallery.setRefreshImages(new ArrayList<String>());
					}
				}
			
			}
			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				completePullScrollViewRefresh();
			}
		});
	}

	private void setBannerViewShow() {
		List<String> imagList = new ArrayList<String>();
		for (int i = 0; i < mLifeBanners.size(); i++) {
			imagList.add(mLifeBanners.get(i).getAvatar());
		}
		if(gallery.isRunning()){
			gallery.setImages(imagList);
		}else{
			gallery.start(getActivity(), imagList, null,
					3000, mIndicatorLayout,
					R.drawable.indicator_campus_banner_focused, R.drawable.indicator_campus_banner_normal, mImageload,
					mOptions);
			gallery.setGalleryItemClickListener(new MyGallery.GalleyItemClickListener() {
				@Override
				public void onItemClick(int curIndex) {
					AppItem lifeBanner=mLifeBanners.get(curIndex);
					if(lifeBanner.getType()==3){
						Intent intent = new Intent(getActivity(),WebViewBaseActivity.class);
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title",
								lifeBanner.getTitle());
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", lifeBanner.getAvatar());
						intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",mLifeBanners.get(curIndex).getUrl());
						// 分享文字内容
						intent.putExtra("minititle", "我在校园云里使用了["
								+ mLifeBanners.get(curIndex).getTitle() + "]功能"
								+ "，推荐你使用，下载地址：http://app.example");
						if (mLifeBanners.get(curIndex).getTitle().contains("校园云")
								&& mLifeBanners.get(curIndex).getTitle().contains("DHC")) {
							intent.putExtra("minititle",
									"我在校园云里参加了[免费领取DHC旅行套装]活动，推荐你使用校园云，下载地址：http://app.example");
							intent.putExtra("DHC", "DHC");
							intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title",
									"现在登陆校园云app就可免费领取DHC旅行套装,我已经领了,你也快来吧！");
						}
						startActivity(intent);
						if (curIndex == 0) {
							new LiveSession().doSOPSession("2");
						} else if (curIndex == 1) {
							new LiveSession().doSOPSession("3");
						} else if (curIndex == 2) {
							new LiveSession().doSOPSession("4");
						}}else if(lifeBanner.getType()==4){
							UiaClientResource uiaClientResource=getResource(lifeBanner.getCommand());
							if(uiaClientResource!=null){
								new ResourceHelper(getActivity()).setResourceOnClick(uiaClientResource,FragmentLive.this,null,null,null);
							}
						}
				}
			});
		}
	}
	
	private UiaClientResource getResource(int command){
		UiaClientResource uiaClientResource=null;
		List<UiaClientResource> list=new ArrayList<UiaClientResource>();
		if(mFeatureAdapter!=null&&mFeatureAdapter.getData()!=null){
			list.addAll(mFeatureAdapter.getData());
		}
		if(mActivityAdapter!=null&&mActivityAdapter.getData()!=null){
			list.addAll(mActivityAdapter.getData());
		}
		for (int i = 0; i < list.size(); i++) {
			if(command==Integer.parseInt(list.get(i).getResourceId())){
				uiaClientResource=list.get(i);
				break;
			}
		}
		return uiaClientResource;
	}
	@Override
	public void openResourceListener(UiaClientResource item) {
		new ResourceHelper(getActivity()).setResourceOnClick(item,null,null,null,null);
	}

	private void registerReceiver(){
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new UserInfoChangedBroadcastReceiver();
			IntentFilter userChanged = new IntentFilter();
			userChanged.addAction(UserInfoFragment.ACTION_USER_DADA_UPDATE);
			userChanged.addAction(ACTION_FEIYOUNG_UNREAD);
			getActivity().registerReceiver(mBroadcastReceiver, userChanged, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			getActivity().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	
	public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UserInfoFragment.ACTION_USER_DADA_UPDATE)) {
				boolean school = intent.getBooleanExtra("school", false);
				if (school) {
					startPullScrollViewRefresh();
					initData();
				}
			}
			if (intent.getAction().equals(ACTION_FEIYOUNG_UNREAD)) {
				if (mActivityAdapter != null) {
					mActivityAdapter.setFeiYoungNewCount(0);
				}
			}
		}
	}

	private void setFeiYoungUnRead(FeiYoungDataJson feiYoungDataJson) {
		String maxId = AppPreference.getInstance().getFeiYoungMaxId();
		if (!maxId.isEmpty()) {
			int size = feiYoungDataJson.getItem().size() - 1;
			int i = 0;
			for (; i < size; i++) {
				FeiYoungItemJson feiyoung = feiYoungDataJson.getItem().get(i);
				if (maxId.equals(feiyoung.getId())) {
					break;
				}
			}
			if (mActivityAdapter != null && i > 0) {
				mActivityAdapter.setFeiYoungNewCount(i);
			}
		}
	}

	private void getFeiYoungData() {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("newId", "0");
		if (!TextUtils.isEmpty(UserPreference.getInstance().getVirtualCampusCode())) {
			requestData.getExtra().put("virtualCampusCode", UserPreference.getInstance().getVirtualCampusCode());
		}
		if (!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityName())) {
			requestData.getExtra().put("cityName", UserPreference.getInstance().getChooseCityName());
		}
		new FeiYoungSession().requestFeiyoungData(requestData, new RequestHandler() {
			private FeiYoungDataJson feiYoungDataJson = null;

			@Override
			protected Object onHandleResponse(ResponseData responseData) {

				String result = (String) responseData.getExtra().get("result");
				// 需要base64解码
				if (!TextUtils.isEmpty(result)) {
					result = Base64Coder.decodeString(result);
				}

				if (!TextUtils.isEmpty(result)) {
					LogUtil.log("feiyoung:", result);
					feiYoungDataJson = JSON.parseObject(result, FeiYoungDataJson.class);
				}
				return null;
			}

			@Override
			protected void onSuccess(Object responseData) {
				super.onSuccess(responseData);
				if (isHandlerResult) {
					if (feiYoungDataJson != null && feiYoungDataJson.getItem().size() > 0) {
						setFeiYoungUnRead(feiYoungDataJson);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

}
