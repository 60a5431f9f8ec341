/*
 * Shows one vote post and lets the current user vote on it, built on a shared detail screen that
 * handles the comment and praise lists. initView parses the vote from the launching intent into
 * mVoteInfo and fills the vote header, and every later method reads mVoteInfo. A repeating timer
 * refreshes the countdown and button once a minute. doCommitVote sends the options selected in the
 * adapter to the server; on success it updates the counts in place, then broadcasts the new state
 * and stores it locally. The comment and praise hooks pass the vote id to the base class's
 * doRequest with an action code.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FaceConversionUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.TimeFormatHelper;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.find.BaseInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.label.LabelInfoActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.NoLineClickSpan;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindVoteInfoDetailsActivity extends BaseInfoDetailActivity implements ShareAndInformListener {

    /**
     * Intent extra key whose value is the vote as a JSON string; getIntentData parses the same
     * string twice, once as VoteInfo and once as FindItem.
     */
    public static final String FIND_VOTE_INFO = "vote_info";
    /***
     * 分享弹出框
     */
    private ShareAndInformPopupWindow popup;

    ListView mVoteListView;

    Button mBtnVote;


    /**
     * Model for the whole screen; it is set in getIntentData and changed in place after voting,
     * praising or comment changes.
     */
    VoteInfo mVoteInfo;

    /**
     * Holds the user's option choices. getVoteMap's values are option ids as strings, which
     * doCommitVote sends and later parses with Long.parseLong.
     */
    FindVoteItemAdapter mVoteAdapter;

    /**
     * Runs once a minute through startHandler and rebuilds the countdown text from the deadline
     * and the current clock.
     */
    Handler MyHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Calendar calendar = Calendar.getInstance();
            // Remaining time in milliseconds; deadline and clock are both epoch millis, so zero or
            // less means the vote has closed.
            long surplus = mVoteInfo.getDeadLine() - calendar.getTime().getTime();
            if(surplus > 0){
                mTimeText.setText("距离结束还有"+ TimeFormatHelper.formatTimeToDHM(surplus));
                // Puts back the vote prompt only while the user has not voted, so a "您已投票" label
                // set after a vote is kept.
                if(mVoteInfo.getIsVoted()!=1){
                    mBtnVote.setText("点击投票");
                    mBtnVote.setBackgroundResource(R.drawable.bg_btn_addvote);
                }


            }else{
                mTimeText.setText("投票已结束");
                mBtnVote.setText("投票已结束");
                mBtnVote.setBackgroundResource(R.drawable.bg_btn_addvote);
            }


            // Hands the message on to the base Handler once the labels are updated.
            super.handleMessage(msg);
        }

    };

    @Override
    protected void _onCreateView(Bundle savedInstanceState) {
        // This and the timer both read mVoteInfo, so it must already be parsed by initView.
        getCommentNewData();
        startHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_info_detail;
    }

    /***
     * 导航栏名称
     *
     * @param actionBar
     */
    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("详情");
    }

    /**
     * Reads the launch intent: the vote JSON and the open_comment flag, which defaults to 0. It
     * seeds isPraise from the parsed model.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String result = intent.getStringExtra(FIND_VOTE_INFO);
        openComment = intent.getIntExtra ("open_comment", 0);
        mVoteInfo = JSON.parseObject(result, VoteInfo.class);
        // The same JSON is also read as a FindItem and converted into the table row the base class
        // keeps in findInfoTbl.
        findInfoTbl = FindInfoTbl.changeFindInfo(JSON.parseObject(result, FindItem.class));
        isPraise = mVoteInfo.isPraised();
    }

    @Override
    protected void initView() {
        // Must run first, because every line below reads mVoteInfo.
        getIntentData();
        mBtnVote = (Button) mHeaderView.findViewById(R.id.btn_vote);
        mVoteListView = (ListView) mHeaderView.findViewById(R.id.listview_vote);

        //判断当前用户是否已经投过票了
        if(mVoteInfo.getIsVoted()==1){
            mBtnVote.setText("您已投票");
            mBtnVote.setBackgroundResource(R.drawable.public_bg_button_pressed);
        }else{
            mBtnVote.setText("点击投票");
            mBtnVote.setBackgroundResource(R.drawable.public_bg_button_selector);
            mBtnVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Checked again at click time, because a successful vote sets isVoted to 1
                    // while this listener stays attached.
                    if(mVoteInfo.getIsVoted()==0){
                        Calendar calendar = Calendar.getInstance();
                        // The deadline is checked on each click, so a vote that was open when the
                        // screen opened is refused once it has passed.
                        if(mVoteInfo.getDeadLine()-calendar.getTime().getTime()<=0){
                            ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "投票已结束!");
                        }else{
                            // An empty selection map means no option is chosen, so no request is
                            // sent.
                            if(mVoteAdapter.getVoteMap().size()==0){
                                ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "投票选项不能为空!");
                            }else{
                                //调用投票接口
                                doCommitVote();
                            }

                        }

                    }else{
                        ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "你已经投过票了，不能重复投票");
                    }
                }
            });
        }


        // The share/report popup is tied to the detail root view. Its dismiss callback only hides
        // the shadow overlay.
        popup = new ShareAndInformPopupWindow(this, findViewById(R.id.find_info_center_detail), "0", new SharePupopWindowListener() {
            @Override
            public void dismiss() {
                dismissPopWindows();
            }
        });


        Label labels= mVoteInfo.getLabel();
        // The label view is shown even when the vote has no label. In that case its text is left
        // as it was and a click does nothing.
        labelText.setVisibility(View.VISIBLE);
        if(labels!=null){
            labelText.setText("#"+labels.getName()+"#");
        }

        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a label there is no id to open, so the click is ignored.
                if(labels==null){
                    return;
                }
                Intent intent = new Intent(FindVoteInfoDetailsActivity.this,LabelInfoActivity.class);
                intent.putExtra("title", labels.getName());
                intent.putExtra("labelId", labels.getLabelId());
                startActivity(intent);
            }
        });

        String isVerify = mVoteInfo.getUser().getIsVerified();
        // Verification comes as a string, and only the exact value "true" shows the badge; a null,
        // empty or other value hides it.
        if(!TextUtils.isEmpty(isVerify)&&isVerify.equals("true")){
            verifyIamge.setVisibility(View.VISIBLE);
        }else{
            verifyIamge.setVisibility(View.INVISIBLE);
        }


        if(mVoteInfo.getUser().isVip()){
            vipIamge.setVisibility(View.VISIBLE);
        }else{
            vipIamge.setVisibility(View.GONE);
        }

        mTimeText.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Same countdown as the handler, done at once, because the first timer tick comes only
        // after a minute.
        long surplus = mVoteInfo.getDeadLine() - calendar.getTime().getTime();
        if(surplus > 0){
            mTimeText.setText("距离结束还有"+TimeFormatHelper.formatTimeToDHM(surplus));
        }else{
            mTimeText.setText("投票已结束");
            mBtnVote.setText("投票已结束");
        }

        // The adapter gets the deadline and voted state so it can show the options in their open,
        // voted or closed state.
        mVoteAdapter = new FindVoteItemAdapter(this, mVoteInfo.getVotes(), mVoteInfo.getVoteTotalCount(),mVoteInfo.getIsVoteOptionSingle(),2,mVoteInfo.getIsVoted(),mVoteInfo.getDeadLine());
        mVoteListView.setAdapter(mVoteAdapter);
        UiUtil.setListViewHeightBasedOnChildren(mVoteListView);
    }

    @Override
    protected void setView() {
        // The counts come from the parsed vote, and the base class displays them.
        _setCommentAndPraiseCount (mVoteInfo.getCommentCount (), mVoteInfo.getPraiseCount ());
        FindUser user = mVoteInfo.getUser();
        mNameText.setText(user.getName());
        mCampusNameText.setText(user.getCampusName());

        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            mImageLoader.displayImage(user.getAvatarUrl(), mAvatarImage,mDisplayImageOptions);
        }
        String gender = user.getSex();
        if (!TextUtils.isEmpty(gender)) {
            // Both the English and the Chinese sex values are accepted. Any other value leaves the
            // gender icon as it was.
            if (gender.equals("girl") || gender.equals("女")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
            } else if (gender.equals("boy") || gender.equals("男")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
            }
        }

        if(!TextUtils.isEmpty(mVoteInfo.getContent ())){
            mContentText.setVisibility (View.VISIBLE);
            // Emoji codes in the text are turned into image spans first, so link spans are added
            // on top of that styled text.
            SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(this,
                    mVoteInfo.getContent(), 1);
            mContentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
            // Matches http or https links built from letters, digits and common URL punctuation,
            // ignoring case.
            Pattern pattern = Pattern.compile("http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*", Pattern.CASE_INSENSITIVE);
            Matcher m = pattern.matcher(spannableString);
            // A SpannableString built from the builder keeps its emoji spans and can take extra
            // spans.
            SpannableString sps = new SpannableString(spannableString);
            int startPoint = 0;
            // find(startPoint) resets the matcher and searches from that index. Moving startPoint
            // to each match's end means no link is spanned twice.
            while (m.find(startPoint)) {
                int endPoint = m.end();
                String hit = m.group();
                ClickableSpan clickSpan = new NoLineClickSpan(hit,this);
                // endPoint minus the match length is the match start. For example, a 20-character
                // link ending at 35 is spanned from 15 to 35.
                sps.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startPoint = endPoint;
            }
            mContentText.setText (sps);
        }else{
            mContentText.setVisibility (View.GONE);
        }
        FindHelper.setPraiseSmallView(praiseImage, mVoteInfo.isPraised());
    }

    /**
     * Called by the popup's dismiss callback, so the shadow overlay is hidden again.
     */
    public void dismissPopWindows() {
        mShadow.setVisibility(View.GONE);
    }

    /**
     * 显示弹出框
     */

    @Override
    public void showPopWindows(Object ob) {
        // The argument must be a VoteInfo; moreOnClick always passes mVoteInfo.
        VoteInfo tb=(VoteInfo) ob;
        popup.show(tb.getUser().getName(),tb.getContent(),"");
        mShadow.setVisibility(View.VISIBLE);
    }



    //投票
    public void doCommitVote() {
        // Action 34 carries the vote id as shareId, the current user id, and the chosen option
        // ids.
        RequestData requestData = new RequestData();
        requestData.getExtra().put("action", "34");
        requestData.getExtra().put("shareId", String.valueOf(mVoteInfo.getId()));
        requestData.getExtra().put("currentUserId", String.valueOf(UserPreference.getInstance().getCurrentUserId()));
        final HashMap<Integer,String> map = mVoteAdapter.getVoteMap();
        // Only the map's values are sent, and they are sent in HashMap order. For example,
        // choosing option ids 12 and 15 gives optionIds ["12","15"].
        Iterator<Map.Entry<Integer, String>> iter = map.entrySet().iterator();
        final List<String> voteItems = new ArrayList<String>();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            String val = entry.getValue();
            voteItems.add(val);
        }
        requestData.getExtra().put("optionIds", JSON.toJSONString(voteItems));
        FindSession findSession = new FindSession();
        findSession.doCommitVoteSession(requestData, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Copies the server's result code and message into a plain map, which onSuccess
                // then reads.
                String result = (String) responseData.getExtra().get("result");
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", result);
                map.put("message",responseData.getMessage());
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) result;
                String resultStr = map.get("result");
                // Result "1" means the vote was recorded. The counts are then raised in place
                // instead of reloaded from the server.
                if (!TextUtils.isEmpty(resultStr) && resultStr.equals("1")) {
                    ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "操作成功");
                    // The total goes up by the number of options chosen, not by one. For example,
                    // a total of 40 with two choices becomes 42.
                    mVoteInfo.setVoteTotalCount(mVoteInfo.getVoteTotalCount() + voteItems.size());
                    mVoteInfo.setIsVoted(1);
                    // Each option whose id is in the selection map gains one vote. For example,
                    // option 12 goes from 5 to 6.
                    for(VoteOption item : mVoteInfo.getVotes()){

                        HashMap<Integer,String> voteMap = mVoteAdapter.getVoteMap();
                        Iterator<Map.Entry<Integer, String>> iter = voteMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<Integer, String> entry = iter.next();
                            String val = entry.getValue();
                            long id = Long.parseLong(val);
                            if(id==item.getId()){
                                item.setVoteCount(item.getVoteCount()+1);
                            }

                        }
                    }

                    if(mVoteInfo.getIsVoted()==1){
                        mBtnVote.setText("您已投票");
                        mBtnVote.setBackgroundResource(R.drawable.public_bg_button_pressed);
                    }

                    // Passes the new total and voted flag to the adapter so the option rows show
                    // the updated counts.
                    mVoteAdapter.setTotalCount(mVoteInfo.getVoteTotalCount(), mVoteInfo.getIsVoted());

                    //发送投票信息修改广播
                    Intent intent = new Intent();
                    // Sends the updated vote as JSON, so other screens holding this vote can
                    // refresh.
                    intent.setAction("com.ralretec.microcampus.find.update");
                    intent.putExtra("voteinfo", JSON.toJSONString(mVoteInfo));
                    sendBroadcast(intent);

                    //更新本地缓存
                    DAOFactory.getInstance().getfindVoteInfoDAO(FindVoteInfoDetailsActivity.this).updateExisting(mVoteInfo);

                }else if (!TextUtils.isEmpty(resultStr) && resultStr.equals("2")) {
                    // Result "2" marks the vote as already cast. Only the flag and button change;
                    // the counts are left as they were.
                    mVoteInfo.setIsVoted(1);
                    mBtnVote.setText("您已投票");
                    mBtnVote.setBackgroundResource(R.drawable.public_bg_button_pressed);
                    ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "您已投票，不能重复投票");
                }else if(!TextUtils.isEmpty(map.get("message"))){
                    ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, map.get("message"));
                }
                else {
                    ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "操作失败");
                }

            }

            @Override
            protected void onFailure(MicroCampusException e) {
                super.onFailure(e);
                // A failed request leaves mVoteInfo and the selection unchanged, so the user can
                // try again.
                ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "操作失败");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Whichever context item was picked, the vote's content is copied to the clipboard and the
        // event is reported as handled.
        super.onContextItemSelected(item);
        StringUtil.copyText(FindVoteInfoDetailsActivity.this, mVoteInfo.getContent());
        ToastManager.getInstance().showToast(FindVoteInfoDetailsActivity.this, "已复制到剪贴板");
        return true;
    }

    public void startHandler()
    {
        // The first tick comes after a minute. The runnable sends a refresh message and then
        // reposts itself every 60000 ms until onDestroy.
        MyHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                MyHandler.sendMessage(new Message());
                MyHandler.postDelayed(this, 1000 * 60);
            }
        }, 1000 * 60);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, which ends the repeating
        // countdown.
        MyHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.find_vote_details_activity;
    }

    @Override
    protected void getCommentNewData() {
        // Loads the first page of comments: no cursor, and the paging flag is false.
        doRequest ("4", "", String.valueOf (mVoteInfo.getId ()),false,  "", "",false);
    }

    @Override
    protected void getPariseNewData() {
        doRequest ("7", "", String.valueOf (mVoteInfo.getId ()),false,  "", "",false);
    }

    @Override
    protected void getCommentMoreData() {
        // The paging cursor is the id of the last comment shown, or 0 when the list is empty. For
        // example, if the last comment has id 880, older comments are requested with "880".
        long oldId = 0;
        if(mCommentList.size ()>0){
            Comment comment = mCommentList.get (mCommentList.size ()-1);
            oldId = comment.getId ();
        }
        doRequest ("4", String.valueOf (oldId), String.valueOf (mVoteInfo.getId ()),true,  "", "",false);
    }

    @Override
    protected void getPariseMoreData() {
        long oldId = 0;
        // Same cursor rule as for comments, applied to the praise list.
        if(mPraiseList.size ()>0){
            oldId = mPraiseList.get (mPraiseList.size ()-1).getId ();
        }
        doRequest ("7", String.valueOf (oldId), String.valueOf (mVoteInfo.getId ()),true ,"", "",false);
    }

    @Override
    protected void doPraise() {
        doRequest ("6", "", String.valueOf (mVoteInfo.getId ()),false ,"", "",false);
    }

    @Override
    protected void doComment() {
        doRequest ("5", "", String.valueOf (mVoteInfo.getId ()),false ,"", mCommentEdit.getText ().toString (),false);
    }

    @Override
    protected void deleteComment() {
        // selectComment must already be set to the comment to remove; its id goes in the
        // target-comment argument.
        doRequest ("8", "", String.valueOf (mVoteInfo.getId ()),false ,String.valueOf (selectComment.getId ()), "",false);
    }

    @Override
    protected void replyComment() {
        // The reply text is the input's hint followed by what the user typed. For example, a hint
        // "Reply A:" and the input "ok" send "Reply A:ok".
        doRequest ("5", "", String.valueOf (mVoteInfo.getId ()),false ,String.valueOf (selectComment.getId ()),
                (!TextUtils.isEmpty(mCommentEdit.getHint()) ? mCommentEdit.getHint().toString() : "") + mCommentEdit.getText().toString(),false);
    }

    @Override
    protected void deleteCommentSuccess() {
        // Shows one fewer comment and keeps the praise count. The count is taken from mVoteInfo,
        // which this method does not change.
        _setCommentAndPraiseCount (mVoteInfo.getCommentCount ()-1, mVoteInfo.getPraiseCount ());
        FindHelper.updateFindVoteInfo(this, mVoteInfo);
    }

    @Override
    protected void doPraiseSuccess() {

        // The new state is the opposite of the model's flag, not of the isPraise field, and the
        // model is updated so both match.
        isPraise = !mVoteInfo.isPraised();
        mVoteInfo.setPraised(isPraise);
        FindHelper.setPraiseSmallView(praiseImage, isPraise);
        // Saves the vote with its new praise flag through FindHelper.
        FindHelper.updateFindVoteInfo(this, mVoteInfo);

    }

    @Override
    protected void moreOnClick() {
        showPopWindows(mVoteInfo);
    }

    @Override
    protected void setCommentAndPraiseCount(int commentCount, int praiseCount) {
        // The base class may call this before mVoteInfo is parsed; until then nothing is stored.
        if(mVoteInfo != null){
            mVoteInfo.setCommentCount(commentCount);
            mVoteInfo.setPraiseCount(praiseCount);
            FindHelper.updateFindVoteInfo(this, mVoteInfo);
        }
    }
}
