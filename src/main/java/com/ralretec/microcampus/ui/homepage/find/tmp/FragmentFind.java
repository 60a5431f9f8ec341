/*
 * Shows the discovery screen: a ViewPager of three child pages (news, hot, label) driven by three
 * header buttons, plus a full-screen popup opened from the action bar that picks a scope.
 * onCreateView wires the views, sizes the sliding indicator, then builds the pager. The indicator
 * width and offset must be computed before the pager's FindPageChangeListener is created, because
 * they are passed into it. Picking a scope retitles the action bar and sends a broadcast whose
 * action names the visible tab; the relative scope instead opens another activity. setSelection
 * lets a caller choose the starting page before or after the view exists.
 */
package com.ralretec.microcampus.ui.homepage.find.tmp;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.homepage.find.ActivityRelativeMe;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleHotFragment;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleNewsFragment;
import com.ralretec.microcampus.ui.homepage.find.label.FragmentLabel;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;

/**
 * 发现Fragment
 */
public class FragmentFind extends HeaderBaseFragment implements View.OnClickListener{

    public static final String NUM_WARN_ACTION = "num_warn_action";

    private TextView btnNews;
    private TextView btnHot;
    private TextView btnLabel;
    private ViewPager viewPager;
    private TextView nationwideTv, attentionTv, schoolfellowTv, relativeTv;
    private View popView;

    private ImageView indicator;
    private ImageView bottom_line_news;
    private ImageView bottom_line_hot;
    private ImageView bottom_line_label;
    /**
     * Recreated on every tap of the more button and stays null until the first tap.
     */
    PopupWindow pop;

    private FragmentFindAdapter fragmentAdapter;
    /**
     * Indicator width and side gap in pixels, filled by initImageIndicator and handed to each new
     * page listener.
     */
    private int bmpW;
    private int offset;
    private int currIndex = 0;
    /**
     * Page requested by setSelection, 0 until set; initPager reads it, so a value stored before
     * the view is built still takes effect.
     */
    private int Selection;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
    }

    /**
     * Always stores the request. When the pager already exists, it also moves to that page and
     * installs a fresh listener seeded with the new index, so the next slide starts from the right
     * tab. Only 0 and 1 change the button states here; other values leave them as they were.
     */
    public void setSelection(int selection) {
        this.Selection = selection;
        if (viewPager != null) {
            viewPager.setCurrentItem(Selection);
            if (Selection == 0) {
                btnNews.setSelected(true);
                btnHot.setSelected(false);
                btnLabel.setSelected(false);
                nationwideTv.setSelected(true);
            } else if (Selection == 1) {
                btnNews.setSelected(false);
                btnHot.setSelected(true);
                btnLabel.setSelected(false);
                nationwideTv.setSelected(true);
            }
            currIndex = Selection;
            // Keeps one page on each side of the current one alive, so with three pages and the
            // middle one selected all three are held.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(new FindPageChangeListener(indicator, bmpW, offset, currIndex, btnNews, btnHot, btnLabel, bottom_line_news, bottom_line_hot, bottom_line_label));

        }
    }

    @Override
    protected void onCreateView(View view) {
        btnNews = (TextView) view.findViewById(R.id.btn_news);
        btnHot = (TextView) view.findViewById(R.id.btn_hot);
        btnLabel = (TextView) view.findViewById(R.id.btn_label);
        viewPager = (ViewPager) view.findViewById(R.id.layout_find_content);

        indicator = (ImageView) view.findViewById(R.id.find_tab_indicator);
        bottom_line_label = (ImageView) view.findViewById(R.id.bottom_line_label);
        bottom_line_news = (ImageView) view.findViewById(R.id.bottom_line_news);
        bottom_line_hot = (ImageView) view.findViewById(R.id.bottom_line_hot);

        btnNews.setOnClickListener(this);
        btnHot.setOnClickListener(this);
        btnLabel.setOnClickListener(this);
        // The more button opens the scope popup, while the three tab buttons switch pages.
        view.findViewById(R.id.btn_more).setOnClickListener(this);

        // Inflated once and reused as the content of every popup built in onClick, so the scope
        // views found below stay the same objects across popups.
        popView = getActivity().getLayoutInflater().inflate(R.layout.find_popupview, null);
        // A touch that reaches this view closes the popup and consumes the event.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissTopPop();
                return true;
            }
        });
        nationwideTv = (TextView) popView.findViewById(R.id.nationwide_tv);
        schoolfellowTv = (TextView) popView.findViewById(R.id.schoolfellow_tv);
        attentionTv = (TextView) popView.findViewById(R.id.attention_tv);
        relativeTv = (TextView) popView.findViewById(R.id.relative_tv);

        relativeTv.setOnClickListener(this);
        nationwideTv.setOnClickListener(this);
        schoolfellowTv.setOnClickListener(this);
        attentionTv.setOnClickListener(this);

        // Order matters: initImageIndicator fills bmpW and offset, which initPager passes into the
        // page listener.
        initImageIndicator();
        initPager();

    }

    /**
     * Does nothing when no popup has been created yet or when it is already hidden.
     */
    private void dismissTopPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_main_activity;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("发现");
    }

    /**
     * 初始化导航动画
     */
    private void initImageIndicator() {
        // Each tab gets a third of the screen, and the indicator is three fifths of that wide and
        // centred in it. For a width of 1080, a tab is 360, the width is 72 * 3 = 216, the left
        // margin is 72 and the offset is (360 - 216) / 2 = 72. Integer division drops remainders
        // at each step.
        int mScreenWidth = AppPreference.getInstance().getDeviceWidth();// 获取分辨率宽度
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = (mScreenWidth / 3) / 5 * 3;
        lp.leftMargin = (mScreenWidth / 3) / 5 ;
        indicator.setLayoutParams(lp);
        bmpW = (mScreenWidth / 3) / 5 * 3;

        offset = ((mScreenWidth / 3) - bmpW) / 2;// 计算偏移量
        // Shifts the image content inside the indicator view by offset pixels.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        indicator.setImageMatrix(matrix);// 设置初始偏移
    }

    private void initPager() {


        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Page order 0 news, 1 hot, 2 label must match the button ids in onClick and the index
        // cases in FindPageChangeListener; both circle pages start on the nationwide scope.
        fragmentList.add(CircleNewsFragment.newInstance("nationwide", "news"));
        fragmentList.add(CircleHotFragment.newInstance("nationwide", "hot"));
        fragmentList.add(FragmentLabel.newInstance());

        // The child fragment manager ties the pages' lifecycle to this fragment.
        fragmentAdapter = new FragmentFindAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(Selection);
        if (Selection == 0) {
            btnNews.setSelected(true);
            btnHot.setSelected(false);
            btnLabel.setSelected(false);
            nationwideTv.setSelected(true);
        } else if (Selection == 1) {
            btnNews.setSelected(false);
            btnHot.setSelected(true);
            btnLabel.setSelected(false);
            nationwideTv.setSelected(true);
        }

        currIndex = Selection;
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new FindPageChangeListener(indicator, bmpW, offset, currIndex, btnNews, btnHot, btnLabel, bottom_line_news, bottom_line_hot, bottom_line_label));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_more:
                // Full-screen popup, shown at the top of the window that holds the action bar.
                pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                pop.showAtLocation(mActionBar, Gravity.TOP, 0, 0);
                pop.setAnimationStyle(R.style.PopupAnimation);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        pop.dismiss();
                    }
                });
                break;
            case R.id.nationwide_tv:
                dismissTopPop();
                nationwideTv.setSelected(true);
                schoolfellowTv.setSelected(false);
                relativeTv.setSelected(false);
                attentionTv.setSelected(false);
                mActionBar.setTitle("全国");

                // The action follows the selected tab (newsrefresh or hotrefresh), and
                // requestposition carries the scope. With the label tab selected, neither branch
                // runs and the broadcast goes out with no action and an empty bundle.
                Intent intent4 = new Intent();
                Bundle bundle4 = new Bundle();
                if (btnNews.isSelected()) {
                    bundle4.putString("requestposition", "nationwide");
                    intent4.setAction("newsrefresh");
                } else if (btnHot.isSelected()) {
                    bundle4.putString("requestposition", "nationwide");
                    intent4.setAction("hotrefresh");
                }
                intent4.putExtras(bundle4);
                getActivity().sendBroadcast(intent4);

                break;
            case R.id.attention_tv:
                dismissTopPop();
                nationwideTv.setSelected(false);
                schoolfellowTv.setSelected(false);
                relativeTv.setSelected(false);
                attentionTv.setSelected(true);
                mActionBar.setTitle("关注");


                // Same broadcast as the nationwide case, with scope attention.
                Intent intent3 = new Intent();
                Bundle bundle3 = new Bundle();
                if (btnNews.isSelected()) {
                    bundle3.putString("requestposition", "attention");
                    intent3.setAction("newsrefresh");
                } else if (btnHot.isSelected()) {
                    bundle3.putString("requestposition", "attention");
                    intent3.setAction("hotrefresh");
                }
                intent3.putExtras(bundle3);
                getActivity().sendBroadcast(intent3);


                break;

            case R.id.btn_news:
                // setCurrentItem makes the ViewPager call the page listener when the page actually
                // changes, which also moves the indicator; the button and underline updates here
                // set the same states directly.
                viewPager.setCurrentItem(0);
                btnNews.setSelected(true);
                btnHot.setSelected(false);
                btnLabel.setSelected(false);

                bottom_line_hot.setVisibility(View.INVISIBLE);
                bottom_line_news.setVisibility(View.VISIBLE);
                bottom_line_label.setVisibility(View.INVISIBLE);

                break;
            case R.id.btn_hot:
                viewPager.setCurrentItem(1);
                btnNews.setSelected(false);
                btnHot.setSelected(true);
                btnLabel.setSelected(false);

                bottom_line_hot.setVisibility(View.VISIBLE);
                bottom_line_news.setVisibility(View.INVISIBLE);
                bottom_line_label.setVisibility(View.INVISIBLE);

                break;
            case R.id.btn_label:
                viewPager.setCurrentItem(2);
                btnNews.setSelected(false);
                btnHot.setSelected(false);
                btnLabel.setSelected(true);

                bottom_line_hot.setVisibility(View.INVISIBLE);
                bottom_line_news.setVisibility(View.INVISIBLE);
                bottom_line_label.setVisibility(View.VISIBLE);

                break;
            case R.id.schoolfellow_tv:
                dismissTopPop();
                nationwideTv.setSelected(false);
                schoolfellowTv.setSelected(true);
                relativeTv.setSelected(false);
                attentionTv.setSelected(false);
                mActionBar.setTitle("校友");

                // Same broadcast as the nationwide case, with scope schoolfellow.
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                if (btnNews.isSelected()) {
                    bundle2.putString("requestposition", "schoolfellow");
                    intent2.setAction("newsrefresh");
                } else if (btnHot.isSelected()) {
                    bundle2.putString("requestposition", "schoolfellow");
                    intent2.setAction("hotrefresh");
                }
                intent2.putExtras(bundle2);
                getActivity().sendBroadcast(intent2);

                break;
            // Marks the scope but neither retitles nor broadcasts; it closes the popup and opens
            // ActivityRelativeMe instead.
            case R.id.relative_tv:
                nationwideTv.setSelected(false);
                schoolfellowTv.setSelected(false);
                relativeTv.setSelected(true);
                attentionTv.setSelected(false);
                dismissTopPop();
                startActivity(new Intent(getActivity(), ActivityRelativeMe.class));
                break;
            default:
                break;
        }

    }

    /**
     * 进入校园圈
     */
    public void gotoCircleView() {

        // Starts CircleActivity with no extras.
        Intent intent = new Intent(getActivity(), CircleActivity.class);
        startActivity(intent);

    }

    /**
     * 进入校园秘密
     */
    public void gotoSecretView() {

        // Starts CampusSecretMainActivity with no extras.
        startActivity(new Intent(getActivity(), CampusSecretMainActivity.class));

    }
}
