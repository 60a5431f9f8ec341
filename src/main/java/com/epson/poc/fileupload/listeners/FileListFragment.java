/*
 * Shows the user's uploaded files in a list and lets the user open, delete or add files. On view
 * creation it either logs in with credentials from the fragment arguments and then queries files
 * (LoadFilesTask), or only queries files when a phone login is already recorded in preferences or
 * a credential is missing (FetchFilesTask). Both tasks refill the one fileList that backs
 * FileListAdapter. Long-pressing a row opens a delete popup whose listener runs DeleteFileTask,
 * and tapping a row or its pickup icon opens the capture screen. The three tasks share one
 * ProgressDialog, and each applies its result only while that dialog is still showing.
 */
package com.epson.poc.fileupload.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.activity.PrintedFileListActivity;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.util.KprintApi;
import com.epson.poc.fileupload.util.UploadConfig;
import com.epson.poc.fileupload.util.ViewFinder;

import java.util.ArrayList;

/**
 *  Lists the uploaded files
 */
 public class FileListFragment extends Fragment implements
		  View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Application context, used only to open the preferences.
	 */
	private Context context;
	private ListView listView;
	private TextView emptyView;

	private FileListAdapter adapter;
	private ArrayList<UploadTask> fileList;

	private View rootView;
	private FetchFilesTask fetchTask;
	private LoadFilesTask loadTask;
	/**
	 * Preferences file "cloudPrint"; its isTelephoneLogin flag decides in onCreateView whether to
	 * log in again or only fetch.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Created in onCreateView, so no task may be started before the view exists.
	 */
	private ProgressDialog progressDialog;
	private ImageView printedButton;
	private ImageView uploadButton;
	private ImageView backButton;
	
	
	/**
	 * Package-private so FileItemClickListener can hide it; the upload button shows it and most
	 * other actions hide it.
	 */
	FrameLayout uploadMenu;
	private boolean loggedInByPhone;
	/**
	 * Row index of the last long press; DeleteFileTask removes this index from fileList when
	 * deletion succeeds.
	 */
	private int selectedIndex = 0;

	private LayoutInflater inflater;
	private View popupView;
	/**
	 * Shared with DeleteClickListener and DismissPopupTouchListener; the touch listener sets it
	 * back to null after dismissing.
	 */
	PopupWindow popupWindow = null;

	DeleteFileTask deleteTask;
	MainFragment activity=null;
	
	private String appUserId = null;
	private String appSecret = null;
	private String appKey = null;
	/**
	 * Written by LoadFilesTask in the background and read in its onPostExecute: "0" success,
	 * "-999" network error, "-997" empty login reply.
	 */
	private String loginResult = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity().getApplicationContext();
		prefs = context.getSharedPreferences("cloudPrint",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		
		// The arguments bundle must be set; a missing key leaves the value null, which sends
		// onCreateView to the fetch-only path.
		appKey = (String) this.getArguments().get("app_key");
		appSecret = (String) this.getArguments().get("app_secret");
		appUserId = (String) this.getArguments().get("app_userId");
		
		
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a MainFragment, otherwise this cast throws ClassCastException.
        this.activity = (MainFragment) activity;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		rootView = inflater.inflate(ResourceIds.getKprint_layout_print_file_list(), container, false);
		listView = (ListView) rootView
				.findViewById(ResourceIds.getKprint_listViewForFile());
		
		
		uploadMenu = (FrameLayout)rootView.findViewById(ResourceIds.getKprint_printedfilelist_content_layout());
		uploadMenu.setVisibility(View.GONE);
		uploadMenu.setOnClickListener(this);
		emptyView = (TextView) rootView.findViewById(ResourceIds
				.getKprint_no_result());
		printedButton = (ImageView)rootView.findViewById(ResourceIds.getKprint_printed_btn());
		uploadButton = (ImageView)rootView.findViewById(ResourceIds.getKprint_file_upload_btn());
		backButton = (ImageView)rootView.findViewById(ResourceIds.getKprint_back_btn());
		
		TextView takePhotoUpload = (TextView)rootView.findViewById(ResourceIds.getKprint_popu_photo_upload());
		TextView selectFileUpload = (TextView)rootView.findViewById(ResourceIds.getKprint_popu_text_upload());

		printedButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		takePhotoUpload.setOnClickListener(this);
		selectFileUpload.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Built on the host activity, since a dialog needs an activity window rather than the
		// application context.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		// fileList and the adapter hold the same list instance, so tasks update rows by clearing
		// and refilling it and then calling notifyDataSetChanged.
		fileList = new ArrayList<UploadTask>();
		adapter = new FileListAdapter(fileList, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	
		loggedInByPhone = prefs.getBoolean("isTelephoneLogin", false);
		// Example: no phone login recorded and all three credentials present gives login then
		// fetch; the flag set to true or any credential null gives fetch only.
		if (!loggedInByPhone && appKey != null
				&& appSecret != null && appUserId != null) {
			loadTask = new LoadFilesTask();
			loadTask.execute(new String[0]);
		} else {
			fetchTask = new FetchFilesTask();
			fetchTask.execute(new String[0]);
		}
		return rootView;
	}

	// 显示错误Dialog框
	private void showErrorDialog(String message, Context context) {
		// The dialog cannot be cancelled, so its one button, which finishes the host activity, is
		// the only way out of any error shown here.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(
						ResourceIds.getKprint_string_aboutSure(),
						new FinishActivityListener(this))
				.create();
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String lastLoggedUser = prefs.getString(
				"saveUser", "");
		if (lastLoggedUser != null && !"".equals(lastLoggedUser)) {
			lastLoggedUser.equals(UploadConfig.uploadUrl);
		}
	}

	/**
	 * Public refresh entry point; it relies on progressDialog and the list views made in
	 * onCreateView.
	 */
	public void loadFiles() {
		fetchTask = new FetchFilesTask();
		fetchTask.execute(new String[0]);
	}
	// Fetches the uploaded files from the server
	private class FetchFilesTask extends AsyncTask<Object, Object, Object> {
		/**
		 * The String[] passed to execute arrives as the varargs array itself, which is why the
		 * cast to String[] succeeds.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			 return fetchFiles((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showFiles((ArrayList<UploadTask>) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			onFetchProgress((String[]) values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		protected ArrayList<UploadTask> fetchFiles(String... params) {
			return KprintApi.queryFiles(true);
		}

		protected void onFetchProgress(String... values) {
		}

		// Update file list with newly fetched data
		protected void showFiles(ArrayList<UploadTask> result) {
			// If the dialog was already dismissed, the result is dropped and the list stays
			// unchanged.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result == null || "".equals(result) || result.size() == 0) {// 空数据
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					// A one-element list whose item reports isNetWork() false is treated as a
					// network failure marker, not as a real file.
					if (result != null && result.size() == 1) {
						if (!result.get(0).isNetWork()) {
							// Unlike LoadFilesTask, the fetch path reports a network failure
							// without finishing the activity.
							AppUtils.showConfirmMessage("网络异常，请重试！", activity);
						} else {
							fileList.clear();
							fileList.addAll(result);
							if (fileList.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						fileList.clear();
						fileList.addAll(result);
						if (fileList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

		}

		@Override
		protected void onCancelled() {
		}
	}

	// Logs in with the app credentials, then fetches the uploaded files

	private class LoadFilesTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return loginAndFetch((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showLoadResult((ArrayList<UploadTask>) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			onLoadProgress((String[]) values);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		/**
		 * Runs off the UI thread, so it only records loginResult; the matching dialog is chosen
		 * later in showLoadResult.
		 */
		protected ArrayList<UploadTask> loginAndFetch(String... params) {
			
			ArrayList<UploadTask> result = null;
			String status = KprintApi.loginByTelecomUserId(appKey, appSecret, appUserId);
			// Example: a null or empty login reply becomes "-997", "-999" is passed through, and
			// any other reply counts as success and triggers the file query.
			if (status == null || "".equals(status)) {
				loginResult = "-997";
			} else if (status.equals("-999")) {// 网络异常
				loginResult = "-999";
			} else {
				loginResult = "0";
				// Only this branch queries files, so result stays null on any login failure.
				result = KprintApi.queryFiles(true);
			}
			return result;
		}
		
		

		protected void onLoadProgress(String... values) {
		}

		protected void showLoadResult(ArrayList<UploadTask> result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// The login outcome is checked before the list; every error branch opens a dialog
				// that finishes the activity when confirmed.
				if (loginResult == null || "".equals(loginResult)) {
					showErrorDialog("登入Kprint失败！", activity);
				} else {
					if (loginResult.equals("0")) {
						// A null or empty list after a successful login shows the empty view and
						// does not record the phone login.
						if (result == null || "".equals(result)
								|| result.size() == 0) {// 空数据
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							if (result != null && result.size() == 1) {
								if (!result.get(0).isNetWork()) {
									showErrorDialog("网络异常，请重试!", activity);
								} else {
									// The phone-login flag is saved only after a fetch that is not
									// a network failure, so the next view creation skips login and
									// fetches directly.
									prefsEditor.putBoolean(
											"isTelephoneLogin",
											true);
									prefsEditor.commit();
									fileList.clear();
									fileList.addAll(result);
									if (fileList.size() == 0) {
										emptyView.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
									} else {
										emptyView.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								prefsEditor.putBoolean(
										"isTelephoneLogin",
										true);
								prefsEditor.commit();
								fileList.clear();
								fileList.addAll(result);
								if (fileList.size() == 0) {
									emptyView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									emptyView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
								}
							}
						}
					} else if (loginResult.equals("-999")) {
						showErrorDialog("网络异常，请重试!", activity);
					} else if (loginResult.equals("-997")) {
						showErrorDialog("服务器异常，请稍后再试!", activity);
					} else {
						showErrorDialog("登入Kprint失败！", activity);
					}
				}
			}

		}

		

		@Override
		protected void onCancelled() {
		}
	}

	// Opens the selected file in the capture screen
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same behaviour as FileItemClickListener, but for a tap on the row itself instead of its
		// pickup icon.
		if(uploadMenu.getVisibility() == View.VISIBLE){
			uploadMenu.setVisibility(View.GONE);
		}
		startCaptureActivity(fileList.get(position));
	}
	
	//启动CaptureActivity
	void startCaptureActivity(UploadTask fileInfo){
		// Started from the host activity with request code 1, so the result reaches the activity's
		// onActivityResult, not this fragment's.
		Intent intent = new Intent();
		intent.setClass(activity, MipcaCaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileInfo", fileInfo);
		bundle.putInt("scanPrint", 0);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
		
	}
	
	
	

	// Long click listener of file item
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		selectedIndex = position;
		UploadTask file = fileList.get(position);
		showItemPopup(inflater, rootView, file);
		return true;
	}

	private void showItemPopup(LayoutInflater inflater, View parentView,
			UploadTask file) {
		// A new popup view is inflated on each long press; the refund option is hidden so only
		// deletion is offered.
		popupView = inflater.inflate(ResourceIds
				.getKprint_printed_file_item_popupwindow(), null, false);
		LinearLayout applyRefundLayout = (LinearLayout) popupView
				.findViewById(ResourceIds
						.getKprint_printed_file_item_apply_refund());
		applyRefundLayout.setVisibility(View.GONE);
		LinearLayout deleteLayout = (LinearLayout) popupView
				.findViewById(ResourceIds
						.getKprint_printed_file_item_delete());
		TextView title = (TextView) popupView
				.findViewById(ResourceIds
						.getKprint_printed_file_item_title());
		title.setText("确认删除");
		deleteLayout.setOnClickListener(new DeleteClickListener(this, file));
		// The window fills the screen, so taps around the dialog content land on its content view
		// and are handled by DismissPopupTouchListener.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		
		//调整按钮
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int screenWidth = MainFragment.screenWidth - AppUtils.getCalculate(70,activity);
		params.width = screenWidth;
		LinearLayout contentLayout = (LinearLayout) popupView
				.findViewById(ResourceIds
						.getKprint_printed_file_item_content_layout());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setLayoutParams(params);
		
		// 给popupWindow绑定一个onTouch事件，就可以实现点击弹窗外部，关闭弹窗
		popupWindow.getContentView().setOnTouchListener(new DismissPopupTouchListener(this));
		popupWindow.setFocusable(true); // 获取焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}
	
	
	//启动FilePicker
	private void startFilePicker(int pickerType){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*"); // 不过滤文件
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		// Request code 100 for pickerType 0, the photo choice, and 200 for anything else; the host
		// activity's onActivityResult receives the pick with this code.
		int type = 100;
		if(pickerType == 0){
			type = 100;
		}else{
			type = 200;
		}
		try {
	        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(ResourceIds.getKprint_string_select_file_to_upload())), type);
	    } catch (android.content.ActivityNotFoundException ex) {
	        Toast.makeText(activity, "Please install a File Manager.", 
	                Toast.LENGTH_SHORT).show();
	    }
	}

	/**
	 * Package-private so DeleteClickListener can create it; params[0] is the file id as text, and
	 * the integer reply picks the outcome: 1 removes the row, -1 means network error, anything
	 * else shows a failure toast.
	 */
	class DeleteFileTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return deleteFile((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDeleteResult((Integer) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			onDeleteProgress((String[]) values);
		}

		@Override
		protected void onPreExecute() {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		protected Integer deleteFile(String... params) {
			return KprintApi.deleteFile(params[0]);
		}

		protected void onDeleteProgress(String... values) {
		}

		protected void onDeleteResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if(result == 1){
					// Removes the row at selectedIndex, the index from the long press that opened
					// the delete popup.
					fileList.remove(selectedIndex);
					adapter.notifyDataSetChanged();
				}else if(result == -1){
					AppUtils.showConfirmMessage("网络异常，请重试！", activity);
				}else{
					Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	// 创建一个自己的Adapter
	class FileListAdapter extends BaseAdapter {
		/**
		 * Exposes the fragment to FileItemClickListener, which reaches uploadMenu and
		 * startCaptureActivity through it.
		 */
		final FileListFragment outer = FileListFragment.this;

		private Context context;

		ArrayList<UploadTask> items;

		public FileListAdapter(ArrayList<UploadTask> items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UploadTask item = items.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Recycled rows are reused; every text, icon and the pickup listener are set again
			// below, so nothing from the previous item remains.
			if (convertView == null) {
				convertView = inflater.inflate(ResourceIds
						.getKprint_layout_print_file_list_item(), null);
			}
			TextView title = ViewFinder.get(convertView,
					ResourceIds.getKprint_file_list_title());
			ImageView imageView = ViewFinder.get(convertView,
					ResourceIds.getKprint_file_list_imageView());
			TextView description = ViewFinder.get(convertView,
					ResourceIds.getKprint_file_list_description());
			ImageView pickup = ViewFinder.get(convertView,
					ResourceIds.getKprint_file_list_pickup());
			// The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and
			// the whole name is used. Example: "scan.JPG" gives "JPG" and the photo icon,
			// "notes.pdf" gives "pdf" and the text icon.
			String postfix = item.getName().substring(item.getName().lastIndexOf(".")+1).trim();
			if(postfix.equalsIgnoreCase("jpg") || postfix.equalsIgnoreCase("jpeg") || postfix.equalsIgnoreCase("png") || postfix.equalsIgnoreCase("gif") || postfix.equalsIgnoreCase("tif")){
				imageView.setImageResource(ResourceIds.getKprint_photo());
			}else{
				imageView.setImageResource(ResourceIds.getKprint_text());
			}
			title.setText(item.getName());
			String side = "单面";
			String color = "黑白";
			String size = "A4";
			if(item.isDoubleSide()){
				side = "双面";
			}
			if(item.isColor()){
				color = "彩色";
			}
			// Paper size code 2 shows the photo label; any other code keeps A4.
			if(item.getPaperSize() == 2){
				size = "相片";
			}
			// Example: 3 pages, colour, double-sided, size 2 gives "共3页,彩色 双面 相片".
			description.setText("共" + item.getPages() + "页,"+ color + " " + side + " " + size);
			// A new listener per bind captures this position, so a recycled view never keeps an
			// old row's index.
			pickup.setOnClickListener(new FileItemClickListener(this,position));
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Ids come from ResourceIds getters at run time, not constants, hence an if/else chain
		// rather than a switch.
		int id = v.getId();
		if(id == ResourceIds.getKprint_printed_btn()){//跳到已打印列表页
			intent.setClass(activity, PrintedFileListActivity.class);
			activity.startActivity(intent);
			// The host activity is finished after opening the printed-file list.
			activity.finish();
		}else if (id == ResourceIds.getKprint_file_upload_btn()) {//显示带有属性的文件上传 
			uploadMenu.setVisibility(View.VISIBLE);
		} else if (id == ResourceIds.getKprint_popu_photo_upload()) {//拍照上传
			uploadMenu.setVisibility(View.GONE);
			//启动选择图片类型的FilePicker
			
			startFilePicker(0);
		}else if (id == ResourceIds.getKprint_popu_text_upload()) {//文件上传
			//启动选择文件类型的的FilePicker
			uploadMenu.setVisibility(View.GONE);
			startFilePicker(1);
		}else if(v.getId() == ResourceIds.getKprint_printedfilelist_content_layout()){
			uploadMenu.setVisibility(View.GONE);
		}else if(v.getId() == ResourceIds.getKprint_back_btn()){//返回
			//注销账号
			prefsEditor.putBoolean(
					"isTelephoneLogin", false);
			prefsEditor.commit();
			activity.finish();
		}
	}
}
