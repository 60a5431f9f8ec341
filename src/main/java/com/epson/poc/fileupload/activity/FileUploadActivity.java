/*
 * Lets the user pick an image or PDF, choose colour, sides and paper size, and submit the file as
 * a print task. onCreate loads the paper sizes on a background task and applies the file URI
 * passed in the "upload_path" extra. The file chooser can replace that file later through
 * onActivityResult. Radio and spinner listeners write the color, doubleSide and paperSize fields,
 * which UploadTask reads on its worker thread when it uploads the bytes and then registers the
 * print task. A successful upload returns to MainFragment.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.adapter.PagerSizeAdapter;
import com.epson.poc.fileupload.util.CommonUtils;
import com.epson.poc.fileupload.util.PrinterService;
import com.epson.poc.fileupload.file.FileUtils;
import com.epson.poc.fileupload.vo.FileInfo;
import com.epson.poc.fileupload.vo.PagerSizeInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 文件上传界面
 */
public class FileUploadActivity extends Activity implements View.OnClickListener {
	private UploadTask uploadTask;
	private PagerSizeLoadTask pagerSizeLoadTask;
	private PagerSizeAdapter paperSizeAdapter;
	/**
	 * Paper sizes returned by PrinterService, null until PagerSizeLoadTask finishes; it is the
	 * same list the spinner adapter shows, so the print button treats null or empty as no paper
	 * chosen.
	 */
	ArrayList<PagerSizeInfo> pagerSizes = null;
	private ProgressDialog progressDialog;
	private RadioGroup colorGroup;
	private RadioGroup sideGroup;
	private RadioButton whiteBlackRadio;
	RadioButton singleSideRadio;
	RadioButton doubleSideRadio;
	private TextView fileNameView;
	private Spinner paperTypeSpinner;
	private Button uploadButton;
	Button printButton;
	LinearLayout clickUploadLayout;
	private LinearLayout uploadCheckedLayout;
	private ImageView backButton;

	/**
	 * Print options set by the listeners and copied into the FileInfo by UploadTask; paperSize
	 * holds the chosen item's value, not its spinner position.
	 */
	int paperSize;
	boolean doubleSide;
	boolean color;

	/**
	 * filePath and fileName are set together by setChooseFile only for an accepted extension and
	 * reset to null otherwise, while fileExtension is set even for rejected files.
	 */
	private String filePath = null;
	private String fileName = null;
	String fileExtension; // 文件后缀名

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getKprint_print_file_upload());
		initViews();

		// Runs in the background; until it finishes the spinner stays disabled and pagerSizes is
		// null.
		pagerSizeLoadTask = new PagerSizeLoadTask();
		pagerSizeLoadTask.execute();
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		fileNameView = (TextView) findViewById(ResourceIds.getKprint_file_name());
		colorGroup = (RadioGroup) findViewById(ResourceIds.getKprint_gendergroup());
		sideGroup = (RadioGroup) findViewById(ResourceIds.getKprint_print_type_radiogroup());
		whiteBlackRadio = (RadioButton) findViewById(ResourceIds.getKprint_whiteBlack());
		singleSideRadio = (RadioButton) findViewById(ResourceIds.getKprint_single_type());
		doubleSideRadio = (RadioButton) findViewById(ResourceIds.getKprint_double_type());
		paperTypeSpinner = (Spinner) findViewById(ResourceIds.getKprint_paperType());
		// Enabled only once showPagerSizes receives a usable list.
		paperTypeSpinner.setEnabled(false);
		backButton = (ImageView) findViewById(ResourceIds.getKprint_button_back());
		uploadButton = (Button) findViewById(ResourceIds.getKprint_fileup_btn());
		printButton = (Button) findViewById(ResourceIds.getKprint_print_btn());
		clickUploadLayout = (LinearLayout) findViewById(ResourceIds.getKprint_click_upload_layout());
		uploadCheckedLayout = (LinearLayout) findViewById(ResourceIds.getKprint_upload_layout_checked());
		setListeners();
		// The starting file comes from the launching intent and goes through the same type check
		// as a chooser result.
		String upload_path = getIntent().getStringExtra("upload_path");
		this.setChooseFile(Uri.parse(upload_path));
	}

	private void setListeners() {
		uploadButton.setOnClickListener(this);
		printButton.setOnClickListener(this);
		clickUploadLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// RadioGroup reports the checked button's id, so each branch compares it with the resource
		// id of one button.
		colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceIds.getKprint_whiteBlack()) {
					color = false;
				}
				if (checkedId == ResourceIds.getKprint_multicolour()) {
					color = true;
				}
			}
		});

		sideGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceIds.getKprint_single_type()) {
					doubleSide = false;
				}
				if (checkedId == ResourceIds.getKprint_double_type()) {
					doubleSide = true;
				}
			}
		});

		paperTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes pagerSizes directly, which lines up with the adapter because
				// both hold the same list.
				PagerSizeInfo pagerSizeInfo = pagerSizes.get(position);
				paperSize = pagerSizeInfo.getValue();
				// GONE means setChooseFile accepted a file, so fileExtension is set here; before
				// that only paperSize is recorded.
				if (clickUploadLayout.getVisibility() == View.GONE) {
					if (fileExtension.equalsIgnoreCase("pdf")) {
						doubleSideRadio.setEnabled(true);
						// A paper value of 2 is refused for PDFs by disabling print, while other
						// file types keep printing but are forced to single side.
						if (paperSize == 2) {
							printButton.setEnabled(false);
							CommonUtils.showMessage(ResourceIds.getKprint_string_login_error_text(), FileUploadActivity.this);
						} else {
							printButton.setEnabled(true);
						}
					} else {
						if (paperSize == 2) {
							singleSideRadio.setChecked(true);
							doubleSideRadio.setEnabled(false);
						} else {
							doubleSideRadio.setEnabled(true);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 100 is the request code openFileChooser passes to startActivityForResult.
		case 100:
			if (resultCode == RESULT_OK) {
				// Get the Uri of the selected file
				Uri uri = data.getData();
				setChooseFile(uri);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openFileChooser() {
		// Any MIME type with CATEGORY_OPENABLE lets the user pick any openable file; the type is
		// checked afterwards in setChooseFile.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent, getString(ResourceIds.getKprint_string_select_file_to_upload())), 100);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}

	public void setChooseFile(Uri uri) {
		try {
			// Example: a path ending in "/docs/a.b.PDF" gives the name "a.b.PDF" and the extension
			// "PDF", which matches "pdf" ignoring case; a name without a dot such as "readme"
			// yields the whole name as its extension and is rejected.
			final String path = CommonUtils.getPath(this, uri);
			String fileNames = path.substring(path.lastIndexOf("/") + 1);
			fileExtension = fileNames.substring(fileNames.lastIndexOf(".") + 1).trim();
			final String[] acceptExts = new String[] { "jpg", "tif", "gif", "png", "pdf", "jpeg", "tiff" };
			int index = -1;
			for (int i = 0; i < acceptExts.length; i++) {
				if (acceptExts[i].equalsIgnoreCase(fileExtension)) {
					index = i;
					break;
				}
			}

			// Accepting swaps the upload prompt for the file-name layout, and that visibility is
			// what the spinner listener later tests.
			if (index >= 0) {
				filePath = path;
				fileName = fileNames;
				uploadCheckedLayout.setVisibility(View.VISIBLE);
				clickUploadLayout.setVisibility(View.GONE);
				fileNameView.setText(fileName);
				printButton.setEnabled(true);
			} else {
				// Builds the list for the alert: "jpg, tif, gif, png, pdf, jpeg, tiff".
				String msg = acceptExts[0];
				for (int i = 1; i < acceptExts.length; i++) {
					msg += ", " + acceptExts[i];
				}
				CommonUtils.showAlert(FileUploadActivity.this, getString(ResourceIds.getKprint_string_fileTypeNotSupported()) + "\n"
						+ getString(ResourceIds.getKprint_string_onlyFollowingTypesAreSupported()) + " " + msg);

				filePath = null;
				fileName = null;
				printButton.setEnabled(false);
			}
		} catch (Exception e) {
			// Any failure, such as a null path, is only logged; no alert is shown and fields set
			// before the failing step keep their values.
			Log.d("onActivityResult", "URISyntaxException: " + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getKprint_fileup_btn()) {
			openFileChooser();
		} else if (id == ResourceIds.getKprint_print_btn()) {
			// Printing needs a non-empty paper size list; both checks show the same message.
			if (pagerSizes == null || "".equals(pagerSizes)) {
				CommonUtils.showMessage("请选择纸型！", this);
			} else if (pagerSizes != null && !"".equals(pagerSizes) && pagerSizes.size() == 0) {
				CommonUtils.showMessage("请选择纸型！", this);
			} else {
				try {
					// The size is the length of the file's full byte array; 52428800 is 50 × 1024
					// × 1024 bytes, the 50 MB limit in the message.
					long fileSize = FileUtils.readBytes(filePath).length;
					if (fileSize > 52428800) {
						CommonUtils.showMessage("对不起，上传的文件不能大于50兆！", this);
					} else {
						// A new task is made per click, since an AsyncTask instance can run only
						// once.
						uploadTask = new UploadTask();
						uploadTask.execute();
					}

				} catch (IOException e) {
					e.printStackTrace();
					CommonUtils.showMessage("上传失败!", this);
				}
			}

		} else if (id == ResourceIds.getKprint_click_upload_layout()) {
			openFileChooser();
		} else if (id == ResourceIds.getKprint_button_back()) {
			// The back button opens MainFragment and finishes this screen.
			Intent intent = new Intent();
			intent.setClass(FileUploadActivity.this, MainFragment.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key behaves the same as the back button.
		Intent intent = new Intent();
		intent.setClass(FileUploadActivity.this, MainFragment.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 加载纸张尺寸
	 */
	private class PagerSizeLoadTask extends AsyncTask<String, String, ArrayList<PagerSizeInfo>> {
		@Override
		protected void onPreExecute() {
			// Shares progressDialog with UploadTask; showPagerSizes applies its result only while
			// the dialog is still showing.
			progressDialog.setMessage("正在获取数据...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected ArrayList<PagerSizeInfo> doInBackground(String... params) {
			return loadPagerSizes(params);
		}

		protected void updateProgress(String... details) {
		}

		protected void showPagerSizes(ArrayList<PagerSizeInfo> result) {
			// Checking the defaults fires the group listeners, so color and doubleSide reset to
			// false before any list check.
			whiteBlackRadio.setChecked(true);
			singleSideRadio.setChecked(true);
			pagerSizes = result;
			// If the dialog was already closed, the result is stored in pagerSizes but the spinner
			// stays disabled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			} else {
				return;
			}
			// null or empty means no sizes, so printing, the spinner and the upload prompt are all
			// disabled.
			if (result == null || "".equals(result) || result.size() <= 0) {
				CommonUtils.showMessage(ResourceIds.getKprint_string_login_text_02(), FileUploadActivity.this);
				printButton.setEnabled(false);
				paperTypeSpinner.setEnabled(false);
				clickUploadLayout.setEnabled(false);
				return;
			}
			// A single entry whose isNetWork() is false marks a failed request rather than a real
			// size.
			if (result.size() == 1 && !result.get(0).isNetWork()) {
				CommonUtils.showMessage("网络异常，请重试！", FileUploadActivity.this);
				printButton.setEnabled(false);
				return;
			}

			// 去掉纸型值为 2 的项
			Iterator<PagerSizeInfo> iterator = pagerSizes.iterator();
			// pagerSizes and result are the same list, so this removal also shortens what the
			// adapter shows; removing through the iterator avoids a
			// ConcurrentModificationException.
			while (iterator.hasNext()) {
				if (iterator.next().getValue() == 2) {
					iterator.remove();
				}
			}
			pagerSizes = result;
			paperTypeSpinner.setEnabled(true);
			clickUploadLayout.setEnabled(true);

			// Setting a non-empty adapter makes the spinner select its first item, which runs
			// onItemSelected and sets paperSize.
			paperSizeAdapter = new PagerSizeAdapter(pagerSizes, FileUploadActivity.this);
			paperTypeSpinner.setAdapter(paperSizeAdapter);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(ArrayList<PagerSizeInfo> result) {
			showPagerSizes(result);
		}

		@Override
		protected void onCancelled() {
		}

		protected ArrayList<PagerSizeInfo> loadPagerSizes(String... params) {
			// Runs on the worker thread; the list reaches showPagerSizes on the UI thread through
			// onPostExecute.
			return PrinterService.getPagerSizes();
		}
	}

	/**
	 * 上传文件到服务器
	 */
	private class UploadTask extends AsyncTask<String, String, Integer> {
		/**
		 * 文件上传前的处理方法
		 */
		@Override
		protected void onPreExecute() {
			// Shows the shared dialog; showUploadResult acts only while it is still showing.
			progressDialog.setMessage("正在上传文件...");
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			return uploadFile(params);
		}

		protected void updateProgress(String... details) {
		}

		protected void showUploadResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			} else {
				return;
			}
			// 1 is success and returns to MainFragment; -1 is reported as a network error;
			// anything else, including the default 0 from uploadFile, is reported as a failed
			// upload.
			if (result == 1) {
				Toast.makeText(FileUploadActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(FileUploadActivity.this, MainFragment.class);
				startActivity(intent);
				finish();
			} else if (result == -1) {
				CommonUtils.showMessage("网络异常，请重试！", FileUploadActivity.this);
			} else {
				CommonUtils.showMessage("上传失败!", FileUploadActivity.this);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showUploadResult(result);
		}

		@Override
		protected void onCancelled() {
		}

		protected Integer uploadFile(String... params) {
			// Stays 0 when the upload returns null or reading the file throws.
			int uploadResult = 0;
			try {
				// Reads fileName, filePath and the option fields as they are when the worker runs;
				// the file is uploaded first, and the returned FileInfo then carries the options
				// into addPrintTask.
				FileInfo uploadFile = PrinterService.uploadFile(fileName, FileUtils.readBytes(filePath));
				if (null != uploadFile) {
					uploadFile.setDoubleSide(doubleSide);
					uploadFile.setPaperSize(paperSize);
					uploadFile.setColor(color);
					uploadFile.setFileStatus(0);
					uploadResult = PrinterService.addPrintTask(uploadFile);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return uploadResult;
		}

	}
}
