/*
 * Shows the detail screen for one campus activity post on top of a shared detail-screen base that
 * owns the header view, the comment and praise lists and the request plumbing. The post arrives as
 * JSON in the "find_info" intent extra and is parsed into activityInfo inside initView, so every
 * other method here depends on initView having run first. The sign-up strip shows the sign-up
 * button and participant avatars, and it is redrawn in place after a successful sign-up. Comment,
 * praise, delete and reply actions all go through the inherited doRequest with a type code, and
 * the base calls back into the success hooks here to update the same model object.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.homepage.find.BaseInfoDetailActivity;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformListener;
import com.ralretec.microcampus.ui.homepage.more.ShareAndInformPopupWindow;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;
import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityInfoDetailActivity extends BaseInfoDetailActivity implements ShareAndInformListener {

    /**
     * Number of avatar tiles in the participant row. setTakePartView sets it from the device
     * width: 3 at widths up to 480, otherwise 4.
     */
    private int maxLineCount = 0;

    private LinearLayout takePartLayout;
    private LinearLayout takepartUsrLl;
    private Button takePartBtn;
    private TextView takePartCount;

    /**
     * Single model for the shown post. Sign-up and praise results change it in place, so the views
     * and the FindHelper update calls always see the latest counts and flags.
     */
    ActivityInfo activityInfo;

    private ShareAndInformPopupWindow popup;

    @Override
    protected void _onCreateView(Bundle savedInstanceState) {
        super._onCreateView(savedInstanceState);
        // setTakePartView dereferences takePartBtn and activityInfo, which are only assigned in
        // initView, so it must come after the base setup that leads to initView.
        setTakePartView();
        getCommentNewData();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String result = intent.getStringExtra("find_info");
        // Defaults to 0 when the extra is absent.
        openComment = intent.getIntExtra("open_comment", 0);
        activityInfo = JSON.parseObject(result, ActivityInfo.class);
        // Keeps a storage-table form of the same post alongside the model.
        findInfoTbl = FindInfoTbl.changeActivityInfoTbl(activityInfo);
        // Seeds the shared praise flag from the post so the praise icon and doPraiseSuccess start
        // from the server state.
        isPraise = activityInfo.isPraised();
    }

    @Override
    protected void initView() {
        // Must come first, because the label, user badges and click handlers below all read
        // activityInfo.
        getIntentData();
        takePartLayout = (LinearLayout) mHeaderView.findViewById(R.id.takrpart_layout);
        takePartBtn = (Button) mHeaderView.findViewById(R.id.btn_take_part);
        takePartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A value of 0 means not yet signed up. Any other value only shows the toast, and
                // setTakePartView also makes the button unclickable when the value is 1.
                if (activityInfo.getIsTakeParted() == 0) {
                    doTakePart();
                } else {
                    ToastManager.getInstance().showToast(ActivityInfoDetailActivity.this, "您已报名");
                }

            }
        });
        takePartCount = (TextView) mHeaderView.findViewById(R.id.text_takepart_count);
        takepartUsrLl = (LinearLayout) mHeaderView.findViewById(R.id.takrpart_user_layout);
        // The popup's dismiss callback hides the shadow overlay that showPopWindows made visible.
        popup = new ShareAndInformPopupWindow(this, this.findViewById(R.id.find_info_center_detail), "0", new SharePupopWindowListener() {

            @Override
            public void dismiss() {
                dismissPopWindows();
            }
        });
        // Declared final so the click listener can capture it. The listener is attached even when
        // the label is null and the text is hidden.
        final Label label = activityInfo.getLabel();
        if (label != null) {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText("#" + label.getName() + "#");
        } else {
            labelText.setVisibility(View.GONE);
        }
        labelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindHelper.gotoLabelInfoActivity(ActivityInfoDetailActivity.this, label);
            }
        });
        final String isVerify = activityInfo.getUser().getIsVerified();
        // The badge shows only for the exact string "true". INVISIBLE keeps the badge's space in
        // the layout, whereas the VIP badge below uses GONE and gives its space up.
        if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
            verifyIamge.setVisibility(View.VISIBLE);
        } else {
            verifyIamge.setVisibility(View.INVISIBLE);
        }
        final boolean isVip = activityInfo.getUser().isVip();
        if (isVip) {
            vipIamge.setVisibility(View.VISIBLE);
        } else {
            vipIamge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setView() {
        _setCommentAndPraiseCount(activityInfo.getCommentCount(), activityInfo.getPraiseCount());
        FindUser user = activityInfo.getUser();
        mNameText.setText(user.getName());
        mCampusNameText.setText(user.getCampusName());
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            mImageLoader.displayImage(user.getAvatarUrl(), mAvatarImage, mDisplayImageOptions);
        }
        String gender = user.getSex();
        if (!TextUtils.isEmpty(gender)) {
            // Accepts both English and Chinese values. Any other value leaves the gender image
            // unchanged.
            if (gender.equals("girl") || gender.equals("女")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
            } else if (gender.equals("boy") || gender.equals("男")) {
                mGenderImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
            }
        }
        mTimeText.setText(StringUtil.getFindInfoTime(activityInfo.getCreateAt()));
        if (TextUtils.isEmpty(activityInfo.getContent())) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            mContentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
            mContentText.setText(FindHelper.getClickLink(this, activityInfo.getContent()));
        }
        // The image is shown only when a mini picture URL exists. A null FindUrl or an empty URL
        // hides it.
        if ((activityInfo.getImageUrl() != null) && !TextUtils.isEmpty(activityInfo.getImageUrl().getMiniPicUrl())) {
            String miniImageUrl = activityInfo.getImageUrl().getMiniPicUrl();
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.pic_default);
            mImageLoader.displayImage(miniImageUrl, imageView, mDisplayImageOptions);
            // Width is the device width minus 124, and the height keeps a 171:82 ratio. For a 720
            // device, width is 596 and height is 596*82/171, which integer division makes 285.
            // Only the height is written back to the layout params.
            int imageWidth = AppPreference.getInstance().getDeviceWidth() - 124;
            int imageHeight = imageWidth * 82 / 171;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = imageHeight;
            imageView.setLayoutParams(params);
        } else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-size URL rather than the mini one, as a one-item list starting at
                // index 0.
                switchCommentLayout(1);
                FindUrl url = activityInfo.getImageUrl();
                if (url != null) {
                    String imageUrl = url.getUrl();
                    List<String> images = new ArrayList<String>();
                    images.add(imageUrl);
                    FindHelper.openImages(ActivityInfoDetailActivity.this, images, 0);
                }
            }
        });
        FindHelper.setPraiseSmallView(praiseImage, isPraise);
    }

    /**
     * 设置报名按钮及参加用户列表
     */
    void setTakePartView() {
        // Checks for exactly 1, so any other value leaves the button clickable with the sign-up
        // text.
        if (activityInfo.getIsTakeParted() == 1) {
            takePartBtn.setText("您已报名");
            takePartBtn.setBackgroundResource(R.drawable.public_bg_button_pressed);
            takePartBtn.setClickable(false);
        } else {
            takePartBtn.setText("我要报名");
            takePartBtn.setClickable(true);
            takePartBtn.setBackgroundResource(R.drawable.public_bg_button_selector);
        }

        int screenWidth = AppPreference.getInstance().getDeviceWidth();
        if (screenWidth <= 480) {
            maxLineCount = 3;
        } else if (screenWidth > 480) {
            maxLineCount = 4;
        }
        // The strip depends on the count field, not on the list size, so the visible avatars can
        // be fewer than the count shown.
        if (activityInfo.getTakePartCount() > 0) {
            takePartCount.setText("已有" + activityInfo.getTakePartCount() + "人参加：");
            takePartLayout.setVisibility(View.VISIBLE);
            // Clears old tiles so that redrawing after a sign-up does not duplicate avatars.
            takepartUsrLl.removeAllViews();
            // Replaces the shared loader options with ones that use the default avatar as
            // placeholder. These member fields are also used by setView for the header avatar.
            mImageLoader = ImageLoader.getInstance();
            mDisplayImageOptions = ImageUtil.initImageOptionsCacheAndSd(mDisplayImageOptions, R.drawable.image_user_heder_default);
            // With at least maxLineCount users, it shows maxLineCount-1 avatars plus a trailing
            // "more" tile. For example, with maxLineCount 4, six users give 3 avatars plus the
            // more tile, four users give the same, and three users give 3 avatars and no more
            // tile.
            if (activityInfo.getTakePartUser().size() >= maxLineCount) {
                for (int i = 0; i < maxLineCount - 1; i++) {
                    takepartUsrLl.addView(getView(activityInfo.getTakePartUser().get(i)));
                }
                takepartUsrLl.addView(getView(null));
            } else {
                for (int i = 0; i < activityInfo.getTakePartUser().size(); i++) {
                    takepartUsrLl.addView(getView(activityInfo.getTakePartUser().get(i)));
                }
            }
        } else {
            takePartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tile for the participant row. A non-null user gives an avatar tile that opens
     * that user's home page. A null user gives the "more" tile, which opens TakePartUserActivity.
     */
    public View getView(final FindUser user) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.find_activity_image, null);
        RoundImageView roundImage = (RoundImageView) convertView.findViewById(R.id.image_find_activity);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_find_activity_more);
        if (user != null) {
            String imageUrl = user.getAvatarUrl();
            // Only URLs starting with "http" are loaded. Anything else shows the default avatar
            // and hides the more icon.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                roundImage.setBackgroundResource(R.drawable.image_user_heder_default);
                mImageLoader.displayImage(imageUrl, roundImage, mDisplayImageOptions);
            } else {
                roundImage.setBackgroundResource(R.drawable.image_user_heder_default);
                roundImage.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FindHelper.gotoPersonalHomePage(ActivityInfoDetailActivity.this, user);
                }
            });
        } else {
            roundImage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ActivityInfoDetailActivity.this, TakePartUserActivity.class);
                    // Passes the whole post as JSON under "activity_info", so the list screen
                    // receives the current participant data.
                    intent.putExtra("activity_info", JSON.toJSONString(activityInfo));
                    startActivity(intent);

                }
            });
        }
        return convertView;
    }

    /**
     * 报名参加活动
     */
    void doTakePart() {
        // The progress dialog is dismissed in both onSuccess and onFailure.
        showProgress("正在报名....", false, true);
        // The request carries the post id as "shareId".
        RequestData request = new RequestData();
        // 组织参数
        request.getExtra().put("shareId", Long.toString(activityInfo.getId()));
        // 执行异步任务
        new FindSession().doTakePartUserData(request, new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                // Flattens the response's "result" extra and its message into one map for
                // onSuccess to read.
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", (String) responseData.getExtra().get("result"));
                map.put("message", responseData.getMessage());
                return map;
            }

            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                dismissProgressDialog();
                // Results are applied only while the base's isHandlerResult flag is set.
                if (isHandlerResult) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) result;
                    // Either "1" or "2" counts as success. Any other result shows the server
                    // message, and only when that message is non-empty.
                    if (map != null && ("1".equals(map.get("result")) || "2".equals(map.get("result")))) {
                        // The current user is inserted at the head so they appear first. The count
                        // rises by one and the flag is set to 1 so that setTakePartView disables
                        // the button. FindHelper then receives the updated post.
                        activityInfo.getTakePartUser().add(0, FindHelper.getCurrentUser());
                        activityInfo.setTakePartCount(activityInfo.getTakePartCount() + 1);
                        activityInfo.setIsTakeParted(1);
                        setTakePartView();
                        FindHelper.updateTakePartData(ActivityInfoDetailActivity.this, activityInfo);
                    } else if (!TextUtils.isEmpty(map.get("message"))) {
                        ToastManager.getInstance().showToast(ActivityInfoDetailActivity.this, map.get("message"));
                    }
                }
            }

            @Override
            protected void onFailure(MicroCampusException e) {
                super.onFailure(e);
                dismissProgressDialog();
                if (isHandlerResult) {
                    e.handlException();
                }
            }
        });
    }

    /**
     * 点击more，关闭PopupWindos
     */
    public void dismissPopWindows() {
        // Hides only the shadow overlay; the popup is closed through its own listener.
        mShadow.setVisibility(View.GONE);
    }

    /**
     * 点击more，显示PopupWindos
     *
     * @param data
     */
    @Override
    public void showPopWindows(Object data) {
        // The data must be an ActivityInfo. The image URL stays an empty string when the post has
        // no image.
        ActivityInfo activity = (ActivityInfo) data;
        String imageUrl = "";
        if (activity.getImageUrl() != null) {
            imageUrl = activity.getImageUrl().getMiniPicUrl();
        }
        popup.show(activity.getUser().getName(), activity.getContent(), imageUrl);
        mShadow.setVisibility(View.VISIBLE);
    }

    /**
     * 复制内容
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any selected context menu item copies the post content to the clipboard.
        super.onContextItemSelected(item);
        StringUtil.copyText(this, activityInfo.getContent());
        ToastManager.getInstance().showToast(this, "已复制到剪贴板");
        return true;
    }

    /***** 刷新 *****/

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.find_activity_detail_header;
    }

    @Override
    protected void getCommentNewData() {
        // The first page sends an empty id cursor and false for the fourth argument. The load-more
        // methods below send the last loaded id and true.
        doRequest("4", "", String.valueOf(activityInfo.getId()), false, "", "", false);
    }

    @Override
    protected void getPariseNewData() {
        doRequest("7", "", String.valueOf(activityInfo.getId()), false, "", "", false);
    }

    /**** 加载更多 *******/
    @Override
    protected void getCommentMoreData() {
        // The cursor is the id of the last loaded comment, or 0 when none are loaded. For example,
        // if the last comment has id 57, the request sends "57".
        long oldId = 0;
        if (mCommentList.size() > 0) {
            oldId = mCommentList.get(mCommentList.size() - 1).getId();
        }
        doRequest("4", String.valueOf(oldId), String.valueOf(activityInfo.getId()), true, "", "", false);
    }

    @Override
    protected void getPariseMoreData() {
        long oldId = 0;
        if (mPraiseList.size() > 0) {
            oldId = mPraiseList.get(mPraiseList.size() - 1).getId();
        }
        doRequest("7", String.valueOf(oldId), String.valueOf(activityInfo.getId()), true, "", "", false);
    }

    /******* 喜欢 *********/
    @Override
    protected void doPraise() {
        doRequest("6", "", String.valueOf(activityInfo.getId()), false, "", "", false);
    }

    /******* 评论 *********/
    @Override
    protected void doComment() {
        // The typed comment text goes in the sixth argument, and the fifth stays empty.
        doRequest("5", "", String.valueOf(activityInfo.getId()), false, "", mCommentEdit.getText().toString(), false);
    }

    /******* 删除评论 *********/
    @Override
    protected void deleteComment() {
        // The selected comment's id goes in the fifth argument, the same slot that replyComment
        // uses.
        doRequest("8", "", String.valueOf(activityInfo.getId()), false, String.valueOf(selectComment.getId()), "", false);
    }

    /******* 回复评论 *********/
    @Override
    protected void replyComment() {
        // The edit box hint, such as a reply prefix, is prepended to the typed text. An empty hint
        // adds nothing.
        doRequest("5", "", String.valueOf(activityInfo.getId()), false, String.valueOf(selectComment.getId()), (TextUtils.isEmpty(mCommentEdit.getHint()) ? "" : mCommentEdit.getHint().toString()) + mCommentEdit.getText().toString(), false);
    }

    /**
     * 删除评论成功
     */
    @Override
    protected void deleteCommentSuccess() {
        // Lowers the shown comment count by one and keeps the praise count as it is.
        _setCommentAndPraiseCount(activityInfo.getCommentCount() - 1, activityInfo.getPraiseCount());
    }

    /**
     * 喜欢成功
     */
    @Override
    protected void doPraiseSuccess() {
        // Toggles from the model's flag rather than the isPraise field, then writes the result to
        // both. For example, false becomes true in both places.
        isPraise = !activityInfo.isPraised();
        activityInfo.setPraised(isPraise);
        FindHelper.setPraiseSmallView(praiseImage, isPraise);
        FindHelper.updateActivityInfoCommentAndParise(this, activityInfo);
    }

    /**
     * 点击more
     */
    @Override
    protected void moreOnClick() {
        showPopWindows(activityInfo);
    }

    /**
     * 加载更多数据
     */
    @Override
    protected void doGetListViewMoreData() {
        // requestType 0 pages the comment list, and any other value pages the praise list.
        if (requestType == 0) {
            getCommentMoreData();
        } else {
            getPariseMoreData();
        }
    }

    @Override
    protected void setCommentAndPraiseCount(int commentCount, int praiseCount) {
        // Guarded because activityInfo stays null until getIntentData has run.
        if (activityInfo != null) {
            activityInfo.setCommentCount(commentCount);
            activityInfo.setPraiseCount(praiseCount);
            FindHelper.updateActivityInfoCommentAndParise(this, activityInfo);
        }
    }
}
