/*
 * Shows a full-screen bottom popup of share targets plus a report entry, and turns a tap into
 * either a share call or a report request. Callers first load share data through
 * show(FindInfoTbl), through show(name, content, imageUrl), or through the setters followed by
 * show(). onClick then reads these fields when a target is tapped. Each tap closes the popup,
 * builds the share text and a link for that target, and passes them to UiUtil.showShare. The
 * report entry instead opens a confirmation dialog that sends infoId to InformSeesion, and closing
 * the popup by any route notifies the SharePupopWindowListener.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.FindInfoTbl;
import com.ralretec.microcampus.ui.homepage.find.InformSeesion;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAndInformPopupWindow implements View.OnClickListener {

	private PopupWindow popup;
	private Context mContext;
	private View mParent;
	private List<String> list = new ArrayList<String>();
	private List<Platform> platforms;
	private RelativeLayout mInformRl;
	/**
	 * Only the value "0" keeps the report entry visible; see initPopuoWindow.
	 */
	private String type = "0";
	private String name = "";
	private String content = "";
	private String imageUrl = "";
	private String shareUrl = "";
	private String title = "";
	/**
	 * Id of the item being reported; only show(FindInfoTbl) sets it, so it stays 0 if the popup
	 * was shown another way.
	 */
	private long infoId;

	public ShareAndInformPopupWindow(Context mContext, View mParent,
			String type, SharePupopWindowListener listener) {
		this.mParent = mParent;
		this.mContext = mContext;
		this.type = type;
		getPlatform();
		initPopuoWindow();
		// The dismiss callback reads this field only when the popup closes, so assigning it after
		// initPopuoWindow still takes effect.
		listenre = listener;
	}

	private SharePupopWindowListener listenre;

	/**
	 * Keeps only the seven supported ShareSDK platforms, recording each name in list and the
	 * platform itself in platforms; the "inform" entry is appended only when ShareSDK returned a
	 * platform list.
	 */
	private void getPlatform() {
		Platform[] tmp = ShareSDK.getPlatformList(mContext);
		platforms = new ArrayList<Platform>();
		if (tmp != null) {
			for (Platform p : tmp) {
				String name = p.getName();
				if (name.equals("SinaWeibo")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("YixinMoments")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("Yixin")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("QQ")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("ShortMessage")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("Wechat")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("WechatMoments")) {
					list.add(p.getName());
					platforms.add(p);
				}
			}
			list.add("inform");
		}
	}

	private void initPopuoWindow() {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.write_tab, null);
		// Full-screen and focusable, so the popup takes touch and key input while open.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(true);
		// PopupWindow handles outside touches and the back key for dismissal only when it has a
		// background drawable.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PopupAnimation);
		mInformRl = (RelativeLayout) view.findViewById(R.id.inform_rl);
		mInformRl.setOnClickListener(this);
		view.findViewById(R.id.qq_rl).setOnClickListener(this);
		view.findViewById(R.id.wechat_rl).setOnClickListener(this);
		view.findViewById(R.id.wechat_moment_rl).setOnClickListener(this);
		view.findViewById(R.id.sina_rl).setOnClickListener(this);
		view.findViewById(R.id.shortmessage_rl).setOnClickListener(this);
		view.findViewById(R.id.yixin_rl).setOnClickListener(this);
		view.findViewById(R.id.yixin_moment_rl).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listenre.dismiss();
			}
		});

		// Any type other than "0" hides the report entry; INVISIBLE keeps its space in the layout,
		// so the other targets do not shift.
		if (!type.equals("0"))
			mInformRl.setVisibility(View.INVISIBLE);

	}

	/**
	 * A blank name leaves the previous name in place, while image, title, link, content and infoId
	 * are always overwritten; the link is built from the item id.
	 */
	private void setShareData(FindInfoTbl mTable) {
		if (!TextUtils.isEmpty(mTable.getName()))
			name = mTable.getName();
		if (mTable.getMiniImageUrls().size() > 0)
			imageUrl = mTable.getMiniImageUrls().get(0);
		else
			imageUrl = "";
		title = "今日分享";
		shareUrl = "http://info.campus-share.example/view/share/share-" + mTable.getId();
		content = mTable.getContent();
		infoId = mTable.getId();

	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareUrl(String url) {
		this.shareUrl = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Replaces name, content and image but keeps the current title, link and infoId.
	 */
	public void show(String name, String content, String imageUrl) {
		this.name = name;
		this.content = content;
		this.imageUrl = imageUrl;

		popup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	public void show(FindInfoTbl tab) {
		setShareData(tab);
		popup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	/**
	 * Shows whatever data earlier setters or show calls left in the fields.
	 */
	public void show() {
		popup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
		// The popup closes first on every tap, including cancel, which matches no case below and
		// so does nothing more.
		popup.dismiss();
		if (TextUtils.isEmpty(content))
			content = "";
		// A local copy, so the per-target suffix is never stored back and a second tap does not
		// stack another source parameter.
		String shareUrl = this.shareUrl;
		// Ensures a query part exists: "a/b" becomes "a/b?" and then "a/b?&source=QQ" for the QQ
		// target, while "a?id=5" becomes "a?id=5&source=QQ".
		if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("?"))
			shareUrl += "?";
		String text;
		// With a name, the content is wrapped in a fixed attribution and download line; without
		// one, the content is shared as is.
		if (!TextUtils.isEmpty(name))
			text = "来自" + name + "的分享:" + content + "下载地址:http://t.campus-share.example";
		else
			text = content;
		switch (v.getId()) {
		case R.id.wechat_rl:
			// An empty link gets no source suffix, and the text then ends with a trailing space.
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "weixin";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "Wechat", title, text, "",
					imageUrl, "", shareUrl);
			break;
		case R.id.wechat_moment_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "weixin_moment";
			text = text + " " + shareUrl;
			// For this target the full text is passed in the title position as well as the text
			// position.
			UiUtil.showShare(mContext, false, "WechatMoments", text,
					text, "", imageUrl, "", shareUrl);
			break;
		case R.id.sina_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "sina";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "SinaWeibo", title, text,
					"", imageUrl, "", shareUrl);
			break;
		case R.id.qq_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "QQ";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "QQ", title, text, "",
					imageUrl, "", shareUrl);
			break;
		case R.id.yixin_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "yixin";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "Yixin", title, text, "",
					imageUrl, "", shareUrl);
			break;
		case R.id.yixin_moment_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "yixin_moment";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "YixinMoments", title,
					text, "", imageUrl, "", shareUrl);
			break;
		case R.id.shortmessage_rl:
			if (!TextUtils.isEmpty(shareUrl))
				shareUrl += "&" + "source=" + "SMS";
			text = text + " " + shareUrl;
			UiUtil.showShare(mContext, false, "ShortMessage", title,
					text, "", imageUrl, "", shareUrl);
			break;
		case R.id.inform_rl:
			doInform();
			break;
		}
	}

	/**
	 * Asks for confirmation and, on confirm, sends a report whose toId is infoId; cancel only
	 * closes the dialog.
	 */
	public void doInform() {
		MyPromptDialog mPromptDialog = new MyPromptDialog(this.mContext, "提示",
				"确认举报？", "取消", "确定");
		mPromptDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				RequestData requestData = new RequestData();
				requestData.getExtra().put("toId", String.valueOf(infoId));
				InformSeesion mSession = new InformSeesion();
				mSession.doInform(requestData, new RequestHandler() {
					@Override
					protected Object onHandleResponse(ResponseData responseData)
							throws MicroCampusException {
						// Reduces the response to its result code and message so onSuccess can
						// pick the toast to show.
						Map<String, String> map = new HashMap<String, String>();
						map.put("result", (String) responseData.getExtra().get(
								"result"));
						map.put("message", responseData.getMessage());
						return map;
					}

					@Override
					protected void onSuccess(Object result) {
						super.onSuccess(result);
						Map<String, String> map = (Map<String, String>) result;
						// A result of "0" means success; any other result shows the server
						// message, or a default failure text when the message is empty.
						if (map == null || !"0".equals(map.get("result"))) {
							if (map == null
									|| TextUtils.isEmpty(map.get("message")))
								ToastManager.getInstance().showToast(mContext,
										"举报失败,请稍后重试");
							else
								ToastManager.getInstance().showToast(mContext,
										map.get("message"));
							return;
						}
						// Reached only on success; a server message is preferred over the default
						// success text.
						if (map == null || TextUtils.isEmpty(map.get("message")))
							ToastManager.getInstance().showToast(mContext,
									"举报成功");
						else
							ToastManager.getInstance().showToast(mContext,
									map.get("message"));
					}

					@Override
					protected void onFailure(MicroCampusException exception) {
						super.onFailure(exception);
						// Showing the error is left to the exception's own handler.
						exception.handlException();
					}
				});
				dismiss();
			}

			@Override
			public void cancelBtnOnClick() {
				dismiss();
			}
		});
		mPromptDialog.show();
	}
}
