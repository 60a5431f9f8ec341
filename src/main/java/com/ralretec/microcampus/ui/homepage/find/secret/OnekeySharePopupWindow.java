/*
 * Builds a full-screen share sheet with one row per share target, a report row and a cancel
 * button, and routes each tap either to UiUtil.showShare with a fixed title, text and link or to a
 * report flow. The constructor filters the platforms ShareSDK reports and then inflates the popup.
 * Callers set the info id and image URL, then call show with a shadow view that this class hides
 * on every dismissal. Reporting asks for confirmation first, then sends the id through
 * InformSeesion and toasts the server's answer.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.homepage.find.InformSeesion;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One listener serves every row and the cancel text, so the switch on view ids in onClick decides
 * the action.
 */
public class OnekeySharePopupWindow implements View.OnClickListener {

    /**
     * mContext must be assigned before the two init calls because both read it. The list field
     * initializer has already run by then, so getPlatform can append to it. The popup is anchored
     * to the view passed to show, not to parentView.
     */
    public OnekeySharePopupWindow(Context context, View parentView) {
        this.mContext = context;
        this.parentView = parentView;
        getPlatform();
        initPopuoWindow();
    }

    Context mContext;

    //cancel
    TextView mCancel ;
    //inform
    RelativeLayout mInformRl;
    //微信
    RelativeLayout mWechatRl;
    //朋友圈
    RelativeLayout mWechatMomentRl;
    //微博
    RelativeLayout mSinaRl;
    //易信
    RelativeLayout mYixintRl;
    RelativeLayout mYixinMomentRl;
    //短信
    RelativeLayout mShortMsgRl;
    //QQ
    RelativeLayout mQqRl;
    //其他
    FixedGridView mMoreGridView;

    /**
     * Holds the names of the kept platforms in ShareSDK order, followed by "inform". It is filled
     * once by getPlatform.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Holds the Platform objects whose names are in list, without the inform entry.
     */
    List<Platform> platforms;
    PopupWindow popup;
    View parentView ;

    /**
     * Passed unchanged to every share call, and null until setImageUrl is called.
     */
    private String imageUrl;
    /**
     * Sent as toId when a report is confirmed, and stays 0 if setInformId is never called.
     */
    long infoId ;

    /**
     * The dimming view supplied by show(). Both the dismiss listener and onClick hide it, so show
     * must run before either of them fires.
     */
    View shadow;

    /**
     * Keeps only the seven platform names that have rows in the layout. A null array from ShareSDK
     * leaves both lists empty and also skips the inform entry. For example, if the SDK returns
     * Wechat, QQ and one other name, list becomes [Wechat, QQ, inform] and platforms holds the two
     * matching objects.
     */
    public void getPlatform() {
        Platform[] tmp=ShareSDK.getPlatformList(mContext);
        platforms = new ArrayList<Platform>();
        if(tmp!=null){
            for(Platform temp:tmp){
                String name = temp.getName();
                if (name.equals("SinaWeibo") || name.equals("YixinMoments") || name.equals("Yixin") || name.equals("QQ") || name.equals("ShortMessage") || name.equals("Wechat") || name.equals("WechatMoments")) {
                    list.add(temp.getName());
                    platforms.add(temp);
                }

            }
            //增加一个inform
            list.add("inform");
        }
    }

    /**
     * Inflates share_activity into a focusable popup that fills the screen, then wires every row
     * and the cancel text to this listener.
     */
    public void initPopuoWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_activity,null );
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popup.setOutsideTouchable(true);
        // A non-null background is what lets a PopupWindow close on outside touches and the back
        // key. The empty BitmapDrawable itself draws nothing.
        popup.setBackgroundDrawable(new BitmapDrawable());
        mQqRl = (RelativeLayout) view.findViewById(R.id.qq_rl);
        mWechatRl = (RelativeLayout) view.findViewById(R.id.wechat_rl);
        mWechatMomentRl = (RelativeLayout) view.findViewById(R.id.wechat_moment_rl);
        mSinaRl = (RelativeLayout) view.findViewById(R.id.sina_rl);
        mShortMsgRl = (RelativeLayout) view.findViewById(R.id.shortmessage_rl);
        mYixintRl = (RelativeLayout) view.findViewById(R.id.yixin_rl);
        mYixinMomentRl = (RelativeLayout) view.findViewById(R.id.yixin_moment_rl);
        mInformRl = (RelativeLayout) view.findViewById(R.id.inform_rl);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        mInformRl.setOnClickListener(this);
        mQqRl.setOnClickListener(this);
        mWechatRl.setOnClickListener(this);
        mWechatMomentRl.setOnClickListener(this);
        mSinaRl.setOnClickListener(this);
        mShortMsgRl.setOnClickListener(this);
        mYixintRl.setOnClickListener(this);
        mYixinMomentRl.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Runs on every dismissal, including those that onClick and doInform trigger, so the
        // shadow disappears however the popup closes.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    public PopupWindow getPopup(){
        return popup;
    }

    /**
     * Stores the shadow first because the dismiss listener and onClick read it. The popup is then
     * placed at the bottom centre of mParent's window with no offset.
     */
    public void show(View mParent, View shadow) {
        this.shadow = shadow;
        popup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.update();
    }

    public void setInformId(long infoId){
        this.infoId =infoId ;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }


    public void dismiss(){
        popup.dismiss();
    }

    public boolean isShowing(){
        return popup.isShowing();
    }



    /**
     * After the switch, every branch reaches the dismissal and the shadow hiding, so a share tap
     * both starts sharing and closes the sheet. Ids not listed only close it.
     */
    @Override
    public void onClick(View v) {
        // The same message, title and link go to every platform; only imageUrl varies between
        // shown items.
        String text = "我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example" ;
        String title = "校园云-全国最大校园服务平台" ;
        String shareUrl = "http://t.campus.example" ;
        switch (v.getId()){
            case R.id.cancel:
                popup.dismiss();
                break;
            case  R.id.wechat_rl :
                //微信
                UiUtil.showShare(mContext, false,"Wechat", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.wechat_moment_rl :
                //微信朋友圈
                UiUtil.showShare(mContext, false,"WechatMoments", title, text,"", imageUrl, "", shareUrl);
                break;
            case  R.id.sina_rl :
                //新浪微博
                UiUtil.showShare(mContext, false,"SinaWeibo", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.qq_rl :
                //QQ分享
                UiUtil.showShare(mContext, false,"QQ", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.yixin_rl :
                //易信分享
                UiUtil.showShare(mContext, false,"Yixin", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.yixin_moment_rl :
                //易信朋友圈
                UiUtil.showShare(mContext, false,"YixinMoments", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.shortmessage_rl :
                //短信
                UiUtil.showShare(mContext, false,"ShortMessage", title, text,"", imageUrl, "", shareUrl);
                break;
            case R.id.inform_rl :
                //举报
                doInform();
                break;
        }
        popup.dismiss();
        shadow.setVisibility(View.GONE);
    }

    /**
     * Closes the share sheet and asks for confirmation; only the confirm button sends the report.
     */
    public void doInform() {
        popup.dismiss();
        MyPromptDialog dialog = new MyPromptDialog(mContext,"提示","确认举报？","取消","确定");
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                RequestData requestData = new RequestData();
                // The id is sent as a decimal string under toId, so an unset infoId sends "0".
                requestData.getExtra().put("toId", String.valueOf(infoId));
                InformSeesion informSeesion = new InformSeesion() ;
                informSeesion.doInform(requestData,new RequestHandler(){
                    @Override
                    protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("result", (String) responseData.getExtra().get("result"));
                        map.put("message",responseData.getMessage());
                        return map;
                    }
                    @Override
                    protected void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        Map<String, String> map = (Map<String, String>) obj;
                        // A result of "0" counts as success; any other value, including null,
                        // takes the failure branch. In both branches a non-empty server message
                        // wins over the built-in text. So result "0" with an empty message shows
                        // the default success toast.
                        if (map != null && "0".equals(map.get("result"))) {
                            if (map != null && !TextUtils.isEmpty(map.get("message"))) {
                                ToastManager.getInstance().showToast(mContext, map.get("message"));
                            }else{
                                ToastManager.getInstance().showToast(mContext, "举报成功");
                            }
                        } else {
                            if (map != null && !TextUtils.isEmpty(map.get("message"))) {
                                ToastManager.getInstance().showToast(mContext, map.get("message"));
                            }else{
                                ToastManager.getInstance().showToast(mContext, "举报失败,请稍后重试");
                            }
                        }
                    }

                    @Override
                    protected void onFailure(MicroCampusException e) {
                        super.onFailure(e);
                        // Failure handling is passed to the exception's own handler.
                        e.handlException();
                    }
                });
                // This unqualified dismiss() resolves to the enclosing class's method, which
                // closes the share popup.
                dismiss();
            }

            @Override
            public void cancelBtnOnClick() {
                // Also calls the enclosing class's dismiss(). Cancelling sends no report.
                dismiss();
            }
        });
        dialog.show();
    }
}
