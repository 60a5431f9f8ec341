/*
 * Lists the scanned files returned by KprintApi.queryScannings, which LoadFilesTask fetches off
 * the main thread each time the view is created, and lets each row be downloaded into
 * UploadConfig.kprintDir or opened. A download passes through startDownload, DownloadTask and
 * showDownloadProgress, and then DownloadHandler, which this fragment owns and hands to every
 * FileDownloader. All of them key their state by the same URL string, in downloaders and in the
 * static progressBars map. A long press shows a popup whose listeners delete the row through
 * DeleteTask or call startScan. The canRefresh flag decides where FileListAdapter.getView restores
 * a row's progress from.
 */
package com.epson.poc.fileupload.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.activity.MainFragment;
import com.epson.poc.fileupload.activity.MipcaCaptureActivity;
import com.epson.poc.fileupload.download.CloudPrintManager;
import com.epson.poc.fileupload.download.FileDownloader;
import com.epson.poc.fileupload.download.model.DownloadingDetail;
import com.epson.poc.fileupload.model.LoadInfo;
import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.util.AppUtils;
import com.epson.poc.fileupload.util.KprintApi;
import com.epson.poc.fileupload.util.UploadConfig;
import com.epson.poc.fileupload.util.ViewFinder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileListFragment2 extends Fragment implements AdapterView.OnItemLongClickListener
{

	private View contentView;
	private LayoutInflater inflater;
	private ListView listView;
	private TextView emptyView;
	private FileListAdapter adapter = null;

	private ArrayList<UploadTask> fileList = null;
	private ProgressDialog progressDialog = null;
	private LoadFilesTask loadTask = null;
	/**
	 * Position of the last long-pressed row; DeleteTask removes the item at this index from
	 * fileList when the server reports success.
	 */
	private int selectedIndex = 0;// 选中的item
	private View popupView;

	/**
	 * Set by showItemPopup. DeleteClickListener2 and ApplyRefundClickListener dismiss it;
	 * PopupTouchListener dismisses it and sets it back to null.
	 */
	PopupWindow popupWindow = null;
	DeleteTask deleteTask = null;
	/**
	 * Static, so one map is shared by every instance of this fragment and by DownloadHandler. Keys
	 * are download URLs whose last path segment is URL-encoded, as built in DownloadTask.download
	 * and getView; values are the row bars now showing those downloads.
	 */
	public static Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();
	/**
	 * Set to false when showDownloadProgress binds a bar, and back to true when a load or a
	 * successful delete completes. While it is false, getView restores progress only from
	 * progressBars, not from CloudPrintManager.
	 */
	boolean canRefresh = true;
	/**
	 * One FileDownloader per encoded URL, reused by repeated taps and removed by DownloadHandler
	 * when its download completes.
	 */
	Map<String, FileDownloader> downloaders = new HashMap<String, FileDownloader>();

	private Handler handler =new DownloadHandler(this);

	/**
	 * Set in onAttach; the cast there means the host activity must be a MainFragment.
	 */
	MainFragment activity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	
	public void onAttach(Activity activity)
	{
	  super.onAttach(activity);
	  this.activity = (MainFragment) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		this.inflater = inflater;
		contentView = inflater.inflate(ResourceIds.getKprint_layout_scan_file_list(), container, false);
		listView = (ListView)contentView.findViewById(ResourceIds.getKprint_mydocumentation_listViewForFile());
		emptyView = (TextView)contentView.findViewById(ResourceIds.getKprint_mydocumentation_no_result());
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		// The adapter keeps this same list object, so load and delete results change it in place
		// and then call notifyDataSetChanged.
		fileList = new ArrayList<UploadTask>();
		adapter = new FileListAdapter(fileList, activity);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		loadTask = new LoadFilesTask();
		// A String[] is passed because the raw AsyncTask receives it as its params array and
		// doInBackground casts that array to String[]. DownloadTask and DeleteTask rely on the
		// same thing.
		loadTask.execute(new String[0]);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}

	final void setToastInfo()
	{
		String info = this.getResources().getString(ResourceIds.getKprint_string_no_apk_exception_info());
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	public void startDownload(View view , UploadTask task)
	{
		String urlString = "http://"+task.getUrl();
		String name = "";
		try {
			name = URLEncoder.encode(task.getName(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// DownloadTask.download reads these by position: URL, target directory, thread count as
		// text, and the URL-encoded file name.
		new DownloadTask(view).execute(new String[]{urlString,
				UploadConfig.kprintDir,
				"1",name});
	}

	/**
	 * Only the downloader lookup and the fetch of its LoadInfo run on the background thread.
	 * Binding the bar and starting the download happen in onPostExecute on the main thread; view
	 * is the tapped download button.
	 */
	private class DownloadTask extends AsyncTask
	{
		FileDownloader downloader = null;
		View view = null;
		String url = null;

		public DownloadTask(View view)
		{
			this.view = view;
		}

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return download((String[])params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onDownloadResult((LoadInfo)result);
		}

		protected LoadInfo download(String ... params)
		{
			url = params[0];
			String newUrl = "";
			int indexUrl = url.lastIndexOf("/");
			newUrl = url.substring(0, indexUrl+1);
			String last = url.substring(indexUrl+1);
			try {
				last = URLEncoder.encode(last,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = newUrl + last;
			String target = params[1];
			int threadCount = Integer.parseInt(params[2]);
			String name = params[3];
			downloader = downloaders.get(url);
			if(downloader == null)
			{
				downloader = new FileDownloader(url, target,
						threadCount, activity.getApplicationContext(),
						handler, name);
				downloaders.put(url, downloader);
			}
			return downloader.isdownloading() ? null : downloader.getDownloaderInfors();
		}

		protected void onDownloadResult(LoadInfo loadInfo)
		{
			// The bar is registered in progressBars before start, so DownloadHandler can find it
			// from the first progress message on. A null result while the download is running
			// changes nothing here.
			if(loadInfo != null)
			{
				showDownloadProgress(loadInfo,url,view);
				downloader.start();
			}
			else if(!downloader.isdownloading())
			{
				// The file's size could not be had: the row offers the download again.
				view.setVisibility(View.VISIBLE);
				Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Three getParent steps climb from the download button's LinearLayout through the
	 * RelativeLayout to the row, where the bar is found. Max is the file size and progress starts
	 * at LoadInfo's completed amount, so 400 of 1000 shows as 40 percent. The row disabled here is
	 * re-enabled, with clickable set to false, by DownloadHandler when the download ends or fails.
	 */
	private void showDownloadProgress(LoadInfo loadInfo,String url,View view) {
		// This makes getView take the bar's state from progressBars rather than from
		// CloudPrintManager.
		canRefresh = false;
		LinearLayout listItem =  (LinearLayout)view.getParent();
		RelativeLayout llLayout = (RelativeLayout)listItem.getParent();
		LinearLayout lLayout = (LinearLayout)llLayout.getParent();
		final ProgressBar progressBar = (ProgressBar)lLayout.findViewById(ResourceIds.getKprint_mydocumentation_progressBar());
		progressBar.setMax(loadInfo.getFileSize());
		progressBar.setProgress(loadInfo.getComplete());
		progressBars.put(url,progressBar);
		progressBar.setVisibility(View.VISIBLE);
		LinearLayout itemForHeadButton = (LinearLayout)progressBar.getParent();
		RelativeLayout rl = (RelativeLayout)itemForHeadButton.getParent();
		LinearLayout l = (LinearLayout)rl.getParent();
		l.setEnabled(false);
		l.setClickable(true);
	}

	/**
	 * The host starts the activity, so the result returns to the host's onActivityResult with
	 * request code 1. The task travels serialized under fileInfo, with scanPrint set to 0.
	 */
	final void startScan(UploadTask task)
	{
		Intent intent = new Intent();
		intent.setClass(activity, MipcaCaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileInfo", task);
		bundle.putInt("scanPrint", 0);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		selectedIndex = position;
		UploadTask file = fileList.get(position);
		showItemPopup(inflater, contentView, file);
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * Every long press builds a fresh popup, and fresh listeners bound to this file; the new popup
	 * replaces the popupWindow field.
	 */
	private void showItemPopup(LayoutInflater inflater, View parent,final UploadTask file)
	{
		popupView = inflater.inflate(ResourceIds.getKprint_printed_file_item_popupwindow(),null, false);
		LinearLayout delete = (LinearLayout)popupView.findViewById(ResourceIds.getKprint_printed_file_item_delete());
		LinearLayout applyRefund = (LinearLayout)popupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund());
		TextView title = (TextView)popupView.findViewById(ResourceIds.getKprint_printed_file_item_title());
		TextView applyRefundText = (TextView)popupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund_text());
		title.setText("请选择");
		applyRefundText.setText(getString(ResourceIds.getKprint_string_pickup()));
		delete.setOnClickListener(new DeleteClickListener2(this,file));
		applyRefund.setOnClickListener(new ApplyRefundClickListener(this,file));
		// MATCH_PARENT both ways, so the popup covers the whole screen. Only the inner content gets a
		// narrower width below.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The inner content is narrower than the screen by the value AppUtils.getCalculate(70,
		// activity) returns.
		params.width = MainFragment.screenWidth- AppUtils.getCalculate(70,activity);
		LinearLayout contentView = (LinearLayout) popupView.findViewById(ResourceIds.getKprint_printed_file_item_content_layout());
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		contentView.setLayoutParams(params);
		// Touches on the popup's content view go to PopupTouchListener, which dismisses the popup
		// and clears popupWindow.
		popupWindow.getContentView().setOnTouchListener(new PopupTouchListener(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Package-private so that DeleteClickListener2 can create it with fragment.new; params[0] is
	 * the task id as text.
	 */
	class DeleteTask extends AsyncTask{

		@Override
		protected void onPreExecute()
		{
			progressDialog.setMessage("正在删除...");
			if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return deleteFile((String[])params);
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{
			onDeleteProgress((String[])values);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleDeleteResult((Integer)result);
		}

		@Override
		protected void onCancelled()
		{

		}

		protected Integer deleteFile(String ... params)
		{
			int result = KprintApi.deleteScanning(params[0]);
			return result;
		}

		protected void onDeleteProgress(String ... params)
		{

		}

		/**
		 * Results apply only while the progress dialog is still showing. A result of 1 removes the
		 * row at selectedIndex and sets canRefresh, -1 shows the network error dialog, and any
		 * other value shows the delete failure toast.
		 */
		protected void handleDeleteResult(Integer result)
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				if(result == 1)
				{
					canRefresh = true;
					Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
					fileList.remove(selectedIndex);
					adapter.notifyDataSetChanged();
				}
				else if(result == -1)
				{
					AppUtils.showConfirmMessage("网络异常，请重试！", activity);
				}
				else
				{
					Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Fetches the file list on a background thread and fills fileList on the main thread in
	 * onPostExecute.
	 */
	private class LoadFilesTask extends AsyncTask
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog.setMessage("正在加载数据...");
			if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return loadFiles((String[])params);
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{
			onLoadProgress((String[])values);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			handleLoadResult((ArrayList<UploadTask>)result);
		}

		@Override
		protected void onCancelled()
		{

		}

		protected ArrayList<UploadTask> loadFiles(String ... params)
		{
			ArrayList<UploadTask> list = KprintApi.queryScannings();
			return list;
		}

		protected void onLoadProgress(String ... params)
		{

		}

		@SuppressWarnings("unchecked")
		protected void handleLoadResult(ArrayList<UploadTask> files)
		{
			// As with deletes, the result applies only while the dialog is still showing.
			if(progressDialog != null && progressDialog.isShowing())
			{
				canRefresh = true;
				progressDialog.dismiss();
				// A null or empty result shows emptyView in place of the list.
				if(files == null || "".equals(files) || files.size() == 0)
				{
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				else 
				{
					// A list of exactly one item whose isNetWork is false marks a network failure:
					// the dialog is shown and the current rows are kept.
					if(files.size() == 1 && files.get(0).isNetWork() == false)
					{
						AppUtils.showConfirmMessage("网络异常，请重试！", activity);
					}
					else
					{
						fileList.clear();
						fileList.addAll(files);
						if(fileList.size() == 0)
						{
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						else
						{
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Binds one UploadTask per row and reuses convertView when the ListView supplies one. Each
	 * bind recomputes the download state from the local file and from the shared download maps.
	 */
	class FileListAdapter extends BaseAdapter
	{

		final FileListFragment2 fragment = FileListFragment2.this;
		private ArrayList<UploadTask> files;
		private Context context;

		public FileListAdapter(ArrayList<UploadTask> files,Context context)
		{
			this.files = files;
			this.context = context;
		}

		@Override
		public int getCount() {
			return files.size();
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
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final UploadTask info = files.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			if(convertView == null)
			{
				convertView = inflater.inflate(ResourceIds.getKprint_layout_scan_file_list_item(), null);
			}
			TextView title = (TextView) ViewFinder.get(convertView, ResourceIds.getKprint_mydocumentation_title());
			ImageView image = (ImageView) ViewFinder.get(convertView,ResourceIds.getKprint_mydocumentation_imageView());
			TextView description = (TextView) ViewFinder.get(convertView, ResourceIds.getKprint_mydocumentation_description());
			final ProgressBar progressBar = (ProgressBar) ViewFinder.get(convertView, ResourceIds.getKprint_mydocumentation_progressBar());
			final ImageView downloadButton = (ImageView) ViewFinder.get(convertView, ResourceIds.getKprint_mydocumentation_download_button());
			final ImageView openButton = (ImageView) ViewFinder.get(convertView,ResourceIds.getKprint_mydocumentation_open_button());

			File file = null;
			try {
				// The downloaded copy is looked for at kprintDir plus the URL-decoded name.
				// Whether that file exists decides if the download button or the open button is
				// shown.
				file = new File(UploadConfig.kprintDir+URLDecoder.decode(info.getName(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(!file.exists())
			{
				info.setDondowded(false);
			}
			else
			{
				info.setDondowded(true);
			}
			if(info.isDondowded())
			{
				downloadButton.setVisibility(View.GONE);
				openButton.setVisibility(View.VISIBLE);
			}
			else
			{
				downloadButton.setVisibility(View.VISIBLE);
				openButton.setVisibility(View.GONE);
			}
			downloadButton.setOnClickListener(new ImageHideClickListener(this,downloadButton,info));
			//外观
			String suffix = info.getName().substring(info.getName().lastIndexOf(".")+1).trim();

			// suffix is the text after the last dot, or the whole name if the name has no dot; for
			// scan.JPG it is JPG, which picks the photo icon.
			if(suffix.equalsIgnoreCase("jpg")||suffix.equalsIgnoreCase("jpeg")
					||suffix.equalsIgnoreCase("png")||suffix.equalsIgnoreCase("gif"))
			{
				image.setImageResource(ResourceIds.getKprint_drawable_photo());
			}
			else
			{
				image.setImageResource(ResourceIds.getKprint_drawable_text());
			}
			title.setText(info.getName());
			String color="黑白";
			if(info.isColor()==true)
			{
				color = "彩色";
			}
			else
			{
				color = "黑白";
			}
			description.setText("共"+info.getPages() +"页"+ "," + color + ","+ info.getDpi()+"dpi");
			openButton.setOnClickListener(new FileOpenClickListener(this,info,suffix));

			//进度条
			String key = "http://"+info.getUrl();
			// This builds the same key as DownloadTask.download, so lookups in progressBars and
			// CloudPrintManager match the downloader's URL.
			int indexUrl = key.lastIndexOf("/");
			try {
				key = key.substring(0, indexUrl+1)+URLEncoder.encode(key.substring(indexUrl+1),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// While canRefresh is true, CloudPrintManager's record of running downloads decides
			// whether the row shows progress.
			if(canRefresh)
			{
				DownloadingDetail loadInfo = CloudPrintManager.getInstance(activity).getDownLoadingDetail(key);
				if(loadInfo !=  null)
				{
					// A recorded download hides both buttons. INVISIBLE keeps the download
					// button's space, so the row's layout does not shift.
					downloadButton.setVisibility(View.INVISIBLE);
					openButton.setVisibility(View.GONE);
					ProgressBar progressBar2 = progressBars.get(loadInfo.getUrl());
					if(progressBar2 != null)
					{
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setMax(progressBar2.getMax());
						progressBar.setProgress(progressBar2.getProgress());
						// Rows are recycled, so the old bar may now belong to another row. This
						// bar's old entry is removed and it is stored under this row's URL.
						progressBars.values().remove(progressBar);
						progressBars.put(loadInfo.getUrl(),progressBar);
					}
				}
				else
				{
					progressBar.setVisibility(View.GONE);
					// Keeps whichever button the file check above made visible.
					if(downloadButton.getVisibility() == View.VISIBLE)
					{
						downloadButton.setVisibility(View.VISIBLE);
						openButton.setVisibility(View.GONE);
					}
					else
					{
						downloadButton.setVisibility(View.GONE);
						openButton.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				// While canRefresh is false, only progressBars is consulted.
				ProgressBar progressBar2 = progressBars.get(key);
				if(progressBar2 == null)
				{
					progressBar.setVisibility(View.GONE);
					if(downloadButton.getVisibility() == View.VISIBLE)
					{
						downloadButton.setVisibility(View.VISIBLE);
						openButton.setVisibility(View.GONE);
					}
					else
					{
						downloadButton.setVisibility(View.GONE);
						openButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// As while canRefresh, the entry is re-keyed to this row's bar, and the row is
					// disabled in place of the old bar's row.
					progressBar.setMax(progressBar2.getMax());
					progressBar.setProgress(progressBar2.getProgress());
					progressBars.put(key,progressBar);
					// Three parents up from the old bar is the row that showDownloadProgress
					// disabled.
					View oldRow = (View)progressBar2.getParent().getParent().getParent();
					oldRow.setEnabled(true);
					oldRow.setClickable(false);
					convertView.setEnabled(false);
					convertView.setClickable(true);
					progressBar.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.INVISIBLE);
					openButton.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}
}
