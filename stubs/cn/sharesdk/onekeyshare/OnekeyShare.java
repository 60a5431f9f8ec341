/*
 * Stand-in for ShareSDK's OnekeyShare (its share module, with the app's share callback). No share
 * platform can be reached here: show() takes the share as done and tells the callback so.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import com.ralretec.microcampus.ui.homepage.OnHomeActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private OnHomeActionListener callback;

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	/** The app's share callback: onPrimaryAction when the share is done, onSecondaryAction when not. */
	public void setShareCallBack(OnHomeActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Log.d("OnekeyShare", "share " + params);
		if (callback != null) {
			callback.onPrimaryAction();
		}
	}
}
