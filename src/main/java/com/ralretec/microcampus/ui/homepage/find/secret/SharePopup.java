/*
 * Full-screen share sheet. It shares a fixed promotional text with the current image URL to one of
 * several platforms through CommonUtils.share, or starts a report. The constructor collects the
 * supported ShareSDK platforms and builds the window once. Callers then set informId and imageUrl
 * and call show with a mask view. Any click dismisses the sheet and hides the mask; the report
 * path goes on to ReportConfirmListener.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class SharePopup implements OnClickListener{
	PopupWindow popup;
	Context context;
	RelativeLayout qqLayout;
	RelativeLayout wechatLayout;
	RelativeLayout wechatMomentLayout;
	RelativeLayout sinaLayout;
	RelativeLayout shortMessageLayout;
	RelativeLayout yixinLayout;
	RelativeLayout yixinMomentLayout;
	RelativeLayout informLayout;
	TextView cancelText;
	View anchorView;
	/**
	 * Set only by show. Both the click handler and the dismiss listener hide it, so show must run
	 * before either one fires.
	 */
	View maskView;
	private String imageUrl;
	/**
	 * Sent as toId when a report is confirmed.
	 */
	long informId;
	/**
	 * Holds the matched platform names, plus inform whenever the SDK returned a list.
	 */
	List<String> platformNames = new ArrayList<String>();
	List<Platform> platforms;
	public SharePopup(Context context,View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		getPlatform();
		initView();
	}
	
	/**
	 * 获取分享平台
	 */
	public void getPlatform(){
		// Keeps only platforms whose names exactly match one of seven names (case-sensitive) and
		// drops the rest.
		Platform platFormArray[]=ShareSDK.getPlatformList(context);
		platforms=new ArrayList<Platform>();
		if(platFormArray!=null){
			for(Platform platForm:platFormArray){
				String platFormName=platForm.getName();
				if(platFormName.equals("SinaWeibo")||
						platFormName.equals("YixinMoments")||
						platFormName.equals("Yixin")||
						platFormName.equals("QQ")||
						platFormName.equals("ShortMessage")||
						platFormName.equals("Wechat")||
						platFormName.equals("WechatMoments")){
					platformNames.add(platForm.getName());
					platforms.add(platForm);
				}
				
			}
						
			// The inform entry is added after the loop, and only when the SDK returned a non-null
			// array.
			platformNames.add("inform");
		}
	}
	
	public void initView(){
		LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.share_activity, null);
		// The window fills its parent and is focusable, so it covers the screen and takes the back
		// key.
		popup =new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		
		qqLayout = (RelativeLayout) view.findViewById(R.id.qq_rl);
		wechatLayout = (RelativeLayout) view.findViewById(R.id.wechat_rl);
		wechatMomentLayout = (RelativeLayout) view.findViewById(R.id.wechat_moment_rl);
		sinaLayout = (RelativeLayout) view.findViewById(R.id.sina_rl);
		shortMessageLayout = (RelativeLayout) view.findViewById(R.id.shortmessage_rl);
		yixinLayout = (RelativeLayout) view.findViewById(R.id.yixin_rl);
		yixinMomentLayout = (RelativeLayout) view.findViewById(R.id.yixin_moment_rl);
		informLayout = (RelativeLayout) view.findViewById(R.id.inform_rl);
		
		cancelText = (TextView) view.findViewById(R.id.cancel);
		cancelText.setOnClickListener(this);
		informLayout.setOnClickListener(this);
		
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatMomentLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		shortMessageLayout.setOnClickListener(this);
		yixinLayout.setOnClickListener(this);
		yixinMomentLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		
		// Registered once for the window's lifetime, so the mask is hidden on every dismissal.
		popup.setOnDismissListener(new SharePopupDismissListener(this));
	}
	
	public PopupWindow getPopup(){
		return popup;
	}
	
	public void show(View parent,View maskView){
		this.maskView = maskView;
		// Placed at the bottom of the parent's window, centred horizontally, whatever the parent's
		// own position.
		popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}
	
	
	
	public void setInformId(long informId) {
		this.informId = informId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void dismiss(){
		
		popup.dismiss();
	}
	
	public boolean isShowing(){
		return popup.isShowing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			popup.dismiss();
			break;
		case R.id.wechat_rl:
			// Every platform branch passes the same title, text and target; only the platform name
			// differs, and the image comes from setImageUrl.
			CommonUtils.share(context, false, "Wechat", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.wechat_moment_rl:
			CommonUtils.share(context, false, "WechatMoments", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.sina_rl:
			CommonUtils.share(context, false, "SinaWeibo", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.qq_rl:
			CommonUtils.share(context, false, "QQ", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.yixin_rl:
			CommonUtils.share(context, false, "Yixin", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.yixin_moment_rl:
			CommonUtils.share(context, false, "YixinMoments", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.shortmessage_rl:
			CommonUtils.share(context, false, "ShortMessage", "校园云-全国最大校园服务平台","我发现了一个很好玩的应用[校园云]，这里有很多与你相关的秘密。下载地址：http://t.campus.example","",this.imageUrl,"","http://t.campus.example");
			break;
		case R.id.inform_rl:
			// showReportDialog closes the sheet itself, so the dismiss after the switch finds it
			// already closed.
			showReportDialog();
			
			break;
		default:
			break;
		}
		// Runs after every click, including cancel and unknown ids, and hides the mask as well.
		popup.dismiss();
		maskView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示举报提示框
	 */
	public void showReportDialog(){
		popup.dismiss();
		// The confirm listener, not the dialog, reads informId, so the value set at confirm time
		// is used.
		ConfirmDialog dialog = new ConfirmDialog(context, "提示", "确认举报？","取消", "确定");
		dialog.setMyDialogInterface(new ReportConfirmListener(this));
		
		dialog.show();
	}
	
	

}
