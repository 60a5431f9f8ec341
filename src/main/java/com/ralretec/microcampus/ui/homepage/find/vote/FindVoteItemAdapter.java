/*
 * Adapter that turns a list of vote options into list rows, each with a title, a colored bar whose
 * width follows that option's share of the votes, a rate label and a check icon. Type 1 shows at
 * most four rows with percentages and never shows the check icon. Type 2 shows every row with vote
 * counts, and shows the check icon only while the user has not voted and the deadline was still
 * ahead when the adapter was built. Tapping the icon changes the options' checked flags and the
 * position-to-id map that getVoteMap returns, then redraws the list.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FindVoteItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<VoteOption> mList;
	private int type;
	private int totalCount;
	private int isVoted;
	private long deadline;
	/**
	 * minusWidth is a dp margin picked by device width, subtracted from the usable width of type 2
	 * bars.
	 */
	private int width,minusWidth;
	private boolean isSingleCheck;
	/**
	 * Maps row position to the option id as a string, for the options the user has checked; in
	 * single-check mode it holds at most one entry.
	 */
	HashMap<Integer, String> map = new HashMap<>();
	
	private boolean isInternalRefresh = false;

	public  FindVoteItemAdapter(Context context,List<VoteOption> items,int totalCount,String isSingleCheck,int type,int isVoted,long deadline){
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.totalCount = totalCount;
		this.mList = items;
		this.type = type;
		this.isSingleCheck = Boolean.parseBoolean(isSingleCheck);
		 width = AppPreference.getInstance().getDeviceWidth();
		if(width<=720){
			minusWidth = 50;
		}else if(width<=1080){
			minusWidth = 80;
		}else{
			minusWidth = 110;
		}
		this.isVoted = isVoted;
		// Keeps the milliseconds left at construction time and never updates them, so a deadline
		// 10000 ms away is stored as 10000 and the check icon stays visible even after that time
		// passes.
		this.deadline = deadline-System.currentTimeMillis();
		isInternalRefresh = false;
	}
	
	/**
	 * Changing the total or voted state redraws every row, which recomputes bar widths, rates and
	 * whether the check icon is shown.
	 */
	public void setTotalCount(int totalCount,int isVoted){
		this.isVoted= isVoted;
		this.totalCount = totalCount;
		notifyDataSetChanged();
	}

	
	public HashMap<Integer, String> getVoteMap(){
		return map;
	}
	
	@Override
	public int getCount() {
		// Type 1 caps the list at four rows, type 2 shows all of them, and any other type gives
		// zero rows.
		int size=0;
		if(type==1){
			size = ((mList.size()>4)?4:mList.size());
		}else if(type==2){
			size = mList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.find_vote_item,null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check_vote);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VoteOption voteItem = mList.get(position);
		holder.tv_title.setText(voteItem.getContent());
		// 设置背景色以及比例
		int color = 0;
		// Every redraw sets the bar background from the color stored on the item, so recycled
		// rows show their own color.
		{
			// A color of 0 means none has been assigned yet; the assigned value is kept on the
			// item, so a row keeps its color across redraws.
			if (voteItem.getColor() == 0) {
				// Each getRandomColor call gives 1 to 4, so the sum is 2 to 8, and %4+1 maps it
				// back to 1 to 4, e.g. 3+4=7 gives 7%4+1=4.
				color = (getRandomColor(position)+getRandomColor(getRandomColor(position)))%4+1;
				// Draws again until the color differs from the previous row's color; it only
				// compares with the row above.
				while ((position > 0 && color == mList.get(position - 1).getColor())) {
					color = (getRandomColor(position+color))%4+1;
					mList.get(position).setColor(color);
				}
				voteItem.setColor(color);
			} else {
				color = voteItem.getColor();
			}

			// Color 1 to 4 picks one of the bg_vote_item_color_ bitmaps by name.
			String resName = "bg_vote_item_color_" + color;
			int resId = com.mob.tools.utils.R.getBitmapRes(mContext, resName);
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
			holder.tv_color.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bm));
		}
		
		holder.iv_check.setVisibility(View.GONE);

		// 设置票数，选择框以及比例进度
		if (type == 2) {
			holder.tv_rate.setText(voteItem.getVoteCount()+"人");
			holder.iv_check.setVisibility(View.VISIBLE);
			// The check icon shows only when isVoted is 0 and the stored remaining time is
			// positive.
			if(isVoted==0&&deadline>0){
				holder.iv_check.setVisibility(View.VISIBLE);
			}else{
				holder.iv_check.setVisibility(View.GONE);
			}

			if (totalCount > 0) {
				double gross = voteItem.getVoteCount() * 1.0 / totalCount;
				if (gross > 0) {
					int textWidth = UiHelper.dip2Px(mContext, minusWidth)
							+ UiHelper.MeasureViewWH(holder.iv_check, "width")
							+ UiHelper.MeasureViewWH(holder.tv_rate, "width");
					// The subtraction uses integer math; the /100 does not. For example, width 1080 and
					// textWidth 280 give 800/100 = 8, then 8*0.25*100 = 200 px for a 25% share.
					int maxWidth = (int) ((AppPreference.getInstance().getDeviceWidth()-textWidth)/100.0*gross*100.0);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, UiHelper.dip2Px(mContext, 15));
					holder.tv_color.setLayoutParams(params);
				}
				
			} else {
				// With no votes at all, the bar gets a fixed 25 dp stub so it still appears.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiHelper.dip2Px(mContext, 25), UiHelper.dip2Px(mContext, 15));
				holder.tv_color.setMinHeight(UiHelper.dip2Px(mContext, 15));
				holder.tv_color.setLayoutParams(params);
			}
		} else {
			holder.iv_check.setVisibility(View.GONE);
			if (totalCount > 0) {
				double gross = voteItem.getVoteCount() * 1.0 / totalCount;
				// The percentage is truncated, so 1 of 3 votes shows 33%.
				holder.tv_rate.setText((int) (gross * 100) + "%");
				holder.tv_rate.setVisibility(View.VISIBLE);

				if (gross > 0) {
					int textWidth = UiHelper.dip2Px(mContext, 119)
							+ UiHelper.MeasureViewWH(holder.iv_check, "width")
							+ UiHelper.MeasureViewWH(holder.tv_rate, "width");
					int maxWidth = (int) ((AppPreference.getInstance().getDeviceWidth()-textWidth)/100.0*gross*100.0);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, UiHelper.dip2Px(mContext, 15));
					holder.tv_color.setLayoutParams(params);
				}
			} else {
				// totalCount is 0 in this branch, so the label reads 0%.
				holder.tv_rate.setText(totalCount + "%");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiHelper.dip2Px(mContext, 25), UiHelper.dip2Px(mContext, 15));
				holder.tv_color.setMinHeight(UiHelper.dip2Px(mContext, 15));
				holder.tv_color.setLayoutParams(params);
			}
		}

		// 判断当前是否被选
		if (voteItem.isChecked()) {
			holder.iv_check.setBackgroundResource(R.drawable.icon_checked);
		} else {
			holder.iv_check.setBackgroundResource(R.drawable.icon_unchecked);
		}

		holder.iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unchecking in single-check mode clears every option and the map; checking keeps
				// only the option with the tapped id and resets the map to this position.
				if (voteItem.isChecked()) {
					if (isSingleCheck) {
						for (VoteOption item : mList) {
							item.setChecked(false);
						}
						map.clear();
					} else {
						voteItem.setChecked(false);
						map.remove(position);
					}
					isInternalRefresh = true;
					// The redraw updates the checked and unchecked icons on every row.
					FindVoteItemAdapter.this.notifyDataSetChanged();

				} else {
					if (isSingleCheck) {
						for (VoteOption item : mList) {
							if (item.getId() != voteItem.getId()) {
								item.setChecked(false);
							} else {
								item.setChecked(true);
							}
						}
						map.clear();
						map.put(position, String.valueOf(voteItem.getId()));
					} else {
						voteItem.setChecked(true);
						map.put(position, String.valueOf(voteItem.getId()));
					}
					isInternalRefresh = true;
					FindVoteItemAdapter.this.notifyDataSetChanged();

				}

			}
		});

		return convertView;
	}


	
	/**
	 * The lower bound is position%4, so the result is always 1 to 4: position 3 gives
	 * nextInt(4)%2+3, which is 3 or 4, and position 0 gives 0 to 3 with 0 raised to 1.
	 */
	public  int getRandomColor(int postion){
		int max=4;
		int min=0;
		min = postion%4;
		Random random = new Random();
	    int s = random.nextInt(max)%(max-min+1) + min;
	    if(s==0) s=1;
	    return s;
	}
	
	/**
	 * Holds the row's child views, stored in the view tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView tv_title;
		TextView tv_color;
		TextView tv_rate;
		ImageView iv_check;
	}

}
