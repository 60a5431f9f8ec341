/*
 * Downloads a file from a URL to external storage on a background thread and reports every outcome
 * to a Handler. run opens an HTTP connection, through the system default proxy only on an
 * available mobile network that has one set. It then asks SdCardUtil about free space and copies
 * the body in 4 KB chunks. Progress text is sent as what 901001 on each read, the saved path as
 * 901002 at the end, and any exception as 901003 with no payload.
 */
package com.app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadTask implements Runnable {
	private String url = "";
	private Context context = null;
	private Handler handler;
	private int totalSizeKb = 0;
	/**
	 * Holds a running total of bytes read, not kilobytes; the progress text divides it by 1024.
	 */
	private int downloadedKb = 0;
	private String filePath = "";
	private String fileExtension = "apk";
	/**
	 * The constructor always replaces this value; the saved file is this name plus "." and
	 * fileExtension, inside the walletapp folder.
	 */
	private String fileName = "walletapp" ;

	public ApkDownloadTask(Context context,Handler handler, String url,String fileName) {

		this.handler = handler;
		this.url = url ;
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(this.url);
			InputStream stream = null;
			URLConnection connection = null;
			// 本地代理 -----------------------------
			Proxy p=null;
			ConnectivityManager manager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
			// Wi-Fi and other network types, or a mobile network with no default proxy host,
			// connect directly.
			if(activeNetworkInfo!=null&&activeNetworkInfo.isAvailable()&&activeNetworkInfo.getType()==ConnectivityManager.TYPE_MOBILE&&android.net.Proxy.getDefaultHost()!=null){
				p= new Proxy(Proxy.Type.HTTP,new InetSocketAddress(  android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort())) ;
			}
			
			if(p==null){//不用代理
				connection = (HttpURLConnection) url.openConnection();
			}else{
				connection = (HttpURLConnection) url.openConnection(p); 
			}
			//--------------------------------------
			connection.setReadTimeout(60000);
			connection.setConnectTimeout(60000);
			connection.connect();
			stream = connection.getInputStream();
			try {
			// getContentLength returns -1 when the server sends no length, and -1 / 1024 gives 0
			// KB; for example, 2,500,000 bytes gives 2441 KB by integer division.
			totalSizeKb = connection.getContentLength(); // bytes
			totalSizeKb = totalSizeKb / 1024;// kb
			// Any non-negative result stops here without creating a file or sending a 901003
			// message; only negative results go on to download.
			if(SdCardUtil.checkSpace(handler, totalSizeKb) >= 0) {
				stream.close();
				return;
			}
			if (stream != null) {
				
				File dir = new File(Environment.getExternalStorageDirectory() + "/walletapp");
				if (!dir.exists()) {
					// mkdir makes only the last folder level and its result is not checked; if the
					// folder is still missing, FileOutputStream throws and the catch sends 901003.
					dir.mkdir();
				}
				File file = new File(Environment.getExternalStorageDirectory() + "/walletapp/" + fileName + '.'+ this.fileExtension);
				System.out.println("path===="+Environment.getExternalStorageDirectory() + "/walletapp/" + fileName + '.'+ this.fileExtension);
				// Saved in a field so the completion message can carry the absolute path.
				this.filePath = file.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					
				byte[] buf = new byte[1024 * 4];
				int read;
				int icount = 0;
				while (true) {
					icount++;
					read = stream.read(buf);
					// The message is built before read is checked, so a progress message also goes
					// out for the final end-of-stream read.
					String tips = "文件大小:" + totalSizeKb + "k,已下载:"+ (this.downloadedKb / 1024) + "k";
					System.out.println(tips);
					Message msg = new Message();
					msg.obj = tips;
					msg.what = 901001;
					handler.sendMessage(msg);
					this.downloadedKb += read;
					// stream.read returns -1 at end of stream, so any count of zero or less ends
					// the loop.
					if (read > 0) {
						fos.write(buf, 0, read);
					} else
						break;
				}
				} finally {
					fos.close();
				}
				System.out.println("全部下载完毕！");
				// 下载完毕的消息
				Message doneMsg = new Message();
				
				doneMsg.obj = this.filePath;
				doneMsg.what = 901002;
				handler.sendMessage(doneMsg);
			} else {
				throw new RuntimeException("stream is null");
			}
			
			} finally {
				stream.close();
			}

		} catch (Exception e) {
			// Any exception in the download ends here, including the stream-is-null
			// RuntimeException and any I/O failure; the handler gets only the code and no detail.
			Message msg = new Message();

			msg.what = 901003;
			handler.sendMessage(msg);
		}
	}

}
