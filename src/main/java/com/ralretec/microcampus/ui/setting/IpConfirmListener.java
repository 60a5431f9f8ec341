/*
 * Checks the four address fields in order and builds the server URL from them. On success it
 * stores that URL with server version 1 and then restarts the app. At the first bad field it keeps
 * the dialog open through setDialogClosable, shows a toast, and saves nothing.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.image.ToastUtil;

import java.lang.reflect.Field;

/**
 * 确认本地服务器地址：四段都是 0~255 的数字时保存 http://a.b.c.d:8888 为本地服务器并重启应用；
 * 否则提示地址不正确，对话框保持打开。
 */
class IpConfirmListener implements DialogInterface.OnClickListener {
	private final ServerConfigActivity activity;
	private final EditText[] parts;

	IpConfirmListener(ServerConfigActivity activity, EditText ip1, EditText ip2, EditText ip3, EditText ip4) {
		this.activity = activity;
		this.parts = new EditText[] { ip1, ip2, ip3, ip4 };
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder ip = new StringBuilder("http://");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].getText().toString().trim();
			if (!isIpPart(part)) {
				setDialogClosable(dialog, false);
				ToastUtil.getInstance().show(activity, "ip地址不正确");
				return;
			}
			// The dot goes before every part except the first, so the address has no leading or
			// trailing dot.
			if (i > 0) {
				ip.append('.');
			}
			ip.append(part);
		}
		ip.append(":8888");
		// Restored before the restart so that an earlier failure no longer keeps the dialog open.
		setDialogClosable(dialog, true);
		CacheManager cache = CacheManager.getInstance();
		cache.setServerVersion(1);
		cache.setLocalServerUrl(ip.toString());
		activity.restartApp();
	}

	private static boolean isIpPart(String part) {
		// Checking the length first keeps parseInt within int range: "1234" is rejected before
		// parsing, and "256" parses but fails the bound. Leading zeros pass, so "007" is accepted
		// and kept as typed.
		if (TextUtils.isEmpty(part) || !TextUtils.isDigitsOnly(part) || part.length() > 3) {
			return false;
		}
		return Integer.parseInt(part) <= 255;
	}

	/**
	 * AlertDialog 的按钮点击后总会关闭对话框，除非其 mShowing 标记为 false；输入有误时借此保留对话框
	 */
	static void setDialogClosable(DialogInterface dialog, boolean closable) {
		try {
			// The field is looked up on the direct superclass of the dialog's runtime class. Any
			// reflection failure is printed and ignored, which leaves the default close behavior.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, closable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
