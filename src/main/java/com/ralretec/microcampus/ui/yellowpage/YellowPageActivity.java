/*
 * Shows a campus phone directory grouped by type: a column of icon buttons, one per type, and a
 * list of numbers for the selected type, where tapping a row opens the dialer. Types come from a
 * locally cached file parsed at start. If that yields nothing, or when the refresh action is
 * tapped, a request carrying the file's digest is sent, and the handler saves any newer file,
 * reparses it and rebuilds the buttons and list. Button ids equal type indexes, so the click
 * handlers, the row builder and the dialer lookups all index mYellowPageTypes by the same number.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YellowPageActivity extends HeaderBaseActivity {

    private LinearLayout mTypeListLayout;
    private ListView mNumberListView;
    /**
     * A single list reused for every type: setListData clears and refills it, so an adapter
     * already holding it sees the new rows in place.
     */
    private List<Map<String, Object>> mNumberData;
    /**
     * Parsed directory; its order sets the button order and each button's id.
     */
    private List<YellowPageItem> mYellowPageTypes = new ArrayList<YellowPageItem>();
    /**
     * Indexed by category: 0 to 4 for the five named categories, 5 for any other name; the pressed
     * array uses the same positions.
     */
    private int[] mTypeBtnIconsNormal;
    private int[] mTypeBtnIconsPressed;
    /**
     * Buttons in creation order, so index i is the button whose id is i.
     */
    private List<Button> mTypeBtnGroup = new ArrayList<Button>();
    /**
     * Screen height in pixels, filled by getScreenSize and read by setTypeBtn to pick the button
     * height.
     */
    private int mHeight;
    SimpleYellowPageNumberAdapter adapter;

    @Override
    public void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        init();
        // 获取屏幕高度
        getScreenSize();
        // getScreenSize has already set mHeight, which setTypeBtn needs. With cached data the
        // screen is built at once; otherwise it is built when the response handler calls
        // reloadData.
        if (mYellowPageTypes == null || mYellowPageTypes.size() == 0) {
            doRequest();
        } else {
            setTypeBtn(mYellowPageTypes.size());
            initListView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yellow_page;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("常用电话");
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        actionBar.addAction(new ActionBar.Action() {

            @Override
            public void performAction(View view) {
                // Refresh always asks the server; the digest of the cached file decides whether a
                // new file comes back.
                doRequest();
            }

            @Override
            public int getDrawable() {
                return R.drawable.actionbar_refresh;
            }
        });

    }

    @Override
    protected void progressDialogCancelEvent() {
        // Leaves the screen only when there is no type list reference to show.
        if (mYellowPageTypes == null) {
            finish();
        }
    }

    private void doRequest() {
        UserPreference user = UserPreference.getInstance();
        RequestData requestData = new RequestData();
        requestData.getExtra().put("campusCode", user.getCampusCode());
        requestData.getExtra().put("digest", FileUtil.getDigest(this, R.string.yellow_page_file));// 文件是否过期校验用，如果过期服务器端将返回完整的文件
        YellowPageSession yellowPageSession = new YellowPageSession();
        yellowPageSession.yellowPage(requestData, new MyHandlerRequest());
        // The handler dismisses this dialog on both success and failure.
        showProgress(getResources().getString(R.string.query_fresh_status_doing), false, true);
    }

    /**
     * 初始化数据
     */
    private void init() {
        mTypeListLayout = (LinearLayout) findViewById(R.id.typeBtn_list);//图片按钮容器
        mTypeBtnIconsNormal = new int[]{// 图片按钮照片
                R.drawable.yellow_page_type_school_normal,
                R.drawable.yellow_page_type_plane_normal,
                R.drawable.yellow_page_type_post_normal,
                R.drawable.yellow_page_type_life_normal,
                R.drawable.yellow_page_type_bank_normal,
                R.drawable.yellow_page_type_default_normal};
        mTypeBtnIconsPressed = new int[]{
                R.drawable.yellow_page_type_school_pressed,
                R.drawable.yellow_page_type_plane_pressed,
                R.drawable.yellow_page_type_post_pressed,
                R.drawable.yellow_page_type_life_pressed,
                R.drawable.yellow_page_type_bank_pressed,
                R.drawable.yellow_page_type_default_pressed};
        // Reads whatever file an earlier response cached; an empty result makes _onCreate fetch
        // from the server.
        mYellowPageTypes = StringUtil.parseList(YellowPageActivity.this, R.string.yellow_page_file, YellowPageItem.class);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        mNumberListView = (ListView) findViewById(R.id.number_list);
        mNumberListView.setLayoutAnimation(LayoutAnimationControllerMaker());
        // The list starts on type 0, matching the first button that setTypeBtn marks as selected.
        mNumberListView.setAdapter(new SimpleYellowPageNumberAdapter(this, setListData(0),//设置适配器
                R.layout.yellow_page_item,
                new String[]{"yellowpage_number", "yellowpage_name"},
                new int[]{R.id.yellowpage_number, R.id.yellowpage_name}));
        setListViewWidthBasedOnChildren();
        mNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//添加点击事件
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Looks up type 0 because this listener belongs to the initial list;
                // MyOnClickListener replaces it with one bound to the clicked type. trim strips
                // surrounding whitespace before dialing.
                UiUtil.startDialer(YellowPageActivity.this, mYellowPageTypes.get(0).getNumberList().get(arg2).getNumber().trim());
            }
        });
    }

    /**
     * Rebuilds the shared row list for the type at index typeId, one map per number, keyed to
     * match the adapter's from array; typeId must be a valid index into mYellowPageTypes.
     */
    private List<Map<String, Object>> setListData(int typeId) {
        if (null == mNumberData) {
            mNumberData = new ArrayList<Map<String, Object>>();
        } else {
            mNumberData.clear();
        }
        for (int i = 0; i < mYellowPageTypes.get(typeId).getNumberList().size(); i++) {
            Map<String, Object> Item = new HashMap<String, Object>();
            Item.put("yellowpage_number", mYellowPageTypes.get(typeId).getNumberList().get(i).getNumber());
            Item.put("yellowpage_name", mYellowPageTypes.get(typeId).getNumberList().get(i).getName());
            mNumberData.add(Item);
        }
        return mNumberData;
    }

    /**
     * 获取屏幕高度
     */
    private void getScreenSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mHeight = metric.heightPixels;
    }

    // 设置列表item动画
    private LayoutAnimationController LayoutAnimationControllerMaker() {
        // Passing true makes both parts share one interpolator; the set lasts as long as its
        // longest child, 100 ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = null;

        // Alphaanimation
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // Translateanimation
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // The delay 0.5 is a fraction of the set's duration, so each row starts 50 ms after the
        // one before it: the third row begins at 100 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 新建图片按钮，根据种类的个数确定要新建的图片按钮个数
     */
    private void setTypeBtn(int typeCount) {
        String[] types = new String[typeCount];
        String[] mTypesNames = getTypesNames();
        LinearLayout.LayoutParams mTypeBtnLP;
        // Height buckets in pixels, checked in order: exactly 320 gives 80, 321 to 799 gives 100,
        // 1100 to 1280 gives 200, above 1280 gives 280. Anything else, such as 960 or below 320,
        // uses the yellow_page_btn_height dimension. A height of 1280 matches the third branch,
        // not the fourth.
        if (mHeight == 320) {
            mTypeBtnLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 80
            );
        } else if (mHeight >= 320 && mHeight < 800) {
            mTypeBtnLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 100
            );
        } else if (mHeight >= 1100 && mHeight <= 1280) {
            mTypeBtnLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 200
            );
        } else if (mHeight >= 1280) {
            mTypeBtnLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 280
            );
        } else {
            mTypeBtnLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.yellow_page_btn_height)
            );
        }

        // 为图片按钮标题赋值
        for (int i = 0; i < typeCount; i++) {
            View view;
            // Every button shares the single layout params object chosen above.
            view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.yellowpage_btn, null);
            YellowPageImageTextButton bt = (YellowPageImageTextButton) view;
            bt.setText(mTypesNames[i]);
            // The icon is chosen by an exact name match; any other name gets the default icon at
            // index 5.
            if (mTypesNames[i].equals("校内常用")) {
                bt.setIcon(mTypeBtnIconsNormal[0], mTypeBtnIconsPressed[0]);
            } else if (mTypesNames[i].equals("航空票务")) {
                bt.setIcon(mTypeBtnIconsNormal[1], mTypeBtnIconsPressed[1]);
            } else if (mTypesNames[i].equals("快递服务")) {
                bt.setIcon(mTypeBtnIconsNormal[2], mTypeBtnIconsPressed[2]);
            } else if (mTypesNames[i].equals("生活常用")) {
                bt.setIcon(mTypeBtnIconsNormal[3], mTypeBtnIconsPressed[3]);
            } else if (mTypesNames[i].equals("银证保险")) {
                bt.setIcon(mTypeBtnIconsNormal[4], mTypeBtnIconsPressed[4]);
            } else {
                bt.setIcon(mTypeBtnIconsNormal[5], mTypeBtnIconsPressed[5]);
            }

            // The id is the type index, which MyOnClickListener reads to choose the list data and
            // the dialed number.
            bt.setId(i);
            bt.setLayoutParams(mTypeBtnLP);
            bt.setOnClickListener(new MyOnClickListener());
            mTypeBtnGroup.add(bt);

            mTypeListLayout.addView(bt);
        }
        // Needs at least one type. Selecting the first button swaps in its pressed icon to match
        // the list showing type 0.
        mTypeBtnGroup.get(0).setSelected(true);
    }

    /**
     * Returns type names in list order, so names[i] labels the button for type i.
     */
    private String[] getTypesNames() {
        int i = 0;
        String[] mTypesNames = new String[mYellowPageTypes.size()];
        for (YellowPageItem item : mYellowPageTypes) {
            mTypesNames[i++] = item.getName();
        }
        return mTypesNames;
    }

    /**
     * Marks only the button whose index equals vid as selected, and each button's setSelected
     * swaps its icon. Expects mTypeBtnGroup to hold one button per type.
     */
    private void setTypeBtnBackgroud(int vid) {
        for (int i = 0; i < mYellowPageTypes.size(); i++) {
            if (i == vid) {
                mTypeBtnGroup.get(i).setSelected(true);
            } else {
                mTypeBtnGroup.get(i).setSelected(false);
            }
        }


    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Captured as final so the row listener set below dials from this type until a later
            // click replaces it.
            final int buttonId = v.getId();
            setTypeBtnBackgroud(v.getId());
            // A new controller is set before the adapter is reset so the rows animate in again.
            mNumberListView.setLayoutAnimation(LayoutAnimationControllerMaker());
            SimpleYellowPageNumberAdapter adapter = (SimpleYellowPageNumberAdapter) mNumberListView.getAdapter();
            if (adapter == null) {
                adapter = new SimpleYellowPageNumberAdapter(
                        YellowPageActivity.this,
                        setListData(v.getId()),
                        R.layout.yellow_page_item,
                        new String[]{"yellowpage_number", "yellowpage_name"},
                        new int[]{R.id.yellowpage_number, R.id.yellowpage_name}
                );
            } else {
                Log.d("YellowPagePartitionNewActivity", "adapter.setData");
                // setData receives the same mNumberData list, now cleared and refilled for the
                // clicked type.
                adapter.setData(setListData(v.getId()));
            }
            // Setting the adapter covers both branches, including the one where a new adapter was
            // just created.
            mNumberListView.setAdapter(adapter);
            // Width is measured again because row texts differ between types.
            setListViewWidthBasedOnChildren();
            // Replaced so the row position is looked up in the clicked type's list rather than in
            // type 0.
            mNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//重新添加点击事件
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    UiUtil.startDialer(YellowPageActivity.this, mYellowPageTypes.get(buttonId).getNumberList().get(arg2).getNumber().trim());

                }
            });

        }
    }

    private void reloadData() {
        // Old buttons are removed first so a refresh does not append a second set; the guard skips
        // this on the first build from an empty cache.
        if (mTypeBtnGroup.size() != 0 && mTypeListLayout != null) {
            mTypeListLayout.removeAllViews();
            mTypeBtnGroup.clear();
        }
        setTypeBtn(mYellowPageTypes.size());
        initListView();
    }

    /**
     * Sizes the list to its widest row plus 20 px: each row view is built and measured with an
     * unspecified size, so widest rows of 240 and 300 px give a width of 320 px. With no rows the
     * width becomes 20 px; with no adapter nothing changes.
     */
    public void setListViewWidthBasedOnChildren() {
        ListAdapter adapter = mNumberListView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, mNumberListView);
            listItem.measure(0, 0); // 计算子项的宽度
            if (totalWidth < listItem.getMeasuredWidth())
                totalWidth = listItem.getMeasuredWidth();
        }

        ViewGroup.LayoutParams params = mNumberListView.getLayoutParams();
        params.width = totalWidth + 20;
        mNumberListView.setLayoutParams(params);
    }

    private class MyHandlerRequest extends RequestHandler {
        /**
         * Set only when a newer file arrives but parses to no types; onSuccess then shows the
         * data_empty text instead of rebuilding.
         */
        private boolean isDataEmpty = false;
        /**
         * The server message, shown as the toast unless onSuccess replaces it.
         */
        private String message;

        @Override
        protected Object onHandleResponse(ResponseData responseData) {
            boolean update = responseData.getHasUpdate();
            message = responseData.getMessage();
            String result = (String) responseData.getExtra().get("file");
            if (update) {
                FileUtil.saveAsFile(YellowPageActivity.this, R.string.yellow_page_file, result);
                mYellowPageTypes = StringUtil.parseList(YellowPageActivity.this, R.string.yellow_page_file, YellowPageItem.class);
                if (mYellowPageTypes.size() == 0) {
                    isDataEmpty = true;
                }
            } else {
                mYellowPageTypes = StringUtil.parseList(YellowPageActivity.this, R.string.yellow_page_file, YellowPageItem.class);
            }
            return update;
        }

        @Override
        protected void onSuccess(Object result) {
            super.onSuccess(result);
            YellowPageActivity.this.dismissProgressDialog();
            // Results are applied only while the activity's isHandlerResult flag is set.
            if (YellowPageActivity.this.isHandlerResult) {
                Boolean update = (Boolean) result;
                if (!isDataEmpty) {
                    if (update) {//执行重新生成ui方法
                        // Only a new, non-empty file rebuilds the buttons and list; with no update
                        // the current screen stays and the server message is shown.
                        reloadData();
                        message = getResources().getString(R.string.download_status_complete);
                    }
                } else {
                    message = getResources().getString(R.string.data_empty);
                }
                ToastManager.getInstance().showToast(YellowPageActivity.this, message);
            }

        }

        @Override
        protected void onFailure(MicroCampusException e) {
            super.onFailure(e);
            // The dialog is closed on failure too; the error goes to handlException only while the
            // activity takes results.
            YellowPageActivity.this.dismissProgressDialog();
            if (YellowPageActivity.this.isHandlerResult) {
                e.handlException();
            }
        }

    }
}
