/*
 * Lets the user pick a label. On creation it shows the cached recently used labels as rows of
 * buttons, hooks a text watcher onto the search box and asks the server for hot labels, which are
 * then drawn as rows of tappable text views. A search goes through filterLabels, which collects
 * labels from labelData whose names contain the keyword and shows them in LabelSearchAdapter with
 * the match coloured, or shows a tip when nothing matches. Both label grids wrap into rows by
 * adding up estimated button widths against the device width from CacheManager. A non-empty recent
 * list is written back to the cache in onDestroy.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabelData;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class AddLabelActivity extends HeaderBaseActivity {
    private LinearLayout recentlyUsedLayout, hotLabelLayout;
    FrameLayout labelFrameLayout;

    private EditText searchEdit;

    ScrollView labelScrollView;

    private ListView labelListView;

    TextView resultTip;

    String searchKeyword;

    /**
     * Source list that filterLabels scans through getLabels().
     */
    FindLabelData labelData = new FindLabelData();

    /**
     * filterLabels appends matches here and hands this same list object to the adapter, so the
     * adapter reads this field's contents directly.
     */
    List<Label> matchedLabels = new ArrayList<Label>();

    private LabelSearchAdapter searchAdapter;

    private LinearLayout recentlyUsedContainer;

    LinearLayout hotContainer;

    /**
     * showHotLabels overwrites this with each hot label's index as it builds it, so it ends up
     * holding the index of the most recently built one.
     */
    int selectedIndex = 0;

    /**
     * Estimated pixel width of the label currently being placed, shared by both row-building loops
     * and recomputed for each label.
     */
    private float textWidth = 0;

    /**
     * Replaced in bindViews by the cached list, which may be null, and saved back to the cache in
     * onDestroy.
     */
    ArrayList<Label> recentLabels = new ArrayList<Label>();

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // Must run before addSearchWatcher, because searchEdit is only assigned here.
        bindViews();
        addSearchWatcher();
        // The progress indicator is shown before the hot-label request goes out.
        showProgress("正在加载热门标签...", false, true);
        loadHotLabels();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_add_label_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("选择标签");
    }

    /**
     * 绑定View
     */
    private void bindViews() {

        recentlyUsedLayout = (LinearLayout) findViewById(R.id.recently_uesd);
        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        hotLabelLayout = (LinearLayout) findViewById(R.id.hotly_label);

        labelFrameLayout = (FrameLayout) findViewById(R.id.label_framlayout);

        labelScrollView = (ScrollView) findViewById(R.id.label_scroll);
        labelListView = (ListView) findViewById(R.id.label_list);

        resultTip = (TextView) findViewById(R.id.result_tip);

        recentlyUsedContainer = (LinearLayout) findViewById(R.id.recently_used_ll);
        hotContainer = (LinearLayout) findViewById(R.id.hot_ll);

        // A null or empty cache result hides the whole recently used section instead of building
        // rows.
        recentLabels = CacheManager.getInstance().getRecentlyUsedLabel();

        if (recentLabels != null && recentLabels.size() != 0) {
            showRecentlyUsedLabels();
        } else {
            recentlyUsedContainer.setVisibility(View.GONE);
        }

    }

    /**
     * 加载热门标签
     */
    public void loadHotLabels() {
        // Parameters go as strings: a fixed action code and the current user id in decimal.
        ExtraRequest extra = new ExtraRequest();
        extra.getExtra().put("action", "16");
        extra.getExtra().put("currentUserId", Long.toString(AccountManager.getInstance().getCurrentUserId()));
        // HotLabelCallback is given this activity as its reference back to the screen.
        new FindInfoRequester().getHotLabel(extra, new HotLabelCallback(this));
    }

    /**
     * 添加搜索事件
     */
    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    // 供回调类调用
    static void accessFilterLabels(AddLabelActivity activity, String keyword) {
        // Forwards to the private filterLabels so code outside this class can start a search.
        activity.filterLabels(keyword);
    }

    /**
     * 根据关键字过滤出标签
     *
     * @param keyword 搜索关键字
     */
    private void filterLabels(String keyword) {
        // 查找匹配的标签
        for (Label label : labelData.getLabels()) {
            // A case-sensitive substring test, so an empty keyword matches every label.
            if (label.getName().contains(keyword))
                matchedLabels.add(label);
        }

        // The adapter is created on the first non-empty result and reused after that, with icons
        // always shown.
        if (matchedLabels.size() > 0) {
            if (searchAdapter == null) {
                searchAdapter = new LabelSearchAdapter(AddLabelActivity.this, matchedLabels, true, keyword);
                labelListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setData(matchedLabels, keyword);
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            // With no matches the whole label frame is hidden and the result tip shown instead.
            labelFrameLayout.setVisibility(View.GONE);
            resultTip.setVisibility(View.VISIBLE);
        }

        // Both listeners are set again on every search, replacing the ones set before.
        labelListView.setOnItemClickListener(new LabelItemClickListener(this));

        resultTip.setOnClickListener(new ResultTipClickListener(this));

    }

    /**
     * Shows each matching label in a choose_university_item row and colours the keyword inside the
     * name. It keeps a reference to the caller's list rather than a copy.
     */
    public class LabelSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Label> data;
        private boolean showIcon;
        private String keyword;

        public LabelSearchAdapter(Context context, List<Label> Data, boolean showIcon, String keyword) {
            inflater = LayoutInflater.from(context);
            this.data = Data;
            this.showIcon = showIcon;
            this.keyword = keyword;
        }

        public void setData(List<Label> Data, String keyword) {
            this.data = Data;
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        public List<Label> getData() {
            return this.data;
        }

        @Override
        public int getCount() {
            return this.data.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {

            LabelViewHolder holder;
            // View-holder recycling: a holder is created and tagged only when no recycled row is
            // passed in; otherwise the tagged holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choose_university_item, null);
                holder = new LabelViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.sub_text);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                holder.divider = (ImageView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (LabelViewHolder) convertView.getTag();
            }
            // 去掉最后一条的分隔线
            if (position == data.size() - 1) {
                // INVISIBLE hides the last divider but keeps its space, so every row keeps the
                // same height.
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // Only the first occurrence of the keyword in the name is coloured.
            SpannableStringBuilder style = highlightKeyword(data.get(position).getName(), keyword);

            holder.label.setText(style);
            if (showIcon) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private SpannableStringBuilder highlightKeyword(String text, String keyword) {
            // Example: text "Java Android" with keyword "And" gives start 5 and end 8, so only
            // "And" is coloured; a missing keyword gives -1 and no span.
            int startIndex = text.indexOf(keyword);
            int endIndex = startIndex + keyword.length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // An empty keyword would match at index 0 with a zero-length range, so it is excluded
            // here.
            if (startIndex != -1 && !TextUtils.isEmpty(keyword)) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match
                // uncoloured.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_key_color)), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return style;
        }

        class LabelViewHolder {
            TextView label;
            ImageView icon;
            ImageView divider;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a non-empty list is saved, so a null or empty list never overwrites the cached
        // labels.
        if (recentLabels != null && recentLabels.size() > 0) {
            CacheManager.getInstance().saveRecentLabels(recentLabels);
        }
    }

    /**
     * 显示最近使用的标签
     */
    private void showRecentlyUsedLabels() {
        // Rows are built greedily: n walks the labels, and m adds up each label's estimated width
        // until the next one would pass the screen width.
        int ScreenWidth = CacheManager.getInstance().getDeviceWidth();

        // 最近标签使用
        final int labelSize2 = recentLabels.size();
        int n = 0;

        // Each pass of this loop builds one row; i only records where the next row starts.
        for (int i = 0; i < labelSize2; ) {
            LinearLayout twoLabelLayout = new LinearLayout(AddLabelActivity.this);
            for (int m = 0; m < ScreenWidth; ) {

                Button btnLabel2 = new Button(AddLabelActivity.this);

                final Label temp2 = recentLabels.get(n);
                btnLabel2.setOnClickListener(new RecentLabelClickListener(this, temp2));

                btnLabel2.setText(recentLabels.get(n).getName());
                twoLabelLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(10, 10, 10, 10);
                btnLabel2.setPadding(10, 10, 10, 10);
                btnLabel2.setLayoutParams(llp);
                btnLabel2.setGravity(Gravity.CENTER);
                btnLabel2.setTextSize(15);

                btnLabel2.setSingleLine(true);

                btnLabel2.setBackgroundResource(R.drawable.btn_label_selector);
                btnLabel2.setTextColor(getResources().getColor(R.color.white));

                // The estimate adds 45 px to the measured text width: 10 px of padding on each
                // side, 10 px of margin on each side, plus 5.
                textWidth = btnLabel2.getPaint().measureText(recentLabels.get(n).getName()) + 10 + 10 + 10 + 10
                        + 5;
                // 按钮显示不完
                if (textWidth > (ScreenWidth - 20)) {

                    // Shrinks an over-wide button to ScreenWidth - 20 and ellipsizes the end.
                    textWidth = ScreenWidth - 20;

                    // Example: on a 720 px screen a 900 px estimate becomes 700, so the label fits
                    // alone in a row (0 + 700 ≤ 720).
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnLabel2.getLayoutParams();
                    lp.width = (int) (textWidth);
                    btnLabel2.setLayoutParams(lp);
                    btnLabel2.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Example with a 720 px screen and widths 300, 300 and 200: m goes 300 and then
                // 600, both fit, then 800 overflows and ends the row.
                m = (int) (m + textWidth);
                // 计算该行的位置不能超过屏幕的宽度
                if (m > ScreenWidth) {
                    // The overflowing button is dropped and n is not advanced, so that same label
                    // opens the next row.
                    break;
                }

                twoLabelLayout.addView(btnLabel2);
                // After the last label the current row is attached and the method returns,
                // skipping the row attach that follows the inner loop.
                if (n == labelSize2 - 1) {
                    recentlyUsedLayout.addView(twoLabelLayout);
                    return;
                } else if (n >= labelSize2 - 1) {
                    break;
                }
                n++;

            }// end for
            recentlyUsedLayout.addView(twoLabelLayout);

            // The next row resumes at the first label not yet placed.
            i = n;
        }// end for
    }

    // 供回调类调用
    static void accessShowHotLabels(AddLabelActivity activity, List list) {
        // The raw list must contain only Label objects, because showHotLabels reads each element
        // as a Label.
        activity.showHotLabels(list);
    }

    /**
     * 显示热门标签
     */
    private void showHotLabels(List<Label> labels) {

        // Same greedy row wrapping as the recent labels. An empty list builds nothing, because the
        // outer loop never runs.
        int ScreenWidth = CacheManager.getInstance().getDeviceWidth();

        final int labelSize = labels.size();
        int i = 0;

        for (int k = 0; k < labelSize; ) {
            LinearLayout labelLayout = new LinearLayout(AddLabelActivity.this);
            // The running width starts at 20, so each hot row has 20 px less room than a
            // recent-label row.
            for (int j = 20; j < ScreenWidth; ) {
                TextView btnLabel = new TextView(AddLabelActivity.this);
                final Label label = labels.get(i);

                // The Label is stored as the view's tag as well as being passed to the click
                // listener.
                btnLabel.setTag(label);
                btnLabel.setOnClickListener(new LabelClickListener(this, label));

                selectedIndex = i;
                btnLabel.setText(label.getName());
                labelLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(10, 10, 10, 10);
                btnLabel.setPadding(10, 10, 10, 10);
                btnLabel.setLayoutParams(llp);
                btnLabel.setSingleLine(true);
                btnLabel.setTextSize(15);
                btnLabel.setBackgroundResource(R.drawable.btn_label_selector);
                btnLabel.setTextColor(getResources().getColor(R.color.white));

                // Same width estimate: text width + 45. The same shrink to ScreenWidth - 20
                // applies above ScreenWidth - 20.
                textWidth = btnLabel.getPaint().measureText(label.getName()) + 10 + 10 + 10 + 10 + 5;
                // 按钮显示不完
                if (textWidth > (ScreenWidth - 20)) {
                    textWidth = ScreenWidth - 20;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnLabel.getLayoutParams();
                    lp.width = (int) (textWidth);
                    btnLabel.setLayoutParams(lp);
                    btnLabel.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Example on a 720 px screen: widths 300 and 300 give j = 320 and then 620; a
                // third label of 200 makes 820 and starts a new row. A label capped at 700 gives
                // exactly 720 and still fits alone.
                j = (int) (j + textWidth);
                // 计算该行的位置不能超过屏幕的宽度
                if (j > ScreenWidth) {
                    // The label that overflows is built but not added; i stays on it, so it starts
                    // the next row.
                    break;
                }

                labelLayout.addView(btnLabel);

                // The last label attaches the current row and returns, skipping the row attach
                // that follows the inner loop.
                if (i == labelSize - 1) {
                    hotLabelLayout.addView(labelLayout);
                    return;
                } else if (i >= labelSize - 1) {
                    break;
                }
                i++;
            }
            hotLabelLayout.addView(labelLayout);

            // The next row resumes at the first label not yet placed.
            k = i;
        }// end for

    }

}
