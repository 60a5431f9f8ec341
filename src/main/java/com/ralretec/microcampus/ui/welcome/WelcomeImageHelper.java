/*
 * Decides which welcome image to show and keeps it cached on local storage. doWelcomeImageSession
 * asks the server for image metadata and Base64-decodes the reply into JSON. For a dated image, it
 * stores that JSON in app preferences and starts a background download if the matching PNG is not
 * on disk. shouldShowLocalImage later reads the stored JSON, checks the show window and falls back
 * to a campus-code image. It also sets imageName, which getLocalWelcomeImage reads, so it has to
 * run first; a user-preference flag marks a download in progress so a second one is not started
 * alongside it.
 */
package com.ralretec.microcampus.ui.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class WelcomeImageHelper {
	static WelcomeImageHelper	instance		= null;
	private Activity			mActivity;
	/**
	 * Cache directory for images; file names are appended with no separator added, so the string
	 * has to end with one for files to land inside it.
	 */
	private String				ALBUM_PATH		= "";
	/**
	 * PNG file name chosen by shouldShowLocalImage or saveWelcomeImageData and read by every path
	 * builder here, so it acts as shared state between calls rather than a parameter.
	 */
	private String				imageName;
	/**
	 * Set by donwLoadImage just before the runnable starts, and read by it on the worker thread.
	 */
	private String				imageUrl;
	private WelcomeImage		welcomeImage;

	/**
	 * Downloads imageUrl to ALBUM_PATH + imageName, and does no network work when that file
	 * already exists.
	 */
	private Runnable			welcomePicDownload	= new Runnable() {

														@Override
														public void run() {
															try {
																String welPicName = imageName;
																String tmpName = imageName + ".tmp";
																String savePath = ALBUM_PATH;
																File saveDir = new File(savePath);
																if (!saveDir.exists())
																	saveDir.mkdirs();

																savePath += welPicName;
																String tmpPath = ALBUM_PATH + tmpName;

																if (savePath != null && !"".equals(savePath)) {
																	File welPicFile = new File(savePath);
																	if (!welPicFile.exists()) {
																		// download to a temporary file, then rename it once complete
																		File tmpFile = new File(tmpPath);
																		FileOutputStream fos = new FileOutputStream(tmpFile);
																		BufferedInputStream bis = null;
																		boolean complete = false;
																		try {
																			URL url = new URL(imageUrl);
																			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

																			// Set only after the connection object is created;
																			// it is cleared after the rename, or in the outer
																			// catch when anything throws.
																			UserPreference.getInstance().setWelcomePicIsDownloading(true);

																			bis = new BufferedInputStream(conn.getInputStream());

																			byte[] buf = new byte[1024];
																			int numread;
																			// Copies in 1 KB chunks until read signals end of
																			// stream; complete becomes true only if the loop
																			// finishes without an exception.
																			while ((numread = bis.read(buf)) > 0) {
																				fos.write(buf, 0, numread);
																			}
																			complete = true;
																		} finally {
																			try {
																				fos.close();
																			} catch (IOException e) {
																				e.printStackTrace();
																			}
																			if (bis != null) {
																				try {
																					bis.close();
																				} catch (IOException e) {
																					e.printStackTrace();
																				}
																			}
																			// A failed transfer deletes the partial temp file
																			// and the exception then skips the rename, so a
																			// half-written image never appears under the final
																			// name.
																			if (!complete) {
																				tmpFile.delete();
																			}
																		}
																		tmpFile.renameTo(welPicFile);

																		UserPreference.getInstance().setWelcomePicIsDownloading(false);
																	}
																}
															} catch (Exception ex) {
																UserPreference.getInstance().setWelcomePicIsDownloading(false);
																ex.printStackTrace();
															}
														}
													};

	public WelcomeImageHelper(Activity activity) {

		ALBUM_PATH = FileUtil.getWelcomeImageDir();
		mActivity = activity;
	}

	/**
	 * Synchronized so concurrent first calls build one instance; after that the activity argument
	 * is ignored and the first one stays.
	 */
	public static synchronized WelcomeImageHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new WelcomeImageHelper(activity);
		}
		return instance;
	}

	public void doWelcomeImageSession() {
		WelcomeImageSession session = new WelcomeImageSession();
		session.welcomeImage(new RequestData(), new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				// The result extra holds Base64 text that is decoded to JSON here; an empty or
				// missing value yields an empty string.
				String jsonStr = (String) responseData.getExtra().get("result");
				String result = "";
				if (!TextUtils.isEmpty(jsonStr)) {
					result = Base64Coder.decodeString(jsonStr);
				}
				return result;
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				String strResult = (String) result;
				// An empty result leaves the stored metadata and the cached files untouched.
				if (!TextUtils.isEmpty(strResult)) {
					saveWelcomeImageData(strResult);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
			}
		});

	}

	/**
	 * Prefers the stored dated image when now lies strictly between its show date and deadline,
	 * its name is plain and its PNG exists; otherwise it switches imageName to the campus-code PNG
	 * and reports whether that file exists, leaving imageName on the file getLocalWelcomeImage
	 * will load.
	 */
	public Boolean shouldShowLocalImage() {
		String result = AppPreference.getInstance().getJsonObjectText("welcome_image_data");

		if (!TextUtils.isEmpty(result)) {
			welcomeImage = JSON.parseObject(result, WelcomeImage.class);
			if (isImageLegaled() && isPlainFileName(welcomeImage.getImageName())) {
				imageName = welcomeImage.getImageName() + ".png";
				if (hasLocalImage()) {
					return true;
				}
			}
		}
		imageName = UserPreference.getInstance().getCampusCode() + ".png";
		return hasLocalImage() ? true : false;
	}

	/**
	 * Does nothing without an SD card. Type "0" means the campus-code image, whose metadata is not
	 * stored; any other type is stored only while its deadline has not passed and its name is
	 * plain, and in both cases the file is fetched only if absent.
	 */
	private void saveWelcomeImageData(String result) {
		welcomeImage = JSON.parseObject(result, WelcomeImage.class);
		if (FileUtil.hasSdcard()) {
			if (welcomeImage.getImageType().equals("0")) {
				imageName = UserPreference.getInstance().getCampusCode() + ".png";
				if (!hasLocalImage())
					donwLoadImage();
			} else {
				if (!isImagePast() && isPlainFileName(welcomeImage.getImageName())) {
					AppPreference.getInstance().saveObjectToJson("welcome_image_data", result);
					imageName = welcomeImage.getImageName() + ".png";
					if (!hasLocalImage())
						donwLoadImage();
				}
			}
		}
	}

	/**
	 * Records the URL for the runnable and starts it only when no download is flagged as running,
	 * so a request made while one is in flight is dropped rather than queued.
	 */
	private void donwLoadImage() {
		imageUrl = welcomeImage.getImageUrl();
		if (!UserPreference.getInstance().isWelcomePicDownloading()) {
			ProcessManager.getInstance().start(welcomePicDownload);
		}
	}

	/**
	 * Returns null when ALBUM_PATH + imageName does not exist; otherwise decodes that file.
	 */
	public Bitmap getLocalWelcomeImage(Activity activity) {
		Bitmap bm = null;
		String filePath = ALBUM_PATH + imageName;
		File file = new File(filePath);
		if (file.exists()) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = (int) dm.density;
			bm = BitmapFactory.decodeFile(filePath);
		}
		return bm;
	}

	/**
	 * Both dates go through the same shifts in getDate and getCurDate, so the comparison is
	 * consistent; the deadline is midnight at the start of its day, so any time on that day
	 * already counts as past.
	 */
	private Boolean isImagePast() {
		Date deadLineDate = getDate(welcomeImage.getDeadline());
		Date curDate = getCurDate();
		return curDate.after(deadLineDate) ? true : false;
	}

	/**
	 * Needs now strictly after the show date's midnight and strictly before the deadline's
	 * midnight, so the window closes as the deadline day begins.
	 */
	private Boolean isImageLegaled() {
		Date deadLineDate = getDate(welcomeImage.getDeadline());
		Date showDate = getDate(welcomeImage.getShowDate());
		Date curDate = getCurDate();
		if (curDate.before(deadLineDate) && curDate.after(showDate)) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects names containing a forward slash, a backslash or the platform separator, so the name
	 * stays a single path component; a null name is accepted.
	 */
	private boolean isPlainFileName(String name) {
		if (name == null) {
			return true;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
	}

	private Boolean hasLocalImage() {
		String filePath = ALBUM_PATH + imageName;
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	// shifted to the same year/month form that getDate builds from "yyyy-M-d" strings
	private Date getCurDate() {
		Date curDate = new Date();
		// Example: 10 May 2020 has getYear 120 and getMonth 4; after the shifts it reads as year
		// 3920, month index 5, the same form getDate("2020-5-1") gives as 1 June 3920, so the two
		// compare correctly.
		curDate.setYear(curDate.getYear() + 1900);
		curDate.setMonth(curDate.getMonth() + 1);
		return curDate;
	}

	/**
	 * Splits "yyyy-M-d" text on hyphens and passes the numbers to the deprecated Date(year, month,
	 * day) constructor, which adds 1900 to the year and treats month as zero-based; fewer than
	 * three parts returns null and extra parts are ignored.
	 */
	private Date getDate(String dateString) {
		Date date = null;
		String dateCom[] = dateString.split("-");
		if (dateCom.length >= 3) {
			date = new Date(Integer.parseInt(dateCom[0]), Integer.parseInt(dateCom[1]), Integer.parseInt(dateCom[2]));
		}
		return date;
	}

	/**
	 * Opens a GET with a 5-second connect timeout and returns the body stream only on HTTP 200,
	 * null for any other status.
	 */
	private InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 under ALBUM_PATH; mkdir creates only the last
	 * directory level.
	 */
	private void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File myCaptureFile = new File(ALBUM_PATH + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

}
