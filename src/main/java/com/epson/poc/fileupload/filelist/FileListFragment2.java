/*
 * Lists scanned files fetched from PrintApi in a background task and lets each row download, open,
 * delete or pick up its file. The activity must be attached before the view is built, because the
 * dialog, adapter and tasks all use it. A tap on a row's download button runs DownloadTask, which
 * gets or creates the Downloader for the encoded URL and registers the row's ProgressBar in
 * progressBars. Progress and failure then arrive as messages to handler, keyed by that same URL.
 * getView uses the idle flag and progressBars to move a running download's progress onto whichever
 * row now shows that file.
 */
package com.epson.poc.fileupload.filelist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.api.Constants;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.ViewHolder;
import com.epson.poc.fileupload.download.DownloadRecords;
import com.epson.poc.fileupload.download.Downloader;
import com.epson.poc.fileupload.loadinfo.DownloadInfo;
import com.epson.poc.fileupload.loadinfo.LoadInfo;
import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.vo.FileInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileListFragment2 extends Fragment implements OnItemLongClickListener {
	/**
	 * Static, so it is shared by every instance of this fragment. Keys are URLs after encodeUrl,
	 * which are the same keys used in downloaders and looked up in getView. Values are the bar
	 * currently showing that download; getView swaps in a recycled row's bar.
	 */
	public static Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();// 一个下载地址对应一个ProgressBar

	private ProgressDialog progressDialog;
	private MainFragment mainFragment = null;
	private View rootView;
	private ListView fileListView;
	private TextView emptyView;

	private ArrayList<FileInfo> fileInfos;
	private FileAdapter adapter;
	private LoadFilesTask loadTask;
	private DeleteTask deleteTask;
	private int selectedPosition = 0;
	private PopupWindow popupWindow = null;
	private View popupView;
	private LayoutInflater layoutInflater;
	/**
	 * Set false when a download is started and set true again only after the list loads or a
	 * delete succeeds. getView takes its recovery branch (saved records) only while this is true.
	 */
	private boolean idle = true;

	/**
	 * At most one Downloader per encoded URL. Entries are added in DownloadTask.download and
	 * removed by handler when the download completes.
	 */
	private Map<String, Downloader> downloaders = Collections.synchronizedMap(new HashMap<String, Downloader>());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity myActivity) {
		super.onAttach(myActivity);
		// onCreateView builds the ProgressDialog and adapter with this activity, so this cast must
		// have happened first; a host that is not a MainFragment throws ClassCastException here.
		mainFragment = (MainFragment) myActivity;// 获取到需要的Activity实例
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		rootView = inflater.inflate(ResourceIds.getKprint_layout_scan_file_list(), container, false); // 下面是实例化所有的UI控件
		fileListView = (ListView) rootView.findViewById(ResourceIds.getKprint_mydocumentation_listViewForFile());
		emptyView = (TextView) rootView.findViewById(ResourceIds.getKprint_mydocumentation_no_result());
		progressDialog = new ProgressDialog(mainFragment); // 点击对话框外部不会关闭对话框
		progressDialog.setCanceledOnTouchOutside(false);
		fileInfos = new ArrayList<FileInfo>();
		// The adapter keeps this same list object, so LoadFilesTask and DeleteTask change
		// fileInfos in place and then call notifyDataSetChanged instead of building a new adapter.
		adapter = new FileAdapter(fileInfos, mainFragment);
		fileListView.setAdapter(adapter);
		fileListView.setOnItemLongClickListener(this);

		// The list starts loading every time the view is created; until onFilesLoaded runs, the
		// list is empty and the dialog is shown.
		loadTask = new LoadFilesTask();
		loadTask.execute();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private static String encodeUrl(String url) {
		String u1 = url.substring(0, url.lastIndexOf("/") + 1);
		String u2 = url.substring(url.lastIndexOf("/") + 1);
		try {
			u2 = URLEncoder.encode(u2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return u1 + u2;
	}

	private void setToastInfo() {
		Toast.makeText(mainFragment, getResources().getString(ResourceIds.getKprint_string_no_apk_exception_info()),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * v is the tapped download button; showDownloadProgress later walks up from it to find the
	 * row's bar. The URL is passed raw and encoded later in DownloadTask.download, while the name
	 * is URL-encoded here with one download thread.
	 */
	public void startDownload(View v, FileInfo fileInfo) {

		String url = "http://" + fileInfo.getUrl();
		String localfile = Constants.DOWNLOAD_DIR; // 设置本地路径
		String threadcount = "1"; // 设置线程数
		String name = "";

		try {
			name = URLEncoder.encode(fileInfo.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} // 获取文件名防止乱码
		DownloadTask downloadTask = new DownloadTask(v);
		downloadTask.execute(url, localfile, threadcount, name);
	}

	/**
	 * Called on the main thread once the file size is known. The bar's maximum is the file size
	 * and its start is the bytes already completed, so a resumed download starts part way. The bar
	 * is then registered under the encoded URL for handler.
	 */
	private void showDownloadProgress(LoadInfo loadInfo, String url, View v) {
		idle = false;
		LinearLayout linearLayout2 = (LinearLayout) v.getParent();
		RelativeLayout linearLayout3 = (RelativeLayout) v.getParent().getParent();
		LinearLayout linearLayout4 = (LinearLayout) linearLayout3.getParent();
		ProgressBar progressBar = (ProgressBar) linearLayout4.findViewById(ResourceIds.getKprint_mydocumentation_progressBar());
		progressBar.setMax(loadInfo.getFileSize());
		progressBar.setProgress(loadInfo.getComplete());

		progressBars.put(url, progressBar);
		progressBar.setVisibility(View.VISIBLE);
		// Walks back up bar, its LinearLayout, then its RelativeLayout to reach the row; handler
		// and getView use the same three-level chain to re-enable it.
		LinearLayout parent = (LinearLayout) ((RelativeLayout) ((LinearLayout) progressBar.getParent()).getParent())
				.getParent();
		parent.setEnabled(false);
		parent.setClickable(true);
	}

	/**
	 * Runs on the thread that created the fragment. what 1 carries the URL key in obj and the
	 * bytes just received in arg1. Bars and downloaders are looked up by that key, so it must
	 * match the key built by encodeUrl.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String url = (String) msg.obj;
				String[] urls = url.split("\\.");
				String[] fileNames = urls[urls.length - 2].split("/");
				String fileName = "";
				try {
					fileName = URLDecoder.decode(fileNames[fileNames.length - 1], "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				int length = msg.arg1;
				ProgressBar progressBar = progressBars.get(url);
				if (progressBar != null) {
					progressBar.incrementProgressBy(length);
					// ProgressBar clamps progress at its maximum, which was set to the file size,
					// so this equality is reached once the received bytes add up to the size.
					if (progressBar.getProgress() == progressBar.getMax()) {

						LinearLayout linearLayout2 = (LinearLayout) progressBar.getParent();
						ImageView openImage = (ImageView) linearLayout2.findViewById(ResourceIds
								.getKprint_mydocumentation_open_button());
						ImageView downLoadImage = (ImageView) linearLayout2
								.findViewById(ResourceIds.getKprint_mydocumentation_download_button());
						openImage.setVisibility(View.VISIBLE);
						downLoadImage.setVisibility(View.GONE);

						LinearLayout linearLayout3 = (LinearLayout) progressBar.getParent();
						ProgressBar progressBar2 = (ProgressBar) linearLayout3.findViewById(ResourceIds
								.getKprint_mydocumentation_progressBar());
						progressBar2.setVisibility(View.GONE);

						String message = "“" + fileName + "”" + mainFragment.getString(ResourceIds.getKprint_string_download_success());
						Toast.makeText(mainFragment, message + "下载完成！", Toast.LENGTH_SHORT).show();
						// Cleanup happens in this order: the bar, the downloader's own state for
						// the URL, then closing it, then dropping it from the map, so a later tap
						// on the same URL creates a fresh Downloader.
						progressBars.remove(url);
						downloaders.get(url).remove(url);
						downloaders.get(url).close();
						downloaders.remove(url);
						// A finished-download record is saved and the in-progress record removed,
						// so getView's idle branch no longer treats this file as still
						// downloading.
						DownloadRecords.getInstance(mainFragment).saveDownloadRecord(url, fileName);
						DownloadRecords.getInstance(mainFragment).removeDownloadRecord(url);
						LinearLayout linearLayout = (LinearLayout) ((RelativeLayout) ((LinearLayout) progressBar.getParent())
								.getParent()).getParent();
						linearLayout.setEnabled(true);
						linearLayout.setClickable(false);

					}
				}
			} else if (msg.what == 2) {
				// what 2 is a failed download of obj: its row offers the download again.
				String url = (String) msg.obj;
				ProgressBar progressBar = progressBars.remove(url);
				DownloadRecords.getInstance(mainFragment).removeDownloadRecord(url);
				if (progressBar != null) {
					LinearLayout linearLayout2 = (LinearLayout) progressBar.getParent();
					linearLayout2.findViewById(ResourceIds.getKprint_mydocumentation_download_button()).setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					LinearLayout linearLayout = (LinearLayout) ((RelativeLayout) linearLayout2.getParent()).getParent();
					linearLayout.setEnabled(true);
					linearLayout.setClickable(false);
				}
				Toast.makeText(mainFragment, "下载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The request is started on the activity with request code 1, so the result goes to the
	 * activity's onActivityResult, not to this fragment. The chosen FileInfo is passed serialized
	 * under "fileInfo", with "scanPrint" set to 0.
	 */
	private void openCaptureActivity(FileInfo fileInfo) {
		Intent intent = new Intent();
		intent.setClass(mainFragment, MipcaCaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileInfo", fileInfo);
		bundle.putInt("scanPrint", 0);
		intent.putExtras(bundle);
		mainFragment.startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
		// Remembered for DeleteTask.onDeleted, which removes this index from the list once the
		// server confirms the delete. Returning true consumes the long click.
		selectedPosition = position;
		final FileInfo fileInfo = fileInfos.get(position);
		showItemPopup(layoutInflater, rootView, fileInfo);
		return true;
	}

	/**
	 * Builds each row from files, the fragment's own fileInfos list. Button states come from three
	 * sources: whether the file exists on disk, the saved download records, and the live bars in
	 * progressBars.
	 */
	private class FileAdapter extends BaseAdapter {

		private ArrayList<FileInfo> files;
		// 上下文
		private Context context;

		public FileAdapter(ArrayList<FileInfo> list, Context context) {
			files = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FileInfo fileInfo = files.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows are recycled, so every visibility below is set on each call; a recycled row
			// would otherwise keep the previous file's buttons and bar.
			if (convertView == null) {
				convertView = inflater.inflate(ResourceIds.getKprint_layout_scan_file_list_item(), null);
			}
			TextView title = (TextView) ViewHolder.get(convertView, ResourceIds.getKprint_mydocumentation_title());

			ImageView imageView = (ImageView) ViewHolder.get(convertView, ResourceIds.getKprint_mydocumentation_imageView());

			TextView desprition = (TextView) ViewHolder.get(convertView, ResourceIds.getKprint_mydocumentation_description());

			final ProgressBar bar = (ProgressBar) ViewHolder.get(convertView, ResourceIds.getKprint_mydocumentation_progressBar());

			final ImageView download_button = (ImageView) ViewHolder.get(convertView,
					ResourceIds.getKprint_mydocumentation_download_button());

			final ImageView open_button = (ImageView) ViewHolder.get(convertView, ResourceIds.getKprint_mydocumentation_open_button());

			File fileCreat = null;
			try {
				// A file counts as downloaded when DOWNLOAD_DIR plus the decoded name exists
				// locally; that choice picks the open or download button.
				fileCreat = new File(Constants.DOWNLOAD_DIR + URLDecoder.decode(fileInfo.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} // 判断文件是否下载过

			if (!fileCreat.exists()) {
				fileInfo.setDondowded(false);
			} else {
				fileInfo.setDondowded(true);
			}// 判断文件是否下载过

			if (fileInfo.isDondowded()) {
				download_button.setVisibility(View.GONE);
				open_button.setVisibility(View.VISIBLE);
			} else {
				download_button.setVisibility(View.VISIBLE);
				open_button.setVisibility(View.GONE);
			}// 判断文件是否下载过
			
			// The text after the last '.', trimmed; "scan.JPG" gives "JPG", which matches
			// case-insensitively. A name without a dot yields the whole name, which gets the text
			// icon.
			final String ext = fileInfo.getName().substring(fileInfo.getName().lastIndexOf(".") + 1).trim();
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")
					|| ext.equalsIgnoreCase("gif")) {
				imageView.setImageResource(ResourceIds.getKprint_drawable_photo());
			} else {
				imageView.setImageResource(ResourceIds.getKprint_drawable_text());
			}// 判断文件类型设定图标
			title.setText(fileInfo.getName());// 文件名
			String printColor;
			if (fileInfo.isColor()) {
				printColor = "彩色"; // 打印效果
			} else {
				printColor = "黑白"; // 打印效果
			}

			desprition.setText("共" + fileInfo.getPages() + "页," + printColor + "," + fileInfo.getDpi() + "dpi");

			// While idle, a row with a saved in-progress record takes over the progress of the old
			// bar. That key's entry is then re-keyed to this row's bar; other entries stay.
			if (idle) {
				// The record is looked up by the same encoded key that DownloadTask uses, so a
				// download saved by an earlier run of the screen is found for this row.
				DownloadInfo downloadInfo = DownloadRecords.getInstance(mainFragment).getDownLoadingDetail(encodeUrl("http://" + fileInfo.getUrl()));
				if (downloadInfo != null) {

					download_button.setVisibility(View.INVISIBLE);
					open_button.setVisibility(View.GONE);
					ProgressBar progressBar = progressBars.get(downloadInfo.getUrl());
					if (progressBar != null) {
						bar.setVisibility(View.VISIBLE);
						bar.setMax(progressBar.getMax());
						bar.setProgress(progressBar.getProgress());
						progressBars.remove(downloadInfo.getUrl());
						progressBars.put(downloadInfo.getUrl(), bar);
					}
				} else {
					bar.setVisibility(View.GONE);

					// The download or open choice made by the file-exists check above is kept;
					// only the bar is hidden.
					if (download_button.getVisibility() == View.VISIBLE) {
						download_button.setVisibility(View.VISIBLE);
						open_button.setVisibility(View.GONE);
					} else {
						download_button.setVisibility(View.GONE);
						open_button.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// While a download runs, a row shows its bar only if its key has a registered bar; that
				// key's entry is then re-keyed to this row's bar, as while idle, and the row disabled in
				// place of the old bar's row.
				if (progressBars.get(encodeUrl("http://" + fileInfo.getUrl())) == null) {
					bar.setVisibility(View.GONE);
					if (download_button.getVisibility() == View.VISIBLE) {
						download_button.setVisibility(View.VISIBLE);
						open_button.setVisibility(View.GONE);
					} else {
						download_button.setVisibility(View.GONE);
						open_button.setVisibility(View.VISIBLE);
					}
				} else {
					String key = encodeUrl("http://" + fileInfo.getUrl());
					ProgressBar progressBar = progressBars.get(key);
					bar.setMax(progressBar.getMax());
					bar.setProgress(progressBar.getProgress());
					progressBars.put(key, bar);
					// The old bar's row, three parents up, is re-enabled because this row now
					// shows the download and is the one disabled.
					View oldRow = (View) progressBar.getParent().getParent().getParent();
					oldRow.setEnabled(true);
					oldRow.setClickable(false);
					convertView.setEnabled(false);
					convertView.setClickable(true);
					bar.setVisibility(View.VISIBLE);
					download_button.setVisibility(View.INVISIBLE);
					open_button.setVisibility(View.GONE);
				}
			}

			// INVISIBLE keeps the button's space in the row while the download is prepared.
			// Setting idle to false makes later getView calls use the running-download branch.
			download_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					download_button.setVisibility(View.INVISIBLE);
					idle = false;
					startDownload(v, fileInfo);
				}
			});

			// 打开已下载的文件
			open_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.fromFile(new File(Constants.DOWNLOAD_DIR +
							fileInfo.getName()));
					if (ext.equalsIgnoreCase("rtf")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setDataAndType(uri, "application/msword");
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							setToastInfo();
						}
					}
					if (ext.equalsIgnoreCase("pdf")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setDataAndType(uri, "application/pdf");
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							setToastInfo();
						}
					}
					if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")
							|| ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("tif")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setDataAndType(uri, "image/*");
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							setToastInfo();
						}
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Each long click inflates a new popup and replaces popupWindow. Delete sends the file id as a
	 * string to DeleteTask; pick-up passes the same FileInfo to the capture activity.
	 */
	private void showItemPopup(LayoutInflater inflater, View mainView, final FileInfo fileInfo) {
		popupView = inflater.inflate(ResourceIds.getKprint_printed_file_item_popupwindow(), null, false);
		final LinearLayout delete = (LinearLayout) popupView.findViewById(ResourceIds.getKprint_printed_file_item_delete());
		final LinearLayout pickUp = (LinearLayout) popupView.findViewById(ResourceIds
				.getKprint_printed_file_item_apply_refund());
		final TextView title = (TextView) popupView.findViewById(ResourceIds.getKprint_printed_file_item_title());
		final TextView apply_refund_text = (TextView) popupView.findViewById(ResourceIds
				.getKprint_printed_file_item_apply_refund_text());
		title.setText("请选择");
		apply_refund_text.setText(getString(ResourceIds.getKprint_string_pickup()));
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				deleteTask = new DeleteTask();
				deleteTask.execute(fileInfo.getId() + "");
			}
		});

		pickUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				openCaptureActivity(fileInfo);
			}
		});

		// The popup covers the whole screen; its tinted background and the narrower centred
		// content panel give the dialog look.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The panel width is the screen width minus the value UiUtils.getCalculate gives for 70.
		lParams.width = MainFragment.screenWidth - UiUtils.getCalculate(70, mainFragment); // 设置宽度
		LinearLayout content_layout = (LinearLayout) popupView.findViewById(ResourceIds
				.getKprint_printed_file_item_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);

		// Touches that reach the full-screen content view dismiss the popup and clear the field;
		// the delete and pick-up click listeners dismiss it themselves.
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
	 * Shows the shared dialog and calls PrintApi.queryScannings off the main thread; the result is
	 * applied in onFilesLoaded on the main thread.
	 */
	private class LoadFilesTask extends AsyncTask<String, String, ArrayList<FileInfo>> {

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected ArrayList<FileInfo> doInBackground(String... args) {
			return loadFiles(args);
		}

		protected void updateProgress(String... progress) {
		}

		protected ArrayList<FileInfo> loadFiles(String... args) {
			return PrintApi.queryScannings();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(ArrayList<FileInfo> result) {
			onFilesLoaded(result);
		}

		protected void onFilesLoaded(ArrayList<FileInfo> result) {
			// Results are dropped if the activity is finishing, so views of a closing screen are
			// not touched. Each applied load resets idle.
			if (progressDialog != null && !mainFragment.isFinishing()) {
				idle = true;
				progressDialog.dismiss();
				if (result == null || "".equals(result) || result.size() == 0) {
					fileListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					// A single entry whose isNetWork is false means a network failure; the message
					// is shown and the current list is kept.
					if (result.size() == 1 && !result.get(0).isNetWork()) {
						UiUtils.showMessage("网络异常，请重试！", mainFragment);
					} else {
						// The list is replaced in place because the adapter holds this same
						// object.
						fileInfos.clear();
						fileInfos.addAll(result);
						if (fileInfos.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							fileListView.setVisibility(View.GONE);
						} else {
							emptyView.setVisibility(View.GONE);
							fileListView.setVisibility(View.VISIBLE);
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

	/**
	 * Sends one file id, in args[0], to PrintApi.deleteScanning. The integer it returns decides
	 * what onDeleted shows.
	 */
	private class DeleteTask extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在删除...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(String... args) {
			return deleteFile(args);
		}

		protected void updateProgress(String... progress) {
		}

		protected Integer deleteFile(String... files) {
			return PrintApi.deleteScanning(files[0]);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onDeleted(result);
		}

		protected void onDeleted(Integer result) {
			// The outcome is applied only while the dialog is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// 1 means deleted, -1 a network error, and any other value a failed delete.
				if (result == 1) {
					idle = true;
					Toast.makeText(mainFragment, "删除成功！", Toast.LENGTH_SHORT).show();
					// The row removed is the one from the most recent long click, stored in
					// selectedPosition.
					fileInfos.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				} else if (result == -1) {
					UiUtils.showMessage("网络异常，请重试！", mainFragment);
				} else {
					Toast.makeText(mainFragment, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Each tap makes a new task. args are the raw URL, local directory, thread count as text and
	 * encoded name. The view, url and downloader fields are set in the background and read in
	 * onPostExecute on the main thread.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {

		Downloader downloader = null;

		View view = null;

		String url = null;

		public DownloadTask(View view) {
			this.view = view;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LoadInfo doInBackground(String... args) {
			return download(args);
		}

		@Override
		protected void onPostExecute(LoadInfo result) {
			onDownloaded(result);
		}

		protected LoadInfo download(String... args) {

			// This encoded URL is the key shared by downloaders, progressBars, the download
			// records and the handler messages.
			url = encodeUrl(args[0]);
			String localfile = args[1]; // 设置本地路径
			int threadcount = Integer.parseInt(args[2]); // 设置线程数
			String name = args[3];
			// Locks the synchronized map itself, so the get and the put happen as one step; two
			// taps on the same URL end up sharing one Downloader.
			synchronized (downloaders) {
				downloader = downloaders.get(url);
				if (downloader == null) {
					downloader = new Downloader(url, localfile, threadcount, mainFragment.getApplicationContext(), handler, name);
					downloaders.put(url, downloader);
				}
			}

			// This null return means this key already has a running downloader. onDownloaded then
			// does nothing, so a second tap never starts it twice.
			if (downloader.isdownloading()) {
				return null;
			}
			// Runs off the main thread. Its LoadInfo supplies the size and completed bytes that
			// showDownloadProgress puts on the bar.
			return downloader.getDownloaderInfors();
		}

		protected void onDownloaded(LoadInfo loadInfo) {
			if (loadInfo != null) {
				// The bar is registered before start, so handler finds it in progressBars when the
				// first progress message arrives.
				showDownloadProgress(loadInfo, url, view);
				downloader.start();
			} else if (!downloader.isdownloading()) {
				// The file's size could not be had: the row offers the download again.
				view.setVisibility(View.VISIBLE);
				Toast.makeText(mainFragment, "下载失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
