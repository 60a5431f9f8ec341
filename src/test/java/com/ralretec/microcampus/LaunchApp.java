package com.ralretec.microcampus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric from its launcher and prints each screen it reaches.
 * Run with `mvn -q test -Prun`; -Dclick=step[,step...] acts on the screens one step after the other:
 * `id` clicks the view with that id name, `id=text` types the text into it (`id=@sms` types the code
 * that the stand-in last sent by SMS), `id#N` clicks row N of a list or grid (`#N`: of the
 * first list on the screen), `@page` turns a pager one page on,
 * `@back` presses back, `@menu` the menu key and `@restart` starts the launcher again with the app's data kept. -Dpng=file
 * saves the last screen (needs -Drobolectric.graphicsMode=NATIVE, x86 only). The stand-in starts with
 * the schools and cities of launch-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	private BackendServer server;
	private Activity current;
	/** The screens started and not finished, the current one last. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The class name of each screen started, in order. */
	final List<String> screens = new ArrayList<String>();
	/** The screens started for a result, which they hand back when they finish. */
	private final java.util.Set<Activity> forResult = new java.util.HashSet<Activity>();

	@Test
	public void launch() throws Exception {
		start();
		run(System.getProperty("click", ""));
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

	/** Starts the stand-in with the start's data, then the launcher. */
	void start() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// The phone is on silent: the scanner screen loads no beep (the host plays no sound files).
		((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		InputStream in = LaunchApp.class.getResourceAsStream("/launch-data.json");
		JSONObject data = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		for (String table : data.keySet()) {
			JSONArray rows = data.getJSONArray(table);
			for (int i = 0; i < rows.size(); i++) {
				server.store().table(table).add(rows.getJSONObject(i));
			}
		}
		launcher();
	}

	private void launcher() {
		current = push(Robolectric.buildActivity(SaplshActivity.class));
		settle();
	}

	/** Does each step of the comma-separated list, printing the screen after each. */
	void run(String steps) {
		for (String step : steps.split(",")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("== " + step);
			if (step.equals("@restart")) {
				launcher();
				continue;
			}
			try {
				act(step);
			} catch (RuntimeException e) {
				crashed(e);
			}
			settle();
		}
	}

	private void act(String step) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (step.equals("@back")) {
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				current.onBackPressed();
			}
		} else if (step.equals("@menu")) {
			current.openOptionsMenu();
		} else if (step.equals("@page")) {
			ViewPager pager = find(current.getWindow().getDecorView(), ViewPager.class);
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			String[] parts = step.split("[=#]", 2);
			View view = parts[0].isEmpty() ? find(current.getWindow().getDecorView(), AdapterView.class) : view(parts[0]);
			if (view == null) {
				System.out.println("   (not on this screen)");
				return;
			}
			if (step.contains("=")) {
				((TextView) view).setText(parts[1].equals("@sms") ? lastSmsCode() : parts[1]);
			} else if (step.contains("#")) {
				// A row that takes touches itself takes the tap; else the list's item listener does.
				AdapterView<?> list = (AdapterView<?>) view;
				int position = Integer.parseInt(parts[1]);
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				if (row == null) {
					// Scrolled into view first, as a user would.
					list.setSelection(position);
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					row = list.getChildAt(position - list.getFirstVisiblePosition());
				}
				if (row != null && row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
					row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
				} else {
					list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, position);
				}
			} else {
				// A tap on a view that takes no clicks goes to the nearest one around it that does.
				while (!view.isClickable() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				view.performClick();
			}
		}
	}

	/** Prints what failed and where in the app's code. */
	private static void crashed(Throwable e) {
		System.out.println("== crashed: " + e);
		for (StackTraceElement frame : e.getStackTrace()) {
			if (frame.getClassName().startsWith("com.ralretec") && !frame.getClassName().startsWith(LaunchApp.class.getName())) {
				System.out.println("     at " + frame);
			}
		}
	}

	private Activity push(ActivityController<? extends Activity> controller) {
		screens.add(controller.get().getClass().getName());
		Activity activity = controller.setup().get();
		stack.add(controller);
		return activity;
	}

	private String lastSmsCode() {
		List<JSONObject> codes = server.store().table("smsCodes");
		return codes.isEmpty() ? "" : codes.get(codes.size() - 1).getString("code");
	}

	/** The view with this id name on the screen, its dialog or a popup it shows. */
	private View view(String name) {
		int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
		View view = id == 0 ? null : current.findViewById(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (view == null && id != 0 && dialog != null && dialog.isShowing()) {
			view = dialog.findViewById(id);
		}
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			view = view == null && id != 0 && window.isShown() ? window.findViewById(id) : view;
		}
		return view;
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper on while requests answer, follows each screen that is started, and prints it. */
	private void settle() {
		for (int step = 0; step < 10; step++) {
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			Intent next = Shadows.shadowOf(current).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				ShadowActivity.IntentForResult asked = Shadows.shadowOf(current).peekNextStartedActivityForResult();
				boolean wantsResult = asked != null && asked.intent.filterEquals(next);
				if (wantsResult) {
					Shadows.shadowOf(current).getNextStartedActivityForResult();
				}
				current = push(Robolectric.buildActivity(type, next));
				if (wantsResult) {
					forResult.add(current);
				}
			} catch (ClassNotFoundException e) {
				System.out.println("== not in the build: " + next.getComponent().getClassName());
				break;
			} catch (RuntimeException e) {
				crashed(e);
				break;
			}
		}
		// A screen that finished gives way to the one under it, resumed.
		boolean back = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				Activity done = stack.remove(i).pause().stop().destroy().get();
				back = i == stack.size();
				// The screen under it gets the result that it started this one for.
				if (forResult.remove(done) && i > 0) {
					try {
						Shadows.shadowOf(stack.get(i - 1).get()).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
								Shadows.shadowOf(done).getResultIntent());
					} catch (RuntimeException e) {
						crashed(e);
					}
				}
			}
		}
		if (back && !stack.isEmpty()) {
			current = stack.get(stack.size() - 1).restart().resume().get();
		}
		System.out.println("== screen " + current.getClass().getName());
		print(current.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		PopupWindow popup = popup();
		if (popup != null) {
			System.out.println("== popup");
			print(popup.getContentView(), "  ");
		}
	}

	/** The popup window that shows, if any. */
	private static PopupWindow popup() {
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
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
