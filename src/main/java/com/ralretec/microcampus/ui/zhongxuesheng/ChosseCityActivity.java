/*
 * Lets the user pick a city from a letter-grouped list, a substring search or the located city,
 * then binds that city on the server and moves on according to the caller's come_from code. On
 * create it loads cities from a saved file or a bundled asset, sorts them by first pinyin letter,
 * puts a located-city header above them and sends the server the file's digest; a newer list is
 * saved, reparsed and swapped in with a fresh ListAdapter. Each ListAdapter construction rebuilds
 * the shared alphaIndexer and sections, which the side letter bar uses to jump and to fill a
 * floating overlay. Picking a real city stores its code and name and calls dosession, whose
 * success updates resources and preferences before finishing.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.LocationHelper;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/** 	
 *主要对所有城市进行选择
 */
public class ChosseCityActivity extends HeaderBaseActivity {
	/**
	 * Main city list; position 0 is the located-city header, so city index i sits at row i + 1.
	 */
	private ListView personList;
	/**
	 * Floating letter shown in its own window while the letter bar is touched, and hidden again by
	 * OverlayThread 1500 ms after the last touch.
	 */
	private TextView overlay;
	private MyLetterListView letterListView;
	private BaseAdapter adapter;
	private OverlayThread overlayThread;
	/**
	 * Replaced as a whole by each ListAdapter constructor; its keys are the group keys returned by
	 * getAlpha.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Indexed by list position, not by letter: only positions that start a new letter group hold a
	 * value, and the rest stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	WindowManager windowManager;
	ListAdapter.TopViewHolder topViewHolder;
	private EditText mEditText;
	private String message;
	private ListView mSearchListView;
	private TextView mSearchHeadtv;
	private ChooseCityListAdapter mAdapter;
	private List<CityInfoDto> mAllCityList;
	/**
	 * The search adapter keeps this same object, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<CityInfoDto> mSearchList = new ArrayList<CityInfoDto>();
	private FrameLayout mSearchFm;
	/**
	 * Caller code from the come_from extra, default 0: with 5, back only finishes, while other
	 * codes exit the app; after binding, 3 or 5 broadcast a user-data update and 1 or 4 open
	 * MainTabActivity.
	 */
	int comeFrom;
	String mKeyword;
	@Override
	public void _onCreate(Bundle savedInstanceState) {
		
		super._onCreate(savedInstanceState);
		
		comeFrom = getIntent().getIntExtra("come_from", 0);
		
		personList = (ListView) findViewById(R.id.list_view);
		mAllCityList = new ArrayList<CityInfoDto>();
		letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mSearchListView = (ListView) findViewById(R.id.label_list);
		mSearchFm = (FrameLayout) findViewById(R.id.label_framlayout);

		mEditText = (EditText) findViewById(R.id.search_ed);
		// Registers this instance's callback in the static tin before anything that could run
		// OverlayThread.
		setLocateIn(mLocateIn);
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		
		
		personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 counts the header row at position 0, so row 1 maps to city index 0.
				CityInfoDto city = mAllCityList.get(arg2 - 1);
				UserPreference.getInstance().saveChooseCityCode(String.valueOf(city.getCityId()));
				UserPreference.getInstance().saveChooseCityName(city.getCityName());
				dosession(String.valueOf(city.getCityId()));
			}
		});
		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfoDto city = mSearchList.get(position);
				// The placeholder row added by doSearchLabel has id 0, so a non-positive id means
				// no city was found; picking it closes the search and brings back the letter list.
				if (city.getCityId() > 0) {
					UserPreference.getInstance().saveChooseCityCode(String.valueOf(city.getCityId()));
					UserPreference.getInstance().saveChooseCityName(city.getCityName());
					dosession(String.valueOf(city.getCityId()));
				} else {
					mSearchFm.setVisibility(View.GONE);
					letterListView.setVisibility(View.VISIBLE);
					personList.setVisibility(View.VISIBLE);
				}
			}

		});
		
		// The overlay window must exist before the first letter touch sets its text.
		initOverlay();
		// Loads and sorts the cities and adds the header before setAdapter runs, the order older
		// ListView versions require for addHeaderView.
		getCityInitView();
		setAdapter(mAllCityList);
		// Runs after the local list is shown; if the server reports newer data, MyHandlerRequest
		// replaces both the list and the adapter.
		doRequest();
		addSearchTextChangedListener();

	}

	/**
	 * Starts a location lookup; when it reports back, the stored located-city name is matched
	 * exactly against the list and the first match's id is saved as the located-city code. Nothing
	 * is saved if no name matches.
	 */
	public void refreshLatitude() {
		new LocationHelper(this, new OpenLoactionListener() {

			@Override
			public void doRefresh() {
				for (CityInfoDto cityInfoDto : mAllCityList) {
					if (cityInfoDto.getCityName().equals(UserPreference.getInstance().getLatitudeCityName())) {
						UserPreference.getInstance().saveLatitudeCityCode(String.valueOf(cityInfoDto.getCityId()));
						break;
					}
				}
			}
		}).loadLongitudeAndLatitude();
	}

	@Override
	protected void addTitleAction(ActionBar actionBar) {
		super.addTitleAction(actionBar);

		actionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same choice as the back key in onKeyDown.
				if(comeFrom == 5){
					finish();
				}else{
					AppManager.getAppManager().AppExit(ChosseCityActivity.this); 
				}
			}
		});
	}

	/**
	 * Sends action 2 with a digest of the saved city file; getHasUpdate in the response tells
	 * MyHandlerRequest whether a different list came back.
	 */
	private void doRequest() {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("digest", FileUtil.getDigest(this, R.string.city_file));
		requestData.getExtra().put("action", "2");
		new ChooseCitySession().doSession(requestData, new MyHandlerRequest());
	}

	private void addSearchTextChangedListener() {
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mKeyword = s.toString().trim();
				// Any ASCII digit or letter anywhere in the trimmed text makes the watcher return
				// without touching the views, so only input such as Chinese characters starts a
				// search; for example 北 searches, while bj or 北j leave the current view as it is.
				if (mKeyword.length() >= 1) {
					for (int i = 0; i < mKeyword.length(); i++) {

						if (mKeyword.charAt(i) >= '0' && mKeyword.charAt(i) <= '9' || mKeyword.charAt(i) >= 'a' && mKeyword.charAt(i) <= 'z'
								|| mKeyword.charAt(i) >= 'A' && mKeyword.charAt(i) <= 'Z') {
							return;
						}
					}
					letterListView.setVisibility(View.GONE);
					personList.setVisibility(View.GONE);
					mSearchFm.setVisibility(View.VISIBLE);
					// Cleared here because doSearchLabel only appends.
					mSearchList.clear();
					mSearchListView.removeHeaderView(mSearchHeadtv);
					doSearchLabel(mKeyword);
				} else {
					// Empty or blank text restores the letter list and hides the search results.
					letterListView.setVisibility(View.VISIBLE);
					personList.setVisibility(View.VISIBLE);
					mSearchFm.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Appends every city whose name contains the keyword, keeping the sorted order of
	 * mAllCityList. With no match it appends one placeholder row with id 0 and a not-found
	 * message, so the result list is never empty.
	 */
	private void doSearchLabel(String keyword) {
		for (CityInfoDto city : mAllCityList) {
			if (city.getCityName().contains(keyword)) {
				mSearchList.add(city);
			}
		}
		if (mSearchList.size() == 0) {
			CityInfoDto city = new CityInfoDto();
			city.setCityName("没有你搜索的城市，请重新输入");
			city.setCityId(0l);
			mSearchList.add(city);
		}

		if (mSearchList.size() > 0) {
			// The adapter is built once around mSearchList itself; later searches only notify it,
			// and it keeps the keyword from the first search.
			if (mAdapter == null) {
				mAdapter = new ChooseCityListAdapter(this, mSearchList, true, keyword);
				mSearchListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sends action 1 with the city id to bind it. onHandleResponse runs first, keeps the server
	 * message and saves the virtualCampusCode, then passes ucResourceList, which is cast to
	 * String, on to onSuccess.
	 */
	public void dosession(String cityId) {
		showProgress("正在绑定城市信息...", false, true);
		RequestData requestData = new RequestData();
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("cityId", cityId);
		new ChooseCitySession().doSession(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
				message = responseData.getMessage();
				UserPreference.getInstance().saveVirtualCampusCode((String) responseData.getExtra().get("virtualCampusCode"));
				return responseData.getExtra().get("ucResourceList");
			}

			@Override
			protected void onSuccess(Object result) {
				dismissProgressDialog();
				String resultStr = (String) result;
				// The condition passes for any non-null string, including an empty one; a null
				// resource list instead shows the saved server message, if any, and keeps the
				// activity open.
				if (resultStr != null || !TextUtils.isEmpty(resultStr)) {
					List<UiaClientResource> campusResources = JSON.parseArray(resultStr, UiaClientResource.class);
					if (campusResources != null) {
						ResourceHelper.setResources(campusResources, "resources_data");
					}
					// Both stored values are reset to empty after every successful bind, whatever
					// the caller.
					AppPreference.getInstance().setExternalInformation("fei_young_max_id", "");
					AppPreference.getInstance().saveLiveBanners("");
					// Any other comeFrom value, such as the default 0, only finishes.
					if(comeFrom == 3 || comeFrom == 5){
						Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
						intent.putExtra("school",true);//学校
						intent.putExtra("schoolName", UserPreference.getInstance().getCampusName());
						intent.putExtra("schoolCode", UserPreference.getInstance().getCampusCode());
						sendBroadcast(intent);
					}else if(comeFrom == 1 || comeFrom == 4){
							Intent intent = new Intent(ChosseCityActivity.this, MainTabActivity.class);
							intent.putExtra(MainTabActivity.FROM_ACTIVITY, MainTabActivity.FROM_OTHER);
							startActivity(intent);
					}
					finish();
				} else {
					if(!TextUtils.isEmpty(message))
						ToastManager.getInstance().showToast(ChosseCityActivity.this, message);
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				// Closes the progress dialog before the base failure handling runs.
				dismissProgressDialog();
				super.onFailure(e);
			}
		});
	}

	/**
	 * 显示所有城市的view
	 */
	public void getCityInitView() {
		// Replaces the empty list made in _onCreate; the click listeners below read the field at
		// click time, so they also see a list swapped in later by MyHandlerRequest.
		mAllCityList = getCityList();
		View convertView = LayoutInflater.from(this).inflate(R.layout.frist_list_item, null);
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		ImageView refresh = (ImageView) convertView.findViewById(R.id.refresh_iv);
		final TextView name = (TextView) convertView.findViewById(R.id.lng_city);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows lngCityName first, then the matched list name once the location lookup
				// reports back; without a match the first text stays.
				name.setText(lngCityName);
				new LocationHelper(ChosseCityActivity.this, new OpenLoactionListener() {
					@Override
					public void doRefresh() {
						for (CityInfoDto cityInfoDto : mAllCityList) {
							if (cityInfoDto.getCityName().equals(UserPreference.getInstance().getLatitudeCityName())) {
								UserPreference.getInstance().saveLatitudeCityCode(String.valueOf(cityInfoDto.getCityId()));
								name.setText(cityInfoDto.getCityName());
								break;
							}
						}
					}
				}).loadLongitudeAndLatitude();
			}
		});
		alpha.setVisibility(View.VISIBLE);
		alpha.setText("定位城市");
		// Before any located name is stored, the header shows lngCityName, which starts as a
		// locating message.
		if (TextUtils.isEmpty(UserPreference.getInstance().getLatitudeCityName())) {
			name.setText(lngCityName);
		} else {
			name.setText(UserPreference.getInstance().getLatitudeCityName());
		}
		name.setTextSize(20);
		personList.addHeaderView(convertView);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code used here is the id of the list city whose name equals the located name.
				CityInfoDto located = null;
				for (CityInfoDto cityInfoDto : mAllCityList) {
					if (cityInfoDto.getCityName().equals(UserPreference.getInstance().getLatitudeCityName())) {
						located = cityInfoDto;
						break;
					}
				}
				// A click only binds when a located name is stored and appears exactly in the
				// list; otherwise a toast tells the user location failed and to wait.
				if (!TextUtils.isEmpty(UserPreference.getInstance().getLatitudeCityName()) && located != null) {
					UserPreference.getInstance().saveLatitudeCityCode(String.valueOf(located.getCityId()));
					UserPreference.getInstance().saveChooseCityCode(String.valueOf(located.getCityId()));
					UserPreference.getInstance().saveChooseCityName(located.getCityName());
					dosession(String.valueOf(located.getCityId()));
				} else {
					ToastManager.getInstance().showToast(ChosseCityActivity.this, "定位失败，请稍等");
				}
			}
		});

	}

	/**
	 * Prefers the saved city file and falls back to the bundled city.txt asset when it is absent.
	 * Every city needs a non-empty pinyin, since the comparator takes its first character. It also
	 * refreshes the stored located-city code from the loaded names.
	 */
	private List<CityInfoDto> getCityList() {
		List<CityInfoDto> cityInfoDtos;
		if (!FileUtil.fileIsExists(this, R.string.city_file)) {
			cityInfoDtos = JSON.parseArray(StringUtil.getFromAssets(this, "city.txt"), CityInfoDto.class);
		} else {
			cityInfoDtos = StringUtil.parseList(this, R.string.city_file, CityInfoDto.class);
		}
		// Collections.sort is stable, so cities sharing a first letter keep the order they had in
		// the source data.
		Collections.sort(cityInfoDtos, comparator);
		for (CityInfoDto cityInfoDto : cityInfoDtos) {
			if (cityInfoDto.getCityName().equals(UserPreference.getInstance().getLatitudeCityName())) {
				UserPreference.getInstance().saveLatitudeCityCode(String.valueOf(cityInfoDto.getCityId()));
				break;
			}
		}
		return cityInfoDtos;
	}

	private void setAdapter(List<CityInfoDto> list) {
		// Constructing ListAdapter rebuilds alphaIndexer and sections, so the letter bar always
		// matches the list set last.
		adapter = new ListAdapter(this, list);
		personList.setAdapter(adapter);

	}
	
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// A letter that starts no group scrolls back to the header row.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// Adds 1 for the header row. Example: groups B at index 0 and C at index 2 give
				// alphaIndexer {B=0, C=2}; touching C selects row 3 and shows sections[2], which
				// is C.
				personList.setSelection(position + 1);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms delay on every new letter.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			} else {
				personList.setSelection(0);
			}
		}
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so the overlay never takes touches or focus from the
		// list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Maps a pinyin to a group key: null or blank gives #, exactly - gives &, a first ASCII letter
	 * gives that letter in upper case, and anything else gives #. Example: " chengdu" trims to c
	 * and gives C, while "1a" gives #.
	 */
	private String getAlpha(String str) {

		String sortStr = "";
		if (str == null) {
			sortStr = "#";
			return sortStr;
		}
		if (str.equals("-")) {
			sortStr = "&";
			return sortStr;
		}
		if (str.trim().length() == 0) {
			sortStr = "#";
			return sortStr;
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortStr = (c + "").toUpperCase();
		} else {
			sortStr = "#";
		}
		return sortStr;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chossecity_actvitity;
	}

	@SuppressWarnings("unused")
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			// Before hiding, passes the stored located-city name to tin, which for a GetCityName
			// sets that instance's lngCityName and notifies its adapter.
			tin.getCityName(UserPreference.getInstance().getLatitudeCityName());
			overlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows each city with a letter heading above the first city of each group; its constructor
	 * also refills the activity's alphaIndexer and sections.
	 */
	public class ListAdapter extends BaseAdapter{
		final int VIEW_TYPE = 3;

		private LayoutInflater inflater;
		private List<CityInfoDto> list;

		public ListAdapter(Context context, List<CityInfoDto> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			final int size = list.size();
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[size];
			// A new group starts wherever the key differs from the previous city's; index 0
			// compares with a space, which getAlpha never returns, so it always starts a group.
			for (int i = 0; i < size; i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list.get(i).getPinyin());
				// 上一个汉语拼音首字母
				// 如果不存在,说明当前位置是第一个,以" "代替
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getPinyin()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPinyin());
					// 存放存在的汉语拼音首字母和与之对应的列表位置
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}
	

		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 1 ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getCityName());
			// Same group test as the constructor, repeated for each row because a recycled view
			// must have its heading reset.
			String currentStr = getAlpha(list.get(position).getPinyin());
			String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyin()) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				// The # group, cities whose pinyin does not start with an ASCII letter, is headed
				// by the hot-cities label.
				if(currentStr.equals("#")){
					currentStr = "热门城市";
				}
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

		private class TopViewHolder {
			TextView alpha;
			TextView name;
		}

		private class ShViewHolder {
			EditText editText;
		}
	}
	
	/**
	 * 市排序
	 */
	Comparator comparator = new Comparator<CityInfoDto>() {

		@Override
		public int compare(CityInfoDto lhs, CityInfoDto rhs) {
			String a = lhs.getPinyin().substring(0, 1);
			String b = rhs.getPinyin().substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				return a.compareTo(b);
			} else {
				return flag;
			}
		}

	};
	
	public void goToCityActivity(View v) {

	}
	
	/**
	 * Plain list of search results built from the same row layout, with the letter heading always
	 * hidden.
	 */
	public class ChooseCityListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<CityInfoDto> mLabel;
		private String mKey;
		private boolean show;

		public ChooseCityListAdapter(Context context, List<CityInfoDto> label, boolean show, String key) {
			mInflater = LayoutInflater.from(context);
			this.mLabel = label;
			this.show = show;
			this.mKey = key;
		}

		/**
		 * Both setData and removeAll swap the list reference, after which the adapter no longer
		 * reads mSearchList.
		 */
		public void setData(List<CityInfoDto> label, String key) {
			this.mLabel = label;
			this.mKey = key;
			this.notifyDataSetChanged();
		}

		public void removeAll() {
			List<CityInfoDto> label = new ArrayList<CityInfoDto>();
			this.mLabel = label;
			this.notifyDataSetChanged();
		}

		public List<CityInfoDto> getData() {
			return mLabel;
		}

		@Override
		public int getCount() {
			return mLabel.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(mLabel.get(position).getCityName());
			// Hidden on every bind because the list_item layout carries a heading view.
			holder.alpha.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView line;
			TextView alpha;
		}

	}
	
	/**
	 * tin is static and holds the GetCityName of the most recently created instance, set in
	 * _onCreate and cleared when that instance is destroyed.
	 */
	static LocateIn tin;
	/**
	 * Final per instance, so onDestroy can tell by identity whether tin still points at this
	 * instance.
	 */
	private final LocateIn mLocateIn = new GetCityName();
	
	public interface LocateIn {
		void getCityName(String name);
	}
	/**
	 * Header text used before a location is known; replaced through GetCityName.
	 */
	private String lngCityName = "正在定位所在位置...";
	private class GetCityName implements LocateIn {
		@Override
		public void getCityName(String name) {
			// Sets the text used by later header refreshes; the notified adapter redraws the city
			// rows.
			lngCityName = name;
			adapter.notifyDataSetChanged();
		}
	}
	
	public static void setLocateIn(LocateIn locateIn) {
		tin = locateIn;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// After the chosen exit, the event still goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(comeFrom == 5){
				finish();
			}else{
				AppManager.getAppManager().AppExit(ChosseCityActivity.this); 
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onHandleResponse saves and parses any new list off the success path; onSuccess swaps it in
	 * only when the inherited isHandlerResult flag is set.
	 */
	private class MyHandlerRequest extends RequestHandler {
		private boolean isDataEmpty = false;
		private List<CityInfoDto> newList;

		@Override
		protected Object onHandleResponse(ResponseData responseData) {
			boolean update = responseData.getHasUpdate();
			String result = (String) responseData.getExtra().get("result");
			if (update) {
				// The new data is saved first and then parsed back from the saved file. The parsed
				// list replaces the old one in onSuccess, together with the new ListAdapter. An
				// empty result sets isDataEmpty, which skips setAdapter.
				FileUtil.saveAsFile(ChosseCityActivity.this, R.string.city_file, result);
				List<CityInfoDto> tmpList = StringUtil.parseList(ChosseCityActivity.this, R.string.city_file, CityInfoDto.class);
				Collections.sort(tmpList, comparator);
				newList = tmpList;
				if (tmpList.size() == 0) {
					isDataEmpty = true;
				}
			}
			return update;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			if (isHandlerResult) {
				Boolean update = (Boolean) result;
				// Only an update with at least one city replaces mAllCityList and gets a fresh
				// ListAdapter.
				if (!isDataEmpty && update) {
					mAllCityList = newList;
					setAdapter(mAllCityList);
				}
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
		}
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("选择城市");
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay window and any pending hide, so OverlayThread cannot run after this
		// point; tin is then cleared only if no newer instance has replaced it.
		windowManager.removeViewImmediate(overlay);
		handler.removeCallbacks(overlayThread);
		if (tin == mLocateIn) {
			setLocateIn(null);
		}
		super.onDestroy();
	}
}
