/*
 * Shows one row per course result with its name, a displayed score and its credit. The displayed
 * value is the text grade when one is present, otherwise the highest of three numeric scores. The
 * colour marks numeric results under 60 as failing.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.R;

import java.util.List;

public class ScoreDataAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Score> mScoreList;
    private Context mContext;

    public ScoreDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Only stores the reference. The list must be set before the adapter is attached, since
     * getCount reads it, and callers need notifyDataSetChanged for a new list to show.
     */
    public void setScoreList(List<Score> scoreList) {
        this.mScoreList = scoreList;
    }

    public List<Score> getScoreList() {
        return mScoreList;
    }

    @Override
    public int getCount() {
        return mScoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return mScoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three text views only for new rows; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.score_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.score_coursename);
            holder.score = (TextView) convertView.findViewById(R.id.textview_score);
            holder.credit = (TextView) convertView.findViewById(R.id.score_credit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mScoreList.get(position).getCourseName());
        // Takes the highest of the three numeric scores; e.g. 52, 48 and 71 give 71.
        float score = mScoreList.get(position).getScore1();
        score = Math.max(score, mScoreList.get(position).getScore2());
        score = Math.max(score, mScoreList.get(position).getScore3());
        // A non-empty score4 text replaces the number on screen.
        if (!TextUtils.isEmpty(mScoreList.get(position).getScore4())) {
            holder.score.setText(mScoreList.get(position).getScore4());
        }else {
            String mString=String.valueOf(score);
            // String.valueOf gives "71.0" for a whole number, so a fractional part of "0" is
            // dropped to show "71", while 71.5 stays "71.5".
            if(mString.split("\\.")[1].equals("0")){
                holder.score.setText(""+(int)score);//直接进行隐式转换就可以不用调用String.valueOf了
            }else{
                holder.score.setText(mString);
            }

        }
        // A score under 60 is coloured as failing only when there is no score4 text; with such
        // text the row is shown in the passing colour.
        if (score < 60) {
            if (!TextUtils.isEmpty(mScoreList.get(position).getScore4())) {
                holder.score.setTextColor(mContext.getResources().getColorStateList(R.color.score_pass_text_color));
            } else {
                holder.score.setTextColor(mContext.getResources().getColorStateList(R.color.score_fail_text_color));
            }
        } else {
            holder.score.setTextColor(mContext.getResources().getColorStateList(R.color.score_pass_text_color));
        }
        holder.credit.setText("学分：" + String.valueOf(mScoreList.get(position).getCredit()));
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView score;
        TextView credit;
    }
}
