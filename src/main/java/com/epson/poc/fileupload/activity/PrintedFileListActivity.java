/*
 * Shows the print tasks that PrintApi.queryPrintTasks(0) returns, loading them on a background
 * AsyncTask when the screen opens and copying them into the list that the inner adapter shares.
 * Tapping a row or its pickup icon opens MipcaCaptureActivity with request code 1. A successful
 * result from that activity carries the file and a printer code, and PrinterStateTask checks the
 * printer before both go to PrintFileDialog. A long press saves the row position and opens a popup
 * whose delete choice runs DeleteFileTask, and on success that saved position is the row removed.
 * The tasks share the progressDialog field, showing it before their work and dismissing it before
 * they update the screen.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.api.ViewHolder;
import com.epson.poc.fileupload.filelist.PrintFileDialog;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.util.ArrayList;

/**
 * 已打印文件列表
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PrintedFileListActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private ListView listView;
	// The same list object is handed to the adapter, so changes made here show after
	// notifyDataSetChanged.
	ArrayList<FileInfo> fileList;
	private PrintedFileAdapter adapter;
	private ProgressDialog progressDialog;
	private LoadFilesTask loadTask;
	DeleteFileTask deleteTask;
	private TextView noResultText;
	private ImageView backButton;
	// Set by a long press and read when a delete finishes, to pick the row that is removed.
	private int selectedPosition = 0;
	private LayoutInflater inflater;
	View listLayout;
	private FileInfo selectedFile;
	// Written on the background thread by checkPrinterStatus and read on the UI thread by
	// onStatusChecked, which runs after it.
	private PrintMachineInfo printer;
	private String printerCode;
	// Set to null when a touch dismisses the popup, so the touch handler only dismisses a live
	// popup.
	PopupWindow itemPopup = null;
	PopupWindow refundPopup = null;
	private View itemPopupView;
	private View refundPopupView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// This view is the content view set below. It is passed as the parent view for both
		// popups and the print dialog.
		listLayout = inflater.inflate(ResourceIds.getKprint_printed_file_list(), null, false);

		setContentView(listLayout);
		listView = (ListView) findViewById(ResourceIds.getKprint_printedfilelist_listViewForFile());
		noResultText = (TextView) findViewById(ResourceIds.getKprint_printedfilelist_no_result());
		
		backButton=(ImageView) findViewById(ResourceIds.getKprint_printedfilelist_button_back());
		backButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		fileList = new ArrayList<FileInfo>();
		adapter = new PrintedFileAdapter(fileList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadTask = new LoadFilesTask();
		// The task ignores its arguments, so an empty array is enough.
		loadTask.execute(new String[] {  });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one startCapture uses; the returned extras must hold "fileInfo"
		// and "printerCode" for the printer check.
		if (requestCode == 1&&resultCode==Activity.RESULT_OK) {
			// PrinterStateTask shows and dismisses this new dialog; the one made in onCreate is no
			// longer referenced.
			progressDialog = new ProgressDialog(this);
			Bundle bundle = data.getExtras();
			selectedFile=(FileInfo)bundle.getSerializable("fileInfo");
			printerCode=bundle.getString("printerCode");
			PrinterStateTask printerStateTask=new PrinterStateTask();
			printerStateTask.execute(new String[] {  });
		}
	}
	
	public void loadFiles() {
		loadTask = new LoadFilesTask();
		loadTask.execute(new String[] {  });
	}
	
	private class LoadFilesTask extends AsyncTask {
		protected Object doInBackground(Object... params) {
			return queryFiles((String[]) params);
		}

		protected void onPostExecute(Object result) {
			onFilesLoaded(((ArrayList<FileInfo>) result));
		}

		protected void onProgressUpdate(Object... values) {
			onLoadProgress((String[]) values);
		}

		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		protected void onCancelled() {
		}

		protected ArrayList<FileInfo> queryFiles(String... params) {
			return PrintApi.queryPrintTasks(0);
		}

		protected void onLoadProgress(String... progresses) {

		}
		
		protected void onFilesLoaded(ArrayList<FileInfo> result) {
			// Skips every update once the activity is finishing, so no views are touched after the
			// screen is closing.
			if (progressDialog != null && !isFinishing()) {
				progressDialog.dismiss();
	            if ((result==null)||("".equals(result))||(result.size()==0)) {
	            	// Only the no-result text changes here; any rows already in the list stay
	            	// visible.
	            	noResultText.setVisibility(View.VISIBLE);
				}else {
						// A one-element list whose entry reports isNetWork() false is treated as a
						// network failure, and the list keeps its old contents.
						if(result.size()==1 && !result.get(0).isNetWork()){
							UiUtils.showMessage("网络异常，请重试！",PrintedFileListActivity.this);
						}else {
							// The list is cleared and refilled in place, because the adapter holds
							// this exact list object and would not see a new one.
							fileList.clear();
							fileList.addAll(result);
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
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		FileInfo file = fileList.get(position);
		startCapture(file);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View convertView, int position, long id) {
		// Saved for onDeleteResult, which removes the row at this index when the delete returns 1.
		selectedPosition = position;
		FileInfo file = fileList.get(position);
		showItemPopup(inflater, listLayout, file);
		// Returning true consumes the long press, so onItemClick does not fire as well.
		return true;
	}
	
	class DeleteFileTask extends AsyncTask {
		protected Object doInBackground(Object... params) {
			return deleteFile((String[]) params);
		}

		protected void onPostExecute(Object result) {
			// PrintApi.deletePrintTask's result is used as: 1 for success, -1 for a network
			// failure, any other value for a failed delete.
			onDeleteResult(((Integer) result));
		}

		protected void onProgressUpdate(Object... values) {
			onDeleteProgress((String[]) values);
		}

		protected void onPreExecute() {
			progressDialog.setMessage(getString(ResourceIds.getKprint_string_deleting()));
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		protected void onCancelled() {
		}

		protected Integer deleteFile(String... params) {
			return PrintApi.deletePrintTask(params[0]);
		}

		protected void onDeleteProgress(String... progresses) {

		}

		protected void onDeleteResult(Integer result) {
			// Acts only while the dialog is showing, so nothing changes if it was already
			// dismissed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result == 1) {
					fileList.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				}else if(result==-1){
					UiUtils.showMessage("网络异常，请重试！", PrintedFileListActivity.this);
				}else {
					Toast.makeText(PrintedFileListActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// Request code 1 links this launch to the check in onActivityResult; "scanPrint" is sent as 0.
	void startCapture(FileInfo file){
		Intent intent = new Intent();
		intent.setClass(this, MipcaCaptureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fileInfo", file);
		bundle.putInt("scanPrint", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
	// Only the back button uses this listener, so any click opens MainFragment and closes this
	// screen.
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(PrintedFileListActivity.this, MainFragment.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() starts finishing this activity, then MainFragment is opened.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setClass(PrintedFileListActivity.this, MainFragment.class);
		startActivity(intent);
		finish();
	}
	
	private void showItemPopup(final LayoutInflater inflater, View mainView, final FileInfo file) {
		itemPopupView = inflater.inflate(ResourceIds.getKprint_printed_file_item_popupwindow(), null, false);
		LinearLayout apply_refund= (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund());
		LinearLayout delete= (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_delete());
		TextView title=(TextView) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_title());
		TextView apply_refund_text=(TextView) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_apply_refund_text());
		title.setText("请选择");
		apply_refund_text.setText(getString(ResourceIds.getKprint_string_money_out()));
		// The refund row is hidden, so in this popup delete is the only choice a user can tap.
		apply_refund.setVisibility(View.GONE);
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemPopup.dismiss();
				deleteTask = new DeleteFileTask();
				// The history id becomes params[0] in DeleteFileTask.deleteFile.
				deleteTask.execute(new String[] { file.getHistoryId()+"" });
			}
		});
		
		apply_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				itemPopup.dismiss();
				showRefundPopup(inflater, listLayout,file);
			}
		});
		
		itemPopup = new PopupWindow(itemPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		itemPopup.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));	
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is MainFragment.screenWidth less the value UiUtils.getCalculate returns for 70.
		lParams.width =MainFragment.screenWidth-UiUtils.getCalculate(70, this);
		LinearLayout content_layout = (LinearLayout) itemPopupView.findViewById(ResourceIds.getKprint_printed_file_item_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		
		// A touch on the full-screen content view that no child handles closes the popup and
		// clears the field; returning true consumes the touch.
		itemPopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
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
	
	// Builds the refund popup in the same way as the item popup, showing the file's page count and
	// closing on a touch that no child handles.
	void showRefundPopup(final LayoutInflater inflater, View mainView, final FileInfo file) {
		refundPopupView = inflater.inflate(ResourceIds.getKprint_layout_apply_refund_popupwindow(), null, false);
		TextView refund_pages_text=(TextView) refundPopupView.findViewById(ResourceIds.getKprint_printedfilelist_refund_pages_text());
		refund_pages_text.setText(file.getPages());
		refundPopup = new PopupWindow(refundPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		refundPopup.setBackgroundDrawable(getResources().getDrawable(ResourceIds.getKprint_popupwindow_color()));	
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.width =MainFragment.screenWidth-UiUtils.getCalculate(70, this);
		LinearLayout content_layout = (LinearLayout) refundPopupView.findViewById(ResourceIds.getKprint_printedfilelist_content_layout());
		content_layout.setOrientation(LinearLayout.VERTICAL);
		content_layout.setGravity(Gravity.CENTER);
		content_layout.setLayoutParams(lParams);
		
		refundPopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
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
	
	public class PrintedFileAdapter extends BaseAdapter {

		private ArrayList<FileInfo> files;
		private FileInfo currentFile;

		/**
		 * The context argument is not kept; only the list reference is stored.
		 */
		public PrintedFileAdapter(ArrayList<FileInfo> list, Context context) {
			files = list;
		}

		public int getCount() {
			return files.size();
		}

		public int getViewTypeCount() {
			return 1;
		}

		public Object getItem(int position) {
			return files.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// Overwritten on every getView call, so it only holds the row being bound at that
			// moment.
			currentFile = files.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(ResourceIds.getKprint_printed_file_item(), null);
			}
			// Rows whose task status is 4 get a white background, and every other status gets
			// gray.
			if(currentFile.getTaskStatus()!=4){
				convertView.setBackgroundColor(Color.GRAY);
			}else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			final TextView title = ViewHolder.get(convertView, ResourceIds.getKprint_printedfilelist_title());
			final ImageView imageView = ViewHolder.get(convertView, ResourceIds.getKprint_printedfilelist_imageView());
			final TextView desprition = ViewHolder.get(convertView, ResourceIds.getKprint_printedfilelist_description());
			final ImageView pickup = ViewHolder.get(convertView, ResourceIds.getKprint_printedfilelist_pickup());
			// The extension is the text after the last dot: "photo.JPG" gives "JPG", which matches
			// "jpg" without regard to case and gets the photo icon. A name with no dot has
			// lastIndexOf -1, so the whole name is compared.
			String ext = currentFile.getName().substring(currentFile.getName().lastIndexOf(".") + 1).trim();
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
					|| ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("tif")) {
				imageView.setImageResource(ResourceIds.getKprint_drawable_photo());
			} else {
				imageView.setImageResource(ResourceIds.getKprint_drawable_text());
			}
			
			title.setText(currentFile.getName());
			String printType = "";
			if (currentFile.isDoubleSide()) {
				printType = "双面";
			} else {
				printType = "单面";
			}
			String printColor = "";
			if (currentFile.isColor()) {
				printColor = "彩色";
			} else {
				printColor = "黑白";
			}
			String pagerSize = "";
			// A paper size of 2 gets the photo label, and any other value is shown as A4.
			if (currentFile.getPaperSize() == 2) {
				pagerSize = "相片";
			} else {
				pagerSize = "A4";
			}
			// For example, 3 pages, color and double-sided on size 1 gives "共3页,彩色 双面 A4".
			desprition.setText("共" + currentFile.getPages() + "页," + printColor
					+ " " + printType + " " + pagerSize);
			pickup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Reads the file at the position captured for this row, not currentFile, which
					// later calls overwrite.
					startCapture(files.get(position));
				}
			});
			return convertView;
		}

	}
	
	private class PrinterStateTask extends AsyncTask {
		protected Object doInBackground(Object... params) {
			return checkPrinterStatus((String[]) params);
		}

		protected void onPostExecute(Object result) {
			onStatusChecked(((Integer) result));
		}

		protected void onProgressUpdate(Object... values) {
			onStatusProgress((String[]) values);
		}

		protected void onPreExecute() {
			progressDialog.setMessage("正在加载数据...");
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		/**
		 * Returns -200 when no printer is found, -300 when the printer reports no network, -100
		 * when its status is above 0, and 0 otherwise, which lets printing go ahead.
		 */
		protected Integer checkPrinterStatus(String... params) {
			int result=0;
			printer=PrintApi.getPrinterId(printerCode);
			if ((printer==null)||("".equals(printer))) {
				result=-200;
			}else {
				if(!printer.isNetWork()){
					result=-300;
				}else {
					int status=printer.getStatus();
					if (status>0) {
						result=-100;
					}
				}
			}
			return result;
		}

		protected void onStatusProgress(String... progresses) {
			progressDialog.setMessage(progresses[0]);
		}

		protected void onStatusChecked(Integer result) {
			// The result is acted on only while the dialog is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result == -200) {
					UiUtils.showMessage("打印机不存在!",PrintedFileListActivity.this);
				}else if (result == -100) {
					UiUtils.showMessage("打印机处于脱机状态!",PrintedFileListActivity.this);
				}else if (result == -300) {
					UiUtils.showMessage(ResourceIds.getKprint_string_login_text_02(), PrintedFileListActivity.this);
				}else {
					// Only result 0 reaches here, and the printer and file from onActivityResult
					// go to the print dialog.
					PrintFileDialog popupWindow=new PrintFileDialog();
					popupWindow.show2(PrintedFileListActivity.this, inflater, listLayout, selectedFile, null,printer,PrintedFileListActivity.this);
				}
			}
		}
	}
}
