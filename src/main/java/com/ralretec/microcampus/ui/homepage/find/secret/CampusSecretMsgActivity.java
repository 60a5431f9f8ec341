/*
 * Shows the campus secret notification list by fetching pages of FindMessage records, turning them
 * into NotifyDTO rows in a shared map, sorting them and handing them to CampusSecretMsgAdapter. A
 * fresh load sends action "2" with eventId 0, and callers set RequestType to 0 first so the map is
 * rebuilt. Loading more sends action "3" with the last received eventId while RequestType is 1, so
 * the map keeps earlier rows. The handler Base64-decodes the response result, and onSuccess parses
 * it as JSON, merges it and redraws the list.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.push.JPushUtils;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 校园秘密消息中心
 *
 * @category CampusSecretMsgActivity
 */
public class CampusSecretMsgActivity extends BaseRefreshListViewActivity {
    private CampusSecretMsgAdapter adapter = null;
    /**
     * Raw messages as received; the eventId of the last one is the paging cursor for getMoreInfos.
     */
    private List<FindMessage> messages = new ArrayList<>();
    /**
     * Rebuilt from the map's values on every success, then sorted and given to the adapter.
     */
    private List<NotifyDTO> mListDto = new ArrayList<>();
    private String msgType = "secret";
    /**
     * 0 replaces the data and 1 appends it; onSuccess reads it, so it must be set before doRequest
     * is called.
     */
    private int RequestType = 0;
    
    /**
     * Comment and reply rows are keyed by eventId, and praise rows by "<secret id>_1" (e.g.
     * "57_1"), so several praises on one secret collapse into a single row.
     */
    Map<String, NotifyDTO> Map=new HashMap<>();
    SecretInfoDTO dto;
    @Override
    protected int getLayoutId() {
        return R.layout.pull_to_refresh_activity;
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);

        InitView();

        //在通知bar里面点击进来的时候
        JPushUtils.clearNotification(this, 6601);
        RequestType = 0;
        getNewInfos(true);
    }


    /**
     * 加载更多，分页显示
     */
    private void getMoreInfos() {
        // With nothing loaded there is no cursor to page from; this guard also ensures adapter
        // exists when onSuccess appends.
        if (adapter == null || adapter.getData() == null || adapter.getCount() <= 0) {
            return;
        }

        // The footer is disabled while the request runs so it cannot be tapped twice.
        mFooterView.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);

        RequestType = 1;
        // Stays 0 if no messages were received.
        long lastMsgId = 0;
        if (messages != null && messages.size() > 0) {
            lastMsgId = messages.get(messages.size() - 1).getEventId();
        }
        doRequest("3", lastMsgId, false);
    }

    private void doRequest(String action, long msgId, boolean isShowProgress) {
        if (isShowProgress) {
            showProgress("正在加载...", false, true);
        }

        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", action);
        if (!TextUtils.isEmpty(msgType)) {
            requestData.getExtra().put("messageType", msgType);
        }
        requestData.getExtra().put("eventId", String.valueOf(msgId));

        FindSession session = new FindSession();
        session.getInfoCenterData(requestData, new RequestHandler() {

            @Override
            protected Object onHandleResponse(ResponseData responseData)
                    throws MicroCampusException {
                // Packs the message and the decoded result into a map; "result" is left out when
                // it decodes empty, and onSuccess then stops early.
                String resultStr = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
                String message = responseData.getMessage();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("message", message);
                if (!TextUtils.isEmpty(resultStr)) {
                    map.put("result", resultStr);
                }
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
            	// Called before the isHandlerResult check so the pull indicator stops even when
            	// the result is ignored.
            	refreshComplete();

                if(!isHandlerResult) {
                	return;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                String message = (String) map.get("message");
                String resultStr = (String) map.get("result");
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                
                List<FindMessage> list=JSON.parseArray(resultStr, FindMessage.class);
                if (RequestType == 0) {
                	Map=new HashMap<>();
				}
                mListDto=new ArrayList<>();
                for (FindMessage msg : list) {
					// The key concatenates to "<id>_1", which matches the key used when a praise
					// row is stored below.
					NotifyDTO tmp=Map.get(String.valueOf(msg.getFindInfo().getId()+"_"+1));
					if (tmp!=null&&tmp.getType()==1&&msg.getType()==tmp.getType()) {
						// Keeps the larger of the stored and incoming praise counts.
						tmp.setPriseNum(msg.getFindInfo().getPraiseCount()>tmp.getPriseNum()?msg.getFindInfo().getPraiseCount():tmp.getPriseNum());
					}else {
						NotifyDTO nt=new NotifyDTO();
						nt.setEventId(msg.getEventId());
						nt.setContent(msg.getContent());
						nt.setFindInfo(msg.getFindInfo());
						nt.setFinduser(msg.getUser());
						nt.setType(msg.getType());
						nt.setId(msg.getFindInfo().getId());
						nt.setPriseNum(msg.getFindInfo().getPraiseCount());
						if (msg.getEventId()==1028) {
							msg.getUser();
						}
						// Type 0 rows whose eventId is already mapped, and types other than 0 and
						// 1, are not stored.
						if (nt.getType()==0&&Map.get(String.valueOf(msg.getEventId()))==null) {
							if (!TextUtils.isEmpty(nt.getContent())) {
								String tem=nt.getContent();
								// "回复张三：你好" becomes name "张三", content "你好", type 2. The
								// text is split at its first colon of either kind.
								if (tem.startsWith("回复")&&(tem.contains("：")||tem.contains(":"))) {
									String name="";
									String content="";
									
									// The full-width colon is used only if no half-width colon
									// comes before it. For "回复a:b：c" the half-width branch runs,
									// which gives name "a" and content "b：c".
									if (tem.contains("：")&&!tem.split("：", 2)[0].contains(":")) {
										name=tem.split("：", -1)[0].split("回复", -1)[1];
										content=tem.split("：", 2)[1];
									}else {
										name=tem.split(":", -1)[0].split("回复", -1)[1];
										content=tem.split(":", 2)[1];
									}
									nt.setContent(content);
									nt.setType(2);
									nt.setName(name);
									nt.setPriseNum(msg.getFindInfo().getPraiseCount());
									Map.put(String.valueOf(msg.getEventId()), nt);
								}else {
									Map.put(String.valueOf(msg.getEventId()), nt);
								}
							}else {
								Map.put(String.valueOf(msg.getEventId()), nt);
							}
						}else if(nt.getType()==1){
							nt.setPriseNum(msg.getFindInfo().getPraiseCount());
							Map.put(String.valueOf(nt.getId()+"_"+1),nt);
						}
					}
				}
                // The whole map is copied out, so on load-more the list holds the earlier pages'
                // rows too, not just the new page.
                Iterator<Map.Entry<String, NotifyDTO>> iter = Map.entrySet().iterator();
                while (iter.hasNext()) {
                	Map.Entry<String, NotifyDTO> entry = iter.next();
                	NotifyDTO val = entry.getValue();
                	if (val != null) {
                		mListDto.add(val);
                	}
                }
                // Order comes from NotifyDTO's compareTo.
                Collections.sort(mListDto);
                if (RequestType==0) {
                  if (adapter == null) {
                      adapter = new CampusSecretMsgAdapter(CampusSecretMsgActivity.this, mListDto);
                      mListView.setAdapter(adapter);
                  } else {
                      adapter.setNewsData(mListDto);
                  }
                  messages = list;
				}else{
				    messages.addAll(list);
                    adapter.setNewsData(mListDto);
				}
                // A page of 10 or more shows the footer for another page; a shorter page removes
                // it.
                if (list.size() >= 10) {
                    addRefreshFooterView();
                } else {
                    removeRefreshFooterView();
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
            	refreshComplete();

                if(!isHandlerResult) {
                    return;
                }
                e.handlException();
            }

        });
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("消息");
    }

    /**
     * 加载最新数据
     */
    private void getNewInfos(boolean lazyload) {
        // lazyload only decides whether a progress dialog appears: it does on first open, but not
        // on pull-to-refresh, where the pull indicator already shows.
        doRequest("2", 0, lazyload);
    }

    /**
     * 初始化组件
     */
    private void InitView() {
        hideBottomRefreshView();

        // Only pulling from the top refreshes; further pages come through doGetListViewMoreData.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    @Override
    protected void doGetListViewNewData() {
        //下拉，加载数据
        RequestType = 0;
        getNewInfos(false);
    }

    @Override
    protected void doGetListViewMoreData() {
        //滚动到底部，加载更多数据
        getMoreInfos();
    }
}
