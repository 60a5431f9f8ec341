/*
 * Shows the user's print tasks in a list and lets a long-pressed entry be deleted on the server.
 * On create, LoadFilesTask fetches the tasks off the UI thread and copies them into fileList.
 * FileListAdapter renders that same list object, so any change to fileList followed by
 * notifyDataSetChanged updates the screen. A long press records the row in selectedPosition and
 * opens a popup whose delete action starts DeleteFileTask with the task's history id. When the
 * delete succeeds, the row at selectedPosition is removed from fileList. Both tasks share one
 * ProgressDialog, which their pre-execute and post-execute steps show and dismiss.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.api.ViewHolder;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.util.ArrayList;

/**
 * 
 * 已打印的文件列表
 * */
public class ScannedFileListActivity extends Activity implements
		OnClickListener, OnItemLongClickListener {

	private ImageView backButton;
	
	private TextView noResultText;
	
	View mainView;
	
	private LayoutInflater inflater;
	
	private View itemPopupView;
	
	private View refundPopupView;
	
	PopupWindow itemPopup;
	
	PopupWindow refundPopup;

	private ProgressDialog progressDialog;

	private LoadFilesTask loadTask;
	
	DeleteFileTask deleteTask;

	private ListView listView;

	private ArrayList<FileInfo> fileList;

	private FileListAdapter adapter;
	
	private int selectedPosition = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both popup fields start as null; their touch handlers check for null before dismissing.
		itemPopup = null;
		refundPopup = null;
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		mainView = inflater.inflate(ResourceIds.getKprint_printed_file_list(), null, false);
		setContentView(mainView);

		listView = (ListView) findViewById(ResourceIds.getKprint_printedfilelist_listViewForFile());
		noResultText = (TextView) findViewById(ResourceIds.getKprint_printedfilelist_no_result());
		backButton = (ImageView) findViewById(ResourceIds.getKprint_printedfilelist_button_back());
		backButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		// The adapter keeps this exact list instance rather than a copy, so later clear, addAll
		// and remove calls on fileList are what the list view displays.
		fileList = new ArrayList<FileInfo>();
		adapter = new FileListAdapter(fileList, this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		loadTask = new LoadFilesTask();
		loadTask.execute();
	}
	
	
	/**
	 * Returning true consumes the long press, so no ordinary item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// DeleteFileTask later removes the row at this index, so fileList must not be reordered or
		// reloaded between the long press and the delete result.
		selectedPosition = position;
		FileInfo fileInfo = fileList.get(position);
		showItemPopup(inflater, mainView, fileInfo);
		return true;
	}


	@Override
	public void onClick(View view) {
		finish();
	}
	public void onBackPressed() {
		this.finish();
	}
	
	/**
	 * The popup fills the whole window, and its content block is sized to the screen width minus
	 * UiUtils.getCalculate(70, this). Its refund row is hidden, so the only visible action is
	 * delete.
	 */
	private void showItemPopup(final LayoutInflater inflater, View mainView, final FileInfo fileInfo) {
		itemPopupView = inflater.inflate(ResourceIds.getKprint_printed_file_item_popupwindow(), null, false);
		LinearLayout apply_refund = (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund());
		LinearLayout delete = (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_delete());
		TextView title = (TextView) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_title());
		TextView apply_refund_text = (TextView) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund_text());
		title.setText("请选择");
		apply_refund_text.setText(getString(ResourceIds.getKprint_string_money_out()));
		apply_refund.setVisibility(View.GONE);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPopup.dismiss();
				deleteTask = new DeleteFileTask();
				// The history id is converted to a string because DeleteFileTask takes its
				// argument as args[0].
				deleteTask.execute("" + fileInfo.getHistoryId());
			}
		});
		
		apply_refund.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPopup.dismiss();
				showRefundPopup(inflater, ScannedFileListActivity.this.mainView, fileInfo);
			}
		});
		
		itemPopup = new PopupWindow(itemPopupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		itemPopup.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.width = MainFragment.screenWidth - UiUtils.getCalculate(70,ScannedFileListActivity.this);
		LinearLayout content_layout = (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		// Any touch that reaches the popup's root view dismisses the popup and clears the field,
		// and returning true consumes that touch.
		itemPopup.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (itemPopup != null) {
					itemPopup.setFocusable(false);
					itemPopup.dismiss();
					itemPopup = null;
				}
				return true;
			}
		});
		itemPopup.setFocusable(true);
		itemPopup.setOutsideTouchable(true);
		itemPopup.update();
		itemPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);		
	}
	
	/**
	 * This popup is built the same way as the item popup and shows the file's page count. Its only
	 * caller is the refund row's listener, and that row is hidden in showItemPopup.
	 */
	void showRefundPopup(LayoutInflater inflater, View mainView, final FileInfo fileInfo) {
		refundPopupView = inflater.inflate(ResourceIds.getKprint_layout_apply_refund_popupwindow(), null, false);
		TextView refund_pages_text = (TextView) refundPopupView.findViewById(ResourceIds.getKprint_printedfilelist_refund_pages_text());
		TextView view = (TextView) refundPopupView.findViewById(ResourceIds.getKprint_printedfilelist_refund_money_text());
		refund_pages_text.setText(fileInfo.getPages());
		refundPopup = new PopupWindow(refundPopupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		refundPopup.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.width = MainFragment.screenWidth - UiUtils.getCalculate(70,ScannedFileListActivity.this);
		LinearLayout content_layout = (LinearLayout) refundPopupView.findViewById(ResourceIds.getKprint_printed_file_item_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		refundPopup.getContentView().setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (refundPopup != null) {
					refundPopup.setFocusable(false);
					refundPopup.dismiss();
					refundPopup = null;
				}
				return true;
			}
		});
		refundPopup.setFocusable(true);
		refundPopup.setOutsideTouchable(true);
		refundPopup.update();
		refundPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);		
	}
	
	
	
	/**
	 * Runs the task query in doInBackground and posts the resulting list to showFiles on the UI
	 * thread.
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
		protected void onCancelled() {
		}

		@Override
		protected ArrayList<FileInfo> doInBackground(String... args) {
			return loadFiles(args);
		}

		@Override
		protected void onPostExecute(ArrayList<FileInfo> result) {
			showFiles(result);
		}

		@Override
		protected void onProgressUpdate(String... args) {
			updateProgress(args);
		}

		protected ArrayList<FileInfo> loadFiles(String... args) {
			// The argument 1 is passed to PrintApi.queryPrintTasks as it stands.
			return PrintApi.queryPrintTasks(1);
		}

		protected void updateProgress(String... args) {
			
		}

		/**
		 * A null or empty result only shows the no-result text and leaves fileList and the list
		 * view as they were. A single entry whose isNetWork() is false is read as a
		 * network-failure marker, so a message is shown and the list is not replaced. Any other
		 * result replaces the contents of fileList.
		 */
		protected void showFiles(ArrayList<FileInfo> files) {
			// If the activity is already finishing, the result is dropped and the dialog is not
			// dismissed here.
			if (progressDialog != null && !isFinishing()) {
				progressDialog.dismiss();
				if (files == null || "".equals(files) || files.size() == 0) {
					noResultText.setVisibility(View.VISIBLE);
				} else if (files.size() == 1 && files.get(0).isNetWork() == false) {
					UiUtils.showMessage("网络异常，请重试！", ScannedFileListActivity.this);
				} else {
					fileList.clear();
					fileList.addAll(files);
					if (fileList.size() == 0) {
						noResultText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						noResultText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Deletes one task, given its id as args[0], and maps the integer result onto the UI.
	 */
	class DeleteFileTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(ResourceIds.getKprint_string_deleting()));
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected Integer doInBackground(String... args) {
			return deleteFile(args);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showDeleteResult(result);
		}

		@Override
		protected void onProgressUpdate(String... args) {
			updateProgress(args);
		}

		protected Integer deleteFile(String... args) {
			return PrintApi.deletePrintTask(args[0]);
		}

		protected void updateProgress(String... args) {

		}

		/**
		 * The result is applied only while the shared dialog is still showing. A result of 1
		 * removes the row at selectedPosition, -1 shows a network message, and any other value
		 * shows a short toast.
		 */
		protected void showDeleteResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result.intValue() == 1) {
					fileList.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				} else if (result.intValue() == -1) {
					UiUtils.showMessage("网络异常，请重试！", ScannedFileListActivity.this);
				} else {
					Toast.makeText(ScannedFileListActivity.this, "删除失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	


	/**
	 * The adapter reads from the activity's fileList and inflates rows with the activity's
	 * inflater. It uses a single view type, and each item's id is its position.
	 */
	public class FileListAdapter extends BaseAdapter {

		private ArrayList<FileInfo> files;
		
		private FileInfo currentFile;

		public FileListAdapter(ArrayList<FileInfo> files, Context context) {
			this.files = files;
		}

		public int getCount() {
			return files.size();
		}

		public Object getItem(int position) {
			return files.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Recycled row views are reused. Every call sets the background, icon, title and
		 * description again, so no stale values carry over from an earlier row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			currentFile = files.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(ResourceIds.getKprint_layout_scanned_file_list(), null);
			}
			// Rows whose task status is anything other than 9 get a gray background, and status 9
			// gets white.
			if(currentFile.getTaskStatus() != 9) {
				convertView.setBackgroundColor(Color.GRAY);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			TextView title = ViewHolder.get(convertView, ResourceIds.getKprint_scannedfilelist_title());
			ImageView imageView = ViewHolder.get(convertView, ResourceIds.getKprint_scannedfilelist_imageView());
			TextView desprition = ViewHolder.get(convertView, ResourceIds.getKprint_scannedfilelist_description());
			// The extension is the text after the last dot. For "scan.JPG" it is "JPG", which
			// matches case-insensitively. A name with no dot gives lastIndexOf -1, so the whole
			// name is used and the text icon is shown.
			String ext = currentFile.getName().substring(currentFile.getName().lastIndexOf(".") + 1).trim();
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("tif")) {
				imageView.setImageResource(ResourceIds.getKprint_drawable_photo());
			} else {
				imageView.setImageResource(ResourceIds.getKprint_drawable_text());
			}
			title.setText(currentFile.getName());
			String printType;
			if (currentFile.isDoubleSide()) {
				printType = "双面";
			} else {
				printType = "单面";
			}

			String printColor;
			if (currentFile.isColor()) {
				printColor = "彩色";
			} else {
				printColor = "黑白";
			}

			final String pagerSize;
			// Paper size 2 gets the photo label, and every other value is labelled A4.
			if (currentFile.getPaperSize() == 2) {
				pagerSize = "相片";
			} else {
				pagerSize = "A4";
			}
			// Builds the description from the page count, then the color label, then the sides
			// label, then the paper label.
			String description = "共" + currentFile.getPages() + "页," + printColor + " " + printType + " " + pagerSize;
			desprition.setText(description);
			return convertView;
		}
	}

}
