/*
 * Lists MP3 audio and MP4 video files from the device's external media store and returns the one
 * the user taps, with its file path and title, to the calling activity; files over 50M are refused
 * with a toast. mScanRunnable queries the media store on the background thread mScanThread, builds
 * a list of Music entries and sends it to mUpdateHandler as SCAN_FINISHED. mUpdateHandler runs on
 * the main thread, copies the list into mData and binds the adapter. A scan runs once at creation
 * and again each time a media scanner finished broadcast arrives, and a scanner started broadcast
 * shows a progress dialog.
 */
package com.ralretec.microcampus.ui.common;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class AudioChooseActivity extends HeaderBaseActivity {

	/**
	 * Message codes for mUpdateHandler: SCAN_STARTED shows the progress dialog, and SCAN_FINISHED
	 * closes it and shows the results.
	 */
	private static final int SCAN_STARTED = 0;

	private static final int SCAN_FINISHED = 1;

	/**
	 * Holds one media file's values as strings. The size is a megabyte text such as "3.45M", which
	 * the item click parses back into a number.
	 */
	public class Music {
		private String data;
		private String title;
		private String artist;
		private String duration;
		private String size;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getArtist() {
			return artist;
		}

		public void setArtist(String artist) {
			this.artist = artist;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

	}

	/**
	 * Shows each Music entry's title and size. The list it holds is the activity's mData, passed
	 * in when the adapter is created.
	 */
	public class AudioChooseAdapter extends BaseAdapter {

		private List<Music> musics;
		private LayoutInflater inflater;
		class ViewHolder {
			TextView name;
			TextView size;
		}

		public AudioChooseAdapter(Context context, List<Music> musics) {
			this.musics = musics;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Copying is skipped when the argument is the adapter's own list, because clearing
		 * this.musics first would also empty the source.
		 */
		public void setData(List<Music> musics) {
			// 传入的是同一个列表时无需复制
			if (musics != this.musics) {
				this.musics.clear();
				this.musics.addAll(musics);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return musics.size();
		}

		@Override
		public Music getItem(int position) {
			return musics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag; only new rows are inflated
			// and have their views looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.audio_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.audio_name);
				holder.size = (TextView) convertView
						.findViewById(R.id.audio_size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Music music = getItem(position);
			holder.name.setText(music.getTitle());
			holder.size.setText(music.getSize());
			return convertView;
		}
	}

	ListView mListView;
	List<Music> mData = new ArrayList<Music>();
	AudioChooseAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.audio_choose_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("选择歌曲或视频");
	}

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.audio_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Music music = mAdapter.getItem(position);
				// Strips the M suffix and compares megabytes: "51.2M" becomes 51.2 and is refused,
				// while "3.45M" is returned to the caller.
				if (Float.parseFloat(music.getSize().replace("M", "")) > 50) {
					ToastManager.getInstance().showToast(
							AudioChooseActivity.this, "文件最大不能超过50M");
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("data", music.getData());
					bundle.putString("title", music.getTitle());
					// The caller reads the path and title from the bundle stored under the
					// "bundle" extra.
					intent.putExtra("bundle", bundle);
					AudioChooseActivity.this.setResult(RESULT_OK, intent);
					AudioChooseActivity.this.finish();
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The scanner broadcasts carry a file URI, and a filter without a data scheme would not
		// match intents that carry data.
		filter.addDataScheme("file");
		registerReceiver(mReceiver, filter); // 注册广播接收器

		// The first scan is posted right away on the background thread instead of waiting for a
		// scanner broadcast.
		mScanThread = new HandlerThread("scanThread");
		mScanThread.start();
		mScanHandler = new Handler(mScanThread.getLooper());
		mScanHandler.post(mScanRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan thread's looper and unregisters the receiver when the activity goes away.
		mScanThread.quit();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	Runnable mScanRunnable = new Runnable() {

		@Override
		public void run() {
			Cursor cur = null;
			Cursor curV = null;
			try {
				ContentResolver mContentResolver = getContentResolver();
				// SQLite LIKE ignores ASCII case, so names ending in .MP3 also match.
				String filter = Media.DISPLAY_NAME + " like '%.mp3'";
				cur = mContentResolver.query(Media.EXTERNAL_CONTENT_URI,

						null, filter,
						null, null);
				// A null cursor reports SCAN_FINISHED with no list, which the update handler shows
				// as the no-songs toast.
				if (cur == null) {
					Log.i("AudioChooseActivity", "获取失败");
					mUpdateHandler.sendEmptyMessage(SCAN_FINISHED);
					return;
				}
				// Every rescan fills a fresh list that replaces the shown one instead of appending
				// duplicates.
				List<Music> list = new ArrayList<Music>();
				while (cur.moveToNext()) {
					Music music = new Music();
					music.setData(cur.getString(cur.getColumnIndex(Media.DATA)));
					music.setTitle(cur.getString(cur
							.getColumnIndex(Media.DISPLAY_NAME)));
					music.setArtist(cur.getString(cur
							.getColumnIndex(Media.ARTIST)));
					music.setDuration(cur.getString(cur
							.getColumnIndex(Media.DURATION)));
					// 转换成M为单位的浮点数
					float temp = ((float) cur.getInt(cur
							.getColumnIndex(Media.SIZE)) / 1024 / 1024);
					// 先过滤文件大小小于50k的音频
					if (temp > 0.05F) {
						// 文件长度小于4的不截取，否则截取，防止下标越界
						if (new StringBuilder(String.valueOf(temp)).toString()
								.length() < 4) {
							// Text shorter than four characters, such as "0.5", keeps its full
							// value. Longer text is cut to four characters, not rounded, so
							// 12.345678 becomes "12.3M" and 3.45 stays "3.45M".
							String size = new StringBuilder(String.valueOf(temp))
									.append("M").toString();
							music.setSize(size);
						} else {
							String size = new StringBuilder(
									String.valueOf(new StringBuilder(String
											.valueOf(temp)).toString()
											.substring(0, 4))).append("M")
									.toString();
							music.setSize(size);
						}
						list.add(music);
					}
				}
				
				// 再查询mp4格式文件
				String filterV = Media.DISPLAY_NAME + " like '%.mp4'";
				// The video entries go into the same list as the audio ones, so one SCAN_FINISHED
				// message carries both.
				curV = mContentResolver.query(Video.Media.EXTERNAL_CONTENT_URI, null,
						filterV, null, null);

				// If the video query returns null, the audio entries collected so far are not
				// sent; the handler gets SCAN_FINISHED with no list.
				if (curV == null) {
					Log.i("AudioChooseActivity", "获取失败");
					mUpdateHandler.sendEmptyMessage(SCAN_FINISHED);
					return;
				}
				while (curV.moveToNext()) {
					Music music = new Music();
					music.setData(curV.getString(curV.getColumnIndex(Media.DATA)));
					music.setTitle(curV.getString(curV
							.getColumnIndex(Media.DISPLAY_NAME)));
					music.setArtist(curV.getString(curV
							.getColumnIndex(Media.ARTIST)));
					music.setDuration(curV.getString(curV
							.getColumnIndex(Media.DURATION)));

					// 转换成M为单位的浮点数
					float temp = ((float) curV.getLong(curV
							.getColumnIndex(Media.SIZE)) / 1024 / 1024);
					// 先过滤文件大小小于50k的视频
					if (temp > 0.05F) {
						// 文件长度小于4的不截取，否则截取，防止下标越界
						if (new StringBuilder(String.valueOf(temp)).toString()
								.length() < 4) {
							String size = new StringBuilder(String.valueOf(temp))
									.append("M").toString();
							music.setSize(size);
						} else {
							String size = new StringBuilder(
									String.valueOf(new StringBuilder(String
											.valueOf(temp)).toString()
											.substring(0, 4))).append("M")
									.toString();
							music.setSize(size);
						}
						list.add(music);
					}
				}
				curV.close();
				cur.close();
				// SCAN_FINISHED carries the scanned list once both queries finish.
				mUpdateHandler.obtainMessage(SCAN_FINISHED, list).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed scan still reports SCAN_FINISHED, without a list.
				mUpdateHandler.sendEmptyMessage(SCAN_FINISHED);
			} finally {
				// Closing again here releases the cursors when an exception skips the earlier
				// close calls.
				if (curV != null) {
					curV.close();
				}
				if (cur != null) {
					cur.close();
				}
			}
		}
	};

	/**
	 * Created on the main thread as an activity field, so its callback runs there and can update
	 * the list and the dialog.
	 */
	Handler mUpdateHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean bRet = true;
			switch (msg.what) {
			case SCAN_FINISHED:
				// The dialog is dismissed on every finish, including a scan that failed or found
				// nothing.
				dismissProgressDialog();
				@SuppressWarnings("unchecked")
				List<Music> result = (List<Music>) msg.obj;
				// A null or empty result only shows a toast, and the list already shown stays in
				// place.
				if (result == null || result.size() == 0) {
					ToastManager
							.getInstance()
							.showToast(AudioChooseActivity.this, "暂无可选歌曲");
				} else {
					mData.clear();
					mData.addAll(result);
					// The adapter is created on the first non-empty result. Later results call
					// setData with mData itself, which skips the copy and only refreshes the view.
					if (mAdapter == null) {
						mAdapter = new AudioChooseAdapter(
								AudioChooseActivity.this, mData);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.setData(mData);
					}
				}
				break;
			case SCAN_STARTED:
				showProgress("正在搜索歌曲", false, true);
				break;
			default:
				// Unknown codes return false so the message is not counted as handled.
				bRet = false;
				break;
			}

			return bRet;
		}
	});

	HandlerThread mScanThread;
	Handler mScanHandler;

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A scanner start only shows the progress dialog; the list is refreshed when the
			// finish broadcast posts a new scan to the background thread.
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
				Log.i("AudioChooseActivity", "开始扫描");
				mUpdateHandler.sendEmptyMessage(SCAN_STARTED);
			}
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
				Log.i("AudioChooseActivity", "扫描完成");
				mScanHandler.post(mScanRunnable);
			}
		}
	};
}
