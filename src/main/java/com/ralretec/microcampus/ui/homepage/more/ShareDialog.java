/*
 * Shows a full-screen popup of share targets anchored at the bottom, and sends the current content
 * to the chosen platform through CommonUtils.share, or opens a report confirmation. The
 * constructor collects ShareSDK's platforms, inflates the popup and routes every row to one click
 * handler. The setters, showShare and showWithData fill in content, image, link and title before
 * showing. Each click first dismisses the popup, which fires the DismissCallback, then builds the
 * text and tags the link with a source parameter for that platform.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.image.CommonUtils;
import com.ralretec.microcampus.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog implements View.OnClickListener {
	/**
	 * Package-visible so ReportCallback can show toasts with it through ReportDialogListener.
	 */
	Context context;
	private View anchor;
	private PopupWindow popup;

	/**
	 * Gets the names of the seven accepted platforms that are found, plus "inform" whenever the
	 * list comes back non-null.
	 */
	private List<String> platformNames = new ArrayList<String>();
	private List<Platform> platforms;
	/**
	 * "0" keeps the report row visible; any other value hides it in initPopup.
	 */
	private String shareType = "0";
	private String sharerName = "";
	private String content = "";
	private String imageUrl = "";
	private String shareUrl = "";
	private String title = "";

	private RelativeLayout informView;
	/**
	 * Set only by showWithData from FindInfo.getId, and sent as toId when a report is confirmed;
	 * it stays 0 if never set.
	 */
	long shareId; // 分享ID
	/**
	 * Assigned after initPopup has registered the dismiss listener, which reads it only when the
	 * popup closes.
	 */
	DismissCallback dismissCallback;

	public ShareDialog(Context context, View anchor, String shareType, DismissCallback dismissCallback) {
		super();
		this.anchor = anchor;
		this.context = context;
		this.shareType = shareType;
		getPlatform();
		initPopup();
		this.dismissCallback = dismissCallback;
	}

	private void getPlatform() {
		Platform[] ps = ShareSDK.getPlatformList(context);
		platforms = new ArrayList<Platform>();
		if (ps != null) {
			for (Platform platform : ps) {
				String platformName = platform.getName();
				if (platformName.equals("SinaWeibo") || platformName.equals("YixinMoments")
						|| platformName.equals("Yixin") || platformName.equals("QQ")
						|| platformName.equals("ShortMessage") || platformName.equals("Wechat")
						|| platformName.equals("WechatMoments")) {
					platformNames.add(platform.getName());
					platforms.add(platform);
				}
			}
			platformNames.add("inform");
		}

	}

	@SuppressWarnings("deprecation")
	private void initPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.write_tab, null);
		// Fills the parent both ways and is focusable, so the popup covers the screen and takes
		// input.
		popup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popup.setOutsideTouchable(true);
		// The background drawable lets touches outside the popup close it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PopupAnimation);
		informView = (RelativeLayout) popupView.findViewById(R.id.inform_rl);

		informView.setOnClickListener(this);
		popupView.findViewById(R.id.qq_rl).setOnClickListener(this);
		popupView.findViewById(R.id.wechat_rl).setOnClickListener(this);
		popupView.findViewById(R.id.wechat_moment_rl).setOnClickListener(this);
		popupView.findViewById(R.id.sina_rl).setOnClickListener(this);
		popupView.findViewById(R.id.shortmessage_rl).setOnClickListener(this);
		popupView.findViewById(R.id.yixin_rl).setOnClickListener(this);
		popupView.findViewById(R.id.yixin_moment_rl).setOnClickListener(this);
		popupView.findViewById(R.id.cancel).setOnClickListener(this);
		popup.setOnDismissListener(new PopupDismissListener(this));

		if (!shareType.equals("0")) {
			informView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置用户分享的数据
	 */
	private void setShareData(FindInfo sina) {
		// An empty name keeps the earlier sharerName instead of clearing it.
		if (!TextUtils.isEmpty(sina.getName())) {
			sharerName = sina.getName();
		}
		// Takes the first mini image, or clears imageUrl when there is none.
		if (sina.getMiniImageUrls().size() > 0) {
			imageUrl = sina.getMiniImageUrls().get(0);
		} else {
			imageUrl = "";
		}
		content = sina.getContent();
		shareId = sina.getId();
	}

	/**
	 * 设置分享的内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title=title;
	}


	/**
	 * 设置分享的链接
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * 设置分享的图片
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Overwrites sharerName, content and imageUrl but keeps title, link and shareId from earlier
	 * calls.
	 */
	public void showShare(String sharerName, String content, String imageUrl) {
		this.sharerName = sharerName;
		this.content = content;
		this.imageUrl = imageUrl;
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	public void showWithData(FindInfo sina) {
		setShareData(sina);
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	/**
	 * Shows with whatever fields were set before.
	 */
	public void show() {
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for every row, Cancel included, so the DismissCallback fires before any
		// sharing starts.
		popup.dismiss();
		// Null content becomes empty so the concatenations below never insert "null".
		if (TextUtils.isEmpty(content)) {
			content = "";
		}
		String text = content;
		// A local copy takes the source tag, so repeated shares never stack tags on the field.
		String shareUrl = this.shareUrl;
		// With a sharer name the text gains a prefix and a fixed trailing link; sharerName "A" and
		// content "hi" give "来自A的分享:hi" followed by that link.
		if (!TextUtils.isEmpty(sharerName)) {
			text = "来自" + sharerName + "的分享:" + content + "http://share.example";
		}
		switch (v.getId()) {
		case R.id.wechat_rl: // 微信好友
			if (!TextUtils.isEmpty(shareUrl)) {
				// Appended with "&", so "…?id=5" becomes "…?id=5&source=weixin"; an empty link
				// stays empty.
				shareUrl = shareUrl + "&" + "source=" + "weixin";
			}
			CommonUtils.share(context, false, "Wechat", title, text, "", imageUrl, "", shareUrl);
			break;
		case R.id.wechat_moment_rl: // 微信朋友圈
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "weixin_moment";
			}
			// WeChat Moments gets the built text as its title as well.
			CommonUtils.share(context, false, "WechatMoments", text, text, "", imageUrl, "", shareUrl);
			break;
		case R.id.sina_rl: // 新浪微博
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "sina";
			}
			// Weibo also gets the tagged link inside the text; an empty link adds only a trailing
			// space.
			text = text + " " + shareUrl;
			CommonUtils.share(context, false, "SinaWeibo", title, text, "", imageUrl, "", shareUrl);
			break;
		case R.id.qq_rl: // QQ
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "QQ";
			}
			// QQ gets an empty first title argument and the title in the third position instead.
			CommonUtils.share(context, false, "QQ", "", text, this.title, imageUrl, "", shareUrl);
			break;
		case R.id.yixin_rl: // 易信好友
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "yixin";
			}
			CommonUtils.share(context, false, "Yixin", title, text, "", imageUrl, "", shareUrl);
			break;
		case R.id.yixin_moment_rl: // 易信朋友圈
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "yixin_moment";
			}
			CommonUtils.share(context, false, "YixinMoments", title, text, "", imageUrl, "", shareUrl);
			break;
		case R.id.shortmessage_rl: // 短信
			if (!TextUtils.isEmpty(shareUrl)) {
				shareUrl = shareUrl + "&" + "source=" + "SMS";
			}
			CommonUtils.share(context, false, "ShortMessage", title, text, "", imageUrl, "", shareUrl);
			break;
		// The popup is already dismissed above; this only opens the confirmation dialog.
		case R.id.inform_rl: // 举报
			showReportDialog();
			break;
		}
	}

	/**
	 * 显示举报对话框
	 */
	public void showReportDialog() {
		// Both buttons go to ReportDialogListener, which sends the report only on confirm.
		ConfirmDialog dialog = new ConfirmDialog(context, "提示", "确认举报？", "取消", "确定");
		dialog.setMyDialogInterface(new ReportDialogListener(this));
		dialog.show();
	}
}
