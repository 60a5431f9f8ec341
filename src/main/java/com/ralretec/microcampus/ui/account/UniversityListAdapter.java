/*
 * Backs a list of UniversityItem rows, colouring the first match of a search keyword in each name.
 * Each row is inflated once and reused through a ViewHolder kept in its tag. setData swaps in a
 * new list and keyword and clearData empties the list, both notifying the list view so it redraws.
 * showIcon decides for every row whether the check icon shows, and the last row's divider is
 * hidden.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UniversityItem;

import java.util.ArrayList;
import java.util.List;

public class UniversityListAdapter extends BaseAdapter
{
    /**
     * Caches a row's three child views so reused rows skip findViewById.
     */
    class ViewHolder
    {

        ImageView checkIcon;
        ImageView divider;
        TextView name;
    }


    /**
     * setData assigns the caller's list directly, so the adapter reads that same list object.
     */
    private List<UniversityItem> data;
    private boolean showIcon;
    private String keyword;
    private LayoutInflater inflater;
    private Context context;

    public UniversityListAdapter(Context context, List<UniversityItem> list, boolean flag, String s)
    {
        inflater = LayoutInflater.from(context);
        data = list;
        showIcon = flag;
        keyword = s;
        this.context = context;
    }

    public void setData(List<UniversityItem> list, String keyword)
    {
        this.data = list;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clearData()
    {
        // A new empty list is assigned rather than clearing the old one, so the caller's list
        // keeps its items.
        data = new ArrayList();
        notifyDataSetChanged();
    }

    public List<UniversityItem> getData()
    {
        return data;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int i)
    {
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    private SpannableStringBuilder highlightKeyword(String s, String s1)
    {
        // Only the first occurrence is coloured: for name "North Hall North" and keyword "North"
        // the span covers 0 to 5.
        int i = s.indexOf(s1);
        int j = s1.length() + i;
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
        // An empty keyword gives indexOf 0, but the TextUtils check stops the span, so nothing is
        // coloured.
        if(i != -1 && !TextUtils.isEmpty(s1))
        {
            // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either end of the span is not
            // coloured.
            spannablestringbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_key_color)), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannablestringbuilder;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        SpannableStringBuilder spannablestringbuilder;
        if(view == null)
        {
            // Inflated with a null parent, so the row root's layout params from the XML are not
            // applied.
            view = inflater.inflate(R.layout.choose_university_item, null);
            viewholder = new ViewHolder();
            viewholder.name = (TextView)view.findViewById(R.id.sub_text);
            viewholder.checkIcon = (ImageView)view.findViewById(R.id.image);
            viewholder.divider = (ImageView)view.findViewById(R.id.line);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        spannablestringbuilder = highlightKeyword(data.get(i).getName(), keyword);
        // Views are reused, so the divider is set on both branches; otherwise a recycled last row
        // would carry its hidden divider into another position.
        if(i == data.size() - 1)
        {
            // View.INVISIBLE keeps the row height.
            viewholder.divider.setVisibility(View.INVISIBLE);
            // The last row gets its whole name coloured, replacing the keyword span built above.
            spannablestringbuilder = highlightKeyword(data.get(i).getName(), data.get(i).getName());
        } else
        {
            viewholder.divider.setVisibility(View.VISIBLE);
        }
        viewholder.name.setText(spannablestringbuilder);
        if(showIcon)
        {
            // Rows hide the icon with INVISIBLE, so the layout stays the same
            // either way.
            viewholder.checkIcon.setVisibility(View.VISIBLE);
        } else
        {
            viewholder.checkIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
