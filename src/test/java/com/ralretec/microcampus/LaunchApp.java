package com.ralretec.microcampus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.EventRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * The start: runs the app under Robolectric from its launcher and prints each screen it reaches, with
 * its popup window, its dialog, the toasts shown and the URL of each page a WebView finishes loading
 * and of each script the app runs in it, and each notification posted or changed (its number, in the order first posted,
 * title and text).
 * It does the device's part: a fresh start has the app's data empty (also the per-user files under
 * user_file_dir), mounted storage with a gallery of a few small pictures that the media store answers,
 * sounds that load, installs allowed, a known position (-Dlocation=lat,lng, else the start's near the
 * school); a service started runs (created, then given each start's intent), a screen that another
 * covers is paused and stopped until it shows again, a screen started for a result hands its result
 * back when it finishes, a SurfaceView that shows gets its surface once (surfaceCreated, surfaceChanged),
 * and another app's screen that a stand-in stands for (the BestPay wallet) runs as that app would. A
 * screen that closes itself before the step ends is printed as it showed ("(closed)"), a map with its
 * markers. The phone has the common size (360x640 dp), and its screen is drawn before each step.
 * Run with `mvn -q test -Prun`; -Dclick=step[,step...] acts on the screens one step after the other:
 * `id` taps the view with that id name that shows (it and its parents visible) on the popup, the dialog or the screen, the
 * top one first: a touch, down and up at its center through its window, which the view under the finger (or a parent that
 * intercepts) takes, as on a device (an AlertDialog's buttons are button1..3); `id.N` names the Nth (from 0) of the views
 * with that id there, in the order they print; `id@X:Y` touches the point X,Y of the view (pixels from its top-left
 * corner, e.g. a cell of a grid it draws); `id=text` types the text into it (`id=@sms` types the code that the stand-in last
 * sent by SMS), `id#N` taps row N of the named list or grid at its center (`#N`: of the first list), turns a wheel to item N
 * or picks a spinner's item N, `@page` turns
 * a pager one page on, `@back` and `@menu` press those keys, `@pick=name` answers the pick that the
 * screen waits on (gallery, file manager, camera) with a small file of that name, and `@restart` starts
 * the launcher again with the app's data kept. `~` before a touch holds the finger down past the long-press
 * timeout (a long click, or the screen's context menu as a popup); `@menu` opens a screen's options panel
 * (printed and tapped like a popup); `id^DX:DY` drags the finger from the view's center; `@push=EXTRA`
 * broadcasts what the push SDK sends when its notification is tapped. `@boot` sends the device's BOOT_COMPLETED,
 * `@later` moves the clock past each alarm set and fires it (one set again while firing waits for the next),
 * `@notification#N` taps notification N (its content intent is sent), and `@elsewhere` logs the logged-in account
 * in on another phone (a second chat client of the user with its chat token). -Dpng=file saves the last screen (needs
 * -Drobolectric.graphicsMode=NATIVE, x86 only). The stand-in starts with the schools and cities of
 * launch-data.json.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w360dp-h640dp") // a phone of the common size, set to Chinese, as the app's users have
public class LaunchApp {

	/** The README's new-user walk, from a fresh start to the main tabs, then the tap that hides the tabs' guide. */
	public static final String NEW_USER = "@page,@page,@page,@page,welcome_button,register_button,register_number_edittext=13800001234,"
			+ "actionbar_action_view,secritycode_edittext=@sms,actionbar_action_view,password_edittext=secret1,actionbar_action_view,"
			+ "search_edit_text=测试,university_list#0,actionbar_action_view,guide_layout";
	/** 李同学's login (the start's data, 13900000001) from a fresh start, then the tap that hides the tabs' guide. */
	public static final String LI = "@page,@page,@page,@page,welcome_button,btn_login,user_account=13900000001,user_password=secret1,"
			+ "btn_login,guide_layout";

	public BackendServer server;
	private Activity current;
	/** The screens started and not finished, the current one last. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The class name of each screen started, in order. */
	public final List<String> screens = new ArrayList<String>();
	/** The request that started each screen, for the result it hands back. */
	private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<Activity, ShadowActivity.IntentForResult>();
	/** The pick started outside the app that a screen waits on, and that screen. */
	private ShadowActivity.IntentForResult pick;
	private Activity picker;
	/** The services running, by class name. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId;
	private int toasts;
	/** The screens printed so far. */
	private final Set<Activity> printed = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	/** The page each WebView last finished. */
	private final Map<WebView, String> pages = new WeakHashMap<WebView, String>();
	/** The surface views whose surface the device has made. */
	private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());
	/** The notifications posted ("tag:id"), in the order first posted, each with what it last showed. */
	private final Map<String, String> tray = new LinkedHashMap<String, String>();
	/** The other phone's chat login (@elsewhere). */
	private Socket elsewhere;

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
	public void start() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		InputStream in = LaunchApp.class.getResourceAsStream("/launch-data.json");
		JSONObject data = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		// The device's position, lat,lng: -Dlocation=..., else the start's one near the school (-Dlocation= for none).
		String location = System.getProperty("location", (String) data.remove("location"));
		// -Ddata={"table":[rows]} adds rows to the start's data, e.g. a newer app version.
		JSONObject more = JSON.parseObject(System.getProperty("data", "{}"));
		for (String table : more.keySet()) {
			data.computeIfAbsent(table, name -> new JSONArray());
			data.getJSONArray(table).addAll(more.getJSONArray(table));
		}
		for (String table : data.keySet()) {
			JSONArray rows = data.getJSONArray(table);
			for (int i = 0; i < rows.size(); i++) {
				server.store().table(table).add(rows.getJSONObject(i));
			}
		}
		device(location);
		launcher();
	}

	/** The device as a new install finds it: no app data, mounted storage with a few pictures, sounds that load, installs allowed, its position known. */
	private void device(String location) throws IOException {
		File user = new File(RuntimeEnvironment.getApplication().getString(R.string.user_file_dir));
		if (user.exists()) {
			try (Stream<Path> files = Files.walk(user.toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "media");
		for (String name : new String[] { "IMG_0001.jpg", "IMG_0002.jpg", "IMG_0003.png" }) {
			file(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name));
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
		if (location != null && !location.isEmpty()) {
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(Double.parseDouble(location.split(",")[0]));
			fix.setLongitude(Double.parseDouble(location.split(",")[1]));
			Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		}
	}

	/** Writes a small picture (a small file, for a name no picture takes) and records a picture in the gallery; answers its address. */
	private static Uri file(File file) throws IOException {
		file.getParentFile().mkdirs();
		if (!ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), file.getName().replaceAll(".*\\.", ""), file)) {
			Files.write(file.toPath(), file.getName().getBytes("UTF-8"));
			return Uri.fromFile(file);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		row.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
		row.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** The device's media store: its pictures in a table, queried with the caller's SQL as the platform's store does. */
	public static class Gallery extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, _data text, bucket_display_name text, mime_type text, orientation integer default 0, date_added integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<String> path = uri.getPathSegments();
			if (path.size() < 3 || !path.get(1).equals("images") || !path.get(2).equals("media")) {
				return new MatrixCursor(projection != null ? projection : new String[] { "_id" });
			}
			List<String> values = new ArrayList<String>(args != null ? Arrays.asList(args) : Arrays.<String>asList());
			String where = "(" + (selection != null ? selection : "1") + ")";
			if (path.size() > 3) {
				where = "_id = ? and " + where;
				values.add(0, path.get(3));
			}
			return db.rawQuery("select " + (projection != null ? TextUtils.join(",", projection) : "*") + " from images where " + where
					+ (order != null ? " order by " + order : ""), values.toArray(new String[0]));
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
		}

		/** A scan (the platform's, of a camera's output file) records nothing: the file keeps its address. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The screen on top, which the steps act on. */
	public Activity current() {
		return current;
	}

	private void launcher() {
		current = push(Robolectric.buildActivity(SaplshActivity.class));
		settle();
	}

	/** Does each step of the comma-separated list, printing the screen after each. */
	public void run(String steps) {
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
			} catch (RuntimeException | IOException | PendingIntent.CanceledException e) {
				crashed(e);
			}
			settle();
		}
	}

	private void act(String step) throws IOException, PendingIntent.CanceledException {
		try {
			// The screen the user acts on has been drawn.
			draw();
		} catch (RuntimeException e) {
			crashed(e);
		}
		if (step.equals("@back") || step.equals("@menu")) {
			// The key goes down and up to the top window that takes keys, as on the device.
			View window = windows(true).get(0);
			int key = step.equals("@back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		} else if (step.startsWith("@pick=")) {
			pick(step.substring(6));
		} else if (step.startsWith("@push=")) {
			// What the push SDK broadcasts when the user taps its notification: the push's JSON as its extra.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
					.addCategory(current.getPackageName()).putExtra("cn.jpush.android.EXTRA", step.substring(6)));
		} else if (step.equals("@boot")) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		} else if (step.equals("@later")) {
			later();
		} else if (step.startsWith("@notification#")) {
			notification(Integer.parseInt(step.substring(14)));
		} else if (step.equals("@elsewhere")) {
			elsewhere();
		} else if (step.equals("@page")) {
			ViewPager pager = find(current.getWindow().getDecorView(), ViewPager.class);
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			// `~` holds the finger down past the long-press timeout before it lifts.
			boolean hold = step.startsWith("~");
			step = step.substring(hold ? 1 : 0);
			String[] parts = step.split("[=#@^]", 2);
			char how = parts.length > 1 ? step.charAt(parts[0].length()) : ' ';
			View view = parts[0].isEmpty() ? find(windows(false), AdapterView.class) : view(parts[0]);
			if (view == null) {
				System.out.println("   (not on this screen)");
				return;
			}
			if (how == '=') {
				((TextView) view).setText(parts[1].equals("@sms") ? lastSmsCode() : parts[1]);
			} else if (how == '#' && view instanceof com.ralretec.microcampus.view.WheelView) {
				// A wheel is turned to item N.
				((com.ralretec.microcampus.view.WheelView) view).setCurrentItem(Integer.parseInt(parts[1]));
			} else if (how == '#' && view instanceof Spinner) {
				// A spinner's item N is picked from its list.
				((Spinner) view).setSelection(Integer.parseInt(parts[1]));
			} else if (how == '#') {
				tap(find(view, AdapterView.class), Integer.parseInt(parts[1]), hold);
			} else if (how == '@') {
				String[] point = parts[1].split(":");
				touch(view, Float.parseFloat(point[0]), Float.parseFloat(point[1]), hold);
			} else if (how == '^') {
				String[] by = parts[1].split(":");
				drag(view, Float.parseFloat(by[0]), Float.parseFloat(by[1]));
			} else {
				touch(view, view.getWidth() / 2f, view.getHeight() / 2f, hold);
			}
		}
	}

	/** Taps row N of a list at its center, scrolled into view first as a user would; a row the list can't show is clicked through the list. */
	private static void tap(AdapterView<?> list, int position, boolean hold) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			list.setSelection(position);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			row = list.getChildAt(position - list.getFirstVisiblePosition());
		}
		if (row != null) {
			touch(row, row.getWidth() / 2f, row.getHeight() / 2f, hold);
		} else {
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		}
	}

	/**
	 * Touches the view at this point (pixels from its top-left corner), scrolled into view first: the finger goes down and
	 * up through its window, which hands the touch to the view under the finger (or a parent that intercepts), as on a device;
	 * held, the finger stays down past the long-press timeout, so the view under it gets its long click.
	 */
	private static void touch(View view, float x, float y, boolean hold) {
		Rect shown = new Rect();
		if (!view.getLocalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		if (hold) {
			ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		}
		window.dispatchTouchEvent(MotionEvent.obtain(now, hold ? SystemClock.uptimeMillis() : now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
	}

	/** Drags the finger from the view's center by DX,DY pixels in ten moves over 200 ms, then lifts it, as a scroll, a pull or a swipe does. */
	private static void drag(View view, float dx, float dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x + dx * i / 10, y + dy * i / 10, 0));
		}
	}

	/** Draws each window into a picture, as the device draws the screen: views that build what they show when drawn build it. */
	private void draw() {
		for (View window : windows(false)) {
			window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
		}
	}

	/** Answers the pick that the screen waits on with a small file of this name, as the gallery, a file manager or the camera does. */
	private void pick(String name) throws IOException {
		if (pick == null) {
			System.out.println("   (no pick waits)");
			return;
		}
		// The camera writes where the app asks and answers no data; the others answer the file's address.
		Uri output = asked(pick.intent).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Uri picked = file(output != null ? new File(output.getPath()) : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name));
		Shadows.shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, output != null ? null : new Intent().setData(picked));
		pick = null;
	}

	/**
	 * The device's clock moves past each alarm set so far, in time order, and each fires; one set again while firing waits.
	 * The wall clock that the app sets alarms by (System.currentTimeMillis) stays the host's, and nothing compares it: the
	 * device's uptime clock moves on by the time to each alarm, so what the looper holds until then runs.
	 */
	private static void later() {
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms());
		Collections.sort(due);
		for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
			boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
			long now = wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
			ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, alarm.triggerAtTime - now + 1)));
			if (alarms.getScheduledAlarms().contains(alarm)) {
				alarms.fireAlarm(alarm);
			}
		}
	}

	/** Taps notification N (numbered in the order first posted): its content intent is sent; one that cancels on a tap goes. */
	private void notification(int n) throws PendingIntent.CanceledException {
		String key = n < tray.size() ? new ArrayList<String>(tray.keySet()).get(n) : null;
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : Shadows.shadowOf(manager).getActiveNotifications()) {
			if ((posted.getTag() + ":" + posted.getId()).equals(key)) {
				posted.getNotification().contentIntent.send();
				if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					manager.cancel(posted.getTag(), posted.getId());
				}
				return;
			}
		}
		System.out.println("   (no such notification)");
	}

	/** Prints each notification posted or changed since the last step: its number (in the order first posted), title and text. */
	private void notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Map<String, Notification> active = new HashMap<String, Notification>();
		for (StatusBarNotification posted : Shadows.shadowOf(manager).getActiveNotifications()) {
			active.put(posted.getTag() + ":" + posted.getId(), posted.getNotification());
		}
		active.entrySet().stream().sorted(Comparator.comparingLong(entry -> entry.getValue().when)).forEach(entry -> tray.putIfAbsent(entry.getKey(), ""));
		int n = 0;
		for (Map.Entry<String, String> entry : tray.entrySet()) {
			Notification posted = active.get(entry.getKey());
			String shows = posted == null ? entry.getValue() : "\"" + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
					+ posted.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" " + posted.when;
			if (!shows.equals(entry.setValue(shows))) {
				System.out.println("== notification " + n + " " + shows.substring(0, shows.lastIndexOf(' ')));
			}
			n++;
		}
	}

	/** The same account logs in on another phone: a second chat client of the user with its chat token. */
	private void elsewhere() throws IOException {
		elsewhere = otherPhone(String.valueOf(UserPreference.getInstance().getUserId()), UserPreference.getInstance().getAccessToken());
	}

	/** Logs this user in to the chat stand-in from another phone, with the chat token: the stand-in ends the older login. */
	public static Socket otherPhone(String userId, String token) throws IOException {
		Socket other = new Socket("127.0.0.1", MicroCampusUrl.XMPP_PORT);
		other.getOutputStream().write(("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>"
				+ "<iq type='set' id='a'><query xmlns='jabber:iq:auth'><username>" + userId + "</username><password>" + token
				+ "</password></query></iq>").getBytes("UTF-8"));
		return other;
	}

	/** Prints what failed and where in the app's code. */
	private static void crashed(Throwable e) {
		System.out.println("== crashed: " + e);
		for (StackTraceElement frame : e.getStackTrace()) {
			if ((frame.getClassName().startsWith("com.ralretec") || frame.getClassName().startsWith("com.epson"))
					&& !frame.getClassName().startsWith(LaunchApp.class.getName())) {
				System.out.println("     at " + frame);
			}
		}
	}

	/** The intent a chooser offers, or the intent itself. */
	private static Intent asked(Intent intent) {
		return intent.hasExtra(Intent.EXTRA_INTENT) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	/** Pushes the screen last started when it is the app's; one outside the app is printed (and kept as the pick when a result is awaited). */
	private boolean follow() {
		ShadowActivity.IntentForResult next = Shadows.shadowOf(current).getNextStartedActivityForResult();
		if (next == null) {
			return false;
		}
		ComponentName component = next.intent.getComponent();
		if (component == null || !component.getPackageName().equals(current.getPackageName()) && !standIn(component)) {
			System.out.println("== outside the app: " + asked(next.intent));
			if (next.requestCode >= 0) {
				pick = next;
				picker = current;
			}
			return false;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			current = push(Robolectric.buildActivity(type, next.intent));
			requests.put(current, next);
			return true;
		} catch (ClassNotFoundException e) {
			System.out.println("== not in the build: " + component.getClassName());
		} catch (RuntimeException e) {
			crashed(e);
		}
		return false;
	}

	/** Whether a stand-in in stubs/ stands for this screen of another app (the BestPay wallet), which then runs as that app would. */
	private static boolean standIn(ComponentName component) {
		try {
			return Activity.class.isAssignableFrom(Class.forName(component.getClassName()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** A screen that finished hands its result to the one under it and gives way to it, started again and resumed. */
	private boolean finished() {
		boolean back = false;
		boolean any = false;
		ActivityController<? extends Activity> started = null;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity done = stack.get(i).get();
			if (done.isFinishing()) {
				if (printed.add(done)) {
					// A screen that came and went while the looper ran (one that closes itself) is printed as it showed.
					System.out.println("== screen " + done.getClass().getName() + " (closed)");
					print(done.getWindow().getDecorView(), "  ");
				}
				ActivityController<? extends Activity> controller = stack.remove(i);
				(done.isResumed() ? controller.pause().stop() : controller).destroy();
				ShadowActivity.IntentForResult request = requests.remove(done);
				if (request != null && request.requestCode >= 0 && i > 0) {
					try {
						if (i == stack.size()) {
							// The screen that shows again is started before it gets the result and resumed after, as on the device.
							started = stack.get(i - 1).restart();
						}
						Shadows.shadowOf(stack.get(i - 1).get()).receiveResult(request.intent, Shadows.shadowOf(done).getResultCode(),
								Shadows.shadowOf(done).getResultIntent());
					} catch (RuntimeException e) {
						crashed(e);
					}
				}
				back = i == stack.size();
				any = true;
			}
		}
		if (back && !stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			current = (top == started ? top : top.restart()).resume().get();
		}
		return any;
	}

	/** Runs each service started or stopped since, as the device does: created once, then given each start's intent. */
	private void services() {
		ShadowApplication device = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = device.getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(service(intent));
			if (service != null) {
				service.destroy();
			}
		}
		for (Intent intent; (intent = device.getNextStartedService()) != null;) {
			String name = service(intent);
			try {
				if (!services.containsKey(name)) {
					@SuppressWarnings("unchecked")
					Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
					services.put(name, Robolectric.buildService(type, intent).create());
					System.out.println("== service " + name);
				}
				services.get(name).withIntent(intent).startCommand(0, ++startId);
			} catch (ClassNotFoundException | RuntimeException e) {
				crashed(e);
			}
		}
	}

	private static String service(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		return info != null ? info.serviceInfo.name : String.valueOf(intent);
	}

	/** Each page loaded into a WebView finishes loading (its client told), and its URL is printed. */
	private void pages(View view) {
		if (view instanceof WebView) {
			String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
			if (url != null && !url.equals(pages.put((WebView) view, url))) {
				// A javascript: URL runs in the page shown: no page loads.
				boolean script = url.startsWith("javascript:");
				System.out.println((script ? "== script " : "== page ") + url);
				if (!script) {
					ReflectionHelpers.callInstanceMethod(Shadow.extract(view), "performSuccessfulPageLoad", ClassParameter.from(String.class, url));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				pages(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** A shown SurfaceView gets its surface once, as on the device: its holder's callbacks hear surfaceCreated, then surfaceChanged with its size. */
	private void surfaces(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof SurfaceView && surfaces.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
			holder.emitSurfaceChanged(holder.getRequestedFormat(), view.getWidth(), view.getHeight());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				surfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Starts a screen over the current one, which is paused and then stopped as the new one shows, as on the device. */
	private Activity push(ActivityController<? extends Activity> controller) {
		screens.add(controller.get().getClass().getName());
		ActivityController<? extends Activity> under = stack.isEmpty() || !current.isResumed() ? null : stack.get(stack.size() - 1);
		if (under != null) {
			under.pause();
		}
		Activity activity = controller.setup().get();
		if (under != null) {
			under.stop();
		}
		stack.add(controller);
		return activity;
	}

	private String lastSmsCode() {
		List<JSONObject> codes = server.store().table("smsCodes");
		return codes.isEmpty() ? "" : codes.get(codes.size() - 1).getString("code");
	}

	/**
	 * The view with this id name (the app's, else the platform's) that the user sees (it and its parents visible) on the popup,
	 * the dialog or the screen, the top one first; `name.N` is the Nth (from 0) of those on that window, in the order they print.
	 */
	public View view(String name) {
		String[] parts = name.split("\\.", 2);
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		for (String names : new String[] { current.getPackageName(), "android" }) {
			int id = current.getResources().getIdentifier(parts[0], "id", names);
			for (View window : id == 0 ? new ArrayList<View>() : windows(false)) {
				List<View> views = new ArrayList<View>();
				shown(window, id, views);
				if (!views.isEmpty()) {
					return n < views.size() ? views.get(n) : null;
				}
			}
		}
		return null;
	}

	/** Adds each view with this id that shows (it and its parents visible), in the order they print. */
	private static void shown(View view, int id, List<View> views) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id) {
			views.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown(((ViewGroup) view).getChildAt(i), id, views);
			}
		}
	}

	/** The windows that show over the screen, the top one first: its popup (for keys, only one that takes focus), its dialog, the screen. */
	private List<View> windows(boolean keys) {
		List<View> windows = new ArrayList<View>();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && (!keys || popup.isFocusable()) && shows(popup.getContentView().getContext())) {
			windows.add(popup.getContentView().getRootView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && shows(dialog.getContext())) {
			windows.add(dialog.getWindow().getDecorView());
		}
		if (panel() != null) {
			windows.add(panel());
		}
		windows.add(current.getWindow().getDecorView());
		return windows;
	}

	/** The options panel that the menu key opened on the screen, the framework's window over it, or null. */
	private View panel() {
		Object[] panels = ReflectionHelpers.getField(current.getWindow(), "mPanels");
		for (Object panel : panels != null ? panels : new Object[0]) {
			if (panel != null && (boolean) ReflectionHelpers.getField(panel, "isOpen")) {
				return ReflectionHelpers.getField(panel, "decorView");
			}
		}
		return null;
	}

	/** Whether a window made with this context shows over the current screen: one made for another screen does not. */
	private boolean shows(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return !(context instanceof Activity) || context == current;
	}

	private static <T> T find(List<View> windows, Class<T> type) {
		for (View window : windows) {
			T found = find(window, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static <T> T find(View view, Class<T> type) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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

	/**
	 * Runs the main looper on while requests answer, with the services started, the pages loaded and the surfaces made, follows
	 * each screen that is started or finishes, and prints the toasts shown and the screen with its dialog and popup.
	 */
	private void settle() {
		boolean moved = true;
		for (int step = 0; step < 10 && moved; step++) {
			for (int i = 0; i < 20; i++) {
				try {
					ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
				} catch (RuntimeException e) {
					// What the looper runs (a receiver, a posted task) crashed: printed, and the steps go on.
					crashed(e);
				}
				services();
				for (View window : windows(false)) {
					pages(window);
					surfaces(window);
				}
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			moved = follow();
			moved |= finished();
		}
		List<Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("== toast \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
		}
		notifications();
		System.out.println("== screen " + current.getClass().getName());
		printed.add(current);
		print(current.getWindow().getDecorView(), "  ");
		List<View> windows = windows(false);
		for (int i = windows.size() - 2; i >= 0; i--) {
			System.out.println(windows.get(i).getClass().getEnclosingClass() == PopupWindow.class ? "== popup"
					: windows.get(i) == panel() ? "== menu" : "== dialog");
			print(windows.get(i), "  ");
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
		if (view instanceof CustomGridView) {
			text = " \"" + cells((CustomGridView) view) + "\"";
		}
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof MapView) {
			// The map draws nothing: its markers are printed, each with its position and the data the app gave it.
			for (Object overlay : (List<?>) ReflectionHelpers.getField(((MapView) view).getMap(), "overlays")) {
				if (overlay instanceof Marker) {
					Marker marker = (Marker) overlay;
					System.out.println(indent + "  Marker " + marker.getPosition().latitude + "," + marker.getPosition().longitude + " "
							+ marker.getExtraInfo());
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
			}
		}
	}

	/** The cells a lesson-time grid shows checked, by day ("周一上午 周三下午"); drawn first, as the device has drawn it by now. */
	private static String cells(CustomGridView grid) {
		grid.draw(new Canvas(Bitmap.createBitmap(Math.max(1, grid.getWidth()), Math.max(1, grid.getHeight()), Bitmap.Config.ARGB_8888)));
		List<EventRect> checked = new ArrayList<EventRect>();
		for (EventRect cell : grid.getEventList()) {
			if (cell.isChecked()) {
				checked.add(cell);
			}
		}
		checked.sort(Comparator.comparing((EventRect cell) -> cell.getRectF().left).thenComparing(cell -> cell.getRectF().top));
		StringBuilder text = new StringBuilder();
		for (EventRect cell : checked) {
			text.append(text.length() > 0 ? " " : "").append(cell.getWeekText()).append(cell.getText());
		}
		return text.toString();
	}
}
