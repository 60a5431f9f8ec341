/*
 * Shows a full-screen popup at the bottom of the parent view with four share targets and a cancel
 * button. Tapping a target closes the popup, remembers which view was tapped, and asks the server
 * for a share link for the current user. MyHandler receives the link, sets fixed campaign title
 * and text, and opens the share flow for that platform with this object as the result callback.
 * The success or failure callbacks then report the outcome with the same link. viewId and shareUrl
 * are shared by the click, the handler and the callbacks, so they always describe the latest
 * click.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.AppUpdateSession;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.find.tutor.http.AsyncRequest;
import com.ralretec.microcampus.find.tutor.http.MicroCampusFindTutorException;
import com.ralretec.microcampus.find.tutor.http.RequestHandler;
import com.ralretec.microcampus.find.tutor.http.RequestParameters;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

import java.util.ArrayList;
import java.util.List;

public class Share2WchatAndYixin implements View.OnClickListener, IShare2WechatYixinListener {

	private Context mContext;

	// 可分享平台的名称
	private List<String> list = new ArrayList<String>();
	private List<Platform> platforms;
	private PopupWindow popup;
	private View mParent;

	private int viewId;
	private String content = "";
	private String imageUrl = "";
	private String shareUrl = "";
	private String title = "";
	private SharePupopWindowListener listenre;
	/**
	 * Base for the get.do? and confirm.do? requests, built by replacing "upload" in BaseRequest's
	 * context with "trafficCard/"; a context without "upload" is used unchanged.
	 */
	private final String trafficCardUrl = new com.ralretec.microcampus.network.BaseRequest().context.replace("upload", "trafficCard/");

	public Share2WchatAndYixin(Context context, View parent, String text, SharePupopWindowListener listenre) {
		this.mParent = parent;
		this.mContext = context;
		this.getPlatform();
		this.initPopuoWindow();
		// The dismiss listener built in initPopuoWindow reads this field only when the popup
		// closes, so setting it after that call still works.
		this.listenre = listenre;

	}

	/**
	 * Keeps only the listed platform names from the SDK list, in SDK order, adding the name to
	 * list and the object to platforms. "inform" is appended after them, but only when the SDK
	 * returns a non-null array.
	 */
	private void getPlatform() {

		Platform[] tmp = ShareSDK.getPlatformList(mContext);
		platforms = new ArrayList<Platform>();
		if (tmp != null) {
			for (Platform p : tmp) {
				String name = p.getName();
				if (name.equals("SinaWeibo") || name.equals("YixinMoments") || name.equals("Yixin")
						|| name.equals("QQ") || name.equals("ShortMessage")) {
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("Wechat")) {
					// 显示
					list.add(p.getName());
					platforms.add(p);
				} else if (name.equals("WechatMoments")) {
					// 显示
					list.add(p.getName());
					platforms.add(p);
				}
			}

			list.add("inform");

		}
	}

	private void initPopuoWindow() {

		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.share_wchat_yixin, null);
		// Focusable true plus a non-null background drawable let a touch outside the popup, or the
		// back key, close it.
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PopupAnimation);

		view.findViewById(R.id.wechat_moment_rl).setOnClickListener(this);
		view.findViewById(R.id.yixin_moment_rl).setOnClickListener(this);
		view.findViewById(R.id.wechat_rl).setOnClickListener(this);
		view.findViewById(R.id.yixin_rl).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);

		// Runs on every close. After a tap, onClick also calls listenre.dismiss, so the listener
		// is told twice.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listenre.dismiss();
			}
		});
	}

	/**
	 * MyHandler overwrites title and content before sharing, so of these arguments only imageUrl
	 * reaches the shared message.
	 */
	public void show(String name, String content, String imageUrl) {
		this.title = name;
		this.content = content;
		this.imageUrl = imageUrl;
		popup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popup.update();
	}

	/**
	 * Reuses whatever title, content and imageUrl an earlier show call left, which start as empty
	 * strings.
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
		popup.dismiss();
		listenre.dismiss();
		switch (v.getId()) {
		case R.id.cancel:
			break;
		default:
			// The link request is asynchronous, so the tapped id is saved here for MyHandler to
			// pick the platform when the reply arrives.
			viewId = v.getId();
			RequestParameters parameter = new RequestParameters();
			parameter.add("userId", String
					.valueOf(UserPreference.getInstance().getCurrentUserId()));
			// Type 1 makes the success callback forward the server's result to MyHandler.
			doBingSession(1,
					trafficCardUrl + "get.do?", parameter);
			break;
		}

	}


	/**
	 * Bound to the looper of the thread that builds this object. msg.obj is cast to String, and an
	 * empty or null link ends the flow with a toast.
	 */
	Handler MyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			title = "迎寒假！流量大派送";
			content = "要任性充起来，400M流量，送！送！送！";
			shareUrl = (String)msg.obj;
			if (TextUtils.isEmpty(shareUrl)) {
				ToastManager.getInstance().showToast(mContext, "活动已结束，谢谢参与");
				return;
			}
			switch (viewId) {
			case R.id.wechat_rl:
				UiUtil.showShare(mContext, false, "Wechat",
						title, content, AppUpdateSession.SHARE_IMAGE, imageUrl, "",
						shareUrl, Share2WchatAndYixin.this);
				break;
			// For moments, content is passed in both the title and text slots.
			case R.id.wechat_moment_rl:
				UiUtil.showShare(mContext, false, "WechatMoments",
						content, content, AppUpdateSession.SHARE_IMAGE, imageUrl, "",
						shareUrl, Share2WchatAndYixin.this);
				break;
			case R.id.yixin_rl:
				UiUtil.showShare(mContext, false, "Yixin",
						title, content, AppUpdateSession.SHARE_IMAGE, imageUrl, "",
						shareUrl, Share2WchatAndYixin.this);
				break;
			case R.id.yixin_moment_rl:
				UiUtil.showShare(mContext, false, "YixinMoments",
						title, content, AppUpdateSession.SHARE_IMAGE, imageUrl, "",
						shareUrl, Share2WchatAndYixin.this);
				break;
			default:
				break;
			}
		}


	};
	/**
	 * 获取分享链接（type 为 1）或上报分享结果
	 */
	public void doBingSession(final int type, String url,
			RequestParameters parameter) {

		AsyncRequest.get(url, parameter,
				new RequestHandler() {

					protected Object onHandleResponse(String response)
							throws MicroCampusFindTutorException {
						return super.onHandleResponse(response);

					};

					protected void onSuccess(Object result) {
						super.onSuccess(result);
						// Only link requests (type 1) are forwarded. Confirmation replies (type 2)
						// get just the base handling.
						if (type == 1) {
							Message msg = MyHandler.obtainMessage();
							msg.obj = result;
							MyHandler.sendMessage(msg);
						}
					}

					protected void onFailure(
							MicroCampusFindTutorException e) {
						super.onFailure(e);
						System.out.println("" + e.getExMessage());
						// Prints the message and lets the exception handle its own feedback with
						// the context.
						e.handleException(mContext);
					}
				});
	}

	@Override
	public void onShareSuccess() {
		RequestParameters parameter = new RequestParameters();
		parameter.add("success", "1");
		parameter.add("url", shareUrl);
		doBingSession(2,
				trafficCardUrl + "confirm.do?", parameter);
	}

	@Override
	public void onShareFailed() {
		RequestParameters parameter = new RequestParameters();
		parameter.add("success", "0");
		parameter.add("url", shareUrl);
		doBingSession(2,
				trafficCardUrl + "confirm.do?", parameter);

	}
}
