/*
 * Shows a campus activity page in a WebView, with a like toggle, a share dialog over a dimming
 * overlay and a script bridge the page can call. _onCreate reads the intent extras, builds the
 * views, configures the WebView and loads the page. Each navigation goes back through loadUrl,
 * which shows the progress bar. File-chooser requests from the page go to system pickers, and
 * images also pass through a crop screen; onActivityResult answers the page through the single
 * pending filePathCallback. On back, the caller gets the list position and the current like count.
 */
package com.ralretec.microcampus.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.AudioChooseActivity;
import com.ralretec.microcampus.ui.common.AudioUploadTask;
import com.ralretec.microcampus.ui.common.CropImageActivity;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.more.DismissCallback;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;
import com.ralretec.microcampus.ui.homepage.more.ShareDialog;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.util.WebViewUtil;
import com.ralretec.microcampus.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class WebNewViewActivity extends HeaderBaseActivity {
    /**
     * Message codes for progressHandler, which shows or hides the progress bar.
     */
    private static final int HIDE_PROGRESS = 0;
    private static final int SHOW_PROGRESS = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these to decide which
     * flow a result belongs to.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_CROP_IMAGE = 3;
    private static final int REQUEST_CODE_WEB_CHROME_CLIENT_OPEN_FILE_CHOOSER = 5;
    private static final int REQUEST_CODE_WEB_CHROME_CLIENT_CHOOSE_AUDIO = 6;

    private String title;
    private String url;
    WebView webView;// 定义一个WebView
    ProgressBar progressBar;
    TextView praiseNumView;
    String articleId;
    String position;
    // 底部布局
    private LinearLayout praiseLayout;// 赞布局
    private LinearLayout shareLayout;// 分享布局
    private TextView shareNumView;// 分享数
    RelativeLayout layoutMain;

    private String shareNum;
    private String praiseNum;
    ImageView praiseIcon;
    /**
     * Whether the user has already liked this item; praise() flips it only when the server
     * confirms.
     */
    boolean praised;
    /**
     * Compared against a fixed label in addTitleAction to decide whether a sign-up button is
     * offered.
     */
    private String activityType;

    private Animation shadowEnterAnim;
    private Animation shadowExitAnim;

    /**
     * Full-size overlay added on top of layoutMain and shown only while the share dialog is open.
     */
    private LinearLayout shadowLayout; // 阴影布局
    LayoutInflater inflater;// layout文件解析器
    ShareDialog sharePopup;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // 获取图文id
        getIntentValue();
        super._onCreate(savedInstanceState);
        // initViews runs before initShadow, so shadowLayout and layoutMain are only assigned after
        // the view listeners exist; the listeners only touch them when clicked.
        initViews();
        setView();
        initShadow();
        loadUrl(webView, url);
    }

    /**
     * Every page load goes through here so the bar is shown first;
     * MyWebChromeClient.onProgressChanged hides it again at 100.
     */
    final void loadUrl(WebView view, String url) {
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        view.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_new_detail;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        // Requires activityType and the "status" extra to be present, and status to be a numeric
        // string; otherwise the equals call or parseInt throws. Status 1 gives a button that only
        // reports sign-up has not started. Status 2 opens ActivityApplyActivity for this
        // articleId. Any other status adds no button.
        if (!activityType.equals("定制活动")) {
            final int isApply = Integer.parseInt(getIntent().getStringExtra(
                    "status"));
            if (isApply == 1 || isApply == 2) {
                actionBar.setRightButton(R.drawable.actionbar_right, "报名",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                switch (isApply) {
                                case 1:
                                    ToastManager.getInstance().showToast(
                                            WebNewViewActivity.this,
                                            "报名还未开始");
                                    break;
                                case 2:
                                    Intent intent = new Intent();
                                    intent.putExtra("activity_id", articleId);
                                    intent.setClass(WebNewViewActivity.this,
                                            ActivityApplyActivity.class);
                                    startActivity(intent);
                                    break;

                                default:
                                    break;
                                }
                            }
                        });
            }
        }

    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initViews() {

        praiseLayout = (LinearLayout) findViewById(R.id.prais_ll);
        shareLayout = (LinearLayout) findViewById(R.id.share_ll);
        webView = (WebView) findViewById(R.id.webview_web);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        praiseNumView = (TextView) findViewById(R.id.text_activity_praise_num);
        shareNumView = (TextView) findViewById(R.id.text_activity_share_num);
        praiseIcon = (ImageView) findViewById(R.id.praise_iv);

        praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                praise();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog("");
            }
        });
        // Shows the like count passed in by the caller; praise() later parses this text to adjust
        // it.
        praiseNumView.setText(praiseNum);

        // Closing the dialog removes the dimming overlay through the dismiss callback.
        sharePopup = new ShareDialog(this, layoutMain,
                "1", new DismissCallback() {

                    @Override
                    public void onDismissed() {
                        hideShadow();
                    }
                });

        // The starting icon follows the liked state read from the intent; praise() swaps the same
        // two drawables.
        if (praised) {
            praiseIcon.setImageResource(R.drawable.prase_icon_pressed);
        } else {
            praiseIcon.setImageResource(R.drawable.icon_find_praise_pressed);
        }

    }

    private void initShadow() {
        inflater = LayoutInflater.from(this);
        shadowEnterAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        shadowLayout.setLayoutParams(params);
        // The overlay is added last, so it draws over the page, and stays hidden until
        // showShareDialog.
        layoutMain.addView(shadowLayout);
        shadowLayout.setVisibility(View.GONE);
    }

    public void hideShadow() {
        shadowLayout.setVisibility(View.GONE);
        shadowLayout.setAnimation(shadowExitAnim);
    }

    public void showShareDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.find_info_fragment, null);
        // With no content given, builds a recommendation text around the "minititle" extra. If
        // that extra is empty too, its own empty or null value is passed on unchanged.
        if (TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("minititle"))) {
                content = "我在校园云里参加了[" + getIntent().getStringExtra("minititle") + "]校园活动，推荐你参加，下载地址：http://t.campus.example";
            } else {
                content = getIntent().getStringExtra("minititle");
            }
        }
        sharePopup.setContent(content);
        sharePopup.show();
        // The overlay appears together with the dialog and is hidden again by hideShadow when the
        // dialog is dismissed.
        shadowLayout.setVisibility(View.VISIBLE);
        shadowLayout.setAnimation(shadowEnterAnim);
    }

    /**
     * 点击赞
     */
    final void praise() {

        RequestParams params = new RequestParams();
        // Request fields are sent as given; only itemId varies, taken from articleId.
        params.getExtra().put("itemType", "2");
        params.getExtra().put("action", "3");
        params.getExtra().put("operationType", "1");
        params.getExtra().put("itemId", articleId);

        ApiClient apiClient = new ApiClient();
        apiClient.sendRequest(params, new RequestCallback() {

            @Override
            protected Object onHandleResponse(Response response) {
                // Runs before onSuccess and repacks the server message and "result" extra into a
                // map, which onSuccess reads back.
                String msg = response.getMessage();
                String result = (String) response.getExtra().get("result");
                Map<String, String> map = new HashMap<String, String>();
                map.put("message", msg);
                map.put("result", result);
                return map;
            }

            @Override
            protected void onSuccess(Object data) {
                Map<String, String> map = (Map<String, String>) data;
                String msg = map.get("message");
                String result = map.get("result");
                // An empty or missing result is shown as a server error, and nothing changes.
                if(TextUtils.isEmpty(result)){
                	ToastManager.getInstance().showToast(WebNewViewActivity.this, "服务器异常，请稍后再试");
                	return;
                }
                // Only result "0" toggles state; any other result leaves the icon, count and flag
                // as they were. The count is parsed from the displayed text, so it must be
                // numeric, e.g. "5" becomes "4" when unliking or "6" when liking.
                if (result.equals("0")) {
                    if (praised) {
                        praised = false;
                        praiseNumView.setText(String.valueOf(Integer
                                .valueOf(praiseNumView.getText().toString())-1));// 赞数量减1

                        praiseIcon
                                .setImageResource(R.drawable.icon_find_praise_pressed);
                        ToastManager.getInstance().showToast(WebNewViewActivity.this,
                                "取消赞成功");

                    } else {
                        praised = true;
                        praiseNumView.setText(String.valueOf(Integer
                                .valueOf(praiseNumView.getText().toString())+1));// 赞数量加1
                        praiseIcon.setImageResource(R.drawable.prase_icon_pressed);
                        ToastManager.getInstance().showToast(WebNewViewActivity.this,
                                "赞成功");
                    }
                }
            }

            @Override
            protected void onFailure(RequestError exception) {
                // Failure handling is left entirely to the error object.
                exception.handleError();
            }
        });
    }

    // 初始化WebView
    private void setView() {
        WebViewUtil.setWebViewProperty(this, webView);
        // Page script reaches the bridge methods under the name "microcampusListener".
        webView.addJavascriptInterface(new JavascriptInterface(this),
                "microcampusListener");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            shareNum = intent.getStringExtra("sharenum");
            praiseNum = intent.getStringExtra("praisenum");
            Bundle bundle = intent.getExtras();
            // getExtras() is read directly, so an intent without extras would fail here.
            praised = bundle.getBoolean("ispraise");
            url = intent
                    .getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
            title = intent
                    .getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title");
            articleId = intent.getStringExtra("articleId");
            position = intent.getStringExtra("position");
            activityType = intent.getStringExtra("activityType");
            // The same URL transformation is applied to every later navigation in
            // shouldOverrideUrlLoading.
            url = DateUtil.getSplicingUrl(url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                String acceptType) {
            if (filePathCallback == null) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (TextUtils.isEmpty(acceptType)) {
                    i.setType("*/*");
                    startActivityForResult(i,
                            REQUEST_CODE_WEB_CHROME_CLIENT_OPEN_FILE_CHOOSER);
                } else {
                    // Images use their own request code so that the result is cropped before the
                    // page receives it; the other types return the picked Uri directly.
                    if (acceptType.equals("image/*")) {
                        i.setType(acceptType);
                        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
                    } else if (acceptType.equals("audio/*")) {
                        try {
                            i.setType(acceptType);
                            startActivityForResult(i,
                                    REQUEST_CODE_WEB_CHROME_CLIENT_OPEN_FILE_CHOOSER);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // When no app can pick audio, the page still gets an empty Uri and the
                            // slot is freed, so a later chooser can open.
                            filePathCallback.onReceiveValue(Uri.parse(""));
                            filePathCallback = null;
                            ToastManager.getInstance().showToast(WebNewViewActivity.this,
                                    "请安装文件管理器");
                        }
                    } else {
                        i.setType(acceptType);
                        startActivityForResult(i,
                                REQUEST_CODE_WEB_CHROME_CLIENT_OPEN_FILE_CHOOSER);
                    }
                }
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Treats a missing accept type as empty, which opens the chooser for any file type.
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                String acceptType, String capture) {
            // The capture hint is dropped; only the accept type decides the route.
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only a finished load hides the bar; intermediate values leave it shown.
            if (100 == newProgress) {
                progressHandler.sendEmptyMessage(HIDE_PROGRESS);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is turned on again at both page start and page finish, so the injected
            // script and the bridge can run on every page.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // 注入本地脚本
            injectScript();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // 注入本地脚本
            injectScript();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("type=uploadaudio&from=client")) {
                audioUploadPrefix = url.replace(
                        "type=uploadaudio&from=client", "");
                pickAudio();
            } else {
                url = DateUtil.getSplicingUrl(url);
                loadUrl(view, url);
            }
            // Returning true after loading it ourselves keeps every navigation inside this
            // WebView, with the progress bar and the URL transformation applied.
            return true;
        }

    }

    private void injectScript() {
        // The asset text is passed whole to loadUrl, so it has to be in a form loadUrl runs, such
        // as a javascript: URL; a missing or empty asset is skipped.
        String microcampus = DateUtil.getFromAssets(this, "microcampus.js");
        if (!TextUtils.isEmpty(microcampus)) {
            webView.loadUrl(microcampus);
        }
    }

    /**
     * Only methods annotated with android.webkit.JavascriptInterface can be called from page
     * script.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

         
        /**
         * 打开多张图片
         * 
         * @param urls
         * @param position
         *            当前点击第几张
         */
        @android.webkit.JavascriptInterface
        public void openImage(String urls, int position) {
            // Passes the image URL string unchanged, with the tapped index, to the image viewer.
            Intent intent = new Intent();
            intent.putExtra("image_urls", urls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            intent.putExtra("type", "others");
            context.startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void clearCache() {
            // false clears only the in-memory cache and keeps the files on disk.
            webView.clearCache(false);
        }

        /**
         * 显示分享窗口
         */
        @android.webkit.JavascriptInterface
        public void openShareDialog(String shareContent) {
            showShareDialog(shareContent);
        }
    }

    /**
     * 音频上传相关
     */
    String audioUploadPrefix;

    /**
     * The audio flow does not use filePathCallback; its result comes back under its own request
     * code.
     */
    private void pickAudio() {
        Intent intent = new Intent(this, AudioChooseActivity.class);
        startActivityForResult(intent, REQUEST_CODE_WEB_CHROME_CLIENT_CHOOSE_AUDIO);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only with no history left does it finish,
        // returning the position and the displayed like count. The result code is RESULT_CANCELED,
        // but the data is still attached.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("praisenum", praiseNumView.getText().toString());

            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void addTitleBack() {
        mActionBar.addTitleBackImage(R.drawable.actionbar_back,
                "", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The title-bar back button returns the same result as the hardware back
                        // key, but only when isBackToFinish() allows it, and it never walks the
                        // WebView history.
                        if (isBackToFinish()) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            intent.putExtra("praisenum", praiseNumView
                                    .getText().toString());

                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HIDE_PROGRESS:
                progressBar.setVisibility(View.GONE);
                break;

            case SHOW_PROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The page's pending file-chooser callback. Each path answers it once and then sets it to
     * null; a non-null value blocks every later chooser request.
     */
    private ValueCallback<Uri> filePathCallback;

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_WEB_CHROME_CLIENT_OPEN_FILE_CHOOSER:
                if (filePathCallback != null) {
                    // A result without data still answers the page, with an empty Uri, so the
                    // chooser slot is freed.
                    Uri uri = data.getData();
                    if (uri == null) {
                        uri = Uri.parse("");
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                        webView.clearCache(false);
                        return;
                    }
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                // A file: Uri is used as a path directly. For a content: Uri the MediaStore DATA
                // column is looked up, falling back to the Uri string when the cursor is null or
                // empty. Either way the crop screen writes to a new file under getFilePath(), with
                // 300 passed as the long side length.
                Uri uri = data.getData();
                String scheme = uri.getScheme();
                String scheme_copy = String.valueOf(uri);
                if (scheme.equalsIgnoreCase("file")) {
                    String path = uri.getPath();
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("src_file_path", path);
                    intent.putExtra("dest_file_path",
                            getImagePath());
                    intent.putExtra("long_side_length", 300);
                    startActivityForResult(intent,
                            REQUEST_CODE_CROP_IMAGE);
                } else if (scheme.equalsIgnoreCase("content")) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    String path = scheme_copy;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(0);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("src_file_path", path);
                    intent.putExtra("dest_file_path",
                            getImagePath());
                    intent.putExtra("long_side_length", 300);
                    startActivityForResult(intent,
                            REQUEST_CODE_CROP_IMAGE);
                }
                break;

            case REQUEST_CODE_CROP_IMAGE:
                if (filePathCallback != null) {
                    String outputFilePath = data
                            .getStringExtra("output_file_path");
                    Uri outputUri;
                    // A missing output path answers the page with an empty Uri. A plain path
                    // becomes a Uri without a scheme.
                    if (TextUtils.isEmpty(outputFilePath)) {
                        outputUri = Uri.parse("");
                    } else {
                        outputUri = Uri.parse(outputFilePath);
                    }
                    filePathCallback.onReceiveValue(outputUri);
                    filePathCallback = null;
                    webView.clearCache(false);
                }
                break;

            case REQUEST_CODE_WEB_CHROME_CLIENT_CHOOSE_AUDIO:
                // The picker returns the local file path and the title inside a nested "bundle"
                // extra; without a path no upload starts.
                Bundle bundle = data.getBundleExtra("bundle");
                String audioUrlLocal = bundle.getString("data");
                String audioTitle = bundle.getString("title");
                if (TextUtils.isEmpty(audioUrlLocal)) {
                    ToastManager.getInstance().showToast(WebNewViewActivity.this, "所选歌曲有误");
                    return;
                }
                showProgress("正在上传歌曲", false,
                        true);
                AudioUploadTask uploadTask = new AudioUploadTask(audioUrlLocal,
                        audioTitle, new MultipartUploader.UploadListener() {
                            @Override
                            public void onUploadSuccess(String audioUrl) {
                                dismissProgressDialog();
                                // The page is only reloaded if the activity is still alive when
                                // the upload finishes.
                                if (!isFinishing()) {
                                    loadUrl(webView, audioUploadPrefix
                                            + "audiourl=" + audioUrl);
                                }
                            }

                            @Override
                            public void onUploadFailed(String errMsg) {
                                dismissProgressDialog();
                                ToastManager.getInstance().showToast(
                                        WebNewViewActivity.this, "歌曲上传失败，请重试");
                            }
                        });
                break;

            default:
                break;
            }
        } else {
            switch (requestCode) {
            // A cancelled audio pick needs no answer, because that flow never set
            // filePathCallback. Every other cancel answers any pending chooser with an empty Uri
            // so the page is not left waiting.
            case REQUEST_CODE_WEB_CHROME_CLIENT_CHOOSE_AUDIO:
                break;
            default:
                if (filePathCallback != null) {
                    Uri uri = Uri.parse("");
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                    webView.clearCache(false);
                }
                break;
            }
        }
    }

    private String getFilePath() {
        // Scratch folder for cropped images; onDestroy deletes its files.
        return FileUtil.getHeadDir() + "html/";
    }

    private String getImagePath() {
        // Each crop target is named by the current time in milliseconds, so two calls within the
        // same millisecond would share a file name.
        return getFilePath() + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is hidden, its memory cache cleared and it is removed from its parent
            // before destroy() is called.
            webView.setVisibility(View.GONE);
            webView.clearCache(false);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        // Removes the cropped images written during this screen's life.
        FileUtil.deleteFiles(getFilePath());
    }

}
