/*
 * Shows a swipeable welcome pager of five pages with a row of dot indicators under it. addDots
 * builds one dot per page, and setCurModelsDot marks the current dot by disabling it and
 * re-enables the previous one. The page-change listener calls setCurModelsDot on each selection.
 * addDots has to run before any call to setCurModelsDot, because it creates the dots array.
 */
package com.epson.poc.fileupload.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.epson.poc.resourceids.ResourceIds;

/**
 * 
 * 欢迎页面
 * 
 * */
public class WelcomeActivity extends FragmentActivity {

    public LinearLayout dotsLayout;

    private ViewPager viewPager;

    private WelcomePagerAdapter pagerAdapter = null;

    /**
     * The pager adapter and the dot row both take their size from this count.
     */
    private int pageCount = 5;//页面数量

    private ImageView[] dots;

    private int currentDot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getKprint_layout_welcome());
        viewPager = (ViewPager) findViewById(ResourceIds.getKprint_WelcomeActivity_vPager());
        dotsLayout = (LinearLayout) findViewById(ResourceIds.getKprint_WelcomeActivity_model_dot());
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), pageCount);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
        addDots();
        setCurModelsDot(0);
    }

    /**
     * Dots are read back with getChildAt(i) starting at 0, so dotsLayout must have no children
     * beforehand. A second call would append another five views.
     */
    public void addDots() {
        for (int j = 0; j < pageCount; j++) {
            ImageView image = new ImageView(WelcomeActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            image.setBackgroundResource(ResourceIds.getKprint_drawable_prograss_bar_btn());
            dotsLayout.addView(image, params);
        }

        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(Integer.valueOf(i));
        }
        currentDot = 0;
        dots[currentDot].setEnabled(false);
    }

    /**
     * Positions outside 0 to pageCount - 1, or equal to the current dot, are ignored. Swiping from
     * page 0 to page 2 disables dots[2], re-enables dots[0] and sets currentDot to 2. The call
     * with 0 in onCreate is a no-op because addDots already left currentDot at 0.
     */
    public void setCurModelsDot(int positon) {
        if (positon < 0 || positon > pageCount - 1 || currentDot == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentDot].setEnabled(true);
        currentDot = positon;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            setCurModelsDot(arg0);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
