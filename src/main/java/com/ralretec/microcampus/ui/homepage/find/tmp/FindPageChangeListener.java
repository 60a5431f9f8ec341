/*
 * Keeps a three-tab header in step with a ViewPager. On each page selection it marks one of three
 * text buttons as selected and shows only that tab's underline image. It also slides a shared
 * indicator image horizontally from the previous tab to the new one. The constructor applies the
 * starting selection and precomputes the slide distances, and currIndex carries the last selected
 * page between calls so each animation knows where to start.
 */
package com.ralretec.microcampus.ui.homepage.find.tmp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 更改导航
 */
public class FindPageChangeListener implements ViewPager.OnPageChangeListener {

    private int one;
    private int two;
    private int offset;
    /**
     * Index of the page selected last; onPageSelected reads it to pick the animation's start x,
     * then overwrites it.
     */
    private int currIndex;
    private ImageView indicator;
    private TextView btnNews;
    private TextView btnHot;
    private TextView btnLabel;
    ImageView news;
    ImageView hot;
    ImageView label;


    /**
     * @param btnNews 第一个按钮
     * @param btnHot 第二个按钮
     * @param btnLabel    第三个按钮
     * @param news 底部
     * @param hot 底部
     * @param label 底部
     */
    public FindPageChangeListener(ImageView indicator,int bmpW,  int offset, int currIndex, TextView btnNews,
            TextView btnHot, TextView btnLabel, ImageView news, ImageView hot, ImageView label) {
        this.indicator = indicator;
        this.currIndex = currIndex;
        // A tab spans the indicator width plus the gap on both sides, so moving one tab shifts by
        // offset * 2 + bmpW; for example, bmpW 216 and offset 72 give 360.
        this.one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        // The third tab lies two tab widths from the first, so 360 becomes 720.
        this.two = one * 2;// 页卡1 -> 页卡3 偏移量
        this.btnNews = btnNews;
        this.btnHot = btnHot;
        this.btnLabel = btnLabel;
        this.news = news;
        this.hot = hot;
        this.label=label;
        // Index 0 picks the first button, 1 the second, and any other value the third, the same
        // mapping the cases in onPageSelected use.
        if (currIndex == 0) {     // 初始化选中状态
            btnNews.setSelected(true);
            btnHot.setSelected(false);
            btnLabel.setSelected(false);

            news.setVisibility(View.VISIBLE);
            hot.setVisibility(View.INVISIBLE);
            label.setVisibility(View.INVISIBLE);

        } else if (currIndex == 1) {
            btnNews.setSelected(false);
            btnHot.setSelected(true);
            btnLabel.setSelected(false);

            news.setVisibility(View.INVISIBLE);
            hot.setVisibility(View.VISIBLE);
            label.setVisibility(View.INVISIBLE);
        } else {

            news.setVisibility(View.INVISIBLE);
            hot.setVisibility(View.INVISIBLE);
            label.setVisibility(View.VISIBLE);

            btnNews.setSelected(false);
            btnHot.setSelected(false);
            btnLabel.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int positionOffset) {

    }

    /**
     * Nothing happens while dragging; the indicator moves only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Each case builds a TranslateAnimation whose from-x is the position of the page being
        // left (currIndex) and whose to-x is that of the new page, with no vertical movement.
        Animation animation = null;
        switch (position) {
            case 0:
                btnNews.setSelected(true);
                btnHot.setSelected(false);
                btnLabel.setSelected(false);
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }

                news.setVisibility(View.VISIBLE);
                hot.setVisibility(View.INVISIBLE);
                label.setVisibility(View.INVISIBLE);


                break;
            case 1:
                btnNews.setSelected(false);
                btnHot.setSelected(true);
                btnLabel.setSelected(false);
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }

                news.setVisibility(View.INVISIBLE);
                hot.setVisibility(View.VISIBLE);
                label.setVisibility(View.INVISIBLE);
                break;
            case 2:


                news.setVisibility(View.INVISIBLE);
                hot.setVisibility(View.INVISIBLE);
                label.setVisibility(View.VISIBLE);

                btnNews.setSelected(false);
                btnHot.setSelected(false);
                btnLabel.setSelected(true);
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }

                break;
        }
        // Updated before the animation starts so the next selection slides from this page.
        currIndex = position;
        // Fill-after keeps the indicator at its end x once the 200 ms slide finishes, instead of
        // snapping back to its laid-out place.
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.startAnimation(animation);
    }


}
