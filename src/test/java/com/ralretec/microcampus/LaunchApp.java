package com.ralretec.microcampus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric from its launcher and prints each screen it reaches.
 * Run with `mvn -q test -Prun`; -Dclick=id[,id...] clicks views by id name, -Dpng=file saves the
 * last screen (needs -Drobolectric.graphicsMode=NATIVE, x86 only).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	private Activity current;

	@Test
	public void launch() throws Exception {
		TestBackend.start();
		current = Robolectric.buildActivity(SaplshActivity.class).setup().get();
		settle();
		String clicks = System.getProperty("click", "");
		for (String id : clicks.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			int resId = current.getResources().getIdentifier(id.trim(), "id", current.getPackageName());
			View view = resId == 0 ? null : current.findViewById(resId);
			System.out.println("== click " + id + (view == null ? " (not on this screen)" : ""));
			if (view != null) {
				view.performClick();
				settle();
			}
		}
		String png = System.getProperty("png", "");
		if (!png.isEmpty()) {
			View root = current.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== saved " + png);
		}
	}

	/** Runs the main looper on, follows each screen that is started, and prints it. */
	private void settle() {
		for (int step = 0; step < 10; step++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next = Shadows.shadowOf(current).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				current = Robolectric.buildActivity(type, next).setup().get();
			} catch (ClassNotFoundException e) {
				System.out.println("== not in the build: " + next.getComponent().getClassName());
				break;
			}
		}
		System.out.println("== screen " + current.getClass().getName());
		print(current.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() > 0) {
			try {
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = " #" + view.getId();
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
			}
		}
	}
}
