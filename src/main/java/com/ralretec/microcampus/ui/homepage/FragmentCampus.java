/*
 * Builds the campus home tab: a banner carousel, a grid of up to three app resources plus a "more"
 * entry, two today-share cards, up to three nationwide circle posts and an optional tutor list.
 * onCreateView first fills every section from data cached in AppPreference or the FindInfo
 * database, then requestCapmpusData starts network requests whose callbacks rewrite those caches
 * and refresh the matching views. The banner, circle and tutor callbacks end the pull-to-refresh
 * indicator, and pulling the page reruns the same requests. Two broadcast receivers are registered
 * in _onCreate and unregistered in onDestroy; they update the title, badges and circle rows while
 * the fragment is alive.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsalio.common.domain.SearchField;
import cn.torsalio.common.domain.QueryCondition;
import cn.torsalio.common.domain.Order;
import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.social.api.ShareApi;
import cn.torsalio.social.dto.ShareDigestDTO;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoDAO;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBasePullToRefreshScrollViewFragment;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.campus.CampusAppAdapter;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.apps.AppItem;
import com.ralretec.microcampus.ui.homepage.live.LiveSession;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.todayshare.ActivityTodayShare;
import com.ralretec.microcampus.ui.homepage.todayshare.ActivityTodayShareNewDetails;
import com.ralretec.microcampus.ui.homepage.verifyandbind.OpenResourceListener;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorAdapter;
import com.ralretec.microcampus.ui.tutor.FindTutorDetailActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.MyGallery;
import com.ralretec.microcampus.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentCampus extends HeaderBasePullToRefreshScrollViewFragment implements InfoPraiseInterface, OpenResourceListener {

    public static final String TAG = FragmentCampus.class.getSimpleName();
    /**
     * Action handled by UserInfoChangedBroadcastReceiver, whose int extra "unRead" becomes the
     * announcement badge count on the app grid. The field is not final, and registerReceiver reads
     * it at the moment it registers.
     */
    public static String ACTION_ANNOUNCEMENT_UNREAD = "com.ralretec.microcmapus.announcement.unread";

    // 校园相关
    private MyGallery gallery; //轮播列表
    private ImageLoader mImageload; //图片加载器
    /**
     * Built once in initImageLoader with the app-center default icon. The gallery, the circle
     * adapter, the app adapter and the cached tutor adapter all share it.
     */
    DisplayImageOptions mOptions = null;
    /**
     * Starts as the banners cached in AppPreference and is replaced in getLiveBanner's onSuccess.
     * Whether it is empty decides whether requestCapmpusData shows a progress dialog. Gallery
     * click indexes are looked up in it.
     */
    private List<AppItem> mLifeBanners; //轮播信息

    /**
     * Passed to gallery.start, which draws the position dots here using the focused and normal
     * indicator drawables.
     */
    LinearLayout mIndicatorLayout; //轮播条的position
    private FixedGridView mAppGridView;  //应用

    // 今日分享
    private RelativeLayout mLlShare1;  //分享1
    private RelativeLayout mLlShare2; //分享2
    private ImageView mShare1Iv;
    private ImageView mShare2Iv;
    private TextView mShareDes1;
    private TextView mShareDes2;
    private TextView mShareTitle1;
    private TextView mShareTitle2; //分享view

    private MyListView mCircleListView; //微圈列表
    private LinearLayout mGotoCircle; //微圈页面
    /**
     * Public and replaced on each load: created from the cached tutor JSON in onCreateView and
     * rebuilt in doGetFindTutorData. The tutor item-click listener reads it at click time.
     */
    public FindTutorAdapter mAdapter;  //找家教适配器

    private LinearLayout mGotoTutor; //找家教页面
    private CircleInfoAdapter mCircleAdapter;  //微圈适配器
    /**
     * Item 0 feeds the first share card and item 1 the second. Both cards' click listeners check
     * the size before indexing, so a short or null list makes the click do nothing.
     */
    private List<ShareDigestDTO> mSharelist; //分享集合

    private CampusAppAdapter mCampusAppAdapter = null; //应用适配器
    /**
     * Each receiver is created only when its field is null, so calling registerReceiver again does
     * not register it twice. onDestroy unregisters both receivers and nulls the fields.
     */
    private UserInfoChangedBroadcastReceiver mBroadcastReceiver = null; //用户信息更新广播
    private RefreshFindBroadCaseReceiver mFindBroadCastReceiver;//发现的广播接受器

    /**
     * Set true when a pull refresh starts and false once requestCapmpusData has launched its
     * requests.
     */
    private boolean isBgRequest = true;
    /**
     * Found in the action bar only when setTitleName sees user type "2", so it stays null
     * otherwise. That is why the other branch checks it for null before hiding it.
     */
    private TextView back; //选择城市

    /**
     * Rebuilt by setAppViewShow. It holds either nothing, or the first three resources followed by
     * a synthetic "more" entry.
     */
    private List<UiaClientResource> threeResource = new ArrayList<UiaClientResource>(); //应用列表
    private LinearLayout mTodayfindtutor;

    private ImageView iv;



    /**
     * Receivers are registered at creation rather than in onResume, so broadcasts still arrive
     * while the tab is in the background. They are removed in onDestroy.
     */
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        registerReceiver();
    }
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Every
     * message, whatever it contains, just redraws the app grid, so it assumes setAppViewShow has
     * already created mCampusAppAdapter.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCampusAppAdapter.notifyDataSetChanged();
        }
    };

    /**
     * initImageLoader must run first because mImageload and mOptions are handed to the gallery and
     * the adapters built below. Cached content is bound before requestCapmpusData so the page is
     * filled while the network calls run.
     */
    @Override
    protected void onCreateView(View rootView) {

        initImageLoader();

        gallery = (MyGallery) rootView.findViewById(R.id.campus_gallery);
        mIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.campus_point_layout);
        mCircleListView = (MyListView) rootView.findViewById(R.id.circle_listview);
        mAppGridView = (FixedGridView) rootView.findViewById(R.id.campus_app_gridview);
        mLlShare1 = (RelativeLayout) rootView.findViewById(R.id.todayshare_ll_1);
        mLlShare2 = (RelativeLayout) rootView.findViewById(R.id.todayshare_ll_2);
        mGotoShare = (LinearLayout)rootView.findViewById(R.id.goto_todayshare_ll);
        mTodayfindtutor = (LinearLayout)rootView.findViewById(R.id.today_findtutor);

        // The tutor block is a separate layout inflated without a parent and appended to
        // mTodayfindtutor. mGotoTutor and mFindTutorListView therefore come from this inflated
        // view, not from rootView.
        View findtutor = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_findtutor_layout, null);

        mGotoTutor = (LinearLayout)findtutor.findViewById(R.id.goto_findtutor_ll);
        mFindTutorListView = (ListView)findtutor.findViewById(R.id.findtutor_listview);

        mTodayfindtutor.addView(findtutor);
        mGotoCircle = (LinearLayout)rootView.findViewById(R.id.goto_circle_ll) ;

        mShare1Iv = (ImageView)rootView.findViewById(R.id.share1_iv);
        mShare2Iv = (ImageView)rootView.findViewById(R.id.share2_iv);
        mShareDes1 = (TextView)rootView.findViewById(R.id.share1_des);
        mShareDes2 = (TextView)rootView.findViewById(R.id.share2_des);
        mShareTitle1 = (TextView)rootView.findViewById(R.id.share1_title);
        mShareTitle2 = (TextView) rootView.findViewById(R.id.share2_title);
        // mLifeBanners.size() is called below without a null check, so this relies on
        // getLiveBanners returning a list.
        mLifeBanners = AppPreference.getInstance().getLiveBanners();

        mGotoShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ActivityTodayShare.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "OpenAppRecord", "今日分享");
            }
        });

        // Opens the detail screen for item 0, passing it serialized as JSON under the "share"
        // extra. It then records the same analytics event as the share header.
        mLlShare1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSharelist != null && mSharelist.size()>0) {
                    ShareDigestDTO dto = mSharelist.get(0);

                    Intent intent = new Intent(getActivity(), ActivityTodayShareNewDetails.class);

                    intent.putExtra("share", JSON.toJSONString(dto));
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "OpenAppRecord", "今日分享");


                }

            }
        });
        // Same as the first card, but for item 1, so it needs at least two shares.
        mLlShare2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSharelist != null && mSharelist.size()>1) {
                    ShareDigestDTO dto = mSharelist.get(1);
                    Intent intent = new Intent(getActivity(), ActivityTodayShareNewDetails.class);

                    intent.putExtra("share", JSON.toJSONString(dto));
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "OpenAppRecord", "今日分享");


                }
            }
        });
        // Opens the tutor search screen and records an analytics event whose map has the keys
        // "type" and "from".
        mGotoTutor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), FindTutorActivity.class);
                startActivity(intent);
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("type","findtutor");
                map.put("from","首页");
                MobclickAgent.onEvent(getActivity(), "tutor", map);
            }
        });

        // The user preference flag "1" controls whether the whole tutor section is visible.
        // requestCapmpusData checks the same flag before fetching tutors.
        if(UserPreference.getInstance().getHasTutor().equals("1")){
            mGotoTutor.setVisibility(View.VISIBLE);
            mTodayfindtutor.setVisibility(View.VISIBLE);
            mFindTutorListView.setVisibility(View.VISIBLE);
        }else{
            mGotoTutor.setVisibility(View.GONE);
            mTodayfindtutor.setVisibility(View.GONE);
            mFindTutorListView.setVisibility(View.GONE);
        }
        mGotoCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Casts the host to MainTabActivity and switches to the find tab, so this fragment
                // must be hosted by that activity.
                MainTabActivity mainactivity =(MainTabActivity)getActivity();
                mainactivity.selectTab(R.id.layout_find);
                MobclickAgent.onEvent(getActivity(), "OpenAppRecord", "发现");

            }
        });
        // The carousel starts here only when cached banners exist. Otherwise it starts once
        // getLiveBanner returns a non-empty list.
        if(mLifeBanners.size()>0){
            setBannerViewShow(); //设置轮播条
        }

        // Tutor rows cached as JSON by the last doGetFindTutorData call are shown before the
        // network answers.
        String tutordata = AppPreference.getInstance().getExternalInformation("findtutor_news_data");
        if(!TextUtils.isEmpty(tutordata)){
            List<TutorDTO> data = JSON.parseArray(tutordata, TutorDTO.class);
            mAdapter = new FindTutorAdapter(getActivity(), mImageload, mOptions);
            mAdapter.setFrom("home");
            mAdapter.addNewDatas(data);
            mFindTutorListView.setAdapter(mAdapter);
            com.ralretec.microcampus.common.UiUtil.setListViewHeightBasedOnChildren(mFindTutorListView);
        }
        // Reads the cached nationwide circle rows stored by doCircleSession and keeps at most the
        // first three. For example, five rows become rows 0 to 2, while two rows are used as they
        // are.
        List<FindInfoTbl> findInfos = DAOFactory.getInstance().getFindInfoDAO(getActivity()).getFindInfoByType("nationwide");

        List<FindInfoTbl> findInfotmp=new ArrayList<FindInfoTbl>();
        if(findInfos.size()>3){
            findInfotmp.add(findInfos.get(0));
            findInfotmp.add(findInfos.get(1));
            findInfotmp.add(findInfos.get(2));
        }else{
            findInfotmp=findInfos;
        }
        //初始化CircleInfoAdapter

        if (mCircleAdapter == null) {
            // The adapter is created once per fragment instance. If it already exists, the trimmed
            // rows are pushed into it with addNewestInfos instead.
            mCircleAdapter = new CircleInfoAdapter(getActivity(), findInfotmp , mImageload, mOptions,new ShareAndInformListener() {

                @Override
                public void showPopWindows(Object ob) {
                    // Circle rows are FindInfoTbl objects, so the popup item is cast back to one
                    // before it is handed to the host activity.
                    FindInfoTbl tb =(FindInfoTbl)ob;
                    ((MainTabActivity)getActivity()).showPopWindows(tb);
                }
            });
            mCircleAdapter.setPraiseListener(this);
            mCircleListView.setAdapter(mCircleAdapter);
        } else {
            mCircleAdapter.addNewestInfos(findInfotmp);
        }
        //设置一级子view显示数据
        String socaildata = AppPreference.getInstance().getExternalInformation("socaol_news_data");
        // Share digests cached as JSON by doGetSocailSession. They are parsed into mSharelist so
        // the two cards show at once.
        if(!TextUtils.isEmpty(socaildata)) {
            mSharelist = JSON.parseArray(socaildata, ShareDigestDTO.class);
            showSocailViewData();
        }

        setNewsListClickListener();
        // Starts the network refresh. setAppViewShow runs afterwards from cached resource JSON and
        // does not wait for it.
        requestCapmpusData();

        setAppViewShow();

    }

    @Override
    protected int getLayoutId() {

        return R.layout.campus;
    }




    /**
     * A pull refresh turns off clicks on the app grid and the tutor list, then reruns the full set
     * of requests.
     */
    @Override
    protected void doPullScrollViewRefresh() {
        isBgRequest = true;
        mAppGridView.setClickable(false);
        mFindTutorListView.setClickable(false);
        requestCapmpusData();

    }

    /**
     * Falls back to a fixed campus label when no campus name is stored. For user type "2" it also
     * turns the action-bar back view into a city selector. City names longer than three characters
     * are cut to three plus "...": "ABCDE" becomes "ABC...", while "ABC" stays as it is.
     */
    @Override
    protected void setTitleName(ActionBar actionBar) {
        String campusName = UserPreference.getInstance().getCampusName();
        if (TextUtils.isEmpty(campusName)) {
            campusName = "我的大学";
        }
        actionBar.setTitle(campusName);
        if(UserPreference.getInstance().getUserType().equals("2")){
            back = (TextView) actionBar.findViewById(R.id.actionbar_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        goToCityActivity(v);
                }
            });
            // The height comes from the action-bar dimension resource, and the left margin of 5 is
            // in pixels, as LayoutParams margins are.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.actionbar_height));
            back.setVisibility(View.VISIBLE);
            lp.setMargins(5, 0, 0, 0);
            back.setLayoutParams(lp);
            if ( UserPreference.getInstance().getChooseCityName().length() > 3) {
                back.setText(( UserPreference.getInstance().getChooseCityName().substring(0, 3) )+ "...");
            } else {
                back.setText( UserPreference.getInstance().getChooseCityName());
            }


            // The change-city icon is shown only when a city name is stored. Both it and the back
            // text open goToCityActivity.
            iv =(ImageView)actionBar.findViewById(R.id.exchangecity_iv);
            if(!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityName())){
                iv.setVisibility(View.VISIBLE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCityActivity(v);
                }
            });
        }else{
            if(back!=null){
            back.setVisibility(View.GONE);
            }
            if(iv!=null){
                iv.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Uses the shared ImageLoader singleton. Options come from ImageUtil, given the app-center
     * default icon drawable.
     */
    private void initImageLoader() {
        mImageload = ImageLoader.getInstance();
        mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.app_center_default_icon);
    }

    /**
     * 设置BannerView  轮播信息条
     */
    private void setBannerViewShow() {
        // Collects each banner's avatar URL and returns if there are none. If the gallery is
        // already running, only its images are swapped. Otherwise it starts with a 3000 ms
        // interval and gets its click listener, so the listener is attached only on the first
        // start.
        List<String> banners=new ArrayList<String>();
        for(int i=0;i<mLifeBanners.size();i++){
            banners.add(mLifeBanners.get(i).getAvatar());
        }
        if (banners.size() == 0) {
            return;
        }

        if (gallery.isRunning()) {
            gallery.setImages(banners);
        } else {
            gallery.start(getActivity(), banners, null,  3000, mIndicatorLayout, R.drawable.indicator_campus_banner_focused, R.drawable.indicator_campus_banner_normal, mImageload, mOptions);

            gallery.setGalleryItemClickListener(new MyGallery.GalleyItemClickListener() {
                // The clicked index is looked up in mLifeBanners when the click happens, so it
                // reflects the latest list set by getLiveBanner. The title, URL and icon go to the
                // web view through its own extra keys, along with a share text built from the
                // title.
                public void onItemClick(int curIndex) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebViewBaseActivity.class);
                    intent.putExtra("is_splic_url", true);
                    intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", mLifeBanners.get(curIndex).getTitle());
                    intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", mLifeBanners.get(curIndex).getUrl());
                    intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", mLifeBanners.get(curIndex).getAvatar());
                    intent.putExtra("minititle","我在校园云里使用["+mLifeBanners.get(curIndex).getTitle()+"]功能，推荐你使用，下载地址：http://download.example  ");
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * 显示应用内容
     */
    private void setAppViewShow() {
        // Builds the grid only when more than three resources are cached. In that case it takes
        // the first three and appends a "more" entry with resource id "000000". Five resources
        // give four grid items. Exactly three resources leave threeResource empty, so no adapter
        // is created.
        threeResource = new ArrayList<UiaClientResource>();

        String resourcesJson = AppPreference.getInstance().getExternalInformation("resources_data");
        // JSON.parseArray returns null for a null or empty string, which the null check below
        // covers.
        List<UiaClientResource> appResources = JSON.parseArray(resourcesJson, UiaClientResource.class);
        if(appResources!=null&&appResources.size()>3){
            threeResource=appResources.subList(0, 3);
        }
        if(threeResource.size()==3){
            UiaClientResource resourcetmp=new UiaClientResource();
            resourcetmp.setResourceId("000000");
            resourcetmp.setName("更多");
            resourcetmp.setIconId(R.drawable.icon_more);
            threeResource.add(resourcetmp);
        }


        if (threeResource != null && threeResource.size() > 0) {
            mCampusAppAdapter = new CampusAppAdapter(getActivity(), threeResource, mImageload, mOptions, this);
            mAppGridView.setAdapter(mCampusAppAdapter);
        }

    }

    /**
     * 设置找家教列表的点击
     */
    private void setNewsListClickListener() {

        // A tapped tutor row is sent to the detail screen as JSON under the "data" extra. The
        // listener reads mAdapter when the tap happens, so it uses whichever adapter was set last.
        mFindTutorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if(position <= mAdapter.getCount()){
                    Intent intent = new Intent(getActivity(), FindTutorDetailActivity.class);
                    intent.putExtra("data", JSON.toJSONString(mAdapter.getDatas().get(position)));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Unregisters through getActivity(), the same context used in registerReceiver. The fields are
     * nulled so a later registerReceiver would create new receivers. The refresh indicator is
     * ended as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mFindBroadCastReceiver != null) {
            getActivity().unregisterReceiver(mFindBroadCastReceiver);
            mFindBroadCastReceiver = null;
        }
        completePullScrollViewRefresh();
    }

    /**
     * 请求服务器数据
     */
    private void requestCapmpusData() {
        // 没有缓存的轮播信息时显示加载进度
        if (mLifeBanners == null || mLifeBanners.size() == 0 ) {
            // With no cached banners, a progress dialog covers the empty page. Both branches start
            // the same circle, banner and share requests, only in a different order. The share
            // callback does not end the refresh indicator; the other callbacks do.
            showProgress(getActivity(), "正在加载数据", false, true);
            doCircleSession();
            getLiveBanner();//请求banner
            doGetSocailSession();
            isBgRequest = false;
        } else {
            isBgRequest = false;
            doGetSocailSession();//请求分享
            doCircleSession();//请求微圈
            getLiveBanner();//请求banner
        }

        // The tutor request runs only for users whose tutor flag is "1", matching the visibility
        // set in onCreateView.
        if(UserPreference.getInstance().getHasTutor().equals("1")){
            doGetFindTutorData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 获取轮播条
     */
    public void getLiveBanner() {
        // Adds the campus code, city name and city id extras only when each is non-empty, so the
        // server receives only the filters the user has set.
        RequestData requestData = new RequestData();
        if (!TextUtils.isEmpty(UserPreference.getInstance().getVirtualCampusCode())) {
            requestData.getExtra().put("virtualCampusCode", UserPreference.getInstance().getVirtualCampusCode());
        }
        if (!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityName())) {
            requestData.getExtra().put("cityName", UserPreference.getInstance().getChooseCityName());
        }
        if (!TextUtils.isEmpty(UserPreference.getInstance().getChooseCityCode())) {
            requestData.getExtra().put("cityId", UserPreference.getInstance().getChooseCityCode());
        }
        LiveSession session = new LiveSession();
        session.getLiveBanner(requestData, new RequestHandler() {
            // An empty result becomes "" instead of a list. Otherwise the raw JSON is saved to
            // AppPreference before parsing, so the next onCreateView can show it from cache.
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                String result = (String) responseData.getExtra().get("result");
                List<AppItem> lifeBanners=null;
                if(TextUtils.isEmpty(result)){
                    return "";
                }else{
                    lifeBanners = JSON.parseArray(result, AppItem.class);
                    AppPreference.getInstance().saveLiveBanners(result); //存储信息
                    return lifeBanners;
                }

            }

            // Any non-list result, such as the "" returned above, becomes an empty list. That
            // clears the gallery through setRefreshImages instead of leaving old banners. The
            // update happens only when the handler's isHandlerResult flag is set.
            @Override
            protected void onSuccess(Object result) {

                completePullScrollViewRefresh();
                if (isHandlerResult) {
                    mLifeBanners = result instanceof List ? (List<AppItem>) result : new ArrayList<AppItem>();
                    if (mLifeBanners != null && mLifeBanners.size() > 0) {
                        setBannerViewShow();
                    } else {
                        gallery.setRefreshImages(new ArrayList());
                    }
                }
            }

            // Keeps the base failure handling and also ends the refresh indicator, so a failed
            // banner load does not leave the spinner running.
            @Override
            protected void onFailure(MicroCampusException exception) {
                super.onFailure(exception);
                completePullScrollViewRefresh();
            }
        });
    }


    /**
     * The user-info receiver is registered with a broadcast permission, so only senders holding
     * that permission reach it. On API 33 and above, the find receiver uses RECEIVER_NOT_EXPORTED,
     * which limits it to this app's own broadcasts. Older versions fall back to the same
     * permission.
     */
    private void registerReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new UserInfoChangedBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(UserInfoFragment.ACTION_USER_DADA_UPDATE);
            filter.addAction(ACTION_ANNOUNCEMENT_UNREAD);
            getActivity().registerReceiver(mBroadcastReceiver, filter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
        }
        if (mFindBroadCastReceiver == null) {
            mFindBroadCastReceiver = new RefreshFindBroadCaseReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The four find actions carry praise counts, praise state, activity participation and
            // vote status for circle rows. RefreshFindBroadCaseReceiver applies each one to
            // mCircleAdapter.
            intentFilter.addAction("com.ralretec.microcampus.find.updateCount");
            intentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
            intentFilter.addAction("com.ralretec.microcampus.find.updateTakePartActivity");
            intentFilter.addAction("com.ralretec.microcampus.find.update");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mFindBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mFindBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
            }
        }
    }

    /**
     * Non-static inner class, so it can reach the fragment's views and adapters. A user-data
     * update with the "school" extra set to true redraws the title, banners and app grid, and
     * starts a pull refresh. It then reruns setTitleName so the city selector matches the new user
     * type, and resets the announcement badge to 0.
     */
    public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UserInfoFragment.ACTION_USER_DADA_UPDATE)) {
                if (intent.getBooleanExtra("school", false)) {
                    String campusName = UserPreference.getInstance().getCampusName();
                    mActionBar.setTitle(campusName.isEmpty() ? "我的大学" : campusName);
                    setBannerViewShow();
                    setAppViewShow();
                    startPullScrollViewRefresh();
                    setTitleName(mActionBar);
                    if (mCampusAppAdapter != null) {
                        mCampusAppAdapter.setAnnouncementNewCount(0);
                    }
                }
            } else if (intent.getAction().equals(ACTION_ANNOUNCEMENT_UNREAD)) {
                // A missing "unRead" extra counts as 0, which clears the badge.
                int unRead = intent.getIntExtra("unRead", 0);
                if (mCampusAppAdapter != null) {
                    mCampusAppAdapter.setAnnouncementNewCount(unRead);
                }
            }
        }
    }

    //----------------开始--展示应用页面----------------
    @Override
    public void openResourceListener(UiaClientResource uiaClientResource) {
        // Called by CampusAppAdapter, which received this fragment as its listener. Opening the
        // tapped resource is delegated to ResourceHelper, and the other arguments are left null.
        ResourceHelper resourceHelper = new ResourceHelper(getActivity());
        resourceHelper.setResourceOnClick(uiaClientResource, null, null, null,null);
    }

    /**
     * 跳转到选择城市界面
     * @param v
     */
    public void goToCityActivity(View v){
        // Starts the city chooser from the host activity with request code 5 and the "come_from"
        // extra set to 5. The result therefore goes to the activity's onActivityResult, not this
        // fragment's.
        Intent intent = new Intent(getActivity(),ChosseCityActivity.class);
        intent.putExtra("come_from", 5);
        getActivity().startActivityForResult(intent,5);
    }

    /**
     * Comes from the inflated tutor layout in onCreateView, not from the fragment's root view.
     */
    private ListView mFindTutorListView;

    /**
     * 网络请求获取数据
     */
    public void doGetFindTutorData() {
        // Asks for page 1 with three rows and a single rule, "flag" equal to "1". An Order with no
        // field set is also added. The current user id is sent as a string path argument.
        final QueryCondition searchFilter = new QueryCondition();
        searchFilter.setCurPage(1);
        List<SearchField> searchFieldList = new ArrayList<SearchField>();
        List<Order> orderFieldList = new ArrayList<Order>();
        Order orderParam1 = new Order();
        SearchField search = new SearchField();
        search.setField("flag");
        search.setData("1");

        searchFieldList.add(search);
        orderFieldList.add(orderParam1);
        searchFilter.setOrders(orderFieldList);
        searchFilter.setRules(searchFieldList);
        searchFilter.setCurPage(1);
        searchFilter.setNum(3);
        RequestT<QueryCondition> requestT = new RequestT<QueryCondition>();
        requestT.setData(searchFilter);
        TutorApi service = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        service.searchTutors(String.valueOf(UserPreference.getInstance().getCurrentUserId()), requestT, new Callback<ResponseT<Page<TutorDTO>>>() {

            // Acts only when the return code equals "0000000". Rows are then sorted newest first
            // by ComparatorTutorValues and cached as JSON. If any remain, the list gets a fresh
            // adapter that uses the avatar default image. An empty page hides the tutor header.
            @Override
            public void success(ResponseT<Page<TutorDTO>> listWrapperResponseT_ListPage, Response response) {

                completePullScrollViewRefresh();
                String msg = listWrapperResponseT_ListPage.getMsg();
                Page<TutorDTO> data = null;
                if (listWrapperResponseT_ListPage.getRtnCode().equals("0000000")) {
                    data = listWrapperResponseT_ListPage.getBizData();
                    Collections.sort(data.getRows(), new ComparatorTutorValues());
                    AppPreference.getInstance().setExternalInformation("findtutor_news_data", JSON.toJSONString(data.getRows()));
                    if (data.getRows().size() > 0) {  //显示数据
                         mGotoTutor.setVisibility(View.VISIBLE);
                        ImageLoader mImageload = ImageLoader.getInstance();
                        DisplayImageOptions options = null;
                        options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
                        mAdapter = new FindTutorAdapter(getActivity(), mImageload, options);
                        mAdapter.setFrom("home");

                        mAdapter.addNewDatas(data.getRows());

                        mFindTutorListView.setAdapter(mAdapter);
                        com.ralretec.microcampus.common.UiUtil.setListViewHeightBasedOnChildren(mFindTutorListView);

                    } else {  // 暂无数据
                        mGotoTutor.setVisibility(View.GONE);
                    }
                }

            }

            // Logs the error to standard output and ends the refresh indicator. Any cached tutor
            // rows stay on screen.
            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError);
                completePullScrollViewRefresh();
            }
        });
    }
    /**
     * 微圈展示
     */
    private void doCircleSession() {
        // Requests the newest nationwide circle posts, with an empty createAt and the stored cycle
        // id as findInfoId.
        RequestData requestData = new RequestData();

        requestData.getExtra().put("type","nationwide");
        requestData.getExtra().put("requestType","new");
        requestData.getExtra().put("createAt","");
        requestData.getExtra().put("findInfoId", String.valueOf(AppPreference.getInstance().getCycleId()));
        FindSession session = new FindSession();
        session.getFindInfoData(requestData, new RequestHandler() {
            // Returns the raw result string unchanged; parsing happens in onSuccess.
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                String result = (String) responseData.getExtra().get("result");
                return result;

            }

            // Rows of the returned type are deleted before the new ones are stored, so the cache
            // holds only the latest batch. The view shows at most the first three rows. An empty
            // result hides the circle header and list.
            @Override
            protected void onSuccess(Object result) {
                completePullScrollViewRefresh();
                if (isHandlerResult) {
                    String results = (String) result;
                    if(!TextUtils.isEmpty(results)){
                        FindJson findJson= JSON.parseObject(results, FindJson.class);
                        FindInfoDAO infoDAO = DAOFactory.getInstance().getFindInfoDAO(getActivity());
                        String type = findJson.getType();
                        infoDAO.deleteFindInfoByType(type);
                        List<FindInfoTbl> findInfos = FindInfoTbl.changeFindInfo(findJson);
                        infoDAO.update(findInfos);

                        List<FindInfoTbl> findInfotmp=new ArrayList<FindInfoTbl>();
                        if(findInfos.size()>3){
                            findInfotmp.add(findInfos.get(0));
                            findInfotmp.add(findInfos.get(1));
                            findInfotmp.add(findInfos.get(2));
                        }else{
                            findInfotmp=findInfos;
                        }
                        //初始化CircleInfoAdapter
                        if (mCircleAdapter == null) {
                            mCircleAdapter = new CircleInfoAdapter(getActivity(), findInfotmp, mImageload, mOptions,new ShareAndInformListener() {

                                @Override
                                public void showPopWindows(Object ob) {
                                    FindInfoTbl tb =(FindInfoTbl)ob;
                                    ((MainTabActivity)getActivity()).showPopWindows(tb);
                                }
                            });
                            mCircleAdapter.setPraiseListener(FragmentCampus.this);
                            mCircleListView.setAdapter(mCircleAdapter);
                        } else {
                            mCircleAdapter.addNewestInfos(findInfotmp);
                        }
                        mGotoCircle.setVisibility(View.VISIBLE);
                        mCircleListView.setVisibility(View.VISIBLE);
                        UiUtil.setListViewHeightBasedOnChildren(mCircleListView);  //根据子项目的数据展示listview的大小
                    }else{

                        mGotoCircle.setVisibility(View.GONE);
                        mCircleListView.setVisibility(View.GONE);
                    }

                }

            }

            // The exception is handled only when isHandlerResult is set, but the circle section is
            // hidden on every failure.
            @Override
            protected void onFailure(MicroCampusException exception) {
                if (isHandlerResult) {
                    exception.handlException();
                }
                completePullScrollViewRefresh();

                mGotoCircle.setVisibility(View.GONE);
                mCircleListView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 今日分享
     */
    public void doGetSocailSession() {
        // Requests page 1 with two rows, ordered by id descending, one row for each share card.
        final QueryCondition searchFilter = new QueryCondition();
        searchFilter.setCurPage(1);
        Order orderParam1 = new Order();
        orderParam1.setField("id");
        orderParam1.setOp("desc");

        List<Order> orderFieldList = new ArrayList<Order>();
        orderFieldList.add(orderParam1);
        searchFilter.setOrders(orderFieldList);
        searchFilter.setNum(2);
        RequestT<QueryCondition> requestT = new RequestT<QueryCondition>();
        requestT.setData(searchFilter);
        ShareApi service = JxServiceManager.getInstance(MicroCampusUrl.URL_SOCAIL_SHARE).getIShareDigestService();
        service.getShareDigests(String.valueOf(UserPreference.getInstance().getCurrentUserId()), requestT, new Callback<ResponseT<Page<ShareDigestDTO>>>() {
            // Cache and cards change only when the return code matches and rows are present, so an
            // empty page keeps the previous shares. Any other code shows the server message as a
            // toast.
            @Override
            public void success(ResponseT<Page<ShareDigestDTO>> listWrapperResponseT_ListPage, Response response) {
                if (listWrapperResponseT_ListPage.getRtnCode().equals("0000000")) {
                    List<ShareDigestDTO> rows = listWrapperResponseT_ListPage.getBizData().getRows();
                    if (rows.size() > 0) {  //显示数据
                        mSharelist = rows;
                        AppPreference.getInstance().setExternalInformation("socaol_news_data",
                                JSON.toJSONString(mSharelist));
                        showSocailViewData();
                    }
                } else {
                    //toast提示不成功
                    ToastManager.getInstance().showToast(getActivity(), listWrapperResponseT_ListPage.getMsg());
                }
            }

            // Only logs the error. The share cards keep their cached content.
            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError);
            }
        });

    }

    /**
     * 显示socail数据
     */
    public void showSocailViewData() {

        // Uses its own image options with the default image drawable. Each card shows the first
        // media's mini picture only when its item has media, and sets the title and short text
        // regardless.
        DisplayImageOptions moptions = null;
        moptions = ImageUtil.initImageOptionsCacheAndSd(moptions, R.drawable.default_image);
        if (mSharelist != null && mSharelist.size() > 0) {
            ShareDigestDTO share1 = mSharelist.get(0);
            if (share1.getMedias() != null && !share1.getMedias().isEmpty()) {
                mImageload.displayImage(share1.getMedias().get(0).getMiniPicUrl(), mShare1Iv, moptions);
            }
            mShareTitle1.setText(share1.getTitle());
            mShareDes1.setText(share1.getShortContent());

        }
        if (mSharelist != null && mSharelist.size() > 1) {
            if (mSharelist.size() > 1) {
                ShareDigestDTO share2 = mSharelist.get(1);
                if (share2.getMedias() != null && !share2.getMedias().isEmpty()) {
                    mImageload.displayImage(share2.getMedias().get(0).getMiniPicUrl(), mShare2Iv, moptions);
                }
                mShareTitle2.setText(share2.getTitle());
                mShareDes2.setText(share2.getShortContent());

            }
        }

    }

    /**
     * Header that opens the full today-share list, bound in onCreateView.
     */
    private LinearLayout mGotoShare;

    /**
     * Each action carries its data differently: "updateCount" uses the "update" bundle, with
     * infoId defaulting to 0. "updatePraise" uses the "praise" bundle. "updateTakePartActivity"
     * uses the "takePartData" bundle holding activity JSON. "update" uses the "voteinfo" JSON
     * string. Each action string matches only one of the branches.
     */
    public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
                Bundle bundle = intent.getBundleExtra("update");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                int commentCount = bundle.getInt("commentCount");
                long infoId = bundle.getLong("infoId", 0);
                if (mCircleAdapter != null) {
                    mCircleAdapter.updatePraiseAndCommentCount(isPraise, praiseCount, commentCount, infoId);
                }
            }
            if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
                Bundle bundle = intent.getBundleExtra("praise");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                long infoId = bundle.getLong("infoId");
                if (mCircleAdapter != null) {
                    mCircleAdapter.updatePraise(isPraise, praiseCount, infoId);
                }
            }
            if (intent.getAction().equals("com.ralretec.microcampus.find.updateTakePartActivity")) {
                if (mCircleAdapter != null) {
                    Bundle bundle = intent.getBundleExtra("takePartData");
                    ActivityInfo activity = JSON.parseObject(bundle.getString("activity"), ActivityInfo.class);
                    mCircleAdapter.updateTakePartData(activity);
                }
            }else if(intent.getAction().equals("com.ralretec.microcampus.find.update")){
                String data = intent.getStringExtra("voteinfo");
                VoteInfo voteInfo = JSON.parseObject(data,VoteInfo.class);
                mCircleAdapter.updateVoteStatus(voteInfo);

            }

        }
    }

    //点赞监听
    @Override
    public void showDoPraiseDialog() {
        // Called through InfoPraiseInterface by mCircleAdapter, which received this fragment via
        // setPraiseListener. A progress dialog is shown while a praise is submitted, and
        // dismissPraiseDialog closes it.
        showProgress(getActivity(), "正在提交提交...",true,true);

    }

    @Override
    public void dismissPraiseDialog() {
        dismissProgressDialog();
    }

    /*比较大小*/
    public final class ComparatorTutorValues implements Comparator<TutorDTO> {

        /**
         * Orders tutors newest first by create time. If m1 is 2000 and m2 is 1000, the result is
         * -1, so object1 comes first. If either time is null, the result is 0 and the pair keeps
         * its order.
         */
        @Override
        public int compare(TutorDTO object1, TutorDTO object2) {
            int i = 0;
            if (object1.getTutorInfo().getCreateTime()!=null&&object2.getTutorInfo().getCreateTime()!=null) {
                long m1 = (object1.getTutorInfo().getCreateTime()).getTime();
                long m2 = (object2.getTutorInfo().getCreateTime()).getTime();
                if (m1 > m2)
                    i = -1;
                if (m1 < m2)
                    i = 1;
            }

            return i;
        }
    }
    /**
     * Orders resources by click count, highest first. Counts of 5 and 3 give -1, so the first
     * resource comes first. A count of 0 on either side gives 0.
     */
    public final class ComparatorValues implements Comparator<UiaClientResource> {

        @Override
        public int compare(UiaClientResource object1, UiaClientResource object2) {
            int i = 0;
            if (object1.getClicknum()!=0&&object2.getClicknum()!=0) {
                long m1 = object1.getClicknum();
                long m2 = object2.getClicknum();
                if (m1 > m2)
                    i = -1;
                if (m1 < m2)
                    i = 1;
            }

            return i;
        }
    }
}
