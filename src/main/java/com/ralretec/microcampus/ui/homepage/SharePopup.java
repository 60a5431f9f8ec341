/*
 * Shows a full-screen share sheet at the bottom of an anchor view and reports server calls tied to
 * the share. A click on any of the four share targets records its view id, closes the sheet and
 * requests traffic-card data for the current user (flag 1). The primary and secondary home actions
 * later send a confirmation (flag 2) with success 1 or 0. Both kinds of request are sent through
 * request(), and the sendFlag tells the shared callback which call answered.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.net.http.client.HttpClientUtil;
import com.ralretec.microcampus.network.BaseRequest;
import com.ralretec.microcampus.net.http.client.RequestParams;
import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

import java.util.ArrayList;
import java.util.List;

public class SharePopup implements OnClickListener,OnHomeActionListener {
    
    /**
     * Filled by getPlatform() with the names of the platforms it keeps, followed by "inform".
     */
    private List<String> platformNames = new ArrayList<String>();
    
    private PopupWindow popupWindow;
    private View anchorView;
    Context context;
    private List<Platform> platforms;
    DismissCallback callback;
    int lastClickedId;
    Handler handler = new ShareHandler(this);
    /**
     * Every "upload" in the base request address is replaced with "trafficCard/", so "a/upload"
     * becomes "a/trafficCard/", and "get.do?" or "confirm.do?" is then appended.
     */
    private final String trafficCardUrl = new BaseRequest().context.replace("upload", "trafficCard/");
    
    public SharePopup(Context context, View anchorView, String supportShareWeiXin, DismissCallback callback) {
        // context and anchorView must be set before getPlatform() and initPopup() run, because
        // both read them.
        this.anchorView = anchorView;
        this.context = context;
        getPlatform();
        initPopup();
        this.callback = callback;
    }
    
    /**
     * Keeps only the seven listed platform names and drops all others in the list's order. When
     * the SDK returns null, both lists stay empty and "inform" is not added.
     */
    @SuppressWarnings("unused")
    private void getPlatform() {
        Platform[] allplatform = ShareSDK.getPlatformList(context);
        platforms = new ArrayList<Platform>();
        if (allplatform != null) {
            for (Platform platform : allplatform) {
                String name = platform.getName();
                if (name.equals("SinaWeibo") || name.equals("YixinMoments")
                        || name.equals("Yixin") || name.equals("QQ")
                        || name.equals("ShortMessage") 
                        || name.equals("Wechat") || name.equals("WechatMoments")) {
                    platformNames.add(platform.getName());
                    platforms.add(platform);
                }
            } 
            platformNames.add("inform");
        }
    }

    
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.share_wchat_yixin, null);

        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // The popup is focusable, and together with outside touch and a non-null background, a
        // touch outside the content dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        View wchatMomentView = contentView.findViewById(R.id.wechat_moment_rl);
        // All five views share this listener, and onClick tells them apart by view id.
        wchatMomentView.setOnClickListener(this);
        View yixinFriend = contentView.findViewById(R.id.yixin_moment_rl);
        yixinFriend.setOnClickListener(this);
        View wchatFriend = contentView.findViewById(R.id.wechat_rl);
        wchatFriend.setOnClickListener(this);
        View yixinMomentView = contentView.findViewById(R.id.yixin_rl);
        yixinMomentView.setOnClickListener(this);
        View cancelBtn = contentView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    String shareTitle = "";
    String shareDescription = "";
    
    String shareUrl = "";
    String shareImage = "";
    
    /**
     * The share content is stored before the popup is shown, so whatever runs after a later click
     * sees these values.
     */
    public void show(String shareImage, String shareTitle, String description) {
        this.shareImage = shareImage;
        this.shareTitle = shareTitle;
        this.shareDescription = description;
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }
    
    @Override
    public void onClick(View v) {
        // The sheet closes and the callback fires before the id check, so Cancel dismisses it the
        // same way the share targets do.
        popupWindow.dismiss();
        this.callback.onDismissed();
        if (v.getId() == R.id.cancel){
            return;
        }
        
        // Records which share target was clicked, since the request callback only receives this
        // popup and the flag.
        lastClickedId = v.getId();
        RequestParams params = new RequestParams();
        params.put("userId", String.valueOf(UserManager.getInstance().getCurrentUserId()));
        request(1, trafficCardUrl + "get.do?", params);
    }

    /**
     * The sendFlag is passed on to the callback, with 1 for the initial get and 2 for a confirm.
     */
    public void request(int sendFlag, String url, RequestParams params){
        HttpClientUtil.get(url, params, new ShareRequestCallback(this, sendFlag));
    }

    @Override
    public void onPrimaryAction() {
        RequestParams params = new RequestParams();
        params.put("success", "1");
        params.put("url", shareUrl);
        request(2, trafficCardUrl + "confirm.do?", params);
    }

    @Override
    public void onSecondaryAction() {
        RequestParams params = new RequestParams();
        params.put("success", "0");
        params.put("url", shareUrl);
        request(2, trafficCardUrl + "confirm.do?", params);
    }
}
