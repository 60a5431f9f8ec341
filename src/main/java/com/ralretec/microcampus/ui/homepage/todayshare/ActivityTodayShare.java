/*
 * Shows a pull-to-refresh list of share digests fetched from ShareApi, ten per page and ordered by
 * id descending. Tapping an item opens ActivityTodayShareNewDetails with that item serialized as
 * JSON. The first page is cached as JSON in AppPreference, so a later launch shows the cached rows
 * immediately while doSession fetches again. pageNo and refreshType are shared state across calls.
 * A pull-down resets to page 1 and replaces the data, a load-more increments pageNo and hands the
 * page to ShareAdapter.setOldData, and a failed load-more rolls pageNo back. Both the broadcast
 * receiver and the praise request update the matching item in mlist by id and then redraw.
 */
package com.ralretec.microcampus.ui.homepage.todayshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.torsalio.common.domain.Order;
import cn.torsalio.common.domain.QueryCondition;
import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.RequestT;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.social.api.ShareApi;
import cn.torsalio.social.domain.ShareUrls;
import cn.torsalio.social.dto.ShareDigestDTO;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityTodayShare extends BaseRefreshListViewActivity
implements ShareAndInformListener{

    /**
     * A dimming overlay made visible together with the share popup and hidden again when the popup
     * reports dismissal.
     */
    private LinearLayout mShadow;
	private ShareAndInformPopupWindow popup;
	
	/**
	 * Replaced by each successful refresh with the newly fetched page. The receiver and the praise
	 * handler search this list by id.
	 */
	private List<ShareDigestDTO> mlist=new ArrayList<ShareDigestDTO>();

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private ShareAdapter mAdapter;
	
	private RefreshFindBroadCaseReceiver mFindBroadCastReceiver;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		init();

		// Registers only once. onDestroy unregisters the receiver and nulls it, so the pairing
		// stays balanced.
		if (mFindBroadCastReceiver == null) {
			mFindBroadCastReceiver = new RefreshFindBroadCaseReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralretec.microcampus.find.todayshare");
			// Passing a permission means only senders holding JPUSH_MESSAGE can deliver this
			// action to the receiver.
			registerReceiver(mFindBroadCastReceiver, intentFilter, com.ralretec.microcampus.Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mFindBroadCastReceiver != null) {
			unregisterReceiver(mFindBroadCastReceiver);
			mFindBroadCastReceiver = null;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_today_share;
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle("今日分享");
	}

	private void init(){
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.default_image);
		
		mShadow=(LinearLayout) findViewById(R.id.shadow);

		popup=new ShareAndInformPopupWindow(this, findViewById(R.id.layout_main), "0", new SharePupopWindowListener() {

			@Override
			public void dismiss() {
				dismissPopWindows();
			}
		});

        // Starts with pull-down only. The footer for loading more is added in doSession once a
        // full page arrives.
        hideBottomRefreshView();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Makes the first doSession response count as a refresh, so it is cached and replaces the
        // data.
        refreshType = true;

		String sharedate=AppPreference.getInstance().getExternalInformation("socaol_news_data");
		// With no cache, a progress dialog covers the first load. With a cache, the parsed rows
		// show at once while the same request runs in the background.
		if(TextUtils.isEmpty(sharedate)) {
			mlist = new ArrayList<ShareDigestDTO>();
            showProgress("正在加载数据", false, true);
            doSession();
		} else {
			mlist = JSON.parseArray(sharedate,ShareDigestDTO.class);
			doSession();
		}
		
		// Built after doSession is started but before its Retrofit callback runs, so mAdapter is
		// normally set by the time success checks it.
		mAdapter = new ShareAdapter(this, mImageLoader, mOptions, mlist, this);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
				
				Intent intent=new Intent(ActivityTodayShare.this,ActivityTodayShareNewDetails.class);
				// Subtracts one because the pull-to-refresh list places a header row at position
				// 0.
				intent.putExtra("share", JSON.toJSONString(mlist.get(arg2-1)));
				startActivity(intent);				
			}
			
		});
	}

    @Override
    protected void doGetListViewNewData() {
        // A pull-down always restarts from page 1 and replaces the data.
        refreshType = true;
        pageNo = 1;
        doSession();
    }

    @Override
    protected void doGetListViewMoreData() {
        getMoreInfos();
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(position <= mAdapter.getCount()) {
            // position is offset by the header row, so position - 1 indexes the adapter's data.
            ShareDigestDTO dto = mAdapter.getData().get(position - 1);
            Intent intent = new Intent(this, ActivityTodayShareNewDetails.class);
            intent.putExtra("share", JSON.toJSONString(dto));
            startActivity(intent);
        }
    }

    /**
	 * 请求更多的数据
	 */
	private int pageNo = 1;
	/**
	 * refreshType is true when the response should replace and cache the list, and false when it
	 * is an extra page.
	 */
	private boolean refreshType;
	private  void getMoreInfos() {
		// Load-more is ignored until at least one row has been loaded.
		if (mAdapter == null || mAdapter.getData() == null || mAdapter.getCount() <= 0)
			return;
        refreshType=false;//上拉加载刷新
		pageNo++;
		doSession();
	}
	
	 public void doSession() {
	        QueryCondition searchFilter = new QueryCondition();
	        searchFilter.setCurPage(pageNo);
	        Order orderParam = new Order();
	        orderParam.setField("id");
	        orderParam.setOp("desc");
	        List<Order> orderFieldList = new ArrayList<Order>();
	        orderFieldList.add(orderParam);
	        searchFilter.setOrders(orderFieldList);
	        // The page size of 10 matches the full-page check that decides whether to show the
	        // load-more footer.
	        searchFilter.setNum(10);
	        RequestT<QueryCondition> requestT = new RequestT<QueryCondition>();
	        requestT.setData(searchFilter);
	        ShareApi shareDigestService=JxServiceManager.getInstance(MicroCampusUrl.URL_SOCAIL_SHARE).getIShareDigestService();
	        shareDigestService.getShareDigests(String.valueOf(UserPreference.getInstance().getCurrentUserId()),requestT, new Callback<ResponseT<Page<ShareDigestDTO>>>() {
	            @Override
	            public void success(ResponseT<Page<ShareDigestDTO>> listWrapperResponseT, Response response) {
                    // The spinner and refresh state are cleared before the return code is checked,
                    // so they stop on every response, successful or not.
                    refreshComplete();
                    dismissProgressDialog();
	                // Only this exact return code counts as success. Any other code shows the
	                // server's message as a toast.
	                if (listWrapperResponseT.getRtnCode().equals("0000000")) {
	                    List<ShareDigestDTO> mlist=listWrapperResponseT.getBizData().getRows();		                    
		                    // An empty page leaves the current rows and the cache untouched.
		                    if (null == mlist || 0 == mlist.size()) {
		                        ToastManager.getInstance().showToast(ActivityTodayShare.this,"暂无数据");
		                    } else {

		                    	if(refreshType){
		                    		// Only refreshed pages are cached, so the cache always holds
		                    		// the newest first page.
		                    		AppPreference.getInstance().setExternalInformation("socaol_news_data",JSON.toJSONString(mlist));
		                    		ActivityTodayShare.this.mlist = mlist;
			                    	if(mAdapter==null) {
										mAdapter = new ShareAdapter(ActivityTodayShare.this,
												mImageLoader, mOptions, mlist, ActivityTodayShare.this);
										mListView.setAdapter(mAdapter);
									}else{
									    mAdapter.setNewData(mlist);
										// A footer appears only for a full page. For example, 10
										// rows add it and 7 rows do not.
										if(mlist.size()>=10){
											addRefreshFooterView();
										}
									}
								}else{
									// A load-more page goes to the adapter only. mlist and the
									// cache keep the first page.
									mAdapter.setOldData(mlist);
								}
								mAdapter.notifyDataSetChanged();
		                    }
	                } else {
	                	ToastManager.getInstance().showToast(ActivityTodayShare.this, listWrapperResponseT.getMsg());
	                }
	            }

	            @Override
	            public void failure(RetrofitError error) {
	                System.out.println(error);
                    dismissProgressDialog();
                    // Rolling back lets the next load-more retry the same page. For example, if
                    // page 3 fails, pageNo returns to 2 and the next attempt asks for 3 again.
                    if (!refreshType) {
                        pageNo = pageNo - 1;
                    }
                    refreshComplete();
	            }
	        });
	    }
	 
	    public void dismissPopWindows()
	    {
	    	mShadow.setVisibility(View.GONE);
	    }
	    
	    @Override
	    public void showPopWindows(Object ob){
	    	// ob must be a ShareDigestDTO whose media list has at least one element, because its
	    	// first picture becomes the popup image.
	    	ShareDigestDTO mShareDto=(ShareDigestDTO) ob;
	    	popup.setContent(mShareDto.getShortContent());
	    	popup.setShareUrl(mShareDto.getShareUrl());
	    	popup.setTitle(mShareDto.getTitle());
            popup.setImageUrl(mShareDto.getMedias().get(0).getMiniPicUrl());
	    	popup.show();
	    	mShadow.setVisibility(View.VISIBLE);
	    }

	    
	    /**
	     * Sends a praise or unpraise request through FindSession. A result of "0" toggles the
	     * praised flag and count, a result of "1" shows the server message, and any other result
	     * changes nothing.
	     */
	    public void doPraiseRequest(String action,final ShareDigestDTO shareinfo) {
			showProgress("正在加载...", true, true);
			final RequestData requestData = new RequestData();
			requestData.getExtra().put("action", action);
			requestData.getExtra().put("shareId", String.valueOf(shareinfo.getId()));
		    // The status describes the state before the toggle: "1" when the share is already
		    // praised.
		    requestData.getExtra().put("status", shareinfo.isPraised()?"1":"0");
			FindSession findSession = new FindSession();
			findSession.getInfoCenterData(requestData, new RequestHandler() {
				@Override
				protected Object onHandleResponse(ResponseData responseData)
						throws MicroCampusException {
					// Packs the message and result into a map, which onSuccess unpacks.
					String result = (String) responseData.getExtra().get("result");
					String message=responseData.getMessage();
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("message", message);
					hashMap.put("data", result);
					return hashMap;
				}

				@Override
				protected void onSuccess(Object result) {
					dismissProgressDialog();
					HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
					String message=(String) hashMap.get("message");
					String resultStr = (String) hashMap.get("data");
					if (!TextUtils.isEmpty(resultStr)) {
						if(resultStr.equals("0")){
							//赞成功
							int praiseCount=shareinfo.getApraiseCount();
							if(shareinfo.isPraised()){
								shareinfo.setPraised(false);
								shareinfo.setApraiseCount(praiseCount-1);
								// shareinfo may be a different instance from the list item, so the
								// matching row is found by id and updated as well. The loop stops
								// at the first match.
								for (ShareDigestDTO shareDigestDTO : mlist) {
									if(shareDigestDTO.getId().longValue()==shareinfo.getId().longValue()){
										shareDigestDTO.setPraised(false);
										shareDigestDTO.setApraiseCount(praiseCount-1);
										mAdapter.notifyDataSetChanged();
										break;
									}
								}
							}else{
								shareinfo.setPraised(true);
								shareinfo.setApraiseCount(praiseCount+1);
								for (ShareDigestDTO shareDigestDTO : mlist) {
									if(shareDigestDTO.getId().longValue()==shareinfo.getId().longValue()){
										shareDigestDTO.setPraised(true);
										shareDigestDTO.setApraiseCount(praiseCount+1);
										mAdapter.notifyDataSetChanged();
										break;
									}
								}
							}

						}else if(resultStr.equals("1")){
							ToastManager.getInstance().showToast(ActivityTodayShare.this,message);
						}
					}
				}

				@Override
				protected void onFailure(MicroCampusException exception) {
					dismissProgressDialog();
					super.onFailure(exception);
				}
				
			});
		}
	    
	    
	    /**
	     * Applies praise and comment changes broadcast with a share's JSON. Only a row in mlist
	     * with the same id is updated.
	     */
	    public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.ralretec.microcampus.find.todayshare")) {
					String shareJson=intent.getStringExtra("share");
					// Copies only the praise count, comment count and praised flag onto the listed
					// item, then resets the adapter data to mlist and redraws.
					ShareDigestDTO mshareDto= JSON.parseObject(shareJson,ShareDigestDTO.class);
					
					for (ShareDigestDTO shareDigestDTO : mlist) {
						if(mshareDto.getId().longValue()==shareDigestDTO.getId().longValue()){
							shareDigestDTO.setApraiseCount(mshareDto.getApraiseCount());
							shareDigestDTO.setCommentCount(mshareDto.getCommentCount());
							shareDigestDTO.setPraised(mshareDto.isPraised());
							mAdapter.setNewData(mlist);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}

				}
			}
		}

}
