/*
 * Shows one tutoring trade record chosen from a list passed in by intent: the user name and logo
 * from the record's TutorDTO, a paged timeline of trade comments, and buttons to call, chat,
 * request an evaluation or end the trade. _onCreate parses the "data" JSON array, picks the entry
 * at "position", builds the views and starts loading the first page of comments. When a page comes
 * back short or empty, getCommentsTrade appends built-in history entries. mTutorinfoTmp is shared
 * state: chat needs its user type, which is either copied from the record or filled in by
 * getUserType on a background thread through a blocking JSON POST. Ending the trade returns the
 * position to the caller with RESULT_OK.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.common.domain.page.Page;
import cn.torsalio.common.protocol.ResponseT;
import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.cop.domain.TutorTrade;
import cn.torsalio.cop.domain.TutorTradeitem;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeItemDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DeviceInfo;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.JxServiceManager;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UserMinInfo;
import com.ralretec.microcampus.ui.base.BaseRefreshListViewActivity;
import com.ralretec.microcampus.ui.tutor.model.ClientInfo;
import com.ralretec.microcampus.ui.tutor.model.Friend;
import com.ralretec.microcampus.ui.tutor.model.FriendDAO;
import com.ralretec.microcampus.ui.tutor.model.RequestDataData;
import com.ralretec.microcampus.ui.tutor.model.RequestDataModle;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 申请记录详情
 */
public class FindTutorRecordDetailsActivity extends BaseRefreshListViewActivity implements View.OnClickListener {

    private ImageView userHeader;
    private TextView userName;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LinearLayout bottom_content;
    private ImageView user_gender_icon;

    /**
     * Created by the first successful comment load. Later pages are added to it, and a refresh
     * sends new data to it.
     */
    private TimelineAdapter mAdapter;

    private static final String TAG = FindtutorApplyRecordDetails.class.getSimpleName();

    /**
     * Index into mlist of the record shown. It is also sent back in the result intent when the
     * trade is ended.
     */
    private int position;

    /**
     * The selected trade. Its id keys every API call here, its fromId keys the user info lookup,
     * and its dates stamp the history entries.
     */
    TutorTrade tutorTradeDTO;

    private List<TutorTradeDTO> mlist;
    private TutorDTO tutorDto;
    /**
     * 1-based page number sent to listTradeComments. It goes up after each non-empty page and is
     * reset to 1 on pull-to-refresh.
     */
    private int mCurPage = 1;
    private LinearLayout shadowll;
    private ImageView indictor_tutor_5;
    private ImageView indictor_tutor_6;
    /**
     * Source of the user type and fromId needed to open chat. It is null until _onCreate copies
     * the record's info or getUserType fills it in from a worker thread.
     */
    TutorInfo mTutorinfoTmp;

    /**
     * 30,000 ms, used by post for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30*1000;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // The "data" extra must be a JSON array of TutorTradeDTO. The list must hold an entry at
        // "position" (default 0), or get throws.
        String data = getIntent().getStringExtra("data");
        mlist = JSON.parseArray(data, TutorTradeDTO.class);
        position = getIntent().getIntExtra("position", 0);
        tutorTradeDTO = mlist.get(position).getTutorTrade();
        tutorDto = mlist.get(position).getTutorDTO();
        // initView must run first, because initData uses the image loader, options and views that
        // initView sets up.
        initView();
        initData();
        hideBottomRefreshView();
        getCommentsTrade();
        // If the record's tutor info belongs to the current user, the chat partner's type is
        // fetched from the server. Otherwise the record's own tutor info is used as is. The fetch
        // is asynchronous, so mTutorinfoTmp stays null until it finishes.
        if(tutorDto.getTutorInfo().getUserId()==UserPreference.getInstance().getCurrentUserId()){
            getUserType();
        }else{
            mTutorinfoTmp = tutorDto.getTutorInfo();
        }
    }

    /**
     * Puts the logo into the header image, falling back to the default avatar set in the options,
     * and shows the name. Each step runs only when its value is non-empty.
     */
    public void initData() {

        if (!TextUtils.isEmpty(tutorDto.getUserLogo())) {
            imageLoader.displayImage(tutorDto.getUserLogo(), userHeader, options);
        }
        if(!TextUtils.isEmpty(tutorDto.getUserName())) {
            imageLoader.displayImage(tutorDto.getUserLogo(), userHeader, options);
            userName.setText(tutorDto.getUserName()
            );
        }
    }

    /**
     * Looks up the views and wires the four action buttons, then decides which first-use guide
     * overlay to show.
     */
    private void initView() {
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
        userName = (TextView) findViewById(R.id.text_user_name);
        userHeader = (ImageView) findViewById(R.id.user_header_icon);
        bottom_content = (LinearLayout) findViewById(R.id.bottom_content);
        user_gender_icon = (ImageView) findViewById(R.id.user_gender_icon);

        findViewById(R.id.online_chat).setOnClickListener(this);
        findViewById(R.id.online_contact).setOnClickListener(this);
        findViewById(R.id.apply_comment).setOnClickListener(this);
        findViewById(R.id.apply_end_tutor).setOnClickListener(this);

        // Drops the load-more footer when more than one footer is attached, so it comes back only
        // after a full page arrives.
        if (mListView.getRefreshableView().getFooterViewsCount() > 1)
            mListView.getRefreshableView().removeFooterView(mFooterView);

        // Records opened with "isold" have no action bar, and the guide logic below is skipped for
        // them.
        if(getIntent().getBooleanExtra("isold",false)){
            bottom_content.setVisibility(View.GONE);
        }

        indictor_tutor_5 = (ImageView) findViewById(R.id.indictor_tutor_5);
        indictor_tutor_6 = (ImageView) findViewById(R.id.indictor_tutor_6);
        shadowll = (LinearLayout) findViewById(R.id.shadow_ll_3);

        // All guide parts start hidden, and the block below turns on at most the shadow plus one
        // indicator.
        indictor_tutor_6.setVisibility(View.GONE);
        indictor_tutor_5.setVisibility(View.GONE);
        shadowll.setVisibility(View.GONE);
        initData();
        // An empty preference key means that guide step hasn't been seen yet. Neither key set
        // shows the shadow and indicator 5. Only key 5 set shows the shadow and indicator 6. Both
        // set shows nothing. onClick writes the keys.
        if (!getIntent().getBooleanExtra("isold", false)) {
            if (TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_5")) || TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_6")))
                shadowll.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_5"))) {
                indictor_tutor_5.setVisibility(View.VISIBLE);
                indictor_tutor_6.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(AppPreference.getInstance().getExternalInformation("indictor_tutor_6"))) {
                indictor_tutor_5.setVisibility(View.GONE);
                indictor_tutor_6.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Accepts English and Chinese labels. A non-empty value that matches neither shows the icon
     * with its background left as it was, and an empty value hides the icon.
     */
    private void setUserGender(String gender) {
        if (!TextUtils.isEmpty(gender)) {
            user_gender_icon.setVisibility(View.VISIBLE);
            if (gender.equals("girl") || gender.equals("女")) {
                user_gender_icon.setBackgroundResource(R.drawable.icon_user_gender_female_big);
            } else if (gender.equals("boy") || gender.equals("男")) {
                user_gender_icon.setBackgroundResource(R.drawable.icon_user_gender_male_big);
            }
        } else {
            user_gender_icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_tutorrecord_details;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("家教记录");
    }

    /**
     * Routes the bottom-bar buttons. The comment and end buttons also step the first-use guide
     * forward before doing their real action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dials the number from the record's tutor info, or shows a toast when there is none.
            case R.id.online_contact://在线联系
                if (!TextUtils.isEmpty(tutorDto.getTutorInfo().getContactNum()))
                    UiUtil.startDialer(this, tutorDto.getTutorInfo().getContactNum());
                else ToastManager.getInstance().showToast(this, "暂无对方联系方式");
                break;
            case R.id.online_chat://进入聊天界面
                // Without tutor info or a user type, this tap only starts the fetch. Chat opens on
                // a later tap, once getUserType has filled in the fields.
                if (mTutorinfoTmp==null||TextUtils.isEmpty(mTutorinfoTmp.getUserType())) getUserType(); else
                sendIntiTutor(this);
                break;
            case R.id.apply_comment:

                // While guide 5 is unseen on a new record, the first tap only moves the guide from
                // indicator 5 to 6 and saves key 5. Later taps send the evaluation request.
                if (!getIntent().getBooleanExtra("isold", false) && TextUtils.isEmpty(AppPreference.getInstance()
                        .getExternalInformation("indictor_tutor_5"))) {
                    indictor_tutor_5.setVisibility(View.GONE);
                    indictor_tutor_6.setVisibility(View.VISIBLE);
                    AppPreference.getInstance().setExternalInformation("indictor_tutor_5", "indictor_tutor_5");
                } else {
                    showProgress("正在发送...", false, true);
                    doApplyComment();
                }
                break;
            case R.id.apply_end_tutor:
                // While guide 6 is unseen, the first tap only hides indicator 6 and the shadow and
                // saves key 6. Later taps ask for confirmation before ending the trade.
                if (!getIntent().getBooleanExtra("isold", false) && TextUtils.isEmpty(AppPreference.getInstance()
                        .getExternalInformation("indictor_tutor_6"))) {
                    indictor_tutor_6.setVisibility(View.GONE);
                    shadowll.setVisibility(View.GONE);
                    AppPreference.getInstance().setExternalInformation("indictor_tutor_6", "indictor_tutor_6");
                } else {
                    // Confirming shows progress and calls doApplyEnd. Cancelling does nothing.
                    MyPromptDialog dialog = new MyPromptDialog(this, getString(R.string.title_tip), "您确定是否跟该家长结束家教关系", "取消", " 确定");
                    dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                        @Override
                        public void sureBtnOnClick() {
                            showProgress("正在发送...", false, true);
                            doApplyEnd();
                        }

                        @Override
                        public void cancelBtnOnClick() {

                        }

                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Saves the chat partner as a Friend through FriendDAO, then opens ChatActivity with the
     * partner's fromId, name and user type, and type 2. It needs mTutorinfoTmp to be non-null,
     * which onClick checks first.
     */
    public void sendIntiTutor(Context context) {
        Friend user = new Friend();
        userName.setText(tutorDto.getUserName());
        user.setUserName(tutorDto.getUserName());
        user.setIcon(tutorDto.getUserLogo());
        if(!TextUtils.isEmpty(mTutorinfoTmp.getUserType())){
            // The Friend id is "<fromId>-<userType>". For example, fromId 42 with type "2" gives
            // "42-2", and with type "1" gives "42-1". An empty type leaves the id unset.
            if(mTutorinfoTmp.getUserType().equals("2")){
                user.setId(mTutorinfoTmp.getFromId() + "-" + 2);
            }else{
                user.setId(mTutorinfoTmp.getFromId() + "-" + mTutorinfoTmp.getUserType());
            }
        }
        FriendDAO.getInstance(context).saveOrUpDate(user);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id",mTutorinfoTmp.getFromId());
        intent.putExtra("name", tutorDto.getUserName());
        intent.putExtra("receiverType",mTutorinfoTmp.getUserType());
        intent.putExtra("type",2);
        context.startActivity(intent);
    }

    /**
     * Asks the server to let the current user evaluate this trade. Both callbacks dismiss the
     * progress dialog that onClick opened before the call.
     */
    public void doApplyComment() {
        TutorApi api = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        api.getApplyComment(String.valueOf(UserPreference.getInstance().getCurrentUserId()), tutorTradeDTO.getId(), new Callback<ResponseT<Integer>>() {

            @Override
            public void success(ResponseT<Integer> t, Response response) {
                dismissProgressDialog();
                if (t.getRtnCode().equals("0000000")) {
                    // bizData 1 means the request was taken. Any other value shows a dialog saying
                    // today's evaluation was already requested.
                    if (t.getBizData() == 1) {
                        ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, "申请评价成功");
                    } else {
                        MyPromptDialog dialog = new MyPromptDialog(FindTutorRecordDetailsActivity.this, "今日家教评价已经申请，请勿重复申请", " 确定");
                        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {

                            @Override
                            public void sureBtnOnClick() {

                            }

                            @Override
                            public void cancelBtnOnClick() {

                            }

                        });
                        dialog.show();
                    }

                } else {
                    // Any other return code shows the server's message.
                    ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, t.getMsg());
                }
            }

            @Override
            public void failure(RetrofitError arg0) {
                dismissProgressDialog();
                // A transport failure shows a generic retry toast.
                ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, "申请失败，请稍后重试");
            }

        });
    }

    /**
     * Ends the trade for the current user. Both callbacks close the progress dialog shown when the
     * user confirmed.
     */
    public void doApplyEnd() {
        TutorApi service = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();

        service.endTrade(String.valueOf(UserPreference.getInstance().getCurrentUserId()),
                tutorTradeDTO.getId(), new Callback<ResponseT<Object>>() {

                    @Override
                    public void success(ResponseT<Object> t, Response response) {
                        dismissProgressDialog();
                        if (t.getRtnCode().equals("0000000")) {
                            // Success returns RESULT_OK with the list position this activity
                            // was opened with, then closes the screen.
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A non-matching return code keeps the screen open and shows the
                            // server message.
                            ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, t.getMsg());
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, "申请失败，请稍后重试");
                    }
                });
    }

    /**
     * Pull-to-refresh resets the page so getCommentsTrade takes its first-page branch.
     */
    @Override
    protected void doGetListViewNewData() {
        mCurPage = 1;
        getCommentsTrade();
    }

    /**
     * Load-more reuses mCurPage, which the last successful load already moved past the loaded
     * page.
     */
    @Override
    protected void doGetListViewMoreData() {
        getCommentsTrade();
    }

    /**
     * Fetches page mCurPage of comments for this trade and adds the result to the timeline
     * adapter. A short or empty page is topped up with the built-in history entries.
     */
    public void getCommentsTrade(){
        final TutorApi api = JxServiceManager.getInstance(MicroCampusUrl.URL_FINDTUTOR).getITutorService4Supply();
        api.listTradeComments(String.valueOf(UserPreference.getInstance().getCurrentUserId()), mCurPage, tutorTradeDTO.getId(), new Callback<ResponseT<Page<TutorTradeItemDTO>>>() {
            @Override
            public void failure(RetrofitError error) {
                // On failure the refresh indicator stops and the error is only printed. The page
                // number stays the same.
                refreshComplete();
                System.out.println(error);
            }

            @Override
            public void success(ResponseT<Page<TutorTradeItemDTO>> t, Response response) {
                refreshComplete();
                List<TutorTradeItemDTO> data = new ArrayList<TutorTradeItemDTO>();
                // Only a matching return code updates the list. Otherwise a toast shows the server
                // message.
                if (t.getRtnCode().equals("0000000")) {
                    // Page size is taken as 10. A full page adds the load-more footer, and a
                    // shorter page is treated as the last, so the footer goes and the synthetic
                    // history entries are appended after it.
                    data = t.getBizData().getRows();
                    if (data.size() > 0) {
                        if (data.size() >= 10) {
                            addRefreshFooterView();
                        }
                        if (data.size() < 10) {
                            removeRefreshFooterView();
                            // Three history entries are built. The first has bizType 0 if the
                            // current user owns the tutor info, else 3, with the TutorDTO as JSON
                            // in its comments and the lastModDate as its date. Two bizType 4 text
                            // lines follow: the acceptance, dated lastModDate, and the
                            // application, dated createDate. The owner's role picks the wording.
                            TutorTradeItemDTO item = new TutorTradeItemDTO();
                            item.setUserName("张三");
                            TutorTradeitem trade = new TutorTradeitem();
                            if (tutorDto.getTutorInfo().getUserId() == UserPreference.getInstance().getCurrentUserId()) {
                                trade.setBizType(0);
                            } else {
                                trade.setBizType(3);
                            }
                            trade.setComments(JSON.toJSONString(tutorDto));
                            trade.setCreateDate(tutorTradeDTO.getLastModDate());
                            item.setTutorTradeitem(trade);
                            data.add(item);
                            if (tutorDto.getTutorInfo().getUserId() == UserPreference.getInstance().getCurrentUserId()) {
                                TutorTradeItemDTO item2 = new TutorTradeItemDTO();
                                item2.setUserName("张三");
                                TutorTradeitem trade2 = new TutorTradeitem();
                                trade2.setBizType(4);
                                trade2.setComments("您同意了家长的家教申请");
                                trade2.setCreateDate(tutorTradeDTO.getLastModDate());
                                item2.setTutorTradeitem(trade2);
                                data.add(item2);
                                TutorTradeItemDTO item3 = new TutorTradeItemDTO();
                                item3.setUserName("张三");
                                TutorTradeitem trade3 = new TutorTradeitem();
                                trade3.setBizType(4);
                                if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                    trade3.setComments(tutorDto.getUserName().replace("家长", "") + "家长向您发起了家教申请");
                                else
                                    trade3.setComments("家长向您发起了家教申请");
                                trade3.setCreateDate(tutorTradeDTO.getCreateDate());
                                item3.setTutorTradeitem(trade3);
                                data.add(item3);
                            } else {
                                TutorTradeItemDTO item2 = new TutorTradeItemDTO();
                                item2.setUserName("张三");
                                TutorTradeitem trade2 = new TutorTradeitem();
                                trade2.setBizType(4);
                                if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                    trade2.setComments(tutorDto.getUserName().replace("家长", "") + "家长已经接受您的家教申请");
                                else
                                    trade2.setComments("家长已经接受您的家教申请");
                                trade2.setCreateDate(tutorTradeDTO.getLastModDate());
                                item2.setTutorTradeitem(trade2);
                                data.add(item2);
                                TutorTradeItemDTO item3 = new TutorTradeItemDTO();
                                item3.setUserName("张三");
                                TutorTradeitem trade3 = new TutorTradeitem();
                                trade3.setBizType(4);
                                if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                    trade3.setComments("您向" + tutorDto.getUserName().replace("家长", "") + "家长发起了家教申请");
                                else
                                    trade3.setComments("您向家长发起了家教申请");

                                trade3.setCreateDate(tutorTradeDTO.getCreateDate());
                                item3.setTutorTradeitem(trade3);
                                data.add(item3);

                            }

                        }

                        // On the first page, a new adapter is created or the existing one is given
                        // the data, and the page then moves on. For example, 10 rows make the page
                        // 2 and add the footer. If the next call returns 3 rows, they are added
                        // after those 10 together with the history entries, and the page becomes
                        // 3.
                        if (mCurPage == 1) {
                            if (mAdapter == null) {
                                mAdapter = new TimelineAdapter(FindTutorRecordDetailsActivity.this, data);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.addNewData(data);
                            }
                            mCurPage++;
                        } else {
                            mCurPage++;
                            // Later pages are only added when an adapter already exists.
                            if (mAdapter != null && data != null) {
                                mAdapter.addMoreData(data);
                            }
                        }
                    } else {
                        // An empty page adds the same history entries as a short page, put into
                        // the empty row list from the response.
                        TutorTradeItemDTO item = new TutorTradeItemDTO();
                        item.setUserName("张三");
                        TutorTradeitem trade = new TutorTradeitem();
                        if (tutorDto.getTutorInfo().getUserId()==UserPreference.getInstance().getCurrentUserId()){
                            trade.setBizType(0);
                        }else{
                            trade.setBizType(3);
                        }
                        trade.setComments(JSON.toJSONString(tutorDto));
                        trade.setCreateDate(tutorTradeDTO.getLastModDate());
                        item.setTutorTradeitem(trade);
                        data.add(item);
                        if (tutorDto.getTutorInfo().getUserId()==UserPreference.getInstance().getCurrentUserId()){
                            TutorTradeItemDTO item2=new TutorTradeItemDTO();
                            item2.setUserName("张三");
                            TutorTradeitem trade2 = new TutorTradeitem();
                            trade2.setBizType(4);
                            trade2.setComments("您同意了家长的家教申请");
                            trade2.setCreateDate(tutorTradeDTO.getLastModDate());
                            item2.setTutorTradeitem(trade2);
                            data.add(item2);
                            TutorTradeItemDTO item3=new TutorTradeItemDTO();
                            item3.setUserName("张三");
                            TutorTradeitem trade3 = new TutorTradeitem();
                            trade3.setBizType(4);
                            if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                trade3.setComments(tutorDto.getUserName().replace("家长","")+"家长向您发起了家教申请");
                            else
                                trade3.setComments("家长向您发起了家教申请");
                            trade3.setCreateDate(tutorTradeDTO.getCreateDate());
                            item3.setTutorTradeitem(trade3);
                            data.add(item3);
                        }else {
                            TutorTradeItemDTO item2 = new TutorTradeItemDTO();
                            item2.setUserName("张三");
                            TutorTradeitem trade2 = new TutorTradeitem();
                            trade2.setBizType(4);
                            if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                trade2.setComments(tutorDto.getUserName().replace("家长","")+"家长已经接受您的家教申请");
                            else
                                trade2.setComments("家长已经接受您的家教申请");
                            trade2.setCreateDate(tutorTradeDTO.getLastModDate());
                            item2.setTutorTradeitem(trade2);
                            data.add(item2);
                            TutorTradeItemDTO item3 = new TutorTradeItemDTO();
                            item3.setUserName("张三");
                            TutorTradeitem trade3 = new TutorTradeitem();
                            trade3.setBizType(4);
                            if (!TextUtils.isEmpty(tutorDto.getUserName()))
                                trade3.setComments("您向"+tutorDto.getUserName().replace("家长","")+"家长发起了家教申请");
                            else
                                trade3.setComments("您向家长发起了家教申请");

                            trade3.setCreateDate(tutorTradeDTO.getCreateDate());
                            item3.setTutorTradeitem(trade3);
                            data.add(item3);

                        }

                        // After a full page they follow the comments already loaded, and no more
                        // pages are asked for.
                        if (mCurPage > 1 && mAdapter != null) {
                            // Without earlier pages or an adapter, a fresh adapter holding only
                            // the history entries replaces the list. mCurPage is not advanced on
                            // this path.
                            removeRefreshFooterView();
                            mAdapter.addMoreData(data);
                        } else {
                            mAdapter = new TimelineAdapter(FindTutorRecordDetailsActivity.this, data);
                            mListView.setAdapter(mAdapter);
                        }
                    }
                } else {
                    ToastManager.getInstance().showToast(FindTutorRecordDetailsActivity.this, t.getMsg());
                }
            }
        });
    }


    /**
     * 功能：获取用户的信息
     */
    public void getUserType() {
        // Runs on a ProcessManager worker because post blocks on the network. It does nothing when
        // the trade has no fromId. On success it writes the fetched user type and account id into
        // the record's TutorInfo object and points mTutorinfoTmp at it. A MicroCampusException is
        // printed and leaves mTutorinfoTmp unchanged.
        ProcessManager.getInstance().start(new Runnable() {

            @Override
            public void run() {
                try {
                    if (tutorTradeDTO.getFromId() != null) {

                        // The access token goes in the query string, and the body comes from
                        // getRequestParams.
                        String url = MicroCampusUrl.URL_GET_USERINFO + "?" + "access_token="
                                + UserPreference.getInstance().getAccessToken();
                        String jsonStr = post(url, getRequestParams());
                        if (!TextUtils.isEmpty(jsonStr)) {
                            // A TypeReference keeps the generic ResponseT<UserMinInfo> type, so
                            // fastjson can build the nested bizData.
                            TypeReference<ResponseT<UserMinInfo>> WORKTIME_TR = new TypeReference<ResponseT<UserMinInfo>>() {
                            };
                            ResponseT<UserMinInfo> time = JSON.parseObject(jsonStr, WORKTIME_TR);
                            UserMinInfo userinfo = time.getBizData();
                            if (time.getRtnCode().equals("0000000") && (userinfo != null)) {
                                mTutorinfoTmp = tutorDto.getTutorInfo();
                                mTutorinfoTmp.setUserType(userinfo.getUserType());
                                mTutorinfoTmp.setFromId(Long.valueOf(userinfo.getAccountId()));
                            }
                        }
                    }
                } catch (MicroCampusException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request JSON: data.accountId is the trade's fromId, and clientInfo carries device
     * model, OS, client type, network type and app version. If anything throws, the result is the
     * empty string, which post then sends as a zero-length body.
     */
    public String getRequestParams(){
        String requstData = "";
        try {
            RequestDataModle modle = new RequestDataModle();
            RequestDataData data = new RequestDataData();
            data.setAccountId(tutorTradeDTO.getFromId());
            modle.setData(data);
            ClientInfo clientInfo = new ClientInfo();
            clientInfo.setClientModel(SystemUtil.getDeviceModel());
            clientInfo.setClientOs(SystemUtil.getClientOs());
            clientInfo.setClientType("android");
            clientInfo.setcNet(DeviceInfo.getNetworkType(MicroCampusApp.getInstance().getApplicationContext()));
            clientInfo.setVersion(MicroCampusApp.getAppContext().getString(R.string.app_version));
            modle.setClientInfo(clientInfo);
            requstData = JSON.toJSONString(modle);
        }catch(Exception e){
            e.printStackTrace();
        }
        return requstData;
    }

    /**
     * Sends jsonString as a POST body and returns the response body as a string. Every exception,
     * IOException included, is rethrown as a network MicroCampusException, and the connection is
     * always disconnected.
     */
    public static String post(String urlPath,String jsonString) throws MicroCampusException {
        // This sets a process-wide system property, so it affects every HttpURLConnection opened
        // afterwards in this process, not just this one.
        System.setProperty("http.keepAlive", "false");
        NetworkUtil.checkNetworkAvailable();

        // getBytes uses the platform default charset (UTF-8 on Android), which matches the charset
        // in the Content-Type header.
        byte[] jsonByte = jsonString.getBytes();
        HttpURLConnection conn = null;
        try{
            URL u = new URL(urlPath);
            // On a CMWAP connection the request goes through a fixed HTTP proxy. Otherwise it
            // connects directly.
            if(NetworkUtil.isCMWAP()){
                Proxy proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress("10.0.0.172",80));
                conn = (HttpURLConnection) u.openConnection(proxy);
            }else{
                conn = (HttpURLConnection) u.openConnection();
            }
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Fixed-length streaming needs exactly jsonByte.length bytes written, which the single
            // write below does.
            conn.setFixedLengthStreamingMode(jsonByte.length);
            conn.setRequestProperty("Content-Type","application/json;charset=UTF-8");
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            // Above API level 13 the request also asks the server to close the connection after
            // responding.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }

            OutputStream os = conn.getOutputStream();
            os.write(jsonByte);
            os.flush();
            os.close();

            // The response is read completely before the finally block disconnects, because the
            // return value is computed first.
            return inputStream2String(conn.getInputStream());
        }catch(IOException e){
            e.printStackTrace();
            throw MicroCampusException.network(e);
        }catch(Exception e){
            e.printStackTrace();
            throw MicroCampusException.network(e);
        }finally{
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    /**
     * Copies the stream one byte at a time until read returns -1. The ByteArrayOutputStream then
     * decodes the bytes with the platform default charset. The stream is not closed here.
     */
    public static String inputStream2String(InputStream in)throws IOException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for(int i=-1;(i=in.read())!=-1;){
            out.write(i);
        }
        return out.toString();
    }
}
