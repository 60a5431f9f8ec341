/*
 * Robolectric tests of the shared web view screens against pages served by the test backend.
 * putPage stores an HTML body under a path and returns its full URL, and pageIntent starts a
 * screen with that URL and a title. Robolectric's WebView loads nothing and runs no script, so the
 * tests read the last loaded URL and call the screen's WebViewClient, WebChromeClient and JS
 * bridge directly. fetch gets the same URL over HTTP to show the host really serves the page.
 */
package com.ralretec.microcampus.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The shared web view screens: a page of the web host, the JS bridge, full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	/**
	 * Stores the body base64-encoded as UTF-8, with a text/html type, and returns the URL that
	 * serves it.
	 */
	private String putPage(String path, String html) {
		JSONObject row = new JSONObject();
		row.put("path", path);
		row.put("type", "text/html");
		row.put("body", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
		server.store().table("webFiles").add(row);
		return BackendServer.URL + path;
	}

	private static Intent pageIntent(Class<?> screen, String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra(BaseWebViewActivity.WEBURL, url);
		intent.putExtra(BaseWebViewActivity.TITLE, title);
		return intent;
	}

	/** What the web engine does with a URL: fetches it over HTTP. */
	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void webViewLoadsPageOfWebHostAndHidesProgressWhenDone() throws Exception {
		String url = putPage("/page/notice.html", "<html><body>放假通知</body></html>");
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
				pageIntent(WebViewActivity.class, url, "通知")).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_web);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		assertEquals("<html><body>放假通知</body></html>", fetch(shadow.getLastLoadedUrl()));
		ShadowLooper.idleMainLooper();
		// The progress bar stays visible until the chrome client reports 100.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.webview_progress).getVisibility());

		shadow.getWebChromeClient().onProgressChanged(web, 100);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, screen.findViewById(R.id.webview_progress).getVisibility());

		// A link inside the page stays in this screen.
		String next = putPage("/page/next.html", "<html><body>2</body></html>");
		// Returning true means the screen handled the link itself, by loading it into the same web
		// view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, next));
		assertEquals(next, shadow.getLastLoadedUrl());
	}

	@Test
	public void jsBridgeOpensImagePagerAndUploadLinkOpensAudioChooser() throws Exception {
		String url = putPage("/page/album.html", "<html><body><img src=\"a.png\"/></body></html>");
		WebViewBaseActivity screen = Robolectric.buildActivity(WebViewBaseActivity.class,
				pageIntent(WebViewBaseActivity.class, url, "相册")).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_web);
		ShadowWebView shadow = Shadows.shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());

		// Once the page has loaded, the app runs its asset microcampus.js in it, which hooks each picture to the
		// bridge's openImage (Robolectric's WebView runs no script: only the call is checked here).
		shadow.getWebViewClient().onPageFinished(web, url);
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadow.getLastLoadedUrl().contains("window.microcampusListener.openImage(urls.join(\",\"), position)"));
		// The bridge object is registered under the name microcampusListener, as used in the
		// injected script.
		Object bridge = shadow.getJavascriptInterface("microcampusListener");
		assertNotNull(bridge);
		Method openImage = bridge.getClass().getMethod("openImage", String.class, int.class);
		// A page's script reaches only the annotated methods.
		assertTrue(openImage.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// Two URLs joined by a comma with position 1 open the image pager at the second image.
		openImage.invoke(bridge, BackendServer.URL + "/page/a.png," + BackendServer.URL + "/page/b.png", 1);
		Intent pager = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("position", 0));

		// A link whose query has type=uploadaudio&from=client opens the audio chooser instead of a
		// page.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "?type=uploadaudio&from=client");
		Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(AudioChooseActivity.class.getName(), chooser.getComponent().getClassName());
	}

	@Test
	public void videoGoesFullScreenAndBackKeyLeavesIt() throws Exception {
		String url = putPage("/page/video.html", "<html><body><video src=\"v.mp4\"></video></body></html>");
		HSJDWebViewActivity screen = Robolectric.buildActivity(HSJDWebViewActivity.class,
				pageIntent(HSJDWebViewActivity.class, url, null)).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview_web);
		FrameLayout videoView = (FrameLayout) screen.findViewById(R.id.video_view);
		View player = new View(screen);
		// A one-element array lets the anonymous callback record that it ran.
		final boolean[] hidden = { false };
		// Showing a custom view puts the player into video_view, shows that frame and hides the
		// web view.
		Shadows.shadowOf(web).getWebChromeClient().onShowCustomView(player, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		assertTrue(screen.inCustomView());
		assertSame(player, videoView.getChildAt(0));
		assertEquals(View.VISIBLE, videoView.getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		// The back key is consumed while the video is full screen: the callback is told the view
		// is hidden, the player is removed, the web view shows again and the screen stays open.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(hidden[0]);
		assertEquals(0, videoView.getChildCount());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(!screen.isFinishing());
	}
}
