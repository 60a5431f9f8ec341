/*
 * Shows the user's print files in a list and lets them open, delete or add files. On view creation
 * it starts one of two background tasks: a plain file query, or a login with the key, secret and
 * user id from the fragment arguments followed by that query. Both tasks refill the one fileInfos
 * list that the adapter reads, then switch between the list and the no-result view. A long press
 * records the row position and opens a delete popup whose task removes that row on success. Upload
 * choices launch a system file chooser through the host activity with request code 100 or 200.
 */
package com.epson.poc.fileupload.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.activity.PrintedFileListActivity;
import com.epson.poc.fileupload.api.Constants;
import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.api.ViewHolder;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.util.ArrayList;

/**
 * @category 1.自定义文件列表适配器 2.提供文件列表视图
 */
public class FileListFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView listView; // 文件列表的listView
	private FileListAdapter adapter; // 文件列表适配器
	private ProgressDialog progressDialog; // 进度Dialog
	private Context context; // 上下文
	private TextView noResultView; // 提示无结果的TextView
	private FileListTask fileListTask; // 获取文件列表task对象
	private LoginFileListTask loginFileListTask;// 登录后获取手机文件
	private ArrayList<FileInfo> fileInfos; // 文件任务支持对象
	private SharedPreferences preferences; // app共享首选项
	private ImageView printedButton; // 已完成视图
	private ImageView uploadButton; // 文件上传按钮
	private ImageView backButton;//返回按钮
	private DeleteFileTask deleteTask; // 删除文件task对象
	private View mainView; // 主视图
	private View popupView; // 弹出窗口的视图
	private LayoutInflater inflater; // 布局填充器
	private FrameLayout uploadMenuLayout; // 上传文件菜单布局
	/**
	 * Copied from the "isTelephoneLogin" preference in onCreateView; true skips the login task.
	 */
	private boolean telephoneLogin; // 是否电信登录
	private SharedPreferences.Editor preferencesEditor;// 配置编辑器
	private MainFragment activity = null; // 主界面
	/**
	 * Set by the long-press handler and read by DeleteFileTask when it finishes, so it must still
	 * point at the deleted file's row at that time.
	 */
	private int selectedPosition = 0; // 位置
	/**
	 * Replaced on each long press and set to null when a touch dismisses it.
	 */
	private PopupWindow popupWindow = null; // 弹窗视图
	private String userId = null;//应用账户标识
	private String appSecret = null;//应用秘钥
	private String appKey = null;//应用标识
	/**
	 * Status written by the login task's background step and read in its post step: "0" means
	 * success, "-999" leads to the network-error message and "-997" to the server-error message.
	 */
	private String loginResult = null;//登录结果集

	/**
	 * 创建activity的回调函数
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used only for preferences; dialogs and the adapter use the
		// activity instead.
		context = getActivity().getApplicationContext();
		preferences = context.getSharedPreferences("cloudPrint",
				Context.MODE_PRIVATE); // 获取应用配置首选项
		preferencesEditor = preferences.edit();// 首选项编辑
		// A key missing from the arguments gives null here, which later selects the plain file
		// query instead of the login task.
		appKey = (String) getArguments().get("app_key");
		appSecret = (String) getArguments().get("app_secret");
		userId = (String) getArguments().get("app_userId");
	}

	/**
	 * 将fragment添加到activity中回调
	 */
	@Override
	public void onAttach(Activity myActivity) {
		super.onAttach(myActivity);
		// Throws ClassCastException if the host is any other activity; intents, dialogs and the
		// adapter all go through this reference.
		activity = (MainFragment) myActivity;// 获取MainFragment实体
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		mainView = inflater
				.inflate(ResourceIds.getKprint_layout_print_file_list(),
						container, false);
		// 控件元素获取与初始化
		listView = (ListView) mainView
				.findViewById(ResourceIds.getKprint_listViewForFile());// 获取文件列表listView
		uploadMenuLayout = (FrameLayout) mainView
				.findViewById(ResourceIds.getKprint_printedfilelist_content_layout());
		// Hidden at start; the upload button shows it, and tapping it or one of its two choices
		// hides it again.
		uploadMenuLayout.setVisibility(View.GONE);
		uploadMenuLayout.setOnClickListener(this);
		noResultView = (TextView) mainView
				.findViewById(ResourceIds.getKprint_no_result());
		printedButton = (ImageView) mainView
				.findViewById(ResourceIds.getKprint_printed_btn());
		uploadButton = (ImageView) mainView
				.findViewById(ResourceIds.getKprint_file_upload_btn());
		backButton =(ImageView) mainView.findViewById(ResourceIds.getKprint_back_btn());
		TextView photo_upload = (TextView) mainView
				.findViewById(ResourceIds.getKprint_popu_photo_upload());
		TextView text_upload = (TextView) mainView
				.findViewById(ResourceIds.getKprint_popu_text_upload());
		printedButton.setOnClickListener(this); // 设置点击已打印监听事件
		uploadButton.setOnClickListener(this);
		photo_upload.setOnClickListener(this);
		text_upload.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 数据显示加载进度条初始化
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		// 文件列表信息初始化
		fileInfos = new ArrayList<FileInfo>();
		adapter = new FileListAdapter(fileInfos, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		telephoneLogin = preferences.getBoolean(
				"isTelephoneLogin", false);
		// Login runs only when the stored flag is false and all three arguments are present; for
		// example appKey and userId set but appSecret null gives the plain FileListTask.
		if (telephoneLogin || appKey == null || appSecret == null || userId == null) {
			fileListTask = new FileListTask();
			fileListTask.execute();
		} else {
			loginFileListTask = new LoginFileListTask();
			loginFileListTask.execute();
		}

		return mainView;
	}

	/**
	 * The dialog cannot be cancelled and its only button finishes the host activity, so after an
	 * error the user can only leave the screen.
	 */
	private void showMessageAndExit(String message, Context context) {
		AlertDialog alerdDialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ResourceIds.getKprint_string_aboutSure(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								activity.finish();
							}
						}).create();
		alerdDialog.show();
	}

	/**
	 * 加载Activity后的回调方法
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String userName = preferences.getString("saveUser",
				""); // 获取登录用户名
		if (userName != null && !"".equals(userName)) {
			userName.equals(Constants.loginUserName);
		}
	}

	/**
	 * 加载文件列表
	 */
	public void loadFileList() {
		// Builds a new task on each call because an AsyncTask instance can run only once.
		fileListTask = new FileListTask();
		fileListTask.execute();
	}

	/**
	 * 处理listView文件条目点击事件
	 * 
	 * @param arg0
	 *            事件源
	 * @param arg1
	 *            视图
	 * @param arg2
	 *            文件条目位置
	 * @param arg3
	 *            id
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (uploadMenuLayout.getVisibility() == View.VISIBLE) {
			uploadMenuLayout.setVisibility(View.GONE);
		}
		// The position indexes fileInfos directly because the adapter is backed by this same list.
		FileInfo fileInfo = fileInfos.get(arg2);
		openFileDetail(fileInfo);
	}

	/**
	 * Starts the capture activity through the host with request code 1 and scanPrint 0, so the
	 * result goes to the host's onActivityResult, not to this fragment.
	 */
	private void openFileDetail(FileInfo fileInfo) {
		Intent intent = new Intent();
		intent.setClass(activity, MipcaCaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileInfo", fileInfo);
		bundle.putInt("scanPrint", 0);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 处理列表文件条目长按事件
	 * 
	 * @param arg0
	 *            事件源
	 * @param arg1
	 *            视图
	 * @param arg2
	 *            文件条目位置
	 * @param arg3
	 *            id
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Remembered for DeleteFileTask, which removes the row by this position rather than by
		// file id.
		this.selectedPosition = arg2;
		FileInfo fileInfo = fileInfos.get(arg2);
		showDeleteMenu(inflater, mainView, fileInfo);
		// Returning true consumes the long press so the item click handler does not also open the
		// file.
		return true;
	}

	private void showDeleteMenu(LayoutInflater inflater, View mainView,
			final FileInfo fileInfo) {
		// A fresh popup view is inflated on each long press; the refund row is hidden so only
		// delete is offered.
		popupView = inflater.inflate(
				ResourceIds.getKprint_printed_file_item_popupwindow(), null,
				false);
		LinearLayout apply_refund_layout = (LinearLayout) popupView
				.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund());
		apply_refund_layout.setVisibility(View.GONE);
		LinearLayout delete = (LinearLayout) popupView
				.findViewById(ResourceIds.getKprint_printed_file_item_delete());
		TextView title = (TextView) popupView
				.findViewById(ResourceIds.getKprint_printed_file_item_title());
		title.setText("确认删除");
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				deleteTask = new DeleteFileTask();
				// The file id is passed as the task's single string parameter.
				deleteTask.execute(fileInfo.getId() + "");
			}
		});
		popupWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Content width is the screen width minus the helper's value for 70; with a 1080 screen
		// and a helper result of 140 the row is 940 wide.
		int width = MainFragment.screenWidth - UiUtils.getCalculate(70, activity);
		lParams.width = width;
		LinearLayout content_layout = (LinearLayout) popupView
				.findViewById(ResourceIds.getKprint_printed_file_item_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		// A touch that the content view handles dismisses the popup and clears the field, so the
		// next long press builds a new one.
		popupWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Guards against touches that arrive after the popup was already dismissed
						// and nulled.
						if (popupWindow != null) {
							popupWindow.setFocusable(false);
							popupWindow.dismiss();
							popupWindow = null;
						}
						return true;
					}
				});

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);

	}

	/**
	 * 选择文件上传
	 */
	private void chooseFileToUpload(int type) {
		int FILE_SELECT_CODE_TYPE = 0;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (type == 0) {
			FILE_SELECT_CODE_TYPE = 100; // 图片文件
		} else {
			FILE_SELECT_CODE_TYPE = 200; // 文本文件
		}
		try {
			activity.startActivityForResult(Intent.createChooser(intent,
					activity.getString(ResourceIds
							.getKprint_string_select_file_to_upload())),
					FILE_SELECT_CODE_TYPE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "Please install a File Manager.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理控件点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// An if/else chain is used because the ids come from method calls, not compile-time
		// constants a switch would need.
		int id = v.getId();
		if (id == ResourceIds.getKprint_printed_btn()) { // “已打印”视图按钮
			intent.setClass(activity, PrintedFileListActivity.class);
			activity.startActivity(intent);
			// This screen is finished so the printed list replaces it instead of stacking on top.
			activity.finish();
		} else if (id ==ResourceIds.getKprint_file_upload_btn()) { // “文件上传”按钮
			uploadMenuLayout.setVisibility(View.VISIBLE);
		} else if (id == ResourceIds.getKprint_popu_photo_upload()) {
			uploadMenuLayout.setVisibility(View.GONE);
			chooseFileToUpload(0);
		} else if (id == ResourceIds.getKprint_popu_text_upload()) {
			uploadMenuLayout.setVisibility(View.GONE);
			chooseFileToUpload(1);
		} else if (id == ResourceIds.getKprint_printedfilelist_content_layout()) {
			uploadMenuLayout.setVisibility(View.GONE);
		} else if (id == ResourceIds.getKprint_back_btn()) {
			// Clearing the flag makes the next opening of this screen take the login path again;
			// commit writes it synchronously before finishing.
			preferencesEditor.putBoolean("isTelephoneLogin", false);
			preferencesEditor.commit();
			activity.finish();
		}
	}

	/**
	 * 文件条目适配器，完成文件条目与对应视图绑定，是一个内部类
	 */
	private class FileListAdapter extends BaseAdapter {
		/**
		 * The same list instance as the fragment's fileInfos field, so changes made by the tasks
		 * show after notifyDataSetChanged.
		 */
		private ArrayList<FileInfo> fileInfos; // 文件任务列表信息
		private Context context; // 上下文对象

		/**
		 * 带参构造方法
		 * 
		 * @param list
		 *            文件任务列表信息
		 * @param context
		 *            文件任务列表上下文对象
		 */
		public FileListAdapter(ArrayList<FileInfo> list, Context context) {
			this.fileInfos = list;
			this.context = context;
		}

		/**
		 * 获取文件列表数据counts
		 * 
		 * @return 文件数据源size
		 */
		@Override
		public int getCount() {
			return fileInfos.size();
		}

		/**
		 * 获取文件列表条目类型数
		 * 
		 * @return 条目类型数
		 */
		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * 获取特定位置的列表条目对象
		 * 
		 * @param position
		 *            条目位置
		 * @return 列表条目对象
		 */
		@Override
		public Object getItem(int position) {
			return fileInfos.get(position);
		}

		/**
		 * 获取列表条目id
		 * 
		 * @param position
		 *            条目位置
		 * @return id
		 */
		@Override
		public long getItemId(int position) {
			// Item ids are just positions and are not stable across deletions.
			return position;
		}

		/**
		 * 列表条目视图设置
		 * 
		 * @param position
		 *            条目位置
		 * @param convertView
		 *            条目视图
		 * @param parent
		 *            条目父视图
		 * @return 条目视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileInfo fileInfo = fileInfos.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			// A recycled row is reused and only a missing one is inflated; every field below is
			// reset on each bind so nothing stale remains.
			if (convertView == null) { // 第一次加载，没有改条目视图数据
				convertView = inflater
						.inflate(
								ResourceIds.getKprint_layout_print_file_list_item(),
								null);
			}
			TextView title = ViewHolder.get(convertView,
					ResourceIds.getKprint_file_list_title()); // 文件标题
			ImageView imageView = ViewHolder.get(convertView,
					ResourceIds.getKprint_file_list_imageView()); // 文件类型对应的图标
			TextView desprition = ViewHolder.get(convertView,
					ResourceIds.getKprint_file_list_description()); // 文件描述
			ImageView pickup = ViewHolder.get(convertView,
					ResourceIds.getKprint_file_list_pickup()); // 文件核销入口
			// The extension is the text after the last dot; with no dot lastIndexOf gives -1 and
			// the whole name is used, e.g. "scan.JPG" gives "JPG", matched case-insensitively to
			// the photo icon, while "notes" gives the text icon.
			String ext = fileInfo.getName()
					.substring(fileInfo.getName().lastIndexOf(".") + 1).trim();
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
					|| ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif")
					|| ext.equalsIgnoreCase("tif")) {
				imageView.setImageResource(ResourceIds.getKprint_photo());
			} else {
				imageView.setImageResource(ResourceIds.getKprint_text());
			}
			title.setText(fileInfo.getName());
			String printType , printColor, pagerSize;
			if (fileInfo.isDoubleSide()) {
				printType = "双面";
			} else{
				printType = "单面";
			}
			if (fileInfo.isColor()) {
				printColor = "彩色";
			} else {
				printColor = "黑白";
			}
			// Paper size 2 is labelled as photo paper; any other value is labelled A4.
			if(fileInfo.getPaperSize() == 2){
				pagerSize = "相片";
			} else {
				pagerSize = "A4";
			}
			// For 3 pages, colour, double-sided and size 1 this gives "共3页,彩色 双面 A4".
			desprition.setText("共" + fileInfo.getPages() + "页,"
							+ printColor + " " + printType + " " + pagerSize);
			// A new listener is set on every bind because a recycled row may now show a different
			// position.
			pickup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (uploadMenuLayout.getVisibility() == View.VISIBLE) {
						uploadMenuLayout.setVisibility(View.GONE);
					}
					openFileDetail(fileInfos.get(position));
				}
			});
			return convertView;
		}
	}

	/**
	 * Logs in off the main thread with the fragment's key, secret and user id, then queries files
	 * only on success; the outcome reaches the post step through the loginResult field, while the
	 * return value carries only the list.
	 */
	private class LoginFileListTask extends AsyncTask<String, String, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return loadFileListWithLogin(params);
		}

		@Override
		protected void onPostExecute(Object obj) {
			handleLoginResult((ArrayList<FileInfo>) obj);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background step, so the dialog is visible while
			// the login and query run.
			String dataLoading = "正在加载数据...";
			progressDialog.setMessage(dataLoading);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		protected ArrayList<FileInfo> loadFileListWithLogin(String[] params) {
			ArrayList<FileInfo> fileInfoList = null;
			String infos = PrintApi.loginWithTelecomUserId(appKey, appSecret,
					userId);
			// A null or empty response becomes "-997", "-999" is kept, and any other response
			// counts as success.
			if (infos == null || "".equals(infos)) {
				loginResult = "-997";
			} else {
				if (infos.equals("-999")) {
					loginResult = "-999";
				} else {
					loginResult = "0";
					// Reached only after login succeeds; on the other branches the method returns
					// null.
					fileInfoList = PrintApi.queryFiles(true);
				}
			}
			return fileInfoList;
		}

		protected void updateProgress(String[] params) {
		}

		protected void handleLoginResult(ArrayList<FileInfo> result) {
			// UI work is skipped when the activity is finishing so no dialog is shown on a closing
			// window.
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
				if (loginResult == null || "".equals(loginResult)) {
					showMessageAndExit("登入Kprint失败！", activity);
				} else {
					if (loginResult.equals("0")) {//登入Kprint成功
						if (result == null || "".equals(result)
								|| result.size() == 0) { // 文件列表信息为空
							listView.setVisibility(View.GONE);
							noResultView.setVisibility(View.VISIBLE);
						} else {
							// A single entry whose network flag is false marks a failed request
							// rather than a real file.
							if (result.size() == 1 && result.get(0).isNetWork() == false) {
								showMessageAndExit("网络异常，请重试!", activity);
							} else {
								// The flag is saved only once a usable list arrives, so later
								// screen creations use the plain query.
								preferencesEditor.putBoolean("isTelephoneLogin", true);
								preferencesEditor.commit();
								fileInfos.clear();
								fileInfos.addAll(result);
								if (fileInfos.size() == 0) { //视图数显信息初始化
									noResultView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									noResultView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();// 适配器更新
								}
							}
						}
					} else if(loginResult.equals("-999")){
						showMessageAndExit("网络异常，请重试!",activity);
					} else if(loginResult.equals("-997")){
						showMessageAndExit("服务器异常，请稍后再试!",activity);
					} else {
						showMessageAndExit("登入Kprint失败！", activity);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * 获取文件列表任务,将很慢的数据读取任务放到异步线程里
	 */
	private class FileListTask extends AsyncTask<String, String, Object> {

		@Override
		protected Object doInBackground(String... params) { // 执行耗时任务
			return fetchFileList(params);
		}

		@Override
		protected void onPostExecute(Object obj) {
			handleFetchResult((ArrayList<FileInfo>) obj);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			String dataLoading = "正在加载数据...";
			progressDialog.setMessage(dataLoading);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		protected ArrayList<FileInfo> fetchFileList(String[] params) {
			ArrayList<FileInfo> fileInfoList = PrintApi.queryFiles(true);
			return fileInfoList;
		}

		protected void updateProgress(String[] params) {
		}

		protected void handleFetchResult(ArrayList<FileInfo> result) {
			// UI work is skipped when the activity is finishing so no dialog is shown on a closing
			// window.
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
				if (result == null || "".equals(result) || result.size() == 0) {
					listView.setVisibility(View.GONE);
					noResultView.setVisibility(View.VISIBLE);
				} else {
					// 判断网络是否异常
					if (result.size() == 1 && result.get(0).isNetWork() == false) {
						// Unlike the login path, a network failure here shows a message and keeps
						// the screen open.
						UiUtils.showMessage("网络异常，请重试！", activity);
					} else {
						fileInfos.clear();
						fileInfos.addAll(result);
						if (fileInfos.size() == 0) {
							noResultView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							noResultView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();// 适配器更新
						}
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	// 删除文件任务
	private class DeleteFileTask extends AsyncTask<String, String, Object> {
		@Override
		protected Object doInBackground(String... params) { // 执行耗时任务
			return deleteFile(params);
		}

		@Override
		protected void onPostExecute(Object obj) { // 后期任务
			onDeleteResult((Integer) obj);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown again with whatever message it last had, since none is set here.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		/**
		 * params[0] is the file id string passed from the delete popup.
		 */
		protected Integer deleteFile(String[] params) {
			Integer result = PrintApi.deleteFile(params[0]);
			return result;
		}

		protected void updateProgress(String[] values) {
		}

		protected void onDeleteResult(Integer result) {
			// The result is handled only while the dialog still shows, i.e. if nothing else
			// dismissed it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// 1 removes the row, -1 shows the network-error message, and any other code shows
				// a failure toast.
				if (result == 1) {
					fileInfos.remove(selectedPosition);
					adapter.notifyDataSetChanged();// 适配器更新
				} else if (result == -1){
					UiUtils.showMessage("网络异常，请重试！",activity);
				} else {
					Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

}
