/*
 * Collects static helpers for image files and app storage. These convert non-JPEG images to JPEG,
 * either synchronously or through ImageConvertTask and ImageConvertHandler. They decode with
 * sample sizes to bound memory, scale, rotate and save bitmaps as JPEG, and copy or delete files
 * and directories. They also handle per-user files under a resource-named directory and clear a
 * user's stored data on logout. Most methods catch their own exceptions and report failure through
 * a false, null or empty-string result; checkState is the one that throws. Paths built here sit
 * under external storage or MicroCampusApp's image directory, with timestamped file names.
 */
package com.ralretec.microcampus.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.DataCache;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.ui.fleamarket.FleaMarketActivity;
import com.ralretec.microcampus.ui.fleamarket.FleaMarketFragment;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

	/**
	 * Calls back synchronously with oldPath when the file is already JPEG, and with onFailure when
	 * its type can't be read. Otherwise it shows a LoadingDialog and converts on DataCache's
	 * executor, answering through ImageConvertHandler. An empty or null path returns without any
	 * callback. The handler is created here with Handler's default constructor, so this must run
	 * on a thread with a Looper, normally the main thread.
	 */
	public static void convertImageIfNeeded(Context context,
			final String oldPath, final ImageCallback callback) {
		if (TextUtils.isEmpty(oldPath)) {
			return;
		}
		// 读取图片类型
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outMimeType and the size fields without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		// outMimeType stays null when the decoder can't recognise the file, including when the
		// file is missing.
		if (options.outMimeType == null) {
			callback.onFailure();
			return;
		}
		String mimeType = options.outMimeType.toLowerCase();
		// Both spellings count as JPEG; any other type, such as image/png, takes the conversion
		// path.
		if ("image/jpg".equals(mimeType) || "image/jpeg".equals(mimeType)) {
			// 不需要转化
			callback.onSuccess(oldPath);
		} else {
			// 需要转化
			LoadingDialog dialog = new LoadingDialog(context);
			dialog.show();
			// The handler dismisses this dialog before invoking the callback, so the dialog has to
			// be shown before the task is queued.
			final Handler handler = new ImageConvertHandler(dialog, callback);
			DataCache.getInstance().execute(
					new ImageConvertTask(oldPath, handler));

		}
	}

	/**
	 * Decodes oldPath in full and writes it to newPath as a quality-100 JPEG, returning compress's
	 * result. The output stream is opened before decoding, so a decode that yields null leaves
	 * newPath created and empty. The resulting NullPointerException, like any other Throwable
	 * including out-of-memory, becomes false.
	 */
	public static boolean saveAsJpeg(final String oldPath, final String newPath) {
		boolean public_qimage_return_value = false;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(newPath));
			Bitmap bitmap = BitmapFactory.decodeFile(oldPath);
			public_qimage_return_value = bitmap.compress(
					Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			bitmap.recycle();
		} catch (Throwable e) {
			e.printStackTrace();
			public_qimage_return_value = false;
		} finally {
			// Closes the stream in case an exception skipped the close above.
			closeQuietly(bos);
		}

		return public_qimage_return_value;
	}

	/**
	 * Full-size decode; returns null when the file can't be decoded.
	 */
	public static Bitmap getBitmapFromFile(final String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Decodes a downsampled copy close to pixelW x pixelH. A bounds pass sizes inSampleSize, then
	 * the real decode uses RGB_565, at two bytes per pixel instead of four.
	 */
	public static Bitmap getBitmapFromFile(final String filePath,
			final int pixelW, final int pixelH) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Must be set between the two passes, since it depends on outWidth and outHeight from the
		// first pass.
		options.inSampleSize = calculateSampleRatio(options, pixelW, pixelH);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 计算恰当的图片采样比率
	 */
	private static int calculateSampleRatio(BitmapFactory.Options options,
			int pixelW, int pixelH) {
		int sampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Images already within both limits keep ratio 1. Otherwise the smaller of the two rounded
		// ratios is used, so the decoded image stays at least about as large as the limits on both
		// sides. For example, 4000x3000 into 800x600 gives round(5.0) and round(5.0), so 5.
		// 1000x500 into 400x400 gives heightRatio round(1.25)=1 and widthRatio round(2.5)=3, so 1.
		if (height > pixelH || width > pixelW) {
			final int heightRatio = Math.round((float) height
					/ (float) pixelH);
			final int widthRatio = Math.round((float) width / (float) pixelW);
			sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return sampleSize;
	}

	/**
	 * 外部存储未加载时抛出异常（上传、拍照前检查）
	 */
	public static void checkState() throws com.ralretec.microcampus.MicroCampusException {
		// Throws code 0 with a message asking the user to check that an SD card is installed.
		if (!isExternalStorageMounted()) {
			throw com.ralretec.microcampus.MicroCampusException.microcampus(0, "请检查是否安装SD卡");
		}
	}

	/**
	 * Performs the same check as checkState.
	 */
	public static void checkStorage() throws com.ralretec.microcampus.MicroCampusException {
		checkState();
	}

	/**
	 * 判断外部存储是否已加载
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED passes; read-only or shared storage states fail the test.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取欢迎页图片存储路径
	 */
	public static String getWelcomeImageDir() {
		// Each of these path getters only builds a string ending in a slash under the external
		// storage root; none of them creates the directory.
		StringBuilder sb = new StringBuilder();
		sb.append(android.os.Environment.getExternalStorageDirectory().getPath());
		sb.append("/Microcampus/image/WelcomeImages/");
		return sb.toString();
	}


	/**
	 * 获取head Image 存储路径
	 */
	public static String getHeadDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(android.os.Environment.getExternalStorageDirectory()
				.getPath());
		sb.append("/Microcampus/image/Head/");
		return sb.toString();
	}

	/**
	 * 获取首页背景图 Image 存储路径
	 */
	public static String getHomepageBgDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(android.os.Environment.getExternalStorageDirectory().getPath());
		sb.append("/Microcampus/image/homepageBg/");
		return sb.toString();
	}

	/**
	 * 获取保存图片Image 存储路径
	 */
	public static String getSaveImageDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(android.os.Environment.getExternalStorageDirectory().getPath());
		sb.append("/Microcampus/image/SaveImage/");
		return sb.toString();
	}

	/**
	 * The app's root folder on external storage, which contains the image directories above.
	 */
	public static String getSdDataPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(android.os.Environment.getExternalStorageDirectory().getPath());
		sb.append("/Microcampus/");
		return sb.toString();
	}

	/**
	 * 获取文件夹大小
	 */
	public static long getDirSize(File file) {
		// Recursively sums file lengths, and for each subdirectory adds the directory entry's own
		// length as well as its contents. Returns 0 for null or a non-directory.
		long size = 0;
		if (file != null && file.isDirectory()) {
			for (File f : file.listFiles()) {
				if (f.isFile()) {
					size += f.length();
				} else if (f.isDirectory()) {
					size += f.length();
					size += getDirSize(f);
				}
			}
		}
		return size;
	}

	/**
	 * 存储用户配置文件
	 */
	public static void saveUserFile(Context context,int resid,String content){
		// Writes to user_file_dir + userId + "/" + the string for resid, creating the user folder
		// first. The content passes through ResponseDecoder.decode and is stored as UTF-8,
		// replacing any previous file. Failures are only logged.
		try {
			String userId = UserManager.getInstance().getUserId();
			File file = new File(context.getString(R.string.user_file_dir)+userId);
			if(!file.exists()){
				file.mkdirs();
			}
			file = new File(context.getString(R.string.user_file_dir)+userId+"/"+context.getString(resid));
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(ResponseDecoder.decode(content).getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the same file saveUserFile writes, and only when the user's folder exists; failures
	 * are logged and otherwise ignored.
	 */
	public static void deleteUserFile(Context context,int resid){
		try {
			String userId = UserManager.getInstance().getUserId();
			File file = new File(context.getString(R.string.user_file_dir)+userId);
			if(file.exists()){
				file.mkdirs();
				file = new File(context.getString(R.string.user_file_dir)+userId+"/"+context.getString(resid));
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断用户配置文件是否存在
	 */
	public static boolean userFileExists(Context context,int resid){
		// Returns false as well when building the path throws.
		boolean result = false;
		try {
			String userId = UserManager.getInstance().getUserId();
			File file = new File(context.getString(R.string.user_file_dir)+userId+"/"+context.getString(resid));
			result =  file.exists();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 获取文件签名
	 */
	public static String getDigest(Context context,int resid){
		// Returns MD5Utils.getMD5 over the file's bytes, or an empty string when the file is
		// missing or reading fails.
		String result = "";
		try {
			String userId = UserManager.getInstance().getUserId();
			File file = new File(context.getString(R.string.user_file_dir)+userId+"/"+context.getString(resid));
			FileInputStream fileinputstream = new FileInputStream(file);
			result =  MD5Utils.getMD5(fileinputstream);
			fileinputstream.close();
		} catch (FileNotFoundException e) {
		}catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * Creates parent directories and the file as needed, then writes JPEG at the given quality (0
	 * to 100). Returns false for null arguments or any exception, and true once the stream is
	 * flushed and closed.
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality) {
		try {
			if (bitmap == null || path == null) {
				return false;
			}
			File file = new File(path);
			if(!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if(!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Downsamples srcPath so its pixel count is roughly within rowSize*columnSize, writes it to
	 * dstPath as JPEG at quality and returns the bitmap. When the source's longer side is under
	 * rowSize or under columnSize, the file is copied unchanged instead and a fresh decode of
	 * srcPath is returned. Returns null when writing fails.
	 */
	public static Bitmap decodeAndSaveScaled(String srcPath, String dstPath, int rowSize, int columnSize, int quality) {
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bmp = BitmapFactory.decodeFile(srcPath, options);
		final int srcWidth = options.outWidth;
		final int srcHeight = options.outHeight;
		// scaleLimit -1 means only the area bound applies. A 4000x3000 source with 1024*1024 gives
		// ceil(sqrt(12000000/1048576)) = ceil(3.38) = 4, already a power of two, so inSampleSize
		// is 4.
		options.inSampleSize = calculateSampleSize(options, -1, rowSize*columnSize);
		options.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(srcPath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bmp = null;
		}
		// The size test uses the source size recorded before the full decode.
		final int width = srcWidth;
		final int height = srcHeight;
		// For example, an 800x600 source with rowSize and columnSize 1024 has a longer side of
		// 800, under 1024, so it takes the copy branch.
		if (Math.max(width, height) < rowSize ||  Math.max(width, height) < columnSize){
			copyFile(srcPath, dstPath);
			try {
				// Reuses options, so this second decode has the same inSampleSize as the first.
				return BitmapFactory.decodeFile(srcPath, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With a null dstPath nothing is written and the decoded bitmap is returned as it is.
		if (dstPath != null) {
			  try {
				  File file = new File(dstPath);  
				  if(!file.exists()) file.createNewFile();
				  FileOutputStream fos = new FileOutputStream(dstPath);  
				  bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);  
				  fos.close();
			  } catch (Exception e) {
				  e.printStackTrace();
				  return null;
			  }
		}
		return bmp;
	}
	
	/**
	 * Copies in 1 KiB chunks, creating the parent directories and target when missing; an existing
	 * dstPath is truncated by FileOutputStream and overwritten. Returns false on any exception.
	 */
	public static boolean copyFile(String srcPath, String dstPath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File tFile = new File(dstPath);
			if(!tFile.exists()) {
				if(!tFile.getParentFile().exists()) {
					tFile.getParentFile().mkdirs();
				}
				tFile.createNewFile();
			}
			fis = new FileInputStream(srcPath);
			fos = new FileOutputStream(dstPath);
			byte[] buffer = new byte[1024];
			int count;
			while (true) {
				count = fis.read(buffer);
				if (count == -1)
					break;
				fos.write(buffer, 0, count);
			}
			// These explicit closes let a failing close return false; the finally block closes
			// again only as cleanup.
			fos.close();
			fis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(fis);
		}
	}	
	
	/**
	 * Copies what the content resolver opens for uri to dstPath, as copyFile does for a path. Any
	 * exception returns false.
	 */
	public static boolean copyUri(Context context, Uri uri, String dstPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Creates dstPath's parent directories first; an existing file at dstPath is
			// overwritten.
			new File(dstPath).getParentFile().mkdirs();
			is = context.getContentResolver().openInputStream(uri);
			fos = new FileOutputStream(dstPath);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}
	
	/**
	 * Factors up to 8 round up to a power of two: 3 becomes 4, 5 becomes 8, and 0 or 1 becomes 1.
	 * Larger factors round up to a multiple of 8: 9 becomes 16, 17 becomes 24.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int scaleLimit, int maxSize) {
		int scaleFactor = calculateScaleFactor(options, scaleLimit, maxSize);
		if (scaleFactor <= 8) {
			int samplesize = 1;
			while (samplesize < scaleFactor) {
				samplesize <<= 1;
			}
			return samplesize;
		}
		else {
			return (scaleFactor + 7) / 8 * 8;
		}
	}

	/**
	 * scaleBySize is the linear factor that brings the pixel count under maxSize. scaleByHeight is
	 * the largest whole factor that keeps both sides at least scaleLimit. -1 disables either
	 * bound. With scaleLimit set the result is the larger of the two; with only maxSize set it is
	 * scaleBySize; with neither it is 1.
	 */
	private static int calculateScaleFactor(BitmapFactory.Options options, int scaleLimit, int maxSize) {
		// srcHeight reads outWidth and srcWidth reads outHeight; both uses below, the product and
		// the min, are symmetric in the two sides.
		double srcHeight = options.outWidth;
		double srcWidth = options.outHeight;
		int scaleBySize = maxSize == -1 ? 1 : (int)Math.ceil(Math.sqrt(srcHeight * srcWidth / maxSize));
		int scaleByHeight = scaleLimit == -1 ? 128 : (int)Math.min(Math.floor(srcHeight / scaleLimit), Math.floor(srcWidth / scaleLimit));
		if (scaleByHeight >= scaleBySize) {
			if (scaleLimit != -1 || maxSize != -1) {
				if (scaleLimit != -1) {
					scaleBySize = scaleByHeight;
				}
			}
			else {
				scaleBySize = 1;
			}
		}
		return scaleBySize;
	}
	
	/**
	 * Returns true when anything already exists at path, directory or not; otherwise returns the
	 * result of mkdirs.
	 */
	public static boolean createDirectoryIfMissing(String path) {
		File dir = new File(path);
		if (dir.exists())
			return true;
		return dir.mkdirs();
	}
	
	/**
	 * Deletes contents depth-first, then the directory itself when every file directly inside it
	 * was deleted. Results from subdirectories do not feed into ret. A missing path returns false.
	 */
	public static boolean deleteDirectory(String path) {
		boolean ret = true;
		File dir = new File(path);
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if(files != null){
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file.getPath());
					} else {
						ret &= file.delete();
					}
				}
			}
		} else {
			ret = false;
		}
		if (ret)
			dir.delete();
		return ret;
	}
	
	/**
	 * Deletes every file under filePath recursively but leaves the directory tree in place; a
	 * non-directory path is deleted outright. Exceptions are swallowed and the result is true in
	 * every case.
	 */
	public static boolean clearDirectory(String filePath){
        try {
        	File file = new File(filePath);
        	if(!file.isDirectory()){
	            file.delete();
	        }else if(file.isDirectory()){
	            String[] filelist = file.list();
	            for(int i = 0; i< filelist.length; i++){
	                File readfile = new File(filePath + "/" + filelist[i]);
	                if(!readfile.isDirectory()){
	                    readfile.delete();
	                }else if(readfile.isDirectory()){
	                	clearDirectory(filePath + "/" + filelist[i]);
	                }
	            }
	
	        }
        } catch (Exception e) {
        }
        return true;
    }
	
	/**
	 * Returns the lines of the asset named emoji, read as UTF-8. An empty asset gives an empty
	 * list; null means the asset couldn't be opened or read.
	 */
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		InputStream fis = null;
		BufferedReader reader = null;
		try {
			list = new ArrayList<String>();
			fis = context.getResources().getAssets().open("emoji");
			reader = new BufferedReader(new InputStreamReader(
					fis, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		} finally {
			closeQuietly(reader);
			closeQuietly(fis);
		}
		return list;
	}
	
	/**
	 * Writes srcPath to dstPath as JPEG at quality, downsampled so its longer side comes near the
	 * larger of width and height. A source whose longer side is already below the smaller target
	 * is copied unchanged. Failures are only logged.
	 */
	public static void compressImageToSize(String srcPath,String dstPath,int width,int height,int quality){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath,options);
		options.inJustDecodeBounds = false;
		final int swidth = options.outWidth;
		final int sheight = options.outHeight;
		// For example, a 600x400 source against 1280x720 has a longer side of 600, under 720, so
		// it is copied.
		if (Math.max(swidth, sheight) < Math.min(width, height)){
			copyFile(srcPath, dstPath);
		} else {
			float scale = 0;
			if (swidth > sheight) {
				if (width > height) {
					scale = (float)width/swidth;
				} else {
					scale = (float)height/swidth;
				}
			} else {
				if (height > width) {
					scale = (float)height/sheight;
				} else {
					scale = (float)width/sheight;
				}
			}
			// The cast truncates. 4000x3000 into 1280x720 gives scale 0.32 and 1/0.32 = 3.125, so
			// inSampleSize is 3, which the decoder may round down to a power of two. A scale above
			// 1 gives 0, which the decoder treats as 1.
			options.inSampleSize = (int)(1 / scale);
			Bitmap bmp = BitmapFactory.decodeFile(srcPath, options);
			try {
				File file = new File(dstPath);
				if(!file.exists()) file.createNewFile();
				FileOutputStream fos = new FileOutputStream(dstPath);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				} finally {
					fos.close();
				}
				  
			} catch (Exception e) {
				e.printStackTrace(); 			
			}
		}
	}	
	/**
	 * Clears the logged-in user's local state: cached per-user feeds, the yellow-page file, stored
	 * ids and account fields. It then closes the database and resets the push alias and tags.
	 */
	public static void clearUserData(Context context) {
		AppPreferences inf = AppPreferences.getInstance();
		UserManager manager = UserManager.getInstance();
		// These keys include getCurrentUserId(), so they have to be cleared before
		// setCurrentUserId(0) below; otherwise different entries would be emptied.
		inf.setExternalInformation("find_info_center_dataemotion"+manager.getCurrentUserId(), "");
		inf.setExternalInformation("find_info_center_dataactivity"+manager.getCurrentUserId(), "");
		inf.setExternalInformation("find_info_center_datavote"+manager.getCurrentUserId(), "");
		
		manager.setLoginSuccess(false);
		// Runs while the user's id is still set, ahead of clearUserInfo and the resets below.
		ImageUtils.deleteUserFile(context, R.string.yellow_page_file);
		inf.setExternalInformation("find_info_center_data", "");
		//取消校园新闻和校园Banner本地存储
		inf.setExternalInformation("campus_banner", "");
		inf.setExternalInformation("campus_news", "");//校园新闻
		inf.setExternalInformation(FleaMarketFragment.class.getSimpleName()+FleaMarketActivity.SELL+manager.getCurrentUserId(), "");
		inf.setExternalInformation(FleaMarketFragment.class.getSimpleName()+FleaMarketActivity.MY_PUBLISH+manager.getCurrentUserId(), "");
		inf.setCycleId(0);
		inf.setSecretId(0);
		inf.setActivityId(0);
		inf.setVoteId(0);
		inf.setTohetherId(0);
		manager.clearUserInfo();
		manager.setAccount("");
		manager.setCampusCode("");
		manager.setCampusName("");
		manager.setPassword("");
		
		manager.setIsStudentVerify("false");
		manager.setCurrentUserId(0);
		manager.setCampusCityId(0);
		manager.setCampusProvinceId(0);
		manager.setUserCity("");
		MicroCampusApp.getInstance().closeDatabase();
		PushManager.setAlias(context, "");
		PushManager.setTags(context, true);
	}

	/**
	 * 将图片转为jpg并按角度旋转，返回临时文件路径
	 */
	public static String getImageTempPath(Activity context,String path,String type,int degree) {
		// type must not be null. JPEG input is rotated and re-encoded directly. If that fails, or
		// for any other type, the file is first converted with saveAsJpeg to a fresh moment_image
		// path and that copy is processed. Returns an empty string when both attempts fail.
		String mimeType = type.toLowerCase();
		String imagePath = getImagePath();
		String tempPath;
		if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
			// 旋转
			tempPath = getTemPath(context,path,degree);
			if (!TextUtils.isEmpty(tempPath)) {
				return tempPath;
			}
		}
		// 不是jpg或jpeg格式的，先转
		boolean res = ImageUtils.saveAsJpeg(path, imagePath);
		if (res) {
			tempPath = getTemPath(context,imagePath,degree);
			if (!TextUtils.isEmpty(tempPath)) {
				return tempPath;
			}
		}
		return "";
	}
	
	/**
	 * 处理旋转的图片
	 */
	private static String getTemPath(Activity context,String path,int degree){
		// Loads the bitmap through BitmapUtil and writes it as a quality-100 JPEG to a new
		// timestamped file in the app image directory, rotated when degree is positive. Returns
		// that path, or an empty string after a toast when no bitmap is found, or when writing
		// fails.
		Bitmap mImageBitmap;
		String tempPath;
		BitmapUtil mBitmap = new BitmapUtil(context,path);
		try {
			mImageBitmap = mBitmap.getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (mImageBitmap == null) {
			ToastUtil.getInstance().showToast(context, "没有找到图片");
			return "";
		}
		tempPath = MicroCampusApp.getInstance().getImageDir()
				+ System.currentTimeMillis() + ".jpg";
		// Zero or negative degrees skip rotation and re-encode the bitmap as it is.
		if(degree>0){//照片方向与实际的有旋转，则需要进行处理
			// 创建操作图片是用的matrix对象
			Matrix matrix = new Matrix();
			// 矩阵旋转度数
	        matrix.postRotate(degree);
	        // 宽度
	        int width = mImageBitmap.getWidth();
	        // 高度
	        int height = mImageBitmap.getHeight();
	        // filter true smooths the rotated pixels; for 90 or 270 degrees the new bitmap's width
	        // and height are swapped relative to the source.
	        Bitmap bitmap2 = Bitmap.createBitmap(mImageBitmap, 0, 0, width, height, matrix, true);
	        if (!saveBitmapToFile(bitmap2, tempPath, 100)) {
	        	return "";
	        }
		}else{
			try {
				FileOutputStream fos = new FileOutputStream(new File(tempPath));
				try {
					mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		return tempPath;
	}
	/**
	 * Names are timestamped to the millisecond, so two calls within the same millisecond return
	 * the same path.
	 */
	private static String getImagePath() {
		return MicroCampusApp.getInstance().getImageDir() + "moment_image"
				+ System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Logs instead of throwing, so it can run in finally blocks without replacing an exception
	 * already in flight.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Image convert callback.
	 */
	public interface ImageCallback {

		/**
		 * path names a JPEG file: oldPath itself when it already was JPEG, otherwise the converted
		 * copy in the app image directory.
		 */
		void onSuccess(String path);

		/**
		 * Reached from the asynchronous conversion path, or on the calling thread when the file
		 * cannot be decoded.
		 */
		void onFailure();
	}
}
