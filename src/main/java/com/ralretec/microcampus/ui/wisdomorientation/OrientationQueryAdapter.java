/*
 * Draws each step as a numbered row whose colours and icons show whether the step is completed.
 * setDatas swaps in the list that getCount, getItem and getView read. getDatas returns that same
 * list, so the activity can match a row click to what is on screen. getView reuses rows through a
 * ViewHolder and repaints every status-dependent property on each bind.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.wisdomorientation.model.BdStepDTO;

import java.util.ArrayList;
import java.util.List;

public class OrientationQueryAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns zero before any data arrives.
     */
    private List<BdStepDTO> steps = new ArrayList<BdStepDTO>();

    private LayoutInflater mInflater;
    private Context mContext;

    public OrientationQueryAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        notifyDataSetChanged();
    }

    public void setDatas(List<BdStepDTO> data) {
        // Stores the caller's list itself; later changes to it appear on the next redraw.
        this.steps = data;
        notifyDataSetChanged();
    }

    public List<BdStepDTO> getDatas() {
        return this.steps;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.wisdom_orientation_query_item, null);
            holder.stepNumber = (TextView) convertView.findViewById(R.id.welcome_step_number);
            holder.imageStepStatus = (ImageView) convertView.findViewById(R.id.welcome_step_status);
            holder.stepName = (TextView) convertView.findViewById(R.id.welcome_step_name);
            // The layout's original text colours are saved when the row is first inflated. A
            // completed step uses them to restore the name colour after a recycled row was painted
            // grey for a pending step.
            holder.stepNameColors = holder.stepName.getTextColors();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BdStepDTO welcomeStep = steps.get(position);
        // Numbers are 1-based: position 0 shows "1".
        holder.stepNumber.setText(position + 1 + "");
        holder.stepName.setText(welcomeStep.getBdModuleName());
        // Both branches set the same five properties: the row background, the name colour, the
        // number colour, the number background and the status icon. A recycled row therefore never
        // keeps the look of its previous step.
        if (welcomeStep.getStatus() == 1) {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_smarter_welcome_query_item_selector);
            holder.stepName.setTextColor(holder.stepNameColors);
            holder.stepNumber.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.stepNumber.setBackgroundResource(R.drawable.bg_smarter_welcome_step_success);
            holder.imageStepStatus.setBackgroundResource(R.drawable.icon_smarter_welcome_step_success);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_smarter_welcome_query_item_disable_selector);
            holder.stepName.setTextColor(mContext.getResources().getColor(R.color.smarter_welcome_text_black1_color));
            holder.stepNumber.setBackgroundResource(R.drawable.bg_smarter_welcome_step_fail);
            holder.stepNumber.setTextColor(mContext.getResources().getColor(R.color.smarter_welcome_text_black1_color));
            holder.imageStepStatus.setBackgroundResource(R.drawable.icon_smarter_welcome_step_fail);
        }
        return convertView;
    }


    static class ViewHolder {
        TextView stepNumber;
        TextView stepName;
        ColorStateList stepNameColors;
        RelativeLayout contentLayout;
        ImageView imageStepStatus;
    }
}
